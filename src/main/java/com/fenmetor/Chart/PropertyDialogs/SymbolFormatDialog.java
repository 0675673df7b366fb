/*
 * Builds a JIDE StandardDialog that edits how one or more chart series are drawn: price field,
 * chart type, line style, line width and up/down colors. The constructor first fills graphCopies
 * with a copy of each series, then packs and shows the dialog. Its content is one tab from
 * createMergedStylePanel plus a bottom panel holding OK and Cancel. Each list or color control is
 * preselected from graphs.get(selectedIndex) and then given a listener object built with this
 * dialog, so the listeners reach the shared component fields. getTypeList reads priceList,
 * styleList and weightList, so every builder creates those three first.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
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

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import static javax.swing.BorderFactory.createEmptyBorder;

/**
 * The banner and button-panel hooks return null, so the dialog shows only the content panel, which
 * carries its own OK and Cancel row.
 */
public class  SymbolFormatDialog extends StandardDialog {

    /**
     * The series list passed in by the caller, kept by reference; every control reads its starting
     * value from the entry at selectedIndex.
     */
    ArrayList<ChartSeries> graphs;
    /**
     * One copy per series, in the same index order as graphs, filled through assignValuesFrom
     * before the user can change any control.
     */
    ArrayList<ChartSeries> graphCopies;
    /**
     * Index into graphs of the series whose values fill the controls; it is also the first
     * selected row of the symbol lists.
     */
    private int selectedIndex;
    StockGraph chart;

    /**
     * Row order here must match getOHLCPriority().Value(), because getPriceList uses that value
     * directly as the row index.
     */
    private String[] priceNames = {Language.getString("OPEN"), Language.getString("HIGH"), Language.getString("LOW"), Language.getString("CLOSE")};
    /**
     * Row order must match getPenStyle().Value(), since getStyleList selects that row by number;
     * styleIcons is read in parallel by the renderer.
     */
    private String[] styleNames = {Language.getString("SOLID"), Language.getString("DOT"), Language.getString("DASH"), Language.getString("DASH_DOT"), Language.getString("DASH_DOT_DOT")};
    private Icon[] styleIcons = {
            Theme.getImageIcon("chart/graph_line_style_solid.gif"),
            Theme.getImageIcon("chart/graph_line_style_dot.gif"),
            Theme.getImageIcon("chart/graph_line_style_dash.gif"),
            Theme.getImageIcon("chart/graph_line_style_dash_dot.gif"),
            Theme.getImageIcon("chart/graph_line_style_dash_dot_dot.gif")
    };
    /**
     * Each entry is a row that getEquivalentWeight can return (0 to 4); weightIcons is handed to
     * the renderer alongside it.
     */
    private String[] weightNames = {"1.0", "1.5", "2.0", "3.0", "5.0"};
    private Icon[] weightIcons = {
            Theme.getImageIcon("chart/graph_line_width_0p5.gif"),
            Theme.getImageIcon("chart/graph_line_width_1p0.gif"),
            Theme.getImageIcon("chart/graph_line_width_1p5.gif"),
            Theme.getImageIcon("chart/graph_line_width_2p0.gif"),
            Theme.getImageIcon("chart/graph_line_width_3p0.gif"),
    };

    /**
     * symbolList and the color fields below are assigned by createColorPanelNew, and the color
     * fields are also assigned by createMergedStylePanel. Whichever builder runs last owns them.
     */
    JList symbolList;
    JLabel upLabel;
    ColorChooserPanel upColorPanel;
    JLabel downLabel;
    ColorChooserPanel downColorPanel;
    JCheckBox sameColorCheckBox;

    /**
     * Assigned by createStylePanelNew or createMergedStylePanel. priceList, styleList and
     * weightList must be set before getTypeList runs, because it toggles their enabled state.
     */
    JList styleSymbolList;
    JList priceList;
    JList typeList;
    JList styleList;
    JList weightList;

    private GeneralTableModel tableModel;


