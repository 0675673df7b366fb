/*
 * Renders every cell of the watchlist table with one reused label, choosing its text, alignment
 * and colors from the column's DfnColumnObject rendering id and field id.
 * getTableCellRendererComponent first takes the current ColorPalette from the mediator and sets
 * selection or alternating row colors. It then calls applyCellStyleAt to format the value and pick
 * highlight and sign colors, and lets field-specific helpers override the text. Row-wide low/high
 * and 52-week colors are applied last. Per-row extras such as decimal count, exchange key, market
 * status, dimming and row settings come from the table model through negative column indices.
 * setMediator must be called before the first cell is rendered, since almost every step goes
 * through the mediator.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.tabularindicator.TabularIndicatorConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.dfntable.transfer.IntRecord;
import com.fenmetor.pro.ui.dfntable.transfer.LongRecord;
import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The same instance is returned for many cells, so text, colors, font, alignment and the dimmed
 * flag carry over to the next cell unless the next call sets them again; several resets below
 * exist for that reason.
 */
public class WatchlistCellRenderer3 extends DefaultTableCellRenderer {

    /**
     * Highlight window in milliseconds: a record's flag timestamp is compared with
     * System.currentTimeMillis(), and a difference below this marks a recent update.
     */
    public static final int highlightTime = 2000;
    JPanel pluginNotFoundPanel;
    /**
     * Replaced by the mediator's palette at the start of every render call, so this initial
     * instance is only in use before the first render.
     */
    ColorPalette tableSettings = new ColorPalette();
    protected WatchlistMediator mediator;
    private boolean compactMode;
    /**
     * Fixed in the constructor from the language direction; numbers and text take opposite sides
     * so the whole table mirrors in right-to-left languages.
     */
    private final int textAlignment, numberAlignment;
    public static final int BID_PRICE_COLUMN = 2;
    public static final int ASK_PRICE_COLUMN = 3;

    /**
     * Rendering ids, compared with DfnColumnObject.getRenderingId() in the switches of
     * applyCellStyleAt and applyTextStyle; an id with no case there gets the default branches:
     * plain toString text and text alignment.
     */
    public static final int STRING_LEFT_ALIGN = 1;
    public static final int STRING_RIGHT_ALIGN = 2;
    public static final int NUMBER_TO_STRING_LEFT_ALIGN = 3;
    public static final int STRING_LEFT_ALIGN_INDICATION = 4;
    public static final int LONG_NO_INDICATION = 6;
    public static final int VOLUME_INDICATION = 23;
    public static final int TURNOVER_INDICATION = 24;
    public static final int INT_NO_INDICATION = 7;
    public static final int INT_FG_INDICATION = 11;

    public static final int LONG_FG_INDICATION = 26; //for long values showing negative and positive as fgcolor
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

    public static final int EXP_DATE_RENDERER = 123;


    /**
     * Indexed by number of decimal places: entry n groups thousands, shows n fraction digits and
     * adds one leading and two trailing spaces, so 1234.567 through entry 2 becomes " 1,234.57  ".
     * Entries 0 to 10 are filled.
     */
    private static final DecimalFormat[] decimalFormats;
    /**
     * These formats are static, so one instance of each is shared by every renderer and every
     * cell.
     */
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
    private static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
    private static final SimpleDateFormat displayDateFormat = new SimpleDateFormat(" dd/MM/yyyy ");
    private static final SimpleDateFormat displayTimeFormat = new SimpleDateFormat(" HH:mm:ss ");

    private Border emptyBorder = BorderFactory.createEmptyBorder();

    /**
     * Set by applyCellStyleAt for rows the model flags as dimmed and read by paint, which then
     * draws a half-transparent line through the cell; it is cleared at the start of each
     * applyCellStyleAt call.
     */
    private boolean dimmed;
    /**
     * Keeps the last WatchlistRow value seen; it is not cleared between calls, so a later cell
     * whose value is something else still sees that row here.
     */
    private WatchlistRow currentRow = null;
    /**
     * Starts true on each call and becomes false whenever currentRow is non-null; the value
     * formatting blocks below run only while it is true and the row is not the last one.
     */
    private boolean isDataCell;// a data cell as opp to a blank cell
    private boolean isLastRow;
    private JPanel pluginPanel;
    /**
     * The theme colors and translated texts below are static, reloaded by init on each
     * construction, so every renderer uses the values loaded last.
     */
    private static Color selectedFontColor;
    private static Color selectedRowColor;
    private static Color oddRowColor;
    private static Color evenRowColor;
    private static Color bidAskNegativeColor;
    private static Color bidAskPositiveColor;
    private static Color blueFontColor;

    private static Color lowBgColor;
    private static Color highBgColor;
    private static Color wk52LowBgColor;
    private static Color wk52HighBgColor;

    private static Color lowFgColor;
    private static Color highFgColor;
    private static Color wk52LowFgColor;
    private static Color wk52HighFgColor;

    private static String notAvailableText;
    private static String bidOnlyText;
    private static String askOnlyText;

    public Stock stock;

    static {
        // Integer division truncates the clock to a whole number of days since the epoch, that is
        // UTC midnight of the load day; for example 90,000,000 ms gives 86,400,000. It is computed
        // once when the class loads and assigns the field declared further down.
        todayStartMillis = System.currentTimeMillis() / 86400000L * 86400000L;

        decimalFormats = new DecimalFormat[12];
        decimalFormats[0] = new DecimalFormat(" ###,##0" + "  ");
        decimalFormats[1] = new DecimalFormat(" ###,##0.0" + "  ");
        decimalFormats[2] = new DecimalFormat(" ###,##0.00" + "  ");
        decimalFormats[3] = new DecimalFormat(" ###,##0.000" + "  ");
        decimalFormats[4] = new DecimalFormat(" ###,##0.0000" + "  ");
        decimalFormats[5] = new DecimalFormat(" ###,##0.00000" + "  ");
        decimalFormats[6] = new DecimalFormat(" ###,##0.000000" + "  ");
        decimalFormats[7] = new DecimalFormat(" ###,##0.0000000" + "  ");
        decimalFormats[8] = new DecimalFormat(" ###,##0.00000000" + "  ");
        decimalFormats[9] = new DecimalFormat(" ###,##0.000000000" + "  ");
        decimalFormats[10] = new DecimalFormat(" ###,##0.0000000000" + "  ");
    }

