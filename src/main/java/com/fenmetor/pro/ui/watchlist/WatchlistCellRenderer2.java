/*
 * Renders the watchlist-identifier column of a watchlist table as one label that combines row
 * striping, configured colours, today and 52-week high/low markers, announcement, news and alert
 * icons, a dimmed style and an HTML tooltip built from the row's stock; every other column goes to
 * the inherited renderer. Theme colours and icons sit in static fields filled by the constructor
 * or init(), so all instances share them. Per-cell state (stock, icon list, tooltip buffer, colour
 * roles) lives in instance fields that are reset at the start of each call and reused from call to
 * call.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.settings.MarketDataSettingsPanel;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.ui.shared.CachedCompositeIcon;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class WatchlistCellRenderer2 extends BaseWatchlistRenderer {

    /**
     * Static, so every renderer instance shares these colours, and each new renderer or init()
     * call overwrites them for all of them.
     */
    private static Color selectedFontColor2;
    private static Color selectedRowColor2;
    private static Color oddRowColor;
    private static Color evenRowColor;
    private static Color defaultColor;
    private static Color bidAskNegativeColor2;
    private static Color bidAskPositiveColor2;
    /**
     * Taken from getHeight() when a renderer is constructed; init() leaves it unchanged.
     */
    private static int rowHeight = 0;

    /**
     * Indicator icons loaded from the theme; they are added to iconList per stock and merged into
     * one label icon when more than one applies.
     */
    private static ImageIcon minIcon;
    private static ImageIcon maxIcon;
    private static ImageIcon low52Icon;
    private static ImageIcon high52Icon;
    private static ImageIcon announcementIcon;
    private static ImageIcon newsIcon;
    private static ImageIcon alertNoneIcon;
    private static ImageIcon alertPendingIcon;
    private static ImageIcon alertTriggeredIcon;
    private static ImageIcon newsOpenIcon;
    private static ImageIcon announcementOpenIcon;
    private Border emptyBorder3 = BorderFactory.createEmptyBorder();
    /**
     * Icons collected for the current stock in a fixed order: today min/max, 52-week low/high,
     * announcement, news, pending alert, triggered alert; the list is emptied after each stock and
     * in the exception path so icons never carry into the next cell.
     */
    private ArrayList<ImageIcon> iconList = new ArrayList<>();
    private Stock stock;
    private String text;
    /**
     * Set to null at the start of each identifier-cell call and replaced with a composite only
     * when two to five icons are collected; a single icon is set directly without touching this
     * field.
     */
    private ImageIcon labelIcon = new ImageIcon();
    /**
     * Cut back to "<html>" (six characters) on every call, so a length of 6 later means no tooltip
     * line was appended.
     */
    private StringBuffer tooltipBuffer = new StringBuffer("<html> ");
    boolean selected;
    JPanel pluginPanel2;
    boolean oddRow;
    Color foreground;
    Color background;
    int modelColumn;
    DfnColumnObject column;
    /**
     * Chosen from row parity before the base colours are looked up in the table settings.
     */
    WatchlistColorTag foregroundRole = null;
    WatchlistColorTag backgroundRole = null;

    /**
     * Highlight colours for rows at today's or the 52-week low/high; every foreground is fixed to
     * black rather than read from the theme.
     */
    private static Color lowBackground2;
    private static Color highBackground2;
    private static Color wk52LowBackground2;
    private static Color wk52HighBackground2;
    private static Color lowForeground2;
    private static Color highForeground2;
    private static Color wk52LowForeground2;
    private static Color wk52HighForeground2;
    private static WatchlistCellRenderer2 instance;

    public static final int filter = 3;

    /**
     * Loads the shared theme colours and icons, records the current height, then builds
     * UserSettings from the market-data settings panel.
     */
    public WatchlistCellRenderer2() {
        selectedFontColor2 = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor2 = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        oddRowColor = Theme.getColor("TABLE_ROW_ODD_BG_COLOR");
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        bidAskNegativeColor2 = Theme.getColor("TABLE_BID_ASK_NEGATIVE_FG_COLOR");
        bidAskPositiveColor2 = Theme.getColor("TABLE_BID_ASK_POSITIVE_FG_COLOR");
        rowHeight = getHeight();

        minIcon = Theme.getImageIcon("watchlist/Min.png");
        maxIcon = Theme.getImageIcon("watchlist/Max.png");
        low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
        high52Icon = Theme.getImageIcon("watchlist/52_High.png");
        alertNoneIcon = Theme.getImageIcon("watchlist/alert_none.png");
        alertPendingIcon = Theme.getImageIcon("watchlist/alert_normal.png");
        alertTriggeredIcon = Theme.getImageIcon("watchlist/alert_triggerd.png");
        announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
        newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");
        newsOpenIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
        announcementOpenIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");

        lowBackground2 = Theme.getColor("WATCHLIST_LOW_BG");
        lowForeground2 = Color.black;
        highBackground2 = Theme.getColor("WATCHLIST_HIGH_BG");
        highForeground2 = Color.black;
        wk52LowBackground2 = Theme.getColor("WATCHLIST_WK52_LOW_BG");
        wk52LowForeground2 = Color.black;
        wk52HighBackground2 = Theme.getColor("WATCHLIST_WK52_HIGH_BG");
        wk52HighForeground2 = Color.black;

        // A failure here is only logged, so the renderer is still constructed and can render
        // without those settings.
        try {
            new UserSettings(MarketDataSettingsPanel.getSharedInstance().getSettings());
        } catch (Exception ex) {
            DFNLogger.error(WatchlistCellRenderer2.class, "[Check] if Loading instantiate MarketDataSettings is needed : This will avoid continue rendering task", ex);
        }
    }

    /**
     * Reloads the same shared theme colours and icons without constructing a renderer; unlike the
     * constructor it does not touch rowHeight or UserSettings.
     */
    public static void init() {
        selectedFontColor2 = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor2 = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        oddRowColor = Theme.getColor("TABLE_ROW_ODD_BG_COLOR");
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        bidAskNegativeColor2 = Theme.getColor("TABLE_BID_ASK_NEGATIVE_FG_COLOR");
        bidAskPositiveColor2 = Theme.getColor("TABLE_BID_ASK_POSITIVE_FG_COLOR");

        minIcon = Theme.getImageIcon("watchlist/Min.png");
        maxIcon = Theme.getImageIcon("watchlist/Max.png");
        low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
        high52Icon = Theme.getImageIcon("watchlist/52_High.png");
        alertNoneIcon = Theme.getImageIcon("watchlist/alert_none.png");
        alertPendingIcon = Theme.getImageIcon("watchlist/alert_normal.png");
        alertTriggeredIcon = Theme.getImageIcon("watchlist/alert_triggerd.png");
        announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
        newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");
        newsOpenIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
        announcementOpenIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");

        lowBackground2 = Theme.getColor("WATCHLIST_LOW_BG");
        lowForeground2 = Color.black;
        highBackground2 = Theme.getColor("WATCHLIST_HIGH_BG");
        highForeground2 = Color.black;
        wk52LowBackground2 = Theme.getColor("WATCHLIST_WK52_LOW_BG");
        wk52LowForeground2 = Color.black;
        wk52HighBackground2 = Theme.getColor("WATCHLIST_WK52_HIGH_BG");
        wk52HighForeground2 = Color.black;
    }

    /**
     * Only the column whose index matches the workspace's watchlist column ID is custom-painted;
     * the rest is reset and delegated. For that column the order is: reset per-call state, take
     * base colours from table settings, apply price-status highlights, dimming, icons and tooltip
     * for the row's stock, then apply selection colours, and finally the value's text, so later
     * steps override earlier ones.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        //for watchlist only render the rest by default jtable renderer
        if (table.getColumnModel().getColumnIndex(WorkspaceContext.getWorkspaceSettingsObject().getWlColumnID()) == column) {
            // Cleared first so a row dimmed in an earlier call does not stay dimmed; it is set
            // again only by the flag check further down.
            super.dimmed = false;
            // One row of five cells with 5-pixel horizontal and vertical gaps.
            setLayout(new GridLayout(1, 5, 5, 5));
            stock = null;
            labelIcon = null;
            // Keeps the first six characters, "<html>", dropping the trailing space of the initial
            // value and every line left from the previous cell.
            tooltipBuffer.delete(6, tooltipBuffer.length());
            setToolTipText(null);
            try {
                refreshTableSettings();
                setText("");
                setIcon(null);
                setHorizontalTextPosition(SwingConstants.LEADING);
                setFont(table.getFont());
                WatchlistRow watchlistRow = null;
                // An exact class match, unlike the instanceof test below: a subclass such as
                // WatchlistLeafRow leaves watchlistRow null and skips the panel and group-header
                // branches, but still gets the symbol-search check.
                if (value != null && value.getClass() == WatchlistRow.class) {
                    watchlistRow = (WatchlistRow) value;
                }
                // Stays true only when the value is not a WatchlistRow at all; any WatchlistRow
                // value resets it to false.
                this.selected = true;
                if (value instanceof WatchlistRow) {
                    if (((WatchlistRow) value).isSymbolSearchRow()) {
                        this.selected = false;
                        setText("");
                    }
                }
                setBorder(emptyBorder3);
                if (watchlistRow != null) {
                    this.selected = false;
                    // Plugin rows in column 0 return the row's own panel instead of this label,
                    // skipping every indicator step below.
                    if (watchlistRow.isPanel() && column == 0) {
                        pluginPanel2 = watchlistRow.getPluginPanel();
                        if (pluginPanel2 == null) {
                            pluginPanel2 = super.pluginFallbackPanel;
                        }
                        // Row 0 counts as odd here, so the first visible row takes the odd
                        // background read from the SYMBOL column's settings.
                        oddRow = (row % 2) == 0;
                        Color color = tableSettings.getColor(false, "SYMBOL",
                                1, oddRow ? WatchlistColorTag.bg_odd : WatchlistColorTag.bg_even,
                                (byte) 0, false, oddRow);
                        pluginPanel2.setBackground(color);
                        // The editor panel gets the same colour so the row looks the same while
                        // being edited.
                        watchlistRow.getEditorPluginPanel().setBackground(color);
                        watchlistRow.getQuickViewPane().updateUI();
                        return pluginPanel2;
                    } else if (watchlistRow.isGroupHeader() && column == 0) {
                        setText(watchlistRow.getName());
                    }
                }
                // Example: row 4 gives 4 % 2 == 0, so oddRow is true and the fg_odd and bg_odd
                // roles are chosen below.
                oddRow = (row % 2) == 0;
                // Column settings are keyed by model index, so a column the user has dragged to
                // another position still finds its own colours.
                this.modelColumn = table.convertColumnIndexToModel(column);
                this.column = super.mediator.getWatchlistModel().getDfnColumnObject(this.modelColumn);

                if (oddRow) {
                    this.foregroundRole = WatchlistColorTag.fg_odd;
                    this.backgroundRole = WatchlistColorTag.bg_odd;
                } else {
                    this.foregroundRole = WatchlistColorTag.fg_even;
                    this.backgroundRole = WatchlistColorTag.bg_even;
                }
                // gets the base colours
                this.foreground = tableSettings.getColor(true, this.column.getColumnId(), this.column.getRenderingId(), this.foregroundRole, (byte) 0, false, oddRow);
                this.background = tableSettings.getColor(false, this.column.getColumnId(), this.column.getRenderingId(), this.backgroundRole, (byte) 0, false, oddRow);

                if (foreground != null) {
                    setForeground(foreground);
                }
                // With no configured background the theme's stripe colours are used instead.
                if (background != null) {
                    setBackground(background);
                } else {
                    if (oddRow) {
                        setBackground(oddRowColor);
                    } else {
                        setBackground(evenRowColor);
                    }

                    if (column == 0)//re set the group bars name.
                    {
                        setText(" ");
                    }
                }
                // tooltip, price status, news and alert indicators of the row's stock
                stock = ((WatchlistRow) super.mediator.getWatchlistTable().getRowAt(row)).getStock();
                // The stock comes from the mediator's table row at this index, not from the value
                // passed in.
                if (stock != null) {

                    // Blank or whitespace-only descriptions add no tooltip line.
                    if (stock.getDescription() != null && !stock.getDescription().trim().equals("")) {
                        tooltipBuffer.append(stock.getDescription()).append("<br>");
                    }
                    if (stock.getTodaysPriceStatus() != null) {
                        switch (stock.getTodaysPriceStatus()) {

                            // The marker is considered when either the global min/max flag or the
                            // table's own flag is on, but the highlight colours or icon are
                            // applied only when the global flag is on; with the table flag alone
                            // only the icon is cleared and the tooltip line is still added.
                            case TODAYS_LOW_REACHED:
                                if (UserSettings.getGlobalSettings() != null) // get the needed indicators by checking both global and tablesettings
                                {
                                    if (UserSettings.getGlobalSettings().isSShowMinMax() || super.mediator.getTableSettings().isMinEnabled()) {
                                        if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
                                            if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                                setIcon(null);
                                                setBackground(lowBackground2);
                                                setForeground(lowForeground2);
                                            } else {
                                                setIcon(null);
                                            }
                                        } else if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.showIcon) {
                                            if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                                iconList.add(minIcon);
                                            } else {
                                                setIcon(null);
                                            }
                                        }
                                        // Added whenever either flag is on, whatever the display
                                        // option, so the tooltip can name a state with no colour
                                        // or icon shown.
                                        tooltipBuffer.append(Language.getString("WL_TODAY_LOW_TOOLTIP")).append("<br>");
                                    }
                                }
                                break;
                            case TODAYS_HIGH_REACHED:
                                if (UserSettings.getGlobalSettings() != null) // get the needed indicators by checking both global and tablesettings 
                                {

                                    if (UserSettings.getGlobalSettings().isSShowMinMax() || super.mediator.getTableSettings().isMaxEnabled()) {
                                        if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
                                            if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                                setIcon(null);
                                                setBackground(highBackground2);
                                                setForeground(highForeground2);
                                            } else {
                                                setIcon(null);
                                            }
                                        } else if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.showIcon) {
                                            if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                                iconList.add(maxIcon);
                                            } else {
                                                setIcon(null);
                                            }

                                        }
                                        tooltipBuffer.append(Language.getString("WL_TODAY_HIGH_TOOLTIP")).append("<br>");
                                    }
                                }
                                break;
                        }
                    }
                    // Checked after today's status, so with row highlighting on for both, a row at
                    // today's low and at its 52-week low ends up with the 52-week colours.
                    if (stock.getWk52PriceStatus() != null) {
                        switch (stock.getWk52PriceStatus()) {

                            case WK52_LOW_REACHED:
                                if (UserSettings.getGlobalSettings() != null) // get the needed indicators by checking both global and tablesettings
                                {
                                    if (UserSettings.getGlobalSettings().isShow52Wk() || super.mediator.getTableSettings().isWk52LowEnabled()) {
                                        if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
                                            if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                                setIcon(null);
                                                setBackground(wk52LowBackground2);
                                                setForeground(wk52LowForeground2);
                                            } else {
                                                setIcon(null);
                                            }
                                        } else if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
                                            if (UserSettings.getGlobalSettings().isShow52Wk()) {

                                                iconList.add(low52Icon);
                                            } else {
                                                setIcon(null);
                                            }
                                        }
                                        tooltipBuffer.append(Language.getString("WL_52W_LOW_TOOLTIP")).append("<br>");
                                    }
                                }
                                break;
                            case WK52_HIGH_REACHED:
                                if (UserSettings.getGlobalSettings() != null) // get the needed indicators by checking both global and tablesettings
                                {
                                    if (UserSettings.getGlobalSettings().isShow52Wk() || super.mediator.getTableSettings().isWk52HighEnabled()) {

                                        if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
                                            if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                                setIcon(null);
                                                setBackground(wk52HighBackground2);
                                                setForeground(wk52HighForeground2);
                                            } else {
                                                setIcon(null);
                                            }
                                        } else if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
                                            if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                                iconList.add(high52Icon);
                                            } else {
                                                setIcon(null);
                                            }

                                        }
                                        tooltipBuffer.append(Language.getString("WL_52W_HIGH_TOOLTIP")).append("<br>");
                                    }
                                }
                                break;
                        }
                    }

                    // rows flagged in the model's action column are shown dimmed
                    if (super.mediator.getWatchlistTable().getModel().getValueAt(row, -6000) != null
                            && Boolean.valueOf(super.mediator.getWatchlistTable().getModel().getValueAt(row, -6000).toString())) {
                        // Same size as the current font, only italic; the grey foreground can
                        // still be replaced by selection colours below.
                        setFont(Theme.getSharedInstance().getDefaultFont(getFont().getSize(), Font.ITALIC));
                        setForeground(Color.GRAY);
                        super.dimmed = true;
                    }

                    // Announcement and news icons appear only when new-announcement popups are
                    // enabled and the expiry is above zero minutes; a read item takes the open
                    // icon even if another is also available.
                    if (WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn()
                            && WorkspaceContext.getWorkspaceSettingsObject().getMinutesToExpire() > 0) {
                        if (stock.isAnnRead()) {
                            iconList.add(announcementOpenIcon);
                        } else if (stock.isAnnouncementAvailable()) {
                            iconList.add(announcementIcon);
                        }
                        if (stock.isNewsRead()) {
                            iconList.add(newsOpenIcon);
                        } else if (stock.isNewsAvailable()) {
                            iconList.add(newsIcon);
                        }

                    }

                    // Index 0 is checked for the pending status and index 1 for the triggered
                    // status, so both icons can appear together; an array with fewer than two
                    // entries ends in the exception path.
                    String[] alertStatus = stock.getAlertStatus();
                    if ((!SharedMethods.isNullOrEmptyString(alertStatus[0])) && alertStatus[0].equals("ALERT_STATUS_PENDING")) {
                        iconList.add(alertPendingIcon);
                    }
                    if (!SharedMethods.isNullOrEmptyString(alertStatus[1]) && alertStatus[1].equals("ALERT_STATUS_TRIGGERED")) {
                        iconList.add(alertTriggeredIcon);
                    }

                    // Sizes 0 through 5 each have a case: 0 clears the icon, 1 uses it directly,
                    // and 2 to 5 are merged into one composite image. Example: a pending alert, a
                    // triggered alert and an announcement give size 3, and a three-icon composite
                    // is set.
                    switch (iconList.size()) {
                        case 0:
                            setIcon(null);
                            break;
                        case 1:
                            setIcon(iconList.get(0));
                            break;
                        case 2:
                            labelIcon = new CachedCompositeIcon(iconList.get(0), iconList.get(1)).getIcon();
                            setIcon(labelIcon);
                            break;
                        case 3:
                            labelIcon = new CachedCompositeIcon(iconList.get(0), iconList.get(1), iconList.get(2)).getIcon();
                            setIcon(labelIcon);
                            break;
                        case 4:
                            labelIcon = new CachedCompositeIcon(iconList.get(0), iconList.get(1), iconList.get(2), iconList.get(3)).getIcon();
                            setIcon(labelIcon);
                            break;
                        case 5:
                            labelIcon = new CachedCompositeIcon(iconList.get(0), iconList.get(1), iconList.get(2), iconList.get(3), iconList.get(4)).getIcon();
                            setIcon(labelIcon);
                            break;
                    }

                    if (stock.isSymbolSuspended()) {
                        tooltipBuffer.append(Language.getString("WL_IS_SUSPENDED")).append("<br>");
                    }
                    // Example: a description plus the suspended line gives
                    // "<html>desc<br>suspended<br>"; the last four characters, the trailing
                    // "<br>", are removed and "</html>" is appended.
                    if (tooltipBuffer.length() != 6) {
                        tooltipBuffer.delete(tooltipBuffer.length() - 4, tooltipBuffer.length());
                        tooltipBuffer.append("</html>");
                        setToolTipText(tooltipBuffer.toString());
                    }
                    // Emptied here so the next cell starts with no icons; a null stock adds
                    // nothing, so no clear is needed then.
                    iconList.clear();
                } // end of stock != null
                // Applied after every highlight and dimming step, so a selected row always shows
                // selection colours, falling back to the theme's when the table settings give
                // none.
                if (isSelected) {
                    foreground = tableSettings.getSelectionForeground();
                    background = tableSettings.getSelectionBackground();
                    if (foreground != null) {
                        setForeground(foreground);
                    } else {
                        setForeground(selectedFontColor2);
                    }
                    if (background != null) {
                        setBackground(background);
                    } else {
                        setBackground(selectedRowColor2);
                    }
                    if (column == 0) {
                        setText(" ");
                    }
                }

            } catch (Exception ex) {
                // Clearing here keeps icons from a call that failed partway out of the next cell;
                // the label keeps whatever state was set before the failure.
                iconList.clear();
            }

            // Replaces any text set above whenever the value is non-null.
            if (value != null) {
                setText(value.toString());
            }
            return this;
        } else {
            // Clears the icon and tooltip this component may still hold from an identifier cell
            // before the inherited renderer handles the other columns.
            setIcon(null);
            setToolTipText(null);
        }

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * Null after any identifier-cell call that did not build a composite icon.
     */
    public ImageIcon getLabelIcon() {
        return labelIcon;
    }

    /**
     * The list is emptied at the end of each stock's rendering and in the exception path.
     */
    public int getIconListSize() {
        return iconList.size();
    }
}
