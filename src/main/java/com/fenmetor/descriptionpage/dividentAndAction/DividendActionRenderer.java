/*
 * Draws cells for the dividend and corporate-action tables as labels, most of them centred. The
 * price-drop and price-change cells are replaced by an HTML line built from the model's hidden
 * close (-1) and next-day open (-2) columns. A single shared instance is created on first use.
 * applyTheme picks the text colour from the current theme, and getPriceDropInHTML reads that
 * colour, so applyTheme has to run before any price cell is drawn.
 */
package com.fenmetor.descriptionpage.dividentAndAction;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DividendActionRenderer extends DfnDefaultTableRenderer {
    private static DividendActionRenderer sharedInstance = null;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 0.3 shows as 0.30
     * and 5 as 5.00.
     */
    DecimalFormat priceFormat = new DecimalFormat("##0.00");
    String themeTextColor ;


    public static DividendActionRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DividendActionRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component renderer = null;
        try {

            DefaultTableCellRenderer defaultCellRenderer = null;
            defaultCellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            renderer = defaultCellRenderer;

            String iD = (String) table.getColumnModel().getColumn(column).getIdentifier();
            //Alignment Change
            if (iD.equals("PRICE_DROP") || iD.equals("PRICE_CHANGE")) {
                // The incoming value is discarded for these columns. Both hidden columns must
                // return a Double, which the dividend models do by boxing their double prices.
                value = getPriceDropInHTML((Double) table.getModel().getValueAt(row, -1), (Double) table.getModel().getValueAt(row, -2), isSelected);
                defaultCellRenderer.setHorizontalAlignment(JLabel.CENTER);
            } else if (iD.equals("ANNOUNCING_DATE") || iD.equals("EFFECTIVE_DATE")) {
                defaultCellRenderer.setHorizontalAlignment(JLabel.CENTER);
            } else if (iD.equals("EX_DIVIDENT_DATE") || iD.equals("EX_DIVIDENT_DATE")) {
                defaultCellRenderer.setHorizontalAlignment(JLabel.CENTER);
            } else if (iD.equals("ANNOUNCE_DATE") || iD.equals("PAYMENT_DATE")) {
                defaultCellRenderer.setHorizontalAlignment(JLabel.CENTER);
            } else if (iD.equals("ACTION")) {
                defaultCellRenderer.setHorizontalAlignment(JLabel.CENTER);
            }

            //check and set component orientation
            GUISettings.applyOrientation(defaultCellRenderer);

            if (table.getModel() instanceof MarketScreenerTableModel) {
                // Cells that a MarketScreenerTableModel reports as changed get a yellow
                // background.
                if (((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
                    defaultCellRenderer.setBackground(Color.YELLOW);
                }
            }


            if (value == null) {
                defaultCellRenderer.setText("");
            } else {
                // The value is cast to String, so any other type throws here. The catch below logs
                // it, and the component as the superclass configured it is still returned.
                defaultCellRenderer.setText((String) value);
            }
            setBorder(getWhiteBorder());

        } catch (Exception e) {
            DFNLogger.error(DividendActionRenderer.class, "Dfn dividend and action render renderer", e);
        }

        return renderer;

    }

    /**
     * Builds "open - close = diff", for example a close of 10.50 and an open of 10.20 give "10.20
     * - 10.50 = -0.30", coloured red. A 0 from a missing price is shown as a real value.
     */
    public String getPriceDropInHTML(double preClose , double nextDayOpen,boolean isSelected ) {
        String color = "";

        // When a row is selected on a theme with white text, the price text switches to black so
        // it stays readable; otherwise it uses the theme colour.
        if(isSelected && themeTextColor.equals("white") ){
            color ="black";
        }else{
            color = themeTextColor;
        }


        double changeValue = nextDayOpen - preClose ;
        StringBuilder cellContent = new StringBuilder();
        String realChangeColor ;
        // A zero difference takes the neutral text colour rather than green or red. This includes
        // 0 minus 0 when both prices are missing.
        if (changeValue > 0) {
            realChangeColor = "green";
        } else if (changeValue < 0) {
            realChangeColor = "red";
        } else {
            realChangeColor = color;
        }
        cellContent.append("<html><p><font size='3' color='");
        cellContent.append(color + "'>" + priceFormat.format(nextDayOpen) + " - " + priceFormat.format(preClose) + " = ");
        cellContent.append("</font> <font size='3' color='");
        cellContent.append(realChangeColor);
        cellContent.append("'>" + priceFormat.format(changeValue));
        cellContent.append("</font></p></html>");

        return cellContent.toString();
    }

    public void applyTheme(){
        String themeID = Theme.getSharedInstance().getID();
        // Only the White and Black theme ids set a colour; any other id leaves the previous colour
        // in place.
        if (themeID.equals("White")) {
            themeTextColor = "black";
        } else if (themeID.equals("Black")) {
            themeTextColor = "white";
        }
    }


}
