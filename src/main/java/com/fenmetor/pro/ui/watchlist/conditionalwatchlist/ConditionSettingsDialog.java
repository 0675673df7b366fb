/*
 * Modal dialog for adding or editing one watchlist condition: the user picks an exchange, a
 * comparison, a field from a formula column list and a numeric value. Construction fills the
 * exchange and comparison combos before the panel that holds them is built. A caller sets the row
 * through showDialog, after setSelectedSettings has filled the controls when editing, and the
 * modal setVisible call blocks until OK or Cancel hides the dialog. On OK the values are packed
 * into a ConditionDataObject and handed to the parent through fireRowInserted, together with the
 * row being edited.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.formulCol.FormulaColumnPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.creationwizard.ConditionalWatchlistCreationForm;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class ConditionSettingsDialog extends JDialog implements ActionListener {

    /**
     * Receives the finished condition and supplies the watchlist id whose stored conditions are
     * read in edit mode.
     */
    private ConditionalWatchlistsUI parent;
    private JButton btnOk, btnCancel;
    private DFNComboBox exchangesCombo;
    private DFNComboBox conditionsCombo;
    private JTextField txtValue;
    /**
     * -1 means a new condition; any other value is the index of the condition being replaced in
     * the watchlist's stored list.
     */
    private int editingRow = -1;
    /**
     * Sorted array that backs the exchange combo, so an index into it is also an index into the
     * combo; getSelectedExchangeIndex relies on this.
     */
    OperatorComboItem[] exchanges;
    /**
     * Shows the selected field's name; actionPerformed treats an empty text here as no field
     * chosen.
     */
    private JLabel lblValue;
    private FormulaColumnPanel formulaColLst;

    /**
     * Show dialog at the center of window
     */
    public void showDialog(int screen, int selectedRow) {
        // This has to happen before setVisible, because the modal dialog blocks there until it is
        // closed.
        setEditingRow(selectedRow);

        // Centres on the given screen using the size that pack fixed in createUI.
        Point cpoint = SharedMethods.getScreenCenterPoint(screen);
        int xPos = cpoint.x - (this.getWidth() / 2);
        int yPos = cpoint.y - (this.getHeight() / 2);

        setLocation(xPos, yPos);
        setVisible(true);
    }

    public ConditionSettingsDialog(ConditionalWatchlistsUI parent) {
        // The owner is the application frame, the title is empty and the dialog is modal.
        super(UIContext.getFrame(), "", true);
        
        this.parent = parent;
        // Must come before createUI, since createPanel adds the two combos that these loaders
        // create.
        loadData();
        createUI();
    }

    private final void loadData() {
        loadExchanges();
        loadConditions();
    }

    private final void loadExchanges() {
        // Only exchanges that also appear in the exchange watchlist map are offered.
        List exchangeList = ProUser.getSharedInstance().getExchangeDetails();

        List list = new ArrayList();

        for (String exch : (List<String>) exchangeList) {
            if (SharedMethods.getExchangeWatchListMap().keySet().contains(exch)) {
                list.add(exch);
            }
        }

        exchanges = new OperatorComboItem[list.size()];

        for (int i = 0; i < list.size(); i++) {
            Exchange exch = ExchangeStore.getSharedInstance().getExchange(((String) list.get(i)));

            // An exchange with neither a long description nor a source id is labelled with its own
            // code, e.g. code "X" gives the item ("X", "X"); otherwise the label is its long
            // description.
            if ((exch.getLongDescription() == null) && (exch.getSourceId() == null)) {
                exchanges[i] = new OperatorComboItem(((String) list.get(i)), ((String) list.get(i)));
            } else {
                exchanges[i] = new OperatorComboItem(((String) list.get(i)), ExchangeStore.getSharedInstance().getExchange((String) list.get(i)).getLongDescription());
            }
        }

        // Sorting happens before the model is built from the same array, keeping array positions
        // and combo positions aligned.
        Arrays.sort(exchanges);
        OperatorComboBoxModel model = new OperatorComboBoxModel(exchanges);
        exchangesCombo = new DFNComboBox(model);
    }

    private final void loadConditions() {
        List condList = new ArrayList();

        // Each entry keeps the language key, which is what gets stored in a condition, and shows
        // the translated text; this first entry is the default that setEditingRow selects.
        condList.add(new KeyValue("CW_GREATER_THAN", Language.getString("CW_GREATER_THAN")));
        condList.add(new KeyValue("CW_EQUAL", Language.getString("CW_EQUAL")));
        condList.add(new KeyValue("CW_LESS_THAN", Language.getString("CW_LESS_THAN")));
        condList.add(new KeyValue("CW_GREATER_THAN_OR_EQUAL", Language.getString("CW_GREATER_THAN_OR_EQUAL")));
        condList.add(new KeyValue("CW_LESS_THAN_OR_EQUAL", Language.getString("CW_LESS_THAN_OR_EQUAL")));

        DefaultComboBoxModel model = new DefaultComboBoxModel(condList.toArray());
        conditionsCombo = new DFNComboBox(model);
    }

    private final void createUI() {
        setPreferredSize(new Dimension(480, 300));
        setResizable(false);
        // A single full-size cell holding the panel from createPanel.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 5, 5));

        add(createPanel());
        // Applied after the panel is added so every child takes the application's orientation;
        // pack then fixes the size that showDialog centres.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        pack();
    }

    private final JPanel createPanel() {
        // Two columns of 230 and 220 pixels; the rows hold the captions, the combos, the field and
        // value captions, and then the field list beside the value panel, which takes the
        // remaining height.
        JPanel mainPanel = new JPanel(new FlexGridLayout(new String[]{"230", "220"}, new String[]{"25", "25", "25", "100%"}, 5, 5));
        // Holds the value box at the top, glue filling the middle and the OK and Cancel buttons at
        // the bottom.
        JPanel spnPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"25", "100%", "25"}));

        mainPanel.add(new JLabel(Language.getString("CW_EXCHANGE")));
        mainPanel.add(new JLabel(Language.getString("CW_CONDITION")));
        mainPanel.add(exchangesCombo);
        mainPanel.add(conditionsCombo);
        mainPanel.add(new JLabel(Language.getString("CW_FIELDS")));

        lblValue = new JLabel("");
        mainPanel.add(lblValue);
        // Selection changes in the field list are forwarded to conditionListValueChanged.
        formulaColLst = new FormulaColumnPanel() {
            @Override
            public void valueChangeAction(ListSelectionEvent e) {
                ConditionSettingsDialog.this.conditionListValueChanged(e);
            }
        };
        mainPanel.add(formulaColLst);

        txtValue = new JTextField();
        spnPanel.add(txtValue);
        spnPanel.add(Box.createGlue());
        spnPanel.add(createBtnPanel());
        mainPanel.add(spnPanel);

        return mainPanel;
    }

    private final JPanel createBtnPanel() {
        // The glue column pushes the two 50-pixel buttons, 5 pixels apart, to the trailing edge.
        JPanel okCancelPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "50", "5", "50"}, new String[]{"25"}));
        okCancelPanel.add(Box.createHorizontalGlue());
        btnOk = new JButton(Language.getString("OK_BTN"));
        btnOk.addActionListener(this);
        btnCancel = new JButton(Language.getString("CANCEL_BTN"));
        btnCancel.addActionListener(this);
        okCancelPanel.add(btnOk);
        okCancelPanel.add(Box.createHorizontalGlue());
        okCancelPanel.add(btnCancel);

        return okCancelPanel;
    }

    /**
     * Each time a field is selected, its name goes into the value label and the value box gets a
     * default: "0.0", or "0.0%" when the name contains a percent sign, so a field named "Change %"
     * gives "0.0%". A cleared selection leaves both as they are.
     */
    final void conditionListValueChanged(ListSelectionEvent e) {
        try {
            String strProp = "";
            if (formulaColLst.getFieldsList().getSelectedValue() != null) {
                strProp = formulaColLst.getFieldsList().getSelectedValue().toString();
                lblValue.setText(strProp);
                txtValue.setText("0.0");
                if (strProp.contains("%")) {
                    txtValue.setText("0.0%");
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(ConditionSettingsDialog.class, "Error - conditionListValueChanged", ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnOk)) {
            // No field has been selected, so the dialog stays open.
            if ("".equals(lblValue.getText())) {
                JOptionPane.showMessageDialog(getParent(), Language.getString("FIELD_CANNOT_BE_EMPTY"), "Information", JOptionPane.INFORMATION_MESSAGE);
            } else if (!isValueNumeric()) {
                JOptionPane.showMessageDialog(getParent(), "Value must be a number", "Information", JOptionPane.INFORMATION_MESSAGE);
                // Returning skips initializeComponents, so the chosen field and the typed value
                // stay for correction.
                return;
            } else {
                // The dialog is hidden even if building the condition failed, since
                // btnOkActionPerformed logs and swallows its exceptions.
                btnOkActionPerformed();
                setVisible(false);
            }
        } else if (e.getSource().equals(btnCancel)) {
            this.setVisible(false);
        }
        // This runs after either button, including an OK refused for an empty field, so the field
        // selection and value are cleared even when the dialog stays open.
        initializeComponents();
    }

    /**
     * Percent signs are stripped before parsing, so "12.5%" passes while "abc" fails; an empty box
     * also counts as numeric, and btnOkActionPerformed then leaves the condition's value unset.
     */
    private boolean isValueNumeric() {
        try {
            if (!"".equals(txtValue.getText())) {
                Double.parseDouble(txtValue.getText().replace("%", ""));
            }
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * The label and the box are emptied explicitly because conditionListValueChanged does nothing
     * when no value is selected.
     */
    private final void initializeComponents() {
        formulaColLst.getFieldsList().clearSelection();

        lblValue.setText("");
        txtValue.setText("");
    }

    private final void btnOkActionPerformed() {
        ConditionDataObject conditionDataObject = new ConditionDataObject();

        try {
            // A new condition takes the first operator offered: from the creation form's own list
            // when that form is the parent, otherwise from the shared ConditionalWatchlistsUI
            // list.
            if (editingRow == -1) {
                DFNLogger.log(ConditionSettingsDialog.class, "Settings Dialog OK action Called: Add Condition mode");

                if (parent instanceof ConditionalWatchlistCreationForm) {
                    ConditionalWatchlistCreationForm parentForm = (ConditionalWatchlistCreationForm) parent;
                    conditionDataObject.setOperator(parentForm.getOperators()[0].getValue());
                } else {
                    conditionDataObject.setOperator(ConditionalWatchlistsUI.operators[0].getValue());
                }
            } else {
                DFNLogger.log(ConditionSettingsDialog.class, "Settings Dialog OK action Called: Edit Condition mode");
                // When editing, the replaced condition keeps its operator, read from the stored
                // list for the parent's watchlist at editingRow.
                ConditionDataObject old = ((ArrayList<ConditionDataObject>) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(parent.getConditionalWatchlistId())).get(editingRow);
                conditionDataObject.setOperator(old.getOperator());
            }

            conditionDataObject.setSelectedExchange(((OperatorComboItem) exchangesCombo.getSelectedItem()).getValue());

            if (formulaColLst.getFieldsList().getSelectedValue() != null) {
                // The list shows display names; the meta context turns the name back into the
                // field id that gets stored.
                conditionDataObject.setField(ConditionalWatchlistMetaContext.getSharedInstance().getFieldId(formulaColLst.getFieldsList().getSelectedValue().toString()));
            }

            if (conditionsCombo.getSelectedItem() instanceof KeyValue) {
                conditionDataObject.setCondition((String) ((KeyValue) conditionsCombo.getSelectedItem()).getKey());
            }

            if (!"".equals(txtValue.getText())) {
                // The value is stored without the percent sign, so "5%" becomes 5.0.
                conditionDataObject.setValue(Double.parseDouble(txtValue.getText().replace("%", "")));
            }

            if (formulaColLst.getFormulaTypesCombo().getSelectedItem() instanceof KeyValue) {
                conditionDataObject.setConditionType((String) ((KeyValue) formulaColLst.getFormulaTypesCombo().getSelectedItem()).getKey());
            }

            // editingRow goes along with the object: -1 for a new condition, otherwise the row it
            // replaces.
            parent.fireRowInserted(conditionDataObject, editingRow, true);
        } catch (Exception ee) {
            DFNLogger.error(ConditionSettingsDialog.class, "Error - btnOkActionPerformed", ee);
        }
    }

    /**
     * Fills the controls from an existing condition for editing. Call it before showDialog with
     * that condition's row, because setEditingRow resets the controls only when the row is -1. Any
     * exception is logged, and controls not yet set keep their previous state.
     */
    public void setSelectedSettings(ConditionDataObject obj) {
        try {
            // An exchange missing from the combo falls back to the first entry.
            exchangesCombo.setSelectedIndex(getSelectedExchangeIndex(obj.getSelectedExchange()));

            if (obj.getConditionType() != null) {
                try {
                    KeyValue kv = null;

                    for (Object o : formulaColLst.getFormulaTypesCombo().getItemList()) {
                        if (o instanceof KeyValue) {
                            if (((KeyValue) o).getKey().equals(obj.getConditionType())) {
                                kv = (KeyValue) o;
                                break;
                            }
                        }
                    }

                    // If no formula type key matches, kv stays null and is passed as the
                    // selection; only an exception falls back to the first type.
                    formulaColLst.getFormulaTypesCombo().setSelectedItem(kv);
                } catch (Exception e) {
                    formulaColLst.getFormulaTypesCombo().setSelectedIndex(0);
                }
            }

            formulaColLst.getFieldsList().setSelectedValue(ConditionalWatchlistMetaContext.getSharedInstance().getFieldName(obj.getField()), true);

            try {
                KeyValue kv = null;

                // A stored condition may hold either the language key or its translated text, so
                // both are matched, key first.
                for (Object o : conditionsCombo.getItemList()) {
                    if (o instanceof KeyValue) {
                        if (((KeyValue) o).getKey().equals(obj.getCondition())) {
                            kv = (KeyValue) o;
                            break;
                        } else if (((KeyValue) o).getValue().equals(obj.getCondition())) {
                            kv = (KeyValue) o;
                            break;
                        }
                    }
                }

                conditionsCombo.setSelectedItem(kv);
            } catch (Exception e) {
                conditionsCombo.setSelectedIndex(0);
            }
            
            // The value is written plainly, then written again with a percent sign when the
            // selected field's name contains one, so 5.0 becomes "5.0%".
            txtValue.setText("" + obj.getValue());

            if (formulaColLst.getFieldsList().getSelectedValue().toString().contains("%")) {
                txtValue.setText(obj.getValue() + "%");
            }
        } catch (Exception ex) {
            DFNLogger.error(ConditionSettingsDialog.class, "Error - setSelectedSettings", ex);
        }
    }

    /**
     * For -1, both combos go to their first entries and the field and value are cleared; for an
     * edit row nothing is touched.
     */
    protected void setEditingRow(int editingRow) {
        this.editingRow = editingRow;

        if (this.editingRow == -1) {
            exchangesCombo.setSelectedIndex(0);
            conditionsCombo.setSelectedIndex(0);
            initializeComponents();
        }
    }

    /**
     * Linear search of the sorted exchanges by code; returns 0, the first entry, when the code is
     * not found.
     */
    private final int getSelectedExchangeIndex(String exchange) {
        for (int i = 0; i < exchanges.length; i++) {
            if (exchanges[i].getValue().equals(exchange)) {
                return i;
            }
        }
        return 0;
    }
}
