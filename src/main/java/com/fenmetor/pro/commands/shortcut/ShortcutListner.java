/*
 * Routes global keyboard shortcuts and type-to-search for a Swing desktop workspace. As a
 * KeyEventDispatcher it turns each key press into a "modifiers|keyCode" string and looks it up in
 * ShortCutKeyStore. processKeyCommand then runs the mapped command: a built-in command (log
 * toggles, help, closing windows, watchlist symbol edits, symbol selection), a plugin opened by
 * id, or a stored ShortCutCommand. Released and typed events that carry a letter, digit or Arabic
 * character open the per-screen global search popup seeded with that character, unless a text
 * input, a dialog or an opting-out plugin has focus. Two flags set on each press decide whether
 * the later events of the same keystroke may open search, so the press must reach the same
 * instance first.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.easysearch.EasySearchPopup;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.ClosableOnEsc;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.PluginMarker;
import com.fenmetor.pro.plugins.PluginTrait;
import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopup;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.actions.RemoveSymbolAction;
import com.fenmetor.pro.ui.watchlist.actions.RowInsertAction;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.symbolsearch.SymbolSearchField;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SearchTextField;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Runs as a single shared instance because the press handler and the typed/released handler talk
 * through its two instance fields.
 */
public class ShortcutListner implements KeyEventDispatcher {

    /**
     * Set on each KEY_PRESSED when one of the handled modifier masks is combined with a
     * non-modifier key. It keeps its value until the next press, so the released and typed events
     * of a shortcut such as Shift+A do not open global search.
     */
    private boolean ctrlAltShiftDown = false;
    /**
     * Holds the result of the last processKeyCommand call and is reset to false on every press. It
     * stays false when the press matched no command.
     */
    private boolean commandProcessed;

    //shared Instance
    private static ShortcutListner self;

    /**
     * Creates the instance on the first call and returns that same instance on every later call,
     * so every caller shares the two flags.
     */
    public static ShortcutListner getSharedInstance() {

        if (self == null) {

            self = new ShortcutListner();
        }

        return self;
    }

