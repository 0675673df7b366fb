/*
 * A label that shows one speed-dial icon and, once it has a theme image path, reloads that icon
 * from the current theme whenever its UI is updated.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.shared.Theme;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ImageLabel extends JLabel {
    private String imagePath;

    private Icon icon;
    final SpeedDialPanel owner;

    public ImageLabel(SpeedDialPanel speedDialPanel, Icon icon){
        super(icon);
        owner = speedDialPanel;
        this.icon = icon;
    }


    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void updateUI() {
        // The JLabel constructor calls updateUI before imagePath can be set, so this check keeps
        // the constructor's icon until a path is given.
        if (imagePath != null) {
            this.icon = Theme.getImageIcon(imagePath);
            setIcon(icon);
        }
        super.updateUI();
    }
}
