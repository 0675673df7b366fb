/*
 * Stand-in for the JIDE class com.jidesoft.treemap.SurroundLabeling: the tree map's labeling, with
 * each group's name in a header strip above its tiles and each leaf's labels inside its tile. It
 * picks the colour of a tile's labels from the tile's colour.
 */
package com.jidesoft.treemap;

import java.awt.Color;

public class SurroundLabeling {

    /** The label colour on a tile of the node colour: the given one, else black or white. */
    public Color adjustLabelColor(Color labelColor, Color nodeColor) {
        if (labelColor != null) {
            return labelColor;
        }
        double brightness = 0.299 * nodeColor.getRed() + 0.587 * nodeColor.getGreen() + 0.114 * nodeColor.getBlue();
        return brightness > 128 ? Color.BLACK : Color.WHITE;
    }
}
