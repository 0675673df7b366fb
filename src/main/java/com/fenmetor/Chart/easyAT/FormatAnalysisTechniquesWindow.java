/*
 * Shows a fixed-size, non-resizable dialog that lists what is applied to a StockGraph, with one
 * tab each for chart series, indicators, patterns, show-me studies, paint bars and strategies. The
 * constructor that takes a graph sorts the graph's active indicators into five lists, first by
 * whether each one is a strategy and then by study type. It also records which tab to open, then
 * packs and shows itself. Each tab builder wraps a model that is handed this dialog in a sortable,
 * multi-select table, and adds buttons that start disabled until a selection listener enables
 * them. Only the chart tab's remove and selection handlers are written here: they delete selected
 * series from the graph, never the first one, and then refresh the table.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.InsetsUIResource;

public class FormatAnalysisTechniquesWindow extends StandardDialog {
    /**
     * Series list taken from the graph in the graph-based constructor; the chart tab's remove
     * handler drops deleted entries from it so the list stays in step with the graph.
     */
    ArrayList<ChartSeries> availableCharts;
    /**
     * Five study lists, filled once in the graph-based constructor; an active indicator goes into
     * at most one of them.
     */
    ArrayList<CustomIndicator> customIndicators= new ArrayList<CustomIndicator>();
    ArrayList<CustomStrategy> appliedStrategies= new ArrayList<CustomStrategy>();
    ArrayList<CustomIndicator> customPatterns= new ArrayList<CustomIndicator>();
    ArrayList<CustomIndicator> customShowMes= new ArrayList<CustomIndicator>();
    ArrayList<CustomIndicator> customPaintBars= new ArrayList<CustomIndicator>();
    /**
     * Graph whose studies and series are listed; the chart tab's remove handler calls back into it
     * to delete series.
     */
    StockGraph stockGraph;
    /**
     * Index of the tab to select first: 0 symbols, 1 indicators, 2 patterns, 3 show-me, 4 paint
     * bars, 5 strategies, following the add order in createTabPane.
     */
    private int mode;

    SortableTable table;
    CustomIndicatorsTableModel studyTableModel ;
    SortableTable chartTable;
    AvailableChartsTableModel dataTableModel;
    SortableTable strategiesTable;
    AppliedStrategiesTableModel strategyTableModel ;
    SortableTable patternsTable;
    SortableTable showMeTable;
    SortableTable paintBarTable;
    CustomPatternsTableModel patternTableModel;
    CustomShowMesTableModel showMeTableModel;
    CustomPaintBarsTableModel paintBarTableModel;


    /**
     * Returning null gives the dialog no banner area.
     */
    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Tabs fill the centre and the close-button strip sits below them, inside a 7 px top and 5 px
     * side and bottom margin.
     */
    @Override
    public JComponent createContentPanel() {
        JPanel content = new JPanel(new BorderLayout());
        content.add(createTabPane(), BorderLayout.CENTER);
        content.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));
        content.add(createBottomPanel(), BorderLayout.SOUTH);
        return content;
    }

    /**
     * No standard button panel is used; the close button is built in createBottomPanel and placed
     * inside the content panel instead.
     */
    @Override
    public ButtonPanel createButtonPanel() {
        return null;
    }

    /**
     * Title-only constructor used by showEasyDialog; it fills none of the lists and sets no graph,
     * and leaves packing and showing to the caller.
     */
    public FormatAnalysisTechniquesWindow(Frame oWindow, String sTitle) {
        super(UIContext.getFrame(), sTitle);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        setResizable(false);
    }

    /**
     * Builds the dialog from a live graph and shows it before returning, so callers must not call
     * setVisible again.
     */
    public FormatAnalysisTechniquesWindow(String sTitle, StockGraph p_stockGraph, int p_mode) {
        super(UIContext.getSharedInstance().getCurrentFrame(), sTitle);
        this.stockGraph = p_stockGraph;
        // Active studies are read once here; later changes on the graph are not reflected in these
        // lists.
        ArrayList<CustomIndicator> activeIndicators = stockGraph.getActiveIndicators();
        this.availableCharts = stockGraph.getAvailableCharts();
        // A null study list leaves all five lists empty, so every study tab opens with nothing in
        // it.
        if (activeIndicators != null)
        {
            for (CustomIndicator eachCI: activeIndicators)
            {
                // The strategy check runs before the study-type switch, so a strategy lands only
                // in appliedStrategies whatever type it reports. For example, one strategy plus
                // studies typed INDICATOR and SHOW_ME give one entry each in appliedStrategies,
                // customIndicators and customShowMes.
                if (eachCI instanceof CustomStrategy)
                {
                    appliedStrategies.add((CustomStrategy)eachCI);
                }
                else
                {
                    // Study types other than the four cases fall through the switch and are not
                    // listed on any tab.
                    switch (eachCI.getStudyType())
                    {
                        case INDICATOR:
                        {
                            customIndicators.add(eachCI);
                            break;
                        }
                        case PATTERN:
                        {
                            customPatterns.add(eachCI);
                            break;
                        }
                        case SHOW_ME:
                        {
                            customShowMes.add(eachCI);
                            break;
                        }
                        case PAINT_BAR:
                        {
                            customPaintBars.add(eachCI);
                        }
                    }
                }
            }
        }
        // createTabPane reads mode to choose the opening tab, so mode must be set before the
        // content is built.
        mode = p_mode;
        setResizable(false);
        pack();
        // pack() sizes the dialog to the fixed 550 x 450 from getPreferredSize; the dialog is then
        // centred over the graph component.
        setLocationRelativeTo(p_stockGraph);
        // Applies the application-wide orientation, for example right-to-left, to the dialog and
        // every child added so far.
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        setVisible(true);
    }

    /**
     * Fixed size used by pack(); because the dialog is not resizable, this is the size it keeps.
     */
    public Dimension getPreferredSize() {
        return new Dimension(550, 450);
    }

    /**
     * Static entry point that opens the title-only variant with the localized title, centred on
     * the screen because the relative component is null.
     */
    public static void showEasyDialog(){
        FormatAnalysisTechniquesWindow analysisTechniquesWindow = new FormatAnalysisTechniquesWindow(null,Language.getString("FORMAT_ANALYSIS_TECH"));
        analysisTechniquesWindow.pack();
        analysisTechniquesWindow.setLocationRelativeTo(null);
        analysisTechniquesWindow.setVisible(true);
    }



    /**
     * The order of the addTab calls below defines the tab indexes that mode selects.
     */
    public DfnTabbedPane createTabPane() {
        DfnTabbedPane tbdPane = new DfnTabbedPane() {
            @Override
            public void updateUI() {
                // The old tab-area insets are swapped out only for the duration of
                // super.updateUI(), so just this pane's UI delegate picks up the 1, 1, 0, 1 insets
                // and other tabbed panes keep the global default.
                Object o = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
                UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(1, 1, 0, 1));
                super.updateUI();
                // Restores the saved default; if there was none, putting null removes the key
                // again, as UIDefaults does for null values.
                UIManager.getDefaults().put("TabbedPane.tabAreaInsets", o);
            }
        };
        tbdPane.addTab(Language.getString("ANA_TECH_SYMBOLS"), createChartGeneralPanel());
        tbdPane.addTab(Language.getString("CHART_INDICATORS"), createIndicatorGeneralPanel());
        tbdPane.addTab(Language.getString("CHART_PATTERNS"), createPatternGeneralPanel());
        tbdPane.addTab(Language.getString("ANA_TECH_SHOWME"), createShowMeGeneralPanel());
        tbdPane.addTab(Language.getString("CHART_CONDI_COLOR_TYPE"), createPaintBarGeneralPanel());
        tbdPane.addTab(Language.getString("STRATEGIES"), createStrategiesGeneralPanel());

        // Throws IndexOutOfBoundsException if mode is outside -1..5, because exactly six tabs
        // exist at this point.
        tbdPane.setSelectedIndex(mode);
        return tbdPane;
    }

    /**
     * Only the close button is placed in the returned panel: a separator sits on top, an empty
     * filler on the left and the button on the right.
     */
    public JPanel createBottomPanel() {
        JPanel pnlBottom = new JPanel(new BorderLayout());
        pnlBottom.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        JPanel combinedPanel = new JPanel(new BorderLayout());
        JPanel pnlCenter = new JPanel();
        JPanel pnlLeft = new JPanel();

        JButton btOK = new JButton(Language.getString("CHART_CLOSE"));
        btOK.setPreferredSize(new Dimension(60, 20));
        btOK.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        // Making the close button the default button lets Enter activate it from anywhere in the
        // dialog.
        this.getRootPane().setDefaultButton(btOK);
        btOK.addActionListener(new FormatAnalysisTechniquesWindowClosure2(this));

        JButton btCancel = new JButton(Language.getString("CANCEL"));
        btCancel.setPreferredSize(new Dimension(60, 20));
        btCancel.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        btCancel.addActionListener(new FormatAnalysisTechniquesWindowClosure3(this));

        JButton btHelp = new JButton(Language.getString("HELP"));
        btHelp.setPreferredSize(new Dimension(60, 20));
        btHelp.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        pnlLeft.add(new JPanel());
        pnlCenter.add(btOK);
        combinedPanel.add(pnlLeft, BorderLayout.WEST);
        combinedPanel.add(pnlCenter, BorderLayout.EAST);
        pnlBottom.add(separator, BorderLayout.NORTH);
        pnlBottom.add(combinedPanel, BorderLayout.CENTER);
        return pnlBottom;
    }

    /**
     * Indicator tab: a four-column table with Format and Remove buttons. The buttons stay disabled
     * until the selection listener, which receives both buttons, changes them.
     */
    public JPanel createIndicatorGeneralPanel() {
        JPanel pnlCommon = new JPanel();
        pnlCommon.setLayout(new BorderLayout());

        {
           JPanel pnlTable = new JPanel(new BorderLayout());
           studyTableModel  = new CustomIndicatorsTableModel(this);
           table = new SortableTable(studyTableModel);
           // Multiple-interval selection lets users pick several non-adjacent rows, so the
           // buttons' handlers may act on more than one study.
           table.setSelectionMode(ListSelectionModel
                    .MULTIPLE_INTERVAL_SELECTION);
            JScrollPane scrollPane = new JScrollPane(table);
            // Only the scroll bar's width (8 px) counts; the scroll pane layout sizes its height
            // to the viewport, so the 0 has no effect.
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8,0));
            scrollPane.getVerticalScrollBar().setUI(new FormatAnalysisTechniquesWindowClosure4(this));

            pnlTable.add(scrollPane, BorderLayout.CENTER);
            pnlTable.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            JPanel pnlButton = new JPanel(new BorderLayout());
            pnlButton.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

            JButton jbsf = new JButton(Language.getString("FORMAT"));
            // Both buttons start disabled because no row is selected when the tab is built.
            jbsf.setEnabled(false);
            jbsf.setPreferredSize(new Dimension(80, 20));
            jbsf.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbsf.addActionListener(new FormatAnalysisTechniquesWindowClosure5(this));

            JButton jbRemove = new JButton(Language.getString("ANA_TECH_REMOVE"));
            jbRemove.setEnabled(false);

            jbRemove.setPreferredSize(new Dimension(80, 20));
            jbRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbRemove.addActionListener(new FormatAnalysisTechniquesWindowClosure6(this));
            pnlButton.add(jbsf,BorderLayout.WEST);
            pnlButton.add(jbRemove,BorderLayout.EAST);
            pnlCommon.add(pnlTable,BorderLayout.CENTER);
            pnlCommon.add(pnlButton,BorderLayout.SOUTH);

           pnlCommon.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
           // The listener is given both buttons so it can switch them on and off as the selection
           // changes.
           table.getSelectionModel().addListSelectionListener(new FormatAnalysisTechniquesWindowClosure7(this, jbsf, jbRemove));

        }

        // Column shares of 35, 15, 15 and 35 percent add up to the whole width; for a preferred
        // width of 400 they give 140, 60, 60 and 140. This needs the model to have at least four
        // columns, or getColumn throws.
        table.getColumnModel().getColumn(0).setPreferredWidth(Math.round(table.getPreferredSize().width * 0.35f));
        table.getColumnModel().getColumn(1).setPreferredWidth(Math.round(table.getPreferredSize().width * 0.15f));
        table.getColumnModel().getColumn(2).setPreferredWidth(Math.round(table.getPreferredSize().width * 0.15f));
        table.getColumnModel().getColumn(3).setPreferredWidth(Math.round(table.getPreferredSize().width * 0.35f));


           return pnlCommon;
    }

    /**
     * Chart tab: lists the graph's series. Removal and the button states are handled inline here
     * and always keep the first series.
     */
    public JPanel createChartGeneralPanel()
    {
        JPanel pnlCommon = new JPanel();
        pnlCommon.setLayout(new BorderLayout());
           // Declared before the block that uses it; the inline remove and selection listeners
           // below both capture this button.
           JButton jbRemove = new JButton(Language.getString("BTN_REMOVE"));
           jbRemove.setEnabled(false);
        {
            JPanel pnlTable = new JPanel(new BorderLayout());
            dataTableModel  = new AvailableChartsTableModel(this);
            chartTable = new SortableTable(dataTableModel);
            chartTable.setSelectionMode(ListSelectionModel
                    .MULTIPLE_INTERVAL_SELECTION);
            JScrollPane scrollPane = new JScrollPane(chartTable);
            pnlTable.add(scrollPane, BorderLayout.CENTER);
            pnlTable.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8,0));
            scrollPane.getVerticalScrollBar().setUI(new FormatAnalysisTechniquesWindowClosure8(this));
            JPanel pnlButton = new JPanel(new BorderLayout());
            pnlButton.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

            JButton jbsf = new JButton(Language.getString("FORMAT"));
            jbsf.setEnabled(false);
            jbsf.setPreferredSize(new Dimension(80, 20));
            jbsf.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbsf.addActionListener(new FormatAnalysisTechniquesWindowClosure9(this));

            jbRemove.setPreferredSize(new Dimension(80, 20));
            jbRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbRemove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Selected indexes are view rows, so each one is mapped through getActualRowAt
                    // to the model row before indexing availableCharts, which keeps removal
                    // correct when the table is sorted.
                    int[] indexes = chartTable.getSelectedRows();
                    ArrayList<ChartSeries> removedItems = new ArrayList<ChartSeries>();
                    for (int n = 0; n < indexes.length; n++) {
                        int i = indexes[n];
                        // The model row indexes availableCharts directly, so the table model's
                        // rows must follow that list's order.
                        ChartSeries cp = availableCharts.get(chartTable.getActualRowAt(i));
                        // Model row 0 is skipped even when selected. For example, with model rows
                        // 0, 2 and 3 selected, only the series at 2 and 3 are deleted from the
                        // graph.
                        if (cp != null && chartTable.getActualRowAt(i) != 0) { // the first chart cannot be removed
                            stockGraph.deleteGivenCP(cp);
                            removedItems.add(cp);
                        }
                    }
                    // Removal from the list is deferred until after the loop, because removing
                    // during it would shift the positions that later model rows point to.
                    for(ChartSeries cp:removedItems)
                    {
                        availableCharts.remove(cp);
                    }
                    removedItems.clear();
                    // Tells the table that its rows changed so it redraws without the removed
                    // series.
                    dataTableModel.fireTableDataChanged();
                }
            });
            pnlButton.add(jbsf, BorderLayout.WEST);
            pnlButton.add(jbRemove, BorderLayout.EAST);
            pnlCommon.add(pnlTable, BorderLayout.CENTER);
            pnlCommon.add(pnlButton, BorderLayout.SOUTH);

            pnlCommon.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
            // Format is enabled for any selection. Remove depends only on the first selected view
            // row, because getSelectedRow returns the lowest selected index. The remove handler
            // still filters out model row 0 for every row in a mixed selection.
            chartTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (chartTable.getSelectedRows().length > 0) {
                        jbsf.setEnabled(true);
                        jbRemove.setEnabled(chartTable.getActualRowAt(chartTable.getSelectedRow())!=0); // the first chart cannot be removed
                    } else {
                        jbsf.setEnabled(false);
                        jbRemove.setEnabled(false);
                    }
                }
            });

        }

        return pnlCommon;
    }

    /**
     * Strategies tab: a two-column table with Format, Format All and Remove buttons.
     */
    public JPanel createStrategiesGeneralPanel()
    {
        JPanel pnlCommon = new JPanel();
           pnlCommon.setLayout(new BorderLayout());

        {

            JPanel pnlTable = new JPanel(new BorderLayout());
            strategyTableModel  = new AppliedStrategiesTableModel(this);
            strategiesTable = new SortableTable(strategyTableModel);
            strategiesTable.setSelectionMode(ListSelectionModel
                    .MULTIPLE_INTERVAL_SELECTION);
            JScrollPane scrollPane = new JScrollPane(strategiesTable);
            pnlTable.add(scrollPane, BorderLayout.CENTER);
            pnlTable.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8,0));
            scrollPane.getVerticalScrollBar().setUI(new FormatAnalysisTechniquesWindowClosure12(this));
            JPanel pnlButton = new JPanel(new BorderLayout());
            pnlButton.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

            JButton jbsf = new JButton(Language.getString("FORMAT"));
            jbsf.setEnabled(false);
            jbsf.setPreferredSize(new Dimension(80, 20));
            jbsf.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbsf.addActionListener(new FormatAnalysisTechniquesWindowClosure13(this));

            JButton jbsfAll = new JButton(Language.getString("FORMAT_ALL"));
            // Format All is enabled only if strategies were applied when the tab was built; if the
            // size check throws, the button starts disabled. The state is set once here, and only
            // the Remove listener below receives this button.
            try{
                jbsfAll.setEnabled(appliedStrategies.size() > 0);
            }
            catch(Exception ex){
                jbsfAll.setEnabled(false);
            }
            jbsfAll.setPreferredSize(new Dimension(80, 20));
            jbsfAll.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

            jbsfAll.addActionListener(new FormatAnalysisTechniquesWindowClosure14(this));

            JButton jbRemove = new JButton(Language.getString("BTN_REMOVE"));
            jbRemove.setEnabled(false);
            // Remove gets two listeners, and both run on each click; the first is handed the
            // Format All button, which can therefore be updated when strategies are removed.
            jbRemove.addActionListener(new FormatAnalysisTechniquesWindowClosure15(this, jbsfAll));
            jbRemove.setPreferredSize(new Dimension(80, 20));
            jbRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbRemove.addActionListener(new FormatAnalysisTechniquesWindowClosure16(this));

            JPanel pnlFormatButtons = new JPanel();
            pnlFormatButtons.add(jbsf);
            pnlFormatButtons.add(jbsfAll);

            JPanel pnlRemoveButton = new JPanel();
            pnlRemoveButton.add(jbRemove);

            pnlButton.add(pnlFormatButtons,BorderLayout.WEST);
            pnlButton.add(pnlRemoveButton,BorderLayout.EAST);
            pnlCommon.add(pnlTable,BorderLayout.CENTER);
            pnlCommon.add(pnlButton,BorderLayout.SOUTH);


            pnlCommon.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
            strategiesTable.getSelectionModel().addListSelectionListener(new FormatAnalysisTechniquesWindowClosure17(this, jbsf, jbRemove));

        }

        // Two columns split the width evenly; a preferred width of 300 gives 150 each. This needs
        // at least two columns in the strategy model.
        strategiesTable.getColumnModel().getColumn(0).setPreferredWidth(Math.round(strategiesTable.getPreferredSize().width * 0.5f));
        strategiesTable.getColumnModel().getColumn(1).setPreferredWidth(Math.round(strategiesTable.getPreferredSize().width * 0.5f));

        return pnlCommon;
    }


    /**
     * Patterns tab, laid out like the indicator tab but with two columns and the shared
     * ScrollBarUi class for its thin scroll bar.
     */
    public JPanel createPatternGeneralPanel()
    {
        JPanel pnlCommon = new JPanel();
        pnlCommon.setLayout(new BorderLayout());

        {

            JPanel pnlTable = new JPanel(new BorderLayout());
            patternTableModel  = new CustomPatternsTableModel(this);
            patternsTable = new SortableTable(patternTableModel);
            patternsTable.setSelectionMode(ListSelectionModel
                    .MULTIPLE_INTERVAL_SELECTION);
            JScrollPane scrollPane = new JScrollPane(patternsTable);
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8,0));
            scrollPane.getVerticalScrollBar().setUI(new ScrollBarUi());

            pnlTable.add(scrollPane, BorderLayout.CENTER);
            pnlTable.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            JPanel pnlButton = new JPanel(new BorderLayout());
            pnlButton.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

            JButton jbsf = new JButton(Language.getString("FORMAT"));
            jbsf.setEnabled(false);
            jbsf.setPreferredSize(new Dimension(80, 20));
            jbsf.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbsf.addActionListener(new FormatAnalysisTechniquesWindowClosure18(this));

            JButton jbRemove = new JButton(Language.getString("BTN_REMOVE"));
            jbRemove.setEnabled(false);

            jbRemove.setPreferredSize(new Dimension(80, 20));
            jbRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbRemove.addActionListener(new FormatAnalysisTechniquesWindowClosure19(this));

            pnlButton.add(jbsf,BorderLayout.WEST);
            pnlButton.add(jbRemove,BorderLayout.EAST);
            pnlCommon.add(pnlTable,BorderLayout.CENTER);
            pnlCommon.add(pnlButton,BorderLayout.SOUTH);


            pnlCommon.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
            patternsTable.getSelectionModel().addListSelectionListener(new FormatAnalysisTechniquesWindowClosure20(this, jbsf, jbRemove));

        }

        // Even split of the table's preferred width between its two columns, as on the other
        // two-column tabs.
        patternsTable.getColumnModel().getColumn(0).setPreferredWidth(Math.round(patternsTable.getPreferredSize().width * 0.5f));
        patternsTable.getColumnModel().getColumn(1).setPreferredWidth(Math.round(patternsTable.getPreferredSize().width * 0.5f));

        return pnlCommon;
    }

    /**
     * Show-me tab, built the same way as the patterns tab but over its own table model, with its
     * own Format, Remove and selection listeners.
     */
    public JPanel createShowMeGeneralPanel()
    {
        JPanel pnlCommon = new JPanel();
        pnlCommon.setLayout(new BorderLayout());

        {

            JPanel pnlTable = new JPanel(new BorderLayout());
            showMeTableModel  = new CustomShowMesTableModel(this);
            showMeTable = new SortableTable(showMeTableModel);
            showMeTable.setSelectionMode(ListSelectionModel
                    .MULTIPLE_INTERVAL_SELECTION);
            JScrollPane scrollPane = new JScrollPane(showMeTable);
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8,0));
            scrollPane.getVerticalScrollBar().setUI(new ScrollBarUi());

            pnlTable.add(scrollPane, BorderLayout.CENTER);
            pnlTable.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            JPanel pnlButton = new JPanel(new BorderLayout());
            pnlButton.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

            JButton jbsf = new JButton(Language.getString("FORMAT"));
            jbsf.setEnabled(false);
            jbsf.setPreferredSize(new Dimension(80, 20));
            jbsf.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbsf.addActionListener(new FormatAnalysisTechniquesWindowClosure21(this));

            JButton jbRemove = new JButton(Language.getString("ANA_TECH_REMOVE"));
            jbRemove.setEnabled(false);

            jbRemove.setPreferredSize(new Dimension(80, 20));
            jbRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbRemove.addActionListener(new FormatAnalysisTechniquesWindowClosure22(this));
            pnlButton.add(jbsf,BorderLayout.WEST);
            pnlButton.add(jbRemove,BorderLayout.EAST);
            pnlCommon.add(pnlTable,BorderLayout.CENTER);
            pnlCommon.add(pnlButton,BorderLayout.SOUTH);


            pnlCommon.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
            showMeTable.getSelectionModel().addListSelectionListener(new FormatAnalysisTechniquesWindowClosure23(this, jbsf, jbRemove));

        }
        // Each half gets half the preferred width, rounded, so an odd width such as 301 gives 151
        // to both columns.
        showMeTable.getColumnModel().getColumn(0).setPreferredWidth(Math.round(showMeTable.getPreferredSize().width * 0.5f));
        showMeTable.getColumnModel().getColumn(1).setPreferredWidth(Math.round(showMeTable.getPreferredSize().width * 0.5f));

        return pnlCommon;
    }

    /**
     * Paint-bar tab, built the same way as the patterns and show-me tabs, with its own model and
     * listeners for the two buttons.
     */
    public JPanel createPaintBarGeneralPanel()
    {
        JPanel pnlCommon = new JPanel();
        pnlCommon.setLayout(new BorderLayout());

        {

            JPanel pnlTable = new JPanel(new BorderLayout());
            paintBarTableModel  = new CustomPaintBarsTableModel(this);
            paintBarTable = new SortableTable(paintBarTableModel );
            paintBarTable.setSelectionMode(ListSelectionModel
                    .MULTIPLE_INTERVAL_SELECTION);
            JScrollPane scrollPane = new JScrollPane(paintBarTable);
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8,0));
            scrollPane.getVerticalScrollBar().setUI(new ScrollBarUi());

            pnlTable.add(scrollPane, BorderLayout.CENTER);
            pnlTable.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            JPanel pnlButton = new JPanel(new BorderLayout());
            pnlButton.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

            JButton jbsf = new JButton(Language.getString("FORMAT"));
            jbsf.setEnabled(false);
            jbsf.setPreferredSize(new Dimension(80, 20));
            jbsf.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbsf.addActionListener(new FormatAnalysisTechniquesWindowClosure24(this));

            JButton jbRemove = new JButton(Language.getString("BTN_REMOVE"));
            jbRemove.setEnabled(false);

            jbRemove.setPreferredSize(new Dimension(80, 20));
            jbRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            jbRemove.addActionListener(new FormatAnalysisTechniquesWindowClosure25(this));
            pnlButton.add(jbsf,BorderLayout.WEST);
            pnlButton.add(jbRemove,BorderLayout.EAST);
            pnlCommon.add(pnlTable,BorderLayout.CENTER);
            pnlCommon.add(pnlButton,BorderLayout.SOUTH);


            pnlCommon.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
            paintBarTable.getSelectionModel().addListSelectionListener(new FormatAnalysisTechniquesWindowClosure26(this, jbsf, jbRemove));

        }

        // Even two-column split, like the other study tabs; both columns must exist in the
        // paint-bar model.
        paintBarTable.getColumnModel().getColumn(0).setPreferredWidth(Math.round(paintBarTable.getPreferredSize().width * 0.5f));
        paintBarTable.getColumnModel().getColumn(1).setPreferredWidth(Math.round(paintBarTable.getPreferredSize().width * 0.5f));

        return pnlCommon;
    }
}
