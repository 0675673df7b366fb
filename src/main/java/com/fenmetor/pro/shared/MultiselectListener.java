/*
 * Callbacks fired after a multiselect chooser's OK or cancel action runs.
 */
package com.fenmetor.pro.shared;

public interface MultiselectListener {
    void okActionPerform();
    void cancelActionPerform();
}
