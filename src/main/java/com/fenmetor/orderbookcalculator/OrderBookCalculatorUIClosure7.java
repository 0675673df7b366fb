/*
 * Key filter for numeric input fields: typed characters other than digits are consumed, so the
 * receiving component never inserts them.
 */
package com.fenmetor.orderbookcalculator;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class OrderBookCalculatorUIClosure7 implements KeyListener {
    private final OrderBookCalculatorUI ui;

    OrderBookCalculatorUIClosure7(OrderBookCalculatorUI ui) {
        this.ui = ui;
    }

    // Lets only digits through; any other typed character is consumed
    @Override
    public void keyTyped(KeyEvent e) {
        try {
            // A lone '-' or '.' also fails to parse, so signs and decimal points are blocked too.
            Long.parseLong(String.valueOf(e.getKeyChar()));
        } catch (NumberFormatException ex) {
            e.consume();
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
