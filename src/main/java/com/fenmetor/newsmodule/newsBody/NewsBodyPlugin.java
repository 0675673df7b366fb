/*
 * Shows one news story in an embedded Chromium browser inside a plugin window. setStatus first
 * builds the browser and a loading page. It then parses a pipe-separated status of source, news
 * id, title, date and language, fetches the body and title for that id, renders them through
 * NewsTemplates and blocks until the page has loaded. getStatus writes the same five fields back.
 * applyTheme re-renders the stored story with the current theme's template. Popups from the page
 * open in the system browser.
 */
package com.fenmetor.newsmodule.newsBody;

import com.fenmetor.newsmodule.NewsTemplates;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.UnicodeUtils;
import com.fenmetor.pro.ui.UIContext;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class NewsBodyPlugin extends AbstractPlugin implements Themeable, DfnEventListener {

    private JLabel fLoadLabel;
    private Browser browser;
    private String sourceCode;
    private String newsId;
    /**
     * Title shown in the page after Unicode conversion; cachedTitle keeps it from before that
     * conversion, and that is what getStatus saves.
     */
    private String title3;
    private String body;
    /**
     * Empty until setStatus parses them; getStatus writes them as they stand.
     */
    private String date = "";
    private String source;
    private String language = "";
    private String cachedTitle;

    @Override
    public AbstractPlugin createFreshCopy(String timestamp, String pluginName) {
        NewsBodyPlugin blp = new NewsBodyPlugin();
        // The copy gets this plugin's beans and then takes the timestamp as its plugin id.
        blp.setBeans(this.getPluginBean(), this.getConfigBean());
        blp.getPluginBean().setPluginID(timestamp);
        return blp;
    }

    @Override
    public void setStatus(Object[] parameter) {
        // Builds the layout and the browser; this must happen before the parsing below, which
        // loads into the browser.
        isSymbolSupported();
        Theme.getSharedInstance().registerComponent(this);
        if (parameter != null && parameter.length > 0 && parameter[0] != null) {
            String strStatus = (String) parameter[0];
            if (!SharedMethods.isNullOrEmptyString(strStatus)) {
                try {
                    // Tokens are read in the order source|id|title|date|language, as in
                    // "SRC|42|Headline|D|EN". A missing token makes nextToken throw, which is
                    // caught and logged, and the loading page stays.
                    StringTokenizer st = new StringTokenizer(strStatus, "|");
                    sourceCode = st.nextToken();
                    newsId = st.nextToken();
                    title3 = st.nextToken();
                    source = sourceCode;
                    date = st.nextToken();
                    language = st.nextToken();
                    // Index 0 is a title, used only when non-empty, and index 1 is the body; a
                    // non-numeric id throws and is logged.
                    String[] newsData = ContentDataRequests.sendNewsBodyRequest("", Integer.parseInt(newsId), language);
                    if (!SharedMethods.isNullOrEmptyString(newsData[0])) {
                        title3 = newsData[0];
                    }
                    cachedTitle = title3;
                    body = newsData[1];

                    body = UnicodeUtils.getUnicodeString(body);
                    title3 = UnicodeUtils.getUnicodeString(title3);

                    String htmlData = "";
                    if (body != null) {
                        htmlData = NewsTemplates.update(title3, date, source, body.trim(), language);
                    } else {
                        htmlData = NewsTemplates.update(title3, date, source, "", language);
                    }
                    browser.loadHTML(htmlData);
                    try {
                        // Polls every 50 ms until the browser stops loading, blocking the calling
                        // thread; an interrupt just ends the wait.
                        while (browser.isLoading()) {
                            Thread.sleep(50);// wait for the page to finish loading
                        }
                    } catch (InterruptedException e) {
                    }

                } catch (Exception e) {
                    DFNLogger.error(NewsBodyPlugin.class, "[setStatus()]", e);
                }
            }
        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // Registers for exchange-added events, which eventOccurred ignores.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        StringBuilder statusString = new StringBuilder();
        // Same field order that setStatus reads, with cachedTitle in the title slot; a field never
        // set is written as "null".
        statusString.append(sourceCode);//0
        statusString.append("|");
        statusString.append(newsId);//1
        statusString.append("|");
        statusString.append(cachedTitle);//2
        statusString.append("|");
        statusString.append(date);//3
        statusString.append("|");
        statusString.append(language);
        return new Object[]{statusString.toString()};
    }

    /**
     * Sets a border layout and creates the browser with a handler that sends popup URLs to the
     * desktop browser. It then shows the localised loading text and adds the browser view to the
     * centre.
     */
    private final void isSymbolSupported() {
        try {
            this.setLayout(new BorderLayout());
            fLoadLabel = new JLabel();
            browser = SharedMethods.createWebBrowser();
            browser.setPopupHandler(new PopupHandler() {

                // Returning null opens no in-app popup; any failure to reach the desktop browser
                // is ignored.
                public PopupContainer handlePopup(PopupParams params) {
                    try {
                        Desktop.getDesktop().browse(new URL(params.getURL()).toURI());
                    } catch (Exception ex) {
                    }
                    return null;
                }
            });
            // Only the title placeholder is filled; the empty language string selects the English
            // template.
            String htmlData = NewsTemplates.update(UnicodeUtils.getUnicodeString(Language.getString("NEWS_ANN_LOADING")), "", "", "", "");
            browser.loadHTML(htmlData);

            try {
                while (browser.isLoading()) {
                    Thread.sleep(50);// wait for the page to finish loading
                }
            } catch (InterruptedException e) {
                DFNLogger.error(NewsBodyPlugin.class, "InterruptedException", e);
            }
            updateUI();
            this.add(browser.getView().getComponent(), BorderLayout.CENTER);
        } catch (Exception e) {
            DFNLogger.error(NewsBodyPlugin.class, "Error Loading UI", e);
        }
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);

            // When no story body has been loaded, body is null and trim throws; the exception is
            // logged and the page is not re-rendered.
            String htmlData = NewsTemplates.update(title3, date, source, body.trim(), language);
            browser.loadHTML(htmlData);
            try {
                while (browser.isLoading()) {
                    Thread.sleep(50);// wait for the page to finish loading
                }
            } catch (InterruptedException e) {
            }
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(NewsBodyPlugin.class, "[applyTheme()]", e);
        }
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void eventOccurred(DfnEvent event, Object parameter) {
    }

    @Override
    public int getComponentWidth() {
        // Preferred plugin size: 600 wide by 350 high.
        return 600;
    }

    @Override
    public int getComponentHeight() {
        return 350;
    }

    @Override
    public JComponent getPreviewComponent() {
        return this;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/news.png");
    }

    @Override
    public boolean closePlugin() {
        // Stops theme updates and disposes the browser before the base class closes the plugin.
        Theme.getSharedInstance().unRegisterComponent(this);
        SharedMethods.disposeWebBrowser(browser);
        return super.closePlugin();
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isSettingButtonEnabled() {
        return false;
    }
}
