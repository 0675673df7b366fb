/*
 * Lists the component kinds; a DESKTOP type is detected by comparing a component's type string
 * with DESKTOP.name().
 */
package com.fenmetor.pro.ui;

public enum ComponentKind {
    DESKTOP,FLEX_SHEET,PLUGIN;
}