    /**
     * Returning true makes the KeyboardFocusManager stop dispatching the event. Returning false
     * lets it go on to the focused component as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {

        // Only presses are looked up as shortcuts. Every other event id takes the search branch
        // below.
        if (e.getID() == KeyEvent.KEY_PRESSED) {

            // Stays empty when the key pressed is the modifier itself, for example Ctrl alone
            // under CTRL_DOWN_MASK.
            String currentKeyPressed = "";
            ctrlAltShiftDown = false; //set true if a modifier combination with another key is down
            commandProcessed = false; //set true if command has processed

            //build the lookup key from the extended modifiers and the key code
            int keyCode = e.getKeyCode();

            // The cases match the exact extended-modifier mask, where CTRL_DOWN_MASK is 128,
            // SHIFT_DOWN_MASK is 64 and ALT_DOWN_MASK is 512. For example, Ctrl+S gives 128 and
            // VK_S 83, which builds the key "128|83".
            switch (e.getModifiersEx()) {
                case KeyEvent.CTRL_DOWN_MASK:
                    // Ctrl+F builds no key string and leaves ctrlAltShiftDown false; only the
                    // focus request happens here.
                    if (keyCode == KeyEvent.VK_F) { //ctrl+f focuses the easy search field
                        EasySearchPopup.getInstance().getSearchField().requestFocus();
                    } else if (keyCode != KeyEvent.VK_CONTROL) { //if other than ctrl key
                        currentKeyPressed = KeyEvent.CTRL_DOWN_MASK + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }
                    break;
                // Shift+A builds "64|65" and sets the flag, so the typed 'A' that follows does not
                // open global search.
                case KeyEvent.SHIFT_DOWN_MASK:
                    if (keyCode != KeyEvent.VK_SHIFT) { //if other than shift key
                        currentKeyPressed = KeyEvent.SHIFT_DOWN_MASK + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }
                    break;
                // 512 is ALT_DOWN_MASK, and VK_ALT is left out so that Alt pressed on its own
                // builds no key.
                case 512: //alt
                    if (keyCode != KeyEvent.VK_ALT) { //if other than alt key
                        currentKeyPressed = 512 + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }
                    break;
                // 576 is 512 + 64. Only VK_SHIFT is left out, so pressing Alt while Shift is held
                // builds "576|18", because VK_ALT is 18.
                case 576: //alt + shift
                    if (keyCode != KeyEvent.VK_SHIFT) { //if other than shift key
                        currentKeyPressed = 576 + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }
                    break;
                // 640 is 512 + 128. Only VK_ALT is left out, so pressing Ctrl last builds
                // "640|17", because VK_CONTROL is 17.
                case 640: //alt + ctrl
                    if (keyCode != KeyEvent.VK_ALT) { //if other than alt key
                        currentKeyPressed = 640 + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }
                    break;
                // 704 is 512 + 128 + 64, and only a final Shift press is left out.
                case 704: //alt + ctrl + shift
                    if (keyCode != KeyEvent.VK_SHIFT) { //if other than shift key
                        currentKeyPressed = 704 + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }

                    break;
                // 192 is 128 + 64, and only a final Shift press is left out.
                case 192: //ctrl + shift
                    if (keyCode != KeyEvent.VK_SHIFT) { //if other than shift key
                        currentKeyPressed = 192 + "|" + keyCode;
                        ctrlAltShiftDown = true;
                    }

                    break;
                // Covers mask 0 and any mask not listed above. The flag stays false here, so a
                // plain F1 builds "0|112" and the keys typed without modifiers can still open
                // search.
                default:
                    currentKeyPressed = e.getModifiersEx() + "|" + e.getKeyCode();
            }

            //check whether this key code match with any key command
            ShortCutKeyObject shortCutKeyObject = ShortCutKeyStore.getSharedInstance().getKeyCommand(currentKeyPressed);

            // Both a stored entry and a non-empty command are needed; otherwise control drops to
            // the final return false and the event goes on normally.
            if (shortCutKeyObject != null &&
                    !SharedMethods.isNullOrEmptyString(shortCutKeyObject.getKeyCommand())) {

                // The source is passed along so FIRE_SYMBOL_CHANGED can tell the easy-search field
                // apart from other components.
                commandProcessed = processKeyCommand(shortCutKeyObject.getKeyCommand(), e.getSource());

                //Passing Key Event to the KeyHandlerEvent method
                try {

                    // This block runs only for KEY_PRESSED, so of the switch below only keyPressed
                    // is reached. The source listener gets the press directly here, and it may get
                    // it again through normal dispatch when this method returns false.
                    if (e.getSource() instanceof KeyListener) {
                        KeyListener kl = (KeyListener) e.getSource();

                        if (kl != null) {
                            switch (e.getID()) {
                                case KeyEvent.KEY_PRESSED:
                                    kl.keyPressed(e);
                                    break;
                                case KeyEvent.KEY_RELEASED:
                                    kl.keyReleased(e);
                                    break;
                                case KeyEvent.KEY_TYPED:
                                    kl.keyTyped(e);
                                    break;
                            }
                        }

                    }

                } catch (Exception illegalArguEx) {
                    DFNLogger.error(ShortcutListner.class, "Pass key event", illegalArguEx);
                }

                // A JTextField source, including its Swing subclasses such as JFormattedTextField
                // and JPasswordField, always gets false so the field still receives the press. Any
                // other source is consumed only when the command reported that it was handled.
                if (e.getSource() instanceof JTextField) {
                    return false;
                } else {
                    return commandProcessed;
                }

            }

        } else {

            //the mask lets both key typed and key released events reach the KEY_TYPED case
            int keyEventID = e.getID() & 0x190;

            // KEY_TYPED is 400, KEY_PRESSED is 401 and KEY_RELEASED is 402. Since 402 & 0x190 =
            // 400, a release is handled by the KEY_TYPED case as well.
            switch (keyEventID) {

                case KeyEvent.KEY_PRESSED:
                    break; //do nothing

                case KeyEvent.KEY_RELEASED:
                    break; //do nothing

                case KeyEvent.KEY_TYPED:

                    // The gate below reads both flags as the most recent press left them. A
                    // keystroke that was a modifier shortcut or a handled command therefore never
                    // starts a search.
                    char e_char = e.getKeyChar();

                    //process global symbol search from anywhere from the workspace
                    if (hasFocusOnKeyListenerComponent(e_char) && !ctrlAltShiftDown && !commandProcessed) {
                        //first check whether no global search popup visible
                        int screenId = UIContext.getSharedInstance().getCurrentScreenId();

                        // Each screen id has its own popup, held by GlobalSearchPopupManager.
                        GlobalSearchPopup globalSearchPopup = GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId);

                        // Search stays on unless the selected plugin's own frame is selected and
                        // that plugin opts out.
                        boolean isGlobalSearchActive = true;

                        // the key char popup is disabled when the selected plugin asks for it
                        AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();
                        if (plugin != null) {
                            // A selected plugin's parent container must be a
                            // FocusableInternalFrame; anything else throws ClassCastException
                            // here.
                            if (((FocusableInternalFrame) plugin.getParentContainer()).isSelected()) {
                                if (plugin.disableOnClickGlobalSearch()) {
                                    isGlobalSearchActive = false;
                                }
                            }
                        }

                        if (isGlobalSearchActive) {
                            // A popup that is already visible is only brought to front, and the
                            // character is not added to it here. A hidden popup opens only for a
                            // single ASCII letter or digit, or a character in the Arabic block
                            // (U+0621 to U+06FF) or the Arabic presentation forms (U+FB50 to
                            // U+FDFB, U+FE70 to U+FEFC). Space, punctuation, Enter and Escape
                            // never open it.
                            if (!globalSearchPopup.isVisible()) {
                                //filter symbol specific keychar events only
                                if (String.valueOf(e_char).matches("[a-zA-Z0-9\\u0621-\\u06FF\\uFB50-\\uFDFB\\uFE70-\\uFEFC]")) {
                                    globalSearchPopup.showGlobalSearchPopup(true);
                                    // The typed character is written into the popup so the first
                                    // keystroke becomes the start of the search text.
                                    GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).setSearchText(String.valueOf(e_char));
                                    DFNLogger.log(this.getClass(), "Global Search Popup Shown");
                                }
                            } else {
                                globalSearchPopup.toFront();
                            }
                        }
                    } //else do nothing
                    break;
            }
        }

        return false;
    }


    /**
     * Returns false when the current focus should keep its keystrokes rather than start a global
     * search. It checks the selected plugin first, then the first component of the selected
     * desktop frame, then the focus owner and the focused window.
     */
    private final boolean hasFocusOnKeyListenerComponent(char e_char) {

        AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();

        // A selected plugin that implements PluginTrait always blocks global search.
        if (plugin != null && plugin instanceof PluginTrait) {
            return false;
        }

        WorkspaceContainer container = UIContext.getSharedInstance().getSelectedAbstractContainer();

        if (container instanceof DesktopContainer) {
            // The desktop container's component is assumed to be a JDesktopPane.
            JDesktopPane desktopPane = (JDesktopPane) container.getContainerComponent();

            JInternalFrame internalFrame = desktopPane.getSelectedFrame();

            if (internalFrame != null) {
                // The first child of the frame's content pane is treated as the plugin shown in
                // that frame.
                Component component = internalFrame.getContentPane().getComponent(0);

                if (component instanceof PluginTrait) {
                    return false;
                } else if (component instanceof AbstractPlugin) {
                    AbstractPlugin selectedPlugin = (AbstractPlugin) component;
                    // A plugin in non-editable mode keeps its keystrokes.
                    if (selectedPlugin.isInNonEditableMode()) {
                        return false;
                    }
                }
            }
        }

        // text inputs keep their keystrokes, except the symbol search text field; dialogs only pass escape
        return (!(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextField) ||
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof SearchTextField) &&
                !(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextArea) &&
                !(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JFormattedTextField) &&
                !(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextPane) &&
                !(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JPasswordField) &&
                !(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JList) &&
                (!(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() instanceof JDialog) ||
                        e_char == KeyEvent.VK_ESCAPE);
    }

