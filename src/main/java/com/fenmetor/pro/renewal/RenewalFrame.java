/*
 * Standalone window that hosts the renewal plugin. setStatus first sizes and centers the frame,
 * then builds and shows the plugin content, then applies the application's component orientation.
 * The isLoging flag picks between two fixed sizes. It must be set before setStatus, because both
 * changeSize and createUI read it.
 */
package com.fenmetor.pro.renewal;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.IRenewalFrame;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class RenewalFrame extends JFrame implements IRenewalFrame {

    /**
     * On Mac OS X both size sets are 40 pixels wider.
     */
    private static final int WIDTH = SharedMethods.isMacOSX() ? 660 : 620;
    private static final int HEIGHT = 360;
    private static final int WIDTH_PLUGGING=SharedMethods.isMacOSX() ? 620 : 580;
    private static final int HEIGHT_PLUGGING=300;
    /**
     * True by default, so the smaller size is used unless setLoging(false) is called first.
     */
    private boolean isLoging=true;

    /**
     * On a non-Mac system with the default flag this gives 580 by 300; with the flag cleared it
     * gives 620 by 360.
     */
    private final int getComponentWidth() {
        if(isLoging){
            return WIDTH_PLUGGING;
        }
        return WIDTH;
    }

    private final int getComponentHeight() {
        if(isLoging){
            return HEIGHT_PLUGGING;
        }
        return HEIGHT;
    }
    @Override
    public void setStatus() {
        changeSize();
        createUI();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private final void createUI() {

        CellConstraints cc = new CellConstraints();

        // One fixed 3dlu gap column comes first, then the plugin in column 2.
        setLayout(new FormLayout("3dlu, pref", "pref"));

        RenewalPlugin plugin = new RenewalPlugin();
        // The plugin is given this frame and told it runs inside a frame before its initial
        // request and before its UI is built.
        plugin.setRenewalFrame(this);
        plugin.setFrame(true);
        plugin.initialReq();
        this.getContentPane().add(plugin.createUI(), cc.xy(2, 1));
        this.setTitle(Language.getString("RNW_WIDGET"));
        this.pack();
        this.setVisible(true);

        ArrayList<Image> images = new ArrayList<>();
        images.add(new ImageIcon(Theme.getImage("rightclick/renew.png")).getImage());
        super.setIconImages(images);
        // Setting the size again after pack and showing keeps the window at the fixed size rather
        // than the packed one.
        this.setSize(getComponentWidth(), getComponentHeight());
    }

    protected void changeSize() {
        setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
        setBounds(getLocation().x, getLocation().y, getComponentWidth(),  getComponentHeight());

        // center the frame on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // With a 1920 by 1080 screen and a 580 by 300 window, the frame is placed at 670, 390.
        setLocation((screenSize.width - getComponentWidth()) / 2, (screenSize.height - getComponentHeight()) / 2);
    }

    public void setLoging(boolean loging) {
        isLoging = loging;
    }
}
