/*
 * Enumerates the built-in functions and values by a fixed integer code and lets callers turn a
 * code back into its constant. Each constant's constructor stores its code and registers the
 * constant in a shared static map that is created on first use. By the end of class initialization
 * every declared constant can therefore be found through forValue. The codes are sparse and
 * grouped in numbered ranges, so not every integer between them has a constant.
 */
package com.fenmetor.EasyLanguage;

import java.util.HashMap;

public enum FunctionType {
	
	UNKNOWN (-1),
	
	EDITABLE (0),

	BarType (1),
	BarInterval (2),
	BigPointValue (3),
	PriceScale (4),
	MinMove (5),
	CurrentBar (6),
	CurrentDate (7),
	CurrentTime (8),
	execOffset (9),
	Sys_IsLastBarOnChart (10),
	
	Sys_CashInVolume (50),
	Sys_CashOutVolume (51),
	Sys_CashInTurnover (52),
	Sys_CashOutTurnover (53),
	Call (54),
	JulianToDate (55),
	DateToJulian (56),
	LastCalcJDate (57),
	MaxBarsBack (58),
	LastCalcMMTime (59),
	DayOfWeek (60),
	DayOfMonth (61),
	Month (62),
	Year (63),
	GetLastFundDataError (64),
	fdrOk (65),
	fdrDataUnavailable (66),
	
	POINT (99),
	Put (100),
	ABS (101),
	SQR (103),
	SQRT (104),
	LOG (105),
	LN (106),
	EXP (107),
	HIGHESTBARS (108),
	LOWESTBARS (109),
	ACOS (110),
	ASIN (111),
	ATAN (112),
	CEILING (113),
	COS (114),
	COSH (115),
	FLOOR (116),
	FRAC (117),
	TRUNC (118),
	SIN (119),
	SINH (120),
	TAN (121),
	TANH (122),
	PLOT (123),
	TIMETOSTRING (124),
	BARSTATUS (125),
	SIGN (126),
	INTPORTION (127),
	GetAppInfo (128),
	ToLowerCase (129),
	ToUpperCase (130),
	GetRValue (131),
	GetGValue (132),
	GetBValue (133),
	ArcTangent (134),
	
	MIN (201),
	MAX (202),
	POW (203),
	REF (204),
	SUM (205),
	HHV (206),
	LLV (207),
	HHVBARS (208),
	LLVBARS (209),
	ATAN2 (210),
	PREC (211),	
	
	GETFUNDDATA (212),

	TL_SetExtLeft (213),
	TL_SetExtRight (214),
	TL_SetSize (215),
	TL_SetColor (216),
	CROSSESABOVE (217),
	CROSSESBELOW (218),
	CROSS (219),
	ROUND (220),	
	
	sys_GetIndicatorData (221),
	NumToStr (222),
	RightStr (223),
	
	GetFundData (224),
	GetFundDataAsBoolean (225),
	GetFundPostDate (226),	
	IsFundDataAvailable (227),
	GetFundDataAsString (228),	
	GetFundPeriodEndDate (229),
	
	HIGHESTSINCE (301),
	LOWESTSINCE (302),
	HIGHESTSINCEBARS (303),
	LOWESTSINCEBARS (304),
	sys_MovingAverage (305),
	MidStr (306),	
	
	TL_SetEnd (401),
	
	GradientColor (501),
	
	TL_New (601),
	
	MinList (901),
	MaxList (902),
	
	AvgEntryPrice (1001),
	CurrentShares (1002),
	CurrentContracts (1003),
	NetProfit (1004),
	TotalTrades (1005),
	OpenPositionProfit (1006),
	GrossProfit (1007),
	GrossLoss (1008),
	NumWinTrades (1009),
	NumLosTrades (1010),
	PercentProfit (1011),
	BarsSinceEntry (1012),
	BarsSinceExit (1013),
	MarketPosition (1014),
	EntryPrice (1015),
	ExitPrice (1016),
	EntryDate (1017),
	EntryTime (1018),
	ExitDate (1019),
	ExitTime (1020);
	
	/**
	 * Integer code of this constant, returned by Value() and used as the map key.
	 */
	private int value;
	/**
	 * Code-to-constant index filled only from the constructor; a second constant with an already
	 * used code would replace the first entry.
	 */
	private static HashMap<Integer, FunctionType> mappings;
	
	// Created lazily because enum constructors run before static field initializers
	private static HashMap<Integer, FunctionType> getMappings() {
	    if (mappings == null) {
	    	synchronized (FunctionType.class) {
		        if (mappings == null) {
		        	mappings = new HashMap<Integer, FunctionType>();
		        }
	    	}
	    }
	    return mappings;
	}	
	
    /**
     * Registration happens here, once per constant, as the enum class is initialized.
     */
    FunctionType(int val) {
    	this.value = val;
		getMappings().put(value, this);
    }
    
    public int Value() { return this.value; } 
    
    /**
     * Reads the map directly, so an undeclared code such as 102 gives null, not UNKNOWN; only -1
     * gives UNKNOWN.
     */
    public static FunctionType forValue(int value) { 
    	return getMappings().get(value); 
	}

}
