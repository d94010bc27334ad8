/*
 * Read and write contract for an image's ID, its image file and its invalid-state image file.
 */
package com.lanronia.talon.cachemanager.ui.preferences.icons;

public interface IETImageInfo
{
   public String getImageID();
   public void setImageID(String newVal);
   
   public String getImageFile();
   public void setImageFile(String newVal);
   
   public String getInvalidImageFile();
   public void setInvalidImageFile(String newVal);
}
