/*
 * Holds the application's shortcut keys as a map from key codes such as "128|83" to
 * ShortCutKeyObject entries, plus command names mapped to ShortCutCommand objects.
 * loadShortCutKeys parses the JSON in the "ShortCutKeyComponent" settings component and falls back
 * to built-in defaults when that data is missing, unparseable or in another key format. It then
 * gives matching plugins their keys, registers the commands and refreshes the menus. The define
 * dialog checks a new key with checkExistingKeyModule, whose Yes/No prompt sets isOkToAdd through
 * the replace listeners, before calling addShortCutKey or deleteShortCutKey. saveShortCutCommand
 * writes the map back as JSON and, on failure, restores the old content and reloads it via
 * resetToSavedShortcuts.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.pro.commands.shortcut.shortcutcommand.DisconnectCommand;
import com.fenmetor.pro.commands.shortcut.shortcutcommand.ExitCommand;
import com.fenmetor.pro.commands.shortcut.shortcutcommand.HelpCommand;
import com.fenmetor.pro.commands.shortcut.shortcutcommand.OpenWorkspaceCommand;
import com.fenmetor.pro.commands.shortcut.shortcutcommand.ReconnectCommand;
import com.fenmetor.pro.commands.shortcut.shortcutcommand.SaveAsCommand;
import com.fenmetor.pro.commands.shortcut.shortcutcommand.SaveCommand;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DialogButton;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.RightClickMenu;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.dialog.JideOptionPane;

import java.awt.event.KeyEvent;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Singleton class to manage Shortcut keys.
 * 
 */
public class ShortCutKeyStore {

    /*Instance of Shortcut key store*/

    private static ShortCutKeyStore instance;

    /*
    the shortCutKeyMap helps to keep the short cut key code with its short cut key object for saving & retrieval
    */

    LinkedHashMap<String, ShortCutKeyObject> shortCutKeyMap = new LinkedHashMap<String, ShortCutKeyObject>();

    /*Map of commands and command objects. e.g. <"PRICE_CONNECT", ReconnectCommand>*/

    private LinkedHashMap<String, com.fenmetor.pro.commands.shortcut.ShortCutCommand> shortCutCommands = new LinkedHashMap<String, com.fenmetor.pro.commands.shortcut.ShortCutCommand>();

    /**
     * Answer of checkExistingKeyModule, written through setOkToAdd by that method and by the Yes
     * and No listeners of its prompt; it is not cleared when a new check starts, so it can carry
     * over from the last one.
     */
    private boolean isOkToAdd = false;

    /* True while a failed save is reloading the stored shortcuts */
    private boolean isResetting = false;

    /**
     * Creates a shared instance of the keystore
     * 
     * @return instance of ShortCutKeyStore
     */
    public static ShortCutKeyStore getSharedInstance() {
        // Created on the first call; later calls return the same store and its maps.
        if (instance == null) {
            instance = new ShortCutKeyStore();
        }
        return instance;
    }

