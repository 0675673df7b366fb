/*
 * Shared keys, constants and enums for the scanner. They cover field definitions looked up by id
 * and the price scanner kinds, each with its language tag, settings layout file and table id. They
 * also include a wrapper that shows a scanner kind by its translated name, and scanning interval
 * lengths in seconds. The private constructor prevents instances.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.shared.Language;

public class OfflineScannerUtilities {

    public static final String TYPE = "TYPE";

    public static final String OHLC_PRICE_FIELD = "OHLC_PRICE_FIELD";
    public static final String NO_OF_DAYS = "NO_OF_DAYS";
    public static final String DISPLAY_COUNT = "DISPLAY_COUNT";
    public static final String DATE = "DATE";
    public static final String GAP_UP = "GAP_UP";
    public static final String GAP_DOWN = "GAP_DOWN";
    public static final String GAP_UP_DOWN = "GAP_UP_DOWN";
    public static final String NO_OF_TIMES = "NO_OF_TIMES";
    /**
     * 864,000,000,000 equals 24 * 60 * 60 * 10,000,000, the number of 100-nanosecond ticks in one
     * day.
     */
    public static final long TICKS_PER_DAY = 864000000000L;
    /**
     * Two days in seconds: 60 * 60 * 24 * 2 = 172,800.
     */
    public static final long ADJ_SATURDAY = 60L * 60 * 24 * 2;
    /**
     * Slightly below Double.MAX_VALUE, which is about 1.7976931348623157e308.
     */
    public static final double MAX_DOUBLE_VALUE = 1.79769e+308;
    public static final int GRAPH_INDEX = 0;

    /**
     * Constructor of the class
     */
    private OfflineScannerUtilities() {
    }

    /**
     * Pairs each field id with an integer type code: SYMBOL and EXCHANGE have 5, DATE has 3 and
     * the price and change fields have 2.
     */
    public enum FieldDefinition {

    	SYMBOL("SYMBOL", 5),
    	EXCHANGE("EXCHANGE", 5),
        PCT_ABOVE("PCT_ABOVE", 2),
        PCT_GAP("PCT_GAP", 2),
        DATE("DATE", 3),
        LAST("LAST", 2),
        PCT_CHANGE("PCT_CHANGE", 2),
        CHANGE("CHANGE", 2),
        HIGH("HIGH", 2),
        LOW("LOW", 2)
        ;

        private String fieldId;
        private int fieldType;

        private FieldDefinition(final String fieldId, final int fieldType) {
    	this.fieldId = fieldId;
    	this.fieldType = fieldType;

        }
        public String getFieldId() {
    	return fieldId;
        }

        public int getFieldType() {
    	return fieldType;

        }
        /**
         * Compares the given id with every constant in declaration order and returns the first
         * match; an unknown id, or null, gives null.
         */
        public static FieldDefinition getDefinition(final String fieldId) {
    	FieldDefinition[] fields = FieldDefinition.values();
    	for (FieldDefinition fieldDefinition : fields) {
    	    if (fieldDefinition.getFieldId().equals(fieldId))
    		return fieldDefinition;
    	}
    	return null;
        }

    }

    /**
     * Wraps a PriceScannerID so that a list or combo shows it by its translated name, since
     * toString looks up the scanner's language tag.
     */
    public static class PriceScanner {

        private PriceScannerID priceScannerID;

        public PriceScanner(PriceScannerID priceScannerID) {
            this.priceScannerID = priceScannerID;
        }

        public PriceScannerID getPriceScannerID() {
            return priceScannerID;
        }

        @Override
        public String toString() {
            return Language.getString(priceScannerID.getLanguageTag());
        }
        

    }

    /**
     * Each kind names a language tag, a classpath XML layout for its settings panel and a table
     * object id. The two 52-week kinds have a null layout, which PropertyPanel skips rendering.
     * Kinds that share a layout also share a table id, and in PropertyPanelFactory they share a
     * panel class.
     */
    public enum PriceScannerID {

        // Breakouts
        BREAKOUTS("OS_BREAKOUTS", "xml/offlinescanner/propertypanels/propertypanel1.xml", "OS_BREAKOUTS_TABLE"),

        // Higher Volumes / Higher Volume Gainers / Higher Volume Losers
        VOLUME("OS_VOLUME", "xml/offlinescanner/propertypanels/propertypanel2.xml", "OS_VOLUME_TABLE"),
        VOLUME_GAINERS("OS_VOLUME_GAINERS", "xml/offlinescanner/propertypanels/propertypanel2.xml", "OS_VOLUME_TABLE"),
        VOLUME_LOSERS("OS_VOLUME_LOSERS", "xml/offlinescanner/propertypanels/propertypanel2.xml", "OS_VOLUME_TABLE"),

        // Gap Ups / Gap Downs
        GAP_UPS("OS_GAP_UPS", "xml/offlinescanner/propertypanels/propertypanel3.xml", "OS_GAP_UP_DOWN_TABLE"),
        GAP_DOWNS("OS_GAP_DOWNS", "xml/offlinescanner/propertypanels/propertypanel3.xml", "OS_GAP_UP_DOWN_TABLE"),

        // Island Tops / Island Bottoms
        ISLAND_TOPS("OS_ISLAND_TOPS", "xml/offlinescanner/propertypanels/propertypanel4.xml", "OS_ISLAND_TOP_BOTTOM_TABLE"),
        ISLAND_BOTTOMS("OS_ISLAND_BOTTOMS", "xml/offlinescanner/propertypanels/propertypanel4.xml", "OS_ISLAND_TOP_BOTTOM_TABLE"),

        // Gainers / Losers
        GAINERS("OS_GAINERS", "xml/offlinescanner/propertypanels/propertypanel5.xml", "OS_GAINERS_LOSERS_TABLE"),
        LOSERS("OS_LOSERS", "xml/offlinescanner/propertypanels/propertypanel5.xml", "OS_GAINERS_LOSERS_TABLE"),

        // 52 week high / 52 week low
        HIGH_52_WEEK("OS_HIGH_52_WEEK", null, "OS_WEEK_52_HIGH_TABLE"),
        LOW_52_WEEK("OS_LOW_52_WEEK", null, "OS_WEEK_52_LOW_TABLE");

        private final String languageTag;
        private final String descriptor;
        private final String tableObjectId;

        private PriceScannerID(String languageTag, String descriptor, String tableObjectId) {
            this.languageTag = languageTag;
            this.descriptor = descriptor;
            this.tableObjectId = tableObjectId;
        }

        public String getLanguageTag() {
            return languageTag;
        }

        public String getDescriptor() {
            return descriptor;
        }

        public String getTableObjectId() {
            return tableObjectId;
        }
    }

    /**
     * Lengths in seconds: QUARTERLY is a quarter of 365 days, 31,536,000 / 4 = 7,884,000, while
     * MONTHLY is a fixed 30 days, or 2,592,000. The largest value, 31,536,000, fits in an int.
     */
    public enum ScanningInterval {

        YEARLY(24 * 60 * 60 * 365),
        QUARTERLY(24 * 60 * 60 * 365 / 4),
        MONTHLY(24 * 60 * 60 * 30),
        WEEKLY(24 * 60 * 60 * 7),
        DAILY(24 * 60 * 60);
        
        final int time;

        private ScanningInterval(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

       
    }

}
