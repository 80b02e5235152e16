/*
 * Builds trees of package nodes from package names and adds every missing ancestor, so each node
 * hangs under the node of its name minus the last segment. Each node links to its parent and owns
 * a mutable child list that only the constructor appends to. Callers see children through an
 * unmodifiable view and siblings through a fresh copy. The two Guava functions map a node to its
 * children or to its name.
 */
package org.lanlelio.core.impl.common.types;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the package tree.
 */
public final class Package {

    public static final Function<Package, Collection<Package>> TO_CHILDS = new Function<Package, Collection<Package>>() {
        @Override
        public Collection<Package> apply(final Package o) {
            return o.getChilds();
        }
    };

    public static final Function<Package, PackageName> TO_ID = new Function<Package, PackageName>() {
        @Override
        public PackageName apply(final Package o) {
            return o.getId();
        }
    };

    private final PackageName id;
    private final Package parent;
    private final List<Package> childs = new ArrayList<Package>();

    /**
     * Registering with the parent here is the only place childs grows, so a node is in its
     * parent's list as soon as it exists.
     */
    private Package(final PackageName id, final Package parent) {
        this.id = id;
        this.parent = parent;
        if (parent != null) {
            parent.childs.add(this);
        }
    }

    /**
     * Builds the tree of the given packages and all their ancestors and returns its roots, the
     * top-level packages.
     */
    public static Collection<Package> createTrees(final Collection<PackageName> names) {
        final Map<PackageName, Package> nodes = new HashMap<PackageName, Package>();
        final Collection<Package> roots = new ArrayList<Package>();
        for (final PackageName name : names) {
            getOrCreate(name, nodes, roots);
        }
        return roots;
    }

    private static Package getOrCreate(final PackageName id, final Map<PackageName, Package> nodes,
            final Collection<Package> roots) {
        Package node = nodes.get(id);
        if (node == null) {
            final int length = id.getNameLength();
            // Recursion builds ancestors first. For a.b.c the length is 3, so a.b is fetched or
            // created, which in turn creates a. Then a becomes a root and a.b.c its grandchild.
            // One-segment names and the empty default package get no parent and become roots.
            final Package parent = length > 1
                ? getOrCreate(id.getAncestor(length - 1), nodes, roots) : null;
            node = new Package(id, parent);
            // The map makes a repeated name, or a name that is also another name's ancestor,
            // resolve to the single node already built.
            nodes.put(id, node);
            if (parent == null) {
                roots.add(node);
            }
        }
        return node;
    }

    public PackageName getId() {
        return id;
    }

    public String getLastName() {
        // The default package has no segments, so the last name falls back to "".
        return Iterables.getLast(id.getName(), "");
    }

    public Collection<Package> getChilds() {
        return Collections.unmodifiableList(childs);
    }

    /**
     * The parent's other children; a root has none.
     */
    public Collection<Package> getSiblings() {
        // The copy leaves the parent's list untouched. remove uses Package's identity equality to
        // drop only this node.
        final List<Package> siblings = new ArrayList<Package>(parent == null ? Collections.<Package>emptyList() : parent.childs);
        siblings.remove(this);
        return siblings;
    }
}
