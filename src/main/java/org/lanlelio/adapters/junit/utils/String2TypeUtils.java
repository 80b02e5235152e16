/*
 * Converts the string and class collections of the JUnit adapter into core API types by mapping
 * each element through one of two functions: classes become compile units via CompileUnitFactory,
 * and names become Packagge values.
 */
package org.lanlelio.adapters.junit.utils;

import com.google.common.base.Function;

import java.util.Collection;

import org.lanlelio.common.utils.CollectionUtils;
import org.lanlelio.core.api.CompileUnit;
import org.lanlelio.core.api.Packagge;

public final class String2TypeUtils
{
    public static Collection<CompileUnit> toCompileUnit( Collection<Class<?>> units )
    {
        return CollectionUtils.transform( units, CompileUnitFactory.CLASS_2_COMPILE_UNIT );
    }

    public static Collection<Packagge> toPackages( Collection<String> list )
    {
        return CollectionUtils.transform( list, STRING_2_PACKAGE_ID );
    }

    public static final Function<String, Packagge> STRING_2_PACKAGE_ID = new Function<String, Packagge>()
    {
        @Override
        public Packagge apply( String packageName )
        {
            return new Packagge( packageName );
        }
    };

}
