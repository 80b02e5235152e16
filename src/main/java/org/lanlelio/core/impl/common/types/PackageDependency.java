/*
 * Directed edge between two package names with value equality from AbstractPair, so a freshly
 * built edge can be looked up in a set.
 */
package org.lanlelio.core.impl.common.types;

import com.google.common.base.Function;

import org.lanlelio.common.utils.types.AbstractPair;

/**
 * Classes of the package from use classes of the package to.
 */
public final class PackageDependency extends AbstractPair<PackageName, PackageName> {

    public PackageDependency(final PackageName from, final PackageName to) {
        super(from, to);
    }

    public PackageName getFrom() {
        return getFirst();
    }

    public PackageName getTo() {
        return getSecond();
    }

    /**
     * The returned function pairs the fixed source with each target it is applied to, turning
     * target names into edges from one package.
     */
    public static Function<PackageName, PackageDependency> bindFrom(final PackageName from) {
        return new Function<PackageName, PackageDependency>() {
            @Override
            public PackageDependency apply(final PackageName to) {
                return new PackageDependency(from, to);
            }
        };
    }
}
