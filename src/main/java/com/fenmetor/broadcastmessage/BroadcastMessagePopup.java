/*
 * Shows a single broadcast message as HTML in an embedded browser inside a plugin window. A reload
 * may arrive before setStatus has built the browser; in that case its values are kept in
 * pendingData and replayed once setStatus finishes createUI. The HTML comes from BroadcastTemplate
 * for the current language. The date is formatted in the UI's time zone. Each page load blocks the
 * calling thread, checking isLoading every 50 ms until loading ends. Links that the page opens as
 * popups go to the desktop's default browser.
 */
package com.fenmetor.broadcastmessage;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class BroadcastMessagePopup extends AbstractPlugin implements Themeable {

	private Browser browser;
	/**
	 * Becomes true only in setStatus, after createUI has created the browser.
	 */
	private boolean uiReady = false;
	private Object[] pendingData;
	/**
	 * Pattern gives day/month/year and then the time on a 24-hour clock.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	/**
	 * Values of the last message, kept so applyTheme can render it again with the new theme's
	 * template.
	 */
	private String title2, dateTime, body;

	public BroadcastMessagePopup() {
		// The time zone is read once here, when the popup is constructed.
		TimeZone timezone = UIContext.getSharedInstance().getCurrentTimeZone();
		dateFormat.setTimeZone(timezone);

	}

	@Override
	public AbstractPlugin createFreshCopy(String id, String dataSeries) {
		BroadcastMessagePopup news = new BroadcastMessagePopup();
		news.setBeans(getPluginBean(), getConfigBean());
		news.getPluginBean().setPluginID(id);
		return news;
	}

	@Override
	public void setStatus(Object[] status) {
		Theme.getSharedInstance().registerComponent(this);
		createUI();
		uiReady = true;
		// Replays a reload that arrived before the browser existed.
		if (pendingData != null) {
			reload(pendingData);
			pendingData = null;
		}
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/broadcast_msg.png");
	}

	@Override
	public int getComponentWidth() {
		return 400;
	}

	@Override
	public int getComponentHeight() {
		return 300;
	}

	public void createUI() {
		setLayout(new BorderLayout());
		browser = SharedMethods.createWebBrowser();
		browser.setPopupHandler(new PopupHandler() {
			@Override
			public PopupContainer handlePopup(PopupParams params) {
				try {
					// A URL that fails to parse or open is silently ignored, and no in-app popup
					// container is returned.
					Desktop.getDesktop().browse(new URL(params.getURL()).toURI());
				} catch (Exception ex) {
					/* Supress it */
				}
				return null;
			}
		});

		// Shows a placeholder page titled "Loading" until reload supplies a message.
		String html = BroadcastTemplate.update("Loading", "", "", "", Language.getLanguageTag());
		browser.loadHTML(html);
		try {
			// Polls until loading finishes so the browser view is added only after the content has
			// loaded; an interrupt ends the wait early.
			while (browser.isLoading()) {
				Thread.sleep(50);
			}
		} catch (InterruptedException ex) {
			// Expected
		}
		add(browser.getView().getComponent(), BorderLayout.CENTER);
	}

	@Override
	public Object[] getStatus(StatusInvokeType type) {
		return new Object[0];
	}

	@Override
	public void reload(Object... params) {
		// Expects at least three params: title, a value whose text parses as a long giving epoch
		// milliseconds, and body; a non-numeric date throws NumberFormatException.
		this.title2 = params[0].toString();
		dateTime = dateFormat.format(new Date(Long.parseLong(params[1].toString())));

		body = params[2].toString();

		// The fields are already set, but the browser is null until setStatus, so the params are
		// kept and rendering is deferred.
		if (!uiReady) {
			pendingData = params;
			return;
		}

		pendingData = null;

		// The category is passed as empty, so the source placeholder in the template comes out
		// blank.
		String html = BroadcastTemplate.update(title2, dateTime, "", body, Language.getLanguageTag());
		browser.loadHTML(html);
		try {
			while (browser.isLoading()) {
				Thread.sleep(50);
			}
		} catch (InterruptedException ex) {
			// Expected
		}
		updateUI();

	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
	}

	@Override
	public void applyTheme() {
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			// Rebuilds the page because BroadcastTemplate picks a different template file for each
			// theme.
			String html = BroadcastTemplate.update(title2, dateTime, "", body, Language.getLanguageTag());
			browser.loadHTML(html);
			while (browser.isLoading()) {
				Thread.sleep(50);
			}
		} catch (InterruptedException ex) {
			// Expected
		}
	}

	@Override
	public boolean closePlugin() {
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}

}
