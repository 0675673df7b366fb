/*
 * Runs a two-step modal wizard that picks or creates a target portfolio, then reads a nine-column
 * CSV of transactions and hands the rows to an ImportTransactionsDialog. On the first card, Next
 * either looks up an existing portfolio or registers a new one with PortfolioManager. On the
 * second card, browsing loads the file on a background thread and fills an exchange filter with
 * each distinct exchange found. Back returns to the first card. The flags backNavigated,
 * portfolioCreated and createdPortfolioName then let a second pass reuse or replace the portfolio
 * registered earlier instead of adding another. Closing the window, the Cancel listener and a
 * finished import each call owner.disposeImportDialog(false).
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.opencsv.CSVReader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The dialog is its own ActionListener for Next, Back, Cancel and the existing-portfolio checkbox,
 * while the browse button and one extra Cancel listener are anonymous classes.
 */
public class ImportPortfolioDialog extends JDialog implements ActionListener {

    private ArrayList loadedRows;
    /**
     * Panel numbers accepted by setSelectedPannel, which maps each one to the card name registered
     * with cardPanel under it.
     */
    private static int PORTFOLIO_PANEL = 1;
    private static String PORTFOLIO_CARD = "portfolio";
    private static int FILETYPE_PANEL = 2;
    private static String FILETYPE_CARD = "filetype";
    public static int EXCHANGE_MODE_MULTIPLE = 1;
    public static int EXCHANGE_MODE_SINGLE = 2;

    /**
     * Holds only the PORTFOLIO_CARD or FILETYPE_CARD reference, which is why actionPerformed can
     * compare it with == rather than equals.
     */
    private String currentCard = PORTFOLIO_CARD;
    private JPanel cardPanel;
    private JPanel portfolioFieldsPanel;
    private JPanel filetypeFieldsPanel;
    private JPanel spacerPanel;
    private JPanel innerPanel;
    private JPanel portfolioCardPanel;
    private JPanel filetypeCardPanel;
    private JPanel buttonPanel;

    private JTextField nameField;
    private JComboBox currencyCombo;
    private JTextField cashField;
    private JComboBox fileTypeCombo;
    JComboBox exchangeFilterCombo;
    private JTextField filePathField;

    private JLabel nameLabel;
    private JLabel currencyLabel;
    private JLabel cashLabel;
    private JLabel fileTypeLabel;
    private JLabel browseLabel;
    private JLabel exchangeLabel;
    private JButton browseButton;

    private JCheckBox useExistingCheck;
    private JComboBox existingPortfolioCombo;

    private JLabel existingLabel;
    private JLabel portfolioNameLabel;

    private JButton nextButton;
    private JButton backButton;
    private JButton cancelButton;

    private JFileChooser fileChooser;

    /**
     * Last file approved in the chooser; the background loader thread reads it from here.
     */
    File selectedFile;
    private String selectedPortfolioName;
    /**
     * Name of the portfolio this dialog registered most recently, used to recognise an unchanged
     * name after Back or to remove that portfolio when the name was edited.
     */
    private String createdPortfolioName;
    /**
     * Set by Back and cleared when Next leaves the first card again.
     */
    private boolean backNavigated;
    private boolean portfolioCreated;

    ImportTransactionsDialog importTable;
    /**
     * Parsed data rows with the header excluded; null until a file parses, and null again after a
     * failed parse.
     */
    ArrayList<PortfolioImportRow> rows;
    String portfolioNameText;
    PortfolioSimulatorPanel owner;
    /**
     * Set when Next leaves the first card without the existing-portfolio box ticked, and passed on
     * to ImportTransactionsDialog.
     */
    boolean portfolioNewlyCreated = false;

