/*
 * Renders a watchlist cell from a trend string of U, D and N characters. Depending on the mode, it
 * shows one arrow icon for the latest tick or up to five coloured bars for the most recent ticks.
 * getTableCellRendererComponent runs first for each cell. It resets per-cell state, picks the
 * background from table settings and row status, and stores the value as the trend. paintComponent
 * then draws from that state. Icons and colours are static, shared by every instance, and reloaded
 * from Theme by the constructor and by init().
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class TrendCellRenderer extends BaseWatchlistRenderer{

	private String trend;
	private Border border = BorderFactory.createEmptyBorder();
	private static ImageIcon upIcon;
	private static ImageIcon equalIcon;
	private static ImageIcon downIcon;
	private static Color upColor;
	private static Color neutralColor;
	private static Color downColor;
	private static Color oddRowColor;
	private static Color evenRowColor;
	/**
	 * Fixed at construction; chooses the painting branch in paintComponent.
	 */
	private final TrendDisplayMode mode;
	private boolean highlighted;
	private int tickWidth;
	private Object savedRenderingHint;
	private StringBuilder trendBuffer;
	private String reversedTrend;
	public static final int filter = AlphaComposite.SRC_OVER;

	public TrendCellRenderer(TrendDisplayMode mode){
		super();
		this.mode = mode;
		upIcon = Theme.getImageIcon("common/up.gif");
		equalIcon = Theme.getImageIcon("common/equal.gif");
		downIcon = Theme.getImageIcon("common/down.gif");

		upColor = Theme.getColor("WATCHLIST_TREND_UP_TOP");
		downColor = Theme.getColor("WATCHLIST_TREND_DOWN_TOP");
		neutralColor = Theme.getColor("WATCHLIST_TREND_NEUTRAL_TOP");

		oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
	}

	public static void init(){
		upIcon = Theme.getImageIcon("common/up.gif");
		equalIcon = Theme.getImageIcon("common/equal.gif");
		downIcon = Theme.getImageIcon("common/down.gif");

		upColor = Theme.getColor("WATCHLIST_TREND_UP_TOP");
		downColor = Theme.getColor("WATCHLIST_TREND_DOWN_TOP");
		neutralColor = Theme.getColor("WATCHLIST_TREND_NEUTRAL_TOP");

		oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
	}

	public String getTrend() {
		return trend;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	protected void paintComponent(Graphics g) {

		if(mode == TrendDisplayMode.LAST_FIVE_TICKS) {
		    super.paintComponent(g);

			// Tick width is a fifth of (width minus 12), held between 1 and 5. Width 42 gives
			// min(5, 6) = 5 and width 20 gives 1.
			tickWidth = Math.min(5, Math.max((getWidth() - 12) / 5, 1));

			if(trend != null) {
                // The previous antialiasing hint is saved and restored after the bars, so later
                // painting on this Graphics keeps it.
                savedRenderingHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                ((Graphics2D) g).setPaint(upColor);
                // newest tick is drawn at the right edge
                trendBuffer = new StringBuilder(trend);
                // Reversing puts the last trend character at index 0, so only the final five
                // characters are drawn.
                trendBuffer.reverse();
                reversedTrend = trendBuffer.toString();
                // Slot z starts (z + 1) * (tickWidth + 2) + 1 pixels from the right edge. With
                // width 42 and tickWidth 5, slot 0 starts at x 34 and slot 1 at x 27. One pass per
                // colour sets the paint once, and characters other than U, D and N leave their
                // slot empty.
                for (int z = 0; z < 5 && z < reversedTrend.length(); z++)
                    if (reversedTrend.charAt(z) == 'U')
                        g.fillRoundRect(getWidth() - (tickWidth * (z + 1) + 2 * (z + 1)) - 1, 1, tickWidth, getHeight() - 2, 2, 2);
                ((Graphics2D) g).setPaint(downColor);
                for (int z = 0; z < 5 && z < reversedTrend.length(); z++)
                    if (reversedTrend.charAt(z) == 'D')
                        g.fillRoundRect(getWidth() - (tickWidth * (z + 1) + 2 * (z + 1)) - 1, 1, tickWidth, getHeight() - 2, 2, 2);
                ((Graphics2D) g).setPaint(neutralColor);
                for (int z = 0; z < 5 && z < reversedTrend.length(); z++)
                    if (reversedTrend.charAt(z) == 'N')
                        g.fillRoundRect(getWidth() - (tickWidth * (z + 1) + 2 * (z + 1)) - 1, 1, tickWidth, getHeight() - 2, 2, 2);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedRenderingHint);
            }
		} else if(mode == TrendDisplayMode.LAST_TICK) {
			// The icon is set before the parent paints because the parent label draws it. Matching
			// ignores case, and any other value clears the icon.
			if(getTrend() != null) {
				if ("U".equalsIgnoreCase(trend)) {
					setIcon(upIcon);
				} else if ("N".equalsIgnoreCase(trend)) {
					setIcon(equalIcon);
				} else if ("D".equalsIgnoreCase(trend)) {
					setIcon(downIcon);
				} else {
					setIcon(null);
				}
			} else {
				setIcon(null);
			}
			super.paintComponent(g);
		}

        // Set from the row's flag in getTableCellRendererComponent; draws a half-transparent
        // strike line in either mode.
        if (highlighted) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(filter, 0.5f));
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2
                    , 500
                    , (int) g.getClipBounds().getHeight() / 2);
        }
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);

		// When the parent returns something other than a DefaultTableCellRenderer, its component
		// is fetched again and returned without trend styling.
		if ((component instanceof DefaultTableCellRenderer) == false) {
			return super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
		}
		// Border and highlight are reset on every call because one renderer instance paints many
		// cells.
		setBorder(border);
		highlighted = false;

		// Row 0 is even and gets the bg_odd tag; row 1 gets bg_even.
		boolean isEven = (row % 2 == 0);
		WatchlistColorTag bg_odd = null;
		if (isEven){
			bg_odd = WatchlistColorTag.bg_odd;
		} else {
			bg_odd = WatchlistColorTag.bg_even;
		}

		// Column settings are looked up by model index, so they follow a column the user moved in
		// the view.
		int modelIndex = table.convertColumnIndexToModel(column);
		DfnColumnObject col = mediator.getWatchlistModel().getDfnColumnObject(modelIndex);

		Color c = mediator.getTableSettings().getColor(false, col.getColumnId(), col.getRenderingId(), bg_odd, (byte) 0, false, isEven);

		// Without a configured colour, the static row colours are used.
		if (c != null) {
			setBackground(c);
		} else {
			if (isEven) {
				setBackground(oddRowColor);
			} else {
				setBackground(evenRowColor);
			}
		}
		// Text is cleared because the cell shows only icons or bars. A null value becomes an empty
		// trend, which draws no bars and no icon.
		setText("");

		if (value != null) {
			setTrend(value.toString());
		} else {
			setTrend("");
		}

		if(mode == TrendDisplayMode.LAST_TICK) {
				setHorizontalAlignment(SwingConstants.CENTER);
		}
        try {
            // When the model value at column -6000 reads as true, the font turns italic and the
            // strike line is enabled; lookup failures are logged.
            if ( mediator.getWatchlistTable().getModel().getValueAt(row, -6000)!=null&&
                    Boolean.valueOf(mediator.getWatchlistTable().getModel().getValueAt(row, -6000).toString())) {
                this.setFont(Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC));
                highlighted = true;
            }
        } catch (Exception e1){
            DFNLogger.error(TrendCellRenderer.class,"", e1);
        }
        // set the MinMax background color for the entire row
        if ( mediator.getWatchlistTable().getModel().getValueAt(row, -7000)!=null){
            // Later checks override earlier ones in the order today's low, today's high, 52-week
            // low, 52-week high, each only when its global display setting is on.
            WatchlistRowSetting setting = (WatchlistRowSetting) mediator.getWatchlistTable().getModel().getValueAt(row, -7000);
            if ( UserSettings.getGlobalSettings().isSShowMinMax()){
                if (setting.isToday_low_reached()){
                    this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.TODAYS_LOW_REACHED, false));
                }
                if (setting.isToday_high_reached()){
                    this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.TODAYS_HIGH_REACHED, false));
                }
            }
            if ( UserSettings.getGlobalSettings().isShow52Wk()){
                if (setting.isLow_reached_52WK()){
                    this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.WK52_LOW_REACHED, false));
                }
                if (setting.isHigh_reached_52WK()){
                    this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.WK52_HIGH_REACHED, false));
                }
            }
        }
        // Selection is applied last, so it overrides every other background.
        if (selected) {
            setBackground(mediator.getTableSettings().getSelectionBackground());
        }
		return this;
	}
	/**
	 * Returns the stored trend, which is null until the first render sets it.
	 */
	public String toString(){
		return getTrend();
	}
}
