/*
 * Gives a panel where the user picks a data interval and edits the parameters of tabular
 * indicators. The parameters are kept in static fields of the calculator classes, and the interval
 * is kept in IndicatorSettings. setStatus builds the Swing controls, fills the interval,
 * indicator, source and method choices, then selects the saved interval and the first indicator.
 * On each indicator change, the panel is compared with the calculator fields of the indicator
 * shown before (currentIndicator); the user is asked whether to keep any differences, then the
 * panel is reloaded with only the controls the new indicator uses. OK writes the panel into the
 * selected indicator's calculator, saves the interval and closes the plugin. Cancel closes it
 * without writing.
 */
package com.fenmetor.tabularindicator;

import com.fenmetor.pro.datastore.tabularindicator.IndicatorSettings;
import com.fenmetor.pro.datastore.tabularindicator.BollingerLowerCalculator;
import com.fenmetor.pro.datastore.tabularindicator.BollingerMiddleCalculator;
import com.fenmetor.pro.datastore.tabularindicator.BollingerUpperCalculator;
import com.fenmetor.pro.datastore.tabularindicator.ExponentialMovingAverageCalculator;
import com.fenmetor.pro.datastore.tabularindicator.FastStochasticCalculator;
import com.fenmetor.pro.datastore.tabularindicator.IntradayMomentumIndexCalculator;
import com.fenmetor.pro.datastore.tabularindicator.MacdCalculator;
import com.fenmetor.pro.datastore.tabularindicator.PriceRocCalculator;
import com.fenmetor.pro.datastore.tabularindicator.RelativeStrengthIndexCalculator;
import com.fenmetor.pro.datastore.tabularindicator.SimpleMovingAverageCalculator;
import com.fenmetor.pro.datastore.tabularindicator.SlowStochasticCalculator;
import com.fenmetor.pro.datastore.tabularindicator.WeightedMovingAverageCalculator;
import com.fenmetor.pro.datastore.tabularindicator.AverageMethod;
import com.fenmetor.pro.datastore.tabularindicator.IndicatorField;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Implements Themeable so the shared Theme can call applyTheme. The instance registers itself in
 * setStatus and unregisters in closePlugin.
 */
public class TabularIndicatorPlugin extends AbstractPlugin implements Themeable {
    /**
     * Base size in pixels returned by getComponentWidth and getComponentHeight. For French the
     * width grows by 100 to 550 and the height by 20 to 370.
     */
    private int preferredWidth = 450;
    private int preferredHeight = 350;
    /**
     * Only stored and returned, through setActiveOnRoot and isActiveOnRoot.
     */
    private boolean activeOnRoot = true;
    /**
     * The indicator whose values the property panel currently shows. It is null until the first
     * selection is handled, and onIndicatorSelectionChanged compares against it before replacing
     * it with the new selection.
     */
    private IndicatorField currentIndicator;

    // UI COMPONENTS
    private DFNComboBox intervalComboBox;
    /**
     * Holds KeyValue<IndicatorField> items built in populateIndicators, with single selection set
     * in buildPanels.
     */
    private JList indicatorList;
    /**
     * Uses an Integer model whose maximum is changed by updateMaxTimePeriod according to the
     * selected interval.
     */
    private JSpinner timePeriodSpinner;
    /**
     * Uses a Double model. It is read only for the Bollinger lower and upper indicators.
     */
    private JSpinner deviationsSpinner;
    private DFNComboBox methodComboBox;
    private DFNComboBox sourceComboBox;
    /**
     * Read and written only for SLOW_STOCHASTIC, the only case that makes it visible.
     */
    private JSpinner slowingPeriodSpinner;

    /**
     * Built once in buildPanels. Its controls are shown and hidden per indicator, and it is
     * refreshed at the end of every updatePropertyPanel call.
     */
    private JPanel propertyPanel;

    // label
    JLabel timePeriodLabel;
    /**
     * Each label is shown and hidden together with the control beneath it, so a label never
     * appears without its control.
     */
    JLabel deviationsLabel;
    JLabel sourceLabel;
    JLabel methodLabel;
    JLabel slowingPeriodLabel;

    // ITEMS FOR COMBOBOXES
    private List<KeyValue<Integer>> intervalItems;
    /**
     * Kept in a field so findSourceItem can turn a stored byte code back into the exact object
     * that was added to sourceComboBox.
     */
    private List<KeyValue<Byte>> sourceItems;
    /**
     * Kept in a field so findMethodItem can turn a stored AverageMethod back into the object held
     * by methodComboBox.
     */
    private List<KeyValue<AverageMethod>> methodItems;

    // MAX PERIODS
    private static final int MAX_PERIOD = 100;
    /**
     * Time-period caps by interval: 100 for 1 and 5 minutes, 50 for 10 and 15 minutes, and 14 for
     * 30 and 60 minutes. All three are applied in updateMaxTimePeriod.
     */
    private static final int MAX_PERIOD_MID = 50;
    private static final int MAX_PERIOD_LONG = 14;
    /**
     * Both are set to the spinner value in updatePropertyPanel whenever the time-period spinner is
     * shown, before the maximum is applied.
     */
    private int lastTimePeriod;
    private int savedTimePeriod;

