/*
 * Dialog for editing a watchlist table's fonts, cell and font colours, grid lines and high/low
 * highlighting, then applying the result to the current window, to all open watchlists, or to all
 * windows. Building the UI reads the current fonts from the watchlist table and the colours and
 * flags from the mediator's ColorPalette into widgets. It then installs a copy of that palette in
 * the mediator, so the original object stays apart while the dialog is open. OK reinstates the
 * original and copies the working palette and the widget values into it. For the two wider scopes
 * it also bumps a version id, stores the palette as JSON in a workspace component, and pushes
 * copies to every WatchlistPanel in the workspace plugin store. Reset starts from a reset working
 * palette, and for the wider scopes it deletes the stored component instead of saving one.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SharedMethods.FontSize;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.ColorPalette;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jtattoo.border.JTBorderFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Handles its own OK, Cancel and Reset buttons through actionPerformed. The grid radio buttons use
 * separate listener objects, each constructed with this dialog.
 */
public class TableSettingsDialog extends JDialog implements ActionListener {

    /**
     * Fixed dialog size. The constructor uses it for setSize and the preferred content size, and
     * createFontUI uses it to centre the dialog on the screen.
     */
    private int dialogWidth = 500;
    private int dialogHeight = 460;

    private JPanel fontSettingsPanel;
    private JPanel scopePanel;
    private JPanel buttonPanel;

    private JPanel basicTabPanel;
    private JPanel advancedTabPanel;

    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton currentWindowRadio;
    private JRadioButton allOpenedRadio;
    private JRadioButton allWindowsRadio;
    private WatchlistMediator watchlistMediator;
    private JButton resetButton;
    private DfnColorComboBox gridColorBox;
    private JCheckBox minEnabledBox;
    private JCheckBox maxEnabledBox;
    private JCheckBox wk52LowBox;
    private JCheckBox wk52HighBox;


    /**
     * Grid colour and line type as last read by loadSettingsToUi. saveColorsTo reads gridColorBox
     * instead, so changing these fields alone writes nothing.
     */
    private Color gridColor;
    private ColorPalette.GridLines gridType;


    /**
     * Every ColorSelector placed through createColorRow, in creation order, starting with the
     * basic tab's odd column. loadSettingsToUi fills these selectors and saveColorsTo writes them
     * back. gridColorBox is not in this list and is handled separately.
     */
    private ArrayList<ColorSelector> colorCells = new ArrayList<>(40);
    /**
     * The constructor sets this to true after the UI is built; loadSettingsToUi holds it false
     * while it pushes palette values into the widgets.
     */
    private boolean updatingUi = false;
    private boolean initialized = false;

    /**
     * The palette object the mediator held when the dialog opened. OK puts it back into the
     * mediator and writes all edits into it.
     */
    private ColorPalette tableSettings;
    /**
     * Working copy made by createTempSettings. While the dialog is open, the mediator's
     * getTableSettings returns this object. OK copies it into tableSettings before the widget
     * values are added on top.
     */
    ColorPalette tempSettings;

    private FontListCellRenderer fontHandler;

    private DFNComboBox headerFontBox;
    private DFNComboBox bodyFontBox;
    private DFNComboBox numericFontBox;
    private DFNComboBox headerSizeBox;
    private DFNComboBox bodySizeBox;
    private DFNComboBox numericSizeBox;

    private JCheckBox headerBoldBox;
    private JCheckBox headerItalicBox;
    private JCheckBox bodyBoldBox;
    private JCheckBox bodyItalicBox;
    private JCheckBox numericBoldBox;
    private JCheckBox numericItalicBox;


    /**
     * One button group holds all four radios. loadSettingsToUi selects the one matching the
     * palette's grid type, and noGridRadio for any other value.
     */
    JRadioButton horizontalLinesRadio;
    JRadioButton verticalLinesRadio;
    JRadioButton bothLinesRadio;
    JRadioButton noGridRadio;

    /**
     * Grid colour most recently written by saveColorsTo; the reset path sets it back to null.
     */
    private Color lastGridColor;

    boolean hasChanges = false;
    /**
     * Sizes offered by all three size boxes, one entry per FontSize constant in declaration order.
     */
    private ArrayList<Integer> fontSizes;
    /**
     * Style tokens that saveFontsTo places in the middle part of each "name,style,size" font
     * string.
     */
    private static String boldStyle = "bold";
    private static String italicStyle = "italic";
    private static String plainStyle = "plain";

    /**
     * Rebuilt from scratch on every saveFontsTo call; they hold nothing between saves.
     */
    private StringBuilder headerFontStr;
    private StringBuilder bodyFontStr;
    private StringBuilder numericFontStr;


    /**
     * Builds the UI, loads it, and shows the dialog. setVisible on this modal dialog blocks until
     * the dialog is disposed, so the constructor returns only after OK, Cancel, Reset or the
     * window is closed.
     */
    public TableSettingsDialog(WatchlistMediator mediator) {
        super(UIContext.getFrame(), Language.getString("TS_TITLE"), true);

        this.watchlistMediator = mediator;
        // Captured before createFontUI, which ends by swapping a working copy into the mediator;
        // this field keeps a reference to the original object.
        this.tableSettings = watchlistMediator.getTableSettings();
        createFontUI();

        setSize(dialogWidth, dialogHeight);

        this.getContentPane().setPreferredSize(new Dimension(dialogWidth, dialogHeight));

        this.setResizable(false);
        updatingUi = true;

        this.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        GUISettings.applyOrientation(this);
        // DOCUMENT_MODAL blocks input only to windows in the same owner hierarchy as the frame,
        // not to every window in the application. pack then sizes the dialog to the fixed
        // preferred size set above.
        setModalityType(ModalityType.DOCUMENT_MODAL);
        pack();
        // Replaces the screen-centred location set in createFontUI with a position centred on the
        // screen of the watchlist panel.
        SharedMethods.placeInCenter(this, watchlistMediator.getWatchlistPanel().getScreenId());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setVisible(true);
        toFront();
    }

