/*
 * Builds a fixed-size dialog for editing one custom strategy on a chart. It has a parameter table
 * plus two tabs of visual settings, one for entry signals (buy or sell short) and one for exit
 * signals (sell or buy to cover). The constructor snapshots the strategy's four entry/exit
 * property sets into entryExitSettings, then packs, positions and shows the dialog. Its content
 * comes from the StandardDialog hooks createBannerPanel, createContentPanel and createButtonPanel.
 * Each control is seeded from the strategy's Entry_Buy or Exit_Sell properties and wired to a
 * listener object that receives this dialog, so those listeners can reach its package-visible
 * fields. Parameters are copied into a name-keyed map before they reach the table model, so table
 * edits land on the copies rather than on the strategy's own ELParam objects.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.SignalStyle;
import com.fenmetor.Chart.ChartSymbol;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The banner and button areas return null, so OK, Cancel and the edit button live inside the
 * content panel built by createBottomPanel instead of a StandardDialog button panel.
 */
public class StrategyEditorDialog extends StandardDialog {

    /**
     * Strategy being edited. It is read while building every control and the title, so it must be
     * non-null before construction starts.
     */
    CustomStrategy strategy;
    StockGraph graph;
    /**
     * Four SignalStyle snapshots, one for each index 0 to 3 of strategy.getEntryExitProperties,
     * filled by the constructor loop. The array length must stay equal to that loop bound of 4.
     */
    SignalStyle entryExitSettings[] = new SignalStyle[4];
    /**
     * Holds only 1 or 2, because the constructor normalises the argument.
     */
    int signalMode;
    /**
     * Stays null when the three-argument constructor is used, because it is assigned only for a
     * non-null parentDlg.
     */
    JDialog parentDialog;
    /**
     * Refers to this same dialog object.
     */
    StandardDialog dialog = this;
    /**
     * Assigned in createBottomPanel, so it is null until the content has been built. It is also
     * registered there as the root pane's default button.
     */
    JButton okButton;
    /**
     * Model behind the parameter table. It is replaced each time createInputPanel runs and wraps
     * the copied, name-keyed parameter map rather than the strategy's list.
     */
    PropertyTableModel paramTableModel;

    //    Containers for Line Style & Width
    private String[] lineStyleNames = {Language.getString("SOLID"),
            Language.getString("DOT"), Language.getString("DASH"),
            Language.getString("DASH_DOT"), Language.getString("DASH_DOT_DOT")};

    /**
     * Paired by index with lineStyleNames in the list renderer, so both arrays must keep the same
     * length and order. The selected row of a style list is the pen style's Value() used as an
     * index here.
     */
    private Icon[] lineStyleIcons = {
            Theme.getImageIcon("chart/graph_line_style_solid.gif"),
            Theme.getImageIcon("chart/graph_line_style_dot.gif"),
            Theme.getImageIcon("chart/graph_line_style_dash.gif"),
            Theme.getImageIcon("chart/graph_line_style_dash_dot.gif"),
            Theme.getImageIcon("chart/graph_line_style_dash_dot_dot.gif")
    };

    /**
     * getEquivalentWeight returns an index 0 to 4 into these labels for a stored float line width.
     */
    private String[] lineWidthNames = {
            "1.0", "1.5", "2.0", "3.0", "5.0"
    };