    //process key event that not mapped with any command, here we can process key events directly
    private final String processEvent(KeyEvent e){

        // Builds a readable key name from the modifier text and the key. For example, a Ctrl+S
        // press gives "Ctrl+S", while a typed event appends the character itself instead of the
        // key text.
        int id = e.getID();

        StringBuffer keyName = new StringBuffer();

        String modsText = KeyEvent.getModifiersExText(e.getModifiersEx());

        // With no modifiers there is no leading "+"; an F1 press gives just "F1".
        if (modsText.length() > 0) {

            keyName.append(modsText);
            keyName.append("+");
        }

        if (id == KeyEvent.KEY_TYPED) {
            keyName.append(e.getKeyChar());

        } else {

            keyName.append(KeyEvent.getKeyText(e.getKeyCode()));
        }

        return keyName.toString();
    }

    /**
     * Runs the command mapped to the pressed key and reports whether it was handled, which
     * dispatchKeyEvent uses as its return value. Commands are matched by exact string. A branch
     * that does not return reaches the final return false, so its key still goes on to normal
     * dispatch.
     */
    private final boolean processKeyCommand(String command, Object source) {

        DFNLogger.log(this.getClass(), "===================== command string : " + command);

        if (SharedMethods.isNullOrEmptyString(command)) {

            return false;

        } else if (command.equals("PROFILER_MENU")) {

            UIContext.getSharedInstance().setContainerProfilerMenuItemVisible();

            DFNLogger.log(this.getClass(), "View Profiler Menu Item");

            return true;

        } else if (command.equals("LOG_LEVEL")) {

            // Cycles the log level: "INFO" becomes "DEBUG", while "DEBUG", null or an empty string
            // becomes "NONE".
            String logLevel = DFNLogger.getSharedInstance().getCurrentLogLevel();

            if (!SharedMethods.isNullOrEmptyString(logLevel) && !logLevel.equals("DEBUG"))
                logLevel = "DEBUG";
            else
                logLevel = "NONE";

            DFNLogger.getSharedInstance().setLogLevel(logLevel);
            DFNLogger.log(this.getClass(), "Log level : " + logLevel);

            return true;

        } else if (command.equals("FOCUS_GLOBAL_SEARCH")) {

            UIContext.getSharedInstance().focusGlobalSearch();
            DFNLogger.log(this.getClass(), "Focus Global Search");

            return true;

        } else if (command.equals("SDK_LOGS")) {

            // The flag is flipped first and then copied into the system property as "true" or
            // "false", so the property always follows the new value.
            Settings.setIsSdkLogsEnabled(!Settings.isIsSdkLogsEnabled());

            System.setProperty("sdklog.enabled", String.valueOf(Settings.isIsSdkLogsEnabled()));

            DFNLogger.log(this.getClass(), "SDK Logs : " + (Settings.isIsSdkLogsEnabled()));

            return true;

        } else if (command.equals("MIX_LOGS")) {

            // Same flip-then-mirror order as SDK_LOGS, for the "mixlog.enabled" property.
            Settings.setIsMixLogsEnabled(!Settings.isIsMixLogsEnabled());

            System.setProperty("mixlog.enabled", String.valueOf(Settings.isIsMixLogsEnabled()));

            DFNLogger.log(this.getClass(), "MIX Logs : " + (Settings.isIsMixLogsEnabled()));

            return true;

        } else if (command.equals("ERROR_REPORTER")) {

           ErrorReportPlugin errorReporter = new ErrorReportPlugin();

            DFNLogger.log(this.getClass(), "Send error report as an email");

            return true;

        } else if (command.equals("HELP")) {

            // The "[LANGUGE]" placeholder in the help URL is replaced with the lower-cased
            // language tag; a tag "EN" gives "en".
            BrowserInvoker.invokeURL(Settings.getHelpChartUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));
            DFNLogger.log(this.getClass(), "Help Invoked");

            return true;

        }else if (command.equals("UNDO")) {

            // Only a DesktopContainer tab can reactivate its last frame. This branch has no
            // return, so the method returns false.
            Component component = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

            if (component instanceof DesktopContainer) {
                DesktopContainer desktopContainer = (DesktopContainer) component;
                desktopContainer.reactivateLastFrame();
            }
            
        } else if (command.equals("CLOSE_WINDOW")) {
            
            // Closes exactly one thing, in this order: the visible global search popup, then a
            // focused dialog (hidden with setVisible(false)), then a focused JidePopup, and only
            // then the selected desktop frame.
            int screenId = UIContext.getSharedInstance().getCurrentScreenId();

            GlobalSearchPopup globalSearchPopup = GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId);

