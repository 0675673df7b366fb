/*
 * Builds the chart's settings popups: semi-log window selection, right margin, custom time period,
 * chart layout and indicator insertion. Each static method creates an OkCancelPopup, fills the
 * panel from getPanel with Swing controls, and returns the popup. Selections travel through
 * mutable holders such as a Hashtable, Vectors and one-element arrays. Each holder is handed both
 * to the listeners on the controls and to the listener on btnOK, so the OK listener reads what the
 * controls recorded. The grid dialogs use FlexGridLayout, whose column and row specs are strings
 * mixing pixel sizes and percentages.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.TWFont;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

public final class ChartDialogs {
    /**
     * Height in pixels of one control row, used in setBounds calls and to push the semi-log scroll
     * pane below its label.
     */
    static final int ROW_HEIGHT = 22;
    static final int LARGE_ROW_HEIGHT = 70;
    /**
     * Fixed row size for FlexGridLayout specs, where "" + LINE_HEIGHT turns it into the string
     * "20".
     */
    static final int LINE_HEIGHT = 20;
    static final int MIN_STEP = 1;
    static final int MARGIN = 5;
    static final Dimension DEFAULT_SIZE = new Dimension(340, 250);
    private static int[] cachedInts = null;
    private static long[] cachedLongs = null;


    /**
     * Shows one checkbox per ChartPanel in panels, ticked where the panel is already semi-log, and
     * registers SemiLogOkListener so that OK hands valueMap to graph. Each element of panels is
     * cast to ChartPanel, so any other element type throws ClassCastException. An empty list gives
     * an empty scroll area.
     */
    public static OkCancelPopup getSemiLogScaleDialog(ArrayList panels, StockGraph graph) {
        OkCancelPopup dialog = new OkCancelPopup();
        dialog.setOwner(graph);
        JPanel panel = dialog.getPanel();
        final Hashtable valueMap = new Hashtable();
        // One full-width column: the first row is LINE_HEIGHT (20 px) for the label and the second
        // takes the rest for the scroll pane, matching the add order below.
        panel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"" + LINE_HEIGHT, "100%"}, 5, 5));
        panel.setPreferredSize(new Dimension(300, 300));
        dialog.btnOK.addActionListener(new SemiLogOkListener(graph, valueMap));
        JLabel jLabel = new JLabel(Language.getString("SELECT_WINDOWS_TO_SET_SEMILOG"));
        jLabel.setBounds(5, 5, 400, ROW_HEIGHT);
        ChartPanel chartPanel;
        JCheckBox scaleCheckBox;

        JPanel checkPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(checkPanel, BoxLayout.PAGE_AXIS);
        checkPanel.setLayout(boxLayout);
        for (int i = 0; i < panels.size(); i++) {
            chartPanel = (ChartPanel) panels.get(i);
            scaleCheckBox = new JCheckBox(chartPanel.getTitle());
            // The initial state is set before the item listener is attached, so it fires no event
            // into valueMap; only later toggles reach the listener.
            scaleCheckBox.setSelected(chartPanel.isSemiLog());
            scaleCheckBox.addItemListener(new SelectionStateListener(valueMap, chartPanel, scaleCheckBox));
            // Panels without semi-log support are still listed, but their checkboxes cannot be
            // toggled.
            scaleCheckBox.setEnabled(chartPanel.isSemiLogEnabled());
            checkPanel.add(scaleCheckBox);
        }
        JScrollPane scrollPane = new JScrollPane(checkPanel);
        scrollPane.setBounds(new Rectangle(5, ROW_HEIGHT + 8, 450, 270));
        scrollPane.setAutoscrolls(true);
        panel.add(jLabel);
        panel.add(scrollPane);
        return dialog;
    }

    /**
     * Builds two integer spinners, one for the number of intervals and one for the intraday right
     * margin, and passes both spinners and the popup to SpinnerValuesListener on OK.
     */
    public static OkCancelPopup getRightMarginDialog(int noOfIntervals, int inradayRMargin) {
        final OkCancelPopup creator = new OkCancelPopup();
        final JPanel panel = creator.getPanel();
        panel.setPreferredSize(new Dimension(285, 50));
        String[] columnHeaders = new String[]{"10", "100%", "15", "75", "10"};
        String[] rowHeaders = new String[]{"10", "" + LINE_HEIGHT, "" + LINE_HEIGHT};

        panel.setLayout(new FlexGridLayout(columnHeaders, rowHeaders, 1, 1));

        JLabel noOfIntervalslabel = new JLabel(Language.getString("CHART_NO_OF_INTERVALS"));
        noOfIntervalslabel.setBounds(MARGIN, 1, 200, ROW_HEIGHT);

        // Both models start at 12 with bounds 2 to 1000 and step 1. The caller's value then
        // replaces 12 through setValue, which SpinnerNumberModel applies without a bounds check.
        SpinnerNumberModel rightMarginModel = new SpinnerNumberModel(12, 2, 1000, 1);

        final JSpinner spinner = new JSpinner(rightMarginModel);
        spinner.setBounds(MARGIN, LINE_HEIGHT + 4, 100, ROW_HEIGHT);
        SpinnerNumberModel intSpinnerModel = (SpinnerNumberModel) spinner.getModel();
        intSpinnerModel.setValue(new Integer(noOfIntervals));

        JLabel rmargininradaylabel = new JLabel(Language.getString("CHART_INRADAY_RMARGIN"));
        rmargininradaylabel.setBounds(MARGIN, LINE_HEIGHT * 2 + 7, 200, ROW_HEIGHT);

        SpinnerNumberModel rightMarginInrdayModel = new SpinnerNumberModel(12, 2, 1000, 1);
        final JSpinner InrdaySpinner = new JSpinner(rightMarginInrdayModel);
        InrdaySpinner.setBounds(MARGIN, LINE_HEIGHT * 3 + 10, 100, ROW_HEIGHT);
        SpinnerNumberModel inradySpinnerModel = (SpinnerNumberModel) InrdaySpinner.getModel();
        inradySpinnerModel.setValue(new Integer(inradayRMargin));


        creator.btnOK.addActionListener(new SpinnerValuesListener(spinner, InrdaySpinner, creator));
        // Five columns by three rows give 15 cells, and the 15 adds fill them in order. The first
        // five blanks form the 10 px top row, and the sixth takes the first cell of the next row.
        // Each label then lands in the 100% column and each spinner in the 75 px column.
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());

        panel.add(noOfIntervalslabel);
        panel.add(new JLabel());
        panel.add(spinner);
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(rmargininradaylabel);
        panel.add(new JLabel());
        panel.add(InrdaySpinner);
        panel.add(new JLabel());

        return creator;
    }

    /**
     * Offers a positive count plus a unit: minutes, hours and days when orInradayInterval is true,
     * otherwise days, months and years. The status value picks the starting unit, and
     * CustomPeriodListener gets the combo box, the spinner, the two-element result array and the
     * popup.
     */
    public static OkCancelPopup getCustomTimePeriodsDialog(int status, int initialValue, boolean orInradayInterval) {
        final OkCancelPopup creator = new OkCancelPopup();

        final int[] result = new int[2];
        final JPanel panel = creator.getPanel();
        panel.setPreferredSize(new Dimension(285, 40));
        String[] columnHeaders = new String[]{"10", "90", "10", "75", "10", "75", "10"};
        String[] rowHeaders = new String[]{"10", "" + LINE_HEIGHT};
        panel.setLayout(new FlexGridLayout(columnHeaders, rowHeaders, 1, 1));

        JLabel title = new JLabel(Language.getString("CUSTOM_TIME_PERIOD"));
        title.setBounds(new Rectangle(10, 10, 250, 20));

        // Seven columns by two rows give 14 cells. Eight blanks fill the 10 px spacer row and the
        // first cell of the second row, so the title, spinner and combo box land in the 90, 75 and
        // 75 px columns with 10 px blanks between them.
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());
        panel.add(new JLabel());

        panel.add(title);
        panel.add(new JLabel());

        // SpinnerNumberModel throws IllegalArgumentException when initialValue is below the
        // minimum of 1, for example 0.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(initialValue, 1, Integer.MAX_VALUE, 1); // (value, min, max, stepSize)
        final JSpinner spinner = new JSpinner(spinnerModel);
        spinner.setBounds(new Rectangle(10, ROW_HEIGHT + 13, 110, ROW_HEIGHT + 8));
        panel.add(spinner);
        final JComboBox comboBox = new JComboBox();
        if (orInradayInterval) {
            comboBox.addItem(Language.getString("CUSTOM_PERIOD_MINUTES"));
            comboBox.addItem(Language.getString("CUSTOM_PERIOD_HOURS"));
            comboBox.addItem(Language.getString("CUSTOM_PERIOD_DAYS"));
        } else {
            comboBox.addItem(Language.getString("CUSTOM_PERIOD_DAYS"));
            comboBox.addItem(Language.getString("CUSTOM_PERIOD_MONTHS"));
            comboBox.addItem(Language.getString("CUSTOM_PERIOD_YEARS"));
        }
        panel.add(new JLabel());
        comboBox.setBounds(new Rectangle(130, ROW_HEIGHT + 13, 110, ROW_HEIGHT + 8));
        panel.add(comboBox);
        panel.add(new JLabel());
        // On a non-editable combo box, setSelectedItem leaves the selection unchanged when the
        // item is not in the list, so the first item stays. For example, status 10 with
        // orInradayInterval false stays on days, and status 1 with it true stays on minutes.
        switch (status) {
            case 1: //Yearly
                comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_YEARS"));
                break;
            case 2: //Monthly
                comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_MONTHS"));
                break;
            case 6: //Daily
                comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_DAYS"));
                break;
            case 10: //Hourly
                comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_HOURS"));
                break;
            case 12: //Minutely
                comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_MINUTES"));
                break;
            default:
                if (orInradayInterval) {
                    comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_MINUTES"));
                } else {
                    comboBox.setSelectedItem(Language.getString("CUSTOM_PERIOD_DAYS"));
                }
                break;
        }

        creator.btnOK.addActionListener(new CustomPeriodListener(comboBox, result, spinner, creator));

        GUISettings.applyOrientation(creator);

        return creator;
    }


    /**
     * Lets the user move chart frames between an available list and a selected list.
     * ResultVectorListener receives the popup and the selectedCharts vector as the move listeners
     * leave it.
     */
    public static OkCancelPopup getCreateLayoutDialog(JInternalFrame[] allCharts) {
        final OkCancelPopup creator = new OkCancelPopup();
        final JPanel panel = creator.getPanel();


        String[] columnHeaders = new String[]{"45%", "10%", "45%"};
        String[] rowHeaders = new String[]{"100%"};
        panel.setLayout(new FlexGridLayout(columnHeaders, rowHeaders, 5, 5));
        JPanel titlePanel = new JPanel(null);
        titlePanel.setPreferredSize(new Dimension(660, 20));
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"150", "43", "100%"}, 0, 0));
        buttonPanel.setPreferredSize(new Dimension(60, 350));

        Point location = new Point();
        GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        // Offsets the popup from the screen centre by 330 px left and 185 px up; a 1920x1080
        // default screen puts it at (630, 355).
        location.setLocation(config.getBounds().width / 2 - 185 - 145, config.getBounds().height / 2 - 185);
        creator.setLocation(location);


        final Vector availableCharts = new Vector();
        final Vector selectedCharts = new Vector();

        for (int i = 0; i < allCharts.length; i++) {
            // Frames whose toString is blank after trimming are left out of the available list.
            if (!allCharts[i].toString().trim().equals("")) {
                availableCharts.add(allCharts[i]);
            }
        }
        // Each JList is built over its Vector, and the same Vectors are passed to every move
        // listener and to the OK listener.
        final JList availableList = new JList(availableCharts);
        final JList selectedList = new JList(selectedCharts);
        availableList.setFont(new TWFont("Arial", Font.PLAIN, 12));
        selectedList.setFont(new TWFont("Arial", Font.PLAIN, 12));

        JLabel availableLabel = new JLabel(Language.getString("AVAILABLE_CHARTS"));

        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each mouse and button listener takes the source list and vector first and the
        // destination vector and list second; the two directions swap them.
        availableList.addMouseListener(new ListDoubleClickMoveListener(availableList, availableCharts, selectedCharts, selectedList));
        JScrollPane scrollPane = new JScrollPane(availableList);
        scrollPane.setPreferredSize(new Dimension(300, 350));
        // Each list is headed by a titled border naming its contents, matching the labels in
        // titlePanel.
        scrollPane.setBorder(BorderFactory.createTitledBorder(Language.getString("AVAILABLE_CHARTS")));
        scrollPane.setAutoscrolls(true);

        JLabel selectedLabel = new JLabel(Language.getString("SELECTED_CHARTS"));
        selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectedList.addMouseListener(new ListDoubleClickMoveRefreshListener(selectedList, selectedCharts, availableCharts, availableList));
        JScrollPane scrollPane1 = new JScrollPane(selectedList);
        scrollPane1.setBorder(BorderFactory.createTitledBorder(Language.getString("SELECTED_CHARTS")));
        scrollPane1.setPreferredSize(new Dimension(300, 350));
        scrollPane1.setAutoscrolls(true);

        creator.btnOK.addActionListener(new ResultVectorListener(creator, selectedCharts));

        JButton moveRight = new JButton(Language.getString("LAYOUT_DIALOG_>"));
        moveRight.addActionListener(new MoveSelectedListener(availableList, availableCharts, selectedCharts, selectedList));
        JButton moveLeft = new JButton(Language.getString("LAYOUT_DIALOG_<"));
        moveLeft.addActionListener(new MoveSelectedRefreshListener(selectedList, selectedCharts, availableCharts, availableList));
        // Three columns by rows of 20, 3 and 20 px. The right-arrow button sits mid first row,
        // three blanks make the 3 px gap, and the left-arrow button sits mid last row.
        JPanel butPanel = new JPanel(new FlexGridLayout(new String[]{"5%", "90%", "5%"}, new String[]{"20", "3", "20"}, 0, 0));
        butPanel.add(new JLabel(""));
        butPanel.add(moveRight);
        butPanel.add(new JLabel(""));

        butPanel.add(new JLabel(""));
        butPanel.add(new JLabel(""));
        butPanel.add(new JLabel(""));
        butPanel.add(new JLabel(""));
        butPanel.add(moveLeft);
        butPanel.add(new JLabel(""));
        titlePanel.add(availableLabel);
        titlePanel.add(selectedLabel);
        // Rows of 150, 43 and 100%: the 43 px row holds butPanel exactly (20 + 3 + 20), 150 px
        // below the top.
        buttonPanel.add(new JLabel(""));
        buttonPanel.add(butPanel);
        buttonPanel.add(new JLabel(""));

        // The adds follow the 45%/10%/45% columns: available list, buttons, selected list.
        panel.add(scrollPane);
        panel.add(buttonPanel);
        panel.add(scrollPane1);
        return creator;
    }

    /**
     * Lets the user pick one indicator and a target window. IndicatorSelectionListener refills the
     * window list and sets the radios on each indicator change, and IndicatorOkListener turns the
     * choices into the result on OK. Both listeners share chartIDs, allWindows, innerWindowList,
     * the radios and diIndicatorsFlag.
     */
    public static OkCancelPopup getInsertIndicatorsDialog(String[] indicators, final HashMap<String, ChartConstants.ChartID> chartIDs, final ArrayList allWindows, final boolean enableInsertOnCurrentOption, ChartPanel currentWindow) {
        final OkCancelPopup creator = new OkCancelPopup();
        // Index 2 keeps 0 unless the OK listener finds both radios enabled.
        final byte[] result = new byte[3];
        result[2] = 0;
        final JPanel panel = creator.getPanel();
        panel.setPreferredSize(new Dimension(625, 400));
        // With a null layout each child is placed by its own setBounds: the indicator column at x
        // 5 and the window column at x 320, each 300 px wide, inside the 625 px panel.
        panel.setLayout(null);

        JPanel header = new JPanel(null);
        header.setBounds(new Rectangle(0, 0, 625, 20));

        Point location = new Point();
        GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        // Offsets from the screen centre by 310 px and 200 px; a 1920x1080 screen gives (650,
        // 340).
        location.setLocation(config.getBounds().width / 2 - 155 - 155, config.getBounds().height / 2 - 200);
        creator.setLocation(location);

        final JList indicatorList = new JList(indicators);

        final Vector innerWindows = new Vector();
        // innerWindowList starts empty and shows innerWindows as the selection listener refills
        // it.
        final JList innerWindowList = new JList(innerWindows);

        JRadioButton newWindowButton = new JRadioButton(Language.getString("INDICATOR_ON_NEW_WINDOW"));
        newWindowButton.setBounds(new Rectangle(5, 380, 300, 20));
        final JRadioButton sameWindowButton = new JRadioButton(Language.getString("INDICATOR_ON_SAME_WINDOW"));
        sameWindowButton.setBounds(new Rectangle(320, 380, 300, 20));
        ButtonGroup insertPositionGroup = new ButtonGroup();
        insertPositionGroup.add(newWindowButton);
        insertPositionGroup.add(sameWindowButton);
        // Same window is preselected, but both radios stay disabled until an indicator selection
        // enables them.
        sameWindowButton.setSelected(true);
        newWindowButton.setEnabled(false);
        sameWindowButton.setEnabled(false);

        JLabel indicatorsLabel = new JLabel(Language.getString("SELECT_INDICATORS"));
        indicatorsLabel.setBounds(5, 1, 300, ROW_HEIGHT);

        indicatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A one-element array lets the selection listener set the flag and the OK listener read
        // that same flag.
        final boolean[] diIndicatorsFlag = {false};
        indicatorList.addListSelectionListener(new IndicatorSelectionListener(indicatorList, chartIDs, innerWindows, allWindows, innerWindowList, sameWindowButton, newWindowButton, enableInsertOnCurrentOption, currentWindow, diIndicatorsFlag));
        JScrollPane indScrollPane = new JScrollPane(indicatorList);
        indScrollPane.setBounds(new Rectangle(5, 30, 300, 350));
        indScrollPane.setAutoscrolls(true);

        JLabel innerWindowsLabel = new JLabel(Language.getString("INNER_WINDOWS"));
        innerWindowsLabel.setBounds(320, 1, 300, ROW_HEIGHT);
        innerWindowList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollPane = new JScrollPane(innerWindowList);
        scrollPane.setBounds(new Rectangle(320, 30, 300, 350));
        scrollPane.setAutoscrolls(true);

        creator.btnOK.addActionListener(new IndicatorOkListener(result, chartIDs, indicatorList, allWindows, innerWindowList, newWindowButton, sameWindowButton, diIndicatorsFlag, creator));

        header.add(indicatorsLabel);
        header.add(innerWindowsLabel);
        panel.add(header);
        panel.add(indScrollPane);
        panel.add(scrollPane);
        panel.add(newWindowButton);
        panel.add(sameWindowButton);
        return creator;
    }

}
