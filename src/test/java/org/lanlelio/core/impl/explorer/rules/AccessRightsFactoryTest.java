package org.lanlelio.core.impl.explorer.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.junit.Test;
import org.lanlelio.core.api.Aliases;
import org.lanlelio.core.impl.common.types.Package;
import org.lanlelio.core.impl.common.types.PackageDependency;
import org.lanlelio.core.impl.common.types.PackageName;

public class AccessRightsFactoryTest {

    private final Collection<PackageDependency> rights = new HashSet<>(new AccessRightsFactory(Aliases.DEFAULT)
            .generateAccessRights(Package.createTrees(names("p.api.x", "p.api.z", "p.impl.y", "p.impl.api", "p.common",
                    "p.factory.api", "p.a.api", "p.a.impl", "p.b"))));

    @Test
    public void grantsTheRulesRights() {
        assertAllowed("p.a", "p.a.impl"); // parent to its impl child
        assertAllowed("p.impl.y", "p.common"); // subtree of a sibling to common
        assertAllowed("p.factory", "p.impl"); // factory to its siblings
        assertAllowed("p.impl", "p.api.x"); // anyone to an api subtree
        assertAllowed("p.impl.y", "p.impl.api"); // api behind the impl the source lies in
        assertAllowed("p.a.api", "p.api"); // an api to its uncle api
    }

    @Test
    public void refusesWhatNoRuleGrantsOrARuleExcludes() {
        assertRefused("p.api", "p.impl");
        assertRefused("p.api", "p.common"); // common is not for api siblings
        assertRefused("p", "p.a.impl"); // a grandparent does not reach into an impl subtree
        assertRefused("p.factory", "p.a.impl"); // factory rights stop at impl below its siblings
        assertRefused("p.api.x", "p.api"); // access to the parent api
        assertRefused("p.api.x", "p.api.z"); // sibling under the same api
        assertRefused("p.b", "p.impl.api"); // api behind another impl
        assertRefused("p.common", "p.a.api"); // nephew api from common
        assertRefused("p.b", "p.factory.api"); // api under a sibling factory
    }

    private void assertAllowed(String from, String to) {
        assertTrue(from + " => " + to, rights.contains(dependency(from, to)));
    }

    private void assertRefused(String from, String to) {
        assertFalse(from + " => " + to, rights.contains(dependency(from, to)));
    }

    private static PackageDependency dependency(String from, String to) {
        return new PackageDependency(name(from), name(to));
    }

    private static Collection<PackageName> names(String... names) {
        Collection<PackageName> result = new ArrayList<>();
        for (String name : names) {
            result.add(name(name));
        }
        return result;
    }

    private static PackageName name(String name) {
        return new PackageName(Arrays.asList(name.split("\\.")));
    }
}
