/*
 * Renders the plain text of the JEditorPane in params[0] as a paged, word-wrapped report in a
 * fixed-width font, both as an on-screen preview and for printing. initReport reads the text,
 * wraps it to the panel width, and works out lines per page and page count from the default
 * printer page. paint then stacks every page vertically, pageStride apart, while print draws one
 * page scaled to the imageable width. drawPage does the drawing for both paths; bPrintMode turns
 * off the background fill and page separators. As a javax.print Doc it hands itself over as a
 * Printable object reference.
 */
package com.fenmetor.portfoliosimulator.print;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.attribute.DocAttributeSet;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

public class TextReportPanel extends JPanel implements Printable, Doc {

    public TextReportPanel(Object[] params, String title, int tableType) {
        try {
            this.title = title;
            this.params = params;
            // This flavor marks the print data as a local object reference implementing Printable,
            // matching getPrintData returning this.
            flavor = new DocFlavor("application/x-java-jvm-local-objectref", "java.awt.print.Printable");
            setBackground(PrintUtils.pageBorderColor);;
        } catch (Exception e) {
            DFNLogger.error(TextReportPanel.class,"", e);
        }
    }

    /**
     * Fallback page size while the panel has no size yet; initReport replaces either side with the
     * panel's size when it is positive.
     */
    private int pageWidth = 800;
    private int pageHeight = 600;
    private int leftMargin = 5;
    private int gap = 5;
    /**
     * Starting heading height; drawPage overwrites it with the height drawHeading reports, so
     * later strides and page counts use the drawn height.
     */
    private int headingHeight = 33;
    private int footerHeight = 50;
    private int footerMargin = 20;
    private int bottomMargin = 35;
    private int lineHeight = 0;
    private int lineCount = 0;
    private int linesPerPage = 0;
    private int pageCount = 0;
    /**
     * Vertical distance between the tops of consecutive preview pages.
     */
    private int pageStride = 0;

    private DocFlavor flavor;
    private DocAttributeSet attributes;
    private String title;
    private String[] lines;
    private Object[] params;
    private FontMetrics metrics;

    /**
     * Must run before painting or printing: it sets lines, lineCount, lineHeight, linesPerPage,
     * pageCount and pageStride, which the other methods read.
     */
    public void initReport() {

        if (getSize().width > 0) {
            pageWidth = getSize().width;
        }
        if (getSize().height > 0) {
            pageHeight = getSize().height;
        }

        // params[0] has to be a JEditorPane here; its whole document text becomes the report.
        JEditorPane editorPane = (JEditorPane) params[0];
        String dataString = null;
        try {
            dataString = editorPane.getDocument().getText(0, editorPane.getDocument().getLength());
        } catch (BadLocationException e) {
            dataString = "";
            DFNLogger.error(TextReportPanel.class,"", e);
        }
        // A space before each newline makes the newline stay attached to the next token, since
        // words are split on spaces only, so wrapLines can see it with startsWith.
        dataString = dataString.replaceAll("\n", " \n");

        // metrics must be set before wrapLines, which measures every word with it.
        metrics = this.getFontMetrics(PrintUtils.defaultFixedWidthFont);
        lines = wrapLines(dataString);
        lineCount = lines.length;
        int columnCount = 0;
        int[] columnWidths = null;
        // Example: a font height of 15 and a descent of 3 give a line height of 20.
        lineHeight = metrics.getHeight() + metrics.getDescent() + 2;

        // lineCount and lineHeight are set first because computeLinesPerPage divides by lineHeight
        // and derives pageCount from lineCount.
        linesPerPage = computeLinesPerPage();
        // Example: heading 33, 40 lines of 20, footer 50 and bottom margin 35 give a stride of
        // 918.
        pageStride = (headingHeight + (linesPerPage * lineHeight) + footerHeight + bottomMargin);
    }

