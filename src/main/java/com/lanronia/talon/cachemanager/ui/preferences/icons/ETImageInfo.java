/*
 * Plain mutable holder for an image's ID, its image file path and the image file path used for the
 * invalid state. One getInvalidImageFile and setInvalidImageFile pair satisfies both interfaces it
 * implements.
 */
package com.lanronia.talon.cachemanager.ui.preferences.icons;

public class ETImageInfo implements IETImageInfo, IETInvalidImageInfo
{
   private String imageID;
   private String imageFile;
   /**
    * All three fields stay null until their setters run. ETIconManager reads only the image file,
    * through IETImageInfo.
    */
   private String invalidImageFile;
   
   public ETImageInfo()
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

   public String getImageFile()
   {
      return imageFile;
   }
   public void setImageFile(String newVal)
   {
      this.imageFile = newVal;
   }

   public String getInvalidImageFile()
   {
      return invalidImageFile;
   }
   public void setInvalidImageFile(String newVal)
   {
      this.invalidImageFile = newVal;
   }
}
