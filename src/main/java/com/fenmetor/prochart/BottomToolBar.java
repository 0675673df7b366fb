/*
 * Builds the control strip along the bottom of a chart frame, with drawing, Fibonacci, channel,
 * Gann, template and zoom buttons, sign palettes and symbol search fields, and forwards their
 * actions to the active graph window. Clicks from the main buttons and from copies inside freshly
 * built popups all reach actionPerformed. It stops in read-only workspaces or when no graph is
 * active, and otherwise calls a zoom or template method, opens a popup, or goes through
 * objButtonPressed to selectObject, which arms or disarms a tool and sets cursors. ObjectTobeDrawn
 * holds the armed tool, and setActiveGraph passes it to each newly active graph. Six saved
 * visibility tables decide which buttons the dolayout methods show.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.prochart.options.BottomToolBarData;
import com.fenmetor.prochart.options.ChartOptionsWindow;
import com.fenmetor.prochart.options.OptionData;
import com.fenmetor.prochart.options.ProChartOptions;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jtattoo.plaf.dfni.DfnBorderLessButtonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The toolbar registers itself as the listener on its own buttons. The focus and popup-menu
 * callbacks are empty, and the mouse callbacks only draw and clear hover borders, so all real
 * behaviour starts in actionPerformed and fireSymbolChanged.
 */
