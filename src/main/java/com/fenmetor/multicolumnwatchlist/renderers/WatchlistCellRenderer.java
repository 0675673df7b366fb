/*
 * Renders watchlist table cells in steps. First the cell's value record is formatted according to
 * its column's rendering id: grouped numbers with per-row decimal places, date or time text, or a
 * dash when data is missing. Then one column-specific text override, recent-change flash colours
 * and day/52-week high/low backgrounds are applied in that order, each able to overwrite text or
 * colours set before it. getTableCellRendererComponent drives this flow, reading per-row metadata
 * from negative model column indices and picking Theme colour keys through getColor and
 * getDefaultColor. getSharedInstance hands out one lazily created instance that is reused for
 * every cell. Per-cell state such as symbolSuspended is therefore reset on each call and read back
 * by paint.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

import com.fenmetor.multicolumnwatchlist.ColorTag;
import com.fenmetor.multicolumnwatchlist.GroupWatchlistTable;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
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
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;

public class WatchlistCellRenderer extends DfnDefaultTableRenderer {

    /**
     * Rendering ids compared with DfnColumnObject.getRenderingId() in the switches below; the
     * numeric value of each constant is what a column definition must carry to select that branch.
     */
    public static final int METADATA_INT = 60;
    public static final int METADATA_STRING = 61;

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

    /**
     * Graph rendering ids get no text or alignment treatment here beyond the default branches;
     * isTrackableRenderingId and isPositiveTrackableRenderingId classify them.
     */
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
    
    /**
     * Window in milliseconds during which a value's update timestamp counts as recent and the cell
     * is flashed; a flag 1500 ms old highlights, one 2500 ms old does not.
     */
    public static final int highlightTime = 2000;
    /**
     * Indexed by number of fraction digits: the pattern at index 2, " ###,##0.00  ", asks for
     * grouping and two fraction digits, so 1234.5 comes out as 1,234.50 framed by the pattern's
     * spaces. Slots 0 to 10 are filled in the static block.
     */
    private final static DfnDecimalFormat decimalFormats[];
    /**
     * Input patterns for raw values from the model: dates arrive as 8 digits, times as 6 digits,
     * and the combined pattern joins them with a space.
     */
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
    /**
     * Display patterns; the surrounding spaces pad the text away from the cell borders.
     */
    private static final SimpleDateFormat displayDateFormat = new SimpleDateFormat(" dd/MM/yyyy ");
    private static final SimpleDateFormat displayTimeFormat = new SimpleDateFormat(" HH:mm:ss ");
    /**
     * Both alignments are mirrored for right-to-left languages, so "default" means the reading
     * start side and "right" the reading end side.
     */
    private final int defaultAlignment;
    private final int rightAlignment;
    /**
     * Built once at class load from the language bundle and padded with two spaces on each side,
     * so a language change after loading is not reflected here.
     */
    private static String notAvailableText = "  " + Language.getString("NOT_AVAILABLE") + "  ";
    private static String askOnlyText = "  " + Language.getString("ASK_ONLY") + "  ";
    private static String bidOnlyText = "  " + Language.getString("BID_ONLY") + "  ";
    
    /**
     * Filled once in the static block rather than per call; convertTimeZone adds it to a bare
     * parsed time to place that time on this day.
     */
    private static long todayMillis = 0;

    /**
     * Created on first use by getSharedInstance and then reused for every cell of every table that
     * asks for it.
     */
    private static WatchlistCellRenderer sharedInstance;
    /**
     * Written for each cell in getTableCellRendererComponent and read later by paint; because the
     * renderer is reused across cells, it must be reset on each call or one suspended row would
     * grey out the cells rendered after it.
     */
    protected boolean symbolSuspended = false;
    
    static {
        decimalFormats = new DfnDecimalFormat[12];
        decimalFormats[0] = new DfnDecimalFormat(" ###,##0  ");
        decimalFormats[1] = new DfnDecimalFormat(" ###,##0.0  ");
        decimalFormats[2] = new DfnDecimalFormat(" ###,##0.00  ");
        decimalFormats[3] = new DfnDecimalFormat(" ###,##0.000  ");
        decimalFormats[4] = new DfnDecimalFormat(" ###,##0.0000  ");
        decimalFormats[5] = new DfnDecimalFormat(" ###,##0.00000  ");
        decimalFormats[6] = new DfnDecimalFormat(" ###,##0.000000  ");
        decimalFormats[7] = new DfnDecimalFormat(" ###,##0.0000000  ");
        decimalFormats[8] = new DfnDecimalFormat(" ###,##0.00000000  ");
        decimalFormats[9] = new DfnDecimalFormat(" ###,##0.000000000  ");
        decimalFormats[10] = new DfnDecimalFormat(" ###,##0.0000000000  ");
        
        // start of the current day (UTC) in milliseconds
        todayMillis = (System.currentTimeMillis() / 86400000L) * 86400000L;
    }
	/**
	 * Records the label's font as it was when the renderer was constructed.
	 */
	protected Font defaultFont;
    
    /**
     * Lazily creates the single instance; every caller gets the same object, so its per-cell
     * fields are shared.
     */
    public static WatchlistCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new WatchlistCellRenderer();
        }
        return sharedInstance;
    }

    /**
     * Protected so subclasses can reuse the formatting and colouring logic; the alignments are
     * fixed here from the language direction at construction time.
     */
    protected WatchlistCellRenderer() {
		defaultFont = getFont();
        rightAlignment = (Language.isLTR()) ? JLabel.RIGHT : JLabel.LEFT;
        defaultAlignment = (Language.isLTR()) ? JLabel.LEFT : JLabel.RIGHT;
    }

    /**
     * Entry point called by Swing for each visible cell. Any exception, including a table that is
     * not a GroupWatchlistTable or a value record of the wrong type for its rendering id, is
     * logged, and the cell is returned as the base renderer prepared it.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
		// The base renderer sets the default selection colours and value first; everything below
		// adjusts that component.
		cell = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
		try{
			// The DfnColumnObject array is indexed by model column, so the view index must be
			// converted; without this, dragging columns would pair values with the wrong
			// formatting rules.
			int columnDataMapperIndex = table.convertColumnIndexToModel(column);
			DfnColumnObject columnObject = ((GroupWatchlistTable) table).getWatchlistGroupModel().getDfnTableObject().getColumns()[columnDataMapperIndex];

			symbolSuspended = false;
			// model column -6000 holds the symbol suspended flag
			if(table.getModel().getValueAt(row, -6000)!= null &&
			   Boolean.valueOf(table.getModel().getValueAt(row, -6000).toString())) {
				symbolSuspended = true;
			}
	    	
			// The numeric font is reapplied on every call because a previous cell may have left
			// another font on the shared label.
			cell.setFont(SharedMethods.getNumericFont(table));
			// Zebra colours are only applied to unselected cells so the base renderer's selection
			// colours survive. Passing a null tag and flag 0 makes getColor fall through to
			// getDefaultColor's base colours.
			if (!selected) {
				// isOddRow is true for row indices 0, 2, 4..., so the first visible row takes the
				// ODD colour keys.
				boolean isOddRow = (row % 2 == 0);
				Color newFg = getColor(true, columnObject.getColumnId(), columnObject.getRenderingId(), null, (byte) 0, false, isOddRow);
				Color newBg = getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), null, (byte) 0, false, isOddRow);
				if (newFg != null) {
					setForeground(newFg);
				}
				if (newBg != null) {
					setBackground(newBg);
				}
			}
	    	
			// A null value skips formatting and every text override, leaving the base renderer's
			// text, but the price status colours below still apply.
			if (value != null) {
				// Time columns are shifted into the exchange's time zone before formatting, so
				// formatCellValue sees the converted HHmmss text.
				if(columnObject != null && columnObject.getRenderingId() == WatchlistCellRenderer.TIME_RIGHT_ALIGN) {
					formatCellValue(columnDataMapperIndex, convertTimeZone(value, table, row), columnObject, this, false, table, row);
				}else if(columnObject != null && columnObject.getRenderingId() == WatchlistCellRenderer.CUSTOM_COLUMN){
				    try {
				        formatCellValue(columnDataMapperIndex, decimalFormats[2].format(Double.parseDouble(value.toString())), columnObject, this, false, table, row);
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "", e);
                    }
				} else {
					formatCellValue(columnDataMapperIndex, value, columnObject, this, false, table, row);
				}

				// At most one override runs, chosen first by rendering id, then by field id, then
				// by column id. Each override can replace the text formatCellValue just wrote.
				if(columnObject.getRenderingId() == WatchlistCellRenderer.LAST_PRICE_INDICATION){
					applyRecentTradeHighlight(row, table, value, cell);
				} else if ("BID_OFFER_RATIO".equals(columnObject.getFieldId())) {
					// Bid/offer ratio: sentinel values are turned into ask-only, bid-only or
					// not-available labels, and other values are coloured by whether they are
					// below or above 1.
					applyBidAskForeground(this, value, selected);
				} else if (("BEST_BID".equals(columnObject.getFieldId()) )
						   || "BEST_ASK".equals(columnObject.getFieldId()) ) {
					// Best bid and best ask may carry negative codes that are replaced by
					// exchange-specific wording.
					applyBidAskText(this, table, value, row);
				} else if ("SPREAD".equals(columnObject.getColumnId()) ||
				           "PRECENTAGE_SPREAD".equals(columnObject.getColumnId())) {
					// Spread columns show bid-only, ask-only or not-available text for infinite or
					// negative values.
					applyInfinityText(this, value);
				} else if ("EXCHANGE".equals(columnObject.getColumnId())){
					try{
						if(value != null){
							// Replaces the raw exchange key with the exchange's display code; an
							// unknown key throws inside the try and only logs, leaving the
							// formatted text.
							setText(ExchangeStore.getSharedInstance().getExchange(value.toString()).getDisplayCode());
						}
					}catch(Exception e){
						DFNLogger.error(getClass(), "", e);
					}
				}else if("REFERENCE_VALUE".equals(columnObject.getFieldId())){
                    // The reference value is hidden unless the row's market status allows it.
                    applyReferenceValueText(this, value, table, row);
                }
			}

			// Runs last for every cell, so a day or 52-week high/low background overrides the
			// zebra and flash backgrounds chosen above.
			applyPriceStatusColors(this, table, row);

		}catch(Exception ex){
			DFNLogger.error(MultiColumnCellRenderer.class, "[getTableCellRendererComponent()]", ex);
		}

        return cell;
    }

    /**
     * Works in two phases. First it writes the text and alignment for the rendering id, with a
     * dash for missing or sentinel values. Then, unless selected, it picks foreground and
     * background ColorTags for flashes or signs and applies them. The cast in each branch assumes
     * the record type that matches the rendering id; a mismatch throws ClassCastException to the
     * caller.
     */
    private JLabel formatCellValue(int columnIndex, Object oValue, DfnColumnObject columnObject, WatchlistCellRenderer cellRenderer, boolean selected, JTable table, int row) {
        String sValue = " ";
        boolean isNegative = false;
        long timeDiff = 0;
        // 0 means no flash, 1 a downward update and 2 an upward one; getDefaultColor uses the same
        // codes.
        Byte highlightFlag = (byte) 0;
        ColorTag fgTag = null;
        ColorTag bgTag = null;

        // isValueApplicable rejects records holding the minimum-value sentinel, which are shown
        // like null.
        if ((oValue != null) && isValueApplicable(oValue)) {
            switch (columnObject.getRenderingId()) {
                case LONG_NO_INDICATION:
                case VOLUME_INDICATION:
                case LONG_BG_INDICATION:
                    // Long values always use the zero-decimal format.
                    sValue = decimalFormats[0].format(((LongRecord) oValue).getValue());
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case TURNOVER_INDICATION:
                    // Turnover is a double record but is shown with no fraction digits.
                    sValue = decimalFormats[0].format(((DoubleRecord) oValue).getValue());
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case LONG_FG_INDICATION:
                    sValue = decimalFormats[0].format(((LongRecord) oValue).getValue());
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case DOUBLE_NO_INDICATION:
                case DOUBLE_BG_INDICATION:
                case DOUBLE_FG_INDICATION:
                case LAST_PRICE_INDICATION:
                    // model column -4000 holds the number of decimal places
                    sValue = decimalFormats[(Integer) table.getModel().getValueAt(row, -4000)].format(((DoubleRecord) oValue).getValue());
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case DOUBLE_NO_INDICATION_POSITIVE:
                    sValue = decimalFormats[(Integer) table.getModel().getValueAt(row, -4000)].format(((DoubleRecord) oValue).getValue());
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case INT_NO_INDICATION:
                case INT_FG_INDICATION:
                    sValue = decimalFormats[0].format(((IntRecord) oValue).getValue());
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                // formatDate only reformats 8-character values; anything else is shown as
                // received. An unparsable 8-character value becomes a dash.
                case DATE_RIGHT_ALIGN:
                    try {
                        sValue = formatDate(((StringRecord) oValue).getValue());
                    } catch (ParseException ex) {
                        DFNLogger.error(getClass(), "", ex);
                        sValue = "-";
                    }
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                // formatTime turns 6-digit values such as 093015 into " 09:30:15 "; other lengths
                // pass through unchanged.
                case TIME_RIGHT_ALIGN:
                    try {
                        sValue = formatTime(((StringRecord) oValue).getValue());
                    } catch (ParseException ex) {
                        DFNLogger.error(getClass(), "", ex);
                        sValue = "-";
                    }
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case DATE_LEFT_ALIGN:
                    try {
                        sValue = formatDate(((StringRecord) oValue).getValue());
                    } catch (ParseException ex) {
                        DFNLogger.error(getClass(), "", ex);
                        sValue = "-";
                    }
                    cellRenderer.setHorizontalAlignment(defaultAlignment);
                    break;
                default:
                    // Unknown rendering ids show the value's toString padded with one space each
                    // side.
                    sValue = " " + oValue.toString() + " ";
                    cellRenderer.setHorizontalAlignment(defaultAlignment);
                    break;
            }
            cellRenderer.setText(sValue);
        } else {
            // Null or sentinel values: numeric and date/time columns show a dash. DATE_LEFT_ALIGN
            // keeps the initial single space, so its cell looks blank.
            switch (columnObject.getRenderingId()) {
                case LONG_NO_INDICATION:
                case LONG_BG_INDICATION:
                case LONG_FG_INDICATION:
                case INT_NO_INDICATION:
                case INT_FG_INDICATION:
                case DOUBLE_BG_INDICATION:
                case DOUBLE_NO_INDICATION:
                case DOUBLE_NO_INDICATION_POSITIVE:
                case DOUBLE_FG_INDICATION:
                case LAST_PRICE_INDICATION:
                case VOLUME_INDICATION:
                case TURNOVER_INDICATION:
                    sValue = "-";
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case DATE_RIGHT_ALIGN:
                case TIME_RIGHT_ALIGN:
                    sValue = "-";
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case DATE_LEFT_ALIGN:
                    cellRenderer.setHorizontalAlignment(defaultAlignment);
                    break;
                default:
                    sValue = "-";
                    cellRenderer.setHorizontalAlignment(defaultAlignment);
                    break;
            }
            cellRenderer.setText(sValue);
        }
        if (selected) {
            return cellRenderer; // no indications required
        }
        // Second phase: chooses flash or sign colour tags and fixes the final alignment,
        // overriding the alignment set in the first phase where the two differ.
        switch (columnObject.getRenderingId()) {
            case LONG_BG_INDICATION: {
                // The record's flag packs two facts: its sign gives the direction of the last
                // change and its absolute value is the update time in milliseconds.
                long now = System.currentTimeMillis();
                if ((columnIndex > -1) && (oValue != null)) {
                    timeDiff = ((LongRecord) oValue).getFlag();
                }
                // Example: flag -1000000 with now at 1001500 gives a gap of 1500 ms, below
                // highlightTime, so the cell flashes the "down" colours. The same magnitude with a
                // positive sign flashes "up".
                if ((timeDiff < 0) && (Math.abs(now - Math.abs(timeDiff)) < highlightTime)) {
                    highlightFlag = (byte) 1;
                    bgTag = ColorTag.bg_highlight_down;
                    fgTag = ColorTag.fg_highlight_down;
                    setGradientEnabled(false);
                } else if ((timeDiff > 0) && (Math.abs(now - Math.abs(timeDiff)) < highlightTime)) {
                    highlightFlag = (byte) 2;
                    bgTag = ColorTag.bg_highlight_up;
                    fgTag = ColorTag.fg_highlight_up;
                    setGradientEnabled(false);
                }
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            }
            case LONG_NO_INDICATION:
            case VOLUME_INDICATION:
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case LONG_FG_INDICATION:
                // Sign colouring for long values: a negative value sets isNegative, which
                // getDefaultColor uses when the tag has no theme key of its own.
                if (oValue != null) {
                    if (((LongRecord) oValue).getValue() < 0) {
                        isNegative = true;
                        fgTag = ColorTag.fg_negative;
                        bgTag = ColorTag.bg_negative;
                    } else {
                        fgTag = ColorTag.fg_positive;
                        bgTag = ColorTag.bg_positive;
                    }
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                }
                break;
            case INT_FG_INDICATION:
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case INT_NO_INDICATION:
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case DOUBLE_NO_INDICATION:
            case DOUBLE_NO_INDICATION_POSITIVE:
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case DOUBLE_BG_INDICATION:
            case LAST_PRICE_INDICATION: {
                // Same flag encoding as the long case. Here the background is set at once and set
                // again from bgTag after the switch.
                long now = System.currentTimeMillis();
                if ((columnIndex > -1) && (oValue != null)) {
                    timeDiff = ((DoubleRecord) oValue).getFlag();
                }
                // A zero flag matches neither branch, so the cell keeps the zebra colours chosen
                // by the caller.
                if ((timeDiff < 0) && (Math.abs(now - Math.abs(timeDiff)) < highlightTime)) {
                    bgTag = ColorTag.bg_highlight_down;
                    highlightFlag = (byte) 1;
                    setGradientEnabled(false);
                    Color newBg = getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), bgTag, (byte) 1, isNegative, false);
                    if (newBg != null) {
                        cellRenderer.setBackground(newBg);
                    }
                    fgTag = ColorTag.fg_highlight_down;
                } else if ((timeDiff > 0) && (Math.abs(now - timeDiff) < highlightTime)) {
                    highlightFlag = (byte) 2;
                    bgTag = ColorTag.bg_highlight_up;
                    setGradientEnabled(false);
                    Color newBg = getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), bgTag, (byte) 2, isNegative, false);
                    if (newBg != null) {
                        cellRenderer.setBackground(newBg);
                    }
                    fgTag = ColorTag.fg_highlight_up;
                }
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            }
            case TURNOVER_INDICATION:
                cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case STRING_LEFT_ALIGN_INDICATION:
                cellRenderer.setHorizontalAlignment(defaultAlignment);
                break;
            case DOUBLE_FG_INDICATION:
                // Double sign colouring sets only a foreground tag; the background stays as chosen
                // earlier.
                if (oValue != null) {
                    if (((DoubleRecord) oValue).getValue() < 0) {
                        fgTag = ColorTag.fg_negative;
                        isNegative = true;
                    } else {
                        fgTag = ColorTag.fg_positive;
                        isNegative = false;
                    }
                    cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
                }
                break;

            case TIME_RIGHT_ALIGN:
            case DATE_RIGHT_ALIGN:
                cellRenderer.setHorizontalAlignment(rightAlignment);
                break;
            case DATE_LEFT_ALIGN:
                cellRenderer.setHorizontalAlignment(defaultAlignment);
                break;
            // Graph columns leave the alignment set in the first phase untouched.
            case GRAPH_TWO_SIDED_PROPORTIONAL:
            case GRAPH_TWO_SIDED_SEMI_PROPORTIONAL:
                break;

            case CUSTOM_COLUMN:
                cellRenderer.setHorizontalAlignment(rightAlignment);
                break;
            case STRING_LEFT_ALIGN:
            default:
                cellRenderer.setHorizontalAlignment(defaultAlignment);
                break;
        }


        // The tag's theme key wins when present; otherwise getDefaultColor derives the colour from
        // rendering id, flag and sign.
        if (fgTag != null) {
            Color newFg = getColor(true, columnObject.getColumnId(), columnObject.getRenderingId(), fgTag, highlightFlag, isNegative, false);
            if (newFg != null) {
                cellRenderer.setForeground(newFg);
            }
        }
        // Volume and turnover turn blue for any update within the window, whatever its direction,
        // because only the flag's magnitude is compared. This runs after the tag colour, so it
        // overrides it.
        if ((columnObject.getRenderingId() == VOLUME_INDICATION)
                && oValue != null
                && Math.abs(System.currentTimeMillis() - Math.abs(((LongRecord) oValue).getFlag())) < highlightTime) {
            cellRenderer.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }

        if ((columnObject.getRenderingId() == TURNOVER_INDICATION)
                && oValue != null
                && Math.abs(System.currentTimeMillis() - Math.abs(((DoubleRecord) oValue).getFlag())) < highlightTime) {
            cellRenderer.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }


        // Background is applied after the foreground and after any early background set in the
        // flash branch.
        if (bgTag != null) {
            Color newBg = getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), bgTag, highlightFlag, isNegative, false);
            if (newBg != null) {
                cellRenderer.setBackground(newBg);
            }
        }


        return cellRenderer;
    }


    /**
     * Works only on DoubleRecord values. The row's Stock object comes from model column -7000, and
     * a failing lookup is treated as no stock.
     */
    private void applyRecentTradeHighlight(int row, JTable table, Object oValue, JLabel label) {
		// highlights the cell when the trade count was updated recently while the price itself was not
		if (oValue != null && oValue.getClass() == DoubleRecord.class) {
			DoubleRecord lastPrice = (DoubleRecord) oValue;

			long now = System.currentTimeMillis();
			// Runs only when the price itself is outside the flash window, so this never competes
			// with the price flash set in formatCellValue.
			if(Math.abs(now - Math.abs(lastPrice.getFlag())) > highlightTime){
				Stock stock = null;
				try{
					stock = (Stock) table.getModel().getValueAt(row, -7000);
				}catch(Exception ignored){

				}

				// Example: price flag 5000 ms old and trade-count timestamp 800 ms old paints the
				// selected-row colours.
				if(stock != null
				   && Math.abs(now - Math.abs(stock.getUpdateTimestamp("NO_OF_TRADES"))) < highlightTime){
					label.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
					label.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
				}
			}
		}
	}

	/**
	 * Colours are left alone for selected cells so the selection colours stay readable.
	 */
	private void applyBidAskForeground(JLabel label, Object oValue, boolean isSelected){
		if(oValue != null){
			DoubleRecord dr = ((DoubleRecord) oValue);
			// Zero is shown as ask-only text; a finite value is otherwise left as formatted.
			if(dr.getValue() == 0){
                label.setText(askOnlyText);
				if(!isSelected)
				label.setForeground(Theme.getColor("TABLE_BID_ASK_NEGATIVE_FG_COLOR"));
			}else if(Double.isInfinite(dr.getValue())){
			   // Positive infinity means bid-only. Negative infinity was shown as a dash by
			   // formatCellValue and is replaced by the not-available text.
			   if(dr.getValue() > 0) {
				   label.setText(bidOnlyText);
				   if (!isSelected)
					   label.setForeground(Theme.getColor("TABLE_BID_ASK_POSITIVE_FG_COLOR"));
			   }else{
				   label.setText(notAvailableText);
			   }
			}else if(dr.getValue() < 1 && dr.getValue() > 0){
				if(!isSelected)
				label.setForeground(Theme.getColor("TABLE_BID_ASK_NEGATIVE_FG_COLOR"));
			}else if(dr.getValue() >= 1){
				if(!isSelected)
				label.setForeground(Theme.getColor("TABLE_BID_ASK_POSITIVE_FG_COLOR"));
			}
		}
	}

	/**
	 * Only the exact values -2 and -3 are translated, using a language key built from the row's
	 * exchange code (model column -2000) plus a suffix. For exchange code X and value -2 the key
	 * is X_BID_ASK_2. Other negative values keep their formatted number.
	 */
	private void applyBidAskText(JLabel label, JTable table, Object oValue, int row){
		try{
			if(oValue != null){
				DoubleRecord dr = ((DoubleRecord) oValue);
                if (dr.getValue() < 0) {
                    String currentExchange = (String) table.getModel().getValueAt(row, -2000);
                    if (dr.getValue() == -2) {
                        label.setText("  " + Language.getString(currentExchange + "_BID_ASK_2") + "  ");
                    } else if (dr.getValue() == -3) {
                        label.setText("  " + Language.getString(currentExchange + "_BID_ASK_3") + "  ");
                    }
                }
			}
		}catch(Exception e){
			DFNLogger.error(getClass(), "", e);
		}

	}

	/**
	 * Negative infinity shows bid-only, any other negative value shows not-available, and positive
	 * infinity shows ask-only. Finite non-negative values keep their formatted text.
	 */
	private void applyInfinityText(JLabel label, Object oValue){
        try {
            if (oValue != null) {
                DoubleRecord dr = ((DoubleRecord) oValue);
                if (dr.getValue() < 0) {
                    if (Double.isInfinite(dr.getValue())) {
                        label.setText(bidOnlyText);
                    } else {
                        label.setText(notAvailableText);
                    }
                } else {
                    if (Double.isInfinite(dr.getValue())) {
                        label.setText(askOnlyText);
                    }

                }

            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

	/**
	 * Model column -3000 holds the row's market status as an Integer. Statuses 1 and 4 keep the
	 * value, any other status hides it, and a null status changes nothing.
	 */
	private void applyReferenceValueText(JLabel label, Object oValue, JTable table, int row){
		try {
			Integer marketStatus = ((Integer) table.getModel().getValueAt(row, -3000));
			if(marketStatus != null){
				switch(marketStatus){
					case 4:
					case 1:
						break;
					default:
						label.setText(notAvailableText);
				}
			}

		}catch(Exception e){
			// A failed lookup or cast is only logged, and the formatted value stays visible.
			DFNLogger.log(getClass(), "can't check market status. ref value validation failed.");
		}
	}

	private void applyExchangeMarketText(JLabel label, JTable table, int row){
		try {
			String currentExchange = (String) table.getModel().getValueAt(row, -2000);
			ExchangeDetails exchangeDetails = EntitlementManager.getInstance().getExchangeDetailsList().get(ExchangeStore.getSharedInstance().getExchange(currentExchange).getSourceId());
			if(!exchangeDetails.isDefaultMarket()){
				label.setText(notAvailableText);
			}
		}catch(Exception e){
			DFNLogger.error(getClass(), "", e);
		}
	}

	/**
	 * Background only; it applies when global settings exist, the relevant option is on and the
	 * option is set to highlightRows.
	 */
	private void applyPriceStatusColors(JLabel label,  JTable table, int row){
		try{
			Stock stock = null;
			try{
				stock = (Stock) table.getModel().getValueAt(row, -7000);
			}catch(Exception ignored){

			}

			if(stock != null && UserSettings.getGlobalSettings() != null){
				if(stock.getTodaysPriceStatus() != null){
					switch (stock.getTodaysPriceStatus()) {
						case TODAYS_LOW_REACHED:
							if (UserSettings.getGlobalSettings().isSShowMinMax()
									&& UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
								label.setBackground(Theme.getColor("WATCHLIST_LOW_BG"));
							}
							break;
						case TODAYS_HIGH_REACHED:
							if (UserSettings.getGlobalSettings().isSShowMinMax()
									&& UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
								label.setBackground(Theme.getColor("WATCHLIST_HIGH_BG"));
							}
							break;
						default:
							break;
					}
				}

				// Checked after today's status, so when both apply the 52-week background is the
				// one that remains.
				if(stock.getWk52PriceStatus() != null){
					switch (stock.getWk52PriceStatus()) {
						case WK52_LOW_REACHED:
							if (UserSettings.getGlobalSettings().isShow52Wk()
									&& UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
								label.setBackground(Theme.getColor("WATCHLIST_WK52_LOW_BG"));
							}
							break;
						case WK52_HIGH_REACHED:
							if (UserSettings.getGlobalSettings().isShow52Wk()
									&& UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
								label.setBackground(Theme.getColor("WATCHLIST_WK52_HIGH_BG"));
							}
							break;
						default:
							break;
					}
				}
			}

		}catch(Exception e){
			DFNLogger.error(getClass(), "", e );
		}

	}

    /**
     * Sentinel minimum values mark "no data": negative infinity for doubles, Long.MIN_VALUE and
     * Integer.MIN_VALUE for the integer records. Any other object, including NaN doubles and
     * strings, counts as applicable.
     */
    public boolean isValueApplicable(Object oValue) {
        boolean valid = true;
        if (oValue instanceof DoubleRecord) {
            if (((DoubleRecord) oValue).getValue() == Double.NEGATIVE_INFINITY) {
                valid = false;
            }
        } else if (oValue instanceof LongRecord) {
            if (((LongRecord) oValue).getValue() == Long.MIN_VALUE) {
                valid = false;
            }
        } else if (oValue instanceof IntRecord) {
            if (((IntRecord) oValue).getValue() == Integer.MIN_VALUE) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Only 8-character values are parsed as yyyyMMdd and redisplayed as dd/MM/yyyy; a parse
     * failure propagates to the caller, which shows a dash.
     */
    private String formatDate(Object oValue) throws ParseException {
        String sValue = oValue.toString();
        if (sValue.length() == 8) {
            Date date = compactDateFormat.parse(sValue);
            if (date != null) {
                sValue = displayDateFormat.format(date);
            }
        }
        return sValue;
    }

    /**
     * Same approach as formatDate for 6-character HHmmss values.
     */
    private String formatTime(Object oValue) throws ParseException {
        String sValue = oValue.toString();
        if (sValue.length() == 6) {
            Date date = timeFormat.parse(sValue);
            if (date != null) {
                sValue = displayTimeFormat.format(date);
            }
        }
        return sValue;
    }

    /**
     * Converts a 6-character HHmmss value to the exchange's time zone and returns it in the same
     * HHmmss form; other lengths are returned unchanged. Errors are logged, and the unconverted
     * text is kept.
     */
    private Object convertTimeZone(Object oValue, JTable table, int row) {
        String sValue = oValue.toString();
        try {
            if (sValue.length() == 6) {
                Date date = null;

                // The row and model are unwrapped to the underlying model, because sorting or
                // filtering wrappers may not serve the negative metadata columns or may order rows
                // differently.
                int dataRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
                String exchangeCode = (String) TableModelWrapperUtils.getActualTableModel(table.getModel()).getValueAt(dataRow, -2000);
                Object oDate = TableModelWrapperUtils.getActualTableModel(table.getModel()).getValueAt(dataRow, -5000);
                // With a usable trade date from column -5000, the date and time are parsed
                // together. Otherwise the bare time is parsed, giving a time on the epoch day, and
                // todayMillis is added to move it onto the current day so the zone conversion uses
                // today's offset.
                if ((oDate != null) && (oDate.toString().length() == 6)) {
                    date = dateTimeFormat.parse(oDate.toString() + " " + sValue);
                } else {
                    date = timeFormat.parse(sValue);
                    date.setTime(todayMillis + date.getTime());
                }

                if (date != null) {
                    // The converted instant is formatted back to HHmmss so formatTime can later
                    // apply its display pattern.
                    date = TimeZoneContext.getTimeZoneConvertedDate(date, exchangeCode);
                    sValue = timeFormat.format(date);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }

        // A StringRecord is updated in place and returned, because the TIME_RIGHT_ALIGN branch of
        // formatCellValue casts to StringRecord; other values are returned as the converted
        // String.
        if (oValue.getClass() == StringRecord.class) {
            ((StringRecord) oValue).setValue(sValue);
            return oValue;
        }
        return sValue;
    }

    /**
     * The int parameter receives a rendering id from every shown caller, and the String id is the
     * column id.
     */
    public Color getColor(boolean foreground, String id, int columnId, ColorTag colorTag, Byte flag, boolean negative, boolean isOddRow) {
        // A tag carrying its own theme key overrides all rendering-id logic; otherwise the colour
        // is derived in getDefaultColor.
        if ((colorTag != null) && (colorTag.getDefaultString() != null)) {
            return Theme.getColor(colorTag.getDefaultString());
        }
        return getDefaultColor(foreground, id, columnId, flag, negative, isOddRow);
    }

    /**
     * Chooses a theme key pair by rendering id, flag and sign, then returns either the foreground
     * or the background. Missing foreground keys fall back to TABLE_FONT_COLOR, and missing
     * background keys fall back to the odd or even row colour.
     */
    public Color getDefaultColor(boolean foreground, String id, int columnId, Byte flag, boolean negative, boolean isOddRow) {
        String colorString = null;
        String colorStringBg = null;

        switch (columnId) {
            case DOUBLE_BG_INDICATION:
            case LAST_PRICE_INDICATION:
                // In this case flag is unboxed without a null check, so callers pass a non-null
                // Byte such as (byte) 0.
                if (1 == flag.byteValue()) {
                    colorStringBg = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE";
                    colorString = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE";
                } else if (2 == flag.byteValue()) {
                    colorStringBg = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE";
                    colorString = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE";
                } else {
                    // Without a flash, bid, ask and last-price columns get their own tinted
                    // colours. Example: column BEST_ASK on an odd row gives TABLE_ASK_FG_COLOR on
                    // TABLE_ASK_BG_ODD_COLOR.
                    if("BEST_ASK".equals(id) ||"BEST_ASK_QTY".equals(id)){
                        colorString = "TABLE_ASK_FG_COLOR";
                        if(isOddRow) {
                            colorStringBg = "TABLE_ASK_BG_ODD_COLOR";
                        }else{
                            colorStringBg = "TABLE_ASK_BG_EVEN_COLOR";
                        }
                    }else if("BEST_BID".equals(id) || "BEST_BID_QTY".equals(id) || "BID_ASK".equals(id)){
                        colorString = "TABLE_BID_FG_COLOR";
                        if(isOddRow) {
                            colorStringBg = "TABLE_BID_BG_ODD_COLOR";
                        }else{
                            colorStringBg = "TABLE_BID_BG_EVEN_COLOR";
                        }
                    }else if("LAST_TRADED_PRICE".equals(id) || "LAST_QTY".equals(id)){
                        colorString = "TABLE_LAST_PRICE_FG_COLOR";
                        if(isOddRow) {
                            colorStringBg = "TABLE_LAST_BG_ODD_COLOR";
                        }else{
                            colorStringBg = "TABLE_LAST_BG_EVEN_COLOR";
                        }
                    }else{
                        // Any other column keeps the default row background and uses the highlight
                        // font colour.
                        colorString = "HIGHLIGHT_FONT_COLOR";
                    }
                }
                break;
            case LONG_BG_INDICATION:
                // Unlike the double case, this case tolerates a null flag and treats it as no
                // flash.
                if (flag != null && 1 == flag.byteValue()) {
                    colorStringBg = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE";
                    colorString = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE";
                } else if (flag != null && 2 == flag.byteValue()) {
                    colorStringBg = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE";
                    colorString = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE";
                } else {
                    colorString = "HIGHLIGHT_FONT_COLOR";
                }
                break;
            // Sign-only cases set no background key, so the background falls back to the zebra
            // colour.
            case DOUBLE_FG_INDICATION:
                if (negative) {
                    colorString = "CHANGE_DOWN_FG_COLOR";
                } else {
                    colorString = "CHANGE_UP_FG_COLOR";
                }
                break;
            case LONG_FG_INDICATION:
                if (negative) {
                    colorString = "CHANGE_DOWN_FG_COLOR";
                } else {
                    colorString = "CHANGE_UP_FG_COLOR";
                }
                break;
            case DOUBLE_NO_INDICATION:
            case INT_FG_INDICATION:
            case DOUBLE_NO_INDICATION_POSITIVE:
            default:

                break;
        }

        if (foreground) {
            if (colorString != null) {
                return Theme.getColor(colorString);
            } else {
                return Theme.getColor("TABLE_FONT_COLOR");

            }
        }else {
            if(colorStringBg != null) {
                return Theme.getColor(colorStringBg);
            } else if(isOddRow){
                return Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
            }else{
                return Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
            }
        }
    }

    /**
     * True for nine graph rendering ids. GRAPH_SINGLE_SIDED_POSITIVE is not in the list, so it
     * returns false.
     */
    public static boolean isTrackableRenderingId(int renderingId) {
        switch (renderingId) {
            case GRAPH_TWO_SIDED_PROPORTIONAL:
            case GRAPH_TWO_SIDED_NON_PROPORTIONAL:
            case GRAPH_SINGLE_SIDED_PROPORTIONAL:
            case GRAPH_SINGLE_SIDED_NEGATIVE:
            case UNIT_GRAPH_SINGLE_SIDED_NEGATIVE:
            case UNIT_GRAPH_SINGLE_SIDED_POSITIVE:
            case UNIT_GRAPH_TWO_SIDED_NON_PROPORTIONAL:
            case GRAPH_TWO_SIDED_SEMI_PROPORTIONAL:
            case GRAPH_SINGLE_SIDED_PROPORTIONAL_POSITIVE_RANGE: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Subset of the trackable ids: only the positive-range and semi-proportional graph ids return
     * true.
     */
    public static boolean isPositiveTrackableRenderingId(int renderingId) {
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
	 * Reflects the last cell rendered, since the flag is overwritten on each render call.
	 */
	public boolean isSymbolSuspended() {
		return symbolSuspended;
	}

	/**
	 * Suspended symbols are drawn in grey italics at 80% opacity and struck through. The font and
	 * foreground are changed before super.paint so the label text uses them.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g1 = (Graphics2D)g;
		if(symbolSuspended) {
			this.setFont(this.getFont().deriveFont(Font.ITALIC));
			this.setForeground(Color.GRAY);
			g1.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.8f));
		}
		super.paint(g);
		if(symbolSuspended) {
			// The strike line runs from x = 0 to 500 at half the clip height, so a 20-pixel-high
			// cell gets it at y = 10.
			g.drawLine(0,(int)g.getClipBounds().getHeight()/2,500,(int)g.getClipBounds().getHeight()/2);
		}
	}
}
