/*
 * Profile entry with id, version, default flag, name, resolution and region; isDefault is true
 * only when DEF equals 1. toString appends the resolution in parentheses when it is set, for
 * example "Trading (1920x1080)".
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.shared.SharedMethods;

public class ProfileDefinitionObject {
	private int PID;
	private int VRS;
	private int DEF;
	private String PNM;
	private String RES;
	private String REG;

	public int getProfileId() {
		return PID;
	}

	public int getVersion() {
		return VRS;
	}

	public boolean isDefault() {
		return DEF == 1;
	}

	public String getProfileName() {
		return PNM;
	}

	public String getResolution() {
		return RES;
	}

	public String getRegion() {
		return REG;
	}

	public String toString() {
		if(SharedMethods.isNullOrEmptyString(RES)) {
			return PNM;
		}else {
			return PNM + " (" + RES + ")";
		}
	}

	public void setProfileId(int pid) {
		this.PID = pid;
	}

	public void setDefault(int def) {
		this.DEF = def;
	}

	public void setProfileName(String pnm) {
		this.PNM = pnm;
	}

	public void setResolution(String res){
		this.RES = res;
	}
}
