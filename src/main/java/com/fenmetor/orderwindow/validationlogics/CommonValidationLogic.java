/*
 * Checks the order window's model before an order is sent and returns false at the first failing
 * check, after showing that check's message and, where there is one, moving focus to the field at
 * fault. The checks run in a fixed order: symbol, price, then quantity against the filled amount
 * and the minimum fill, then bracket stop loss and take profit, then slice settings, then script
 * rules for disclosed quantity, minimum fill and price limits, and last tick and lot size. Two
 * side-1 warnings, for the pre-purchase period and for accumulated loss, only show a dialog and
 * never stop validation. Rule scripts share one interpreter taken from the order window, and the
 * code reuses it across the rule checks.
 */
package com.fenmetor.orderwindow.validationlogics;

import bsh.Interpreter;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;

import config.AppConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

/**
 * Validation bound to one order window, whose model it reads and whose widgets it uses as the
 * dialog parent and as focus targets.
 */
public class CommonValidationLogic implements IValidationLogic {

	protected OrderWindow orderWindow;
	
	public CommonValidationLogic(OrderWindow orderWindow) {
		this.orderWindow = orderWindow;
	}

	@Override
	public boolean validateInputs() {
		OrderWindowModel model = orderWindow.getTheModel();
		
        // An order needs a symbol, and a null or empty one stops validation before any other check
        // runs.
        if (SharedMethods.isNullOrEmptyString(model.getSymbol())) {
            JOptionPane.showMessageDialog(orderWindow, Language.getString("OW_VALIDATION_SYMBOL"));            
            return false;
        }
        
        //Price validation
        if (model.getType() == '2' && model.getPrice() <= 0) {
                // Reached only for type '2' orders, so other order types pass this point even with
                // a zero price.
                JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_PRICE"));
                // Focus goes to the spinner's editor so the user can retype the value at once.
                orderWindow.getPriceSpinner().getEditor().requestFocus();
            return false;
        }
        
        //Quantity validation
        if (model.getQty() <= 0) {
                JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_QUANTITY"));
                orderWindow.getQuantitySpinner().getEditor().requestFocus();
            return false;
        }
        // When the total-quantity flag is on and part of the order is already filled, the new
        // quantity may not drop below the filled amount; filled 300 with quantity 200 fails.
        if ( model.getFillQty()>0  && AppConfig.isTotalQtyAmned()) {            
	        if (model.getQty() < model.getFillQty()) {
	                JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_QUANTITY"));
	                orderWindow.getQuantitySpinner().getEditor().requestFocus();
	            return false;
	        }
        }        
        // Quantity must be at least the minimum fill, so quantity 100 with minimum fill 150 fails,
        // and a minimum fill of 0 never blocks a positive quantity.
        if (model.getQty() < model.getMillFill()) {
                JOptionPane.showMessageDialog(orderWindow, Language.getString("MSG_INVALID_MIN_FILL"));
                orderWindow.getQuantitySpinner().getEditor().requestFocus();
            return false;
        }

        // For side 1 on instrument type 66, a warning appears when the current time lies strictly
        // between the first pair of dates; it never returns false, so validation carries on.
        if (model.getSide() == 1) {
            SymbolSearchObject sso = SharedMethods.getSymbolSearchObjectFromSearchKey(model.getStock().getSymbolKey());
            if (sso.getInsType() == 66) {
                Calendar cal = Calendar.getInstance();
                Calendar calStart = Calendar.getInstance();
                Calendar calEnd = Calendar.getInstance();
                Calendar calStartAr = Calendar.getInstance();
                Calendar calEndAr = Calendar.getInstance();
                // Both pairs of dates are null-checked before they are passed to setTime.
                if (sso.getFssd() != null && sso.getFsed() != null && sso.getFssh() != null && sso.getFseh() != null) {
                    // Only the first pair of dates bounds the time check, and the second pair
                    // appears only in the message text.
                    calStart.setTime(sso.getFssd());
                    calEnd.setTime(sso.getFsed());
                    calStartAr.setTime(sso.getFssh());
                    calEndAr.setTime(sso.getFseh());

                    if (cal.after(calStart) && cal.before(calEnd)) {
                        String msg = Language.getString("OW_PREPURCHASE_WARNING");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // Each placeholder in the localized text is replaced, and all four dates
                        // use the same dd/MM/yyyy pattern.
                        msg = msg.replace("[COLOR]", "'red'").replace("[COUNT]", Language.getString("OW_PREPURCHASE_WARNING_FIRST")).replace("[SYMBOL]", sso.getShortDes())
                                .replace("[AR_START_DATE]", dateFormat.format(calStartAr.getTime())).replace("[EN_START_DATE]", dateFormat.format(calStart.getTime()))
                                .replace("[AR_END_DATE]", dateFormat.format(calEndAr.getTime())).replace("[EN_END_DATE]", dateFormat.format(calEnd.getTime()));
                        JOptionPane.showMessageDialog(orderWindow, msg, Language.getString("WARNING"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }


        // A second side-1 warning: stock loss category 1, 2 or 3 picks a message, a non-numeric
        // value stays 0, and any other number finds no text, so nothing is shown; like the first
        // warning, it never stops validation.
        if (model.getSide() == 1) {
            String loosingCatStr = model.getStock().getStringValue("LOOSING_CATEGORY");
            if (!SharedMethods.isNullOrEmptyString(loosingCatStr)) {
                int loosingCat = 0;
                try {
                    loosingCat = Integer.parseInt(loosingCatStr);
                } catch (Exception e) {
                }
                if (loosingCat > 0) {
                    String msg = "";
                    switch (loosingCat) {
                        case 1:
                            msg = Language.getString("ACCU_LOSS_50_75");
                            break;
                        case 2:
                            msg = Language.getString("ACCU_LOSS_75_100");
                            break;
                        case 3:
                            msg = Language.getString("ACCU_LOSS_100");
                            break;
                    }
                    if (!SharedMethods.isNullOrEmptyString(msg)) {
                        JOptionPane.showMessageDialog(orderWindow, msg, Language.getString("WARNING"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }


        // Bracket orders of type '1' or '2' need both stop loss and take profit above zero; when
        // both are missing the user gets one combined message, otherwise each value is reported on
        // its own.
        if ((model.getType() == '1' || model.getType() == '2') && model.isIsbracketEnable()) {
            //Bracket values must be positive
            if (model.getStopLoss() <= 0 && model.getTakeProfit() <= 0) {
                    JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_STOP_LOSS_N_TAKE_PROFIT_VALUE"));
                    orderWindow.getStopLossValueSpinner().requestFocus();
                return false;
            }

            if (model.getStopLoss() <= 0) {
                    JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_STOP_LOSS_VALUE"));
                    orderWindow.getStopLossValueSpinner().requestFocus();
                return false;
            }

            if (model.getTakeProfit() <= 0) {
                    JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_TAKE_PROFIT_VALUE"));
                    orderWindow.getTakeValueSpinner().requestFocus();
                return false;
            }
        }

        //Stop loss And Take Profit checks against the limit price
        if (model.getType() == '2' && model.isIsbracketEnable()) {
            // For type '2' the limit price is the reference: side 1 needs take profit above it
            // and, with stop type 0, stop loss below it, while side 2 needs the reverse; for side
            // 1 at price 10, a take profit of 10 fails and 11 passes.
            double price = model.getPrice();
            int stopType = model.getStopType();
            if (model.getSide() == 1) {
                if (model.getTakeProfit() <= price) {
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_TAKE_PROFIT_LESSER_LIMITPRICE"));
                        orderWindow.getTakeValueSpinner().requestFocus();
                    return false;
                } else if (stopType == 0) {
                    if (model.getStopLoss() >= price) {
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_STOP_LOSS_GREATER_LIMITPRICE"));
                        orderWindow.getStopLossValueSpinner().requestFocus();
                        return false;
                    }
                }
            } else if (model.getSide() == 2) {
                if (model.getTakeProfit() >= price) {
                    JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_TAKE_PROFIT_GREATER_LIMITPRICE"));
                    orderWindow.getTakeValueSpinner().requestFocus();
                    return false;
                } else if (stopType == 0) {
                    if (model.getStopLoss() <= price) {
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_STOP_LOSS_LESSER_LIMITPRICE"));
                        orderWindow.getStopLossValueSpinner().requestFocus();
                        return false;
                    }
                }
            }

        }
        //Stop loss And Take Profit checks against the order price
        else if (model.getType() == '1' && model.isIsbracketEnable()) {
            // The same rules as the limit branch, but checked against the order price with their
            // own message keys; stop types other than 0 skip the stop-loss comparison.
            int stopType = model.getStopType();
            double price = model.getPrice();
            if (model.getSide() == 1) {
                if (model.getTakeProfit() <= price) {
                    JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_TAKE_PROFIT_LESSER_PRICE"));
                    orderWindow.getTakeValueSpinner().requestFocus();
                    return false;
                } else if (stopType == 0) {
                    if (model.getStopLoss() >= price) {
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_STOP_LOSS_GREATER_PRICE"));
                        orderWindow.getStopLossValueSpinner().requestFocus();
                        return false;
                    }
                }
            } else if (model.getSide() == 2) {
                if (model.getTakeProfit() >= price) {
                    JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_TAKE_PROFIT_GREATER_PRICE"));
                    orderWindow.getTakeValueSpinner().requestFocus();
                    return false;
                } else if (stopType == 0) {
                    if (model.getStopLoss() <= price) {
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_STOP_LOSS_LESSER_PRICE"));
                        orderWindow.getStopLossValueSpinner().requestFocus();
                        return false;
                    }
                }
            }
        }

        int blocksize=0;
        long timeinterval=0;
        // Slice orders need time-in-force 0 and a block size of at least 1, and an exception from
        // the model is reported the same way as a bad size.
        if (model.isSliceOrderAvailable()) { //Slice order
        	
        	
        	if(model.getTiff()!=0){
        		SharedMethods.showMessage(Language.getString("SLICE_TIF_MISMATCH"),JOptionPane.ERROR_MESSAGE);
	   			 return false;
        	}
        	
        	try{
	    		 blocksize=model.getBlocksize();
	    		 if(blocksize<1){
	    			 SharedMethods.showMessage(Language.getString("INVALID_SLICED_BLOCK_SIZE"),JOptionPane.ERROR_MESSAGE);
	    			 return false;
	    		 }
    		} catch (Exception e2) {
    			SharedMethods.showMessage(Language.getString("INVALID_SLICED_BLOCK_SIZE"),JOptionPane.ERROR_MESSAGE);
	   			 return false;
			}
        
	        // Exec type 2 also needs a time interval of at least 1, and an exception while reading
	        // it gets the same message.
	        if(model.getExecType()==2){
	        	try{
		    		 timeinterval=model.getTimeinterval();
		    		 if(timeinterval<1){
		    			 SharedMethods.showMessage(Language.getString("INVALID_SLICED_TIME_INTERVAL"),JOptionPane.ERROR_MESSAGE);
		    			 return false;
		    		 }
	    		} catch (Exception e2) {
	    			SharedMethods.showMessage(Language.getString("INVALID_SLICED_TIME_INTERVAL"),JOptionPane.ERROR_MESSAGE);
		   			 return false;
				}
	        }
	        
	        //slice order qty check
	        if(model.getExecType()!=-1){
	        	// Unless the exec type is -1, a block may exceed neither the quantity nor a
	        	// non-zero minimum fill; with quantity 1000, minimum fill 200 and block 300, the
	        	// minimum fill check fails.
	        	if (blocksize > model.getQty() || (model.getMillFill()>0 && blocksize > model.getMillFill())) {
		   			 SharedMethods.showMessage(Language.getString("INVALID_SLICED_BLOCK_SIZE"),JOptionPane.ERROR_MESSAGE);
		   			 return false;
		   		 }
	        }
        }

        // The interpreter is fetched once here and may be null if loading failed, so each rule
        // block below tries again before using it.
        Interpreter interpreter = getInterpreter();
        if(orderWindow.getDisclosedTextField()!=null&&!SharedMethods.isNullOrEmptyString(orderWindow.getDisclosedTextField().getText().trim())){
	        // Only the exact text 0 after trimming is caught here, and the field is cleared so it
	        // is empty on the next attempt; any other value goes on to the rule.
	        if("0".equals(orderWindow.getDisclosedTextField().getText().trim())){
	        	JOptionPane.showMessageDialog(orderWindow, Language.getString("ZERO_DISCLOSED_QUANTITY"));
	        	orderWindow.getDisclosedTextField().setText("");
	        	return false;
	        }
	        try{
	        	Rule rule  = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_DISCLOSED_VALIDATION, model.getExchange(), RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER);
        		int value = 0;
        		if(interpreter == null){
        			interpreter = getInterpreter(); 
        		}
        		// The disclosed rule script yields an Integer, and a result of zero or below
        		// rejects the disclosed quantity.
        		value = (Integer) interpreter.eval(rule.getRule());
        		if(value <= 0){
        			double minDisclosedQuantityPer = 0d;
        			// The divisor d is the text after the first '||', before '>=', after the first
        			// '*' and before ')'; the share is (100/d)/100, so d = 10 gives 0.1.
        			try{
        				// Minimum disclosed share is read from the divisor in the rule expression
	        			minDisclosedQuantityPer = (100d/Double.parseDouble(rule.getRule().split("\\|\\|")[1].split(">=")[0].split("\\*")[1].split("\\)")[0]))/100d;
        			}catch (Exception e) {
        				// If the rule text cannot be parsed, exchange TDWL falls back to a 0.05
        				// share, and every other exchange gets a generic message and a false
        				// result.
        				if("TDWL".equalsIgnoreCase(model.getExchange())){
        					minDisclosedQuantityPer = 0.05;
        				}else{
        					JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_DISCLOSED_QUANTITY"));
        					return false;
        				}
        			}
        			// The localized format receives the minimum quantity truncated to int and the
        			// share as a percent; a share of 0.1 with quantity 505 passes 50 and 10.0.
        			String msg = String.format(Language.getString("INVALID_DISCLOSED_QUANTITY_MSG"),(int)(minDisclosedQuantityPer * model.getQty()),minDisclosedQuantityPer * 100);
        			JOptionPane.showMessageDialog(orderWindow, msg);
        			return false;
        		}
	        }catch (Exception e) {
	        	// Any failure while fetching or running the rule is logged and validation
	        	// continues, so a rule error does not block the order.
	        	TradeCoreLogger.error(getClass(), "Error-RULE_DISCLOSED_VALIDATION", e);
			}
    	}
        
        
        try{
        	if(interpreter == null){
            	interpreter = getInterpreter();	
        	}
        	Rule rule  = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_MINFILL_VALIDATION, model.getExchange(), RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER);
    		// Minimum-fill rule: an Integer result of zero or below rejects the order, and errors
    		// are logged and skipped as above.
    		int value = (Integer) interpreter.eval(rule.getRule());
    		if(value <= 0){
    			JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_MINFILL_QUANTITY"));
				return false;
    		}
        }catch (Exception e) {
        	TradeCoreLogger.error(getClass(), "Error--RULE_MINFILL_VALIDATION", e);
		}
        
        
            try {
            	// The price-limit rule runs only when the exchange type config is 0, and here a
            	// true result means the price is outside the limits.
            	if(RightsSubscriptionDataStore.getSharedInstance().getExgTypeConfig(model.getExchange()) == 0){
            		if(interpreter == null){
                    	interpreter = getInterpreter();	
            		}
            		Rule rule  = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_MIN_MAX, model.getExchange(), RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER);
            		Boolean value = (Boolean) interpreter.eval(rule.getRule());
            		if(value){
            			JOptionPane.showMessageDialog(orderWindow,Language.getString("PRICE_OUTSIDE_LIMITS"));
            			return false;
            		}
            	}
            } catch (Exception ex) {
                TradeCoreLogger.error(this.getClass(), "Error-RULE_MIN_MAX",ex);
            }
        
        // The tick check runs only when config enables it and skips a tick of 0 or below; building
        // the BigDecimals from strings keeps the remainder exact, so 10.5 with tick 0.5 passes.
        if(AppConfig.isTickSizeValidationEnabled()) {
	        //Tick Size Validation
	        double tick = SharedMethods.getTickPitch(model.getExchange(), model.getPrice(), true);
	        // The remainder is taken on the decimal values, so a fractional remainder below 1,
	        // such as 10.25 % 0.5 = 0.25, fails.
	        if(tick > 0 && new BigDecimal(String.valueOf(model.getPrice())).remainder(new BigDecimal(String.valueOf(tick))).compareTo(BigDecimal.ZERO) != 0){
	            JOptionPane.showMessageDialog(orderWindow, Language.getString("INVALID_PRICE_TICK"));
	            return false;
	        }
        }
        
        if(AppConfig.isLotSizeValidationEnabled()) {
	        //Lot Size Validation
	        long lot = SharedMethods.getLotSizePitch(model.getExchange(), model.getSymbol());
	        // Quantity must be a whole multiple of the lot: quantity 150 with lot 100 leaves 50
	        // and fails, and the message shows the lot size in place of [LOT_SIZE].
	        if((int)(model.getQty() % lot) != 0){
	        	String msg = Language.getString("INVALID_QTY_LOT");
	        	msg = msg.replaceAll("\\[LOT_SIZE\\]",String.valueOf(lot));
	            JOptionPane.showMessageDialog(orderWindow, msg);
	            return false;
	        }
        }
          
		// Reached only when no check failed, and the warnings shown earlier do not change the
		// result.
		return true;
	}
	
	/**
	 * Loads the window's script engine, logging any failure and returning null instead of
	 * throwing; callers try again when they get null.
	 */
	private Interpreter getInterpreter(){
		try{
    		return orderWindow.loadScriptEngine(-1);
    	}catch (Exception e) {
    		TradeCoreLogger.error(getClass(), "Error-loadScriptEngine", e);
    	}
		return null;
	}
}
