/*
 * Pairs a supplier of a class's bytecode stream with its name.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader.types;

import com.google.common.base.Supplier;

import java.io.InputStream;

public interface ByteCodeProvider extends Supplier<InputStream> {
  
  String getName();
}