    /**
     * Paired by index with lineWidthNames in the weight list renderer, so the two arrays must stay
     * the same length.
     */
    private Icon[] lineWidthIcons = {
            Theme.getImageIcon("chart/graph_line_width_0p5.gif"),
            Theme.getImageIcon("chart/graph_line_width_1p0.gif"),
            Theme.getImageIcon("chart/graph_line_width_1p5.gif"),
            Theme.getImageIcon("chart/graph_line_width_2p0.gif"),
            Theme.getImageIcon("chart/graph_line_width_3p0.gif")
    };

//    Entry Property Panel Containers
    JList entryStyleList;
    JList entryWeightList;
    JList entryArrowList;
    JList entryTickList;
    /**
     * Item 0 is buy and item 1 is sell short; the selection is reset to 0 whenever the entries
     * panel is built.
     */
    DFNComboBox entryTypeCombo;
    /**
     * Each entry colour chooser starts from the matching colour of the Entry_Buy properties.
     */
    ColorChooserPanel entryArrowColorChooser;
    ColorChooserPanel entryTickColorChooser;
    ColorChooserPanel entryProfitColorChooser;
    ColorChooserPanel entryUnprofitColorChooser;
    JCheckBox showEntrySignalName;
    JCheckBox connectEntryToExit;

//    Exit Property Panel Containers
    JList exitStyleList;
    JList exitWeightList;
    JList exitArrowList;
    JList exitTickList;
    /**
     * Item 0 is sell and item 1 is buy to cover; the selection starts at 0.
     */
    DFNComboBox exitTypeCombo;
    /**
     * Each exit colour chooser starts from the matching colour of the Exit_Sell properties.
     */
    ColorChooserPanel exitArrowColorChooser;
    ColorChooserPanel exitTickColorChooser;
    ColorChooserPanel exitProfitColorChooser;
    ColorChooserPanel exitUnprofitColorChooser;
    JCheckBox showExitSignalName;
    /**
     * Seeded from isConnectEntryToExit of the Exit_Sell properties, which is the same getter the
     * entry checkbox reads for Entry_Buy.
     */
    JCheckBox connectExitToEntry;

    /**
     * Delegates with a null parent dialog, so parentDialog keeps its default null.
     */
    public StrategyEditorDialog(CustomStrategy strategy, StockGraph graph, int signalMode) {
        this(strategy, graph, signalMode, null);
    }

    public StrategyEditorDialog(CustomStrategy strategy, StockGraph graph, int signalMode, JDialog parentDlg) {

        // The owner is the application's current frame, not parentDlg. The title is the localized
        // prefix followed by the study name, so a null strategy fails here, before any field is
        // set.
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("ESE_TITLE") + strategy.getStudyName());

        this.strategy = strategy;
        this.graph = graph;
        // Example: an argument of 2 keeps 2, while 0, 3 or -1 fall to the default branch and store
        // 1.
        switch (signalMode) {
            case 1:
                this.signalMode = 1;
                break;
            case 2:
                this.signalMode = 2;
                break;
            default:
                this.signalMode = 1;
                break;
        }

        // Each snapshot is a new SignalStyle built from the eight values of one property set.
        // Changing an element of entryExitSettings therefore does not change the strategy's own
        // property object.
        for (int x = 0; x < 4; x++) {
            entryExitSettings[x] = new SignalStyle(
                    strategy.getEntryExitProperties(x).getArrowSymbolColor(),
                    strategy.getEntryExitProperties(x).getTickSymbolColor(),
                    strategy.getEntryExitProperties(x).isShowSignalName(),
                    strategy.getEntryExitProperties(x).isConnectEntryToExit(),
                    strategy.getEntryExitProperties(x).getConnectionPenStyle(),
                    strategy.getEntryExitProperties(x).getConnectionLineWidth(),
                    strategy.getEntryExitProperties(x).getProfitableTradeColor(),
                    strategy.getEntryExitProperties(x).getUnprofitableTradeColor()
            );
        }
        // The dialog stays at the size that pack() takes from the fixed getPreferredSize.
        setResizable(false);

