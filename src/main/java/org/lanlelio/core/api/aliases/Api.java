package org.lanlelio.core.api.aliases;

import org.lanlelio.common.utils.types.SingleValue;
import org.lanlelio.core.api.aliases.interfaces.Aliase;

/**
 * Package name of the interfaces that other modules may use
 *
 */
public final class Api extends SingleValue< String > implements Aliase {

   public static final Api DEFAULT = new Api( "api" );
   
   public Api( String value ) {
      // The value is trimmed, so surrounding spaces are ignored. A null value throws
      // NullPointerException.
      super( value.trim() );
   }

}
