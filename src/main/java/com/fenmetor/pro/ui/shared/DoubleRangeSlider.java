/*
 * Draws a horizontal track with two thumbs and lets the user drag either end of a numeric range.
 * Values flow from the mouse through toValue, are rounded and clamped by setLowValue or
 * setHighValue, and are stored in the inner RangeModel, whose change events repaint the slider.
 * Pressing marks the model as adjusting and releasing clears it, so listeners can tell a drag in
 * progress from its end. Painting maps the stored values back to pixels through toX.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Slider with two thumbs that selects a range of decimal numbers between a minimum and a maximum.
 * Values are rounded to the given number of decimals. The range is held in a DoubleBoundedRangeModel
 * whose value is the low end and whose extent is the width of the range.
 */
public class DoubleRangeSlider extends JComponent {

    private static final int THUMB_WIDTH = 8;
    private static final int TRACK_HEIGHT = 4;

    private final DoubleBoundedRangeModel model;
    private final int decimals;

    /**
     * Whole-number range: zero decimals, so the ends are rounded to integers.
     */
    public DoubleRangeSlider(int minimum, int maximum, int low, int high) {
        this(minimum, maximum, low, high, 0);
    }

    public DoubleRangeSlider(double minimum, double maximum, double low, double high, int decimals) {
        this.decimals = Math.max(0, decimals);
        this.model = new RangeModel();
        // The ends are rounded before the extent is taken, so the range width is exact in the
        // chosen decimals; the minimum and maximum are used as given.
        model.setRangeProperties(round(low), round(high) - round(low), minimum, maximum, false);
        // Every model change, including one made through getModel(), repaints the slider.
        model.addChangeListener(e -> repaint());
        setPreferredSize(new Dimension(100, 20));
        ThumbDragger dragger = new ThumbDragger();
        addMouseListener(dragger);
        addMouseMotionListener(dragger);
    }

    public DoubleBoundedRangeModel getModel() {
        return model;
    }

    public double getMinimum() {
        return model.getMinimum();
    }

    public double getMaximum() {
        return model.getMaximum();
    }

    public double getLowValue() {
        return model.getValue();
    }

    public double getHighValue() {
        return model.getValue() + model.getExtent();
    }

    /**
     * Moves the low end, kept between the minimum and the high end.
     */
    public void setLowValue(double low) {
        double high = getHighValue();
        double value = Math.max(model.getMinimum(), Math.min(round(low), high));
        // The extent is recomputed from the old high end, so moving the low thumb leaves the high
        // end where it was.
        model.setRangeProperties(value, high - value, model.getMinimum(), model.getMaximum(), model.getValueIsAdjusting());
    }

    /**
     * Moves the high end, kept between the low end and the maximum.
     */
    public void setHighValue(double high) {
        double low = getLowValue();
        double value = Math.min(model.getMaximum(), Math.max(round(high), low));
        // Only the extent changes, so the low end stays put.
        model.setExtent(value - low);
    }

