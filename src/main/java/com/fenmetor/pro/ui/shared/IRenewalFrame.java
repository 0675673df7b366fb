package com.fenmetor.pro.ui.shared;

/**
 * A window that hosts the subscription renewal screen; setStatus sizes it and builds its content.
 */
public interface IRenewalFrame {

    /**
     * Takes no arguments; the window sizes and fills itself from its own state.
     */
    void setStatus();
}
