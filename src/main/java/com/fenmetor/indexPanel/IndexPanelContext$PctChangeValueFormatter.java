package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfnlabel.tasiforecaste.TasiForecastDataLabel;

import javax.swing.JLabel;

/**
 * Label for the index percentage change; it writes the parsed number into the parent's
 * pctChangeVal, which drives its colour.
 */
public class IndexPanelContext$PctChangeValueFormatter extends TasiForecastDataLabel {
    private String screenID;

    final IndexPanelContext this$0;

    DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);

    public IndexPanelContext$PctChangeValueFormatter(IndexPanelContext context, String screenID) {
        this.this$0 = context;
        this.screenID = screenID;

        if (this.screenID.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
            this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
        } else {
            this.setFont(context.defaultPlainFont);
        }
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
    	
    	setHorizontalAlignment(JLabel.CENTER);
        // Null or blank values are skipped, so the previous text and colour stay.
        if(value != null && value.toString().trim().isEmpty() == false){
            try {
            	this.this$0.pctChangeVal = Double.parseDouble(value.toString());
	         	this.applyColor(); 		
	         	this.setText(decimalFormat.format(value) + "%");
            } catch (NumberFormatException e) {
                
            }
        }
    }
    
    /**
     * When forecasting is active (flag 1), the forecast percentage replaces the incoming value.
     */
    public void setUnformatedText(Object value, DfnDecimalFormat format, DataObject dataObject) {
        

        if (dataObject.getIntValue("INDEX_FORECASTING") == 1) {
            value = dataObject.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE");
        }
        setHorizontalAlignment(JLabel.CENTER);
        
        if(value != null && value.toString().trim().isEmpty() == false){
            try {
            	this.this$0.pctChangeVal = Double.parseDouble(value.toString());
             	this.applyColor();
         		
             	this.setText(decimalFormat.format(value) + "%");

            } catch (NumberFormatException e) {
                // Unlike the two-argument overload, this one logs parse failures.
                DFNLogger.error(IndexPanelContext.class, "", e);
            }
        }
        
    }
    
    private final void applyColor() {
    	// Reset to the default first so that a zero change does not keep the previous colour.
    	this.setForeground(IndexPanelContext.DEFAULT_FOREGROUND);
		if (this.this$0.pctChangeVal > 0) {
			this.setForeground(IndexPanelContext.POSITIVE_FOREGROUND);
		} else if (this.this$0.pctChangeVal < 0) {
			this.setForeground(IndexPanelContext.NEGATIVE_FOREGROUND);
		}
    }

    public void setSymbolKey(String symbolKey) {
        if (this.this$0.selectedExchangeKey != null) {
            super.setSymbolKey(symbolKey);
        }
    }
}
