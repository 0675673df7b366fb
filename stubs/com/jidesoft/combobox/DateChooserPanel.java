/*
 * Stand-in for the JIDE DateChooserPanel: a month calendar to pick a day. A header with the
 * month (and buttons to the previous and next month) sits above a row of weekday names and six
 * weeks of day buttons; Today, None and OK buttons sit below. Days the DateModel does not offer
 * are disabled. The labels are made and refreshed through the protected create... and update...
 * hooks so subclasses can restyle them. Picking a day selects it in the DateSelectionModel and
 * makes it (a Calendar) the selected object; mouse events on the day buttons are passed on to
 * this panel.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateChooserPanel extends PopupPanel implements ActionListener {
    private static final String DATE = "DateChooserPanel.date";
    private DateModel _dateModel;
    private DateSelectionModel _selectionModel;
    private final Calendar _displayed = Calendar.getInstance();
    private final JComponent[] _dateLabels = new JComponent[42];
    private final JComponent[] _dayOfWeekLabels = new JComponent[7];
    private final JComponent _monthLabel;
    private final JLabel _yearLabel = new JLabel();
    private final JButton _todayButton = new JButton();
    private final JButton _noneButton = new JButton();
    private final JButton _okButton = new JButton();
    private final ChangeListener _selectionListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            updateCalendar();
        }
    };
    /** Set when this panel is one month of a CalendarViewer, which then moves all months. */
    CalendarViewer _viewer;

    public DateChooserPanel() {
        this(null);
    }

    public DateChooserPanel(DateModel dateModel) {
        setLayout(new BorderLayout());
        _dateModel = dateModel;
        _displayed.set(Calendar.DAY_OF_MONTH, 1);
        setSelectionModel(new DefaultDateSelectionModel());
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);

        JPanel header = new JPanel(new BorderLayout());
        header.setOpaque(false);
        header.add(navigationButton("\u2039", "Previous"), BorderLayout.LINE_START);
        header.add(navigationButton("\u203a", "Next"), BorderLayout.LINE_END);
        JPanel title = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
        title.setOpaque(false);
        JideButton month = new JideButton();
        month.setFocusable(false);
        _monthLabel = month;
        title.add(month);
        title.add(_yearLabel);
        header.add(title, BorderLayout.CENTER);
        add(header, BorderLayout.NORTH);

        JPanel days = new JPanel(new GridLayout(7, 7, 1, 1));
        days.setOpaque(false);
        int firstDay = Calendar.getInstance(getLocale()).getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            _dayOfWeekLabels[i] = createDayOfWeekLabel((firstDay - 1 + i) % 7 + 1);
            days.add(_dayOfWeekLabels[i]);
        }
        MouseAdapter forward = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                forward(e);
            }

            public void mouseReleased(MouseEvent e) {
                forward(e);
            }

            public void mouseClicked(MouseEvent e) {
                forward(e);
            }
        };
        for (int i = 0; i < 42; i++) {
            JComponent label = createDateLabel(i);
            if (label instanceof AbstractButton) {
                ((AbstractButton) label).setActionCommand("Date");
                ((AbstractButton) label).addActionListener(this);
            }
            label.addMouseListener(forward);
            _dateLabels[i] = label;
            days.add(label);
        }
        add(days, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));
        buttons.setOpaque(false);
        initButton(_todayButton, "Today", "Date.today");
        initButton(_noneButton, "None", "Date.none");
        initButton(_okButton, "OK", "Date.ok");
        _okButton.setVisible(false);
        buttons.add(_todayButton);
        buttons.add(_noneButton);
        buttons.add(_okButton);
        add(buttons, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        updateCalendar();
    }

    private JButton navigationButton(String text, String command) {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(this);
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        return button;
    }

    private void initButton(JButton button, String command, String key) {
        button.setText(getResourceString(key, getLocale()));
        button.setActionCommand(command);
        button.addActionListener(this);
        button.setFocusable(false);
    }

    private void forward(MouseEvent e) {
        processMouseEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, this));
    }

    // ---- models ----

    public DateModel getDateModel() {
        return _dateModel;
    }

    void setDateModel(DateModel dateModel) {
        _dateModel = dateModel;
        updateCalendar();
    }

    public DateSelectionModel getSelectionModel() {
        return _selectionModel;
    }

    public void setSelectionModel(DateSelectionModel selectionModel) {
        _selectionModel = selectionModel;
        selectionModel.addChangeListener(_selectionListener);
        updateCalendar();
    }

    private boolean isValid(Calendar date) {
        return _dateModel == null || _dateModel.isValidDate(date);
    }

    /** Shows the month of date with date selected, without telling the listeners. */
    void showDate(Calendar date) {
        setSelectedObjectQuietly(date == null ? null : date.clone());
        if (date != null) {
            setDisplayedMonth(date.get(Calendar.YEAR), date.get(Calendar.MONTH));
        }
        _selectionModel.setSelectedDate(date == null ? null : date.getTime());
    }

    void setDisplayedMonth(int year, int month) {
        _displayed.clear();
        _displayed.set(year, month, 1);
        updateCalendar();
    }

    // ---- buttons ----

    public AbstractButton getNoneButton() {
        return _noneButton;
    }

    public void setShowTodayButton(boolean show) {
        _todayButton.setVisible(show);
    }

    public void setShowNoneButton(boolean show) {
        _noneButton.setVisible(show);
    }

    void setShowOKButton(boolean show) {
        _okButton.setVisible(show);
    }

    /** Shows or hides the Today, None and OK buttons together. */
    void setButtonsVisible(boolean visible) {
        _todayButton.setVisible(visible);
        _noneButton.setVisible(visible);
        _okButton.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if ("Date".equals(command)) {
            Object date = ((JComponent) e.getSource()).getClientProperty(DATE);
            if (date instanceof Calendar) {
                select((Calendar) date);
            }
        } else if ("Today".equals(command)) {
            Calendar today = Calendar.getInstance();
            if (isValid(today)) {
                setDisplayedMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
                select(today);
            }
        } else if ("None".equals(command)) {
            _selectionModel.clearSelection();
            setSelectedObject(null);
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.DESELECTED));
        } else if ("OK".equals(command)) {
            Object selected = getSelectedObject();
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selected,
                    selected == null ? ItemEvent.DESELECTED : ItemEvent.SELECTED));
        } else if ("Previous".equals(command) || "Next".equals(command)) {
            int delta = "Previous".equals(command) ? -1 : 1;
            if (_viewer != null) {
                _viewer.shiftMonths(delta);
            } else {
                _displayed.add(Calendar.MONTH, delta);
                updateCalendar();
            }
        }
    }

    private void select(Calendar date) {
        if (!isValid(date)) {
            return;
        }
        _selectionModel.setSelectedDate(date.getTime());
        setSelectedObject(date.clone());
    }

    /** Shows the displayed month again: month name, weekday names and every day button. */
    public void updateCalendar() {
        if (_monthLabel == null) {
            return;
        }
        updateMonthLabel(_monthLabel, _displayed);
        _yearLabel.setText(String.valueOf(_displayed.get(Calendar.YEAR)));
        Calendar day = (Calendar) _displayed.clone();
        int firstDay = Calendar.getInstance(getLocale()).getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            day.set(Calendar.DAY_OF_WEEK, (firstDay - 1 + i) % 7 + 1);
            updateDayOfWeekLabel(_dayOfWeekLabels[i], day);
        }
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) _displayed.clone();
        int offset = (first.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        first.add(Calendar.DAY_OF_MONTH, -offset);
        for (int i = 0; i < 42; i++) {
            Calendar date = (Calendar) first.clone();
            date.add(Calendar.DAY_OF_MONTH, i);
            JComponent label = _dateLabels[i];
            label.putClientProperty(DATE, date);
            boolean inMonth = date.get(Calendar.MONTH) == _displayed.get(Calendar.MONTH);
            label.setVisible(inMonth);
            updateDateLabel(label, date, _selectionModel != null && _selectionModel.isSelectedDate(date.getTime()),
                    DefaultDateModel.day(date) == DefaultDateModel.day(today), isValid(date));
        }
        repaint();
    }

    // ---- hooks ----

    /** Makes the button of the index-th day cell (0 to 41, row by row). */
    protected JComponent createDateLabel(int index) {
        JideButton button = new JideButton();
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setFocusable(false);
        button.setRequestFocusEnabled(false);
        return button;
    }

    /** Makes the label of a weekday (a Calendar.DAY_OF_WEEK value). */
    protected JComponent createDayOfWeekLabel(int dayOfWeek) {
        JLabel label = new JLabel("", SwingConstants.CENTER);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    /** Makes a column of the six week-of-year numbers. */
    protected JComponent createWeekOfYearPanel() {
        // Nothing in this stub calls this hook or updateWeekOfYearLabel, so no week numbers are
        // ever shown, while JIDE's panel can show a week-number column.
        JPanel panel = new JPanel(new GridLayout(6, 1));
        for (int i = 0; i < 6; i++) {
            panel.add(new JLabel("", SwingConstants.CENTER));
        }
        return panel;
    }

    /** Shows one day: its number, whether it is selected, whether it is today and whether it may be picked. */
    protected void updateDateLabel(JComponent label, Calendar date, boolean selected, boolean today, boolean valid) {
        String text = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        if (label instanceof AbstractButton) {
            ((AbstractButton) label).setText(text);
            ((AbstractButton) label).setSelected(selected);
        } else if (label instanceof JLabel) {
            ((JLabel) label).setText(text);
        }
        label.setEnabled(valid);
        label.setOpaque(selected);
        label.setBackground(selected ? UIManager.getColor("List.selectionBackground") : UIManager.getColor("Panel.background"));
        label.setForeground(selected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("Label.foreground"));
        Font font = label.getFont();
        if (font != null) {
            label.setFont(font.deriveFont(today ? Font.BOLD : Font.PLAIN));
        }
    }

    protected void updateDayOfWeekLabel(JComponent label, Calendar day) {
        if (label instanceof JLabel) {
            ((JLabel) label).setText(new DateFormatSymbols(getLocale()).getShortWeekdays()[day.get(Calendar.DAY_OF_WEEK)]);
        }
    }

    protected void updateMonthLabel(JComponent label, Calendar month) {
        String text = new DateFormatSymbols(getLocale()).getMonths()[month.get(Calendar.MONTH)];
        if (label instanceof AbstractButton) {
            ((AbstractButton) label).setText(text);
        } else if (label instanceof JLabel) {
            ((JLabel) label).setText(text);
        }
    }

    protected void updateWeekOfYearLabel(JComponent label, Calendar day) {
        if (label instanceof JLabel) {
            ((JLabel) label).setText(String.valueOf(day.get(Calendar.WEEK_OF_YEAR)));
        }
    }

    /** The text of a button: Date.today, Date.none and Date.ok. */
    protected String getResourceString(String key, Locale locale) {
        // The locale argument is ignored here, so these button texts stay the fixed English words,
        // whereas JIDE looks them up in its localized resource bundles; in this stub a locale
        // change alters only the month and weekday names, which come from DateFormatSymbols.
        if ("Date.today".equals(key)) {
            return "Today";
        }
        if ("Date.none".equals(key)) {
            return "None";
        }
        if ("Date.ok".equals(key)) {
            return "OK";
        }
        return key;
    }

    public void setLocale(Locale locale) {
        super.setLocale(locale);
        if (_okButton != null) {
            _todayButton.setText(getResourceString("Date.today", locale));
            _noneButton.setText(getResourceString("Date.none", locale));
            _okButton.setText(getResourceString("Date.ok", locale));
            updateCalendar();
        }
    }
}
