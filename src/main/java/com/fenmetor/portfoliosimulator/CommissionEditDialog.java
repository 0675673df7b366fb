/*
 * Modal dialog that creates a new Commission or edits an existing one, depending on the mode fixed
 * at construction. The constructor builds the form, sets the title for the mode and installs the
 * field documents. In EDIT_MODE the caller must pass the commission through setCommissionObject
 * before setVisible, because the modal dialog blocks once shown. onOk checks the name, minimum
 * price and percentage in that order and stops at the first failure, leaving the dialog open. On
 * success it either adds a new Commission or updates the existing one through the shared
 * PortfolioManager, then disposes the dialog.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog that allows tasks pertaining to commissions
 * 
 */

public class CommissionEditDialog extends JDialog {

    /**
     * Mode values: NEW_MODE builds a fresh Commission on OK, and EDIT_MODE changes the one given
     * to setCommissionObject.
     */
    public static final byte NEW_MODE = 0;
    public static final byte EDIT_MODE = 1;

    private PortfolioSimulatorPanel plugin;

    /**
     * Read by initComponents to choose the title and by onOk to choose add or edit; any other
     * value leaves the title unset and makes OK only close the dialog.
     */
    private byte mode;

    /**
     * Set by setCommissionObject in EDIT_MODE, or created in onOk in NEW_MODE.
     */
    private Commission commission;

    private JPanel inputPanel;
    private JLabel nameLabel;
    private JTextField nameField;
    private JLabel minPriceLabel;
    private JTextField minPriceField;
    private JLabel percentageLabel;
    private JTextField percentageField;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    public CommissionEditDialog(PortfolioSimulatorPanel plugin, byte mode) {
        super(UIContext.getFrame(), true);

        this.plugin = plugin;
        this.mode = mode;

        // The fields must exist before setupFieldLimits replaces their documents, and pack inside
        // initComponents must run before setLocationRelativeTo so the dialog's size is known when
        // it is centred.
        initComponents();
        setupFieldLimits();
        setLocationRelativeTo(this.plugin);

        // apply rtl
        GUISettings.applyOrientation(this);

    }

    /**
     * setDocument replaces each field's model and drops any text it held, so this runs before
     * setCommissionObject fills the fields.
     */
    private final void setupFieldLimits() {
        nameField.setDocument(new ValueFormatter(4, 50L));
        minPriceField.setDocument(new ValueFormatter(7, 30L));

        percentageField.setDocument(new ValueFormatter(7, 5L));

    }

    /**
     * Ignored in NEW_MODE; in EDIT_MODE the commission must not be null, since its getters are
     * called at once.
     */
    public void setCommissionObject(Commission commission) {
        if (mode == EDIT_MODE) {
            this.commission = commission;
            
            nameField.setText(commission.getName());
            // String.valueOf on a double always shows a decimal part, so a minimum price of 10
            // appears as "10.0".
            minPriceField.setText(String.valueOf(commission.getMinPrice()));
            percentageField.setText(String.valueOf(commission.getPercentage()));
        }
    }

    private final void close() {
        dispose();
    }

    /**
     * The first failed check shows a message and returns, so the dialog stays open and the typed
     * values are kept.
     */
    final void onOk(ActionEvent e) {
        String name = nameField.getText().trim();

        double minPrice;
        double percentage;
        // The trimmed text is used, so a name of only spaces counts as empty.
        if (name.equals("")) {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_INVALID_NAME"), "Information",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            // Blank or non-numeric text throws here and is caught below with the same message as a
            // value under 1; for example "0.5" is rejected and "1" is accepted.
            minPrice = Double.parseDouble(minPriceField.getText());
            if (minPrice < 1) {
                JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_INVALID_MIN_PRICE"), "Information",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_INVALID_MIN_PRICE"), "Information",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        try {
            percentage = Double.parseDouble(percentageField.getText());
            // Only values above 100 are rejected here, so "100" passes and "100.5" does not.
            if (percentage > 100) {
                JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_INVALID_PERCENTAGE_VALUE"),
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_INVALID_PERCENTAGE_VALUE"),
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // In EDIT_MODE the same Commission instance is changed in place before editCommission is
        // called, so any holder of that reference sees the new values.
        if (mode == NEW_MODE) {
            commission = new Commission(name, minPrice, percentage);
            PortfolioManager.getSharedInstance().addCommission(commission);
        } else if (mode == EDIT_MODE) {
            commission.setName(name);
            commission.setMinPrice(minPrice);
            commission.setPercentage(percentage);

            PortfolioManager.getSharedInstance().editCommission(commission);
        }

        // Reached only after a successful add or edit; every rejected input returned earlier.
        close();
    }

    final void onCancel(ActionEvent e) {
        close();
    }

    private final void initComponents() {
        this.inputPanel = new JPanel();
        this.nameLabel = new JLabel();
        this.nameField = new JTextField();
        this.minPriceLabel = new JLabel();
        this.minPriceField = new JTextField();
        this.percentageLabel = new JLabel();
        this.percentageField = new JTextField();
        this.buttonPanel = new JPanel();
        this.okButton = new JButton();
        this.cancelButton = new JButton();

        // main frame
        if (mode == NEW_MODE) {
            setTitle(Language.getString("PS_ADD_COMMISSION"));
        } else if (mode == EDIT_MODE) {
            setTitle(Language.getString("PS_EDIT_COMMISSION"));
        }

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // input panel
        inputPanel.setLayout(new FormLayout("2px,left:pref, $lcgap, left:pref,2px", "2px,2*(pref, $lgap), pref"));
        ((FormLayout) inputPanel.getLayout()).setRowGroups(new int[][] { { 2, 4, 6 } });

        // Labels go in column 2 and fields in column 4, on rows 2, 4 and 6 of the form layout; the
        // row group set above keeps those three rows the same height.
        nameLabel.setText(Language.getString("PS_NAME"));
        inputPanel.add(nameLabel, CC.xy(2, 2));

        nameField.setPreferredSize(new Dimension(150, 22));
        inputPanel.add(nameField, CC.xy(4, 2));

        minPriceLabel.setText(Language.getString("PS_MIN_PRICE"));
        inputPanel.add(minPriceLabel, CC.xy(2, 4));

        minPriceField.setPreferredSize(new Dimension(150, 22));
        inputPanel.add(minPriceField, CC.xy(4, 4));

        percentageLabel.setText(Language.getString("PS_PERCENTAGE"));
        inputPanel.add(percentageLabel, CC.xy(2, 6));

        percentageField.setPreferredSize(new Dimension(150, 22));
        inputPanel.add(percentageField, CC.xy(4, 6));

        contentPane.add(inputPanel, BorderLayout.CENTER);

        // Column 2 is a 10dlu spacer, so OK in column 4 and Cancel in column 6 sit after it, on
        // row 2 below a 10px top row.
        buttonPanel.setLayout(new FormLayout("2px,10dlu, 2*($lcgap, pref),2px", "10px, fill:pref"));

        okButton.setText(Language.getString("PS_OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
                onOk(e);
            }
        });
        buttonPanel.add(okButton, CC.xy(4, 2));

        cancelButton.setText(Language.getString("PS_CANCEL"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
                onCancel(e);
            }
        });
        buttonPanel.add(cancelButton, CC.xy(6, 2));

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes, including the 150x22 size given to each
        // field.
        pack();
    }

}
