/*
 * Shows a table of fair-value recommendations for the current symbol and exchange inside a plugin
 * frame, with a label in its place when there is no data. setStatus registers the plugin for theme
 * changes, builds the table and starts the first background load. Each symbol change starts
 * another load, and a shared serial number makes a load drop its result if a newer one has started
 * since. changeSymbol also moves the real-time quote subscription from the old symbol to the new
 * one, and closePlugin cancels the last one. Clicking a cell in the PDF column fetches that row's
 * document file name on a worker thread and opens it in the browser.
 */
package com.fenmetor.descriptionpage.fairvalue;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.FairValueStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class FairValueWindow extends AbstractPlugin implements MouseListener {
    private DfnTableObject tableObject;
    FairValueTableModel fairValueModel;
    DfnTable dfnTable;
    private static final int WIDTH = 820;
    private static final int HEIGHT = 260;
    String symbol;
    String exchange;
    /**
     * mouseClicked sets this from the clicked row, and the thread started by openPdfDocument reads
     * it later.
     */
    Integer documentId;
    JLabel noDataLabel;
    /**
     * Every refreshFairValue call increments this counter, and a load applies its result only if
     * the value still equals the number it got at the start. The counter is also the lock that
     * keeps that check and the table update together.
     */
    private final AtomicInteger refreshSerial = new AtomicInteger();

    public FairValueWindow() {
    }

    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);
        DFNLogger.log(FairValueWindow.class,"Fair Value Window set status ");
        Theme.getSharedInstance().registerComponent(this);
        isSymbolSupported();
        DFNLogger.log(FairValueWindow.class,"fair Value Window set status complete");
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    @Override
    public Object[] getStatus(StatusInvokeType invoketype) {
        return new Object[0];
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String configID) {
        FairValueWindow plugin = new FairValueWindow();
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(pluginID);
        DFNLogger.log(FairValueWindow.class,"Fair Value plugin Loading");
        return plugin;
    }


    /**
     * The table is built before the first refresh because the refresh thread writes to
     * fairValueModel, dfnTable and noDataLabel, which buildTable creates.
     */
    private final void isSymbolSupported() {
        setLayout(new BorderLayout());
        buildTable();
        refreshFairValue();
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolObject) {
        // Unlike changeSymbol, this only stores the new symbol and reloads; the quote subscription
        // is left as it was.
        this.symbol = symbolObject.getSymbol();
        this.exchange = symbolObject.getExchange();
        refreshFairValue();
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolObject) {
        // The quote is cancelled while symbol and exchange still hold the old values, and it is
        // requested only after they hold the new ones. Reversing either step would unsubscribe or
        // subscribe the wrong symbol.
        cancelQuote();
        super.changeSymbol(symbolObject);
        this.symbol = symbolObject.getSymbol();
        this.exchange = symbolObject.getExchange();
        refreshFairValue();
        requestQuote();
        fairValueModel.setSymbolKey(symbolObject.getSymbolKey());
    }

    private final void refreshFairValue() {
        // The number is taken on the calling thread, so loads are numbered in the order the calls
        // are made, not the order their threads run.
        final int serial = refreshSerial.incrementAndGet();
        (new Thread(new Runnable() {
            public void run() {
                // The table is emptied at once, before the store lookup, so rows from the previous
                // symbol do not stay visible while the new one loads.
                fairValueModel.setDataList(new ArrayList<DataObjectInterface>());
                if (!SharedMethods.isNullOrEmptyString(symbol) && !SharedMethods.isNullOrEmptyString(exchange)) {
                    if (!SharedMethods.isNullOrEmptyString(symbol) && !SharedMethods.isNullOrEmptyString(exchange)) {
                        SymbolSearchObject symbolObj = SharedMethods.getSymbolSearchObject(symbol, exchange, exchange ,false);
                        ArrayList dataList = FairValueStore.getSharedInstance().getFairValue(symbolObj.getSymbolKey());
                        synchronized (refreshSerial) {
                        // If a newer refresh has started since this one, this result is stale and
                        // is dropped. For example, two quick symbol changes get serials 2 and 3;
                        // if load 2 finishes last, it sees 3 and returns without touching the
                        // table.
                        if (serial != refreshSerial.get()) {
                            return;
                        }
                        // An empty list hides the table and shows the no-data label; a non-empty
                        // list does the reverse.
                        if (dataList.size() > 0) {
                            dfnTable.setVisible(true);
                            fairValueModel.setDataList(dataList);
                            noDataLabel.setVisible(false);
                        } else {
                            noDataLabel.setVisible(true);
                            dfnTable.setVisible(false);
                        }
                        }
                    }
                }
            }
        })).start();
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public int getComponentWidth() {
        return 820;
    }

    @Override
    public int getComponentHeight() {
        return 260;
    }

    private final void buildTable() {
        DFNLogger.log(FairValueWindow.class,"Fair Value recommendation table load begin");
        //first load table object from file system
        if (Settings.isIsTradingEnable()) {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("RECOMMENDATION_TABLE_TRADE");
        } else {

            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("RECOMMENDATION_TABLE");
        }
        fairValueModel = new FairValueTableModel(tableObject, new ArrayList());
        fairValueModel.setSymbol(symbol);
        fairValueModel.setExchange(exchange);
        dfnTable = new DfnTable(tableObject, fairValueModel, null, false);

        DFNLogger.log(FairValueWindow.class,"FairValue table load complete");

        JideTable table = dfnTable.getTable();
        int cols = table.getColumnModel().getColumnCount();
        String iD;
        // View column i is paired with tableObject.getColumns()[i] for its renderer and width, so
        // the column model must keep the table object's column order.
        for (int i = 0; i < cols; i++) {
            iD = (String) table.getColumnModel().getColumn(i).getIdentifier();
            // These five ids share the recommendation renderer; every other column gets the
            // renderer registered for its rendering id.
            if (iD.equals("RECOMMENDATION") || iD.equals("DATE") || iD.equals("UPSIDE_POTENTIAL") || iD.equals("TARGET_PRICE") || iD.equals("PDF")) {
                table.getColumnModel().getColumn(i).setCellRenderer(FairValueRecommendationRenderer.getSharedInstance());
            } else {
                table.getColumnModel().getColumn(i).setCellRenderer(DfnRenderingManger.getDfnRenderer(tableObject.getColumns()[i].getRenderingId()));
            }
            // A minimum width of 0 lets the user shrink any column completely.
            table.getColumnModel().getColumn(i).setMinWidth(0);
            table.getColumnModel().getColumn(i).setPreferredWidth(tableObject.getColumns()[i].getColumnSize());
        }

        dfnTable.setParentPlugin(this);
        dfnTable.setShowTableMenuToolBar(true);
        dfnTable.setShowTableMenuComponent(true);
        dfnTable.setEnableRightClickRowSelection(true);

        dfnTable.setMinimumSize(new Dimension(50, 0));
        dfnTable.setAutoscrolls(false);
        dfnTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dfnTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dfnTable.getTable().setFocusable(true);
        dfnTable.getTable().setRowHeight(20);
        // This listener is what lets a click in the PDF column open a document, through
        // mouseClicked.
        dfnTable.getTable().addMouseListener(this);


        // The label starts hidden and sits above the table; refreshFairValue shows it whenever it
        // hides the table, and the reverse.
        noDataLabel = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
        noDataLabel.setVisible(false);
        add(noDataLabel, BorderLayout.NORTH);
        add(dfnTable, BorderLayout.CENTER);
    }

    private final void requestQuote() {
        // Without both symbol and exchange there is nothing to subscribe to, so the call does
        // nothing.
        if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(exchange)) {
            return;
        }
        SymbolSearchObject symbolObj = SharedMethods.getSymbolSearchObject(symbol, exchange, exchange, false);
        RealTimePriceDataContext.sendQuoteRequest(symbolObj.getSymbolKey(), symbolObj.getInsType());
    }

    private final void cancelQuote() {
        // As with requestQuote, nothing is cancelled until both symbol and exchange are set.
        if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(exchange)) {
            return;
        }
        SymbolSearchObject symbolObj = SharedMethods.getSymbolSearchObject(symbol, exchange, exchange ,false);
        RealTimePriceDataContext.removeQuoteRequest(symbolObj.getSymbolKey(), symbolObj.getInsType());
    }



    private final void openPdfDocument() {
        (new Thread(new Runnable() {
            public void run() {
                // This runs off the calling thread and asks for the file name of documentId in
                // English. The second token of the reply is taken as the file name.
                String stringTokens[] = ContentDataRequests.sendFileNameRequestForPDFDocs(documentId,"EN");
                if (stringTokens.length > 0) {
                    String fileName = stringTokens[1];

                    String CONTENT_SERVICE_URL = Settings.getMixService();
                    // The URL is the configured mix service address, with RT=87 and the file name
                    // added as query parameters, and it is opened in the system browser.
                    String url = CONTENT_SERVICE_URL + "?" + "RT=87" + "&ID=" + fileName;
                    BrowserInvoker.invokeURL(url);
                }
            }
        })).start();
    }

    /**
     * Reads the hidden -2 column as the PDF document id for the clicked row before checking which
     * column was clicked. A click outside any cell is ignored.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        int selectedRow = dfnTable.getTable().rowAtPoint(e.getPoint());
        int selectedColumn = dfnTable.getTable().columnAtPoint(e.getPoint());
        if (selectedRow < 0 || selectedColumn < 0) {
            return;
        }
        documentId = (Integer) fairValueModel.getValueAt(selectedRow, -2);
        Object con = dfnTable.getTable().getColumnModel().getColumn(selectedColumn).getIdentifier();
        // The column is matched by its identifier in the view's column model, so a click still
        // opens the PDF after the user reorders the columns.
        if (con.equals("PDF")) {
            openPdfDocument();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            // The recommendation renderer is a single shared instance, so theming it here
            // recolours its cells in every window that uses it.
            FairValueRecommendationRenderer.getSharedInstance().applyTheme();
        } catch (Exception e) {
            // Failures are logged instead of thrown, so a theme change carries on past this
            // plugin.
            DFNLogger.error(FairValueWindow.class,"[applyTheme()]" ,e);
        }
    }

    @Override
    public boolean closePlugin() {
        // The subscription for the current symbol is removed before the superclass closes the
        // plugin.
        cancelQuote();
        return super.closePlugin();
    }
}
