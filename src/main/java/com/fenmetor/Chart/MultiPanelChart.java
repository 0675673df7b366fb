package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.AxisPosition;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.prochart.options.ProChartOptions;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

public class MultiPanelChart extends javax.swing.JPanel {

    /**
     * List of graphics panels.
     */
    public java.util.ArrayList<ChartPanel> panels = new java.util.ArrayList<ChartPanel>();
    /**
     * Splitter points. Top and bottom are 0.0 and 1.0 respectively.
     */
    public float[] splitters = new float[4];
    /**
     * The main graphics rectangle.
     */
    public ChartPanel mainRect;
    //--------------------------------------------------------------------
    // These will be used to store STATE infomation.
    //--------------------------------------------------------------------
    /**
     * This is the offset for the region where Y1 axes labels will be
     * displayed.
     */
    protected int rightAxisWidth = 20;
    /**
     * This is the offset for the region where Y2 axes labels will be
     * displayed.
     */
    protected int leftAxisWidth = rightAxisWidth;
    /**
     * This is the width of panel that is showing y-axis values of the series
     * that are shown inside the panel and not on the region separated for the
     * y axes.
     */
    protected int yAxisWidth = 0;
    /**
     * Default size of an icon.
     */
    protected int defaultIconSize = 16;
    /**
     * Width of chart area without the region assigned for showing y-axis labels
     * and the border spaces.
     */
    protected int chartWidth;
    /**
     * Height of chart area without the region assigned for the legend, x-axis
     * and border spaces.
     */
    protected int chartHeight;
    /**
     * Legend width.
     */
    protected int legendWidth;
    /**
     * Horizontal offset for drawing legend.
     */
    protected int legendOffset;
    /**
     * Legend scroll offset.
     */
    protected int legendScrollPos;
    /**
     * Minimum height of graphics panel.
     */
    protected int minPanelHeight;
    /**
     * True if graphics pane dragging (to resize) is in progress.
     */
    protected boolean splitterDragging = false;
    /**
     * True if user presse grapheics pane close button and dragging with.
     */
    protected boolean closeDragging = false;
    /**
     * True if user pressed the maximize button and dragging with.
     */
    protected boolean maximizeDragging = false;
    /**
     * True if user pressed the slide button and dragging with.
     */
    protected boolean slideDragging = false;
    /**
     * The position of mouse in chart area.
     */
    protected Point mousePoint;
    /**
     * Layout flag; cleared when a panel is added.
     */
    protected boolean needsLayout = false;
    /**
     * If <B>true</B> right clicks are passed straight to the graph mouse
     * listener.
     */
    protected boolean rightClickEnabled = true;
    protected boolean doubleClickEnabled = true;
    //--------------------------------------------------------------------
    // These will be used to store OPTIONS infomation.
    //--------------------------------------------------------------------
    protected boolean showVolByPrice;
    protected boolean showCrossHair;
    protected boolean legendCanScrollLeft;
    protected boolean legendCanScrollRight;
    /**
     * Listener notified of mouse events on the graph.
     */
    protected GraphMouseListener graphMouseListener = null;
    /**
     * Width of the border.
     */
    protected int borderWidth = 0;
    /**
     * Flag to indicate on-off from maximized mode.
     */
    protected boolean maximized = false;
    /**
     * Id of the currently maximized panel.
     */
    protected int maximizedPanelId = 0;
    protected AxisPosition yAxisPos;
    protected int resizeCount = 0;
    protected int defaultLegendHeight = 30;
    /**
     * Image to be used for double buffered painting.
     */
    protected java.awt.image.BufferedImage offscreenImage = null;
    // ------- Image Icons ---------
    java.awt.Image closeIcon = java.awt.Toolkit.getDefaultToolkit().getImage(Theme.getImage("chart/graph_win_close.gif"));
    java.awt.Image maximizeIcon = java.awt.Toolkit.getDefaultToolkit().getImage(Theme.getImage("chart/graph_win_maximize.gif"));
    java.awt.Image restoreIcon = java.awt.Toolkit.getDefaultToolkit().getImage(Theme.getImage("chart/graph_win_restore.gif"));
    java.awt.Image expandIcon = java.awt.Toolkit.getDefaultToolkit().getImage(Theme.getImage("chart/graph_win_expand.gif"));
    java.awt.Image collapseIcon = java.awt.Toolkit.getDefaultToolkit().getImage(Theme.getImage("chart/graph_win_collapse.gif"));
    private boolean legendScrollerHidden = false;
    private java.awt.Cursor defaultCursor;
    private int mouseDownX = 0;
    private int mouseDownY = 0;
    private int splitterIndex = -1;
    private int dragLineY = -1;
    private Color borderColor = new Color(170, 170, 170);
    private boolean legendsClosable = true;
    /**
     * True if user presse scroll button and dragging with.
     */
    private boolean legendScrollLeftPressed;
    /**
     * True if user presse scroll button and dragging with.
     */
    private boolean legendScrollRightPressed;
    private int clearancePercentage = 10;
    private int xClearance = 20;
    private int heightXaxis = 25;
    private int titleHeight = 14;
    private int legendHeight = 0;
    private boolean showResizeIcons = true;
    private boolean compactMode = false;
    private boolean optionsEnabled = true;

    public MultiPanelChart(boolean withDefaultListener) {
        initComponents(withDefaultListener);
        initialliseRects();

        defaultCursor = java.awt.Cursor.getDefaultCursor();
        this.setBackground(Theme.getColor("CHART_BG_OUTER_COLOR"));
    }

    /////----------------------------- getter / setter  -------------------------------
    public int getWidthYaxis() {
        return yAxisWidth;
    }

    public int getClearancePercentage() {
        return clearancePercentage;
    }

    public void setClearancePercentage(int clearancePercentage) {
        this.clearancePercentage = clearancePercentage;
    }

