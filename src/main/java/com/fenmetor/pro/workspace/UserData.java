/*
 * Loads the user's workspace profile and turns it into the live workspace state held by
 * WorkspaceContext and WorkSpaceLoader. load picks a profile string: the default shared workspace
 * first, then the per-user file on disk. It parses the string with Gson into the UserProfile kept
 * by the singleton, strips bad chart line-study entries, and then either checks the profile
 * service on a background thread or fetches the profile synchronously, falling back to a bundled
 * profile from the config folder. loadData then decodes the panel array and registers components,
 * pages, navigator trees, ticker, floating, global and index-panel data, padding the array to
 * seven slots. Component ids live in 1000-wide blocks keyed by the profile id; the static fields
 * are shared by every method, so self must exist before loadData runs.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DisabledSymbolsStore;
import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.marketdata.dcp.DCPContext;
import com.fenmetor.pro.marketdata.dcp.DCPRequest;
import com.fenmetor.pro.marketdata.dcp.DCPRequestType;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.workspaceimex.WorkSpaceConverter;
import com.fenmetor.pro.workspace.watchlistspacesaver.WatchlistSpaceReducer;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.utils.SortedList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

/**
 * Singleton whose instance self holds the parsed profile in DAT; when Gson builds it straight from
 * a service response, the DAT and STAT JSON keys fill these two fields.
 */
public class UserData {

    /**
     * Maps a template component's stored id to the fresh id it received in loadComponents, so
     * desktop frames and navigator nodes that refer to the old id can be rewritten.
     */
    static Hashtable<Integer, Integer> replaceID = new Hashtable<Integer ,Integer>();
    private static UserData self;
    /**
     * Computed once, when the class is initialised, so ProUser must already know the user id at
     * that point; the result is the workspace config folder plus "<userID>.txt".
     */
    private static String filePath = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH() + System.getProperty("file.separator") + ProUser.getSharedInstance().getUserID() + ".txt";
    static Gson gson = new Gson();
    static Gson gson1 = new Gson();
    /**
     * When true, loadData skips component registration and the profile is not written back to
     * filePath; no shown code changes it from false.
     */
    private static boolean viewOnly = false;
    /**
     * Profile id of the last component scanned in loadComponents, later stamped onto every
     * template component that gets added.
     */
    private static int profileIds;
    /**
     * Set only around the recursive load call so that a second failed attempt shows the error
     * dialog instead of recursing again.
     */
    private static boolean configReloadPending = false;
    private UserProfile DAT;
    /**
     * Service status text compared against "200|Success" by sendProfileRequest.
     */
    private String STAT;

