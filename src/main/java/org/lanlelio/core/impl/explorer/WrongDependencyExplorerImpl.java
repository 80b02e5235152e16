/*
 * Turns compile units into a sorted list of forbidden class dependencies. calculate reads every
 * class file with an ASM visitor and keeps only classes whose package lies under some tested
 * package and under no excluded one. From the tree of the kept classes' packages,
 * AccessRightsFactory derives the allowed package edges. Each used class is then checked:
 * self-references, classes outside the kept set and allowed edges are skipped. With sameLevel YES,
 * pairs whose packages share a level are skipped as well. The rest are returned sorted by source
 * and then target class name.
 */
package org.lanlelio.core.impl.explorer;

import static org.lanlelio.common.utils.CollectionUtils.exists;
import static org.lanlelio.common.utils.CollectionUtils.transform;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Splitter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.lanlelio.common.utils.ExceptionWrapper;
import org.lanlelio.core.api.Aliases;
import org.lanlelio.core.api.Clazz;
import org.lanlelio.core.api.ClazzDependency;
import org.lanlelio.core.api.CompileUnit;
import org.lanlelio.core.api.DependencyOnSameLevelAllowed;
import org.lanlelio.core.api.Depth;
import org.lanlelio.core.api.Packagge;
import org.lanlelio.core.api.WrongDependencyExplorer;
import org.lanlelio.core.impl.common.types.Package;
import org.lanlelio.core.impl.common.types.PackageDependency;
import org.lanlelio.core.impl.common.types.PackageName;
import org.lanlelio.core.impl.explorer.parser.impl.loader.JavaClassLoader;
import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.DependencyClassVisitor;
import org.lanlelio.core.impl.explorer.parser.impl.loader.types.ByteCodeProvider;
import org.lanlelio.core.impl.explorer.rules.AccessRightsFactory;
import org.objectweb.asm.ClassReader;

/**
 * Reads the class files of the units, keeps the classes of the tested packages that are not
 * excluded, and reports each dependency between two of them that the access rights do not allow.
 */
public final class WrongDependencyExplorerImpl implements WrongDependencyExplorer {

  /**
   * "" splits to the empty name, which is an ancestor of every non-empty name. So "" as a tested
   * package keeps every class.
   */
  private static final Function<Packagge, PackageName> PACKAGE_2_NAME = p -> toPackageName(p.getValue());

  /**
   * The TreeSet built with this comparator merges dependencies with the same two class names and
   * returns them in name order, so the output does not depend on read order.
   */
  private static final Comparator<ClazzDependency> BY_NAMES = Comparator
      .comparing((ClazzDependency d) -> d.getFirst().getName()).thenComparing(d -> d.getSecond().getName());

  private final Aliases aliases;

  public WrongDependencyExplorerImpl(final Aliases aliases) {
    this.aliases = aliases;
  }

