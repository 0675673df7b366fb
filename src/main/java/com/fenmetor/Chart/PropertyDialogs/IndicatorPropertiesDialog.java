/*
 * Edits a custom indicator on a stock graph in two tabs: a parameter table and lists for plot
 * style, size and color. The style controls write to the indicator as soon as they change and
 * redraw through graph.dynamicChangeCustomIndicator. For that reason the constructor first copies
 * every plot's cosmetics into plotProperties, which Cancel reapplies. Parameters are edited on
 * detached copies and reach the indicator only through OkActionListener, after it compares them
 * with the current set. Edit hands the study over to the IDE instead.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer;
import com.fenmetor.Chart.PropertyDialogs.CommonElements.ParamCellEditors;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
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
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

public class IndicatorPropertiesDialog extends StandardDialog {
    CustomIndicator indicator;
    /**
     * Holds one entry per plot, copied from the indicator at construction. Cancel reapplies this
     * array to undo the live style edits.
     */
    SinglePlotProperty[] plotProperties;
    StockGraph graph;
    private ArrayList<ChartSeries> chartList;
    /**
     * Always 1 or 2, because any other constructor mode becomes 1. Mode 2 makes Cancel and Edit
     * remove the indicator from the graph.
     */
    int dialogMode;
    /**
     * Stays null unless a parent dialog is passed in. Edit disposes it when it is set.
     */
    JDialog parentDialog;
    /**
     * OkActionListener uses this as the parent of its warning message.
     */
    StandardDialog dialog = this;
    /**
     * This is the root pane's default button. EnterKeyAdapter also clicks it from the parameter
     * table.
     */
    JButton okButton;

    /**
     * Row i stands for show size i + 1.
     */
    private String[] sizeNames = {"Size 1.0", "Size 2.0", "Size 3.0", "Size 4.0", "Size 5.0"};

    /**
     * The row order must match StyleSelectionListener, which stores row 0 as ShowMeOval and row 1
     * as ShowMeSquare.
     */
    private String[] styleNames = {
            "ShowMe Oval",
            "ShowMe Square"
           };

   /**
    * Its selected index picks the plot that the style, size and color listeners write to.
    */
   JList plotList;
    JList weightList;
    JList typeList;
    private JLabel colorLabel;
    ColorChooserPanel colorChooser;

    /**
     * Holds the edited parameter copies, which OkActionListener reads through getPropertyData.
     */
    PropertyTableModel tableModel;

    /**
     * Opens the dialog without a parent dialog.
     */
    public IndicatorPropertiesDialog(CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> mergedStockList, int mode) {
        this(indicator, graph, mergedStockList, mode, null);
    }

    public IndicatorPropertiesDialog(CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> mergedStockList, int mode, JDialog parentDialog) {
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("EPE_TITLE") + indicator.getStudyName());
        this.indicator = indicator;
        this.graph = graph;
        this.chartList = mergedStockList;
        // For example, mode 2 stays 2, while 0 or 3 becomes 1.
        switch (mode) {
            case 1:
                dialogMode = 1;
                break;
            case 2:
                dialogMode = 2;
                break;
            default:
                dialogMode = 1;
                break;
        }
        // Takes a snapshot for each plot: up and down colors, pen width and style, plot style and
        // the same-color flag. Show style and show size are assigned as fields afterwards.
        this.plotProperties = new SinglePlotProperty[indicator.getPlotCount()];
        for (int plotCnt = 0; plotCnt < indicator.getPlotCount(); plotCnt++) {
            plotProperties[plotCnt] = new
                    SinglePlotProperty(indicator.getPlotColor(plotCnt), indicator.getPlotDownColor(plotCnt),
                    indicator.getPlotPenWidth(plotCnt),
                    indicator.getPlotPenStyle(plotCnt),
                    indicator.getPlotStyle(plotCnt),
                    indicator.getPlotUseSameColor(plotCnt));
            plotProperties[plotCnt].showStyle = indicator.getShowStyle(plotCnt);
            plotProperties[plotCnt].showSize = indicator.getShowSize(plotCnt);
        }
        setResizable(false);
        if (parentDialog != null)
            this.parentDialog = parentDialog;
        // indicator, graph and plotProperties are set before pack() and setVisible because the
        // panels and listeners read them. The fixed preferred size and setResizable(false) keep
        // the dialog at 440 by 480.
        pack();
        setLocationRelativeTo(graph);
        GUISettings.applyOrientation(this);
        // The dialog shows itself from the constructor, so callers do not call setVisible.
        setVisible(true);
    }


    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));

        contentPanel.add(createTabPane(), BorderLayout.CENTER);
        contentPanel.add(createBottomPanel(), BorderLayout.SOUTH);

        return contentPanel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // There is no standard button panel; Edit, OK and Cancel come from createBottomPanel
        // inside the content panel.
        return null;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(440, 480);
    }

    public DfnTabbedPane createTabPane() {
        DfnTabbedPane tabPane = new InsetTabbedPane(this);

        // listToMap copies every ELParam, so edits in the table change only the copies. The
        // indicator keeps its parameters until OK applies them.
        HashMap<String, ELParam> propertyData = listToMap(indicator.getElParams());

        tabPane.addTab(Language.getString("PARAMETERS"), createInputPanel(propertyData));
        tabPane.addTab(Language.getString("EPE_STYLE"), createStyleMergedPanelNew());

        return tabPane;
    }


    public JPanel createBottomPanel(){
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        JPanel btnPanel = new JPanel(new BorderLayout());
        JPanel selectionPanel = new JPanel();
        JPanel editPanel = new JPanel();
        JButton btnEdit = new JButton(Language.getString("EPE_EDIT"));
        btnEdit.setPreferredSize(new Dimension(90, 20));
        btnEdit.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

        btnEdit.addActionListener(new EditActionListener(this));

        okButton = new JButton(Language.getString("EPE_OK"));
        okButton.setPreferredSize(new Dimension(60, 20));
        okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        // As the default button, OK is triggered by Enter from components that do not handle Enter
        // themselves.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new OkActionListener(this));

        JButton btnCancel = new JButton(Language.getString("EPE_CANCEL"));
        btnCancel.setPreferredSize(new Dimension(60, 20));
        btnCancel.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

        btnCancel.addActionListener(new CancelActionListener(this));

        JSeparator sep = new JSeparator(javax.swing.SwingConstants.HORIZONTAL);
        editPanel.add(btnEdit);
        selectionPanel.add(okButton);
        selectionPanel.add(btnCancel);

        // Edit goes on the leading side and OK and Cancel on the trailing side. For right-to-left
        // languages the two BorderLayout regions swap.
        if (Language.isLTR()) {
            btnPanel.add(editPanel, BorderLayout.WEST);
            btnPanel.add(selectionPanel, BorderLayout.EAST);
        } else {
            btnPanel.add(selectionPanel, BorderLayout.WEST);
            btnPanel.add(editPanel, BorderLayout.EAST);
        }

        bottomPanel.add(sep, BorderLayout.NORTH);
        bottomPanel.add(btnPanel, BorderLayout.CENTER);

        return bottomPanel;
    }

    /**
     * Builds the size list with the selected plot's show size preselected at row size - 1, so size
     * 3 selects "Size 3.0" at row 2. The local list shadows the field, and
     * createStyleMergedPanelNew assigns the returned list to it.
     */
    public JList getWeightList() {
        final JList weightList = new JList(sizeNames);
        final IconListCellRenderer check_type_render = new IconListCellRenderer(sizeNames, null);

        weightList.setCellRenderer(check_type_render);
        weightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        weightList.setSelectedIndex(indicator.getShowSize(indicator.getSelectedPlot()) - 1);

        weightList.setBorder(BorderFactory.createLineBorder(Color.gray));

        // The listener is attached after the initial selection, so building the list neither
        // writes back to the indicator nor redraws.
        weightList.addListSelectionListener(new SizeSelectionListener(this));
        return weightList;
    }

    /**
     * Builds the show-style list with the row for the selected plot preselected at its style's
     * Value() minus 9, so a Value() of 10 selects row 1. StyleSelectionListener is attached
     * afterwards, so the preselection does not redraw.
     */
    public JList getTypeList() {
        final JList typeList = new JList(styleNames);
        final IconListCellRenderer check_type_render = new IconListCellRenderer(styleNames, null);

        typeList.setCellRenderer(check_type_render);
        typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // show styles start at value 9
        typeList.setSelectedIndex(indicator.getShowStyle(indicator.getSelectedPlot()).Value() - 9);

        typeList.setBorder(BorderFactory.createLineBorder(Color.gray));

        typeList.addListSelectionListener(new StyleSelectionListener(this));

        return typeList;
    }

    /**
     * Builds the Style tab as a grid. Row 0 holds the labels; row 1 holds the plot list, the style
     * list and the color chooser in columns 0 to 2. The size label and size list sit under the
     * style list in rows 2 and 3. Every control starts from the plot the indicator reports as
     * selected.
     */
    public JPanel createStyleMergedPanelNew() {
        JLabel plotLabel = new JLabel(Language.getString("EPE_PLOTS"));
        Font labelFont= plotLabel.getFont();
        DFNFont f = new DFNFont(labelFont.getFontName(), Font.BOLD, labelFont.getSize());
        plotLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        plotLabel.setFont(f);
        String[] listData = new String[indicator.getPlotCount()];
        PlotInfo[] plotInfo = indicator.getPlots();
        // Plot names come from getPlots(), one per plot count, so list row i is plot i for every
        // listener that uses getSelectedIndex().
        for (int i = 0; i < indicator.getPlotCount(); i++)
            listData[i] = plotInfo[i].getPlotName();

        plotList = new JList(listData);
        final IconListCellRenderer check_type_render = new IconListCellRenderer(listData, null);
        plotList.setCellRenderer(check_type_render);
        plotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The selection is set before PlotSelectionListener is attached because typeList and
        // weightList, which that listener updates, are not yet assigned here.
        plotList.setSelectedIndex(indicator.getSelectedPlot());
        plotList.setBorder(BorderFactory.createLineBorder(Color.gray));
        plotList.addListSelectionListener(new PlotSelectionListener(this));
        JScrollPane plotScrollPane = new JScrollPane(plotList);
        plotScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        plotScrollPane.getVerticalScrollBar().setUI(new ThinScrollBarUI(this));


        colorLabel = new JLabel(Language.getString("EPE_COLOR"));
        colorLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        colorLabel.setFont(f);

        colorChooser = new ColorChooserPanel(1, true, true);
        colorChooser.setSelectedColor(indicator.getPlotColor(indicator.getSelectedPlot()));
        colorChooser.addItemListener(new ColorSelectionListener(this));
        colorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));
        JLabel weightLabel =new JLabel(Language.getString("EPE_WEIGHT_TITLE"));
        weightLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        weightLabel.setFont(f);
        weightList= getWeightList();

        JLabel typeLabel =new JLabel(Language.getString("EPE_TYPE_TITLE"));
        typeLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        typeLabel.setFont(f);
        typeList= getTypeList();

        // The three lists get the same 120 by 154 size so the grid columns line up.
        plotList.setPreferredSize(new Dimension(120,154));
        typeList.setPreferredSize(new Dimension(120,154));
        weightList.setPreferredSize(new Dimension(120,154));

        JPanel stylePane = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // One constraints object is reused and only gridx and gridy change between adds, so fill,
        // anchor and insets apply to every cell.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor=GridBagConstraints.FIRST_LINE_START;
        c.insets =new Insets(3,3,3,3);
        c.gridx = 0;
        c.gridy = 0;
        stylePane.add(plotLabel, c);
        c.gridx = 1;
        c.gridy = 0;
        stylePane.add(typeLabel, c);
        c.gridx = 2;
        c.gridy = 0;
        stylePane.add(colorLabel, c);


        c.gridx = 0;
        c.gridy = 1;
        stylePane.add(plotList, c);
        c.gridx = 1;
        c.gridy = 1;
        stylePane.add(typeList, c);
        c.gridx = 2;
        c.gridy = 1;
        stylePane.add(colorChooser, c);

        c.gridx = 1;
        c.gridy = 2;
        stylePane.add(weightLabel, c);

        c.gridx = 1;
        c.gridy = 3;
        stylePane.add(weightList, c);

        stylePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        JPanel btnDefaultPanel = new JPanel(new BorderLayout());
        btnDefaultPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        JButton btnDefaultStyle = new JButton(Language.getString("EPE_DEFAULT"));
        btnDefaultStyle.setPreferredSize(new Dimension(80, 20));
        btnDefaultStyle.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        btnDefaultPanel.add(btnDefaultStyle, BorderLayout.EAST);
        btnDefaultPanel.setVisible(false);

        JPanel stylePanel = new JPanel(new BorderLayout());
        stylePanel.add(stylePane, BorderLayout.NORTH);
        // The empty center panel takes up the leftover height, which keeps the grid at the top of
        // the tab.
        stylePanel.add(new JPanel(), BorderLayout.CENTER);
        stylePanel.add(btnDefaultPanel, BorderLayout.SOUTH);
        stylePanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return stylePanel;
    }

    /**
     * Builds the Parameters tab from the copied parameter map, ordered by
     * ParamCellEditors.sortByValue, and shows it in a ParamValueTable.
     */
    public JPanel createInputPanel(HashMap<String, ELParam> propertyData) {
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout());

        //parameter table
        JPanel paramValTablePanel = new JPanel(new BorderLayout());

        propertyData = ParamCellEditors.sortByValue(propertyData, indicator);
        tableModel = new PropertyTableModel(propertyData);
        SortableTable paramValTable = new ParamValueTable(this, tableModel);
        // Auto-resize is off, so the 200 and 100 column widths hold instead of being stretched to
        // the viewport.
        paramValTable.setAutoResizeMode(SortableTable.AUTO_RESIZE_OFF);
        paramValTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        paramValTable.getColumnModel().getColumn(1).setPreferredWidth(100);

        // With this property JTable stops the cell edit when focus moves to another component,
        // such as the OK button. A typed value then reaches tableModel without the user pressing
        // Enter.
        paramValTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        paramValTable.addKeyListener(new EnterKeyAdapter(this));

        paramValTablePanel.add(new JScrollPane(paramValTable), BorderLayout.CENTER);
        paramValTablePanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        JPanel btnDefaultPanel = new JPanel(new BorderLayout());
        btnDefaultPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        //default button
        JButton btnDefault = new JButton(Language.getString("EPE_DEFAULT"));
        btnDefault.setPreferredSize(new Dimension(80, 20));
        btnDefault.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        btnDefaultPanel.add(btnDefault, BorderLayout.EAST);
        btnDefaultPanel.setVisible(false);

        //assemble all panels
        inputPanel.add(paramValTablePanel, BorderLayout.CENTER);
        inputPanel.add(btnDefaultPanel, BorderLayout.SOUTH);
        inputPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        return inputPanel;
    }

    /**
     * Returns true when both maps have the same size and each key of map1 maps to an ELParam in
     * map2 that ELParam.equals accepts. A key missing from map2 compares against null, so {a, b}
     * against {a, c} returns false. Equal sizes plus this one-way check therefore cover both key
     * sets.
     */
    public boolean equalMaps(HashMap<String, ELParam> map1, HashMap<String, ELParam> map2) {
        if (map1.size() != map2.size()) {
            return false;
        }

        for (String str : map1.keySet()) {
            if (!map1.get(str).equals(map2.get(str))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keys each parameter by its name and stores a new ELParam built from its name, value,
     * attribute and type, so the map holds no ELParam objects from the list. When two parameters
     * share a name, only the later one is kept.
     */
    public HashMap<String, ELParam> listToMap(ArrayList<ELParam> elParams){
        HashMap<String, ELParam> map = new HashMap<String, ELParam>();
        for(ELParam elParam : elParams){
            map.put(elParam.getName(), new ELParam(elParam.getName(), elParam.getValue(), elParam.getAttribute(), elParam.getType()));
        }
        return map;
    }

    /**
     * Returns the map's values in its entry iteration order, not the order of the indicator's
     * original list. The ELParam objects are the ones held in the map.
     */
    public ArrayList<ELParam> mapToList(HashMap<String, ELParam> map){
        ArrayList<ELParam> elParams = new ArrayList<ELParam>();
        for(Map.Entry<String, ELParam> entry : map.entrySet()){
            elParams.add(entry.getValue());
        }
        return elParams;
    }

}
