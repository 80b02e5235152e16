package org.lanlelio.core.api;

import java.io.File;

import org.lanlelio.common.utils.types.SingleValue;

/**
 * A classes folder or an archive (jar, zip, war) of class files.
 */
public final class CompileUnit extends SingleValue< File > {

   public CompileUnit( File file ) {
      super( file );
   }

}
