/*
 * Turns a class into a CompileUnit for the classpath root it was loaded from. It finds that root
 * by asking the class's loader for the class's own .class resource and stripping that URL down to
 * a file path. CLASS_2_COMPILE_UNIT wraps this for use in collection transforms.
 */
package org.lanlelio.adapters.junit.utils;

import com.google.common.base.Function;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.lanlelio.core.api.CompileUnit;

public final class CompileUnitFactory
{
    public static CompileUnit createByClassLocation( Class<?> clazz )
    {
        return new CompileUnit( getClasspath( clazz ) );
    }

    public static final Function<Class<?>, CompileUnit> CLASS_2_COMPILE_UNIT = new Function<Class<?>, CompileUnit>()
    {
        @Override
        public CompileUnit apply( Class<?> clazz )
        {
            return CompileUnitFactory.createByClassLocation( clazz );
        }
    };

    /**
     * For a.B loaded from file:/x/classes/a/B.class this gives /x/classes/. For
     * jar:file:/x/lib.jar!/a/B.class it gives /x/lib.jar. Escapes such as %20 are decoded.
     */
    private static File getClasspath( Class<?> clazz )
    {
        String classname = clazz.getName();
        String classnameAsResource = classname.replace( '.', '/' ) + ".class";
        ClassLoader classLoader = clazz.getClassLoader();
        // The class's loader must return its .class file as a resource, and the trimming below
        // relies on that URL ending with the resource name.
        URL url = classLoader.getResource( classnameAsResource );
        String path = url.toExternalForm();
        String pathWithoutClassName = removeFilePrefix( removeClassName( classnameAsResource, path ) );
        return new File( URI.create( removeClassNameIncaseOfJar( pathWithoutClassName ) ).getPath() );
    }

    private static String removeClassName( String classnameAsResource, String path )
    {
        return path.substring( 0, path.length() - classnameAsResource.length() );
    }

    private static String removeClassNameIncaseOfJar( String path )
    {
        // Without a '!' the whole path is the first piece, so directory paths pass through
        // unchanged.
        return StringUtils.split( path, '!' )[0];
    }

    private static String removeFilePrefix( String path )
    {
        // Keeps everything after the first ":" of ":/", so "file:/x/" becomes "/x/" and
        // "jar:file:/x/lib.jar!/" becomes "/x/lib.jar!/"; with no ":/" the whole string stays.
        return path.substring( path.indexOf( ":/" ) + 1, path.length() );
    }

}
