/*
 * Draws a numeric table cell as a range slider set to the cell's value, over a striped or
 * selected-row background taken from the theme. getTableCellRendererComponent picks the background
 * first. For a missing or negative value it returns a separate blank label; otherwise it sets the
 * slider value and tooltip and returns itself. paintComponent fills that background before the
 * slider draws. The row colors are static, so the constructor and changeColors refresh them for
 * every instance at once, and getSharedInstance lazily creates one reusable renderer.
 */
package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.slider.RangeSlider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MarketSummaryTableCellRenderer extends RangeSlider implements TableCellRenderer {
    protected DefaultTableCellRenderer defaultRenderer;

    /**
     * Static and shared by all instances; rewritten on each construction and by changeColors.
     */
    protected static Color oddRowBackground;
    protected static Color evenRowBackground;
    protected static Color selectedRowColor;
    protected static Color fontColor;
    protected DfnDecimalFormat decimalFormat;
    private boolean initialized = true;
    private static MarketSummaryTableCellRenderer sharedInstance = null;
    private Border emptyBorder = BorderFactory.createEmptyBorder();
    protected boolean highlighted;
    /**
     * Value of the cell last rendered; -1 marks a cell that does not hold a Double.
     */
    double cellValue;
    /**
     * Returned instead of the slider when there is nothing to show; it copies this component's
     * background so the row stripe stays unbroken.
     */
    private DefaultTableCellRenderer blankRenderer = new DefaultTableCellRenderer();

    public MarketSummaryTableCellRenderer() {
        super();
        setOpaque(true);
        oddRowBackground = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowBackground = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
    }

    public static void changeColors() {
        oddRowBackground = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowBackground = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
    }

    /**
     * Creates the renderer on the first call; every later call returns that same object.
     */
    public static MarketSummaryTableCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MarketSummaryTableCellRenderer();
        }
        return sharedInstance;
    }

    public Component getTableCellRendererComponent(JTable jTable, Object object, boolean selected, boolean hasFoces, int row, int column) {

        setOpaque(true);
        setBackground(null);
        setForeground(null);

        setBorder(emptyBorder);
        // Even row indexes take the odd-row color: row 0 gets oddRowBackground and row 1 gets
        // evenRowBackground.
        if ((row % 2) == 0) {
            this.setBackground(oddRowBackground);
        } else {
            this.setBackground(evenRowBackground);
        }
        this.setForeground(fontColor);
        try {
            // Selection overrides the stripe color chosen above.
            if (selected) {
                this.setBackground(selectedRowColor);
            }

            // Anything other than a Double, including null, renders blank with the background
            // already chosen.
            if (object == null || !(object instanceof Double)) {
                cellValue = -1;
                blankRenderer.setBackground(this.getBackground());
                blankRenderer.setOpaque(true);
                blankRenderer.setText("");
                blankRenderer.setBorder(emptyBorder);
                return blankRenderer;
            } else {
                cellValue = (Double)object;
                // Negative values also render blank, so -1 or anything below zero shows nothing.
                if(cellValue<0){
                    blankRenderer.setBackground(this.getBackground());
                    blankRenderer.setText("");
                    blankRenderer.setOpaque(true);
                    blankRenderer.setBorder(emptyBorder);
                    return blankRenderer;
                }
                // The fraction is truncated: 37.8 moves the slider to 37.
                this.setValue((int)cellValue);
            }

        } catch (Exception e) {
            DFNLogger.error(RangeSlider.class, "", e);
        }
        // Builds a tooltip such as "37% " followed by the localized range text.
        if((int)cellValue >=0 ){
            this.setToolTipText((int)cellValue +"% " + Language.getString("WL_RANGE_TOOLTIP"));
        }
        return this;
    }

    /*(non-Java doc)
    * @see javax.swing.JComponent#paintComponent(Graphics g).
    */
    protected void paintComponent(Graphics g) {
        if (isOpaque()) { // paint background
            Graphics2D g2 = (Graphics2D) g;
            int h = this.getHeight();

            g2.setPaint(getBackground());
            g2.fillRect(0, 0, getWidth(), h);
            // Opacity is switched off around the superclass paint so that paint does not cover the
            // background just filled, then switched back on for the next check.
            setOpaque(false);
            super.paintComponent(g);
            setOpaque(true);

        } else {
            super.paintComponent(g);
        }
        super.updateUI();
    }

}
