package com.fenmetor.prochart;

/**
 * This enum encapsulates possible layout styles.
 */
public enum LayoutMode {

   /**
    * Lays out the tab buttons and shows the tab contents using a <code>CardLayout</code>.
    */
   Absolute,
   /**
    * Lays out the tab buttons only; the tab contents are not shown by the pane.
    */
   Simulated
}
