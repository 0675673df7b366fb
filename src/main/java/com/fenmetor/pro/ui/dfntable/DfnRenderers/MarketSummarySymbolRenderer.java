/*
 * Renders a symbol column from a MarketSummarySymbolTransferObject. It shows the object's
 * description and, when the stock's Wk52PriceStatus reports a 52-week low or high, adds a matching
 * icon and a two-line HTML tooltip. Icon and tooltip are cleared at the start of each paint,
 * description text gets two leading spaces, and the text sits on the leading side of the icon.
 * Other values are shown through toString, and null as empty text. The renderer returns itself
 * when the superclass result is a DefaultTableCellRenderer.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MarketSummarySymbolRenderer extends DfnDefaultTableRenderer {
    
    private static MarketSummarySymbolRenderer instance;
    /**
     * stock and tooltipText are rewritten on every paint that reaches them, so they carry no
     * meaning between cells.
     */
    private Stock stock;
    /**
     * The icons are static but assigned in the private constructor, so they are loaded when the
     * shared instance is first created.
     */
    private static ImageIcon w52LImage;
    private static ImageIcon w52HImage;
    private StringBuffer tooltipText;
    
    private MarketSummarySymbolRenderer(){
        w52LImage = Theme.getImageIcon("watchlist/52_Low.png");
        w52HImage = Theme.getImageIcon("watchlist/52_High.png");
    }
    
    
    public static MarketSummarySymbolRenderer getSharedInstance(){
        if(instance == null){
            instance = new MarketSummarySymbolRenderer();
        }
        return instance;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component item = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        if (item instanceof DefaultTableCellRenderer) {
            // A fresh buffer is created for each paint; if it is still empty at the end, no
            // tooltip is set.
            tooltipText = new StringBuffer();
            // Clearing the icon and tooltip first stops values from a previously painted row from
            // showing on this one, since the same component is reused.
            setIcon(null);
            setToolTipText(null);
            if (value == null) {
                setText("");
            } else if (value instanceof MarketSummarySymbolTransferObject) {
                stock = ((MarketSummarySymbolTransferObject)value).getStock();
                if(stock.getWk52PriceStatus() != null) {
                    // Only these three statuses set text here; each one shows empty text and no
                    // tooltip when the description is null.
                    switch (stock.getWk52PriceStatus()) {
                        case NONE:
                            if(((MarketSummarySymbolTransferObject)value).getSymbolDescription() == null) {
                                setText("");
                            } else {
                                setText("  " + ((MarketSummarySymbolTransferObject)value).getSymbolDescription());
                                tooltipText.append(((MarketSummarySymbolTransferObject)value).getSymbolDescription());
                            }
                            break;
                        case WK52_LOW_REACHED:
                            if(((MarketSummarySymbolTransferObject)value).getSymbolDescription() == null) {
                                setText("");
                            } else {
                                setText("  " + ((MarketSummarySymbolTransferObject)value).getSymbolDescription());
                                setIcon(w52LImage);
                                // Example: description "ABC" with the low reached ends as
                                // "<html>ABC<br>" followed by the localized low text and
                                // "</html>".
                                tooltipText.append(((MarketSummarySymbolTransferObject)value).getSymbolDescription())
                                        .append("<br>").append(Language.getString("WL_52W_LOW_TOOLTIP"));
                            }
                            break;
                        case WK52_HIGH_REACHED:
                            if(((MarketSummarySymbolTransferObject)value).getSymbolDescription() == null) {
                                setText("");
                            } else {
                                setText("  " + ((MarketSummarySymbolTransferObject)value).getSymbolDescription());
                                setIcon(w52HImage);
                                tooltipText.append(((MarketSummarySymbolTransferObject)value).getSymbolDescription())
                                        .append("<br>").append(Language.getString("WL_52W_HIGH_TOOLTIP")); 
                            }
                            break;
                    }
                } else {
                    // With no status, the description is shown as in the NONE case, without an
                    // icon.
                    if(((MarketSummarySymbolTransferObject)value).getSymbolDescription() == null) {
                        setText("");
                    } else {
                        setText("  " + ((MarketSummarySymbolTransferObject)value).getSymbolDescription());
                        tooltipText.append(((MarketSummarySymbolTransferObject)value).getSymbolDescription());
                    }
                }
            } else {
                setText("  " + value.toString());
            }
            setHorizontalAlignment(SwingConstants.LEADING);
            // LEADING text position puts the description before the 52-week icon in left-to-right
            // layouts.
            setHorizontalTextPosition(SwingConstants.LEADING);
            
            if(!SharedMethods.isNullOrEmptyString(tooltipText.toString())) {
                // The html wrapper makes the "<br>" in the tooltip render as a line break.
                tooltipText.insert(0, "<html>").append("</html>");
                setToolTipText(tooltipText.toString());
            }
            
            return this;
        } else {
            // The superclass is called a second time with the same arguments, and its component is
            // returned unchanged.
            return super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        }
    }
    
}