public class BottomToolBar extends JPanel implements ActionListener, PopupMenuListener,
        FocusListener, SymbolSearchEventListener, MouseListener {

    /**
     * Status codes for zoom and drawing modes. Within this class, smartZoomState is only ever set
     * to STATUS_NONE or STATUS_SMART_ZOOM; the other values are public for callers elsewhere.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SMART_ZOOM = 1;
    public static final int STATUS_ZOOM_IN = 2;
    public static final int STATUS_ZOOM_OUT = 3;
    public static final int STATUS_BOX_ZOOM = 4;
    public static final int STATUS_DRAG_ZOOM = 5;
    public static final int STATUS_CHART_DRAGGING = 6;
    public static final int STATUS_FIB_PRICE = 7;
    public static final int STATUS_FIB_EXT = 8;
    public static final int STATUS_ERASOR = 9;

    /**
     * Further status codes that continue the same numbering after STATUS_ERASOR, so each mode
     * keeps a distinct integer.
     */
    public static final int STATUS_REC_SELECTION = 10;
    public static final int STATUS_ZIG_ZAG = 11;
    public static final int STATUS_ARC = 12;

    /**
     * Keys into hashTerm. dolayoutTermtools reads exactly these three keys to decide whether the
     * short, mid and long template buttons are shown.
     */
    protected static final int TERM_SHORT_ID = 101;
    protected static final int TERM_MID_ID = 102;
    protected static final int TERM_LONG_ID = 103;

    /**
     * Keys into hashZoom, checked in dolayoutZoomtools in this order. That method has no try
     * block, so the saved zoom table must contain every one of these keys; a missing key makes
     * booleanValue throw a NullPointerException.
     */
    protected static final int ZOOM_HAND_DRAG_ID = 104;
    protected static final int ZOOM_SMART_ID = 105;
    protected static final int ZOOM_IN_ID = 106;
    protected static final int ZOOM_OUT_ID = 107;
    protected static final int ZOOM_BOX_ID = 108;
    protected static final int ZOOM_DRAG_ID = 109;
    protected static final int ZOOM_Y_RESET_ID = 110;
    protected static final int ZOOM_X_RESET_ID = 111;
    protected static final int ZOOM_RESET_ID = 112;


    /**
     * Static, so one value is shared by every toolbar instance; showSmartZoomWindow is the only
     * method here that writes it.
     */
    protected static int smartZoomState = STATUS_NONE;
    /**
     * Static, so every toolbar instance shares one button, and each constructor adds its own
     * action and mouse listeners to it through registerListeners. Swing keeps a component in only
     * one container at a time, so the toolbar whose dolayoutZoomtools ran last is the one that
     * shows it.
     */
    static JButton btnSmartZoom = new JButton("");

    /**
     * Maps each group id (0 zoom, 1 Gann, 2 term, 3 channel, 4 Fibonacci, 5 drawing) to that
     * group's visibility table. It stays empty until fillObjectStateTable runs.
     */
    public final Hashtable<Integer, Hashtable<Integer, Boolean>> hashtoolsets = new Hashtable<Integer, Hashtable<Integer, Boolean>>();
    /**
     * Each table maps a tool key (a LineStudyID value, or a TERM_ or ZOOM_ id) to whether its
     * button is shown. The group numbers passed to getSavedToolBarDataForGroup match the case
     * numbers in dolayoutChartObjects.
     */
    public final Hashtable<Integer, Boolean> hashDrawing = BottomToolBarData.getSavedToolBarDataForGroup(5);
    public final Hashtable<Integer, Boolean> hashFibonaci = BottomToolBarData.getSavedToolBarDataForGroup(4);
    public final Hashtable<Integer, Boolean> hashChanel = BottomToolBarData.getSavedToolBarDataForGroup(3);
    public final Hashtable<Integer, Boolean> hashTerm = BottomToolBarData.getSavedToolBarDataForGroup(2);
    public final Hashtable<Integer, Boolean> hashGann = BottomToolBarData.getSavedToolBarDataForGroup(1);
    public final Hashtable<Integer, Boolean> hashZoom = BottomToolBarData.getSavedToolBarDataForGroup(0);

    /**
     * Pixel sizes used for layout. BUTTON_SIZE and BUTTON_HEIGHT give every tool button a 20 by 20
     * box. SYMBOL_FONT_SIZE is the glyph size for sign icons and sign cursors, and BASE_SIZE is
     * the width of the two symbol search fields.
     */
    protected final int BASE_SIZE = 100;
    protected final int SYMBOL_FONT_SIZE = 18;
    protected final int BUTTON_SIZE = 20;
    protected final int BUTTON_HEIGHT = 20;
    protected final int ROW_HEIGHT = 20;
    /**
     * Width of the small panels that pair a 20-pixel tool button with a 10-pixel arrow button.
     * Their FlowLayout uses zero gaps, so the 30 pixels of content fit inside 40.
     */
    protected final int PANEL_WIDTH = 40;
    protected final int ICON_SIZE = 16;
    /**
     * Sets the length of cardPanels and cardWidths. initComponents fills only cards 2, 3 and 4,
     * and the dolayout methods call doLayout on cards 2 to 6.
     */
    protected final int CARD_COUNT = 7;
    protected final int CARD_GAP = 3;

    public boolean isChartOptionDirty = false;
    public ChartFrame parent = null;
    /**
     * The tool armed for drawing, or NONE. selectObject toggles it, the hidden select branch of
     * objButtonPressed clears it, and setActiveGraph copies it onto the next active graph so an
     * armed tool survives window switches.
     */
    public ChartConstants.LineStudyID ObjectTobeDrawn = ChartConstants.LineStudyID.NONE;
    /**
     * Index into the sign symbol array. The Elliot palette keeps its own index in
     * elliotSymbolTobeDrawn.
     */
    public int symbolTobeDrawn = 4;
    /**
     * Starts at the same index as symbolTobeDrawn. Both indexes are pushed into the one
     * symbolTobeDrawn field of each graph, so the graph holds whichever palette was used last.
     */
    private int elliotSymbolTobeDrawn = 4;

    /**
     * Never visible, but it belongs to drawToolGroup. Calling doClick on it leaves it as the
     * group's single selected member, which clears every visible tool toggle. It also fires
     * actionPerformed, whose objButtonPressed branch resets the armed tool and the cursor.
     */
    JToggleButton hiddenSelectButton = new ValueToggleButton(ChartConstants.LineStudyID.NONE);
    JToggleButton specialNoteButton = new ValueToggleButton(ChartConstants.LineStudyID.NONE);
    /**
     * Holds at most one selected member, so arming a tool deselects the previous one. The
     * invisible hiddenSelectButton is a member so selection can be cleared without showing a
     * selected button.
     */
    ButtonGroup drawToolGroup = new ButtonGroup();


    FlowLayout leftFlowLayout = new FlowLayout(FlowLayout.LEFT, 2, 0);
    FlowLayout rightFlowLayout = new FlowLayout(FlowLayout.RIGHT, 2, 0);
    FlowLayout toolbarFlowLayout = new FlowLayout(FlowLayout.LEADING, 3, 1);
    BorderLayout borderLayout = new BorderLayout(1, 1);
    /**
     * Makes the toggles in the all-tools popup exclusive. Each showAllToolsMenu call adds the
     * newly built toggles to this group.
     */
    ButtonGroup popupToggleGroup = new ButtonGroup();
    /**
     * Each of these panels pairs a main tool button with its 10-pixel arrow button that opens the
     * matching popup; the zero gaps keep the two touching.
     */
    JPanel symbolPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    JPanel elliotSymbolPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    JPanel lineSlopePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    JPanel fibRetrPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    JPanel channelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    JPanel gannPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    JPanel zoomPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    /**
     * Its icon is an image of the chosen sign drawn by getSymbolImage, not a file icon, so it is
     * rebuilt whenever the sign or the theme changes.
     */
    JToggleButton symbolButton = new JToggleButton();
    JToggleButton elliotSymbolButton = new JToggleButton();
    JButton symbolPaletteButton = new JButton();
    JButton elliotPaletteButton = new JButton();
    JButton drawToolsPopupButton = new JButton();
    JButton fibToolsPopupButton = new JButton();
    JButton channelToolsPopupButton = new JButton();
    JButton gannToolsPopupButton = new JButton();
    JButton zoomToolsPopupButton = new JButton();


    JPanel symbolsPanel = new JPanel();
    JPanel drawingToolsPanel = new JPanel();

    /**
     * Each button is constructed with a LineStudyID, but objButtonPressed picks the tool by
     * comparing object identity with these fields, not by reading that value.
     */
    JToggleButton lineSlopeButton = new ValueToggleButton(ChartConstants.LineStudyID.LINE_SLOPE);
    JToggleButton arrowLineSlopeButton = new ValueToggleButton(ChartConstants.LineStudyID.ARROW_LINE_SLOPE);
    JToggleButton horizLineButton = new ValueToggleButton(ChartConstants.LineStudyID.LINE_HORIZ);
    JToggleButton vertLineButton = new ValueToggleButton(ChartConstants.LineStudyID.LINE_VERTI);
    JToggleButton rectButton = new ValueToggleButton(ChartConstants.LineStudyID.RECT);
    JToggleButton ellipseButton = new ValueToggleButton(ChartConstants.LineStudyID.ELLIPSE);
    JToggleButton textButton = new ValueToggleButton(ChartConstants.LineStudyID.TEXT);
    JToggleButton regressionButton = new ValueToggleButton(ChartConstants.LineStudyID.REGRESSION);
    JToggleButton zigZagButton = new ValueToggleButton(ChartConstants.LineStudyID.ZIG_ZAG);
    JToggleButton arcButton = new ValueToggleButton(ChartConstants.LineStudyID.ARC);
    JToggleButton cycleLinesButton = new ValueToggleButton(ChartConstants.LineStudyID.CYCLE_LINES);
    JToggleButton pitchforkButton = new ValueToggleButton(ChartConstants.LineStudyID.ANDREWS_PITCHFORK);

    /**
     * Filled and refilled by dolayoutFibtools from hashFibonaci.
     */
    JPanel fibToolsPanel = new JPanel();
    JToggleButton fibArcsButton = new ValueToggleButton(ChartConstants.LineStudyID.FIBONACCI_ARCS);
    JToggleButton fibFansButton = new ValueToggleButton(ChartConstants.LineStudyID.FIBONACCI_FANS);
    JToggleButton fibRetrButton = new ValueToggleButton(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS);
    JToggleButton fibExtButton = new ValueToggleButton(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS);
    JToggleButton fibZonesButton = new ValueToggleButton(ChartConstants.LineStudyID.FIBONACCI_FANS);


    /**
     * Filled by dolayoutChanceltools from hashChanel.
     */
    JPanel channelToolsPanel = new JPanel();
    JToggleButton stdErrButton = new ValueToggleButton(ChartConstants.LineStudyID.STD_ERROR_CHANNEL);
    JToggleButton raffRegButton = new ValueToggleButton(ChartConstants.LineStudyID.RAFF_REGRESSION);
    JToggleButton stdDevButton = new ValueToggleButton(ChartConstants.LineStudyID.STD_DEV_CHANNEL);
    JToggleButton equDistButton = new ValueToggleButton(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL);


    /**
     * Filled by dolayoutGanntools from hashGann.
     */
    JPanel gannToolsPanel = new JPanel();
    JToggleButton gannLineButton = new ValueToggleButton(ChartConstants.LineStudyID.GANN_LINE);
    JToggleButton gannFanButton = new ValueToggleButton(ChartConstants.LineStudyID.GANN_FAN);
    JToggleButton gannGridButton = new ValueToggleButton(ChartConstants.LineStudyID.GANN_GRID);


    /**
     * Axis reset buttons. actionPerformed treats each one and its popup copy (the field ending in
     * 2) as the same command on the active GraphFrame.
     */
    JButton yAxisResetButton = new JButton("");
    JButton xAxisResetButton = new JButton("");

    /**
     * Holds the shared SmartZoomWindow instance once showSmartZoomWindow has run, and stays null
     * before then.
     */
    SmartZoomWindow smartZoomWindow = null;
    /**
     * Main zoom buttons placed by dolayoutZoomtools. They are JButtons rather than toggles, so
     * they are not in drawToolGroup and each click runs its command once.
     */
    JButton zoomInButton = new JButton("");
    JButton zoomOutButton = new JButton("");
    JButton boxZoomButton = new JButton("");
    JButton dragZoomButton = new JButton("");
    JButton zoomResetButton = new JButton("");
    JButton handDragButton = new JButton("");

    /**
     * Always placed last in zoomToolsPanel, whatever hashZoom says. Its background is the
     * reference colour that the dolayout methods copy onto every tool button they place.
     */
    JButton allToolsButton = new JButton();

    /**
     * Filled by dolayoutTermtools from hashTerm and placed in card 3 by initComponents.
     */
    JPanel termToolsPanel = new JPanel();
    JButton shortTermButton = new JButton();
    JButton midTermButton = new JButton();
    JButton longTermButton = new JButton();


    /**
     * The base symbol search and its label. setToolbarEnabled keeps this search enabled at all
     * times.
     */
    JLabel baseSymbolLabel = new JLabel();
    SymbolSearchUI baseSymbolSearch = new SymbolSearchUI();


    /**
     * The compare symbol search. setEnableCompareSS hides its label and field when the active
     * graph frame has no key.
     */
    JLabel compareSymbolLabel = new JLabel();
    SymbolSearchUI compareSymbolSearch = new SymbolSearchUI();

    /**
     * Takes this toolbar so it can report picks back; its events arrive in fireSymbolChanged like
     * those of the other two searches.
     */
    CompactSymbolSearch proChartSymbolSearch = new CompactSymbolSearch(this);

    /**
     * Built once here from theme images. updateCursersForTheme rebuilds them with the same paths
     * when the theme changes, so any path edited here must be edited there too.
     */
    private Cursor lineSlopeCursor = createCursor("prochart/graph_obj_line_slope.png");
    private Cursor arrowLineSlopeCursor = createCursor("prochart/graph_obj_arrow_line_slope.png");
    private Cursor horizLineCursor = createCursor("prochart/graph_obj_line_horiz.png");
    private Cursor vertLineCursor = createCursor("prochart/graph_obj_line_verti.png");
    private Cursor rectCursor = createCursor("prochart/graph_obj_rect.png");
    private Cursor rectSelectionCursor = createCursor("prochart/graph_obj_rect.png");
    private Cursor textCursor = createCursor("prochart/graph_obj_text.png");
    private Cursor ellipseCursor = createCursor("prochart/graph_obj_ellipse.png");
    private Cursor polygonCursor = createCursor("prochart/graph_obj_rect.png");
    private Cursor regressionCursor = createCursor("prochart/graph_obj_regression_line.png");
    private Cursor zigZagCursor = createCursor("prochart/graph_obj_zig_zag.png");
    private Cursor arcCursor = createCursor("prochart/graph_obj_arc.png");
    private Cursor cycleLinesCursor = createCursor("prochart/graph_obj_cycle.png");
    private Cursor pitchforkCursor = createCursor("prochart/graph_obj_pitchfork.png");
    private Cursor fibArcsCursor = createCursor("prochart/graph_obj_fibArcs.png");
    private Cursor fibFansCursor = createCursor("prochart/graph_obj_fibFans.png");
    private Cursor fibExtCursor = createCursor("prochart/graph_obj_fib_extensions.png");
    private Cursor fibRetrCursor = createCursor("prochart/graph_obj_fibRetrc.png");
    private Cursor fibZonesCursor = createCursor("prochart/graph_obj_fibZones.png");
    private Cursor gannLineCursor = createCursor("prochart/graph_obj_gannLine.png");
    private Cursor gannFanCursor = createCursor("prochart/graph_obj_gannFan.png");
    private Cursor gannGridCursor = createCursor("prochart/graph_obj_gannGrid.png");
    private Cursor stdErrCursor = createCursor("prochart/graph_obj_stdErr.png");
    private Cursor raffRegCursor = createCursor("prochart/graph_obj_raffRegChannel.png");
    private Cursor stdDevCursor = createCursor("prochart/graph_obj_stdDevChannel.png");
    private Cursor equDistCursor = createCursor("prochart/graph_obj_equDistChannel.png");
    private Cursor handDragCursor = createCursor("prochart/graph_obj_handDrag.gif");


    /**
     * Placed in the CENTER of this panel and holds the CARD_COUNT card panels side by side.
     */
    private JPanel cardsPanel = new JPanel();
    private JPanel cardPanels[] = new JPanel[CARD_COUNT];
    /**
     * Filled by assignCardLengths with each card's preferred width at the time of the call.
     */
    private int cardWidths[] = new int[CARD_COUNT];
    /**
     * Holds zoomToolsPanel in its centre and is placed at the east edge for left-to-right
     * languages and at the west edge otherwise.
     */
    private JPanel eastPanel = new JPanel();
    private JPanel westPanel = new JPanel();
    /**
     * This BorderLayout is the layout of the toolbar itself, with no horizontal gap and a 1-pixel
     * vertical gap.
     */
    private BorderLayout cardLayout = new BorderLayout(0, 1);

    /**
     * Null until setActiveGraph is called. actionPerformed, objButtonPressed and selectObject
     * return early while it is null, but fireSymbolChanged and loadNextSymbol use it without a
     * check.
     */
    private GraphInternalFrame activeGraph = null;
    /**
     * Created anew each time showAllToolsMenu runs, so it is null before the first all-tools
     * popup. actionPerformed compares the event source against the newest instance.
     */
    private JButton customizeButton;

    /**
     * Zoom button copies for the popups. createZoomToolsMenuPanel replaces them on every popup, so
     * they are null until the first popup. Comparing a null field with an event source in
     * actionPerformed is harmless because event sources are never null.
     */
    private JButton yAxisResetButton2;
    private JButton xAxisResetButton2;
    private JButton smartZoomButton2;
    private JButton zoomInButton2;
    private JButton zoomOutButton2;
    private JButton boxZoomButton2;
    private JButton dragZoomButton2;
    private JButton zoomResetButton2;
    private JButton handDragButton2;

    /**
     * Popup copies of the Fibonacci tools. createFibToolsPanel recreates them for each popup, and
     * objButtonPressed maps each one to the same LineStudyID as its main button.
     */
    private JToggleButton fibArcsToggle;
    private JToggleButton fibFansToggle;
    private JToggleButton fibRetrToggle;
    private JToggleButton fibExtToggle;
    private JToggleButton fibZonesToggle;


    /**
     * Popup copies of the channel tools, recreated by createChannelToolsPanel for each popup.
     */
    private JToggleButton stdErrToggle;
    private JToggleButton raffRegToggle;
    private JToggleButton stdDevToggle;
    private JToggleButton equDistToggle;

    /**
     * Popup copies of the template buttons, recreated by createTemplatePanel. They are JButtons,
     * yet showAllToolsMenu adds them to popupToggleGroup.
     */
    private JButton shortTermButton2;
    private JButton midTermButton2;
    private JButton longTermButton2;


    /**
     * Popup copies of the Gann tools, recreated by createGannToolsPanel.
     */
    private JToggleButton gannLineToggle;
    private JToggleButton gannFanToggle;
    private JToggleButton gannGridToggle;

    /**
     * Popup copies of the drawing tools, recreated by createTrendToolsPanel and
     * createCycleToolsPanel. In objButtonPressed, arrowHeadToggle is the one that arms
     * ARROW_LINE_SLOPE.
     */
    private JToggleButton arrowLineSlopeToggle;
    private JToggleButton lineSlopeToggle;
    private JToggleButton arrowHeadToggle;
    private JToggleButton horizLineToggle;
    private JToggleButton vertLineToggle;
    private JToggleButton rectToggle;
    private JToggleButton ellipseToggle;
    private JToggleButton textToggle;
    private JToggleButton regressionToggle;
    private JToggleButton zigZagToggle;
    private JToggleButton arcToggle;
    private JToggleButton pitchforkToggle;
    private JToggleButton cycleLinesToggle;

    /**
     * Filled by dolayoutZoomtools. Its flow direction follows the language, so the buttons hug the
     * outer edge of the toolbar.
     */
    private JPanel zoomToolsPanel = new JPanel();
    /**
     * The exchange for which exchangeSymbols was last built. It starts null, getNextSymbol sets it
     * on first use, and fireSymbolChanged sets it after each base symbol pick.
     */
    private String lastExchange;
    /**
     * Alphabetically sorted symbol keys of lastExchange, kept between calls so getNextSymbol does
     * not rescan the contributor table on each step.
     */
    private ArrayList<String> exchangeSymbols;

    /**
     * The content and window used by showSymbolSearchPopup. Both are created in initComponents
     * before any listener can fire.
     */
    private SymbolComparePanel popupContent;
    private ThemedPopup popupFrame;


    /**
     * Any exception while building is logged and swallowed, so the constructor always returns. In
     * that case the toolbar may be only partly built.
     */
    public BottomToolBar(ChartFrame parent) {
        try {
            this.parent = parent;
            initComponents();
            // Runs after initComponents so the orientation reaches every child already added.
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * The hotspot is the image's top-left pixel. The name string is the cursor's accessibility
     * description, and every cursor here gets the same one.
     */
    public static Cursor createCursor(String imageURL) {
        return Toolkit.getDefaultToolkit().createCustomCursor(Theme.getImageIcon(imageURL).getImage(),
                new java.awt.Point(0, 0), "Ellipse");
    }

    /**
     * Gives other classes the static smart zoom button shared by all toolbars.
     */
    public static JButton getBtnSmartZoom() {
        return btnSmartZoom;
    }

    /**
     * Returns the prebuilt cursor for a tool. SYMBOL and ELLIOT_SYMBOL cursors are drawn on each
     * call because they show the sign chosen at that moment. Any ID without a case, LINE_SLOPE
     * included, gets lineSlopeCursor.
     */
    private Cursor getCursorFor(ChartConstants.LineStudyID objectID) {
        Cursor cursor;
        Toolkit tool = null;
        Image cursorImage = null;
        Color baseColor = null;
        String symbol = "";
        switch (objectID) {
            case LINE_HORIZ:
                return horizLineCursor;
            case LINE_VERTI:
            case DATA_LINE_VERTI:
                // DATA_LINE_VERTI falls through and shares the vertical line cursor.
                return vertLineCursor;
            case SYMBOL:
                tool = Toolkit.getDefaultToolkit();
                // A 32 by 32 image with an alpha channel, so only the glyph is visible and the
                // rest of the cursor stays clear.
                cursorImage = createTransparentImage(32, 32);
                Graphics2D g = (Graphics2D) cursorImage.getGraphics();
                baseColor = Theme.getColor("CHART_SYMBO_FONT_COLOR");
                g.setColor(baseColor);
                g.setFont(ChartUtils3.getSymbolFont(SYMBOL_FONT_SIZE));
                FontMetrics fm1 = g.getFontMetrics();
                // The index comes from the active graph's symbolTobeDrawn, which objButtonPressed
                // sets through setSymbolForAllGraphs just before selectObject asks for this
                // cursor. The one-character String constructor throws IndexOutOfBoundsException if
                // the index is outside the array.
                symbol = new String(ChartConstants.signTextSymbols, getActiveGraph().getGraph().getSymbolTobeDrawn(), 1);
                // Places the glyph inside the 32-pixel box from its measured width, height and
                // ascent, using the same helper call pattern as the button icons.
                Point sPos = ChartUtils3.getAlignedPosition(5, 32, 32, fm1.stringWidth(symbol), fm1.getHeight(), fm1.getAscent());
                g.drawString(symbol, sPos.x, sPos.y);
                // The hotspot is at (16,16), the centre of the 32-pixel image, so the sign is
                // placed where the glyph's middle sits rather than at its corner.
                return tool.createCustomCursor(cursorImage, new Point(16, 16),
                        "Ellipse");
            case ELLIOT_SYMBOL:
                tool = Toolkit.getDefaultToolkit();
                cursorImage = createTransparentImage(32, 32);
                Graphics2D ge = (Graphics2D) cursorImage.getGraphics();
                baseColor = Theme.getColor("CHART_SYMBO_FONT_COLOR");
                ge.setColor(baseColor);
                ge.setFont(ChartUtils3.getSymbolFont(SYMBOL_FONT_SIZE));
                FontMetrics fm2 = ge.getFontMetrics();
                // Reads the same graph field as the SYMBOL case, but indexes the Elliot array.
                // objButtonPressed stores elliotSymbolTobeDrawn there before arming ELLIOT_SYMBOL,
                // so the cursor shows the Elliot pick.
                symbol = new String(ChartConstants.signElliotSymbols, getActiveGraph().getGraph().getSymbolTobeDrawn(), 1);
                Point sElliotPos = ChartUtils3.getAlignedPosition(5, 32, 32, fm2.stringWidth(symbol), fm2.getHeight(), fm2.getAscent());
                ge.drawString(symbol, sElliotPos.x, sElliotPos.y);
                return tool.createCustomCursor(cursorImage, new Point(16, 16),
                        "Ellipse");
            case RECT:
                return rectCursor;
            case RECT_SELECTION:
                return rectSelectionCursor;
            case TEXT:
                return textCursor;
            case ELLIPSE:
                return ellipseCursor;
            case POLYGON:
                return polygonCursor;
            case REGRESSION:
                return regressionCursor;

            case FIBONACCI_ARCS:
                return fibArcsCursor;
            case FIBONACCI_FANS:
                return fibFansCursor;
            case FIBONACCI_RETRACEMENTS:
                return fibRetrCursor;
            case FIBONACCI_ZONES:
                return fibZonesCursor;

            case STD_ERROR_CHANNEL:
                return stdErrCursor;
            case GANN_LINE:
                return gannLineCursor;
            case GANN_FAN:
                return gannFanCursor;
            case GANN_GRID:
                return gannGridCursor;

            case RAFF_REGRESSION:
                return raffRegCursor;
            case STD_DEV_CHANNEL:
                return stdDevCursor;
            case EQUI_DIST_CHANNEL:
                return equDistCursor;
            case FIBONACCI_EXTENSIONS:
                return fibExtCursor;

            case ZIG_ZAG:
                return zigZagCursor;
            case ARROW_LINE_SLOPE:
                return arrowLineSlopeCursor;
            case CYCLE_LINES:
                return cycleLinesCursor;
            case ARC:
                return arcCursor;
            case ANDREWS_PITCHFORK:
                return pitchforkCursor;
            // Covers LINE_SLOPE and every other tool listed without its own case.
            default:
                cursor = lineSlopeCursor;
        }
        return cursor;
    }

    /**
     * Sets the cursor on every graph window on the desktop, not only the active one, so all open
     * charts show the armed tool. Returns quietly if the desktop reports no frames.
     */
    public void setGraphCursor(Cursor cursor) {
        JInternalFrame allWindows[] = parent.getDesktop().getAllFrames();
        if (allWindows == null)
            return;
        for (int i = 0; i < allWindows.length; i++) {
            // Other internal frame types on the desktop are skipped, because only
            // GraphInternalFrame exposes getGraph.
            if (allWindows[i] instanceof GraphInternalFrame) {
                ((GraphInternalFrame) allWindows[i]).getGraph().setCursor(cursor);
            }
        }
    }

    public Image createTransparentImage(int width, int height) {
        // BufferedImage inherits TRANSLUCENT from Transparency, and its value 3 matches
        // TYPE_INT_ARGB_PRE when used as an image type. The result therefore has premultiplied
        // alpha, and pixels that are not drawn stay transparent.
        return (Image) (new BufferedImage(width, height, BufferedImage.TRANSLUCENT));
    }

    /**
     * Rebuilds each cursor field from the current theme's images. applyTheme calls it so cursors
     * match the new theme; the paths mirror the field initializers one for one.
     */
    public void updateCursersForTheme() {
        lineSlopeCursor = createCursor("prochart/graph_obj_line_slope.png");
        arrowLineSlopeCursor = createCursor("prochart/graph_obj_arrow_line_slope.png");
        horizLineCursor = createCursor("prochart/graph_obj_line_horiz.png");
        vertLineCursor = createCursor("prochart/graph_obj_line_verti.png");
        rectCursor = createCursor("prochart/graph_obj_rect.png");
        rectSelectionCursor = createCursor("prochart/graph_obj_rect.png");
        textCursor = createCursor("prochart/graph_obj_text.png");
        ellipseCursor = createCursor("prochart/graph_obj_ellipse.png");
        polygonCursor = createCursor("prochart/graph_obj_rect.png");
        regressionCursor = createCursor("prochart/graph_obj_regression_line.png");
        zigZagCursor = createCursor("prochart/graph_obj_zig_zag.png");
        arcCursor = createCursor("prochart/graph_obj_arc.png");
        cycleLinesCursor = createCursor("prochart/graph_obj_cycle.png");
        pitchforkCursor = createCursor("prochart/graph_obj_pitchfork.png");
        fibArcsCursor = createCursor("prochart/graph_obj_fibArcs.png");
        fibFansCursor = createCursor("prochart/graph_obj_fibFans.png");
        fibExtCursor = createCursor("prochart/graph_obj_fib_extensions.png");
        fibRetrCursor = createCursor("prochart/graph_obj_fibRetrc.png");
        fibZonesCursor = createCursor("prochart/graph_obj_fibZones.png");
        gannLineCursor = createCursor("prochart/graph_obj_gannLine.png");
        gannFanCursor = createCursor("prochart/graph_obj_gannFan.png");
        gannGridCursor = createCursor("prochart/graph_obj_gannGrid.png");
        stdErrCursor = createCursor("prochart/graph_obj_stdErr.png");
        raffRegCursor = createCursor("prochart/graph_obj_raffRegChannel.png");
        stdDevCursor = createCursor("prochart/graph_obj_stdDevChannel.png");
        equDistCursor = createCursor("prochart/graph_obj_equDistChannel.png");
        handDragCursor = createCursor("prochart/graph_obj_handDrag.gif");
    }


    /**
     * Registers the six visibility tables under the same group ids that dolayoutChartObjects
     * switches on. Calling it again only overwrites the same keys with the same tables.
     */
    public void fillObjectStateTable() {
        try {
            hashtoolsets.put(5, hashDrawing);
            hashtoolsets.put(4, hashFibonaci);
            hashtoolsets.put(3, hashChanel);
            hashtoolsets.put(2, hashTerm);
            hashtoolsets.put(1, hashGann);
            hashtoolsets.put(0, hashZoom);
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * Records each card's current preferred width. It must run after initComponents, because the
     * cardPanels entries are null before that and the resulting NullPointerException would only be
     * logged.
     */
    public void assignCardLengths() {
        try {
            for (int i = 0; i < CARD_COUNT; i++) {
                cardWidths[i] = cardPanels[i].getPreferredSize().width;
            }
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * Builds the whole toolbar in a fixed order. Popup objects and listeners come first, then
     * sizes and styles, then the card panels, the groups, the nested tool panels, and finally the
     * placement of cardsPanel and eastPanel.
     */
    final void initComponents() {
        popupContent = new SymbolComparePanel(this);
        popupFrame = new ThemedPopup(this);
        this.setLayout(cardLayout);
        // A height of 22 leaves room for the 20-pixel buttons plus the 1-pixel top and bottom gaps
        // of toolbarFlowLayout.
        this.setPreferredSize(new Dimension(200, 22));
        exchangeSymbols = new ArrayList<String>();
        // Listeners are attached before any button is placed, so a button never shows without its
        // handler.
        registerListeners();
        setComponentSizes();
        baseSymbolSearch.addSymbolEventListener(this);
        compareSymbolSearch.addSymbolEventListener(this);
        proChartSymbolSearch.addSymbolEventListener(this);
        compareSymbolSearch.setChartCompareUI(true);

        setToolTips();
        setBorderlessStyle();
        this.setOpaque(true);
        baseSymbolLabel.setFont(new DFNFont("Dialog", Font.BOLD, 10));
        baseSymbolLabel.setText(Language.getString("BASE_SYMBOL"));
        baseSymbolSearch.setFont(new DFNFont("Dialog", Font.BOLD, 10));
        proChartSymbolSearch.setFont(new DFNFont("Dialog", Font.BOLD, 10));
        compareSymbolLabel.setFont(new DFNFont("Dialog", Font.BOLD, 10));
        compareSymbolLabel.setText(Language.getString("COMPARE_WITH"));
        compareSymbolSearch.setFont(new DFNFont("Dialog", Font.BOLD, 10));

        // Creates the CARD_COUNT card panels named CP0 to CP6. Only cards 2 to 4 receive content
        // further down.
        for (int i = 0; i < CARD_COUNT; i++) {
            cardPanels[i] = new JPanel();
            cardPanels[i].setName("CP" + i);
            cardPanels[i].setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        }
        drawingToolsPanel.setOpaque(true);

        drawingToolsPanel.setLayout(leftFlowLayout);
        symbolsPanel.setLayout(leftFlowLayout);
        fibToolsPanel.setLayout(leftFlowLayout);
        channelToolsPanel.setLayout(leftFlowLayout);
        termToolsPanel.setLayout(leftFlowLayout);
        gannToolsPanel.setLayout(leftFlowLayout);
        cardsPanel.setLayout(toolbarFlowLayout);
        eastPanel.setLayout(borderLayout);

        // Zoom buttons align right for left-to-right languages and left otherwise, so they sit
        // against the outer edge of eastPanel.
        if (Language.isLTR()) {
            zoomToolsPanel.setLayout(rightFlowLayout);
        } else {
            zoomToolsPanel.setLayout(leftFlowLayout);
        }


        // Every tool button that arms a drawing object joins one group, including the invisible
        // select button that serves as the "nothing selected" member.
        drawToolGroup.add(hiddenSelectButton);
        drawToolGroup.add(specialNoteButton);
        drawToolGroup.add(lineSlopeButton);
        drawToolGroup.add(arrowLineSlopeButton);
        drawToolGroup.add(horizLineButton);
        drawToolGroup.add(vertLineButton);
        drawToolGroup.add(rectButton);
        drawToolGroup.add(ellipseButton);
        drawToolGroup.add(textButton);
        drawToolGroup.add(regressionButton);
        drawToolGroup.add(zigZagButton);
        drawToolGroup.add(arcButton);
        drawToolGroup.add(cycleLinesButton);
        drawToolGroup.add(pitchforkButton);
        drawToolGroup.add(symbolButton);
        drawToolGroup.add(elliotSymbolButton);
        drawToolGroup.add(fibArcsButton);
        drawToolGroup.add(fibFansButton);
        drawToolGroup.add(fibRetrButton);
        drawToolGroup.add(fibExtButton);
        drawToolGroup.add(fibZonesButton);
        drawToolGroup.add(stdErrButton);
        drawToolGroup.add(raffRegButton);
        drawToolGroup.add(stdDevButton);
        drawToolGroup.add(equDistButton);
        drawToolGroup.add(shortTermButton);
        drawToolGroup.add(midTermButton);
        drawToolGroup.add(longTermButton);
        drawToolGroup.add(gannLineButton);
        drawToolGroup.add(gannFanButton);
        drawToolGroup.add(gannGridButton);

        // The first layout shows each main tool paired with its arrow button. A later
        // dolayoutDrawingtools call removes all of this and rebuilds the panel from hashDrawing.
        drawingToolsPanel.add(hiddenSelectButton);
        // Added but hidden, so it takes no space in the FlowLayout while still being clickable
        // through doClick.
        hiddenSelectButton.setVisible(false);
        drawingToolsPanel.add(lineSlopePanel);
        lineSlopePanel.add(lineSlopeButton);
        drawToolsPopupButton.setFocusPainted(false);
        lineSlopePanel.add(drawToolsPopupButton);
        drawingToolsPanel.add(fibRetrPanel);
        fibRetrPanel.add(fibRetrButton);
        fibToolsPopupButton.setFocusPainted(false);
        fibRetrPanel.add(fibToolsPopupButton);
        drawingToolsPanel.add(channelPanel);
        channelPanel.add(raffRegButton);
        channelToolsPopupButton.setFocusPainted(false);
        channelPanel.add(channelToolsPopupButton);
        drawingToolsPanel.add(gannPanel);
        gannPanel.add(gannGridButton);
        gannToolsPopupButton.setFocusPainted(false);
        gannPanel.add(gannToolsPopupButton);
        drawingToolsPanel.add(zoomPanel);
        zoomPanel.add(zoomInButton);
        zoomToolsPopupButton.setFocusPainted(false);
        zoomPanel.add(zoomToolsPopupButton);

        termToolsPanel.add(shortTermButton);
        termToolsPanel.add(midTermButton);
        termToolsPanel.add(longTermButton);
        symbolPanel.add(symbolButton);
        elliotSymbolPanel.add(elliotSymbolButton);

        symbolPaletteButton.setFocusPainted(false);
        elliotPaletteButton.setFocusPainted(false);
        symbolPanel.add(symbolPaletteButton);
        elliotSymbolPanel.add(elliotPaletteButton);

        symbolsPanel.add(symbolPanel);
        symbolsPanel.add(elliotSymbolPanel);
        zoomToolsPanel.add(allToolsButton);
        zoomToolsPanel.setBorder(BorderFactory.createEmptyBorder());

        // Both branches put the zoom tools in the centre of eastPanel; only the side that
        // westPanel takes is mirrored for right-to-left languages.
        if (Language.isLTR()) {
            eastPanel.add(zoomToolsPanel, BorderLayout.CENTER);
            westPanel.setLayout(leftFlowLayout);
            eastPanel.add(westPanel, BorderLayout.EAST);
        } else {
            eastPanel.add(zoomToolsPanel, BorderLayout.CENTER);
            westPanel.setLayout(leftFlowLayout);
            eastPanel.add(westPanel, BorderLayout.WEST);
        }
        // Card 2 holds the drawing tools, card 3 the template buttons and card 4 the sign panels.
        cardPanels[2].add(drawingToolsPanel);
        cardPanels[3].add(termToolsPanel);
        cardPanels[4].add(symbolsPanel);


        for (int i = 0; i < CARD_COUNT; i++) {
            cardsPanel.add(cardPanels[i]);
        }
        this.add(cardsPanel, BorderLayout.CENTER);
        // eastPanel goes on the outer edge for the reading direction: east for left-to-right, west
        // for right-to-left.
        if (Language.isLTR()) {
            this.add(eastPanel, BorderLayout.EAST);
        } else {
            this.add(eastPanel, BorderLayout.WEST);
        }
    }

    /**
     * Action listeners drive behaviour and mouse listeners drive the hover borders in mouseEntered
     * and mouseExited. Buttons that get only an action listener here show no hover border.
     */
    private void registerListeners() {
        yAxisResetButton.addActionListener(this);
        xAxisResetButton.addActionListener(this);
        btnSmartZoom.addActionListener(this);
        zoomInButton.addActionListener(this);
        zoomOutButton.addActionListener(this);
        dragZoomButton.addActionListener(this);
        boxZoomButton.addActionListener(this);
        zoomResetButton.addActionListener(this);
        handDragButton.addActionListener(this);

        yAxisResetButton.addMouseListener(this);
        xAxisResetButton.addMouseListener(this);
        btnSmartZoom.addMouseListener(this);
        zoomInButton.addMouseListener(this);
        zoomOutButton.addMouseListener(this);
        dragZoomButton.addMouseListener(this);
        boxZoomButton.addMouseListener(this);
        zoomResetButton.addMouseListener(this);
        handDragButton.addMouseListener(this);


        lineSlopeButton.addActionListener(this);
        arrowLineSlopeButton.addActionListener(this);
        horizLineButton.addActionListener(this);
        vertLineButton.addActionListener(this);
        rectButton.addActionListener(this);
        ellipseButton.addActionListener(this);
        textButton.addActionListener(this);
        regressionButton.addActionListener(this);
        zigZagButton.addActionListener(this);
        arcButton.addActionListener(this);
        cycleLinesButton.addActionListener(this);
        pitchforkButton.addActionListener(this);
        symbolButton.addActionListener(this);

        elliotSymbolButton.addActionListener(this);
        symbolPaletteButton.addActionListener(this);
        symbolPaletteButton.addMouseListener(this);
        elliotPaletteButton.addActionListener(this);
        elliotPaletteButton.addMouseListener(this);

        drawToolsPopupButton.addActionListener(this);
        fibToolsPopupButton.addActionListener(this);
        channelToolsPopupButton.addActionListener(this);
        gannToolsPopupButton.addActionListener(this);
        zoomToolsPopupButton.addActionListener(this);
        drawToolsPopupButton.addMouseListener(this);
        fibToolsPopupButton.addMouseListener(this);
        channelToolsPopupButton.addMouseListener(this);
        gannToolsPopupButton.addMouseListener(this);
        zoomToolsPopupButton.addMouseListener(this);


        fibArcsButton.addActionListener(this);
        fibFansButton.addActionListener(this);
        fibRetrButton.addActionListener(this);
        fibExtButton.addActionListener(this);
        fibZonesButton.addActionListener(this);

        fibArcsButton.addMouseListener(this);
        fibFansButton.addMouseListener(this);
        fibRetrButton.addMouseListener(this);
        fibExtButton.addMouseListener(this);
        fibZonesButton.addMouseListener(this);


        stdErrButton.addActionListener(this);
        raffRegButton.addActionListener(this);
        stdDevButton.addActionListener(this);
        equDistButton.addActionListener(this);

        stdErrButton.addMouseListener(this);
        raffRegButton.addMouseListener(this);
        stdDevButton.addMouseListener(this);
        equDistButton.addMouseListener(this);

        shortTermButton.addActionListener(this);
        midTermButton.addActionListener(this);
        longTermButton.addActionListener(this);

        shortTermButton.addMouseListener(this);
        midTermButton.addMouseListener(this);
        longTermButton.addMouseListener(this);

        gannLineButton.addActionListener(this);
        gannFanButton.addActionListener(this);
        gannGridButton.addActionListener(this);

        gannLineButton.addMouseListener(this);
        gannFanButton.addMouseListener(this);
        gannGridButton.addMouseListener(this);

        allToolsButton.addActionListener(this);
        allToolsButton.addMouseListener(this);
        // The hidden select button needs an action listener, because its doClick from selectObject
        // and the popup methods resets drawing state through objButtonPressed.
        hiddenSelectButton.addActionListener(this);
        specialNoteButton.addActionListener(this);
    }

    /**
     * Single entry point for every toolbar click. The read-only check comes first, so the message
     * shows even when no graph is active. The activeGraph check then protects every branch below,
     * and refreshToolBars runs after any click that gets past both checks.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (SharedMethods.isReadOnlySharedWorkspace()) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
            return;
        }

        if (activeGraph == null)
            return;

        // For sources that arm a drawing object, the graph's box, drag, in and out zoom modes are
        // switched off first so no zoom mode stays on while a tool is armed. Popup copies and the
        // customize button are not in isAbstractObject's list, so they also take this path.
        if (isAbstractObject(source)) {
            activeGraph.getGraph().setBoxZoomEnabled(false);
            activeGraph.getGraph().setDragZoomEnabled(false);
            activeGraph.getGraph().setZoomInEnabled(false);
            activeGraph.getGraph().setZoomOutEnabled(false);
        }

        if (source == allToolsButton) {
            showAllToolsMenu();
        } else if (source == shortTermButton || source == shortTermButton2) {
            // Templates are numbered 0, 1 and 2 for short, mid and long term; the main button and
            // its popup copy send the same number.
            parent.applyTemplateClicked(0);

        } else if (source == midTermButton || source == midTermButton2) {
            parent.applyTemplateClicked(1);

        } else if (source == longTermButton || source == longTermButton2) {
            parent.applyTemplateClicked(2);

        } else if (source == yAxisResetButton || source == yAxisResetButton2) {
            activeGraph.getGraphFrame().resetVerticalZoom();

        } else if (source == xAxisResetButton || source == xAxisResetButton2) {
            activeGraph.getGraphFrame().resetHorizontalZoom();

        } else if (source == btnSmartZoom || source == smartZoomButton2) {
            // Both the shared static button and the popup copy open or close the same smart zoom
            // window.
            showSmartZoomWindow();

        } else if (source == zoomInButton || source == zoomInButton2) {
            activeGraph.getGraphFrame().performZoomIn();

        } else if (source == handDragButton || source == handDragButton2) {
            toggleHandDrag();

        } else if (source == zoomOutButton || source == zoomOutButton2) {
            activeGraph.getGraphFrame().performZoomOut();

        } else if (source == boxZoomButton || source == boxZoomButton2) {
            activeGraph.getGraphFrame().performBoxZoom();

        } else if (source == dragZoomButton || source == dragZoomButton2) {
            activeGraph.getGraphFrame().performDragZoom();

        } else if (source == zoomResetButton || source == zoomResetButton2) {
            activeGraph.getGraphFrame().performZoomReset();

        } else if (source == symbolPaletteButton) {
            showSymbolPalette();
        } else if (source == elliotPaletteButton) {
            showElliotPalette();

        } else if (source == drawToolsPopupButton) {
            showDrawToolsPopup();

        } else if (source == fibToolsPopupButton) {
            showFibToolsPopup();

        } else if (source == channelToolsPopupButton) {
            showChannelToolsPopup();

        } else if (source == gannToolsPopupButton) {
            showGannToolsPopup();

        } else if (source == zoomToolsPopupButton) {
            showZoomToolsPopup();

        } else if (source == customizeButton) {
            // Opens a fresh options window on each click; the constructor is given the page number
            // 2 and the chart frame.
            ChartOptionsWindow pw = new ChartOptionsWindow(2, parent);
            pw.setVisible(true);
        } else {
            // All other sources, including the hidden select button and every tool toggle and
            // popup copy, are matched by identity in objButtonPressed.
            objButtonPressed(e.getSource());
        }
        parent.refreshToolBars();
    }




    /**
     * Maps a button to its tool and calls selectObject, which toggles it. Sources that match no
     * branch change nothing.
     */
    public void objButtonPressed(Object source) {
        if (activeGraph == null) {
            return;
        } else if (source == hiddenSelectButton && ObjectTobeDrawn != ChartConstants.LineStudyID.RECT_SELECTION) {
            ObjectTobeDrawn = ChartConstants.LineStudyID.NONE;
            activeGraph.getGraph().setDrawToolSelected(false);
            activeGraph.getGraph().setObjectTobeDrawn(ChartConstants.LineStudyID.NONE);
            setGraphCursor(Cursor.getDefaultCursor());
        } else if (source == lineSlopeButton || source == lineSlopeToggle) {
            selectObject(ChartConstants.LineStudyID.LINE_SLOPE);

        } else if (source == arrowLineSlopeButton || source == arrowHeadToggle) {
            selectObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE);

        } else if (source == horizLineButton || source == horizLineToggle) {
            selectObject(ChartConstants.LineStudyID.LINE_HORIZ);

        } else if (source == vertLineButton || source == vertLineToggle) {
            selectObject(ChartConstants.LineStudyID.LINE_VERTI);

        } else if (source == rectButton || source == rectToggle) {
            selectObject(ChartConstants.LineStudyID.RECT);

        } else if (source == ellipseButton || source == ellipseToggle) {
            selectObject(ChartConstants.LineStudyID.ELLIPSE);

        } else if (source == textButton || source == textToggle) {
            selectObject(ChartConstants.LineStudyID.TEXT);

        } else if (source == regressionButton || source == regressionToggle) {
            selectObject(ChartConstants.LineStudyID.REGRESSION);

        } else if (source == zigZagButton || source == zigZagToggle) {
            selectObject(ChartConstants.LineStudyID.ZIG_ZAG);

        } else if (source == arcButton || source == arcToggle) {
            selectObject(ChartConstants.LineStudyID.ARC);

        } else if (source == cycleLinesButton || source == cycleLinesToggle) {
            selectObject(ChartConstants.LineStudyID.CYCLE_LINES);

        } else if (source == pitchforkButton || source == pitchforkToggle) {
            selectObject(ChartConstants.LineStudyID.ANDREWS_PITCHFORK);

        } else if (source == symbolButton) {
            // The graphs receive the sign index before selectObject, because getCursorFor reads
            // that index back from the active graph to draw the SYMBOL cursor.
            setSymbolForAllGraphs(symbolTobeDrawn);
            selectObject(ChartConstants.LineStudyID.SYMBOL);

        } else if (source == elliotSymbolButton) {
            // Same order for Elliot signs: the graphs get elliotSymbolTobeDrawn first, so the
            // cursor and the drawn object use the Elliot index.
            setSymbolForAllGraphs(elliotSymbolTobeDrawn);
            selectObject(ChartConstants.LineStudyID.ELLIOT_SYMBOL);

        } else if (source == fibArcsButton || source == fibArcsToggle) {
            selectObject(ChartConstants.LineStudyID.FIBONACCI_ARCS);

        } else if (source == fibFansButton || source == fibFansToggle) {
            selectObject(ChartConstants.LineStudyID.FIBONACCI_FANS);

        } else if (source == fibRetrButton || source == fibRetrToggle) {
            selectObject(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS);

        } else if (source == fibExtButton || source == fibExtToggle) {
            selectObject(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS);

        } else if (source == fibZonesButton || source == fibZonesToggle) {
            selectObject(ChartConstants.LineStudyID.FIBONACCI_ZONES);

        } else if (source == stdErrButton || source == stdErrToggle) {
            selectObject(ChartConstants.LineStudyID.STD_ERROR_CHANNEL);

        } else if (source == raffRegButton || source == raffRegToggle) {
            selectObject(ChartConstants.LineStudyID.RAFF_REGRESSION);

        } else if (source == stdDevButton || source == stdDevToggle) {
            selectObject(ChartConstants.LineStudyID.STD_DEV_CHANNEL);

        } else if (source == equDistButton || source == equDistToggle) {
            selectObject(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL);

        } else if (source == gannLineButton || source == gannLineToggle) {
            selectObject(ChartConstants.LineStudyID.GANN_LINE);


        } else if (source == gannFanButton || source == gannFanToggle) {
            selectObject(ChartConstants.LineStudyID.GANN_FAN);

        } else if (source == gannGridButton || source == gannGridToggle) {
            selectObject(ChartConstants.LineStudyID.GANN_GRID);
        }
    }


    /**
     * Returns false for buttons that run a command or open a popup, and true for every other
     * source, which actionPerformed treats as choosing a drawing object. Only the main buttons are
     * listed, so popup copies return true.
     */
    public boolean isAbstractObject(Object source) {
        return !(source == allToolsButton
                || source == shortTermButton || source == midTermButton
                || source == longTermButton || source == yAxisResetButton
                || source == xAxisResetButton || source == btnSmartZoom
                || source == zoomInButton || source == zoomOutButton
                || source == boxZoomButton || source == dragZoomButton
                || source == handDragButton || source == zoomResetButton
                || source == symbolPaletteButton || source == elliotPaletteButton

                || source == drawToolsPopupButton
                || source == fibToolsPopupButton
                || source == channelToolsPopupButton
                || source == gannToolsPopupButton
                || source == zoomToolsPopupButton
        );
    }


    /**
     * Reapplies theme-dependent state in order: background colours, cursors, transparent button
     * faces, then the two sign icons, which are images with theme colours drawn in and must be
     * rebuilt.
     */
    public void applyTheme() {
        applyBGColor(this, Theme.getColor("GRPH_BOTTOM_TOOLBAR_BGCOLOR"));
        updateCursersForTheme();
        setButtonsContentAreaFilled(false);
        setTextSymbolIcons();
        updateElliotSymbolIcon();
    }

    /**
     * Walks the component tree depth first, making each JComponent opaque and giving it the
     * colour. The JComboBox test must come before the Container test because a combo box is also a
     * Container; a combo box is made opaque but keeps its background, and its children are not
     * visited.
     */
    public void applyBGColor(Component component, Color color) {
        try {
            if (component instanceof JComponent) {
                ((JComponent) component).setOpaque(true);
            }
            if (component instanceof JComboBox) {
                // combo boxes keep their own background
            } else if (component instanceof Container) {
                component.setBackground(color);
                Container container1 = (Container) component;
                int cnt = container1.getComponentCount();
                for (int i = 0; i < cnt; i++) {
                    applyBGColor(container1.getComponent(i), color);
                }
            } else {
                component.setBackground(color);
            }
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * Fixed preferred sizes for every part. cardsPanel's preferred width is 0 because the BORDER
     * center slot takes whatever width eastPanel leaves. eastPanel's minimum equals its preferred
     * size so the zoom tools are not squeezed.
     */
    private void setComponentSizes() {
        cardsPanel.setPreferredSize(new Dimension(0, 22));
        cardsPanel.setMinimumSize(new Dimension(150, 17));
        eastPanel.setPreferredSize(new Dimension(264, 22));
        eastPanel.setMinimumSize(eastPanel.getPreferredSize());
        baseSymbolSearch.setPreferredSize(new Dimension(BASE_SIZE, 18));
        compareSymbolSearch.setPreferredSize(new Dimension(BASE_SIZE, 18));
        yAxisResetButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        xAxisResetButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        btnSmartZoom.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zoomInButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zoomOutButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        dragZoomButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        boxZoomButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zoomResetButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        handDragButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        hiddenSelectButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        specialNoteButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        lineSlopeButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        arrowLineSlopeButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        horizLineButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        vertLineButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        rectButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        ellipseButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        textButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        regressionButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zigZagButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        arcButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        cycleLinesButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        pitchforkButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        allToolsButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        symbolPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        lineSlopePanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        fibRetrPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        channelPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        gannPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        zoomPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        elliotSymbolPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 20));
        symbolButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        elliotSymbolButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        // Palette and popup arrow buttons are half width, 10 pixels, so each fits next to its
        // 20-pixel tool inside a 40-pixel panel.
        symbolPaletteButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        elliotPaletteButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        drawToolsPopupButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        fibToolsPopupButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        channelToolsPopupButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        gannToolsPopupButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        zoomToolsPopupButton.setPreferredSize(new Dimension(10, BUTTON_HEIGHT));
        fibArcsButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibFansButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibRetrButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibExtButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibZonesButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        stdErrButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        raffRegButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        stdDevButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        equDistButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        shortTermButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        midTermButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        longTermButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        gannLineButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        gannFanButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        gannGridButton.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
    }


    /**
     * Sets the localized tooltip text for each main button. The all-tools button reuses the draw
     * tools text.
     */
    private void setToolTips() {
        specialNoteButton.setToolTipText(Language.getString("SPECIAL_NOTE"));
        lineSlopeButton.setToolTipText(Language.getString("TRND_LINE"));
        arrowLineSlopeButton.setToolTipText(Language.getString("ARROW_HEAD_TRND_LINE"));
        horizLineButton.setToolTipText(Language.getString("HIRIZONTAL_LINE"));
        vertLineButton.setToolTipText(Language.getString("VERTICAL_LINE"));
        rectButton.setToolTipText(Language.getString("RECTANGLE"));
        ellipseButton.setToolTipText(Language.getString("ELLIPSE"));
        textButton.setToolTipText(Language.getString("TEXT"));
        regressionButton.setToolTipText(Language.getString("REGRESSION_LINE"));
        zigZagButton.setToolTipText(Language.getString("GRAPH_OBJ_ZIG_ZAG"));
        arcButton.setToolTipText(Language.getString("GRAPH_OBJ_ARC"));
        cycleLinesButton.setToolTipText(Language.getString("GRAPH_OBJ_CYCLE_LINE"));
        pitchforkButton.setToolTipText(Language.getString("GRAPH_OBJ_PITCHFORK"));
        symbolButton.setToolTipText(Language.getString("SIGN"));
        elliotSymbolButton.setToolTipText(Language.getString("ELLIOT_SIGN"));
        symbolPaletteButton.setToolTipText(Language.getString("SIGN_PALETTE"));
        elliotPaletteButton.setToolTipText(Language.getString("ELLIOT_SIGN_PALETTE"));
        drawToolsPopupButton.setToolTipText(Language.getString("BT_DRAW_TOOLS"));
        fibToolsPopupButton.setToolTipText(Language.getString("BT_FIB_TOOLS"));
        channelToolsPopupButton.setToolTipText(Language.getString("BT_CHAN_TOOLS"));
        gannToolsPopupButton.setToolTipText(Language.getString("BT_GANN_TOOLS"));
        zoomToolsPopupButton.setToolTipText(Language.getString("BT_ZOOM_TOOLS"));
        allToolsButton.setToolTipText(Language.getString("BT_DRAW_TOOLS"));
        fibArcsButton.setToolTipText(Language.getString("GRAPH_OBJ_FIB_ARCS"));
        fibFansButton.setToolTipText(Language.getString("GRAPH_OBJ_FIB_FANS"));
        fibRetrButton.setToolTipText(Language.getString("GRAPH_OBJ_FIB_RETRC"));
        fibExtButton.setToolTipText(Language.getString("GRAPH_OBJ_FIB_EXTENSIONS"));
        fibZonesButton.setToolTipText(Language.getString("GRAPH_OBJ_FIB_ZONES"));
        stdErrButton.setToolTipText(Language.getString("GRAPH_OBJ_STD_ERROR_CHANNEL"));
        raffRegButton.setToolTipText(Language.getString("OBJECT_RAFF_REGRESSION"));
        stdDevButton.setToolTipText(Language.getString("OBJECT_STD_DEV_CHANNEL"));
        equDistButton.setToolTipText(Language.getString("OBJECT_EQU_DIST_CHANNEL"));
        shortTermButton.setToolTipText(Language.getString("TEMPLATE_SHORT_TERM"));
        midTermButton.setToolTipText(Language.getString("TEMPLATE_MID_TERM"));
        longTermButton.setToolTipText(Language.getString("TEMPLATE_LONG_TERM"));
        yAxisResetButton.setToolTipText(Language.getString("GRAPH_YAXIS_RESET"));
        xAxisResetButton.setToolTipText(Language.getString("GRAPH_XAXIS_RESET"));
        btnSmartZoom.setToolTipText(Language.getString("GRAPH_SMART_ZOOM"));
        zoomInButton.setToolTipText(Language.getString("GRAPH_ZOOM_IN"));
        zoomOutButton.setToolTipText(Language.getString("GRAPH_ZOOM_OUT"));
        dragZoomButton.setToolTipText(Language.getString("GRAPH_DRAG_ZOOM"));
        boxZoomButton.setToolTipText(Language.getString("GRAPH_BOX_ZOOM"));
        zoomResetButton.setToolTipText(Language.getString("GRAPH_ZOOM_RESET"));
        handDragButton.setToolTipText(Language.getString("GRAPH_HAND_DRAG"));
        gannLineButton.setToolTipText(Language.getString("OBJECT_GAN_LINE"));
        gannFanButton.setToolTipText(Language.getString("OBJECT_GANN_FAN"));
        gannGridButton.setToolTipText(Language.getString("OBJECT_GANN_GRID"));
    }

    /**
     * JButtons also get the borderless button UI. Toggle buttons only get an empty border, and
     * mouseEntered later swaps in a line border on hover.
     */
    private void setBorderlessStyle() {
        yAxisResetButton.setBorder(BorderFactory.createEmptyBorder());
        yAxisResetButton.setUI(new DfnBorderLessButtonUI());
        xAxisResetButton.setBorder(BorderFactory.createEmptyBorder());
        xAxisResetButton.setUI(new DfnBorderLessButtonUI());
        btnSmartZoom.setBorder(BorderFactory.createEmptyBorder());
        btnSmartZoom.setUI(new DfnBorderLessButtonUI());
        zoomInButton.setBorder(BorderFactory.createEmptyBorder());
        zoomInButton.setUI(new DfnBorderLessButtonUI());
        zoomOutButton.setBorder(BorderFactory.createEmptyBorder());
        zoomOutButton.setUI(new DfnBorderLessButtonUI());
        dragZoomButton.setBorder(BorderFactory.createEmptyBorder());
        dragZoomButton.setUI(new DfnBorderLessButtonUI());
        boxZoomButton.setBorder(BorderFactory.createEmptyBorder());
        boxZoomButton.setUI(new DfnBorderLessButtonUI());
        zoomResetButton.setBorder(BorderFactory.createEmptyBorder());
        zoomResetButton.setUI(new DfnBorderLessButtonUI());
        handDragButton.setBorder(BorderFactory.createEmptyBorder());
        handDragButton.setUI(new DfnBorderLessButtonUI());

        hiddenSelectButton.setBorder(BorderFactory.createEmptyBorder());
        specialNoteButton.setBorder(BorderFactory.createEmptyBorder());
        lineSlopeButton.setBorder(BorderFactory.createEmptyBorder());
        arrowLineSlopeButton.setBorder(BorderFactory.createEmptyBorder());
        horizLineButton.setBorder(BorderFactory.createEmptyBorder());
        vertLineButton.setBorder(BorderFactory.createEmptyBorder());
        rectButton.setBorder(BorderFactory.createEmptyBorder());
        ellipseButton.setBorder(BorderFactory.createEmptyBorder());
        textButton.setBorder(BorderFactory.createEmptyBorder());
        regressionButton.setBorder(BorderFactory.createEmptyBorder());
        zigZagButton.setBorder(BorderFactory.createEmptyBorder());
        arcButton.setBorder(BorderFactory.createEmptyBorder());
        cycleLinesButton.setBorder(BorderFactory.createEmptyBorder());
        pitchforkButton.setBorder(BorderFactory.createEmptyBorder());
        allToolsButton.setBorder(BorderFactory.createEmptyBorder());
        allToolsButton.setUI(new DfnBorderLessButtonUI());
        symbolPanel.setBorder(BorderFactory.createEmptyBorder());
        lineSlopePanel.setBorder(BorderFactory.createEmptyBorder());
        fibRetrPanel.setBorder(BorderFactory.createEmptyBorder());
        channelPanel.setBorder(BorderFactory.createEmptyBorder());
        gannPanel.setBorder(BorderFactory.createEmptyBorder());
        zoomPanel.setBorder(BorderFactory.createEmptyBorder());
        elliotSymbolPanel.setBorder(BorderFactory.createEmptyBorder());

        symbolButton.setBorder(BorderFactory.createEmptyBorder());
        elliotSymbolButton.setBorder(BorderFactory.createEmptyBorder());

        symbolPaletteButton.setBorder(BorderFactory.createEmptyBorder());
        symbolPaletteButton.setUI(new DfnBorderLessButtonUI());
        elliotPaletteButton.setBorder(BorderFactory.createEmptyBorder());
        elliotPaletteButton.setUI(new DfnBorderLessButtonUI());
        drawToolsPopupButton.setBorder(BorderFactory.createEmptyBorder());
        drawToolsPopupButton.setUI(new DfnBorderLessButtonUI());
        fibToolsPopupButton.setBorder(BorderFactory.createEmptyBorder());
        fibToolsPopupButton.setUI(new DfnBorderLessButtonUI());
        channelToolsPopupButton.setBorder(BorderFactory.createEmptyBorder());
        channelToolsPopupButton.setUI(new DfnBorderLessButtonUI());
        gannToolsPopupButton.setBorder(BorderFactory.createEmptyBorder());
        gannToolsPopupButton.setUI(new DfnBorderLessButtonUI());
        zoomToolsPopupButton.setBorder(BorderFactory.createEmptyBorder());
        zoomToolsPopupButton.setUI(new DfnBorderLessButtonUI());

        fibArcsButton.setBorder(BorderFactory.createEmptyBorder());
        fibFansButton.setBorder(BorderFactory.createEmptyBorder());
        fibRetrButton.setBorder(BorderFactory.createEmptyBorder());
        fibExtButton.setBorder(BorderFactory.createEmptyBorder());
        fibZonesButton.setBorder(BorderFactory.createEmptyBorder());
        stdErrButton.setBorder(BorderFactory.createEmptyBorder());
        raffRegButton.setBorder(BorderFactory.createEmptyBorder());
        stdDevButton.setBorder(BorderFactory.createEmptyBorder());
        equDistButton.setBorder(BorderFactory.createEmptyBorder());
        shortTermButton.setBorder(BorderFactory.createEmptyBorder());
        shortTermButton.setUI(new DfnBorderLessButtonUI());
        longTermButton.setBorder(BorderFactory.createEmptyBorder());
        longTermButton.setUI(new DfnBorderLessButtonUI());
        midTermButton.setBorder(BorderFactory.createEmptyBorder());
        midTermButton.setUI(new DfnBorderLessButtonUI());

        gannLineButton.setBorder(BorderFactory.createEmptyBorder());
        gannFanButton.setBorder(BorderFactory.createEmptyBorder());
        gannGridButton.setBorder(BorderFactory.createEmptyBorder());


    }

    /**
     * Loads each tool icon from the path ChartUtils3 gives for its LineStudyID, so tool icons
     * follow the objects they draw. Command buttons use fixed theme image names.
     */
    public void setIcons() {
        specialNoteButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)));
        lineSlopeButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_SLOPE)));
        arrowLineSlopeButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)));
        horizLineButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_HORIZ)));
        vertLineButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_VERTI)));
        rectButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RECT)));
        ellipseButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ELLIPSE)));
        textButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.TEXT)));
        regressionButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.REGRESSION)));
        zigZagButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ZIG_ZAG)));
        arcButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARC)));
        cycleLinesButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.CYCLE_LINES)));
        pitchforkButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ANDREWS_PITCHFORK)));

        fibArcsButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ARCS)));
        fibFansButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_FANS)));
        fibRetrButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS)));
        fibExtButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS)));
        fibZonesButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ZONES)));
        gannLineButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_LINE)));
        gannFanButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_FAN)));
        gannGridButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_GRID)));
        stdErrButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_ERROR_CHANNEL)));
        raffRegButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RAFF_REGRESSION)));
        stdDevButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_DEV_CHANNEL)));
        equDistButton.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL)));

        shortTermButton.setIcon(Theme.getImageIcon("prochart/graph_Template1.png"));
        midTermButton.setIcon(Theme.getImageIcon("prochart/graph_Template2.png"));
        longTermButton.setIcon(Theme.getImageIcon("prochart/graph_Template3.png"));
        symbolPaletteButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));
        elliotPaletteButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));
        allToolsButton.setIcon(Theme.getImageIcon("prochart/graph_all_tool.gif"));
        drawToolsPopupButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));
        fibToolsPopupButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));
        channelToolsPopupButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));
        gannToolsPopupButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));
        zoomToolsPopupButton.setIcon(Theme.getImageIcon("prochart/graph_up_pop.png"));

        yAxisResetButton.setIcon(Theme.getImageIcon("prochart/graph_resetVzoom.gif"));
        xAxisResetButton.setIcon(Theme.getImageIcon("prochart/graph_resetHzoom.gif"));
        btnSmartZoom.setIcon(Theme.getImageIcon("prochart/graph_smartzoom.png"));
        zoomInButton.setIcon(Theme.getImageIcon("prochart/graph_zoomin.png"));
        zoomOutButton.setIcon(Theme.getImageIcon("prochart/graph_zoomout.png"));
        dragZoomButton.setIcon(Theme.getImageIcon("prochart/graph_dragZoom.png"));
        boxZoomButton.setIcon(Theme.getImageIcon("prochart/graph_boxzoom.png"));
        zoomResetButton.setIcon(Theme.getImageIcon("prochart/graph_zoomreset.gif"));
        handDragButton.setIcon(Theme.getImageIcon("prochart/graph_hand_drag.gif"));

    }

    /**
     * applyTheme passes false, so these buttons paint only their icon over the toolbar background.
     */
    public void setButtonsContentAreaFilled(boolean flag) {
        hiddenSelectButton.setContentAreaFilled(flag);
        specialNoteButton.setContentAreaFilled(flag);
        lineSlopeButton.setContentAreaFilled(flag);
        arrowLineSlopeButton.setContentAreaFilled(flag);
        horizLineButton.setContentAreaFilled(flag);
        vertLineButton.setContentAreaFilled(flag);
        rectButton.setContentAreaFilled(flag);
        ellipseButton.setContentAreaFilled(flag);
        textButton.setContentAreaFilled(flag);
        regressionButton.setContentAreaFilled(flag);
        zigZagButton.setContentAreaFilled(flag);
        arcButton.setContentAreaFilled(flag);
        cycleLinesButton.setContentAreaFilled(flag);
        pitchforkButton.setContentAreaFilled(flag);
        allToolsButton.setContentAreaFilled(flag);
        fibArcsButton.setContentAreaFilled(flag);
        fibFansButton.setContentAreaFilled(flag);
        fibRetrButton.setContentAreaFilled(flag);
        fibExtButton.setContentAreaFilled(flag);
        fibZonesButton.setContentAreaFilled(flag);
        stdErrButton.setContentAreaFilled(flag);
        raffRegButton.setContentAreaFilled(flag);
        stdDevButton.setContentAreaFilled(flag);
        equDistButton.setContentAreaFilled(flag);
        shortTermButton.setContentAreaFilled(flag);
        midTermButton.setContentAreaFilled(flag);
        longTermButton.setContentAreaFilled(flag);
        gannLineButton.setContentAreaFilled(flag);
        gannFanButton.setContentAreaFilled(flag);
        gannGridButton.setContentAreaFilled(flag);
        yAxisResetButton.setContentAreaFilled(flag);
        xAxisResetButton.setContentAreaFilled(flag);
        btnSmartZoom.setContentAreaFilled(flag);
        zoomInButton.setContentAreaFilled(flag);
        zoomOutButton.setContentAreaFilled(flag);
        boxZoomButton.setContentAreaFilled(flag);
        dragZoomButton.setContentAreaFilled(flag);
        zoomResetButton.setContentAreaFilled(flag);
        handDragButton.setContentAreaFilled(flag);
        symbolPaletteButton.setContentAreaFilled(flag);
        elliotPaletteButton.setContentAreaFilled(flag);
        drawToolsPopupButton.setContentAreaFilled(flag);
        fibToolsPopupButton.setContentAreaFilled(flag);
        channelToolsPopupButton.setContentAreaFilled(flag);
        gannToolsPopupButton.setContentAreaFilled(flag);
        zoomToolsPopupButton.setContentAreaFilled(flag);
    }

    public GraphInternalFrame getActiveGraph() {
        return activeGraph;
    }

    /**
     * Stores the new graph, updates the compare field's visibility, and gives an armed tool to the
     * new graph. A null argument while a tool is armed throws NullPointerException here. With no
     * tool armed, null is accepted and setEnableCompareSS falls into its catch branch.
     */
    public void setActiveGraph(GraphInternalFrame activeGraph) {
        this.activeGraph = activeGraph;
        setEnableCompareSS();
        if (ObjectTobeDrawn != ChartConstants.LineStudyID.NONE) {
            this.activeGraph.getGraph().setObjectTobeDrawn(ObjectTobeDrawn);
        }
    }

    /**
     * The compare label and field show only when the active graph frame has a non-empty key. Any
     * exception, such as a null activeGraph, leaves the compare field visible.
     */
    public void setEnableCompareSS() {
        try {
            boolean hasKey = !SharedMethods.isNullOrEmptyString(activeGraph.getGraphFrame().getKey());
            compareSymbolLabel.setVisible(hasKey);
            getCmbCompare().setVisible(hasKey);
        } catch (Exception e) {
            getCmbCompare().setVisible(true); //if there is any error show the compare in UI.
        }
    }

    /**
     * Toggles the given drawing tool on the active graph.
     *
     * @param tool
     */
    private void selectObject(ChartConstants.LineStudyID tool) {
        if (activeGraph == null) {
            return;
        }
        // Choosing the armed tool again disarms it. doClick on the hidden button then clears the
        // group's selection and re-enters actionPerformed. Example: with LINE_SLOPE armed, a
        // second click sets NONE here, and the hidden branch then restores the default cursor on
        // all graphs.
        if (ObjectTobeDrawn == tool) {
            activeGraph.getGraph().setDrawToolSelected(false);
            ObjectTobeDrawn = ChartConstants.LineStudyID.NONE;
            activeGraph.getGraph().setObjectTobeDrawn(ChartConstants.LineStudyID.NONE);
            hiddenSelectButton.doClick();
        } else {
            // Arming order: the graph is marked as in drawing mode, the shared field is set, the
            // cursor goes to every graph window, and only then does the active graph receive the
            // tool.
            activeGraph.getGraph().setDrawToolSelected(true);
            ObjectTobeDrawn = tool;
            setGraphCursor(getCursorFor(tool));
            activeGraph.getGraph().setObjectTobeDrawn(tool);
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public void unselectButtons() {
        // Clears the group selection and, through objButtonPressed, the armed tool and cursor,
        // unless rectangle selection is armed.
        hiddenSelectButton.doClick();
        objButtonPressed(ChartConstants.LineStudyID.NONE);
    }

    /**
     * Buttons are enabled only when a graph is active, that graph is not in table mode, and it has
     * either a base symbol in its history or at least one data source. Example: a table-mode graph
     * forces both values false, so every tool button is disabled.
     */
    public void refreshToolBar(boolean flag, boolean bsCP) {
        boolean enable = activeGraph != null;
        if (enable) {
            if (
                    activeGraph.getGraph().getGDManager().isTableMode() ||
                            (
                                    activeGraph.getBaseSymbolHistoryList().size() == 0 &&
                                            activeGraph.getGraph().getGDManager().getSources().size() == 0
                            )
                    ) {
                enable = false;
                flag = false;
            }
        }
        // Only the second argument decides the button states in setToolbarEnabled.
        setToolbarEnabled(enable, flag);

    }

    /**
     * Disables every tool and zoom button while leaving the symbol searches usable.
     */
    public void setNullTarget() {
        setToolbarEnabled(false, false);
    }

    /**
     * The base and compact searches are always enabled so a symbol can still be chosen when
     * nothing is charted. The compare field and every tool, template and zoom button follow flg.
     */
    private void setToolbarEnabled(boolean flag, boolean flg) {
        baseSymbolSearch.setEnabled(true);
        proChartSymbolSearch.setEnabled(true);
        compareSymbolLabel.setEnabled(flg);
        compareSymbolSearch.setEnabled(flg);
        if (flg) {
            baseSymbolSearch.setEnabled(flg);
            compareSymbolSearch.setEnabled(flg);
        }
        specialNoteButton.setEnabled(flg);
        lineSlopeButton.setEnabled(flg);
        arrowLineSlopeButton.setEnabled(flg);
        horizLineButton.setEnabled(flg);
        vertLineButton.setEnabled(flg);
        rectButton.setEnabled(flg);
        ellipseButton.setEnabled(flg);
        textButton.setEnabled(flg);
        regressionButton.setEnabled(flg);
        zigZagButton.setEnabled(flg);
        arcButton.setEnabled(flg);
        cycleLinesButton.setEnabled(flg);
        pitchforkButton.setEnabled(flg);
        symbolButton.setEnabled(flg);
        elliotSymbolButton.setEnabled(flg);
        symbolPaletteButton.setEnabled(flg);
        elliotPaletteButton.setEnabled(flg);
        drawToolsPopupButton.setEnabled(flg);
        fibToolsPopupButton.setEnabled(flg);
        channelToolsPopupButton.setEnabled(flg);
        gannToolsPopupButton.setEnabled(flg);
        zoomToolsPopupButton.setEnabled(flg);
        allToolsButton.setEnabled(flg);
        fibArcsButton.setEnabled(flg);
        fibFansButton.setEnabled(flg);
        fibRetrButton.setEnabled(flg);
        fibExtButton.setEnabled(flg);
        fibZonesButton.setEnabled(flg);
        stdErrButton.setEnabled(flg);
        raffRegButton.setEnabled(flg);
        stdDevButton.setEnabled(flg);
        equDistButton.setEnabled(flg);
        shortTermButton.setEnabled(flg);
        midTermButton.setEnabled(flg);
        longTermButton.setEnabled(flg);
        yAxisResetButton.setEnabled(flg);
        xAxisResetButton.setEnabled(flg);
        btnSmartZoom.setEnabled(flg);
        zoomInButton.setEnabled(flg);
        handDragButton.setEnabled(flg);// hand dragging
        zoomOutButton.setEnabled(flg);
        dragZoomButton.setEnabled(flg);
        boxZoomButton.setEnabled(flg);
        zoomResetButton.setEnabled(flg);
        gannLineButton.setEnabled(flg);
        gannFanButton.setEnabled(flg);
        gannGridButton.setEnabled(flg);
    }

    /**
     * Builds a new popup on every call, so the popup copies of every tool group are recreated and
     * their fields point at the newest buttons.
     */
    private void showAllToolsMenu() {
        JPopupMenu allToolsMenu = new JPopupMenu();
        allToolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));

        JPanel mainPanel = new JPanel();
        // One 200-pixel column with 22-pixel rows, holding six group headings each followed by
        // that group's button panel.
        mainPanel.setLayout(new FlexGridLayout(new String[]{"200"}, new String[]{"22", "22", "22", "22", "22", "22", "22", "22", "22", "22", "22", "22", "22", "22"}, 0, 0));
        // The width is the 200-pixel column plus the 2-pixel empty border on each side.
        Dimension size = new Dimension(204, 295);
        mainPanel.setPreferredSize(size);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JLabel lblDrawTools = new JLabel(Language.getString("BT_DRAW_TOOLS"), SwingConstants.CENTER);
        lblDrawTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblDrawTools.setPreferredSize(new Dimension(200, 20));
        JPanel trendToolsPanel = createTrendToolsPanel();
        JPanel cycleToolsPanel = createCycleToolsPanel();
        Font f = lblDrawTools.getFont();
        Font sf = new DFNFont(f.getName(), Font.BOLD, f.getSize());
        lblDrawTools.setFont(sf);
        JLabel lblFibTools = new JLabel(Language.getString("BT_FIB_TOOLS"), SwingConstants.CENTER);
        lblFibTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblFibTools.setPreferredSize(new Dimension(200, 20));
        JPanel fibToolsPanelAll = createFibToolsPanel();
        lblFibTools.setFont(sf);
        JLabel lblChannelTools = new JLabel(Language.getString("BT_CHAN_TOOLS"), SwingConstants.CENTER);
        lblChannelTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblChannelTools.setPreferredSize(new Dimension(200, 20));
        lblChannelTools.setFont(sf);
        JPanel channelTools = createChannelToolsPanel();
        JLabel lblTermTools = new JLabel(Language.getString("BT_TERM_TOOLS"), SwingConstants.CENTER);
        lblTermTools.setFont(sf);
        lblTermTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblTermTools.setPreferredSize(new Dimension(200, 20));
        JPanel termTools = createTemplatePanel();
        JLabel lblGannTools = new JLabel(Language.getString("BT_GANN_TOOLS"), SwingConstants.CENTER);
        lblGannTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblGannTools.setPreferredSize(new Dimension(200, 20));
        lblGannTools.setFont(sf);
        JPanel gannToolsPanelAll = createGannToolsPanel();
        JLabel lblZoomTools = new JLabel(Language.getString("BT_ZOOM_TOOLS"), SwingConstants.CENTER);
        lblZoomTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblZoomTools.setPreferredSize(new Dimension(200, 20));
        lblZoomTools.setFont(sf);
        JPanel zoomToolsPanelAll = createZoomToolsMenuPanel();
        // The customize button is recreated with its own listener on each call; actionPerformed
        // matches it against this newest instance.
        customizeButton = new JButton(Language.getString("BT_CUSTOMIZE"));
        customizeButton.addActionListener(this);
        customizeButton.setPreferredSize(new Dimension(200, 20));
        customizeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        customizeButton.setFont(sf);

        // Makes the popup toggles exclusive. Nothing here links this group to drawToolGroup.
        popupToggleGroup.add(arrowLineSlopeToggle);
        popupToggleGroup.add(lineSlopeToggle);
        popupToggleGroup.add(arrowHeadToggle);
        popupToggleGroup.add(horizLineToggle);
        popupToggleGroup.add(vertLineToggle);
        popupToggleGroup.add(rectToggle);
        popupToggleGroup.add(ellipseToggle);
        popupToggleGroup.add(textToggle);
        popupToggleGroup.add(regressionToggle);
        popupToggleGroup.add(zigZagToggle);
        popupToggleGroup.add(arcToggle);
        popupToggleGroup.add(pitchforkToggle);
        popupToggleGroup.add(cycleLinesToggle);
        popupToggleGroup.add(fibArcsToggle);
        popupToggleGroup.add(fibFansToggle);
        popupToggleGroup.add(fibRetrToggle);
        popupToggleGroup.add(fibExtToggle);
        popupToggleGroup.add(fibZonesToggle);
        popupToggleGroup.add(stdErrToggle);
        popupToggleGroup.add(raffRegToggle);
        popupToggleGroup.add(stdDevToggle);
        popupToggleGroup.add(equDistToggle);
        popupToggleGroup.add(shortTermButton2);
        popupToggleGroup.add(midTermButton2);
        popupToggleGroup.add(longTermButton2);
        popupToggleGroup.add(gannLineToggle);
        popupToggleGroup.add(gannFanToggle);
        popupToggleGroup.add(gannGridToggle);

        mainPanel.add(lblDrawTools);
        mainPanel.add(trendToolsPanel);
        mainPanel.add(cycleToolsPanel);

        mainPanel.add(lblFibTools);
        mainPanel.add(fibToolsPanelAll);

        mainPanel.add(lblChannelTools);
        mainPanel.add(channelTools);

        mainPanel.add(lblTermTools);
        mainPanel.add(termTools);

        mainPanel.add(lblGannTools);
        mainPanel.add(gannToolsPanelAll);

        mainPanel.add(lblZoomTools);
        mainPanel.add(zoomToolsPanelAll);

        allToolsMenu.add(mainPanel);
        // Must run after every create method above, because it uses the toggle fields those
        // methods assign; on the first popup they are null before then.
        setAllContentAreaFilled(false);
        // Adds a close listener for this menu to each toggle button in the listed panels; JButtons
        // such as the template and zoom copies get none.
        attachPopupListeners(allToolsMenu, trendToolsPanel, cycleToolsPanel, fibToolsPanelAll, channelTools,
                termTools, gannToolsPanelAll, zoomToolsPanelAll);
        // Opens the popup above and to the left of the button. Example: x = 10 - 204 - 6 = -200
        // and y = -295 - 8 = -303 relative to the all-tools button.
        allToolsMenu.show(allToolsButton, 10 - size.width - 6, -size.height - 8);
    }

    /**
     * Builds nine new zoom button copies each call and stores them in the fields that
     * actionPerformed and the mouse handlers compare against, so only the newest popup's buttons
     * are recognized.
     */
    private JPanel createZoomToolsMenuPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(200, 30));
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        yAxisResetButton2 = new JButton();
        xAxisResetButton2 = new JButton();
        smartZoomButton2 = new JButton();
        zoomInButton2 = new JButton();
        zoomOutButton2 = new JButton();
        boxZoomButton2 = new JButton();
        dragZoomButton2 = new JButton();
        zoomResetButton2 = new JButton();
        handDragButton2 = new JButton();

        yAxisResetButton2.addActionListener(this);
        xAxisResetButton2.addActionListener(this);
        smartZoomButton2.addActionListener(this);
        zoomInButton2.addActionListener(this);
        zoomOutButton2.addActionListener(this);
        boxZoomButton2.addActionListener(this);
        dragZoomButton2.addActionListener(this);
        zoomResetButton2.addActionListener(this);
        handDragButton2.addActionListener(this);


        yAxisResetButton2.addMouseListener(this);
        xAxisResetButton2.addMouseListener(this);
        smartZoomButton2.addMouseListener(this);
        zoomInButton2.addMouseListener(this);
        zoomOutButton2.addMouseListener(this);
        boxZoomButton2.addMouseListener(this);
        dragZoomButton2.addMouseListener(this);
        zoomResetButton2.addMouseListener(this);
        handDragButton2.addMouseListener(this);

        yAxisResetButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        xAxisResetButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        smartZoomButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zoomInButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zoomOutButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        dragZoomButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        boxZoomButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zoomResetButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        handDragButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        //Removing the Borders
        yAxisResetButton2.setBorder(BorderFactory.createEmptyBorder());
        xAxisResetButton2.setBorder(BorderFactory.createEmptyBorder());
        smartZoomButton2.setBorder(BorderFactory.createEmptyBorder());
        zoomInButton2.setBorder(BorderFactory.createEmptyBorder());
        zoomOutButton2.setBorder(BorderFactory.createEmptyBorder());
        boxZoomButton2.setBorder(BorderFactory.createEmptyBorder());
        dragZoomButton2.setBorder(BorderFactory.createEmptyBorder());
        zoomResetButton2.setBorder(BorderFactory.createEmptyBorder());
        handDragButton2.setBorder(BorderFactory.createEmptyBorder());

        //Showing ToolTips
        yAxisResetButton2.setToolTipText(Language.getString("GRAPH_YAXIS_RESET"));
        xAxisResetButton2.setToolTipText(Language.getString("GRAPH_XAXIS_RESET"));
        smartZoomButton2.setToolTipText(Language.getString("GRAPH_SMART_ZOOM"));
        zoomInButton2.setToolTipText(Language.getString("GRAPH_ZOOM_IN"));
        zoomOutButton2.setToolTipText(Language.getString("GRAPH_ZOOM_OUT"));
        dragZoomButton2.setToolTipText(Language.getString("GRAPH_DRAG_ZOOM"));
        boxZoomButton2.setToolTipText(Language.getString("GRAPH_BOX_ZOOM"));
        zoomResetButton2.setToolTipText(Language.getString("GRAPH_ZOOM_RESET"));
        handDragButton2.setToolTipText(Language.getString("GRAPH_HAND_DRAG"));


        //Adding Images To UI
        yAxisResetButton2.setIcon(Theme.getImageIcon("prochart/graph_resetVzoom.gif"));
        xAxisResetButton2.setIcon(Theme.getImageIcon("prochart/graph_resetHzoom.gif"));
        smartZoomButton2.setIcon(Theme.getImageIcon("prochart/graph_smartzoom.png"));
        zoomInButton2.setIcon(Theme.getImageIcon("prochart/graph_zoomin.png"));
        zoomOutButton2.setIcon(Theme.getImageIcon("prochart/graph_zoomout.png"));
        dragZoomButton2.setIcon(Theme.getImageIcon("prochart/graph_dragZoom.png"));
        boxZoomButton2.setIcon(Theme.getImageIcon("prochart/graph_boxzoom.png"));
        zoomResetButton2.setIcon(Theme.getImageIcon("prochart/graph_zoomreset.gif"));
        handDragButton2.setIcon(Theme.getImageIcon("prochart/graph_hand_drag.gif"));


        // Same order as dolayoutZoomtools uses for the main zoom buttons, starting with hand drag
        // and ending with full reset.
        mainPanel.add(handDragButton2);
        mainPanel.add(smartZoomButton2);
        mainPanel.add(zoomInButton2);
        mainPanel.add(zoomOutButton2);
        mainPanel.add(boxZoomButton2);
        mainPanel.add(dragZoomButton2);
        mainPanel.add(yAxisResetButton2);
        mainPanel.add(xAxisResetButton2);
        mainPanel.add(zoomResetButton2);

        return mainPanel;
    }

    /**
     * Builds fresh Fibonacci toggle copies each call, wired to this toolbar for actions and hover
     * borders.
     */
    private JPanel createFibToolsPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        fibArcsToggle = new JToggleButton();
        fibFansToggle = new JToggleButton();
        fibRetrToggle = new JToggleButton();
        fibExtToggle = new JToggleButton();
        fibZonesToggle = new JToggleButton();

        fibArcsToggle.addActionListener(this);
        fibFansToggle.addActionListener(this);
        fibRetrToggle.addActionListener(this);
        fibExtToggle.addActionListener(this);
        fibZonesToggle.addActionListener(this);

        fibArcsToggle.addMouseListener(this);
        fibFansToggle.addMouseListener(this);
        fibRetrToggle.addMouseListener(this);
        fibExtToggle.addMouseListener(this);
        fibZonesToggle.addMouseListener(this);

        fibArcsToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibFansToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibRetrToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibExtToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        fibZonesToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        //Removing the Borders
        fibArcsToggle.setBorder(BorderFactory.createEmptyBorder());
        fibFansToggle.setBorder(BorderFactory.createEmptyBorder());
        fibRetrToggle.setBorder(BorderFactory.createEmptyBorder());
        fibExtToggle.setBorder(BorderFactory.createEmptyBorder());
        fibZonesToggle.setBorder(BorderFactory.createEmptyBorder());

        //Showing ToolTips
        fibArcsToggle.setToolTipText(Language.getString("GRAPH_OBJ_FIB_ARCS"));
        fibFansToggle.setToolTipText(Language.getString("GRAPH_OBJ_FIB_FANS"));
        fibRetrToggle.setToolTipText(Language.getString("GRAPH_OBJ_FIB_RETRC"));
        fibExtToggle.setToolTipText(Language.getString("GRAPH_OBJ_FIB_EXTENSIONS"));
        fibZonesToggle.setToolTipText(Language.getString("GRAPH_OBJ_FIB_ZONES"));


        //Adding Images To UI
        fibArcsToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ARCS)));
        fibFansToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_FANS)));
        fibRetrToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS)));
        fibExtToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS)));
        fibZonesToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ZONES)));
        // The selected icon is the same image as the normal icon, so selection does not change the
        // icon.
        fibArcsToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ARCS)));
        fibFansToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_FANS)));
        fibRetrToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS)));
        fibExtToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS)));
        fibZonesToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ZONES)));

        mainPanel.add(fibArcsToggle);
        mainPanel.add(fibFansToggle);
        mainPanel.add(fibRetrToggle);
        mainPanel.add(fibExtToggle);
        mainPanel.add(fibZonesToggle);

        return mainPanel;
    }

    /**
     * Builds fresh channel toggle copies each call; objButtonPressed maps each to the channel
     * LineStudyID of its main button.
     */
    private JPanel createChannelToolsPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        stdErrToggle = new JToggleButton();
        raffRegToggle = new JToggleButton();
        stdDevToggle = new JToggleButton();
        equDistToggle = new JToggleButton();

        stdErrToggle.addActionListener(this);
        raffRegToggle.addActionListener(this);
        stdDevToggle.addActionListener(this);
        equDistToggle.addActionListener(this);

        stdErrToggle.addMouseListener(this);
        raffRegToggle.addMouseListener(this);
        stdDevToggle.addMouseListener(this);
        equDistToggle.addMouseListener(this);

        stdErrToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        raffRegToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        stdDevToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        equDistToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        //Removing the Borders
        stdErrToggle.setBorder(BorderFactory.createEmptyBorder());
        raffRegToggle.setBorder(BorderFactory.createEmptyBorder());
        stdDevToggle.setBorder(BorderFactory.createEmptyBorder());
        equDistToggle.setBorder(BorderFactory.createEmptyBorder());

        //Showing ToolTips
        stdErrToggle.setToolTipText(Language.getString("GRAPH_OBJ_STD_ERROR_CHANNEL"));
        raffRegToggle.setToolTipText(Language.getString("OBJECT_RAFF_REGRESSION"));
        stdDevToggle.setToolTipText(Language.getString("OBJECT_STD_DEV_CHANNEL"));
        equDistToggle.setToolTipText(Language.getString("OBJECT_EQU_DIST_CHANNEL"));

        //Adding Images To UI
        stdErrToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_ERROR_CHANNEL)));
        raffRegToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RAFF_REGRESSION)));
        stdDevToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_DEV_CHANNEL)));
        equDistToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL)));

        stdErrToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_ERROR_CHANNEL)));
        raffRegToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RAFF_REGRESSION)));
        stdDevToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_DEV_CHANNEL)));
        equDistToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL)));


        mainPanel.add(stdErrToggle);
        mainPanel.add(raffRegToggle);
        mainPanel.add(stdDevToggle);
        mainPanel.add(equDistToggle);

        return mainPanel;
    }

    /**
     * Template copies are JButtons, so each click applies the template once; actionPerformed maps
     * them to templates 0, 1 and 2.
     */
    private JPanel createTemplatePanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(200, 30));
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        shortTermButton2 = new JButton();
        midTermButton2 = new JButton();
        longTermButton2 = new JButton();

        shortTermButton2.addActionListener(this);
        midTermButton2.addActionListener(this);
        longTermButton2.addActionListener(this);

        shortTermButton2.addMouseListener(this);
        midTermButton2.addMouseListener(this);
        longTermButton2.addMouseListener(this);


        shortTermButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        midTermButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        longTermButton2.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        //Removing the Borders
        shortTermButton2.setBorder(BorderFactory.createEmptyBorder());
        longTermButton2.setBorder(BorderFactory.createEmptyBorder());
        midTermButton2.setBorder(BorderFactory.createEmptyBorder());


        //Showing ToolTips
        shortTermButton2.setToolTipText(Language.getString("TEMPLATE_SHORT_TERM"));
        midTermButton2.setToolTipText(Language.getString("TEMPLATE_MID_TERM"));
        longTermButton2.setToolTipText(Language.getString("TEMPLATE_LONG_TERM"));


        //Adding Images To UI
        shortTermButton2.setIcon(Theme.getImageIcon("prochart/graph_Template1.png"));
        midTermButton2.setIcon(Theme.getImageIcon("prochart/graph_Template2.png"));
        longTermButton2.setIcon(Theme.getImageIcon("prochart/graph_Template3.png"));


        mainPanel.add(shortTermButton2);
        mainPanel.add(midTermButton2);
        mainPanel.add(longTermButton2);

        return mainPanel;
    }

    /**
     * Builds fresh Gann toggle copies each call, with hover borders and identity matching as for
     * the other groups.
     */
    private JPanel createGannToolsPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        gannLineToggle = new JToggleButton();
        gannFanToggle = new JToggleButton();
        gannGridToggle = new JToggleButton();

        gannLineToggle.addActionListener(this);
        gannFanToggle.addActionListener(this);
        gannGridToggle.addActionListener(this);

        gannLineToggle.addMouseListener(this);
        gannFanToggle.addMouseListener(this);
        gannGridToggle.addMouseListener(this);

        gannLineToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        gannFanToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        gannGridToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        //Removing the Borders
        gannLineToggle.setBorder(BorderFactory.createEmptyBorder());
        gannFanToggle.setBorder(BorderFactory.createEmptyBorder());
        gannGridToggle.setBorder(BorderFactory.createEmptyBorder());

        //Showing ToolTips
        gannLineToggle.setToolTipText(Language.getString("OBJECT_GAN_LINE"));
        gannFanToggle.setToolTipText(Language.getString("OBJECT_GANN_FAN"));
        gannGridToggle.setToolTipText(Language.getString("OBJECT_GANN_GRID"));

        //Adding Images To UI
        gannLineToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_LINE)));
        gannFanToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_FAN)));
        gannGridToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_GRID)));

        gannLineToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_LINE)));
        gannFanToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_FAN)));
        gannGridToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_GRID)));


        mainPanel.add(gannLineToggle);
        mainPanel.add(gannFanToggle);
        mainPanel.add(gannGridToggle);

        return mainPanel;
    }

    /**
     * Builds the first drawing row. The nine toggles added at the end fill the 200-pixel width
     * exactly: 9 × 20 pixels of buttons plus 10 × 2 pixels of FlowLayout gaps, counting both
     * edges.
     */
    private JPanel createTrendToolsPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(200, 30));
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        arrowLineSlopeToggle = new JToggleButton();
        lineSlopeToggle = new JToggleButton();
        arrowHeadToggle = new JToggleButton();
        horizLineToggle = new JToggleButton();
        vertLineToggle = new JToggleButton();
        rectToggle = new JToggleButton();
        ellipseToggle = new JToggleButton();
        textToggle = new JToggleButton();
        regressionToggle = new JToggleButton();
        zigZagToggle = new JToggleButton();

        arrowLineSlopeToggle.addActionListener(this);
        lineSlopeToggle.addActionListener(this);
        arrowHeadToggle.addActionListener(this);
        horizLineToggle.addActionListener(this);
        vertLineToggle.addActionListener(this);
        rectToggle.addActionListener(this);
        ellipseToggle.addActionListener(this);
        textToggle.addActionListener(this);
        regressionToggle.addActionListener(this);
        zigZagToggle.addActionListener(this);

        arrowLineSlopeToggle.addMouseListener(this);
        lineSlopeToggle.addMouseListener(this);
        arrowHeadToggle.addMouseListener(this);
        horizLineToggle.addMouseListener(this);
        vertLineToggle.addMouseListener(this);
        rectToggle.addMouseListener(this);
        ellipseToggle.addMouseListener(this);
        textToggle.addMouseListener(this);
        regressionToggle.addMouseListener(this);
        zigZagToggle.addMouseListener(this);


        arrowLineSlopeToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        lineSlopeToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        arrowHeadToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        horizLineToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        vertLineToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        rectToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        ellipseToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        textToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        regressionToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        zigZagToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        //Removing the Borders
        arrowLineSlopeToggle.setBorder(BorderFactory.createEmptyBorder());
        lineSlopeToggle.setBorder(BorderFactory.createEmptyBorder());
        arrowHeadToggle.setBorder(BorderFactory.createEmptyBorder());
        zigZagToggle.setBorder(BorderFactory.createEmptyBorder());
        horizLineToggle.setBorder(BorderFactory.createEmptyBorder());
        vertLineToggle.setBorder(BorderFactory.createEmptyBorder());
        rectToggle.setBorder(BorderFactory.createEmptyBorder());
        ellipseToggle.setBorder(BorderFactory.createEmptyBorder());
        textToggle.setBorder(BorderFactory.createEmptyBorder());
        regressionToggle.setBorder(BorderFactory.createEmptyBorder());


        // Tooltip texts follow the main buttons; arrowHeadToggle carries the arrow trend line
        // text, matching the tool it arms.
        arrowLineSlopeToggle.setToolTipText(Language.getString("SPECIAL_NOTE"));
        lineSlopeToggle.setToolTipText(Language.getString("TRND_LINE"));
        arrowHeadToggle.setToolTipText(Language.getString("ARROW_HEAD_TRND_LINE"));
        horizLineToggle.setToolTipText(Language.getString("HIRIZONTAL_LINE"));
        vertLineToggle.setToolTipText(Language.getString("VERTICAL_LINE"));
        rectToggle.setToolTipText(Language.getString("RECTANGLE"));
        ellipseToggle.setToolTipText(Language.getString("ELLIPSE"));
        textToggle.setToolTipText(Language.getString("TEXT"));
        regressionToggle.setToolTipText(Language.getString("REGRESSION_LINE"));
        zigZagToggle.setToolTipText(Language.getString("GRAPH_OBJ_ZIG_ZAG"));


        arrowLineSlopeToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)));
        lineSlopeToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_SLOPE)));
        arrowHeadToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)));
        horizLineToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_HORIZ)));
        vertLineToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_VERTI)));
        rectToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RECT)));
        ellipseToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ELLIPSE)));
        textToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.TEXT)));
        regressionToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.REGRESSION)));
        zigZagToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ZIG_ZAG)));

        arrowLineSlopeToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)));
        lineSlopeToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_SLOPE)));
        arrowHeadToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)));
        horizLineToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_HORIZ)));
        vertLineToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_VERTI)));
        rectToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RECT)));
        ellipseToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ELLIPSE)));
        textToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.TEXT)));
        regressionToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.REGRESSION)));
        zigZagToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ZIG_ZAG)));


        mainPanel.add(lineSlopeToggle);
        mainPanel.add(arrowHeadToggle);
        mainPanel.add(horizLineToggle);
        mainPanel.add(vertLineToggle);
        mainPanel.add(rectToggle);
        mainPanel.add(ellipseToggle);
        mainPanel.add(textToggle);
        mainPanel.add(regressionToggle);
        mainPanel.add(zigZagToggle);
        return mainPanel;
    }

    /**
     * Builds the second drawing row with the arc, pitchfork and cycle line toggles.
     */
    private JPanel createCycleToolsPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(200, 30));
        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        arcToggle = new JToggleButton();
        pitchforkToggle = new JToggleButton();
        cycleLinesToggle = new JToggleButton();

        arcToggle.addActionListener(this);
        cycleLinesToggle.addActionListener(this);
        pitchforkToggle.addActionListener(this);

        arcToggle.addMouseListener(this);
        cycleLinesToggle.addMouseListener(this);
        pitchforkToggle.addMouseListener(this);

        arcToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        pitchforkToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
        cycleLinesToggle.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));

        // Borders
        arcToggle.setBorder(BorderFactory.createEmptyBorder());
        pitchforkToggle.setBorder(BorderFactory.createEmptyBorder());
        cycleLinesToggle.setBorder(BorderFactory.createEmptyBorder());

        //ToolTips
        arcToggle.setToolTipText(Language.getString("GRAPH_OBJ_ARC"));
        pitchforkToggle.setToolTipText(Language.getString("GRAPH_OBJ_PITCHFORK"));
        cycleLinesToggle.setToolTipText(Language.getString("GRAPH_OBJ_CYCLE_LINE"));

        arcToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARC)));
        pitchforkToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ANDREWS_PITCHFORK)));
        cycleLinesToggle.setIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.CYCLE_LINES)));

        arcToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARC)));
        pitchforkToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ANDREWS_PITCHFORK)));
        cycleLinesToggle.setSelectedIcon(Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.CYCLE_LINES)));

        mainPanel.add(arcToggle);
        mainPanel.add(pitchforkToggle);
        mainPanel.add(cycleLinesToggle);
        return mainPanel;
    }

    /**
     * Makes every popup copy paint only its icon. It depends on all create methods having run,
     * which only showAllToolsMenu guarantees.
     */
    private void setAllContentAreaFilled(boolean fill) {
        setDrawContentAreaFilled(fill);
        setFibContentAreaFilled(fill);
        setChannelContentAreaFilled(fill);
        setGannContentAreaFilled(fill);
        setZoomContentAreaFilled(fill);

        shortTermButton2.setContentAreaFilled(fill);
        midTermButton2.setContentAreaFilled(fill);
        longTermButton2.setContentAreaFilled(fill);
    }

    /**
     * Covers both drawing rows, so it must follow both createTrendToolsPanel and
     * createCycleToolsPanel.
     */
    private void setDrawContentAreaFilled(boolean fill) {
        arrowLineSlopeToggle.setContentAreaFilled(fill);
        lineSlopeToggle.setContentAreaFilled(fill);
        arrowHeadToggle.setContentAreaFilled(fill);
        horizLineToggle.setContentAreaFilled(fill);
        vertLineToggle.setContentAreaFilled(fill);
        rectToggle.setContentAreaFilled(fill);
        ellipseToggle.setContentAreaFilled(fill);
        textToggle.setContentAreaFilled(fill);
        regressionToggle.setContentAreaFilled(fill);
        zigZagToggle.setContentAreaFilled(fill);
        cycleLinesToggle.setContentAreaFilled(fill);
        pitchforkToggle.setContentAreaFilled(fill);
        arcToggle.setContentAreaFilled(fill);
    }

    private void setFibContentAreaFilled(boolean fill) {
        fibArcsToggle.setContentAreaFilled(fill);
        fibFansToggle.setContentAreaFilled(fill);
        fibRetrToggle.setContentAreaFilled(fill);
        fibExtToggle.setContentAreaFilled(fill);
        fibZonesToggle.setContentAreaFilled(fill);
    }

    private void setChannelContentAreaFilled(boolean fill) {
        stdErrToggle.setContentAreaFilled(fill);
        raffRegToggle.setContentAreaFilled(fill);
        stdDevToggle.setContentAreaFilled(fill);
        equDistToggle.setContentAreaFilled(fill);
    }

    private void setGannContentAreaFilled(boolean fill) {
        gannLineToggle.setContentAreaFilled(fill);
        gannFanToggle.setContentAreaFilled(fill);
        gannGridToggle.setContentAreaFilled(fill);
    }

    private void setZoomContentAreaFilled(boolean fill) {
        zoomInButton2.setContentAreaFilled(fill);
        yAxisResetButton2.setContentAreaFilled(fill);
        xAxisResetButton2.setContentAreaFilled(fill);
        smartZoomButton2.setContentAreaFilled(fill);
        zoomOutButton2.setContentAreaFilled(fill);
        boxZoomButton2.setContentAreaFilled(fill);
        dragZoomButton2.setContentAreaFilled(fill);
        zoomResetButton2.setContentAreaFilled(fill);
        handDragButton2.setContentAreaFilled(fill);
    }

    /**
     * Popup menu events need no action; the interface is implemented with empty methods.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    /**
     * Rebuilds the drawing group from hashDrawing. Shown buttons take allToolsButton's background.
     * A single try wraps all lookups, so a missing key throws on booleanValue, is logged, and
     * skips the remaining tools while the layout calls below still run.
     */
    public void dolayoutDrawingtools() {
        drawingToolsPanel.removeAll();
        this.drawingToolsPanel.setOpaque(true);
        this.drawingToolsPanel.setLayout(leftFlowLayout);
        try {
            if (this.hashDrawing.get(ChartConstants.LineStudyID.LINE_SLOPE.Value()).booleanValue()) {
                lineSlopeButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.lineSlopeButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.ARROW_LINE_SLOPE.Value()).booleanValue()) {
                arrowLineSlopeButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.arrowLineSlopeButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.LINE_HORIZ.Value()).booleanValue()) {
                horizLineButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.horizLineButton);
            }

            if (this.hashDrawing.get(ChartConstants.LineStudyID.LINE_VERTI.Value()).booleanValue()) {
                vertLineButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.vertLineButton);
            }

            if (this.hashDrawing.get(ChartConstants.LineStudyID.RECT.Value()).booleanValue()) {
                rectButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.rectButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.ELLIPSE.Value()).booleanValue()) {
                ellipseButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.ellipseButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.TEXT.Value()).booleanValue()) {
                textButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.textButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.REGRESSION.Value()).booleanValue()) {
                regressionButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.regressionButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.ZIG_ZAG.Value()).booleanValue()) {
                zigZagButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.zigZagButton);
            }

            if (this.hashDrawing.get(ChartConstants.LineStudyID.ARC.Value()).booleanValue()) {
                arcButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.arcButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.CYCLE_LINES.Value()).booleanValue()) {
                cycleLinesButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.cycleLinesButton);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.ANDREWS_PITCHFORK.Value()).booleanValue()) {
                pitchforkButton.setBackground(allToolsButton.getBackground());
                this.drawingToolsPanel.add(this.pitchforkButton);
            }
            // The sign and Elliot sign entries add their whole panel, so the palette arrow appears
            // or disappears along with the sign button.
            if (this.hashDrawing.get(ChartConstants.LineStudyID.SYMBOL.Value()).booleanValue()) {
                this.drawingToolsPanel.add(symbolPanel);
            }
            if (this.hashDrawing.get(ChartConstants.LineStudyID.ELLIOT_SYMBOL.Value()).booleanValue()) {
                this.drawingToolsPanel.add(elliotSymbolPanel);
            }
        } catch (Exception ex) {
            DFNLogger.error(BottomToolBar.class, "", ex);
        }

        // Lays out the panel and then card 2, the card that holds it.
        this.drawingToolsPanel.doLayout();
        this.cardPanels[2].doLayout();
    }

    /**
     * Rebuilds the Fibonacci group from hashFibonaci, using the same copy-background-and-add
     * pattern and the same single try as the drawing group, then lays out card 3.
     */
    public void dolayoutFibtools() {
        fibToolsPanel.removeAll();
        this.fibToolsPanel.setLayout(this.leftFlowLayout);
        try {
            if (this.hashFibonaci.get(ChartConstants.LineStudyID.FIBONACCI_ARCS.Value()).booleanValue()) {
                fibArcsButton.setBackground(allToolsButton.getBackground());
                this.fibToolsPanel.add(fibArcsButton);
            }
            if (this.hashFibonaci.get(ChartConstants.LineStudyID.FIBONACCI_FANS.Value()).booleanValue()) {
                fibFansButton.setBackground(allToolsButton.getBackground());
                this.fibToolsPanel.add(this.fibFansButton);
            }
            if (this.hashFibonaci.get(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS.Value()).booleanValue()) {
                fibRetrButton.setBackground(allToolsButton.getBackground());
                this.fibToolsPanel.add(this.fibRetrButton);
            }
            if (this.hashFibonaci.get(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS.Value()).booleanValue()) {
                fibExtButton.setBackground(allToolsButton.getBackground());
                this.fibToolsPanel.add(this.fibExtButton);
            }
            if (this.hashFibonaci.get(ChartConstants.LineStudyID.FIBONACCI_ZONES.Value()).booleanValue()) {
                fibZonesButton.setBackground(allToolsButton.getBackground());
                this.fibToolsPanel.add(this.fibZonesButton);
            }
        } catch (Exception ex) {
            DFNLogger.error(BottomToolBar.class, "", ex);
        }
        this.fibToolsPanel.doLayout();
        this.cardPanels[3].doLayout();
    }

    /**
     * Rebuilds the channel group from hashChanel and then lays out card 4.
     */
    public void dolayoutChanceltools() {
        channelToolsPanel.removeAll();
        channelToolsPanel.setLayout(this.leftFlowLayout);
        try {
            if (this.hashChanel.get(ChartConstants.LineStudyID.STD_ERROR_CHANNEL.Value()).booleanValue()) {
                stdErrButton.setBackground(allToolsButton.getBackground());
                this.channelToolsPanel.add(stdErrButton);
            }
            if (this.hashChanel.get(ChartConstants.LineStudyID.RAFF_REGRESSION.Value()).booleanValue()) {
                raffRegButton.setBackground(allToolsButton.getBackground());
                this.channelToolsPanel.add(raffRegButton);
            }
            if (this.hashChanel.get(ChartConstants.LineStudyID.STD_DEV_CHANNEL.Value()).booleanValue()) {
                stdDevButton.setBackground(allToolsButton.getBackground());
                this.channelToolsPanel.add(stdDevButton);
            }
            if (this.hashChanel.get(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL.Value()).booleanValue()) {
                equDistButton.setBackground(allToolsButton.getBackground());
                this.channelToolsPanel.add(equDistButton);
            }
        } catch (Exception ex) {
            DFNLogger.error(BottomToolBar.class, "", ex);
        }

        this.channelToolsPanel.doLayout();
        this.cardPanels[4].doLayout();
    }

    /**
     * Rebuilds the Gann group from hashGann and then lays out card 6.
     */
    public void dolayoutGanntools() {
        gannToolsPanel.removeAll();
        this.gannToolsPanel.setLayout(this.leftFlowLayout);
        try {
            if (this.hashGann.get(ChartConstants.LineStudyID.GANN_LINE.Value()).booleanValue()) {
                gannLineButton.setBackground(allToolsButton.getBackground());
                this.gannToolsPanel.add(gannLineButton);
            }
            if (this.hashGann.get(ChartConstants.LineStudyID.GANN_FAN.Value()).booleanValue()) {
                gannFanButton.setBackground(allToolsButton.getBackground());
                this.gannToolsPanel.add(gannFanButton);
            }
            if (this.hashGann.get(ChartConstants.LineStudyID.GANN_GRID.Value()).booleanValue()) {
                gannGridButton.setBackground(allToolsButton.getBackground());
                this.gannToolsPanel.add(gannGridButton);
            }
        } catch (Exception ex) {
            DFNLogger.error(BottomToolBar.class, "", ex);
        }
        this.gannToolsPanel.doLayout();
        this.cardPanels[6].doLayout();
    }

    /**
     * Toggles the shared smart zoom window. It opens only when the window is hidden, the chart
     * frame has an active graph and that graph's store is not empty; in every other case it is
     * hidden. Any exception, such as the button not being on screen, is logged.
     */
    private void showSmartZoomWindow() {
        smartZoomWindow = SmartZoomWindow.getSharedInstance();
        try {
            if (!smartZoomWindow.isSmartZoomWindowVisible() && parent.getActiveGraph() != null && parent.getActiveGraph().getGraph().getGDManager().getGraphStore().size() > 0) {
                GraphFrame graph = parent.getActiveGraph().getGraphFrame();
                smartZoomWindow.setParameters(graph, parent);
                smartZoomWindow.getDragChartPanel().setGraph(graph, parent);

                // Collects the period, its start time, base series, interval and slider position
                // so the window's drag chart can show the same range as the main graph.
                ChartConstants.Period period = graph.graph.getPeriod();
                long startMillisec = graph.graph.getPeriodBeginMillisec(period);
                StockGraph stockGraph = graph.graph;
                ChartSeries cs = graph.graph.GDMgr.getBaseCP();
                long interval = graph.graph.getInterval();
                double beginPos = graph.getzSlider().getBeginPos();
                double zoom = graph.getzSlider().getZoom();

                smartZoomWindow.getDragChartPanel().setDataArray(stockGraph, cs, period.Value(), interval, beginPos, zoom, startMillisec);
                smartZoomWindow.initButons(graph.graph.isCurrentMode());
                int x = 0;
                int y = 0;
                // The window opens directly above the button: for left-to-right its right edge
                // meets the button's left edge, and otherwise its left edge lines up with the
                // button. Example: a button at (800, 700) and a 300 by 200 window give (500, 500)
                // for left-to-right.
                if (Language.isLTR()) {
                    x = (int) (btnSmartZoom.getLocationOnScreen().getX() - smartZoomWindow.getWidth());
                    y = (int) (btnSmartZoom.getLocationOnScreen().getY() - smartZoomWindow.getHeight());
                } else {
                    x = (int) (btnSmartZoom.getLocationOnScreen().getX());
                    y = (int) (btnSmartZoom.getLocationOnScreen().getY() - smartZoomWindow.getHeight());
                }
                smartZoomWindow.setLocation(x, y);
                smartZoomWindow.setVisible(true);
                smartZoomWindow.setAWTListenerEffected(true);
                smartZoomWindow.setSmartZoomWindowVisible(true);
                smartZoomState = STATUS_SMART_ZOOM;
            } else {
                smartZoomWindow.setVisible(false);
                smartZoomWindow.setAWTListenerEffected(false);
                smartZoomWindow.setSmartZoomWindowVisible(false);
                smartZoomState = STATUS_NONE;
            }
            // Whenever this toolbar has an active graph, this block turns off every zoom mode and
            // hand dragging, resets the cursor, and sets smartZoomState back to STATUS_NONE. After
            // this method, STATUS_SMART_ZOOM therefore remains only when activeGraph is null.
            if (activeGraph != null) {
                activeGraph.getGraph().setBoxZoomEnabled(false);
                activeGraph.getGraph().setDragZoomEnabled(false);
                activeGraph.getGraph().setZoomInEnabled(false);
                activeGraph.getGraph().setZoomOutEnabled(false);
                activeGraph.getGraph().setHandDragging(false);
                activeGraph.getGraph().setCursor(Cursor.getDefaultCursor());
                smartZoomState = STATUS_NONE;
            }
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * Flips hand dragging on the active graph and swaps the cursor to match. When the graph
     * reports a zoom of 100 it shows a warning and changes nothing. Any change also turns off the
     * four zoom modes.
     */
    private void toggleHandDrag() {
        try {
            if (activeGraph != null) {
                if (activeGraph.getGraph().getZoom() == 100) {
                    JOptionPane.showMessageDialog(activeGraph, Language.getString("HAND_DRAG_WARNING"));
                } else {
                    activeGraph.getGraph().setHandDragging(!activeGraph.getGraph().isHandDragging());
                    if (activeGraph.getGraph().isHandDragging()) {
                        activeGraph.getGraph().setCursor(handDragCursor);
                    } else {
                        activeGraph.getGraph().setCursor(Cursor.getDefaultCursor());
                    }
                    activeGraph.getGraph().setDragZoomEnabled(false);
                    activeGraph.getGraph().setBoxZoomEnabled(false);
                    activeGraph.getGraph().setZoomOutEnabled(false);
                    activeGraph.getGraph().setZoomInEnabled(false);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * Rebuilds the zoom group from hashZoom. There is no try block, so every ZOOM_ key must be
     * present. The all-tools button is always appended last whatever the table says, and eastPanel
     * is laid out because it holds this panel.
     */
    public void dolayoutZoomtools() {
        zoomToolsPanel.removeAll();
        if (Language.isLTR()) {
            zoomToolsPanel.setLayout(this.rightFlowLayout);
        } else {
            zoomToolsPanel.setLayout(this.leftFlowLayout);
        }
        if (hashZoom.get(ZOOM_HAND_DRAG_ID).booleanValue()) {
            handDragButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.handDragButton);
        }
        if (hashZoom.get(ZOOM_SMART_ID).booleanValue()) {
            btnSmartZoom.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(btnSmartZoom);
        }
        if (hashZoom.get(ZOOM_IN_ID).booleanValue()) {
            zoomInButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.zoomInButton);
        }
        if (hashZoom.get(ZOOM_OUT_ID).booleanValue()) {
            zoomOutButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.zoomOutButton);
        }
        if (hashZoom.get(ZOOM_BOX_ID).booleanValue()) {
            boxZoomButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.boxZoomButton);
        }
        if (hashZoom.get(ZOOM_DRAG_ID).booleanValue()) {
            dragZoomButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.dragZoomButton);
        }
        if (hashZoom.get(ZOOM_Y_RESET_ID).booleanValue()) {
            yAxisResetButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.yAxisResetButton);
        }
        if (hashZoom.get(ZOOM_X_RESET_ID).booleanValue()) {
            xAxisResetButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.xAxisResetButton);
        }
        if (hashZoom.get(ZOOM_RESET_ID).booleanValue()) {
            zoomResetButton.setBackground(allToolsButton.getBackground());
            this.zoomToolsPanel.add(this.zoomResetButton);
        }
        this.zoomToolsPanel.add(allToolsButton);
        this.zoomToolsPanel.doLayout();
        this.eastPanel.doLayout();
    }

    /**
     * Rebuilds the template group from hashTerm using the TERM_ ids and then lays out card 5.
     */
    public void dolayoutTermtools() {
        termToolsPanel.removeAll();
        this.termToolsPanel.setLayout(this.leftFlowLayout);
        try {
            if (this.hashTerm.get(TERM_SHORT_ID).booleanValue()) {
                shortTermButton.setBackground(allToolsButton.getBackground());
                this.termToolsPanel.add(shortTermButton);
            }
            if (this.hashTerm.get(TERM_MID_ID).booleanValue()) {
                midTermButton.setBackground(allToolsButton.getBackground());
                this.termToolsPanel.add(midTermButton);
            }
            if (this.hashTerm.get(TERM_LONG_ID).booleanValue()) {
                longTermButton.setBackground(allToolsButton.getBackground());
                this.termToolsPanel.add(longTermButton);
            }
        } catch (Exception ex) {
            DFNLogger.error(BottomToolBar.class, "", ex);
        }
        this.termToolsPanel.doLayout();
        this.cardPanels[5].doLayout();
    }

    /**
     * Lays out every tool group (ids 0 to 5) from its saved visibility table; run when the chart
     * window is shown.
     */
    public void prepareToolBar() {
        // The loop passes a null table, which is fine because dolayoutChartObjects ignores that
        // argument.
        for (int id = 0; id <= 5; id++) {
            dolayoutChartObjects(id, null);
        }
        reDolayoutToolBar();
    }

    /**
     * Repaints and then reinstalls this panel's look-and-feel delegate so the rebuilt groups are
     * measured and drawn again.
     */
    public void reDolayoutToolBar() {
        repaint();
        this.updateUI();
    }

    /**
     * Runs the dolayout method for group ids 0 to 5, matching the keys of hashtoolsets. The table
     * argument plays no part, since each method reads its own field, and any other id does
     * nothing.
     */
    public void dolayoutChartObjects(Integer id, Hashtable ht) {
        switch (id) {
            case 0:
                dolayoutZoomtools();
                break;
            case 1:
                dolayoutGanntools();
                break;
            case 2:
                dolayoutTermtools();
                break;
            case 3:
                dolayoutChanceltools();
                break;
            case 4:
                dolayoutFibtools();
                break;
            case 5:
                dolayoutDrawingtools();
                break;
            default:
                break;
        }
    }

    /**
     * Applies a pick from the sign palette. It redraws the button icon, stores and spreads the
     * index, then clicks symbolButton to arm SYMBOL. showSymbolPalette has already clicked the
     * hidden button, so the armed tool is NONE at this point and the click arms the tool rather
     * than disarming it.
     */
    private void applySymbol(int symbol) {
        symbolButton.setIcon(new ImageIcon(getSymbolImage(symbol, false)));
        symbolTobeDrawn = symbol;
        setSymbolForAllGraphs(symbol);
        symbolButton.doClick();
    }

    /**
     * Elliot version of applySymbol. The index is stored in elliotSymbolTobeDrawn but goes into
     * the same per-graph field as plain signs.
     */
    private void applyElliotSymbol(int symbol) {
        elliotSymbolButton.setIcon(new ImageIcon((createElliotSymbolImage(symbol))));
        elliotSymbolTobeDrawn = symbol;
        setSymbolForAllGraphs(symbol);
        elliotSymbolButton.doClick();
    }

    /**
     * Gives every open graph frame the same sign index. The unchecked cast assumes the frame list
     * holds only GraphInternalFrame objects; a null list is skipped.
     */
    private void setSymbolForAllGraphs(int symbol) {
        Vector wndList = parent.getAllGraphFrames();
        if (wndList != null) {
            for (GraphInternalFrame ifrm : (Vector<GraphInternalFrame>) wndList) {
                ifrm.getGraph().setSymbolTobeDrawn(symbol);
            }
        }
    }

    /**
     * Redraws the sign button from the current index, for example after a theme change; any
     * failure is logged.
     */
    public void setTextSymbolIcons() {
        try {
            symbolButton.setIcon(new ImageIcon(getSymbolImage(symbolTobeDrawn, false)));
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "", e);
        }
    }

    /**
     * Redraws the Elliot button from elliotSymbolTobeDrawn; failures are logged and the old icon
     * stays.
     */
    final void updateElliotSymbolIcon() {
        try {
            elliotSymbolButton.setIcon(new ImageIcon(createElliotSymbolImage(elliotSymbolTobeDrawn)));
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "BottomToolBar| setElliotSymbolIcons| ", e);
        }
    }

    /**
     * Draws the sign glyph on a 20 by 20 image filled with the theme background. It falls back to
     * a file image while there is no parent. createImage returns null while the button is not
     * displayable, and the getGraphics call then throws, which only the icon-refresh callers
     * catch.
     */
    public Image getSymbolImage(int symbol, boolean allowCondition) {
        if (parent == null) {
            return Toolkit.getDefaultToolkit().getImage("images/Theme" + Theme.getID() + "/charts/graph_obj_ellipse.png");
        }
        Image symbolImage = symbolButton.createImage(BUTTON_SIZE, BUTTON_HEIGHT);
        Graphics2D graph = (Graphics2D) symbolImage.getGraphics();

        graph.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graph.setColor(Theme.getColor("backgroundColor"));
        graph.fillRect(0, 0, BUTTON_SIZE, BUTTON_HEIGHT);

        graph.setColor(Theme.getColor("CHART_SYMBO_FONT_COLOR"));
        graph.setFont(ChartConstants.getSignSymbolFontForSize(SYMBOL_FONT_SIZE));
        FontMetrics fm = graph.getFontMetrics();
        // Takes a single character from the sign array at the given index; an index outside the
        // array throws.
        String stSymbol = new String(ChartConstants.signTextSymbols, symbol, 1);
        Point sPos = LineStudy.getAlignedPosition(5, BUTTON_SIZE, BUTTON_HEIGHT, fm.stringWidth(stSymbol), fm.getHeight(), fm.getAscent());
        graph.drawString(stSymbol, sPos.x, sPos.y);

        return symbolImage;
    }

    /**
     * Same drawing steps as getSymbolImage but using the Elliot sign array and the Elliot button
     * as the image source.
     */
    private Image createElliotSymbolImage(int symbol) {
        if (parent == null) {
            return Toolkit.getDefaultToolkit().getImage("images/Theme" + Theme.getID() + "/charts/graph_obj_ellipse.png");
        }
        Image symbolImage = elliotSymbolButton.createImage(BUTTON_SIZE, BUTTON_HEIGHT);
        Graphics2D graph = (Graphics2D) symbolImage.getGraphics();

        graph.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graph.setColor(Theme.getColor("backgroundColor"));
        graph.fillRect(0, 0, BUTTON_SIZE, BUTTON_HEIGHT);

        graph.setColor(Theme.getColor("CHART_SYMBO_FONT_COLOR"));
        graph.setFont(ChartConstants.getSignSymbolFontForSize(SYMBOL_FONT_SIZE));
        FontMetrics fm = graph.getFontMetrics();
        String stSymbol = new String(ChartConstants.signElliotSymbols, symbol, 1);
        Point sPos = LineStudy.getAlignedPosition(5, BUTTON_SIZE, BUTTON_HEIGHT, fm.stringWidth(stSymbol), fm.getHeight(), fm.getAscent());
        graph.drawString(stSymbol, sPos.x, sPos.y);

        return symbolImage;
    }

    public void requestFocusForSymbolSearch() {
        baseSymbolSearch.requestFocus();
    }

    public SymbolSearchUI getCmbSymbol() {
        return baseSymbolSearch;
    }

    public SymbolSearchUI getCmbCompare() {
        return compareSymbolSearch;
    }

    public CompactSymbolSearch getProChartSymbolSearch() {
        return proChartSymbolSearch;
    }

    /**
     * Handles picks from all three searches and requires a non-null activeGraph. A base pick
     * changes the symbol, moves it to the end of the history, and for the first symbol on an empty
     * graph loads default settings and the mode's default template. A compare pick is refused in
     * read-only workspaces.
     */
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        if (!symbolSearchObject.isChartCompareSymbol()) {
            // Read before baseSymbolChanged, which may set the base series, so that it still tells
            // whether the graph was empty.
            boolean isFirstDrawing = activeGraph.getGraph().getBaseCP() == null;
            activeGraph.getGraphFrame().baseSymbolChanged(symbolSearchObject);
            // Removing and then adding keeps one entry for this symbol at the end of the history;
            // remove(Object) drops the first equal entry.
            activeGraph.getBaseSymbolHistoryList().remove(symbolSearchObject);
            activeGraph.getBaseSymbolHistoryList().add(symbolSearchObject);
            try {
                if (isFirstDrawing) {
                    activeGraph.loadDefaultSettings(ChartSettings.getSettings());
                    ChartLayoutData layoutData = null;
                    String templateID = null;
                    Object tempObj[] = null;

                    OptionData pop = ProChartOptions.getCurrentOptions();
                    // The returned array holds the template id at index 0 and its layout at index
                    // 1. A null array or a null layout means no template is loaded.
                    tempObj = ChartTemplateStore.getDefaultTempltForMode(activeGraph.getGraph().getMode());

                    if (tempObj != null) {
                        layoutData = (ChartLayoutData) tempObj[1];
                        templateID = (String) tempObj[0];
                    }
                    if (layoutData != null) {
                        LayoutFactory.loadTemplate(activeGraph.getGraphFrame(), layoutData, templateID);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(BottomToolBar.class, "", ex);
            }
            setEnableCompareSS();
            // Records the exchange of the new base symbol, which getNextSymbol compares against
            // the exchange of the current key.
            lastExchange = symbolSearchObject.getExchange();

        } else if (symbolSearchObject.isChartCompareSymbol()) {
            if (SharedMethods.isReadOnlySharedWorkspace()) {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
            } else {
                activeGraph.getGraphFrame().compareSymbolChanged(symbolSearchObject);
                activeGraph.getCompareSymbolHistoryList().remove(symbolSearchObject);
                activeGraph.getCompareSymbolHistoryList().add(symbolSearchObject);
            }
        }
        parent.refreshToolBars();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Shows a dark blue line border on the button under the mouse. Each main button and popup copy
     * is matched by identity; the customize and arrow buttons use an explicit 1-pixel width.
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() == yAxisResetButton) {
            yAxisResetButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == xAxisResetButton) {
            xAxisResetButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == btnSmartZoom) {
            btnSmartZoom.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zoomInButton) {
            zoomInButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zoomOutButton) {
            zoomOutButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == dragZoomButton) {
            dragZoomButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == boxZoomButton) {
            boxZoomButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zoomResetButton) {
            zoomResetButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == handDragButton) {
            handDragButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == yAxisResetButton2) {
            yAxisResetButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == xAxisResetButton2) {
            xAxisResetButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == smartZoomButton2) {
            smartZoomButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zoomInButton2) {
            zoomInButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zoomOutButton2) {
            zoomOutButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == dragZoomButton2) {
            dragZoomButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == boxZoomButton2) {
            boxZoomButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zoomResetButton2) {
            zoomResetButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == handDragButton2) {
            handDragButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));


        } else if (e.getSource() == gannLineButton) {
            gannLineButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == gannFanButton) {
            gannFanButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == gannGridButton) {
            gannGridButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == gannGridToggle) {
            gannGridToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == gannFanToggle) {
            gannFanToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == gannLineToggle) {
            gannLineToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == shortTermButton) {
            shortTermButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == midTermButton) {
            midTermButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == longTermButton) {
            longTermButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == shortTermButton2) {
            shortTermButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == midTermButton2) {
            midTermButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == longTermButton2) {
            longTermButton2.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == stdErrButton) {
            stdErrButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == raffRegButton) {
            raffRegButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == stdDevButton) {
            stdDevButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == equDistButton) {
            equDistButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == stdErrToggle) {
            stdErrToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == raffRegToggle) {
            raffRegToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == stdDevToggle) {
            stdDevToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == equDistToggle) {
            equDistToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibArcsButton) {
            fibArcsButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibFansButton) {
            fibFansButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibRetrButton) {
            fibRetrButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibExtButton) {
            fibExtButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibZonesButton) {
            fibZonesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibArcsToggle) {
            fibArcsToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibFansToggle) {
            fibFansToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibRetrToggle) {
            fibRetrToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibExtToggle) {
            fibExtToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == fibZonesToggle) {
            fibZonesToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == arrowLineSlopeButton) {
            arrowLineSlopeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == lineSlopeButton) {
            lineSlopeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == horizLineButton) {
            horizLineButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == vertLineButton) {
            vertLineButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == rectButton) {
            rectButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == ellipseButton) {
            ellipseButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == textButton) {
            textButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == regressionButton) {
            regressionButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zigZagButton) {
            zigZagButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == arcButton) {
            arcButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == cycleLinesButton) {
            cycleLinesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == pitchforkButton) {
            pitchforkButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == lineSlopeToggle) {
            lineSlopeToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == horizLineToggle) {
            horizLineToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == vertLineToggle) {
            vertLineToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == rectToggle) {
            rectToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == ellipseToggle) {
            ellipseToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == textToggle) {
            textToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == regressionToggle) {
            regressionToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == zigZagToggle) {
            zigZagToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == arrowHeadToggle) {
            arrowHeadToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == arcToggle) {
            arcToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == pitchforkToggle) {
            pitchforkToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == cycleLinesToggle) {
            cycleLinesToggle.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == allToolsButton) {
            allToolsButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue")));
        } else if (e.getSource() == customizeButton) {
            customizeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == symbolPaletteButton) {
            symbolPaletteButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == elliotPaletteButton) {
            elliotPaletteButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == drawToolsPopupButton) {
            drawToolsPopupButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == fibToolsPopupButton) {
            fibToolsPopupButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == channelToolsPopupButton) {
            channelToolsPopupButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == gannToolsPopupButton) {
            gannToolsPopupButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        } else if (e.getSource() == zoomToolsPopupButton) {
            zoomToolsPopupButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBlue"), 1));
        }
    }

    /**
     * Removes the hover border by setting it to null, not back to the empty border set at build
     * time. The customize button gets a light gray line instead, so it keeps a visible outline.
     */
    public void mouseExited(MouseEvent e) {
        if (e.getSource() == yAxisResetButton) {
            yAxisResetButton.setBorder(null);
        } else if (e.getSource() == xAxisResetButton) {
            xAxisResetButton.setBorder(null);
        } else if (e.getSource() == btnSmartZoom) {
            btnSmartZoom.setBorder(null);
        } else if (e.getSource() == zoomInButton) {
            zoomInButton.setBorder(null);
        } else if (e.getSource() == zoomOutButton) {
            zoomOutButton.setBorder(null);
        } else if (e.getSource() == dragZoomButton) {
            dragZoomButton.setBorder(null);
        } else if (e.getSource() == boxZoomButton) {
            boxZoomButton.setBorder(null);
        } else if (e.getSource() == zoomResetButton) {
            zoomResetButton.setBorder(null);
        } else if (e.getSource() == handDragButton) {
            handDragButton.setBorder(null);
        } else if (e.getSource() == xAxisResetButton2) {
            xAxisResetButton2.setBorder(null);
        } else if (e.getSource() == yAxisResetButton2) {
            yAxisResetButton2.setBorder(null);
        } else if (e.getSource() == smartZoomButton2) {
            smartZoomButton2.setBorder(null);
        } else if (e.getSource() == zoomInButton2) {
            zoomInButton2.setBorder(null);
        } else if (e.getSource() == zoomOutButton2) {
            zoomOutButton2.setBorder(null);
        } else if (e.getSource() == dragZoomButton2) {
            dragZoomButton2.setBorder(null);
        } else if (e.getSource() == boxZoomButton2) {
            boxZoomButton2.setBorder(null);
        } else if (e.getSource() == zoomResetButton2) {
            zoomResetButton2.setBorder(null);
        } else if (e.getSource() == handDragButton2) {
            handDragButton2.setBorder(null);


        } else if (e.getSource() == gannLineButton) {
            gannLineButton.setBorder(null);
        } else if (e.getSource() == gannFanButton) {
            gannFanButton.setBorder(null);
        } else if (e.getSource() == gannGridButton) {
            gannGridButton.setBorder(null);
        } else if (e.getSource() == gannGridToggle) {
            gannGridToggle.setBorder(null);
        } else if (e.getSource() == gannFanToggle) {
            gannFanToggle.setBorder(null);
        } else if (e.getSource() == gannLineToggle) {
            gannLineToggle.setBorder(null);
        } else if (e.getSource() == shortTermButton) {
            shortTermButton.setBorder(null);
        } else if (e.getSource() == midTermButton) {
            midTermButton.setBorder(null);
        } else if (e.getSource() == longTermButton) {
            longTermButton.setBorder(null);
        } else if (e.getSource() == shortTermButton2) {
            shortTermButton2.setBorder(null);
        } else if (e.getSource() == midTermButton2) {
            midTermButton2.setBorder(null);
        } else if (e.getSource() == longTermButton2) {
            longTermButton2.setBorder(null);
        } else if (e.getSource() == stdErrButton) {
            stdErrButton.setBorder(null);
        } else if (e.getSource() == raffRegButton) {
            raffRegButton.setBorder(null);
        } else if (e.getSource() == stdDevButton) {
            stdDevButton.setBorder(null);
        } else if (e.getSource() == equDistButton) {
            equDistButton.setBorder(null);
        } else if (e.getSource() == stdErrToggle) {
            stdErrToggle.setBorder(null);
        } else if (e.getSource() == raffRegToggle) {
            raffRegToggle.setBorder(null);
        } else if (e.getSource() == stdDevToggle) {
            stdDevToggle.setBorder(null);
        } else if (e.getSource() == equDistToggle) {
            equDistToggle.setBorder(null);
        } else if (e.getSource() == fibArcsButton) {
            fibArcsButton.setBorder(null);
        } else if (e.getSource() == fibFansButton) {
            fibFansButton.setBorder(null);
        } else if (e.getSource() == fibRetrButton) {
            fibRetrButton.setBorder(null);
        } else if (e.getSource() == fibExtButton) {
            fibExtButton.setBorder(null);
        } else if (e.getSource() == fibZonesButton) {
            fibZonesButton.setBorder(null);
        } else if (e.getSource() == fibArcsToggle) {
            fibArcsToggle.setBorder(null);
        } else if (e.getSource() == fibFansToggle) {
            fibFansToggle.setBorder(null);
        } else if (e.getSource() == fibRetrToggle) {
            fibRetrToggle.setBorder(null);
        } else if (e.getSource() == fibExtToggle) {
            fibExtToggle.setBorder(null);
        } else if (e.getSource() == fibZonesToggle) {
            fibZonesToggle.setBorder(null);
        } else if (e.getSource() == arrowLineSlopeButton) {
            arrowLineSlopeButton.setBorder(null);
        } else if (e.getSource() == lineSlopeButton) {
            lineSlopeButton.setBorder(null);
        } else if (e.getSource() == horizLineButton) {
            horizLineButton.setBorder(null);
        } else if (e.getSource() == vertLineButton) {
            vertLineButton.setBorder(null);
        } else if (e.getSource() == rectButton) {
            rectButton.setBorder(null);
        } else if (e.getSource() == ellipseButton) {
            ellipseButton.setBorder(null);
        } else if (e.getSource() == textButton) {
            textButton.setBorder(null);
        } else if (e.getSource() == regressionButton) {
            regressionButton.setBorder(null);
        } else if (e.getSource() == zigZagButton) {
            zigZagButton.setBorder(null);
        } else if (e.getSource() == arcButton) {
            arcButton.setBorder(null);
        } else if (e.getSource() == cycleLinesButton) {
            cycleLinesButton.setBorder(null);
        } else if (e.getSource() == pitchforkButton) {
            pitchforkButton.setBorder(null);
        } else if (e.getSource() == lineSlopeToggle) {
            lineSlopeToggle.setBorder(null);
        } else if (e.getSource() == horizLineToggle) {
            horizLineToggle.setBorder(null);
        } else if (e.getSource() == vertLineToggle) {
            vertLineToggle.setBorder(null);
        } else if (e.getSource() == rectToggle) {
            rectToggle.setBorder(null);
        } else if (e.getSource() == ellipseToggle) {
            ellipseToggle.setBorder(null);
        } else if (e.getSource() == textToggle) {
            textToggle.setBorder(null);
        } else if (e.getSource() == regressionToggle) {
            regressionToggle.setBorder(null);
        } else if (e.getSource() == zigZagToggle) {
            zigZagToggle.setBorder(null);
        } else if (e.getSource() == arrowHeadToggle) {
            arrowHeadToggle.setBorder(null);
        } else if (e.getSource() == arcToggle) {
            arcToggle.setBorder(null);
        } else if (e.getSource() == pitchforkToggle) {
            pitchforkToggle.setBorder(null);
        } else if (e.getSource() == cycleLinesToggle) {
            cycleLinesToggle.setBorder(null);
        } else if (e.getSource() == allToolsButton) {
            allToolsButton.setBorder(null);
        } else if (e.getSource() == customizeButton) {
            customizeButton.setBorder(BorderFactory.createLineBorder(java.awt.Color.lightGray, 1));
        } else if (e.getSource() == symbolPaletteButton) {
            symbolPaletteButton.setBorder(null);
        } else if (e.getSource() == elliotPaletteButton) {
            elliotPaletteButton.setBorder(null);
        } else if (e.getSource() == drawToolsPopupButton) {
            drawToolsPopupButton.setBorder(null);
        } else if (e.getSource() == fibToolsPopupButton) {
            fibToolsPopupButton.setBorder(null);
        } else if (e.getSource() == channelToolsPopupButton) {
            channelToolsPopupButton.setBorder(null);
        } else if (e.getSource() == gannToolsPopupButton) {
            gannToolsPopupButton.setBorder(null);
        } else if (e.getSource() == zoomToolsPopupButton) {
            zoomToolsPopupButton.setBorder(null);
        }
    }

    /**
     * Shows every sign in a grid of five columns. Clicking the hidden button first disarms the
     * current tool, so picking a sign then arms it afresh. Each label gets a listener holding its
     * index and this menu.
     */
    private void showSymbolPalette() {
        hiddenSelectButton.doClick();
        JPopupMenu allSymbolsMenu = new JPopupMenu();
        allSymbolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        allSymbolsMenu.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        final int cols = 5;
        // Rows come from float division rounded up. Example: 23 signs give ceil(4.6) = 5 rows, so
        // the last row is only partly filled.
        int rows = (int) Math.round(Math.ceil((float) ChartConstants.signTextSymbols.length / cols));
        JPanel mainPanel = new JPanel(new GridLayout(rows, cols, 2, 2));
        Font symbolFont = ChartConstants.getSignSymbolFontForSize(SYMBOL_FONT_SIZE);
        for (int i = 0; i < ChartConstants.signTextSymbols.length; i++) {
            JLabel symbolLabel = new JLabel(new String(ChartConstants.signTextSymbols, i, 1));
            symbolLabel.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
            symbolLabel.setFont(symbolFont);
            symbolLabel.setForeground(Theme.getColor("CHART_SYMBO_FONT_COLOR"));
            symbolLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
            symbolLabel.setHorizontalAlignment(SwingConstants.CENTER);
            symbolLabel.addMouseListener(new SymbolPaletteListener(this, i, allSymbolsMenu));

            mainPanel.add(symbolLabel);
        }
        // Each cell is 20 pixels plus a 2-pixel grid gap, minus the one trailing gap. Five columns
        // give 22 × 5 - 2 = 108 pixels of width, and height follows the same formula for rows.
        Dimension size = new Dimension((BUTTON_SIZE + 2) * cols - 2, (BUTTON_HEIGHT + 2) * rows - 2);
        mainPanel.setPreferredSize(size);
        allSymbolsMenu.add(mainPanel);
        // Opens above the arrow button. With 5 rows the height is 108, so y = 2 - 108 - 8 = -114.
        allSymbolsMenu.show(symbolPaletteButton, 0, 2 - size.height - 8);
    }

    /**
     * Elliot version of the sign palette, with the same grid sizing and upward placement, built
     * from the Elliot sign array.
     */
    private void showElliotPalette() {
        hiddenSelectButton.doClick();
        JPopupMenu allElliotSymbolsMenu = new JPopupMenu();
        allElliotSymbolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        allElliotSymbolsMenu.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        final int cols = 5;
        int rows = (int) Math.round(Math.ceil((float) ChartConstants.signElliotSymbols.length / cols));
        JPanel mainPanel = new JPanel(new GridLayout(rows, cols, 2, 2));
        Font symbolFont = ChartConstants.getSignSymbolFontForSize(SYMBOL_FONT_SIZE);
        for (int i = 0; i < ChartConstants.signElliotSymbols.length; i++) {
            JLabel symbolLabel = new JLabel(new String(ChartConstants.signElliotSymbols, i, 1));
            symbolLabel.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_HEIGHT));
            symbolLabel.setFont(symbolFont);
            symbolLabel.setForeground(Theme.getColor("CHART_SYMBO_FONT_COLOR"));
            symbolLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
            symbolLabel.setHorizontalAlignment(SwingConstants.CENTER);
            symbolLabel.addMouseListener(new ElliotPaletteListener(this, i, allElliotSymbolsMenu));

            mainPanel.add(symbolLabel);
        }
        Dimension size = new Dimension((BUTTON_SIZE + 2) * cols - 2, (BUTTON_HEIGHT + 2) * rows - 2);
        mainPanel.setPreferredSize(size);
        allElliotSymbolsMenu.add(mainPanel);
        allElliotSymbolsMenu.show(elliotPaletteButton, 0, 2 - size.height - 8);
    }

    /**
     * Shows the two drawing rows under a heading. The hidden click first disarms any tool except
     * rectangle selection, and the toggles are created fresh before their content areas are
     * cleared.
     */
    private void showDrawToolsPopup() {
        hiddenSelectButton.doClick();
        JPopupMenu drawToolsMenu = new JPopupMenu();
        drawToolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlexGridLayout(new String[]{"200"}, new String[]{"22", "22", "22"}, 0, 0));
        Dimension size = new Dimension(204, 65);
        mainPanel.setPreferredSize(size);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JLabel lblDrawTools = new JLabel(Language.getString("BT_DRAW_TOOLS"), SwingConstants.CENTER);
        lblDrawTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblDrawTools.setPreferredSize(new Dimension(200, 20));
        JPanel trendToolsPanel = createTrendToolsPanel();
        JPanel cycleToolsPanel = createCycleToolsPanel();

        Font f = lblDrawTools.getFont();
        Font sf = new DFNFont(f.getName(), Font.BOLD, f.getSize());
        lblDrawTools.setFont(sf);

        mainPanel.add(lblDrawTools);
        mainPanel.add(trendToolsPanel);
        mainPanel.add(cycleToolsPanel);

        drawToolsMenu.add(mainPanel);
        setDrawContentAreaFilled(false);
        attachPopupListeners(drawToolsMenu, trendToolsPanel, cycleToolsPanel);

        // Negative y opens the popup above the button: 65 + 8 gives y = -73.
        drawToolsMenu.show(drawToolsPopupButton, 0, -size.height - 8);
    }

    /**
     * Fibonacci popup with a 130-pixel column. Its size is 134 by 45, so it opens 53 pixels above
     * the button.
     */
    private void showFibToolsPopup() {
        hiddenSelectButton.doClick();
        JPopupMenu fibToolsMenu = new JPopupMenu();
        fibToolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlexGridLayout(new String[]{"130"}, new String[]{"22", "22"}, 0, 0));
        Dimension size = new Dimension(134, 45);
        mainPanel.setPreferredSize(size);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JLabel lblFibTools = new JLabel(Language.getString("BT_FIB_TOOLS"), SwingConstants.CENTER);
        lblFibTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblFibTools.setPreferredSize(new Dimension(200, 20));
        JPanel fibToolsPanelAll = createFibToolsPanel();
        Font f = lblFibTools.getFont();
        Font sf = new DFNFont(f.getName(), Font.BOLD, f.getSize());
        lblFibTools.setFont(sf);

        mainPanel.add(lblFibTools);
        mainPanel.add(fibToolsPanelAll);

        fibToolsMenu.add(mainPanel);
        setFibContentAreaFilled(false);
        attachPopupListeners(fibToolsMenu, fibToolsPanelAll);

        fibToolsMenu.show(fibToolsPopupButton, 0, -size.height - 8);
    }

    /**
     * Channel popup with a 100-pixel column, built from fresh channel toggles and opened above its
     * arrow button.
     */
    private void showChannelToolsPopup() {
        hiddenSelectButton.doClick();
        JPopupMenu channelToolsMenu = new JPopupMenu();
        channelToolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlexGridLayout(new String[]{"100"}, new String[]{"22", "22"}, 0, 0));
        Dimension size = new Dimension(104, 45);
        mainPanel.setPreferredSize(size);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JLabel lblChannelTools = new JLabel(Language.getString("BT_CHAN_TOOLS"), SwingConstants.CENTER);
        lblChannelTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblChannelTools.setPreferredSize(new Dimension(200, 20));
        lblChannelTools.setFont(new DFNFont(lblChannelTools.getFont().getName(), Font.BOLD, lblChannelTools.getFont().getSize()));
        JPanel channelToolsPanelAll = createChannelToolsPanel();

        mainPanel.add(lblChannelTools);
        mainPanel.add(channelToolsPanelAll);

        channelToolsMenu.add(mainPanel);
        setChannelContentAreaFilled(false);
        attachPopupListeners(channelToolsMenu, channelToolsPanelAll);

        channelToolsMenu.show(channelToolsPopupButton, 0, -size.height - 8);
    }

    /**
     * Gann popup with a 100-pixel column, built from fresh Gann toggles and opened above its arrow
     * button.
     */
    private void showGannToolsPopup() {
        hiddenSelectButton.doClick();
        JPopupMenu gannToolsMenu = new JPopupMenu();
        gannToolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlexGridLayout(new String[]{"100"}, new String[]{"22", "22"}, 0, 0));
        Dimension size = new Dimension(104, 45);
        mainPanel.setPreferredSize(size);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JLabel lblGannTools = new JLabel(Language.getString("BT_GANN_TOOLS"), SwingConstants.CENTER);
        lblGannTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblGannTools.setPreferredSize(new Dimension(200, 20));
        lblGannTools.setFont(new DFNFont(lblGannTools.getFont().getName(), Font.BOLD, lblGannTools.getFont().getSize()));
        JPanel gannToolsPanelAll = createGannToolsPanel();

        mainPanel.add(lblGannTools);
        mainPanel.add(gannToolsPanelAll);

        gannToolsMenu.add(mainPanel);
        setGannContentAreaFilled(false);
        attachPopupListeners(gannToolsMenu, gannToolsPanelAll);

        gannToolsMenu.show(gannToolsPopupButton, 0, -size.height - 8);
    }

    /**
     * Zoom popup built from fresh zoom button copies. Those are JButtons, so attachPopupListeners
     * adds no close listener to any of them.
     */
    private void showZoomToolsPopup() {
        hiddenSelectButton.doClick();
        JPopupMenu zoomToolsMenu = new JPopupMenu();
        zoomToolsMenu.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FlexGridLayout(new String[]{"200"}, new String[]{"22", "22"}, 0, 0));
        Dimension size = new Dimension(204, 45);
        mainPanel.setPreferredSize(size);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JLabel lblZoomTools = new JLabel(Language.getString("BT_ZOOM_TOOLS"), SwingConstants.CENTER);
        lblZoomTools.setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_BT_BORDER"), 1));
        lblZoomTools.setPreferredSize(new Dimension(200, 20));
        lblZoomTools.setFont(new DFNFont(lblZoomTools.getFont().getName(), Font.BOLD, lblZoomTools.getFont().getSize()));
        JPanel zoomToolsPanelAll = createZoomToolsMenuPanel();

        mainPanel.add(lblZoomTools);
        mainPanel.add(zoomToolsPanelAll);

        zoomToolsMenu.add(mainPanel);
        setZoomContentAreaFilled(false);
        attachPopupListeners(zoomToolsMenu, zoomToolsPanelAll);

        zoomToolsMenu.show(zoomToolsPopupButton, 0, -size.height - 8);
    }

    /**
     * Looks only at the direct children of each panel and adds a listener only to toggle buttons.
     * A toggle nested inside another container would be missed.
     */
    private void attachPopupListeners(final JPopupMenu menu, JPanel... panels) {
        for (JPanel p : panels) {
            for (Component com : p.getComponents()) {
                if (com instanceof JToggleButton) {
                    com.addMouseListener(new ToolPopupCloseListener(this, menu));
                }
            }
        }
    }

    public JLabel getLbSymbol() {
        return baseSymbolLabel;
    }

    public JLabel getLbCompare() {
        return compareSymbolLabel;
    }

    /**
     * Returns the active graph's symbol key. Any exception, such as no active graph, is logged and
     * null is returned.
     */
    public String getCurrentSelectedSymbol() {
        String symbolKey = null;
        try {
            symbolKey = activeGraph.getGraph().getSymbol();
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "Exception--", e);
        }
        return symbolKey;
    }

    /**
     * Returns the key after or before the current one in the sorted symbol list of its exchange,
     * wrapping at both ends. Example: with [A, B, C], forward from C gives A and backward from A
     * gives C. A key not in the list, or any exception, returns the current key unchanged.
     */
    public String getNextSymbol(boolean isForward) {
        String currentKey = getCurrentSelectedSymbol();
        String newKey = currentKey;
        String currentExch = SharedMethods.getExchangeFromKey(currentKey);
        try {
            if (lastExchange == null) {
                lastExchange = currentExch;
            }
            // The cache is rebuilt when it is empty or when the exchange has changed. lastExchange
            // is moved to the new exchange here, so the lookup uses the current one.
            if (exchangeSymbols.isEmpty() || !lastExchange.equals(currentExch)) {
                lastExchange = currentExch;
                exchangeSymbols = new ArrayList<String>();
                // The contributor table is looked up twice with the exchange: the outer entry
                // holds an inner table whose entry for the same exchange maps keys to Stock
                // objects. A missing exchange throws here after the cache was emptied, so the next
                // call tries to rebuild again.
                Hashtable contributerList = ((Hashtable) ((Hashtable) StockDataStore.getSharedInstance().getExchangeContriButorTable().get(lastExchange)).get(lastExchange));
                for (String key : (Set<String>) contributerList.keySet()) {
                    Stock st = (Stock) contributerList.get(key);
                    // Only stocks whose instrument type is 0 are kept in the list.
                    if (st.getInstrumentType() == 0) {
                        exchangeSymbols.add(key);
                    }
                }
                // Natural String order, so stepping moves alphabetically by full key.
                Collections.sort(exchangeSymbols);
            }
            int index = exchangeSymbols.indexOf(currentKey);
            if (index > -1) {
                if (isForward) {
                    if (index < (exchangeSymbols.size() - 1)) {
                        newKey = exchangeSymbols.get(index + 1);
                    } else {
                        newKey = exchangeSymbols.get(0);
                    }
                } else {
                    if (index != 0) {
                        newKey = exchangeSymbols.get(index - 1);
                    } else {
                        newKey = exchangeSymbols.get(exchangeSymbols.size() - 1);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "Exception in getNextSymbol()--", e);
        }
        return newKey;
    }

    /**
     * Loads the neighbouring symbol as the base symbol. It follows the same history and
     * first-drawing steps as fireSymbolChanged, but loads no template and calls repaint instead of
     * refreshToolBars.
     */
    public void loadNextSymbol(boolean isForward) {
        try {
            String nextSymbolKey = getNextSymbol(isForward);
            SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(nextSymbolKey),
                    SharedMethods.getExchangeFromKey(nextSymbolKey), SharedMethods.getContributorFromKey(nextSymbolKey), true);
            boolean isFirstDrawing = activeGraph.getGraph().getBaseCP() == null;
            activeGraph.getGraphFrame().baseSymbolChanged(searchObject);
            activeGraph.getBaseSymbolHistoryList().remove(searchObject);
            activeGraph.getBaseSymbolHistoryList().add(searchObject);
            if (isFirstDrawing) {
                activeGraph.loadDefaultSettings(ChartSettings.getSettings());
            }
            activeGraph.repaint();
        } catch (Exception e) {
            DFNLogger.error(BottomToolBar.class, "Exeception in getNextSymbol()- ", e);
        }
    }

    /**
     * Adding popupContent again on each call does not duplicate it, because Container.add first
     * removes a component from its current parent.
     */
    protected void showSymbolSearchPopup() {
        popupFrame.getContentPane().add(popupContent, BorderLayout.CENTER);
        popupFrame.setTransient(true);
        popupFrame.setFocusable(true);
        popupFrame.showPopup(proChartSymbolSearch.initTable());
    }

    /**
     * Package-level static bridges that let other classes in this package apply a palette pick
     * through the private applySymbol and applyElliotSymbol.
     */
    static void applyPaletteSymbol(BottomToolBar toolBar, int symbol) {
        toolBar.applySymbol(symbol);
    }

    static void applyPaletteElliotSymbol(BottomToolBar toolBar, int symbol) {
        toolBar.applyElliotSymbol(symbol);
    }
}
