/*
 * Shows an embedded history chart for the current symbol with a three-way period selector, and
 * writes dividend amounts from the dividend-and-action store onto the matching daily history
 * records for the chart's dividend indicators, which its options string turns on. setStatus builds
 * the view and registers this component as an OHLCStore observer. changeSymbol forwards the symbol
 * to the chart and applies dividends at once when history is already loaded. Later store
 * notifications for the same symbol start a worker thread that reapplies dividends only when the
 * history size has changed since the last pass. historyCount and the date formatter are read and
 * written only while holding the lock on this instance, so the event thread and the worker threads
 * take turns.
 */
package com.fenmetor.descriptionpage.dividendschart;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DividentAndAction;
import com.fenmetor.pro.datastore.DividentAndActionStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Observers.ObserverObject;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class DividendsChart extends AbstractPlugin implements Themeable, DfnEventListener, DfnObserver {

    /**
     * The three buttons share one ButtonGroup, so at most one period is selected, and the
     * three-year button starts selected.
     */
    JRadioButton threeYearRadio;
    JRadioButton fiveYearRadio;
    JRadioButton allHistoryRadio;
    JLabel stockPriceLabel;
    /**
     * Embedded chart plugin; it is null until setStatus has built the view, which is why
     * changeSymbol checks it.
     */
    AbstractPlugin chartPlugin;
    /**
     * SimpleDateFormat keeps mutable state, so this shared formatter is used only inside the
     * synchronized applyDividendsToHistory.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.DATE_PATTERN);
    /**
     * Size of the symbol's daily history register at the last dividend pass; update() compares
     * against it so that a pass is skipped when no records were added or removed.
     */
    int historyCount = 0;

    private final void isSymbolSupported() {
        // One growing column: row 1 holds the period selector at its preferred height and row 2,
        // which grows, holds the chart panel. The layout is set before the two helpers run because
        // they place their panels with FormLayout cell constraints.
        setLayout(new FormLayout("fill:pref:grow", "fill:pref, fill:pref:grow"));
        addPeriodSelector();
        createChartPanel();
    }

    private final void addPeriodSelector() {

        JLabel label = new JLabel(Language.getString("CHART_PERIOD"));
        label.setFont(label.getFont().deriveFont(Font.BOLD));

        JPanel radioPanel = new JPanel();
        // Odd columns are gaps, so the label and the three buttons land in columns 2, 4, 6 and 8
        // of row 2.
        radioPanel.setLayout(new FormLayout("1dlu, fill:pref, 2dlu, fill:pref, 2dlu, fill:pref, 2dlu, fill:pref, 2dlu", "2dlu, fill:pref, 3dlu"));
        threeYearRadio = new JRadioButton(Language.getString("3_YEAR"));
        fiveYearRadio = new JRadioButton(Language.getString("5_YEAR"));
        allHistoryRadio = new JRadioButton(Language.getString("ALL"));

        ButtonGroup branchgroup = new ButtonGroup();
        branchgroup.add(threeYearRadio);
        branchgroup.add(fiveYearRadio);
        branchgroup.add(allHistoryRadio);

        threeYearRadio.setSelected(true);
        threeYearRadio.addActionListener(periodListener);
        fiveYearRadio.addActionListener(periodListener);
        allHistoryRadio.addActionListener(periodListener);

        radioPanel.add(label, CC.xy(2, 2));
        radioPanel.add(threeYearRadio, CC.xy(4, 2));
        radioPanel.add(fiveYearRadio, CC.xy(6, 2));
        radioPanel.add(allHistoryRadio, CC.xy(8, 2));
        add(radioPanel, CC.xy(1, 1));
    }

    private final void createChartPanel() {
        JPanel chartPanel = new JPanel(new FormLayout("fill:pref:grow", "2dlu, fill:pref, 2dlu, fill:pref:grow"));
        // Asks the registered chart plugin for a new copy, which is the chart embedded here.
        chartPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.CHART.getId()).createFreshCopy(DPUtilities.Plugin.CHART.getId(), null);
        try {
            // The options turn on embedded history mode and the dividend and dividend-yield
            // indicators, and turn off options, announcements and panel controls; the second
            // argument is a new workspace component id. A failure is logged and the chart is still
            // added to the panel.
            Object[] args = {"embedded;mode=history;period=10;compareChartStyle=line;showDividendsIndicator=true;showDividendYieldInd=true;optionsEnabled=false;showAnnouncements=false;showPanelControls=false;externalDPMode=true", WorkspaceContext.getNextCmpId()};
            chartPlugin.setStatus(args);
        } catch (Exception e) {
            DFNLogger.error(DividendsChart.class, "Chart set Status error", e);
        }

        stockPriceLabel = new JLabel();
        styleLabel(stockPriceLabel, Language.getString("DP_RAW_STOCK_PRICE"));
        chartPanel.add(stockPriceLabel, CC.xy(1, 2));
        chartPanel.add(chartPlugin, CC.xy(1, 4));

        add(chartPanel, CC.xy(1, 2));

    }


    /**
     * Maps the clicked button to a chart period, falling back to three years for any other source.
     */
    ActionListener periodListener = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            ChartConstants.Period chartPeriod = ChartConstants.Period.THREE_YEARS;
            if (ae.getSource() == threeYearRadio) {
                chartPeriod = ChartConstants.Period.THREE_YEARS;
            } else if (ae.getSource() == fiveYearRadio) {
                chartPeriod = ChartConstants.Period.FIVE_YEARS;
            } else if (ae.getSource() == allHistoryRadio) {
                chartPeriod = ChartConstants.Period.ALL_HISTORY;
            }
            // The period is pushed only once the chart has a graph; a click made earlier is not
            // remembered.
            if (((GraphFrame) chartPlugin).getGraph() != null) {
                ((GraphFrame) chartPlugin).setPeriod(chartPeriod);
            }
        }
    };

    /**
     * Observer registration comes first, then the layout, then orientation, which is applied to
     * the whole component tree so it also reaches the chart and labels built just before.
     */
    private final void initializeView() {
        OHLCStore.getInstance().addObserver(this);
        isSymbolSupported();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private final void styleLabel(JLabel theLabel, String labelText) {
        theLabel.setText(labelText);
        theLabel.setFont(theLabel.getFont().deriveFont(Font.BOLD));
        theLabel.setHorizontalAlignment(SwingConstants.LEFT);
        theLabel.setOpaque(true);
        theLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        theLabel.setPreferredSize(new Dimension(100, 20));
    }

    /**
     * Returns a new, empty instance with the same beans and the new plugin id; its view is built
     * only when setStatus is called on it.
     */
    public AbstractPlugin createFreshCopy(String newPlExID, String refPluginID) {
        DividendsChart newPl = new DividendsChart();
        newPl.setBeans(this.getPluginBean(), getConfigBean());
        newPl.getPluginBean().setPluginID(newPlExID);
        DFNLogger.log(DividendsChart.class, "Description Page - DividendsAndActions");
        return newPl;
    }

    public Object[] getStatus(StatusInvokeType invokeType) {
        return new Object[0];
    }

    public void eventOccurred(DfnEvent event, Object data) {

    }

    public void changeSymbol(SymbolSearchObject sbObj) {
        // The chart gets the symbol first. Under the instance lock shared with the worker threads,
        // historyCount is then reset to the current register size. With history already loaded the
        // dividends are applied at once; with an empty register update() later finds, for example,
        // 750 records against a count of 0 and runs the pass.
        super.changeSymbol(sbObj);
        if (chartPlugin != null) {
            chartPlugin.changeSymbol(sbObj);
        }
        synchronized (this) {
            historyCount = OHLCStore.getInstance().getHistoryRegister(sbObj.getSymbolKey()).size();
            if (historyCount > 0) {
                applyDividendsToHistory();
            }
        }
    }

    /*
    Sets the dividend amount of each dividend action on the daily history record of its effective date,
    then reloads the chart.
    */
    final synchronized void applyDividendsToHistory() {
        // Every dividend action for the symbol is fetched; with none, nothing is written,
        // historyCount keeps the value set by the caller and the chart is not reloaded.
        ArrayList<DividentAndAction> arrayList = DividentAndActionStore.getSharedInstance().getDividendActionsForPeriod(getSymbolSearchedObject().getSymbol(), getSymbolSearchedObject().getExchange(), DividentAndActionStore.Period.ALL);
        if (arrayList.size() > 0) {
            DynamicArray daily = OHLCStore.getInstance().getHistoryRegister(getSymbolSearchedObject().getSymbolKey());
            // Records the size seen by this pass so update() can tell when more history arrives.
            historyCount = daily.size();
            // Effective dates are read in GMT, and a record matches only when its time equals the
            // parsed value to the millisecond; a record stamped at any other instant of that day
            // gets no dividend.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (DividentAndAction mArray : arrayList) {
                IntraDayOHLC openPrice = null;
                try {
                    // Actions without an effective date are skipped; a parse or cast failure for
                    // one action is logged and the loop moves on to the next action.
                    if (SharedMethods.isNullOrEmptyString(mArray.getEffectiveDate())) {
                        continue;
                    }
                    Date formatedtradeTimeDate = dateFormat.parse(mArray.getEffectiveDate());
                    // Linear scan for the first record with that exact time, so each pass costs
                    // about actions times records comparisons.
                    for (int i = 0; i < daily.size(); i++) {
                        if (((IntraDayOHLC) daily.get(i)).getTime() == formatedtradeTimeDate.getTime()) {
                            openPrice = (IntraDayOHLC) daily.get(i);
                            break;
                        }
                    }
                    if (openPrice != null) {
                        openPrice.setDividend(mArray.getDividentAmount());
                    }

                } catch (Exception ex) {
                    DFNLogger.error(DividendsChart.class, "getDividendsActionsBacklog ", ex);
                }
            }
            // Reloads the chart so it redraws with the dividend values now set on the daily
            // records.
            chartPlugin.reloadPluginContent();
        }

    }

    /**
     * The chart and label exist only after setStatus; if the theme is applied earlier, the
     * NullPointerException from the null chart is caught and logged.
     */
    public void applyTheme() {
        try {
            super.applyTheme();
            chartPlugin.applyTheme();
            stockPriceLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        } catch (Exception ex) {
            DFNLogger.error(DividendsChart.class, "", ex);
        }

    }

    /**
     * The arguments are ignored; registration with the theme manager happens before the view is
     * built.
     */
    public void setStatus(Object[] args) {
        Theme.getSharedInstance().registerComponent(DividendsChart.this);
        initializeView();
    }

    public void exitThread() {
    }

    public void cleanUpData() {
    }

    /**
     * Reacts only to OHLCStore notifications whose key is the current symbol key and whose data
     * equals 3. The work runs on a new thread that waits for the instance lock, so it cannot
     * interleave with changeSymbol or another pass, and it reapplies only when the register size
     * differs from historyCount: two notifications with the register at 750 and a count of 0 give
     * one pass, because the first sets the count to 750. Any exception, such as obj not being an
     * ObserverObject, is logged.
     */
    public void update(DfnObservable o, Object obj) {
        if (o instanceof OHLCStore) {
            try {
                ObserverObject observerObject = (ObserverObject) obj;
                if (observerObject.getKey().equals(getSymbolSearchedObject().getSymbolKey()) && observerObject.getData().equals(3)) {

                    Thread dividend = new Thread(new Runnable() {
                        public void run() {
                            synchronized (DividendsChart.this) {
                                if (OHLCStore.getInstance().getHistoryRegister(getSymbolSearchedObject().getSymbolKey()).size() != historyCount) {
                                    applyDividendsToHistory();
                                }
                            }

                        }
                    }, "dividend char backlog");
                    dividend.start();
                }
            } catch (Exception e) {
                DFNLogger.error(DividendsChart.class, "dividend chart update ...", e);
            }
        }
    }
}
