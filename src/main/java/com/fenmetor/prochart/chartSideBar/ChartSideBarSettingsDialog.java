/*
 * Lets the user choose how the chart side bar labels its symbols and which font and color it uses,
 * then applies the choice to a SymbolSideBar. The mode is picked from three radio buttons, each
 * paired with one check box, and is encoded as a number from 0 to 5 that is written with
 * sideBar.setMode. The font and color are read as JSON from a per-theme workspace settings
 * component. On OK they are written back to that component and saved through WorkSpaceLoader.
 * loadFontSettings must run before the combo and color-button initialisers, because they read
 * currentFont and currentColor.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Color;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Dialog used to customize Side Bar (name and description) coming with
 * advanced charts
 */
public class ChartSideBarSettingsDialog extends JDialog implements ActionListener, ItemListener, Themeable {
    /**
     * Screen reference passed to SharedMethods.getScreenCenterPoint in showDialog, which centres
     * the dialog on the returned point.
     */
    private int screenAnchor;
    private JPanel bodyPanel;
    private JPanel buttonPanel;
    private JPanel symbolPanel;
    private JPanel shortDescriptionPanel;
    private JPanel longDescriptionPanel;
    private JPanel fontPanel;
    private JPanel fontTypePanel;
    private JPanel fontSizePanel;
    private JRadioButton symbolRadio;
    private JRadioButton shortDescriptionRadio;
    private JRadioButton longDescriptionRadio;
    private JCheckBox includeShortDescriptionCheck;
    private JCheckBox includeSymbolCheck;
    private JCheckBox includeLongDescriptionCheck;
    private JButton okButton;
    private JButton cancelButton;
    private SymbolSideBar sideBar;
    private DFNComboBox fontComboBox;
    private FontNameCellRenderer fontNameRenderer;
    private String[] fontSizes = {"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "30", "36", "48", "72"};
    private String[] fontStyleNames = {Language.getString("SIDE_BAR_PLAIN"), Language.getString("SIDE_BAR_BOLD"), Language.getString("SIDE_BAR_ITALIC")};
    private Font currentFont;
    /**
     * Font rebuilt by the combo listeners and again on OK, from the three combos; this is the font
     * that gets saved.
     */
    private Font pendingFont;
    private JComboBox fontSizeCombo;
    private JComboBox fontStyleCombo;
    private JButton colorButton;
    private JDialog colorDialog;
    private JColorChooser colorChooser;
    /**
     * Color shown on colorButton and preloaded into the chooser when it opens.
     */
    private Color currentColor;
    /**
     * Color written to the settings JSON on OK; only loadFontSettings and the chooser's OK change
     * it.
     */
    private Color savedColor;
    private JButton clickedButton;
    private Frame parentFrame;
    private Color previewColor;

    /**
     * Builds the whole layout once; showDialog reloads the saved settings and sets the mode
     * controls before each display.
     */
    public ChartSideBarSettingsDialog(Frame parent, int screenAnchor, SymbolSideBar sideBar) {
        super(parent, Language.getString("SS_SIDE_BAR_DISPLAY_PROPERTIES"), true);
        // Replaces the plain modality set by super(..., true), so the dialog blocks only windows
        // of its own document rather than the whole application.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

        this.screenAnchor = screenAnchor;
        this.sideBar = sideBar;
        this.parentFrame = parent;
        setPreferredSize(new Dimension(420, 320));
        bodyPanel = new JPanel();
        bodyPanel.setBorder(BorderFactory.createTitledBorder(Language.getString("DISPLAY_PROPERTIES")));
        bodyPanel.setSize(400, 170);
        // Body holds three stacked option rows: symbol, short description and long description.
        bodyPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"33%", "33%", "34%"}, 5, 2));
        symbolPanel = new JPanel();
        shortDescriptionPanel = new JPanel();
        longDescriptionPanel = new JPanel();
        // Each row gets three cells: radio button, empty spacer label and check box.
        symbolPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        shortDescriptionPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        longDescriptionPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));

        symbolPanel.setSize(400, 30);
        shortDescriptionPanel.setSize(400, 30);
        longDescriptionPanel.setSize(400, 30);
        buttonPanel = new JPanel();
        buttonPanel.setSize(400, 20);
        buttonPanel.setLayout(new FlexGridLayout(new String[]{"50%", "25%", "25%"}, new String[]{"20"}, 5, 2));

        // Create a group with all radio buttons to make only one of them
        // selectable at one time.
        ButtonGroup group = new ButtonGroup();
        symbolRadio = new JRadioButton(Language.getString("SYMBOL"));
        symbolRadio.addActionListener(this);
        shortDescriptionRadio = new JRadioButton(Language.getString("SS_SIDE_BAR_SHORT_DESCRIPTION"));
        shortDescriptionRadio.addActionListener(this);

        longDescriptionRadio = new JRadioButton(Language.getString("SS_SIDE_BAR_LONG_DESCRIPTION"));
        longDescriptionRadio.addActionListener(this);

        group.add(symbolRadio);
        group.add(shortDescriptionRadio);
        group.add(longDescriptionRadio);


        // Check boxes start disabled; selecting a radio button or calling showDialog enables only
        // the one paired with the active radio.
        includeShortDescriptionCheck = new JCheckBox(Language.getString("SS_SIDE_BAR_INCLUDE_SHORT_DESCRIPTION"));
        includeShortDescriptionCheck.setEnabled(false);
        includeSymbolCheck = new JCheckBox(Language.getString("SS_SIDE_BAR_INCLUDE_SYMBOL"));
        includeSymbolCheck.setEnabled(false);
        includeLongDescriptionCheck = new JCheckBox(Language.getString("SS_SIDE_BAR_INCLUDE_SYMBOL"));
        includeLongDescriptionCheck.setEnabled(false);
        symbolPanel.add(symbolRadio);
        // Blank label fills the middle grid cell so the check box lands in the third column.
        symbolPanel.add(new JLabel(""));
        symbolPanel.add(includeShortDescriptionCheck);
        bodyPanel.add(symbolPanel);
        shortDescriptionPanel.add(shortDescriptionRadio);
        shortDescriptionPanel.add(new JLabel(""));
        shortDescriptionPanel.add(includeSymbolCheck);
        bodyPanel.add(shortDescriptionPanel);
        longDescriptionPanel.add(longDescriptionRadio);
        longDescriptionPanel.add(new JLabel(""));
        longDescriptionPanel.add(includeLongDescriptionCheck);
        bodyPanel.add(longDescriptionPanel);
        fontPanel = new JPanel();
        fontPanel.setBorder(BorderFactory.createTitledBorder(Language.getString("SIDEBAR_FONT_SETTINGS")));
        fontPanel.setLayout(new FlexGridLayout(new String[]{"40%", "10%", "50%"}, new String[]{"100%"}, 5, 2));
        fontPanel.setSize(400, 200);
        fontTypePanel = new JPanel();
        fontTypePanel.setLayout(new FlexGridLayout(new String[]{"120"}, new String[]{"25%", "25%", "25%", "25%"}, 5, 2));
        JLabel fName = new JLabel(Language.getString("SIDE_BAR_FONT_TYPE"));
        fontTypePanel.add(fName);
        // Must come before the three init calls below, which read currentFont and currentColor; if
        // currentFont is still null, initStyleCombo and initSizeCombo would throw.
        loadFontSettings();
        initFontCombo();

        fontTypePanel.add(fontComboBox);
        JLabel fStyle = new JLabel(Language.getString("SIDE_BAR_FONT_STYLE"));
        fontTypePanel.add(fStyle);
        initStyleCombo();
        fontTypePanel.add(fontStyleCombo);
        fontPanel.add(fontTypePanel);
        fontPanel.add(new JLabel(""));
        fontSizePanel = new JPanel();
        fontSizePanel.setLayout(new FlexGridLayout(new String[]{"70"}, new String[]{"25%", "25%", "25%", "25%"}, 5, 2));
        JLabel fontSize = new JLabel(Language.getString("SIDE_BAR_FONT_SIZE"));
        fontSizePanel.add(fontSize);
        initSizeCombo();
        fontSizePanel.add(fontSizeCombo);
        JLabel fontColor = new JLabel(Language.getString("SIDE_BAR_FONT_COLOR"));
        initColorButton();
        fontSizePanel.add(fontColor);
        fontSizePanel.add(colorButton);
        fontPanel.add(fontSizePanel);
        okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(this);
        buttonPanel.add(new JLabel(""));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        GUISettings.applyOrientation(bodyPanel);
        GUISettings.applyOrientation(buttonPanel);
        GUISettings.applyOrientation(fontPanel);
        Container c = getContentPane();
        // Content pane stacks the body, the font panel and the button row.
        c.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"42%", "48%", "10%"}, 5, 2));
        c.add(bodyPanel);
        c.add(fontPanel);
        c.add(buttonPanel);
        setSize(400, 320);

        // Initial placement only; showDialog moves the dialog to the anchor's screen centre each
        // time it opens.
        setLocationRelativeTo(getOwner());
        // Registration lets the theme call applyTheme on this dialog when the theme changes.
        Theme.getSharedInstance().registerComponent(this);
        pack();
    }

    /**
     * Button has no text; its background shows the chosen color, and clicking it opens the color
     * chooser through actionPerformed.
     */
    private final void initColorButton() {
        colorButton = new JButton();
        colorButton.setBorderPainted(true);
        colorButton.setBackground(currentColor);
        colorButton.setPreferredSize(new Dimension(44, 19));
        colorButton.addActionListener(this);
        colorButton.setFocusable(false);
    }

    private final void initStyleCombo() {
        fontStyleCombo = new JComboBox<>(fontStyleNames);
        // The index doubles as the style constant, because the list order matches Font.PLAIN=0,
        // Font.BOLD=1 and Font.ITALIC=2.
        fontStyleCombo.setSelectedIndex(currentFont.getStyle());

        fontStyleCombo.setPreferredSize(new Dimension(44, 19));
        fontStyleCombo.addItemListener(this);
        fontStyleCombo.setMaximumRowCount(16);
        fontStyleCombo.setFocusable(false);
    }

    private final void initSizeCombo() {
        fontSizeCombo = new JComboBox<>(fontSizes);
        // Selects the entry whose text equals the current point size, e.g. size 12 matches "12" at
        // index 5; if no entry matches, the combo keeps its first entry, "2".
        for (int i = 0; i < fontSizeCombo.getItemCount(); i++) {
            if (((fontSizeCombo.getItemAt(i).toString()).compareTo(currentFont.getSize() + "")) == 0) {
                fontSizeCombo.setSelectedIndex(i);
                break;
            }
        }

        fontSizeCombo.setPreferredSize(new Dimension(44, 19));
        fontSizeCombo.addItemListener(this);
        fontSizeCombo.setMaximumRowCount(16);
        fontSizeCombo.setFocusable(false);
    }

    /**
     * Load the saved font settings of the current theme, falling back to the
     * symbol tree's font and color
     */
    private final void loadFontSettings() {
        // Reads font and color as a TextStyle JSON. Unknown theme IDs fall back to the black
        // theme's key, the same choice actionPerformed makes when saving.
        Gson gson = new Gson();
        WorkSpaceComponent component = null;
        try {
            if (Theme.getID().equals(Theme.THEME_BLACK)) {
                component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
            } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
            } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
            } else {
                component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            }

            // A missing component (null) or unparsable content throws and lands in the catch block
            // below.
            final TextStyle settings = gson.fromJson(component.getContent(), TextStyle.class);
            currentFont = settings.getFont();
            pendingFont = currentFont;
            currentColor = settings.getColor();
            savedColor = currentColor;

        } catch (Exception e) {
            // Fallback takes the symbol tree's own font and foreground. pendingFont and savedColor
            // are not touched here, so they keep whatever they held before.
            currentFont = this.sideBar.getSymbolTree().getFont();
            currentColor = this.sideBar.getSymbolTree().getForeground();
        }

        // Chooser and its dialog are rebuilt on every call, so each showDialog opens with the
        // freshly loaded color.
        colorChooser = new JColorChooser(currentColor);

        JLabel preview = new JLabel(Language.getString("SIDE_BAR_SAMPLE_TEXT"));
        colorChooser.setPreviewPanel(preview);

        // This dialog is passed as both the OK and the cancel listener; actionPerformed reacts
        // only to the "OK" action command.
        colorDialog = JColorChooser.createDialog(parentFrame, Language.getString("SIDE_BAR_SELECT_COLOR"), true, colorChooser,
                this, this);
        // colorButton is still null on the first call from the constructor, so the background
        // update only happens on later calls from showDialog.
        if (colorButton != null) {
            colorButton.setBackground(currentColor);
        }
    }

    /**
     * Init the font combo box.
     */
    private final void initFontCombo() {

        fontComboBox = SharedMethods.getFontComboBox();

        // Preselects the entry whose Font name equals the current font's name, defaulting to
        // "Arial" when there is no font or the name is empty; if nothing matches, the selection is
        // left unchanged.
        String beforeFn = null;
        if (currentFont != null)
            beforeFn = currentFont.getName();
        if (SharedMethods.isNullOrEmptyString(beforeFn))
            beforeFn = "Arial";

        for (int i = 0; i < fontComboBox.getItemCount(); i++) {
            // Items in this combo are Font objects, so the comparison is against Font.getName
            // rather than the family.
            if ((((Font) fontComboBox.getItemAt(i)).getName()).equals(beforeFn)) {
                fontComboBox.setSelectedIndex(i);
                break;
            }
        }
        fontComboBox.setPreferredSize(new Dimension(80, 19));
        fontComboBox.setToolTipText(Language.getString("FONT"));
        fontComboBox.addItemListener(this);
        fontComboBox.setMaximumRowCount(15);
        fontComboBox.setFocusable(false);
        GUISettings.clearBorders(fontComboBox);
        SwingUtilities.updateComponentTreeUI(fontComboBox);
    }

    /**
     * Get the body style type from a given integer value
     */
    public String getBodyStyle(int style) {
        // Maps a style constant to its localized label; any other value, e.g. BOLD|ITALIC (3),
        // gets the bold label.
        switch (style) {
            case Font.PLAIN:
                return (Language.getString("SIDE_BAR_PLAIN"));
            case Font.BOLD:
                return (Language.getString("SIDE_BAR_BOLD"));
            case Font.ITALIC:
                return (Language.getString("SIDE_BAR_ITALIC"));
            default:
                return (Language.getString("SIDE_BAR_BOLD"));
        }
    }

    /**
     * Get all font names available in the system
     */
    public Vector getFontList() {
        // Keeps only the families whose plain 12-point font can render the whole localized "LANG"
        // string; canDisplayUpTo returns -1 when every character can be shown.
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontnames = e.getAvailableFontFamilyNames();
        Vector vect = new Vector();
        String testCharacters = Language.getString("LANG");
        for (int i = 0; i < fontnames.length; i++) {
            Font font = new Font(fontnames[i], Font.PLAIN, 12);
            if (font.canDisplayUpTo(testCharacters) == -1) {
                vect.add(fontnames[i]);
            }
        }
        return vect;
    }

    /**
     * Set the selections to the current side bar mode and show the dialog
     */
    public void showDialog() {
        // Reloads from storage first, so the controls reflect the saved state rather than any
        // values left over from an earlier, cancelled session.
        loadFontSettings();
        // Odd modes fall through into the even mode below them: mode 1 ticks the "include" check
        // box, then runs the mode 0 code, which selects the radio button. For example, mode 3
        // ticks includeSymbolCheck and then selects shortDescriptionRadio. Any unlisted mode
        // leaves the controls as they are.
        switch (sideBar.getMode()) {
            case 1:
                includeShortDescriptionCheck.setSelected(true);
                includeShortDescriptionCheck.setEnabled(true);
                includeSymbolCheck.setSelected(false);
                includeLongDescriptionCheck.setSelected(false);
            case 0:
                symbolRadio.setSelected(true);
                includeShortDescriptionCheck.setEnabled(true);
                break;
            case 3:
                includeSymbolCheck.setSelected(true);
                includeSymbolCheck.setEnabled(true);
                includeShortDescriptionCheck.setSelected(false);
                includeLongDescriptionCheck.setSelected(false);
            case 2:
                shortDescriptionRadio.setSelected(true);
                includeSymbolCheck.setEnabled(true);
                break;
            case 5:
                includeLongDescriptionCheck.setSelected(true);
                includeLongDescriptionCheck.setEnabled(true);
                includeShortDescriptionCheck.setSelected(false);
                includeSymbolCheck.setSelected(false);
            case 4:
                longDescriptionRadio.setSelected(true);
                includeLongDescriptionCheck.setEnabled(true);
                break;
            default:
                break;
        }

        Point p = SharedMethods.getScreenCenterPoint(screenAnchor);
        // Offsets by half the dialog size so its centre, not its top-left corner, sits on the
        // anchor point.
        setLocation(p.x - getWidth() / 2, p.y - getHeight() / 2);
        setVisible(true);
        this.toFront();
    }

    /**
     * When a button is clicked.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Each radio enables only its own paired check box and clears the other two, which is what
        // keeps the mode mapping on OK unambiguous.
        if (source == symbolRadio) {
            includeShortDescriptionCheck.setEnabled(true);
            includeSymbolCheck.setEnabled(false);
            includeLongDescriptionCheck.setEnabled(false);
            includeSymbolCheck.setSelected(false);
            includeLongDescriptionCheck.setSelected(false);
        } else if (source == shortDescriptionRadio) {
            includeShortDescriptionCheck.setEnabled(false);
            includeSymbolCheck.setEnabled(true);
            includeLongDescriptionCheck.setEnabled(false);
            includeShortDescriptionCheck.setSelected(false);
            includeLongDescriptionCheck.setSelected(false);
        } else if (source == longDescriptionRadio) {
            includeShortDescriptionCheck.setEnabled(false);
            includeSymbolCheck.setEnabled(false);
            includeLongDescriptionCheck.setEnabled(true);
            includeShortDescriptionCheck.setSelected(false);
            includeSymbolCheck.setSelected(false);
        } else if (source == okButton) {
            // Set the proper side bar mode according to the user selection
            if (symbolRadio.isSelected()) {
                if (includeShortDescriptionCheck.isSelected())
                    sideBar.setMode(1);
                else
                    sideBar.setMode(0);
            } else if (shortDescriptionRadio.isSelected()) {
                if (includeSymbolCheck.isSelected())
                    sideBar.setMode(3);
                else
                    sideBar.setMode(2);
            } else {
                if (includeLongDescriptionCheck.isSelected())
                    sideBar.setMode(5);
                else
                    sideBar.setMode(4);
            }

            // Save the selected font and color for the current theme
            int fontSize = Integer.parseInt(fontSizes[fontSizeCombo.getSelectedIndex()]);
            pendingFont = new Font(((Font) fontComboBox.getSelectedItem()).getName(), fontStyleCombo.getSelectedIndex(), fontSize);
            WorkSpaceComponent component = null;


            try {
                Gson gson = new Gson();

                // Same theme-to-key choice as loadFontSettings, so the settings are saved under
                // the key they will later be read from.
                if (Theme.getID().equals(Theme.THEME_BLACK)) {
                    component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
                } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                    component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
                } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                    component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
                } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                    component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
                } else {
                    component = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
                }

                // Stores pendingFont together with savedColor; a color picked in the chooser
                // reaches this point only through its OK branch below.
                component.setContent(new Gson().toJson(new TextStyle(pendingFont, savedColor)));

                // Workspace-split mode hands the whole component to the loader; otherwise the
                // content is saved by component ID with -1 as the third argument.
                if (Settings.isIsWorkspaceSplitEnabled())
                    WorkSpaceLoader.getSharedInstance().isChartSideBarSettingsSaved(component);
                else WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
            } catch (Exception ex) {
                // Any failure while saving is reported only on stdout, and the side bar is still
                // refreshed and the dialog closed.
                System.out.println("Error occurred");
            }
            // Refreshes the tree so the new mode and font take effect; the dialog is hidden, not
            // disposed, so it can be shown again.
            sideBar.updateTree();
            sideBar.getSymbolTree().updateUI();
            setVisible(false);
        } else if (source == cancelButton)
            setVisible(false);
        else if (e.getSource().equals(colorButton)) {
            colorChooser.setColor(this.currentColor);
            colorDialog.show();
        } else if (e.getActionCommand().equalsIgnoreCase("OK")) {
            savedColor = colorChooser.getColor();
            colorButton.setBackground(savedColor);
            currentColor = savedColor;
        }

    }

    /**
     * When an item is selected in the combo boxes.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {

        if (e.getSource() == fontComboBox) {
            // JComboBox fires DESELECTED for the old item and SELECTED for the new one, so only
            // the SELECTED event is acted on.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Get the font name
                String fn = fontComboBox.getSelectedItem().toString();
                if (!(currentFont.getFamily().equals(fn))) {
                    pendingFont = new Font(fn, currentFont.getStyle(), currentFont.getSize());
                    // canDisplayUpTo returns -1 only when every character of "TEST" can be drawn.
                    // Otherwise the user is warned, but the font is still kept.
                    if (pendingFont.canDisplayUpTo("TEST") != -1) {
                        JOptionPane.showMessageDialog(this, Language.getString("FONT_WARNING_MSG"),
                                Language.getString("WARNING"), JOptionPane.ERROR_MESSAGE);
                    }
                    currentFont = pendingFont;
                }
            }
        } else if (e.getSource() == fontSizeCombo) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Get the font size
                int size = Integer.parseInt(fontSizeCombo.getSelectedItem().toString());
                // Keeps the name and style and swaps only the size, e.g. 12 to 14.
                if (size != currentFont.getSize()) {
                    pendingFont = new Font(currentFont.getName(), currentFont.getStyle(), size);
                    currentFont = pendingFont;
                }
            }
        } else if (e.getSource() == fontStyleCombo) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Get the font style
                int style = getBodyStyleNumber(fontStyleCombo.getSelectedItem().toString());
                if (style != currentFont.getStyle()) {
                    pendingFont = new Font(currentFont.getName(), style, currentFont.getSize());
                    currentFont = pendingFont;
                }
            }
        } else if (e.getSource().equals(colorButton)) {
            // Copies the button's background as the chooser's starting color before opening the
            // color dialog.
            clickedButton = (JButton) e.getSource();
            currentColor = clickedButton.getBackground();
            colorChooser.setColor(this.currentColor);
            colorDialog.show();
        }
    }

    /**
     * Inverse of getBodyStyle: matches the localized label; any unrecognised text maps to
     * Font.PLAIN.
     */
    public int getBodyStyleNumber(String style) {
        int styleNum = Font.PLAIN;
        if (style.equals(Language.getString("SIDE_BAR_PLAIN")))
            styleNum = Font.PLAIN;
        else if (style.equals(Language.getString("SIDE_BAR_BOLD")))
            styleNum = Font.BOLD;
        else if (style.equals(Language.getString("SIDE_BAR_ITALIC")))
            styleNum = Font.ITALIC;
        return styleNum;
    }

    @Override
    public void applyTheme() {
        // Re-applies the current look and feel to this dialog and all its children after a theme
        // change.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
