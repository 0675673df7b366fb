/*
 * Lays out the time-and-sales tab: the time-and-sales plugin on the right, and on the left a daily
 * summary plugin above a filter panel. loadPlugins builds both plugin copies and the filter, which
 * is bound to the time-and-sales plugin. Symbol changes and the close are passed to both plugins
 * in order.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeNSalesPanel extends DPAbstractPanel{

    /**
     * Package-private so TimeNSalesFilterPanel can reach this plugin and the filter.
     */
    AbstractPlugin timeNSalesPlugin;
    private AbstractPlugin timeNSalesSummaryPlugin;
    RealtimeFilterPanel filterPanel;

    public TimeNSalesPanel(AbstractPlugin parentPlugin){
        super(parentPlugin);
        initLayout();
    }

    private final void initLayout() {
        // Left block, then a 5dlu gap, then the chart column; both outer columns grow, and the
        // first row is a 5dlu top gap.
        String colCordinates = "fill:pref:grow, 5dlu, fill:pref:grow"; // columns
        String rowCordinates = "5dlu, fill:pref:grow"; // rows

        setLayout(new FormLayout(colCordinates, rowCordinates));
    }

    @Override
    public void loadPlugins(){
        try {

            // Left-block rows: summary caption, summary, 5dlu gap, filter caption, filter.
            JPanel leftPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,fill:pref:grow, 5dlu, fill:pref, fill:pref:grow"));

            JPanel tnsChartPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,fill:pref:grow"));
            JLabel lblTnSales = new JLabel(Language.getString("TNS_TIME_N_SALES"));
            lblTnSales.setFont(new DFNFont("Arial", Font.BOLD, 14));
            tnsChartPanel.add(lblTnSales, CC.xy(1, 1));
            // The time-and-sales plugin must exist before the filter is built, since the filter
            // takes it in its constructor.
            timeNSalesPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.TIMENSALES.getId()).createFreshCopy(DPUtilities.Plugin.TIMENSALES.getId(), null);
            try {
                timeNSalesPlugin.setStatus(new Object[]{"embedded", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(TimeNSalesPanel.class, "Time N Sales set Status error", e);
            }
            tnsChartPanel.add(timeNSalesPlugin, CC.xy(1, 2));
            add(tnsChartPanel, CC.xy(3,2));


            JPanel summaryPanel = new JPanel(new BorderLayout());
            // The date is formatted once, when loadPlugins runs, as a two-digit day, a two-digit
            // month and a four-digit year, and it replaces the [DATE] placeholder. The title is
            // not updated later.
            Date d = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String date = sdf.format(d);
            String summaryTitle = Language.getString("TNS_BORDER_SUMMARY_FOR").replace("[DATE]", date);
            JLabel lblTnSalesSummary = new JLabel(summaryTitle);
            lblTnSalesSummary.setFont(new DFNFont("Arial", Font.BOLD, 14));

            leftPanel.add(lblTnSalesSummary, CC.xy(1, 1));
            timeNSalesSummaryPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.TIMENSALESSUMMARY.getId()).createFreshCopy(DPUtilities.Plugin.TIMENSALESSUMMARY.getId(), null);
            try {
                timeNSalesSummaryPlugin.setStatus(new Object[]{"embedded", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(TimeNSalesPanel.class, "Time N Sales set Status error", e);
            }
            summaryPanel.add(timeNSalesSummaryPlugin, BorderLayout.CENTER);
            leftPanel.add(summaryPanel, CC.xy(1, 2));


            JPanel filterPanelParent = new JPanel(new BorderLayout());
            JLabel lblTnsFilter = new JLabel(Language.getString("TNS_BORDER_FILTER"));
            lblTnsFilter.setFont(new DFNFont("Arial", Font.BOLD, 14));
            leftPanel.add(lblTnsFilter, CC.xy(1, 4));

            filterPanel = new TimeNSalesFilterPanel(this, timeNSalesPlugin);

            // The filter copies the summary plugin's preferred size as read at this point, so both
            // left blocks ask for the same size.
            filterPanel.setPreferredSize(new Dimension((int) timeNSalesSummaryPlugin.getPreferredSize().getWidth(), (int) timeNSalesSummaryPlugin.getPreferredSize().getHeight()));
            filterPanelParent.add(filterPanel, BorderLayout.CENTER);
            leftPanel.add(filterPanelParent, CC.xy(1, 5));

            add(leftPanel, CC.xy(1, 2));

            // This is reached only if no step threw; a failure partway is logged and leaves the
            // panel partly built and not marked loaded.
            setPluginLoaded(true);
        } catch (Exception e){
            DFNLogger.error(TimeNSalesPanel.class, "[loadPlugins()]", e);
        }

    }

    /**
     * The time-and-sales plugin is updated first; if it throws, the summary plugin keeps the old
     * symbol.
     */
    @Override
    public void changeSymbolSearchObject(SymbolSearchObject sso) {

        try {
            timeNSalesPlugin.changeSymbol(sso);
            timeNSalesSummaryPlugin.changeSymbol(sso);
        } catch (Exception e){
            DFNLogger.error(TimeNSalesPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {

    }

    /**
     * If the first close throws, the summary plugin is not closed.
     */
    @Override
    public void closePlugin() {
        try {
            timeNSalesPlugin.closePlugin();
            timeNSalesSummaryPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesPanel.class, "[closePlugin()]", e);
        }
    }
}
