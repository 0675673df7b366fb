/*
 * A plugin form that collects a title, location, note, start and end date and time, and a reminder
 * lead in days, hours and minutes, then passes them to OutlookClient.createAppointment. setStatus
 * builds the whole UI as three stacked panels: title and location on top, the note in the centre,
 * and dates, times, reminder and buttons at the bottom. It also takes the parent container as the
 * JInternalFrame that both buttons dispose. On OK, validateInput checks the text fields, and the
 * handler combines each date with its TimePicker, rejects an end before the start, and creates the
 * appointment on a background thread before closing.
 */
package com.fenmetor.outlookreminder;

import com.fenmetor.pro.commands.shortcut.ShortCutDefineDialog;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

public class OutlookReminderWindow extends AbstractPlugin implements DfnEventListener {
    private JPanel topPanel;
    private JPanel centerPanel;
    private JPanel formPanel;
    private JPanel buttonPanel;
    private JLabel titleLabel;
    private JLabel locationLabel;
    private JLabel noteLabel;
    private JLabel startTimeLabel;
    private JLabel endTimeLabel;
    private JLabel remindBeforeLabel;
    private JLabel daysLabel;
    private JLabel hoursLabel;
    private JLabel minutesLabel;
    JSpinner daysSpinner;
    JSpinner hoursSpinner;
    JSpinner minutesSpinner;

    private JButton okButton;
    private JButton closeButton;
    private JScrollPane noteScrollPane;
    JTextArea noteArea;

    JTextField titleField;
    JTextField locationField;
    DFNDateComboBox startDate;
    DFNDateComboBox endDate;
    TimePicker startTime;
    TimePicker endTime;

    /**
     * Refers to this window so the anonymous listeners can pass it as the parent of their dialogs.
     */
    OutlookReminderWindow self;
    /**
     * Set to the button chosen in the last error dialog shown by validateInput or by the date
     * check in the OK handler.
     */
    int optionResult = JOptionPane.CLOSED_OPTION;
    /**
     * The internal frame that hosts this plugin. It is assigned in setStatus in the same call that
     * creates the buttons that dispose it.
     */
    JInternalFrame dialog;

    public OutlookReminderWindow() {
        self = this;
    }

    /**
     * Builds a new instance for another plugin slot. The copy gets this instance's plugin and
     * config beans, and then the given ID is set on the copy's plugin bean.
     */
    public AbstractPlugin createFreshCopy(String pluginID, String freshPluginName) {
        OutlookReminderWindow outLook = new OutlookReminderWindow();
        DFNLogger.log(OutlookReminderWindow.class, "Outlook Reminder fresh copy called");
        outLook.setBeans(this.getPluginBean(), this.getConfigBean());
        outLook.getPluginBean().setPluginID(pluginID);
        return outLook;
    }

    @Override
    public void init() {
        addToRightClickMenu();
    }

    /**
     * Entry point that builds the UI. The cast throws ClassCastException unless the parent
     * container is a JInternalFrame. Orientation is applied after the components are added so it
     * reaches all of them. The window then subscribes to EXCHANGE_ADDED events, which
     * eventOccurred ignores.
     */
    public void setStatus(Object[] status) {
        Theme.getSharedInstance().registerComponent(this);
        isSymbolSupported();
        dialog = (JInternalFrame) this.getParentContainer();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        return new Object[0];
    }

    /**
     * Creates the components and assembles the three panels into the BorderLayout: top, centre and
     * south.
     */
    private final void isSymbolSupported() {
        this.setLayout(new BorderLayout());
        createComponents();
        // The 27 adds match topPanel's 3-column by 9-row grid. Blank labels fill the margin and
        // spacer cells, so each label and field sits in the wide middle column. Adding or removing
        // one add shifts every later cell.
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(titleLabel);
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(titleField);
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(locationLabel);
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(locationField);
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.add(new JLabel());
        topPanel.putClientProperty("HELP_TEXT",Language.getString("OUTLOOK_HELP"));
        topPanel.putClientProperty("HELP_POS",1);
        topPanel.putClientProperty("HELP_X",120);
        layoutNoteArea();
        layoutFormPanel();
        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(formPanel, BorderLayout.SOUTH);
    }

