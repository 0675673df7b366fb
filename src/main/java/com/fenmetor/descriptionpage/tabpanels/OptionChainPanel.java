/*
 * Shows an option-chain plugin on a description-page tab, creating it on a separate thread so that
 * loadPlugins returns at once. That thread builds and configures a fresh copy, applies the page's
 * current symbol, and passes the Swing add to the event thread. Symbol changes and closing go to
 * the copy once it exists.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.SwingUtilities;

public class OptionChainPanel extends DPAbstractPanel {

    /**
     * Volatile because the background thread writes it while other threads read it in the methods
     * below.
     */
    volatile AbstractPlugin optionChainPlugin;

    public OptionChainPanel(AbstractPlugin ownerPlugin) {
        super(ownerPlugin);
        initLayout();
    }

    private final void initLayout() {
        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
    }

    @Override
    public void loadPlugins() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    optionChainPlugin = PluginContext.
                            getPluginContext().getPlugin(Plugin.OPTION_CHAIN.getId()).createFreshCopy(Plugin.OPTION_CHAIN.getId(), null);
                    try {
                        // The status holds "embedded" and a new component id; if setting it
                        // throws, the plugin is still used.
                        optionChainPlugin.setStatus(new Object[]{"embedded", WorkspaceContext.getNextCmpId()});
                    } catch (Exception e) {
                        DFNLogger.error(OptionChainPanel.class, "OptionChain set Status error", e);

                    }
                    // A symbol pushed before the plugin existed was lost, so the page's symbol is
                    // applied here; the component is added and laid out on the Swing event thread.
                    if (getParentPlugin().getSymbolSearchedObject() != null) {
                        optionChainPlugin.changeSymbol(getParentPlugin().getSymbolSearchedObject());
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            add(optionChainPlugin, CC.xy(1, 1));
                            // revalidate makes the panel lay out again for the newly added
                            // component.
                            revalidate();
                        }
                    });
                    // Runs on the background thread right after the add is queued, so the flag can
                    // be set before the component is actually in the panel.
                    setPluginLoaded(true);
                } catch (Exception e) {
                    DFNLogger.error(OptionChainPanel.class, "[loadPlugins()]", e);
                }
            }
        })).start();
    }

    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        try {
            // Until the background thread has assigned the plugin, this field is null; the
            // resulting exception is logged, and that thread applies the page's symbol itself.
            optionChainPlugin.changeSymbol(symbolSearchObject);
        } catch (Exception e) {
            DFNLogger.error(OptionChainPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {
    }

    @Override
    public void closePlugin() {
        try {
            optionChainPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(OptionChainPanel.class, "[closePlugin()]", e);
        }
    }
}
