/*
 * Renders each cell of a GroupWatchlistTable as padded text with alternating row colors and
 * price-status highlights. Each call first looks up the column's DfnColumnObject through the table
 * model. It then reads a suspension marker from model column -6000 and writes the value through
 * formatCell. Custom columns are shown as two-decimal numbers and the EXCHANGE column as the
 * exchange display code. Last, it changes the background when the Stock in model column -7000 has
 * reached today's or the 52-week low or high. One shared instance serves every cell, so
 * symbolSuspended2 is reset on each call and read afterwards by paint and by the tooltip subclass.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

import com.fenmetor.multicolumnwatchlist.ColorTag;
import com.fenmetor.multicolumnwatchlist.GroupWatchlistTable;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.settings.UserSettings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;

public class MultiColumnCellRenderer extends DfnDefaultTableRenderer {
    /**
     * Rendering ids compared with DfnColumnObject.getRenderingId(); of these, the code here only
     * tests CUSTOM_COLUMN and the graph ids, and the rest only name values.
     */
    public static final int METADATA_INT = 60;
    public static final int METADATA_STRING = 61;
    public static final int STRING_LEFT_ALIGN = 1;
    public static final int STRING_RIGHT_ALIGN = 2;
    public static final int NUMBER_TO_STRING_LEFT_ALIGN = 3;
    public static final int STRING_LEFT_ALIGN_INDICATION = 4;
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
    public static final int TREND = 50;
    public static final int LAST_TREND = 51;
    public static final int RANGE = 70;
    public static final int RANGE_TODAY = 71;
    public static final int CUSTOM_COLUMN = 78;


    public static final int highlightTime = 2000;
    /**
     * Built in the static block: index n formats with n decimal places for n from 0 to 10, with
     * one leading and two trailing spaces; slot 11 stays null, so only indices 0 to 10 can be
     * used.
     */
    private static final DfnDecimalFormat[] decimalFormats;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
    private static final SimpleDateFormat displayDateFormat = new SimpleDateFormat(" dd/MM/yyyy ");
    private static final SimpleDateFormat displayTimeFormat = new SimpleDateFormat(" HH:mm:ss ");
    /**
     * Swing horizontal alignment values, fixed per instance from the language direction when the
     * instance is constructed.
     */
    private final int textAlignLeft;
    private final int textAlignRight;
    /**
     * Localized texts padded with two spaces on each side, built once in the static block.
     */
    private static String notAvailableText;
    private static String bidOnlyText;
    private static String askOnlyText;
    /**
     * Start of the current UTC day in epoch milliseconds, computed once when the class loads.
     */
    private static long lastDayMillis;
    private static MultiColumnCellRenderer sharedInstance;
    /**
     * Suspended flag for the cell rendered last, reset and set in getTableCellRendererComponent
     * and then read by paint, isSymbolSuspended and the tooltip subclass, so it only holds for the
     * cell currently being rendered.
     */
    protected boolean symbolSuspended2;

    /**
     * Lazily creates one instance on the first call and returns that same object afterwards, so
     * every table using it shares the instance and its per-cell state.
     */
    public static MultiColumnCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MultiColumnCellRenderer();
        }
        return sharedInstance;
    }

    protected MultiColumnCellRenderer() {
        this.symbolSuspended2 = false;
        // SwingConstants RIGHT is 4 and LEFT is 2; for right-to-left languages the pair is
        // swapped, so textAlignRight is the trailing edge of the text direction.
        this.textAlignRight = (Language.isLTR() ? 4 : 2);
        this.textAlignLeft = (Language.isLTR() ? 2 : 4);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The super call sets up the default label state; the steps below only override parts of
        // it, and the component it returned is what this method returns.
        cell = (DfnDefaultTableRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        try {
            // Maps the view index to the model index so that a column the user has moved still
            // finds its own DfnColumnObject in the column array.
            final int columnId = table.convertColumnIndexToModel(column);
            final DfnColumnObject columnObject = ((GroupWatchlistTable)table).getWatchlistGroupModel().getDfnTableObject().getColumns()[columnId];
            // Reset on every call because the renderer is shared; Boolean.valueOf gives true only
            // for the text "true" in any letter case, so any other value in column -6000 leaves
            // the row unsuspended.
            this.symbolSuspended2 = false;
            if (table.getModel().getValueAt(row, -6000) != null && Boolean.valueOf(table.getModel().getValueAt(row, -6000).toString())) {
                this.symbolSuspended2 = true;
            }
            // Selected cells keep the selection colors from the super call; other rows alternate,
            // with row 0 counting as even, and getColor with a null tag falls through to
            // getDefaultColor.
            if (!isSelected) {
                final boolean isEven = row % 2 == 0;
                final Color fg = this.getColor(true, columnObject.getColumnId(), columnObject.getRenderingId(), (ColorTag)null, (Byte)(byte)0, false, isEven);
                final Color bg = this.getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), (ColorTag)null, (Byte)(byte)0, false, isEven);
                if (fg != null) {
                    this.setForeground(fg);
                }
                if (bg != null) {
                    this.setBackground(bg);
                }
            }
            if (value != null) {
                // A CUSTOM_COLUMN shows its value as a number with two decimals,
                // for example "1234.5" becomes " 1,234.50  ". Text that does not parse is logged
                // and the cell keeps the text set by the super call.
                if (columnObject != null && columnObject.getRenderingId() == CUSTOM_COLUMN) {
                    try {
                        // formatCell wraps the already formatted number in one more space on each
                        // side and right-aligns it, because the rendering id is CUSTOM_COLUMN.
                        this.formatCell(columnId, MultiColumnCellRenderer.decimalFormats[2].format(Double.parseDouble(value.toString())), columnObject, this, false, table, row);
                    }
                    catch (Exception e2) {
                        DFNLogger.error(this.getClass(), "", e2);
                    }
                }
                else {
                    this.formatCell(columnId, value, columnObject, this, false, table, row);
                }
                // Runs after formatCell, so the exchange display code replaces the padded raw
                // value; if the lookup fails, the error is logged and the padded value stays.
                if ("EXCHANGE".equals(columnObject.getColumnId()) && value != null) {
                    try {
                        this.setText(ExchangeStore.getSharedInstance().getExchange(value.toString()).getDisplayCode());
                    }
                    catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }
                }
            }
            // Also runs for selected rows, so a price-status highlight replaces even the selection
            // background.
            this.highlightPriceStatus((JLabel)this, table, row);
        }
        catch (Exception e) {
            // A failure above is logged and the partly styled cell is still returned instead of
            // the exception leaving the method.
            DFNLogger.error(MultiColumnCellRenderer.class, "[getTableCellRendererComponent()]", e);
        }
        return cell;
    }

    /**
     * Sets padded text and alignment on the given component; a null value gives a single space,
     * and the first switch has only a default branch, so every rendering id first gets " value "
     * text aligned left.
     */
    private final JLabel formatCell(final int columnId, final Object value, final DfnColumnObject columnObject, final MultiColumnCellRenderer component, final boolean isSelected, final JTable table, final int row) {
        String cellValue = " ";
        ColorTag foregroundColorTag = null;
        ColorTag backgroundColorTag = null;
        final Byte iconId = 0;
        String alteredValue = null;
        long time = 0L;
        switch (columnObject.getRenderingId()) {
            default: {
                if (value != null) {
                    alteredValue = " " + value.toString() + " ";
                }
                else {
                    alteredValue = " ";
                }
                component.setHorizontalAlignment(this.textAlignLeft);
                component.setText(alteredValue);
                break;
            }
        }
        // Both calls in getTableCellRendererComponent pass false, so the alignment step below
        // always runs.
        if (isSelected) {
            return component;
        }
        boolean reverseColor = false;
        // The two-sided proportional graphs keep the alignment from the first switch. A custom
        // column is right-aligned, and every other id is aligned left.
        switch (columnObject.getRenderingId()) {
            // The first switch always aligns left, so these graph columns end up left-aligned too.
            case GRAPH_TWO_SIDED_PROPORTIONAL:
            case GRAPH_TWO_SIDED_SEMI_PROPORTIONAL: {
                // graph columns keep the alignment already set
                break;
            }
            case CUSTOM_COLUMN: {
                component.setHorizontalAlignment(this.textAlignRight);
                break;
            }
            default: {
                component.setHorizontalAlignment(this.textAlignLeft);
                break;
            }
        }
        if (foregroundColorTag != null) {
            final Color fg = this.getColor(true, columnObject.getColumnId(), columnObject.getRenderingId(), foregroundColorTag, iconId, reverseColor, false);
            if (fg != null) {
                component.setForeground(fg);
            }
        }
        if (backgroundColorTag != null) {
            final Color bg = this.getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), backgroundColorTag, iconId, reverseColor, false);
            if (bg != null) {
                component.setBackground(bg);
            }
        }
        return component;
    }

    /**
     * A failed model lookup or cast is swallowed and leaves stock null, so nothing changes.
     * Today's status is handled before the 52-week status, so when both apply and both options are
     * highlightRows, the 52-week color stays. With a show setting off or another option chosen,
     * the earlier background is kept.
     */
    private final void highlightPriceStatus(final JLabel component, final JTable table, final int row) {
        try {
            Stock stock = null;
            try {
                stock = (Stock)table.getModel().getValueAt(row, -7000);
            }
            catch (Exception ex) {}
            if (stock != null && UserSettings.getGlobalSettings() != null) {
                if (stock.getTodaysPriceStatus() != null) {
                    switch (stock.getTodaysPriceStatus()) {
                        case TODAYS_LOW_REACHED: {
                            if (UserSettings.getGlobalSettings().isSShowMinMax() && UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
                                component.setBackground(Theme.getColor("WATCHLIST_LOW_BG"));
                                break;
                            }
                            break;
                        }
                        case TODAYS_HIGH_REACHED: {
                            if (UserSettings.getGlobalSettings().isSShowMinMax() && UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
                                component.setBackground(Theme.getColor("WATCHLIST_HIGH_BG"));
                                break;
                            }
                            break;
                        }
                    }
                }
                if (stock.getWk52PriceStatus() != null) {
                    switch (stock.getWk52PriceStatus()) {
                        case WK52_LOW_REACHED: {
                            if (UserSettings.getGlobalSettings().isShow52Wk() && UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
                                component.setBackground(Theme.getColor("WATCHLIST_WK52_LOW_BG"));
                                break;
                            }
                            break;
                        }
                        case WK52_HIGH_REACHED: {
                            if (UserSettings.getGlobalSettings().isShow52Wk() && UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
                                component.setBackground(Theme.getColor("WATCHLIST_WK52_HIGH_BG"));
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * A tag with a non-null default string is looked up directly in Theme, for the foreground as
     * well as the background, despite the parameter name; otherwise the choice goes to
     * getDefaultColor.
     */
    public Color getColor(final boolean isForeground, final String columnId, final int renderingId, final ColorTag backgroundColorTag, final Byte icon,
                          final boolean reverseColor, final boolean isEven) {
        if (backgroundColorTag != null && backgroundColorTag.getDefaultString() != null) {
            return Theme.getColor(backgroundColorTag.getDefaultString());
        }
        return this.getDefaultColor(isForeground, columnId, renderingId, icon, reverseColor, isEven);
    }

    /**
     * Foreground is always TABLE_FONT_COLOR. For the background, rows 0, 2, 4 (isEven true) get
     * the TABLE_RAW_ODD_BG_COLOR key and rows 1, 3, 5 get TABLE_ROW_EVEN_BG_COLOR.
     */
    public Color getDefaultColor(final boolean isForeground, final String columnId, final int renderingId, final Byte icon, final boolean reverseColor,
                                 final boolean isEven) {
        String colorString = null;
        String bgColorString = null;
        if (isForeground) {
            if (colorString != null) {
                return Theme.getColor(colorString);
            }
            return Theme.getColor("TABLE_FONT_COLOR");
        }
        else {
            if (bgColorString != null) {
                return Theme.getColor(bgColorString);
            }
            if (isEven) {
                return Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
            }
            return Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        }
    }

    /**
     * True for nine ids: every GRAPH_ and UNIT_GRAPH_ constant except GRAPH_SINGLE_SIDED_POSITIVE
     * (34).
     */
    public static boolean isTrackableRenderingId(final int renderingId) {
        switch (renderingId) {
            case GRAPH_TWO_SIDED_PROPORTIONAL:
            case GRAPH_SINGLE_SIDED_PROPORTIONAL:
            case GRAPH_TWO_SIDED_NON_PROPORTIONAL:
            case GRAPH_SINGLE_SIDED_NEGATIVE:
            case UNIT_GRAPH_SINGLE_SIDED_NEGATIVE:
            case UNIT_GRAPH_SINGLE_SIDED_POSITIVE:
            case UNIT_GRAPH_TWO_SIDED_NON_PROPORTIONAL:
            case GRAPH_SINGLE_SIDED_PROPORTIONAL_POSITIVE_RANGE:
            case GRAPH_TWO_SIDED_SEMI_PROPORTIONAL: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Both ids accepted here are also accepted by isTrackableRenderingId, so this set is a subset
     * of that one.
     */
    public static boolean isPositiveTrackableRenderingId(final int renderingId) {
        switch (renderingId) {
            case GRAPH_SINGLE_SIDED_PROPORTIONAL_POSITIVE_RANGE:
            case GRAPH_TWO_SIDED_SEMI_PROPORTIONAL: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Gives the state of the row most recently passed to getTableCellRendererComponent on this
     * shared instance, not of any fixed row.
     */
    public boolean isSymbolSuspended() {
        return this.symbolSuspended2;
    }

    /**
     * Suspended rows are drawn in gray italic with 0.8 alpha, then struck through at half the clip height. The line is 500 px long, so
     * wider cells are only partly crossed out.
     */
    @Override
    public void paint(final Graphics g) {
        final Graphics2D g2D = (Graphics2D)g;
        if (this.symbolSuspended2) {
            this.setFont(this.getFont().deriveFont(Font.ITALIC));
            this.setForeground(Color.GRAY);
            // The composite is set before super.paint so that the label's own painting is blended
            // at 80% opacity.
            g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
        }
        super.paint(g);
        if (this.symbolSuspended2) {
            // Drawn after super.paint so the line lies over the text; y is half the clip height,
            // so a 20 px clip gives y = 10.
            g.drawLine(0, (int)g.getClipBounds().getHeight() / 2, 500, (int)g.getClipBounds().getHeight() / 2);
        }
    }

    static {
        MultiColumnCellRenderer.lastDayMillis = 0L;
        MultiColumnCellRenderer.notAvailableText = "  " + Language.getString("NOT_AVAILABLE") + "  ";
        MultiColumnCellRenderer.askOnlyText = "  " + Language.getString("ASK_ONLY") + "  ";
        MultiColumnCellRenderer.bidOnlyText = "  " + Language.getString("BID_ONLY") + "  ";
        decimalFormats = new DfnDecimalFormat[12];
        MultiColumnCellRenderer.decimalFormats[0] = new DfnDecimalFormat(" ###,##0  ");
        MultiColumnCellRenderer.decimalFormats[1] = new DfnDecimalFormat(" ###,##0.0  ");
        MultiColumnCellRenderer.decimalFormats[2] = new DfnDecimalFormat(" ###,##0.00  ");
        MultiColumnCellRenderer.decimalFormats[3] = new DfnDecimalFormat(" ###,##0.000  ");
        MultiColumnCellRenderer.decimalFormats[4] = new DfnDecimalFormat(" ###,##0.0000  ");
        MultiColumnCellRenderer.decimalFormats[5] = new DfnDecimalFormat(" ###,##0.00000  ");
        MultiColumnCellRenderer.decimalFormats[6] = new DfnDecimalFormat(" ###,##0.000000  ");
        MultiColumnCellRenderer.decimalFormats[7] = new DfnDecimalFormat(" ###,##0.0000000  ");
        MultiColumnCellRenderer.decimalFormats[8] = new DfnDecimalFormat(" ###,##0.00000000  ");
        MultiColumnCellRenderer.decimalFormats[9] = new DfnDecimalFormat(" ###,##0.000000000  ");
        MultiColumnCellRenderer.decimalFormats[10] = new DfnDecimalFormat(" ###,##0.0000000000  ");
        // Integer division by 86400000, the milliseconds in a day, drops the time of day:
        // 129600000 (a day and a half after the epoch) becomes 86400000, the start of that UTC
        // day, replacing the 0 set at the top of this block.
        MultiColumnCellRenderer.lastDayMillis = System.currentTimeMillis() / 86400000L * 86400000L;
    }
}
