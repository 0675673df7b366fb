/*
 * Stand-in for the tree map's per-field settings of com.jidesoft.treemap: how one field's values
 * are formatted, coloured (its colour map, when it is the colour field), shown in tiles, group
 * headers and the tooltip. A field's settings take whatever they leave unset from the default
 * field settings.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.SimpleColorMap;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;

import javax.swing.UIManager;

public class TreeMapFieldSettings {

    private final TreeMapFieldSettings defaults;
    private final Runnable changed;
    private SimpleColorMap colorMap;
    private Format format;
    private Color headerBackground, headerEffectColor, headerForeground, labelingForeground, tooltipForeground;
    private Font headerFont, labelingFont, tooltipFont;
    private Boolean showTooltipLabel;
    private EnhancedJLabel.Rendering tooltipRendering;

    TreeMapFieldSettings(TreeMapFieldSettings defaults, Runnable changed) {
        this.defaults = defaults;
        this.changed = changed;
        if (defaults == null) {
            Font font = UIManager.getFont("Label.font");
            headerFont = labelingFont = tooltipFont = font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 11);
            headerBackground = Color.DARK_GRAY;
            headerForeground = labelingForeground = Color.WHITE;
            tooltipForeground = Color.BLACK;
            showTooltipLabel = Boolean.TRUE;
        }
    }

    private <T> T pick(T own, T inherited) {
        return own != null || defaults == null ? own : inherited;
    }

    public SimpleColorMap getColorMap() {
        return pick(colorMap, defaults == null ? null : defaults.getColorMap());
    }

    public void setColorMap(SimpleColorMap colorMap) {
        this.colorMap = colorMap;
        changed.run();
    }

    public Format getFormat() {
        return pick(format, defaults == null ? null : defaults.getFormat());
    }

    public void setFormat(Format format) {
        this.format = format;
        changed.run();
    }

    public Color getHeaderBackground() {
        return pick(headerBackground, defaults == null ? null : defaults.getHeaderBackground());
    }

    public void setHeaderBackground(Color color) {
        headerBackground = color;
        changed.run();
    }

    /** The colour of the shadow under the header text. */
    public Color getHeaderEffectColor() {
        return pick(headerEffectColor, defaults == null ? null : defaults.getHeaderEffectColor());
    }

    public void setHeaderEffectColor(Color color) {
        headerEffectColor = color;
        changed.run();
    }

    public Color getHeaderForeground() {
        return pick(headerForeground, defaults == null ? null : defaults.getHeaderForeground());
    }

    public void setHeaderForeground(Color color) {
        headerForeground = color;
        changed.run();
    }

    public Font getHeaderFont() {
        return pick(headerFont, defaults == null ? null : defaults.getHeaderFont());
    }

    public void setHeaderFont(Font font) {
        headerFont = font;
        changed.run();
    }

    public Font getLabelingFont() {
        return pick(labelingFont, defaults == null ? null : defaults.getLabelingFont());
    }

    public void setLabelingFont(Font font) {
        labelingFont = font;
        changed.run();
    }

    public Color getLabelingForeground() {
        return pick(labelingForeground, defaults == null ? null : defaults.getLabelingForeground());
    }

    public void setLabelingForeground(Color color) {
        labelingForeground = color;
        changed.run();
    }

    /** Whether the tooltip shows the field's name before its value. */
    public boolean isShowTooltipLabel() {
        return pick(showTooltipLabel, defaults == null ? Boolean.TRUE : defaults.isShowTooltipLabel());
    }

    public void setShowTooltipLabel(boolean show) {
        showTooltipLabel = show;
        changed.run();
    }

    public Font getTooltipFont() {
        return pick(tooltipFont, defaults == null ? null : defaults.getTooltipFont());
    }

    public void setTooltipFont(Font font) {
        tooltipFont = font;
        changed.run();
    }

    public Color getTooltipForeground() {
        return pick(tooltipForeground, defaults == null ? null : defaults.getTooltipForeground());
    }

    public void setTooltipForeground(Color color) {
        tooltipForeground = color;
        changed.run();
    }

    public EnhancedJLabel.Rendering getTooltipRendering() {
        return pick(tooltipRendering, defaults == null ? null : defaults.getTooltipRendering());
    }

    public void setTooltipRendering(EnhancedJLabel.Rendering rendering) {
        tooltipRendering = rendering;
        changed.run();
    }
}
