/*
 * Static helpers that paint print pages onto a Graphics2D: a heading, single- or two-level table
 * headers built from bordered cells, individual text or icon cells, and a footer with a title,
 * page number and timestamp. Every cell goes through drawCell, which returns the x where the next
 * cell starts, so callers can chain columns. The shared fonts are set by loadImages and must exist
 * before the heading, header and footer methods run. In right-to-left languages, column order and
 * text placement are mirrored throughout.
 */
package com.fenmetor.portfoliosimulator.print;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;

public class PrintUtils {

    /**
     * Alignment codes matched by drawCell's switch; any other value leaves text at the cell's left
     * edge with no inset.
     */
    public static final int LEFT = 2;
    public static final int CENTER = 0;
    public static final int RIGHT = 4;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int NOCHANGE = 3;
    /**
     * Point sizes for the Courier fonts; loadImages uses FONT_LARGEST and FONT_MEDIUM.
     */
    public static final int FONT_SMALL = 12;
    public static final int FONT_MEDIUM = 14;
    public static final int FONT_LARGE = 18;
    public static final int FONT_LARGEST = 20;
    public static final int FONT_EXTREME = 28;
    /**
     * Solid strokes of the named width with round caps and round joins (the BasicStroke constants
     * 1 and 1); drawCell borders use the 0.5 width.
     */
    public static final BasicStroke BS_1p8f_solid = new BasicStroke(1.8f, 1, 1);
    public static final BasicStroke BS_1p5f_solid = new BasicStroke(1.5f, 1, 1);
    public static final BasicStroke BS_1p0f_solid = new BasicStroke(1.0f, 1, 1);
    public static final BasicStroke BS_0p8f_solid = new BasicStroke(0.8f, 1, 1);
    public static final BasicStroke BS_0p5f_solid = new BasicStroke(0.5f, 1, 1);
    public static final float dashArr[] = {10f, 5f};
    /**
     * Dashed stroke with butt caps, round joins and a miter limit of 10, drawing 10 units on and 5
     * off from dashArr, starting at phase 0.
     */
    public static final BasicStroke BS_1p0f_dashed = new BasicStroke(1.0f, 0, 1, 10f, dashArr, 0);
    /**
     * Day/month/year and 24-hour time with surrounding spaces, formatted once per footer in
     * drawFooter.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(" dd/MM/yyyy - HH:mm:ss ");

    /**
     * Page colours; drawFooter paints in footerFGColor and then switches the Graphics2D to
     * pageFGColor before returning.
     */
    public static Color pageBorderColor = Color.gray;
    public static Color pageBGColor = Color.white;
    public static Color pageFGColor = Color.black;
    public static Color footerFGColor = Color.gray;

    /**
     * These stay null until loadImages assigns them, so it must run before drawHeading,
     * drawTableHeader, drawMISTTableHeader and drawFooter set them on the graphics.
     */
    public static Font defaultPlainFont;
    public static Font defaultBoldFont;
    public static Font defaultFixedWidthFont;


    /**
     * Builds the three shared Courier fonts, then waits on ID 0 of a MediaTracker bound to the
     * print manager, to which no image is added here. Any exception is logged, and the fonts built
     * before it stay assigned.
     */
    public static void loadImages(TablePrintManager printManager) {
        Image symbolImage = null;
        Image addImage = null;
        Image symbolImage2 = null;
        try {
            defaultFixedWidthFont = new DFNFont("Courier", Font.PLAIN, PrintUtils.FONT_LARGEST);
            defaultPlainFont = new DFNFont("Courier", Font.PLAIN, PrintUtils.FONT_MEDIUM);
            defaultBoldFont = new DFNFont("Courier", Font.BOLD, PrintUtils.FONT_MEDIUM);
            MediaTracker mediaTracker = new MediaTracker(printManager);
            mediaTracker.waitForID(0);
        } catch (Exception exception) {
            DFNLogger.error(PrintUtils.class, "", exception);
        }
        symbolImage = null;
    }

