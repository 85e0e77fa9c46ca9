/*
 * Holds Android resource ids for a color, three icons, a message string and a title string. The
 * fields are package-visible so other classes in us.zoom.sdk can fill them in, and public getters
 * read them; an id that is never assigned stays 0.
 */
package us.zoom.sdk;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResourceIds {
   @ColorRes
   int colorId;
   @DrawableRes
   int iconId;
   @DrawableRes
   int largeIconId;
   @StringRes
   int messageStringId;
   @DrawableRes
   int smallIconId;
   @StringRes
   int titleStringId;

   @ColorRes
   public int getColorId() {
      return this.colorId;
   }

   @DrawableRes
   public int getIconId() {
      return this.iconId;
   }

   @DrawableRes
   public int getLargeIconId() {
      return this.largeIconId;
   }

   @StringRes
   public int getMessageStringId() {
      return this.messageStringId;
   }

   @DrawableRes
   public int getSmallIconId() {
      return this.smallIconId;
   }

   @StringRes
   public int getTitleStringId() {
      return this.titleStringId;
   }
}
