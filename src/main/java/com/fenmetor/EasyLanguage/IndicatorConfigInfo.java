/*
 * Holds the settings of one analysis technique: its source grammar, namespace and class name,
 * display names and drawing style. It also keeps an MD5 string of the grammar, computed when an
 * argument-taking constructor runs. Instances sort by long name through compareTo. Fields are
 * public and also exposed through getters and setters, so either route changes the same state.
 */
package com.fenmetor.EasyLanguage;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Raw Comparable: compareTo casts its argument, so comparing against any other type throws
 * ClassCastException.
 */
public class IndicatorConfigInfo implements Comparable {
	
	public String NameSpace;
	public String Grammar;
	public String ClassName;
	public String HasItsOwnScale;
	public boolean drawOnMainWindow;
	
	public ParamType returnType;
    public String ShortName;
    public String LongName;
    public ClassTemplateType AnalysisTechniqueType;
    /**
     * Raw list that no constructor here fills; it stays null until assigned directly.
     */
    public ArrayList alParams = null;
    
    /**
     * Set from Grammar only by the two argument-taking constructors; setGrammar does not recompute
     * it.
     */
    private String MD5;
    
    public Color Color;
    public Color WarningColor;
    public byte ChartStyle;
    public boolean UseSameColor;
    public byte PenStyle;
    public float PenWidth;
    
    private String id;
	
	/**
	 * returnType, drawOnMainWindow, alParams and id are not set here and keep their defaults.
	 */
	public IndicatorConfigInfo(String thens, String thegram, String theclass, String itsown, String shrt,
			String lng, ClassTemplateType anatype, Color thecolor, Color warnClr, byte chStyle,
			boolean uSameClr, byte penstyle, float penwidth) {
		
		this.NameSpace = thens;
		this.Grammar = thegram;
		this.ClassName = theclass;
		this.HasItsOwnScale  = itsown;
		this.ShortName = shrt;
		this.LongName = lng;
		this.AnalysisTechniqueType = anatype;
		this.Color = thecolor;
		this.WarningColor = warnClr;
		this.ChartStyle = chStyle;
		this.UseSameColor = uSameClr;
		this.PenStyle = penstyle;
		this.PenWidth = penwidth;
		this.setMD5(ELUtils.toMD5String(this.Grammar));
	}
	
	
	/**
	 * Fixes the type to FUNCTION; names, colors and styles stay null or zero.
	 */
	public IndicatorConfigInfo(String thens, String thegram, String theclass) {
		this.NameSpace = thens;
		this.Grammar = thegram;
		this.ClassName = theclass;
		this.AnalysisTechniqueType = ClassTemplateType.FUNCTION;
		this.setMD5(ELUtils.toMD5String(this.Grammar));
	}


	public String getMD5() {
		return MD5;
	}


	public void setMD5(String mD5) {
		MD5 = mD5;
	}
	
	/**
	 * Leaves every field at its default, including a null MD5.
	 */
	public IndicatorConfigInfo(){
		
	}


	public String getNameSpace() {
		return NameSpace;
	}


	public void setNameSpace(String nameSpace) {
		NameSpace = nameSpace;
	}


	public String getGrammar() {
		return Grammar;
	}


	public void setGrammar(String grammar) {
		Grammar = grammar;
	}


	public String getClassName() {
		return ClassName;
	}


	public void setClassName(String className) {
		ClassName = className;
	}


	public String getHasItsOwnScale() {
		return HasItsOwnScale;
	}


	public void setHasItsOwnScale(String hasItsOwnScale) {
		HasItsOwnScale = hasItsOwnScale;
	}


	public String getShortName() {
		return ShortName;
	}


	public void setShortName(String shortName) {
		ShortName = shortName;
	}


	public String getLongName() {
		return LongName;
	}


	public void setLongName(String longName) {
		LongName = longName;
	}


	public Color getColor() {
		return Color;
	}


	public void setColor(Color color) {
		Color = color;
	}


	public Color getWarningColor() {
		return WarningColor;
	}


	public void setWarningColor(Color warningColor) {
		WarningColor = warningColor;
	}


	public byte getChartStyle() {
		return ChartStyle;
	}


	public void setChartStyle(byte chartStyle) {
		ChartStyle = chartStyle;
	}


	public boolean isUseSameColor() {
		return UseSameColor;
	}


	public void setUseSameColor(boolean useSameColor) {
		UseSameColor = useSameColor;
	}


	public byte getPenStyle() {
		return PenStyle;
	}


	public void setPenStyle(byte penStyle) {
		PenStyle = penStyle;
	}


	public float getPenWidth() {
		return PenWidth;
	}


	public void setPenWidth(float penWidth) {
		PenWidth = penWidth;
	}
	
	
	/**
	 * Orders by String.compareTo on LongName, so "Average" sorts before "Momentum"; a null
	 * LongName, as left by the shorter constructors, makes this throw NullPointerException.
	 */
	@Override
	public int compareTo(Object other) {

		return this.LongName.compareTo(((IndicatorConfigInfo) other).LongName);
	}


	/**
	 * Not set by any constructor, so it is null until setId is called.
	 */
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

}