    /**
     * Draws headerString with its top at y, left-aligned at x in left-to-right languages and
     * right-aligned to x + maxWidth otherwise, then draws an empty title with the plain font on
     * the opposite side. The returned height comes from the plain font's metrics: height plus
     * twice the descent plus 10, so height 17 and descent 4 give 35.
     */
    public static int drawHeading(String headerString, Graphics2D g2D, int x, int y, int maxWidth, int lineSpacing) {
        int header_height = 0;
        String title = null;
        FontMetrics headerFontMetrics = null;
        try {
            g2D.setFont(new DFNFont("Courier", Font.PLAIN, PrintUtils.FONT_MEDIUM));
            headerFontMetrics = g2D.getFontMetrics();
            int textX = x;
            // Adding the ascent turns the top edge y into the text baseline.
            int textY = y + headerFontMetrics.getAscent();
            if (Language.isLTR()) {
                textX = x;
            } else {
                textX = x + maxWidth - headerFontMetrics.stringWidth(headerString);
            }
            g2D.drawString(headerString, textX, textY);
            title = "";
            g2D.setFont(defaultPlainFont);
            headerFontMetrics = g2D.getFontMetrics();
            if (Language.isLTR()) {
                textX = maxWidth - headerFontMetrics.stringWidth(title) - 10;
            } else {
                textX = x;
            }
            g2D.drawString(title, textX, textY);
        } catch (Exception exception) {
        }
        return headerFontMetrics.getHeight() + headerFontMetrics.getDescent() + headerFontMetrics.getDescent() + 10;
    }

    /**
     * Same as the full overload with trimming of text enabled.
     */
    public static int drawCell(Object cellData, boolean drawImage, int alignment, Graphics2D g2D, int x, int y, int maxWidth, int maxHeight, boolean drawBorder) {
        return drawCell(cellData, drawImage, alignment, g2D, x, y, maxWidth, maxHeight, drawBorder, false);
    }

    /**
     * Paints one cell at (cellX, cellY) and returns cellX + maxWidth, the left edge of the next
     * cell, whatever was drawn. cellData must be an Icon when drawImage is true and a String
     * otherwise; null draws only the border, if one was requested.
     */
    public static int drawCell(Object cellData, boolean drawImage, int alignment, Graphics2D g2D, int cellX, int cellY, int maxWidth, int maxHeight, boolean drawBorder, boolean skipNormalization) {
        int x = cellX;
        int inset = 5;
        String resultString = null;
        FontMetrics fontMetrics = g2D.getFontMetrics();
        int textX = 0;
        int textY = 0;
        if (drawBorder) {
            g2D.setStroke(PrintUtils.BS_0p5f_solid);
            g2D.drawRect(cellX, cellY, maxWidth, maxHeight);
        }
        if (cellData == null) {
            return x + maxWidth;
        }
        resultString = null;
        if (drawImage) {
            if (maxWidth > 0) {
                // Centring offsets; imgYPosition is also used by the scaled branch, so an icon
                // taller than the cell extends equally above and below it.
                int imgXPosition = x + (maxWidth - ((Icon) cellData).getIconWidth()) / 2;
                int imgYPosition = cellY + (maxHeight - ((Icon) cellData).getIconHeight()) / 2;
                if (maxWidth - inset < ((Icon) cellData).getIconWidth()) {
                    // Only the x axis is shrunk, so that the icon fits maxWidth - inset; for
                    // maxWidth 50 and an icon 90 wide, the ratio is 45 / 90 = 0.5.
                    float ratio = (float) (maxWidth - inset) / ((Icon) cellData).getIconWidth();
                    // Under the scale, device x equals ratio times user x, so drawing at
                    // ceil(cellX / ratio) lands the icon at about cellX; with ratio 0.5 and cellX
                    // 100 it is drawn at user x 200.
                    g2D.scale(ratio, 1d);
                    ((Icon) cellData).paintIcon(null, g2D, (int) Math.ceil(cellX / ratio), imgYPosition);
                    // Undoes the scale so that later drawing is not squeezed.
                    g2D.scale(1f / ratio, 1d);
                } else {
                    ((Icon) cellData).paintIcon(null, g2D, imgXPosition, imgYPosition);
                }
            }
        } else {
            // The baseline sits 5 pixels below the font ascent, measured from the cell's top edge.
            textY = cellY + (g2D.getFontMetrics().getAscent() + 5);
            if (!skipNormalization) {
                resultString = ((String) cellData).trim();
            } else {
                resultString = (String) cellData;
            }
            // Text wider than the space left after the inset is cut at a character boundary, with
            // no ellipsis.
            if (maxWidth - inset < fontMetrics.stringWidth(resultString)) {
                resultString = truncateToWidth(fontMetrics, maxWidth - inset, resultString);
            }
            switch (alignment) {
                case CENTER:
                    // With maxWidth 100 and text 40 wide, CENTER shifts by 30 and RIGHT by 100 -
                    // 40 - 5 = 55.
                    cellX += (maxWidth - fontMetrics.stringWidth(resultString)) / 2;
                    break;
                case LEFT:
                    cellX += inset;
                    break;
                case RIGHT:
                    cellX += (maxWidth - fontMetrics.stringWidth(resultString) - inset);
                    break;
            }
            g2D.drawString(resultString, cellX, textY);
        }
        resultString = null;
        fontMetrics = null;
        return x + maxWidth;
    }

