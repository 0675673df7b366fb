/*
 * Modal dialog where the user picks how much intraday and daily history to download; the choice is
 * stored as download status entries. One shared instance is created lazily, and each showWindow
 * call rebuilds every panel and listener, centres the dialog on screen and shows it. All radio
 * buttons share one listener, which keeps three range fields in step with the selection. OK writes
 * those ranges into HistoryDataManager3's download status map, saves it and disposes the dialog;
 * Settings hides the dialog and opens the settings view instead.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HistoryDownloadDialog extends JDialog {

    /**
     * Daily-history choices, created again on every build and grouped so that at most one is
     * selected.
     */
    JRadioButton history3YearsButton;
    JRadioButton history5YearsButton;
    JRadioButton history10YearsButton;
    JRadioButton historyFullButton;

    /**
     * Intraday choices; each one sets both ohlcRange and ohlc15Range.
     */
    JRadioButton intraday3WeeksButton;
    JRadioButton intraday6WeeksButton;
    JRadioButton intraday3MonthsButton;
    JRadioButton intraday6MonthsButton;

    JLabel intradayLabel;
    JLabel historyLabel;

    JButton settingsButton;
    JButton okButton;

    private JPanel historyPanel;
    private JPanel intradayPanel;
    private JPanel buttonPanel;
    /**
     * Shared by all panels; each xy call sets the target cell just before the add that uses it.
     */
    private CellConstraints cellConstraints = new CellConstraints();

    /**
     * Used both for the dialog size and to centre it on screen.
     */
    private final int dialogWidth = 400;
    private final int dialogHeight = 270;
    /**
     * Current selections. initDefaults resets them on every build, so a reopened dialog starts
     * again from three weeks, three months and three years rather than keeping the previous
     * choice.
     */
    HistoryRange ohlcRange;
    HistoryRange ohlc15Range;
    HistoryRange historyRange;
    /**
     * Read and written only through isShowWindow and setShowWindow; showWindow does not change it.
     */
    private boolean windowShown = false;

    private static HistoryDownloadDialog sharedInstance;

    /**
     * The constructor builds no components, so nothing is laid out until showWindow is called.
     */
    public static HistoryDownloadDialog getSharedInstance() {
        if (sharedInstance == null)
            sharedInstance = new HistoryDownloadDialog();
        return sharedInstance;
    }

    private HistoryDownloadDialog() {


    }

    /**
     * The panels must be created before initDefaults, because it selects buttons and attaches
     * listeners to okButton and settingsButton, which would otherwise still be null.
     */
    private final void buildLayout() {
        createIntradayPanel();
        createHistoryPanel();
        createButtonPanel();
        initDefaults();

        // A 10-pixel left margin, history in column 2 and intraday in column 4, with the growing
        // columns between and after them sharing any extra width.
        JPanel dialogMainPanel = new JPanel(new FormLayout("10,pref,0:grow,pref,0:grow", "pref"));
        dialogMainPanel.add(historyPanel, cellConstraints.xy(2, 1));
        dialogMainPanel.add(intradayPanel, cellConstraints.xy(4, 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(dialogMainPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        GUISettings.applyOrientation(mainPanel);
        // Clears content left by an earlier showWindow, so the rebuilt panel replaces the old one
        // instead of being added beside it.
        this.getContentPane().removeAll();
        this.add(mainPanel);
        this.setResizable(false);
        this.setSize(dialogWidth, dialogHeight);
        // Because the dialog is modal, setVisible in showWindow blocks until the dialog is hidden
        // or disposed.
        this.setModal(true);
        this.setTitle(Language.getString("HISTORICAL_DATA_DOWNLOAD_PREFERENCES"));
        GUISettings.applyOrientation(this);
    }


    public boolean isShowWindow() {
        return windowShown;
    }

    public void setShowWindow(boolean shown) {
        this.windowShown = shown;
    }

    public void showWindow() {
        buildLayout();
        // Centres the dialog on screen; on a 1920 by 1080 screen this gives x = 960 - 200 = 760
        // and y = 540 - 135 = 405.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - dialogWidth / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - dialogHeight / 2);
        this.setVisible(true);
    }

    /**
     * setSelected does not fire ActionEvents, so the listener never sees these defaults and the
     * three ranges must be set here to match them. The OK and Settings buttons are new on each
     * build, so their listeners do not pile up across repeated showWindow calls.
     */
    private final void initDefaults() {
        intraday3WeeksButton.setSelected(true);
        history3YearsButton.setSelected(true);

        ohlcRange = HistoryRange.THREE_WEEKS;
        ohlc15Range = HistoryRange.THREE_MONTHS;
        historyRange = HistoryRange.THREE_YEARS;

        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores each range's Value() under its data type, saves the map, and only then
                // disposes the dialog.
                HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC, ohlcRange.Value());
                HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC15, ohlc15Range.Value());
                HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.HISTORY, historyRange.Value());
                HistoryDataManager3.saveDownloadStatus();
                HistoryDownloadDialog.this.dispose();
            }
        });

        settingsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Hides the dialog rather than disposing it, so the shared instance stays usable.
                HistoryDownloadDialog.this.setVisible(false);
                UIContext.getSharedInstance().showSettings(2); // show on market data preferences
            }
        });
    }

    private final void createIntradayPanel() {
        // A 35-pixel row for the heading, followed by a 25-pixel row for each of the four choices.
        FormLayout layout = new FormLayout("pref,0:grow", "35,25,25,25,25");
        intradayPanel = new JPanel(layout);
        intradayPanel.setPreferredSize(new Dimension(150, 200));

        intraday3WeeksButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_3WEEKS"));
        intraday6WeeksButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6WEEKS"));
        intraday3MonthsButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_3MONTHS"));
        intraday6MonthsButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6MONTHS"));

        intradayLabel = new JLabel(Language.getString("DOWNLOAD_OPTION_INTRADAY_DATA"));

        // The group keeps the four choices mutually exclusive.
        ButtonGroup intradayPeriodGroup = new ButtonGroup();
        intradayPeriodGroup.add(intraday3WeeksButton);
        intradayPeriodGroup.add(intraday6WeeksButton);
        intradayPeriodGroup.add(intraday3MonthsButton);
        intradayPeriodGroup.add(intraday6MonthsButton);

        intradayPanel.add(intradayLabel, cellConstraints.xy(1, 1));
        intradayPanel.add(intraday3WeeksButton, cellConstraints.xy(1, 2));
        intradayPanel.add(intraday6WeeksButton, cellConstraints.xy(1, 3));
        intradayPanel.add(intraday3MonthsButton, cellConstraints.xy(1, 4));
        intradayPanel.add(intraday6MonthsButton, cellConstraints.xy(1, 5));

        // The actionListener field is initialised before any method can run, so it is never null
        // here.
        intraday3WeeksButton.addActionListener(actionListener);
        intraday6WeeksButton.addActionListener(actionListener);
        intraday3MonthsButton.addActionListener(actionListener);
        intraday6MonthsButton.addActionListener(actionListener);
    }

    private final void createHistoryPanel() {
        // Same grid as the intraday panel, so the two columns line up row by row.
        FormLayout layout = new FormLayout("pref,0:grow", "35,25,25,25,25");
        historyPanel = new JPanel(layout);
        historyPanel.setPreferredSize(new Dimension(150, 200));

        history3YearsButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_3YEARS"));
        history5YearsButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_5YEARS"));
        history10YearsButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_10YEARS"));
        historyFullButton = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_FULL"));

        historyLabel = new JLabel(Language.getString("DOWNLOAD_OPTION_HISTORICAL_DATA"));

        ButtonGroup historyPeriodGroup = new ButtonGroup();
        historyPeriodGroup.add(history3YearsButton);
        historyPeriodGroup.add(history5YearsButton);
        historyPeriodGroup.add(history10YearsButton);
        historyPeriodGroup.add(historyFullButton);

        historyPanel.add(historyLabel, cellConstraints.xy(1, 1));
        historyPanel.add(history3YearsButton, cellConstraints.xy(1, 2));
        historyPanel.add(history5YearsButton, cellConstraints.xy(1, 3));
        historyPanel.add(history10YearsButton, cellConstraints.xy(1, 4));
        historyPanel.add(historyFullButton, cellConstraints.xy(1, 5));

        history3YearsButton.addActionListener(actionListener);
        history5YearsButton.addActionListener(actionListener);
        history10YearsButton.addActionListener(actionListener);
        historyFullButton.addActionListener(actionListener);
    }

    private final void createButtonPanel() {
        // Two rows of explanatory text, indented 10 pixels.
        JPanel downloadLabelsPanel = new JPanel(new FormLayout("10,pref,10:grow", "25,25"));
        JLabel downloadWorkOfflineLabel = new JLabel(Language.getString("DOWNLOAD_OPTION_WORK_OFFLINE"));
        JLabel downloadSettingsLabel = new JLabel(Language.getString("DOWNLOAD_OPTION_SETTINGS_PATH"));
        downloadLabelsPanel.add(downloadWorkOfflineLabel, cellConstraints.xy(2, 1));
        downloadLabelsPanel.add(downloadSettingsLabel, cellConstraints.xy(2, 2));

        // Settings goes in column 2 and OK in column 4, 10 pixels apart, with a 20-pixel right
        // margin; the leading growing column pushes both buttons to the right.
        JPanel okPanel = new JPanel(new FormLayout("0:grow,pref,10,pref,20", "25"));

        settingsButton = new JButton(Language.getString("DOWNLOAD_OPTION_SETTINGS"));
        settingsButton.setPreferredSize(new Dimension(100, 30));

        okButton = new JButton(Language.getString("OK"));
        okButton.setPreferredSize(new Dimension(100, 30));

        okPanel.add(settingsButton, cellConstraints.xy(2, 1));
        okPanel.add(okButton, cellConstraints.xy(4, 1));

        buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(downloadLabelsPanel, BorderLayout.CENTER);
        buttonPanel.add(okPanel, BorderLayout.SOUTH);
    }

    /**
     * Maps the event source to ranges. Each intraday choice sets a pair: 3 weeks gives 3 months
     * for OHLC15, 6 weeks gives 6 months, 3 months gives 1 year and 6 months gives 2 years. Each
     * history choice sets only historyRange.
     */
    ActionListener actionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == intraday3WeeksButton) {
                ohlcRange = HistoryRange.THREE_WEEKS;
                ohlc15Range = HistoryRange.THREE_MONTHS;
            } else if (e.getSource() == intraday6WeeksButton) {
                ohlcRange = HistoryRange.SIX_WEEKS;
                ohlc15Range = HistoryRange.SIX_MONTHS;
            } else if (e.getSource() == intraday3MonthsButton) {
                ohlcRange = HistoryRange.THREE_MONTHS;
                ohlc15Range = HistoryRange.ONE_YEAR;
            } else if (e.getSource() == intraday6MonthsButton) {
                ohlcRange = HistoryRange.SIX_MONTHS;
                ohlc15Range = HistoryRange.TWO_YEARS;
            } else if (e.getSource() == history3YearsButton) {
                historyRange = HistoryRange.THREE_YEARS;
            } else if (e.getSource() == history5YearsButton) {
                historyRange = HistoryRange.FIVE_YEARS;
            } else if (e.getSource() == history10YearsButton) {
                historyRange = HistoryRange.TEN_YEARS;
            } else {
                historyRange = HistoryRange.ALL_HISTORY;
            }
        }
    };
}
