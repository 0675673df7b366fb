/*
 * Builds a plugin panel with a collapsible stream sidebar on one side and an embedded browser on
 * the other, and plays a chosen stream URL in that browser. setStatus runs setup in a fixed order:
 * it fills myStreams from the content response, builds the panels, creates the browser while
 * running the bundled flashdetect.js, then reopens the stream saved in the workspace settings.
 * Clicks in either list call navigate, which submits a task for the URL to a static thread pool
 * shared by all instances. Selections and user-added streams are saved back through
 * WorkspaceContext and WorkSpaceLoader, and refreshMyStreamList sends a refresh event to every
 * open player.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.PluginTrait;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.WorkspaceSettingsObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Implements the pane and event listener interfaces itself, so the streams pane and
 * refreshMyStreamList call back into this instance.
 */
public class MediaPlayerPlugin extends AbstractPlugin implements PluginTrait, Themeable, DfnEventListener, CollapsiblePaneListener {

    /**
     * Created lazily by reloadBrowser and null until checkFlashAvailability first runs inside
     * setStatus.
     */
    Browser browser;
    /**
     * Predefined streams parsed by getPreDefinedStreams; their index positions match the rows of
     * streamList, which the click handler and loadBrowser rely on.
     */
    List<StreamConfig> myStreams;
    JList myStreamList;
    private JFileChooser fileChooser;
    private CollapsiblePanes panes;
    CardLayout cards;
    JPanel browserPanel;
    private JPanel browserContent;
    CollapsiblePane streamsPane;
    /**
     * Static and shared by all instances, but every constructor replaces it with a new pool;
     * closePlugin shuts it down only when no other player is open.
     */
    private static ExecutorService executorService;
    /**
     * Static, so the result of the latest check applies to every instance; navigate plays nothing
     * while it is false.
     */
    private static boolean flashAvailable = false;
    String currentURL = "blank";
    JPanel buttonPanel;
    JList streamList;

    /**
     * Shared serializer, also used by MediaPlayerPluginClosure4x1 to save workspace settings.
     */
    static Gson gson = new Gson();

