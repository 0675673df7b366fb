/*
 * Shows a popup listing predefined watchlists grouped into one collapsible pane per exchange, and
 * hands the chosen watchlists to a listener. buildLayout reads WatchlistStore, groups and sorts
 * the entries, builds one list per exchange and wires in the comparators, renderer, wheel
 * forwarder and scroller from this package. Picks leave through the Open button or a double-click
 * and go to whichever of the two listener types the constructor stored. When clearOnExpand is set,
 * the pane listener methods keep expandedPane pointing at the open pane and clear the list of the
 * pane being left.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class WatchlistSelectionDialog extends JidePopup implements ActionListener, CollapsiblePaneListener,
        MouseListener {

    private JButton cancelButton;
    private JButton openButton;
    /**
     * Exchange code to its watchlists; keys are ordered by ExchangeNameComparator, so exchanges
     * with the same long description share one entry, and each set is ordered by
     * WatchlistNameComparator.
     */
    private TreeMap<String, TreeSet<WatchlistDefinition>> watchlistsByExchange;
    private CollapsiblePanes collapsiblePanes;
    /**
     * Pane treated as open; starts as the first pane built and is replaced by the pane-event
     * handlers.
     */
    private CollapsiblePane expandedPane;
    /**
     * Every exchange pane mapped to its list, used to read selections and to clear them.
     */
    private HashMap<CollapsiblePane, JList> listsByPane = new HashMap<>();
    private WatchlistSelectionListener singleListener;
    private MultiWatchlistSelectionListener multiListener;
    /**
     * When true, expanding another pane collapses the tracked one and clears its list selection;
     * the dialog listens for pane events only in that case.
     */
    private boolean clearOnExpand;
    private final static short MAX_HEIGHT = 650;
    private final static short WIDTH = 300;
    private final static short MIN_HEIGHT = 300;

    /**
     * Outer scroll pane around all exchange panes; package-visible so MouseWheelForwarder can
     * dispatch into it.
     */
    JideScrollPane scrollPane;

    /**
     * Single-pick mode: multiListener stays null, so every list is built single-selection;
     * clearOnExpand is on.
     */
    public WatchlistSelectionDialog(WatchlistSelectionListener singleListener) {
        super();
        this.singleListener = singleListener;
        this.clearOnExpand = true;
        buildLayout();
    }

    /**
     * Multi-pick mode with clearOnExpand on.
     */
    public WatchlistSelectionDialog(MultiWatchlistSelectionListener multiListener) {
        super();
        this.multiListener = multiListener;
        this.clearOnExpand = true;
        buildLayout();
    }

    public void showPopup(int xAxis) {
        super.showPopup(xAxis);
    }

    public void showPopup(Component comp) {
        super.showPopup(comp);
        try {
            // Re-centres the shown window on the screen of the component's plugin; if that lookup
            // fails the error is logged and the popup stays where it opened.
            SharedMethods.placeInCenter(super._window, SharedMethods.getParentPlugin(comp).getScreenId());
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Multi-pick mode where the caller decides clearOnExpand; with false, panes open independently
     * and selections from all expanded panes are returned together.
     */
    public WatchlistSelectionDialog(MultiWatchlistSelectionListener multiListener, boolean clearSelectionOnExpand) {
        super();
        this.multiListener = multiListener;
        this.clearOnExpand = clearSelectionOnExpand;
        buildLayout();
    }

    /**
     * Reads multiListener and clearOnExpand, so each constructor assigns those before calling it.
     */
    private final void buildLayout() {
        JPanel mainPanel;
        Vector<String> watchListNames = new Vector<String>();

        collapsiblePanes = new CollapsiblePanes();
        setFocusable(true);
        collapsiblePanes.setOpaque(false);
        collapsiblePanes.setGap(5);

        watchlistsByExchange = new TreeMap<String, TreeSet<WatchlistDefinition>>(new ExchangeNameComparator(this));

        //exchanges are sorted by their long descriptions, not by their codes
        for (WatchlistDefinition wld : WatchlistStore.getInstance().getPreDefinedWatchlists()) {
            watchListNames.add(wld.getWatchlistName());
            // The first watchlist of an exchange creates its name-ordered set; later ones join it,
            // and a duplicate name within one exchange is dropped by the set.
            if (watchlistsByExchange.get(wld.getExchange()) == null) {
                TreeSet<WatchlistDefinition> set = new TreeSet<WatchlistDefinition>(new WatchlistNameComparator(this));
                set.add(wld);
                watchlistsByExchange.put(wld.getExchange(), set);
            } else {
                watchlistsByExchange.get(wld.getExchange()).add(wld);
            }
        }

        CollapsiblePane pane;
        Iterator<String> iter = watchlistsByExchange.keySet().iterator();
        PaneExpandScroller paneExpandScroller = new PaneExpandScroller();

        scrollPane = new JideScrollPane(collapsiblePanes);
        while (iter.hasNext()) {
            String exchange = iter.next();
            mainPanel = new JPanel(new GridLayout(1, 1));
            mainPanel.setOpaque(false);
            // Entries arrive in name order from the TreeSet.
            Object[] watchlists = watchlistsByExchange.get(exchange).toArray();

            //always put the DEF watchlist first
            WatchlistDefinition defaultWld = null;
            WatchlistDefinition tempWld;
            int defaultIndex = -1;
            for (int i = 0; i < watchlists.length; i++) {
                try {
                    tempWld = (WatchlistDefinition) watchlists[i];
                    // Case-insensitive suffix test; the first match wins, and an entry whose id
                    // lookup throws is logged and skipped.
                    if (tempWld.getWatchlistId().toUpperCase().endsWith("_DEF")) {
                        defaultWld = tempWld;
                        defaultIndex = i;
                        break;
                    }
                } catch (Exception e) {
                    DFNLogger.error(this.getClass(), "Watchlist ID is missing in files. " + watchlists, e);
                }
            }
            if (defaultWld != null) {
                // Shifts earlier entries down one slot to keep their order: with [a, b, c_DEF],
                // defaultIndex 2 gives [a, a, b] and then [c_DEF, a, b].
                for (int i = defaultIndex; i > 0; i--) {
                    watchlists[i] = watchlists[i - 1];
                }
                watchlists[0] = defaultWld;
            }
            JList wlist = new JList(watchlists);
            wlist.setOpaque(false);
            wlist.addMouseListener(this);
            wlist.setFixedCellHeight(Theme.getDefaultRowHeight());
            wlist.setCellRenderer(new WatchlistCellRenderer());
            // Single-pick mode restricts each list to one row; multi-pick keeps JList's default
            // mode, which allows several rows.
            if (multiListener == null) {
                wlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
            JideScrollPane wListScrollPane = new JideScrollPane(wlist);
            wListScrollPane.setOpaque(false);
            wListScrollPane.getViewport().setOpaque(false);
            wListScrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            mainPanel.add(wListScrollPane);

            pane = new CollapsiblePane();
            pane.setOpaque(false);
            pane.setEmphasized(true);
            pane.setFocusPainted(false);

            // Pins the viewport to the list's full preferred size, so the inner pane shows the
            // whole list and the outer scroll pane handles any overflow.
            wListScrollPane.getViewport().setPreferredSize(wlist.getPreferredSize());
            wListScrollPane.getViewport().setMaximumSize(wlist.getPreferredSize());
            wListScrollPane.getViewport().setMinimumSize(wlist.getPreferredSize());
            pane.setContentBorderVisible(false);
            pane.setContentPane(mainPanel);

            String exchangeDesc = ExchangeStore.getSharedInstance().getExchange(exchange).getLongDescription();
            if (exchangeDesc == null) {
                exchangeDesc = exchange;
            }

            pane.setTitle(exchangeDesc);
            pane.setIcon(ExchangeStore.getSharedInstance().getExchange(exchange).getCountryFlag());
            listsByPane.put(pane, wlist);
            // The first pane built, which is the first exchange by description, stays open; every
            // later one starts collapsed, and a vetoed collapse is ignored.
            if (expandedPane == null) {
                expandedPane = pane;
            } else {
                try {
                    pane.setCollapsed(true);
                } catch (PropertyVetoException e) {
                }
            }
            if (clearOnExpand) {
                pane.addCollapsiblePaneListener(this);
            }
            // Added to every pane whatever the mode, so each expansion scrolls the new pane into
            // view.
            pane.addCollapsiblePaneListener(paneExpandScroller);
            pane.setContentAreaFilled(false);
            pane.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            mainPanel.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            wListScrollPane.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            wListScrollPane.getViewport().setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            // Wheel movement over the list area is also sent to the outer scrollPane.
            wListScrollPane.addMouseWheelListener(new MouseWheelForwarder(this));
            collapsiblePanes.add(pane);
        }
        Collections.sort(watchListNames);
        setLayout(new BorderLayout());
        // Three rows filled in add order below: the exchange panes' scroll pane, an empty spacer
        // label and the button panel.
        mainPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "10", "30"}));

        openButton = new JButton(Language.getString("OPEN"));
        cancelButton = new JButton(Language.getString("CANCEL"));
        openButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Column specs for the button row; components fill cells in add order: spacer, Open,
        // spacer, Cancel.
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50", "5", "50", "50%"}, new String[]{"20"}));
        buttonPanel.setOpaque(false);

        buttonPanel.add(new JLabel());
        buttonPanel.add(openButton);
        buttonPanel.add(new JLabel());
        buttonPanel.add(cancelButton);

        paneExpandScroller.setScroller(scrollPane);

        scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.getColor("borderColor")));
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);

        mainPanel.add(scrollPane);
        mainPanel.add(new JLabel());
        mainPanel.add(buttonPanel);

        // Height is 47 pixels per exchange pane, clamped to 300..650: 4 panes give 188, raised to
        // 300; 10 give 470; 20 give 940, cut to 650.
        setPreferredSize(new Dimension(WIDTH, Math.max(MIN_HEIGHT, Math.min((collapsiblePanes.getComponentCount() * 47),
                MAX_HEIGHT))));
        setMaximumSize(new Dimension(WIDTH, MAX_HEIGHT));
        setMinimumSize(new Dimension(100, MIN_HEIGHT));
        // Replaces the BorderLayout set earlier, so mainPanel alone fills the popup.
        setLayout(new GridLayout(1, 1));
        add(mainPanel);
        setMovable(true);
        setResizable(false);
        setPopupBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 2));

        scrollPane.setOpaque(true);
        mainPanel.setOpaque(true);
        scrollPane.setOpaque(true);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setOpaque(true);

        setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        buttonPanel.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        mainPanel.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        collapsiblePanes.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        mainPanel.setOpaque(true);
        scrollPane.getViewport().setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            hidePopup();
        } else if (e.getSource() == openButton) {
            // The Open button passes true so an empty selection shows an error message.
            buttonOKActionPerformed(true);
        }
    }


    /**
     * Gathers selections only from expanded panes, in HashMap order, so the order across panes is
     * not defined. With nothing selected it returns and leaves the popup open, showing an error
     * only when error is true; otherwise single-pick receives the first item, multi-pick the whole
     * list with null userData, and the popup closes.
     */
    public void buttonOKActionPerformed(boolean error) {
        ArrayList<WatchlistDefinition> selectedWatchlists = new ArrayList<WatchlistDefinition>();
        for (CollapsiblePane panes : listsByPane.keySet()) {
            if (panes.isExpanded()) {
                Object[] items = listsByPane.get(panes).getSelectedValues();
                for (Object ob : items) {
                    selectedWatchlists.add((WatchlistDefinition) ob);
                }
            }
        }
        if (selectedWatchlists.size() <= 0) {
            if (error) {
                JOptionPane.showMessageDialog(getParent(), Language.getString("WATCHLIST_OPEN_ERROR_CHOOSE_ONE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        if (singleListener != null) {
            singleListener.watchlistSelected(selectedWatchlists.get(0));
        } else if (multiListener != null) {
            multiListener.watchlistsSelected(selectedWatchlists, null);
        }
        hidePopup();
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getSource() instanceof JList) {
            // A double-click sends the clicked list's selection straight to the listener and
            // closes the popup; getSelectedValue gives the lowest selected index, so only one
            // watchlist goes even when several are selected.
            if (e.getClickCount() > 1) {
                WatchlistDefinition wd = (WatchlistDefinition) ((JList) e.getSource()).getSelectedValue();
                if (singleListener != null) {
                    singleListener.watchlistSelected(wd);
                } else if (multiListener != null) {
                    ArrayList<WatchlistDefinition> wds = new ArrayList<WatchlistDefinition>();
                    wds.add(wd);
                    multiListener.watchlistsSelected(wds, null);
                }
                hidePopup();
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Registered only when clearOnExpand is true. Collapses the previously tracked pane, clears
     * its list so no pick is left there when it reopens, and then tracks the pane that is
     * expanding; a vetoed collapse is ignored.
     */
    public void paneExpanding(CollapsiblePaneEvent collapsiblePaneEvent) {
        try {
            expandedPane.setCollapsed(true);
        } catch (PropertyVetoException e) {
        }
        if (clearOnExpand) {
            listsByPane.get(expandedPane).clearSelection();
        }

        expandedPane = (CollapsiblePane) collapsiblePaneEvent.getSource();
    }

    public void paneExpanded(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    /**
     * Counterpart to paneExpanding: asks the tracked pane to expand, clears its list, and then
     * tracks the pane that is collapsing; a vetoed change is ignored.
     */
    public void paneCollapsing(CollapsiblePaneEvent collapsiblePaneEvent) {
        try {
            expandedPane.setCollapsed(false);
        } catch (PropertyVetoException e) {
        }
        if (clearOnExpand) {
            listsByPane.get(expandedPane).clearSelection();
        }

        expandedPane = (CollapsiblePane) collapsiblePaneEvent.getSource();
    }

    public void paneCollapsed(CollapsiblePaneEvent collapsiblePaneEvent) {
    }


    public JideScrollPane getMainScrollPane() {
        return this.scrollPane;
    }
}
