/*
 * Turns class path entries into ByteCodeProviders. An existing file ending in .jar, .zip or .war
 * (any case) is opened as a JarFile, and each class entry becomes a provider that reads from that
 * archive. A directory is scanned with FileCollector, and each class file becomes a provider that
 * reads from disk, named by its path relative to that directory. Any other entry throws a
 * RuntimeException. Results are concatenated in class path order.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FilenameUtils;
import org.lanlelio.common.utils.CollectionUtils;
import org.lanlelio.common.utils.ExceptionWrapper;
import org.lanlelio.core.api.Packagge;
import org.lanlelio.core.impl.explorer.parser.impl.loader.types.ByteCodeProvider;

public class JavaClassLoader {
  
  public JavaClassLoader(final Predicate<Packagge> packagePredicate) {
  }
  
  /**
   * Keeps class path order; an empty class path gives an empty list.
   */
  public Collection<ByteCodeProvider> build(final Collection<File> classPath) {
    Collection<ByteCodeProvider> result = new LinkedList<>();
    for (File file : classPath) {
      result.addAll(collect(file));
    }
    return result;
  }

  private static Collection<ByteCodeProvider> collect(final File file) {
    // Archives are tested before directories, and the archive test requires a regular file, so a
    // directory named "lib.jar" is scanned as a directory.
    if (acceptJarFile(file)) {
      JarFile jarFile = createJarFile(file);
      return buildClasses(jarFile);
    } else if (file.isDirectory()) {
      return buildClasses(new FileCollector(file).collect(), file);
    } else {
      // Nonexistent paths and files with other extensions, such as ".txt", end here.
      throw new RuntimeException(String.format("unexpected file <%s>", file));
    }
  }

  private static Collection<ByteCodeProvider> buildClasses(final Collection<File> collect, final File file) {
    return CollectionUtils.transform(collect, file2bytecodeprovider(file));
  }
  
  private static JarFile createJarFile(final File file) {
    return ExceptionWrapper.execute(() -> new JarFile(file));
  }

  private static Collection<ByteCodeProvider> buildClasses(JarFile file) {
    Collection<ByteCodeProvider> javaClasses = new ArrayList<>();
    Enumeration<JarEntry> entries = file.entries();
    while (entries.hasMoreElements()) {
      ZipEntry e = entries.nextElement();
      // Entry names are full archive paths, so everything under META-INF is skipped by the prefix
      // test.
      if (FileCollector.isClassFile(e.getName())) {
        javaClasses.add(create(file, e));
      }
    }
    return javaClasses;
  }

  private static final ByteCodeProvider create(final File file, final File base) {
    // The +1 skips the separator after the base. For example, base "/cp/classes" normalizes to 11
    // characters, giving 12, and "/cp/classes/a/B.class" becomes "a/B.class". A trailing separator
    // on the base is removed by normalization, so the count stays right.
    int basePathLength = FilenameUtils.normalizeNoEndSeparator(base.getPath()).length()+1;
    return new ByteCodeProvider() {
      @Override
      public InputStream get() {
        // Each call opens a new stream on the file.
        return ExceptionWrapper.execute(() -> new FileInputStream(file));
      }
      @Override
      public String getName() {
        // The name is recomputed on every call and keeps the separators produced by normalization.
        String normalized = FilenameUtils.normalizeNoEndSeparator(file.getPath());
        return normalized.substring(basePathLength);
      }
      @Override
      public String toString() {
        String normalized = FilenameUtils.normalizeNoEndSeparator(file.getPath());
        return normalized.substring(basePathLength);
      }
    };
  }
  
  private static Function<File, ByteCodeProvider> file2bytecodeprovider(final File base) {
    // Captures the base, so every file from one directory is cut by the same prefix length.
    return f -> create(f, base);
  }

  private static final ByteCodeProvider create(final JarFile file, final ZipEntry e) {
    return new ByteCodeProvider() {
      @Override
      public InputStream get() {
        // Reads through the JarFile opened in collect, so that archive must still be open whenever
        // get is called.
        return ExceptionWrapper.execute(() -> file.getInputStream(e));
      }
      @Override
      public String getName() {
        // The archive path with '/' separators, such as "a/B.class".
        return e.getName();
      }
      @Override
      public String toString() {
        return e.toString();
      }
    };
  }
  
  private static boolean acceptJarFile(File file) {
    if (!isJar(file) && !isZip(file) && !isWar(file)) {
      return false;
    }
    return true;
  }
  
  private static boolean isWar(File file) {
    return existsWithExtension(file, ".war");
  }
  
  private static boolean isZip(File file) {
    return existsWithExtension(file, ".zip");
  }

  private static boolean isJar(File file) {
    return existsWithExtension(file, ".jar");
  }

  private static boolean existsWithExtension(File file, String extension) {
    // Lowercasing the name makes the extension match case-insensitive, for example "LIB.JAR".
    if (file.isFile() && file.getName().toLowerCase().endsWith(extension)) {
      return true;
    }
    return false;
  }

}
