/*
 * Loads the predefined functions from the classpath file xml/chart/customInd/pf.json on the first
 * getInstance call. It sorts them by NAME and keeps them in one static instance for later calls.
 */
package com.fenmetor.Chart;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class PredefinedFunctions {
    /**
     * Gson fills this from the JSON property of the same name.
     */
    PredefinedAnalysisTechnique[] PredefinedAnalysisTechnique;

    // Implement this class as a singleton
    private static PredefinedFunctions instance = null;
    public static PredefinedFunctions getInstance(){
        if(instance != null){
            return instance;
        }

        InputStream input = StockGraph.class.getClassLoader().getResourceAsStream("xml/chart/customInd/pf.json");
        instance = new Gson().fromJson(
                new InputStreamReader(input), PredefinedFunctions.class);
        Arrays.sort(instance.PredefinedAnalysisTechnique);
        return instance;
    }

    public PredefinedAnalysisTechnique[] getPredefinedAnalysisTechniques() {
        return PredefinedAnalysisTechnique;
    }

    public PredefinedAnalysisTechnique get(String key){
        // Exact, case-sensitive match on NAME; returns the first hit or null, and a null key
        // throws.
        for(PredefinedAnalysisTechnique pat: PredefinedAnalysisTechnique){
            if(key.equals(pat.getNAME())){
                return pat;
            }
        }
        return null;
    }
    
}