    /**
     * Breaks the text into lines no wider than pageWidth. Text that already fits in one line and
     * has no line breaks gives a single line.
     */
    private final String[] wrapLines(String string) {

        int strWidth = 0;
        int accuWidth = 0;
        Vector words = null;
        ArrayList lines = new ArrayList();

        try {

            // With no text there are zero lines, so paint draws nothing and pageCount is still 1.
            if (string == null || string.length() == 0) {
                return new String[0]; //lines
            }

            strWidth = metrics.stringWidth(string);

            //if width not exceeded and there are no line breaks, the text is a single line
            if (strWidth <= pageWidth && string.indexOf('\n') < 0) {
                return new String[] {string}; //lines
            }

            // The width of 'm' is counted as the space added after each word.
            int wsWidth = metrics.charWidth('m');
            words = splitWords(string);
            accuWidth = 0;
            String aLine = "";
            // Example with pageWidth 100, words 40 wide and wsWidth 8: the first word brings
            // accuWidth to 48 and the second fits at 88, but the third would need 136 and starts a
            // new line. A single word wider than the page is never split; it goes on a line of its
            // own.
            for (int a = 0; a < words.size(); a++) {

                String aWord = (String) words.elementAt(a);
                strWidth = metrics.stringWidth(aWord);

                //if the word starts with a new line symbol
                if (aWord.startsWith("\n")) {

                    aWord = aWord.substring(1);
                    strWidth = metrics.stringWidth(aWord);
                    lines.add(aLine);
                    // Every line begins with a space, because each word is added with a space in
                    // front of it.
                    aLine = "" + " " + aWord;
                    accuWidth = (strWidth + wsWidth);
                    aWord = null;

                } else if ((accuWidth + strWidth) <= pageWidth) {

                    // word(s) fit in the line, append the word.
                    aLine += (" " + aWord);
                    accuWidth += (strWidth + wsWidth);

                } else {

                    // overflow, wrap
                    lines.add(aLine);
                    aLine = "" + " " + aWord;
                    accuWidth = (strWidth + wsWidth);
                    aWord = null;
                }
            } //for

            //add the remainder
            lines.add(aLine);
            aLine = null;
            words = null;

        } catch (Exception e) {
            DFNLogger.error(TextReportPanel.class,"", e);
        }
        return (String[]) lines.toArray(new String[0]);
    }

    //-----------------  General Methods --------------------------------
    //splits the supplied string into words and returns the words in vector
    private final Vector splitWords(String string) {

        Vector words = new Vector();
        String word;

        // Delimiters are not returned and runs of spaces give no empty tokens, so repeated spaces
        // collapse to one; tabs do not separate words.
        StringTokenizer tok = new StringTokenizer(string, " ", false);
        while (tok.hasMoreElements()) {

            word = tok.nextToken();
            words.addElement(word);
            word = null;
        }
        tok = null;
        return words;
    }

    @Override
	public void paint(Graphics g) {

        final int x = 0;
        int y = x;

        try {
            for (int startFrom = 0, pageNo = 1, endAt; startFrom < lineCount; y += pageStride) {

                endAt = ((startFrom + linesPerPage) < lineCount) ? (startFrom + linesPerPage) : lineCount;
                drawPage(g, y, pageWidth, pageStride, startFrom, endAt, pageNo++, false);
                startFrom += linesPerPage;
            }
        } catch (Exception ex) {
        }
    }

    @Override
	public void update(Graphics g) {

        // update does not paint with g; it schedules a repaint.
        repaint();
    }

    /**
     * The pageWidth and pageHeight parameters only size the preview background; text, heading and
     * footer use the pageWidth field.
     */
    private final void drawPage(Graphics g, int y, int pageWidth, int pageHeight,
            int firstIndex, int lastIndex, int pageNo, boolean bPrintMode) {

        int x = 0;
        int originalX = 0;
        int tempX = x;
        int x2;
        x2 = tempX;
        int pageTop = y;
        try {
            Graphics2D g2d = (Graphics2D) g;
            // fill full page with the background color
            if (!bPrintMode) {
                g2d.setColor(PrintUtils.pageBGColor);
                g2d.fillRect(x, y, pageWidth, pageHeight + 10);
            }
            //page foreground color
            g2d.setColor(PrintUtils.pageFGColor);

            //draw page heading
            y += gap;
            // headingHeight is replaced with the height actually drawn, which later stride and
            // line-count calculations pick up.
            headingHeight = PrintUtils.drawHeading(title, g2d, leftMargin, y + 5, this.pageWidth, 18);

            y += (headingHeight + gap);

            //draw report
            originalX = leftMargin;
            x = originalX;
            int colWidth = 0;
            g2d.setFont(PrintUtils.defaultFixedWidthFont);
            for (int i = firstIndex; i < lastIndex; i++) {
                // Each line is one cell lineHeight tall, drawn from the left margin.
                colWidth = PrintUtils.drawCell(lines[i], false, 2, g2d, x, y,
                        this.pageWidth, lineHeight, false, true);

                y += lineHeight;

                x = originalX;
            }
            x2 = x;

            int skipX = colWidth + 2;

            //draw footer + page separation line
            if (pageCount <= pageNo) {

                //last pages footer
                PrintUtils.drawFooter(g2d, leftMargin, pageTop + pageStride
                        - footerHeight, this.pageWidth, footerHeight, pageNo, bPrintMode);

            } else {
                PrintUtils.drawFooter(g2d, leftMargin, y + 5, this.pageWidth, footerHeight, pageNo, bPrintMode);
                if (!bPrintMode) {

                    //page separation line
                    y += (footerHeight + 10);
                    g2d.setStroke(PrintUtils.BS_1p0f_dashed);
                    g.drawLine(0, y, this.pageWidth, y);

                }
            }
        } catch (Exception ee) {
            DFNLogger.error(TextReportPanel.class,"", ee);
        }
        x = originalX;
        y = 0;
    }

