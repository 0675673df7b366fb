/*
 * Defines five font sizes and four shared tables of ChartSymbol entries, each pairing a font size
 * with a one-character string in the named font. The buy and sell tables hold ten characters at
 * Small, Medium and Large, lowercase for buy and uppercase for sell. The entry and exit tables
 * hold five characters at 2XSmall, XSmall and Small, again lowercase and uppercase. Within each
 * table the three sizes of one character sit together, so index / 3 picks the character and index
 * % 3 picks the size.
 */
package com.fenmetor.Chart;

public class ChartSymbol
{
	public static final int Font_2XSmall = 12;
	public static final int Font_XSmall = 16;
	public static final int Font_Small = 20;
	public static final int Font_Medium = 26;
	public static final int Font_Large = 32;
	
	/**
	 * The table has 30 entries. For example, buySymbols[4] is 4 / 3 = 1, the character f, and 4 %
	 * 3 = 1, Medium size. The entries are shared instances with public mutable fields, so a change
	 * to one affects every user of the table.
	 */
	public static final ChartSymbol[] buySymbols =
	{
			new ChartSymbol (Font_Small,"h"),new ChartSymbol (Font_Medium,"h"),new ChartSymbol (Font_Large,"h"),
			new ChartSymbol (Font_Small,"f"),new ChartSymbol (Font_Medium,"f"),new ChartSymbol (Font_Large,"f"),
			new ChartSymbol (Font_Small,"g"),new ChartSymbol (Font_Medium,"g"),new ChartSymbol (Font_Large,"g"),
			new ChartSymbol (Font_Small,"i"),new ChartSymbol (Font_Medium,"i"),new ChartSymbol (Font_Large,"i"),
			new ChartSymbol (Font_Small,"j"),new ChartSymbol (Font_Medium,"j"),new ChartSymbol (Font_Large,"j"),
			new ChartSymbol (Font_Small,"k"),new ChartSymbol (Font_Medium,"k"),new ChartSymbol (Font_Large,"k"),
			new ChartSymbol (Font_Small,"l"),new ChartSymbol (Font_Medium,"l"),new ChartSymbol (Font_Large,"l"),
			new ChartSymbol (Font_Small,"m"),new ChartSymbol (Font_Medium,"m"),new ChartSymbol (Font_Large,"m"),
			new ChartSymbol (Font_Small,"n"),new ChartSymbol (Font_Medium,"n"),new ChartSymbol (Font_Large,"n"),
			new ChartSymbol (Font_Small,"o"),new ChartSymbol (Font_Medium,"o"),new ChartSymbol (Font_Large,"o")
	};
	public static final ChartSymbol[] sellSymbols =
	{
			new ChartSymbol (Font_Small,"H"),new ChartSymbol (Font_Medium, "H") ,new ChartSymbol (Font_Large, "H"),
			new ChartSymbol (Font_Small,"F"),new ChartSymbol (Font_Medium, "F") ,new ChartSymbol (Font_Large, "F"),
			new ChartSymbol (Font_Small,"G"),new ChartSymbol (Font_Medium, "G") ,new ChartSymbol (Font_Large, "G"),
			new ChartSymbol (Font_Small,"I"),new ChartSymbol (Font_Medium, "I") ,new ChartSymbol (Font_Large, "I"),
			new ChartSymbol (Font_Small,"J"),new ChartSymbol (Font_Medium, "J") ,new ChartSymbol (Font_Large, "J"),
			new ChartSymbol (Font_Small,"K"),new ChartSymbol (Font_Medium, "K") ,new ChartSymbol (Font_Large, "K"),
			new ChartSymbol (Font_Small,"L"),new ChartSymbol (Font_Medium, "L") ,new ChartSymbol (Font_Large, "L"),
			new ChartSymbol (Font_Small,"M"),new ChartSymbol (Font_Medium, "M") ,new ChartSymbol (Font_Large, "M"),
			new ChartSymbol (Font_Small,"N"),new ChartSymbol (Font_Medium, "N") ,new ChartSymbol (Font_Large, "N"),
			new ChartSymbol (Font_Small,"O"),new ChartSymbol (Font_Medium, "O") ,new ChartSymbol (Font_Large, "O")
	};
	/**
	 * The table has 15 entries using the three smaller sizes; exitSymbols[2] is A at Small.
	 */
	public static final ChartSymbol[] entrySymbols =
	{
			new ChartSymbol (Font_2XSmall, "a"),new ChartSymbol (Font_XSmall, "a") ,new ChartSymbol (Font_Small, "a"),
			new ChartSymbol (Font_2XSmall, "b"),new ChartSymbol (Font_XSmall, "b") ,new ChartSymbol (Font_Small, "b"),
			new ChartSymbol (Font_2XSmall, "c"),new ChartSymbol (Font_XSmall, "c") ,new ChartSymbol (Font_Small, "c"),
			new ChartSymbol (Font_2XSmall, "d"),new ChartSymbol (Font_XSmall, "d") ,new ChartSymbol (Font_Small, "d"),
			new ChartSymbol (Font_2XSmall, "e"),new ChartSymbol (Font_XSmall, "e") ,new ChartSymbol (Font_Small, "e")
	};
	public static final ChartSymbol[] exitSymbols =
	{
			new ChartSymbol (Font_2XSmall,"A"),new ChartSymbol (Font_XSmall, "A") ,new ChartSymbol (Font_Small, "A"),
			new ChartSymbol (Font_2XSmall,"B"),new ChartSymbol (Font_XSmall, "B") ,new ChartSymbol (Font_Small, "B"),
			new ChartSymbol (Font_2XSmall,"C"),new ChartSymbol (Font_XSmall, "C") ,new ChartSymbol (Font_Small, "C"),
			new ChartSymbol (Font_2XSmall,"D"),new ChartSymbol (Font_XSmall, "D") ,new ChartSymbol (Font_Small, "D"),
			new ChartSymbol (Font_2XSmall,"E"),new ChartSymbol (Font_XSmall, "E") ,new ChartSymbol (Font_Small, "E")
	};

	/**
	 * Every instance gets the same font name unless a caller changes this public field; the
	 * constructor does not set it.
	 */
	public String fontName = "Pro Chart";
	
	/**
	 * The only constructor always overwrites this field and symbol, so these initial values never
	 * survive construction.
	 */
	public int fontSize = Font_Medium;
	
	public String symbol = "h";

	public ChartSymbol(int fontSize, String symbol)
	{
		this.fontSize = fontSize;

		this.symbol = symbol;
	}
}
