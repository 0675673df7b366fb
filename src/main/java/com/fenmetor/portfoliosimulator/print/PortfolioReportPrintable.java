/*
 * Lays out one or more Swing tables as a paged portfolio report and draws the same layout for an
 * on-screen preview (paint) and for a printer (print). initReport must run first: it measures
 * column widths from each table's column model, caps them when they overflow the page, and derives
 * row height, rows per page, page count and the vertical page stride. drawPage draws the heading,
 * the optional top strings on page one, the column headers, rows laid out by report type, and a
 * footer. print tracks which rows it has drawn so far so that repeated calls for the same page
 * index redraw the same rows.
 */
package com.fenmetor.portfoliosimulator.print;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.attribute.DocAttributeSet;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.View;

public class PortfolioReportPrintable extends JPanel implements Printable, Doc {
    /**
     * Indicates the data flavor.
     */
    DocFlavor flavor;
    /**
     * Indicates the attribute set.
     */
    DocAttributeSet attributes;
    /**
     * Fonts used to measure the header and cell text.
     */

    private Font headerFont, cellFont;
    /**
     * Ratio of printable width to totalWidth, capped at 1.0, set on each print call; row heights
     * are multiplied by it when working out how many rows fit on a printed page.
     */
    private double scale;
    /**
     * Hold the font metrics
     */
    private FontMetrics headerMetrics, cellMetrics;
    /**
     * Hold the table content array.
     */
    private Object tables[];
    /**
     * Hold the maximum column widths
     */
    private int columnWidths[];
    /**
     * Float copy of columnWidths that drawPage reads, one entry per column across all tables in
     * order; initReport copies it unchanged.
     */
    private float scaledColumnWidths[];
    /**
     * Hold the column names.
     */
    private Object columnNames[];
    /**
     * Contains the page width.
     */
    private int pageWidth = 800;
    /**
     * Contains the page height.
     */
    private int pageHeight = 600;
    /**
     * Contains the imageable height
     */
    private double imageableHeight;
    /**
     * Contains the beginning margin.
     */
    private int margin = 5;
    /**
     * Contains the gap after the page border.
     */
    private int gap = 5;
    /**
     * Contains the header offset.
     */
    private int headerOffset = 82;
    /**
     * Contains the header heiging.
     */
    private int headingHeight = 33;
    /**
     * Contains the footer heigth.
     */
    private int footerHeight = 50;
    /**
     * Contains the between table spacing.
     */
    private int spacing = 20;
    /**
     * Hold the bottom margin
     */
    private int bottomMargin = 35;
    /**
     * Contains the height of the row.
     */
    private int rowHeight = 0;
    /**
     * Contains the row count.
     */
    private int rowCount = 0;
    /**
     * Contains the rows to print per page.
     */
    private int rowsPerPage = 0;
    /**
     * Contains the page count.
     */
    private int pageCount = 0;
    /**
     * Contains the distance between two page tops.
     */
    private int pageStride = 0;
    /**
     * Hold the total width of the table
     */
    private int totalWidth = 0;
    /**
     * Contains the maximum column width.
     */
    private int maxColumnWidth = 0;
    /**
     * Hold the report type.
     */
    private int reportType = 0;
    /**
     * Hold the table title.
     */
    private String title;
    /**
     * The string value of the latest cell to be printed.
     */
    private String cellText;
    /**
     * The Document object of the cell to be printed.(For printing anchored blocks.)
     */
    private Document cellDocument;

    /**
     * Rows of type/text pairs printed above the tables on the first page.
     */
    private boolean hasTopStrings = false;
    /**
     * Each row holds pairs: an even index holds an integer alignment code, the next index holds
     * the text to draw.
     */
    private String[][] topStrings;
    /**
     * Number of code/text pairs per row, taken from the first row only; drawPage splits the page
     * width into this many equal slots.
     */
    private int topColumns;
    /**
     * One more than the number of top-string rows, so page-one row counts and the preview height
     * reserve an extra row's height for them.
     */
    private int topRows = 0;