    /**
     * Loads the shared colors from Theme keys and the status texts from Language, padding each
     * text with two spaces on both sides so it sits like the padded numbers. It runs from every
     * constructor. The low and high foregrounds are fixed to black whatever the theme says.
     */
    public static void init() {
        selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        oddRowColor = Theme.getColor("TABLE_ROW_ODD_BG_COLOR");
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        bidAskNegativeColor = Theme.getColor("TABLE_BID_ASK_NEGATIVE_FG_COLOR");
        bidAskPositiveColor = Theme.getColor("TABLE_BID_ASK_POSITIVE_FG_COLOR");

        notAvailableText = "  " + Language.getString("NOT_AVAILABLE") + "  ";
        askOnlyText = "  " + Language.getString("ASK_ONLY") + "  ";
        bidOnlyText = "  " + Language.getString("BID_ONLY") + "  ";

        blueFontColor = Theme.getColor("BLUE_FONT_COLOR");
        lowBgColor = Theme.getColor("WATCHLIST_LOW_BG");
        lowFgColor = Color.black;


        highBgColor = Theme.getColor("WATCHLIST_HIGH_BG");
        highFgColor = Color.black;

        wk52LowBgColor = Theme.getColor("WATCHLIST_WK52_LOW_BG");
        wk52LowFgColor = Color.black;

        wk52HighBgColor = Theme.getColor("WATCHLIST_WK52_HIGH_BG");
        wk52HighFgColor = Color.black;


    }

    public ColorPalette getTableSettings() {
        return tableSettings;
    }


    /**
     * Needs the mediator set first; because it runs at the top of every render, a palette change
     * in the mediator shows on the next repaint without a new renderer.
     */
    protected void syncTableSettings() {
        this.tableSettings = mediator.getTableSettings();
    }

