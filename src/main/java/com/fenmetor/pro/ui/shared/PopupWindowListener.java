/*
 * Callback pair for a popup window being shown and being hidden.
 */
package com.fenmetor.pro.ui.shared;

public interface PopupWindowListener {

    public void showing();

    public void hidden();
}
