/*
 * Stand-in for the tree map's settings of com.jidesoft.treemap: which fields group, size and
 * colour the nodes, which label the tiles and which the tooltip shows, the colour that outlines
 * the tile under the mouse, and the per-field settings. Every change is passed on to the model
 * and the view.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeMapSettings<N> {

    private final Runnable changed;
    private final TreeMapFieldSettings defaultFieldSettings;
    private final Map<TreeMapField<N>, TreeMapFieldSettings> fieldSettings = new HashMap<TreeMapField<N>, TreeMapFieldSettings>();
    private final Set<TreeMapField<N>> hiddenFromPopup = new HashSet<TreeMapField<N>>();
    private List<TreeMapField<N>> groupByFields = new ArrayList<TreeMapField<N>>();
    private List<TreeMapField<N>> labelFields = new ArrayList<TreeMapField<N>>();
    private TreeMapField<N> sizeField;
    private TreeMapField<N> colorField;
    private Color probingColor = Color.WHITE;

    TreeMapSettings(Runnable changed) {
        this.changed = changed;
        defaultFieldSettings = new TreeMapFieldSettings(null, changed);
    }

    public TreeMapFieldSettings getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    public synchronized TreeMapFieldSettings getFieldSettings(TreeMapField<N> field) {
        TreeMapFieldSettings s = fieldSettings.get(field);
        if (s == null) {
            fieldSettings.put(field, s = new TreeMapFieldSettings(defaultFieldSettings, changed));
        }
        return s;
    }

    public void setGroupByTreeMapFields(TreeMapField<N>[] fields) {
        groupByFields = new ArrayList<TreeMapField<N>>(Arrays.asList(fields));
        changed.run();
    }

    List<TreeMapField<N>> getGroupByTreeMapFields() {
        return groupByFields;
    }

    public void setSizeTreeMapField(TreeMapField<N> field) {
        sizeField = field;
        changed.run();
    }

    TreeMapField<N> getSizeTreeMapField() {
        return sizeField;
    }

    /** Heights show only in raised renderings; the stand-in draws flat tiles, so none is kept. */
    public void setHeightTreeMapField(TreeMapField<N> field) {
    }

    void setColorTreeMapField(TreeMapField<N> field) {
        colorField = field;
        changed.run();
    }

    TreeMapField<N> getColorTreeMapField() {
        return colorField;
    }

    void setLabelTreeMapFields(List<TreeMapField<N>> fields) {
        labelFields = fields;
        changed.run();
    }

    List<TreeMapField<N>> getLabelTreeMapFields() {
        return labelFields;
    }

    /** Whether the tooltip shows the field; every field shows until told otherwise. */
    public synchronized void setShowPopup(TreeMapField<N> field, boolean show) {
        if (show) {
            hiddenFromPopup.remove(field);
        } else {
            hiddenFromPopup.add(field);
        }
    }

    synchronized boolean isShowPopup(TreeMapField<N> field) {
        return !hiddenFromPopup.contains(field);
    }

    public void setProbingColor(Color color) {
        probingColor = color;
        changed.run();
    }

    Color getProbingColor() {
        return probingColor;
    }
}
