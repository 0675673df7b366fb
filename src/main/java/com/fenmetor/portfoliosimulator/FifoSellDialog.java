package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows the FIFO selling panel of a transaction dialog, where the quantity sold is entered
 * against each bought lot; closing it keeps what was entered in the panel's table.
 */
class FifoSellDialog extends JDialog implements ActionListener {

    FifoSellDialog(JPanel fifoPanel) {
        // Non-modal (the false argument), so setVisible returns at once and the entered quantities
        // are final only after OK. Owned by JOptionPane's shared root frame.
        super(JOptionPane.getRootFrame(), Language.getString("PS_FIFO_SELL"), false);
        getContentPane().setLayout(new BorderLayout(0, 4));
        getContentPane().add(fifoPanel, BorderLayout.CENTER);
        JButton okButton = new JButton(Language.getString("PS_OK"));
        okButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setMinimumSize(new Dimension(400, 180));
        pack();
        GUISettings.applyOrientation(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Disposes only the window. fifoPanel keeps its table, so the entered quantities stay
        // readable after closing.
        dispose();
    }
}
