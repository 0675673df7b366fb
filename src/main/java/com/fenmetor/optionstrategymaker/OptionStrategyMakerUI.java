/*
 * Builds an option strategy screen where up to four option legs are entered and priced with
 * BlackScholesCalculator or CoxRossCalculator. The result is drawn either as a 2D
 * profit-versus-price chart with a date slider or as a 3D profit surface over price and time, each
 * beside a table. Button, tab, slider and spinner events end in redraw2D or redraw3D, which run
 * validateInputs. It copies each leg into per-leg fields, derives the centre price, rate and
 * volatility, and builds only the view of the selected tab. setStatus must run first: it builds
 * the components and restores the saved JSON state that getStatus writes.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.optionstrategymaker.calculator.BlackScholesCalculator;
import com.fenmetor.optionstrategymaker.calculator.CoxRossCalculator;
import com.fenmetor.optionstrategymaker.calculator.ExerciseStyle;
import com.fenmetor.optionstrategymaker.calculator.OptionType;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.ComboItem;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

import org.swixml.SwingEngine;

/**
 * Acts as its own listener for actions, changes, resizes and key typing; actionPerformed and
 * stateChanged tell their event sources apart by comparing the source object.
 */
public class OptionStrategyMakerUI extends AbstractPlugin implements Themeable, ChangeListener,
        ActionListener, ComponentListener, DfnEventListener, KeyListener, SymbolSearchEventListener {

    /**
     * Classpath resource that setStatus renders with SwingEngine to create the toolbar buttons.
     */
    private static String ICON_UI = "xml/optionstratergymaker_xml/Icon.xml";

    private JPanel mainPanel;
    private JPanel iconPanel;
    private PreviewButton previewButton;

    private JButton emailButton;
    private JButton printButton;
    private JButton columnResizeButton;
    private JButton fontSettingsButton;

    private SwingEngine xmlEngine;

    private JPanel cardPanel;
    private JPanel twoDPanel;
    private JPanel threeDPanel;
    /**
     * Card names shared by layoutComponents and tabStateChanged: tab index 0 shows CARD_2D and tab
     * index 1 shows CARD_3D.
     */
    private static final String CARD_2D = "2d";
    private static final String CARD_3D = "3d";

    /**
     * One greek selector per leg. Their item order (delta, gamma, theta, vega, rho) matches
     * greekValues, so a selected index picks the matching value directly.
     */
    DFNComboBox greekCombo1;
    DFNComboBox greekCombo2;
    DFNComboBox greekCombo3;
    DFNComboBox greekCombo4;

    /**
     * Each leg's theoretical price, formatted to six decimals, or N/A when the calculation gives
     * NaN.
     */
    private JLabel theoPriceLabel1;
    private JLabel theoPriceLabel2;
    private JLabel theoPriceLabel3;
    private JLabel theoPriceLabel4;

    JLabel greekValueLabel1;
    JLabel greekValueLabel2;
    JLabel greekValueLabel3;
    JLabel greekValueLabel4;

    private JPanel topPanel;
    private JSpinner points2DSpinner;
    private JSpinner increment2DSpinner;
    private JPanel axisPanel2D;
    private JLabel axisLabel2D;
    private JPanel axisPanel3D;
    private JLabel axisLabel3D;

    private JPanel axisPanel3DHeader;
    private JLabel axisLabel3DHeader;

    /**
     * Rate and volatility text in percent for each tab; each 2D field shares its document with the
     * matching 3D field (see rfFormatter and volFormatter).
     */
    JTextField rfRateField2D;
    JTextField volField2D;
    JTextField rfRateField3D;
    JTextField volField3D;

    /**
     * Initial size applied in initializeUI; DEFAULT_WIDTH is also what getComponentWidth reports.
     */
    private static final int DEFAULT_HEIGHT = 580;
    private static final int DEFAULT_WIDTH = 1000;
    private static final int PLOT_PRECISION = 3;

    private JTabbedPane tabbedPane;
    private ProfitChartPanel profitChart;
    private ProfitChartPanel expiryChart;
    private JSlider dateSlider;
    private ZeroInsetsButton drawButton2D;
    private JRadioButton absoluteRadio2D;
    private JRadioButton percentRadio2D;

    /**
     * The four leg editors, built with ids 1 to 4; loadGreeks and loadTheoreticalPriceCoxRoss use
     * that id to choose which price and greek row to fill.
     */
    OptionLegPanel optionPanel1;
    OptionLegPanel optionPanel2;
    OptionLegPanel optionPanel3;
    OptionLegPanel optionPanel4;

    private Stock stock;
    private PayoffCalculator payoffCalculator;

    /**
     * Table built by create2DTablePanel. build2DData puts a fresh DfnTable into the panel slot,
     * while scrolling and clearCharts still act on this instance.
     */
    DfnTable table2D;
    private ProfitTableModel profitTableModel;
    /**
     * Rows of the 2D table, highest price first. build2DData refills the list, and updateExpDates
     * and updateCalcDates write into it at the same index as the strikes array.
     */
    private ArrayList<DataObject> profitRows;
    private DfnTableObject tableObject2D;

    DfnTable table3D;
    private ExpiryTableModel expiryTableModel;
    /**
     * Rows of the 3D table in the same descending price order. build3DData,
     * bindProfitValuesForDates and the update methods index them in step with the strikes array.
     */
    private ArrayList<DataObject> expiryRows;
    private DfnTableObject tableObject3D;
    private ZeroInsetsButton drawButton3D;
    private JRadioButton absoluteRadio3D;
    private JRadioButton percentRadio3D;

    private JSpinner points3DSpinner;

    private JSpinner increment3DSpinner;
    private JSpinner days3DSpinner;

    /**
     * Filled by build3DData from the rendered expiry table: row prices divided by 1000, plain date
     * indexes, and cell values divided by 10, stored one date column after another.
     */
    private double[] stockPrices;
    private double[] surfaceValues;
    private double[] columnValues;
    /**
     * Created lazily by plot3DSurface and set back to null by clear3DSurface, so it is null before
     * the first 3D draw and after each clear.
     */
    private SurfacePanel surfacePanel;
    /**
     * Number of date columns in the 3D grid, set by bindProfitValuesForDates and never above
     * MAX_DAYS.
     */
    private int pointCount;

    private JPanel table3DPanel = null;
    private JPanel table2DPanel = null;
    private JPanel surfaceHostPanel;
    private DfnDecimalFormat priceFormat = null;
    private DfnDecimalFormat volFormat = null;

    private JCheckBox stockCenterCheck2D;
    private JCheckBox stockCenterCheck3D;

    /**
     * True when the matching leg passed validate2DData in the latest validateInputs or
     * countActiveOptions call; every calculation loop includes a leg only while its flag is set.
     */
    boolean enabled1 = false;
    boolean enabled2 = false;
    boolean enabled3 = false;
    boolean enabled4 = false;

    /**
     * Per-leg position type copied from the leg panel by validateInputs and compared with
     * PayoffCalculator constants; TYPE_NONE is only the starting value.
     */
    private byte optionType1 = TYPE_NONE;
    private byte optionType2 = TYPE_NONE;
    private byte optionType3 = TYPE_NONE;
    private byte optionType4 = TYPE_NONE;

    /**
     * Starting values only; validateInputs overwrites strike and premium for each enabled leg
     * before any chart or surface is built, and disabled legs are never read.
     */
    private double strike1 = 1000.0;
    private double strike2 = 1000.0;
    private double strike3 = 1000.0;
    private double strike4 = 1000.0;

    private double premium1 = 100.0;
    private double premium2 = 100.0;
    private double premium3 = 100.0;
    private double premium4 = 100.0;

    /**
     * Read and written only through the public accessors near the end of the class.
     */
    private double currentPrice1 = 0;
    private double currentPrice2 = 0;
    private double currentPrice3 = 0;
    private double currentPrice4 = 0;

    /**
     * Copied from the spinners by validateInputs, or from a saved config by setStatus; getStatus
     * saves these captured values, not the live spinner values.
     */
    private int graphIncrement2D;
    private int pointsCount2D;

    private int graphIncrement3D;
    private int pointsCount3D;

    /**
     * Expiry instant of each leg in epoch milliseconds, taken from the leg panel.
     */
    private long expDate1;
    private long expDate2;
    private long expDate3;
    private long expDate4;
    /**
     * Earliest expiry among the enabled legs; validateInputs resets it to Long.MAX_VALUE before
     * each pass. It bounds the slider, the 3D time axis and the expiry chart's label.
     */
    private long minExpDate = Long.MAX_VALUE;
    /**
     * Risk-free rate in percent (7.0 means 7%), replaced from the visible tab's field by
     * validateInputs, which writes 7 into an empty field first.
     */
    private double rfRate = 7.0;
    /**
     * Document objects installed on the rate and volatility fields; each one is set on both the 2D
     * and the 3D field.
     */
    private ValueFormatter rfFormatter = new ValueFormatter(7, 6L, 2);
    private ValueFormatter volFormatter = new ValueFormatter(7, 6L, 2);

    private int quantity1 = 1;
    private int quantity2 = 1;
    private int quantity3 = 1;
    private int quantity4 = 1;
    /**
     * Volatility in percent, parsed from the visible tab's field during validateInputs.
     */
    private double volatility = 30.0;
    private static final String NOT_AVAILABLE = "N/A";
    /**
     * Middle price of the strike grid: the mean of the enabled legs' strikes, or the stock's trade
     * price when the stock-centre box is ticked.
     */
    private double centerPrice = 100.0;
    /**
     * Static, so all instances share the day zero last set in initComponents; every day and year
     * count in this class is measured from it.
     */
    protected static long todayMillis;
    private BlackScholesCalculator bsCalculator = null;

    private CoxRossCalculator coxRossCalculator = null;

    /**
     * Lowest and highest grid price found by build3DData; plot3DSurface uses them as the price
     * axis.
     */
    private double minPrice = Float.MAX_VALUE;

    private double maxPrice = -Float.MIN_VALUE;

    /**
     * Upper bound for the days spinner and for the number of 3D date columns.
     */
    private static final int MAX_DAYS = 14;

    /**
     * Divisions per axis in plot3DSurface; 20 steps give 21 × 21 = 441 vertices.
     */
    private int surfaceSteps = 0;
    /**
     * Days between 3D date columns, read from days3DSpinner by validateInputs.
     */
    private int dayStep = 1;
    private Color colorBlack = Color.BLACK;
    private Color chartColor1 = Color.BLUE;
    private Color chartColor2 = Color.RED;
    private Color chartColor3 = Color.ORANGE;
    private Color chartColor4 = Color.GREEN;
    /**
     * Default colours until applyTheme loads the theme's colours for the calculation and expiry
     * series.
     */
    private Color calcColor = new Color(4, 200, 104);
    private Color expColor = new Color(204, 0, 204);
    private ExpressionEvaluator expressionEvaluator;
    /**
     * Running extremes reset at the start of bindProfitValuesForDates and plot3DSurface;
     * plot3DSurface pads minZValue and maxZValue into the vertical range of the surface.
     */
    private float minSurfaceValue = Float.MAX_VALUE;

    private float maxProfitValue = -Float.MIN_VALUE;

    private float minZValue = Float.MAX_VALUE;

    private float maxZValue = -Float.MIN_VALUE;

    private SimpleDateFormat dateFormatSlash;

    JTextField editor2DIncrement;
    JTextField editor2DPoints;
    JTextField editor3DIncrement;
    JTextField editor3DDays;

    /**
     * Scratch array reused by loadGreeks for every leg, in combo order: delta, gamma, theta, vega,
     * rho.
     */
    double greekValues[] = new double[5];

    private static final byte TYPE_NONE = 0;
    private static final byte TYPE_CALL = 1;
    private static final byte TYPE_PUT = 2;
    private static final byte TYPE_STRADDLE = 3;
    private static final byte TYPE_STRANGLE = 4;

    /**
     * While true, validateInputs returns false at once, so a redraw started by a UI event during a
     * pass is skipped; isLoadingEqVol exposes the flag.
     */
    private boolean loadingFlag = false;
    /**
     * Legs counted by the last process2DData, process3DData or countActiveOptions call;
     * actionPerformed redraws on a stock-centre change only when it is above zero.
     */
    private int activeCount = 0;
    /**
     * Valuation choice set from Settings in validateInputs: 0 gives Black-Scholes greeks in the
     * process methods, while computePayoff switches to CoxRossCalculator only for 1.
     */
    int calcMethod = 0;
    /**
     * Stock captured by validateInputs; it supplies PREV_CLOSED to loadGreeks and TRADE_PRICE to
     * the stock-centre option.
     */
    private Stock referenceStock;
    /**
     * Set by validateInputs from the selected tab: the 2D tab sets is2DActive and clears
     * useStockPrice, the 3D tab does the reverse, so one process method runs per pass.
     */
    private boolean useStockPrice = true;
    private boolean is2DActive = true;
    private Stock stock1;
    private Stock stock2;
    private Stock stock3;
    private Stock stock4;
    /**
     * Rendering ids and names of the configured table columns, filled by loadColumns2D and
     * loadColumns3D.
     */
    private int columnIds2D[];
    private String columnNames2D[];
    private int columnIds3D[];
    private String columnNames3D[];

    private String pendingText;
    String symbol;
    String exchange;
    String contributor;
    int instrumentType;
    /**
     * Persisted screen state; every path through setStatus leaves it non-null, which getStatus
     * needs.
     */
    private StrategyConfig config;
    boolean activeOnRoot = true;
    private boolean stockChanged = false;
    private boolean allowStatusUpdate = true;
    private OptionStrategyMakerUI self;
    JSplitPane splitPane2D;
    JSplitPane splitPane3D;
    /**
     * Strike grid from the most recent build2DData.
     */
    private double[] currentStrikes;
    /**
     * Calculation date for the calc curves, in epoch milliseconds. It is -1 until the date slider
     * first fires, after which stateChanged keeps it between todayMillis and minExpDate.
     */
    public long referenceDay = -1;
    /**
     * simpleDateFormat gives long date text; clockFormat gives the short slider tick labels.
     */
    private DateFormat simpleDateFormat = new SimpleDateFormat("yyyy MMM dd");
    private DateFormat clockFormat = new SimpleDateFormat("yy MMM dd");
    /**
     * Slider length in whole days and the number of labelled ticks, both recomputed by
     * updateSliderTicks; stateChanged divides by Math.max(dayCount, 1) to stay away from zero.
     */
    private int dayCount = 2;
    private int tickCount = 6;
    /**
     * Precision argument computePayoff passes to CoxRossCalculator; loadTheoreticalPriceCoxRoss
     * passes its own literal 10.
     */
    private final int DEFAULT_PRECISION = 10;
    /**
     * Overwritten on every computePayoff call with the type being priced.
     */
    OptionType currentOptionType = null;

    /**
     * Only stores a self-reference; all components are built later by initializeUI.
     */
    public OptionStrategyMakerUI() {
        self = this;
    }

    /**
     * Copies the rendering id and name of each configured 3D column into parallel arrays;
     * tableObject3D must already be loaded by initComponents.
     */
    private final void loadColumns3D() {
        columnIds3D = new int[tableObject3D.getColumns().length];
        columnNames3D = new String[tableObject3D.getColumns().length];
        int i = 0;
        for (DfnColumnObject col : tableObject3D.getColumns()) {
            columnIds3D[i] = col.getRenderingId();
            columnNames3D[i++] = col.getColumnName();
        }
    }

    private final void loadColumns2D() {
        columnIds2D = new int[tableObject2D.getColumns().length];
        columnNames2D = new String[tableObject2D.getColumns().length];
        int i = 0;
        for (DfnColumnObject col : tableObject2D.getColumns()) {
            columnIds2D[i] = col.getRenderingId();
            columnNames2D[i++] = col.getColumnName();
        }
    }

    /**
     * Creates the calculators, table definitions, labels, leg panels and formats that the column
     * loaders and layoutComponents rely on, so it must run before them.
     */
    private final void initComponents() {
        bsCalculator = new BlackScholesCalculator();
        coxRossCalculator = new CoxRossCalculator();

        // Shared payoff calculator; updateCharts also reads result arrays it holds between calls.
        payoffCalculator = PayoffCalculator.getSharedInstance(this);

        // Column definitions are looked up by key, and both tables and their row models are built
        // from them.
        tableObject2D = FileSystemManager.getSharedInstance().getDfnTableObject("STRATEGY_2D_DATA_COLS");
        tableObject3D = FileSystemManager.getSharedInstance().getDfnTableObject("STRATEGY_3D_DATA_COLS");

        stockCenterCheck2D = new JCheckBox(Language.getString("STRATEGY_STOCK_CENTER"));
        stockCenterCheck3D = new JCheckBox(Language.getString("STRATEGY_STOCK_CENTER"));

        absoluteRadio2D = new JRadioButton(Language.getString("STRATEGY_ABSOLUTE"));
        percentRadio2D = new JRadioButton(Language.getString("STRATEGY_PCT"));
        absoluteRadio3D = new JRadioButton(Language.getString("STRATEGY_ABSOLUTE"));
        percentRadio3D = new JRadioButton(Language.getString("STRATEGY_PCT"));

        greekCombo1 = createGreekCombo();
        greekCombo2 = createGreekCombo();
        greekCombo3 = createGreekCombo();
        greekCombo4 = createGreekCombo();

        greekValueLabel1 = new JLabel();
        greekValueLabel2 = new JLabel();
        greekValueLabel3 = new JLabel();
        greekValueLabel4 = new JLabel();

        theoPriceLabel1 = new JLabel();
        theoPriceLabel2 = new JLabel();
        theoPriceLabel3 = new JLabel();
        theoPriceLabel4 = new JLabel();

        theoPriceLabel1.setBorder(BorderFactory.createLineBorder(colorBlack));
        theoPriceLabel2.setBorder(BorderFactory.createLineBorder(colorBlack));
        theoPriceLabel3.setBorder(BorderFactory.createLineBorder(colorBlack));
        theoPriceLabel4.setBorder(BorderFactory.createLineBorder(colorBlack));

        greekValueLabel1.setBorder(BorderFactory.createLineBorder(colorBlack));
        greekValueLabel2.setBorder(BorderFactory.createLineBorder(colorBlack));
        greekValueLabel3.setBorder(BorderFactory.createLineBorder(colorBlack));
        greekValueLabel4.setBorder(BorderFactory.createLineBorder(colorBlack));

        theoPriceLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        theoPriceLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        theoPriceLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        theoPriceLabel4.setHorizontalAlignment(SwingConstants.TRAILING);

        greekValueLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        greekValueLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        greekValueLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        greekValueLabel4.setHorizontalAlignment(SwingConstants.TRAILING);

        // Each leg panel gets its id (1 to 4) and a back reference to this UI.
        optionPanel1 = new OptionLegPanel((byte) 1, this);
        optionPanel2 = new OptionLegPanel((byte) 2, this);
        optionPanel3 = new OptionLegPanel((byte) 3, this);
        optionPanel4 = new OptionLegPanel((byte) 4, this);

        drawButton2D = new ZeroInsetsButton(this, Language.getString("STRATEGY_DRAW"));

        // Six decimals for prices and greeks, two for volatility; dd/MM/yyyy is the 3D date column
        // header format.
        priceFormat = new DfnDecimalFormat("###,###,##0.000000");
        volFormat = new DfnDecimalFormat("###,###,##0.00");
        dateFormatSlash = new SimpleDateFormat("dd/MM/yyyy");
        profitRows = new ArrayList<DataObject>();
        expiryRows = new ArrayList<DataObject>();
        // Day zero for later day counts; no method in this class refreshes it afterwards.
        todayMillis = getTodayStartMillis();

    }

    /**
     * Assembles the screen: the top panel (symbol, legs, greeks and input tabs) above a card panel
     * holding the 2D and 3D views. Greek combos start disabled until loadGreeks enables a leg's
     * combo.
     */
    private final void layoutComponents() {
        greekCombo1.setEnabled(false);
        greekCombo2.setEnabled(false);
        greekCombo3.setEnabled(false);
        greekCombo4.setEnabled(false);

        // Each greek combo gets its own item listener, one per leg.
        greekCombo1.addItemListener(new OptionStrategyMakerUIClosure(this));
        greekCombo2.addItemListener(new OptionStrategyMakerUIClosure2(this));
        greekCombo3.addItemListener(new OptionStrategyMakerUIClosure3(this));
        greekCombo4.addItemListener(new OptionStrategyMakerUIClosure4(this));
        mainPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 2, 2, true, true));

        twoDPanel = create2DSplitPanel();
        threeDPanel = create3DSplitPanel();

        // Card panel whose visible card tabStateChanged switches to match the selected tab.
        cardPanel = new JPanel(new CardLayout());
        cardPanel.add(twoDPanel, CARD_2D);
        cardPanel.add(threeDPanel, CARD_3D);

        topPanel = createTopPanel();

        // Vertical split with the top fixed at 250 px; setEnabled(false) keeps the user from
        // dragging the divider.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, cardPanel);
        splitPane.setDividerLocation(250);
        splitPane.setEnabled(false);
        splitPane.setDividerSize(3);
        splitPane.setOneTouchExpandable(true);
        splitPane.setResizeWeight(0.50);

        mainPanel.add(splitPane);

        this.setLayout(new BorderLayout());
        this.add(mainPanel);
        // Listeners are registered only now, because registerActionListeners uses the radios,
        // buttons and checkboxes built above.
        registerActionListeners();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Puts the combined expiry and calc chart on the left and the per-leg chart on the right, with
     * the date slider below. The slider stays hidden until redraw2D counts active legs, and its
     * changes go to stateChanged.
     */
    private final JPanel create2DChartPanel() {
        JPanel chartPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}, 2, 2));
        profitChart = new ProfitChartPanel(ProfitChartPanel.TYPE_INDIVIDUAL);
        expiryChart = new ProfitChartPanel(ProfitChartPanel.TYPE_COMBINED);

        chartPanel.add(expiryChart);
        chartPanel.add(profitChart);

        dateSlider = new JSlider(JSlider.HORIZONTAL);
        dateSlider.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        dateSlider.setForeground(Color.BLACK);
        dateSlider.setPaintLabels(true);
        dateSlider.setPaintTicks(true);
        dateSlider.setVisible(false);
        dateSlider.addChangeListener(this);
        dateSlider.setOpaque(false);
        JPanel sliderPanel = new JPanel(new FlexGridLayout(new String[]{"53%"}, new String[]{"100%"}, 2, 0));

        sliderPanel.add(dateSlider);

        JPanel totalPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"87%", "13%"}, 0, 0));
        totalPanel.add(chartPanel);
        totalPanel.add(sliderPanel);

        return totalPanel;
    }

    /**
     * The panel holds a single table at index 0, which build2DData replaces on each draw.
     */
    private final JPanel create2DTablePanel() {
        table2DPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 2, 2, true, true));
        profitTableModel = new ProfitTableModel(tableObject2D, profitRows);
        table2D = new DfnTable(tableObject2D, profitTableModel, null, true);
        table2D.setParentPlugin(this);
        table2D.setOpaque(true);
        table2D.setModel(profitTableModel);
        table2DPanel.add(table2D);
        return table2DPanel;
    }

    /**
     * Empty host that plot3DSurface fills with a SurfacePanel and clear3DSurface empties again.
     */
    private final JPanel create3DSurfacePanel() {
        surfaceHostPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 0, 0, true, true));
        return surfaceHostPanel;
    }

    /**
     * As with the 2D view, index 0 of this panel holds the expiry table, which build3DData and
     * clear3DSurface swap out.
     */
    private final JPanel create3DTablePanel() {
        table3DPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 2, 2, true, true));
        expiryTableModel = new ExpiryTableModel(tableObject3D, expiryRows);
        table3D = new DfnTable(tableObject3D, expiryTableModel, null, false);
        table3D.setParentPlugin(this);
        table3D.getTable().getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
        table3DPanel.add(table3D, 0);
        return table3DPanel;
    }

    /**
     * Tab 0 holds the 2D inputs and tab 1 the 3D inputs. The change listener is added after tab 0
     * is selected, so that first selection does not reach tabStateChanged.
     */
    private final JPanel createTabbedPane() {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 5, 5));
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(Language.getString("STRATEGY_2D_CHART"), create2DInputPanel());
        tabbedPane.addTab(Language.getString("STRATEGY_3D_CHART"), create3DInputPanel());
        panel.add(tabbedPane);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.addChangeListener(this);
        return panel;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/option_strategy.png");
    }

    /**
     * Increment is the percent step between grid prices (1 to 4), and points is the number of
     * steps on each side of the centre (1 to 24). With increment 4 and 24 points, a centre of 100
     * spans 4 to 196.
     */
    private final JPanel create2DInputPanel() {

        SpinnerNumberModel incrementModel = new SpinnerNumberModel(1, 1, 4, 1);
        increment2DSpinner = new JSpinner(incrementModel);
        SpinnerNumberModel pointsModel = new SpinnerNumberModel(24, 1, 24, 1);
        points2DSpinner = new JSpinner(pointsModel);
        // Key listeners go on the spinners' inner text editors, while the change listeners are
        // added to the spinners themselves.
        editor2DIncrement = ((JSpinner.DefaultEditor) increment2DSpinner.getEditor()).getTextField();
        editor2DIncrement.addKeyListener(new OptionStrategyMakerUIClosure5(this));

        editor2DPoints = ((JSpinner.DefaultEditor) points2DSpinner.getEditor()).getTextField();
        editor2DPoints.addKeyListener(new OptionStrategyMakerUIClosure6(this));
        points2DSpinner.addChangeListener(new OptionStrategyMakerUIClosure7(this));
        increment2DSpinner.addChangeListener(new OptionStrategyMakerUIClosure8(this));
        JPanel pnl3DInNorthcombined = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"20", "50", "25", "60", "60"}, 5, 2));
        axisPanel2D = new JPanel(new FlowLayout(FlowLayout.LEADING));
        axisPanel2D.setBackground(Theme.getColor("STRATEGY_AXIS_BG_COLOR"));
        axisLabel2D = new JLabel(Language.getString("STRATEGY_X_AXIS"));
        axisLabel2D.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        axisLabel2D.setForeground(Theme.getColor("STRATEGY_AXIS_FG_COLOR"));
        axisPanel2D.add(axisLabel2D);

        axisPanel2D.putClientProperty("HELP_TEXT", Language.getString("STRATEGY__HELPTIP_2D"));
        axisPanel2D.putClientProperty("HELP_POS", 1);

        JPanel incrementPointsPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "21%"}, new String[]{"50%", "50%"}, 0, 5));
        incrementPointsPanel.add(new JLabel(Language.getString("STRATEGY_INCREMENT")));
        incrementPointsPanel.add(increment2DSpinner);
        incrementPointsPanel.add(new JLabel(Language.getString("STRATEGY_POINTS")));
        incrementPointsPanel.add(points2DSpinner);

        JPanel radioButtonPanel = new JPanel(new FlexGridLayout(new String[]{"44%", "60%"}, new String[]{"20"}, 0, 5));
        ButtonGroup radioGroupAbsPct2D = new ButtonGroup();
        radioGroupAbsPct2D.add(absoluteRadio2D);
        radioGroupAbsPct2D.add(percentRadio2D);
        radioButtonPanel.add(absoluteRadio2D);
        radioButtonPanel.add(percentRadio2D);
        absoluteRadio2D.setSelected(true);

        JPanel lastPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "25"}, 0, 5));
        JPanel checkBoxPanel = new JPanel(new FlexGridLayout(new String[]{"200"}, new String[]{"20"}, 0, 2));
        JPanel rfrateVolPanel = new JPanel(new FlexGridLayout(new String[]{"50", "5", "40", "15", "3", "50", "5", "40", "15", "60"},
                new String[]{"20"}, 0, 2));

        checkBoxPanel.add(stockCenterCheck2D);

        // rfRateField2D and rfRateField3D both use rfFormatter, and the two volatility fields both
        // use volFormatter. A Swing text field shows its document's content, so each pair displays
        // the same text.
        rfRateField2D = new JTextField();
        rfRateField2D.setDocument(rfFormatter);
        rfRateField2D.setHorizontalAlignment(SwingConstants.TRAILING);
        rfRateField2D.setText(Settings.getReskFreeInt());
        volField2D = new JTextField();
        volField2D.setDocument(volFormatter);

        volField2D.setHorizontalAlignment(SwingConstants.TRAILING);
        // keyTyped in this class filters what can be typed into the volatility field.
        volField2D.addKeyListener(this);
        volField2D.setText(Double.toString(volatility));
        volField2D.addFocusListener(new OptionStrategyMakerUIClosure9(this));
        rfRateField2D.addFocusListener(new OptionStrategyMakerUIClosure10(this));
        rfRateField2D.addKeyListener(new OptionStrategyMakerUIClosure11(this));

        rfrateVolPanel.add(new JLabel(Language.getString("STRATEGY_RF_RATE")));
        rfrateVolPanel.add(new JLabel());
        rfrateVolPanel.add(rfRateField2D);
        rfrateVolPanel.add(new JLabel("%"));
        rfrateVolPanel.add(new JLabel());
        rfrateVolPanel.add(new JLabel(Language.getString("STRATEGY_VOLATILITY")));
        rfrateVolPanel.add(new JLabel());
        rfrateVolPanel.add(volField2D);
        rfrateVolPanel.add(new JLabel("%"));
        rfrateVolPanel.add(drawButton2D);

        lastPanel.add(checkBoxPanel);
        lastPanel.add(rfrateVolPanel);

        pnl3DInNorthcombined.add(axisPanel2D);
        pnl3DInNorthcombined.add(incrementPointsPanel);
        pnl3DInNorthcombined.add(radioButtonPanel);
        pnl3DInNorthcombined.add(lastPanel);

        setTransparent(axisPanel2D);
        setTransparent(incrementPointsPanel);
        setTransparent(radioButtonPanel);
        setTransparent(lastPanel);
        return pnl3DInNorthcombined;
    }

    /**
     * 3D points range from 3 to 24 and the day step from 1 to MAX_DAYS; the day step spaces the
     * date columns and divides the day count in bindProfitValuesForDates.
     */
    private final JPanel create3DInputPanel() {
        SpinnerNumberModel incrementModel = new SpinnerNumberModel(1, 1, 4, 1);
        increment3DSpinner = new JSpinner(incrementModel);
        SpinnerNumberModel pointsModel = new SpinnerNumberModel(24, 3, 24, 1);
        points3DSpinner = new JSpinner(pointsModel);

        SpinnerNumberModel daysModel = new SpinnerNumberModel(1, 1, MAX_DAYS, 1);
        days3DSpinner = new JSpinner(daysModel);
        editor3DIncrement = ((JSpinner.DefaultEditor) increment3DSpinner.getEditor()).getTextField();
        editor3DIncrement.addKeyListener(new OptionStrategyMakerUIClosure12(this));
        // editor3DDays is the text editor of points3DSpinner.
        editor3DDays = ((JSpinner.DefaultEditor) points3DSpinner.getEditor()).getTextField();
        editor3DDays.addKeyListener(new OptionStrategyMakerUIClosure13(this));

        increment3DSpinner.addChangeListener(new OptionStrategyMakerUIClosure14(this));
        points3DSpinner.addChangeListener(new OptionStrategyMakerUIClosure15(this));

        days3DSpinner.addChangeListener(new OptionStrategyMakerUIClosure16(this));

        JPanel d3PnlInnerCenterNorth0 = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"20", "50", "25", "25", "75"}, 5, 2));

        axisPanel3D = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // applyTheme later replaces this background with the theme's axis colour.
        axisPanel3D.setBackground(Color.RED);
        axisLabel3D = new JLabel(Language.getString("STRATEGY_X_AXIS"));
        axisLabel3D.setFont(new DFNFont("Arial", Font.BOLD, 12));
        axisLabel3D.setForeground(Theme.getColor("STRATEGY_AXIS_FG_COLOR"));
        axisPanel3D.add(axisLabel3D);
        axisPanel3D.putClientProperty("HELP_TEXT", Language.getString("STRATEGY__HELPTIP_3D"));
        axisPanel3D.putClientProperty("HELP_POS", 1);

        JPanel incrementPointsPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "20%"}, new String[]{"18", "18"}, 0, 5));
        incrementPointsPanel.add(new JLabel(Language.getString("STRATEGY_INCREMENT")));
        incrementPointsPanel.add(increment3DSpinner);
        incrementPointsPanel.add(new JLabel(Language.getString("STRATEGY_POINTS")));
        incrementPointsPanel.add(points3DSpinner);

        JPanel radioButtonPanel = new JPanel(new FlexGridLayout(new String[]{"44%", "60%"}, new String[]{"20"}, 0, 5));
        ButtonGroup radioGroupAbsPct3D = new ButtonGroup();
        radioGroupAbsPct3D.add(absoluteRadio3D);
        radioGroupAbsPct3D.add(percentRadio3D);
        radioButtonPanel.add(absoluteRadio3D);
        radioButtonPanel.add(percentRadio3D);
        absoluteRadio3D.setSelected(true);

        JPanel checkBoxPanel = new JPanel(new FlexGridLayout(new String[]{"200", "100"}, new String[]{"20"}, 0, 7));
        checkBoxPanel.add(stockCenterCheck3D);

        JPanel finalPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "25", "25"}, 0, 2));

        axisPanel3DHeader = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 3));
        axisLabel3DHeader = new JLabel(Language.getString("STRATEGY_Z_AXIS"));
        axisLabel3DHeader.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        axisLabel3DHeader.setForeground(Theme.getColor("STRATEGY_AXIS_FG_COLOR"));
        axisPanel3DHeader.add(axisLabel3DHeader);

        JPanel incrementDaysPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "20%"}, new String[]{"18"}, 0, 5));
        incrementDaysPanel.add(new JLabel(Language.getString("STRATEGY_INCR_DAYS")));
        incrementDaysPanel.add(days3DSpinner);

        JPanel rfrateVolPanel = new JPanel(new FlexGridLayout(new String[]{"50", "5", "45", "15", "3", "50", "1", "45", "15", "62"},
                new String[]{"20"}, 0, 2));
        drawButton3D = new ZeroInsetsButton(this, Language.getString("STRATEGY_DRAW"));
        rfRateField3D = new JTextField();
        rfRateField3D.setDocument(rfFormatter);
        rfRateField3D.setHorizontalAlignment(SwingConstants.TRAILING);
        rfRateField3D.setText(Settings.getReskFreeInt());
        volField3D = new JTextField();
        volField3D.setDocument(volFormatter);
        volField3D.setHorizontalAlignment(SwingConstants.TRAILING);
        volField3D.addKeyListener(this);
        volField3D.setText("30.00");
        volField3D.addFocusListener(new OptionStrategyMakerUIClosure17(this));
        rfRateField3D.addFocusListener(new OptionStrategyMakerUIClosure18(this));
        rfRateField3D.addKeyListener(new OptionStrategyMakerUIClosure19(this));

        rfrateVolPanel.add(new JLabel(Language.getString("STRATEGY_RF_RATE")));
        rfrateVolPanel.add(new JLabel());
        rfrateVolPanel.add(rfRateField3D);
        rfrateVolPanel.add(new JLabel("%"));
        rfrateVolPanel.add(new JLabel());
        rfrateVolPanel.add(new JLabel(Language.getString("STRATEGY_VOLATILITY")));
        rfrateVolPanel.add(new JLabel());
        rfrateVolPanel.add(volField3D);
        rfrateVolPanel.add(new JLabel("%"));
        rfrateVolPanel.add(drawButton3D);

        finalPanel.add(axisPanel3DHeader);
        finalPanel.add(incrementDaysPanel);
        finalPanel.add(rfrateVolPanel);

        d3PnlInnerCenterNorth0.add(axisPanel3D);
        d3PnlInnerCenterNorth0.add(incrementPointsPanel);
        d3PnlInnerCenterNorth0.add(radioButtonPanel);
        d3PnlInnerCenterNorth0.add(checkBoxPanel);
        d3PnlInnerCenterNorth0.add(finalPanel);

        setTransparent(axisPanel3D);
        setTransparent(incrementPointsPanel);
        setTransparent(checkBoxPanel);
        setTransparent(radioButtonPanel);
        setTransparent(finalPanel);

        return d3PnlInnerCenterNorth0;

    }

    /**
     * Item order must stay aligned with greekValues, since loadGreeks indexes that array with the
     * selected index.
     */
    private final DFNComboBox createGreekCombo() {
        DFNComboBox combo = new DFNComboBox();
        combo.addItem(Language.getString("DELTA"));
        combo.addItem(Language.getString("GAMMA"));
        combo.addItem(Language.getString("THETA"));
        combo.addItem(Language.getString("VEGA"));
        combo.addItem(Language.getString("RHO"));
        return combo;
    }

    /**
     * The left 65% holds the symbol row and leg grid; the right 35% holds the 2D and 3D input
     * tabs.
     */
    private final JPanel createTopPanel() {
        JPanel top = new JPanel(new FlexGridLayout(new String[]{"65%", "35%"},
                new String[]{"100%"}, 2, 0, true, true));

        top.add(createLeftPanel());

        top.add(createTabbedPane());
        return top;
    }

    private final JPanel create2DSplitPanel() {
        JPanel twoD = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"100%"}, 0, 0, true, true));
        splitPane2D = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, create2DChartPanel(), create2DTablePanel());
        splitPane2D.setDividerLocation(0.65);
        splitPane2D.setDividerSize(3);
        twoD.add(splitPane2D);
        return twoD;
    }

    private final JPanel create3DSplitPanel() {

        JPanel threeD = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"100%"}, 2, 0, true, true));
        splitPane3D = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, create3DSurfacePanel(), create3DTablePanel());
        splitPane3D.setDividerLocation(500);
        splitPane3D.setDividerSize(3);
        threeD.add(splitPane3D);
        return threeD;
    }

    private final JPanel createLeftPanel() {
        JPanel left = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"30", "100%"}, 2, 0));

        left.add(createSymbolPanel());
        left.add(createGreeksPanel());
        return left;
    }

    /**
     * Lays out a label column next to the four leg columns, then rows of theoretical prices and
     * greek selectors that line up under the same legs.
     */
    private final JPanel createGreeksPanel() {
        JPanel inner = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"140", "2", "60"}));

        JPanel rowGrid = new JPanel(new FlexGridLayout(new String[]{"20%", "20%", "20%", "20%", "20%"},
                new String[]{"100%"}, 5, 0, true, true));
        JPanel column1 = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"20", "20", "20", "20", "20"},
                5,
                5,
                true,
                true));
        JPanel blankPanel = new JPanel(new FlexGridLayout(new String[]{"100%"},
                new String[]{"2"}));
        JPanel inner1 = new JPanel(new FlexGridLayout(new String[]{"20%", "20%", "20%", "20%", "20%"},
                new String[]{"20", "20"},
                5,
                5,
                true,
                true));

        column1.add(new JLabel(Language.getString("STRATEGY_EXP"), SwingConstants.LEADING));
        column1.add(new JLabel(Language.getString("STRATEGY_STRIKE"), SwingConstants.LEADING));
        column1.add(new JLabel(Language.getString("STRATEGY_TYPE"), SwingConstants.LEADING));
        column1.add(new JLabel(Language.getString("STRATEGY_OPTION_PRICE"), SwingConstants.LEADING));
        column1.add(new JLabel(Language.getString("STRATEGY_QUANTITY"), SwingConstants.LEADING));

        rowGrid.add(column1);
        rowGrid.add(optionPanel1);
        rowGrid.add(optionPanel2);
        rowGrid.add(optionPanel3);
        rowGrid.add(optionPanel4);

        inner1.add(new JLabel(Language.getString("STRATEGY_THEO_PRICE"), SwingConstants.LEADING));
        inner1.add(theoPriceLabel1);
        inner1.add(theoPriceLabel2);
        inner1.add(theoPriceLabel3);
        inner1.add(theoPriceLabel4);
        inner1.add(new JLabel(Language.getString("STRATEGY_GREEKS"), SwingConstants.LEADING));
        inner1.add(createGreekRow1());
        inner1.add(createGreekRow2());
        inner1.add(createGreekRow3());
        inner1.add(createGreekRow4());

        inner.add(rowGrid);
        inner.add(blankPanel);
        inner.add(inner1);
        return inner;
    }

    /**
     * The symbol selector is taken from leg panel 1; the underlined preference label gets its own
     * mouse listener.
     */
    private final JPanel createSymbolPanel() {
        JPanel symbolpanel = new JPanel();
        symbolpanel.setLayout(new FlexGridLayout(new String[]{"90%", "10%"},
                new String[]{"100%"}, 9, 3));
        symbolpanel.add(optionPanel1.getPnlSymbol());
        JLabel label = new JLabel("<html><u>" + Language.getString("STRATEGY_PREFERENCE") + "</u></html>");
        label.addMouseListener(new OptionStrategyMakerUIClosure20(this));
        symbolpanel.add(label);
        return symbolpanel;

    }

    /**
     * Greek row for leg 1: selector, spacer and value label. Rows 2 to 4 use the same layout.
     */
    private final JPanel createGreekRow1() {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"46%", "2%", "52%"}, new String[]{"20"}));
        panel.add(greekCombo1);
        panel.add(new JLabel());
        panel.add(greekValueLabel1);
        return panel;
    }

    private final JPanel createGreekRow2() {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"46%", "2%", "52%"}, new String[]{"20"}));
        panel.add(greekCombo2);
        panel.add(new JLabel());
        panel.add(greekValueLabel2);
        return panel;
    }

    private final JPanel createGreekRow3() {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"46%", "2%", "52%"}, new String[]{"20"}));
        panel.add(greekCombo3);
        panel.add(new JLabel());
        panel.add(greekValueLabel3);
        return panel;
    }

    private final JPanel createGreekRow4() {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"46%", "2%", "52%"}, new String[]{"20"}));
        panel.add(greekCombo4);
        panel.add(new JLabel());
        panel.add(greekValueLabel4);
        return panel;

    }

    /**
     * Sends the radios, draw buttons and stock-centre boxes to actionPerformed, and resize events
     * to componentResized.
     */
    private final void registerActionListeners() {
        absoluteRadio2D.addActionListener(this);
        percentRadio2D.addActionListener(this);
        absoluteRadio3D.addActionListener(this);
        percentRadio3D.addActionListener(this);
        drawButton2D.addActionListener(this);
        drawButton3D.addActionListener(this);
        stockCenterCheck2D.addActionListener(this);
        stockCenterCheck3D.addActionListener(this);
        addComponentListener(this);
    }

    /**
     * Fills each enabled leg's theoretical price, plus greeks when calcMethod is 0, and counts the
     * leg. With Cox-Ross only the price is computed, so the greek row is cleared and disabled.
     * With no legs it clears the charts and shows an error; otherwise it builds the grid from the
     * values validateInputs stored.
     */
    private final void process2DData() {
        activeCount = 0;
        if (enabled1) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel1);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel1);
                greekCombo1.setEnabled(false);
                greekValueLabel1.setText("");
            }
            activeCount++;
        }

        if (enabled2) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel2);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel2);
                greekCombo2.setEnabled(false);
                greekValueLabel2.setText("");
            }
            activeCount++;
        }

        if (enabled3) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel3);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel3);
                greekCombo3.setEnabled(false);
                greekValueLabel3.setText("");
            }
            activeCount++;
        }

        if (enabled4) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel4);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel4);
                greekCombo4.setEnabled(false);
                greekValueLabel4.setText("");
            }
            activeCount++;
        }

        if (activeCount == 0) {
            clearCharts();
            JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG"), Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        build2DData(centerPrice, graphIncrement2D, pointsCount2D);
    }

    /**
     * Makes 2 × points + 1 grid prices, highest first: the steps above the centre, the centre,
     * then the steps below. With centre 100, increment 1 and 24 points this gives 124, 123 … 101,
     * 100, 99 … 76 (49 rows), labelled 24 down to −24. profitRows and strikes keep the same order,
     * so later steps can index both alike.
     */
    private final void build2DData(double centerPrice, int increment, int points) {
        profitRows.clear();
        double[] strikes = new double[2 * points + 1];
        int index = 0;

        for (int i = points - 1; i >= 0; i--) {
            // The factor is computed in float, so a grid price such as 124 comes out near
            // 124.0000001 rather than exactly 124.
            double strike = centerPrice * (1.0f + (increment * (i + 1)) / 100.0f);
            ProfitPoint point = new ProfitPoint((increment * (i + 1)), strike, 0.0, 0.0);
            profitRows.add(point);
            strikes[index] = strike;
            index++;
        }

        ProfitPoint point = new ProfitPoint(0, centerPrice, 0.0, 0.0);
        profitRows.add(point);
        strikes[index] = centerPrice;
        index++;

        for (int i = 0; i < points; i++) {
            double strike = centerPrice * (1.0f - (increment * (i + 1)) / 100.0f);
            point = new ProfitPoint(-(increment * (i + 1)), strike, 0.0, 0.0);
            profitRows.add(point);
            strikes[index] = strike;
            index++;
        }

        // A fresh model and table are built for the panel; chart series come first, then each row
        // receives its summed expiry and calculation-date values.
        ProfitTableModel newModel = new ProfitTableModel(tableObject2D, profitRows);
        DfnTable profitTable = new DfnTable(tableObject2D, newModel, null, false);
        profitTable.setParentPlugin(this);
        currentStrikes = strikes;
        updateCharts(strikes);
        updateExpDates(strikes, true);
        updateCalcDates(strikes, true);

        // Index 0 is the only table slot in table2DPanel.
        table2DPanel.remove(0);   //removing original table
        table2DPanel.add(profitTable, 0);
        profitTable.updateUI();
        profitTable.repaint();
        // Centres table2D, whose model scrollTablesToCenter sets back to profitTableModel.
        scrollTablesToCenter(table2D);
    }

    /**
     * Row rowCount / 2 is the centre row (24 of 49). Scrolling to the last row first and then back
     * to that row makes Swing move upward, so the centre row lands at the top edge of the
     * viewport.
     */
    private final void scrollTablesToCenter(DfnTable profitTable) {
        profitTable.setModel(profitTableModel);
        int index = profitTable.getModel().getRowCount() / 2;

        Rectangle firstRow = profitTable.getTable().getCellRect(index, 0, true);
        Rectangle lastRow = profitTable.getTable().getCellRect(profitTable.getTable().getRowCount() - 1, 0, true);
        profitTable.getTable().scrollRectToVisible(lastRow);
        profitTable.getTable().scrollRectToVisible(firstRow);

        Rectangle rowRect = profitTable.getTable().getCellRect(index - 1, 0, true);
        profitTable.scrollRectToVisible(rowRect);

    }

    /**
     * Walks the grid in order, because strikes.length - 1 - i counts up from 0. For each price it
     * sums every enabled leg's expiry-date value from PayoffCalculator times its quantity, passing
     * minExpDate last. isProfitObjects picks ProfitPoint rows or ExpiryPoint rows; the chosen list
     * must hold strikes.length rows in the same order.
     */
    private final void updateExpDates(double[] strikes, boolean isProfitObjects) {
        for (int i = strikes.length - 1; i >= 0; i--) {
            double expDateY = 0.0;
            if (enabled1) {
                expDateY += (payoffCalculator.getYValueForExpDate(optionType1, strikes[strikes.length - 1 - i], strike1, premium1, rfRate, volatility, expDate1, minExpDate)) * quantity1;
            }
            if (enabled2) {
                expDateY += (payoffCalculator.getYValueForExpDate(optionType2, strikes[strikes.length - 1 - i], strike2, premium2, rfRate, volatility, expDate2, minExpDate)) * quantity2;
            }
            if (enabled3) {
                expDateY += (payoffCalculator.getYValueForExpDate(optionType3, strikes[strikes.length - 1 - i], strike3, premium3, rfRate, volatility, expDate3, minExpDate)) * quantity3;
            }
            if (enabled4) {
                expDateY += (payoffCalculator.getYValueForExpDate(optionType4, strikes[strikes.length - 1 - i], strike4, premium4, rfRate, volatility, expDate4, minExpDate)) * quantity4;
            }

            if (isProfitObjects) {
                ProfitPoint pt = (ProfitPoint) profitRows.get(strikes.length - 1 - i);
                pt.setExpDate(expDateY);
            } else {
                ExpiryPoint pt = (ExpiryPoint) expiryRows.get(strikes.length - 1 - i);
                pt.setExpDate(expDateY);
            }
        }
    }

    /**
     * Same walk as updateExpDates, but each leg is evaluated with referenceDay (the slider date,
     * or -1 before the slider first fires) and the sum goes into the row's calc value.
     */
    private final void updateCalcDates(double[] strikes, boolean isProfitObjects) {
        for (int i = strikes.length - 1; i >= 0; i--) {
            double refDateY = 0.0;
            if (enabled1) {
                refDateY += (payoffCalculator.getYValueForCalcDate(optionType1, strikes[strikes.length - 1 - i], strike1, premium1, rfRate, volatility, expDate1, referenceDay)) * quantity1;
            }
            if (enabled2) {
                refDateY += (payoffCalculator.getYValueForCalcDate(optionType2, strikes[strikes.length - 1 - i], strike2, premium2, rfRate, volatility, expDate2, referenceDay)) * quantity2;
            }
            if (enabled3) {
                refDateY += (payoffCalculator.getYValueForCalcDate(optionType3, strikes[strikes.length - 1 - i], strike3, premium3, rfRate, volatility, expDate3, referenceDay)) * quantity3;
            }
            if (enabled4) {
                refDateY += (payoffCalculator.getYValueForCalcDate(optionType4, strikes[strikes.length - 1 - i], strike4, premium4, rfRate, volatility, expDate4, referenceDay)) * quantity4;
            }

            if (isProfitObjects) {
                ProfitPoint pt = (ProfitPoint) profitRows.get(strikes.length - 1 - i);
                pt.setCalcDate(refDateY);
            } else {
                ExpiryPoint pt = (ExpiryPoint) expiryRows.get(strikes.length - 1 - i);
                pt.setCalcDate(refDateY);
            }
        }
    }

    /**
     * Rebuilds both 2D charts. Legs are chosen by calling validate2DData again rather than from
     * the enabled flags. The combined chart is then built from arrays held on the shared payoff
     * calculator after the per-leg calls, and those arrays are set to null afterwards.
     */
    private final void updateCharts(double[] strikes) {

        profitChart.getSeriesCollection().clear();
        if (optionPanel1.validate2DData()) {
            ChartSeries chartSeries = payoffCalculator.getChartSeries(optionType1, strikes, strike1, premium1, rfRate, volatility, quantity1, expDate1, minExpDate, referenceDay);
            chartSeries.setName(Language.getString("STRATEGY_OPTION_1"));
            chartSeries.setChartColor(chartColor1);
            chartSeries.setPanelId(1);
            DFNLogger.log(OptionStrategyMakerUI.class,
                    "OptionStrategyMakerUI| generateChartDataArray| panel ID is 1");
            profitChart.getSeriesCollection().add(chartSeries);
        }

        if (optionPanel2.validate2DData()) {
            ChartSeries chartSeries = payoffCalculator.getChartSeries(optionType2, strikes, strike2, premium2, rfRate, volatility, quantity2, expDate2, minExpDate, referenceDay);
            chartSeries.setName(Language.getString("STRATEGY_OPTION_2"));
            chartSeries.setChartColor(chartColor2);
            chartSeries.setPanelId(2);
            DFNLogger.log(OptionStrategyMakerUI.class,
                    "OptionStrategyMakerUI| generateChartDataArray| panel ID is 2");
            profitChart.getSeriesCollection().add(chartSeries);
        }

        if (optionPanel3.validate2DData()) {
            ChartSeries chartSeries = payoffCalculator.getChartSeries(optionType3, strikes, strike3, premium3, rfRate, volatility, quantity3, expDate3, minExpDate, referenceDay);
            chartSeries.setName(Language.getString("STRATEGY_OPTION_3"));
            chartSeries.setChartColor(chartColor3);
            chartSeries.setPanelId(3);
            DFNLogger.log(OptionStrategyMakerUI.class,
                    "OptionStrategyMakerUI| generateChartDataArray| panel ID is 3");
            profitChart.getSeriesCollection().add(chartSeries);
        }

        if (optionPanel4.validate2DData()) {
            ChartSeries chartSeries = payoffCalculator.getChartSeries(optionType4, strikes, strike4, premium4, rfRate, volatility, quantity4, expDate4, minExpDate, referenceDay);
            chartSeries.setName(Language.getString("STRATEGY_OPTION_4"));
            chartSeries.setChartColor(chartColor4);
            chartSeries.setPanelId(4);
            DFNLogger.log(OptionStrategyMakerUI.class,
                    "OptionStrategyMakerUI| generateChartDataArray| panel ID is 4");
            profitChart.getSeriesCollection().add(chartSeries);
        }

        // baseValue must be set before recomputeScale so the percent mode has its base.
        profitChart.baseValue = centerPrice;
        profitChart.setInAbsoluteValues(absoluteRadio2D.isSelected());
        profitChart.recomputeScale();
        profitChart.repaint();
        expiryChart.getSeriesCollection().clear();

        // SHORT_FUTURE and LONG_FUTURE act as series tags here: applyTheme recolours the expiry
        // series by SHORT_FUTURE and the calc series by LONG_FUTURE.
        ChartSeries chartSeries = new ChartSeries(PayoffCalculator.SHORT_FUTURE, payoffCalculator.expXValues, payoffCalculator.expYValues);
        chartSeries.setName(Language.getString("STRATEGY_EXP") + " " + new SimpleDateFormat("yyyy MMM dd").format(minExpDate));
        chartSeries.setChartColor(expColor);
        expiryChart.getSeriesCollection().add(chartSeries);
        ChartSeries chartSeries2 = new ChartSeries(PayoffCalculator.LONG_FUTURE, payoffCalculator.calcXValues, payoffCalculator.calcYValues);
        chartSeries2.setName(Language.getString("STRATEGY_CALC") + " " + new SimpleDateFormat("yyyy MMM dd").format(referenceDay));
        chartSeries2.setChartColor(calcColor);
        expiryChart.getSeriesCollection().add(chartSeries2);
        expiryChart.recomputeScale();
        expiryChart.repaint();

        // Cleared once both series exist, so arrays from this draw are not read again by a later
        // one.
        payoffCalculator.expXValues = null;
        payoffCalculator.expYValues = null;
        payoffCalculator.calcYValues = null;
        payoffCalculator.calcXValues = null;

    }

    /**
     * Returns today's date with hours, minutes and seconds set to zero in the default time zone.
     * It is day zero for the slider, the 3D date columns and each remaining-time calculation.
     */
    private final long getTodayStartMillis() {
        long millis = System.currentTimeMillis();
        Calendar date = Calendar.getInstance();
        date.clear();
        date.setTimeInMillis(millis);
        date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0);
        return date.getTimeInMillis();
    }

    /**
     * Dispatches by source. Draw buttons redraw and log any exception. Radio buttons only switch
     * absolute or percent display and repaint. Stock-centre boxes redraw only when the last pass
     * counted legs. UP, DOWN, LEFT and RIGHT come from the keyboard actions registered on the
     * surface panel in plot3DSurface.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Object src = e.getSource();
        if (src.equals(drawButton2D)) {
            try {
                redraw2D();
            } catch (Exception ee) {
                DFNLogger.error(this.getClass(),
                        "********** exception in drawing 2D charts. ************",
                        ee);
            }
        } else if (src.equals(absoluteRadio2D) || src.equals(percentRadio2D)) {
            profitChart.setInAbsoluteValues(absoluteRadio2D.isSelected());
            profitChart.repaint();
        } else if (src.equals(absoluteRadio3D) || src.equals(percentRadio3D)) {
            if (surfacePanel != null) {
                surfacePanel.setInAbsoluteValues(absoluteRadio3D.isSelected());
                surfacePanel.plotSurface();
                surfacePanel.repaint();
            }
        } else if (src.equals(drawButton3D)) {
            try {
                redraw3D();
            } catch (Exception ee) {
                DFNLogger.error(OptionStrategyMakerUI.class,
                        "********** exception in drawing 3D charts. ************",
                        ee);
            }
        } else if (src.equals(stockCenterCheck2D)) {
            if (activeCount > 0) {
                redraw2D();
            }
        } else if (src.equals(stockCenterCheck3D)) {
            if (activeCount > 0) {
                redraw3D();
            }
        } else if (e.getActionCommand().equals("UP")) {
            surfacePanel.rotateSurfaceUp();
        } else if (e.getActionCommand().equals("DOWN")) {
            surfacePanel.rotateSurfaceDown();
        } else if (e.getActionCommand().equals("LEFT")) {
            surfacePanel.rotateSurfaceLeft();
        } else if (e.getActionCommand().equals("RIGHT")) {
            surfacePanel.rotateSurfaceRight();
        }
    }

    /**
     * Both calls go through validateInputs, which builds only the selected tab's view.
     */
    private final void refreshAll() {
        redraw2D();
        redraw3D();
    }

    /**
     * validateInputs does the rebuild for whichever tab is selected. This method then shows and
     * resets the slider when legs were counted. setValue(0) fires stateChanged only if the slider
     * was elsewhere, which resets referenceDay to today and runs validateInputs again.
     */
    final void redraw2D() {
        System.currentTimeMillis();

        if (validateInputs()) {
            if (activeCount != 0 && allowStatusUpdate) {
                dateSlider.setVisible(true);
                updateSliderTicks();
                dateSlider.setValue(0);
            } else {
                dateSlider.setVisible(false);
            }

        }
    }

    /**
     * Spans the slider over whole days from today to minExpDate with up to six labels. For 30
     * days: dayCount 30, majorTick round(30/5) = 6, labels at 0, 6 … 30, maximum 29. For 90 days,
     * 18 exceeds ten, so minorTick round(90/50) = 2 and majorTick 20; labels fall at 0 … 80, and
     * 100 is past expiry and skipped.
     */
    private final void updateSliderTicks() {
        Hashtable labelTable = new Hashtable();
        int majorTick = 1;
        int minorTick = 1;
        tickCount = 6;
        double div = (minExpDate - todayMillis) / 8.64E07;
        // Rounding then multiplying and dividing by 100 leaves the rounded day count: 29.6 days
        // gives 30.
        dayCount = (int) (Math.round(div) * 100) / 100;
        // Fewer days than ticks means one label per day with both tick spacings at 1; with 3 days
        // the labels are 0, 1 and 2.
        if (dayCount < tickCount) {
            tickCount = dayCount;
            minorTick = 1;
            majorTick = 1;
        } else {
            div = (dayCount) / (double) (tickCount - 1);
            majorTick = (int) (Math.round(div) * 100) / 100;
            div = majorTick / 10.0;

            if (div > 1) {
                div = (dayCount) / (double) ((tickCount - 1) * 10);
                minorTick = (int) (Math.round(div) * 100) / 100;
                majorTick = minorTick * 10;
            }
        }

        JLabel label;
        for (int i = 0; i < tickCount; i++) {
            // A label is added only when its day does not pass minExpDate.
            long time = todayMillis + i * majorTick * 86400000L;
            if (time <= minExpDate) {
                String text = clockFormat.format(time);
                label = new JLabel(text);
                labelTable.put(Integer.valueOf((i * majorTick)), label);
            }
        }
        dateSlider.setMinimum(0);
        dateSlider.setMaximum(dayCount - 1);
        dateSlider.setMajorTickSpacing(majorTick);
        dateSlider.setMinorTickSpacing(minorTick);
        dateSlider.setLabelTable(labelTable);
        dateSlider.setSnapToTicks(false);

    }

    /**
     * Backs out implied volatility from the leg's entered price at centerPrice. It prices at the
     * reference stock's previous close (0 when unavailable) for the displayed theoretical price,
     * then runs a full calculation at centerPrice whose list output fills greekValues. Time is in
     * years: 30 days is 30 × 86,400,000 / 3.1536E10 ≈ 0.082. Exceptions are swallowed, leaving
     * that leg's labels unchanged.
     */
    public void loadGreeks(OptionLegPanel panel) {
        try {
            bsCalculator.initCalculator();

            double daysTillExp = (panel.getExpDate() - todayMillis) / 3.1536E10;
            // Calculator type code: 0 for long or short calls, 1 for any other position.
            int optionType = 1;
            if (panel.getOptionType() == PayoffCalculator.LONG_CALL || panel.getOptionType() == PayoffCalculator.SHORT_CALL) {
                optionType = 0;
            }
            double ImplVol = bsCalculator.CalculateImpliedVol(centerPrice, panel.getStrikePrice(), rfRate, daysTillExp, 0.0, optionType, panel.getOptionPrice()) * 100.0;
            double prev_close = 0d;
            if (referenceStock != null && referenceStock.getDoubleValue("PREV_CLOSED") != Double.NEGATIVE_INFINITY) {
                prev_close = referenceStock.getDoubleValue("PREV_CLOSED");
            }
            double theo_price = bsCalculator.getTheoriticalPriceOnly(optionType, prev_close, daysTillExp, panel.getStrikePrice(), rfRate, ImplVol, 0.0);
            bsCalculator.calculateTheoritaclPrice(optionType, centerPrice, daysTillExp, panel.getStrikePrice(), rfRate, ImplVol, 0.0, false, 0.0);
            ArrayList greeks = new ArrayList();
            bsCalculator.fillDataToList(greeks);
            greekValues[0] = (Double) greeks.get(1);   //delta
            greekValues[1] = (Double) greeks.get(2);   //gamma
            greekValues[2] = (Double) greeks.get(3);   //theta
            greekValues[3] = (Double) greeks.get(4);   //vega
            greekValues[4] = (Double) greeks.get(5);   //rho
            String priceStr = NOT_AVAILABLE;
            if (!isNaNValue(theo_price)) {
                priceStr = priceFormat.format(theo_price);
            }

            // The panel id picks the label row to update; ids outside 1 to 4 update nothing.
            if (panel.getPanelID() == 1) {
                greekCombo1.setEnabled(true);
                theoPriceLabel1.setText(priceStr);
                double greekValue = greekValues[greekCombo1.getSelectedIndex()];
                setLabelValue(greekValueLabel1, greekValue);
            } else if (panel.getPanelID() == 2) {
                greekCombo2.setEnabled(true);
                theoPriceLabel2.setText(priceStr);
                double greekValue = greekValues[greekCombo2.getSelectedIndex()];
                setLabelValue(greekValueLabel2, greekValue);
            } else if (panel.getPanelID() == 3) {
                greekCombo3.setEnabled(true);
                theoPriceLabel3.setText(priceStr);
                double greekValue = greekValues[greekCombo3.getSelectedIndex()];
                setLabelValue(greekValueLabel3, greekValue);
            } else if (panel.getPanelID() == 4) {
                greekCombo4.setEnabled(true);
                theoPriceLabel4.setText(priceStr);
                double greekValue = greekValues[greekCombo4.getSelectedIndex()];
                setLabelValue(greekValueLabel4, greekValue);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Prices the leg with CoxRossCalculator in European style at precision 10. The underlying is
     * the stock's quoted trade price, or 0 when there is no stock or no price. Only the
     * theoretical price label is set; NaN shows N/A, and an exception leaves the label as it was.
     */
    public void loadTheoreticalPriceCoxRoss(OptionLegPanel panel) {
        try {
            coxRossCalculator.initCalculator();
            double remainingDays = (panel.getExpDate() - todayMillis) / 3.1536E10;
            double underlying = 0.0;

            if (stock != null && stock.getDoubleValue("TRADE_PRICE_IN_QUOTE") != Double.NEGATIVE_INFINITY) {
                underlying = stock.getDoubleValue("TRADE_PRICE_IN_QUOTE");
            }

            OptionType optionType;

            if (panel.getOptionType() == PayoffCalculator.LONG_CALL || panel.getOptionType() == PayoffCalculator.SHORT_CALL) {
                optionType = OptionType.Call;
            } else {
                optionType = OptionType.Put;
            }

            // Volatility and rate go in as fractions, so 30% becomes 0.30 and 7% becomes 0.07.
            double theoreticalPrice = coxRossCalculator.getTheoreticalPriceOnly(underlying, panel.getStrikePrice(), remainingDays, volatility / 100.0,
                    rfRate / 100.0, 0.0d, optionType, ExerciseStyle.European, 10);

            String priceStr = NOT_AVAILABLE;
            if (!isNaNValue(theoreticalPrice)) {
                priceStr = priceFormat.format(theoreticalPrice);
            }

            if (panel.getPanelID() == 1) {
                theoPriceLabel1.setText(priceStr);
            } else if (panel.getPanelID() == 2) {
                theoPriceLabel2.setText(priceStr);
            } else if (panel.getPanelID() == 3) {
                theoPriceLabel3.setText(priceStr);
            } else if (panel.getPanelID() == 4) {
                theoPriceLabel4.setText(priceStr);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Double.compare ranks NaN equal to itself, so this is a real NaN test, whereas value ==
     * Double.NaN is false for every value.
     */
    private final boolean isNaNValue(double value) {
        if (Double.compare(value, Double.NaN) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Non-NaN values use priceFormat's six decimals; NaN shows N/A.
     */
    private final void setLabelValue(JLabel valueLabel, double val) {

        if (isNaNValue(val)) {
            valueLabel.setText(NOT_AVAILABLE);
        } else {
            valueLabel.setText(priceFormat.format(val));
        }
    }

    /**
     * Counterpart of process2DData for the 3D tab: fills each enabled leg's price row, counts the
     * legs and builds the 3D grid. With no legs it removes the surface and table and shows an
     * error.
     */
    public void process3DData() {
        activeCount = 0;

        if (enabled1) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel1);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel1);
                greekCombo1.setEnabled(false);
                greekValueLabel1.setText("");
            }
            activeCount++;
        }

        if (enabled2) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel2);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel2);
                greekCombo2.setEnabled(false);
                greekValueLabel2.setText("");
            }
            activeCount++;
        }

        if (enabled3) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel3);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel3);
                greekCombo3.setEnabled(false);
                greekValueLabel3.setText("");
            }
            activeCount++;
        }

        if (enabled4) {
            if (calcMethod == 0) {
                loadGreeks(optionPanel4);
            } else {
                loadTheoreticalPriceCoxRoss(optionPanel4);
                greekCombo4.setEnabled(false);
                greekValueLabel4.setText("");
            }
            activeCount++;
        }

        if (activeCount == 0) {
            clear3DSurface();
            JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        build3DData(centerPrice, graphIncrement3D, pointsCount3D);
    }

    /**
     * For every grid price, computes the summed strategy profit on each date column and stores it
     * on the matching ExpiryPoint. Column j values the legs j × dayStep days after today, and
     * running extremes are tracked across all cells.
     */
    public void bindProfitValuesForDates(double[] strikes) {
        minSurfaceValue = Float.MAX_VALUE;
        // maxProfitValue starts at -5E08 here, so the first cell above −500,000,000 replaces it.
        maxProfitValue = -5E08F;

        // Whole days to minExpDate are divided by dayStep with integer division before 1 is added:
        // 30 days with step 3 gives 11 columns, while step 1 gives 31, which is capped to 14.
        pointCount = 1 + Math.round((minExpDate - todayMillis) / 86400000L) / dayStep;
        if (pointCount > MAX_DAYS) {
            pointCount = MAX_DAYS;
        }

        double remainingDays = 0.0d;

        for (int i = strikes.length - 1; i >= 0; i--) {

            // expiryRows and strikes share order, so index i selects the row for strikes[i]; the
            // rows are visited from last to first.
            ExpiryPoint ptObj = (ExpiryPoint) expiryRows.get(i);
            double strike = strikes[i];

            double dateValues[] = new double[pointCount];
            for (int j = 0; j < pointCount; j++) {

                double dateY = 0.0d;
                if (enabled1) {
                    // Years from the column date to this leg's expiry; 3.1536E10 ms is 365 days.
                    remainingDays = (expDate1 - (todayMillis + 86400000L * j * dayStep)) / 3.1536E10F;
                    dateY += computePayoff(optionType1, strike, remainingDays, strike1, rfRate, volatility, 0.0d, premium1) * quantity1;
                }
                if (enabled2) {
                    remainingDays = (expDate2 - (todayMillis + 86400000L * j * dayStep)) / 3.1536E10F;
                    dateY += computePayoff(optionType2, strike, remainingDays, strike2, rfRate, volatility, 0.0d, premium2) * quantity2;
                }
                if (enabled3) {
                    remainingDays = (expDate3 - (todayMillis + 86400000L * j * dayStep)) / 3.1536E10F;
                    dateY += computePayoff(optionType3, strike, remainingDays, strike3, rfRate, volatility, 0.0d, premium3) * quantity3;
                }
                if (enabled4) {
                    remainingDays = (expDate4 - (todayMillis + 86400000L * j * dayStep)) / 3.1536E10F;
                    dateY += computePayoff(optionType4, strike, remainingDays, strike4, rfRate, volatility, 0.0d, premium4) * quantity4;
                }

                // A NaN total is stored as -150, so every cell holds a number.
                if (Double.compare(dateY, Double.NaN) == 0) {
                    dateY = -150.0D;
                }

                dateValues[j] = dateY;
                if (Float.compare((float) dateY, Float.NaN) == 0 || Float.compare((float) dateY, Float.NaN) == 0) {
                    continue;
                }

                minSurfaceValue = Math.min(minSurfaceValue, (float) dateY);
                maxProfitValue = Math.max(maxProfitValue, (float) dateY);
            }
            ptObj.setDates(dateValues);
        }
    }

    /**
     * Builds the same descending price grid as build2DData as ExpiryPoint rows, tracking minPrice
     * and maxPrice. It fills the date columns and the expiry and calc values, installs a fresh
     * table and reads arrays back from it. Centre 200, increment 2 and 3 points give 212, 208,
     * 204, 200, 196, 192, 188, so minPrice is 188 and maxPrice 212.
     */
    private final void build3DData(double centerPrice, int increment, int points) {
        minPrice = Float.MAX_VALUE;
        maxPrice = -Float.MIN_VALUE;
        expiryRows.clear();

        double[] strikes = new double[2 * points + 1];
        int index = 0;
        for (int i = points - 1; i >= 0; i--) {
            double strike = centerPrice * (1.0f + (increment * (i + 1)) / 100.0f);
            ExpiryPoint point = new ExpiryPoint((increment * (i + 1)), strike, null, 0.0, 0.0);
            expiryRows.add(point);
            strikes[index] = strike;
            maxPrice = Math.max(maxPrice, strike);
            minPrice = Math.min(minPrice, strike);
            index++;
        }

        // The centre goes into strikes before its row is appended; array and list still line up
        // because nothing else is appended in between.
        strikes[index] = centerPrice;
        maxPrice = Math.max(maxPrice, centerPrice);
        minPrice = Math.min(minPrice, centerPrice);
        index++;

        ExpiryPoint point = new ExpiryPoint(0, centerPrice, null, 0.0, 0.0);
        expiryRows.add(point);

        for (int i = 0; i < points; i++) {
            double strike = centerPrice * (1.0f - (increment * (i + 1)) / 100.0f);
            point = new ExpiryPoint(-(increment * (i + 1)), strike, null, 0.0, 0.0);
            expiryRows.add(point);
            strikes[index] = strike;
            maxPrice = Math.max(maxPrice, strike);
            minPrice = Math.min(minPrice, strike);
            index++;
        }

        // Date columns are filled into the rows before the new table model is created from them.
        bindProfitValuesForDates(strikes);
        ExpiryTableModel newModel = new ExpiryTableModel(tableObject3D, expiryRows);
        DfnTable expiryTable = new DfnTable(tableObject3D, newModel, null, false);
        expiryTable.setParentPlugin(this);

        // Headers are increment, stock, then one dd/MM/yyyy date per column dayStep days apart;
        // columnIds becomes "01" followed by one "2" per date column.
        String columnNames[] = new String[pointCount + 2];
        String columnIds = "01";
        columnNames[0] = Language.getString("STRATEGY_INCR");
        columnNames[1] = Language.getString("STRATEGY_STOCK");
        for (int i = 0; i < pointCount; i++) {
            columnNames[2 + i] = dateFormatSlash.format(todayMillis + i * 86400000L * dayStep);
        }
        for (int i = 2; i < columnNames.length; i++) {
            columnIds = columnIds + String.valueOf(2);
        }

        // With isProfitObjects false, the expiry and calc sums are written to the ExpiryPoint
        // rows.
        updateExpDates(strikes, false);
        updateCalcDates(strikes, false);
        table3DPanel.remove(0);   //removing original table
        table3DPanel.add(expiryTable, 0);
        expiryTable.updateUI();
        expiryTable.repaint();
        scrollTableToMiddle(expiryTable);

        // Arrays are sized from the new table's model; with 16 columns and 49 rows there are 14
        // date columns and 14 × 49 = 686 surface values.
        int newColumnCount = expiryTable.getModel().getColumnCount();
        int newrowCount = expiryTable.getModel().getRowCount();
        stockPrices = new double[newrowCount];
        columnValues = new double[newColumnCount - 2];
        surfaceValues = new double[(newColumnCount - 2) * newrowCount];

        try {
            for (int j = 0; j < newrowCount; j++) {
                // Column 1 is read as a price and divided by 1000; any parse failure silently
                // stops the rest of the read-back.
                stockPrices[j] = Double.parseDouble(String.valueOf(expiryTable.getModel().getValueAt(j, 1))) / 1000.0;
            }

            for (int x = 0; x < (newColumnCount - 2); x++) {
                columnValues[x] = x;
            }

            int count1 = 0;
            for (int i = 0; i < (newColumnCount - 2); i++) {
                for (int k = 0; k < newrowCount; k++) {
                    // Stored date by date: every row of date 0, then every row of date 1, and so
                    // on, each divided by 10.
                    surfaceValues[count1] = Double.parseDouble(String.valueOf(expiryTable.getModel().getValueAt(k, i + 2))) / 10.0;
                    count1++;
                }
            }
        } catch (Exception e) {
        }
        // The surface is sampled on its own grid rather than from the arrays just read.
        plot3DSurface();
    }

    /**
     * Samples the strategy profit on a 21 × 21 grid from minPrice to maxPrice and from 0 to the
     * years until minExpDate. Each point sums the enabled legs' computePayoff times quantity,
     * skipping NaN legs. Both axes are mapped onto -10..10, and the vertices and a padded vertical
     * range go to the SurfacePanel. Exceptions are caught and ignored.
     */
    public void plot3DSurface() {
        minZValue = Float.MAX_VALUE;
        maxZValue = -5E08F;

        // Created once and reused; clear3DSurface nulls it, so the next plot builds a new panel
        // and registers the arrow keys again. The keys act on release; UP needs the panel focused,
        // the others work anywhere in the focused window.
        if (surfacePanel == null) {
            surfacePanel = new SurfacePanel(this);
            surfaceHostPanel.add(surfacePanel);
            surfacePanel.registerKeyboardAction(this, "UP", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true),
                    JComponent.WHEN_FOCUSED);
            surfacePanel.registerKeyboardAction(this, "DOWN", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            surfacePanel.registerKeyboardAction(this, "LEFT", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            surfacePanel.registerKeyboardAction(this, "RIGHT", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        // Variables x and y are updated with the current price and time as the loops advance.
        expressionEvaluator = new ExpressionEvaluator(2);
        expressionEvaluator.defineVariable(1, "x");
        expressionEvaluator.defineVariable(2, "y");

        int primarySurface = 0;
        try {
            float minX = Float.valueOf((float) minPrice);
            float maxX = Float.valueOf((float) maxPrice);
            float minZ = 0.0f;
            // Years until the earliest expiry; 30 days gives 30 × 86,400,000 / 3.1536E10 ≈ 0.082.
            float maxZ = (minExpDate - todayMillis) / 3.1536E10F;
            surfaceSteps = 20;
            float xJump = (maxX - minX) / surfaceSteps;
            float zJump = (maxZ - minZ) / surfaceSteps;

            // Only the first surface slot is used. allocateSurface nulls the second and returns
            // null if allocation fails, which ends the plot.
            SurfaceVertex valuesArray[][] = allocateSurface(true, false, (surfaceSteps + 1) * (surfaceSteps + 1));

            if (valuesArray == null) {
                return;
            }

            // vertices are scaled into the canvas range -10..10
            float canvasMaxX = 10;
            float canvasMinX = -10;
            float maxValue = Float.NaN;
            float minValue = Float.NaN;
            surfacePanel.destroyImage();

            int i = 0;
            int j = 0;
            int indexCount = 0;
            float y = minX;
            float z = minZ;
            // With minX 76 and maxX 124, xCoefficient is 20 / 48 ≈ 0.417, so price 100 maps to 24
            // × 0.417 − 10 = 0, the canvas centre.
            float xCoefficient = (canvasMaxX - canvasMinX) / (maxX - minX);
            float zCoefficient = (canvasMaxX - canvasMinX) / (maxZ - minZ);

            while (i <= surfaceSteps) {
                expressionEvaluator.setVariable(1, y);
                expressionEvaluator.setVariable(2, z);

                while (j <= surfaceSteps) {
                    float zValue = 0f;

                    float temp_days = 0f;
                    float temp = 0f;
                    if (enabled1) {
                        // Years from the sampled time z to this leg's expiry, both measured from
                        // todayMillis.
                        temp_days = expDate1 / 3.1536E10F - z - todayMillis / 3.1536E10F;
                        temp = (float) computePayoff(optionType1, y, temp_days, strike1, rfRate, volatility, 0.0, premium1)
                                * quantity1;
                        if (Float.compare(temp, Float.NaN) != 0) {
                            zValue = zValue + temp;
                        }

                    }

                    if (enabled2) {
                        temp_days = expDate2 / 3.1536E10F - z - todayMillis / 3.1536E10F;
                        temp = (float) computePayoff(optionType2, y, temp_days, strike2, rfRate, volatility, 0.0, premium2)
                                * quantity2;
                        if (Float.compare(temp, Float.NaN) != 0) {
                            zValue = zValue + temp;
                        }

                    }

                    if (enabled3) {
                        temp_days = expDate3 / 3.1536E10F - z - todayMillis / 3.1536E10F;
                        temp = (float) computePayoff(optionType3, y, temp_days, strike3, rfRate, volatility, 0.0, premium3)
                                * quantity3;
                        if (Float.compare(temp, Float.NaN) != 0) {
                            zValue = zValue + temp;
                        }

                    }

                    if (enabled4) {
                        temp_days = expDate4 / 3.1536E10F - z - todayMillis / 3.1536E10F;
                        temp = (float) computePayoff(optionType4, y, temp_days, strike4, rfRate, volatility, 0.0, premium4)
                                * quantity4;
                        if (Float.compare(temp, Float.NaN) != 0) {
                            zValue = zValue + temp;
                        }

                    }

                    // Infinite sums become NaN, so they stay out of the extremes tracked below.
                    if (Float.isInfinite(zValue)) {
                        zValue = Float.NaN;
                    }

                    // These local extremes do not feed the range; the range handed to the panel
                    // comes from minZValue and maxZValue.
                    if (!Float.isNaN(zValue)) {
                        if (Float.isNaN(maxValue) || zValue > maxValue) {
                            maxValue = zValue;
                        } else if (Float.isNaN(minValue) || zValue < minValue) {
                            minValue = zValue;
                        }
                    }

                    float scaledX = (y - minX) * xCoefficient - 10;
                    float scaledZ = (z - minZ) * zCoefficient - 10;
                    valuesArray[primarySurface][indexCount] = new SurfaceVertex(scaledX, scaledZ, zValue);

                    if (Float.compare(zValue, Float.NaN) != 0 && Float.compare(zValue, Float.NaN) != 0) {
                        minZValue = Math.min(minZValue, zValue);
                        maxZValue = Math.max(maxZValue, zValue);
                    }
                    j++;
                    // z returns to minZ after each inner pass and y then advances one price step,
                    // so vertices are stored 21 time samples per price.
                    z += zJump;
                    expressionEvaluator.setVariable(2, z);
                    indexCount++;
                }
                j = 0;
                z = minZ;
                i++;
                y += xJump;
            }
            // The vertical range is padded by 10% of the spread, so profits from -5 to 15 give
            // roff 2 and a range of -7 to 17. When both ends round to 0 the range becomes -100 to
            // 100 plus the small roff. When they round to the same non-zero value the padding is
            // half the top, so a flat 50 gives 25 to 75.
            float lowZ = minZValue;
            float highZ = maxZValue;
            float roff = (highZ - lowZ) * 0.1f;
            int ceilMinZ = Math.round(lowZ);
            int ceilMaxZ = Math.round(highZ);

            if ((ceilMinZ == 0) && (ceilMaxZ == 0)) {
                lowZ = -100;
                highZ = 100;
            } else if (ceilMinZ == ceilMaxZ) {
                roff = Math.abs(highZ) * 0.5f;
            }

            surfacePanel.setRanges(minX, maxX, maxZ, minZ, lowZ - roff, highZ + roff,
                    surfaceSteps);
            surfacePanel.setInAbsoluteValues(absoluteRadio3D.isSelected());
            surfacePanel.setValuesArray(valuesArray);
            surfacePanel.setDataAvailability(true);
            surfacePanel.repaint();
        } catch (Exception e) {
        }
    }

    /**
     * All 3D work happens inside validateInputs when the 3D tab is selected.
     */
    final void redraw3D() {
        System.currentTimeMillis();
        validateInputs();
    }

    /**
     * Clears the panel's current vertices, then allocates two vertex rows of the given length and
     * nulls each row whose flag is false. On OutOfMemoryError or another exception it logs and
     * returns null.
     */
    private final SurfaceVertex[][] allocateSurface(boolean value1, boolean value2, int length) {
        SurfaceVertex values[][] = null;
        surfacePanel.setValuesArray((SurfaceVertex[][]) null);
        try {
            values = new SurfaceVertex[2][length];
            if (!value1) {
                values[0] = null;
            }
            if (!value2) {
                values[1] = null;
            }
        } catch (OutOfMemoryError oe) {
            DFNLogger.debug(OptionStrategyMakerUI.class,
                    "Not enough memory");
        } catch (Exception e) {
            DFNLogger.error(OptionStrategyMakerUI.class,
                    "Not enough memory",
                    e);
        }
        return values;
    }

    /**
     * Returns one contract's profit at a given price and time: theoretical value minus premium for
     * long calls and puts, premium minus value for any other type. A long call bought at 5 and
     * valued at 8 gives +3, and the short side gives −3. A pricing exception leaves the value at
     * 0, so a long leg then reports −premium.
     */
    private final double computePayoff(int optionType, double stockPrice, double daysTillExp, double strike, double rfRate, double vol, double divPayment, double premium) {
        double theo_price = 0D;
        double y = 0.0;
        try {
            // Both calculators are reset on every call, whichever one prices the leg.
            bsCalculator.initCalculator();
            coxRossCalculator.initCalculator();

            int type = 0;
            currentOptionType = OptionType.Call;
            // Long or short puts get type code 1 and OptionType.Put; every other type is priced as
            // a call.
            if ((optionType == PayoffCalculator.LONG_PUT) || (optionType == PayoffCalculator.SHORT_PUT)) {
                type = 1;
                currentOptionType = OptionType.Put;
            }

            // calcMethod 1 uses CoxRossCalculator with fractional inputs and DEFAULT_PRECISION;
            // any other value uses Black-Scholes with percent inputs.
            if (calcMethod == 1) {
                System.currentTimeMillis();
                theo_price = coxRossCalculator.getTheoreticalPriceOnly(stockPrice, strike, daysTillExp, vol / 100.0, rfRate / 100.0, divPayment, currentOptionType, ExerciseStyle.European, DEFAULT_PRECISION);
            } else {
                theo_price = bsCalculator.getTheoriticalPriceOnly(type, stockPrice, daysTillExp, strike, rfRate, vol, divPayment);
            }
        } catch (Exception e) {
        }
        if ((optionType == PayoffCalculator.LONG_PUT) || (optionType == PayoffCalculator.LONG_CALL)) {
            y = (theo_price - premium);

        } else {
            y = (premium - theo_price); //reverse sign for short position
        }

        return y;
    }

    /**
     * On a tab switch, copies non-empty rate and volatility text from the tab being left. It
     * redraws when countActiveOptions finds legs and both fields have text; otherwise it clears
     * that view, hiding the slider on the 2D side.
     */
    public void tabStateChanged(ChangeEvent e) {
        Object src = e.getSource();

        if (src == tabbedPane) {
            CardLayout cl = (CardLayout) (cardPanel.getLayout());
            if (tabbedPane.getSelectedIndex() == 0) {
                cl.show(cardPanel, CARD_2D);
                if (!rfRateField3D.getText().equalsIgnoreCase("")) {
                    rfRateField2D.setText(rfRateField3D.getText());
                }
                if (!volField3D.getText().equalsIgnoreCase("")) {
                    volField2D.setText(volField3D.getText());
                }
                if (countActiveOptions() != 0 && !rfRateField2D.getText().equalsIgnoreCase("") && !volField2D.getText().equalsIgnoreCase("")) {
                    redraw2D();
                } else {
                    clearCharts();
                    dateSlider.setVisible(false);
                }
            } else if (tabbedPane.getSelectedIndex() == 1) {
                cl.show(cardPanel, CARD_3D);
                if (!rfRateField2D.getText().equalsIgnoreCase("")) {
                    rfRateField3D.setText(rfRateField2D.getText());
                }
                if (!volField2D.getText().equalsIgnoreCase("")) {
                    volField3D.setText(volField2D.getText());
                }
                if (countActiveOptions() != 0 && !rfRateField3D.getText().equalsIgnoreCase("") && !volField3D.getText().equalsIgnoreCase("")) {
                    redraw3D();
                } else {
                    clear3DSurface();
                }
            }
        }
    }

    public JTextField getTxtVolatility2D() {
        return volField2D;
    }

    public JTextField getTxtVolatility3D() {
        return volField3D;
    }

    /**
     * Gate for every draw: reads the spinners, validates the legs, copies enabled legs into
     * fields, derives centerPrice, rfRate and volatility, and picks the valuation method from
     * Settings. It then runs process2DData on the 2D tab or process3DData on the 3D tab. Leg 1
     * must be valid. An invalid leg 2 to 4 is skipped only when its panel reports exactly 2
     * errors; otherwise its first recorded error is shown and false returned.
     */
    private final boolean validateInputs() {
        int legCount = 0;
        int strikeTotal = 0;
        allowStatusUpdate = true;
        if (loadingFlag) {
            return false;
        }

        graphIncrement2D = Integer.parseInt(String.valueOf(increment2DSpinner.getValue()));
        pointsCount2D = Integer.parseInt(String.valueOf(points2DSpinner.getValue()));

        graphIncrement3D = Integer.parseInt(String.valueOf(increment3DSpinner.getValue()));
        pointsCount3D = Integer.parseInt(String.valueOf(points3DSpinner.getValue()));

        enabled1 = optionPanel1.validate2DData();
        enabled2 = optionPanel2.validate2DData();
        enabled3 = optionPanel3.validate2DData();
        enabled4 = optionPanel4.validate2DData();

        // A stock whose instrument type is not 72 becomes the reference stock and marks the stock
        // as changed for the volatility step below.
        if (stock != null && stock.getInstrumentType() != 72) {
            // loadingFlag is set only on this path; it is cleared on each exit of the leg 1 branch.
            loadingFlag = true;
            referenceStock = stock;
            stockChanged = true;
        }
        if (stockChanged) {
            try {
                // Unparseable volatility text becomes 0.0, and both fields are rewritten with two
                // decimals, so "30" becomes "30.00".
                volatility = Double.parseDouble(volField2D.getText());
            } catch (NumberFormatException ex) {
                volatility = 0.0;
            }
            volField2D.setText(volFormat.format(volatility));
            volField3D.setText(volFormat.format(volatility));
            stockChanged = false;
        }
        // Reset before the legs are read, so it ends as the earliest expiry among the enabled
        // legs.
        minExpDate = Long.MAX_VALUE;
        if (enabled1) {
            premium1 = optionPanel1.getOptionPrice();
            optionType1 = optionPanel1.getOptionType();
            strike1 = optionPanel1.getStrikePrice();
            expDate1 = optionPanel1.getExpDate();
            minExpDate = Math.min(minExpDate, expDate1);
            quantity1 = optionPanel1.getQuantity();
            // strikeTotal is an int, so += truncates each strike: 102.5 and 97.5 add up to 199,
            // and centerPrice becomes 199 / 2 = 99 by integer division.
            strikeTotal += strike1;
            legCount++;

            if (enabled2) {
                premium2 = optionPanel2.getOptionPrice();
                optionType2 = optionPanel2.getOptionType();
                strike2 = optionPanel2.getStrikePrice();
                expDate2 = optionPanel2.getExpDate();
                minExpDate = Math.min(minExpDate, expDate2);
                quantity2 = optionPanel2.getQuantity();
                strikeTotal += strike2;
                legCount++;
            } else {
                // Exactly 2 errors is the only case in which an invalid leg is left out without
                // stopping the draw.
                if (optionPanel2.getErrorCount() != 2) {

                    clearCharts();
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG") + " (" + optionPanel2.errors.get(0) + ")", Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    optionPanel2.errors.clear();
                    return false;
                }
            }
            if (enabled3) {
                premium3 = optionPanel3.getOptionPrice();
                optionType3 = optionPanel3.getOptionType();
                strike3 = optionPanel3.getStrikePrice();
                expDate3 = optionPanel3.getExpDate();
                minExpDate = Math.min(minExpDate, expDate3);
                quantity3 = optionPanel3.getQuantity();
                strikeTotal += strike3;
                legCount++;
            } else {
                if (optionPanel3.getErrorCount() != 2) {
                    clearCharts();
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG") + " (" + optionPanel3.errors.get(0) + ")", Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    optionPanel3.errors.clear();
                    return false;
                }
            }
            if (enabled4) {
                premium4 = optionPanel4.getOptionPrice();
                optionType4 = optionPanel4.getOptionType();
                strike4 = optionPanel4.getStrikePrice();
                expDate4 = optionPanel4.getExpDate();
                minExpDate = Math.min(minExpDate, expDate4);
                quantity4 = optionPanel4.getQuantity();
                strikeTotal += strike4;
                legCount++;
            } else {
                if (optionPanel4.getErrorCount() != 2) {
                    clearCharts();
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG") + " (" + optionPanel4.errors.get(0) + ")", Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    optionPanel4.errors.clear();
                    return false;
                }
            }
            // legCount is at least 1 here, because leg 1 has been counted.
            if (legCount != 0) {
                centerPrice = (strikeTotal / legCount);
            }
            if (tabbedPane.getSelectedIndex() == 0) {
                if (!rfRateField2D.getText().equalsIgnoreCase("")) {
                    rfRate = Double.parseDouble(rfRateField2D.getText());
                } else {
                    // An empty rate field is filled with 7 and used as 7%.
                    rfRateField2D.setText("7");
                    rfRate = Double.parseDouble(rfRateField2D.getText());
                }
                // Any enabled leg with a zero price aborts the 2D draw after clearing the charts;
                // a zero quantity does the same just below.
                if ((enabled1 && (premium1 == 0))
                        || (enabled2 && (premium2 == 0))
                        || (enabled3 && (premium3 == 0))
                        || (enabled4 && (premium4 == 0))) {
                    clearCharts();
                    allowStatusUpdate = false;
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_OPTION_PRICE"), Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                if ((enabled1 && (quantity1 == 0))
                        || (enabled2 && (quantity2 == 0))
                        || (enabled3 && (quantity3 == 0))
                        || (enabled4 && (quantity4 == 0))) {
                    clearCharts();
                    allowStatusUpdate = false;
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_QUANTITY"), Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (volField2D.getText().equalsIgnoreCase("")) {
                    clearCharts();
                    allowStatusUpdate = false;
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG") + " (" + Language.getString("STRATEGY_VOLATILITY") + ")",
                            Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    volatility = Double.parseDouble(volField2D.getText());
                }

                // With the stock-centre box ticked and a positive trade price, the grid centres on
                // the stock price instead of the strike mean.
                if (stockCenterCheck2D.isSelected() && referenceStock != null && referenceStock.getDoubleValue("TRADE_PRICE") > 0) {
                    centerPrice = referenceStock.getDoubleValue("TRADE_PRICE");
                }

                is2DActive = true;
                useStockPrice = false;
            } else {
                if (!rfRateField3D.getText().equalsIgnoreCase("")) {
                    rfRate = Double.parseDouble(rfRateField3D.getText());
                } else {
                    rfRateField3D.setText("7");
                    rfRate = Double.parseDouble(rfRateField3D.getText());
                }
                if ((enabled1 && (premium1 == 0))
                        || (enabled2 && (premium2 == 0))
                        || (enabled3 && (premium3 == 0))
                        || (enabled4 && (premium4 == 0))) {
                    clear3DSurface();
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_OPTION_PRICE"),
                            Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if ((enabled1 && (quantity1 == 0))
                        || (enabled2 && (quantity2 == 0))
                        || (enabled3 && (quantity3 == 0))
                        || (enabled4 && (quantity4 == 0))) {
                    clear3DSurface();
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_QUANTITY"),
                            Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (volField3D.getText().equalsIgnoreCase("")) {
                    clear3DSurface();
                    loadingFlag = false;
                    JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG") + " (" + Language.getString("STRATEGY_VOLATILITY") + ")",
                            Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    volatility = Double.parseDouble(volField3D.getText());
                }
                if (stockCenterCheck3D.isSelected() && referenceStock != null && referenceStock.getDoubleValue("TRADE_PRICE") > 0) {
                    centerPrice = referenceStock.getDoubleValue("TRADE_PRICE");
                }
                is2DActive = false;
                useStockPrice = true;
            }
            // dayStep is read on both tabs, although only the 3D path uses it.
            dayStep = Integer.parseInt(String.valueOf(days3DSpinner.getValue()));

            // Without a stock, 72 is the instrument type used to choose the valuation setting.
            int instrumetType = 72;
            if (stock != null) {
                instrumetType = stock.getInstrumentType();
            }

            // Index options take the index valuation setting and all other types the stocks
            // setting; the parsed number becomes calcMethod.
            if (instrumetType == AssetClassStore.INDEX_OPTION) {
                setCalcMethod(Integer.parseInt(Settings.getIndexValuation()));
            } else {
                setCalcMethod(Integer.parseInt(Settings.getStocksValuation()));
            }
            if (is2DActive) {
                process2DData();
            }

            if (useStockPrice) {
                process3DData();
            }
            loadingFlag = false;
            return true;

        } else {
            // Leg 1 failed validation: its first recorded error is shown and the error list
            // cleared.
            clearCharts();
            loadingFlag = false;
            JOptionPane.showMessageDialog(this, Language.getString("STRATEGY_ERROR_MSG") + " (" + optionPanel1.errors.get(0) + ")", Language.getString("STRATEGY_ERROR"), JOptionPane.ERROR_MESSAGE);
            optionPanel1.errors.clear();
            return false;
        }
    }

    /**
     * Resets leg 1's price and the quantities of legs 1 and 2 to 1, blanks every theoretical price
     * and greek row, disables the selectors and clears both views; fireSymbolChanged calls it
     * before loading a new symbol.
     */
    protected void isSymbolSupported() {
        optionPanel1.setOptionPrice("");
        optionPanel1.setQuanitity("1");
        optionPanel2.setQuanitity("1");
        theoPriceLabel1.setText("");
        theoPriceLabel2.setText("");
        theoPriceLabel3.setText("");
        theoPriceLabel4.setText("");

        greekCombo1.setSelectedIndex(0);
        greekCombo2.setSelectedIndex(0);
        greekCombo3.setSelectedIndex(0);
        greekCombo4.setSelectedIndex(0);

        greekCombo1.setEnabled(false);
        greekCombo2.setEnabled(false);
        greekCombo3.setEnabled(false);
        greekCombo4.setEnabled(false);

        greekValueLabel1.setText("");
        greekValueLabel2.setText("");
        greekValueLabel3.setText("");
        greekValueLabel4.setText("");

        clearCharts();
        clear3DSurface();
    }

    /**
     * Selects the centre row and scrolls it toward the top the same way scrollTablesToCenter does,
     * without touching the model.
     */
    private final void scrollTableToMiddle(DfnTable profitTable) {
        int index = profitTable.getModel().getRowCount() / 2;
        profitTable.getTable().setRowSelectionInterval(index, index);
        Rectangle rowRect = profitTable.getTable().getCellRect(index - 1, 0, true);
        Rectangle lastRow = profitTable.getTable().getCellRect(profitTable.getTable().getRowCount() - 1, 0, true);
        profitTable.getTable().scrollRectToVisible(lastRow);
        profitTable.getTable().scrollRectToVisible(rowRect);

        rowRect = profitTable.getTable().getCellRect(index - 1, 0, true);
        profitTable.scrollRectToVisible(rowRect);
    }

    /**
     * Refreshes Swing UI delegates first, then reapplies the themed axis and series colours.
     * Existing per-leg series are recoloured by panel id and the combined series by their
     * LONG_FUTURE or SHORT_FUTURE tag, so a theme change shows without recomputing. Errors are
     * logged.
     */
    @Override
    public void applyTheme() {
        try {
            SwingUtilities.updateComponentTreeUI(this);
            super.applyTheme();
            axisPanel2D.setBackground(Theme.getColor("STRATEGY_AXIS_BG_COLOR"));
            axisLabel2D.setForeground(Theme.getColor("STRATEGY_AXIS_FG_COLOR"));
            axisPanel3D.setBackground(Theme.getColor("STRATEGY_AXIS_BG_COLOR"));
            axisLabel3D.setForeground(Theme.getColor("STRATEGY_AXIS_FG_COLOR"));
            axisPanel3DHeader.setBackground(Theme.getColor("STRATEGY_AXIS_BG_COLOR"));
            axisLabel3DHeader.setForeground(Theme.getColor("STRATEGY_AXIS_FG_COLOR"));
            chartColor1 = Theme.getColor("STRATEGY_OPTION1_COLOR");
            chartColor2 = Theme.getColor("STRATEGY_OPTION2_COLOR");
            chartColor3 = Theme.getColor("STRATEGY_OPTION3_COLOR");
            chartColor4 = Theme.getColor("STRATEGY_OPTION4_COLOR");
            calcColor = Theme.getColor("STRATEGY_CALC_COLOR");
            expColor = Theme.getColor("STRATEGY_EXP_COLOR");
            for (ChartSeries chartSeries : profitChart.getSeriesCollection()) {
                if (chartSeries.getPanelId() == 1) {
                    chartSeries.setChartColor(chartColor1);
                } else if (chartSeries.getPanelId() == 2) {
                    chartSeries.setChartColor(chartColor2);
                } else if (chartSeries.getPanelId() == 3) {
                    chartSeries.setChartColor(chartColor3);
                } else if (chartSeries.getPanelId() == 4) {
                    chartSeries.setChartColor(chartColor4);
                }
            }
            profitChart.repaint();
            for (ChartSeries chartSeries : expiryChart.getSeriesCollection()) {
                if (chartSeries.getChartType() == PayoffCalculator.LONG_FUTURE) {
                    chartSeries.setChartColor(calcColor);
                } else if (chartSeries.getChartType() == PayoffCalculator.SHORT_FUTURE) {
                    chartSeries.setChartColor(expColor);
                }
            }
            expiryChart.repaint();

            if (surfaceHostPanel.getComponentCount() == 0) {

            }
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(OptionStrategyMakerUI.class, "[applyTheme()]", e);
        }
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    protected OptionLegPanel getOptionPanel1() {
        return optionPanel1;
    }

    protected OptionLegPanel getOptionPanel2() {
        return optionPanel2;
    }

    protected OptionLegPanel getOptionPanel3() {
        return optionPanel3;
    }

    protected OptionLegPanel getOptionPanel4() {
        return optionPanel4;
    }

    public long getMinExpDate() {
        return minExpDate;
    }

    public double getCenterPrice() {
        return centerPrice;
    }

    /**
     * Re-validates all four legs, refreshing the enabled flags, and returns how many are usable.
     * The count drops to 0 if any enabled leg has a zero price or quantity. With legs 1 and 2
     * valid but leg 2 at quantity 0, the result is 0, so tabStateChanged clears the view instead
     * of drawing.
     */
    private final int countActiveOptions() {
        activeCount = 0;

        enabled1 = optionPanel1.validate2DData();
        enabled2 = optionPanel2.validate2DData();
        enabled3 = optionPanel3.validate2DData();
        enabled4 = optionPanel4.validate2DData();

        if (enabled1) {
            activeCount++;
        }
        if (enabled2) {
            activeCount++;
        }
        if (enabled3) {
            activeCount++;
        }
        if (enabled4) {
            activeCount++;
        }
        if ((enabled1 && (optionPanel1.getOptionPrice() == 0))
                || (enabled2 && (optionPanel2.getOptionPrice() == 0))
                || (enabled3 && (optionPanel3.getOptionPrice() == 0))
                || (enabled4 && (optionPanel4.getOptionPrice() == 0))) {
            activeCount = 0;
        }

        if ((enabled1 && (optionPanel1.getQuantity() == 0))
                || (enabled2 && (optionPanel2.getQuantity() == 0))
                || (enabled3 && (optionPanel3.getQuantity() == 0))
                || (enabled4 && (optionPanel4.getQuantity() == 0))) {
            activeCount = 0;
        }
        return activeCount;
    }

    public boolean isLoadingEqVol() {
        return loadingFlag;
    }

    /**
     * Index 1 to 4 picks that leg; any other index falls back to leg 1.
     */
    private final OptionLegPanel getOptionPanelAt(int index) {
        OptionLegPanel panel = null;

        switch (index) {
            case 1:
                panel = optionPanel1;
                break;
            case 2:
                panel = optionPanel2;
                break;
            case 3:
                panel = optionPanel3;
                break;
            case 4:
                panel = optionPanel4;
                break;
            default:
                panel = optionPanel1;
                break;
        }
        return panel;
    }

    /**
     * Empties one leg's price and greek row and resets its selector to the first item, disabled;
     * ids outside 1 to 4 change nothing.
     */
    protected void clearGreekRow(int id) {
        if (id == 1) {
            theoPriceLabel1.setText("");
            greekCombo1.setSelectedIndex(0);
            greekCombo1.setEnabled(false);
            greekValueLabel1.setText("");
        } else if (id == 2) {
            theoPriceLabel2.setText("");
            greekCombo2.setSelectedIndex(0);
            greekCombo2.setEnabled(false);
            greekValueLabel2.setText("");
        } else if (id == 3) {
            theoPriceLabel3.setText("");
            greekCombo3.setSelectedIndex(0);
            greekCombo3.setEnabled(false);
            greekValueLabel3.setText("");
        } else if (id == 4) {
            theoPriceLabel4.setText("");
            greekCombo4.setSelectedIndex(0);
            greekCombo4.setEnabled(false);
            greekValueLabel4.setText("");
        }

    }

    /**
     * Empties both 2D charts and the profit rows behind table2D and hides the slider; profitRows
     * and dateSlider are checked for null before use.
     */
    private final void clearCharts() {
        profitChart.getSeriesCollection().clear();
        profitChart.repaint();
        expiryChart.getSeriesCollection().clear();
        expiryChart.repaint();
        if (profitRows != null) {
            profitRows.clear();
            table2D.updateUI();
            table2D.repaint();
        }
        if (dateSlider != null) {
            dateSlider.setVisible(false);
        }
    }

    /**
     * Acts only when a surface exists and is the host's single child. It removes and nulls the
     * surface so plot3DSurface rebuilds it, empties expiryRows and puts an empty expiry table in
     * the table slot.
     */
    private final void clear3DSurface() {
        if (surfacePanel != null && surfaceHostPanel.getComponentCount() == 1) {
            surfaceHostPanel.remove(surfacePanel);
            surfaceHostPanel.updateUI();
            surfacePanel = null;
            expiryRows.clear();
            if (table3DPanel.getComponentCount() == 1) {
                table3DPanel.remove(0);
                expiryTableModel = new ExpiryTableModel(tableObject3D, expiryRows);
                DfnTable expiryTable = new DfnTable(tableObject3D, expiryTableModel, null, false);
                expiryTable.setParentPlugin(this);
                table3DPanel.add(expiryTable, 0);
            }
        }
    }

    /**
     * Tab changes go to tabStateChanged; any other source is treated as the date slider. Slider
     * value v maps to v dayCount-ths of the span to minExpDate, so with 30 days and dayCount 30, v
     * = 10 gives today plus 10 days. The date is capped at minExpDate, then the view is rebuilt
     * and the ticks recomputed.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == tabbedPane) {
            tabStateChanged(e);
        } else {
            referenceDay = 0;

            JSlider slider = (JSlider) e.getSource();
            int sliderVal = Integer.parseInt(String.valueOf(slider.getValue()));
            referenceDay = todayMillis + ((minExpDate - todayMillis) / Math.max(dayCount, 1)) * sliderVal;
            // This assignment replaces the one above: it computes in double, rounds to whole
            // milliseconds, and the multiply and divide by 10000 leave the value unchanged.
            referenceDay = Math.round(todayMillis + ((double) (minExpDate - todayMillis)) / Math.max(dayCount, 1) * sliderVal) * 10000L / 10000L;

            if (referenceDay > minExpDate) {
                referenceDay = minExpDate;
                DFNLogger.debug(this.getClass(), "+++++++++++++++++++");
            }
            if (validateInputs()) {
                updateSliderTicks();
            }
        }
    }

    public int getCalcMethod() {
        return calcMethod;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    /**
     * Keeps the 3D split at half the width and the 2D split at 65% of the width minus 7 px, so a
     * width of 1000 gives 500 and 643.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        splitPane3D.setDividerLocation(this.getWidth() / 2);
        splitPane2D.setDividerLocation((int) (this.getWidth() * 0.65 - 4 - 3));
        updateUI();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Registered for EXCHANGE_ADDED in setStatus but takes no action.
     */
    @Override
    public void eventOccurred(DfnEvent event, Object data) {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Filters typing in the volatility fields, judged on the text before the key lands. Only
     * digits, backspace and a single '.' pass. Once three decimals exist, further keys are
     * blocked. With three whole digits and no '.', only '.' passes. So '30.12' still accepts a
     * digit, '30.123' blocks one, and '123' blocks '4' but accepts '.'.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        // Key-typed events always carry VK_UNDEFINED as key code, so this first rule applies to
        // every typed character.
        if (!Character.isDigit(e.getKeyChar()) && e.getKeyChar() != KeyEvent.VK_BACK_SPACE && e.getKeyChar() != '.' && e.getKeyCode() == KeyEvent.VK_UNDEFINED) {
            e.consume();
        } else if ((e.getKeyChar() == '.') && (((JTextField) e.getSource()).getText().contains("."))) {
            e.consume();
        } else if (((JTextField) e.getSource()).getText().contains(".") && getDecimalPlaces(((JTextField) e.getSource()).getText()) > 2) {
            e.consume();
        } else if (getDigitPlaces(((JTextField) e.getSource()).getText()) >= 3 && e.getKeyChar() != '.' && (!((JTextField) e.getSource()).getText().contains(".") || getDecimalPlaces(((JTextField) e.getSource()).getText()) > 2)) {
            e.consume();
        }
    }

    /**
     * '12.345' gives 3; '12.' gives 0 because split drops the trailing empty part; text without
     * '.' gives 0.
     */
    public int getDecimalPlaces(String str) {
        String[] temp = str.split("\\.");
        if (temp.length > 1) {
            return temp[1].length();
        } else {
            return 0;
        }
    }

    /**
     * '123.4' gives 3, '.5' gives 0, and an empty string gives 0.
     */
    public int getDigitPlaces(String str) {
        String[] temp = str.split("\\.");
        return temp[0].length();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    public double getCurrentPrice1() {
        return currentPrice1;
    }

    public void setCurrentPrice1(double currentPrice1) {
        this.currentPrice1 = currentPrice1;
    }

    public double getCurrentPrice2() {
        return currentPrice2;
    }

    public void setCurrentPrice2(double currentPrice2) {
        this.currentPrice2 = currentPrice2;
    }

    public double getCurrentPrice3() {
        return currentPrice3;
    }

    public void setCurrentPrice3(double currentPrice3) {
        this.currentPrice3 = currentPrice3;
    }

    public double getCurrentPrice4() {
        return currentPrice4;
    }

    public void setCurrentPrice4(double currentPrice4) {
        this.currentPrice4 = currentPrice4;
    }

    /**
     * Only adds the right-click menu entry; the UI itself is built later in setStatus.
     */
    @Override
    public void init() {
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return 600;
    }

    /**
     * Components come first, then the column arrays read from the loaded table definitions, then
     * the layout; the theme is applied afterwards on the event thread through invokeLater.
     */
    public void initializeUI() {
        initComponents();

        loadColumns2D();
        loadColumns3D();
        layoutComponents();
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        Theme.getSharedInstance().registerComponent(this);
        SwingUtilities.invokeLater(this::applyTheme);
    }

    /**
     * Builds the UI, renders the toolbar from ICON_UI, then restores saved state. argObjDET[0]
     * carries the JSON from getStatus (empty for a new screen), argObjDET[1] the plugin id, and
     * argObjDET[5] an optional symbol to load. Finally it joins the 300 ms update group and
     * listens for EXCHANGE_ADDED.
     */
    @Override
    public void setStatus(Object argObjDET[]) {
        Theme.getSharedInstance().registerComponent(this);
        initializeUI();

        // previewButton, printButton, columnResizeButton and fontSettingsButton are assigned
        // nowhere else in this class, so they come from this SwingEngine rendering; render errors
        // are ignored.
        xmlEngine = new SwingEngine(this);
        xmlEngine.getTaglib().registerTag("PreviewButton", PreviewButton.class);
        xmlEngine.getTaglib().registerTag("OptionsDataPanel", OptionLegPanel.class);

        try {
            xmlEngine.render(this.getClass().getClassLoader().getResource(ICON_UI));
        } catch (Exception ex) {

        }

        previewButton.setContentAreaFilled(false);
        previewButton.setBorderPainted(false);

        printButton.setContentAreaFilled(false);
        printButton.setBorderPainted(false);

        printButton.setToolTipText(Language.getString("FIELDLIST_PRINT"));
        previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));
        columnResizeButton.setToolTipText(Language.getString("TXT_BUTTON_COLUMN_RESIZE"));
        fontSettingsButton.setToolTipText(Language.getString("WATCHLIST_FONT_SETTINGS"));
        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        printButton.setIcon(Theme.getImageIcon("common/print.png"));
        columnResizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
        fontSettingsButton.setIcon(Theme.getImageIcon("common/font_settings.png"));

        columnResizeButton.setContentAreaFilled(false);
        columnResizeButton.setBorderPainted(false);
        fontSettingsButton.setContentAreaFilled(false);
        fontSettingsButton.setBorderPainted(false);

        registerToolbarActions();
        setDropTarget();
        Object obj = null;
        try {
            if (!argObjDET[0].equals("")) {

                Gson gson = new Gson();
                config = gson.fromJson((String) argObjDET[0], StrategyConfig.class);
                symbol = config.getSymbol();
                exchange = config.getExchange();
                contributor = config.getContributor();
                instrumentType = config.getInstrumentType();
                changeSymbolKey(config.getSavedSymbolKey());
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(symbol, exchange, contributor, true);
                optionPanel1.fireSymbolChanged(symbolSearchObject);
                // Polls once a second, up to 21 times, until leg 1's strike list has items,
                // blocking the calling thread meanwhile. Saved selections are restored only on the
                // first pass that finds items, after which the loop breaks.
                int count = 0;
                // wait for the option chain to load before restoring the saved selections
                do {
                    if (optionPanel1.cmbStrikePrice.getModel().getSize() > 0) {
                        optionPanel1.cmbExpDate.setSelectedIndex(config.getCmbExpDate1());
                        optionPanel2.cmbExpDate.setSelectedIndex(config.getCmbExpDate2());
                        optionPanel3.cmbExpDate.setSelectedIndex(config.getCmbExpDate3());
                        optionPanel4.cmbExpDate.setSelectedIndex(config.getCmbExpDate4());
                        // Each panel's strikePriceItem is stored before its strike combo selection
                        // is set.
                        optionPanel1.strikePriceItem1 = config.getCmbStrikePrice1();
                        optionPanel2.strikePriceItem2 = config.getCmbStrikePrice2();
                        optionPanel3.strikePriceItem3 = config.getCmbStrikePrice3();
                        optionPanel4.strikePriceItem4 = config.getCmbStrikePrice4();
                        optionPanel1.cmbStrikePrice.setSelectedItem(config.getCmbStrikePrice1());
                        optionPanel2.cmbStrikePrice.setSelectedItem(config.getCmbStrikePrice2());
                        optionPanel3.cmbStrikePrice.setSelectedItem(config.getCmbStrikePrice3());
                        optionPanel4.cmbStrikePrice.setSelectedItem(config.getCmbStrikePrice4());
                        optionPanel1.cmbBuySell.setSelectedIndex(config.getCmbBuySell1());
                        optionPanel1.cmbCallPut.setSelectedIndex(config.getCmbCallPut1());
                        optionPanel2.cmbBuySell.setSelectedIndex(config.getCmbBuySell2());
                        optionPanel2.cmbCallPut.setSelectedIndex(config.getCmbCallPut2());
                        optionPanel3.cmbBuySell.setSelectedIndex(config.getCmbBuySell3());
                        optionPanel3.cmbCallPut.setSelectedIndex(config.getCmbCallPut3());
                        optionPanel4.cmbBuySell.setSelectedIndex(config.getCmbBuySell4());
                        optionPanel4.cmbCallPut.setSelectedIndex(config.getCmbCallPut4());
                        optionPanel1.txtOptionPrice.setText(config.getTxtOptionPrice1());
                        optionPanel2.txtOptionPrice.setText(config.getTxtOptionPrice2());
                        optionPanel3.txtOptionPrice.setText(config.getTxtOptionPrice3());
                        optionPanel4.txtOptionPrice.setText(config.getTxtOptionPrice4());
                        optionPanel1.txtQty.setText(config.getTxtQty1());
                        optionPanel2.txtQty.setText(config.getTxtQty2());
                        optionPanel3.txtQty.setText(config.getTxtQty3());
                        optionPanel4.txtQty.setText(config.getTxtQty4());
                        tabbedPane.setSelectedIndex(config.getSelectedTab());
                        graphIncrement2D = Integer.parseInt(String.valueOf(config.getSpnGraphIncrement()));
                        pointsCount2D = Integer.parseInt(String.valueOf(config.getSpnNoOfPoints()));

                        graphIncrement3D = Integer.parseInt(String.valueOf(config.getSpnGraphIncrement3D()));
                        pointsCount3D = Integer.parseInt(String.valueOf(config.getSpnNoOfPoints3D()));
                        // On the 2D tab the saved rate is applied and the chart drawn; on the 3D
                        // tab only the rate field is restored.
                        if (config.getSelectedTab() == 0) {
                            rfRateField2D.setText(config.getTxtRFRate());
                            if (countActiveOptions() != 0 && !rfRateField2D.getText().equalsIgnoreCase("") && !volField2D.getText().equalsIgnoreCase("")) {
                                redraw2D();
                            } else {
                                clearCharts();
                                dateSlider.setVisible(false);
                            }
                            redraw2D();
                        } else {
                            rfRateField3D.setText(config.getTxtRFRate());
                        }
                        count++;
                        break;
                    }
                    Thread.sleep(1000L);
                    count++;
                } while (count <= 20);
            } else {
                config = new StrategyConfig();
            }
            // The saved symbol key from the config is then applied if it is not empty.
            String symbolKey = config.getSavedSymbolKey();
            // argObjDET[1] must parse as an int; a failure lands in the catch below, which
            // replaces config with a fresh one.
            setPluginId(Integer.parseInt(argObjDET[1].toString()));

            if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
                changeSymbolKey(symbolKey);
            }
        } catch (Exception ex) {
            config = new StrategyConfig();
            DFNLogger.error(OptionStrategyMakerUI.class, "Option Strategy Maker set status error", ex);
        }
        // When present, argObjDET[5] is loaded through fireSymbolChanged after the restored state.
        if (argObjDET[5] != null) {
            SymbolSearchObject symbolObject = (SymbolSearchObject) argObjDET[5];
            fireSymbolChanged(symbolObject);
        }
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Writes the symbol identity, each leg's selections and texts, the selected tab, the last
     * captured spinner values and the visible tab's rate into config. It returns the config as
     * JSON in a one-element array for setStatus to read back; on any exception it logs and returns
     * null.
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        // return plugin communication data
        try {
            config.setSymbol(symbol);
            config.setExchange(exchange);
            config.setInstrumentType(instrumentType);
            config.setSavedSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
            config.setContributor(contributor);
            config.setCmbExpDate1(optionPanel1.cmbExpDate.getSelectedIndex());
            config.setCmbExpDate2(optionPanel2.cmbExpDate.getSelectedIndex());
            config.setCmbExpDate3(optionPanel3.cmbExpDate.getSelectedIndex());
            config.setCmbExpDate4(optionPanel4.cmbExpDate.getSelectedIndex());
            config.setCmbStrikePrice1((ComboItem) optionPanel1.cmbStrikePrice.getSelectedItem());
            config.setCmbStrikePrice2((ComboItem) optionPanel2.cmbStrikePrice.getSelectedItem());
            config.setCmbStrikePrice3((ComboItem) optionPanel3.cmbStrikePrice.getSelectedItem());
            config.setCmbStrikePrice4((ComboItem) optionPanel4.cmbStrikePrice.getSelectedItem());
            config.setTxtOptionPrice1(optionPanel1.txtOptionPrice.getText());
            config.setTxtOptionPrice2(optionPanel2.txtOptionPrice.getText());
            config.setTxtOptionPrice3(optionPanel3.txtOptionPrice.getText());
            config.setTxtOptionPrice4(optionPanel4.txtOptionPrice.getText());
            config.setTxtQty1(optionPanel1.txtQty.getText());
            config.setTxtQty2(optionPanel2.txtQty.getText());
            config.setTxtQty3(optionPanel3.txtQty.getText());
            config.setTxtQty4(optionPanel4.txtQty.getText());
            config.setCmbBuySell1(optionPanel1.cmbBuySell.getSelectedIndex());
            config.setCmbCallPut1(optionPanel1.cmbCallPut.getSelectedIndex());
            config.setCmbBuySell2(optionPanel2.cmbBuySell.getSelectedIndex());
            config.setCmbCallPut2(optionPanel2.cmbCallPut.getSelectedIndex());
            config.setCmbBuySell3(optionPanel3.cmbBuySell.getSelectedIndex());
            config.setCmbCallPut3(optionPanel3.cmbCallPut.getSelectedIndex());
            config.setCmbBuySell4(optionPanel4.cmbBuySell.getSelectedIndex());
            config.setCmbCallPut4(optionPanel4.cmbCallPut.getSelectedIndex());
            config.setSelectedTab(tabbedPane.getSelectedIndex());
            config.setSpnGraphIncrement(graphIncrement2D);
            config.setSpnNoOfPoints(pointsCount2D);

            config.setSpnGraphIncrement3D(graphIncrement3D);
            config.setSpnNoOfPoints3D(pointsCount3D);
            if (tabbedPane.getSelectedIndex() == 0) {
                config.setTxtRFRate(rfRateField2D.getText());
            } else {
                config.setTxtRFRate(rfRateField3D.getText());
            }

            Gson gson = new Gson();
            String jsonObj = gson.toJson(config);

            return new Object[]{jsonObj};
        } catch (Exception ex) {
            DFNLogger.error(OptionStrategyMakerUI.class, "OptionStrategyMakerUI get status error", ex);
            return null;
        }
    }

    /**
     * Connects the rendered toolbar buttons, so it runs after the SwingEngine rendering in
     * setStatus.
     */
    private final void registerToolbarActions() {
        previewButton.setPlugin(this);

        printButton.addActionListener(new OptionStrategyMakerUIClosure21(this));
        columnResizeButton.addActionListener(new OptionStrategyMakerUIClosure22(this));
        fontSettingsButton.addActionListener(new OptionStrategyMakerUIClosure23(this));
    }

    /**
     * Splits the table's current width evenly among columns wider than zero and leaves hidden
     * columns at zero: a 600 px table with 4 of 5 columns visible gives 150 px each.
     */
    final void resizeColumns(DfnTable propertySetTable) {
        DFNLogger.log(
                OptionStrategyMakerUI.class,
                "col.resize");
        int tableWidth = propertySetTable.getTable().getWidth();

        int columnCount = 0;

        for (int i = 0; i < propertySetTable.getTable().getColumnModel().getColumnCount(); i++) {
            if (propertySetTable.getTable().getColumnModel().getColumn(i).getWidth() > 0) {
                columnCount++;
            }
        }
        if (columnCount > 0) {
            tableWidth = tableWidth / columnCount;
        }

        for (int i = 0; i < propertySetTable.getTable().getColumnModel().getColumnCount(); i++) {
            TableColumn column = propertySetTable.getTable().getColumnModel().getColumn(i);
            if (column.getWidth() == 0) {
                continue;
            }
            column.setPreferredWidth(tableWidth);
            column.setWidth(tableWidth);
        }
    }

    private final void placeholder() {
    }

    final void printPanel() {
        PagePrinter pgPrinter = new PagePrinter(this, this);
        pgPrinter.print();
    }

    /**
     * iconPanel is not assigned anywhere in this class, so it is expected from the rendered
     * toolbar markup.
     */
    @Override
    public JPanel getToolBar() {
        return iconPanel;
    }

    /**
     * Preview and printing cover mainPanel, which holds both the input area and the chart views.
     */
    @Override
    public JComponent getPreviewComponent() {
        return mainPanel;
    }

    /**
     * The copy gets this plugin's beans and then symKey as its plugin id; its UI is built only
     * when setStatus runs on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String symKey, String screentID) {
        OptionStrategyMakerUI plugin = new OptionStrategyMakerUI();
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(symKey);
        return plugin;
    }

    /**
     * The dropped text is a symbol key split into symbol, exchange and contributor. Loading goes
     * through leg panel 1 only, without the title change and reset that fireSymbolChanged
     * performs.
     */
    @Override
    public void setDragDropString(String str, JComponent com) {
        SymbolSearchObject symbolObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(str), SharedMethods.getExchangeFromKey(str), SharedMethods.getContributorFromKey(str), true);
        optionPanel1.fireSymbolChanged(symbolObject);
    }

    @Override
    public String getSymbolKey() {
        return super.getSymbolKey();
    }

    @Override
    public Constants.ThreadTypes getThreadGroup() {
        return super.getThreadGroup();
    }

    @Override
    public void setThreadGroup(Constants.ThreadTypes threadTypesEnum) {
        super.setThreadGroup(threadTypesEnum);
    }

    /**
     * Theme registration and leg panel 1's option requests are released before the base class
     * closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        optionPanel1.removeOptionRequests();
        return super.closePlugin();
    }

    /**
     * Recursively makes panels, scroll viewports, tables and table headers non-opaque so the
     * parent background shows; labels keep their opacity. A DfnTable is also walked through its
     * inner JTable.
     */
    private final void setTransparent(Component obj) {
        if (obj instanceof Container) {
            Container cont = (Container) obj;

            if (cont instanceof JPanel) {
                ((JPanel) cont).setOpaque(false);
            }

            if (cont instanceof JScrollPane) {
                ((JScrollPane) cont).getViewport().setOpaque(false);

                Component[] comps = ((JScrollPane) cont).getViewport().getComponents();
                for (Component comp : comps) {
                    setTransparent(comp);
                }
            }
            if (obj instanceof DfnTable) {
                ((DfnTable) obj).setOpaque(false);
                setTransparent(((DfnTable) obj).getTable());
            }

            if (cont instanceof JTable) {
                ((JTable) cont).getTableHeader().setOpaque(false);
            }

            Component[] comps = cont.getComponents();
            for (Component comp : comps) {
                setTransparent(comp);
            }
        }

        if (!(obj instanceof JLabel) && obj instanceof JComponent) {
            ((JComponent) obj).setOpaque(false);
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    /**
     * Stores the flag and starts a maximum-priority thread running OptionStrategyMakerUIClosure24,
     * so the call returns at once.
     */
    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
        Thread thread = new Thread(new OptionStrategyMakerUIClosure24(this));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    /**
     * Ignores null. It shows the screen's progress bar, retitles the window and records the symbol
     * identity that getStatus saves. It then resets inputs and views through isSymbolSupported,
     * whose errors are logged without stopping the change, switches the symbol key and hands the
     * symbol to leg panel 1.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject object) {
        if (object != null) {
            try {
                ProgressPane.getSharedInstanceForScreen(getScreenId()).showProgressBar();
                setTitle(Language.getString("OPTION_STRATEGY_MAKER") + " - " + object.getSymbol());
                setSymbolSearchObject(object);
                setSymbol(object.getSymbol());
                setExchange(object.getExchange());
                setContributor(object.getContributorCode());
                setInstrumentType(object.getInsType());
                try {
                    isSymbolSupported();
                } catch (Exception e) {
                    DFNLogger.error(OptionStrategyMakerUI.class, "", e);
                }
                changeSymbolKey(object.getSymbolKey());
                optionPanel1.fireSymbolChanged(object);
            } catch (Exception e) {
                DFNLogger.error(OptionStrategyMakerUI.class, "[fireSymbolChanged()]", e);
            }

        }
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        return super.imageUpdate(img, infoflags, x, y, width, height);

    }

    public boolean isHelpTipsEnabled() {
        return true;
    }

    /**
     * Static entry point to the private instance setLabelValue for callers that hold a UI
     * reference.
     */
    static void setLabelValue(OptionStrategyMakerUI ui, JLabel label, double val) {
        ui.setLabelValue(label, val);
    }

}
