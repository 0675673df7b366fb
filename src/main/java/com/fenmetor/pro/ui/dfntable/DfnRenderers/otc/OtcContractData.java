/*
 * Holds the data for one contract cell, which OtcTooltipRenderer reads. value is the text shown in
 * the cell. The flags displayName and rollingSymbol, together with settlementDate, decide whether
 * a month and year are appended. contract, contractSize and openInterest fill the HTML tooltip
 * that is shown only for rolling symbols.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

public class OtcContractData {

    private int openInterest;
    private int contractSize;
    /**
     * OtcTooltipRenderer parses this as MMddyy for the Contract line of the tooltip; an empty or
     * unparseable value shows as N/A.
     */
    private String contract;
    private boolean rollingSymbol;
    private String value;
    private boolean displayName;
    /**
     * OtcTooltipRenderer parses this as yyyyMMdd. When it is null or empty, the display name is
     * shown without a month.
     */
    private String settlementDate = null;
	
    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public boolean isDisplayName() {
        return displayName;
    }

    public void setDisplayName(boolean displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRollingSymbol() {
        return rollingSymbol;
    }

    public void setRollingSymbol(boolean rollingSymbol) {
        this.rollingSymbol = rollingSymbol;
    }

    public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public int getContractSize() {
		return contractSize;
	}

	public void setContractSize(int contractSize) {
		this.contractSize = contractSize;
	}

	public int getOpenInterest() {
		return openInterest;
	}

	public void setOpenInterest(int openInterest) {
		this.openInterest = openInterest;
	}

	/**
	 * String.valueOf on an unset value gives the text "null".
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