    /**
     * The row range of the page printed last.
     */
    private int printedRowEnd = 0;
    /**
     * Rows drawn by the previous print call, used to step back when the same page index is
     * requested again.
     */
    private int pageRowsPrinted = 0;

    /**
     * Starts at -1 so the first print call, for page 0, does not take the rewind path.
     */
    private int lastPrintedPage = -1;

    /**
     * When true each table starts at the same top and continues to the right of the previous one;
     * when false each table restarts at the left margin.
     */
    private boolean continuos = true;
    /**
     * Creates the instance of this class.
     * <code>tables</code> are the tables to print.
     * <code>title</code> is the table title.
     * <code>reportType</code> is the type of the report.
     * <code>isContinuos</code> is true if the tables are drawn side by side from the same top.
     */
    public PortfolioReportPrintable(Object[] tables, String title, int reportType, boolean isContinuos) {
        super();
        try {
            this.title = title;
            this.tables = tables;
            this.reportType = reportType;
            this.continuos = isContinuos;
            // The flavor declares a local object reference whose representation class is
            // Printable, which matches getPrintData returning this panel.
            flavor = new DocFlavor("application/x-java-jvm-local-objectref", "java.awt.print.Printable");
            setBackground(PrintUtils.pageBorderColor);
        } catch (Exception e) {
            DFNLogger.error(PortfolioReportPrintable.class, "", e);
        }
    }

    /**
     * Set the top strings after initReport, because initReport clears hasTopStrings; topRows stays
     * set, so it also counts in page calculations made by a later initReport.
     */
    public void setTopString(String[][] topStrings) {

        if (topStrings != null) {
            this.hasTopStrings = true;
            this.topStrings = topStrings;
            // Example: a first row of six entries gives three code/text pairs, so topColumns is 3;
            // later rows are assumed to have the same pair layout.
            topColumns = topStrings[0].length / 2;
            // Example: two rows of top strings give topRows = 3.
            topRows = this.topStrings.length + 1;
        }
    }

    public String[][] getTopString() {
        return this.topStrings;
    }

    /**
     * Initializes the report printing. (Sets the column widths )
     */
    public void initReport() {
        int index = 0;
        int count = 0;
        JTable table = null;
        // Clears the top-string flag on every call; only a setTopString call made after this one
        // turns it back on.
        hasTopStrings = false;
        totalWidth = 0;
        columnWidths = null;
        scaledColumnWidths = null;

        // A panel that has not been laid out yet has zero size, so the 800 by 600 defaults are
        // kept in that case.
        if (getSize().width > 0)
            pageWidth = getSize().width;
        if (getSize().height > 0)
            pageHeight = getSize().height;

        // Any column wider than a fifth of the page may be cut to this width below, e.g. 160 for
        // an 800 wide page.
        maxColumnWidth = pageWidth / 5;

        // The total column count across all tables sizes the flat width arrays, so table i's
        // widths follow those of every table before it.
        for (int i = 0; i < tables.length; i++) {
            count += ((JTable) tables[i]).getColumnCount();
        }

        columnNames = new Object[tables.length];

        columnWidths = new int[count];
        scaledColumnWidths = new float[count];
        int[] widths = null;
        for (int i = 0; i < tables.length; i++) {
            table = (JTable) tables[i];
            // computeColumnWidths also stores table i's header names into columnNames[i], which
            // drawPage reads by the same index.
            widths = computeColumnWidths(table, i);
            // rowCount is the largest row count of any table; shorter tables are still asked for
            // rows up to this count when drawn. It is not reset here, so it never shrinks across
            // repeated calls.
            if (rowCount < table.getRowCount())
                rowCount = table.getRowCount();

            for (int j = 0; j < widths.length; j++) {
                columnWidths[index++] = widths[j];
                totalWidth += widths[j];
            }
            table = null;
            widths = null;
        }

        // Report types 11 and 15 leave out one row from the printed row count.
        switch (this.reportType) {
            case 11:
            case 15: {
                this.rowCount--;
            }
            break;
            default:
                break;
        }
        // Only when the columns together are wider than the page are the widest ones cut down.
        // Example: widths 100, 300 and 500 on an 800 page total 900, so the last two become 160
        // and totalWidth becomes 5 + 420 = 425.
        if (pageWidth < totalWidth) {
            boolean resized = false;
            for (int i = 0; i < columnWidths.length; i++) {
                if (columnWidths[i] > maxColumnWidth) {
                    columnWidths[i] = maxColumnWidth;
                    resized = true;
                }
            }
            if (resized) {
                // The total is rebuilt from the margin plus the cut widths; if no column exceeded
                // the cap, the total keeps its earlier sum without the margin.
                totalWidth = margin;
                for (int i = 0; i < columnWidths.length; i++) {
                    totalWidth += columnWidths[i];
                }
            }
        } else {
            // The margin is counted in the width so print's scale leaves room for the left offset.
            totalWidth += margin;
        }

        // No scaling is applied here; the float copy holds the same values as columnWidths.
        for (int i = 0; i < columnWidths.length; i++) {
            scaledColumnWidths[i] = columnWidths[i];
        }

        FontMetrics fm = getFontMetrics(new DFNFont("Verdana", Font.BOLD, 12));
        // Row height must be known before calculateRowsPerPage, which divides by it; for example a
        // font height of 15 and descent of 3 give 20.
        this.rowHeight = fm.getHeight() + fm.getDescent() + 2;

        // Also sets pageCount as a side effect.
        rowsPerPage = calculateRowsPerPage();
        // pageStride is the preview distance between page tops. Example: 40 rows of 20 plus 33, 50
        // and 35 plus one spacing of 20 gives 938; type 15 reserves three spacings instead of one.
        if (this.reportType == 15)
            pageStride = rowsPerPage * rowHeight + headingHeight + footerHeight + bottomMargin
                    + 3 * spacing;
        else
            pageStride = rowsPerPage * rowHeight + headingHeight + footerHeight + bottomMargin
                    + spacing;

        table = null;
        widths = null;
    }