    /**
     * Load shortcut keys from stored settings
     */
    public void loadShortCutKeys() {
        // Without this component nothing is parsed and the current map is kept, but plugin keys,
        // commands and menus are still refreshed at the end.
        WorkSpaceComponent workSpaceComponent = WorkspaceContext.getCustomSettingsComponent("ShortCutKeyComponent");
        if (workSpaceComponent != null) {
            String shortCutKeyData = workSpaceComponent.getContent();
            try {
                if (shortCutKeyData != null) {
                    // The TypeToken subclass carries the generic type, so Gson builds a
                    // LinkedHashMap with ShortCutKeyObject values in the saved key order.
                    Type type = new ShortCutKeyMapTypeToken(this).getType();
                    try {
                        // A JsonSyntaxException goes to the inner catch, and any other exception
                        // from here to the end of the additions reaches the outer catch; both
                        // replace the map with the defaults.
                        shortCutKeyMap = new Gson().fromJson(shortCutKeyData, type);
                        Set<String> shortCutKeys = shortCutKeyMap.keySet();
                        for (String shortCutKey : shortCutKeys) {
                            // Saved keys are expected in the "modifiers|keyCode" form; a single
                            // key without "|" makes the whole map invalid, and it is rebuilt from
                            // defaults.
                            if (!shortCutKey.contains("|")) {
                                DFNLogger.log(ShortCutKeyStore.class, "Invalid version. Re-seting the Shortcuts...");
                                // clear() changes the map this loop iterates, so the break below
                                // is required to avoid a ConcurrentModificationException; after it
                                // the additions below run on the new default map.
                                shortCutKeyMap.clear();
                                loadShortCutKeyMap();
                                break;
                            } else {
                                ShortCutKeyObject scKeyObj = shortCutKeyMap.get(shortCutKey);
                                //Reset when a saved entry has no short cut key code
                                if (scKeyObj.getShortCutKeyCode() == null) {
                                    DFNLogger.log(ShortCutKeyStore.class, "Invalid version. Re-seting the Shortcuts...");
                                    shortCutKeyMap.clear();
                                    loadShortCutKeyMap();
                                    // Break for the same reason as in the key-format check above.
                                    break;
                                }
                            }
                        }
                        //Always register the UNDO key
                        ShortCutKeyObject scObj = new ShortCutKeyObject("128|90", "UNDO", 128, KeyEvent.VK_Z, "Ctrl+z");
                        // put overwrites any saved entry under "128|90", so that code is bound to
                        // UNDO after every load whatever was saved.
                        shortCutKeyMap.put("128|90", scObj);
                        String fKey = "Ctrl+Enter";
                        // Runs when an entry is keyed by the text "Ctrl+Enter" or when "0|10" is
                        // missing: the text key is dropped and FIRE_SYMBOL_CHANGED is put at
                        // "0|10".
                        if (shortCutKeyMap.containsKey(fKey) || !shortCutKeyMap.containsKey("0|10")) {
                            try {
                                shortCutKeyMap.remove(fKey);
                            } catch (Exception ignored) {

                            }
                            // modifierEx is -1 here, unlike 0 in the defaults, so getShortCutText
                            // returns an empty string for this entry.
                            scObj = new ShortCutKeyObject("0|10", "FIRE_SYMBOL_CHANGED", -1, KeyEvent.VK_ENTER, "Ctrl+Enter");
                            shortCutKeyMap.put("0|10", scObj);
                        }
                        /////// save standard shortcut if not available 

                        //Symbol paste
                        if (!shortCutKeyMap.containsKey("128|86")) {
                            scObj = new ShortCutKeyObject("128|86", "SYMBOL_PASTE", 128, KeyEvent.VK_V, "Ctrl+V");
                            shortCutKeyMap.put("128|86", scObj);
                        }

                        //show speed dial
                        if (!shortCutKeyMap.containsKey("128|32")) {
                            scObj = new ShortCutKeyObject("128|32", "SHOW_SPEED_DIAL", 128, KeyEvent.VK_SPACE, "Ctrl+Space");
                            shortCutKeyMap.put("128|32", scObj);
                        }

                        //symbol delete
                        if (!shortCutKeyMap.containsKey("0|127")) {
                            scObj = new ShortCutKeyObject("0|127", "SYMBOL_DELETE", 0, KeyEvent.VK_DELETE, "Delete");
                            shortCutKeyMap.put("0|127", scObj);
                        }
                        //symbol insert
                        if (!shortCutKeyMap.containsKey("0|155")) {
                            scObj = new ShortCutKeyObject("0|155", "SYMBOL_INSERT", 0, KeyEvent.VK_INSERT, "Insert");
                            shortCutKeyMap.put("0|155", scObj);
                        }

                        //Price Connect
                        if (!shortCutKeyMap.containsKey("128|78")) {
                            // PRICE_CONNECT, TRADE_DISCONNECT, OPEN, SAVE, SAVE_AS and EXIT are
                            // added only in this run, never by loadShortCutKeyMap.
                            scObj = new ShortCutKeyObject("128|78", "PRICE_CONNECT", 128, KeyEvent.VK_N, "Ctrl+N");
                            shortCutKeyMap.put("128|78", scObj);
                        }

                        // Trade Disconnect
                        if (!shortCutKeyMap.containsKey("128|66")) {
                            scObj = new ShortCutKeyObject("128|66", "TRADE_DISCONNECT", 128, KeyEvent.VK_B, "Ctrl+B");
                            shortCutKeyMap.put("128|66", scObj);
                        }

                        //Open
                        if (!shortCutKeyMap.containsKey("128|79")) {
                            scObj = new ShortCutKeyObject("128|79", "OPEN", 128, KeyEvent.VK_O, "Ctrl+O");
                            shortCutKeyMap.put("128|79", scObj);
                        }

                        //Save
                        if (!shortCutKeyMap.containsKey("128|83")) {
                            scObj = new ShortCutKeyObject("128|83", "SAVE", 128, KeyEvent.VK_S, "Ctrl+S");
                            shortCutKeyMap.put("128|83", scObj);
                        }

                        //Save As
                        if (!shortCutKeyMap.containsKey("128|69")) {
                            scObj = new ShortCutKeyObject("128|69", "SAVE_AS", 128, KeyEvent.VK_E, "Ctrl+E");
                            shortCutKeyMap.put("128|69", scObj);
                        }

                        //Exit
                        if (!shortCutKeyMap.containsKey("128|84")) {
                            scObj = new ShortCutKeyObject("128|84", "EXIT", 128, KeyEvent.VK_T, "Ctrl+T");
                            shortCutKeyMap.put("128|84", scObj);
                        }

                        //help
                        if (!shortCutKeyMap.containsKey("0|112")) {
                            scObj = new ShortCutKeyObject("0|112", "HELP", 0, KeyEvent.VK_F1, "F1");
                            shortCutKeyMap.put("0|112", scObj);
                        }

                    } catch (JsonSyntaxException ex) {
                        // This fallback, like the two below, skips the UNDO and standard additions
                        // above, so the map then holds only loadShortCutKeyMap's defaults.
                        loadShortCutKeyMap();
                    }
                } else {
                    // Null content means nothing was saved yet, so the defaults are built and
                    // saved.
                    loadShortCutKeyMap();
                }
            } catch (Exception ex) {
                loadShortCutKeyMap();
            }
        }
        // Plugin keys are set from whichever map is now current, then commands are registered, and
        // the menus are updated last with every plugin id.
        setPluginShortCutKeys();
        // The same seven names are put on each call, so repeated loads replace the command objects
        // instead of adding entries.
        loadShortCutCommands();
        //update menus with the loaded short cut keys
        TopMenuBar.updateMenuItems(PluginContext.getPluginContext().getAllPlugins().keySet().toArray());
        RightClickMenu.updateMenuItems(PluginContext.getPluginContext().getAllPlugins().keySet().toArray());
    }

