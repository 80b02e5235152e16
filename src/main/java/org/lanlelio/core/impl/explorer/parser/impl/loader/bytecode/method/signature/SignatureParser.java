/*
 * An ASM SignatureVisitor that sends every name reported while reading a generic signature into a
 * TypesCollector. Formal type parameters and type variables such as "T" are added as Clazz("T")
 * alongside real class types.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.method.signature;

import org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.common.TypesCollector;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.signature.SignatureVisitor;

public final class SignatureParser extends SignatureVisitor {

  private final TypesCollector types;

  /**
   * api is the ASM API level handed to the base visitor.
   */
  public SignatureParser(TypesCollector types, int api) {
    super(api);
    this.types = types;
  }

  public void addTypeSignature(final String sign) {
    addSignatureIntern(sign);
  }

  private void addSignatureIntern(final String sign) {
    if (sign != null) {
      try {
        // accept drives the callbacks below. For example, "Ljava/util/List<Ljava/lang/String;>;"
        // adds java.util.List, then java.lang.String. Names added before a parse failure stay in
        // the collector.
        new SignatureReader(sign).accept(this);
      } catch (Exception e) {
        // signatures that cannot be parsed are ignored
      }
    }
  }

  @Override
  public void visitFormalTypeParameter(String name) {
    types.addName(name);
    super.visitFormalTypeParameter(name);
  }

  @Override
  public void visitTypeVariable(String name) {
    types.addName(name);
    super.visitTypeVariable(name);
  }

  @Override
  public void visitClassType(String name) {
    types.addName(name);
    super.visitClassType(name);
  }

  @Override
  public void visitInnerClassType(String name) {
    // ASM passes only the inner part of the name here, such as "Inner" for Outer<T>.Inner.
    types.addName(name);
    super.visitInnerClassType(name);
  }
}