    /**
     * Closing through the window frame notifies the owner with false before disposing, matching
     * the anonymous Cancel listener.
     */
    public ImportPortfolioDialog(PortfolioSimulatorPanel owner) {

        this.owner = owner;
        initialize();
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                owner.disposeImportDialog(false);
                dispose();
            }
        });
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * The order matters: components must exist before texts, layout and listeners touch them, and
     * the combos are filled only afterwards. Any exception is logged and the dialog is left as far
     * as it got.
     */
    private final void initialize() {

        try {

            createComponents();
            setTexts();
            layoutComponents();
            addListeners();
            populatePortfolios();
            populateCurrencies();
            addFileTypeItems();

            setTitle(Language.getString("IMPORT_FILE"));

            this.setResizable(true);
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            this.setSize(330, 200);
            this.setLayout(new BorderLayout());
            getContentPane().add(cardPanel, BorderLayout.CENTER);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);

            this.setFocusableWindowState(true);
            this.setFocusable(true);
            this.setResizable(false);

            // Being modal, setVisible in showwindow blocks the caller until the dialog is
            // disposed.
            this.setModal(true);

            this.setLocationRelativeTo(owner);

        } catch (Exception e) {
            DFNLogger.log(ImportPortfolioDialog.class, e + "");
        }



    }

    private final void createComponents() {

        cardPanel = new JPanel(new CardLayout(1, 1));
        portfolioFieldsPanel = new JPanel();
        filetypeFieldsPanel = new JPanel();
        spacerPanel = new JPanel();
        innerPanel = new JPanel();
        buttonPanel = new JPanel();
        portfolioCardPanel = new JPanel();
        filetypeCardPanel = new JPanel();

        nameField = new JTextField();
        currencyCombo = new JComboBox();
        // The cash field takes a signed decimal only; text that still fails to parse is treated as
        // 0 wherever it is read.
        cashField = new JTextField(new ValueFormatter(ValueFormatter.DECIMAL), "", 20);
        fileTypeCombo = new JComboBox();
        filePathField = new JTextField();

        nameLabel = new JLabel();
        currencyLabel = new JLabel();
        cashLabel = new JLabel();
        fileTypeLabel = new JLabel();
        browseLabel = new JLabel();
        exchangeLabel = new JLabel();
        browseButton = new JButton();
        // Browse goes through its own listener rather than actionPerformed, which never sees this
        // button.
        browseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                browseFile();

            }
        });

        useExistingCheck = new JCheckBox();
        existingPortfolioCombo = new JComboBox();
        portfolioNameLabel = new JLabel();

        nextButton = new JButton();
        nextButton.setSize(90, 25);
        cancelButton = new JButton();
        cancelButton.setSize(90, 25);
        backButton = new JButton();
        backButton.setSize(90, 25);

        exchangeFilterCombo = new JComboBox();

        // actionPerformed is also registered on Cancel by addListeners, so a click reaches both
        // handlers.
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                owner.disposeImportDialog(false);
                ImportPortfolioDialog.this.dispose();
            }
        });

    }

    public void disposeImportUI() {
    }

    /**
     * A blank or whitespace-only name only shows a message. Otherwise an unparsable cash text
     * becomes 0.0, the currency falls back to null if the selected item cannot be read as a
     * KeyValue key, and a false result from addPortfolio is reported as a duplicate name.
     */
    private final void createPortfolio() {

        portfolioNameText = nameField.getText();
        if (!portfolioNameText.trim().equals("")) {
            double cash;
            try {
                cash = Double.parseDouble(cashField.getText());
            } catch (NumberFormatException e) {
                cash = 0.0;
            }
            String curr;
            try {
                curr = (String) ((KeyValue) currencyCombo.getSelectedItem()).getKey();
            } catch (Exception ex) {
                curr = null;
            }
            Portfolio pf = new Portfolio(portfolioNameText, true, curr, "0", cash);
            if (!PortfolioManager.getSharedInstance().addPortfolio(pf)) {
                JOptionPane.showMessageDialog(ImportPortfolioDialog.this, Language.getString("PS_MSG_NAME_ALREADY_EXISTS"), Language.getString("TITLE_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(ImportPortfolioDialog.this, Language.getString("PS_MSG_NAME_CANNOT_BE_BLANK"), Language.getString("TITLE_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private final void setTexts() {

        nameLabel.setText(Language.getString("PS_PORTFOLIO_NAME"));
        currencyLabel.setText(Language.getString("PS_CURRENCY"));
        cashLabel.setText(Language.getString("PS_CASH_BALANCE"));
        fileTypeLabel.setText(Language.getString("IMPORT_TYPE"));
        browseLabel.setText(Language.getString("FC_BTN_BROWSE"));
        useExistingCheck.setText(Language.getString("USE_EXSISTING"));
        portfolioNameLabel.setText(Language.getString("PS_PORTFOLIO_NAME"));

        nextButton.setText(Language.getString("SM_BTN_NEXT"));
        cancelButton.setText(Language.getString("PS_CANCEL"));
        backButton.setText(Language.getString("WB_BACK"));
        exchangeLabel.setText(Language.getString("HISTORICAL_TNS_EXCHANGE"));

    }

    private final void layoutComponents() {

        // Two columns of 120 and 180 pixels and five rows; components fill left to right, so they
        // are added as label/field pairs.
        portfolioFieldsPanel.setLayout(new FlexGridLayout(new String[]{"120", "180"}, new String[]{"22", "22", "22", "22", "24"}, 4, 4, true, true));
        portfolioFieldsPanel.setSize(300, 120);
        portfolioFieldsPanel.add(nameLabel);
        portfolioFieldsPanel.add(nameField);
        portfolioFieldsPanel.add(currencyLabel);
        portfolioFieldsPanel.add(currencyCombo);
        portfolioFieldsPanel.add(cashLabel);
        portfolioFieldsPanel.add(cashField);

        portfolioFieldsPanel.add(useExistingCheck);
        // Blank cell that completes the checkbox row so the next label starts a new row.
        portfolioFieldsPanel.add(new JLabel(" "));
        portfolioFieldsPanel.add(portfolioNameLabel);
        portfolioFieldsPanel.add(existingPortfolioCombo);


        portfolioFieldsPanel.setOpaque(true);

        filetypeFieldsPanel.setLayout(new FlexGridLayout(new String[]{"100", "180"}, new String[]{"22", "24", "24"}, 4, 15, true, true));
        filetypeFieldsPanel.add(fileTypeLabel);
        filetypeFieldsPanel.add(fileTypeCombo);
        filetypeFieldsPanel.add(browseLabel);
        // Path field and browse button share one grid cell through this nested 160 plus 20 pixel
        // grid.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setLayout(new FlexGridLayout(new String[]{"160", "20"}, new String[]{"24"}, 0, 0, true, true));
        panel.setPreferredSize(new Dimension(180, 24));
        panel.add(filePathField);
        panel.add(browseButton);
        filetypeFieldsPanel.add(panel);

        filetypeFieldsPanel.add(exchangeLabel);
        filetypeFieldsPanel.add(exchangeFilterCombo);

        // In a right-to-left language the order is reversed and aligned left, so Next stays on the
        // outer trailing edge in both directions.
        if (Language.isLTR()) {
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(cancelButton);
            buttonPanel.add(backButton);
            buttonPanel.add(nextButton);
        } else {
            buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            buttonPanel.add(nextButton);
            buttonPanel.add(backButton);
            buttonPanel.add(cancelButton);
        }


        portfolioCardPanel.setLayout(new BoxLayout(portfolioCardPanel, BoxLayout.Y_AXIS));
        portfolioCardPanel.add(portfolioFieldsPanel);

        filetypeCardPanel.setLayout(new BoxLayout(filetypeCardPanel, BoxLayout.Y_AXIS));
        filetypeCardPanel.add(filetypeFieldsPanel);

        portfolioCardPanel.setOpaque(true);
        filetypeCardPanel.setOpaque(true);

        cardPanel.add(PORTFOLIO_CARD, portfolioCardPanel);
        cardPanel.add(FILETYPE_CARD, filetypeCardPanel);
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, PORTFOLIO_CARD);

        // Back stays off until the first card has been passed, and the existing-portfolio combo
        // stays off until the checkbox is ticked.
        backButton.setEnabled(false);
        existingPortfolioCombo.setEnabled(false);
    }

    public void showwindow() {
        this.setVisible(true);
    }

    /**
     * Names are added in getPortfolioList order, which validateExistingSelection relies on when it
     * maps the combo index back through getPortfolio(index). A portfolio flagged as default is
     * preselected; if several are flagged, the last one wins.
     */
    private final void populatePortfolios() {

        Portfolio pf = null;
        for (int i = 0; i < PortfolioManager.getSharedInstance().getPortfolioList().size(); i++) {
            pf = PortfolioManager.getSharedInstance().getPortfolioList().get(i);
            existingPortfolioCombo.addItem(pf.getName());
            if (pf.isDefault()) {
                existingPortfolioCombo.setSelectedItem(pf.getName());
            }
            pf = null;
        }
    }

    private final void addFileTypeItems() {
        fileTypeCombo.addItem(Language.getString("CSV"));
    }

    /**
     * The combo holds the plain keys, not KeyValue objects. A null category is treated as empty,
     * and if the default portfolio or its currency cannot be read, the selection is left as it is.
     */
    private final void populateCurrencies() {

        KeyValue currency = null;
        List currencies = MetaDataCategoryStore.getSharedInstance().getCategory(MetaDataTypes.CURRENCIES);
        if (currencies == null) {
            currencies = new ArrayList();
        }

        for (Iterator iter = currencies.iterator(); iter.hasNext();) {

            currency = (KeyValue) iter.next();
            currencyCombo.addItem(currency.getKey());
        }

        try {
            currencyCombo.setSelectedItem((PortfolioManager.getSharedInstance().getDefaultPortfolio().getCurrency()));
        } catch (Exception e) {
        }
    }

    private final void addListeners() {

        nextButton.addActionListener(this);
        backButton.addActionListener(this);
        cancelButton.addActionListener(this);
        useExistingCheck.addActionListener(this);
    }

    /**
     * Keeps rows whose exchange equals the name exactly, in file order; for example rows with
     * exchanges A, B, A filtered by "A" yield the first and third rows.
     */
    public ArrayList filterExchange(String exchangeName) {

        Iterator itr = rows.iterator();
        ArrayList<PortfolioImportRow> filteredList = new ArrayList<PortfolioImportRow>();
        while (itr.hasNext()) {

            PortfolioImportRow row = (PortfolioImportRow) itr.next();
            if (row.getExchange().equals(exchangeName)) {
                filteredList.add(row);
            }

        }

        return filteredList;
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == nextButton) {
            
            // Validation may register a new portfolio as a side effect; the card only changes when
            // it returns true.
            if (currentCard == PORTFOLIO_CARD && validateExistingSelection()) {
                backButton.setEnabled(true);
                backNavigated=false;
                if(!useExistingCheck.isSelected()){
                    portfolioNewlyCreated=true;
                }
                setSelectedPannel(FILETYPE_PANEL);
            } else if (currentCard == FILETYPE_CARD) {
                // rows is null when no file has parsed yet or the last parse failed, so the wizard
                // stays on this card with a message.
                if (rows != null && filePathField.getText() != null) {
                    String pfName = null;
                    String currency = null;
                    double bal = 0;

                    // For an existing portfolio the currency stays null and the balance 0, leaving
                    // those values to the portfolio already stored.
                    if (useExistingCheck.isSelected()) {
                        existingPortfolioCombo.getSelectedItem().toString();
                        pfName = existingPortfolioCombo.getSelectedItem().toString();

                    } else {
                        pfName = nameField.getText();
                        currency = currencyCombo.getSelectedItem().toString();
                        try {
                            bal = Double.parseDouble(cashField.getText());
                        } catch (NumberFormatException ex) {
                            bal = 0;
                        }
                    }

                    // Index 0 is the "All" entry that the loader always inserts first, so it
                    // passes every row unfiltered.
                    if (this.exchangeFilterCombo.getSelectedIndex() == 0) {

                      importTable = new ImportTransactionsDialog(rows, pfName, currency, bal, owner,portfolioNewlyCreated);
                    } else {

                        ArrayList filteredRows = filterExchange(exchangeFilterCombo.getSelectedItem().toString());
                        importTable = new ImportTransactionsDialog(filteredRows, pfName, currency, bal, owner,portfolioNewlyCreated);

                    }
                    // The transactions dialog is handed to the owner and shown before the owner is
                    // told to dispose of this wizard.
                    owner.setPfImportDataTable(importTable);
                    importTable.setVisible(true);
                    importTable.setLocationRelativeTo(owner);
                    owner.disposeImportDialog(false);

                } else {


                    JOptionPane.showMessageDialog(this, Language.getString("MSG_PFIMPORT_INSUF_COLS"), Language.getString("IMPORT_FILE"), JOptionPane.INFORMATION_MESSAGE);

                }
            }
        } else if (e.getSource() == backButton) {
            // backNavigated is set before updateFieldStates so the edited-after-creation state can
            // apply.
            if (currentCard == FILETYPE_CARD) {
                backButton.setEnabled(false);
                setSelectedPannel(PORTFOLIO_PANEL);
                backNavigated = true;
                updateFieldStates();
            }
        } else if (e.getSource() == useExistingCheck) {
            updateFieldStates();
        } else if (e.getSource() == cancelButton) {

            this.dispose();
        }
    }

    /**
     * Three states: an existing portfolio locks the new-portfolio fields. After Back, with a
     * portfolio already created here, only the name stays editable next to the existing combo.
     * Otherwise all new-portfolio fields are editable and the existing combo is locked.
     */
    private final void updateFieldStates() {
        if (useExistingCheck.isSelected()) {
            nameField.setEnabled(false);
            currencyCombo.setEnabled(false);
            cashField.setEnabled(false);
            existingPortfolioCombo.setEnabled(true);

        } else if (!useExistingCheck.isSelected() && backNavigated && portfolioCreated) {
            nameField.setEnabled(true);
            currencyCombo.setEnabled(false);
            cashField.setEnabled(false);
            existingPortfolioCombo.setEnabled(true);
        } else {
            nameField.setEnabled(true);
            currencyCombo.setEnabled(true);
            cashField.setEnabled(true);
            existingPortfolioCombo.setEnabled(false);
        }

    }

    public void mouseClicked(MouseEvent e) {

        if (e.getSource() == browseButton) {
        }
    }

    /**
     * Any other number leaves currentCard unchanged but shows it again.
     */
    public void setSelectedPannel(int panelNumber) {
        if (panelNumber == FILETYPE_PANEL) {
            currentCard = FILETYPE_CARD;
        } else if (panelNumber == PORTFOLIO_PANEL) {
            currentCard = PORTFOLIO_CARD;
        }
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, currentCard);
    }

    /**
     * Only .csv files can be chosen. Cancelling the chooser returns early and keeps the previous
     * path, rows and filter entries.
     */
    final void browseFile() {

        fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV Files", "csv");
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setDialogTitle(Language.getString("CI_IMPORT_USER_DATA"));

        fileChooser.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        int ret = fileChooser.showOpenDialog(null);
        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }

        selectedFile = fileChooser.getSelectedFile();
        filePathField.setText(selectedFile.getPath());

        // Read the file in the background and fill the exchange filter with the distinct exchanges found
        Runnable r = new Runnable() {

            // Replaces rows, then rebuilds the filter as "All" followed by each exchange in order
            // of first appearance; for exchanges X, Y, X it yields All, X, Y.
            public void run() {

                rows = loadValuesFromCSV(selectedFile);
                exchangeFilterCombo.removeAllItems();
                exchangeFilterCombo.addItem("All");
               if(rows!=null){          
                Iterator itr = rows.iterator();
                
                while (itr.hasNext()) {
                    PortfolioImportRow row = (PortfolioImportRow) itr.next();                 
                    if (validateCombo(row.getExchange())) {
                            exchangeFilterCombo.addItem(row.getExchange());                  
                    }
                }

               }
                
                 }         
     };

        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Returns false as soon as an entry with the same text exists, which keeps the exchange filter
     * free of duplicates, including an exchange literally named "All".
     */
    public boolean validateCombo(String item) {
        boolean available = true;

        for (int i = 0; i < exchangeFilterCombo.getItemCount(); i++) {

            if (exchangeFilterCombo.getItemAt(i).toString().equals(item)) {
                return false;
            }

        }
        return available;
    }

    /**
     * An existing portfolio is resolved by combo index. Any failure, such as no selection giving
     * index -1, is logged and returns false, so Next stays on the first card.
     */
    private final boolean validateExistingSelection() {

        if (useExistingCheck.isSelected()) {

            try {
                this.selectedPortfolioName = PortfolioManager.getSharedInstance().getPortfolio(existingPortfolioCombo.getSelectedIndex()).getName();
                return true;
            } catch (Exception e) {
                DFNLogger.error(ImportPortfolioDialog.class, "", e);
            }
            return false;
        } else {

            return validateNewPortfolio();
        }

    }

    private final boolean validateNewPortfolio() {

        Portfolio pf = null;
        String name = nameField.getText();
        float cash = 0;
        // True when the user went Back and kept the name of the portfolio this dialog already
        // registered; the duplicate-name check and re-registration are then skipped.
        boolean reuseCreated = backNavigated && portfolioCreated && name.equals(createdPortfolioName);

        // checking whether the name is blank
        if (name.equals("")) {
            JOptionPane.showMessageDialog(this, Language.getString("PS_MSG_NAME_CANNOT_BE_BLANK"), "", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if ((backNavigated && pf != null && !pf.getName().equals(name) && PortfolioManager.getSharedInstance().getPortfolio(name) != null)) {
            JOptionPane.showMessageDialog(this, Language.getString("PS_MSG_NAME_ALREADY_EXISTS"), "", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        // A name already held by any portfolio is rejected unless it is the one created here
        // earlier.
        if (reuseCreated || (PortfolioManager.getSharedInstance().getPortfolio(name) == null)) {
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("PS_MSG_NAME_ALREADY_EXISTS"), "", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (reuseCreated || cash >= 0) {
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("PS_MSG_CASH_CANNOT_BE_NEGATIVE"), "", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Unparsable cash text becomes 0.
        try {
            cash = Float.parseFloat(cashField.getText());
        } catch (NumberFormatException e) {
            cash = 0;
        }

        // Builds the portfolio from the typed name, the selected currency string and the parsed
        // cash, and marks it newly created.
        if ((!backNavigated && !portfolioCreated) || pf == null) {
            pf = new Portfolio(name, true, (String) currencyCombo.getSelectedItem(), null, cash);
            portfolioNewlyCreated = true;
        }

        // the portfolio is registered only once, even when the user comes back to this page,
        // unless its name was changed; the earlier one is then replaced
        if (reuseCreated) {
        } else {
            // A renamed second pass replaces the earlier portfolio: creating "Alpha", going Back
            // and entering "Beta" removes Alpha and adds Beta, leaving createdPortfolioName as
            // "Beta".
            if (portfolioCreated) {
                Portfolio oldPf = PortfolioManager.getSharedInstance().getPortfolio(createdPortfolioName);
                if (oldPf != null) {
                    PortfolioManager.getSharedInstance().removePortfolio(oldPf);
                }
            }
            PortfolioManager.getSharedInstance().addPortfolio(pf);
            pf.setCurrency((String) currencyCombo.getSelectedItem());
            this.portfolioCreated = true;
            createdPortfolioName = pf.getName();
        }

        this.selectedPortfolioName = pf.getName();

        return true;
    }

    /**
     * Returns null when the file cannot be opened or read, when it is empty, or when any line has
     * the wrong width. A file holding only the header yields an empty list.
     */
    public ArrayList loadValuesFromCSV(File csvFile) {

        File f1 = csvFile;
        ArrayList<PortfolioImportRow> rows = null;
        CSVReader csvReader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(f1);
        } catch (FileNotFoundException ex) {
            DFNLogger.log(ImportPortfolioDialog.class, ex + "");
            return null;
        }
        csvReader = new CSVReader(fr);
        List lst = null;
        try {
            lst = csvReader.readAll();
        } catch (Exception ex) {
            DFNLogger.log(ImportPortfolioDialog.class, ex + "");
            return null;
        }
        if (!lst.isEmpty()) {
            int count;
            rows = new ArrayList<PortfolioImportRow>();
            for (int i = 0; i < lst.size(); i++) {
                String[] rowArray = (String[]) lst.get(i);
                int r = 0;
                // Every line, the header included, must have exactly nine fields; a single bad
                // line rejects the whole file after showing an error.
                if (rowArray.length != 9) {
                    count = lst.size();
                    JOptionPane.showMessageDialog(this, Language.getString("MSG_PFIMPORT_INSUF_COLS"), Language.getString("IMPORT_FILE"), JOptionPane.ERROR_MESSAGE);
                    return null;
                } else if (i > 0) {
                    // the first line is the header row
                    PortfolioImportRow row = new PortfolioImportRow();

                    // Fixed column order: symbol, exchange, date, price, commission, type,
                    // holding, memo, currency.
                    row.setSymbol(rowArray[r++]);
                    row.setExchange(rowArray[r++]);
                    row.setDate(rowArray[r++]);
                    row.setPrice(rowArray[r++]);
                    row.setCommission(rowArray[r++]);
                    row.setType(rowArray[r++]);
                    row.setHolding(rowArray[r++]);
                    row.setMemo(rowArray[r++]);
                    row.setCurrency(rowArray[r++]);

                    rows.add(row);
                }
            }

        }

        return rows;
    }

    public void closeWindow() {
    }
}
