/*
 * Builds a tabbed dialog that edits one custom indicator's input parameters, per-plot type, line
 * style, weight and up/down colors, base data series, chart window and area pairs, and writes the
 * edits back into the indicator and its StockGraph. The constructor snapshots each plot's
 * cosmetics, then packs and shows the dialog, while createContentPanel assembles the tabs through
 * createTabPane and the button row through createBottomPanel. Tab building depends on order:
 * listToMapWithoutPriceField fills priceInputSource before the source tab is decided, and
 * createInputPanel creates propertyModel before createGeneralPanel reads it. Each listener is
 * handed the dialog itself. saveStudy commits a parameter map by re-verifying the study,
 * hot-swapping its calculation, moving it between chart panels and optionally storing the script
 * as the profile default.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.EasyLanguage.EasyStudyLoader;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.SplitButtonGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for editing the parameters, plot styles and window placement of a custom indicator.
 */
public class IndicatorFormatDialog extends StandardDialog {
    private int defaultInvoker = 2;
    /**
     * Self-reference used as the parent component of the validation-error message box shown in
     * saveStudy.
     */
    private StandardDialog dialog = this;

    /**
     * The indicator being edited; the tabs read its current params, plot cosmetics and window
     * number, and saveStudy writes changes straight back into it.
     */
    CustomIndicator indicator;
    /**
     * Snapshot of each plot's color, down color, pen width, pen style, plot style and same-color
     * flag, one entry per plot index, taken in the constructor before any tab exists.
     */
    SinglePlotProperty[] plotProperties;
    StockGraph graph;
    /**
     * Chart series offered in the base-study combo; initBaseStudySelection turns each one into an
     * item keyed by its data number.
     */
    private ArrayList<ChartSeries> dataSources;
    JDialog parentDialog;
    /**
     * The constructor stores only 1 or 2 here; the value 2 together with an INDICATOR study type
     * enables the source and destination tabs and the panel move in saveStudy.
     */
    int currentInvoker;
    /**
     * Row holding the base-study label and combo, built by buildBaseStudyPanel;
     * initBaseStudySelection shows it when a source-field parameter is found and hides it
     * otherwise, while an empty parameter map leaves it as it is.
     */
    private JPanel sourcePanel;
    private JLabel baseStudyLabel = new JLabel(Language.getString("BASE_STUDY_ON"));
    /**
     * Items are KeyValue pairs of a data number and display text made of " Data", that number, " :
     * " and the series symbol.
     */
    DFNComboBox baseStudyCombo = new DFNComboBox();
    /**
     * Kept as a field because it is made the root pane's default button, so pressing Enter in the
     * dialog fires its listener.
     */
    JButton okButton;

    // Global lists ---------------------------------------------------------------
    private String[] lineStyleNames = new String[] {Language.getString("SOLID"), Language.getString("DOT"),
                                                 Language.getString("DASH"), Language.getString("DASH_DOT"),
                                                 Language.getString("DASH_DOT_DOT")};
    /**
     * Parallel to lineStyleNames; a plot's pen style Value() is used directly as the index into
     * both arrays, see getStyleList.
     */
    private Icon[] lineStyleIcons = new Icon[] {
                                                Theme.getImageIcon("chart/graph_line_style_solid.gif"),
                                                Theme.getImageIcon("chart/graph_line_style_dot.gif"),
                                                Theme.getImageIcon("chart/graph_line_style_dash.gif"),
                                                Theme.getImageIcon("chart/graph_line_style_dash_dot.gif"),
                                                Theme.getImageIcon("chart/graph_line_style_dash_dot_dot.gif")
                                            };
    /**
     * Indexed by getEquivalentWeight, which maps a stored float pen width onto one of these five
     * entries.
     */
    private String[] lineWidthNames = new String[] {"1.0", "1.5", "2.0", "3.0", "5.0"};
    private Icon[] lineWidthIcons = new Icon[] {
                                                Theme.getImageIcon("chart/graph_line_width_0p5.gif"),
                                                Theme.getImageIcon("chart/graph_line_width_1p0.gif"),
                                                Theme.getImageIcon("chart/graph_line_width_1p5.gif"),
                                                Theme.getImageIcon("chart/graph_line_width_2p0.gif"),
                                                Theme.getImageIcon("chart/graph_line_width_3p0.gif")
                                            };
    /**
     * Parallel to plotTypeIcons; getListIndexForPlotStyle and getPlotStyleForListIndex convert
     * between these list positions and the indicator's numeric plot style.
     */
    private String[] plotTypeNames = new String[] {Language.getString("CHART_LINE"), Language.getString("CHART_AREA"),
                                                   Language.getString("CHART_STYLE_HISTOGRAM"), Language.getString("BAR")};
    private Icon[] plotTypeIcons = new Icon[] {
                                               Theme.getImageIcon("chart/graph_tb_style_line.gif"),
                                               Theme.getImageIcon("chart/graph_tb_style_area.png"),
                                               Theme.getImageIcon("chart/graph_tb_style_bar.gif"),
                                               Theme.getImageIcon("chart/graph_tb_style_bar.gif")
                                           };
    // ----------------------------------------------------------------------------
    // Style
    JList plotList;
    /**
     * Style, weight and type lists are fields because getTypeList enables or disables styleList
     * and weightList, so those two must already be assigned when getTypeList runs.
     */
    JList styleList;
    JList weightList;
    JList typeList;
    // Color
    JList colorPlotList;
    /**
     * Foreground color chooser of the color panel built by createColorPanelNew, preselected with
     * the selected plot's color.
     */
    ColorChooserPanel colorChooser;
    // UpDown
    JList upDownPlotList;
    /**
     * Up and down color widgets are assigned by both createColorPanelNew2 and
     * createStyleMergedPanelNew, so whichever of them runs last owns these fields.
     */
    JLabel upLabel;
    ColorChooserPanel upColorChooser;
    JLabel downLabel;
    ColorChooserPanel downColorChooser;
    /**
     * When checked, the down chooser and its label are hidden and the up label switches to a
     * single-color caption.
     */
    JCheckBox useSameColorBox;
    /**
     * Both start at 0; saveStudy moves the indicator to another chart panel only when they differ,
     * and a selectedPanelIndex equal to graph.panels.size() stands for a new panel.
     */
    private int originalPanelIndex = 0;
    private int selectedPanelIndex = 0;
    // Window Panel
    JList windowList;
    /**
     * When set, saveStudy targets a fresh panel at the index one past the last existing panel
     * instead of the windowList selection.
     */
    boolean newWindowRequested = false;
    // editable Params
    PropertyTableModel propertyModel;
    // footer
    boolean saveAsDefault = false;

    /**
     * Value of the PriceField parameter, lifted out by listToMapWithoutPriceField; it stays empty
     * when the indicator has no such parameter, and then no price source tab is added.
     */
    String priceInputSource = ""; // Price input source for indicator.
    /**
     * Name of the parameter that is kept off the Parameters table and handled as the price input
     * source instead.
     */
    String priceFieldKey = "PriceField";

    /**
     * Opens the dialog with no parent dialog.
     */
    public IndicatorFormatDialog (CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> dataSources, int currentInvoker) {
        this(indicator, graph, dataSources, currentInvoker, null);
    }

