/*
 * Rewrites a layout's indicator list so that each indicator and its child plots become one custom
 * indicator entry. convert walks the list once, skipping the base chart and a hidden volume or
 * turnover, and groups entries in a map by their own unique id or their parent's. Parents set the
 * name, study type, company and EasyLanguage inputs, and the parent's plot is kept first whatever
 * order the entries arrive in. The grouped entries replace the layout's list in the map's
 * iteration order, not the input order.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.Chart.analysistechniques.AnalysisTechniqueRegistry;
import com.fenmetor.Chart.easyAT.AreaPair;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChartLayoutConverter {

    public static void convert(ChartLayoutData layout){

        HashMap<String, IndicatorData> converted = new HashMap<>();
        List<IndicatorData> indicatorDataArray = layout.getIndicatorData();
        for (IndicatorData indicatorData : indicatorDataArray) {
            ChartID chartID = indicatorData.getChartID();
            if (chartID == ChartID.ID_VOLUME && !layout.isShowVolume()) {
                continue;
            }
            if (chartID == ChartID.ID_TURNOVER && !layout.isShowTurnOver()) {
                continue;
            }
            if (chartID==ChartID.ID_BASE) {
                continue;
            }
			boolean isParent = indicatorData.getParentUniqueId() == null;
            // A child whose parent group already exists appends its plot to the end of that
            // group's plot list.
            if (!isParent && converted.containsKey(indicatorData.getParentUniqueId())) {
                IndicatorData originalData = converted.get(indicatorData.getParentUniqueId());
                SinglePlotProperty[] newProps = {new PlotPropertyFromData(indicatorData)};
                SinglePlotProperty[] res = Arrays.copyOf(originalData.getPlotCosmetics(), originalData.getPlotCosmetics().length + newProps.length);
                System.arraycopy(newProps, 0, res, originalData.getPlotCosmetics().length, newProps.length);
                originalData.setPlotCosmetics(res);
            } else {
                // Parents use their own id as the key and children use the parent's id; a child
                // seen before its parent creates the group, which the parent fills in later.
                String key = isParent?indicatorData.getUniqueId():indicatorData.getParentUniqueId();
                IndicatorData newIndicator;
                if (converted.get(key) == null) {
                    newIndicator = new IndicatorData();
                    converted.put(key, newIndicator);
                } else {
                    newIndicator = converted.get(key);
                }
                try{
                    if (isParent) {
                        String inputStr = getIndicatorDisplayName(indicatorData);
                        newIndicator.setLongName(inputStr);
                        newIndicator.setChartID(ChartID.ID_CUSTOM_INDICATOR);
                        // Custom indicators of type 2 or 3 become a pattern when the pattern
                        // registry knows their name, and a strategy otherwise; every other entry
                        // takes the study type of its chart ID.
                        if(chartID == ChartID.ID_CUSTOM_INDICATOR && (indicatorData.getType()== 3|| indicatorData.getType()== 2)){
                            newIndicator.setStudyType(AnalysisTechniqueRegistry.getInstance().getPatterns().get(indicatorData.getLongName())!=null? ClassTemplateType.PATTERN: ClassTemplateType.STRATEGY);
                        }else{
                            newIndicator.setStudyType(chartID.getStudyType());
                        }
                        newIndicator.setCompany(indicatorData.getCompany());
                        // Only indicator studies get EasyLanguage inputs, built from the display
                        // name. A NullPointerException on the way is logged as empty inputs, and
                        // the entry is kept.
                        if (newIndicator.getStudyType() == ClassTemplateType.INDICATOR) {
                            newIndicator.setElParams(IndicatorInputMap.getELParams(inputStr, indicatorData));
                        }
                    }
                }catch (NullPointerException ne){
                    DFNLogger.log(ChartLayoutConverter.class,"Empty Inputs");
                }catch (Exception e){
                    DFNLogger.error(ChartLayoutConverter.class,"",e);
                }


                // When children arrived first, the parent's plot is inserted at position 0 so it
                // stays first; otherwise a non-pattern entry starts with just this plot. For
                // example, children C1 and C2 followed by parent P give P, C1, C2.
                if (isParent && newIndicator.getPlotCosmetics() != null && newIndicator.getPlotCosmetics().length > 0) {
                    SinglePlotProperty[] plotCosmetics = newIndicator.getPlotCosmetics();
                    ArrayList<SinglePlotProperty> existing = new ArrayList<>(Arrays.asList(plotCosmetics));
                    existing.add(0, new PlotPropertyFromData(indicatorData));
                    newIndicator.setPlotCosmetics(existing.toArray(new SinglePlotProperty[existing.size()]));
                } else if (newIndicator.getStudyType() != ClassTemplateType.PATTERN) {
                    newIndicator.setPlotCosmetics(new SinglePlotProperty[]{new PlotPropertyFromData(indicatorData)});
                }
                
                // These three built-ins, matched by display name, get a preset AreaPair added each
                // time this branch runs for them.
                if (newIndicator.getLongName().equalsIgnoreCase("Bollinger Band")) {
                	AreaPair pair = new AreaPair("BB Pair", 2,1, Color.cyan,Color.lightGray, true);
                	newIndicator.getAreaPairs().add(pair);
				} else if (newIndicator.getLongName().equalsIgnoreCase("Envelopes")) {
					AreaPair pair = new AreaPair("Envelopes Pair", 1,0, Color.cyan,Color.lightGray, true);
                	newIndicator.getAreaPairs().add(pair);
				}else if (newIndicator.getLongName().equalsIgnoreCase("Price Channels")) {
					AreaPair pair = new AreaPair("Price Channels Pair", 0,1, Color.cyan,Color.lightGray, true);
                	newIndicator.getAreaPairs().add(pair);
				}
            }
        }
        layout.setIndicatorData(new ArrayList<>(converted.values()));
        converted.clear();
    }

    /**
     * Custom indicators keep their stored long name; built-in ones use the long name of their
     * chart ID.
     */
    private static String getIndicatorDisplayName(IndicatorData indicatorData) {
        String inputStr;
        switch (indicatorData.getChartID()) {
            case ID_CUSTOM_INDICATOR:
                inputStr = indicatorData.getLongName();
                break;
            default:
                inputStr = indicatorData.getChartID().LongName();
                break;
        }
        return inputStr;
    }


}
