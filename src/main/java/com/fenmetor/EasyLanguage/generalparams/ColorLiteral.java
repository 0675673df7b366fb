/*
 * Named color constants whose ints pack the channels as 0x00BBGGRR, with red in the lowest byte.
 * Value returns that packed int and Color converts it to a java.awt.Color. Several names share a
 * value, such as GREEN and LIME.
 */
package com.fenmetor.EasyLanguage.generalparams;

import java.awt.Color;

public enum ColorLiteral {
	BLACK(0x00000000),
	BLUE(0X00FF0000),
	CYAN(0X00FFFF00),
	GREEN(0X0000FF00),
	MAGENTA(0X00FF00FF),
	RED(0X000000FF),
	YELLOW(0X0000FFFF),
	WHITE(0X00FFFFFF), 
	DARKBLUE(0X00800000), 
	DARKCYAN(0X00808000), 
	DARKGREEN(0X00008000), 
	DARKMAGENTA(0X00800080), 
	DARKRED(0X00000080), 
	DARKBROWN(0X00008080), 
	DARKGRAY(0X00808080), 
	LIGHTGRAY(0X00C0C0C0),
	OLIVE(0x00008080), 
	PURPLE(0x00800080), 
	LIME(0x0000FF00), 
	MAROON(0x00000080), 
	NAVY(0x00800000), 
	GRAY(0x00808080), 
	SILVER(0x00C0C0C0), 
	PINK(0x00B469FF), 
	ORANGE(0X002E6DFF), 
	BROWN(0X002A2AA5); 

	private ColorLiteral(int value)
	{
		this.value = value;
	}

	public int Value()
	{
		return this.value;
	}

	/**
	 * java.awt.Color reads the int as 0xRRGGBB, so the channels are unpacked from 0x00BBGGRR
	 * before being passed on.
	 */
	public Color Color()
	{
		// Example: ORANGE is 0x002E6DFF, which gives red 255, green 109 and blue 46.
		return new Color(this.value & 0xFF, (this.value >> 8) & 0xFF, (this.value >> 16) & 0xFF);
	}

	private int value;
};
