/*
 * A JIDE date chooser panel adapted to show corporate events. It takes day-of-week and month names
 * from Language strings, and it uses an Arabic locale when the language is not left-to-right. For
 * each day label flagged as a weekend day, it recolors the label and builds an HTML tooltip
 * listing that date's events from CorporateEventsUtilities, matched by date, selected exchange and
 * selected type. Every mouse event is passed on to the owning UI through the parent component, so
 * the panel must sit directly inside a CorporateEventsViewer.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateModel;
import com.jidesoft.combobox.DateSelectionModel;
import com.jidesoft.swing.JideButton;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DfnDateChooserPanel extends DateChooserPanel implements Themeable {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats the event date shown in tooltips as day/month/year.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Localized caption placed before the date in each tooltip; it is loaded once, in init.
     */
    private String toolTip;

    public DfnDateChooserPanel(DateModel dateModel,
                               DateSelectionModel dateSelectionModel) {
        super(dateModel);
        // The selection model is set before init, so the locale and button settings apply to the
        // fully built panel.
        setSelectionModel(dateSelectionModel);
        init();
    }

    /**
     * When the language is not left-to-right, both this panel's locale and the default locale
     * become Arabic. Otherwise only the default locale is set, to the JVM default. The today and
     * none buttons are hidden in both cases.
     */
    private final void init() {
        if (!Language.isLTR()) {
            setLocale(new Locale("ar"));
            setDefaultLocale(new Locale("ar"));
        } else {
            setDefaultLocale(Locale.getDefault());
        }
        setShowTodayButton(false);
        setShowNoneButton(false);

        toolTip = Language.getString("CE_TOOLTIP");
    }


    /**
     * Marks each click event as consumed and does nothing else with it.
     */
    public void mouseClicked(MouseEvent event) {
        event.consume();

    }

    /**
     * After the base panel handles the event, the parent is cast to CorporateEventsViewer, so any
     * other parent throws ClassCastException and a missing parent throws NullPointerException. The
     * owning UI then refreshes its selected dates on every mouse event, not only on clicks.
     */
    protected void processMouseEvent(MouseEvent mouseEvent) {
        super.processMouseEvent(mouseEvent);
        CorporateEventsViewer parent = (CorporateEventsViewer) getParent();
        CorporateEventsUI eventsPanel = parent.getParentComponent();
        eventsPanel.setSelectedDates();

    }

    protected JComponent createDateLabel(int labelIndex) {
        // The base label must be a JideButton; its state-3 background is set to a brighter form of
        // the table selected-row color.
        JideButton component = (JideButton) super.createDateLabel(labelIndex);
        component.setBackgroundOfState(3, Theme.getColor("TABLE_SELECTED_ROW_COLOR").brighter());
        return component;
    }


    protected void updateDateLabel(JComponent label, Calendar day, boolean weekendDay, boolean specialDay, boolean invalidDay) {
        super.updateDateLabel(label, day, weekendDay, specialDay, invalidDay);

        if (weekendDay) {
            label.setForeground(Theme.getColor("focusForegroundColor"));

            // The parsing below reads this prefix as digits: characters 0–3 give the year, 4–5 the
            // month and 6–7 the day.
            String defaultKey = CorporateEventsUtilities.format.format(day.getTime());
            // Before the panel has a parent, the label keeps its new color but its tooltip is left
            // unchanged.
            if (getParent() == null) {
                return;
            }
            // Lookup key: the date text, then the UI's selected exchange, then its selected type,
            // with no separators.
            String key = defaultKey + ((CorporateEventsViewer) getParent()).getParentComponent().selectedExchange + ((CorporateEventsViewer) getParent()).getParentComponent().selectedType;

            String toolTipText = "<html><b>";
            if (CorporateEventsUtilities.getDateEventMapping().containsKey(key)) {
                Calendar cal = Calendar.getInstance();
                // The month is reduced by one because Calendar months start at zero. The time of
                // day stays at the current time, but only the date is displayed.
                cal.set(Integer.parseInt(key.substring(0, 4)), Integer.parseInt(key.substring(4, 6)) - 1, Integer.parseInt(key.substring(6, 8)));
                if (Language.isLTR()) {
                    // The text after the eight date characters, minus the key's final character,
                    // follows the date; the RTL branch reverses this order.
                    toolTipText = toolTipText + toolTip + " " + displayDateFormat.format(cal.getTime()) + " : " + key.substring(8, key.length() - 1) + "</b>";
                } else {
                    toolTipText = toolTipText + key.substring(8, key.length() - 1) + " : " + displayDateFormat.format(cal.getTime()) + " " + toolTip + "</b>";
                }
                // Create Tooltip text below.
                Set<DataObject> set = CorporateEventsUtilities.getDateEventMapping().get(key);
                // Each event adds one block followed by an <hr> separator.
                for (DataObject object : set) {

                    String ls_AlignINg = "";
                    if (Language.isLTR()) {
                        // The symbol code or plain symbol is chosen by one setting, and the long
                        // or short description by another. Left-to-right puts the symbol first and
                        // aligns left.
                        ls_AlignINg = "<div align=left>" + (CorporateEventsUtilities.isSymbolCodeSelected() ? object.getStringValue("SYMBOL_CODE") : object.getStringValue("SYMBOL"))
                                + " - " + (CorporateEventsUtilities.isLongDescSelected() ? object.getStringValue("LONG_DSC") : object.getStringValue("SHRT_DSC"))
                                + "<br> " + object.getStringValue("EVENT_TITLE") +
                                " </div>";
                    } else {
                        // Right-to-left puts the description first and aligns right.
                        ls_AlignINg = "<div align=right>" + (CorporateEventsUtilities.isLongDescSelected() ? object.getStringValue("LONG_DSC") : object.getStringValue("SHRT_DSC"))
                                + " - " + (CorporateEventsUtilities.isSymbolCodeSelected() ? object.getStringValue("SYMBOL_CODE") : object.getStringValue("SYMBOL"))
                                + "<br> <right>" + object.getStringValue("EVENT_TITLE") + "</right></div> ";
                    }
                    toolTipText = toolTipText + ls_AlignINg + "<hr>";

                }
            }
            // When at least one event was appended, this removes the four-character <hr> that
            // follows the last block.
            toolTipText = toolTipText.substring(0, toolTipText.length() - 4);
            label.setToolTipText(toolTipText + "</html>");
        } else {
            // Days without the flag get the normal foreground and no tooltip, so a label that
            // earlier showed a flagged day does not keep its old tooltip.
            label.setForeground(Theme.getColor("FORE_GROUND_COLOR"));
            label.setToolTipText(null);
        }


    }

    /**
     * Strips every mouse listener the base panel attached, so clicks on a day-of-week header
     * trigger none of the base handlers.
     */
    protected JComponent createDayOfWeekLabel(int dayOfWeek) {
        JComponent component = super.createDayOfWeekLabel(dayOfWeek);
        MouseListener[] listeners = component.getMouseListeners();
        for (MouseListener mouseListener : listeners) {
            component.removeMouseListener(mouseListener);
        }
        return component;
    }


    /**
     * The base method is not called; the text comes only from the localized CE_DAY_OF_WEEK keys,
     * and the label must be a JLabel.
     */
    protected void updateDayOfWeekLabel(JComponent label, Calendar day) {
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_SUN"));
                break;
            case Calendar.MONDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_MON"));
                break;
            case Calendar.TUESDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_TUE"));
                break;
            case Calendar.WEDNESDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_WED"));
                break;
            case Calendar.THURSDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_THU"));
                break;
            case Calendar.FRIDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_FRI"));
                break;
            case Calendar.SATURDAY:
                ((JLabel) label).setText(Language.getString("CE_DAY_OF_WEEK_SAT"));
                break;
        }
    }


    /**
     * Strips all mouse listeners from the week-of-year panel the base class creates, just as for
     * the day-of-week headers.
     */
    protected JComponent createWeekOfYearPanel() {
        JComponent weekComponet = super.createWeekOfYearPanel();
        MouseListener[] listeners = weekComponet.getMouseListeners();
        for (MouseListener mouseListener : listeners) {
            weekComponet.removeMouseListener(mouseListener);
        }
        return weekComponet;
    }

    protected void updateWeekOfYearLabel(JComponent label, Calendar day) {
        // This runs after each base update, so no listener remains on the label once the update is
        // done.
        super.updateWeekOfYearLabel(label, day);
        MouseListener[] listeners = label.getMouseListeners();
        for (MouseListener mouseListener : listeners) {
            label.removeMouseListener(mouseListener);
        }

    }

    protected void updateMonthLabel(JComponent label, Calendar day) {
        int month = day.get(Calendar.MONTH);
        ((JideButton) label).setText("");
        switch (month) {
            case Calendar.JANUARY:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_JAN"));
                break;
            case Calendar.FEBRUARY:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_FEB"));
                break;
            case Calendar.MARCH:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_MARCH"));
                break;
            case Calendar.APRIL:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_APRIL"));
                break;
            case Calendar.MAY:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_MAY"));
                break;
            case Calendar.JUNE:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_JUNE"));
                break;
            case Calendar.JULY:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_JULY"));
                break;
            case Calendar.AUGUST:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_AUG"));
                break;
            case Calendar.SEPTEMBER:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_SEPT"));
                break;
            case Calendar.OCTOBER:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_OCT"));
                break;
            case Calendar.NOVEMBER:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_NOV"));
                break;
            case Calendar.DECEMBER:
                ((JideButton) label).setText(Language.getString("TXT_MONTH_DEC"));
                break;
        }
    }


    /**
     * Responds to a theme change by asking the base panel to update its calendar.
     */
    public void applyTheme() {
        updateCalendar();
    }


}
