/*
 * Runs one shared print-preview window. getSharedInstance builds it once, and setParams picks a
 * print type from the class of params[0] and builds or stores the content. initializeComponents
 * then sizes and shows the window and refreshes the report, and print sends it to a printer. Table
 * input is previewed in a scroll pane as a PortfolioReportPrintable and printed through a
 * PrinterJob after the print dialog; editor-pane input is stored and printed through
 * EditorPanePrinter. The Swing components are static fields, so the static helpers that report
 * panels call act on the one window built by the constructor.
 */
package com.fenmetor.portfoliosimulator.print;

import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TablePrintManager extends JFrame implements ComponentListener {

   

    /**
     * Print type codes chosen by setParams; every later switch branches on them.
     */
    public static final int PRINT_JTABLE = 1;
    public static final int PRINT_JPANEL = 2;
    public static final int PRINT_JEDITORPANE = 3;

    /**
     * Table type codes are passed unchanged to PortfolioReportPrintable.
     */
    public static final int TABLE_TYPE_DEFAULT = 10;
    public static final int TABLE_TYPE_DEFAULT_NO_HEAD = 12;
    public static final int TABLE_TYPE_WATCHLIST = 11;
    public static final int TABLE_TYPE_SNAP_QUOTE = 13;
    public static final int TABLE_TYPE_DEPTH_CALC= 14;
    public static final int TABLE_TYPE_MIST_VIEW= 15;
    public static final int TABLE_TYPE_DEPTH_VIEWS = 16;

    private static PortfolioReportPrintable tablePanel;
    private static TextReportPanel textPanel;
    private static HtmlPrintFrame htmlFrame;
    private static JEditorPane editorPane;
    private static JButton printButton;
    private static JButton closeButton;
    private static JButton refreshButton;
    private static JScrollPane scrollPane;

    /**
     * Stays 0 until setParams recognises params[0], so before that every switch in this class does
     * nothing.
     */
    private int printType;
    private boolean modified;
    private Object[] params;

    private static TablePrintManager sharedInstance = null;

    public boolean printHorizontalMode = true;

    /**
     * The static component fields are assigned here, so getScrollBarWidth, revalidateScrollPane
     * and getScrollPane need getSharedInstance to have run first.
     */
    private TablePrintManager() {
        super(Language.getString("PRINT_PREVIEW"));

        PrintUtils.loadImages(this);
        setIconImage(Toolkit.getDefaultToolkit().getImage("images/Common/ClientServer.gif"));
        getContentPane().setLayout(new BorderLayout());

        refreshButton = new JButton(Language.getString("REFRESH"));
        refreshButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
            }
        });

        printButton = new JButton(Language.getString("PRINT"));
        printButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                print();
            }
        });

        closeButton = new JButton(Language.getString("CLOSE"));
        closeButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // The bottom bar holds only the print and close buttons.
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
        bottomPanel.add(printButton);
        bottomPanel.add(closeButton);

        scrollPane = new JScrollPane();

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    public void setParams(Object[] params, String title, int tableType, boolean modified) {
        this.params = params;


        // A component matching none of these three leaves printType at its earlier value, so
        // content from a previous call keeps being used.
        if (params[0] instanceof JTable) {
            printType = PRINT_JTABLE;
        } else if (params[0] instanceof JPanel) {
            printType = PRINT_JPANEL;
        } else if (params[0] instanceof JEditorPane) {
            printType = PRINT_JEDITORPANE;
        }

        switch (printType) {
            case PRINT_JTABLE:
                // The old table report is removed before a new one is built, so the viewport holds
                // only the current table.
                if (tablePanel != null) {
                    scrollPane.remove(tablePanel);
                    tablePanel = null;
                }
                tablePanel = new PortfolioReportPrintable(params, title, tableType, modified);
                scrollPane.setViewportView(tablePanel);
                break;
            case PRINT_JEDITORPANE:
                // The editor pane is kept as given; print reads it later.
                editorPane = ((JEditorPane) params[0]);
                break;
        }

    }

    /**
     * Synchronized so two concurrent first calls still create a single window.
     */
    public static synchronized TablePrintManager getSharedInstance() {
        if (sharedInstance == null) {

            sharedInstance = new TablePrintManager();
        }
        return sharedInstance;
    }

    public static int getScrollBarWidth() {

        return scrollPane.getVerticalScrollBar().getPreferredSize().width;
    }

    public static void revalidateScrollPane() {
        System.out.println("PrintManager - revalidateScrollPane()");
        scrollPane.getViewport().revalidate();
    }

    /**
     * Call after setParams, since tablePanel must already exist for table printing.
     */
    public void initializeComponents(boolean visible) {

        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        setSize(screenWidth, Toolkit.getDefaultToolkit().getScreenSize().height - 30);
        switch (printType) {

            case PRINT_JTABLE:
                // Example: a 1920-pixel screen and a 17-pixel scrollbar give a report 1888 wide
                // and a fixed 2200 high.
                tablePanel.setPreferredSize(new Dimension(screenWidth - getScrollBarWidth() - 15, 2200));
                break;
        }

         this.setVisible(visible);
        // The report is rebuilt even when visible is false.
        refreshReport();
    }

    /**
     * Only the table type needs rebuilding; it re-initialises the report and then revalidates the
     * preview.
     */
    private final synchronized void refreshReport() {

        switch (printType) {

            case PRINT_JTABLE:
                tablePanel.initReport();
                tablePanel.revalidatePreview();
                break;
        }
    }

    /**
     * Each call asks a new printer job for its default page; TextReportPanel reads it to count
     * lines per page.
     */
    public static PageFormat getPageFormat() {

        PrinterJob printJob = PrinterJob.getPrinterJob();
        return printJob.defaultPage();
    }

    public void print() {
        // The report is rebuilt before printing, so the printed pages match the current data.
        refreshReport();
        
        switch (printType) {

            case PRINT_JTABLE:
                tablePanel.setTopString(tablePanel.getTopString());
                PrinterJob printJob = PrinterJob.getPrinterJob();
                // The wait cursor is reset in close().
                tablePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                printJob.setPrintable(tablePanel, getPageFormat());
                // printDialog returns false on cancel, leaving the window open; after a confirmed
                // print, errors go to standard output and the window is closed either way.
                if (printJob.printDialog()) {
                    try {
                        printJob.print();
                    }         catch (Exception e) {
                        System.out.println(e);
                    }
                    setVisible(false);
                    close();
                }
                break;

            case PRINT_JEDITORPANE:
                // A new printer is created for each print call.
                EditorPanePrinter ep = new EditorPanePrinter();
                ep.print(editorPane);
                ep = null;
                break;
        }
    }

    /**
     * The cursor is reset and the report data released before the frame is hidden and disposed;
     * the Close button and a finished table print both come here.
     */
    final void close() {

        switch (printType) {

            case PRINT_JTABLE:
                tablePanel.setCursor(Cursor.getDefaultCursor());
                tablePanel.disposeReport();
                break;
        }

        setVisible(false);
        dispose();

    }

    public static JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Only valid for table printing, because tablePanel is set only for that type.
     */
    public void setTopString(String[][] TopString) {
        tablePanel.setTopString(TopString);

    }

    private final void rebuildReport() {

        switch (printType) {

            case PRINT_JTABLE:
                tablePanel.initReport();
                tablePanel.revalidatePreview();
                break;
        }
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public boolean isPrintHorizontalMode() {
        return printHorizontalMode;
    }

    public void setPrintHorizontalMode(boolean printHorizontalMode) {
        this.printHorizontalMode = printHorizontalMode;
    }
}
