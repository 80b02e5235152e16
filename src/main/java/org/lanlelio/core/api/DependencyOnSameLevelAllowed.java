/*
 * Stands in for a boolean with a named type; getBy maps true to YES.
 */
package org.lanlelio.core.api;

/**
 * boolean-замена с именем-подсказкой
 *
 */
public enum DependencyOnSameLevelAllowed {
   YES, NO;
   
   public static DependencyOnSameLevelAllowed getBy( boolean value ) {
      return value ? YES : NO;
   }
   
}