    /**
     * Takes the graph to highlight on and move panels in, the series offered as base studies, and
     * an invoker code; any code other than 1 or 2 is treated as 1.
     */
    public IndicatorFormatDialog (CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> dataSources, int currentInvoker, JDialog parentDialog) {

        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FORMAT_IND") + indicator.getStudyName());
        this.indicator = indicator;

        this.graph = graph;
        // Highlights the edited indicator using its index in the graph's source list; with a null
        // graph no highlight is made.
        if (graph != null) {
            graph.setSourceHiLighted(graph.getGDManager().getSources().indexOf(indicator));
        }
        this.dataSources = dataSources;

        // Example: an invoker of 3 falls to the default case and is stored as 1, so createTabPane
        // offers neither the Source nor the Destination tab.
        switch (currentInvoker) {
            case 1 :
                setCurrentInvoker(1);
                break;

            case 2 :
                setCurrentInvoker(2);
                break;
            default :
                setCurrentInvoker(1);
                break;
        }

        // Copies each plot's current cosmetics, for indices 0 to getPlotCount() - 1, before the
        // tabs are built.
        plotProperties = new SinglePlotProperty[indicator.getPlotCount()];
        for (int i = 0; i < indicator.getPlotCount(); i++) {
            plotProperties[i] = new SinglePlotProperty(indicator.getPlotColor(i), indicator.getPlotDownColor(i),
                    indicator.getPlotPenWidth(i), indicator.getPlotPenStyle(i), indicator.getPlotStyle(i),
                    indicator.getPlotUseSameColor(i));
        }
        // Size is fixed: getPreferredSize returns 480 by 500 and resizing is turned off.
        setResizable(false);
        if (parentDialog != null)
            this.parentDialog = parentDialog;
        // The parent dialog is stored before packing, and the dialog is centered on the graph and
        // shown from inside the constructor, so the caller receives it already visible.
        pack();
        setLocationRelativeTo(graph);
        GUISettings.applyOrientation(this);
        setVisible(true);
    }

    public int getCurrentInvoker () {
        return currentInvoker;
    }

    public void setCurrentInvoker (int currentInvoker) {
        this.currentInvoker = currentInvoker;
    }

    /**
     * Returns null, so the dialog has no banner area.
     */
    public JComponent createBannerPanel () {
        return null;
    }

