/*
 * Modal, always-on-top dialog that takes three prices and projects seven levels as p3 + (p2 − p1)
 * × each PERCENTAGE_ARRAY entry. It also shows the ratio (p2 − p3) / (p2 − p1) and can print or
 * copy the results. The constructor builds the grid and buttons. showReults fills the value
 * labels, rebuilds the caption/value list that printing walks, and makes the dialog visible. OK
 * hides the dialog and clears the graph's Fibonacci mode; disposing the window does the same and
 * also notifies the chart event listener. Both handlers dereference graph, so setGraph must be
 * called before the user can press OK or close the dialog.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The dialog is its own button listener, window listener, Printable and clipboard owner, so each
 * of those roles is handled by a method below.
 */
public class FibonacciCalculator extends JDialog implements ActionListener, Themeable, Printable, WindowListener, ClipboardOwner {

    //this hold the 7 perscentages for the projection levels;
    public static final double[] PERCENTAGE_ARRAY = {0.333, 0.382, 0.4, 0.5, 0.6, 0.618, 0.666};

    /**
     * The constructor sets these three prices to 10, 20 and 30, and getPoints and setPoints hand
     * out and replace the array itself. showReults computes from its own argument, not from this
     * array.
     */
    private double[] points = new double[3];

    /**
     * Used both as the preferred size and as the fixed size of the non-resizable dialog.
     */
    private int width = 270;
    private int height = 310;

    private JPanel valuesPanel = null;

    //the initial prices
    private JLabel priceLabel1;
    private JLabel priceLabel2;
    private JLabel priceLabel3;

    private JLabel retractLabel;

    private JLabel level333Label;
    private JLabel level382Label;
    private JLabel level400Label;
    private JLabel level500Label;
    private JLabel level600Label;
    private JLabel level618Label;
    private JLabel level666Label;

    private JLabel price1Value;
    private JLabel price2Value;
    private JLabel price3Value;

    /**
     * Created with the text 76.83, but showReults overwrites it with the computed retracement
     * ratio, so it serves as the value cell of the retracement row.
     */
    private JLabel level7683Label;

    private JLabel level333Value;
    private JLabel level382Value;
    private JLabel level400Value;
    private JLabel level500Value;
    private JLabel level600Value;
    private JLabel level618Value;
    private JLabel level666Value;

    private JButton helpButton;
    private JButton okButton;
    private JButton printButton;
    private JButton copyButton;

    private DfnDecimalFormat priceFormat = new DfnDecimalFormat("###,###.00");
    private DfnDecimalFormat ratioFormat = new DfnDecimalFormat("###,##0.00");

    /**
     * Caption/value labels in print order: even indexes are captions and odd indexes their values.
     * printDocument depends on this to place them in two columns.
     */
    ArrayList<JLabel> labels = new ArrayList<JLabel>();

    private StockGraph graph = null;
    private AbstractPlugin plugin;
    private static FibonacciCalculator sharedInstance = null;

    /**
     * System clipboard, fetched once in the constructor and written by copyToClipboard.
     */
    private Clipboard clipboard = null;

    /**
     * The plugin is stored before createUI because createUI asks it for the screen id to centre
     * the dialog. registerListeners runs after createUI because the buttons exist only once
     * createUI has made them.
     */
    public FibonacciCalculator(AbstractPlugin plugin) {

        points[0] = 10;
        points[1] = 20;
        points[2] = 30;
        this.plugin = plugin;

        createUI();
        setPreferredSize(new Dimension(width, height));
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        registerListeners();

        clipboard = getToolkit().getSystemClipboard();
    }

    public void setGraph(StockGraph graph) {
        this.graph = graph;
    }

    public static FibonacciCalculator getSharedInstance() {
        if (sharedInstance == null) {
        }

        return sharedInstance;
    }

    private final void registerListeners() {
        helpButton.addActionListener(this);
        okButton.addActionListener(this);
        printButton.addActionListener(this);
        copyButton.addActionListener(this);

        addWindowListener(this);
    }

