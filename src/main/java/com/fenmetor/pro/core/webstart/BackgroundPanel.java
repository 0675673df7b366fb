/*
 * Paints a login background image picked once by initialize, which every constructor calls after
 * the JPanel setup; paintComponent then draws it at its natural size from xLocation, yLocation.
 */
package com.fenmetor.pro.core.webstart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;

import config.AppConfig;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BackgroundPanel
        extends JPanel {
    private ImageIcon imageIconEng;
    int xLocation = 0;
    int yLocation = 0;

    public BackgroundPanel(LayoutManager lm, boolean b) {
        super(lm, b);
        initialize();
    }

    public BackgroundPanel(LayoutManager lm) {
        super(lm);
        initialize();
    }

    public BackgroundPanel(boolean b) {
        super(b);
        initialize();
    }

    public BackgroundPanel() {
        initialize();
    }

    /**
     * The AppConfig flag selects fixed images in the theme's General folder, otherwise names go
     * through getCoBrandingAuthPath; a language tag of "AR" in any case picks the _ar file. The
     * path must resolve on the classpath, as the getResource URL feeds the ImageIcon.
     */
    public void initialize() {

        String imgPth = null;
        if (AppConfig.isRiyadCap()) {
            imgPth = Theme.getSharedInstance().getImagePath() + "General" + "/" + "login_graphic_rc.png";
            if (Language.getLanguageTag().toUpperCase().equals("AR")) {
                imgPth = Theme.getSharedInstance().getImagePath() + "General" + "/" + "login_graphic_rc_ar.png";
            }
        } else {
            imgPth = getCoBrandingAuthPath("login_graphic.png");
            if (Language.getLanguageTag().toUpperCase().equals("AR")) {
                imgPth = getCoBrandingAuthPath("login_graphic_ar.png");
            }
        }
        imageIconEng = new ImageIcon(this.getClass().getClassLoader().getResource(imgPth));
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        if (screenWidth > imageIconEng.getIconWidth()) {
            xLocation = 00;
        }
    }

    /**
     * Prefers the image in the co-branding client's folder and falls back to General when the
     * classloader cannot find it; the fallback itself is not checked.
     */
    private final String getCoBrandingAuthPath(String filename) {
        String path = null;
        path = Theme.getImagePath() + Settings.getCoBrandingClientName() + "/" + filename;
        if (getClass().getClassLoader().getResource(path) == null) {
            path = Theme.getImagePath() + "General" + "/" + filename;
        }
        return path;
    }

    /**
     * The form sits 300 pixels right of the image origin, so with xLocation 0 this returns 300.
     */
    public int getFormLocation() {
        return xLocation + 300;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(imageIconEng.getImage(), xLocation, yLocation, imageIconEng.getIconWidth(), imageIconEng.getIconHeight(), this);
    }
}