    /**
     * Runs init, builds the fallback panel used when a plugin row has no panel, fixes the
     * preferred height to the theme row height and picks alignments from the language direction.
     * The mediator is not set here.
     */
    public WatchlistCellRenderer3(boolean compactMode) {
        init();

        pluginNotFoundPanel = new JPanel(new GridLayout(1, 1));
        pluginNotFoundPanel.add(new JLabel("Plugin not found"));

        setPreferredSize(new Dimension(100, Theme.getDefaultRowHeight()));

        this.compactMode = compactMode;
        numberAlignment = Language.isLTR() ? SwingConstants.RIGHT : SwingConstants.LEFT;
        textAlignment = Language.isLTR() ? SwingConstants.LEFT : SwingConstants.RIGHT;

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // Reset per cell because applyCellStyleAt turns it off for highlighted cells and this
        // instance is reused for the next cell.
        setGradientEnabled(true);

        syncTableSettings();

        // Text and font are reset first so that text or the italic dimming font from the previous
        // cell never leaks into this one.
        setText("");
        setFont(table.getFont()); // font is taken from the table

        // Exact class comparison, so a subclass of WatchlistRow would not become currentRow.
        if (value != null && value.getClass() == WatchlistRow.class) { // most cells except blank cells and last row
            currentRow = (WatchlistRow) value;
        }


        isDataCell = true;

        // Only the last table row counts; its cells skip value formatting and only get their
        // background, with column 0 given a space.
        isLastRow = table.getRowCount() - 1 == row;
        setBorder(emptyBorder);
        // Once any WatchlistRow has been seen, isDataCell is false, which skips the value
        // formatting below for this call; a group header still gets its name in column 0.
        if (currentRow != null) {
            isDataCell = false;

            // A plugin row puts the row's own Swing panel in column 0 instead of this label and
            // returns early, so none of the color logic below applies. Display and editor panels
            // get the same background so the row keeps its color when editing starts.
            if (currentRow.isPanel() && column == 0) {
                pluginPanel = currentRow.getPluginPanel();

                if (pluginPanel == null) { //some plugin is not loaded
                    pluginPanel = pluginNotFoundPanel;
                }

                boolean rowEven = row % 2 == 0;
                // A zero-based even index is the first, third and so on row on screen, so it takes
                // the odd tag; the same mapping is used for all other cells below.
                Color bg = tableSettings.getColor(false, "SYMBOL", 1,
                        rowEven ? WatchlistColorTag.bg_odd : WatchlistColorTag.bg_even, (byte) 0, false, rowEven);

                pluginPanel.setBackground(bg);

                currentRow.getEditorPluginPanel().setBackground(bg);

                // updateUI re-applies the current look and feel to the quick view pane each time
                // this cell is painted.
                currentRow.getQuickViewPane().updateUI();

                return pluginPanel;
            } else if (currentRow.isGroupHeader() && column == 0) {
                setText(currentRow.getName());
            }
        }

        // Selected cells use the palette's selection colors when set and the theme's selection
        // colors otherwise; they remain unless a later step overrides them, such as the
        // row-setting block at the end.
        if (isSelected) {
            Color color = tableSettings.getSelectionForeground();
            if (color != null) {
                setForeground(color);
            } else {
                setForeground(selectedFontColor);
            }

            color = tableSettings.getSelectionBackground();
            if (color != null) {
                setBackground(color);
            } else {
                setBackground(selectedRowColor);
            }


            if (column == 0 && isLastRow) {
                setText(" "); //to show the color change in the entire last row
            }

            // Maps the view column to the model column so reordered columns still find their own
            // DfnColumnObject.
            int colIndex = table.convertColumnIndexToModel(column);
            DfnColumnObject dfnColumnObject = mediator.getWatchlistModel().getDfnColumnObject(colIndex);


            if ((!isLastRow) && (isDataCell)) {

                // In the selected branch applyCellStyleAt gets isSelected true and column -1, so
                // it sets only the text and returns before alignment or color changes; the custom
                // column passes false and so also gets its alignment.
                if (dfnColumnObject.getRenderingId() == TIME_RIGHT_ALIGN) {
                    applyCellStyleAt(-1, applyBidAskTextTime(value, table, row), dfnColumnObject, this, true, table, row);
                } else if (dfnColumnObject.getRenderingId() == CUSTOM_COLUMN) {
                    // Custom column values are parsed as doubles and shown with two decimals. Text
                    // that does not parse is logged and the cell text is left as it is.
                    if (value != null) {
                        try {
                            // The text is formatted twice: "12.3" becomes " 12.30  " here, then
                            // the default branch of applyCellStyleAt wraps it in one more space on
                            // each side.
                            applyCellStyleAt(colIndex, decimalFormats[2].format(Double.parseDouble(value.toString())), dfnColumnObject, this, false, table, row);
                        } catch (Exception e) {
                            DFNLogger.error(WatchlistCellRenderer3.class, "", e);
                        }
                    }
                } else {
                    // Generic formatting runs first; the else-if chain that follows can replace
                    // its text or color, and at most one branch applies, matched by field id
                    // except for spread and exchange, which match by column id.
                    applyCellStyleAt(-1, value, dfnColumnObject, this, true, table, row);
                }
                //color for bid ratio & map column
                if ("BID_OFFER_RATIO".equals(dfnColumnObject.getFieldId())) {
                    applyBidOfferColor(this, value, isSelected);
                } else if ("BID_OFFER_MAP".equals(dfnColumnObject.getFieldId())) {
                    applyBidOfferColor(this, value, isSelected);
                } else if ("BEST_BID".equals(dfnColumnObject.getFieldId()) || "BEST_ASK".equals(dfnColumnObject.getFieldId())) {
                    applyBidAskText(this, table, value, row);
                } else if ("SPREAD".equals(dfnColumnObject.getColumnId()) || "PRECENTAGE_SPREAD".equals(dfnColumnObject.getColumnId())) {
                    applyNegativeValueText(this, value);
                } else if ("EXCHANGE".equals(dfnColumnObject.getColumnId())) {
                    try {
                        // Replaces the text with the exchange's display code; a null value or an
                        // unknown exchange throws inside the try, is logged, and the generic text
                        // stays.
                        setText((ExchangeStore.getSharedInstance().getExchange(value.toString())).getDisplayCode());
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }

                } else if ("REFERENCE_VALUE".equals(dfnColumnObject.getFieldId())) {
                    applyReferenceValueStyle(this, value, table, row);
                } else if (TabularIndicatorConstants.containsIndicatorField(dfnColumnObject.getFieldId())) {
                    applyDefaultMarketStyle(this, table, row);

                }
            }
        } else {
            // Unselected cells take palette colors per column and row parity, then highlights from
            // applyCellStyleAt, which can override them.
            boolean rowEven = row % 2 == 0;

            int colIndex = table.convertColumnIndexToModel(column);
            DfnColumnObject dfnColumnObject = mediator.getWatchlistModel().getDfnColumnObject(colIndex);

            Color fgColor;
            Color bgColor;

            // get alternating row colors
            WatchlistColorTag fgColorTag = null, bgColorTag = null;
            if (rowEven) {
                fgColorTag = WatchlistColorTag.fg_odd;
                bgColorTag = WatchlistColorTag.bg_odd;
            } else {
                fgColorTag = WatchlistColorTag.fg_even;
                bgColorTag = WatchlistColorTag.bg_even;
            }

            // The palette is asked per column id and rendering id; a null answer means no setting,
            // so the foreground is left as it is and the background falls back to the theme's
            // alternating row colors.
            fgColor = tableSettings.getColor(true, dfnColumnObject.getColumnId(), dfnColumnObject.getRenderingId(), fgColorTag, (byte) 0, false, rowEven);
            bgColor = tableSettings.getColor(false, dfnColumnObject.getColumnId(), dfnColumnObject.getRenderingId(), bgColorTag, (byte) 0, false, rowEven);


            if (fgColor != null) {
                setForeground(fgColor);
            }

            if (bgColor != null) { // if not null apply specified bg color
                setBackground(bgColor);
            } else {
                if (rowEven) {
                    setBackground(oddRowColor);
                } else {
                    setBackground(evenRowColor);
                }

                if (column == 0 && isLastRow) {
                    setText(" ");
                }
            }

            // Unselected cells pass the model column index, which lets applyCellStyleAt read the
            // record's update flag and apply highlight colors.
            if ((!isLastRow) && (isDataCell)) {

                if (dfnColumnObject != null && dfnColumnObject.getRenderingId() == TIME_RIGHT_ALIGN) {
                    applyCellStyleAt(colIndex, applyBidAskTextTime(value, table, row), dfnColumnObject, this, false, table, row);
                } else if (dfnColumnObject != null && dfnColumnObject.getRenderingId() == CUSTOM_COLUMN) {
                    if (value != null) {
                        try {
                            applyCellStyleAt(colIndex, decimalFormats[2].format(Double.parseDouble(value.toString())), dfnColumnObject, this, false, table, row);
                        } catch (Exception e) {
                            DFNLogger.error(WatchlistCellRenderer3.class, "", e);
                        }
                    }
                } else {
                    applyCellStyleAt(colIndex, value, dfnColumnObject, this, false, table, row);
                }
                //recent change highlight

                if (dfnColumnObject.getRenderingId() == LAST_PRICE_INDICATION) {
                    // A last-price column takes only the trade highlight check and none of the
                    // field-specific branches after it. The view row is mapped through the JIDE
                    // wrapper so getRowAt receives the underlying row rather than the sorted or
                    // filtered view index.
                    int dataRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
                    applyRecentChangeHighlight(dataRow, value, this);
                } else if ("BID_OFFER_RATIO".equals(dfnColumnObject.getFieldId())) { //color for bid ratio & map column
                    applyBidOfferColor(this, value, isSelected);
                } else if ("BID_OFFER_MAP".equals(dfnColumnObject.getFieldId())) {
                    applyBidOfferColor(this, value, isSelected);
                } else if ("BEST_BID".equals(dfnColumnObject.getFieldId()) || "BEST_ASK".equals(dfnColumnObject.getFieldId())) {
                    applyBidAskText(this, table, value, row);
                } else if ("SPREAD".equals(dfnColumnObject.getColumnId()) || "PRECENTAGE_SPREAD".equals(dfnColumnObject.getColumnId())) {
                    applyNegativeValueText(this, value);
                } else if ("EXCHANGE".equals(dfnColumnObject.getColumnId())) {
                    try {
                        setText((ExchangeStore.getSharedInstance().getExchange(value.toString())).getDisplayCode());
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }

                } else if ("REFERENCE_VALUE".equals(dfnColumnObject.getFieldId())) {
                    applyReferenceValueStyle(this, value, table, row);
                } else if (TabularIndicatorConstants.containsIndicatorField(dfnColumnObject.getFieldId())) {
                    applyDefaultMarketStyle(this, table, row);
                }

            }
        }

        // Looked up again after both branches, so this runs for every cell, selected or not,
        // including plugin-free group headers and the last row.
        int colIndex = table.convertColumnIndexToModel(column);
        DfnColumnObject dfnColumnObject = mediator.getWatchlistModel().getDfnColumnObject(colIndex);
        if (dfnColumnObject.getColumnId().equals("PCT_CHANGE") && (value instanceof WatchlistRow) && !((WatchlistRow) value).isSymbolSearchRow()) {
            setText(decimalFormats[2].format((((DoubleRecord) value).getValue())));
        }

        // The model answers column -7000 with a WatchlistRowSetting for the row. The four checks
        // run in order and each may overwrite earlier colors, selection colors too, so the last
        // matching one wins: a row at today's high and a 52-week high shows the 52-week high
        // colors when both options are on.
        if (mediator.getWatchlistTable().getModel().getValueAt(row, -7000) != null) {
            WatchlistRowSetting rowSetting = (WatchlistRowSetting) mediator.getWatchlistTable().getModel().getValueAt(row, -7000);
            if (rowSetting.isToday_low_reached() && UserSettings.getGlobalSettings().isSShowMinMax()) {
                setBackground(lowBgColor);
                setForeground(lowFgColor);
            }

            if (rowSetting.isToday_high_reached() && UserSettings.getGlobalSettings().isSShowMinMax()) {
                setBackground(highBgColor);
                setForeground(highFgColor);
            }
            if (rowSetting.isLow_reached_52WK() && UserSettings.getGlobalSettings().isShow52Wk()) {
                setBackground(wk52LowBgColor);
                setForeground(wk52LowFgColor);
            }
            if (rowSetting.isHigh_reached_52WK() && UserSettings.getGlobalSettings().isShow52Wk()) {
                setBackground(wk52HighBgColor);
                setForeground(wk52HighFgColor);
            }
        }

        return this;
    }