    /**
     * Load the commands. i.e. implementation of shortcut commands
     */
    private final void loadShortCutCommands() {
        // The map keys match the keyCommand names used in shortcut entries; commands such as UNDO
        // or SYMBOL_PASTE get no object, and getShortCutCommand returns null for them.
        ShortCutCommand priceConnect = new ReconnectCommand();
        ShortCutCommand tradeDisconnect = new DisconnectCommand();
        ShortCutCommand open = new OpenWorkspaceCommand();
        ShortCutCommand save = new SaveCommand();
        ShortCutCommand saveAs = new SaveAsCommand();
        ShortCutCommand exit = new ExitCommand();
        ShortCutCommand help = new HelpCommand();

        shortCutCommands.put("PRICE_CONNECT", priceConnect);
        shortCutCommands.put("TRADE_DISCONNECT", tradeDisconnect);
        shortCutCommands.put("OPEN", open);
        shortCutCommands.put("SAVE", save);
        shortCutCommands.put("SAVE_AS", saveAs);
        shortCutCommands.put("EXIT", exit);
        shortCutCommands.put("HELP", help);
    }

    /**
     * Create local map of shortcut keys
     */
    private final void loadShortCutKeyMap() {
        // A new map replaces the field rather than clearing it, so a reference taken earlier from
        // getShortCutKeyMap keeps the old entries. Eight entries are always added: HELP,
        // CLOSE_WINDOW, UNDO, FIRE_SYMBOL_CHANGED, SYMBOL_DELETE, SYMBOL_INSERT, SYMBOL_PASTE and
        // SHOW_SPEED_DIAL.
        shortCutKeyMap = new LinkedHashMap<String, ShortCutKeyObject>();
        ShortCutKeyObject scObj;

        ///load standard shortcuts
        
        scObj = new ShortCutKeyObject("0|112", "HELP", 0, KeyEvent.VK_F1, "F1");
        shortCutKeyMap.put("0|112", scObj);

        scObj = new ShortCutKeyObject("0|27", "CLOSE_WINDOW", 0, KeyEvent.VK_ESCAPE, "Esc");
        shortCutKeyMap.put("0|27", scObj);

        scObj = new ShortCutKeyObject("128|90", "UNDO", 128, KeyEvent.VK_Z, "Ctrl+z");
        shortCutKeyMap.put("128|90", scObj);

        scObj = new ShortCutKeyObject("0|10", "FIRE_SYMBOL_CHANGED", 0, KeyEvent.VK_ENTER, "Enter");
        shortCutKeyMap.put("0|10", scObj);

        scObj = new ShortCutKeyObject("0|127", "SYMBOL_DELETE", 0, KeyEvent.VK_DELETE, "Delete");
        shortCutKeyMap.put("0|127", scObj);

        scObj = new ShortCutKeyObject("0|155", "SYMBOL_INSERT", 0, KeyEvent.VK_INSERT, "Insert");
        shortCutKeyMap.put("0|155", scObj);

        scObj = new ShortCutKeyObject("128|86", "SYMBOL_PASTE", 128, KeyEvent.VK_V, "Ctrl+V");
        shortCutKeyMap.put("128|86", scObj);

        scObj = new ShortCutKeyObject("128|32", "SHOW_SPEED_DIAL", 128, KeyEvent.VK_SPACE, "Ctrl+Space");
        shortCutKeyMap.put("128|32", scObj);
        
        // In debug mode five more entries are added with modifierEx 704, which is CTRL_DOWN_MASK
        // 128 + ALT_DOWN_MASK 512 + SHIFT_DOWN_MASK 64, matching the Ctrl+Alt+Shift labels.
        if (Settings.isIsDebugMode()) {
            //profiler menu
            scObj = new ShortCutKeyObject("704|80", "PROFILER_MENU", 704, KeyEvent.VK_P, "Ctrl+Alt+Shift+P");
            shortCutKeyMap.put("704|80", scObj);
            //log level module
            scObj = new ShortCutKeyObject("704|76", "LOG_LEVEL", 704, KeyEvent.VK_L, "Ctrl+Alt+Shift+L");
            shortCutKeyMap.put("704|76", scObj);
            //global searchbox focus
            scObj = new ShortCutKeyObject("704|83", "FOCUS_GLOBAL_SEARCH", 704, KeyEvent.VK_S, "Ctrl+Alt+Shift+S");
            shortCutKeyMap.put("704|83", scObj);
            //sdk logs
            scObj = new ShortCutKeyObject("704|75", "SDK_LOGS", 704, KeyEvent.VK_K, "Ctrl+Alt+Shift+K");
            shortCutKeyMap.put("704|75", scObj);
            //error reporter
            scObj = new ShortCutKeyObject("704|69", "ERROR_REPORTER", 704, KeyEvent.VK_E, "Ctrl+Alt+Shift+E");
            shortCutKeyMap.put("704|69", scObj);
        }

        // Saving here writes the defaults over data that could not be read. If that save fails,
        // saveShortCutCommand calls resetToSavedShortcuts, which reloads and may reach this method
        // again; isResetting stops that from repeating.
        this.saveShortCutCommand();
    }