    /**
     * Keeps the longest prefix whose width stays below maxPixels - 2, re-measuring the whole
     * prefix plus the next character at each step, so the work grows with the square of the
     * length. An empty string returns an empty string.
     */
    private static String truncateToWidth(FontMetrics fontMetrics, int maxPixels, String toBeTruncated) {
        StringBuffer outbuffer = new StringBuffer();
        String outputString = null;
        char[] chararray = toBeTruncated.toCharArray();
        int length = toBeTruncated.length();
        for (int i = 0; i < length; i++) {
            if (fontMetrics.stringWidth(outbuffer.toString() + chararray[i] + "") < maxPixels - 2) {
                outbuffer.append(chararray[i]);
            } else {
                break;
            }
        }
        chararray = null;
        return outbuffer.toString();
    }

    /**
     * Draws one row of bordered, centred header cells in the bold font, each headerHeight tall,
     * going right from x. In right-to-left languages, widths are taken from the end of cellLengths
     * while headings keep their index order; heading needs at least as many entries as
     * cellLengths. Returns the row height, which is the ascent plus the font height; an exception
     * silently ends the row and, if thrown before the height is measured, yields 0.
     */
    public static int drawTableHeader(int[] cellLengths, String[] heading, Graphics2D graphics, int x, int y, int maxWidth, boolean drawBorder) {
        int resultX = x;
        int resultY = y;
        int headerHeight = 0;
        try {
            graphics.setFont(PrintUtils.defaultBoldFont);
            int cellIndex = 0;
            FontMetrics headerFontMetrics = graphics.getFontMetrics();
            headerHeight = headerFontMetrics.getAscent() + headerFontMetrics.getHeight();
            while (cellIndex < cellLengths.length) {
                if (Language.isLTR()) {
                    PrintUtils.drawCell(heading[cellIndex], false, PrintUtils.CENTER, graphics, resultX, resultY, cellLengths[cellIndex], headerHeight, true);
                    resultX += cellLengths[cellIndex];
                } else {
                    PrintUtils.drawCell(heading[cellIndex], false, PrintUtils.CENTER, graphics, resultX, resultY, cellLengths[cellLengths.length - 1 - cellIndex], headerHeight, true);
                    resultX += cellLengths[cellLengths.length - 1 - cellIndex];
                }
                cellIndex++;
            }
        } catch (Exception exc) {
        }
        return headerHeight;
    }

