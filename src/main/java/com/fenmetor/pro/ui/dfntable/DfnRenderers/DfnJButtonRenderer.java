/*
 * Draws a table cell as a button whose background is a vertical gradient from the component's
 * background color down to a separate bottom color. getTableCellRendererComponent resets the
 * colors for each cell and returns this same button. paintComponent then fills the gradient before
 * letting JButton paint its content on top. Theme colors for rows, selection and grid borders are
 * read once in the constructor into fields that subclasses can use.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DfnJButtonRenderer extends JButton implements TableCellRenderer {
    protected DefaultTableCellRenderer cell;
    protected Color oddTopColor;
    protected Color oddBottomColor;
    protected Color evenTopColor;
    protected Color evenBottomColor;
    protected Color selectionTop;
    protected Color selectionBottom;
    protected Color unselectedRowFontColor;
    protected Color selectedRowFontColor;
    protected DfnDecimalFormat numberFormat ;
    private boolean selectionColorsEnabled = true;
    private DfnMatteBorder matterBorder;
    /**
     * Bottom color of the gradient. setBottomBackground replaces it, and null turns the gradient
     * off so that normal button painting is used.
     */
    Color bottomColor = new Color(69142);
    /**
     * prevHeight and gp cache the last gradient, so a new GradientPaint is built only when the
     * height or either color changes.
     */
    private int prevHeight = 16;
    private GradientPaint gp = new GradientPaint(0.0f, 0.0f, Color.white, 0.0f, 16f, Color.black);
    public DfnJButtonRenderer() {
        super();
        this.setOpaque(true);
        oddTopColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenTopColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        selectionTop = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

        selectionBottom = Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR");
        evenBottomColor = Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR");
        oddBottomColor = Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR");

        unselectedRowFontColor = Theme.getColor("foregroundColor");
        selectedRowFontColor = Theme.getColor("foregroundColor");
        matterBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_TOP_COLOR"));
        matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
        matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));
        this.setSelectionColorsEnabled(true);
    }
    public boolean isSelectionColorsEnabled() {
        return selectionColorsEnabled;
    }

    public void setSelectionColorsEnabled(boolean selectionColorsEnabled) {
        this.selectionColorsEnabled = selectionColorsEnabled;
    }
    
    
    @Override
   	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
   			int row, int column) {
    	// Background and foreground are cleared first because one button instance is reused for
    	// every cell, so values from the previous cell must not carry over.
    	setOpaque(true); 
    	setBackground(null);
   	super.setForeground(null);
  	if (isSelected ) {
           // For selected rows, the fully transparent background becomes the gradient's top color,
           // so the gradient fades from clear to the bottom color.
           setBackground(new Color(0, 0, 0, 0));
          
           repaint();
       } else {
           setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
           repaint();
       } 
    	setForeground(Theme.getColor("foregroundColor"));

        matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
        matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));
    	
        this.setBorder(BorderFactory.createEmptyBorder());
       this.setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
    
    
    public void setBottomBackground(Color bottomColor) {
    	    	
        this.bottomColor = bottomColor;
    }

    
    @Override
    protected void paintComponent(Graphics g) {

        if (this.isOpaque()) {
            if (bottomColor != null) {

                Graphics2D g2 = (Graphics2D) g;
                int height = this.getHeight();
                // Example: with the initial 16-pixel cache, a first paint at height 16 still
                // rebuilds the gradient, because the cached colors are white and black and will
                // usually differ from the background and bottom color.
                if (height != prevHeight || gp.getColor1().getRGB() != this.getBackground().getRGB() || gp.getColor2().getRGB() != bottomColor.getRGB()) {
                    gp = new GradientPaint(0, 0, this.getBackground(), 0, height, bottomColor);
                    prevHeight = height;
                }
                g2.setPaint(gp);
                g2.fillRect(0, 0, this.getWidth(), height);
                // Opacity is switched off while JButton paints so its UI does not fill the
                // background over the gradient. It is then restored so the next paint takes this
                // branch again.
                this.setOpaque(false);
                super.paintComponent(g);
                this.setOpaque(true);
            } else {
                super.paintComponent(g);
            }
        } else {
            super.paintComponent(g);
        }
    }

}
