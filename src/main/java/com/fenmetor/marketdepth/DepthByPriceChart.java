/*
 * Draws up to five bars for one side of a price-depth book, each bar's height taken from an
 * entry's MBP_QTY, and links the bars to a companion table. The constructor sets up the axes, the
 * side's colour and the mouse listeners. Each updateTable call runs refreshChart, which calls
 * rebuildBars to refill the model and find the largest quantity across both lists, then resets
 * both axis ranges and the bar style. Mouse moves and clicks map a bar's x position back to a list
 * entry, either to show its price and quantity or to select the matching table row. Type 1 keeps
 * list order from left to right, and other types reverse it.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.CylinderBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import javax.swing.ListSelectionModel;

public class DepthByPriceChart extends Chart implements UpdatableTable, MouseMotionListener, MouseListener {
    /**
     * Holds the one series of bar points, which rebuildBars clears and refills on every refresh.
     */
    private DefaultChartModel chartModel;
    /**
     * The side whose first five entries become bars and whose prices feed the tooltips.
     */
    private List<DataObject> primaryDataList;
    /**
     * Only its first five quantities are read, so that it shares the vertical scale with the drawn
     * side; it draws no bars here.
     */
    private List<DataObject> secondaryDataList;
    private final String qtyKey = "MBP_QTY";
    private final String priceKey = "MBP_PRICE";
    /**
     * Type 0 keeps the lists as passed and draws green, and any other value swaps them and draws
     * red. Only value 1 selects the unreversed index mapping in rebuildBars, mouseMoved and
     * mouseClicked.
     */
    private int type;
    /**
     * Largest quantity found in the last rebuild. It is reset to 0 each time, so a refresh with
     * empty lists gives a vertical range of 0 to 0.
     */
    private double maxQuantity = 0.0D;
    private DfnDecimalFormat qtyFormat;
    private DfnDecimalFormat priceFormat;
    private DfnTable table;
    private Axis xAxis;
    private Axis yAxis;
    /**
     * The x axis's range object as read back in refreshChart; its maximum is widened past the bar
     * count.
     */
    private CategoryRange visibleRange;
    /**
     * Rebuilt from scratch by rebuildBars with one category per bar, named by its loop index; the
     * highlight methods index into it in that order.
     */
    private CategoryRange<Highlight> categoryRange;

    /**
     * Nothing is plotted until updateTable runs. setTable must be called before then, because each
     * refresh writes the maximum quantity into the table model.
     */
    public DepthByPriceChart(List<DataObject> primaryDataList, List<DataObject> secondaryDataList, int type) {
        this.qtyFormat = SharedMethods.getDecimalformats(0);
        this.priceFormat = SharedMethods.getDecimalformats(2);
        this.categoryRange = new CategoryRange();
        this.chartModel = new DefaultChartModel();
        this.type = type;
        if (type == 0) {
            this.primaryDataList = primaryDataList;
            this.secondaryDataList = secondaryDataList;
        } else {
            this.primaryDataList = secondaryDataList;
            this.secondaryDataList = primaryDataList;
        }
        addModel(this.chartModel);
        setVerticalGridLinesVisible(true);
        setShadowVisible(false);
        setChartBackground(Theme.getColor("backgroundColor"));
        setGridColor(Theme.getColor("backgroundColor"));
        this.xAxis = new CategoryAxis(this.categoryRange);
        this.xAxis.setLabelWidth(2);
        setXAxis(this.xAxis);
        // maxQuantity is still 0 here, so the first y range is 0 to 0 until a refresh recomputes
        // it.
        this.yAxis = new Axis(new NumericRange(0.0D, this.maxQuantity + this.maxQuantity / 20.0D));
        this.yAxis.setLabelWidth(0);
        setYAxis(this.yAxis);
        ChartStyle chartStyle = null;
        if (type == 0) {
            chartStyle = new ChartStyle(Theme.getColor("MDBP_BAR_GREEN_COLOR"), false, false);
        } else {
            chartStyle = new ChartStyle(Theme.getColor("RED_FONT_COLOR"), false, false);
        }
        addMouseMotionListener(this);
        addMouseListener(this);
        chartStyle.setBarsVisible(true);
        chartStyle.setPointsVisible(false);
        setBarRenderer(new CylinderBarRenderer());
        setShadowVisible(false);
        setStyle(this.chartModel, chartStyle);
        setBarGap(5);
        GUISettings.applyOrientation(this);
    }

    /**
     * Builds the tooltip for the bar under the pointer: the quantity is the bar's height, and the
     * price comes from the list entry that bar was drawn from.
     */
    public void mouseMoved(MouseEvent e) {
        Chartable toolTipData = getCurrentChartPoint();
        if (toolTipData != null) {
            int quantityWindow;
            // Each lookup below treats this position as the bar's loop index in rebuildBars plus
            // one.
            int num = (int)toolTipData.getX().position();
            double price = 0.0D;
            // Same cap of five as rebuildBars, so the index here lines up with the drawn bars.
            if (this.primaryDataList.size() > 5) {
                quantityWindow = 5;
            } else {
                quantityWindow = this.primaryDataList.size();
            }
            if (this.type == 1) {
                price = Double.parseDouble(this.primaryDataList.get(num - 1).get("MBP_PRICE").toString());
            } else {
                // Undoes the reversal in rebuildBars: with five bars, position 1 maps to entry 4
                // and position 5 maps to entry 0.
                price = Double.parseDouble(this.primaryDataList.get(quantityWindow - num).get("MBP_PRICE").toString());
            }
            double quantity = toolTipData.getY().position();
            setToolTipText(Language.getString("MDBP_TOOLTIP_PRICE") + " " + this.priceFormat.format(price) + " " + Language.getString("MDBP_TOOLTIP_QTY") + " " + this.qtyFormat.format(quantity));
        } else {
            // Clears the tooltip when the pointer is not on any bar.
            setToolTipText(null);
        }
        repaint();
    }

    public void mouseDragged(MouseEvent e) {}

    /**
     * Stores the lists as given, without the type-based swap the constructor does, so callers must
     * pass the drawn side first. The change shows on the next updateTable.
     */
    public void setDataLists(List<DataObject> primaryDataList, List<DataObject> secondaryDataList) {
        this.primaryDataList = primaryDataList;
        this.secondaryDataList = secondaryDataList;
    }

    /**
     * Sets the chart, component, grid and axis colours to the theme background. Bar colours are
     * picked up only on the next refresh.
     */
    public void applyTheme() {
        setChartBackground(Theme.getColor("backgroundColor"));
        setBackground(Theme.getColor("backgroundColor"));
        setGridColor(Theme.getColor("backgroundColor"));
        setAxisColor(Theme.getColor("backgroundColor"));
    }

    /**
     * Bars must be rebuilt first, because rebuildBars replaces categoryRange and maxQuantity,
     * which the axis ranges below read.
     */
    private final void refreshChart() {
        int quantityWindow;
        rebuildBars();
        this.xAxis.setRange(this.categoryRange);
        this.visibleRange = (CategoryRange)this.xAxis.getRange();
        if (this.primaryDataList.size() > 5) {
            quantityWindow = 5;
        } else {
            quantityWindow = this.primaryDataList.size();
        }
        // With five bars the visible maximum becomes 6, and with three bars it becomes 4.
        this.visibleRange.setMaximum(quantityWindow + 1);
        // Adds 5% headroom above the tallest bar: a largest quantity of 200 gives a range of 0 to
        // 210.
        this.yAxis.setRange(new NumericRange(0.0D, this.maxQuantity + this.maxQuantity / 20.0D));
        ChartStyle chartStyle = null;
        if (this.type == 0) {
            chartStyle = new ChartStyle(Theme.getColor("MDBP_BAR_GREEN_COLOR"), false, false);
        } else {
            chartStyle = new ChartStyle(Theme.getColor("RED_FONT_COLOR"), false, false);
        }
        chartStyle.setBarsVisible(true);
        // Bar width is one tenth of the current component width, so a 400-pixel-wide chart gets
        // 40-pixel bars. A chart not yet laid out has width 0.
        chartStyle.setBarWidth(getWidth() / 10);
        chartStyle.setPointsVisible(false);
        setStyle(this.chartModel, chartStyle);
        setBarGap(5);
    }

    /**
     * Refills the model with up to five bars from the primary list. It tracks the largest quantity
     * over those bars and the first five secondary entries, then hands that maximum to the table.
     */
    private final void rebuildBars() {
        this.chartModel.clearPoints();
        this.maxQuantity = 0.0D;
        this.categoryRange = new CategoryRange();
        // The bound caps the loop at five: fewer entries give fewer bars, and an empty list gives
        // none.
        for (int i = 0; i < ((this.primaryDataList.size() > 5) ? 5 : this.primaryDataList.size()); i++) {
            Highlight highlight = new Highlight("" + i);
            ChartCategory category = new ChartCategory("" + i, (Object) highlight);
            this.categoryRange.add((Category)category);
            double quantity = 0.0D;
            if (this.type == 1) {
                quantity = Double.parseDouble(this.primaryDataList.get(i).get("MBP_QTY").toString());
            } else {
                int quantityWindow = (this.primaryDataList.size() > 5) ? 5 : this.primaryDataList.size();
                // Reverses the order: with five entries, bar 0 shows entry 4 and bar 4 shows entry
                // 0; with three entries, bar 0 shows entry 2.
                quantity = Double.parseDouble(this.primaryDataList.get(quantityWindow - 1 - i).get("MBP_QTY").toString());
            }
            ChartPoint chartPoint = new ChartPoint((Category)category, quantity, highlight);
            this.chartModel.addPoint(chartPoint);
            if (quantity > this.maxQuantity)
                this.maxQuantity = quantity;
        }
        // Secondary quantities only raise the maximum, so the y range covers the larger of the two
        // sides.
        for (int j = 0; j < ((this.secondaryDataList.size() > 5) ? 5 : this.secondaryDataList.size()); j++) {
            double quantity = Double.parseDouble(this.secondaryDataList.get(j).get("MBP_QTY").toString());
            if (quantity > this.maxQuantity)
                this.maxQuantity = quantity;
        }
        updateMaxQuantity(this.maxQuantity);
    }

    /**
     * Passes the maximum to the table's model through setCustomValue. A null table makes this
     * throw, which is why setTable must come before updateTable.
     */
    private final void updateMaxQuantity(double maxQuantity) {
        this.table.getModel().setCustomValue(maxQuantity);
    }

    /**
     * Gives categories 0 to 4 their own ask colour from the theme, one per list entry. Any entry
     * past the fifth recolours category 0 with the fifth colour. It reads categoryRange, so it
     * relies on a prior rebuild.
     */
    private final void applyAskHighlights() {
        for (int i = 0; i < this.primaryDataList.size(); i++) {
            switch (i) {
                case 0:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(0).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_ASK_BAR1"))).withBars());
                    break;
                case 1:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(1).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_ASK_BAR2"))).withBars());
                    break;
                case 2:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(2).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_ASK_BAR3"))).withBars());
                    break;
                case 3:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(3).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_ASK_BAR4"))).withBars());
                    break;
                case 4:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(4).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_ASK_BAR5"))).withBars());
                    break;
                default:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(0).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_ASK_BAR5"))).withBars());
                    break;
            }
        }
    }

    /**
     * Walks the levels from the last one down to index 1 and colours category size-1-i with the
     * bid colour for level i. With five levels, level 4 colours category 0 with BAR5 and level 1
     * colours category 3 with BAR2.
     */
    private final void applyBidHighlights() {
        for (int i = this.primaryDataList.size() - 1; i > 0; i--) {
            int index = this.primaryDataList.size() - 1;
            switch (i) {
                case 0:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(index - 0).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_BID_BAR1"))).withBars());
                    break;
                case 1:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(index - 1).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_BID_BAR2"))).withBars());
                    break;
                case 2:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(index - 2).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_BID_BAR3"))).withBars());
                    break;
                case 3:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(index - 3).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_BID_BAR4"))).withBars());
                    break;
                case 4:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(index - 4).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_BID_BAR5"))).withBars());
                    break;
                default:
                    setHighlightStyle(this.categoryRange.getCategoryValues().get(index - 0).getValue(), (new ChartStyle(Theme.getColor("DP_PRICE_BID_BAR5"))).withBars());
                    break;
            }
        }
    }

    /**
     * Entry point for a refresh: rebuilds the bars and axes, then repaints.
     */
    public void updateTable() {
        refreshChart();
        repaint();
    }

    /**
     * This table receives the maximum quantity on each refresh, and its rows are selected by
     * clicks on the chart.
     */
    public void setTable(DfnTable table) {
        this.table = table;
    }

    /**
     * Selects the table row for the clicked bar, using the same position mapping as mouseMoved. A
     * click off every bar clears the selection on all rows and refreshes the table. Nothing
     * happens when there is no table or the table is empty.
     */
    public void mouseClicked(MouseEvent e) {
        if (this.table != null && this.table.getTable().getRowCount() > 0) {
            // Exactly one row is highlighted.
            this.table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            Chartable toolTipData = getCurrentChartPoint();
            if (toolTipData != null) {
                int num = (int)toolTipData.getX().position();
                if (this.type == 1) {
                    this.table.getTable().setRowSelectionInterval(num - 1, num - 1);
                } else {
                    int quantityWindow = (this.primaryDataList.size() > 5) ? 5 : this.primaryDataList.size();
                    // Reversed mapping: with five bars, position 1 selects row 4.
                    this.table.getTable().setRowSelectionInterval(quantityWindow - num, quantityWindow - num);
                }
            } else {
                this.table.getTable().removeRowSelectionInterval(0, this.table.getTable().getRowCount() - 1);
                this.table.updateTable();
            }
        }
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Replaces only the price format used in tooltips; the quantity format stays as set in the
     * constructor.
     */
    public void setDecimalFormat(DfnDecimalFormat decf) {
        this.priceFormat = decf;
    }
}
