/*
 * Derives the allowed package-to-package dependencies for a package tree, recognising api, impl,
 * common and factory packages by comparing their last name segment with the alias values given to
 * the constructor. generateAccessRights first collects the packages of each kind with a recursive
 * tree walk. It then joins five groups of rights: each package to itself, top-down rights into a
 * package's subtree, rights into common packages, rights out of factories, and rights into api
 * packages. The api group starts as every package paired with every api target and is then pruned
 * by predicates that compare the name segments of source and target. All instance state is built
 * in the constructor and never changes afterwards.
 */
package org.lanlelio.core.impl.explorer.rules;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static org.lanlelio.common.utils.CollectionUtils.concat;
import static org.lanlelio.common.utils.CollectionUtils.exists;
import static org.lanlelio.common.utils.CollectionUtils.transform;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.lanlelio.common.utils.PairUtils;
import org.lanlelio.common.utils.types.Pair;
import org.lanlelio.core.api.Aliases;
import org.lanlelio.core.api.aliases.interfaces.Aliase;
import org.lanlelio.core.impl.common.types.Package;
import org.lanlelio.core.impl.common.types.PackageDependency;
import org.lanlelio.core.impl.common.types.PackageName;

/**
 * Stateless after construction, so one instance can serve any number of generateAccessRights calls
 * on different trees.
 */
public final class AccessRightsFactory {

    /**
     * These four Package predicates compare only the last name segment, so a package named impl
     * matches at any depth.
     */
    private final Predicate<Package> isImpl;
    private final Predicate<Package> isCommon;
    private final Predicate<Package> isApi;
    private final Predicate<Package> isFactory;
    private final Predicate<Package> isNotImpl;
    private final Predicate<Package> isNotApi;
    /**
     * These match a single name segment, as used by findPackageNameInPath, rather than a whole
     * Package.
     */
    private final Predicate<String> IS_API;
    private final Predicate<String> IS_FACTORY;
    private final Predicate<String> IS_API_OR_COMMON;
    private final Aliases packageNaming;

    /**
     * Instance field rather than static, because the factory overload it calls reads the instance
     * predicate isNotImpl.
     */
    private final Function<Package, Collection<PackageDependency>> FACTORY_TO_RIGHTS = new Function<Package, Collection<PackageDependency>>() {
        @Override
        public Collection<PackageDependency> apply(Package pkg) {
            return createFactoryRights(pkg);
        }
    };

    private final Function<Package, Collection<PackageDependency>> COMMON_TO_RIGHTS = new Function<Package, Collection<PackageDependency>>() {
        @Override
        public Collection<PackageDependency> apply(Package common) {
            return createCommonRight(common);
        }
    };

    private static final Function<Package, PackageDependency> PACKAGE_TO_TOSELF_RIGHT =
        new Function<Package, PackageDependency>() {
            @Override
            public PackageDependency apply( Package pkg ) {
                return createPackageDependency(pkg.getId(), pkg.getId());
            }
        };

    /**
     * filter compares against this exact reference to skip wrapping a collection in a filtered
     * view when every element would pass.
     */
    private static final Predicate<Package> ALWAYS_TRUE = Predicates.alwaysTrue();

    private static final Function<Pair<Collection<PackageDependency>, Collection<Package>>, Collection<PackageDependency>> PAIR_TO_FIRST = PairUtils
        .pair2first();

    private static final Function<Pair<Collection<PackageDependency>, Collection<Package>>, Collection<Package>> PAIR_TO_SECOND = PairUtils
        .pair2second();

    private static final Predicate<PackageDependency> ACCESS_TO_SELF = new Predicate<PackageDependency>() {
        @Override
        public boolean apply( final PackageDependency o ) {
            return o.getTo().equals(o.getFrom());
        }

        @Override
        public String toString() {
            return "access to self";
        }
    };

    private static final Predicate<PackageDependency> ACCESS_TO_PARENT = new Predicate<PackageDependency>() {
        @Override
        public boolean apply( final PackageDependency o ) {
            return o.getTo().isAncestorOf(o.getFrom());
        }

        @Override
        public String toString() {
            return "access to parent";
        }
    };

