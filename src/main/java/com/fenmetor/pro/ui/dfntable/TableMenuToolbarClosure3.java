/*
 * Thread that adds to a shared list the installed font family names that can render the current
 * language's sample string.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Language;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

class TableMenuToolbarClosure3 extends Thread {
    final TableMenuToolbar toolbar;

    final Vector comboList;

    TableMenuToolbarClosure3(TableMenuToolbar tableMenuToolbar, Vector comboList) {
        this.toolbar = tableMenuToolbar;
        this.comboList = comboList;
    }

    public void run() {
        try {
            // The LANG string is the sample text that each font must display in full.
            String string = Language.getString("LANG");
            String[] strings = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            // keep only the fonts able to display the current language
            for (int i = 0; i < strings.length; i++) {
                // canDisplayUpTo returns -1 only when every character of the string can be drawn.
                if (new Font(strings[i], Font.PLAIN, 12).canDisplayUpTo(string) == -1) {
                    comboList.add(strings[i]);
                }
            }
            // Drops element 0, which is the first accepted font only if the list started empty; on
            // an empty list the exception is swallowed below.
            comboList.remove(0);
        } catch (Exception exception) {
        }
    }
}
