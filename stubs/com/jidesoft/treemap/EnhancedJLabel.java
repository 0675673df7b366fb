/*
 * Stand-in for the JIDE class com.jidesoft.treemap.EnhancedJLabel: the label the tree map's
 * renderers return; it also says how its text is to be rendered (WordWrap: wrapped over several
 * lines in the tooltip).
 */
package com.jidesoft.treemap;

import javax.swing.JLabel;

public class EnhancedJLabel extends JLabel {

    public enum Rendering {
        WordWrap
    }

    private Rendering rendering;

    /** The rendering of the text, or null for a single line. */
    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        this.rendering = rendering;
    }
}
