/*
 * Memoizes static methods annotated with Cached. Around each such call it builds a key from the
 * declaring class, the method name and the argument values. It returns the stored result when
 * there is one, and otherwise runs the method and stores what it returns. One instance is created
 * in the static initializer and handed out by aspectOf, so every advised method shares a single
 * map for the life of the class. If initialization throws, the cause is kept and aspectOf reports
 * it instead of an instance.
 */
package de._7p.solcon.tools.lanlelio.core.common.aspects.performance;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.lanlelio.common.utils.CollectionUtils;
import org.lanlelio.core.common.aspects.common.aspectutils.Arguments;

@Aspect
public class Cache
{
    /**
     * Holds results for every advised method at once, and entries are never removed, so each
     * distinct key stays for the life of the aspect.
     */
    private Map<Arguments, Object> cache = new HashMap<Arguments, Object>();

    private static Logger LOGGER;

    /**
     * LOGGER is set before the instance is built because the advice logs through it; if either
     * step throws, perSingletonInstance stays null.
     */
    static
    {
        try {
		LOGGER = Logger.getLogger( Cache.class );
		postClinit();
	} catch( Throwable e ) {
		// kept so that aspectOf() can report why the initialization failed
		initFailureCause = e;
	}
    }

    private static Throwable initFailureCause;

    public static Cache perSingletonInstance;

    @Pointcut( value = "execution(@org.lanlelio.core.common.annotations.Cached static * *(..))",
            argNames = "" )
    void cachedCall() {
    }

    @Around(
            value = "cachedCall()",
            argNames = "aroundClosure" )
    public Object aroundCachedCall(  org.aspectj.runtime.internal.AroundClosure aroundClosure,
            org.aspectj.lang.JoinPoint thisJoinPoint

    )
    {
        Signature signature = thisJoinPoint.getStaticPart().getSignature();
        String functionName = signature.getName();
        @SuppressWarnings( "rawtypes" )
        Class clazz = signature.getDeclaringType();
        // For Foo.bar(1, "x") the key list becomes [Foo.class, "bar", 1, "x"], so calls with equal
        // argument values on the same method name hit the same entry.
        Collection<Object> args = Arrays.asList( thisJoinPoint.getArgs() );
        List<Object> signatureWithArgs = CollectionUtils.concat( Arrays.asList( clazz, functionName ),
                args );
        Arguments arguments = new Arguments( signatureWithArgs );
        Object result = cache.get( arguments );
        // A stored null reads the same as a miss, so a method that returns null is run again on
        // every call.
        if( result == null )
        {
            try
            {
                result = proceed( aroundClosure );
            }
            catch( Throwable e )
            {
                // The throw only lets the compiler see this branch end; rethrow itself throws the
                // original exception.
                throw rethrow( e );
            }
            cache.put( arguments, result );
        }
        else
        {
            if( LOGGER.isDebugEnabled() )
                LOGGER.debug( String.format( "hit cache: %s", arguments.getValue() ) );
        }
        return result;
    }

    static Object proceed( org.aspectj.runtime.internal.AroundClosure closure ) throws Throwable
    {
        return closure.run( new Object[] {} );
    }


    public static Cache aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("de__7p_solcon_tools_lanlelio_core_common_aspects_performance_Cache",initFailureCause);

        }

        return perSingletonInstance;
    }
    public static boolean hasAspect() {
        if (perSingletonInstance != null) {
            return true;
        }
        return false;
    }
    private static void postClinit() {
        perSingletonInstance = new Cache();
    }

    // passes exceptions of the advised method on unchanged, checked ones included
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }

}
