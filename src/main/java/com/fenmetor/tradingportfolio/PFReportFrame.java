/*
 * Opens a printable window over the trading portfolio plugin's valuation table. showReport is the
 * only way in, since the constructor is private; it builds the frame on the Swing event thread.
 * The frame holds no data of its own: its table reads the plugin's model, and the print button
 * sends that table to the printer.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The portfolio report of the NCBC release: the trading portfolio's valuation table (the
 * portfolios selected on the plugin) in a window of its own that can be printed.
 */
public class PFReportFrame extends JFrame {

    private PFReportFrame(TradingPortfolioPlugin plugin) {
        super(Language.getString("PORTFOLIO_REPORT_TITLE"));
        // The table views the plugin's model itself rather than a copy, so changes the model
        // reports appear in the open report.
        final JTable table = new JTable(plugin.getValuationTableModel());
        // No row sorter, so rows show and print in the model's own order.
        table.setAutoCreateRowSorter(false);
        JButton printButton = new JButton(Language.getString("PRINT"));
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // FIT_WIDTH shrinks the table to the page width if needed; the header repeats
                    // the window title and JTable fills the footer's {0} with the page number.
                    table.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(getTitle()), new MessageFormat("{0}"));
                } catch (PrinterException ex) {
                    // A printing error is only logged; the frame stays open and the user sees no
                    // message.
                    DFNLogger.error(PFReportFrame.class, "Printing the portfolio report", ex);
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(printButton);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(950, 450);
        // Centred over the application's main frame.
        setLocationRelativeTo(UIContext.getFrame());
    }

    /** Opens the report of the plugin's current valuations. */
    public static void showReport(final TradingPortfolioPlugin plugin) {
        // Building and showing the frame on the event thread lets showReport be called from any
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new PFReportFrame(plugin).setVisible(true);
            }
        });
    }
}
