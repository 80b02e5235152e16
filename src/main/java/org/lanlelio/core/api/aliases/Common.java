package org.lanlelio.core.api.aliases;

import org.lanlelio.common.utils.types.SingleValue;
import org.lanlelio.core.api.aliases.interfaces.Aliase;

/**
 * Имя пакета, всех модулей, которые не привязаны к конкретной реализации
 *
 */
public final class Common extends SingleValue< String > implements Aliase {

   public static final Common DEFAULT = new Common( "common" );
   
   public Common( String value ) {
      // The value is trimmed, so surrounding spaces are ignored. A null value throws
      // NullPointerException.
      super( value.trim() );
   }

}
