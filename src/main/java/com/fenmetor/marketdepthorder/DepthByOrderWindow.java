/*
 * Plugin window that shows depth by order for one symbol as a bid table beside an ask table, with
 * print, preview, column-resize and font buttons. setStatus builds the UI from the SwingEngine
 * layout, rebuilds the tables in buildLayout, restores any saved JSON state and registers both
 * tables for periodic refresh. changeSymbolKey is the path every symbol change takes, whether from
 * search, drag and drop or a link: it drops the old market data request, stores the new key in
 * savedProperties, sends a new request and points the tables at the data store's lists. The
 * request is also dropped on close or deactivation and sent again on activation. getStatus writes
 * savedProperties out as JSON for a later setStatus.
 */
package com.fenmetor.marketdepthorder;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.mdepth.MDepthByOrderDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.swixml.SwingEngine;

public class DepthByOrderWindow extends AbstractPlugin implements SymbolSearchEventListener, Linkable, Themeable, DfnEventListener {
    private static String layoutPath = "xml/marketdepthorder/DepthByOrderWindow.xml";
    private static String iconLayoutPath = "xml/marketdepthorder/Icon.xml";
    private SwingEngine engine;
    /**
     * Fixed size reported through getComponentWidth and getComponentHeight.
     */
    private final int width = 400;
    private final int height = 300;
    private JPanel toolBar;
    JPanel contentPanel;
    DfnTable bidTable;
    DfnTable askTable;
    private PreviewButton previewButton;
    private JButton spareButton;
    private JButton printButton;
    private JButton columnResizeButton;
    private JButton fontButton;
    /**
     * Source of the bid and ask lists; taken from DataStoreContext in buildLayout, so it must not
     * be used before the layout is rendered.
     */
    MDepthByOrderDataStore dataStore;
    private SymbolSearchUI symbolSearchUI;
    /**
     * JSON written by getStatus from an earlier window, or empty for a new window.
     */
    private String savedState;
    private int windowId;
    private JLabel symbolLabel;
    private GradientPanel headerPanel;


    @Override
    public JPanel getToolBar() {
        return toolBar;
    }

    @Override
    public void init() {
        addToRightClickMenu();
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/market_depth_by_order.png");
    }

    @Override
    public int getComponentWidth() {
        return width;
    }

    @Override
    public int getComponentHeight() {
        return height;
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String parentPluginID) {
        AbstractPlugin plugin = new DepthByOrderWindow();
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(pluginID);
        return plugin;
    }

