package com.fenmetor.Chart.easyAT;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Column key compared by name, so two identifiers with the same name are equal and hash alike,
 * null included.
 */
public class ColumnIdentifier {
    private String name;

    public ColumnIdentifier(String name) {
        this.name = name;
    }

    /**
     * The window's table models name their columns this way; the window takes no part in the key.
     */
    public ColumnIdentifier(FormatAnalysisTechniquesWindow window, String name) {
        this(name);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null name hashes to zero.
        return this.name == null ? 0 : this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ColumnIdentifier && JideSwingUtilities.equals(this.name, ((ColumnIdentifier)obj).name);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
