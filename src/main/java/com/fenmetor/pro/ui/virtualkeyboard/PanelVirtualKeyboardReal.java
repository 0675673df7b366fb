package com.fenmetor.pro.ui.virtualkeyboard;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * On-screen keyboard that types into a text field (for passwords, so no key logger sees the
 * keys). It has an English and an Arabic layout, Shift (one key) and Caps Lock, and keys to edit
 * the field: backspace, delete, clear, space, caret left and right, home and end. Enter and Close
 * close the window that holds the keyboard.
 */
public class PanelVirtualKeyboardReal extends JPanel {

    /**
     * Each character is one key, and every layout needs the same row lengths as ENGLISH (12, 12,
     * 12, 10), since updateKeyLabels fills characterKeys in this order.
     */
    private static final String[] ENGLISH = {
            "1234567890-=",
            "qwertyuiop[]",
            "asdfghjkl;'\\",
            "zxcvbnm,./"};
    private static final String[] ENGLISH_SHIFTED = {
            "!@#$%^&*()_+",
            "QWERTYUIOP{}",
            "ASDFGHJKL:\"|",
            "ZXCVBNM<>?"};
    private static final String[] ARABIC = {
            "1234567890-=",
            "\u0636\u0635\u062B\u0642\u0641\u063A\u0639\u0647\u062E\u062D\u062C\u062F",
            "\u0634\u0633\u064A\u0628\u0644\u0627\u062A\u0646\u0645\u0643\u0637\\",
            "\u0626\u0621\u0624\u0631\u0649\u0629\u0648\u0632\u0638/"};
    /** Shift on the Arabic layout gives the signs above the digits; the letters stay. */
    private static final String[] ARABIC_SHIFTED = {ENGLISH_SHIFTED[0], ARABIC[1], ARABIC[2], ARABIC[3]};

    private final JTextComponent target;
    private final List<JButton> characterKeys = new ArrayList<JButton>();
    private final JPanel keyRows = new JPanel(new GridLayout(ENGLISH.length, 1, 0, 2));
    /**
     * After any change to these flags updateKeyLabels must run, so the labels, and with them the
     * typed text, match the state.
     */
    private boolean arabic;
    private boolean shift;
    private boolean capsLock;

    public PanelVirtualKeyboardReal(JTextComponent target) {
        super(new BorderLayout(0, 4));
        this.target = target;
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        buildKeys();
        add(keyRows, BorderLayout.CENTER);
        add(buildControlKeys(), BorderLayout.SOUTH);
        addMouseListener(new PanelVirtualKeyboardRealClosure55(this));
        updateKeyLabels();
    }

    private final void buildKeys() {
        for (String row : ENGLISH) {
            // Every row has as many cells as the first row, so keys keep one width; the 10-key
            // bottom row gets 2 hidden buttons.
            JPanel rowPanel = new JPanel(new GridLayout(1, ENGLISH[0].length(), 2, 0));
            for (int i = 0; i < ENGLISH[0].length(); i++) {
                JButton key = new JButton();
                // Keys never take the focus, so the field keeps its caret and selection.
                key.setFocusable(false);
                key.setMargin(new Insets(2, 2, 2, 2));
                if (i < row.length()) {
                    // The typed text is read from the key's label, so changing the labels is what
                    // switches layout and case.
                    key.addActionListener(e -> type(((JButton) e.getSource()).getText()));
                    // Only visible keys are listed: 46 in all, in row order.
                    characterKeys.add(key);
                } else {
                    key.setVisible(false);
                }
                rowPanel.add(key);
            }
            keyRows.add(rowPanel);
        }
    }

    private final JPanel buildControlKeys() {
        // 2 rows of 7 hold the 14 keys; with the rows fixed, GridLayout adds columns if more keys
        // are added.
        JPanel controls = new JPanel(new GridLayout(2, 7, 2, 2));
        controls.add(controlKey("\u2190 Bksp", new PanelVirtualKeyboardRealClosure5(this)));
        controls.add(controlKey("Del", new PanelVirtualKeyboardRealClosure58(this)));
        controls.add(controlKey("Clear", new PanelVirtualKeyboardRealClosure6(this)));
        controls.add(controlKey("Shift", new PanelVirtualKeyboardRealClosure7(this)));
        controls.add(controlKey("Caps", new PanelVirtualKeyboardRealClosure8(this)));
        controls.add(controlKey("EN", new PanelVirtualKeyboardRealClosure50(this)));
        controls.add(controlKey("\u0639", new PanelVirtualKeyboardRealClosure51(this)));
        controls.add(controlKey("\u25C4", new PanelVirtualKeyboardRealClosure52(this)));
        controls.add(controlKey("\u25BA", new PanelVirtualKeyboardRealClosure53(this)));
        controls.add(controlKey("Home", new PanelVirtualKeyboardRealClosure54(this)));
        controls.add(controlKey("End", new PanelVirtualKeyboardRealClosure57(this)));
        controls.add(controlKey("Space", new PanelVirtualKeyboardRealClosure9(this)));
        controls.add(controlKey("Enter", new PanelVirtualKeyboardRealClosure49(this)));
        controls.add(controlKey("Close", new PanelVirtualKeyboardRealClosure56(this)));
        return controls;
    }

