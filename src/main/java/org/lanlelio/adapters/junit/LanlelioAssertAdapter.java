/*
 * Offers overloads of assertNoViolations that take classes and plain package-name strings and fill
 * in defaults for whatever is left out. All of them end in the four-argument collection form,
 * which converts the values and calls LanlelioAssert. Missing packages to test default to the
 * single empty name ROOT, missing exclusions to an empty list and a missing depth to
 * Depth.UNLIMITED.
 */
package org.lanlelio.adapters.junit;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.lanlelio.adapters.junit.utils.String2TypeUtils.toCompileUnit;
import static org.lanlelio.adapters.junit.utils.String2TypeUtils.toPackages;

import java.util.Collection;

import org.lanlelio.core.api.Depth;

public final class LanlelioAssertAdapter
{
    private final LanlelioAssert junitTester;
    /**
     * The empty package name, used as the package to test when a caller names none.
     */
    private static final String ROOT = "";

    public LanlelioAssertAdapter( LanlelioAssert junitTester )
    {
        this.junitTester = junitTester;
    }

    public void assertNoViolations( Class<?> unit )
    {
        assertNoViolations( unit, ROOT, Depth.UNLIMITED );
    }

    public void assertNoViolations( Class<?> unit, String package2test )
    {
        assertNoViolations( unit, package2test, Depth.UNLIMITED );
    }

    public void assertNoViolations( Class<?> unit, String package2test, Depth depth )
    {
        // Each single class or name becomes a one-element list, so a class and a collection
        // holding only that class are checked alike.
        assertNoViolations( singletonList( unit ), singletonList( package2test ), emptyList(),
                depth );
    }

    public void assertNoViolations( Collection<Class<?>> units )
    {
        assertNoViolations( units, singletonList( ROOT ), emptyList() );
    }

    public void assertNoViolations( Collection<Class<?>> units, String package2test )
    {
        assertNoViolations( units, singletonList( package2test ), emptyList() );
    }

    public void assertNoViolations( Class<?> unit, Collection<String> package2test )
    {
        assertNoViolations( singletonList( unit ), package2test, emptyList() );
    }

    public void assertNoViolations( Class<?> unit, String package2test, String package2exclude )
    {
        assertNoViolations( singletonList( unit ), singletonList( package2test ),
                singletonList( package2exclude ) );
    }

    public void assertNoViolations( Class<?> unit, String package2test,
            Collection<String> package2exclude )
    {
        assertNoViolations( singletonList( unit ), singletonList( package2test ), package2exclude );
    }

    public void assertNoViolations( Class<?> unit, Collection<String> package2test,
            Collection<String> package2exclude )
    {
        assertNoViolations( singletonList( unit ), package2test, package2exclude );
    }

    public void assertNoViolations( Class<?> unit, Collection<String> package2test,
            Collection<String> package2exclude, Depth depth )
    {
        assertNoViolations( singletonList( unit ), package2test, package2exclude, depth );
    }

    public void assertNoViolations( Collection<Class<?>> units, Collection<String> package2test,
            Collection<String> package2exclude )
    {
        assertNoViolations( units, package2test, package2exclude, Depth.UNLIMITED );
    }

    public void assertNoViolations( Collection<Class<?>> units, Collection<String> package2test,
            Collection<String> package2exclude, Depth depth )
    {
        // Classes serve only to locate a classpath root: each is mapped to the directory or jar it
        // was loaded from, and the package strings become Packagge values.
        junitTester.assertNoViolations( toCompileUnit( units ), toPackages( package2test ),
                toPackages( package2exclude ), depth );
    }

}
