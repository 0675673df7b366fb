/*
 * Shows a modal dialog where the user edits the options and colour theme of a ChartFrame. The
 * constructor builds three tabs of Swing controls, then initWindow fills them from ProChartOptions
 * and ChartTheme, so the controls hold all pending edits until the user acts. Preview pushes the
 * colour and font labels to the parent chart without storing anything. Cancel or closing the
 * window reapplies the stored theme and reloads the stored options. Save writes the options,
 * stores the theme under the name of the selected theme radio, applies it to the chart, then lays
 * out and saves the chart's bottom toolbar.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.Chart.PropertyDialogs.ColorItem;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartColorPreferences;
import com.fenmetor.pro.shared.ComboModel;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.prochart.ChartFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The dialog registers itself as the listener for its buttons, its theme radios and its own window
 * events, so actionPerformed tells the sources apart by reference. Every read and write of stored
 * settings goes through the static ProChartOptions and ChartTheme calls.
 */
public class ChartOptionsWindow extends JDialog implements ActionListener, Themeable, WindowListener {

    private JButton btnSave;
    private JButton btnCancel;
    /**
     * These three checkboxes sit on the general tab and map one to one onto the
     * gen_confirm_del_comp_chart, gen_confirm_del_indicator and gen_confirm_del_chart fields of
     * OptionData.
     */
    private JCheckBox chkConfirmDeletingComparisonChart;
    private JCheckBox chkConfirmDeletingIndicator;
    private JCheckBox chkConfirmDeletingChart;

    /* labels to indicate colors */
    private JLabel lblBgT;
    /**
     * Each CustomColorLabel keeps its colour as its background. getExistingColors and extractTheme
     * read getBackground, so the background is the value that is previewed and saved, and the RGB
     * text is only a display of it.
     */
    private CustomColorLabel clblBackgroundT;

    private JLabel lblBgB;
    private CustomColorLabel clblBackgroundB;

    private JLabel lblAxis;
    private CustomColorLabel clblAxis;

    private JLabel lblFont;
    private CustomColorLabel clblFont;

    private JLabel lblAxisBg;
    private CustomColorLabel clblAxisBgInner;

    private JLabel lblAxisBgOuter;
    private CustomColorLabel clblAxisBgOuter;

    private JLabel lblGrid;
    private CustomColorLabel clblGrid;

    private JLabel lblYearSeperator;
    private CustomColorLabel clblYearSeperator;

    private JLabel lblTitleBg;
    private CustomColorLabel clblTitleBg;

    private JLabel lblSelected;
    private CustomColorLabel clblSelected;

    private JLabel lblToolTipBg;
    private CustomColorLabel clblToolTipBg;
    private JLabel lblToolTipFg;
    private CustomColorLabel clblToolTipFg;
    private JLabel lblToolTipBorder;
    private CustomColorLabel clblToolTipBorder;

    private JLabel lblCroosHairs;
    private CustomColorLabel clblCrossHairs;

    private JLabel lblDragZoom;
    private CustomColorLabel clblDragZoom;

    /* font stuff */
    private JLabel lblAxisCol;
    private JLabel lblToolTip;
    private JLabel lblLegendc;

    /**
     * The font set on each of these labels by setLabelFont is the value read back by getFont when
     * the theme is previewed or saved.
     */
    private CustomFontLabel clblAxisFont;
    private CustomFontLabel clblToolTipFont;
    private CustomFontLabel clblLegendFont;

    /* buttons */
    private JButton btnPreview;
    /**
     * Reset reloads the default setting of whichever theme radio is selected, replacing only the
     * label values; nothing is saved until Save.
     */
    private JButton btnReset;

    /* radio buttons */
    private JRadioButton rbLightTheme;
    /**
     * The three theme radios share one ButtonGroup. The selected radio decides which named theme
     * Reset and Save use, and only rbCommonColors changes the chart_color_preferences option.
     */
    private JRadioButton rbDarkTheme;
    private JRadioButton rbCommonColors;

    /* mode panels */
    private JCheckBox chkMode;
    /**
     * chkMode, chkPeriod and chkInterval map in that order onto chart_main_title indexes 0, 1 and
     * 2.
     */
    private JCheckBox chkPeriod;
    private JCheckBox chkInterval;

    /* symbol watermark */

    private JRadioButton rbLabelSymbol;
    /**
     * The watermark radios map onto ChartConstants.SymbolLabel values in both loadOptionData and
     * extractOptionData.
     */
    private JRadioButton rbLabelShortName;
    private JRadioButton rbLabelNone;

    /* Y axis */
    private JRadioButton rbLeft;
    /**
     * The Y-axis radios map onto LEFT_ONLY, RIGHT_ONLY and BOTH_ENDS of
     * ChartConstants.AxisPosition.
     */
    private JRadioButton rbRight;
    private JRadioButton rbBoth;

    /**
     * The buy/sell radios are placed on screen only when trading is enabled, but loadOptionData
     * and extractOptionData read and set them in every case.
     */
    private JRadioButton enableBuySell;
    private JRadioButton disableBuySell;

    private JLabel lblIntraDay;
    private JLabel lblHistory;
    /**
     * Both right-margin spinners count from 1 to 100 in steps of 1 and start at 25 until
     * loadOptionData sets them; their values are read back as Integer.
     */
    private JSpinner spIntraDay;
    private JSpinner spHistory;

    /* default image type */
    private JLabel lblDefault;
    /**
     * The combo lists ChartConstants.IMAGE_EXTENSIONS, and each entry must match an ImageType
     * constant name, because extractOptionData converts the selection with ImageType.valueOf.
     */
    private JComboBox cmbImageType;

    /* chart status line */
    private JCheckBox chkStudyName;
    /**
     * These three checkboxes map onto at_status_line indexes 0 to 2; the first is fixed and cannot
     * be changed by the user.
     */
    private JCheckBox chkInputValues;
    private JCheckBox chkLastValues;
    private JCheckBox checkLast;
    private JCheckBox checkChange;
    private JCheckBox checkPercentChange;
    private JCheckBox checkOHL;
    private JCheckBox checkVolume;

    /**
     * checkBid maps to is_bid_ask_enable and checkSame4Compare to is_same_for_compare; neither is
     * part of the symbol_status_line array.
     */
    private JCheckBox checkBid;
    private JCheckBox checkSame4Compare;

    /* show Mouse data box */
    private JRadioButton rbEnable;
    /**
     * The mouse data box radios map onto ChartConstants.MouseDataBoxState ENABLE and DISABLE.
     */
    private JRadioButton rbDisable;

    /* main panels */
    private JPanel bottomPanel;
    private JPanel finalPanel;
    private JPanel generalSettingsPanel;
    private JPanel chartThemePanel;
    private JPanel chartSettingsPanel;
    private JPanel custBtmToolPnl;
    /**
     * graphCololsPanel is also the font source for the titled borders on the general tab and the
     * toolbar panels, so it must exist before those panels are built.
     */
    private JPanel graphCololsPanel;

    private DfnTabbedPane tabbedPane;

    /**
     * The dialog is sized once to these pixels and cannot be resized, so the row heights in the
     * FlexGridLayouts below have to fit inside 560 by 564.
     */
    private final int OPTIONS_WINDOW_WIDTH = 560;
    private final int OPTIONS_WINDOW_HEIGHT = 564;

    /* spinner stuff */
    private final int MAX_LIMIT = 100;
    /**
     * These bounds feed both SpinnerNumberModel instances: minimum 1, maximum 100, initial 25,
     * step 1.
     */
    private final int MIN_LIMIT = 1;
    private final int INITIAL_VAL = 25;
    private final int STEP = 1;

    private final int CHART_OBJECT_ID = 2;
    private final int CHART_TOOL_TYPE = 3;

    /**
     * Index of the tab shown first, in the order the tabs are added: 0 chart settings, 1 chart
     * theme, 2 general settings.
     */
    private int selecttedTab = 0;

