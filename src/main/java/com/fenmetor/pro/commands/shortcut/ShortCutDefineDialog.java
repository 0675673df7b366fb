/*
 * Lets the user view and edit keyboard shortcuts for every registered plugin inside a settings
 * panel, and write the changes to ShortCutKeyStore. Rows come from the plugin registry sorted by
 * key, and each row shows the plugin's display name with its stored shortcut text. Key presses in
 * the shortcut field become a ShortCutKeyObject plus display text. Set, Reset and Clear record
 * that object as a pending edit in moduleKeyList, keyed by plugin ID. OK or apply then pushes the
 * pending edits into the store, saves it, refreshes the menus and global search, and empties the
 * pending map.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.pro.core.PluginRegistry;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.RightClickMenu;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.settings.AbstractSettingsPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One shared instance serves as the key listener for both text fields and as the action listener
 * for the Set, Reset and Clear buttons.
 */
public class ShortCutDefineDialog extends AbstractSettingsPanel implements  KeyListener, ActionListener, Themeable {

    /**
     * Created lazily by getSharedInstance and reused afterwards, so list contents and pending
     * edits last between openings until they are cleared or applied.
     */
    private static ShortCutDefineDialog self;
    JList moduleList;
    /**
     * Holds plugin IDs in the same order as the rows of moduleShortCutVector, so a list index
     * picks the plugin. Every rebuild clears and refills both vectors together to keep them
     * aligned.
     */
    Vector<String> moduleVector;
    /**
     * HTML row texts that the JList reads directly, so changes show once the list is refreshed
     * with updateUI.
     */
    private Vector<String> moduleShortCutVector;
    JLabel lblSelectedModule;
    JTextField txtShortCutKey;
    private String shortCutKeyText;
    JTextField txtModuleName;
    private Hashtable<String, String> assignedKeys = new Hashtable<String, String>();
    private HashSet<String> tempDelModules = new HashSet<String>();
    PluginContext pluginContext = PluginContext.getPluginContext();
    private boolean isShortcutManagerVisible = false;
    private ArrayList<String> restrictedCombinations = new ArrayList<String>();
    private JScrollPane moduleScrollPane;
    /**
     * Pending edits not yet in the store, keyed by plugin ID. An entry with empty shortcut text
     * means the shortcut is removed on apply.
     */
    HashMap<String, ShortCutKeyObject> moduleKeyList = new HashMap<String, ShortCutKeyObject>();
    /**
     * Object built by the last key press, Reset or Clear. Set stores this object, not the field
     * text.
     */
    private ShortCutKeyObject shortcutKeyObject;
    /**
     * Store code of the selected module's shortcut, filled by setSelectedItemCode. Clear uses it
     * so the delete on apply targets that entry.
     */
    private String selectedShortcutCode = null;
    private JButton btnSet;
    private JButton btnReset;
    private JButton btnClear;
    /**
     * Display text of the last key press before validation; keyPressed blanks it when a restricted
     * key is pressed.
     */
    String tempShortCutTxt = "";

    private ShortCutDefineDialog(Frame frame) {

        setPreferredSize(new Dimension(350, 300));
        // The store instance is obtained before createUI, because loadModuleList reads its key map
        // while building the rows.
        ShortCutKeyStore.getSharedInstance();
        createUI();


    }


    /**
     * Creates the panel on the first call. Component orientation is applied again on every call,
     * so later orientation changes reach the panel.
     */
    public static ShortCutDefineDialog getSharedInstance() {
        if (self == null) {
            self = new ShortCutDefineDialog(UIContext.getSharedInstance().getFrameInScreen(0));

        }
        self.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        return self;
    }