    /**
     * Both are reset to false in updatePropertyPanel whenever the time-period spinner is shown.
     */
    private boolean ignoreChanges = false;
    private boolean ignoreItemEvents = false;

    /**
     * creates UI and loads data
     */
    private final void isSymbolSupported() {
        // The panels must exist before loadData runs, because loadData fills and selects items in
        // the controls that buildPanels creates. setStatus calls this method.
        buildPanels();
        loadData();
    }

    /**
     * Builds the UI COMPONENTS
     */
    private final void buildPanels() {
        // Every control is created first so the layout code below can place it. The label and
        // control fields assigned here are the ones that updatePropertyPanel later shows or hides.
        JPanel jContentPane = new JPanel();
        JPanel jIndicatorLeftPanel = new JPanel();
        JPanel jIndicatorRightPanel = new JPanel();
        propertyPanel = new JPanel();

        // COMMON
        JLabel intervalLabel = new JLabel();
        JLabel indicatorsLabel = new JLabel();
        JLabel propertiesLabel = new JLabel();

        // LEFT PANEL
        indicatorList = new JList();

        // RIGHT PANEL
        JPanel rightButtonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        timePeriodLabel = new JLabel();
        timePeriodSpinner = new JSpinner();
        intervalComboBox = new DFNComboBox();
        deviationsLabel = new JLabel();
        deviationsSpinner = new JSpinner();
        sourceLabel = new JLabel();
        sourceComboBox = new DFNComboBox();
        methodLabel = new JLabel();
        methodComboBox = new DFNComboBox();
        slowingPeriodLabel = new JLabel();
        slowingPeriodSpinner = new JSpinner();

        // A single cell filling 100% in both directions holds the scroll pane that is added at the
        // end.
        setLayout(new FlexGridLayout(new String[] {"100%"}, new String[] {"100%"}));

        // MAIN CONTENT PANE
        jContentPane.setLayout(new FormLayout(
                "2dlu," + // blank
                        "fill:[90dlu,pref]:grow," + // indicatorsLabel and indicatorList
                        "7dlu," + // right margin
                        "fill:pref," + // property panel
                        "2dlu:grow", // blank

                        "3dlu," + // blank
                        "fill:pref," + // intervalLabel and intervalComboBox
                        "5dlu," + // blank
                        "fill:pref," + // indicatorsLabel and propertiesLabel
                        "4dlu," + // blank
                        "fill:247," + // indicatorList and right panel
                        "1dlu:grow"));

        // COMBOBOX
        intervalLabel.setText(Language.getString("TI_DATA_INTERVAL")); //$NON-NLS-1$
        // CC.xy takes the 1-based column and row of the content-pane FormLayout. Column 2 holds
        // the list side and column 4 the property side. Rows 2, 4 and 6 hold the interval row, the
        // headings, and the list with the right panel; the odd rows and columns are spacing.
        jContentPane.add(intervalLabel, CC.xy(2, 2));
        intervalComboBox.setPreferredSize(new Dimension(150, 22));
        // The listener receives this plugin instance. It is attached before loadData fills and
        // selects the interval items.
        intervalComboBox.addItemListener(new TabularIndicatorPluginClosure(this));
        jContentPane.add(intervalComboBox, CC.xy(4, 2));

        // LEFT PANEL LABEL - indicatorsLabel
        indicatorsLabel.setText(Language.getString("TI_INDICATORS")); //$NON-NLS-1$
        jContentPane.add(indicatorsLabel, CC.xy(2, 4));

        // RIGHT PANEL LABEL - propertiesLabel
        propertiesLabel.setText(Language.getString("TI_PROPERTIES")); //$NON-NLS-1$
        jContentPane.add(propertiesLabel, CC.xy(4, 4));

        // LIST LEFT
        jIndicatorLeftPanel.setLayout(new FlexGridLayout(new String[] {"100%",}, new String[] {"100%",}));
        // onIndicatorSelectionChanged relies on single selection when it reads one selected value.
        indicatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Swing notifies this listener on every selection change, including the programmatic
        // setSelectedIndex(0) in loadData.
        indicatorList.addListSelectionListener(new TabularIndicatorPluginClosure2(this));
        // The list scrolls inside its cell, which has a fixed height of 247 in the content-pane
        // row specification.
        jIndicatorLeftPanel.add(new JScrollPane(indicatorList));
        jContentPane.add(jIndicatorLeftPanel, CC.xy(2, 6));

        // RIGHT PANEL
        // jIndicatorRightPanel
        jIndicatorRightPanel.setLayout(new FormLayout(
                "fill:150", // propertyPanel and btnPanel
                "fill:220,5px,fill:pref" // propertyPanel and btnPanel
        ));

        // propertyPanel
        propertyPanel.setLayout(new FormLayout(
                "fill:pref", // contents of propertyPanel
                "2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref," + // timePeriodLabel, timePeriodSpinner, deviationsLabel, deviationsSpinner
                        "2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref," + // sourceLabel, sourceComboBox, methodLabel, methodComboBox
                        "2dlu,fill:pref,2dlu,fill:pref")); // slowingPeriodLabel, slowingPeriodSpinner

        timePeriodLabel.setText(Language.getString("TI_TIME_PERIODS")); //$NON-NLS-1$

        // The property panel's rows 2, 4, and so on up to 20 hold label and control pairs in a
        // fixed order, and the odd 2dlu rows are gaps. Inserting a control means adding two rows
        // and shifting every later CC.xy row number.
        propertyPanel.add(timePeriodLabel, CC.xy(1, 2));
        // Integer model starting at 20, with range 1 to 100 and step 1. Its values are cast to
        // Integer when compared and saved, so the model must keep producing Integers. The maximum
        // of 100 equals MAX_PERIOD and can be lowered by updateMaxTimePeriod.
        SpinnerNumberModel s1Model = new SpinnerNumberModel(20, 1, 100, 1);
        timePeriodSpinner.setModel(s1Model);
        timePeriodSpinner.setPreferredSize(new Dimension(150, 18));
        propertyPanel.add(timePeriodSpinner, CC.xy(1, 4));
        deviationsLabel.setText(Language.getString("TI_DEVIATIONS")); //$NON-NLS-1$
        propertyPanel.add(deviationsLabel, CC.xy(1, 6));
        // Double model with default 2.0, range 0.01 to 100.0 and step 0.01. Values read back are
        // cast to Double, so integer arguments here would make those casts throw, and the failure
        // would only be logged.
        SpinnerNumberModel s3Model = new SpinnerNumberModel(2.0, 0.01, 100.0, 0.01);
        deviationsSpinner.setModel(s3Model);
        deviationsSpinner.setPreferredSize(new Dimension(150, 18));
        propertyPanel.add(deviationsSpinner, CC.xy(1, 8));
        sourceLabel.setText(Language.getString("TI_PRICE_FIELD")); //$NON-NLS-1$
        propertyPanel.add(sourceLabel, CC.xy(1, 10));
        // Filled later by populateSources; only its size is fixed here.
        sourceComboBox.setPreferredSize(new Dimension(150, 22));
        propertyPanel.add(sourceComboBox, CC.xy(1, 12));
        methodLabel.setText(Language.getString("TI_METHOD")); //$NON-NLS-1$
        propertyPanel.add(methodLabel, CC.xy(1, 14));
        methodComboBox.setPreferredSize(new Dimension(150, 22));
        propertyPanel.add(methodComboBox, CC.xy(1, 16));
        slowingPeriodLabel.setText(Language.getString("TI_SLOWING_PERIOD")); //$NON-NLS-1$
        propertyPanel.add(slowingPeriodLabel, CC.xy(1, 18));
        // Integer model starting at 3, with range 1 to 100. Unlike the time period, its maximum is
        // never changed by interval.
        SpinnerNumberModel s2Model = new SpinnerNumberModel(3, 1, 100, 1);
        slowingPeriodSpinner.setModel(s2Model);
        slowingPeriodSpinner.setPreferredSize(new Dimension(150, 18));
        propertyPanel.add(slowingPeriodSpinner, CC.xy(1, 20));
        // Row 1 of the right panel holds the property panel at a fixed 220 height; row 3 holds the
        // buttons below a 5px gap.
        jIndicatorRightPanel.add(propertyPanel, CC.xy(1, 1));

        // rightBtnPanel
        rightButtonPanel.setLayout(new FormLayout("1dlu:grow,right:pref,2dlu,right:pref", "fill:pref")); // okButton and cancelButton
        okButton.setText(Language.getString("TI_OK")); //$NON-NLS-1$
        okButton.setPreferredSize(new Dimension(50, 22));
        // The OK listener receives this plugin instance.
        okButton.addActionListener(new TabularIndicatorPluginClosure3(this));
        rightButtonPanel.add(okButton, CC.xy(2, 1));
        cancelButton.setText(Language.getString("TI_CANCEL")); //$NON-NLS-1$
        cancelButton.setPreferredSize(new Dimension(50, 22));
        // The Cancel listener receives this plugin instance.
        cancelButton.addActionListener(new TabularIndicatorPluginClosure4(this));
        rightButtonPanel.add(cancelButton, CC.xy(4, 1));
        jIndicatorRightPanel.add(rightButtonPanel, CC.xy(1, 3));
        jContentPane.add(jIndicatorRightPanel, CC.xy(4, 6));

        // ROOT
        add(new JScrollPane(jContentPane));
    }

