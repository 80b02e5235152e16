package org.lanlelio.core.api;

import org.lanlelio.common.utils.types.SingleValue;

/**
 * How many package levels below a tested package make a level: classes in the same package at
 * that depth are on the same level.
 */
public final class Depth extends SingleValue< Integer > {

   public static final Depth UNLIMITED = new Depth( Integer.MAX_VALUE );

   public Depth( int levels ) {
      super( levels );
   }

}