    static long todayStartMillis;

    /**
     * Reads an Integer from model column -3000; any non-null value other than 4 or 1 replaces the
     * text with the not-available text, while null leaves it. A failed cast or lookup is only
     * logged, so the formatted value remains.
     */
    private final void applyReferenceValueStyle(JLabel label, Object value, JTable table, int row) {
        try {
            Integer marketStatus = (Integer) (table.getModel().getValueAt(row, -3000));
            if (marketStatus != null && 4 != marketStatus && 1 != marketStatus) {
                label.setText(notAvailableText);
            }
        } catch (Exception e) {
            DFNLogger.log(this.getClass(), "can't check market status. ref value validation failed.");
        }
    }

    /**
     * For spread columns: negative infinity shows bid-only, any other negative shows
     * not-available, positive infinity shows ask-only, and finite values at or above zero (and
     * NaN) keep their text; so -0.5 becomes not-available and 0.25 stays. A value that is not a
     * DoubleRecord throws inside the try and is only logged.
     */
    private final void applyNegativeValueText(JLabel label, Object object) {
        try {
            if (object != null) {
                DoubleRecord record = (DoubleRecord) object;
                if (record.getValue() < 0) {
                    if (Double.isInfinite(record.getValue())) {
                        label.setText(bidOnlyText);
                    } else {
                        label.setText(notAvailableText);
                    }
                } else {
                    if (Double.isInfinite(record.getValue())) {
                        label.setText(askOnlyText);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    // exchange specific text for negative bid/ask codes
    private final void applyBidAskText(JLabel label, JTable table, Object object, int row) {
        // Only -2 and -3 change the text; the message is looked up under the row's exchange value
        // from model column -2000 plus a suffix, so each exchange has its own wording. Other
        // negatives and all non-negative values keep the formatted number.
        try {
            if (object != null) {
                DoubleRecord record = (DoubleRecord) object;
                if (record.getValue() < 0) {
                    String exchange = (String) (table.getModel().getValueAt(row, -2000));
                    if (record.getValue() == -2) {
                        label.setText("  " + Language.getString(exchange + "_BID_ASK_2") + "  ");
                    } else if (record.getValue() == -3) {
                        label.setText("  " + Language.getString(exchange + "_BID_ASK_3") + "  ");
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }


    }

    /**
     * For tabular indicator fields: maps the row's exchange value from column -2000 to its
     * exchange, takes its source id and looks that up in the entitlement manager's exchange
     * details; a non-default market shows not-available. Any failure in that chain, such as an
     * unknown exchange, is logged and keeps the text.
     */
    private final void applyDefaultMarketStyle(JLabel label, JTable table, int row) {
        try {
            String exchange = (String) (table.getModel().getValueAt(row, -2000));
            if (!EntitlementManager.getInstance().getExchangeDetailsList().get(ExchangeStore.getSharedInstance().getExchange(exchange).getSourceId()).isDefaultMarket()) {
                label.setText(notAvailableText);
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    //b/o ratio or b/o map

    private final void applyBidOfferColor(JLabel label, Object object, boolean isSelected) {
        // Cases by value: 0 shows ask-only in the negative color; positive infinity shows bid-only
        // in the positive color; negative infinity shows not-available; values strictly between 0
        // and 1 keep their text in the negative color; 1 or more use the positive color. So 0.8 is
        // negative-colored and 1.0 positive. Finite negatives and NaN match no case, and selected
        // cells keep their selection foreground.
        if (object != null) {
            DoubleRecord record = (DoubleRecord) object;
            if (record.getValue() == 0) {
                label.setText(WatchlistCellRenderer3.askOnlyText);
                if (!isSelected) {
                    label.setForeground(WatchlistCellRenderer3.bidAskNegativeColor);
                }
            } else if (Double.isInfinite(record.getValue())) {
                if (record.getValue() > 0) {
                    label.setText(WatchlistCellRenderer3.bidOnlyText);
                    if (!isSelected) {
                        label.setForeground(WatchlistCellRenderer3.bidAskPositiveColor);
                    }
                } else {
                    label.setText(WatchlistCellRenderer3.notAvailableText);
                }
            } else if (record.getValue() < 1.0 && record.getValue() > 0) {
                if (!isSelected) {
                    label.setForeground(WatchlistCellRenderer3.bidAskNegativeColor);
                }
            } else if (record.getValue() >= 1.0) {
                if (!isSelected) {
                    label.setForeground(WatchlistCellRenderer3.bidAskPositiveColor);
                }
            }
        }
    }

    //recent change highlight

    private final void applyRecentChangeHighlight(int row, Object object, JLabel label) {
        // Works only on DoubleRecord values. If the price flag is inside the highlight window
        // nothing happens here, leaving the up/down highlight from applyCellStyleAt; otherwise a
        // trade-count update within the window gives the cell the selection colors. Example: a
        // flag 5,000 ms old and a trade-count update 300 ms old gives this highlight. Both
        // timestamps are taken as absolute values, so their sign does not matter.
        if (object != null && object.getClass() == DoubleRecord.class) {
            DoubleRecord record = (DoubleRecord) object;
            long now = System.currentTimeMillis();
            if (Math.abs(now - Math.abs(record.getFlag())) > highlightTime) { // no price change within the highlight time
                Stock stock = mediator.getWatchlistModel().getRowAt(row).getStock();
                if (stock != null && Math.abs(now - Math.abs((stock.getUpdateTimestamp("NO_OF_TRADES")))) < highlightTime) {
                    label.setBackground(WatchlistCellRenderer3.selectedRowColor);
                    label.setForeground(WatchlistCellRenderer3.selectedFontColor);
                }
            }
        }

    }

    //-------------------------------------
    // Convert date string to display date
    // Format: yyyyMMdd -> dd/MM/yyyy
    //-------------------------------------

    private final String formatDateText(Object value) throws ParseException {
        // Only eight-character strings are parsed as yyyyMMdd and rewritten as day/month/year with
        // a space on each side; any other length comes back unchanged. A string of the right
        // length that does not parse throws ParseException to the caller.
        String dateString = value.toString();
        if (dateString.length() == 8) {
            Date date = compactDateFormat.parse(dateString);
            if (date != null) {
                dateString = displayDateFormat.format(date);
            }
        }
        return dateString;
    }

    //-------------------------------------
    // Convert time string to display time
    // Format: HHmmss -> HH:mm:ss
    //-------------------------------------

    private final String formatTimeText(Object value) throws ParseException {
        // Only six-character strings are parsed as HHmmss, so "093000" becomes " 09:30:00 "; other
        // lengths come back unchanged and a bad six-character string throws ParseException.
        String timeString = value.toString();
        if (timeString.length() == 6) {
            Date date = compactTimeFormat.parse(timeString);
            if (date != null) {
                timeString = displayTimeFormat.format(date);
            }
        }
        return timeString;
    }


    /**
     * Converts a six-character HHmmss time into the row exchange's zone through TimeZoneContext
     * and returns it still as HHmmss, for formatTimeText to format later in applyCellStyleAt.
     * Values of other lengths, and any failure inside the try (logged), come back unconverted.
     */
    private final Object applyBidAskTextTime(Object value, JTable table, int row) {
        Object tmpValue;
        String conerttedTimeString = value.toString();
        try {
            if (conerttedTimeString.length() == 6) {
                String exchange = (String) (table.getModel().getValueAt(row, -2000));
                Object timeZoneString = (table.getModel().getValueAt(row, -5000));
                String dateTimeString = null;
                // A six-character value in model column -5000 is put before the time and parsed
                // with the date-time pattern; without it the time is parsed alone.
                if (timeZoneString != null && timeZoneString.toString().length() == 6) {
                    dateTimeString = timeZoneString.toString() + " " + conerttedTimeString;
                }
                Date originalTime = null;

                if (dateTimeString != null) {
                    originalTime = compactDateTimeFormat.parse(dateTimeString);
                } else {
                    Date timeDate = compactTimeFormat.parse(conerttedTimeString);
                    // Parsing the time alone gives an instant on the epoch day, so adding
                    // todayStartMillis moves it onto the load day; with a UTC default zone
                    // "093000" parses to 34,200,000 ms and ends at 09:30 UTC that day.
                    timeDate.setTime(todayStartMillis + timeDate.getTime());
                    originalTime = timeDate;// show time only
                }
                if (originalTime != null) {
                    Date convertedTimeDate = TimeZoneContext.getTimeZoneConvertedDate(originalTime, exchange);
                    conerttedTimeString = compactTimeFormat.format(convertedTimeDate);
                }

            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

        // a string record is updated in place and returned
        if (value.getClass() == StringRecord.class) {
            ((StringRecord) value).setValue(conerttedTimeString);
            tmpValue = value;
        } else {
            tmpValue = conerttedTimeString;
        }

        return tmpValue;
    }

    /**
     * Text-only counterpart of applyCellStyleAt for raw Long, Integer and Double values instead of
     * records: it sets and returns the label's text and touches neither colors nor alignment. A
     * date or time that fails to parse is logged and leaves the text empty, since valueString
     * starts as "".
     */
    public JLabel applyTextStyle(int row, int col, int spareColIndex, Object value, DfnColumnObject dco, JLabel theLabel,
                                 JTable table) {

        Object valueObject = null;

        int renderingId = dco.getRenderingId();
        String valueString = "";

        if (value != null) {

            switch (renderingId) {
                case LONG_NO_INDICATION:
                case VOLUME_INDICATION:

                case LONG_BG_INDICATION:
                case LONG_FG_INDICATION:
                    // Long and integer ids always use zero decimals, so 1234567 becomes "
                    // 1,234,567  ".
                    valueString = decimalFormats[0].format(((Long) value).longValue());
                    break;
                case INT_NO_INDICATION:
                case INT_FG_INDICATION:

                    valueString = decimalFormats[0].format(((Integer) value).intValue());
                    break;
                case DOUBLE_NO_INDICATION:
                case DOUBLE_BG_INDICATION:
                case DOUBLE_FG_INDICATION:
                case LAST_PRICE_INDICATION:
                    try {
                        // The row's decimal count comes from model column -4000 and indexes
                        // decimalFormats, so 3 turns 12.5 into " 12.500  "; if the value is not a
                        // Double the catch formats 0.0 at the same precision.
                        valueString = decimalFormats[((Integer) (table.getModel().getValueAt(row, -4000))).intValue()].format(((Double) value).doubleValue());
                    } catch (Exception e) {
                        valueString = decimalFormats[((Integer) (table.getModel().getValueAt(row, -4000))).intValue()].format(0.0);
                    }
                    break;
                case DOUBLE_NO_INDICATION_POSITIVE:
                    valueString = decimalFormats[((Integer) (table.getModel().getValueAt(row, -4000))).intValue()].format(((Double) value).doubleValue());
                    break;
                case TURNOVER_INDICATION:
                    try {
                        valueString = decimalFormats[0].format(((Double) value).doubleValue());
                    } catch (Exception e) {
                        valueString = decimalFormats[0].format(0.0);
                    }
                    break;
                case DATE_RIGHT_ALIGN:
                case DATE_LEFT_ALIGN:
                    try {
                        valueString = formatDateText(value);
                    } catch (ParseException e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }
                    break;
                case TIME_RIGHT_ALIGN:
                    try {
                        valueString = formatTimeText(value);
                    } catch (ParseException e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }
                    break;

                default:
                    valueString = " " + value.toString() + " ";

            }
            theLabel.setText(valueString);

        } else {

            // Null values: long and integer ids show " 0  ", double ids show zero at the row's
            // precision (2 gives " 0.00  "), turnover shows " 0  ", and dates, times and other ids
            // show one space.
            switch (renderingId) {
                case LONG_NO_INDICATION:
                case INT_NO_INDICATION:
                case INT_FG_INDICATION:
                case VOLUME_INDICATION:
                case LONG_BG_INDICATION:
                case LONG_FG_INDICATION:
                    valueString = decimalFormats[0].format(0);
                    break;
                case DOUBLE_NO_INDICATION_POSITIVE:
                    // This branch runs only when value is null, so the text is left empty.
                    if (value != null && (Double) value >= 0) {
                        valueString = decimalFormats[(Integer) (table.getModel().getValueAt(row, -4000))].format((Double) value);
                    } else {
                        valueString = "";
                    }
                    break;
                case DOUBLE_NO_INDICATION:
                case DOUBLE_BG_INDICATION:
                case DOUBLE_FG_INDICATION:
                case LAST_PRICE_INDICATION:
                    valueString = decimalFormats[(Integer) (table.getModel().getValueAt(row, -4000))].format(0.0);
                    break;
                case TURNOVER_INDICATION:
                    valueString = decimalFormats[0].format(0.0);
                    break;
                case DATE_LEFT_ALIGN:
                case DATE_RIGHT_ALIGN:
                case TIME_RIGHT_ALIGN:
                default:
                    valueString = " ";
            }
            theLabel.setText(valueString);
        }
        return theLabel;
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    public void setGradientEnabled(boolean b) {
        this.gradientEnabled = b;
    }

    /**
     * Formats the value into text by rendering id; unless isSelected, it then sets alignment,
     * picks palette colors for update highlights and signs, turns recent volume and turnover
     * updates blue and dims flagged rows. col only matters as -1 or more: -1 keeps the update flag
     * unread, so no highlight. Symbol-search rows get a fresh empty JLabel and this label is not
     * changed.
     */
    public JLabel applyCellStyleAt(int col, Object value, DfnColumnObject dco, WatchlistCellRenderer3 theLabel,
                                   boolean isSelected, JTable table, int row) {

        if (value instanceof WatchlistRow && ((WatchlistRow) value).isSymbolSearchRow()) {
            return new JLabel();
        }

        Object valueObject = null;

        boolean isMinus = false;
        byte highlightStatus = 0;
        long recordTime = 0;
        WatchlistColorTag fgColorTag = null;
        WatchlistColorTag bgColorTag = null;
        // Cleared here so a dimmed row does not leave the next cell struck through; it is set
        // again near the end only for flagged rows.
        dimmed = false;
        if (value != null) {
            // Each id expects its record type: LongRecord, IntRecord, DoubleRecord or
            // StringRecord; a value of another type throws ClassCastException out of the render
            // call.
            switch (dco.getRenderingId()) {
                //non indicating items
                case LONG_NO_INDICATION:
                case LONG_BG_INDICATION:
                case LONG_FG_INDICATION:
                case VOLUME_INDICATION:
                    valueObject = decimalFormats[0].format(((LongRecord) value).getValue());
                    break;
                case INT_NO_INDICATION:
                case INT_FG_INDICATION:
                    valueObject = decimalFormats[0].format(((IntRecord) value).getValue());
                    break;
                case DOUBLE_NO_INDICATION:
                case DOUBLE_BG_INDICATION:
                case DOUBLE_FG_INDICATION:
                case LAST_PRICE_INDICATION:
                    // The model's value at column -4000 is the row's decimal count and must be one
                    // of the filled indices 0 to 10; for example 4 formats 1.5 as " 1.5000  ".
                    valueObject = decimalFormats[(Integer) (table.getModel().getValueAt(row, -4000))].format(((DoubleRecord) value).getValue());
                    break;
                case DOUBLE_NO_INDICATION_POSITIVE:
                    valueObject = decimalFormats[(Integer) (table.getModel().getValueAt(row, -4000))].format(((DoubleRecord) value).getValue());
                    break;
                case TURNOVER_INDICATION:
                    // Turnover always uses zero decimals whatever the row's precision, so 98765.4
                    // shows as " 98,765  ".
                    valueObject = decimalFormats[0].format(((DoubleRecord) value).getValue());
                    break;
                case DATE_LEFT_ALIGN:
                case DATE_RIGHT_ALIGN:
                    try {
                        valueObject = formatDateText(((StringRecord) value).getValue());
                    } catch (ParseException e) {
                        DFNLogger.error(this.getClass(), "", e);
                        valueObject = "";
                    }
                    break;
                case TIME_RIGHT_ALIGN:
                    try {
                        valueObject = formatTimeText(((StringRecord) value).getValue());
                    } catch (ParseException e) {
                        DFNLogger.error(this.getClass(), "", e);
                        valueObject = "";
                    }
                    break;

                default:
                    // Ids without a case here, including CHANGE_RENDERER, BID_PRICE_RENDERER and
                    // CUSTOM_COLUMN, show toString with one space on each side.
                    valueObject = " " + value.toString() + " ";

            }
            theLabel.setText(valueObject.toString());
        } else {
            // Null values show zero for long, integer and turnover ids, zero at the row's
            // precision for double ids, and a single space for dates, times and other ids.
            switch (dco.getRenderingId()) {
                //non indicating items
                case LONG_NO_INDICATION:
                case VOLUME_INDICATION:
                case LONG_BG_INDICATION:
                case LONG_FG_INDICATION:
                    valueObject = decimalFormats[0].format(0L);
                    break;
                case INT_NO_INDICATION:
                case INT_FG_INDICATION:
                    valueObject = decimalFormats[0].format(0L);
                    break;
                case DOUBLE_NO_INDICATION_POSITIVE:
                    if (value != null && (Double) value >= 0) {
                        valueObject = decimalFormats[(Integer) (table.getModel().getValueAt(row, -4000))].format(value);
                    } else {
                        valueObject = "";
                    }
                    break;
                case DOUBLE_NO_INDICATION:
                case DOUBLE_BG_INDICATION:
                case DOUBLE_FG_INDICATION:
                case LAST_PRICE_INDICATION:
                    valueObject = decimalFormats[(Integer) (table.getModel().getValueAt(row, -4000))].format(0.0);
                    break;
                case TURNOVER_INDICATION:
                    valueObject = decimalFormats[0].format(0.0);
                    break;
                case DATE_LEFT_ALIGN:
                case DATE_RIGHT_ALIGN:
                case TIME_RIGHT_ALIGN:
                default:
                    valueObject = " ";
            }
            theLabel.setText(valueObject.toString());
        }

        //apply styles
        if (isSelected) {
            // Selected cells keep only the new text; alignment and colors are left as they are.
            return theLabel;
        }

        // Sets alignment per id and chooses color tags; highlightStatus records 0 for none, 1 for
        // a down update and 2 for an up update, and goes with the tag into each palette lookup.
        switch (dco.getRenderingId()) {
            //non indicating items
            case LONG_NO_INDICATION:
            case VOLUME_INDICATION:
            case INT_NO_INDICATION:
            case INT_FG_INDICATION:
            case TURNOVER_INDICATION:
                theLabel.setHorizontalAlignment(numberAlignment);
                break;

            case DOUBLE_NO_INDICATION:
            case DOUBLE_NO_INDICATION_POSITIVE:
                theLabel.setHorizontalAlignment(numberAlignment);
                break;
            case DOUBLE_BG_INDICATION:
            case LAST_PRICE_INDICATION:
                long now = System.currentTimeMillis();
                // The flag's absolute value is the time of the last change and its sign the
                // direction, negative meaning down. With col -1 or a null value recordTime stays 0
                // and fails both tests below, so no highlight.
                if (col > -1 && value != null) {
                    recordTime = ((DoubleRecord) value).getFlag();
                }

                // Example: a flag of -(now - 500) is negative and 500 ms old, under 2000, so the
                // down tags and status 1 apply; a flag of now - 2500 is too old and the cell keeps
                // its default colors.
                if (recordTime < 0 && Math.abs(now - Math.abs(recordTime)) < highlightTime) {
                    bgColorTag = WatchlistColorTag.bg_highlight_down;
                    highlightStatus = 1;
                    setGradientEnabled(false);
                    Color color = tableSettings.getColor(false, dco.getColumnId(), dco.getRenderingId(), bgColorTag, highlightStatus, isMinus, false);
                    if (color != null) {
                        theLabel.setBackground(color);
                    }
                    fgColorTag = WatchlistColorTag.fg_highlight_down;
                } else if (recordTime > 0 && Math.abs(now - recordTime) < highlightTime) {
                    highlightStatus = 2;
                    bgColorTag = WatchlistColorTag.bg_highlight_up;
                    setGradientEnabled(false);
                    Color color = tableSettings.getColor(false, dco.getColumnId(), dco.getRenderingId(), bgColorTag, highlightStatus, isMinus, false);
                    if (color != null) {
                        theLabel.setBackground(color);
                    }
                    fgColorTag = WatchlistColorTag.fg_highlight_up;
                }

                theLabel.setHorizontalAlignment(numberAlignment);
                break;
            // Same sign-and-age test as the double case, applied to LongRecord flags; the colors
            // are set by the common lookups after the switch.
            case LONG_BG_INDICATION: {
                now = System.currentTimeMillis();
                if (col > -1 && value != null) {
                    recordTime = ((LongRecord) value).getFlag();
                }
                if (recordTime < 0 && Math.abs(now - Math.abs(recordTime)) < highlightTime) {
                    highlightStatus = 1;
                    bgColorTag = WatchlistColorTag.bg_highlight_down;
                    fgColorTag = WatchlistColorTag.fg_highlight_down;
                    setGradientEnabled(false);
                } else if (recordTime > 0 && Math.abs(now - Math.abs(recordTime)) < highlightTime) {
                    highlightStatus = 2;
                    bgColorTag = WatchlistColorTag.bg_highlight_up;
                    fgColorTag = WatchlistColorTag.fg_highlight_up;
                    setGradientEnabled(false);
                }
                theLabel.setHorizontalAlignment(numberAlignment);
                break;
            }
            // Sign coloring: values below zero get the negative tags and isMinus, zero and above
            // the positive tags, so 0.0 counts as positive. A null value leaves tags and alignment
            // unchanged.
            case DOUBLE_FG_INDICATION:
            case CHANGE_RENDERER:
            case BID_PRICE_RENDERER: {
                if (value != null) {
                    if (((DoubleRecord) value).getValue() < 0.0) {
                        fgColorTag = WatchlistColorTag.fg_negative;
                        bgColorTag = WatchlistColorTag.bg_negative;
                        isMinus = true;
                    } else {
                        bgColorTag = WatchlistColorTag.bg_positive;
                        fgColorTag = WatchlistColorTag.fg_positive;
                        isMinus = false;
                    }
                    theLabel.setHorizontalAlignment(numberAlignment);
                }
                break;
            }
            case LONG_FG_INDICATION: {

                if (value != null) {
                    if (((LongRecord) value).getValue() < 0) {
                        isMinus = true;
                        fgColorTag = WatchlistColorTag.fg_negative;
                        bgColorTag = WatchlistColorTag.bg_negative;
                    } else {
                        isMinus = false;
                        fgColorTag = WatchlistColorTag.fg_positive;
                        bgColorTag = WatchlistColorTag.bg_positive;
                    }
                    theLabel.setHorizontalAlignment(numberAlignment);
                }
                break;
            }
            // Graph ids leave alignment and colors as they are.
            case GRAPH_TWO_SIDED_PROPORTIONAL:
            case GRAPH_TWO_SIDED_SEMI_PROPORTIONAL:
                break;


            case DATE_RIGHT_ALIGN:
            case TIME_RIGHT_ALIGN: {
                theLabel.setHorizontalAlignment(numberAlignment);
                break;
            }
            case DATE_LEFT_ALIGN: {
                theLabel.setHorizontalAlignment(textAlignment);
                break;
            }
            case CUSTOM_COLUMN: {
                theLabel.setHorizontalAlignment(numberAlignment);
                break;
            }
            default:
                theLabel.setHorizontalAlignment(textAlignment);
                break;
        }


        // The palette gets the tag, highlightStatus and isMinus so colors can vary per column and
        // state; a null answer keeps the current foreground.
        if (fgColorTag != null) {
            Color color = tableSettings.getColor(true, dco.getColumnId(), dco.getRenderingId(), fgColorTag, highlightStatus, isMinus, false);
            if (color != null) {
                theLabel.setForeground(color);
            }
        }


        // Volume and turnover turn blue for the highlight window after an update in either
        // direction, since the flag's sign is dropped; this overrides the palette foreground set
        // just above.
        if (dco.getRenderingId() == VOLUME_INDICATION && value != null) {
            if (Math.abs(System.currentTimeMillis() - Math.abs(((LongRecord) value).getFlag())) < highlightTime) {
                theLabel.setForeground(blueFontColor);
            }
        }

        if (dco.getRenderingId() == TURNOVER_INDICATION && value != null) {
            if (Math.abs(System.currentTimeMillis() - Math.abs(((DoubleRecord) value).getFlag())) < highlightTime) {
                theLabel.setForeground(blueFontColor);
            }
        }
        // Background from the tags, applied after the foreground; a null answer keeps the row
        // background set by the caller.
        if (bgColorTag != null) {
            Color color = tableSettings.getColor(false, dco.getColumnId(), dco.getRenderingId(), bgColorTag, highlightStatus, isMinus, false);
            if (color != null) {
                theLabel.setBackground(color);
            }
        }

        // When model column -6000 holds a value whose text reads true, ignoring case, the row is
        // dimmed: italic default font at the current size, gray text, and the line drawn by paint.
        if ((mediator.getWatchlistTable().getModel().getValueAt(row, -6000) != null)
                && (Boolean.valueOf(mediator.getWatchlistTable().getModel().getValueAt(row, -6000).toString()))) {
            Font font = Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC);
            this.setFont(font);
            this.setForeground(Color.GRAY);
            dimmed = true;
        }

        return theLabel;
    }

    private boolean gradientEnabled;
    private int gradientEndY = 0;
    private GradientPaint paint = new GradientPaint(0, 0, Color.gray,0, gradientEndY, Color.black);

    public WatchlistMediator getMediator() {
        return mediator;
    }

    /**
     * Must be called before the first render; the mediator supplies the palette, the column
     * objects, the table and its model used for every per-row lookup.
     */
    public void setMediator(WatchlistMediator mediator) {
        this.mediator = mediator;

    }

    /**
     * For dimmed cells, after normal painting, switches the graphics to 50% opacity and draws a
     * line across the vertical middle of the clip, from x 0 to 500.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (dimmed) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));  //50% transparent
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);

        } else {
            super.paint(g);
        }

    }

}
