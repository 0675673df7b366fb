/*
 * Shows one mutual fund's detail view: a title, a snapshot of NAV and change figures beside an
 * embedded history chart, text sections for risk, dividend policy and investment strategy, and
 * key/value lists of fees and performance. The constructor builds every component first, then a
 * background thread fetches the fund record from FundDetailCache and hands it to loadData on the
 * event thread. loadData stores the symbol and market, repoints the chart, and, when a record
 * exists, fills each section. The snapshot and performance parts also look up a live record from
 * MutualFundDataStore, keyed by the record's country code and the stored symbol and market. The
 * three lists keep a fixed set of rows, built from enum values at start-up, whose values are
 * replaced in place; close releases the chart and the cache entry.
 */
package com.fenmetor.mutualfund.funddetail;

import com.fenmetor.pro.datastore.Country;
import com.fenmetor.pro.datastore.CountryStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.datastore.MutualFundDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jtattoo.border.JTBorderFactory;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Each instance is bound to one fund once loadData runs; symbol and market are only assigned
 * there, so getKey, close and both data-store lookups depend on that call having happened first.
 */
public class FundDetailPanel extends JPanel {

    /**
     * The small bold font is used for the symbol, currency and change labels; the 25-point font is
     * for the NAV figure, which spans the height of two label rows.
     */
    private Font smallFont = new DFNFont(Font.BOLD, 12);
    private Font largeFont = new DFNFont(Font.BOLD, 25);

    /** Top level container (holds a scroll pane). **/
    private JPanel contentPanel;
    /** Title panel containing the fund name. */

    private GradientPanel headerPanel;
    /** Label to show the fund description (or Symbol Code). **/
    private JLabel titleLabel;
    /** Panel consisting of Summary and Chart. **/
    private JPanel topPanel;

    /** Panel holding Snapshot. **/
    private JPanel snapshotPanel;
    /** Labels showing Symbol, Currency and NAV. **/
    private JLabel symbolLabel;
    private JLabel currencyLabel;
    private JLabel navLabel;
    /** Change icon displaying the positive(up) or negative(down) movement. **/
    private JLabel changeIconLabel;
    /** Label to display the change in price. **/
    private JLabel changeLabel;
    /** Label to display the percentage change. **/
    private JLabel pctChangeLabel;
    /** Panel holding Fund Info. **/
    private JPanel snapshotListPanel;
    /** List to hold Snapshot data. **/
    private JList snapshotList;

    /** Panel to hold Chart. **/
    private JPanel chartPanel;
    /** Instance of Chart widget. **/
    AbstractPlugin chartPlugin;

    private JPanel descriptionPanel;
    private JTextArea descriptionArea;

    private JPanel riskPanel;
    private JTextArea riskArea;

    private JPanel dividendPanel;
    private JTextArea dividendArea;

    private JPanel strategyPanel;
    private JTextArea strategyArea;

    /** Panel to hold Fees & Performance panels. **/
    private JPanel bottomPanel;
    /** Panel to hold Fees data. **/
    private JPanel feesPanel;
    private JList feesList;
    /** Panel to hold Performance data. **/
    private JPanel performancePanel;
    private JList performanceList;

    /** Content model of <code>snapshotList</code>. **/
    private KeyValueListModel snapshotModel;
    /** Content Renderer of <code>snapshotList</code>. **/
    private KeyValueCellRenderer snapshotRenderer;

    /** Content model of <code>feesList</code>. **/
    private KeyValueListModel feesModel;
    /** Content Renderer of <code>feesList</code>. **/
    private KeyValueCellRenderer feesRenderer;

    /** Content model of <code>performanceList</code>. **/
    private KeyValueListModel performanceModel;
    /** Content Renderer of <code>performanceList</code>. **/
    private KeyValueCellRenderer performanceRenderer;

    /** Holds the Symbol code. **/
    private String symbol;
    /** Holds the Market code. **/
    private String market;

    /**
     * Pattern strings in DecimalFormat syntax; navFormat is reused for the NAV, the absolute
     * change and every performance figure, while pctFormat is used only for the percentage change.
     */
    private DfnDecimalFormat navFormat = new DfnDecimalFormat("#,###,###,##0.0000");
    private DfnDecimalFormat pctFormat = new DfnDecimalFormat("#,###,###,##0.00%");