    private double round(double value) {
        // A BigDecimal built from a double holds its exact binary value, then HALF_UP rounds it:
        // with 1 decimal, 2.25 becomes 2.3 and 7.04 becomes 7.0.
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    private int toX(double value) {
        double span = model.getMaximum() - model.getMinimum();
        // Half a thumb is left at each side so both thumbs stay fully inside: at width 108 and
        // range 0 to 10, usable is 100 and value 2.5 maps to 4 + 25 = 29.
        int usable = getWidth() - THUMB_WIDTH;
        // A zero span or a component too narrow to draw would divide by zero or go negative, so
        // every value is then drawn at the left edge.
        if (span <= 0 || usable <= 0) {
            return THUMB_WIDTH / 2;
        }
        return THUMB_WIDTH / 2 + (int) Math.round((value - model.getMinimum()) / span * usable);
    }

    private double toValue(int x) {
        int usable = getWidth() - THUMB_WIDTH;
        if (usable <= 0) {
            return model.getMinimum();
        }
        // This is the inverse of toX, with the share clamped to 0..1 so dragging past either end
        // stops at the minimum or maximum; on the slider above, x = 29 gives 0.25 of the span,
        // which is 2.5.
        double share = (double) (x - THUMB_WIDTH / 2) / usable;
        share = Math.max(0, Math.min(1, share));
        return model.getMinimum() + share * (model.getMaximum() - model.getMinimum());
    }

    protected void paintComponent(Graphics g) {
        // A copy of the graphics keeps the antialiasing hint and colours from leaking to the
        // caller's context; it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int middle = getHeight() / 2;
        Color track = UIManager.getColor("Slider.background");
        Color range = UIManager.getColor("Slider.focus");
        Color thumb = getForeground();
        g2.setColor(track != null ? track.darker() : Color.LIGHT_GRAY);
        g2.fillRect(THUMB_WIDTH / 2, middle - TRACK_HEIGHT / 2, Math.max(0, getWidth() - THUMB_WIDTH), TRACK_HEIGHT);
        int lowX = toX(getLowValue());
        int highX = toX(getHighValue());
        g2.setColor(range != null ? range : Color.BLUE);
        g2.fillRect(lowX, middle - TRACK_HEIGHT / 2, highX - lowX, TRACK_HEIGHT);
        g2.setColor(isEnabled() && thumb != null ? thumb : Color.GRAY);
        g2.fillRect(lowX - THUMB_WIDTH / 2, 2, THUMB_WIDTH, getHeight() - 4);
        g2.fillRect(highX - THUMB_WIDTH / 2, 2, THUMB_WIDTH, getHeight() - 4);
        g2.dispose();
    }

    /**
     * Drags whichever thumb is nearer to the pointer when the button goes down.
     */
    private final class ThumbDragger extends MouseAdapter {

        private boolean draggingLow;

        public void mousePressed(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            int lowDistance = Math.abs(e.getX() - toX(getLowValue()));
            int highDistance = Math.abs(e.getX() - toX(getHighValue()));
            // On a tie, as when both thumbs sit on the same spot, the low thumb is taken if the
            // pointer is left of it or the high end is already at the maximum, otherwise the high
            // thumb; thumbs stacked at the maximum can then still be pulled apart leftward.
            draggingLow = lowDistance < highDistance || (lowDistance == highDistance
                    && (e.getX() < toX(getLowValue()) || getHighValue() >= getMaximum()));
            model.setValueIsAdjusting(true);
            move(e);
        }

        public void mouseDragged(MouseEvent e) {
            if (isEnabled()) {
                move(e);
            }
        }

        public void mouseReleased(MouseEvent e) {
            // Not gated on isEnabled, so a drag always ends the adjusting state and listeners get
            // the closing change event.
            model.setValueIsAdjusting(false);
        }

        private void move(MouseEvent e) {
            double value = toValue(e.getX());
            if (draggingLow) {
                setLowValue(value);
            } else {
                setHighValue(value);
            }
        }
    }

    /**
     * Plain range model: minimum &lt;= value &lt;= value + extent &lt;= maximum.
     */
    private static final class RangeModel implements DoubleBoundedRangeModel {

        private final EventListenerList listeners = new EventListenerList();
        private double minimum;
        private double maximum;
        private double value;
        private double extent;
        private boolean adjusting;

        public double getMinimum() {
            return minimum;
        }

        public void setMinimum(double newMinimum) {
            setRangeProperties(value, extent, newMinimum, Math.max(newMinimum, maximum), adjusting);
        }

        public double getMaximum() {
            return maximum;
        }

        public void setMaximum(double newMaximum) {
            setRangeProperties(value, extent, Math.min(minimum, newMaximum), newMaximum, adjusting);
        }

        public double getValue() {
            return value;
        }

        public void setValue(double newValue) {
            setRangeProperties(newValue, extent, minimum, maximum, adjusting);
        }

        public void setValueIsAdjusting(boolean b) {
            setRangeProperties(value, extent, minimum, maximum, b);
        }

        public boolean getValueIsAdjusting() {
            return adjusting;
        }

        public double getExtent() {
            return extent;
        }

        public void setExtent(double newExtent) {
            setRangeProperties(value, newExtent, minimum, maximum, adjusting);
        }

        /**
         * Order of clamping: the maximum is raised to the minimum, the value goes into [min, max],
         * then the extent into [0, max - value]; with 0..10, value 8 and extent 5 give extent 2.
         */
        public void setRangeProperties(double newValue, double newExtent, double min, double max, boolean isAdjusting) {
            if (max < min) {
                max = min;
            }
            newValue = Math.max(min, Math.min(max, newValue));
            newExtent = Math.max(0, Math.min(max - newValue, newExtent));
            // Listeners are told only when something actually changed, so repeated identical calls
            // send no events.
            boolean changed = newValue != value || newExtent != extent || min != minimum || max != maximum || isAdjusting != adjusting;
            value = newValue;
            extent = newExtent;
            minimum = min;
            maximum = max;
            adjusting = isAdjusting;
            if (changed) {
                ChangeEvent event = new ChangeEvent(this);
                for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
                    listener.stateChanged(event);
                }
            }
        }

        public void addChangeListener(ChangeListener l) {
            listeners.add(ChangeListener.class, l);
        }

        public void removeChangeListener(ChangeListener l) {
            listeners.remove(ChangeListener.class, l);
        }
    }
}
