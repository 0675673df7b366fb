/*
 * Stand-in for the JTattoo border factory (com.jtattoo.border.JTBorderFactory), which the served
 * JTattoo does not have: a titled border drawn with the current look and feel's titled-border
 * line, font and colour.
 */
package com.jtattoo.border;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class JTBorderFactory {

    private JTBorderFactory() {
    }

    public static Border createTitleBorder(String title) {
        return BorderFactory.createTitledBorder(title);
    }
}
