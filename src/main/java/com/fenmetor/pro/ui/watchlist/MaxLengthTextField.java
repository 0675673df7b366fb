/*
 * A text field that rejects typed characters once its text reaches a maximum length and reports
 * the limit as a tooltip or in a modal dialog. The field registers itself as its own key listener,
 * so all limiting happens in keyTyped. The errorShown flag links two keystrokes: a rejected key
 * shows the tooltip, and the next accepted key removes it. Changes to the limit, message or mode
 * apply from the next keystroke.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

public class MaxLengthTextField extends JTextField implements KeyListener {

    private int maxLength = 16;
    private boolean toolTipErrorMessageMode = true;
    private String errorMessage = "Max length reached!";
    private boolean errorShown = false;
    
    public MaxLengthTextField(){
        super();
        addKeyListener(this);        
    }
    
    /**
     * Chains to the no-argument constructor so this form also registers the key listener.
     */
    public MaxLengthTextField(int maxLength, boolean toolTipErrorMessageMode, String errorMessage) {
        this();
        this.maxLength = maxLength;
        this.toolTipErrorMessageMode = toolTipErrorMessageMode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isToolTipErrorMessageMode() {
        return toolTipErrorMessageMode;
    }

    public void setToolTipErrorMessageMode(boolean toolTipErrorMessageMode) {
        this.toolTipErrorMessageMode = toolTipErrorMessageMode;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void keyTyped(KeyEvent ke) {
        try {
            // 8 - Backspace key
            // 127 - Delete key
            if (KeyEvent.VK_BACK_SPACE != ke.getKeyChar() && KeyEvent.VK_DELETE != ke.getKeyChar()
                    && getText() != null && getText().length() >= maxLength) {
                // Consuming the event drops the character. With maxLength 16 and 16 characters
                // present, a typed letter is discarded while Backspace and Delete still pass.
                ke.consume();
                if (toolTipErrorMessageMode) {
                    this.setToolTipText(errorMessage);
                    this.errorShown = true;
                    // A synthetic mouse move at (0, 0) makes the shared ToolTipManager show the
                    // new tooltip without the user moving the mouse.
                    ToolTipManager.sharedInstance().mouseMoved(
                            new MouseEvent(this, 0, 0, 0, 0, 0, // X-Y of the mouse for the tool tip
                                    0, false));
                } else {
                    // Show error message in dialog
                    JOptionPane.showMessageDialog(getParent(),
                            errorMessage,
                            Language.getString("ERROR"),
                            JOptionPane.CLOSED_OPTION);
                }
                // Cut the word entered to max length, if it is entered by Copy & Paste
                setText(getText().substring(0, maxLength));
            }else if (toolTipErrorMessageMode && this.errorShown){            
                // Reached only after an earlier rejection showed the tooltip; a matching synthetic
                // exit hides it.
                this.setToolTipText(null);
                ToolTipManager.sharedInstance().mouseExited(
                        new MouseEvent(this, 0, 0, 0, 0, 0, // X-Y of the mouse for the tool tip
                                0, false));
                this.errorShown = false;
            }
        } catch (HeadlessException e) {
            // JOptionPane throws HeadlessException when no display is available; it is logged
            // instead of escaping the key handler.
            DFNLogger.error(getClass(), "", e);
        }
    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }
}
