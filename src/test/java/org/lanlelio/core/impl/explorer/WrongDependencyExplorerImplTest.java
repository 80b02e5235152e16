/*
 * Runs the factory-made explorer on the compile unit holding the fixture class Broken. It compares
 * the reported dependencies, rendered as from => to, with expected lists. The fixture's one
 * reported dependency runs from broken.api.Broken to broken.impl.BrokenImpl. It shows up only when
 * both packages are tested and not excluded and, under YES, lie on different levels.
 */
package org.lanlelio.core.impl.explorer;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.lanlelio.adapters.junit.utils.CompileUnitFactory;
import org.lanlelio.adapters.junit.utils.String2TypeUtils;
import org.lanlelio.core.api.ClazzDependency;
import org.lanlelio.core.api.DependencyOnSameLevelAllowed;
import org.lanlelio.core.api.Depth;
import org.lanlelio.core.factory.WrongDependencyExplorerFactory;
import org.lanlelio.fixture.broken.api.Broken;

public class WrongDependencyExplorerImplTest {

    private static final String BROKEN = "org.lanlelio.fixture.broken.api.Broken => org.lanlelio.fixture.broken.impl.BrokenImpl";

    @Test
    public void keepsToTheTestedAndNotExcludedPackages() {
        assertEquals(asList(BROKEN), calculate(asList("org.lanlelio.fixture"), emptyList(), Depth.UNLIMITED, DependencyOnSameLevelAllowed.NO));
        // Testing only the clean package leaves Broken out, and excluding broken.impl drops
        // BrokenImpl. Either way no pair of kept classes remains to report.
        assertEquals(emptyList(), calculate(asList("org.lanlelio.fixture.clean"), emptyList(), Depth.UNLIMITED, DependencyOnSameLevelAllowed.NO));
        assertEquals(emptyList(), calculate(asList("org.lanlelio.fixture"), asList("org.lanlelio.fixture.broken.impl"), Depth.UNLIMITED, DependencyOnSameLevelAllowed.NO));
    }

    @Test
    public void allowsDependenciesOnTheSameLevelOnlyWithYes() {
        Depth one = new Depth(1);
        // UNLIMITED makes each whole package its own level, so api and impl differ and the
        // dependency stays wrong even under YES.
        assertEquals(asList(BROKEN), calculate(asList("org.lanlelio.fixture"), emptyList(), Depth.UNLIMITED, DependencyOnSameLevelAllowed.YES));
        // Depth 1 below org.lanlelio.fixture cuts both packages, of five segments each, to the
        // four-segment org.lanlelio.fixture.broken, so YES skips the pair.
        assertEquals(emptyList(), calculate(asList("org.lanlelio.fixture"), emptyList(), one, DependencyOnSameLevelAllowed.YES));
        // NO reports the pair whatever the depth, since levels are only compared under YES.
        assertEquals(asList(BROKEN), calculate(asList("org.lanlelio.fixture"), emptyList(), one, DependencyOnSameLevelAllowed.NO));
        // the level is taken below the longest tested package that holds the class
        assertEquals(asList(BROKEN), calculate(asList("org.lanlelio.fixture", "org.lanlelio.fixture.broken"), emptyList(), one, DependencyOnSameLevelAllowed.YES));
    }

    /**
     * Each call builds a new explorer with the default aliases. The list order follows the
     * explorer's sort by class names.
     */
    private static List<String> calculate(List<String> tested, List<String> excluded, Depth depth, DependencyOnSameLevelAllowed sameLevel) {
        Collection<ClazzDependency> result = WrongDependencyExplorerFactory.create().calculate(
                singletonList(CompileUnitFactory.createByClassLocation(Broken.class)), String2TypeUtils.toPackages(tested),
                String2TypeUtils.toPackages(excluded), depth, sameLevel);
        return result.stream().map(d -> d.getFirst().getName() + " => " + d.getSecond().getName()).collect(Collectors.toList());
    }
}
