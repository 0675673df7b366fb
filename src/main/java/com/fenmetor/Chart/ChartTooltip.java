/*
 * Draws a chart tooltip box: a colored header square, a title with an optional subtitle, and a
 * stack of rows given as TooltipRow objects. Colors and font come from the chart theme in the
 * constructor, and either upDateThemeColors overload can replace them. Content is set through
 * setToolTipData and size through setSize or setBounds. paint draws everything into an offscreen
 * image of the current width and height, then copies it to the supplied Graphics at its origin, so
 * the caller positions the tooltip through that Graphics. Each row's RowType picks its layout:
 * name and right-aligned value, full-width centered text, or a proportional bar.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.prochart.options.ChartTheme;
import com.fenmetor.prochart.options.ThemeData;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ChartTooltip {

    /**
     * Layout constants in pixels: GAP pads text from box edges, SQLEN is the side of the header
     * color square, LINEHT is the vertical pitch of each row, SHADOW is the strip left at the
     * right and bottom of the outer box and also the arc size of row boxes, and VADJ pushes the
     * rows below the header.
     */
    public final static int GAP = 5;
    public final static int SQLEN = 7;
    public final static int LINEHT = 13;
    public final static int SHADOW = 3;
    public final static int ADJ = 2;
    public final static int VADJ = 10;
    /**
     * When true, paint fills the header square with symbolColor and starts the title at x 17 (5 +
     * SQLEN + 5); when false the square is skipped and the title starts at GAP.
     */
    private boolean showLine=true;

    private Color borderColor;
    private Color backgroundColor;
    private Color textColor;
    private int x;
    private int y;
    private String title;
    private Color symbolColor;
    private String subtitle;
    private Color subtitleColor;
    private Color foreground;
    private int width;
    private int height;
    /**
     * x, y, actualX and actualY are only stored and returned here; paint always draws at the
     * origin of the Graphics it is given.
     */
    private int actualX;
    private int actualY;
    private Font font;
    private boolean visible;
    /**
     * Rows are painted top to bottom in array order; when this is null, paint draws nothing, not
     * even the background.
     */
    private TooltipRow[] fields;
    /**
     * Set only by setToolTipData; the subtitle is painted only while this is true and subtitle is
     * non-null.
     */
    private boolean hasSubtitle;

    public TooltipRow[] getFields() {
        return fields;
    }

    public void setFields(TooltipRow[] fields) {
        this.fields = fields;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getActualY() {
        return actualY;
    }

    public void setActualY(int actualY) {
        this.actualY = actualY;
    }

    public int getActualX() {
        return actualX;
    }

    public void setActualX(int actualX) {
        this.actualX = actualX;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        setSize(width, height);
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Takes no argument and returns the current symbol color; the overload below is the one that
     * sets it.
     */
    public Color setSymbolColor() {
        return symbolColor;
    }

    public void setSymbolColor(Color symbolColor) {
        this.symbolColor = symbolColor;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Reloads the three colors from the application Theme by key and leaves the font unchanged;
     * the background goes through ChartUtils3.getColor with 230, as in the constructor.
     */
    public void upDateThemeColors() {
        borderColor = Theme.getColor("borderColor");
        backgroundColor = ChartUtils3.getColor(Theme.getColor("backgroundColor"),230);
        textColor = Theme.getColor("FORE_GROUND_COLOR");
    }
    
    /**
     * Replaces colors and font directly; the background gets the same ChartUtils3.getColor(…, 230)
     * treatment as the theme-based paths, so callers pass the base color.
     */
    public void upDateThemeColors(Color borderColor, Color backgroundColor , Color textColor, Font font) {
        this.borderColor = borderColor;
        this.backgroundColor = ChartUtils3.getColor(backgroundColor, 230);
        this.textColor = textColor;
        this.font = font;
    }

    /**
     * Takes colors from the custom chart theme data and derives a 12-point copy of its tooltip
     * font. The default 120 by 110 size fits seven rows, because row i's box spans y 13i+18 to
     * 13i+28 and the outer box ends at y 107.
     */
    public ChartTooltip() {
        ThemeData themeData = ChartTheme.getCustomThemeDataToApply();
        borderColor = themeData.TooltipBorderColor;
        backgroundColor = ChartUtils3.getColor(themeData.TooltipBackground, 230);
        textColor = themeData.TooltipForeground;
        font = themeData.ToolTipFont.deriveFont(12.0F);
        setSize(120, 110);
    }

    /**
     * Replaces the title, symbol color and rows, and clears hasSubtitle, so a subtitle left over
     * from an earlier call is no longer drawn.
     */
    public void setToolTipData(String title, Color symbolColor, TooltipRow[] fields) {
        this.title = title;
        this.symbolColor = symbolColor;
        this.fields = fields;
        hasSubtitle = false;
    }

    /**
     * Delegates first to the three-argument form, which clears hasSubtitle, and only then sets it
     * to true; swapping these steps would leave the subtitle hidden.
     */
    public void setToolTipData(String title, String subTitle,Color subtitleColor, Color symbolColor, TooltipRow[] fields) {
        setToolTipData(title, symbolColor, fields);
        this.subtitle = subTitle;
        this.subtitleColor = subtitleColor;
        hasSubtitle = true;
    }

    /**
     * The BufferedImage constructor throws on a zero or negative size, so width and height must be
     * positive before paint is called.
     */
    public void paint(Graphics g) {
        BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1 = (Graphics2D) image.getGraphics();

       g1.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // A null fields array skips all drawing, including the frame, and the image is never
        // copied to g.
        if (fields != null) {
            // Orientation is read from the shared UIContext on every paint; the two branches draw
            // the same frame and header and differ only in the row contents.
            if ((UIContext.getSharedInstance().getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT)) {

                g1.setClip(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
                g1.setColor(this.backgroundColor);
                // The rounded box stops SHADOW pixels short of the right and bottom edges, for
                // example 117 by 107 inside a 120 by 110 image, which leaves that strip unpainted.
                g1.fillRoundRect(0, 0, this.getWidth() - SHADOW, this.getHeight() - SHADOW, 5, 5);
                g1.setColor(this.borderColor);
                g1.drawRoundRect(0, 0, this.getWidth() - SHADOW, this.getHeight() - SHADOW, 5, 5);
                // The header divider sits at y 15, and the title baseline at LINEHT-2 (y 11) sits
                // above it.
                g1.drawLine(0, 15, this.getWidth() - SHADOW, 15);

                if(showLine){
                    g1.setColor(this.symbolColor);
                    g1.fillRect(4, 4, SQLEN, SQLEN);
                }                                                       
                g1.setColor(this.textColor);
                g1.setFont(this.font);

                // The font is set just before this line, so every later getFontMetrics() call
                // measures text in the font that is drawn.
                g1.drawString(Language.getNativeString(this.title), (showLine?5+SQLEN+5:GAP), LINEHT-2);
                if (hasSubtitle && subtitle != null) {
                    g1.setColor(subtitleColor);
                    int titlewidth = g1.getFontMetrics(this.font).stringWidth(title);
                    // The subtitle starts right after the title, offset by the pixel width of the
                    // title string as stored in the field.
                    g1.drawString(Language.getNativeString(this.subtitle), (showLine?5+SQLEN+5:GAP) + g1.getFontMetrics(this.font).stringWidth(title), LINEHT-2);
                    g1.setColor(this.textColor);
                }

                //Display row
                int cOffsetName=4;
                int valuewidth = 0;
                int namewidth = 0;
                // The first pass finds the widest name so that every name box and value column
                // lines up; span rows are skipped, so long centered text does not widen the name
                // column.
                for (int i = 0; i < fields.length; i++) {

                    TooltipRow  fieldsEach = fields[i];

                    if (!(fieldsEach.getRowType()== RowType.SpanRow)) {

                        int vwidth = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowValue());
                        int nwidth = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowName());
                        if(vwidth>valuewidth){
                            valuewidth=vwidth;
                        }
                        if(nwidth>namewidth){
                            namewidth=nwidth;
                        }
                    }
                }
                
                // Row geometry comes from index i: the box top is 13i + 18 with height 10, and the
                // text baseline is 13i + 27. Row 0's box spans 18 to 28 with text at 27, and row
                // 1's box spans 31 to 41.
                for (int i = 0; i < fields.length; i++) {
                    TooltipRow fieldsEach = fields[i];
                    if(fieldsEach.getRowType()== RowType.MapRow){
                        // A NaN map value draws nothing for the row, but its 13-pixel slot is
                        // still taken, so later rows keep their positions.
                        if (!Double.isNaN(fieldsEach.getMapValue())){
                            g1.setColor(this.borderColor);
                            // The name box starts at x 3 and is namewidth + 4 wide; the name text
                            // starts at x 5.
                            g1.drawRoundRect(SHADOW, (i * LINEHT) + (LINEHT - GAP) + VADJ , namewidth + cOffsetName, LINEHT-3, SHADOW, SHADOW);
                            g1.setColor(this.textColor);
                            g1.drawString(fieldsEach.getDataRowName(), GAP, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);


                            int valueloc = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowValue());
                            g1.setColor(this.borderColor);
                            // The value box starts at namewidth + 9 and ends at width - 4; with
                            // width 120 and namewidth 40 it starts at x 49 and is 67 wide.
                            g1.drawRoundRect(namewidth + GAP + cOffsetName, (i * LINEHT) + (LINEHT - GAP) + VADJ , getWidth() - namewidth -  GAP - (SHADOW+GAP) , LINEHT-3, SHADOW, SHADOW);
                            g1.setColor(Theme.getColor("CASH_MAP_SELECTED_BG_TOP").darker());
                            // tempx is the full bar width. The darker part covers tempx times
                            // mapValue, truncated to int, and the rest uses the lighter map color;
                            // a 67-pixel bar at 0.4 gives 26 dark and 41 light pixels. Both theme
                            // colors are looked up again for each map row.
                            int tempx = getWidth() - namewidth -  GAP - (SHADOW+GAP);
                            g1.fillRect(namewidth + GAP + cOffsetName, (i * LINEHT) + (LINEHT - GAP) + VADJ, (int)(tempx * fieldsEach.getMapValue()), LINEHT-3);
                            g1.setColor(Theme.getColor("CASH_MAP_BG_TOP"));
                            g1.fillRect(namewidth + GAP + cOffsetName + (int)(tempx * fieldsEach.getMapValue()), (i * LINEHT) + (LINEHT - GAP) + VADJ, tempx -  (int)(tempx * fieldsEach.getMapValue()), LINEHT-3);
                            valueloc = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowValue());
                            // The value text is roughly centered over the bar at namewidth + 5 +
                            // (width - namewidth - textwidth - 13)/2 + 5. Rows built with the map
                            // constructors have an empty value, so their text width is 0.
                            int colonLoc = namewidth + GAP + (getWidth() - namewidth - valueloc - GAP - (SHADOW + GAP))/2 + GAP;
                            g1.setColor(fieldsEach.getColor());
                            g1.drawString(fieldsEach.getDataRowValue(), colonLoc, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);

                        }

                    }
                    else if(fieldsEach.getRowType()== RowType.SpanRow){
                        g1.setColor(this.borderColor);
                    
                        int spnwidth = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowName());
                        // Span text is centered on the whole image width using integer division,
                        // inside a box that starts at x 3 and is 8 pixels narrower than the image.
                        int spnwidthLoc = (getWidth() - spnwidth)/2;
                        g1.drawRoundRect(SHADOW, (i * LINEHT) + (LINEHT - GAP) + VADJ , getWidth()-8, LINEHT-3, SHADOW, SHADOW);
                        g1.setColor(this.textColor);
                        g1.drawString(fieldsEach.getDataRowName(),spnwidthLoc, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);
                    }
                    else {

                        g1.setColor(this.borderColor);
                    
                        g1.drawRoundRect(SHADOW, (i * LINEHT) + (LINEHT - GAP) + VADJ , namewidth + cOffsetName, LINEHT-3, SHADOW, SHADOW);
                        g1.setColor(this.textColor);
                        g1.drawString(fieldsEach.getDataRowName(), GAP, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);


                        int valueloc = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowValue());
                        // This reduces to width - textwidth - 5, so values are right-aligned 5
                        // pixels inside the image edge; a 30-pixel value in a 120-wide tooltip
                        // starts at x 85.
                        int colonLoc = namewidth + (getWidth() - namewidth) - valueloc - GAP;
                        g1.setColor(this.borderColor);
                        g1.drawRoundRect(namewidth + GAP + cOffsetName, (i * LINEHT) + (LINEHT - GAP) + VADJ , getWidth() - namewidth -  GAP - (SHADOW+GAP) , LINEHT-3, SHADOW, SHADOW);
                        
                        // A row without its own color falls back to the tooltip text color.
                        if (fieldsEach.getColor() != null) {    
                            g1.setColor(fieldsEach.getColor());
                        } else {
                            g1.setColor(this.textColor);
                        }
                        g1.drawString(fieldsEach.getDataRowValue(), colonLoc, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);
                    }
                }
                // The finished image is copied to the caller's Graphics at 0,0, unscaled because
                // its size already matches.
                g.drawImage(image, 0, 0, getWidth(), getHeight(), null);

            } else {

                g1.setClip(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
                g1.setColor(this.backgroundColor);
                g1.fillRoundRect(0, 0, this.getWidth() - SHADOW, this.getHeight() - SHADOW, 5, 5);
                g1.setColor(this.borderColor);
                g1.drawRoundRect(0, 0, this.getWidth() - SHADOW, this.getHeight() - SHADOW, 5, 5);
                g1.drawLine(0, 15, this.getWidth() - SHADOW, 15);

                if(showLine){
                    g1.setColor(this.symbolColor);
                    g1.fillRect(4, 4, SQLEN, SQLEN);
                }                                                       
                g1.setColor(this.textColor);
                g1.setFont(this.font);

                g1.drawString(Language.getNativeString(this.title), (showLine?5+SQLEN+5:GAP), LINEHT-2);
                if (hasSubtitle && subtitle != null) {
                    g1.setColor(subtitleColor);
                    int titlewidth = g1.getFontMetrics(this.font).stringWidth(title);
                    g1.drawString(Language.getNativeString(this.subtitle), (showLine?5+SQLEN+5:GAP) + g1.getFontMetrics(this.font).stringWidth(title), LINEHT-2);
                    g1.setColor(this.textColor);
                }

                //Display row (name and value columns swapped for right-to-left)
                int cOffsetName=4;
                int valuewidth = 0;
                int namewidth = 0;
                // The same widest-text pass as above with the roles swapped: namewidth here holds
                // the widest value and sizes the left column.
                for (int i = 0; i < fields.length; i++) {

                    TooltipRow  fieldsEach = fields[i];

                    if (!(fieldsEach.getRowType()== RowType.SpanRow)) {

                        int nwidth = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowName());
                        int vwidth = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowValue());
                        if(nwidth>valuewidth){
                            valuewidth=nwidth;
                        }
                        if(vwidth>namewidth){
                            namewidth=vwidth;
                        }
                    }
                }
                
                for (int i = 0; i < fields.length; i++) {
                    TooltipRow fieldsEach = fields[i];
                    if(fieldsEach.getRowType()== RowType.MapRow){
                        if (!Double.isNaN(fieldsEach.getMapValue())){
                            g1.setColor(this.borderColor);
                            g1.drawRoundRect(SHADOW, (i * LINEHT) + (LINEHT - GAP) + VADJ , namewidth + cOffsetName, LINEHT-3, SHADOW, SHADOW);
                            g1.setColor(this.textColor);
                            // Rows use the same geometry as in the left-to-right branch, but the
                            // left box shows the value and the bar or right box shows the name.
                            g1.drawString(fieldsEach.getDataRowValue(), GAP, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);


                            int valueloc = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowName());
                            g1.setColor(this.borderColor);
                            g1.drawRoundRect(namewidth + GAP + cOffsetName, (i * LINEHT) + (LINEHT - GAP) + VADJ , getWidth() - namewidth -  GAP - (SHADOW+GAP) , LINEHT-3, SHADOW, SHADOW);
                            g1.setColor(Theme.getColor("CASH_MAP_SELECTED_BG_TOP").darker());
                            int tempx = getWidth() - namewidth -  GAP - (SHADOW+GAP);
                            g1.fillRect(namewidth + GAP + cOffsetName, (i * LINEHT) + (LINEHT - GAP) + VADJ, (int)(tempx * fieldsEach.getMapValue()), LINEHT-3);
                            g1.setColor(Theme.getColor("CASH_MAP_BG_TOP"));
                            g1.fillRect(namewidth + GAP + cOffsetName + (int)(tempx * fieldsEach.getMapValue()), (i * LINEHT) + (LINEHT - GAP) + VADJ, tempx -  (int)(tempx * fieldsEach.getMapValue()), LINEHT-3);
                            valueloc = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowValue());
                            int colonLoc = namewidth + GAP + (getWidth() - namewidth - valueloc - GAP - (SHADOW + GAP))/2 + GAP;
                            g1.setColor(fieldsEach.getColor());
                            // In this branch the map row's name is drawn in the row's own color at
                            // the centering position computed from the value's width.
                            g1.drawString(fieldsEach.getDataRowName(), colonLoc, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);

                        }

                    }
                    else if(fieldsEach.getRowType()== RowType.SpanRow){
                        g1.setColor(this.borderColor);
                    
                        int spnwidth = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowName());
                        int spnwidthLoc = (getWidth() - spnwidth)/2;
                        g1.drawRoundRect(SHADOW, (i * LINEHT) + (LINEHT - GAP) + VADJ , getWidth()-8, LINEHT-3, SHADOW, SHADOW);
                        g1.setColor(this.textColor);
                        g1.drawString(fieldsEach.getDataRowName(),spnwidthLoc, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);
                    }
                    else {

                        g1.setColor(this.borderColor);
                    
                        g1.drawRoundRect(SHADOW, (i * LINEHT) + (LINEHT - GAP) + VADJ , namewidth + cOffsetName, LINEHT-3, SHADOW, SHADOW);
                        g1.setColor(this.textColor);
                        g1.drawString(fieldsEach.getDataRowValue(), GAP, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);


                        int valueloc = g1.getFontMetrics().stringWidth(fieldsEach.getDataRowName());
                        // Right-aligns the name 5 pixels inside the right edge, as values are in
                        // the other branch.
                        int colonLoc = namewidth + (getWidth() - namewidth) - valueloc - GAP;
                        g1.setColor(this.borderColor);
                        g1.drawRoundRect(namewidth + GAP + cOffsetName, (i * LINEHT) + (LINEHT - GAP) + VADJ , getWidth() - namewidth -  GAP - (SHADOW+GAP) , LINEHT-3, SHADOW, SHADOW);
                        
                        if (fieldsEach.getColor() != null) {    
                            g1.setColor(fieldsEach.getColor());
                        } else {
                            g1.setColor(this.textColor);
                        }
                        g1.drawString(fieldsEach.getDataRowName(), colonLoc, ((i + 1) * LINEHT) + LINEHT-9 + VADJ);
                    }
                }
                // Copies the image to the caller exactly as the left-to-right branch does.
                g.drawImage(image, 0, 0, getWidth(), getHeight(), null);

            }
        }

    }

    /**
     * Takes effect on the next paint, toggling the header color square and moving where the title
     * starts.
     */
    public void setShowLineColor(boolean show) {
        showLine = show;
    }

}
