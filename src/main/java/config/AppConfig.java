package config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The release configuration of the build: which broker release (release code) the trading part is
 * built for, the release code of the price part, and the trading features that release shows.
 * <p>
 * The values are read once from the class-path file config/AppConfig.properties (keys
 * <code>releaseCode</code>, <code>priceReleaseCode</code> and the feature names below, e.g.
 * <code>showVat=true</code>); a key the file lacks keeps the default build's value, the DFN release
 * with the common trading features.
 */
public class AppConfig {

    /** Broker releases. DFN is the default build; releases without their own case fall back to it. */
    public enum ReleaseCode {
        /**
         * A releaseCode value must match one of these names after trimming and upper-casing.
         */
        DFN, NCBC, SAMBA, SABB, RIYADCAP, DIB, AAA, ALKAHIR, KFH, KSE, PHSE, SFC, SAUDI, LDC, INSTITUTIONAL, EGYPT, ICAP
    }

    /** Exchanges that get release-specific handling. */
    public enum ExchangeCode {
        PHSE
    }

    /**
     * The static block below must stay above RELEASE_CODE. Static initializers run in text order,
     * so reading the codes earlier would find no properties and always give DFN.
     */
    private static final Properties config = new Properties();

    static {
        // If the file is missing, config stays empty and every key takes its default.
        InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("config/AppConfig.properties");
        if (in != null) {
            try {
                config.load(in);
                in.close();
            } catch (Exception e) {
                // A read error is only printed, not rethrown, so the class still loads.
                e.printStackTrace();
            }
        }
    }

    private static final ReleaseCode RELEASE_CODE = code("releaseCode");
    private static final ReleaseCode PRICE_RELEASE_CODE = code("priceReleaseCode");

    private static ReleaseCode code(String key) {
        try {
            // Input is trimmed and upper-cased, so " ncbc " gives NCBC. An unknown name gives DFN.
            return ReleaseCode.valueOf(config.getProperty(key, ReleaseCode.DFN.name()).trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return ReleaseCode.DFN;
        }
    }

    private static boolean flag(String key, boolean defaultValue) {
        // Only "true", in any case, counts as true. Any other text, such as "yes", gives false,
        // even where the default is true.
        return Boolean.parseBoolean(config.getProperty(key, String.valueOf(defaultValue)).trim());
    }

    public static ReleaseCode releaseCode() {
        return RELEASE_CODE;
    }

    public static ReleaseCode priceReleaseCode() {
        return PRICE_RELEASE_CODE;
    }

    /**
     * These checks compare the trading release code only. priceReleaseCode does not affect them.
     */
    public static boolean isNCBC() {
        return RELEASE_CODE == ReleaseCode.NCBC;
    }

    public static boolean isSamba() {
        return RELEASE_CODE == ReleaseCode.SAMBA;
    }

    public static boolean isSABB() {
        return RELEASE_CODE == ReleaseCode.SABB;
    }

    public static boolean isRiyadCap() {
        return RELEASE_CODE == ReleaseCode.RIYADCAP;
    }

    public static boolean isDIB() {
        return RELEASE_CODE == ReleaseCode.DIB;
    }

    public static boolean isAAA() {
        return RELEASE_CODE == ReleaseCode.AAA;
    }

    public static boolean isPHSE() {
        return RELEASE_CODE == ReleaseCode.PHSE;
    }

    public static boolean isSFC() {
        return RELEASE_CODE == ReleaseCode.SFC;
    }

    public static boolean isICAP() {
        return RELEASE_CODE == ReleaseCode.ICAP;
    }

    public static boolean isAlkahir() {
        return RELEASE_CODE == ReleaseCode.ALKAHIR;
    }

    // Trading features of the release.

    public static boolean isTPlus2Enabled() {
        // Each flag is parsed on every call, while the release codes are parsed once at class
        // load.
        return flag("tPlus2Enabled", false);
    }

    public static boolean isShowVat() {
        return flag("showVat", false);
    }

    /**
     * The key is totalQtyAmend, spelled differently from the method name.
     */
    public static boolean isTotalQtyAmned() {
        return flag("totalQtyAmend", false);
    }

    public static boolean isShowAlgoTab() {
        return flag("showAlgoTab", false);
    }

    public static boolean isShowAdvanceTab() {
        return flag("showAdvanceTab", false);
    }

    public static boolean isShowAdvanceTrade() {
        return flag("showAdvanceTrade", false);
    }

    public static boolean isLotSizeIncrementEnabled() {
        return flag("lotSizeIncrementEnabled", false);
    }

    /**
     * Defaults to true, unlike most flags, so the footer shows unless the file sets it to false.
     */
    public static boolean showOrderListFooter() {
        return flag("showOrderListFooter", true);
    }

    public static boolean isShowOLTopBtnPanel() {
        return flag("showOLTopBtnPanel", true);
    }

    public static boolean isShowASChartPanel() {
        return flag("showASChartPanel", true);
    }

    public static boolean isTradingPasswordEnabled() {
        return flag("tradingPasswordEnabled", false);
    }

    public static boolean isPasswordChangeEnabled() {
        return flag("passwordChangeEnabled", true);
    }

    public static boolean isTickSizeValidationEnabled() {
        return flag("tickSizeValidationEnabled", true);
    }

    public static boolean isLotSizeValidationEnabled() {
        return flag("lotSizeValidationEnabled", true);
    }

    public static boolean isTIFDisableOnAmend() {
        return flag("tifDisableOnAmend", false);
    }

    public static boolean isOrderTicketClose() {
        return flag("orderTicketClose", false);
    }

    public static boolean isLimitOrderOnly() {
        return flag("limitOrderOnly", false);
    }

    public static boolean isCommissionCalculate() {
        return flag("commissionCalculate", true);
    }
}
