/*
 * Wraps the base watchlist renderer's output in a shared CellIconPanel that adds status icons and
 * an HTML tooltip for each row. The super call formats the label first, and its text, colors and
 * font are copied onto the panel. The Stock in model column -7000 then decides which icons and
 * tooltip lines appear, gated by the global user settings and the workspace announcement settings.
 * One instance, one panel and one buffer are reused for every cell, so each call resets the
 * buffer, tooltip and icons before filling them. The icons live in static fields that the
 * constructor loads and init() reloads.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

import com.fenmetor.multicolumnwatchlist.cellcomponents.CellIconPanel;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class WatchlistTooltipCellRenderer extends MultiColumnCellRenderer {
    /**
     * A singleton of its own, separate from the parent's sharedInstance, so
     * MultiColumnCellRenderer.getSharedInstance returns a different object.
     */
    private static WatchlistTooltipCellRenderer sharedInstance2;
    /**
     * Reused for every cell; while a cell is rendered it holds "<html>" followed by lines that
     * each end in "<br>".
     */
    private StringBuffer tooltipBuffer;
    /**
     * One panel shared by all cells and returned for every non-null value, so its text, colors,
     * icons and tooltip are rewritten on each call.
     */
    private CellIconPanel cellComponent;
    /**
     * Static and shared by all instances; addIcon reads the current field value on each call, so a
     * reload by init() shows up in later cells.
     */
    private static ImageIcon minIcon = null;
    private static ImageIcon maxIcon = null;
    private static ImageIcon low52Icon = null;
    private static ImageIcon high52Icon = null;
    private static ImageIcon announcementOpenIcon = null;
    private static ImageIcon announcementIcon = null;
    private static ImageIcon newsOpenIcon = null;
    private static ImageIcon newsIcon = null;
    private String todayLowTooltip;
    private String todayHighTooltip;
    private String week52HighTooltip;
    private String week52LowTooltip;
    private String suspendedTooltip;

    public static WatchlistTooltipCellRenderer getSharedInstance() {
        if (WatchlistTooltipCellRenderer.sharedInstance2 == null) {
            WatchlistTooltipCellRenderer.sharedInstance2 = new WatchlistTooltipCellRenderer();
        }
        return WatchlistTooltipCellRenderer.sharedInstance2;
    }

    /**
     * The null assignments are replaced a few lines down by localized strings, and the icon
     * loading repeats init(), so creating the singleton also loads the icons.
     */
    private WatchlistTooltipCellRenderer() {
        this.todayLowTooltip = null;
        this.todayHighTooltip = null;
        this.week52HighTooltip = null;
        this.week52LowTooltip = null;
        this.suspendedTooltip = null;
        this.cellComponent = new CellIconPanel();
        this.tooltipBuffer = new StringBuffer("<html> ");
        WatchlistTooltipCellRenderer.minIcon = Theme.getImageIcon("watchlist/Min.png");
        WatchlistTooltipCellRenderer.maxIcon = Theme.getImageIcon("watchlist/Max.png");
        WatchlistTooltipCellRenderer.low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
        WatchlistTooltipCellRenderer.high52Icon = Theme.getImageIcon("watchlist/52_High.png");
        WatchlistTooltipCellRenderer.announcementOpenIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");
        WatchlistTooltipCellRenderer.announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
        WatchlistTooltipCellRenderer.newsOpenIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
        WatchlistTooltipCellRenderer.newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");
        this.todayLowTooltip = Language.getString("WL_TODAY_LOW_TOOLTIP");
        this.todayHighTooltip = Language.getString("WL_TODAY_HIGH_TOOLTIP");
        this.week52HighTooltip = Language.getString("WL_52W_HIGH_TOOLTIP");
        this.week52LowTooltip = Language.getString("WL_52W_LOW_TOOLTIP");
        this.suspendedTooltip = Language.getString("WL_IS_SUSPENDED");
    }

    /**
     * Reloads the eight icons from Theme with the same paths the constructor uses, without
     * creating an instance.
     */
    public static void init() {
        WatchlistTooltipCellRenderer.minIcon = Theme.getImageIcon("watchlist/Min.png");
        WatchlistTooltipCellRenderer.maxIcon = Theme.getImageIcon("watchlist/Max.png");
        WatchlistTooltipCellRenderer.low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
        WatchlistTooltipCellRenderer.high52Icon = Theme.getImageIcon("watchlist/52_High.png");
        WatchlistTooltipCellRenderer.announcementOpenIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");
        WatchlistTooltipCellRenderer.announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
        WatchlistTooltipCellRenderer.newsOpenIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
        WatchlistTooltipCellRenderer.newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The super call comes first so the label already carries the formatted text, colors, font
        // and suspended flag that are copied below.
        final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The buffer starts as "<html> " (7 characters); deleting from index 6 leaves "<html>" (6
        // characters), on the first call too, so a length of 6 later means nothing was appended.
        this.tooltipBuffer.delete(6, this.tooltipBuffer.length());
        // Clears the previous cell's tooltip on the shared panel before the null check, so a stale
        // tooltip never stays on the panel.
        this.cellComponent.setToolTipText(null);
        this.cellComponent.setSymbolSuspended(super.symbolSuspended2);
        try {
            // A null value returns the plain label rather than the panel, so such cells get no
            // icons and no tooltip.
            if (value == null) {
                return component;
            }
            // Removes the icons added for an earlier cell before this cell's icons are added.
            this.cellComponent.clearIcons();
            this.cellComponent.setText(((JLabel)component).getText());
            this.cellComponent.setForeground(component.getForeground());
            this.cellComponent.setBackground(component.getBackground());
            this.cellComponent.getTextLabel().setFont(component.getFont());
            this.cellComponent.getTextLabel().setForeground(component.getForeground());
            this.cellComponent.getTextLabel().setBackground(component.getBackground());

            // A failed cast is swallowed and leaves stock null, so the panel keeps the copied text
            // with no icons or tooltip.
            if (table.getModel().getValueAt(row, -7000) != null) {
                Stock stock = null;
                try {
                    stock = (Stock)table.getModel().getValueAt(row, -7000);
                }
                catch (Exception ex) {}
                if (stock != null) {
                	if (stock.getDescription() != null && !stock.getDescription().trim().equals("")) {
                        this.tooltipBuffer.append(stock.getDescription()).append("<br>");
                    }
                    if (UserSettings.getGlobalSettings() != null) {
                        // The tooltip line is added whenever min/max display is on, but the icon
                        // only when the option is showIcon; for highlightRows the parent
                        // highlights the background instead.
                        if (stock.getTodaysPriceStatus() != null) {
                            switch (stock.getTodaysPriceStatus()) {
                                case TODAYS_LOW_REACHED: {
                                    if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                        if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.showIcon) {
                                            this.cellComponent.addIcon("min", WatchlistTooltipCellRenderer.minIcon, table);
                                        }
                                        this.tooltipBuffer.append(this.todayLowTooltip).append("<br>");
                                        break;
                                    }
                                    break;
                                }
                                case TODAYS_HIGH_REACHED: {
                                    if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                        if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.showIcon) {
                                            this.cellComponent.addIcon("max", WatchlistTooltipCellRenderer.maxIcon, table);
                                        }
                                        this.tooltipBuffer.append(this.todayHighTooltip).append("<br>");
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                        // Checked after today's status, so a 52-week icon and tooltip line are
                        // added after the min/max ones.
                        if (stock.getWk52PriceStatus() != null) {
                            switch (stock.getWk52PriceStatus()) {
                                case WK52_LOW_REACHED: {
                                    if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                        if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
                                            this.cellComponent.addIcon("52_low", WatchlistTooltipCellRenderer.low52Icon, table);
                                        }
                                        this.tooltipBuffer.append(this.week52LowTooltip).append("<br>");
                                        break;
                                    }
                                    break;
                                }
                                case WK52_HIGH_REACHED: {
                                    if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                        if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
                                            this.cellComponent.addIcon("52_high", WatchlistTooltipCellRenderer.high52Icon, table);
                                        }
                                        this.tooltipBuffer.append(this.week52HighTooltip).append("<br>");
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                        // Announcement and news icons need the new-announcement popup setting on
                        // and an expiry time above 0; a read item takes the open icon even when
                        // unread items exist, and these checks run only when global user settings
                        // exist.
                        if (WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn() && WorkspaceContext.getWorkspaceSettingsObject().getMinutesToExpire() > 0L) {
                            if (stock.isAnnRead()) {
                                this.cellComponent.addIcon("announcements", WatchlistTooltipCellRenderer.announcementOpenIcon, table);
                            }
                            else if (stock.isAnnouncementAvailable()) {
                                this.cellComponent.addIcon("announcements", WatchlistTooltipCellRenderer.announcementIcon, table);
                            }
                            if (stock.isNewsRead()) {
                                this.cellComponent.addIcon("news", WatchlistTooltipCellRenderer.newsOpenIcon, table);
                            }
                            else if (stock.isNewsAvailable()) {
                                this.cellComponent.addIcon("news", WatchlistTooltipCellRenderer.newsIcon, table);
                            }
                        }
                    }
                    // Suspension is read from the Stock here, not from the model column -6000 that
                    // drives the struck-through painting, and it is added whether or not global
                    // settings exist.
                    if (stock.isSymbolSuspended()) {
                        this.tooltipBuffer.append(this.suspendedTooltip).append("<br>");
                    }
                    // With only the description "Steel", the buffer is "<html>Steel<br>" (15
                    // characters); removing the last 4 characters drops the trailing "<br>", and
                    // appending "</html>" gives "<html>Steel</html>".
                    if (this.tooltipBuffer.length() != 6) {
                        this.tooltipBuffer.delete(this.tooltipBuffer.length() - 4, this.tooltipBuffer.length());
                        this.tooltipBuffer.append("</html>");
                        this.cellComponent.setToolTipText(this.tooltipBuffer.toString());
                    }
                }
            }
        }
        catch (Exception e2) {
            // The error is printed to standard output, and the panel is still returned with
            // whatever was set before the failure.
            System.out.println(e2);
        }
        return this.cellComponent;
    }
}