    /**
     * naming must supply impl, common, api and factory aliases, since all four values are read
     * here and again by the name predicates.
     */
    public AccessRightsFactory( final Aliases naming ) {
        this.packageNaming = naming;
        this.isImpl = createPredicateByName(naming.getImpl().getValue());
        this.isCommon = createPredicateByName(naming.getCommon().getValue());
        this.isApi = createPredicateByName(naming.getApi().getValue());
        this.isFactory = createPredicateByName(naming.getFactory().getValue());
        this.isNotImpl = Predicates.not(isImpl);
        this.isNotApi = Predicates.not(isApi);
        this.IS_API = isTypeOf(naming.getApi());
        this.IS_FACTORY = isTypeOf(naming.getFactory());
        this.IS_API_OR_COMMON = isTypeOf(naming.getApi(), naming.getCommon());
    }

    /**
     * nodes are the tree roots; each kind is collected with GO_ON_AT_NOT_MATCHING, so matches
     * nested under non-matching packages are found too.
     */
    public Collection<PackageDependency> generateAccessRights( final Collection<Package> nodes ) {
        final Collection<Package> apis = getAllNodes(nodes, isApi, TraversingType.GO_ON_AT_NOT_MATCHING);
        final Collection<Package> implPackages =
            getAllNodes(nodes, isImpl, TraversingType.GO_ON_AT_NOT_MATCHING);
        final Collection<Package> commonPackages = getAllNodes(nodes, isCommon, TraversingType.GO_ON_AT_NOT_MATCHING);
        final Collection<Package> factories = getAllNodes(nodes, isFactory, TraversingType.GO_ON_AT_NOT_MATCHING);
        // Impl packages are added as extra roots because top-down rights stop below an impl
        // child's own impl children, so each impl package needs its own pass.
        final Collection<PackageDependency> topDownRights = createTopDownRights(concat(nodes, implPackages));
        final Collection<PackageDependency> commonsRights = createRightsToCommon(commonPackages);
        final Collection<PackageDependency> factoryRights = createFactoryRights(factories);
        final Collection<PackageDependency> apiRights = createApiRights(nodes, apis);
        final Collection<PackageDependency> toSelfRights = createToSelfRights(nodes);
        return concat(toSelfRights, topDownRights, commonsRights, factoryRights, apiRights);
    }

    /**
     * Every package in the trees, at any depth, gets one dependency from itself to itself.
     */
    private static Collection<PackageDependency> createToSelfRights( final Collection<Package> nodes ) {
        final Collection<Package> allNodes = getAllNodes(nodes);
        return transform(allNodes, PACKAGE_TO_TOSELF_RIGHT);
    }

    /**
     * Each api package plus its descendants down to the first impl package forms the targets;
     * every package is paired with each target, and the pairs are then filtered.
     */
    private Collection<PackageDependency> createApiRights( final Collection<Package> nodes,
        final Collection<Package> apis ) {
        final Collection<Package> allNodes = getAllNodes(nodes);
        final Collection<Package> api = getAllNodes(apis, isNotImpl, TraversingType.STOP_AT_NOT_MATCHING);
        return removeAccessToParentAndSelf(createRights(allNodes, api));
    }

    private Collection<PackageDependency> createFactoryRights( final Collection<Package> factoryPackages ) {
        return concat(Collections2.transform(factoryPackages, FACTORY_TO_RIGHTS));
    }

    /**
     * Sources are the factory and its whole subtree. Targets are all its siblings, impl ones
     * included, plus the siblings' descendants down to the first impl package.
     */
    private Collection<PackageDependency> createFactoryRights( final Package factory ) {
        final Collection<Package> siblings = factory.getSiblings();
        final Collection<Package> notImplChildsOfSiblings = getAllNodes(concat(transform(siblings, Package.TO_CHILDS)),
            isNotImpl, TraversingType.STOP_AT_NOT_MATCHING);
        final Collection<Package> to = concat(siblings, notImplChildsOfSiblings);
        final Collection<Package> from = getAllNodes(factory);
        return createRights(from, to);
    }

    private Collection<PackageDependency> createRightsToCommon( final Collection<Package> commonPackages ) {
        return concat(transform(commonPackages, COMMON_TO_RIGHTS));
    }

    /**
     * Sources are the common package's non-api siblings with their full subtrees; targets are the
     * common package and its descendants down to the first impl package.
     */
    private Collection<PackageDependency> createCommonRight( final Package common ) {
        // CHECKSTYLE IGNORE LineLength FOR NEXT 1 LINE
        final Collection<Package> siblings =
            Collections2.filter(common.getSiblings(), isNotApi);
        final Collection<Package> from = getAllNodes(siblings, ALWAYS_TRUE, TraversingType.STOP_AT_NOT_MATCHING);
        final Collection<Package> to = getAllNodes(singletonList(common), isNotImpl, TraversingType.STOP_AT_NOT_MATCHING);
        return createRights(from, to);
    }