    private void createUI() {

        // One column and three rows: a 30-pixel search row, the list filling the rest, and a
        // 60-pixel editing area.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"30", "100%", "60"}, 5, 5));
        JPanel shortcutKeysPanel = new JPanel(new FlexGridLayout(new String[]{"80", "150", "100%"}, new String[]{"100%"}, 5, 5));
        shortcutKeysPanel.add(new JLabel(Language.getString("SC_FIND_MODULE")));
        txtModuleName = new JTextField();
        txtModuleName.addKeyListener(this);

        shortcutKeysPanel.add(txtModuleName);

        // An empty label fills the third column so the search row has all its cells.
        shortcutKeysPanel.add(new JLabel());
        //List for Modules
        moduleVector = new Vector<String>();
        moduleShortCutVector = new Vector<String>();
        // Rows must exist before the JList is created on top of moduleShortCutVector.
        loadModuleList();

        moduleList = new JList(moduleShortCutVector);
        moduleList.setCellRenderer(new ModuleListRenderer(this));
        moduleList.addListSelectionListener(new ListSelectionListener() {
            // Shows the row's name and shortcut. A pending edit for the plugin wins over the
            // store; otherwise the store entry under the plugin's code is shown, or nothing. It
            // then records the store code that Clear will use.
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                int selectedRow = moduleList.getSelectedIndex();
                if (selectedRow != -1) {
                    AbstractPlugin plugin = pluginContext.getPlugin(moduleVector.get(selectedRow));
                    lblSelectedModule.setText(Language.getString(plugin.getLanguageID()));
                    if (moduleKeyList.containsKey(moduleVector.get(selectedRow))) {
                        txtShortCutKey.setText(moduleKeyList.get(moduleVector.get(selectedRow)).getShortCutText());
                    } else {
                        if ((plugin.getShortCutKeyCode() != null)  && ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(plugin.getShortCutKeyCode()) != null) {
                            txtShortCutKey.setText(ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(plugin.getShortCutKeyCode()).getShortCutText());
                        } else {
                            txtShortCutKey.setText("");
                        }
                    }
                    setSelectedItemCode();

                }
            }
        });
        // Clicking a row moves focus to the shortcut field, so the next key press is captured as
        // the shortcut.
        moduleList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                txtShortCutKey.requestFocus();
            }
        });
        moduleScrollPane = new JScrollPane(moduleList);
        // Five columns over two rows. The empty labels after the selected-module label finish the
        // first row, so the shortcut label, field and three buttons form the second.
        JPanel textBoxPanel = new JPanel(new FlexGridLayout(new String[]{"120", "100%", "60", "60", "60"}, new String[]{"20","20"}, 5, 5));
        textBoxPanel.add(new JLabel(Language.getString("SC_SELECTED_MODULE")));
        lblSelectedModule = new JLabel();
        textBoxPanel.add(lblSelectedModule);
        textBoxPanel.add(new JLabel());

        textBoxPanel.add(new JLabel());
        textBoxPanel.add(new JLabel());
        textBoxPanel.add(new JLabel(Language.getString("SC_SHORTCUT_KEYS")));
        txtShortCutKey = new JTextField();
        txtShortCutKey.addKeyListener(this);
        textBoxPanel.add(txtShortCutKey);
        btnSet = new JButton(Language.getString("SC_SET"));
        btnSet.addActionListener(this);
        textBoxPanel.add(btnSet);
        btnReset = new JButton(Language.getString("SC_RESET"));
        btnReset.addActionListener(this);
        textBoxPanel.add(btnReset);
        btnClear = new JButton(Language.getString("SC_CLEAR"));
        btnClear.addActionListener(this);
        textBoxPanel.add(btnClear);


        JPanel radioButtonPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "50", "50", "50"}, new String[]{"100%"}, 5, 5));
        radioButtonPanel.add(new JLabel());

        //Add Action Listener for the OK button
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK only applies when there are pending edits.
                btnOkActionPerformed();
            }
        });
        // Added in the same order as the three layout rows.
        add(shortcutKeysPanel);
        add(moduleScrollPane);
        add(textBoxPanel);

    }


    /**
     * TreeMap orders the registry entries by key. Each entry's plugin ID is resolved through the
     * plugin context to get its language ID and shortcut code.
     */
    final void loadModuleList() {
        Hashtable pluginStore = PluginRegistry.getSharedInstance().getStore();
        Map map = new TreeMap(pluginStore);
        moduleVector.clear();
        moduleShortCutVector.clear();
        // Index i takes the i-th key of the sorted key set, so rows follow key order.
        for (int i = 0; i < map.size(); i++) {
            String pluginID = ((AbstractPlugin) map.get(map.keySet().toArray()[i])).getPluginBean().getPluginID();
            AbstractPlugin plugin = pluginContext.getPlugin(pluginID);
            String text = Language.getString(plugin.getLanguageID());
            moduleVector.add(pluginID);
            String shortCutTxt = "";
            // Shortcut text is shown only when the plugin has a code and the store holds an entry
            // for it.
            if ((plugin.getShortCutKeyCode() != null)  &&  ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(plugin.getShortCutKeyCode())!= null) {
                shortCutTxt = ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(plugin.getShortCutKeyCode()).getShortCutText();
            }
            String textAndKey = "";
            String htmlCell = "";
            // Left-to-right puts the name in a 200-pixel cell followed by the key. Right-to-left
            // puts the key first and right-aligns the name.
            if (Language.isLTR()){
                 htmlCell = "<html><table><tr><td width=\"200\">" +
                        text +
                        "</td>" +
                        "<td>" +
                        shortCutTxt +"" +
                        "</td>" +
                        "</tr></table></html>";
            }else{
                 htmlCell = "<html><table><tr><td>" +
                         shortCutTxt + "" +
                         "</td><td align=\"right\" width=\"200\" >" +
                         text  +
                         "</td>" +
                         "</tr></table></html>";
            }

            moduleShortCutVector.add(htmlCell);
        }
    }


    /**
     * Discards pending edits, rebuilds rows from registry and store, selects the first row, then
     * centres the panel on screen 0 and shows it. Row 0 is read, so at least one plugin must be
     * registered.
     */
    public void clearChanges() {
        assignedKeys.clear();
        tempDelModules.clear();
        moduleShortCutVector.clear();
        moduleVector.clear();
        loadModuleList();
        moduleList.setSelectedIndex(0);
        moduleList.updateUI();
        // Same lookup as the selection listener, applied to the first row.
        if ((PluginContext.getPluginContext().getPlugin(moduleVector.get(0)).getShortCutKeyCode() != null) &&ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(PluginContext.getPluginContext().getPlugin(moduleVector.get(0)).getShortCutKeyCode()) != null) {
            txtShortCutKey.setText(ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(PluginContext.getPluginContext().getPlugin(moduleVector.get(0)).getShortCutKeyCode()).getShortCutText());
        } else {
            txtShortCutKey.setText("");
        }
        txtModuleName.setText("");
        // Centring uses the panel's current width and height, so it is off until the panel has a
        // size.
        Point point = SharedMethods.getScreenCenterPoint(0);

            setLocation(point.x - getWidth() / 2, point.y - getHeight() / 2);

        setVisible(true);

    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    public void keyPressed(KeyEvent keyEvent) {
        if (keyEvent.getSource() == txtShortCutKey) {
            // A code such as 127 returns here before any state changes, so keyReleased writes back
            // the previous valid text.
            if ((keyEvent.getKeyCode() < 0x28) || (keyEvent.getKeyCode() > 126)) {
                // ignore keys outside the supported range
                return;
            }

            // Restricted keys give an object with code "-1|-1" and empty text. Empty text splits
            // into one empty piece, which passes validation, so the field is cleared.
            if (isRestrictedKey(keyEvent.getKeyCode())) {
                tempShortCutTxt = "";
                shortcutKeyObject = new ShortCutKeyObject("-1|-1", (moduleVector.get(moduleList.getSelectedIndex())), -1, -1, "");
            } else {
                // Text is the modifier text, a dash, then the key text, for example "Ctrl-K". When
                // the key code is 0, the typed character is used instead.
                final KeyStroke keyStroke = KeyStroke.getKeyStroke(keyEvent.getKeyChar(), keyEvent.getModifiersEx());
                String modifiersStr = "";
                if (keyStroke != null) {
                    final int keyMod = keyStroke.getModifiers();

                    if (keyMod > 0) {
                        modifiersStr = KeyEvent.getKeyModifiersText(keyMod);
                        modifiersStr += "-";
                    }
                    final int keyCode = keyEvent.getKeyCode();
                    if (keyCode != 0) {
                        modifiersStr += KeyEvent.getKeyText(keyCode);
                    } else {
                        modifiersStr += keyStroke.getKeyChar();
                    }
                }
                tempShortCutTxt = modifiersStr;
                // The code string is the extended modifiers and key code joined by "|". On apply,
                // this string is the key the object is added under in the store. A row must be
                // selected, since its plugin ID is read here.
                shortcutKeyObject = new ShortCutKeyObject(String.valueOf(keyEvent.getModifiersEx()) + "|" + String.valueOf(keyEvent.getKeyCode()), (moduleVector.get(moduleList.getSelectedIndex())), keyEvent.getModifiersEx(), keyEvent.getKeyCode(), tempShortCutTxt);
            }
            // Rejected text blanks the field, but shortcutKeyObject keeps the rejected text.
            // btnApplyActionPerformed checks validity again before adding to the store.
            if (isValidShortCutKey(tempShortCutTxt)) {
                shortCutKeyText = tempShortCutTxt;
                DFNLogger.log(ShortCutDefineDialog.class, "Valid Input: " + shortCutKeyText);


            } else {
                shortCutKeyText = "";
                DFNLogger.log(ShortCutDefineDialog.class, "Invalid Input: " + tempShortCutTxt);

            }
            txtShortCutKey.setText(shortCutKeyText);
        } else if (keyEvent.getSource() == txtModuleName) {
            // The search runs later through invokeLater, after this key event has been handled.
            SwingUtilities.invokeLater(new ShortCutDefineDialogClosure4(this));

        }
    }

    /**
     * Writes the validated text back, replacing whatever characters the text field itself inserted
     * for the key.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == txtShortCutKey) {
            txtShortCutKey.setText(shortCutKeyText);

        }
    }


    /**
     * Rebuilds the rows for the given plugin IDs only. Here the shortcut text comes from the
     * plugin's getShortCutKey rather than the store. The first ID is then selected and shown.
     */
    final void updateModuleList(ArrayList<String> modList) {
        moduleShortCutVector.clear();
        moduleVector.clear();
        if (!modList.isEmpty()) {
            for (String moduleId : modList) {
                AbstractPlugin plugin = pluginContext.getPlugin(moduleId);
                String text = Language.getString(plugin.getLanguageID());
                moduleVector.add(moduleId);
                String shortCutText = "";
                if (plugin.getShortCutKey() != null && !plugin.getShortCutKey().trim().isEmpty()) {
                    shortCutText = plugin.getShortCutKey();
                }
                String textAndKey = "";
                String htmlCell = "";
                if (Language.isLTR()){
                    htmlCell = "<html><table><tr><td width=\"200\">" +
                            text +
                            "</td>" +
                            "<td>" +
                            shortCutText +
                            "</td>" +
                            "</tr></table></html>";
                }else{
                    htmlCell = "<html><table><tr><td>" +
                            shortCutText +
                            "</td><td align=\"right\" width=\"200\" >" +
                            text +
                            "</td>" +
                            "</tr></table></html>";
                }
                moduleShortCutVector.add(htmlCell);
            }
            // The first ID was added at index 0, so this selects the top row.
            moduleList.setSelectedIndex(moduleVector.indexOf(modList.get(0)));
            lblSelectedModule.setText(Language.getString(pluginContext.getPlugin(moduleVector.get(0)).getLanguageID()));
            txtShortCutKey.setText(pluginContext.getPlugin(moduleVector.get(0)).getShortCutKey());

        } else {
            // the emptied list keeps no selected row
            moduleList.clearSelection();
            lblSelectedModule.setText("");
            txtShortCutKey.setText("");
        }
        // Draws pending edits over the rebuilt rows so filtered results still show unsaved
        // shortcuts.
        updateModulePanelUI();
        moduleList.updateUI();


    }


    public void actionPerformed(ActionEvent actionEvent) {
        Object object = actionEvent.getSource();
        // Every branch and the refresh below read the selected row, so nothing is done without one.
        if (moduleList.getSelectedIndex() == -1) {
            return;
        }
        if (object.equals(btnSet)) {
            if (!lblSelectedModule.getText().isEmpty()) {
                int selectedRow = moduleList.getSelectedIndex();
                String moduleToAssign = moduleVector.get(selectedRow);
                String tempDisplayShortCut = txtShortCutKey.getText();
                // The pending edit is recorded only when the store's check returns true. The field
                // text read before the check is written back.
                if (ShortCutKeyStore.getSharedInstance().checkExistingKeyModule(shortcutKeyObject, moduleToAssign)) {
                    txtShortCutKey.setText(tempDisplayShortCut);
                    // keep the assignment in this panel until the changes are applied
                    moduleKeyList.put(moduleToAssign, shortcutKeyObject);
                }
            }


        } else if (object == btnReset) {
            if (!lblSelectedModule.getText().isEmpty()) {
                int selectedRow = moduleList.getSelectedIndex();
                String moduleToAssign = moduleVector.get(selectedRow);
                AbstractPlugin plugin = pluginContext.getPlugin(moduleToAssign);
                String shortCutTxt = "";
                // Reset prefers the stored entry for the plugin's code, then an existing pending
                // edit, and otherwise an empty object. Whichever is chosen becomes the pending
                // edit, so applying re-adds a stored shortcut unchanged.
                if (ShortCutKeyStore.getSharedInstance().getKeyCommand(plugin.getShortCutKeyCode()) != null) {
                    shortCutTxt = ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(plugin.getShortCutKeyCode()).getShortCutText();
                    shortcutKeyObject = ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(plugin.getShortCutKeyCode());
                } else {
                    if (moduleKeyList.get(moduleToAssign) != null) {
                        shortCutTxt = moduleKeyList.get(moduleToAssign).getShortCutText();
                        shortcutKeyObject = moduleKeyList.get(moduleToAssign);
                    } else {
                        shortcutKeyObject = new ShortCutKeyObject("-1|-1|", moduleVector.get(moduleList.getSelectedIndex()), -1, -1, "");
                        shortCutTxt = "";
                    }
                }
                txtShortCutKey.setText(shortCutTxt);
                moduleKeyList.put(moduleToAssign, shortcutKeyObject);
            }
        } else if (object.equals(btnClear)) {
            if (!lblSelectedModule.getText().isEmpty()) {
                int selectedRow = moduleList.getSelectedIndex();
                String moduleToAssign = moduleVector.get(selectedRow);
                txtShortCutKey.setText("");
                // Empty text under the selected module's store code makes apply delete that code
                // and set the plugin's code to null.
                shortcutKeyObject = new ShortCutKeyObject(selectedShortcutCode, moduleVector.get(moduleList.getSelectedIndex()), -1, -1, "");
                moduleKeyList.put(moduleToAssign, shortcutKeyObject);
            }

        }
        // This runs for every action source and reads the selected row. The lookup below also
        // reads the store by getShortCutKey(), not getShortCutKeyCode().
        updateModulePanelUI();
        moduleList.setSelectedIndex(moduleList.getSelectedIndex());
        // The label and field are refreshed for the selected row, and a pending edit wins over the
        // store value.
        lblSelectedModule.setText(Language.getString(pluginContext.getPlugin(moduleVector.get(moduleList.getSelectedIndex())).getLanguageID()));
        if (moduleKeyList.containsKey(moduleVector.get(moduleList.getSelectedIndex()))) {
            txtShortCutKey.setText(moduleKeyList.get(moduleVector.get(moduleList.getSelectedIndex())).getShortCutText());
        } else {
            if (!pluginContext.getPlugin(moduleVector.get(moduleList.getSelectedIndex())).getShortCutKey().isEmpty()) {
                txtShortCutKey.setText(ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().get(pluginContext.getPlugin(moduleVector.get(moduleList.getSelectedIndex())).getShortCutKey()).getShortCutText());
            } else {
                txtShortCutKey.setText("");
            }
        }

    }

    /**
     * When nothing is pending, nothing is saved and no menus are refreshed.
     */
    public void btnOkActionPerformed() {
        if (!moduleKeyList.isEmpty()) {
            btnApplyActionPerformed();
        }


    }

    /**
     * For each pending edit, non-empty valid text first removes the module's current store entry
     * (the code returned by isAssignedAlready) and then adds the object under its new code. Empty
     * text deletes by code and clears the plugin's code. Non-empty text that fails validation
     * matches neither branch and is left out.
     */
    public void btnApplyActionPerformed() {

        for (String key : moduleKeyList.keySet()) {
            String keyText = moduleKeyList.get(key).getShortCutText();
            if (keyText != null && !keyText.trim().isEmpty() && isValidShortCutKey(keyText)) {
                if (ShortCutKeyStore.getSharedInstance().isAssignedAlready(key) != null) {
                    ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().remove(ShortCutKeyStore.getSharedInstance().isAssignedAlready(key));
                }
                ShortCutKeyStore.getSharedInstance().addShortCutKey(moduleKeyList.get(key).getShortCutKeyCode(), moduleKeyList.get(key));

            } else if (keyText == null || keyText.trim().isEmpty()) {
                ShortCutKeyStore.getSharedInstance().deleteShortCutKey(moduleKeyList.get(key).getShortCutKeyCode());
                pluginContext.getPlugin(key).setShortCutKeyCode(null);
            }
        }
        // Saved once after all pending edits are in the store.
        ShortCutKeyStore.getSharedInstance().saveShortCutCommand();
        moduleList.updateUI();
        // Menu bar, right-click menu and global search receive the IDs of the changed plugins.
        TopMenuBar.updateMenuItems(moduleKeyList.keySet().toArray());
        RightClickMenu.updateMenuItems(moduleKeyList.keySet().toArray());
        GlobalSearchPopupManager.getSharedInstance().updateGlobalNavigatorShortCutKeys(moduleKeyList.keySet().toArray());
        // Runs before the pending map is cleared, because it redraws only rows that still have
        // pending edits. Clearing first would leave the old texts shown.
        updateModulePanelUI();
        moduleKeyList.clear();
    }

    /**
     * Drops pending edits without touching the store.
     */
    public void btnCancelActionPerformed() {
        tempDelModules.clear();
        moduleKeyList.clear();
    }

    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    public JPanel getShortCutEditor() {
        return this;
    }

    /**
     * Navigation, editing, lock and lone modifier keys. keyPressed turns them into a cleared
     * shortcut, and every other code returns false.
     */
    private boolean isRestrictedKey(int keyCode) {
        boolean yes = false;
        switch (keyCode) {
            case KeyEvent.VK_BACK_SPACE:
                return true;
            case KeyEvent.VK_CAPS_LOCK:
                return true;
            case KeyEvent.VK_DELETE:
                return true;
            case KeyEvent.VK_DOWN:
                return true;
            case KeyEvent.VK_END:
                return true;
            case KeyEvent.VK_ENTER:
                return true;
            case KeyEvent.VK_ESCAPE:
                return true;
            case KeyEvent.VK_HOME:
                return true;
            case KeyEvent.VK_INSERT:
                return true;
            case KeyEvent.VK_LEFT:
                return true;
            case KeyEvent.VK_PAGE_DOWN:
                return true;
            case KeyEvent.VK_PAGE_UP:
                return true;
            case KeyEvent.VK_RIGHT:
                return true;
            case KeyEvent.VK_SCROLL_LOCK:
                return true;
            case KeyEvent.VK_SHIFT:
                return true;
            case KeyEvent.VK_UP:
                return true;
            case KeyEvent.VK_CONTROL:
                return true;
            case KeyEvent.VK_ALT:
                return true;
            case KeyEvent.VK_PAUSE:
                return true;
            case KeyEvent.VK_WINDOWS:
                return true;
            case KeyEvent.VK_CONTEXT_MENU:
                return true;
        }


        return yes;
    }

    /**
     * Splits the text on "+" or "-". "K" fails as a single one-character piece, "Shift-K" fails as
     * Shift plus one character, while "Ctrl-K", "F5" and any text with three or more pieces pass.
     */
    private boolean isValidShortCutKey(String keyCombination) {
        boolean validKey = true;
        String[] keys = keyCombination.split("[\\+\\-]");
        boolean isShiftKey = false;
        boolean isNumericKey = false;

        // A text made only of separators, such as "-", splits into no pieces because trailing
        // empty pieces are dropped.
        if (keys.length == 0) {
            validKey = false;
        } else if (keys.length == 1) {
            //only single letter
            if (keys[0].length() == 1) {
                //invalid
                validKey = false;
            }
        } else if (keys.length == 2) {
            for (String key : keys) {
                // Compares with the platform's key text for Shift, the same text keyPressed builds
                // the display from.
                if (key.trim().equals(KeyEvent.getKeyText(KeyEvent.VK_SHIFT))) {
                    isShiftKey = true;
                } else if (key.trim().length() == 1) {
                    isNumericKey = true;
                }
            }
            //shift key combined with a single character key is invalid
            if ((isShiftKey && isNumericKey)) {
                validKey = false;
            }


        }

        return validKey;
    }

    /**
     * Entries use the same "modifier-key" text format that keyPressed builds.
     */
    private void loadRestrictedCombinations() {

        restrictedCombinations.add(KeyEvent.getKeyText(KeyEvent.VK_ALT) + "-" + KeyEvent.getKeyText(KeyEvent.VK_F4));
        restrictedCombinations.add(KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "-" + KeyEvent.getKeyText(KeyEvent.VK_S));
        restrictedCombinations.add(KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "-" + KeyEvent.getKeyText(KeyEvent.VK_A));
        restrictedCombinations.add(KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "-" + KeyEvent.getKeyText(KeyEvent.VK_C));
        restrictedCombinations.add(KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "-" + KeyEvent.getKeyText(KeyEvent.VK_V));

    }

    /**
     * For each row with a pending edit, the old cell is removed and the new one is inserted at the
     * same index, which keeps both vectors aligned.
     */
    protected void updateModulePanelUI() {
        if (!moduleVector.isEmpty()) {
            for (String modId : moduleVector) {
                AbstractPlugin plugin = pluginContext.getPlugin(modId);
                if (moduleKeyList.keySet().contains(modId)) {
                    moduleShortCutVector.remove(moduleVector.indexOf(modId));
                    ShortCutKeyObject keyObject = moduleKeyList.get(modId);
                    String text = Language.getString(plugin.getLanguageID());

                    String keyDisplayString = keyObject.getShortCutText();
                    String textAndKey = "";

                    String htmlCell = "";
                if (Language.isLTR()){
                     htmlCell = "<html><table><tr><td width=\"200\">" +
                            text +
                            "</td>" +
                            "<td>" +
                            keyDisplayString +
                            "</td>" +
                            "</tr></table></html>";
                }else{
                     htmlCell = "<html><table><tr><td>" +
                             keyDisplayString +
                             "</td><td align=\"right\" width=\"200\" >" +
                             text +
                             "</td>" +
                             "</tr></table></html>";
                }
                    moduleShortCutVector.add(moduleVector.indexOf(modId), htmlCell);
                }
            }

            // Needs a selected row when the list is not empty. The field then shows the plugin's
            // getShortCutKey, which callers such as actionPerformed overwrite afterwards.
            if (PluginContext.getPluginContext().getPlugin(moduleVector.get(moduleList.getSelectedIndex())) != null) {
                txtShortCutKey.setText(PluginContext.getPluginContext().getPlugin(moduleVector.get(moduleList.getSelectedIndex())).getShortCutKey());
            }

        } else {
            lblSelectedModule.setText("");
            txtShortCutKey.setText("");
        }
        moduleList.updateUI();

    }


    /**
     * Marks the shortcut key of a deleted module for removal when the changes are applied.
     *
     * @param delModID
     */
    protected void unassignDeletedKeys(String delModID) {
        // Null code and empty text make apply take the removal branch and clear the plugin's code.
        ShortCutKeyObject shortCutKeyObject = new ShortCutKeyObject(null, delModID, -1, -1, "");
        moduleKeyList.put(delModID, shortCutKeyObject);
    }


    /**
     * Returns the live pending map itself, so callers' changes affect what apply writes.
     */
    protected HashMap getTempEditList() {
        return moduleKeyList;
    }

    /**
     * Returns the first pending module whose text matches, in HashMap order, or null when none
     * matches.
     */
    protected String getAddedModule(String shortcutKey) {
        for (String modId : moduleKeyList.keySet()) {
            if ((moduleKeyList.get(modId) != null) && (moduleKeyList.get(modId).getShortCutText().equals(shortcutKey))) {
                return modId;
            }

        }
        return null;
    }

    /**
     * Looks first for a store entry whose command is the selected plugin ID, then for a pending
     * edit for it, and falls back to null. Needs a selected row.
     */
    final void setSelectedItemCode() {
        for (String shortcutCode : ShortCutKeyStore.getSharedInstance().getShortCutKeyMap().keySet()) {
            if (ShortCutKeyStore.getSharedInstance().getKeyCommand(shortcutCode).getKeyCommand() != null
                    && ShortCutKeyStore.getSharedInstance().getKeyCommand(shortcutCode).getKeyCommand().equals(
                    moduleVector.get(moduleList.getSelectedIndex()))) {
                selectedShortcutCode = shortcutCode;
                return;
            }
        }
        for (String moduleCode : moduleKeyList.keySet()) {
            if (moduleCode.equals(moduleVector.get(moduleList.getSelectedIndex()))) {
                selectedShortcutCode = moduleKeyList.get(moduleCode).getShortCutKeyCode();
                return;
            }

        }
        selectedShortcutCode = null;
    }
}
