/*
 * Modal dialog that chooses how side bar entries are labelled (symbol, short description or long
 * description, each with an optional extra part) and the font and colour of the side bar text. The
 * constructor builds the controls, and loadFont first reads a per-theme JSON TextStyle from a
 * workspace settings component, or falls back to the symbol tree's font and colour. showDialog
 * reloads that style, syncs the combos and turns the controller's mode number into radio and
 * checkbox states. Combo item events rebuild currentFont one attribute at a time. OK turns the
 * controls back into a mode, saves the font and colour as JSON and refreshes the controller's
 * tree.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TWFont;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class SideBarSettingsDialog extends JDialog implements ActionListener, ItemListener, Themeable {
    /**
     * Index of the screen that showDialog centres the dialog on.
     */
    private int screenIndex;
    private JRadioButton symbolRadio;
    private JRadioButton shortDescRadio;
    private JRadioButton longDescRadio;
    private JCheckBox includeShortDescCheck;
    private JCheckBox includeSymbolCheck;
    private JCheckBox includeLongSymbolCheck;
    private JButton okButton;
    private JButton cancelButton;
    private SideBarController controller;
    private JPanel displayPanel;
    private JPanel buttonPanel;
    private JPanel symbolRowPanel;
    private JPanel shortRowPanel;
    private JPanel longRowPanel;
    private JPanel fontPanel;
    private JPanel fontTypePanel;
    private JPanel fontSizePanel;
    private JComboBox fontCombo;
    private FontNameRenderer cellRenderer;
    /**
     * Working font that the combo listeners start from, changing one attribute per event. The size
     * and style combos are also initialised from it.
     */
    private Font currentFont;
    /**
     * Last font built from the controls. OK rebuilds it from all three combos before saving, so
     * only the combos' final state is stored.
     */
    private Font pendingFont;
    private JComboBox sizeCombo;
    private JComboBox styleCombo;
    private String[] sizeValues;
    private String[] styleNames;
    private JButton colorButton;
    private JDialog colorDialog;
    private JColorChooser colorChooser;
    /**
     * Colour shown on the colour button and written out on OK.
     */
    private Color currentColor;
    /**
     * Colour last loaded from settings or accepted in the colour dialog.
     */
    private Color savedColor;
    private JButton clickedButton;
    private Frame owner;
    private Color lastColor;

    /**
     * Order matters: loadFont must run before the combos and the colour button are created,
     * because they read currentFont and currentColor.
     */
    public SideBarSettingsDialog(Frame owner, int screenIndex, SideBarController controller) {
        super(owner, Language.getString("SS_SIDE_BAR_DISPLAY_PROPERTIES"), true);
        // Size choices offered as text. selectFontItems appends a size that is missing here, so
        // the list can grow while the dialog lives.
        this.sizeValues = new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "30", "36", "48", "72"};
        this.styleNames = new String[]{Language.getString("SIDE_BAR_PLAIN"), Language.getString("SIDE_BAR_BOLD"), Language.getString("SIDE_BAR_ITALIC")};
        // Replaces the plain modality asked for in super with document modality, so only windows
        // sharing this dialog's top-level owner are blocked.
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.screenIndex = screenIndex;
        this.controller = controller;
        this.owner = owner;
        this.setPreferredSize(new Dimension(420, 320));
        this.displayPanel = new JPanel();
        this.displayPanel.setBorder(BorderFactory.createTitledBorder(Language.getString("DISPLAY_PROPERTIES")));
        this.displayPanel.setSize(400, 170);
        this.displayPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"33%", "33%", "34%"}, 5, 2));
        this.symbolRowPanel = new JPanel();
        this.shortRowPanel = new JPanel();
        this.longRowPanel = new JPanel();
        this.symbolRowPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        this.shortRowPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        this.longRowPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        this.symbolRowPanel.setSize(400, 30);
        this.shortRowPanel.setSize(400, 30);
        this.longRowPanel.setSize(400, 30);
        this.buttonPanel = new JPanel();
        this.buttonPanel.setSize(400, 20);
        this.buttonPanel.setLayout(new FlexGridLayout(new String[]{"50%", "25%", "25%"}, new String[]{"20"}, 5, 2));
        // The group keeps exactly one of the three label modes selected once any radio has been
        // picked.
        final ButtonGroup radioGroup = new ButtonGroup();
        this.symbolRadio = new JRadioButton(Language.getString("SYMBOL"));
        this.symbolRadio.addActionListener(this);
        this.shortDescRadio = new JRadioButton(Language.getString("SS_SIDE_BAR_SHORT_DESCRIPTION"));
        this.shortDescRadio.addActionListener(this);
        this.longDescRadio = new JRadioButton(Language.getString("SS_SIDE_BAR_LONG_DESCRIPTION"));
        this.longDescRadio.addActionListener(this);
        radioGroup.add(this.symbolRadio);
        radioGroup.add(this.shortDescRadio);
        radioGroup.add(this.longDescRadio);
        this.includeShortDescCheck = new JCheckBox(Language.getString("SS_SIDE_BAR_INCLUDE_SHORT_DESCRIPTION"));
        // All three checkboxes start disabled. showDialog and the radio handlers enable only the
        // checkbox in the selected row.
        this.includeShortDescCheck.setEnabled(false);
        this.includeSymbolCheck = new JCheckBox(Language.getString("SS_SIDE_BAR_INCLUDE_SYMBOL"));
        this.includeSymbolCheck.setEnabled(false);
        this.includeLongSymbolCheck = new JCheckBox(Language.getString("SS_SIDE_BAR_INCLUDE_SYMBOL"));
        this.includeLongSymbolCheck.setEnabled(false);
        this.symbolRowPanel.add(this.symbolRadio);
        // Empty label fills the middle cell so the checkbox lands in the row's third cell.
        this.symbolRowPanel.add(new JLabel(""));
        this.symbolRowPanel.add(this.includeShortDescCheck);
        this.displayPanel.add(this.symbolRowPanel);
        this.shortRowPanel.add(this.shortDescRadio);
        this.shortRowPanel.add(new JLabel(""));
        this.shortRowPanel.add(this.includeSymbolCheck);
        this.displayPanel.add(this.shortRowPanel);
        this.longRowPanel.add(this.longDescRadio);
        this.longRowPanel.add(new JLabel(""));
        this.longRowPanel.add(this.includeLongSymbolCheck);
        this.displayPanel.add(this.longRowPanel);

        this.fontPanel = new JPanel();
        this.fontPanel.setBorder(BorderFactory.createTitledBorder(Language.getString("SIDEBAR_FONT_SETTINGS")));
        this.fontPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        this.fontPanel.setSize(400, 200);
        this.fontTypePanel = new JPanel();
        this.fontTypePanel.setLayout(new FlexGridLayout(new String[]{"120"}, new String[]{"25%", "25%", "25%", "25%"}, 5, 2));
        final JLabel fontLabel = new JLabel(Language.getString("SIDE_BAR_FONT_TYPE"));
        this.fontTypePanel.add(fontLabel);
        // Also builds the colour chooser and its dialog. colorButton is still null here, which is
        // why loadFont checks it before use.
        this.loadFont();
        this.createFontCombo();
        this.fontTypePanel.add(this.fontCombo);
        this.fontTypePanel.add(new JLabel(Language.getString("SIDE_BAR_FONT_STYLE")));
        this.createStyleCombo();
        this.fontTypePanel.add(this.styleCombo);
        this.fontPanel.add(this.fontTypePanel);
        this.fontPanel.add(new JLabel(""));
        this.fontSizePanel = new JPanel();
        this.fontSizePanel.setLayout(new FlexGridLayout(new String[]{"70"}, new String[]{"25%", "25%", "25%", "25%"}, 5, 2));
        final JLabel sizeLabel = new JLabel(Language.getString("SIDE_BAR_FONT_SIZE"));
        this.fontSizePanel.add(sizeLabel);
        this.createSizeCombo();
        this.fontSizePanel.add(this.sizeCombo);
        final JLabel colorLabel = new JLabel(Language.getString("SIDE_BAR_FONT_COLOR"));
        this.createColorButton();
        this.fontSizePanel.add(colorLabel);
        this.fontSizePanel.add(this.colorButton);
        this.fontPanel.add(this.fontSizePanel);

        this.okButton = new JButton(Language.getString("OK"));
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton(Language.getString("CANCEL"));
        this.cancelButton.addActionListener(this);
        this.buttonPanel.add(new JLabel(""));
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);

        GUISettings.applyOrientation(displayPanel);
        GUISettings.applyOrientation(this.buttonPanel);
        GUISettings.applyOrientation(this.fontPanel);
        final Container mainPanel = this.getContentPane();
        mainPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"42%", "48%", "10%"}, 5, 2));
        mainPanel.add(this.displayPanel);
        mainPanel.add(this.fontPanel);
        mainPanel.add(this.buttonPanel);
        this.setSize(400, 320);
        this.setLocationRelativeTo(this.getOwner());
        // Registration lets the theme manager call applyTheme when the theme changes.
        Theme.getSharedInstance().registerComponent(this);
        // pack sizes the dialog to its preferred size, so the 420 by 320 set earlier wins over the
        // setSize call above.
        this.pack();
    }

    /**
     * Uses currentColor, so loadFont must have run first. Clicks are handled in actionPerformed,
     * which opens the colour dialog.
     */
    private final void createColorButton() {
        this.colorButton = new JButton();
        this.colorButton.setBorderPainted(true);
        this.colorButton.setBackground(this.currentColor);
        this.colorButton.setPreferredSize(new Dimension(44, 19));
        this.colorButton.addActionListener(this);
        this.colorButton.setFocusable(false);
    }

    /**
     * The style constant is used directly as the index. Font.PLAIN 0, BOLD 1 and ITALIC 2 match
     * the order of styleNames.
     */
    private final void createStyleCombo() {
        (this.styleCombo = new JComboBox<>(this.styleNames)).setSelectedIndex(this.currentFont.getStyle());
        this.styleCombo.setPreferredSize(new Dimension(44, 19));
        this.styleCombo.addItemListener(this);
        this.styleCombo.setMaximumRowCount(16);
        this.styleCombo.setFocusable(false);
    }

    /**
     * Selects the entry whose text equals the font size. Example: size 12 matches "12" at index 5.
     * If there is no match, the combo keeps its first entry, "2", until selectFontItems adds the
     * real size.
     */
    private final void createSizeCombo() {
        this.sizeCombo = new JComboBox<>(this.sizeValues);
        for (int i = 0; i < this.sizeCombo.getItemCount(); ++i) {
            if (this.sizeCombo.getItemAt(i).toString().compareTo(this.currentFont.getSize() + "") == 0) {
                this.sizeCombo.setSelectedIndex(i);
                break;
            }
        }
        this.sizeCombo.setPreferredSize(new Dimension(44, 19));
        this.sizeCombo.addItemListener(this);
        this.sizeCombo.setMaximumRowCount(16);
        this.sizeCombo.setFocusable(false);
    }

    /**
     * Puts the three combos back on currentFont each time the dialog opens. The item events this
     * fires change nothing, because the values already equal currentFont.
     */
    private void selectFontItems() {
        for (int i = 0; i < this.fontCombo.getItemCount(); ++i) {
            if (((Font) this.fontCombo.getItemAt(i)).getName().equals(this.currentFont.getName())) {
                this.fontCombo.setSelectedIndex(i);
                break;
            }
        }
        this.styleCombo.setSelectedIndex(this.currentFont.getStyle());
        final String size = this.currentFont.getSize() + "";
        // On a non-editable combo, selecting text that is not in the list leaves the old
        // selection, which the check below catches. Example: size 13 is not offered, so "13" is
        // appended at the end and then selected.
        this.sizeCombo.setSelectedItem(size);
        if (!size.equals(this.sizeCombo.getSelectedItem())) {
            this.sizeCombo.addItem(size);
            this.sizeCombo.setSelectedItem(size);
        }
    }

    /**
     * Picks the settings key from the active theme. An unknown theme uses the black theme's key.
     * Parsing fails if the component is missing or its content is not a TextStyle. The catch then
     * takes the symbol tree's font and foreground but leaves pendingFont and savedColor unchanged.
     */
    private final void loadFont() {
        final Gson gson = new Gson();
        this.currentFont = Theme.getSharedInstance().getDefaultFont();
        try {
            WorkSpaceComponent sideBarComp = null;
            if (Theme.getID().equals(Theme.THEME_BLACK)) {
                sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
            } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
            } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
            } else {
                sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            }
            final TextStyle dialogStyle = gson.fromJson(sideBarComp.getContent(), TextStyle.class);
            this.currentFont = dialogStyle.getFont();
            this.pendingFont = this.currentFont;
            this.currentColor = dialogStyle.getColor();
            this.savedColor = this.currentColor;
        } catch (Exception e) {
            this.currentFont = this.controller.getSymbolTree().getFont();
            this.currentColor = this.controller.getSymbolTree().getForeground();
        }

        // Rebuilt on every load, so the colour dialog always starts from the colour just loaded.
        // This dialog is the listener for both the chooser's OK and Cancel buttons, which reach
        // actionPerformed.
        this.colorChooser = new JColorChooser(this.currentColor);
        final JLabel previewLbl = new JLabel(Language.getString("SIDE_BAR_SAMPLE_TEXT"));
        this.colorChooser.setPreviewPanel(previewLbl);
        this.colorDialog = JColorChooser.createDialog(this.owner, Language.getString("SIDE_BAR_SELECT_COLOR"), true, this.colorChooser, this, this);
        if (this.colorButton != null) {
            this.colorButton.setBackground(this.currentColor);
        }
    }

    /**
     * Matches the entry by font name. If no installed entry matches, the combo keeps the selection
     * it came with.
     */
    private final void createFontCombo() {
        this.fontCombo = SharedMethods.getFontComboBox();
        for (int i = 0; i < this.fontCombo.getItemCount(); ++i) {
            if (((Font) this.fontCombo.getItemAt(i)).getName().equals(this.currentFont.getName())) {
                this.fontCombo.setSelectedIndex(i);
                break;
            }
        }
        this.fontCombo.setPreferredSize(new Dimension(80, 19));
        this.fontCombo.setToolTipText(Language.getString("FONT"));
        this.fontCombo.addItemListener(this);
        this.fontCombo.setMaximumRowCount(15);
        this.fontCombo.setFocusable(false);
        GUISettings.clearBorders(this.fontCombo);
        // Applies the current look and feel to the combo after its borders were cleared.
        SwingUtilities.updateComponentTreeUI(this.fontCombo);
    }

    /**
     * Turns a Font style constant into its localised label. Any value other than plain, bold or
     * italic, such as 3 for bold italic, gives the bold label.
     */
    public String getBodyStyle(final int styleNumber) {
        switch (styleNumber) {
            case Font.PLAIN: {
                return Language.getString("SIDE_BAR_PLAIN");
            }
            case Font.BOLD: {
                return Language.getString("SIDE_BAR_BOLD");
            }
            case Font.ITALIC: {
                return Language.getString("SIDE_BAR_ITALIC");
            }
            default: {
                return Language.getString("SIDE_BAR_BOLD");
            }
        }
    }

    /**
     * Keeps only the families that can draw every character of the localised "LANG" text.
     * canDisplayUpTo returns -1 when no character is missing.
     */
    public Vector getFontList() {
        final String[] familyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        final Vector fontList = new Vector<>();
        final String lang = Language.getString("LANG");
        for (int i = 0; i < familyNames.length; ++i) {
            if (new Font(familyNames[i], Font.PLAIN, 12).canDisplayUpTo(lang) == -1) {
                fontList.add(familyNames[i]);
            }
        }
        return fontList;
    }

    /**
     * Reloading first drops any font or colour edits made while the dialog was last open and then
     * cancelled.
     */
    public void showDialog() {
        this.loadFont();
        this.selectFontItems();
        // Modes: 0 symbol, 1 symbol plus short description, 2 short description, 3 short
        // description plus symbol, 4 long description, 5 long description plus symbol. Cases 5, 3
        // and 1 fall through on purpose to the case below, which selects the radio. Setting a
        // radio this way fires no action event, so the enabled states are set here by hand. Any
        // other mode changes nothing.
        switch (this.controller.getMode()) {
            case 5: {
                this.includeLongSymbolCheck.setSelected(true);
                this.includeLongSymbolCheck.setEnabled(true);
                this.includeShortDescCheck.setSelected(false);
                this.includeSymbolCheck.setSelected(false);
            }
            case 4: {
                this.longDescRadio.setSelected(true);
                this.includeLongSymbolCheck.setEnabled(true);
                break;
            }
            case 3: {
                this.includeSymbolCheck.setSelected(true);
                this.includeSymbolCheck.setEnabled(true);
                this.includeShortDescCheck.setSelected(false);
                this.includeLongSymbolCheck.setSelected(false);
            }
            case 2: {
                this.shortDescRadio.setSelected(true);
                this.includeSymbolCheck.setEnabled(true);
                break;
            }
            case 1: {
                this.includeShortDescCheck.setSelected(true);
                this.includeShortDescCheck.setEnabled(true);
                this.includeSymbolCheck.setSelected(false);
                this.includeLongSymbolCheck.setSelected(false);
            }
            case 0: {
                this.symbolRadio.setSelected(true);
                this.includeShortDescCheck.setEnabled(true);
                break;
            }
        }
        // Centres the dialog on the chosen screen. Example: centre (960, 540) and size 420 by 320
        // give the top-left point (750, 380).
        final Point location = SharedMethods.getScreenCenterPoint(this.screenIndex);
        this.setLocation(location.x - this.getWidth() / 2, location.y - this.getHeight() / 2);
        this.setVisible(true);
        this.toFront();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object source = e.getSource();
        // Each radio enables only the checkbox in its own row and clears the checkboxes of the
        // other rows, so OK reads at most one checkbox that matters.
        if (source.equals(this.symbolRadio)) {
            this.includeShortDescCheck.setEnabled(true);
            this.includeSymbolCheck.setEnabled(false);
            this.includeLongSymbolCheck.setEnabled(false);
            this.includeSymbolCheck.setSelected(false);
            this.includeLongSymbolCheck.setSelected(false);
        } else if (source.equals(this.shortDescRadio)) {
            this.includeShortDescCheck.setEnabled(false);
            this.includeSymbolCheck.setEnabled(true);
            this.includeLongSymbolCheck.setEnabled(false);
            this.includeShortDescCheck.setSelected(false);
            this.includeLongSymbolCheck.setSelected(false);
        } else if (source.equals(this.longDescRadio)) {
            this.includeShortDescCheck.setEnabled(false);
            this.includeSymbolCheck.setEnabled(false);
            this.includeLongSymbolCheck.setEnabled(true);
            this.includeShortDescCheck.setSelected(false);
            this.includeSymbolCheck.setSelected(false);
        } else if (source.equals(this.okButton)) {
            // Reverses the mapping used in showDialog. When neither the symbol radio nor the short
            // description radio is selected, the long description mode (4 or 5) is assumed.
            if (this.symbolRadio.isSelected()) {
                if (this.includeShortDescCheck.isSelected()) {
                    this.controller.setMode(1);
                } else {
                    this.controller.setMode(0);
                }
            } else if (this.shortDescRadio.isSelected()) {
                if (this.includeSymbolCheck.isSelected()) {
                    this.controller.setMode(3);
                } else {
                    this.controller.setMode(2);
                }
            } else if (this.includeLongSymbolCheck.isSelected()) {
                this.controller.setMode(5);
            } else {
                this.controller.setMode(4);
            }
            // Size is parsed from the combo's selected text. Example: "12" gives 12. If no size
            // was selected, the item is null and this throws outside the try.
            final int fontSize = Integer.parseInt(this.sizeCombo.getSelectedItem().toString());
            // The style index works as the Font style constant because styleNames is ordered
            // plain, bold, italic.
            this.pendingFont = new Font(this.fontCombo.getSelectedItem().toString(), this.styleCombo.getSelectedIndex(), fontSize);
            // Uses the same theme-to-key choice as loadFont, so the dialog reads and writes the
            // same component. Any failure is only logged, and the tree is still refreshed below.
            try {
                final Gson gson = new Gson();
                WorkSpaceComponent sideBarComp = null;
                if (Theme.getID().equals(Theme.THEME_BLACK)) {
                    sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
                } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                    sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
                } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                    sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
                } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                    sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
                } else {
                    sideBarComp = WorkspaceContext.getCustomSettingsComponent("SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
                }
                // Saves currentColor, the colour shown on the button. It comes from the loaded
                // style, the symbol tree's colour when loading failed, or the colour dialog's OK.
                final String themeKeys = new Gson().toJson(new TextStyle(this.pendingFont, this.currentColor));
                sideBarComp.setContent(themeKeys);
                // The save goes through one of two loader calls, depending on whether workspace
                // split is enabled.
                if (Settings.isIsWorkspaceSplitEnabled()) {
                    WorkSpaceLoader.getSharedInstance().isSideBarSettingsSaved(sideBarComp);
                } else {
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(sideBarComp.getId(), sideBarComp.getContent(), -1);
                }
            } catch (Exception es) {
                DFNLogger.error(SideBarSettingsDialog.class, "Exception-", es);
            }
            // Refreshes the tree and its UI after the mode has been set, so the new labels and
            // font show at once.
            this.controller.updateTree();
            this.controller.getSymbolTree().updateUI();
            this.setVisible(false);
        } else if (source.equals(this.cancelButton)) {
            this.setVisible(false);
        } else if (e.getSource().equals(this.colorButton)) {
            this.colorChooser.setColor(this.currentColor);
            this.colorDialog.show();
        } else if ("OK".equalsIgnoreCase(e.getActionCommand())) {
            this.savedColor = this.colorChooser.getColor();
            this.colorButton.setBackground(this.savedColor);
            this.currentColor = this.savedColor;
        }
    }

    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        // Each combo handler rebuilds currentFont with one attribute changed and stores the result
        // in pendingFont too, so later events build on it.
        if (itemEvent.getSource() == this.fontCombo) {
            // The matching deselect event of each change is ignored.
            if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                final String name = this.fontCombo.getSelectedItem().toString();
                final Font f = this.currentFont;
                // Compares the family with the chosen name. If the new font cannot draw the text
                // "TEST", a warning is shown, but the font is still applied.
                if (!f.getFamily().equals(name)) {
                    this.pendingFont = new Font(name, f.getStyle(), f.getSize());
                    if (this.pendingFont.canDisplayUpTo("TEST") != -1) {
                        JOptionPane.showMessageDialog(this, Language.getString("FONT_WARNING_MSG"), Language.getString("WARNING"), JOptionPane.ERROR_MESSAGE);
                    }
                    this.currentFont = this.pendingFont;
                }
            }
        } else if (itemEvent.getSource() == this.sizeCombo) {
            if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                // Example: picking "18" while currentFont is 12 gives a new font with the same
                // name and style at size 18.
                final int size = Integer.parseInt(this.sizeCombo.getSelectedItem().toString());
                final Font f = this.currentFont;
                if (size != f.getSize()) {
                    this.pendingFont = new Font(f.getName(), f.getStyle(), size);
                    this.currentFont = this.pendingFont;
                }
            }
        } else if (itemEvent.getSource() == this.styleCombo) {
            if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                // The style is recovered from the localised label rather than the index, so it
                // depends on getBodyStyleNumber matching the same labels.
                final int style = this.getBodyStyleNumber(this.styleCombo.getSelectedItem().toString());
                final Font f = this.currentFont;
                if (style != f.getStyle()) {
                    this.pendingFont = new Font(f.getName(), style, f.getSize());
                    this.currentFont = this.pendingFont;
                }
            }
        } else if (itemEvent.getSource().equals(this.colorButton)) {
            this.clickedButton = (JButton) itemEvent.getSource();
            this.currentColor = this.clickedButton.getBackground();
            this.colorChooser.setColor(this.currentColor);
            this.colorDialog.show();
        }
    }

    /**
     * Reverses getBodyStyle. A label that matches none of the three gives Font.PLAIN.
     */
    public int getBodyStyleNumber(final String styleString) {
        int style = Font.PLAIN;
        if (styleString.equals(Language.getString("SIDE_BAR_PLAIN"))) {
            style = Font.PLAIN;
        } else if (styleString.equals(Language.getString("SIDE_BAR_BOLD"))) {
            style = Font.BOLD;
        } else if (styleString.equals(Language.getString("SIDE_BAR_ITALIC"))) {
            style = Font.ITALIC;
        }
        return style;
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Renders each list entry in its own typeface at size 20. The value is cast to String, so the
     * list it draws must hold font names as strings, such as those from getFontList.
     */
    public class FontNameRenderer extends JLabel implements ListCellRenderer {
        final SideBarSettingsDialog outer;

        public FontNameRenderer(final SideBarSettingsDialog settingsDialog) {
            super();
            this.outer = settingsDialog;
            this.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            final String currentFootName = (String) value;
            this.setText(currentFootName);
            // Uses the list's own selection colours, so the highlight follows the current theme.
            if (isSelected) {
                this.setBackground(list.getSelectionBackground());
                this.setForeground(list.getSelectionForeground());
            } else {
                this.setBackground(list.getBackground());
                this.setForeground(list.getForeground());
            }
            this.setFont(new TWFont(currentFootName, Font.PLAIN, 20));
            return this;
        }
    }
}
