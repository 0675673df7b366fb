package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.Timer;

/**
 * Resizable data label whose text turns to the up colour when the value rises and to the down
 * colour when it falls, and goes back to its own colour (setFG) one second later.
 */
public class ResizableFGChangeDataLabel extends DfnResizableDataLabel {

    private static final int FLASH_MILLIS = 1000;

    private Color fg;
    private Double lastValue;
    private final Timer restoreTimer;

    public ResizableFGChangeDataLabel() {
        restoreTimer = new Timer(FLASH_MILLIS, e -> {
            if (fg != null) {
                setForeground(fg);
            }
        });
        restoreTimer.setRepeats(false);
    }

    public void setFG(Color fg) {
        this.fg = fg;
        setForeground(fg);
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // The superclass sets a colour by sign first; the lines below override it.
        super.setUnformatedText(value, format);
        Double number = toNumber(value);
        // Flashes only between two numbers that differ; the first value never flashes.
        if (number != null && lastValue != null && number.doubleValue() != lastValue.doubleValue()) {
            setForeground(Theme.getColor(number > lastValue ? "CHANGE_UP_FG_COLOR" : "CHANGE_DOWN_FG_COLOR"));
            restoreTimer.restart();
        } else if (fg != null && !restoreTimer.isRunning()) {
            setForeground(fg);
        }
        lastValue = number;
    }

    /**
     * Shared with the background-flash label. Infinite values count as no number; NaN passes
     * through.
     */
    static Double toNumber(Object value) {
        if (value == null) {
            return null;
        }
        try {
            double number = Double.parseDouble(value.toString());
            return Double.isInfinite(number) ? null : number;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