    /**
     * Builds every panel, places them in the dialog, loads the palette, and only then installs the
     * working copy. buildBasicTab and buildAdvancedTab must run before loadSettingsToUi, because
     * they create the radios, check boxes and colour selectors that loadSettingsToUi fills.
     */
    public void createFontUI() {

        fontSettingsPanel = buildFontPanel();

        // Three columns (10-pixel margins around a stretching centre) by nine rows. The font panel
        // takes the 110-pixel row, the colour tabs take the stretching row, the scope radios take
        // the 60-pixel row and the buttons take the 20-pixel row.
        setLayout(new FlexGridLayout(new String[]{"10", "100%", "10"}, new String[]{"5", "110", "5", "100%", "5", "60", "10", "20", "10"}));

        // Centres on the whole screen. For example, on a 1920x1080 screen x = 960 - 250 = 710 and
        // y = 540 - 230 = 310. The constructor later moves the dialog with placeInCenter.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(((int) d.getWidth()) / 2 - dialogWidth / 2, ((int) d.getHeight()) / 2 - dialogHeight / 2);

        scopePanel = new JPanel(new FlexGridLayout(new String[]{"33%", "33%", "33%"}, new String[]{"25"}));
        scopePanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("FONT_APPLY")));
        scopePanel.setOpaque(false);
        currentWindowRadio = new JRadioButton(Language.getString("WL_CS_CURRENT_WINDOW"), true);
        allOpenedRadio = new JRadioButton(Language.getString("WL_CS_ALL_OPENED"));
        allWindowsRadio = new JRadioButton(Language.getString("WL_CS_ALL_WINDOWS"));


        currentWindowRadio.setOpaque(false);
        allOpenedRadio.setOpaque(false);
        allWindowsRadio.setOpaque(false);

        // Exactly one scope can be selected, starting with the current window. actionPerformed
        // tests the three radios in this order to choose the save or reset path.
        ButtonGroup group = new ButtonGroup();
        group.add(currentWindowRadio);
        group.add(allOpenedRadio);
        group.add(allWindowsRadio);

        scopePanel.add(currentWindowRadio);
        scopePanel.add(allOpenedRadio);
        scopePanel.add(allWindowsRadio);


        // The two 50% columns absorb the spare width, so the three 50-pixel buttons (Reset, OK,
        // Cancel), with 5-pixel gaps between them, stay centred. The leading empty label fills the
        // first 50% column.
        buttonPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50", "5", "50", "5", "50", "50%"}, new String[]{"100%"}));
        okButton = new JButton(Language.getString("FONT_OK"));
        resetButton = new JButton(Language.getString("COMMON_RESET"));
        okButton.addActionListener(this);
        cancelButton = new JButton(Language.getString("FONT_CANCEL"));
        cancelButton.addActionListener(this);
        resetButton.addActionListener(this);


        buttonPanel.add(new JLabel());
        buttonPanel.add(resetButton);
        buttonPanel.add(new JLabel());
        buttonPanel.add(okButton);
        buttonPanel.add(new JLabel());
        buttonPanel.add(cancelButton);

        fontSettingsPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("FONT_SETTINGS")));


        // These calls set basicTabPanel and advancedTabPanel, which the tabbed pane below needs.
        buildBasicTab();
        buildAdvancedTab();

        JTabbedPane tabs = new JTabbedPane();
        // The empty label fills the left 10-pixel margin, and basicTabPanel takes the stretching
        // centre column.
        JPanel basicTabContainer = new JPanel(new FlexGridLayout(new String[]{"10", "100%", "10"}, new String[]{"100%"}));
        basicTabContainer.setOpaque(true);


        basicTabContainer.add(new JLabel());
        basicTabContainer.add(basicTabPanel);


        tabs.addTab(Language.getString("TS_BASIC"), basicTabContainer);
        tabs.addTab(Language.getString("TS_ADVANCED"), advancedTabPanel);

        JPanel colorSettingsPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));

        colorSettingsPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TS_COLOR_SETTINGS")));

        colorSettingsPanel.add(tabs);


        // Cells are taken row by row. Each run of empty labels fills the margin and spacer cells
        // so that the next panel lands in the centre column of its row.
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(fontSettingsPanel);

        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(colorSettingsPanel);
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(scopePanel);

        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(new JLabel());
        add(buttonPanel);
        add(new JLabel());

        // At this point the mediator still returns the original palette, so the widgets show the
        // saved values.
        loadSettingsToUi(watchlistMediator.getTableSettings());
        // From here until OK, the mediator hands out the copy, and tableSettings remains the only
        // reference to the original here.
        createTempSettings();
    }

    /**
     * Dispatches on the event source. OK and Reset both branch on the selected scope radio, and
     * every handled button ends by disposing the dialog.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton) {

            // Reinstates the original palette first, so every later getTableSettings call in this
            // branch returns tableSettings and not the working copy.
            watchlistMediator.setTableSettings(tableSettings);
            // Order matters: the working copy is copied in first, then the colour selectors and
            // font boxes overwrite it. Where both set the same entry, the widget value wins.
            tableSettings.applySettingsFrom(tempSettings);
            saveColorsTo(tableSettings);
            saveFontsTo(tableSettings);

            if (currentWindowRadio.isSelected()) {
                // take over the version ids of the global and opened watchlist settings
                if(ColorPalette.getGlobalSettings() != null){
                    watchlistMediator.getTableSettings().setGlobalSyncVersionId(ColorPalette.getGlobalSettings().getGlobalSyncVersionId());
                }
                if (ColorPalette.getOpenedWatchlistSettings() != null) {
                    watchlistMediator.getTableSettings().setVersionId(ColorPalette.getOpenedWatchlistSettings().getVersionId());
                }

                // Only this window's table is repainted with the new palette; no workspace
                // component is written on this path.
                tableSettings.applyToTable(watchlistMediator.getWatchlistTable());
                watchlistMediator.getTableSettings().toJsonObject();

            } else if (allOpenedRadio.isSelected()) {
                // Passes a separate copy, so the object that is serialised and stored in the
                // static opened-watchlist slot is not the one this mediator holds.
                saveOpenedWatchlistSettings(copySettings(watchlistMediator.getTableSettings()));

            } else if (allWindowsRadio.isSelected()) {

                // Same as above for the global slot: a separate copy goes to storage, to every
                // panel and to the static global settings.
                saveGlobalSettings(copySettings(watchlistMediator.getTableSettings()));

            }
            this.dispose();
        } else if (evt.getSource() == cancelButton) {
            // Closes without writing to tableSettings or to any workspace component.
            this.dispose();

        } else if (evt.getSource() == resetButton) {
            // handle font color reset here
            watchlistMediator.getTableSettings().reset();
            // The mediator still returns the working copy here, so reset() and the font strings
            // below act on that copy, not on tableSettings. The font strings are taken from the
            // table object's own font strings.
            lastGridColor = null;
            resetFontStrings(watchlistMediator.getTableSettings());

            // Same version-id handover as on OK, but the reset palette is applied to this table
            // only.
            if (currentWindowRadio.isSelected()) {

                if(ColorPalette.getGlobalSettings() != null){
                    watchlistMediator.getTableSettings().setGlobalSyncVersionId(ColorPalette.getGlobalSettings().getGlobalSyncVersionId());
                }

                if (ColorPalette.getOpenedWatchlistSettings() != null) {
                    watchlistMediator.getTableSettings().setVersionId(ColorPalette.getOpenedWatchlistSettings().getVersionId());
                }
                watchlistMediator.getTableSettings().applyToTable(watchlistMediator.getWatchlistTable());
                watchlistMediator.getTableSettings().toJsonObject();

            } else if (allOpenedRadio.isSelected()) {
                // The reset copy is pushed to every watchlist panel, and the stored
                // opened-watchlist component is deleted instead of saved.
                resetOpenedWatchlistSettings(copySettings(watchlistMediator.getTableSettings()));

            } else if (allWindowsRadio.isSelected()) {
                // The reset copy is pushed to every watchlist panel, the stored global component
                // is deleted, and the copy becomes the global settings.
                resetGlobalSettings(copySettings(watchlistMediator.getTableSettings()));

            }

            this.dispose();

        } else if (evt.getSource() == minEnabledBox) {
        }
    }


    /**
     * Pushes a palette into the widgets: grid colour and type, the four high/low flags, then every
     * registered colour selector. Each selector's name and tag choose which palette lookup
     * supplies its colour.
     */
    private final void loadSettingsToUi(ColorPalette settings) {
        updatingUi = false;
        gridColor = settings.getGridColor();
        gridType = settings.getGridType();
        gridColorBox.setSelectedColor(gridColor);

        // Any grid type other than the three listed, including null, selects the no-grid radio,
        // because equals on a constant returns false for null.
        if (ColorPalette.GridLines.HORIZONTAL.equals(settings.getGridType())) {
            horizontalLinesRadio.setSelected(true);
        } else if (ColorPalette.GridLines.VERTICAL.equals(settings.getGridType())) {
            verticalLinesRadio.setSelected(true);


        } else if (ColorPalette.GridLines.BOTH.equals(settings.getGridType())) {
            bothLinesRadio.setSelected(true);
        } else {
            noGridRadio.setSelected(true);
        }
        // These flags and the matching check boxes are written back by saveColorsTo.
        minEnabledBox.setSelected(settings.isMinEnabled());
        maxEnabledBox.setSelected(settings.isMaxEnabled());

        wk52LowBox.setSelected(settings.isWk52LowEnabled());
        wk52HighBox.setSelected(settings.isWk52HighEnabled());

        // The flags for foreground, odd row, direction and negative are all derived from the tag's
        // string form. A tag string that starts with "fg" and contains "odd" asks for the odd-row
        // foreground colour.
        for (ColorSelector c : colorCells) {
            if (c.name == null || c.target == null) {
                // this chunk has no color label to display
                continue;
            }
            try {
                // A table column whose id equals the selector name takes priority. Its rendering
                // id is passed to getColor, and the direction byte and negative flag stay at 0 and
                // false.
                DfnColumnObject col = findColumn(watchlistMediator.getWatchlistModel().getDfnObject(), c.name);

                Color color = null;
                if (col != null) {
                    color = settings.getColor(
                            c.target.toString().startsWith("fg"),
                            c.name,
                            col.getRenderingId(),
                            c.target,
                            (byte) 0,
                            false, c.target.toString().contains("odd"));
                } else {

                    // With no matching column, the selected-cell pair of "anyColumn" reads the
                    // palette's selection colours directly instead of calling getColor.
                    if (c.name.equals("anyColumn") && c.target.equals(WatchlistColorTag.bg_selected)) {
                        color = settings.getSelectionBackground();
                    } else if (c.name.equals("anyColumn") && c.target.equals(WatchlistColorTag.fg_selected)) {
                        color = settings.getSelectionForeground();
                    } else if (c.target.toString().contains(".hl")) {
                        color = settings.getColor(
                                c.target.toString().startsWith("fg"),
                                c.name,
                                20,
                                c.target,
                                c.target.toString().contains(".up") ? (byte) 2 : (c.target.toString().contains("down") ? (byte) 1 : (byte) 0),
                                false, c.target.toString().contains("odd"));
                    } else if (c.target.toString().contains(".chg")) {
                        // A tag string containing ".chg" uses rendering id 25, and the negative
                        // flag is set when it contains ".negative".
                        color = settings.getColor(
                                c.target.toString().startsWith("fg"),
                                c.name,
                                25,
                                c.target,
                                (byte) 0,
                                c.target.toString().contains(".negative"), c.target.toString().contains("odd"));
                    } else {
                        // Every other tag falls back to rendering id -1, with direction 0 and no
                        // negative flag.
                        color = settings.getColor(
                                c.target.toString().startsWith("fg"),
                                c.name,
                                -1,
                                c.target,
                                (byte) 0,
                                false, c.target.toString().contains("odd"));
                    }
                }
                // A null colour leaves the selector's current colour unchanged; colorSet is
                // cleared in both cases.
                if (color != null) c.setSelectedColor(color);
                c.colorSet = false;
            } catch (Exception e) {
                // Failures are logged per selector, so one bad entry does not stop the remaining
                // selectors from loading.
                DFNLogger.error(this.getClass(), "", e);
            }
        }
        updatingUi = true;
    }

    /**
     * Linear scan that returns the first column whose id equals name, or null when none does. name
     * must be non-null; the caller guarantees this by skipping selectors that have no name.
     */
    private final DfnColumnObject findColumn(DfnTableObject table, String name) {
        for (DfnColumnObject col : table.getColumns()) {
            if (name.equals(col.getColumnId())) return col;
        }
        return null;
    }

    /**
     * Builds three rows (heading, text and numeric) that share one column layout. Each row's
     * widgets are preset from the fonts the watchlist table currently uses, not from the palette.
     */
    private final JPanel buildFontPanel() {
        fontSizes = new ArrayList<Integer>();
        for (FontSize f : FontSize.values()) {
            fontSizes.add(f.getSize());
        }
        // The odd columns are the used ones: the label sits in column 2, the font box in 4, the
        // size box in 6, the bold box and label in 7 and 8, the italic box and label in 9 and 10,
        // and column 11 absorbs the spare width. Rows 2 to 4 are heading, text and numeric.
        FormLayout layout = new FormLayout(
                "5dlu,pref,3dlu,100dlu,2dlu,pref,pref,pref,pref,pref,pref:grow",
                "0dlu,pref,pref,pref,0dlu");
        CellConstraints cc = new CellConstraints();
        JPanel fontSettings = new JPanel(layout);

        Font headFont = watchlistMediator.getWatchlistTable().getHeaderFont();
        Font bodyFont = watchlistMediator.getWatchlistTable().getBodyFont();
        Font numericFont = watchlistMediator.getWatchlistTable().getNumericBodyFont();

        //<editor-fold defaultstate="collapsed" desc=" Header Font ">

        fontSettings.add(new JLabel(Language.getString("TS_HEADING")), cc.xy(2, 2));
        fontHandler = new FontListCellRenderer(this);
        headerFontBox = SharedMethods.getFontComboBox();
        headerFontBox.setPreferredSize(new Dimension(100, 19));
        fontSettings.add(headerFontBox, cc.xy(4, 2));
        // The box holds Font items, and saveFontsTo casts its selection to Font, so the current
        // family is selected as a Font built from its name.
        headerFontBox.setSelectedItem(Font.decode(headFont.getName()));

        headerSizeBox = new DFNComboBox(fontSizes.toArray());
        decorateDFNComboBox(headerSizeBox, new Dimension(44, 19), "SIZE", 16);
        fontSettings.add(headerSizeBox, cc.xy(6, 2));
        // The int size is autoboxed to Integer to match the Integer items taken from fontSizes.
        headerSizeBox.setSelectedItem(headFont.getSize());

        headerBoldBox = new JCheckBox();
        headerItalicBox = new JCheckBox();


        fontSettings.add(headerBoldBox, cc.xy(7, 2));
        fontSettings.add(new JLabel(Language.getString("TXT_BOLD")), cc.xy(8, 2));
        fontSettings.add(headerItalicBox, cc.xy(9, 2));
        fontSettings.add(new JLabel(Language.getString("TXT_ITALIC")), cc.xy(10, 2));
        fontSettings.add(new JLabel(), cc.xy(11, 2));

        // Font style bits: BOLD is 1 and ITALIC is 2, so 3 means both. The default case covers
        // PLAIN.
        switch (headFont.getStyle()) {
            case Font.BOLD:
                headerBoldBox.setSelected(true);
                break;
            case Font.ITALIC:
                headerItalicBox.setSelected(true);
                break;
            case Font.BOLD + Font.ITALIC:
                headerBoldBox.setSelected(true);
                headerItalicBox.setSelected(true);
                break;
            default:
                headerBoldBox.setSelected(false);
                headerItalicBox.setSelected(false);
                break;
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" Body Font ">
        fontSettings.add(new JLabel(Language.getString("TEXT_FONT")), cc.xy(2, 3));

        bodyFontBox = SharedMethods.getFontComboBox();
        bodyFontBox.setPreferredSize(new Dimension(100, 19));

        bodyFontBox.setSelectedItem(Font.decode(bodyFont.getName()));
        fontSettings.add(bodyFontBox, cc.xy(4, 3));
        bodyFontBox.setSelectedItem(Font.decode(bodyFont.getName()));

        bodySizeBox = new DFNComboBox(fontSizes.toArray());
        decorateDFNComboBox(bodySizeBox, new Dimension(44, 19), "SIZE", 16);

        fontSettings.add(bodySizeBox, cc.xy(6, 3));
        bodySizeBox.setSelectedItem(bodyFont.getSize());

        bodyBoldBox = new JCheckBox();
        bodyItalicBox = new JCheckBox();

        fontSettings.add(bodyBoldBox, cc.xy(7, 3));
        fontSettings.add(new JLabel(Language.getString("TXT_BOLD")), cc.xy(8, 3));
        fontSettings.add(bodyItalicBox, cc.xy(9, 3));
        fontSettings.add(new JLabel(Language.getString("TXT_ITALIC")), cc.xy(10, 3));
        fontSettings.add(new JLabel(), cc.xy(11, 3));

        // Same style-to-check-box mapping as for the heading font.
        switch (bodyFont.getStyle()) {
            case Font.BOLD:
                bodyBoldBox.setSelected(true);
                break;
            case Font.ITALIC:
                bodyItalicBox.setSelected(true);
                break;
            case Font.BOLD + Font.ITALIC:
                bodyBoldBox.setSelected(true);
                bodyItalicBox.setSelected(true);
                break;
            default:
                bodyBoldBox.setSelected(false);
                bodyItalicBox.setSelected(false);
                break;
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Numeric Body Font ">
        fontSettings.add(new JLabel(Language.getString("NUMERIC_FONT")), cc.xy(2, 4));

        numericFontBox = SharedMethods.getFontComboBox();
        numericFontBox.setPreferredSize(new Dimension(100, 19));

        fontSettings.add(numericFontBox, cc.xy(4, 4));
        numericFontBox.setSelectedItem(Font.decode(numericFont.getName()));

        numericSizeBox = new DFNComboBox(fontSizes.toArray());
        decorateDFNComboBox(numericSizeBox, new Dimension(44, 19), "SIZE", 16);

        fontSettings.add(numericSizeBox, cc.xy(6, 4));
        numericSizeBox.setSelectedItem(numericFont.getSize());

        numericBoldBox = new JCheckBox();
        numericItalicBox = new JCheckBox();

        fontSettings.add(numericBoldBox, cc.xy(7, 4));
        fontSettings.add(new JLabel(Language.getString("TXT_BOLD")), cc.xy(8, 4));
        fontSettings.add(numericItalicBox, cc.xy(9, 4));
        fontSettings.add(new JLabel(Language.getString("TXT_ITALIC")), cc.xy(10, 4));
        fontSettings.add(new JLabel(), cc.xy(11, 4));

        // Same style-to-check-box mapping as for the heading font.
        switch (numericFont.getStyle()) {
            case Font.BOLD:
                numericBoldBox.setSelected(true);
                break;
            case Font.ITALIC:
                numericItalicBox.setSelected(true);
                break;
            case Font.BOLD + Font.ITALIC:
                numericBoldBox.setSelected(true);
                numericItalicBox.setSelected(true);
                break;
            default:
                numericBoldBox.setSelected(false);
                numericItalicBox.setSelected(false);
                break;
        }

        //</editor-fold>

        return fontSettings;
    }

    /**
     * Shared styling for the size boxes. The tooltip argument is a language key, not literal text,
     * and visibleItemCount caps the rows shown before the popup scrolls.
     */
    public void decorateDFNComboBox(DFNComboBox cmb, Dimension dim, String tooltip, int visibleItemCount) {
        cmb.setPreferredSize(dim);
        cmb.setExtendedMode(true);
        cmb.setToolTipText(Language.getString(tooltip));
        cmb.setMaximumRowCount(visibleItemCount);
        cmb.setFocusable(false);
        GUISettings.clearBorders(cmb);
        // Reapplies the current look and feel to the box after its borders have been changed.
        SwingUtilities.updateComponentTreeUI(cmb);
    }


    /**
     * Builds the basic tab: a grid of odd-row and even-row cell and font colours for the whole row
     * and three price columns, and, beside it, the grid-line choice and grid colour.
     */
    private final void buildBasicTab() {
        basicTabPanel = new JPanel();
        basicTabPanel.setOpaque(false);

        // Three columns (70%, a 20-pixel separator and 30%) by three rows. The three leading empty
        // labels fill the 5-pixel top row; the colour grid, separator and grid settings fill the
        // middle row.
        basicTabPanel.setLayout(new FlexGridLayout(new String[]{"70%", "20", "30%"}, new String[]{"5", "100%", "10"}));
        JPanel gridSettingsPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"25", "20", "20", "20", "20", "40"}));
        gridSettingsPanel.setOpaque(false);
        ButtonGroup gridGroup = new ButtonGroup();
        horizontalLinesRadio = new JRadioButton(Language.getString("TS_HORIZONTAL_LINES"));
        horizontalLinesRadio.addActionListener(new HorizontalGridListener(this));

        verticalLinesRadio = new JRadioButton(Language.getString("TS_VERTICAL_LINES"));
        verticalLinesRadio.addActionListener(new VerticalGridListener(this));
        bothLinesRadio = new JRadioButton(Language.getString("TS_BOTH_LINES"));
        bothLinesRadio.addActionListener(new BothGridListener(this));
        noGridRadio = new JRadioButton(Language.getString("TS_NO_GRID"));
        // This is only a default; loadSettingsToUi later selects the radio that matches the
        // palette's grid type.
        noGridRadio.setSelected(true);
        noGridRadio.addActionListener(new NoGridListener(this));


        gridGroup.add(horizontalLinesRadio);
        gridGroup.add(verticalLinesRadio);
        gridGroup.add(bothLinesRadio);
        gridGroup.add(noGridRadio);

        // The grid colour selector is not passed to createColorRow, so it is not in colorCells.
        // saveColorsTo stores it through setGridColor instead of setColor.
        gridColorBox = new ColorSelector(this, "anyColumn", WatchlistColorTag.grid_both);
        JPanel gridColorPanel = new JPanel(new FlexGridLayout(new String[]{"25", "10", "100%"}, new String[]{"10", "20"}));
        gridColorPanel.setOpaque(false);


        gridColorPanel.add(new JLabel());
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(gridColorBox);
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(new JLabel(Language.getString("TS_GRID_COLOR")));


        gridSettingsPanel.add(new JLabel(Language.getString("TS_GRID_SETTINGS")));
        gridSettingsPanel.add(noGridRadio);
        gridSettingsPanel.add(horizontalLinesRadio);
        gridSettingsPanel.add(verticalLinesRadio);
        gridSettingsPanel.add(bothLinesRadio);
        gridSettingsPanel.add(gridColorPanel);

        // Holds the label column and the two colour columns. The three column panels land in the
        // 50, 80 and stretching columns, with spacer labels between them.
        JPanel cellColorPanels = new JPanel(new FlexGridLayout(new String[]{"50", "10", "80", "100%", "80", "10"}, new String[]{"100%"}));
        String colorRowSize = "20";

        // Every column panel uses the same rows, a 35-pixel header and four 20-pixel rows, so the
        // labels in column 1 line up with the colour pairs in columns 2 and 3.
        JPanel colorPairPanelsColumn1 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));
        JPanel colorPairPanelsColumn2 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));
        JPanel colorPairPanelsColumn3 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));

        colorPairPanelsColumn1.add(new JLabel());
        colorPairPanelsColumn1.add(new JLabel(Language.getString("WL_CS_ROW"), SwingConstants.RIGHT));
        colorPairPanelsColumn1.add(new JLabel(Language.getString("WL_LAST_SETTINGS"), SwingConstants.RIGHT));
        colorPairPanelsColumn1.add(new JLabel(Language.getString("WL_BID_SETTINGS"), SwingConstants.RIGHT));
        colorPairPanelsColumn1.add(new JLabel(Language.getString("WL_ASK_SETTINGS"), SwingConstants.RIGHT));

        JPanel datCellPanel = new JPanel(new GridLayout(2, 1));
        JLabel rowLabel = new JLabel(Language.getString("WL_CS_ODD"));
        rowLabel.setHorizontalAlignment(SwingConstants.CENTER);
        datCellPanel.add(rowLabel);
        datCellPanel.add(createLabelPair(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
        colorPairPanelsColumn2.add(datCellPanel);
        // Each createColorRow call registers the cell (bg) selector and then the font (fg)
        // selector in colorCells. The selector name is either "anyColumn" or a column id that
        // loadSettingsToUi looks for in the table.
        colorPairPanelsColumn2.add(createColorRow(new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_odd), new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_odd)));
        colorPairPanelsColumn2.add(createColorRow(new ColorSelector(this, "LAST_TRADED_PRICE", WatchlistColorTag.bg_odd), new ColorSelector(this, "LAST_TRADED_PRICE", WatchlistColorTag.fg_odd)));
        colorPairPanelsColumn2.add(createColorRow(new ColorSelector(this, "BEST_BID", WatchlistColorTag.bg_odd), new ColorSelector(this, "BEST_BID", WatchlistColorTag.fg_odd)));
        colorPairPanelsColumn2.add(createColorRow(new ColorSelector(this, "BEST_ASK", WatchlistColorTag.bg_odd), new ColorSelector(this, "BEST_ASK", WatchlistColorTag.fg_odd)));

        JPanel datCellPanel2 = new JPanel(new GridLayout(2, 1));
        JLabel rowLabel2 = new JLabel(Language.getString("WL_CS_EVEN"));
        rowLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        datCellPanel2.add(rowLabel2);
        datCellPanel2.add(createLabelPair(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
        colorPairPanelsColumn3.add(datCellPanel2);
        // The even-row column mirrors the odd-row column: the same four names with the even tags.
        colorPairPanelsColumn3.add(createColorRow(new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_even), new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_even)));
        colorPairPanelsColumn3.add(createColorRow(new ColorSelector(this, "LAST_TRADED_PRICE", WatchlistColorTag.bg_even), new ColorSelector(this, "LAST_TRADED_PRICE", WatchlistColorTag.fg_even)));
        colorPairPanelsColumn3.add(createColorRow(new ColorSelector(this, "BEST_BID", WatchlistColorTag.bg_even), new ColorSelector(this, "BEST_BID", WatchlistColorTag.fg_even)));
        colorPairPanelsColumn3.add(createColorRow(new ColorSelector(this, "BEST_ASK", WatchlistColorTag.bg_even), new ColorSelector(this, "BEST_ASK", WatchlistColorTag.fg_even)));

        cellColorPanels.add(colorPairPanelsColumn1);
        cellColorPanels.add(new JLabel());
        cellColorPanels.add(colorPairPanelsColumn2);
        cellColorPanels.add(new JLabel());
        cellColorPanels.add(colorPairPanelsColumn3);


        basicTabPanel.add(new JLabel());
        basicTabPanel.add(new JLabel());
        basicTabPanel.add(new JLabel());
        basicTabPanel.add(cellColorPanels);
        basicTabPanel.add(new JSeparator(SwingConstants.VERTICAL));
        basicTabPanel.add(gridSettingsPanel);
    }

    /**
     * Builds the advanced tab: highlight, net-change and selected-cell colours, plus four check
     * boxes that switch today's and 52-week high/low colouring, each beside its own colour pair.
     */
    private final void buildAdvancedTab() {

        advancedTabPanel = new JPanel();
        advancedTabPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"10","100%"}));

        // Eight columns receive seven components: resetBg takes the 28% column, panel2 the first
        // 24%, then a 40-pixel spacer, panel1 and panel3 the next two 24% columns, and the final
        // 10-pixel column stays empty.
        JPanel advancedTabcontainer = new JPanel(new FlexGridLayout(new String[]{"5","28%", "10","24%","40", "24%","24%","10"}, new String[]{"100%"}));
        advancedTabcontainer.setOpaque(false);

        String colorRowSize = "20";


        // All four panels share a 15-pixel header and five 20-pixel rows, so labels, colour pairs
        // and check boxes line up row by row.
        JPanel resetBg = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"15", colorRowSize, colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));
        JPanel panel1 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"15", colorRowSize, colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));
        JPanel panel2 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"15", colorRowSize, colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));
        JPanel panel3 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"15", colorRowSize, colorRowSize, colorRowSize, colorRowSize, colorRowSize}, 0, 5));
        resetBg.setOpaque(false);
        panel1.setOpaque(false);
        panel2.setOpaque(false);
        panel3.setOpaque(false);

        resetBg.add(new JLabel());
        JLabel upLabel = new JLabel(Language.getString("WL_CS_CELL_HL_UP"));
        upLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resetBg.add(upLabel);

        JLabel downLabel = new JLabel(Language.getString("WL_CS_CELL_HL_DOWN"));
        downLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resetBg.add(downLabel);

        JLabel posNetChgLebl = new JLabel(Language.getString("WL_CS_POSITIVE_NET_CHG"));
        posNetChgLebl.setHorizontalAlignment(SwingConstants.RIGHT);
        resetBg.add(posNetChgLebl);

        JLabel negtveNetChgLebl = new JLabel(Language.getString("WL_CS_NEGATIVE_NET_CHG"));
        negtveNetChgLebl.setHorizontalAlignment(SwingConstants.RIGHT);
        resetBg.add(negtveNetChgLebl);

        JLabel selectedLbl = new JLabel(Language.getString("WL_CS_SELECTED_CELL"));
        selectedLbl.setHorizontalAlignment(SwingConstants.RIGHT);

        resetBg.add(selectedLbl);

        // The check boxes are placed in the same order as panel3's rows, so each sits beside the
        // colour pair it controls: today's high, today's low, 52-week high, 52-week low.
        maxEnabledBox = new JCheckBox(Language.getString("WL_CS_TODAYS_HIGH"));
        minEnabledBox = new JCheckBox(Language.getString("WL_CS_TODAYS_LOW"));
        wk52HighBox = new JCheckBox(Language.getString("WL_CS_52WK_HIGH"));
        wk52LowBox = new JCheckBox(Language.getString("WL_CS_52WK_LOW"));
        maxEnabledBox.setOpaque(false);
        minEnabledBox.setOpaque(false);
        wk52HighBox.setOpaque(false);
        wk52LowBox.setOpaque(false);

        panel1.add(new JLabel());
        panel1.add(maxEnabledBox);
        panel1.add(minEnabledBox);

        panel1.add(wk52HighBox);
        panel1.add(wk52LowBox);

        panel2.add(createLabelPair(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
        panel2.add(createColorRow(new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_highlight_up), new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_highlight_up)));



        panel2.add(createColorRow(new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_highlight_down), new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_highlight_down)));
        // These two cell selectors are disabled but still go through createColorRow. They remain
        // in colorCells, so they are still loaded and saved.
        ColorSelector positive = new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_positive);
        ColorSelector negative = new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_negative);
        positive.setEnabled(false);
        negative.setEnabled(false);
        panel2.add(createColorRow(positive, new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_positive)));
        panel2.add(createColorRow(negative, new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_negative)));
        panel2.add(createColorRow(new ColorSelector(this, "anyColumn", WatchlistColorTag.bg_selected), new ColorSelector(this, "anyColumn", WatchlistColorTag.fg_selected)));

        panel3.add(createLabelPair(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
        // The four conditional pairs are registered under the name "conditionalColoring" with
        // their own high/low tags.
        panel3.add(createColorRow(new ColorSelector(this, "conditionalColoring", WatchlistColorTag.bg_todays_high), new ColorSelector(this, "conditionalColoring", WatchlistColorTag.fg_todays_high)));
        panel3.add(createColorRow(new ColorSelector(this, "conditionalColoring", WatchlistColorTag.bg_todays_low), new ColorSelector(this, "conditionalColoring", WatchlistColorTag.fg_todays_low)));
        panel3.add(createColorRow(new ColorSelector(this, "conditionalColoring", WatchlistColorTag.bg_52wk_high), new ColorSelector(this, "conditionalColoring", WatchlistColorTag.fg_52wk_high)));
        panel3.add(createColorRow(new ColorSelector(this, "conditionalColoring", WatchlistColorTag.bg_52wk_low), new ColorSelector(this, "conditionalColoring", WatchlistColorTag.fg_52wk_low)));

        advancedTabcontainer.add(new JLabel());

        advancedTabcontainer.add(resetBg);
        advancedTabcontainer.add(new JLabel());
        advancedTabcontainer.add(panel2);
        advancedTabcontainer.add(new JLabel());
        advancedTabcontainer.add(panel1);
        advancedTabcontainer.add(panel3);


        advancedTabPanel.add(new JLabel());
        advancedTabPanel.add(advancedTabcontainer);
        positive.setEnabled(false);
        negative.setEnabled(false);
    }


    /**
     * Copies the current palette and both version ids into a new ColorPalette and makes the
     * mediator return it. From then on, tableSettings and the mediator's palette are different
     * objects until OK.
     */
    private final void createTempSettings() {
        tempSettings = new ColorPalette();
        tempSettings.applySettingsFrom(watchlistMediator.getTableSettings());
        tempSettings.setVersionId(watchlistMediator.getTableSettings().getVersionId());
        tempSettings.setGlobalSyncVersionId(watchlistMediator.getTableSettings().getGlobalSyncVersionId());
        watchlistMediator.setTableSettings(tempSettings);
    }


    /**
     * Writes each registered selector that has a name, a tag and a non-null colour into s; a null
     * selection leaves that entry in s as it was. The grid colour and the four high/low flags are
     * written afterwards.
     */
    private final void saveColorsTo(ColorPalette s) {

        for (ColorSelector cs : colorCells) {
            if (cs.name != null && cs.target != null && cs.getSelectedColor() != null) {
                s.setColor(cs.name, cs.target, cs.getSelectedColor());
            }
        }
        // This local variable shadows the gridColor field, which is left unchanged.
        Color gridColor = gridColorBox.getSelectedColor();
        if (gridColor != null) {
            s.setGridColor(gridColor);
            lastGridColor = gridColor;
        }
        s.setMinEnabled(minEnabledBox.isSelected());
        s.setMaxEnabled(maxEnabledBox.isSelected());
        s.setWk52LowEnabled(wk52LowBox.isSelected());
        s.setWk52HighEnabled(wk52HighBox.isSelected());
    }

    /**
     * Lays out two column headings: the first is left-aligned in a 40-pixel column and the second
     * right-aligned in another 40-pixel column, with a stretching gap between them.
     */
    private final JPanel createLabelPair(JLabel name, JLabel backGround) {
        JPanel rowLabelPanel = new JPanel(new FlexGridLayout(new String[]{"40", "100%", "40"}, new String[]{"100%"}));
        name.setHorizontalAlignment(SwingUtilities.LEFT);
        backGround.setHorizontalAlignment(SwingUtilities.RIGHT);
        rowLabelPanel.add(name);
        rowLabelPanel.add(new JLabel());
        rowLabelPanel.add(backGround);
        return rowLabelPanel;
    }

    /**
     * Places two selectors in 25-pixel cells on either side of a stretching gap. Each non-null
     * selector is also appended to colorCells. A null argument leaves an empty label in its cell
     * and is not registered.
     */
    private final JPanel createColorRow(ColorSelector c1, ColorSelector c2) {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"25", "100%", "25"}, new String[]{"100%"}));
        panel.setOpaque(false);

        if (c1 != null) {
            panel.add(c1);
            colorCells.add(c1);
        } else {
            panel.add(new JLabel());
        }
        panel.add(new JLabel());
        if (c2 != null) {
            panel.add(c2);
            colorCells.add(c2);

        } else {
            panel.add(new JLabel());
        }
        return panel;
    }

    /**
     * Builds each font string as "name,style,size". For example, Dialog in bold and italic at size
     * 12 gives "Dialog,bold+italic,12", and neither box checked gives "Dialog,plain,12". Each font
     * box must hold a Font selection and each size box a non-null selection.
     */
    private final void saveFontsTo(ColorPalette s) {
        headerFontStr = new StringBuilder(((Font) headerFontBox.getSelectedItem()).getName() + ",");
        bodyFontStr = new StringBuilder(((Font) bodyFontBox.getSelectedItem()).getName() + ",");
        numericFontStr = new StringBuilder(((Font) numericFontBox.getSelectedItem()).getName() + ",");

        //header
        if (headerBoldBox.isSelected()) {
            headerFontStr.append(boldStyle);
        }
        if (headerItalicBox.isSelected()) {
            // The "+" is always prepended, so italic alone produces the style part "+italic".
            headerFontStr.append("+" + italicStyle);
        }
        if (!headerBoldBox.isSelected() && !headerItalicBox.isSelected()) {
            headerFontStr.append(plainStyle);
        }

        //body
        if (bodyBoldBox.isSelected()) {
            bodyFontStr.append(boldStyle);
        }
        if (bodyItalicBox.isSelected()) {
            bodyFontStr.append("+" + italicStyle);
        }
        if (!bodyBoldBox.isSelected() && !bodyItalicBox.isSelected()) {
            bodyFontStr.append(plainStyle);
        }
        //numeric
        if (numericBoldBox.isSelected()) {
            numericFontStr.append(boldStyle);
        }

        if (numericItalicBox.isSelected()) {
            numericFontStr.append("+" + italicStyle);
        }
        if (!numericBoldBox.isSelected() && !numericItalicBox.isSelected()) {
            numericFontStr.append(plainStyle);
        }

        // The size comes last and uses the selected Integer's string form, for example ",12".
        headerFontStr.append("," + headerSizeBox.getSelectedItem().toString());
        bodyFontStr.append("," + bodySizeBox.getSelectedItem().toString());
        numericFontStr.append("," + numericSizeBox.getSelectedItem().toString());

        s.setTableBodyFontStr(bodyFontStr.toString());
        s.setTableHeaderFontStr(headerFontStr.toString());
        s.setTableNumericFontStr(numericFontStr.toString());

    }

    /**
     * Takes the three font strings from the table object's own font strings, so Reset falls back
     * to what the table itself carries.
     */
    private final void resetFontStrings(ColorPalette s) {
        s.setTableBodyFontStr(watchlistMediator.getWatchlistTable().getDfnTableObject().getBodyFontStr());
        s.setTableHeaderFontStr(watchlistMediator.getWatchlistTable().getDfnTableObject().getHeaderFontStr());
        s.setTableNumericFontStr(watchlistMediator.getWatchlistTable().getDfnTableObject().getNumericFontStr());
    }

    /**
     * Returns a separate ColorPalette instance with the source's settings and both version ids.
     * Later changes to the returned object do not replace the source object.
     */
    private final ColorPalette copySettings(ColorPalette source) {
        ColorPalette target = new ColorPalette();

        target.applySettingsFrom(source);
        target.setVersionId(source.getVersionId());
        target.setGlobalSyncVersionId(source.getGlobalSyncVersionId());
        return target;
    }


    /**
     * Reset for every open watchlist. Its version becomes one more than the stored
     * opened-watchlist palette's version, or one more than its own when there is none. For
     * example, a stored version of 4 gives 5. The stored component is removed, and the static slot
     * is cleared afterwards.
     */
    private final void resetOpenedWatchlistSettings(ColorPalette source) {


	    if (ColorPalette.getOpenedWatchlistSettings() != null) {

		    source.setVersionId(ColorPalette.getOpenedWatchlistSettings().getVersionId() +1); //when reset, we still need to update the versionId,

		    // The workspace component key combines a fixed prefix with the current theme id, so
		    // each theme has its own stored palette.
		    WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("openedWatchlistSettings_"+ Theme.getID());

		    // With the split workspace, the saved plugin is removed and the loader is notified,
		    // and any exception is only logged. Otherwise the loader handles a delete request for
		    // the component id.
		    if (Settings.isIsWorkspaceSplitEnabled()) {
			    try {
				    WorkspaceContext.removeSavedPlugin(component.getId());
				    WorkSpaceLoader.getSharedInstance().isDeleteOpenWLSettings();
			    } catch (Exception e) {
				    DFNLogger.error(WorkSpaceLoader.class, "Error in remove saved plugin-", e);
			    }
		    } else {
			    WorkSpaceLoader.getSharedInstance().processDeleteComponentRequest(component.getId(), 0);
		    }

	    } else {
		    source.setVersionId(source.getVersionId() + 1);
	    }
        // Every watchlist panel receives the reset palette before the static opened-watchlist slot
        // is set to null.
        applyToWatchlistPanels(source);
        ColorPalette.setOpenedWatchlistSettings(null);
    }



    /**
     * Save for every open watchlist. The version bump works as in resetOpenedWatchlistSettings,
     * then the palette is serialised with Gson into the theme-specific component, stored, pushed
     * to every panel and kept as the static opened-watchlist palette.
     */
    private final void saveOpenedWatchlistSettings(ColorPalette source) {
        if (ColorPalette.getOpenedWatchlistSettings() != null) {
            source.setVersionId(ColorPalette.getOpenedWatchlistSettings().getVersionId() + 1); //when save, we still need to update the versionId,
        } else {
            source.setVersionId(source.getVersionId() + 1);
        }
        WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("openedWatchlistSettings_"+ Theme.getID());
        // The stored content is the Gson string of toJsonObject's result, and it is built after
        // the version bump, so the stored JSON carries the new version id.
        component.setContent(new Gson().toJson(source.toJsonObject()));

        // The split workspace hands over the whole component; otherwise the existing plugin is
        // saved by id with its new content.
        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().isOpenWLSettingsSaved(component);
        } else {
            WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
        }

        applyToWatchlistPanels(source);
        ColorPalette.setOpenedWatchlistSettings(source);
    }

    /**
     * For each WatchlistPanel among the workspace plugins, copies the settings and both version
     * ids into that panel's own palette and repaints its table. The panels keep their own palette
     * objects; none of them is replaced by source.
     */
    private final void applyToWatchlistPanels(ColorPalette source) {

        for (AbstractPlugin plugin : WorkspaceContext.getWorkspacePluginStore().values()) {
            if (plugin instanceof WatchlistPanel) {
                WatchlistPanel wl = (WatchlistPanel) plugin;
                ColorPalette targetSettings = wl.getMediator().getTableSettings();
                targetSettings.applySettingsFrom(source);
                targetSettings.setVersionId(source.getVersionId());
                targetSettings.setGlobalSyncVersionId(source.getGlobalSyncVersionId());
                targetSettings.applyToTable(wl.getMediator().getWatchlistTable());
                targetSettings.toJsonObject();
            }
        }
    }

    /**
     * Reset for all windows, using the global palette's version the same way the opened-watchlist
     * reset uses its own. Unlike that reset, it ends by storing the reset palette as the global
     * settings instead of clearing the slot.
     */
    private final void resetGlobalSettings(ColorPalette source) {

	    if (ColorPalette.getGlobalSettings() != null) {
		    source.setVersionId(ColorPalette.getGlobalSettings().getVersionId() +1);

		    WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("globalWatchlistSettings_"+ Theme.getID());
		    if (Settings.isIsWorkspaceSplitEnabled()) {
			    try {
				    WorkspaceContext.removeSavedPlugin(component.getId());
				    WorkSpaceLoader.getSharedInstance().isDeleteGlobalWLSettings();
			    } catch (Exception e) {
				    DFNLogger.error(WorkSpaceLoader.class, "Error in remove saved plugin-", e);
			    }
		    } else {
			    WorkSpaceLoader.getSharedInstance().processDeleteComponentRequest(component.getId(), 0);
		    }

	    } else {
		    source.setVersionId(source.getVersionId() + 1);
	    }
        applyToWatchlistPanels(source);
        ColorPalette.setGlobalSettings(source);
    }


    /**
     * Save for all windows: bumps the version past the stored global palette's version (or past
     * its own), stores the Gson JSON under the theme-specific global key, pushes it to every panel
     * and keeps it as the global settings.
     */
    private final void saveGlobalSettings(ColorPalette source) {

        if (ColorPalette.getGlobalSettings() != null) {
            source.setVersionId(ColorPalette.getGlobalSettings().getVersionId() + 1);
        } else {
            source.setVersionId(source.getVersionId() + 1);
        }

        WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("globalWatchlistSettings_"+ Theme.getID());
        component.setContent(new Gson().toJson(source.toJsonObject()));

        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().isGlobalWLSettingsSaved(component);
        } else {
            WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
        }

        applyToWatchlistPanels(source);
        ColorPalette.setGlobalSettings(source);
    }

}
