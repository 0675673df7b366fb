/*
 * A modal dialog that creates a new simulated portfolio or edits an existing one, depending on the
 * mode byte given to the constructor. The constructor builds the widgets, then fills them, then
 * applies orientation, and populateFields needs the combos that initComponents creates, so that
 * order must hold. populateFields loads the currency and commission choices and, in edit mode,
 * fetches the panel's selected portfolio from the shared PortfolioManager and copies its values
 * into the fields. The confirm button routes to createPortfolio or updatePortfolio by mode, and
 * both hand the result to PortfolioManager before disposing the dialog.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.ValueFormatter;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Mode is fixed at construction; a value other than NEW_MODE or EDIT_MODE leaves the title and
 * confirm label unset and makes the confirm button do nothing.
 */
public class PortfolioDialog extends JDialog {

    public final static byte NEW_MODE = 0;
    public final static byte EDIT_MODE = 1;
    /**
     * Key of the currency pair that loadCurrencies selects when the filtered list contains it.
     */
    public final static String defaultCurrency ="SAR";

    private PortfolioSimulatorPanel owner;

    /**
     * Assigned only in edit mode; updatePortfolio changes this object in place before passing it
     * to PortfolioManager.editPortfolio.
     */
    private Portfolio portfolio;
    private byte mode;

    /**
     * Maps each loaded currency key to the KeyValue pair shown in the combo, so edit mode can
     * select the pair that matches a portfolio's stored key.
     */
    HashMap<String, KeyValue<String>> currencyMap;


    public PortfolioDialog(PortfolioSimulatorPanel owner, byte mode) {
        // APPLICATION_MODAL blocks input to the application's other windows until the dialog is
        // disposed; the owner window is found from the panel's component hierarchy.
        super(SwingUtilities.windowForComponent(owner), Dialog.ModalityType.APPLICATION_MODAL);
        this.owner = owner;
        this.mode = mode;
        initComponents();
        populateFields();
        GUISettings.applyOrientation(this);
    }


    /**
     * Prepares the inputs, loads both combos, and in edit mode fills the fields from the stored
     * portfolio and locks the ones that editing may not change.
     */
    private final void populateFields() {

        // Cash balance input takes a positive decimal.
        cashBalanceField.setDocument(new ValueFormatter(7));
        // The currency combo is made editable so that its editor component can take the
        // ComboBoxDocument installed below, which is given the combo itself.
        currencyCombo.setEditable(true);
        currencyCombo.getEditor().getEditorComponent().setFocusable(true);
        ((JTextComponent)currencyCombo.getEditor().getEditorComponent()).setDocument(new ComboBoxDocument(currencyCombo));

        // Currencies must load before the edit branch, because selecting the stored currency reads
        // currencyMap.
        loadCurrencies();
        loadCommissions();

        if (mode == EDIT_MODE) {
            // The portfolio is found by the name of the panel's selected portfolio, so a selection
            // must exist whenever the dialog opens in edit mode.
            portfolio = PortfolioManager.getSharedInstance().getPortfolio(owner.getSelectedPortfolioObj().getName());
            nameField.setText(portfolio.getName());
            cashBalanceField.setText(new DfnDecimalFormat("###.###").format(portfolio.getCashBalance()));
            // Selection is by commission name, matching the plain String items that
            // loadCommissions adds.
            commissionCombo.setSelectedItem(portfolio.getCommisionName());
            // If the stored key isn't in currencyMap, get returns null; any exception here is
            // swallowed so the remaining fields still load.
            try{
                currencyCombo.setSelectedItem(currencyMap.get(portfolio.getCurrency()));
            }catch(Exception ex){}
            defaultCheckBox.setSelected(portfolio.isDefault());
            currencyCombo.setFont(new DFNFont("Tahoma",Font.PLAIN,12));
            // Currency and cash balance are read-only while editing, and updatePortfolio writes
            // back only the name, commission and default flag.
            currencyCombo.setEnabled(false);
            cashBalanceField.setEnabled(false);
        }

    }


