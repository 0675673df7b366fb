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

/**
 * Tab panel that embeds the option chain plugin, creating it on a background thread.
 */
public class OptionChainPanel extends DPAbstractPanel {

    AbstractPlugin optionChainPlugin;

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
                        optionChainPlugin.setStatus(new Object[]{"embedded", WorkspaceContext.getNextCmpId()});
                    } catch (Exception e) {
                        DFNLogger.error(OptionChainPanel.class, "OptionChain set Status error", e);

                    }
                    // The component is added from a thread that is not the Swing event thread.
                    add(optionChainPlugin, CC.xy(1, 1));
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
            // resulting exception is logged and the symbol change is lost.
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
