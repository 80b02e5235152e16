/*
 * Holds the package alias for factories; DEFAULT is "factory".
 */
package org.lanlelio.core.api.aliases;

import org.lanlelio.common.utils.types.SingleValue;
import org.lanlelio.core.api.aliases.interfaces.Aliase;

/**
 * Имя пакета, всех фабрик
 *
 */
public final class Factory extends SingleValue< String > implements Aliase {

   public static final Factory DEFAULT = new Factory( "factory" );
   
   public Factory( String value ) {
      // Trims surrounding spaces, so " factory " stores "factory"; null throws
      // NullPointerException.
      super( value.trim() );
   }

}
