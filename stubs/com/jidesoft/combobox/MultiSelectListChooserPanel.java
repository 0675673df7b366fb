/*
 * Stand-in for the JIDE MultiSelectListChooserPanel: the drop-down of a multi-select list combo,
 * a list of the combo's items in which several can be selected, with OK and Cancel buttons (made
 * by createButtonPanel) that run the given actions and close the drop-down.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MultiSelectListChooserPanel extends PopupPanel {
    private final Action _okAction;
    private final Action _cancelAction;
    private final JList _list;
    private boolean _hasButtons;

    public MultiSelectListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context, Action okAction,
                                       Action cancelAction) {
        setLayout(new BorderLayout());
        _okAction = okAction;
        _cancelAction = cancelAction;
        _list = createList(model);
        setupList(_list);
        JScrollPane scroll = new JScrollPane(_list);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        add(scroll, BorderLayout.CENTER);
        Component buttons = createButtonPanel(SwingConstants.RIGHT);
        if (buttons != null) {
            add(buttons, BorderLayout.SOUTH);
            _hasButtons = true;
        }
    }

    /** Makes the list of items. */
    JList createList(ListModel model) {
        JList list = new JList(model);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return list;
    }

    /** Lets subclasses set the list up (renderer, rows) once it is made. */
    protected void setupList(JList list) {
    }

    /** The row of OK and Cancel buttons; null for none. */
    protected Component createButtonPanel(int alignment) {
        ButtonPanel panel = new ButtonPanel(alignment);
        panel.addButton(new JButton(closing(_okAction, "OK")), ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(new JButton(closing(_cancelAction, "Cancel")), ButtonPanel.CANCEL_BUTTON);
        return panel;
    }

    private Action closing(final Action action, String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                if (action != null) {
                    action.actionPerformed(e);
                }
                JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, MultiSelectListChooserPanel.this);
                if (popup != null) {
                    if (popup.getInvoker() instanceof JComboBox) {
                        ((JComboBox) popup.getInvoker()).hidePopup();
                    } else {
                        popup.setVisible(false);
                    }
                }
            }
        };
    }

    /** The drop-down cannot be resized by the user in this stand-in. */
    public void setResizable(boolean resizable) {
    }

    boolean hasButtons() {
        return _hasButtons;
    }

    JList getList() {
        return _list;
    }

    /** Marks these objects as the selected ones in the list. */
    public void updateListSelection(Object[] selected) {
        _list.clearSelection();
        ListModel model = _list.getModel();
        for (Object object : selected == null ? new Object[0] : selected) {
            for (int i = 0; i < model.getSize(); i++) {
                if (object != null && object.equals(model.getElementAt(i))) {
                    _list.addSelectionInterval(i, i);
                }
            }
        }
    }

    /** The objects selected in the list. */
    Object[] getSelectedValues() {
        return _list.getSelectedValues();
    }
}
