/*
 * Holds one shareholder entry with an ownership percentage and an inherited date. It renders them
 * as a percentage, a localized "as of" label and a month-year date, ordered by reading direction.
 * Entries sort by descending percentage.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

public class ShareholderItem extends ProfileRecord {

    private double percentage;

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

   /**
    * Takes its number format from the "OWN_PCT" dictionary field. A failed lookup is logged and
    * falls back to a fixed pattern ending in a percent sign. Any formatting error gives an empty
    * string.
    */
   final private String formattedPercentage() {
        FieldDefinition fieldDefinition = null;
        try {
            fieldDefinition = DictionaryContext.getInstance().getFieldDefinitionByName("OWN_PCT");
        } catch (Exception e) {
            DFNLogger.error(DataObject.class, "", e);
        }
        if (fieldDefinition != null) {
            try {
                return new DfnDecimalFormat(fieldDefinition.getFormatting()).format(percentage);
            } catch (Exception e) {
                return "";
            }
        } else {
            try {
                return new DfnDecimalFormat("###,###,###,##0.##%").format(percentage);
            } catch (Exception e) {
                return "";
            }
        }
    }

   /**
    * Converts the date string from the shared parser's pattern to an upper-cased short month and
    * two-digit year. Parse failures and a null date give "".
    */
   final private String formattedDate() {
        try {
            return ProfileUtils.getMmmYYDateFormat().format(ProfileUtils.getDateParser().parse(date)).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * In right-to-left text the date comes first, and the "as of" label depends on the percentage
     * rather than the date. An exception anywhere in the expression leaves the result empty.
     */
    @Override
    public String getValue() {
        String value = "";
        try {
            if (Language.isLTR()) {
                value += formattedPercentage() + " "
                        + (SharedMethods.isNullOrEmptyString(formattedDate()) ? "" : Language.getString("CP_AS_OF"))
                        + " " + formattedDate();
            } else {
                value += formattedDate() + " "
                        + (SharedMethods.isNullOrEmptyString(formattedPercentage()) ? "" : Language.getString("CP_AS_OF"))
                        + " " + formattedPercentage();
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Orders larger holdings first. A null argument, a record of another class or equal
     * percentages all return 0.
     */
    @Override
    public int compareTo(ProfileRecord profileRecord) {
        try {
            if (percentage > ((ShareholderItem) profileRecord).percentage) {
                return -1;
            } else if (percentage < ((ShareholderItem) profileRecord).percentage) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }

    }
}
