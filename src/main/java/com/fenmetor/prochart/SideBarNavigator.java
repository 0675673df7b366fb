/*
 * Lists, under one folder per exchange, the base and compare symbols of every chart in the frame's
 * graph windows, and lets a double click on a symbol set it as the active graph's base symbol. The
 * tree starts empty. Each setVisible(true) calls refresh, which builds a fresh ExchangeTreeModel
 * from the charts open at that moment. The list is therefore only as current as its last showing.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * The side bar's navigator: the symbols charted in the pro chart window, grouped by exchange.
 * It is rebuilt each time it is shown; a symbol can be dragged onto a chart, and a double click
 * makes it the active chart's symbol.
 */
public class SideBarNavigator extends JPanel {
    private final ChartFrame frame;
    private final SymbolTree tree;

    public SideBarNavigator(ChartFrame frame, SideBarPanel panel) {
        super(new BorderLayout());
        this.frame = frame;
        // An empty root stands in until the first refresh replaces the whole model.
        tree = new SymbolTree(new ExchangeTreeModel(new ExchangeNode("", 0, "")));
        tree.setRootVisible(false);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The node under the pointer is used; a click on empty space gives a null path and
                // is ignored.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                // Double clicks on exchange folders, and any click while no graph is active, do
                // nothing.
                if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof SymbolNode
                        && SideBarNavigator.this.frame.getActiveGraph() != null) {
                    SymbolNode node = (SymbolNode) path.getLastPathComponent();
                    SideBarNavigator.this.frame.getActiveGraph().setGraphBaseSymbol(
                            com.fenmetor.pro.shared.SharedMethods.getSymbolKey(node.getSymbol(), node.getExchange(), node.getExchange()));
                }
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /**
     * Collects the base and compare symbols of every chart of the window.
     */
    public void refresh() {
        ExchangeNode root = new ExchangeNode("", 0, "");
        // Looks up the folder already made for an exchange. root.addNode runs only the first time
        // an exchange is seen, so exchanges appear in the order their first symbol is met.
        LinkedHashMap<String, ExchangeNode> exchanges = new LinkedHashMap<String, ExchangeNode>();
        for (GraphInternalFrame gif : frame.getAllGraphFrames()) {
            if (gif.getGraph() == null) continue;
            for (ChartSeries cs : gif.getGraph().GDMgr.getSources()) {
                // Only base and compare series that have a company are listed; every other series
                // is skipped.
                if (cs.getCompany() == null || (cs.getID() != ChartConstants.ChartID.ID_BASE && cs.getID() != ChartConstants.ChartID.ID_COMPARE)) {
                    continue;
                }
                String exchange = cs.getCompany().Exchange;
                ExchangeNode node = exchanges.get(exchange);
                if (node == null) {
                    node = new ExchangeNode(exchange, 0, exchange);
                    exchanges.put(exchange, node);
                    root.addNode(node);
                }
                // The company's short name becomes the label, and SymbolNode falls back to the
                // symbol when it is null or empty.
                node.addNode(new SymbolNode(cs.getCompany().Symbol, exchange, cs.getCompany().getShortName()));
            }
        }
        tree.setModel(new ExchangeTreeModel(root));
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Rebuilt before the panel is shown, so it appears already filled.
            refresh();
        }
        super.setVisible(visible);
    }
}
