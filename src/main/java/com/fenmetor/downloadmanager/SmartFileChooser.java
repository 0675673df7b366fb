/*
 * Extends the Swing file chooser with searches over its own component tree, matching buttons and
 * labels by their text. With these, callers can fetch a button, fetch the panel holding it, or
 * hide an enclosing container. On construction it finds the button whose tooltip is "Desktop",
 * gives it a localized tooltip and routes its clicks to actionPerformed, which points the chooser
 * at the default directory. The searches walk the tree depth-first, starting from the chooser
 * itself.
 */
package com.fenmetor.downloadmanager;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SmartFileChooser extends JFileChooser implements ActionListener {

    /**
     * The superclass constructor builds the chooser's UI, so the component tree already exists
     * when localizeHomeButton runs.
     */
    public SmartFileChooser(final String path) {
        super(path);
        localizeHomeButton(this);
    }

    public AbstractButton getButton(String name) {
        return enumerate(name, this);
    }

    /**
     * Depth-first search returning the first button whose text equals the given text exactly.
     * Non-button containers are descended into; buttons are not. A null container fails the
     * instanceof check and yields null.
     */
    private final AbstractButton enumerate(String text, Container comp)
    {
        if (!(comp instanceof Container))
            return null;

        AbstractButton button;
        int cCount = comp.getComponentCount();
        Component child = null;
        for (int n = 0; n < cCount; n++) {
            child = comp.getComponent(n);
            if (child instanceof AbstractButton) {
                button = (AbstractButton) child;
                if (button.getText() != null && button.getText().equals(text))
                    return button;
            } else if (child instanceof Container) {
                button = enumerate(text, (Container) child);
                if (button != null)
                    return button;
            }
        }
        return null;
    }

    /**
     * Same search as enumerate, but returns the matched button's parent; the cast throws
     * ClassCastException if that parent is not a JPanel.
     */
    public JPanel getPanel(String text, Container comp)
    {
        if (!(comp instanceof Container))
            return null;

        AbstractButton button;
        int cCount = comp.getComponentCount();
        Component child = null;
        for (int n = 0; n < cCount; n++) {
            child = comp.getComponent(n);
            if (child instanceof AbstractButton) {
                button = (AbstractButton) child;
                if (button.getText() != null && button.getText().equals(text))
                    return (JPanel) button.getParent();
            } else if (child instanceof Container) {
                JPanel pan = getPanel(text, (Container) child);
                if (pan != null)
                    return pan;
            }
        }
        return null;
    }

    public void hideContainerOf(String name) {
        hidePanel(0, name, this);
    }

    /**
     * degree counts levels above the container holding the match: 0 hides that container, 1 hides
     * its parent, and so on.
     */
    public void hideContainerOf(int degree, String name) {
        hidePanel(degree, name, this);
    }

    private final void localizeHomeButton(Container comp)
    {
        if (!(comp instanceof Container))
            return;

        AbstractButton button;
        int cCount = comp.getComponentCount();
        Component child = null;
        for (int n = 0; n < cCount; n++) {
            child = comp.getComponent(n);
            if (child instanceof AbstractButton) {
                button = (AbstractButton) child;
                if (button.getToolTipText() != null && button.getToolTipText().equals("Desktop")) {
                    button.setToolTipText(Language.getString("DM_MY_DOCUMENTS"));
                    // Drops the first registered listener and adds this chooser, so a click now
                    // runs actionPerformed.
                    button.removeActionListener(button.getActionListeners()[0]);
                    button.addActionListener(this);
                    // This return leaves only the current recursion level; outer levels keep
                    // scanning their remaining children.
                    return;
                }
            } else if (child instanceof Container) {
                localizeHomeButton((Container) child);
            }
        }
    }

    /**
     * A match may be a button or a label. Labels are tested before the general Container branch,
     * so their children are never searched. After a nested match the caller keeps scanning, so
     * more than one match can be hidden.
     */
    private final void hidePanel(int degree, String text, Container comp) {
        if (!(comp instanceof Container))
            return;

        AbstractButton button;
        int cCount = comp.getComponentCount();
        Component child = null;
        for (int n = 0; n < cCount; n++) {
            child = comp.getComponent(n);
            if (child instanceof AbstractButton) {
                button = (AbstractButton) child;
                if (button.getText() != null && button.getText().equals(text)) {
                    hideObject(degree, comp);
                    return;
                }
            } else if (child instanceof JLabel) {
                JLabel jLabel = (JLabel) child;
                if (jLabel.getText() != null && jLabel.getText().equals(text)) {
                    hideObject(degree, comp);
                    return;
                }

            } else if (child instanceof Container) {
                hidePanel(degree, text, (Container) child);
            }
        }
    }

    private final void hideObject(int degree, Component comp) {
        Component parent = comp;
        try {
            for (int i = 0; i < degree; i++) {
                // Walking past the top of the hierarchy makes parent null; the resulting exception
                // is caught and logged, and nothing is hidden.
                parent = parent.getParent();
            }
            parent.setVisible(false);
        } catch (Exception e) {
            DFNLogger.error(SmartFileChooser.class, "", e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing null makes JFileChooser switch to the user's default directory.
        setCurrentDirectory(null);
    }

}