    /**
     * Populates intervals combobox, indicator list and sets selection to first indicator
     */
    private final void loadData() {
        // All item lists must be filled before the lookups below, because findIntervalItem,
        // findSourceItem and findMethodItem iterate intervalItems, sourceItems and methodItems.
        // Those fields are null until these calls assign them.
        populateIntervals();
        populateIndicators();
        populateSources();
        populateMethods();

        // findIntervalItem returns null when the saved interval is not one of 1, 5, 10, 15, 30 or
        // 60.
        intervalComboBox.setSelectedItem(findIntervalItem(IndicatorSettings.getInterval())); // SET SAVED INTERVAL AS SELECTED INTERVAL
        // Selecting index 0 fires the list selection listener attached in buildPanels. Which
        // indicator is first depends on the sort in populateIndicators.
        indicatorList.setSelectedIndex(0); // SELECT THE FIRST INDICATOR
    }

    private final void populateIntervals() {
        // Kept in a field so findIntervalItem can map a saved interval back to the item instance
        // in the combo box.
        intervalItems = createIntervalOptions();

        for (KeyValue<Integer> item : intervalItems) {
            intervalComboBox.addItem(item);
        }
    }

    /**
     * Keys are minutes, and they double as the case labels in updateMaxTimePeriod. A new key needs
     * a matching case there, or the time-period maximum stays at whatever it was last set to.
     */
    private final List<KeyValue<Integer>> createIntervalOptions() {

        List<KeyValue<Integer>> items = new ArrayList<KeyValue<Integer>>();

        items.add(new KeyValue<Integer>(1, Language.getString("TI_EVERY_MINUTE"))); //$NON-NLS-1$
        items.add(new KeyValue<Integer>(5, Language.getString("TI_5_MIN"))); //$NON-NLS-1$
        items.add(new KeyValue<Integer>(10, Language.getString("TI_10_MIN"))); //$NON-NLS-1$
        items.add(new KeyValue<Integer>(15, Language.getString("TI_15_MIN"))); //$NON-NLS-1$
        items.add(new KeyValue<Integer>(30, Language.getString("TI_30_MIN"))); //$NON-NLS-1$
        items.add(new KeyValue<Integer>(60, Language.getString("TI_60_MIN"))); //$NON-NLS-1$

        return items;
    }

