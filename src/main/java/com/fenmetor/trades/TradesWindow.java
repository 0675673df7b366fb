/*
 * Plugin window showing a one-symbol trade summary table that is redrawn on a periodic update
 * thread. setStatus restores the plugin id and the symbol, subscribes to quotes, then builds the
 * UI, so the table model is created with that symbol. createUI must run before updateTable,
 * changeSymbolKey or getComponentHeight, because they use the model. A symbol change drops the old
 * quote subscription, resolves the new symbol, points the model at it and subscribes again;
 * closing drops the subscription.
 */
package com.fenmetor.trades;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.swixml.SwingEngine;

public class TradesWindow extends AbstractPlugin implements UpdatableTable, SymbolSearchEventListener, DfnEventListener {
    private static String MAIN_UI = "xml/trades_xml/TradesUI.xml";
    private JPanel mainPanel, tablePanel;
    private JideTable table;
    private TradeDataTableModel tableModel;
    private TradeDataRenderer tableRenderer;
    private SwingEngine swingEngine;
    private SymbolSearchObject sso = null;

    public TradesWindow() {
        // Registers this window with the update thread identified by the three-hundred-millisecond
        // type, which drives updateTable.
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
    }

    @Override
    public void setStatus(Object[] status) {
        try {
            // status[1] holds the plugin id and status[5] the symbol. Any exception, such as a
            // short array or a non-numeric id, is swallowed and the UI is still built. If the id
            // parse fails, the symbol is not restored.
            if (status != null && status.length > 0) {
                setPluginId(Integer.parseInt(status[1].toString()));
                if (status[5] != null) {
                    sso = (SymbolSearchObject) status[5];
                    fireSymbolChanged(sso);
                }
            }
        } catch (Exception e) {

        }
        // Runs after the symbol is restored so that the model is created with it.
        createUI();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // Subscribes to exchange-added events, although eventOccurred has an empty body.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusInvokeType) {
        // Returns an empty array, so none of this window's state is saved.
        return new Object[0];
    }

    @Override
    public void init() {
        DFNLogger.log(TradesWindow.class, "TradesWindow init called");
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String title) {
        TradesWindow plugin = new TradesWindow();
        DFNLogger.log(TradesWindow.class, "TradesWindow fresh copy called");
        // The copy takes this window's plugin and config beans and is then given the requested
        // plugin id.
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(pluginId);
        return plugin;
    }

    @Override
    public void updateTable() {
        // Called on each update tick; it redraws every cell from the current stock values.
        tableModel.fireTableDataChanged();
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void eventOccurred(DfnEvent dfnEvent, Object o) {
    }

    public void createUI() {

        swingEngine = new SwingEngine(this);
        this.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));

        try {
            // A render failure is only logged at debug level, and building the table continues.
            this.add(swingEngine.render(this.getClass().getClassLoader().getResource(MAIN_UI)), CC.xy(1, 1));
        } catch (Exception e) {
            DFNLogger.debug(TradesWindow.class, e.getMessage());
        }

        tableModel = new TradeDataTableModel(sso);
        tableRenderer = TradeDataRenderer.getSharedInstance();
        table = new JideTable();
        // No header row is shown; the name column acts as the labels.
        table.setTableHeader(null);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.setModel(tableModel);
        // The shared renderer is set both as the default and, in setColumnSettings, on each
        // column.
        table.setDefaultRenderer(Object.class, tableRenderer);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setRowHeight(Theme.getDefaultRowHeight());
        table.setOpaque(true);
        table.setMinimumSize(new Dimension(50, 0));
        table.setAutoscrolls(false);
        setColumnSettings(table);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(4, 0));

        tablePanel.add(scrollPane, CC.xy(1, 1));

    }

    private final void setColumnSettings(JTable table) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            // The width array needs an entry for each table column; both have two.
            table.getColumnModel().getColumn(i).setPreferredWidth(TradeDataTableModel.getColumnWidths()[i]);
            table.getColumnModel().getColumn(i).setCellRenderer(tableRenderer);
        }
    }

    @Override
    public int getComponentWidth() {
        return 400;
    }

    @Override
    public int getComponentHeight() {
        // Class 1 gives 11 × 23 = 253 and other classes give 10 × 23 = 230, so with these row
        // counts the 200 floor never applies.
        return Math.max(200, 23 * tableModel.getRowCount());
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject soo) {
        // Dereferenced without a null check; setStatus calls this only after checking status[5] is
        // not null.
        this.sso = soo;
        RealTimePriceDataContext.sendQuoteRequest(this.sso.getSymbol(), this.sso.getExchange(), this.sso.getContributorCode(), this.sso.getInsType());
    }

    @Override
    public void changeSymbolKey(String s) {
        if (sso != null){
            // The old subscription is removed before sso is replaced, so its identifiers still
            // refer to the previous symbol.
            RealTimePriceDataContext.removeQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
        }
        super.changeSymbolKey(s);
        // Rebuilds the symbol object from the symbol and exchange parts of the key.
        sso = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(s), SharedMethods.getExchangeFromKey(s), null, false);
        tableModel.setSymbolSearchObject(sso);
        RealTimePriceDataContext.sendQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
    }

    @Override
    public void exitThread() {

    }

    @Override
    public boolean closePlugin() {
        if (sso != null) {
            // Releases the quote subscription for the current symbol before the base class closes
            // the plugin.
            RealTimePriceDataContext.removeQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
        }
        return super.closePlugin();
    }
}
