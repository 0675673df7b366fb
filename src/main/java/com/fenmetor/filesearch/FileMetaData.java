/*
 * Holds the metadata of one search-result document, mostly as text copied from a result row.
 * Display values are filled in afterwards: category and sub-category names and a formatted size.
 * Titles are kept per language in documentTitles; setDocumentTitle parses one or several
 * language|title pairs into it, and getDocumentTitle reads it back with fallbacks.
 * setCreateTimestamp passes its input through getFormattedDate, so the stored timestamp is already
 * in the shared display date format, or empty when parsing failed. Every other setter stores its
 * argument unchanged.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FileMetaData {

    private String ID;
    private String TL;
    /**
     * Maps a language tag to the title text in that language; a later entry for the same tag
     * replaces the earlier one.
     */
    private HashMap<String,String> documentTitles = new HashMap<String,String>();
    private String TYPE;
    private int SZ;
    private int DTIM;
    private int ETIM;
    private String DES;
    private String RD;
    private boolean PEN;
    private boolean PUB;
    private boolean EXP;
    private String CTS;
    private String L;
    private String I;
    private String E;
    private String CON;
    private String SC;
    private String CAT;
    private String SCAT;
    private String Y;
    private String Q;
    private String INLIST;
    private String EXLIST;
    private String CTC;
    private String IND;
    private String R;
    private String PUBID;

    // additional properties
    private String CategoryName;
    private String SubCategoryName;
    private String formatSize;

    /**
     * The output pattern is read from SharedMethods.getDateFormat() once, when the object is
     * created, and this formatter keeps that pattern for the object's lifetime.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());

    public String getDocumentIdentifier() {
        return ID;
    }

    public void setDocumentIdentifier(String iD) {
        ID = iD;
    }

    /**
     * Looks up the requested language first, then the current UI language, then falls back to any
     * stored title. HashMap key order is unspecified, so the title that last fallback returns does
     * not follow insertion order. At least one title must be stored: with an empty map,
     * toArray()[0] throws ArrayIndexOutOfBoundsException.
     */
    public String getDocumentTitle(String lang) {
        
        if( documentTitles.get( lang ) != null )
            return documentTitles.get( lang );
        
        if( documentTitles.get( Language.getLanguageTag() ) != null )
        {
            return documentTitles.get( Language.getLanguageTag() );
        }
        else
        {
            //return first title
            return documentTitles.get( documentTitles.keySet().toArray()[0] );
        }
    }
    
    /**
     * Accepts three forms: "lang|title,lang|title", "lang|title", or a bare title stored under the
     * current UI language. A title containing both a comma and "|" is split as a list, so every piece must then
     * contain "|". Otherwise arr_title[1] throws ArrayIndexOutOfBoundsException. A null argument
     * throws NullPointerException.
     */
    public void setDocumentTitle(String documentTitle) {
        
       if( documentTitle.indexOf(",") >= 0 && documentTitle.indexOf( "|" ) >= 0 )
       {
           String arr_docTitle[] = documentTitle.split(",");
           for (String  title : arr_docTitle ) {
                // Each piece is split on a literal bar, escaped because split takes a regex. Only
                // the first two parts are used, so "en|A|B" stores "A" under "en", and with
                // "en|X,en|Y" the later "Y" wins.
                String arr_title[] = title.split("\\|");
                documentTitles.put( arr_title[0] , arr_title[1] );
           }
       }
       else if( documentTitle.indexOf( "|" ) >= 0 )
       {
           String arr_title[] = documentTitle.split( "\\|" );
           documentTitles.put(arr_title[0] , arr_title[1] );
       }
       else
       {
           //only value is available
           documentTitles.put( Language.getLanguageTag() , documentTitle );
       }
    }

    public String getDocumentType() {
        return TYPE;
    }

    public void setDocumentType(String tYPE) {
        TYPE = tYPE;
    }

    /**
     * Stays 0 unless a size was parsed; the table model also stores 0 when the size text is blank
     * or not a number.
     */
    public int getDocumentSize() {
        return SZ;
    }

    public void setDocumentSize(int sZ)
    {
        SZ = sZ;
    }

    public int getDisplayTime() {
        return DTIM;
    }

    public void setDisplayTime(int dTIM) {
        DTIM = dTIM;
    }

    public int getElapsedTime() {
        return ETIM;
    }

    public void setElapsedTime(int eTIM) {
        ETIM = eTIM;
    }

    public String getDescription() {
        return DES;
    }

    public void setDescription(String dES) {
        DES = dES;
    }

    public String getReportDate() {
        return RD;
    }

    public void setReportDate(String rD) {
        RD = rD;
    }

    public boolean isPending() {
        return PEN;
    }

    public void setPending(boolean pEN) {
        PEN = pEN;
    }

    public boolean isPublished() {
        return PUB;
    }

    public void setPublished(boolean pUB) {
        PUB = pUB;
    }

    public boolean isExpired() {
        return EXP;
    }

    public void setExpired(boolean eXP) {
        EXP = eXP;
    }

    public String getInstrument() {
        return I;
    }

    public void setInstrument(String iNS) {
        I = iNS;
    }

    public String getExchange() {
        return E;
    }

    public void setExchange(String eXC) {
        E = eXC;
    }

    public String getCountry() {
        return CON;
    }

    public void setCountry(String cON) {
        CON = cON;
    }

    public String getSector() {
        return SC;
    }

    public void setSector(String sC) {
        SC = sC;
    }

    public String getCategory() {
        return CAT;
    }

    public void setCategory(String cAT) {
        CAT = cAT;
    }

    public String getSubCategory() {
        return SCAT;
    }

    public void setSubCategory(String sCAT) {
        SCAT = sCAT;
    }

    public String getInclusiveList() {
        return INLIST;
    }

    public void setInclusiveList(String iNLIST) {
        INLIST = iNLIST;
    }

    public String getExclusiveList() {
        return EXLIST;
    }

    public void setExclusiveList(String eXLIST) {
        EXLIST = eXLIST;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.SubCategoryName = subCategoryName;
    }

    public String getYear() {
        return Y;
    }

    public void setYear(String year) {
        this.Y = year;
    }

    public String getQuarter() {
        return Q;
    }

    public void setQuarter(String quarter) {
        this.Q = quarter;
    }

    public String getCreateTimestamp() {
        return CTS;
    }

    public void setCreateTimestamp(String createTimestamp) {
        // Stores the reformatted date, not the raw argument. "20230705" becomes that day in the
        // shared display format, and unparseable input stores "".
        this.CTS = getFormattedDate(createTimestamp);
    }

    public String getLanguage() {
        return L;
    }

    public void setLanguage(String language) {
        this.L = language;
    }

    public String getFormatSize() {
        return formatSize;
    }

    public void setFormatSize(String formatSize) {
        this.formatSize = formatSize;
    }

    public String getContributorCode() {
        return CTC;
    }

    public void setContributorCode(String contributorCode) {
        CTC = contributorCode;
    }

    public String getDTL() {
        return TL;
    }

    public HashMap<String, String> getDocumentTitles() {
        // Returns the live map, not a copy, so callers that modify it change this object's titles.
        return documentTitles;
    }

    public String getIndustry() {
        return IND;
    }

    public void setIndustry(String iND) {
        IND = iND;
    }

    public String getRegion() {
        return R;
    }

    public void setRegion(String rEG) {
        R = rEG;
    }

    public String getReportPublisher() {
        return PUBID;
    }

    public void setReportPublisher(String pUBID) {
        PUBID = pUBID;
    }
    
    /**
     * Converts yyyyMMdd text to the shared display format. On any failure it logs the error and
     * returns "". A longer input such as "20240131120000" is cut at the day field, keeping only its
     * first eight characters before parsing.
     */
    public String getFormattedDate( String timeStamp ){
        
        String formattedDate = "";
        try {
            // The yyyyMMdd parser is built on each call and is lenient by default, so out-of-range
            // fields roll over instead of failing: "20231301" parses as the first of January 2024.
            Date date = new SimpleDateFormat("yyyyMMdd").parse(timeStamp.length() > 8 ? timeStamp.substring(0, 8) : timeStamp);
            formattedDate = simpleDateFormat.format(date);
        } catch (Exception exc) {
            // A null timestamp also ends up here. Its length() call throws NullPointerException,
            // which this catch logs before the empty result is returned.
            DFNLogger.error(FileMetaData.class, "Error in getFormattedDate-", exc);
        }
        return formattedDate;
    }
}
