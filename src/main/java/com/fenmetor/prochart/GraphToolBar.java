/*
 * Builds and drives the top toolbar of a chart window: a symbol search with previous and next
 * symbol buttons on the left, twelve groups ("cards") of small icon buttons in the middle, and
 * back/next buttons on the right that page through the cards when they don't all fit. Button
 * clicks arrive in actionPerformed and clicks on arrow labels arrive in mouseClicked. Both act on
 * the GraphInternalFrame stored by setActiveGraph or on the owning ChartFrame, and then call
 * parent.refreshToolBars(). refreshToolBar takes the graph's current settings and uses them to
 * re-enable controls and to pick each button's icon and tooltip from a two-state icon array and a
 * pair of language keys. Hover feedback comes from mouseEntered and mouseExited, which swap a line
 * border on and off, and each drop-down popup is built or fetched when its arrow or label is
 * clicked.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.CrosshairMode;
import com.fenmetor.pro.chart.ChartConstants.GridType;
import com.fenmetor.pro.chart.ChartConstants.LegendType;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The class is its own ActionListener, MouseListener and PopupMenuListener for every control it
 * owns, so each handler dispatches by comparing the event source with the fields below. Adding a
 * control therefore means registering it in addListeners and adding a branch to each handler that
 * should react to it.
 */
public class GraphToolBar extends JPanel implements ActionListener, MouseListener, PopupMenuListener {
    /**
     * The icon arrays are static, so every toolbar instance shares them, and setStaticIcons
     * replaces them for all instances at once. setStyleIcon takes the style icon from the active
     * graph rather than from this array.
     */
    public static Icon[] styleIcon = {Theme.getImageIcon("prochart/graph_tb_style_line.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_bar.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_hlc.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_ohlc.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_candle.gif"),
            Theme.getImageIcon("chart/graph_tb_style_area.png")};
    /**
     * refreshGraphModeBtn reads indexes 0 to 2. setStaticIcons swaps in a six-element array whose
     * first three entries load the same three images.
     */
    static Icon[] modeIcons = {Theme.getImageIcon("prochart/graph_tb_history.png"),
            Theme.getImageIcon("prochart/graph_tb_intraday.png"), Theme.getImageIcon("prochart/graph_tb_tickmode.png")};
    /**
     * setGridTypeIcon indexes this array by the grid type's Value(), so that value must stay
     * between 0 and 3 for these four icons.
     */
    static Icon[] gridTypeIcons = {Theme.getImageIcon("prochart/graph_tb_grid_horiz.gif"),
            Theme.getImageIcon("prochart/graph_tb_grid_both.gif"),
            Theme.getImageIcon("prochart/graph_tb_grid_verti.gif"),
            Theme.getImageIcon("prochart/graph_tb_grid_none.gif")};
    /**
     * setIconForZoomBtn reads entries 0 and 1 in drag-zoom mode and entries 4 and 5 in box-zoom
     * mode. In each pair the second entry is shown while that zoom is on.
     */
    static Icon[] zoomIcons = {Theme.getImageIcon("prochart/graph_tb_dragZoom.gif"),
            Theme.getImageIcon("prochart/graph_tb_no_dragZoom.gif"),
            Theme.getImageIcon("prochart/graph_tb_dragZoom_act.gif"),
            Theme.getImageIcon("prochart/graph_tb_no_dragZoom_act.gif"),
            Theme.getImageIcon("prochart/graph_tb_boxZoom.gif"), Theme.getImageIcon("prochart/graph_tb_no_boxZoom.gif"),
            Theme.getImageIcon("prochart/graph_tb_boxZoom_act.gif"),
            Theme.getImageIcon("prochart/graph_tb_no_boxZoom_act.gif")};
    /**
     * refreshToolBar passes the negated adjusted flag to setIconForBtn, so entry 1 is shown while
     * prices are not split adjusted and entry 0 while they are.
     */
    static Icon[] splitAdjustIcons = {Theme.getImageIcon("prochart/graph_tb_not_split_adjusted.gif"),
            Theme.getImageIcon("prochart/graph_tb_split_adjusted.gif")};
    static Icon[] styleIconsAlt = {Theme.getImageIcon("prochart/graph_tb_style_line.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_bar.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_hlc.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_ohlc.gif"),
            Theme.getImageIcon("prochart/graph_tb_style_candle.gif"),
            Theme.getImageIcon("chart/graph_tb_style_area.png")};
    static Icon[] gridTypeIconsAlt = {Theme.getImageIcon("prochart/graph_tb_grid_horiz.gif"),
            Theme.getImageIcon("prochart/graph_tb_grid_both.gif"),
            Theme.getImageIcon("prochart/graph_tb_grid_verti.gif"),
            Theme.getImageIcon("prochart/graph_tb_grid_none.gif")};
    /**
     * Only two entries are needed, because setIconForBtn reads index 0 for off and index 1 for on.
     */
    static Icon[] turnoverIcons = {Theme.getImageIcon("prochart/graph_tb_show_turnover.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_turnover.gif")};
    /**
     * Like the other four-entry arrays here, only entries 0 and 1 are read through setIconForBtn:
     * entry 0 while the flag passed to refreshToolBar is false and entry 1 while it is true.
     */
    static Icon[] volumeIcons = {Theme.getImageIcon("prochart/graph_tb_show_vol.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_vol.gif"), Theme.getImageIcon("prochart/graph_tb_show_vol.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_vol.gif")};
    static Icon[] volumeByPriceIcons = {Theme.getImageIcon("prochart/graph_tb_show_vol_by_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_vol_by_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_vol_by_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_vol_by_price.gif")};
    static Icon[] dataWindowIcons = {Theme.getImageIcon("prochart/graph_tb_show_dw.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_dw.gif"), Theme.getImageIcon("prochart/graph_tb_show_dw.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_dw.gif")};
    static Icon[] indexedIcons = {Theme.getImageIcon("prochart/graph_tb_not_indexed.gif"),
            Theme.getImageIcon("prochart/graph_tb_indexed.gif"),
            Theme.getImageIcon("prochart/graph_tb_not_indexed.gif"),
            Theme.getImageIcon("prochart/graph_tb_indexed.gif")};
    static Icon[] dataModeIcons = {Theme.getImageIcon("prochart/graph_tb_not_datamode.gif"),
            Theme.getImageIcon("prochart/graph_tb_datamode.gif"),
            Theme.getImageIcon("prochart/graph_tb_not_datamode.gif"),
            Theme.getImageIcon("prochart/graph_tb_datamode.gif")};
    static Icon[] descriptionIcons = {Theme.getImageIcon("prochart/graph_tb_show_desc.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_desc.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_desc.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_desc.gif")};
    static Icon[] splitsIcons = {Theme.getImageIcon("prochart/graph_tb_show_splits.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_splits.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_splits.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_splits.gif")};
    static Icon[] announcementIcons = {Theme.getImageIcon("prochart/graph_tb_show_announs.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_announs.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_announs.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_announs.gif")};
    static Icon[] currentPriceIcons = {Theme.getImageIcon("prochart/graph_tb_show_current_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_current_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_current_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_current_price.gif")};
    static Icon[] vwapIcons = {Theme.getImageIcon("prochart/graph_vw_enable.gif"),
            Theme.getImageIcon("prochart/graph_vw_disable.gif"), Theme.getImageIcon("prochart/graph_vw_enable.gif"),
            Theme.getImageIcon("prochart/graph_vw_disable.gif")};
    static Icon[] prevCloseIcons = {Theme.getImageIcon("prochart/graph_tb_show_previous_close_line.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_previous_close_line.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_previous_close_line.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_previous_close_line.gif")};
    static Icon[] supResIcons = {Theme.getImageIcon("prochart/graph_tb_show_supRes_lines.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_supRest_lines.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_supRes_lines.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_supRest_lines.gif")};
    static Icon[] orderLinesIcons = {Theme.getImageIcon("prochart/graph_tb_show_order_lines.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_order_lines.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_order_lines.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_order_lines.gif")};
    static Icon[] bidAskIcons = {Theme.getImageIcon("prochart/graph_tb_show_bidAsk_tags.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_bidAsk_tags.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_bidAsk_tags.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_bidAsk_tags.gif")};
    static Icon[] minMaxIcons = {Theme.getImageIcon("prochart/graph_tb_show_min_max.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_min_max.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_min_max.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_min_max.gif")};
    static Icon[] snapPriceIcons = {Theme.getImageIcon("prochart/graph_tb_enable_snap_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_disable_snap_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_enable_snap_price.gif"),
            Theme.getImageIcon("prochart/graph_tb_disable_snap_price.gif")};
    static Icon[] snapBallIcons = {Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"),
            Theme.getImageIcon("prochart/graph_tb_disable_snap_ball.gif"),
            Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"),
            Theme.getImageIcon("prochart/graph_tb_disable_snap_ball.gif")};
    static Icon[] snapBallIconsAlt = {Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"),
            Theme.getImageIcon("prochart/graph_tb_disable_snap_ball.gif"),
            Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"),
            Theme.getImageIcon("prochart/graph_tb_disable_snap_ball.gif")};
    static Icon[] crossHairIcons = {Theme.getImageIcon("prochart/graph_tb_show_cross_hair.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_cross_hair.gif"),
            Theme.getImageIcon("prochart/graph_tb_show_cross_hair.gif"),
            Theme.getImageIcon("prochart/graph_tb_hide_cross_hair.gif")};
    static Icon[] fibCalIcons = {Theme.getImageIcon("prochart/graph_enable_fib_calculator.gif"),
            Theme.getImageIcon("prochart/graph_disable_fib_calculator.gif"),
            Theme.getImageIcon("prochart/graph_enable_fib_calculator.gif"),
            Theme.getImageIcon("prochart/graph_disable_fib_calculator.gif")};
    static Icon[] rectSelectionIcons = {Theme.getImageIcon("prochart/graph_enable_rect_selection.gif"),
            Theme.getImageIcon("prochart/graph_disable_rect_selection.gif"),
            Theme.getImageIcon("prochart/graph_enable_rect_selection.gif"),
            Theme.getImageIcon("prochart/graph_disable_rect_selection.gif")};
    static Icon[] eraserIcons = {Theme.getImageIcon("prochart/graph_enable_eraser.gif"),
            Theme.getImageIcon("prochart/graph_disable_eraser.gif"),
            Theme.getImageIcon("prochart/graph_enable_eraser.gif"),
            Theme.getImageIcon("prochart/graph_disable_eraser.gif")};
    /**
     * refreshToolBar shows entry 1 while sideBarIsHidden is true and entry 0 otherwise.
     */
    static Icon[] sideBarIcons = {Theme.getImageIcon("prochart/graph_sidebar_show.gif"),
            Theme.getImageIcon("prochart/graph_sidebar_hide.gif"),
            Theme.getImageIcon("prochart/graph_sidebar_show.gif"),
            Theme.getImageIcon("prochart/graph_sidebar_hide.gif")};
    private final byte zeroByte = 0;
    private final byte oneByte = 1;
    private final byte twoByte = 2;
    /**
     * The owning chart frame is used for the split pane, the bottom toolbar, the list of graph
     * frames and refreshToolBars. It must be set before any handler runs, because only the
     * new-chart branch checks it for null.
     */
    public ChartFrame parent = null;
    /**
     * The graph the toolbar currently acts on. Most action branches, every popup opened from
     * mouseClicked, and refreshToolBar all require it to be non-null.
     */
    GraphInternalFrame activeGraph = null;
    /**
     * One FlowLayout instance is shared by every leading panel, and trailingLayout by every
     * trailing one. FlowLayout lays out whichever container asks it, so a single instance can
     * serve them all.
     */
    private FlowLayout leadingLayout = new FlowLayout(FlowLayout.LEADING, 1, 1);
    private FlowLayout trailingLayout = new FlowLayout(FlowLayout.TRAILING, 1, 1);
    //Begin - Panels
    private JPanel filePanel = new JPanel(leadingLayout);
    private JPanel sidebarPanel = new JPanel(leadingLayout);
    private JPanel timePanel = new JPanel(leadingLayout);
    private JPanel volumePanel = new JPanel(leadingLayout);
    private JPanel viewPanel = new JPanel(leadingLayout);
    private JPanel indexedPanel = new JPanel(leadingLayout);
    private JPanel overlayPanel = new JPanel(leadingLayout);
    private JPanel linesPanel = new JPanel(leadingLayout);
    private JPanel tagsPanel = new JPanel(leadingLayout);
    private JPanel drawPanel = new JPanel(leadingLayout);
    private JPanel snapPanel = new JPanel(leadingLayout);
    private JPanel harmonicsPanel = new JPanel(leadingLayout);
    //End - Panels
    private Component separator1;
    private Component separator2;
    private Component separator3;
    private Component separator4;
    private Component separator5;
    private Component separator6;
    private Component separator7;
    private Component separator8;
    private Component separator9;
    private Component separator10;
    //Begin - File Panel Objects
    private JButton newButton = new JButton();
    private JButton openButton = new JButton();
    private JButton saveButton = new JButton();
    private JButton printButton = new JButton();
    //End - File Panel Objects
    //Begin - sidebar panel objects
    private JButton sideBarButton = new JButton();
    private JButton modeButton = new JButton();
    //End - sidebar panel objects
    //Begin - TimePanel Objects
    private JPanel periodPanel = new JPanel(trailingLayout);
    private JPanel intervalPanel = new JPanel(trailingLayout);
    private JPanel stylePanel = new JPanel(trailingLayout);
    /**
     * The arrows are JLabels, which fire no action events, so clicks on them arrive only through
     * mouseClicked.
     */
    private JLabel periodArrow = new JLabel();
    private JLabel periodLabel = new JLabel();
    private JLabel intervalArrow = new JLabel();
    private JLabel intervalLabel = new JLabel();
    private JLabel styleArrow = new JLabel();
    private JButton styleButton = new JButton();
    //End - TimePanel Objects
    //Begin - VolumePanel objects
    private JButton volumeButton = new JButton();
    private JButton volumeByPriceButton = new JButton();
    private JLabel volumeArrow = new JLabel();
    private JButton turnoverButton = new JButton();
    private JButton dataWindowButton = new JButton();
    //End - VolumePanel objects
    //Begin - ViewPanel objects
    private JButton crossHairButton = new JButton();
    private JLabel crossHairArrow = new JLabel();
    //End - ViewPanel objects
    //Begin - indexedPanel objects
    private JButton indexedButton = new JButton();
    private JButton splitAdjustButton = new JButton();
    private JLabel splitAdjustArrow = new JLabel();
    //End - indexedPanel objects
    //Begin - overlayPanel objects
    private JButton splitsButton = new JButton();
    private JButton announcementsButton = new JButton();
    private JButton descriptionButton = new JButton();
    private JButton gridTypeButton = new JButton();
    //End - overlayPanel objects
    //Begin - linesPanel objects
    private JButton dataModeButton = new JButton();
    private JButton prevCloseButton = new JButton();
    private JButton currentPriceButton = new JButton();
    private JButton supResButton = new JButton();
    //End - linesPanel objects
    //Begin - tagsPanel objects
    private JButton orderLinesButton = new JButton();
    private JButton bidAskButton = new JButton();
    private JButton minMaxButton = new JButton();
    private JButton snapPriceButton = new JButton();
    private JLabel snapPriceArrow = new JLabel();
    //end - tagsPanel objects
    //begin - drawPanel objects
    private JButton rectSelectionButton = new JButton();
    private JButton eraserButton = new JButton();
    private JButton fibCalButton = new JButton();
    //end - drawPanel objects
    //Begin - snapPanel objects
    private JButton snapBallButton = new JButton();
    private JPanel snapBallPanel = new JPanel(trailingLayout);
    private JButton showHideIspButton = new JButton();
    private JLabel showHideIspArrow = new JLabel();
    private JButton vwapButton = new JButton();
    //end - snapPanel objects
    private JLabel harmonicsLabel = new JLabel();
    private JLabel elliotLabel = new JLabel();
    private JPopupMenu menuPopupUnused = null;
    private JMenuItem defaultMenuItem = null;
    private JMenuItem createLayoutItem = null;
    private JPopupMenu periodPopup = null;
    private JPopupMenu intervalPopup = null;
    private JPopupMenu stylePopup = null;
    private JPopupMenu volumeByPricePopup = null;
    private JPopupMenu crossHairPopup = null;
    private JPopupMenu adjustPopup = null;
    private JPopupMenu snapPricePopup = null;
    private JPopupMenu showHideIspPopup = null;
    private JPopupMenu extraPopupOne = null;
    private JPopupMenu extraPopupTwo = null;
    private JPopupMenu extraPopupThree = null;
    /**
     * The zoom button gets listeners, an empty border, a size and enable changes here.
     * actionPerformed rewrites its tooltip after every click to match the new zoom state.
     */
    JButton zoomButton = new JButton();
    private JPopupMenu zoomPopup = null;
    private JLabel zoomArrow = new JLabel();
    /**
     * Chooses which zoom the zoom button toggles and which icon pair setIconForZoomBtn shows: true
     * means drag zoom and false means box zoom. It starts as true.
     */
    boolean dragZoomMode = true;
    private JPopupMenu harmonicsPopup = null;
    private JPopupMenu elliotPopup = null;
    private Border emptyBorder = BorderFactory.createEmptyBorder();
    /**
     * getShowHideISPPopUP recomputes this on every call. It is true when no qualifying indicator
     * series is visible, including when there are no qualifying series at all.
     */
    boolean allHidden = false;
    /**
     * Supplies the symbol search component placed in symbolPanel, performs previous/next symbol
     * loading, and looks up neighbouring symbols for the tooltips. buildLayout reads it, so it
     * must be set before buildLayout runs.
     */
    private BottomToolBar symbolNavigator;
    // Navigator
    protected int currentCard = 0;
    /**
     * buildLayout fills cards[0] to cards[11] by explicit index, so this count and those
     * assignments must stay in step.
     */
    protected final int cardCount = 12;
    private JPanel[] cards = new JPanel[cardCount];
    /**
     * Pixel gap that showCardsFrom adds for each card in its width sums and subtracts once from
     * the width available to the cards.
     */
    protected final int cardGap = 3;
    private JPanel cardsPanel = new JPanel();
    private JPanel symbolPanel = new JPanel();
    private JPanel navPanel = new JPanel();
    JButton backButton = new JButton();
    JButton nextButton = new JButton();
    JButton prevSymbolButton = new JButton();
    JButton nextSymbolButton = new JButton();