    /**
     * graphs, selectedIndex and chart are assigned before pack() and setVisible(true); the panel
     * builders read all three.
     */
    public SymbolFormatDialog(ArrayList<ChartSeries> graphs, int selectedIndex, StockGraph chart) {
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FORMAT_SYMBOLS"));
        this.graphs = graphs;
        graphCopies = new ArrayList<>(graphs.size());
        for (int i = 0; i < graphs.size(); i++) {
            // The copy starts as a bare series with the same ID and nulls elsewhere.
            // assignValuesFrom then copies the source's values into it.
            ChartSeries graphCopy = new ChartSeries(null, null, graphs.get(i).getID(), Color.BLACK, null);
            graphCopy.assignValuesFrom(graphs.get(i));
            graphCopies.add(graphCopy);
        }

        this.selectedIndex = selectedIndex;
        this.chart = chart;

        setResizable(false);
        // getPreferredSize is fixed, so pack() gives a 530 by 510 dialog, and setResizable(false)
        // keeps it that size.
        pack();
        setLocationRelativeTo(chart);
        // Applies the shared UI orientation to every child, so right-to-left languages mirror the
        // layout.
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        setVisible(true);
    }

    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Tabs fill the centre and the OK/Cancel row sits at the bottom. This panel replaces the null
     * button panel.
     */
    public JComponent createContentPanel() {
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(createEmptyBorder(7, 5, 5, 5));

        content.add(createTabPane(), BorderLayout.CENTER);
        content.add(createBottomPanel(), BorderLayout.SOUTH);
        return content;
    }

    public ButtonPanel createButtonPanel() {
        return null;

    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(530, 510);
    }

    /**
     * Only the merged style tab is added, so index 0 is the only valid tab to select.
     */
    public DfnTabbedPane createTabPane() {
        DfnTabbedPane tabbedPane = new InsetTabbedPane(this);
        tabbedPane.addTab(Language.getString("EPE_STYLE"), createMergedStylePanel());
        tabbedPane.setSelectedIndex(0);
        return tabbedPane;
    }

