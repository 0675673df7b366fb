/*
 * Holds one named analysis technique as Gson reads it in the Predefined* loaders, and orders
 * techniques by NAME so those loaders can sort them. getLanguageTag and getDisplayName both derive
 * a language key from NAME. getDisplayName looks that key up and falls back to the raw NAME.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.shared.Language;

public class PredefinedAnalysisTechnique implements Comparable<PredefinedAnalysisTechnique>{
    String FAVIOURITE;
    String TYPE;
    String SYNTAX;
    String NAME;
    String ID;

    public static final int TYPE_STRATEGY = 2;
    public static final int TYPE_PATTERN = 3;

    public String getFAVIOURITE() {
        return FAVIOURITE;
    }

    public void setFAVIOURITE(String FAVIOURITE) {
        this.FAVIOURITE = FAVIOURITE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getSYNTAX() {
        return SYNTAX;
    }

    public void setSYNTAX(String SYNTAX) {
        this.SYNTAX = SYNTAX;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public int compareTo(PredefinedAnalysisTechnique o) {
        // Uses case-sensitive String order; a null NAME on either side throws
        // NullPointerException.
        return this.getNAME().compareTo(o.getNAME());
    }

    public String getLanguageTag(){
        // Uppercases NAME, turns commas, slashes, hyphens, spaces and dots into underscores, and
        // drops percent signs and parentheses. replaceAll takes a regex, hence the escaped dot and
        // brackets. Example: "Moving Average (Simple)" becomes "MOVING_AVERAGE_SIMPLE".
        return getNAME().toUpperCase().replaceAll(",", "_").replaceAll("%", "").replaceAll("/","_").replaceAll("-","_").replaceAll(" ", "_").replaceAll("\\.","_").replaceAll("\\(","").replaceAll("\\)","");
    }
    public String getDisplayName(){
        String key = getNAME().toUpperCase().replaceAll(",", "_").replaceAll("%", "").replaceAll("/","_").replaceAll("-","_").replaceAll(" ", "_").replaceAll("\\.","_").replaceAll("\\(","").replaceAll("\\)","");
        String lang = Language.getString(key);
        // A lookup result equal to the key is taken as no translation.
        if(key.equals(lang)){
            return getNAME();
        }else{
            return lang;
        }
    }
}
