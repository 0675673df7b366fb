/*
 * Holds the colours and fonts of a chart theme, each field starting at a built-in default, and
 * converts a theme to and from a flat list of named CustomDataItem entries for storage.
 * getCustomDataItems writes each stored colour as the signed int from Color.getRGB and each font
 * as a "name,size,style" string, keyed by the string constants. getThemeData builds a fresh
 * default theme and overwrites only the fields whose key it finds. The two methods must agree on
 * the same key set, because a field written by one and not read by the other would not survive a
 * round trip.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.Chart.options.CustomDataItem;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.TWFont;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ThemeData {
	

	/**
	 * The default graph-area colour is RGB 232,237,245; the top, bottom and left fields share it,
	 * while the right edge defaults to white.
	 */
	public Color	GraphAreaTop  = new Color(232, 237, 245);
	public Color	GraphAreaBottom = new Color(232, 237, 245);
	public Color	GraphAreaLeft  = new Color(232, 237, 245);
    public Color	GraphAreaRight = Color.WHITE;
	public Color	AxisColor = new Color(153, 153, 255);
    public Color	FontColor = new Color(0, 0, 0);
	public Color	AxisBGInner = new Color(190, 190, 220);
	public Color	AxisBGOuter = Color.WHITE;
	public Color	GridColor = new Color(200, 200, 210);
	public Color	YearSeperator = new Color(255, 128, 0);
	public Color	TitleBG = new Color(190, 190, 220);
    /**
     * TitleBGLeft and TitleBGRight have no storage key, unlike TitleBG, so a theme rebuilt by
     * getThemeData always has these two at their defaults.
     */
    public Color	TitleBGLeft = new Color(190, 190, 220);
	public Color    TitleBGRight = new Color(250, 150, 150);
	public Color	TitleForeground = Color.BLACK;
	public Color 	SelectedColor = new Color(255, 0, 255);
	public Color	TooltipBackground = new Color(235, 235, 255);
	public Color	TooltipForeground = Color.BLACK;
	public Color	TooltipBorderColor = Color.BLUE;
	public Color    CrosshairsColor = new Color(100, 100, 100);
	public Color    DragZoomColor = new Color(0, 200, 200);

	/**
	 * AnnouncementFlag through DataWindowBGColor are not among the entries getCustomDataItems
	 * writes or getThemeData reads, so a rebuilt theme keeps them at these defaults.
	 */
	public Color	AnnouncementFlag = Color.BLUE;
	public Color	SplitAdjFlag     = new Color(255, 0, 255);
    public Color    PanelBackColor = Color.DARK_GRAY;
    public Color    TitleInfoColor = Color.BLUE;
    public Color DataWindowBGColor=Color.WHITE;

	/**
	 * The defaults are DFNFont instances; a theme rebuilt by getThemeData holds TWFont instances
	 * instead for each font key it found.
	 */
	public Font		TitleFont	    = new DFNFont("Tahoma", Font.PLAIN, 11);
	public Font		AxisFont        = new DFNFont("Arial", Font.PLAIN, 9);
	public Font		LegendFont      = new DFNFont("Tahoma", Font.PLAIN, 11);
	public Font     ToolTipFont     = new DFNFont("Tahoma", Font.BOLD, 11);

    /**
     * These strings are the keys stored in each CustomDataItem, and the stored spelling differs
     * from the field name in places, such as CrossHairsColor, TitleForground and ToolTipBorder.
     * Changing a value would stop getThemeData matching items written with the earlier key.
     */
    public static final String BACKGROUND_TOP        = "GraphAreaTop";
    public static final String BACKGROUND_BOTTOM     = "GraphAreaBottom";
    public static final String CROSSHAIR_COLOR       = "CrossHairsColor";
    public static final String DRAGZOOM_COLOR        = "DragZoomColor";
    public static final String AXIS_COLOR            = "AxisColor";
    public static final String FONT_COLOR            = "FontColor";
    public static final String AXIS_BG_INNER         = "AxisBGInner";
    public static final String AXIS_BG_OUTER         = "AxisBGOuter";
    public static final String GRID_COLOR            = "GridColor";
    public static final String YEAR_SEPERATOR        = "YearSeperator";
    public static final String TITLE_BG              = "TitleBG";
    public static final String TITILE_FOREGROUNG_COLOR = "TitleForground";
    public static final String SELECTED_COLOR           =  "SelectedColor";
    public static final String TOOLTIP_BACKGROUND_COLOR = "ToolTipBackground";
    public static final String TOOLTIP_FOREGROUND_COLOR = "ToolTipForeground";
    public static final String TOOLTIP_BORDER_COLOR     = "ToolTipBorder";
    public static final String ANNOUNCEMNET_FLAG        = "AnnoncementFlag";
    public static final String SPLIT_ADJ_FLAG           = "SplitAdjFlag";

	/**
	 * Font keys carry strings in the form built by convertFontToString rather than ints.
	 */
	public static final String AXIS_FONT        = "AxisFont";
	public static final String LEGEND_FONT        = "LegendFont";
	public static final String TITLE_FONT        = "TitleFont";
	public static final String TOOL_TIP_FONT        = "ToolTipFont";


    /**
     * Writes sixteen colour entries and then four font entries. The order has no effect on
     * reading, since getThemeData matches by name. Every field read here must be non-null, or
     * getRGB or getName throws.
     */
    public static ArrayList<CustomDataItem> getCustomDataItems(ThemeData clrTheme){
        ArrayList<CustomDataItem> alCustomData = new ArrayList<CustomDataItem>();
        // getRGB packs alpha into the top byte, so the opaque default 232,237,245 is stored as
        // 0xFFE8EDF5, which as a signed int is -1511947.
        alCustomData.add(new CustomDataItem(BACKGROUND_TOP, clrTheme.GraphAreaTop.getRGB()));
        alCustomData.add(new CustomDataItem(BACKGROUND_BOTTOM, clrTheme.GraphAreaBottom.getRGB()));
        alCustomData.add(new CustomDataItem(CROSSHAIR_COLOR, clrTheme.CrosshairsColor.getRGB()));
        alCustomData.add(new CustomDataItem(DRAGZOOM_COLOR, clrTheme.DragZoomColor.getRGB()));
        alCustomData.add(new CustomDataItem(AXIS_COLOR, clrTheme.AxisColor.getRGB()));
        alCustomData.add(new CustomDataItem(FONT_COLOR, clrTheme.FontColor.getRGB()));
        alCustomData.add(new CustomDataItem(AXIS_BG_INNER, clrTheme.AxisBGInner.getRGB()));
        alCustomData.add(new CustomDataItem(AXIS_BG_OUTER, clrTheme.AxisBGOuter.getRGB()));
        alCustomData.add(new CustomDataItem(GRID_COLOR, clrTheme.GridColor.getRGB()));
        alCustomData.add(new CustomDataItem(YEAR_SEPERATOR, clrTheme.YearSeperator.getRGB()));

        alCustomData.add(new CustomDataItem(TITLE_BG, clrTheme.TitleBG.getRGB()));
        alCustomData.add(new CustomDataItem(TITILE_FOREGROUNG_COLOR, clrTheme.TitleForeground.getRGB()));

        alCustomData.add(new CustomDataItem(SELECTED_COLOR, clrTheme.SelectedColor.getRGB()));

        alCustomData.add(new CustomDataItem(TOOLTIP_BACKGROUND_COLOR, clrTheme.TooltipBackground.getRGB()));
        alCustomData.add(new CustomDataItem(TOOLTIP_FOREGROUND_COLOR, clrTheme.TooltipForeground.getRGB()));
        alCustomData.add(new CustomDataItem(TOOLTIP_BORDER_COLOR, clrTheme.TooltipBorderColor.getRGB()));

        // The default axis font gives "Arial,9,0", because Font.PLAIN is 0.
        alCustomData.add(new CustomDataItem(AXIS_FONT, convertFontToString(clrTheme.AxisFont)));
        alCustomData.add(new CustomDataItem(LEGEND_FONT, convertFontToString(clrTheme.LegendFont)));
        alCustomData.add(new CustomDataItem(TITLE_FONT, convertFontToString(clrTheme.TitleFont)));
        alCustomData.add(new CustomDataItem(TOOL_TIP_FONT, convertFontToString(clrTheme.ToolTipFont)));

        return alCustomData;
    }

    /**
     * Starts from a default ThemeData, so keys that are absent keep their defaults. Names that
     * match no key are skipped, and a later item with the same key overwrites an earlier one. A
     * colour value that is not a decimal int makes Integer.parseInt throw NumberFormatException,
     * which ends the whole call with no theme returned.
     */
    public static ThemeData getThemeData(ArrayList<CustomDataItem> dataItemList){

        ThemeData clrTheme = new ThemeData();
        for(CustomDataItem customDataItem : dataItemList){
           if(customDataItem.getDataName().equals(BACKGROUND_TOP)){
               // Color(int) ignores the top byte, so -1511947 gives back opaque 232,237,245 and
               // any stored alpha is lost.
               clrTheme.GraphAreaTop = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(BACKGROUND_BOTTOM)){
                clrTheme.GraphAreaBottom = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(CROSSHAIR_COLOR)){
                clrTheme.CrosshairsColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(DRAGZOOM_COLOR)){
               clrTheme.DragZoomColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(AXIS_COLOR)){
               clrTheme.AxisColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(FONT_COLOR)){
               clrTheme.FontColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(AXIS_BG_INNER)){
               clrTheme.AxisBGInner = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(AXIS_BG_OUTER)){
               clrTheme.AxisBGOuter = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(GRID_COLOR)){
               clrTheme.GridColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(YEAR_SEPERATOR)){
               clrTheme.YearSeperator = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(TITLE_BG)){
               clrTheme.TitleBG = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(TITILE_FOREGROUNG_COLOR)){
               clrTheme.TitleForeground = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(SELECTED_COLOR)){
               clrTheme.SelectedColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(TOOLTIP_BACKGROUND_COLOR)){
               clrTheme.TooltipBackground = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(TOOLTIP_FOREGROUND_COLOR)){
               clrTheme.TooltipForeground = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           }else if(customDataItem.getDataName().equals(TOOLTIP_BORDER_COLOR)){
               clrTheme.TooltipBorderColor = new Color(Integer.parseInt(customDataItem.getDataValue().toString()));
           } else if(customDataItem.getDataName().equals(AXIS_FONT)){
               clrTheme.AxisFont = getFontFromString(customDataItem.getDataValue().toString());
           }else if(customDataItem.getDataName().equals(LEGEND_FONT)){
                clrTheme.LegendFont = getFontFromString(customDataItem.getDataValue().toString());
           }else if(customDataItem.getDataName().equals(TITLE_FONT)){
               clrTheme.TitleFont = getFontFromString(customDataItem.getDataValue().toString());
           }else if(customDataItem.getDataName().equals(TOOL_TIP_FONT)){
               clrTheme.ToolTipFont = getFontFromString(customDataItem.getDataValue().toString());
           }
        }
        return clrTheme;

    }

    /**
     * Writes size before style, so Tahoma bold 11 gives "Tahoma,11,1"; getFontFromString reads the
     * tokens back in that same order.
     */
    private static String convertFontToString( Font font){
      return font.getName()+","+font.getSize()+","+font.getStyle();
    }

    /**
     * Expects at least three comma-separated tokens: name, size and style. Fewer makes nextToken
     * throw NoSuchElementException, a non-numeric size or style makes parseInt throw, and extra
     * tokens are ignored.
     */
    private static TWFont getFontFromString( String dataValue){
        StringTokenizer tokenizer = new StringTokenizer(dataValue, ",");
        String fontName = tokenizer.nextToken();
        int fontSize = Integer.parseInt(tokenizer.nextToken());
        int style = Integer.parseInt(tokenizer.nextToken());
        // Passes style before size, the same argument order used for the DFNFont defaults above.
        return new TWFont(fontName, style, fontSize);
    }

	
}
