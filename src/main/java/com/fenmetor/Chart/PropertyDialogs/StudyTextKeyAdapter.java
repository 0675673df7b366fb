/*
 * Copies the whole text area into the text holder after every key release, so deletions reach it
 * as well as new characters.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.TextFontHolder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

final class StudyTextKeyAdapter extends KeyAdapter {
    final TextFontHolder textObject;
    final JTextArea textArea;

    StudyTextKeyAdapter(TextFontHolder textObject, JTextArea textArea) {
        this.textObject = textObject;
        this.textArea = textArea;
    }

    public void keyReleased(KeyEvent event) {
        this.textObject.setText(this.textArea.getText());
    }
}