    private final void populateIndicators() {
        // A Vector is used because JList.setListData accepts a Vector, which replaces the list's
        // whole model.
        Vector<KeyValue<IndicatorField>> items = new Vector<KeyValue<IndicatorField>>();

        for (IndicatorField indicatorField : IndicatorField.values()) {
            items.add(new KeyValue<IndicatorField>(indicatorField, Language.getString(indicatorField.getLanguageTag())));
        }

        // Collections.sort needs KeyValue to be Comparable, so the displayed order follows
        // KeyValue's compareTo rather than the order of IndicatorField.values().
        Collections.sort(items);

        indicatorList.setListData(items);

    }

    private final void populateSources() {
        // The same list instance is kept in sourceItems for findSourceItem.
        sourceItems = createSourceOptions();

        for (KeyValue<Byte> menuButton : sourceItems) {
            sourceComboBox.addItem(menuButton);
        }
    }

    /**
     * Keys 0 to 3 are the byte codes stored in the calculators' source fields. findSourceItem maps
     * them back; for example, a stored source of 3 selects the TI_CLOSE item.
     */
    private final List<KeyValue<Byte>> createSourceOptions() {
        List<KeyValue<Byte>> items = new ArrayList<KeyValue<Byte>>();

        items.add(new KeyValue<Byte>((byte) 0, Language.getString("TI_OPEN"))); //$NON-NLS-1$
        items.add(new KeyValue<Byte>((byte) 1, Language.getString("TI_HIGH"))); //$NON-NLS-1$
        items.add(new KeyValue<Byte>((byte) 2, Language.getString("TI_LOW"))); //$NON-NLS-1$
        items.add(new KeyValue<Byte>((byte) 3, Language.getString("TI_CLOSE"))); //$NON-NLS-1$

        return items;
    }

    private final void populateMethods() {
        // The same list instance is kept in methodItems for findMethodItem.
        methodItems = createMethodOptions();

        for (KeyValue<AverageMethod> menuButton : methodItems) {
            methodComboBox.addItem(menuButton);
        }
    }

    private final List<KeyValue<AverageMethod>> createMethodOptions() {
        List<KeyValue<AverageMethod>> items = new ArrayList<KeyValue<AverageMethod>>();

        // Labels come from AverageMethod.getLanguageString instead of a Language key, unlike the
        // other combo items.
        AverageMethod simple = AverageMethod.SIMPLE;
        items.add(new KeyValue<AverageMethod>(simple, simple.getLanguageString()));
        AverageMethod exponential = AverageMethod.EXPONENTIAL;
        items.add(new KeyValue<AverageMethod>(exponential, exponential.getLanguageString()));
        AverageMethod weighted = AverageMethod.WEIGHTED;
        items.add(new KeyValue<AverageMethod>(weighted, weighted.getLanguageString()));

        return items;
    }

