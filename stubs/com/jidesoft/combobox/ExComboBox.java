/*
 * Part of the JIDE combo box stand-ins: a JComboBox whose drop-down shows a PopupPanel (made by
 * createPopupComponent) in place of the item list. Values set by code change the selection
 * quietly; an action event is fired only when the user commits a value in the pop-up.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class ExComboBox extends JComboBox {
    private PopupPanel _popupPanel;
    private boolean _quiet;
    private boolean _stretchToFit;
    private JPopupMenu _ownPopup;

    protected ExComboBox(ComboBoxModel model) {
        super(model);
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                installPopupPanel();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                popupHiding(getPopupPanel());
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** Makes the panel the drop-down shows. */
    public abstract PopupPanel createPopupComponent();

    PopupPanel getPopupPanel() {
        if (_popupPanel == null) {
            _popupPanel = createPopupComponent();
            _popupPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    popupItemChanged(e, _popupPanel);
                }
            });
        }
        return _popupPanel;
    }

    /** Called before the pop-up shows, to put the current value into the panel. */
    void popupShowing(PopupPanel panel) {
    }

    /** Called when the pop-up closes. */
    void popupHiding(PopupPanel panel) {
    }

    /** Called when the panel's selected object changes. */
    void popupItemChanged(ItemEvent e, PopupPanel panel) {
    }

    /** A wider drop-down than the combo keeps its own width; stretchToFit makes it at least as wide as the combo. */
    public void setStretchToFit(boolean stretchToFit) {
        _stretchToFit = stretchToFit;
    }

    private void installPopupPanel() {
        PopupPanel panel = getPopupPanel();
        popupShowing(panel);
        panel.setPreferredSize(null);
        Dimension size = panel.getPreferredSize();
        if (_stretchToFit) {
            size.width = Math.max(size.width, getWidth());
        }
        panel.setPreferredSize(size);
        Object popup = getUI() == null ? null : getUI().getAccessibleChild(this, 0);
        if (popup instanceof JPopupMenu) {
            JPopupMenu menu = (JPopupMenu) popup;
            if (menu.getComponentCount() != 1 || menu.getComponent(0) != panel) {
                menu.removeAll();
                menu.add(panel);
            }
        } else {
            // A look and feel without a list pop-up: show the panel in a pop-up of our own.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    hidePopup();
                    if (_ownPopup == null) {
                        _ownPopup = new JPopupMenu();
                    }
                    _ownPopup.removeAll();
                    _ownPopup.add(getPopupPanel());
                    _ownPopup.show(ExComboBox.this, 0, getHeight());
                }
            });
        }
    }

    /**
     * A combo that is not on screen yet has nowhere to show the drop-down: opening it only makes the panel
     * and puts the value in (callers open and close it before their window shows, to have the panel built).
     */
    public void setPopupVisible(boolean visible) {
        if (visible && !isShowing()) {
            popupShowing(getPopupPanel());
            return;
        }
        super.setPopupVisible(visible);
    }

    /** Closes the pop-up, whichever kind shows the panel. */
    void closePopup() {
        hidePopup();
        if (_ownPopup != null) {
            _ownPopup.setVisible(false);
        }
    }

    /** Runs a change of the selection without firing action events. */
    void changeQuietly(Runnable change) {
        boolean quiet = _quiet;
        _quiet = true;
        try {
            change.run();
        } finally {
            _quiet = quiet;
        }
    }

    /** Tells the action listeners that the user committed a value. */
    void fireCommitted() {
        super.fireActionEvent();
    }

    protected void fireActionEvent() {
        if (!_quiet) {
            super.fireActionEvent();
        }
    }
}
