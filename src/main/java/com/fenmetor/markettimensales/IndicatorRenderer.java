/*
 * Renders a Stock cell as a row of small indicator icons with no text. Each call collects up to
 * one icon for today's low/high, one for the 52-week low/high, and one each for announcements and
 * news, depending on the stock's status and the user and workspace settings. The collected icons
 * are shown as a single icon or merged through CachedCompositeIcon. Rows whose model flags them
 * for highlight get the highlight colour unless selected. The icon list is an instance field that
 * is cleared after each pass, so one renderer instance must not be used by concurrent render
 * calls.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.ui.shared.CachedCompositeIcon;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IndicatorRenderer extends DfnDefaultTableRenderer {

	/**
	 * Scratch list filled and emptied within each render call; it is reused across calls rather
	 * than reallocated.
	 */
	private ArrayList<ImageIcon> icons = new ArrayList<ImageIcon>();
	private static ImageIcon minIcon;
	private static ImageIcon maxIcon;
	private static ImageIcon low52Icon;
	private static ImageIcon high52Icon;
	private static ImageIcon announcementIcon;
	private static ImageIcon newsIcon;
	private static ImageIcon newsOpenIcon;
	private static ImageIcon announcementOpenIcon;

	/**
	 * Holds the most recent merged icon; reset to null at the start of every render.
	 */
	private ImageIcon compositeIcon = new ImageIcon();

	protected WatchlistMediator watchlist;

    /**
     * Reset and appended to on each 52-week-high render, so it holds only the latest text.
     */
    private StringBuffer tooltip = new StringBuffer("<html> ");

	private static Color minColor;
	private static Color maxColor;
	private static Color low52Color;
	private static Color highlightBackground;
	private static Color announcementRowColor;
	private static Color newsRowColor;
	private static Color wk52HighRowColor;
	private static Color highlightForeground ;

	/**
	 * The icons and colours are static, so each new instance reloads them from the current Theme
	 * for all instances.
	 */
	public IndicatorRenderer() {
		minIcon = Theme.getImageIcon("watchlist/Min.png");
		maxIcon = Theme.getImageIcon("watchlist/Max.png");
		low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
		high52Icon = Theme.getImageIcon("watchlist/52_High.png");
		announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
		newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");
		newsOpenIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
		announcementOpenIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");
		highlightBackground = Theme.getColor("WATCHLIST_WK52_HIGH_BG");
		highlightForeground = Color.black;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table1, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		try {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table1, value, isSelected, hasFocus,
					row, col);
			// Clears the previous merged icon so a cell with zero or one icon does not keep an old
			// composite.
			compositeIcon = null;
			if (value instanceof Stock) {
				Stock stock = (Stock) value;
				if (stock.getTodaysPriceStatus() != null) {
					switch (stock.getTodaysPriceStatus()) {
					case TODAYS_LOW_REACHED:
						if (UserSettings.getGlobalSettings() != null
								&& UserSettings.getGlobalSettings().isSShowMinMax()) {
							icons.add(minIcon);
						}
						break;
					case TODAYS_HIGH_REACHED:
						if (UserSettings.getGlobalSettings() != null
								&& UserSettings.getGlobalSettings().isSShowMinMax()) {
							icons.add(maxIcon);
						}
						break;
					default:
						break;
					}
				}
				if (stock.getWk52PriceStatus() != null) {
					switch (stock.getWk52PriceStatus()) {
					case WK52_LOW_REACHED:
						if (UserSettings.getGlobalSettings() != null && UserSettings.getGlobalSettings().isShow52Wk()) {
							icons.add(low52Icon);
						}
						break;
					case WK52_HIGH_REACHED:
						// A 52-week high is marked if either the global 52-week option or this
						// watchlist's table setting enables it. The global wk52 option then
						// chooses between a highlighted row and an icon.
						if (UserSettings.getGlobalSettings() != null && (UserSettings.getGlobalSettings().isShow52Wk()
								|| watchlist.getTableSettings().isWk52HighEnabled())) {
							if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
								// In highlight mode no icon is added. Colours are set on the
								// renderer itself rather than on the returned cell.
								setIcon(null);
								setBackground(highlightBackground);
								setForeground(highlightForeground );
							} else if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
								icons.add(high52Icon);
							}

							tooltip.setLength(0);
							tooltip.append("<html> ");
							tooltip.append(Language.getString("WL_52W_HIGH_TOOLTIP")).append("<br>");
						}
						break;
					default:
						break;
					}
				}

				// Announcement and news icons appear only when new-announcement popups are on and
				// the expiry minutes are above zero. A read item shows the open variant even if
				// nothing new is available.
				if (WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn()&&((WorkspaceContext.getWorkspaceSettingsObject().getMinutesToExpire()>0)?true:false)) {
					// read items show the "open" variant, unread available items the plain one
					if(stock.isAnnRead()) {
						icons.add(announcementOpenIcon);
					} else {
						if(stock.isAnnouncementAvailable()) {
							icons.add(announcementIcon);
						}
					}
					 if (stock.isNewsRead()) {
							icons.add(newsOpenIcon);
						}else {
							if(stock.isNewsAvailable()) {
								icons.add(newsIcon);
							}
						}
				}

				// Each of the four checks above adds at most one icon, so a pass adds up to four.
				// For example, a stock at today's high with unread news yields [maxIcon, newsIcon]
				// and gets a two-icon composite. A larger count leaves the icon set by the
				// superclass.
				switch (icons.size()) {
				case 0:
					cell.setIcon(null);
					break;
				case 1:
					cell.setIcon(icons.get(0));
					break;
				case 2:
					compositeIcon = new CachedCompositeIcon(icons.get(0), icons.get(1)).getIcon();
					cell.setIcon(compositeIcon);
					break;
				case 3:
					compositeIcon = new CachedCompositeIcon(icons.get(0), icons.get(1), icons.get(2)).getIcon();
					cell.setIcon(compositeIcon);
					break;
				case 4:
					compositeIcon = new CachedCompositeIcon(icons.get(0), icons.get(1), icons.get(2), icons.get(3))
							.getIcon();
					cell.setIcon(compositeIcon);
					break;
				default:
					break;
				}
				// Emptying the list here keeps icons from one row out of the next row's render.
				icons.clear();

			}
			// A model that does not answer column -20, or that returns a non-Boolean, throws; the
			// exception is ignored and the background is left as it is.
			try{
			       // column -20 of the model carries the row highlight flag
			       Boolean highLight = (Boolean)table1.getModel().getValueAt(row, -20);
			       if(highLight !=null && highLight && !isSelected){
			    	   cell.setBackground(highLightColor);
			       }
			}catch(Exception e){
				
			}

			// Only the icon is meant to be visible, so the value text from the superclass is
			// cleared.
			cell.setText("");
			cell.setHorizontalAlignment(SwingConstants.LEADING);
			GUISettings.applyOrientation(cell); 
		} catch (Exception e) {
			DFNLogger.error(IndicatorRenderer.class, "DfnIndicator Renderer", e);
		}

		// The cell is returned even when rendering failed part way, so it may show partial state.
		return cell;
	}
}
