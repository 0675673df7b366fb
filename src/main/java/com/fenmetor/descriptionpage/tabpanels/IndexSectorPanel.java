/*
 * Shows two embedded history charts that compare the selected symbol with its exchange's indexes
 * and with its sector. loadPlugins must run first: it creates two fresh chart plugin copies, wraps
 * each under a caption label, and stores the wrapper panels and labels in fields.
 * changeSymbolSearchObject then fills the index chart and captions, and it swaps the grid between
 * an index-only layout and a two-row layout. The sector chart is shown only when the symbol's
 * sector exists and its key is in the validated symbol store.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndexSectorPanel extends DPAbstractPanel{

    /**
     * Each exchange index whose getIndexType equals this value is added to the index chart;
     * indexes of any other type are skipped.
     */
    private static String indexType = "IM";
    /**
     * The tags are passed to createChartPanel only to choose which caption field it creates, so
     * each tag must be one of these two values.
     */
    private static String indexTag = "INDEX";
    private static String sectorTag = "SECTOR";
    private AbstractPlugin indexChartPlugin;
    private AbstractPlugin sectorChartPlugin;
    private AbstractPlugin parentPlugin;
    /**
     * The wrappers are kept so showBothCharts and showIndexChartOnly can re-add them after
     * removeAll.
     */
    private JPanel indexPanel;
    private JPanel sectorPanel;

    private JLabel indexLabel;
    private JLabel sectorLabel;



    /**
     * The parent is stored so that both chart copies can be given it as their parent plugin.
     */
    public IndexSectorPanel(AbstractPlugin parentPlugin){
        super(parentPlugin);
        this.parentPlugin = parentPlugin;
        initLayout();
    }

    /**
     * Starts with two equal rows; changeSymbolSearchObject replaces this layout on every symbol
     * change.
     */
    private final void initLayout() {
        String[] colCordinates = {"100%"};
        String[] rowCordinates = {"50%", "50%"};

        setLayout(new FlexGridLayout(colCordinates, rowCordinates));
    }

    /**
     * If getPlugin or createFreshCopy throws, the outer catch logs the error and setPluginLoaded
     * is not called, and panels already added stay in place.
     */
    @Override
    public synchronized void loadPlugins(){

        try {

            indexChartPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.CHART.getId()).createFreshCopy(DPUtilities.Plugin.CHART.getId(), null);
            try {
                // The status pairs a configuration string with a new component id from
                // WorkspaceContext; a failure here is logged and the chart is still added.
                indexChartPlugin.setStatus(new Object[]{"embedded;mode=history;period=7;compareChartStyle=line;externalDPMode=true", WorkspaceContext.getNextCmpId()});
                indexChartPlugin.setParentAbstractPlugin(parentPlugin);
            } catch (Exception e) {
                DFNLogger.error(IndexSectorPanel.class, "IndexChart setStatus error", e);
            }


            indexPanel = createChartPanel(indexTag, indexChartPlugin);
            add(indexPanel);


            sectorChartPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.CHART.getId()).createFreshCopy(DPUtilities.Plugin.CHART.getId(), null);
            try {
                sectorChartPlugin.setStatus(new Object[]{"embedded;mode=history;period=7;compareChartStyle=line;externalDPMode=true", WorkspaceContext.getNextCmpId()});
                sectorChartPlugin.setParentAbstractPlugin(parentPlugin);
            } catch (Exception e) {
                DFNLogger.error(IndexSectorPanel.class, "SectorChart setStatus error", e);
            }
            sectorPanel = createChartPanel(sectorTag, sectorChartPlugin);
            add(sectorPanel);

            setPluginLoaded(true);
        } catch (Exception e){
            DFNLogger.error(IndexSectorPanel.class, "[loadPlugins()]", e);
        }

    }

    

    /**
     * The caption row takes its preferred height, and the chart row starts at zero height and
     * grows to fill the rest.
     */
    private final JPanel createChartPanel(String panelTag, AbstractPlugin plugin) {
        JPanel chartPanel = new JPanel();
        chartPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:0:grow"));

        JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.setBorder(BorderFactory.createEmptyBorder(1,3,1,1));
        // Any tag other than the two known ones yields an empty caption panel, and neither label
        // field is set.
        if(panelTag.equals(indexTag)){
            indexLabel = new JLabel();
            labelPanel.add(indexLabel, BorderLayout.CENTER);
        } else if(panelTag.equals(sectorTag)){
            sectorLabel = new JLabel();
            labelPanel.add(sectorLabel, BorderLayout.CENTER);
        }
        chartPanel.add(labelPanel, CC.xy(1,1));

        chartPanel.add(plugin, CC.xy(1,2));

        return chartPanel;
    }

    /**
     * Needs loadPlugins to have succeeded; otherwise the null label or plugin throws, and the
     * outer catch logs it.
     */
    @Override
    public void changeSymbolSearchObject(SymbolSearchObject sso) {

        try {
            Exchange exg = ExchangeStore.getSharedInstance().getExchange(sso.getExchange());
            Hashtable indexes = exg.getIndexes();

            // The symbol's own key goes first, so with three indexes of which two match, the chart
            // gets three keys with the symbol leading.
            List indexList = new ArrayList();
            indexList.add(sso.getSymbolKey());

            Index index;
            String indexKey;
            for (Object idx : indexes.values()){
                index = (Index) idx;
                // Each index is checked in its own try, so one index that throws is skipped
                // without stopping the rest of the loop.
                try {
                    if (index.getIndexType().equals(indexType)) {
                        indexKey = SharedMethods.getSymbolKey(index.getIndexId(), sso.getExchange(), null);
                        indexList.add(indexKey);
                    }
                } catch (Exception e){}
            }


            indexLabel.setText(sso.getSymbol() + " " + Language.getString("DP_PT_INDEX_VS"));

            String[] arr = new String[indexList.size()];
            indexChartPlugin.loadSymbols((String[]) indexList.toArray(arr));


            // The layout is reset to the index chart only, so a symbol with no valid sector does
            // not keep the previous symbol's sector chart.
            showIndexChartOnly();


            // Sectors are looked up by the symbol's sector code; a missing entry returns null and
            // leaves the index-only layout.
            Sector sector = exg.getSectors().get(sso.getSector());

            if (sector != null){
                SharedMethods.getSymbolSearchObject(sector.getSectorId(), sso.getExchange(), sso.getContributorCode(), true);
                // The store key includes the contributor code, while the key loaded into the chart
                // passes null instead.
                String key = SharedMethods.getSymbolKey(sector.getSectorId(), sso.getExchange(), sso.getContributorCode());
                Object obj = ValidatedSymbolStore.getSharedInstance().getObject(key);
                if (obj != null) {

                    // The sector description and the localized sector word are ordered differently
                    // for left-to-right and right-to-left languages; the id is appended last in
                    // both.
                    if (Language.isLTR()) {
                        sectorLabel.setText(sso.getSymbol() + " " + Language.getString("DP_PT_SECTOR_VS") + " " + sector.getSectorDescription() + " " + Language.getString("DP_PT_SECTOR") + " (" + sector.getSectorId() + ")");
                    } else {
                        sectorLabel.setText(sso.getSymbol() + " " + Language.getString("DP_PT_SECTOR_VS") + " " + Language.getString("DP_PT_SECTOR") + " " + sector.getSectorDescription() +  " (" + sector.getSectorId() + ")");
                    }


                    showBothCharts();

                    // The sector chart receives the symbol key and the sector key, so the symbol
                    // is plotted against its sector.
                    sectorChartPlugin.loadSymbols(sso.getSymbolKey(), SharedMethods.getSymbolKey(sector.getSectorId(), sso.getExchange(), null));
                }
            }

        } catch (Exception e){
            DFNLogger.error(IndexSectorPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {

    }

    /**
     * If closing the index chart throws, the sector chart is not closed.
     */
    @Override
    public void closePlugin() {
        try {
            indexChartPlugin.closePlugin();
            sectorChartPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(IndexSectorPanel.class, "[closePlugin()]", e);
        }
    }
    
    /**
     * Each layout swap clears all children and installs a new grid, so both wrappers must be
     * re-added in order: the index chart on top.
     */
    private final void showBothCharts(){
        removeAll();
        String[] colCordinates = {"100%"};
        String[] rowCordinates = {"50%", "50%"};
        setLayout(new FlexGridLayout(colCordinates, rowCordinates));
        add(indexPanel);
        add(sectorPanel);
    }
    
    private final void showIndexChartOnly(){
        removeAll();
        String[] colCordinates = {"100%"};
        String[] rowCordinates = {"100%"};
        setLayout(new FlexGridLayout(colCordinates, rowCordinates));
        add(indexPanel);
    }

}
