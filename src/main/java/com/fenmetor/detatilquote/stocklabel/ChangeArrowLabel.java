/*
 * Shows an arrow icon for the sign of a numeric change value: the green arrow for positive, the
 * red one for negative and the equal arrow otherwise. The three icons and their BufferedImage
 * forms sit in static fields shared by every instance, loaded from the theme in the constructor.
 * setUnformatedText only swaps the icon and the image field; it sets no text and ignores its
 * format argument.
 */
package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import sun.awt.image.ToolkitImage;

public class ChangeArrowLabel extends StockDataLabel {
    private BufferedImage image;
    private static BufferedImage greenArrowImage;
    private static BufferedImage redArrowImage;
    private static BufferedImage equalArrowImage;
    private static ImageIcon greenArrowIcon;
    private static ImageIcon redArrowIcon;
    private static ImageIcon equalArrowIcon;

    public ChangeArrowLabel() {
        super();
        // Each construction reloads all three icons and overwrites the shared static fields.
        ChangeArrowLabel.greenArrowIcon = Theme.getImageIcon("common/green_arrow.png");
        if ((ChangeArrowLabel.greenArrowIcon.getImage() instanceof BufferedImage)) {
            ChangeArrowLabel.greenArrowImage = (BufferedImage) ChangeArrowLabel.greenArrowIcon.getImage();
        } else {
            // An icon whose image is not already a BufferedImage is cast to ToolkitImage to get
            // its buffered form.
            ChangeArrowLabel.greenArrowImage = ((ToolkitImage) ChangeArrowLabel.greenArrowIcon.getImage()).getBufferedImage();
        }
        ChangeArrowLabel.redArrowIcon = Theme.getImageIcon("common/red_arrow.png");
        if ((ChangeArrowLabel.redArrowIcon.getImage() instanceof BufferedImage)) {
            ChangeArrowLabel.redArrowImage = (BufferedImage) ChangeArrowLabel.redArrowIcon.getImage();
        } else {
            ChangeArrowLabel.redArrowImage = ((ToolkitImage) ChangeArrowLabel.redArrowIcon.getImage()).getBufferedImage();
        }
        ChangeArrowLabel.equalArrowIcon = Theme.getImageIcon("common/equal_arrow.png");
        if ((ChangeArrowLabel.equalArrowIcon.getImage() instanceof BufferedImage)) {
            ChangeArrowLabel.equalArrowImage = (BufferedImage) ChangeArrowLabel.equalArrowIcon.getImage();
        } else {
            ChangeArrowLabel.equalArrowImage = ((ToolkitImage) ChangeArrowLabel.equalArrowIcon.getImage()).getBufferedImage();
        }

    }

    @Override
    public void setUnformatedText(Object data, DfnDecimalFormat format) {
        try {
            // The value is parsed from data's string form, so a Double or a numeric String both
            // work; e.g. "-0.75" selects the red arrow.
            double value = Double.parseDouble(data.toString());
            if (value > 0) {
                setIcon(ChangeArrowLabel.greenArrowIcon);
                image = ChangeArrowLabel.greenArrowImage;
            } else if (value < 0) {
                setIcon(ChangeArrowLabel.redArrowIcon);
                image = ChangeArrowLabel.redArrowImage;
            } else {
                // Zero lands here, and so does NaN, since NaN fails both comparisons.
                setIcon(ChangeArrowLabel.equalArrowIcon);
                image = ChangeArrowLabel.equalArrowImage;
            }
        } catch (Exception ex) {
            // Null data or a non-numeric string clears both the icon and the image.
            setIcon(null);
            image = null;
        }
    }
}