    /**
     * Activate shortcut commands from plug-ins.
     */
    private final void setPluginShortCutKeys() {
        ConcurrentHashMap<String, AbstractPlugin> plugins = PluginContext.getPluginContext().getAllPlugins();
        DFNLogger.log(ShortCutKeyStore.class, "No of Available Plug-ins = " + plugins.size());
        if (plugins != null) {
            //process all the keys from the shortcutKey map
            Set<String> shortCutKeys = shortCutKeyMap.keySet();
            // Each entry whose keyCommand equals a plugin id gives that plugin the entry's map key
            // as its shortcut code; if two codes name the same plugin, the later one in map order
            // is kept.
            for (String shortCutKey : shortCutKeys) {
                ShortCutKeyObject scObj = shortCutKeyMap.get(shortCutKey);
                DFNLogger.log(ShortCutKeyStore.class, "Processing Shortcut <" + shortCutKey + ":" + scObj.getShortCutText() + "> for <" + scObj.getKeyCommand() + ">");
                String keyCommand = scObj.getKeyCommand();
                // Entries with no command, or with a command that is not a plugin id, are only
                // logged.
                if ((keyCommand != null) && !keyCommand.isEmpty()) {
                    if (plugins.containsKey(keyCommand)) {
                        AbstractPlugin plugin = plugins.get(keyCommand);
                        plugin.setShortCutKeyCode(shortCutKey);
                        DFNLogger.log(ShortCutKeyStore.class, "Setting Shortcut Key for " + keyCommand);
                    } else {
                        DFNLogger.log(ShortCutKeyStore.class, "Cannot Find plugin from id: " + keyCommand);
                    }
                } else {
                    DFNLogger.log(ShortCutKeyStore.class, "Empty Key Command for: " + scObj.getShortCutText());
                }
            }
        } else {
            DFNLogger.log(ShortCutKeyStore.class, "Plugins have not loaded...");
        }
    }

