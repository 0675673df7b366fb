/*
 * A modal dialog that edits how a JTable looks: the fonts for the header, body and numeric cells,
 * the grid-line style, and the cell and grid colours. Both constructors pick a
 * CommonTableSettings, taking it from the table when it is a CustomizableSmartTable, and then call
 * createUI, which builds the panels, fills the controls from the table and the settings, and shows
 * the dialog. Grid-type choices are written to tableSettings as soon as a radio button is picked.
 * Colours and fonts are gathered only when OK is pressed, and then the settings are applied to
 * this table or to every table the plugin lists.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.TableListProvider;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.TableSettings.GridType;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jtattoo.border.JTBorderFactory;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class TableCustomizeWindow extends JDialog implements ActionListener {
    /**
     * Font sizes offered by all three size combos, one Integer per SharedMethods.FontSize
     * constant, in that enum's order.
     */
    private ArrayList<Integer> sizeList;
    private ComboRenderer fontRenderer;
    private DFNComboBox tableHeading;
    private DFNComboBox tableBody;
    private DFNComboBox tableNumeric;
    private DFNComboBox textSizeHeading;
    private DFNComboBox textSizeBody;
    private DFNComboBox textSizeNumeric;
    private JCheckBox headerBold;
    private JCheckBox headerItalic;
    private JCheckBox bodyBold;
    private JCheckBox bodyItalic;
    private JCheckBox numericBold;
    private JCheckBox numericItalic;
    /**
     * Left package-visible so that listener classes outside this file can read the grid choice;
     * the anonymous listeners below reach them through TableCustomizeWindow.this.
     */
    JRadioButton enbGridH;
    JRadioButton enbGridV;
    JRadioButton enbGridHV;
    JRadioButton enbNoGrid;
    private JRadioButton thisWindowBtn;
    private JRadioButton openedWindowBtn;
    private JRadioButton allWindowsBtn;
    private DfnColorComboBox gridColorCombo;
    /**
     * Every ColorLabel created by createBasicSettingsPanel and attach is added here.
     * loadInitialSettings and loadUserSettings walk this list, so a colour control left out of it
     * is neither filled nor saved.
     */
    private ArrayList<ColorLabel> labelList = new ArrayList(40);
    private JButton resetBtn;
    private JButton okBtn;
    private JButton cancelBtn;
    /**
     * Intended dialog size. It is used to centre the dialog on screen and as the content pane's
     * preferred size before pack.
     */
    private int width = 500;
    private int height = 400;
    /**
     * Settings object edited by the dialog; it is either the table's own settings or a fresh
     * CommonTableSettings when the table is not customizable.
     */
    CommonTableSettings tableSettings;
    private JTable table;
    /**
     * Stays null when the single-table constructor is used; actionPerformed then applies the
     * settings only to table.
     */
    private AbstractPlugin plugin;

    /**
     * Used when only the given table should receive the settings. Because the dialog is modal and
     * createUI ends with setVisible(true), the constructor does not return until the dialog is
     * closed.
     */
    public TableCustomizeWindow(JTable table) {
        super(UIContext.getFrame(), Language.getString("TS_TITLE"), true);
        this.table = table;
        if (table instanceof CustomizableSmartTable) {
            this.tableSettings = (CommonTableSettings)((CustomizableSmartTable)table).getTableSettings();
        } else {
            this.tableSettings = new CommonTableSettings();
        }

        this.createUI();
    }

    /**
     * Same as the one-argument constructor, but keeps the plugin so that OK can apply the settings
     * to all tables the plugin lists, when it is a TableListProvider.
     */
    public TableCustomizeWindow(AbstractPlugin plugin, JTable table) {
        super(UIContext.getFrame(), Language.getString("TS_TITLE"), true);
        this.table = table;
        this.plugin = plugin;
        if (table instanceof CustomizableSmartTable) {
            this.tableSettings = (CommonTableSettings)((CustomizableSmartTable)table).getTableSettings();
        } else {
            this.tableSettings = new CommonTableSettings();
        }

        this.createUI();
    }

    private final void createUI() {
        // Three columns (10 px margin, stretching middle, 10 px margin) by eight rows. Children
        // fill the cells in the order they are added, so each run of empty labels below is a set
        // of spacer cells.
        this.setLayout(new FlexGridLayout(new String[]{"10", "100%", "10"}, new String[]{"5", "110", "5", "100%", "5", "10", "20", "10"}));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog using the 500x400 target, for example on a 1920x1080 screen the
        // top-left corner goes to (710, 340).
        this.setLocation((int)dim.getWidth() / 2 - this.width / 2, (int)dim.getHeight() / 2 - this.height / 2);
        JTabbedPane pane = new JTabbedPane();
        // Padding panel that puts 10-pixel gaps either side of the basic settings panel inside the
        // single tab.
        JPanel panel2 = new JPanel(new FlexGridLayout(new String[]{"10", "100%", "10"}, new String[]{"100%"}));
        panel2.setOpaque(true);
        panel2.add(new JLabel());
        panel2.add(this.createBasicSettingsPanel());
        panel2.add(new JLabel());
        JPanel panel3 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
        panel3.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TS_COLOR_SETTINGS")));
        pane.addTab(Language.getString("TS_BASIC"), panel2);
        panel3.add(pane);
        // With 3 cells per row, these labels and the ones after fill row 0, the side cells of row
        // 1 where the font panel sits, and row 2. Adding or removing one shifts every later
        // component into a different cell.
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(this.createFontSettingPanel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        // Lands in the middle cell of row 3, the row marked 100%, so the tabbed colour and grid
        // pane takes the spare height.
        this.add(panel3);
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        this.add(new JLabel());
        // Lands in the middle of row 6, the 20-pixel row for the buttons. Row 7 gets no
        // components.
        this.add(this.createButtonPanel());
        this.add(new JLabel());
        // Must run after both settings panels exist, because it fills their controls and walks
        // labelList, which those panels populate.
        this.loadInitialSettings();
        this.setSize(this.width, this.height);
        this.getContentPane().setPreferredSize(new Dimension(this.width, this.height));
        this.setResizable(false);
        this.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        GUISettings.applyOrientation(this);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        // pack sizes the dialog to the content pane's preferred size of 500x400, set just above.
        this.pack();
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Kept last: every control is built and filled before the modal dialog blocks here.
        this.setVisible(true);
        this.toFront();
    }

    private final JPanel createFontSettingPanel() {
        // Rebuilt each time the panel is created, so the three size combos below see the current
        // FontSize values.
        this.sizeList = new ArrayList();

        for (SharedMethods.FontSize value : SharedMethods.FontSize.values()) {
            this.sizeList.add(value.getSize());
        }

        // Columns 2, 4 and 6 hold the row label, the font combo and the size combo. Columns 7 to
        // 10 hold the bold and italic check boxes with their labels, and column 11 absorbs spare
        // width. Rows 2, 3 and 4 are heading, body and numeric.
        JPanel panel = new JPanel(new FormLayout("5dlu,pref,3dlu,pref,2dlu,pref,pref,pref,pref,pref,pref:grow", "0dlu,pref,pref,pref,0dlu"));
        CellConstraints cc = new CellConstraints();
        panel.add(new JLabel(Language.getString("TS_HEADING")), cc.xy(2, 2));
        this.fontRenderer = new ComboRenderer(this);
        this.tableHeading = SharedMethods.getFontComboBox();
        this.decorateDFNComboBox(this.tableHeading, new Dimension(100, 19), "Font", 15);
        panel.add(this.tableHeading, cc.xy(4, 2));
        // Each size combo gets its own array copied from sizeList, holding the same Integer
        // values.
        this.textSizeHeading = new DFNComboBox(this.sizeList.toArray());
        this.decorateDFNComboBox(this.textSizeHeading, new Dimension(44, 19), "SIZE", 16);
        panel.add(this.textSizeHeading, cc.xy(6, 2));
        this.headerBold = new JCheckBox();
        this.headerItalic = new JCheckBox();
        panel.add(this.headerBold, cc.xy(7, 2));
        panel.add(new JLabel(Language.getString("TXT_BOLD")), cc.xy(8, 2));
        panel.add(this.headerItalic, cc.xy(9, 2));
        panel.add(new JLabel(Language.getString("TXT_ITALIC")), cc.xy(10, 2));
        panel.add(new JLabel(), cc.xy(11, 2));
        panel.add(new JLabel(Language.getString("TEXT_FONT")), cc.xy(2, 3));
        this.tableBody = SharedMethods.getFontComboBox();
        this.decorateDFNComboBox(this.tableBody, new Dimension(100, 19), "Font", 15);
        panel.add(this.tableBody, cc.xy(4, 3));
        this.textSizeBody = new DFNComboBox(this.sizeList.toArray());
        this.decorateDFNComboBox(this.textSizeBody, new Dimension(44, 19), "SIZE", 16);
        panel.add(this.textSizeBody, cc.xy(6, 3));
        this.bodyBold = new JCheckBox();
        this.bodyItalic = new JCheckBox();
        panel.add(this.bodyBold, cc.xy(7, 3));
        panel.add(new JLabel(Language.getString("TXT_BOLD")), cc.xy(8, 3));
        panel.add(this.bodyItalic, cc.xy(9, 3));
        panel.add(new JLabel(Language.getString("TXT_ITALIC")), cc.xy(10, 3));
        panel.add(new JLabel(), cc.xy(11, 3));
        panel.add(new JLabel(Language.getString("NUMERIC_FONT")), cc.xy(2, 4));
        this.tableNumeric = SharedMethods.getFontComboBox();
        this.decorateDFNComboBox(this.tableNumeric, new Dimension(100, 19), "Font", 15);
        panel.add(this.tableNumeric, cc.xy(4, 4));
        this.textSizeNumeric = new DFNComboBox(this.sizeList.toArray());
        this.decorateDFNComboBox(this.textSizeNumeric, new Dimension(44, 19), "SIZE", 16);
        panel.add(this.textSizeNumeric, cc.xy(6, 4));
        this.numericBold = new JCheckBox();
        this.numericItalic = new JCheckBox();
        panel.add(this.numericBold, cc.xy(7, 4));
        panel.add(new JLabel(Language.getString("TXT_BOLD")), cc.xy(8, 4));
        panel.add(this.numericItalic, cc.xy(9, 4));
        panel.add(new JLabel(Language.getString("TXT_ITALIC")), cc.xy(10, 4));
        panel.add(new JLabel(), cc.xy(11, 4));
        panel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("FONT_SETTINGS")));
        return panel;
    }

    private final JPanel createBasicSettingsPanel() {
        JPanel basicSettingsPanel = new JPanel();
        basicSettingsPanel.setOpaque(false);
        basicSettingsPanel.setLayout(new FlexGridLayout(new String[]{"70%", "20", "30%"}, new String[]{"5", "100%", "10"}));
        JPanel gridSettingsPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"25", "20", "20", "20", "20", "40"}));
        gridSettingsPanel.setOpaque(false);
        ButtonGroup gridSettingsGrp = new ButtonGroup();
        this.enbGridH = new JRadioButton(Language.getString("TS_HORIZONTAL_LINES"));
        this.enbGridH.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (TableCustomizeWindow.this.enbGridH.isSelected()) {
                    TableCustomizeWindow.this.tableSettings.setGridType(GridType.HORIZONTAL);
                }

            }
        });
        this.enbGridV = new JRadioButton(Language.getString("TS_VERTICAL_LINES"));
        this.enbGridV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (TableCustomizeWindow.this.enbGridV.isSelected()) {
                    TableCustomizeWindow.this.tableSettings.setGridType(GridType.VERTICAL);
                }

            }
        });
        this.enbGridHV = new JRadioButton(Language.getString("TS_BOTH_LINES"));
        this.enbGridHV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (TableCustomizeWindow.this.enbGridHV.isSelected()) {
                    TableCustomizeWindow.this.tableSettings.setGridType(GridType.BOTH);
                }

            }
        });
        this.enbNoGrid = new JRadioButton(Language.getString("TS_NO_GRID"));
        this.enbNoGrid.setSelected(true);
        this.enbNoGrid.addActionListener(new TableCustomizeWindowClosure4(this));
        gridSettingsGrp.add(this.enbGridH);
        gridSettingsGrp.add(this.enbGridV);
        gridSettingsGrp.add(this.enbGridHV);
        gridSettingsGrp.add(this.enbNoGrid);
        // The grid colour control is a ColorLabel stored in a DfnColorComboBox field, so
        // ColorLabel must extend DfnColorComboBox. It is added to labelList by hand here because
        // it does not go through attach.
        this.gridColorCombo = new ColorLabel(this, "anyColumn", ColorTags.grid_both);
        this.labelList.add((ColorLabel)this.gridColorCombo);
        JPanel gridColorPanel = new JPanel(new FlexGridLayout(new String[]{"25", "10", "100%"}, new String[]{"10", "20"}));
        gridColorPanel.setOpaque(false);
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(this.gridColorCombo);
        gridColorPanel.add(new JLabel());
        gridColorPanel.add(new JLabel(Language.getString("TS_GRID_COLOR")));
        gridSettingsPanel.add(new JLabel(Language.getString("TS_GRID_SETTINGS")));
        gridSettingsPanel.add(this.enbNoGrid);
        gridSettingsPanel.add(this.enbGridH);
        gridSettingsPanel.add(this.enbGridV);
        gridSettingsPanel.add(this.enbGridHV);
        gridSettingsPanel.add(gridColorPanel);
        // Six columns: the 80-pixel header, odd and even panels sit in columns 0, 2 and 4,
        // separated by spacer cells.
        JPanel colorsPanel = new JPanel(new FlexGridLayout(new String[]{"80", "10", "80", "100%", "80", "10"}, new String[]{"100%"}));
        String height = "20";
        // Row 0 (35 px) holds the column heading, and each following 20-pixel row holds one row of
        // colour pickers. The header panel's first label lines up with the odd and even headings.
        JPanel headerPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", height, height, height, height}, 0, 5));
        JPanel oddPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", height, height, height, height}, 0, 5));
        JPanel evenPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", height, height, height, height}, 0, 5));
        headerPanel.add(new JLabel());
        headerPanel.add(new JLabel(Language.getString("WL_CS_ROW"), SwingConstants.RIGHT));
        headerPanel.add(new JLabel(Language.getString("WL_CS_SELECTED_CELL"), SwingConstants.RIGHT));
        JPanel oddHeaderPanel = new JPanel(new GridLayout(2, 1));
        JLabel oddLabel = new JLabel(Language.getString("WL_CS_ODD"));
        oddLabel.setHorizontalAlignment(SwingConstants.CENTER);
        oddHeaderPanel.add(oddLabel);
        oddHeaderPanel.add(this.attachComponents(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
        oddPanel.add(oddHeaderPanel);
        // Background and foreground pickers for odd rows; attach also registers both in labelList.
        oddPanel.add(this.attach(new ColorLabel(this, "anyColumn", ColorTags.bg_odd), new ColorLabel(this, "anyColumn", ColorTags.fg_odd)));
        // Selected-cell colours are placed only in the odd column; the even column has no
        // selected-cell row.
        oddPanel.add(this.attach(new ColorLabel(this, "anyColumn", ColorTags.bg_selected), new ColorLabel(this, "anyColumn", ColorTags.fg_selected)));
        JPanel evenHeaderPanel = new JPanel(new GridLayout(2, 1));
        JLabel evenLabel = new JLabel(Language.getString("WL_CS_EVEN"));
        evenLabel.setHorizontalAlignment(SwingConstants.CENTER);
        evenHeaderPanel.add(evenLabel);
        evenHeaderPanel.add(this.attachComponents(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
        evenPanel.add(evenHeaderPanel);
        evenPanel.add(this.attach(new ColorLabel(this, "anyColumn", ColorTags.bg_even), new ColorLabel(this, "anyColumn", ColorTags.fg_even)));
        colorsPanel.add(headerPanel);
        colorsPanel.add(new JLabel());
        colorsPanel.add(oddPanel);
        colorsPanel.add(new JLabel());
        colorsPanel.add(evenPanel);
        // Row 0 of the three-column layout is spacer, so the colour panel, the vertical separator
        // and the grid panel fill row 1.
        basicSettingsPanel.add(new JLabel());
        basicSettingsPanel.add(new JLabel());
        basicSettingsPanel.add(new JLabel());
        basicSettingsPanel.add(colorsPanel);
        basicSettingsPanel.add(new JSeparator(SwingConstants.VERTICAL));
        basicSettingsPanel.add(gridSettingsPanel);
        return basicSettingsPanel;
    }

    private final JPanel createButtonPanel() {
        // Two 50-pixel button cells between two stretching 50% cells, which keeps OK and Cancel
        // centred.
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50", "5", "50", "50%"}, new String[]{"100%"}));
        this.okBtn = new JButton(Language.getString("FONT_OK"));
        this.resetBtn = new JButton(Language.getString("COMMON_RESET"));
        // All buttons share this dialog as listener; actionPerformed tells them apart by event
        // source.
        this.okBtn.addActionListener(this);
        this.cancelBtn = new JButton(Language.getString("FONT_CANCEL"));
        this.cancelBtn.addActionListener(this);
        this.resetBtn.addActionListener(this);
        buttonPanel.add(new JLabel());
        buttonPanel.add(this.okBtn);
        buttonPanel.add(new JLabel());
        buttonPanel.add(this.cancelBtn);
        buttonPanel.add(new JLabel());
        return buttonPanel;
    }

    private final JPanel createChoicePanel() {
        JPanel choicePanel = new JPanel(new FlexGridLayout(new String[]{"33%", "33%", "33%"}, new String[]{"25"}));
        choicePanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("FONT_APPLY")));
        choicePanel.setOpaque(false);
        this.thisWindowBtn = new JRadioButton(Language.getString("WL_CS_CURRENT_WINDOW"), true);
        this.openedWindowBtn = new JRadioButton(Language.getString("WL_CS_ALL_OPENED"));
        this.allWindowsBtn = new JRadioButton(Language.getString("WL_CS_ALL_WINDOWS"));
        this.thisWindowBtn.setOpaque(false);
        this.openedWindowBtn.setOpaque(false);
        this.allWindowsBtn.setOpaque(false);
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(this.thisWindowBtn);
        btnGrp.add(this.openedWindowBtn);
        btnGrp.add(this.allWindowsBtn);
        choicePanel.add(this.thisWindowBtn);
        choicePanel.add(this.openedWindowBtn);
        choicePanel.add(this.allWindowsBtn);
        return choicePanel;
    }

    private final void loadInitialSettings() {
        try {
            Font bodyFont = null;
            Font numericFont = null;
            // Header and body fonts are always read from the table. The numeric font is read only
            // when the table implements FontListener.
            Font headerFont = this.table.getTableHeader().getFont();
            bodyFont = this.table.getFont();
            if (this.table instanceof FontListener) {
                FontListener listener = (FontListener)this.table;
                numericFont = listener.getNumericBodyFont();
            }

            // Font.decode with a bare name yields a Font of that family, used as the item to
            // select in the font combo.
            this.tableHeading.setSelectedItem(Font.decode(headerFont.getName()));
            this.textSizeHeading.setSelectedItem(headerFont.getSize());
            // Style values are the Font constants: 1 is BOLD, 2 is ITALIC and 3 is both. In cases
            // 1 and 2 the other check box keeps its unselected starting state.
            switch(headerFont.getStyle()) {
            case 1:
                this.headerBold.setSelected(true);
                break;
            case 2:
                this.headerItalic.setSelected(true);
                break;
            case 3:
                this.headerBold.setSelected(true);
                this.headerItalic.setSelected(true);
                break;
            default:
                this.headerBold.setSelected(false);
                this.headerItalic.setSelected(false);
            }

            this.tableBody.setSelectedItem(Font.decode(bodyFont.getName()));
            this.textSizeBody.setSelectedItem(bodyFont.getSize());
            switch(bodyFont.getStyle()) {
            case 1:
                this.bodyBold.setSelected(true);
                break;
            case 2:
                this.bodyItalic.setSelected(true);
                break;
            case 3:
                this.bodyBold.setSelected(true);
                this.bodyItalic.setSelected(true);
                break;
            default:
                this.bodyBold.setSelected(false);
                this.bodyItalic.setSelected(false);
            }

            // numericFont stays null unless the table implements FontListener; then the numeric
            // font controls keep their defaults.
            if (numericFont != null) {
                this.tableNumeric.setSelectedItem(Font.decode(numericFont.getName()));
                this.textSizeNumeric.setSelectedItem(numericFont.getSize());
                switch(numericFont.getStyle()) {
                case 1:
                    this.numericBold.setSelected(true);
                    break;
                case 2:
                    this.numericItalic.setSelected(true);
                    break;
                case 3:
                    this.numericBold.setSelected(true);
                    this.numericItalic.setSelected(true);
                    break;
                default:
                    this.numericBold.setSelected(false);
                    this.numericItalic.setSelected(false);
                }
            }

            // Any grid type other than the three named ones, null included, selects the no-grid
            // button.
            if (GridType.HORIZONTAL.equals(this.tableSettings.getGridType())) {
                this.enbGridH.setSelected(true);
            } else if (GridType.VERTICAL.equals(this.tableSettings.getGridType())) {
                this.enbGridV.setSelected(true);
            } else if (GridType.BOTH.equals(this.tableSettings.getGridType())) {
                this.enbGridHV.setSelected(true);
            } else {
                this.enbNoGrid.setSelected(true);
            }

            // Only labels whose column id is "anyColumn" are looked up, and every label built here
            // uses that id. A label whose settings return no colour keeps its default.
            Iterator<ColorLabel> iterator = this.labelList.iterator();

            while(iterator.hasNext()) {
                ColorLabel cl = iterator.next();
                if (cl.colId != null && cl.tagId != null) {
                    // The inner catch logs and moves to the next label, so one failing colour
                    // lookup does not stop the rest. The outer catch silently ends loading at the
                    // first failure outside this loop, for example a null header font.
                    try {
                        Color color = null;
                        if (cl.colId.equals("anyColumn")) {
                            color = this.tableSettings.getColor(cl.colId, cl.tagId);
                        }

                        if (color != null) {
                            cl.setSelectedColor(color);
                        }
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Copies every label's chosen colour into the given settings under its column id and tag;
     * labels with no chosen colour leave that entry as it was. Called from OK before the fonts are
     * written.
     */
    private final void loadUserSettings(CommonTableSettings tableSettings) {
        Iterator<ColorLabel> iterator = this.labelList.iterator();

        while(iterator.hasNext()) {
            ColorLabel cl = iterator.next();
            if (cl.colId != null && cl.tagId != null && cl.getSelectedColor() != null) {
                tableSettings.setColor(cl.colId, cl.tagId, cl.getSelectedColor());
            }
        }

    }

    /**
     * Shared look for the font and size combos: the tooltip is a Language key (for example
     * "SIZE"), and rowCount caps how many entries the open list shows.
     */
    private final void decorateDFNComboBox(DFNComboBox combo, Dimension dim, String tooltip, int rowCount) {
        combo.setPreferredSize(dim);
        combo.setExtendedMode(true);
        combo.setToolTipText(Language.getString(tooltip));
        combo.setMaximumRowCount(rowCount);
        combo.setFocusable(false);
        GUISettings.clearBorders(combo);
        // Refreshes the combo's UI delegate so the border and mode changes above take effect under
        // the current look and feel.
        SwingUtilities.updateComponentTreeUI(combo);
    }

    /**
     * Builds the "cell / font" caption row, left- and right-aligned in 40-pixel cells, so the
     * captions sit over the background and foreground pickers placed by attach.
     */
    private final JPanel attachComponents(JLabel left, JLabel right) {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"40", "100%", "40"}, new String[]{"100%"}));
        left.setHorizontalAlignment(SwingConstants.LEFT);
        right.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(left);
        panel.add(new JLabel());
        panel.add(right);
        return panel;
    }

    /**
     * Places two colour pickers in 25-pixel cells at either edge and registers each in labelList.
     * A null side gets an empty label so the three-cell layout stays aligned.
     */
    private final JPanel attach(ColorLabel left, ColorLabel right) {
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"25", "100%", "25"}, new String[]{"100%"}));
        panel.setOpaque(false);
        if (left != null) {
            panel.add(left);
            this.labelList.add(left);
        } else {
            panel.add(new JLabel());
        }

        panel.add(new JLabel());
        if (right != null) {
            panel.add(right);
            this.labelList.add(right);
        } else {
            panel.add(new JLabel());
        }

        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // OK writes in a fixed order: colours, then font strings, then one apply call. The
        // settings therefore hold all changes before applyToTables or applyToTable runs.
        if (e.getSource() == this.okBtn) {
            this.loadUserSettings(this.tableSettings);
            this.applyFontSettings();
            // A null plugin, as with the single-table constructor, fails this instanceof test, so
            // the settings go only to the table the dialog was opened for.
            if (this.plugin instanceof TableListProvider) {
                this.tableSettings.applyToTables(((TableListProvider)this.plugin).getTableList());
            } else {
                this.tableSettings.applyToTable(this.table);
            }

            this.dispose();
        } else {
            this.dispose();
        }

    }

    // Font strings are "name,style,size" where style adds 1 for bold and 2 for italic
    private final void applyFontSettings() {
        // Each combo's selected item is cast to Font, so the font combos must hold Font items;
        // only the name is kept.
        StringBuilder headerFontStr = new StringBuilder(((Font)this.tableHeading.getSelectedItem()).getName() + ",");
        StringBuilder bodyFontStr = new StringBuilder(((Font)this.tableBody.getSelectedItem()).getName() + ",");
        StringBuilder numericFontStr = new StringBuilder(((Font)this.tableNumeric.getSelectedItem()).getName() + ",");
        int x = 0;
        int y = 0;
        int z = 0;
        // Example: header bold and italic both ticked gives x = 1 + 2 = 3, the same code that
        // loadInitialSettings reads back as bold plus italic.
        if (this.headerBold.isSelected()) {
            ++x;
        }

        if (this.headerItalic.isSelected()) {
            x += 2;
        }

        headerFontStr.append(x);
        if (this.bodyBold.isSelected()) {
            ++y;
        }

        if (this.bodyItalic.isSelected()) {
            y += 2;
        }

        bodyFontStr.append(y);
        if (this.numericBold.isSelected()) {
            ++z;
        }

        if (this.numericItalic.isSelected()) {
            z += 2;
        }

        numericFontStr.append(z);
        // The size is appended last. A header in the Dialog family with both styles at size 12
        // becomes "Dialog,3,12".
        headerFontStr.append("," + this.textSizeHeading.getSelectedItem().toString());
        bodyFontStr.append("," + this.textSizeBody.getSelectedItem().toString());
        numericFontStr.append("," + this.textSizeNumeric.getSelectedItem().toString());
        // Only the strings are stored here; they take effect when actionPerformed applies the
        // settings.
        this.tableSettings.setTableBodyFontStr(bodyFontStr.toString());
        this.tableSettings.setTableHeaderFontStr(headerFontStr.toString());
        this.tableSettings.setTableNumericFontStr(numericFontStr.toString());
    }
}
