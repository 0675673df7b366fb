/*
 * Scroll pane around a check-box tree of watchlists, built like the exchange pane. A
 * WatchlistTreeModel supplies its model, handles its expansions and tracks its expanded paths. The
 * description flag is read on each expansion, so the symbol/name setting affects nodes opened
 * afterwards. getExpndPaths lets the dialog re-label nodes that are already open.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.SearchableUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Utility class to reuse the tree easily.
 */
@SuppressWarnings({"serial", "unchecked"})
class WatchlistTreePane extends JScrollPane implements TreeExpansionListener, TreeWillExpandListener {

    private WatchlistTreeModel watchlistTreeModel;
    private CheckBoxTree tree;
    private TreeModel treeModel;
    // Starts true, matching the dialog's names radio, which is selected at start.
    private boolean descriptionEnabled = true;



    WatchlistTreePane() {
        super();

        watchlistTreeModel = new WatchlistTreeModel();
        treeModel = watchlistTreeModel.createTreeModel(Language.getString("TREE_MARKET_CHOOSER_DF_NODE"));
        tree = new CheckBoxTree(treeModel) {
            public Dimension getPreferredScrollableViewportSize() {
                return new Dimension(330, 200);
            }
        };

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // The renderer gets an empty code set here, where the exchange pane passes its exchange
        // codes.
        tree.setCellRenderer(new ExchangeTreeCellRenderer(new TreeSet<String>()));
        SearchableUtils.installSearchable(tree);
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);
        // As in the exchange pane, the root is hidden, root handles are shown and type-to-search
        // is installed.
        setViewportView(tree);
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        // Passes the current flag so newly opened entries follow the symbol/name choice.
        watchlistTreeModel.treeExpanded(event, tree, isDescriptionEnabled());
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) {

    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) {

    }


    public void setDescriptionEnabled(boolean descriptionEnabled) {
        this.descriptionEnabled = descriptionEnabled;
    }

    public boolean isDescriptionEnabled() {
        return descriptionEnabled;
    }

    public WatchlistTreeModel getWlTreeModel() {
        return watchlistTreeModel;
    }

    public CheckBoxTree getTree() {
        return tree;
    }

    // Returns the model's list, which the dialog hands to ExpandedPathUpdater.
    public ArrayList<TreePath> getExpndPaths() {
        return watchlistTreeModel.getExpndPaths();
    }
}
