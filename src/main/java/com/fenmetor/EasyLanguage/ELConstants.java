/*
 * Groups two enums of calculation methods, one for moving averages and one for zig-zag, and gives
 * each constant an integer code, a flag string and a language string. The integer code selects a
 * constant through the static get(int), while ELUtils finds one by its flag string.
 */
package com.fenmetor.EasyLanguage;

public class ELConstants {
	public enum MACalculationMethod {
	    SIMPLE(0, "MA_SIMPLE","METHOD_SIMPLE"),
	    EXPONENTIAL(1, "MA_EXPONENTIAL", "METHOD_EXPONENTIAL"),
	    WEIGHTED(2, "MA_WEIGHTED", "METHOD_WEIGHTED"),
	    TIME_SERIES(3, "MA_TIMESERIES", "METHOD_TIME_SERIES"),
	    TRIANGULAR(4, "MA_TRIANGULAR", "METHOD_TRANGULAR"),
	    VARIABLE(5, "MA_VARIABLE", "METHOD_VARIABLE"),
	    VOLUME_ADJUSTED(6, "MA_VOLUMEADJUSTED", "METHOD_VOLUME_ADJUSTED"),
	    ADAPTIVE(7, "MA_ADAPTIVE", "METHOD_ADAPTIVE"),
	    HULL(8, "MA_HULL", "METHOD_HULL");
	    private int value;
	    private String languageString;
	    private String calMethod;
	    public String getLanguageString() {
			return languageString;
		}

		public int Value() {
	        return value;
	    }

	    /**
	     * Returns the int code widened to double, e.g. HULL gives 8.0.
	     */
	    public double doubleValue() {
	        return value;
	    }


	    public String getCalMethod() {
	        return calMethod;
	    }

	    /**
	     * The second argument is stored as calMethod, the MA_ flag that ELUtils.getMACal matches
	     * against, and the third as languageString.
	     */
	    MACalculationMethod(int value, String calStateFlag, String languageString) {
	        this.value = value;
	        this.calMethod = calStateFlag;
	        this.languageString = languageString;
	    }

	    /**
	     * Codes 0 to 8 map to constants in declaration order; any other code, such as -1 or 9,
	     * falls back to SIMPLE instead of failing.
	     */
	    public static MACalculationMethod get(int i) {
	        switch (i) {
	            case 0:
	                return SIMPLE;
	            case 1:
	                return EXPONENTIAL;
	            case 2:
	                return WEIGHTED;
	            case 3:
	                return TIME_SERIES;
	            case 4:
	                return TRIANGULAR;
	            case 5:
	                return VARIABLE;
	            case 6:
	                return VOLUME_ADJUSTED;
	            case 7:
	                return ADAPTIVE;
	            case 8:
	                return HULL;
	            default:
	                return SIMPLE;
	        }
	    }
	    
	}
	public enum ZigZagCalculationMethod {
	    PERCENT(0, "CM_PERCENT", "CALC_METHOD_PERCENT"),
	    POINTS(1, "CM_PRICE", "CALC_METHOD_PRICE");
	    private int value;
	    private String languageString;
	    private String calType;

	    /**
	     * Uses the same argument order as the moving-average enum: the CM_ flag second and the
	     * language string third.
	     */
	    ZigZagCalculationMethod(int value, String calType, String languageString) {
	        this.value = value;
	        this.languageString = languageString;
	        this.calType = calType;
	    }


	    public int Value() {
	        return value;
	    }

	    public double doubleValue() {
	        return value;
	    }

	    public String getCalType() {
	        return calType;
	    }


	    public String getLanguageString() {
	        return languageString;
	    }

	    /**
	     * Only 0 gives PERCENT; every other int, negatives included, gives POINTS.
	     */
	    public static ZigZagCalculationMethod get(int i) {
	        switch (i) {
	            case 0:
	                return PERCENT;
	            default:
	                return POINTS;
	        }
	    }
	}
}