    /**
     * Cartesian product: 2 sources and 3 targets give 6 dependencies, in source-major order.
     */
    private static Collection<PackageDependency> createRights( final Collection<Package> froms,
        final Collection<Package> tos ) {
        final Collection<PackageDependency> result = new ArrayList<PackageDependency>(froms.size() * tos.size());
        for (final Package from : froms) {
            for (final Package to : tos) {
                result.add(createPackageDependency(from.getId(), to.getId()));
            }
        }
        return result;
    }

    private static Collection<Package> getAllNodes( final Package pkg ) {
        return getAllNodes(singletonList(pkg), ALWAYS_TRUE, TraversingType.STOP_AT_NOT_MATCHING);
    }

    private static Collection<Package> getAllNodes( final Collection<Package> pkgs ) {
        return getAllNodes(pkgs, ALWAYS_TRUE, TraversingType.STOP_AT_NOT_MATCHING);
    }

    private static Function<Package, Collection<Package>> toAllNodes( final Predicate<Package> predicate,
        final TraversingType traversingType ) {
        return new Function<Package, Collection<Package>>() {
            @Override
            public Collection<Package> apply( final Package node ) {
                return getAllNodes(singletonList(node), predicate, traversingType);
            }
        };
    }

    /**
     * With STOP_AT_NOT_MATCHING only matching nodes are descended into, so a non-matching node
     * hides its whole subtree; with GO_ON_AT_NOT_MATCHING every node is descended into and only
     * matches are kept. For a.impl.x with predicate not-impl, STOP yields a only, while GO_ON
     * yields a and x.
     */
    private static Collection<Package> getAllNodes( final Collection<Package> root,
        final Predicate<Package> predicate, final TraversingType traversingType ) {
        final Collection<Package> filteredNodes = filter(root, predicate);
        final Collection<Package> childs =
            traversingType == TraversingType.STOP_AT_NOT_MATCHING ? filteredNodes : root;
        return concat(filteredNodes, concat(transform(childs, toAllChilds(predicate, traversingType))));
    }

    private static Collection<Package> filter( final Collection<Package> col, final Predicate<Package> predicate ) {
        return (predicate == ALWAYS_TRUE) ? col : Collections2.filter(col, predicate);
    }

    /**
     * Together with toAllNodes this recurses one level per call, applying the same predicate and
     * traversal type to every child subtree.
     */
    private static Function<Package, Collection<Package>> toAllChilds( final Predicate<Package> predicate,
        final TraversingType traversingType ) {
        return new Function<Package, Collection<Package>>() {

            @Override
            public Collection<Package> apply( final Package node ) {
                return concat(transform(node.getChilds(), toAllNodes(predicate, traversingType)));
            }
        };
    }

    private Collection<PackageDependency> createTopDownRights( final Collection<Package> nodes ) {
        return getTopDownRightsAndChilds(nodes).getFirst();
    }

    /**
     * Splits the per-node pairs into one concatenated rights collection and one concatenated
     * collection of collected packages.
     */
    private Pair<Collection<PackageDependency>, Collection<Package>> getTopDownRightsAndChilds(
        final Collection<Package> nodes ) {
        final Collection<Pair<Collection<PackageDependency>, Collection<Package>>> coll = transform(nodes, package2rights());
        return Pair.make(concat(transform(coll, PAIR_TO_FIRST)), concat(transform(coll, PAIR_TO_SECOND)));
    }

    private final Function<Package, Pair<Collection<PackageDependency>, Collection<Package>>> package2rights() {
        return new Function<Package, Pair<Collection<PackageDependency>, Collection<Package>>>() {

            @Override
            public Pair<Collection<PackageDependency>, Collection<Package>> apply( final Package node ) {
                return createTopDownRights(node);
            }
        };
    }

