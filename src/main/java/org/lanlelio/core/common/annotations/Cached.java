/*
 * Element-free marker annotation, retained at runtime so reflection can detect it.
 */
package org.lanlelio.core.common.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Cached {

}
