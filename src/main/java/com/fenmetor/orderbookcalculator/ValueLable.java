/*
 * Label cell used in the calculator's tables: tag labels show field names left-aligned, and value
 * labels show numbers right-aligned. When a value label receives a number different from the last
 * one, a short-lived thread makes it bold in the update colour on the event thread. The thread
 * then waits two seconds and restores the row colours. Colours come from the Theme and are written
 * into shared fields of the UI on each updateUI(), and setDefaultRowColors reads them from there.
 */
package com.fenmetor.orderbookcalculator;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class ValueLable extends JLabel {
    private final OrderBookCalculatorUI ui;

    /**
     * Last numeric text seen; because it starts at "0", a first value of 0 does not flash while
     * any other number does.
     */
    private String currentText = "0";
    private boolean oddRow;
    private boolean tagLabel;
    private boolean highlightRow;
    private boolean highLowEnabled;
    private double currentValue;
    private double newValue;
    private int positiveOrNegative = 0;
    int count = 0;

    public ValueLable(OrderBookCalculatorUI ui, boolean tagLabel, boolean oddRow, String label, boolean highlightRow, boolean highLowEnabled) {
        this.ui = ui;
        // JLabel's constructor calls updateUI() before ui is set, so the initial colouring is applied here
        this.updateUI();
        // The flags are assigned after the first updateUI(), which therefore colours with the
        // default flags (even row); the second updateUI() below applies the real row colours.
        this.oddRow = oddRow;
        this.tagLabel = tagLabel;//Field label related or value related is tagged true for field
        this.highlightRow = highlightRow;
        this.highLowEnabled = highLowEnabled;
        this.setText(label);
        this.setOpaque(true);
        this.setBorder(ui.lineBorder);
        if (tagLabel) {
            this.setHorizontalAlignment(LEADING);
        } else {
            this.setHorizontalAlignment(RIGHT);
        }
        this.updateUI();
    }

    @Override
    public void setText(String value) {
        super.setText(value);
        try {
            if (!this.tagLabel && !SharedMethods.isNullOrEmptyString(currentText) && !SharedMethods.isNullOrEmptyString(value)) {

                // Thousands separators are removed before parsing, e.g. "1,234.50" becomes 1234.5.
                // Non-numeric text throws and is logged by the outer catch, but super.setText has
                // already shown it.
                currentValue = new Double(currentText.replaceAll(",", ""));
                newValue = new Double(value.replaceAll(",", ""));

                if (currentValue != newValue) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        ValueLable.this.setForeground(ui.updatedFG);
                                        ValueLable.this.setFont(new DFNFont("Arial", Font.BOLD, 12));
                                    }
                                });
                                Thread.sleep(2000);
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDefaultRowColors(0);
                                    }
                                });
                            } catch (Exception e) {
                                DFNLogger.error(OrderBookCalculatorUI.class, " Order Book Calculator Data Update Thread ", e);
                            }
                        }
                    }, " Order Book Calculator Data Update Thread").start();
                    // currentText only advances when the value changed, so repeated identical
                    // values cause no further flashes.
                    currentText = value;
                }
            }
        } catch (Exception e) {
            DFNLogger.error(OrderBookCalculatorUI.class, " From SetText ", e);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (ui == null) {
            return;
        }
        // Each label overwrites the same shared UI colour fields, so a theme change reaches all
        // labels through whichever label refreshes.
        ui.rowOdd = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        ui.rowEven = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        ui.updatedFG = Theme.getColor("BLUE_FONT_COLOR");
        ui.selectedBG = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        ui.selectedFG = Theme.getColor("TABLE_SELECTED_FONT");
        ui.defaultFG = Theme.getColor("foregroundColor");
        ui.negativeFG = Theme.getColor("CHANGE_DOWN_FG_COLOR");
        ui.positiveFG = Theme.getColor("CHANGE_UP_FG_COLOR");
        setDefaultRowColors(0);
    }

    /**
     * Highlighted rows keep their current background. The font is reset to plain only for 0 or any
     * other unlisted value, so -1 and 1 change just the foreground and leave the current font in
     * place.
     */
    final void setDefaultRowColors(int posOrNeg) {
        //Applying row colors
        if (oddRow && !highlightRow) {
            setBackground(ui.rowOdd);
        } else if (!oddRow && !highlightRow) {
            setBackground(ui.rowEven);
        }
        //Applying font colors
        switch (posOrNeg) {
            case -1:
                setForeground(ui.negativeFG);
                break;
            case 1:
                setForeground(ui.positiveFG);
                break;
            default:
                setForeground(ui.defaultFG);
                setFont(new DFNFont("Arial", Font.PLAIN, 12));
                break;
        }

    }

}
