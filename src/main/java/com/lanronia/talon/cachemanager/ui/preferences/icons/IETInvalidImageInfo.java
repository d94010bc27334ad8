/*
 * Narrow contract exposing only the invalid-state image file path.
 */
package com.lanronia.talon.cachemanager.ui.preferences.icons;

public interface IETInvalidImageInfo
{
   public String getInvalidImageFile();
   public void setInvalidImageFile(String newVal);
}
