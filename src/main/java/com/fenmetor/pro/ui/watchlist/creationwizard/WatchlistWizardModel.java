/*
 * Mutable bean shared by all wizard pages, holding the watchlist name, target workspace, chosen
 * column and symbol types, and per-page selections (custom columns, sectors, assets). Fields stay
 * null or 0 until a page sets them, and the dialog reads them when choosing pages and building the
 * watchlist.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class WatchlistWizardModel {

    private String wlName;
    private int wlNo;
    private boolean newWrkSpc;
    /**
     * Defaults to 0 and is passed unchanged as the target workspace when the module is opened.
     */
    private int wrkSpaceID;

    private WatchlistColumnType columnTypes;

    private WatchlistSymbolsType symbolsTypes;

  /**
   * Filled by an asset-class page; nothing in the dialog reads it.
   */
  private ArrayList<CreationWizardTypes.AssetClassEntry> assetsList;

    /**
     * Set together with vSelected by setCustomColumns and passed unchanged to
     * WatchlistPanel.setUserColumns for custom columns.
     */
    private BigInteger iCols;
    private Vector vSelected;


    /**
     * Null means no sectors were chosen, in which case the dialog opens the watchlist without
     * selecting any symbols.
     */
    private Hashtable<String, List<String>> sectorsTable;

    public WatchlistWizardModel() {
        super();
    }

    public String getWlName() {
        return wlName;
    }

    public void setWlName(String wlName) {
        this.wlName = wlName;
    }

    public int getWrkSpaceID() {
        return wrkSpaceID;
    }

    public void setWrkSpaceID(int wrkSpaceID) {
        this.wrkSpaceID = wrkSpaceID;
    }

    public WatchlistColumnType getColumnTypes() {
        return columnTypes;
    }

    public void setColumnTypes(WatchlistColumnType columnTypes) {
        this.columnTypes = columnTypes;
    }

    public WatchlistSymbolsType getSymbolsTypes() {
        return symbolsTypes;
    }

    public void setSymbolsTypes(WatchlistSymbolsType symbolsTypes) {
        this.symbolsTypes = symbolsTypes;
    }

    public ArrayList<CreationWizardTypes.AssetClassEntry> getAssetsList() {
        return assetsList;
    }

    public void setAssetsList(ArrayList<CreationWizardTypes.AssetClassEntry> assetsList) {
        this.assetsList = assetsList;
    }

    public void setCustomColumns(BigInteger iCols, Vector vSelected) {
        this.iCols = iCols;
        this.vSelected = vSelected;
    }

    public BigInteger getiCols() {
        return iCols;
    }

    public Vector getvSelected() {
        return vSelected;
    }

    public int getWlNo() {
        return wlNo;
    }


    public void setWlNo(int wlNo) {
        this.wlNo = wlNo;
    }

    public boolean isNewWrkSpc() {
        return newWrkSpc;
    }

    /**
     * Passing true replaces wrkSpaceID with -1000, while false leaves it as it was. A later
     * setWrkSpaceID call overwrites the -1000, so call order matters.
     */
    public void setIsNewWrkSpc(boolean newWrkSpc) {
        this.newWrkSpc = newWrkSpc;
        if(newWrkSpc)
        this.wrkSpaceID = -1000;
    }

    public void setSectorsTable(Hashtable<String, List<String>> sectorsTable) {
        this.sectorsTable = sectorsTable;
    }

    public Hashtable<String, List<String>> getSectorsTable() {
        return sectorsTable;
    }
}
