/*
 * Extends the common table settings with three more color groups for the combined order book,
 * stored in the inherited color map under BEST_ASK, BEST_BID and BEST_PRICE. The constructor fills
 * the colors first and then gives the settings a new, empty setting map.
 */
package com.fenmetor.combinedorderbook;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.ColorTags;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;

import java.awt.Color;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class COTableSettings extends CommonTableSettings {

    public COTableSettings() {
        super();
        setDefaultColorMap();
        // This runs after super() and setDefaultColorMap, so any setting map present before this
        // point is replaced by an empty one.
        tableSettingMap = new HashMap<>();
    }

    @Override
    public void setDefaultColorMap() {

        // The inherited base colors load first, and the puts below then add or overwrite the three
        // keyed entries in colorMap.
        setColors();

        // Each group holds background and foreground colors for even and odd rows. The foreground
        // is the same theme color for both, so only the background alternates.
        EnumMap<ColorTags, Color> selectedRowAskColors = new EnumMap<>(ColorTags.class);
        selectedRowAskColors.put(ColorTags.bg_even, Theme.getColor("CO_TABLE_ASK_BG_EVEN_COLOR"));
        selectedRowAskColors.put(ColorTags.fg_even, Theme.getColor("TABLE_ASK_FG_COLOR"));
        selectedRowAskColors.put(ColorTags.bg_odd, Theme.getColor("CO_TABLE_ASK_BG_ODD_COLOR"));
        selectedRowAskColors.put(ColorTags.fg_odd, Theme.getColor("TABLE_ASK_FG_COLOR"));
        colorMap.put("BEST_ASK", selectedRowAskColors);

        EnumMap<ColorTags, Color> selectedRowBidColors = new EnumMap<>(ColorTags.class);
        selectedRowBidColors.put(ColorTags.bg_even, Theme.getColor("CO_TABLE_BID_BG_EVEN_COLOR"));
        selectedRowBidColors.put(ColorTags.fg_even, Theme.getColor("TABLE_BID_FG_COLOR"));
        selectedRowBidColors.put(ColorTags.bg_odd, Theme.getColor("CO_TABLE_BID_BG_ODD_COLOR"));
        selectedRowBidColors.put(ColorTags.fg_odd, Theme.getColor("TABLE_BID_FG_COLOR"));
        colorMap.put("BEST_BID", selectedRowBidColors);

        EnumMap<ColorTags, Color> priceColumColors = new EnumMap<>(ColorTags.class);
        priceColumColors.put(ColorTags.bg_even, Theme.getColor("CO_TABLE_LAST_BG_EVEN_COLOR"));
        priceColumColors.put(ColorTags.fg_even, Theme.getColor("CO_TABLE_LAST_PRICE_FG_COLOR"));
        priceColumColors.put(ColorTags.bg_odd, Theme.getColor("CO_TABLE_LAST_BG_ODD_COLOR"));
        priceColumColors.put(ColorTags.fg_odd, Theme.getColor("CO_TABLE_LAST_PRICE_FG_COLOR"));
        colorMap.put("BEST_PRICE", priceColumColors);
    }
}
