/*
 * Lets the user set or clear a custom display name for one stock from the watchlist, in a popup
 * anchored to the watchlist table. Apply checks the new name, stores it in the stock data store
 * and then writes the store's whole custom-description table to a workspace settings component.
 * Reset removes the stock's custom name and saves the same way. Cancel only hides the popup, and
 * the popup also stays open when a save fails.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.watchlist.AliasState;
import com.fenmetor.pro.ui.shared.DfnTitledPopup;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.MaxLengthTextField;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RenameSymbolDialog extends DfnTitledPopup implements ActionListener {

    Stock stock;

    JTextField currentNameField;
    MaxLengthTextField newNameField;

    JButton applyButton;
    JButton cancelButton;
    JButton resetButton;

    /**
     * Supplies the table the popup is attached to and the screen id the popup is registered under.
     */
    WatchlistMediator watchlistView;

    JPanel contentPanel = null;

    private Component component;

    public RenameSymbolDialog(WatchlistMediator watchlistView, Stock stock) {

        super(watchlistView.getWatchlistTable());
        this.watchlistView = watchlistView;

        this.contentPanel = new JPanel();
        this.contentPanel.setOpaque(true);

        this.stock = stock;

        currentNameField = new JTextField();
        newNameField = new MaxLengthTextField();

        applyButton = new JButton(Language.getString("TXT_BUTTON_APPLY"));
        cancelButton = new JButton(Language.getString("TXT_BUTTON_CANCEL"));
        resetButton = new JButton(Language.getString("TXT_BUTTON_RESET"));

        JPanel buttomPanel = new JPanel();
        buttomPanel.setOpaque(true);

        FlexGridLayout innerLayout = new FlexGridLayout(new String[] { "7", "35%", "5", "65%", "20" },
                new String[] { "100%" });
        contentPanel.setLayout(innerLayout);

        String[] cols = { "100%" };
        String[] rows = { "20", "33%", "10", "33%", "10", "33%", "20" };

        JPanel p1 = new JPanel(new FlexGridLayout(cols, rows));
        p1.setOpaque(false);

        JPanel p2 = new JPanel(new FlexGridLayout(cols, rows));
        p2.setOpaque(false);

        JPanel buttomMainPanel = new JPanel(new FlexGridLayout(new String[] { "33%", "2", "33%", "2", "34%" },
                new String[] { "100%" }));
        buttomMainPanel.setOpaque(false);

        JLabel labelCurrName = new JLabel(Language.getString("WL_SYM_EDIT_CURR_NAME"));
        JLabel labelNewName = new JLabel(Language.getString("WL_SYM_EDIT_NEW_NAME"));

        // A blank custom name counts as missing. For example, "   " trims to length 0 and falls
        // back to the plain short description.
        String stockName = stock.getStringValue("CUST_SHRT_DSC");
        if (stockName == null || stockName.trim().length() < 1) {
            stockName = stock.getShortDescription();
        }

        // Besides being shown read-only, this text is the value written back to the store when
        // saving a new name throws.
        currentNameField.setText(stockName);
        currentNameField.setEditable(false);
        newNameField.setText(stockName);

        p1.add(createSpacerLabel());
        p1.add(labelCurrName);
        p1.add(createSpacerLabel());
        p1.add(labelNewName);

        p2.add(createSpacerLabel());
        p2.add(currentNameField);
        p2.add(createSpacerLabel());
        p2.add(newNameField);

        buttomMainPanel.add(resetButton);
        buttomMainPanel.add(createSpacerLabel());
        buttomMainPanel.add(applyButton);
        buttomMainPanel.add(createSpacerLabel());
        buttomMainPanel.add(cancelButton);

        p2.add(createSpacerLabel());
        p2.add(buttomMainPanel);

        contentPanel.add(createSpacerLabel());
        contentPanel.add(p1);
        contentPanel.add(createSpacerLabel());
        contentPanel.add(p2);

        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        resetButton.addActionListener(this);

        // Both the size and the preferred size are pinned, so the popup keeps 330x134 regardless
        // of label lengths.
        contentPanel.setSize(330, 134);
        contentPanel.setPreferredSize(new Dimension(330, 134));

        setComponents(Language.getString("WATCHLIST_CHANGE_SYMBOL_NAME"), contentPanel);
        setScreenId(watchlistView.getWatchlistPanel().getScreenId());
    }

    private final JLabel createSpacerLabel() {
        JLabel l = new JLabel();
        l.setOpaque(false);
        return l;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (applyButton == event.getSource()) {

            // The upper limit uses the raw length, but the empty check below uses the trimmed
            // length. So 17 characters are rejected, "   " is rejected as empty, and " ab " passes
            // and is stored with its spaces.
            if (newNameField.getText().length() > 16) {
                // Transient is turned off while the modal message box is up and back on
                // afterwards. If the popup has gone by then, it is shown again so the user can
                // correct the name.
                this.setTransient(false);
                JOptionPane.showMessageDialog(getWindow(), Language.getString("WL_NAME_LENGTH_16_EXCEEDED"),
                        Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                this.setTransient(true);
                if (!isShowing()) {
                    showPopup();
                }
                return;
            } else if (newNameField.getText().trim().length() == 0) {
                this.setTransient(false);
                JOptionPane.showMessageDialog(getWindow(), Language.getString("WL_NAME_LENGTH_ZERO_ERROR"),
                        Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                this.setTransient(true);
                if (!isShowing()) {
                    showPopup();
                }
                return;
            }

            StockDataStore dataStore = (StockDataStore) DataStoreContext.get(3);
            try {
                // The popup hides only if both storing and persisting succeed. Otherwise control
                // jumps to the catch and the popup stays open.
                dataStore.addCustomDescription(stock.getSymbolKey(), newNameField.getText());
                saveCustomDescriptions(dataStore);
                hidePopup();
            } catch (Exception e) {
                // add back the existing custom description
                dataStore.addCustomDescription(stock.getSymbolKey(), currentNameField.getText());
                DFNLogger.error(this.getClass(), "", e);
            }

        } else if (cancelButton == event.getSource()) {
            hidePopup();
        } else if (resetButton == event.getSource()) {
            try {
                // The field shows SHRT_DSC before the removal is attempted, so after a failure the
                // field already holds the reset text while the popup stays open.
                newNameField.setText(stock.getStringValue("SHRT_DSC"));
                StockDataStore dataStore = (StockDataStore) DataStoreContext.get(3);
                dataStore.removeCustomDescription(stock.getSymbolKey());
                saveCustomDescriptions(dataStore);
                hidePopup();
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }

    }

    // Persists all custom descriptions into the workspace settings component
    private final void saveCustomDescriptions(StockDataStore dataStore) {
        // The saved JSON holds every stock's custom description, not only this one, so each apply
        // or reset rewrites the full set.
        AliasState aliasState = new AliasState();
        aliasState.setDescriptions(dataStore.getCustomDescriptionsTable());
        WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("customDescriptions");
        component.setContent(new Gson().toJson(aliasState));
        // With workspace splitting enabled, the component is handed to isWLCustomDescriptionSaved.
        // Otherwise it is saved directly by id with its new content. Exceptions from either path
        // reach the caller's catch.
        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().isWLCustomDescriptionSaved(component);
        } else {
            WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
        }
    }
}