    /**
     * Returns shortcutKeyobject with the given key command
     * 
     * @param keyCommand
     *            id represented by the given shortcut code.
     * 
     * @return shortCutKeyObject
     */
    public ShortCutKeyObject getShortCutKey(String keyCommand) {
        // Linear scan in insertion order that returns the first entry whose command equals
        // keyCommand, or null if none does, including when keyCommand is null.
        ShortCutKeyObject scObj;
        Set<String> shortCutKeys = shortCutKeyMap.keySet();
        for (String shortCutKey : shortCutKeys) {
            scObj = shortCutKeyMap.get(shortCutKey);
            if ((scObj.getKeyCommand() != null) && scObj.getKeyCommand().equals(keyCommand)) {
                return scObj;
            }
        }
        return null;
    }

    /**
     * Returns command represented by the given shortcut key
     * 
     * @param shortCutKey shortCutCode
     * 
     * @return keyCommand
     */
    public ShortCutKeyObject getKeyCommand(String shortCutKey) {
        // Looks up by key code, not by command, and returns the whole entry or null.
        return shortCutKeyMap.get(shortCutKey);
    }

    /**
     * Adds the Shortcut key to Shortcut key store. If modifier or key code is -1, current command will be set to null.
     * 
     * @param shortCutKey
     *            Shortcut key code
     * @param scObj
     *            ShortCutKeyObject
     */
    public void addShortCutKey(String shortCutKey, ShortCutKeyObject scObj) {
        // Only a real key, with neither keyCode nor modifierEx equal to -1, is stored, and the
        // plugin gets that code. Otherwise the map is left as it is and only the plugin's code is
        // cleared, so removing an old entry is up to deleteShortCutKey. scObj's keyCommand must
        // name a loaded plugin because getPlugin's result is used directly.
        if ((scObj.getKeyCode() != -1) && (scObj.getModifierEx() != -1)) {
            shortCutKeyMap.put(shortCutKey, scObj);
            PluginContext.getPluginContext().getPlugin(scObj.getKeyCommand()).setShortCutKeyCode(shortCutKey);
            
        } else {
            PluginContext.getPluginContext().getPlugin(scObj.getKeyCommand()).setShortCutKeyCode(null);
        }
    }

