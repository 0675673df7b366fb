/*
 * Stand-in for the JIDE DateComboBox: a date field (text in the set DateFormat) with a button that
 * drops down a date chooser (createPopupComponent) following the DateModel's min/max dates and
 * filters. Typed text is parsed on Enter or when focus leaves; text that does not parse, or gives a
 * day the model does not offer while invalid values are not allowed, is put back. Every change of
 * the date fires item events (DESELECTED old, SELECTED new); a date the user picks or types also
 * fires an action event.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class DateComboBox extends JPanel implements ItemSelectable {
    private DateModel _dateModel;
    private Calendar _calendar;
    private DateFormat _format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private boolean _editable = true;
    private boolean _invalidValueAllowed;
    private boolean _showTodayButton = true;
    private boolean _showNoneButton = true;
    private boolean _showOKButton;
    private final DateEditorComponent _editor = new DateEditorComponent();
    private final JButton _button = new JButton(new ArrowIcon());
    private PopupPanel _popupPanel;
    private final JPopupMenu _popup = new JPopupMenu();

    /** The text part of the combo. */
    public static class DateEditorComponent extends JPanel {
        final JTextField _field = new JTextField();

        public DateEditorComponent() {
            super(new BorderLayout());
            add(_field, BorderLayout.CENTER);
        }
    }

    public DateComboBox() {
        this(new DefaultDateModel());
    }

    public DateComboBox(DateModel dateModel) {
        super(new BorderLayout());
        _dateModel = dateModel;
        add(_editor, BorderLayout.CENTER);
        add(_button, BorderLayout.LINE_END);
        _button.setFocusable(false);
        _button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                togglePopup();
            }
        });
        _editor._field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitText();
            }
        });
        _editor._field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (_editable) {
                    commitText();
                }
            }
        });
        _editor._field.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!_editable && isEnabled()) {
                    togglePopup();
                }
            }
        });
    }

    // ---- the pop-up ----

    /** Makes the pop-up: a date chooser over this combo's date model with its buttons. */
    public PopupPanel createPopupComponent() {
        DateChooserPanel panel = new DateChooserPanel(_dateModel);
        panel.setShowTodayButton(_showTodayButton);
        panel.setShowNoneButton(_showNoneButton);
        panel.setShowOKButton(_showOKButton);
        return panel;
    }

    public PopupPanel getPopupPanel() {
        if (_popupPanel == null) {
            _popupPanel = createPopupComponent();
            if (_popupPanel instanceof DateChooserPanel) {
                DateChooserPanel chooser = (DateChooserPanel) _popupPanel;
                if (chooser.getDateModel() == null) {
                    chooser.setDateModel(_dateModel);
                }
            }
            _popupPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    Object selected = _popupPanel.getSelectedObject();
                    if (e.getStateChange() == ItemEvent.SELECTED || selected == null) {
                        _popup.setVisible(false);
                        setCalendar(selected instanceof Calendar ? (Calendar) selected : null);
                        fireActionPerformed();
                    }
                }
            });
            _popup.add(_popupPanel);
        }
        return _popupPanel;
    }

    private void togglePopup() {
        if (_popup.isVisible()) {
            _popup.setVisible(false);
            return;
        }
        PopupPanel panel = getPopupPanel();
        if (panel instanceof DateChooserPanel) {
            ((DateChooserPanel) panel).showDate(_calendar);
        }
        _popup.show(this, 0, getHeight());
    }

    // ---- the value ----

    public Date getDate() {
        return _calendar == null ? null : _calendar.getTime();
    }

    public void setDate(Date date) {
        if (date == null) {
            setCalendar(null);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            setCalendar(calendar);
        }
    }

    public Calendar getCalendar() {
        return _calendar == null ? null : (Calendar) _calendar.clone();
    }

    public void setCalendar(Calendar calendar) {
        Calendar old = _calendar;
        _calendar = calendar == null ? null : (Calendar) calendar.clone();
        updateText();
        boolean same = old == null ? _calendar == null : _calendar != null && old.getTime().equals(_calendar.getTime());
        if (same) {
            return;
        }
        if (old != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old.getTime(), ItemEvent.DESELECTED));
        }
        if (_calendar != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, _calendar.getTime(), ItemEvent.SELECTED));
        }
    }

    public void setDateModel(DateModel dateModel) {
        _dateModel = dateModel;
        if (_popupPanel instanceof DateChooserPanel) {
            ((DateChooserPanel) _popupPanel).setDateModel(dateModel);
        }
    }

    private void updateText() {
        _editor._field.setText(_calendar == null ? "" : _format.format(_calendar.getTime()));
    }

    /** Puts the text back to the current date, dropping what was typed. */
    public void resetEdit() {
        updateText();
    }

    private void commitText() {
        String text = _editor._field.getText().trim();
        if (text.isEmpty()) {
            if (_calendar != null) {
                setCalendar(null);
                fireActionPerformed();
            }
            return;
        }
        try {
            Date date = _format.parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (!_invalidValueAllowed && _dateModel != null && !_dateModel.isValidDate(calendar)) {
                resetEdit();
                return;
            }
            Date old = getDate();
            setCalendar(calendar);
            if (old == null || !old.equals(getDate())) {
                fireActionPerformed();
            }
        } catch (ParseException e) {
            resetEdit();
        }
    }

    // ---- settings ----

    public void setEditable(boolean editable) {
        _editable = editable;
        _editor._field.setEditable(editable);
    }

    public void setFormat(DateFormat format) {
        _format = format;
        updateText();
    }

    public void setInvalidValueAllowed(boolean allowed) {
        _invalidValueAllowed = allowed;
    }

    public void setShowTodayButton(boolean show) {
        _showTodayButton = show;
    }

    public void setShowNoneButton(boolean show) {
        _showNoneButton = show;
    }

    public void setShowOKButton(boolean show) {
        _showOKButton = show;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _editor._field.setEnabled(enabled);
        _button.setEnabled(enabled);
    }

    // ---- events ----

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    private void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public Object[] getSelectedObjects() {
        return _calendar == null ? new Object[0] : new Object[]{_calendar.getTime()};
    }

    protected void fireItemStateChanged(ItemEvent e) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }

    /** The small down arrow of the drop-down button. */
    private static class ArrowIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c.isEnabled() ? c.getForeground() : java.awt.Color.GRAY);
            g.fillPolygon(new int[]{x, x + 8, x + 4}, new int[]{y + 2, y + 2, y + 6}, 3);
        }

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 8;
        }
    }
}
