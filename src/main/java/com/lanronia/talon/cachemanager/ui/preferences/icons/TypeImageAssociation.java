/*
 * Bean pairing an object type name with an image ID. ETModelTypeUtils compares objectType
 * case-insensitively with element type names and resolves imageID through
 * ETSharedImageEnum.getEnum.
 */
package com.lanronia.talon.cachemanager.ui.preferences.icons;

public class TypeImageAssociation
{
   private String imageID;
   private String objectType;
   
   public TypeImageAssociation()
   {
      super();
   }

   public String getImageID()
   {
      return imageID;
   }
   public void setImageID(String newVal)
   {
      this.imageID = newVal;
   }

   public String getObjectType()
   {
      return objectType;
   }
   public void setObjectType(String newVal)
   {
      this.objectType = newVal;
   }
}