    private static JButton controlKey(String text, ActionListener listener) {
        JButton key = new JButton(text);
        key.setFocusable(false);
        key.setMargin(new Insets(2, 2, 2, 2));
        key.addActionListener(listener);
        return key;
    }

    /**
     * Arabic locales get the Arabic layout, any other the English one.
     */
    void setLayoutLocale(Locale locale) {
        // Only the language is checked; a null locale gives English.
        arabic = locale != null && "ar".equals(locale.getLanguage());
        updateKeyLabels();
    }

    private final void updateKeyLabels() {
        // Shift and Caps Lock cancel out: either alone gives upper case, both give lower case.
        boolean upper = shift ^ capsLock;
        // The Arabic layout ignores Caps Lock; Shift changes only its top row.
        String[] rows = arabic ? (shift ? ARABIC_SHIFTED : ARABIC) : (upper ? ENGLISH_SHIFTED : ENGLISH);
        if (!arabic && capsLock && !shift) {
            // Caps Lock alone changes the letters only, not the digits and signs.
            rows = new String[ENGLISH.length];
            for (int r = 0; r < ENGLISH.length; r++) {
                // Locale.ENGLISH keeps the case mapping independent of the default locale.
                rows[r] = ENGLISH[r].toUpperCase(Locale.ENGLISH);
            }
        }
        int index = 0;
        for (String row : rows) {
            for (int i = 0; i < row.length(); i++) {
                // Relies on each row having the length of its ENGLISH row, so that every key gets
                // a label and the index stays inside the list.
                characterKeys.get(index++).setText(String.valueOf(row.charAt(i)));
            }
        }
        keyRows.setComponentOrientation(arabic ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
        keyRows.revalidate();
    }

    private final void type(String text) {
        // Replaces any selection, so typing over selected text overwrites it.
        target.replaceSelection(text);
        // Shift lasts for one character; Caps Lock stays until pressed again.
        if (shift) {
            shift = false;
            updateKeyLabels();
        }
    }

    private final void closeWindow() {
        // Disposes whatever window holds the panel; nothing happens when it is in none.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.dispose();
        }
    }

    /** Backspace: removes the selection or the character before the caret. */
    void button5ActionPerformed(ActionEvent event) {
        // With a selection, backspace only removes the selection.
        if (target.getSelectionStart() != target.getSelectionEnd()) {
            target.replaceSelection("");
        } else if (target.getCaretPosition() > 0) {
            target.select(target.getCaretPosition() - 1, target.getCaretPosition());
            target.replaceSelection("");
        }
    }

    /** Clear: empties the field. */
    void button6ActionPerformed(ActionEvent event) {
        target.setText("");
    }

    /** Shift: the next character is typed shifted. */
    void button7ActionPerformed(ActionEvent event) {
        // Pressing Shift again cancels it before any key is typed.
        shift = !shift;
        updateKeyLabels();
    }

    /** Caps Lock: letters stay upper case until pressed again. */
    void button8ActionPerformed(ActionEvent event) {
        capsLock = !capsLock;
        updateKeyLabels();
    }

    /** Space. */
    void button9ActionPerformed(ActionEvent event) {
        type(" ");
    }

    /** Enter: done typing, closes the keyboard and gives the field the focus back. */
    void button49ActionPerformed(ActionEvent event) {
        closeWindow();
        // Asked after the keyboard window is disposed, so the request goes to the field's own
        // window.
        target.requestFocusInWindow();
    }

    /** English layout. */
    void button50ActionPerformed(ActionEvent event) {
        setLayoutLocale(Locale.ENGLISH);
    }

    /** Arabic layout. */
    void button51ActionPerformed(ActionEvent event) {
        setLayoutLocale(new Locale("ar"));
    }

    /** Caret one character left. */
    void button52ActionPerformed(ActionEvent event) {
        // Clamped to 0, since setCaretPosition rejects a position outside the document.
        target.setCaretPosition(Math.max(0, target.getCaretPosition() - 1));
    }

    /** Caret one character right. */
    void button53ActionPerformed(ActionEvent event) {
        // Clamped to the document length for the same reason.
        target.setCaretPosition(Math.min(target.getDocument().getLength(), target.getCaretPosition() + 1));
    }

    /** Caret to the start. */
    void button54ActionPerformed(ActionEvent event) {
        target.setCaretPosition(0);
    }

    /** Caret to the end. */
    void button57ActionPerformed(ActionEvent event) {
        target.setCaretPosition(target.getDocument().getLength());
    }

    /** Delete: removes the selection or the character after the caret. */
    void button58ActionPerformed(ActionEvent event) {
        // With a selection, delete only removes the selection.
        if (target.getSelectionStart() != target.getSelectionEnd()) {
            target.replaceSelection("");
        } else if (target.getCaretPosition() < target.getDocument().getLength()) {
            target.select(target.getCaretPosition(), target.getCaretPosition() + 1);
            target.replaceSelection("");
        }
    }

    /** A click between the keys shows the caret in the field again. */
    void panelMouseClicked(MouseEvent event) {
        target.getCaret().setVisible(true);
    }

    /** Close: closes the keyboard without touching the field. */
    void closeActionPerformed(ActionEvent event) {
        closeWindow();
    }
}