    /**
     * Returns the node's rights and the packages reachable through non-impl children, the node
     * included. For a with children b and impl, b holding c and impl holding d: b gets b to c, and
     * a gets a to b, c, impl and d. Packages below d's impl children are not reached here.
     */
    private Pair<Collection<PackageDependency>, Collection<Package>> createTopDownRights( final Package node ) {
        // CHECKSTYLE IGNORE LineLength FOR NEXT 2 LINES
        final Collection<Package> childsWithoutImpl = Collections2.filter(node.getChilds(), isNotImpl);
        final Collection<Package> childsImpl = Collections2.filter(node.getChilds(), isImpl);
        final Pair<Collection<PackageDependency>, Collection<Package>> rightsAndchilds =
            this.getTopDownRightsAndChilds(childsWithoutImpl);
        // access to impl childs
        final Collection<PackageDependency> access2ImplChilds = createRights(node, concat(childsImpl,
            getTopDownRightsAndChilds(childsImpl).getSecond()));
        // The node may reach its impl children and their non-impl descendants, everything its
        // non-impl children may reach, and every package collected below its non-impl children.
        final Collection<PackageDependency> rights =
            concat(access2ImplChilds, rightsAndchilds.getFirst(), createRights(node, rightsAndchilds.getSecond()));
        // The node is appended so that its parent, which receives this collection, also gains a
        // right to it.
        final Collection<Package> nodes = concat(rightsAndchilds.getSecond(), singleton(node));
        return Pair.make(rights, nodes);
    }

    /**
     * Guava's Collections2.filter returns a live view, so the exclusion predicates run again each
     * time the result is iterated.
     */
    private Collection<PackageDependency> removeAccessToParentAndSelf( final Collection<PackageDependency> right ) {
        // CHECKSTYLE IGNORE LineLength FOR NEXT 1 LINE
        return Collections2.filter(right, NOT_ACCESS_TO_PARENT_OR_SIBLING_UNDER_API_OR_SELF());
    }

    private ArrayList<PackageName> findApiInPath( final PackageName id ) {
        return findPackageNameInPath(id, IS_API);
    }

    private ArrayList<PackageName> findApiOrCommonInPath( final PackageName id ) {
        return findPackageNameInPath(id, IS_API_OR_COMMON);
    }

    private ArrayList<PackageName> findFactoryInPath( final PackageName id ) {
        return findPackageNameInPath(id, IS_FACTORY);
    }

    /**
     * Returns the path prefixes that end in a matching segment, from shallowest to deepest: for
     * segments a, api, b, api with IS_API this gives a.api and a.api.b.api.
     */
    private static ArrayList<PackageName> findPackageNameInPath( final PackageName id, final Predicate<String> hasName ) {
        final Collection<String> name = id.getName();
        final ArrayList<String> arr = new ArrayList<String>(name.size());
        final ArrayList<PackageName> result = new ArrayList<PackageName>();
        for (final String s : name) {
            arr.add(s);
            if (hasName.apply(s)) {
                // A copy is stored because arr keeps growing as later segments are added.
                result.add(new PackageName(new ArrayList<String>(arr)));
            }
        }
        return result;
    }

    /**
     * True when the segment equals the value of any of the given aliases; with no aliases it is
     * always false.
     */
    private static Predicate<String> isTypeOf( final Aliase... types ) {
        final List<Aliase> list = asList(types);
        return new Predicate<String>() {
            @Override
            public boolean apply( final String o ) {
                return exists(list, Predicates.compose(Predicates.equalTo(o), Aliase.TO_VALUE));
            }
        };
    }

    /**
     * Turns each target into its id and maps it through PackageDependency.bindFrom with the source
     * id, giving one dependency per target.
     */
    private static Collection<PackageDependency> createRights( final Package from,
        final Collection<Package> to ) {
        return transform(transform(to, Package.TO_ID), PackageDependency.bindFrom(from.getId()));
    }

