/*
 * Paints option chain cells with the themed blue foreground, right-aligned. The InTheMoneyRenderer
 * superclass first sets the row striping, the in-the-money background and the dash placeholder for
 * null values. A single shared instance is created lazily.
 */
package com.fenmetor.optionchain.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BlueFontRenderer extends InTheMoneyRenderer
{
    private static BlueFontRenderer instance = null;
    private boolean flag = false;

    public static BlueFontRenderer getSharedInstance(){
        if (instance == null){
            instance  = new BlueFontRenderer();
        }
        return instance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         // Only the foreground and alignment change here. Because the blue is set after the
         // superclass, a selected cell keeps the selection background but shows blue text.
         DfnDefaultTableRenderer renderer = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         try {
            renderer.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
            renderer.setHorizontalAlignment(SwingConstants.RIGHT);

         } catch (Exception e1) {
             DFNLogger.error(InTheMoneyFontRenderer.class, "", e1);
         }
          return renderer;
     }


}
