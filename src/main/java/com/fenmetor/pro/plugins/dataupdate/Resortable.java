package com.fenmetor.pro.plugins.dataupdate;

/**
 * <p>
 * This interface will represents the <b>capable of resorting</b> criteria. Method isActive() returns if <b>Resortable </b> should capture or not.
 * </p>
 */
public interface Resortable {

    /**
     * Resort at fixed Interval
     */
    public void resortTable();

    /**
     * Used to determinte if this is active and want to receive resorting
     *
     * @return true if active
     */
    public boolean isActive();

    /**
     * Invoked if any symbol is sorted on this symbol key
     *
     * @param resortCurrentSelectd whether to resort the current selection
     */
    public void doResort(boolean resortCurrentSelectd);

    /**
     * Invoked if need to determine if a table is resortable or not
     *
     * @return boolean is resortable or not
     */
    public boolean isResortable();
}