    public MediaPlayerPlugin() {
        // Each new instance, including copies made by createFreshCopy, installs a fresh cached
        // pool in the static field.
        executorService = Executors.newCachedThreadPool();
    }

    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(MediaPlayerPlugin.class, "MediaPlayer Window called");
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String pluginName) {
        MediaPlayerPlugin newPlugin = new MediaPlayerPlugin();
        // The copy shares this plugin's beans and then gets its own plugin id.
        newPlugin.setBeans(getPluginBean(), getConfigBean());
        newPlugin.getPluginBean().setPluginID(pluginId);
        DFNLogger.log(MediaPlayerPlugin.class, "MediaPlayer Loding");
        return newPlugin;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/media_player.png");
    }

    private final void createMediaPlayerPanel() {
        // Two columns: a fixed 160-pixel stream sidebar, and the browser area taking the remaining
        // width.
        setLayout(new FlexGridLayout(new String[]{"160", "100%"}, new String[]{"100%"}));
        streamsPane = new CollapsiblePane(Language.getString("MP_STREAMS"));
        streamsPane.setTitlePaneOpaque(false);
        // The sliding direction depends on the UI's component orientation: 3 for left-to-right, 7
        // otherwise.
        if (UIContext.getSharedInstance().getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
            streamsPane.setSlidingDirection(3);
        } else {
            streamsPane.setSlidingDirection(7);
        }
        streamsPane.setEmphasized(true);
        streamsPane.setFocusPainted(false);
        streamsPane.addCollapsiblePaneListener(this);

        panes = new CollapsiblePanes();
        panes.setGap(1);
        panes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        SharedMethods.localiseCollapsiblePane(streamsPane);

        CollapsiblePane allStreamsPane = new CollapsiblePane(Language.getString("MP_ALL_STREAMS"));
        allStreamsPane.setEmphasized(true);
        allStreamsPane.setFocusPainted(false);
        SharedMethods.localiseCollapsiblePane(allStreamsPane);
        // Taken after getPreDefinedStreams has filled the field; the JList receives an array
        // snapshot of it.
        final List myStreams = this.myStreams;
        streamList = new JList(myStreams.toArray(new StreamConfig[myStreams.size()]));
        streamList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Looks the clicked row up in myStreams by index, which relies on the JList having
                // been built from that same list in the same order.
                final StreamConfig config = MediaPlayerPlugin.this.myStreams.get(streamList.getSelectedIndex());

                // When the clicked stream is already the current URL, nothing reloads and no
                // settings are saved.
                if (!currentURL.equals(config.getUrl())) {

                    MediaPlayerConifg.getSingletonInstance().setSelectedStream(config.getUrl());

                    // Clearing the other list leaves only one highlighted stream across both
                    // lists.
                    myStreamList.clearSelection();

                    navigate(config.getUrl());

                    //save the preference
                    WorkspaceSettingsObject workspaceSettingsObject = WorkspaceContext.getWorkspaceSettingsObject();
                    workspaceSettingsObject.setSelectedStream(config.getUrl());
                    // With split workspaces on, the whole settings object is saved as JSON;
                    // otherwise a profile update request is issued instead. The same branch recurs
                    // in addNewStream, removeStream and MediaPlayerPluginClosure4x1.
                    if (Settings.isIsWorkspaceSplitEnabled()) {
                        WorkSpaceLoader.getSharedInstance().saveApplicationSettingString(gson.toJson(workspaceSettingsObject));
                    } else {
                        WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
                    }
                }
            }
        });
        allStreamsPane.setContentPane(new JScrollPane(streamList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        GUISettings.applyOrientation(allStreamsPane.getTitleLabelComponent());

        // A vetoed expansion is ignored and the pane keeps its previous state.
        try {
            allStreamsPane.setCollapsed(false);
        } catch (PropertyVetoException e) {
        }

        panes.add(allStreamsPane);

        // Title row: the label takes the free width, followed by two 16-pixel cells for the add
        // and remove signs.
        JPanel myStreamsTitlePanel = new JPanel(new FlexGridLayout(new String[]{"100%", "16", "16"}, new String[]{"100%"}));
        myStreamsTitlePanel.add(new JLabel(Language.getString("MP_MY_STREAMS")));

        JLabel addLabel = new JLabel("+");
        addLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // Opens the add dialog on the frame of this plugin's screen and passes this plugin
                // along.
                new AddNewStreamDialog(UIContext.getSharedInstance().getFrameInScreen(getScreenId()), screenId, MediaPlayerPlugin.this).showDialog();
            }
        });
        addLabel.setToolTipText(Language.getString("MP_ADD_NEW_STREAM"));

        JLabel removeLabel = new JLabel("-");
        removeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                new RemoveStreamDialog(UIContext.getSharedInstance().getFrameInScreen(getScreenId()), screenId, MediaPlayerPlugin.this).showDialog();
            }
        });
        removeLabel.setToolTipText(Language.getString("MP_REMOVE_STREAM"));

        myStreamsTitlePanel.add(addLabel);
        myStreamsTitlePanel.add(removeLabel);

        CollapsiblePane myStreamsPane = new CollapsiblePane(Language.getString("MP_MY_STREAMS"));
        myStreamsPane.setTitleLabelComponent(myStreamsTitlePanel);

        myStreamsPane.setEmphasized(true);
        myStreamsPane.setFocusPainted(false);
        SharedMethods.localiseCollapsiblePane(myStreamsPane);//Address Localization

        // Lists the streams saved in the workspace settings; clicks on it are handled by
        // MediaPlayerPluginClosure4.
        myStreamList = new JList(WorkspaceContext.getWorkspaceSettingsObject().getMediaStreams());
        myStreamList.setBorder(BorderFactory.createEmptyBorder());
        myStreamList.addMouseListener(new MediaPlayerPluginClosure4(this));
        myStreamsPane.setContentPane(new JScrollPane(myStreamList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        GUISettings.applyOrientation(myStreamsPane.getTitleLabelComponent());

        try {
            myStreamsPane.setCollapsed(false);
        } catch (PropertyVetoException e) {
        }

        panes.add(myStreamsPane);

        // Called after the last pane has been added; it fills the space left below the panes.
        panes.addExpansion();

        browserContent = new JPanel(new BorderLayout());
        createButtonPanel();

        // Cards: "Screen" holds the loading message, "Banner" the select-a-stream prompt, and
        // "Browser" is added later by reloadBrowser.
        cards = new CardLayout(0, 0);
        browserPanel = new JPanel(cards);

        JLabel loading = new JLabel(Language.getString("MP_LOADING"));
        loading.setHorizontalAlignment(SwingConstants.CENTER);
        loading.setVerticalAlignment(SwingConstants.CENTER);
        loading.setOpaque(false);
        loading.setForeground(Color.white);

        JPanel loadingPanel = new JPanel(new BorderLayout());
        loadingPanel.add(loading, BorderLayout.CENTER);
        loadingPanel.setBackground(Color.black);

        browserPanel.add(loadingPanel, "Screen");


        JLabel selectStream = new JLabel(Language.getString("MP_SELECT_MEDIA_STREAM"));
        selectStream.setHorizontalAlignment(SwingConstants.CENTER);
        selectStream.setVerticalAlignment(SwingConstants.CENTER);
        selectStream.setOpaque(false);
        selectStream.setForeground(Color.white);

        JPanel selectStreamPanel = new JPanel(new BorderLayout());
        selectStreamPanel.add(selectStream, BorderLayout.CENTER);
        selectStreamPanel.setBackground(Color.black);

        browserPanel.add(selectStreamPanel, "Banner");

        // The prompt stays in view until a stream is chosen.
        cards.show(browserPanel, "Banner");

        streamsPane.setContentPane(panes);


        add(streamsPane);

        add(browserPanel);


        // A saved value of 0 restores the sidebar collapsed; any other value leaves it expanded.
        if (MediaPlayerConifg.getSingletonInstance().getStreamsExpanded() == 0) {
            try {
                streamsPane.setCollapsed(true);
            } catch (PropertyVetoException ex) {
                DFNLogger.error(getClass(), "", ex);
            }
        }

        try {
            myStreamsPane.setCollapsed(false);
        } catch (PropertyVetoException ex) {
            DFNLogger.error(getClass(), "", ex);
        }

        GUISettings.applyOrientation(this);
        Theme.getSharedInstance().registerComponent(this);

        DFNLogger.log(getClass(), "Media Player file path" + getClass().getClassLoader().getResource("html/mediaplayer/LTR/loading.html").getPath());
    }

    /**
     * Reopens the saved stream: it searches the predefined list first and selects the matching
     * row, falls back to the user's list, and then navigates whether or not either list matched.
     * Example: a saved URL at index 2 of myStreams selects row 2 of streamList and skips the
     * second search.
     */
    private final void loadBrowser() {
        String selectedStream = WorkspaceContext.getWorkspaceSettingsObject().getSelectedStream();
        // An empty saved stream means nothing was selected, so the banner stays.
        if (!selectedStream.equals("")) {
            int selectedMemoryCount = 0;
            for (int i = 0; i < myStreams.size(); i++) {
                if (myStreams.get(i).getUrl().equals(selectedStream)) {
                    streamList.setSelectedIndex(i);
                    // Serves as a found flag; 1 skips the search of the user's streams.
                    selectedMemoryCount = 1;
                    break;
                }
            }
            if (selectedMemoryCount == 0) {
                Vector memoryStreams = WorkspaceContext.getWorkspaceSettingsObject().getMediaStreams();
                for (int i = 0; i < memoryStreams.size(); i++) {
                    StreamConfig streamConfig = (StreamConfig) memoryStreams.get(i);
                    if (streamConfig.getUrl().equals(selectedStream)) {
                        myStreamList.setSelectedIndex(i);
                        break;
                    }
                }
            }
            MediaPlayerConifg.getSingletonInstance().setSelectedStream(selectedStream);//set the stream url in the config bean
            navigate(selectedStream);
        }

    }

    /**
     * Stops the current page if a browser exists; otherwise creates the browser once and registers
     * browserContent, which already holds the button panel, as the "Browser" card.
     */
    final void reloadBrowser() {
        if (browser != null) {
            browser.stop();
        } else {
            browser = SharedMethods.createWebBrowser();
            browserContent.add(browser.getView().getComponent(), BorderLayout.CENTER);
            browserPanel.add(browserContent, "Browser");
        }
    }

    /**
     * Without Flash it shows an info dialog holding a clickable label instead of playing; with
     * Flash it submits MediaPlayerPluginClosure6 for this url to the static pool, so the caller
     * returns at once.
     */
    public void navigate(final String url) {
        if (!flashAvailable) {
            JLabel linkButton = new JLabel(Language.getString("GET_FLASH"));
            linkButton.addMouseListener(new MediaPlayerPluginClosure5(this));

            linkButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
            // JOptionPane shows each array entry on its own row: first the text, then the link
            // label.
            Object[] message = new Object[2];
            message[0] = Language.getString("FLASH_PLUGIN_REQUIRED");
            message[1] = linkButton;

            JOptionPane.showMessageDialog(UIContext.getFrame(), message, "Info", JOptionPane.INFORMATION_MESSAGE);
        } else {
            MediaPlayerPlugin.invokeAsync(new MediaPlayerPluginClosure6(this, url));
        }

    }

    /**
     * Runs the bundled script.js in the current page and reports whether it returned a true value;
     * any read or script failure is logged and yields false.
     */
    final boolean trimPage() {
        try {
            InputStream is = getClass().getClassLoader().getResourceAsStream("html/mediaplayer/js/script.js");
            byte[] data = new byte[1000];
            int size;
            StringBuilder script = new StringBuilder();

            // Reads in chunks of up to 1000 bytes until read reports no more data, turning each
            // chunk into text with the default charset.
            while ((size = is.read(data)) > 0) {
                script.append(new String(data, 0, size));
            }

            JSValue value = browser.executeJavaScriptAndReturnValue(script.toString());
            System.out.println("Trim OK " + value.isTrue());
            return value.isTrue();
        } catch (Exception e) {
            DFNLogger.error(MediaPlayerPlugin.class, "", e);
            return false;
        }
    }

    /**
     * Reads html content of the an URL(usually a .html) file
     */
    private final String getHTMLContentOfURL(String url) {
        // Resolved through the class loader, so url is a classpath resource path.
        InputStream in = this.getClass().getClassLoader().getResourceAsStream(url);
        try {
            InputStreamReader is = null;
            is = new InputStreamReader(in);
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(is);
            // Lines are joined without separators, so the file's line breaks are dropped.
            String read = br.readLine();

            while (read != null) {
                sb.append(read);
                read = br.readLine();
            }
            is.close();
            br.close();
            return sb.toString();
        } catch (IOException ex) {
            DFNLogger.error(getClass(), "", ex);
        }
        // Null signals that reading failed.
        return null;
    }

    @Override
    public void setStatus(Object[] status) {
        getPreDefinedStreams();
        createMediaPlayerPanel();
        flashAvailable = checkFlashAvailability();
        // checkFlashAvailability left the loading card showing; this returns to the prompt before
        // the saved stream loads.
        cards.show(browserPanel, "Banner");
        browserPanel.updateUI();
        loadBrowser();
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        try {
            // Persists only the MediaPlayerConifg singleton, as a one-element array holding its
            // JSON; null is returned if serialization throws.
            return new Object[]{new Gson().toJson(MediaPlayerConifg.getSingletonInstance())};
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        return null;
    }

    @Override
    public boolean isNewCopyNeededOnMaximizing() {
        return true;
    }

    /**
     * Rebuilds myStreams from an object whose DAT.VID array holds strings of the form type|url.
     * Example: an entry "A|B" gives FileType "A" and URL "B", stored as new StreamConfig("B",
     * "A").
     */
    private final void getPreDefinedStreams() {
        myStreams = new ArrayList<StreamConfig>();

        String response = ContentDataRequests.getMediaPlayerData();

        // A null or empty response leaves the list empty.
        if (!SharedMethods.isNullOrEmptyString(response)) {
            JsonParser parser = new JsonParser();
            JsonElement obj = parser.parse(response);
            if (obj.getAsJsonObject().get("DAT") != null) {
                // A malformed entry ends the loop; streams added before it are kept.
                try {
                    JsonElement element = obj.getAsJsonObject().get("DAT").getAsJsonObject().get("VID");

                    Iterator it = element.getAsJsonArray().iterator();
                    JsonElement jsonElement;
                    String URL_fileType;
                    StringTokenizer stk;

                    String URL, FileType;

                    while (it.hasNext()) {
                        jsonElement = (JsonElement) it.next();

                        URL_fileType = jsonElement.getAsString();

                        stk = new StringTokenizer(URL_fileType, "|");
                        // The type comes first in each entry; an entry without '|' throws
                        // NoSuchElementException on the second nextToken, which is caught below.
                        FileType = stk.nextToken();
                        URL = stk.nextToken();

                        myStreams.add(new StreamConfig(URL, FileType));
                    }
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "", e);
                }
            }
        }
    }

    /**
     * Adds the stream to the workspace settings, persists them, then refreshes every open player's
     * list.
     */
    public void addNewStream(StreamConfig config) {
        WorkspaceSettingsObject workspaceSettingsObject = WorkspaceContext.getWorkspaceSettingsObject();
        workspaceSettingsObject.addMediaStreams(config);

        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().saveApplicationSettingString(gson.toJson(workspaceSettingsObject));
        } else {
            WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
        }

        refreshMyStreamList();
    }

    /**
     * Removes one of the user's streams; if it is playing, the prompt card is shown and the
     * browser loads a blank page before the settings are edited.
     */
    public void removeStream(StreamConfig config) {
        WorkspaceSettingsObject workspaceSettingsObject = WorkspaceContext.getWorkspaceSettingsObject();
        //stop the current video stream if it is the one being removed
        if (currentURL.equals(config.getUrl())) {
            cards.show(browserPanel, "Banner");
            browser.loadURL("about:blank");
            try {
                // Polls every 50 ms until the blank page finishes loading; an interrupt ends the
                // wait early.
                while (browser.isLoading()) {
                    Thread.sleep(50);
                }
            } catch (InterruptedException ex) {
            }
        }

        // Clears the saved selection when the current stream is the saved one, so the next
        // setStatus does not reopen it.
        if (currentURL.equals(workspaceSettingsObject.getSelectedStream())) {
            workspaceSettingsObject.setSelectedStream("");
        }

        workspaceSettingsObject.removeMediaStreams(config);

        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().saveApplicationSettingString(gson.toJson(workspaceSettingsObject));
        } else {
            WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
        }
        refreshMyStreamList();
    }

    public void refreshMyStreamList() {
        // Refresh every open media player in the workspace
        for (Integer pId : WorkspaceContext.getWorkspacePluginStore().keySet()) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePluginStore().get(pId);
            // The store includes this instance, which is how the caller's own list gets refreshed
            // too.
            if (plugin instanceof MediaPlayerPlugin) {
                ((MediaPlayerPlugin) plugin).eventOccurred(DfnEvent.MEDIA_PLAYER_REFRESH, null);
            }
        }
    }

    @Override
    public int getComponentWidth() {
        return 640;
    }

    @Override
    public int getComponentHeight() {
        return 400;
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(MediaPlayerPlugin.class, "[applyTheme()]", e);
        }
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    @Override
    public void eventOccurred(DfnEvent evt, Object arg) {
        // Repaints the user list; any failure is swallowed, for example when
        // createMediaPlayerPanel has not yet run and myStreamList is still null.
        if (DfnEvent.MEDIA_PLAYER_REFRESH == evt) {
            try {
                myStreamList.updateUI();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean closePlugin() {
        // The cleanup task is queued before shutdown. Shutdown still runs already submitted tasks
        // but rejects new ones. The executor is static and shared, so it is shut down only when
        // no other media player remains open.
        executorService.execute(new MediaPlayerPluginClosure7(this));

        if (!isOtherPlayerOpen()) {
            executorService.shutdown();
        }

        return super.closePlugin();
    }

    @Override
    public void paneExpanding(CollapsiblePaneEvent cpe) {
    }

    @Override
    public void paneExpanded(CollapsiblePaneEvent cpe) {
        // Deferred to the event thread with invokeLater; the closure receives this plugin.
        SwingUtilities.invokeLater(new MediaPlayerPluginClosure8(this));
    }

    @Override
    public void paneCollapsing(CollapsiblePaneEvent cpe) {
    }

    @Override
    public void paneCollapsed(CollapsiblePaneEvent cpe) {
        SwingUtilities.invokeLater(new MediaPlayerPluginClosure9(this));
    }

    /**
     * Shared entry point for background work; the task runs on whichever pool the most recent
     * constructor installed.
     */
    public static void invokeAsync(final Runnable runnable) {
        executorService.submit(runnable);
    }

    /**
     * True if any other MediaPlayerPlugin sits in the workspace plugin store; closePlugin uses it
     * to decide whether the static pool may be shut down.
     */
    private boolean isOtherPlayerOpen() {
        for (Integer pId : WorkspaceContext.getWorkspacePluginStore().keySet()) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePluginStore().get(pId);
            if (plugin instanceof MediaPlayerPlugin && plugin != this) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Shows the loading card, makes sure a browser exists, loads a blank page and waits for it,
     * then runs flashdetect.js and returns its boolean result; any exception counts as no Flash.
     */
    private final boolean checkFlashAvailability() {
        try {
            cards.show(browserPanel, "Screen");
            browserPanel.updateUI();

            reloadBrowser();

            browser.loadURL("about:blank");

            try {
                while (browser.isLoading()) {
                    Thread.sleep(50);
                }
            } catch (InterruptedException ex) {
            }

            InputStream is = getClass().getClassLoader().getResourceAsStream("html/mediaplayer/js/flashdetect.js");
            byte[] data = new byte[1000];
            int size;
            StringBuilder script = new StringBuilder();

            while ((size = is.read(data)) > 0) {
                script.append(new String(data, 0, size));
            }

            return browser.executeJavaScriptAndReturnValue(script.toString()).getBoolean();
        } catch (Exception e) {
            DFNLogger.error(MediaPlayerPlugin.class, "", e);
            return false;
        }
    }

    /**
     * Reads the page's global html5Video variable; a script error returns false.
     */
    final boolean isHtml5Video() {
        try {
            return browser.executeJavaScriptAndReturnValue("html5Video;").isTrue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a single toggle button under the browser that asks the page's player object whether
     * it is paused, then flips playback and the label. Example: paused is true, so play() runs and
     * the label becomes PAUSE.
     */
    private final void createButtonPanel() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground(Color.BLACK);

        final JButton button = new JButton(Language.getString("PAUSE"));
        button.setBackground(Color.BLACK);
        button.setForeground(Color.WHITE);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (browser.executeJavaScriptAndReturnValue("player.paused").isTrue()) {
                    browser.executeJavaScriptAndReturnValue("player.play();");
                    button.setText(Language.getString("PAUSE"));
                } else {
                    browser.executeJavaScriptAndReturnValue("player.pause();");
                    button.setText(Language.getString("PLAY"));
                }
            }
        });

        buttonPanel.add(button);

        browserContent.add(buttonPanel, BorderLayout.SOUTH);
    }
}
