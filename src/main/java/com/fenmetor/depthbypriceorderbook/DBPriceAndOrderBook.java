/*
 * Right-click menu plugin whose fresh copies are of a different type. createFreshCopy returns a
 * CombinedOrderBook when the combined order book setting is on, and a DepthByPriceWindow
 * otherwise. init only registers the menu entry, and the other lifecycle hooks do nothing.
 */
package com.fenmetor.depthbypriceorderbook;

import com.fenmetor.combinedorderbook.CombinedOrderBook;
import com.fenmetor.marketdepth.DepthByPriceWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;

import javax.swing.ImageIcon;

public class DBPriceAndOrderBook extends AbstractPlugin {

    @Override
    public void init() {
        addToRightClickMenu();

    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/market_depth_by_price.png");
    }

    @Override
    public void exitThread() {
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType callFor) {
        // Returns an empty array rather than null, so there is no status to save.
        return new Object[0];
    }

    @Override
    public AbstractPlugin createFreshCopy(String key, String pluginId) {

        AbstractPlugin afterCreated;
        AbstractPlugin beforeCreated;
        if (Settings.isENB_COMBINED_ORDERBOOK()) {
            afterCreated = new CombinedOrderBook();
            beforeCreated = PluginContext.getPluginContext().getPlugin("ID_COMBINED_ORDERBOOK");
            DFNLogger.log(CombinedOrderBook.class, "Combined Order Book  Loading");
        } else {
            afterCreated = new DepthByPriceWindow();
            beforeCreated = PluginContext.getPluginContext().getPlugin("ID_MARKET_DEPTH_PRICE");
            DFNLogger.log(CombinedOrderBook.class, "Market Depth By Price  Loading");
        }
        // The new instance takes the plugin and config beans of the plugin registered under the
        // matching ID. It then copies that plugin's ID, so it stands in for the registered plugin.
        afterCreated.setBeans(beforeCreated.getPluginBean(), beforeCreated.getConfigBean());
        afterCreated.getPluginBean().setPluginID(beforeCreated.getPluginBean().getPluginID());
        return afterCreated;
    }

    @Override
    public void cleanUpData() {

    }
}
