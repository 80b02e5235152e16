package org.lanlelio.core.impl.common.types;

import com.google.common.base.Predicate;

import java.util.List;

import org.lanlelio.common.utils.types.SingleValue;

/**
 * A package name as its segments, e.g. [a, b] for a.b; the empty list is the default package.
 */
public final class PackageName extends SingleValue<List<String>> {

    public PackageName(final List<String> name) {
        super(name);
    }

    public List<String> getName() {
        return getValue();
    }

    public int getNameLength() {
        return getValue().size();
    }

    /**
     * True when this name is a proper prefix of the other, e.g. a is an ancestor of a.b.c.
     */
    public boolean isAncestorOf(final PackageName other) {
        return getNameLength() < other.getNameLength() && other.getName().subList(0, getNameLength()).equals(getName());
    }

    /**
     * The first length segments of this name.
     */
    public PackageName getAncestor(final int length) {
        return new PackageName(getName().subList(0, length));
    }

    /**
     * Applied to o: o and p have the same parent and differ.
     */
    public static Predicate<PackageName> isSiblingOf(final PackageName p) {
        return new Predicate<PackageName>() {
            @Override
            public boolean apply(final PackageName o) {
                final int length = o.getNameLength();
                return length > 0 && length == p.getNameLength() && !o.equals(p)
                    && o.getAncestor(length - 1).equals(p.getAncestor(length - 1));
            }
        };
    }

    /**
     * Applied to o: o is a sibling of one of p's proper ancestors. a.api is an uncle of a.b.c and
     * a.b.c.d, but not of its sibling a.b nor of its child a.api.x.
     */
    public static Predicate<PackageName> isOncleOf(final PackageName p) {
        return new Predicate<PackageName>() {
            @Override
            public boolean apply(final PackageName o) {
                return o.getNameLength() < p.getNameLength()
                    && isSiblingOf(p.getAncestor(o.getNameLength())).apply(o);
            }
        };
    }
}
