/*
 * Holds one shareholder entry that has an ownership percentage and a flag marking an individual
 * holder. It formats the entry as a percentage, a localized "as of" label and a month-year date,
 * ordered for the current reading direction. Entries sort by descending percentage.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

public class IndividualShareholderItem extends ProfileRecord {

    private double percentage;
    private boolean individual;

    public boolean isIndividual() {
        return individual;
    }

    public void setIndividual(boolean individual) {
        this.individual = individual;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    /**
     * Individual holders take their number format from the "OWN_PCT_IND" dictionary field and
     * others from "OWN_PCT". A failed lookup is logged and falls through to a fixed pattern ending
     * in a percent sign. Any formatting error returns an empty string.
     */
    final private String formattedPercentage() {
        FieldDefinition fieldDefinition = null;
        if (individual) {
            try {
                fieldDefinition = DictionaryContext.getInstance().getFieldDefinitionByName("OWN_PCT_IND");
            } catch (Exception e) {
                DFNLogger.error(DataObject.class, "", e);
            }
        } else {
            try {
                fieldDefinition = DictionaryContext.getInstance().getFieldDefinitionByName("OWN_PCT");
            } catch (Exception e) {
                DFNLogger.error(DataObject.class, "", e);
            }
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
     * Parses the inherited date string with the shared parser and reformats it as a short month
     * and a two-digit year, upper-cased. A date that is null or unparsable gives an empty string.
     */
    final private String formattedDate() {
        try {
            return ProfileUtils.getMmmYYDateFormat().format(ProfileUtils.getDateParser().parse(super.date)).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Left-to-right text puts the percentage first, and the "as of" label appears only when there
     * is a date. Right-to-left text reverses the order, and the label then depends on the
     * percentage being non-empty. Each part is formatted twice per call. Since the assignment
     * follows the whole expression, an exception leaves the result as "".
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
     * A larger percentage sorts first: 0.4 against 0.1 returns -1. Equal percentages, a null
     * argument or a record of another type all compare as 0.
     */
    @Override
    public int compareTo(ProfileRecord profileRecord) {
        try {
            if (percentage > ((IndividualShareholderItem) profileRecord).percentage) {
                return -1;
            } else if (percentage < ((IndividualShareholderItem) profileRecord).percentage) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
