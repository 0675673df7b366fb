/*
 * Shows a cell's text on the left and a row of clickable status icons on the right, and draws a
 * strike-through when the symbol is suspended. The cell editor clears the icons and adds the
 * current ones for each edited cell. Each icon label carries an id and the table it was added for.
 * Clicking a "news" or "announcements" icon resolves the selected row's symbol, stores it on the
 * table's parent plugin and opens the matching plugin window for it.
 */
package com.fenmetor.multicolumnwatchlist.cellcomponents;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.multicolumnwatchlist.GroupWatchlistTable;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.AlphaComposite;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class CellIconPanel extends JPanel {
    private JLabel textLabel;
    private JPanel iconPanel;
    /**
     * Keyed by icon id in insertion order, so one id maps to at most one label until clearIcons
     * empties the map.
     */
    private LinkedHashMap<String, JLabel> iconLabels;

    private boolean symbolSuspended;
    /**
     * One listener instance is shared by every icon label this panel creates.
     */
    MouseAdapter iconClickListener;


    public CellIconPanel() {
        setLayout(new GridBagLayout());
        textLabel = new JLabel();
        iconPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        iconLabels = new LinkedHashMap<String, JLabel>();


        iconClickListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onIconClicked(e);
            }
        };

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0;
        // The text label takes no extra width, and the icon panel, with weight 1, absorbs the rest
        // of the row.
        add(textLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        add(iconPanel, gridBagConstraints);
    }

    /**
     * The id and invokingTable client properties set by addIcon pick both the plugin to open and
     * the table whose selection supplies the symbol.
     */
    final void onIconClicked(MouseEvent e) {
        try {
            if (e.getSource() instanceof JLabel && ((JLabel) e.getSource()).getIcon() != null) {

                final String id = (String) ((JLabel) e.getSource()).getClientProperty("id");
                final GroupWatchlistTable invokingTable = (GroupWatchlistTable) ((JLabel) e.getSource()).getClientProperty("invokingTable");

                if (id != null && invokingTable != null) {
                    SymbolSearchObject ssObject = null;

                    // The plugin's symbol is replaced only when exactly one row is selected;
                    // otherwise the object it already holds is used.
                    if (invokingTable.getSelectedRowCount() == 1) {

                        int selectedRow = invokingTable.getActualRowAt(invokingTable.getSelectedRow());

                        // If the selected row has no data key, ssObject stays null and null is
                        // stored on the plugin, so no window opens below.
                        if (invokingTable.getDataTable().get(selectedRow) != null) {
                            Stock s = StockDataStore.getSharedInstance().get(invokingTable.getDataTable().get(selectedRow));
                            ssObject = SharedMethods.getSymbolSearchObject(s.getSymbol(), s.getExchange(), s.getContributor(), false);
                            if (ssObject == null) {
                                //in case it is not found, build the object from the stock
                                ssObject = new SymbolSearchObject(s.getContributor(), s.getExchange(), s.getSymbol(), s.getInstrumentType(), s.getSector(), s.getShortDescription(), s.getDescription());
                                // The fallback object also gets the stock's decimal places and its
                                // CURRENCY string value.
                                ssObject.setDecimalCount(s.getDecimalPlaces());
                                ssObject.setCurrency(s.getStringValue("CURRENCY"));
                            }
                        }
                        invokingTable.getMediator().getParentPlugin().setSymbolSearchObject(ssObject);
                    }

                    // Read back from the plugin so that the single-selection and the
                    // multi-selection cases take the same path from here.
                    ssObject = invokingTable.getMediator().getParentPlugin().getSymbolSearchedObject();

                    if (ssObject != null) {

                        AbstractPlugin plugin = null;

                        // Only the ids "news" and "announcements" open a window; any other id does
                        // nothing.
                        if (id.equals("news")) {
                            plugin = invokingTable.getMediator().getParentPlugin().openNewPluginWindow("ID_NEWS", ssObject);
                        } else if (id.equals("announcements")) {
                            plugin = invokingTable.getMediator().getParentPlugin().openNewPluginWindow("ID_ANNOUNCEMENTS", ssObject);
                        }

                        if (plugin != null) {
                            // The new window is linked to the watchlist plugin, given the symbol
                            // key and tagged by plugin name through GoogleAnalyticsUpdater.
                            plugin.setParent(invokingTable.getMediator().getParentPlugin());
                            //set symbol to the new launched plugin
                            plugin.loadSymbols(ssObject.getSymbolKey());

                            GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
                        }
                    }
                }
            }

        } catch (Exception ee) {
            DFNLogger.error(CellIconPanel.class, "", ee);
        }
    }

    public JLabel getTextLabel() {
        return textLabel;
    }

    /**
     * A label is created once per id and reused if the same id is added again, and the table
     * reference is refreshed on every call.
     */
    public void addIcon(String id, Icon icon, JTable invokingTable) {
        JLabel iconLabel = iconLabels.get(id);
        if (iconLabel == null) {
            iconLabel = new JLabel();
            iconLabel.putClientProperty("id", id);
            iconLabel.addMouseListener(iconClickListener);
            iconLabels.put(id, iconLabel);
        }
        iconLabel.setIcon(icon);
        iconLabel.putClientProperty("invokingTable", invokingTable);
        // Re-adding an id already shown replaces its icon instead of adding a second label.
        if (!Arrays.asList(iconPanel.getComponents()).contains(iconLabel)) {
            iconPanel.add(iconLabel);
        }
    }

    public void setText(String text) {
        textLabel.setText(text);
    }

    /**
     * Both the map and the panel are emptied, so labels after this call are new objects with fresh
     * client properties.
     */
    public void clearIcons() {
        iconLabels.clear();
        iconPanel.removeAll();
    }

    public boolean isSymbolSuspended() {
        return symbolSuspended;
    }

    public void setSymbolSuspended(boolean symbolSuspended) {
        this.symbolSuspended = symbolSuspended;
    }

    /**
     * A suspended symbol gets a half-transparent line across the middle of the clip bounds, 500
     * pixels long, drawn over the painted children.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        if (symbolSuspended) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);
        }

    }

}
