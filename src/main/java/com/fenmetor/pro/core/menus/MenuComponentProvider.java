package com.fenmetor.pro.core.menus;

import javax.swing.JComponent;

/**
 * provides a menu component
 */
public interface MenuComponentProvider {

    public JComponent getComponent();

}
