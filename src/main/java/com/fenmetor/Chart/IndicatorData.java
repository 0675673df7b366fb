/*
 * Extends ChartPropertyData with the settings for a study drawn on the chart: its template type,
 * long name, custom and EL parameters, plot cosmetics, area pairs, time periods, a type number,
 * and parent and source unique ids. Accessors store and return references as given, with no
 * copying. getSpecificParam looks a parameter up by name in the inherited params list.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.Chart.easyAT.AreaPair;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELParam;

import java.util.ArrayList;
import java.util.List;

public class IndicatorData extends ChartPropertyData {
    private ClassTemplateType studyType;
    private String longName;
    /**
     * Kept separate from the inherited params list; getSpecificParam does not search it.
     */
    private List<CustomParam> customParams = new ArrayList<>();
    /**
     * Null until set, unlike customParams and areaPairs, which start as empty lists.
     */
    private ArrayList<ELParam> elParams;
    private SinglePlotProperty[] plotCosmetics;
    private ArrayList<AreaPair> areaPairs = new ArrayList<>();
    private int timePeriods;
    private String parentUniqueId;
    private String srcUniqueId;
    /**
     * Starts at 0 until setType is called.
     */
    private int type = 0;

    public ClassTemplateType getStudyType() {
        return
                studyType;
    }

    public void setStudyType(ClassTemplateType studyType) {
        this.studyType = studyType;
    }

    public String getLongName() {
        return
                longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public List<CustomParam> getCustomParams() {
        return customParams;
    }

    public void setCustomParams(List<CustomParam> customParams) {
        this.customParams = customParams;
    }

    public ArrayList<ELParam> getElParams() {
        return
                elParams;
    }

    public void setElParams(ArrayList<ELParam> elParams) {
        this.elParams = elParams;
    }

    public SinglePlotProperty[] getPlotCosmetics() {
        return plotCosmetics;
    }

    public void setPlotCosmetics(SinglePlotProperty[] plotCosmetics) {
        this.plotCosmetics = plotCosmetics;
    }

    public ArrayList<AreaPair> getAreaPairs() {
        return areaPairs;
    }

    public void setAreaPairs(ArrayList<AreaPair> areaPairs) {
        this.areaPairs = areaPairs;
    }

    public int getTimePeriods() {
        return
                timePeriods;
    }

    public void setTimePeriods(int timePeriods) {
        this.timePeriods = timePeriods;
    }

    public String getParentUniqueId() {
        return
                parentUniqueId;
    }

    public void setParentUniqueId(String parentUniqueId) {
        this.parentUniqueId = parentUniqueId;
    }

    public String getSrcUniqueId() {
        return
                srcUniqueId;
    }

    public void setSrcUniqueId(String srcUniqueId) {
        this.srcUniqueId = srcUniqueId;
    }

    /**
     * Scans the inherited params in order and returns the first whose name matches ignoring case,
     * so "period" finds "Period". It returns null when nothing matches, and a parameter with a
     * null name throws NullPointerException.
     */
    public ChartParam getSpecificParam(String name) {
        List<ChartParam> fParams = getParams();

        for (ChartParam param : fParams) {
            if (param.getName().equalsIgnoreCase(name)) return param;
        }

        return null;
    }

    public int getType() {
        return
                type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
