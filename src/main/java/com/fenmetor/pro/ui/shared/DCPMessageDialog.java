/*
 * Dialog that shows a message with the question icon above a centred row of buttons, one per
 * option. Pressing a button records that option's index in result and disposes the dialog.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.GUISettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Message dialog with one button per option. getResult gives the index of the option pressed, or -1
 * when the dialog was closed without choosing.
 */
public class DCPMessageDialog extends JDialog {

    /**
     * Stays -1 when the window is closed without any button being pressed.
     */
    private int result = -1;

    public DCPMessageDialog(String title, boolean modal, String message, Object[] options, Frame parent) {
        super(parent, title, modal);
        // Wrapped in html tags so that any markup in the message is rendered by the label.
        JLabel messageLabel = new JLabel("<html>" + message + "</html>", UIManager.getIcon("OptionPane.questionIcon"), JLabel.LEADING);
        messageLabel.setIconTextGap(10);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        for (int i = 0; i < options.length; i++) {
            // A final copy of i for the listener; options {Yes, No} give results 0 and 1.
            final int index = i;
            JButton button = new JButton(String.valueOf(options[i]));
            button.addActionListener(e -> {
                result = index;
                dispose();
            });
            buttons.add(button);
        }

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));
        content.add(messageLabel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        GUISettings.applyOrientation(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * For a modal dialog, read this after setVisible(true) returns; before the dialog closes it is
     * still -1.
     */
    public int getResult() {
        return result;
    }
}
