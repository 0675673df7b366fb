/*
 * Colours cell text according to whether the row's option record is in the money, centring the
 * text. The record comes from model column -3. This renderer extends the plain default renderer
 * directly, so it adds no striping or in-the-money background. One shared instance is created
 * lazily.
 */
package com.fenmetor.optionchain.renderers;

import com.fenmetor.pro.datastore.optionChain.OptionRecord;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class InTheMoneyFontRenderer extends DfnDefaultTableRenderer
{
    private static InTheMoneyFontRenderer instance = null;
    private boolean flag = false;

    public static InTheMoneyFontRenderer getSharedInstance(){
        if (instance == null){
            instance  = new InTheMoneyFontRenderer();
        }
        return instance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         DfnDefaultTableRenderer renderer = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        OptionRecord record = null;
         try {
             // model column -3 holds the option record of the row
             record = (OptionRecord) table.getModel().getValueAt(row, -3);
             renderer.setHorizontalAlignment(SwingConstants.CENTER);
             // Calls take precedence: a record that is in the money both ways is drawn in fixed
             // red, not a theme colour. A null record, or one that is neither, keeps the default
             // foreground. A non-OptionRecord in column -3 throws and is logged.
             if (record!=null && record.isInTheMoneyCall()) {
                 renderer.setForeground(Color.RED);
             } else if(record!=null && record.isInTheMoneyPut()) {
                 renderer.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
             }

         } catch (Exception e) {
             DFNLogger.error(InTheMoneyFontRenderer.class,"",e);
         }
          return renderer;
     }


}
