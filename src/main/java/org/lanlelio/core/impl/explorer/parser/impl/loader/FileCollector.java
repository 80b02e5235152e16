/*
 * Recursively walks a base directory and gathers every regular file whose simple name ends in
 * ".class" (any case) and does not start with "META-INF". Files are returned in a linked list, in
 * the order File.list yields them, depth first. Only entries that are not accepted class files are
 * checked for descent.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.lanlelio.common.utils.types.SingleValue;

public final class FileCollector extends SingleValue<File> {

  public FileCollector(final File base) {
    super(base);
    // The directory precondition is checked only when assertions are enabled.
    assert base.isDirectory();
  }

  public File getBaseDirectory() {
    return getValue();
  }

  public Collection<File> collect() {
    Collection<File> files = new LinkedList<>();
    collectFiles(getBaseDirectory(), files);
    return files;
  }

  private void collectFiles(File directory, Collection<File> files) {
    assert directory.isDirectory();
    String[] directoryFiles = directory.list();
    for (int i = 0; i < directoryFiles.length; i++) {
      File file = new File(directory, directoryFiles[i]);
      // A directory named like "x.class" fails the isFile test in acceptClassFile, so it is
      // descended into instead of added.
      if (acceptClassFile(file)) {
        files.add(file);
      } else if (file.isDirectory()) {
        collectFiles(file, files);
      }
    }
  }

  private static boolean acceptClassFile(File file) {
    if (!file.isFile()) {
      return false;
    }
    return isClassFile(file.getName());
  }

  public static boolean isClassFile(String name) {
    // For example, "Foo.CLASS" is accepted, while "META-INF/versions/9/Foo.class" is rejected
    // because the prefix test sees the whole name passed in.
    if (!name.startsWith("META-INF") && name.toLowerCase().endsWith(".class")) {
      return true;
    }
    return false;
  }

}
