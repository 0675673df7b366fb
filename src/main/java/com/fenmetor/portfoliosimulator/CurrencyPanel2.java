/*
 * Builds a one-row strip with the valuation method label, a currency caption, an editable currency
 * combo box, a cash-balance caption and the cash-balance value. Each widget is stored in a field
 * of the owning panel so that the panel's other code can reach it. The combo box is filled from
 * the currency metadata category, filtered to the currencies that portfolios use. valueMap links
 * each currency key to its combo item so that setCurrencyValue2 can select by key. Choosing an
 * item triggers BaseCurrencyItemListener. The constructor must run before any other method here,
 * because it creates the fields those methods use.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

class CurrencyPanel2 extends JPanel implements UIResource {

	final PortfolioSimulatorPanel owner;
	
    CurrencyPanel2(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.owner = portfoliosimulatorpanel;
        // Column 1 grows and pushes the content to the right. The widgets sit in even columns 2 to
        // 10, with small fixed gaps between them.
        super.setLayout(new FormLayout("1dlu:grow,fill:pref,4dlu,fill:pref,4dlu,fill:pref,5dlu,fill:pref,4dlu,fill:pref", "fill:pref"));
        owner.valuationMethodLabel = new JLabel("Val Type FIFO");
        add(owner.valuationMethodLabel, CC.xy(2, 1));
        owner.totalLabel = new CurrencyLabel(this,Language.getString("PS_CURRENCY"));
        add(owner.totalLabel, CC.xy(4, 1));
        owner.portfolioComboBox = new DFNComboBox();
        owner.portfolioComboBox.setFont(new DFNFont("Tahoma", Font.PLAIN, 12));
        add(owner.portfolioComboBox, CC.xy(6, 1));

        owner.totalGlLabel = new CurrencyLabel(this,Language.getString("PS_CASH_BALANCE"));
        add(owner.totalGlLabel, CC.xy(8, 1));
        owner.totalValueLabel = new CurrencyLabel(this);
        add(owner.totalValueLabel, CC.xy(10, 1));
        super.setOpaque(false);
        // Called last because it configures and fills portfolioComboBox, which must already exist.
        initCurrencyCombo();
    }

    private final void initCurrencyCombo()
    {
    	owner.portfolioComboBox.setPreferredSize(new Dimension(140, 22));
        owner.portfolioComboBox.getEditor().getEditorComponent().setFocusable(true);
        owner.portfolioComboBox.setEditable(true);
        ((JTextComponent)owner.portfolioComboBox.getEditor().getEditorComponent()).setDocument(new ComboBoxDocument(owner.portfolioComboBox));
        owner.portfolioComboBox.addItemListener(new BaseCurrencyItemListener(this));
        owner.valueMap = new HashMap();
        List currencyList = MetaDataCategoryStore.getSharedInstance().getCategory(MetaDataTypes.CURRENCIES);
        ArrayList portCurrencyList = SharedMethods.getPortfolioCurrencyList();
        // A missing category is treated as empty, which leaves both the combo box and valueMap
        // empty.
        if(currencyList == null) {
            currencyList = new ArrayList();
        }

        // only currencies used by portfolios are listed, unless none are defined
        for(KeyValue<String> keyValue:(List<KeyValue<String>>)currencyList){
            // For example, if portfolios use two currencies, every other metadata currency is
            // skipped. If portCurrencyList is empty, every currency is kept.
            if(! (portCurrencyList.isEmpty() || portCurrencyList.contains(keyValue.getKey())) ){
                continue;
            }
            owner.portfolioComboBox.addItem(keyValue);
            owner.valueMap.put(keyValue.getKey(), keyValue);
        }
    }

    /**
     * Looks the key up in valueMap, so a key that is not there passes null to setSelectedItem.
     * Exceptions, including any thrown by item listeners that the selection fires, are logged and
     * not rethrown.
     */
    final void setCurrencyValue2(String s)
    {
        try
        {
        	owner.portfolioComboBox.setSelectedItem(owner.valueMap.get(s));
        }
        catch(Exception itemexception)
        {
        	DFNLogger.error(PortfolioSimulatorPanel.class,"Exception in setCurrencyValue()-", itemexception);
        }
    }

    /**
     * Expects the selected item to be a KeyValue; if nothing is selected, this call throws.
     */
    final String getCurrencyValue()
    {
        return (String)((KeyValue)owner.portfolioComboBox.getSelectedItem()).getKey();
    }

    /**
     * Formats with the owner's decimalFormat, which must be set before this is called; only the
     * value label changes.
     */
    final void setCashBalance(double d)
    {
    	owner.totalValueLabel.setText(owner.decimalFormat.format(d));
    }

    /**
     * Empties only the value label; the cash-balance caption stays.
     */
    final void clearCashBalance()
    {
    	owner.totalValueLabel.setText("");
    }
}
