package com.fenmetor.pro.ui.shared;

import javax.swing.event.ChangeListener;

/**
 * same as BoundedRangeModel, but for double numbers
 *
 * @see javax.swing.BoundedRangeModel
 */
public interface DoubleBoundedRangeModel {

    /**
     * Returns the model's minimum.
     *
     * @return the model's minimum value
     * @see #setMinimum
     */
    double getMinimum();

    /**
     * Sets the model's minimum to <I>newMinimum</I>.
     *
     * @param newMinimum the model's new minimum
     * @see #getMinimum
     */
    void setMinimum(double newMinimum);

    /**
     * Returns the model's maximum.
     *
     * @return the model's maximum value
     * @see #setMaximum
     */
    double getMaximum();

    /**
     * Sets the model's maximum to <I>newMaximum</I>.
     *
     * @param newMaximum the model's new maximum
     * @see #getMaximum
     */
    void setMaximum(double newMaximum);

    /**
     * Returns the model's current value.
     *
     * @return the model's current value
     * @see #setValue
     */
    double getValue();

    /**
     * Sets the model's current value to <I>newValue</I>.
     *
     * @param newValue the model's new value
     * @see #getValue
     */
    void setValue(double newValue);

    /**
     * Sets the <code>valueIsAdjusting</code> property.
     *
     * @see #getValueIsAdjusting
     */
    void setValueIsAdjusting(boolean b);

    /**
     * Return the <code>valueIsAdjusting</code> property.
     *
     * @see #setValueIsAdjusting
     */
    boolean getValueIsAdjusting();

    /**
     * Returns the model's extent.
     *
     * @return the model's extent
     * @see #setExtent
     */

    double getExtent();

    /**
     * Sets the model's extent.
     *
     * @param newExtent the new extent value
     * @see #getExtent
     */
    void setExtent(double newExtent);

    /**
     * Sets the value, extent, minimum, maximum and adjusting state at once.
     *
     * @see #setValue
     * @see #setExtent
     * @see #setMinimum
     * @see #setMaximum
     * @see #setValueIsAdjusting
     */
    void setRangeProperties(double value, double extent, double min, double max, boolean adjusting);


    /**
     * Adds a <code>ChangeListener</code>.
     *
     * @param l the ChangeListener to add
     * @see #removeChangeListener
     */
    void addChangeListener(ChangeListener l);

    /**
     * Removes a ChangeListener.
     *
     * @param l the ChangeListener to remove
     * @see #addChangeListener
     */
    void removeChangeListener(ChangeListener l);
}