    private final void createComponents() {
        // topPanel is 3 columns by 9 rows, with 5-pixel margins and 15-pixel label rows above
        // 20-pixel field rows. centerPanel is 3 by 2, with the note row taking the rest of the
        // height. In formPanel's FormLayout, content goes in columns 2 and 4 and in even rows, odd
        // rows are gaps, and column 5 takes the spare width.
        topPanel = new JPanel(new FlexGridLayout(new String[]{"5", "100%", "5"}, new String[]{"5", "15", "2", "20", "5", "15", "2", "20", "5"}));
        centerPanel = new JPanel(new FlexGridLayout(new String[]{"5", "100%", "5"}, new String[]{"15", "100%"}));
        formPanel = new JPanel(new FormLayout("5,pref,5,pref,fill:pref:grow", "5,pref,2,pref,5,pref,2,pref,5,pref,2,pref,2,pref"));
        buttonPanel = new JPanel(new FormLayout("pref:grow,50,4,50,5", "pref,5"));

        titleLabel = new JLabel(Language.getString("OUTLOOK_TITLE"));
        locationLabel = new JLabel(Language.getString("OUTLOOK_LOCATION"));
        noteLabel = new JLabel(Language.getString("OUTLOOK_NOTE"));
        startTimeLabel = new JLabel(Language.getString("OUTLOOK_START_TIME"));
        endTimeLabel = new JLabel(Language.getString("OUTLOOK_END_TIME"));
        remindBeforeLabel = new JLabel(Language.getString("OUTLOOK_REMIND_BEFORE"));
        daysLabel = new JLabel(Language.getString("OUTLOOK_DAYS"));
        hoursLabel = new JLabel(Language.getString("OUTLOOK_HOURS"));
        minutesLabel = new JLabel(Language.getString("OUTLOOK_MINUTES"));

        titleField = new JTextField();
        titleField.setDocument(new ValueFormatter(5, 50));
        locationField = new JTextField();
        locationField.setDocument(new ValueFormatter(5, 50));
        noteArea = new JTextArea();
        noteArea.setLineWrap(true);

        noteScrollPane = new JScrollPane(noteArea);

        startDate = new DFNDateComboBox();
        endDate = new DFNDateComboBox();

        startDate.setShowTodayButton(false);
        startDate.setShowNoneButton(false);
        startDate.setShowOKButton(true);
        startDate.setLocale(Locale.getDefault());
        // Both dates start as today and both times as 00:00, so the form opens with start equal to
        // end, which passes the end-before-start check.
        startDate.setDate(new Date());
        startDate.setPreferredSize(new Dimension(165, 22));
        endDate.setShowTodayButton(false);
        endDate.setShowNoneButton(false);
        endDate.setShowOKButton(true);
        endDate.setLocale(Locale.getDefault());
        endDate.setDate(new Date());
        endDate.setPreferredSize(new Dimension(165, 22));
        startDate.setDate(new Date());
        endDate.setDate(new Date());
        startTime = new TimePicker();
        startTime.setTime(0, 0);
        endTime = new TimePicker();
        endTime.setTime(0, 0);

        daysSpinner = new JSpinner();
        hoursSpinner = new JSpinner();
        minutesSpinner = new JSpinner();

        okButton = new JButton(Language.getString("OUTLOOK_OK"));
        closeButton = new JButton(Language.getString("OUTLOOK_CLOSE"));

        okButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // When validation fails nothing else happens: validateInput has already
                        // shown its message, and the dialog stays open.
                        if (validateInput()) {
                            // Takes the day from the date combo and replaces the hour and minute
                            // with the TimePicker spinner values, setting seconds to zero; for
                            // example, picker values 14 and 30 give that day at 14:30:00.
                            final Calendar startCalendar = java.util.Calendar.getInstance();
                            startCalendar.setTime(startDate.getDate());
                            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime.getTxtHours().getValue().toString()));
                            startCalendar.set(Calendar.MINUTE, Integer.parseInt(startTime.getTxtMins().getValue().toString()));
                            startCalendar.set(Calendar.SECOND, 0);


