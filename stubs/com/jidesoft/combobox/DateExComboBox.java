/*
 * Stand-in for the JIDE DateExComboBox: a combo box holding one date, picked from a
 * DateChooserPanel drop-down that follows the DateModel (min/max dates, filters). Picking a day
 * (or None) sets the date and fires an action event; setting the date by code does not.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DateExComboBox extends ExComboBox {
    private final DateModel _dateModel;
    private boolean _showTodayButton = true;
    private boolean _showNoneButton = true;

    public DateExComboBox() {
        this(new DefaultDateModel());
    }

    public DateExComboBox(DateModel dateModel) {
        super(new DefaultComboBoxModel());
        _dateModel = dateModel;
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                String text = value instanceof Date
                        ? DateFormat.getDateInstance(DateFormat.MEDIUM, DateExComboBox.this.getLocale()).format((Date) value) : "";
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
    }

    public PopupPanel createPopupComponent() {
        DateChooserPanel panel = new DateChooserPanel(_dateModel);
        panel.setLocale(getLocale());
        panel.setShowTodayButton(_showTodayButton);
        panel.setShowNoneButton(_showNoneButton);
        panel.showDate(getCalendar());
        return panel;
    }

    void popupShowing(PopupPanel panel) {
        ((DateChooserPanel) panel).showDate(getCalendar());
    }

    void popupItemChanged(ItemEvent e, PopupPanel panel) {
        Object selected = panel.getSelectedObject();
        if (e.getStateChange() == ItemEvent.SELECTED || selected == null) {
            setCalendar((Calendar) selected);
            fireCommitted();
            closePopup();
        }
    }

    public DateModel getDateModel() {
        return _dateModel;
    }

    public Date getDate() {
        Object item = getSelectedItem();
        return item instanceof Date ? (Date) item : null;
    }

    public void setDate(final Date date) {
        changeQuietly(new Runnable() {
            public void run() {
                DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
                model.removeAllElements();
                if (date != null) {
                    model.addElement(date);
                }
            }
        });
    }

    public Calendar getCalendar() {
        Date date = getDate();
        return date == null ? null : toCalendar(date);
    }

    public void setCalendar(Calendar calendar) {
        setDate(calendar == null ? null : calendar.getTime());
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Dates are only picked from the pop-up here, which offers valid days only, so nothing to set. */
    public void setInvalidValueAllowed(boolean allowed) {
    }

    public void setShowTodayButton(boolean show) {
        _showTodayButton = show;
    }

    public void setShowNoneButton(boolean show) {
        _showNoneButton = show;
    }
}
