/*
 * Builds the news settings tab: a popup toggle, hide-interval and watchlist-column combos, and
 * Arabic, English and French checkboxes. createUI lays out the widgets, then calls
 * setSelectedItems to load them from the workspace settings object. OK and Apply both write the
 * ticked languages to the workspace settings and to Settings, and send a news header request for
 * each provider. They then store the remaining widget states. After cancelButtonClicked,
 * getDefault reloads the widgets from the stored values.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.settings.AbstractSettingsPanel;
import com.fenmetor.pro.ui.shared.NoPanelCheckBoxListExComboBox;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * getSharedInstance hands out one shared panel; btnOk and the OK and Apply hooks come from
 * AbstractSettingsPanel.
 */
@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class NewsSettingsPanel extends AbstractSettingsPanel {

	private JPanel indicatorPanel;

	private JPanel languagePanel;

	private JLabel alertsTitleLabel;

	private JLabel columnLabel;

	private JLabel showNewsLabel;

	// Filled by setSelectedItems from the same language codes that tick the checkboxes, but the
	// save paths read only the checkboxes.
	private NoPanelCheckBoxListExComboBox languageSelector;

	private Vector<String> languageCodes = new Vector<String>();

	private JCheckBox popupNewAnnCheckBox;

	private JLabel hideNewsIndicatorLabel;

	private JCheckBox arabicCheckBox;
	private JCheckBox englishCheckBox;
	private JCheckBox frenchCheckBox;

	// The selection index is stored directly as the hide interval, so the item order added in
	// createUI must stay in step with stored values.
	private DFNComboBox hideIntervalCombo;

	private DFNComboBox columnCombo;

	// Keys of the column combo items; the selected key is stored as the watchlist column ID.
	public static final String SYMBOL = "SYMBOL";
	public static final String COMPANY_CODE = "COMPANY_CODE";
	public static final String SYMBOL_DESCRIPTION = "SYMBOL_DESCRIPTION";
	public static final String SHORT_DESCRIPTION = "SHORT_DESCRIPTION";

	private static NewsSettingsPanel sharedInstance;

	// Set by cancelButtonClicked and never cleared in this class, so once it is set every
	// getDefault call reloads the widgets.
	private boolean cancelled = false;

	// Lazily creates the panel and builds its UI on the first call; later calls return the same
	// object.
	public static NewsSettingsPanel getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new NewsSettingsPanel();
			sharedInstance.createUI();
		}
		return sharedInstance;
	}

	public void createUI() {
		// Rows 2, 4, 6 and 8 hold the alerts title, the indicator box, the language title and the
		// language box, with spacer rows between them.
		setLayout(new FormLayout("0dlu,fill:pref:grow,0dlu", "5dlu,fill:pref,2dlu,fill:pref,15dlu,fill:pref,2dlu,fill:pref,0dlu"));
		DFNFont tabFont = new DFNFont(Font.BOLD, 13);
		setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));

		JPanel titlePanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu", "0dlu,fill:pref,0dlu"));
		titlePanel.setOpaque(false);
		JLabel titleLabel = new JLabel(Language.getString("SETTINGS_ALERTS_INDICATORS"));
		titleLabel.setFont(tabFont);
		titlePanel.add(titleLabel, CC.xy(2, 2));
		add(titlePanel, CC.xy(2, 2));

		indicatorPanel = new JPanel(new FormLayout("5dlu,fill:pref,10dlu,fill:pref,5dlu:grow", "5dlu,fill:pref,5dlu,fill:pref,7dlu,fill:pref,5dlu,fill:pref,5dlu"));
		indicatorPanel.setOpaque(false);
		indicatorPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

		languagePanel = new JPanel(new FormLayout("5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu:grow", "3dlu,fill:pref,5dlu,fill:pref"));
		languagePanel.setOpaque(false);
		languagePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

		languageSelector = new NoPanelCheckBoxListExComboBox(SharedMethods.getNewsLanguages());
		popupNewAnnCheckBox = new JCheckBox(Language.getString("PREFERENCES_MARKET_DATA_POPUP_NEW_ANN"));
		popupNewAnnCheckBox.setOpaque(false);
		hideNewsIndicatorLabel = new JLabel("  " + Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_HIDE_NEWS_INDICATOR"));
		arabicCheckBox = new JCheckBox(Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_ARABIC"));
		arabicCheckBox.setOpaque(false);
		englishCheckBox = new JCheckBox(Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_ENGLISH"));
		englishCheckBox.setOpaque(false);
		frenchCheckBox = new JCheckBox(Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_FRENCH"));
		frenchCheckBox.setOpaque(false);

		columnLabel = new JLabel("  " + Language.getString("PW_WATCHLIST_COLUMN"));
		this.showNewsLabel = new JLabel("  " + Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_SHOW_NEWS"));

		hideIntervalCombo = new DFNComboBox();
		hideIntervalCombo.setPreferredSize(new Dimension(100, 20));
		// Item order defines the saved index: 0 is the first entry and 5 the last, so inserting an
		// item shifts the meaning of every stored value.
		hideIntervalCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_10MINS"));
		hideIntervalCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_20MINS"));
		hideIntervalCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_30MINS"));
		hideIntervalCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_1HOUR"));
		hideIntervalCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_4HOURS"));
		hideIntervalCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_NEVER"));

		columnCombo = new DFNComboBox();
		columnCombo.setPreferredSize(new Dimension(100, 20));
		columnCombo.addItem(new KeyValue(SYMBOL, Language.getString("WL_SYMBOL")));
		columnCombo.addItem(new KeyValue(COMPANY_CODE, Language.getString("WL_COMPANY_CODE")));
		columnCombo.addItem(new KeyValue(SYMBOL_DESCRIPTION, Language.getString("WL_SYMBOL_DESCRIPTION")));
		columnCombo.addItem(new KeyValue(SHORT_DESCRIPTION, Language.getString("WL_SHORT_DESCRIPTION")));
		// The selection is restored from the stored index, which has to fall within 0 to 3 for the
		// four items.
		columnCombo.setSelectedIndex(WorkspaceContext.getWorkspaceSettingsObject().getColumnIDIndex());

		indicatorPanel.add(popupNewAnnCheckBox, CC.xy(2, 2));
		indicatorPanel.add(hideNewsIndicatorLabel, CC.xy(2, 4));
		indicatorPanel.add(hideIntervalCombo, CC.xy(4, 4));
		indicatorPanel.add(columnLabel, CC.xy(2, 6));
		indicatorPanel.add(columnCombo, CC.xy(4, 6));

		add(indicatorPanel, CC.xy(2, 4));

		JPanel languageTitlePanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu", "0dlu,fill:pref,0dlu"));
		languageTitlePanel.setOpaque(false);
		JLabel langTitleLabel = new JLabel(Language.getString("SETTINGS_LANGUAGE"));
		langTitleLabel.setFont(tabFont);
		languageTitlePanel.add(langTitleLabel, CC.xy(2, 2));
		add(languageTitlePanel, CC.xy(2, 6));

		add(indicatorPanel, CC.xy(2, 4));

		languagePanel.add(this.showNewsLabel, CC.xy(2, 2));
		JPanel newsLangCheckBoxPanel = new JPanel(new FormLayout("0dlu,fill:pref,10dlu,fill:pref,10dlu,fill:pref,10dlu", "0dlu,fill:pref,5dlu"));
		newsLangCheckBoxPanel.setOpaque(false);
		newsLangCheckBoxPanel.add(arabicCheckBox, CC.xy(2, 2));
		newsLangCheckBoxPanel.add(englishCheckBox, CC.xy(4, 2));
		newsLangCheckBoxPanel.add(frenchCheckBox, CC.xy(6, 2));
		languagePanel.add(newsLangCheckBoxPanel, CC.xy(2, 4));
		add(languagePanel, CC.xy(2, 8));

		// btnOk is inherited; this listener routes OK clicks to btnOkActionPerformed.
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				btnOkActionPerformed();
			}
		});
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

		// Runs last because it writes to the checkboxes and combos created above.
		setSelectedItems();
	}

	// Saves the string from getUserSelectedLanguage and marks it as user-set, so setSelectedItems
	// prefers it over the default. It then re-requests news headers for every provider and stores
	// the other widgets through saveSettings.
	@Override
	public void btnOkActionPerformed() {
		WorkspaceContext.getWorkspaceSettingsObject().setNewsSelectedLanguage(getUserSelectedLanguage());
		WorkspaceContext.getWorkspaceSettingsObject().setManualUpdated(true);
		Settings.setNEWS_SELECTED_LANGUAGES(getUserSelectedLanguage());
		// A null provider list skips the header requests, but the settings are still saved.
		List<String> newsCategories = NewsCategoryContext.getSharedInstance().getNewsProviderList();
		if (newsCategories != null) {
			for (String newsCategory : newsCategories) {
				RealTimePriceDataContext.sendNewsHeaderRequest(newsCategory);
			}
		}
		saveSettings();
	}

	@Override
	public void btnApplyActionPerformed() {
		// Performs the same steps as btnOkActionPerformed.
		WorkspaceContext.getWorkspaceSettingsObject().setNewsSelectedLanguage(getUserSelectedLanguage());
		WorkspaceContext.getWorkspaceSettingsObject().setManualUpdated(true);
		Settings.setNEWS_SELECTED_LANGUAGES(getUserSelectedLanguage());
		List<String> newsCategories = NewsCategoryContext.getSharedInstance().getNewsProviderList();
		if (newsCategories != null) {
			for (String newsCategory : newsCategories) {
				RealTimePriceDataContext.sendNewsHeaderRequest(newsCategory);
			}
		}
		saveSettings();
	}

	// Re-reads the theme colours and rebuilds the borders, since a line border keeps the colour it
	// was created with.
	@Override
	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(this);
		this.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
		indicatorPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
		languagePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
	}

	public void setSelectedItems() {
		// Defaults to the supported languages unless the user has saved a choice. For example, a
		// stored AR,EN ticks Arabic and English and leaves French cleared, because all three boxes
		// are reset before the loop.
		String selectedLangCodes = Language.getSupportLanguages();
		if (WorkspaceContext.getWorkspaceSettingsObject().isManualUpdated()) {
			selectedLangCodes = WorkspaceContext.getWorkspaceSettingsObject().getNewsSelectedLanguage();
		}
		final SmartTokenizer tokens = new SmartTokenizer(selectedLangCodes, ",");
		Vector selectedLanguages = new Vector();
		KeyValue temp = null;
		arabicCheckBox.setSelected(false);
		englishCheckBox.setSelected(false);
		frenchCheckBox.setSelected(false);
		while (tokens.hasMoreElements()) {
			final String code = tokens.nextToken();
			// Codes with no language object are left out of the selector.
			temp = SharedMethods.getNewsLanguageObject(code);
			if (temp != null) {
				selectedLanguages.add(temp);
			}
			// Each token ticks only the checkbox of its own language.
			if (NewsLanguage.AR.getCode().equals(code)) {
				arabicCheckBox.setSelected(true);
			} else if (NewsLanguage.EN.getCode().equals(code)) {
				englishCheckBox.setSelected(true);
			} else if (NewsLanguage.FR.getCode().equals(code)) {
				frenchCheckBox.setSelected(true);
			}
		}

		languageSelector.setSelectedObjects(selectedLanguages.toArray(new KeyValue[selectedLanguages.size()]));
		popupNewAnnCheckBox.setSelected(WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn());
		// The stored interval is used as an index into hideIntervalCombo.
		hideIntervalCombo.setSelectedIndex(WorkspaceContext.getWorkspaceSettingsObject().getNewsIndicatorHideInterval());
	}

	// Builds the codes in fixed AR, EN, FR order, each followed by a comma. Arabic plus French
	// gives AR,FR, with a trailing comma, and nothing ticked gives an empty string.
	public String getUserSelectedLanguage() {
		String languages = "";
		if (arabicCheckBox.isSelected()) {
			languages += NewsLanguage.AR.getCode() + ",";
		}
		if (englishCheckBox.isSelected()) {
			languages += NewsLanguage.EN.getCode() + ",";
		}
		if (frenchCheckBox.isSelected()) {
			languages += NewsLanguage.FR.getCode() + ",";
		}
		return languages;
	}

	// Stores the popup flag, the hide-interval index, and both the key and the index of the
	// selected column.
	private final void saveSettings() {
		WorkspaceContext.getWorkspaceSettingsObject().setPopupNewAnn(popupNewAnnCheckBox.isSelected());
		WorkspaceContext.getWorkspaceSettingsObject().setNewsIndicatorHideInterval(hideIntervalCombo.getSelectedIndex());
		WorkspaceContext.getWorkspaceSettingsObject().setWlColumnID((String) ((KeyValue) columnCombo.getSelectedItem()).getKey());
		WorkspaceContext.getWorkspaceSettingsObject().setColumnIDIndex(columnCombo.getSelectedIndex());
	}
	
	// Does nothing until cancelButtonClicked has run. Any exception while reloading is logged,
	// which can leave the widgets partly restored.
	public void getDefault() {
		if (cancelled) {
			try {
				popupNewAnnCheckBox.setSelected(WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn());
				// This also resets the language boxes and the hide-interval combo from stored
				// settings.
				setSelectedItems();
				columnCombo.setSelectedIndex(WorkspaceContext.getWorkspaceSettingsObject().getColumnIDIndex());
			} catch (Exception e) {
				DFNLogger.error(NewsSettingsPanel.class, "Error in loading News window", e);
			}
		}
	}

	public void cancelButtonClicked() {
		cancelled = true;
	}
}