    public boolean isShowCrossHair() {
        return showCrossHair;
    }

    public void setShowCrossHair(boolean set) {
        showCrossHair = set;
    }

    /**
     * @return the legendsClosable
     */
    public boolean isLegendsClosable() {
        return legendsClosable;
    }

    /**
     * @param legendsClosable the legendsClosable to set
     */
    public void setLegendsClosable(boolean legendsClosable) {
        this.legendsClosable = legendsClosable;
    }

    public boolean isShowVolByPrice() {
        return this.showVolByPrice;
    }

    public void setShowVolByPrice(boolean set) {
        this.showVolByPrice = set;
    }

    public boolean isLegendScrollerHidden() {
        return legendScrollerHidden;
    }

    public void setLegendScrollerHidden(boolean legendScrollerHidden) {
        this.legendScrollerHidden = legendScrollerHidden;
    }

    public void addGraphMouseListener(GraphMouseListener l) {
        graphMouseListener = l;
    }

    public void removeGraphMouseListener() {
        graphMouseListener = null;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getXClearance() {
        return xClearance;
    }

    public int getClearanceForPanel(int panelID) {
        if (panels.size() > panelID) {
            return panels.get(panelID).getClearance();
        }
        // 6 is returned when no panel exists with that id.
        return 6;
    }

    /**
     * @return the heightXaxis
     */
    public int getHeightXaxis() {
        return heightXaxis;
    }

    /**
     * @param heightXaxis the heightXaxis to set
     */
    public void setHeightXaxis(int heightXaxis) {
        this.heightXaxis = heightXaxis;
    }

    /**
     * @return the titleHeight
     */
    public int getTitleHeight() {
        return titleHeight;
    }

    /**
     * @param titleHeight the titleHeight to set
     */
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    /**
     * @return the legendHeight
     */
    public int getLegendHeight() {
        return legendHeight;
    }

    /**
     * @param legendHeight the legendHeight to set
     */
    public void setLegendHeight(int legendHeight) {
        this.legendHeight = legendHeight;
    }

    /**
     * Getter for property maximized.
     *
     * @return Value of property maximized.
     *
     */
    public boolean isMaximized() {
        return maximized;
    }

    /**
     * Setter for property maximized.
     *
     * @param maximized New value of property maximized.
     *
     */
    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
    }

    /**
     * Getter for property maximizedPanelId.
     *
     * @return Value of property maximizedPanelId.
     *
     */
    protected int getMaximizedPanelId() {
        return maximizedPanelId;
    }

    /**
     * Setter for property maximizedPanelId.
     *
     * @param maximizedPanelId New value of property maximizedPanelId.
     *
     */
    public void setMaximizedPanelID(int maximizedPanelId) {
        this.maximizedPanelId = maximizedPanelId;
    }

    /**
     * Returns the axis position.
     *
     * @return a valid <B>AxisPosition</B> value
     *
     */
    public AxisPosition getYAxisPos() {
        return yAxisPos;
    }

    /**
     * Sets the axis position
     *
     * @param yAxisPos a valid <B>AxisPosition</B> value
     *
     */
    public void setYAxisPos(AxisPosition yAxisPos) {
        this.yAxisPos = yAxisPos;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        this.setBackground(Theme.getColor("CHART_BG_OUTER_COLOR"));
    }

    ////-------------------------- initialise instances  -------------------------//
    private void initComponents(boolean withDefaultListener) {
        mainRect = new ChartPanel(getBounds());

        yAxisPos = AxisPosition.RIGHT_ONLY;
        mousePoint = ChartConstants.POINT_NULL;
        if (!withDefaultListener) {
            addMouseMotionListener(new MultiPanelChartMouseMotionListener(this));

            addMouseListener(new MultiPanelChartMouseListener(this));

            addMouseWheelListener(new MultiPanelChartMouseWheelListener(this));

        }

    }

    protected void onMouseWheel(java.awt.event.MouseWheelEvent e) {
    }

    protected void onMouseMove(java.awt.event.MouseEvent e) {
    }

    protected void onMouseClicked(java.awt.event.MouseEvent e) {
    }

    /**
     * Returns the index of the panel whose top edge lies within one pixel of y, since a squared
     * distance below 4 means a gap of 0 or 1 pixel. The search starts at 1 because the top of
     * panel 0 is the fixed 0.0 edge and can't be dragged. It always returns -1 while a panel is
     * maximized, so splitters can't be dragged then.
     */
    private final int findSplitterAt(int y) {
        if (!maximized) {
            for (int i = 1; i < panels.size(); i++) {
                java.awt.Rectangle r = panels.get(i);

                if ((r.y - y) * (r.y - y) < 4) {
                    return i;
                }
            }
        }
        return -1;
    }

    private final void onMousePressed(java.awt.event.MouseEvent e) {
        splitterIndex = findSplitterAt(e.getY());
        // Only a splitter index above 0 starts a drag; -1 (no splitter, or maximized) leaves
        // dragging off.
        splitterDragging = splitterIndex > 0;

        mouseDownX = e.getX();
        mouseDownY = e.getY();
        // -1 means no XOR drag line has been drawn yet, so the first drag event has nothing to
        // erase.
        dragLineY = -1;

        // Title buttons are tested right to left and the first hit wins. Only the flag is set
        // here; the action runs on release, and only if the release lands in the same button.
        for (int i = 0; i < panels.size(); i++) {
            java.awt.Rectangle r = panels.get(i);

            if (getLegendScrollRightRect(r).contains(mouseDownX, mouseDownY)) {
                legendScrollRightPressed = true;
                break;
            } else if (getLegendScrollLeftRect(r).contains(mouseDownX, mouseDownY)) {
                legendScrollLeftPressed = true;
                break;
            } else if (isShowResizeIcons() && getSlideRect(r).contains(mouseDownX, mouseDownY)) {
                slideDragging = true;
                break;
            } else if (isShowResizeIcons() && getMaximizeRect(r).contains(mouseDownX, mouseDownY)) {
                maximizeDragging = true;
                break;
            } else if (r != mainRect && ((ChartPanel) r).isClosable() && getCloseRect(r).contains(mouseDownX, mouseDownY)) {
                closeDragging = true;
                break;
            }
        }

        // A splitter drag or close press is handled entirely here, so the graph listener never
        // sees that press.
        if (!splitterDragging && !closeDragging) {
            notifyMousePressed(e);
        }

    }

