/*
 * Extends a stock data label so that fixed text can be put before and after the value the parent
 * formats, and so the font can be borrowed from another label. setUnformatedText lets the parent
 * set the formatted text, then reads it back and wraps it.
 */
package com.fenmetor.pro.quickview;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class QVDataLabel extends StockDataLabel {

    private Icon            upImage;
    private Icon            downImage;

    /**
     * Both affixes are optional; null means nothing is added on that side.
     */
    private String          append;
    private String          prepend;
    private JLabel          refLabel;

    @Override
    public void setUnformatedText(Object data, DfnDecimalFormat decimal) {
        // The parent must run first because the affixes wrap the text it leaves; e.g. "1.25" with
        // prepend "(" and append "%" becomes "(1.25%".
        super.setUnformatedText(data, decimal);
        String renderText = getText();
        if (prepend != null) {
            renderText = prepend + renderText;
        }
        if (append != null) {
            renderText += append;
        }
        setText(renderText);
    }

    public void setRefLabel(JLabel refLabel) {
        this.refLabel = refLabel;
    }

    /**
     * Once a reference label is set, this label follows its font; until then the parent's font is
     * used.
     */
    @Override
    public Font getFont() {
        if (refLabel != null) {
            return refLabel.getFont();
        } else {
            return super.getFont();
        }
    }

    public void setUpImage(Icon upImage) {
        this.upImage = upImage;
    }

    public void setDownImage(Icon downImage) {
        this.downImage = downImage;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    public void setPrepend(String prepend) {
        this.prepend = prepend;
    }
}
