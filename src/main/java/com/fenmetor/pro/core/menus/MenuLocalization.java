package com.fenmetor.pro.core.menus;

/**
 * can be used to provide localized menus
 */
public interface MenuLocalization {

    public String getLanguageID();
    public int getMenuLocation();

}