    public boolean isShowResizeIcons() {
        return showResizeIcons;
    }

    public void setShowResizeIcons(boolean showResizeIcons) {
        this.showResizeIcons = showResizeIcons;
    }

    public void initialliseRects() {//initialize the chart
        panels.clear();
        panels.add(mainRect);

        this.splitters = new float[2];
        this.splitters[0] = 0.0f;
        this.splitters[1] = 1.0f;

        this.updatePanelBounds();

    }

    /**
     * Updates the mouse point and the cursor depending on whether the mouse is
     * on a splitter (within one pixel of it).
     */
    private final void updateCursor(java.awt.event.MouseEvent e) {
        if (isOnChartArea(e.getX(), e.getY()) == true) {
            //update the mousePoint only if the coordinates are in chart area
            //otherwise set it to null
            mousePoint = e.getPoint();
        } else {
            mousePoint = ChartConstants.POINT_NULL;
        }
        if (findSplitterAt(e.getY()) > 0) {
            setCursor(new java.awt.Cursor(java.awt.Cursor.N_RESIZE_CURSOR));
        } else {
            java.awt.Cursor cursor = getCursor();

            // A resize cursor set here is replaced by the remembered cursor. Any other non-default
            // cursor set elsewhere becomes the new one to restore.
            if (cursor.getType() == java.awt.Cursor.N_RESIZE_CURSOR) {
                setCursor(defaultCursor);
            } else if (cursor.getType() != defaultCursor.getType()) {
                defaultCursor = cursor;
            }
        }
    }

    public boolean isOnChartArea(int x, int y) {
        for (int i = 0; i < panels.size(); i++) {
            java.awt.Rectangle r = panels.get(i);

            // The title strip at the top of each panel is not counted as chart area.
            if ((r.getY() + titleHeight) <= y && (r.getY() + r.getHeight()) >= y) {
                if (r.getX() <= x && (r.getX() + r.getWidth()) >= x) {
                    return true;
                }
            }
        }
        return false;
    }

    private final void onMouseReleased(java.awt.event.MouseEvent e) {
        beforeMouseReleased(e);
        if (SwingUtilities.isLeftMouseButton(e) == true && hasFocus() == false) {
            requestFocus();
        }
        //Graphics pane is resized here.
        if (splitterDragging) {
            boolean minimize = false;
            boolean minimizeAbove = false;
            int y = e.getY();
            java.awt.Rectangle above = panels.get(splitterIndex - 1);
            java.awt.Rectangle below = panels.get(splitterIndex);

            // Don't allow splitters to run over.

            if (y <= above.y + titleHeight) {
                // The drop point is clamped to keep at least the title strip of each neighbour
                // visible; a clamped neighbour is marked minimized.
                y = above.y + titleHeight + 1;
                minimizeAbove = true;
            } else if (y >= below.y + below.height - titleHeight) {
                y = (below.y + below.height - titleHeight) - 1;
                minimize = true;
            }

            //Maintain the difference between Total height Percentages.
            float diff = splitters[splitterIndex + 1] - splitters[splitterIndex - 1];
            float heightPerc = diff / ((float) above.height + (float) below.height);

            splitters[splitterIndex] = splitters[splitterIndex - 1] + (heightPerc * (y - above.y));
            ((ChartPanel) above).setMinimized(minimizeAbove);
            ((ChartPanel) below).setMinimized(minimize);
            updatePanelBounds();
            relayout(getWidth(), getHeight(), false);
            repaint();
            // Clears the drag line marker; the repaint above redraws over the XOR line.
            dragLineY = -1;

        } // Toggle visibility of graph pane on double click.
        else if (!closeDragging && e.getClickCount() > 1 && doubleClickEnabled == true) {
            if (SharedMethods.isReadOnlyHiddenFormulaWorkspace() == false) {
                handleDoubleClick(e);
            }
        } // Right click on graph pane.
        else if (SwingUtilities.isRightMouseButton(e) == true && rightClickEnabled == true) {
            if (SharedMethods.isReadOnlySharedWorkspace() == false) {
                notifyMouseReleased(e);
            }
        } else {
            // The first button whose pressed flag is set and that still contains the release point
            // gets its action. Releasing outside the pressed button does nothing.
            selectionagain1:
            for (int i = 0; i < panels.size(); i++) {
                java.awt.Rectangle r = panels.get(i);


                java.awt.Rectangle scrollRightButton = getLegendScrollRightRect(r);
                if (legendScrollRightPressed && scrollRightButton.contains(e.getPoint())) {
                    scrollLegendRight(i);
                    break selectionagain1;
                }

                java.awt.Rectangle slide = getSlideRect(r);
                if (slideDragging && slide.contains(e.getPoint())) {
                    toggleMinimize(i);
                    break selectionagain1;
                }

                java.awt.Rectangle scrollLeftButton = getLegendScrollLeftRect(r);
                if (legendScrollLeftPressed && scrollLeftButton.contains(e.getPoint())) {
                    scrollLegendLeft(i);
                    break selectionagain1;
                }

                java.awt.Rectangle max = getMaximizeRect(r);
                if (maximizeDragging && max.contains(e.getPoint())) {
                    toggleMaximize(i);
                    break selectionagain1;
                }
                if (r != mainRect) {
                    java.awt.Rectangle close = getCloseRect(r);
                    if (closeDragging && close.contains(e.getPoint())) {
                        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
                            if (ProChartOptions.getCurrentOptions().gen_confirm_del_indicator == true) {
                                int ret = javax.swing.JOptionPane.showConfirmDialog(null, Language.getString("DELETE_INDICATOR"), "Warning", javax.swing.JOptionPane.YES_NO_OPTION);
                                if (ret == javax.swing.JOptionPane.YES_OPTION) {
                                    removePanelAt(i, false);

                                }
                            } else {
                                removePanelAt(i, false);
                            }
                            repaint();

                            break selectionagain1;
                        } else {
                              javax.swing.JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(),
                                    Language.getString("FEATURE_NOT_SUPPORT"));
                        }
                    }
                }
            }

