/*
 * Renders market status text with a theme colour and status icon. The value is compared with the
 * localized strings for pre-open, open, closed, pre-closed and trade-at-last, and each match picks
 * a colour key and image through decorateCellRenderer. Any other text is blue with a generic icon,
 * except "-", which is blue, has no icon and is centred. Null values show empty text. After all
 * this, cells flagged by a MarketScreenerTableModel turn yellow.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MarketSummaryStringLeftAlignRenderer extends DfnDefaultTableRenderer {

    private static MarketSummaryStringLeftAlignRenderer instance = null;
    
    /**
     * Private so that instances come only from getSharedInstance.
     */
    private MarketSummaryStringLeftAlignRenderer() {
    
    }
    
    synchronized public static MarketSummaryStringLeftAlignRenderer getSharedInstance() {
        if (instance == null) {
            instance = new MarketSummaryStringLeftAlignRenderer();
        }
        return instance;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value == null) {
            cell.setText("");
        } else {
            cell.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // The value is compared with Language.getString results, so a match depends on the
            // current language's strings; a status text from another language falls to the generic
            // branch.
            if(value.equals(Language.getString("MARKET_STATUS_PREOPEN"))){
                // Pre-open, pre-closed and trade-at-last share the dark yellow colour and the same
                // icon.
                decorateCellRenderer("DARK_YELLOW_COLOR","marketsummary/pre-open_closed.png");
            
            } else if(value.equals(Language.getString("MARKET_STATUS_OPEN"))){
                decorateCellRenderer("GREEN_FONT_COLOR","marketsummary/open.png");
                
            } else if(value.equals(Language.getString("MARKET_STATUS_CLOSED"))){
                decorateCellRenderer("RED_FONT_COLOR","marketsummary/closed.png");
                
            } else if(value.equals(Language.getString("MARKET_STATUS_PRECLOSED"))) {
                decorateCellRenderer("DARK_YELLOW_COLOR","marketsummary/pre-open_closed.png");
                
            } else if(value.equals(Language.getString("MARKET_STATUS_TRADE_AT_LAST"))){
                decorateCellRenderer("DARK_YELLOW_COLOR","marketsummary/pre-open_closed.png");
            } else {                
                if(value.equals("-")){                    
                    decorateCellRenderer("BLUE_FONT_COLOR",null);
                } else {
                    decorateCellRenderer("BLUE_FONT_COLOR","marketsummary/other.png");
                }
            }
            // The dash is checked again here to choose text padding and alignment separately from
            // the colour choice; for example, "-" shows centred, while "Open" shows as "  Open" at
            // the leading edge.
            if(value.equals("-")){
                cell.setText(value.toString());
                cell.setHorizontalAlignment(SwingConstants.CENTER);
            }else {
                cell.setText("  " + value);
                cell.setHorizontalAlignment(SwingConstants.LEADING);
            }
        }
        if(table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)){
            cell.setBackground(Color.YELLOW);
        }
        return cell;
    }
    
    /**
     * Sets the foreground from the theme key and the icon from the image path; a null or empty
     * path clears the icon so a previous cell's icon is not left on the reused component.
     */
    private final void decorateCellRenderer(String colourKey, String imageName){
        cell.setForeground(Theme.getColor(colourKey));
        if(!SharedMethods.isNullOrEmptyString(imageName)){            
            cell.setIcon(Theme.getImageIcon(imageName));
        } else {
            cell.setIcon(null);
        }
    }
}