    /**
     * Fills the currency combo from the English CURRENCIES metadata category, filtered by the
     * portfolio currency list: an empty filter list admits every currency, otherwise only listed
     * keys are added. Each added pair is also stored in currencyMap by key, and a null category
     * result leaves the combo empty.
     */
    private final void loadCurrencies() {
       currencyMap = new HashMap<String, KeyValue<String>>();
       List allCurrencies = MetaDataCategoryStore.getSharedInstance().getCategory("EN", MetaDataTypes.CURRENCIES.name(),false,null);
       ArrayList<String> portfolioCurrency =  SharedMethods.getPortfolioCurrencyList();
       if(allCurrencies == null){
           allCurrencies = new ArrayList();
       }

       for (Object curr : allCurrencies) {
           // Elements are cast unchecked to KeyValue, so an element of another type throws
           // ClassCastException here.
           KeyValue<String> pair = (KeyValue<String>) curr;
           if (portfolioCurrency.isEmpty() || portfolioCurrency.contains(pair.getKey())){
               currencyCombo.addItem(pair);
               if(pair.getKey().equals(defaultCurrency)){
                   currencyCombo.setSelectedItem(pair);
               }
                currencyMap.put(pair.getKey(), pair);
           }
       }
   }

    /**
     * The localized Manual entry always comes first, then each commission name in the order
     * PortfolioManager returns them; items are names, not Commission objects.
     */
    private final void loadCommissions() {
        ArrayList commissions = PortfolioManager.getSharedInstance().getCommissionList();
        commissionCombo.addItem(Language.getString("PS_MANUAL"));      // add "Manual" commission
        for (Object commission1 : commissions) {
            Commission commission = (Commission) commission1;
            commissionCombo.addItem(commission.getName());
        }
    }

