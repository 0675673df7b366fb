/*
 * A right-aligned, themed JLabel that shows one named field from a record of the financial data
 * store. Every constructor ends in initialize(), so the label is styled however it is built.
 * setFieldName must be called before setKey, which looks the record up by market, symbol, template
 * and currency and puts the field's value into the text. applyTheme reapplies the background,
 * foreground and border and copies the background into upColor and bottomColor.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.FinancialDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class StaticDataLabel extends JLabel {
    private int fieldSource;
    private String fieldName;
    private int fieldType;
    private VASDataObject vasDataObject;



    private DfnDecimalFormat dfnLongFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private DfnDecimalFormat dfnDecimalFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());
    private DfnDecimalFormat dfnDecimalLongFormat = new DfnDecimalFormat(SharedMethods.getDoubleLongFormat());

    /**
     * Both start as SC_LABEL_DEFAULT; applyTheme overwrites them with the current background.
     */
    private Color upColor = Theme.getColor("SC_LABEL_DEFAULT");
    private Color bottomColor = Theme.getColor("SC_LABEL_DEFAULT");

    public StaticDataLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initialize();
    }

	public StaticDataLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        initialize();
    }
	
	public StaticDataLabel(String text) {
        super(text);
        initialize();
    }

    public StaticDataLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        initialize();
    }

    public StaticDataLabel(Icon icon) {
        super(icon);
        initialize();
    }
    
	public StaticDataLabel() {
        super();
        initialize();
    }
   
    public int getFieldSource() {
        return fieldSource;
    }

    public void setFieldSource(int fieldSource) {
        this.fieldSource = fieldSource;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName =  fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Opaque is required for the background color to be painted; the text is right-aligned with a
     * 1-pixel theme border.
     */
    public void initialize(){
        setOpaque(true);
        setBackground(Theme.getColor("backgroundColor"));
        setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        setHorizontalAlignment(SwingConstants.RIGHT);
        setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    public void setKey(String symbol,String marketCode,String symbolTemplate,String currency){
        // The store is looked up again on every call rather than kept in a field.
        FinancialDataStore financialDataStore = (FinancialDataStore) DataStoreContext.get(998);
        this.vasDataObject =  financialDataStore.get("BS", marketCode, symbol, symbolTemplate,currency);
        // A missing record blanks the label, so text from a previously shown symbol does not
        // remain.
        if (this.vasDataObject != null){
            // Uses toString() on the field value; a record that lacks the field blanks the text.
            Object value = this.vasDataObject.get(this.getFieldName());
            this.setText(value != null ? value.toString() : "");
        } else {
            this.setText("");
        }
    }

    /**
     * Unlike initialize, this leaves the alignment alone and also updates upColor and bottomColor.
     */
    public void applyTheme(){
        setOpaque(true);
        setBackground(Theme.getColor("backgroundColor"));
        upColor = getBackground();
        bottomColor = getBackground();
        setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
    }
}