    /**
     * Both collaborators are stored first because buildLayout reads symbolNavigator. Any exception
     * during construction is logged and swallowed, which can leave a partly built toolbar.
     * Component orientation is applied last so that it reaches every child added by buildLayout.
     */
    public GraphToolBar(ChartFrame parent, BottomToolBar symbolNavigator) {
        try {
            this.parent = parent;
            this.symbolNavigator = symbolNavigator;
            buildLayout();
            this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        } catch (Exception e) {
            DFNLogger.error(GraphToolBar.class, "Exception in GraphToolBar-", e);
        }
    }

    public GraphInternalFrame getActiveGraph() {
        return activeGraph;
    }

    /**
     * Only stores the reference. Icons and enable states change only when refreshToolBar or
     * setNullTarget is called.
     */
    public void setActiveGraph(GraphInternalFrame activeGraph) {
        this.activeGraph = activeGraph;
    }

    /**
     * Runs once from the constructor. The helper calls must come before components are added:
     * setLabelTexts gives the labels text to measure, and the other helpers size, wire, decorate
     * and label each control. The group panels then go into twelve cards, the cards go into
     * cardsPanel, and setContentFilled(false) turns off button backgrounds at the end.
     */
    final void buildLayout() {
        // Ten separate separator instances are needed because a Swing component can have only one
        // parent. Each gets a fixed preferred size of 1 by 22 pixels.
        separator1 = new JSeparator(JSeparator.VERTICAL);
        separator1.setPreferredSize(new Dimension(1, 22));
        separator2 = new JSeparator(JSeparator.VERTICAL);
        separator2.setPreferredSize(new Dimension(1, 22));
        separator3 = new JSeparator(JSeparator.VERTICAL);
        separator3.setPreferredSize(new Dimension(1, 22));
        separator4 = new JSeparator(JSeparator.VERTICAL);
        separator4.setPreferredSize(new Dimension(1, 22));
        separator5 = new JSeparator(JSeparator.VERTICAL);
        separator5.setPreferredSize(new Dimension(1, 22));
        separator6 = new JSeparator(JSeparator.VERTICAL);
        separator6.setPreferredSize(new Dimension(1, 22));
        separator7 = new JSeparator(JSeparator.VERTICAL);
        separator7.setPreferredSize(new Dimension(1, 22));
        separator8 = new JSeparator(JSeparator.VERTICAL);
        separator8.setPreferredSize(new Dimension(1, 22));
        separator9 = new JSeparator(JSeparator.VERTICAL);
        separator9.setPreferredSize(new Dimension(1, 22));
        separator10 = new JSeparator(JSeparator.VERTICAL);
        separator10.setPreferredSize(new Dimension(1, 22));

        overlayPanel.setMinimumSize(new Dimension(10, 26));
        this.setRequestFocusEnabled(false);
        // The layout has three columns in one row: the symbol panel at its preferred width, the
        // cards panel taking all remaining width, and the back/next panel at its preferred width.
        // showCardsFrom relies on this split when it subtracts the two side panels from the
        // toolbar width.
        this.setLayout(new FormLayout("fill:pref,fill:pref:grow,fill:pref", "fill:pref:grow"));
        // Columns 2, 4 and 6 hold the search component and the two symbol buttons, with gap
        // columns of 1 to 2 dialog units between them. The rows put a 2dlu gap above the content
        // row and a 1dlu gap below it.
        symbolPanel.setLayout(new FormLayout("1dlu,fill:pref,1dlu,pref,2dlu,pref,1dlu", "2dlu,fill:pref:grow,1dlu"));
        navPanel.setLayout(leadingLayout);

        // A minimum width of 10 lets the middle column shrink almost to nothing in a narrow
        // window. showCardsFrom then decides which cards stay visible.
        cardsPanel.setMinimumSize(new Dimension(10, 26));
        cardsPanel.setPreferredSize(new Dimension(100, 26));
        cardsPanel.setRequestFocusEnabled(false);
        cardsPanel.setLayout(leadingLayout);

        setLabelTexts();
        setButtonSizes();
        addListeners();
        setButtonIcons();
        resetBorders();
        setTooltips();

        // The width is measured while the label carries the same one-pixel line border that
        // mouseEntered applies on hover, so the stored preferred width includes that border's
        // insets. The border is then removed and the height fixed at 24. The Elliott label below
        // is handled the same way.
        harmonicsLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        harmonicsLabel.setPreferredSize(new Dimension(harmonicsLabel.getMaximumSize().width, 24));
        harmonicsLabel.setBorder(null);
        elliotLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        elliotLabel.setPreferredSize(new Dimension(elliotLabel.getMaximumSize().width, 24));
        elliotLabel.setBorder(null);

        // The label comes before the arrow in a trailing FlowLayout. fitLabelToText later resizes
        // both this label and periodPanel to fit the current period text.
        periodPanel.add(periodLabel, null);
        periodPanel.add(periodArrow, null);
        intervalPanel.add(intervalLabel, null);
        intervalPanel.add(intervalArrow, null);
        stylePanel.add(styleButton, null);
        stylePanel.add(styleArrow, null);

        symbolPanel.add(symbolNavigator.getProChartSymbolSearch(), CC.xy(2, 2));
        symbolPanel.add(prevSymbolButton, CC.xy(4, 2));
        symbolPanel.add(nextSymbolButton, CC.xy(6, 2));

        // The symbol panel takes column 1 of the toolbar's form layout, the cards panel column 2,
        // and the navigation panel column 3.
        this.add(symbolPanel, CC.xy(1, 1));

        filePanel.add(newButton, null);
        filePanel.add(openButton, null);
        filePanel.add(saveButton, null);
        filePanel.add(printButton, null);

        // The separators split this card from the file card and split the side bar button from the
        // mode button.
        sidebarPanel.add(separator1, null);
        sidebarPanel.add(sideBarButton, null);
        sidebarPanel.add(separator2, null);
        sidebarPanel.add(modeButton, null);

        timePanel.add(periodPanel, null);
        timePanel.add(intervalPanel, null);

        volumePanel.add(stylePanel, null);
        volumePanel.add(separator3, null);
        volumePanel.add(volumeButton, null);
        volumePanel.add(volumeByPriceButton, null);
        volumePanel.add(volumeArrow, null);

        viewPanel.add(turnoverButton, null);
        viewPanel.add(separator4, null);
        viewPanel.add(dataWindowButton, null);
        viewPanel.add(crossHairButton, null);
        viewPanel.add(crossHairArrow, null);


        indexedPanel.add(indexedButton, null);
        indexedPanel.add(separator5, null);

        // The split adjustment, splits, announcements, order lines and min/max controls are added
        // only when the matching ChartUtils2 switch is on. When a switch is off, the control still
        // gets listeners, icons and enable changes, but it is never shown.
        if (com.fenmetor.Chart.ChartUtils2.isSplitAdujstmentsEnabled())
            indexedPanel.add(splitAdjustButton, null);
        if (com.fenmetor.Chart.ChartUtils2.isSplitAdujstmentsEnabled())
            indexedPanel.add(splitAdjustArrow, null);

        if (com.fenmetor.Chart.ChartUtils2.isSplitsEnabled())
            overlayPanel.add(splitsButton, null);

        if (com.fenmetor.Chart.ChartUtils2.isAnnoucmentsEnabled())
            overlayPanel.add(announcementsButton, null);

        overlayPanel.add(descriptionButton, null);
        overlayPanel.add(separator6, null);
        overlayPanel.add(gridTypeButton, null);
        overlayPanel.add(separator7, null);

        linesPanel.add(dataModeButton, null);
        linesPanel.add(separator8, null);

        linesPanel.add(prevCloseButton, null);
        linesPanel.add(currentPriceButton, null);
        linesPanel.add(supResButton, null);

        if (com.fenmetor.Chart.ChartUtils2.isBuySellEnabled())
            tagsPanel.add(orderLinesButton, null);
        // The order lines button is disabled here, and refreshToolBar and setControlsEnabled also
        // pass false for it. getBtnShowOrderLines gives outside code access to the button.
        orderLinesButton.setEnabled(false);
        tagsPanel.add(bidAskButton, null);

        if (com.fenmetor.Chart.ChartUtils2.isMinMaxEnabled())
            tagsPanel.add(minMaxButton, null);
        tagsPanel.add(separator9, null);
        tagsPanel.add(snapPriceButton, null);
        tagsPanel.add(snapPriceArrow, null);
        tagsPanel.add(separator10, null);
        drawPanel.add(rectSelectionButton, null);
        drawPanel.add(eraserButton, null);
        drawPanel.add(fibCalButton, null);

        // showHideIspButton and its arrow share a nested panel, and mouseEntered and mouseExited
        // treat the panel and both of its children as one hover target.
        snapPanel.add(snapBallButton, null);
        snapPanel.add(snapBallPanel, null);
        snapBallPanel.add(showHideIspButton, null);
        snapBallPanel.add(showHideIspArrow, null);

        snapPanel.add(vwapButton, null);

        // LEADING text position puts the caption on the leading side of the icon, so the
        // down-arrow icon set by setButtonIcons follows the text.
        harmonicsLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        harmonicsLabel.setAlignmentX(4.0F);
        harmonicsPanel.add(harmonicsLabel, null);
        elliotLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        elliotLabel.setAlignmentX(4.0F);
        harmonicsPanel.add(elliotLabel, null);


        // Each card is a BorderLayout panel with one group panel in its center and a 26-pixel
        // minimum height. showCardsFrom measures each card's actual width.
        for (int i = 0; i < cardCount; i++) {
            cards[i] = new JPanel(new BorderLayout());
            cards[i].setMinimumSize(new Dimension(10, 26));
        }

        cards[0].add(filePanel, BorderLayout.CENTER);
        cards[1].add(sidebarPanel, BorderLayout.CENTER);
        cards[2].add(timePanel, BorderLayout.CENTER);
        cards[3].add(volumePanel, BorderLayout.CENTER);
        cards[4].add(viewPanel, BorderLayout.CENTER);
        cards[5].add(indexedPanel, BorderLayout.CENTER);
        cards[6].add(overlayPanel, BorderLayout.CENTER);
        cards[7].add(linesPanel, BorderLayout.CENTER);
        cards[8].add(tagsPanel, BorderLayout.CENTER);
        cards[9].add(drawPanel, BorderLayout.CENTER);
        cards[10].add(snapPanel, BorderLayout.CENTER);
        cards[11].add(harmonicsPanel, BorderLayout.CENTER);

        // Cards go into cardsPanel in index order, so card i is the i-th component in the flow,
        // running left to right, or right to left once RTL orientation is applied.
        for (int i = 0; i < cards.length; i++) {
            cardsPanel.add(cards[i]);
        }

        this.add(cardsPanel, CC.xy(2, 1));

        navPanel.add(backButton);
        navPanel.add(nextButton);

        this.add(navPanel, CC.xy(3, 1));

        this.setOpaque(true);

        // Turns off button background painting, leaving only the icons and, while hovering, the
        // line border.
        setContentFilled(false);
    }

    /**
     * The harmonics and Elliott captions get a leading space, so the text starts one space in from
     * the label's edge.
     */
    private final void setLabelTexts() {
        periodLabel.setText(Language.getString("PERIOD"));
        intervalLabel.setText(Language.getString("INTERVAL"));
        harmonicsLabel.setText(" " + Language.getString("HARMONICS"));
        elliotLabel.setText(" " + Language.getString("ELLIOT_WAVES"));
    }