            //hide global search pop up on close window
            Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

            if (globalSearchPopup.isShowing()){
                globalSearchPopup.hideGlobalSearchPopup();
                DFNLogger.log(this.getClass(), "Global Search popup hidden");
            }else if(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() instanceof JDialog){
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow().setVisible(false);
            }else if(focusOwner instanceof JidePopup){
                ((JidePopup) focusOwner).hidePopupImmediately(true);
            }else{

                Component component = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

                if (component instanceof DesktopContainer) {
                    DesktopContainer desktopContainer = (DesktopContainer) component;
                    JDesktopPane desktopPane = (JDesktopPane) desktopContainer.getContainerComponent();

                    JInternalFrame iFrame = desktopPane.getSelectedFrame();

                    if (iFrame != null) {

                        // The frame's first content component decides whether and how the frame
                        // closes.
                        Component topComponent = iFrame.getContentPane().getComponent(0);

                        ComponentObject componentObject = null;

                        DesktopFrame parentDesktopFrame = null;
                        AbstractPlugin plugin = null;

                        //marked plugins are never closed here
                        if (!(topComponent instanceof PluginMarker)) {

                            // A ClosableOnEsc component that refuses closing ends the command as
                            // handled, and its frame is left open.
                            if (topComponent instanceof ClosableOnEsc && !((ClosableOnEsc) topComponent).isClosableOnESC()) {

                                return true;

                            }

                            // For a top component that is neither a WorkspaceContainer nor an
                            // AbstractPlugin, the component object and parent frame stay null when
                            // they are passed to deactivateFrame.
                            if (topComponent instanceof WorkspaceContainer) {
                                WorkspaceContainer workspaceContainer = (WorkspaceContainer) topComponent;
                                componentObject = workspaceContainer.getComponentObject();
                                parentDesktopFrame = (DesktopFrame) workspaceContainer.getParentComponentObject();
                            } else if (topComponent instanceof AbstractPlugin) {
                                plugin = (AbstractPlugin) topComponent;
                                componentObject = plugin.getComponentObject();
                                parentDesktopFrame = (DesktopFrame) plugin.getParentComponentObject();
                            }

                            try {
                                // The frame is not closed while the easy-search field owns focus.
                                if (!EasySearchPopup.getInstance().getSearchField().isFocusOwner()){
                                    desktopContainer.deactivateFrame(desktopContainer.getScreenId(), componentObject, parentDesktopFrame, iFrame);
                                }
                            } catch (Exception e) {
                                // A failure while closing is only logged, and the command still
                                // counts as handled.
                                DFNLogger.log(ShortcutListner.class, "" + e);
                            }
                        }
                    }
                }
            }
            
