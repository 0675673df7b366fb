/*
 * Opens a modal dialog in which the user types several symbol codes for the watchlist's selected
 * exchange. OK, Enter in the text field and Cancel all reach one action handler. On OK or Enter
 * the text is split into codes. Each code is upper-cased and looked up, and each symbol found is
 * handed to the watchlist panel in turn. After the dialog closes, any codes that failed are
 * reported together in one message.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Quick entry of several symbols at once: codes typed with spaces or commas between them are
 * looked up in the watchlist's exchange and added to the watchlist; codes not found are listed
 * afterwards.
 */
public class EasyWatchlistDialog extends JDialog implements ActionListener {

    /**
     * Supplies the selected exchange and the screen used for centring, and its panel receives each
     * symbol found.
     */
    private final WatchlistMediator mediator;
    private final JTextField symbolsField;
    private final JButton okButton;
    private final JButton cancelButton;

    public static void showEasyDialog(WatchlistMediator mediator) {
        EasyWatchlistDialog dialog = new EasyWatchlistDialog(mediator);
        SharedMethods.placeInCenter(dialog, mediator.getWatchlistPanel().getScreenId());
        // The dialog is modal, so this call returns only after the dialog is disposed.
        dialog.setVisible(true);
    }

    private EasyWatchlistDialog(WatchlistMediator mediator) {
        super(UIContext.getFrame(), Language.getString("TREE_MARKET_CHOOSER_ADD_SYMBOLS"), true);
        this.mediator = mediator;
        symbolsField = new JTextField();
        okButton = new JButton(Language.getString("OK"));
        cancelButton = new JButton(Language.getString("CANCEL"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Pressing Enter in the field fires the same handler as OK, since the handler treats any
        // source other than the Cancel button as OK.
        symbolsField.addActionListener(this);

        // A blank label fills the first column, so the 70-pixel OK and Cancel buttons, with a
        // 5-pixel gap between them, sit at the end of the row.
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "70", "5", "70"}, new String[]{"100%"}));
        buttonPanel.add(new JLabel());
        buttonPanel.add(okButton);
        buttonPanel.add(new JLabel());
        buttonPanel.add(cancelButton);

        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "22", "5", "25"}, 5, 5));
        panel.add(new JLabel(Language.getString("WL_SYMBOL") + " (" + mediator.getWatchlistPanel().getSelectedExchange() + ")"));
        panel.add(symbolsField);
        panel.add(new JLabel());
        panel.add(buttonPanel);
        setContentPane(panel);
        setSize(320, 120);
        setResizable(false);
        GUISettings.applyOrientation(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            dispose();
            return;
        }
        String exchange = mediator.getWatchlistPanel().getSelectedExchange();
        StringBuilder notFound = new StringBuilder();
        // Any run of spaces, commas and semicolons separates codes, so " abc, def;;XYZ " gives
        // abc, def and XYZ. An all-blank field gives one empty code, which is skipped.
        for (String symbol : symbolsField.getText().trim().split("[\\s,;]+")) {
            if (symbol.isEmpty()) {
                continue;
            }
            try {
                // Codes are upper-cased for the lookup, but the not-found list keeps them as
                // typed.
                SymbolSearchObject symbolObject = SharedMethods.getSymbolSearchObject(symbol.toUpperCase(), exchange, exchange, true);
                if (symbolObject != null) {
                    mediator.getWatchlistPanel().fireSymbolChanged(symbolObject);
                } else {
                    notFound.append(symbol).append(' ');
                }
            } catch (Exception ex) {
                // A failed lookup is logged and counted as not found, so one bad code does not
                // stop the rest.
                DFNLogger.error(EasyWatchlistDialog.class, "", ex);
                notFound.append(symbol).append(' ');
            }
        }
        // The dialog closes before the message appears, so the message is parented to the
        // watchlist panel instead.
        dispose();
        if (notFound.length() > 0) {
            JOptionPane.showMessageDialog(mediator.getWatchlistPanel(), Language.getString("SYMBOL_NOT_FOUND") + " : " + notFound.toString().trim(),
                    Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
