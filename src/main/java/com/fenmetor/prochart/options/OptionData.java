/*
 * Holds the chart option settings that ProChartOptions turns to and from JSON with Gson. Field
 * names are the JSON keys, so renaming a field, even a misspelled one like chart_y_axis_poition,
 * stops older stored values from loading into it. OptionData has an implicit no-argument
 * constructor, so Gson runs the initializers below and any key missing from stored JSON keeps its
 * default. A stored array replaces the whole default array, so its length comes from the JSON
 * rather than from the initializer. With no stored component, new OptionData() supplies every
 * default shown here.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.AxisPosition;
import com.fenmetor.pro.chart.ChartConstants.BuySellState;
import com.fenmetor.pro.chart.ChartConstants.ChartColorPreferences;
import com.fenmetor.pro.chart.ChartConstants.ImageType;
import com.fenmetor.pro.chart.ChartConstants.LegendType;
import com.fenmetor.pro.chart.ChartConstants.MouseDataBoxState;
import com.fenmetor.pro.chart.ChartConstants.SymbolLabel;
import com.fenmetor.pro.chart.ChartConstants.WindowTileMode;

public class OptionData {

    /*
    * General Tab Interactive Panel Data Arrays
		gen_confirm_del_comp_chart
		gen_confirm_del_indicator
		gen_confirm_del_chart
		gen_default_mode
		gen_default_layout

    */


    public boolean gen_confirm_del_comp_chart = false;
    public boolean gen_confirm_del_indicator = false;
    public boolean gen_confirm_del_chart = false;
    public boolean gen_default_mode = true;
    public boolean gen_default_layout = false;

    /*
    * General tab end
    *
    */

    /*
    * Chart Panel Design Tab Interactive Panel Data Array
		 ?chart_main_title
		 ?chart_legend_style
		 ?symbol_label_panel
		 ?symbol_status_line
		 ?at_status_line
		 ?chart_y_axis_poition
		 ?chart_window_tile
		 ?chart_right_margin_history
		 ?chart_right_margin_intraday
		 ?save_image_type
		 ?chart_color_preferences
		 ?chart_mouse_data_box
		 ?chart_buy_sell_enabled
    *
    */

    public boolean[] chart_main_title = {true, false, false};
    /**
     * chart_main_title, symbol_status_line and at_status_line are indexed flag sets with three,
     * five and three entries by default.
     */
    public ChartConstants.LegendType chart_legend_style = ChartConstants.LegendType.SYMBOL;
    public ChartConstants.SymbolLabel symbol_label_panel = ChartConstants.SymbolLabel.LABEL_SYMBOL;
    public boolean[] symbol_status_line = {true, true, true, true, true};
    public boolean is_bid_ask_enable = false;
    public boolean is_same_for_compare = false;
    public boolean[] at_status_line = {true, true, true};
    public ChartConstants.AxisPosition chart_y_axis_poition = ChartConstants.AxisPosition.RIGHT_ONLY;
    public ChartConstants.WindowTileMode chart_window_tile = ChartConstants.WindowTileMode.TILE_NORMAL;
    public int chart_right_margin_history = 3;
    public int chart_right_margin_intraday = 1;
    public ChartConstants.ImageType save_image_type = ChartConstants.ImageType.jpeg;
    /**
     * ChartTheme reads this field: THEME_COLORS and DEFAULT_COLORS select the light or dark theme
     * component, and other values select the common one.
     */
    public ChartConstants.ChartColorPreferences chart_color_preferences = ChartConstants.ChartColorPreferences.THEME_COLORS;
    public ChartConstants.MouseDataBoxState chart_mouse_data_box = ChartConstants.MouseDataBoxState.ENABLE;
    public ChartConstants.BuySellState chart_buy_sell_enabled = ChartConstants.BuySellState.ENABLE;


    /*
    * Chart Panel Design Tab End.
    *
    */

}
