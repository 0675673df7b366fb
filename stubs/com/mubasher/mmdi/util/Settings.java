// Stand-in for the market-data SDK's Settings: the addresses and switches the program hands to the
// library (content and meta-data server URLs, detail-trade, meta download and symbol search flags).
// The content URL and the detail-trade flag are read by the library's web classes, the meta-data
// URL by the meta-file downloader.
package com.mubasher.mmdi.util;

public class Settings {

    private static volatile String contentServerUrl;
    private static volatile String metadataServiceUrl;
    private static volatile boolean detailTradeEnable;
    private static volatile boolean allowMetafileDownloading;
    private static volatile boolean allowSymbolSearch;

    public static void setCONTENT_SERVER_URL(String s) {
        contentServerUrl = s;
    }

    public static String getCONTENT_SERVER_URL() {
        return contentServerUrl;
    }

    public static void setMETADATA_SERVICE_URL(String s) {
        metadataServiceUrl = s;
    }

    public static String getMETADATA_SERVICE_URL() {
        return metadataServiceUrl;
    }

    public static void setDETAIL_TRADE_ENABLE(boolean b) {
        detailTradeEnable = b;
    }

    public static boolean isDETAIL_TRADE_ENABLE() {
        return detailTradeEnable;
    }

    public static void setALLOW_METAFILE_DOWNLOADING(boolean b) {
        allowMetafileDownloading = b;
    }

    public static void setALLOW_SYMBOL_SEARCH(boolean b) {
        allowSymbolSearch = b;
    }
}
