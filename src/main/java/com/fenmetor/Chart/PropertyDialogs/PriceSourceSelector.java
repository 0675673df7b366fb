/*
 * Builds a tree of the graph's data sources from which a study picks its price input, and turns
 * the selected node back into a source string. All state is static. setGraph must run first.
 * createSourceTab then stores the current input string, finds the highlighted study and builds the
 * tree into priceTree, which getSelectedPriceSource later reads. Ordinary series become parents of
 * one leaf per OHLC field, and indicators become parents of one numbered leaf per plot. The forms
 * "field", "field of DataN" and "Sys_getIndicatorData( N , plot )" are parsed to preselect a node
 * and written back from the selection.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PriceSourceSelector {

    private static StockGraph graph;

    private static PriceSourceSelector instance = new PriceSourceSelector();
    private JTable priceTable;
    private JidePopup popup;
    private static JTree priceTree;
    private static final int UNUSED_FLAG = 0;
    private static String priceInputSource;

    /**
     * The study being edited, which getSelectedPriceSource links to the chosen series.
     */
    private static ChartSeries selectedSource = null;

    private PriceSourceSelector() {
    }

    public static void setGraph(StockGraph graph) {
        PriceSourceSelector.graph = graph;
    }

    public static void showDialog(JTable table, Component component) {
    }

    public static void setPriceInputSource(String source) {
        priceInputSource = source;
    }

    public static String getPriceInputSource() {
        return priceInputSource;
    }

    public static JPanel createSourceTab(String selectedSource) {

        setPriceInputSource(selectedSource);
        // When nothing is highlighted, selectedSource keeps whatever an earlier call set.
        if(graph != null && graph.getSourceHiLighted() >=0)
            PriceSourceSelector.selectedSource = graph.getGDManager().getSources().get(graph.getSourceHiLighted());
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(instance.buildTreePanel(PriceSourceSelector.selectedSource), BorderLayout.CENTER);
        return panel;
    }

    private final JPanel buildTreePanel(ChartSeries selectedBaseSource) {

        JPanel panel = new JPanel(new GridLayout(1, 1));
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        String[] basicOHLCPriorityArr = ChartConstants.basicOHLCPriorityArr;
        SourceTreeNode selectedNode = null;
        // Without a graph or its data manager, the returned panel is empty and priceTree keeps its
        // previous tree.
        if (graph == null || graph.getGDManager() == null)
            return panel;
        for (ChartSeries ds : graph.getGDManager().getSources()) {
            // The highlighted study is left out of the tree, so it cannot be picked as its own
            // input.
            if (selectedBaseSource != null && selectedBaseSource.equals(ds))
                continue;
            SourceTreeNode parentNode = null;
            SourceTreeNode tempNode = null;
            if (ds.isIndicator()) {
                CustomIndicator strategyNew = (CustomIndicator) ds;
                // Indicator parents store their data number as plotIndex; their plot leaves are
                // numbered from 1 in plot order.
                parentNode = new SourceTreeNode(this, strategyNew.getDataN(), strategyNew.getStudyName(), ds);
                int counter = 1;
                for (PlotInfo plotInfo : ((CustomIndicator) ds).getPlots()) {
                    SourceTreeNode sourceTreeNode = new SourceTreeNode(this, counter++, plotInfo.getPlotName(), ds);
                    parentNode.add(sourceTreeNode);
                }
            } else {
                // Series parents and their OHLC leaves keep plotIndex 0, which
                // getSelectedPriceSource reads as "not an indicator".
                parentNode = new SourceTreeNode(this, ds, ds.getLongName());
                for (int i = 0; i < basicOHLCPriorityArr.length; i++) {
                    tempNode = new SourceTreeNode(this, ds, basicOHLCPriorityArr[i]);
                    parentNode.add(tempNode);
                    // Preselects the OHLC field whose source string, suffixed for non-base
                    // series, matches the stored input.
                    String nodeSource = tempNode.isBaseSource() ? basicOHLCPriorityArr[i]
                            : basicOHLCPriorityArr[i] + " of Data" + tempNode.getDataN();
                    if (!SharedMethods.isNullOrEmptyString(priceInputSource) && priceInputSource.equals(nodeSource)) {
                        selectedNode = tempNode;
                    }
                }
            }
            if (parentNode != null) {
                root.add(parentNode);
            }
        }
        priceTree = new JTree(root);
        panel.add(new JScrollPane(priceTree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        ImageIcon patternIcon = ChartUtils3.getStudyIcon(ClassTemplateType.PATTERN);
        ImageIcon indIcon = ChartUtils3.getStudyIcon(ClassTemplateType.INDICATOR);
        // The pattern icon is used for every parent row. indIcon is only checked, so the default
        // renderer stays if either icon is missing.
        if (patternIcon != null && indIcon != null) {
            SourceTreeCellRenderer sourceTreeCellRenderer = new SourceTreeCellRenderer(this, patternIcon);
            priceTree.setCellRenderer(sourceTreeCellRenderer);
        }
        priceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        if (selectedNode == null) {
            // the source may be an indicator reference like "Sys_getIndicatorData( 1 , 2 )"
            try {
                String temp = priceInputSource;
                // For example, "Sys_getIndicatorData( 1 , 2 )" gives " 1 , 2 ". That yields
                // parentIndex 1 and a zero-based plotIndex of 1, which is the second plot leaf.
                String[] split = temp.substring(temp.indexOf("(") + 1, priceInputSource.indexOf(")")).split(",");
                int parentIndex = Integer.parseInt(split[0].trim());
                int plotIndex = Integer.parseInt(split[1].trim()) - 1;
                // The first number is the parent's data number, matched against the plot index
                // stored on each root child.
                for (int j = 0; j < root.getChildCount(); j++) {
                    SourceTreeNode child = (SourceTreeNode) root.getChildAt(j);
                    if (child.getPlotIndex() == parentIndex) {
                        selectedNode = (SourceTreeNode) child.getChildAt(plotIndex);
                        break;
                    }
                }
                // When no indicator has that data number, fall back to the first leaf.
                if (selectedNode == null) {
                    selectedNode = (SourceTreeNode) root.getFirstLeaf();
                }
            } catch (Exception e) {
                // A null or unparsable input string also ends here and selects the first leaf.
                selectedNode = (SourceTreeNode) root.getFirstLeaf();
                DFNLogger.error(PriceSourceSelector.class, "Error in setting the correct price source ", e);
            }
        }
        priceTree.getSelectionModel().setSelectionPath(new TreePath(selectedNode.getPath()));
        priceTree.setOpaque(true);
        priceTree.setRootVisible(false);
        priceTree.setShowsRootHandles(true);
        return panel;
    }

    /**
     * Turns the first selected tree node into a source string and links selectedSource to the
     * chosen series. createSourceTab must have built priceTree, and selectedSource must be a
     * CustomIndicator because it is cast. With no selection, the stored input string is returned
     * unchanged.
     */
    public static String getSelectedPriceSource() {

        String val = getPriceInputSource();
        String source = "";
        TreePath[] tp = priceTree.getSelectionModel().getSelectionPaths();
        if (tp != null && tp.length > 0) {
            TreePath tp1 = tp[0];
            SourceTreeNode finalSelectedNode = ((SourceTreeNode) tp1.getLastPathComponent());
            // A parent row stands for its first leaf; for example, a series row yields its first
            // OHLC field.
            if (!priceTree.getModel().isLeaf(finalSelectedNode)) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp1.getLastPathComponent();
                finalSelectedNode = (SourceTreeNode) node.getFirstLeaf();
            }
            SourceTreeNode parentNode = (SourceTreeNode) finalSelectedNode.getParent();
            int parentIndex = parentNode.getPlotIndex();
            final String baseString = "Sys_getIndicatorData( <Indicator> , <Plot> )";
            final String baseStringCS = " of Data<DataN>";
            String parentSourceName = ((CustomIndicator) selectedSource).getStudyName();
            // Records the chosen series as the study's parent and registers the study, under its
            // name, as a dependant of that series.
            selectedSource.setParentSourceCP(finalSelectedNode.getSource());
            finalSelectedNode.getSource().addToDependantCPArr(parentSourceName, selectedSource);
            // A nonzero parent plotIndex marks an indicator: data number 1 and leaf 2 give
            // "Sys_getIndicatorData( 1 , 2 )", which buildTreePanel parses back to the same leaf.
            if (parentIndex != 0) {
                source = new String(baseString);
                String replacedName = source.replace("<Indicator>", parentIndex + "");
                String replacedFunction = replacedName.replace("<Plot>", finalSelectedNode.getPlotIndex() + "");
                val = replacedFunction;
            } else {
                source = finalSelectedNode.toString();
                String csName = new String(baseStringCS);

                // Base series fields stay bare and others get a suffix; for example, field text F
                // on data 3 becomes "F of Data3".
                if (finalSelectedNode.isBaseSource()) {
                    val = source;
                } else {
                    val = source + csName.replace("<DataN>", finalSelectedNode.getDataN() + "");
                }
            }
        }
        return val;
    }
}
