/*
 * Key filter for a text field that lets through only digit characters, and rejects even digits
 * once the field's text contains a dot.
 */
package com.fenmetor.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class MonitorPluginClosure3 extends KeyAdapter {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure3(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void keyTyped(KeyEvent event) {
        if (!Character.isDigit(event.getKeyChar())) {
            // Consuming the typed event keeps the character out of the field.
            event.consume();
        } else {
            String text = ((JTextField) event.getSource()).getText();
            if (text.contains(".")) {
                event.consume();
            }

        }
    }
}