    /**
     * Startup entry point: obtains the profile text, parses it into self, and picks between a
     * background service check, a blocking service fetch, or a bundled local profile depending on
     * whether parsing succeeded and on the settings flags.
     */
    public static void load() {
        String profileString = null;
        long start_time =  System.currentTimeMillis();
        try {
            boolean validString = false;
            // Stays "0" unless a local profile parsed, so a first-time fetch accepts any server
            // version of at least zero.
            String version = "0";
            String resolution = WorkspaceContext.getUserResolution();
            //first loading the default shared workspace
            String defaultSharedWorkspaceID = SharedWorkspaceFiles.readDefaultWorkspaceID();
            // readDefaultWorkspaceID must not return null here; a null would throw and land in the
            // outer catch, which shows the invalid-profile dialog.
            if (!defaultSharedWorkspaceID.isEmpty()) {
                profileString = loadSharedProfile(defaultSharedWorkspaceID);
            }
            //if there are no default shared workspace, load the saved one
            if (profileString == null || profileString.isEmpty()) {
                // loadSharedProfile returns "" when the shared file is missing or unreadable, so
                // that case also falls through to the user's own saved file.
                profileString = FileSystemManager.getSharedInstance().readFileInUserMachine(filePath, false);
            }
            long end_time =  System.currentTimeMillis();
            DFNLogger.log(UserData.class,"Time taken to load profile " + (end_time -  start_time));
            if (!SharedMethods.isNullOrEmptyString(profileString)) {
                try {
                    // A new instance replaces any earlier singleton before parsing; if parsing
                    // throws, self is left with a null DAT.
                    self = new UserData();
                    self.DAT = gson.fromJson(profileString, UserProfile.class);
                    // Chart content is cleaned before the version is read, so the cleaned profile
                    // is what loadData and any later save see.
                    cleanUpData(self.DAT);
                    version = self.DAT.getVersion() + "";
                    // Set only after parsing and cleanup both succeed; any exception above leaves
                    // it false, which routes control to the service or config branch below.
                    validString = true;
                } catch (JsonParseException e) {
                    DFNLogger.log(UserData.class, e+"");
                    DFNLogger.log(UserData.class, "----------------Error JsonParseException Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                    ErrorReportPlugin error = new ErrorReportPlugin();
                } catch (Exception e) {
                    DFNLogger.log(UserData.class, e+"");
                    DFNLogger.log(UserData.class, "----------------Error Exception Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                    ErrorReportPlugin error = new ErrorReportPlugin();
                }
            } else {
                // An empty profile text from both sources marks this as the user's first login.
                Settings.setUserLoggingFirstTime(true);
            }
            if (validString) {
                DFNLogger.log(UserData.class, "..............profileVersion......................."+version);
                if (!Settings.isProfileServiceRestricted()){
                    // With a usable local profile, the service request runs on its own thread
                    // while loadData below shows the local profile at once, without waiting for
                    // the reply.
                    UserDataClosure run1 = new UserDataClosure(version, resolution, validString, profileString);
                    Thread th = new Thread(run1, "Profile Service Requesting");
                    th.start();
                }
                UserData.loadData(false);
            } else {
                if (!Settings.isProfileServiceRestricted() && !Settings.isIsLocalWsLoad()) {
                    // Without a usable local profile, this call blocks until the service answers
                    // or its retries run out.
                    sendProfileRequest(version, resolution, validString, profileString);
                } else {
                    // Writes the bundled profile to the user's file and reloads at most once;
                    // exits the app if writing failed or the reload still finds no usable profile.
                    if (!configReloadPending && saveProfileFromConfig()) {
                        // The flag is cleared after the nested load returns, so a later
                        // independent call to load may again try the bundled profile once.
                        configReloadPending = true;
                        load();
                        configReloadPending = false;
                    } else {
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("WS_LOAD_FAILED"));
                        // Reached when writing the bundled profile failed or when the nested load
                        // still found nothing usable; the user sees the failure message and the
                        // application exits.
                        UIContext.getSharedInstance().exitApp();
                    }
                }
            }
        } catch (Exception e) {
            // Catches anything thrown outside the inner parse block, including failures from
            // loadData setup or the service call, and reports it with the profile-error dialog.
            DFNLogger.error(UserData.class, "Profile loading error", e);
            DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            ErrorReportPlugin error = new ErrorReportPlugin();
            JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("INVALID_PROFILE_STRING_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
        }


    }

    /**
     * Passes to removeInvalidRecords each ID_PRO_CHART and ID_CHART component plus the
     * CUSTOM_SETTINGS components named proChartDefault or chartDefault. Because && binds tighter
     * than ||, CUSTOM_SETTINGS only qualifies with one of those two names; other components are
     * left untouched.
     */
    private static void cleanUpData(UserProfile profile) {
        List<WorkSpaceComponent> workSpaceComponent = profile.getComponents();
        for (int i = 0; i < workSpaceComponent.size(); i++) {
            if (("ID_PRO_CHART").equals(workSpaceComponent.get(i).getType())
                    || ("ID_CHART").equals(workSpaceComponent.get(i).getType())
                    || ("CUSTOM_SETTINGS").equals(workSpaceComponent.get(i).getType()) && ("proChartDefault").equals(workSpaceComponent.get(i).getName())
                    || ("CUSTOM_SETTINGS").equals(workSpaceComponent.get(i).getType()) && ("chartDefault").equals(workSpaceComponent.get(i).getName())) {
                removeInvalidRecords(workSpaceComponent.get(i));
            }
        }
    }

    /**
     * Rewrites the component's content string by text splitting rather than JSON parsing: it drops
     * line-study entries that hold the placeholder pair [-9999.0,-9999.0], a BuySellBtn, or an
     * xArray of [0], and keeps the rest in order. Any exception leaves the content unchanged,
     * because setContent is called only once the new string is complete.
     */
    private static void removeInvalidRecords(WorkSpaceComponent workSpaceComponent) {
        try {
            // split[0] is everything before the first "lineStudyData" marker and split[1]
            // everything after it; text after a second marker would land in split[2] and is not
            // used.
            String[] split = workSpaceComponent.getContent().split("lineStudyData");
            String[] splitedData = new String[0];
            if (split.length > 1 && split[1] != null) {
                // Each piece is one study entry with its trailing "}," removed; the first piece
                // still starts with the characters that follow the marker, and the last still
                // carries the array's closing text and the rest of the content.
                splitedData = split[1].split("\\},");
            }
            String newString = null;
            List<Integer> list = new ArrayList<>();
            if (splitedData.length > 1) {
                String xIndex = null;
                String fixString = null;
                // The three xIndex and fixString variants differ only in how many backslashes
                // escape the quotes, to match how each content type stores the same key; ID_CHART
                // and chartDefault share one fixString, while the pro-chart forms use the escaped
                // one.
                if ("ID_CHART".equals(workSpaceComponent.getType())) {
                    xIndex = "\"xArray\\\":[0]";
                    fixString = "lineStudyData\":[";
                } else if ("CUSTOM_SETTINGS".equals(workSpaceComponent.getType()) && "chartDefault".equals(workSpaceComponent.getName())) {
                    xIndex = "xArray\":[0]";
                    fixString = "lineStudyData\":[";
                } else {
                    xIndex = "\"xArray\\\\\\\":[0]";
                    fixString = "lineStudyData\\\":[";
                }
                for (int i = 0; i < splitedData.length; i++) {
                    if (splitedData[i].contains("[-9999.0,-9999.0]") || splitedData[i].contains("BuySellBtn") || splitedData[i].contains(xIndex)) {
                        // A dropped last entry still holds the array end and the content that
                        // follows it, so that tail is kept as newString. This needs at least three
                        // pieces after splitting on "}],"; fewer throws, and the outer catch
                        // leaves the content as it was.
                        if (i == splitedData.length - 1) {  // For last index
                            String[] splitedData1 = splitedData[i].split("}],");
                            newString = "]," + splitedData1[2] ;

                        }
                    } else {
                        // list collects the indexes of entries to keep, in ascending order.
                        list.add(i);
                    }
                }
                // The marker and opening bracket consumed by the split are put back before the
                // kept entries are appended.
                split[0] = split[0] + fixString;
                // Rebuilds only when some entries were dropped and at least one remains. For
                // example, with three entries where entry 1 holds BuySellBtn, list is [0, 2] and
                // the result is prefix + fixString + entry0 minus its first four characters + "},"
                // + entry2. Entry2 is the last index, so it keeps its own tail.
                if (list.size() != splitedData.length && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == 0) { //when first index not removed
                            // The first entry starts with the four characters that follow the
                            // marker; these are cut off because fixString already supplies the
                            // marker text and bracket.
                            split[0] = split[0] + splitedData[list.get(i)].substring(4) + "},";
                        } else {
                            if (i == list.size() - 1) {
                                if (list.get(i)== splitedData.length-1) { // when last index not removed
                                    split[0] = split[0] + splitedData[list.get(i)] ;
                                } else {
                                    // The last kept entry is not the final one, so it only gets
                                    // "}" here, and the array end comes from newString, which is
                                    // appended after the loop.
                                    split[0] = split[0] + splitedData[list.get(i)] + "}";
                                }
                            } else {
                                split[0] = split[0] + splitedData[list.get(i)] + "},";
                            }
                        }
                    }
                    if (newString != null) {
                        split[0] = split[0] +  newString;
                    }
                    workSpaceComponent.setContent(split[0]);
                    DFNLogger.log(UserData.class, "Workspace Component updated | " + workSpaceComponent.getName());
                } else if (list.size() == 0 && newString != null) {
                    split[0] = split[0] + newString;
                    workSpaceComponent.setContent(split[0]);
                }

            }
        } catch (Exception e) {
            DFNLogger.error(UserData.class, "error in removingInvalidRecords| " , e);
        }


    }

