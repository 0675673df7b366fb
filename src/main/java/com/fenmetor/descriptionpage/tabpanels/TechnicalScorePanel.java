/*
 * Embeds one technical-score plugin copy in the center cell of a grid with small margins.
 * loadPlugins creates the copy in embedded mode, changeSymbolSearchObject forwards the symbol to
 * it, and closePlugin closes it.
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

public class TechnicalScorePanel extends DPAbstractPanel{

    private AbstractPlugin techScorePlugin;

    public TechnicalScorePanel(AbstractPlugin parentPlugin){
        super(parentPlugin);
        initLayout();
    }

    /**
     * The center cell is surrounded by 2dlu margins, with a 5dlu gap at the bottom.
     */
    private final void initLayout() {
        String colCordinates = "2dlu, fill:pref:grow, 2dlu"; // columns
        String rowCordinates = "2dlu, fill:pref:grow, 5dlu"; // rows

        setLayout(new FormLayout(colCordinates, rowCordinates));
    }

    @Override
    public void loadPlugins(){

        try {
            // Each panel gets its own fresh copy, so state is not shared with other uses of the
            // plugin.
            techScorePlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.TECHNICAL_SCORE.getId()).createFreshCopy(DPUtilities.Plugin.TECHNICAL_SCORE.getId(), null);


            try {
                // The embedded status and a new component id are set before the plugin is added; a
                // failure here is logged and the plugin is still added.
                techScorePlugin.setStatus(new Object[]{"embedded", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(TimeNSalesPanel.class, "Time N Sales set Status error", e);
            }


            // Cell (2, 2) is the growing center cell between the margins.
            add(techScorePlugin, CC.xy(2, 2));

            // This is reached only when creating the copy and adding it succeed.
            setPluginLoaded(true);
        } catch (Exception e){
            DFNLogger.error(TimeNSalesPanel.class, "[loadPlugins()]", e);
        }

    }

    /**
     * Symbol changes are forwarded to the plugin; if loadPlugins failed, the null reference throws
     * and the error is logged.
     */
    @Override
    public void changeSymbolSearchObject(SymbolSearchObject sso) {

        try {
            techScorePlugin.changeSymbol(sso);
        } catch (Exception e){
            DFNLogger.error(TimeNSalesPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {

    }

    @Override
    public void closePlugin() {
        try {
            techScorePlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesPanel.class, "[closePlugin()]", e);
        }
    }
}
