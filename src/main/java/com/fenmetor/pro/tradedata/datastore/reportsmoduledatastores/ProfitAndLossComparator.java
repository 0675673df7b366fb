/*
 * Orders ProfitAndLoss rows by ascending trade date, parsing the date text with either a
 * year/month/day or a year/month pattern. One shared instance is exposed through getInstance.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLoss;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ProfitAndLossComparator implements Comparator<ProfitAndLoss>{

	private static ProfitAndLossComparator instance = new ProfitAndLossComparator() ;
	private final SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy/MM/dd");
	private final SimpleDateFormat yyyymm = new SimpleDateFormat("yyyy/MM");
	private Date d1;
	private Date d2;
		
	public static ProfitAndLossComparator getInstance(){
		return instance;
	}
	
	@Override
	public int compare(ProfitAndLoss o1, ProfitAndLoss o2) {
		DateFormat df ;
		
		// 1 = daily, 2 = monthly
		if(o1.getDailyMonthly() == 1){
			// Only o1's flag picks the pattern used for both dates; a flag other than 1 or 2 falls
			// back to the daily pattern.
			df = yyyymmdd ;
		}else if(o1.getDailyMonthly() == 2){
			df = yyyymm; 
		}else{
			df = yyyymmdd ;
		}
		
		try {
			// If either date fails to parse, the error is logged and the final return treats the
			// pair as equal.
			d1 = df.parse(o1.getTradeDate());
			d2 = df.parse(o2.getTradeDate());
			
			// Equal dates return 0, so two rows with the same date compare as equal to each
			// other.
			if(d1.before(d2)){
				return -1 ;
			}else if(d1.after(d2)){
				return 1;
			}else{
				return 0;
			}
			
		} catch (ParseException e) {
			TradeCoreLogger.error(ProfitAndLossComparator.class, "Error >", e);
		}
		
		return 0;
	}

}
