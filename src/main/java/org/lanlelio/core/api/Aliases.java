/*
 * Holds the four package-name aliases as two nested pairs, api with common and factory with impl,
 * and each getter unwraps its pair. The constructor builds the pairs first, then rejects any set
 * whose four values repeat, so no instance with clashing aliases is returned.
 */
package org.lanlelio.core.api;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.lanlelio.common.utils.CollectionUtils;
import org.lanlelio.common.utils.types.AbstractPair;
import org.lanlelio.common.utils.types.Pair;
import org.lanlelio.core.api.aliases.Api;
import org.lanlelio.core.api.aliases.Common;
import org.lanlelio.core.api.aliases.Factory;
import org.lanlelio.core.api.aliases.Impl;

/**
 * API aliasy
 *
 */
public final class Aliases extends AbstractPair<Pair<Api, Common>, Pair<Factory, Impl>> {

   /**
    * aliasy by default
    */
   public static final Aliases DEFAULT = new Aliases( Api.DEFAULT, Common.DEFAULT, Factory.DEFAULT, Impl.DEFAULT );
   
   public Aliases( Api api, Common common, Factory factory, Impl impl ) {
      // The superclass call must come first, so the pairs exist before the uniqueness check can
      // throw.
      super( Pair.make( api, common ), Pair.make( factory, impl ) );
      checkAliasesAreUnique( api, common, factory, impl );
   }
   
   public Api getApi() {
      return getFirst().getFirst();
   }
   
   public Common getCommon() {
      return getFirst().getSecond();
   }
   
   public Factory getFactory() {
      return getSecond().getFirst();
   }
   
   public Impl getImpl() {
      return getSecond().getSecond();
   }

   private static void checkAliasesAreUnique( Api api, Common common, Factory factory, Impl impl ) {
      final List< String > aliases = Arrays.asList( api.getValue(), common.getValue(), factory.getValue(), impl.getValue() );
      final Collection< String > removeDuplicates = CollectionUtils.removeDuplicates( aliases );
      // Passes only when removing duplicates keeps all four values; for example, factory "impl"
      // with impl "impl" leaves three, so it throws.
      if( removeDuplicates.size() != aliases.size() ) {
         String msg = String.format( "aliases are not unique: %s, %s, %s, %s", api, common, factory, impl );
         throw new IllegalArgumentException( msg );
      }
   }
   
}
