/*
 * Vertical JSlider over the range 10..50 that represents a consensus held as a double.
 * setActualVal keeps the exact value for the thumb label and sets the integer slider value to ten
 * times it. Painting is delegated to ConsensusSliderUI, which also reads extraWidth as the track's
 * x offset.
 */
package com.fenmetor.descriptionpage.consensus;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

public class ConsensusSlider extends JSlider {

    public static final int SLIDER_HEIGHT = 220;
    public static final int SLIDER_WIDTH = 25;
    private static final int BAND_HEIGHT = 15;
    /**
     * Static and not final, so it is shared by every slider; the UI uses it as the track's left x
     * position.
     */
    static int extraWidth = 60;

    private double actualValue;

    public ConsensusSlider() {
        super();
        configure();

    }


    private final void configure() {
        setOrientation(JSlider.VERTICAL);
        setOpaque(true);
        setBorder(null);
        setSize(ConsensusSlider.SLIDER_WIDTH + extraWidth, ConsensusSlider.SLIDER_HEIGHT);
        setMinimum(10);
        setMaximum(50);
    }


    @Override
    public void updateUI() {
        setUI(new ConsensusSliderUI(this, this));
        updateLabelUIs();
    }

    @Override
    public int getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(int n) {
        int oldValue = getValue();
        if (oldValue == n) {
            return;
        }

        final BoundedRangeModel brm = getModel();
        // Clamps to [minimum, maximum - extent]; with an extent of 0, 60 becomes 50 and 3 becomes
        // 10.
        int newValue = Math.min(Math.max(getMinimum(), n), getMaximum() - brm.getExtent());
        int newExtent = brm.getExtent();
        brm.setRangeProperties(newValue, newExtent, getMinimum(), getMaximum(), getValueIsAdjusting());
    }


    public double getActualVal() {
        return actualValue;
    }

    public void setActualVal(double actualVal) {
        this.actualValue = actualVal;
        // Truncates, so 3.47 gives 34 while actualValue keeps 3.47; a value outside 1..5 is
        // clamped by setValue.
        setValue((int) (actualVal * 10));
    }
}
