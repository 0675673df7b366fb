/*
 * Provides an editor plugin for writing, building and saving scripted studies. Each study is a tab
 * holding a syntax-highlighted text area, with a build output pane below. Per-tab state lives in
 * eight parallel maps keyed by tab position, and the code that adds, closes or renames tabs
 * rewrites all of them together. Menus, toolbar and tab popup all route through one
 * actionPerformed, which calls createNewEasyStudy, saveTab, verifyTab and closeTab. Building runs
 * parsing, skeleton generation and byte-code generation in turn. The verified flag kept by
 * EasyAnalysisTechniques then governs saving and the status bar.
 */
package com.fenmetor.ide;

import com.fenmetor.Chart.PropertyDialogs.ColorItem;
import com.fenmetor.Chart.PropertyDialogs.ColorItemRenderer;
import com.fenmetor.Chart.easyAT.ManageAnalysisTechniqueWindow;
import com.fenmetor.Chart.easyAT.OpenAnalysisTechniqueWindow;
import com.fenmetor.EasyLanguage.ClassTemplate;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EGTParser;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.EasyLanguage.IndicatorConfigInfo;
import com.fenmetor.EasyLanguage.IndicatorFactory;
import com.fenmetor.EasyLanguage.statements.CIProgram;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginMarker2;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.ui.autocomplete.AutoCompletion;
import com.fenmetor.ui.autocomplete.BasicCompletion;
import com.fenmetor.ui.autocomplete.DefaultCompletionProvider;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxScheme;
import org.fife.ui.rtextarea.RTextScrollPane;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import java.awt.Dialog;
import java.awt.Point;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import com.fenmetor.pro.shared.DFNFont;
import com.jidesoft.dialog.ButtonPanel;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.DefaultStyledDocument;
import com.fenmetor.Chart.PropertyDialogs.ErrorDialog;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts at once as the plugin panel, the action listener for every menu item, toolbar button and
 * popup item, the mouse listener that gives toolbar buttons their hover look, and a theme target
 * that recolours itself. One instance is shared through the static field below, so dialogs and
 * reload calls reach the same editor.
 */
public class BasicIDE extends AbstractPlugin implements ActionListener, Themeable, MouseListener, PluginMarker2 {

    /**
     * Single shared editor, created lazily by getSharedInstance or by createFreshCopy; both write
     * this same field, so whichever runs first decides the instance every later caller gets.
     */
    private static BasicIDE basicIDE = null;
    /**
     * Set to false at the start of testCode and set to true by parseAndGenerateCodeNew when
     * parsing yields no program or skeleton generation throws; testCode then skips byte-code
     * generation and returns -1.
     */
    protected boolean testFailed;
    /**
     * Keys of all the tab maps are tab positions from 0 to tabCount-1. closeTab keeps that true by
     * shifting every higher key down one, e.g. closing position 1 of three tabs moves key 2 to key
     * 1 and removes key 2.
     */
    HashMap<Integer, String> tabNameMap;
    /**
     * False marks a predefined study opened read-only; updateEditableTabProps then makes the text
     * area non-editable and disables build, and updateStatusBar appends a predefined marker to the
     * name.
     */
    private HashMap<Integer, Boolean> tabEditableMap;
    /**
     * Besides lookup by position, MyDocumentListener scans this map for the entry whose document
     * raised an event, so it finds its current position after earlier tabs were closed.
     */
    HashMap<Integer, RSyntaxTextArea> tabSyntaxAreaMap;
    private HashMap<Integer, RTextScrollPane> tabScrollPaneMap;
    /**
     * True when a tab is first added and after a verified save; any document change sets it false.
     * saveTab does nothing for a tab whose flag is true, so an unchanged tab is never re-verified
     * on save.
     */
    HashMap<Integer, Boolean> tabSavedMap;
    /**
     * Cached canUndo results per tab; updateUndoRedo unboxes these, so every open tab must have an
     * entry here and in the redo map.
     */
    HashMap<Integer, Boolean> tabUndoMap;
    HashMap<Integer, Boolean> tabRedoMap;
    /**
     * Study type per tab; the same name may be open twice under different types, so name and type
     * together identify a study in EasyAnalysisTechniques calls.
     */
    HashMap<Integer, ClassTemplateType> tabStudyTypeMap;
    /**
     * Last workspace state parsed by setStatus; setStatus falls back to the default state in the
     * next field when the status array is empty.
     */
    private BasicIDEState basicIDEState;
    /**
     * Default state either fetched from WorkspaceContext in createFreshCopy or parsed from the
     * custom settings component by loadDefaultConfiguration.
     */
    private BasicIDEState defaultStatus;

    /**
     * Declare the IDE menu items used in this window
     */
    private JMenuBar menubar;
    private JMenu file;
    private JMenu edit;
    private JMenu help;

    /* File Menu Items */
    private JMenu newItem;
    private JMenuItem newIndicator;
    private JMenuItem newFunction;
    private JMenuItem newStrategy;
    private JMenuItem newPattern;
    private JMenuItem newShowMe;
    private JMenuItem newPaintBar;
    private JMenuItem fileOpen;
    private JMenuItem fileClose;
    private JMenuItem fileCloseAll;
    private JMenuItem fileCloseButThis;
    private JMenuItem fileSave;
    private JMenuItem fileSaveAs;
    private JMenuItem fileSaveAll;
    private JMenuItem build;
    private JMenuItem manageEasyStudyItem;
    private JMenuItem exit;

    /* Edit Menu Items */
    private JMenuItem editUndo;
    private JMenuItem editRedo;
    JMenuItem editCut;
    JMenuItem editCopy;
    private JMenuItem editPaste;
    private JMenuItem editDelete;
    private JMenuItem editSelectAll;

    private JMenuItem aboutItem;

    /* Tool Bar Items */
    private JPanel toolPanel;
    private JToolBar toolbar;
    /**
     * Its item order is meaningful: actionPerformed maps selected index 0 to 5 onto indicator,
     * function, strategy, pattern, show-me and paint-bar, matching the addItem order in initUI.
     */
    private DFNComboBox toolNewCombo;
    private ColorItem indicatorLabel;
    private ColorItem functionLabel;
    private ColorItem strategyLabel;
    private ColorItem patternLabel;
    private ColorItem showMeLabel;
    private ColorItem paintBarLabel;
    private JButton toolOpen;
    private JButton toolSave;
    JButton toolCut;
    JButton toolCopy;
    private JButton toolPaste;
    private JButton toolUndo;
    private JButton toolRedo;
    private JButton toolSetToDefault;
    private JButton toolChangeWindow;
    private JButton toolBuild;

    JideTabbedPane tabbedEditorPane;
    private JideTabbedPane tabbedBottomPane;
    private JTextPane outputTextPane;
    private JScrollPane scrollOutputPane;
    private JideSplitPane splitPane;

    private StyledLabel statusbarLabel;
    private JPanel statusPanel;

    private JPanel topPanel;

    JPopupMenu popupMenu;
    private JMenuItem savepopUpItem;
    private JMenuItem buildpopUpItem;
    private JMenuItem closepopUpItem;
    private JMenuItem closeAllpopUpItem;
    private JMenuItem closeAllButThispopUpItem;

    /**
     * One completion provider filled once with fixed keywords in initUI; every new tab installs
     * its own AutoCompletion over this shared provider.
     */
    private DefaultCompletionProvider provider;

    /**
     * Order matters: the maps must exist before initUI builds the panes, and applyTheme iterates
     * both the maps and the tabbed pane, so it can only run once both are created.
     */
    public BasicIDE() {
        initMaps();
        initUI();
        applyTheme();
        GUISettings.applyOrientation(this);
    }

    /**
     * Synchronized so two threads asking at once cannot build two editors; later calls return the
     * stored instance without rechecking visibility.
     */
    public synchronized static BasicIDE getSharedInstance() {
        if (basicIDE == null) {
            basicIDE = new BasicIDE();
        }
        return basicIDE;
    }

    /**
     * False both when no editor has been created yet and when the shared one exists but is hidden.
     */
    public static boolean isPluginOpen() {
        if ((basicIDE != null) && (basicIDE.isVisible()))
            return true;
        return false;
    }

    /**
     * Derives the class name from the MD5 digest string of the script text, so identical text
     * always maps to the same class name and any edit gives a different one; verifyTab uses it for
     * each build.
     */
    public static String getNewClassName(String modifiedScript) {
        String hashKey = SharedMethods.toMD5String(modifiedScript);
        return "_CUI_" + hashKey;
    }

    /**
     * Replaces all eight tab maps with empty ones without touching the tabbed pane, so it must run
     * before any tab is added; the constructor calls it first.
     */
    public void initMaps() {
        tabNameMap = new HashMap<Integer, String>();
        tabEditableMap = new HashMap<Integer, Boolean>();
        tabSyntaxAreaMap = new HashMap<Integer, RSyntaxTextArea>();
        tabScrollPaneMap = new HashMap<Integer, RTextScrollPane>();
        tabSavedMap = new HashMap<Integer, Boolean>();
        tabUndoMap = new HashMap<Integer, Boolean>();
        tabRedoMap = new HashMap<Integer, Boolean>();
        tabStudyTypeMap = new HashMap<Integer, ClassTemplateType>();
    }

