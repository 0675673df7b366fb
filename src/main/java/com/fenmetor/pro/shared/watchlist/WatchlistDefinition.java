/*
 * Holds one watchlist's identity (exchange, id, name, type code) plus display and hierarchy flags,
 * and decides the label shown for it. Names pass through Language.getUnicodeString when set and
 * Language.getNativeString when read, so the stored form and the returned form can differ.
 * toString chooses among localized full-market text, the display name and the watchlist name.
 * equals and hashCode key on name, id and exchange, while compareTo orders by name alone, and
 * clone gives a shallow field copy.
 */
package com.fenmetor.pro.shared.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.Serializable;

public class WatchlistDefinition implements Comparable, Serializable, Cloneable {

	private String exchange;
	private String watchlistId;
	private String watchlistName;
	private String watchlistType;
	/**
	 * Starts true, so a new definition counts as predefined until setPreDefined(false) is called.
	 */
	private boolean preDefined = true;
	private String displayName;
	private boolean isMultiColumnTreeWL = false;

	private boolean isCreatingByWizard = false;

	/**
	 * Type codes matched against watchlistType. toString treats FULL_MARKET, SUB_MARKET and INDEX
	 * specially, and every other code, SECTOR and PRE_DEFINED included, falls back to the display
	 * or watchlist name.
	 */
	public static String SECTOR = "2";
	public static String FULL_MARKET = "3";
	public static String SUB_MARKET = "5";
	public static String PRE_DEFINED = "1";
	public static String INDEX = "4";
	public static String NO_NAME = "No";
	public static String SK_ONLY = ";";

	public static String EXCHANGE = "EXCHANGE";

	private boolean todayTradedView = false;

	//  transient
	private transient int pluginID;
	/**
	 * Both transient ids are skipped by Java serialization and read back as 0 after
	 * deserialization.
	 */
	private transient int parentID;
	private String assetClass = "1";
	/**
	 * Kept as a string; getIsEditable reports true only for exactly "1".
	 */
	private String isEditable = "0";
	
	
	private boolean isHasWatchlistParent = false;
	private int watchlistParentID = -1;
	private boolean hasWatchlistChild = false;

	private boolean isNeedToShowPopup = false;

	public String getDisplayName() {
		return Language.getNativeString(displayName);
	}

	public void setDisplayName(String displayName) {
		this.displayName = Language.getUnicodeString(displayName);
	}

	public boolean isPreDefined() {
		return preDefined;
	}

	public void setPreDefined(boolean preDefined) {
		this.preDefined = preDefined;
	}

	public String getExchange() {
		return exchange;
	}

