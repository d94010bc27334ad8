/*
 * Named integer constants that identify shared images, built on ValuedEnum. The inherited
 * getEnum(Class, ...) lookups find these constants by name or by value. The getEnum wrappers here
 * turn a missing name or value into NOTFOUND instead of null. ETIconManager resolves image names
 * through getEnum(String) before fetching the image info, and ETModelTypeUtils resolves each
 * configured image ID the same way.
 */
package com.lanronia.talon.cachemanager.ui.preferences.icons;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ETSharedImageEnum extends ValuedEnum
{
	
   private static final long serialVersionUID = -7129650521543709117L;

   
   ////////////////////////////////////////////////////////////////////////////
   // Constant Values
   ////////////////////////////////////////////////////////////////////////////
   public static final int ALIAS_VALUE = 31;
   /**
    * Each value is paired with the constant of the same name below. The highest listed value is 96
    * (MASTER_KEY).
    */
   public static final int FUNCTION_VALUE = 47;
   public static final int INDEX_VALUE = 48;
   public static final int PACKAGE_VALUE = 57;
   public static final int PROCEDURE_VALUE = 62;
   public static final int SYNONYM_VALUE = 69;
   public static final int TABLE_VALUE = 70;
   public static final int VIEW_VALUE = 78;
   public static final int MASTER_KEY_VALUE = 96;
   
   
   ////////////////////////////////////////////////////////////////////////////
   // Constant Values Description
   ////////////////////////////////////////////////////////////////////////////
   public final static ETSharedImageEnum PROCEDURE = new ETSharedImageEnum("PROCEDURE", PROCEDURE_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum ALIAS = new ETSharedImageEnum("ALIAS", ALIAS_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum FUNCTION = new ETSharedImageEnum("FUNCTION", FUNCTION_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum INDEX = new ETSharedImageEnum("INDEX", INDEX_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum PACKAGE = new ETSharedImageEnum("PACKAGE", PACKAGE_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum TABLE = new ETSharedImageEnum("TABLE", TABLE_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum VIEW = new ETSharedImageEnum("VIEW", VIEW_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum SYNONYM = new ETSharedImageEnum("SYNONYM", SYNONYM_VALUE);  //$NON-NLS-1$
   public final static ETSharedImageEnum MASTER_KEY = new ETSharedImageEnum("MASTER_KEY", MASTER_KEY_VALUE);  //$NON-NLS-1$
   /**
    * Integer.MAX_VALUE keeps the fallback above every listed value, so no real constant shares it.
    * Its name "_NOT_FOUND" differs from the field name, but looking up an unknown name returns
    * this constant anyway.
    */
   public final static ETSharedImageEnum NOTFOUND = new ETSharedImageEnum("_NOT_FOUND",Integer.MAX_VALUE);//$NON-NLS-1$
   
   
   ////////////////////////////////////////////////////////////////////////////
   // Constructor
   ////////////////////////////////////////////////////////////////////////////
   public ETSharedImageEnum(String theName, int theValue)
   {
      //Call the super.
      super(theName, theValue);
   }
   
   
   ////////////////////////////////////////////////////////////////////////////
   // Utility Methods
   ////////////////////////////////////////////////////////////////////////////
   public static ETSharedImageEnum getEnum(String name)
   {
       // Runs the inherited lookup twice, once to test it and once to return it. A name with no
       // constant, such as "COLUMN", yields NOTFOUND, so callers get NOTFOUND rather than null.
       return (ETSharedImageEnum) (getEnum(ETSharedImageEnum.class, name) != null ? getEnum(ETSharedImageEnum.class, name) : NOTFOUND);
   }

   public static ETSharedImageEnum getEnum(int value)
   {
       // Same fallback by value: 70 finds TABLE, while 0 matches nothing and gives NOTFOUND.
       return (ETSharedImageEnum) (getEnum(ETSharedImageEnum.class, value) != null ? getEnum(ETSharedImageEnum.class, value) : NOTFOUND);
   }

   /**
    * These return raw Map, List and Iterator types from the inherited helpers, scoped to this
    * class. Callers cast the elements themselves.
    */
   public static Map getEnumMap()
   {
       return getEnumMap(ETSharedImageEnum.class);
   }

   public static List getEnumList()
   {
       return getEnumList(ETSharedImageEnum.class);
   }

   public static Iterator iterator()
   {
       return iterator(ETSharedImageEnum.class);
   }  // end method iterator()

   
}    // end class definition ETSharedImageEnum
