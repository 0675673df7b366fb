/*
 * Shows an option chain for one underlying symbol as a Swing plugin: a header of live price
 * labels, a detail panel built from a field list, month, near-the-money/all and option-type
 * combos, and a call/put table by strike. Every symbol source (search, link group, drag and drop,
 * changeSymbol and restored state) releases the old quote and option requests and then reaches
 * changeSymbolKey, which sets symbolKey9, sends a quote request and fills the month combo. The
 * option data is read from OptionDataStore as symbol key, then option-type key, then an
 * OptionTimePeriod whose option tree is keyed by month code. setStatus must run first, because it
 * resolves the table layout and then builds the whole component tree. After that, updateTable runs
 * on the 300 ms update group and refreshes the model from the store.
 */
package com.fenmetor.optionchain;

import com.fenmetor.optionchain.action.OptionTableMouseListener;
import com.fenmetor.optionchain.renderers.AskRenderer;
import com.fenmetor.optionchain.renderers.BidRenderer;
import com.fenmetor.optionchain.renderers.BlueFontRenderer;
import com.fenmetor.optionchain.renderers.GreeksIconRenderer;
import com.fenmetor.optionchain.renderers.InTheMoneyFontRenderer;
import com.fenmetor.optionchain.renderers.InTheMoneyRenderer;
import com.fenmetor.optionchain.renderers.PriceChangeRenderer;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionRecord;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class OptionChain extends AbstractPlugin implements ItemListener, Themeable, SymbolSearchEventListener, UpdatableTable, Linkable, DfnEventListener {

    private JPanel legendPanel;
    private JPanel spacerPanel;
    private JPanel inTheMoneyColorBox;
    private JPanel contentPanel;
    private JPanel assetPanelHolder;
    private JPanel summaryPanel;
    private FormattedStockLabel currencyLabel;
    private FormattedStockLabel tradePriceLabel;
    /**
     * Bold 12-point font for captions and small values; the 30-point font is used only for the
     * trade price and the large change figure.
     */
    private Font smallFont = new DFNFont(Font.BOLD, 12);
    private Font largeFont = new DFNFont(Font.BOLD, 30);
    /**
     * Maps each detail Panel to the JPanel built for it; createAssetPanel fills it, including the
     * zero-size placeholder for Panel.NONE.
     */
    private Hashtable<Panel, JPanel> panelCache;
    /**
     * Set once in buildHeaderPanel before createAssetPanel runs; createAssetPanel picks its grid
     * or flow layout from this value.
     */
    private int assetType;
    private DFNComboBox typeCombo;
    /**
     * Holds KeyValue items whose key is the month code used to pick an option tree;
     * itemStateChanged and decreaseLimits cast the selection to KeyValue.
     */
    DFNComboBox monthCombo;
    DFNComboBox optionTypeCombo;
    DefaultComboBoxModel monthModel;
    DfnTable table;
    DfnTableObject tableObject;
    private JScrollPane scrollPane;
    /**
     * Wraps the outer scroll pane; monthCombo is registered with it through updatableComponents.
     */
    TableProgressPane progressPane;
    private ArrayList<JComponent> updatableComponents;

    private PreviewButton previewButton;
    private JButton printButton;
    private JPanel toolBar;

    /**
     * Index 0 is near-the-money and index 1 is all, matching NEAR_THE_MONEY_INDEX and ALL_INDEX
     * below.
     */
    private String typeStrings[] = {Language.getString("OPTION_CHAIN_TYPE_NEAR_THE_MONEY"), Language.getString("OPTION_CHAIN_TYPE_ALL")};

    DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    DfnDecimalFormat doubleFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());

    private final int NEAR_THE_MONEY_INDEX = 0;
    private final int ALL_INDEX = 1;
    private final int THIRD_INDEX = 2;

    /**
     * Current view mode: true shows near-the-money strikes. It sets the first typeCombo selection,
     * itemStateChanged changes it, and decreaseLimits uses it to choose which limit to shrink.
     */
    boolean nearTheMoney = true;
    /**
     * symbol, exchange and contributor name the current underlying; all three being non-null is
     * the test, before any switch, for whether old requests must be removed.
     */
    String symbol;
    String exchange;
    String contributor;
    int instrumentType;

    /**
     * Full symbol key of the current underlying, used as the first-level key into OptionDataStore;
     * changeSymbolKey and setStatus set it.
     */
    String symbolKey9;

    OptionChainTableModel optionTableModel;
    /**
     * savedState is parsed from the workspace string in setStatus; defaultState comes from
     * createFreshCopy or loadDefaultConfiguration and supplies the table layout, size and symbol
     * when no saved string exists.
     */
    private OptionChainState savedState;
    private OptionChainState defaultState;

    boolean activeOnRoot = true;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");

    /**
     * Shared constraints object; it is created in isSymbolSupported before createToolBar, which
     * uses this field.
     */
    CellConstraints cellConstraints;
    private SymbolSearchObject originalSearchObject;

    /**
     * Builds the full component tree once, and setStatus calls it after tableObject and
     * nearTheMoney are settled. The order matters: cellConstraints must exist before
     * createToolBar, and optionTypeCombo before initTable, which reads the combo's selected key.
     */
    private final void isSymbolSupported() {
        setLayout(new BorderLayout());

        // Three rows: header and combos, the table (which takes the growing space), and the
        // legend.
        contentPanel = new JPanel(new FormLayout("fill:pref:grow", "pref, fill:1:grow(0.5), fill:pref"));
        cellConstraints = new CellConstraints();

        JLabel dummyLbl = new JLabel("");
        dummyLbl.setOpaque(true);

        typeCombo = new DFNComboBox(typeStrings);
        typeCombo.setPreferredSize(new Dimension(150, (int) typeCombo.getPreferredSize().getHeight()));
        // The first selection is made before the listener is attached, so it starts no
        // itemStateChanged round.
        if (nearTheMoney) {
            typeCombo.setSelectedIndex(NEAR_THE_MONEY_INDEX);
        } else {
            typeCombo.setSelectedIndex(ALL_INDEX);
        }
        typeCombo.addItemListener(this);
        // The help text is a format string filled with the near-the-money caption.
        typeCombo.putClientProperty("HELP_TEXT", String.format(Language.getString("OPTION_CHAIN_HELP_TYPE"), Language.getString("OPTION_CHAIN_TYPE_NEAR_THE_MONEY")));
        typeCombo.putClientProperty("HELP_X", 50);
        typeCombo.putClientProperty("HELP_Y", 22);
        // The keys "1" to "4" are the option-type codes passed to the table model and used as the
        // second-level key into the option store.
        optionTypeCombo = new DFNComboBox(new Object[]{
                new KeyValue("1", Language.getString("REGULAR_OPTION")),
                new KeyValue("2", Language.getString("ADJUSTED_OPTION")),
                new KeyValue("3", Language.getString("MINI_OPTION")),
            new KeyValue("4", Language.getString("JUMBO_OPTION"))
        });
        optionTypeCombo.addItemListener(this);
        optionTypeCombo.setPreferredSize(new Dimension(150, (int) optionTypeCombo.getPreferredSize().getHeight()));
        // createToolBar depends on cellConstraints, which is set above; initTable depends on
        // optionTypeCombo, which is built just before it.
        createToolBar();
        initTable();

        // Columns: colour box in 2, caption in 4, a growing gap in 5, the preferences link in 6
        // and a right margin in 7.
        legendPanel = new JPanel(new FormLayout("5dlu, 7dlu, 5dlu, 200dlu, 0:grow, right:pref, right:10dlu", "2dlu, 8dlu, 2dlu "));
        inTheMoneyColorBox = new JPanel();
        inTheMoneyColorBox.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
        // Uses the same colour tag that applyTheme re-applies, so the legend box matches the
        // highlighted in-the-money rows after a theme change.
        inTheMoneyColorBox.setBackground(Theme.getColor("TABLE_HIGHLIGHT_BG_EVEN_COLOR"));
        legendPanel.add(inTheMoneyColorBox, cellConstraints.xy(2, 2));
        legendPanel.add(new JLabel(Language.getString("OPTION_CHAIN_IN_THE_MONEY")), cellConstraints.xy(4, 2)); //In the Money
        legendPanel.add(new JLabel(""), cellConstraints.xy(5, 2));
        // Underlined HTML text made to look like a link; the click is handled by
        // OptionChainClosure.
        JLabel pref = new JLabel("<html>" + "<u>" + Language.getString("OPTION_CHAIN_PREFERENCE") + "</u>" + "</html>");
        legendPanel.add(pref, cellConstraints.xy(6, 2));
        legendPanel.add(new JLabel(""), cellConstraints.xy(7, 2));
        pref.addMouseListener(new OptionChainClosure(this));


        // Starts empty; changeSymbolKey fills it from the store or hands the loading to a
        // background thread.
        monthCombo = new DFNComboBox();
        monthModel = new DefaultComboBoxModel();
        monthCombo.setModel(monthModel);
        monthCombo.addItemListener(this);
        JPanel comboHolder = new JPanel(new FormLayout("1dlu, pref, 5dlu, pref, 5dlu, pref, 0:grow", "fill:pref:grow"));
        comboHolder.add(monthCombo, cellConstraints.xy(2, 1));
        comboHolder.add(typeCombo, cellConstraints.xy(4, 1));
        comboHolder.add(optionTypeCombo, cellConstraints.xy(6, 1));


        // The summary stays hidden until changeSymbolKey first runs, so no empty price labels show
        // before a symbol is set.
        buildHeaderPanel();
        summaryPanel.setVisible(false);
        JPanel summaryPane = new JPanel(new FormLayout("5dlu, fill:pref:grow, 5dlu", "5dlu, pref, 5dlu, pref, 5dlu"));
        summaryPane.add(summaryPanel, cellConstraints.xy(2, 2));
        summaryPane.add(comboHolder, cellConstraints.xy(2, 4));
        contentPanel.add(summaryPane, cellConstraints.xy(1, 1));
        // The table goes straight into the form; the outer scroll pane below never shows a
        // vertical scrollbar.
        contentPanel.add(table, cellConstraints.xy(1, 2));
        contentPanel.add(legendPanel, cellConstraints.xy(1, 3));

        JScrollPane scrollPane = new JScrollPane(contentPanel);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // The progress overlay wraps the scroll pane, and its overlayable panel, not the scroll
        // pane, is added to the plugin.
        progressPane = TableProgressPane.wrapTableForProgressPane(scrollPane);
        updatableComponents = new ArrayList<JComponent>();
        updatableComponents.add(monthCombo);
        progressPane.setComponentList(updatableComponents);
        add("Center", progressPane.getOverlayablePanel());
        // Makes the plugin accept dropped symbols, which then arrive through setDragDropString.
        setDropTarget();
    }

    /**
     * Lays out the price header: currency in column 2, trade price in 4 across rows 1 to 3, the
     * large change with its arrow in 6, change over percent change in 8, and the asset detail
     * panel in the growing column 16.
     */
    private final void buildHeaderPanel() {
        FormLayout layout = new FormLayout("1dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref:grow,fill:pref,3dlu,fill:pref,3dlu,fill:pref,1:grow", "fill:pref,3dlu,fill:pref,2dlu");

        summaryPanel = new JPanel(layout);
        summaryPanel.setOpaque(false);
        // A freshly created panel has width 0, so in effect this only sets a 40-pixel minimum
        // height.
        summaryPanel.setMinimumSize(new Dimension(summaryPanel.getWidth(), 40));
        // Field source 3 is the same store id used with DataStoreContext.get(3) for stocks in
        // fireLinkSymbolChanged.
        currencyLabel = createDataLabel(3, "CURRENCY", 5, smallFont, -1, null, null);
        currencyLabel.setListeningField(3, "CHANGE", 4, this);
        currencyLabel.setFgMinusColor(Theme.getColor("RED_FONT_COLOR"));
        currencyLabel.setFgPlusColor(Theme.getColor("GREEN_FONT_COLOR"));
        summaryPanel.add(currencyLabel, CC.xy(2, 3));

        // Built as OptionPriceLabel; updateTable and fireSymbolChanged cast tradePriceLabel to
        // that type to track whether a trade price has arrived and whether the near-the-money
        // position was set.
        tradePriceLabel = createTradePriceLabel(3, "TRADE_PRICE", 4, largeFont, -1, null, null);
        tradePriceLabel.setListeningField(3, "CHANGE", 4, this);
        tradePriceLabel.setFgMinusColor(Theme.getColor("RED_FONT_COLOR"));
        tradePriceLabel.setFgPlusColor(Theme.getColor("GREEN_FONT_COLOR"));
        summaryPanel.add(tradePriceLabel, CC.xywh(4, 1, 1, 3));

        // The variable c is reused for each of the three change labels; this one shows the up/down
        // arrow images.
        FormattedStockLabel c = createDataLabel(3, "CHANGE", 4, largeFont, -1, null, null);
        c.setUpImage(Theme.getImageIcon("common/green_arrow.png"));
        c.setDownImage(Theme.getImageIcon("common/red_arrow.png"));
        summaryPanel.add(c, CC.xywh(6, 1, 1, 3));

        c = createDataLabel(3, "CHANGE", 4, smallFont, -1, null, null);
        c.setFgPlusColor(Theme.getColor("GREEN_FONT_COLOR"));
        c.setFgMinusColor(Theme.getColor("RED_FONT_COLOR"));
        summaryPanel.add(c, CC.xy(8, 1));

        c = createDataLabel(3, "PCT_CHANGE", 4, smallFont, -1, null, null);
        c.setFgPlusColor(Theme.getColor("GREEN_FONT_COLOR"));
        c.setFgMinusColor(Theme.getColor("RED_FONT_COLOR"));
        // Percent change is shown with two decimals and a trailing "%", for example "1.25%".
        c.setAppend("%");
        c.setDecimalFormat(DfnRenderingManger.getDecimalFormat(2));
        summaryPanel.add(c, CC.xy(8, 3));

        assetPanelHolder = new JPanel(new FormLayout("fill:pref:grow", "fill:pref"));
        assetPanelHolder.setOpaque(false);
        summaryPanel.add(assetPanelHolder, CC.xywh(16, 1, 1, 3));

        // The asset type is fixed at options here, so the header always uses the options asset
        // mapping.
        assetType = AssetClassStore.OPTIONS;

        // The header always maps the options asset class; createAssetPanel builds its detail panel
        // and stores it in panelCache.
        AssetClass2 assets = OptionChainUtils.getAssetMappingFor(assetType);
        panelCache = new Hashtable<Panel, JPanel>();
        if (panelCache.containsKey(assets.getPanel())) {
            assetPanelHolder.add(panelCache.get(assets.getPanel()), CC.xy(1, 1));
        } else {
            JPanel panel = createAssetPanel(assets);
            assetPanelHolder.add(panel, CC.xy(1, 1));
        }
    }

    /**
     * Turns a Panel's field list into a detail panel of caption/value pairs. A null mapping gives
     * an uncached zero-size panel, and Panel.NONE gives a zero-size panel cached under NONE.
     * Otherwise each built panel is cached under its Panel before it is returned.
     */
    private final JPanel createAssetPanel(AssetClass2 assets) {
        if (assets == null) {
            JPanel d = new JPanel();
            d.setPreferredSize(new Dimension(0, 0));
            return d;
        }

        Panel detailPanel = assets.getPanel();
        if (detailPanel == Panel.NONE) {
            JPanel panel = new JPanel();
            panel.setPreferredSize(new Dimension(0, 0));
            panelCache.put(detailPanel, panel);

            return panel;
        }

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        // The grid is sized from the field count so that every column group has its cells.
        panel.setLayout(OptionChainUtils.getDeviatingPanelLayoutFor(detailPanel.getFieldCount()));
        List<Field> fields = detailPanel.getFieldList();

        // Column group k uses the separator column 1+6k, the caption column 3+6k and the value
        // column 5+6k. Two fields stack in rows 1 and 3. For example, fields A, B, C give A in row
        // 1 and B in row 3 of columns 3/5, then C in row 1 of columns 9/11, with a separator in
        // column 7.
        int separatorX = 1;
        int labelX = 3;
        int dataX = 5;
        int pitch = 6;
        if (fields != null) {
            int panelFieldIndex = 0;
            int row = 1;
            for (Iterator<Field> it = fields.iterator(); it.hasNext();) {
                Field f = it.next();
                // NONE entries are skipped and take no cell, so the fields after them move up.
                if (f != Field.NONE) {
                    // Forex uses a plain flow layout with fixed-size value labels instead
                    // of the grid; elsewhere fields fill a grid where each column group takes
                    // pitch 6 cells (separator, gap, label, gap, data, gap).
                    if (assetType != AssetClassStore.FOREX) {

                        // add separator
                        if (row == 1) {
                            // The separator spans rows 1 to 3, so each column group gets exactly
                            // one, placed when its first field is laid out.
                            panel.add(createVerticalSeparator(), CC.xywh(separatorX + (pitch * panelFieldIndex), row, 1, 3));
                        }

                        panel.add(createTextLabel(Language.getString(f.getLanguageTag()), smallFont, -1, f.getColorTagName()), CC.xy(labelX + (pitch * panelFieldIndex), row));

                        // A bid or ask price also takes the next field from the iterator as its
                        // volume. The pair fills one cell, and the row advances only once for
                        // both, so the list must have another entry after each bid or ask price.
                        if (f == Field.BID_PRICE || f == Field.ASK_PRICE) {
                            // price and volume share one cell: "price (volume)"
                            FormattedStockLabel dataLabel = createDataLabel(f.getFieldSource(), f.getFieldID(), f.getFieldType(), smallFont, -1, f.getColorTagValue(), f.getPreferredSize());
                            // The price sits against the volume: trailing in left-to-right,
                            // leading in right-to-left, with the volume aligned the other way.
                            if (Language.isLTR()) {
                                dataLabel.setHorizontalAlignment(SwingConstants.TRAILING);
                            } else {
                                dataLabel.setHorizontalAlignment(SwingConstants.LEADING);
                            }
                            JPanel valuePanel = OptionChainUtils.getValueCell();
                            valuePanel.add(dataLabel, CC.xy(1, 1));

                            Field f2 = it.next();
                            FormattedStockLabel dataLabel2 = createDataLabel(f2.getFieldSource(), f2.getFieldID(), f2.getFieldType(), smallFont, -1, f2.getColorTagValue(), f2.getPreferredSize());
                            if (Language.isLTR()) {
                                dataLabel2.setHorizontalAlignment(SwingConstants.LEADING);
                            } else {
                                dataLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
                            }
                            // The volume is wrapped as " (value)", so a bid of 12.50 with 300
                            // shares reads "12.50 (300)".
                            dataLabel2.setAppend(")");
                            dataLabel2.setPrepend(" (");
                            valuePanel.add(dataLabel2, CC.xy(2, 1));

                            panel.add(valuePanel, CC.xy(dataX + (pitch * panelFieldIndex), row));
                        } else {

                            panel.add(createDataLabel(f.getFieldSource(), f.getFieldID(), f.getFieldType(), smallFont, -1, f.getColorTagValue(), f.getPreferredSize()), CC.xy(dataX + (pitch * panelFieldIndex), row));
                        }

                        // Rows alternate 1, 3, 1, 3; after row 3 the next field opens a new column
                        // group.
                        if (row == 3) {
                            panelFieldIndex++;
                            row = 1;
                        } else if (row == 1) {
                            row = 3;
                        }

                        // Equity and index have a fixed panel size; other grid types keep the
                        // layout's preferred size.
                        if (assetType == AssetClassStore.EQUITY) {
                            panel.setPreferredSize(new Dimension(750, 50));
                        } else if (assetType == AssetClassStore.INDEX) {
                            panel.setPreferredSize(new Dimension(100, 50));
                        }
                    } else {

                        // Only the first field switches the panel to a flow layout; later fields
                        // are appended in order with no grid cells.
                        if (row == 1) {
                            panel.setLayout(new FlowLayout());
                        }

                        panel.setOpaque(true);

                        // The DP_BID and DP_ASK captions and captions with no tag are not added.
                        if (f.getLanguageTag() != null && !("DP_BID").equals(f.getLanguageTag()) && !("DP_ASK".equals(f.getLanguageTag()))) {
                            panel.add(createTextLabel(Language.getString(f.getLanguageTag()), smallFont, -1, f.getColorTagName()));
                        }
                        if (f.getFieldID() != Field.BID_PRICE.getFieldID() && f.getFieldID() != Field.ASK_PRICE.getFieldID()) {

                            // Bid and ask prices and volumes get no value label here; only the
                            // other fields show a fixed 100x30 value.
                            if (f != Field.BID_PRICE && f != Field.ASK_PRICE && !f.getFieldID().equals(Field.BID_PRICE.getFieldID()) && !f.getFieldID().equals(Field.ASK_PRICE.getFieldID()) && !f.getFieldID().equals(Field.ASK_VOLUME.getFieldID()) && !f.getFieldID().equals(Field.BID_VOLUME.getFieldID()) && !f.getFieldID().equals(Field.BID_VOLUME.getFieldID())) {
                                FormattedStockLabel lbl2 = createDataLabel(f.getFieldSource(), f.getFieldID(), f.getFieldType(), smallFont, -1, f.getColorTagValue(), f.getPreferredSize());
                                lbl2.setPreferredSize(new Dimension(100, 30));
                                panel.add(lbl2);
                            }

                            if (row == 3) {
                                panelFieldIndex++;
                                row = 1;
                            } else if (row == 1) {
                                row = 3;
                            }
                        }

                        panel.setPreferredSize(new Dimension(300, 50));
                    }

                }
            }
        }

        // Both the grid and flow panels end up opaque and are cached under their Panel.
        panel.setOpaque(true);
        panelCache.put(detailPanel, panel);
        return panel;
    }

    private static JLabel createVerticalSeparator() {
        JLabel label = new JLabel();
        label.setIcon(Theme.getImageIcon("optionchain/VerticalSeperator.png"));
        return label;
    }

    /**
     * A negative alignment keeps the label's default. A null colour tag falls back to
     * TABLE_FONT_COLOR. The tag is kept as the "fgColorTag" client property so applyTheme can
     * recolour the label later.
     */
    private static JLabel createTextLabel(String text, Font font, int alignment, String clientPropertyName) {
        JLabel lbl = new JLabel();

        if (text != null) {
            lbl.setText(text);
        }

        if (font != null) {
            lbl.setFont(font);
        }

        if (alignment >= 0) {
            lbl.setHorizontalAlignment(alignment);
        }

        if (clientPropertyName != null) {
            lbl.setForeground(Theme.getColor(clientPropertyName));
            lbl.putClientProperty("fgColorTag", clientPropertyName);
        } else {
            lbl.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            lbl.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
        }
        return lbl;
    }

    /**
     * Same colour and alignment rules as createTextLabel, but the label is bound to a data field
     * by source, name and type; a null size keeps the label's own preferred size.
     */
    private static FormattedStockLabel createDataLabel(int fieldSource, String fieldName, int fieldType, Font font, int alignment, String clientPropertyName, Dimension preferredSize) {

        FormattedStockLabel lbl = new FormattedStockLabel();
        lbl.setFieldSource(fieldSource);
        lbl.setFieldName(fieldName);
        lbl.setFieldType(fieldType);

        if (font != null) {
            lbl.setFont(font);
        }

        if (alignment >= 0) {
            lbl.setHorizontalAlignment(alignment);
        }

        if (clientPropertyName != null) {
            lbl.setForeground(Theme.getColor(clientPropertyName));
            lbl.putClientProperty("fgColorTag", clientPropertyName);
        } else {
            lbl.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            lbl.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
        }

        if (preferredSize != null) {
            lbl.setPreferredSize(preferredSize);
        }

        return lbl;
    }

    /**
     * Identical to createDataLabel except that it creates an OptionPriceLabel, which is the only
     * reason the casts on tradePriceLabel hold.
     */
    private static FormattedStockLabel createTradePriceLabel(int fieldSource, String fieldName, int fieldType, Font font, int alignment, String clientPropertyName, Dimension preferredSize) {

        FormattedStockLabel lbl = new OptionPriceLabel();
        lbl.setFieldSource(fieldSource);
        lbl.setFieldName(fieldName);
        lbl.setFieldType(fieldType);

        if (font != null) {
            lbl.setFont(font);
        }

        if (alignment >= 0) {
            lbl.setHorizontalAlignment(alignment);
        }

        if (clientPropertyName != null) {
            lbl.setForeground(Theme.getColor(clientPropertyName));
            lbl.putClientProperty("fgColorTag", clientPropertyName);
        } else {
            lbl.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            lbl.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
        }

        if (preferredSize != null) {
            lbl.setPreferredSize(preferredSize);
        }

        return lbl;
    }

    /**
     * Uses a tableObject that setStatus has already resolved from saved or default state; only
     * when none exists does it load the OPTION_CHAIN_TABLE definition. The model gets the current
     * option-type key before the table is built. The model also listens to mouse events, next to
     * the context-menu listener added last.
     */
    private final void initTable() {
        if (tableObject == null) {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("OPTION_CHAIN_TABLE");
            DFNLogger.log(OptionChain.class, "option table merge string" + new Gson().toJson(tableObject.getColumns()));
        }

        optionTableModel = new OptionChainTableModel(this, tableObject);
        optionTableModel.setOptionType((String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey());
        table = new OptionChainClosure2(this, tableObject, optionTableModel, null, false);

        // The model is given the inner JTable, which the model uses from then on.
        optionTableModel.setTable(table.getTable());

        table.getTable().getTableHeader().setDefaultRenderer(new StrikeHeaderRenderer(this));
        table.getTable().addMouseListener(optionTableModel);
        setRenderers();

        OptionChainMenu go = new OptionChainMenu(this, table.getTable(), optionTableModel);
        table.getTable().addMouseListener(new OptionTableMouseListener(this, go));
    }

    /**
     * Chooses a shared renderer for each visible column by its column id: last, change, bid, ask
     * and greeks on both call and put sides, a font renderer for the strike, and the in-the-money
     * renderer for all others.
     */
    public void setRenderers() {
        for (int i = 0; i < table.getTable().getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getTable().getColumnModel().getColumn(i);
            // The id is looked up by model index, so columns the user has reordered still map to
            // their own definition.
            String columnID = tableObject.getColumns()[column.getModelIndex()].getColumnId();
            if (columnID.equals("CALL_LAST_COLUMN") || columnID.equals("PUT_LAST_COLUMN")) {
                column.setCellRenderer(BlueFontRenderer.getSharedInstance());
            } else if (columnID.equals("CALL_CHANGE_COLUMN") || columnID.equals("PUT_CHANGE_COLUMN")) {
                column.setCellRenderer(PriceChangeRenderer.getSharedInstance());
            } else if (columnID.equals("CALL_BID_COLUMN") || columnID.equals("PUT_BID_COLUMN")) {
                column.setCellRenderer(BidRenderer.getSharedInstance());
            } else if (columnID.equals("CALL_ASK_COLUMN") || columnID.equals("PUT_ASK_COLUMN")) {
                column.setCellRenderer(AskRenderer.getSharedInstance());
            } else if (columnID.equals("CALL_GREEKS_COLUMN") || columnID.equals("PUT_GREEKS_COLUMN")) {
                column.setCellRenderer(GreeksIconRenderer.getSharedInstance());
            } else if (columnID.equals("STRIKE_COLUMN")) {
                column.setCellRenderer(InTheMoneyFontRenderer.getSharedInstance());
            } else {
                column.setCellRenderer(InTheMoneyRenderer.getSharedInstance());
            }

            // Every column keeps at least 15 pixels, so it cannot be dragged to nothing.
            column.setMinWidth(15);
        }
    }

    /**
     * The dropped string is a symbol key; it is split into symbol, exchange and contributor and
     * handled like a symbol search. A null drop is ignored.
     */
    @Override
    public void setDragDropString(String dragString, JComponent comp) {
        // apply the dragged & dropped stock, if any
        if (dragString != null) {
            fireSymbolChanged(SharedMethods.getSymbolSearchObject(
                    SharedMethods.getSymbolFromKey(dragString),
                    SharedMethods.getExchangeFromKey(dragString),
                    SharedMethods.getContributorFromKey(dragString), true));
        }
    }

    /**
     * Builds the flat preview and print icon buttons in a small pixel-sized grid; the preview
     * button is tied to this plugin, and print goes through OptionChainClosure3.
     */
    public void createToolBar() {
        previewButton = new PreviewButton();
        printButton = new JButton();

        previewButton.setContentAreaFilled(false);
        previewButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setBorderPainted(false);
        printButton.setToolTipText(Language.getString("FIELDLIST_PRINT"));
        previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));
        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        printButton.setIcon(Theme.getImageIcon("common/print.png"));
        previewButton.setPlugin(this);
        toolBar = new JPanel(new FormLayout("2,fill:20,2,fill:20,2,fill:20,2", "2,fill:20,2"));
        new CellConstraints();
        // This uses the cellConstraints field, so isSymbolSupported must have set it before
        // calling this method.
        toolBar.add(previewButton, cellConstraints.xy(2, 2));
        toolBar.add(printButton, cellConstraints.xy(4, 2));

        printButton.addActionListener(new OptionChainClosure3(this));
    }

    /**
     * This plugin is passed as both arguments of PagePrinter.
     */
    final void printTable() {
        new PagePrinter(this, this).print();
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/optionchain.png");
    }

    @Override
    public void init() {

        addToRightClickMenu();
        DFNLogger.log(OptionChain.class, "OptionChain init called");
    }

    /**
     * updateComponentTreeUI resets look-and-feel defaults, so the colours set by hand are applied
     * again afterwards: the legend box, and each label in the asset panel from its fgColorTag. Any
     * exception ends the refresh without a report.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            super.themechanged();
            inTheMoneyColorBox.setBackground(Theme.getColor("TABLE_HIGHLIGHT_BG_EVEN_COLOR"));

            // Collects labels at every depth, because the bid/ask value labels sit inside nested
            // value panels.
            ArrayList<JLabel> labels = collectLabels(new ArrayList<JLabel>(), assetPanelHolder.getComponents());
            assetPanelHolder.setBackground(Theme.getColor("DP_BACKGROUND_COLOR"));
            for (Iterator<JLabel> it = labels.iterator(); it.hasNext();) {
                JLabel lbl = it.next();
                // Labels without a colour tag keep whatever colour the refresh gave them.
                if (lbl.getClientProperty("fgColorTag") == null) {
                    continue;
                }
                lbl.setForeground(Theme.getColor(String.valueOf(lbl.getClientProperty("fgColorTag"))));
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Walks the tree depth-first, adding to the list that is passed in and returning it. A JLabel
     * is also a Container, so its children are visited before it is added.
     */
    private final ArrayList<JLabel> collectLabels(final ArrayList<JLabel> collection, final Component[] comps) {

        for (Component comp : comps) {
            if (comp instanceof Container) {
                collectLabels(collection, ((Container) comp).getComponents());
            }
            if (comp instanceof JLabel) {
                collection.add((JLabel) comp);
            }
        }
        return collection;

    }

    /**
     * Preview and print show only the content panel, without the toolbar or the progress overlay.
     */
    @Override
    public JComponent getPreviewComponent() {
        return contentPanel;
    }

    @Override
    public JPanel getToolBar() {
        return toolBar;
    }

    /**
     * The copy's defaultState is assigned here, before its setStatus runs; setStatus reads it for
     * the table layout and the symbol when no saved state string is given.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String key) {
        // The new copy takes the default state saved for pluginID; it loads the configuration
        // itself only when no default state was saved for it.
        OptionChain plEngine = new OptionChain();
        DFNLogger.log(OptionChain.class, "Option fresh copy called");
        plEngine.setBeans(getPluginBean(), getConfigBean());
        plEngine.getPluginBean().setPluginID(pluginID);
        plEngine.defaultState = ((OptionChainState) WorkspaceContext.getDefaultState(pluginID));
        if (plEngine.defaultState == null) {
            plEngine.loadDefaultConfiguration();
        }
        return plEngine;
    }

    @Override
    public int getComponentHeight() {
        // Fixed fallback sizes; getDefaultComponentWidth and getDefaultComponentHeight use them
        // only when defaultState has no positive size.
        return 340;
    }

    @Override
    public int getComponentWidth() {
        return 1100;

    }

    /**
     * Only SELECTED events act, so a deselect/select pair from one change is handled once.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource() == typeCombo) {
                // Index 0 means near-the-money and index 1 means all; any other index leaves the
                // mode as it was.
                if (typeCombo.getSelectedIndex() == NEAR_THE_MONEY_INDEX) {
                    nearTheMoney = true;
                } else if (typeCombo.getSelectedIndex() == ALL_INDEX) {
                    nearTheMoney = false;
                }
                optionTableModel.setNearTheMoney(nearTheMoney);

                table.updateUI();
            } else if (e.getSource() == monthCombo) {
                // An empty selection, as after the month list is cleared, passes the empty month
                // string.
                String month = "";
                if (monthCombo.getSelectedItem() != null) {
                    month = (String) ((KeyValue) monthCombo.getSelectedItem()).getKey();
                }
                optionTableModel.setSelectedMonth(month);

                if (optionTypeCombo.getSelectedItem() != null) {
                    optionTableModel.setSelectedOptionType((String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey());
                }

                // Loading the chosen month runs on a new thread so the event thread is not
                // blocked.
                new Thread(new OptionChainClosure4(this, month)).start();


            } else if (e.getSource() == optionTypeCombo) {
                // A new option type clears the months, because they belong to the old type; the
                // background thread reloads data for the new type.
                final String optionType = (String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey();
                optionTableModel.setOptionType(optionType);
                monthModel.removeAllElements();
                new Thread(new OptionChainClosure5(this, optionType)).start();

            }
        }
    }


    /**
     * The old quote and option requests are removed before the fields change, because
     * removeOptionRequests2 looks up the store by symbolKey9, which still holds the previous key.
     * The near-the-money flag is reset so updateTable centres the new chain once its trade price
     * arrives.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject ssObject) {
        clearRows();

        if ((symbol != null) && (exchange != null) && (contributor != null)) {
            try {
                RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, contributor, instrumentType);
                removeOptionRequests2();
            } catch (Exception e) {
            }
        }
        this.symbol = ssObject.getSymbol();
        this.exchange = ssObject.getExchange();
        this.instrumentType = ssObject.getInsType();
        this.contributor = ssObject.getContributorCode();
        tradePriceLabel.setSymbolKey(ssObject.getSymbolKey());
        ((OptionPriceLabel) tradePriceLabel).setNearTheMoneyUpdated(false);
        // The key is rebuilt from symbol, exchange and contributor, not taken from the search
        // object.
        changeSymbolKey(SharedMethods.getSymbolKey(ssObject.getSymbol(), ssObject.getExchange(), ssObject.getContributorCode()));
        setSymbolSearchObject(ssObject);
        setOriginalSymbolSearchObject(ssObject);
    }

    /**
     * Runs on the 300 ms update group. It returns early while the store has no entry for the
     * symbol or the option type. A new-item flag is cleared after it is used. The first tick that
     * has a trade price sets the near-the-money location of the selected month once per symbol.
     * Every tick that gets past the checks ends with a full data refresh.
     */
    @Override
    public void updateTable() {
        try {
            if (symbolKey9 != null) {
                if (OptionDataStore.getOptionStore().get(symbolKey9) == null) {
                    return;
                }
                if (((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(((KeyValue) optionTypeCombo.getSelectedItem()).getKey()) == null) {
                    return;
                }

                if (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(((KeyValue) optionTypeCombo.getSelectedItem()).getKey())).isNewItemAdded) {
                    optionTableModel.fireTableDataChanged();
                }
                ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(((KeyValue) optionTypeCombo.getSelectedItem()).getKey())).isNewItemAdded = false;


                if (((OptionPriceLabel) tradePriceLabel).isTradePriceReceived() && !((OptionPriceLabel) tradePriceLabel).isNearTheMoneyUpdated()) {
                    (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(((KeyValue) optionTypeCombo.getSelectedItem()).getKey())).getOptionTree().get(((KeyValue) monthCombo.getSelectedItem()).getKey())).setNearTheMoneyLocation();
                    ((OptionPriceLabel) tradePriceLabel).setNearTheMoneyUpdated(true);
                }
                optionTableModel.fireTableDataChanged();

            }


        } catch (Exception e) {
            // Any exception, such as no month being selected yet, is logged and that tick is
            // skipped.
            DFNLogger.error(OptionChain.class, "", e);
        }
    }

    /**
     * Reports all current rows as deleted, for example rows 0 to 11 of 12. An empty model sends
     * nothing, because the range would be 0 to -1.
     */
    private final void clearRows() {
        if (optionTableModel.getRowCount() > 0) {
            optionTableModel.fireTableRowsDeleted(0, optionTableModel.getRowCount() - 1);
        }
    }

    /**
     * Takes a symbol from the link group. It prefers the validated search object for the key.
     * Otherwise it splits the key and reads the instrument type from the stock store, keeping the
     * previous type when no stock is found. A null search object is ignored.
     */
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject sso) {
        if (sso == null)
            return;

        clearRows();
        String newSymbolKey = sso.getSymbolKey();

        // As in fireSymbolChanged, the requests are removed while symbolKey9 still names the old
        // symbol.
        if ((symbol != null) && (exchange != null) && (contributor != null)) {
            try {
                RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, contributor, instrumentType);
                removeOptionRequests2();
            } catch (Exception e) {
            }
        }
        SymbolSearchObject customeSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(newSymbolKey);
        if (customeSearchObject == null) {
            symbol = SharedMethods.getSymbolFromKey(newSymbolKey);
            exchange = SharedMethods.getExchangeFromKey(newSymbolKey);
            contributor = SharedMethods.getContributorFromKey(newSymbolKey);
            Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(newSymbolKey);
            if (stock != null) {
                instrumentType = stock.getIntValue("INSTRUMENT_TYPE");
            }
        } else {
            symbol = customeSearchObject.getSymbol();
            exchange = customeSearchObject.getExchange();
            contributor = customeSearchObject.getContributorCode();
            instrumentType = customeSearchObject.getInsType();
        }
        changeSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
        // This stores the validated object, which is null when the key was split by hand.
        setSymbolSearchObject(customeSearchObject);
        setOriginalSymbolSearchObject(customeSearchObject);
    }

    @Override
    public void setLinkGroup(String linkGroup) {
        // The group is also pushed to the component object so its link control shows the same
        // group.
        this.linkGroup = linkGroup;
        getComponentObject().setLinkGroup(this.linkGroup);
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    /**
     * Registered for EXCHANGE_ADDED at the end of setStatus, but the event is not acted on here.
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

    final void startBackgroundRefresh() {
        new Thread(new OptionChainClosure6(this)).start();
    }

    /**
     * Shrinks how many strikes the selected month shows: the all-strikes limit in all mode, or the
     * near-the-money limit otherwise. A month and option type must be selected and present in the
     * store. The table is refreshed afterwards.
     */
    final void decreaseLimits() {
        String month = (String) ((KeyValue) monthCombo.getSelectedItem()).getKey();
        String optionType = (String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey();

        // The store is looked up by symbolKey9, the full symbol key. The limit that shrinks follows
        // the current view mode: the all-strikes limit or the near-the-money one.
        if (!nearTheMoney) {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(month)).decreaseAllLimit();
        } else {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(month)).decreaseNearTheMoneyLimit();
        }

        optionTableModel.fireTableDataChanged();
    }

    /**
     * Creates a label bound to field source 3 and the given field name, storing both as client
     * properties as well. The field type comes from the dictionary. When the definition files are
     * missing, the lookup result is null, the exception is caught, and the type is left unset.
     */
    public StockDataLabel createStockDataLabel(final String fieldName) {
        StockDataLabel lbl = new OptionChainClosure7(this);
        lbl.setFieldSource(3);
        lbl.putClientProperty("fieldSource", "3");
        lbl.setFieldName(fieldName);
        lbl.putClientProperty("fieldName", fieldName);
        int fieldType = 0;
        try {
            FieldDefinition fd = null;
            try {
                fd = DictionaryContext.getInstance().getFieldDefinitionByName(fieldName);
            } catch (DefinitionFilesNotFoundException e) {
            }
            fieldType = fd.getDataType();
            lbl.setFieldType(fieldType);
        } catch (Exception e) {
        }
        return lbl;
    }

    /**
     * Handle symbol change to load the option records to the table
     *
     * @param symbolKey the symbol that has been changed
     */
    @Override
    public void changeSymbolKey(String symbolKey) {
        super.changeSymbolKey(symbolKey);
        // Stored before anything else, so updateTable and the request methods use the new key even
        // if the loading below fails.
        this.symbolKey9 = symbolKey;
        try {
            // When no symbol fields are set yet, they are derived from the key itself.
            if (symbol == null && exchange == null && contributor == null) {
                SymbolSearchObject sso = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey),
                        SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), false);
                symbol = sso.getSymbol();
                exchange = sso.getExchange();
                contributor = sso.getContributorCode();
                instrumentType = sso.getInsType();
            }
            // The contributor is taken from the key, so the request still carries one after
            // changeSymbol has set the contributor field to null.
            RealTimePriceDataContext.sendQuoteRequest(symbol, exchange, SharedMethods.getContributorFromKey(symbolKey), instrumentType);
            optionTableModel.setSymbol(symbol);
            optionTableModel.setSymbolKey(symbolKey);
            monthModel.removeAllElements();

            String optionType = (String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey();
            // When the store lacks this symbol or option type, loading runs on a background
            // thread; otherwise the months are filled at once from the cached time-period list.
            if (OptionDataStore.getOptionStore().get(symbolKey) == null || ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey)).get(optionType) == null) {
                new Thread(new OptionChainClosure8(this, symbolKey, optionType)).start();

            } else {
                Vector timeWiseMonths = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey)).get(optionType)).getTimePeriodList();
                for (int i = 0; i < timeWiseMonths.size(); i++) {
                    monthModel.addElement(timeWiseMonths.get(i));
                }
                monthCombo.updateUI();
            }


            optionTableModel.fireTableDataChanged();
        } catch (Exception e) {
            DFNLogger.error(OptionChain.class, "Exception in changing symbol", e);
        }
        // The first symbol that arrives shows the header, which was hidden while the UI was built.
        if (!summaryPanel.isVisible()) {
            summaryPanel.setVisible(true);
        }
    }

    /**
     * Detaches the plugin from theming, the quote feed and the link store before the base class
     * closes it. The follow-up step runs later on the event thread through invokeLater.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        if ((symbol != null) && (exchange != null) && (contributor != null)) {
            try {
                RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, contributor, instrumentType);
                SwingUtilities.invokeLater(new OptionChainClosure9(this));
            } catch (Exception e) {
            }
        }
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }


    /**
     * Restores the plugin from its status array: [0] is either a marker string beginning with
     * "embedded", an empty string, or saved JSON; [1] is the plugin id as an integer string; [5]
     * may carry a search object. The table layout is resolved first, because isSymbolSupported
     * builds the table from tableObject. The symbol is applied last, after the UI exists.
     */
    @Override
    public void setStatus(Object oStatus[]) {
        super.setStatus(oStatus);
        DFNLogger.debug(OptionChain.class, "option status json string" + new Gson().toJson(oStatus));
        if ((oStatus != null) && (oStatus.length > 0) && (oStatus[0] != null) && (oStatus[0] instanceof String) && (((String) oStatus[0]).startsWith("embedded"))) {
            if (oStatus[1] != null) {
                DFNLogger.debug(OptionChain.class, "option status0 json string" + new Gson().toJson(oStatus[1]));
            }
            // Both branches parse oStatus[1] as the plugin id, so it must be present and numeric.
            setPluginId(Integer.parseInt(oStatus[1].toString()));
        } else {
            setPluginId(Integer.parseInt(oStatus[1].toString()));
            if (!oStatus[0].equals("")) {
                DFNLogger.debug(OptionChain.class, "option saved data json string" + new Gson().toJson(oStatus[0]));
                // The JSON is the one-element array that getStatus writes, so the fields read here
                // match what getStatus sets.
                savedState = new Gson().fromJson((String) oStatus[0], OptionChainState.class);
                symbol = savedState.getSymbol();
                exchange = savedState.getExchange();
                contributor = savedState.getContributor();
                instrumentType = savedState.getInstrumentType();
                linkGroup = savedState.getLinkGroup();
                // symbolKey9 is rebuilt here so it is ready before changeSymbolKey runs.
                symbolKey9 = SharedMethods.getSymbolKey(symbol, exchange, contributor);
                if (!SharedMethods.isNullOrEmptyString(savedState.getTableString())) {
                    DFNLogger.debug(OptionChain.class, "option table json string" + savedState.getTableString());
                    DfnTableObject savedObject = new Gson().fromJson(savedState.getTableString(), DfnTableObject.class);
                    DfnTableObject defaultObject = FileSystemManager.getSharedInstance().getDfnTableObject("OPTION_CHAIN_TABLE");
                    DFNLogger.debug(OptionChain.class, "option table default string" + new Gson().toJson(defaultObject.getColumns()));
                    // The saved columns are merged with the current table definition, saved object
                    // first and default second.
                    tableObject = SharedMethods.mergeTableColumns(savedObject, defaultObject);
                    DFNLogger.debug(OptionChain.class, "option table merge string" + new Gson().toJson(tableObject.getColumns()));
                }
            } else {
                savedState = new OptionChainState();
                if (defaultState != null) {
                    DFNLogger.debug(OptionChain.class, "option status0 default table string" + defaultState.getTableString());
                    // With no default table string, tableObject stays null and initTable loads the
                    // default definition itself.
                    tableObject = new Gson().fromJson(defaultState.getTableString(), DfnTableObject.class);
                }
            }
        }
        // The UI is built only now, after tableObject has been chosen.
        isSymbolSupported();
        Theme.getSharedInstance().registerComponent(this);
        // The plugin joins the 300 ms update group, which drives updateTable.
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        setThreadGroup(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS);
        ComponentUpdateContext.getInstance().put(getThreadGroup(), this);

        LinkStore.getSharedInstance().add("unlink", this);

        try {
            // Embedded instances skip restoring a symbol.
            if (!((oStatus != null) && (oStatus.length > 0) && (oStatus[0] != null) && (oStatus[0] instanceof String) && (((String) oStatus[0]).startsWith("embedded")))) {
                // An array shorter than six throws here, and the catch below resets savedState.
                if (oStatus[5] != null) {
                    fireSymbolChanged((SymbolSearchObject) oStatus[5]);
                }

                if (!oStatus[0].equals("")) {
                    // The symbol fields were filled from the saved state, so changeSymbolKey does
                    // not derive them from the key again.
                    changeSymbolKey(savedState.getSavedSymbolKey());
                    if ((linkGroup != null) && !(linkGroup.equals(""))) {
                        // With a link group, the restored symbol is sent again through the link
                        // path.
                        fireLinkSymbolChanged(new SymbolSearchObject(contributor, exchange, symbol, instrumentType, "", "", ""));
                    }
                } else if (defaultState != null) {
                    if (defaultState.getSavedSymbolKey() != null) {
                        changeSymbolKey(defaultState.getSavedSymbolKey());
                    }
                    if ((linkGroup != null) && !(linkGroup.equals(""))) {
                        fireLinkSymbolChanged(new SymbolSearchObject(contributor, exchange, symbol, instrumentType, "", "", ""));
                    }
                }
            }
        } catch (Exception e) {
            savedState = new OptionChainState();
            DFNLogger.error(OptionChain.class, "Option Chain set status error", e);
        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public int getDefaultComponentWidth() {
        // A stored width is used only when it is positive; otherwise the fixed 1100 applies. The
        // height below follows the same rule with 340.
        if (defaultState != null && defaultState.getWidth() > 0) {
            return defaultState.getWidth();
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        if (defaultState != null && defaultState.getHeight() > 0) {
            return defaultState.getHeight();
        }
        return getComponentHeight();
    }

    /**
     * Reads the custom settings for this component name, parses them as a state, and registers
     * that state with the workspace under this plugin's id. Its table columns are merged with the
     * current definition and written back as the state's table string. Only JSON syntax errors are
     * caught; an empty name or empty content leaves defaultState unchanged.
     */
    @Override
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String state = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(state)) {
                    Gson gson = new Gson();
                    defaultState = gson.fromJson(state, OptionChainState.class);
                    WorkspaceContext.setDefaultState(getId(), defaultState);
                    DFNLogger.debug(OptionChain.class, "option default state table string" + defaultState.getTableString());
                    DfnTableObject savedObject = gson.fromJson(defaultState.getTableString(), DfnTableObject.class);
                    if (savedObject != null) {
                        DfnTableObject defaultObject = FileSystemManager.getSharedInstance().getDfnTableObject("OPTION_CHAIN_TABLE");
                        DFNLogger.debug(OptionChain.class, "option config table string" + new Gson().toJson(defaultObject.getColumns()));
                        DfnTableObject finalObject = SharedMethods.mergeTableColumns(savedObject, defaultObject);
                        DFNLogger.debug(OptionChain.class, "option default table string" + new Gson().toJson(finalObject.getColumns()));
                        defaultState.setTableString(gson.toJson(finalObject));
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            DFNLogger.error(OptionChain.class, " loadDefaultConfiguraion() ", e);
        }
    }

    /**
     * The symbol fields are saved only for SAVE_STATE and only when symbol, exchange and
     * contributor are all set. The table layout is always saved, and the size only when the parent
     * is a desktop frame. The result is a one-element array holding the JSON, or null when any
     * step fails.
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusInvokeType) {
        try {
            OptionChainState saveData = new OptionChainState();
            if (statusInvokeType.equals(StatusInvokeType.SAVE_STATE) && (symbol != null) && (exchange != null) && (contributor != null)) {
                saveData.setSymbol(symbol);
                saveData.setExchange(exchange);
                saveData.setInstrumentType(instrumentType);
                saveData.setSavedSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
                saveData.setContributor(contributor);
                saveData.setLinkGroup(linkGroup);
            }
            saveData.setTableString(table.getGsonString());
            if (parentComponentObject instanceof DesktopFrame) {
                saveData.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                saveData.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
            Object values[] = {new Gson().toJson(saveData)};
            return values;
        } catch (Exception e) {
            DFNLogger.error(OptionChain.class, "Option Chain get status error", e);
            return null;
        }

    }

    /**
     * Walks every month of the current option type and removes that month's option requests. If
     * the store has no entry, the exception ends the loop and nothing is removed.
     */
    final void removeOptionRequests2() {
        try {
            String optionType = (String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey();
            for (int i = 0; i < ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().size(); i++) {
                String month = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getTimePeriodCode(i);
                (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(month)).removeOptionRequests();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The flag is stored first, so the max-priority thread started next sees the new value.
     */
    @Override
    public void setActiveOnRoot(boolean b) {
        activeOnRoot = b;
        Thread t = new Thread(new OptionChainClosure10(this));
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    /**
     * Switches to the base (underlying) symbol, exchange and instrument type of the given object.
     * The contributor field is cleared, while the new key is built with the object's contributor
     * code.
     */
    @Override
    public void changeSymbol(SymbolSearchObject sso) {
        clearRows();
        if ((symbol != null) && (exchange != null) && (contributor != null)) {
            try {
                RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, contributor, instrumentType);
                removeOptionRequests2();
            } catch (Exception e) {
            }
        }
        symbol = sso.getBaseSymbol();
        exchange = sso.getBaseExchange();
        instrumentType = sso.getBaseInsType();
        contributor = null;
        String newSymbolKey = SharedMethods.getSymbolKey(sso.getBaseSymbol(), sso.getBaseExchange(), sso.getContributorCode());
        changeSymbolKey(newSymbolKey);
    }

    @Override
    public boolean isHelpTipsEnabled() {
        return true;
    }

    /**
     * Re-subscribes the call and put of each strike for every month. A month with all strikes
     * requested sends every record of its full tree. A near-the-money month sends the first
     * NEAR_THE_MONEY_LIMIT << 1 records, so a limit of 5 gives 10 records and 20 requests. Any
     * exception ends the loop silently.
     */
    final void sendOptionRequests() {
        try {
            String matMonth;
            String optionType = (String) ((KeyValue) optionTypeCombo.getSelectedItem()).getKey();
            for (int i = 0; i < ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().size(); i++) {
                matMonth = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getTimePeriodCode(i);

                if ((((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(matMonth)).isAllRequested()) {
                    for (int j = 0; j < (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(matMonth)).getAllRecordTreeSize(); j++) {
                        OptionRecord record = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(matMonth)).getRecord(j, false);

                        RealTimePriceDataContext.sendOptionRequest(record.getCallSymbol(), record.getExchange());
                        RealTimePriceDataContext.sendOptionRequest(record.getPutSymbol(), record.getExchange());
                    }
                } else if ((((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(matMonth)).isNearTheMoneyRequested()) {
                    for (int j = 0;
                         j < (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(matMonth)).getNEAR_THE_MONEY_LIMIT() << 1; j++) {
                        OptionRecord record = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey9)).get(optionType)).getOptionTree().get(matMonth)).getRecord(j, false);

                        RealTimePriceDataContext.sendOptionRequest(record.getCallSymbol(), record.getExchange());
                        RealTimePriceDataContext.sendOptionRequest(record.getPutSymbol(), record.getExchange());
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Holds the last search object given to fireSymbolChanged or fireLinkSymbolChanged.
     */
    public SymbolSearchObject getOriginalSymbolSearchObject() {
        return originalSearchObject;
    }

    public void setOriginalSymbolSearchObject(SymbolSearchObject originalSearchObject) {
        this.originalSearchObject = originalSearchObject;
    }

}