	public String toString() {
		// A null or empty type skips the type checks and goes to the else branch, where only the
		// today-traded flag and the names decide the label.
		if (!SharedMethods.isNullOrEmptyString(watchlistType)) {
			if (watchlistType.equals(FULL_MARKET)) {
				if (todayTradedView) {
					return Language.getNativeString(Language.getString("WATCHLIST_TODAY_TRADED"));
				} else {
					if (isMultiColumnTreeWL) {
						return Language.getNativeString(Language.getString("FULL_MARKET") + "-" + Language.getString("MULTI_COLUMN"));
					} else {
						return Language.getNativeString(Language.getString("FULL_MARKET"));
					}
				}
			} else if (watchlistType.equals(SUB_MARKET) || watchlistType.equals(INDEX)) {
				if (todayTradedView) {
					return Language.getNativeString(Language.getString("WATCHLIST_TODAY_TRADED"));
				} else {
					if (isMultiColumnTreeWL) {
						return Language.getNativeString(Language.getString("FULL_MARKET") + "-" + Language.getString("MULTI_COLUMN"));
					} else {
						return Language.getNativeString(Language.getString("FULL_MARKET"));
					}
				}
			} else if (!SharedMethods.isNullOrEmptyString(displayName)) {
				return Language.getNativeString(displayName);
			} else {
				return Language.getNativeString(watchlistName);
			}
		} else {
			if (todayTradedView) {
                return Language.getNativeString(Language.getString("WATCHLIST_TODAY_TRADED"));
			} else if (!SharedMethods.isNullOrEmptyString(displayName)) {
                return Language.getNativeString(displayName);
            } else {
                return Language.getNativeString(watchlistName);
            }
		}
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getWatchlistId() {
		return watchlistId;
	}

	public void setWatchlistId(String watchlistId) {
		this.watchlistId = watchlistId;
	}

	public String getWatchlistName() {
		return Language.getNativeString(watchlistName);
	}

	public void setWatchlistName(String watchlistName) {
		try {
			this.watchlistName = Language.getUnicodeString(watchlistName);
		} catch (Exception e) {
			// If the conversion throws, the error is logged and the raw name is stored
			// unconverted, so this setter does not propagate the exception.
			DFNLogger.error(WatchlistDefinition.class, "Error in getUnicodeLang for WL name:"+watchlistName, e);
			this.watchlistName = watchlistName;
		}
	}

	public String getWatchlistType() {
		return watchlistType;
	}

	public void setWatchlistType(String watchlistType) {
		this.watchlistType = watchlistType;
	}

	public boolean isMultiColumnTreeWL() {
		return isMultiColumnTreeWL;
	}

	public void setMultiColumnTreeWL(boolean isMultiColumnTreeWL) {
		this.isMultiColumnTreeWL = isMultiColumnTreeWL;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof WatchlistDefinition) {
			WatchlistDefinition currencyDef = (WatchlistDefinition) o;
			// If this name or the other's getter result is null, the result is false, before ids
			// or exchanges are looked at.
			if (watchlistName == null || currencyDef.getWatchlistName() == null) {
				return false;
			}
			// Id and exchange must be present on both sides or absent on both. A mix falls to the
			// final branch and returns false; for example, this has an id and exchange and the
			// other has a null id.
			if (watchlistId != null && exchange != null && currencyDef.getExchange() != null && currencyDef.getWatchlistId() != null) {
				// The other's name comes from its getter in native form, so it is converted back
				// with getUnicodeString before it is compared with this stored name.
				return Language.getUnicodeString(currencyDef.getWatchlistName()).equals(watchlistName) && currencyDef.getExchange().equals(exchange) && currencyDef.getWatchlistId().equals(watchlistId);
			} else if (watchlistId == null && exchange == null && currencyDef.getExchange() == null && currencyDef.getWatchlistId() == null) {
				return Language.getUnicodeString(currencyDef.getWatchlistName()).equals(watchlistName);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int compareTo(Object obj) {
		if (obj instanceof WatchlistDefinition) {
			// Compares the names as returned by getWatchlistName. With any non-WatchlistDefinition
			// argument, this object is treated as greater by returning 1.
			return getWatchlistName().compareTo(((WatchlistDefinition) obj).getWatchlistName());
		} else {
			return 1;
		}
	}

	public int hashCode() {
		// Skips null fields instead of mixing in 0. For example, with only name "A" set, 17*31+65
		// gives 592.
		int hash = 17;
		if (watchlistName != null) {
			hash = hash * 31 + watchlistName.hashCode();
		}
		if (watchlistId != null) {
			hash = hash * 31 + watchlistId.hashCode();
		}
		if (exchange != null) {
			hash = hash * 31 + exchange.hashCode();
		}
		return hash;
	}

	public boolean isTodayTradedView() {
		return todayTradedView;
	}

	public void setTodayTradedView(boolean todayTradedView) {
		this.todayTradedView = todayTradedView;
	}

	public int getPluginID() {
		return pluginID;
	}

	public void setPluginID(int pluginID) {
		this.pluginID = pluginID;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getAssetClass() {
		return assetClass;
	}

	public void setAssetClass(String assetClass) {
		this.assetClass = assetClass;
	}

	public boolean getIsEditable(){
		try{
			// A null isEditable throws on equals and is caught, so it reads as false.
			return isEditable.equals("1");
		}catch(Exception e){
			return false;
		}

	}

	public void setIsEditable(String isEditable){
		this.isEditable = isEditable;
	}

	public boolean isHasWatchlistParent() {
		return isHasWatchlistParent;
	}

	public void setHasWatchlistParent(boolean hasWatchlistParent) {
		this.isHasWatchlistParent = hasWatchlistParent;
	}

	public int getWatchlistParentID() {
		return watchlistParentID;
	}
	public void setWatchlistParentID(int watchlistParentIDStr) {
		this.watchlistParentID = watchlistParentIDStr;
	}

	public boolean isHasWatchlistChild() {
		return hasWatchlistChild;
	}

	public void setHasWatchlistChild(boolean hasWatchlistChild) {
		this.hasWatchlistChild = hasWatchlistChild;
	}

	public Object clone(){
		try{
			// Object.clone copies fields directly, so the strings are shared with the copy. The
			// class is Cloneable, so CloneNotSupportedException is not expected and is rethrown as
			// InternalError.
			return super.clone();
		}catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}

	}

	public boolean isCreatingByWizard() {
		return isCreatingByWizard;
	}

	public void setIsCreatingByWizard(boolean isCreatingByWizard) {
		this.isCreatingByWizard = isCreatingByWizard;
	}

	public boolean isNeedToShowPopup() {
		return isNeedToShowPopup;
	}

	public void setNeedToShowPopup(boolean isNeedToShowPopup) {
		this.isNeedToShowPopup = isNeedToShowPopup;
	}
}
