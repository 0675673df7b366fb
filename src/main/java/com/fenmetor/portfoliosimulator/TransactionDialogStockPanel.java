/*
 * Shows six live market values for a transaction dialog's symbol (last, change, bid, offer, volume
 * and currency) as labelled pairs in a three-row grid, as a plugin. setStatus builds all labels
 * and the layout, then registers the panel for the 300-millisecond update cycle and for
 * exchange-added events. It must run before setInvoker or changeSymbolKey, which use the value
 * labels it creates. setInvoker then picks which price the last slot shows from the invoker's
 * valuation setting.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.JLabel;

public class TransactionDialogStockPanel extends AbstractPlugin implements DfnEventListener {

    private JLabel lastLabel;
    private StockDataLabel lastValue;

    private JLabel changeLabel;
    private StockDataLabel changeValue;

    private JLabel bidLabel;
    private StockDataLabel bidValue;

    private JLabel offerLabel;
    private StockDataLabel offerValue;

    private JLabel volumeLabel;
    private StockDataLabel volumeValue;

    private JLabel currencyLabel;
    private StockDataLabel currencyValue;

    private TransactionDialog invoker;

    /**
     * Creates the twelve labels, gives each value label its data source, field name and type, and
     * lays them out. The last value label gets no field name here; setInvoker supplies it.
     */
    private final void isSymbolSupported() {
        lastLabel = new JLabel();
        lastValue = new StockDataLabel();
        lastValue.setFieldSource(3);
        lastValue.setFieldType(4);

        changeLabel = new JLabel();
        changeValue = new StockDataLabel();
        changeValue.setFieldSource(3);
        changeValue.setFieldName("CHANGE");
        changeValue.setFieldType(4);

        bidLabel = new JLabel();
        bidValue = new StockDataLabel();
        bidValue.setFieldSource(3);
        bidValue.setFieldName("BEST_BID");
        bidValue.setFieldType(4);

        offerLabel = new JLabel();
        offerValue = new StockDataLabel();
        offerValue.setFieldSource(3);
        offerValue.setFieldName("BEST_ASK");
        offerValue.setFieldType(4);

        volumeLabel = new JLabel();
        volumeValue = new StockDataLabel();
        volumeValue.setFieldSource(3);
        volumeValue.setFieldName("VOLUME");
        volumeValue.setFieldType(3);

        currencyLabel = new JLabel();
        currencyValue = new StockDataLabel();
        currencyValue.setFieldSource(3);
        currencyValue.setFieldName("CURRENCY");
        currencyValue.setFieldType(5);

        // Columns 1 and 5 hold labels and 3 and 7 values, with gaps between. The row spec expands
        // to pref, gap, pref, gap, pref, so content goes in rows 1, 3 and 5.
        this.setLayout(new FormLayout("left:pref, $lcgap, right:pref, $ugap, left:pref, $lcgap, right:pref", "2*(pref, $lgap), pref"));
        ((FormLayout) this.getLayout()).setColumnGroups(new int[][]{{1, 5}, {3, 7}});
        lastLabel.setText(Language.getString("PS_LAST"));
        this.add(lastLabel, CC.xy(1, 1));
        // Each value gets a fixed 100 by 22 preferred size, so the cell width does not follow the
        // length of the current value.
        lastValue.setPreferredSize(new Dimension(100, 22));
        this.add(lastValue, CC.xy(3, 1));
        changeLabel.setText(Language.getString("PS_CHANGE"));
        this.add(changeLabel, CC.xy(5, 1));
        changeValue.setPreferredSize(new Dimension(100, 22));
        this.add(changeValue, CC.xy(7, 1));
        bidLabel.setText(Language.getString("PS_BID"));
        this.add(bidLabel, CC.xy(1, 3));
        bidValue.setPreferredSize(new Dimension(100, 22));
        this.add(bidValue, CC.xy(3, 3));
        offerLabel.setText(Language.getString("PS_OFFER"));
        this.add(offerLabel, CC.xy(5, 3));
        offerValue.setPreferredSize(new Dimension(100, 22));
        this.add(offerValue, CC.xy(7, 3));
        volumeLabel.setText(Language.getString("PS_VOLUME"));
        this.add(volumeLabel, CC.xy(1, 5));
        volumeValue.setPreferredSize(new Dimension(100, 22));
        this.add(volumeValue, CC.xy(3, 5));
        currencyLabel.setText(Language.getString("PS_CURRENCY"));
        this.add(currencyLabel, CC.xy(5, 5));
        currencyValue.setPreferredSize(new Dimension(100, 22));
        this.add(currencyValue, CC.xy(7, 5));


    }

    /**
     * Needs setStatus first, since lastValue is created there. The status keeper reached through
     * the invoker decides: VWAP valuation shows AVG_PRICE, anything else PREV_CLOSED.
     */
    public void setInvoker(TransactionDialog invoker) {
        this.invoker = invoker;
        this.setParentContainer(invoker);

        if (this.invoker.getInvoker().getStatusKeeper().isValuationVWAP()) {
            lastValue.setFieldName("AVG_PRICE");
        } else {
            lastValue.setFieldName("PREV_CLOSED");

        }
    }

    /**
     * Builds the components on every call before anything else.
     */
    @Override
    public void setStatus(Object[] Status) {
        this.isSymbolSupported();
        // The plugin id is taken from the second element; a non-numeric value is logged and the id
        // is left unchanged. Registration below happens whether or not an id was read.
        if ((Status != null) && (Status.length > 0)) {
            try {
                this.setPluginId(Integer.parseInt(Status[1].toString()));
            } catch (NumberFormatException ne) {
                DFNLogger.error(TransactionDialogStockPanel.class, "[setStatus()]", ne);
            }

        }
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        return null;

    }

    @Override
    public void init() {
    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    /**
     * The copy gets this panel's plugin and config beans, then its plugin bean's id is set to key.
     * Its components are built only once setStatus is called on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String key, String data) {
        TransactionDialogStockPanel stockPanel = new TransactionDialogStockPanel();
        stockPanel.setBeans(getPluginBean(), getConfigBean());
        stockPanel.getPluginBean().setPluginID(key);
        return stockPanel;
    }


    /**
     * A null key blanks all six values; any other key is only passed to the superclass.
     */
    @Override
    public void changeSymbolKey(String symbolKey) {
        super.changeSymbolKey(symbolKey);
        if (symbolKey == null) {
            lastValue.setText("");
            changeValue.setText("");
            bidValue.setText("");
            offerValue.setText("");
            volumeValue.setText("");
            currencyValue.setText("");
        }
    }

    @Override
    public void eventOccurred(DfnEvent event, Object obj) {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }
}
