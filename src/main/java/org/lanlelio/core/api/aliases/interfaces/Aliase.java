package org.lanlelio.core.api.aliases.interfaces;

import com.google.common.base.Function;

/**
 * Некоторый слоги, суффикс, префикс в составе имени пакета / класса / фабрики и т.п.
 * 
 */
public interface Aliase {

   /**
    * Guava Function for mapping aliases to their string values. A null alias throws
    * NullPointerException.
    */
   public static final Function< Aliase, String > TO_VALUE = new Function< Aliase, String >() {
      @Override
      public String apply( Aliase o ) {
         return o.getValue();
      }
   };
   
   String getValue();

}
