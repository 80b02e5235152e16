package org.lanlelio.core.api;

import org.lanlelio.common.utils.types.SingleValue;

/**
 * Fully qualified class name, e.g. "a.b.C" or "a.b.C$D".
 */
public final class Clazz extends SingleValue< String > {

   public Clazz( String name ) {
      super( name );
   }

   public String getName() {
      return getValue();
   }

}