        if (parentDlg != null) {
            this.parentDialog = parentDlg;
        }
        // pack() runs before setLocationRelativeTo, so the placement relative to graph uses the
        // final window size.
        pack();
        setLocationRelativeTo(graph);
        // Orientation is applied after the content exists, because applyComponentOrientation only
        // reaches child components already added. GUISettings.applyOrientation then makes its own
        // pass over this dialog.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        GUISettings.applyOrientation(this);
        // The dialog is shown only at the very end of construction, after every field above and
        // the content have been set.
        this.setVisible(true);

    }

    /**
     * Returning null leaves the dialog without a banner area.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * The tabs fill the centre and the separator plus button row sit at the bottom. They are
     * surrounded by a 7-pixel top margin and 5-pixel side and bottom margins.
     */
    public JComponent createContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));
        contentPanel.add(createTabPane(), BorderLayout.CENTER);
        contentPanel.add(createBottomPanel(), BorderLayout.SOUTH);
        return contentPanel;
    }

    /**
     * The buttons are supplied inside the content by createBottomPanel, so no StandardDialog
     * button panel is created.
     */
    public ButtonPanel createButtonPanel() {
        return null;
    }

    @Override
    public Dimension getPreferredSize() {
        // This size is fixed whatever the content or language, so pack() does not grow the dialog
        // to fit longer translated labels.
        return new Dimension(530, 540);
    }

    /**
     * Tabs are added in the order parameters, buy signal, sell signal, which gives them indices 0,
     * 1 and 2. The tabbed pane subclass receives this dialog.
     */
    public DfnTabbedPane createTabPane() {

        DfnTabbedPane dfnTabbedPane = new StrategyEditorTabbedPane(this);

        // listToMap makes a copy of every ELParam, so the table built below edits copies rather
        // than the objects in the strategy's list.
        HashMap<String, ELParam> paramSet = listToMap(strategy.getElParams());
        dfnTabbedPane.addTab(Language.getString("STRATERGY_EDITOR_PARAMETERS"), createInputPanel(paramSet));
        dfnTabbedPane.addTab(Language.getString("STRATERGY_EDITOR_BUY_SIGNAL"), createEntriesPanel());
        dfnTabbedPane.addTab(Language.getString("STRATERGY_EDITOR_SELL_SIGNAL"), createExitsPanel());

        return dfnTabbedPane;
    }

    /**
     * Builds the button row under a horizontal separator. Every button gets a 1-pixel line border
     * in the IDE text colour and a fixed preferred size.
     */
    public JPanel createBottomPanel() {

        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        JPanel bottomPanel = new JPanel(new BorderLayout());
        JPanel okCancelPanel = new JPanel();
        JPanel editInPanel = new JPanel();
        JButton editIn = new JButton(Language.getString("EDIT_IN_IDE"));
        editIn.setPreferredSize(new Dimension(90, 20));
        editIn.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        editIn.addActionListener(new StrategyEditListener(this));

        okButton = new JButton(Language.getString("OK"));
        okButton.setPreferredSize(new Dimension(60, 20));
        okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        // As the root pane's default button, OK receives the Enter key while focus is elsewhere in
        // the dialog, unless the focused component consumes the key itself.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new StrategyOkListener(this));

        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.setPreferredSize(new Dimension(60, 20));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.addActionListener(new StrategyCancelListener(this));

        JSeparator sepr = new JSeparator(JSeparator.HORIZONTAL);

        editInPanel.add(editIn);
        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);

        // In left-to-right languages the edit button sits on the left and OK/Cancel sit on the
        // right. Otherwise the two groups swap sides.
        if (Language.isLTR()) {
            bottomPanel.add(editInPanel, BorderLayout.WEST);
            bottomPanel.add(okCancelPanel, BorderLayout.EAST);
        } else {
            bottomPanel.add(okCancelPanel, BorderLayout.WEST);
            bottomPanel.add(editInPanel, BorderLayout.EAST);
        }

        wrapperPanel.add(sepr, BorderLayout.NORTH);
        wrapperPanel.add(bottomPanel, BorderLayout.CENTER);

        return wrapperPanel;
    }

    /**
     * Wraps the parameter map in a sortable table inside a scroll pane. Each call replaces
     * paramTableModel with a new model.
     */
    public JPanel createInputPanel(HashMap<String, ELParam> rawParams) {

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout());
        // The map returned by ParamCellEditors.sortByValue, given the strategy, is what the table
        // shows; rawParams itself is not used after this call.
        HashMap<String, ELParam> params = com.fenmetor.Chart.PropertyDialogs.CommonElements.ParamCellEditors.sortByValue(rawParams, this.strategy);

        JPanel paramPanel = new JPanel(new BorderLayout());