    /**
     * Snapshots of the available and selected tool records. They stay null until
     * createCustomizeBtmToolsBarPanel fills them, and Cancel only restores tool flags when they
     * are non-null.
     */
    private Vector<Object> vdrawingelementsBackup = null;
    private Vector<Object> vSeldrawingelementsBackup = null;

    /**
     * parentFrame is the chart that previews, reverts and saved colours are applied to, and whose
     * bottomToolBar is updated on Save and Cancel.
     */
    ChartFrame parentFrame;

    /**
     * One grey line border shared by every titled section border in the dialog.
     */
    private Border border = BorderFactory.createLineBorder(Color.gray);
    /**
     * Read from the Theme once, when the dialog is constructed, so later theme changes do not
     * recolour the section titles.
     */
    private Color titleFontColor = Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");

    /**
     * Creates the chart options dialog.
     */
    public ChartOptionsWindow(int selecttedTab, ChartFrame parentFrame) {
        // The owner is the application frame from UIContext, while parentFrame is used only for
        // positioning and for applying settings.
        super(UIContext.getFrame());
        this.parentFrame = parentFrame;
        this.selecttedTab = selecttedTab;
        // createUI must run before initWindow because loading options and themes writes into the
        // controls it creates; in the other order every set call would hit a null field.
        createUI();
        initWindow();
    }

