/*
 * Renders the amend and cancel cells of the order list as icons instead of text. It reads the cell
 * value as a boolean to choose between an enabled and a disabled image. One lazily created
 * instance is shared, and each call reuses the inherited cell component, clears its text and then
 * picks the image by the column's identifier. If an image fails to load, the error is logged and
 * the cell is still returned.
 */
package com.fenmetor.orderlist.renderers;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AmmendCancelrenderer extends DfnDefaultTableRenderer {

    private static AmmendCancelrenderer self;

    /**
     * Creates one shared renderer on the first call and returns that same object on every later
     * call.
     */
    public static AmmendCancelrenderer getSharedInstance(){
        if (self == null) {
            self = new AmmendCancelrenderer();
        }
        return self;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        boolean isEnable = false;
        if(value != null){
            // Boolean.valueOf gives true only for the text "true", in any case, so "TRUE" enables
            // the icon while "1", "yes" or a null value leave it disabled.
            isEnable = Boolean.valueOf(value.toString());
        }

        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        // The text is blanked so the raw "true" or "false" value never shows next to the icon.
        cell.setText("");

        // column "5000" is the amend column, "5001" the cancel column
        if (table.getColumnModel().getColumn(col).getIdentifier().toString().equals("5000")) {
            if(isEnable){
                try{
                    cell.setIcon(Theme.getImageIcon("trade/amend.png"));
                    cell.setHorizontalAlignment(SwingConstants.CENTER);
                }catch(Exception e){
                    TradeCoreLogger.error(AmmendCancelrenderer.class, "Error in reading image on location : " + value, e);
                }
            }else{
                try{
                    cell.setIcon(Theme.getImageIcon("trade/amend_dis.png"));
                    cell.setHorizontalAlignment(SwingConstants.CENTER);
                }catch(Exception e){
                    TradeCoreLogger.error(AmmendCancelrenderer.class, "Error in reading image on location : " + value, e);
                }
            }
        } else if (table.getColumnModel().getColumn(col).getIdentifier().toString().equals("5001")) {
            if(isEnable){
                try{
                    cell.setIcon(Theme.getImageIcon("trade/cancel.png"));
                    cell.setHorizontalAlignment(SwingConstants.CENTER);
                }catch(Exception e){
                    TradeCoreLogger.error(AmmendCancelrenderer.class, "Error in reading image on location : " + value, e);
                }
            }else{
                try{
                    cell.setIcon(Theme.getImageIcon("trade/cancel_dis.png"));
                    cell.setHorizontalAlignment(SwingConstants.CENTER);
                }catch(Exception e){
                    TradeCoreLogger.error(AmmendCancelrenderer.class, "Error in reading image on location : " + value, e);
                }
            }
        }

        return cell;
    }


}
