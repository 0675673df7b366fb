/*
 * Modal, undecorated dialog that shows one splash image centred on screen, created lazily through
 * getSharedInstance. display builds the content and shows the dialog, and remove hides it. Because
 * the dialog is modal, the setVisible(true) call in display blocks the calling thread until the
 * dialog is hidden again.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

@SuppressWarnings("serial")
public class TempSplashWindow extends JDialog {

    private static TempSplashWindow sharedInstance;

    public TempSplashWindow() {
        setUndecorated(true);
        setModal(true);
    }

    public static synchronized TempSplashWindow getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TempSplashWindow();
        }
        return sharedInstance;
    }

    public void display() {
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        final JPanel panel = (JPanel) getContentPane();

        // The image always comes from the General folder under the theme's temp splash path, with
        // no co-branding lookup.
        ImageIcon oIcon = new ImageIcon(this.getClass().getClassLoader().getResource(Theme.getSharedInstance().getTempSplashImagePath() + "General" + "/" + "Splash_dfni_new.png"));

        int pnlWidth = oIcon.getIconWidth();
        int pnlHeight = oIcon.getIconHeight();
        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenSize.width - pnlWidth) / 2;
        int y = (screenSize.height - pnlHeight) / 2;
        // The "20" row spec pairs with the 20 extra pixels added to the dialog height on the next
        // line.
        panel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "20"}));
        this.setBounds(x, y, pnlWidth, pnlHeight + 20);
        panel.add(new JLabel(oIcon));
        // Fully transparent background; a dialog accepts a translucent background only while
        // undecorated, which the constructor already set.
        setBackground(new Color(0, 0, 0, 0));
        // Modal, so this call does not return until remove or other code hides the dialog.
        setVisible(true);

    }

    public void remove() {
        setVisible(false);
    }


}
