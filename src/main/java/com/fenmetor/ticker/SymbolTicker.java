/*
 * Runs a horizontally scrolling stock ticker in a Swing panel, in either a one-row advanced layout
 * or a three-row classic layout. Symbols come from selected watchlists, from an exchange's
 * full-market watchlist, or from an explicit symbol list, and quote or bulk time-and-sales
 * requests are sent for them. Depending on the play mode, feed() turns current quotes, pending
 * real-time trades or volume snapshots into SymbolTickerPaintObject items on stockQueue, waiting
 * while 15 are queued. paintComponent draws each queued item from a cached image, moves it, and
 * drops it once it leaves the view. The update and updateTimeNSalesList callbacks fill
 * snapShotList and timeNSalesRTList, which feed() drains. Font, label and change-display changes
 * clear the cached images so the next paint rebuilds them.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.MarketTNSStoreManager;
import com.fenmetor.pro.datastore.RealTimeTradeUpdateListner;
import com.fenmetor.pro.datastore.RealtimeTimeAndSalesDataStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.font.CustomFontListener;
import com.fenmetor.pro.workspace.DefaultProfileContext;
import com.fenmetor.ticker.TickerConfig.SymbolTickerObject;
import com.fenmetor.ticker.TickerConfig.TickerObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JPanel;

public class SymbolTicker extends JPanel implements TickerComponent, CustomFontListener, StockUpdateListener, RealTimeTradeUpdateListner {

    /**
     * Start x for the first item of a paint pass: the ticker width when moving in direction 0, and
     * 0 in direction 1. The constructor and setDirection reset it.
     */
    private int xPos1;

    private Font largeFont;
    private Font font;
    /**
     * Resolved scroll direction, 0 or 1. A configured value of 2 is turned into 0 or 1 by
     * Language.isLTR. Items in direction 0 enter at the right edge and are moved with
     * decrementXPos.
     */
    private int direction = 0;
    /**
     * Package-visible and read through getSelectedSymbol.
     */
    SymbolTickerPaintObject selectedSymbol;

    /**
     * Two-decimal grouped format used for price, change and percent change; for example 1234.5
     * becomes "1,234.50".
     */
    private DfnDecimalFormat df = new DfnDecimalFormat("###,##0.00");
    /**
     * Format used for trade quantities in both the queued strings and the classic second row.
     */
    private DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());

    /**
     * Taken from the preferred size at construction, so it is the screen width.
     */
    private int canvasWidth;

    /**
     * Panel height used for the bottom border and by getTickerComponentHeight. The constructor
     * sets it, and setModuleFont refreshes it after resizing the panel.
     */
    private int canvasHeight;
    /**
     * Baseline of the first text row. The constructor sets it and setModuleFont recomputes it.
     */
    private int yPos1;

    /** Contains the ticker playing status(to control the threads) */
    private boolean tickerOn;

    /** Contains if the ticker has started playing */
    boolean tickerPlayed = true;

    /**
     * Stored from the constructor argument and not read elsewhere in this class.
     */
    int indexOnTicker;
    /**
     * Symbol keys fed in play mode 0 and checked by the paint filter in that mode. The constructor
     * wraps it in a synchronized list because feed, paint and the add and remove callbacks all use
     * it.
     */
    List<String> stockList;
    /**
     * Trade lists keyed by exchange, by watchlist name, by symbol key or by
     * TICKER_SYMBOL_MODE_SYMBOLS. In play mode 1, feed iterates its keys, and isSymbolAlreadyAdded
     * searches its values.
     */
    Hashtable<String, List<TimeNSalesObject>> timeNSalesList;
    /**
     * Real-time trades waiting to be shown, under the same keys as timeNSalesList.
     * updateTimeNSalesList appends to it, and feed removes each entry once it has been queued.
     */
    Hashtable<String, List<TimeNSalesObject>> timeNSalesRTList;
    /**
     * Stocks whose volume rose in play mode 2, keyed by symbol key. update fills it and feed
     * drains it.
     */
    Hashtable<String, Stock> snapShotList;

    /**
     * Watchlists whose symbols are played in symbol ticker modes 0 and 1. The constructor or
     * setSelectedWLNames replaces it, and loadWatchListSymbols writes it back to the ticker
     * object.
     */
    List<WatchlistDefinition> selectedWLNames = new ArrayList<WatchlistDefinition>();
    /**
     * Symbol keys chosen for symbol-list mode. loadSymbolListSymbols and setSymbolSearchSymbolSet
     * add to it, and getSymbolSearchSymbolSet returns the list itself.
     */
    private LinkedList<String> symbolSearchSymbolSet = new LinkedList<String>();

    SymbolTickerObject tickerObject;
    Ticker ticker;

    /**
     * Items in scroll order. feed appends at the tail, and paint removes items that have scrolled
     * off. A concurrent queue is used because feed adds items while paint iterates and removes
     * them. feedDataObject keeps it at 15 items or fewer.
     */
    ConcurrentLinkedQueue<SymbolTickerPaintObject> stockQueue = new ConcurrentLinkedQueue<SymbolTickerPaintObject>();

    /**
     * Selects which label is painted: 0 the symbol, 1 the short description, 2 the company code, 3
     * the long description. The constructor starts it at 1.
     */
    private int showSymbolMode = 0;

    /**
     * True shows the absolute change and false the percent change. It starts as true when the
     * ticker object's change display mode is 0.
     */
    private boolean showChange;

    /**
     * Chooses the one-row advanced layout and its fixed 25-pixel height instead of the three-row
     * classic layout.
     */
    private boolean isInAdvanceMode;

    private FontMetrics largeFontMetrics;
    private int largeFontHeight;
    private int largeFontDescent;
    private FontMetrics fontMetrics;
    private int fontHeight;
    private int fontDescent;

    /**
     * Set by setShowSymbolMode and setShowChange. In the next paint, the first item that has a
     * position but no image keeps its own x as the anchor, and the items after it are laid out
     * next to it. The flag is then cleared.
     */
    private boolean symbolModeChanged = false;
    //indicates to match real time data with time n sale data in time and sales ticker mode
    private boolean timeNSalesSnapshotPlay = true;

    /**
     * setPlayDefault writes this field together with the ticker object's flag; isPlayDefault reads
     * only the ticker object's flag.
     */
    private boolean playDefault = true;
    /**
     * Key under which symbol-list mode keeps its single trade list in timeNSalesList and
     * timeNSalesRTList.
     */
    private static final String TICKER_SYMBOL_MODE_SYMBOLS = "TICKER_SYMBOL_MODE_SYMBOLS";

    Color upColor;
    Color downColor;
    Color fontColor;
    Color borderTopColor;
    Color borderBottomColor;
    Color middleColor;
    boolean mouseOver;

    private boolean popupVisible;

    /**
     * 0 feeds quotes for stockList, 1 feeds real-time time-and-sales trades, 2 feeds volume
     * snapshots. setPlayMode also clears timeNSalesList and records the start time of the mode.
     */
    int playMode;

    TimeNSalesDataStore timeNSalesStore;

    /**
     * Time in milliseconds at which time-and-sales play started, or Long.MAX_VALUE when that mode
     * is not active.
     */
    public long openTimestampTnS = Long.MAX_VALUE;
    /**
     * Time in milliseconds at which snapshot play started. update accepts only volume changes
     * stamped no earlier than 10,000 ms before this value.
     */
    public long openTimestampSnpSht = Long.MAX_VALUE;
    /**
     * Exchange, then contributor, then instrument type, mapped to comma-joined symbols.
     * sendBulkTimeNSalesRequest builds it so that each group gets one bulk request, and
     * removeBultTimeNSalesRequests uses it to cancel those requests before replacing it with an
     * empty table.
     */
    private Hashtable<String, Hashtable<String, Hashtable<Integer, String>>> exchangeContributorInstrumentSymbolList;
    /**
     * Shared store of market summaries, read in feed for each exchange's MKT_STATUS.
     */
    private static MarketSummeryDataStore marketSummeryDataStore;

    /**
     * Symbol keys accepted in symbol-list mode by updateTimeNSalesList, and also used by update
     * and by loadWatchListSymbols.
     */
    private ArrayList<String> selectedSymbolList = new ArrayList<String>();

    /** Indicates the ticker thread is closing */
    boolean isCleanedUp = false;

    /**
     * Last volume seen per symbol key. A snapshot is queued again only when the volume rises above
     * this value.
     */
    HashMap<String, Long> snapshotVolumeMap = new HashMap<String, Long>();
    private static StockDataStore stockDataStore = null;
    /**
     * Keys removed from a watchlist while play mode is not 0. feed and updateTimeNSalesList skip
     * their trades, and addSymbol clears an entry when its symbol is added back.
     */
    private List<String> deletedSymbolList = new ArrayList<String>();
    /**
     * Keys added to a watchlist outside play mode 0. The list only grows, and each addSymbol call
     * resends it in full.
     */
    private List<String> newSymbolList = new ArrayList<String>();

    String previousSelectedExchange;
    /**
     * Static string compared with each exchange's MKT_STATUS in feed. The constructor assigns it,
     * so every instance writes the same value.
     */
    private static String marketStatusOpen;

    private SymbolTicker symbolTicker;

    static {
        // Data stores are looked up by numeric id and cast to the types this class uses.
        marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);
        stockDataStore = (StockDataStore) DataStoreContext.get(3);
    }

    /**
     * Builds the panel for one ticker slot: sizes, fonts and baseline, direction, colors and the
     * initial symbol set. It also registers the panel for stock updates and real-time trade
     * updates.
     */
    public SymbolTicker(int indexOnTicker, Ticker ticker, SymbolTickerObject tickerObject, boolean isInAdvanceMode) {
        this.symbolTicker = this;
        /*
         *  This module behaves different when it is drawn in a divider(advanceMode) or in a seperate screen.
         *  Field introduced to identify this
         */
        if (isInAdvanceMode) {
            // The advanced layout is a 25-pixel strip and the classic layout is 65 pixels tall.
            // Both are as wide as the screen.
            setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 25));
        } else {
            setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 65));
        }

        this.indexOnTicker = indexOnTicker;
        this.isInAdvanceMode = isInAdvanceMode;
        // Time-and-sales store, used by loadSymbolListSymbols to get per-symbol trade lists.
        timeNSalesStore = (TimeNSalesDataStore) DataStoreContext.get(2);

        marketStatusOpen = Byte.toString((byte) 2);

        // Registering here makes the stock store call update(Stock), which is what fills
        // snapShotList in play mode 2.
        StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
        stockDataStore.addDataListener(this);

        /*
         *  When the ticker is played in a Division the ticker size is different than in the ticker screen.
         *  Therefore based on that values related to drawing have to be different.
         */
        font = new DFNFont(tickerObject.getFontName(), tickerObject.getFontStyle(), tickerObject.getFontSize());
        // The classic layout's label row uses a font five points larger than the data rows.
        largeFont = new DFNFont(tickerObject.getFontName(), tickerObject.getFontStyle(), tickerObject.getFontSize() + 5);
        largeFontMetrics = getFontMetrics(largeFont);
        largeFontHeight = largeFontMetrics.getHeight();
        largeFontDescent = largeFontMetrics.getDescent();
        fontMetrics = getFontMetrics(font);
        fontHeight = fontMetrics.getHeight();
        fontDescent = fontMetrics.getDescent();

        canvasWidth = getPreferredSize().width;
        canvasHeight = getPreferredSize().height;

        if (isInAdvanceMode) {
            // Centres one text row vertically. For example, a height of 25, a font height of 15
            // and a descent of 3 give (25-15)/2 + 15 - 3 = 17.
            yPos1 = (canvasHeight - fontHeight) / 2 + fontHeight - fontDescent;
        } else {
            // In the classic layout the label row's baseline sits one large-font height from the
            // top.
            yPos1 = largeFontHeight;
        }

        // timeNSalesList is still null at this point, so setPlayMode only sets the mode and the
        // open timestamps.
        setPlayMode(tickerObject.getPlayMode());

        // A configured direction of 2 follows the text direction of the UI language.
        if (tickerObject.getDirection() == 2) {
            if (Language.isLTR()) {
                direction = 0;
            } else {
                direction = 1;
            }
        } else {
            direction = tickerObject.getDirection();
        }

        // The first item starts at the right edge when moving left, or at the left edge when
        // moving right.
        if (direction == 0) {
            xPos1 = Ticker.getTickerWidth();
        } else if (direction == 1) {
            xPos1 = 0;
        }

        addMouseListener(new SymbolTickerClosure(this));

        this.tickerObject = tickerObject;
        this.ticker = ticker;

        // The label mode is fixed at 1 here, so painting starts with the short description
        // whatever the ticker object holds.
        showSymbolMode = 1;

        showChange = tickerObject.getChangeDisplayMode() == 0;

        // Fresh containers are created on each construction. The lists that feed and paint share
        // start empty.
        stockList = Collections.synchronizedList(new ArrayList<String>());
        timeNSalesList = new Hashtable<String, List<TimeNSalesObject>>();
        timeNSalesRTList = new Hashtable<String, List<TimeNSalesObject>>();
        snapShotList = new Hashtable<String, Stock>();
        exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();

        /* Load the symbols of the symbol list or of the selected watchlists */
        if (tickerObject.getSymbolTickerMode() == 2) {
            // When the parent ticker's position is 3, no symbols are loaded at construction.
            if (ticker.getTickerObject().getPosition() != 3) {
                loadSymbolListSymbols(tickerObject.getSymbolList());
            }
        } else {
            if (tickerObject.getSymbolTickerMode() == 1) {
                selectedWLNames = tickerObject.getWatchListNames();
            } else {
                // The default market mode, or any profile being edited, uses the exchange
                // watchlists stored in the ticker object. Otherwise, the local exchange's
                // full-market watchlist replaces them and is saved back.
                if (tickerObject.getMarketMode() == 0 ||
                        DefaultProfileContext.isEditing()) { /* Default Market Mode */
                    selectedWLNames = tickerObject.getExchangeWatchlists();
                } else { /* Local Market Mode */
                    List<WatchlistDefinition> wlIDList = new ArrayList<WatchlistDefinition>();
                    // May be null when no exchange has a source id, and that value goes straight
                    // into the watchlist lookup.
                    String si = getLocalExchange();
                    WatchlistDefinition exWlId = WatchlistStore.getInstance().getFullMarketDefinitionForExchange(si);
                    wlIDList.add(exWlId);
                    selectedWLNames = wlIDList;
                    tickerObject.setExchangeWatchlists(wlIDList);
                }
            }
            if (ticker.getTickerObject().getPosition() != 3) {
                loadWatchListSymbols();
            }
        }

        if (stockList.size() > 0 || timeNSalesList.size() > 0) {
            tickerPlayed = true;
        }
        initColors();
        // The shared open time applies only when it is earlier. For example, min(Long.MAX_VALUE,
        // t) gives t in play mode 0, while a later t leaves the current mode-1 start time in
        // place.
        setOpenTimeStampTnS(Math.min(getOpenTimeStampTnS(), ProUser.getSharedInstance().getTickerOpenTimeStamp()));
        setOpenTimeStampSnpSht(Math.min(getOpenTimeStampSnpSht(), ProUser.getSharedInstance().getTickerOpenTimeStamp()));

        // Registers with the real-time store, which delivers trades through updateTimeNSalesList.
        RealtimeTimeAndSalesDataStore.getSharedInstance().registerUpdateListners(this);
    }

    /**
     * Caches theme colors for label text, up, down and unchanged values, and the borders.
     */
    private final void initColors() {
        upColor = Theme.getColor("CHANGE_UP_FG_COLOR");
        downColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
        fontColor = Theme.getColor("BLUE_FONT_COLOR");

        borderTopColor = Theme.getColor("TICKER_BORDER_TOP_COLOR");
        borderBottomColor = Theme.getColor("TICKER_BORDER_BOTTOM_COLOR");

        middleColor = Theme.getColor("TICKER_MIDDLE_COLOR");

    }

    @Override
    public void paintComponent(Graphics g) {
        // The background is filled over the full ticker width on every paint, so a stopped ticker
        // still shows as an empty strip.
        g.setColor(Theme.getColor("TICKER_BG_COLOR"));
        g.fillRect(0, 0, Ticker.getTickerWidth(), canvasHeight);
        if (tickerOn) {
            if (this.isInAdvanceMode) {

                paintAdvanceTicker(g);

            } else {
                paintClassicTicker(g);
            }

        }
    }

    /**
     * Paints one text row per item: the label, then a 5-pixel gap, then the trade, price and
     * change string. Positions are chained so each item starts where the previous one ended.
     * oldWidth tracks the previous item's trailing edge and newWidth is the layout cursor after a
     * mode change. Each item is moved one step per paint and removed from the head once it has
     * left the view.
     */
    private final void paintAdvanceTicker(Graphics g) {
        g.setFont(font);
        int newWidth = xPos1;
        int oldWidth = xPos1;

        Iterator<SymbolTickerPaintObject> iter = stockQueue.iterator();
        while (iter.hasNext()) {

            try {
                SymbolTickerPaintObject obj = iter.next();

                // Items that no longer belong to the current mode or selection are discarded while
                // painting. The item itself is taken out of the queue.
                if (!isStockAlreadyAdded(obj)) {
                    stockQueue.remove(obj);
                    continue;
                }
                int strWidth = 0;
                // oldWidth equals xPos1 only before the first item has been processed, so the flag
                // is set to true for each later item. The movement step below may set it back to
                // false.
                if (oldWidth != xPos1) {
                    timeNSalesSnapshotPlay = true;
                }

                String dataStringWithChange = null;
                String dataStringWithPctChange = null;
                String symbol = null;
                int symbolWidth = 0;
                int dataIndent = 20;
                int dataStringWidthWithChange = 0;
                int dataStringWidthWithPctChange = 0;
                if (showSymbolMode == 0) {
                    symbol = obj.getSymbolString();
                    symbolWidth = obj.getSymbolWidth();
                } else if (showSymbolMode == 1) {
                    symbol = obj.getShrtDescription();
                    symbolWidth = obj.getDescriptionWidth();
                } else if (showSymbolMode == 2) {
                    symbol = obj.getSymbolCode();
                    symbolWidth = obj.getSymbolCodeWidth();
                } else if (showSymbolMode == 3) {
                    symbol = obj.getLongDsc();
                    symbolWidth = obj.getLongDesWidth();
                } else {
                    symbol = obj.getShrtDescription();
                    symbolWidth = obj.getDescriptionWidth();
                }

                if (showChange) {
                    dataStringWithChange = obj.getDataStringWithChange();
                    dataStringWidthWithChange = obj.getDataStringWidthWithChange();
                } else {
                    dataStringWithPctChange = obj.getDataStringWithPctChange();
                    dataStringWidthWithPctChange = obj.getDataStringWidthWithPctChange();
                }

                // adding the width of symbol and data strings with some indentation
                strWidth = symbolWidth + dataStringWidthWithChange + dataStringWidthWithPctChange + dataIndent * 2;

                /*
                 *  re initializing the xPos for all objects except for the
                 *  first in the queue. (When the mode is changed on runtime)
                 */
                if (obj.isXPosInitialized()) {
                    if (obj.getImage() == null) {
                        if (direction == 0) {
                            if (symbolModeChanged) {
                                newWidth = obj.getXPos();
                                symbolModeChanged = false;
                            }
                            obj.setXPos(newWidth);
                            newWidth += strWidth;
                        } else {
                            if (symbolModeChanged) {
                                newWidth = obj.getXPos() + strWidth;
                                symbolModeChanged = false;
                            }
                            newWidth -= strWidth;
                            obj.setXPos(newWidth);
                        }
                    }
                }

                obj.setStrWidth(strWidth);

                // A new item is placed right after the previous item's trailing edge, or at xPos1
                // if it is first. For example, if the previous item is at 700 with width 200, a
                // new item moving left starts at 900. Moving right, it ends at the previous item's
                // left edge.
                if (!obj.isXPosInitialized()) {
                    if (direction == 0) {
                        obj.setXPos(oldWidth);
                    } else {
                        obj.setXPos(oldWidth - strWidth);
                    }

                    obj.setXPosInitialized(true);
                }

                int dataStartPosition = symbolWidth + 5;

                // The rendered item is kept as an image and redrawn only after a mode or font
                // change clears it, so text is not drawn again on each frame.
                if ((obj.getImage() == null)) {
                    BufferedImage img = new BufferedImage(strWidth, fontHeight + 4, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D gImg = (Graphics2D) img.getGraphics();
                    gImg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    gImg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                    gImg.setColor(fontColor);
                    gImg.setFont(g.getFont());
                    gImg.drawString(symbol, 0, yPos1);

                    // Data text is colored by the sign of the percent change; zero uses the middle
                    // color.
                    if (obj.getPctChange() > 0.0) {
                        gImg.setColor(upColor);
                    } else if (obj.getPctChange() < 0.0) {
                        gImg.setColor(downColor);
                    } else {
                        gImg.setColor(middleColor);
                    }

                    if (showChange) {
                        gImg.drawString(dataStringWithChange, dataStartPosition, yPos1);
                    } else {
                        gImg.drawString(dataStringWithPctChange, dataStartPosition, yPos1);
                    }
                    obj.setImage(img);
                }
                // When cleanup has been flagged, this paint empties the queue instead of drawing
                // and clears the flag.
                if (!isCleanedUp) {
                    g.drawImage(obj.getImage(), obj.getXPos(), 0, this);
                } else {
                    stockQueue.clear();
                    isCleanedUp = false;
                }
                // Moving left, the previous item's trailing edge becomes this item's right edge.
                // In play modes 1 and 2 the flag ends as false when the last item's right edge is
                // within the ticker width.
                if (direction == 0) {
                    oldWidth = obj.getXPos() + strWidth;
                    obj.decrementXPos();
                    if ((playMode == 1) || (playMode == 2)) {
                        if (oldWidth <= Ticker.getTickerWidth()) {
                            timeNSalesSnapshotPlay = false;
                        } else {
                            timeNSalesSnapshotPlay = true;
                        }
                    }
                    // remove() takes the head of the queue. For example, an item of width 220 is
                    // removed once its x is below -220.
                    if (obj.getXPos() < (0 - strWidth)) {
                        stockQueue.remove();
                    }
                } else {
                    oldWidth = obj.getXPos();
                    obj.incrementXPos();
                    // Moving right, the head of the queue is removed once the current item's x
                    // passes the ticker width.
                    if (obj.getXPos() > Ticker.getTickerWidth()) {
                        stockQueue.remove();
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "", ex);
            }

        }
        g.setColor(borderTopColor);
        g.drawLine(0, 0, Ticker.getTickerWidth(), 0);
        g.setColor(borderBottomColor);
        g.drawLine(0, canvasHeight, Ticker.getTickerWidth(), canvasHeight);
    }

    /**
     * Paints three rows per item: the label in the large font, then the trade quantity with any
     * split count, then the last price followed by the change. Items are placed, moved and removed
     * in the same way as in the advanced layout.
     */
    private final void paintClassicTicker(Graphics g) {
        int newWidth = xPos1;
        int oldWidth = xPos1;

        Iterator<SymbolTickerPaintObject> iter = stockQueue.iterator();
        while (iter.hasNext()) {

            try {
                SymbolTickerPaintObject obj = iter.next();

                if (!isStockAlreadyAdded(obj)) {
                    stockQueue.remove(obj);
                    continue;
                }
                int strWidth = 0;
                if (oldWidth != xPos1) {
                    timeNSalesSnapshotPlay = true;
                }
                String str = "";
                int symbolWidth = 0;
                if (showSymbolMode == 0) {
                    str = obj.getSymbolString();
                    // The label adds 50 pixels of padding. No label mode outside 0 to 3 is handled
                    // here, so such a mode paints an empty label with no width.
                    symbolWidth = obj.getSymbolWidth() + 50;
                } else if (showSymbolMode == 1) {
                    str = obj.getShrtDescription();
                    symbolWidth = obj.getDescriptionWidth() + 50;
                } else if (showSymbolMode == 2) {
                    str = obj.getSymbolCode();
                    symbolWidth = obj.getSymbolCodeWidth() + 50;
                } else if (showSymbolMode == 3) {
                    str = obj.getLongDsc();
                    symbolWidth = obj.getLongDesWidth() + 50;
                }

                String dataString = "";
                int dataWidth = 0;

                if (showChange) {
                    dataString = obj.getChangeString();
                    dataWidth = obj.getChangeStringWidth();
                } else {
                    dataString = obj.getPctChangeString();
                    dataWidth = obj.getPctChangeStringWidth();
                }
                // The bottom row adds a 75-pixel margin. For example, a change of width 40 and a
                // price of width 50 give 165. The item width is the larger of this and the padded
                // label, so a 150-pixel label gives an item width of 165.
                dataWidth = dataWidth + obj.getLastPriceStringWidth() + 75;

                strWidth = (symbolWidth > dataWidth) ? symbolWidth : dataWidth;

                /*
                 *  re initializing the xPos for all objects except for the
                 *  first in the queue. (When the mode is changed on runtime)
                 */
                if (obj.isXPosInitialized()) {
                    if (obj.getImage() == null) {
                        if (direction == 0) {
                            if (symbolModeChanged) {
                                newWidth = obj.getXPos();
                                symbolModeChanged = false;
                            }
                            obj.setXPos(newWidth);
                            newWidth += strWidth;
                        } else {
                            if (symbolModeChanged) {
                                newWidth = obj.getXPos() + strWidth;
                                symbolModeChanged = false;
                            }
                            newWidth -= strWidth;
                            obj.setXPos(newWidth);
                        }
                    }
                }

                obj.setStrWidth(strWidth);

                if (!obj.isXPosInitialized()) {
                    if (direction == 0) {
                        obj.setXPos(oldWidth);
                    } else {
                        obj.setXPos(oldWidth - strWidth);
                    }

                    obj.setXPosInitialized(true);
                }

                if ((obj.getImage() == null)) {
                    // The image height matches the panel height that setModuleFont sets for the
                    // classic layout.
                    BufferedImage img = new BufferedImage(strWidth, 2 * fontHeight + largeFontHeight + 8, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2 = (Graphics2D) img.getGraphics();
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    g2.setColor(fontColor);
                    g2.setFont(largeFont);
                    g2.drawString(str, 0, yPos1);

                    if (obj.getPctChange() > 0.0) {
                        g2.setColor(upColor);
                    } else if (obj.getPctChange() < 0.0) {
                        g2.setColor(downColor);
                    } else {
                        g2.setColor(middleColor);
                    }
                    // Each following baseline is one large-font line lower. The large font's
                    // height and descent are used even though the rows are drawn in the smaller
                    // font.
                    int yPos2 = yPos1 + largeFontHeight - largeFontDescent;
                    g2.setFont(font);
                    int split = obj.getSplits();
                    // A split count is shown in brackets only when it is 2 or more. A trade
                    // quantity of Integer.MIN_VALUE is shown as " - ".
                    if (split < 2) {
                        if (obj.getTrades() != Integer.MIN_VALUE) {
                            g2.drawString("" + longFormat.format(obj.getTrades()), 0, yPos2);
                        } else {
                            g2.drawString(" - ", 0, yPos2);
                        }
                    } else {
                        if (obj.getTrades() != Integer.MIN_VALUE) {
                            g2.drawString("" + longFormat.format(obj.getTrades()) + " (" + split + ")", 0, yPos2);
                        } else {
                            g2.drawString(" -  (" + split + ")", 0, yPos2);
                        }
                    }
                    int yPos3 = yPos2 + largeFontHeight - largeFontDescent;
                    g2.drawString(obj.getLastPriceString(), 0, yPos3);
                    // The change starts 25 pixels after the price string.
                    g2.drawString(dataString, obj.getLastPriceStringWidth() + 25, yPos3);
                    obj.setImage(img);
                }
                if (!isCleanedUp) {
                    g.drawImage(obj.getImage(), obj.getXPos(), 0, this);
                } else {
                    stockQueue.clear();
                    isCleanedUp = false;
                }
                if (direction == 0) {
                    oldWidth = obj.getXPos() + strWidth;
                    obj.decrementXPos();
                    if ((playMode == 1) || (playMode == 2)) {
                        if (oldWidth <= Ticker.getTickerWidth()) {
                            timeNSalesSnapshotPlay = false;
                        } else {
                            timeNSalesSnapshotPlay = true;
                        }
                    }
                    if (obj.getXPos() < (0 - strWidth)) {
                        stockQueue.remove();
                    }
                } else {
                    oldWidth = obj.getXPos();
                    obj.incrementXPos();
                    if ((obj.getXPos() > Ticker.getTickerWidth())) {
                        stockQueue.remove();
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "", ex);
            }

        }
        // Reads the border colors from the theme on each paint instead of using the cached fields.
        g.setColor(Theme.getColor("TICKER_BORDER_TOP_COLOR"));
        g.drawLine(0, 0, Ticker.getTickerWidth(), 0);
        g.setColor(Theme.getColor("TICKER_BORDER_BOTTOM_COLOR"));
        g.drawLine(0, canvasHeight, Ticker.getTickerWidth(), canvasHeight);
    }

    public SymbolTickerPaintObject getSelectedSymbol() {
        return selectedSymbol;
    }

    /**
     * Runs on a new thread named "Symbol Ticker Reset" and returns at once.
     */
    public void resetDefaultExchange() {
        Runnable r = new SymbolTickerClosure2(this);
        Thread t = new Thread(r, "Symbol Ticker Reset");
        t.start();
    }

    /**
     * Rebuilds the played symbol set for the current symbol ticker mode. It first cancels earlier
     * requests and clears stockList, timeNSalesList and snapShotList. Only instrument types of
     * asset class 1 are taken from watchlists. In play mode 1, bulk time-and-sales requests are
     * sent per watchlist. Otherwise, quote requests are sent and the keys go into stockList.
     * Errors are logged, and the rest of the load is skipped.
     */
    public void loadWatchListSymbols() {
        try {
            removeQuoteRequests();
            stockList.clear();
            timeNSalesList.clear();
            snapShotList.clear();
            Vector<InstrumentType> itLst = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
            List<Integer> instrumentTypeList = new ArrayList<Integer>();
            for (InstrumentType it : itLst) {
                instrumentTypeList.add(it.getInstrumentTypeId());
            }

            WatchlistStore wlStore = WatchlistStore.getInstance();

            if (tickerObject.getSymbolTickerMode() == 0) {
                List<WatchlistDefinition> wlList = new ArrayList<WatchlistDefinition>();
                for (WatchlistDefinition wl : selectedWLNames) {
                    wlList.add(wl);
                }
                // When default play is on, the selected exchange's full-market watchlist is added
                // unless it is already selected. It goes into a copy, so selectedWLNames is not
                // changed.
                if (isPlayDefault()) {
                    String si = ProUser.getSharedInstance().getSelectedExchange();
                    WatchlistDefinition exWlId = WatchlistStore.getInstance().getFullMarketDefinitionForExchange(si);
                    if (!selectedWLNames.contains(exWlId)) {
                        wlList.add(exWlId);
                    }
                }
                for (WatchlistDefinition watchlistDefinition : wlList) {
                    List<String> symbols = wlStore.getStockList(watchlistDefinition, true, instrumentTypeList);
                    if (symbols != null) {
                        if (playMode == 1) {
                            sendBulkTimeNSalesRequest(symbols, watchlistDefinition);
                        } else {
                            for (String sid : symbols) {
                                Stock st = StockDataStore.getSharedInstance().get(sid);
                                // In this mode delayed symbols are not skipped, and the key comes
                                // from the Stock object.
                                if (!isSymbolAlreadyAdded(st)) {
                                    RealTimePriceDataContext.sendQuoteRequest(st.getSymbol(), st.getExchange(), st.getContributor(), st.getInstrumentType());
                                    stockList.add(st.getSymbolKey());
                                }
                            }
                        }
                    }
                }
            } else if (tickerObject.getSymbolTickerMode() == 1) {
                for (WatchlistDefinition wl : selectedWLNames) {
                    List<String> symbols = null;
                    // Predefined watchlists are read with the true flag and pre-created ones with
                    // false. A selected watchlist that is in neither collection contributes no
                    // symbols.
                    if (wlStore.getPreDefinedWatchlists().contains(wl)) {
                        symbols = wlStore.getStockList(wl, true, instrumentTypeList);
                    } else if (wlStore.getPreCreatedWatchlistDefinitions().contains(wl)) {
                        symbols = wlStore.getStockList(wl, false, instrumentTypeList);
                    }
                    if (symbols != null) {
                        if (playMode == 1) {
                            sendBulkTimeNSalesRequest(symbols, wl);
                        } else {
                            for (String sid : symbols) {
                                Stock st = StockDataStore.getSharedInstance().get(sid);
                                if (isSymbolAlreadyAdded(st) || st.isDelayed()) {
                                    continue;
                                }
                                RealTimePriceDataContext.sendQuoteRequest(st.getSymbol(), st.getExchange(), st.getContributor(), st.getInstrumentType());
                                stockList.add(sid);
                            }
                        }
                    }
                }
            } else if (tickerObject.getSymbolTickerMode() == 2) {
                for (String symbol : selectedSymbolList) {
                    Stock st = StockDataStore.getSharedInstance().get(symbol);
                    // Delayed symbols get no quote request. Keys are added to stockList only in
                    // play mode 0; other play modes rely on selectedSymbolList, which is left as
                    // it is.
                    if (!st.isDelayed()) {
                        RealTimePriceDataContext.sendQuoteRequest(st.getSymbol(), st.getExchange(), st.getContributor(), st.getInstrumentType());
                        if (playMode == 0) {
                            stockList.add(symbol);
                        }
                    }
                }
                // Makes sure the symbol-list trade key exists, because feed in play mode 1
                // iterates timeNSalesList keys.
                timeNSalesList.put(TICKER_SYMBOL_MODE_SYMBOLS, new ArrayList<TimeNSalesObject>());
            }

            // Persists the current selection to the ticker object for the mode in use.
            if (tickerObject.getSymbolTickerMode() == 1) {
                tickerObject.setWatchListNames(selectedWLNames);
            } else if (tickerObject.getSymbolTickerMode() == 0) {
                tickerObject.setExchangeWatchlists(selectedWLNames);
            }

        } catch (Exception ex) {
            DFNLogger.error(getClass(), "WatchList symbol load error", ex);
        }
    }

    /**
     * For watchlist mode only, it requests symbols that have appeared in the selected watchlists
     * and then drops stockList keys that are in none of them. Not-yet-added symbols get a bulk
     * time-and-sales request in play mode 1, and in every play mode they also get a quote request
     * and are added to stockList.
     */
    private final void refreshWatchlistSymbols() {
        if (tickerObject.getSymbolTickerMode() == 1 && selectedWLNames.size() > 0) {
            Vector<InstrumentType> itLst = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
            List<Integer> instrumentTypeList = new ArrayList<Integer>();
            for (InstrumentType it : itLst) {
                instrumentTypeList.add(it.getInstrumentTypeId());
            }

            WatchlistStore wlStore = WatchlistStore.getInstance();

            Object wl = null;
            List<String> sysmbol = new ArrayList<String>();
            for (WatchlistDefinition wlid : selectedWLNames) {
                List<String> symbols = null;
                if (wlStore.getPreDefinedWatchlists().contains(wlid)) {
                    symbols = wlStore.getStockList(wlid, true, instrumentTypeList);
                } else if (wlStore.getPreCreatedWatchlistDefinitions().contains(wlid)) {
                    symbols = wlStore.getStockList(wlid, false, instrumentTypeList);
                }
                if (symbols != null) {
                    sysmbol.addAll(symbols);

                    List<String> symbolsNotAdded = new ArrayList<String>();
                    for (String sid : symbols) {
                        if (!stockList.contains(sid)) {
                            symbolsNotAdded.add(sid);
                        }
                    }
                    if (symbolsNotAdded.size() > 0) {
                        if (playMode == 1) {
                            sendBulkTimeNSalesRequest(symbolsNotAdded, wlid);
                        }
                        for (String sid : symbolsNotAdded) {
                            Stock st = StockDataStore.getSharedInstance().get(sid);
                            if (isSymbolAlreadyAdded(st)) {
                                continue;
                            }
                            RealTimePriceDataContext.sendQuoteRequest(st.getSymbol(), st.getExchange(), st.getContributor(), st.getInstrumentType());
                            stockList.add(sid);
                        }
                    }
                }
            }

            // now remove the symbol not in any watchlist.
            for (String symbol : stockList) {
                if (!sysmbol.contains(symbol)) {
                    stockList.remove(symbol);
                }
            }
        }
    }

    /**
     * Works in three passes. It groups non-delayed stocks by exchange, contributor and instrument
     * type while collecting descriptions. It sends one bulk request per group with comma-joined
     * symbols, such as "A,B". It then fetches the watchlist's trades and stores them under the
     * exchange, or under the watchlist name when the watchlist has no exchange. The grouping table
     * is not cleared here, so groups from earlier calls are sent again.
     */
    final void sendBulkTimeNSalesRequest(List<String> stocks, WatchlistDefinition watchlistDefinition) {

        Hashtable<String, String> stockShortDescriptions = new Hashtable<String, String>();
        for (final String sym : stocks) {
            Stock st = StockDataStore.getSharedInstance().get(sym);
            if (st.isDelayed()) {
                continue;
            }
            try {
                String symbolDescription = "";
                try {
                    symbolDescription = st.getDescription();
                    // A missing or failing description becomes an empty string, so every
                    // non-delayed symbol key still has an entry in the map passed to the trade
                    // store.
                    if (symbolDescription == null) {
                        symbolDescription = "";
                    }
                    stockShortDescriptions.put(st.getSymbolKey(), symbolDescription);
                } catch (Exception exception) {
                    stockShortDescriptions.put(st.getSymbolKey(), "");
                    DFNLogger.error(SymbolTicker.class, "", exception);
                }
                // Appends the symbol to an existing group, or creates the contributor or exchange
                // level that does not exist yet.
                if (exchangeContributorInstrumentSymbolList.containsKey(st.getExchange())) {
                    Hashtable<String, Hashtable<Integer, String>> contributorTable = exchangeContributorInstrumentSymbolList.get(st.getExchange());
                    if (contributorTable.containsKey(st.getContributor())) {
                        Hashtable<Integer, String> instrumentTable = contributorTable.get(st.getContributor());
                        if (instrumentTable.containsKey(st.getInstrumentType())) {
                            String symbols = instrumentTable.get(st.getInstrumentType());
                            symbols += "," + st.getSymbol();
                            instrumentTable.put(st.getInstrumentType(), symbols);
                        } else {
                            instrumentTable.put(st.getInstrumentType(), st.getSymbol());
                        }
                    } else {
                        Hashtable<Integer, String> instrumentTable = new Hashtable<Integer, String>();
                        instrumentTable.put(st.getInstrumentType(), st.getSymbol());
                        contributorTable.put(st.getContributor(), instrumentTable);
                    }
                } else {
                    Hashtable<Integer, String> instrumentTable = new Hashtable<Integer, String>();
                    instrumentTable.put(st.getInstrumentType(), st.getSymbol());
                    Hashtable<String, Hashtable<Integer, String>> contributorTable = new Hashtable<String, Hashtable<Integer, String>>();
                    contributorTable.put(st.getContributor(), instrumentTable);
                    exchangeContributorInstrumentSymbolList.put(st.getExchange(), contributorTable);
                }
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "Exception in sendTimeNSalesRequest() method", ex);
            }

        }

        Enumeration exchangeKeys = exchangeContributorInstrumentSymbolList.keys();
        while (exchangeKeys.hasMoreElements()) {
            String exchange = (String) exchangeKeys.nextElement();
            Hashtable<String, Hashtable<Integer, String>> contributorTable = exchangeContributorInstrumentSymbolList.get(exchange);
            Enumeration contributorKeys = contributorTable.keys();
            while (contributorKeys.hasMoreElements()) {
                String contributor = (String) contributorKeys.nextElement();
                Hashtable<Integer, String> instrumentTable = contributorTable.get(contributor);
                Enumeration instrumentKeys = instrumentTable.keys();
                while (instrumentKeys.hasMoreElements()) {
                    Integer instrument = (Integer) instrumentKeys.nextElement();
                    try {
                        String symbols = instrumentTable.get(instrument);
                        RealTimePriceDataContext.sendBulkTimeNSalesRequest(symbols, exchange, contributor, instrument.intValue(), false);
                    } catch (Exception ex) {
                        DFNLogger.error(getClass(), "Exception in sendTimeNSalesRequest() method", ex);
                    }
                }
            }
        }
        List<TimeNSalesObject> bultDataResponse = null;
        // The trade fetch runs while holding the lock on the shared trade store manager.
        synchronized (MarketTNSStoreManager.getSharedInstance()) {
            bultDataResponse = MarketTNSStoreManager.getSharedInstance().getTrades(watchlistDefinition, stockShortDescriptions);
        }
        for (TimeNSalesObject tns : bultDataResponse) {
            selectedSymbolList.add(tns.getSymbolKey());
        }
        // An exchange watchlist starts with an empty real-time list. A named watchlist puts the
        // same list object in both maps, so trades added to one are seen in the other.
        if (!SharedMethods.isNullOrEmptyString(watchlistDefinition.getExchange())) {
            timeNSalesList.put(watchlistDefinition.getExchange(), bultDataResponse);
            timeNSalesRTList.put(watchlistDefinition.getExchange(), new ArrayList<TimeNSalesObject>());
        } else {
            timeNSalesList.put(watchlistDefinition.getWatchlistName(), bultDataResponse);
            timeNSalesRTList.put(watchlistDefinition.getWatchlistName(), bultDataResponse);
        }

    }

    /**
     * Duplicate check used before requesting a symbol. In play mode 1 it looks for the object in
     * any stored trade list, and in other modes it looks for its key in stockList.
     */
    final boolean isSymbolAlreadyAdded(DataObject obj) {
        if (this.playMode == 1) {

            for (List<TimeNSalesObject> tnsOList : timeNSalesList.values()) {
                if (tnsOList.contains(obj)) {
                    return true;
                }
            }
            return false;
        } else {
            return TickerConstants.isListContainsElement(stockList, obj.getSymbolKey());
        }
    }

    /**
     * Paint-time filter. In play mode 1 with exchange watchlists, an item stays only if its
     * exchange still has a real-time list and it carries a transaction type. Other symbol modes in
     * play mode 1 keep every item. In other play modes, an item stays only if its key is in
     * stockList and it has no transaction type.
     */
    private final boolean isStockAlreadyAdded(SymbolTickerPaintObject obj) {
        if (this.playMode == 1) {
            /* If the playing time and sales for user created WLs return always true */
            if (tickerObject.getSymbolTickerMode() == 0) {
                return timeNSalesRTList.containsKey(obj.getExchange()) && !SharedMethods.isNullOrEmptyString(obj.getTransactionType());
            } else {
                return true;
            }

        } else {
            return TickerConstants.isListContainsElement(stockList, obj.getSymbolKey()) && SharedMethods.isNullOrEmptyString(obj.getTransactionType());
        }
    }

    /**
     * Loads an explicit symbol list. Entries not found in the stock store and symbols already
     * added are skipped, and uninitialized stocks are initialized first. Every loaded key is
     * recorded in symbolSearchSymbolSet and selectedSymbolList, whichever request path it takes.
     */
    final void loadSymbolListSymbols(List<TickerStockObject> symbolList) {
        AbstractDataStore dataStore = DataStoreContext.get(3);
        if (dataStore != null) {
            StockDataStore dStore = (StockDataStore) dataStore;
            for (TickerStockObject tso : symbolList) {
                Stock stock = dStore.get(tso.getExchange(), tso.getContributor(), tso.getSymbol());
                if (stock == null) {
                    continue;
                }
                if (isSymbolAlreadyAdded(stock)) {
                    continue;
                }
                if (!stock.isInitialized()) {
                    List<String> lstSymbols = new ArrayList<String>(1);
                    lstSymbols.add(stock.getSymbolKey());
                    WatchlistStore.getInstance().initSymbolList(lstSymbols);
                }
                // Non-delayed symbols in play mode 1 get a time-and-sales request and a quote
                // request, and their store's trade list is shared under the symbol key. Delayed
                // symbols fall through to the quote path and go into stockList.
                if (this.playMode == 1 && !stock.isDelayed()) {
                    try {
                        RealTimePriceDataContext.sendTimeNSalesRequest(stock.getSymbol(),
                                stock.getExchange(), stock.getContributor(), stock.getInstrumentType(),
                                80, false);
                        RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
                    } catch (Exception ex) {
                        DFNLogger.error(getClass(), "Exception in send time n sales request", ex);
                    }
                    timeNSalesStore.getStoreForKey(stock.getSymbolKey()).setDescription(stock.getDescription());
                    ((StockDataStore) DataStoreContext.get(3)).get(stock.getSymbolKey()).put("SYMBOL_DESCRIPTION", stock.getDescription());

                    List<TimeNSalesObject> tradeStore = timeNSalesStore.getTradeStoreForKey(stock.getSymbolKey());
                    if (tradeStore != null) {
                        this.timeNSalesList.put(stock.getSymbolKey(), tradeStore);
                    }

                } else {
                    RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
                    this.stockList.add(stock.getSymbolKey());
                }
                this.symbolSearchSymbolSet.add(stock.getSymbolKey());
                selectedSymbolList.add(stock.getSymbolKey());
            }
        }

    }

    /**
     * In play mode 1 it cancels the bulk time-and-sales requests. Otherwise it cancels the
     * full-market request for previousSelectedExchange when that value is set. Failures are logged
     * and not rethrown.
     */
    public void removeQuoteRequests() {
        try {
            if (playMode == 1) {
                removeBultTimeNSalesRequests();
            } else {
                if (!SharedMethods.isNullOrEmptyString(previousSelectedExchange)) {
                    RealTimePriceDataContext.removeFullMarketRequest(previousSelectedExchange, "", previousSelectedExchange);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolTicker.class, "Error-", e);
        }

    }

    /**
     * Sends one cancel per exchange, contributor and instrument group, then replaces the table
     * with an empty one so the next bulk load starts empty.
     */
    private final void removeBultTimeNSalesRequests() {
        Enumeration exchangeKeys = exchangeContributorInstrumentSymbolList.keys();
        while (exchangeKeys.hasMoreElements()) {
            String exchange = (String) exchangeKeys.nextElement();
            Hashtable<String, Hashtable<Integer, String>> contributorTable = exchangeContributorInstrumentSymbolList.get(exchange);
            Enumeration contributorKeys = contributorTable.keys();
            while (contributorKeys.hasMoreElements()) {
                String contributor = (String) contributorKeys.nextElement();
                Hashtable<Integer, String> instrumentTable = contributorTable.get(contributor);
                Enumeration instrumentKeys = instrumentTable.keys();
                while (instrumentKeys.hasMoreElements()) {
                    Integer instrument = (Integer) instrumentKeys.nextElement();
                    try {
                        String symbols = instrumentTable.get(instrument);
                        RealTimePriceDataContext.removeBulkTimeNSalesRequest(symbols, exchange, contributor);
                    } catch (Exception ex) {
                        DFNLogger.error(getClass(), "Exception in removePreviousRequest()", ex);
                    }
                }
            }
        }
        exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();
    }

    /**
     * removeAllRequests runs on its own thread and returns at once, so the reload below does not
     * wait for it.
     */
    public void setSelectedWLNames(List<WatchlistDefinition> selectedWLNames) {
        this.selectedWLNames = selectedWLNames;
        removeAllRequests();
        loadWatchListSymbols();
        timeNSalesSnapshotPlay = true;
    }

    /**
     * Replaces the symbol-list selection. It resets all lists and the ticker object's stored
     * symbols, then records each known, not-yet-added stock. loadWatchListSymbols then clears
     * stockList again and, in symbol-list mode, rebuilds it from selectedSymbolList while sending
     * quote requests.
     */
    public void setSymbolSearchSymbolSet(LinkedList<String> symbolSearchSymbolSet) {
        this.symbolSearchSymbolSet.clear();
        selectedSymbolList.clear();
        stockList.clear();
        timeNSalesList.clear();
        snapShotList.clear();
        this.timeNSalesRTList.clear();
        // The symbol-list key is restored in both maps at once, so updateTimeNSalesList and feed
        // find a list.
        timeNSalesRTList.put(TICKER_SYMBOL_MODE_SYMBOLS, new ArrayList<TimeNSalesObject>());
        timeNSalesList.put(TICKER_SYMBOL_MODE_SYMBOLS, new ArrayList<TimeNSalesObject>());
        tickerObject.getSymbolList().clear();
        for (String stockId : symbolSearchSymbolSet) {
            Stock st = StockDataStore.getSharedInstance().get(stockId);
            if (st != null) {
                if (isSymbolAlreadyAdded(st)) {
                    continue;
                }
                if (!st.isInitialized()) {
                    List<String> lstSymbols = new ArrayList<String>(1);
                    lstSymbols.add(st.getSymbolKey());
                    WatchlistStore.getInstance().initSymbolList(lstSymbols);
                }
                stockList.add(st.getSymbolKey());
                TickerStockObject obj = new TickerStockObject();
                obj.setSymbol(st.getSymbol());
                obj.setExchange(st.getExchange());
                obj.setContributor(st.getContributor());
                tickerObject.addStockObject(obj);
                this.symbolSearchSymbolSet.add(st.getSymbolKey());
                selectedSymbolList.add(st.getSymbolKey());

            }

        }
        loadWatchListSymbols();
    }

    public LinkedList<String> getSymbolSearchSymbolSet() {
        return symbolSearchSymbolSet;
    }

    public List<WatchlistDefinition> getSelectedWLNames() {
        return selectedWLNames;
    }

    @Override
    public TickerObject getTickerObject() {
        return tickerObject;
    }

    @Override
    public void setSpeed(int speed) {
        this.tickerObject.setSpeed(speed);
    }

    /**
     * Reports whether there is something to play. In play mode 1 it needs the flag or pending
     * real-time trades, in play mode 0 a non-empty stockList, and otherwise the flag alone. Each
     * case also requires tickerPlayed.
     */
    @Override
    public boolean isTickerPlayed() {
        if (playMode == 1) {
            if (tickerObject.getSymbolTickerMode() != 2) {
                return tickerPlayed && (timeNSalesSnapshotPlay || isRealTimeDataAvailable());
            } else {
                return tickerPlayed && (timeNSalesSnapshotPlay || isRealTimeDataAvailable());
            }
        } else if (playMode == 0) {
            return tickerPlayed && (stockList.size() > 0);
        }
        return tickerPlayed && (timeNSalesSnapshotPlay);
    }

    /**
     * Checks for pending real-time trades under the keys used by the current symbol mode: the
     * exchange, including the default exchange when default play is on; the watchlist name; or
     * TICKER_SYMBOL_MODE_SYMBOLS. Any exception is logged and the method returns false.
     */
    private final boolean isRealTimeDataAvailable() {
        try {
            if (tickerObject.getSymbolTickerMode() == 0) {
                for (WatchlistDefinition wl : selectedWLNames) {
                    if (timeNSalesRTList.get(wl.getExchange()) != null && timeNSalesRTList.get(wl.getExchange()).size() > 0) {
                        return true;
                    }
                }
                if (isPlayDefault()) {
                    String si = ProUser.getSharedInstance().getSelectedExchange();
                    WatchlistDefinition exWlId = WatchlistStore.getInstance().getFullMarketDefinitionForExchange(si);
                    if (timeNSalesRTList.get(exWlId.getExchange()) != null && timeNSalesRTList.get(exWlId.getExchange()).size() > 0) {
                        return true;
                    }
                }
            } else if (tickerObject.getSymbolTickerMode() == 1) {
                for (WatchlistDefinition wl : selectedWLNames) {
                    if (timeNSalesRTList.get(wl.getWatchlistName()) != null && timeNSalesRTList.get(wl.getWatchlistName()).size() > 0) {
                        return true;
                    }
                }
            } else if (tickerObject.getSymbolTickerMode() == 2) {
                return timeNSalesRTList.get(TICKER_SYMBOL_MODE_SYMBOLS).size() > 0;
            }

        } catch (Exception e) {
            DFNLogger.error(SymbolTicker.class, "", e);
        }
        return false;
    }

    @Override
    public void setTickerOn(boolean t) {
        /* Set the variable indicating the ticker playing status */
        this.tickerOn = t;
    }

    @Override
    public void setTickerPlayed(boolean tickerPlayed) {
        this.tickerPlayed = tickerPlayed;
    }

    @Override
    public void removeAllRequests() {
        Thread t = new Thread(new SymbolTickerClosure3(this));

        t.start();
    }

    /**
     * Runs one feed pass while the ticker is on. Each data item goes through feedDataObject, which
     * can block while the queue is full, so a pass may take a long time. An exception ends the
     * whole pass and is logged.
     */
    @Override
    public void feed() {
        try {

            if (tickerOn) {

                switch (playMode) {
                    case 0:
                        for (int i = 0; i < stockList.size(); i++) {
                            String symKey = stockList.get(i);
                            Stock st = StockDataStore.getSharedInstance().get(symKey);
                            feedDataObject(st);
                        }
                        break;
                    case 1:
                        // The keys come from timeNSalesList, but the pending trades are read from
                        // timeNSalesRTList under the same key.
                        Iterator<String> keys = timeNSalesList.keySet().iterator();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (tickerObject.getSymbolTickerMode() == 0) {
                                // Exchange watchlists are skipped while the exchange's market
                                // status string differs from marketStatusOpen.
                                if (!(marketSummeryDataStore.get(key).get("MKT_STATUS").toString()).equals(marketStatusOpen)) {
                                    continue;
                                }
                                List<TimeNSalesObject> tnsDataObjectsList = timeNSalesRTList.get(key);
                                // The list is copied to an array first, so the entries removed
                                // below do not disturb the loop. Only message model 2 trades from
                                // known exchanges are queued.
                                TimeNSalesObject[] tnsObjects = tnsDataObjectsList.toArray(new TimeNSalesObject[tnsDataObjectsList.size()]);
                                for (TimeNSalesObject tnsObject : tnsObjects) {
                                    if (tnsObject.getMessageModel() == 2) {
                                        if (ExchangeStore.getSharedInstance().getExchange(tnsObject.getExchange()) != null) {
                                            DFNLogger.debug(SymbolTicker.class, "==== Passing object to the feed queue " + tnsObject.getSymbolKey() + " ====");
                                            this.feedDataObject(tnsObject);
                                            timeNSalesSnapshotPlay = true;
                                            if (tnsObject instanceof TimeNSalesObject) {
                                                timeNSalesRTList.get(tnsObject.getExchange()).remove(tnsObject);
                                            } else {
                                                timeNSalesRTList.get(tnsObject.getStringValue("EXCHANGE")).remove(tnsObject);
                                            }
                                        }
                                    }
                                }
                            } else if (tickerObject.getSymbolTickerMode() == 1) {
                                List<TimeNSalesObject> tnsDataObjectsList = timeNSalesRTList.get(key);
                                TimeNSalesObject[] tnsObjects = tnsDataObjectsList.toArray(new TimeNSalesObject[tnsDataObjectsList.size()]);
                                for (TimeNSalesObject tnsObject : tnsObjects) {
                                    if (tnsObject.getMessageModel() == 2) {
                                        // Trades for symbols removed from the watchlist stay in
                                        // the list without being queued.
                                        if (!deletedSymbolList.contains(tnsObject.getSymbolKey())) {
                                            if (ExchangeStore.getSharedInstance().getExchange(tnsObject.getExchange()) != null) {
                                                this.feedDataObject(tnsObject);
                                                timeNSalesSnapshotPlay = true;
                                                timeNSalesRTList.get(key).remove(tnsObject);
                                            }
                                        }

                                    }
                                }
                            } else if (tickerObject.getSymbolTickerMode() == 2) {
                                // Symbol-list mode ignores the key and drains the single shared
                                // list, once for each key in timeNSalesList.
                                List<TimeNSalesObject> tnsDataObjectsList = timeNSalesRTList.get(TICKER_SYMBOL_MODE_SYMBOLS);
                                if (tnsDataObjectsList != null) {
                                    TimeNSalesObject[] tnsObjects = tnsDataObjectsList.toArray(new TimeNSalesObject[tnsDataObjectsList.size()]);
                                    for (TimeNSalesObject tnsObject : tnsObjects) {
                                        if (tnsObject.getMessageModel() == 2) {
                                            if (ExchangeStore.getSharedInstance().getExchange(tnsObject.getStringValue("EXCHANGE")) != null) {
                                                this.feedDataObject(tnsObject);
                                                timeNSalesSnapshotPlay = true;
                                                timeNSalesRTList.get(TICKER_SYMBOL_MODE_SYMBOLS).remove(tnsObject);
                                            }

                                        }
                                    }
                                }
                            }

                        }
                        break;
                    case 2:
                        // The keys are copied first because the loop removes entries. Stocks whose
                        // market is not open stay in the map for a later pass.
                        ArrayList<String> keyList = new ArrayList<String>();
                        keyList.addAll(snapShotList.keySet());
                        for (String key : keyList) {
                            Stock stock = snapShotList.get(key);
                            if (!(marketSummeryDataStore.get(stock.getExchange()).get("MKT_STATUS").toString()).equals(marketStatusOpen)) {
                                continue;
                            }
                            this.feedDataObject(stock);
                            timeNSalesSnapshotPlay = true;
                            snapShotList.remove(key);
                        }
                        break;
                }
            }

        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    /**
     * Turns a stock or trade into a paint item and appends it to stockQueue. While the ticker is
     * on and 15 items are queued, it waits in 50 ms steps. If the ticker stops while the queue is
     * still full, the object is dropped. Text, formatting and width come from the object's own
     * values, with descriptions looked up in the stock store when they are missing.
     */
    private final void feedDataObject(DataObjectInterface dataObj) {
        while (tickerOn && stockQueue.size() >= 15) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                DFNLogger.error(getClass(), "", ex);
            }
        }

        if (stockQueue.size() < 15) {

            double pctChange;
            if (dataObj instanceof TimeNSalesObject) {
                pctChange = ((TimeNSalesObject) dataObj).getPctChange();
            } else {
                pctChange = dataObj.getDoubleValue("PCT_CHANGE");
            }
            double lastPrice;
            if (dataObj instanceof TimeNSalesObject) {
                lastPrice = ((TimeNSalesObject) dataObj).getTradePrice();
            } else {
                lastPrice = dataObj.getDoubleValue("TRADE_PRICE");
            }
            double chng;
            if (dataObj instanceof TimeNSalesObject) {
                chng = ((TimeNSalesObject) dataObj).getChange();
            } else {
                chng = dataObj.getDoubleValue("CHANGE");
            }
            dataObj.getLongValue("VOLUME");
            // NEGATIVE_INFINITY marks a value that is not available. Items with no price or
            // percent change are skipped, and so are items where both are zero.
            if (pctChange == Double.NEGATIVE_INFINITY || lastPrice == Double.NEGATIVE_INFINITY) {
                return;
            } else if ((pctChange == 0) && (lastPrice == 0)) {
                return;
            }

            String symbol;
            if (dataObj instanceof TimeNSalesObject) {
                symbol = ((TimeNSalesObject) dataObj).getSymbol();
            } else {
                symbol = dataObj.getStringValue("SYMBOL");
            }
            String shrtDsc;
            shrtDsc = dataObj.getStringValue("SHRT_DSC");
            // An empty short description is looked up in the stock store, and the symbol is used
            // when that is empty too. The company code has no symbol fallback.
            if (SharedMethods.isNullOrEmptyString(shrtDsc)) {
                if (dataObj instanceof TimeNSalesObject) {
                    Stock stock = stockDataStore.get(SharedMethods.getSymbolKey(((TimeNSalesObject) dataObj).getSymbol(),
                            ((TimeNSalesObject) dataObj).getExchange(), ((TimeNSalesObject) dataObj).getContributorCode()));
                    shrtDsc = stock.getStringValue("SHRT_DSC");
                } else {
                    Stock stock = stockDataStore.get(SharedMethods.getSymbolKey(dataObj.getStringValue("SYMBOL"),
                            dataObj.getStringValue("EXCHANGE"), dataObj.getStringValue("CONTRIBUTOR_CODE")));
                    shrtDsc = stock.getStringValue("SHRT_DSC");
                }
                if (SharedMethods.isNullOrEmptyString(shrtDsc)) {
                    shrtDsc = symbol;
                }
            }
            String strtDsc;
            strtDsc = dataObj.getStringValue("COMPANY_CODE");
            if (SharedMethods.isNullOrEmptyString(strtDsc)) {
                if (dataObj instanceof TimeNSalesObject) {
                    Stock stock = stockDataStore.get(SharedMethods.getSymbolKey(((TimeNSalesObject) dataObj).getSymbol(),
                            ((TimeNSalesObject) dataObj).getExchange(), ((TimeNSalesObject) dataObj).getContributorCode()));
                    strtDsc = stock.getStringValue("COMPANY_CODE");
                } else {
                    Stock stock = stockDataStore.get(SharedMethods.getSymbolKey(dataObj.getStringValue("SYMBOL"),
                            dataObj.getStringValue("EXCHANGE"), dataObj.getStringValue("CONTRIBUTOR_CODE")));
                    strtDsc = stock.getStringValue("COMPANY_CODE");
                }
            }
            String longDesc;
            longDesc = dataObj.getStringValue("SYMBOL_DESCRIPTION");
            if (SharedMethods.isNullOrEmptyString(longDesc)) {
                if (dataObj instanceof TimeNSalesObject) {
                    Stock stock = stockDataStore.get(SharedMethods.getSymbolKey(((TimeNSalesObject) dataObj).getSymbol(),
                            ((TimeNSalesObject) dataObj).getExchange(), ((TimeNSalesObject) dataObj).getContributorCode()));
                    longDesc = stock.getStringValue("SYMBOL_DESCRIPTION");
                } else {
                    Stock stock = stockDataStore.get(SharedMethods.getSymbolKey(dataObj.getStringValue("SYMBOL"),
                            dataObj.getStringValue("EXCHANGE"), dataObj.getStringValue("CONTRIBUTOR_CODE")));
                    longDesc = stock.getStringValue("SYMBOL_DESCRIPTION");
                }
                if (SharedMethods.isNullOrEmptyString(longDesc)) {
                    longDesc = symbol;
                }
            }
            // For example, a price of 12.5 becomes "12.50" and a percent change of 1.234 becomes
            // "1.23%".
            String priceString = "";

            if (lastPrice != Double.NEGATIVE_INFINITY) {
                priceString = df.format(lastPrice);
            } else {
                priceString = " - ";
            }

            String pctChangeString = "";

            if (pctChange != Double.NEGATIVE_INFINITY) {
                pctChangeString = df.format(pctChange) + "%";
            } else {
                pctChangeString = " - ";
            }

            String change = "";

            if (chng != Double.NEGATIVE_INFINITY) {
                change = df.format(chng);
            } else {
                change = " - ";
            }

            // Integer.MIN_VALUE means no trade quantity and is shown as " - ".
            int trades = 0;
            if (dataObj instanceof TimeNSalesObject) {
                trades = ((TimeNSalesObject) dataObj).getTradeQTY();
            } else {
                trades = dataObj.getIntValue("TRADE_QTY");
            }
            String tradesStr = "";
            if (trades != Integer.MIN_VALUE) {
                tradesStr = longFormat.format(trades);
            } else {
                tradesStr = " - ";
            }

            String exchange;
            String contributor;
            int splits = 0;
            String tnsTransType;
            if (dataObj instanceof TimeNSalesObject) {
                exchange = ((TimeNSalesObject) dataObj).getExchange();
                contributor = ((TimeNSalesObject) dataObj).getContributorCode();
                // The split count stays 0 when the source holds Integer.MIN_VALUE.
                if (((TimeNSalesObject) dataObj).getTradeSplit() != Integer.MIN_VALUE) {
                    splits = ((TimeNSalesObject) dataObj).getTradeSplit();
                }
                tnsTransType = ((TimeNSalesObject) dataObj).getTransactionType();
            } else {
                exchange = dataObj.getStringValue("EXCHANGE");
                contributor = dataObj.getStringValue("CONTRIBUTOR");
                if (dataObj.getIntValue("TRADE_SPLITS") != Integer.MIN_VALUE) {
                    splits = dataObj.getIntValue("TRADE_SPLITS");
                }
                tnsTransType = dataObj.getStringValue("TRANSACTION_TYPE");
            }

            SymbolTickerPaintObject po;
            if (this.isInAdvanceMode) {
                String strChange = "";
                String strPctChange = "";

                // For example, 1500 trades at 12.5 with a change of 0.25 give "1,500 @ 12.50
                // (0.25)". With 3 splits this becomes "1,500 (3) @ 12.50 (0.25)".
                if (splits < 2) {
                    strChange = "" + tradesStr + " @ " + priceString + " " + "(" + change + ")";
                    strPctChange = "" + tradesStr + " @ " + priceString + " " + "(" + pctChangeString + ")";
                } else {
                    strChange = "" + tradesStr + " (" + splits + ")" + " @ " + priceString + " " + "(" + change + ")";
                    strPctChange = "" + tradesStr + " (" + splits + ")" + " @ " + priceString + " " + "(" + pctChangeString + ")";
                }
                po = new SymbolTickerPaintObject(symbol, pctChange, exchange, contributor, shrtDsc, strChange, strPctChange, splits, tnsTransType, strtDsc, longDesc);
                po.setWidthParameters(fontMetrics.stringWidth(symbol), fontMetrics.stringWidth(shrtDsc),
                        fontMetrics.stringWidth(strChange), fontMetrics.stringWidth(strPctChange), fontMetrics.stringWidth(strtDsc), fontMetrics.stringWidth(longDesc));
            } else {
                // Classic items keep the price, change and percent change separately. Their labels
                // are measured in the large font, which matches how paintClassicTicker draws them.
                po = new SymbolTickerPaintObject(symbol, pctChange, exchange, contributor, shrtDsc, priceString, change, pctChangeString, trades, splits, tnsTransType, strtDsc, longDesc);
                po.setWidthParameters(largeFontMetrics.stringWidth(symbol), largeFontMetrics.stringWidth(shrtDsc),
                        fontMetrics.stringWidth(change), fontMetrics.stringWidth(pctChangeString), fontMetrics.stringWidth(priceString), fontMetrics.stringWidth(strtDsc), fontMetrics.stringWidth(longDesc));

            }
            stockQueue.add(po);
            if (playMode == 1) {
                timeNSalesSnapshotPlay = true;
            }

        }
    }

    @Override
    public void setPositions() {
    }

    /**
     * Saves the raw direction to the ticker object, resolves 2 by text direction, and resets the
     * start edge. Items already queued keep their positions.
     */
    @Override
    public void setDirection(int direction) {
        this.tickerObject.setDirection(direction);

        if (direction == 2) {
            if (Language.isLTR()) {
                this.direction = 0;
            } else {
                this.direction = 1;
            }
        } else {
            this.direction = direction;
        }

        if (this.direction == 0) {
            xPos1 = Ticker.getTickerWidth();
        } else if (this.direction == 1) {
            xPos1 = 0;
        }

    }

    public int getShowSymbolMode() {
        return showSymbolMode;
    }

    /**
     * Clears every cached image so the next paint redraws the items with the new label and
     * re-chains them through symbolModeChanged.
     */
    public void setShowSymbolMode(int showSymbolMode) {
        for (SymbolTickerPaintObject obj : stockQueue) {
            if (obj.getImage() != null) {
                obj.getImage().flush();
            }
            obj.setImage(null);
        }
        this.showSymbolMode = showSymbolMode;
        tickerObject.setSymbolDisplayMode(showSymbolMode);
        symbolModeChanged = true;
    }

    public boolean isShowChange() {
        return this.showChange;
    }

    /**
     * Clears cached images and saves the choice as display mode 0 for absolute change or 1 for
     * percent change. The next paint rebuilds the items at their new widths.
     */
    public void setShowChange(boolean showChange) {
        for (SymbolTickerPaintObject obj : stockQueue) {
            if (obj.getImage() != null) {
                obj.getImage().flush();
            }
            obj.setImage(null);
        }
        this.showChange = showChange;
        if (showChange) {
            tickerObject.setChangeDisplayMode(0);
        } else {
            tickerObject.setChangeDisplayMode(1);
        }
        symbolModeChanged = true;
    }

    /**
     * Matches by watchlist name only.
     */
    public boolean watchlistSelected(String wlName) {
        for (WatchlistDefinition wl : selectedWLNames) {
            if (wl.getWatchlistName().equals(wlName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the renamed definition for a new one that carries only the new name, in both this list
     * and the ticker object's list. Nothing happens when no selected watchlist has the old name.
     */
    public void fireWatchListRenamed(String oldName, String newName) {
        WatchlistDefinition wl = null;
        for (WatchlistDefinition w : selectedWLNames) {
            if (w.getWatchlistName().equals(oldName)) {
                wl = w;
                break;
            }
        }

        if (wl != null) {
            WatchlistDefinition nw = new WatchlistDefinition();
            nw.setWatchlistName(newName);
            selectedWLNames.remove(wl);
            selectedWLNames.add(nw);

            tickerObject.getWatchListNames().remove(wl);
            tickerObject.getWatchListNames().add(nw);
        }
    }

    /**
     * Saves the font to the ticker object, recomputes metrics, panel height and baseline, and
     * re-measures every queued item. Images and positions are reset, so on the next paint items
     * are chained again from the start edge. For example, a font height of 15 and a large-font
     * height of 21 give a classic height of 2×15+21+8 = 59.
     */
    @Override
    public void setModuleFont(Font font) {
        tickerObject.setFontName(font.getFontName());
        tickerObject.setFontSize(font.getSize());
        tickerObject.setFontStyle(font.getStyle());

        this.fontMetrics = getFontMetrics(font);
        fontHeight = this.fontMetrics.getHeight();
        fontDescent = fontMetrics.getDescent();
        if (isInAdvanceMode) {
            setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, fontHeight + 4));
            setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, fontHeight + 4));
            yPos1 = (canvasHeight - fontHeight) / 2 + fontHeight - fontDescent;
        } else {
            largeFont = new Font(font.getFontName(), font.getStyle(), font.getSize() + 5);
            largeFontMetrics = getFontMetrics(largeFont);
            largeFontHeight = largeFontMetrics.getHeight();
            largeFontDescent = largeFontMetrics.getDescent();
            setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 2 * fontHeight + largeFontHeight + 8));
            setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 2 * fontHeight + largeFontHeight + 8));
            yPos1 = largeFontHeight;
        }

        // canvasHeight is refreshed here, after the new preferred size has been set above.
        canvasHeight = getPreferredSize().height;
        for (SymbolTickerPaintObject stpo : stockQueue) {
            if (stpo.getImage() != null) {
                stpo.getImage().flush();
            }
            stpo.setImage(null);
            stpo.setXPosInitialized(false);
            String dataStringWithChange;
            String dataStringWithPctChange;
            if (isInAdvanceMode) {
                dataStringWithChange = stpo.getDataStringWithChange();
                dataStringWithPctChange = stpo.getDataStringWithPctChange();
                stpo.setWidthParameters(fontMetrics.stringWidth(stpo.getSymbolString()), fontMetrics.stringWidth(stpo.getShrtDescription()),
                        fontMetrics.stringWidth(dataStringWithChange), fontMetrics.stringWidth(dataStringWithPctChange), fontMetrics.stringWidth(stpo.getSymbolCode()), fontMetrics.stringWidth(stpo.getLongDsc()));
            } else {
                stpo.setWidthParameters(largeFontMetrics.stringWidth(stpo.getSymbolString()), largeFontMetrics.stringWidth(stpo.getShrtDescription()),
                        fontMetrics.stringWidth(stpo.getChangeString()), fontMetrics.stringWidth(stpo.getPctChangeString()), fontMetrics.stringWidth(stpo.getLastPriceString()), fontMetrics.stringWidth(stpo.getSymbolCode()), fontMetrics.stringWidth(stpo.getLongDsc()));
            }
        }

        // The new font is stored only after the loop above has measured the items with the new
        // metrics.
        this.font = font;

        // Passes the screen id and position so the enclosing UI can adjust the ticker divider to
        // the new height.
        UIContext.getSharedInstance().setTickerDivider(ticker.getScreenId(), ticker.getTickerObject().getPosition());

    }

    @Override
    public Font getModuleFont() {
        return font;
    }

    @Override
    public int getTickerComponentHeight() {
        return canvasHeight;
    }

    /**
     * Runs on a new thread named "loadTickerData" and returns at once.
     */
    @Override
    public void loadTickerData() {
        Runnable r = new SymbolTickerClosure4(this);
        Thread t = new Thread(r, "loadTickerData");
        t.start();
    }

    @Override
    public boolean isMouseOver() {
        return mouseOver;
    }

    @Override
    public boolean isPopupVisible() {
        return popupVisible;
    }

    @Override
    public void setPopupVisible(boolean popupVisible) {
        this.popupVisible = popupVisible;
    }

    /**
     * Returns the source id of the first exchange that has one, in the store map's iteration
     * order, or null if none has one.
     */
    private final String getLocalExchange() {
        String local = null;
        for (Exchange exchange : ExchangeStore.getSharedInstance().getAllExchanges().values()) {
            if (exchange.getSourceId() != null) {
                local = exchange.getSourceId();
                break;
            }
        }
        return local;
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    /**
     * Changing mode clears the stored trade lists, once they exist, and restarts the clock for the
     * new mode. Modes 1 and 2 set only their own timestamp to now, and any other mode sets both to
     * Long.MAX_VALUE.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        if (timeNSalesList != null) {
            timeNSalesList.clear();
        }
        if (playMode == 1) {
            setOpenTimeStampTnS(System.currentTimeMillis());
        } else if (playMode == 2) {
            setOpenTimeStampSnpSht(System.currentTimeMillis());
        } else {
            setOpenTimeStampTnS(Long.MAX_VALUE);
            setOpenTimeStampSnpSht(Long.MAX_VALUE);
        }
    }

    /**
     * Stock-store callback, used only in play mode 2 for symbols in stockList or
     * selectedSymbolList. A volume stamped no earlier than 10 seconds before snapshot start is
     * queued on first sight and after that only when it rises. For example, a stored 5000 and a
     * new 5200 queue the stock, while 5200 again does not.
     */
    @Override
    public void update(Stock symbol) {
        if (playMode == 2) {
            if (TickerConstants.isListContainsElement(stockList, symbol.getSymbolKey())
                    || TickerConstants.isListContainsElement(selectedSymbolList, symbol.getSymbolKey())) {

                if (symbol.getUpdateTimestamp("VOLUME") >= getOpenTimeStampSnpSht() - 10000) {

                    if (snapshotVolumeMap.containsKey(symbol.getSymbolKey())) {
                        long value = snapshotVolumeMap.get(symbol.getSymbolKey());

                        if (symbol.getVolume() > value) {
                            snapShotList.put(symbol.getSymbolKey(), symbol);
                        }
                    } else {
                        snapShotList.put(symbol.getSymbolKey(), symbol);
                    }

                    // The volume is recorded even when the stock is not queued, so the next
                    // comparison uses the latest value.
                    snapshotVolumeMap.put(symbol.getSymbolKey(), symbol.getVolume());
                    timeNSalesSnapshotPlay = true;

                }

            }
        }
    }

    /**
     * Adds a symbol to a selected watchlist in watchlist mode. Play mode 0 sends a quote request.
     * Other modes clear any deletion mark and resend the accumulated new symbols as a bulk
     * request, which stores the trades under the watchlist name.
     */
    public void addSymbol(Stock symbol, WatchlistDefinition wlId) {
        if (wlId == null) {
            return;
        }
        if (tickerObject.getSymbolTickerMode() == 1) {
            if (selectedWLNames.size() > 0 && selectedWLNames.contains(wlId)) {
                if (playMode == 0) {
                    if (!isSymbolAlreadyAdded(symbol)) {
                        RealTimePriceDataContext.sendQuoteRequest(symbol.getSymbol(), symbol.getExchange(), symbol.getContributor(), symbol.getInstrumentType());
                        stockList.add(symbol.getSymbolKey());
                    }
                } else {
                    if (deletedSymbolList.contains(symbol.getSymbolKey())) {
                        deletedSymbolList.remove(symbol.getSymbolKey());
                    }
                    newSymbolList.add(symbol.getSymbolKey());
                    sendBulkTimeNSalesRequest(newSymbolList, wlId);
                }
            }
        }
    }

    /**
     * Play mode 0 drops the key from stockList. Other modes only mark it as deleted, so its
     * pending trades are skipped instead of removed.
     */
    public void removeSymbol(Stock symbol, WatchlistDefinition wlId) {
        if (tickerObject.getSymbolTickerMode() == 1) {
            if (selectedWLNames.size() > 0 && selectedWLNames.contains(wlId)) {
                if (playMode == 0) {
                    if (stockList.contains(symbol.getSymbolKey())) {
                        stockList.remove(symbol.getSymbolKey());
                    }
                } else {
                    deletedSymbolList.add(symbol.getSymbolKey());
                }
            }
        }
    }

    /**
     * Callback for each real-time trade. It appends the trade to the pending list for its
     * exchange, watchlist or symbol list, depending on the symbol mode, and feed later queues it.
     */
    @Override
    public void updateTimeNSalesList(String exchange, TimeNSalesObject tnsObj) {
        DFNLogger.debug(SymbolTicker.class, "==== Updating time and sales datalist. Adding " + tnsObj.getSymbolKey() + " to " + (isInAdvanceMode ? "Advanced Ticker " : "Classic Ticker ") + "====");
        if (tickerObject.getSymbolTickerMode() == 0) {
            if (timeNSalesRTList != null) {
                // Only exchanges that already have a real-time list from a bulk load receive
                // trades.
                if (timeNSalesRTList.containsKey(exchange)) {
                    timeNSalesRTList.get(exchange).add(tnsObj);
                }
            }
        } else if (tickerObject.getSymbolTickerMode() == 1) {
            if (timeNSalesRTList != null && selectedWLNames.size() > 0) {
                Vector<InstrumentType> itLst = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
                List<Integer> instrumentTypeList = new ArrayList<Integer>();
                for (InstrumentType it : itLst) {
                    instrumentTypeList.add(it.getInstrumentTypeId());
                }
                WatchlistStore wlStore = WatchlistStore.getInstance();
                Object strCheck = null;
                for (WatchlistDefinition wl : selectedWLNames) {
                    // A watchlist is checked only if it already has a stored trade list. The trade
                    // is added if its symbol is in the watchlist or newly added, is not yet in the
                    // list, and is not marked deleted.
                    if (timeNSalesList.containsKey(wl.getWatchlistName())) {
                        List<String> allSymbols = wlStore.getStockList(wl, false, instrumentTypeList);
                        if (allSymbols.contains(tnsObj.getSymbolKey()) || newSymbolList.contains(tnsObj.getSymbolKey())) {
                            if (!timeNSalesRTList.get(wl.getWatchlistName()).contains(tnsObj)) {
                                if (!deletedSymbolList.contains(tnsObj.getSymbolKey())) {
                                    timeNSalesRTList.get(wl.getWatchlistName()).add(tnsObj);
                                }
                            }
                        }
                    }
                }
            }
        } else if (tickerObject.getSymbolTickerMode() == 2) {
            if (timeNSalesRTList != null) {
                // Creates the symbol-list key on demand, then accepts only trades for selected
                // symbols.
                if (!timeNSalesRTList.containsKey(TICKER_SYMBOL_MODE_SYMBOLS)) {
                    timeNSalesRTList.put(TICKER_SYMBOL_MODE_SYMBOLS, new ArrayList<TimeNSalesObject>());
                }
                if (selectedSymbolList.contains(tnsObj.getSymbolKey())) {
                    timeNSalesRTList.get(TICKER_SYMBOL_MODE_SYMBOLS).add(tnsObj);
                }
            }
        }
    }

    @Override
    public void setOpenTimeStampTnS(long timeStampTnS) {
        this.openTimestampTnS = timeStampTnS;
    }

    @Override
    public long getOpenTimeStampTnS() {
        return openTimestampTnS;
    }

    @Override
    public void setOpenTimeStampSnpSht(long timeStampSnpSht) {
        this.openTimestampSnpSht = timeStampSnpSht;
    }

    @Override
    public long getOpenTimeStampSnpSht() {
        return openTimestampSnpSht;
    }

    public boolean isPlayDefault() {
        return tickerObject.isPlayDefault();
    }

    public void setPlayDefault(boolean playDefault) {
        this.playDefault = playDefault;
        tickerObject.setPlayDefault(playDefault);
    }

}
