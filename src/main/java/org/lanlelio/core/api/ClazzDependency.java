package org.lanlelio.core.api;

import org.lanlelio.common.utils.types.AbstractPair;

/**
 * The first class uses the second.
 */
public final class ClazzDependency extends AbstractPair< Clazz, Clazz > {

   public ClazzDependency( Clazz from, Clazz to ) {
      super( from, to );
   }

}
