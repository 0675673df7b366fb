package com.fenmetor.announcement;

import javax.swing.JRadioButton;

/**
 * A numbered page button; the button of the page shown is drawn boxed.
 */
class FClosure5 extends JRadioButton {

    final AnnouncementSearchPanel panel;

    FClosure5(AnnouncementSearchPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public boolean isOpaque() {
        return isSelected();
    }
}
