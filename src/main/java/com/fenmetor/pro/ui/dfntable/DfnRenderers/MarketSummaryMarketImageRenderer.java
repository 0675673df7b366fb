/*
 * Shows a market name next to its exchange's country flag. The exchange key comes from hidden
 * model column -8 and is looked up in ExchangeStore; the flag icon is set beside the text, which
 * is indented by a 5-pixel left border. Null values show empty text, content is leading-aligned,
 * and cells flagged by a MarketScreenerTableModel turn yellow. The constructor is private, so
 * instances come only from the synchronized getSharedInstance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MarketSummaryMarketImageRenderer extends DfnDefaultTableRenderer{
    
    private static MarketSummaryMarketImageRenderer instance = null;
    
    private MarketSummaryMarketImageRenderer() {
        
    }
    
    synchronized public static  MarketSummaryMarketImageRenderer getSharedInstance(){
        if(instance == null){
            instance = new MarketSummaryMarketImageRenderer();
        }
        return instance;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        if (value == null){
            cell.setText("");
        } else {
            cell.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // The value at column -8 is cast to String, so it must be a String or null.
            String exchangeName=(String)table.getModel().getValueAt(row, -8);
			if (!SharedMethods.isNullOrEmptyString(exchangeName)){
				Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeName);
                // When the exchange has no flag, this call sets no icon.
                if (exchange.getCountryFlag() != null) {
                    cell.setIcon(exchange.getCountryFlag());
                }
			}else{
				// A null or empty exchange name clears the icon so only the text is shown.
				cell.setIcon(null);
			}
            // The two leading spaces leave a gap between the flag icon and the text.
            cell.setText("  " + value);
        }
        cell.setHorizontalAlignment(SwingConstants.LEADING);
		if(table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)){
			cell.setBackground(Color.YELLOW);
		}
        return cell;

    }


}
