/*
 * Accepts a text field's contents only when they parse as a whole int, logging any rejected input.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.DFNLogger;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class IntegerInputVerifier extends InputVerifier {
    final IndicatorFormatDialog dialog;
    IntegerInputVerifier(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public boolean verify(JComponent jComponent) {
        JTextField textField = (JTextField) jComponent;
        try {
            // The parsed value is discarded; the parse is only a test, so "12" and "-3" pass while
            // "1.5" or an empty field fail.
            Integer.parseInt(textField.getText());
            return true;
        } catch (NumberFormatException e) {
            DFNLogger.error(IndicatorFormatDialog.class,"NumberFormatException->verify()-",e);
            return false;
        } catch (Exception e) {
            DFNLogger.error(IndicatorFormatDialog.class,"Exception ->verify()-",e);
            return true;
        }
    }
}
