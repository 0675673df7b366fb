/*
 * Describes one exchange: its identity and display text, market-time settings, flag strings, and
 * the sectors, indexes and sub-markets attached to it. Most values are set from outside through
 * setters. The description and display-code getters add a delayed marker and fall back to the
 * source id when their own value is missing. Delayed and default-market state is not stored here;
 * it is looked up live in ExchangeRegistry by source id on each call. Ordering and equality use
 * the long description, including any delayed label, while the hash uses only the source id.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.RangeMap;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.util.Hashtable;

import javax.swing.ImageIcon;

public class Exchange implements Comparable<Exchange> {

    private String sourceId;
    private String currency;
    private String longDescription;
    private String countryCode;
    private String decimalPlaces;
    private String timeZoneCode;
    private String displayCode;
    private String countryDescription;
    /**
     * The three flag strings count as true only when they equal "1" exactly; null or any other
     * text, such as "true", reads as false.
     */
    private String isVirtualExchange;
    private String isIndexPanelDisplay;
    /**
     * Stored and returned as given; nothing in this class reads these two values.
     */
    private int offlineModeContain = 0;
    private int realTimeModeContain = 0;
    /**
     * Defaults to 1, and getPriceModificationFactor also reports a stored 0 as 1.
     */
    private int priceModificationFactor = 1;
    /**
     * Starts true and changes only through setConnected.
     */
    private boolean isConnected = true; // keeps the connecting status of the exchange
    private boolean isFullMarketAvailable = false;
    /**
     * Keyed by id. The getters hand out these tables themselves, so changes made by callers are
     * seen here, for example by isSubMarketAvailable.
     */
    private Hashtable<String, Sector> sectors = new Hashtable<String, Sector>();
    private Hashtable<String, Index> indexes = new Hashtable<String, Index>();
    private Hashtable<String, SubMarket> subMarkets = new Hashtable<String, SubMarket>();
    private RangeMap tickerRules = new RangeMap();
	private String closeTime;
	private String delayTime;
	private String marketDays;
	private String openTime;
	private ExchangeTS exchangeTS;
	private String templateId;
	private String backlogRetained;
    
    public RangeMap getTickerRules() {
        return tickerRules;
    }

    public Hashtable<String, SubMarket> getSubMarkets() {
        return subMarkets;
    }

    public Hashtable<String, Sector> getSectors() {
        return sectors;
    } 

    public Hashtable<String, Index> getIndexes() {
        return indexes;
    }

    /**
     * Keeps the first index registered for an id and ignores later ones with the same id;
     * Hashtable throws NullPointerException for a null id or index.
     */
    public void addIndex(String Id, Index index) {
        if (!indexes.containsKey(Id)) {
            indexes.put(Id, index);
        }
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isFullMarketAvailable() {
        return isFullMarketAvailable;
    }

    public void setFullMarketAvailable(boolean isFullMarketAvailable) {
        this.isFullMarketAvailable = isFullMarketAvailable;
    }

    public void setLongDescription(String longDescription) {
        // An empty or null description is replaced by sourceId as it is at this moment, so
        // setSourceId should be called first; otherwise the current, possibly null, source id is
        // stored.
        if (SharedMethods.isNullOrEmptyString(longDescription)) {
            this.longDescription = sourceId;
        } else {
            this.longDescription = longDescription;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getTimeZoneCode() {
        return timeZoneCode;
    }

    public void setTimeZoneCode(String timeZoneCode) {
        this.timeZoneCode = timeZoneCode;
    }

    public String getCountryDescription() {
        return countryDescription;
    }

    public void setCountryDescription(String countryDescription) {
        this.countryDescription = countryDescription;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    /*
     * return if the exchange is  connected or not
     */
    public boolean isConnected() {
        return isConnected;
    }

    /*
     * @param isConnected the connecting status
     */
    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Returns the raw flag string, unlike isVirtualExchange.
     */
    public String getVirtualExchange() {
        return isVirtualExchange;
    }
    
    public boolean isVirtualExchange() {
       
        if (isVirtualExchange != null && "1".equals(isVirtualExchange)) {
            return true;
        } else {
            return false;
        }
        
    }
    
    public boolean isBacklogRetained() {
        
        if (backlogRetained != null && "1".equals(backlogRetained)) {
            return true;
        } else {
            return false;
        }
        
    }
    
    public void setBacklogRetained(String backlogRetained) {
		this.backlogRetained = backlogRetained;
	}

    public void setVirtualExchange(String isVirtualExchange) {
        this.isVirtualExchange = isVirtualExchange;
    }
    public void setIndexPanelDisplay(String isIndexPanelDisplay) {
        this.isIndexPanelDisplay = isIndexPanelDisplay;
    }
    
    public boolean isIndexPanelDisplay() {
       
        if (isIndexPanelDisplay != null && "1".equals(isIndexPanelDisplay)) {
            return true;
        } else {
            return false;
        }        
    }

    /**
     * Get the flag icon of the country
     *
     * @return
     */
    public ImageIcon getCountryFlag() {
        // The country code is used as the image key passed to Theme.
        return Theme.getImageIcon(this.getCountryCode());
    }

    /**
     * Comparable implementation, compares the long descriptions
     *
     * @param exchange Other exchange to compare with
     * @return the comparison of the long descriptions, or -1 on any exception
     */
    @Override
    public int compareTo(Exchange exchange) {
        try {
            // Any exception, such as one from a null argument or a null description, is swallowed
            // and -1 is returned.
            return getLongDescription().compareTo(exchange.getLongDescription());
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * Serves HashCode
     *
     * @return hash based on the source id
     */
    @Override
    public int hashCode() {
        // Example: a null or empty source id gives 7 * 3 + 0 = 21; otherwise the result is 21 plus
        // the source id's hash, wrapping on overflow as int arithmetic does.
        int hash = 3;
        try {
            hash = 7 * hash + (SharedMethods.isNullOrEmptyString(this.getSourceId()) ? 0 : this.getSourceId().hashCode());
        } catch (Exception ex) {
        }
        return hash;
    }

    /**
     * Equality with other exchange(NullPointerException most of the times ignored)
     *
     * @param o Object to compare with
     * @return TRUE if o is an instance of Exchange and longDescriptions are equal. FALSE otherwise and in case of NullPointerException
     */
    @Override
    public boolean equals(Object o) {
        try {
            // Objects that are not Exchanges, null included, are never equal. Two exchanges are
            // equal when their current long descriptions, delayed label included, compare as
            // identical; a null description throws inside the try and yields false.
            if (!(o instanceof Exchange)) {/*exchange items equals reserved ONLY for exchange items*/
                return false;
            }
            return (this.getLongDescription().compareTo(((Exchange) o).getLongDescription()) == 0);
        } catch (Exception ex) { /*ignored*/
        } // default false
        return false;
    }
    /**
     * LongDescription : has the delayed label appended if isDelayed
     *
     * @return longDescription, or the source id if it is null
     */
    public String getLongDescription() {
        String des = "";
        // Appends the language's delayed label when isDelayed is true; when the exchange is not
        // delayed and no description is stored, the source id is returned instead.
        if (isDelayed()) {
            des = longDescription + Language.getString("EXC_DELAYED");
        } else {
            des = longDescription;

        }
        if (des == null) {
            return sourceId;
        }
        return des;
    }

    /**
     * @return longDescription, or the source id if it is null
     */
    public String getOriginalLongDescription() {
        // Uses the same source-id fallback as getLongDescription but never adds the delayed label.
        if (longDescription == null) {
            return sourceId;
        }
        return longDescription;
    }

    public String getDisplayCode() {
        // Example: displayCode "ABC" gives "ABC (D)" when delayed and "ABC" otherwise. With no
        // displayCode, sourceId is used the same way, and an empty string is returned when both
        // are null and the exchange is not delayed.
        if (displayCode == null) {
            if (isDelayed()) {
                return sourceId + " (D)";
            } else if (sourceId == null) {
                return "";
            } else {
                return sourceId;
            }
        } else {
            if (isDelayed()) {
                return displayCode + " (D)";
            } else {
                return displayCode;
            }
        }
    }

    public int getOfflineModeContain() {
        return offlineModeContain;
    }

    public void setOfflineModeContain(int offlineModeContain) {
        this.offlineModeContain = offlineModeContain;
    }

    public int getRealTimeModeContain() {
        return realTimeModeContain;
    }

    public void setRealTimeModeContain(int realTimeModeContain) {
        this.realTimeModeContain = realTimeModeContain;
    }

    public boolean isDelayed() {
        try {
            // Looks up the registry entry by source id on every call; a missing entry or registry
            // failure throws inside the try and counts as not delayed.
            ExchangeDetails exDetails = ExchangeRegistry.getInstance().getExchangeDetailsList().get(this.getSourceId());
            return exDetails.isDelayed();
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isDefaultMarket() {
        try {
            // Same live lookup as isDelayed; any failure reads as not the default market.
            ExchangeDetails exDetails = ExchangeRegistry.getInstance().getExchangeDetailsList().get(sourceId);
            return exDetails.isDefaultMarket();
        } catch (Exception e) {
        }
        return false;
    }

    public int getPriceModificationFactor() { // this method should not return a zero value
        // A stored 0 is reported as 1; any other value, negative included, is returned as set.
        if (priceModificationFactor != 0) {
            return priceModificationFactor;
        } else {
            return 1;
        }
    }

    public void setPriceModificationFactor(int priceModificationFactor) {
        this.priceModificationFactor = priceModificationFactor;
    }

    public boolean isSubMarketAvailable() {
        // True when at least one sub-market is in the table.
        if (this.getSubMarkets().size() > 0) {
            return true;
        }
        return false;
    }

	/**
	 * ExchangeTS and the time fields below are stored and returned unchanged; nothing in this
	 * class reads them.
	 */
	public ExchangeTS getExchangeTS() {
		return exchangeTS;
	}

	public void setExchangeTS(ExchangeTS exchangeTS) {
		this.exchangeTS = exchangeTS;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	public String getMarketDays() {
		return marketDays;
	}

	public void setMarketDays(String marketDays) {
		this.marketDays = marketDays;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
    
    public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	
}