    public void revalidatePreview() {
        // Example: 3 pages with a stride of 938, topRows 3 and row height 20 give 2814 + 10 + 60 =
        // 2884 pixels of preferred height.
        int height = (pageCount * pageStride) + 10 + (topRows * rowHeight);
        setPreferredSize(new Dimension(this.getSize().width, height));
        TablePrintManager.revalidateScrollPane();
    }

    /**
     * Computes the column widths from the content.
     */
    private final int[] computeColumnWidths(JTable table, int n) {
        // Returns one width per column. It also fills the header-name array it registers in
        // columnNames[n], so drawPage must not run before initReport.
        JTable cell = table;
        int[] w = new int[cell.getColumnCount()];
        String columnName[] = new String[cell.getColumnCount()];
        // The array is stored before it is filled; the loop below writes names into this same
        // array object.
        columnNames[n] = columnName;

        headerFont = new DFNFont("Verdana", Font.BOLD, 12);

        cellFont = new DFNFont("Verdana", Font.BOLD, 12);

        Arrays.fill(w, 0);
        int minColumnWidth = (int) table.getIntercellSpacing().getWidth();
        int pad = 0;

        JLabel c = null;

        try {
            // The renderer of cell (0,0) supplies the insets used as padding; an empty table makes
            // getValueAt throw, and a plain empty label is used instead.
            c = (JLabel) cell.getCellRenderer(0, 0).getTableCellRendererComponent(cell, cell.getModel().getValueAt(0, 0), false, false, 0, 0);
        } catch (Exception e) {
            c = new JLabel("");
        }

        Insets ins = c.getInsets();

        // default padding
        pad += ins.left + ins.right;

        // computing column header width.
        headerMetrics = cell.getFontMetrics(headerFont);
        pad += 15;

        // For type 15 the local name array is replaced by the language list, so the array stored
        // in columnNames[n] stays empty; drawPage fetches the same list itself for this type.
        if (reportType == 15)
            columnName = Language.getList("COL_MIST_VIEW");

        String name = "";
        for (int i = 0; i < w.length; i++) {
            try {
                if (reportType == 15) {
                    name = columnName[i];
                } else {
                    name = cell.getColumnName(i);
                }
                // Each w[i] is still zero here, so for every type other than 15 the header name is
                // copied whatever its measured width; the header text does not feed into the
                // returned widths. Errors for a name are swallowed.
                if (headerMetrics.stringWidth(name) + pad > w[i] && reportType != 15) {
                    columnName[i] = name;
                }
                name = null;
            } catch (Exception e) {
            }
        }

        // computing column cell width for each column.
        cellMetrics = cell.getFontMetrics(cellFont);

        // Cell padding is the renderer's horizontal insets plus 2, replacing the header padding
        // used above.
        pad = ins.left + ins.right + 2;

        for (int i = 0; i < cell.getColumnCount(); i++) {
            TableColumn column = cell.getColumnModel().getColumn(i);
            if (column.getWidth() > 0) {
                // Example: insets of 1 and 1 and a column width of 80 give 84. A column of width
                // zero stays zero, and drawPage skips such columns.
                w[i] = pad + column.getWidth();
            } else {
                w[i] = 0;
            }
        }

        cell = null;
        ins = null;
        c = null;
        name = null;
        return w;
    }

