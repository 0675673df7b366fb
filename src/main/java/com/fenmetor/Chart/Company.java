/*
 * Identifies a listed instrument by symbol, exchange and contributor code, and carries long and
 * short descriptions, a sub-market code and an instrument type. Its identity is the key that
 * SharedMethods.getSymbolKey builds from those three identifying fields. equals and hashCode both
 * use that key, so descriptions, sub-market and type never affect equality. The single-string
 * constructor reads the same tilde-separated six-field form that toString writes: exchange,
 * symbol, long, short, sub-market, contributor. Fields are public and mutable, and changing an
 * identifying field changes the key and the hash.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

public class Company {
    public String Symbol;
    public String Exchange;
    public String contributorCode;
    public String LongDesc;
    public String ShortDesc;
    public String SubMarketCode;
    public int intrumentType;


    public int getIntrumentType() {
        return intrumentType;
    }

    public void setIntrumentType(int intrumentType) {
        this.intrumentType = intrumentType;
    }

    /**
     * Rebuilt on each call from the current field values, so it reflects any direct write to the
     * public fields.
     */
    public String getKey() {
        return SharedMethods.getSymbolKey(Symbol, Exchange, contributorCode);
    }

    public Company() {
        super();
    }

    public Company(String exchange, String symbol, String cesCode, String longDesc, String shortDesc, String subMarketCode) {
        this.Exchange = exchange;
        this.Symbol = symbol;
        this.LongDesc = longDesc;
        this.ShortDesc = shortDesc;
        this.SubMarketCode = subMarketCode;
        this.contributorCode = cesCode;
    }

    /**
     * Splits the key into symbol, exchange and contributor, reuses the long description as the
     * short one, sets an empty sub-market code and leaves the instrument type at 0.
     */
    public Company(String comapnyKey, String longDesc) {
        this.Symbol = SharedMethods.getSymbolFromKey(comapnyKey);
        this.Exchange = SharedMethods.getExchangeFromKey(comapnyKey);
        this.contributorCode = SharedMethods.getContributorFromKey(comapnyKey);
        this.LongDesc = longDesc;
        this.ShortDesc = longDesc;
        this.SubMarketCode = "";

    }

    public Company(String comapnyKey, String longDesc, String shortDesc, String subMarketCode) {
        this.Symbol = SharedMethods.getSymbolFromKey(comapnyKey);
        this.Exchange = SharedMethods.getExchangeFromKey(comapnyKey);
        this.contributorCode = SharedMethods.getContributorFromKey(comapnyKey);
        this.LongDesc = longDesc;
        this.ShortDesc = shortDesc;
        this.SubMarketCode = subMarketCode;

    }


    /**
     * String.split drops trailing empty fields, so "EX~SYM~L~S~SM~" gives five parts and takes the
     * fallback branch, while fields beyond the sixth are ignored.
     */
    public Company(String quoteReq) {
        String[] requestarrays = quoteReq.split("~");
        if (requestarrays.length >= 6) {
            this.Exchange = requestarrays[0]; //exchange
            this.Symbol = requestarrays[1]; //symbol
            this.LongDesc = requestarrays[2]; //long name
            this.ShortDesc = requestarrays[3]; //short name
            this.SubMarketCode = requestarrays[4]; //submarket code
            this.contributorCode = requestarrays[5]; //cesCode

        } else {
            // With fewer than six fields, every text field becomes empty and the contributor code
            // becomes "0", so the result is never left with null fields.
            this.Exchange = "";
            this.Symbol = "";
            this.LongDesc = "";
            this.ShortDesc = "";
            this.SubMarketCode = "";
            this.contributorCode = "0";
        }
    }

    /**
     * A null field is written as the text "null". A field containing "~" would shift the fields
     * when the string is parsed back by the string constructor.
     */
    @Override
    public String toString() {
        StringBuilder req = new StringBuilder();
        req.append(Exchange);
        req.append("~").append(Symbol);
        req.append("~").append(LongDesc);
        req.append("~").append(ShortDesc);
        req.append("~").append(SubMarketCode);
        req.append("~").append(contributorCode);
        return req.toString();
    }

    public String getShortName() {
        return Language.getNativeString(ShortDesc);
    }

    public String getLongName() {
        return Language.getNativeString(LongDesc);
    }


    /**
     * Two companies are equal when their keys are equal, whatever their descriptions. hashCode is
     * derived from the same key, so equal companies hash alike.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; the key comparison calls
        // getKey on both objects.
        if (o instanceof Company && (this.getKey().equals(((Company) o).getKey()))) {
            return true;
        } else return false;

    }

    /**
     * Matches equals, since both use getKey, which keeps hash-based collections consistent as long
     * as the identifying fields don't change while the object is stored.
     */
    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setExchange(String exchange) {
        Exchange = exchange;
    }

    public void setContributorCode(String contributorCode) {
        this.contributorCode = contributorCode;
    }
}
