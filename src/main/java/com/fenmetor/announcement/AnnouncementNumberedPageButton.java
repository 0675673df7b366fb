package com.fenmetor.announcement;

import javax.swing.JRadioButton;

/**
 * A numbered page button; the button of the page shown is drawn boxed.
 */
class AnnouncementNumberedPageButton extends JRadioButton {

    final AnnouncementSearchPanel panel;

    AnnouncementNumberedPageButton(AnnouncementSearchPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public boolean isOpaque() {
        // Opaque only while selected, so only the button of the current page paints its
        // background.
        return isSelected();
    }
}
