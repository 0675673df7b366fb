/*
 * Hosts a Chromium-based browser inside a plugin panel, with a toolbar, a URL field and a status
 * line. setStatus must run first: it creates the ready latch, restores the saved URL from JSON and
 * builds the UI. The browser itself is created on a background pool, loads the URL, counts down
 * the latch and then hands its view to the Swing event thread for display. getStatus writes the
 * browser's current URL back into the saved JSON. reload waits on the latch so that it only drives
 * an existing browser, and closePlugin shuts down the pool and disposes the browser.
 */
package com.fenmetor.webbrowser;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginTrait;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.google.gson.Gson;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class WebBrowserPlugin extends AbstractPlugin implements PluginTrait, ActionListener, DfnEventListener {

    /**
     * Saved state, filled by setStatus and serialized by getStatus as a one-field JSON object.
     */
    private BrowserState state;
    /**
     * Stays null until the background task in createBrowserPanel has run, so any use before then
     * needs the latch or a null check.
     */
    Browser browser;
    JPanel browserPanel;

    private JButton backButton, nextButton, reloadButton, stopButton, goButton;
    private JTextField urlField;
    private JLabel statusLabel;
    /**
     * Static, so it is shared by all instances; createBrowserPanel assigns it, and that must
     * happen before invokeAsync submits work.
     */
    private static ExecutorService executor;

    // released once the browser instance has been created
    CountDownLatch readyLatch;

    @Override
    public void init() {
        // Registers the plugin in the right-click menu, using the icon returned by
        // getRightClickMenuImageIcon.
        addToRightClickMenu();

        DFNLogger.log(WebBrowserPlugin.class, "Web Browser Window called");
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/web_browser_icon.png");
    }

    public void createBrowserPanel(String url) {

        // A cached pool creates threads on demand, so the browser creation below does not wait for
        // a fixed pool size.
        executor = Executors.newCachedThreadPool();

        // create buttons
        JPanel toolbarPanel = new JPanel(new FlexGridLayout(new String[]{"20", "20", "20", "20", "100%", "20"}, new String[]{"20"}, 2, 0));
        // The toolbar is fixed at 20 px high; in the layout above, four 20 px button columns come
        // first, the URL field takes the remaining width ("100%"), and the Go button closes the
        // row.
        toolbarPanel.setPreferredSize(new Dimension(getWidth(), 20));

        backButton = new JButton();
        backButton.setIcon(Theme.getImageIcon("webbrowser/back.png"));
        backButton.setToolTipText(Language.getString("WB_BACK"));
        backButton.setContentAreaFilled(false);
        backButton.setFocusPainted(false);
        backButton.addActionListener(this);
        backButton.setEnabled(true);

        nextButton = new JButton();
        nextButton.setIcon(Theme.getImageIcon("webbrowser/next.png"));
        nextButton.setToolTipText(Language.getString("WB_NEXT"));
        nextButton.setContentAreaFilled(false);
        nextButton.setFocusPainted(false);
        nextButton.addActionListener(this);
        nextButton.setEnabled(true);

        reloadButton = new JButton();
        reloadButton.setIcon(Theme.getImageIcon("webbrowser/refresh.png"));
        reloadButton.setToolTipText(Language.getString("WB_RELOAD"));
        reloadButton.setContentAreaFilled(false);
        reloadButton.setFocusPainted(false);
        reloadButton.addActionListener(this);
        reloadButton.setEnabled(true);

        stopButton = new JButton();
        stopButton.setIcon(Theme.getImageIcon("webbrowser/stop.png"));
        stopButton.setToolTipText(Language.getString("WB_STOP"));
        stopButton.setContentAreaFilled(false);
        stopButton.addActionListener(this);
        stopButton.setEnabled(false);
        stopButton.setEnabled(true);

        goButton = new JButton();
        goButton.setIcon(Theme.getImageIcon("webbrowser/go.png"));
        goButton.setToolTipText(Language.getString("WB_GO"));
        goButton.setContentAreaFilled(false);
        goButton.setFocusPainted(false);
        goButton.addActionListener(this);

        // create text field
        urlField = new JTextField();
        urlField.setText(url);
        // A JTextField fires an action when Enter is pressed, so Enter in this field loads the URL
        // through actionPerformed, the same as the Go button.
        urlField.addActionListener(this);

        // append all components to the toolbars
        toolbarPanel.add(backButton);
        toolbarPanel.add(nextButton);
        toolbarPanel.add(reloadButton);
        toolbarPanel.add(stopButton);
        toolbarPanel.add(urlField);
        toolbarPanel.add(goButton);

        // create browser screen
        browserPanel = new JPanel(new BorderLayout());

          // Runs off the calling thread so that creating the browser and starting the load does
          // not block the UI; readyLatch must already exist, which setStatus ensures.
          invokeAsync(new Runnable() {
            @Override
            public void run(){
                if(SharedMethods.isMacOSX()){
                    browser = BrowserFactory.create();
                }else {
                    browser = BrowserFactory.create();
                }
                // Counting down right after creation lets a waiting reload proceed as soon as
                // browser is non-null, without waiting for the first page load.
                readyLatch.countDown();
                browser.loadURL(url);
                // The view is added on the event thread; revalidate and repaint are needed because
                // browserPanel may already be visible by the time this runs.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        browserPanel.add(browser.getView().getComponent(), BorderLayout.CENTER);
                        browserPanel.revalidate();
                        browserPanel.repaint();
                    }
                });
            }
        });

        // one more line to show status lable
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusLabel = new JLabel();
        statusPanel.add(statusLabel, BorderLayout.CENTER);
        this.setLayout(new BorderLayout());

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createTitledBorder(""));
        urlField.requestFocus();
        contentPanel.add(toolbarPanel, BorderLayout.NORTH);
        contentPanel.add(browserPanel, BorderLayout.CENTER);
        contentPanel.add(statusPanel, BorderLayout.SOUTH);
        this.add(BorderLayout.CENTER, contentPanel);
    }

    public Browser getJWebBrowser(){
        return this.browser;
    }

    @Override
    public AbstractPlugin createFreshCopy(String id, String name) {
        WebBrowserPlugin obj = new WebBrowserPlugin();
        // The copy shares this plugin's beans and gets a new plugin ID, but none of the browser
        // state is copied; that comes later through setStatus.
        obj.setBeans(getPluginBean(), getConfigBean());
        obj.getPluginBean().setPluginID(id);
        DFNLogger.log(WebBrowserPlugin.class, "WebBrowser Loding");
        return obj;
    }

    @Override
    public void setStatus(Object[] status) {
        try {
                // A fresh latch with a count of one is created on each call, so reload blocks
                // until the browser built by this call exists.
                readyLatch = new CountDownLatch(1);

            // status[0] is expected to be a JSON string such as {"a":"..."}. If it is not a
            // String, if the array is empty or if the JSON is malformed, the catch below falls
            // back to an empty state.
            if (!SharedMethods.isNullOrEmptyString((String) status[0])) {
                state = new Gson().fromJson((String) status[0], BrowserState.class);
            } else {
                state = new BrowserState();
            }
        } catch (Exception e) {
            state = new BrowserState();
        }
        
        String url = state.getUrl();
        
        
        // Example: status[0] is "" or "{}". Either way state has no URL, so the built-in default
        // page is loaded.
        if (url == null) {
            url = "http://www.google.com";
        }
        createBrowserPanel(url);
        // Subscribes to exchange-added events; eventOccurred currently ignores them.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // Reads the URL from the live browser once the async creation has finished; before that
        // the stored URL is kept.
        if (browser != null) {
            state.setUrl(browser.getURL()); // TODO : check before use
        }
        return new Object[]{new Gson().toJson(state)};
    }

    @Override
    public JComponent getPreviewComponent() {
        // Builds a second plugin from this one's saved state; its browser is created
        // asynchronously, so this returns its browser panel, which the view is added to later.
        Object[] status = getStatus(StatusInvokeType.SAVE_STATE);
        WebBrowserPlugin obj = new WebBrowserPlugin();
        obj.setStatus(status);
        return obj.browserPanel;
    }



    @Override
    public boolean isNewCopyNeededOnMaximizing() {
        // Maximizing and preview each get a new instance instead of reparenting this panel.
        return true;
    }

    @Override
    public boolean isNewCopyNeededPreviewMode() {
        return true;
    }


    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        // The branches compare the event source by identity, so each toolbar component maps to
        // exactly one browser action.
        if (source == urlField || source == goButton) {
            // do the following on pressing the ENTER on the URL
            // box or the "Go" button
            browser.loadURL(urlField.getText());
        } else if (source == reloadButton) {
            browser.reloadIgnoringCache(false);
        } else if (source == stopButton) {
            browser.stop();
        } else if (source == backButton) {
            browser.goBack();
        } else if (source == nextButton) {
            browser.goForward();
        }
    }

    @Override
    public void eventOccurred(DfnEvent evt, Object eventData) {

    }


   @Override
    public boolean closePlugin() {
        // shutdown stops the pool from taking new tasks. A creation task that is still running is
        // allowed to finish.
        executor.shutdown();
        browser.dispose();
        // Returns the result of the superclass close once the browser resources have been
        // released.
        return super.closePlugin();
    }




    /**
     * Submits to whichever pool the static executor currently refers to.
     */
    public static void invokeAsync(Runnable action) {
        executor.submit(action);
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void reload(Object... data){
        // Only data[0] is used, converted with toString; empty or null data does nothing.
        if(data!=null && data.length>0){
            String url = data[0].toString(); 
            
            try {
                // Blocks the caller until the background task has created the browser, so the
                // loadURL below does not hit a null browser.
                readyLatch.await();
            } catch (InterruptedException ex) {
                DFNLogger.error(WebBrowserPlugin.class, "reload InterruptedException", ex);
                // The thread's interrupt flag is restored so callers can still see it; the method
                // still goes on to update the field and load the URL.
                Thread.currentThread().interrupt();
            }
            
            // The field is updated so that it shows the URL being loaded, matching what a later Go
            // action would send.
            urlField.setText(url);
            browser.loadURL(url);
        }
    }


}