            // A release from a close-button press is never forwarded, even when the close was
            // cancelled or refused.
            if (!closeDragging) {
                notifyMouseReleased(e);
            }
        }

        // All drag flags are cleared on every release. The legend scroll pressed flags are not
        // cleared here, so they stay set until something else resets them.
        splitterDragging = false;
        closeDragging = false;
        slideDragging = false;
        maximizeDragging = false;
    }

    protected void beforeMouseReleased(java.awt.event.MouseEvent event) {
    }

    /**
     * A double click on a panel title toggles maximize. Anywhere else it goes to onDoubleClick.
     */
    private final void handleDoubleClick(java.awt.event.MouseEvent e) {
        boolean direct = true;
        for (int i = 0; i < panels.size(); i++) {
            java.awt.Rectangle r = panels.get(i);
            java.awt.Rectangle title = getTitleRect(r);

            if (title.contains(e.getPoint())) {
                toggleMaximize(i);
                direct = false;
                break;
            }
        }
        if (direct) {
            onDoubleClick(e);
        }
    }

    protected void onDoubleClick(java.awt.event.MouseEvent e) {
    }

    public void deletePanel(ChartPanel panel, boolean refresh) {
        // Index 0 (the top panel) and panels not in the list are never removed through this
        // method.
        int index = panels.lastIndexOf(panel);
        if (index > 0) {
            removePanelAt(index, refresh);
        }

    }

    /**
     * Removes the panel at index and its splitter, then rescales the others so they span 0.0 to
     * 1.0 again. Precondition: splitters.length == panels.size() + 1. Example: splitters [0, 0.5,
     * 1] and index 0 give diff 0.5 and scale 2. The shift gives [0, 0.5, ...], and scaling gives
     * [0, 1].
     */
    protected void removePanelAt(int index, boolean refresh) {
        float[] newSplitters = new float[splitters.length - 1];
        // New splitter positions. Keep the differences constant.

        float diff = splitters[index + 1] - splitters[index];
        float scale = 1.0f / (1.0f - diff);

        for (int i = index; i < splitters.length - 1; i++) {
            splitters[i] = splitters[i + 1] - diff;
        }

        for (int i = 0; i < newSplitters.length; i++) {
            newSplitters[i] = splitters[i] * scale;
        }

        // Force the top and bottom ones to be 0.0 & 1.0 respectively.
        newSplitters[0] = 0.0f;
        newSplitters[newSplitters.length - 1] = 1.0f;
        splitters = newSplitters;
        panels.remove(index);

        // Any removal ends maximized mode, because maximizedPanelId may no longer point at the
        // same panel.
        if (maximized) {
            maximized = false;
            maximizedPanelId = 0;
        }

        updatePanelBounds();

    }

    /**
     * Restoring ignores panelId; any panel's button ends maximized mode.
     */
    protected void toggleMaximize(int panelId) {
        if (maximized) {
            maximized = false;
            maximizedPanelId = 0;
        } else {
            maximized = true;
            maximizedPanelId = panelId;
        }
        updatePanelBounds();
        relayout(getWidth(), getHeight(), false);
        repaint();
    }

    protected void scrollLegendLeft(int panelID) {
        if (legendCanScrollLeft) {
            // Left scroll moves the legend by +1 and right scroll by -1. Each acts only when its
            // can-scroll flag is set.
            scrollLegend(1);
            repaint();
        }
    }

    protected void scrollLegendRight(int panelID) {
        if (legendCanScrollRight) {
            scrollLegend(-1);
            repaint();
        }
    }

    /**
     * Minimize/restore panel.
     */
    protected void toggleMinimize(int panelID) {
        ChartPanel panel = panels.get(panelID);

        // Minimizing or restoring always leaves maximized mode first.
        if (maximized) {
            maximized = false;
            maximizedPanelId = 0;
        }

        panel.setMinimized(!panel.isMinimized());
        rebalanceSplitters(panel.isMinimized(), panelID);
        updatePanelBounds();
        relayout(getWidth(), getHeight(), false);
        repaint();
    }

    /**
     * Update layout metrics depending on the compact mode.
     */
    protected void updateLayoutMetrics() {
        if (isCompactMode()) {
            rightAxisWidth = 0;
            leftAxisWidth = rightAxisWidth;
            yAxisWidth = 0;
        } else {
            rightAxisWidth = 50;
            leftAxisWidth = rightAxisWidth;
            yAxisWidth = 0;
        }
    }

    /**
     * Layout components when sizing occurs
     */
    protected void relayout(int width, int height, boolean fontChanged) {
        // A zero-size call (for example before the component is shown) leaves all layout values
        // untouched.
        if (width == 0 && height == 0) {
            return;
        }

        if (fontChanged) {
            // Counts consecutive font-change relayouts; any ordinary relayout resets it to 0.
            resizeCount++;
        } else {
            resizeCount = 0;
        }

        updateLayoutMetrics();
        //Here add border width*2 because from left border width and from right side also border width
        chartWidth = width - leftAxisWidth - yAxisWidth - 2 * borderWidth;

        //legend and x axis heights are subtracted from the chart height
        chartHeight = height - heightXaxis - legendHeight - 2 * borderWidth;

        // Both sizes are held at 20 px or more, so splitter fractions always map to a positive
        // area.
        if (chartWidth < 20) {
            chartWidth = 20;
        }

        if (chartHeight < 20) {
            chartHeight = 20;
        }

        updatePanelBounds();
        onLayout(width, height);

    }

    protected void onLayout(int width, int height) {
    }

    public void scrollLegend(int amount) {
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        relayout(width, height, false);
    }

    ///* ********************** functions for panel and splitter operations ********************************** */
    /**
     * Rebalances splitters when a panel state is changed. State changes can be
     * minimize & restore from minimized state. offSetPerc is the
     * height percentage of a minimized panel.
     */
    protected void rebalanceSplitters(boolean minimize, int panelID) {
        // The height fraction of one minimized panel, which is just its title strip. Example:
        // titleHeight 14 and chartHeight 280 give 0.05.
        float offSetPerc = (1.0f * this.titleHeight) / this.chartHeight;
        int minimizedPanels = 0;
        float totalAvailablePercentage = 0.0f;
        float nonMinimizedPercToRetain = 1;

        //this is to identify the mininmized state of the top most panel
        //to change the percentages accordingly
        boolean firstPanelPrevMin = false;
        float percToUse = 0.0f;
        //here skip the toggle panel, find no of minimized panels
        //and also total available space for all panels
        for (int a = 0; a < this.panels.size(); a++) {
            ChartPanel thisPanel = this.panels.get(a);

            if (a == 0) {
                firstPanelPrevMin = thisPanel.isMinimized();
            }

            if (a == panelID) {
                continue;
            }

            if (thisPanel.isMinimized()) {
                minimizedPanels++;
            } else {
                totalAvailablePercentage = totalAvailablePercentage + this.splitters[a + 1] - splitters[a];
            }


        }
        float prevTotAvbPerc = 0.0f;
        //Check the minimize state change and change the percentages
        if (minimize) {
            // If no other panel is expanded, minimizing this one would leave nothing visible.
            // Either the bottom panel (when the toggled one is the top) or the top panel is
            // restored instead and becomes the target, and it gets all the space left after the
            // title strips.
            if (totalAvailablePercentage == 0) {
                //Means in this case all other panels are minimized
                //so another panel is restored instead
                if (panelID == 0) {
                    ChartPanel topPanel = panels.get(panels.size() - 1);
                    topPanel.setMinimized(false);
                    totalAvailablePercentage = 1.0f - (minimizedPanels * offSetPerc);
                    panelID = this.panels.size() - 1;
                } else {
                    ChartPanel topPanel = panels.get(0);
                    topPanel.setMinimized(false);
                    totalAvailablePercentage = 1.0f - (minimizedPanels * offSetPerc);
                    panelID = 0;
                }

                percToUse = 1.0f - (minimizedPanels * offSetPerc);
            } else {
                //if not so there is atleast one non minimized panel
                minimizedPanels++;
            }
            // Expanded panels share whatever remains after every minimized panel's title strip.
            nonMinimizedPercToRetain = 1.0f - (minimizedPanels * offSetPerc);
        } else {
            //First handle this in the case where all are minimized
            if (totalAvailablePercentage == 0) {
                nonMinimizedPercToRetain = 1.0f - (minimizedPanels * offSetPerc);
                percToUse = nonMinimizedPercToRetain;
                totalAvailablePercentage = nonMinimizedPercToRetain;
            } else {
                //In all other cases
                nonMinimizedPercToRetain = 1.0f - (minimizedPanels * offSetPerc);
                prevTotAvbPerc = totalAvailablePercentage;
                //change this to retain the other panles with its height ratio
                if (panelID == 0) {
                    totalAvailablePercentage = (totalAvailablePercentage) * ((float) (this.panels.size() - minimizedPanels + 1)) / ((float) (this.panels.size() - minimizedPanels - 1));
                } else if (firstPanelPrevMin == true) {
                    totalAvailablePercentage = (totalAvailablePercentage) * ((float) (this.panels.size() - minimizedPanels)) / ((float) (this.panels.size() - minimizedPanels - 1));
                } else {
                    totalAvailablePercentage = (totalAvailablePercentage) * ((float) (this.panels.size() - minimizedPanels + 1)) / ((float) (this.panels.size() - minimizedPanels));
                }
                //the increase of the available percentage is given to the restored panel
                percToUse = totalAvailablePercentage - prevTotAvbPerc;
            }
        }
        //Now calculate the mult factor after the retained space, which changes with the mnimize or restore state
        float availableSpace = totalAvailablePercentage;
        // The factor rescales the expanded panels so their shares add up to
        // nonMinimizedPercToRetain.
        float multFactor = nonMinimizedPercToRetain / availableSpace;
        //reset the first one as zero
        this.splitters[0] = 0.0f;
        float prevEndPerc = 0.0f;
        for (int a = 0; a < this.panels.size(); a++) {
            // The old end point is kept before it is overwritten, because the next panel's old
            // height is measured from it.
            float previousEndPoint = this.splitters[a + 1];
            boolean panelMinimized = this.panels.get(a).isMinimized();


            if (panelMinimized == true) {
                //the panel is minimized: its height is the
                //percentage of the offset of the minimized panel

                this.splitters[a + 1] = this.splitters[a] + offSetPerc;

            } else {
                //this is the modified panel
                if (a == panelID) {
                    this.splitters[a + 1] = this.splitters[a] + (percToUse * multFactor);
                } else {
                    //other panels keep their height relative to the previous end split point
                    float diff = this.splitters[a + 1] - prevEndPerc;

                    this.splitters[a + 1] = this.splitters[a] + (diff * multFactor);

                }
            }

            prevEndPerc = previousEndPoint;
        }
    }

    /**
     * The title buttons sit in the panel title row, counted in titleHeight steps from the right
     * edge. From the right they are: close (1), maximize (2), slide (3), legend scroll left (4)
     * and legend scroll right (5). The right edge includes the right axis area unless the axis is
     * LEFT_ONLY.
     */
    public java.awt.Rectangle getCloseRect(java.awt.Rectangle r) {
        java.awt.Rectangle rect = new java.awt.Rectangle();
        int widthForRight = 0;

        if (yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY) {
            widthForRight = r.width;
        } else {
            widthForRight = r.width + rightAxisWidth;
        }
        rect.setLocation(r.x + widthForRight - titleHeight, r.y);
        rect.setSize(titleHeight, titleHeight);
        return rect;
    }

    public java.awt.Rectangle getLegendScrollLeftRect(java.awt.Rectangle r) {

        java.awt.Rectangle rect = new java.awt.Rectangle();
        int widthForRight = 0;

        if (yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY) {
            widthForRight = r.width;
        } else {
            widthForRight = r.width + rightAxisWidth;
        }
        rect.setLocation(r.x + widthForRight - 4 * titleHeight, r.y);
        rect.setSize(titleHeight, titleHeight);
        return rect;
    }

    public java.awt.Rectangle getMaximizeRect(java.awt.Rectangle r) {

        java.awt.Rectangle rect = new java.awt.Rectangle();
        int widthForRight = 0;

        if (yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY) {
            widthForRight = r.width;
        } else {
            widthForRight = r.width + rightAxisWidth;
        }
        rect.setLocation(r.x + widthForRight - 2 * titleHeight, r.y);
        rect.setSize(titleHeight, titleHeight);
        return rect;
    }

    public java.awt.Rectangle getSlideRect(java.awt.Rectangle r) {
        java.awt.Rectangle rect = new java.awt.Rectangle();
        int widthForRight = 0;

        if (yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY) {
            widthForRight = r.width;
        } else {
            widthForRight = r.width + rightAxisWidth;
        }
        rect.setLocation(r.x + widthForRight - 3 * titleHeight, r.y);
        rect.setSize(titleHeight, titleHeight);
        return rect;
    }

    public java.awt.Rectangle getLegendScrollRightRect(java.awt.Rectangle r) {

        java.awt.Rectangle rect = new java.awt.Rectangle();
        int widthForRight = 0;

        if (yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY) {
            widthForRight = r.width;
        } else {
            widthForRight = r.width + rightAxisWidth;
        }
        rect.setLocation(r.x + widthForRight - 5 * titleHeight, r.y);
        rect.setSize(titleHeight, titleHeight);
        return rect;
    }

    /**
     * Returns the title rectangle corresponding to a graphics pane.
     */
    public java.awt.Rectangle getTitleRect(java.awt.Rectangle r) {
        java.awt.Rectangle rect = new java.awt.Rectangle();
        int widthForRight = 0;

        if (yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY) {
            widthForRight = r.width;
        } else {
            widthForRight = r.width + rightAxisWidth;
        }
        rect.setLocation(borderWidth, r.y);
        rect.setSize(r.x - borderWidth + widthForRight - 3 * titleHeight, titleHeight);
        return rect;
    }

    //////----- update rectangles --------//
    protected void updatePanelBounds() {//set the bounds of all the panels from the splitters
        int bound;
        int leftOffset = leftAxisWidth + borderWidth;

        // The splitters.length check keeps i + 1 in range if the splitter array is shorter than
        // the panel list.
        for (int i = 0; i < panels.size() && this.splitters.length > (i + 1); i++) {
            if (maximized) {
                if (i == maximizedPanelId) {
                    // The maximized panel takes the whole chart height below the legend and
                    // border.
                    bound = Math.round((0.0f) * chartHeight) + borderWidth + legendHeight;
                    int height = Math.round((1.0f) * chartHeight);
                    ChartPanel graphicsContainer = panels.get(i);
                    graphicsContainer.setBounds(leftOffset, bound, chartWidth, height);
                    graphicsContainer.setClearance(Math.round((height * clearancePercentage / 100.0f)));
                } else {
                    // Every non-maximized panel collapses to height 0 at the bottom of the chart
                    // area.
                    bound = Math.round((1.0f) * chartHeight) + borderWidth + legendHeight;
                    int height = 0;
                    ChartPanel graphicsContainer = panels.get(i);
                    graphicsContainer.setBounds(leftOffset, bound, chartWidth, height);
                    graphicsContainer.setClearance(Math.round((height * clearancePercentage / 100.0f)));
                }
            } else {
                // Fractions are scaled to pixels and offset by the border and legend. Example:
                // splitters 0.5 to 1.0, chartHeight 400, border 0 and legend 30 give y 230 and
                // height 200. At 10 % clearance that height gives a clearance of 20.
                bound = Math.round(splitters[i] * chartHeight) + borderWidth + legendHeight;
                int height = Math.round((splitters[i + 1] - splitters[i]) * chartHeight);
                ChartPanel graphicsContainer = panels.get(i);
                graphicsContainer.setBounds(leftOffset, bound, chartWidth, height);

                graphicsContainer.setClearance(Math.round((height * clearancePercentage / 100.0f)));
            }


        }

    }
