/*
 * Records which user IDs have each feature, and which users hold any feature at all, in static
 * tables behind a lazily created instance. addFeature fills both tables, and the two
 * isFeatureEnable methods read them. User ID 0 passes every check.
 */
package com.fenmetor.pro.core;

import java.util.ArrayList;
import java.util.Hashtable;

public class FeatureRegistry {
    private static Hashtable<String, ArrayList<Integer>> featureTable; //hold features & related userIDs in this

    private static ArrayList<Integer> enabledUsers; //to check if user has access to a feature, checking with this
    private static FeatureRegistry instance;

    /**
     * The tables are static, so creating another instance through this public constructor replaces
     * them and drops every feature already added.
     */
    public FeatureRegistry() {
        featureTable = new Hashtable<String, ArrayList<Integer>>(10);
        enabledUsers = new ArrayList<Integer>();
    }

    public static FeatureRegistry getSharedInstance() {
        if (instance == null) {
            instance = new FeatureRegistry();
        }
        return instance;
    }

    public boolean isFeatureEnable(String featureName, int userID) {
        if(userID == 0){
            return true;
        }
        ArrayList<Integer> list = featureTable.get(featureName);
        // An unknown feature is off for every user except ID 0.
        if (list == null) {
            return false;
        }
        return list.contains(userID);
    }

    public boolean isFeatureEnableForUser(int userID) {
        if(userID == 0){
            return true;
        }
        if (enabledUsers.contains(userID)) {
            return true;
        }
        return false;
    }

    public void addFeature(String featureID, int userID) {

        // A user added twice to the same feature appears twice in that feature's list, while
        // enabledUsers keeps each ID only once.
        ArrayList<Integer> list = featureTable.get(featureID);
        if (list == null) {
            list = new ArrayList<Integer>(10);
            list.add(userID);
            featureTable.put(featureID, list);
        } else {
            list.add(userID);
        }

        if (!enabledUsers.contains(userID)) {
            enabledUsers.add(userID);
        }
    }

    public static Hashtable<String, ArrayList<Integer>> getFeatureTable() {
        return featureTable;
    }
}