    /**
     * Builds the whole window once: menus, toolbar, tab popup, the editor and output panes in a
     * split, and the status bar. Icons and colours are not set here; applyTheme supplies them
     * afterwards.
     */
    public final void initUI() {

        provider = new DefaultCompletionProvider();
        // Each keyword becomes a plain completion entry in the shared provider; adding a word here
        // makes it offered in every tab opened afterwards.
        String[] keywords = {"Buy", "Sell", "BuyToCover", "SellShort", "InfiniteLoopDetect", "IntraBarOrderGeneration", "LegacyColorValue", "SameTickOpt",
                "Stateless", "Open", "High", "Low", "Close", "Volume", "Time", "Date", "OpenInt", "O", "H", "L", "C", "V", "T", "D", "I",
                "Ticks", "UpTicks", "DownTicks", "Exponential", "Simple", "TimeSeries", "Triangular", "Variable", "VolumeAdjusted",
                "Weighted", "Percent", "Price", "Black", "Blue", "Cyan", "Green", "Magenta", "Red",
                "Yellow", "White", "DarkBlue", "DarkCyan", "DarkGreen", "DarkMagenta", "DarkRed",
                "DarkBrown", "DarkGray", "LightGray", "Olive", "Purple", "Lime", "Maroon", "Navy", "Gray",
                "Silver", "Pink", "Orange", "Brown", "Solid", "Dot", "Dash", "DashDot", "DashDotDot",
                "Above", "Middle", "Center", "Below", "Hidden", "Over", "Under", "BuyArrow", "SellArrow",
                "ThumbsUp", "ThumbsDown", "HappyFace", "SadFace", "Flag", "Bomb", "Circle", "Diamond", "Entry", "Exit", "Both", "LastEntry", "LastExit",
                "Daily", "Monthly", "Cross", "Crosses", "default", "Account"
        };

        for (String keyword : keywords) {
            provider.addCompletion(new BasicCompletion(provider, keyword));
        }

        // The panel is laid out in three bands: top (menu and toolbar), centre (split of editor
        // and output) and bottom (status bar).
        setLayout(new BorderLayout());

        /**
         * populate the top pane
         */
        topPanel = new JPanel(new BorderLayout());

        /**
         * Create the menu bar
         */
        menubar = new JMenuBar();
        file = new JMenu(Language.getString("FILE"));
        edit = new JMenu(Language.getString("EDIT"));
        help = new JMenu(Language.getString("HELP"));

        /* File Menu Items */
        newItem = new TWMenu(Language.getString("NEW"));
        // The six New entries correspond to the six study types handled in actionPerformed; the
        // paint-bar entry reuses a chart language key for its label.
        newIndicator = new TWMenuItem(Language.getString("IDE_INDICATOR"));
        newFunction = new TWMenuItem(Language.getString("IDE_FUNCTION"));
        newStrategy = new TWMenuItem(Language.getString("IDE_STRATEGY"));
        newPattern = new TWMenuItem(Language.getString("IDE_PATTER"));
        newShowMe = new TWMenuItem(Language.getString("IDE_SHOW_ME"));
        newPaintBar = new TWMenuItem(Language.getString("CHART_CONDI_COLOR_TYPE"));

        newItem.add(newIndicator);
        newItem.add(newFunction);
        newItem.add(newStrategy);
        newItem.add(newPattern);
        newItem.add(newShowMe);
        newItem.add(newPaintBar);

        fileOpen = new TWMenuItem(Language.getString("OPEN"));
        fileClose = new TWMenuItem(Language.getString("CLOSE"));
        fileCloseAll = new TWMenuItem(Language.getString("CLOSE_ALL"));
        fileCloseButThis = new TWMenuItem(Language.getString("IDE_CLOSE_ALL_BUT_THIS"));
        fileSave = new TWMenuItem(Language.getString("SAVE"));
        fileSaveAs = new TWMenuItem(Language.getString("SAVE_AS"));
        fileSaveAll = new TWMenuItem(Language.getString("IDE_MNU_SAVE_ALL"));
        build = new TWMenuItem(Language.getString("IDE_BUILD"));
        manageEasyStudyItem = new TWMenuItem(Language.getString("IDE_MANAGE_ANA_TECH"));

        exit = new TWMenuItem(Language.getString("EXIT"));

        // short cuts
        fileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        fileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
        fileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        fileSaveAll.setAccelerator(KeyStroke.getKeyStroke("control shift S"));
        exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK));

        // Every item is handled by this class's actionPerformed, which tells them apart by
        // comparing the event source by identity.
        newIndicator.addActionListener(this);
        newFunction.addActionListener(this);
        newStrategy.addActionListener(this);
        newPattern.addActionListener(this);
        newShowMe.addActionListener(this);
        newPaintBar.addActionListener(this);
        fileOpen.addActionListener(this);
        fileClose.addActionListener(this);
        fileCloseAll.addActionListener(this);
        fileCloseButThis.addActionListener(this);
        fileSave.addActionListener(this);
        fileSaveAs.addActionListener(this);
        fileSaveAll.addActionListener(this);
        build.addActionListener(this);
        manageEasyStudyItem.addActionListener(this);
        exit.addActionListener(this);

        file.add(newItem);
        file.add(fileOpen);
        file.addSeparator();
        file.add(fileClose);
        file.add(fileCloseAll);
        file.add(fileCloseButThis);
        file.addSeparator();
        file.add(fileSave);
        file.add(fileSaveAs);
        file.add(fileSaveAll);
        file.addSeparator();
        file.add(build);
        file.addSeparator();
        file.add(manageEasyStudyItem);
        file.add(exit);


        /* Edit Menu */
        editUndo = new TWMenuItem(Language.getString("UNDO"));
        editRedo = new TWMenuItem(Language.getString("REDO"));
        editCut = new TWMenuItem(Language.getString("CUT"));
        editCopy = new TWMenuItem(Language.getString("COPY"));
        editPaste = new TWMenuItem(Language.getString("PASTE"));
        editDelete = new TWMenuItem(Language.getString("DELETE"));
        editSelectAll = new TWMenuItem(Language.getString("SELECT_ALL"));

        // short cuts
        editUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
        editRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
        editCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        editCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        editPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        editDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        editSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));

        // Undo, redo, cut and copy start disabled because no tab is open; the caret and
        // undoable-edit listeners enable them once a tab has a selection or an edit.
        editUndo.setEnabled(false);
        editRedo.setEnabled(false);
        editCut.setEnabled(false);
        editCopy.setEnabled(false);

        editUndo.addActionListener(this);
        editRedo.addActionListener(this);
        editCut.addActionListener(this);
        editCopy.addActionListener(this);
        editPaste.addActionListener(this);
        editDelete.addActionListener(this);
        editSelectAll.addActionListener(this);

        edit.add(editUndo);
        edit.add(editRedo);
        edit.addSeparator();
        edit.add(editCut);
        edit.add(editCopy);
        edit.add(editPaste);
        edit.addSeparator();
        edit.add(editDelete);
        edit.add(editSelectAll);

        // complete Help menu
        aboutItem = new TWMenuItem(Language.getString("ABOUT"));

        help.add(aboutItem);


        /* Add menus to the menu bar */
        menubar.add(file);
        menubar.add(edit);
        menubar.add(help);


        /* Start Tool bar Panel */
        toolPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 1, 1));
        toolbar = new JToolBar();
        toolbar.setBorderPainted(false);
        toolbar.setAlignmentX(Component.LEFT_ALIGNMENT);
        toolbar.setFloatable(false);

        /* Start Initializing  New Item Component */
        toolNewCombo = new DFNComboBox();
        toolNewCombo.setRenderer(new ColorItemRenderer());

        indicatorLabel = new ColorItem(Language.getString("IDE_INDICATOR"), "Indicator", ColorItem.ITEM_NORMAL);
        functionLabel = new ColorItem(Language.getString("IDE_FUNCTION"), "Function", ColorItem.ITEM_NORMAL);
        strategyLabel = new ColorItem(Language.getString("IDE_STRATEGY"), "Strategy", ColorItem.ITEM_NORMAL);
        patternLabel = new ColorItem(Language.getString("IDE_PATTER"), "Pattern", ColorItem.ITEM_NORMAL);
        showMeLabel = new ColorItem(Language.getString("IDE_SHOW_ME"), "Show Me", ColorItem.ITEM_NORMAL);
        paintBarLabel = new ColorItem(Language.getString("CHART_CONDI_COLOR_TYPE"), "Paint Bar", ColorItem.ITEM_NORMAL);

        toolNewCombo.addItem(indicatorLabel);
        toolNewCombo.addItem(functionLabel);
        toolNewCombo.addItem(strategyLabel);
        toolNewCombo.addItem(patternLabel);
        toolNewCombo.addItem(showMeLabel);
        toolNewCombo.addItem(paintBarLabel);
        /* End Initializing  New Item Component */

        toolOpen = new JButton();
        toolSave = new JButton();
        toolCut = new JButton();
        toolCopy = new JButton();
        toolPaste = new JButton();
        toolUndo = new JButton();
        toolRedo = new JButton();
        toolSetToDefault = new JButton();
        toolBuild = new JButton();
        toolChangeWindow = new JButton();


        // The combo gets its own width; setToolBarPreferredSizes sizes only the icon buttons to 24
        // by 24.
        toolNewCombo.setPreferredSize(new Dimension(150, 24));
        setToolBarPreferredSizes(new Dimension(24, 24));

        // Selecting an entry in the combo fires an action event, which actionPerformed turns into
        // a new-study dialog for the selected type.
        toolNewCombo.addActionListener(this);
        toolOpen.addActionListener(this);
        toolSave.addActionListener(this);
        toolCut.addActionListener(this);
        toolCopy.addActionListener(this);
        toolPaste.addActionListener(this);
        toolUndo.addActionListener(this);
        toolRedo.addActionListener(this);
        toolSetToDefault.addActionListener(this);
        toolBuild.addActionListener(this);
        toolChangeWindow.addActionListener(this);

        // Mouse listeners give the flat buttons a gray border and fill while hovered, through
        // mouseEntered and mouseExited.
        toolOpen.addMouseListener(this);
        toolSave.addMouseListener(this);
        toolCut.addMouseListener(this);
        toolCopy.addMouseListener(this);
        toolPaste.addMouseListener(this);
        toolUndo.addMouseListener(this);
        toolRedo.addMouseListener(this);
        toolSetToDefault.addMouseListener(this);
        toolBuild.addMouseListener(this);
        toolChangeWindow.addMouseListener(this);

        // tool tips
        toolOpen.setToolTipText(Language.getString("OPEN"));
        toolSave.setToolTipText(Language.getString("SAVE"));
        toolCut.setToolTipText(Language.getString("CUT"));
        toolCopy.setToolTipText(Language.getString("COPY"));
        toolPaste.setToolTipText(Language.getString("PASTE"));
        toolUndo.setToolTipText(Language.getString("UNDO"));
        toolRedo.setToolTipText(Language.getString("REDO"));
        toolSetToDefault.setToolTipText(Language.getString("IDE_SET_TO_DEFAULT"));
        toolBuild.setToolTipText(Language.getString("IDE_BUILD"));
        toolChangeWindow.setToolTipText(Language.getString("IDE_CHANGE_WINDOW"));

        // These stay disabled until a tab exists: cut and copy wait for a selection, undo and redo
        // for an edit, and set-to-default and change-window for updateCustomTools.
        toolCut.setEnabled(false);
        toolCopy.setEnabled(false);
        toolUndo.setEnabled(false);
        toolRedo.setEnabled(false);
        toolSetToDefault.setEnabled(false);
        toolChangeWindow.setEnabled(false);

        // GridBagLayout with one row: columns 0 to 13 hold the controls in order, with vertical
        // separators at columns 3, 7 and 11 splitting file, clipboard, history and build groups.
        toolbar.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolNewCombo, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolOpen, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolSave, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        toolbar.add(new JSeparator(SwingConstants.VERTICAL), gridBagConstraints);

        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolCut, gridBagConstraints);

        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolCopy, gridBagConstraints);

        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolPaste, gridBagConstraints);

        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        toolbar.add(new JSeparator(SwingConstants.VERTICAL), gridBagConstraints);

        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolUndo, gridBagConstraints);

        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolRedo, gridBagConstraints);

        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolSetToDefault, gridBagConstraints);


        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        toolbar.add(new JSeparator(SwingConstants.VERTICAL), gridBagConstraints);

        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolBuild, gridBagConstraints);

        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        toolbar.add(toolChangeWindow, gridBagConstraints);


        toolPanel.add(toolbar);
        /* End Tool bar Panel */

        topPanel.add(menubar, BorderLayout.NORTH);
        topPanel.add(toolPanel, BorderLayout.CENTER);
        topPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);

        // populate the popup menu
        popupMenu = new JPopupMenu();
        savepopUpItem = new TWMenuItem(Language.getString("SAVE"));
        buildpopUpItem = new TWMenuItem(Language.getString("IDE_BUILD"));
        closepopUpItem = new TWMenuItem(Language.getString("CLOSE"));
        closeAllpopUpItem = new TWMenuItem(Language.getString("CLOSE_ALL"));
        closeAllButThispopUpItem = new TWMenuItem(Language.getString("CLOSE_ALL_BUT_THIS"));

        savepopUpItem.addActionListener(this);
        buildpopUpItem.addActionListener(this);
        closepopUpItem.addActionListener(this);
        closeAllpopUpItem.addActionListener(this);
        closeAllButThispopUpItem.addActionListener(this);

        popupMenu.add(savepopUpItem);
        popupMenu.add(buildpopUpItem);
        popupMenu.addSeparator();
        popupMenu.add(closepopUpItem);
        popupMenu.add(closeAllpopUpItem);
        popupMenu.add(closeAllButThispopUpItem);

        // populating the center pane
        tabbedEditorPane = new JideTabbedPane(JTabbedPane.TOP);
        tabbedEditorPane.setShowIconsOnTab(true);
        tabbedEditorPane.setBoldActiveTab(true);
        tabbedEditorPane.setShowCloseButtonOnSelectedTab(true);
        if (tabbedEditorPane.getTabCount() > 0) {
            tabbedEditorPane.setTabClosableAt(0, true);
        }
        tabbedEditorPane.setScrollSelectedTabOnWheel(true);
        tabbedEditorPane.setTabShape(3);

        // Change and mouse listeners for the tab pane are helper classes that receive this editor.
        tabbedEditorPane.addChangeListener(new BasicIDEClosure(this));

        tabbedEditorPane.addMouseListener(new BasicIDEClosure2(this));

        tabbedBottomPane = new JideTabbedPane(JTabbedPane.BOTTOM);
        tabbedBottomPane.setShowIconsOnTab(true);
        tabbedBottomPane.setBoldActiveTab(true);
        tabbedBottomPane.setTabShape(3);

        // Read-only output pane; verifyTab clears it and updateOutputTextPaneData appends build
        // messages to it.
        outputTextPane = new JTextPane();
        outputTextPane.setEditable(false);
        scrollOutputPane = new JScrollPane(outputTextPane);
        scrollOutputPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        scrollOutputPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 8));

        tabbedBottomPane.addTab(Language.getString("OUTPUT"), scrollOutputPane);

        // Editor tabs and output tabs share the split; proportions give the editor pane 0.75 of
        // the space and the output pane the rest, and both stay resizable by dragging.
        splitPane = new JideSplitPane(0);
        splitPane.setProportionalLayout(true);
        splitPane.add(tabbedEditorPane, "flexible");
        splitPane.add(tabbedBottomPane, "flexible");
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        splitPane.setShowGripper(true);
        splitPane.setDragResizable(true);
        splitPane.setProportionalLayout(true);
        splitPane.setProportions(new double[]{0.75});
        splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // the bottom label / status pane
        statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));

        // filling the label
        statusbarLabel = new StyledLabel();
        statusbarLabel.setBorder(new EmptyBorder(2, 5, 2, 5));

        statusPanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.CENTER);
        statusPanel.add(statusbarLabel, BorderLayout.SOUTH);

        // synchronize everything with the frame
        add(topPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
        add(statusPanel, BorderLayout.SOUTH);
    }

    /**
     * Any failure while theming is logged instead of thrown, so a missing colour or image cannot
     * abort construction. After the parent theme, colours and images are set, and the toolbar
     * buttons are made flat (no fill, no border) so they only show a frame while hovered.
     */
    public void applyTheme() {
        try {
            super.applyTheme();

            updateThemeColors();
            updateThemeImages();
            setToolBarFocusEnabled(true);
            setToolBarRolloverEnabled(true);
            setToolBarContentAreaFilled(false);
            setToolBarBorders(null);
        } catch (Exception ex) {
            DFNLogger.error(BasicIDE.class, "[applyTheme()]", ex);
        }
    }

    /**
     * Recolours everything already on screen: toolbar background, each tab's icon and title
     * colour, each text area and its highlight and syntax colours, each editor scroll pane, the
     * output pane and the status bar.
     */
    public void updateThemeColors() {
        //-------- top panel------------
        toolPanel.setBackground(Theme.getColor("TOOL_BAR_BG"));
        toolbar.setBackground(Theme.getColor("TOOL_BAR_BG"));

        // Tab icons are looked up by position in the type map, relying on keys matching current
        // tab positions.
        for (int i = 0; i < tabbedEditorPane.getTabCount(); i++) {
            tabbedEditorPane.setIconAt(i, getStudyIcon(tabStudyTypeMap.get(i)));
            tabbedEditorPane.setForegroundAt(i, Theme.getColor("IDE_TEXT_FONT_COLOR"));
        }

        //------- middle pane--------------
        for (Map.Entry<Integer, RSyntaxTextArea> entry : tabSyntaxAreaMap.entrySet()) {
            entry.getValue().setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
            entry.getValue().setForeground(Theme.getColor("IDE_TEXT_FONT_COLOR"));
            entry.getValue().setCurrentLineHighlightColor(Theme.getColor("IDE_TEXT_HIGHLIGHT_COLOR"));
            SyntaxScheme syntaxScheme = entry.getValue().getSyntaxScheme();
            syntaxScheme.getStyle(6).foreground = Theme.getColor("IDE_RESERVE_WORDS_COLOR");
            syntaxScheme.getStyle(7).foreground = Theme.getColor("IDE_STRING_COLOR");
            syntaxScheme.getStyle(10).foreground = Theme.getColor("IDE_INT_COLOR");
            syntaxScheme.getStyle(11).foreground = Theme.getColor("IDE_INT_COLOR");
        }

        for (Map.Entry<Integer, RTextScrollPane> entry : tabScrollPaneMap.entrySet()) {
            customizeScrollPane(entry.getValue());
        }

        //------- buttom pane--------------
        scrollOutputPane.setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        outputTextPane.setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        customizeNormalScrollPane(scrollOutputPane);

        //------- bottom status label--------------
        if (tabbedEditorPane.getTabCount() > 0) {
            updateStatusBar(tabbedEditorPane.getSelectedIndex());
        } else {
            updateEmptyStatusBar();
        }

    }

    /**
     * Sets every toolbar, combo and menu icon from the current theme; the change-window button
     * shares the build image.
     */
    public void updateThemeImages() {
        indicatorLabel.setImage(Theme.getImageIcon("chart/customIDE/indicator.png"));
        functionLabel.setImage(Theme.getImageIcon("chart/customIDE/function.png"));
        strategyLabel.setImage(Theme.getImageIcon("chart/customIDE/strategy.png"));
        patternLabel.setImage(Theme.getImageIcon("chart/customIDE/pattern.png"));
        showMeLabel.setImage(Theme.getImageIcon("chart/customIDE/show_me.png"));
        paintBarLabel.setImage(Theme.getImageIcon("chart/customIDE/paint_bar.png"));
        toolSave.setIcon(Theme.getImageIcon("chart/customIDE/save.png"));
        toolOpen.setIcon(Theme.getImageIcon("chart/customIDE/open.png"));
        toolCut.setIcon(Theme.getImageIcon("chart/customIDE/cut.png"));
        toolCopy.setIcon(Theme.getImageIcon("chart/customIDE/copy.png"));
        toolPaste.setIcon(Theme.getImageIcon("chart/customIDE/paste.png"));
        toolRedo.setIcon(Theme.getImageIcon("chart/customIDE/redo.png"));
        toolSetToDefault.setIcon(Theme.getImageIcon("chart/customIDE/default.gif"));
        toolUndo.setIcon(Theme.getImageIcon("chart/customIDE/undo.png"));
        toolBuild.setIcon(Theme.getImageIcon("chart/customIDE/build.png"));
        toolChangeWindow.setIcon(Theme.getImageIcon("chart/customIDE/build.png"));
        newIndicator.setIcon(Theme.getImageIcon("chart/customIDE/indicator.png"));
        newFunction.setIcon(Theme.getImageIcon("chart/customIDE/function.png"));
        newStrategy.setIcon(Theme.getImageIcon("chart/customIDE/strategy.png"));
        newPattern.setIcon(Theme.getImageIcon("chart/customIDE/pattern.png"));
        newShowMe.setIcon(Theme.getImageIcon("chart/customIDE/show_me.png"));
        newPaintBar.setIcon(Theme.getImageIcon("chart/customIDE/paint_bar.png"));
        fileSave.setIcon(Theme.getImageIcon("chart/customIDE/save.png"));
        fileSaveAs.setIcon(Theme.getImageIcon("chart/customIDE/save_as.png"));
        fileSaveAll.setIcon(Theme.getImageIcon("chart/customIDE/save_all.png"));
        fileOpen.setIcon(Theme.getImageIcon("chart/customIDE/open.png"));
        fileClose.setIcon(Theme.getImageIcon("chart/customIDE/close.png"));
        fileCloseAll.setIcon(Theme.getImageIcon("chart/customIDE/close_all.png"));
        fileCloseButThis.setIcon(Theme.getImageIcon("chart/customIDE/close_all_but_this.png"));
        build.setIcon(Theme.getImageIcon("chart/customIDE/build.png"));
        manageEasyStudyItem.setIcon(Theme.getImageIcon("chart/customIDE/delete_indicator.png"));
        exit.setIcon(Theme.getImageIcon("chart/customIDE/exit.png"));
        editUndo.setIcon(Theme.getImageIcon("chart/customIDE/undo.png"));
        editRedo.setIcon(Theme.getImageIcon("chart/customIDE/redo.png"));
        editCut.setIcon(Theme.getImageIcon("chart/customIDE/cut.png"));
        editCopy.setIcon(Theme.getImageIcon("chart/customIDE/copy.png"));
        editPaste.setIcon(Theme.getImageIcon("chart/customIDE/paste.png"));
        editDelete.setIcon(Theme.getImageIcon("chart/customIDE/delete.png"));
        editSelectAll.setIcon(Theme.getImageIcon("chart/customIDE/select_all.png"));
        aboutItem.setIcon(Theme.getImageIcon("chart/customIDE/about.png"));
    }

    /**
     * Themes one editor scroll pane, including its line-number gutter, and installs fresh
     * scroll-bar UIs; called for each new tab and again on every theme change.
     */
    public void customizeScrollPane(RTextScrollPane scrollPane) {
        scrollPane.setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        scrollPane.setForeground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        scrollPane.getGutter().setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        scrollPane.getGutter().setForeground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        scrollPane.getVerticalScrollBar().setUI(new BasicIDEClosure3(this));
        scrollPane.getHorizontalScrollBar().setUI(new BasicIDEClosure4(this));
    }

    /**
     * Same theming for a plain scroll pane, used for the output pane.
     */
    public void customizeNormalScrollPane(JScrollPane scrollPane) {
        scrollPane.setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        scrollPane.getVerticalScrollBar().setUI(new BasicIDEClosure5(this));
        scrollPane.getHorizontalScrollBar().setUI(new BasicIDEClosure6(this));
    }

    public void setToolBarFocusEnabled(boolean isEnable) {
        toolOpen.setFocusPainted(isEnable);
        toolSave.setFocusPainted(isEnable);
        toolCut.setFocusPainted(isEnable);
        toolCopy.setFocusPainted(isEnable);
        toolPaste.setFocusPainted(isEnable);
        toolUndo.setFocusPainted(isEnable);
        toolRedo.setFocusPainted(isEnable);
        toolSetToDefault.setFocusPainted(isEnable);
        toolBuild.setFocusPainted(isEnable);
        toolChangeWindow.setFocusPainted(isEnable);
    }

    public void setToolBarContentAreaFilled(boolean isFilled) {
        toolSave.setContentAreaFilled(isFilled);
        toolOpen.setContentAreaFilled(isFilled);
        toolCopy.setContentAreaFilled(isFilled);
        toolBuild.setContentAreaFilled(isFilled);
        toolChangeWindow.setContentAreaFilled(isFilled);
        toolPaste.setContentAreaFilled(isFilled);
        toolCut.setContentAreaFilled(isFilled);
        toolRedo.setContentAreaFilled(isFilled);
        toolSetToDefault.setContentAreaFilled(isFilled);
        toolUndo.setContentAreaFilled(isFilled);
    }

    /**
     * Turns rollover on for each toolbar button.
     */
    public void setToolBarRolloverEnabled(boolean isEnable) {
        toolSave.setRolloverEnabled(true);
        toolOpen.setRolloverEnabled(true);
        toolCopy.setRolloverEnabled(true);
        toolBuild.setRolloverEnabled(true);
        toolChangeWindow.setRolloverEnabled(true);
        toolPaste.setRolloverEnabled(true);
        toolCut.setRolloverEnabled(true);
        toolRedo.setRolloverEnabled(true);
        toolSetToDefault.setRolloverEnabled(true);
        toolUndo.setRolloverEnabled(true);
    }

    /**
     * applyTheme passes null here so the buttons have no border until mouseEntered draws one.
     */
    public void setToolBarBorders(Border border) {
        toolSave.setBorder(border);
        toolOpen.setBorder(border);
        toolCopy.setBorder(border);
        toolBuild.setBorder(border);
        toolChangeWindow.setBorder(border);
        toolPaste.setBorder(border);
        toolCut.setBorder(border);
        toolRedo.setBorder(border);
        toolSetToDefault.setBorder(border);
        toolUndo.setBorder(border);
    }

    public void setToolBarPreferredSizes(Dimension dimension) {
        toolSave.setPreferredSize(dimension);
        toolOpen.setPreferredSize(dimension);
        toolCopy.setPreferredSize(dimension);
        toolBuild.setPreferredSize(dimension);
        toolChangeWindow.setPreferredSize(dimension);
        toolPaste.setPreferredSize(dimension);
        toolCut.setPreferredSize(dimension);
        toolRedo.setPreferredSize(dimension);
        toolSetToDefault.setPreferredSize(dimension);
        toolUndo.setPreferredSize(dimension);
    }

    /**
     * Shows the empty-state text, a language string plus a full stop, in bold title colour.
     */
    public void updateEmptyStatusBar() {
        statusPanel.setBackground(Theme.getColor("TOOL_BAR_BG"));
        String instruction = Language.getString("CHART_NONE") + ".";
        statusbarLabel.setText(instruction);
        statusbarLabel.addStyleRange(new StyleRange(0, instruction.length(), Font.BOLD, Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR")));
    }

    /**
     * Builds five segments: name with type, a colon separator, saved state, a bar separator and
     * verified state. Each StyleRange starts at the summed lengths of the segments before it.
     * Example: name RSI with type text Indicator gives "RSI ( Indicator ) " of 18 characters, so "
     * : " starts at 18 and the saved text at 21. Right-to-left layouts use the same segments in
     * reverse order. The index must have entries in the editable and saved maps, since both are
     * unboxed.
     */
    public void updateStatusBar(int tabIndex) {
        StyleRange styleRange1, styleRange2, styleRange3, styleRange4, styleRange5;

        statusPanel.setBackground(Theme.getColor("TOOL_BAR_BG"));
        statusbarLabel.removeAll();

        String studyName = tabNameMap.get(tabIndex);
        // Left-to-right order: name, saved state, verified state.
        if (Language.isLTR()) {
            String studyNameString;
            if (tabEditableMap.get(tabIndex)) {
                studyNameString = studyName + " ( " + getStudyName(tabStudyTypeMap.get(tabIndex)) + " ) ";
                styleRange1 = new StyleRange(0, studyNameString.length(), Font.BOLD, Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
            } else {
                studyNameString = studyName + " ( " + getStudyName(tabStudyTypeMap.get(tabIndex)) + " ) " + " [Predefined Study]";
                styleRange1 = new StyleRange(0, studyNameString.length(), Font.BOLD, Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
            }


            String savedSubInstruction = " : ";
            styleRange2 = new StyleRange(studyNameString.length(), savedSubInstruction.length(), Font.BOLD, Theme.getColor("IDE_TEXT_FONT_COLOR"));

            String saveStatus;
            // Saved and verified states use the theme's up colour when true and down colour when
            // false.
            if (tabSavedMap.get(tabIndex)) {
                saveStatus = Language.getString("IDE_STATUS_SAVED");
                styleRange3 = new StyleRange(studyNameString.length() + savedSubInstruction.length(), saveStatus.length(), Font.BOLD, Theme.getColor("CHANGE_UP_FG_COLOR"));
            } else {
                saveStatus = Language.getString("IDE_STATUS_NOT_SAVED");
                styleRange3 = new StyleRange(studyNameString.length() + savedSubInstruction.length(), saveStatus.length(), Font.BOLD, Theme.getColor("CHANGE_DOWN_FG_COLOR"));
            }

            String saveStatusSub = " | ";
            styleRange4 = new StyleRange(studyNameString.length() + savedSubInstruction.length() + saveStatus.length(),
                    saveStatusSub.length(), Font.BOLD, Theme.getColor("IDE_TEXT_FONT_COLOR"));

            String verifyStatus;
            // The verified flag comes from EasyAnalysisTechniques rather than a tab map, so it
            // reflects the last build of that name and type.
            if (EasyAnalysisTechniques.isEasyStudyVerified(tabNameMap.get(tabIndex), tabStudyTypeMap.get(tabIndex))) {
                verifyStatus = Language.getString("IDE_STATUS_VERIFIED");
                styleRange5 = new StyleRange(studyNameString.length() + savedSubInstruction.length() + saveStatus.length() + saveStatusSub.length(),
                        verifyStatus.length(), Font.BOLD, Theme.getColor("CHANGE_UP_FG_COLOR"));
            } else {
                verifyStatus = Language.getString("IDE_STATUS_NOT_VERIFIED");
                styleRange5 = new StyleRange(studyNameString.length() + savedSubInstruction.length() + saveStatus.length() + saveStatusSub.length(),
                        verifyStatus.length(), Font.BOLD, Theme.getColor("CHANGE_DOWN_FG_COLOR"));
            }

            statusbarLabel.setText(studyNameString + savedSubInstruction + saveStatus + saveStatusSub + verifyStatus);
            statusbarLabel.setStyleRanges(new StyleRange[]{styleRange1, styleRange2, styleRange3, styleRange4, styleRange5});
        } else {
            String verifyStatus;
            if (EasyAnalysisTechniques.isEasyStudyVerified(tabNameMap.get(tabIndex), tabStudyTypeMap.get(tabIndex))) {
                verifyStatus = Language.getString("IDE_STATUS_VERIFIED");
                styleRange1 = new StyleRange(0, verifyStatus.length(), Font.BOLD, Theme.getColor("CHANGE_UP_FG_COLOR"));
            } else {
                verifyStatus = Language.getString("IDE_STATUS_NOT_VERIFIED");
                styleRange1 = new StyleRange(0, verifyStatus.length(), Font.BOLD, Theme.getColor("CHANGE_DOWN_FG_COLOR"));
            }

            String saveStatusSub = " | ";
            styleRange2 = new StyleRange(verifyStatus.length(), saveStatusSub.length(), Font.BOLD, Theme.getColor("IDE_TEXT_FONT_COLOR"));

            String saveStatus;
            if (tabSavedMap.get(tabIndex)) {
                saveStatus = Language.getString("IDE_STATUS_SAVED");
                styleRange3 = new StyleRange(verifyStatus.length() + saveStatusSub.length(), saveStatus.length(), Font.BOLD, Theme.getColor("CHANGE_UP_FG_COLOR"));
            } else {
                saveStatus = Language.getString("IDE_STATUS_NOT_SAVED");
                styleRange3 = new StyleRange(verifyStatus.length() + saveStatusSub.length(), saveStatus.length(), Font.BOLD, Theme.getColor("CHANGE_DOWN_FG_COLOR"));
            }


            String savedSubInstruction = " : ";
            styleRange4 = new StyleRange(verifyStatus.length() + saveStatusSub.length() + saveStatus.length(), savedSubInstruction.length(), Font.BOLD, Theme.getColor("IDE_TEXT_FONT_COLOR"));

            String studyNameString;
            if (tabEditableMap.get(tabIndex)) {
                studyNameString = studyName + " ( " + getStudyName(tabStudyTypeMap.get(tabIndex)) + " ) ";
                styleRange5 = new StyleRange(verifyStatus.length() + saveStatusSub.length() + saveStatus.length() + savedSubInstruction.length(), studyNameString.length(), Font.BOLD, Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
            } else {
                studyNameString = studyName + " ( " + getStudyName(tabStudyTypeMap.get(tabIndex)) + " ) " + " [Predefined Study]";
                styleRange5 = new StyleRange(verifyStatus.length() + saveStatusSub.length() + saveStatus.length() + savedSubInstruction.length(), studyNameString.length(), Font.BOLD, Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
            }


            statusbarLabel.setText(verifyStatus + saveStatusSub + saveStatus + savedSubInstruction + studyNameString);
            statusbarLabel.setStyleRanges(new StyleRange[]{styleRange1, styleRange2, styleRange3, styleRange4, styleRange5});
        }

    }

    /**
     * Every command is refused with a message when the shared workspace is read-only, even exit
     * and copy. Otherwise the event source is compared by identity against each control, and the
     * first match wins.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // The combo counts only when it is the event source; its selected index then chooses
            // the type, using the same order as its items.
            if (e.getSource() == newIndicator || (e.getSource() == toolNewCombo && toolNewCombo.getSelectedIndex() == 0)) {
                createNewEasyStudy(ClassTemplateType.INDICATOR);
            } else if (e.getSource() == newFunction || (e.getSource() == toolNewCombo && toolNewCombo.getSelectedIndex() == 1)) {
                createNewEasyStudy(ClassTemplateType.FUNCTION);
            } else if (e.getSource() == newStrategy || (e.getSource() == toolNewCombo && toolNewCombo.getSelectedIndex() == 2)) {
                createNewEasyStudy(ClassTemplateType.STRATEGY);
            } else if (e.getSource() == newPattern || (e.getSource() == toolNewCombo && toolNewCombo.getSelectedIndex() == 3)) {
                createNewEasyStudy(ClassTemplateType.PATTERN);
            } else if (e.getSource() == newShowMe || (e.getSource() == toolNewCombo && toolNewCombo.getSelectedIndex() == 4)) {
                createNewEasyStudy(ClassTemplateType.SHOW_ME);
            } else if (e.getSource() == newPaintBar || (e.getSource() == toolNewCombo && toolNewCombo.getSelectedIndex() == 5)) {
                createNewEasyStudy(ClassTemplateType.PAINT_BAR);
            } else if (e.getSource() == fileSave || e.getSource() == toolSave || e.getSource() == savepopUpItem) {
                saveTab(tabbedEditorPane.getSelectedIndex());
            } else if (e.getSource() == fileSaveAs) {
                // Save-as opens a rename dialog for the selected tab; on OK the dialog calls
                // saveTabAs on the shared editor with the new name.
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                String oldName = tabNameMap.get(tabIndex);
                ClassTemplateType studyType = tabStudyTypeMap.get(tabIndex);
                EATechniqueRenameDialog dlg = new EATechniqueRenameDialog(this, UIContext.getSharedInstance().getCurrentScreenId(), oldName, studyType);
                dlg.showDialog();
            } else if (e.getSource() == fileSaveAll) {
                saveAllTabs();
            } else if (e.getSource() == fileOpen || e.getSource() == toolOpen) {
                OpenAnalysisTechniqueWindow.showEasyDialog(this);
            } else if (e.getSource() == build || e.getSource() == toolBuild || e.getSource() == buildpopUpItem) {
                // Build saves and then verifies. When the tab is unsaved, saveTab already runs a
                // verification, so this second run replaces the output pane's contents with its
                // own messages.
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                saveTab(tabIndex);
                verifyTab(tabIndex);
            } else if (e.getSource() == toolChangeWindow) {
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                String studyName = tabNameMap.get(tabIndex);
                ClassTemplateType studyType = tabStudyTypeMap.get(tabIndex);
                // Dialog for choosing the destination window of the selected study, centred on
                // this plugin's screen.
                StandardDialog dialog = new DestinationWindowDialog(this, studyName, studyType);
                dialog.pack();
                SharedMethods.placeInCenter(dialog, getScreenId());
                dialog.setVisible(true);
            } else if (e.getSource() == fileClose || e.getSource() == closepopUpItem) {
                closeTab(tabbedEditorPane.getSelectedIndex());
            } else if (e.getSource() == fileCloseAll || e.getSource() == closeAllpopUpItem) {
                closeAllTabs();
            } else if (e.getSource() == fileCloseButThis || e.getSource() == closeAllButThispopUpItem) {
                closeAllButThisTab(tabbedEditorPane.getSelectedIndex());
            } else if (e.getSource() == exit) {
                // Exit only acts when the plugin is hosted in an internal frame: it runs the
                // plugin close and then disposes that frame.
                if (getParentContainer() instanceof JInternalFrame) {
                    super.closePlugin();
                    JInternalFrame parentFrame = (JInternalFrame) getParentContainer();
                    parentFrame.dispose();
                }
            } else if (e.getSource() == manageEasyStudyItem) {
                ManageAnalysisTechniqueWindow.showEasyDialog(this);
            } else if (e.getSource() == editCut || e.getSource() == toolCut) {
                // Cut, copy and paste work on the selected tab's text area and return focus to it;
                // they expect an open tab, since an index of -1 finds no area.
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                syntaxArea.cut();
                syntaxArea.requestFocusInWindow();
            } else if (e.getSource() == editCopy || e.getSource() == toolCopy) {
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                syntaxArea.copy();
                syntaxArea.requestFocusInWindow();
            } else if (e.getSource() == editPaste || e.getSource() == toolPaste) {
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                syntaxArea.paste();
                syntaxArea.requestFocusInWindow();
            } else if (e.getSource() == editUndo || e.getSource() == toolUndo) {
                // After undoing, the cached undo and redo flags are refreshed from the area and
                // pushed to the menu and toolbar.
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                if (syntaxArea.isEnabled() && syntaxArea.isEditable()) {
                    syntaxArea.undoLastAction();
                    syntaxArea.requestFocusInWindow();
                    tabUndoMap.put(tabIndex, syntaxArea.canUndo());
                    tabRedoMap.put(tabIndex, syntaxArea.canRedo());
                    updateUndoRedo(tabIndex);
                }
            } else if (e.getSource() == editRedo || e.getSource() == toolRedo) {
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                if (syntaxArea.isEnabled() && syntaxArea.isEditable()) {
                    syntaxArea.redoLastAction();
                    syntaxArea.requestFocusInWindow();
                    tabUndoMap.put(tabIndex, syntaxArea.canUndo());
                    tabRedoMap.put(tabIndex, syntaxArea.canRedo());
                    updateUndoRedo(tabIndex);
                }
            } else if (e.getSource() == toolSetToDefault) {
                // The null check keeps set-to-default from running when no tab is selected.
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                if (syntaxArea != null && syntaxArea.isEnabled() && syntaxArea.isEditable())
                    setToDefaultScript();
            } else if (e.getSource() == editSelectAll) {
                // Putting the caret at 0 and moving it to the document length selects all text;
                // the caret listener then enables cut and copy.
                int tabIndex = tabbedEditorPane.getSelectedIndex();
                RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
                Document doc = syntaxArea.getDocument();
                syntaxArea.setCaretPosition(0);
                syntaxArea.moveCaretPosition(doc.getLength());
            } else if (e.getSource() == editDelete) {
                deleteOnAction();
            }
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }

    /**
     * Three outcomes: no stored default shows a notice, text already equal to the default shows
     * another, otherwise the user confirms. On Yes the text is replaced and saveTab runs; setText
     * has already fired the document listener, so the tab is unsaved and gets verified and stored.
     */
    public void setToDefaultScript() {
        try {
            int tabIndex = tabbedEditorPane.getSelectedIndex();
            String defaultScript = EasyAnalysisTechniques.getDefaultEasyScript(tabNameMap.get(tabIndex), tabStudyTypeMap.get(tabIndex));
            RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
            if (defaultScript == null) {
                JOptionPane.showMessageDialog(this, Language.getString("IDE_NO_DEFAULT_SCRIPT"), Language.getString("HEADER_INFO"), JOptionPane.INFORMATION_MESSAGE);
            } else if (defaultScript.equals(syntaxArea.getText())) {
                JOptionPane.showMessageDialog(this, Language.getString("IDE_DEFAULT_SCRIPT_EXISTS"), Language.getString("HEADER_INFO"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                int action = JOptionPane.showConfirmDialog(this, Language.getString("IDE_RESET_TO_DEFAULT"),
                        Language.getString("IDE_RESET_SCRIPT"), JOptionPane.YES_NO_OPTION);
                if (action == JOptionPane.YES_OPTION) {
                    syntaxArea.setText(defaultScript);
                    saveTab(tabIndex);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(BasicIDE.class, "BasicIDE| setToDefaultScript| " , ex);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Hover look for toolbar buttons: a gray line border, painted border and filled content while
     * the pointer is over a button.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() == toolSave) {
            toolSave.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolSave.setBorderPainted(true);
            toolSave.setContentAreaFilled(true);
        } else if (e.getSource() == toolOpen) {
            toolOpen.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolOpen.setBorderPainted(true);
            toolOpen.setContentAreaFilled(true);
        } else if (e.getSource() == toolBuild) {
            toolBuild.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolBuild.setBorderPainted(true);
            toolBuild.setContentAreaFilled(true);
        } else if (e.getSource() == toolChangeWindow) {
            toolChangeWindow.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolChangeWindow.setBorderPainted(true);
            toolChangeWindow.setContentAreaFilled(true);
        } else if (e.getSource() == toolCut) {
            toolCut.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolCut.setBorderPainted(true);
            toolCut.setContentAreaFilled(true);
        } else if (e.getSource() == toolCopy) {
            toolCopy.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolCopy.setBorderPainted(true);
            toolCopy.setContentAreaFilled(true);
        } else if (e.getSource() == toolPaste) {
            toolPaste.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolPaste.setBorderPainted(true);
            toolPaste.setContentAreaFilled(true);
        } else if (e.getSource() == toolUndo) {
            toolUndo.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolUndo.setBorderPainted(true);
            toolUndo.setContentAreaFilled(true);
        } else if (e.getSource() == toolRedo) {
            toolRedo.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolRedo.setBorderPainted(true);
            toolRedo.setContentAreaFilled(true);
        } else if (e.getSource() == toolSetToDefault) {
            toolSetToDefault.setBorder(BorderFactory.createLineBorder(Color.gray));
            toolSetToDefault.setBorderPainted(true);
            toolSetToDefault.setContentAreaFilled(true);
        }
    }

    /**
     * Restores the flat look set by applyTheme once the pointer leaves a button.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        if (e.getSource() == toolSave) {
            toolSave.setBorder(null);
            toolSave.setBorderPainted(false);
            toolSave.setContentAreaFilled(false);
        } else if (e.getSource() == toolOpen) {
            toolOpen.setBorder(null);
            toolOpen.setBorderPainted(false);
            toolOpen.setContentAreaFilled(false);
        } else if (e.getSource() == toolBuild) {
            toolBuild.setBorder(null);
            toolBuild.setBorderPainted(false);
            toolBuild.setContentAreaFilled(false);
        } else if (e.getSource() == toolChangeWindow) {
            toolChangeWindow.setBorder(null);
            toolChangeWindow.setBorderPainted(false);
            toolChangeWindow.setContentAreaFilled(false);
        } else if (e.getSource() == toolCut) {
            toolCut.setBorder(null);
            toolCut.setBorderPainted(false);
            toolCut.setContentAreaFilled(false);
        } else if (e.getSource() == toolCopy) {
            toolCopy.setBorder(null);
            toolCopy.setBorderPainted(false);
            toolCopy.setContentAreaFilled(false);
        } else if (e.getSource() == toolPaste) {
            toolPaste.setBorder(null);
            toolPaste.setBorderPainted(false);
            toolPaste.setContentAreaFilled(false);
        } else if (e.getSource() == toolUndo) {
            toolUndo.setBorder(null);
            toolUndo.setBorderPainted(false);
            toolUndo.setContentAreaFilled(false);
        } else if (e.getSource() == toolRedo) {
            toolRedo.setBorder(null);
            toolRedo.setBorderPainted(false);
            toolRedo.setContentAreaFilled(false);
        } else if (e.getSource() == toolSetToDefault) {
            toolSetToDefault.setBorder(null);
            toolSetToDefault.setBorderPainted(false);
            toolSetToDefault.setContentAreaFilled(false);
        }
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    /**
     * A read-only tab has its text area made non-editable and build disabled; an editable tab
     * turns build back on. Called on tab creation; the toolbar and menu build controls are shared,
     * so they reflect whichever tab was last updated.
     */
    public void updateEditableTabProps(int index) {
        if (!tabEditableMap.get(index)) {
            tabSyntaxAreaMap.get(index).setEditable(false);
            toolBuild.setEnabled(false);
            build.setEnabled(false);
        } else {
            toolBuild.setEnabled(true);
            build.setEnabled(true);
        }
    }

    /**
     * Pushes the cached flags for one tab to both menu and toolbar undo and redo controls.
     */
    public void updateUndoRedo(int index) {
        editUndo.setEnabled(tabUndoMap.get(index));
        editRedo.setEnabled(tabRedoMap.get(index));
        toolUndo.setEnabled(tabUndoMap.get(index));
        toolRedo.setEnabled(tabRedoMap.get(index));
    }

    /**
     * Clears undo and redo controls before a new tab is filled, so the previous tab's state does
     * not carry over.
     */
    public void initiateUndoRedo() {
        editUndo.setEnabled(false);
        editRedo.setEnabled(false);
        toolUndo.setEnabled(false);
        toolRedo.setEnabled(false);
    }

    /**
     * Set-to-default is offered only for source studies, which have a stored default script.
     * Change-window is offered only for indicators that are not source studies.
     */
    public void updateCustomTools(int index) {
        String studyName = tabNameMap.get(index);
        ClassTemplateType studyType = tabStudyTypeMap.get(index);
        boolean isSourceStudy = EasyAnalysisTechniques.isSourceStudy(studyName, studyType);
        toolSetToDefault.setEnabled(isSourceStudy);
        toolChangeWindow.setEnabled(!isSourceStudy && (studyType == ClassTemplateType.INDICATOR));
    }

    /**
     * Maps a type to its display label. Types not in the switch, such as BUY_SELL_ALERT, give an
     * empty string, while a null type makes the enum switch throw a NullPointerException.
     */
    public String getStudyName(ClassTemplateType type) {
        switch (type) {
            case INDICATOR:
                return Language.getString("IDE_INDICATOR");
            case FUNCTION:
                return Language.getString("IDE_FUNCTION");
            case STRATEGY:
                return Language.getString("IDE_STRATEGY");
            case PATTERN:
                return Language.getString("IDE_PATTER");
            case SHOW_ME:
                return Language.getString("IDE_SHOW_ME");
            case PAINT_BAR:
                return Language.getString("IDE_PAINT_BAR");
        }
        return "";
    }

    /**
     * Dialog title for creating each type; other types give an empty title.
     */
    public String getWindowTitleName(ClassTemplateType type) {
        switch (type) {
            case INDICATOR:
                return Language.getString("NEW_INDICATOR");
            case FUNCTION:
                return Language.getString("NEW_FUNCTION");
            case STRATEGY:
                return Language.getString("NEW_STRATEGY");
            case PATTERN:
                return Language.getString("NEW_PATTERN");
            case SHOW_ME:
                return Language.getString("NEW_SHOW_ME");
            case PAINT_BAR:
                return Language.getString("NEW_CONDITIONAL_COLORING");
        }
        return "";
    }

    /**
     * Icon per type from the theme; types outside the switch get no icon.
     */
    public ImageIcon getStudyIcon(ClassTemplateType type) {
        switch (type) {
            case INDICATOR:
                return Theme.getImageIcon("chart/customIDE/indicator.png");
            case FUNCTION:
                return Theme.getImageIcon("chart/customIDE/function.png");
            case STRATEGY:
                return Theme.getImageIcon("chart/customIDE/strategy.png");
            case PATTERN:
                return Theme.getImageIcon("chart/customIDE/pattern.png");
            case SHOW_ME:
                return Theme.getImageIcon("chart/customIDE/show_me.png");
            case PAINT_BAR:
                return Theme.getImageIcon("chart/customIDE/paint_bar.png");
        }
        return null;
    }

    /**
     * Opens the new-study dialog for the given type, centred on this plugin's screen; on OK that
     * dialog adds the tab itself.
     */
    public void createNewEasyStudy(ClassTemplateType type) {
        StandardDialog dialog = new NewEasyStudyDialog(this, type);
        dialog.pack();
        SharedMethods.placeInCenter(dialog, getScreenId());
        dialog.setVisible(true);
    }

    /**
     * Creates the text area, loads the script, attaches listeners, wraps it in a themed scroll
     * pane, appends and selects the tab, and finally writes all eight map entries. Steps that read
     * the maps (status bar, build state, custom tools) run only after the entries exist. The new
     * tab always starts marked saved.
     */
    public void addNewStudyTab(String studyName, ClassTemplateType studyType, boolean editable, String script) {
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 01 ****");
        RSyntaxTextArea rSyntaxTextArea = new RSyntaxTextArea();
        RTextScrollPane sp = null;

        rSyntaxTextArea.addKeyListener(new BasicIDEClosure7(this));

        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 02 ****text/delphi");
        // Highlighting uses the library's Delphi syntax style; code folding and anti-aliasing are
        // turned on for each tab.
        rSyntaxTextArea.setSyntaxEditingStyle("text/delphi");
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 02.01 ****");
        rSyntaxTextArea.setCodeFoldingEnabled(true);
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 02.02 ****");
        rSyntaxTextArea.setAntiAliasingEnabled(true);


        // Same fixed style slots that updateThemeColors recolours; one more slot gets a fixed cyan
        // colour.
        SyntaxScheme syntaxScheme = rSyntaxTextArea.getSyntaxScheme();
        syntaxScheme.getStyle(6).foreground = Theme.getColor("IDE_RESERVE_WORDS_COLOR");
        syntaxScheme.getStyle(7).foreground = Theme.getColor("IDE_STRING_COLOR");
        syntaxScheme.getStyle(10).foreground = Theme.getColor("IDE_INT_COLOR");
        syntaxScheme.getStyle(11).foreground = Theme.getColor("IDE_INT_COLOR");
        syntaxScheme.getStyle(13).foreground = Color.CYAN;


        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 03 ****" + script);
        // A failure while loading the script is logged and the tab is still created.
        try {
            rSyntaxTextArea.setText(script);
        } catch (Exception ex) {
            DFNLogger.error(BasicIDE.class, "Issue in setText**** **** addNewStudyTab code 03.01 ****", ex);
        }
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 04 ****");
        // Listeners are attached after the script is loaded, so loading does not mark the tab
        // unsaved or reach the undo listener.
        rSyntaxTextArea.addCaretListener(new MyCaretListener());
        AutoCompletion ac = new AutoCompletion(provider);
        ac.install(rSyntaxTextArea);
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 05 ****");
        initiateUndoRedo();
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 06 ****");
        rSyntaxTextArea.getDocument().addUndoableEditListener(new MyUndoableEditListener(rSyntaxTextArea));
        rSyntaxTextArea.setBackground(Theme.getColor("IDE_TEXT_BACKGROUND_COLOR"));
        // Text colour is a brighter shade of the theme's font colour, unlike updateThemeColors,
        // which later applies the plain colour.
        rSyntaxTextArea.setForeground(Theme.getColor("IDE_TEXT_FONT_COLOR").brighter());
        rSyntaxTextArea.setCurrentLineHighlightColor(Theme.getColor("IDE_TEXT_HIGHLIGHT_COLOR"));
        rSyntaxTextArea.setSelectionColor(Theme.getColor("IDE_TEXT_SELECTION"));


        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 07 ****");
        sp = new RTextScrollPane(rSyntaxTextArea);
        sp.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
        sp.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 8));
        customizeScrollPane(sp);
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 08 ****");

        // Falls back to position 0 when the tab pane is missing; otherwise the new tab is
        // appended, so its position is tabCount-1.
        int tabIndex = 0;
        if (tabbedEditorPane == null) {
            DFNLogger.log(BasicIDE.class, "** TabbedEditorPane is Null 8.0.1**");
        } else {
            tabbedEditorPane.addTab(studyName, getStudyIcon(studyType), sp);
            tabIndex = tabbedEditorPane.getTabCount() - 1;
            tabbedEditorPane.setSelectedIndex(tabIndex);
            DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 08.01 ****");
            // The listener starts with the tab index it is given here, and looks up the current
            // index of its document on each change, since closing an earlier tab shifts the maps.
            rSyntaxTextArea.getDocument().addDocumentListener(new MyDocumentListener(tabIndex));
            DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 09 ****");
        }
        tabNameMap.put(tabIndex, studyName);
        tabStudyTypeMap.put(tabIndex, studyType);
        tabEditableMap.put(tabIndex, editable);
        tabSyntaxAreaMap.put(tabIndex, rSyntaxTextArea);
        tabScrollPaneMap.put(tabIndex, sp);
        tabSavedMap.put(tabIndex, true);
        tabUndoMap.put(tabIndex, false);
        tabRedoMap.put(tabIndex, false);
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 10 ****");
        updateStatusBar(tabIndex);
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 11 ****");
        updateEditableTabProps(tabIndex);
        DFNLogger.log(BasicIDE.class, "**** addNewStudyTab code 12 ****");
        updateCustomTools(tabIndex);
    }

    /**
     * Selects an existing tab when one has the same name and type value, otherwise adds a tab with
     * the stored script. The name check only rules out the loop; the type must also match, so
     * opening MA as an indicator while MA is open as a function adds a second tab.
     */
    public void openEasySTudy(String studyName, ClassTemplateType studyType) {

        if (tabNameMap.containsValue(studyName)) {
            int matchedIndex = -1;
            for (Integer mapKey : tabNameMap.keySet()) {
                if (tabNameMap.get(mapKey).equals(studyName) && tabStudyTypeMap.get(mapKey).Value() == studyType.Value()) {
                    matchedIndex = mapKey;
                    break;
                }
            }
            if (matchedIndex != -1) {
                tabbedEditorPane.setSelectedIndex(matchedIndex);
            } else {
                addNewStudyTab(studyName, studyType, true, EasyAnalysisTechniques.getEasyScript(studyName, studyType));
            }
        } else {
            String script = EasyAnalysisTechniques.getEasyScript(studyName, studyType);
            addNewStudyTab(studyName, studyType, true, script);
        }
    }

    /**
     * Acts only on an unsaved tab. For a source study whose edited text differs from its default,
     * and whose stored script still equals that default, the user must confirm replacing the
     * default; No cancels. Verification runs either way. When not cancelled, status -1 gives a
     * syntax warning. Any other status goes to saveVerifiedScript, which stores the text only if
     * the build marked it verified.
     */
    public void saveTab(int index) {
        boolean isCancelled = false;
        try {
            // All work is inside one try, so any exception is logged and the tab stays unsaved.
            if (!tabSavedMap.get(index)) {
                String code = tabSyntaxAreaMap.get(index).getText();
                String studyName = tabNameMap.get(index);
                ClassTemplateType studyType = tabStudyTypeMap.get(index);
                if (EasyAnalysisTechniques.isSourceStudy(studyName, studyType)) {
                    String defaultCode = EasyAnalysisTechniques.getDefaultEasyScript(studyName, studyType);
                    if (!code.equals(defaultCode)) {
                        String oldCode = EasyAnalysisTechniques.getEasyScript(studyName, studyType);
                        if (defaultCode.equals(oldCode)) {
                            int action = JOptionPane.showConfirmDialog(this, Language.getString("IDE_CHANGE_DEFAULT_SCRIPT"),
                                    Language.getString("IDE_CHANGE_SCRIPT_TITLE"), JOptionPane.YES_NO_OPTION);
                            if (action == JOptionPane.NO_OPTION) {
                                isCancelled = true;
                            }
                        }
                    }

                }
                // verifyTab clears and refills the output pane and updates the status bar before
                // the result is checked.
                int status = verifyTab(index);
                if (!isCancelled && status != -1) {
                    // The flag is set false here so that only a successful store in
                    // saveVerifiedScript can turn it true.
                    tabSavedMap.put(index, false);
                    saveVerifiedScript(index, studyName, studyType, code);
                } else if (!isCancelled && status == -1) {
                    JOptionPane.showMessageDialog(this, Language.getString("IDE_SYNTAX_ERROR"), "", JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(BasicIDE.class, "BasicIDE| saveTab| " ,ex);
        }
    }

    /**
     * Used by the rename dialog: moves the selected tab's text, scroll pane and type to the new
     * name under the same position, stores the text under that name, then builds and saves it.
     * Package-private, reached through the shared instance.
     */
    final void saveTabAs(String name) {
        try {
            int tabIndex = tabbedEditorPane.getSelectedIndex();
            RTextScrollPane sp = tabScrollPaneMap.get(tabIndex);
            RSyntaxTextArea rSyntaxTextArea = tabSyntaxAreaMap.get(tabIndex);
            String code = rSyntaxTextArea.getText();
            ClassTemplateType studyType = tabStudyTypeMap.get(tabIndex);
            replaceExistingTab(tabIndex, name, studyType, rSyntaxTextArea, sp);
            verifyTab(tabIndex);
            saveVerifiedScript(tabIndex, name, studyType, code);
        } catch (Exception ex) {
            DFNLogger.error(BasicIDE.class, "BasicIDE| saveTabAs| " , ex);
        }
    }

    /**
     * Resets the tab title to the bare name, which drops the trailing asterisk added by
     * MyDocumentListener. The text is stored and the tab marked saved only when the last build
     * verified it. A strategy's text is also stored under the buy-sell alert type, matching its
     * creation in NewEasyStudyDialog.
     */
    private final void saveVerifiedScript(int index, String studyName, ClassTemplateType studyType, String code) {
        tabbedEditorPane.setTitleAt(index, studyName);
        if (EasyAnalysisTechniques.isEasyStudyVerified(studyName, studyType)) {
            tabSavedMap.put(index, true);
            if (studyType == ClassTemplateType.STRATEGY) {
                EasyAnalysisTechniques.updateEasyStudy(studyName, ClassTemplateType.BUY_SELL_ALERT, code, true);
            }
            EasyAnalysisTechniques.updateEasyStudy(studyName, studyType, code, true);
            updateStatusBar(index);
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("IDE_SYNTAX_ERROR"), "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rebinds one position to the new name. The tab is forced editable and unsaved, with undo off
     * and redo on. Its current text is stored under the new name before verification runs, and
     * set-to-default is disabled because the renamed study is treated as the user's own.
     */
    private final void replaceExistingTab(int index, String studyName, ClassTemplateType studyType, RSyntaxTextArea rSyntaxTextArea, RTextScrollPane sp) {

        toolSetToDefault.setEnabled(false);
        tabNameMap.remove(index);
        tabStudyTypeMap.remove(index);
        tabEditableMap.remove(index);
        tabSyntaxAreaMap.remove(index);
        tabScrollPaneMap.remove(index);
        tabSavedMap.remove(index);
        tabUndoMap.remove(index);
        tabRedoMap.remove(index);


        tabNameMap.put(index, studyName);
        tabStudyTypeMap.put(index, studyType);
        tabEditableMap.put(index, true);
        tabSyntaxAreaMap.put(index, rSyntaxTextArea);
        tabScrollPaneMap.put(index, sp);
        tabSavedMap.put(index, false);
        tabUndoMap.put(index, false);
        tabRedoMap.put(index, true);
        EasyAnalysisTechniques.getProfileInstance();
        EasyAnalysisTechniques.updateEasyStudy(studyName, studyType, rSyntaxTextArea.getText(), false);
    }

    /**
     * Saves tabs in position order; each unsaved one may show its own confirmation or error
     * dialog.
     */
    public void saveAllTabs() {
        for (int i = 0; i < tabbedEditorPane.getTabCount(); i++) {
            saveTab(i);
        }
    }

    /**
     * Saves first, which may prompt, then closes even if the save was refused. Each map entry
     * above the closed position moves down one key and the top key is removed. Example: four tabs,
     * closing 1 copies 2 to 1 and 3 to 2, then removes key 3. The tab leaves the pane last, so
     * getTabCount still counts it during the shift.
     */
    public void closeTab(int index) {
        saveTab(index);
        for (int i = index + 1; i < tabbedEditorPane.getTabCount(); i++) {
            tabNameMap.put(i - 1, tabNameMap.get(i));
            tabStudyTypeMap.put(i - 1, tabStudyTypeMap.get(i));
            tabEditableMap.put(i - 1, tabEditableMap.get(i));
            tabSyntaxAreaMap.put(i - 1, tabSyntaxAreaMap.get(i));
            tabScrollPaneMap.put(i - 1, tabScrollPaneMap.get(i));
            tabSavedMap.put(i - 1, tabSavedMap.get(i));
            tabUndoMap.put(i - 1, tabUndoMap.get(i));
            tabRedoMap.put(i - 1, tabRedoMap.get(i));
        }
        tabNameMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabStudyTypeMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabEditableMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabSyntaxAreaMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabScrollPaneMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabSavedMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabUndoMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabRedoMap.remove(tabbedEditorPane.getTabCount() - 1);
        tabbedEditorPane.remove(index);
    }

    /**
     * Saves every tab and then discards all tabs and map entries; text that failed to save is
     * dropped.
     */
    public void closeAllTabs() {
        saveAllTabs();
        tabNameMap.clear();
        tabStudyTypeMap.clear();
        tabEditableMap.clear();
        tabSyntaxAreaMap.clear();
        tabScrollPaneMap.clear();
        tabSavedMap.clear();
        tabUndoMap.clear();
        tabRedoMap.clear();
        tabbedEditorPane.removeAll();
    }

    /**
     * Keeps one tab by capturing its name, type, editability and current text, closing everything,
     * and reopening it as the only tab at position 0. The reopened tab starts marked saved with
     * the captured text, even when saving that text was refused.
     */
    public void closeAllButThisTab(int index) {
        String studyName = tabNameMap.get(index);
        ClassTemplateType studyType = tabStudyTypeMap.get(index);
        boolean editable = tabEditableMap.get(index);
        String code = tabSyntaxAreaMap.get(index).getText();
        closeAllTabs();
        addNewStudyTab(studyName, studyType, editable, code);
    }

    /**
     * Builds one tab. It brings the output tab forward, clears it and logs a timestamped start
     * line. It then builds an IndicatorConfigInfo from the text, a hash-based class name, the
     * type, blue line colours and line style. Functions get their stored return type, and other
     * types their draw-on-main-window flag. Result 0 marks the study verified (a strategy's
     * buy-sell alert too) and logs green. Anything else logs red, and the status bar is refreshed.
     * Returns -1 for parse or skeleton failure, otherwise the byte-code result.
     */
    private final int verifyTab(int index) {
        tabbedBottomPane.setSelectedIndex(0);
        outputTextPane.setText("");

        updateOutputTextPaneData("[" + new Date().toString() + "] Start Compiling " + tabNameMap.get(index) + "... \n", Theme.getColor("IDE_TEXT_FONT_COLOR"));

        String studyName = tabNameMap.get(index);
        String originalScript = tabSyntaxAreaMap.get(index).getText();
        String className = getNewClassName(originalScript);
        ClassTemplateType studyType = tabStudyTypeMap.get(index);

        Color lineColor = Color.BLUE;
        IndicatorConfigInfo indicatorConfigInfo = new IndicatorConfigInfo("", originalScript, className, "true",
                studyName, studyName, studyType, lineColor, lineColor,
                (byte) ChartConstants.ChartStyle.LINE.Value(), false, (byte) ChartConstants.ChartStyle.LINE.Value(), 1.0F);

        if (tabStudyTypeMap.get(index) == ClassTemplateType.FUNCTION)
            indicatorConfigInfo.returnType = EasyAnalysisTechniques.getFunctionReturnType(studyName);
        else
            indicatorConfigInfo.drawOnMainWindow = EasyAnalysisTechniques.isDrawOnMainWindow(studyName, tabStudyTypeMap.get(index));

        int result = testCode(indicatorConfigInfo);
        if (result == 0) {
            EasyAnalysisTechniques.setEasyStudyStatus(tabNameMap.get(index), tabStudyTypeMap.get(index), true);
            if (tabStudyTypeMap.get(index) == ClassTemplateType.STRATEGY) {
                EasyAnalysisTechniques.setEasyStudyStatus(tabNameMap.get(index), ClassTemplateType.BUY_SELL_ALERT, true);
            }
            updateOutputTextPaneData("[" + new Date().toString() + "] End Compiling " + tabNameMap.get(index) + "\n", new Color(0, 100, 0));
        } else {
            updateOutputTextPaneData("[" + new Date().toString() + "] End Compiling " + tabNameMap.get(index) + "\n", new Color(200, 0, 0));
        }
        updateStatusBar(index);
        return result;
    }

    /**
     * Runs generation and then compilation; compilation is skipped, keeping -1, when generation
     * failed or produced no template.
     */
    public int testCode(IndicatorConfigInfo indicatorConfigInfo) {
        int result = -1;
        this.testFailed = false;

        ClassTemplate classTemplate = parseAndGenerateCodeNew(indicatorConfigInfo);

        if (!this.testFailed) {
            if (classTemplate != null) {
                result = testCompile(classTemplate, indicatorConfigInfo);
            }
        }
        return result;
    }

    /**
     * The parser is created with the output pane. A parse error's messages are joined into one red
     * line, and program stays null, which sets testFailed and adds a syntax error line. With a
     * program, skeleton generation runs; its parameter list is copied into the config only after
     * generation succeeds. Any failure sets testFailed and writes a skeleton error line plus the
     * error's messages when it is an ELException.
     */
    protected ClassTemplate parseAndGenerateCodeNew(IndicatorConfigInfo indicatorConfigInfo) {
        
        EGTParser parser = IndicatorFactory.loadParser(outputTextPane);
        
        CIProgram program = null;
        try {
            program = parser.parse(indicatorConfigInfo);
        } catch (ELException e) {
            StringBuilder sb = new StringBuilder();
            String[] arr = e.getMessages();
            for (String s : arr) {
                sb.append(s);
            }
            updateOutputTextPaneData(sb.toString() + "\n", new Color(200, 0, 0));
        }

        ClassTemplate classTemplate = null;
        if (program != null) {
            if (!this.testFailed) {
                //Generate Skeleton code
                try {
                    classTemplate = IndicatorFactory.GenerateCodeNew(indicatorConfigInfo, program);
                    indicatorConfigInfo.alParams = program.getAlELParams();
                } catch (Exception ex) {
                    this.testFailed = true;
                    updateOutputTextPaneData("[Skeleton Error] Error caused during skeleton program generation.\n", new Color(200, 0, 0));
                    if (ex instanceof ELException) {
                        StringBuilder sb = new StringBuilder();
                        String[] arr = ((ELException) ex).getMessages();
                        for (String s : arr) {
                            sb.append(s);
                        }
                        updateOutputTextPaneData(sb.toString() + "\n", new Color(200, 0, 0));
                    }
                }
            }
        } else {
            this.testFailed = true;
            updateOutputTextPaneData("[Syntax Error] Error caused during parsing and CIProgram is null.\n", new Color(200, 0, 0));
        }
        return classTemplate;
    }

    /**
     * Byte-code generation result: 0 logs success in green, any other value logs a build error in
     * red; the value is returned unchanged to testCode.
     */
    public int testCompile(ClassTemplate classTemplate, IndicatorConfigInfo indicatorConfigInfo) {
        int result = IndicatorFactory.generateByteCode(classTemplate, indicatorConfigInfo, false, false);

        if (result != 0) {
            updateOutputTextPaneData("[Build Error] Error caused during compile skeleton code and byte code generation.\n", new Color(200, 0, 0));
        } else {
            updateOutputTextPaneData("[Success Result] Build Successfully completed.\n", new Color(0, 100, 0));
        }

        return result;
    }

    /**
     * Appends at the end of the output document using a copy of the root element's attributes,
     * after setting the pane's foreground to the given colour. A bad insert position is logged,
     * not thrown.
     */
    public void updateOutputTextPaneData(String data, Color fontColor) {
        outputTextPane.setForeground(fontColor);
        Document doc = outputTextPane.getDocument();
        AttributeSet attributes = doc.getDefaultRootElement().getAttributes();
        attributes = attributes.copyAttributes();
        try {
            doc.insertString(doc.getLength(), data, attributes);
        } catch (BadLocationException ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    @Override
    public BasicIDE createFreshCopy(String pluginId, String customizationName) {
        if (basicIDE == null) {
            basicIDE = new BasicIDE();
            basicIDE.setBeans(getPluginBean(), getConfigBean());
            basicIDE.getPluginBean().setPluginID(pluginId);

            basicIDE.defaultStatus = (BasicIDEState) WorkspaceContext.getDefaultState(pluginId);
            if (basicIDE.defaultStatus == null) {
                basicIDE.loadDefaultConfiguration();
            }
        }
        return basicIDE;
    }

    @Override
    public void loadDefaultConfiguration() {
        String settingsString;
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                settingsString = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(settingsString)) {
                    defaultStatus = new Gson().fromJson(settingsString, BasicIDEState.class);
                    WorkspaceContext.setDefaultState(getId(), defaultStatus);
                }
            }
        } catch (JsonSyntaxException ex) {
            DFNLogger.error(BasicIDEState.class, " loadDefaultConfiguraion() ", ex);
        }
    }

    /**
     * Default plugin size, 810 by 540.
     */
    @Override
    public int getComponentWidth() {
        return 810;
    }

    @Override
    public int getComponentHeight() {
        return 540;
    }

    @Override
    public Object[] getStatus(final StatusInvokeType statusInvokeType) {
        String[] studyNames = new String[tabNameMap.size()];
        ClassTemplateType[] ClassTemplateTypes = new ClassTemplateType[tabStudyTypeMap.size()];
        int i = 0;
        for (Map.Entry<Integer, String> entry : tabNameMap.entrySet()) {
            String studyName = entry.getValue();
            ClassTemplateType studyType = tabStudyTypeMap.get(entry.getKey());
            studyNames[i] = studyName;
            ClassTemplateTypes[i] = studyType;
            i++;
        }
        BasicIDEState basicIDEState = new BasicIDEState();
        basicIDEState.setStudyName(studyNames);
        basicIDEState.setStudyType(ClassTemplateTypes);
        return new Object[]{new Gson().toJson(basicIDEState)};
    }

    @Override
    public void setStatus(final Object[] status) {
        if (status != null && status.length > 0 && status[0] != null && status[0].toString().length() > 0) {
            basicIDEState = new Gson().fromJson(status[0].toString(), BasicIDEState.class);
        } else if (defaultStatus != null) {
            basicIDEState = new Gson().fromJson(defaultStatus.toString(), BasicIDEState.class);
        } else {
            basicIDEState = null;
        }
        if (basicIDEState != null) {
            Theme.getSharedInstance().registerComponent(this);
            String[] studyNames = basicIDEState.getStudyName();
            ClassTemplateType[] ClassTemplateTypes = basicIDEState.getStudyType();
            if (studyNames != null && ClassTemplateTypes != null) {
                for (int i = 0; i < studyNames.length; i++) {
                    addNewStudyTab(studyNames[i], ClassTemplateTypes[i], true, EasyAnalysisTechniques.getEasyScript(studyNames[i], ClassTemplateTypes[i]));
                }
            }
        }
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("prochart/graph_custom_indicators.gif");
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    /**
     * Saves the study profile before the regular plugin close.
     */
    @Override
    public boolean closePlugin() {
        EasyAnalysisTechniques.saveProfileInstance();
        return super.closePlugin();
    }

    public boolean isWorkSpaceSaved() {
        return false;
    }

    /**
     * Delete key behaviour: removes the selection when there is one. Otherwise it removes the
     * character after the caret, or both halves of a UTF-16 surrogate pair, e.g. a high unit
     * followed by a low unit removes two. At the end of the text, on a read-only tab or with no
     * tab, the look and feel gives error feedback. Focus returns to the area when it exists.
     */
    public void deleteOnAction() {
        int tabIndex = tabbedEditorPane.getSelectedIndex();
        RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
        boolean appendFeedback = true;
        if (syntaxArea != null && syntaxArea.isEditable()) {
            try {
                Document doc = syntaxArea.getDocument();
                Caret caret = syntaxArea.getCaret();
                int dot = caret.getDot();
                int mark = caret.getMark();
                if (dot != mark) {
                    // Selection bounds can run either way, so the start is the smaller of dot and
                    // mark and the length their distance.
                    doc.remove(Math.min(dot, mark), Math.abs(dot - mark));
                    appendFeedback = false;
                } else if (dot < doc.getLength()) {
                    int pos = dot;
                    // A pair check needs two characters after the caret; at the last character
                    // only one is removed.
                    if (pos < doc.getLength() - 1) {
                        String pair = doc.getText(pos, 2);
                        char c0 = pair.charAt(0);
                        char c1 = pair.charAt(1);
                        if (c0 >= '\uD800' && c0 <= '\uDBFF' && c1 >= '\uDC00' && c1 <= '\uDFFF') {
                            pos++;
                        }
                    }
                    doc.remove(dot, pos - dot + 1);
                    appendFeedback = false;
                }
            } catch (BadLocationException e) {
                DFNLogger.error(BasicIDE.class, "BadLocationException in deleteOnAction()", e);
            }
        }
        if (appendFeedback) {
            UIManager.getLookAndFeel().provideErrorFeedback(syntaxArea);
        }
        if (syntaxArea != null) {
            syntaxArea.requestFocusInWindow();
        }

    }

    /**
     * Expects exactly a study id and a type; it opens them through the shared editor, and a wrong
     * element type is logged.
     */
    @Override
    public void reload(Object... obj) {
        if (obj != null && obj.length == 2) {
            try {
                String indicatorId = obj[0].toString();
                ClassTemplateType studyType = ((ClassTemplateType) obj[1]);
                BasicIDE.getSharedInstance().openEasySTudy(indicatorId, studyType);
            } catch (Exception e) {
                DFNLogger.error(BasicIDE.class, "Exception in reload()", e);
            }
        }
    }

    @Override
    public boolean isNotShowOnWindowsMenu() {
        return true;
    }

    /**
     * Enables cut and copy in both menu and toolbar only while the caret has a selection, i.e. dot
     * and mark differ.
     */
    class MyCaretListener implements CaretListener {

        @Override
        public void caretUpdate(CaretEvent e) {
            if (e.getDot() == e.getMark()) { // no selection
                editCut.setEnabled(false);
                editCopy.setEnabled(false);
                toolCut.setEnabled(false);
                toolCopy.setEnabled(false);
            } else {
                editCut.setEnabled(true);
                editCopy.setEnabled(true);
                toolCut.setEnabled(true);
                toolCopy.setEnabled(true);
            }
        }
    }

    // This one listens for edits that can be undone.
    protected class MyUndoableEditListener implements UndoableEditListener {

        public MyUndoableEditListener(RSyntaxTextArea rSyntaxTextArea) {
        }

        /**
         * Reads the undo and redo state from the selected tab's area, which is the one receiving
         * edits while the user types, and refreshes the controls.
         */
        @Override
        public void undoableEditHappened(UndoableEditEvent e) {
            //Remember the edit and update the menus.
            int tabIndex = tabbedEditorPane.getSelectedIndex();
            RSyntaxTextArea syntaxArea = tabSyntaxAreaMap.get(tabIndex);
            tabUndoMap.put(tabIndex, syntaxArea.canUndo());
            tabRedoMap.put(tabIndex, syntaxArea.canRedo());
            updateUndoRedo(tabIndex);
        }
    }

    /**
     * One listener per tab document; each event first finds the tab's current position, then marks
     * that tab changed.
     */
    protected class MyDocumentListener implements javax.swing.event.DocumentListener {

        int tabIndex;

        public MyDocumentListener(int index) {
            // The stored index is refreshed from the document on each change.
            tabIndex = index;
        }

        /**
         * Matches by document identity; when no area owns the document, the last known index is
         * kept.
         */
        private void syncIndex(Document doc) {
            for (Map.Entry<Integer, RSyntaxTextArea> entry : tabSyntaxAreaMap.entrySet()) {
                if (entry.getValue().getDocument() == doc) {
                    tabIndex = entry.getKey();
                    return;
                }
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            syncIndex(e.getDocument());
            doUpdate();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            syncIndex(e.getDocument());
            doUpdate();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            syncIndex(e.getDocument());
            doUpdate();
        }

        /**
         * Any change marks the owning tab unsaved, clears the study's built state and turns build
         * back on, even for a tab that was set read-only.
         */
        public void doUpdate() {
            tabSavedMap.put(tabIndex, false);
            EasyAnalysisTechniques.setEasyStudyStatus(tabNameMap.get(tabIndex), tabStudyTypeMap.get(tabIndex), false);
            updateStatusBar(tabIndex);
            toolSetToDefault.setEnabled(EasyAnalysisTechniques.isSourceStudy(tabNameMap.get(tabIndex), tabStudyTypeMap.get(tabIndex)));
            toolBuild.setEnabled(true);
            build.setEnabled(true);
            // The asterisk is added once; saveVerifiedScript removes it by resetting the title.
            String sTitle = tabbedEditorPane.getTitleAt(tabIndex);
            if (!sTitle.endsWith("*")) {
                tabbedEditorPane.setTitleAt(tabIndex, sTitle + "*");
            }
        }
    }

    /**
     * Modal dialog for save-as: a name field with OK and Cancel. OK rejects an empty name or one
     * already used by a study of the same type, otherwise it closes and calls saveTabAs on the
     * shared editor.
     */
    public static class EATechniqueRenameDialog extends JDialog implements ActionListener {

    	private int screenId = 0;
    	JTextField txtNewName;
    	private JButton btnOk, btnCancel;
    	private String oldName;
    	private String newName;
    	ClassTemplateType studyType;
    	final BasicIDE ide;

    	public EATechniqueRenameDialog(final BasicIDE basicIDE, int screenId, String oldName, ClassTemplateType easyStudyType) {
    		super(UIContext.getSharedInstance().getFrameInScreen(screenId), Language.getString("RENAME"), true);
    		this.ide = basicIDE;
    		// Document-modal, so it blocks only its own frame's window tree while open.
    		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    		this.screenId = screenId;
    		this.oldName = oldName;
    		this.studyType = easyStudyType;
    		setPreferredSize(new Dimension(300, 100));
    		// Two-column grid: a fixed label column and a stretching field column, with the button
    		// row in the second row.
    		getContentPane().setLayout(new FlexGridLayout(new String[] { "80", "100%" }, new String[] { "25", "30" }, 5, 5));
    		getContentPane().add(new JLabel(Language.getString("RENAME_DIALOG_NEW_NAME") + " :"));
    		txtNewName = new JTextField();
    		txtNewName.addActionListener(this);
    		txtNewName.addKeyListener(new BasicIDEEATechniqueRenameDialogClosure(this, basicIDE));
    		getContentPane().add(txtNewName);
    		getContentPane().add(new JLabel());
    		JPanel panel2 = new JPanel(new FlexGridLayout(new String[] { "100%", "80", "80" }, new String[] { "100%" }, 5, 0));
    		panel2.add(new JLabel());
    		btnOk = new JButton(Language.getString("OK"));
    		btnOk.addActionListener(this);
    		panel2.add(btnOk);
    		btnCancel = new JButton(Language.getString("CANCEL"));
    		btnCancel.addActionListener(this);
    		panel2.add(btnCancel);
    		getContentPane().add(panel2);
    		this.pack();
    		GUISettings.applyOrientation(this);
    	}

    	/**
    	 * Prefills the old name fully selected so typing replaces it, then centres the dialog on
    	 * its screen.
    	 */
    	public void showDialog() {
    		txtNewName.setText(oldName);
    		txtNewName.selectAll();
    		Point point = SharedMethods.getScreenCenterPoint(screenId);
    		this.setLocation(point.x - (getWidth() / 2), point.y - (getHeight() / 2));
    		this.setVisible(true);
    		this.toFront();
    	}

    	@Override
    	public void actionPerformed(ActionEvent e) {
    		Object source = e.getSource();
    		if (source == btnOk) {
    			try {
    				String newName = txtNewName.getText();
    				if ("".equals(newName)) {
    					JOptionPane.showMessageDialog(this, Language.getString("IDE_EMPTY_NAME"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
    				} else if (EasyAnalysisTechniques.isEasyStudyAlreadyExists(newName, studyType)) {
    					JOptionPane.showMessageDialog(this, Language.getString("IDE_EXISTS_NAME"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
    				} else {
    					setNewName(newName);
    					this.dispose();
    					BasicIDE.getSharedInstance().saveTabAs(getNewName());
    				}
    			} catch (Exception ex) {
    				DFNLogger.error(EATechniqueRenameDialog.class, "Error in renaming easy analysis technique ", ex);
    			}
    		} else if (source == btnCancel) {
    			this.dispose();
    		}
    	}

    	public String getNewName() {
    		return newName;
    	}

    	public void setNewName(String newName) {
    		this.newName = newName;
    	}
    }

    /**
     * Dialog for a new study: name, short name, notes, and a combo that is a return type for
     * functions or a destination window for other types. Created with its type; StandardDialog
     * builds the content through the overridden create methods.
     */
    public static class NewEasyStudyDialog extends StandardDialog {
    	ClassTemplateType studyType;
    	JTextField textField;
    	JTextField textFieldShort;
    	JTextArea textAreaNotes;
    	DFNComboBox templateCombo;
    	final BasicIDE ide;

    	public NewEasyStudyDialog(BasicIDE basicIDE, ClassTemplateType studyType) {
    		super(UIContext.getFrame(), basicIDE.getWindowTitleName(studyType));
    		this.ide = basicIDE;
    		this.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
    		this.studyType = studyType;
    		setResizable(false);
    	}

    	@Override
    	public JComponent createBannerPanel() {
    		return null;
    	}

    	public JPanel createBottomPanel() {
    		JPanel buttonPanelMaster = new JPanel(new BorderLayout());
    		buttonPanelMaster.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    		JPanel buttonPanel = new JPanel(new BorderLayout());
    		JPanel buttonOkCancelPanel = new JPanel();

    		JButton okButton = new JButton(Language.getString("OK"));
    		okButton.setPreferredSize(new Dimension(60, 20));
    		okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
    		this.getRootPane().setDefaultButton(okButton);
    		okButton.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				// The result is set to 0 before validation, so it stays 0 even when a rule
    				// rejects the name. Rules in order: not empty; for functions, matches the
    				// identifier pattern (ma_2 passes, 2ma fails); at most 35 characters; unused
    				// for this type. A failed rule clears the field, except the empty case, which
    				// has nothing to clear.
    				NewEasyStudyDialog.this.setDialogResult(0);
    				String easyStudyName = NewEasyStudyDialog.this.textField.getText();
    				Pattern p = Pattern.compile("^[a-zA-Z_$][a-zA-Z0-9_$.]*$");
    				Matcher m = p.matcher(easyStudyName);
    				if (easyStudyName.isEmpty()) {
    					ErrorDialog.showEasyDialog(NewEasyStudyDialog.this.ide, Language.getString("ES_NAME_EMPTY"));
    				} else if (NewEasyStudyDialog.this.studyType == ClassTemplateType.FUNCTION && !m.matches()) {
    					NewEasyStudyDialog.this.textField.setText("");
    					ErrorDialog.showEasyDialog(NewEasyStudyDialog.this.ide, Language.getString("ES_NAME_CONVENTION"));
    				} else if (easyStudyName.length() > 35) {
    					NewEasyStudyDialog.this.textField.setText("");
    					ErrorDialog.showEasyDialog(NewEasyStudyDialog.this.ide, Language.getString("ES_LONG_IND_NAME"));
    				} else if (EasyAnalysisTechniques.isEasyStudyAlreadyExists(easyStudyName, NewEasyStudyDialog.this.studyType)) {
    					NewEasyStudyDialog.this.textField.setText("");
    					ErrorDialog.showEasyDialog(NewEasyStudyDialog.this.ide, Language.getString("ES_NAME_ALREADY_IN_USE"));
    				} else {
    					// A strategy also gets a buy-sell alert entry with the same name, short
    					// name, notes and combo index, kept in step with saveVerifiedScript and
    					// verifyTab.
    					if (NewEasyStudyDialog.this.studyType == ClassTemplateType.STRATEGY) {
    						EasyAnalysisTechniques.createEasyStudy(easyStudyName, ClassTemplateType.BUY_SELL_ALERT, "", false, NewEasyStudyDialog.this.textFieldShort.getText(), NewEasyStudyDialog.this.textAreaNotes.getText(), true, NewEasyStudyDialog.this.templateCombo.getSelectedIndex());
    					}
    					EasyAnalysisTechniques.createEasyStudy(easyStudyName, NewEasyStudyDialog.this.studyType, "", false, NewEasyStudyDialog.this.textFieldShort.getText(), NewEasyStudyDialog.this.textAreaNotes.getText(), true, NewEasyStudyDialog.this.templateCombo.getSelectedIndex());
    					// The new tab starts with an empty script and is marked saved by
    					// addNewStudyTab.
    					NewEasyStudyDialog.this.ide.addNewStudyTab(easyStudyName, NewEasyStudyDialog.this.studyType, true, "");
    					NewEasyStudyDialog.this.setVisible(false);
    					NewEasyStudyDialog.this.dispose();
    				}
    			}
    		});

    		JButton cancelButton = new JButton(Language.getString("CANCEL"));
    		cancelButton.setPreferredSize(new Dimension(60, 20));
    		cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
    		cancelButton.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				NewEasyStudyDialog.this.setDialogResult(-1);
    				NewEasyStudyDialog.this.setVisible(false);
    				NewEasyStudyDialog.this.dispose();
    			}
    		});

    		JSeparator gs = new JSeparator(SwingConstants.HORIZONTAL);

    		buttonOkCancelPanel.add(okButton);
    		buttonOkCancelPanel.add(cancelButton);

    		buttonPanel.add(new JPanel(), BorderLayout.WEST);
    		buttonPanel.add(buttonOkCancelPanel, BorderLayout.EAST);

    		buttonPanelMaster.add(gs, BorderLayout.NORTH);
    		buttonPanelMaster.add(buttonPanel, BorderLayout.CENTER);
    		return buttonPanelMaster;
    	}

    	@Override
    	public ButtonPanel createButtonPanel() {
    		return null;
    	}

    	@Override
    	public JComponent createContentPanel() {
    		JPanel panel = new JPanel();
    		panel.setLayout(new BorderLayout(10, 10));

    		JLabel lblName = new JLabel(Language.getString("IDE_NEW_NAME"));
    		Font f = lblName.getFont();
    		DFNFont boldFont = new DFNFont(f.getFontName(), Font.BOLD, f.getSize());
    		lblName.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
    		lblName.setFont(boldFont);
    		textField = new JTextField();
    		textField.setColumns(30);
    		// Length caps through DocumentSizeFilter: 35 for the name, 35 for the short name, 140
    		// for notes.
    		DefaultStyledDocument doc = new DefaultStyledDocument();
    		doc.setDocumentFilter(new DocumentSizeFilter(ide, 35));
    		textField.setDocument(doc);
    		super.setInitFocusedComponent(textField);
    		JLabel lblNameShort = new JLabel(Language.getString("SHORT_NAME"));
    		lblNameShort.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
    		lblNameShort.setFont(boldFont);
    		textFieldShort = new JTextField();
    		textFieldShort.setColumns(30);
    		DefaultStyledDocument doc1 = new DefaultStyledDocument();
    		doc1.setDocumentFilter(new DocumentSizeFilter(ide, 35));
    		textFieldShort.setDocument(doc1);
    		JLabel lblNotes = new JLabel(Language.getString("NOTES"));
    		lblNotes.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
    		lblNotes.setFont(boldFont);
    		textAreaNotes = new JTextArea(3, 30);
    		textAreaNotes.setWrapStyleWord(true);
    		textAreaNotes.setLineWrap(true);
    		DefaultStyledDocument doc2 = new DefaultStyledDocument();
    		doc2.setDocumentFilter(new DocumentSizeFilter(ide, 140));
    		textAreaNotes.setDocument(doc2);
    		textAreaNotes.setBorder(BorderFactory.createLineBorder(Color.gray));
    		JLabel lblComboLabel;
    		// Functions hide the short name and ask for a return type, defaulting to index 1, the
    		// double entry. Indicators default to a new window. Other types are fixed to the base
    		// chart with the combo disabled.
    		if (studyType == ClassTemplateType.FUNCTION) {
    			lblNameShort.setVisible(false);
    			textFieldShort.setVisible(false);
    			lblComboLabel = new JLabel(Language.getString("RETURN_TYPE"));
    			lblComboLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
    			lblComboLabel.setFont(boldFont);
    			templateCombo = new DFNComboBox();
    			templateCombo.addItem("boolean (true/false)");
    			templateCombo.addItem("double (numeric)");
    			templateCombo.addItem("float (numeric)");
    			templateCombo.addItem("integer (numeric)");
    			templateCombo.addItem("string (text)");
    			templateCombo.setSelectedIndex(1);
    		} else {
    			lblComboLabel = new JLabel(Language.getString("IDE_DESTINATION_WINDOW"));
    			lblComboLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
    			lblComboLabel.setFont(boldFont);
    			templateCombo = new DFNComboBox();
    			templateCombo.addItem(Language.getString("BASE_CHART_WINDOW"));
    			templateCombo.addItem(Language.getString("NEW_WINDOW"));

    			if (studyType == ClassTemplateType.INDICATOR) {
    				templateCombo.setSelectedIndex(1);
    			} else {
    				templateCombo.setSelectedIndex(0);
    				templateCombo.setEditable(false);
    				templateCombo.setEnabled(false);
    			}
    		}

    		// One column, eight rows: each label sits above its field, with the combo last.
    		JPanel centerPanel = new JPanel(new GridBagLayout());
    		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    		GridBagConstraints c = new GridBagConstraints();
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.anchor = GridBagConstraints.FIRST_LINE_START;
    		c.insets = new Insets(3, 5, 3, 5);
    		c.gridx = 0;
    		c.gridy = 0;
    		centerPanel.add(lblName, c);
    		c.gridx = 0;
    		c.gridy = 1;
    		centerPanel.add(textField, c);
    		c.gridx = 0;
    		c.gridy = 2;
    		centerPanel.add(lblNameShort, c);
    		c.gridx = 0;
    		c.gridy = 3;
    		centerPanel.add(textFieldShort, c);
    		c.gridx = 0;
    		c.gridy = 4;
    		centerPanel.add(lblNotes, c);
    		c.gridx = 0;
    		c.gridy = 5;
    		centerPanel.add(textAreaNotes, c);
    		c.gridx = 0;
    		c.gridy = 6;
    		centerPanel.add(lblComboLabel, c);
    		c.gridx = 0;
    		c.gridy = 7;
    		centerPanel.add(templateCombo, c);

    		JPanel buttonPanel = createBottomPanel();
    		panel.add(centerPanel, BorderLayout.CENTER);
    		panel.add(buttonPanel, BorderLayout.SOUTH);
    		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
    		return panel;
    	}
    }

    /**
     * Caps a text document at maxLength characters: an insert or replace that would make it longer
     * is refused with the look and feel's error feedback.
     */
    public static class DocumentSizeFilter extends DocumentFilter {
        private final BasicIDE ide;
        private final int maxLength;

        public DocumentSizeFilter(BasicIDE ide, int maxLength) {
            this.ide = ide;
            this.maxLength = maxLength;
        }

        /**
         * Inserts go through replace with a removed length of 0, so one size check covers both
         * paths.
         */
        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, text, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            // New length is current length minus removed plus added; e.g. at length 34 with max
            // 35, replacing 2 characters with 3 gives 35 and is allowed, while replacing none with
            // 2 gives 36 and is refused. Null text counts as adding nothing.
            int added = text == null ? 0 : text.length();
            if (fb.getDocument().getLength() - length + added <= maxLength) {
                super.replace(fb, offset, length, text, attrs);
            } else {
                UIManager.getLookAndFeel().provideErrorFeedback(ide);
            }
        }
    }
}
