/*
 * Builds and drives the advanced, conditional-order section of the order window. It has a
 * condition type combo, a card panel that swaps between a condition value combo and a symbol
 * search, an operator combo, a value spinner and an expiry date picker. changeConditionTypeList
 * reloads the value list and switches cards for a chosen type. setOrderModelData copies the
 * widgets into an OrderWindowModel, and setAmendCancelData copies a model back into the widgets.
 * Every widget is created in createTradePanel, so that method must run before the others. Methods
 * that touch conditionTypeComboBox check it for null, but setAdvSymbolSearchObj does not check
 * advSymbolSearch.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.ncbtradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.ConditionComboAction;
import com.fenmetor.orderwindow.actioncontrol.ConditionSymbolListner;
import com.fenmetor.orderwindow.actioncontrol.ConditionTypeComboAction;
import com.fenmetor.orderwindow.models.PriceSpinnerModel;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AdvanceTradingPanel;
import com.fenmetor.pro.shared.ComboModel;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DateFilter;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class NCBAdvanceTradingPanel extends AdvanceTradingPanel {

    /**
     * Condition type selector; index 0 is the reset state used whenever conditions are disabled or
     * cleared.
     */
    private JComboBox conditionTypeComboBox;
    /**
     * Symbol picker shown in the "SYMBOL" card; its searched key becomes the condition value in
     * mode 4.
     */
    private SymbolSearchUI advSymbolSearch;
    private JLabel conditionTypeLbl;
    private JLabel conditionLbl;
    /**
     * CardLayout holder whose cards are keyed "NON_SYMBOL" and "SYMBOL"; changeConditionTypeList
     * shows them by these exact names.
     */
    private JPanel symbolConditionPnl;


    public NCBAdvanceTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    // for ncb its an additional condition type drop down is needed
    public JPanel createTradePanel() {

        CellConstraints cc = new CellConstraints();

        // One column and two content rows. Row 2 holds the condition type section and row 4 holds
        // the condition detail section.
        advancedPanel = new JPanel(new FormLayout("fill:pref:grow", "2dlu, fill:pref, 1dlu," +
                " fill:pref, 2dlu"));

        // Columns alternate label, gap, widget: type label, type combo, condition label, then the
        // card panel.
        FormLayout topLayout = new FormLayout("pref, 5dlu, pref, 10dlu, pref, 5dlu, pref",
                "2dlu, fill:pref:grow, 2dlu");
        JPanel advTopPanel = new JPanel(topLayout);
        advTopPanel.setOpaque(false);
        advTopPanel.setBorder(BorderFactory.createTitledBorder(null, Language.getString("TRADE_CONDITION_TYPE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, Color.BLACK));

        conditionTypeLbl = new JLabel(Language.getString("OW_CONDITION_TYPE"));
        conditionTypeComboBox = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getConditionTypeComboBox());
        conditionTypeComboBox.addItemListener(new ConditionTypeComboAction(orderWindow));

        conditionLbl = new JLabel(Language.getString("OW_CONDITION"));
        // CardLayout shows the first card added, so conditionComboBox is visible until a type
        // switches cards.
        symbolConditionPnl = new JPanel(new CardLayout());
        conditionComboBox = new DFNComboBox();
        advSymbolSearch = new SymbolSearchUI();

        advSymbolSearch.setChartCompareUI(true);
        advSymbolSearch.addSymbolEventListener(new ConditionSymbolListner(orderWindow));
        conditionComboBox.addActionListener(new ConditionComboAction(orderWindow));
        // Stays disabled until changeConditionTypeList enables it for a type that has a value
        // list.
        conditionComboBox.setEnabled(false);

        symbolConditionPnl.add(conditionComboBox, "NON_SYMBOL");
        symbolConditionPnl.add(advSymbolSearch, "SYMBOL");

        advTopPanel.add(conditionTypeLbl, cc.xy(1, 2));
        advTopPanel.add(conditionTypeComboBox, cc.xy(3, 2));
        advTopPanel.add(conditionLbl, cc.xy(5, 2));
        advTopPanel.add(symbolConditionPnl, cc.xy(7, 2));

        // Every widget in the section gets the same 100x20 preferred size, so the columns line up.
        conditionTypeLbl.setPreferredSize(new Dimension(100, 20));
        conditionTypeComboBox.setPreferredSize(new Dimension(100, 20));
        conditionLbl.setPreferredSize(new Dimension(100, 20));
        conditionComboBox.setPreferredSize(new Dimension(100, 20));
        advSymbolSearch.setPreferredSize(new Dimension(100, 20));
        symbolConditionPnl.setPreferredSize(new Dimension(100, 20));

        advancedPanel.add(advTopPanel, cc.xy(1, 2));




        FormLayout botLayout = new FormLayout("pref, 10dlu, pref, 10dlu, pref, 5dlu, pref",
                "2dlu, fill:pref:grow, 2dlu");
        JPanel botPanel = new JPanel(botLayout);
        botPanel.setOpaque(false);
        botPanel.setBorder(BorderFactory.createTitledBorder(null, Language.getString("TRADE_CONDITION"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, Color.BLACK));

        conditionBooleanComboBox = new DFNComboBox(OrderWindowSharedMethods.getSharedInstance().getConditionBooleanComboBox(), true);
        conditionBooleanComboBox.setPreferredSize(new Dimension(100,20));
        GUISettings.clearBorders(conditionBooleanComboBox);
        // Refreshes the combo's UI after its borders are cleared.
        SwingUtilities.updateComponentTreeUI(conditionBooleanComboBox);


        PriceSpinnerModel valueSpinnerModel = new PriceSpinnerModel(0.2, orderWindow);
        conditionValueSpinner = new JSpinner(valueSpinnerModel);
        // Adds digit-only typing and focus-loss commit to the spinner's text field. The cast
        // requires the spinner to use a JSpinner.DefaultEditor.
        createValueField(((JSpinner.DefaultEditor) conditionValueSpinner.getEditor()).getTextField());

        expireLabel = new JLabel(Language.getString("TRADE_EXPIRE"));
        expireLabel.setOpaque(false);
        expireDateComboBox = getDateComboBox();
        // The expiry date starts at today, which is also the model's minimum date.
        expireDateComboBox.setDate(new Date());

        botPanel.add(conditionBooleanComboBox, cc.xy(1, 2));
        botPanel.add(conditionValueSpinner, cc.xy(3, 2));
        botPanel.add(expireLabel, cc.xy(5, 2));
        botPanel.add(expireDateComboBox, cc.xy(7, 2));

        conditionValueSpinner.setPreferredSize(new Dimension(100,20));
        expireLabel.setPreferredSize(new Dimension(100, 20));
        expireDateComboBox.setPreferredSize(new Dimension(100, 20));

        advancedPanel.add(botPanel, cc.xy(1, 4));

        // Leaves the section in its reset state: the type goes to index 0 and the superclass
        // disables the condition fields.
        disableConditionFields(true);
        return advancedPanel;
    }


    /**
     * The earliest pickable date is today. With a positive GTD day limit for the order's exchange,
     * the latest is that many days ahead; for example, maxDays 30 allows up to 30 days after
     * today. With a limit of 0 or less, the latest is the last day of the year two years on, so a
     * current year Y gives the final day of Y+2.
     */
    private DateExComboBox getDateComboBox() {
        OrderWindowModel modelOw = orderWindow.getTheModel();
        // The exchange is read once, when the picker is built, so a later exchange change does not
        // move the maximum.
        int maxDays = RightsSubscriptionDataStore.getSharedInstance().getMaximunGtdDays(modelOw.getExchange());
        DefaultDateModel model = new DefaultDateModel();
        // set min/max date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        model.setMinDate(calendar);

        if (maxDays > 0) {
            calendar.add(Calendar.DATE, maxDays);
            model.setMaxDate(calendar);
        } else {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 2);
            // Runs after the year is moved, so the maximum day count of that later year is used,
            // which covers leap years.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
            model.setMaxDate(calendar);
        }

        DateExComboBox dateExComboBox = new DateExComboBox(model);
        // Entries outside the model's range or rejected by the filter are not accepted.
        dateExComboBox.setInvalidValueAllowed(false);
        final Calendar currentDate = Calendar.getInstance();
        dateExComboBox.setCalendar(currentDate);
        dateExComboBox.setLocale(Locale.getDefault());
        dateExComboBox.setShowNoneButton(false);
        dateExComboBox.setShowTodayButton(false);
        
        ((DefaultDateModel) dateExComboBox.getDateModel()).addDateFilter(new DateFilter() {
            public boolean isDateValid(Calendar date) {
                int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
                // Friday and Saturday are not selectable
                if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY) {
                    return false;
                } else {
                    return true;
                }
            }

            public Calendar getMinDate() {
                return null;
            }

            public Calendar getMaxDate() {
                return null;
            }
        });
        return dateExComboBox;
    }


    /**
     * Sets the editor text to "0", right-aligns it and keeps it editable before the listeners are
     * added.
     */
    private void createValueField(JFormattedTextField valueField) {
        valueField.setText("0");
        valueField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        valueField.setEditable(true);

        valueField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {

                // Each typed character is parsed on its own, so digits pass through untouched. A
                // '.' is also left alone so decimal values can be typed.
                try {
                    Double.parseDouble(String.valueOf(e.getKeyChar()));
                } catch (NumberFormatException e1) {
                    if (e.getKeyChar() != '.') {
                        if (e.getKeyChar() == 127 && e.getKeyChar() == '-') {
                            valueField.setText(valueField.getText().replace(valueField.getSelectedText(), ""));
                        } else {
                            e.consume();
                        }
                    }
                }
            }
        });

        valueField.addFocusListener(new FocusAdapter() {
            // On focus loss the typed text is committed to the spinner's value. If it fails to
            // parse, an empty field is reset to "0", while non-empty invalid text is left as
            // typed.
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                try {
                    valueField.commitEdit();
                } catch (ParseException e1) {
                    if (SharedMethods.isNullOrEmptyString(valueField.getText())) {
                        valueField.setText("0");
                    }
                }
            }
        });
    }

    /**
     * Disabling also returns the type combo to its first entry, and the superclass then handles
     * the remaining condition fields.
     */
    public void disableConditionFields(boolean isDisable) {
        if (isDisable) {
            if (conditionTypeComboBox != null) {
                conditionTypeComboBox.setSelectedIndex(0);
            }
        }
        super.disableConditionFields(isDisable);
    }

    /**
     * Enables or disables the type combo itself, then calls the superclass's
     * disableConditionFields directly. Unlike this class's override, this does not reset the
     * selected type.
     */
    public void disableConditionAllFields(boolean isDisable) {
        if (conditionTypeComboBox != null) {
            conditionTypeComboBox.setEnabled(!isDisable);
        }
        super.disableConditionFields(isDisable);
    }

    /**
     * Each value is read in its own try block, so one bad widget does not stop the rest. The
     * fallbacks are mode 1, condition value "0", operator 0, value 0 and a null expiry date.
     */
    public void setOrderModelData(OrderWindowModel model) {
        try {
            // The combo items are assumed to be KeyValue<Integer>. A null selection or another
            // item type raises an exception and falls back to mode 1.
            KeyValue<Integer> selectCondition = ((KeyValue<Integer>) conditionTypeComboBox.getSelectedItem());
            model.setConditionalMode(selectCondition.getKey());
        } catch (Exception e) {
            model.setConditionalMode(1);
        }


        try {
            // Mode 4 is the type that changeConditionTypeList shows the symbol card for, so the
            // value comes from the symbol search. Any other mode uses the key of the selected list
            // item. An empty list has no selection, which leads to "0".
            if (model.getConditionalMode() == 4) {
                model.setConditionTypeVal(advSymbolSearch.getSearchedKey());
            } else {
                model.setConditionTypeVal(((KeyValue<String>) conditionComboBox.getSelectedItem()).getKey() + "");
            }
        } catch (Exception e) {
            model.setConditionTypeVal("0");
        }

        try {
            model.setConditionOperator(((KeyValue<Integer>) conditionBooleanComboBox.getSelectedItem()).getKey());
        } catch (Exception e) {
            model.setConditionOperator(0);
        }

        try {
            // The spinner value goes through its string form into a Float; a value of 12.5 becomes
            // "12.5" and then 12.5f.
            model.setConditionValue(Float.valueOf(String.valueOf(conditionValueSpinner.getValue())));
        } catch (Exception e) {
            model.setConditionValue(0f);
        }

        try {
            model.setConditionExpireDate(expireDateComboBox.getDate());
        } catch (Exception e) {
            model.setConditionExpireDate(null);
        }

    }

    /**
     * After the superclass clears its fields, the type combo goes back to its first entry if the
     * panel has been built.
     */
    public void clearFields() {
        super.clearFields();
        if (conditionTypeComboBox != null) {
            conditionTypeComboBox.setSelectedIndex(0);
        }

    }

    public void setFontColor() {
        super.setFontColor();
        if (conditionTypeLbl != null) {
            conditionTypeLbl.setForeground(Color.BLACK);
        }
        if (conditionLbl != null) {
            conditionLbl.setForeground(Color.BLACK);
        }
    }

    /**
     * The first five field types all fall through to disabling and resetting the condition type
     * combo. ALL_CONDITION also disables the condition fields. Any other type is ignored here.
     */
    public void disableFields(BaseTradingPanel.EnableDisableFieldTypes disableType) {
        switch (disableType) {
            case ALL:
            case CANCEL_ORDER:
            case SLICE_PARENT:
            case SLICE_CHILD:
            case CONDITION_TYPE:
                disableConditionType(true);
                break;
            case ALL_CONDITION:
                disableConditionAllFields(true);
                break;
        }
    }

    /**
     * Only two field types are handled; enabling ALL_CONDITION turns the type combo back on
     * without changing its selection.
     */
    public void enableFields(BaseTradingPanel.EnableDisableFieldTypes enableType) {
        switch (enableType) {
            case CONDITION_TYPE:
                disableConditionType(false);
                break;
            case ALL_CONDITION:
                disableConditionAllFields(false);
                break;
        }
    }


    /**
     * The selection is reset only when disabling, so enabling keeps whatever type was chosen.
     */
    public void disableConditionType(boolean isDisable) {
        if (conditionTypeComboBox != null) {
            if (isDisable) {
                conditionTypeComboBox.setSelectedIndex(0);
            }
            conditionTypeComboBox.setEnabled(!isDisable);
        }
    }

    /**
     * Before the switch, the value combo is enabled, algo type and index are disabled, and all
     * condition fields are enabled. Type 2 loads index names, type 3 loads sectors, and type 4
     * shows the symbol card; each of these turns off add-to-basket. Any other type undoes the
     * setup: it disables the value combo, re-enables algo type, resets the condition fields and
     * turns add-to-basket back on.
     */
    public void changeConditionTypeList(int type) {
        String panelType = "NON_SYMBOL";
        Vector<KeyValue<String>> list = new Vector<KeyValue<String>>();

        conditionComboBox.setEnabled(true);
        orderWindow.disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_TYPE_N_INDEX);
        disableConditionAllFields(false);

        switch (type) {
            case 2:
                list = OrderWindowSharedMethods.getSharedInstance().getConditionIndexList();
                orderWindow.enableAddToBasket(false);
                break;
            case 3:
                list = OrderWindowSharedMethods.getSharedInstance().getConditionSectorList();
                orderWindow.enableAddToBasket(false);
                break;
            case 4:
                panelType = "SYMBOL";
                orderWindow.enableAddToBasket(false);
                break;
            default:
                conditionComboBox.setEnabled(false);
                orderWindow.enableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_TYPE_ONLY);
                disableConditionFields(true);
                orderWindow.enableAddToBasket(true);
                break;
        }

        // The vector is copied into an ArrayList for ComboModel. For type 4 and the default case
        // the list is empty, so the combo is emptied and nothing is selected.
        ArrayList<KeyValue<String>> arrayList = new ArrayList<KeyValue<String>>();
        arrayList.addAll(list);
        ComboModel model = new ComboModel(arrayList);
        conditionComboBox.setModel(model);
        if (!list.isEmpty()) {
            conditionComboBox.setSelectedIndex(0);
        }

        // Shows the card named by panelType. This is "NON_SYMBOL" unless type 4 set "SYMBOL".
        CardLayout cl = (CardLayout) (symbolConditionPnl.getLayout());
        cl.show(symbolConditionPnl, panelType);
    }


    /**
     * Fills the widgets from an existing order and does nothing before the panel is built. Each
     * step is wrapped and logged on failure, so one bad field does not stop the others.
     */
    public void setAmendCancelData(OrderWindowModel model) {
        if (conditionTypeComboBox != null) {
            // The type is set first, before the expiry, value and operator widgets are filled.
            conditionTypeComboBox.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedConditionTypeItem(model.getConditionalMode()));
            try {
                expireDateComboBox.setDate(model.getConditionExpireDate());
            } catch (Exception ee) {
                TradeCoreLogger.error(getClass(), "Error: expireDateComboBox.setDate", ee);
            }
            try {
                // For a security condition the stored value is treated as a symbol and fired into
                // the symbol search. Other modes look up the matching item in the current value
                // list.
                if (model.getConditionalMode() == GBSTradeStatus.ConditionType.SECURITY.getId()) {
                    advSymbolSearch.fireSymbolChanged(SharedMethods.getSymbolSearchObject(model.getConditionTypeVal(), "TDWL", "TDWL", false));
                } else {
                    conditionComboBox.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedConditionTypeValueItem(model.getConditionalMode(), model.getConditionTypeVal()));
                }
            } catch (Exception ee) {
                TradeCoreLogger.error(getClass(), "Error: conditionComboBox.setSelectedItem", ee);
            }
            try {
                conditionBooleanComboBox.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getConditionBooleanSelectedValue(model.getConditionOperator()));
            } catch (Exception ee) {
                TradeCoreLogger.error(getClass(), "Error: conditionBooleanComboBox.setSelectedItem", ee);
            }
            conditionValueSpinner.setValue(model.getConditionValue());
            try {
                // Pushes the spinner editor's current text into its model after the value is set;
                // a parse failure is only logged.
                conditionValueSpinner.commitEdit();
            } catch (ParseException e) {
                TradeCoreLogger.error(getClass(), "Error: conditionValueSpinner.commitEdit", e);
            }
        }
    }

    @Override
    public void setAdvSymbolSearchObj(SymbolSearchObject sso) {
        // Only the overlay text of the search field is set, to the symbol, and advSymbolSearch
        // must already exist.
        advSymbolSearch.getSearchField().setOverlayText(sso.getSymbol());
    }
}