    /**
     * Last-update values arrive as a 17-digit stamp running from year down to milliseconds, parsed
     * by timestampFormat and shown through dateFormat as day/month/year. Within this class both
     * are reached only from loadData, which the constructor runs on the event thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * initComponents must run before the loader thread starts, because loadData writes into labels
     * and list models that it creates.
     */
    public FundDetailPanel(final String symbol, final String market) {
        initComponents();

        // Data is fetched on a separate named thread so the constructor returns once the
        // components exist; loadData then writes the labels and list models on the event thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on this background thread; whatever it returns, null included,
                // is passed on so that loadData can still repoint the chart.
                final DataObject data = FundDetailCache.getSharedInstance().get(symbol, market);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        loadData(symbol, market, data);
                    }
                });
            }
        }, "FundDetail - DataLoader").start();

        // Runs right after the loader thread is started, so orientation does not wait for the data
        // to arrive.
        GUISettings.applyOrientation(this);
    }

    /*-------------------------------------------------------------------------
     *
     * Initializing UI.
     */

    /**
     * Initializes UI components.
     */
    private final void initComponents() {
        // Order matters: initMainLayout creates headerPanel, topPanel and the section panels, and
        // each later step adds its content into one of them.
        initMainLayout();
        initTitle();
        initSnapshotPanel();
        initRiskPanel();
        initDividendPanel();
        initStrategyPanel();
        initFeesAndPerformancePanels();
    }

    private final void initMainLayout() {
        contentPanel = new JPanel();
        headerPanel = new GradientPanel();
        topPanel = new JPanel();
        descriptionPanel = new JPanel();
        riskPanel = new JPanel();
        dividendPanel = new JPanel();
        strategyPanel = new JPanel();
        bottomPanel = new JPanel();

        // The panel itself is a single full-size cell, filled by the scroll pane added at the end
        // of this method.
        setLayout(new FlexGridLayout(
                new String[] { "100%" },
                new String[] { "100%" }));
        
        // Seventeen rows: 2dlu gaps alternate with content rows, and content goes into even rows 2
        // through 14 of the middle column, which is at least 500 pixels wide. Row 10, the dividend
        // panel, is the only content row that grows, and the final gap also grows to absorb
        // leftover height.
        contentPanel.setLayout(new FormLayout(
                "2dlu,fill:500:grow,2dlu", // columns
                "2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,"
                        + "fill:pref,2dlu,fill:pref:grow,2dlu,fill:pref,"
                        + "2dlu,fill:pref,2dlu,fill:pref,2dlu:grow")); //rows

        // A 4dlu left indent and one growing column; the title sits at cell (2, 2) between two
        // 2dlu gaps.
        headerPanel.setLayout(new FormLayout(
                "4dlu,fill:pref:grow", // columns
                "2dlu,fill:pref,2dlu")); //rows
        contentPanel.add(headerPanel, CC.xy(2, 2));
        
        // The snapshot column grows with weight 0.1 and the chart column, at least 200 pixels
        // wide, with the default weight, so most extra width goes to the chart.
        topPanel.setLayout(new FormLayout(
                "fill:pref:grow(0.1),3dlu,fill:200:grow",
                "fill:pref"));
        contentPanel.add(topPanel, CC.xy(2, 4));		

        descriptionPanel.setLayout(new BorderLayout());
        contentPanel.add(descriptionPanel, CC.xy(2, 6));
        
        riskPanel.setLayout(new BorderLayout());
        contentPanel.add(riskPanel, CC.xy(2, 8));

        dividendPanel.setLayout(new BorderLayout());
        contentPanel.add(dividendPanel, CC.xy(2, 10));

        strategyPanel.setLayout(new BorderLayout());
        contentPanel.add(strategyPanel, CC.xy(2, 12));

        // Both columns grow with the same weight, so the fees and performance lists share extra
        // width equally, separated by 3dlu.
        bottomPanel.setLayout(new FormLayout(
        		"fill:pref:grow,3dlu,fill:pref:grow",
        		"fill:pref"));
        contentPanel.add(bottomPanel, CC.xy(2, 14));
        
        

        // Only the scroll pane is added to this panel; contentPanel lives inside it, so every
        // section scrolls together.
        add(new PanelScrollPane(contentPanel));        
    }
    
    private final void initTitle() {
        titleLabel = new JLabel();
        titleLabel.setFont(new DFNFont(Font.BOLD, 18));
        titleLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        // Its colour is read again in applyTheme when the theme changes.
        headerPanel.add(titleLabel, CC.xy(2, 2));
    }

    private final void initSnapshotPanel() {
        snapshotPanel = new JPanel();
        symbolLabel = new JLabel();
        currencyLabel = new JLabel();
        navLabel = new JLabel();
        changeIconLabel = new JLabel();
        changeLabel = new JLabel();
        pctChangeLabel = new JLabel();

        snapshotListPanel = new JPanel();
        snapshotList = new JList();

        chartPanel = new JPanel();

        // Ten columns and five rows: symbol at column 2 and currency at column 4 share row 3, the
        // NAV label and arrow icon span rows 1 to 3 in columns 6 and 8, and column 10 stacks the
        // change above the percentage change. The growing column 3 pushes the figures to the far
        // side, and row 5 holds the snapshot list across all ten columns.
        snapshotPanel.setLayout(new FormLayout(
                "4dlu,fill:pref,10dlu:grow,"
                + "fill:pref,3dlu,"
                + "fill:pref,3dlu,"
                + "fill:pref,3dlu,"
                + "fill:pref",
                "fill:pref,3dlu,fill:pref,3dlu,fill:pref"));

        symbolLabel.setFont(smallFont);
        snapshotPanel.add(symbolLabel, CC.xy(2, 3));

        currencyLabel.setFont(smallFont);
        snapshotPanel.add(currencyLabel, CC.xy(4, 3));

        navLabel.setFont(largeFont);
        snapshotPanel.add(navLabel, CC.xywh(6, 1, 1, 3));

        snapshotPanel.add(changeIconLabel, CC.xywh(8, 1, 1, 3));

        changeLabel.setFont(smallFont);
        snapshotPanel.add(changeLabel, CC.xy(10, 1));
        pctChangeLabel.setFont(smallFont);
        snapshotPanel.add(pctChangeLabel, CC.xy(10, 3));

        // Replaces the panel created above with one using BorderLayout, so the list fills the
        // titled box.
        snapshotListPanel = new JPanel(new BorderLayout());
        // The model starts with one empty-valued row per FundInfoField, which
        // loadTopDetailPanelData2 later fills by language tag.
        snapshotModel = new KeyValueListModel(snapshotItems());
        snapshotList.setModel(snapshotModel);
        snapshotRenderer = new KeyValueCellRenderer();
        snapshotList.setCellRenderer(snapshotRenderer);
        snapshotList.setMinimumSize(new Dimension(100, 10));
        snapshotListPanel.add(snapshotList, BorderLayout.CENTER);
        snapshotListPanel.setBorder(
                JTBorderFactory.createTitleBorder(Language.getString("FD_SNAPSHOT")));
        snapshotPanel.add(snapshotListPanel, CC.xywh(1, 5, 10, 1));
		
		
        topPanel.add(snapshotPanel, CC.xy(1, 1));

        /*
         * Initializing Chart panel.
         */
        chartPanel.setLayout(new BorderLayout());
        // If creating the chart throws, the outer catch logs it, chartPlugin stays null and the
        // chart panel stays empty, while the titled border is still set. If only setStatus fails,
        // the inner catch logs it and the chart is still added.
        try {
            chartPlugin = PluginContext
                .getPluginContext()
                .getPlugin("ID_CHART")
                .createFreshCopy("ID_CHART", null);
            try {
                // The status string configures the embedded chart: history mode with period=7, and
                // sliders, options, panel controls, live updates and the right margin turned off.
                // The second element is a fresh component id from WorkspaceContext.
                chartPlugin.setStatus(
                        new Object[] {
                            "embedded;mode=history;period=7;"
                            + "sliderHeight=0;optionsEnabled=false;"
                            + "showPanelControls=false;"
                            + "realTimeUpdated=false;"
                            + "rightMarginEnabled=false;",
                            WorkspaceContext.getNextCmpId() });
            } catch (Exception ex) {
                DFNLogger.error(FundDetailPanel.class, "Chart set Status error", ex);
            }
            chartPanel.add(chartPlugin, BorderLayout.CENTER);
        } catch (Exception ex) {
            DFNLogger.error(FundDetailPanel.class, "Chart loading error", ex);
        }
        chartPanel.setBorder(
                JTBorderFactory.createTitleBorder(Language.getString("FD_CHART")));
        topPanel.add(chartPanel, CC.xy(3, 1));
    }

    private final void initDescriptionPanel() {
        descriptionArea = new JTextArea();
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionPanel.add(descriptionArea);
        descriptionPanel.setBorder(JTBorderFactory.createTitleBorder(
                Language.getString("FD_DESCRIPTION")));
    }

    /**
     * A read-only, transparent, word-wrapping area, so long text takes the panel background and
     * grows in height instead of widening; the dividend and strategy areas use the same setup.
     */
    private final void initRiskPanel() {
        riskArea = new JTextArea();
        riskArea.setEditable(false);
        riskArea.setOpaque(false);
        riskArea.setLineWrap(true);
        riskArea.setWrapStyleWord(true);
        riskPanel.add(riskArea);
        riskPanel.setBorder(JTBorderFactory.createTitleBorder(
                Language.getString("FD_RISK")));
    }

    private final void initDividendPanel() {
        dividendArea = new JTextArea();
        dividendArea.setEditable(false);
        dividendArea.setOpaque(false);
        dividendArea.setLineWrap(true);
        dividendArea.setWrapStyleWord(true);
        dividendPanel.add(dividendArea);
        dividendPanel.setBorder(JTBorderFactory.createTitleBorder(
                Language.getString("FD_DIVIDEND_POLICY")));
    }

    private final void initStrategyPanel() {
        strategyArea = new JTextArea();
        strategyArea.setEditable(false);
        strategyArea.setOpaque(false);
        strategyArea.setLineWrap(true);
        strategyArea.setWrapStyleWord(true);
        strategyPanel.add(strategyArea);
        strategyPanel.setBorder(JTBorderFactory.createTitleBorder(
                Language.getString("FD_INVESTMENT_STRATEGY")));
    }

    /**
     * Each list sits in row 1 of a two-row layout whose growing 1dlu second row takes leftover
     * height, so a list keeps its preferred height at the top when its neighbour is taller.
     */
    private final void initFeesAndPerformancePanels() {
        feesPanel = new JPanel();
        feesList = new JList();

        performancePanel = new JPanel();
        performanceList = new JList();

        feesPanel.setLayout(new FormLayout(
                "fill:pref:grow",
                "fill:pref,1dlu:grow"));

        // Rows come from FeeType in declaration order, keyed by each type's language tag.
        feesModel = new KeyValueListModel(feesItems());
        feesList.setModel(feesModel);
        feesRenderer = new KeyValueCellRenderer();
        feesList.setCellRenderer(feesRenderer);

        feesPanel.add(feesList, CC.xy(1, 1));
        feesPanel.setBorder(
                JTBorderFactory.createTitleBorder(Language.getString("FD_FEES_EXPENSES")));
        bottomPanel.add(feesPanel, CC.xy(1, 1));

        performancePanel.setLayout(new FormLayout(
                "fill:pref:grow",
                "fill:pref,1dlu:grow"));
        
        performanceModel = new KeyValueListModel(performanceItems());
        performanceList.setModel(performanceModel);
        performanceRenderer = new KeyValueCellRenderer();
        performanceList.setCellRenderer(performanceRenderer);

        performancePanel.add(performanceList, CC.xy(1, 1));
        performancePanel.setBorder(
                JTBorderFactory.createTitleBorder(Language.getString("FD_PERFORMANCE")));
        bottomPanel.add(performancePanel, CC.xy(3, 1));        
    }

    /**
     * A raw List holding one KeyValue per enum constant, keyed by its language tag with an empty
     * value, in the enum's declaration order. The load methods look rows up by the same tag, so
     * the row set is fixed here and only values change later; feesItems and performanceItems
     * follow the same pattern.
     */
    private final List<KeyValue<String>> snapshotItems() {
        List items = new ArrayList<KeyValue<String>>();
        for (FundInfoField field : FundInfoField.values()) {
            items.add(new KeyValue<String>(field.getLanguageTag(), ""));
        }
        return items;
    }

    private final List<KeyValue<String>> feesItems() {
        List items = new ArrayList<KeyValue<String>>();
        for (FeeType field : FeeType.values()) {
            items.add(new KeyValue<String>(field.getLanguageTag(), ""));
        }
        return items;
    }

    private final List<KeyValue<String>> performanceItems() {
        List items = new ArrayList<KeyValue<String>>();
        for (PerformancePeriod period : PerformancePeriod.values()) {
            items.add(new KeyValue<String>(period.getLanguageTag(), ""));
        }
        return items;
    }

    /*-------------------------------------------------------------------------
     *
     * Loading Data.
     -------------------------------------------------------------------------*/
    /**
     * Loads the panels' data.
     * @param symbol Symbol code
     * @param market Market code
     * @param data Fund detail fetched by the loader thread, null when none was found
     */
    final void loadData(String symbol, String market, DataObject data) {
        // These must be stored before the load steps below, because loadTopDetailPanelData2 and
        // loadBottomDetailPanelData2 look up the live record with these fields, not with the
        // parameters.
        this.symbol = symbol;
        this.market = market;

        // The chart is pointed at the new symbol before the data check, so the chart switches
        // even when no fund data was fetched and the method returns early.
        changeSymbolKey(symbol, market);

        // With no fund record the labels and rows are not touched, so empty start-up values, or a
        // previous load's values, stay as they were.
        if (data == null) {
            return;
        }

        // Each step writes its own section. Within the snapshot, fee and performance loops a
        // failing row is logged and the loop moves on, but the title and text steps have no catch
        // of their own.
        loadTopTitle(data);
        loadTopDetailPanelData2(data);
        loadRiskText(data);
        loadDividendText(data);
        loadStrategyText(data);
        loadBottomDetailPanelData2(data);
    }

    /**
     * Sets the description to the title label.
     */
    private final void loadTopTitle(DataObject ob) {
        // An empty or missing description falls back to the SYMBOL field.
        String description = ob.getStringValue("SYMBOL_DESCRIPTION");
        titleLabel.setText((description == null || description.isEmpty())
                ? ob.getStringValue("SYMBOL") : description);
    }

    /**
     * Sets data to display in the top detail panel.
     *
     * @param data DataObject having the data
     */
    private final void loadTopDetailPanelData2(DataObject data) {
        String value;
        DataObject ob2;
        
        // These two come straight from the fund record; the NAV and change figures come from the
        // live record ob2 below.
        symbolLabel.setText(data.getStringValue("SYMBOL"));
        currencyLabel.setText(data.getStringValue("CURRENCY"));

        // Keyed by the fund record's country code plus the stored symbol and market; when nothing
        // is found, the NAV and change labels keep their current text.
        ob2 = MutualFundDataStore.getSharedInstance().get(data.getStringValue("CTRY_CODE"),
                symbol,
                market);
        if (ob2 != null) {
            // An unparsable or missing NAV falls back to the raw text.
            try {
                navLabel.setText(navFormat.format(
                        Double.parseDouble(ob2.getStringValue("NAV"))));
            } catch (Exception ex) {
                navLabel.setText(ob2.getStringValue("NAV"));
            }
            try {
                // Example: a CHG of -0.25 takes the down colour and the red arrow, while zero
                // counts as up. The colour tag is kept as a client property so applyTheme can look
                // the colour up again. NaN parses but matches neither branch, so colours and icon
                // stay unchanged.
                double chg = Double.parseDouble(ob2.getStringValue("CHG"));
                if (chg >= 0) {
                    changeLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                    changeLabel.putClientProperty("fgColorTag",
                            "CHANGE_UP_FG_COLOR");
                    pctChangeLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                    pctChangeLabel.putClientProperty("fgColorTag",
                            "CHANGE_UP_FG_COLOR");
                    changeIconLabel.setIcon(Theme.getImageIcon("common/green_arrow.png"));
                } else if (chg < 0) {
                    changeLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                    changeLabel.putClientProperty("fgColorTag",
                            "CHANGE_DOWN_FG_COLOR");
                    pctChangeLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                    pctChangeLabel.putClientProperty("fgColorTag",
                            "CHANGE_DOWN_FG_COLOR");
                    changeIconLabel.setIcon(Theme.getImageIcon("common/red_arrow.png"));
                }
                // The absolute change uses the four-decimal NAV pattern. If parsing failed above,
                // the catch writes the raw CHG text and the colours are not changed.
                changeLabel.setText(navFormat.format(chg));
            } catch(Exception ex) {
                changeLabel.setText(ob2.getStringValue("CHG"));
            }
            try {
                // Same parse-or-raw fallback as the NAV, using the percent pattern.
                pctChangeLabel.setText(pctFormat.format(
                        Double.parseDouble(ob2.getStringValue("PCHG"))));
            } catch (Exception ex) {
                pctChangeLabel.setText(ob2.getStringValue("PCHG"));
            }
        }

        // Each FundInfoField is filled on its own: value is reset to empty per field, and any
        // exception is logged and leaves that row's current value.
        for (FundInfoField field : FundInfoField.values()) {
            value = "";
            try {
                switch (field) {
                    case CTRY_CODE:
                        // Country and currency codes are turned into names, each falling back to
                        // the code itself.
                        value = countryName(data.getStringValue(field.name()));
                        break;
                    case CURRENCY:
                        value = currencyName(data.getStringValue(field.name()));
                        break;
                    case LUD:
                        // LUD is read from the live record. If ob2 is null this throws, the catch
                        // logs it and the row stays as it was; an unparsable stamp gives an empty
                        // string.
                        value = formatLastUpdate(ob2.getStringValue(field.name()));
                        break;
                    default:
                        // Other fields show the raw object through String.valueOf, so a missing
                        // value appears as the text "null".
                        value = String.valueOf(data.get(field.name()));
                        break;
                }
                // Rows are found by the same language tags used to build the model in
                // snapshotItems.
                snapshotModel.getElementOf(field.getLanguageTag())
                        .setValue(value);
            } catch (Exception ex) {
                DFNLogger.error(FundDetailPanel.class,
                        "[loadTopDetailPanelData()]", ex);
            }
        }
    }

    /**
     * Returns the name of the <code>countryCode</code>.
     *
     * @param countryCode Country Code of the country
     * @return Name of the country.
     *          If Name is not found, returns the Country Code.
     */
    private final String countryName(String countryCode) {
        Country country = CountryStore.getSharedInstance().getCountry(countryCode);
        if (country == null) {
            return countryCode;
        }
        return country.getCountry_desc();
    }

    /**
     * Returns the name of the <code>currencyCode</code>.
     *
     * @param currencyCode Currency Code of the currency
     * @return Name of the currency.
     *          If Name is not found, returns the Currency Code.
     */
    private final String currencyName(String currencyCode) {
        // A linear scan of the currencies category, comparing keys; the first match wins. A null
        // code never matches, so null is returned.
        List<KeyValue<String>> categories = MetaDataCategoryStore.getSharedInstance()
                .getCategory(MetaDataTypes.CURRENCIES);
        for (KeyValue<String> category : categories) {
            if (category.getKey().equals(currencyCode)) {
                return category.getValue();
            }
        }
        return currencyCode;
    }

    private final String formatLastUpdate(String value) {
        try {
            // Converts the 17-digit stamp into day/month/year. Any parse failure, a null value
            // included, yields an empty string instead of an exception.
            return dateFormat.format(timestampFormat.parse(value));
        } catch (Exception ignore) { }
        return "";
    }

    /**
     * Changes the symbol key.
     */
    private final void changeSymbolKey(final String symbol, final String market) {
        // The chart switch runs on its own unnamed thread, so loadData does not wait for it; the
        // key is built the same way as in getKey.
        new Thread() {
            @Override
            public void run() {
                chartPlugin.changeSymbolKey(SharedMethods.getSymbolKey(market, symbol, null));
            }
        }.start();
    }

    private final void onDataUpdated(DataObject data) {
    }

    /**
     * Loads risk text.
     *
     * @param data DataObject having the data
     */
    private final void loadRiskText(DataObject data) {
        // A missing RISK value is shown as the text "null", since String.valueOf receives a null
        // object.
        riskArea.setText(String.valueOf(data.get("RISK")));
    }

    /**
     * Loads dividend text.
     *
     * @param data DataObject having the data
     */
    private final void loadDividendText(DataObject data) {
        dividendArea.setText(String.valueOf(data.get("DIVIDEND_POLICY")));
    }

    /**
     * Loads strategy text.
     *
     * @param data DataObject having the data
     */
    private final void loadStrategyText(DataObject data) {
        strategyArea.setText(String.valueOf(data.get("INVEST_STARTERGY")));
    }

    /**
     * Loads Fees and Performance panels' data.
     * @param data DataObject having the data
     */
    private final void loadBottomDetailPanelData2(DataObject data) {
        // For each fee the field dictionary decides the formatting: data types 1 to 4 use the
        // definition's own pattern, and any other type or a missing definition shows
        // String.valueOf of the raw value.
        FieldDefinition definition;
        for (FeeType field : FeeType.values()) {
            try {
                definition = null;
                try {
                    // Lookup errors are logged and leave definition null, which takes the
                    // plain-value branch below.
                    definition = DictionaryContext
                            .getInstance()
                            .getFieldDefinitionByName(field.name());
                } catch (Exception ex) {
                    DFNLogger.error(DataObject.class, "", ex);
                }
                
                if (definition != null) {
                    switch (definition.getDataType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // A new DfnDecimalFormat is built per field from the definition's
                            // formatting string. The break sits inside the try, so when formatting
                            // throws it is skipped and control drops into default.
                            try {
                                feesModel.getElementOf(field.getLanguageTag())
                                        .setValue(new DfnDecimalFormat(definition
                                                .getFormatting())
                                                .format(data.get(field.name())));
                                break;
                            } catch (Exception ignore) {
                                // falls through to the plain value
                            }
                        default:
                            feesModel.getElementOf(field.getLanguageTag())
                                    .setValue(String.valueOf(data.get(field.name())));
                            break;
                    }
                } else {
                    feesModel.getElementOf(field.getLanguageTag())
                            .setValue(String.valueOf(data.get(field.name())));
                }
            } catch (Exception ex) {
                DFNLogger.error(FundDetailPanel.class,
                        "[loadBottomDetailPanelData()]", ex);
            }
        }

        // The same live-record lookup that the snapshot uses; when nothing is found, the
        // performance rows keep their current values.
        DataObject ob2 = MutualFundDataStore.getSharedInstance().get(
                data.getStringValue("CTRY_CODE"),
                symbol,
                market);
        if (ob2 != null) {
            for (PerformancePeriod field : PerformancePeriod.values()) {
                try {
                    try {
                        // Each period's value uses the four-decimal NAV pattern, and non-numeric
                        // text is shown raw. A null value makes parseDouble throw
                        // NullPointerException instead, which the outer catch logs, leaving that
                        // row unchanged.
                        performanceModel.getElementOf(field.getLanguageTag())
                                .setValue(navFormat.format(
                                        Double.parseDouble(ob2.getStringValue(field.name()))));
                    } catch (NumberFormatException ignore) {
                        performanceModel.getElementOf(field.getLanguageTag())
                                .setValue(ob2.getStringValue(field.name()));
                    }
                } catch (Exception ex) {
                    DFNLogger.error(FundDetailPanel.class,
                            "[loadBottomDetailPanelData()]", ex);
                }
            }
        }
    }

    /**
     * Closes the chart only if it was created, then drops this fund's cache entry using the symbol
     * and market stored by loadData.
     */
    public void close() {
        /*
         * Closing the chart.
         */
        if (chartPlugin != null) {
            chartPlugin.closePlugin();
        }
        FundDetailCache.getSharedInstance().clear(symbol, market);
    }

    public void applyTheme()
    {
        // The title colour is always looked up again, but the change labels only when
        // loadTopDetailPanelData2 has stored a colour tag on them.
        titleLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (changeLabel.getClientProperty("fgColorTag") != null) {
            changeLabel.setForeground(
                    Theme.getColor(
                    String.valueOf(changeLabel.getClientProperty("fgColorTag"))));
        }
        if (pctChangeLabel.getClientProperty("fgColorTag") != null) {
            pctChangeLabel.setForeground(
                    Theme.getColor(
                    String.valueOf(changeLabel.getClientProperty("fgColorTag"))));
        }
        // Cell renderer components are not children of their lists, so they are refreshed
        // separately to pick up look-and-feel changes.
        SwingUtilities.updateComponentTreeUI(snapshotRenderer.getRendererComponent());
        SwingUtilities.updateComponentTreeUI(feesRenderer.getRendererComponent());
        SwingUtilities.updateComponentTreeUI(performanceRenderer.getRendererComponent());
    }

    /**
     * Built from the symbol and market stored by loadData. Both are null until loadData has run
     * on the event thread.
     */
    public String getKey() {
        return SharedMethods.getSymbolKey(market, symbol, null);
    }

    /**
     * Reloads the data at reconnect event.
     */
    public void reloadOnConnect() {
        // Only the chart reloads here; the fund detail sections are not fetched again.
        chartPlugin.reloadOnConnect();
    }
}
