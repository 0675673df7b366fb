/*
 * Builds the AAA form of the advanced trading panel: a single bordered row that holds a condition
 * combo, an operator combo, a value spinner and an expiry date. It also copies the chosen values
 * into an OrderWindowModel. The controls are inherited fields that createTradePanel fills, so
 * setOrderModelData depends on that method having run, while clearFields returns early when the
 * condition combo has not been built. Each value written to the model falls back to 0 or null if
 * reading its control throws.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.aaatradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.ConditionComboAction;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AdvanceTradingPanel;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateExComboBox;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

public class AAAAdvanceTradingPanel extends AdvanceTradingPanel {

    public AAAAdvanceTradingPanel(OrderWindow myWindow) {
        super(myWindow);
    }

    @Override
    public JPanel createTradePanel() {

        CellConstraints cc = new CellConstraints();
        // The outer grid puts the condition section in column 2, row 2, between 2dlu margins.
        advancedPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu", "2dlu,fill:pref,1dlu,fill:pref"));
        conditionComboBox = new DFNComboBox(OrderWindowSharedMethods.getSharedInstance().getConditionComboBox());
        conditionBooleanComboBox = new DFNComboBox(OrderWindowSharedMethods.getSharedInstance().getConditionBooleanComboBox());
        conditionComboBox.addActionListener(new ConditionComboAction(orderWindow));
        conditionValueSpinner = new JSpinner();

        expireLabel = new JLabel(Language.getString("TRADE_EXPIRE"));
        expireLabel.setOpaque(false);
        expireDateComboBox = new DateExComboBox();
        // The expiry date starts at the current date and time, taken when the panel is built.
        expireDateComboBox.setDate(new Date());
        conditionBooleanComboBox.setPreferredSize(new Dimension(100, 20));

        // The condition combo goes in column 1, the operator in column 3, the 60-pixel spinner in
        // column 5, and the expiry date in column 7.
        FormLayout layout = new FormLayout("pref,5dlu,pref,10dlu,60,5dlu,70dlu", "2dlu,fill:pref:grow,2dlu");

        JPanel tempUpperPanel = new JPanel(layout);
        tempUpperPanel.setOpaque(false);
        tempUpperPanel.setBorder(new TitledBorder(Language.getString("TRADE_CONDITION")));
        tempUpperPanel.add(conditionComboBox, cc.xy(1, 2));
        tempUpperPanel.add(conditionBooleanComboBox, cc.xy(3, 2));
        tempUpperPanel.add(conditionValueSpinner, cc.xy(5, 2));
        disableConditionFiledsInitial(true);

        JPanel datePanel = new JPanel(new FormLayout("fill:pref,2dlu,fill:pref:grow", "pref"));
        datePanel.setOpaque(false);
        datePanel.add(expireLabel, cc.xy(1, 1));
        datePanel.add(expireDateComboBox, cc.xy(3, 1));

        tempUpperPanel.add(datePanel, cc.xy(7, 2));
        advancedPanel.add(tempUpperPanel, cc.xy(2, 2));
        return advancedPanel;
    }

    @Override
    public void setOrderModelData(OrderWindowModel owModel) {
        try {
            // Key 0 gives conditional mode 0, and any other key gives mode 2; a null selection
            // throws here and falls back to mode 0.
            KeyValue<Integer> selectedItem = (KeyValue<Integer>) conditionComboBox.getSelectedItem();
            if (selectedItem.getKey() == 0) {
                owModel.setConditionalMode(0);
            } else {
                owModel.setConditionalMode(2);
            }
        } catch (Exception condExp) {
            owModel.setConditionalMode(0);
        }
        try {
            owModel.setCondition(((KeyValue<Integer>) conditionComboBox.getSelectedItem()).getKey());
        } catch (Exception condExp) {
            owModel.setCondition(0);
        }
        try {
            owModel.setConditionOperator(((KeyValue<Integer>) conditionBooleanComboBox.getSelectedItem()).getKey());
        } catch (Exception condExp) {
            owModel.setConditionOperator(0);
        }
        try {
            // The value goes through its string form, so a spinner value of 12 becomes 12.0f; text
            // that is not a number throws and stores 0.
            owModel.setConditionValue(Float.valueOf(String.valueOf(conditionValueSpinner.getValue())));
        } catch (Exception condExp) {
            owModel.setConditionValue(0F);
        }
        try {
            // A failure stores a null expiry date rather than the date shown.
            owModel.setConditionExpireDate(expireDateComboBox.getDate());
        } catch (Exception condExp) {
            owModel.setConditionExpireDate(null);
        }
    }

    @Override
    public void clearFields() {
        try {
            if (conditionComboBox == null) {
                return;
            }
            // Both combos return to their first entry and the value to 0, but the expiry date is
            // left unchanged; any error is logged and not rethrown.
            conditionComboBox.setSelectedIndex(0);
            conditionBooleanComboBox.setSelectedIndex(0);
            conditionValueSpinner.setValue(0);

        } catch (Exception ex) {
            TradeCoreLogger.error(AAAAdvanceTradingPanel.class, "Error- clearFields() : ", ex);
        }
    }

}
