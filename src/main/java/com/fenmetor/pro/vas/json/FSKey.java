/*
 * Key made of year, period, version and type, stored in single-letter fields and exposed by
 * getters and setters under the full names.
 */
package com.fenmetor.pro.vas.json;

public class FSKey {
	int Y;
	int P;
	int V;
	int T;

	public int getYear() {
		return Y;
	}

	public void setYear(int year) {
		this.Y = year;
	}

	public int getPeriod() {
		return P;
	}

	public void setPeriod(int period) {
		this.P = period;
	}

	public int getVersion() {
		return V;
	}

	public void setVersion(int version) {
		this.V = version;
	}

	public int getType() {
		return T;
	}

	public void setType(int type) {
		this.T = type;
	}
}
