/*
 * Turns a list of FairValue rows into display values, chosen by column identifier. Negative column
 * indexes are hidden channels read by the renderer: -1 gives the rating score and -2 gives the
 * document id. The upside value uses the last trade price of the instrument set through
 * setSymbolKey, so that call must come before cells are read.
 */
package com.fenmetor.descriptionpage.fairvalue;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.FairValue;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FairValueTableModel extends DfnTableModel {

	private DfnTableObject tableObject;
	private FairValue fairValue;
	private String symbolKey;
	public FairValueTableModel(DfnTableObject tableObject, ArrayList<DataObjectInterface> dataList) {
		super(tableObject, dataList);
		setDataList(dataList);
		this.tableObject = tableObject;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		try {
			// The field holds only the row read most recently.
			fairValue = (FairValue) getDataList().get(rowIndex);
			if(colIndex>=0){
				String columnIdentifier =  tableObject.getColumns()[colIndex].getColumnId();
				if (columnIdentifier.equals("DATE")) {
			    	return formatDate(fairValue.getDate());
			    } else if (columnIdentifier.equals("RESEARCH_HOUSE")) {
			    	return Language.getNativeStringFromCompressed(fairValue.getResearchHouse());
			    } else if (columnIdentifier.equals("RECOMMENDATION")) {
			    	return Language.getNativeString(fairValue.getRecommendation());
			    } else if (columnIdentifier.equals("TARGET_PRICE")) {
			    	return fairValue.getTargetPrice();
			    } else if (columnIdentifier.equals("UPSIDE_POTENTIAL")) {
			    	return formatUpside(fairValue.getTargetPrice());
			    } 
			}else if(colIndex==-1){
				return fairValue.getRatingScore();
			}else if(colIndex==-2){
				return fairValue.getDocId();
			}else{
				// Other negative indexes give an empty string. An unmatched visible column, or any
				// exception such as a bad row index, gives null.
				return "";
			}
		
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private final String formatUpside(double targetPrice) {
		DecimalFormat df = new DecimalFormat("###.#");
		// For example, a target of 110 with a price of 100 gives (110 - 100) / 100 * 100, which
		// shows as "10". The pattern keeps at most one decimal, so 12.34 shows as "12.3".
		double price = StockDataStore.getSharedInstance().get(symbolKey).getLastTradePrice();

		// The renderer keeps this placeholder without adding a percent sign.
		if (price > 0.0) {
			return df.format(((targetPrice - price) / (price)) * 100.0);

		} else return "--";
	}

	private final String formatDate(String date) {
			
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Eight-digit year-month-day input becomes year, abbreviated month name and day joined by
		// hyphens, with the month name following the default locale.
		SimpleDateFormat outSdf = new SimpleDateFormat("yyyy-MMM-dd");
		
		Date fmtDate = null;
		try {
			fmtDate = sdf.parse(date);
		} catch (ParseException e) {
			DFNLogger.error(FairValueTableModel.class, "", e);
		}
		return outSdf.format(fmtDate);
	}

	@Override
	public void setSymbolKey(String instrument) {
		symbolKey = instrument;
	}
	
	
}