            // Every CLOSE_WINDOW path that reaches this point is reported as handled.
            return true;
        } else if (command.equals("SYMBOL_COPY")){

            Component component = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

            if (component instanceof DesktopContainer) {
                DesktopContainer desktopContainer = (DesktopContainer) component;

                JDesktopPane desktopPane = (JDesktopPane) desktopContainer.getContainerComponent();

                JInternalFrame iFrame = desktopPane.getSelectedFrame();

                if (iFrame != null) {

                    Component topComponent = iFrame.getContentPane().getComponent(0);

                    if (topComponent instanceof WatchlistPanel) {

                        WatchlistPanel watchlistPanel = (WatchlistPanel) topComponent;
                    }
                }
            }

            return true;

        }  else if (command.equals("SYMBOL_DELETE")) {

            Component component = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

            if (component instanceof DesktopContainer) {
                DesktopContainer desktopContainer = (DesktopContainer) component;

                JDesktopPane desktopPane = (JDesktopPane) desktopContainer.getContainerComponent();

                JInternalFrame iFrame = desktopPane.getSelectedFrame();

                // Requires the content pane to have at least one child before getComponent(0) is
                // called.
                if (iFrame != null && iFrame.getContentPane().getComponentCount() > 0) {

                    // A symbol is removed only when a WatchlistPanel's table owns focus and the
                    // panel is not in full market mode. A WatchlistPanel that fails either check
                    // moves on to the AbstractPlugin test.
                    Component topComponent = iFrame.getContentPane().getComponent(0);

                    //delete symbol shortcut key is disabled when full market mode is enabled
                    if ((topComponent instanceof WatchlistPanel) && ((KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof WatchlistTable))
                            && !((WatchlistPanel) topComponent).isFULL_MARKET()) {

                        WatchlistPanel watchlistPanel = (WatchlistPanel) topComponent;

                        RemoveSymbolAction removeSymbol = new RemoveSymbolAction(watchlistPanel.getMediator());
                        removeSymbol.symbolRemoveAction();
                        return true;
                    } else if (topComponent instanceof AbstractPlugin) {

                        AbstractPlugin plugin = (AbstractPlugin) topComponent;
                        // Any other plugin receives the command string and handles the delete
                        // itself.
                        plugin.getShortCutListnerKeyEvent(command);
                        return true;

                    } else {
                        // Returning false lets the key reach the focused component unchanged.
                        return false;
                    }
                }
            }

        } else if (command.equals("SYMBOL_INSERT")) {

            Component component = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

            if (component instanceof DesktopContainer) {
                DesktopContainer desktopContainer = (DesktopContainer) component;

                JDesktopPane desktopPane = (JDesktopPane) desktopContainer.getContainerComponent();

                JInternalFrame iFrame = desktopPane.getSelectedFrame();

                if (iFrame != null) {

                    // Only a WatchlistPanel gets a row inserted; any other frame content returns
                    // false.
                    Component topComponent = iFrame.getContentPane().getComponent(0);

                    if (topComponent instanceof WatchlistPanel) {

                        WatchlistPanel watchlistPanel = (WatchlistPanel) topComponent;
                        new RowInsertAction(watchlistPanel.getMediator()).rowInsertAction();
                        return true;
                    } else {
                        return false;
                    }
                }
            }

        } else if (command.equals("SHOW_SPEED_DIAL")) {
            Component component = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

            if (component instanceof DesktopContainer) {
                DesktopContainer desktopContainer = (DesktopContainer) component;

                // This branch has no return, so the key is not consumed after the speed dial is
                // shown.
                desktopContainer.getSpeedDialPanel().transparent();
            }
            
        } else if (command.equals("FIRE_SYMBOL_CHANGED")) {

            //process for easy search
            DFNLogger.log(this.getClass(), "================================= fire symbol changed called");

            // The parent is compared by exact class, so a subclass of EasySearchPopup does not
            // take this path.
            if (source instanceof SymbolSearchField && ((SymbolSearchField) source).getParentComponent() != null
                    && ((SymbolSearchField) source).getParentComponent().getClass() == EasySearchPopup.class) {

                // With no selected module id nothing is opened, but the command still counts as
                // handled.
                if (EasySearchPopup.getSelectedModuleID() != null && !EasySearchPopup.getSelectedModuleID().isEmpty()) {
                    ModuleLauncher.openNewModuleWithSymbol(EasySearchPopup.getSelectedModuleID(), null, EasySearchPopup.getSelectedObject(),
                            UIContext.getSharedInstance().getCurrentScreenId());
                }
                return true;
            } else {
                int screenId = UIContext.getSharedInstance().getCurrentScreenId();

                GlobalSearchPopup globalSearchPopup = GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId);

                // With the popup visible, an Enter release is fed to the popup to settle the
                // selection before the chosen symbol is read.
                if (globalSearchPopup.isVisible()) {
                    //fire symbol key changed action for selected plugin with symbol search object

                    globalSearchPopup.searchKeyReleased(KeyEvent.VK_ENTER, 0);
                    //symbol search object can be null when global popup is in search more mode

                    SymbolSearchObject searchObject = globalSearchPopup.getSymbolSearchObject(false);

                    if (searchObject != null) {

                        // The chosen symbol goes to the selected plugin, the selected frame or a
                        // new detail quote, and the popup is then hidden.
                        fireSelectedPluginSymbolKeyChanged(searchObject);

                        globalSearchPopup.setVisible(false);

                    } else if (globalSearchPopup.isInSSMode()) {

                        // In search-more mode there is no symbol yet, so the command is stored on
                        // the popup before it hides.
                        globalSearchPopup.setCommand(command);
                        globalSearchPopup.setVisible(false);
                    }

                } else {
                    // With no popup visible the key opens a detail quote from the current context.
                    // This path returns false, so the key is not consumed.
                    invokeDetailQuote(source);
                }
            }
            
        } else if (PluginContext.getPluginContext().getAllPlugins().containsKey(command)) {
            //handle plugin shortcuts

            AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();

            int screenId = UIContext.getSharedInstance().getCurrentScreenId();

            GlobalSearchPopup globalSearchPopup = GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId);

            // Commands that are plugin ids open that plugin. A visible global search popup decides
            // first: it opens the plugin with the chosen symbol, stores the command in search-more
            // mode, or opens the plugin without a symbol. In each case the popup is then hidden.
            if (globalSearchPopup.isVisible()) {

                SymbolSearchObject symbolSearchObject = globalSearchPopup.getSymbolSearchObject(false);

                if (symbolSearchObject != null) {
                    ModuleLauncher.openNewModuleWithSymbol(command, null, symbolSearchObject, screenId);

                    globalSearchPopup.fireModuleOpened();
                    DFNLogger.log(this.getClass(), "================== current symbol search object module opened");

                } else if (globalSearchPopup.isInSSMode()) {

                    globalSearchPopup.setCommand(command);
                } else {
                    ModuleLauncher.openNewModule(command, 0);
                }
                globalSearchPopup.setVisible(false);

            } else if(plugin != null && (plugin.getId().equals("ID_WATCHLIST") || plugin.getId().equals("ID_MARKET_WATCH"))) {
                    // Watchlist and market watch pass their currently searched symbol and their
                    // own screen id to the new module.
                    ModuleLauncher.openNewModuleWithSymbol(command, null , plugin.getSymbolSearchedObject() , plugin.getScreenId());
            } else if (SettingsDialog.getInstance() == null || (SettingsDialog.getInstance() != null && !SettingsDialog.getInstance().isVisible())) {
                // The plugin opens without a symbol, but not while the settings dialog is visible.
                ModuleLauncher.openNewModule(command, 0);
            }

            DFNLogger.log(this.getClass(), "Plugin " + command + " Invoked");

            // Plugin commands always count as handled, even when nothing was opened.
            return true;

        } else { //other key commands that mapped with predefined shortcut commands

            // Any other command is looked up as a stored ShortCutCommand.
            ShortCutCommand cmd = ShortCutKeyStore.getSharedInstance().getShortCutCommand(command);

            if (cmd != null) {

                cmd.execute();
            }
        }

        // Commands run through the store still return false here, so their key also reaches the
        // focused component.
        return false;
    }


    /**
     * Sends a symbol chosen in global search to whatever should receive it. A symbol-specific
     * plugin, or one that opts out of detail quotes, gets a task queued on the event thread.
     * Otherwise a detail quote window opens. With no selected plugin, the plugin in the selected
     * desktop frame is checked in the same way, and a non-desktop workspace container is told
     * about the linked symbol.
     */
    private final void fireSelectedPluginSymbolKeyChanged(SymbolSearchObject searchObject) {

        AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();

        if (plugin != null) {

            if (plugin.isSymbolSpecific()) {

                // The task keeps its own reference to the plugin, so clearing the selected plugin
                // for ID_INDEX_PANEL right after does not affect it.
                SwingUtilities.invokeLater(new ShortcutListnerClosure(this, plugin, searchObject));
                if(plugin.getPluginID().equalsIgnoreCase("ID_INDEX_PANEL")){
                     UIContext.getSharedInstance().setSelectedPlugin(null);
                }

            } else if (plugin.doNotInvokeDetailQuoteOnEnter()) {
                SwingUtilities.invokeLater(new ShortcutListnerClosure2(this, plugin, searchObject));

            } else {
                ModuleLauncher.openNewModuleWithSymbol("ID_DETAIL_QUOTE", null, searchObject,
                        UIContext.getSharedInstance().getCurrentScreenId());
            }

        } else {
            //else get content from any open tab or lightweight tab

            Component workspaceContainer = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

            // A selected tab that is not a WorkspaceContainer receives nothing.
            if (workspaceContainer instanceof WorkspaceContainer) {

                WorkspaceContainer container = (WorkspaceContainer) workspaceContainer;

                if (workspaceContainer instanceof DesktopContainer) {

                    JInternalFrame internalFrame = (( JDesktopPane ) container.getContainerComponent()).getSelectedFrame();

                    // An empty or non-plugin frame content falls back to a detail quote window.
                    if (internalFrame != null && internalFrame.getContentPane().getComponent(0) instanceof AbstractPlugin) {

                        AbstractPlugin selectedPlugin = (AbstractPlugin) internalFrame.getContentPane().getComponent(0);

                        if (selectedPlugin.isSymbolSpecific()) {

                            SwingUtilities.invokeLater(new ShortcutListnerClosure3(this, selectedPlugin, searchObject));

                        } else if (selectedPlugin.doNotInvokeDetailQuoteOnEnter()) {

                            SwingUtilities.invokeLater(new ShortcutListnerClosure4(this, selectedPlugin, searchObject));

                        } else {

                            ModuleLauncher.openNewModuleWithSymbol("ID_DETAIL_QUOTE", null, searchObject,
                                    UIContext.getSharedInstance().getCurrentScreenId());
                        }

                    } else {
                        ModuleLauncher.openNewModuleWithSymbol("ID_DETAIL_QUOTE", null, searchObject,
                                UIContext.getSharedInstance().getCurrentScreenId());
                    }

                } else if (container != null) {

                    // A non-desktop workspace container spreads the symbol through its symbol
                    // links instead of opening a window.
                    container.fireLinkSymbolChanged(searchObject);

                }
            }
        }
    }




    /**
     * Opens a detail quote for the symbol held by a plugin after a non-search Enter. It skips the
     * call when the key came from a text field, button or text pane, or when the plugin is
     * symbol-specific or opts out.
     */
    private final void invokeDetailQuote(Object source) {

        AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();

        if (plugin != null) {

            // With a selected plugin that fails any of these checks, nothing happens at all; the
            // desktop frame and previous plugin are not tried.
            if (!plugin.isSymbolSpecific() && !plugin.doNotInvokeDetailQuoteOnEnter() && !((source instanceof JTextField)||(source instanceof JButton) || (source instanceof JTextPane))) {
                getNewDetailQuote(plugin, plugin.getSymbolKeyForDetailQuote());
            }

        } else {

            // Becomes true only when the selected desktop frame's plugin opened the detail quote,
            // which stops the fallback to the previous plugin.
            boolean symbolKeyChangeDelegated = false;

            WorkspaceContainer container = UIContext.getSharedInstance().getSelectedAbstractContainer();

            if (container instanceof DesktopContainer) {

                JInternalFrame internalFrame = (( JDesktopPane ) container.getContainerComponent()).getSelectedFrame();

                if (internalFrame != null && internalFrame.getContentPane().getComponent(0) instanceof AbstractPlugin) {

                    AbstractPlugin selectedPlugin = (AbstractPlugin) internalFrame.getContentPane().getComponent(0);

                    if (!selectedPlugin.isSymbolSpecific() && !selectedPlugin.doNotInvokeDetailQuoteOnEnter() && !((source instanceof JTextField) || (source instanceof JButton) || (source instanceof JTextPane))){
                        getNewDetailQuote(selectedPlugin, selectedPlugin.getSymbolKeyForDetailQuote());
                        symbolKeyChangeDelegated = true;
                    }
                }
            }

            if (!symbolKeyChangeDelegated) {

                AbstractPlugin previousplugin = UIContext.getSharedInstance().getPreviousSelectedPlugin();

                if (previousplugin == null) {

                    // With no previous plugin either, a task holding only this listener is queued
                    // on the event thread.
                    SwingUtilities.invokeLater(new ShortcutListnerClosure5(this));

                } else if (!previousplugin.doNotInvokeDetailQuoteOnEnter() && !((source instanceof JTextField) || (source instanceof JButton) || (source instanceof JTextPane))) {
                    // The previous plugin is not checked for being symbol-specific, unlike the two
                    // cases above.
                    getNewDetailQuote(previousplugin, previousplugin.getSymbolKeyForDetailQuote());
                }
            }
        }
    }

    /**
     * Opens a detail quote through the given plugin for a stored stock. Nothing happens for an
     * empty key or a key that StockDataStore does not hold.
     */
    public void getNewDetailQuote(AbstractPlugin plugin, String key) {
        if (!SharedMethods.isNullOrEmptyString(key)) {
            Stock stock = StockDataStore.getSharedInstance().get(key);
            if (stock != null) {
                SymbolSearchObject symbolSearchObject = null;
                // The symbol object is first taken from the search key. If none is found, it is
                // built from the stock's symbol, with its exchange passed for both exchange
                // arguments.
                if (SharedMethods.getSymbolSearchObjectFromSearchKey(key) != null) {
                    symbolSearchObject = SharedMethods.getSymbolSearchObjectFromSearchKey(key);
                    plugin.openNewPluginWindow("ID_DETAIL_QUOTE", symbolSearchObject);
                } else {
                    symbolSearchObject = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(),
                            stock.getExchange(), true);
                    plugin.openNewPluginWindow("ID_DETAIL_QUOTE", symbolSearchObject);
                }
            }
        }
    }
}