    /**
     * Copies the current stored options into the controls and then the custom theme into the
     * colour and font labels. It is public, so calling it again discards any unsaved edits shown
     * in the dialog.
     */
    public void initWindow() {
        loadOptionData(ProChartOptions.getCurrentOptions());
        loadChartTheme(ChartTheme.getCustomThemeDataToApply());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private final void createUI() {

        // Tabs are added in the order chart settings, chart theme, general settings. The theme tab
        // must be built before the general tab because the general tab borrows graphCololsPanel's
        // font.
        tabbedPane = new ChartOptionsWindowClosure(this);
        tabbedPane.addTab(Language.getString("CO_CHART_SETTINGS"), createChartSettingsPanel());
        tabbedPane.addTab(Language.getString("CO_CHART_THEME"), createChartThemePanel());
        tabbedPane.addTab(Language.getString("CO_GENERAL_SETTINGS"), createGeneralSettingsPanel());

        // JTabbedPane.setSelectedIndex throws IndexOutOfBoundsException for any index outside 0 to
        // 2 except -1, so callers must pass a valid tab index.
        tabbedPane.setSelectedIndex(selecttedTab);

        // bottomPanel is only assigned here, so this call must come before it is added to
        // finalPanel.
        createBottomPanel();

        finalPanel = new JPanel();
        finalPanel.setLayout(new BorderLayout());
        finalPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        finalPanel.add(tabbedPane, BorderLayout.CENTER);
        finalPanel.add(bottomPanel, BorderLayout.SOUTH);
        GUISettings.applyOrientation(finalPanel);
        add(finalPanel);


        setResizable(false);
        // The size is set before setLocationRelativeTo so that centring over parentFrame uses the
        // final 560 by 564 dimensions.
        setSize(OPTIONS_WINDOW_WIDTH, OPTIONS_WINDOW_HEIGHT);
        // Because the dialog is modal, showing it blocks input to other windows until it is
        // disposed or hidden.
        setModal(true);
        setLocationRelativeTo(parentFrame);
        
    
        setTitle(Language.getString("CHART_OPTIONS"));
        GUISettings.applyOrientation(this);
     
        // Listeners are attached last because every button and radio they reference is created by
        // the panel builders above.
        addActionListeners();
    }

    private final JPanel createGeneralSettingsPanel() {
        generalSettingsPanel = new JPanel();
        // One full-width column with four rows; the blank labels added below fill the first and
        // last rows around the confirm section.
        generalSettingsPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"5", "0", "0", "10"}, 0, 0));
        generalSettingsPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

        JPanel confirmPanel = new JPanel();
        confirmPanel.setLayout(new GridLayout(5, 1, 0, 8));
        // Uses graphCololsPanel's font for the bold title, which works only because
        // createChartThemePanel has already run.
        confirmPanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CHART_CONFIRM_DELETE_STUDY"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, graphCololsPanel.getFont().deriveFont(Font.BOLD), titleFontColor));
        chkConfirmDeletingComparisonChart = new JCheckBox(Language.getString("CO_CONFIRM_BEFORE_DELETE"));
        chkConfirmDeletingIndicator = new JCheckBox(Language.getString("CHART_CO_DELETE_ANALYSIS_TECHNIQUE"));
        chkConfirmDeletingChart = new JCheckBox(Language.getString("CO_ALWAYS_CONFIRM"));

        confirmPanel.add(chkConfirmDeletingComparisonChart);
        confirmPanel.add(chkConfirmDeletingIndicator);
        confirmPanel.add(chkConfirmDeletingChart);

        // The blank labels act as spacer cells so that confirmPanel lands in the second row of the
        // FlexGridLayout.
        generalSettingsPanel.add(new JLabel(""));
        generalSettingsPanel.add(confirmPanel);
        generalSettingsPanel.add(new JLabel(""));

        return generalSettingsPanel;
    }

    private final JPanel createChartThemePanel() {

        chartThemePanel = new JPanel();
        chartThemePanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        // Rows from top: 30 pixels for the theme radios and buttons, a 10-pixel gap, 200 for the
        // colour grid, a 15-pixel gap, 90 for the fonts and the remainder empty; six components
        // are added to match.
        chartThemePanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"30", "10", "200", "15", "90", "100%"}, 0, 0));

        /* first row */
        JPanel fpanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 5));
        btnPreview = new JButton(Language.getString("CO_PREIVIEW"));
        btnPreview.setToolTipText(Language.getString("CO_TOOLTIP_APPLY"));
        // A fixed preferred size keeps Preview and Reset the same width whatever the translated
        // captions are.
        btnPreview.setPreferredSize(new Dimension(60, 23));
        btnPreview.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        btnReset = new JButton(Language.getString("CO_BTN_RESET"));
        btnReset.setToolTipText(Language.getString("CO_TOOLTIP_RESET"));
        btnReset.setPreferredSize(new Dimension(60, 23));
        btnReset.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        rbLightTheme = new JRadioButton(Language.getString("CO_LIGHT_THEME"));
        rbLightTheme.setToolTipText(Language.getString("CO_TOOLTIP_LIGHT_THEME"));
        rbDarkTheme = new JRadioButton(Language.getString("CO_DARK_THEME"));
        rbDarkTheme.setToolTipText(Language.getString("CO_TOOLTIP_DARK_THEME"));
        rbCommonColors = new JRadioButton(Language.getString("CO_COMMON_COLORS"));
        rbCommonColors.setToolTipText(Language.getString("CO_TOOLTIP_COMMON_COLORS"));

        // The ButtonGroup makes the three theme radios mutually exclusive, which the Reset and
        // Save branches rely on when they test isSelected in turn.
        ButtonGroup rg = new ButtonGroup();
        rg.add(rbLightTheme);
        rg.add(rbDarkTheme);
        rg.add(rbCommonColors);

        fpanel.add(rbLightTheme);
        fpanel.add(rbDarkTheme);
        fpanel.add(rbCommonColors);
        fpanel.add(btnPreview);
        fpanel.add(btnReset);

        chartThemePanel.add(fpanel);
        chartThemePanel.add(new Label(""));

        /* the second row */
        graphCololsPanel = new JPanel(new GridLayout(8, 4, 6, 6));
        graphCololsPanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_CHART_COLORS"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, graphCololsPanel.getFont().deriveFont(Font.BOLD), titleFontColor));

        lblBgT = new JLabel(Language.getString("CO_GRAPH_TOP"), SwingConstants.LEADING);
        // The colours passed here are only initial values; initWindow calls loadChartTheme, which
        // overwrites every swatch with the stored theme.
        clblBackgroundT = new CustomColorLabel(this, new Color(255, 255, 255));
        lblBgB = new JLabel(Language.getString("CO_GRAPH_BOTTOM"), SwingConstants.LEADING);
        clblBackgroundB = new CustomColorLabel(this, new Color(255, 255, 255));

        graphCololsPanel.add(lblBgT);
        graphCololsPanel.add(clblBackgroundT);
        graphCololsPanel.add(lblBgB);
        graphCololsPanel.add(clblBackgroundB);

        lblAxis = new JLabel(Language.getString("CO_AXIS_COLOR"), SwingConstants.LEADING);
        clblAxis = new CustomColorLabel(this, new Color(0, 0, 0));
        lblFont = new JLabel(Language.getString("CO_FONT_COLOR"), SwingConstants.LEADING);
        clblFont = new CustomColorLabel(this, new Color(0, 0, 0));

        graphCololsPanel.add(lblAxis);
        graphCololsPanel.add(clblAxis);
        graphCololsPanel.add(lblFont);
        graphCololsPanel.add(clblFont);

        lblAxisBg = new JLabel(Language.getString("CO_AXIS_INNER"), SwingConstants.LEADING);
        /* 234,237,239 */
        clblAxisBgInner = new CustomColorLabel(this, new Color(234, 237, 239));
        lblAxisBgOuter = new JLabel(Language.getString("CO_AXIS_OUTER"), SwingConstants.LEADING);
        clblAxisBgOuter = new CustomColorLabel(this, new Color(234, 237, 239));

        graphCololsPanel.add(lblAxisBg);
        graphCololsPanel.add(clblAxisBgInner);
        graphCololsPanel.add(lblAxisBgOuter);
        graphCololsPanel.add(clblAxisBgOuter);

        lblGrid = new JLabel(Language.getString("CO_AXIS_GRID"), SwingConstants.LEADING);
        clblGrid = new CustomColorLabel(this, new Color(213, 219, 225));
        lblYearSeperator = new JLabel(Language.getString("CO_YEAR_SEP"), SwingConstants.LEADING);
        clblYearSeperator = new CustomColorLabel(this, new Color(155, 204, 236));

        graphCololsPanel.add(lblGrid);
        graphCololsPanel.add(clblGrid);
        graphCololsPanel.add(lblYearSeperator);
        graphCololsPanel.add(clblYearSeperator);

        lblTitleBg = new JLabel(Language.getString("CO_TITLE_BG"), SwingConstants.LEADING);
        clblTitleBg = new CustomColorLabel(this, new Color(255, 0, 0));

        graphCololsPanel.add(lblTitleBg);
        graphCololsPanel.add(clblTitleBg);

        lblSelected = new JLabel(Language.getString("CO_SELECTED_COLOR"), SwingConstants.LEADING);
        clblSelected = new CustomColorLabel(this, new Color(119, 136, 153));

        graphCololsPanel.add(lblSelected);
        graphCololsPanel.add(clblSelected);

        lblToolTipBg = new JLabel(Language.getString("CO_TOOLTIP_BG"), SwingConstants.LEADING);
        clblToolTipBg = new CustomColorLabel(this, new Color(215, 224, 230));
        lblToolTipFg = new JLabel(Language.getString("CO_TOOLTIP_FG"), SwingConstants.LEADING);
        clblToolTipFg = new CustomColorLabel(this, new Color(0, 0, 0));
        lblToolTipBorder = new JLabel(Language.getString("CO_TOOLTIP_BORDER"), SwingConstants.LEADING);
        clblToolTipBorder = new CustomColorLabel(this, new Color(0, 0, 0));

        graphCololsPanel.add(lblToolTipBg);
        graphCololsPanel.add(clblToolTipBg);
        graphCololsPanel.add(lblToolTipFg);
        graphCololsPanel.add(clblToolTipFg);
        graphCololsPanel.add(lblToolTipBorder);
        graphCololsPanel.add(clblToolTipBorder);

        lblCroosHairs = new JLabel(Language.getString("CO_CROSSHAIRS"), SwingConstants.LEADING);
        clblCrossHairs = new CustomColorLabel(this, new Color(176, 224, 255));
        lblDragZoom = new JLabel(Language.getString("CO_DRAG_ZOOM"), SwingConstants.LEADING);
        clblDragZoom = new CustomColorLabel(this, new Color(218, 112, 214));

        graphCololsPanel.add(lblCroosHairs);
        graphCololsPanel.add(clblCrossHairs);
        graphCololsPanel.add(lblDragZoom);
        graphCololsPanel.add(clblDragZoom);

        // These two empty labels fill the last two cells of the 8 by 4 colour grid so the drag
        // zoom pair is not stretched.
        graphCololsPanel.add(new JLabel());
        graphCololsPanel.add(new JLabel());

        chartThemePanel.add(graphCololsPanel);
        chartThemePanel.add(new Label(""));

        /* the third row */
        JPanel fontpanel = new JPanel(new GridLayout(3, 4, 8, 6));

        fontpanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_CHART_FONTS"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, fontpanel.getFont().deriveFont(Font.BOLD), titleFontColor));

        lblAxisCol = new JLabel(Language.getString("CO_AXIS_FONT"), SwingConstants.LEADING);
        lblToolTip = new JLabel(Language.getString("CO_TOOLTIP_FONT"), SwingConstants.LEADING);
        lblLegendc = new JLabel(Language.getString("CO_LEG_FONT"), SwingConstants.LEADING);

        // The font labels start with the fonts of the theme that is currently applied;
        // loadChartTheme later sets them again along with their text.
        ThemeData theme = ChartTheme.getCustomThemeDataToApply();

        clblAxisFont = new CustomFontLabel(this, theme.AxisFont);
        clblToolTipFont = new CustomFontLabel(this, theme.ToolTipFont);
        clblLegendFont = new CustomFontLabel(this, theme.LegendFont);

        fontpanel.add(lblAxisCol);
        fontpanel.add(clblAxisFont);
        fontpanel.add(lblToolTip);
        fontpanel.add(clblToolTipFont);
        fontpanel.add(lblLegendc);
        fontpanel.add(clblLegendFont);

        // Empty labels pad the font grid after the three label and font pairs.
        fontpanel.add(new JLabel(""));
        fontpanel.add(new JLabel(""));

        fontpanel.add(new JLabel(""));
        fontpanel.add(new JLabel(""));

        chartThemePanel.add(fontpanel);
        chartThemePanel.add(new Label(""));

        return chartThemePanel;
    }

    private final JPanel createChartSettingsPanel() {

        chartSettingsPanel = new JPanel();
        // For the FR language tag, the eighth row, which holds the watermark section, gets 80
        // pixels instead of 50; all other rows are the same in both layouts. Fourteen components
        // are added to fill the fifteen rows, and the last row takes the remaining height.
        if (Language.getLanguageTag().equals("FR")) {
            chartSettingsPanel.setLayout(new FlexGridLayout(new String[]{"100%"},
                    new String[]{"5", "50", "10", "100", "10", "50", "10", "80", "10", "50", "10", "50", "10","50", "100%"}, 0, 0));
        } else {
            chartSettingsPanel.setLayout(new FlexGridLayout(new String[]{"100%"},
                    new String[]{"5", "50", "10", "100", "10", "50", "10", "50", "10", "50", "10", "50", "10","50", "100%"}, 0, 0));
        }

        chartSettingsPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        JPanel p1 = new JPanel();
        p1.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_BCTC"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p1.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 0));

        chkMode = new JCheckBox(Language.getString("CO_MODE"));
        chkPeriod = new JCheckBox(Language.getString("CO_PERIOD"));
        chkInterval = new JCheckBox(Language.getString("CO_INTERVAL"));

        p1.add(chkMode);
        p1.add(chkPeriod);
        p1.add(chkInterval);

        JPanel p2 = new JPanel();

        p2.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_SYMBOL_STATUS_LINE_CONTENT"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p2.setLayout(new GridBagLayout());

        checkLast = new JCheckBox(Language.getString("CO_LAST"));
        checkChange = new JCheckBox(Language.getString("CO_CHANGE"));
        checkPercentChange = new JCheckBox(Language.getString("CO_PERCENTAGE_CHANGE"));
        checkOHL = new JCheckBox(Language.getString("CO_OHL"));
        checkVolume = new JCheckBox(Language.getString("CO_VOLUME"));
        checkBid = new JCheckBox(Language.getString("CO_BID"));
        checkSame4Compare = new JCheckBox(Language.getString("CO_SHOW_SAME_FOR_COMPARE"));

        GridBagConstraints constraints = new GridBagConstraints();
        // All status line checkboxes share one constraints object, so each gridx, gridy and
        // gridwidth change carries over to the next add call. A weightx of 0.5 on every cell
        // splits extra width evenly across the three columns.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.5;

        p2.add(checkLast, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        p2.add(checkChange, constraints);
        constraints.gridx = 2;
        constraints.gridy = 0;
        p2.add(checkPercentChange, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        p2.add(checkOHL, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        p2.add(checkVolume, constraints);
        constraints.gridx = 2;
        constraints.gridy = 1;
        p2.add(checkBid, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        // checkSame4Compare spans two columns on the third row, since its caption is longer than
        // the others.
        constraints.gridwidth = 2;
        p2.add(checkSame4Compare, constraints);

        JPanel p3 = new JPanel();
        p3.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_ANALYSIS_TECH_STATUS"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p3.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 0));

        chkStudyName = new JCheckBox(Language.getString("STUDY_NAME"));
        // The study name checkbox is disabled so the user cannot change it, but loadOptionData
        // still sets its selection from at_status_line[0].
        chkStudyName.setSelected(true);
        chkStudyName.setEnabled(false);
        chkInputValues = new JCheckBox(Language.getString("INPUT_VALUES"));
        chkLastValues = new JCheckBox(Language.getString("CHART_LAST_VAL"));

        p3.add(chkStudyName);
        p3.add(chkInputValues);
        p3.add(chkLastValues);

        JPanel p4 = new JPanel();
        p4.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CHART_WATERMARK"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p4.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 0));

        ButtonGroup bgLabel = new ButtonGroup();

        rbLabelSymbol = new JRadioButton(Language.getString("SYMBOL"));
        rbLabelShortName = new JRadioButton(Language.getString("SS_SIDE_BAR_SHORT_DESCRIPTION"));
        rbLabelNone = new JRadioButton(Language.getString("NONE"));

        bgLabel.add(rbLabelSymbol);
        bgLabel.add(rbLabelShortName);
        bgLabel.add(rbLabelNone);

        p4.add(rbLabelSymbol);
        p4.add(rbLabelShortName);
        p4.add(rbLabelNone);

        JPanel p5 = new JPanel();
        p5.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_DEFAULTY"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p5.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 0));

        ButtonGroup bgY = new ButtonGroup();

        rbLeft = new JRadioButton(Language.getString("CO_LEFT"));
        rbRight = new JRadioButton(Language.getString("CO_RIGHT"));
        rbBoth = new JRadioButton(Language.getString("CO_BOTH"));

        bgY.add(rbLeft);
        bgY.add(rbRight);
        bgY.add(rbBoth);

        p5.add(rbLeft);
        p5.add(rbRight);
        p5.add(rbBoth);

        JPanel pBuySell = new JPanel();
        pBuySell.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_BUY_SELL_BUTTON_ENABLED"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        pBuySell.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 0));

        ButtonGroup bgBuySell = new ButtonGroup();

        enableBuySell = new JRadioButton(Language.getString("BUY_SELL_ENABLED"));
        disableBuySell = new JRadioButton(Language.getString("BUY_SELL_DISABLED"));

        bgBuySell.add(enableBuySell);
        bgBuySell.add(disableBuySell);

        pBuySell.add(enableBuySell);
        pBuySell.add(disableBuySell);
        
        JPanel p7 = null;
        // With trading enabled, the Y-axis section takes 55 percent of the row and the buy/sell
        // section 45 percent; otherwise the Y-axis section fills the row alone and the buy/sell
        // radios are never shown.
        if (Settings.isIsTradingEnable()) {

            p7 = new JPanel();
            p7.setLayout(new FlexGridLayout(new String[]{"55%", "45%"}, new String[]{"100%"}, 0, 0));

            p7.add(p5);
            p7.add(pBuySell);
        } else {
            p7 = new JPanel();
            p7.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 0, 0));
            p7.add(p5);
        }

        JPanel p6 = new JPanel();
        p6.setBorder(BorderFactory.createTitledBorder(null, Language.getString("CO_RIGHT_MARGIN"), 0, 0, p6.getFont().deriveFont(Font.BOLD)));
        p6.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_RIGHT_MARGIN"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        lblIntraDay = new JLabel(Language.getString("CO_NO_INTRA"));

        // Each spinner gets its own SpinnerNumberModel; sharing one model would make the intraday
        // and history margins always show the same value.
        SpinnerNumberModel mod = new SpinnerNumberModel(INITIAL_VAL, MIN_LIMIT, MAX_LIMIT, STEP);
        spIntraDay = new JSpinner(mod);

        lblHistory = new JLabel(Language.getString("CO_NO_HISTORY"));

        SpinnerNumberModel mod2 = new SpinnerNumberModel(INITIAL_VAL, MIN_LIMIT, MAX_LIMIT, STEP);
        spHistory = new JSpinner(mod2);

        // The FR layout places the labels in a 50 percent column with the spinners beside them on
        // two rows, separated by a 10-pixel row of empty panels; other languages keep all four
        // controls on one flowing line.
        if (Language.getLanguageTag().equals("FR")) {

            p6.setLayout(new FlexGridLayout(new String[]{"50%", "10%"}, new String[]{"20", "10", "20"}, 15, 0));
            p6.add(lblIntraDay);
            p6.add(spIntraDay);

            p6.add(new JPanel());
            p6.add(new JPanel());

            p6.add(lblHistory);
            p6.add(spHistory);
        } else {
            p6.setLayout(new FlowLayout(FlowLayout.LEADING, 25, 0));
            p6.add(lblIntraDay);
            p6.add(spIntraDay);
            p6.add(lblHistory);
            p6.add(spHistory);
        }
        
        
       
        JPanel p8 = new JPanel();
        p8.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_SAVE_IMAGE"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p8.setLayout(new FlowLayout(FlowLayout.LEADING, 25, 0));

        lblDefault = new JLabel(Language.getString("CO_DEFAULT_TYPE"));
        // The combo holds the IMAGE_EXTENSIONS strings directly, and loadOptionData selects an
        // entry by matching its text against the saved ImageType's toString.
        cmbImageType = new JComboBox(ChartConstants.IMAGE_EXTENSIONS);

        p8.add(lblDefault);
        p8.add(cmbImageType);
        
        
        JPanel p9 = new JPanel();
        p9.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_MOUSE_DATA_BOX"), TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION, p1.getFont().deriveFont(Font.BOLD), titleFontColor));
        p9.setLayout(new FlowLayout(FlowLayout.LEADING, 25, 0));

        ButtonGroup bg = new ButtonGroup();

        rbEnable = new JRadioButton(Language.getString("CO_ENABLE"));
        rbDisable = new JRadioButton(Language.getString("CO_DISABLE"));

        bg.add(rbEnable);
        bg.add(rbDisable);

        p9.add(rbEnable);
        p9.add(rbDisable);
        
        JPanel p10 = new JPanel();
        // The image type and mouse data box sections share one row, half of the width each.
        p10.setLayout( new FlexGridLayout( new String[] {"50%","50%"}, new String[] {"100%"}, 0, 0));
        p10.add(p8);
        p10.add(p9);
     

        // The add order must match the fifteen row sizes set above: a blank label before each
        // section, with the sections going p1, p2, p3, p4, p7, p6, p10.
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p1);
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p2);
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p3);
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p4);
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p7);
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p6);
        chartSettingsPanel.add(new JLabel(""));
        chartSettingsPanel.add(p10);

        return chartSettingsPanel;

    }

    /**
     * Builds a panel for choosing which drawing tools appear on the chart's bottom toolbar: a type
     * filter combo, an unselected list, Add and Remove buttons, and a selected list. The lists,
     * their backing vectors and the combo are passed to the ChartOptionsWindowClosure listener
     * objects, which share them. Any exception is logged, and whatever custBtmToolPnl holds at
     * that point is returned.
     */
    private final JPanel createCustomizeBtmToolsBarPanel() {
        try {

            custBtmToolPnl = new JPanel();
            custBtmToolPnl.setLayout(new FlexGridLayout(new String[]{"100%"},
                    new String[]{"5", "22", "3", "100%", "5"}, 0, 0));

            JPanel p1 = new JPanel();
     

            p1.setLayout(new FlexGridLayout(new String[]{"5", "200", "100%", "200", "5"},
                    new String[]{"22"}, 0, 0));

            // Each element is an Object array record. The Cancel handler reads index 2 as an
            // Integer tool id and index 3 as the Integer key of its group in hashtoolsets.
            Object[][] elementArray = ChartObjectElementList.getDrawingElements();

            Vector availableTools = new Vector();

            final JList lstAvail = new JList(availableTools);

            for (int ii = 0; ii < elementArray.length; ii++) {
                availableTools.add(elementArray[ii]);
            }

            // Filter entries in display order, paired with type ids 5, 4, 3, 2, 1 and 0; the last
            // entry, at index 6, carries id 6 and stands for all tools.
            ArrayList tooltypes = new ArrayList();
            tooltypes.add(new ColorItem(5, Language.getString("CO_DRAWING_TOOLS")));
            tooltypes.add(new ColorItem(4, Language.getString("CO_FIB_TOOLS")));
            tooltypes.add(new ColorItem(3, Language.getString("CO_CHANNEL_TOOLS")));
            tooltypes.add(new ColorItem(2, Language.getString("CO_TERM_TOOLS")));
            tooltypes.add(new ColorItem(1, Language.getString("CO_GAN_TOOLS")));
            tooltypes.add(new ColorItem(0, Language.getString("CO_ZOOM_TOOLS")));
            tooltypes.add(new ColorItem(6, Language.getString("CO_ALL_TOOLS")));

           // fillObjectStateTable runs only while isChartOptionDirty is false, and the flag is set
           // afterwards, so reopening the dialog does not rebuild the toolbar's state table.
           if(!parentFrame.bottomToolBar.isChartOptionDirty) {
               parentFrame.bottomToolBar.fillObjectStateTable();          
                parentFrame.bottomToolBar.isChartOptionDirty = true;
           }

            vdrawingelementsBackup = new Vector<Object>();
            vSeldrawingelementsBackup = new Vector<Object>();

            final Vector selectedTools = new Vector();
            final JList lstSelect = new JList(selectedTools);
      
            final JComboBox typeCombo = new JComboBox(new ComboModel(tooltypes));
            // The listener is registered before setSelectedIndex below, so the initial selection
            // of the all-tools entry can be handled by it and can fill the two lists.
            typeCombo.addActionListener(new ChartOptionsWindowClosure2(this, typeCombo, availableTools,
                    selectedTools, lstAvail, lstSelect));
            // Index 6 is the last filter entry, the one with type id 6, for all tools.
            typeCombo.setSelectedIndex(6);

            // The snapshots are taken after the initial filter selection, so they capture the list
            // contents as first shown; Cancel uses them to restore the toolbar flags.
            for (int ii = 0; ii < availableTools.size(); ii++) {
                vdrawingelementsBackup.add(availableTools.get(ii));
            }
            for (int ii = 0; ii < selectedTools.size(); ii++) {
                vSeldrawingelementsBackup.add(selectedTools.get(ii));
            }

            p1.add(new JLabel(""));
            p1.add(typeCombo);
            p1.add(new JLabel(""));
            p1.add(new JLabel(""));
            p1.add(new JLabel(""));

            JPanel p2 = new JPanel(new BorderLayout());

            /* left panel */
            JPanel pData = new JPanel(new FlexGridLayout(new String[]{"3", "200", "3"},
                    new String[]{"100%"}, 0, 0));

            ChartOptionsWindowClosure3 avNowmlist = new ChartOptionsWindowClosure3(this, lstAvail, availableTools,
                    selectedTools, typeCombo, lstSelect);
            lstAvail.addMouseListener(avNowmlist);

            lstAvail.setBackground(Theme.getColor("CUSTOMIZE_BTB_BACKGROUND"));
            lstAvail.setForeground(Theme.getColor("CUSTOMIZE_BTB_FONT_COLOR"));

            // A single ImageListRenderer instance draws the cells of both lists.
            ImageListRenderer renderer = new ImageListRenderer();
            lstAvail.setFont(new DFNFont("Arial", Font.PLAIN, 12));
            lstAvail.setCellRenderer(renderer);

            JScrollPane spAvail = new JScrollPane(lstAvail);

            spAvail.setBorder(BorderFactory.createLineBorder(Color.gray));
            spAvail.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
            // The vertical scrollbars of both lists are 8 pixels wide and use a custom UI object.
            spAvail.getVerticalScrollBar().setUI(new ChartOptionsWindowClosure4(this));

            pData.add(new JLabel(""));
            pData.add(spAvail);
            pData.add(new JLabel(""));
           
            pData.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_UNSELCTED_TOOLS"), TitledBorder.LEADING,
                    TitledBorder.DEFAULT_JUSTIFICATION, graphCololsPanel.getFont().deriveFont(Font.BOLD),titleFontColor));
           

            p2.add(pData, BorderLayout.WEST);

            /* middle panel */
            JPanel pbuttons = new JPanel(new FlexGridLayout(new String[]{"100%"},
                    new String[]{"150", "43", "100%"}, 0, 0));
            pbuttons.add(new JLabel(""));

            JPanel pb1 = new JPanel(new FlexGridLayout(new String[]{"6", "90", "7"},
                    new String[]{"20", "3", "20"}, 0, 0));
            JButton btnAdd = new JButton(Language.getString("CO_ADD_CUS"));
            btnAdd.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            // The Add and Remove listeners receive both lists, both vectors and the combo, because
            // moving a tool changes both sides and has to respect the current filter.
            ChartOptionsWindowClosure5 al = new ChartOptionsWindowClosure5(this, lstAvail, availableTools, typeCombo,
                    selectedTools, lstSelect);
            btnAdd.addActionListener(al);

            JButton btnRemove = new JButton(Language.getString("CO_REMOVE_CUS"));
            btnRemove.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            ChartOptionsWindowClosure6 rl = new ChartOptionsWindowClosure6(this, lstSelect, selectedTools,
                    typeCombo, availableTools, lstAvail);
            btnRemove.addActionListener(rl);

            pb1.add(new JLabel(""));
            pb1.add(btnAdd);
            pb1.add(new JLabel(""));
            pb1.add(new JLabel(""));
            pb1.add(new JLabel(""));
            pb1.add(new JLabel(""));
            pb1.add(new JLabel(""));
            pb1.add(btnRemove);
            pb1.add(new JLabel(""));

            pbuttons.add(pb1);
            pbuttons.add(new JLabel(""));

            p2.add(pbuttons, BorderLayout.CENTER);

            /* right panel */
            JPanel pRight = new JPanel(new FlexGridLayout(new String[]{"3", "200", "3"},
                    new String[]{"100%"}, 0, 0));
            lstSelect.setBackground(Theme.getColor("CUSTOMIZE_BTB_BACKGROUND"));
            lstSelect.setForeground(Theme.getColor("CUSTOMIZE_BTB_FONT_COLOR"));

            lstSelect.setFont(new DFNFont("Arial", Font.PLAIN, 12));
            lstSelect.setCellRenderer(renderer);
            ChartOptionsWindowClosure7 sNowmlist = new ChartOptionsWindowClosure7(this, lstSelect,
                    selectedTools, availableTools, typeCombo, lstAvail);
            lstSelect.addMouseListener(sNowmlist);

            JScrollPane spSelect = new JScrollPane(lstSelect);

            spSelect.setBorder(BorderFactory.createLineBorder(Color.gray));
            spSelect.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
            spSelect.getVerticalScrollBar().setUI(new ChartOptionsWindowClosure8(this));

            pRight.add(new JLabel(""));
            pRight.add(spSelect);
            pRight.add(new JLabel(""));
            pRight.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CO_SELCTED_TOOLS"), TitledBorder.LEADING,
                    TitledBorder.DEFAULT_JUSTIFICATION, graphCololsPanel.getFont().deriveFont(Font.BOLD),titleFontColor));

            p2.add(pRight, BorderLayout.EAST);
          
            custBtmToolPnl.add(new JPanel()); 

            custBtmToolPnl.add(p1);
            custBtmToolPnl.add(new JLabel(""));
            custBtmToolPnl.add(p2);
            custBtmToolPnl.add(new JLabel(""));

            custBtmToolPnl.setBorder(BorderFactory.createLineBorder(Color.gray));

            return custBtmToolPnl;
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);

        }
        return custBtmToolPnl;

    }

    /**
     * A horizontal separator runs along the top, and Save and Cancel sit at the right edge in the
     * EAST slot; the WEST slot holds only an empty panel.
     */
    private final void createBottomPanel() {
        bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        JPanel jpanel4 = new JPanel(new BorderLayout());
        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();

        btnSave = new JButton(Language.getString("CO_SAVE"));

        // Save and Cancel get a fixed 60 by 20 preferred size with a line border in the IDE text
        // colour.
        btnSave.setPreferredSize(new Dimension(60, 20));
        btnSave.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        btnCancel = new JButton(Language.getString("CANCEL"));
        btnCancel.setPreferredSize(new Dimension(60, 20));
        btnCancel.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

        JSeparator jsp = new JSeparator(SwingConstants.HORIZONTAL);

        p2.add(new JPanel());

        p1.add(btnSave);
        p1.add(btnCancel);

        jpanel4.add(p2, BorderLayout.WEST);
        jpanel4.add(p1, BorderLayout.EAST);

        bottomPanel.add(jsp, BorderLayout.NORTH);
        bottomPanel.add(jpanel4, BorderLayout.CENTER);
    }

    /**
     * Only the bottom buttons, the theme radios, Preview and Reset are wired to actionPerformed;
     * the other controls are read only when Save calls extractOptionData and extractTheme.
     */
    private final void addActionListeners() {
        btnCancel.addActionListener(this);
        btnSave.addActionListener(this);

        rbDarkTheme.addActionListener(this);
        rbCommonColors.addActionListener(this);
        rbLightTheme.addActionListener(this);

        btnPreview.addActionListener(this);
        btnReset.addActionListener(this);
        
        // Registering as a WindowListener makes windowClosing revert the chart colours and the
        // options in the same way Cancel does.
        this.addWindowListener(this);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Cancel first reapplies the stored theme to the chart, undoing any Preview, and reloads
        // the stored options into the controls before the tool flags are restored.
        if (e.getSource() == btnCancel) {
            parentFrame.applyCustomColors(ChartTheme.getCustomThemeDataToApply());
            loadOptionData(ProChartOptions.getCurrentOptions());

            /* restore the tool selections from the backup */
            if (vdrawingelementsBackup != null) {
                // Every record in the available snapshot has its flag set to false in the
                // hashtoolsets map for its group, keyed by the tool id.
                for (int i = 0; i < vdrawingelementsBackup.size(); i++) {

                    Object[] rec = (Object[]) vdrawingelementsBackup.get(i);                  
                    parentFrame.bottomToolBar.hashtoolsets.get((Integer) rec[3])
                            .put((Integer) rec[2], false);
                }

                // The selected snapshot is applied second and sets its flags to true, so a tool
                // present in both snapshots ends up enabled.
                for (int j = 0; j < vSeldrawingelementsBackup.size(); j++) {
                    Object[] rec = (Object[]) vSeldrawingelementsBackup.get(j);
                    
                    parentFrame.bottomToolBar.hashtoolsets.get((Integer) rec[3])
                            .put((Integer) rec[2], true);
                }
            }
            // The dialog is disposed only after the chart and the tool flags have been restored.
            this.dispose();
        } else if (e.getSource() == rbDarkTheme) {
            // Choosing the dark radio loads the saved custom setting of the dark theme into the
            // labels; nothing reaches the chart until Preview or Save.
            loadChartTheme(ChartTheme.getCustomThemeData("ProChartDarkTheme", ChartTheme.CUSTOM_SETTING));
            enableDisableThemeColorPanel(true);
            btnPreview.setEnabled(true);

        } else if (e.getSource() == rbLightTheme) {

            // Choosing the light radio loads the saved custom setting of the light theme into the
            // labels in the same way.
            loadChartTheme(ChartTheme.getCustomThemeData("ProChartLightTheme", ChartTheme.CUSTOM_SETTING));
            enableDisableThemeColorPanel(true);
            btnPreview.setEnabled(true);

        } else if (e.getSource() == rbCommonColors) {
            // Choosing common colours loads the current custom theme data rather than a named
            // theme.
            loadChartTheme(ChartTheme.getCurrentCustomThemeData());

            enableDisableThemeColorPanel(true);
            btnPreview.setEnabled(true);

        } else if (e.getSource() == btnPreview) {
            // Preview applies the label values to the chart without storing them; Cancel or
            // closing the window reverts the chart to the stored theme.
            parentFrame.applyCustomColors(getExistingColors());

        } else if (e.getSource() == btnReset) {

            // Reset reloads the DEFAULT_SETTING of the selected theme. The final else covers the
            // dark radio, and also the case where no theme radio is selected.
            if (rbCommonColors.isSelected()) {
                loadChartTheme(ChartTheme.getCustomThemeData("ProChartCommonTheme", ChartTheme.DEFAULT_SETTING));
            } else if (rbLightTheme.isSelected()) {
                loadChartTheme(ChartTheme.getCustomThemeData("ProChartLightTheme", ChartTheme.DEFAULT_SETTING));
            } else {
                loadChartTheme(ChartTheme.getCustomThemeData("ProChartDarkTheme", ChartTheme.DEFAULT_SETTING));
            }
            enableDisableThemeColorPanel(true);
            btnPreview.setEnabled(true);

        } else if (e.getSource() == btnSave) {
            /* save the options and store the theme under the selected theme name */
            ProChartOptions.getCurrentOptions();

            // The options are read from the controls and saved before the theme, and the two saves
            // do not depend on each other.
            OptionData optionData = extractOptionData();

            ProChartOptions.saveOptionData(optionData);
            ThemeData theme = extractTheme();
            // The theme name follows the same radio order as Reset: common, then light, otherwise
            // dark.
            if (rbCommonColors.isSelected()) {
                ChartTheme.saveThemeData(theme, "ProChartCommonTheme");
                
            } else if (rbLightTheme.isSelected()) {
                ChartTheme.saveThemeData(theme, "ProChartLightTheme");
               
            } else {
                ChartTheme.saveThemeData(theme, "ProChartDarkTheme");
              
            }
            
            // The chart is recoloured from the labels, the dialog is disposed, and then the
            // toolbar is laid out again and its tool flags are saved; parentFrame stays usable
            // after dispose.
            parentFrame.applyCustomColors(getExistingColors());
            this.dispose();
            parentFrame.bottomToolBar.reDolayoutToolBar();
            BottomToolBarData.saveToolBarData(parentFrame.bottomToolBar.hashtoolsets);
        }
    }

    /**
     * Builds a new OptionData from the current state of each control, with no other input. It is
     * the exact inverse of loadOptionData apart from the light or dark radio choice, which is not
     * stored in OptionData.
     */
    public OptionData extractOptionData() {
        OptionData data = new OptionData();

        data.chart_main_title[0] = chkMode.isSelected();
        data.chart_main_title[1] = chkPeriod.isSelected();
        data.chart_main_title[2] = chkInterval.isSelected();

        data.symbol_status_line[0] = checkLast.isSelected();
        data.symbol_status_line[1] = checkChange.isSelected();
        data.symbol_status_line[2] = checkPercentChange.isSelected();
        data.symbol_status_line[3] = checkOHL.isSelected();
        data.symbol_status_line[4] = checkVolume.isSelected();

        data.is_bid_ask_enable = checkBid.isSelected();

        data.is_same_for_compare = checkSame4Compare.isSelected();

        data.at_status_line[0] = chkStudyName.isSelected();
        data.at_status_line[1] = chkInputValues.isSelected();
        data.at_status_line[2] = chkLastValues.isSelected();

        // If none of the three radios is selected, symbol_label_panel keeps whatever value new
        // OptionData gave it; the Y-axis, buy/sell and mouse data box groups below behave the same
        // way.
        if (rbLabelSymbol.isSelected()) {
            data.symbol_label_panel = ChartConstants.SymbolLabel.LABEL_SYMBOL;
        } else if (rbLabelShortName.isSelected()) {
            data.symbol_label_panel = ChartConstants.SymbolLabel.LABEL_SHORT_NAME;
        } else if (rbLabelNone.isSelected()) {
            data.symbol_label_panel = ChartConstants.SymbolLabel.LABEL_NONE;
        }

        if (rbLeft.isSelected()) {
            data.chart_y_axis_poition = ChartConstants.AxisPosition.LEFT_ONLY;
        } else if (rbRight.isSelected()) {
            data.chart_y_axis_poition = ChartConstants.AxisPosition.RIGHT_ONLY;
        } else if (rbBoth.isSelected()) {
            data.chart_y_axis_poition = ChartConstants.AxisPosition.BOTH_ENDS;
        }
        
        // These radios are read even when trading is disabled and the buy/sell section is not
        // shown, so their loaded state is saved back unchanged.
        if(enableBuySell.isSelected()){
            data.chart_buy_sell_enabled = ChartConstants.BuySellState.ENABLE;
        } else if(disableBuySell.isSelected()){
            data.chart_buy_sell_enabled = ChartConstants.BuySellState.DISABLE;
        }
      
        

        // The casts hold because each spinner uses a SpinnerNumberModel built from int arguments,
        // which yields Integer values.
        data.chart_right_margin_history = (Integer) spHistory.getValue();
        data.chart_right_margin_intraday = (Integer) spIntraDay.getValue();

        // Enum.valueOf throws IllegalArgumentException unless the selected text exactly matches an
        // ImageType constant name; for example, an entry "PNG" needs a constant named PNG.
        data.save_image_type = ChartConstants.ImageType.valueOf(cmbImageType.getSelectedItem().toString());

        data.gen_confirm_del_comp_chart = chkConfirmDeletingComparisonChart.isSelected();
        data.gen_confirm_del_indicator = chkConfirmDeletingIndicator.isSelected();
        data.gen_confirm_del_chart = chkConfirmDeletingChart.isSelected();

        // Only two preferences exist here: the common radio gives COMMON_THEME_COLORS, and both
        // the light and dark radios give THEME_COLORS.
        if (rbCommonColors.isSelected()) {
            data.chart_color_preferences = ChartColorPreferences.COMMON_THEME_COLORS;
        } else {
            data.chart_color_preferences = ChartColorPreferences.THEME_COLORS;
        }
        
        if (rbEnable.isSelected()) {
            data.chart_mouse_data_box = ChartConstants.MouseDataBoxState.ENABLE;
        } else if (rbDisable.isSelected()) {
             data.chart_mouse_data_box = ChartConstants.MouseDataBoxState.DISABLE;
        } 
       

        return data;
    }

    /**
     * Pushes every field of the given OptionData into its control; data and each array it uses
     * must be non-null. It ends by enabling the colour grid, so it can be called at any time to
     * discard unsaved edits.
     */
    public void loadOptionData(OptionData data) {
        /* chart window options */
        chkMode.setSelected(data.chart_main_title[0]);
        chkPeriod.setSelected(data.chart_main_title[1]);
        chkInterval.setSelected(data.chart_main_title[2]);

        /* status line */
        checkLast.setSelected(data.symbol_status_line[0]);
        checkChange.setSelected(data.symbol_status_line[1]);
        checkPercentChange.setSelected(data.symbol_status_line[2]);
        checkOHL.setSelected(data.symbol_status_line[3]);
        checkVolume.setSelected(data.symbol_status_line[4]);

        checkBid.setSelected(data.is_bid_ask_enable);

        checkSame4Compare.setSelected(data.is_same_for_compare);

        chkStudyName.setSelected(data.at_status_line[0]);
        chkInputValues.setSelected(data.at_status_line[1]);
        chkLastValues.setSelected(data.at_status_line[2]);

        // A value that matches none of the branches leaves the current radio selection as it was,
        // in this group and in every radio group below.
        if (data.symbol_label_panel == ChartConstants.SymbolLabel.LABEL_SYMBOL) {
            rbLabelSymbol.setSelected(true);
        } else if (data.symbol_label_panel == ChartConstants.SymbolLabel.LABEL_SHORT_NAME) {
            rbLabelShortName.setSelected(true);
        } else if (data.symbol_label_panel == ChartConstants.SymbolLabel.LABEL_NONE) {
            rbLabelNone.setSelected(true);
        }

        if (data.chart_y_axis_poition == ChartConstants.AxisPosition.LEFT_ONLY) {
            rbLeft.setSelected(true);
        } else if (data.chart_y_axis_poition == ChartConstants.AxisPosition.RIGHT_ONLY) {
            rbRight.setSelected(true);
        } else if (data.chart_y_axis_poition == ChartConstants.AxisPosition.BOTH_ENDS) {
            rbBoth.setSelected(true);
        }
        
        if(data.chart_buy_sell_enabled == ChartConstants.BuySellState.ENABLE){
            enableBuySell.setSelected(true);
        } else if( data.chart_buy_sell_enabled == ChartConstants.BuySellState.DISABLE){
            disableBuySell.setSelected(true);
        }
      
     

        // The margins are passed as Integer, matching the model's number type, so
        // extractOptionData's casts remain valid.
        spHistory.setValue(data.chart_right_margin_history);
        spIntraDay.setValue(data.chart_right_margin_intraday);

        // The loop compares the saved type's toString with each combo entry and selects the first
        // match. If none matches, the previous selection stays; for example, a saved type whose
        // text is not in IMAGE_EXTENSIONS leaves the combo unchanged.
        for (int i = 0; i < ChartConstants.IMAGE_EXTENSIONS.length; i++) {
            if (data.save_image_type.toString().equals((String) cmbImageType.getItemAt(i))) {
                cmbImageType.setSelectedIndex(i);
                break;
            }
        }

        // Only the common choice is stored in the options. Otherwise the dark radio is chosen when
        // the application theme ID equals Theme.THEME_BLACK, and the light radio in every other
        // case, so the light or dark choice follows the application theme.
        if (data.chart_color_preferences == ChartColorPreferences.COMMON_THEME_COLORS) {
            rbCommonColors.setSelected(true);
        } else if (Theme.getID().equals(Theme.THEME_BLACK)) {
            rbDarkTheme.setSelected(true);
        } else {
            rbLightTheme.setSelected(true);
        }
        
        chkConfirmDeletingComparisonChart.setSelected(data.gen_confirm_del_comp_chart);
        chkConfirmDeletingIndicator.setSelected(data.gen_confirm_del_indicator);
        chkConfirmDeletingChart.setSelected(data.gen_confirm_del_chart);
        
        if (data.chart_mouse_data_box == ChartConstants.MouseDataBoxState.ENABLE) {
            rbEnable.setSelected(true);
        } else if( data.chart_mouse_data_box == ChartConstants.MouseDataBoxState.DISABLE) {
            rbDisable.setSelected(true);
        } 
       

        // Every call in this class passes true, so the colour grid is re-enabled each time options
        // are loaded.
        enableDisableThemeColorPanel(true);

    }

    /**
     * Formats the red, green and blue components as decimal numbers separated by comma and space;
     * for example, Color(234, 237, 239) gives "234, 237, 239". Alpha is ignored.
     */
    private final String getLabelText(Color c) {
        int r = (c.getRed());
        int g = (c.getGreen());
        int b = (c.getBlue());
        String text = r + ", " + g + ", " + b;

        return text;
    }

    /**
     * The background stores the value, the foreground is its inverse so the RGB text stays
     * readable on the swatch, and the text shows the components.
     */
    private final void setLabelColors(CustomColorLabel lbl, Color c) {
        lbl.setBackground(c);
        lbl.setForeground(getInverseColor(c));
        lbl.setText(getLabelText(c));
    }

    /**
     * Shows the font on the label itself and sets the text and tooltip to name, size and style.
     * Only pure plain, bold or italic get a style word; Font.BOLD | Font.ITALIC, value 3, falls to
     * the default, so Arial size 12 bold italic reads "Arial, 12, " with an empty style.
     */
    private final void setLabelFont(CustomFontLabel lbl, Font f) {
        String fontName = f.getName();
        int size = f.getSize();
        int style = f.getStyle();
        String styleStr = "";

        switch (style) {
            case Font.PLAIN: {
                styleStr = "Plain";
                break;
            }
            case Font.BOLD: {
                styleStr = "Bold";
                break;
            }
            case Font.ITALIC: {
                styleStr = "Italic";
                break;
            }
            default:
                break;
        }

        // The font is set on the label so that getFont in getExistingColors and extractTheme
        // returns exactly this font.
        lbl.setFont(f);
        String text = fontName + ", " + size + ", " + styleStr;

        lbl.setText(text);
        lbl.setToolTipText(text);

    }

    /**
     * Subtracts each component from 255; for example, (234, 237, 239) becomes (21, 18, 16), and
     * white (255, 255, 255) becomes black. Alpha is dropped and the result is opaque.
     */
    private final Color getInverseColor(Color c) {
        int r = (c.getRed());
        int g = (c.getGreen());
        int b = (c.getBlue());

        return new Color(255 - r, 255 - g, 255 - b);
    }

    /**
     * Enables or disables every child of the colour grid, which covers the text labels, the
     * swatches and the two blank filler labels alike.
     */
    public void enableDisableThemeColorPanel(boolean enable) {
        Component[] components = graphCololsPanel.getComponents();

        for (int i = 0; i < components.length; i++) {
            components[i].setEnabled(enable);
        }
    }

    /**
     * Collects the current swatch backgrounds and label fonts into a new ThemeData. Preview and
     * Save use it to recolour the chart without storing anything.
     */
    private final ThemeData getExistingColors() {
        ThemeData theme = new ThemeData();

        theme.GraphAreaTop = clblBackgroundT.getBackground();
        theme.GraphAreaBottom = clblBackgroundB.getBackground();
        theme.AxisColor = clblAxis.getBackground();
        theme.FontColor = clblFont.getBackground();
        theme.CrosshairsColor = clblCrossHairs.getBackground();
        theme.GridColor = clblGrid.getBackground();
        theme.AxisBGInner = clblAxisBgInner.getBackground();
        theme.AxisBGOuter = clblAxisBgOuter.getBackground();
        theme.YearSeperator = clblYearSeperator.getBackground();
        theme.TitleBG = clblTitleBg.getBackground();
        theme.SelectedColor = clblSelected.getBackground();
        theme.TooltipBackground = clblToolTipBg.getBackground();
        theme.TooltipForeground = clblToolTipFg.getBackground();
        theme.TooltipBorderColor = clblToolTipBorder.getBackground();
        theme.DragZoomColor = clblDragZoom.getBackground();
        theme.AxisFont = clblAxisFont.getFont();
        theme.LegendFont = clblLegendFont.getFont();
        theme.ToolTipFont = clblToolTipFont.getFont();
        return theme;
    }

    /**
     * Collects the same swatch backgrounds and fonts into a new ThemeData; Save stores this result
     * under the selected theme name.
     */
    private final ThemeData extractTheme() {
        ThemeData theme = new ThemeData();

        theme.GraphAreaTop = clblBackgroundT.getBackground();
        theme.GraphAreaBottom = clblBackgroundB.getBackground();
        theme.AxisColor = clblAxis.getBackground();
        theme.FontColor = clblFont.getBackground();
        theme.CrosshairsColor = clblCrossHairs.getBackground();
        theme.GridColor = clblGrid.getBackground();
        theme.AxisBGInner = clblAxisBgInner.getBackground();
        theme.AxisBGOuter = clblAxisBgOuter.getBackground();
        theme.YearSeperator = clblYearSeperator.getBackground();
        theme.TitleBG = clblTitleBg.getBackground();
        theme.SelectedColor = clblSelected.getBackground();
        theme.TooltipBackground = clblToolTipBg.getBackground();
        theme.TooltipForeground = clblToolTipFg.getBackground();
        theme.TooltipBorderColor = clblToolTipBorder.getBackground();
        theme.DragZoomColor = clblDragZoom.getBackground();
        theme.AxisFont = clblAxisFont.getFont();
        theme.LegendFont = clblLegendFont.getFont();
        theme.ToolTipFont = clblToolTipFont.getFont();
        return theme;
    }

    /**
     * Writes every colour and font of the theme into its label, and each one must be non-null
     * because setLabelColors and setLabelFont read its components directly. Crosshairs and drag
     * zoom are set last, but the order has no effect because each label is independent.
     */
    public void loadChartTheme(ThemeData theme) {

        setLabelColors(clblBackgroundT, theme.GraphAreaTop);
        setLabelColors(clblBackgroundB, theme.GraphAreaBottom);
        setLabelColors(clblAxis, theme.AxisColor);
        setLabelColors(clblFont, theme.FontColor);
        setLabelColors(clblAxisBgInner, theme.AxisBGInner);
        setLabelColors(clblAxisBgOuter, theme.AxisBGOuter);
        setLabelColors(clblYearSeperator, theme.YearSeperator);
        setLabelColors(clblGrid, theme.GridColor);
        setLabelColors(clblTitleBg, theme.TitleBG);
        setLabelColors(clblSelected, theme.SelectedColor);
        setLabelColors(clblToolTipBg, theme.TooltipBackground);
        setLabelColors(clblToolTipFg, theme.TooltipForeground);
        setLabelColors(clblToolTipBorder, theme.TooltipBorderColor);
        setLabelColors(clblCrossHairs, theme.CrosshairsColor);
        setLabelColors(clblDragZoom, theme.DragZoomColor);
        setLabelFont(clblAxisFont, theme.AxisFont);
        setLabelFont(clblLegendFont, theme.LegendFont);
        setLabelFont(clblToolTipFont, theme.ToolTipFont);
    }

    /**
     * Only the dialog background follows the application theme; section title colours and button
     * borders keep the values read at construction.
     */
    @Override
    public void applyTheme() {
        this.setBackground(Theme.getColor("BACKGROUND"));
    }

    @Override
    public void windowOpened(WindowEvent e) {
       
    }

    /**
     * Closing from the title bar reverts the chart to the stored theme and reloads the stored
     * options, like Cancel, but leaves the toolbar tool flags as they are.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        parentFrame.applyCustomColors(ChartTheme.getCustomThemeDataToApply());
        loadOptionData(ProChartOptions.getCurrentOptions());
    }

    /**
     * windowClosed and the other callbacks below are left empty; only windowClosing does any work.
     */
    @Override
    public void windowClosed(WindowEvent e) {
       
    }

    @Override
    public void windowIconified(WindowEvent e) {
       
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        
    }

    @Override
    public void windowActivated(WindowEvent e) {
       
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    
    }

}