    /**
     * Intialize/Update the panels value with calculator stored values
     * 
     * @param indicatorField indicator currently focused by user
     */
    private final void updatePropertyPanel(final IndicatorField indicatorField) {
        // Each case copies that indicator's static calculator values into the controls it uses and
        // sets the visibility of all five label and control pairs. Hidden controls keep whatever
        // value they last held and are neither compared nor saved for that indicator.
        try {
            switch (indicatorField) {
                case BOLLINGER_LOWER:
                    // SpinnerNumberModel.setValue does not check bounds, so a stored period above
                    // the current maximum appears until updateMaxTimePeriod, called below, lowers
                    // it.
                    timePeriodSpinner.getModel().setValue(BollingerLowerCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(BollingerLowerCalculator.source));
                    deviationsSpinner.getModel().setValue(BollingerLowerCalculator.deviations);
                    methodComboBox.setSelectedItem(findMethodItem(BollingerLowerCalculator.method));

                    // All ten visibility calls are repeated in every case so nothing shown for the
                    // previous indicator stays visible.
                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(true);
                    deviationsSpinner.setVisible(true);
                    methodLabel.setVisible(true);
                    methodComboBox.setVisible(true);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case BOLLINGER_MIDDLE:
                    timePeriodSpinner.getModel().setValue(BollingerMiddleCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(BollingerMiddleCalculator.source));
                    methodComboBox.setSelectedItem(findMethodItem(BollingerMiddleCalculator.method));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(true);
                    methodComboBox.setVisible(true);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case BOLLINGER_UPPER:
                    timePeriodSpinner.getModel().setValue(BollingerUpperCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(BollingerUpperCalculator.source));
                    deviationsSpinner.getModel().setValue(BollingerUpperCalculator.deviations);
                    methodComboBox.setSelectedItem(findMethodItem(BollingerUpperCalculator.method));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(true);
                    deviationsSpinner.setVisible(true);
                    methodLabel.setVisible(true);
                    methodComboBox.setVisible(true);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                // No parameters are loaded. The time-period spinner is hidden, so the block after
                // the switch is skipped. Neither the comparison nor the save switches have a case
                // for CHAIKIN_AD, so nothing is compared or written for it.
                case CHAIKIN_AD:
                    timePeriodLabel.setVisible(false);
                    timePeriodSpinner.setVisible(false);
                    sourceLabel.setVisible(false);
                    sourceComboBox.setVisible(false);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case EXP_MOVING_AVG:
                    timePeriodSpinner.getModel().setValue(ExponentialMovingAverageCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(ExponentialMovingAverageCalculator.source));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case FAST_STOCHASTIC:
                    timePeriodSpinner.getModel().setValue(FastStochasticCalculator.timePeriod);

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(false);
                    sourceComboBox.setVisible(false);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case INTRADAY_MOMENTUM_INDEX:
                    timePeriodSpinner.getModel().setValue(IntradayMomentumIndexCalculator.timePeriod);

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(false);
                    sourceComboBox.setVisible(false);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                // Only the source is used. With the time period hidden, the maximum is not
                // adjusted for this indicator.
                case MACD:
                    sourceComboBox.setSelectedItem(findSourceItem(MacdCalculator.source));

                    timePeriodLabel.setVisible(false);
                    timePeriodSpinner.setVisible(false);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case PRICE_ROC:
                    timePeriodSpinner.getModel().setValue(PriceRocCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(PriceRocCalculator.source));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case RELATIVE_STRENGTH_IND:
                    timePeriodSpinner.getModel().setValue(RelativeStrengthIndexCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(RelativeStrengthIndexCalculator.source));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                case SIMPLE_MOVING_AVG:
                    timePeriodSpinner.getModel().setValue(SimpleMovingAverageCalculator.timePeriod);

                    sourceComboBox.setSelectedItem(findSourceItem(SimpleMovingAverageCalculator.source));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                // This is the only case that shows the slowing-period pair. The source, method and
                // deviations controls stay hidden.
                case SLOW_STOCHASTIC:
                    timePeriodSpinner.getModel().setValue(SlowStochasticCalculator.timePeriod);

                    slowingPeriodSpinner.getModel().setValue(SlowStochasticCalculator.slowingPeriod);

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(false);
                    sourceComboBox.setVisible(false);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(true);
                    slowingPeriodSpinner.setVisible(true);
                    break;
                case WEIGHTED_MOVING_AVG:
                    timePeriodSpinner.getModel().setValue(WeightedMovingAverageCalculator.timePeriod);
                    sourceComboBox.setSelectedItem(findSourceItem(WeightedMovingAverageCalculator.source));

                    timePeriodLabel.setVisible(true);
                    timePeriodSpinner.setVisible(true);
                    sourceLabel.setVisible(true);
                    sourceComboBox.setVisible(true);
                    deviationsLabel.setVisible(false);
                    deviationsSpinner.setVisible(false);
                    methodLabel.setVisible(false);
                    methodComboBox.setVisible(false);
                    slowingPeriodLabel.setVisible(false);
                    slowingPeriodSpinner.setVisible(false);
                    break;
                // Any IndicatorField without a case leaves the previous values and visibility as
                // they were.
                default:
                    break;
            }
            // isVisible reads the flag just set by the switch, so this block runs for indicators
            // with a time period and skips CHAIKIN_AD and MACD. Example: at interval 30 with a
            // stored period of 20, both fields become 20. updateMaxTimePeriod then lowers the
            // maximum to 14 and sets the spinner to 14, while the calculator field still holds 20.
            if (timePeriodSpinner.isVisible()) {
                lastTimePeriod = (Integer) timePeriodSpinner.getValue();
                savedTimePeriod = (Integer) timePeriodSpinner.getValue();
                ignoreChanges = false;
                ignoreItemEvents = false;
                updateMaxTimePeriod();
            }
        } catch (Exception ex) {
            // A failure part-way leaves some controls with the previous indicator's values. The
            // panel is still refreshed in the finally block.
            DFNLogger.error(TabularIndicatorPlugin.class, "[updatePropertyPanelForIndicator()]", ex); //$NON-NLS-1$
        } finally {
            // updateUI resets the panel's look-and-feel delegate, which also revalidates and
            // repaints it, so the rows are laid out again after the visibility changes.
            propertyPanel.updateUI();
        }
    }

    /**
     * Linear search in which the Byte key is unboxed before the == comparison, so values are
     * compared, not object references. Returns null for a code outside 0 to 3.
     */
    private final KeyValue<Byte> findSourceItem(final byte value) {
        for (KeyValue<Byte> item : sourceItems) {
            if (item.getKey() == value) {
                return item;
            }
        }

        return null;
    }

