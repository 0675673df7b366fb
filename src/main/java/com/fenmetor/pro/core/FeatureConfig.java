/*
 * Loads feature switches once, on first use, and answers whether a named feature is on. The
 * switches come from a base properties file and up to two overlay files chosen by the price and
 * trade release codes. The overlays load into the same Properties after the base, so a key in the
 * trade overlay wins over the price overlay, which in turn wins over the base.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import config.AppConfig;

import java.io.InputStream;
import java.util.Properties;

public class FeatureConfig {
    private Properties properties;
    private static FeatureConfig instance;

    private FeatureConfig() {
        loadFeatureFile();
    }

    public static FeatureConfig getSharedInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }

    private final void loadFeatureFile() {
        properties = new Properties();
        try {
            // If the base file cannot be read, the outer catch skips both overlays and properties
            // stays empty, so every feature reports available.
            InputStream inputStream = FileSystemManager.getInputStream("config/customFeatures/feature.properties");
            properties.load(inputStream);
            if (AppConfig.priceReleaseCode() != null && !SharedMethods.isNullOrEmptyString(AppConfig.priceReleaseCode().toString())) {
                // An overlay that fails to load is logged, and loading goes on with the next one.
                try {
                    InputStream pinputStream = FileSystemManager.getInputStream("config/customFeatures/feature_" + AppConfig.priceReleaseCode().toString()
                            + ".properties");
                    properties.load(pinputStream);
                } catch (Exception e) {
                    DFNLogger.error(FeatureConfig.class, "Exception | AppFeatureConfig | loadFeatureFile-- exception in read price features", e);
                }
            }
            if (AppConfig.releaseCode() != null && !SharedMethods.isNullOrEmptyString(AppConfig.releaseCode().toString())) {
                try {
                    InputStream tinputStream = FileSystemManager.getInputStream("config/customFeatures/feature_" + AppConfig.releaseCode().toString()
                            + ".properties");
                    properties.load(tinputStream);
                } catch (Exception e) {
                    DFNLogger.error(FeatureConfig.class, "Exception | AppFeatureConfig | loadFeatureFile-- exception in read trade features", e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(FeatureConfig.class, "Exception | loadFeatureFile -", e);
        }
    }

    public boolean isFeatureAvailable(String featureName) {
        try{
            // A missing key means available. A present value turns the feature on only when it
            // reads "true" in any letter case, so "yes" or "1" turns the feature off.
            if (!properties.containsKey(featureName)) {
                return true;
            }
            return Boolean.parseBoolean(properties.get(featureName).toString());
        } catch (Exception e){
            DFNLogger.error(FeatureConfig.class, "Exception |isFeatureAvailable-- "+ featureName, e);
            return true;
        }
    }

}
