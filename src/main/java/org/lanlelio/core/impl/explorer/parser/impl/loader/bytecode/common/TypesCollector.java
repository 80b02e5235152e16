/*
 * Appends Clazz entries to the list given to the constructor, turning internal slash names and ASM
 * Types into dotted class names. The list is held, not copied, so getTypes returns that same list,
 * and duplicates are kept.
 */
package org.lanlelio.core.impl.explorer.parser.impl.loader.bytecode.common;

import com.google.common.base.Function;

import java.util.Arrays;
import java.util.List;

import org.lanlelio.common.utils.CollectionUtils;
import org.lanlelio.core.api.Clazz;
import org.objectweb.asm.Type;

public final class TypesCollector {
  
  private final List<Clazz> types;
  
  public TypesCollector(final List<Clazz> types) {
    this.types = types;
  }
  
  public List<Clazz> getTypes() {
    return types;
  }
  
  public void addName(final String name) {
    if (name == null)
      return;
    // For example, "java/lang/String" is added as "java.lang.String".
    types.add(STRING_2_CLAZZ.apply(name));
  }

  public void addNames(final String [] names) {
    if (names == null)
      return;
    types.addAll(CollectionUtils.transform(Arrays.asList(names), STRING_2_CLAZZ));
  }

  public void addType(final Type t) {
    switch (t.getSort()) {
      // Arrays unwrap to their element type: "[[Ljava/lang/String;" adds java.lang.String.
      // Primitive and void sorts fall through and add nothing.
      case Type.ARRAY: {
        addType(t.getElementType());
        break;
      }
      case Type.OBJECT: {
        // getClassName already returns the dotted form, so no slash replacement is needed.
        types.add(new Clazz(t.getClassName()));
      }
    }
  }

  public void addTypes(final Type [] types) {
    for (int i = 0; i < types.length; i++) {
      addType(types[i]);
    }
  }

  private static final Function<String, Clazz> STRING_2_CLAZZ = s -> new Clazz(s.replace('/', '.'));
    
}