    /**
     * Places the tab pane in the center and the button row from createBottomPanel at the bottom,
     * inside a margin of 7 pixels on top and 5 on the other sides.
     */
    public JComponent createContentPanel () {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));

        // An ELException while building the tabs is logged here rather than passed to the caller.
        DfnTabbedPane tabPane = null;
        try {
            tabPane = createTabPane();
        } catch (ELException elex) {
            DFNLogger.error(IndicatorFormatDialog.class, "EasyPropertyEditor | creating tab pane", elex);
        }
        contentPanel.add(tabPane, BorderLayout.CENTER);
        JPanel bottomPanel = createBottomPanel();
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);
        return contentPanel;
    }

    /**
     * Returns null because the OK, Reset and Cancel buttons are built by createBottomPanel inside
     * the content panel instead.
     */
    public ButtonPanel createButtonPanel () {
        return null;
    }

    /**
     * Fixed size that pack() uses; together with setResizable(false) the dialog stays 480 by 500.
     */
    @Override
    public Dimension getPreferredSize () {
        return new Dimension(480, 500);
    }

    /**
     * Adds tabs in a fixed order: Parameters, Style and General always, then Source, Destination
     * and Area Pairs only when their conditions hold.
     */
    public DfnTabbedPane createTabPane () throws ELException {
        DfnTabbedPane tabPane = new InsetTabbedPane(IndicatorFormatDialog.this);

        // Must run first: besides building the Parameters map it stores the PriceField value into
        // priceInputSource, which the checks below read, and createInputPanel sets propertyModel,
        // which createGeneralPanel needs.
        HashMap<String, ELParam> map = listToMapWithoutPriceField(indicator.getElParams());
        tabPane.addTab(Language.getString("PARAMETERS"), createInputPanel(map));
        tabPane.addTab(Language.getString("EPE_STYLE"), createStyleMergedPanelNew());
        tabPane.addTab(Language.getString("CHART_GENERAL"), createGeneralPanel());

        // Source and Destination tabs appear only for invoker 2 and an INDICATOR study; saveStudy
        // reads windowList under the same invoker, type and own-scale conditions.
        if (getCurrentInvoker() == 2 && indicator.getStudyType() == ClassTemplateType.INDICATOR) {

            if (!SharedMethods.isNullOrEmptyString(priceInputSource)) {
                PriceSourceSelector.setGraph(graph);
                tabPane.addTab(Language.getString("STOCK_GRAPH_SOURCE"),
                        PriceSourceSelector.createSourceTab(priceInputSource));
            }

            // Indicators that have their own scale get no Destination tab, so their window cannot
            // be changed from this dialog.
            if (!indicator.isHavingItsOwnScale()) {
                tabPane.addTab(Language.getString("DESTINATION"), createWindowPanel());
            }
        } else {

            // Without a Source tab the selector still receives the graph and the current price
            // source, so it holds them for later use.
            if (!SharedMethods.isNullOrEmptyString(priceInputSource)) {
                PriceSourceSelector.setGraph(graph);
                PriceSourceSelector.setPriceInputSource(priceInputSource);
            }
        }

        // Area pairs need at least two plots, so a single-plot indicator gets no such tab.
        if (indicator.getPlotCount() > 1) {
            tabPane.add(Language.getString("AREA_PAIRS"), createAreaPairsPanel());
        }

        return tabPane;
    }

    /**
     * Builds a separator above a row with Edit on one side and set-as-default, OK, Reset and
     * Cancel on the other; each button's listener receives this dialog.
     */
    public JPanel createBottomPanel () {
        JPanel parentPanel = new JPanel(new BorderLayout());
        parentPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel();
        JPanel leftPanel = new JPanel();

        // EDIT BUTTON ----------------------------------------------------------------------
        JButton editSourceButton = new JButton(Language.getString("EPE_EDIT"));
        editSourceButton.setPreferredSize(new Dimension(90, 20));
        editSourceButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        editSourceButton.addActionListener(new IndicatorEditSourceListener(this));
        // SET AS DEFAULT BUTTON ----------------------------------------------------------
        JCheckBox setAsDefaultButton = new JCheckBox(Language.getString("SET_AS_DEFAULT2"));
        setAsDefaultButton.addActionListener(new IndicatorSetAsDefaultListener(this));
        // OK BUTTON ------------------------------------------------------------------------
        okButton = new JButton(Language.getString("EPE_OK"));
        okButton.setPreferredSize(new Dimension(60, 20));
        okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        // OK becomes the default button, so Enter in the dialog fires SavePriceSourceListener.
        this.getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new SavePriceSourceListener(this));
        // RESET BUTTON ---------------------------------------------------------------------
        JButton resetButton = new JButton(Language.getString("TXT_BUTTON_RESET"));
        resetButton.setPreferredSize(new Dimension(60, 20));
        resetButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        resetButton.addActionListener(new ResetSettingsListener(this));
        // CANCEL BUTTON --------------------------------------------------------------------
        JButton cancelButton = new JButton(Language.getString("EPE_CANCEL"));
        cancelButton.setPreferredSize(new Dimension(60, 20));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.addActionListener(new CancelDialogListener(this));

        JSeparator separatorPane = new JSeparator(JSeparator.HORIZONTAL);
        leftPanel.add(editSourceButton);
        rightPanel.add(setAsDefaultButton);
        rightPanel.add(okButton);
        rightPanel.add(resetButton);
        rightPanel.add(cancelButton);

        // Sides swap for right-to-left languages, so Edit stays at the leading edge and the action
        // buttons at the trailing edge.
        if (Language.isLTR()) {
            mainPanel.add(leftPanel, BorderLayout.WEST);
            mainPanel.add(rightPanel, BorderLayout.EAST);
        } else {
            mainPanel.add(rightPanel, BorderLayout.WEST);
            mainPanel.add(leftPanel, BorderLayout.EAST);
        }

        parentPanel.add(separatorPane, BorderLayout.NORTH);
        parentPanel.add(mainPanel, BorderLayout.CENTER);
        return parentPanel;
    }

    /**
     * Builds a new style list with the selected plot's pen style preselected; the pen style
     * Value() is the list index, so a Value() of 2 selects the third entry, DASH.
     */
    public JList getStyleList () {
        JList styleList = new JList(lineStyleNames);
        styleList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(lineStyleNames, lineStyleIcons));
        styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleList.setSelectedIndex(indicator.getPlotPenStyle(indicator.getSelectedPlot()).Value());
        styleList.setBorder(BorderFactory.createLineBorder(Color.gray));

        styleList.addListSelectionListener(new PenStyleSelectionListener(IndicatorFormatDialog.this));
        return styleList;
    }

    /**
     * Maps a float pen width to an index in lineWidthNames, allowing 0.1 of slack above each
     * listed width. Examples: 1.5f gives 1 ("1.5"), 2.5f passes the 3.1 check and gives 3 ("3.0"),
     * and 4.0f exceeds 3.1 and gives 4 ("5.0"). Widths of 1.1 or less, zero and negatives
     * included, give 0.
     */
    public int getEquivalentWeight (float plotPenWidth) {
        int plotWeight = 0;
        if (plotPenWidth <= 1.1f) {
            plotWeight = 0; // 1.0f
        } else if (plotPenWidth <= 1.6f) {
            plotWeight = 1; // 1.5f
        } else if (plotPenWidth <= 2.1f) {
            plotWeight = 2; // 2.0f
        } else if (plotPenWidth <= 3.1f) {
            plotWeight = 3; // 3.0f
        } else
            plotWeight = 4; // 5.0f
        return plotWeight;
    }

    /**
     * Preselects the width entry found by getEquivalentWeight for the selected plot's pen width.
     */
    public JList getWeightList () {
        JList weightList = new JList(lineWidthNames);
        weightList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(lineWidthNames, lineWidthIcons));
        weightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        weightList.setSelectedIndex(getEquivalentWeight(indicator.getPlotPenWidth(indicator.getSelectedPlot())));
        weightList.setBorder(BorderFactory.createLineBorder(Color.gray));

        weightList.addListSelectionListener(new PenWidthSelectionListener(IndicatorFormatDialog.this));
        return weightList;
    }

    /**
     * Converts a stored plot style to its position in plotTypeNames: 0 to 0, 5 to 1, 1 to 2 and 13
     * to 3; any other style is shown at position 0.
     */
    public int getListIndexForPlotStyle (int plotStyle) {
        int listIndex = 0;
        switch (plotStyle) {
            case 0 :
                listIndex = 0;
                break;
            case 1 :
                listIndex = 2;
                break;
            case 5 :
                listIndex = 1;
                break;
            case 13 :
                listIndex = 3;
                break;
            default :
                listIndex = 0;
                break;
        }
        return listIndex;
    }

    /**
     * Inverse of getListIndexForPlotStyle for positions 0 to 3, with any other position giving
     * style 0. Round trip: style 13 gives position 3, which gives 13 back, while an unmapped style
     * such as 7 comes back as 0.
     */
    public int getPlotStyleForListIndex (int listIndex) {
        int plotStyle = 0;
        switch (listIndex) {
            case 0 :
                plotStyle = 0;
                break;
            case 1 :
                plotStyle = 5;
                break;
            case 2 :
                plotStyle = 1;
                break;
            case 3 :
                plotStyle = 13;
                break;
            default :
                plotStyle = 0;
                break;
        }
        return plotStyle;
    }

    /**
     * Reads the styleList and weightList fields, so both must be assigned before this is called,
     * as createStylePanelNew and createStyleMergedPanelNew do.
     */
    public JList getTypeList () {
        JList typeList = new JList(plotTypeNames);
        typeList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(plotTypeNames, plotTypeIcons));
        typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        typeList.setSelectedIndex(getListIndexForPlotStyle(indicator.getPlotStyle(indicator.getSelectedPlot())));
        typeList.setBorder(BorderFactory.createLineBorder(Color.gray));

        // Position 2, the histogram entry, disables the style and weight lists and any other type
        // leaves them enabled. Example: a stored style of 1 maps to position 2, so both lists
        // start disabled.
        if (typeList.getSelectedIndex() != 2) {
            styleList.setEnabled(true);
            weightList.setEnabled(true);
        } else {
            styleList.setEnabled(false);
            weightList.setEnabled(false);
        }

        typeList.addListSelectionListener(new PlotStyleSelectionListener(IndicatorFormatDialog.this));
        return typeList;
    }

    /**
     * Builds a four-list style panel with plots, type, style and weight on a grid whose unused
     * cells are filled by empty panels; it assigns the plotList, styleList, weightList and
     * typeList fields.
     */
    public JPanel createStylePanelNew () {
        // Label
        JLabel plotsLabel = new JLabel(Language.getString("EPE_PLOTS"));
        Font tempLabelFontTemplate = plotsLabel.getFont();
        DFNFont labelFontTemplate = new DFNFont(tempLabelFontTemplate.getFontName(), Font.BOLD, tempLabelFontTemplate.getSize());
        plotsLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        plotsLabel.setFont(labelFontTemplate);

        // LISTS
        String[] plotList = new String[indicator.getPlotCount()];
        // List position i shows the name of plot i, matching the selected-plot index preselected
        // below.
        PlotInfo[] pi = indicator.getPlots();
        for (int i = 0; i < indicator.getPlotCount(); i++) {
            plotList[i] = pi[i].getPlotName();
        }
        this.plotList = new JList(plotList);
        this.plotList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(plotList, null));
        this.plotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.plotList.setSelectedIndex(indicator.getSelectedPlot());
        this.plotList.setBorder(BorderFactory.createLineBorder(Color.gray));

        this.plotList.addListSelectionListener(new IndicatorStylePanelPlotSelectionListener(IndicatorFormatDialog.this));

        JLabel styleLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_STYLE"));
        styleLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        styleLabel.setFont(labelFontTemplate);
        styleList = getStyleList();
        JLabel weightLabel = new JLabel(Language.getString("EPE_WEIGHT_TITLE"));
        weightLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        weightLabel.setFont(labelFontTemplate);
        weightList = getWeightList();

        JLabel typeLabel = new JLabel(Language.getString("CHART_TYPE"));
        typeLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        typeLabel.setFont(labelFontTemplate);
        // Built after the two lists above because getTypeList enables or disables them.
        typeList = getTypeList();

        this.plotList.setPreferredSize(new Dimension(120, 160));
        typeList.setPreferredSize(new Dimension(120, 160));
        styleList.setPreferredSize(new Dimension(120, 160));
        weightList.setPreferredSize(new Dimension(120, 160));

        // Adjusting the subPanel components
        final JPanel subPanel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every cell and only gridx and gridy change between
        // adds, so fill, anchor and insets carry over to each cell.
        final GridBagConstraints gbcStyle = new GridBagConstraints();
        gbcStyle.fill = GridBagConstraints.HORIZONTAL;

        gbcStyle.anchor = GridBagConstraints.FIRST_LINE_START;
        gbcStyle.insets = new Insets(3, 3, 3, 3);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 0;
        subPanel.add(plotsLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 0;
        subPanel.add(typeLabel, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 0;
        subPanel.add(styleLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 1;
        subPanel.add(this.plotList, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 1;
        subPanel.add(typeList, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 1;
        subPanel.add(styleList, gbcStyle);

        // Empty panels fill the cells under the plot and type columns, so the weight label and
        // list sit alone in the third column.
        gbcStyle.gridx = 0;
        gbcStyle.gridy = 2;
        subPanel.add(new JPanel(), gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 2;
        subPanel.add(new JPanel(), gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 2;
        subPanel.add(weightLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 3;
        subPanel.add(new JPanel(), gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 3;
        subPanel.add(new JPanel(), gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 3;
        subPanel.add(weightList, gbcStyle);

        subPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        // "Default" button
        JPanel obSouthPanel = new JPanel(new BorderLayout());
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("EPE_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        obSouthPanel.add(defaultButton, BorderLayout.EAST);

        // Adding Panels
        final JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(subPanel, BorderLayout.NORTH);
        outerPanel.add(new JPanel(), BorderLayout.CENTER);
        outerPanel.add(obSouthPanel, BorderLayout.SOUTH);
        outerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return outerPanel;
    }

    /**
     * Builds a panel with the plot list and one foreground color chooser preselected with the
     * selected plot's color; it assigns colorPlotList and colorChooser.
     */
    public JPanel createColorPanelNew () {
        // -------------------------------------------------------------
        // Label
        JLabel plotsLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_PLOTS"));
        Font tempLabelFontTemplate = plotsLabel.getFont();
        DFNFont labelFontTemplate = new DFNFont(tempLabelFontTemplate.getFontName(), Font.BOLD, tempLabelFontTemplate.getSize());
        plotsLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        plotsLabel.setFont(labelFontTemplate);

        // LISTS
        String[] plotList = new String[indicator.getPlotCount()];
        PlotInfo[] pi = indicator.getPlots();
        for (int i = 0; i < indicator.getPlotCount(); i++) {
            plotList[i] = pi[i].getPlotName();
        }
        this.colorPlotList = new JList(plotList);
        this.colorPlotList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(plotList, null));
        this.colorPlotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.colorPlotList.setSelectedIndex(this.indicator.getSelectedPlot());
        this.colorPlotList.setBorder(BorderFactory.createLineBorder(Color.gray));

        this.colorPlotList.addListSelectionListener(new IndicatorColorPlotSelectionListener(IndicatorFormatDialog.this));
        this.colorPlotList.setPreferredSize(new Dimension(120, 160));

        JLabel foregroundLabel = new JLabel(Language.getString("FOREGROUND_COLOR"));
        foregroundLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        foregroundLabel.setFont(labelFontTemplate);
        this.colorChooser = new ColorChooserPanel(1, true, true);
        this.colorChooser.setSelectedColor(indicator.getPlotColor(indicator.getSelectedPlot()));
        this.colorChooser.addItemListener(new IndicatorPlotColorListener(IndicatorFormatDialog.this));
        this.colorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        // Adjusting the midPanel components
        final JPanel midPanel = new JPanel(new GridBagLayout());
        midPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        final GridBagConstraints gbcStyle = new GridBagConstraints();

        gbcStyle.fill = GridBagConstraints.HORIZONTAL;

        gbcStyle.anchor = GridBagConstraints.FIRST_LINE_START;
        gbcStyle.insets = new Insets(3, 25, 3, 25);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 0;
        midPanel.add(plotsLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 0;
        midPanel.add(foregroundLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 1;
        midPanel.add(this.colorPlotList, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 1;
        midPanel.add(this.colorChooser, gbcStyle);

        // ----------------------------------------------------------------
        // "Default" button
        JPanel obSouthPanel = new JPanel(new BorderLayout());
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("EPE_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        obSouthPanel.add(defaultButton, BorderLayout.EAST);

        // Adding Panels
        final JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(midPanel, BorderLayout.NORTH);
        outerPanel.add(new JPanel(), BorderLayout.CENTER);
        outerPanel.add(obSouthPanel, BorderLayout.SOUTH);
        outerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return outerPanel;
    }

    /**
     * Builds an up/down color panel whose up chooser starts with the selected plot's color and
     * whose down chooser starts with its down color; it assigns upDownPlotList and the up/down
     * fields.
     */
    public JPanel createColorPanelNew2 () {
        // -------------------------------------------------------------
        // Label
        JLabel plotsLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_PLOTS"));
        Font tempLabelFontTemplate = plotsLabel.getFont();
        DFNFont labelFontTemplate = new DFNFont(tempLabelFontTemplate.getFontName(), Font.BOLD, tempLabelFontTemplate.getSize());
        plotsLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        plotsLabel.setFont(labelFontTemplate);

        // LISTS
        String[] plotList = new String[indicator.getPlotCount()];
        PlotInfo[] pi = indicator.getPlots();
        for (int i = 0; i < indicator.getPlotCount(); i++) {
            plotList[i] = pi[i].getPlotName();
        }
        this.upDownPlotList = new JList(plotList);
        this.upDownPlotList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(plotList, null));
        this.upDownPlotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.upDownPlotList.setSelectedIndex(this.indicator.getSelectedPlot());
        this.upDownPlotList.setBorder(BorderFactory.createLineBorder(Color.gray));

        this.upDownPlotList.addListSelectionListener(new IndicatorUpDownPlotSelectionListener(IndicatorFormatDialog.this));
        this.upDownPlotList.setPreferredSize(new Dimension(120, 160));

        upLabel = new JLabel(Language.getString("CO_UP"));
        upLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        upLabel.setFont(labelFontTemplate);
        this.upColorChooser = new ColorChooserPanel(1, true, true);
        this.upColorChooser.setSelectedColor(indicator.getPlotColor(indicator.getSelectedPlot()));
        this.upColorChooser.addItemListener(new IndicatorUpDownUpColorListener(IndicatorFormatDialog.this));
        this.upColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        downLabel = new JLabel(Language.getString("CO_DOWN"));
        downLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        downLabel.setFont(labelFontTemplate);
        this.downColorChooser = new ColorChooserPanel(1, true, true);
        this.downColorChooser.setSelectedColor(indicator.getPlotDownColor(indicator.getSelectedPlot()));
        this.downColorChooser.addItemListener(new IndicatorUpDownDownColorListener(IndicatorFormatDialog.this));
        this.downColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        useSameColorBox = new JCheckBox(Language.getString("CO_USE_SAME"));
        // When the selected plot uses one color for both directions, only the up chooser stays
        // visible and its label becomes a plain color caption; later toggles go to
        // IndicatorUpDownSameColorListener.
        if (indicator.getPlotUseSameColor(indicator.getSelectedPlot())) {
            useSameColorBox.setSelected(true);
            this.downColorChooser.setVisible(false);
            this.downLabel.setVisible(false);
            this.upLabel.setText(Language.getString("CHART_ANAL_COLOR"));
        }
        useSameColorBox.addActionListener(new IndicatorUpDownSameColorListener(IndicatorFormatDialog.this));

        // Adjusting the midPanel components
        final JPanel midPanel = new JPanel(new GridBagLayout());
        midPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        final GridBagConstraints gbcStyle = new GridBagConstraints();

        gbcStyle.fill = GridBagConstraints.HORIZONTAL;

        gbcStyle.anchor = GridBagConstraints.FIRST_LINE_START;
        gbcStyle.insets = new Insets(3, 25, 3, 25);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 0;
        midPanel.add(plotsLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 0;
        midPanel.add(upLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 1;
        midPanel.add(this.upDownPlotList, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 1;
        midPanel.add(this.upColorChooser, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 2;
        midPanel.add(this.useSameColorBox, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 2;
        midPanel.add(this.downLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 3;
        midPanel.add(this.downColorChooser, gbcStyle);
        // ----------------------------------------------------------------
        // "Default" button
        JPanel obSouthPanel = new JPanel(new BorderLayout());
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("EPE_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        obSouthPanel.add(defaultButton, BorderLayout.EAST);

        // Adding Panels
        final JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(midPanel, BorderLayout.NORTH);
        outerPanel.add(new JPanel(), BorderLayout.CENTER);
        outerPanel.add(obSouthPanel, BorderLayout.SOUTH);
        outerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return outerPanel;
    }

    /**
     * Builds the Style tab that createTabPane adds: plots, type and up color on top, style, weight
     * and down color below, and the same-color box under the down chooser, all preselected from
     * the indicator's selected plot.
     */
    public JPanel createStyleMergedPanelNew () {
        // -------------------------------------------------------------
        // Label
        JLabel plotsLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_PLOTS"));
        Font tempLabelFontTemplate = plotsLabel.getFont();
        DFNFont labelFontTemplate = new DFNFont(tempLabelFontTemplate.getFontName(), Font.BOLD, tempLabelFontTemplate.getSize());
        plotsLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        plotsLabel.setFont(labelFontTemplate);

        // LISTS
        String[] plotList = new String[indicator.getPlotCount()];
        PlotInfo[] pi = indicator.getPlots();
        for (int i = 0; i < indicator.getPlotCount(); i++) {
            plotList[i] = pi[i].getPlotName();
        }
        // Reassigns the plotList field, so after this call the field holds the list tied to
        // IndicatorStyleTabPlotSelectionListener.
        this.plotList = new JList(plotList);
        this.plotList.setCellRenderer(new com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer(plotList, null));
        this.plotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.plotList.setSelectedIndex(this.indicator.getSelectedPlot());
        this.plotList.setBorder(BorderFactory.createLineBorder(Color.gray));

        this.plotList.addListSelectionListener(new IndicatorStyleTabPlotSelectionListener(IndicatorFormatDialog.this));
        JScrollPane scrollPane = new JScrollPane(this.plotList);
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        scrollPane.getVerticalScrollBar().setUI(new IndicatorStyleTabScrollBarUI(IndicatorFormatDialog.this));

        upLabel = new JLabel(Language.getString("CO_UP"));
        upLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        upLabel.setFont(labelFontTemplate);
        upColorChooser = new ColorChooserPanel(1, true, true);
        upColorChooser.setSelectedColor(indicator.getPlotColor(indicator.getSelectedPlot()));
        upColorChooser.addItemListener(new IndicatorStyleTabUpColorListener(IndicatorFormatDialog.this));
        upColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        downLabel = new JLabel(Language.getString("CO_DOWN"));
        downLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        downLabel.setFont(labelFontTemplate);
        this.downColorChooser = new ColorChooserPanel(1, true, true);
        this.downColorChooser.setSelectedColor(indicator.getPlotDownColor(indicator.getSelectedPlot()));
        this.downColorChooser.addItemListener(new IndicatorStyleTabDownColorListener(IndicatorFormatDialog.this));
        this.downColorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        useSameColorBox = new JCheckBox(Language.getString("CO_USE_SAME"));
        // Same-color plots start with the down chooser and its label hidden, leaving one color for
        // both directions.
        if (indicator.getPlotUseSameColor(indicator.getSelectedPlot())) {
            useSameColorBox.setSelected(true);
            this.downColorChooser.setVisible(false);
            this.downLabel.setVisible(false);
            this.upLabel.setText(Language.getString("CHART_ANAL_COLOR"));
        }
        useSameColorBox.addActionListener(new IndicatorStyleTabSameColorListener(IndicatorFormatDialog.this));

        JLabel styleLabel = new JLabel(Language.getString("CHART_SYMBOL_PROP_STYLE"));
        styleLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        styleLabel.setFont(labelFontTemplate);
        styleList = getStyleList();
        JLabel weightLabel = new JLabel(Language.getString("CHART_ANAL_WEIGHT"));
        weightLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        weightLabel.setFont(labelFontTemplate);
        weightList = getWeightList();

        JLabel typeLabel = new JLabel(Language.getString("CHART_TYPE"));
        typeLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        typeLabel.setFont(labelFontTemplate);
        // typeList comes after styleList and weightList because getTypeList enables or disables
        // those two.
        typeList = getTypeList();

        // Every list here is 154 pixels tall, slightly less than the 160 used by
        // createStylePanelNew, to fit the extra rows of this tab.
        this.plotList.setPreferredSize(new Dimension(120, 154));
        typeList.setPreferredSize(new Dimension(120, 154));
        styleList.setPreferredSize(new Dimension(120, 154));
        weightList.setPreferredSize(new Dimension(120, 154));

        // Adjusting the midPanel components
        final JPanel midPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbcStyle = new GridBagConstraints();

        gbcStyle.fill = GridBagConstraints.HORIZONTAL;

        gbcStyle.anchor = GridBagConstraints.FIRST_LINE_START;
        gbcStyle.insets = new Insets(3, 3, 3, 3); //top,left,bottom,right

        // Grid: column 0 holds plots then style, column 1 type then weight, column 2 up color then
        // down color, with labels on rows 0 and 2 and the same-color box alone on row 4.
        gbcStyle.gridx = 0;
        gbcStyle.gridy = 0;
        midPanel.add(plotsLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 0;
        midPanel.add(typeLabel, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 0;
        midPanel.add(upLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 1;
        midPanel.add(this.plotList, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 1;
        midPanel.add(this.typeList, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 1;
        midPanel.add(upColorChooser, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 2;
        midPanel.add(styleLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 2;
        midPanel.add(weightLabel, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 2;
        midPanel.add(downLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 3;
        midPanel.add(styleList, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 3;
        midPanel.add(this.weightList, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 3;
        midPanel.add(downColorChooser, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 4;
        midPanel.add(this.useSameColorBox, gbcStyle);
        // ----------------------------------------------------------------
        midPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // "Default" button
        JPanel obSouthPanel = new JPanel(new BorderLayout());
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        JButton defaultButton = new JButton(Language.getString("EPE_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        obSouthPanel.add(defaultButton, BorderLayout.EAST);

        // The Default button row is built but hidden, so this tab shows no Default button.
        obSouthPanel.setVisible(false); // default button is hidden

        // Adding Panels
        final JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(midPanel, BorderLayout.NORTH);
        outerPanel.add(new JPanel(), BorderLayout.CENTER);
        outerPanel.add(obSouthPanel, BorderLayout.SOUTH);
        outerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return outerPanel;
    }

    /**
     * Builds the General tab: study name, hidden short-name and notes rows, the base-study row,
     * and four history-range radio buttons with a bar-count spinner. ELException can come from the
     * short-name, notes or base-study setup.
     */
    public JPanel createGeneralPanel () throws ELException {
        final JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new BorderLayout());

        JLabel studyLabel = new JLabel(Language.getString("CHART_PROP_NAME"));
        Font tempLabelFontTemplate = studyLabel.getFont();
        DFNFont labelFontTemplate = new DFNFont(tempLabelFontTemplate.getFontName(), Font.BOLD, tempLabelFontTemplate.getSize());
        studyLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        studyLabel.setFont(labelFontTemplate);
        JLabel studyValueLabel = new JLabel(indicator.getStudyName());

        JLabel shortNameLabel = new JLabel(Language.getString("SHORT_NAME"));
        shortNameLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        shortNameLabel.setFont(labelFontTemplate);
        // Short name and notes are still looked up and placed on the grid but stay invisible.
        shortNameLabel.setVisible(false);
        JLabel shortNameValueLabel = new JLabel(EasyAnalysisTechniques.getEasyShortName(indicator.getStudyName(), indicator.getStudyType()));
        shortNameValueLabel.setVisible(false);

        JLabel notesLabel = new JLabel(Language.getString("NOTES"));
        notesLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        notesLabel.setFont(labelFontTemplate);
        notesLabel.setVisible(false);
        JLabel notesValueLabel = new JLabel(EasyAnalysisTechniques.getEasyNotes(indicator.getStudyName(), indicator.getStudyType()));
        notesValueLabel.setVisible(false);

        baseStudyLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        baseStudyLabel.setFont(labelFontTemplate);
        baseStudyCombo.setEnabled(true);

        // buildBaseStudyPanel must come first because it creates sourcePanel, which
        // initBaseStudySelection shows or hides and which the grid below adds.
        buildBaseStudyPanel();
        initBaseStudySelection();

        JRadioButton historyMode1 = new JRadioButton(Language.getString("EPE_ALL_HISTORY"));
        historyMode1.setSelected(true);

        JRadioButton historyMode2 = new JRadioButton(Language.getString("EPE_1_YEAR_LIMIT"));

        JRadioButton historyMode3 = new JRadioButton(Language.getString("EPE_BARS_BACK"));

        JRadioButton historyMode4 = new JRadioButton(Language.getString("EPE_BAR_COUNT"));

        JSpinner barCountSpinner = new JSpinner();
        // The spinner starts at 5 and steps by 1 between 2 and 10; it starts disabled and each
        // history-mode listener is handed it.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(5, 2, 10, 1);
        barCountSpinner.setModel(spinnerModel);
        barCountSpinner.setInputVerifier(new IntegerInputVerifier(IndicatorFormatDialog.this));
        barCountSpinner.setPreferredSize(new Dimension(150, 18));
        barCountSpinner.setEnabled(false);

        // Adding Radio Buttons to a Button Group
        SplitButtonGroup group = new SplitButtonGroup();
        // SplitButtonGroup extends ButtonGroup, so selecting one mode deselects the others, with
        // All History selected at the start.
        group.add(historyMode1);
        group.add(historyMode2);
        group.add(historyMode3);
        group.add(historyMode4);

        // RadioButton Listeners
        historyMode1.addActionListener(new IndicatorAllHistoryListener(IndicatorFormatDialog.this, barCountSpinner));
        historyMode2.addActionListener(new IndicatorOneYearLimitListener(IndicatorFormatDialog.this, barCountSpinner));
        historyMode3.addActionListener(new IndicatorBarsBackListener(IndicatorFormatDialog.this, barCountSpinner));
        historyMode4.addActionListener(new IndicatorBarCountListener(IndicatorFormatDialog.this, barCountSpinner));

        // Adjusting the midPanel components
        final JPanel midPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbcStyle = new GridBagConstraints();

        gbcStyle.fill = GridBagConstraints.HORIZONTAL;

        gbcStyle.anchor = GridBagConstraints.FIRST_LINE_START;
        gbcStyle.insets = new Insets(5, 5, 5, 5);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 0;
        midPanel.add(studyLabel, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 0;
        midPanel.add(studyValueLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 1;
        midPanel.add(shortNameLabel, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 1;
        midPanel.add(shortNameValueLabel, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 2;
        midPanel.add(notesLabel, gbcStyle);

        gbcStyle.gridx = 2;
        gbcStyle.gridy = 2;
        midPanel.add(notesValueLabel, gbcStyle);

        // The base-study row spans two columns; gridwidth returns to 1 right after so later cells
        // take one column each.
        gbcStyle.gridx = 0;
        gbcStyle.gridy = 3;
        gbcStyle.gridwidth = 2;
        midPanel.add(sourcePanel, gbcStyle);
        gbcStyle.gridwidth = 1;

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 4;
        midPanel.add(historyMode1, gbcStyle);

        // Rows 5 and 6 hold nothing and GridBagLayout gives empty rows no height, so the one-year
        // option sits directly under All History.
        gbcStyle.gridx = 0;
        gbcStyle.gridy = 7;
        midPanel.add(historyMode2, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 8;
        midPanel.add(historyMode3, gbcStyle);

        gbcStyle.gridx = 0;
        gbcStyle.gridy = 9;
        midPanel.add(historyMode4, gbcStyle);

        gbcStyle.gridx = 1;
        gbcStyle.gridy = 9;
        midPanel.add(barCountSpinner, gbcStyle);

        // ----------------------------------------------------------------
        midPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        // "Default" button
        JPanel obSouthPanel = new JPanel(new BorderLayout());
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("EPE_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        obSouthPanel.add(defaultButton, BorderLayout.EAST);

        obSouthPanel.setVisible(false); // default button is hidden

        // Adding Panels
        final JPanel outerPanel = new JPanel(new BorderLayout());
        // The grid goes on the west with a filler on the east and the block at the top, keeping
        // the rows left-aligned and compact.
        outerPanel.add(midPanel, BorderLayout.WEST);
        outerPanel.add(new JPanel(), BorderLayout.EAST);
        parentPanel.add(outerPanel, BorderLayout.NORTH);
        parentPanel.add(obSouthPanel, BorderLayout.SOUTH);
        parentPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return parentPanel;
    }

    /**
     * Fills the base-study combo and selects the series named by the first source-field parameter
     * in the map's iteration order, then registers IndicatorBaseStudyListener with that field
     * name, or null if none, and with the result of the last source-field check. Needs
     * propertyModel from createInputPanel and sourcePanel from buildBaseStudyPanel.
     */
    private final void initBaseStudySelection () throws ELException {
        // One item per chart series, keyed by its data number; data number 2 gives key 2 and the
        // text " Data2 : " followed by the symbol.
        for (int i = 0; i < dataSources.size(); i++) {
            this.baseStudyCombo.addItem(new KeyValue<Integer>(
                    dataSources.get(i).getDataN(),
                    " Data" + dataSources.get(i).getDataN() + " : "
                            + dataSources.get(i).getCompany().Symbol));
        }
        // init first source field selection.
        HashMap<String, ELParam> map = propertyModel.getPropertyData();
        // Stay null and false when no parameter is a source field, and then the listener gets
        // those values.
        String baseStudyFieldName = null;
        boolean isSelectable = false;
        Iterator<?> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {

            Entry<?, ?> thisEntry = (Entry<?, ?>) iterator.next();
            String key = thisEntry.getKey().toString();
            // The indicator's calculation function decides which parameter names count as source
            // fields.
            isSelectable = indicator.getCalcFunction().isParamASourceField(key);
            if (isSelectable) {
                baseStudyFieldName = key;
                ELParam sourceParam = map.get(baseStudyFieldName);
                String value = sourceParam.getValue();
                int objIndex = 0;
                // "Close" maps to data 1; any other value is read by its last character minus 48,
                // the code of '0', so "Data3" gives 3 and only the final digit counts.
                if ("Close".equals(value)) {
                    objIndex = 1;
                } else {
                    // the trailing digit of the value is the data number
                    objIndex = value.charAt(value.length() - 1) - 48;
                }
                // Each item whose key is not the target resets the selection to index 0, and the
                // loop stops at the first match after selecting it. If no item matches, index 0 is
                // left selected; with no series, nothing is selected.
                for (Object object : baseStudyCombo.getItemList()) {
                    if (((Integer) ((KeyValue<?>) object).getKey()).intValue() == objIndex) {
                        this.baseStudyCombo
                                .setSelectedItem(new KeyValue<Integer>(objIndex, ((KeyValue<?>) object).getValue()));
                        break;
                    } else {
                        this.baseStudyCombo.setSelectedIndex(0);
                    }
                }

                // The row is shown for the first source-field parameter and the loop stops there,
                // so at most one parameter drives the combo.
                this.sourcePanel.setVisible(true);
                break;
            } else {
                // A non-source entry hides the row, but a later source-field entry shows it again
                // before the loop ends.
                this.sourcePanel.setVisible(false);
            }
        }
        // action listener for combo change.
        this.baseStudyCombo.addActionListener(new IndicatorBaseStudyListener(IndicatorFormatDialog.this, isSelectable,
                map, baseStudyFieldName));
    }

    /**
     * Lays out the base-study label and combo on one row, the combo taking the larger share of
     * extra width (weight 1 against 0.5).
     */
    private final void buildBaseStudyPanel () {
        this.sourcePanel = new JPanel(new GridBagLayout());
        GridBagConstraints grid = new GridBagConstraints();
        grid.fill = GridBagConstraints.HORIZONTAL;

        grid.weightx = 0.5;
        grid.gridx = 0;
        grid.gridy = 0;
        this.sourcePanel.add(this.baseStudyLabel, grid);

        grid.weightx = 1;
        grid.gridx = 1;
        grid.gridy = 0;
        this.sourcePanel.add(this.baseStudyCombo, grid);

    }

    /**
     * Builds the Parameters tab from the given map; the map is ordered by
     * ParamCellEditors.sortByValue, wrapped in a PropertyTableModel that becomes the propertyModel
     * field, and shown in an IndicatorParamTable.
     */
    public JPanel createInputPanel (HashMap<String, ELParam> hashMap) {
        final JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new BorderLayout());

        HashMap orderedHashMap = com.fenmetor.Chart.PropertyDialogs.CommonElements.ParamCellEditors.sortByValue(hashMap, indicator);
        final JPanel subPanel = new JPanel(new BorderLayout());
        // propertyModel is shared state: initBaseStudySelection reads it, and saveStudy's default
        // branch writes the PriceField entry into its data.
        propertyModel = new PropertyTableModel(orderedHashMap);
        SortableTable table = new IndicatorParamTable(IndicatorFormatDialog.this, propertyModel);
        // With auto-resize off, the first column keeps 200 pixels and the second 100, and the
        // scroll pane scrolls sideways if they overflow.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        // This Swing client property ends cell editing when the table loses focus, so a value
        // typed just before pressing OK reaches the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Enter pressed in the table goes to IndicatorParamEnterKeyAdapter, which is given the
        // dialog.
        table.addKeyListener(new IndicatorParamEnterKeyAdapter(IndicatorFormatDialog.this));
        subPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        subPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        // "Default" button
        JPanel obSouthPanel = new JPanel(new BorderLayout());
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        JButton defaultButton = new JButton(Language.getString("EPE_DEFAULT"));
        defaultButton.setPreferredSize(new Dimension(80, 20));
        defaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        obSouthPanel.add(defaultButton, BorderLayout.EAST);
        obSouthPanel.setVisible(false); // default button is hidden

        parentPanel.add(subPanel, BorderLayout.CENTER);
        parentPanel.add(obSouthPanel, BorderLayout.SOUTH);
        parentPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return parentPanel;
    }

    // ------------------------------------------------------------------------
    private final JPanel createWindowPanel () {
        // Builds the Destination tab: one list entry per graph window panel, titled by
        // ChartPanel.getTitle(), plus a checkbox that requests a new window instead.
        final JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new BorderLayout());

        ArrayList<?> windowPanels = graph.getWindowPanels();
        String[] windows = new String[windowPanels.size()];
        for (int i = 0; i < windowPanels.size(); i++) {
            windows[i] = ((ChartPanel) windowPanels.get(i)).getTitle();
        }
        windowList = new JList(windows);

        windowList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // subWindowNumber counts from 1 while the list counts from 0, so sub-window 2 preselects
        // the second entry.
        windowList.setSelectedIndex(indicator.subWindowNumber - 1);
        windowList.setBorder(BorderFactory.createLineBorder(Color.gray));

        JCheckBox newWindowCheck = new JCheckBox(Language.getString("INDICATOR_ON_NEW_WINDOW"));
        // The window choice is applied only later, when saveStudy reads windowList and
        // newWindowRequested.
        newWindowCheck.addActionListener(new IndicatorNewWindowListener(IndicatorFormatDialog.this));

        parentPanel.add(windowList, BorderLayout.CENTER);
        parentPanel.add(newWindowCheck, BorderLayout.SOUTH);
        return parentPanel;
    }

    // ------------------------------------------------------------------------
    private final JPanel createAreaPairsPanel () {
        // Builds the Area Pairs tab: a table over an AreaPairTableModel made from this dialog,
        // with Add, Remove and Edit buttons whose listeners receive the table, and Remove also the
        // model.
        final JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new BorderLayout());

        final JPanel subPanel = new JPanel(new BorderLayout());
        AreaPairTableModel areaPairTableModel = new AreaPairTableModel(IndicatorFormatDialog.this);
        SortableTable areaPairTable = new SortableTable(areaPairTableModel);
        // Ends cell editing on focus loss, as in the Parameters table.
        areaPairTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        subPanel.add(new JScrollPane(areaPairTable), BorderLayout.CENTER);
        subPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        JPanel obSouthPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        obSouthPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        // Add Button
        JButton addButton = new JButton(Language.getString("AP_ADD"));
        addButton.setPreferredSize(new Dimension(80, 20));
        addButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        addButton.addActionListener(new IndicatorAreaPairAddListener(IndicatorFormatDialog.this, areaPairTable));
        // Remove Button
        JButton removeButton = new JButton(Language.getString("AP_REMOVE"));
        removeButton.setPreferredSize(new Dimension(80, 20));
        removeButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        removeButton.addActionListener(new IndicatorAreaPairRemoveListener(IndicatorFormatDialog.this, areaPairTable, areaPairTableModel));
        // edit Button
        JButton editButton = new JButton(Language.getString("AP_EDIT"));
        editButton.setPreferredSize(new Dimension(80, 20));
        editButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        editButton.addActionListener(new ShowDialogActionListener(IndicatorFormatDialog.this, areaPairTable));
        obSouthPanel.add(addButton);
        obSouthPanel.add(removeButton);
        obSouthPanel.add(editButton);
        parentPanel.add(subPanel, BorderLayout.CENTER);
        parentPanel.add(obSouthPanel, BorderLayout.SOUTH);
        parentPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return parentPanel;
    }

    // ------------------------------------------------------------------------
    /**
     * Compares the contents of the two data structures.
     * @param paramMap1 the first map to check
     * @param paramMap2 the second map to check
     * @return true if the maps have the same data. false otherwise.
     */
    public boolean equalMaps (HashMap<String, ELParam> paramMap1, HashMap<String, ELParam> paramMap2) {
        // Same size plus an equal value for every key of the first map means equal, so a key
        // missing from the second map is compared against null. Example: two empty maps are equal,
        // while maps of sizes 2 and 3 differ at once.
        if (paramMap1.size() != paramMap2.size())
            return false;
        Iterator<String> keys = paramMap1.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!paramMap1.get(key).equals(paramMap2.get(key)))
                return false;
        }
        return true;
    }

    /**
     * Builds a name-keyed map of new ELParam objects made from each entry's name, value,
     * attribute, type and param type; with duplicate names the last entry wins.
     */
    public HashMap<String, ELParam> listToMap (ArrayList<ELParam> paramList) {
        HashMap<String, ELParam> toReturn = new HashMap<String, ELParam>();
        Iterator<ELParam> params = paramList.iterator();
        while (params.hasNext()) {
            ELParam param = params.next();
            toReturn.put(param.getName(), new ELParam(param.getName(), param.getValue(), param.getAttribute(), param.getType(), param.getParamType()));
        }
        return toReturn;
    }

    /**
     * Like listToMap, but the PriceField entry is kept out of the map and its value stored in
     * priceInputSource instead; a list without it leaves priceInputSource as it was.
     */
    public HashMap<String, ELParam> listToMapWithoutPriceField (ArrayList<ELParam> paramList) {

        HashMap<String, ELParam> toReturn = new HashMap<String, ELParam>();
        Iterator<ELParam> params = paramList.iterator();
        while (params.hasNext()) {
            ELParam param = params.next();
            if (!param.getName().equals(priceFieldKey)) {
                toReturn.put(param.getName(), new ELParam(param.getName(), param.getValue(), param.getAttribute(), param.getType(), param.getParamType()));
            } else {
                priceInputSource = param.getValue();
            }
        }
        return toReturn;
    }

    /**
     * Collects the map's values in HashMap iteration order, so the list order need not match the
     * order in which the parameters were first listed.
     */
    public ArrayList<ELParam> mapToList (HashMap<String, ELParam> paramMap) {
        ArrayList<ELParam> toReturn = new ArrayList<ELParam>();
        Iterator<Entry<String, ELParam>> entries = paramMap.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<String, ELParam> pair = entries.next();
            toReturn.add(pair.getValue());
        }
        return toReturn;
    }

    /**
     * Removes any customized script stored in the profile under the study name and saves the
     * profile, then verifies the default script and passes the parameters from that verification
     * to saveStudy. Any exception along the way is logged.
     */
    public void resetToOriginalSettings () {
        try {
            if (EasyAnalysisTechniques.getProfileInstance().getIndicatorScripts().get(indicator.getStudyName()) != null) {
                EasyAnalysisTechniques.getProfileInstance().getIndicatorScripts().remove(indicator.getStudyName());
                EasyAnalysisTechniques.saveProfileInstance();
            }
            // Order matters: getLastParams is read right after verifyStudy runs on the default
            // script.
            String script = EasyAnalysisTechniques.getDefaultEasyScript(indicator.getStudyName(), indicator.getStudyType());
            EasyStudyLoader.getSharedInstance().verifyStudy(script, indicator.getStudyName(), indicator.getStudyType());
            saveStudy(listToMap(EasyStudyLoader.getSharedInstance().getLastParams()));
        } catch (Exception ex) {
            DFNLogger.error(IndicatorFormatDialog.class, "Error in resetToDefault | ", ex);
        }
    }

    /**
     * Commits a parameter map: in a read-only shared workspace it only shows a notice; otherwise
     * it hot-swaps changed parameters, moves the indicator to another panel when asked, closes the
     * dialog if verification did not fail, and stores the script as the default when
     * set-as-default was ticked.
     */
    public void saveStudy (HashMap<String, ELParam> paramMap) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            boolean isOK = true;
            // The dialog result is set to OK before verification, so it stays OK even when
            // verification fails below.
            setDialogResult(JOptionPane.OK_OPTION);

            // Current params are turned into a map so equalMaps can compare by name; an unchanged
            // map skips recompiling, but the panel move and default saving below still run.
            if (equalMaps(listToMap(indicator.getElParams()), paramMap)) {
                DFNLogger.log(IndicatorFormatDialog.class, "[EASY] **** There is no change in input properties. ****[EASY]");
            } else {
                ArrayList<ELParam> paramList = mapToList(paramMap);
                // Cosmetics are taken before setCalcFunction and written back right after it, so
                // the plots end with the colors and styles they had before the swap.
                SinglePlotProperty[] plotCosmetics = indicator.getPlotCosmetics();
                try {
                    // Verification runs first: if it throws, none of the setters below run and the
                    // indicator keeps its old calculation and params.
                    indicator.setCalcFunction(EasyStudyLoader.getSharedInstance().verifyStudy(indicator.getStudyName(), indicator.getStudyType(), paramList));
                    indicator.setPlotCosmetics(plotCosmetics);
                    indicator.setElParams(paramList);
                    graph.dynamicChangeCustomIndicator(indicator);
                    DFNLogger.log(IndicatorFormatDialog.class, "[EASY] **** Successfully hot swapped. ****[EASY]");
                } catch (ELException e) {
                    isOK = false;
                    // All ELException messages are joined with no separator into one warning box,
                    // and isOK false keeps the dialog open.
                    StringBuilder sb = new StringBuilder();
                    for (String message : e.getMessages()) {
                        sb.append(message);
                    }
                    JOptionPane.showMessageDialog(dialog, sb.toString(), Language.getString("ERROR_VALIDATION_FAILED"),
                            JOptionPane.WARNING_MESSAGE);
                    DFNLogger.error(IndicatorFormatDialog.class, "ELException -okButton action-", e);
                }
            }

            // These are the conditions under which createTabPane added the Destination tab, so
            // windowList was built whenever this branch is taken.
            if (!indicator.isHavingItsOwnScale() && getCurrentInvoker() == 2 && indicator.getStudyType() == ClassTemplateType.INDICATOR) {
                selectedPanelIndex = windowList.getSelectedIndex();
                if (newWindowRequested) {
                    // A new window is represented by the index one past the last panel, so with 3
                    // panels the target is 3, and the indicator is marked as having its own scale.
                    selectedPanelIndex = graph.panels.size();
                    indicator.setHasItsOwnScale(true);
                }
            }

            // Nothing moves when the target index equals originalPanelIndex.
            if (originalPanelIndex != selectedPanelIndex) {
                ChartPanel oldPanel = indicator.getRect();
                ChartPanel newPanel = null;

                // An index equal to the panel count creates a new ChartPanel; any other index
                // picks an existing panel.
                if (selectedPanelIndex == graph.panels.size()) {
                    newPanel = new ChartPanel();
                } else {
                    newPanel = graph.panels.get(selectedPanelIndex);
                }

                // The indicator is re-pointed before the scan below, so it no longer counts as a
                // source on the old panel.
                indicator.setRect(newPanel);

                // getIDforPanel below 0 means the panel is not in the graph yet, so a newly
                // created panel is titled after the study, tied to the indicator and added.
                if (newPanel != null && graph.getIDforPanel(newPanel) < 0) {
                    newPanel.setTitle(indicator.getStudyName());
                    newPanel.setCP(indicator);
                    graph.addNewPanel(false, newPanel);
                }

                // delete the old panel only if no other source still lives on it
                boolean toDelete = true;
                // Scans every source from last to first and stops at the first one still drawn on
                // the old panel; the old panel is deleted only when none is found.
                for (int i = graph.GDMgr.getSources().size() - 1; i >= 0; i--) {
                    ChartSeries cs = graph.GDMgr.getSources().get(i);
                    if (cs.getRect() == oldPanel) {
                        toDelete = false;
                        break;
                    }
                }
                if (toDelete) {
                    graph.deletePanel(oldPanel, true);
                }

                // The window number is recomputed from the new panel's position, and the graph is
                // refreshed with the moved indicator.
                indicator.subWindowNumber = graph.getSubWindowNo(newPanel);
                graph.dynamicChangeCustomIndicator(indicator);
            }

            // The dialog closes only when verification did not fail; on failure it stays open for
            // correction, though a panel move above has already been applied.
            if (isOK) {
                setVisible(false);
                dispose();
            }

            // ----Setting as Default----
            if (saveAsDefault) {

                // price input source is not one of the basic OHLC fields
                if (!SharedMethods.isNullOrEmptyString(priceInputSource) && !Arrays.asList(ChartConstants.basicOHLCPriorityArr).contains(priceInputSource)) {
                    // When priceInputSource is set and not in ChartConstants.basicOHLCPriorityArr,
                    // the default script is verified to fetch its PriceField parameter, that
                    // parameter is put into propertyModel's data, and the study is verified again
                    // with the full map; a failure here is only logged.
                    try {
                        String script = EasyAnalysisTechniques.getDefaultEasyScript(indicator.getStudyName(), indicator.getStudyType());
                        EasyStudyLoader.getSharedInstance().verifyStudy(script, indicator.getStudyName(), indicator.getStudyType());
                        propertyModel.getPropertyData().put(priceFieldKey, listToMap(EasyStudyLoader.getSharedInstance().getLastParams()).get(priceFieldKey));
                        EasyStudyLoader.getSharedInstance().verifyStudy(indicator.getStudyName(), indicator.getStudyType(),
                                mapToList(propertyModel.getPropertyData()));
                    } catch (Exception ex) {
                        DFNLogger.error(IndicatorFormatDialog.class, "EasyPropertyEditor | resetting price field to set custom default params ", ex);
                    }
                }

                // Stores the loader's customized script under the study name, clears it in the
                // loader and saves the profile; this still runs after the dialog was disposed
                // above.
                EasyAnalysisTechniques.getProfileInstance().getIndicatorScripts().put(indicator.getStudyName(), EasyStudyLoader.getCustomizedStudyScript());
                EasyStudyLoader.clearCustomizedStudyScript();
                EasyAnalysisTechniques.saveProfileInstance();
            }
        } else {
            // A read-only shared workspace gets a notice and no change is applied to the
            // indicator.
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(),
                    Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
