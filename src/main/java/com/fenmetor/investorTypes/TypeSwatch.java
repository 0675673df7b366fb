/*
 * Paints the first cell of an InvestorRow: a small square in the investor type's colour beside the
 * localised type name, mirrored for right-to-left languages. Domestic, Arab and foreign rows get
 * the INV_BOTTOM_COLOR background, and individual and institution rows get INV_TOP_COLOR. The
 * square's colour is fetched from InvestorTypeWindow's shared instance on every paint. That colour
 * can therefore change without rebuilding the swatch.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class TypeSwatch extends JPanel implements Themeable {
    private String label = "";
    private final int swatchWidth = 12;
    private final int swatchHeight = 12;
    private final int swatchX = 6;
    private final int swatchY = 6;

    private byte investorType;
    private Color fillColor;
    final InvestorRow parent;

    public TypeSwatch(final InvestorRow parent, byte investorType) {
        this.parent = parent;
        this.investorType = investorType;

        Theme.getSharedInstance().registerComponent(TypeSwatch.this);
        // A type code outside the five constants leaves the label empty and fillColor null.
        if (investorType == InvestorRow.TYPE_ARAB) {
            fillColor = Theme.getColor("INV_BOTTOM_COLOR");
            label = Language.getString("INV_ARAB");
        } else if (investorType == InvestorRow.TYPE_DOMESTIC) {
            fillColor = Theme.getColor("INV_BOTTOM_COLOR");
            label = Language.getString("INV_DOMESTIC");
        } else if (investorType == InvestorRow.TYPE_FOREIGN) {
            fillColor = Theme.getColor("INV_BOTTOM_COLOR");
            label = Language.getString("INV_FOREIGN");
        } else if (investorType == InvestorRow.TYPE_INDIVIDUAL) {
            fillColor = Theme.getColor("INV_TOP_COLOR");
            label = Language.getString("INV_INDIVIDUALS");
        } else if (investorType == InvestorRow.TYPE_INSTITUTION) {
            fillColor = Theme.getColor("INV_TOP_COLOR");
            label = Language.getString("INV_INSTITUTION");
        }
    }

    public void paint(Graphics g) {
        super.paint(g);

        // super.paint has already filled with the old background, so a changed fillColor only
        // shows from the next paint.
        setBackground(fillColor);
        g.setColor(Color.BLACK);
        if (Language.isLTR()) {
            g.drawRect(swatchX, swatchY, swatchWidth, swatchHeight);

        } else {
            // In right-to-left mode the square sits swatchX pixels in from the right edge instead
            // of the left.
            g.drawRect(this.getWidth() - swatchX - swatchWidth, swatchY, swatchWidth, swatchHeight);
        }
        if (investorType == InvestorRow.TYPE_ARAB) {
            g.setColor(InvestorTypeWindow.getSharedInstance().getArabicColor());
        } else if (investorType == InvestorRow.TYPE_DOMESTIC) {
            g.setColor(InvestorTypeWindow.getSharedInstance().getDomesticColor());
        } else if (investorType == InvestorRow.TYPE_FOREIGN) {
            g.setColor(InvestorTypeWindow.getSharedInstance().getForeignColor());
        } else if (investorType == InvestorRow.TYPE_INDIVIDUAL) {
            g.setColor(InvestorTypeWindow.getSharedInstance().getIndividualColor());
        } else if (investorType == InvestorRow.TYPE_INSTITUTION) {
            g.setColor(InvestorTypeWindow.getSharedInstance().getInstitutionalColor());
        }

        g.setFont(new DFNFont(Font.BOLD, 12));

        if (Language.isLTR()) {
            g.fillRect(swatchX, swatchY, swatchWidth, swatchHeight);
            // The text starts 6 pixels right of the square, with its baseline 2 pixels above the
            // square's bottom (6+12-2 = 16).
            g.drawString(label, swatchX + swatchWidth + 6, swatchY + swatchHeight - 2);
        } else {
            g.fillRect(this.getWidth() - swatchX - swatchWidth, swatchY, swatchWidth, swatchHeight);
            int strw = g.getFontMetrics().stringWidth(label);
            // The measured width right-aligns the text 4 pixels left of the mirrored square.
            g.drawString(label, this.getWidth() - swatchX - swatchWidth - strw - 4, swatchY + swatchHeight - 2);
        }
    }


    /**
     * Re-reads the background colour by type group; an unknown type keeps its current fillColor.
     */
    public void applyTheme() {
        if (investorType == InvestorRow.TYPE_ARAB || investorType == InvestorRow.TYPE_DOMESTIC
                || investorType == InvestorRow.TYPE_FOREIGN) {
            fillColor = Theme.getColor("INV_BOTTOM_COLOR");
        } else if (investorType == InvestorRow.TYPE_INDIVIDUAL || investorType == InvestorRow.TYPE_INSTITUTION) {
            fillColor = Theme.getColor("INV_TOP_COLOR");
        }
        setBackground(fillColor);
    }
}
