/*
 * Mutable holder of four values, the int ID and INS plus the Strings DAT and STAT, each read and
 * written only through its own getter and setter.
 */
package com.fenmetor.pro.marketdata.dcp;

public class DCPSymbol {
	
	private int INS;
	private String DAT;
	private String STAT;
	private int ID; 
		
	public int getID() {
		return ID;
	}
	
	public void setID(int ID) {
		this.ID = ID;
	}

	public int getINS() {
		return INS;
	}
	public void setINS(int INS) {
		this.INS = INS;
	}
	
	public String getDAT() {
		return DAT;
	}
	public void setDAT(String DAT) {
		this.DAT = DAT;
	}

	public String getSTAT() {
		return STAT;
	}
	public void setSTAT(String sTAT) {
		STAT = sTAT;
	}
	
}
