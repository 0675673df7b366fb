/*
 * Callback for navigator state changes, optionally flagging an invisible container.
 */
package com.fenmetor.pro.ui;

public interface NavigatorStateListener {

    public void changeNavigatorState(boolean status);

    public void changeNavigatorState(boolean status, boolean insideInvisibleContainer);
}
