/*
 * Renders watchlist table cells and is the shared base that the number, alignment and highlight
 * renderers extend. Each render rebuilds the renderer's text, colours, font and border from
 * several sources: the mediator's colour palette, the table's model columns and the global user
 * settings. It then returns itself, except for column 0 of a plugin-panel row, which is drawn by
 * the row's own panel. Colours and padded texts live in static fields filled by init, so every
 * instance shares them. A mediator must be set before the first render, because each render
 * reaches the palette, model and table through it. Subclasses call the base method first and then
 * change the label it returns.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.ui.watchlist.ColorPalette;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistRowSetting;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class BaseWatchlistRenderer extends DefaultTableCellRenderer {

    /**
     * These are numeric codes from separate code spaces. BID_PRICE_COLUMN and ASK_PRICE_COLUMN
     * share the values 2 and 3 with STRING_RIGHT_ALIGN and NUMBER_TO_STRING_LEFT_ALIGN, so codes
     * from different groups must not be compared with each other.
     */
    public static final int BID_PRICE_COLUMN = 2;
    public static final int ASK_PRICE_COLUMN = 3;
    public static final int STRING_LEFT_ALIGN = 1;
    public static final int STRING_RIGHT_ALIGN = 2;
    public static final int NUMBER_TO_STRING_LEFT_ALIGN = 3;
    public static final int STRING_LEFT_ALIGN_INDICATION = 4;
    public static final int LONG_NO_INDICATION = 6;
    public static final int VOLUME_INDICATION = 23;
    public static final int TURNOVER_INDICATION = 24;
    public static final int INT_NO_INDICATION = 7;
    public static final int INT_FG_INDICATION = 11;
    public static final int LONG_FG_INDICATION = 26;
    public static final int LONG_BG_INDICATION = 21;
    public static final int DOUBLE_NO_INDICATION = 8;
    public static final int DOUBLE_NO_INDICATION_POSITIVE = 9;
    public static final int DOUBLE_BG_INDICATION = 20;
    public static final int DOUBLE_FG_INDICATION = 25;
    public static final int LAST_PRICE_INDICATION = 27;
    public static final int GRAPH_TWO_SIDED_PROPORTIONAL = 30;
    public static final int GRAPH_TWO_SIDED_SEMI_PROPORTIONAL = 39;
    public static final int GRAPH_SINGLE_SIDED_PROPORTIONAL = 31;
    public static final int GRAPH_SINGLE_SIDED_PROPORTIONAL_POSITIVE_RANGE = 38;
    public static final int GRAPH_TWO_SIDED_NON_PROPORTIONAL = 32;
    public static final int GRAPH_SINGLE_SIDED_NEGATIVE = 33;
    public static final int GRAPH_SINGLE_SIDED_POSITIVE = 34;
    public static final int UNIT_GRAPH_SINGLE_SIDED_NEGATIVE = 35;
    public static final int UNIT_GRAPH_SINGLE_SIDED_POSITIVE = 36;
    public static final int UNIT_GRAPH_TWO_SIDED_NON_PROPORTIONAL = 37;
    public static final int DATE_LEFT_ALIGN = 41;
    public static final int DATE_RIGHT_ALIGN = 40;
    public static final int TIME_RIGHT_ALIGN = 42;

    public static final int TREND = 50;
    public static final int LAST_TREND = 51;

    public static final int RANGE = 70;
    public static final int RANGE_TODAY = 71;

    public static final int CUSTOM_COLUMN = 78;
    public static final int METADATA_INT = 60;
    public static final int METADATA_STRING = 61;

    public static final int DOUBLE_RENDERER = 100;
    public static final int LONG_RENDERER = 101;
    public static final int INT_RENDERER = 102;
    public static final int CHANGE_RENDERER = 103;
    public static final int BID_PRICE_RENDERER = 104;
    public static final int BID_QUANTITY_RENDERER = 105;
    public static final int ASK_PRICE_RENDERER = 106;
    public static final int ASK_QUANTITY_RENDERER = 107;
    public static final int VOLUME_RENDERER = 108;
    public static final int TURNOVER_RENDERER = 109;
    public static final int TRADE_RENDERER = 110;
    public static final int LAST_PRICE_RENDERER = 111;
    public static final int TIME_RENDERER = 112;
    public static final int DATE_RENDERER = 113;
    public static final int RATIO_RENDERER = 114;
    public static final int PRE_CHANGE_RENDERER = 115;
    public static final int MARKET_ID_RENDERER = 116;
    public static final int CUSTOM_COLUMN_RENDERER = 117;
    public static final int DCFS_RENDERER = 118;
    public static final int FO_DOUBLE_RENDERER = 119;
    public static final int FO_LONG_RENDERER = 120;
    public static final int FO_CHANGE_RENDERER = 121;
    public static final int FO_PRE_CHANGE_RENDERER = 122;
    public static final int EXP_DATE_RENDERER = 123;
    public static final int SYMBOL_DESCRIPTION = 125;
    public static final int TECH_SCORE_LIST = 130;
    public static final int BUY_SELL_SIGNAL_RENDERER = 131;
    public static final int NO_DECIMAL_RENDERER = 132;
    public static final int SHARIA_SYMBOL_RENDERER = 133;
    public static final int OHLC_GRAPH_RENDERER = 80;

    /**
     * Width of the recent-update window in TradeCountHighlightRenderer: an update counts as recent
     * while fewer than this many milliseconds have passed.
     */
    public static final int highlightTime = 2000; // ms

    /**
     * Starts as a fresh palette and is replaced by the mediator's palette at the start of every
     * render, so getTableSettings returns the mediator's palette only after a cell has been drawn.
     */
    protected ColorPalette tableSettings = new ColorPalette();
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    protected static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    protected static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
    protected static final SimpleDateFormat dateFormatSpaced = new SimpleDateFormat(" dd/MM/yyyy ");
    protected static final SimpleDateFormat timeFormatSpaced = new SimpleDateFormat(" HH:mm:ss ");
    protected WatchlistMediator mediator;
    /**
     * The numeric subclasses apply this font after the base render, replacing the table font set
     * there.
     */
    protected Font numericFont = new DFNFont("Arial", Font.BOLD, 14);
    public WatchlistRow selectedRow = null;
    /**
     * Filled by init from the current Theme and null until init runs; being static, one call to
     * init updates every renderer at once.
     */
    protected static Color selectedFontColor;
    protected static Color selectedRowColor;
    protected static Color oddRowBackground;
    protected static Color evenRowBackground;
    protected static Color bidAskNegativeColor;
    protected static Color bidAskPositiveColor;
    protected static Color blueFontColor;
    protected static Color bidForegroundColor;
    protected static Color askForegroundColor;

    /**
     * Padded by init with two spaces on each side of the language string.
     */
    protected static String notAvailableText;
    protected static String bidOnlyText;
    protected static String askOnlyText;
    /**
     * Rounded down to a whole multiple of 86,400,000 ms, which is midnight UTC rather than local
     * midnight; for example 90,000,000 becomes 86,400,000. It is computed once when the class
     * loads, and nothing in this class moves it on to the next day.
     */
    protected static long todayStartMillis = 0;
    /**
     * Colours for the today and 52-week low and high markers; init always sets the foregrounds to
     * black.
     */
    private static Color lowBackground;
    private static Color highBackground;
    private static Color wk52LowBackground;
    private static Color wk52HighBackground;
    private static Color lowForeground;
    private static Color highForeground;
    private static Color wk52LowForeground;
    private static Color wk52HighForeground;

    /**
     * Reset to false at the start of every render, set from the model's dimmed-row column, and
     * read by paint to draw the strike line.
     */
    protected boolean dimmed = false;
    /**
     * False when the cell value is a WatchlistRow, so the row object's toString is never shown;
     * DecimalRenderer checks it before writing its own text.
     */
    protected boolean showText;
    /**
     * Shown in place of the panel when a plugin-panel row's getPluginPanel returns null.
     */
    protected JPanel pluginFallbackPanel;


    static {
        // start of the current day in milliseconds
        todayStartMillis = (System.currentTimeMillis() / 86400000L) * 86400000L;
    }

    /**
     * Calls the static init, so every new renderer reloads the shared theme colours and texts for
     * all existing instances too.
     */
    public BaseWatchlistRenderer() {
        init();
        pluginFallbackPanel = new JPanel(new GridLayout(1, 1));
        pluginFallbackPanel.add(new JLabel("Plugin not found"));
    }

    public static void init() {
        selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        oddRowBackground = Theme.getColor("TABLE_ROW_ODD_BG_COLOR");
        evenRowBackground = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        bidAskNegativeColor = Theme.getColor("TABLE_BID_ASK_NEGATIVE_FG_COLOR");
        bidAskPositiveColor = Theme.getColor("TABLE_BID_ASK_POSITIVE_FG_COLOR");
        notAvailableText = "  " + Language.getString("NOT_AVAILABLE") + "  ";
        askOnlyText = "  " + Language.getString("ASK_ONLY") + "  ";
        bidOnlyText = "  " + Language.getString("BID_ONLY") + "  ";
        blueFontColor = Theme.getColor("BLUE_FONT_COLOR");

        lowBackground = Theme.getColor("WATCHLIST_LOW_BG");
        lowForeground = Color.black;
        highBackground = Theme.getColor("WATCHLIST_HIGH_BG");
        highForeground = Color.black;
        wk52LowBackground = Theme.getColor("WATCHLIST_WK52_LOW_BG");
        wk52LowForeground = Color.black;
        wk52HighBackground = Theme.getColor("WATCHLIST_WK52_HIGH_BG");
        wk52HighForeground = Color.black;

        bidForegroundColor = Theme.getColor("WATCHLIST_BID_FG_COLOR");
        askForegroundColor = Theme.getColor("WATCHLIST_ASK_FG_COLOR");

    }

    public ColorPalette getTableSettings() {
        return tableSettings;
    }

    /**
     * Throws NullPointerException if no mediator has been set; inside the render method that
     * exception is caught and logged, and the renderer is returned.
     */
    protected void refreshTableSettings() {
        this.tableSettings = mediator.getTableSettings();
    }

    /**
     * Holds the component that a subclass got back from the base render, for further styling.
     */
    protected DefaultTableCellRenderer label;
    private boolean unusedFlag;
    private JPanel pluginPanel;
    /**
     * Applied on every render, and DefaultTableCellRenderer's own getTableCellRendererComponent is
     * never called, so focused cells get no focus border either.
     */
    private Border emptyBorder = BorderFactory.createEmptyBorder();

    /**
     * The steps run in a fixed order: base colours first, then the row-setting highlights, then
     * dimming, so each later step overrides the earlier ones. Any exception is logged and the
     * renderer is returned in whatever state it had reached.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            dimmed = false;
            refreshTableSettings();
            this.setText("");
            this.setFont(table.getFont());
            WatchlistRow watchlistRow = null;
            // Exact class match: a subclass of WatchlistRow is treated like any other value and
            // shown through toString.
            if (value != null && value.getClass() == WatchlistRow.class) {
                watchlistRow = (WatchlistRow) value;
            }
            showText = true;
            this.setBorder(emptyBorder);
            if (watchlistRow != null) {
                showText = false;
                // Plugin rows only take over column 0; their other columns fall through and render
                // with empty text, because showText is now false.
                if (watchlistRow.isPanel() && column == 0) {
                    pluginPanel = watchlistRow.getPluginPanel();
                    if (pluginPanel == null)
                        pluginPanel = pluginFallbackPanel;
                    WatchlistColorTag bg;
                    // Even view rows (0, 2, 4 and so on) set isOdd here, and the unselected branch
                    // uses the same parity rule, so both branches agree.
                    boolean isOdd = (row % 2 == 0);
                    if (isOdd) {
                        bg = WatchlistColorTag.bg_odd;
                    } else {
                        bg = WatchlistColorTag.bg_even;
                    }
                    // The background is the SYMBOL column's colour for rendering id 1, and the
                    // same colour is set on the row's editor plugin panel; updateUI then refreshes
                    // the quick view pane.
                    Color colorBg = tableSettings.getColor(false, "SYMBOL", 1, bg, (byte) 0, false, isOdd);
                    pluginPanel.setBackground(colorBg);
                    watchlistRow.getEditorPluginPanel().setBackground(colorBg);
                    watchlistRow.getQuickViewPane().updateUI();
                    // Returning the panel instead of this is why subclasses test the base result
                    // with instanceof DefaultTableCellRenderer.
                    return pluginPanel;
                } else if (watchlistRow.isGroupHeader() && column == 0) {
                    this.setText(watchlistRow.getName());
                }
            }
            // Palette selection colours win, and theme colours are the fallback for each one that
            // is null. Selected cells show value.toString unchanged, get no per-column palette
            // colours and get no row-setting highlights.
            if (isSelected) {
                Color colorFont = tableSettings.getSelectionForeground();
                Color colorBg = tableSettings.getSelectionBackground();
                if (colorFont != null) {
                    this.setForeground(colorFont);
                } else {
                    this.setForeground(selectedFontColor);
                }
                if (colorBg != null) {
                    this.setBackground(colorBg);
                } else {
                    this.setBackground(selectedRowColor);
                }
                if (showText && value != null) {
                    this.setText(value.toString());
                }
            } else {
                boolean isOdd = (row % 2 == 0);
                // Palette colours are keyed by the model column, so a column keeps its colours
                // after the user drags it to another position.
                int column_m = table.convertColumnIndexToModel(column);
                DfnColumnObject dfnColumnObject = mediator.getWatchlistModel().getDfnColumnObject(column_m);
                WatchlistColorTag fg = null;
                WatchlistColorTag bg = null;
                if (isOdd) {
                    fg = WatchlistColorTag.fg_odd;
                    bg = WatchlistColorTag.bg_odd;
                } else {
                    fg = WatchlistColorTag.fg_even;
                    bg = WatchlistColorTag.bg_even;
                }
                // A null foreground leaves whatever foreground the component already had, while a
                // null background falls back to the theme's odd or even row colour.
                Color colorFont = tableSettings.getColor(true, dfnColumnObject.getColumnId(), dfnColumnObject.getRenderingId(), fg, (byte) 0, false, isOdd);
                Color colorBg = tableSettings.getColor(false, dfnColumnObject.getColumnId(), dfnColumnObject.getRenderingId(), bg, (byte) 0, false, isOdd);
                if (colorFont != null) {
                    this.setForeground(colorFont);
                }
                if (colorBg != null) {
                    this.setBackground(colorBg);
                } else if (isOdd) {
                    this.setBackground(oddRowBackground);
                } else {
                    this.setBackground(evenRowBackground);
                }
                if (showText && value != null) {
                    this.setText(Language.getNativeString(value.toString()));
                }
                // row settings column of the watchlist model
                Object rowSettings = mediator.getWatchlistTable().getModel().getValueAt(row, -7000);
                if (rowSettings != null) {
                    WatchlistRowSetting setting = (WatchlistRowSetting) rowSettings;
                    // The four checks run in order and each overwrites the colours before it, so
                    // the last match wins. For example, a cell at both today's high and its
                    // 52-week high shows the 52-week high colours.
                    if (setting.isToday_low_reached() && UserSettings.getGlobalSettings().isSShowMinMax()) {
                        setBackground(lowBackground);
                        setForeground(lowForeground);
                    }
                    if (setting.isToday_high_reached() && UserSettings.getGlobalSettings().isSShowMinMax()) {
                        setBackground(highBackground);
                        setForeground(highForeground);
                    }
                    if (setting.isLow_reached_52WK() && UserSettings.getGlobalSettings().isShow52Wk()) {
                        setBackground(wk52LowBackground);
                        setForeground(wk52LowForeground);
                    }
                    if (setting.isHigh_reached_52WK() && UserSettings.getGlobalSettings().isShow52Wk()) {
                        setBackground(wk52HighBackground);
                        setForeground(wk52HighForeground);
                    }
                }

            }
            // dimmed-row flag column of the watchlist model
            Object dimmedRow = mediator.getWatchlistTable().getModel().getValueAt(row, -6000);
            // Dimming applies to selected and unselected cells alike and comes last, so gray
            // italic overrides every colour chosen above. A Boolean true dims the cell, and so
            // does any value whose text parses as true, such as "TRUE".
            if (dimmedRow != null) {
                if (dimmedRow instanceof Boolean && ((Boolean) dimmedRow)) {
                    this.setFont(Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC));
                    setForeground(Color.GRAY);
                    dimmed = true;
                } else {
                    if (Boolean.valueOf(dimmedRow.toString())) {
                        this.setFont(Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC));
                        setForeground(Color.GRAY);
                        dimmed = true;
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(BaseWatchlistRenderer.class, "", e);
        }
        return this;
    }

    /**
     * Base text style sets only the text, the value's toString or empty for null, and returns the
     * same label it was given; number subclasses override it with formatting.
     */
    public javax.swing.JLabel applyTextStyle(int row, Object value, DfnColumnObject dfnColumnObject, javax.swing.JLabel label, javax.swing.JTable table) {
        if (value != null) {
            label.setText(value.toString());
        } else {
            label.setText("");
        }
        return label;
    }

    private final void applyMarketStatus(JLabel label, JTable table, int row) {
        try {
            // exchange column of the watchlist model
            String exchange = (String) table.getModel().getValueAt(row, -2000);
            ExchangeDetails details = EntitlementManager.getInstance().getExchangeDetailsList()
                    .get(ExchangeStore.getSharedInstance().getExchange(exchange).getSourceId());
            if (!details.isDefaultMarket()) {
                label.setText(notAvailableText);
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    public WatchlistMediator getMediator() {
        return mediator;
    }

    /**
     * Must be called before the renderer draws any cell, because the render method reads the
     * palette, model and table through this mediator.
     */
    public void setMediator(WatchlistMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * After normal painting, a dimmed cell gets a half-transparent line across the vertical middle
     * of the clip area, from x 0 to 500; with a clip height of 20 the line is drawn at y 10.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (dimmed) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);
        }
    }

    public Font getNumericFont() {
        return numericFont;
    }

    public void setNumericFont(Font numericFont) {
        this.numericFont = numericFont;
    }
}