    /**
     * Buttons are 24 by 24 and arrow labels 10 pixels wide, inside 26-pixel-high group panels. The
     * period and interval sizes set here are replaced by fitLabelToText on each refresh. The
     * navigation buttons are 15 by 15 and the symbol buttons 6 by 12.
     */
    private final void setButtonSizes() {
        newButton.setPreferredSize(new Dimension(24, 24));
        openButton.setPreferredSize(new Dimension(24, 24));
        saveButton.setPreferredSize(new Dimension(24, 24));
        printButton.setPreferredSize(new Dimension(24, 24));
        sideBarButton.setPreferredSize(new Dimension(24, 24));
        modeButton.setPreferredSize(new Dimension(24, 24));
        periodPanel.setPreferredSize(new Dimension(70, 26));
        periodArrow.setPreferredSize(new Dimension(10, 24));
        periodLabel.setPreferredSize(new Dimension(10, 24));
        intervalPanel.setPreferredSize(new Dimension(65, 26));
        intervalArrow.setPreferredSize(new Dimension(10, 24));
        intervalLabel.setPreferredSize(new Dimension(10, 24));
        stylePanel.setPreferredSize(new Dimension(40, 26));
        styleButton.setPreferredSize(new Dimension(24, 24));
        styleArrow.setPreferredSize(new Dimension(10, 24));
        volumeButton.setPreferredSize(new Dimension(24, 24));
        volumeByPriceButton.setPreferredSize(new Dimension(24, 24));
        volumeArrow.setPreferredSize(new Dimension(10, 24));
        turnoverButton.setPreferredSize(new Dimension(24, 24));
        dataWindowButton.setPreferredSize(new Dimension(24, 24));
        crossHairButton.setPreferredSize(new Dimension(24, 24));
        crossHairArrow.setPreferredSize(new Dimension(10, 24));
        indexedButton.setPreferredSize(new Dimension(24, 24));
        splitAdjustButton.setPreferredSize(new Dimension(24, 24));
        splitAdjustArrow.setPreferredSize(new Dimension(10, 24));
        splitsButton.setPreferredSize(new Dimension(24, 24));
        announcementsButton.setPreferredSize(new Dimension(24, 24));
        descriptionButton.setPreferredSize(new Dimension(24, 24));
        gridTypeButton.setPreferredSize(new Dimension(24, 24));
        dataModeButton.setPreferredSize(new Dimension(24, 24));
        prevCloseButton.setPreferredSize(new Dimension(24, 24));
        currentPriceButton.setPreferredSize(new Dimension(24, 24));
        supResButton.setPreferredSize(new Dimension(24, 24));
        orderLinesButton.setPreferredSize(new Dimension(24, 24));
        bidAskButton.setPreferredSize(new Dimension(24, 24));
        minMaxButton.setPreferredSize(new Dimension(24, 24));
        snapPriceButton.setPreferredSize(new Dimension(24, 24));
        snapPriceArrow.setPreferredSize(new Dimension(10, 24));
        rectSelectionButton.setPreferredSize(new Dimension(24, 24));
        eraserButton.setPreferredSize(new Dimension(24, 24));
        fibCalButton.setPreferredSize(new Dimension(24, 24));
        snapBallButton.setPreferredSize(new Dimension(24, 24));
        showHideIspButton.setPreferredSize(new Dimension(24, 24));
        showHideIspArrow.setPreferredSize(new Dimension(10, 24));
        vwapButton.setPreferredSize(new Dimension(24, 24));

        zoomButton.setPreferredSize(new Dimension(24, 24));
        zoomArrow.setPreferredSize(new Dimension(10, 22));

        backButton.setPreferredSize(new Dimension(15, 15));
        nextButton.setPreferredSize(new Dimension(15, 15));
        prevSymbolButton.setPreferredSize(new Dimension(6, 12));
        nextSymbolButton.setPreferredSize(new Dimension(6, 12));

    }

    /**
     * Covers every button, including the navigation and symbol buttons. Labels are not buttons and
     * have no content area to fill.
     */
    private final void setContentFilled(boolean bln) {
        newButton.setContentAreaFilled(bln);
        openButton.setContentAreaFilled(bln);
        saveButton.setContentAreaFilled(bln);
        printButton.setContentAreaFilled(bln);
        sideBarButton.setContentAreaFilled(bln);
        modeButton.setContentAreaFilled(bln);
        styleButton.setContentAreaFilled(bln);
        volumeButton.setContentAreaFilled(bln);
        volumeByPriceButton.setContentAreaFilled(bln);
        turnoverButton.setContentAreaFilled(bln);
        dataWindowButton.setContentAreaFilled(bln);
        crossHairButton.setContentAreaFilled(bln);
        indexedButton.setContentAreaFilled(bln);
        splitAdjustButton.setContentAreaFilled(bln);
        splitsButton.setContentAreaFilled(bln);
        announcementsButton.setContentAreaFilled(bln);
        descriptionButton.setContentAreaFilled(bln);
        gridTypeButton.setContentAreaFilled(bln);
        dataModeButton.setContentAreaFilled(bln);
        prevCloseButton.setContentAreaFilled(bln);
        currentPriceButton.setContentAreaFilled(bln);
        supResButton.setContentAreaFilled(bln);
        orderLinesButton.setContentAreaFilled(bln);
        bidAskButton.setContentAreaFilled(bln);
        minMaxButton.setContentAreaFilled(bln);
        snapPriceButton.setContentAreaFilled(bln);
        rectSelectionButton.setContentAreaFilled(bln);
        eraserButton.setContentAreaFilled(bln);
        fibCalButton.setContentAreaFilled(bln);
        snapBallButton.setContentAreaFilled(bln);
        showHideIspButton.setContentAreaFilled(bln);
        vwapButton.setContentAreaFilled(bln);
        backButton.setContentAreaFilled(bln);
        nextButton.setContentAreaFilled(bln);
        prevSymbolButton.setContentAreaFilled(bln);
        nextSymbolButton.setContentAreaFilled(bln);

        zoomButton.setContentAreaFilled(bln);
    }

    /**
     * Buttons get both listeners: the action listener does the work and the mouse listener draws
     * the hover border. Arrow labels, the harmonics and Elliott labels, and some panels get only
     * the mouse listener, because mouseClicked opens their popups. Calling this method twice would
     * register every listener twice, so each action would run twice per click.
     */
    private final void addListeners() {
        newButton.addActionListener(this);
        openButton.addActionListener(this);
        saveButton.addActionListener(this);
        printButton.addActionListener(this);

        modeButton.addActionListener(this);
        sideBarButton.addActionListener(this);
        styleButton.addActionListener(this);
        volumeButton.addActionListener(this);
        volumeByPriceButton.addActionListener(this);
        turnoverButton.addActionListener(this);
        dataWindowButton.addActionListener(this);

        crossHairButton.addActionListener(this);
        indexedButton.addActionListener(this);
        splitAdjustButton.addActionListener(this);
        splitsButton.addActionListener(this);
        announcementsButton.addActionListener(this);
        descriptionButton.addActionListener(this);
        gridTypeButton.addActionListener(this);
        dataModeButton.addActionListener(this);
        prevCloseButton.addActionListener(this);
        currentPriceButton.addActionListener(this);
        supResButton.addActionListener(this);
        orderLinesButton.addActionListener(this);
        bidAskButton.addActionListener(this);
        minMaxButton.addActionListener(this);
        snapPriceButton.addActionListener(this);
        rectSelectionButton.addActionListener(this);
        eraserButton.addActionListener(this);
        fibCalButton.addActionListener(this);
        snapBallButton.addActionListener(this);
        showHideIspButton.addActionListener(this);
        vwapButton.addActionListener(this);

        zoomButton.addActionListener(this);
        zoomArrow.addMouseListener(this);

        newButton.addMouseListener(this);
        openButton.addMouseListener(this);
        saveButton.addMouseListener(this);
        printButton.addMouseListener(this);

        sideBarButton.addMouseListener(this);
        modeButton.addMouseListener(this);
        periodPanel.addMouseListener(this);
        periodArrow.addMouseListener(this);
        periodLabel.addMouseListener(this);
        intervalPanel.addMouseListener(this);
        intervalArrow.addMouseListener(this);
        intervalLabel.addMouseListener(this);
        stylePanel.addMouseListener(this);
        styleArrow.addMouseListener(this);
        styleButton.addMouseListener(this);
        volumeButton.addMouseListener(this);
        volumeByPriceButton.addMouseListener(this);
        volumeArrow.addMouseListener(this);
        turnoverButton.addMouseListener(this);
        dataWindowButton.addMouseListener(this);
        crossHairButton.addMouseListener(this);
        crossHairArrow.addMouseListener(this);
        indexedButton.addMouseListener(this);
        splitAdjustButton.addMouseListener(this);
        splitAdjustArrow.addMouseListener(this);
        splitsButton.addMouseListener(this);
        announcementsButton.addMouseListener(this);
        descriptionButton.addMouseListener(this);
        gridTypeButton.addMouseListener(this);
        dataModeButton.addMouseListener(this);
        prevCloseButton.addMouseListener(this);
        currentPriceButton.addMouseListener(this);
        supResButton.addMouseListener(this);
        orderLinesButton.addMouseListener(this);
        bidAskButton.addMouseListener(this);
        minMaxButton.addMouseListener(this);
        snapPriceButton.addMouseListener(this);
        snapPriceArrow.addMouseListener(this);
        rectSelectionButton.addMouseListener(this);
        eraserButton.addMouseListener(this);
        fibCalButton.addMouseListener(this);
        snapBallButton.addMouseListener(this);
        snapBallPanel.addMouseListener(this);
        showHideIspButton.addMouseListener(this);
        showHideIspArrow.addMouseListener(this);
        vwapButton.addMouseListener(this);

        harmonicsLabel.addMouseListener(this);
        elliotLabel.addMouseListener(this);

        // Navigator panel listeners
        backButton.addActionListener(this);
        nextButton.addActionListener(this);

        backButton.addMouseListener(this);
        nextButton.addMouseListener(this);

        prevSymbolButton.addActionListener(this);
        nextSymbolButton.addActionListener(this);

        prevSymbolButton.addMouseListener(this);
        nextSymbolButton.addMouseListener(this);
    }

