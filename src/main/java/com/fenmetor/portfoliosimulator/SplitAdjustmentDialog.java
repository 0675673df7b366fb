/*
 * A modal dialog for adjusting one split. It asks PortfolioManager for the affected records and
 * shows them in a PortfolioSplitTableModel that wraps that same list. Edits in the new-quantity
 * column change the record objects in place. OK sends the list back to the manager and then tells
 * the simulator panel to refresh. Cancel only hides the dialog, so nothing is sent to the manager,
 * but the record objects keep any edits already made.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.tablemodels.DecimalCellRenderer;
import com.fenmetor.portfoliosimulator.tablemodels.StripedCellRenderer;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SplitAdjustmentDialog extends JDialog implements ActionListener {

    private JideTable table;
    private PortfolioSplitTableModel model;
    private JPanel buttonPanel;
    private SplitRecord split;
    private JButton okButton, cancelButton;
    private ArrayList<SplitAdjustmentRecord> records;
    PortfolioSimulatorPanel callback;

    public SplitAdjustmentDialog(SplitRecord split, PortfolioSimulatorPanel callback, SymbolSearchObject sP) {

        this.split = split;
        // The records are fetched once, when the dialog is built; the model and applyChanges both
        // use this same list.
        records = PortfolioManager.getSharedInstance().getRecordsForSplitAdjustment(split);
        this.callback = callback;

        table = new JideTable();
        model = new PortfolioSplitTableModel(records);
        model.setSplitRecord(split);
        table.setModel(model);
        this.setTitle(Language.getString(Language.getString("ADJUST_SPLIT_FACTOR")) + " : " + sP.getSymbol() + " : " + sP.getDescription());
        initButtons();
        getContentPane().setLayout(new BorderLayout());
        JScrollPane scr = new JScrollPane(table);
        getContentPane().add(scr, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The dialog is given a fixed size and then centred on the screen. On a 1920x1080 screen
        // it is placed at ((1920-500)/2, (1080-250)/2) = (710, 415).
        setSize(500, 250);
        Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((dm.width - this.getWidth()) / 2, (dm.height - this.getHeight()) / 2);
        GUISettings.applyOrientation(this);
        // Modality must be set before the dialog is shown, so the caller's setVisible(true) blocks
        // until OK or Cancel hides the dialog.
        this.setModal(true);
        this.toFront();

        // Renderers are attached by column index, matching the model's order. Columns 2 and 4 hold
        // quantities. Columns 1 and 3 hold prices, shown with the symbol's decimal count.
        table.getColumnModel().getColumn(0).setCellRenderer(new StripedCellRenderer(false));
        table.getColumnModel().getColumn(2).setCellRenderer(new StripedCellRenderer(true));
        table.getColumnModel().getColumn(4).setCellRenderer(new StripedCellRenderer(true));
        table.getColumnModel().getColumn(1).setCellRenderer(new DecimalCellRenderer(sP.getDecimalCount()));
        table.getColumnModel().getColumn(3).setCellRenderer(new DecimalCellRenderer(sP.getDecimalCount()));
    }

    private final void initButtons() {
        buttonPanel = new JPanel();
        okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(this);
        // The action commands are the exact strings that actionPerformed compares against.
        okButton.setActionCommand("OK");
        cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("CANCEL");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("CANCEL")) {
            this.setVisible(false);
        } else if (e.getActionCommand().equals("OK")) {
            applyChanges();
        }
    }

    /**
     * The records are saved before the panel is told to refresh, so the refresh reflects the
     * adjusted transactions.
     */
    private final void applyChanges() {
        PortfolioManager.getSharedInstance().updateSplitTrasaction(records);
        callback.fireTBChnage();
        this.setVisible(false);
    }
}
