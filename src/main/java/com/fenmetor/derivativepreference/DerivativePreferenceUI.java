/*
 * Preference dialog plugin for the risk-free rate and the index and stock valuation models.
 * setStatus builds the panel, keeps the parent container as the frame to dispose, and registers
 * for exchange-added events. Showing the dialog reloads Settings into the fields each time. OK
 * saves the rate and both combo ids to Settings and puts a DerivativePreferenceBean on the
 * workspace settings object before closing. Reset changes only the fields, and Close discards
 * edits. A missing, empty or negative stored rate is shown as 7.00.
 */
package com.fenmetor.derivativepreference;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.ComboItem;
import com.fenmetor.pro.shared.ComboModel;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DerivativePreferenceUI extends AbstractPlugin implements ActionListener, Themeable, DfnEventListener {

    /**
     * Returned by getComponentHeight and getComponentWidth.
     */
    private int preferredHeight = 160;
    private int preferredWidth = 350;
    private JTextField riskRateField;
    private JComboBox indexValuationCombo;
    private JComboBox stocksValuationCombo;
    private ArrayList<ComboItem> indexItems;
    private ComboModel indexModel;
    private ArrayList<ComboItem> stocksItems;
    private ComboModel stocksModel;

    private JButton okButton;
    private JButton resetButton;
    private JButton closeButton;

    private JInternalFrame frame;

    @Override
    public void init() {
        addToRightClickMenu();

        DFNLogger.log(DerivativePreferenceUI.class, "Derivative Preference Called");
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/derivative_pref_.png");
    }

    @Override
    public void exitThread() {
    }

    /**
     * Must run before the dialog is shown or clicked, because it creates the fields and buttons
     * that setVisible and actionPerformed read. The parent container is cast to JInternalFrame.
     */
    @Override
    public void setStatus(Object[] status) {
        isSymbolSupported();

        frame = (JInternalFrame) getParentContainer();
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

    }

    @Override
    public Object[] getStatus(StatusInvokeType callFor) {
        return null;
    }

    @Override
    public AbstractPlugin createFreshCopy(String tabLayoutID, String pluginID) {
        // The copy shares this instance's plugin and config beans and takes tabLayoutID as its
        // plugin ID; the pluginID argument is not used.
        AbstractPlugin prefWindow = new DerivativePreferenceUI();
        prefWindow.setBeans(this.getPluginBean(), this.getConfigBean());
        prefWindow.getPluginBean().setPluginID(tabLayoutID);

        DFNLogger.log(DerivativePreferenceUI.class, "Derivative Preference Loading");


        return prefWindow;
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Stacks the input panel over the button panel in one column, with rows sized 80% and 30%. It
     * then applies orientation, registers with the shared Theme and applies the current theme
     * once.
     */
    private final void isSymbolSupported() {

        FlexGridLayout headerLayout = new FlexGridLayout(new String[]{"100%"}, new String[]{"80%", "30%"}, 5, 5, true, true);
        JPanel headerPanel = new JPanel(headerLayout);
        headerPanel.add(createInputPanel());
        headerPanel.add(createButtonPanel());
        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.CENTER);

        GUISettings.applyOrientation(DerivativePreferenceUI.this);
        Theme.getSharedInstance().registerComponent(DerivativePreferenceUI.this);
        applyTheme();
    }

    private final JPanel createButtonPanel() {
        // The first column is 100% wide and holds an empty label, so the three fixed-width buttons
        // sit after it.
        FlexGridLayout layout = new FlexGridLayout(new String[]{"100%", "80", "130", "80"}, new String[]{"20"}, 5, 5);
        JPanel panel = new JPanel(layout);
        okButton = new JButton(Language.getString("DP_OK"));
        resetButton = new JButton(Language.getString("DP_RESET"));
        closeButton = new JButton(Language.getString("DP_BTN_CLOSE"));

        okButton.addActionListener(this);
        resetButton.addActionListener(this);
        closeButton.addActionListener(this);

        panel.add(new JLabel());
        panel.add(okButton);
        panel.add(resetButton);
        panel.add(closeButton);

        return panel;

    }

    @Override
    public void setVisible(boolean show) {
        if (show)
            loadSettingsIntoFields();
        super.setVisible(show);
    }

    private final JPanel createInputPanel() {

        FlexGridLayout layout = new FlexGridLayout(new String[]{"40%", "60%"}, new String[]{"20", "20", "20"}, 5, 5);
        JPanel panel = new JPanel(layout);
        FlexGridLayout perLayout = new FlexGridLayout(new String[]{"90%", "10%"}, new String[]{"20"});
        JPanel perPanel = new JPanel(perLayout);
        riskRateField = new JTextField();
        riskRateField.setHorizontalAlignment(JTextField.RIGHT);
        ValueFormatter vf = new ValueFormatter(1, 6L, 2);
        riskRateField.setDocument(vf);
        indexItems = new ArrayList<ComboItem>();
        indexModel = new ComboModel(indexItems);
        stocksItems = new ArrayList<ComboItem>();
        stocksModel = new ComboModel(stocksItems);
        indexValuationCombo = new JComboBox(indexModel);
        stocksValuationCombo = new JComboBox(stocksModel);

        perPanel.add(riskRateField);
        perPanel.add(new JLabel(" %"));
        panel.add(new JLabel(Language.getString("DP_RESK_FREE_INTEREST")));
        panel.add(perPanel);
        panel.add(new JLabel(Language.getString("DP_INDEX_VALUATION")));
        panel.add(indexValuationCombo);
        panel.add(new JLabel(Language.getString("DP_STOCKS_VALUATION")));
        panel.add(stocksValuationCombo);
        // The combos are filled before Settings is read, because the selection code below indexes
        // positions 0 and 1.
        populateIndexValuation();
        populateStocksValuation();
        // If the stored rate is negative, 7.00 is shown and written back with the current
        // selections. If it is missing or empty, "7.00" is saved with index "1" and stocks "0".
        // For example, a stored rate "5.5" with index "0" and stocks "3" selects position 0 and
        // position 1, because any value other than "0" maps to 1.
        if (Settings.getReskFreeInt() != null && !Settings.getReskFreeInt().equals("")) {
            // parseDouble expects the stored rate to be numeric text.
            if (Double.parseDouble(Settings.getReskFreeInt()) < 0) {
                riskRateField.setText("7.00");
                Settings.setReskFreeInt(riskRateField.getText(), ((ComboItem) indexValuationCombo.getSelectedItem()).getValue(), ((ComboItem) stocksValuationCombo.getSelectedItem()).getValue());
            } else {
                riskRateField.setText(Settings.getReskFreeInt());
                if (Settings.getIndexValuation() != null)
                    indexValuationCombo.setSelectedIndex(Settings.getIndexValuation().equals("0") ? 0 : 1);
                if (Settings.getStocksValuation() != null)
                    stocksValuationCombo.setSelectedIndex(Settings.getStocksValuation().equals("0") ? 0 : 1);

            }
        } else {
            riskRateField.setText("7.00");
            Settings.setReskFreeInt(riskRateField.getText(), "1", "0");
        }
        return panel;
    }

    /**
     * Applies the same display rules as createInputPanel but never writes back to Settings, so
     * reopening shows the saved values and drops unsaved edits.
     */
    private final void loadSettingsIntoFields() {
        if (Settings.getReskFreeInt() != null && !Settings.getReskFreeInt().equals("")) {
            if (Double.parseDouble(Settings.getReskFreeInt()) < 0) {
                riskRateField.setText("7.00");
            } else {
                riskRateField.setText(Settings.getReskFreeInt());
            }
        } else {
            riskRateField.setText("7.00");
        }
        if (Settings.getIndexValuation() != null)
            indexValuationCombo.setSelectedIndex(Settings.getIndexValuation().equals("0") ? 0 : 1);
        if (Settings.getStocksValuation() != null)
            stocksValuationCombo.setSelectedIndex(Settings.getStocksValuation().equals("0") ? 0 : 1);
    }

    /**
     * Items are added in id order, so combo position 0 is id 0 and position 1 is id 1. The
     * setSelectedIndex calls elsewhere therefore select by id.
     */
    private final void populateStocksValuation() {
        stocksItems.clear();
        stocksItems.add(new ComboItem(0, Language.getString("DP_BLACK_SCHOLES")));
        stocksItems.add(new ComboItem(1, Language.getString("DP_COX_ROSS")));
        stocksValuationCombo.setSelectedIndex(0);
    }

    /**
     * Uses the same id-to-position order as the stocks combo.
     */
    private final void populateIndexValuation() {
        indexItems.clear();
        indexItems.add(new ComboItem(0, Language.getString("DP_BLACK_SCHOLES")));
        indexItems.add(new ComboItem(1, Language.getString("DP_COX_ROSS")));
        indexValuationCombo.setSelectedIndex(0);
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == okButton) {

            try {
                // Empty or non-numeric text throws and is caught below, which shows the same
                // invalid-value message. A negative rate is also refused and keeps the dialog
                // open, while zero is accepted.
                double d = Double.parseDouble(riskRateField.getText());
                if (d < 0)
                    SharedMethods.showMessage(Language.getString("DP_INVALID_PERCENTAGE_VALUE"), JOptionPane.ERROR_MESSAGE);
                else {
                    // Settings receives the ids as text, while the bean gets them through parseInt
                    // along with the parsed rate. Both are updated before the frame is disposed.
                    Settings.setReskFreeInt(riskRateField.getText(), ((ComboItem) indexValuationCombo.getSelectedItem()).getId(), ((ComboItem) stocksValuationCombo.getSelectedItem()).getId());
                    WorkspaceContext.getWorkspaceSettingsObject().setDerivativeBean(new DerivativePreferenceBean(d, Integer.parseInt(((ComboItem) indexValuationCombo.getSelectedItem()).getId()), Integer.parseInt(((ComboItem) stocksValuationCombo.getSelectedItem()).getId())));
                    frame.dispose();
                }
            } catch (Exception e1) {
                SharedMethods.showMessage(Language.getString("DP_INVALID_PERCENTAGE_VALUE"), JOptionPane.ERROR_MESSAGE);
            }
        } else if (e.getSource() == resetButton) {
            riskRateField.setText("7.00");
            // Restores the defaults: 7.00, index position 1 and stocks position 0. Nothing is
            // saved until OK.
            indexValuationCombo.setSelectedIndex(1);
            stocksValuationCombo.setSelectedIndex(0);
        } else if (e.getSource() == closeButton) {
            // frame is null if setStatus never ran, so the plugin is closed directly.
            if (frame != null) frame.dispose();
            else closePlugin();
        }
    }

    /**
     * Set the UI Colors and Fonts according to the new Theme
     */
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    public int getComponentWidth() {
        return preferredWidth;
    }

    /**
     * Get the preferred component height of this component
     *
     * @return preferred component height.
     */
    public int getComponentHeight() {
        return preferredHeight;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isMaximizable() {
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    /**
     * EXCHANGE_ADDED events registered in setStatus arrive here and are ignored.
     */
    @Override
    public void eventOccurred(DfnEvent event, Object value) {
    }

}