    /**
     * AverageMethod is an enum, so == compares the constants themselves. Returns null when the
     * method is not one of the three added in createMethodOptions.
     */
    private final KeyValue<AverageMethod> findMethodItem(final AverageMethod value) {
        for (KeyValue<AverageMethod> item : methodItems) {
            if (item.getKey() == value) {
                return item;
            }
        }

        return null;
    }

    /**
     * The Integer key is unboxed against the int argument, so == compares values. Returns null
     * when the interval is not one of the six options.
     */
    private final KeyValue<Integer> findIntervalItem(final int interval) {
        for (KeyValue<Integer> intervalItem : intervalItems) {
            if (intervalItem.getKey() == interval) {
                return intervalItem;
            }
        }

        return null;
    }

    /**
     * Triggered when indicator selection is changed
     */
    final void onIndicatorSelectionChanged() {
        // The list must have a selection when this runs, because item.getKey() is read at the end
        // without a null check. item is the new selection, while currentIndicator is still the one
        // being left.
        KeyValue<IndicatorField> item = (KeyValue<IndicatorField>) indicatorList.getSelectedValue();

        boolean hasChanges = false;

        // validate if there are valid values from spinners and comboboxes
        if ((timePeriodSpinner != null) && (deviationsSpinner != null) && (sourceComboBox != null) && (methodComboBox != null) && (currentIndicator != null)) {

            try {
                // commitEdit moves text typed in a spinner's editor into its model. On a
                // ParseException the model keeps its last valid value, and that value is what gets
                // compared. If the first commit throws, the deviations commit is skipped.
                timePeriodSpinner.commitEdit();
                deviationsSpinner.commitEdit();
            } catch (ParseException e) {
                // ignore
            }

            try {
                // Each case compares only the fields the indicator shows against its static
                // calculator fields. For example, BOLLINGER_LOWER with a stored period of 20 and a
                // spinner value of 25 sets hasChanges to true. An exception such as a combo with
                // no selection is logged and leaves hasChanges false, so no prompt appears.
                switch (currentIndicator) {
                    case BOLLINGER_LOWER:
                        // Deviations are compared with exact double inequality against the
                        // spinner's Double, which moves in steps of 0.01.
                        hasChanges = BollingerLowerCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || BollingerLowerCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey() || BollingerLowerCalculator.deviations != ((Double) deviationsSpinner.getValue()).doubleValue()
                                || BollingerLowerCalculator.method != ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                        break;
                    case BOLLINGER_MIDDLE:
                        hasChanges = BollingerMiddleCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || BollingerMiddleCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey()
                                || BollingerMiddleCalculator.method != ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                        break;
                    case BOLLINGER_UPPER:
                        hasChanges = BollingerUpperCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || BollingerUpperCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey() || BollingerUpperCalculator.deviations != ((Double) deviationsSpinner.getValue()).doubleValue()
                                || BollingerUpperCalculator.method != ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                        break;
                    case EXP_MOVING_AVG:
                        hasChanges = ExponentialMovingAverageCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || ExponentialMovingAverageCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case FAST_STOCHASTIC:
                        hasChanges = FastStochasticCalculator.timePeriod != (Integer) timePeriodSpinner.getValue();
                        break;
                    case INTRADAY_MOMENTUM_INDEX:
                        hasChanges = IntradayMomentumIndexCalculator.timePeriod != (Integer) timePeriodSpinner.getValue();
                        break;
                    case MACD:
                        hasChanges = MacdCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case PRICE_ROC:
                        hasChanges = PriceRocCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || PriceRocCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case RELATIVE_STRENGTH_IND:
                        hasChanges = RelativeStrengthIndexCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || RelativeStrengthIndexCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case SIMPLE_MOVING_AVG:
                        hasChanges = SimpleMovingAverageCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || SimpleMovingAverageCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case SLOW_STOCHASTIC:
                        hasChanges = SlowStochasticCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || SlowStochasticCalculator.slowingPeriod != (Integer) slowingPeriodSpinner.getValue();
                        break;
                    case WEIGHTED_MOVING_AVG:
                        hasChanges = WeightedMovingAverageCalculator.timePeriod != (Integer) timePeriodSpinner.getValue()
                                || WeightedMovingAverageCalculator.source != ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                DFNLogger.error(TabularIndicatorPlugin.class, "[lstIndicatorValueChanged()]", ex); //$NON-NLS-1$
            }
        }

        // The message names the indicator being left by replacing [INDICATOR]. Answering No or
        // closing the dialog returns something other than YES_OPTION, so the edits are dropped
        // when updatePropertyPanel reloads from the calculators.
        if (hasChanges) {
            // prompt user if changes must be saved
            if (JOptionPane.showConfirmDialog(TabularIndicatorPlugin.this,
                    Language.getString("TI_MSG_CONFIRMATION").replace("[INDICATOR]", Language.getString(currentIndicator.getLanguageTag())), "Warning", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$
                // Save changes for indicator was previous selected ...
                try {
                    // This switch, the comparison switch above, onOkClicked and
                    // updatePropertyPanel all list the same fields per indicator. Adding a
                    // parameter means editing all four so that comparing, saving and loading stay
                    // consistent.
                    switch (currentIndicator) {
                        case BOLLINGER_LOWER:
                            BollingerLowerCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            BollingerLowerCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            BollingerLowerCalculator.deviations = (Double) deviationsSpinner.getValue();
                            BollingerLowerCalculator.method = ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                            break;
                        case BOLLINGER_MIDDLE:
                            BollingerMiddleCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            BollingerMiddleCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            BollingerMiddleCalculator.method = ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                            break;
                        case BOLLINGER_UPPER:
                            BollingerUpperCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            BollingerUpperCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            BollingerUpperCalculator.deviations = (Double) deviationsSpinner.getValue();
                            BollingerUpperCalculator.method = ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                            break;
                        case EXP_MOVING_AVG:
                            ExponentialMovingAverageCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            ExponentialMovingAverageCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            break;
                        case FAST_STOCHASTIC:
                            FastStochasticCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            break;
                        case INTRADAY_MOMENTUM_INDEX:
                            IntradayMomentumIndexCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            break;
                        case MACD:
                            MacdCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            break;
                        case PRICE_ROC:
                            PriceRocCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            PriceRocCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            break;
                        case RELATIVE_STRENGTH_IND:
                            RelativeStrengthIndexCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            RelativeStrengthIndexCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            break;
                        case SIMPLE_MOVING_AVG:
                            SimpleMovingAverageCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            SimpleMovingAverageCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            break;
                        case SLOW_STOCHASTIC:
                            SlowStochasticCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            SlowStochasticCalculator.slowingPeriod = (Integer) slowingPeriodSpinner.getValue();
                            break;
                        case WEIGHTED_MOVING_AVG:
                            WeightedMovingAverageCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                            WeightedMovingAverageCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    DFNLogger.error(TabularIndicatorPlugin.class, "[lstIndicatorValueChanged()]", ex); //$NON-NLS-1$
                }
            }
        }

        // currentIndicator is updated before the reload so the next selection change compares
        // against the indicator now shown.
        currentIndicator = item.getKey();
        updatePropertyPanel(item.getKey()); // REINITIALIZE PROPERTY PANEL VALUES
    }

    final void onOkClicked() {
        // With nothing selected, nothing is saved and the plugin stays open.
        if (indicatorList.getSelectedValue() != null) {
            KeyValue<IndicatorField> item = (KeyValue<IndicatorField>) indicatorList.getSelectedValue();

            try {
                // The write-back uses the selected item without a prompt or comparison. After a
                // selection change the selected item is the same as currentIndicator, so the panel
                // holds that indicator's values.
                switch (item.getKey()) {
                    case BOLLINGER_LOWER:
                        BollingerLowerCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        BollingerLowerCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        BollingerLowerCalculator.deviations = (Double) deviationsSpinner.getValue();
                        BollingerLowerCalculator.method = ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                        break;
                    case BOLLINGER_MIDDLE:
                        BollingerMiddleCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        BollingerMiddleCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        BollingerMiddleCalculator.method = ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                        break;
                    case BOLLINGER_UPPER:
                        BollingerUpperCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        BollingerUpperCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        BollingerUpperCalculator.deviations = (Double) deviationsSpinner.getValue();
                        BollingerUpperCalculator.method = ((KeyValue<AverageMethod>) methodComboBox.getSelectedItem()).getKey();
                        break;
                    case EXP_MOVING_AVG:
                        ExponentialMovingAverageCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        ExponentialMovingAverageCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case FAST_STOCHASTIC:
                        FastStochasticCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        break;
                    case INTRADAY_MOMENTUM_INDEX:
                        IntradayMomentumIndexCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        break;
                    case MACD:
                        MacdCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case PRICE_ROC:
                        PriceRocCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        PriceRocCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case RELATIVE_STRENGTH_IND:
                        RelativeStrengthIndexCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        RelativeStrengthIndexCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case SIMPLE_MOVING_AVG:
                        SimpleMovingAverageCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        SimpleMovingAverageCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    case SLOW_STOCHASTIC:
                        SlowStochasticCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        SlowStochasticCalculator.slowingPeriod = (Integer) slowingPeriodSpinner.getValue();
                        break;
                    case WEIGHTED_MOVING_AVG:
                        WeightedMovingAverageCalculator.timePeriod = (Integer) timePeriodSpinner.getValue();
                        WeightedMovingAverageCalculator.source = ((KeyValue<Byte>) sourceComboBox.getSelectedItem()).getKey();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                DFNLogger.error(TabularIndicatorPlugin.class, "[btnOKActionPerformed()]", ex); //$NON-NLS-1$
            }

            // Save interval ...
            try {
                IndicatorSettings.setInterval((((KeyValue<Integer>) intervalComboBox.getSelectedItem()).getKey()).intValue());
            } catch (Exception ex) {
                DFNLogger.error(TabularIndicatorPlugin.class, "[btnOKActionPerformed()]", ex); //$NON-NLS-1$
            }

            // Runs after both write attempts, whether or not they succeeded.
            closePluginWithParent();
        }
    }

    /**
     * Calculator fields keep their current values, so unsaved panel edits are lost. Values already
     * accepted through the prompt in onIndicatorSelectionChanged stay saved.
     */
    final void onCancelClicked() {
        // Close plugin via btnCancel
        closePluginWithParent();
    }

    /**
     * Sets the time-period spinner's maximum from the selected interval and lowers the current
     * value if it is above the new cap. Raising the maximum again does not restore a value lowered
     * earlier.
     */
    final void updateMaxTimePeriod() {
        KeyValue<Integer> item;

        item = (KeyValue<Integer>) intervalComboBox.getSelectedItem();

        // When the spinner is hidden, nothing changes, including its maximum.
        if (timePeriodSpinner.isVisible()) {
            int currentValue = (Integer) timePeriodSpinner.getValue();

            // The keys match those from createIntervalOptions. A key without a case leaves the
            // maximum as it is.
            switch (item.getKey()) {
            // 1 MINUTE 5 MINUTE
                case 1:
                // For 1 and 5 minutes the cap is 100, the model's original maximum, so no value is
                // lowered.
                case 5:
                    ((SpinnerNumberModel) timePeriodSpinner.getModel()).setMaximum(MAX_PERIOD);
                    break;
                // 10 MINUTE 15MINUTE
                case 10:
                case 15:
                    ((SpinnerNumberModel) timePeriodSpinner.getModel()).setMaximum(MAX_PERIOD_MID);
                    // Example at 15 minutes: a period of 40 stays at 40, while 70 becomes 50.
                    if (currentValue > MAX_PERIOD_MID) {
                        timePeriodSpinner.getModel().setValue(MAX_PERIOD_MID);
                    }
                    break;
                // 30 MINUTE AND 60 MINUTE
                case 30:
                case 60:
                    ((SpinnerNumberModel) timePeriodSpinner.getModel()).setMaximum(MAX_PERIOD_LONG);
                    // Example at 60 minutes: a period of 20 becomes 14.
                    if (currentValue > MAX_PERIOD_LONG) {
                        timePeriodSpinner.getModel().setValue(MAX_PERIOD_LONG);
                    }
                    break;

            }
        }
    }

    @Override
    public boolean closePlugin() {
        // Unregistering first matches the registerComponent call in setStatus, so the shared Theme
        // stops calling applyTheme on this instance.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pPluginId, String pMenuKey) {
        // The new instance receives this plugin's bean objects, and its plugin ID is then set to
        // pPluginId. Its UI is built only when setStatus is called on it.
        TabularIndicatorPlugin freshCopy = new TabularIndicatorPlugin();
        freshCopy.setBeans(this.getPluginBean(), this.getConfigBean());
        freshCopy.getPluginBean().setPluginID(pPluginId);
        DFNLogger.log(TabularIndicatorPlugin.class, "Tabular Indicator is loading"); //$NON-NLS-1$
        return freshCopy;

    }

    @Override
    public int getComponentHeight() {

        // Dialog height needs to be larger for French Locale
        if (Language.getLanguageTag().equalsIgnoreCase("FR")) {
            return preferredHeight + 20;
        } else {
            return preferredHeight;
        }
    }

    @Override
    public int getComponentWidth() {
        // Dialog width needs to be larger for French Locale
        if (Language.getLanguageTag().equalsIgnoreCase("FR")) {
            return preferredWidth + 100;
        } else {
            return preferredWidth;
        }
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        // The icon is shown for this plugin's right-click menu entry.
        return Theme.getImageIcon("rightclick/sectors.gif");
    }

    @Override
    public void init() {
        DFNLogger.log(TabularIndicatorPlugin.class, "[init()]"); //$NON-NLS-1$
        // Only adds the menu entry; the Swing controls are built later, in setStatus.
        addToRightClickMenu();
    }

    @Override
    public void setActiveOnRoot(boolean pActiveOnRoot) {
        activeOnRoot = pActiveOnRoot;
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public boolean isLinkable() {
        // The plugin reports itself as not linkable, and isInvokable below likewise returns false.
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        // Only delegates to the superclass.
        super.setBeans(pluginBean, configBean);
    }

    @Override
    public void setStatus(Object[] pStatus) {
        // Registers with the Theme, builds and loads the UI, then applies orientation once the
        // controls exist. Each call rebuilds the UI through isSymbolSupported.
        Theme.getSharedInstance().registerComponent(this);
        this.isSymbolSupported();
        GUISettings.applyOrientation(this);

        try {
            // pStatus[1] carries the plugin ID. Non-numeric text throws NumberFormatException,
            // which is logged and leaves the ID unchanged.
            if (pStatus != null && pStatus.length > 1 && pStatus[1] != null) { // FIND PLUGIN ID
                this.setPluginId(Integer.parseInt(pStatus[1].toString()));
            }
        } catch (Exception ex1) {
            DFNLogger.error(TabularIndicatorPlugin.class, "[setStatus()]", ex1); //$NON-NLS-1$
        }
    }

    @Override
    public Object[] getStatus(StatusInvokeType pInvokeType) {
        // Returns null for every invoke type, so this plugin gives no status back.
        return null;
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public boolean isMaximizable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public void applyTheme() {
        // updateComponentTreeUI resets the look-and-feel delegates of this panel and all its
        // descendants, including controls that are currently hidden.
        SwingUtilities.updateComponentTreeUI(this);
    }

}
