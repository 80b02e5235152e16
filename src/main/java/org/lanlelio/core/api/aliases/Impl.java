/*
 * Holds the package alias for implementations; DEFAULT is "impl".
 */
package org.lanlelio.core.api.aliases;

import org.lanlelio.common.utils.types.SingleValue;
import org.lanlelio.core.api.aliases.interfaces.Aliase;

/**
 * Имя пакета, всех реализаций
 *
 */
public final class Impl extends SingleValue< String > implements Aliase {

   public static final Impl DEFAULT = new Impl( "impl" );
   
   public Impl( String value ) {
      // Trims surrounding spaces, so " impl " stores "impl"; null throws NullPointerException.
      super( value.trim() );
   }

}
