package com.fenmetor.pro.chart;

/**
 * Codes are sparse: 21 to 24, 40, 42 to 49 and 51 to 59 have no constant. get matches on these
 * codes, so each code must stay unique.
 */
public enum ChartConstants$LineStudyID {
    NONE(0),
    LINE_SLOPE(1),
    LINE_HORIZ(2),
    LINE_VERTI(3),
    SYMBOL(4),
    RECT(5),
    TEXT(6),
    ELLIPSE(7),
    POLYGON(8),
    REGRESSION(9),
    FIBONACCI_ARCS(10),
    FIBONACCI_FANS(11),
    FIBONACCI_RETRACEMENTS(12),
    FIBONACCI_ZONES(13),
    STD_ERROR_CHANNEL(14),
    GANN_LINE(15),
    GANN_FAN(16),
    GANN_GRID(17),
    RAFF_REGRESSION(18),
    STD_DEV_CHANNEL(19),
    EQUI_DIST_CHANNEL(20),
    DATA_LINE_VERTI(25),
    RECT_SELECTION(26),
    FIBONACCI_EXTENSIONS(27),
    ARROW_LINE_SLOPE(28),
    ZIG_ZAG(29),
    CYCLE_LINES(30),
    ARC(31),
    ANDREWS_PITCHFORK(32),
    SPEED_RESISTANCE_LINES(33),
    QUADRANT_LINES(34),
    SEMI_LOG_LINE(35),
    TIRONE_LEVELS(36),
    TRENDLINE_BY_ANGLE(37),
    ODDS_PROB_CONE(38),
    TRIANGLE(39),
    CUSTOM_STATIC_OBJECT(41),
    PRICE_LINE(50),
    HARMONIC_ABCD(60),
    HARMONIC_ABCDabcd(61),
    HARMONIC_XABCD(62),
    HARMONIC_THREE_DRIVES(63),
    HARMONIC_OXABC(64),
    HARMONIC_OXABCD(65),
    ELLIOT_WAVE_12345(66),
    ELLIOT_WAVE_ABC(67),
    ELLIOT_WAVE_1234567(68),
    ELLIOT_WAVE_123456789(69),
    BuySellBtn(70),
    ELLIOT_SYMBOL(71);
    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$LineStudyID(int value) {
        this.code = value;
    }

    /**
     * The cases are not in numeric order, which does not matter to a switch. Every constant except
     * NONE has a case. 0 and any unused code, such as 21 or 40, yield NONE. A new constant needs
     * its own case here, or it decodes as NONE.
     */
    public static ChartConstants$LineStudyID get(int value) {
        switch (value) {

            case 1:
                return LINE_SLOPE;
            case 2:
                return LINE_HORIZ;
            case 3:
                return LINE_VERTI;
            case 4:
                return SYMBOL;
            case 5:
                return RECT;
            case 6:
                return TEXT;
            case 7:
                return ELLIPSE;
            case 9:
                return REGRESSION;
            case 10:
                return FIBONACCI_ARCS;
            case 11:
                return FIBONACCI_FANS;
            case 12:
                return FIBONACCI_RETRACEMENTS;
            case 13:
                return FIBONACCI_ZONES;
            case 14:
                return STD_ERROR_CHANNEL;
            case 8:
                return POLYGON;
            case 15:
                return GANN_LINE;
            case 16:
                return GANN_FAN;
            case 17:
                return GANN_GRID;
            case 18:
                return RAFF_REGRESSION;
            case 19:
                return STD_DEV_CHANNEL;
            case 20:
                return EQUI_DIST_CHANNEL;
            case 25:
                return DATA_LINE_VERTI;
            case 26:
                return RECT_SELECTION;
            case 27:
                return FIBONACCI_EXTENSIONS;
            case 28:
                return ARROW_LINE_SLOPE;
            case 29:
                return ZIG_ZAG;
            case 30:
                return CYCLE_LINES;
            case 31:
                return ARC;
            case 32:
                return ANDREWS_PITCHFORK;
            case 33:
                return SPEED_RESISTANCE_LINES;
            case 34:
                return QUADRANT_LINES;
            case 41:
                return CUSTOM_STATIC_OBJECT;
            case 35:
                return SEMI_LOG_LINE;
            case 36:
                return TIRONE_LEVELS;
            case 37:
                return TRENDLINE_BY_ANGLE;
            case 38:
                return ODDS_PROB_CONE;
            case 39:
                return TRIANGLE;
            case 50:
                return PRICE_LINE;
            case 60:
                return HARMONIC_ABCD;
            case 61:
                return HARMONIC_ABCDabcd;
            case 62:
                return HARMONIC_XABCD;
            case 63:
                return HARMONIC_THREE_DRIVES;
            case 64:
                return HARMONIC_OXABC;
            case 65:
                return HARMONIC_OXABCD;
            case 66:
                return ELLIOT_WAVE_12345;
            case 67:
                return ELLIOT_WAVE_ABC;
            case 68:
                return ELLIOT_WAVE_1234567;
            case 69:
                return ELLIOT_WAVE_123456789;
            case 70:
                return BuySellBtn;
            case 71:
                return ELLIOT_SYMBOL;
            default:
                return ChartConstants$LineStudyID.NONE;

        }
    }

    /**
     * returns the list of harmonics
     */
    public static ChartConstants$LineStudyID[] getAllHarmonics() {
        // Builds a new array on each call, so a caller may change its copy without affecting other
        // callers.
        ChartConstants$LineStudyID[] set = {HARMONIC_ABCD, HARMONIC_ABCDabcd, HARMONIC_XABCD, HARMONIC_THREE_DRIVES, HARMONIC_OXABC, HARMONIC_OXABCD};
        return set;
    }

    /**
     * returns the list of elliot waves
     */
    public static ChartConstants$LineStudyID[] getElliotWaves() {
        // Holds only the two base wave patterns. The 1234567 and 123456789 variants come from
        // getElliotWavesExtensions instead.
        ChartConstants$LineStudyID[] set = {ELLIOT_WAVE_12345, ELLIOT_WAVE_ABC};
        return set;
    }

    /**
     * returns a list of the elliot wave extensions
     */
    public static ChartConstants$LineStudyID[] getElliotWavesExtensions() {
        // Codes 68 and 69. These are kept apart from the base waves that getElliotWaves returns.
        ChartConstants$LineStudyID[] set = {ELLIOT_WAVE_1234567, ELLIOT_WAVE_123456789};
        return set;
    }
}