    @Override
    public void paint(Graphics g) {

        int start = 0;
        int end = 0;
        int pages = 1;
        int pos = 0;

        try {
            // Splits rows into pages of rowsPerPage. Example: 95 rows at 40 per page draw rows
            // 0–40, 40–80 and 80–95 at y 0, pageStride and twice pageStride; with no rows nothing
            // is drawn. Exceptions end the loop silently.
            while (start < rowCount) {
                if (start + rowsPerPage < rowCount) {
                    end = start + rowsPerPage;
                } else {
                    end = rowCount;
                }

                // Passes false so the preview also draws the dashed page separator.
                drawPage(g, pos, pageWidth, pageStride, start, end, pages++, false);
                start += rowsPerPage;
                pos += pageStride;
            }
        } catch (Exception e) {
        }

        start = end = 0;
    }

    @Override
    public void update(Graphics g) {
        // Requests a repaint rather than clearing and painting directly.
        repaint();
    }

    /**
     * Draw the page startin at <code>y</code>.
     * <code>width</code> is the width of the bounding rectangel of this page.
     * <code>startrow</code> is the starting row.
     * <code>endrow</code> is the row page end
     * <code>pageNumber</code> is this page number.
     */
    private final void drawPage(Graphics g, int y, int width, int pageStride, int startrow, int endrow, int pageNumber, boolean isPrinting) {
        int x = 0;

        int endx = 0;
        int realx = startrow;
        int id = 0;
        int textRow = 0;
        Graphics2D g2 = null;
        int serialNumberWidth = 0;
        int colunmWidth = 0;

        boolean isEven = false;
        try {
            g2 = (Graphics2D) g;

            //draw heading
            g2.setColor(PrintUtils.pageFGColor);
            g2.setFont(PrintUtils.defaultBoldFont);

            y += gap;
            // The value returned by drawHeading replaces headingHeight, so later page-stride and
            // rows-per-page calculations use the height actually drawn.
            headingHeight = PrintUtils.drawHeading(Language.getString("PORTFOLIO") + " - " + title, g2, margin, y + 5, pageWidth, 18);
            y += headingHeight + gap;

            // Top strings appear only on the first page and push the tables down by their height.
            if (pageNumber == 1) {
                if (hasTopStrings) {
                    int h = 0;
                    for (int i = 0; i < topStrings.length; i++) {
                        int n = 0;
                        for (int j = 0; j < topStrings[i].length; j += 2) {
                            // A non-numeric code throws NumberFormatException, which the outer
                            // handler logs, ending the drawing of this page.
                            int align = Integer.parseInt(topStrings[i][j]);
                            if (align == 11 || align == 4) {
                                if (Language.isLTR()) {
                                    // Codes 11 and 4 draw the text in a box 30 wider than the text
                                    // that ends at the slot's right edge. Example: page 800, 2
                                    // slots, text 100 wide, slot 0: x = 5 − 100 − 30 + 400 = 275,
                                    // width 130.
                                    h = PrintUtils.drawHeading(topStrings[i][j + 1], g2, margin - cellMetrics.stringWidth(topStrings[i][j + 1]) - 30 + (pageWidth * (n + 1)) / topColumns, y, cellMetrics.stringWidth(topStrings[i][j + 1]) + 30, 14);
                                } else {
                                    // In right-to-left languages slots are mirrored: pair 0 goes
                                    // in the rightmost slot, e.g. x = 400 for two slots on an 800
                                    // page.
                                    h = PrintUtils.drawHeading(topStrings[i][j + 1], g2, (pageWidth * (topColumns - n - 1)) / topColumns, y, pageWidth / topColumns, 14);
                                }

                            } else {
                                if (Language.isLTR()) {
                                    h = PrintUtils.drawHeading(topStrings[i][j + 1], g2, margin + (pageWidth * n) / topColumns, y, pageWidth / topColumns, 14);
                                } else {
                                    h = PrintUtils.drawHeading(topStrings[i][j + 1], g2, (pageWidth * (topColumns - n - 1)) / topColumns, y, pageWidth / topColumns, 14);

                                }
                            }
                            n++;
                        }
                        // Advances by the height of the last heading drawn in the row plus 5.
                        y += h + 5;
                    }
                }
            }

            //draw header
            String[] list = null;

            int rowId = 0;
            FontMetrics fontMetrics = g2.getFontMetrics();
            int drawWidth = 0;
            int columnIndex = 0;

            int lastY = y;

            int xStart = margin;
            int rowStartX = margin;
            for (int h = 0; h < tables.length; h++) {
                // Non-continuous tables restart at the margin and move y down by lastY from where
                // the previous table ended; continuous ones go back to the common top lastY.
                if (!continuos) {
                    xStart = margin;
                    rowStartX = margin;
                    y = y + lastY;
                } else {
                    y = lastY;
                }
                String[] h1 = null;
                list = (String[]) columnNames[h];
                h1 = new String[list.length];
                int allowerLanguge[] = new int[list.length];
                JTable jTable = (JTable) tables[h];
                for (int i = 0; i < list.length; i++) {
                    // columnIndex runs across all tables, so this table reads its own slice of the
                    // widths; drawWidth sums widths of all tables drawn so far.
                    allowerLanguge[i] = (int) scaledColumnWidths[columnIndex++];
                    drawWidth += allowerLanguge[i];
                    if (Language.isLTR()) {
                        h1[i] = list[i];
                    } else {
                        // Only header names are reversed for right-to-left; the width array keeps
                        // model order and is indexed by n when drawing cells.
                        h1[(list.length - i - 1)] = list[i];
                    }
                }
                list = h1;
                h1 = null;

                // report types 12, 13 and 14 have no column header
                if (this.reportType == 15) {
                    // Type 15 uses a header list from the language resources rather than the
                    // table's column names.
                    String[] columnNames = Language.getList("COL_MIST_VIEW");
                    y += PrintUtils.drawMISTTableHeader(allowerLanguge, columnNames, g2, xStart, y, width, isPrinting);
                } else if (this.reportType != 12
                        && this.reportType != 13
                        && this.reportType != 14) {
                    y += PrintUtils.drawTableHeader(allowerLanguge, list, g2, xStart, y, width, isPrinting);
                }
                list = null;

                // draw rows assuming fonts are same for all columns
                g2.setFont(PrintUtils.defaultPlainFont);
                fontMetrics = g2.getFontMetrics();
                // Overwrites the rowHeight field with the plain-font height, so later print and
                // revalidatePreview calls use this value rather than the one from initReport.
                rowHeight = fontMetrics.getHeight() + fontMetrics.getDescent() + 2;

                for (int j = startrow; j < endrow; j++) {
                    x = rowStartX;
                    int columnCount = jTable.getColumnCount();

                    boolean isOk = true;

                    // columns are walked from the right in right-to-left languages
                    int n;
                    // Columns are visited from the last index backwards in right-to-left
                    // languages, so x still grows from the left.
                    if (Language.isLTR()) {
                        n = 0;
                    } else {
                        n = columnCount - 1;
                    }

                    while (isOk) {

                        // A zero-width column is skipped without moving x.
                        if (allowerLanguge[n] > 0) {

                            g2.setColor(PrintUtils.pageFGColor);

                            // The value comes from the model column while the renderer receives
                            // view indices.
                            int modelColumn = jTable.convertColumnIndexToModel(n);

                            JLabel c = null;

                            try {
                                // A renderer that is not a JLabel, or a row past the end of a
                                // shorter table, throws, and an empty label is used instead.
                                c = (JLabel) jTable.getCellRenderer(j, n).getTableCellRendererComponent(jTable, jTable.getModel().getValueAt(j, modelColumn), false, false, j, n);
                            } catch (Exception e) {
                                c = new JLabel("");
                            }

                            Icon icon = c.getIcon();

                            // A JLabel showing HTML keeps its rendered View under the "html"
                            // client property; the text is taken from that view's document so
                            // markup is not printed.
                            View v1 = (View) c.getClientProperty("html");
                            if (v1 != null) {
                                cellDocument = v1.getDocument();
                                cellText = cellDocument.getText(0, cellDocument.getLength()).trim();
                            } else
                                cellText = c.getText();

                            // Because && binds tighter than ||, text is drawn when it is non-empty
                            // or when there is no icon; the icon branch is taken only for empty
                            // text with an icon present.
                            if (cellText != null && !cellText.equals("") || icon == null) {

                                // For type 13, row 9 draws only column 3 across the width of
                                // columns 0–3, and row 10 draws column 1 across columns 0–1 and
                                // column 3 across 2–3; other columns of those rows are not drawn
                                // and do not move x.
                                if (reportType == 13) {
                                    if (j == 9) {
                                        if (n == 3) {
                                            int lastwidth = allowerLanguge[0] + allowerLanguge[1] + allowerLanguge[2] + allowerLanguge[3];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        }
                                    } else if (j == 10) {
                                        if (n == 1) {
                                            int lastwidth = allowerLanguge[0] + allowerLanguge[1];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        } else if (n == 3) {
                                            int lastwidth = allowerLanguge[2] + allowerLanguge[3];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        }
                                    } else {
                                        x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                                    }
                                } else if (reportType == 15) {
                                    // rowId counts rows drawn by this drawPage call across all
                                    // tables, so row parity restarts on each page.
                                    isEven = (rowId % 2) == 0;
                                    // the second column is skipped on even rows
                                    if (n == 1 && isEven) {
                                        // continue bypasses the step at the end of the loop, so
                                        // the column index is moved here by hand.
                                        if (Language.isLTR()) {
                                            n++;
                                        } else {
                                            n--;
                                        }
                                        continue;
                                    }
                                    boolean bold = false;
                                    if (modelColumn == 0) {
                                        bold = !isEven;
                                    }
                                    if (bold) {
                                        g2.setFont(PrintUtils.defaultBoldFont);

                                        // On odd rows the first model column draws the model's
                                        // column 1 value in bold across the widths of columns n
                                        // and n+1.
                                        x = PrintUtils.drawCell((String) jTable.getModel().getValueAt(j, 1), false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n] + allowerLanguge[n + 1], rowHeight, true);

                                        g2.setFont(PrintUtils.defaultPlainFont);
                                    } else {
                                        x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                                    }

                                } else if (reportType == 14) {
                                    // Type 14 merges columns 0–1 and 2–3 on rows 0, 5 and 11 the
                                    // same way type 13 does on row 10.
                                    if (j == 0) {
                                        if (n == 1) {
                                            int lastwidth = allowerLanguge[0] + allowerLanguge[1];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        } else if (n == 3) {
                                            int lastwidth = allowerLanguge[2] + allowerLanguge[3];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        }
                                    } else if (j == 5 || j == 11) {
                                        if (n == 1) {
                                            int lastwidth = allowerLanguge[0] + allowerLanguge[1];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        } else if (n == 3) {
                                            int lastwidth = allowerLanguge[2] + allowerLanguge[3];
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, lastwidth, rowHeight, true);
                                        }
                                    } else {
                                        x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                                    }
                                } else if (reportType == 16) {
                                    // a zero value in the first column ends the row
                                    if (n == 0) {
                                        // The first column must parse as a number; a value of zero
                                        // stops the row and moves the start of later rows to
                                        // drawWidth + 4, past every column counted so far.
                                        if (Double.parseDouble(cellText.trim()) == 0.0) {
                                            rowStartX = drawWidth + 4;
                                            isOk = false;
                                        } else {
                                            x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                                        }
                                    } else {
                                        x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                                    }
                                } else {
                                    if (allowerLanguge[n] > 0) {
                                        x = PrintUtils.drawCell(cellText, false, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                                    }
                                }
                            } else {
                                // Drawn only when the text is empty and the label has an icon.
                                x = PrintUtils.drawCell(icon, true, c.getHorizontalAlignment(), g2, x, y, allowerLanguge[n], rowHeight, true);
                            }
                        }

                        // The walk ends after the last column in left-to-right order or after
                        // column 0 in right-to-left order.
                        if (Language.isLTR()) {
                            n++;
                            if (n == columnCount) {
                                isOk = false;
                            }
                        } else {
                            n--;
                            if (n < 0) {
                                isOk = false;
                            }
                        }

                        cellText = null;

                        cellDocument = null;
                    }

                    rowId++;
                    // On type 15 rows with odd parity an extra pixel is added below the row.
                    if (this.reportType == 15 && !isEven) {
                        y += rowHeight + 1;
                    } else {
                        y += rowHeight;
                    }

                }

                // The next table begins 2 pixels right of where the last cell of the final row
                // ended.
                rowStartX = x + 2;
                xStart = x + 2;
                jTable = null;
                list = null;
                h1 = null;
            }
            //drawing footer on each page
            if (pageCount > pageNumber) {
                // Pages before the last get the footer just below the rows; the preview also draws
                // a dashed line under the footer to mark the page break.
                PrintUtils.drawFooter(g2, margin, y + 5, pageWidth, footerHeight, pageNumber, isPrinting);
                if (!isPrinting) {
                    y += footerHeight + 10;
                    g2.setStroke(PrintUtils.BS_1p0f_dashed);
                    g.drawLine(0, y, pageWidth, y);
                }
            } else {
                // The last page's footer sits 50 pixels below the final row.
                PrintUtils.drawFooter(g2, margin, y + 50, pageWidth, footerHeight, pageNumber, isPrinting);
            }

        } catch (Exception e) {
            DFNLogger.error(PortfolioReportPrintable.class, "", e);
        } finally {
            g2 = null;
        }
    }

    /**
     * Printer interface.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

        int start = 0;
        Graphics2D g2 = (Graphics2D) g;
        // Returns 1 (NO_SUCH_PAGE) or 0 (PAGE_EXISTS) per the Printable contract; the printing
        // system may call this more than once for the same page index.
        g2.setColor(Color.black);

        Dimension size = getSize();
        double width = size.width;
        double height = size.height;

        if (width == 0.0)
            width = pageWidth;
        if (height == 0.0)
            height = pageHeight;

        imageableHeight = pageFormat.getImageableHeight();
        double imageableWidth = pageFormat.getImageableWidth();

        // Shrinks the drawing to fit the printable width. Example: width 468 for a total of 600
        // gives a scale of 0.78.
        if (imageableWidth < totalWidth) {
            scale = imageableWidth / totalWidth;
        } else {
            scale = 1.0;
        }

        int end = 0;

        // Rows that fit on this page: the free height divided by the scaled row height, with page
        // 0 also giving up topRows rows. Example: 648 − 33 − 50 − 20 − 35 = 510, divided by 20 ×
        // 0.78 = 15.6, gives 32.
        if (this.reportType == 15) {
            if (pageIndex == 0)
                end = (int) ((imageableHeight - headingHeight - footerHeight - 3 * spacing - bottomMargin - topRows * rowHeight) / (rowHeight * scale));
            else
                end = (int) ((imageableHeight - headingHeight - footerHeight - 3 * spacing - bottomMargin) / (rowHeight * scale));
        } else {
            if (pageIndex == 0)
                end = (int) ((imageableHeight - headingHeight - footerHeight - spacing - bottomMargin - topRows * rowHeight) / (rowHeight * scale));
            else
                end = (int) ((imageableHeight - headingHeight - footerHeight - spacing - bottomMargin) / (rowHeight * scale));
        }

        // pageCount comes from calculateRowsPerPage at initReport time, not from the row count
        // computed here.
        if (pageIndex >= pageCount) {
            return 1;
        } else {
            start = end;
            // A print job always starts from the first row.
            if (pageIndex == 0) {
                printedRowEnd = 0;
            }
            // A repeated call for the page just printed steps printedRowEnd back by the rows that
            // call drew, so the same rows are drawn again; it is clamped at zero.
            if (lastPrintedPage == pageIndex) {
                if (pageRowsPrinted >= printedRowEnd) {
                    printedRowEnd = 0;
                } else {
                    printedRowEnd -= pageRowsPrinted;
                }
            }
            // Example: 32 rows per page and 70 rows give pages 0–32, 32–64 and 64–70; a second
            // call for page 1 rewinds 64 to 32 and redraws 32–64.
            end = Math.min(rowCount, start + printedRowEnd);

            // Translating before scaling keeps the imageable origin in unscaled page units.
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

            g2.scale(scale, scale);

            // Page 0 is drawn even with no rows, so the heading and footer still print; a later
            // page is drawn only when rows remain.
            if (pageIndex == 0 || !(printedRowEnd == end)) {
                drawPage(g2, 0, totalWidth, (int) pageFormat.getHeight(), printedRowEnd, end, pageIndex + 1, true);
            }

            g2 = null;
            // Must run after drawing, since the rewind on a repeated call reads both values.
            pageRowsPrinted = end - printedRowEnd;
            printedRowEnd = end;
            if (lastPrintedPage != pageIndex)
                lastPrintedPage = pageIndex;

            return 0;

        }
    }

    /**
     * Calculates rows per page and the page count.
     */
    private final int calculateRowsPerPage() {

        // Uses the shared page format, so the preview paginates with the same height and width as
        // printing.
        PageFormat pageFormat = TablePrintManager.getPageFormat();
        double imageableHeight = pageFormat.getImageableHeight();
        double scale = Math.min(1.0, pageFormat.getImageableWidth() / totalWidth);

        int rows = 0;

        if (this.reportType == 15)
            rows = (int) ((imageableHeight - headingHeight - footerHeight - 3 * spacing - bottomMargin) / (rowHeight * scale));
        else
            rows = (int) ((imageableHeight - headingHeight - footerHeight - spacing - bottomMargin) / (rowHeight * scale));
        // Top-string rows are divided by the scale before being added to the row count. Example:
        // 70 rows, topRows 3, scale 0.75 and 32 rows per page give ceil(74 / 32) = 3; at least one
        // page is kept.
        pageCount = Math.max((int) (Math.ceil((rowCount + topRows / scale) / rows)), 1);

        return rows;
    }

    /**
     * Releases the tables and measuring objects; initReport reads tables.length and must not run
     * after this.
     */
    public void disposeReport() {
        headerFont = null;
        cellFont = null;
        headerMetrics = null;
        cellMetrics = null;
        tables = null;
    }

    // Docprint implementation
    @Override
    public DocFlavor getDocFlavor() {

        // Returns the flavor created in the constructor.
        return flavor;

    }

    @Override
    public Object getPrintData() {

        // The print data is this panel, matching the Printable representation class named in the
        // flavor.
        return this;

    }

    @Override
    public DocAttributeSet getAttributes() {

        // Returns the attributes field as it stands.
        return attributes;

    }

    @Override
    public Reader getReaderForText() {

        // The Doc contract allows null here because the print data is a Printable object, not
        // character data; the same holds for the byte stream below.
        return null;
    }

    @Override
    public InputStream getStreamForBytes() {

        return null;

    }

}
