/*
 * Hosts one ratios-analysis plugin copy that fills the whole panel. loadPlugins creates and
 * configures the copy, and the other methods forward symbol changes and the close to it.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

public class RatiosAnalysisPanel extends DPAbstractPanel {

    private AbstractPlugin ratiosPlugin;

    public RatiosAnalysisPanel(AbstractPlugin parentPlugin){
        super(parentPlugin);
        initLayout();
    }

    /**
     * One growing cell, so the plugin takes the full panel.
     */
    private final void initLayout() {
        String colCordinates = "fill:pref:grow";
        String rowCordinates = "fill:pref:grow";

        setLayout(new FormLayout(colCordinates, rowCordinates));
    }

    @Override
    public void loadPlugins(){

        // A failure while getting or copying the plugin is logged, and the panel is left without a
        // plugin and not marked loaded.
        try {
            ratiosPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.RATIOS_ANALYSIS.getId()).createFreshCopy(DPUtilities.Plugin.RATIOS_ANALYSIS.getId(), null);


            try {
                // The status array pairs a configuration string with a new component id; a failure
                // here is logged and the plugin is still added.
                ratiosPlugin.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(RatiosAnalysisPanel.class, "Chart set Status error", e);
            }


            add(ratiosPlugin, CC.xy(1, 1));

            setPluginLoaded(true);
        } catch (Exception e){
            DFNLogger.error(RatiosAnalysisPanel.class, "[loadPlugins()]", e);
        }

    }

    /**
     * Needs loadPlugins to have run; otherwise the null plugin throws, and the error is logged.
     */
    @Override
    public void changeSymbolSearchObject(SymbolSearchObject sso) {

        try {
            ratiosPlugin.changeSymbol(sso);
        } catch (Exception e){
            DFNLogger.error(RatiosAnalysisPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {

    }

    /**
     * The close is delegated to the plugin copy that loadPlugins created.
     */
    @Override
    public void closePlugin() {
        try {
            ratiosPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(RatiosAnalysisPanel.class, "[closePlugin()]", e);
        }
    }
}
