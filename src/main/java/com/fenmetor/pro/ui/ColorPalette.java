package com.fenmetor.pro.ui;

/**
 * Marker for workspace containers that take their colours from the current theme palette; the
 * desktop implements it together with Themeable.
 */
public interface ColorPalette {
}
