/*
 * Draws the greeks icon from the theme in the centre of an option chain cell. The row background
 * comes from InTheMoneyRenderer, which skips its dash placeholder for the greeks columns. A single
 * shared instance is created lazily.
 */
package com.fenmetor.optionchain.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class GreeksIconRenderer  extends InTheMoneyRenderer
{
    private static GreeksIconRenderer instance = null;
    private boolean flag = false;

    public static GreeksIconRenderer getSharedInstance(){
        if (instance == null){
            instance  = new GreeksIconRenderer();
        }
        return instance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer renderer = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        try {
            renderer.setIcon(Theme.getImageIcon("optionchain/greeks.png"));
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            // The text is cleared, so the cell shows only the icon whatever the model holds. The
            // icon is fetched from the theme on every paint.
            renderer.setText("");

        } catch (Exception e) {
            DFNLogger.error(GreeksIconRenderer.class,"",e);
        }
        return renderer;
    }
}
