/*
 * Mutable pair of a display caption and a short value. toString returns only the caption, so any
 * component that renders its items through toString shows the caption while the value stays
 * available through getValue.
 */
package com.fenmetor.pro.ui.topstocks;

public class CaptionValue {
   private String caption;
   private short value;

   public CaptionValue(String caption, short value) {
      this.caption = caption;
      this.value = value;
   }

   public String getCaption() {
      return this.caption;
   }

   public void setCaption(String caption) {
      this.caption = caption;
   }

   public short getValue() {
      return this.value;
   }

   public void setValue(short value) {
      this.value = value;
   }

   public String toString() {
      return this.caption;
   }
}
