package com.fenmetor.pro.shared;

import com.jidesoft.plaf.LookAndFeelFactory;

/**
 * Adds the UI defaults of the JIDE components to the current look and feel. Needed again after
 * each change of the look and feel.
 */
public class JideInit {

    public static void init() {
        LookAndFeelFactory.installJideExtension();
    }
}