  @Override
  public Collection<ClazzDependency> calculate(final Collection<CompileUnit> units,
      final Collection<Packagge> packagesToTest, final Collection<Packagge> packagesToExclude, final Depth depth,
      final DependencyOnSameLevelAllowed sameLevel) {
    final Collection<PackageName> tested = transform(packagesToTest, PACKAGE_2_NAME);
    final Collection<PackageName> excluded = transform(packagesToExclude, PACKAGE_2_NAME);
    // LinkedHashMap keeps read order. A class name read twice keeps its first position but gets
    // the later type list.
    final Map<Clazz, List<Clazz>> classes = new LinkedHashMap<>();
    for (DependencyClassVisitor visitor : read(units)) {
      final PackageName pkg = packageOf(visitor.getClazz());
      if (exists(tested, isSameOrAncestorOf(pkg)) && !exists(excluded, isSameOrAncestorOf(pkg))) {
        classes.put(visitor.getClazz(), visitor.getTypes());
      }
    }
    // Only packages holding kept classes, plus their ancestors added by createTrees, form the tree
    // the access rights are derived from.
    final Collection<PackageName> packages = new HashSet<>(transform(classes.keySet(), WrongDependencyExplorerImpl::packageOf));
    final Set<PackageDependency> allowed =
        new HashSet<>(new AccessRightsFactory(aliases).generateAccessRights(Package.createTrees(packages)));
    final Set<ClazzDependency> wrong = new TreeSet<>(BY_NAMES);
    for (Map.Entry<Clazz, List<Clazz>> entry : classes.entrySet()) {
      final PackageName from = packageOf(entry.getKey());
      for (Clazz used : entry.getValue()) {
        final PackageName to = packageOf(used);
        // Only pairs of two kept classes are judged. Library classes, classes outside the tested
        // packages and excluded classes are never reported.
        if (used.equals(entry.getKey()) || !classes.containsKey(used)
            || allowed.contains(new PackageDependency(from, to))) {
          continue;
        }
        // Example: tested org.x with depth 1 maps org.x.a.api and org.x.a.impl both to org.x.a, so
        // YES skips the pair.
        if (sameLevel == DependencyOnSameLevelAllowed.YES
            && level(from, tested, depth).equals(level(to, tested, depth))) {
          continue;
        }
        wrong.add(new ClazzDependency(entry.getKey(), used));
      }
    }
    return new ArrayList<>(wrong);
  }

  private static Collection<DependencyClassVisitor> read(final Collection<CompileUnit> units) {
    final Collection<File> files = transform(units, CompileUnit::getValue);
    final Collection<DependencyClassVisitor> visitors = new ArrayList<>();
    // Every file from the units yields one fresh visitor, because a visitor collects the types of
    // one class only.
    for (ByteCodeProvider provider : new JavaClassLoader(Predicates.alwaysTrue()).build(files)) {
      final DependencyClassVisitor visitor = new DependencyClassVisitor();
      // ClassReader's constructor throws the checked IOException, which ExceptionWrapper rethrows
      // wrapped. The stream is closed once the reader has read it. SKIP_FRAMES saves work, since
      // the visitor takes no types from stack map frames.
      ExceptionWrapper.execute(() -> {
        try (InputStream in = provider.get()) {
          return new ClassReader(in);
        }
      }).accept(visitor, ClassReader.SKIP_FRAMES);
      visitors.add(visitor);
    }
    return visitors;
  }

  /**
   * The package at depth levels below the longest tested package that holds the given one.
   */
  private static PackageName level(final PackageName pkg, final Collection<PackageName> tested, final Depth depth) {
    // base is the length of the longest tested package that is the package itself or an ancestor
    // of it. It stays 0 when none is.
    int base = 0;
    for (PackageName t : tested) {
      if (isSameOrAncestorOf(pkg).apply(t)) {
        base = Math.max(base, t.getNameLength());
      }
    }
    // Example: package a.b.c.d, tested a and a.b, depth 1. Then base is 2 and min(1, 2) is 1,
    // giving a.b.c. With UNLIMITED, min(MAX_VALUE, 2) avoids overflow and yields the whole
    // package.
    return pkg.getAncestor(base + Math.min(depth.getValue(), pkg.getNameLength() - base));
  }

  /**
   * Applied to o: o is the given package or one of its ancestors.
   */
  private static Predicate<PackageName> isSameOrAncestorOf(final PackageName pkg) {
    return o -> o.equals(pkg) || o.isAncestorOf(pkg);
  }

  private static PackageName packageOf(final Clazz clazz) {
    final String name = clazz.getName();
    // "a.b.C" cuts at index 3 to "a.b", and a nested "a.b.C$D" likewise gives "a.b". A class
    // without a dot gets -1, raised to 0, giving "" and the empty default package.
    return toPackageName(name.substring(0, Math.max(0, name.lastIndexOf('.'))));
  }

  private static PackageName toPackageName(final String name) {
    // omitEmptyStrings makes "" yield [] rather than [""].
    return new PackageName(Splitter.on('.').omitEmptyStrings().splitToList(name));
  }
}
