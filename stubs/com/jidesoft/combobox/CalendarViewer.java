/*
 * Stand-in for the JIDE CalendarViewer: several consecutive months side by side (columns x rows
 * of DateChooserPanel, made by the createDateChooserPanel hook), sharing one date model and one
 * date selection model. The month buttons of any month move all of them.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;

public class CalendarViewer extends JPanel {
    private final DateModel _dateModel;
    private final DateSelectionModel _selectionModel = new DefaultDateSelectionModel();
    private final Calendar _firstMonth = Calendar.getInstance();
    private final List<DateChooserPanel> _panels = new ArrayList<DateChooserPanel>();
    private Dimension _dimension = new Dimension(1, 1);

    public CalendarViewer(DateModel dateModel) {
        _dateModel = dateModel;
        _firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    /** Makes the panel of one month. */
    protected DateChooserPanel createDateChooserPanel(DateModel dateModel, DateSelectionModel selectionModel) {
        DateChooserPanel panel = new DateChooserPanel(dateModel);
        panel.setSelectionModel(selectionModel);
        panel.setButtonsVisible(false);
        return panel;
    }

    public DateSelectionModel getSelectionModel() {
        return _selectionModel;
    }

    /** The number of months across (width) and down (height). */
    public void setCalendarDimension(Dimension dimension) {
        _dimension = new Dimension(Math.max(1, dimension.width), Math.max(1, dimension.height));
        build();
    }

    /** Shows the month (Calendar.MONTH numbering) of year first. */
    public void setDisplayedMonth(int year, int month) {
        _firstMonth.clear();
        _firstMonth.set(year, month, 1);
        showMonths();
    }

    void shiftMonths(int delta) {
        _firstMonth.add(Calendar.MONTH, delta);
        showMonths();
    }

    private void build() {
        removeAll();
        _panels.clear();
        setLayout(new GridLayout(_dimension.height, _dimension.width, 4, 4));
        for (int i = 0; i < _dimension.width * _dimension.height; i++) {
            DateChooserPanel panel = createDateChooserPanel(_dateModel, _selectionModel);
            panel._viewer = this;
            _panels.add(panel);
            add(panel);
        }
        showMonths();
        revalidate();
    }

    private void showMonths() {
        Calendar month = (Calendar) _firstMonth.clone();
        for (DateChooserPanel panel : _panels) {
            panel.setDisplayedMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
            month.add(Calendar.MONTH, 1);
        }
    }
}