                            final Calendar endCalendar = java.util.Calendar.getInstance();
                            endCalendar.setTime(endDate.getDate());
                            endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime.getTxtHours().getValue().toString()));
                            endCalendar.set(Calendar.MINUTE, Integer.parseInt(endTime.getTxtMins().getValue().toString()));
                            endCalendar.set(Calendar.SECOND, 0);

                            int rb = 0;
                            // before is strict, so an end equal to the start is accepted. An
                            // earlier end shows an error and returns, leaving the dialog open for
                            // correction.
                            if (endCalendar.before(startCalendar)) {
                                optionResult = JOptionPane.showConfirmDialog(self, Language.getString("OUTLOOK_INVALID_DATES"), Language.getString("OUTLOOK_ERROR"), JOptionPane.OK_CANCEL_OPTION);

                                return;
                            }

                            // Reminder lead in minutes is minutes plus hours times 60 plus days
                            // times 1440; for example, 1 day, 2 hours and 30 minutes give 30 + 120
                            // + 1440 = 1590. The spinner limits cap it at 8640. A parse failure
                            // keeps whatever had been added up to that point.
                            try {
                                rb = Integer.parseInt(minutesSpinner.getValue().toString());
                                rb += Integer.parseInt(hoursSpinner.getValue().toString()) * 60;
                                rb += Integer.parseInt(daysSpinner.getValue().toString()) * 60 * 24;
                            } catch (Exception ignore) {
                            }
                            final int reminderBeforeTime = rb;

                            // The note text is read here on the event thread. The Outlook call
                            // runs on its own thread so slow COM work does not freeze the UI, and
                            // the dialog closes at once without waiting, so errors are reported
                            // only by OutlookClient.
                            final String txt = noteArea.getText();
                            new Thread() {
                                public void run() {
                                    OutlookClient.createAppointment(titleField.getText(), locationField.getText(), txt, startCalendar.getTime(), endCalendar.getTime(), reminderBeforeTime);
                                }
                            }.start();
                            dialog.dispose();
                        }
                    }
                }
        );
        closeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Closes the frame without creating anything.
                        dialog.dispose();
                    }
                }
        );
    }

    /**
     * Fills the 3-by-2 centre grid: the note label and the scrolled note area sit in the middle
     * column, and blank labels fill the four margin cells.
     */
    private final void layoutNoteArea() {
        centerPanel.add(new JLabel());
        centerPanel.add(noteLabel);
        centerPanel.add(new JLabel());
        centerPanel.add(new JLabel());
        centerPanel.add(noteScrollPane);
        centerPanel.add(new JLabel());
    }

    private final void layoutFormPanel() {
        CellConstraints cc = new CellConstraints();
        // Days run 0 to 5, hours 0 to 23 and minutes 0 to 60, in steps of 1. Turning off invalid
        // edits makes each editor refuse text its formatter cannot turn into a value. The casts
        // rely on each spinner keeping the default editor of its number model.
        daysSpinner.setModel(new SpinnerNumberModel(0, 0, 5, 1));
        DefaultFormatter formatter = (DefaultFormatter) ((JSpinner.DefaultEditor) daysSpinner.getEditor()).getTextField().getFormatter();
        formatter.setAllowsInvalid(false);
        hoursSpinner.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        formatter = (DefaultFormatter) ((JSpinner.DefaultEditor) hoursSpinner.getEditor()).getTextField().getFormatter();
        formatter.setAllowsInvalid(false);
        minutesSpinner.setModel(new SpinnerNumberModel(0, 0, 60, 1));
        formatter = (DefaultFormatter) ((JSpinner.DefaultEditor) minutesSpinner.getEditor()).getTextField().getFormatter();
        formatter.setAllowsInvalid(false);
        buttonPanel.add(okButton, cc.xy(2, 1));
        buttonPanel.add(closeButton, cc.xy(4, 1));
        formPanel.add(startTimeLabel, cc.xy(2, 2));
        formPanel.add(startDate, cc.xy(2, 4));
        formPanel.add(startTime, cc.xy(4, 4));
        formPanel.add(endTimeLabel, cc.xy(2, 6));
        formPanel.add(endDate, cc.xy(2, 8));
        formPanel.add(endTime, cc.xy(4, 8));
        formPanel.add(remindBeforeLabel, cc.xy(2, 10));

        // Six columns by 3 rows give 18 cells, filled in order. Row 1 holds the spinners with
        // blank gaps, row 2 is a blank spacer, and row 3 holds the unit labels under their
        // spinners. buttonPanel takes the last cell, in the growing column.
        JPanel reminderTimePanel = new JPanel(new FlexGridLayout(new String[]{"0", "5", "0", "5", "0", "100%"}, new String[]{"0", "2", "0"}));
        reminderTimePanel.add(daysSpinner);
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(hoursSpinner);
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(minutesSpinner);
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(daysLabel);
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(hoursLabel);
        reminderTimePanel.add(new JLabel());
        reminderTimePanel.add(minutesLabel);

        reminderTimePanel.add(buttonPanel);
        // Spans columns 2 to 5 so the reminder row and the buttons can stretch across the full
        // width.
        formPanel.add(reminderTimePanel, cc.xyw(2, 12, 4));

    }

    /**
     * Centres the window on the screen point returned for the orientation, using its preferred
     * size; for example, a centre of (800, 450) and a 400 by 300 size give a location of (600,
     * 300).
     */
    public void showDialog(int dfnOrientation) {
        Point p = SharedMethods.getScreenCenterPoint(dfnOrientation);
        this.setLocation(p.x - this.getPreferredSize().width / 2, p.y - this.getPreferredSize().height / 2);
        ShortCutDefineDialog.getSharedInstance().clearChanges();
        this.setVisible(true);

    }

    /**
     * Checks title, location and note in that order and stops at the first one whose trimmed text
     * is empty, so whitespace alone counts as missing. The OK/Cancel answer is stored, but it
     * returns false either way.
     */
    final boolean validateInput() {
        if (titleField.getText().trim().equals("")) {
            optionResult = JOptionPane.showConfirmDialog(this, Language.getString("OUTLOOK_INVALID_TITLE"), Language.getString("OUTLOOK_ERROR"), JOptionPane.OK_CANCEL_OPTION);
            return false;
        } else if (locationField.getText().trim().equals("")) {
            optionResult = JOptionPane.showConfirmDialog(this, Language.getString("OUTLOOK_INVALID_LOCATION"), Language.getString("OUTLOOK_ERROR"), JOptionPane.OK_CANCEL_OPTION);
            return false;
        } else if (noteArea.getText().trim().equals("")) {
            optionResult = JOptionPane.showConfirmDialog(this, Language.getString("OUTLOOK_INVALID_NOTE"), Language.getString("OUTLOOK_ERROR"), JOptionPane.OK_CANCEL_OPTION);
            return false;
        }
        return true;
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/outlook.gif");
    }

    public boolean closePlugin() {
        // Unregisters from the theme before the base close, matching the registration in
        // setStatus.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    public boolean isInvokable() {
        return false;
    }

    public void exitThread() {
    }

    public void cleanUpData() {
    }

    public boolean isHelpTipsEnabled() {
        return true;
    }

    public void eventOccurred(DfnEvent event, Object data) {

    }
}
