package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.WindowDrag;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.mubasher.mmdi.data.transfer.RegisteredUser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.util.ArrayList;
import java.util.Observer;
import java.util.TimeZone;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {

    static ArrayList<Image> images;

    JTabbedPane[] tabs;

    Frame[] appletFrames;

    // Clipboard
    private Clipboard localClipboard = new Clipboard("DfnLocalClipboard");

    private TimeZone currentTimeZone;

    private JButton btnMaximize;

    // Moves the applet's content into a new maximized frame and re-creates the floating windows for it
    private void maximizeFirstFrame(){

        JFrame mainFrame = new JFrame();
        mainFrame.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        mainFrame.setLayout(new BorderLayout());

        GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDefaultConfiguration().getBounds();

        RegisteredUser _user = ProUser.getSharedInstance().getUserInfo();

        // An authenticated user whose cmId is null gets the plain title, the same as an
        // unauthenticated user.
        if (_user.isAuthenticated()) {
            String cmId = _user.getCmID();
            String str = Language.getString("TITLE_STRING_SERVER_INFO");
            str = str.replace("{CONNECTED}", Language.getString("CONNECTED"));
            String val = "";

            if (cmId != null) {
                str = str.replace("{SERVER}", cmId);
                val = str;
            } else {
                val = Language.getString("TITLE_STRING");
                DFNLogger.debug(UIContext.class, "connection is null");
            }
            mainFrame.setTitle(val);
        } else {
            mainFrame.setTitle(Language.getString("TITLE_STRING"));
        }

        // The clone copies the array of children, not the components; adding each one to mainFrame
        // removes it from this applet's content pane. The code assumes at least three children, in
        // the order center, top, bottom.
        Component[] temp = (Component[]) getContentPane().getComponents().clone();
        mainFrame.setJMenuBar(new TopMenuBar(0));
        mainFrame.getContentPane().add(temp[0], BorderLayout.CENTER);
        mainFrame.getContentPane().add(temp[1], BorderLayout.PAGE_START);
        mainFrame.getContentPane().add(temp[2], BorderLayout.SOUTH);

        // Closing is left to the listener added below, which gets this context and the frame.
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Must be set before the floating windows are rebuilt, since each one looks up its owner
        // frame by screen id.
        appletFrames[0] = mainFrame;

        try {
            // A failure while rebuilding floating windows is logged and swallowed so the maximized
            // frame is still shown.
            createNewFloationgWinodws();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        getContentPane().repaint();

        mainFrame.addWindowListener(new UIContextClosure10(this, mainFrame));
        mainFrame.setIconImages(images);
        mainFrame.setVisible(true);
        mainFrame.toFront();
        mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        mainFrame.setEnabled(true);
        getContainerFrame().toBack();
        btnMaximize.setIcon(Theme.getImageIcon("top/ExitFullScreen.png"));
        btnMaximize.setToolTipText(Language.getString("MINIMISE"));

    }

    private void createNewFloationgWinodws() {
        for (FloatingWindowObject fwo : WorkspaceContext.getFloatingWindows()) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(fwo.getPluginId());
            // Floating windows whose plugin is no longer in the workspace are skipped.
            if (plugin == null) continue;
            WindowDrag drag = new WindowDrag(plugin.getWindowShape(), getSharedInstance().getFrameInScreen(fwo.getScreenId()));
            drag.setLocation(fwo.getLocationX(), fwo.getLocationY());
            // replace the plugin's old floating container with the new one
            ((WindowDrag) plugin.getParentContainer()).dispose();
            plugin.setParentContainer(drag);

            drag.add(plugin);
            drag.showWindow();
            drag.setWindowObject(fwo);

        }
    }

    public Clipboard getLocalClipboard() {
        return localClipboard;
    }

    public TimeZone getCurrentTimeZone() {
        return currentTimeZone;
    }

    public void setCurrentTimeZone(TimeZone currentTimeZone) {
        this.currentTimeZone = currentTimeZone;
    }

    // while rearranging the tabbedPanes due to Favourites preview and normal Screen loading,
    // select the requested tab
    public void selectTab(int tabbedId, int selectedIndex) {
        // Leaves any preview state on this tab pane first, so the index refers to the normal tab
        // layout.
        exitSelectedFromPreview(tabbedId);
        tabs[tabbedId].setSelectedIndex(selectedIndex);
    }

    /* to select the particular plugin in the tabbedPn if the plguin is already exists on some other window*/
    public void selectTabComponent(int previousIndex, Component comp) {
        // previousIndex picks the tab pane that already holds comp; it is not a tab index.
        tabs[previousIndex].setSelectedComponent(comp);
    }

    @Override
    public void start() {
    }
}