    @Override
    public void setStatus(Object[] objects) {
        Theme.getSharedInstance().registerComponent(this);
        savedState = objects[0].toString();
        windowId = Integer.parseInt(objects[1].toString());
        // SwingEngine is bound to this window, so components with ids in the layout files are
        // assigned to this window's fields, such as the buttons, symbolLabel, headerPanel and
        // symbolSearchUI configured below.
        engine = new SwingEngine(this);
        setLayout(new BorderLayout());
        engine.getTaglib().registerTag("SortableTable", SortableTable.class);
        engine.getTaglib().registerTag("SymbolSearchUI", SymbolSearchUI.class);
        engine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
        engine.getTaglib().registerTag("PreviewButton", PreviewButton.class);
        // Must come before everything below, since it renders those components and buildLayout
        // creates bidTable, askTable and dataStore, which changeSymbolKey uses.
        renderLayout(layoutPath);
        try {
            // The icon layout is rendered into the same engine, and a failure there is ignored so
            // the window still opens.
            engine.render(getClass().getClassLoader().getResource(iconLayoutPath));
        } catch (Exception e) {
        }

        previewButton.setContentAreaFilled(false);
        previewButton.setBorderPainted(false);

        printButton.setContentAreaFilled(false);
        printButton.setBorderPainted(false);

        columnResizeButton.setContentAreaFilled(false);
        columnResizeButton.setBorderPainted(false);

        fontButton.setContentAreaFilled(false);
        fontButton.setBorderPainted(false);

        printButton.setToolTipText(Language.getString("FIELDLIST_PRINT"));
        previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));
        columnResizeButton.setToolTipText(Language.getString("TXT_BUTTON_COLUMN_RESIZE"));
        fontButton.setToolTipText(Language.getString("WATCHLIST_FONT_SETTINGS"));

        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        printButton.setIcon(Theme.getImageIcon("common/print.png"));
        columnResizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
        fontButton.setIcon(Theme.getImageIcon("common/font_settings.png"));

        // Despite its name, this call attaches the preview, print, resize and font actions to the
        // toolbar buttons.
        isSymbolSupported();
        symbolLabel.setForeground(Theme.getColor("DFN_TABLE_FONT_COLOR"));
        symbolLabel.setFont(Theme.getSharedInstance().getDefaultFont(10, Font.PLAIN));
        symbolLabel.setBackground(Theme.getColor("DO_PANEL_BG_COLOR"));
        addToLinkStore();
        setDropTarget();
        // A symbol passed in loads first; a saved state handled next calls changeSymbolKey again,
        // so the restored key is the one that stays.
        if(objects[5] != null) fireSymbolChanged((SymbolSearchObject)objects[5]);

        // Only myKey and linkGroup are read back; changeSymbolKey splits myKey into symbol,
        // exchange and contributor, which the following lines then use.
        if (!SharedMethods.isNullOrEmptyString(savedState)) {
            Gson collection = new Gson();
            SavedDBOProperties restored = collection.fromJson(savedState, SavedDBOProperties.class);
            changeSymbolKey(restored.getMyKey());
            savedProperties.setLinkGroup(restored.linkGroup);
            SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor, true);
            RealTimePriceDataContext.sendMDepthByOrderRequest(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor);
            bidTable.getModel().setDataList(dataStore.get(savedProperties.exchange,
                    savedProperties.contributor,
                    savedProperties.symbol,
                    0));
            askTable.getModel().setDataList(dataStore.get(savedProperties.exchange,
                    savedProperties.contributor,
                    savedProperties.symbol,
                    1));
            setSymbolSearchObject(searchObject);
        }


        // Both tables are refreshed on the three-hundred-millisecond update thread type, so their
        // data lists are read again on that cycle.
        addUpdatableTable(com.fenmetor.pro.shared.Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bidTable);
        addUpdatableTable(com.fenmetor.pro.shared.Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, askTable);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        super.themechanged();
    }


    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {
        if (savedProperties.isComplete()) {
            Gson collection = new Gson();
            return new Object[]{collection.toJson(savedProperties)};
        } else {
            return null;
        }
    }

    @Override
    public void changeSymbolKey(String strSymbol) {
        super.changeSymbolKey(strSymbol);
        // The old subscription has to be removed while savedProperties still holds the old key,
        // because setMyKey overwrites those fields.
        if (savedProperties != null && savedProperties.isSymbolSet()) {
            RealTimePriceDataContext.removeMDepthByOrderRequest(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor);
        }
        savedProperties.setMyKey(strSymbol);
        RealTimePriceDataContext.sendMDepthByOrderRequest(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor);

        // Index 0 of the data store is the bid side and 1 the ask side; the tables get those lists
        // for the new key, and refreshes then show their contents.
        bidTable.getModel().setDataList(dataStore.get(savedProperties.exchange,
                savedProperties.contributor,
                savedProperties.symbol,
                0));

        askTable.getModel().setDataList(dataStore.get(savedProperties.exchange,
                savedProperties.contributor,
                savedProperties.symbol,
                1));
        // If the symbol is not found, the decimal counts stay as they were and the label falls
        // back to the raw symbol part of the key.
        SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(strSymbol), SharedMethods.getExchangeFromKey(strSymbol), SharedMethods.getContributorFromKey(strSymbol), true);
        if(symbolSearchObject!=null){
            bidTable.getModel().setDecimalCount(symbolSearchObject.getDecimalCount());
            askTable.getModel().setDecimalCount(symbolSearchObject.getDecimalCount());
            symbolLabel.setText(SharedMethods.getSymbolKeyForDisplay(symbolSearchObject.getSymbol(),
                    symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode()));
        }else{
          symbolLabel.setText(SharedMethods.getSymbolFromKey(strSymbol));
        }
    }


    /**
     * buildLayout runs after render because it uses symbolSearchUI and headerPanel from the
     * rendered layout; any exception in either step is caught here.
     */
    private final void renderLayout(String strFileName) {
        try {
            engine.render(getClass().getClassLoader().getResource(strFileName));
            buildLayout();
            Theme.getSharedInstance().registerComponent(this);
        } catch (Exception ex) {
        }
    }

    private final void isSymbolSupported() {
        previewButton.setPlugin(this);
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printTable();
            }
        });
        columnResizeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                resizeColumns(bidTable);
                resizeColumns(askTable);
            }
        });
        fontButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A single popup changes the font of both tables together.
                FontSelectorPopup popup = new FontSelectorPopup(bidTable, askTable);
                popup.showPopup(0, contentPanel);
            }
        });
    }

    // spreads the table width evenly over the visible columns
    private final void resizeColumns(DfnTable table) {
        DFNLogger.log(DepthByOrderWindow.class,"col.resize");
        // Example: a 400-pixel-wide table with five columns, one of them at width 0, gives num 4
        // and 100 pixels for each visible column, while the zero-width column stays hidden. With
        // num 0 the loop below changes nothing.
        int wid = table.getTable().getWidth();
        int num = 0;
        for (int i = 0; i < table.getTable().getColumnModel().getColumnCount(); i++) {
            TableColumn tc = table.getTable().getColumnModel().getColumn(i);
            if (tc.getWidth() > 0) {
                num++;
            }
        }
        if (num > 0) {
            wid = wid / num;
        }
        for (int i = 0; i < table.getTable().getColumnModel().getColumnCount(); i++) {
            TableColumn tc = table.getTable().getColumnModel().getColumn(i);
            if (tc.getWidth() != 0) {
                tc.setPreferredWidth(wid);
                tc.setWidth(wid);
            }
        }
    }

    private final void buildLayout() {
        Gson collection = new Gson();
        // The column setups for both sides come from table definitions stored under these names;
        // each table starts with an empty list until changeSymbolKey supplies the data store
        // lists.
        DfnTableObject tableBid = FileSystemManager.getSharedInstance().getDfnTableObject("DB_ORDER_BID_TABLE");
        DfnTableObject tableAsk = FileSystemManager.getSharedInstance().getDfnTableObject("DB_ORDER_ASK_TABLE");
        dataStore = (MDepthByOrderDataStore) DataStoreContext.get(7);
        bidTable = new DfnTable(tableBid, new ArrayList(), false);
        bidTable.setParentPlugin(this);
        askTable = new DfnTable(tableAsk, new ArrayList(), false);
        askTable.setParentPlugin(this);
        bidTable.getTable().setRowSelectionAllowed(true);
        bidTable.setPreferredSize(new Dimension(250, 280));
        bidTable.getTable().setColumnAutoResizable(false);
        bidTable.setAdjustRows(true);
        bidTable.setAdjustFonts(true);
        bidTable.setInitialTableWidthHeights(200, 250);

        askTable.getTable().setRowSelectionAllowed(true);
        askTable.setPreferredSize(new Dimension(250, 280));
        askTable.getTable().setColumnAutoResizable(false);
        askTable.setAdjustRows(true);
        askTable.setAdjustFonts(true);
        askTable.setInitialTableWidthHeights(200, 250);

        // Registers this window as a listener on the rendered search box, so a symbol picked there
        // reaches fireSymbolChanged.
        symbolSearchUI.addSymbolEventListener(this);
        // Bid goes into the first 50% cell and ask into the second, in the order they are added.
        contentPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}));
        contentPanel.add(bidTable);
        contentPanel.add(askTable);
        // This replaces the BorderLayout set in setStatus; the header panel takes the cell sized
        // 32 and the content panel the 100% cell.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"32", "100%"}));
        add(headerPanel);
        add(contentPanel);

    }

    @Override
    public JComponent getPreviewComponent() {
        return contentPanel;
    }

    private final void doNothing() {
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        // The label is set again from the search object's own fields and the object is stored,
        // after changeSymbolKey has already loaded the data.
        changeSymbolKey(SharedMethods.getSymbolKey(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode()));
        symbolLabel.setText(SharedMethods.getSymbolKeyForDisplay(searchObject.getSymbol(),searchObject.getExchange(),searchObject.getContributorCode()));
        setSymbolSearchObject(searchObject);
    }

    @Override
    public void setDragDropString(String dragString, JComponent source) {
        // The dragged string is used directly as a symbol key, and the search object is looked up
        // from its parts.
        changeSymbolKey(dragString);
        symbolLabel.setText(SharedMethods.getSymbolKeyForDisplay(SharedMethods.getSymbolFromKey(dragString), SharedMethods.getExchangeFromKey(dragString), SharedMethods.getContributorFromKey(dragString)));
        setSymbolSearchObject(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(dragString), SharedMethods.getExchangeFromKey(dragString), SharedMethods.getContributorFromKey(dragString), true));
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject object) {
        if (!object.equals(SharedMethods.getSymbolKey(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor))) {
            changeSymbolKey(object.getSymbolKey());
            setSymbolSearchObject(object);
        }
    }

    @Override
    public void setLinkGroup(String strGroup) {
        linkGroup = strGroup;
        // The group is stored in savedProperties as well, so getStatus writes it into the JSON and
        // setStatus can restore it.
        savedProperties.setLinkGroup(linkGroup);
        componentObject.setLinkGroup(linkGroup);
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    public void addToLinkStore() {
        // Only sets the link group to "unlink"; setStatus calls this before restoring any saved
        // link group.
        linkGroup = "unlink";
    }

    @Override
    public boolean closePlugin() {
        // The market data request is removed only when a full symbol is set, matching what
        // changeSymbolKey subscribed, before the superclass closes the plugin.
        Theme.getSharedInstance().unRegisterComponent(this);
        if (savedProperties != null && savedProperties.isSymbolSet()) {
            RealTimePriceDataContext.removeMDepthByOrderRequest(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor);
        }
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }

    @Override
    public void eventOccurred(DfnEvent eventType, Object value) {
    }

    @Override
    public void setActiveOnRoot(boolean activate) {
        // On activation the request for the current key is sent again; on deactivation it is
        // removed only when a full key is set, and exceptions either way are only logged.
        if (activate) {
            try {
                RealTimePriceDataContext.sendMDepthByOrderRequest(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor);
            } catch (Exception e) {
                DFNLogger.log(DepthByOrderWindow.class, e + "");
            }
        } else {
            try {
                if (savedProperties != null && savedProperties.isSymbolSet()) {
                    RealTimePriceDataContext.removeMDepthByOrderRequest(savedProperties.symbol, savedProperties.exchange, savedProperties.contributor);
                }
            } catch (Exception e) {
                DFNLogger.log(DepthByOrderWindow.class, e + "");
            }
        }
    }

    final void printTable() {
        // The window is passed as both arguments, and print is started from the button action.
        PagePrinter p = new PagePrinter(this, this);
        p.print();


    }

     /**
      * Created with the window, so it is non-null even before a symbol is set; changeSymbolKey and
      * setLinkGroup update it in place.
      */
     SavedDBOProperties savedProperties = new SavedDBOProperties();

    /**
     * Gson converts these field names to and from the saved JSON, so renaming a field stops older
     * saved states from restoring it.
     */
    static class SavedDBOProperties {
        String symbol;
        String contributor;
        String exchange;
        String myKey;
        String linkGroup;

        public String getMyKey() {
            return myKey;
        }

        /**
         * Every change of key also resets the three parts, so symbol, exchange and contributor
         * always come from the current myKey.
         */
        final void setMyKey(String myKey) {
            this.myKey = myKey;
            this.contributor = SharedMethods.getContributorFromKey(myKey);
            this.exchange = SharedMethods.getExchangeFromKey(myKey);
            this.symbol = SharedMethods.getSymbolFromKey(myKey);
        }

        final void setLinkGroup(String linkGroup) {
            this.linkGroup = linkGroup;
        }

        final boolean isComplete() {
            return !SharedMethods.isNullOrEmptyString(symbol)
                    && !SharedMethods.isNullOrEmptyString(exchange)
                    && !SharedMethods.isNullOrEmptyString(contributor);
        }

        /**
         * Same check as isComplete; used to decide whether there is a market data request to
         * remove.
         */
        final boolean isSymbolSet() {
            return !SharedMethods.isNullOrEmptyString(symbol)
                    && !SharedMethods.isNullOrEmptyString(exchange)
                    && !SharedMethods.isNullOrEmptyString(contributor);
        }

    }

    @Override
    public void exitThread() {
        
    }

    @Override
    public void cleanUpData() {
        
    }
}
