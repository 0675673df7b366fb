/*
 * Shows one table row for an investor type: a TypeSwatch cell, then right-aligned labels for
 * volume, volume share, amount, amount share and count. FlexGridLayout places them in six columns
 * whose widths sum to 100%. setValues fills the labels; applyTheme recolours their text.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class InvestorRow extends JPanel implements Themeable {
    private JLabel volumeLabel;
    private JLabel volumePercentLabel;
    private JLabel amountLabel;
    private JLabel amountPercentLabel;
    private JLabel countLabel;
    private DfnDecimalFormat countFormat;
    private DfnDecimalFormat percentFormat;

    /**
     * TypeSwatch reads these type codes to choose its label and colours.
     */
    protected static final byte TYPE_DOMESTIC = 0;
    protected static final byte TYPE_ARAB = 1;
    protected static final byte TYPE_FOREIGN = 2;
    protected static final byte TYPE_INDIVIDUAL = 3;
    protected static final byte TYPE_INSTITUTION = 4;

    private byte investorType;
    private Color backgroundColor;

    public InvestorRow(byte investorType, Color backgroundColor) {
        this.investorType = investorType;
        this.backgroundColor = backgroundColor;
        volumeLabel = new JLabel("-");
        volumePercentLabel = new JLabel("-");
        amountLabel = new JLabel("-");
        amountPercentLabel = new JLabel("-");
        countLabel = new JLabel("-");

        volumeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        volumePercentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        amountLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        amountPercentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        countLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        // Called before the labels are added, which works because they already exist at this
        // point.
        applyTextColors();

        countFormat = new DfnDecimalFormat("###,###,###,###");
        percentFormat = new DfnDecimalFormat("#0.00");

        setBackground(backgroundColor);

        // The column widths 14, 22, 10, 22, 10 and 22 percent add up to the full width, in a
        // single row.
        FlexGridLayout layout = new FlexGridLayout(new String[]{ "14%", "22%", "10%",
                        "22%", "10%", "22%" },

                new String[]{ "100%" }, 5, 2);

        setLayout(layout);

        // The order of the add calls gives the column order, so it must match the width list
        // above.
        add(new TypeSwatch(this, investorType));
        add(volumeLabel);
        add(volumePercentLabel);
        add(amountLabel);
        add(amountPercentLabel);
        add(countLabel);

        Theme.getSharedInstance().registerComponent(this);
    }

    public void textAlignment() {
    }

    /**
     * Volume, amount and count are printed with digit grouping and no decimals. A share is printed
     * with two decimals and a percent sign (12.5 becomes "12.50%"), and a NaN share, such as 0/0,
     * shows "N/A".
     */
    public void setValues(double volume, double volumePercentage, double amount, double amountPercentage,
                          double count) {
        textAlignment();

        volumeLabel.setText(countFormat.format(volume));
        amountLabel.setText(countFormat.format(amount));
        countLabel.setText(countFormat.format(count));
        if (!(Double.isNaN(volumePercentage))) {
            volumePercentLabel.setText(percentFormat.format(volumePercentage) + "%");
        } else {
            volumePercentLabel.setText("N/A");
        }

        if (!(Double.isNaN(amountPercentage))) {
            amountPercentLabel.setText(percentFormat.format(amountPercentage) + "%");
        } else {
            amountPercentLabel.setText("N/A");
        }
    }

    public void applyTheme() {
        applyTextColors();
    }

    /**
     * All five labels take the same table cell font colour.
     */
    private final void applyTextColors() {
        volumeLabel.setForeground(Theme.getColor("INV_TABLE_CELL_FONT_COLOR"));
        volumePercentLabel.setForeground(Theme.getColor("INV_TABLE_CELL_FONT_COLOR"));
        amountLabel.setForeground(Theme.getColor("INV_TABLE_CELL_FONT_COLOR"));
        amountPercentLabel.setForeground(Theme.getColor("INV_TABLE_CELL_FONT_COLOR"));
        countLabel.setForeground(Theme.getColor("INV_TABLE_CELL_FONT_COLOR"));
    }

}