//------------------------------Eevent notifiiers---------------------------------//

    protected void notifyMouseMoved(java.awt.event.MouseEvent e) {
        if (graphMouseListener != null) {
            graphMouseListener.graphMouseMoved(e);
        }
    }

    protected void notifyMouseExited(java.awt.event.MouseEvent e) {
        if (graphMouseListener != null) {
            graphMouseListener.graphMouseExited(e);
        }
    }

    final void onMouseDragged(java.awt.event.MouseEvent e) {

        if (splitterDragging) {
            int y = e.getY();
            java.awt.Rectangle above = panels.get(splitterIndex - 1);
            java.awt.Rectangle below = panels.get(splitterIndex);

            // Don't allow splitters to run over.
            if (y <= (above.y + titleHeight)) {
                // The same clamp as on release, so the preview line matches where the splitter
                // will land.
                y = above.y + titleHeight + 1;

            } else if (y >= (below.y + below.height - titleHeight)) {
                y = (below.y + below.height - 1 - titleHeight);
            }

            // The drag line is drawn straight on screen in XOR mode. Redrawing the previous line
            // erases it before the new one is drawn.
            java.awt.Graphics g = getGraphics();
            g.setXORMode(java.awt.Color.GRAY);

            if (dragLineY != -1) {
                g.fill3DRect(borderWidth, dragLineY - 1, above.x + above.width, 2, false);
            }

            g.fill3DRect(borderWidth, y - 1, above.x + above.width, 2, false);
            dragLineY = y;

        } else {

            notifyMouseDragged(e);
        }
    }

    protected void notifyMouseDragged(java.awt.event.MouseEvent e) {
        if (graphMouseListener != null) {
            graphMouseListener.graphMouseDragged(e);
        }
    }

    protected void notifyMousePressed(java.awt.event.MouseEvent e) {
        if (graphMouseListener != null) {
            graphMouseListener.graphMousePressed(e);
        }
    }

    protected void notifyMouseReleased(java.awt.event.MouseEvent e) {
        if (graphMouseListener != null) {
            graphMouseListener.graphMouseReleased(e);
        }
    }