    /**
     * Finds shortcut key is already assigned to any other module.Show alert message to replace if keys are assign to another
     * module
     * 
     * @param scObj
     *            New ShortCutKeyObject
     * @param keyCommand 
     *            Command for checking
     * 
     */
    protected boolean checkExistingKeyModule(ShortCutKeyObject scObj, String keyCommand) {
        // Returns true at once unless the code is held in the map by a different command that is a
        // plugin, or the dialog's getAddedModule finds a pending addition for this shortcut text;
        // those cases go on to the prompt.
        String id = null;
        String shortCutKey = scObj.getShortCutKeyCode();
        if (shortCutKeyMap.containsKey(shortCutKey) && !shortCutKeyMap.get(shortCutKey).getKeyCommand().equals(keyCommand)
                && (PluginContext.getPluginContext().getPlugin(shortCutKeyMap.get(shortCutKey).getKeyCommand()) != null)) {
            // already assigned to another module, ask for replacement below
        } else if (ShortCutDefineDialog.getSharedInstance().getAddedModule(scObj.getShortCutText()) == null) {
            setOkToAdd(true);
            return isOkToAdd;
        }
        // Yes unassigns the current holder and sets the flag true; No sets it false.
        DialogButton btnReplace = new DialogButton(Language.getString("YES"));
        DialogButton btnCancel = new DialogButton(Language.getString("NO"));
        btnReplace.addActionListener(new ReplaceConfirmListener(this, shortCutKey, scObj));

        btnCancel.addActionListener(new ReplaceCancelListener(this));

        // The holder's display name comes from the saved entry: its plugin's language name, or the
        // command through Language when no plugin has that id. Failing that, it comes from the
        // first pending dialog edit using the same code.
        if (shortCutKeyMap.get(shortCutKey) != null) {
            if (PluginContext.getPluginContext().getPlugin(shortCutKeyMap.get(shortCutKey).getKeyCommand()) != null) {
                id = Language.getString(PluginContext.getPluginContext().getPlugin(
                        shortCutKeyMap.get(shortCutKey).getKeyCommand()).getLanguageID());
            } else {
                id = Language.getString(shortCutKeyMap.get(shortCutKey).getKeyCommand());
            }
        } else if (ShortCutDefineDialog.getSharedInstance().getTempEditList().size() > 0) {

            for (Object sKey : ShortCutDefineDialog.getSharedInstance().getTempEditList().keySet()) {
                if (((ShortCutKeyObject) ShortCutDefineDialog.getSharedInstance().getTempEditList().get(sKey)).getShortCutKeyCode().equals(
                        scObj.getShortCutKeyCode())) {
                    // Edit list keys are command ids, so the plugin with that id supplies the
                    // name.
                    id = Language.getString(PluginContext.getPluginContext().getPlugin(sKey.toString()).getLanguageID());
                    break;
                }
            }
        }
        // When no holder name is found, no prompt is shown and the current isOkToAdd value is
        // returned unchanged.
        if (id != null) {
            Object[] options = {btnReplace, btnCancel};
            JideOptionPane optionPane = new JideOptionPane(
                    Language.getString("<html>" + scObj.getShortCutText() + " is already applied for " + id + ".<br>Do you want to Replace it?</html>"),
                    JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, null);
            JDialog dialog = optionPane.createDialog(ShortCutDefineDialog.getSharedInstance(), Language.getString("CONFIRM"));
            // Closing the window hides it without firing either button listener, so the flag keeps
            // its earlier value.
            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            btnReplace.setDialog(dialog, null);
            btnCancel.setDialog(dialog, null);
            dialog.setVisible(true);
        }
        // The value returned is the one the button listeners left in isOkToAdd.
        return isOkToAdd;
    }

    /**
     * Deletes the provided Shortcut key from the store
     * 
     * @param shortCutKey Shortcut code
     * 
     */
    public void deleteShortCutKey(String shortCutKey) {
        // Only the map entry goes; the plugin keeps its code, and the stored settings change only
        // on the next saveShortCutCommand.
        shortCutKeyMap.remove(shortCutKey);
    }

    /**
     * Return the short cut key map.
     *
     * @return shortCutKeyMap the short cut key map
     */
    public LinkedHashMap<String, ShortCutKeyObject> getShortCutKeyMap() {
        // The live map is returned, so a caller's changes go straight into the store; loads
        // replace the field, so a held reference can go out of date.
        return shortCutKeyMap;
    }