    /**
     * Sets the starting images. refreshToolBar later replaces them for the two-state buttons.
     */
    public void setButtonIcons() {
        newButton.setIcon(Theme.getImageIcon("prochart/graph_tb_new.gif"));
        openButton.setIcon(Theme.getImageIcon("prochart/graph_tb_open.gif"));
        saveButton.setIcon(Theme.getImageIcon("prochart/graph_tb_save.gif"));
        printButton.setIcon(Theme.getImageIcon("prochart/graph_tb_print.gif"));
        sideBarButton.setIcon(Theme.getImageIcon("prochart/graph_sidebar_show.gif"));
        modeButton.setIcon(Theme.getImageIcon("prochart/graph_tb_history.png"));

        periodArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        intervalArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        styleArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        styleButton.setIcon(Theme.getImageIcon("chart/graph_tb_style_line.gif"));
        volumeButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_vol.gif"));
        volumeByPriceButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_vol_by_price.gif"));
        volumeArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        turnoverButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_turnover.gif"));
        dataWindowButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_dw.gif"));

        crossHairButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_cross_hair.gif"));

        crossHairArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        indexedButton.setIcon(Theme.getImageIcon("prochart/graph_tb_indexed.gif"));
        splitAdjustButton.setIcon(Theme.getImageIcon("prochart/graph_tb_split_adjusted.gif"));
        splitAdjustArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));
        splitsButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_splits.gif"));
        announcementsButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_announs.gif"));
        descriptionButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_desc.gif"));
        gridTypeButton.setIcon(Theme.getImageIcon("prochart/graph_tb_grid_verti.gif"));
        dataModeButton.setIcon(Theme.getImageIcon("prochart/graph_tb_not_datamode.gif"));
        prevCloseButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_previous_close_line.gif"));
        currentPriceButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_current_price.gif"));
        supResButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_supRes_lines.gif"));
        orderLinesButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_order_lines.gif"));
        bidAskButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_bidAsk_tags.gif"));
        minMaxButton.setIcon(Theme.getImageIcon("prochart/graph_tb_show_min_max.gif"));

        snapPriceButton.setIcon(Theme.getImageIcon("prochart/graph_tb_enable_snap_price.gif"));
        snapPriceArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        rectSelectionButton.setIcon(Theme.getImageIcon("prochart/graph_enable_rect_selection.gif"));
        snapBallButton.setIcon(Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"));
        eraserButton.setIcon(Theme.getImageIcon("prochart/graph_enable_eraser.gif"));
        fibCalButton.setIcon(Theme.getImageIcon("prochart/graph_enable_fib_calculator.gif"));
        showHideIspArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));
        showHideIspButton.setIcon(Theme.getImageIcon("prochart/graph_tb_enable_showhide_isp.gif"));
        zoomArrow.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));
        vwapButton.setIcon(Theme.getImageIcon("prochart/graph_vw_enable.gif"));
        harmonicsLabel.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));
        elliotLabel.setIcon(Theme.getImageIcon("prochart/graph_down_pop.gif"));

        // In right-to-left languages the back/next images and the previous/next symbol images are
        // swapped, so each arrow points in the direction the content moves on screen.
        if (Language.isLTR()) {
            backButton.setIcon(Theme.getImageIcon("prochart/tool_bar_backward.gif"));
            nextButton.setIcon(Theme.getImageIcon("prochart/tool_bar_forward.gif"));
        } else {
            backButton.setIcon(Theme.getImageIcon("prochart/tool_bar_forward.gif"));
            nextButton.setIcon(Theme.getImageIcon("prochart/tool_bar_backward.gif"));
        }

        if (Language.isLTR()) {
            prevSymbolButton.setIcon(Theme.getImageIcon("prochart/graph_prev_symbol.gif"));
            nextSymbolButton.setIcon(Theme.getImageIcon("prochart/graph_next_symbol.gif"));
        } else {
            prevSymbolButton.setIcon(Theme.getImageIcon("prochart/graph_next_symbol.gif"));
            nextSymbolButton.setIcon(Theme.getImageIcon("prochart/graph_prev_symbol.gif"));
        }
    }

    /**
     * Every control starts with the shared empty border. mouseExited later sets borders to null
     * rather than back to this empty border.
     */
    private final void resetBorders() {
        newButton.setBorder(emptyBorder);
        openButton.setBorder(emptyBorder);
        saveButton.setBorder(emptyBorder);
        printButton.setBorder(emptyBorder);

        sideBarButton.setBorder(emptyBorder);
        modeButton.setBorder(emptyBorder);
        periodArrow.setBorder(emptyBorder);
        intervalArrow.setBorder(emptyBorder);
        styleArrow.setBorder(emptyBorder);

        styleButton.setBorder(emptyBorder);
        volumeButton.setBorder(emptyBorder);
        volumeByPriceButton.setBorder(emptyBorder);
        volumeArrow.setBorder(emptyBorder);

        turnoverButton.setBorder(emptyBorder);
        dataWindowButton.setBorder(emptyBorder);
        crossHairButton.setBorder(emptyBorder);

        crossHairArrow.setBorder(emptyBorder);
        indexedButton.setBorder(emptyBorder);
        splitAdjustButton.setBorder(emptyBorder);
        splitAdjustArrow.setBorder(emptyBorder);
        splitsButton.setBorder(emptyBorder);
        announcementsButton.setBorder(emptyBorder);
        descriptionButton.setBorder(emptyBorder);
        gridTypeButton.setBorder(emptyBorder);
        dataModeButton.setBorder(emptyBorder);
        prevCloseButton.setBorder(emptyBorder);
        currentPriceButton.setBorder(emptyBorder);
        supResButton.setBorder(emptyBorder);
        orderLinesButton.setBorder(emptyBorder);
        bidAskButton.setBorder(emptyBorder);
        minMaxButton.setBorder(emptyBorder);
        snapPriceButton.setBorder(emptyBorder);
        snapPriceArrow.setBorder(emptyBorder);

        rectSelectionButton.setBorder(emptyBorder);
        eraserButton.setBorder(emptyBorder);
        fibCalButton.setBorder(emptyBorder);
        snapBallButton.setBorder(emptyBorder);
        showHideIspArrow.setBorder(emptyBorder);
        showHideIspButton.setBorder(emptyBorder);

        zoomButton.setBorder(emptyBorder);
        zoomArrow.setBorder(emptyBorder);

        vwapButton.setBorder(emptyBorder);
        harmonicsLabel.setBorder(emptyBorder);
        elliotLabel.setBorder(emptyBorder);

        backButton.setBorder(emptyBorder);
        nextButton.setBorder(emptyBorder);
        prevSymbolButton.setBorder(emptyBorder);
        nextSymbolButton.setBorder(emptyBorder);
    }

    /**
     * Only controls whose tooltip never depends on state get one here. State-dependent tooltips
     * are chosen in refreshToolBar through setTooltipForBtn.
     */
    private final void setTooltips() {
        newButton.setToolTipText(Language.getString("NEW"));
        openButton.setToolTipText(Language.getString("OPEN_CHART"));
        saveButton.setToolTipText(Language.getString("SAVE_CHART"));
        printButton.setToolTipText(Language.getString("PRINT_CHART"));
        this.periodArrow.setToolTipText(Language.getString("PERIOD"));
        this.periodLabel.setToolTipText(Language.getString("PERIOD"));
        this.intervalArrow.setToolTipText(Language.getString("INTERVAL"));
        this.intervalLabel.setToolTipText(Language.getString("INTERVAL"));
        this.styleArrow.setToolTipText(Language.getString("STYLE"));
        this.styleButton.setToolTipText(Language.getString("STYLE"));
        this.gridTypeButton.setToolTipText(Language.getString("GRID_TYPE"));
        this.showHideIspArrow.setToolTipText(Language.getString("SHOW_HIDE_ISP"));
        this.showHideIspButton.setToolTipText(Language.getString("SHOW_HIDE_ISP"));
    }

    /**
     * Dispatches by event source. Controls that need no active graph (new, open, data window, side
     * bar) are tested first. Every other control, including card navigation and symbol stepping,
     * runs only while getActiveGraph() returns non-null.
     */
    public void actionPerformed(ActionEvent e) {
        // You can't get any action from Toolbar when view is using as shared workspace
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            Object s = e.getSource();

            if (s == newButton) {
                if (!newButton.isEnabled()) return;
                if (parent != null) {
                    parent.openNewChart(true);
                }
            } else if (s == createLayoutItem) {
                parent.createLayout();
            } else if (s == openButton) {
                parent.openChart();
            } else if (s == dataWindowButton) {
                parent.toggleShowDataWindow();
            } else if (s == sideBarButton) {
                // The divider toggles between a collapsed and an open position. In left-to-right
                // languages, collapsed is the minimum divider location and open is 20% of the
                // width; right-to-left languages use the maximum location and 80%. Any position
                // other than the collapsed one counts as open, so a divider dragged to 35%
                // collapses on the next click.
                if (Language.isLTR()) {
                    if (parent.splitPane.getDividerLocation() == parent.splitPane.getMinimumDividerLocation()) {
                        parent.splitPane.setDividerLocation(0.2);
                    } else {
                        parent.splitPane.setDividerLocation(parent.splitPane.getMinimumDividerLocation());
                    }
                } else {
                    if (parent.splitPane.getDividerLocation() == parent.splitPane.getMaximumDividerLocation()) {
                        parent.splitPane.setDividerLocation(0.8);
                    } else {
                        parent.splitPane.setDividerLocation(parent.splitPane.getMaximumDividerLocation());
                    }
                }
            } else if (getActiveGraph() != null) {
                if (s == saveButton) {
                    activeGraph.saveClicked(false);
                } else if (s == printButton) {
                    try {
                        // Prints the graph from parent.getActiveGraph() rather than from
                        // this.activeGraph. A printing failure is logged, and the toolbar refresh
                        // below still runs.
                        new PagePrinter(parent, parent.getActiveGraph().getGraph()).print();
                    } catch (Exception ex) {
                        DFNLogger.error(this.getClass(), "", ex);
                    }
                } else if (s == modeButton) {
                    // Cycles the mode by value modulo 3: value 0 goes to 1, 1 goes to 2, and 2
                    // wraps back to 0. The log line computes the same next value before setMode
                    // applies it. TICK mode hides the period and interval controls, matching
                    // refreshGraphModeBtn.
                    DFNLogger.log(GraphToolBar.class, "GTB action = " + GraphMode.get((activeGraph.getGraph().getMode().getValue() + 1) % 3).getValue());
                    activeGraph.getGraph().setMode(GraphMode.get((activeGraph.getGraph().getMode().getValue() + 1) % 3));
                    if (activeGraph.getGraph().getMode() == GraphMode.TICK) {
                        this.periodLabel.setVisible(false);
                        this.periodArrow.setVisible(false);
                        this.intervalLabel.setVisible(false);
                        this.intervalArrow.setVisible(false);
                    } else {
                        this.periodLabel.setVisible(true);
                        this.periodArrow.setVisible(true);
                        this.intervalLabel.setVisible(true);
                        this.intervalArrow.setVisible(true);
                    }
                } else if (s == styleButton) {
                    showStylePopup();
                } else if (s == zoomButton) {
                    // dragZoomMode decides whether the click toggles drag zoom or box zoom. The
                    // tooltip is set after the toggle, so it shows the OFF text while that zoom is
                    // on.
                    if (dragZoomMode) {
                        activeGraph.getGraph().dragZoomEnabledClicked();

                        if (activeGraph.getGraph().isZoomDragEnabled()) {
                            zoomButton.setToolTipText(Language.getString("DRAG_ZOOM_OFF"));
                        } else {
                            zoomButton.setToolTipText(Language.getString("DRAG_ZOOM_ON"));
                        }
                    } else {
                        activeGraph.getGraph().boxZoomEnabledClick();
                        if (activeGraph.getGraph().isBoxZoomEnabled()) {
                            zoomButton.setToolTipText(Language.getString("BOX_ZOOM_OFF"));
                        } else {
                            zoomButton.setToolTipText(Language.getString("BOX_ZOOM_ON"));
                        }
                    }
                } else if (s == volumeButton) {
                    // Each of these toggles reads the graph's current flag and sets its negation.
                    // Splits, announcements, crosshair, volume-by-price, legend and grid changes
                    // then call reDrawAll; volume, turnover, indexed, the price lines, bid/ask,
                    // min/max and snap-to-price do not.
                    activeGraph.getGraph().setShowVolume(!activeGraph.getGraph().isShowVolume());
                } else if (s == volumeByPriceButton) {
                    activeGraph.getGraph().setShowVolByPrice(!activeGraph.getGraph().isShowVolByPrice());
                    activeGraph.getGraph().reDrawAll();
                } else if (s == turnoverButton) {
                    activeGraph.getGraph().setShowBarTurnover(!activeGraph.getGraph().isShowTurnOver());
                } else if (s == crossHairButton) {
                    activeGraph.getGraph().setShowCrossHair(!activeGraph.getGraph().isShowCrossHair());
                    activeGraph.getGraph().reDrawAll();
                } else if (s == indexedButton) {
                    activeGraph.getGraph().setIndexed(!activeGraph.getGraph().isIndexed());
                } else if (s == splitAdjustButton) {
                    this.showAdjustPopup();
                } else if (s == splitsButton) {
                    activeGraph.getGraph().setShowSplits(!activeGraph.getGraph().isShowSplits());
                    activeGraph.getGraph().reDrawAll();
                } else if (s == announcementsButton) {
                    activeGraph.getGraph().setShowAnnouncements(!activeGraph.getGraph().isShowAnnouncements());
                    activeGraph.getGraph().reDrawAll();
                } else if (s == descriptionButton) {
                    activeGraph.toggleLegendType();
                    activeGraph.getGraph().reDrawAll();
                } else if (s == gridTypeButton) {
                    // Steps to the next GridType by ordinal and wraps with modulo; with four
                    // types, ordinal 3 goes back to 0. The icon is updated later by
                    // setGridTypeIcon, which uses Value() rather than the ordinal.
                    activeGraph.getGraph().setGridType(ChartConstants.GridType.values()[(activeGraph.getGraph().getGridType().ordinal() + 1) % ChartConstants.GridType.values().length]);
                    activeGraph.getGraph().reDrawAll();
                } else if (s == dataModeButton) {
                    activeGraph.getGraphFrame().switchPanel();
                } else if (s == prevCloseButton) {
                    activeGraph.getGraph().setShowPrevClosedPriceLine(!activeGraph.getGraph().isShowPrevClosedPriceLine());
                } else if (s == currentPriceButton) {
                    activeGraph.getGraph().setShowCurrentPriceLine(!activeGraph.getGraph().isShownCurrentPriceLine());
                } else if (s == supResButton) {
                    activeGraph.getGraph().toggleShowResistanceLines();
                } else if (s == bidAskButton) {
                    activeGraph.getGraph().setShowBidAskLine(!activeGraph.getGraph().isShowBidAskLine());
                } else if (s == minMaxButton) {
                    activeGraph.getGraph().setShowMinMaxLine(!activeGraph.getGraph().isShownMinMaxLine());
                } else if (s == snapPriceButton) {
                    activeGraph.getGraph().setSnapToPrice(!activeGraph.getGraph().isSnapToPrice());
                } else if (s == rectSelectionButton) {
                    this.toggleRectSelection();
                } else if (s == eraserButton) {
                    this.toggleErasorMode();
                } else if (s == fibCalButton) {
                    this.toggleFibCal();
                } else if (s == snapBallButton) {
                    // Snap ball is toggled through the parent frame rather than through the active
                    // graph.
                    parent.toggleSnapBall();
                } else if (s == showHideIspButton) {
                    showShowHideIspPopup();
                } else if (s == vwapButton) {
                    // setShowVWAP takes no argument, so the new VWAP state is decided inside the
                    // graph.
                    activeGraph.getGraph().setShowVWAP();
                } else if (s == backButton) {
                    // Card navigation and symbol stepping sit inside the active-graph branch, so
                    // they do nothing while no graph is active.
                    navigateBack();
                } else if (s == nextButton) {
                    navigateNext();
                } else if (s == prevSymbolButton) {
                    loadPrevSymbol();
                } else if (s == nextSymbolButton) {
                    loadNextSymbol();
                }
            }

            // Runs after every action outside a read-only shared workspace, whether or not a
            // branch matched, so the toolbar is re-synced even after a click that changed nothing.
            parent.refreshToolBars();
        } else {
            // In a read-only shared workspace every action is refused with a message, and no
            // refresh happens.
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }

    }

    /**
     * The popup belongs to the active graph and is fetched on each call. In left-to-right
     * languages x is the arrow width minus the popup width, so the popup's right edge lines up
     * with the arrow's right edge: a 10-pixel arrow and a 120-pixel popup give x = -110. In
     * right-to-left languages the shift stays 0 and the popup starts at the arrow's right edge.
     */
    private final void showPeriodPopup() {
        int shift = 0;
        this.periodPopup = null;
        this.periodPopup = activeGraph.getPeriodPopup();
        if (Language.isLTR()) {
            shift = (int) this.periodPopup.getPreferredSize().getWidth();
        }
        periodPopup.addPopupMenuListener(this);
        this.periodPopup.show(periodArrow, periodArrow.getWidth() - shift, periodArrow.getHeight());
    }

    /**
     * Uses the same placement rule as showPeriodPopup, anchored to the interval arrow.
     */
    private final void showIntervalPopup() {
        int shift = 0;
        this.intervalPopup = null;
        this.intervalPopup = activeGraph.getIntervalPopup();
        if (Language.isLTR()) {
            shift = (int) this.intervalPopup.getPreferredSize().getWidth();
        }
        intervalPopup.addPopupMenuListener(this);
        this.intervalPopup.show(intervalArrow, intervalArrow.getWidth() - shift, intervalArrow.getHeight());
    }

    /**
     * Uses the active graph's getStylePopupNew popup. It is always anchored to styleArrow, even
     * when opened from the style button in actionPerformed.
     */
    private final void showStylePopup() {
        int shift = 0;
        this.stylePopup = null;

        this.stylePopup = activeGraph.getStylePopupNew();
        if (Language.isLTR()) {
            shift = (int) stylePopup.getPreferredSize().getWidth();
        }
        stylePopup.addPopupMenuListener(this);
        this.stylePopup.show(styleArrow, styleArrow.getWidth() - shift, styleArrow.getHeight());
    }

    /**
     * Built anew on every click with three items. The graph's getVolumeByPriceType() chooses which
     * item gets the checked icon, so it must return 0, 1 or 2. Orientation is applied just before
     * the popup is shown, using the same LTR shift rule as the other arrow popups.
     */
    private final void showVolumeByPricePopup() {
        this.volumeByPricePopup = new JPopupMenu();
        JMenuItem[] jmis = new JMenuItem[3];
        String[] texts = {Language.getString("VOL_BY_PRICE_NET_CHANGE"), Language.getString("GRAPH_BY_PCT_CHANGE"), Language.getString("TOTAL")};
        int shift = 0;

        for (int i = 0; i < jmis.length; i++) {
            jmis[i] = new JMenuItem(texts[i]);
            jmis[i].setIcon(Theme.getImageIcon("prochart/graph_unchecked.gif"));
            // Each listener carries this toolbar and its item index, 0 to 2 in the order of the
            // texts array.
            jmis[i].addActionListener(new VolumeByPriceTypeListener(this, i));
            this.volumeByPricePopup.add(jmis[i]);
        }

        jmis[activeGraph.getGraph().getVolumeByPriceType()].setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
        if (Language.isLTR()) {
            shift = (int) volumeByPricePopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(volumeByPricePopup);
        this.volumeByPricePopup.show(volumeArrow, volumeArrow.getWidth() - shift, volumeArrow.getHeight());
    }

    /**
     * HIGH_LOW checks item 2, SNAP_VALUE checks item 1, and any other mode checks item 0. The item
     * order must stay in step with the indexes passed to CrosshairModeListener.
     */
    private final void showCrossHairPopup() {
        this.crossHairPopup = new JPopupMenu();
        JMenuItem[] jmis = new JMenuItem[3];
        String[] texts = {Language.getString("NORMAL_CROSS_HAIR"), Language.getString("SNAP_BALL"), Language.getString("HIGH_LOW")};
        int shift = 0;

        for (int i = 0; i < jmis.length; i++) {
            jmis[i] = new JMenuItem(texts[i]);
            jmis[i].setIcon(Theme.getImageIcon("prochart/graph_unchecked.gif"));
            jmis[i].addActionListener(new CrosshairModeListener(this, i));
            this.crossHairPopup.add(jmis[i]);
        }

        ChartConstants.CrosshairMode chMode = activeGraph.getGraph().getCrosshairMode();
        if (chMode == ChartConstants.CrosshairMode.HIGH_LOW) {
            jmis[2].setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
        } else if (chMode == ChartConstants.CrosshairMode.SNAP_VALUE) {
            jmis[1].setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
        } else {
            jmis[0].setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
        }


        if (Language.isLTR()) {
            shift = (int) crossHairPopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(crossHairPopup);
        this.crossHairPopup.show(crossHairArrow, crossHairArrow.getWidth() - shift, crossHairArrow.getHeight());
    }

    /**
     * Returns false at the first false entry; an empty array gives true.
     */
    private final boolean allTrue(boolean[] booleans) {
        for (int i = 0; i < booleans.length; i++) {
            if (!booleans[i]) return false;
        }
        return true;
    }

    /**
     * Built once and then reused. On later calls the two radio items are read back by position,
     * which relies on the cash-dividend item being added first and the raw item second. Each call
     * re-selects the items from the graph's current adjustment method. An error while reading that
     * method is logged, and the popup is still shown.
     */
    private final void showAdjustPopup() {
        try {
            int shift = 0;
            JRadioButtonMenuItem jrmiCashDevidents = null;
            JRadioButtonMenuItem jrmiRaw = null;

            if (this.adjustPopup == null) {
                this.adjustPopup = new JPopupMenu();
                jrmiCashDevidents = new JRadioButtonMenuItem(Language.getString("CHART_EXCEPT_CASH_DIVIDENTS"));
                jrmiRaw = new JRadioButtonMenuItem(Language.getString("CHART_RAW_PRICES"));

                // The button group makes the two radio items mutually exclusive.
                ButtonGroup bg = new ButtonGroup();
                bg.add(jrmiCashDevidents);
                bg.add(jrmiRaw);

                jrmiCashDevidents.addActionListener(new AdjustExceptCashDividendsListener(this));
                jrmiRaw.addActionListener(new RawPricesAdjustListener(this));

                this.adjustPopup.add(jrmiCashDevidents);
                this.adjustPopup.add(jrmiRaw);
            } else {
                jrmiCashDevidents = (JRadioButtonMenuItem) this.adjustPopup.getComponent(0);
                jrmiRaw = (JRadioButtonMenuItem) this.adjustPopup.getComponent(1);
            }

            try {
                if (activeGraph != null) {
                    // ADJUST_WITHOUT_CD selects the cash-dividend item and NO_ADJUSTMENT selects
                    // the raw item.
                    ChartConstants.PriceAdjustmentMethod pam = activeGraph.getGraph().getGDManager().getAdjustMethod();
                    jrmiCashDevidents.setSelected(pam == ChartConstants.PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
                    jrmiRaw.setSelected(pam == ChartConstants.PriceAdjustmentMethod.NO_ADJUSTMENT);
                }
            } catch (Exception ex) {
                DFNLogger.error(GraphToolBar.class, "Error - Selecting Price Adjustment radios", ex);
            }

            if (Language.isLTR()) {
                shift = (int) adjustPopup.getPreferredSize().getWidth();
            }
            GUISettings.applyOrientation(adjustPopup);
            this.adjustPopup.show(splitAdjustArrow, splitAdjustArrow.getWidth() - shift, splitAdjustArrow.getHeight());
        } catch (Exception ex) {
            DFNLogger.error(GraphToolBar.class, "", ex);
        }
    }

    /**
     * The worker is created first but executed only when the active graph has a graph object, so
     * the adjustment runs through SwingWorker.execute rather than on the event thread. activeGraph
     * itself must be non-null.
     */
    private final void applyAdjustMethod(ChartConstants.PriceAdjustmentMethod method) {
        SwingWorker sw = new PriceAdjustmentWorker(this, method);
        if (activeGraph.getGraph() != null) {
            sw.execute();
        }
    }

    /**
     * Five items, with listener indexes 0 to 4 in the order Automatic, Open, High, Low, Close.
     * getSnapToPricePriority() must return one of these indexes, because it picks the checked
     * item.
     */
    private final void showSnapPricePopup() {
        this.snapPricePopup = new JPopupMenu();
        JMenuItem[] jmis = new JMenuItem[5];
        String[] texts = {Language.getString("AUTOMATIC"), Language.getString("OPEN"), Language.getString("HIGH"), Language.getString("LOW"), Language.getString("CLOSE")};
        int shift = 0;

        for (int i = 0; i < 5; i++) {
            jmis[i] = new JMenuItem(texts[i]);
            jmis[i].setIcon(Theme.getImageIcon("prochart/graph_unchecked.gif"));
            jmis[i].addActionListener(new SnapPricePriorityListener(this, i));
            this.snapPricePopup.add(jmis[i]);
        }

        jmis[activeGraph.getGraph().getSnapToPricePriority()].setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
        if (Language.isLTR()) {
            shift = (int) snapPricePopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(snapPricePopup);
        this.snapPricePopup.show(snapPriceArrow, snapPriceArrow.getWidth() - shift, snapPriceArrow.getHeight());
    }

    /**
     * Uses the bottom toolbar's ObjectTobeDrawn as the on/off state. Turning on sets
     * RECT_SELECTION and the selection cursor on every graph frame and switches off fib calculator
     * and eraser on each. Turning off resets every frame to NONE with the default cursor but does
     * not restore the other modes. smartZoomState is set to 10 when turning on and to 0 when
     * turning off.
     */
    private final void toggleRectSelection() {
        if (parent.bottomToolBar.ObjectTobeDrawn != ChartConstants.LineStudyID.RECT_SELECTION) {
            parent.bottomToolBar.ObjectTobeDrawn = ChartConstants.LineStudyID.RECT_SELECTION;
            BottomToolBar.smartZoomState = 10;
            Vector iFrames = parent.getAllGraphFrames();

            // Entries in the vector that are not GraphInternalFrame are skipped.
            if (iFrames != null) {
                for (Object frame : iFrames) {
                    if (frame instanceof GraphInternalFrame) {
                        ((GraphInternalFrame) frame).getGraph().setObjectTobeDrawn(ChartConstants.LineStudyID.RECT_SELECTION);
                        ((GraphInternalFrame) frame).getGraph().setCursor(BottomToolBar.createCursor("prochart/graph_obj_rect_selection.png"));
                        ((GraphInternalFrame) frame).getGraph().setFibCalMode(false);
                        ((GraphInternalFrame) frame).getGraph().setErasorMode(false);
                    }
                }
            }

        } else {
            parent.bottomToolBar.ObjectTobeDrawn = ChartConstants.LineStudyID.NONE;
            BottomToolBar.smartZoomState = 0;
            Vector iFrames = parent.getAllGraphFrames();

            if (iFrames != null) {
                for (Object frame : iFrames) {
                    if (frame instanceof GraphInternalFrame) {
                        ((GraphInternalFrame) frame).getGraph().setObjectTobeDrawn(ChartConstants.LineStudyID.NONE);
                        ((GraphInternalFrame) frame).getGraph().setCursor(Cursor.getDefaultCursor());
                    }
                }
            }
        }
    }

    /**
     * Flips each frame's own eraser flag, so frames that start in different states each swap
     * rather than all ending the same way. Every frame also loses rectangular selection and fib
     * calculator mode, and the bottom toolbar's pending object is cleared. smartZoomState ends as
     * 9 or 0 according to the last frame in the vector.
     */
    public void toggleErasorMode() {
        Vector iFrames = parent.getAllGraphFrames();

        if (iFrames != null) {
            for (Object frame : iFrames) {
                if (frame instanceof GraphInternalFrame) {
                    ((GraphInternalFrame) frame).getGraph().setErasorMode(!((GraphInternalFrame) frame).getGraph().isErasorMode());


                    if (((GraphInternalFrame) frame).getGraph().isErasorMode()) {
                        BottomToolBar.smartZoomState = 9;
                        ((GraphInternalFrame) frame).getGraph().setCursor(BottomToolBar.createCursor("prochart/graph_obj_Eraser.png"));
                    } else {
                        ((GraphInternalFrame) frame).getGraph().setCursor(Cursor.getDefaultCursor());
                        BottomToolBar.smartZoomState = 0;
                    }

                    parent.bottomToolBar.ObjectTobeDrawn = ChartConstants.LineStudyID.NONE;
                    ((GraphInternalFrame) frame).getGraph().setRectangularSelection(false);
                    ((GraphInternalFrame) frame).getGraph().setFibCalMode(false);
                }
            }
        }
    }

    /**
     * Acts on the active graph only, unlike the rectangle and eraser toggles, which change every
     * frame. Switching on clears rectangular selection and eraser and sets smartZoomState to 0;
     * switching off changes only the fib flag. The bottom toolbar's pending object is cleared in
     * both cases, and errors are logged.
     */
    private final void toggleFibCal() {
        try {
            if (activeGraph != null) {
                parent.bottomToolBar.ObjectTobeDrawn = ChartConstants.LineStudyID.NONE;

                if (activeGraph.getGraph().isFibCalMode()) {
                    getActiveGraph().getGraph().setFibCalMode(false);
                } else {
                    BottomToolBar.smartZoomState = 0;
                    getActiveGraph().getGraph().setFibCalMode(true);
                    getActiveGraph().getGraph().setRectangularSelection(false);
                    getActiveGraph().getGraph().setErasorMode(false);
                }
            }

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), e.getMessage(), e);
        }

    }

    /**
     * Returns without showing anything when the active graph has no indicators. The popup itself
     * is built by parent.getActiveGraph(), and its placement follows the same LTR shift rule as
     * the other arrow popups.
     */
    private final void showShowHideIspPopup() {
        if (activeGraph != null && activeGraph.getGraph().GDMgr.getIndicators().size() == 0) {
            return;
        }
        int shift = 0;
        this.showHideIspPopup = parent.getActiveGraph().getShowHideISPPopUP();
        if (Language.isLTR()) {
            shift = (int) this.showHideIspPopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(showHideIspPopup);
        this.showHideIspPopup.show(showHideIspArrow, showHideIspArrow.getWidth() - shift, showHideIspArrow.getHeight());
    }

    /**
     * Builds a new popup listing only series whose ID value is above ID_COMPARE, excluding volume
     * and turnover. Visible series get the checked icon and hidden ones the unchecked icon. Each
     * listener receives the series, its item and the whole list. With no qualifying series an
     * empty popup is shown. The popup is stored in showHideIspPopup, the same field that
     * showShowHideIspPopup uses.
     */
    private final void showSourcesPopup() {
        this.showHideIspPopup = new JPopupMenu();
        int lenString = 0;
        ArrayList<ChartSeries> indicators = activeGraph.getGraph().GDMgr.getSources();
        String[] indicatorStrings = null;

        if (indicators.size() > 0) {
            indicatorStrings = new String[indicators.size()];

            for (ChartSeries is : indicators) {
                if (is.getID().Value() > ChartConstants.ChartID.ID_COMPARE.Value() && is.getID() != ChartConstants.ChartID.ID_VOLUME && is.getID() != ChartConstants.ChartID.ID_TURNOVER) {
                    JMenuItem jmi = new JMenuItem(is.getShortName());
                    if (is.isHidden()) {
                        jmi.setIcon(Theme.getImageIcon("prochart/graph_unchecked.gif"));
                    } else {
                        jmi.setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
                    }
                    jmi.addActionListener(new SourceSeriesToggleListener(this, is, jmi, indicators));
                    lenString++;
                    this.showHideIspPopup.add(jmi);
                }
            }
        }
        int shift = 0;
        if (Language.isLTR()) {
            shift = (int) this.showHideIspPopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(showHideIspPopup);
        this.showHideIspPopup.show(showHideIspArrow, showHideIspArrow.getWidth() - shift, showHideIspArrow.getHeight());
    }

    /**
     * Each item's icon is the opposite of its current state: the "no" image while that zoom is
     * enabled and the plain image while it is off.
     */
    private final void showZoomPopup() {
        this.zoomPopup = new JPopupMenu();
        int shift = 0;

        JMenuItem jmiDrag;
        if (activeGraph.getGraph().isZoomDragEnabled()) {
            jmiDrag = new JMenuItem(Language.getString("DRAG_ZOOM"), Theme.getImageIcon("prochart/graph_tb_no_dragZoom.gif"));
        } else {
            jmiDrag = new JMenuItem(Language.getString("DRAG_ZOOM"), Theme.getImageIcon("prochart/graph_tb_dragZoom.gif"));
        }
        jmiDrag.addActionListener(new DragZoomListener(this));
        this.zoomPopup.add(jmiDrag);

        JMenuItem jmiBox;
        if (activeGraph.getGraph().isBoxZoomEnabled()) {
            jmiBox = new JMenuItem(Language.getString("BOX_ZOOM"), Theme.getImageIcon("prochart/graph_tb_no_boxZoom.gif"));
        } else {
            jmiBox = new JMenuItem(Language.getString("BOX_ZOOM"), Theme.getImageIcon("prochart/graph_tb_boxZoom.gif"));
        }
        jmiBox.addActionListener(new BoxZoomListener(this));
        this.zoomPopup.add(jmiBox);

        if (Language.isLTR()) {
            shift = (int) zoomPopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(zoomPopup);
        this.zoomPopup.show(zoomArrow, zoomArrow.getWidth() - shift, zoomArrow.getHeight());
    }

    /**
     * Returns 0 for any argument.
     */
    private final int unusedIndex(int i) {
        return 0;
    }

    /**
     * Acts only while a graph is active and the clicked component is enabled, so disabling a label
     * or arrow in refreshToolBar also blocks its popup. The label and the arrow open the same
     * popup for period and for interval. parent.refreshToolBars() runs after any click on a
     * listened component, so a click on a button triggers a refresh here as well as in
     * actionPerformed.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        Object s = e.getSource();

        if (activeGraph != null && ((Component) e.getSource()).isEnabled()) {
            if (s == periodLabel) {
                showPeriodPopup();
            } else if (s == periodArrow) {
                showPeriodPopup();
            } else if (s == intervalLabel) {
                showIntervalPopup();
            } else if (s == intervalArrow) {
                showIntervalPopup();
            } else if (s == styleArrow) {
                showStylePopup();
            } else if (s == zoomArrow) {
                showZoomPopup();
            } else if (s == snapPriceArrow) {
                showSnapPricePopup();
            } else if (s == crossHairArrow) {
                showCrossHairPopup();
            } else if (s == volumeArrow) {
                showVolumeByPricePopup();
            } else if (s == splitAdjustArrow) {
                showAdjustPopup();
            } else if (s == showHideIspArrow) {
                showShowHideIspPopup();
            } else if (s == harmonicsLabel) {
                showHarmonicsPopup();
            } else if (s == elliotLabel) {
                showElliotPopup();
            }
            parent.refreshToolBars();
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Draws a line border in the theme's darkBlue around the hovered control. Grouped controls
     * share one highlight: hovering any part of the period, interval or style group outlines the
     * whole group panel, while a button-and-arrow pair outlines both pieces.
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() == newButton) {
            newButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == openButton) {
            openButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == saveButton) {
            saveButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == printButton) {
            printButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == sideBarButton) {
            sideBarButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == modeButton) {
            modeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == periodPanel || e.getSource() == periodArrow || e.getSource() == periodLabel) {
            // Period and interval get no hover highlight in TICK mode, where they are hidden, or
            // when no graph is active.
            if (activeGraph == null || activeGraph.getGraph() == null || activeGraph.getGraph().getMode() == GraphMode.TICK)
                return;
            periodPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == intervalPanel || e.getSource() == intervalArrow || e.getSource() == intervalLabel) {
            if (activeGraph == null || activeGraph.getGraph() == null || activeGraph.getGraph().getMode() == GraphMode.TICK)
                return;
            intervalPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == stylePanel || e.getSource() == styleArrow || e.getSource() == styleButton) {
            stylePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == volumeButton) {
            volumeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == volumeByPriceButton || e.getSource() == volumeArrow) {
            volumeByPriceButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
            volumeArrow.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == turnoverButton) {
            turnoverButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == dataWindowButton) {
            dataWindowButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == crossHairButton || e.getSource() == crossHairArrow) {
            crossHairButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
            crossHairArrow.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == indexedButton) {
            indexedButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if ((e.getSource() == splitAdjustButton || e.getSource() == splitAdjustArrow) && (activeGraph.getGraph() != null && activeGraph.getGraph().getMode() == GraphMode.HISTORY)) {
            splitAdjustButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
            splitAdjustArrow.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == splitsButton) {
            splitsButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == announcementsButton) {
            announcementsButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == descriptionButton) {
            descriptionButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == gridTypeButton) {
            gridTypeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == dataModeButton) {
            dataModeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == prevCloseButton) {
            prevCloseButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == currentPriceButton) {
            currentPriceButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == supResButton) {
            supResButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == orderLinesButton) {
            orderLinesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == bidAskButton) {
            bidAskButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == minMaxButton) {
            minMaxButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == snapPriceButton || e.getSource() == snapPriceArrow) {
            snapPriceButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
            snapPriceArrow.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == rectSelectionButton) {
            rectSelectionButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == eraserButton) {
            eraserButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibCalButton) {
            fibCalButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == snapBallButton) {
            snapBallButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == snapBallPanel || e.getSource() == showHideIspButton || e.getSource() == showHideIspArrow) {
            showHideIspButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
            showHideIspArrow.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == vwapButton) {
            vwapButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));

        } else if (e.getSource() == harmonicsLabel) {
            harmonicsLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == elliotLabel) {
            elliotLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == nextButton) {
            nextButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == backButton) {
            backButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == prevSymbolButton) {
            prevSymbolButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == nextSymbolButton) {
            nextSymbolButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        }
    }

    /**
     * Removes the hover border by setting it to null. Unlike mouseEntered, it clears the period,
     * interval and split-adjust borders without checking the mode or the active graph.
     */
    public void mouseExited(MouseEvent e) {
        if (e.getSource() == newButton) {
            newButton.setBorder(null);
        } else if (e.getSource() == openButton) {
            openButton.setBorder(null);
        } else if (e.getSource() == saveButton) {
            saveButton.setBorder(null);
        } else if (e.getSource() == printButton) {
            printButton.setBorder(null);
        } else if (e.getSource() == sideBarButton) {
            sideBarButton.setBorder(null);
        } else if (e.getSource() == modeButton) {
            modeButton.setBorder(null);
        } else if (e.getSource() == periodPanel || e.getSource() == periodArrow || e.getSource() == periodLabel) {
            periodPanel.setBorder(null);
        } else if (e.getSource() == intervalPanel || e.getSource() == intervalArrow || e.getSource() == intervalLabel) {
            intervalPanel.setBorder(null);
        } else if (e.getSource() == stylePanel || e.getSource() == styleArrow || e.getSource() == styleButton) {
            stylePanel.setBorder(null);
        } else if (e.getSource() == volumeButton) {
            volumeButton.setBorder(null);
        } else if (e.getSource() == volumeByPriceButton || e.getSource() == volumeArrow) {
            volumeByPriceButton.setBorder(null);
            volumeArrow.setBorder(null);
        } else if (e.getSource() == turnoverButton) {
            turnoverButton.setBorder(null);
        } else if (e.getSource() == dataWindowButton) {
            dataWindowButton.setBorder(null);
        } else if (e.getSource() == crossHairButton || e.getSource() == crossHairArrow) {
            crossHairButton.setBorder(null);
            crossHairArrow.setBorder(null);
        } else if (e.getSource() == indexedButton) {
            indexedButton.setBorder(null);
        } else if (e.getSource() == splitAdjustButton || e.getSource() == splitAdjustArrow) {
            splitAdjustButton.setBorder(null);
            splitAdjustArrow.setBorder(null);
        } else if (e.getSource() == splitsButton) {
            splitsButton.setBorder(null);

        } else if (e.getSource() == announcementsButton) {
            announcementsButton.setBorder(null);

        } else if (e.getSource() == descriptionButton) {
            descriptionButton.setBorder(null);
        } else if (e.getSource() == gridTypeButton) {
            gridTypeButton.setBorder(null);
        } else if (e.getSource() == dataModeButton) {
            dataModeButton.setBorder(null);
        } else if (e.getSource() == prevCloseButton) {
            prevCloseButton.setBorder(null);
        } else if (e.getSource() == currentPriceButton) {
            currentPriceButton.setBorder(null);
        } else if (e.getSource() == supResButton) {
            supResButton.setBorder(null);
        } else if (e.getSource() == orderLinesButton) {
            orderLinesButton.setBorder(null);

        } else if (e.getSource() == bidAskButton) {
            bidAskButton.setBorder(null);
        } else if (e.getSource() == minMaxButton) {
            minMaxButton.setBorder(null);
        } else if (e.getSource() == snapPriceButton || e.getSource() == snapPriceArrow) {
            snapPriceButton.setBorder(null);
            snapPriceArrow.setBorder(null);

        } else if (e.getSource() == rectSelectionButton) {
            rectSelectionButton.setBorder(null);
        } else if (e.getSource() == eraserButton) {
            eraserButton.setBorder(null);
        } else if (e.getSource() == fibCalButton) {
            fibCalButton.setBorder(null);
        } else if (e.getSource() == snapBallButton) {
            snapBallButton.setBorder(null);
        } else if (e.getSource() == snapBallPanel || e.getSource() == showHideIspButton || e.getSource() == showHideIspArrow) {
            showHideIspButton.setBorder(null);
            showHideIspArrow.setBorder(null);
        } else if (e.getSource() == vwapButton) {
            vwapButton.setBorder(null);

        } else if (e.getSource() == harmonicsLabel) {
            harmonicsLabel.setBorder(null);
        } else if (e.getSource() == elliotLabel) {
            elliotLabel.setBorder(null);
        } else if (e.getSource() == backButton) {
            backButton.setBorder(null);
        } else if (e.getSource() == nextButton) {
            nextButton.setBorder(null);
        } else if (e.getSource() == prevSymbolButton) {
            prevSymbolButton.setBorder(null);
        } else if (e.getSource() == nextSymbolButton) {
            nextSymbolButton.setBorder(null);
        }
    }

    /**
     * The order of steps matters. setControlsEnabled(true) first enables everything; the
     * per-control calls then narrow that by data mode, split mode and the VWAP rule. Tooltips and
     * icons are chosen next, and updateComponentTreeUI re-applies the look and feel to the whole
     * tree. activeGraph must be non-null.
     */
    public void refreshToolBar(boolean navigation, boolean showQuotePanel,
                               boolean showToolBar, GraphMode mode, String periodText,
                               String intervalText, ChartConstants.ChartStyle style,
                               boolean dragZoomOn, boolean boxZoomOn, boolean showVolume, boolean showVolByPrice,
                               boolean showTurnover, boolean indexed,
                               int legendType, boolean showSplits,
                               ChartConstants.GridType grid, boolean dataMode, boolean showMultipleCharts,
                               boolean showDataWindow, boolean showSplitAdjusted, boolean showAnnouncements,
                               boolean showCurrentPrice, boolean showVWAP, boolean showPrevClosedPriceLine,
                               boolean showBuySellLines, boolean showBidAsk, boolean showMinMaxLines,
                               boolean showCrossHair, boolean showResistanceLines, boolean isSnapToPrice,
                               boolean fibCalIsOn, boolean isRectSelection, boolean snapBallIsOn,
                               boolean sideBarIsHidden, boolean eraserIsOn,
                               byte indicatorsShown) {
        // A graph with no sources and no base symbol history is treated as being in data mode, so
        // an empty chart has nearly every chart control disabled, whatever the caller passed.
        if (activeGraph.getGraph().getGDManager().getSources().size() == 0 && activeGraph.getBaseSymbolHistoryList().size() == 0) {
            dataMode = true;
        }
        // Restores the enabled state that setNullTarget may have removed, before the finer rules
        // below apply.
        setControlsEnabled(true);

        refreshGraphModeBtn(mode);
        setGridTypeIcon((byte) grid.Value());

        // Split adjustment is usable only in HISTORY mode outside data mode.
        setSplitButtonsEnabled(mode == GraphMode.HISTORY && !dataMode);
        sideBarButton.setEnabled(true);
        modeButton.setEnabled(!dataMode);

        periodLabel.setEnabled(!dataMode);
        periodArrow.setEnabled(!dataMode);
        intervalLabel.setEnabled(!dataMode);
        intervalArrow.setEnabled(!dataMode);

        styleButton.setEnabled(!dataMode);
        styleArrow.setEnabled(!dataMode);

        volumeButton.setEnabled(!dataMode);
        volumeByPriceButton.setEnabled(!dataMode);
        volumeArrow.setEnabled(!dataMode);
        turnoverButton.setEnabled(!dataMode);

        dataWindowButton.setEnabled(!dataMode);
        crossHairButton.setEnabled(!dataMode);
        crossHairArrow.setEnabled(!dataMode);

        indexedButton.setEnabled(!dataMode);
        splitsButton.setEnabled(!dataMode);
        announcementsButton.setEnabled(!dataMode);

        descriptionButton.setEnabled(!dataMode);
        gridTypeButton.setEnabled(!dataMode);

        prevCloseButton.setEnabled(!dataMode);
        currentPriceButton.setEnabled(!dataMode);
        supResButton.setEnabled(!dataMode);
        // Order lines stay disabled whatever showBuySellLines says.
        orderLinesButton.setEnabled(false);
        bidAskButton.setEnabled(!dataMode);
        minMaxButton.setEnabled(!dataMode);

        snapPriceButton.setEnabled(!dataMode);
        snapPriceArrow.setEnabled(!dataMode);

        rectSelectionButton.setEnabled(!dataMode);
        eraserButton.setEnabled(!dataMode);
        fibCalButton.setEnabled(!dataMode);
        snapBallButton.setEnabled(!dataMode);
        showHideIspArrow.setEnabled(!dataMode);
        showHideIspButton.setEnabled(!dataMode);

        zoomButton.setEnabled(!dataMode);
        zoomArrow.setEnabled(!dataMode);
        // VWAP is enabled only outside data mode, when the interval text equals the localized
        // daily label and the mode is HISTORY.
        vwapButton.setEnabled(!dataMode && Language.getString("CHART_DAILY").equals(intervalText) && mode == GraphMode.HISTORY);

        harmonicsLabel.setEnabled(!dataMode);
        elliotLabel.setEnabled(!dataMode);

        fitLabelToText(periodLabel, periodPanel, periodText);
        fitLabelToText(intervalLabel, intervalPanel, intervalText);
        setStyleIcon(style);
        // The description counts as shown whenever the legend type is anything other than SYMBOL.
        boolean descFlag = legendType != ChartConstants.LegendType.SYMBOL.Value();

        // Tool tips
        setTooltipForBtn(sideBarButton, sideBarIsHidden, "SIDE_BAR", "SIDE_BAR");
        // Each call uses the first key when the flag is true. The side bar passes SIDE_BAR for
        // both cases, and split adjust passes the negated flag, so UNADJUSTED_GRAPH appears while
        // prices are not adjusted.
        setTooltipForBtn(volumeButton, showVolume, "HIDE_VOLUME", "SHOW_VOLUME");
        setTooltipForBtn(volumeByPriceButton, showVolByPrice, "HIDE_VOLUME_BY_PRICE", "SHOW_VOLUME_BY_PRICE");
        setTooltipForBtn(turnoverButton, showTurnover, "HIDE_TURNOVER", "SHOW_TURNOVER");
        setTooltipForBtn(dataWindowButton, showDataWindow, "HIDE_DATA_WINDOW", "SHOW_DATA_WINDOW");
        setTooltipForBtn(crossHairButton, showCrossHair, "HIDE_CROSS_HAIR", "SHOW_CROSS_HAIR");
        setTooltipForBtn(indexedButton, indexed, "INDEXED_OFF", "INDEXED_ON");
        setTooltipForBtn(splitAdjustButton, !showSplitAdjusted, "UNADJUSTED_GRAPH", "ADJUSTED_GRAPH");
        setTooltipForBtn(splitsButton, showSplits, "CHART_HIDE_CORPORATE", "CHART_SHOW_CORPORATE");
        setTooltipForBtn(announcementsButton, showAnnouncements, "HIDE_ANNOUNCEMENTS", "SHOW_ANNOUNCEMENTS");
        setTooltipForBtn(descriptionButton, descFlag, "HIDE_DESCRIPTION", "SHOW_DESCRIPTION");
        setTooltipForBtn(dataModeButton, dataMode, "DATAMODE_OFF", "DATAMODE_ON");
        setTooltipForBtn(prevCloseButton, showPrevClosedPriceLine, "HIDE_PREVIOUS_CLOSE_LINE", "SHOW_PREVIOUS_CLOSE_LINE");
        setTooltipForBtn(currentPriceButton, showCurrentPrice, "HIDE_CURRENT_PRICE_LINE", "SHOW_CURRENT_PRICE_LINE");
        setTooltipForBtn(supResButton, showResistanceLines, "HIDE_RESISTANCE_LINE", "SHOW_RESISTANCE_LINE");
        setTooltipForBtn(orderLinesButton, showBuySellLines, "HIDE_ORDER_LINES", "SHOW_ORDER_LINES");
        setTooltipForBtn(bidAskButton, showBidAsk, "HIDE_BID_ASK_TAGS", "SHOW_BID_ASK_TAGS");
        setTooltipForBtn(minMaxButton, showMinMaxLines, "HIDE_MIN_MAX_LINES", "SHOW_MIN_MAX_LINES");
        setTooltipForBtn(snapPriceButton, isSnapToPrice, "DISABLE_SNAP_TO_PRICE", "ENABLE_SNAP_TO_PRICE");
        setTooltipForBtn(rectSelectionButton, isRectSelection, "GRAPH_DISABLE_RECT_SELECTION", "GRAPH_ENABLE_RECT_SELECTION");
        setTooltipForBtn(eraserButton, eraserIsOn, "GRAPH_DISABLE_ERASOR", "GRAPH_ENABLE_ERASOR");
        setTooltipForBtn(fibCalButton, fibCalIsOn, "GRAPH_HIDE_FIBCAL", "GRAPH_SHOW_FIBCAL");
        setTooltipForBtn(snapBallButton, snapBallIsOn, "DISABLE_SNAP_BALL", "ENABLE_SNAP_BALL");
        setTooltipForBtn(vwapButton, showVWAP, "HIDE_VWAP", "SHOW_VWAP");

        this.harmonicsLabel.setToolTipText(Language.getString("HARMONICS"));
        this.elliotLabel.setToolTipText(Language.getString("ELLIOT_WAVES"));
        this.updateSymbolTooltips();

        // Icons
        setIconForZoomBtn(zoomButton, dragZoomOn, boxZoomOn, zoomIcons);
        // Icons follow the same rule through setIconForBtn: entry 1 when the flag is true and
        // entry 0 when it is false. The zoom button above instead uses the dragZoomMode field to
        // choose between its drag and box icon pairs.
        setIconForBtn(sideBarButton, sideBarIsHidden, sideBarIcons);
        setIconForBtn(volumeButton, showVolume, volumeIcons);
        setIconForBtn(volumeByPriceButton, showVolByPrice, volumeByPriceIcons);
        setIconForBtn(turnoverButton, showTurnover, turnoverIcons);
        setIconForBtn(dataWindowButton, showDataWindow, dataWindowIcons);
        setIconForBtn(crossHairButton, showCrossHair, crossHairIcons);
        setIconForBtn(indexedButton, indexed, indexedIcons);
        setIconForBtn(splitAdjustButton, !showSplitAdjusted, splitAdjustIcons);
        setIconForBtn(splitsButton, showSplits, splitsIcons);
        setIconForBtn(announcementsButton, showAnnouncements, announcementIcons);
        setIconForBtn(descriptionButton, descFlag, descriptionIcons);
        setIconForBtn(dataModeButton, dataMode, dataModeIcons);
        setIconForBtn(prevCloseButton, showPrevClosedPriceLine, prevCloseIcons);
        setIconForBtn(currentPriceButton, showCurrentPrice, currentPriceIcons);
        setIconForBtn(supResButton, showResistanceLines, supResIcons);
        setIconForBtn(orderLinesButton, showBuySellLines, orderLinesIcons);
        setIconForBtn(bidAskButton, showBidAsk, bidAskIcons);
        setIconForBtn(minMaxButton, showMinMaxLines, minMaxIcons);
        setIconForBtn(snapPriceButton, isSnapToPrice, snapPriceIcons);
        setIconForBtn(rectSelectionButton, isRectSelection, rectSelectionIcons);
        setIconForBtn(eraserButton, eraserIsOn, eraserIcons);
        setIconForBtn(fibCalButton, fibCalIsOn, fibCalIcons);
        setIconForBtn(snapBallButton, snapBallIsOn, snapBallIcons);
        setIconForBtn(vwapButton, showVWAP, vwapIcons);

        // Re-applies the current look and feel to this toolbar and all its children, so the icon,
        // tooltip and enable changes above are laid out and painted afresh.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Updates only the volume button's tooltip and icon, without the full refresh done by
     * refreshToolBar. refreshTurnoverBtn below does the same for turnover.
     */
    public void refreshVolumeBtn(boolean visible) {
        setTooltipForBtn(volumeButton, visible, "HIDE_VOLUME", "SHOW_VOLUME");
        setIconForBtn(volumeButton, visible, volumeIcons);
    }

    public void refreshTurnoverBtn(boolean visible) {
        setTooltipForBtn(turnoverButton, visible, "HIDE_TURNOVER", "SHOW_TURNOVER");
        setIconForBtn(turnoverButton, visible, turnoverIcons);
    }

    /**
     * grid must be a valid index into the four gridTypeIcons. refreshToolBar passes
     * GridType.Value() cast to a byte.
     */
    private final void setGridTypeIcon(byte grid) {
        gridTypeButton.setIcon(gridTypeIcons[grid]);
    }

    private final void setSplitButtonsEnabled(boolean enabled) {
        splitAdjustButton.setEnabled(enabled);
        splitAdjustArrow.setEnabled(enabled);
    }


    /**
     * Sizes the label to its text width plus 5 pixels and the enclosing panel 20 pixels wider,
     * leaving room for the 10-pixel arrow. For example, text 40 pixels wide gives a 45 by 24 label
     * in a 65 by 26 panel. Inside this method, the parameter named parent shadows the field of the
     * same name.
     */
    private final void fitLabelToText(JLabel lbl, JPanel parent, String text) {
        lbl.setText(text);
        int width = parent.getFontMetrics(lbl.getFont()).stringWidth(text) + 5;
        lbl.setPreferredSize(new Dimension(width, 24));
        parent.setPreferredSize(new Dimension(width + 20, 26));
    }

    /**
     * Asks the active graph for the icon of the given style, so activeGraph must be set. The
     * static style arrays are not used here.
     */
    private final void setStyleIcon(ChartConstants.ChartStyle style) {
        styleButton.setIcon(getActiveGraph().getChartStyleIconForIndex(style));
    }

    public void setTooltipForBtn(AbstractButton btn, boolean value, String trueToolTip, String falseToolTip) {
        if (value) {
            btn.setToolTipText(Language.getString(trueToolTip));
        } else {
            btn.setToolTipText(Language.getString(falseToolTip));
        }
    }

    /**
     * Reads only entries 0 and 1, so a four-entry array shows its first two images. Every array
     * passed in needs at least two entries for the true case.
     */
    public void setIconForBtn(AbstractButton btn, boolean value, Icon[] icons) {
        if (value) {
            btn.setIcon(icons[1]);
        } else {
            btn.setIcon(icons[0]);
        }
    }

    /**
     * Branches on the dragZoomMode field, not on the parameters, to choose a pair: drag zoom uses
     * entries 0 (off) and 1 (on), box zoom uses 4 (off) and 5 (on). For example, box mode with box
     * zoom on shows icons[5].
     */
    public void setIconForZoomBtn(AbstractButton btn, boolean dragIsOn, boolean boxZoomIsOn, Icon[] icons) {
        if (dragZoomMode) {
            if (dragIsOn) {
                btn.setIcon(icons[1]);
            } else {
                btn.setIcon(icons[0]);
            }
        } else {
            if (boxZoomIsOn) {
                btn.setIcon(icons[5]);
            } else {
                btn.setIcon(icons[4]);
            }
        }
    }


    /**
     * Updates the look and feel of the cached popups that exist, then paints the whole toolbar
     * tree with the theme's toolbar background through applyBGColor. Popups that are rebuilt on
     * each click need no update here.
     */
    public void applyTheme() {
        if (extraPopupOne != null) {
            SwingUtilities.updateComponentTreeUI(extraPopupOne);
        }
        if (extraPopupThree != null) {
            SwingUtilities.updateComponentTreeUI(extraPopupThree);
        }
        if (extraPopupTwo != null) {
            SwingUtilities.updateComponentTreeUI(extraPopupTwo);
        }
        if (stylePopup != null) {
            SwingUtilities.updateComponentTreeUI(stylePopup);
        }
        if (showHideIspPopup != null) {
            SwingUtilities.updateComponentTreeUI(showHideIspPopup);
        }
        applyBGColor(this, Theme.getColor("GRPH_TOP_TOOLBAR_BGCOLOR"));
    }

    /**
     * Walks the component tree depth first, making each JComponent opaque and giving it the color.
     * A combo box's children are not visited. Each recursive call has its own try block, so a
     * failure on one child is logged and its siblings are still colored.
     */
    public void applyBGColor(Component comp, Color color) {
        try {
            if (comp instanceof JComponent) ((JComponent) comp).setOpaque(true);
            // Combo boxes keep their own background
            if (comp instanceof JComboBox) {

            } else if (comp instanceof Container) {
                comp.setBackground(color);
                int childCount = ((Container) comp).getComponentCount();

                for (int i = 0; i < childCount; i++) {
                    Component cmp = ((Container) comp).getComponent(i);
                    applyBGColor(cmp, color);
                }
            } else {
                comp.setBackground(color);
            }
        } catch (Exception e) {
            DFNLogger.error(GraphToolBar.class, "", e);
        }
    }

    /**
     * Disables every graph-dependent control but leaves the new, open, side bar, card navigation
     * and symbol buttons usable.
     */
    public void setNullTarget() {
        this.setControlsEnabled(false);
    }

    /**
     * refreshToolBar calls this with true before applying its finer rules, so any control left out
     * here keeps whatever state it already had. The order lines button is disabled even when
     * enabled is true.
     */
    private final void setControlsEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        printButton.setEnabled(enabled);
        modeButton.setEnabled(enabled);

        periodLabel.setEnabled(enabled);
        periodArrow.setEnabled(enabled);
        intervalLabel.setEnabled(enabled);
        intervalArrow.setEnabled(enabled);

        styleButton.setEnabled(enabled);
        styleArrow.setEnabled(enabled);

        zoomButton.setEnabled(enabled);
        zoomArrow.setEnabled(enabled);

        snapPriceArrow.setEnabled(enabled);
        crossHairArrow.setEnabled(enabled);
        volumeArrow.setEnabled(enabled);
        splitAdjustArrow.setEnabled(enabled);

        turnoverButton.setEnabled(enabled);
        volumeButton.setEnabled(enabled);
        volumeByPriceButton.setEnabled(enabled);
        dataWindowButton.setEnabled(enabled);

        indexedButton.setEnabled(enabled);
        splitAdjustButton.setEnabled(enabled);
        announcementsButton.setEnabled(enabled);
        splitsButton.setEnabled(enabled);
        dataModeButton.setEnabled(enabled);
        descriptionButton.setEnabled(enabled);
        gridTypeButton.setEnabled(enabled);

        currentPriceButton.setEnabled(enabled);
        vwapButton.setEnabled(enabled);
        prevCloseButton.setEnabled(enabled);
        supResButton.setEnabled(enabled);

        rectSelectionButton.setEnabled(enabled);
        eraserButton.setEnabled(enabled);
        fibCalButton.setEnabled(enabled);

        orderLinesButton.setEnabled(false);
        bidAskButton.setEnabled(enabled);
        minMaxButton.setEnabled(enabled);
        snapPriceButton.setEnabled(enabled);
        snapBallButton.setEnabled(enabled);
        crossHairButton.setEnabled(enabled);

        showHideIspButton.setEnabled(enabled);
        showHideIspArrow.setEnabled(enabled);

        harmonicsLabel.setEnabled(enabled);
        elliotLabel.setEnabled(enabled);
    }

    /**
     * Assigns the static arrays through this, which changes them for every toolbar instance, and
     * reloads each image by path. modeIcons grows to six entries; refreshGraphModeBtn still reads
     * only the first three.
     */
    public void setStaticIcons() {
        this.modeIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_history.png"),
                Theme.getImageIcon("prochart/graph_tb_intraday.png"),
                Theme.getImageIcon("prochart/graph_tb_tickmode.png"),
                Theme.getImageIcon("prochart/graph_tb_history.png"),
                Theme.getImageIcon("prochart/graph_tb_intraday.png"),
                Theme.getImageIcon("prochart/graph_tb_tickmode.png")};

        this.styleIcon = new Icon[]{Theme.getImageIcon("prochart/graph_tb_style_line.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_bar.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_hlc.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_ohlc.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_candle.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_line.gif")};

        this.styleIconsAlt = new Icon[]{Theme.getImageIcon("prochart/graph_tb_style_line.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_bar.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_hlc.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_ohlc.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_candle.gif"),
                Theme.getImageIcon("prochart/graph_tb_style_line.gif")};

        this.gridTypeIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_grid_horiz.gif"),
                Theme.getImageIcon("prochart/graph_tb_grid_both.gif"),
                Theme.getImageIcon("prochart/graph_tb_grid_verti.gif"),
                Theme.getImageIcon("prochart/graph_tb_grid_none.gif")};

        this.gridTypeIconsAlt = new Icon[]{Theme.getImageIcon("prochart/graph_tb_grid_horiz.gif"),
                Theme.getImageIcon("prochart/graph_tb_grid_both.gif"),
                Theme.getImageIcon("prochart/graph_tb_grid_verti.gif"),
                Theme.getImageIcon("prochart/graph_tb_grid_none.gif")};

        this.zoomIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_dragZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_no_dragZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_dragZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_no_dragZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_boxZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_no_boxZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_boxZoom.gif"),
                Theme.getImageIcon("prochart/graph_tb_no_boxZoom.gif")};

        this.volumeIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_vol.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_vol.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_vol.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_vol.gif")};

        this.volumeByPriceIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_vol_by_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_vol_by_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_vol_by_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_vol_by_price.gif")};

        this.turnoverIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_turnover.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_turnover.gif")};

        this.dataWindowIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_dw.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_dw.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_dw.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_dw.gif")};

        this.dataModeIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_not_datamode.gif"),
                Theme.getImageIcon("prochart/graph_tb_datamode.gif"),
                Theme.getImageIcon("prochart/graph_tb_not_datamode.gif"),
                Theme.getImageIcon("prochart/graph_tb_datamode.gif")};

        this.eraserIcons = new Icon[]{Theme.getImageIcon("prochart/graph_enable_eraser.gif"),
                Theme.getImageIcon("prochart/graph_disable_eraser.gif"),
                Theme.getImageIcon("prochart/graph_enable_eraser.gif"),
                Theme.getImageIcon("prochart/graph_disable_eraser.gif")};

        this.fibCalIcons = new Icon[]{Theme.getImageIcon("prochart/graph_enable_fib_calculator.gif"),
                Theme.getImageIcon("prochart/graph_disable_fib_calculator.gif"),
                Theme.getImageIcon("prochart/graph_enable_fib_calculator.gif"),
                Theme.getImageIcon("prochart/graph_disable_fib_calculator.gif")};

        this.snapBallIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"),
                Theme.getImageIcon("prochart/graph_tb_disable_snap_ball.gif"),
                Theme.getImageIcon("prochart/graph_tb_enable_snap_ball.gif"),
                Theme.getImageIcon("prochart/graph_tb_disable_snap_ball.gif")};

        this.rectSelectionIcons = new Icon[]{Theme.getImageIcon("prochart/graph_enable_rect_selection.gif"),
                Theme.getImageIcon("prochart/graph_disable_rect_selection.gif"),
                Theme.getImageIcon("prochart/graph_enable_rect_selection.gif"),
                Theme.getImageIcon("prochart/graph_disable_rect_selection.gif")};

        this.indexedIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_not_indexed.gif"),
                Theme.getImageIcon("prochart/graph_tb_indexed.gif"),
                Theme.getImageIcon("prochart/graph_tb_not_indexed.gif"),
                Theme.getImageIcon("prochart/graph_tb_indexed.gif")};

        this.descriptionIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_desc.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_desc.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_desc.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_desc.gif")};

        this.splitAdjustIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_split_adjusted.gif"),
                Theme.getImageIcon("prochart/graph_tb_not_split_adjusted.gif"),
                Theme.getImageIcon("prochart/graph_tb_split_adjusted.gif"),
                Theme.getImageIcon("prochart/graph_tb_not_split_adjusted.gif")};

        this.splitsIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_splits.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_splits.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_splits.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_splits.gif")};

        this.announcementIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_announs.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_announs.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_announs.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_announs.gif")};

        this.currentPriceIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_current_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_current_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_current_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_current_price.gif")};

        this.prevCloseIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_previous_close_line.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_previous_close_line.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_previous_close_line.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_previous_close_line.gif")};

        this.supResIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_supRes_lines.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_supRest_lines.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_supRes_lines.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_supRest_lines.gif")};

        this.orderLinesIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_order_lines.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_order_lines.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_order_lines.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_order_lines.gif")};

        this.bidAskIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_bidAsk_tags.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_bidAsk_tags.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_bidAsk_tags.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_bidAsk_tags.gif")};

        this.minMaxIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_min_max.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_min_max.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_min_max.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_min_max.gif")};

        this.snapPriceIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_enable_snap_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_disable_snap_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_enable_snap_price.gif"),
                Theme.getImageIcon("prochart/graph_tb_disable_snap_price.gif")};

        this.crossHairIcons = new Icon[]{Theme.getImageIcon("prochart/graph_tb_show_cross_hair.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_cross_hair.gif"),
                Theme.getImageIcon("prochart/graph_tb_show_cross_hair.gif"),
                Theme.getImageIcon("prochart/graph_tb_hide_cross_hair.gif")};

        this.vwapIcons = new Icon[]{Theme.getImageIcon("prochart/graph_vw_enable.gif"),
                Theme.getImageIcon("prochart/graph_vw_disable.gif"),
                Theme.getImageIcon("prochart/graph_vw_enable.gif"),
                Theme.getImageIcon("prochart/graph_vw_disable.gif")};
    }

    public JButton getBtnShowOrderLines() {
        return this.orderLinesButton;
    }

    //PopupMenuListener
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    //for creating and Viewing Drop Down List
    public JPopupMenu getShowHideISPPopUP() {
        // Builds a new popup on every call. The first pass sets allHidden to false as soon as one
        // visible series has an ID above ID_COMPARE and is not base, volume or turnover. The "hide
        // all" check item is selected when no such series is visible. One check item per
        // qualifying series follows, and each listener receives the series, its item and the full
        // list.
        JPopupMenu showHideISPPopUP = new JPopupMenu();
        allHidden = true;
        ArrayList<ChartSeries> indicators = this.getActiveGraph().getGraph().GDMgr.getSources();
        for (int i = 0; i < indicators.size(); i++) {

            if (indicators.get(i).isHidden() || indicators.get(i).getID() == ChartConstants.ChartID.ID_BASE || indicators.get(i).getID() == ChartConstants.ChartID.ID_VOLUME || indicators.get(i).getID() == ChartConstants.ChartID.ID_TURNOVER || !(indicators.get(i).getID().Value() > ChartConstants.ChartID.ID_COMPARE.Value())) {
            } else {
                allHidden = false;
            }
        }
        JCheckBoxMenuItem jmi_ = new JCheckBoxMenuItem(Language.getString("GRAPH_IND_HIDE_ALL"));
        jmi_.setSelected(allHidden);
        jmi_.addActionListener(new ToolBarHideAllIndicatorsListener(this, indicators, jmi_));


        showHideISPPopUP.add(jmi_);
        String[] indicatorStrings = null;
        javax.swing.JCheckBoxMenuItem jmi = null;
        if (indicators.size() > 0) {
            indicatorStrings = new String[indicators.size()];
            for (int i = 0, j = 0; i < indicators.size(); i++) {
                ChartSeries is = indicators.get(i);

                // Only series above ID_COMPARE, other than volume and turnover, get a check item,
                // checked when visible. Each item shows the series' short name.
                if (is.getID().Value() > ChartConstants.ChartID.ID_COMPARE.Value() && is.getID() != ChartConstants.ChartID.ID_VOLUME && is.getID() != ChartConstants.ChartID.ID_TURNOVER) {
                    jmi = new javax.swing.JCheckBoxMenuItem(is.getShortName());
                    if (is.isHidden()) {
                        jmi.setSelected(false);
                    } else {
                        jmi.setSelected(true);
                    }
                    jmi.addActionListener(new ToolBarIndicatorVisibilityListener(this, is, jmi, indicators));
                    j++;

                    showHideISPPopUP.add(jmi);
                }
            }
        }
        return showHideISPPopUP;
    }

    public void refreshStyleBtn(ChartConstants.ChartStyle chartStyle) {
        setStyleIcon(chartStyle);
    }

    /**
     * The button shows the icon and tooltip for a mode other than the current one. INTRADAY shows
     * modeIcons[0] with HISTORY_MODE, HISTORY shows modeIcons[2] with TICK_MODE, and any other
     * mode, TICK included, shows modeIcons[1] with CURRENT_MODE.
     */
    public void refreshGraphModeBtn(GraphMode graphMode) {
        switch (graphMode) {
            case INTRADAY:
                modeButton.setIcon(modeIcons[0]);
                modeButton.setToolTipText(Language.getString("HISTORY_MODE"));
                break;
            case HISTORY:
                modeButton.setIcon(modeIcons[2]);
                modeButton.setToolTipText(Language.getString("TICK_MODE"));
                break;
            default:
                modeButton.setIcon(modeIcons[1]);
                modeButton.setToolTipText(Language.getString("CURRENT_MODE"));
                break;
        }

        // The period and interval controls are hidden in TICK mode and shown in every other mode,
        // matching the mode branch in actionPerformed.
        this.periodLabel.setVisible(graphMode != GraphMode.TICK);
        this.periodArrow.setVisible(graphMode != GraphMode.TICK);
        this.intervalLabel.setVisible(graphMode != GraphMode.TICK);
        this.intervalArrow.setVisible(graphMode != GraphMode.TICK);

    }

    /**
     * Resizes both labels for new texts without a full refresh.
     */
    public void refreshGraphIntervalPeriodBtn(String period, String interval) {
        fitLabelToText(periodLabel, periodPanel, period);
        fitLabelToText(intervalLabel, intervalPanel, interval);
    }

    /**
     * Built anew on each click from LineStudyID.getAllHarmonics(). Each listener gets the full
     * array and its own index. The popup is placed at the label's bottom-left corner with x fixed
     * at 0.
     */
    private final void showHarmonicsPopup() {
        this.harmonicsPopup = new JPopupMenu();
        int shift = 0;
        ChartConstants.LineStudyID[] lisStrs = ChartConstants.LineStudyID.getAllHarmonics();
        JMenuItem[] jmis = new JMenuItem[lisStrs.length];

        for (int i = 0; i < lisStrs.length; i++) {
            jmis[i] = new JMenuItem(com.fenmetor.Chart.ChartUtils3.getObjectShortName(lisStrs[i]));
            jmis[i].addActionListener(new HarmonicsStudyListener(this, lisStrs, i));
            this.harmonicsPopup.add(jmis[i]);
        }
        if (Language.isLTR()) {
            shift = (int) harmonicsPopup.getPreferredSize().getWidth();
        }
        GUISettings.applyOrientation(harmonicsPopup);
        this.harmonicsPopup.show(harmonicsLabel, 0, harmonicsLabel.getHeight());
    }

    /**
     * Adds one top-level item per Elliott wave study, then a submenu holding the extension
     * studies; each listener gets its array and index. The popup opens below the label with x
     * equal to shift, which stays 0.
     */
    private final void showElliotPopup() {
        this.elliotPopup = new JPopupMenu();
        int shift = 0;
        ChartConstants.LineStudyID[] lisStrs = ChartConstants.LineStudyID.getElliotWaves();
        JMenuItem[] jmis = new JMenuItem[lisStrs.length];

        for (int i = 0; i < lisStrs.length; i++) {
            jmis[i] = new JMenuItem(com.fenmetor.Chart.ChartUtils3.getObjectShortName(lisStrs[i]));
            jmis[i].addActionListener(new ElliotWaveStudyListener(this, lisStrs, i));
            this.elliotPopup.add(jmis[i]);
        }

        JMenu extensionM = new JMenu(Language.getString("ELLIOT_WAVE_EXTENSIONS"));
        ChartConstants.LineStudyID[] shortNamesLS2 = ChartConstants.LineStudyID.getElliotWavesExtensions();
        JMenuItem[] extensionJMIs = new JMenuItem[shortNamesLS2.length];
        for (int k = 0; k < shortNamesLS2.length; k++) {
            extensionJMIs[k] = new JMenuItem(com.fenmetor.Chart.ChartUtils3.getObjectShortName(shortNamesLS2[k]));
            extensionJMIs[k].addActionListener(new ElliotExtensionStudyListener(this, shortNamesLS2, k));
            extensionM.add(extensionJMIs[k]);
        }
        this.elliotPopup.add(extensionM);

        GUISettings.applyOrientation(elliotPopup);
        this.elliotPopup.show(elliotLabel, shift, elliotLabel.getHeight());
    }

    public void refreshVWAPBtn(boolean showVWAP) {
        //doesn't care if button property is enabled or disabled
        setTooltipForBtn(vwapButton, showVWAP, "HIDE_VWAP", "SHOW_VWAP");
        setIconForBtn(vwapButton, showVWAP, vwapIcons);
    }

    /**
     * Moves back one card and lets showCardsFrom lay out the cards again; at card 0 nothing
     * happens.
     */
    public void navigateBack() {
        if (currentCard > 0) {
            currentCard = currentCard - 1;
            showCardsFrom(currentCard);
        }
    }

    /**
     * Stops at cardCount - 1, which is 11. showCardsFrom can pull the start index back to fill the
     * width, so pressing next when all remaining cards already fit can leave the view unchanged.
     */
    public void navigateNext() {
        if (currentCard < cardCount - 1) {
            currentCard = currentCard + 1;
            showCardsFrom(currentCard);
        }
    }

    // Shows as many cards as fit in the available width, starting from the given index
    private final void showCardsFrom(int index) {
        // The width available to cards is the toolbar width minus the navigation and symbol panels
        // and one cardGap. For example, 800 - (40 + 160) - 3 = 597.
        int navBtnWidth = navPanel.getSize().width, symbolPanelWidth = symbolPanel.getSize().width;
        int cardsWidth = this.getSize().width - (navBtnWidth + symbolPanelWidth) - cardGap;
        int physicalCardsWidth = 0;
        int visibleCardsWidth = 0;
        try {
            // Sums the widths of the cards from index to the end, adding one gap per card.
            for (int i = index; i < cardCount; i++) {
                physicalCardsWidth = physicalCardsWidth + cards[i].getSize().width + cardGap;
            }
            // If those cards leave room, the loop walks back toward card 0 adding earlier cards
            // until the sum exceeds the available width, then starts just after the card that
            // overflowed. Example with 597 available and index 10: cards 10 and 11 (widths 100 and
            // 150) sum to 256; card 9 (100) brings it to 359, card 8 (120) to 482, and card 7
            // (130) to 615, which exceeds 597, so index becomes 8. Reaching card 0 without
            // overflowing starts at 0.
            if (physicalCardsWidth < cardsWidth) {
                for (int i = index - 1; i > -1; i--) {
                    physicalCardsWidth = physicalCardsWidth + cards[i].getSize().width + cardGap;
                    if (physicalCardsWidth > cardsWidth) {
                        index = i + 1;
                        break;
                    } else if (i == 0) {// means that every other card is visible
                        index = 0;
                        break;
                    }
                }
            }

            // Cards before index are hidden. From index on, each card narrower than the remaining
            // width is shown and its width plus gap is deducted. The first card is shown even if
            // it doesn't fit, and once any card fails to fit the remaining width drops to 0,
            // hiding every later card. Continuing the example, cards 8 to 11 take 123, 103, 103
            // and 153 pixels, leaving 115.
            for (int i = 0; i < cardCount; i++) {

                if (i < index) {
                    cards[i].setVisible(false);
                } else {
                    if (cardsWidth > cards[i].getSize().width) {
                        cards[i].setVisible(true);
                        visibleCardsWidth = visibleCardsWidth + cards[i].getSize().width + cardGap;
                        cardsWidth = cardsWidth - (cards[i].getSize().width + cardGap);

                    } else if (i == index) {
                        cards[i].setVisible(true);
                        cardsWidth = 0;

                    } else {
                        cards[i].setVisible(false);
                        cardsWidth = 0;
                    }
                }
            }

            // Stores the possibly adjusted start index, so the next back or next press steps from
            // what is actually shown.
            currentCard = index;

        } catch (Exception ex) {
            // An exception is logged and currentCard keeps its old value, though some cards may
            // already have changed visibility.
            DFNLogger.error(GraphToolBar.class, "Exception in setActiveCard()-", ex);
        }
    }

    /**
     * Previous and next both go through symbolNavigator.loadNextSymbol, with false for previous
     * and true for next. The tooltips are recomputed afterwards so they name the new neighbouring
     * symbols.
     */
    private final void loadPrevSymbol() {
        this.symbolNavigator.loadNextSymbol(false);
        this.updateSymbolTooltips();
    }

    private final void loadNextSymbol() {
        this.symbolNavigator.loadNextSymbol(true);
        this.updateSymbolTooltips();
    }

    /**
     * Asks the navigator for the neighbouring symbol keys and appends the symbol part of each in
     * brackets; a null key leaves only the plain text. Failures are logged, and the tooltips keep
     * their old text.
     */
    private final void updateSymbolTooltips() {
        try {
            String nextSymbol = symbolNavigator.getNextSymbol(true);
            String prevSymbol = symbolNavigator.getNextSymbol(false);
            this.nextSymbolButton.setToolTipText(Language.getString("NEXT_SYMBOL")
                    + (nextSymbol != null ? " (" + SharedMethods.getSymbolFromKey(nextSymbol) + ')' : ""));
            this.prevSymbolButton.setToolTipText(Language.getString("PREV_SYMBOL")
                    + (prevSymbol != null ? " (" + SharedMethods.getSymbolFromKey(prevSymbol) + ')' : ""));
        } catch (Exception ex) {
            DFNLogger.error(GraphToolBar.class, "Exception in loadNextPreviousTooltip()-", ex);
        }
    }

    /**
     * Static package-private entry point that runs the private applyAdjustMethod on the given
     * toolbar instance.
     */
    static void applyPriceAdjustment(GraphToolBar toolBar, ChartConstants.PriceAdjustmentMethod method) {
        toolBar.applyAdjustMethod(method);
    }
}
