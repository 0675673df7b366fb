/*
 * Turns integer renderer type codes into table cell renderers, most of them lazily built shared
 * singletons. It also supplies decimal formats and maps type codes onto a smaller set of common
 * type numbers. getDfnRenderer picks the renderer: codes it does not list fall back to
 * DfnDoubleRenderer, while a few codes and any exception give null. The format helpers build
 * DfnDecimalFormat objects, either through SharedMethods or from a fixed pattern per decimal
 * count.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcBidRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcDateFormatRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcPricePointRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcPriceChangeRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcWarrantImageRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcOrderListViewImageRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcOrderListImageRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcRendererLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcTimeRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcNumberRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcPriceRenderer;

import javax.swing.table.DefaultTableCellRenderer;

public class DfnRenderingManger {

    /**
     * A large negative value, outside every type code switched on below.
     */
    public static final int TOOLTIP_COLUMN = -88991144;

    /**
     * Codes not listed fall through the switch and get DfnDoubleRenderer: 0, 7, 9, 19 to 49, 60 to
     * 69, 93, 94, 109, anything above 128 and any negative code.
     */
    public static DefaultTableCellRenderer getDfnRenderer(int type) {
        // If building a renderer throws, the error is logged and null is returned, so callers must
        // handle null here as well as for codes 54 and 81.
        try {
            switch (type) {
                case 1:
                    return DfnStringLeftAlignRenderer.getSharedInstance();
                case 2:
                    return DfnAskDoubleRenderer.getSharedInstance();
                case 3:
                    return DfnBidDoubleRenderer.getSharedInstance();
                case 4:
                    return DfnBidLongRenderer.getSharedInstance();
                case 5:
                    return DfnAskLongRenderer.getSharedInstance();
                case 6:
                    // Code 6 is DfnLongRenderer, which dashes -1 and inapplicable values and sets
                    // a border. Codes 84 and 85 are its up- and down-coloured variants, without
                    // the border or the Long -1 check.
                    return DfnLongRenderer.getSharedInstance();
                case 8:
                    return DfnDoubleRenderer.getSharedInstance();
                case 10:
                    return DfnChangeRenderer.getSharedInstance();
                case 11:
                    return DfnImageRenderer.getSharedInstance();
                case 12:
                    return DfnDoubleBlueRenderer.getSharedInstance();
                case 13:
                    return DfnLongBlueRenderer.getSharedInstance();
                case 14:
                    return DfnVolumeRenderer.getSharedInstance();
                case 15:
                    // Code 15 always formats with two decimals and colours by sign.
                    return DfnPreChangeRenderer.getSharedInstance();
                case 16:
                    return DfnSectorOverviewDoubleRenderer.getSharedInstance();
                case 17:
                    return DfnBlueTwoDecimalDoubleRenderer.getSharedInstance();
                case 18:
                    // Code 18 runs the code 6 renderer first and then reapplies its own dash
                    // rules.
                    return DfnMarketSummaryVolumeRender.getSharedInstance();
                case 50:
                    return TNSTimeRenderer.getSharedInstance();
                case 51:
                    return TradeTickRenderer.getSharedInstance();
                case 52:
                    return TNSSideRenderer.getSharedInstance();
                case 53:
                    return DfnCashMapRender.getSharedInstance();
                case 54:
                    // Codes 54 and 81 give null rather than the default renderer.
                    return null;
                case 55:
                    return DfnBidVolumeRender.getSharedInstance();
                case 56:
                    return DfnAskVolumeRender.getSharedInstance();
                case 57:
                    return ValuationTableCellRenderer.getSharedInstance();
                case 58:
                    return PSDateRenderer.getSharedInstance();
                case 59:
                    return DfnExchangeRenderer.getSharedInstance();
                case 70:
                    return MSceenerDoubleRenderer.getSharedInstance();
                case 71:
                    return MScreenerChangeRenderer.getSharedInstance();
                case 72:
                    return MSPriceRenderer.getSharedInstance();
                case 73:
                    return MSPreChangeRenderer.getSharedInstance();
                case 74:
                    // Code 74's component is a JPanel holding the image, not the renderer itself.
                    return DfnProfileImageRenderer.getSharedInstance();
                case 75:
                    return DfnRowHeaderRenderer.getSharedInstance();
                case 76:
                    return MarketSummaryDoubleRenderer.getSharedInstance();
                case 77:
                    return MarketSummaryStringLeftAlignRenderer.getSharedInstance();
                case 78:
                    return TradeHistoryDateRenderer.getSharedInstance();
                case 79:
                    return TradeHistorySizeRenderer.getSharedInstance();
                case 80:
                    return TradeHistoryStatusRenderer.getSharedInstance();
                case 81:
                    return null;
                case 82:
                    // Code 82 builds a new TradeHistoryImageRenderer on every call, so unlike the
                    // other codes each caller gets its own instance.
                    return new TradeHistoryImageRenderer();
                case 83:
                    return MarketSummaryMarketImageRenderer.getSharedInstance();
                case 84:
                    return DfnLongRendererForUps.getSharedInstance();
                case 85:
                    return DfnLongRendererForDowns.getSharedInstance();
                case 86:
                    return DfnDoubleRoundRenderer.getSharedInstance();
                case 87:
                    return DfnCOBidLongRender.getSharedInstance();
                case 88:
                    return DfnCOBidVolumeRender.getSharedInstance();
                case 89:
                    return DfnCODoubleRender.getSharedInstance();
                case 90:
                    return DfnCOAskVolumeRender.getSharedInstance();
                case 91:
                    return DfnCOAskLongRender.getSharedInstance();
                case 92:
                    return MFDateRenderer.getSharedInstance();
                case 95:
                    return TradingMatrixBidAskVolumeRenderer.getSharedInstance();
                case 96:
                    return TradingMatrixTradedVolumeRenderer.getSharedInstance();
                case 97:
                    return TradingMatrixPriceRenderer.getSharedInstance();
                case 98:
                    return TradingMatrixIndicatorRenderer.getSharedInstance();
                case 99:
                    return TradingMatrixSplitRenderer.getSharedInstance();
                case 100:
                    return DfnCandleRenderer.getSharedInstance();
                case 101:
                    return DfnBidDoubleRoundRenderer.getSharedInstance();
                case 102:
                    return DfnAskDoubleRoundRenderer.getSharedInstance();
                case 103:
                    return DfnBidColorLongRenderer.getSharedInstance();
                case 104:
                    return DfnAskColorLongRenderer.getSharedInstance();
                case 105:
                    return DfnLongDateRenderer.getSharedInstance();
                case 106:
                    return HAPSDateRenderer.getSharedInstance();
                case 107:
                    return DfnChangeRendererTwoDecimal.getSharedInstance();
                case 108:
                    // Code 108 reads the decimal count from model column -1, so the table model
                    // must answer getValueAt(row, -1) with an Integer.
                    return DfnNegativeDashRander.getSharedInstance();
                case 110:
                    // Codes 110 to 120 use classes imported from the otc subpackage; the other
                    // unqualified names resolve to this package.
                    return OtcNumberRenderer.getSharedInstance();
                case 111:
                    return OtcDateFormatRenderer.getSharedInstance();
                case 112:
                    return OtcRendererLogger.getSharedInstance();
                case 113:
                    return OtcTimeRenderer.getSharedInstance();
                case 114:
                    return OtcWarrantImageRenderer.getSharedInstance();
                case 115:
                    return OtcOrderListViewImageRenderer.getSharedInstance();
                case 116:
                    return OtcOrderListImageRenderer.getSharedInstance();
                case 117:
                    return OtcPriceRenderer.getSharedInstance();
                case 118:
                    return OtcPriceChangeRenderer.getSharedInstance();
                case 119:
                    return OtcBidRenderer.getSharedInstance();
                case 120:
                    return OtcPricePointRenderer.getSharedInstance();
                case 121:
                    return DfnTradeDateTimeRenderer.getSharedInstance();
                case 122:
                    return MarketSummarySymbolRenderer.getSharedInstance();
                case 123:
                    return HADateRenderer.getSharedInstance();
                case 124:
                    return DfnDPHistoricalHeaderRenderer.getSharedInstance();
                case 125:
                    return TechScannerPriceRenderer.getSharedInstance();
                case 126:
                    return TechScannerRenderer.getSharedInstance();
                case 127:
                    return TechScannerTradeTimeRenderer.getSharedInstance();
                case 128:
                    return KuwaitCommissionRenderer.getSharedInstance();
            }
            // Fallback for unlisted codes, so type 7 and type 200 both end here.
            return DfnDoubleRenderer.getSharedInstance();
        } catch (Exception e) {
            DFNLogger.error(DfnRenderingManger.class, "Renderring manager exception ", e);
            return null;
        }
    }

    /**
     * Delegates to SharedMethods; DfnNegativeDashRander calls it once per numeric cell with the
     * row's decimal count.
     */
    public static DfnDecimalFormat getDecimalFormat(int decimals) {
        return SharedMethods.getDecimalformats(decimals);
    }

    public static DfnDecimalFormat getDecimalFormatAsNumeric(int decimals) {
        // Same as the two-argument form with isNegative false.
        return getDecimalFormatAsNumeric(decimals, false);
    }

    /**
     * Decimal counts 0 to 8 pick a pattern with that many fraction digits after one required
     * integer digit, so 3 gives "#####0.000". Any other count, including 9 or a negative number,
     * falls back to two digits. A new DfnDecimalFormat is built on every call rather than cached.
     */
    public static DfnDecimalFormat getDecimalFormatAsNumeric(int decimals, boolean isNegative) {
        switch (decimals) {
            case 0:
                return new DfnDecimalFormat("#####0", true, isNegative);
            case 1:
                return new DfnDecimalFormat("#####0.0", true, isNegative);
            case 2:
                return new DfnDecimalFormat("#####0.00", true, isNegative);
            case 3:
                return new DfnDecimalFormat("#####0.000", true, isNegative);
            case 4:
                return new DfnDecimalFormat("#####0.0000", true, isNegative);
            case 5:
                return new DfnDecimalFormat("#####0.00000", true, isNegative);
            case 6:
                return new DfnDecimalFormat("#####0.000000", true, isNegative);
            case 7:
                return new DfnDecimalFormat("#####0.0000000", true, isNegative);
            case 8:
                return new DfnDecimalFormat("#####0.00000000", true, isNegative);
            default:
                return new DfnDecimalFormat("#####0.00", true, isNegative);
        }
    }

    /**
     * Collapses a renderer type code into a common type number: 1, 51 and 52 give 5; 6 gives 3; 8,
     * 10, 15 and 76 give 2; 50 gives 8. Every other code also gives 5, so type 14 and type 1 get
     * the same result.
     */
    public static int getObjectCommonType(int type) {
        try {
            switch (type) {
                case 1:
                case 51:
                case 52:
                    return 5;
                case 6:
                    return 3;
                case 8:
                case 10:
                case 15:
                case 76:
                    return 2;
                case 50:
                    return 8;
            }
        } catch (Exception e) {
            DFNLogger.error(DfnRenderingManger.class, "getObjectCommonType...", e);
        }
        return 5;
    }
}
