package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.Timer;

/**
 * Resizable data label (best bid and offer) whose background lights up when the value changes: the
 * up colour for a rise, the down colour for a fall, cleared again one second later. The text keeps
 * its own colour (setFGColor).
 */
public class ResizableBGChangeDataLabel extends DfnResizableDataLabel {

    private static final int FLASH_MILLIS = 1000;

    private Color fgColor;
    private Double lastValue;
    private final Timer restoreTimer;

    public ResizableBGChangeDataLabel() {
        restoreTimer = new Timer(FLASH_MILLIS, e -> {
            setOpaque(false);
            repaint();
        });
        restoreTimer.setRepeats(false);
    }

    public void setFGColor(Color fgColor) {
        this.fgColor = fgColor;
        setForeground(fgColor);
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // The superclass may recolour the text by sign; fgColor is put back after it.
        super.setUnformatedText(value, format);
        if (fgColor != null) {
            setForeground(fgColor);
        }
        Double number = ResizableFGChangeDataLabel.toNumber(value);
        // The first value and non-numbers only set lastValue, so they never flash.
        if (number != null && lastValue != null && number.doubleValue() != lastValue.doubleValue()) {
            // The foreground change colours are used as the flash background.
            setBackground(Theme.getColor(number > lastValue ? "CHANGE_UP_FG_COLOR" : "CHANGE_DOWN_FG_COLOR"));
            setOpaque(true);
            repaint();
            // Restarting lets each new change hold the flash for a further second.
            restoreTimer.restart();
        }
        // Kept even when null, so a number following a non-number does not flash.
        lastValue = number;
    }
}
