/*
 * Shows one announcement's body in an embedded Chromium browser, with a download bar below it for
 * an attached file. setStatus must run first: it builds the UI through createUI, splits the saved
 * pipe-delimited state, fetches the body, extra content and attached file name from the content
 * server, renders them with AnnouncementTemplates, and blocks until the page has loaded.
 * applyTheme reuses the kept category, number, source and language to redraw the page, getStatus
 * writes them back in the same order, and getAnnouncement reads them when the download button
 * fires. closePlugin releases the theme registration and the browser.
 */
package com.fenmetor.announcement.annBody;

import com.fenmetor.announcement.AnnouncementTemplates;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.filedownload.FileDownloader;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.UnicodeUtils;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AnnBodyPlugin extends AbstractPlugin implements Themeable, DfnEventListener {
	private JLabel loadingLabel;
	private Browser browser;

	/**
	 * Fields parsed from the status string; annNumber stays text and is parsed to an int at each
	 * store lookup.
	 */
	private String annCategory;
	private String annNumber;
	private String bodyText;
	private String extraContent;
	private String sourceName;
	private String languageCode;
    /**
     * Body text as the server or the status string supplied it, before Unicode conversion;
     * getStatus writes this one back rather than bodyText.
     */
    private String originalBody;

	private JPanel downloadPanel;
	private JLabel fileNameLabel;
	/**
	 * Package-visible and hidden until setStatus finds an attached file name; the download thread
	 * toggles its label and enabled state.
	 */
	JButton downloadButton;


	public AnnBodyPlugin() {
	}

	/**
	 * Builds a new instance carrying this plugin's plugin and config beans, then sets the given id
	 * on the new plugin's bean; selectedProviderID is not used.
	 */
	public AbstractPlugin createFreshCopy(String id, String selectedProviderID) {
		AnnBodyPlugin plugin = new AnnBodyPlugin();
		plugin.setBeans(this.getPluginBean(), this.getConfigBean());
		plugin.getPluginBean().setPluginID(id);
		return plugin;
	}

	/**
	 * Expects params[0] to be the string getStatus produced. With null, empty or missing params
	 * only the UI, theme registration, orientation and event registration happen, so the loading
	 * page stays shown.
	 */
	public void setStatus(Object[] params) {
		createUI(); //load the ui

		Theme.getSharedInstance().registerComponent(this);

		if ((params != null) && (params.length > 0) && (params[0] != null)) {
			String pluginString = (String) params[0];
			if (!SharedMethods.isNullOrEmptyString(pluginString)) {
				try {
					// StringTokenizer skips empty fields, so an empty body token shifts the later
					// fields, and a body containing '|' splits the same way. Fewer than five
					// tokens throws NoSuchElementException, which the outer catch logs, leaving
					// the rest of this block undone.
					StringTokenizer st = new StringTokenizer(pluginString, "|");
					annCategory = st.nextToken();
					annNumber = st.nextToken();
					bodyText = st.nextToken();
					sourceName = st.nextToken();
					languageCode = st.nextToken();

					// Looked up only to set the frame title and to find the document id; a null
					// result is allowed and skipped below.
					Announcement announcement = AnnDataStore.getAnnByID(annCategory, Integer.parseInt(annNumber));
					// The title is set only when the plugin is hosted in an internal frame and the
					// announcement has a symbol, giving the form 'label (SYM) description'; the
					// description is dropped when the symbol search finds none.
					if ((announcement != null) && (getParentContainer() instanceof JInternalFrame)
							&& !SharedMethods.isNullOrEmptyString(announcement.getStringValue("ANN_SYMBOL"))) {
						SymbolSearchObject sso = SharedMethods.getSymbolSearchObject(announcement.getStringValue("ANN_SYMBOL"), announcement.getExchange(), null, true);
						String strSymbol = Language.getString("ANNOUNCEMENT_BODY");
						if ((sso!=null) && (!SharedMethods.isNullOrEmptyString(sso.getDescription()))) {
							((JInternalFrame) getParentContainer()).setTitle(strSymbol + " (" + (announcement.getStringValue("ANN_SYMBOL")) + ") " + Language.getNativeString(sso.getDescription()));
						}
						else {
							((JInternalFrame) getParentContainer()).setTitle(strSymbol + " (" + (announcement.getStringValue("ANN_SYMBOL")) + ") ");
						}
					}

					//[0] ann body, [1] extra info
					String[] result = ContentDataRequests.sendAnnouncementBodyRequest(annCategory, Integer.parseInt(annNumber), languageCode);

					// [0] file name, [1] file guid
					String[] fileNameGuid = {"",""};
					// The main store's entry may lack a DOC_ID, so the search-result store is
					// tried by number before giving up on an attachment.
					Announcement docAnnouncement = announcement;
					if (docAnnouncement == null || announcement.getIntValue("DOC_ID") == 0) {
						docAnnouncement = AnnDataStore.getSearchResultAnnouncemnt(Integer.parseInt(annNumber));
					}
					// Any failure while fetching the file name resets the pair to empty strings,
					// which hides the download button below instead of aborting the body load.
					try {
						if (docAnnouncement != null && docAnnouncement.getIntValue("DOC_ID") != 0) {
					    	fileNameGuid = ContentDataRequests.sendFileNameRequest(docAnnouncement.getIntValue("DOC_ID"), languageCode);
						}
					} catch (Exception ex) {
						fileNameGuid = new String[]{"",""};
					}
					if (!SharedMethods.isNullOrEmptyString(fileNameGuid[0])) {
						fileNameLabel.setText(fileNameGuid[0]);
						downloadButton.setEnabled(true);
						downloadButton.setVisible(true);
					} else {
						fileNameLabel.setText("");
						downloadButton.setEnabled(false);
						downloadButton.setVisible(false);
					}
					// Name and GUID are written to both store entries so getAnnouncement can later
					// find FILE_GUID whichever store it reads from.
					if (!SharedMethods.isNullOrEmptyString(fileNameGuid[0]) && !SharedMethods.isNullOrEmptyString(fileNameGuid[1])) {
						docAnnouncement.put("FILE_NAME", fileNameGuid[0]);
						docAnnouncement.put("FILE_GUID", fileNameGuid[1]);
						if (announcement != null) {
							announcement.put("FILE_NAME", fileNameGuid[0]);
							announcement.put("FILE_GUID", fileNameGuid[1]);
						}
					}
					{
						// The server body wins when non-empty; otherwise the body carried in the
						// status string is kept, so a restored window still shows text if the
						// request returns nothing.
						bodyText = (!SharedMethods.isNullOrEmptyString(result[0])) ? result[0] : bodyText;
						originalBody = bodyText;
					}
					extraContent = result[1];

					// Conversion runs after originalBody is saved, so saved state keeps the
					// unconverted form.
					extraContent = UnicodeUtils.getUnicodeString(extraContent);
					bodyText = UnicodeUtils.getUnicodeString(bodyText);

					//load the body.
					String newContent = "";
					// A null extra part is passed to the template as an empty string.
					if (extraContent != null) {
						newContent = AnnouncementTemplates.update(bodyText, sourceName, extraContent, languageCode);
					}
					else {
						newContent = AnnouncementTemplates.update(bodyText, sourceName, "", languageCode);
					}
					//update the UI
					browser.loadHTML(newContent);
					// Polls every 50 ms until the page finishes loading, blocking the calling
					// thread; an interrupt ends the wait silently.
					try {
						while (browser.isLoading()) {
							Thread.sleep(50);
						}
					}
					catch (InterruptedException e) {
					}
				}
				catch (Exception e) {
					DFNLogger.error(AnnBodyPlugin.class,"[setStatus()]",e);
				}
			}
		}
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		// Registered for EXCHANGE_ADDED, though eventOccurred does nothing with it.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	/**
	 * Joins the five fields with '|' in the order setStatus reads them; a null field is written as
	 * the text 'null', and the invoke type is ignored.
	 */
	public Object[] getStatus(StatusInvokeType saviedType) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(annCategory);
			sb.append("|");
            sb.append(annNumber);
            sb.append("|");
            sb.append(originalBody);
            sb.append("|");
            sb.append(sourceName);
            sb.append("|");
            sb.append(languageCode);
            return new Object[]{sb.toString()};
		}
		catch (Exception e) {
            DFNLogger.error(AnnBodyPlugin.class,"Announcement Body getStatus()",e);
			return null;
		}
	}

	// Theme related
	public void applyTheme() {
        // Redraws the page from the stored body, source, extra content and language so the
        // template picks up the new theme, waits for loading, then calls themechanged; an
        // interrupt skips themechanged.
        try {
	    super.applyTheme();
		SwingUtilities.updateComponentTreeUI(this);
		//update the UI
		String newContent = AnnouncementTemplates.update(bodyText, sourceName, extraContent, languageCode);
		browser.loadHTML(newContent);
		while (browser.isLoading()) {
			TimeUnit.MILLISECONDS.sleep(50);
		}
		super.themechanged();
        }
        catch (InterruptedException e) {
        }
	}

	/**
	 * Called from setStatus before any state is parsed. It shows a localized loading page first,
	 * then adds the browser in the centre and a download bar at the bottom; any exception is
	 * logged and leaves the panel partly built.
	 */
	private final void createUI() {
		try {
			this.setLayout(new BorderLayout());
			loadingLabel = new JLabel();
			browser = SharedMethods.createWebBrowser();
			// Popups requested by the page are opened in the desktop's default browser through
			// Desktop.browse, and no popup container is returned; a malformed URL is logged.
			browser.setPopupHandler(new PopupHandler() {
			public PopupContainer handlePopup(PopupParams popupParams) {
				try {
					Desktop.getDesktop().browse(new URL(popupParams.getURL()).toURI());
				} catch (Exception e) {
					DFNLogger.error(AnnBodyPlugin.class,"Error-",e);
				}
				return null;
			} });
			String str = UnicodeUtils.getUnicodeString(Language.getString("NEWS_ANN_LOADING"));
			String content = AnnouncementTemplates.update(str,"","","");
			browser.loadHTML(content);
			try {
				while (browser.isLoading()) {
					Thread.sleep(50);
				}
			}
			catch (InterruptedException e) {
				DFNLogger.error(AnnBodyPlugin.class,"Error-",e);
			}
            updateUI();
			this.add(browser.getView().getComponent(),BorderLayout.CENTER);
			
			downloadPanel = new JPanel(new BorderLayout());
			fileNameLabel = new JLabel();
			fileNameLabel.setText("");
			fileNameLabel.setPreferredSize(new Dimension(400, fileNameLabel.getHeight()));
			downloadButton = new JButton(Language.getString("ANN_FILE_DOWNLOAD"));
			downloadButton.setEnabled(false);
			downloadButton.setVisible(false);
			// The download runs on its own thread; the button is disabled and relabelled while
			// FileDownloader.loadFile runs, then restored. Nothing is fetched when getAnnouncement
			// finds no FILE_GUID.
			downloadButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Runnable r = new Runnable() {
						public void run() {
							downloadButton.setEnabled(false);
							downloadButton.setText(Language.getString("ANN_FILE_DOWNLOADING"));
							Announcement ann = getAnnouncement();
							if (ann != null && ann.get("FILE_GUID") != null) {
								FileDownloader.loadFile(ann.get("FILE_GUID").toString());
							}
							downloadButton.setEnabled(true);
							downloadButton.setText(Language.getString("ANN_FILE_DOWNLOAD"));
						}
					};
					Thread aw = new Thread(r, "Announcement File Download Thread");
				    aw.start();
				}
			});
			downloadPanel.add(fileNameLabel, BorderLayout.WEST);
			downloadPanel.add(new JLabel(), BorderLayout.CENTER);
			downloadPanel.add(downloadButton, BorderLayout.EAST);
			this.add(downloadPanel, BorderLayout.SOUTH);
		}
		catch (Exception e) {
			DFNLogger.error(AnnBodyPlugin.class,"Error-",e);
		}
	}

    public int getComponentWidth() {
        return 600;
    }

    public int getComponentHeight() {
        return 350;
    }

	public JComponent getPreviewComponent() {
		return this;
	}

	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/announcement.png");
	}

	/**
	 * Each step has its own try, so a failed theme unregistration still lets the browser be
	 * disposed before the superclass closes.
	 */
	public boolean closePlugin() {
		try {
			Theme.getSharedInstance().unRegisterComponent(this);
		} catch (Exception e) {}
		try {
			SharedMethods.disposeWebBrowser(browser);
		} catch (Exception e) {}
		return super.closePlugin();
	}


	public boolean isInvokable() {
		return false;
	}

	public boolean isLinkable() {
		return false;
	}

	public void exitThread() {
	}

	public void eventOccurred(DfnEvent event, Object data) {
	}

	public boolean isSettingButtonEnabled() {
		return false;
	}

	public void cleanUpData() {
	}

	/**
	 * Prefers the main store and falls back to the search-result store by number when the main
	 * entry is missing or has no non-empty FILE_GUID; returns null when the category or number is
	 * empty.
	 */
	final Announcement getAnnouncement() {
		Announcement ann = null;
		if (!SharedMethods.isNullOrEmptyString(annCategory) && !SharedMethods.isNullOrEmptyString(annNumber)) {
			ann = AnnDataStore.getAnnByID(annCategory, Integer.parseInt(annNumber));
			if (ann == null || ann.get("FILE_GUID") == null || SharedMethods.isNullOrEmptyString(ann.get("FILE_GUID").toString())) {
				ann = AnnDataStore.getSearchResultAnnouncemnt(Integer.parseInt(annNumber));
			}
		}
		
		return ann;
	}

}
