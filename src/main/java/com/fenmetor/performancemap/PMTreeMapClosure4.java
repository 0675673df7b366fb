/*
 * Chooses the tile label color from the brightness of the tile's background and ignores the label
 * color passed in.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.treemap.SurroundLabeling;

import java.awt.Color;

class PMTreeMapClosure4 extends SurroundLabeling {

    final PMTreeMap pmTreeMap;

    PMTreeMapClosure4(PMTreeMap pmTreeMap) {
        this.pmTreeMap = pmTreeMap;
    }

    public Color adjustLabelColor(Color labelColor, Color nodeColor) {
        // This is a weighted RGB brightness on the 0–255 scale, because the weights sum to 1. For
        // example, pure white gives sqrt(0.241+0.691+0.068)*255 = 255, and pure black gives 0.
        double lumination = Math.sqrt(.241 * nodeColor.getRed() * nodeColor.getRed() + .691 * nodeColor.getGreen() * nodeColor.getGreen()
                + .068 * nodeColor.getBlue() * nodeColor.getBlue());
        // A brightness of 120 or above counts as a light background and gets the dark foreground;
        // anything below gets the light one.
        if (lumination >= 120) {
            return Theme.getColor("PM_TILE_FG_DARK");
        } else {
            return Theme.getColor("PM_TILE_FG_LIGHT");
        }

    }

}
