package com.fenmetor.pro.core.menus;

/**
 * represents a menu
 */
public interface MenuMarker {
}