    /**
     * Requests the profile from the service with the local version and screen resolution. If a
     * valid local profile is already loaded, it only saves a newer server copy to disk. Otherwise
     * it adopts the server copy, loads it and saves it, and exits the process when no usable
     * profile can be obtained.
     */
    public static void sendProfileRequest(String version, String resolution, boolean validString, String profileString) {

        String response = null;
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("RT", "175");
        paramMap.put("ver", version);
        paramMap.put("res", resolution);
        DCPRequest dcpRequest = new DCPRequest(DCPRequestType.GET_PROFILE, paramMap);
        int retry = 0;
        if (!Settings.isPriceOfflineModeEnabled()) {
            // Makes at most three calls: the first, then two more while the response is null
            // (retry becomes 1, then 2, then 3 stops the loop). In offline mode no call is made
            // and response stays null.
            do {
                response = DCPContext.getUserData(dcpRequest);
            } while (response == null && ++retry < 3);

        }
        if (!SharedMethods.isNullOrEmptyString(response) && validString) {
            // The response is first read as a DataObject only to check its status; anything but
            // "200|Success" is ignored on this path.
            if (((DataObject) gson.fromJson(response, new UserDataClosure2().getType())).getSTAT().equals("200|Success")) {

                UserData userData = new Gson().fromJson(response, UserData.class);
                // Example: local version 5 with a server version of 7 writes the file and raises
                // the update flag; a server version of 5 only writes the file; 4 is ignored. The
                // profile already shown is not replaced in either case.
                if (userData.getDAT().getVersion() >= Integer.valueOf(version) && !viewOnly) {
                    FileSystemManager.getSharedInstance().writeFile(filePath, gson.toJson(userData.DAT), false);
                    if (userData.getDAT().getVersion() > Integer.valueOf(version)) {
                        Settings.setIsUpdatedProfileAvailable(true);
                    }
                }
            }

        } else if (!SharedMethods.isNullOrEmptyString(response)) {
            try {
                if (((DataObject) gson.fromJson(response, new UserDataClosure3().getType())).getSTAT().equals("200|Success")) {
                    UserData userData = new Gson().fromJson(response, UserData.class);
                    if (userData.getDAT().getVersion() >= Integer.valueOf(version)) {
                        // Replaces the whole singleton with the service object, whose DAT and STAT
                        // fields come from the response; an older server version leaves self
                        // untouched.
                        self = userData;
                    }
                } else {
                	if(!validString){
                		JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_USER_PROFILE_NOT_AVAILBLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                		// A non-success status with no local profile ends the process with exit
                		// code -1 after showing the message.
                		System.exit(-1);
                	}
                }
            } catch (JsonSyntaxException e) {
            	if(validString){
            		self.DAT = new Gson().fromJson(profileString, UserProfile.class);
            	} else {
            		JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_USER_PROFILE_NOT_AVAILBLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            		System.exit(-1);	
            	}
                
            } catch (Exception e) {
            	if(validString){
            		self.DAT = new Gson().fromJson(profileString, UserProfile.class);
            	} else {
            		JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_USER_PROFILE_NOT_AVAILBLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            		System.exit(-1);
            	}
            }
            // Loads whatever self now holds and writes it to filePath so the next start finds it
            // locally, unless in view-only mode.
            UserData.loadData(false);
            if (!viewOnly) {
                FileSystemManager.getSharedInstance().writeFile(filePath, gson.toJson(self.DAT), false);
            }
        } else {
        	if(!validString){
        		// No response at all (empty, null, or offline) and no local profile leaves nothing
        		// to show, so the process exits.
        		JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_USER_PROFILE_NOT_AVAILBLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        		System.exit(-1);
        	}
        }

    }


