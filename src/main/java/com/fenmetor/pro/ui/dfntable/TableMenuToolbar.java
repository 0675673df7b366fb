/*
 * A floating popup toolbar for a table lets the user change the table's body fonts, copy selected
 * cells to the clipboard, open decimal-place, copy, Excel-link and selection-mode submenus,
 * auto-size columns, toggle a plugin's preview mode and open customization windows. The
 * constructor builds two rows of buttons, and every button except the font chooser, currency and
 * filter reports to actionPerformed, which dispatches on the event source. All table, font and
 * plugin access goes through the menuBarContract. setMenuBarContract must therefore be called
 * before initView, showPopup or any click. The feature flags take effect only if set before the
 * first successful initView. getTransferable turns the selection into tab-separated text, and
 * copyTableContent places that text on the system clipboard.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.Chart.datamode.DataModeTable;
import com.fenmetor.pro.plugins.TableListProvider;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcCellValue;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.otc.OtcTypeRecord;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import com.fenmetor.pro.shared.DFNComboBox;

/**
 * Implements ActionListener to handle the button clicks and Themeable so applyTheme can reload
 * icons. It also implements ClipboardOwner, whose callback does nothing.
 */
public class TableMenuToolbar extends JidePopup implements ActionListener, ClipboardOwner, Themeable {

    /**
     * xp and yp remember the parent popup's last on-screen origin. showPopup reuses the previous
     * pair (initially 0,0) whenever the parent reports an x or y of zero.
     */
    private int xp = 0;
    private int yp = 0;
    private int width = 170;
    private int height = 50;

    private JPanel wPannel;
    private JPanel topPannel;
    private JPanel btmPannel;
    private JPopupMenu parentpopup;
    private JPopupMenu mnuDecimalPlaces;
    private JPopupMenu mnuSellSelect;
    private JPopupMenu mnuCopy;
    private JPopupMenu mnuLinkExcel;
    private JMenuItem mnuItmCopy;
    private JMenuItem mnuItmCopyWH;
    private JMenuItem mnuItmLinkExcel;
    private JMenuItem mnuItmLinkExcelWH;
    private JMenuItem mnuItemCell;
    private JMenuItem mnuItmRow;
    private ToolbarButton fontChooserBtn;
    private ToolbarButton tbtnDecimalChange;
    private ToolbarButton tbtnResize;
    private ToolbarButton tbtnCopy;
    private ToolbarButton tbtnLinkExcel;
    private ToolbarButton tbtnCurrency;
    private ToolbarButton tbtnColSettings;
    private ToolbarButton tbtnSetAsDefault;
    private ToolbarButton tbtnCellselection;
    private ToolbarButton tbtnFilter;
    private ToolbarButton tbtnBold;
    private ToolbarButton tbtnItalic;
    private ToolbarButton tbtnTxtSzUp;
    private ToolbarButton tbtnTxtSzDn;
    private ToolbarButton tbtnhideHeader;
    private ToolbarButton tbtnDefault;
    private ToolbarButton tbtnCustomize;
    /**
     * Holds the decimal-place radio items in menu order. Index 0 is the default item and index n+1
     * means n places. The list is built lazily by getDecimalPlacesMenu and is null until then.
     */
    private List<JRadioButtonMenuItem> decimalPlaceBtnList;
    /**
     * Supplies the table, its models, the fonts and the parent plugin. Almost every method
     * dereferences it without a null check, so it must be set first.
     */
    protected TableMenuToolBarContract menuBarContract;
    /**
     * defaultFont and defaultNumericFont are captured from the contract on every initView while
     * font settings are enabled. The reset-to-default branch reads them to set the bold and italic
     * toggles.
     */
    private Font defaultFont;
    private Font defaultNumericFont;
    /**
     * The body and numeric fonts read just before the latest bold, italic or size change. Each
     * change derives the new fonts from them.
     */
    Font oldFont;
    Font oldNumericFont;
    /**
     * The flags from here to cellSelectionEnabled are read only inside initView's first-run block,
     * so changing them after that has no effect on visibility. The exception is
     * fontSettingsEnabled, which also gates the font refresh on every initView.
     */
    private boolean fontSettingsEnabled = true;
    private boolean copyEnabled = true;
    private boolean linkToExcelEnabled = true;
    private boolean currencyEnabled = true;
    private boolean filterEnabled = true;
    private boolean decimalSettingsEnabled = true;
    private boolean columnSettingsEnabled = true;
    /**
     * When true, column settings open a dialog class whose name comes from the contract and which
     * is loaded by reflection. When false, the built-in path is used.
     */
    private boolean hasCustomColumnSettingDialog;
    private boolean isPreviewModeEnabled = true;
    private boolean setAsDefaultEnabled = true;
    private boolean cellSelectionEnabled = true;
    /**
     * Set at the end of initView's first pass so the hide/disable logic runs only once. It stays
     * false if that pass throws.
     */
    private boolean initialized;

