/*
 * Provides a read-only date picker whose text and popup follow the application's language. When
 * Language.isLTR() is false, the constructors switch the display format to a long Arabic date and
 * the locale to Arabic, and the popup is laid out right to left. Each item state change is passed,
 * after the superclass has handled it, to an optional DateSelectedListener together with the
 * current date. The popup built by createPopupComponent takes its weekday, month and Today
 * captions from Language strings, recolours day cells from Theme, and records in isTodaySelected
 * whether the last popup action was Today.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DateModel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class DFNDateComboBox extends DateComboBox {

    /**
     * Single optional listener. Setting a new one replaces the old one, and null turns
     * notification off.
     */
    private DateSelectedListener dateSelectedListener;
    /**
     * Changed only by the popup's actionPerformed and by setIsTodaySelected, so setting a date in
     * code leaves it as it was.
     */
    private boolean isTodaySelected = false;

    public DFNDateComboBox() {
        // Only this constructor turns editing off; the DateModel constructors keep the
        // superclass's editable state.
        this.setEditable(false);
        if (!Language.isLTR()) {
            setFormat(DateFormat.getDateInstance(DateFormat.LONG, new Locale("ar")));
            setLocale(new Locale("ar"));
            setDefaultLocale(new Locale("ar"));
        }
    }

    public DFNDateComboBox(DateModel dateModel) {
        super(dateModel);
        if (!Language.isLTR()) {
            setFormat(DateFormat.getDateInstance(DateFormat.LONG, new Locale("ar")));
            setLocale(new Locale("ar"));
            setDefaultLocale(new Locale("ar"));
        }
    }

    public DFNDateComboBox(DateModel dateModel, Date date) {
        super(dateModel);
        super.setDate(date);
        if (!Language.isLTR()) {
            setFormat(DateFormat.getDateInstance(DateFormat.LONG, new Locale("ar")));
            setLocale(new Locale("ar"));
            setDefaultLocale(new Locale("ar"));
        }
    }

    public void setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    @Override
    protected void fireItemStateChanged(ItemEvent itemEvent) {
        // The superclass runs first, so the DateSelectedListener is handed getDate() as read after
        // item listeners have been told of the change.
        super.fireItemStateChanged(itemEvent);
        if (dateSelectedListener != null) {
            dateSelectedListener.dateSelected(this, this.getDate());
        }
    }

    public PopupPanel createPopupComponent() {
        return new DFNiPopupPanel();
    }

    /**
     * Visits direct children only. A DateComboBox child loses its opacity and border. A JButton
     * child is made flat with no fill or painted border, resized, and given the themed calendar
     * icon. Other child types are left untouched.
     */
    public void makeTransparent(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DateComboBox) {
                ((DateComboBox) components[i]).setOpaque(false);
                ((DateEditorComponent) components[i]).setOpaque(false);
                ((DateComboBox) components[i]).setBorder(null);
                ((DateEditorComponent) components[i]).setBorder(null);
            } else if (components[i] instanceof JButton) {
                ((JButton) components[i]).setOpaque(false);
                ((JButton) components[i]).setContentAreaFilled(false);
                ((JButton) components[i]).setBorderPainted(false);
                // Fixed button height in pixels. The width copies this box's current width, so a
                // call made before layout gives the button width 0.
                int buttonH = 17;
                ((JButton) components[i]).setSize(this.getWidth(), buttonH);
                ((JButton) components[i]).setIcon(Theme.getImageIcon("common/calendar.png"));
            }
        }
    }

    /**
     * Popup calendar for this box. As an inner class it reaches the enclosing combo box to record
     * Today selections.
     */
    class DFNiPopupPanel extends DateChooserPanel {

        public DFNiPopupPanel() {
            super();
            // The None button is hidden in every language, not only right to left.
            getNoneButton().setVisible(false);
            if (!Language.isLTR()) {
                setLocale(new Locale("ar"));
                setDefaultLocale(new Locale("ar"));
                setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }
        }

        /**
         * When paramBoolean1 is true, both colours come from Theme. Otherwise only the foreground
         * is replaced, and the background stays as the superclass set it.
         */
        protected void updateDateLabel(JComponent jC, Calendar calendar, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3) {
            super.updateDateLabel(jC, calendar, paramBoolean1, paramBoolean2, paramBoolean3);
            if (paramBoolean1) {
                jC.setForeground(Theme.getColor("focusForegroundColor"));
                jC.setBackground(Theme.getColor("selectionBackgroundColorDark"));
            } else {
                jC.setForeground(Theme.getColor("foregroundColor"));
            }
        }

        public void actionPerformed(ActionEvent event) {
            super.actionPerformed(event);
            // Only an action whose command is exactly "Today" sets the flag. Any other popup
            // action clears it, so the flag reports only the latest action.
            if (event.getActionCommand().equals("Today")) {
                DFNDateComboBox.this.setIsTodaySelected(true);
            } else {
                DFNDateComboBox.this.setIsTodaySelected(false);
            }

        }

        /**
         * Replaces the caption without calling the superclass. Calendar.DAY_OF_WEEK runs from 1
         * for Sunday to 7 for Saturday, so a Sunday calendar picks CE_DAY_OF_WEEK_SUN. The
         * component must be a JLabel, or the cast throws.
         */
        protected void updateDayOfWeekLabel(JComponent jC, Calendar calendar) {

            int day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case 1: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_SUN"));
                }
                break;
                case 2: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_MON"));
                }
                break;
                case 3: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_TUE"));
                }
                break;
                case 4: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_WED"));
                }
                break;
                case 5: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_THU"));
                }
                break;
                case 6: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_FRI"));
                }
                break;
                case 7: {
                    ((JLabel) jC).setText(Language.getString("CE_DAY_OF_WEEK_SAT"));
                }
                break;


            }
        }

        /**
         * Text is cleared first, so a month outside 0 to 11 leaves the button blank.
         * Calendar.MONTH is zero-based: a calendar in March gives 2 and selects TXT_MONTH_MARCH.
         * The component must be a JideButton.
         */
        protected void updateMonthLabel(JComponent monthButtom, Calendar calendar) {
            int month = calendar.get(Calendar.MONTH);
            ((JideButton) monthButtom).setText("");
            switch (month) {
                case 0: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_JAN"));
                }
                break;
                case 1: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_FEB"));
                }
                break;
                case 2: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_MARCH"));
                }
                break;
                case 3: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_APRIL"));
                }
                break;
                case 4: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_MAY"));
                }
                break;
                case 5: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_JUNE"));
                }
                break;
                case 6: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_JULY"));
                }
                break;
                case 7: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_AUG"));
                }
                break;
                case 8: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_SEPT"));
                }
                break;
                case 9: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_OCT"));
                }
                break;
                case 10: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_NOV"));
                }
                break;
                case 11: {
                    ((JideButton) monthButtom).setText(Language.getString("TXT_MONTH_DEC"));
                }
                break;

            }


        }

        /**
         * Replaces only the Date.today key, and only for right-to-left languages. Every other key,
         * and every left-to-right case, falls through to the superclass lookup.
         */
        protected String getResourceString(String key, Locale locale) {
            if ("Date.today".equals(key) && !Language.isLTR()) {
                return Language.getString("FUNC_TODAY");
            }
            return super.getResourceString(key, locale);
        }
    }

    /**
     * True only if the last action fired by this box's popup was Today.
     */
    public boolean isTodaySelected() {
        return isTodaySelected;
    }

    public void setIsTodaySelected(boolean todaySelected) {
        isTodaySelected = todaySelected;
    }
}
