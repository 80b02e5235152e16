/*
 * Asserts in JUnit tests that compiled code has no disallowed package dependencies. The explorer
 * given to the constructor computes the offending class pairs, and assertEmpty fails the test when
 * any are found, listing them in the message.
 */
package org.lanlelio.adapters.junit;

import com.google.common.base.Function;

import java.util.Collection;

import junit.framework.Assert;

import org.apache.commons.lang3.StringUtils;
import org.lanlelio.common.utils.CollectionUtils;
import org.lanlelio.core.api.ClazzDependency;
import org.lanlelio.core.api.CompileUnit;
import org.lanlelio.core.api.DependencyOnSameLevelAllowed;
import org.lanlelio.core.api.Depth;
import org.lanlelio.core.api.Packagge;
import org.lanlelio.core.api.WrongDependencyExplorer;

public final class LanlelioAssert
{

    private final WrongDependencyExplorer dependencyExplorer;

    public void assertNoViolations( Collection<CompileUnit> units,
            Collection<Packagge> package2test, Collection<Packagge> package2exclude )
    {
        assertNoViolations( units, package2test, package2exclude, Depth.UNLIMITED );
    }

    public void assertNoViolations( Collection<CompileUnit> units,
            Collection<Packagge> package2test, Collection<Packagge> package2exclude, Depth depth )
    {
        // Dependencies between classes on the same level are always passed as allowed; only the
        // depth and the package sets vary between calls.
        Collection<ClazzDependency> notAllowedDependencies = dependencyExplorer.calculate( units,
                package2test, package2exclude, depth, DependencyOnSameLevelAllowed.YES );
        assertEmpty( notAllowedDependencies );
    }

    public LanlelioAssert( WrongDependencyExplorer dependencyExplorer )
    {
        this.dependencyExplorer = dependencyExplorer;
    }

    private static void assertEmpty( Collection<ClazzDependency> notAllowedDependencies )
    {
        Collection<String> strings = CollectionUtils.transform( notAllowedDependencies,
                ACCESS_RIGHT_2_STRING );
        // Comparing the joined text with the empty string puts every violation into the failure
        // message; for example, two pairs give "a.X => b.Y\nc.Z => d.W" as the actual value.
        Assert.assertEquals( "not allowed dependencies exist", StringUtils.EMPTY, StringUtils.join(
                strings, "\n" ) );
    }

    private static final Function<ClazzDependency, String> ACCESS_RIGHT_2_STRING = new Function<ClazzDependency, String>()
    {
        @Override
        public String apply( ClazzDependency dependency )
        {
            return String.format( "%s => %s", dependency.getFirst().getName(), dependency.getSecond().getName() );
        }
    };

}