    /**
     * Draws, on one baseline at y + 10 + height / 2, the localized client title, the page number
     * starting at the middle of the area, and the current timestamp. Left-to-right puts the title
     * at x + 20 and ends the date 20 pixels before maxWidth; right-to-left swaps these sides and
     * writes the number before the page word. Returns y + 10, not a height: with y 700 and height
     * 30, the baseline is 725 and the result is 710.
     */
    public static int drawFooter(Graphics2D graphics, int x, int y, int maxWidth, int height, int pageNumber, boolean drawOptional) {

        int footerHeight = height;
        int footerX = x + maxWidth / 2;
        int footerY = 0;
        int timeStringX = 0;
        int make16px = 0;
        int timeStringOffset = 20;
        int footerOffset = y + 10;

        int footerTextYPos = 0;
        int footerTextXPos = 0;
        int footerSymbolXPos = 0;
        String timeString = null;
        String pageNumberString = null;
        String footerString = null;
        String footerSymbol = null;
        try {
            graphics.setColor(footerFGColor);
            graphics.setFont(defaultPlainFont);
            FontMetrics footerFontMetrics = graphics.getFontMetrics();
            Date currentDate = SharedMethods.convertMillisToDate(System.currentTimeMillis());
            String dateString = PrintUtils.dateFormat.format(currentDate);
            if (Language.isLTR()) {
                footerSymbolXPos = x + timeStringOffset;
                timeStringX = maxWidth - footerFontMetrics.stringWidth(dateString) - timeStringOffset;
            } else {
                footerSymbolXPos = maxWidth - footerFontMetrics.stringWidth(Language.getString("PRINT_FOOTER_CLIENT_TITLE")) - timeStringOffset;
                timeStringX = x + timeStringOffset;
            }
            if (Language.isLTR()) {
                pageNumberString = Language.getString("PAGE") + " " + pageNumber;
            } else {
                pageNumberString = pageNumber + " " + Language.getString("PAGE");
            }

            footerTextYPos = footerOffset + footerHeight / 2;
            graphics.drawString(Language.getString("PRINT_FOOTER_CLIENT_TITLE"), footerSymbolXPos, footerTextYPos);
            graphics.drawString(pageNumberString, footerX , footerTextYPos);
            graphics.drawString(dateString, timeStringX, footerTextYPos);
            // Restores the page colour so that drawing after the footer is not grey.
            graphics.setColor(pageFGColor);

        } catch (Exception exception) {
            DFNLogger.error(PrintUtils.class, "", exception);
        }
        timeString = null;
        pageNumberString = null;
        footerString = null;
        footerSymbol = null;
        return footerOffset;
    }

