/*
 * Builds the general tab of the settings dialog, with the price adjustment choice, download
 * periods for history, intraday and 15-minute data, and options for saving charts and the start
 * mode. A single shared panel is made by getSharedInstance. It lays out the widgets, preselects
 * them from Settings, ChartSettings and HistoryDataManager3's download status map, and then loads
 * the market data settings from the workspace. On Apply or OK the selections are written back to
 * those same stores, and the periods are published to the download status map and saved. A cancel
 * sets a flag so that later getDefault calls reload the widgets from the stores.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.Chart.Template.TemplateSaveOption;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnToolTip;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.prochart.ChartSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The period radios, their groups and marketDataSettings are static because the static
 * loadSettings and applyPeriods path selects radios without an instance. They are assigned only by
 * buildUi of the one shared instance.
 */
public class GeneralSettingsPanel extends AbstractSettingsPanel
implements Themeable {

	/**
	 * The single panel handed out by getSharedInstance; null until its first call.
	 */
	private static GeneralSettingsPanel instance = null;
	/**
	 * Period choices shared by loadSettings and savePeriods; null until loaded from the workspace
	 * or first saved.
	 */
	private static UserSettings marketDataSettings;

	/**
	 * Kept as a field so applyTheme can rebuild its border with the current theme colour.
	 */
	private JPanel marketDataPanel;
	
	/**
	 * Each period radio's name holds its HistoryRange value as a decimal string, which selectRadio
	 * parses back to match the download status map.
	 */
	private static JRadioButton threeYearsRadio;
	private static JRadioButton fiveYearsRadio;
	private static JRadioButton tenYearsRadio;
	private static JRadioButton allHistoryRadio;

	private static JRadioButton threeWeeksRadio;
	private static JRadioButton sixWeeksRadio;
	private static JRadioButton threeMonthsIntradayRadio;
	private static JRadioButton sixMonthsIntradayRadio;

	private static JRadioButton threeMonths15MinRadio;
	private static JRadioButton sixMonths15MinRadio;
	private static JRadioButton oneYear15MinRadio;
	private static JRadioButton twoYears15MinRadio;
	
	/**
	 * One group per data type, so a choice in one row doesn't clear another. The same range value
	 * appears in more than one group, so lookups must stay within a single group.
	 */
	private static ButtonGroup historyPeriodGroup;
	private static ButtonGroup intradayPeriodGroup;
	private static ButtonGroup fifteenMinPeriodGroup;

	private JRadioButton adjustExceptCashRadio;
	private JRadioButton adjustAllRadio;
	private JRadioButton adjustRawDataRadio;

	private JCheckBox saveChartsCheckBox;
	private JRadioButton intradayModeRadio;
	private JRadioButton historyModeRadio;

	private JLabel historyLabel;
	private JLabel intradayLabel;
	private JLabel fifteenMinLabel;
	private JLabel historyTooltip;
	private JLabel intradayTooltip;
	private JLabel fifteenMinTooltip;
	
	/**
	 * Held as fields, like marketDataPanel, so applyTheme can redraw their borders.
	 */
	private JPanel adjustmentPanel;
	private JPanel chartsPanel;
	
	/**
	 * Set by cancelButtonClicked and not cleared in this class; it gates the reload in getDefault.
	 */
	private boolean cancelled = false;
	
	ActionListener radioListener = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			JRadioButton radioButton = (JRadioButton) e.getSource();
			
			DefaultButtonModel model = (DefaultButtonModel) radioButton.getModel();
			
			// The group is looked up but no action is taken on it
			ButtonGroup group = model.getGroup();
		}
	};

	/**
	 * Builds the UI before loadSettings because applyPeriods selects the static radios that
	 * buildUi creates; with the order reversed those fields would still be null. Later calls
	 * return the same panel without reloading.
	 */
	public static GeneralSettingsPanel getSharedInstance() {
		if (instance == null) {
			instance = new GeneralSettingsPanel();
			instance.buildUi();
			loadSettings();
		}
		return instance;
	}
	
	/**
	 * Private so that getSharedInstance is the only way to create the panel.
	 */
	private GeneralSettingsPanel() {
		
	}

	private final void buildUi() {

		// Content sits in column 2. Rows 2 to 12 hold a title and then its bordered box for the
		// adjustment, download and save sections, with 2dlu between a title and its box and 15dlu
		// between sections.
		setLayout(new FormLayout("0dlu, fill:pref:grow, 0dlu", "5dlu, fill:pref, 2dlu, fill:pref, 15dlu, fill:pref, 2dlu, fill:pref, 15dlu, fill:pref, 2dlu, fill:pref, 5dlu"));
		// new Color(int) keeps only the RGB bits, so the background is opaque whatever alpha the
		// theme colour carries.
		setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));

		DFNFont boldFont = new DFNFont(Font.BOLD, 13);
		
		/* Adjustment Options */
		JPanel titlePanel = new JPanel(new FormLayout("2dlu, fill:pref:grow, 0dlu", "0dlu, fill:pref, 0dlu"));
		// Transparent panels and radios let the panel's themed background show through.
		titlePanel.setOpaque(Boolean.FALSE);
		
		JLabel adjustmentLabel = new JLabel(Language.getString("SETTINGS_PRICE_ADJUSTMENT"));
		adjustmentLabel.setFont(boldFont);
		
		titlePanel.add(adjustmentLabel, CC.xy(2, 2));
		add(titlePanel, CC.xy(2, 2));

		adjustmentPanel = new JPanel(new FormLayout("5dlu, fill:pref:grow, 5dlu", "5dlu, fill:pref, 5dlu, fill:pref, 5dlu, fill:pref, 8dlu"));
		adjustmentPanel.setOpaque(Boolean.FALSE);
		adjustmentPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
		add(adjustmentPanel, CC.xy(2, 4));

		adjustExceptCashRadio = new JRadioButton(Language.getString("SETTINGS_ADJUST_EXCEPT_CASH"));
		adjustExceptCashRadio.setOpaque(Boolean.FALSE);
		
		adjustAllRadio = new JRadioButton(Language.getString("SETTINGS_ADJUST_ALL"));
		adjustAllRadio.setOpaque(Boolean.FALSE);
		
		adjustRawDataRadio = new JRadioButton(Language.getString("SETTINGS_ADJUST_RAW_DATA"));
		adjustRawDataRadio.setOpaque(Boolean.FALSE);

		ButtonGroup adjustmentGroup = new ButtonGroup();
		adjustmentGroup.add(adjustExceptCashRadio);
		adjustmentGroup.add(adjustAllRadio);
		adjustmentGroup.add(adjustRawDataRadio);

		// If the stored method matches none of the three, no radio starts selected, and
		// saveAdjustmentAndGraphMode then leaves the method unchanged.
		if (Settings.getHistoricalPriceAdjustmentMethod() == PriceAdjustmentMethod.ADJUST_WITHOUT_CD) {
			adjustExceptCashRadio.setSelected(true);
		} else if (Settings.getHistoricalPriceAdjustmentMethod() == PriceAdjustmentMethod.FULLY_ADJUSTED) {
			adjustAllRadio.setSelected(true);
		} else if (Settings.getHistoricalPriceAdjustmentMethod() == PriceAdjustmentMethod.NO_ADJUSTMENT) {
			adjustRawDataRadio.setSelected(true);
		}

		adjustmentPanel.add(adjustExceptCashRadio, CC.xy(2, 2));
		adjustmentPanel.add(adjustAllRadio, CC.xy(2, 4));
		adjustmentPanel.add(adjustRawDataRadio, CC.xy(2, 6));

		
		JPanel downloadPanel = new JPanel(new FormLayout("2dlu, fill:pref:grow, 0dlu", "0dlu, fill:pref, 0dlu"));
		downloadPanel.setOpaque(Boolean.FALSE);
		
		JLabel downloadLabel = new JLabel(Language.getString("SETTINGS_DATA_DOWNLOAD"));
		downloadLabel.setFont(boldFont);
		
		downloadPanel.add(downloadLabel, CC.xy(2, 2));
		add(downloadPanel, CC.xy(2, 6));
		
		// Columns: 2 is the row label, 4 the tooltip icon, 5 the colon, and 7, 9, 11 and 13 the
		// four period radios. Rows 2, 4 and 6 hold history, intraday and 15-minute.
		marketDataPanel = new JPanel(new FormLayout("10dlu, fill:pref, 3dlu, 10dlu, 5dlu, 3dlu, fill:pref, 3dlu, fill:pref, 3dlu, fill:pref, 3dlu, fill:pref:grow, 3dlu", "3dlu, fill:pref, 3dlu, fill:pref, 3dlu, fill:pref, 3dlu"));
		marketDataPanel.setOpaque(Boolean.FALSE);
		marketDataPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
	
		historyLabel = new JLabel(Language.getString("PREFERENCES_MARKET_DATA_HISTORY"));
		intradayLabel = new JLabel(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY"));
		fifteenMinLabel = new JLabel(Language.getString("PREFERENCES_MARKET_DATA_15MIN"));
		
		// DfnToolTip is placed as a JLabel in the tooltip column beside each row label.
		historyTooltip = new DfnToolTip(Language.getString("SETTING_MARKET_DATA_HISTORY_TOOLTIP"));
		
		threeYearsRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_3YEARS"));
		threeYearsRadio.setOpaque(Boolean.FALSE);

		fiveYearsRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_5YEARS"));
		fiveYearsRadio.setOpaque(Boolean.FALSE);
		
		tenYearsRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_10YEARS"));
		tenYearsRadio.setOpaque(Boolean.FALSE);
		
		allHistoryRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_FULL"));
		allHistoryRadio.setOpaque(Boolean.FALSE);
		
		threeYearsRadio.setName(String.valueOf(HistoryRange.THREE_YEARS.Value()));
		fiveYearsRadio.setName(String.valueOf(HistoryRange.FIVE_YEARS.Value()));
		tenYearsRadio.setName(String.valueOf(HistoryRange.TEN_YEARS.Value()));
		allHistoryRadio.setName(String.valueOf(HistoryRange.ALL_HISTORY.Value()));
		
		threeYearsRadio.addActionListener(radioListener);
		fiveYearsRadio.addActionListener(radioListener);
		tenYearsRadio.addActionListener(radioListener);
		allHistoryRadio.addActionListener(radioListener);
		
		intradayTooltip = new DfnToolTip(Language.getString("SETTING_MARKET_DATA_INTRADAY_TOOLTIP"));
		
		threeWeeksRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_3WEEKS"));
		threeWeeksRadio.setOpaque(Boolean.FALSE);
		
		sixWeeksRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6WEEKS"));
		sixWeeksRadio.setOpaque(Boolean.FALSE);
		
		threeMonthsIntradayRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_3MONTHS"));
		threeMonthsIntradayRadio.setOpaque(Boolean.FALSE);
		
		sixMonthsIntradayRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6MONTHS"));
		sixMonthsIntradayRadio.setOpaque(Boolean.FALSE);
		
		threeWeeksRadio.setName(String.valueOf(HistoryRange.THREE_WEEKS.Value()));
		sixWeeksRadio.setName(String.valueOf(HistoryRange.SIX_WEEKS.Value()));
		threeMonthsIntradayRadio.setName(String.valueOf(HistoryRange.THREE_MONTHS.Value()));
		sixMonthsIntradayRadio.setName(String.valueOf(HistoryRange.SIX_MONTHS.Value()));
		
		threeWeeksRadio.addActionListener(radioListener);
		sixWeeksRadio.addActionListener(radioListener);
		threeMonthsIntradayRadio.addActionListener(radioListener);
		sixMonthsIntradayRadio.addActionListener(radioListener);
		
		fifteenMinTooltip = new DfnToolTip(Language.getString("SETTING_MARKET_DATA_15MIN_TOOLTIP"));
		
		threeMonths15MinRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_15MIN_3MONTHS"));
		threeMonths15MinRadio.setOpaque(Boolean.FALSE);
		
		sixMonths15MinRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_15MIN_6MONTHS"));
		sixMonths15MinRadio.setOpaque(Boolean.FALSE);
		
		oneYear15MinRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_15MIN_1YEAR"));
		oneYear15MinRadio.setOpaque(Boolean.FALSE);
		
		twoYears15MinRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_15MIN_2YEARS"));
		twoYears15MinRadio.setOpaque(Boolean.FALSE);
		
		// These reuse the THREE_MONTHS and SIX_MONTHS values of the intraday row; their separate
		// group keeps each lookup apart.
		threeMonths15MinRadio.setName(String.valueOf(HistoryRange.THREE_MONTHS.Value()));
		sixMonths15MinRadio.setName(String.valueOf(HistoryRange.SIX_MONTHS.Value()));
		oneYear15MinRadio.setName(String.valueOf(HistoryRange.ONE_YEAR.Value()));
		twoYears15MinRadio.setName(String.valueOf(HistoryRange.TWO_YEARS.Value()));
		
		threeMonths15MinRadio.addActionListener(radioListener);
		sixMonths15MinRadio.addActionListener(radioListener);
		oneYear15MinRadio.addActionListener(radioListener);
		twoYears15MinRadio.addActionListener(radioListener);

		// History Period Selection Radios
		historyPeriodGroup = new ButtonGroup();
		historyPeriodGroup.add(threeYearsRadio);
		historyPeriodGroup.add(fiveYearsRadio);
		historyPeriodGroup.add(tenYearsRadio);
		historyPeriodGroup.add(allHistoryRadio);
		
		// Intraday Period Selection Radios
		intradayPeriodGroup = new ButtonGroup();
		intradayPeriodGroup.add(threeWeeksRadio);
		intradayPeriodGroup.add(sixWeeksRadio);
		intradayPeriodGroup.add(threeMonthsIntradayRadio);
		intradayPeriodGroup.add(sixMonthsIntradayRadio);
		
		// 15-Minute Period Selection Radios
		fifteenMinPeriodGroup = new ButtonGroup();
		fifteenMinPeriodGroup.add(threeMonths15MinRadio);
		fifteenMinPeriodGroup.add(sixMonths15MinRadio);
		fifteenMinPeriodGroup.add(oneYear15MinRadio);
		fifteenMinPeriodGroup.add(twoYears15MinRadio);
		
		// Rows step by 2 to skip the 3dlu spacer rows, giving 2, 4 and 6.
		int rows = 2;
		marketDataPanel.add(historyLabel, CC.xy(2, rows));
		marketDataPanel.add(historyTooltip, CC.xy(4, rows));
		marketDataPanel.add(new JLabel(":"), CC.xy(5, rows));
		marketDataPanel.add(threeYearsRadio, CC.xy(7, rows));
		marketDataPanel.add(fiveYearsRadio, CC.xy(9, rows));
		marketDataPanel.add(tenYearsRadio, CC.xy(11, rows));
		marketDataPanel.add(allHistoryRadio, CC.xy(13, rows));
		
		rows += 2;
		marketDataPanel.add(intradayLabel, CC.xy(2, rows));
		marketDataPanel.add(intradayTooltip, CC.xy(4, rows));
		marketDataPanel.add(new JLabel(":"), CC.xy(5, rows));
		marketDataPanel.add(threeWeeksRadio, CC.xy(7, rows));
		marketDataPanel.add(sixWeeksRadio, CC.xy(9, rows));
		marketDataPanel.add(threeMonthsIntradayRadio, CC.xy(11, rows));
		marketDataPanel.add(sixMonthsIntradayRadio, CC.xy(13, rows));
		
		rows += 2;
		marketDataPanel.add(fifteenMinLabel, CC.xy(2, rows));
		marketDataPanel.add(fifteenMinTooltip, CC.xy(4, rows));
		marketDataPanel.add(new JLabel(":"), CC.xy(5, rows));
		marketDataPanel.add(threeMonths15MinRadio, CC.xy(7, rows));
		marketDataPanel.add(sixMonths15MinRadio, CC.xy(9, rows));
		marketDataPanel.add(oneYear15MinRadio, CC.xy(11, rows));
		marketDataPanel.add(twoYears15MinRadio, CC.xy(13, rows));
		
		add(marketDataPanel, CC.xy(2, 8));
		
		/* Save Preferences */
		titlePanel = new JPanel(new FormLayout("2dlu, fill:pref:grow, 0dlu", "0dlu, fill:pref, 0dlu"));
		titlePanel.setOpaque(Boolean.FALSE);
		
		JLabel saveLabel = new JLabel(Language.getString("SETTINGS_SAVE_PREFERENCES"));
		saveLabel.setFont(boldFont);
		
		titlePanel.add(saveLabel, CC.xy(2, 2));
		add(titlePanel, CC.xy(2, 10));
		
		// Columns: 2 is the label, 3 the tooltip icon, 4 the colon and 5 the control. Rows 2 and 4
		// hold the save-charts line and the start-mode line.
		chartsPanel = new JPanel(new FormLayout("8dlu, fill:pref, 10dlu, 5dlu, fill:pref, 5dlu, fill:pref, 0dlu:grow", "3dlu, fill:pref, 5dlu, fill:pref, 3dlu, fill:pref, 0dlu"));
		chartsPanel.setOpaque(Boolean.FALSE);
		chartsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
		add(chartsPanel, CC.xy(2, 12));

		JLabel chartsLabel = new JLabel(Language.getString("SETTINGS_CHARTS"));
		chartsPanel.add(chartsLabel, CC.xy(2, 2));
		chartsPanel.add(new JLabel(":"), CC.xy(4, 2));

		// Checked only when the option is exactly ALWAYS_SAVE_CHART_TEMPLATE. Any other option
		// shows unchecked and is saved back as CONFIRM_BEFORE_SAVE_CHART_TEMPLATE.
		saveChartsCheckBox = new JCheckBox(Language.getString("SETTINGS_SAVE_CHARTS_DES"), ChartSettings.getSettings().getTemplateSaveOption().equals(TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE));
		saveChartsCheckBox.setOpaque(Boolean.FALSE);
		chartsPanel.add(saveChartsCheckBox, CC.xy(5, 2));
		chartsPanel.add(new DfnToolTip(
				Language.getString("SETTINGS_GENERAL_CHART_TOOLTIP")), CC.xy(3, 2));
		
		JLabel graphModeLabel = new JLabel(Language.getString("SETTINGS_START_CHART"));
		chartsPanel.add(graphModeLabel, CC.xy(2, 4));
		chartsPanel.add(new JLabel(":"), CC.xy(4, 4));
		chartsPanel.add(new DfnToolTip(
				Language.getString("SETTINGS_START_CHART_TOOLTIP")), CC.xy(3, 4));

		intradayModeRadio = new JRadioButton(Language.getString("SETTINGS_INTRADAY_MODE"));
		historyModeRadio = new JRadioButton(Language.getString("SETTINGS_HISTORY_MODE"));
		
		intradayModeRadio.setOpaque(Boolean.FALSE);
		historyModeRadio.setOpaque(Boolean.FALSE);
		
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(intradayModeRadio);
		modeGroup.add(historyModeRadio);
		
		JPanel graphModePanel = new JPanel(new FormLayout("0dlu, fill:pref, 5dlu, fill:pref, 5dlu", "0dlu, fill:pref, 0dlu"));
		graphModePanel.setOpaque(Boolean.FALSE);
		graphModePanel.add(intradayModeRadio, CC.xy(2, 2));
		graphModePanel.add(historyModeRadio, CC.xy(4, 2));
		chartsPanel.add(graphModePanel, CC.xy(5, 4));
		
		// Neither mode radio is selected when the stored mode is neither HISTORY nor INTRADAY, and
		// saving then leaves the mode as it was.
		if (Settings.getDefaultGraphMode() == GraphMode.HISTORY) {
			historyModeRadio.setSelected(true);
		} else if (Settings.getDefaultGraphMode() == GraphMode.INTRADAY) {
			intradayModeRadio.setSelected(true);
		}
		
		// Preselects the period radios from the download status map; loadSettings in
		// getSharedInstance then selects them again from the same map.
		syncRadioSelection();
		
		// Applies the UI context's orientation to the whole tree, so FormLayout lays the columns
		// out right to left when that orientation is in use.
		applyComponentOrientation(UIContext.getSharedInstance()
				.getComponentOrientation());
	}

	/**
	 * Looks up the workspace component named MarketDataSettings. With no component nothing
	 * changes. With null content the global defaults are used. On malformed JSON the error is
	 * logged and the radios keep their earlier selection.
	 */
	private static void loadSettings() {
		WorkSpaceComponent component = WorkspaceContext
				.getCustomSettingsComponent("MarketDataSettings");
		
		if (component != null) {
			String settings = component.getContent();
			if (settings != null) {
				try {
					Gson gson = new Gson();
					// Gson returns null for empty JSON content, so a fresh settings object is
					// used then.
					marketDataSettings = gson.fromJson(settings,
							UserSettings.class);
					if (marketDataSettings == null) {
						marketDataSettings = new UserSettings();
					}
					applyPeriods(marketDataSettings);
				} catch (JsonSyntaxException e) {
					DFNLogger.error(GeneralSettingsPanel.class, "", e);
				}
			} else {
				loadDefaultSettings();
			}
		}
	}

	/**
	 * Whatever periods settings held, including those just parsed from JSON, are replaced by the
	 * download status map's values, so the map decides what is shown.
	 */
	private static void applyPeriods(UserSettings settings) {
		settings.setIntradayPeriod(HistoryRange.get(HistoryDataManager3.getDownloadStatusMap().get(HistoryDataType.OHLC)));
		settings.setFifteenMinPeriod(HistoryRange.get(HistoryDataManager3.getDownloadStatusMap().get(HistoryDataType.OHLC15)));
		settings.setHistoryPeriod(HistoryRange.get(HistoryDataManager3.getDownloadStatusMap().get(HistoryDataType.HISTORY)));

		// A period outside this group's four ranges leaves the group's earlier selection. When a
		// radio is set, its ButtonGroup clears the previously selected one.
		if (settings.getHistoryPeriod() == HistoryRange.THREE_YEARS) {
			threeYearsRadio.setSelected(true);
		} else if (settings.getHistoryPeriod() == HistoryRange.FIVE_YEARS) {
			fiveYearsRadio.setSelected(true);
		} else if (settings.getHistoryPeriod() == HistoryRange.TEN_YEARS) {
			tenYearsRadio.setSelected(true);
		} else if (settings.getHistoryPeriod() == HistoryRange.ALL_HISTORY) {
			allHistoryRadio.setSelected(true);
		}

		if (settings.getIntradayPeriod() == HistoryRange.THREE_WEEKS) {
			threeWeeksRadio.setSelected(true);
		} else if (settings.getIntradayPeriod() == HistoryRange.SIX_WEEKS) {
			sixWeeksRadio.setSelected(true);
		} else if (settings.getIntradayPeriod() == HistoryRange.THREE_MONTHS) {
			threeMonthsIntradayRadio.setSelected(true);
		} else if (settings.getIntradayPeriod() == HistoryRange.SIX_MONTHS) {
			sixMonthsIntradayRadio.setSelected(true);
		}
		
		if (settings.getFifteenMinPeriod() == HistoryRange.THREE_MONTHS) {
			threeMonths15MinRadio.setSelected(true);
		} else if (settings.getFifteenMinPeriod() == HistoryRange.SIX_MONTHS) {
			sixMonths15MinRadio.setSelected(true);
		} else if (settings.getFifteenMinPeriod() == HistoryRange.ONE_YEAR) {
			oneYear15MinRadio.setSelected(true);
		} else if (settings.getFifteenMinPeriod() == HistoryRange.TWO_YEARS) {
			twoYears15MinRadio.setSelected(true);
		}
	}

	/**
	 * Creates the global UserSettings on first use, then overwrites its periods from the download
	 * status map through applyPeriods.
	 */
	private static void loadDefaultSettings() {
		if (UserSettings.getGlobalSettings() == null) {
			UserSettings.setGlobalSettings(new UserSettings());
		}
		applyPeriods(UserSettings.getGlobalSettings());
	}

	protected void syncRadioSelection() {

		selectRadio(intradayPeriodGroup, HistoryDataType.OHLC);
		selectRadio(fifteenMinPeriodGroup, HistoryDataType.OHLC15);
		selectRadio(historyPeriodGroup, HistoryDataType.HISTORY);
	}
	
	/**
	 * Walks the group and selects the first radio whose parsed name equals the map's value for
	 * type; if none match, the selection stays as it was. For example, a map value equal to
	 * HistoryRange.SIX_WEEKS.Value() selects sixWeeksRadio in the intraday group.
	 */
	protected void selectRadio(ButtonGroup group, HistoryDataType type) {
		
		Enumeration<AbstractButton> elements = group.getElements();
		
		while (elements.hasMoreElements()) {
			
			AbstractButton radio = elements.nextElement();
			
			// Every radio in these groups was given a numeric name in buildUi. A radio without one
			// would throw NumberFormatException here.
			int value = Integer.parseInt(radio.getName());
			
			// The map must hold an entry for type, since its value is unboxed for this comparison.
			if (value == HistoryDataManager3.getDownloadStatusMap().get(type)) {
				radio.setSelected(true);
				break;
			}
		}
	}
	
	/**
	 * OK performs the same saves as Apply.
	 */
	@Override
	public void btnOkActionPerformed() {
		btnApplyActionPerformed();
	}

	@Override
	public void btnApplyActionPerformed() {
		// Periods are saved first, then the chart template option, then adjustment and graph mode,
		// whose last step may request a workspace profile update.
		savePeriods();
		saveChartTemplateOption();
		saveAdjustmentAndGraphMode();
	}

	/**
	 * Each choice is written to both the global Settings and the current workspace settings object
	 * so the two agree. When no radio in a group is selected, that setting is left untouched.
	 */
	private final void saveAdjustmentAndGraphMode() {
		if (adjustExceptCashRadio.isSelected()) {
			Settings.setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
			WorkspaceContext.getWorkspaceSettingsObject()
					.setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
		} else if (adjustAllRadio.isSelected()) {
			Settings.setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod.FULLY_ADJUSTED);
			WorkspaceContext.getWorkspaceSettingsObject()
					.setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod.FULLY_ADJUSTED);
		} else if (adjustRawDataRadio.isSelected()) {
			Settings.setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod.NO_ADJUSTMENT);
			WorkspaceContext.getWorkspaceSettingsObject()
					.setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod.NO_ADJUSTMENT);
		}

		if (historyModeRadio.isSelected()) {
			Settings.setDefaultGraphMode(GraphMode.HISTORY);
			WorkspaceContext.getWorkspaceSettingsObject().setGraphMode(GraphMode.HISTORY);			
		} else if (intradayModeRadio.isSelected()) {
			Settings.setDefaultGraphMode(GraphMode.INTRADAY);
			WorkspaceContext.getWorkspaceSettingsObject().setGraphMode(GraphMode.INTRADAY);			
		}
		
		// processUpdateProfileRequest is called, with arguments 1 and 0, only when workspace split
		// is off.
		if (!Settings.isIsWorkspaceSplitEnabled()) {
			WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
		}
	}

	private final void saveChartTemplateOption() {
		if (saveChartsCheckBox.isSelected()) {
			ChartSettings.getSettings().setTemplateSaveOption(TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE);
		} else {
			ChartSettings.getSettings().setTemplateSaveOption(TemplateSaveOption.CONFIRM_BEFORE_SAVE_CHART_TEMPLATE);
		}
	}

	/**
	 * Copies the selected radios into marketDataSettings, then publishes their values to the
	 * download status map and persists it. If marketDataSettings was never loaded, a new settings
	 * object is created to hold the selections.
	 */
	private final void savePeriods() {
		// Any exception in these steps is caught and logged with its message only. Puts already
		// done stay in the map, and saveDownloadStatus is skipped.
		try {
			if (marketDataSettings == null) {
				marketDataSettings = new UserSettings();
			}
			
			// A group with no selection keeps marketDataSettings' earlier period for that type.
			if (threeYearsRadio.isSelected()) {
				marketDataSettings.setHistoryPeriod(HistoryRange.THREE_YEARS);
			} else if (fiveYearsRadio.isSelected()) {
				marketDataSettings.setHistoryPeriod(HistoryRange.FIVE_YEARS);
			} else if (tenYearsRadio.isSelected()) {
				marketDataSettings.setHistoryPeriod(HistoryRange.TEN_YEARS);
			} else if (allHistoryRadio.isSelected()) {
				marketDataSettings.setHistoryPeriod(HistoryRange.ALL_HISTORY);
			}

			if (threeWeeksRadio.isSelected()) {
				marketDataSettings.setIntradayPeriod(HistoryRange.THREE_WEEKS);
			} else if (sixWeeksRadio.isSelected()) {
				marketDataSettings.setIntradayPeriod(HistoryRange.SIX_WEEKS);
			} else if (threeMonthsIntradayRadio.isSelected()) {
				marketDataSettings.setIntradayPeriod(HistoryRange.THREE_MONTHS);
			} else if (sixMonthsIntradayRadio.isSelected()) {
				marketDataSettings.setIntradayPeriod(HistoryRange.SIX_MONTHS);
			}
			
			if (threeMonths15MinRadio.isSelected()) {
				marketDataSettings.setFifteenMinPeriod(HistoryRange.THREE_MONTHS);
			} else if (sixMonths15MinRadio.isSelected()) {
				marketDataSettings.setFifteenMinPeriod(HistoryRange.SIX_MONTHS);
			} else if (oneYear15MinRadio.isSelected()) {
				marketDataSettings.setFifteenMinPeriod(HistoryRange.ONE_YEAR);
			} else if (twoYears15MinRadio.isSelected()) {
				marketDataSettings.setFifteenMinPeriod(HistoryRange.TWO_YEARS);
			}

			// Publishes each period as its numeric value, the same numbers that selectRadio
			// compares radio names against.
			HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC, marketDataSettings.getIntradayPeriod().Value());
			HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC15, marketDataSettings.getFifteenMinPeriod().Value());
			HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.HISTORY, marketDataSettings.getHistoryPeriod().Value());
			
			HistoryDataManager3.saveDownloadStatus();
		} catch (Exception e) {
			DFNLogger.log(GeneralSettingsPanel.class, e.getMessage());
		}
	}

	/**
	 * Apply Current Theme on This Panel
	 */
	@Override
	public void applyTheme() {
		// Refreshes the look-and-feel UI of every child first. The background and borders are set
		// after it and rebuilt, because a line border keeps the colour it was created with.
		SwingUtilities.updateComponentTreeUI(instance);
		setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
		
		adjustmentPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
		chartsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
		marketDataPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
	}
	
	/**
	 * Does nothing until cancelButtonClicked has run. From then on, each call reloads the period
	 * radios through loadSettings and resets the adjustment, start-mode and save-charts widgets
	 * from Settings and ChartSettings, logging any exception.
	 */
	public void getDefault() {

		if (cancelled) {
			try {
				loadSettings();
				if (Settings.getHistoricalPriceAdjustmentMethod() == PriceAdjustmentMethod.ADJUST_WITHOUT_CD) {
					adjustExceptCashRadio.setSelected(true);
				} else if (Settings.getHistoricalPriceAdjustmentMethod() == PriceAdjustmentMethod.FULLY_ADJUSTED) {
					adjustAllRadio.setSelected(true);
				} else if (Settings.getHistoricalPriceAdjustmentMethod() == PriceAdjustmentMethod.NO_ADJUSTMENT) {
					adjustRawDataRadio.setSelected(true);
				}

				if (Settings.getDefaultGraphMode() == GraphMode.HISTORY) {
					historyModeRadio.setSelected(true);
				} else if (Settings.getDefaultGraphMode() == GraphMode.INTRADAY) {
					intradayModeRadio.setSelected(true);
				}

				saveChartsCheckBox.setSelected(ChartSettings.getSettings().getTemplateSaveOption().equals(TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE));
			} catch (Exception e) {
				DFNLogger.error(GeneralSettingsPanel.class, "Error in chart panel", e);
			}
		}
	}

	public void cancelButtonClicked() {
		cancelled = true;
	}
}
