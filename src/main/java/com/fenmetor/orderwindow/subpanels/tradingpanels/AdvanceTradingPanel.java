/*
 * Builds the advanced-order section of the order window and moves its state into an
 * OrderWindowModel. It has two rows: a condition row (condition type, operator, value and expiry
 * date) and a bracket row (bracket checkbox, stop-loss type and value, and take-profit value).
 * Changes to the condition type and the bracket checkbox go to the OrderWindow through
 * ConditionComboAction and BracketCheckBoxAction. createTradePanel must run before any other
 * method here except those that null-check their widgets; disableAllBracketOrderFields
 * dereferences its fields directly. setOrderModelData reads each widget on its own and falls back
 * to a default value when that read fails.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.BracketCheckBoxAction;
import com.fenmetor.orderwindow.actioncontrol.ConditionComboAction;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateExComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

public class AdvanceTradingPanel extends BaseTradingPanel {

    protected DFNComboBox conditionBooleanComboBox;
    protected DFNComboBox conditionComboBox;
    protected JComboBox stopLossComboBox;
    protected JSpinner conditionValueSpinner;
    protected JSpinner stopLossValueSpinner;
    protected JSpinner takeValueSpinner;
    protected DateExComboBox expireDateComboBox;
    protected JCheckBox bracketCheckBox;
    protected JLabel stopLossLabel;
    protected JLabel expireLabel;
    protected JLabel takeProfitLabel;
    /**
     * Outer container returned by createTradePanel; changePanelColors recolours only this panel,
     * while the two inner rows keep the fixed buy and sell backgrounds set when they are built.
     */
    protected JPanel advancedPanel;

    public AdvanceTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createTradePanel() {
        CellConstraints cc = new CellConstraints();
        // One growing column with 2dlu margins; row 2 holds the condition box and row 4 the
        // bracket box, 1dlu apart.
        advancedPanel = new JPanel(new FormLayout("2dlu, fill:pref:grow, 2dlu", "2dlu, fill:pref, 1dlu, fill:pref"));
        conditionComboBox = new DFNComboBox(OrderWindowSharedMethods.getSharedInstance().getConditionComboBox());
        conditionBooleanComboBox = new DFNComboBox(OrderWindowSharedMethods.getSharedInstance().getConditionBooleanComboBox());
        // JComboBox fires action events on programmatic selection too, so the setSelectedIndex(0)
        // in clearFields also reaches this listener.
        conditionComboBox.addActionListener(new ConditionComboAction(orderWindow));
        conditionValueSpinner = new JSpinner();

        expireLabel = new JLabel(Language.getString("TRADE_EXPIRE"));
        expireLabel.setOpaque(false);
        expireDateComboBox = new DateExComboBox();
        // Expiry defaults to the moment the panel is built; clearFields does not reset it.
        expireDateComboBox.setDate(new Date());

        conditionBooleanComboBox.setPreferredSize(new Dimension(100, 20));

        // Condition row grid: column 1 condition type, 3 operator, 5 value spinner at a fixed 60
        // pixels, 7 the expiry group; even columns are gaps.
        FormLayout layout = new FormLayout("pref, 5dlu, pref, 10dlu, 60, 5dlu, pref", "2dlu, fill:pref:grow, 2dlu");

        JPanel tempUpperPanel = new JPanel(layout);
        tempUpperPanel.setBorder(new TitledBorder(Language.getString("TRADE_CONDITION")));
        tempUpperPanel.setBackground(OrderWindowConstants.BUY_PANEL_COLOR);
        tempUpperPanel.add(conditionComboBox, cc.xy(1, 2));
        tempUpperPanel.add(conditionBooleanComboBox, cc.xy(3, 2));
        tempUpperPanel.add(conditionValueSpinner, cc.xy(5, 2));
        // Only the condition type combo stays enabled; operator, value and expiry start disabled
        // until enableFields(ALL_CONDITION) or disableConditionFields(false) turns them on.
        disableConditionFiledsInitial(true);

        JPanel expiryPanel = new JPanel(new FormLayout("fill:pref, 2dlu, fill:pref:grow", "pref"));
        expiryPanel.setOpaque(false);
        expiryPanel.add(expireLabel, cc.xy(1, 1));
        expiryPanel.add(expireDateComboBox, cc.xy(3, 1));
        tempUpperPanel.add(expiryPanel, cc.xy(7, 2));

        advancedPanel.add(tempUpperPanel, cc.xy(2, 2));

        bracketCheckBox = new JCheckBox(Language.getString("TRADE_BRACKET"));
        bracketCheckBox.setOpaque(false);
        bracketCheckBox.addItemListener(new BracketCheckBoxAction(orderWindow));

        stopLossLabel = new JLabel(Language.getString("TRADE_STOP_LOSS"));
        stopLossComboBox = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getStopLossComboBox());
        stopLossValueSpinner = new JSpinner();

        takeProfitLabel = new JLabel(Language.getString("TRADE_TAKE_PROFIT"));
        takeValueSpinner = new JSpinner();

        bracketCheckBox.setPreferredSize(new Dimension(100, 20));
        stopLossLabel.setPreferredSize(new Dimension(100, 20));
        stopLossComboBox.setPreferredSize(new Dimension(100, 20));
        stopLossValueSpinner.setPreferredSize(new Dimension(100, 20));

        // Bracket row grid: row 2 holds the checkbox alone, row 4 holds label, stop type, stop
        // value and, in the growing column 8, the take-profit group.
        layout = new FormLayout("4dlu, fill:pref, 5dlu, fill:pref, 10dlu, fill:pref, 5dlu, fill:pref:grow, 4dlu", "2dlu, pref, 1dlu, fill:pref:grow, 2dlu");
        JPanel tempLowerPanel = new JPanel(layout);
        tempLowerPanel.setBackground(OrderWindowConstants.SELL_PANEL_COLOR);
        tempLowerPanel.add(bracketCheckBox, cc.xy(2, 2));
        tempLowerPanel.add(stopLossLabel, cc.xy(2, 4));
        tempLowerPanel.add(stopLossComboBox, cc.xy(4, 4));
        tempLowerPanel.add(stopLossValueSpinner, cc.xy(6, 4));

        JPanel takeProfitPanel = new JPanel(new FormLayout("fill:pref, 2dlu, fill:pref:grow", "pref"));
        takeProfitPanel.setOpaque(false);
        takeProfitPanel.add(takeProfitLabel, cc.xy(1, 1));
        takeProfitPanel.add(takeValueSpinner, cc.xy(3, 1));
        tempLowerPanel.add(takeProfitPanel, cc.xy(8, 4));

        advancedPanel.add(tempLowerPanel, cc.xy(2, 4));

        // Bracket inputs start disabled while the checkbox stays enabled, so the checkbox is the
        // only live control in this row at first.
        disableAllBracketOrderFields(true);
        return advancedPanel;
    }

    /**
     * Covers all four condition widgets, whereas disableConditionFiledsInitial leaves the
     * condition type combo alone.
     */
    public void disableConditionFields(boolean isDisable) {
        if (conditionComboBox != null) {
            conditionComboBox.setEnabled(!isDisable);
        }
        disableConditionFiledsInitial(isDisable);
    }

    /**
     * The null checks make this a no-op for any widget not yet built by createTradePanel.
     */
    protected void disableConditionFiledsInitial(boolean isDisable) {
        if (conditionBooleanComboBox != null) {
            conditionBooleanComboBox.setEnabled(!isDisable);
        }
        if (conditionValueSpinner != null) {
            conditionValueSpinner.setEnabled(!isDisable);
        }
        if (expireDateComboBox != null) {
            expireDateComboBox.setEnabled(!isDisable);
        }
    }

    /**
     * ALL_CONDITION enables all four condition widgets; CONDITION_TYPE goes to
     * disableConditionType(false); other enum values are ignored.
     */
    public void enableFields(BaseTradingPanel.EnableDisableFieldTypes enableType) {
        switch (enableType) {
            case CONDITION_TYPE:
                disableConditionType(false);
                break;
            case ALL_CONDITION:
                disableConditionFields(false);
                break;
        }
    }

    /**
     * ALL_CONDITION disables only operator, value and expiry, so the condition type combo keeps
     * its state, unlike the matching enableFields case, which touches all four.
     */
    public void disableFields(BaseTradingPanel.EnableDisableFieldTypes disableType) {
        switch (disableType) {
            case CONDITION_TYPE:
                disableConditionType(true);
                break;
            case ALL_CONDITION:
                disableConditionFiledsInitial(true);
                break;
        }
    }

    /**
     * Has no null checks, so it is valid only after createTradePanel; the bracket checkbox itself
     * is not affected.
     */
    public void disableAllBracketOrderFields(boolean isDisable) {
        stopLossComboBox.setEnabled(!isDisable);
        stopLossValueSpinner.setEnabled(!isDisable);
        takeValueSpinner.setEnabled(!isDisable);
    }

    /**
     * Any action other than "SELL", null included, gets the buy colours; each call replaces the
     * border.
     */
    public void changePanelColors(String action) {
        if (advancedPanel == null) {
            return;
        }
        if ("SELL".equals(action)) {
            advancedPanel.setBackground(OrderWindowConstants.SELL_PANEL_COLOR);
            advancedPanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.SELL_PANEL_BOARDER_COLOR));
        } else {
            advancedPanel.setBackground(OrderWindowConstants.BUY_PANEL_COLOR);
            advancedPanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.BUY_PANEL_BOARDER_COLOR));
        }
    }

    /**
     * Returns null for every other component constant.
     */
    public JComponent getOWComponent(OrderWindowConstants.OWComponent component) {
        if (OrderWindowConstants.OWComponent.TRADING_TAKE_PROFIT_SPINNER == component) {
            return takeValueSpinner;
        }
        if (OrderWindowConstants.OWComponent.TRADING_STOP_LOSS_SPINNER == component) {
            return stopLossValueSpinner;
        }
        return null;
    }

    /**
     * Each field has its own try block, so a failed read sets only that field to its default and
     * the rest are still copied.
     */
    public void setOrderModelData(OrderWindowModel model) {
        try {
            /* conditional mode: "0"-->default condition selected, "2"-->any other condition */
            KeyValue<Integer> selectCond = (KeyValue<Integer>) conditionComboBox.getSelectedItem();
            // Example: a selected key of 3 gives mode 2 and condition 3; with no selection getKey
            // throws on null, which is caught, giving mode 0 and condition 0.
            if (selectCond.getKey() == 0) {
                model.setConditionalMode(0);
            } else {
                model.setConditionalMode(2);
            }
        } catch (Exception e) {
            model.setConditionalMode(0);
        }
        try {
            model.setCondition(((KeyValue<Integer>) conditionComboBox.getSelectedItem()).getKey());
        } catch (Exception e) {
            model.setCondition(0);
        }
        try {
            model.setConditionOperator(((KeyValue<Integer>) conditionBooleanComboBox.getSelectedItem()).getKey());
        } catch (Exception e) {
            model.setConditionOperator(0);
        }
        try {
            // The spinner value goes through its string form, e.g. Integer 5 becomes "5" and then
            // 5.0f; anything that does not parse gives 0.
            model.setConditionValue(Float.valueOf(String.valueOf(conditionValueSpinner.getValue())));
        } catch (Exception e) {
            model.setConditionValue(0f);
        }
        try {
            model.setConditionExpireDate(expireDateComboBox.getDate());
        } catch (Exception e) {
            model.setConditionExpireDate(null);
        }
        try {
            model.setIsbracketEnable(bracketCheckBox.isSelected());
        } catch (Exception e) {
            model.setIsbracketEnable(false);
        }
        try {
            model.setStopType(((KeyValue<Integer>) stopLossComboBox.getSelectedItem()).getKey());
        } catch (Exception e) {
            // -1 is stored when no stop-loss type can be read.
            model.setStopType(-1);
        }
        try {
            model.setTakeProfit(Double.parseDouble(String.valueOf(takeValueSpinner.getValue())));
        } catch (Exception e) {
            model.setTakeProfit(0.0);
        }
        try {
            // For type '4' the stop loss is copied from the model's price rather than the spinner,
            // so the model's type and price must already be set before this call.
            if (model.getType() == '4') {
                model.setStopLoss(model.getPrice());
            } else {
                model.setStopLoss(Double.parseDouble(String.valueOf(stopLossValueSpinner.getValue())));
            }

        } catch (Exception e) {
            model.setStopLoss(0.0);
        }
    }

    /**
     * Returns silently before createTradePanel has run; if any reset throws, the error is logged
     * and the remaining resets are skipped; the expiry date is left as it is.
     */
    public void clearFields() {
        try {
            if (conditionComboBox == null) {
                return;
            }
            conditionComboBox.setSelectedIndex(0);
            conditionBooleanComboBox.setSelectedIndex(0);
            conditionValueSpinner.setValue(0);
            bracketCheckBox.setSelected(false);
            stopLossComboBox.setSelectedIndex(0);
            stopLossValueSpinner.setValue(0);
            takeValueSpinner.setValue(0);
        } catch (Exception e) {
            TradeCoreLogger.error(AdvanceTradingPanel.class, "Error- clearFields() : ", e);
        }
    }

    /**
     * Only the expiry label is recoloured here.
     */
    public void setFontColor() {
        if (expireLabel != null) {
            expireLabel.setForeground(Color.BLACK);
        }
    }

    public void changeConditionTypeList(int type) {

    }

    /**
     * Delegates wholly to the base class; no advanced fields are loaded from the model here.
     */
    public void setAmendCancelData(OrderWindowModel model) {
        super.setAmendCancelData(model);

    }

    public void setAdvSymbolSearchObj(SymbolSearchObject sso) {
    }

    public void disableConditionType(boolean isDisable) {
    }
}