    /**
     * Draws a three-row header for at least 11 columns. The group row has four cells spanning
     * column widths 0-1, 2-4, 5-7 and 8-10, labelled description, trade, ask and bid, reversed in
     * right-to-left languages. Below it, each column's heading is either split at its first '/'
     * into two stacked cells or drawn as one cell of double height. Returns three times the row
     * height even when drawing fails partway, since exceptions are swallowed.
     */
    public static int drawMISTTableHeader(int[] cellLengths, String[] heading, Graphics2D graphics, int x, int y, int maxWidth, boolean drawBorder) {
        int resultX = x;
        int resultY = y;
        int nextPos = 0;
        int cellX = 0;
        int cellY = 0;
        int cellIndex;
        int headerHeight = 0;
        try {
            graphics.setFont(PrintUtils.defaultBoldFont);
            cellIndex = 0;
            int marketDepthWidth = 0;
            FontMetrics headerFontMetrics = graphics.getFontMetrics();
            headerHeight = headerFontMetrics.getAscent() + headerFontMetrics.getHeight();
            cellX = cellIndex;
            cellY = cellIndex;
            // sumRange excludes its end index, so cell2Width adds widths 2, 3 and 4; widths 40, 40
            // and 60 there give 140.
            int cell1Width = sumRange(0, 2, cellLengths);
            int cell2Width = sumRange(2, 5, cellLengths);
            int cell3Width = sumRange(5, 8, cellLengths);
            int cell4Width = sumRange(8, 11, cellLengths);
            if (Language.isLTR()) {
                PrintUtils.drawCell(Language.getString("DESCRIPTION"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell1Width, headerHeight, true);
                resultX += cell1Width;
            } else {
                PrintUtils.drawCell(Language.getString("BID"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell4Width, headerHeight, true);
                resultX += cell4Width;
            }
            if (Language.isLTR()) {
                PrintUtils.drawCell(Language.getString("TRADE"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell2Width, headerHeight, true);
                resultX += cell2Width;
            } else {
                PrintUtils.drawCell(Language.getString("ASK"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell3Width, headerHeight, true);
                resultX += cell3Width;
            }
            if (Language.isLTR()) {
                PrintUtils.drawCell(Language.getString("ASK"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell3Width, headerHeight, true);
                resultX += cell3Width;
            } else {
                PrintUtils.drawCell(Language.getString("TRADE"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell2Width, headerHeight, true);
                resultX += cell2Width;
            }
            if (Language.isLTR()) {
                PrintUtils.drawCell(Language.getString("BID"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell4Width, headerHeight, true);
                resultX += cell4Width;
            } else {
                PrintUtils.drawCell(Language.getString("DESCRIPTION"), false, PrintUtils.CENTER, graphics, resultX, resultY, cell1Width, headerHeight, true);
                resultX += cell1Width;
            }

            // Back to the left edge, one row lower, for the per-column cells.
            resultX = x;
            resultY += headerHeight;
            cellIndex = 0;
            while (cellIndex < cellLengths.length) {
                if (Language.isLTR()) {
                    // indexOf > 0 means a heading that begins with '/' is not split; "A/B" draws A
                    // above B.
                    if (heading[cellIndex].indexOf("/") > 0) {
                        PrintUtils.drawCell(heading[cellIndex].substring(0, heading[cellIndex].indexOf("/")), false, PrintUtils.CENTER, graphics, resultX, resultY, cellLengths[cellIndex], headerHeight, true);
                        PrintUtils.drawCell(heading[cellIndex].substring(heading[cellIndex].indexOf("/") + 1), false, PrintUtils.CENTER, graphics, resultX, (resultY + headerHeight), cellLengths[cellIndex], headerHeight, true);
                    } else {
                        PrintUtils.drawCell(heading[cellIndex], false, PrintUtils.CENTER, graphics, resultX, resultY, cellLengths[cellIndex], (headerHeight << 1), true);
                    }
                } else {
                    if (heading[cellLengths.length - 1 - cellIndex].indexOf("/") > 0) {
                        PrintUtils.drawCell(heading[cellLengths.length - 1 - cellIndex].substring(0, heading[cellLengths.length - 1 - cellIndex].indexOf("/")), false, PrintUtils.CENTER, graphics, resultX, resultY, cellLengths[cellLengths.length - 1 - cellIndex], headerHeight, true);
                        PrintUtils.drawCell(heading[cellLengths.length - 1 - cellIndex].substring(heading[cellLengths.length - 1 - cellIndex].indexOf("/") + 1), false, PrintUtils.CENTER, graphics, resultX, (resultY + headerHeight), cellLengths[cellLengths.length - 1 - cellIndex], headerHeight, true);
                    } else {
                        PrintUtils.drawCell(heading[cellLengths.length - 1 - cellIndex], false, PrintUtils.CENTER, graphics, resultX, resultY, cellLengths[cellLengths.length - 1 - cellIndex], (headerHeight << 1), true);
                    }
                }
                // The advance uses the same mirrored width as the cell just drawn.
                if (Language.isLTR()) {
                    resultX += cellLengths[cellIndex];
                } else {
                    resultX += cellLengths[cellLengths.length - 1 - cellIndex];
                }
                cellIndex++;
            }

        } catch (Exception exc) {
        }
        // The group row plus the two sub-rows.
        headerHeight = 3 * headerHeight;
        return headerHeight;
    }

    /**
     * Sums table[begin] through table[end - 1]; begin >= end gives 0, and an end past the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int sumRange(int begin, int end, int[] table) {
        int retVal = 0;
        for (int i = begin; i < end; i++) {
            retVal += table[i];
        }
        return retVal;
    }
}
