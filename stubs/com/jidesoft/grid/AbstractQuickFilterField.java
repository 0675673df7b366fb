/*
 * Part of the JIDE quick filter stand-ins (table, list and tree): a search box made of a label, a
 * text field that shows a hint while empty, and a button that clears the text. Every change of
 * the text is handed to filterTextChanged.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class AbstractQuickFilterField extends JPanel {
    /** The hint shown in the empty text field; its text, font and colour are used. */
    protected JLabel _hintLabel;
    private final JLabel _label;
    private final JTextField _textField;
    private final JButton _button;

    protected AbstractQuickFilterField() {
        super(new BorderLayout(2, 0));
        _hintLabel = new JLabel();
        _hintLabel.setForeground(Color.GRAY);
        _label = new JLabel();
        _textField = new JTextField() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                String hint = _hintLabel.getText();
                if (getText().isEmpty() && !hasFocus() && hint != null && !hint.isEmpty()) {
                    Insets insets = getInsets();
                    g.setColor(_hintLabel.getForeground());
                    g.setFont(_hintLabel.getFont() != null ? _hintLabel.getFont() : getFont());
                    int y = (getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
                    int width = g.getFontMetrics().stringWidth(hint);
                    int x = getComponentOrientation().isLeftToRight() ? insets.left
                            : getWidth() - insets.right - width;
                    g.drawString(hint, x, y);
                }
            }
        };
        _textField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                _textField.repaint();
            }

            public void focusLost(FocusEvent e) {
                _textField.repaint();
            }
        });
        _textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filterTextChanged(getText());
            }

            public void removeUpdate(DocumentEvent e) {
                filterTextChanged(getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        _button = new JButton("\u00d7");
        _button.setMargin(new Insets(0, 2, 0, 2));
        _button.setFocusable(false);
        _button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setText("");
            }
        });
        add(_label, BorderLayout.LINE_START);
        add(_textField, BorderLayout.CENTER);
        add(_button, BorderLayout.LINE_END);
    }

    /** Called on every change of the search text. */
    protected abstract void filterTextChanged(String text);

    public JTextField getTextField() {
        return _textField;
    }

    public JButton getButton() {
        return _button;
    }

    public JLabel getLabel() {
        return _label;
    }

    public String getText() {
        return _textField.getText();
    }

    public void setText(String text) {
        _textField.setText(text);
    }

    public void setHintText(String hintText) {
        _hintLabel.setText(hintText);
        _textField.repaint();
    }

    public void setIcon(Icon icon) {
        _label.setIcon(icon);
    }

    /** The tool tip the text field shows, telling what the search looks in. */
    public void setSearchingText(String searchingText) {
        _textField.setToolTipText(searchingText);
    }
}