    /**
     * Builds every label and button and lays out a 12-row values grid beside a button column. It
     * then fixes the size, title, orientation and centring; a centring failure is only logged, so
     * construction still completes.
     */
    public void createUI() {
        priceLabel1 = new JLabel(" " + Language.getString("PRICE_1"), JLabel.LEADING);
        priceLabel2 = new JLabel(" " + Language.getString("PRICE_2"), JLabel.LEADING);
        priceLabel3 = new JLabel(" " + Language.getString("PRICE_3"), JLabel.LEADING);

        price1Value = new JLabel("");
        price2Value = new JLabel("");
        price3Value = new JLabel("");

        retractLabel = new JLabel(" " + Language.getString("PER_RETR"), JLabel.LEADING);

        level7683Label = new JLabel(" 76.83");

        level333Label = new JLabel(" 33.3 % ", JLabel.LEADING);
        level333Value = new JLabel("");

        level382Label = new JLabel(" 38.2 % ", JLabel.LEADING);
        level382Value = new JLabel("");

        level400Label = new JLabel(" 40.0 % ", JLabel.LEADING);
        level400Value = new JLabel("");

        level500Label = new JLabel(" 50.0 % ", JLabel.LEADING);
        level500Value = new JLabel("");

        level600Label = new JLabel(" 60.0 % ", JLabel.LEADING);
        level600Value = new JLabel("");

        level618Label = new JLabel(" 61.8 % ", JLabel.LEADING);
        level618Value = new JLabel("");

        level666Label = new JLabel(" 66.6 % ", JLabel.LEADING);
        level666Value = new JLabel("");

        labels.add(priceLabel1);
        labels.add(price1Value);
        labels.add(priceLabel2);
        labels.add(price2Value);
        labels.add(priceLabel3);
        labels.add(price3Value);
        labels.add(retractLabel);
        labels.add(level7683Label);
        labels.add(level333Label);
        labels.add(level333Value);
        labels.add(level382Label);
        labels.add(level382Value);
        labels.add(level400Label);
        labels.add(level400Value);
        labels.add(level500Label);
        labels.add(level500Value);
        labels.add(level600Label);
        labels.add(level600Value);
        labels.add(level618Label);
        labels.add(level618Value);
        labels.add(level666Label);
        labels.add(level666Value);

        // The main panel gets two children in order, the values grid and then the button column,
        // under column specs of 70% and 30%.
        FlexGridLayout f = new FlexGridLayout(new String[]{"70%", "30%"}, new String[]{"100%",}, 5, 0);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(f);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        String[] colWidths = {"65", "90"};
        // Twelve rows: three prices, a blank spacer, the retracement row and the seven levels,
        // with two labels per row.
        String[] rowHeight = {"20", "20", "20", "20", "20", "20", "20", "20", "20", "20", "20", "20"};
        valuesPanel = new JPanel(new FlexGridLayout(colWidths, rowHeight, 2, 1));

        FlexGridLayout flex = new FlexGridLayout(new String[]{"100%"}, new String[]{"22", "22", "22"}, 3, 5);
        JPanel buttonPanel = new JPanel(flex);

        okButton = new JButton(Language.getString("OK"));
        helpButton = new JButton(Language.getString("HELP"));
        printButton = new JButton(Language.getString("PRINT"));
        copyButton = new JButton(Language.getString("COPY"));

        buttonPanel.add(okButton);
        buttonPanel.add(printButton);
        buttonPanel.add(copyButton);


        // Borders are applied here, after all bordered labels exist; the two spacer labels added
        // below get none.
        applyBorders();

        valuesPanel.add(priceLabel1);
        valuesPanel.add(price1Value);
        valuesPanel.add(priceLabel2);
        valuesPanel.add(price2Value);
        valuesPanel.add(priceLabel3);
        valuesPanel.add(price3Value);
        // The spacer row adds two components, which keeps each caption at an even component index.
        // copyToClipboard uses that index to choose between " = " and a line break.
        valuesPanel.add(new JLabel(""));
        valuesPanel.add(new JLabel(""));
        valuesPanel.add(retractLabel);
        valuesPanel.add(level7683Label);
        valuesPanel.add(level333Label);
        valuesPanel.add(level333Value);
        valuesPanel.add(level382Label);
        valuesPanel.add(level382Value);
        valuesPanel.add(level400Label);
        valuesPanel.add(level400Value);
        valuesPanel.add(level500Label);
        valuesPanel.add(level500Value);
        valuesPanel.add(level600Label);
        valuesPanel.add(level600Value);
        valuesPanel.add(level618Label);
        valuesPanel.add(level618Value);
        valuesPanel.add(level666Label);
        valuesPanel.add(level666Value);

        mainPanel.add(valuesPanel);
        mainPanel.add(buttonPanel);

        add(mainPanel);
        this.setResizable(false);
        setSize(new Dimension(width, height));
        this.setTitle(Language.getString("GRAPH_FIB_CALCULATOR"));
        GUISettings.applyOrientation(this);
        setAlwaysOnTop(true);
        try {
            SharedMethods.placeInCenter(this, plugin.getScreenId());
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "can't place fib calculator  in center.", e);
        }
    }

    private final void applyBorders() {

        Border border = BorderFactory.createLineBorder(Color.BLACK);
        priceLabel1.setBorder(border);
        price1Value.setBorder(border);

        priceLabel2.setBorder(border);
        price2Value.setBorder(border);

        priceLabel3.setBorder(border);
        price3Value.setBorder(border);

        retractLabel.setBorder(border);
        level7683Label.setBorder(border);
        level333Label.setBorder(border);
        level333Value.setBorder(border);
        level382Label.setBorder(border);
        level382Value.setBorder(border);
        level400Label.setBorder(border);
        level400Value.setBorder(border);
        level500Label.setBorder(border);
        level500Value.setBorder(border);
        level600Label.setBorder(border);
        level600Value.setBorder(border);
        level618Label.setBorder(border);
        level618Value.setBorder(border);
        level666Label.setBorder(border);
        level666Value.setBorder(border);

    }

    public double[] getPoints() {
        return points;
    }

    public void setPoints(double[] points) {
        this.points = points;
    }

    /**
     * Worked example with prices 100, 120 and 110: the difference is 20, so the 50% level is 110 +
     * 20 × 0.5 = 120.00 and the 38.2% level is 110 + 7.64 = 117.64. The ratio is (120 − 110) / 20
     * = 0.50. The argument needs at least three entries; a shorter array throws inside the try,
     * the error is logged and the dialog is not shown.
     */
    public void showReults(double[] priceSupplied) {
        try {
            double[] results = new double[PERCENTAGE_ARRAY.length];
            double p_1 = priceSupplied[0];
            double p_2 = priceSupplied[1];
            double p_3 = priceSupplied[2];
            double priesdifference;
            priesdifference = (p_2 - p_1);
            // results[i] lines up with PERCENTAGE_ARRAY[i] and with the seven level rows in the
            // same order, 33.3% through 66.6%.
            for (int i = 0; i < PERCENTAGE_ARRAY.length; i++) {
                results[i] = p_3 + (priesdifference * PERCENTAGE_ARRAY[i]);
            }

            String spacePrefix = " ";

            price1Value.setText(spacePrefix + priceFormat.format(p_1));
            price2Value.setText(spacePrefix + priceFormat.format(p_2));
            price3Value.setText(spacePrefix + priceFormat.format(p_3));

            String perRetr = "N/A";

            // Equal first and second prices would divide by zero, which for doubles gives Infinity
            // or NaN rather than an exception, so N/A is shown instead.
            if ((p_2 - p_1) != 0) {
                perRetr = ratioFormat.format((p_2 - p_3) / (p_2 - p_1));
            }

            level7683Label.setText(spacePrefix + perRetr);
            level333Value.setText(spacePrefix + priceFormat.format(results[0]));
            level382Value.setText(spacePrefix + priceFormat.format(results[1]));
            level400Value.setText(spacePrefix + priceFormat.format(results[2]));
            level500Value.setText(spacePrefix + priceFormat.format(results[3]));
            level600Value.setText(spacePrefix + priceFormat.format(results[4]));
            level618Value.setText(spacePrefix + priceFormat.format(results[5]));
            level666Value.setText(spacePrefix + priceFormat.format(results[6]));

            // The list is cleared and refilled in exactly the createUI order, so printing still
            // finds captions at even indexes and values at odd ones.
            labels.clear();
            labels.add(priceLabel1);
            labels.add(price1Value);
            labels.add(priceLabel2);
            labels.add(price2Value);
            labels.add(priceLabel3);
            labels.add(price3Value);
            labels.add(retractLabel);
            labels.add(level7683Label);
            labels.add(level333Label);
            labels.add(level333Value);
            labels.add(level382Label);
            labels.add(level382Value);
            labels.add(level400Label);
            labels.add(level400Value);
            labels.add(level500Label);
            labels.add(level500Value);
            labels.add(level600Label);
            labels.add(level600Value);
            labels.add(level618Label);
            labels.add(level618Value);
            labels.add(level666Label);
            labels.add(level666Value);

            applyTheme();
            getContentPane().repaint();
            // On a modal dialog this call blocks until the dialog is hidden or disposed, so
            // showReults returns only after the user is done with it.
            setVisible(true);
        } catch (Exception e) {
            DFNLogger.error(FibonacciCalculator.class, "", e);
        }
    }

    /**
     * OK hides the dialog rather than disposing it, so windowClosed does not fire and the chart
     * event listener is not told. Only the Fibonacci mode is cleared and the graph repainted.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(okButton)) {
            this.setVisible(false);
            graph.setFibCalMode(false);
            graph.repaint();
        } else if (evt.getSource().equals(helpButton)) {
            // the help button has no action
        } else if (evt.getSource().equals(printButton)) {
            printPage();
        } else if (evt.getSource().equals(copyButton)) {
            copyToClipboard();
        }
    }

    /**
     * If the user cancels the print dialog, nothing is printed; errors from the print job are
     * logged and dropped.
     */
    public void printPage() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);

        boolean ok = pj.printDialog();
        if (ok) {
            try {
                pj.print();
            } catch (Exception ex) {
                DFNLogger.error(this.getClass(), "", ex);
            }
        }
    }

    public void applyTheme() {
        this.getContentPane().setBackground(Theme.getColor("BACKGROUND"));
    }

    public int print(Graphics g,
                     PageFormat pf,
                     int pageNumber) {
        // Everything fits on one page, so any page index from 1 up reports NO_SUCH_PAGE and
        // printing stops after page 0.
        if (pageNumber >= 1) {
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) g;

        printDocument(g2d);

        return Printable.PAGE_EXISTS;
    }

    public void printDocument(Graphics2D g2) {
        g2.setColor(Color.BLACK);

        final String HEADING = "Fibonacci price retracement calculator";

        // A font failure is logged, and drawing goes on with whatever font the graphics already
        // had.
        try {
            g2.setFont(new DFNFont("Times new roman", DFNFont.BOLD, 14));
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        g2.drawString(HEADING, 160, 50);

        try {
            g2.setFont(new DFNFont("Times new roman", DFNFont.PLAIN, 14));
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        // Captions print at x = 70 and values 75 to the right at x = 145, with rows 20 apart from
        // y = 80. Item 0 draws at (70, 80), item 1 at (145, 80) and item 2 at (70, 100).
        int xFixed = 70;
        int yfixed = 80;
        int xCorrector = 75;
        int yCorrector = 20;
        int x = xFixed;
        int y = yfixed;
        for (int i = 0; i < labels.size(); i++) {
            JLabel jLabel = labels.get(i);
            String text = jLabel.getText();
            g2.drawString(text, x, y);
            if (i % 2 == 0) {
                // The rule under the third price caption runs from x = 70 to 210, 5 below the
                // baseline, and separates the prices from the retracement rows. It is found by
                // matching the localised PRICE_3 text.
                if (text.contains(Language.getString("PRICE_3"))) {
                    g2.drawLine(x, y + 5, x + 140, y + 5);

                }

                x = x + xCorrector;
            } else {
                y = y + yCorrector;
                x = x - xCorrector;
            }
        }
    }

    /**
     * Builds one line per row from the values panel components, skipping labels with null or empty
     * text such as the spacer pair. The parity of the component index, not of the text count,
     * picks the separator, so a row reads caption, " = ", value, then CRLF. Before showReults has
     * run, the value labels are empty and skipped, so the captions run together on one line joined
     * by " = ".
     */
    public void copyToClipboard() {
        Component[] components = valuesPanel.getComponents();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JLabel) {
                String text = ((JLabel) components[i]).getText();
                if (text == null || !(text.length() > 0)) {
                    continue;
                }
                buffer.append(text);
                if (i % 2 == 0) {
                    buffer.append(" = ");
                } else {
                    buffer.append("\r\n");
                }


            }
        }
        String content = buffer.toString();

        StringSelection selection = new StringSelection(content);

        // The dialog registers as owner; lostOwnership does nothing when the contents are later
        // replaced.
        clipboard.setContents(selection, this);


        selection = null;

    }

    /**
     * Invoked the first time a window is made visible.
     */
    public void windowOpened(WindowEvent e) {

    }

    /**
     * Invoked when the user attempts to close the window
     * from the window's system menu.  If the program does not
     * explicitly hide or dispose the window while processing
     * this event, the window close operation will be cancelled.
     */
    public void windowClosing(WindowEvent e) {

    }

    /**
     * Invoked when a window has been closed as the result
     * of calling dispose on the window.
     */
    public void windowClosed(WindowEvent e) {
        // Runs after dispose, which DISPOSE_ON_CLOSE triggers when the user closes the window. It
        // clears Fibonacci mode and repaints. When the frame has a chart event listener, it sends
        // FIBONACCI_WINDOW with false and logs any exception from that chain.
        graph.setFibCalMode(false);
        graph.repaint();
        try {
            if (graph.getGraphFrame().getChartEventListener() != null) {
                graph.getGraphFrame().getChartEventListener().onChartEvent(ChartEventType.FIBONACCI_WINDOW, Boolean.FALSE);
            }
        } catch (Exception e1) {
            DFNLogger.error(this.getClass(), "", e1);
        }
    }

    /**
     * Invoked when a window is changed from a normal to a
     * minimized state. For many platforms, a minimized window
     * is displayed as the icon specified in the window's
     * iconImage property.
     *
     * @see java.awt.Frame#setIconImage
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * Invoked when a window is changed from a minimized
     * to a normal state.
     */
    public void windowDeiconified(WindowEvent e) {

    }

    /**
     * Invoked when the Window is set to be the user's
     * active Window, which means the Window (or one of its
     * subcomponents) will receive keyboard events.
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Invoked when a Window is no longer the user's active
     * Window, which means that keyboard events will no longer
     * be delivered to the Window or its subcomponents.
     */
    public void windowDeactivated(WindowEvent e) {

    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {

    }
}
