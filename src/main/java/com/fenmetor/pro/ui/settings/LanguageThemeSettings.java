/*
 * Builds and runs the settings tab where the user picks the interface language and the colour
 * theme, kept as one lazily created shared panel. getSharedInstance constructs it and calls
 * buildLayout, which lays out two bordered groups of radio buttons and preselects them from the
 * saved language and Settings.getTHEME(). Apply and OK both go through applyLanguage, which asks
 * for confirmation and may write the language files or restart, then applyThemeSelection, which
 * loads the chosen theme, updates each menu bar and records the theme in the workspace settings.
 * applyTheme repaints the panel for a new theme, and getDefault puts the radios back to the saved
 * values after a cancel.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.watchlist.ColorPalette;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class LanguageThemeSettings extends AbstractSettingsPanel implements Themeable{	
	/**
	 * Last language code read from FileSystemManager; it starts as "en" and is replaced in
	 * buildLayout and getDefault.
	 */
	private String language = "en";
	public static final String ENGLISH = "en";
	public static final String ARABIC = "ar";
	public static final String FRENCH = "fr";
	/**
	 * Public static flag that applyThemeSelection sets to true after a branch loads a new theme
	 * and to false when no branch matches; it decides whether ColorPalette is told to change.
	 */
	public static boolean themeChanged = false;
	/**
	 * Folder where saveLanguage writes language.dll and language.switch.dll, taken from
	 * FileSystemManager at construction.
	 */
	private File dataDir;
	private static LanguageThemeSettings sharedInstance;
	private JRadioButton englishRadio;
	private JRadioButton frenchRadio;
	private JRadioButton arabicRadio;
	private JRadioButton defaultThemeRadio;
	private JRadioButton blackThemeRadio;
	private JRadioButton crystalThemeRadio;
	private JRadioButton grayThemeRadio;
	private Color borderColor;
	private JPanel themePanel;
	private JPanel languagePanel;
	/**
	 * Set by cancelButtonClicked; getDefault restores the radios only while it is true.
	 */
	private boolean cancelled;
	
	/**
	 * Private so instances come only from getSharedInstance; it does not build the UI, so the
	 * radios and panels stay null until buildLayout runs.
	 */
	private LanguageThemeSettings() {
		dataDir = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());
		cancelled = false;
	}
	
	/**
	 * this method returns the single ton instance of the Language Settings tab
	 * 
	 * @return the shared settings panel, built on first access
	 */
	public static LanguageThemeSettings getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new LanguageThemeSettings();
			// The layout is built only once, right after creation; later calls return the same
			// populated panel.
			sharedInstance.buildLayout();
		}
		return sharedInstance;
	}

	private final void buildLayout() {
		// Outer grid with one stretching column; rows 2, 4, 6 and 8 hold the language label,
		// language radios, theme label and theme radios, with a 15dlu gap before the theme
		// section.
		sharedInstance.setLayout(new FormLayout("0dlu,fill:pref:grow,0dlu","5dlu,fill:pref,2dlu,fill:pref,15dlu,fill:pref,2dlu,fill:pref,5dlu"));
		// new Color(int) keeps only the RGB bits, so the background is a fully opaque colour
		// whatever alpha the theme colour had.
		setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
		// selecting language
		FormLayout layout = new FormLayout("2dlu,fill:pref:grow,0dlu",
		"0dlu,fill:pref,0dlu");
		JPanel languagePnl = new JPanel(layout);
		languagePnl.setOpaque(false);
		DFNFont font = new DFNFont(Font.BOLD, 13);
		JLabel languageLabel = new JLabel(Language
				.getString("DEFAULT_LANGUAGE"));
		languageLabel.setFont(font);
		languagePnl.add(languageLabel, CC.xy(2, 2));
		add(languagePnl, CC.xy(2, 2));

		// language selection
		borderColor = Theme.getColor("SETTINGS_BORDER_COLOR");
		languagePanel = new JPanel(new FormLayout("5dlu,fill:pref,25dlu,fill:pref,25dlu,fill:pref:grow,25dlu","5dlu,fill:pref,5dlu"));
		languagePanel.setOpaque(false);
		languagePanel.setBorder(BorderFactory.createLineBorder(borderColor));
		CellConstraints cc = new CellConstraints();
		
		englishRadio = new JRadioButton("English");
		frenchRadio = new JRadioButton(Language.getNativeString("fran\\u00e7ais"));
		arabicRadio = new JRadioButton(Language.getNativeString("\\u0627\\u0644\\u0644\\u063a\\u0629 \\u0627\\u0644\\u0639\\u0631\\u0628\\u064a\\u0629"));
		// The group makes the three language radios mutually exclusive, including any left off the
		// panel below.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(englishRadio);
		buttonGroup.add(arabicRadio);
		buttonGroup.add(frenchRadio);
		englishRadio.setOpaque(false);
		frenchRadio.setOpaque(false);
		arabicRadio.setOpaque(false);
		// Entries are matched as upper-case codes "EN", "AR" and "FR"; a code missing from a
		// non-empty list leaves that radio off the panel. With a null or empty list all three are
		// shown in the order English, French, Arabic; otherwise the order is English, Arabic,
		// French.
		if(Settings.getAppEnalbedLanguages()!=null && !Settings.getAppEnalbedLanguages().isEmpty()){
			if(Settings.getAppEnalbedLanguages().contains("EN")){
				languagePanel.add(englishRadio,cc.xy(2, 2));
			}
			if(Settings.getAppEnalbedLanguages().contains("AR")){
				languagePanel.add(arabicRadio,cc.xy(4, 2));
			}
			if(Settings.getAppEnalbedLanguages().contains("FR")){
				languagePanel.add(frenchRadio,cc.xy(6, 2));
			}
		}else{
			languagePanel.add(englishRadio,cc.xy(2, 2));
			languagePanel.add(frenchRadio,cc.xy(4, 2));
			languagePanel.add(arabicRadio,cc.xy(6, 2));
		}
		add(languagePanel, cc.xy(2,4));
		
		// Preselect from the saved language: "ar" or "fr" in any case picks that radio, while any
		// other value, or an exception while reading it, falls back to English.
		try {
			language = FileSystemManager.getSharedInstance().getUserSavedLanguage();
			if (ARABIC.equalsIgnoreCase(language)) {
				arabicRadio.setSelected(true);
			} else if(FRENCH.equalsIgnoreCase(language)){
				frenchRadio.setSelected(true);
			}else{
				englishRadio.setSelected(true);
			}
		} catch (Exception ex) {
			englishRadio.setSelected(true);
		}
		
		// theme panel
		themePanel = new JPanel(new FormLayout("0dlu,fill:pref,5dlu,fill:pref,0dlu","0dlu,fill:pref,0dlu"));
		themePanel.setOpaque(false);
		add(themePanel, cc.xy(2,8));
		themePanel.setBorder(BorderFactory.createLineBorder(borderColor));
		
		// Row layout for the theme sub-panels: row 2 holds the radio and row 4 the preview icon.
		layout = new FormLayout("5dlu,fill:pref:grow,5dlu", "5dlu,fill:pref,5dlu,fill:pref,5dlu");
		
		JPanel themePnl = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu", "0dlu,fill:pref,0dlu"));
		themePnl.setOpaque(false);
		JLabel themelbl = new JLabel(Language.getString("SETTINGS_THEMES"));
		themelbl.setFont(font);
		themePnl.add(themelbl, cc.xy(2,2));
		add(themePnl, CC.xy(2, 6));
		
		JPanel defaultThemePanel = new JPanel(layout);
		JPanel grayPanel = new JPanel(layout);
		JPanel blackThemePanel = new JPanel(layout);
		JPanel crystalThemePanel = new JPanel(layout);
		
		themePanel.add(defaultThemePanel, cc.xy(2,2));
		themePanel.add(blackThemePanel, cc.xy(4,2));
		defaultThemeRadio = new JRadioButton(Language.getString("SETTINGS_DEFAULT_THEME"));
		JLabel whiteIcon = new JLabel();
		whiteIcon.setIcon(Theme.getImageIcon("common/white.png"));
		defaultThemePanel.add(whiteIcon, cc.xy(2,4));
		defaultThemePanel.setOpaque(false);
		defaultThemeRadio.setOpaque(false);
		defaultThemePanel.add(defaultThemeRadio, cc.xy(2,2));
		
		
		
		blackThemeRadio = new JRadioButton(Language.getString("SETTINGS_BLACK_THEME"));
		JLabel blackIcon = new JLabel();
		blackIcon.setIcon(Theme.getImageIcon("common/black_theme.png"));
		blackThemePanel.add(blackIcon, cc.xy(2,4));
		blackThemePanel.setOpaque(false);
		blackThemeRadio.setOpaque(false);
		blackThemePanel.add(blackThemeRadio, cc.xy(2,2));


		// crystal theme
		crystalThemeRadio = new JRadioButton(Language.getString("SETTINGS_CRYSTAL_THEME"));
		JLabel crystalThemeIcon = new JLabel();
		crystalThemeIcon.setIcon(Theme.getImageIcon("common/crystal.PNG"));
		crystalThemePanel.add(crystalThemeIcon, cc.xy(2,4));
		crystalThemePanel.add(crystalThemeRadio, cc.xy(2,2));
		
		
		// gray theme
		grayThemeRadio = new JRadioButton(Language.getString("SETTINGS_GRAY_THEME"));
		JLabel grayThemeIcon = new JLabel();
		grayThemeIcon.setIcon(Theme.getImageIcon("common/gray.PNG"));
		grayPanel.add(grayThemeIcon, cc.xy(2, 4));
		grayPanel.add(grayThemeRadio, cc.xy(2, 2));
		
		
		// Only the default, black and gray radios share a button group, so crystal is not
		// mutually exclusive with them.
		ButtonGroup themeGroup = new ButtonGroup();
		themeGroup.add(defaultThemeRadio);
		themeGroup.add(blackThemeRadio);
		themeGroup.add(grayThemeRadio);
	
		// Settings.getTHEME() is matched case-insensitively against "black", "white" and "gray";
		// any other name selects the crystal radio.
		if (Settings.getTHEME().equalsIgnoreCase("black")) {
			blackThemeRadio.setSelected(true);
		} else if (Settings.getTHEME().equalsIgnoreCase("white")) {
			defaultThemeRadio.setSelected(true);
		}else if (Settings.getTHEME().equalsIgnoreCase("gray")) {
			grayThemeRadio.setSelected(true);
		} 
		else { 
			crystalThemeRadio.setSelected(true);
		}
		
		// applyComponentOrientation walks the whole component tree, so it must follow all the add
		// calls to reach every child.
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	
	@Override
	public void btnOkActionPerformed() {
		btnApplyActionPerformed();
	}
	
	@Override
	public void btnApplyActionPerformed() {
		applyLanguage();
		applyThemeSelection();
	}
	
	/**
	 * Picks the code of the selected radio and hands it, with the current Settings language, to
	 * the dialog; nothing happens when the two already match.
	 */
	private final void applyLanguage() {
		if (isLanguageChanged()) {
			if (frenchRadio.isSelected()) {
					showLanguageChangeDialog(Settings.getLanguageId(),FRENCH);
			}else if (arabicRadio.isSelected()) {
					showLanguageChangeDialog(Settings.getLanguageId(),ARABIC);
			} else {
					showLanguageChangeDialog(Settings.getLanguageId(),ENGLISH);
			}
		}
	}

	/**
	 * Compares case-insensitively, so with English selected and a stored id of "EN" this returns
	 * false. English is the fallback branch when neither French nor Arabic is selected.
	 */
	private final boolean isLanguageChanged() {
		if (frenchRadio.isSelected()) {
			return !FRENCH.equalsIgnoreCase(Settings.getLanguageId());
		}else if (arabicRadio.isSelected()) {
			return !ARABIC.equalsIgnoreCase(Settings.getLanguageId());
		} else {
			return !ENGLISH.equalsIgnoreCase(Settings.getLanguageId());
		}
	}
	
	/**
	 * Only the first branch whose radio is selected and whose theme differs from
	 * Settings.getTHEME() acts. For example, with the stored theme "white" and the gray radio
	 * selected, it loads "Gray", passes it to each menu bar, sets themeChanged and records "Gray"
	 * in the workspace settings.
	 */
	private final void applyThemeSelection(){
		if (defaultThemeRadio.isSelected() && !Settings.getTHEME().equalsIgnoreCase("white")) {
			try {
				Theme.getSharedInstance().loadTheme("White");
				updateMenuBarThemes("White");
				themeChanged = true;
			} catch (Exception ex) {
				DFNLogger.error(getClass(), "", ex);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("White");
		}else if (grayThemeRadio.isSelected() && !Settings.getTHEME().equalsIgnoreCase("gray")) {
			try {
				Theme.getSharedInstance().loadTheme("Gray");
				updateMenuBarThemes("Gray");
				themeChanged = true;
			} catch (Exception ex) {
				DFNLogger.error(getClass(), "", ex);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("Gray");
		} else if (blackThemeRadio.isSelected() && !Settings.getTHEME().equalsIgnoreCase("black")) {
			try {
				Theme.getSharedInstance().loadTheme("Black");
				updateMenuBarThemes("Black");
				themeChanged = true;
			} catch (Exception ex) {
				DFNLogger.error(getClass(), "", ex);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("Black");
		}else if (crystalThemeRadio.isSelected() && !Settings.getTHEME().equalsIgnoreCase("crystal")) {
			try {
				Theme.getSharedInstance().loadTheme("Crystal");
				updateMenuBarThemes("Crystal");
				themeChanged = true;
			} catch (Exception ex) {
				DFNLogger.error(getClass(), "", ex);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("Crystal");
		}else {
			// Reached when no selected radio names a theme different from the stored one, so the
			// flag is cleared and the palette is left alone.
			themeChanged = false;
		}
		if(themeChanged){
			// ColorPalette is refreshed once after the switch, and only when a new theme was
			// loaded.
			ColorPalette.getInstance().changeTheme();
		}
	}
	
	/**
	 * Passes the theme name, for example "Black", to each menu bar known to UIContext so that
	 * their theme selection matches the one chosen here.
	 */
	private final void updateMenuBarThemes(String theme) {
		TopMenuBar[] menuBars = UIContext.getSharedInstance().getMenuBars();
		for(TopMenuBar menuBar : menuBars){
			menuBar.setTheamSeleciton(theme);
		}
	}
	
	@Override
	public void applyTheme() {
		borderColor = Theme.getColor("SETTINGS_BORDER_COLOR");
		themePanel.setBorder(BorderFactory.createLineBorder(borderColor));
		languagePanel.setBorder(BorderFactory.createLineBorder(borderColor));
		SwingUtilities.updateComponentTreeUI(sharedInstance);
		setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
	}
	
	/**
	 * this method shows a dialog box notifying user about language change. this method calls
	 * {@link #saveLanguage(String)} method to save the new language
	 * 
	 * @param currentLang
	 * @param newLang
	 */
	protected void showLanguageChangeDialog(String currentLang , String newLang) {
		int result = 0;
		// Read from a JVM system property; a missing value, or one that Boolean.valueOf does not
		// read as "true", leaves the normal dialog path.
		boolean isSambaEnable = false;
        try{
  		  if(System.getProperty("isSambaEnable") != null)
  			  isSambaEnable = Boolean.valueOf(System.getProperty("isSambaEnable"));
  		}catch(Exception e){
  			
  		}
        
        // With that property true, only a fixed message is shown and the language is neither saved
        // nor switched.
        if(isSambaEnable){
        	JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("SAMBA_LANGUAGE_CHANGE_MSG"));
        }else{
        	if(!currentLang.equalsIgnoreCase(newLang)){
    			// With currentLang "en" and newLang "fr", the message joins keys
    			// LANGUAGE_CHANGE_MESSAGE_EN and LANGUAGE_CHANGE_MESSAGE_FR, and each of the three
    			// buttons shows its label in both languages. showOptionDialog returns the chosen
    			// button's index: 0 for OK, 1 for exit, 2 for cancel, or -1 if the dialog is
    			// closed.
    			result = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getCurrentFrame(),
    					"<html><center><p><div>"+Language.getString("LANGUAGE_CHANGE_MESSAGE_"+currentLang.toUpperCase())+"</div><br><div>"+Language.getString("LANGUAGE_CHANGE_MESSAGE_"+newLang.toUpperCase())+"</div></p></center></html>", 
    					Language.getString("MESSAGE"), 
    					JOptionPane.YES_NO_CANCEL_OPTION, 
    					JOptionPane.INFORMATION_MESSAGE, 
    					null, 
    					new String[]{
    							"<html><center><p>"+Language.getString("LANGUAGE_CHANGE_OK_"+currentLang.toUpperCase())+"<br>"+Language.getString("LANGUAGE_CHANGE_OK_"+newLang.toUpperCase()) ,
    							"<html><center><p>"+Language.getString("LANGUAGE_CHANGE_EXIT_"+currentLang.toUpperCase())+"<br>"+Language.getString("LANGUAGE_CHANGE_EXIT_"+newLang.toUpperCase()),
    							"<html><center><p>"+Language.getString("LANGUAGE_CHANGE_CANCEL_"+currentLang.toUpperCase())+"<br>"+Language.getString("LANGUAGE_CHANGE_CANCEL_"+newLang.toUpperCase())
    					
    					}, 
    					"default");
		    	// Index 0 equals YES_OPTION and 1 equals NO_OPTION: both save the new language,
		    	// and only the second also restarts. Cancel or closing the dialog leaves the
		    	// language unchanged.
		    	if(result == JOptionPane.YES_OPTION){
		    		saveLanguage(newLang);
		    	}else if(result == JOptionPane.NO_OPTION){ 
		    		saveLanguage(newLang);
		    		UIContext.getSharedInstance().restartApplication();
		    	}
        	}
        }
	}

	/**
	 * this method saves the new language in language files 
	 * 
	 * @param languageId
	 */
	private final void saveLanguage(final String languageId) {
		try {
			// The old id is captured before the setter so the file writes can be skipped when
			// nothing really changed.
			String oldLanguage = Settings.getLanguageId();
			Settings.setLanguageId(languageId);
			if (!oldLanguage.equalsIgnoreCase(Settings.getLanguageId())) {
				// With old "en" and new "fr", language.dll receives "LAN=fr" and
				// language.switch.dll receives "en;fr".
				String data = "LAN=" + Settings.getLanguageId();
			    String oldLang = oldLanguage + ";"+ Settings.getLanguageId();
				FileSystemManager.getSharedInstance().writeFile(dataDir + System.getProperty("file.separator") + "language.dll", data, false);
				FileSystemManager.getSharedInstance().writeFile(dataDir +  System.getProperty("file.separator") + "language.switch.dll", oldLang, false);
			}
		} catch (Exception ex) {
			// Failures are only logged by message and the caller is not told; Settings may already
			// hold the new id when a write fails.
			DFNLogger.log(LanguageThemeSettings.class, ex.getMessage());
		}
	}
	/**
	 * Restores the radios from Settings.getTHEME() and the saved language with the same rules as
	 * buildLayout, but only once cancelButtonClicked has set the flag; otherwise it does nothing.
	 */
	public void getDefault() {
		if(cancelled){
			if (Settings.getTHEME().equalsIgnoreCase("black")) {
				blackThemeRadio.setSelected(true);
			} else if (Settings.getTHEME().equalsIgnoreCase("white")) {
				defaultThemeRadio.setSelected(true);
			}else if (Settings.getTHEME().equalsIgnoreCase("gray")) {
				grayThemeRadio.setSelected(true);
			}
			else { 
				crystalThemeRadio.setSelected(true);
			}
			try {
				language = FileSystemManager.getSharedInstance().getUserSavedLanguage();
				if (ARABIC.equalsIgnoreCase(language)) {
					arabicRadio.setSelected(true);
				} else if(FRENCH.equalsIgnoreCase(language)){
					frenchRadio.setSelected(true);
				}else{
					englishRadio.setSelected(true);
				}
			} catch (Exception ex) {
				englishRadio.setSelected(true);
			}
		}
	}

	/**
	 * Marks the panel as cancelled so the next getDefault call discards unsaved radio choices.
	 */
	public void cancelButtonClicked() {
		cancelled = true;		
	}

}
