/*
 * ASM class visitor that records the visited class's name. Every referenced type goes into one
 * TypesCollector, shared with the signature parser and with each method visitor it hands out.
 * getClazz and getTypes are meant to be read after ClassReader.accept has finished. Types come
 * from the superclass, interfaces, generic signatures, annotations on the class and its fields,
 * field types, method descriptors, thrown exceptions and method bodies.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode;

import java.util.ArrayList;
import java.util.List;

import org.lanlelio.core.api.Clazz;
import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.common.TypesCollector;
import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.method.DependencyMethodVisitor;
import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.method.signature.SignatureParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Collects the name of the visited class and every class it refers to, in its declaration and in
 * its method bodies.
 */
public final class DependencyClassVisitor extends ClassVisitor {

  /**
   * Types accumulate for the visitor's whole life, so one visitor must serve a single class, or
   * types of several classes would mix.
   */
  private final TypesCollector types = new TypesCollector(new ArrayList<Clazz>());
  private final SignatureParser signatures = new SignatureParser(types, Opcodes.ASM9);
  private Clazz clazz;

  public DependencyClassVisitor() {
    super(Opcodes.ASM9);
  }

  public Clazz getClazz() {
    return clazz;
  }

  public List<Clazz> getTypes() {
    return types.getTypes();
  }

  @Override
  public void visit(final int version, final int access, final String name, final String signature,
      final String superName, final String[] interfaces) {
    // getObjectType turns the internal name a/b/C$D into a.b.C$D, the dotted form that Clazz and
    // packageOf expect.
    clazz = new Clazz(Type.getObjectType(name).getClassName());
    types.addName(superName);
    types.addNames(interfaces);
    signatures.addTypeSignature(signature);
  }

  @Override
  public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
    types.addType(Type.getType(descriptor));
    // Returning null skips annotation values, so classes named only inside annotation values are
    // not collected.
    return null;
  }

  @Override
  public FieldVisitor visitField(final int access, final String name, final String descriptor,
      final String signature, final Object value) {
    types.addType(Type.getType(descriptor));
    signatures.addTypeSignature(signature);
    // The field visitor only forwards field annotations to the class-level handler, so their types
    // land in the same collector.
    return new FieldVisitor(api) {
      @Override
      public AnnotationVisitor visitAnnotation(final String annotation, final boolean visible) {
        return DependencyClassVisitor.this.visitAnnotation(annotation, visible);
      }
    };
  }

  @Override
  public MethodVisitor visitMethod(final int access, final String name, final String descriptor,
      final String signature, final String[] exceptions) {
    DependencyMethodVisitor.addMethodTypes(types, descriptor);
    types.addNames(exceptions);
    signatures.addTypeSignature(signature);
    // The method visitor shares the collector and the signature parser, so body types add to this
    // class's list.
    return new DependencyMethodVisitor(api, types, signatures);
  }
}