    /**
     * Saves the shortcut keys to shortcut component, using workspace loader
     * 
     */
    public synchronized void saveShortCutCommand() {
        WorkSpaceComponent shortCutWSComp = WorkspaceContext.getCustomSettingsComponent("ShortCutKeyComponent");
        // The old content is kept so that a failed save can put it back; when it was null, the new
        // JSON stays in the component.
        String jsonString = shortCutWSComp.getContent();
        Gson gson = new Gson();
        shortCutWSComp.setContent(gson.toJson(shortCutKeyMap));
        boolean success = true;
        // Workspace-split mode saves through isShortCutDataSettingsSaved; otherwise
        // saveExistingPlugin stores the content under the component id.
        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().isShortCutDataSettingsSaved(shortCutWSComp);
        } else {
            success = WorkSpaceLoader.getSharedInstance().saveExistingPlugin(shortCutWSComp.getId(), shortCutWSComp.getContent(),
                    -1);
        }
        if (!success) {
            if (jsonString != null) {
                shortCutWSComp.setContent(jsonString);
            }
            // On failure the store reloads from the restored content and updates pending dialog
            // edits to match, unless such a reload is already in progress.
            if (!isResetting) {
                // The flag is set before reloading because the reload can reach this method again
                // through loadShortCutKeyMap; the finally clears it even if the reload throws.
                isResetting = true;
                try {
                    resetToSavedShortcuts();
                } finally {
                    isResetting = false;
                }
            }
            DFNLogger.log(ShortCutKeyStore.class, "Shortcut key save failed!");
        } else {
            DFNLogger.log(ShortCutKeyStore.class, "Shortcut key saved successfully!");
        }
    }

    /**
     * Find whether the given command assigned to a shortcut or not.
     *
     * @param keyCommand Key Command
     *
     * @return shortCutKeyCode
     */
    protected String isAssignedAlready(String keyCommand) {
        // Like getShortCutKey, but skips null entries and returns the entry's own shortCutKeyCode
        // field rather than the map key; null when the command has no entry.
        ShortCutKeyObject scObj;
        Set<String> shortCutKeys = shortCutKeyMap.keySet();
        for (String shortCutKey : shortCutKeys) {
            scObj = shortCutKeyMap.get(shortCutKey);
            if ((scObj != null) && (scObj.getKeyCommand() != null) && scObj.getKeyCommand().equals(keyCommand)) {
                return scObj.getShortCutKeyCode();
            }
        }
        return null;
    }

    /**
     * Set is ok to add
     *
     * @param isOkToAdd is Ok To Add
     */
    protected void setOkToAdd(boolean isOkToAdd) {
        // Called from checkExistingKeyModule and from the two replace listeners.
        this.isOkToAdd = isOkToAdd;
    }

    /**
     * Re set temp changes
     */
    public void resetToSavedShortcuts() {
        // The map is reloaded from stored settings first, so the loop below compares pending
        // dialog edits against saved data; edits with a null code are left as they are.
        this.loadShortCutKeys();
        String shortCutKeyCode = null;
        for (Object command : ShortCutDefineDialog.getSharedInstance().getTempEditList().keySet()) {
            shortCutKeyCode = ((ShortCutKeyObject) ShortCutDefineDialog.getSharedInstance().getTempEditList().get(command.toString())).getShortCutKeyCode();
            if (shortCutKeyCode != null) {
                // A pending edit whose code is not saved becomes an entry with the same code and
                // command but keyCode and modifierEx -1, which getShortCutText shows as empty; for
                // example, an edit for command X on "128|75" becomes ("128|75", X, -1, -1, "").
                if (!shortCutKeyMap.containsKey(shortCutKeyCode)) {
                    if (ShortCutDefineDialog.getSharedInstance().getTempEditList().get(command.toString()) != null) {
                        ShortCutDefineDialog.getSharedInstance().getTempEditList().put(
                                command.toString(),
                                new ShortCutKeyObject(((ShortCutKeyObject) ShortCutDefineDialog.getSharedInstance().getTempEditList().get(
                                        command.toString())).getShortCutKeyCode(), command.toString(), -1, -1, ""));
                    }
                } else {
                    // Otherwise the edit is replaced with the saved entry stored under that code.
                    ShortCutDefineDialog.getSharedInstance().getTempEditList().put(command.toString(), shortCutKeyMap.get(shortCutKeyCode));
                }
            }
        }
    }

    /**
     * Get shortcut command object.
     *
     * @param commandString Command String
     *
     * @return shortCutCommand
     */
    public com.fenmetor.pro.commands.shortcut.ShortCutCommand getShortCutCommand(String commandString) {
        // Returns null for any name not registered by loadShortCutCommands.
        return shortCutCommands.get(commandString);
    }
}