    public void revalidatePreview() {

        // Example: 3 pages with a stride of 918 give a preferred height of 2764; the width stays
        // at the panel's current width.
        int totalHeight = (pageCount * pageStride);
        totalHeight += 10;
        this.setPreferredSize(new Dimension(this.getSize().width, totalHeight));
        // The shared scroll pane is revalidated so its scrollbars follow the new height.
        TablePrintManager.revalidateScrollPane();
    }

    @Override
	public int print(Graphics g1, PageFormat pf, int pageIndex) {
       
        Graphics2D g2d = (Graphics2D) g1;
        g2d.setColor(Color.black);
        Dimension size = getSize();
        double panelWidth = size.width;
        double panelHeight = size.height;
        if (panelWidth == 0.0) {
            panelWidth = this.pageWidth;
        }
        if (panelHeight == 0.0) {
            panelHeight = this.pageHeight;
        }
        double pageHeight = pf.getImageableHeight();
        double pageWidth = pf.getImageableWidth();

        // Example: an imageable width of 468 over a panel width of 800 gives a scale of 0.585,
        // shrinking panel coordinates to fit the paper.
        double scale = pageWidth / panelWidth;

        // footerMargin is subtracted here as in computeLinesPerPage, so the printed line count
        // per page matches the preview's, from which pageCount comes.
        pageHeight -= (headingHeight + footerHeight + footerMargin + bottomMargin);
        // Example: an imageable height of 648 minus 138 for heading, footer and margins leaves
        // 510; divided by 20 × 0.585 = 11.7, that gives 43 lines.
        int linesPerPage = (int) (pageHeight / (lineHeight * scale));

        // pageCount comes from computeLinesPerPage, so initReport must have run; this return ends
        // the job after the last page.
        if (pageIndex >= pageCount) {
            return Printable.NO_SUCH_PAGE;
        }

        int startFrom = pageIndex * linesPerPage;
        int endAt = Math.min(lineCount, (startFrom + linesPerPage));
        // The translation comes before the scaling so that drawPage can start at panel coordinate
        // 0 at the imageable origin.
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        g2d.scale(scale, scale);
        drawPage(g2d, 0, (int) panelWidth, (int) panelHeight, startFrom, endAt, (pageIndex + 1), true);

        g2d = null;
        return PAGE_EXISTS;
    }

    private final int computeLinesPerPage() {

        PageFormat pf = TablePrintManager.getPageFormat();
        //Get the size of the panel
        Dimension size = getSize();
        double panelWidth = size.width;
        double panelHeight = size.height;
        if (panelWidth == 0.0) {
            panelWidth = this.pageWidth;
        }
        if (panelHeight == 0.0) {
            panelHeight = this.pageHeight;
        }

        double pageHeight = pf.getImageableHeight();
        double pageWidth = pf.getImageableWidth();
        double scale = pageWidth / panelWidth;
        pageHeight -= (headingHeight + footerHeight + footerMargin + bottomMargin);
        int linesPerPage = (int) (pageHeight / (lineHeight * scale));

        // Example: 95 lines at 43 per page give 3 pages; zero lines still count as one page.
        pageCount = (int) Math.ceil((double)lineCount / (double)linesPerPage);
        pageCount = Math.max(pageCount, 1);
        pf = null;
        return linesPerPage;
    }

    //------ Doc implementations ------
    @Override
	public DocFlavor getDocFlavor() {

        // Together with getPrintData, this lets a javax.print service print the panel through
        // print(Graphics, PageFormat, int).
        return flavor;
    }

    @Override
	public Object getPrintData() {

        return this;
    }

    @Override
	public DocAttributeSet getAttributes() {

        return attributes;
    }

    @Override
	public Reader getReaderForText() {

        // The data is an object reference rather than text or bytes, so no reader or stream is
        // offered.
        return null;
    }

    @Override
	public InputStream getStreamForBytes() {

        return null;
    }

    /**
     * Releases the text, metrics and source; initReport cannot run again afterwards because params
     * is gone.
     */
    public void disposeReport() {

        metrics = null;
        params = null;
        title = null;
        lines = null;
    }
}
