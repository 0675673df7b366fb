package com.fenmetor.pro.ui;

/**
 * A view shown in a screen tab that can be saved into the workspace; the tab layout widens the
 * title of a saved view.
 */
public interface SavableView {

    /**
     * True once the view has been stored in the workspace.
     */
    public boolean isSaved();
}
