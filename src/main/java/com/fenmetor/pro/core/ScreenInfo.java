/*
 * Captures the default screen size once, when the class loads, and serves it as width, height and
 * Dimension.
 */
package com.fenmetor.pro.core;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * This class provide some basic details of screen
 */
public class ScreenInfo {

    private static int screenWidth;
    private static int screenHeight;
    /**
     * Static initializers run in textual order, so this is set before the static block below reads
     * it.
     */
    private static Dimension    screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
    static {
        screenWidth     = screenSize.width;
        screenHeight    = screenSize.height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static Dimension getScreenSize() {
        return screenSize;
    }
}