    public JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(createEmptyBorder(4, 0, 0, 0));
        // The empty label takes the 100% column and pushes the two 60-pixel buttons to the
        // trailing edge, in one row 20 pixels high.
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "60", "60"}, new String[]{"20"}, 3, 5));
        JLabel label = new JLabel("");
        JButton okButton = new JButton(Language.getString("ATW_OK"));
        okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        // Making OK the root pane's default button lets Enter trigger SymbolFormatOkListener from
        // anywhere in the dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new SymbolFormatOkListener(this));
        JButton cancelButton = new JButton(Language.getString("ATW_CANCEL"));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.addActionListener(new SymbolFormatCancelListener(this));
        JSeparator seperator = new JSeparator(JSeparator.HORIZONTAL);
        buttonPanel.add(label);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        bottomPanel.add(seperator, BorderLayout.NORTH);
        bottomPanel.add(new JLabel(""), BorderLayout.CENTER);
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        return bottomPanel;
    }

    /**
     * Single-selection list of the four price fields, preselected from the current series. Like
     * the other list builders, it adds its listener only after the initial setSelectedIndex, so
     * building the list does not fire the listener.
     */
    public JList getPriceList() {
        JList list = new JList(priceNames);
        list.setCellRenderer(new SymbolCellRenderer(this, priceNames, null));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // JList ignores an index at or beyond its size, so a priority value outside 0 to 3 leaves
        // nothing selected.
        list.setSelectedIndex(graphs.get(selectedIndex).getOHLCPriority().Value());
        list.setBorder(BorderFactory.createLineBorder(Color.gray));
        list.addListSelectionListener(new SymbolPriceFieldListener(this));
        return list;
    }

    public JList getStyleList() {

        JList list = new JList(styleNames);
        list.setCellRenderer(new SymbolCellRenderer(this, styleNames, styleIcons));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The pen style's Value() is used as the row index into styleNames (0 to 4).
        list.setSelectedIndex(graphs.get(selectedIndex).getPenStyle().Value());
        list.setBorder(BorderFactory.createLineBorder(Color.gray));
        list.addListSelectionListener(new SymbolPenStyleListener(this));
        return list;
    }

    /**
     * Maps a float pen width to the nearest row of weightNames, allowing 0.1 above each listed
     * width. For example, 1.5f gives row 1 ("1.5"), 2.5f passes the 2.1 test and gives row 3
     * ("3.0"), and 4.0f falls through to row 4 ("5.0"). Zero or negative widths give row 0.
     */
    public int getEquivalentWeight(float w) {
        if (w <= 1.1f) {
            return 0;
        } else if (w <= 1.6f) {
            return 1;
        } else if (w <= 2.1f) {
            return 2;
        } else if (w <= 3.1f) {
            return 3;
        } else {
            return 4;
        }
    }

    public JList getWeightList() {
        JList list = new JList(weightNames);
        list.setCellRenderer(new SymbolCellRenderer(this, weightNames, weightIcons));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The series width is read as a float and snapped by getEquivalentWeight, so a width with
        // no exact entry still selects a row.
        list.setSelectedIndex(getEquivalentWeight(graphs.get(selectedIndex).getPenWidth()));
        list.setBorder(BorderFactory.createLineBorder(Color.gray));
        list.addListSelectionListener(new SymbolPenWidthListener(this));
        return list;
    }


    /**
     * TICK mode offers three rows (line, area, bar). Other modes add HLC, OHLC and basic candle,
     * plus trend candle when the chartTrendCandleAvailable feature is on. Rows must stay in the
     * order that getChartStyleForIndex and getIndexForChartStyle expect.
     */
    public String[] getGraphTypeNames(GraphMode mode) {
        if (mode == GraphMode.TICK) {
            return new String[] {Language.getString("CHART_LINE"), Language.getString("CHART_AREA"), Language.getString("CHART_BAR")};
        } else {
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
                return new String[] {Language.getString("CHART_LINE"), Language.getString("CHART_AREA"), Language.getString("CHART_BAR"), Language.getString("CHART_HLC"), Language.getString("CHART_OHLC"), Language.getString("CHART_BASIC_CANDLE"), Language.getString("CHART_CANDLE_TREND")};
            } else {
                return new String[] {Language.getString("CHART_LINE"), Language.getString("CHART_AREA"), Language.getString("CHART_BAR"), Language.getString("CHART_HLC"), Language.getString("CHART_OHLC"), Language.getString("CHART_BASIC_CANDLE")};
            }
        }
    }

    /**
     * Icons are parallel to getGraphTypeNames by row. Outside TICK mode this always returns seven
     * icons, whatever the feature flag, and the last two share the candle image.
     */
    public Icon[] getGraphTypeIcons(GraphMode mode) {
        if (mode == GraphMode.TICK) {
            return new Icon[] {Theme.getImageIcon("chart/graph_tb_style_line.gif"),
                    Theme.getImageIcon("chart/graph_tb_style_area.png"),
                    Theme.getImageIcon("chart/graph_tb_style_bar.gif")};
        } else {
            return new Icon[] {Theme.getImageIcon("chart/graph_tb_style_line.gif"),
                    Theme.getImageIcon("chart/graph_tb_style_area.png"),
                    Theme.getImageIcon("chart/graph_tb_style_bar.gif"),
                    Theme.getImageIcon("chart/graph_tb_style_hlc.gif"),
                    Theme.getImageIcon("chart/graph_tb_style_ohlc.gif"),
                    Theme.getImageIcon("chart/graph_tb_style_candle.gif"),
                    Theme.getImageIcon("chart/graph_tb_style_candle.gif")};
        }
    }

    /**
     * Turns a type-list row into a ChartStyle, using the same row layout as getGraphTypeNames for
     * the mode and feature flag. A row with no case falls through to LINE: for example, row 3 in
     * TICK mode, or row 6 with the trend-candle feature off.
     */
    public ChartStyle getChartStyleForIndex(int index, GraphMode mode) {
        if (mode == GraphMode.TICK) {
            switch (index) {
                case 0:
                    return ChartStyle.LINE;
                case 1:
                    return ChartStyle.AREA;
                case 2:
                    return ChartStyle.BAR;
            }
        } else {
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
                switch (index) {
                    case 0:
                        return ChartStyle.LINE;
                    case 1:
                        return ChartStyle.AREA;
                    case 2:
                        return ChartStyle.BAR;
                    case 3:
                        return ChartStyle.HLC;
                    case 4:
                        return ChartStyle.OHLC;
                    case 5:
                        return ChartStyle.BasicCANDLE;
                    case 6:
                        return ChartStyle.CANDLE;
                }
            } else {
                switch (index) {
                    case 0:
                        return ChartStyle.LINE;
                    case 1:
                        return ChartStyle.AREA;
                    case 2:
                        return ChartStyle.BAR;
                    case 3:
                        return ChartStyle.HLC;
                    case 4:
                        return ChartStyle.OHLC;
                    case 5:
                        return ChartStyle.BasicCANDLE;
                }
            }

        }
        return ChartStyle.LINE;
    }

    /**
     * Inverse of getChartStyleForIndex. Any style absent from the mode's table returns 0 (LINE);
     * for example, HLC in TICK mode gives 0. CANDLE maps to 6 without checking the feature flag,
     * and if the list then has only six rows, JList ignores index 6 and leaves the type list
     * unselected.
     */
    public int getIndexForChartStyle(ChartStyle style, GraphMode mode) {
        if (mode == GraphMode.TICK) {
            if (style == ChartStyle.LINE) return 0;
            if (style == ChartStyle.AREA) return 1;
            if (style == ChartStyle.BAR) return 2;

        } else {
            if (style == ChartStyle.LINE) return 0;
            if (style == ChartStyle.AREA) return 1;
            if (style == ChartStyle.BAR) return 2;
            if (style == ChartStyle.HLC) return 3;
            if (style == ChartStyle.OHLC) return 4;
            if (style == ChartStyle.BasicCANDLE) return 5;
            if (style == ChartStyle.CANDLE) return 6;

        }
        return 0;
    }

    public JList getTypeList() {

        // The mode is read twice, once for names and once for icons. Both reads must agree so that
        // the renderer's arrays line up row for row.
        String[] graphTypeNames = getGraphTypeNames(chart.getMode());
        Icon[] graphTypeIcons = getGraphTypeIcons(chart.getMode());

        JList list = new JList(graphTypeNames);
        list.setCellRenderer(new SymbolCellRenderer(this, graphTypeNames, graphTypeIcons));

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(getIndexForChartStyle(graphs.get(selectedIndex).getChartStyle(), chart.getMode()));
        list.setBorder(BorderFactory.createLineBorder(Color.gray));
        // the price, style and weight lists must already be created by the caller
        priceList.setEnabled(!graphs.get(selectedIndex).getChartStyle().isMultipleOHLCParameterBased());
        // Line style and weight can be edited only for line-based chart styles, so both lists are
        // enabled or disabled together.
        if (graphs.get(selectedIndex).getChartStyle().isLineBased()) {
            styleList.setEnabled(true);
            weightList.setEnabled(true);
        } else {
            styleList.setEnabled(false);
            weightList.setEnabled(false);
        }
        // The listener is added after the initial selection and the enabled flags are set, so none
        // of that setup reaches SymbolChartTypeListener.
        list.addListSelectionListener(new SymbolChartTypeListener(this));
        return list;
    }

    /**
     * Builds a color-only panel: a symbol list whose rows read "Symbol (ShortDesc)", an up-color
     * chooser, a down-color chooser and a same-color check box. Its listeners are the
     * SymbolColorPanel classes rather than the SymbolStyleTab ones.
     */
    public JPanel createColorPanelNew() {
        JLabel symbolLabel = new JLabel(Language.getString(Language.getString("CHART_SYMBOL_PROP_PLOTS")));
        Font f = symbolLabel.getFont();
        DFNFont nf = new DFNFont(f.getFontName(), DFNFont.BOLD, f.getSize());
        symbolLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        symbolLabel.setFont(nf);

        // Rows are built in graphs order, so a row index in this list equals the index into
        // graphs.
        String[] symbolNames = new String[graphs.size()];
        for (int i = 0; i < graphs.size(); i++) {
            ChartSeries g = graphs.get(i);
            symbolNames[i] = g.getCompany().Symbol + " (" + g.getCompany().ShortDesc + ")";
        }
        symbolList = new JList(symbolNames);
        symbolList.setCellRenderer(new SymbolCellRenderer(this, symbolNames, null));
        symbolList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        symbolList.setSelectedIndex(selectedIndex);
        symbolList.setBorder(BorderFactory.createLineBorder(Color.gray));
        symbolList.addListSelectionListener(new SymbolColorPanelSelectionListener(this));
        symbolList.setPreferredSize(new Dimension(120, 160));

        upLabel = new JLabel(Language.getString("CO_UP"));
        upLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        upLabel.setFont(nf);

        // The up chooser starts from the series' main color (getColor); the down chooser below
        // starts from getWarningColor.
        upColorPanel = new DefaultColorChooserPanel();
        upColorPanel.setSelectedColor(graphs.get(selectedIndex).getColor());
        upColorPanel.addItemListener(new SymbolColorPanelUpColorListener(this));
        upColorPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        downLabel = new JLabel(Language.getString("CO_DOWN"));
        downLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        downLabel.setFont(nf);

        downColorPanel = new DefaultColorChooserPanel();
        downColorPanel.setSelectedColor(graphs.get(selectedIndex).getWarningColor());
        downColorPanel.addItemListener(new SymbolColorPanelDownColorListener(this));
        downColorPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        sameColorCheckBox = new JCheckBox(Language.getString("CO_USE_SAME"));
        // When the series already uses one color, the down controls are hidden and the up label is
        // renamed to a single color label before the check-box listener is attached.
        if (graphs.get(selectedIndex).isUsedSameColor()) {
            sameColorCheckBox.setSelected(true);
            downColorPanel.setVisible(false);
            downLabel.setVisible(false);
            upLabel.setText(Language.getString("CHART_ANAL_COLOR"));
        }
        sameColorCheckBox.addActionListener(new SymbolColorPanelSameColorListener(this));

        // Two-column grid: the symbol list and check box sit in column 0, and the up/down labels
        // and choosers in column 1, with the down chooser on row 3.
        JPanel selectPanel = new JPanel(new GridBagLayout());
        selectPanel.setBorder(createEmptyBorder(7, 7, 7, 7));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(3, 25, 3, 25);
        gbc.gridx = 0;
        gbc.gridy = 0;
        selectPanel.add(symbolLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        selectPanel.add(upLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        selectPanel.add(symbolList, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        selectPanel.add(upColorPanel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        selectPanel.add(sameColorCheckBox, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        selectPanel.add(downLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        selectPanel.add(downColorPanel, gbc);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("CHART_ANAL_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        buttonPanel.add(defaultButton, BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(selectPanel, BorderLayout.NORTH);
        // An empty panel in CENTER absorbs the extra height, so the grid keeps its preferred size
        // at the top and the button row stays at the bottom.
        panel.add(new JPanel(), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        panel.setBorder(BorderFactory.createLineBorder(Color.gray));

        return panel;
    }

    /**
     * Builds a style-only panel with a symbol list plus price, type, style and weight lists, wired
     * to the SymbolStylePanel selection listener.
     */
    public JPanel createStylePanelNew() {
        JLabel symbolLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_PLOTS"));
        Font f = symbolLabel.getFont();
        DFNFont nf = new DFNFont(f.getFontName(), DFNFont.BOLD, f.getSize());
        symbolLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        symbolLabel.setFont(nf);

        String[] symbolNames = new String[graphs.size()];
        for (int i = 0; i < graphs.size(); i++) {
            ChartSeries g = graphs.get(i);
            symbolNames[i] = g.getCompany().Symbol + " (" + g.getCompany().ShortDesc + ")";
        }
        styleSymbolList = new JList(symbolNames);
        styleSymbolList.setCellRenderer(new SymbolCellRenderer(this, symbolNames, null));
        styleSymbolList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleSymbolList.setSelectedIndex(selectedIndex);
        styleSymbolList.setBorder(BorderFactory.createLineBorder(Color.gray));
        styleSymbolList.addListSelectionListener(new SymbolStylePanelSelectionListener(this));

        JLabel priceLabel = new JLabel(Language.getString("CHART_ANAL_PRICE"));
        priceLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        priceLabel.setFont(nf);
        priceList = getPriceList();

        JLabel styleLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_STYLE"));
        styleLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        styleLabel.setFont(nf);
        styleList = getStyleList();

        JLabel weightLabel = new JLabel(Language.getString("CHART_ANAL_WEIGHT"));
        weightLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        weightLabel.setFont(nf);
        weightList = getWeightList();

        JLabel typeLabel = new JLabel(Language.getString("CHART_TYPE"));
        typeLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        typeLabel.setFont(nf);
        typeList = getTypeList();

        // Preferred sizes are set after each getter returns, so every list in this panel shares
        // the same 120 by 160 box.
        styleSymbolList.setPreferredSize(new Dimension(120, 160));
        priceList.setPreferredSize(new Dimension(120, 160));
        styleList.setPreferredSize(new Dimension(120, 160));
        weightList.setPreferredSize(new Dimension(120, 160));
        typeList.setPreferredSize(new Dimension(120, 160));

        // Three-column grid. Row 0 holds the symbol, price and type labels and row 1 their lists;
        // rows 2 and 3 place the style and weight labels and lists under the price and type
        // columns. Empty panels fill column 0 below the symbol list.
        JPanel selectPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridx = 0;
        gbc.gridy = 0;
        selectPanel.add(symbolLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        selectPanel.add(priceLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        selectPanel.add(typeLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        selectPanel.add(styleSymbolList, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        selectPanel.add(priceList, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        selectPanel.add(typeList, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        selectPanel.add(new JPanel(), gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        selectPanel.add(styleLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        selectPanel.add(weightLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        selectPanel.add(new JPanel(), gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        selectPanel.add(styleList, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        selectPanel.add(weightList, gbc);

        selectPanel.setBorder(createEmptyBorder(7, 7, 7, 7));

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("CHART_ANAL_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        buttonPanel.add(defaultButton, BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(selectPanel, BorderLayout.NORTH);
        panel.add(new JPanel(), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        panel.setBorder(BorderFactory.createLineBorder(Color.gray));

        return panel;
    }

    /**
     * Builds the only tab actually added by createTabPane. A scrolling symbol list sits on the
     * left. On the right is a three-column grid: price and style lists, type and weight lists, and
     * up/down color choosers with the same-color check box beneath them.
     */
    public JPanel createMergedStylePanel() {
        JLabel symbolLabel = new JLabel(Language.getString("EDITOR_TITLE_SYMBOLS"));
        Font f = symbolLabel.getFont();
        DFNFont nf = new DFNFont(f.getFontName(), DFNFont.BOLD, f.getSize());
        symbolLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        symbolLabel.setFont(nf);

        String[] symbolNames = new String[graphs.size()];
        for (int i = 0; i < graphs.size(); i++) {
            ChartSeries g = graphs.get(i);
            // Unlike the other builders, rows show only the symbol, without the short description.
            symbolNames[i] = g.getCompany().Symbol;
        }
        styleSymbolList = new JList(symbolNames);
        styleSymbolList.setCellRenderer(new SymbolCellRenderer(this, symbolNames, null));
        styleSymbolList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleSymbolList.setSelectedIndex(selectedIndex);
        styleSymbolList.addListSelectionListener(new SymbolStyleTabSelectionListener(this));
        JScrollPane scrollPane = new JScrollPane(styleSymbolList);
        // A preferred width of 8 with height 0 narrows the vertical scroll bar; BoxLayout-style
        // height is left to the scroll pane.
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        scrollPane.getVerticalScrollBar().setUI(new SymbolStyleTabScrollBarUI(this));

        upLabel = new JLabel(Language.getString("EDITOR_UP_COLOR"));
        upLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        upLabel.setFont(nf);

        upColorPanel = new DefaultColorChooserPanel();
        upColorPanel.setSelectedColor(graphs.get(selectedIndex).getColor());
        upColorPanel.addItemListener(new SymbolStyleTabUpColorListener(this));
        upColorPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        downLabel = new JLabel(Language.getString("EDITOR_DOWN_COLOR"));
        downLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        downLabel.setFont(nf);

        // The down chooser is built before the same-color check below, which may hide it along
        // with its label.
        downColorPanel = new DefaultColorChooserPanel();
        downColorPanel.setSelectedColor(graphs.get(selectedIndex).getWarningColor());
        downColorPanel.addItemListener(new SymbolStyleTabDownColorListener(this));
        downColorPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        sameColorCheckBox = new JCheckBox(Language.getString("CO_USE_SAME"));
        if (graphs.get(selectedIndex).isUsedSameColor()) {
            sameColorCheckBox.setSelected(true);
            downColorPanel.setVisible(false);
            downLabel.setVisible(false);
            upLabel.setText(Language.getString("EDITOR_COLOR"));
        }
        sameColorCheckBox.addActionListener(new SymbolStyleTabSameColorListener(this));

        JLabel priceLabel = new JLabel(Language.getString("EDITOR_TITLE_PRICE"));
        priceLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        priceLabel.setFont(nf);
        priceList = getPriceList();

        JLabel styleLabel = new JLabel(Language.getString("EPE_STYLE_TITLE"));
        styleLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        styleLabel.setFont(nf);
        styleList = getStyleList();

        JLabel weightLabel = new JLabel(Language.getString("EPE_WEIGHT_TITLE"));
        weightLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        weightLabel.setFont(nf);
        weightList = getWeightList();

        JLabel typeLabel = new JLabel(Language.getString("EPE_TYPE_TITLE"));
        typeLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        typeLabel.setFont(nf);
        typeList = getTypeList();

        // The symbol scroll pane is 337 pixels tall, about the combined height of both list rows
        // in the grid beside it.
        scrollPane.setPreferredSize(new Dimension(80, 337));
        priceList.setPreferredSize(new Dimension(120, 160));
        styleList.setPreferredSize(new Dimension(120, 154));
        weightList.setPreferredSize(new Dimension(120, 154));
        typeList.setPreferredSize(new Dimension(120, 160));

        JPanel colorStylePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridx = 0;
        gbc.gridy = 0;
        colorStylePanel.add(priceLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        colorStylePanel.add(typeLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        colorStylePanel.add(upLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        colorStylePanel.add(priceList, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        colorStylePanel.add(typeList, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        colorStylePanel.add(upColorPanel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        colorStylePanel.add(styleLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        colorStylePanel.add(weightLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        colorStylePanel.add(downLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        colorStylePanel.add(styleList, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        colorStylePanel.add(weightList, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        colorStylePanel.add(downColorPanel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 4;
        colorStylePanel.add(sameColorCheckBox, gbc);

        colorStylePanel.setBorder(createEmptyBorder(3, 3, 3, 3));

        // gbc is reused here with the fill, anchor and 3-pixel insets set for colorStylePanel;
        // only gridx and gridy change.
        JPanel symbolPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        symbolPanel.add(symbolLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        symbolPanel.add(scrollPane, gbc);
        symbolPanel.setBorder(createEmptyBorder(3, 3, 3, 3));

        JPanel symbolComboPanel = new JPanel(new BorderLayout());
        symbolComboPanel.add(symbolPanel, BorderLayout.NORTH);
        symbolComboPanel.add(new JPanel(), BorderLayout.CENTER);

        JPanel colorStylePanelWrapper = new JPanel(new BorderLayout());
        colorStylePanelWrapper.add(colorStylePanel, BorderLayout.NORTH);
        colorStylePanelWrapper.add(new JPanel(), BorderLayout.CENTER);

        // fill, anchor and insets are reset on the shared gbc before use, because the grid here
        // needs 1-pixel insets.
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(symbolComboPanel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        panel.add(colorStylePanelWrapper, gbc);
        // Placing the grid in NORTH keeps it at its preferred height at the top of the tab instead
        // of stretching it.
        JPanel panelWrapper = new JPanel(new BorderLayout());
        panelWrapper.add(panel, BorderLayout.NORTH);
        panelWrapper.setBorder(BorderFactory.createLineBorder(Color.gray));

        return panelWrapper;
    }

    /**
     * Builds a panel with a sortable table of the given symbols map and a Remove button. The table
     * model is kept in tableModel so other methods of the dialog can reach it.
     */
    public JPanel createGeneralPanel(HashMap<String, String> symbols) {
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());
        tableModel = new GeneralTableModel(symbols);
        // SortableTable is given the model directly, so sorting changes the view order while
        // tableModel keeps its own row order.
        final SortableTable sortableTable = new SortableTable(tableModel);
        panel.add(new JScrollPane(sortableTable), BorderLayout.CENTER);

        panel.setBorder(createEmptyBorder(7, 7, 7, 7));

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(createEmptyBorder(7, 7, 7, 7));
        JButton removeButton = new JButton(Language.getString("BTN_REMOVE"));
        removeButton.setPreferredSize(new Dimension(80, 20));
        removeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        buttonPanel.add(removeButton, BorderLayout.EAST);

        generalPanel.add(panel, BorderLayout.CENTER);
        generalPanel.add(buttonPanel, BorderLayout.SOUTH);
        generalPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        return generalPanel;
    }

}