//------------------------------------- pannels wise opereteions ----------------------------------------//
    public int getIDforPanel(java.awt.Rectangle p) {
        for (int i = 0; i < this.panels.size(); i++) {
            // Matches by reference, not equals, so an equal but separate rectangle is not found.
            if ((java.awt.Rectangle) panels.get(i) == p) {
                return i;
            }

        }

        return -1;
    }

    public ChartPanel addNewPanel(boolean onTop, ChartPanel panel) {
        // Adds at most 10 panels. A panel already in the list is not added twice, but bounds are
        // still refreshed. The given panel is returned whether or not it was added.
        needsLayout = false;
        if (panels.size() < 10) {//max panels used to use
            if (getIDforPanel(panel) < 0) {
                if (onTop) {
                    // Insert before main rect.
                    panels.add(0, panel);

                } else {
                    panels.add(panel);

                }
                //Insert one more splitter and scale the existing ones
                //so the new panel gets an equal share

                float[] newSplitters = new float[splitters.length + 1];

                //resize splitters---
                float diff = 1.0f / (splitters.length + 1.0f);
                float actual = 1.0f - diff;
                int startIndex = 0;
                if (onTop) {
                    startIndex = 1;
                }
                for (int i = 0; i < splitters.length; i++) {
                    newSplitters[i + startIndex] = (splitters[i] * actual) + (diff * startIndex);
                }
                // Force the top and bottom ones to be 0.0 & 1.0 respectively.
                newSplitters[0] = 0.0f;
                newSplitters[newSplitters.length - 1] = 1.0f;
                splitters = newSplitters;

            }
            updatePanelBounds();

        }
        return panel;
    }

    ///////////------------------------// Paint functions----------------------------//////////
    protected void paintUnderlay(java.awt.Graphics g) {
    }

    protected void paintOverlay(java.awt.Graphics g) {
    }

    public int getBottomPanelBottom() {
        return chartHeight + legendHeight + borderWidth;
    }

    @Override
    public void paint(java.awt.Graphics g) {
        // The off-screen buffer is recreated only when the component size changes, and reused
        // otherwise.
        if (offscreenImage == null || offscreenImage.getWidth() != getWidth() || offscreenImage.getHeight() != getHeight()) {
            offscreenImage = (BufferedImage) createImage(getWidth(), getHeight());
        }
        Graphics graphics = offscreenImage.createGraphics();
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // Paint Underlay.
        try {
            this.paintUnderlay(graphics);
        } catch (Exception e) {
        }
        //reset the clipping region after painting the underlay
        graphics.setClip(0, 0, getWidth(), getHeight());

        // Draw panel borders and title icons.
        int last = 0;
        int panelID = 0;
        while (panelID < panels.size()) {

            graphics.setColor(borderColor);

            ChartPanel panel = panels.get(panelID);

            if (isShowResizeIcons()) {

                //get the image to draw based on the minimized state
                java.awt.Image image = (panel.isMinimized()) ? collapseIcon : expandIcon;

                // In maximized mode only the maximized panel's buttons are drawn, and it shows the
                // restore icon.
                if (maximized) {
                    if (panelID == maximizedPanelId) {
                        java.awt.Rectangle r = getSlideRect(panel);
                        graphics.drawImage(image, r.x + 2, r.y + 2, this);
                        r = getMaximizeRect(panel);
                        graphics.drawImage(restoreIcon, r.x + 2, r.y + 2, this);
                        if (panel != mainRect && panel.isClosable()) {
                            r = getCloseRect(panel);
                            graphics.drawImage(closeIcon, r.x + 2, r.y + 2, this);
                        }
                    }
                } else {
                    //if not maximized
                    //a minimized panel gets a line above (except the first) and below its title
                    if (panel.isMinimized()) {
                        if (panelID > 0) {
                            graphics.fill3DRect(borderWidth, panel.y, getWidth() - borderWidth, 2, true);
                        }
                        graphics.fill3DRect(borderWidth, panel.y + getTitleHeight(), getWidth() - borderWidth, 2, true);
                        last = 1;
                    } else {
                        //an expanded panel following another expanded panel gets short separator marks

                        if (panelID > 0 && last == 0) {
                            if (yAxisPos != ChartConstants.AxisPosition.RIGHT_ONLY) {
                                graphics.fill3DRect(borderWidth, panel.y - 1, 15, 2, true);
                            }
                            if (yAxisPos != ChartConstants.AxisPosition.LEFT_ONLY) {
                                graphics.fill3DRect(getWidth() - borderWidth - 15, panel.y - 1, 15, 2, true);
                            }
                        }
                        last = 0;
                    }

                    java.awt.Rectangle r = getSlideRect(panel);
                    graphics.drawImage(image, r.x + 2, r.y + 3, this);

                    r = getMaximizeRect(panel);

                    graphics.drawImage(maximizeIcon, r.x + 2, r.y + 2, this);
                    if (panel != mainRect && panel.isClosable()) {
                        r = getCloseRect(panel);
                        graphics.drawImage(closeIcon, r.x + 2, r.y + 2, this);
                    }
                }
            }
            // Legend scroll arrows appear only on the main panel. They are drawn filled when
            // scrolling that way is possible and outlined when it isn't.
            if (panel == mainRect && isLegendScrollerHidden() == false) {
                java.awt.Rectangle r = getLegendScrollLeftRect(panel);
                //paint scrollbar arrows
                ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                java.awt.Color color = graphics.getColor();
                graphics.setColor(Theme.getColor("CHART_TITLE_CONTROL_ICONS"));

                //Draw the scroller arrows for left and right.
                if (legendCanScrollLeft) {
                    graphics.fillPolygon(new int[]{r.x + 3, r.x + 3, r.x + 3 + 4}, new int[]{r.y + 3, r.y + r.height - 3, r.y + r.width / 2}, 3);
                } else {
                    graphics.drawPolygon(new int[]{r.x + 3, r.x + 3, r.x + 3 + 4}, new int[]{r.y + 3, r.y + r.height - 3, r.y + r.width / 2}, 3);
                }

                r = getLegendScrollRightRect(panel);

                if (legendCanScrollRight) {
                    graphics.fillPolygon(new int[]{r.x + 3, r.x + 3 + 4, r.x + 3 + 4}, new int[]{r.y + r.height / 2, r.y + 3, r.y + r.height - 3}, 3);
                } else {
                    graphics.drawPolygon(new int[]{r.x + 3, r.x + 3 + 4, r.x + 3 + 4}, new int[]{r.y + r.height / 2, r.y + 3, r.y + r.height - 3}, 3);
                }
                graphics.setColor(color);

            }
            panelID++;
        }

        // Paint Overlays.
        try {
            this.paintOverlay(graphics);
            this.paintTop(graphics);
        } catch (Exception e) {
        }

        // The buffer is copied in one step so the screen never shows a half-drawn frame.
        graphics.setClip(null);
        g.drawImage(offscreenImage, 0, 0, getWidth(), getHeight(), null);



    }

    protected void paintTop(java.awt.Graphics g) {
    }

    public int getPanelIDatPoint(float pointX, float pointY) {
        for (int i = 0; i < panels.size(); i++) {
            java.awt.Rectangle r = (java.awt.Rectangle) panels.get(i);
            // Only the y coordinate is tested; pointX is not used.
            if (r.y <= pointY && r.y + r.height > pointY) {
                return i;
            }

        }
        return -1;
    }

    public int getPanelIDForTitleAtPoint(float pointX, float pointY) {
        for (int i = 0; i < panels.size(); i++) {
            java.awt.Rectangle r = (java.awt.Rectangle) panels.get(i);

            if (r.y <= pointY && r.y + titleHeight > pointY) {
                return i;
            }

        }
        return -1;
    }

    protected boolean isInXAxisArea(int mouseX, int mouseY) {
        // The x-axis strip sits along the bottom edge inside the border, with the main panel's
        // horizontal span.
        Rectangle xAxisBounds = new Rectangle(mainRect.x, getHeight() - (borderWidth) - heightXaxis, mainRect.width, heightXaxis);
        return xAxisBounds.contains(mouseX, mouseY);
    }

    protected boolean isOnYAxisArea(int mouseX, int mouseY) {
        for (int i = 0; i < panels.size(); i++) {
            java.awt.Rectangle r = (java.awt.Rectangle) panels.get(i);

            if ((r.y + titleHeight <= mouseY) && (r.y + r.height >= mouseY)) {
                //This means mouse Y pointer is in this panel area
                //for a left axis returns true if X point is between this panel x-range & x
                //for a right axis returns true if X point is between this panel x+width & x+width+range

                if ((yAxisPos == ChartConstants.AxisPosition.LEFT_ONLY || yAxisPos == ChartConstants.AxisPosition.BOTH_ENDS) && ((r.x - rightAxisWidth <= mouseX) && (r.x >= mouseX))) {
                    //This means mouse X pointer is in the left axis area of this panel
                    return true;
                }

                if ((yAxisPos == ChartConstants.AxisPosition.RIGHT_ONLY || yAxisPos == ChartConstants.AxisPosition.BOTH_ENDS) && ((r.x + r.width <= mouseX) && (r.x + r.width + rightAxisWidth >= mouseX))) {
                    //This means mouse X pointer is in the right axis area of this panel
                    return true;
                }
            }

        }

        return false;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public boolean isOptionsEnabled() {
        return optionsEnabled;
    }

    public void setOptionsEnabled(boolean optionsEnabled) {
        this.optionsEnabled = optionsEnabled;
    }

    /**
     * Lets the listener class reach the private updateCursor.
     */
    static void updateCursorFor(MultiPanelChart chart, MouseEvent event) {
        chart.updateCursor(event);
    }

    static void handleMousePressed(MultiPanelChart chart, MouseEvent event) {
        chart.onMousePressed(event);
    }

    static void handleMouseReleased(MultiPanelChart chart, MouseEvent event) {
        chart.onMouseReleased(event);
    }
}
