package com.fenmetor.newsmodule;

import javax.swing.JRadioButton;

/**
 * A numbered page button; the button of the page shown is drawn boxed.
 */
class NewsNumberedPageButton extends JRadioButton {

    final NewsSearchPanel panel;

    NewsNumberedPageButton(NewsSearchPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public boolean isOpaque() {
        // Only the selected button paints its background, which is what marks the current page.
        return isSelected();
    }
}
