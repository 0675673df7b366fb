/*
 * Shows a double range slider between two text fields that mirror its low and high values and can
 * also set them. A change listener on the slider's model rewrites both fields whenever the model
 * changes. Pressing Enter in either field, or moving focus out of it, parses both fields and
 * pushes them back to the slider. Text that is not a number, or lies past the slider's bounds, is
 * thrown away and the field shows the slider's current value again.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DoubleRangeSliderPanel extends JPanel implements ChangeListener, KeyListener, FocusListener {
    private DoubleRangeSlider slider;
    private JTextField lowValue;
    private JTextField highValue;
    /**
     * Two decimal places with at least one integer digit, so 3.14159 shows as "3.14" and 0.5 as
     * "0.50".
     */
    NumberFormat formatter = new DecimalFormat("#0.00");


    public DoubleRangeSliderPanel(int minimum, int maximum, int low, int high) {
        slider = new DoubleRangeSlider(minimum, maximum, low, high);
        slider.setEnabled(true);
        slider.getModel().addChangeListener(this);
        createUI();
    }


    public DoubleRangeSliderPanel(double minimum, double maximum, double low, double high, int decimals) {
        slider = new DoubleRangeSlider(minimum, maximum, low, high, decimals);
        slider.setEnabled(true);
        slider.getModel().addChangeListener(this);
        createUI();
    }

    private final void createUI() {
        this.lowValue = new JTextField();
        this.lowValue.setHorizontalAlignment(SwingConstants.CENTER);
        lowValue.addKeyListener(this);
        lowValue.addFocusListener(this);
        this.highValue = new JTextField();
        this.highValue.setHorizontalAlignment(SwingConstants.CENTER);
        highValue.addKeyListener(this);
        highValue.addFocusListener(this);
        // Five columns in pixels (field, gap, slider, gap, field) in a single 30 pixel row.
        setLayout(new FormLayout("100,2,100,2,100", "30"));
        // For right-to-left languages the fields swap places, so the low value sits on the right
        // of the slider.
        if (Language.isLTR()) {
            add(lowValue, CC.xy(1, 1));
            add(slider, CC.xy(3, 1));
            add(highValue, CC.xy(5, 1));
        } else {
            add(highValue, CC.xy(1, 1));
            add(slider, CC.xy(3, 1));
            add(lowValue, CC.xy(5, 1));
        }
        // Fills the fields once at startup; the model listener only fires on later changes.
        try {
            lowValue.setText(formatter.format(slider.getLowValue()) + "");
            highValue.setText(formatter.format(slider.getHighValue()) + "");
        } catch (Exception ignore) {
        }
    }

    public void setLowValue(int value) {
        slider.setLowValue(value);
    }

    public void setHighValue(int value) {
        slider.setHighValue(value);
    }

    public void setLowValue(double value) {
        slider.setLowValue(value);
    }

    public void setHighValue(double value) {
        slider.setHighValue(value);
    }

    public double getMinValue() {
        return slider.getMinimum();
    }

    public double getMaxValue() {
        return slider.getMaximum();
    }

    public double getLowValue() {
        return slider.getLowValue();
    }

    public double getHighValue() {
        return slider.getHighValue();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Runs on every model change, including ones that setValues causes, so the fields are
        // reformatted with two decimals after a commit.
        highValue.setText(formatter.format(slider.getHighValue()) + "");
        lowValue.setText(formatter.format(slider.getLowValue()) + "");
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Only Enter commits; other keys just edit the text until focus leaves.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            setValues();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {

    }

    /**
     * High and low are handled in separate try blocks, so a bad high value does not stop a good
     * low value from being applied.
     */
    private final void setValues() {
        String highText = highValue.getText();
        String lowText = lowValue.getText();

        try {
            Double d1 = Double.parseDouble(highText);
            // Only the upper bound is checked for the high value; with maximum 100, typing "150"
            // throws, lands in the catch and restores the current high value.
            if (d1 > slider.getMaximum()) {
                throw new Exception("Out of Bounds");
            }
            slider.setHighValue(d1);
        } catch (Exception ignore) {
            Double d1 = slider.getHighValue();
            // The restored text comes from Double's string form, not the two-decimal formatter.
            highValue.setText(d1 + "");
        }

        try {
            Double d1 = Double.parseDouble(lowText);
            // Only the lower bound is checked for the low value.
            if (d1 < slider.getMinimum()) {
                throw new Exception("Out of Bounds");
            }
            slider.setLowValue(d1);
        } catch (Exception ignore) {
            Double d1 = slider.getLowValue();
            lowValue.setText(d1 + "");
        }

    }

    @Override
    public void focusGained(FocusEvent e) {

    }

    @Override
    public void focusLost(FocusEvent e) {
        // Leaving either field commits both, like Enter.
        setValues();
    }
}
