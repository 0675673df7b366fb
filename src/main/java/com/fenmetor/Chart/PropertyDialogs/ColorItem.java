/*
 * Holds one entry of a colour list: a description, a value, an icon and a type flag that decides
 * what getValue does. For ITEM_CUSTOM_COLOR, getValue opens a modal colour chooser, stores the
 * returned colour and pushes it into the icon, which must then be a ColorSwatchIcon. The chooser
 * and dialog fields are rebuilt on every showing and shared with resetListener.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ColorItem {
   public static byte ITEM_NORMAL = 0;
   public static byte ITEM_CUSTOM_COLOR = 1;
   private String description;
   Object value;
   private Icon image;
   private Icon disabledImage = null;
   private byte type;
   JColorChooser colorChooser;
   JDialog colorDialog;
   // Restores the current value in the chooser when the dialog is cancelled
   final ActionListener resetListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         ColorItem.this.colorChooser.setColor((Color)ColorItem.this.value);
      }
   };
   private String id;

   public ColorItem(String description, Object value, Icon image, byte type) {
      this.description = description;
      this.value = value;
      this.image = image;
      this.type = type;
   }

   public ColorItem(String description, Object value, byte type) {
      this.description = description;
      this.value = value;
      this.type = type;
   }

   /**
    * Only id and value are set here; description and image stay null and type stays 0, the same
    * value as ITEM_NORMAL.
    */
   public ColorItem(int id, String value) {
      this.id = "" + id;
      this.value = value;
   }

   public String getDescription() {
      return this.description;
   }

   public Object getValue() {
      // Each call on a custom item opens the dialog again; the casts need the value to be a Color
      // and the image a ColorSwatchIcon, or a ClassCastException is thrown.
      if (this.type == ITEM_CUSTOM_COLOR) {
         this.value = this.showCustomColorDialog((Color)this.value);
         ((ColorSwatchIcon)this.image).setColor((Color)this.value);
      }

      return this.value;
   }

   public Icon getImage() {
      return this.image;
   }

   public void setImage(Icon image) {
      this.image = image;
   }

   public Icon getDisabledImage() {
      return this.disabledImage != null ? this.disabledImage : this.image;
   }

   public void setDisabledImage(Icon disabledImage) {
      this.disabledImage = disabledImage;
   }

   public Color showCustomColorDialog(Color color) {
      this.colorChooser = new JColorChooser(color);
      this.colorChooser.setPreviewPanel(new JLabel());
      // Cancel runs resetListener, which puts the stored value back in the chooser, so getColor
      // below returns the previous colour rather than the one picked.
      this.colorDialog = JColorChooser.createDialog(null, Language.getString("SELECT_COLOR"), true, this.colorChooser, null, this.resetListener);
      this.colorDialog.setResizable(false);
      this.colorDialog.setVisible(true);
      this.colorDialog.setIconImage(Toolkit.getDefaultToolkit().getImage("images/Common/ClientServer.gif"));
      return this.colorChooser.getColor();
   }

   public String getId() {
      return this.id;
   }

   public String toString() {
      // A null value makes this throw NullPointerException.
      return this.value.toString();
   }
}