//       create table component
        this.paramTableModel = new PropertyTableModel(params);
        SortableTable paramTable = new StrategyParamTable(this, this.paramTableModel);
        // With auto resize off, the columns keep their 200 and 100 pixel widths and do not stretch
        // to the viewport. The scroll pane scrolls sideways when they are wider.
        paramTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        paramTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        paramTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        paramTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // commit the edit when the table loses focus
        // The key listener receives this dialog so it can act on the table through the dialog's
        // fields.
        paramTable.addKeyListener(new StrategyParamEnterKeyAdapter(this));

        paramPanel.add(new JScrollPane(paramTable), BorderLayout.CENTER);
        paramPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        JPanel btnPanel = new JPanel(new BorderLayout());
        btnPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        JButton optimizeBtn = new JButton(Language.getString("OPTIMIZE"));
        optimizeBtn.setPreferredSize(new Dimension(80, 20));
        optimizeBtn.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

        JButton restoreBtn = new JButton(Language.getString("CHART_ANAL_DEFAULT"));
        restoreBtn.setPreferredSize(new Dimension(80, 20));
        restoreBtn.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

        btnPanel.add(optimizeBtn, BorderLayout.WEST);
        btnPanel.add(restoreBtn, BorderLayout.EAST);
        btnPanel.setVisible(false);


        inputPanel.add(paramPanel, BorderLayout.CENTER);
        inputPanel.add(btnPanel, BorderLayout.SOUTH);
        inputPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        return inputPanel;

    }

    /**
     * Returns false as soon as the sizes differ. Otherwise it compares each map1 value with map2's
     * value for the same key through ELParam.equals, and two empty maps give true. Example: {a, b}
     * against {a, c} has equal size, so b's value is compared with map2.get("b"), which is null.
     */
    public boolean equalMaps(HashMap<String, ELParam> map1, HashMap<String, ELParam> map2) {
        boolean val = true;
        if (map1.size() != map2.size()) {
            return false;
        } else {
            for (String key : map1.keySet()) {
                if (!map1.get(key).equals(map2.get(key))) {
                    return false;
                }
            }
        }
        return val;
    }

    /**
     * Keys are parameter names. Two ELParams with the same name therefore collapse to one entry,
     * the later one in the list wins, and the list order is not kept.
     */
    public HashMap<String, ELParam> listToMap(ArrayList<ELParam> params) {
        HashMap<String, ELParam> map = new HashMap<String, ELParam>();
        for (ELParam param : params) {
//            make a copy, so it does not get updated directly.
            map.put(param.getName(), new ELParam(param.getName(), param.getValue(), param.getAttribute(), param.getType()));
        }

        return map;
    }

    /**
     * Collects the values in HashMap iteration order, which need not match the strategy's original
     * parameter order. The ELParam objects from the map themselves go into the list, not new
     * copies.
     */
    public ArrayList<ELParam> mapToList(HashMap<String, ELParam> map) {
        ArrayList<ELParam> params = new ArrayList<ELParam>();
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            ELParam param = (ELParam) entry.getValue();
            params.add(param);
        }

        return params;
    }

    /**
     * Builds both the entry and the exit arrow list: true selects the buy symbol set and false the
     * sell symbol set. The selection always starts at index 0, whatever symbol the strategy has
     * stored.
     */
    public JList getEntryArrowList(boolean entry) {
        JList aList = new JList((entry) ? ChartSymbol.buySymbols : ChartSymbol.sellSymbols);
        aList.setCellRenderer(new SymbolListCellRenderer(this));
        aList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aList.setSelectedIndex(0);
        aList.setBorder(BorderFactory.createLineBorder(Color.gray));
        aList.addListSelectionListener(new StrategyArrowSymbolListener(this));

        return aList;
    }

    /**
     * Shared by the entry and exit tabs. Both tick lists use the entry symbol set and start at its
     * first symbol.
     */
    public JList getEntryTickList() {
        JList aList = new JList(ChartSymbol.entrySymbols);
        aList.setCellRenderer(new SymbolListCellRenderer(this));
        aList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aList.setSelectedIndex(0);
        aList.setBorder(BorderFactory.createLineBorder(Color.gray));
        aList.addListSelectionListener(new StrategyTickSymbolListener(this));

        return aList;
    }

    /**
     * The initial selection is the Entry_Buy connection pen style's Value(), used as an index into
     * the five style names. JList.setSelectedIndex ignores an index at or past the list size,
     * which leaves nothing selected.
     */
    public JList getEntryStyleList() {
        JList aList = new JList(lineStyleNames);
        aList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(lineStyleNames, lineStyleIcons));
        aList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aList.setSelectedIndex(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getConnectionPenStyle().Value());
        aList.setBorder(BorderFactory.createLineBorder(Color.gray));
        aList.addListSelectionListener(new StrategyEntryConnectionStyleListener(this));

        return aList;
    }

    /**
     * Works like getEntryStyleList, but it is seeded from the Exit_Sell pen style and wired to the
     * exit style listener.
     */
    public JList getExitStyleList() {
        JList aList = new JList(lineStyleNames);
        aList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(lineStyleNames, lineStyleIcons));
        aList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aList.setSelectedIndex(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getConnectionPenStyle().Value());
        aList.setBorder(BorderFactory.createLineBorder(Color.gray));
        aList.addListSelectionListener(new StrategyExitConnectionStyleListener(this));

        return aList;
    }

    /**
     * Maps a stored line width to its row in lineWidthNames, allowing 0.1 of slack above each
     * label so float rounding still lands on that row. Examples: 1.0 gives 0, 1.5 gives 1, 2.5
     * gives 3 ("3.0"), and 4.0 or 5.0 give 4. Anything at or below 1.1, including zero or a
     * negative width, gives 0.
     */
    public int getEquivalentWeight(float LineWidth) {
        int width = 0;
        if (LineWidth <= 1.1f) {
            width = 0;
        } else if (LineWidth <= 1.6f) {
            width = 1;
        } else if (LineWidth <= 2.1f) {
            width = 2;
        } else if (LineWidth <= 3.1f) {
            width = 3;
        } else {
            width = 4;
        }
        return width;
    }

    /**
     * The initial selection is getEquivalentWeight of the Entry_Buy connection line width. A width
     * with no exact label snaps to a neighbouring row; for example 1.2 selects "1.5".
     */
    public JList getEntryWeightList() {
        JList aList = new JList(lineWidthNames);
        aList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(lineWidthNames, lineWidthIcons));
        aList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aList.setSelectedIndex(getEquivalentWeight(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getConnectionLineWidth()));
        aList.setBorder(BorderFactory.createLineBorder(Color.gray));
        aList.addListSelectionListener(new StrategyEntryConnectionWidthListener(this));

        return aList;
    }

    /**
     * Same as getEntryWeightList, but seeded from the Exit_Sell line width and wired to the exit
     * width listener.
     */
    public JList getExitWeightList() {
        JList aList = new JList(lineWidthNames);
        aList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(lineWidthNames, lineWidthIcons));
        aList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aList.setSelectedIndex(getEquivalentWeight(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getConnectionLineWidth()));
        aList.setBorder(BorderFactory.createLineBorder(Color.gray));
        aList.addListSelectionListener(new StrategyExitConnectionWidthListener(this));

        return aList;
    }

    /**
     * Lays out the buy-side controls in a 4-column grid. Row 0 holds labels; row 1 holds the arrow
     * symbols, arrow colour, connection style and profitable colour; row 2 holds labels; row 3
     * holds the tick symbols, tick colour, line weight and unprofitable colour. Each control reads
     * the Entry_Buy properties, not entryExitSettings, and is stored in a field.
     */
    public JPanel createEntriesPanel() {
        JLabel title1Label = new JLabel(Language.getString("ENTRY_TYPE"));
        Font superiorFont = title1Label.getFont();
        // A single bold font, with the same face and size as the default label font, is shared by
        // every label on this tab.
        DFNFont superiorFont2 = new DFNFont(superiorFont.getFontName(), Font.BOLD, superiorFont.getSize());
        title1Label.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        title1Label.setFont(superiorFont2);

        JLabel aLabel = new JLabel(Language.getString("ARROW_CO"));
        aLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        aLabel.setFont(superiorFont2);
        // Each chooser is given its current colour before its item listener is attached, so
        // setting that initial colour does not reach the listener.
        entryArrowColorChooser = new DefaultColorChooserPanel();
        entryArrowColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getArrowSymbolColor());
        entryArrowColorChooser.addItemListener(new StrategyEntryArrowColorListener(this));
        entryArrowColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel bLabel = new JLabel(Language.getString("TICK_CO"));
        bLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        bLabel.setFont(superiorFont2);
        entryTickColorChooser = new DefaultColorChooserPanel();
        entryTickColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getTickSymbolColor());
        entryTickColorChooser.addItemListener(new StrategyEntryTickColorListener(this));
        entryTickColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel cLabel = new JLabel(Language.getString("PROFIT_TRD"));
        cLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        cLabel.setFont(superiorFont2);
        entryProfitColorChooser = new DefaultColorChooserPanel();
        entryProfitColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getProfitableTradeColor());
        entryProfitColorChooser.addItemListener(new StrategyEntryProfitColorListener(this));
        entryProfitColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel dLabel = new JLabel(Language.getString("NONPROFIT_TRD"));
        dLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        dLabel.setFont(superiorFont2);
        entryUnprofitColorChooser = new DefaultColorChooserPanel();
        entryUnprofitColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getUnprofitableTradeColor());
        entryUnprofitColorChooser.addItemListener(new StrategyEntryUnprofitColorListener(this));
        entryUnprofitColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel eLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_STYLE"));
        eLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        eLabel.setFont(superiorFont2);
        entryStyleList = getEntryStyleList();

        JLabel fLabel = new JLabel(Language.getString("CHART_ANAL_WEIGHT"));
        fLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        fLabel.setFont(superiorFont2);
        entryWeightList = getEntryWeightList();


        JLabel gLabel = new JLabel(Language.getString("ARROW")); // Arrow
        gLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        gLabel.setFont(superiorFont2);
        entryArrowList = getEntryArrowList(true);

        // The arrow list is wrapped in a scroll pane whose vertical bar is narrowed to 8 pixels
        // and drawn by SlimScrollBarUI.
        JScrollPane entryarrowScrollPane = new JScrollPane(entryArrowList);
        entryarrowScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        entryarrowScrollPane.getVerticalScrollBar().setUI(new SlimScrollBarUI(this));

        JLabel hLabel = new JLabel(Language.getString("TICK2")); // Tick
        hLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        hLabel.setFont(superiorFont2);
        entryTickList = getEntryTickList();

        JScrollPane entrytickScrollPane = new JScrollPane(entryTickList);
        entrytickScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        entrytickScrollPane.getVerticalScrollBar().setUI(new SlimScrollBarUI(this));

        // All four controls share a 154-pixel height so the grid's control rows line up. The arrow
        // pane is 50 pixels wide and the tick pane 40.
        entryStyleList.setPreferredSize(new Dimension(120, 154));
        entryWeightList.setPreferredSize(new Dimension(120, 154));
        entryarrowScrollPane.setPreferredSize(new Dimension(50, 154));
        entrytickScrollPane.setPreferredSize(new Dimension(40, 154));


        JPanel symbolPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object is reused for every cell and only gridx and gridy change between
        // adds. Fill, anchor and the 3-pixel insets therefore apply to all sixteen cells.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(3, 3, 3, 3);

        constraints.gridx = 0;
        constraints.gridy = 0;
        symbolPanel.add(gLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        symbolPanel.add(aLabel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 0;
        symbolPanel.add(eLabel, constraints);

        constraints.gridx = 3;
        constraints.gridy = 0;
        symbolPanel.add(cLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        symbolPanel.add(entryarrowScrollPane, constraints);

        constraints.gridx = 1;
        constraints.gridy = 1;
        symbolPanel.add(entryArrowColorChooser, constraints);

        constraints.gridx = 2;
        constraints.gridy = 1;
        symbolPanel.add(entryStyleList, constraints);

        constraints.gridx = 3;
        constraints.gridy = 1;
        symbolPanel.add(entryProfitColorChooser, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        symbolPanel.add(hLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 2;
        symbolPanel.add(bLabel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 2;
        symbolPanel.add(fLabel, constraints);

        constraints.gridx = 3;
        constraints.gridy = 2;
        symbolPanel.add(dLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        symbolPanel.add(entrytickScrollPane, constraints);

        constraints.gridx = 1;
        constraints.gridy = 3;
        symbolPanel.add(entryTickColorChooser, constraints);

        constraints.gridx = 2;
        constraints.gridy = 3;
        symbolPanel.add(entryWeightList, constraints);

        constraints.gridx = 3;
        constraints.gridy = 3;
        symbolPanel.add(entryUnprofitColorChooser, constraints);
        symbolPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        showEntrySignalName = new JCheckBox(Language.getString("SHOW_SIGNAL_NAME"));
        // Starts from the Entry_Buy setting. The action listener is added afterwards and fires on
        // user clicks, not on this setSelected call.
        showEntrySignalName.setSelected(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).isShowSignalName());
        showEntrySignalName.addActionListener(new StrategyEntrySignalNameListener(this));


        JCheckBox setAsDefaultCheckBox = new JCheckBox(Language.getString("SET_AS_DEFAULT2"));
        setAsDefaultCheckBox.setVisible(false);

        bottomPanel.add(showEntrySignalName, BorderLayout.WEST);
        bottomPanel.add(setAsDefaultCheckBox, BorderLayout.EAST);


        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // The selection is set to index 0 before the listener is added, so no action event from
        // filling the combo reaches it.
        entryTypeCombo = new DFNComboBox();
        entryTypeCombo.addItem(Language.getString("BUY"));
        entryTypeCombo.addItem(Language.getString("CHART_SELL_SHORT"));
        entryTypeCombo.setSelectedIndex(0);
        entryTypeCombo.addActionListener(new StrategyEntryTypeListener(this));

        JPanel aBox = new JPanel();
        aBox.add(title1Label);
        aBox.add(entryTypeCombo);


        // Seeded from isConnectEntryToExit of the Entry_Buy properties before its listener is
        // attached.
        connectEntryToExit = new JCheckBox(Language.getString("CON_REV_TO_ENTRY"));
        connectEntryToExit.setSelected(strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).isConnectEntryToExit());
        connectEntryToExit.addActionListener(new StrategyConnectEntryToExitListener(this));

        titlePanel.add(aBox, BorderLayout.WEST);
        titlePanel.add(connectEntryToExit, BorderLayout.EAST);

        // The type selector and connect checkbox go along the top, the symbol grid in the centre
        // and the signal-name row at the bottom, all inside a gray line border.
        JPanel entryPanel = new JPanel(new BorderLayout());
        entryPanel.add(titlePanel, BorderLayout.NORTH);
        entryPanel.add(symbolPanel, BorderLayout.CENTER);
        entryPanel.add(bottomPanel, BorderLayout.SOUTH);
        entryPanel.setBorder(BorderFactory.createLineBorder(Color.gray));


        return entryPanel;
    }

    /**
     * Mirrors createEntriesPanel for the sell side. It uses the same grid layout, reads the
     * Exit_Sell properties and wires each control to the matching exit listener.
     */
    public JPanel createExitsPanel() {
        JLabel title2Label = new JLabel(Language.getString("EXIT_TYPE"));
        Font superiorFont = title2Label.getFont();
        DFNFont superiorFont2 = new DFNFont(superiorFont.getFontName(), Font.BOLD, superiorFont.getSize());
        title2Label.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        title2Label.setFont(superiorFont2);


        JLabel aLabel = new JLabel(Language.getString("ARROW_CO"));
        aLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        aLabel.setFont(superiorFont2);
        exitArrowColorChooser = new DefaultColorChooserPanel();
        exitArrowColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getArrowSymbolColor());
        exitArrowColorChooser.addItemListener(new StrategyExitArrowColorListener(this));
        exitArrowColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel bLabel = new JLabel(Language.getString("TICK_CO"));
        bLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        bLabel.setFont(superiorFont2);
        exitTickColorChooser = new DefaultColorChooserPanel();
        exitTickColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getTickSymbolColor());
        exitTickColorChooser.addItemListener(new StrategyExitTickColorListener(this));
        exitTickColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel cLabel = new JLabel(Language.getString("PROFIT_TRD"));
        cLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        cLabel.setFont(superiorFont2);
        exitProfitColorChooser = new DefaultColorChooserPanel();
        exitProfitColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getProfitableTradeColor());
        exitProfitColorChooser.addItemListener(new StrategyExitProfitColorListener(this));
        exitProfitColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel dLabel = new JLabel(Language.getString("NONPROFIT_TRD"));
        dLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        dLabel.setFont(superiorFont2);
        exitUnprofitColorChooser = new DefaultColorChooserPanel();
        exitUnprofitColorChooser.setSelectedColor(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getUnprofitableTradeColor());
        exitUnprofitColorChooser.addItemListener(new StrategyExitUnprofitColorListener(this));
        exitUnprofitColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        JLabel eLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_STYLE"));
        eLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        eLabel.setFont(superiorFont2);
        exitStyleList = getExitStyleList();

        JLabel fLabel = new JLabel(Language.getString("CHART_ANAL_WEIGHT"));
        fLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        fLabel.setFont(superiorFont2);
        exitWeightList = getExitWeightList();


        JLabel gLabel = new JLabel(Language.getString("ARROW")); // Arrow
        gLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        gLabel.setFont(superiorFont2);
        // Passing false selects the sell symbol set for the exit arrows.
        exitArrowList = getEntryArrowList(false);

        JScrollPane exitarrowScrollPane = new JScrollPane(exitArrowList);
        exitarrowScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        exitarrowScrollPane.getVerticalScrollBar().setUI(new SlimScrollBarUI(this));

        JLabel hLabel = new JLabel(Language.getString("TICK2")); // Tick
        hLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        hLabel.setFont(superiorFont2);
        // Exit ticks reuse the entry tick symbol set and list builder.
        exitTickList = getEntryTickList();

        JScrollPane exittickScrollPane = new JScrollPane(exitTickList);
        exittickScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        exittickScrollPane.getVerticalScrollBar().setUI(new SlimScrollBarUI(this));

        exitStyleList.setPreferredSize(new Dimension(120, 154));
        exitWeightList.setPreferredSize(new Dimension(120, 154));
        exitarrowScrollPane.setPreferredSize(new Dimension(50, 154));
        // Here the tick pane is 50 pixels wide, the same as the arrow pane, while the entry tab's
        // tick pane is 40.
        exittickScrollPane.setPreferredSize(new Dimension(50, 154));


        JPanel symbolPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(3, 3, 3, 3);

        constraints.gridx = 0;
        constraints.gridy = 0;
        symbolPanel.add(gLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        symbolPanel.add(aLabel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 0;
        symbolPanel.add(eLabel, constraints);

        constraints.gridx = 3;
        constraints.gridy = 0;
        symbolPanel.add(cLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        symbolPanel.add(exitarrowScrollPane, constraints);

        constraints.gridx = 1;
        constraints.gridy = 1;
        symbolPanel.add(exitArrowColorChooser, constraints);

        constraints.gridx = 2;
        constraints.gridy = 1;
        symbolPanel.add(exitStyleList, constraints);

        constraints.gridx = 3;
        constraints.gridy = 1;
        symbolPanel.add(exitProfitColorChooser, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        symbolPanel.add(hLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 2;
        symbolPanel.add(bLabel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 2;
        symbolPanel.add(fLabel, constraints);

        constraints.gridx = 3;
        constraints.gridy = 2;
        symbolPanel.add(dLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        symbolPanel.add(exittickScrollPane, constraints);

        constraints.gridx = 1;
        constraints.gridy = 3;
        symbolPanel.add(exitTickColorChooser, constraints);

        constraints.gridx = 2;
        constraints.gridy = 3;
        symbolPanel.add(exitWeightList, constraints);

        constraints.gridx = 3;
        constraints.gridy = 3;
        symbolPanel.add(exitUnprofitColorChooser, constraints);
        symbolPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        showExitSignalName = new JCheckBox(Language.getString("SHOW_SIGNAL_NAME"));
        showExitSignalName.setSelected(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).isShowSignalName());
        showExitSignalName.addActionListener(new StrategyExitSignalNameListener(this));

        JCheckBox setAsDefaultCheckBox = new JCheckBox(Language.getString("SET_AS_DEFAULT2"));
        setAsDefaultCheckBox.setVisible(false);

        bottomPanel.add(showExitSignalName, BorderLayout.WEST);
        bottomPanel.add(setAsDefaultCheckBox, BorderLayout.EAST);

        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // The selection is set to 0 before the exit type listener is attached, so construction
        // sends it no event.
        exitTypeCombo = new DFNComboBox();
        exitTypeCombo.addItem(Language.getString("SELL"));
        exitTypeCombo.addItem(Language.getString("CHART_BUY_TO_COVER"));
        exitTypeCombo.setSelectedIndex(0);
        exitTypeCombo.addActionListener(new StrategyExitTypeListener(this));

        JPanel aBox = new JPanel();
        aBox.add(title2Label);
        aBox.add(exitTypeCombo);


        // Reads isConnectEntryToExit from the Exit_Sell properties. The label key differs from the
        // entry tab's checkbox.
        connectExitToEntry = new JCheckBox(Language.getString("CONNECT_REVERSAL_TO_ENTRY"));
        connectExitToEntry.setSelected(strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).isConnectEntryToExit());
        connectExitToEntry.addActionListener(new StrategyConnectExitToEntryListener(this));

        titlePanel.add(aBox, BorderLayout.WEST);
        titlePanel.add(connectExitToEntry, BorderLayout.EAST);

        // Uses the same top, centre and bottom arrangement as the entry panel, with a gray line
        // border around the whole tab.
        JPanel exitPanel = new JPanel(new BorderLayout());
        exitPanel.add(titlePanel, BorderLayout.NORTH);
        exitPanel.add(symbolPanel, BorderLayout.CENTER);
        exitPanel.add(bottomPanel, BorderLayout.SOUTH);
        exitPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        return exitPanel;
    }
}
