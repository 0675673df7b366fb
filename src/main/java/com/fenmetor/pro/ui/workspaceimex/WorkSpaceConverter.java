/*
 * Rewrites exported workspace JSON so that it fits the profile id given to the constructor, and
 * merges exported settings categories into the current user's profile. convertWorkSpace parses a
 * whole UserProfile with the shared Gson instance, rewrites the component ids and the panel
 * contents, stamps the profile id and the current version, and serializes the result again. Every
 * id rewrite goes through remapComponentId or remapComponentIdText, so all converted ids follow
 * one scheme. Each category method checks the category tag on its input and updates the merge list
 * held by WorkSpaceLoader and the profile held by UserData. Each returns the serialized profile,
 * or an empty string when the tag does not match or the work fails.
 */
package com.fenmetor.pro.ui.workspaceimex;

import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.NavigatorPanelObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.UserProfile;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkSpacePanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.WorkspaceSettingsObject;
import com.fenmetor.pro.workspace.splitobjects.WorkspaceCategory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class WorkSpaceConverter {
    /**
     * One static Gson shared by all instances; parsing and serializing keep no per-call state, so
     * the same instance serves every method here.
     */
    private static Gson gson = new Gson();
    /**
     * Read by every remap and merge step through Integer.parseInt, so it must hold a decimal
     * integer. The constructor always replaces this initial value.
     */
    String profileId = "2223";

    private String workSpaceConfigFilePath = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH() + java.lang.System.getProperty("file.separator") + ProUser.getSharedInstance().getUserID() + ".txt";


    public WorkSpaceConverter(String profileId) {
        this.profileId = profileId;
    }

    /**
     * The steps run in order: components first, then the panel JSON, then the profile id and
     * version. Any exception, including a non-numeric profileId or a panel array with fewer than
     * seven entries, ends the whole conversion with an empty string and nothing logged.
     */
    public String convertWorkSpace(String workSpaceConfigText) {
        try {
            UserProfile userProfileObj = parseUserProfile(workSpaceConfigText);
            userProfileObj.setComponents(remapComponentIds(userProfileObj.getComponents(), profileId));
            userProfileObj.setPanels(convertPanels(userProfileObj.getPanels()));
            userProfileObj.setId(Integer.parseInt(profileId));
            userProfileObj.setVersion(WorkspaceContext.getCurrentProfileVersion());
            return serializeUserProfile(userProfileObj);

        } catch (Exception ex) {
        }
        return "";
    }


    private final UserProfile parseUserProfile(String workSpaceConfigText) {
        return gson.fromJson(workSpaceConfigText, UserProfile.class);
    }

    private final String serializeUserProfile(UserProfile userProfileObj) {
        return gson.toJson(userProfileObj);
    }

    private final String serializeComponent(WorkSpaceComponent workSpaceComponentObj) {
        return gson.toJson(workSpaceComponentObj);
    }


    /**
     * Changes each component in place and collects it into a new list in the same order. Besides
     * its own id and profile id, a DESKTOP component has its JSON content parsed, rewritten and
     * stored again, because that content holds more component ids.
     */
    private final List<WorkSpaceComponent> remapComponentIds(List<WorkSpaceComponent> workspaceComponentObj, String profileId) {
        List<WorkSpaceComponent> newComponents = new ArrayList<>();
        for (WorkSpaceComponent workSpaceComponentObj : workspaceComponentObj) {
            workSpaceComponentObj.setId(remapComponentId(workSpaceComponentObj.getId()));
            workSpaceComponentObj.setProfileId(Integer.parseInt(profileId));

            if (workSpaceComponentObj.getType().equals(ComponentKind.DESKTOP.name())) {
                DesktopObject desktopObj = gson.fromJson(workSpaceComponentObj.getContent(), DesktopObject.class);
                // Only positive container ids are remapped, so a zero or negative container id is
                // kept as it is. The frame loop below remaps its ids without this guard, which
                // turns non-positive ids there into 0.
                if (desktopObj.getContainerId() > 0) {
                    desktopObj.setContainerId(remapComponentId(desktopObj.getContainerId()));
                }
                desktopObj.setId(remapComponentId(desktopObj.getId()));
                List<DesktopFrame> frames = desktopObj.getFrames();
                List<DesktopFrame> newFrames = new ArrayList<>();
                for (DesktopFrame frame : frames) {
                    ComponentObject componentObj = frame.getComponent();
                    componentObj.setId(remapComponentId(componentObj.getId()));
                    componentObj.setContainerId(remapComponentId(componentObj.getContainerId()));
                    // The frame is rebuilt around the changed component, and the desktop's frame
                    // list is replaced as a whole before the desktop is serialized back into the
                    // component's content.
                    frame.setComponent(componentObj);
                    newFrames.add(frame);
                }
                desktopObj.setFrames(newFrames);
                workSpaceComponentObj.setContent(gson.toJson(desktopObj));
            }

            newComponents.add(workSpaceComponentObj);

        }
        return newComponents;
    }


    /**
     * Runs in two passes over the imported components. The first pass gives each
     * non-watchlist-type component a fresh id from WorkspaceContext and records the old-to-new
     * pair. The second pass uses those pairs to rewrite invoker and watchlist-parent references.
     * The map must be complete before any reference is rewritten, because a component can refer to
     * one that appears later in the list. Components of the three watchlist types are skipped in
     * both passes.
     */
    private final List<WorkSpaceComponent> mergeWatchListComponents(List<WorkSpaceComponent> watchListComponentsNew, List<WorkSpaceComponent> mergeComponents) {
        HashMap<Integer, Integer> compsIDMap = new HashMap<>(); // key =compID in WL file, value== compID in my profile

        List<WorkSpaceComponent> allWLs = WorkspaceContext.getAllTypesOfWatchLists();
        for (WorkSpaceComponent comp : watchListComponentsNew) {
            if (!isWatchListType(comp.getType())) {
                try {
                    // The fresh id is taken before the old id is replaced, so compsIDMap can
                    // translate references that still carry the old value.
                    int newID = WorkspaceContext.getNextCmpId();
                    compsIDMap.put(comp.getId(), newID);
                    comp.setId(newID);
                    comp.setProfileId(Integer.parseInt(profileId));
                    // Only components without a watchlist parent are added to the merge list and
                    // registered as plugins. Child components still get new ids here and have
                    // their references rewritten in the second pass.
                    if (!comp.isHasWatchlistParent() && !isWatchListType(comp.getType())) {
                        addOrReplaceComponent(allWLs, comp, mergeComponents);
                        WorkspaceContext.addNewPlugin(comp.getId(), comp);

                    }
                } catch (Exception e) {
                    // A failure is logged for that component only, and the loop moves on to the
                    // rest.
                    DFNLogger.error(WorkSpaceConverter.class, "Exception in geWorkspaceWatchListComponents() 1st loop--", e);
                }
            }
        }

        for (WorkSpaceComponent comp : watchListComponentsNew) {
            try {
                if (!isWatchListType(comp.getType())) {
                    // References whose ids were never recorded, such as ids of watchlist-type
                    // components or ids from outside this import, pass through unchanged.
                    comp.setInvokerId(remapIdFromMap(comp.getInvokerId(), compsIDMap));
                    comp.setWatchlistParentID(remapIdFromMap(comp.getWatchlistParentID(), compsIDMap));
                }
            } catch (Exception e) {
                DFNLogger.error(WorkSpaceConverter.class, "Exception in geWorkspaceWatchListComponents() 2nd loop--", e);
            }
        }

        return mergeComponents;
    }

    /**
     * Looks up an old id in the map built by mergeWatchListComponents. For example, with the map
     * {15=230}, 15 becomes 230 and 99 is returned as 99.
     */
    private final int remapIdFromMap(int profileId, HashMap<Integer, Integer> compIdMap) {
        if (compIdMap.containsKey(profileId)) {
            return compIdMap.get(profileId);
        }
        return profileId;
    }

    /**
     * An imported component replaces an existing watchlist with the same name only when that
     * watchlist is also in the merge list. The old entry is removed and the new one is appended,
     * so the replacement moves to the end of the list. Only the first match is replaced. With no
     * match, the component is simply appended.
     */
    private final void addOrReplaceComponent(List<WorkSpaceComponent> allWLs, WorkSpaceComponent workSpaceComponent, List<WorkSpaceComponent> mergeComponents) {
        for (WorkSpaceComponent wl : allWLs) {
            if (wl.getName().equals(workSpaceComponent.getName()) && mergeComponents.contains(wl)) {
                mergeComponents.remove(wl);
                mergeComponents.add(workSpaceComponent);
                return;
            }
        }
        mergeComponents.add(workSpaceComponent);
    }

    private final void applyCustomSettings(String val, WorkSpaceComponent comp) {
        WorkspaceContext.getCustomSettingsComponent("CustomColumns");
    }

    /**
     * Matches the three watchlist type tags exactly and is case-sensitive; a null value returns
     * false.
     */
    private final boolean isWatchListType(String val) {
        return "ID_MARKET_WATCH".equals(val) ||
                "ID_MARKET_WATCH_TODAY_TRADED".equals(val) ||
                "ID_FULL_MULTI_COLUMN_WATCHLIST".equals(val);
    }


    /**
     * Expects a JSON array of at least seven panels and rewrites each by position: the navigator
     * at index 0, the page map at 1, the settings at 2, two frame-to-id maps at 3 and 6, and
     * floating windows at 4. The panel at index 5 is written back unchanged. Each helper changes
     * the panel it gets and returns it, so the array slots are refilled with the same objects.
     */
    private final String convertPanels(String workspacePanelText) {
        WorkSpacePanel[] workSpacePanelObj = gson.fromJson(workspacePanelText, WorkSpacePanel[].class);
        WorkSpacePanel panel0 = workSpacePanelObj[0]; // nav panel
        WorkSpacePanel panel1 = workSpacePanelObj[1]; // Page Panels
        WorkSpacePanel panel2 = workSpacePanelObj[2];
        WorkSpacePanel panel3 = workSpacePanelObj[3];
        WorkSpacePanel panel4 = workSpacePanelObj[4];
        WorkSpacePanel panel5 = workSpacePanelObj[5];
        WorkSpacePanel panel6 = workSpacePanelObj[6];
        workSpacePanelObj[0] = convertNavigatorPanel(panel0);
        workSpacePanelObj[1] = remapPageComponents(panel1);
        workSpacePanelObj[2] = remapConditionalWatchListIds(panel2);
        workSpacePanelObj[3] = remapPanelIdMap(panel3);
        workSpacePanelObj[4] = remapFloatingPanel(panel4);
        workSpacePanelObj[6] = remapPanelIdMapSecond(panel6);
        return gson.toJson(workSpacePanelObj);
    }

    /**
     * Each content string is a separate navigator JSON; its tree is rewritten in place through
     * getSubNodes and then serialized back into the same slot.
     */
    private final WorkSpacePanel convertNavigatorPanel(WorkSpacePanel workSpacePanelObj) {
        String[] contents = workSpacePanelObj.getContents();
        for (int i = 0; i < contents.length; i++) {
            NavigatorPanelObject navigatorPanelObj = gson.fromJson(contents[i], NavigatorPanelObject.class);
            NavigatorTreeNodeObject rootNode = navigatorPanelObj.getRootNode();
            getSubNodes(rootNode);
            contents[i] = gson.toJson(navigatorPanelObj);
        }
        workSpacePanelObj.setContents(contents);
        return workSpacePanelObj;
    }

    /**
     * Walks the tree depth-first. The ids and parent ids of non-folder nodes are rewritten as
     * text. Folder nodes keep their ids, but their children are still visited. The node passed in
     * is never rewritten itself, only its descendants.
     */
    public void getSubNodes(NavigatorTreeNodeObject obj) {
        for (NavigatorTreeNodeObject node : obj.getSubNodes()) {
            if (!node.getType().equals("FOLDER")) {
                node.setId(remapComponentIdText(node.getId()));
                node.setParentId(remapComponentIdText(node.getParentId()));
            }
            getSubNodes(node);
        }
    }


    private final WorkSpacePanel remapPageComponents(WorkSpacePanel workSpacePanelObj) {
        String[] contents = workSpacePanelObj.getContents();
        for (int i = 0; i < contents.length; i++) {
            // The Type from FramePagesMapType tells Gson to build a LinkedHashMap from frame id to
            // a list of pages, which keeps the frame order of the JSON.
            Type type = new FramePagesMapType(this).getType();

            LinkedHashMap<Integer, List<PageObject>> resultMap;
            try {
                resultMap = gson.fromJson(contents[i], type);
            } catch (com.google.gson.JsonSyntaxException e) {
                resultMap = new LinkedHashMap<>();
            }

            for (Integer frameID : resultMap.keySet()) {
                List<PageObject> pages = resultMap.get(frameID); // current pages under a frame
                List<PageObject> newPages = new ArrayList<>();
                for (int j = 0; j < pages.size(); j++) {
                    PageObject pageObject = pages.get(j);
                    ComponentObject compObj = pageObject.getComponent();
                    // The numeric id goes through the text form of the remap, so a failure keeps
                    // the old id instead of producing 0. A non-positive id comes back as "0".
                    compObj.setId(Integer.parseInt(remapComponentIdText(String.valueOf(compObj.getId()))));
                    pageObject.setComponent(compObj);
                    newPages.add(pageObject);
                }
                // Putting a new value under a key that already exists is not a structural change
                // to a LinkedHashMap, so it is allowed while iterating over keySet.
                resultMap.put(frameID, newPages);
            }
            contents[i] = gson.toJson(resultMap);
        }
        workSpacePanelObj.setContents(contents);
        return workSpacePanelObj;
    }

    /**
     * Only the first content entry is read. Besides both id lists, the stored maximum component id
     * is remapped too. For example, with profile 12 a maximum of 4057 becomes 12057.
     */
    private final WorkSpacePanel remapConditionalWatchListIds(WorkSpacePanel workSpacePanelObj) {
        WorkspaceSettingsObject settings = gson.fromJson(workSpacePanelObj.getContents()[0], WorkspaceSettingsObject.class);
        settings.setMaxCmpId(remapComponentId(settings.getMaxCmpId()));
        ArrayList<Integer> conditionalWatchlistIds = settings.getConditionalWatchlistIds();
        ArrayList<Integer> newWatchlistIDs = new ArrayList();
        for (Integer i : conditionalWatchlistIds) {
            newWatchlistIDs.add(remapComponentId(i));
        }
        settings.setConditionalWatchlistIds(newWatchlistIDs);

        List<Integer> savedPredefinedWLIds = settings.getSavedPredefinedWLIds();
        List<Integer> newIDs = new ArrayList<>();
        for (Integer i : savedPredefinedWLIds) {
            newIDs.add(remapComponentId(i));
        }
        settings.setSavedPredefinedWLIds(newIDs);

        workSpacePanelObj.getContents()[0] = gson.toJson(settings);
        return workSpacePanelObj;
    }

    /**
     * The first content entry is read as a map from frame id to component id. Missing, null or
     * unparsable content gives an empty map, and every value is rewritten while the keys stay as
     * they are.
     */
    private final WorkSpacePanel remapPanelIdMap(WorkSpacePanel workSpacePanelObj) {
        String[] contents = workSpacePanelObj.getContents();
        Type empMapType = new PanelIdMapType(this).getType();
        LinkedHashMap<Integer, Integer> resultMap;
        if (contents != null && contents.length > 0 && contents[0] != null) {
            try {

                resultMap = gson.fromJson(contents[0], empMapType);
            } catch (Exception e) {
                resultMap = new LinkedHashMap<>();
            }
        } else {
            resultMap = new LinkedHashMap<>();
        }
        for (Integer frameID : resultMap.keySet()) {
            int compID = resultMap.get(frameID);
            resultMap.put(frameID, remapComponentId(compID));
        }
        // This slot is overwritten even when the map was empty, so the panel ends up holding an
        // empty JSON object there.
        contents[0] = gson.toJson(resultMap);
        workSpacePanelObj.setContents(contents);
        return workSpacePanelObj;
    }

    /**
     * Every content entry is one floating window. Null or empty entries are skipped. An entry that
     * fails to parse is logged and kept as it was, and the remaining entries are still converted.
     */
    private final WorkSpacePanel remapFloatingPanel(WorkSpacePanel workSpacePanelObj) {
        String[] contents = workSpacePanelObj.getContents();
        for (int index = 0; index < contents.length; index++) {
            if (!SharedMethods.isNullOrEmptyString(contents[index])) {
                try {
                    FloatingWindowObject floatingWindowObj = gson.fromJson(contents[index], FloatingWindowObject.class);
                    floatingWindowObj.setPluginId(remapComponentId(floatingWindowObj.getPluginId()));
                    contents[index] = gson.toJson(floatingWindowObj);

                } catch (Exception e) {
                    DFNLogger.error(WorkSpaceConverter.class, "Exception | parseFloatingPanel-", e);
                }
            }
        }
        workSpacePanelObj.setContents(contents);
        return workSpacePanelObj;
    }

    /**
     * Does the same work as remapPanelIdMap on the panel at index 6 and uses its own map Type.
     * Only a Gson syntax error falls back to an empty map here.
     */
    private final WorkSpacePanel remapPanelIdMapSecond(WorkSpacePanel workSpacePanelObj) {
        String[] contents = workSpacePanelObj.getContents();
        Type empMapType = new PanelIdMapSecondType(this).getType();
        LinkedHashMap<Integer, Integer> resultMap;
        if (contents != null && contents.length > 0 && contents[0] != null) {
            try {
                resultMap = gson.fromJson(contents[0], empMapType);
            } catch (com.google.gson.JsonSyntaxException e) {
                resultMap = new LinkedHashMap<>();
            }
        } else {
            resultMap = new LinkedHashMap<>();
        }
        for (Integer frameID : resultMap.keySet()) {
            int pluginId = resultMap.get(frameID);
            resultMap.put(frameID, remapComponentId(pluginId));
        }
        contents[0] = gson.toJson(resultMap);
        workSpacePanelObj.setContents(contents);
        return workSpacePanelObj;
    }


    /**
     * Text form of the id scheme. For example, with profile "12" the id "4567" keeps 567 and
     * becomes "12567". Any id of zero or below becomes "0". If either value is not numeric, the
     * failure is logged and the input text is returned unchanged.
     */
    private final String remapComponentIdText(String compIdText) {
        String outVal = compIdText;
        try {
            int profileIdInt = Integer.parseInt(profileId);
            int cmpId = Integer.parseInt(compIdText);
            if (cmpId <= 0) {
                return "0";
            }
            // Only the remainder after dividing by 1000 survives, so ids that share their last
            // three digits, such as 1005 and 2005, both map to profile*1000+5.
            int lastThree = cmpId % 1000;
            // keep the last three digits of the component id and prefix them with the profile id
            int plugInManipulatedText = (profileIdInt * 1000) + (lastThree);
            outVal = plugInManipulatedText + "";

        } catch (Exception e) {
            DFNLogger.error(WorkSpaceConverter.class, "Exception| getNewComponentIDs(String)-", e);
        }

        return outVal;
    }

    /**
     * Integer form of the same scheme. For example, profile "7" and id 2031 give 7000 + 31 = 7031.
     * Non-positive ids give 0. Unlike the text form, a parse failure is logged and 0 is returned,
     * not the input.
     */
    private final int remapComponentId(int compId) {
        int out = 0;
        try {
            int profileIdInt = Integer.parseInt(profileId);
            if (compId <= 0) {
                return 0;
            }
            int lastThree = compId % 1000;
            // keep the last three digits of the component id and prefix them with the profile id
            out = (profileIdInt * 1000) + (lastThree);

        } catch (Exception e) {
            DFNLogger.error(WorkSpaceConverter.class, "Exception| getNewComponentIDs(int)-", e);
        }
        return out;
    }


    /**
     * Reads the envelope used by every category import: a category tag plus one or more
     * components.
     */
    private final WorkspaceCategory parseSplitObject(String workSpaceText) {
        return gson.fromJson(workSpaceText, WorkspaceCategory.class);
    }


    /**
     * Does nothing unless the tag is WATCHLIST_SETTINGS. The imported components are merged into
     * WorkSpaceLoader's shared merge list, which then becomes the component list of the profile
     * held by UserData. That profile is serialized as the result.
     */
    public String convertWorkSpaceWatchLists(String workSpaceText) {
        try {
            WorkspaceCategory workspaceCategoryObj = parseSplitObject(workSpaceText);
            if (!"WATCHLIST_SETTINGS".equals(workspaceCategoryObj.getWorkspaceCategory())) {
                return "";
            }
            ArrayList<WorkSpaceComponent> workSpaceComponents = workspaceCategoryObj.getWorkSpaceComponents();
            UserProfile userProfileObj = UserData.getSharedInstance().getDAT();

            userProfileObj.setComponents(mergeWatchListComponents(workSpaceComponents, WorkSpaceLoader.getSharedInstance().getMergeWorkspaceList()));
            return serializeUserProfile(userProfileObj);

        } catch (Exception ex) {
            DFNLogger.error(WorkSpaceConverter.class, "Exception in convertWorkSpaceWatchLists()-", ex);
            return "";
        }

    }

    /**
     * Merges imported formula columns into those of FormulaColumnStore, then stores the combined
     * map as the content of the CustomColumns settings component in the shared merge list. A wrong
     * tag or any uncaught failure yields an empty string.
     */
    public String convertCustomColumns(String workSpaceText) {
        try {
            WorkspaceCategory workspaceCategoryObj = parseSplitObject(workSpaceText);
            HashMap<String, String> oldColumnIDsMap = new HashMap<>();

            if (!"CUSTOM_COLUMN_SETTINGS".equals(workspaceCategoryObj.getWorkspaceCategory())) {
                return "";
            }

            HashMap<String, String> myFormulaCols = FormulaColumnStore.getSharedInstance().getColumnMap();
            String[] myTempCol;
            // Values are pipe-separated, and only values with exactly three fields count; the
            // first field is the column id. This builds a reverse index from column id to the key
            // it is stored under in the local map.
            for (String err : myFormulaCols.keySet()) {
                myTempCol = myFormulaCols.get(err).split("\\|");
                if (myTempCol != null && myTempCol.length == 3) {
                    oldColumnIDsMap.put(myTempCol[0], err);
                }
            }

            WorkSpaceComponent workSpaceComponentFormulaStore = workspaceCategoryObj.getSingleWorkspaceComponent();

            Gson gson = new Gson();
            Type type = new FormulaColumnsMapType(this).getType();
            HashMap<String, String> newFormulaColumns = gson.fromJson(workSpaceComponentFormulaStore.getContent(), type);

            String[] nrCol;
            for (String e : newFormulaColumns.keySet()) {
                try {
                    String newCol = newFormulaColumns.get(e);
                    nrCol = newCol.split("\\|");
                    // Imported values without exactly three fields are skipped. If the column id
                    // already exists locally, the old key is removed before the imported key and
                    // value are put, so the column is stored under the imported key. For example,
                    // local {k1="C7|a|b"} and imported {k9="C7|x|y"} leave {k9="C7|x|y"}.
                    if (nrCol != null && nrCol.length == 3) {
                        String colID = nrCol[0];
                        if (oldColumnIDsMap.containsKey(colID)) {
                            // replace my with workspace
                            String replaceColumn = oldColumnIDsMap.get(colID);
                            myFormulaCols.remove(replaceColumn);
                            myFormulaCols.put(e, newCol);
                        } else {
                            // if not existed in my Columns put it that column too.
                            myFormulaCols.put(e, newCol);
                        }
                    }
                } catch (Exception exception) {
                    // A bad entry is logged and skipped, and the other imported columns are still
                    // merged.
                    DFNLogger.error(FormulaColumnStore.class, "Error - Formula Col Attributes", exception);
                }
            }


            // The settings component is found in the merge list through contains and indexOf,
            // which go by the component's equals. When it is found, the instance already in the
            // list gets the new content, and its version is raised only when it is still 1.
            // Otherwise the component from WorkspaceContext is filled in and appended.
            WorkSpaceComponent cmp = WorkspaceContext.getCustomSettingsComponent("CustomColumns");
            List<WorkSpaceComponent> mergeWorkSpaceList = WorkSpaceLoader.getSharedInstance().getMergeWorkspaceList();
            if (mergeWorkSpaceList.contains(cmp)) {
                WorkSpaceComponent get = mergeWorkSpaceList.get(mergeWorkSpaceList.indexOf(cmp));
                if (get.getVersion() == 1) {
                    get.incrementVersion();
                }
                get.setContent(new Gson().toJson(myFormulaCols));
            } else {
                cmp.setContent(new Gson().toJson(myFormulaCols));
                mergeWorkSpaceList.add(cmp);
            }
            // The user profile gets the current version and the shared merge list as its
            // components before it is serialized, so the result includes merges made by earlier
            // category imports.
            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            UserData.getSharedInstance().getDAT().setComponents(mergeWorkSpaceList);
            return serializeUserProfile(UserData.getSharedInstance().getDAT());

        } catch (Exception ex) {
            DFNLogger.error(WorkSpaceConverter.class, "Exception in convertCustomColumns()-", ex);
            return "";
        }

    }

    /**
     * Parsing happens before the try block, so malformed JSON throws to the caller instead of
     * returning an empty string. Input that Gson reads as null still fails inside the try and
     * returns an empty string.
     */
    public String convertCustomIndicators(String workSpaceText) {

        WorkspaceCategory workspaceCategoryObj = parseSplitObject(workSpaceText);
        try {
            if (!"EASY_DATA_SETTINGS".equals(workspaceCategoryObj.getWorkspaceCategory())) {
                return "";

            }

            WorkSpaceComponent workSpaceComponent = workspaceCategoryObj.getSingleWorkspaceComponent();
            Gson gson = new Gson();
            EasyAnalysisTechniques rt = gson.fromJson(workSpaceComponent.getContent(), EasyAnalysisTechniques.class);
            // Imported scripts, states, favourites, visibility flags, short names, notes, editable
            // flags and integer settings are merged key by key into the profile's instance, one
            // map of each kind per script category. Imported keys overwrite local ones, and local
            // keys missing from the import are kept.
            EasyAnalysisTechniques myTechniques = EasyAnalysisTechniques.getProfileInstance();

            copyStringMap(myTechniques.getIndicatorScripts(), rt.getIndicatorScripts());
            copyBooleanMap(myTechniques.getIndicatorStates(), rt.getIndicatorStates());
            copyBooleanMap(myTechniques.getIndicatorFav(), rt.getIndicatorFav());
            copyBooleanMap(myTechniques.getIndicatorIsShow(), rt.getIndicatorIsShow());
            copyStringMap(myTechniques.getFunctionScripts(), rt.getFunctionScripts());
            copyBooleanMap(myTechniques.getFunctionStates(), rt.getFunctionStates());
            copyBooleanMap(myTechniques.getFunctionFav(), rt.getFunctionFav());
            copyBooleanMap(myTechniques.getFunctionIsShow(), rt.getFunctionIsShow());
            copyStringMap(myTechniques.getStrategyScripts(), rt.getStrategyScripts());
            copyBooleanMap(myTechniques.getStrategyStates(), rt.getStrategyStates());
            copyBooleanMap(myTechniques.getStrategyIsShow(), rt.getStrategyIsShow());
            copyBooleanMap(myTechniques.getStrategyFav(), rt.getStrategyFav());
            copyStringMap(myTechniques.getPatternScripts(), rt.getPatternScripts());
            copyBooleanMap(myTechniques.getPatternStates(), rt.getPatternStates());
            copyBooleanMap(myTechniques.getPatternFav(), rt.getPatternFav());
            copyStringMap(myTechniques.getShowMeScripts(), rt.getShowMeScripts());
            copyBooleanMap(myTechniques.getShowMeStates(), rt.getShowMeStates());
            copyBooleanMap(myTechniques.getShowMeFav(), rt.getShowMeFav());
            copyStringMap(myTechniques.getPaintBarScripts(), rt.getPaintBarScripts());
            copyBooleanMap(myTechniques.getPaintBarStates(), rt.getPaintBarStates());
            copyBooleanMap(myTechniques.getPaintBarFav(), rt.getPaintBarFav());
            copyStringMap(myTechniques.getBuySellScripts(), rt.getBuySellScripts());
            copyBooleanMap(myTechniques.getBuySellStates(), rt.getBuySellStates());
            copyStringMap(myTechniques.getIndicatorShortNames(), rt.getIndicatorShortNames());
            copyStringMap(myTechniques.getFunctionShortNames(), rt.getFunctionShortNames());
            copyStringMap(myTechniques.getStrategyShortNames(), rt.getStrategyShortNames());
            copyStringMap(myTechniques.getPatternShortNames(), rt.getPatternShortNames());
            copyStringMap(myTechniques.getShowMeShortNames(), rt.getShowMeShortNames());
            copyStringMap(myTechniques.getPaintBarShortNames(), rt.getPaintBarShortNames());
            copyStringMap(myTechniques.getBuySellShortNames(), rt.getBuySellShortNames());
            copyStringMap(myTechniques.getIndicatorNotes(), rt.getIndicatorNotes());
            copyStringMap(myTechniques.getFunctionNotes(), rt.getFunctionNotes());
            copyStringMap(myTechniques.getStrategyNotes(), rt.getStrategyNotes());
            copyStringMap(myTechniques.getPatternNotes(), rt.getPatternNotes());
            copyStringMap(myTechniques.getShowMeNotes(), rt.getShowMeNotes());
            copyStringMap(myTechniques.getPaintBarNotes(), rt.getPaintBarNotes());
            copyStringMap(myTechniques.getBuySellNotes(), rt.getBuySellNotes());
            copyBooleanMap(myTechniques.getIndicatorEditable(), rt.getIndicatorEditable());
            copyBooleanMap(myTechniques.getFunctionEditable(), rt.getFunctionEditable());
            copyBooleanMap(myTechniques.getStrategyEditable(), rt.getStrategyEditable());
            copyBooleanMap(myTechniques.getPatternEditable(), rt.getPatternEditable());
            copyBooleanMap(myTechniques.getShowMeEditable(), rt.getShowMeEditable());
            copyBooleanMap(myTechniques.getPaintBarEditable(), rt.getPaintBarEditable());
            copyBooleanMap(myTechniques.getBuySellEditable(), rt.getBuySellEditable());

            copyIntegerMap(myTechniques.getIndicatorSubWindow(), rt.getIndicatorSubWindow());
            copyIntegerMap(myTechniques.getFunctionReturnType(), rt.getFunctionReturnType());
            copyIntegerMap(myTechniques.getStrategySubWindow(), rt.getStrategySubWindow());
            copyIntegerMap(myTechniques.getPatternSubWindow(), rt.getPatternSubWindow());
            copyIntegerMap(myTechniques.getShowMeSubWindow(), rt.getShowMeSubWindow());
            copyIntegerMap(myTechniques.getPaintBarSubWindow(), rt.getPaintBarSubWindow());
            copyIntegerMap(myTechniques.getBuySellSubWindow(), rt.getBuySellSubWindow());

            // The merged techniques object is serialized into the EasyStudyScriptData_1997
            // settings component. That component is found, versioned and appended the same way as
            // in convertCustomColumns.
            WorkSpaceComponent cmp = WorkspaceContext.getCustomSettingsComponent("EasyStudyScriptData_1997");
            List<WorkSpaceComponent> mergeWorkSpaceList = WorkSpaceLoader.getSharedInstance().getMergeWorkspaceList();
            if (mergeWorkSpaceList.contains(cmp)) {
                WorkSpaceComponent get = mergeWorkSpaceList.get(mergeWorkSpaceList.indexOf(cmp));
                if (get.getVersion() == 1) {
                    get.incrementVersion();
                }
                get.setContent(new Gson().toJson(myTechniques));
            } else {
                cmp.setContent(new Gson().toJson(myTechniques));
                mergeWorkSpaceList.add(cmp);
            }
            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            UserData.getSharedInstance().getDAT().setComponents(mergeWorkSpaceList);
            return serializeUserProfile(UserData.getSharedInstance().getDAT());

        } catch (Exception ex) {
            DFNLogger.error(WorkSpaceConverter.class, "Exception in convertCustomIndicators()-", ex);
            return "";
        }

    }

    /**
     * Unlike the column and indicator imports, the imported content string is stored as it is in
     * the EasyChartTemplates_2016 settings component, with no parsing or merging. It replaces what
     * was there before.
     */
    public String convertChartTemplates(String workSpaceText) {
        WorkspaceCategory workspaceCategoryObj = parseSplitObject(workSpaceText);
        try {
            if (!"CHART_TEMPLATES_SETTINGS".equals(workspaceCategoryObj.getWorkspaceCategory())) {
                return "";

            }

            WorkSpaceComponent workSpaceComponent = workspaceCategoryObj.getSingleWorkspaceComponent();
            WorkSpaceComponent cmp = WorkspaceContext.getCustomSettingsComponent("EasyChartTemplates_2016");
            List<WorkSpaceComponent> mergeWorkspaceList = WorkSpaceLoader.getSharedInstance().getMergeWorkspaceList();
            if (mergeWorkspaceList.contains(cmp)) {
                WorkSpaceComponent get = mergeWorkspaceList.get(mergeWorkspaceList.indexOf(cmp));
                if (get.getVersion() == 1) {
                    get.incrementVersion();
                }
                get.setContent(workSpaceComponent.getContent());
            } else {
                cmp.setContent(workSpaceComponent.getContent());
                mergeWorkspaceList.add(cmp);
            }

            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            UserData.getSharedInstance().getDAT().setComponents(mergeWorkspaceList);
            return serializeUserProfile(UserData.getSharedInstance().getDAT());

        } catch (Exception ex) {
            DFNLogger.error(WorkSpaceConverter.class, "Excpetion in convertChartTemplates()-", ex);
            return "";
        }
    }

    /**
     * Like convertChartTemplates, this copies the imported content unchanged into the
     * portfolioSettings component when the tag is PORTFOLIO_SETTINGS, and then serializes the
     * updated user profile.
     */
    public String convertPricePortfolio(String workSpaceText) {
        WorkspaceCategory workspaceCategoryObj = parseSplitObject(workSpaceText);
        try {
            if (!"PORTFOLIO_SETTINGS".equals(workspaceCategoryObj.getWorkspaceCategory())) {
                return "";
            }

            WorkSpaceComponent workSpaceComponent = workspaceCategoryObj.getSingleWorkspaceComponent();
            WorkSpaceComponent cmp = WorkspaceContext.getCustomSettingsComponent("portfolioSettings");
            List<WorkSpaceComponent> mergeWorkspaceList = WorkSpaceLoader.getSharedInstance().getMergeWorkspaceList();
            if (mergeWorkspaceList.contains(cmp)) {
                WorkSpaceComponent get = mergeWorkspaceList.get(mergeWorkspaceList.indexOf(cmp));
                if (get.getVersion() == 1) {
                    get.incrementVersion();
                }
                get.setContent(workSpaceComponent.getContent());
            } else {
                cmp.setContent(workSpaceComponent.getContent());
                mergeWorkspaceList.add(cmp);
            }


            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            UserData.getSharedInstance().getDAT().setComponents(mergeWorkspaceList);
            return serializeUserProfile(UserData.getSharedInstance().getDAT());

        } catch (Exception ex) {
            DFNLogger.error(WorkSpaceConverter.class, "Excpetion in convertPricePortfolio()-", ex);
            return "";
        }
    }

    /**
     * Returns the raw text of the file at the path held by WorkspaceImEx, read through
     * FileSystemManager.
     */
    public String readTheUserWorkspace() {
        return FileSystemManager.getSharedInstance().readFileInUserMachine(WorkspaceImEx.profileFilePath, false);
    }


    /**
     * Puts every source entry into the target, overwriting on equal keys and keeping keys found
     * only in the target. A null source throws, and the enclosing try of the caller catches it.
     */
    private final void copyStringMap(HashMap<String, String> target, HashMap<String, String> source) {
        for (String key : source.keySet()) {
            target.put(key, source.get(key));
        }
    }

    /**
     * Same key-by-key overwrite as copyStringMap, for Boolean values.
     */
    private final void copyBooleanMap(HashMap<String, Boolean> target, HashMap<String, Boolean> source) {
        for (String key : source.keySet()) {
            target.put(key, source.get(key));
        }
    }

    /**
     * Same key-by-key overwrite as copyStringMap, for Integer values.
     */
    private final void copyIntegerMap(HashMap<String, Integer> target, HashMap<String, Integer> source) {
        for (String key : source.keySet()) {
            target.put(key, source.get(key));
        }
    }

}
