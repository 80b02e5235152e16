package org.lanlelio.core.api;

import org.lanlelio.common.utils.types.SingleValue;

/**
 * Package name such as "a.b"; "" stands for all packages.
 */
public final class Packagge extends SingleValue< String > {

   public Packagge( String name ) {
      super( name );
   }

}
