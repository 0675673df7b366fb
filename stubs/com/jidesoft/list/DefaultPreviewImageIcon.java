/*
 * Stand-in for the JIDE DefaultPreviewImageIcon: an image with a title and a description, shown
 * as one cell of an ImagePreviewList.
 */
package com.jidesoft.list;

import javax.swing.ImageIcon;

public class DefaultPreviewImageIcon {
    private final ImageIcon _imageIcon;
    private final String _title;
    private final String _description;

    public DefaultPreviewImageIcon(ImageIcon imageIcon, String title, String description) {
        _imageIcon = imageIcon;
        _title = title;
        _description = description;
    }

    public ImageIcon getImageIcon() {
        return _imageIcon;
    }

    public String getTitle() {
        return _title;
    }

    public String getDescription() {
        return _description;
    }

    public String toString() {
        return _title;
    }
}
