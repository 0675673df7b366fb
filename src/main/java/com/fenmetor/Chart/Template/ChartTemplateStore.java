/*
 * Keeps the chart templates as a lazily created singleton. It holds three name-to-layout maps
 * (intraday, history and tick) and a default template name per mode, indexed by
 * GraphMode.getValue(). getInstance restores the store with Gson from the workspace component
 * "EasyChartTemplates_2016". If the content is missing, empty or unreadable, it starts an empty
 * store. If the result has no templates at all, it reloads them from the default settings
 * properties. Otherwise it prunes bad line studies and writes the cleaned JSON back. Callers
 * change the live maps through getTemplateMapForChartMode or storeChartTemplate, then call
 * saveProfileFactory to serialise the whole instance again.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChartTemplateStore {

    /**
     * Set only inside the synchronized getInstance; volatile makes the finished object visible to
     * other threads.
     */
    private static volatile ChartTemplateStore instance;
    private static GraphMode currentMode;
    /**
     * Live maps returned by the getters and by getTemplateMapForChartMode; callers add and remove
     * entries directly.
     */
    private HashMap<String, ChartLayoutData> intraChartTemplates;
    private HashMap<String, ChartLayoutData> histChartTemplates;
    private HashMap<String, ChartLayoutData> tickChartTemplates;
    /**
     * One default template name per GraphMode.getValue() slot, three slots from the constructor;
     * null means that mode has no default.
     */
    private String[] defaultTemplateArr;
    /**
     * Last applied chart template name together with its graph mode: {name, GraphMode}.
     */
    private Object[] appliedChartTempltNameWithMode = null;


    public static synchronized ChartTemplateStore getInstance() {
        if (instance == null) {
            // The same component key is used again by saveProfileFactory, so loading and saving
            // share one JSON document.
            WorkSpaceComponent workSpaceComponent = WorkspaceContext.getCustomSettingsComponent("EasyChartTemplates_2016");
            try {
                // Missing or empty content gives a fresh empty store, and a parse failure is
                // caught below with the same fallback.
                if (workSpaceComponent != null && !SharedMethods.isNullOrEmptyString(workSpaceComponent.getContent()))
                    instance = new Gson().fromJson(workSpaceComponent.getContent(), ChartTemplateStore.class);
                else
                    instance = new ChartTemplateStore();
            } catch (Exception ex) {
                DFNLogger.error(ChartTemplateStore.class, "Read template instance", ex);
                instance = new ChartTemplateStore();
            }

            if (workSpaceComponent != null) {
                // All three maps are empty, so the default settings property replaces the
                // component content and is parsed again. If that fails, the error is logged and
                // the empty instance is kept.
                if (instance.getIntraChartTemplates().size() == 0 && instance.getHistChartTemplates().size() == 0 && instance.getTickChartTemplates().size() == 0) {
                    try {
                        workSpaceComponent.setContent(UIContext.getSharedInstance().loadDefaultSettingProperties().getProperty("EasyChartTemplates_2016"));
                        instance = new Gson().fromJson(workSpaceComponent.getContent(), ChartTemplateStore.class);
                        DFNLogger.log(ChartTemplateStore.class, "reloaded EasyChartTemplates_2016");
                    } catch (Exception ex) {
                        DFNLogger.error(ChartTemplateStore.class, "error in getting dump file", ex);
                    }
                } else {
                    try {
                        if (instance.getIntraChartTemplates().size() > 0) {
                            // put on a key that already exists only replaces its value, so
                            // changing the map while iterating its keySet is not a structural
                            // change and does not throw.
                            for (String iterator : instance.getIntraChartTemplates().keySet()) { // removing invalid line studies
                                instance.getIntraChartTemplates().put(iterator, removeInvalidLineStudies(instance.getIntraChartTemplates().get(iterator)));
                            }
                        }

                        if (instance.getHistChartTemplates().size() > 0) {
                            for (String iterator : instance.getHistChartTemplates().keySet()) { // removing invalid line studies
                                instance.getHistChartTemplates().put(iterator, removeInvalidLineStudies(instance.getHistChartTemplates().get(iterator)));
                            }
                        }

                        if (instance.getTickChartTemplates().size() > 0) {
                            for (String iterator : instance.getTickChartTemplates().keySet()) { // removing invalid line studies
                                instance.getTickChartTemplates().put(iterator, removeInvalidLineStudies(instance.getTickChartTemplates().get(iterator)));
                            }
                        }
                        // Writes the pruned templates back into the component content, so the next
                        // serialisation starts from the cleaned data.
                        workSpaceComponent.setContent(new Gson().toJson(instance));


                    } catch (Exception e) {
                        DFNLogger.error(ChartTemplateStore.class, "error in recreating ChartLayoutData in saved templates: ", e);
                    }
                }
            }
        }
        return instance;
    }

    // removes buy/sell buttons, line studies without y values and slopes without an x start
    private static ChartLayoutData removeInvalidLineStudies(ChartLayoutData chartLayoutData) {
        // Edits the layout's own list in place and hands it back to the layout.
        List<LineStudyData> lineStudyData = chartLayoutData.getLineStudyData();
        // Walks backwards so removing index i never shifts an element not yet visited; with size
        // 3, removing index 2 leaves index 1 valid for the next step.
        for (int i = lineStudyData.size() - 1; i >= 0; i--) {
            try {
                if (lineStudyData.get(i).getLineStudyID() == ChartConstants.LineStudyID.BuySellBtn) {
                    lineStudyData.remove(i);
                } else if (lineStudyData.get(i).getyArray()[0] == -9999 && lineStudyData.get(i).getyArray()[1] == -9999) {
                    lineStudyData.remove(i);
                } else if (lineStudyData.get(i).getLineStudyID() == ChartConstants.LineStudyID.LINE_SLOPE && lineStudyData.get(i).getxArray()[0] == 0) {
                    lineStudyData.remove(i);
                }
            } catch (Exception e) {
                // A failure on one element, such as a y or x array that is too short, is logged,
                // and that element stays in the list while the loop moves on.
                DFNLogger.error(ChartTemplateStore.class, "error in removeInvalidData in ChartTemplatesStore: ", e);
            }
        }
        chartLayoutData.setLineStudyData(lineStudyData);
        return chartLayoutData;
    }

    /**
     * Serialises the current singleton into the component content, then saves it through the
     * split-workspace path or as an existing plugin. Nothing is saved when the component is
     * missing.
     */
    public static void saveProfileFactory() {

        WorkSpaceComponent workSpaceComponent = WorkspaceContext.getCustomSettingsComponent("EasyChartTemplates_2016");
        if (workSpaceComponent != null) {
            if (getInstance() != null) {
                workSpaceComponent.setContent(new Gson().toJson(getInstance())); //Main
                if (Settings.isIsWorkspaceSplitEnabled())
                    WorkSpaceLoader.getSharedInstance().isChartTemplatesSettingsSaved(workSpaceComponent); //Separated
                else
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(workSpaceComponent.getId(), workSpaceComponent.getContent(), -1); //Main
            }
        }
    }

    /**
     * The map is the store's live map, so changes to it change the store. graphMode must not be
     * null, because a switch on null throws NullPointerException; any other mode gives null, which
     * callers must check.
     */
    public static HashMap<String, ChartLayoutData> getTemplateMapForChartMode(GraphMode graphMode) {

        switch (graphMode) {
            case INTRADAY:
                return getInstance().getIntraChartTemplates();
            case HISTORY:
                return getInstance().getHistChartTemplates();
            case TICK:
                return getInstance().getTickChartTemplates();
            default:
                return null;
        }
    }

    /**
     * Returns {name, layout} for the mode's default. The layout is null when no default is set or
     * the name has no map entry, and the whole result is null only when the mode has no map.
     */
    public static Object[] getDefaultTempltForMode(GraphMode graphMode) {
        Object[] defaltTemplateObject = new Object[2];
        String templateName = getInstance().getDefaultTemplateArr()[graphMode.getValue()];
        HashMap<String, ChartLayoutData> chartTemplateMap = getTemplateMapForChartMode(graphMode);
        if (chartTemplateMap != null) {
            defaltTemplateObject[0] = templateName;
            defaltTemplateObject[1] = chartTemplateMap.get(templateName);
            return defaltTemplateObject;
        }
        return null;
    }

    /**
     * Returns false when no default is set; template must not be null, because equals is called on
     * it.
     */
    public static synchronized boolean isDefaultTemplateForMode(GraphMode mode, String template) {
        String defTemplate = getInstance().getDefaultTemplateArr()[mode.getValue()];
        return template.equals(defTemplate);
    }

    /**
     * Saved names have the form "name|millis", so a prefix match finds an earlier save of the same
     * name. For example, "Trend" matches "Trend|123", but it also matches "Trendy|456", and with
     * several matches the first in map iteration order wins. Returns an empty string when nothing
     * matches.
     */
    public String getExistingTemplate(GraphMode graphMode, String rootName) {
        HashMap<String, ChartLayoutData> templates = getTemplateMapForChartMode(graphMode);
        if (templates != null && templates.size() > 0) {
            Set<String> keetSet = templates.keySet();
            for (String name : keetSet) {
                if (name.startsWith(rootName)) return name;
            }

            return "";
        }
        return "";
    }

    /**
     * A null layout or a mode with no map is ignored; an existing name is overwritten.
     */
    public void storeChartTemplate(GraphMode graphMode, String name, ChartLayoutData chartLayoutData) {
        if (chartLayoutData != null) {
            HashMap<String, ChartLayoutData> chartTemplateMap = getTemplateMapForChartMode(graphMode);
            if (chartTemplateMap != null)
                chartTemplateMap.put(name, chartLayoutData);
        }
    }

    /**
     * "Trend" becomes "Trend|" plus the current epoch milliseconds, so saving the same name twice
     * gives two distinct keys.
     */
    public String getTimeStampTemplateName(String preName) {
        return preName + "|" + System.currentTimeMillis();
    }

    /**
     * The layout is only checked for null and is not stored here; mode must not be null.
     */
    public void setModeSpecDefaultTemplt(GraphMode mode, String template, ChartLayoutData chartLayoutData) {
        if (chartLayoutData != null)
            defaultTemplateArr[mode.getValue()] = template;
    }

    public void removeModeSpecDefaultTemplt(GraphMode graphMode) {
        if (defaultTemplateArr != null)
            if (defaultTemplateArr[graphMode.getValue()] != null)
                defaultTemplateArr[graphMode.getValue()] = null;
    }

    /**
     * Gson can call this private no-argument constructor, so fields absent from the JSON keep
     * these empty defaults.
     */
    private ChartTemplateStore() {
        intraChartTemplates = new LinkedHashMap<String, ChartLayoutData>();
        histChartTemplates = new LinkedHashMap<String, ChartLayoutData>();
        tickChartTemplates = new LinkedHashMap<String, ChartLayoutData>();
        defaultTemplateArr = new String[3];
    }

    public HashMap<String, ChartLayoutData> getIntraChartTemplates() {
        return intraChartTemplates;
    }

    public HashMap<String, ChartLayoutData> getHistChartTemplates() {
        return histChartTemplates;
    }

    public HashMap<String, ChartLayoutData> getTickChartTemplates() {
        return tickChartTemplates;
    }

    public String[] getDefaultTemplateArr() {
        return defaultTemplateArr;
    }

    /**
     * Null until setAppliedChartTempltNameWithMode is first called.
     */
    public Object[] getAppliedChartTempltNameWithMode() {
        return appliedChartTempltNameWithMode;
    }

    /**
     * Replaces the pair with a new two-element array instead of editing the old one, so arrays
     * handed out earlier do not change.
     */
    public void setAppliedChartTempltNameWithMode(String appliedChartTempltName, GraphMode mode) {
        appliedChartTempltNameWithMode = new Object[2];
        appliedChartTempltNameWithMode[0] = appliedChartTempltName;
        appliedChartTempltNameWithMode[1] = mode;
    }
}