    /**
     * True when the target's path, after the prefix it shares with the source, contains an impl
     * segment. From a.b, targets a.impl.x and a.c.impl both match; from a.impl.x, target a.impl.y
     * does not, because the shared impl segment is skipped.
     */
    private final Predicate<PackageDependency> ACCESS_TO_BEHIND_IMPL() {
        return new Predicate<PackageDependency>() {
            @Override
            public boolean apply( final PackageDependency o ) {
                final Iterator<String> fromIter = o.getFrom().getName().iterator();
                final Iterator<String> toIter = o.getTo().getName().iterator();
                while (fromIter.hasNext() && toIter.hasNext()) {
                    final String from = fromIter.next();
                    final String to = toIter.next();
                    if (from.equals(to)) {
                        continue;
                    }
                    // The first differing target segment is checked here, because the break below
                    // has already consumed it from toIter.
                    if (to.equals(packageNaming.getImpl().getValue())) {
                        return true;
                    }
                    break;
                }
                // Also reached when the source path runs out first, so a target nested below the
                // source is checked in full.
                while (toIter.hasNext()) {
                    final String to = toIter.next();
                    if (to.equals(packageNaming.getImpl().getValue())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Takes the deepest api prefix of the target and matches when the source has that same prefix:
     * from x.api.a to x.api.b is excluded, while from x.api.a to y.api.b is kept.
     */
    private final Predicate<PackageDependency> ACCESS_TO_SIBLING_UNDER_API() {
        return new Predicate<PackageDependency>() {
            @Override
            public boolean apply( final PackageDependency o ) {
                final ArrayList<PackageName> from = findApiInPath(o.getFrom());
                final ArrayList<PackageName> to = findApiInPath(o.getTo());
                final PackageName lastApi = !to.isEmpty() ? to.get(to.size() - 1) : null;
                if (lastApi != null && from.contains(lastApi)) {
                    return true;
                }
                return false;
            }

            @Override
            public String toString() {
                return "access to sibling under the same API";
            }
        };
    }

    /**
     * Reads the segment of p at the depth of o's last segment and tests it against the api alias;
     * o must be no longer than p, or List.get throws.
     */
    private Predicate<PackageName> isSiblingtoApiInPathOf( final PackageName p ) {
        return new Predicate<PackageName>() {

            @Override
            public boolean apply( final PackageName o ) {
                final String packageNameSibling2Param = p.getName().get(o.getNameLength() - 1);
                return packageNameSibling2Param.equals(packageNaming.getApi().getValue());
            }
        };
    }

    /**
     * Matches when one of the source's api or common prefixes satisfies PackageName.isOncleOf(to)
     * and the target's segment at that prefix's depth is not the api alias.
     */
    private final Predicate<PackageDependency> ACCESS_TO_NEPHEW_FROM_API_OR_COMMON() {
        return new Predicate<PackageDependency>() {

            public boolean apply( final PackageDependency o ) {
                final ArrayList<PackageName> from = findApiOrCommonInPath(o.getFrom());
                final PackageName to = o.getTo();
                return exists(from,
                    Predicates.and(PackageName.isOncleOf(to), Predicates.not(isSiblingtoApiInPathOf(to))));
            }
        };
    }

    /**
     * Matches when one of the target's factory prefixes satisfies PackageName.isSiblingOf or
     * PackageName.isOncleOf for the source.
     */
    private final Predicate<PackageDependency> ACCESS_TO_API_UNDER_FACTORY_FROM_SIBLING() {
        return new Predicate<PackageDependency>() {
            public boolean apply( final PackageDependency o ) {
                final ArrayList<PackageName> to = findFactoryInPath(o.getTo());
                final PackageName from = o.getFrom();
                return exists(to, Predicates.or(PackageName.isSiblingOf(from), PackageName.isOncleOf(from)));
            }
        };
    }

    private static PackageDependency createPackageDependency( final PackageName from, final PackageName to ) {
        return new PackageDependency(from, to);
    }

    /**
     * The toString output, such as "is api", makes combined predicates readable when printed.
     */
    private static final Predicate<Package> createPredicateByName( final String name ) {
        return new Predicate<Package>() {
            @Override
            public boolean apply( final Package o ) {
                return o.getLastName().equals(name);
            }

            @Override
            public String toString() {
                return String.format("is %s", name);
            }
        };
    }

    /**
     * Chooses whether getAllNodes descends into a node that fails the predicate.
     */
    private enum TraversingType {
        STOP_AT_NOT_MATCHING, GO_ON_AT_NOT_MATCHING;
    }

    /**
     * Built fresh on each call; a dependency survives only if none of the six exclusions applies,
     * including the self check, so self rights come only from createToSelfRights.
     */
    private final Predicate<PackageDependency> NOT_ACCESS_TO_PARENT_OR_SIBLING_UNDER_API_OR_SELF() {
        return Predicates.not(Predicates.or(asList(ACCESS_TO_PARENT, ACCESS_TO_SIBLING_UNDER_API(), ACCESS_TO_SELF,
            ACCESS_TO_BEHIND_IMPL(), ACCESS_TO_NEPHEW_FROM_API_OR_COMMON(), ACCESS_TO_API_UNDER_FACTORY_FROM_SIBLING())));
    }

}
