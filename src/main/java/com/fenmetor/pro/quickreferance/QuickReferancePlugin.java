/*
 * Plugin window that shows a quick-reference web page in an embedded Chromium browser. The
 * constructor and init build no browser; setStatus calls createBrowserPanel, which adds the
 * browser view and picks the English or Arabic URL from the layout direction. It then loads the
 * page on a one-off background thread that hides the screen's progress bar once loading ends.
 * closePlugin disposes the browser, and preview and maximized modes ask for fresh copies rather
 * than reusing this one.
 */
package com.fenmetor.pro.quickreferance;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Class QuickReferancePlugin.
 */
public class QuickReferancePlugin extends AbstractPlugin {

	/** The browser. */
	Browser browser;

	/** The browser panel. */
	JPanel browserPanel;

	/**
	 * Size reported through getComponentWidth and getComponentHeight, separate from the 800x500
	 * preferred size.
	 */
	private int componentWidth3 = 1030;
	private int componentHeight3 = 630;

	/**
	 * Instantiates a new quick reference plugin.
	 */
	public QuickReferancePlugin() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void init() {
		addToRightClickMenu();
		DFNLogger.log(QuickReferancePlugin.class, "Web Browser Window called");
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/web_browser_icon.png");
	}

	/**
	 * Creates the browser panel.
	 */
	public void createBrowserPanel() {
		// The bar is shown here but hidden only by the background task below, after the page
		// finishes loading.
		ProgressPane.getSharedInstanceForScreen(getScreenId()).showProgressBar();
		browser = SharedMethods.createWebBrowser();
		browserPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));
		browserPanel.setOpaque(true);

		browserPanel.add(browser.getView().getComponent(), CC.xy(1, 1));
		browserPanel.setSize(new Dimension(800, 500));
		this.add(browserPanel, BorderLayout.CENTER);
		// The starting English URL is replaced in both branches: left-to-right languages get the
		// English page, others the Arabic one.
		String url = Settings.getQuickRefranceUrlEn();
		if (Language.isLTR())
			url = Settings.getQuickRefranceUrlEn();
		else
			url = Settings.getQuickRefranceUrlAr();

		DFNLogger.log(QuickReferancePlugin.class, ".....url....." + url);
		// A single-thread executor keeps the polling loop off the caller's thread; the task shuts
		// down its own executor when done, so no idle thread remains.
		final ExecutorService exec = Executors.newSingleThreadExecutor();
		final String string = url;
		exec.execute(new Runnable() {
			@Override
			public void run() {
				browser.reloadIgnoringCache(true);
				browser.loadURL(string);
				// wait until the page has finished loading, then hide the progress bar
				try {
					// Polls every 50 ms; an interrupt ends the wait early but still falls through
					// to hiding the progress bar.
					while (browser.isLoading()) {
						Thread.sleep(50);
					}
				} catch (InterruptedException ex) {
				}
				ProgressPane.getSharedInstanceForScreen(getScreenId()).hide();
				exec.shutdown();
			}
		});

	}

	/**
	 * Gets the J web browser.
	 *
	 * @return the j web browser
	 */
	public Browser getJWebBrowser() {
		return browser;
	}

	@Override
	public AbstractPlugin createFreshCopy(String screenId, String workspaceKey) {
		AbstractPlugin plugin = new QuickReferancePlugin();
		// The new instance gets this plugin's beans and then takes the target screen id as its
		// plugin ID; its browser is created only later, when setStatus is called.
		plugin.setBeans(getPluginBean(), getConfigBean());
		plugin.getPluginBean().setPluginID(screenId);
		DFNLogger.log(QuickReferancePlugin.class, "WebBrowser Loding");

		return plugin;
	}

	/**
	 * Sets the status.
	 *
	 * @param status
	 *            the new status
	 */
	@Override
	public void setStatus(Object[] status) {
		// The status array is ignored; each call creates a new browser and panel.
		createBrowserPanel();
	}

	/**
	 * Gets the status.
	 *
	 * @param invokeType
	 *            the invoke type
	 * @return the status
	 */
	@Override
	public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
		// No state is saved, so a restored window depends only on the configured URLs.
		return new Object[0];
	}

	public void actionPerformed(ActionEvent e) {

	}

	public void eventOccurred(DfnEvent event, Object data) {
	}

	@Override
	public boolean closePlugin() {
		try {
			// If setStatus was never called, browser is still null; the resulting exception is
			// logged here and the close continues.
			browser.dispose();
		} catch (Exception e) {
			DFNLogger.error(QuickReferancePlugin.class, "Error-", e);
		}
		return super.closePlugin();
	}

	@Override
	public void exitThread() {

	}

	@Override
	public void cleanUpData() {

	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(800, 500);
	}

	@Override
	public JComponent getPreviewComponent() {
		// The preview is this window's own browser panel; its browser is disposed by closePlugin.
		return browserPanel;
	}

	@Override
	public boolean isNewCopyNeededOnMaximizing() {
		// Maximizing and preview each get a new instance with its own browser.
		return true;
	}

	@Override
	public boolean isNewCopyNeededPreviewMode() {
		return true;
	}

	@Override
	public int getComponentWidth() {
		return componentWidth3;
	}

	@Override
	public int getComponentHeight() {
		return componentHeight3;
	}

	@Override
	public boolean disableOnClickGlobalSearch() {
		return true;
	}

}
