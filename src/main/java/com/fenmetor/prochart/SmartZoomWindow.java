/*
 * A borderless window showing a ChartZoomPanel preview above a row of period buttons and a date
 * picker, placed next to the bottom toolbar's smart zoom button. getSharedInstance disposes any
 * earlier window and builds a new one, which becomes visible during construction. setParameters
 * must supply the graph and chart frames before a button is pressed or a date is chosen, because
 * actionPerformed and dateSelected read both frames. A period button loads data from the graph
 * frame into the preview for that period, and dateSelected does the same for a custom end date.
 * While registered, a global AWT listener closes the window on an outside mouse press, on a move
 * of either frame, or when the chart frame is iconified or closed.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.combobox.DateComboBox;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JWindow;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalScrollButton;

public class SmartZoomWindow extends JWindow implements ActionListener, AWTEventListener, Themeable {

    private PeriodButton oneDayButton;
    private PeriodButton twoDaysButton;
    private PeriodButton oneWeekButton;
    private PeriodButton oneMonthButton;
    private PeriodButton threeMonthsButton;
    private PeriodButton sixMonthsButton;
    private PeriodButton ytdButton;
    private PeriodButton oneYearButton;
    private PeriodButton eighteenMonthsButton;
    private PeriodButton twoYearsButton;
    private PeriodButton threeYearsButton;
    private PeriodButton fiveYearsButton;
    private PeriodButton tenYearsButton;
    private PeriodButton allHistoryButton;
    private PeriodButton calendarButton;
    /**
     * Static, so every window shares it, and each construction replaces it. initComponents never
     * adds it to a panel; dateSelected updates its text.
     */
    protected static JLabel dateLabel;
    private String dateText = "";
    private JLabel spacerLabel;
    public DateComboBox datePicker;
    private JPanel buttonPanel;
    private ChartZoomPanel dragChartPanel;
    /**
     * The latest window; getSharedInstance replaces it and destroyObject clears it.
     */
    private static SmartZoomWindow instance;
    private GraphFrame graphFrame;
    private ChartFrame chartFrame;
    /**
     * Read by eventDispatched to decide whether to close the window. Only
     * setSmartZoomWindowVisible changes it, not setVisible, so callers must keep the two
     * consistent.
     */
    private boolean smartZoomVisible = false;

    public ChartZoomPanel getDragChartPanel() {
        return dragChartPanel;
    }

    public boolean isSmartZoomWindowVisible() {
        return smartZoomVisible;
    }

    public void setSmartZoomWindowVisible(boolean smartZoomWindow) {
        this.smartZoomVisible = smartZoomWindow;
    }


    /**
     * Outer window size in pixels; the 460x105 preview fills most of it, and the rest holds the
     * 5-pixel border, the 2-pixel gap and the button row.
     */
    private final int windowWidth = 490;
    private final int windowHeight = 145;
    private final int panelWidth = 460;
    private final int panelHeight = 105;


    /**
     * Private, so windows are created only through getSharedInstance.
     */
    private SmartZoomWindow() {
        super();
        initComponents();
    }

    /**
     * Hides, unregisters and disposes the stored instance, if any, before creating a window. The
     * new window is stored in instance, so getObject returns it.
     */
    public static SmartZoomWindow getSharedInstance() {
        if (instance != null) {
            try {
                instance.setAWTListenerEffected(false);
                instance.dispose();
            } catch (Exception e) {
                DFNLogger.error(SmartZoomWindow.class, "", e);
            }
            instance = null;
        }
        instance = new SmartZoomWindow();
        return instance;
    }

    /**
     * Returns the latest window, or null before the first getSharedInstance call or after
     * destroyObject.
     */
    public static SmartZoomWindow getObject() {
        return instance;
    }

    /**
     * Only clears the reference; the window is not hidden, disposed or unregistered from the
     * toolkit.
     */
    public static void destroyObject() {
        instance = null;
    }

    /**
     * Must run before any period button press or date selection, because both paths dereference
     * these frames.
     */
    public void setParameters(GraphFrame graphFrame, ChartFrame chartFrame) {
        this.graphFrame = graphFrame;
        this.chartFrame = chartFrame;
    }

    private void initComponents() {
        setBackground(Color.blue);
        oneDayButton = new PeriodButton(this, "1d");
        oneDayButton.addActionListener(this);
        // The action command is the Period constant's string form, and actionPerformed parses it
        // back with Period.valueOf, so it must stay a string that valueOf accepts.
        oneDayButton.setActionCommand(String.valueOf(ChartConstants.Period.ONE_DAY));

        twoDaysButton = new PeriodButton(this, "2d");
        twoDaysButton.addActionListener(this);
        twoDaysButton.setActionCommand(String.valueOf(ChartConstants.Period.TWO_DAYS));

        oneWeekButton = new PeriodButton(this, "1w");
        oneWeekButton.addActionListener(this);
        oneWeekButton.setActionCommand(String.valueOf(ChartConstants.Period.ONE_WEEK));

        oneMonthButton = new PeriodButton(this, "1m");
        oneMonthButton.addActionListener(this);
        oneMonthButton.setActionCommand(String.valueOf(ChartConstants.Period.ONE_MONTH));

        threeMonthsButton = new PeriodButton(this, "3m");
        threeMonthsButton.setActionCommand(String.valueOf(ChartConstants.Period.THREE_MONTHS));
        threeMonthsButton.addActionListener(this);

        sixMonthsButton = new PeriodButton(this, "6m");
        sixMonthsButton.addActionListener(this);
        sixMonthsButton.setActionCommand(String.valueOf(ChartConstants.Period.SIX_MONTHS));

        ytdButton = new PeriodButton(this, "YTD");
        ytdButton.addActionListener(this);
        ytdButton.setActionCommand(String.valueOf(ChartConstants.Period.YTD));

        oneYearButton = new PeriodButton(this, "1Y");
        oneYearButton.addActionListener(this);
        oneYearButton.setActionCommand(String.valueOf(ChartConstants.Period.ONE_YEAR));

        eighteenMonthsButton = new PeriodButton(this, "18m");
        eighteenMonthsButton.addActionListener(this);
        eighteenMonthsButton.setActionCommand(String.valueOf(ChartConstants.Period.EIGHTEEN_MONTHS));

        twoYearsButton = new PeriodButton(this, "2Y");
        twoYearsButton.addActionListener(this);
        twoYearsButton.setActionCommand(String.valueOf(ChartConstants.Period.TWO_YEARS));

        threeYearsButton = new PeriodButton(this, "3Y");
        threeYearsButton.addActionListener(this);
        threeYearsButton.setActionCommand(String.valueOf(ChartConstants.Period.THREE_YEARS));

        fiveYearsButton = new PeriodButton(this, "5Y");
        fiveYearsButton.addActionListener(this);
        fiveYearsButton.setActionCommand(String.valueOf(ChartConstants.Period.FIVE_YEARS));

        tenYearsButton = new PeriodButton(this, "10Y");
        tenYearsButton.addActionListener(this);
        tenYearsButton.setActionCommand(String.valueOf(ChartConstants.Period.TEN_YEARS));

        allHistoryButton = new PeriodButton(this, Language.getString("CHART_BTN_ALL"));
        allHistoryButton.addActionListener(this);
        allHistoryButton.setActionCommand(String.valueOf(ChartConstants.Period.ALL_HISTORY));


        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so for example index 2 is shown as 3 in dateText.
        int month = calendar.get(Calendar.MONTH) + 1;    // months start from 0
        int date = calendar.get(Calendar.DATE);
        datePicker = new DateComboBox();
        datePicker.setFormat(new SimpleDateFormat("dd-MM-yyyy"));
        datePicker.setDate(calendar.getTime());

        dateText = date + "/" + month + "/" + year;

        dateLabel = new JLabel(dateText);
        dateLabel.setFont(new DFNFont("Tahoma", Font.BOLD, 11));

        // An icon-only button with no action command. It is not added to buttonPanel, and
        // actionPerformed skips the period handling for it.
        calendarButton = new PeriodButton(this, " ");
        calendarButton.setMargin(new Insets(0, 0, 0, 0));
        calendarButton.setBorder(BorderFactory.createEmptyBorder());
        calendarButton.setIcon(new ImageIcon("prochart/smartZoomCalendar.gif"));
        calendarButton.addActionListener(this);

        spacerLabel = new JLabel("");
        // Sixteen widths for sixteen children in one 20-pixel row: fourteen 25-pixel period
        // buttons, a 5-pixel spacer and a 90-pixel date picker. The add order below must match
        // this list.
        String[] colWidth = {"25", "25", "25", "25", "25", "25", "25", "25", "25", "25", "25", "25", "25", "25", "5", "90"};
        String[] rowHeight = {"20"};
        int rowSeperation = 2;
        int colSeperation = 3;
        FlexGridLayout flex = new FlexGridLayout(colWidth, rowHeight, rowSeperation, colSeperation, true, true);
        buttonPanel = new JPanel(flex);

        buttonPanel.add(oneDayButton);
        buttonPanel.add(twoDaysButton);
        buttonPanel.add(oneWeekButton);
        buttonPanel.add(oneMonthButton);
        buttonPanel.add(threeMonthsButton);
        buttonPanel.add(sixMonthsButton);
        buttonPanel.add(ytdButton);
        buttonPanel.add(oneYearButton);
        buttonPanel.add(eighteenMonthsButton);
        buttonPanel.add(twoYearsButton);
        buttonPanel.add(threeYearsButton);
        buttonPanel.add(fiveYearsButton);
        buttonPanel.add(tenYearsButton);
        buttonPanel.add(allHistoryButton);
        buttonPanel.add(spacerLabel);
        buttonPanel.add(datePicker);

        dragChartPanel = new ChartZoomPanel();
        dragChartPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));

        JPanel panel = new JPanel(new BorderLayout(0, 2));
        Color panelColor = new Color(153, 153, 255);
        panel.setBackground(panelColor);
        panel.add(dragChartPanel, BorderLayout.NORTH);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createLineBorder(panelColor, 5));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        setSize(windowWidth, windowHeight);
        int x, y;

        // place the window above the smart zoom button, on its leading side
        if (Language.isLTR()) {
            // In left-to-right layouts, the window's right edge meets the button's left edge; in
            // both cases its bottom edge sits on the button's top edge. getLocationOnScreen throws
            // if the button is not showing.
            x = (int) (BottomToolBar.getBtnSmartZoom().getLocationOnScreen().getX() - getWidth());
            y = (int) (BottomToolBar.getBtnSmartZoom().getLocationOnScreen().getY() - getHeight());
        } else {
            // In right-to-left layouts, the window's left edge lines up with the button's left
            // edge.
            x = (int) (BottomToolBar.getBtnSmartZoom().getLocationOnScreen().getX());
            y = (int) (BottomToolBar.getBtnSmartZoom().getLocationOnScreen().getY() - getHeight());
        }

        setLocation(x, y);
        GUISettings.applyOrientation(this);
        // The window is shown here, but smartZoomVisible stays false and no AWT listener is
        // registered.
        setVisible(true);


    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The calendar button does nothing except the toolbar refresh at the end.
        if (e.getSource()
                == calendarButton) {
        }

        if (e.getSource() != calendarButton) {
            // Any other source is a PeriodButton whose action command names a Period.
            JButton button = (JButton) e.getSource();
            ChartConstants.Period period = ChartConstants.Period.valueOf(button.getActionCommand());

            dragChartPanel.setGraph(graphFrame, chartFrame);
            StockGraph g = graphFrame.getGraph();
            ChartSeries cp = graphFrame.graph.GDMgr.getBaseCP();
            // toDate holds getInterval(); dateSelected passes the same value in this position.
            long toDate = graphFrame.graph.getInterval();
            double start = graphFrame.getzSlider().getBeginPos();
            double zoom = graphFrame.getzSlider().getZoom();
            // The trailing 0 sits where dateSelected passes its chosen date in milliseconds.
            dragChartPanel.setDataArray(g, cp, period.Value(), toDate, start, zoom, 0);
            dragChartPanel.onSmartZoom(true, true, period.Value());
            dragChartPanel.repaint();
        }

        // Runs for every source, including the calendar button.
        chartFrame.refreshToolBars();

    }

    /**
     * When b is true, only the 1d, 2d and 1w buttons are enabled; when b is false, only the
     * monthly and longer buttons are. The all-history button is enabled in both cases.
     */
    public void initButons(boolean b) {
        oneDayButton.setEnabled(b);
        twoDaysButton.setEnabled(b);
        oneWeekButton.setEnabled(b);

        oneMonthButton.setEnabled(!b);
        threeMonthsButton.setEnabled(!b);
        sixMonthsButton.setEnabled(!b);
        ytdButton.setEnabled(!b);
        oneYearButton.setEnabled(!b);
        eighteenMonthsButton.setEnabled(!b);
        twoYearsButton.setEnabled(!b);
        threeYearsButton.setEnabled(!b);
        fiveYearsButton.setEnabled(!b);
        tenYearsButton.setEnabled(!b);
        allHistoryButton.setEnabled(true);
    }

    /**
     * Rebuilds the preview as a CUSTOM period that ends at the chosen date. month is 0-based, as
     * Calendar.set expects, and the label adds one, so month 0 with day 7 shows "7/1/" followed by
     * the year. Calendar.set leaves the current time of day in place, so toDate includes it.
     */
    public void dateSelected(Object source, int year, int month, int day) {

        try {
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);

            int period = ChartConstants.Period.CUSTOM.Value();
            long toDate = c.getTimeInMillis();

            dragChartPanel.setGraph(graphFrame, chartFrame);
            dragChartPanel.setDataArray(graphFrame.graph, graphFrame.graph.GDMgr.getBaseCP(),
                    period, graphFrame.getGraph().getInterval(), graphFrame.getzSlider().getBeginPos(),
                    graphFrame.getzSlider().getZoom(), toDate);

            dragChartPanel.onSmartZoom(true, false, period);

            dateText = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
            dateLabel.setText(dateText);
            setVisible(true);
            // Shows the window and registers the listener; the catch does the same after a
            // failure, but smartZoomVisible is not set on either path.
            setAWTListenerEffected(true);

        } catch (Exception ex) {
            DFNLogger.error(SmartZoomWindow.class, "", ex);
            setAWTListenerEffected(true);
        }

    }


    public Object[] getSelectedObjects() {
        return new Object[0];
    }

    /**
     * Receives every mouse, window and component event in the application while registered. Each
     * of the three checks closes the window, clears the flag and unregisters the listener, but
     * only while smartZoomVisible is true.
     */
    @Override
    public void eventDispatched(AWTEvent event) {
        try {

            Object source = event.getSource();
            if (clickedOutSideOnZoomerWindow(event)) {
                // A press on the smart zoom button itself does not close the window here.
                if (source != BottomToolBar.getBtnSmartZoom()) {
                    if (isSmartZoomWindowVisible()) {
                        setVisible(false);
                        setSmartZoomWindowVisible(false);
                        setAWTListenerEffected(false);
                    }
                }

            }
            // The window's screen position is computed only once, at construction, so moving
            // either frame closes it.
            if (event.getID() == ComponentEvent.COMPONENT_MOVED) {
                if (source == chartFrame || source == graphFrame) {
                    if (isSmartZoomWindowVisible()) {
                        setVisible(false);
                        setSmartZoomWindowVisible(false);
                        setAWTListenerEffected(false);
                    }
                }
            }

            if ((event.getID() == WindowEvent.WINDOW_ICONIFIED || event.getID() == WindowEvent.WINDOW_CLOSED))
            {
                if (source == chartFrame)
                {
                    if (isSmartZoomWindowVisible()) {
                        setVisible(false);
                        setSmartZoomWindowVisible(false);
                        setAWTListenerEffected(false);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only for a MOUSE_PRESSED whose source is none of the listed zoom-window
     * component types and whose point lies outside both the window and, when it is showing, the
     * date picker popup. A window that is not showing, or an exception during the test, also
     * counts as a click outside.
     */
    public boolean clickedOutSideOnZoomerWindow(AWTEvent e) {
        Object source = e.getSource();
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
            if (
                    !(source instanceof ChartZoomPanel) && !(source instanceof JScrollBar) && !(source instanceof MetalScrollButton)
                            && !(source instanceof SmartZoomWindow) && !(source instanceof PeriodButton) && !(source instanceof BasicComboPopup)
                            && !(source instanceof DateComboBox) && !(source instanceof MetalComboBoxButton)
                    ) {
                MouseEvent mEvent = (MouseEvent) e;
                try {

                    if (!this.isShowing()) {
                        return true;
                    }
                    // Each bounds test below runs only while the press still counts as outside.
                    boolean isClickedOutSide = true;
                    if (isClickedOutSide) {
                        isClickedOutSide = !(new Rectangle(this.getLocationOnScreen(), this.getSize()).contains(((MouseEvent) e).getLocationOnScreen()));
                    }
                    // a click inside the open date popup does not count as outside
                    if (isClickedOutSide && this.datePicker.getPopupPanel().isShowing()) {
                        isClickedOutSide = !(new Rectangle(this.datePicker.getPopupPanel().getLocationOnScreen(),
                                this.datePicker.getPopupPanel().getSize()).contains(((MouseEvent) e).getLocationOnScreen()));
                    }
                    return isClickedOutSide;

                } catch (Exception ex) {
                    DFNLogger.error(getClass(), "", ex);
                    return true;
                }
            }
        return false;
    }


    /**
     * When enable is true, the listener is added with the mouse, window and component masks so
     * that each of those event kinds reaches eventDispatched; when false, it is removed with one
     * call. In both cases, the window's visibility is then set to match enable.
     */
    public void setAWTListenerEffected(boolean enable) {
        try {
            if (enable) {
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.WINDOW_EVENT_MASK);
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.COMPONENT_EVENT_MASK);
            } else {
                try {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                } catch (Exception e) {
                    DFNLogger.error(SmartZoomWindow.class, "", e);
                }
            }
            this.setVisible(enable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme() {
        // Only the window background follows the theme colour.
        setBackground(Theme.getColor("BGCOLOR"));
    }
}
