/*
 * Gives fixed-key access to a DataObject: init copies the values under keys S, E and INS into the
 * symbol, exchange and instrument type fields. Equality and hashing use those three fields plus
 * the country code, which is set separately.
 */
package com.fenmetor.pro.datastore;

public class MFDataObject extends DataObject {
    private int instrumentType;
    private String symbol;
    private String exchange;
    private String countryCode;

    public String getExchange() {
        return exchange;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Call this after the inherited string values are filled, since symbol and exchange stay null
     * until then. If INS does not parse as an int, symbol and exchange are already set but
     * instrumentType keeps its previous value, which is 0 on a fresh object.
     */
    public void init() {
        try {
            symbol = getStringValue("S");
            exchange = getStringValue("E");
            instrumentType = Integer.parseInt(getStringValue("INS"));
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MFDataObject that = (MFDataObject) o;

        if (instrumentType != that.instrumentType) return false;
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) return false;
        if (exchange != null ? !exchange.equals(that.exchange) : that.exchange != null) return false;
        if (symbol != null ? !symbol.equals(that.symbol) : that.symbol != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computed as ((country*31 + symbol)*31 + exchange)*31 + instrumentType, with a null
        // string counting as 0; all three strings null with type 4 gives 4.
        int result = countryCode != null ? countryCode.hashCode() : 0;
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        result = 31 * result + instrumentType;
        return result;
    }
}