    /**
     * Validates the name, reads the other fields with fallbacks, and closes only when addPortfolio
     * returns true; otherwise a name-exists message is shown and the dialog stays open for
     * correction.
     */
    private final void createPortfolio() {
        String name = nameField.getText();
        // A name of only spaces is rejected, but a non-blank name is stored untrimmed, e.g. "
        // Growth " keeps its spaces.
        if ("".equals(name.trim())) {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_NAME_CANNOT_BE_BLANK"),"Information",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        double cashBalance;
        try {
            // An empty or unparsable field gives a zero balance rather than an error, e.g. a blank
            // field yields 0.0.
            cashBalance = Double.parseDouble(cashBalanceField.getText().toString());
        } catch (NumberFormatException e) {
            cashBalance = 0.0;
        }
        String commisionName;
        try {
            commisionName = (String) commissionCombo.getSelectedItem();
        } catch (Exception e) {
            commisionName = Language.getString("PS_MANUAL");
        }

        String currency;
        try{
            // With no selection getSelectedItem returns null and getKey throws, and a typed String
            // fails the cast; the catch turns either case into a null currency.
            currency = ((KeyValue<String>)currencyCombo.getSelectedItem()).getKey();
        }catch(Exception ex){
            currency = null;
        }
        boolean isDefault = defaultCheckBox.isSelected();
        Portfolio portfolio = new Portfolio(name, isDefault,currency, commisionName, cashBalance);
        if (PortfolioManager.getSharedInstance().addPortfolio(portfolio)) {
            closeDialog();
        } else {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_NAME_ALREADY_EXISTS"),"Information",JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Applies edits to the loaded portfolio object; the blank and duplicate checks run only when
     * the name differs from the stored one, so confirming an unchanged name skips both.
     */
    private final void updatePortfolio() {
        String name = nameField.getText();
        if (!name.equals(portfolio.getName())) {   // check for duplicates only if the name is changed

            if ("".equals(name.trim())) {
                JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_NAME_CANNOT_BE_BLANK"),"Information",JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (PortfolioManager.getSharedInstance().isPortfolioExists(name)) {    //exists message
                JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_NAME_ALREADY_EXISTS"),"Information",JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        portfolio.setName(name);
         portfolio.setCommisionName((String) commissionCombo.getSelectedItem());

        portfolio.setDefault(defaultCheckBox.isSelected());
        // Only turning the flag on notifies setDefaultPortfolio; clearing it is saved through
        // editPortfolio alone.
        if(portfolio.isDefault()){
            PortfolioManager.getSharedInstance().setDefaultPortfolio(portfolio);
        }
        // Called after every setter so that PortfolioManager receives the final state.
        PortfolioManager.getSharedInstance().editPortfolio(portfolio);
        closeDialog();
    }

    private final void closeDialog(){
        dispose();
    }

    /**
     * Dispatches by mode; any other mode value does nothing and leaves the dialog open.
     */
    final void onConfirmClicked(ActionEvent e) {
        if (mode == NEW_MODE) {
            createPortfolio();
        } else if (mode == EDIT_MODE) {
            updatePortfolio();
        }
    }

    final void onCancelClicked(ActionEvent e) {
       closeDialog();
    }

    private final void initComponents() {
        formPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        currencyLabel = new JLabel();
        currencyCombo = new DFNComboBox();
        cashBalanceLabel = new JLabel();
        cashBalanceField = new JTextField();
        commissionLabel = new JLabel();
        commissionCombo = new DFNComboBox();
        defaultCheckBox = new JCheckBox();
        buttonPanel = new JPanel();
        confirmButton = new JButton();
        cancelButton = new JButton();

        if (mode == NEW_MODE)
            setTitle(Language.getString("PS_CREATE_PORTFOLIO"));
        else if (mode == EDIT_MODE)
            setTitle(Language.getString("PS_EDIT_PORTFOLIO"));

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // Columns are a 2px margin, labels at 2, a gap, growing fields at 4 and a 2px margin. Rows
        // expand to 2px, five default rows at 2, 4, 6, 8 and 10 with line gaps between, then 5dlu
        // padding, which is why every CC.xy uses even indices.
        formPanel.setLayout(new FormLayout(
                "2px,left:pref, $lcgap, left:pref:grow,2px",
                "2px,4*(default, $lgap), default, 5dlu"));

        nameLabel.setText(Language.getString("PS_PORTFOLIO_NAME"));
        formPanel.add(nameLabel, CC.xy(2, 2));

        nameField.setPreferredSize(new Dimension(150, 22));
        formPanel.add(nameField, CC.xy(4, 2));

        currencyLabel.setText(Language.getString("PS_CURRENCY"));
        formPanel.add(currencyLabel, CC.xy(2, 4));

        currencyCombo.setPreferredSize(new Dimension(150, 22));
        formPanel.add(currencyCombo, CC.xy(4, 4));

        cashBalanceLabel.setText(Language.getString("PS_ENTER_CASH_BALANCE"));
        formPanel.add(cashBalanceLabel, CC.xy(2, 6));

        cashBalanceField.setPreferredSize(new Dimension(150, 22));
        formPanel.add(cashBalanceField, CC.xy(4, 6));

        commissionLabel.setText(Language.getString("PS_COMMISSION_RATE"));
        formPanel.add(commissionLabel, CC.xy(2, 8));

        commissionCombo.setPreferredSize(new Dimension(150, 22));

        formPanel.add(commissionCombo, CC.xy(4, 8));

        defaultCheckBox.setText(Language.getString("PS_SET_DEFAULT"));
        defaultCheckBox.setOpaque(false);
        // The checkbox sits in the label column with no field beside it.
        formPanel.add(defaultCheckBox, CC.xy(2, 10));
        contentPane.add(formPanel, BorderLayout.CENTER);

        // Buttons sit in columns 2 and 4 after a 30dlu indent, and the column group below gives
        // both the same width.
        buttonPanel.setLayout(new FormLayout(
                "30dlu, center:pref, $lcgap, center:pref",
                "default"));

        ((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{2, 4}});
        if (mode == NEW_MODE) {
            confirmButton.setText(Language.getString("PS_CREATE"));
        } else if (mode == EDIT_MODE) {
            confirmButton.setText(Language.getString("PS_EDIT"));
        }
        confirmButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onConfirmClicked(e);
            }
        });
        buttonPanel.add(confirmButton, CC.xy(2, 1));

        cancelButton.setText(Language.getString("PS_CANCEL"));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onCancelClicked(e);
            }
        });
        buttonPanel.add(cancelButton, CC.xy(4, 1));
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes set above and must come before
        // setLocationRelativeTo, so centering uses the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JPanel formPanel;
    private JLabel nameLabel;
    private JTextField nameField;
    private JLabel currencyLabel;
    private DFNComboBox currencyCombo;
    private JLabel cashBalanceLabel;
    private JTextField cashBalanceField;
    private JLabel commissionLabel;
    private DFNComboBox commissionCombo;
    private JCheckBox defaultCheckBox;
    private JPanel buttonPanel;
    private JButton confirmButton;
    private JButton cancelButton;

}
