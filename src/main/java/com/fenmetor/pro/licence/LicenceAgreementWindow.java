/*
 * Builds a modal dialog with one tab per parsed language descriptor, each showing an HTML
 * agreement in an embedded Chromium browser above accept and decline buttons. The constructor
 * first calls loadAgreementFiles2, which reads a pipe-separated list of codes from
 * licence/licence.txt, then for each code a key|title|accept|decline descriptor into agreementTabs
 * and the EULA HTML into eulaContents. Tabs appear in the order descriptors were read, because
 * agreementTabs is a LinkedHashMap. Accepting records the status through LicenceManager and starts
 * the application on a new thread; declining or closing the window exits the process.
 */
package com.fenmetor.pro.licence;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDownloadDialog;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LicenceAgreementWindow extends JDialog {

	/**
	 * Keyed by the first token of each descriptor; the key "NULL" comes from a descriptor with no
	 * tokens, and the constructor skips it.
	 */
	Map<String, AgreementTab> agreementTabs = new LinkedHashMap<String, AgreementTab>();
	/**
	 * EULA HTML keyed by the code exactly as listed in licence.txt; getEulaContent finds entries
	 * by case-insensitive suffix match.
	 */
	private HashMap<String, String> eulaContents = new HashMap<String, String>();
	private List<String> languageCodes = new ArrayList<String>();

	/**
	 * Reassigned for every tab in the constructor; updateButtonLayout works on whichever panel and
	 * buttons were assigned last.
	 */
	private JPanel buttonPanel;
	private JButton acceptButton;
	private JButton declineButton;

	public LicenceAgreementWindow() {
		setModal(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle("License Agreement");
		setPreferredSize(new Dimension(600, 700));
		getContentPane().setLayout(new BorderLayout());

		// Must run before the tab loop, which reads agreementTabs and getEulaContent.
		loadAgreementFiles2();
		DFNLogger.log(LicenceAgreementWindow.class, ".........End load loadAgreementFiles()");
		
		final JTabbedPane pane = new JTabbedPane();
		
		for (String s : agreementTabs.keySet()) {
			if (s.equals("NULL")) {
				continue;
			}
			DFNLogger.log(LicenceAgreementWindow.class, ".............String s................." + s);
			AgreementTab tab = agreementTabs.get(s);
			final Browser browser = null;
			Browser browser1;
			final LicenceAgreementWindow superInstance = this;
			
			try {
				DFNLogger.log(LicenceAgreementWindow.class, "...........Going to load Browser....");
				browser1 = SharedMethods.createWebBrowser();
			}catch (Exception e) {
				DFNLogger.error(LicenceAgreementWindow.class, "Error--", e);
				browser1 = browser ;
			}
			// A link that would open a pop-up is handed to the desktop's default browser instead,
			// and any failure there is ignored.
			browser1.setPopupHandler(new PopupHandler() {				
				@Override
				public PopupContainer handlePopup(PopupParams popupParams) {
					try {
						Desktop.getDesktop().browse(new URL(popupParams.getURL()).toURI());
					} catch (Exception ex) {
					}
					return null;
				}

			});
			// Effectively final copy of browser1 so the anonymous button listeners can capture it.
			final Browser browser2 = browser1;
			DFNLogger.log(LicenceAgreementWindow.class, ".............Finish Load Browser.................");
			
			JPanel tabPanel = new JPanel(new BorderLayout());
			
			buttonPanel = new JPanel();
			acceptButton = new JButton(Language.getNativeString(tab.acceptText));
			acceptButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// The stored language code comes from the selected tab's title through
						// getLanguageCode, not from the descriptor key.
						LicenceManager.getSharedInstance().writeLicenceStatus(superInstance.getLanguageCode(pane.getTitleAt(pane.getSelectedIndex())));
					} catch (Exception ex) {
						DFNLogger.error(LicenceAgreementWindow.class, "", ex);
					}

					HistoryDownloadDialog.getSharedInstance().setShowWindow(true);

					// loadApplication runs on its own thread so the listener can go on to dispose
					// the browser and the dialog.
					new Thread(new Runnable() {
						@Override
						public void run() {
							UIContext.getSharedInstance().loadApplication();
						}
					}).start();
					SharedMethods.disposeWebBrowser(browser2);
					superInstance.dispose();
				}
			});
			declineButton = new JButton(Language.getNativeString(tab.declineText));
			declineButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					browser2.dispose();
					// Declining ends the whole process with exit status 0.
					System.exit(0);
				}
			});

			// Starts every tab in the accept-then-decline order; the change listener below may
			// swap it.
			updateButtonLayout(true);

			// Key "AR" matches code "ar" in getEulaContent because "ar".endsWith("ar") after
			// lower-casing; with no match an empty page is loaded.
			browser1.loadHTML(getEulaContent(s));
			
			DFNLogger.log(LicenceAgreementWindow.class, ".........End loadHTML()..........................");
			tabPanel.add(browser1.getView().getComponent(), BorderLayout.CENTER);
			tabPanel.add(buttonPanel, BorderLayout.PAGE_END);
			pane.addTab(Language.getNativeString(tab.title), tabPanel);
		}

		pane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Selecting the tab whose title equals the "AR" descriptor's native title mirrors
				// the buttons; any other tab restores the default order.
				if (Language.getNativeString(agreementTabs.get("AR").title).equals(pane.getTitleAt(pane.getSelectedIndex()))) {
					updateButtonLayout(false);
				} else {
					updateButtonLayout(true);
				}
			}
		});
		// setSelectedIndex(1) throws when there is only one tab, and the catch falls back to the
		// first tab.
		if (pane.getTabCount() > 0) {
			if (FeatureConfig.getSharedInstance().isFeatureAvailable("isLicenceArabic")) {
				pane.setSelectedIndex(0);
			} else {
				try {
					pane.setSelectedIndex(1);
				} catch (Exception e) {
					pane.setSelectedIndex(0);
				}
			}
		}

		getContentPane().add(pane, BorderLayout.CENTER);
		DFNLogger.log(LicenceAgreementWindow.class, "................loadIcon()....................");
		loadLogo();
		// Closing through the window frame exits just like the decline button.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		pack();
	}

	/**
	 * Maps a tab title to a stored code: the native form of the escaped title gives "ar" and
	 * "English" gives "en"; anything else, including null or empty, gives "ar".
	 */
	private final String getLanguageCode(String script) {
		if (!SharedMethods.isNullOrEmptyString(script)) {			
			if (script.equals(Language.getNativeString("\\u0627\\u0644\\u0639\\u0631\\u0628\\u064a\\u0629"))) {
				return "ar";
			} else if (script.equals(Language.getNativeString("English"))) {
				return "en";
			} else{
				return "ar";
			}
		}
		return "ar";
	}
	
	/**
	 * Reads the logo in a single read sized by available() and uses it as the dialog icon; any
	 * failure is only logged.
	 */
	private final void loadLogo(){
		try {
			BufferedInputStream bufStream = new BufferedInputStream(FileSystemManager.getInputStream("img/logo.png"));
			byte[] bytes = new byte[bufStream.available()];

			bufStream.read(bytes, 0, bytes.length);
			super.setIconImage((new ImageIcon(bytes)).getImage());
		} catch (Exception exp) {
			DFNLogger.error(LicenceAgreementWindow.class, "Error-", exp);
		}
	}
	
	/**
	 * Offsets are half the 600x700 preferred size, so on a 1920x1080 screen the dialog lands at
	 * (660, 190).
	 */
	public void showWindow() {
		this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 300, Toolkit.getDefaultToolkit()
				.getScreenSize().height / 2 - 350);
		setVisible(true);
	}

	/**
	 * With isCurrent the growing first column pushes accept (column 2) and decline (column 4) to
	 * the right; otherwise the growing last column keeps them left with decline first, a mirrored
	 * layout. The panel is cleared first so each call starts from empty.
	 */
	private final void updateButtonLayout(boolean isCurrent) {
		buttonPanel.removeAll();
		if (isCurrent) {
			buttonPanel.setLayout(new FormLayout("fill:pref:grow, fill:pref, 8dlu, fill:pref, 10dlu",
					"4dlu, fill:pref, 4dlu"));
			buttonPanel.add(acceptButton, CC.xy(2, 2));
			buttonPanel.add(declineButton, CC.xy(4, 2));
		} else {
			buttonPanel.setLayout(new FormLayout("10dlu, fill:pref, 8dlu, fill:pref, fill:pref:grow",
					"4dlu, fill:pref, 4dlu"));
			buttonPanel.add(acceptButton, CC.xy(4, 2));
			buttonPanel.add(declineButton, CC.xy(2, 2));
		}

	}

	/**
	 * Parsed form of one descriptor; title and button texts pass through Language.getNativeString
	 * before display.
	 */
	class AgreementTab {
		String key;
		String title;
		String acceptText;
		String declineText;

		final LicenceAgreementWindow owner;

		AgreementTab(final LicenceAgreementWindow parent, final String key, final String title, final String accept,
				final String decline) {
			owner = parent;
			this.key = key;
			this.title = title;
			this.acceptText = accept;
			this.declineText = decline;
		}
	}

	/**
	 * Returns the first code whose lower-cased form ends with the lower-cased key; HashMap
	 * iteration order decides between several matches.
	 */
	private final String getEulaContent(String key) {
		for (String k : eulaContents.keySet()) {
			if (k.toLowerCase().endsWith(key.toLowerCase())) {
				return eulaContents.get(k);
			}
		}
		return "";
	}

	private final void parseLanguageList(String langs) {
		// StringTokenizer drops empty tokens, so "en||ar" yields just en and ar.
		StringTokenizer liststk = new StringTokenizer(langs, "|");
		while (liststk.hasMoreTokens()) {
			languageCodes.add(liststk.nextToken());
		}
	}

	private final void loadAgreementFiles2() {

		// Load the list of language codes
		try {
			String aux;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					FileSystemManager.getInputStream("licence/licence.txt")));
			StringBuilder builder = new StringBuilder();
			aux = "";
			// Lines are joined with no separator, so a list written as "en|" then "ar" on two
			// lines reads as "en|ar".
			while ((aux = reader.readLine()) != null) {
				builder.append(aux);
			}
			DFNLogger.log(LicenceAgreementWindow.class,
					"..........loadAgreementFiles() builder.toString()....................." + builder.toString());
			parseLanguageList(builder.toString());
		} catch (IOException e) {
			DFNLogger.error(getClass(), "", e);
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
		// Descriptor and EULA load in separate try blocks, so a missing EULA file leaves the tab
		// in place with an empty page.
		for (String code : languageCodes) {
			try {
				// Loading the tab data
				String tag = "licence/" + code + "/" + code + ".txt";
				DFNLogger.log(LicenceAgreementWindow.class, "Reading lang file " + tag);
				BufferedReader reader = new BufferedReader(new InputStreamReader(FileSystemManager
						.getInputStream(tag)));
				StringBuilder builder = new StringBuilder();
				String aux = "";
				while ((aux = reader.readLine()) != null) {
					builder.append(aux);
				}
				DFNLogger.log(LicenceAgreementWindow.class, "Reading lang file createPropertyObject(builder.toString())"
						+ builder.toString());
				addAgreementTab(builder.toString());
			} catch (IOException e) {
				DFNLogger.error(getClass(), "", e);
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}

			try {
				// Loading the eula data
				String aux;
				String tag = "licence/" + code + "/EULA_" + code + ".htm";
				DFNLogger.log(LicenceAgreementWindow.class, "Reading eulafile " + tag);
				BufferedReader reader = new BufferedReader(new InputStreamReader(FileSystemManager
						.getInputStream(tag)));
				StringBuilder builder = new StringBuilder();
				while ((aux = reader.readLine()) != null) {
					builder.append(aux).append("\n");
				}
				// Stored under the raw code, such as "ar", which getEulaContent later matches
				// against descriptor keys.
				eulaContents.put(code, builder.toString());
				DFNLogger.log(LicenceAgreementWindow.class, "Reading contentMap -- tag --builder.toString()  " + tag
						+ "--" + code + "--" + builder.toString());
			} catch (IOException e) {
				DFNLogger.error(getClass(), "", e);
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}
	}

	/**
	 * Missing tokens stay empty strings, and empty data gives key "NULL".
	 * "EN|English|Accept|Decline" gives key EN and title English; a repeated key replaces the
	 * earlier tab but keeps its position in the LinkedHashMap.
	 */
	private final void addAgreementTab(String data) {
		String title = "", accept = "", decline = "", key = "NULL";
		StringTokenizer stk = new StringTokenizer(data, "|");
		if (stk.hasMoreElements()) {
			key = stk.nextToken();
		}
		if (stk.hasMoreElements()) {
			title = stk.nextToken();
		}
		if (stk.hasMoreElements()) {
			accept = stk.nextToken();
		}
		if (stk.hasMoreElements()) {
			decline = stk.nextToken();
		}
		agreementTabs.put(key, new AgreementTab(this, key, title, accept, decline));
	}
}
