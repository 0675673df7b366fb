/*
 * Contract for a condition object that tests a Stock with isValidSymbol and carries its watchlist
 * id, validator string, selected exchanges and criteria list through paired getters and setters.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.datastore.Stock;

import java.util.ArrayList;

public interface ConditionBuilderInterface {

    public boolean isValidSymbol(Stock stock);
    public void setWatchlistId(String classId) ;
    public void setValidatorString(String validator);
    public String getWatchlistId();
    public String getValidatorString();
    public ArrayList<String> getSelectedExchanges();
    public void setSelectedExcahnges(ArrayList<String> exchanges);
    public void setCriteriaList(ArrayList criteria);
    public ArrayList getCriteriaList();

}//end of interface
