/*
 * Base class for trading panels. It holds the order window and a number formatter, and every hook
 * method does nothing or returns null or zero. Subclasses override only the hooks they need, so
 * callers can invoke any hook on any panel without checking its type.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import javax.swing.JComponent;

public class BaseTradingPanel {

  /**
   * Named groups of fields passed to enableFields and disableFields; the base class acts on none
   * of them.
   */
  public static enum EnableDisableFieldTypes {
    ALL, CANCEL_ORDER, SLICE_PARENT, SLICE_CHILD, ALGO_TYPE_ONLY, ALGO_TYPE_N_INDEX, ALGO_ALL, ALGO_INTERVAL, HIDE_ORD_NO_ONLY, CONDITION_TYPE, ALL_CONDITION
  }

  protected OrderWindow orderWindow;
  /**
   * The symbols are fixed to '.' for decimals and ',' for grouping, so numbers render the same
   * whatever the default locale is; for example, 1234.5 shows as "1,234.5".
   */
  protected java.text.DecimalFormat format; // for formatting Numeric values
  /**
   * Stays 0 unless a subclass sets it, so panels that don't override add no extra height.
   */
  protected int extraHeight = 0;

  public BaseTradingPanel(OrderWindow orderWindow) {
    this.orderWindow = orderWindow;

    format = new DecimalFormat();
    DecimalFormatSymbols pfSymbols = new DecimalFormatSymbols();
    pfSymbols.setDecimalSeparator('.');
    pfSymbols.setGroupingSeparator(',');
    format.setDecimalFormatSymbols(pfSymbols);

  }

  public int getExtraHeight() {
    return extraHeight;
  }

  public void changePanelColors(String mode) {

  }

  public void setOrderModelData(OrderWindowModel orderModel) {

  }

  public void clearFields() {

  }

  public JComponent getOWComponent(OrderWindowConstants.OWComponent neededFieldType) {
    // Returns null for every field type, so callers must handle null from panels that don't
    // override this.
    return null;
  }

  public void setFontColor() {

  }

  public void setRenderers() {

  }

  public void setFocusCycle(HashMap<String, Component> fields) {

  }

  public void changesDependOnSide(int side) {
  }

  public void disableFields(EnableDisableFieldTypes fieldType) {

  }

  public void enableFields(EnableDisableFieldTypes fieldType) {

  }

  public void setAmendCancelData(OrderWindowModel orderModel) {

  }
}
