/*
 * Shows one side's total quantity and total number of splits as a bold title label and a value
 * label. The totals are recomputed each time updateTable runs. Depending on a feature flag, the
 * quantity comes either from the stock's stored bid or ask total or from summing the list, while
 * splits are always summed from the list. The order of the labels follows the language's text
 * direction.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DepthTotalPanel extends JPanel implements UpdatableTable {
    private List<DataObject> dataList;
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;
    private final String qtyKey = "MBP_QTY";
    private final String splitsKey = "MBP_SPLITS";
    private JLabel valueLabel;
    private DfnDecimalFormat quantityFormat = SharedMethods.getDecimalformats(0);
    private JLabel titleLabel;
    private int type;

    /**
     * Any type other than TYPE_BID is treated as the ask side.
     */
    public DepthTotalPanel(List<DataObject> dataList, int type) {
        this.dataList = dataList;
        setLayout(new BorderLayout(1, 1));
        this.type = type;
        if (type == TYPE_BID) {
            this.titleLabel = new JLabel(Language.getString("DB_PRICE_TOTAL_BID_QTY"));
            this.titleLabel.setToolTipText(Language.getString("DB_PRICE_TOTAL_BID_QTY"));
        } else {
            this.titleLabel = new JLabel(Language.getString("DB_PRICE_TOTAL_OFFER_QTY"));
            this.titleLabel.setToolTipText(Language.getString("DB_PRICE_TOTAL_OFFER_QTY"));
        }
        this.titleLabel.setForeground(Theme.getColor("foregroundColor"));
        this.titleLabel.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.BOLD));
        // Totals are computed here at construction, so the list must already be non-null when the
        // feature flag is off.
        this.valueLabel = new JLabel(formatTotals());
        this.valueLabel.setForeground(Theme.getColor("foregroundColor"));
        this.valueLabel.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.BOLD));
        // Right-to-left layouts swap which label takes the centre and which sits at the east edge.
        if (Language.isLTR()) {
            add(this.titleLabel, "Center");
            add(this.valueLabel, "East");
        } else {
            add(this.valueLabel, "Center");
            add(this.titleLabel, "East");
        }
    }

    /**
     * Colours are set only in the constructor; theme changes are not reapplied here.
     */
    public void applyTheme() {}

    /**
     * The new list is used on the next updateTable.
     */
    public void setDataList(List<DataObject> dataList) {
        this.dataList = dataList;
    }

    /**
     * For a quantity of 1500 and 12 splits, left-to-right gives the formatted quantity followed by
     * 12 in parentheses, while right-to-left puts the parenthesised 12 first.
     */
    private final String formatTotals() {
        if (Language.isLTR())
            return this.quantityFormat.format(computeTotalQty()) + " (" + this.quantityFormat.format(computeTotalSplits()) + ") ";
        return " (" + this.quantityFormat.format(computeTotalSplits()) + ") " + this.quantityFormat.format(computeTotalQty());
    }

    private final double computeTotalQty() {
        double sum = 0.0D;
        Stock stock = null;
        // With the flag on, the total is read from the stock found by the first entry's exchange,
        // contributor code and symbol rather than from the list. A null or empty list then gives
        // 0.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("marketDepthDisplayTotal")) {
            if (this.dataList != null && !this.dataList.isEmpty()) {
                DataObject depthObject = this.dataList.get(0);
                stock = StockDataStore.getSharedInstance().get(depthObject.getStringValue("EXCHANGE"), depthObject.getStringValue("CONTRIBUTOR_CODE"), depthObject.getStringValue("SYMBOL"));
                if (this.type == TYPE_BID) {
                    sum = Double.parseDouble(stock.getIntValues().get("TOTAL_BID_QTY").toString());
                } else {
                    sum = Double.parseDouble(stock.getIntValues().get("TOTAL_ASK_QTY").toString());
                }
            }
        } else {
            // With the flag off, every entry's MBP_QTY is summed, so an empty list gives 0.
            for (int i = 0; i < this.dataList.size(); i++) {
                sum += Double.parseDouble(this.dataList.get(i).get("MBP_QTY").toString());
            }
        }
        return sum;
    }

    /**
     * Summed from the list whatever the flag says. Each MBP_SPLITS value must parse as an int.
     */
    private final int computeTotalSplits() {
        int sum = 0;
        for (int i = 0; i < this.dataList.size(); i++)
            sum += Integer.parseInt(this.dataList.get(i).get("MBP_SPLITS").toString());
        return sum;
    }

    /**
     * Refreshes the value text only; the title set in the constructor stays fixed.
     */
    public void updateTable() {
        this.valueLabel.setText(formatTotals());
        this.valueLabel.updateUI();
        updateUI();
    }
}