    /**
     * Copies the bundled profile for the current release code into the user's profile file,
     * preferring the resolution-specific copy over the release-wide one. Returns true only when
     * non-empty text was converted and the write reported success.
     */
    public static boolean saveProfileFromConfig() {
        String profileText = null;
        String resolution = WorkspaceContext.getUserResolution();
        String generalFileName = "config/localProfiles/" + Settings.getReleaseCode() + "/localprofile.wsp";
        String fileName = "config/localProfiles/" + Settings.getReleaseCode() + "/" + resolution + "/localprofile.wsp";

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            InputStream inputStream = FileSystemManager.getInputStream(fileName);
            if(inputStream == null){
                // If neither resource exists, inputStream stays null and constructing the reader
                // throws; the catch logs it, the text stays empty and the method returns false.
                inputStream = FileSystemManager.getInputStream(generalFileName);
            }
            br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the bundled file are
                // dropped.
                sb.append(line);
            }
        } catch (Exception e) {
            DFNLogger.error(UserData.class, "Error reading localProfile", e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }
        profileText = sb.toString();
        if (!SharedMethods.isNullOrEmptyString(profileText)) {
            WorkSpaceConverter converter = new WorkSpaceConverter(ProUser.getSharedInstance().getUserID());
            // The bundled text is converted for the current user id before it is saved.
            profileText = converter.convertWorkSpace(profileText);
        }
        boolean success = false;
        if (!SharedMethods.isNullOrEmptyString(profileText)) {
            success = FileSystemManager.getSharedInstance().writeFile(filePath, profileText, false);
        }
        return success;
    }


    /**
     * Replaces the profile from a caller-supplied JSON string and reloads it without renumbering
     * components.
     */
    public static void loadFromCustomString(String profileString) {

        loadFromCustomString(profileString, false);
    }

    /**
     * @param rearrangeState if true the new component ids will be allocated for the components
     */
    public static void loadFromCustomString(String profileString, boolean rearrangeState) {
        // self must already exist; only its DAT may be null, in which case -1 marks that there is
        // no previous id or version to keep.
        int prev_pro_id = -1;
        int prev_pro_version = -1;
        if (self.DAT != null) {
            prev_pro_id = self.DAT.getId();
            prev_pro_version = self.DAT.getVersion();
        }
        self.DAT = new Gson().fromJson(profileString, UserProfile.class);

        // When rearranging, the incoming profile takes over the current profile's id and version,
        // so loadComponents renumbers its components into the current id block rather than the
        // block the string came from.
        if (rearrangeState && prev_pro_id > -1) {
            self.DAT.setId(prev_pro_id);
            self.DAT.setVersion(prev_pro_version);
        }
        loadData(rearrangeState);
    }

    /**
     * Turns self.DAT into workspace state. Panels are indexed 0 left, 1 center, 2 settings, 3 top,
     * 4 floating, 5 global, 6 index panel; missing ones are created empty and the array is rebuilt
     * so every slot exists before it is handed to WorkSpaceLoader.
     */
    private static void loadData(boolean rearrangeState) {
        try {
            // Runs before the panels are parsed; its failure is only logged, and loading carries
            // on.
            WatchlistSpaceReducer.getSharedInstance().completeWLString();
        } catch (Exception e1) {
            DFNLogger.error(UserData.class, "loadData.completeWLString()", e1);
        }
        WorkSpacePanel[] panels;
        try {
            WorkSpacePanel left = null;
            WorkSpacePanel center = null;
            WorkSpacePanel top = null;
            WorkSpacePanel global = null;
            WorkSpacePanel floating = null;
            WorkSpacePanel indPanel =null;
            try {
                // The panels field is a JSON string of a WorkSpacePanel array; a parse failure or
                // a null result falls back to just an empty left and center panel.
                panels = gson.fromJson(self.DAT.getPanels(), WorkSpacePanel[].class);
            } catch (JsonSyntaxException e) {
                panels = createNewPanels();
            } catch (Exception e) {
                panels = createNewPanels();
            }
            if (panels == null) {
                panels = createNewPanels();
            }
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().splitWorkspaceInInitialLoad(self.DAT.getComponents());
                WorkSpaceLoader.getSharedInstance().savePanelString(self.DAT.getPanels());
            }
            // At least two panels are assumed; a shorter parsed array throws here and is reported
            // by the outer catch.
            left = panels[0];
            center = panels[1];
            WorkSpacePanel layoutSettings;
            WorkspaceSettingsObject applicationSettings = null;
            boolean isIdValid = false;
            // Slot 0 of the settings panel holds either a WorkspaceSettingsObject as JSON or a
            // bare integer that is the max component id.
            if (panels.length > 2 && panels[2] != null && panels[2].getContents().length > 0) {
                int maxCmpId = -1;
                try {
                    if (Settings.isIsWorkspaceSplitEnabled()) {
                        WorkSpaceLoader.getSharedInstance().saveApplicationSettingString(panels[2].getContents()[0]);
                    }
                    WorkspaceSettingsObject workspaceSettingsObject = gson.fromJson(panels[2].getContents()[0], WorkspaceSettingsObject.class);
                    maxCmpId = workspaceSettingsObject.getMaxCmpId();
                    // The stored max id is accepted only inside the current profile's id range;
                    // isIdValid stays false on this path, so loadComponents' scan decides the
                    // value written back below.
                    if (UserData.isValidMaximumId(maxCmpId)) {
                        WorkspaceContext.setMaxCmpId(maxCmpId);
                    }
                    applicationSettings = workspaceSettingsObject;
                    layoutSettings = panels[2];
                } catch(JsonSyntaxException e){
                    try {
                        // A bare integer that is in range is kept and marked valid, then re-saved
                        // as settings JSON. One that is out of range is stored as -1.
                        maxCmpId   = Integer.parseInt(panels[2].getContents()[0]);
                        if (UserData.isValidMaximumId(maxCmpId)) {
                            WorkspaceContext.setMaxCmpId(maxCmpId);
                            isIdValid = true;
                        } else{
                            maxCmpId=-1;
                        }
                        applicationSettings = new WorkspaceSettingsObject();
                        applicationSettings.setMaxCmpId(maxCmpId);
                        layoutSettings = panels[2];
                        layoutSettings.setContent( gson.toJson(applicationSettings), 0);
                    } catch (NumberFormatException e1) {
                        // Text that is neither settings JSON nor an integer gives default
                        // settings, and the panel contents are left unchanged.
                        applicationSettings = new WorkspaceSettingsObject();
                        layoutSettings = panels[2];
                    }
                } catch (Exception e) {
                    // Other failures, such as a JSON null that makes workspaceSettingsObject null,
                    // retry the text as an integer; unlike the branch above, an out-of-range
                    // number is not written back.
                    try {
                        maxCmpId = Integer.parseInt(panels[2].getContents()[0]);
                        if (UserData.isValidMaximumId(maxCmpId)) {
                            WorkspaceContext.setMaxCmpId(maxCmpId);
                            isIdValid = true;
                            applicationSettings = new WorkspaceSettingsObject();
                            applicationSettings.setMaxCmpId(maxCmpId);
                            layoutSettings = panels[2];
                            layoutSettings.setContent( gson.toJson(applicationSettings), 0);
                        } else {
                            applicationSettings = new WorkspaceSettingsObject();
                            layoutSettings = panels[2];
                        }
                    } catch (NumberFormatException e1) {
                        applicationSettings = new WorkspaceSettingsObject();
                        layoutSettings = panels[2];
                    }
                }
            } else {
                // With no settings panel, a new one with a single empty slot is made, so
                // setContent(..., 0) below has a slot to write into.
                layoutSettings = new WorkSpacePanel();
                layoutSettings.setId(2);
                layoutSettings.setType("Settings");
                layoutSettings.setContents(new String[1]);
                applicationSettings = new WorkspaceSettingsObject();
                panels = new WorkSpacePanel[3];
                panels[0] = left;
                panels[1] = center;
                panels[2] = layoutSettings;

            }
            // Published before components load, so code run during component loading can read
            // these settings.
            WorkspaceContext.setWorkspaceSettingsObject(applicationSettings);
            if (!viewOnly) {
                UserData.loadComponents(isIdValid, rearrangeState);
                // Unless the id came from a valid bare integer, the max id found while scanning
                // components is written back into settings slot 0.
                if (!isIdValid) {
                    applicationSettings.setMaxCmpId(WorkspaceContext.getMaxCmpId());
                    layoutSettings.setContent(gson.toJson(applicationSettings), 0);
                }
            }
            loadWorkspacePages(center.getContents());
            loadNavigator(left.getContents(), rearrangeState);
            // Top and floating panels are read only for the DFNI client type; for other clients
            // top and floating stay null, and the rebuilt arrays below copy those nulls into slots
            // 3 and 4.
            if(ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI){
                if (panels.length > 3 && panels[3] != null) {
                    top = panels[3];
                } else {
                    top = new WorkSpacePanel();
                    top.setId(3);
                    top.setType("Top");
                    // The single null slot makes loadTickerComponents install an empty ticker map.
                    top.setContents(new String[1]);
                    panels = new WorkSpacePanel[4];
                    panels[0] = left;
                    panels[1] = center;
                    panels[2] = layoutSettings;
                    panels[3] = top;
                }
                loadTickerComponents(top.getContents());
                if (panels.length > 4 && panels[4] != null) {
                    floating = panels[4];
                } else {
                    floating = new WorkSpacePanel();
                    floating.setId(4);
                    floating.setType("Floating");
                    // A zero-length contents array means loadFloatingWindows adds no windows.
                    floating.setContents(new String[0]);
                    panels = new WorkSpacePanel[5];
                    panels[0] = left;
                    panels[1] = center;
                    panels[2] = layoutSettings;
                    panels[3] = top;
                    panels[4] = floating;
                }
                loadFloatingWindows(floating.getContents());
            }


            if(panels.length > 5 && panels[5] != null ) {
                global = panels[5];
            } else {
                global = new WorkSpacePanel();
                global.setId(5);
                global.setType("Global");
                global.setContents(new String[1]);
                panels = new WorkSpacePanel[6];
                panels[0] = left;
                panels[1] = center;
                panels[2] = layoutSettings;
                panels[3] = top;
                panels[4] = floating;
                panels[5] = global;
            }

            loadGlobalNavigatorComponents(global.getContents());


            if(panels.length > 6 && panels[6] != null){
                indPanel = panels[6];
            }else{
                indPanel = new WorkSpacePanel();
                indPanel.setId(6);
                indPanel.setType("IndexPanel");
                indPanel.setContents(new String[1]);
                panels = new WorkSpacePanel[7];
                panels[0] =left;
                panels[1] = center;
                panels[2] = layoutSettings;
                panels[3] = top;
                panels[4] = floating;
                panels[5] = global;
                panels[6] = indPanel;

            }

            // Each panel loader above runs after components are registered, and the panels are
            // handed over only after all of them.
            loadIndexPanelComponents(indPanel.getContents());

            WorkSpaceLoader.getSharedInstance().setPanels(panels);

        } catch (Exception e) {
            DFNLogger.error(UserData.class, "Profile loading error", e);
            DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            ErrorReportPlugin error = new ErrorReportPlugin();
            JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("INVALID_PROFILE_STRING_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
        }

        // Applied even when the panel loading above failed; guarded separately so a missing
        // settings object only logs.
        try{
            DisabledSymbolsStore.getSharedInstance().setDisabledList(WorkspaceContext.
                    getWorkspaceSettingsObject().getDisabledSymbols());
        }catch (Exception e){
            DFNLogger.error(UserData.class,"Error in getting disabled symbols list", e);
        }
    }

    /**
     * Reads the accepted shared workspace file "<id>.acc" from the share folder. When it exists,
     * it sets the permission level and marks the session as a shared-workspace load before
     * returning the content. On any error it returns "", so load falls back to the user's own
     * file.
     */
    private static String loadSharedProfile(String defaultSharedWorkspaceID) {
        String retVal = "";
        try {
            SharedWorkspaceInfo workspaceInfo = SharedWorkspaceFiles.readTheAcceptedSharedFiles(FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH() +
                    System.getProperty("file.separator") + defaultSharedWorkspaceID + ".acc");
            if (workspaceInfo != null) {
                Settings.setPermissionLevel(workspaceInfo.getPermission());
                WorkSpaceLoader.setIsSharedWorkspaceLoad(true);
                WorkSpaceLoader.setSharedWorkspaceId(defaultSharedWorkspaceID);
                retVal = workspaceInfo.getWorkspaceContent();
            }
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "Error - Loading shared workspace",e);
        }

        return retVal;
    }

    /**
     * Minimal fallback layout with only left (id 0) and center (id 1); the later steps of loadData
     * add the remaining panels.
     */
    protected static WorkSpacePanel[] createNewPanels() {
        WorkSpacePanel[] panels = new WorkSpacePanel[2];

        WorkSpacePanel left = new WorkSpacePanel();
        left.setId(0);
        left.setType("Left");
        panels[0] = left;

        WorkSpacePanel center = new WorkSpacePanel();
        center.setId(1);
        center.setType("Center");
        panels[1] = center;
        return panels;
    }

    /**
     * Checks that maxCmpId lies strictly inside the current profile's id block. For profile 3 that
     * is 3001 to 3999; for profile -2 it is -2999 to -2001; a profile id of 0, also used when no
     * profile is loaded, gives -999 to -1.
     */
    private static boolean isValidMaximumId(int maxCmpId) {
        if (self.getProfileId() > 0) {
            return (maxCmpId > (self.getProfileId() * 1000) && maxCmpId < ((self.getProfileId() + 1) * 1000));
        } else {
            return (maxCmpId < (self.getProfileId() * 1000) && maxCmpId > ((self.getProfileId() - 1) * 1000));
        }
    }

    /**
     * Registers each profile component with WorkspaceContext and tracks the max component id. When
     * the profile contains no template component, it adds the components from the template file
     * under fresh ids.
     */
    private static void loadComponents(boolean isIdValid, boolean rearrangeState) {
        try {
            // A rearranging load keeps the existing stores, so the incoming components are merged
            // with those already registered.
            if (!rearrangeState) {
                WorkspaceContext.clearComponentStores(rearrangeState);
            }
            boolean templateFound = false;

            List<WorkSpaceComponent> templateComponents = null;
            try {
                // A malformed template only leaves templateComponents null; no template is added
                // and nothing is logged.
                String template = UserData.getTemplateWorkspace();
                if (!SharedMethods.isNullOrEmptyString(template)) {
                    templateComponents = gson.fromJson(template, TemplateWorkspaceComponent.class).getComponents();
                }
            } catch (JsonSyntaxException e1) {
            }

            if (UserData.self.DAT != null) {
                int total = UserData.self.DAT.getComponents().size();
                WorkSpaceComponent[] workSpaceComponents = new WorkSpaceComponent[total];
                // Iterates over a snapshot array, because components are removed from the live
                // list inside the loop.
                workSpaceComponents = UserData.self.DAT.getComponents().toArray(workSpaceComponents);
                for (WorkSpaceComponent workSpaceComponent : workSpaceComponents) {
                    int id = workSpaceComponent.getId();
                    int profileId = UserData.getSharedInstance().getProfileId();
                    if (rearrangeState) {
                        // Keeps the low three digits and moves the component into this profile's
                        // block; for profile 4, id 7123 becomes 4123.
                        workSpaceComponent.setId((profileId * 1000) + (id % 1000));
                        workSpaceComponent.setProfileId(UserData.self.DAT.getId());
                        id = workSpaceComponent.getId();
                    } else {
                        // A normal load drops components outside the profile's block using the
                        // same exclusive bounds as isValidMaximumId, so for profile 4 the ids 4000
                        // and 5000 are both dropped.
                        if (profileId > 0) {
                            if (!(id > (profileId * 1000) && id < ((profileId + 1) * 1000))) {
                                UserData.self.DAT.getComponents().remove(workSpaceComponent);
                                continue;
                            }
                        } else {
                            if (!(id < (profileId * 1000) && id > ((profileId - 1) * 1000))) {
                                UserData.self.DAT.getComponents().remove(workSpaceComponent);
                                continue;
                            }
                        }
                    }

                    // Registered before the profile-id check below, so a component stamped with
                    // another profile id is still registered here even though it is later removed
                    // from the profile's list.
                    WorkspaceContext.addSavedUserPlugin(id, workSpaceComponent);

                    if (workSpaceComponent.getType().equals("ID_WATCHLIST")
                            || workSpaceComponent.getType().equals("ID_MARKET_WATCH")
                            ||workSpaceComponent.getType().equals("ID_MARKET_WATCH_TODAY_TRADED")
                            ||workSpaceComponent.getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")
                            ||workSpaceComponent.getType().equals("ID_MULTI_COLUMN_WATCHLIST")
                            || workSpaceComponent.getType().equals("ID_MARKET_WATCH_EDITABLE")) {
                        // A watchlist that belongs to a parent is stored under the parent's id, so
                        // all watchlists sharing a parent are grouped under one key.
                        if (workSpaceComponent.isHasWatchlistParent()) {
                            WorkspaceContext.addToWorkspaceWatchlistStore(workSpaceComponent.getWatchlistParentID(), workSpaceComponent);
                        } else {
                            WorkspaceContext.addToWorkspaceWatchlistStore(workSpaceComponent.getId(), workSpaceComponent);
                        }
                    }
                    if (workSpaceComponent.getType().equals("ID_MARKET_WATCH")) {
                        if (!workSpaceComponent.isHasWatchlistParent()) {
                            try {
                                // A standalone market watch is also indexed by the watchlist id
                                // inside its saved state; a bad state is logged and skipped, and
                                // the component stays registered.
                                WatchlistState state = new Gson().fromJson(workSpaceComponent.getContent(), WatchlistState.class);
                                WorkspaceContext.addTOPredefinedWLStore(state.getDefinitionToLoad().getWatchlistId(), workSpaceComponent);
                            } catch (Exception e) {
                                DFNLogger.error(UserData.class,"Error--",e);
                            }
                        }
                    } else if(workSpaceComponent.getType().equals("ID_MARKET_WATCH_TODAY_TRADED")
                            ||workSpaceComponent.getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")){
                    }
                    profileIds = workSpaceComponent.getProfileId();
                    if(workSpaceComponent.getType().equals("SPREADSHEET")){
                    	// A spreadsheet is local when its profile id matches the loaded profile,
                    	// otherwise it is global.
                    	if(workSpaceComponent.getProfileId() == UserData.self.DAT.getId())
                    		WorkspaceContext.addLocalSpreadSheet(id);
                    	else
                    		WorkspaceContext.addGlobalSpreadSheet(id);
                    	
                    } else if(workSpaceComponent.getType().equals(ComponentKind.DESKTOP.name())) {
                    	if(!SharedMethods.isNullOrEmptyString(workSpaceComponent.getContent())) {
                    		try {
                    			DesktopObject desktopObj = gson.fromJson(workSpaceComponent.getContent(), DesktopObject.class);
                    			WorkspaceContext.addComponentObjectForContainer(id, desktopObj);
                    		} catch (JsonSyntaxException e) {
                    			DFNLogger.error(UserData.class, "", e);
                                DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                                ErrorReportPlugin error = new ErrorReportPlugin();
 							} catch (Exception e) {
 								DFNLogger.error(UserData.class, "", e);
							}
                    	}
                    } else if (workSpaceComponent.getType().equals(ComponentKind.FLEX_SHEET.name())) {
                    	if(workSpaceComponent.getContent() != null) {
                    		try {
                    			FlexSheetObject flexShObj = gson.fromJson(workSpaceComponent.getContent(), FlexSheetObject.class);
                    			WorkspaceContext.addComponentObjectForContainer(id, flexShObj);
                    		} catch (JsonSyntaxException e) {
                    			DFNLogger.error(UserData.class, "", e);
                                DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                                ErrorReportPlugin error = new ErrorReportPlugin();
 							}
                    	}
                    }

                    // The max id grows upward for positive profiles and downward for the others.
                    // For profile 2 with ids 2005 and 2010 it becomes 2010; for profile -1 with
                    // ids -1005 and -1010 it becomes -1010.
                    if (workSpaceComponent.getProfileId() == UserData.self.DAT.getId()) {
                        if (profileId > 0) {
                            if (workSpaceComponent.getId() > WorkspaceContext.getMaxCmpId()) {
                                WorkspaceContext.setMaxCmpId(id);
                            }
                        } else {
                            if (workSpaceComponent.getId() < WorkspaceContext.getMaxCmpId()) {
                                WorkspaceContext.setMaxCmpId(id);
                            }
                        }

                        if (workSpaceComponent.isTemplate()) {
                            templateFound = true;
                        }
                    } else {
                        UserData.self.DAT.getComponents().remove(workSpaceComponent);
                    }
                }
                // Template components are added only when no component of this profile is marked
                // as a template, so a template is added at most once per profile.
                if (templateComponents != null && !templateFound) {
                    for (WorkSpaceComponent workSpaceComponent : templateComponents) {
                        String type = workSpaceComponent.getType();
                        int previousCmpId = workSpaceComponent.getId();
                        int id = WorkspaceContext.getNextCmpId();
                        // The mapping grows one component at a time, so a desktop frame's
                        // reference is translated only if that component appears earlier in the
                        // template list.
                        replaceID.put(previousCmpId, id);
                        workSpaceComponent.setId(id);
                        workSpaceComponent.setProfileId(profileIds);
                        WorkspaceContext.addSavedUserPlugin(id, workSpaceComponent);

                        if(type.equals(ComponentKind.DESKTOP.name())&&!SharedMethods.isNullOrEmptyString(workSpaceComponent.getContent())){
                        	try {
                    			DesktopObject desktopObj = gson.fromJson(workSpaceComponent.getContent(), DesktopObject.class);
                    			if(replaceID.containsKey(desktopObj.getId()))
                    				desktopObj.setId(replaceID.get(desktopObj.getId()));
                    			
                    			for(DesktopFrame frame : desktopObj.getFrames()) {
	                    			ComponentObject comp = frame.getComponent();
	                    			if(replaceID.containsKey(comp.getId()))
		                    			comp.setId(replaceID.get(comp.getId()));
	                    			if(replaceID.containsKey(comp.getContainerId()))
	                    				comp.setContainerId(replaceID.get(comp.getContainerId()));
                    			}
                    			// The renumbered desktop is serialised back into the component, so
                    			// the saved content and the registered container object agree.
                    			workSpaceComponent.setContent(gson.toJson(desktopObj));
                    			WorkspaceContext.addComponentObjectForContainer(id, desktopObj);
                    		} catch (JsonSyntaxException e) {
                    			DFNLogger.error(UserData.class, "", e);
                                DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                                ErrorReportPlugin error = new ErrorReportPlugin();
 							}
                        } 
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UserData.class, "Profile loading error", e);
            DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            ErrorReportPlugin error = new ErrorReportPlugin();
            JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("INVALID_PROFILE_STRING_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rebuilds both page stores from the center panel. Each entry is parsed as a map from a key to
     * a list of pages; if that fails, the entry is read as one saved PageObject.
     */
    private static void loadWorkspacePages(String[] contents) {
        try {
            if (contents != null) {
                WorkspaceContext.getAllPages().clear();
                WorkspaceContext.getWorkspacePages().clear();
                for (String content : contents) {
                    if (content != null) {

                        try {
                            Type type = new UserDataClosure4().getType();
                            LinkedHashMap<Integer, List<PageObject>> pages = null;
                            try {
                                pages = new Gson().fromJson(content, type);
                            } catch (JsonSyntaxException e) {
                                // Malformed map JSON gives an empty map, which still replaces both
                                // stores below.
                                pages = new LinkedHashMap<Integer, List<PageObject>>();
                            }
                            LinkedHashMap<Integer, List<PageObject>> allPages = new LinkedHashMap<Integer, List<PageObject>>();
                            for (Iterator<Integer> iterator = pages.keySet().iterator(); iterator.hasNext(); ) {
                                Integer key = iterator.next();
                                List<PageObject> cmpIdList = pages.get(key);
                                List<PageObject> cloneList = null;
                                if (cmpIdList instanceof LinkedList) {
                                    // allPages gets its own shallow copy of each list, so adding
                                    // or removing pages in one store does not change the other;
                                    // lists of any other type are stored as null.
                                    cloneList = (List<PageObject>) ((LinkedList<PageObject>) cmpIdList).clone();
                                } else if (cmpIdList instanceof ArrayList) {
                                    cloneList = (List<PageObject>) ((ArrayList<PageObject>) cmpIdList).clone();
                                }
                                allPages.put(key, cloneList);
                            }
                            // Each entry replaces what the previous entry set, so with several map
                            // entries only the last one's pages remain.
                            WorkspaceContext.setWorkspacePages(pages);
                            WorkspaceContext.setAllPages(allPages);
                        } catch (Exception e) {
                            // Also reached when the entry is the JSON null, because the null map
                            // fails at keySet.
                            WorkspaceContext.addSavedPage(gson.fromJson(content, PageObject.class));
                        }

                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UserData.class, "Profile loading error", e);
            DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            ErrorReportPlugin error = new ErrorReportPlugin();
            JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("INVALID_PROFILE_STRING_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Registers one navigator panel per left-panel entry after sorting its tree. On a rearranging
     * load, spreadsheet nodes from the incoming MY_WORKBOOK are merged into the existing one, and
     * the merged panel replaces that entry in contents.
     */
    private static void loadNavigator(String[] contents, boolean rearrangeState) {

        if (contents != null) {
            int count = 0;
            for (String content1 : contents) {
                try {
                    NavigatorPanelObject content = gson.fromJson(content1, NavigatorPanelObject.class);
                    UserData.setSortedSubNodeList(content.getRootNode());
                    if (rearrangeState && content.getType().equalsIgnoreCase("MY_WORKBOOK")) {
                        NavigatorPanelObject panelObject = WorkspaceContext.getNavigatorPanel("MY_WORKBOOK");
                        // Assumes a MY_WORKBOOK panel with a SPREADSHEET node is already
                        // registered; otherwise a NullPointerException escapes this method,
                        // because only JsonSyntaxException is caught.
                        NavigatorTreeNodeObject destNode = panelObject.getRootNode().getSubNode("SPREADSHEET");
                        NavigatorTreeNodeObject srcNode = content.getRootNode().getSubNode("SPREADSHEET");
                        for(NavigatorTreeNodeObject tmpNode : srcNode.getSubNodes()) {
                        	destNode.addSubNode(tmpNode);
                        }
                        content = panelObject;
                        // Writing back into contents changes the caller's left panel array, so the
                        // merged tree is what gets stored with the panels.
                        contents[count] = gson.toJson(content);
                    }
                    WorkspaceContext.addNavigatorPanel(content);
                    count++;
                } catch (JsonSyntaxException e) {
                    DFNLogger.error(UserData.class, "", e);
                    DFNLogger.log(UserData.class, "----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                    ErrorReportPlugin error = new ErrorReportPlugin();
                }
            }
        }
        // Runs even when contents is null, so the navigator tree is refreshed on every load.
        NavigatorContext.getSharedInstance().loadTreeNodes();
    }
    
    /**
     * Recursively rewrites node ids and parent ids that appear in replaceID; every id and parent
     * id must be an integer string or parseInt throws.
     */
    private static void nodeObjectIdUpdate(NavigatorTreeNodeObject rootNode) {
    	
     	for(NavigatorTreeNodeObject subNode : rootNode.getSubNodes()) {
     		if(replaceID.containsKey(Integer.parseInt(subNode.getId())))
     			subNode.setId(replaceID.get(Integer.parseInt(subNode.getId())).toString());
     		if(replaceID.containsKey(Integer.parseInt(subNode.getParentId())))
     			subNode.setParentId(replaceID.get(Integer.parseInt(subNode.getParentId())).toString());
     		nodeObjectIdUpdate(subNode);	
     	}
    }

    /**
     * Sorts children depth-first: the sorted list for a node is built before its children are
     * processed, and it replaces the node's list only after they have been sorted.
     */
    private static void setSortedSubNodeList(NavigatorTreeNodeObject rootNode) {

        List<NavigatorTreeNodeObject> subNodes = rootNode.getSubNodes();
        SortedList treeNode = NavigatorContext.getSharedInstance().getNewTreeNodeObjectSortedList(subNodes);
        for (NavigatorTreeNodeObject subNode : subNodes) {
            UserData.setSortedSubNodeList(subNode);
        }
        rootNode.setSubNodes(treeNode);
    }

    /**
     * Lazily creates an empty instance with a null DAT, which lets the error handlers call getDAT
     * before any profile has loaded; load and sendProfileRequest replace this instance.
     */
    public static UserData getSharedInstance() {
        if (self == null) {
            self = new UserData();
        }
        return self;
    }

    public UserProfile getDAT() {
        return DAT;
    }

    /**
     * The first content slot holds a JSON map of integers to integers; a missing slot or any parse
     * failure gives an empty map.
     */
    private static void loadTickerComponents(String[] contents) {
        Type type = new UserDataClosure5().getType();
        LinkedHashMap<Integer, Integer> tickerComponents = null;
        if (contents != null && contents.length > 0 && contents[0] != null) {
            try {
                tickerComponents = new Gson().fromJson(contents[0], type);
            } catch (Exception e) {
                tickerComponents = new LinkedHashMap<Integer, Integer>();
            }
        } else {
            tickerComponents = new LinkedHashMap<Integer, Integer>();
        }
        WorkspaceContext.setTickerComponents(tickerComponents);
    }

    private static void loadFloatingWindows(String[] contents) {
        long start_time = System.currentTimeMillis();
        if (contents != null) {

            // With an odd count the second half gets the extra entry; for 5 windows the halves are
            // indexes 0 to 1 and 2 to 4.
            int midIndex = contents.length / 2;

            final String[] firstContent = Arrays.copyOfRange(contents, 0, midIndex);
            final String[] lastContent = Arrays.copyOfRange(contents, midIndex, contents.length);

            final ArrayList<FloatingWindowObject> firstListFloating = new ArrayList<FloatingWindowObject>();
            final ArrayList<FloatingWindowObject> lastListFloating = new ArrayList<FloatingWindowObject>();
            // Each half fills its own list, so the two threads never share a list.
            ExecutorService executor = Executors.newFixedThreadPool(2);

            // each half of the saved windows is parsed on its own thread
            executor.execute(new UserDataClosure6(firstContent, firstListFloating));

            executor.execute(new UserDataClosure7(lastContent, lastListFloating));

            // shutdown lets both submitted tasks finish, and awaitTermination waits up to 100
            // seconds for them.
            executor.shutdown();
            try {
                executor.awaitTermination(100, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DFNLogger.error(UserData.class, "", e);
            }

            long time1 = System.currentTimeMillis();

            // The first half is added before the second, so the windows are registered in their
            // saved order.
            for (FloatingWindowObject fData : firstListFloating) {
                WorkspaceContext.addFloatingWindow(fData);
            }

            DFNLogger.log(UserData.class, "----------Time for add userdata list 1: " + (System.currentTimeMillis() - time1) + " size: " + firstListFloating.size());

            long time11 = System.currentTimeMillis();

            for (FloatingWindowObject fData : lastListFloating) {
                WorkspaceContext.addFloatingWindow(fData);
            }
            DFNLogger.log(UserData.class, "----------Time for add userdata list 2: " + (System.currentTimeMillis() - time11) + " size: " + lastListFloating.size());
            DFNLogger.log(UserData.class, "----------Time for userdata: " + (System.currentTimeMillis() - start_time));

        }
    }

    /**
     * Same format as the ticker panel, but only JsonSyntaxException is caught; other failures
     * reach loadData's catch.
     */
    private static void loadGlobalNavigatorComponents(String[] contents) {
        Type type = new UserDataClosure8().getType();
        LinkedHashMap<Integer, Integer> globalComponents = null;
        if (contents != null && contents.length > 0 && contents[0] != null) {
            try {
                globalComponents = new Gson().fromJson(contents[0], type);
            } catch (JsonSyntaxException e) {
                globalComponents = new LinkedHashMap<Integer, Integer>();
            }
        } else {
            globalComponents = new LinkedHashMap<Integer, Integer>();
        }
        WorkspaceContext.setGlobalNavigatorComponents(globalComponents);
    }

    /**
     * Same handling as loadGlobalNavigatorComponents, for the index panel's first content slot.
     */
    private static void loadIndexPanelComponents(String[] contents) {
        Type type = new UserDataClosure9().getType();
        LinkedHashMap<Integer, Integer> indPanel = null;
        if (contents != null && contents.length > 0 && contents[0] != null) {
            try {
                indPanel = new Gson().fromJson(contents[0], type);
            } catch (JsonSyntaxException e) {
                indPanel = new LinkedHashMap<Integer, Integer>();
            }
        } else {
            indPanel = new LinkedHashMap<Integer, Integer>();
        }

        WorkspaceContext.setIndexPanelComponents(indPanel);
    }

    /**
     * Returns 0 when no profile is loaded, which makes the id-range checks use the block -999 to
     * -1.
     */
    public int getProfileId() {
        if (DAT != null) {
            return DAT.getId();
        } else {
            return 0;
        }
    }

    public static boolean isViewOnly() {
        return viewOnly;
    }

    /**
     * Returns the template workspace file with its lines joined; a missing or unreadable file
     * gives whatever was read before the error, often an empty string, which loadComponents treats
     * as having no template.
     */
    public static String getTemplateWorkspace() {
        String fileName = "config/templateWorkspace.txt";
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            InputStream inputStream = FileSystemManager.getInputStream(fileName);
            br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            DFNLogger.error(UserData.class, "", e);
        }
        finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }
        return sb.toString();
    }
}