    /**
     * Ends each copied row, so pasted text uses the platform's line separator.
     */
    protected String lineBreak = System.getProperty("line.separator");
    /**
     * Separates cells in copied text. Spreadsheets split tab-separated clipboard text into
     * columns.
     */
    protected static final String delimiter = "\t";
    /**
     * In getTransferable these formats are indexed by the graph mode value of a DataModeTable, so
     * only values 0 to 2 are valid. A value outside that range throws, and the cell is skipped by
     * that loop's catch. The patterns include padding spaces.
     */
    protected SimpleDateFormat[] dateFormats = {
            new SimpleDateFormat(" dd/MM/yyyy HH:mm "),
            new SimpleDateFormat(" dd/MM/yyyy "),
            new SimpleDateFormat(" HH:mm:ss ")};
    /**
     * fromUser parses an eight-digit year-month-day last-trade date from an OTC record, and
     * myFormat re-renders it as an abbreviated month name followed by the year.
     */
    protected SimpleDateFormat fromUser = new SimpleDateFormat("yyyyMMdd");
    protected SimpleDateFormat myFormat = new SimpleDateFormat("MMM yyyy");
    /**
     * The plain Tahoma 12 fonts that the reset-to-default confirmation applies to numeric, body
     * and header text.
     */
    private Font defaultNumFont = new DFNFont("Tahoma", Font.PLAIN, 12);
    private Font defaultBodyFont = new DFNFont("Tahoma", Font.PLAIN, 12);
    private Font defaultHeaderFont = new DFNFont("Tahoma", Font.PLAIN, 12);
    String[] sizeList = new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18",
            "20", "22", "24", "30", "36", "48", "72"};

    /**
     * Builds both button rows, hides the currency and filter buttons, then applies the language
     * orientation to the whole popup.
     */
    public TableMenuToolbar(Frame parent) {
        this.setResizable(true);
        super.setResizable(true);
        initPopupWindowUI();
        // Must follow initPopupWindowUI because it touches buttons created there. Run earlier, it
        // would hit null fields, and its empty catch would silently do nothing.
        removeUnImplementedButtons();
        GUISettings.applyOrientation(this);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setPreferredSize(Dimension dim) {
        super.setPreferredSize(dim);
    }

    /**
     * Registers with Theme so applyTheme is called on theme changes, then stacks the font row
     * above the table-action row. Any exception is logged and can leave the popup partly built.
     */
    private final void initPopupWindowUI() {
        try {
            Theme.getSharedInstance().registerComponent(this);
            // Gaps of 2 pixels horizontally and 5 vertically keep the two rows visually apart.
            wPannel = new JPanel(new BorderLayout(2, 5));
            topPannel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
            topPannel.setOpaque(false);
            fillTopPanel();
            btmPannel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
            btmPannel.setOpaque(false);
            fillBtmPanel();
            wPannel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            wPannel.add(topPannel, BorderLayout.NORTH);
            wPannel.add(btmPannel, BorderLayout.SOUTH);
            add(wPannel);
        } catch (Exception ex) {
            DFNLogger.error(TableMenuToolbar.class, "", ex);
        }
    }

    private final void fillTopPanel() {
        try {
            // Falls back to the Metal arrow when the current look and feel defines no combo icon,
            // so the font chooser still shows a drop-down arrow.
            Icon cbbIcon = UIManager.getIcon("ComboBox.icon");
            if (cbbIcon == null) {
                cbbIcon = new MetalComboBoxIcon();
            }
            // Starts with empty text, and setCurrentFontText later writes the current font family
            // into it. Its click goes to a separate listener object, not to actionPerformed.
            fontChooserBtn = new ToolbarButton("");
            fontChooserBtn.setIcon(cbbIcon);
            fontChooserBtn.setBorder(BorderFactory.createCompoundBorder((Border) UIManager.get("ComboBox.border"), BorderFactory.createEmptyBorder(0, 2, 0, 2)));
            // LEADING places the text before the icon, so the arrow trails the font name as in a
            // combo box.
            fontChooserBtn.setHorizontalTextPosition(SwingConstants.LEADING);
            fontChooserBtn.addActionListener(new TableMenuToolbarClosure(this));

        } catch (Exception e) {
            DFNLogger.error(TableMenuToolbar.class, " font Chooser Btn ", e);
        }

        // Size buttons change only the body font, by one point per click in actionPerformed.
        tbtnTxtSzUp = new ToolbarButton();
        tbtnTxtSzUp.setPreferredSize(new Dimension(20, 19));
        tbtnTxtSzUp.setToolTipText(Language.getString("TMTB_INCREASE_FONT"));
        tbtnTxtSzUp.addActionListener(this);
        tbtnTxtSzUp.setIcon(getIconFromString("in-font"));
        tbtnTxtSzUp.setRollOverIcon(getIconFromString("in-font-mouseover"));

        tbtnTxtSzDn = new ToolbarButton();
        tbtnTxtSzDn.setPreferredSize(new Dimension(20, 19));
        tbtnTxtSzDn.setToolTipText(Language.getString("TMTB_DECREASE_FONT"));
        tbtnTxtSzDn.addActionListener(this);
        tbtnTxtSzDn.setIcon(getIconFromString("de-font"));
        tbtnTxtSzDn.setRollOverIcon(getIconFromString("de-font-mouseover"));

        tbtnCustomize = new ToolbarButton();
        tbtnCustomize.setPreferredSize(new Dimension(20, 19));
        tbtnCustomize.setToolTipText(Language.getString("TMTB_CUSTOMIZE"));
        tbtnCustomize.addActionListener(this);
        tbtnCustomize.setIcon(getIconFromString("customize"));
        tbtnCustomize.setRollOverIcon(getIconFromString("customize-mouseover"));

        // Bold is a toggle button, and actionPerformed reads isSwitchOn to choose between removing
        // and adding the BOLD style bit. Mouse-over effects are off so the toggled icon alone
        // shows the state.
        tbtnBold = new ToolbarButton();
        tbtnBold.setPreferredSize(new Dimension(20, 19));
        tbtnBold.setToolTipText(Language.getString("TMTB_BOLD"));
        tbtnBold.setIcon(getIconFromString("bold"));
        tbtnBold.setRollOverIcon(getIconFromString("bold-mouseover"));
        tbtnBold.setToggledIcon(getIconFromString("bold-mouseover"));
        tbtnBold.setToggleEnabled(true);
        tbtnBold.addActionListener(this);
        tbtnBold.setEnableMouseOverEffect(false);

        // Italic follows the same toggle pattern as bold but is only 15 pixels wide. Its switch
        // state is synced in initView only for left-to-right languages.
        tbtnItalic = new ToolbarButton();
        tbtnItalic.setPreferredSize(new Dimension(15, 19));
        tbtnItalic.setToolTipText(Language.getString("TMTB_ITALIC"));
        tbtnItalic.addActionListener(this);
        tbtnItalic.setIcon(getIconFromString("italic"));
        tbtnItalic.setRollOverIcon(getIconFromString("italic-mouseover"));
        tbtnItalic.setToggledIcon(getIconFromString("italic-mouseover"));
        tbtnItalic.setToggleEnabled(true);
        tbtnItalic.setEnableMouseOverEffect(false);

        // The reset button is explicitly not a toggle, even though it has a toggled icon.
        tbtnDefault = new ToolbarButton();
        tbtnDefault.setPreferredSize(new Dimension(19, 19));
        tbtnDefault.setToolTipText(Language.getString("RESET_TO_DEFAULT_SETTINGS"));
        tbtnDefault.addActionListener(this);
        tbtnDefault.setIcon(getIconFromString("default"));
        tbtnDefault.setRollOverIcon(getIconFromString("default-mouseover"));
        tbtnDefault.setToggledIcon(getIconFromString("default-mouseover"));
        tbtnDefault.setToggleEnabled(false);
        tbtnDefault.setEnableMouseOverEffect(false);

        // The order of the add calls fixes the button order in the row, which
        // GUISettings.applyOrientation may mirror for right-to-left languages.
        topPannel.add(fontChooserBtn);
        topPannel.add(tbtnBold);
        topPannel.add(tbtnItalic);
        topPannel.add(tbtnDefault);
        topPannel.add(tbtnTxtSzUp);
        topPannel.add(tbtnTxtSzDn);
    }

    /**
     * Builds the table-action row. The copy, link-to-Excel, decimal-place and cell-selection
     * buttons open lazily built submenus from actionPerformed, while the others act directly.
     */
    private final void fillBtmPanel() {
        tbtnCopy = new ToolbarButton();
        tbtnCopy.setPreferredSize(new Dimension(20, 19));
        tbtnCopy.setToolTipText(Language.getString("TMTB_COPY"));
        tbtnCopy.setIcon(getIconFromString("copy"));
        tbtnCopy.setRollOverIcon(getIconFromString("copy-mouseover"));
        tbtnCopy.addActionListener(this);

        tbtnLinkExcel = new ToolbarButton();
        tbtnLinkExcel.setPreferredSize(new Dimension(20, 19));
        tbtnLinkExcel.setToolTipText(Language.getString("TMTB_LINK_TO_XL"));
        tbtnLinkExcel.setIcon(getIconFromString("link-excel"));
        tbtnLinkExcel.setRollOverIcon(getIconFromString("link-excel-mouseover"));
        tbtnLinkExcel.addActionListener(this);

        tbtnCurrency = new ToolbarButton();
        tbtnCurrency.setPreferredSize(new Dimension(20, 19));
        tbtnCurrency.setToolTipText(Language.getString("TMTB_CURRENCY"));
        tbtnCurrency.setIcon(getIconFromString("currency"));
        tbtnCurrency.setRollOverIcon(getIconFromString("currency-mouseover"));

        tbtnDecimalChange = new ToolbarButton();
        tbtnDecimalChange.setPreferredSize(new Dimension(20, 19));
        tbtnDecimalChange.setToolTipText(Language.getString("TMTB_DECIMAL_PLACES"));
        tbtnDecimalChange.setIcon(getIconFromString("decimal"));
        tbtnDecimalChange.setRollOverIcon(getIconFromString("decimal-mouseover"));
        tbtnDecimalChange.addActionListener(this);

        tbtnFilter = new ToolbarButton();
        tbtnFilter.setPreferredSize(new Dimension(20, 19));
        tbtnFilter.setToolTipText(Language.getString("TMTB_FILTER"));
        tbtnFilter.setIcon(getIconFromString("filter"));
        tbtnFilter.setRollOverIcon(getIconFromString("filter-mouseover"));

        tbtnColSettings = new ToolbarButton();
        tbtnColSettings.setPreferredSize(new Dimension(20, 19));
        tbtnColSettings.setToolTipText(Language.getString("TMTB_COLUMN_SETTINGS"));
        tbtnColSettings.setIcon(getIconFromString("column"));
        tbtnColSettings.setRollOverIcon(getIconFromString("column-mouseover"));
        tbtnColSettings.addActionListener(this);

        tbtnSetAsDefault = new ToolbarButton();
        tbtnSetAsDefault.setPreferredSize(new Dimension(20, 19));
        tbtnSetAsDefault.setToolTipText(Language.getString("TMTB_SET_AS_DEFAULT_SETTINGS"));
        tbtnSetAsDefault.setIcon(getIconFromString("set-as-default"));
        tbtnSetAsDefault.setRollOverIcon(getIconFromString("set-as-default-mouseover"));
        tbtnSetAsDefault.addActionListener(this);

        tbtnCellselection = new ToolbarButton();
        tbtnCellselection.setPreferredSize(new Dimension(20, 19));
        tbtnCellselection.setToolTipText(Language.getString("TMTB_SELECTION_MODE"));
        tbtnCellselection.setIcon(getIconFromString("cell-selection"));
        tbtnCellselection.setRollOverIcon(getIconFromString("cell-selection-mouseover"));
        tbtnCellselection.addActionListener(this);

        tbtnResize = new ToolbarButton();
        tbtnResize.setPreferredSize(new Dimension(20, 19));
        tbtnResize.setToolTipText(Language.getString("TMTB_RESIZE_COLUMNS"));
        tbtnResize.setIcon(getIconFromString("resize"));
        tbtnResize.setRollOverIcon(getIconFromString("resize-mouseover"));
        tbtnResize.addActionListener(this);

        // Toggle that enters or leaves the parent plugin's preview mode. initView keeps its switch
        // state and tooltip in line with the plugin.
        tbtnhideHeader = new ToolbarButton();
        tbtnhideHeader.setPreferredSize(new Dimension(20, 19));
        tbtnhideHeader.setToolTipText(Language.getString("TMTB_SHOWHIDE_TITLEBAR"));
        tbtnhideHeader.setIcon(getIconFromString("hide-title"));
        tbtnhideHeader.setRollOverIcon(getIconFromString("hide-title-mouseover"));
        tbtnhideHeader.setToggledIcon(getIconFromString("hide-title-mouseover"));
        tbtnhideHeader.setToggleEnabled(true);
        tbtnhideHeader.addActionListener(this);

        // Besides the action listener, the button gets an extra mouse listener bound to this
        // toolbar.
        tbtnhideHeader.addMouseListener(new TableMenuToolbarClosure2(this));

        btmPannel.add(tbtnCopy);
        btmPannel.add(tbtnLinkExcel);
        btmPannel.add(tbtnCurrency);
        btmPannel.add(tbtnDecimalChange);
        btmPannel.add(tbtnFilter);
        btmPannel.add(tbtnColSettings);
        btmPannel.add(tbtnCellselection);
        btmPannel.add(tbtnResize);
        btmPannel.add(tbtnhideHeader);
        btmPannel.add(tbtnCustomize);
        btmPannel.add(tbtnSetAsDefault);
    }

    /**
     * initView can only hide buttons and never makes these two visible again, so they stay hidden
     * regardless of currencyEnabled and filterEnabled. The empty catch ignores a failed build.
     */
    private final void removeUnImplementedButtons() {
        try {
            tbtnCurrency.setVisible(false);
            tbtnFilter.setVisible(false);
        } catch (Exception e) {
        }
    }

    /**
     * Needs the contract and its parent plugin to be non-null. It shows the customize button only
     * when the plugin reports table customization as enabled, otherwise it hides it.
     */
    public void enableDisableButtons() {
        if (this.menuBarContract.getParentPlugin().isTableCustomizeEnable()) {
            this.tbtnCustomize.setVisible(true);
        } else {
            this.tbtnCustomize.setVisible(false);
        }

    }

    /**
     * The popup whose screen position showPopup uses as the anchor while it is showing.
     */
    public void setParentPopUp(JPopupMenu parent) {
        this.parentpopup = parent;
    }

    /**
     * Refreshes the look and feel of the whole component tree, then refetches every button icon.
     * Icons are loaded per theme from the popupwindow image folder, so they would keep the old
     * theme's images without this.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        tbtnTxtSzUp.setIcon(getIconFromString("in-font"));
        tbtnTxtSzUp.setRollOverIcon(getIconFromString("in-font-mouseover"));
        tbtnTxtSzDn.setIcon(getIconFromString("de-font"));
        tbtnTxtSzDn.setRollOverIcon(getIconFromString("de-font-mouseover"));
        tbtnBold.setIcon(getIconFromString("bold"));
        tbtnBold.setRollOverIcon(getIconFromString("bold-mouseover"));
        tbtnBold.setToggledIcon(getIconFromString("bold-mouseover"));
        tbtnItalic.setIcon(getIconFromString("italic"));
        tbtnItalic.setRollOverIcon(getIconFromString("italic-mouseover"));
        tbtnItalic.setToggledIcon(getIconFromString("italic-mouseover"));
        tbtnDefault.setIcon(getIconFromString("default"));
        tbtnDefault.setRollOverIcon(getIconFromString("default-mouseover"));
        tbtnDefault.setToggledIcon(getIconFromString("default-mouseover"));
        tbtnCopy.setIcon(getIconFromString("copy"));
        tbtnCopy.setRollOverIcon(getIconFromString("copy-mouseover"));
        tbtnLinkExcel.setIcon(getIconFromString("link-excel"));
        tbtnLinkExcel.setRollOverIcon(getIconFromString("link-excel-mouseover"));
        tbtnCurrency.setIcon(getIconFromString("currency"));
        tbtnCurrency.setRollOverIcon(getIconFromString("currency-mouseover"));
        tbtnDecimalChange.setIcon(getIconFromString("decimal"));
        tbtnDecimalChange.setRollOverIcon(getIconFromString("decimal-mouseover"));
        tbtnFilter.setIcon(getIconFromString("filter"));
        tbtnFilter.setRollOverIcon(getIconFromString("filter-mouseover"));
        tbtnColSettings.setIcon(getIconFromString("column"));
        tbtnColSettings.setRollOverIcon(getIconFromString("column-mouseover"));
        tbtnSetAsDefault.setIcon(getIconFromString("set-as-default"));
        tbtnSetAsDefault.setRollOverIcon(getIconFromString("set-as-default-mouseover"));
        tbtnCellselection.setIcon(getIconFromString("cell-selection"));
        tbtnCellselection.setRollOverIcon(getIconFromString("cell-selection-mouseover"));
        tbtnResize.setIcon(getIconFromString("resize"));
        tbtnResize.setRollOverIcon(getIconFromString("resize-mouseover"));
        tbtnhideHeader.setIcon(getIconFromString("hide-title"));
        tbtnhideHeader.setRollOverIcon(getIconFromString("hide-title-mouseover"));
        tbtnhideHeader.setToggledIcon(getIconFromString("hide-title-mouseover"));
    }

    /**
     * Unregisters from Theme before hiding, pairing with the register call in
     * firePopupMenuWillBecomeVisible, so a hidden toolbar is not restyled.
     */
    public void firePopupMenuWillBecomeInvisible() {
        Theme.getSharedInstance().unRegisterComponent(this);
        setVisible(false);
    }

    public void firePopupMenuWillBecomeVisible() {
        Theme.getSharedInstance().registerComponent(this);
        setVisible(true);
    }

    /**
     * Shows the numeric body font's family, falls back to the body font, and shows the literal
     * "Font" when both are null.
     */
    private final void setCurrentFontText() {
        Font f = null;
        try {
            f = menuBarContract.getNumericBodyFont();
            if (f == null) {
                f = menuBarContract.getBodyFont();
            }
            if (f != null) {
                fontChooserBtn.setText(f.getFamily());
            } else {
                fontChooserBtn.setText("Font");
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

    }

    /**
     * Returns at once with a single empty entry, and the background worker appends to the same
     * Vector after return. Vector's synchronized methods let readers see the list grow while it is
     * filled.
     */
    private final Vector getFontList() {
        final Vector list = new Vector();
        list.add("");
        // the font names are added to the list in the background
        new TableMenuToolbarClosure3(this, list).start();

        return list;
    }

    /**
     * On the first successful call it hides or disables buttons according to the flags and to what
     * the contract can supply. Every call then refreshes the font toggles and the preview toggle.
     * It needs the contract and its table to be set, and any exception is logged.
     */
    final void initView() {
        try {
            if (!initialized) {
                // Font controls are disabled rather than hidden. The font chooser button is not
                // touched by this flag.
                if (!fontSettingsEnabled) {
                    tbtnTxtSzUp.setEnabled(false);
                    tbtnTxtSzDn.setEnabled(false);
                    tbtnBold.setEnabled(false);
                    tbtnItalic.setEnabled(false);
                    tbtnDefault.setEnabled(false);
                }
                // Copy stays visible only when copying is enabled and the contract offers either a
                // custom copy table or a table object.
                if (!copyEnabled) {
                    tbtnCopy.setVisible(false);
                } else if (menuBarContract.getCustomCopyEnabledTable() == null && menuBarContract.getDfnTableObject() == null) {
                    tbtnCopy.setVisible(false);
                }

                // Link to Excel needs the flag, a DDE link interface and an OS name whose first
                // seven characters match "Windows" ignoring case. For example "Linux" hides it,
                // and any name shorter than seven characters also fails regionMatches.
                if (!linkToExcelEnabled) {
                    tbtnLinkExcel.setVisible(false);
                } else if (menuBarContract.getDDELinkInterface() == null) {
                    tbtnLinkExcel.setVisible(false);
                } else if (!System.getProperty("os.name").trim().regionMatches(true, 0, "Windows", 0, 7)) {
                    tbtnLinkExcel.setVisible(false);
                }

                if (!currencyEnabled) {
                    tbtnCurrency.setVisible(false);
                }
                if (!filterEnabled) {
                    tbtnFilter.setVisible(false);
                }

                if (!decimalSettingsEnabled) {
                    tbtnDecimalChange.setVisible(false);
                }

                if (!columnSettingsEnabled) {
                    tbtnColSettings.setVisible(false);
                } else if (menuBarContract.getCustomizableTable() == null) {
                    tbtnColSettings.setVisible(false);
                }

                // A table that allows neither cell nor row selection has nothing to switch
                // between, so the selection-mode button is hidden.
                if (!menuBarContract.getTable().getCellSelectionEnabled()
                        && !menuBarContract.getTable().getRowSelectionAllowed()) {
                    tbtnCellselection.setVisible(false);
                }
                // Visibility first follows isPreviewModeEnabled, then the missing-plugin check
                // overrides it. The order matters because preview mode needs the plugin.
                tbtnhideHeader.setVisible(isPreviewModeEnabled);
                if (menuBarContract.getParentPlugin() == null) {
                    tbtnhideHeader.setVisible(false);
                }

                if (!setAsDefaultEnabled) {
                    tbtnSetAsDefault.setVisible(false);
                }

                // This flag can hide the selection button even when the table supports selection,
                // since both checks only hide.
                if (!cellSelectionEnabled) {
                    tbtnCellselection.setVisible(false);
                }

                // Reached only if no exception occurred above. Otherwise the next call repeats the
                // visibility pass.
                initialized = true;
            }
            if (fontSettingsEnabled) {
                setCurrentFontText();

                defaultFont = menuBarContract.getBodyFont();
                defaultNumericFont = menuBarContract.getNumericBodyFont();
                // Bold shows as on only when both body and numeric fonts are bold, so a mixed pair
                // shows as off. A null font from either getter throws here, which is logged and
                // skips the preview-toggle refresh below.
                if (defaultFont.isBold() && defaultNumericFont.isBold()) {
                    tbtnBold.setSwitchOn(true);
                } else {
                    tbtnBold.setSwitchOn(false);
                }
                // In right-to-left languages the italic toggle keeps whatever state it had before.
                if (Language.isLTR()) {
                    if (defaultFont.isItalic() && defaultNumericFont.isItalic()) {
                        tbtnItalic.setSwitchOn(true);
                    } else {
                        tbtnItalic.setSwitchOn(false);
                    }
                }
            }
            // The tooltip names the action the next click will perform. While preview mode is
            // active the switch is on and the tooltip offers to show the title bar.
            if (menuBarContract.getParentPlugin() != null) {
                if (menuBarContract.getParentPlugin().isPreviewModeActivated()) {
                    tbtnhideHeader.setSwitchOn(true);
                    tbtnhideHeader.setToolTipText(Language.getString("SHOW_TITLEBAR"));
                } else {
                    tbtnhideHeader.setSwitchOn(false);
                    tbtnhideHeader.setToolTipText(Language.getString("HIDE_TITLEBAR"));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TableMenuToolbar.class, "[initView()]", e);
        }
    }

    /**
     * Built once on the first click and reused after that, so the item labels keep the language
     * that was active at that time.
     */
    private final JPopupMenu getCopyMenu() {
        if (mnuCopy == null) {
            mnuCopy = new JPopupMenu();
            mnuItmCopy = new JMenuItem(Language.getString("TMTB_COPY"));
            mnuItmCopy.setIcon(getIconFromString("copy-item"));
            mnuItmCopy.addActionListener(new TableMenuToolbarClosure4(this));
            mnuCopy.add(mnuItmCopy);

            mnuItmCopyWH = new JMenuItem(Language.getString("TMTB_COPY_WH"));
            mnuItmCopyWH.setIcon(getIconFromString("copywh-item"));
            mnuItmCopyWH.addActionListener(new TableMenuToolbarClosure5(this));
            mnuCopy.add(mnuItmCopyWH);
            GUISettings.applyOrientation(mnuCopy);
        }

        return mnuCopy;
    }

    /**
     * Built once and reused, with one item for linking and one for linking with headers, each with
     * its own listener.
     */
    private final JPopupMenu getLinkToExcelMenu() {
        if (mnuLinkExcel == null) {
            mnuLinkExcel = new JPopupMenu();
            mnuItmLinkExcel = new JMenuItem(Language.getString("TMTB_LINK_TO_XL"));
            mnuItmLinkExcel.setIcon(getIconFromString("link-excel-item"));
            mnuItmLinkExcel.addActionListener(new TableMenuToolbarClosure6(this));
            mnuLinkExcel.add(mnuItmLinkExcel);

            mnuItmLinkExcelWH = new JMenuItem(Language.getString("TMTB_LINK_TO_XL_WH"));
            mnuItmLinkExcelWH.setIcon(getIconFromString("link-excelwh-item"));
            mnuItmLinkExcelWH.addActionListener(new TableMenuToolbarClosure7(this));
            mnuLinkExcel.add(mnuItmLinkExcelWH);
            GUISettings.applyOrientation(mnuLinkExcel);
        }

        return mnuLinkExcel;
    }

    /**
     * Built once and reused, with one item for cell selection and one for row selection.
     */
    private final JPopupMenu getCellSelectionMenu() {
        if (mnuSellSelect == null) {
            mnuSellSelect = new JPopupMenu();
            mnuItemCell = new JMenuItem(Language.getString("TMTB_CELL"));
            mnuItemCell.setIcon(getIconFromString("cellselect"));
            mnuItemCell.addActionListener(new TableMenuToolbarClosure8(this));
            mnuSellSelect.add(mnuItemCell);

            mnuItmRow = new JMenuItem(Language.getString("TMTB_ROW"));
            mnuItmRow.setIcon(getIconFromString("rowselect"));
            mnuItmRow.addActionListener(new TableMenuToolbarClosure9(this));
            mnuSellSelect.add(mnuItmRow);
            GUISettings.applyOrientation(mnuSellSelect);
        }

        return mnuSellSelect;
    }

    /**
     * The menu is built once, but the selected radio item is recomputed from the table model on
     * every call.
     */
    private final JPopupMenu getDecimalPlacesMenu() {
        if (mnuDecimalPlaces == null) {
            mnuDecimalPlaces = new JPopupMenu();
            JRadioButtonMenuItem[] mnuItems = {new JRadioButtonMenuItem(Language.getString("TMTB_DEFAULT_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_NO_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_ONE_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_TWO_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_THREE_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_FOUR_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_FIVE_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_SIX_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_SEVEN_PLACES")),
                    new JRadioButtonMenuItem(Language.getString("TMTB_EIGHT_PLACES"))};

            decimalPlaceBtnList = Arrays.asList(mnuItems);
            ButtonGroup grp = new ButtonGroup();
            for (JRadioButtonMenuItem item : mnuItems) {
                // Converts the list position into the value handed to the item's listener: the
                // default item gets -1, "no places" gets 0, and "eight places" (position 9) gets
                // 8. indexOf finds each item because menu items compare by identity.
                int idx = decimalPlaceBtnList.indexOf(item) - 1;
                item.setMargin(new Insets(0, 2, 2, 2));
                item.setOpaque(false);
                mnuDecimalPlaces.add(item);
                grp.add(item);
                // Only the default item, with index -1, is followed by a separator, which sets it
                // apart from the numeric choices.
                if (idx == -1) {
                    mnuDecimalPlaces.addSeparator();
                }
                item.addActionListener(new TableMenuToolbarClosure10(this, idx));
            }
            GUISettings.applyOrientation(mnuDecimalPlaces);
        }
        // If the model value at row 0, column -990, is zero or more, the item at 1 plus the value
        // at column -1 is selected. For example, 2 selects list index 3, "two places". A value
        // above 8 throws, and actionPerformed's catch then keeps the menu from showing.
        if (((Integer) menuBarContract.getTable().getModel().getValueAt(0, -990)) >= 0) {
            decimalPlaceBtnList.get((1 + (Integer) menuBarContract.getTable().getModel().getValueAt(0, -1))).setSelected(true);
        } else {
            decimalPlaceBtnList.get(0).setSelected(true);
        }

        return mnuDecimalPlaces;
    }

    /**
     * Loads popupwindow/<name>.gif from the current theme. It returns null on any failure, which
     * leaves the button without an icon instead of throwing.
     */
    private final Icon getIconFromString(String name) {
        ImageIcon ic = null;
        try {
            ic = Theme.getImageIcon("popupwindow/" + name + ".gif");
        } catch (Exception e) {
        }
        return ic;
    }

    /**
     * Must be called before initView, showPopup or any button use, since those read the contract
     * without null checks.
     */
    public void setMenuBarContract(TableMenuToolBarContract contract) {
        this.menuBarContract = contract;
    }

    public boolean isPreviewModeEnabled() {
        return isPreviewModeEnabled;
    }

    /**
     * Default true. false will block preview mode from being enabled
     *
     * @param isPreviewModeEnabled
     */
    public void setPreviewModeEnabled(boolean isPreviewModeEnabled) {
        this.isPreviewModeEnabled = isPreviewModeEnabled;
    }

    public boolean isFontSettingsEnabled() {
        return fontSettingsEnabled;
    }

    public void setFontSettingsEnabled(boolean fontSettingsEnabled) {
        this.fontSettingsEnabled = fontSettingsEnabled;
    }

    public boolean isCopyEnabled() {
        return copyEnabled;
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }

    public boolean isSetAsDefaultEnabled() {
        return setAsDefaultEnabled;
    }

    public void setSetAsDefaultEnabled(boolean setAsDefaultEnabled) {
        this.setAsDefaultEnabled = setAsDefaultEnabled;
    }

    public boolean isCurrencyEnabled() {
        return currencyEnabled;
    }

    public void setCurrencyEnabled(boolean currencyEnabled) {
        this.currencyEnabled = currencyEnabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public boolean isLinkToExcelEnabled() {
        return linkToExcelEnabled;
    }

    public void setLinkToExcelEnabled(boolean linkToExcelEnabled) {
        this.linkToExcelEnabled = linkToExcelEnabled;
    }

    public boolean isDecimalSettingsEnabled() {
        return decimalSettingsEnabled;
    }

    public void setDecimalSettingsEnabled(boolean decimalSettingsEnabled) {
        this.decimalSettingsEnabled = decimalSettingsEnabled;
    }

    public boolean isColumnSettingsEnabled() {
        return columnSettingsEnabled;
    }

    public void setColumnSettingsEnabled(boolean columnSettingsEnabled) {
        this.columnSettingsEnabled = columnSettingsEnabled;
    }

    public boolean hasCustomColumnSettingDialog() {
        return hasCustomColumnSettingDialog;
    }

    public void setHasCustomColumnSettingDialog(boolean hasCustomColumnSettingDialog) {
        this.hasCustomColumnSettingDialog = hasCustomColumnSettingDialog;
    }

    public boolean isCellSelectionEnabled() {
        return cellSelectionEnabled;
    }

    public void setCellSelectionEnabled(boolean cellSelectionEnabled) {
        this.cellSelectionEnabled = cellSelectionEnabled;
    }

    /**
     * Does nothing without a customizable table. On the custom path the named class must have a
     * constructor taking a CustomizableTable. A lookup failure is only logged and does not fall
     * back to the built-in dialog. Both paths create the dialog later on the event thread through
     * invokeLater.
     */
    private final void tbtnColSettingsActionPerformed() {
        if (menuBarContract.getCustomizableTable() == null) {
            return;
        }
        if (hasCustomColumnSettingDialog) {
            try {
                final Constructor cons = Class.forName(menuBarContract.getColumnSettingDialogClassName()).getConstructor(new Class[]{CustomizableTable.class});
                SwingUtilities.invokeLater(new TableMenuToolbarClosure11(this, cons));
            } catch (Exception e) {
                DFNLogger.error(TableMenuToolbar.class, "Failed to load CustomColumnSettingDialog", e);
            }
        } else {
            SwingUtilities.invokeLater(new TableMenuToolbarClosure12(this));
        }
    }

    /**
     * Sizes every column over all rows, using 40 pixels as the minimum width, then closes the
     * toolbar.
     */
    private final void tbtnResizeActionPerformed() {
        adjustColumnWidthsToFit(menuBarContract.getTable(), 40, 0, menuBarContract.getTable().getColumnCount(), menuBarContract.getTable().getRowCount());
        hidePopup();
    }

    /**
     * Each column in [mincol, maxcol) starts at defaultWidth and grows to fit the header text plus
     * padding, then to fit each rendered cell. For example, a 30-pixel header with insets 2 and 2
     * needs 30+8=38 and stays at 40, while a 70-pixel cell label with insets 1 and 1 becomes 76.
     * Only columns whose preferred width is above zero receive the result, so zero-width hidden
     * columns stay hidden.
     */
    private final void adjustColumnWidthsToFit(JTable table, int defaultWidth, int mincol, int maxcol, int tablerows) {
        int[] colWidths = new int[table.getColumnCount()];
        Arrays.fill(colWidths, defaultWidth);
        String headerText = null;
        int hGap = 0;
        try {
            FontMetrics fontMetrics = getFontMetrics(table.getTableHeader().getFont());
            Insets insets = table.getTableHeader().getInsets();
            if (insets != null) {
                // Header padding is the insets plus 4 pixels, or 15 pixels when the header reports
                // no insets.
                hGap = insets.left + insets.right + 4;
            } else {
                hGap = 15;
            }
            for (int i = mincol; i < maxcol; i++) {
                try {
                    // The header value is cast to String, so a non-String or null header throws.
                    // The inner catch then leaves that column at its current width.
                    headerText = (String) table.getColumnModel().getColumn(i).getHeaderValue();
                    if (fontMetrics.stringWidth(headerText) + hGap > colWidths[i]) {
                        colWidths[i] = fontMetrics.stringWidth(headerText) + hGap;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // The row loop runs to tablerows only when the table has any rows at all.
        if (table.getRowCount() > 0) {
            for (int i = 0; i < tablerows; i++) {
                for (int j = mincol; j < maxcol; j++) {
                    try {
                        int iconWidth = 0;
                        int realColumnIndex = table.convertColumnIndexToModel(j);
                        // Columns with zero width are not measured, so they cannot widen.
                        if (table.getColumnModel().getColumn(j).getWidth() > 0) {
                            Component comp2 = table.getCellRenderer(i, j).getTableCellRendererComponent(table, table.getModel().getValueAt(i, realColumnIndex), false, false, i, j);
                            // Tree cells are wrapped in an expandable panel. The inner renderer is
                            // measured instead, and the expand icon's width is added for tree
                            // tables.
                            if (comp2 instanceof TreeExpandablePanel) {
                                TreeExpandablePanel panel = (TreeExpandablePanel) comp2;
                                if (table instanceof TreeTable) {
                                    if (((TreeTable) table).getExpandedIcon() != null) {
                                        iconWidth = ((TreeTable) table).getExpandedIcon().getIconWidth();
                                    }
                                }
                                comp2 = panel.getActualRenderer();
                            }
                            if (comp2 instanceof JLabel) {
                                JLabel label = (JLabel) comp2;

                                // A label's insets replace hGap, and the new value carries over to
                                // later cells, including components handled by the final branch.
                                Insets insets = label.getInsets();
                                if (insets != null) {
                                    hGap = insets.left + insets.right + 4;
                                }
                                FontMetrics fontMetrics = getFontMetrics(label.getFont());
                                String text;
                                // For HTML labels the plain text is read from the stored View's
                                // document, so markup tags are not counted in the width.
                                View v = (View) label.getClientProperty("html");
                                if (v != null) {
                                    Document document = v.getDocument();
                                    text = document.getText(0, document.getLength()).trim();
                                } else {
                                    text = label.getText();
                                }

                                // Width is expand icon plus text plus padding, plus the label icon
                                // and its gap when present. For example, 4+60+6 with a 16-pixel
                                // icon and gap 4 gives 90.
                                int w = iconWidth + (fontMetrics.stringWidth(text) + hGap);
                                if (label.getIcon() != null) {
                                    w += (label.getIcon().getIconWidth()) + label.getIconTextGap();
                                }
                                if (w > colWidths[j]) {
                                    colWidths[j] = w;
                                }
                            } else if (comp2 instanceof JSlider) {
                                // Slider cells get at least 65 pixels.
                                colWidths[j] = (colWidths[j] > 65 ? colWidths[j] : 65);
                            } else {
                                // Other components set the width to preferred plus padding instead
                                // of taking a maximum, so the last measured row decides. Column 0
                                // ignores components wider than 500 pixels.
                                if ((j != 0)
                                        || (comp2.getPreferredSize().width <= 500)) {
                                    colWidths[j] = comp2.getPreferredSize().width + hGap;
                                }
                            }
                        }

                    } catch (Exception e) {
                        DFNLogger.error(TableMenuToolbar.class, "[adjustColumnWidthsToFit()]", e);
                    }
                }
            }
        }
        for (int i = mincol; i < maxcol; i++) {
            if (table.getColumnModel().getColumn(i).getPreferredWidth() > 0) {
                table.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
            }
        }
        // Rebuilds the table's UI so the new preferred widths are laid out at once.
        table.updateUI();
    }

    /**
     * Leaves preview mode if it is active, otherwise enters it through the plugin, then closes the
     * toolbar. It needs a non-null parent plugin.
     */
    private final void tbtnhideHeaderActionPerformed() {
        DFNLogger.log(TableMenuToolbar.class, "Show/Hide Titlebar called");
        if (menuBarContract.getParentPlugin().isPreviewModeActivated()) {
            menuBarContract.getParentPlugin().exitPreviewMode();
        } else {
            menuBarContract.getParentPlugin().showInPreviewMode(false);
        }
        hidePopup();
    }

    /**
     * Delegates entirely to the parent plugin, which must be non-null.
     */
    private final void tbtnSetAsDefaultActionPerformed() {
        menuBarContract.getParentPlugin().saveDefaultComponent();
    }

    /**
     * Only visible (non-zero width) columns are copied. In cell-selection mode only selected cells
     * are copied, otherwise whole rows. For example, two rows over columns A and B with a header
     * give "A\tB", a line break, "a1\tb1\t", a line break, "a2\tb2\t" and a line break. The
     * header's trailing tab is removed, but each data row keeps one after its last cell.
     */
    protected DfnTransferable getTransferable(boolean addHeader) {
        boolean selectionbyCell = menuBarContract.getTable().getCellSelectionEnabled();
        int[] selectedRows = menuBarContract.getTable().getSelectedRows();
        int rowcount = 0;
        int columncount = 0;
        DfnTransferable trans = new DfnTransferable();
        trans.setDragSource(menuBarContract.getTable());
        StringBuilder stringbuilder = new StringBuilder("");
        Object value;
        TableModel model;
        // An updatable model, when present, supplies the values instead of the table's own model.
        if (menuBarContract.getUpdatableTableModel() != null) {
            model = menuBarContract.getUpdatableTableModel();
        } else {
            model = menuBarContract.getTable().getModel();
        }
        // JTable returns an empty array rather than null when nothing is selected. With no rows
        // selected, the result is just the header line, or no content at all.
        if (selectedRows != null) {
            trans.setFlavors(new DataFlavor[]{DataFlavor.stringFlavor});
            if (addHeader) {
                // In cell mode the header lists only the selected columns. In row mode it lists
                // all visible columns.
                if (selectionbyCell) {
                    int[] cols = menuBarContract.getTable().getSelectedColumns();
                    for (int c : cols) {
                        if (menuBarContract.getTable().getColumnModel().getColumn(c).getWidth() > 0) {
                            stringbuilder.append(menuBarContract.getTable().getColumnModel().getColumn(c).getHeaderValue());
                            stringbuilder.append(delimiter);
                            columncount++;
                        }
                    }
                } else {
                    for (int c = 0; c < menuBarContract.getTable().getColumnCount(); c++) {
                        if (menuBarContract.getTable().getColumnModel().getColumn(c).getWidth() > 0) {
                            stringbuilder.append(menuBarContract.getTable().getColumnModel().getColumn(c).getHeaderValue());
                            stringbuilder.append(delimiter);
                            columncount++;
                        }
                    }
                }
                // Drops the trailing tab after the last header, but only if at least one header
                // was written.
                if (columncount > 0) {
                    stringbuilder.replace(stringbuilder.length() - 1, stringbuilder.length(), "");
                }
                stringbuilder.append(lineBreak);
            }
            for (int row : selectedRows) {
                for (int column = 0; column < menuBarContract.getTable().getColumnCount(); column++) {
                    if (menuBarContract.getTable().getColumnModel().getColumn(column).getWidth() > 0) {
                        try {
                            int modelColumn = menuBarContract.getTable().convertColumnIndexToModel(column);
                            if (menuBarContract.getTable().getColumnModel().getColumn(column).getWidth() > 0) {
                                if (!selectionbyCell || menuBarContract.getTable().isCellSelected(row, column)) {
                                    // The view row is shifted by the difference between the chosen
                                    // model's row count and the table model's. For example, with
                                    // 105 and 100 rows, view row 3 becomes 8 before conversion.
                                    int offset = model.getRowCount() - menuBarContract.getTable().getModel().getRowCount();
                                    int modelRow = menuBarContract.getTable().convertRowIndexToModel((row + offset));
                                    value = null;
                                    // A column counts as a time column when its header equals the
                                    // localized TIME string.
                                    if (menuBarContract.getTable().getColumnModel().getColumn(column).getHeaderValue().equals(Language.getString("TIME"))) {
                                        Timestamp timeStamp = null;
                                        try {
                                            // Long values are treated as epoch milliseconds.
                                            // Anything else leaves timeStamp null and goes to the
                                            // string-parsing path.
                                            if (model.getValueAt(modelRow, modelColumn) instanceof Long) {
                                                timeStamp = new Timestamp((Long) model.getValueAt(modelRow, modelColumn));
                                            }
                                        } catch (Exception e) {
                                            timeStamp = null;
                                        }
                                        if (timeStamp != null) {
                                            Date date = new Date(timeStamp.getTime());
                                            // DataModeTable output uses the format chosen by the
                                            // graph mode. Other tables get HH:mm:ss in the JVM's
                                            // default time zone.
                                            if (menuBarContract.getTable() instanceof DataModeTable) {
                                                value = dateFormats[((DataModeTable) menuBarContract.getTable()).getGraph().getMode().getValue()].format(date);
                                            } else {
                                                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                                                df.setTimeZone(TimeZone.getDefault());
                                                value = df.format(date);
                                            }
                                        } else {
                                            // A non-Long value is parsed as HHmmss and converted
                                            // for display, with the row's value at column -8
                                            // passed as the zone argument. A parse failure is
                                            // logged and leaves the value null for the fallback
                                            // below.
                                            try {
                                                SimpleDateFormat myformat = new SimpleDateFormat("HHmmss");
                                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                                String dateValue = model.getValueAt(modelRow, modelColumn).toString();
                                                if (!SharedMethods.isNullOrEmptyString(dateValue)) {
                                                    value = TimeZoneContext.getTimeZoneConvertedDate(
                                                            myformat.parse(dateValue), format, model.getValueAt(modelRow,
                                                            -8).toString());
                                                }

                                            } catch (Exception dfne) {
                                                value = null;
                                                DFNLogger.error(this.getClass(), "Error-", dfne);
                                            }
                                        }
                                        // Fallback for a non-empty raw value. When column -3 holds
                                        // something and the raw value is a String, convertTime is
                                        // used. When column -3 is null, the raw text is used as it
                                        // is. A non-null column -3 with a non-String raw value
                                        // leaves the cell empty.
                                        if (value == null) {
                                            if (!SharedMethods.isNullOrEmptyString(model.getValueAt(modelRow, modelColumn).toString())) {
                                                if (model.getValueAt(modelRow, -3) != null) {
                                                    if (model.getValueAt(modelRow, modelColumn) instanceof String) {
                                                        value = convertTime(
                                                                (String) model.getValueAt(modelRow, modelColumn), (String) model
                                                                .getValueAt(modelRow, -3),
                                                                model.getValueAt(modelRow, -10)
                                                        );
                                                    }
                                                } else {
                                                    value = model.getValueAt(modelRow, modelColumn).toString();
                                                }
                                            }
                                        }
                                    } else {
                                        value = model.getValueAt(modelRow, modelColumn);
                                    }
                                    // An OTC record is copied as its type, a space and the
                                    // month-year of its last trade date.
                                    if (value != null && value.getClass() == OtcTypeRecord.class) {
                                        OtcTypeRecord otc = (OtcTypeRecord) value;
                                        value = otc.getType().concat(" " + myFormat.format(fromUser.parse(otc.getLastTradeDate())));
                                    }
                                    // OTC cell wrappers are replaced by their inner value before
                                    // the type checks below.
                                    if (value != null && value.getClass() == OtcCellValue.class) {
                                        value = ((OtcCellValue) value).getValue();
                                    }

                                    // Negative infinity and Integer.MIN_VALUE are copied as "-".
                                    if (value != null && (value.equals(Double.NEGATIVE_INFINITY) || value.equals(Integer.MIN_VALUE))) {
                                        value = "-";
                                    }
                                    // Only String, Double, Integer, Boolean and Long values
                                    // produce text, and strings are trimmed. Doubles use the
                                    // rendering manager's decimal format for the row's value at
                                    // column -1, falling back to plain toString. Any other type
                                    // adds only the delimiter.
                                    if (value != null) {
                                        if (value.getClass() == String.class) {
                                            stringbuilder.append(String.valueOf(value).trim());
                                        } else if (value.getClass() == Double.class) {
                                            try {
                                                stringbuilder.append(String.valueOf(DfnRenderingManger.getDecimalFormat((Integer) model.getValueAt(modelRow, -1)).format(value)).trim());
                                            } catch (Exception f) {
                                                stringbuilder.append(String.valueOf(value).trim());
                                            }
                                        } else if (value.getClass() == Integer.class) {
                                            stringbuilder.append(String.valueOf(value).trim());
                                        } else if (value.getClass() == Boolean.class) {
                                            stringbuilder.append(String.valueOf(value).trim());
                                        } else if (value.getClass() == Long.class) {
                                            stringbuilder.append(String.valueOf(value).trim());
                                        }
                                    } else {
                                        stringbuilder.append("");
                                    }
                                    stringbuilder.append(delimiter);
                                }
                            }
                        } catch (Exception e) {
                            DFNLogger.error(TableMenuToolbar.class, "", e);
                        }
                    }
                }
                stringbuilder.append(lineBreak);
            }
            // Content is attached only when some text was built. The string flavor is declared
            // whenever the selection array exists.
            if (stringbuilder.length() > 0) {
                trans.addContent(DataFlavor.stringFlavor, stringbuilder.toString());
            }
        }
        return trans;
    }

    /**
     * While the parent popup is showing, the toolbar opens 60 pixels above it. For the Arabic
     * language tag its right edge is aligned with the parent's right edge. Otherwise, or after any
     * exception, the given x and y are used. A background thread is then started at maximum
     * priority.
     */
    @Override
    public void showPopup(int x, int y, Component nextFocusPanel) {
        try {
            if (parentpopup != null && parentpopup.isShowing()) {
                Point p = parentpopup.getLocationOnScreen();
                // Either coordinate being zero keeps the previous xp and yp, which start at 0,0.
                if (p.getX() != 0 && p.getY() != 0) {
                    xp = (int) p.getX();
                    yp = (int) p.getY();
                }
                if (Language.getLanguageTag().equalsIgnoreCase("ar")) {
                    // xp + parent width − own width lines up the right edges. For example, a
                    // parent at 500 that is 200 wide and a toolbar 170 wide give x=530.
                    super.showPopup(xp + parentpopup.getWidth() - getWidth(), yp - 60, nextFocusPanel);
                } else {
                    super.showPopup(xp, yp - 60, nextFocusPanel);
                }
            } else {
                super.showPopup(x, y, nextFocusPanel);
            }
        } catch (Exception e) {
            super.showPopup(x, y, nextFocusPanel);
        }
        // The repaint happens only when a numeric or body font is available.
        Font fnt = menuBarContract.getNumericBodyFont();
        if (fnt == null) {
            fnt = menuBarContract.getBodyFont();
        }
        if (fnt != null) {
            repaint();
        }

        Runnable run = new TableMenuToolbarClosure13(this);
        Thread t = new Thread(run);
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Dispatches on the event source. Components compare by identity here, so each branch matches
     * only its own button. Any exception thrown by a branch is logged and the click is otherwise
     * ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object action = e.getSource();
        try {
            if (action.equals(tbtnBold)) {
                oldFont = menuBarContract.getBodyFont();
                oldNumericFont = menuBarContract.getNumericBodyFont();
                Font nFont = oldFont;
                Font nNumFont = oldNumericFont;
                // With the toggle on, BOLD is subtracted from the style, so BOLD|ITALIC (3)
                // becomes ITALIC (2). With it off, BOLD is added only to fonts that are not
                // already bold, so PLAIN (0) becomes 1. The header font is passed through
                // unchanged.
                if (tbtnBold.isSwitchOn()) {
                    nFont = oldFont.deriveFont(oldFont.getStyle() - Font.BOLD);
                    nNumFont = oldNumericFont.deriveFont(oldNumericFont.getStyle() - Font.BOLD);
                } else {
                    if (!oldFont.isBold()) {
                        nFont = oldFont.deriveFont(oldFont.getStyle() + Font.BOLD);
                    }

                    if (!oldNumericFont.isBold()) {
                        nNumFont = oldNumericFont.deriveFont(oldNumericFont.getStyle() + Font.BOLD);
                    }
                }
                menuBarContract.setFont(menuBarContract.getHeaderFont(), nFont, nNumFont);
            } else if (action.equals(tbtnItalic)) {
                oldFont = menuBarContract.getBodyFont();
                oldNumericFont = menuBarContract.getNumericBodyFont();
                Font nFont = oldFont;
                Font nNumFont = oldNumericFont;
                // Same rule as bold with ITALIC (value 2). For example, PLAIN 0 becomes 2, and
                // BOLD|ITALIC 3 becomes BOLD 1 when the toggle is on.
                if (tbtnItalic.isSwitchOn()) {
                    nFont = oldFont.deriveFont(oldFont.getStyle() - Font.ITALIC);
                    nNumFont = oldNumericFont.deriveFont(oldNumericFont.getStyle() - Font.ITALIC);
                } else {
                    if (!oldFont.isItalic()) {
                        nFont = oldFont.deriveFont(oldFont.getStyle() + Font.ITALIC);
                    }
                    if (!oldNumericFont.isItalic()) {
                        nNumFont = oldNumericFont.deriveFont(oldNumericFont.getStyle() + Font.ITALIC);
                    }
                }
                menuBarContract.setFont(menuBarContract.getHeaderFont(), nFont, nNumFont);
            } else if (action.equals(tbtnItalic)) {
                oldFont = menuBarContract.getBodyFont();
                Font nFnt = oldFont.deriveFont(oldFont.getSize() + 1.0f);
                menuBarContract.setFont(menuBarContract.getHeaderFont(), nFnt, menuBarContract.getNumericBodyFont());
            } else if (action.equals(tbtnTxtSzDn)) {
                oldFont = menuBarContract.getBodyFont();
                Font nFnt = oldFont.deriveFont(oldFont.getSize() - 1.0f);
                menuBarContract.setFont(menuBarContract.getHeaderFont(), nFnt, menuBarContract.getNumericBodyFont());
            } else if (action.equals(tbtnTxtSzUp)) {
                oldFont = menuBarContract.getBodyFont();
                Font nFnt = oldFont.deriveFont(oldFont.getSize() + 1.0f);
                menuBarContract.setFont(menuBarContract.getHeaderFont(), nFnt, menuBarContract.getNumericBodyFont());
            } else if (action.equals(tbtnDefault)) {
                if (menuBarContract.getParentPlugin().isAllSetAsDefaultEnable()) {
                    menuBarContract.getParentPlugin().setBackToDefault();
                } else if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(),
                        (String.format(Language.getString("MSG_BACK_TO_DEFAULT_CONFIG"),
                                Language.getString(menuBarContract.getParentPlugin().getLanguageID()))),
                        Language.getString("DEFAULT_CONFIG"), JOptionPane.YES_NO_OPTION)) {
                    menuBarContract.setFont(defaultHeaderFont, defaultBodyFont, defaultNumFont);
                    tbtnBold.setSwitchOn(defaultFont.isBold() && defaultNumericFont.isBold());
                    tbtnItalic.setSwitchOn(defaultFont.isItalic() && defaultNumericFont.isItalic());
                }
            } else if (action.equals(tbtnColSettings)) {
                tbtnColSettingsActionPerformed();
            } else if (action.equals(tbtnDecimalChange)) {
                // The submenu opens 30 pixels below the button's top-left corner. The copy, link
                // and selection submenus use the same offset.
                getDecimalPlacesMenu().show(tbtnDecimalChange, 0, 30);
            } else if (action.equals(tbtnResize)) {
                tbtnResizeActionPerformed();
            } else if (action.equals(tbtnCopy)) {
                getCopyMenu().show(tbtnCopy, 0, 30);
            } else if (action.equals(tbtnLinkExcel)) {
                getLinkToExcelMenu().show(tbtnLinkExcel, 0, 30);
            } else if (action.equals(tbtnSetAsDefault)) {
                tbtnSetAsDefaultActionPerformed();
            } else if (action.equals(tbtnCellselection)) {
                getCellSelectionMenu().show(tbtnCellselection, 0, 30);
            } else if (action.equals(tbtnhideHeader)) {
                tbtnhideHeaderActionPerformed();
            } else if (action.equals(tbtnCustomize)) {
                // Plugins that provide table lists get a customize window for the plugin and
                // table. Plugins with their own settings window open that. Any other plugin gets a
                // table-only customize window.
                if (menuBarContract.getParentPlugin() instanceof TableListProvider) {
                    new TableCustomizeWindow(menuBarContract.getParentPlugin(), menuBarContract.getTable());
                } else if (menuBarContract.getParentPlugin().isEnablePluginSpecificSettingsWindow()) {
                    menuBarContract.getParentPlugin().loadPluginSpecificSettingWindow();
                } else {
                    new TableCustomizeWindow(menuBarContract.getTable());
                }
            }
        } catch (Exception x) {
            DFNLogger.error(TableMenuToolbar.class, "Action Performed", x);
        }
    }

    /**
     * Copies the selection without headers. A custom copy table, when present, builds the content
     * instead. No owner is passed, so lostOwnership is not called for this copy. Failures are
     * recorded with log rather than error.
     */
    public void copyTableContent() {
        try {
            Clipboard clp = Toolkit.getDefaultToolkit().getSystemClipboard();

            DfnTransferable ret;
            if (menuBarContract.getCustomCopyEnabledTable() == null) {
                ret = this.getTransferable(false);
            } else {
                ret = menuBarContract.getCustomCopyEnabledTable().getTransferableObject(false);
            }
            clp.setContents(ret, null);
        } catch (Exception e) {
            DFNLogger.log(TableMenuComponent.class, e + "");
        }
    }

    /**
     * Only six-character HHmmss values are converted, and any other length comes back unchanged. A
     * six-character dateValue is prefixed before parsing. A non-empty zone converts the time, and
     * the result is reformatted with padding spaces. For example, "093015" with no date and an
     * empty zone gives " 09:30:15 ".
     */
    protected String convertTime(String timeValue, String timeZonValue, Object dateValue) {
        SimpleDateFormat myformat = new SimpleDateFormat("HHmmss");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
        SimpleDateFormat toFormat = new SimpleDateFormat(" HH:mm:ss ");
        long timeOffset = 0L;
        Date date;
        try {
            if (timeValue.length() == 6) {
                date = null;
                if (dateValue != null && dateValue.toString().length() == 6) {
                    date = format.parse(dateValue.toString() + " " + timeValue);
                } else {
                    date = myformat.parse(timeValue);
                    // Adds timeOffset to the parsed time. It is zero here, so the time is
                    // unchanged.
                    date.setTime(timeOffset + date.getTime());
                }
                // If the zone conversion returns null, the original timeValue is kept.
                if (date != null && !SharedMethods.isNullOrEmptyString(timeZonValue)) {
                    date = TimeZoneContext.getTimeZoneConvertedDate(date, timeZonValue);
                    if (date != null) {
                        timeValue = myformat.format(date);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

        try {
            // The length is checked again because the value may have been replaced by the
            // zone-converted time above. A parse failure is logged and returns the input.
            if (timeValue.length() != 6) {
                return timeValue;
            }
            date = myformat.parse(timeValue);
            if (date == null) {
                return timeValue;
            }
            return toFormat.format(date);
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
            return timeValue;
        }
    }

    /**
     * Unregisters from Theme so a closed toolbar no longer receives theme updates.
     */
    public void closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
    }

    /**
     * Renders each font name in its own face at 20 points, so the list previews the fonts.
     */
    public static class ComboRenderer extends JLabel implements ListCellRenderer {
        final TableMenuToolbar toolbar;

        public ComboRenderer(TableMenuToolbar tableMenuToolbar) {
            this.toolbar = tableMenuToolbar;
            setOpaque(true);
        }

        /**
         * The fourth parameter is the isSelected flag, which picks selection or normal colors.
         * Exceptions after the String cast, such as font creation failures, are ignored and the
         * label is returned as it stands.
         */
        public Component getListCellRendererComponent(JList jList, Object object, int i, boolean bl, boolean bl2) {
            String string = (String) object;
            try {
                this.setText(string);
                if (bl) {
                    this.setBackground(jList.getSelectionBackground());
                    this.setForeground(jList.getSelectionForeground());
                } else {
                    this.setBackground(jList.getBackground());
                    this.setForeground(jList.getForeground());
                }
                this.setFont(new DFNFont(string, 0, 20));
            } catch (Exception exception) {
            }
            return this;
        }
    }

    /**
     * A font combo box whose popup can be wider than the box itself.
     */
    public static class TWEXComboBox extends DFNComboBox {
        int height;
        final TableMenuToolbar toolbar;

        public TWEXComboBox(TableMenuToolbar tableMenuToolbar, Vector vector) {
            super(vector);
            this.toolbar = tableMenuToolbar;
            height = 4;
        }

        /**
         * Measures each entry in a 20-point plain font of that name. If the widest entry is
         * narrower than the box, the box's own size is returned. Otherwise the widest width plus
         * 20 pixels is returned. For example, widest 180 with a 120-pixel box gives 200. The
         * height is always the box's height.
         */
        public Dimension getPopupSize() {
            JLabel label = null;
            label = new JLabel();

            // widest entry when rendered in its own font
            int i = getModel().getSize();
            int j = 0;
            for (int k = 0; k < i; k++) {
                String str = getModel().getElementAt(k).toString();
                Font font = new Font(str, Font.PLAIN, 20);
                label.setText(str);
                label.setFont(font);
                j = Math.max(j, label.getPreferredSize().width);
                // Records the tallest label in the height field, starting from 4, while the
                // returned size still uses the box's height.
                height = Math.max(height, label.getPreferredSize().height);
                font = null;
            }

            if (j < super.getSize().getWidth()) {
                j = (int) super.getSize().getWidth();
                return new Dimension(j, (int) super.getSize().getHeight());
            } else {
                return new Dimension(j + 20, (int) super.getSize().getHeight());
            }
        }
    }
}
