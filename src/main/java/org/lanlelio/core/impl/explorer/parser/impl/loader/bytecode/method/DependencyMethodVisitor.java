/*
 * ASM method visitor that adds each type a method body mentions to the TypesCollector it shares
 * with the owning DependencyClassVisitor. Generic local variable signatures go to the shared
 * SignatureParser. It keeps no result of its own, and the class visitor reads the collector after
 * the whole class is visited. The static addMethodTypes also serves the class visitor for method
 * declarations.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.method;

import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.common.TypesCollector;
import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.method.signature.SignatureParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;

/**
 * Collects the classes a method body uses: owners of called methods and used fields, the types of
 * their descriptors, new/cast/instanceof/array types, class constants, method references, local
 * variable and catch types, and the method's annotations.
 */
public final class DependencyMethodVisitor extends MethodVisitor {

  private final TypesCollector types;
  private final SignatureParser signatures;

  public DependencyMethodVisitor(final int api, final TypesCollector types, final SignatureParser signatures) {
    super(api);
    this.types = types;
    this.signatures = signatures;
  }

  @Override
  public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
    types.addType(Type.getType(descriptor));
    return null;
  }

  @Override
  public AnnotationVisitor visitParameterAnnotation(final int parameter, final String descriptor,
      final boolean visible) {
    types.addType(Type.getType(descriptor));
    return null;
  }

  @Override
  public void visitTypeInsn(final int opcode, final String type) {
    // The operand is an internal class name or an array descriptor. Type.getObjectType accepts
    // both and returns an array Type for the latter.
    types.addType(Type.getObjectType(type));
  }

  @Override
  public void visitFieldInsn(final int opcode, final String owner, final String name, final String descriptor) {
    // Both the owner and the field's type are recorded. Reading System.out adds java.lang.System
    // and java.io.PrintStream.
    types.addType(Type.getObjectType(owner));
    types.addType(Type.getType(descriptor));
  }

  @Override
  public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor,
      final boolean isInterface) {
    types.addType(Type.getObjectType(owner));
    addMethodTypes(types, descriptor);
  }

  @Override
  public void visitInvokeDynamicInsn(final String name, final String descriptor, final Handle bootstrapMethodHandle,
      final Object... bootstrapMethodArguments) {
    // Lambdas and method references compile to invokedynamic. The call-site descriptor gives the
    // functional interface and captured types, and each Handle argument adds the owner of the
    // implementing or referenced method.
    addMethodTypes(types, descriptor);
    for (Object argument : bootstrapMethodArguments) {
      if (argument instanceof Handle) {
        types.addType(Type.getObjectType(((Handle) argument).getOwner()));
      }
    }
  }

  @Override
  public void visitLdcInsn(final Object value) {
    // Only class constants such as Foo.class arrive as Type. Strings and numbers add nothing.
    if (value instanceof Type) {
      types.addType((Type) value);
    }
  }

  @Override
  public void visitMultiANewArrayInsn(final String descriptor, final int numDimensions) {
    types.addType(Type.getType(descriptor));
  }

  @Override
  public void visitTryCatchBlock(final Label start, final Label end, final Label handler, final String type) {
    // ASM passes null as type for a finally handler, so addName receives null then.
    types.addName(type);
  }

  @Override
  public void visitLocalVariable(final String name, final String descriptor, final String signature,
      final Label start, final Label end, final int index) {
    // The local variable table exists only in classes compiled with debug information, so these
    // types may be missing.
    types.addType(Type.getType(descriptor));
    signatures.addTypeSignature(signature);
  }

  /**
   * Adds the return and parameter types of a method descriptor.
   */
  public static void addMethodTypes(final TypesCollector types, final String descriptor) {
    // The descriptor (Ljava/lang/String;I)Ljava/util/List; adds List as return type and String and
    // int as argument types.
    types.addType(Type.getReturnType(descriptor));
    types.addTypes(Type.getArgumentTypes(descriptor));
  }
}
