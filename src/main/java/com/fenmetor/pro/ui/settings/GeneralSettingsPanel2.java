/*
 * Builds a single shared settings panel for general preferences and writes the user's choices back
 * when Apply or OK is pressed. The preferences covered are frame layering, multiple screens,
 * auto-scroll interval, combined order book, Arabic numerals, alert expiry, where workspace
 * changes are saved, release-note options and a default symbol. buildLayout seeds each control
 * from Settings, DfnDecimalFormat and the workspace settings object. btnApplyActionPerformed,
 * which the OK button also runs, copies the control states into both Settings and the workspace
 * settings object. A pick in the symbol search field arrives through fireSymbolChanged and updates
 * the default symbol at once. getDefault reloads the controls from stored values, but only after
 * cancelButtonClicked has set the cancelled flag.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnToolTip;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class GeneralSettingsPanel2 extends AbstractSettingsPanel implements Themeable, SymbolSearchEventListener, KeyListener
{
    /**
     * Created lazily by getSharedInstance; buildLayout works through this field, so it must be
     * assigned before buildLayout runs.
     */
    private static GeneralSettingsPanel2 instance = null;

    /**
     * Inverted meaning: a checked box means layering is off, so both the seeding code and the
     * apply code negate the flag.
     */
    private JCheckBox layeringCheckBox = new JCheckBox();
    /**
     * Also inverted: checked means multiple screens are disabled.
     */
    private JCheckBox multiScreenCheckBox;

    DFNComboBox autoScrollIntervalBox;

    private JPanel autoScrollPanel;
    private JPanel watchlistPanel;
    private JPanel alertPanel;
    private DFNComboBox alertExpiryBox;
    private DFNComboBox watchlistColumnBox;

    JCheckBox autoScrollCheckBox;
    private JLabel watchlistColumnLabel;
    private JLabel alertExpiredLabel;
    private JCheckBox arabicNumbersCheckBox;
    private JCheckBox combinedOrderBookCheckBox;

    /**
     * The order of each item vector fixes the combo indexes, and those indexes are stored and
     * restored directly, so reordering entries changes what a saved index selects.
     */
    private Vector<KeyValue<String>> watchlistColumnItems = new Vector<KeyValue<String>>();
    private Vector<KeyValue<Integer>> autoScrollIntervals = new Vector<KeyValue<Integer>>();
    private Vector<KeyValue<String>> alertExpiryItems = new Vector<KeyValue<String>>();

    private JRadioButton saveOnServerRadio;
    private JRadioButton saveLocalRadio;

    private JCheckBox releaseNoteCheckBox;
    private JCheckBox sendMailCheckBox;
    String defaultSymbol;
    private JLabel defaultSymbolLabel;
    public static final String SYMBOL = "SYMBOL";
    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String SYMBOL_DESCRIPTION = "SYMBOL_DESCRIPTION";
    public static final String SHORT_DESCRIPTION = "SHORT_DESCRIPTION";

    /**
     * Auto-scroll intervals in milliseconds; a combo index is derived as milliseconds / 1000 - 1,
     * so 3000 maps to index 2.
     */
    static final Integer INTERVAL_1S = new Integer(1000);
    static final Integer INTERVAL_2S = new Integer(2000);
    static final Integer INTERVAL_3S = new Integer(3000);
    static final Integer INTERVAL_4S = new Integer(4000);
    static final Integer INTERVAL_5S = new Integer(5000);
    public static final int ON_EXPIRATION = -1;
    public static final int ONE_DAY_TRIGGERED = 1; //before one day of expiry
    public static final int TWO_DAY_TRIGGERED = 2; //before two day of expiry

    SymbolSearchUI symbolSearchUI;
    SymbolSearchObject defaultSymbolObject;

    private JPanel displayOptionsPanel;
    private JPanel defaultSymbolPanel;
    private JPanel workspacePanel;
    private JPanel savePreferencesPanel;
    private JPanel proUpdatesPanel;
    private JPanel releaseNotePanel;
    /**
     * Set by cancelButtonClicked and read by getDefault; nothing in this class sets it back to
     * false.
     */
    private boolean cancelled = false;

    /**
     * The first call builds the whole component tree; later calls return the same panel with its
     * controls in whatever state they were left.
     */
    public static GeneralSettingsPanel2 getSharedInstance()
    {
        if (instance == null)
        {
            instance = new GeneralSettingsPanel2();
            instance.buildLayout();
        }
        return instance;
    }

    /**
     * Empty on purpose: the components are created by buildLayout, which getSharedInstance calls
     * right after construction.
     */
    private GeneralSettingsPanel2() {}//dont allow creating an instance

    private final void buildLayout(){

        // Rows by index: 2 holds the preferences header, 4 the display options, 6 the
        // save-preferences header, 7 the workspace panel and 10 the updates and default-symbol
        // panel. The zero-width outer columns put all content in column 2.
        instance.setLayout( new FormLayout("0dlu,fill:pref:grow,0dlu", //columns
                "5dlu," +
                        "fill:pref,2dlu,"+
                        "fill:pref,15dlu,"+
                        "fill:pref,25dlu,"
                        + "0dlu,"
                        +"15dlu,fill:pref,"
                        +"1dlu"));

        // Building a new Color from getRGB gives a plain opaque Color with the theme color's RGB,
        // dropping any alpha it carries.
        instance.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
        // One CellConstraints is reused for every add; FormLayout keeps its own copy of the
        // constraints for each component, so later xy calls do not move earlier components.
        CellConstraints c = new CellConstraints();
        //Header1
        DFNFont headerFont = new DFNFont(Font.BOLD, 13);


        JPanel displayHeaderPanel  = new JPanel(new FormLayout(
                "2dlu,fill:pref:grow,0dlu",  //Columns
                "0dlu," +
                        "fill:pref,0dlu"+

                        ""));
        displayHeaderPanel.setOpaque(false);
        JLabel headerLabel1 = new JLabel(Language.getString("PREFERENCES"));
        headerLabel1.setFont(headerFont);

        displayHeaderPanel.add(headerLabel1, c.xy(2, 2));

        add(displayHeaderPanel,c.xy(2,2));
        //layering check box
        displayOptionsPanel = new JPanel();
        displayOptionsPanel.setOpaque(false);
        displayOptionsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        // The six display options go in rows 2, 4, 6, 8, 10 and 12, with 2dlu gaps between them.
        // The final 1dlu:grow row takes any extra height.
        displayOptionsPanel.setLayout(new FormLayout(
                "fill:pref:grow",  //Columns
                "2dlu," +
                        "fill:pref,2dlu,"+

                        "fill:pref,2dlu,"+
                        "fill:pref,2dlu,"+
                        "fill:pref,2dlu,"+
                        "fill:pref,2dlu,"+
                        "fill:pref,"+
                        "1dlu:grow"+
                        ""
        ));
        displayOptionsPanel.add(layeringCheckBox,c.xy(1,2));
        add(displayOptionsPanel,c.xy(2,4));

        layeringCheckBox.setText(Language.getString("PUT_ALL_TO_SAME_LAYER"));
        // Layering enabled in Settings leaves the box unchecked, because of the inverted meaning.
        if (!Settings.isIsLayeringEnabled()) {
            layeringCheckBox.setSelected(true);
        }
        layeringCheckBox.setOpaque(false);

        multiScreenCheckBox = new JCheckBox(Language.getString("PREFAERENCES_DISABLE_MULTI_SCREEN"));
        multiScreenCheckBox.setOpaque(false);
        if (!Settings.isIsMultipleScreenEnabled()) {
            multiScreenCheckBox.setSelected(true);
        }
        displayOptionsPanel.add(multiScreenCheckBox,c.xy(1,4));
        autoScrollCheckBox = new JCheckBox(Language.getString("PW_AUTO_SCROLLING"));
        autoScrollCheckBox.setOpaque(false);

        watchlistColumnLabel = new JLabel(Language.getString("PW_WATCHLIST_COLUMN"));
        alertExpiredLabel = new JLabel(Language.getString("ALERT_SHOW_EXPIRED_TIME"));
        // Keeps the interval combo usable only while auto-scroll is checked. JCheckBox.setSelected
        // does not fire action events, so the initial enabled state is set separately further
        // down.
        autoScrollCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (autoScrollCheckBox.isSelected()) {
                    autoScrollIntervalBox.setEnabled(true);
                } else {
                    autoScrollIntervalBox.setEnabled(false);


                }

            }
        });

        combinedOrderBookCheckBox = new JCheckBox(Language.getString("ENB_COMBINED_ORDER_BOOK"));
        combinedOrderBookCheckBox.setOpaque(false);
        // Added in ascending order so that index = seconds - 1, matching the arithmetic used to
        // restore the selection.
        autoScrollIntervals.add(new KeyValue<Integer>(INTERVAL_1S, Language.getString("PW_1S")));
        autoScrollIntervals.add(new KeyValue<Integer>(INTERVAL_2S, Language.getString("PW_2S")));
        autoScrollIntervals.add(new KeyValue<Integer>(INTERVAL_3S, Language.getString("PW_3S")));
        autoScrollIntervals.add(new KeyValue<Integer>(INTERVAL_4S, Language.getString("PW_4S")));
        autoScrollIntervals.add(new KeyValue<Integer>(INTERVAL_5S, Language.getString("PW_5S")));

        autoScrollPanel = new JPanel(new FormLayout(
                "0dlu,fill:pref,10dlu,fill:pref,5dlu:grow",  //Columns
                "fill:pref:grow"));

        autoScrollPanel.setOpaque(false);

        autoScrollIntervalBox = new DFNComboBox(autoScrollIntervals);
        // Restores the selection from the stored milliseconds. For example, 4000 gives 4000 / 1000
        // - 1 = 3, which is the 4-second entry, and 2500 truncates to 2 - 1 = 1, the 2-second
        // entry.
        autoScrollIntervalBox.setSelectedIndex((WorkspaceContext.getWorkspaceSettingsObject().getAutoScrollInterval()/1000)-1);

        watchlistColumnItems.add(new KeyValue( SYMBOL , Language.getString("WL_SYMBOL") ));
        watchlistColumnItems.add(new KeyValue( COMPANY_CODE , Language.getString("WL_COMPANY_CODE") ));
        watchlistColumnItems.add(new KeyValue( SYMBOL_DESCRIPTION , Language.getString("WL_SYMBOL_DESCRIPTION")));
        watchlistColumnItems.add(new KeyValue( SHORT_DESCRIPTION , Language.getString("WL_SHORT_DESCRIPTION")));

        // FlexGridLayout with four column widths and two row heights; components fill the cells
        // left to right, row by row.
        watchlistPanel = new JPanel(new FlexGridLayout(new String[]{"5","230","5","150"}, new String[]{"5","20"}));
        watchlistPanel.setOpaque(false);
        watchlistColumnBox = new DFNComboBox(watchlistColumnItems);

        // Sets the starting state that the action listener would otherwise only set on a user
        // click.
        if(Settings.isAUTO_SCROLL_ENABLED()){
            autoScrollCheckBox.setSelected(true);
            autoScrollIntervalBox.setEnabled(true);
        }else {
            autoScrollIntervalBox.setEnabled(false);
        }

        if(Settings.isENB_COMBINED_ORDERBOOK()){
            combinedOrderBookCheckBox.setSelected(true);
        }

        autoScrollPanel.add(autoScrollCheckBox, c.xy(2,1));
        autoScrollPanel.add(autoScrollIntervalBox, c.xy(4,1));
        displayOptionsPanel.add(autoScrollPanel,c.xy(1,6));
        displayOptionsPanel.add(combinedOrderBookCheckBox,c.xy(1,8));

        // The first five blank labels fill row one's four cells and the first cell of row two.
        // That places the label in column 2, a spacer in column 3 and the combo in column 4.
        watchlistPanel.add(new JLabel());
        watchlistPanel.add(new JLabel());
        watchlistPanel.add(new JLabel());
        watchlistPanel.add(new JLabel());
        watchlistPanel.add(new JLabel());
        watchlistPanel.add(watchlistColumnLabel);
        watchlistPanel.add(new JLabel());
        watchlistPanel.add(watchlistColumnBox);

        arabicNumbersCheckBox = new JCheckBox(Language.getString("PREFAERENCES_SHOW_ARABIC_NUMBERS"));
        arabicNumbersCheckBox.setOpaque(false);

        // Mirrors the global formatter flag rather than Settings; apply writes it back to the
        // formatter.
        if (DfnDecimalFormat.isShowArabicNumbers()) {//showArabicNumbers
            arabicNumbersCheckBox.setSelected(true);
        } else {
            arabicNumbersCheckBox.setSelected(false);
        }

        displayOptionsPanel.add(arabicNumbersCheckBox,c.xy(1,10));

        // Two-day entry first, so index 0 means two days and index 1 means one day; the stored
        // alert index relies on this order.
        alertExpiryItems.add(new KeyValue(Integer.valueOf(TWO_DAY_TRIGGERED), Language.getString("ALERT_TWO_DAY_TRIGGERED")));
        alertExpiryItems.add(new KeyValue(Integer.valueOf(ONE_DAY_TRIGGERED), Language.getString("ALERT_ONE_DAY_TRIGGERED")));


        alertPanel = new JPanel(new FormLayout(
                "5dlu,fill:pref,5dlu,"
                        + "fill:pref,"
                        + "0dlu:grow",
                //Columns
                "fill:pref:grow")); //Rows
        alertPanel.setOpaque(false);
        alertExpiryBox = new DFNComboBox(alertExpiryItems);
        // The index comes straight from the workspace settings; apply stores both the key and the
        // index so that this lookup stays in step.
        alertExpiryBox.setSelectedIndex(WorkspaceContext.getWorkspaceSettingsObject().getalertExpIndex());

        alertPanel.add(alertExpiredLabel, c.xy(2, 1));
        alertPanel.add(alertExpiryBox, c.xy(4, 1));

        displayOptionsPanel.add(alertPanel, c.xy(1, 12));

        // btnOk comes from the parent class; OK simply runs the same path as Apply.
        btnOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btnOkActionPerformed();
            }
        });

        // The save-preferences header appears only when the profile service is not restricted, the
        // same condition that guards the workspace panel and savePreferencesPanel.
        if (!Settings.isProfileServiceRestricted()) {
        JPanel savePreferencesHeaderPanel  = new JPanel(new FormLayout(
                "2dlu,fill:pref:grow,0dlu",  //Columns
                "0dlu," +
                        "fill:pref,0dlu"+
                        ""));
        savePreferencesHeaderPanel .setOpaque(false);
        JLabel savePreferencesHeader = new JLabel(Language.getString("SETTINGS_SAVE_PREFERENCES"));
        savePreferencesHeader.setFont(headerFont);

        savePreferencesHeaderPanel .add(savePreferencesHeader, c.xy(2, 2));

        add(savePreferencesHeaderPanel ,c.xy(2,6));
        }

        //Save Preferences Panel
        savePreferencesPanel = new JPanel(new FormLayout(
                "3dlu,fill:pref,3dlu,"
                        + "10dlu,"//hidden Space
                        + "5dlu,"
                        + "fill:pref,"
                        + "5dlu,"
                        + "fill:pref,"
                        + "0dlu:grow",
                //Columns
                "3dlu,"
                        + "fill:pref,"
                        + "0dlu,"
                        //Rows
                        +"fill:pref,"
                        +"3dlu,"
                        +"fill:pref,"
                        +"0dlu"
                        +""));
        // serverProfilePanel is placed here first. When the profile service is not restricted it
        // is added to workspacePanel below, and Swing moves a component to its newest parent, so
        // the radios then show in workspacePanel.
        savePreferencesPanel.setOpaque(false);
        savePreferencesPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        // makes a group for serverprofile options
        JLabel saveChangesONServerLabel = new JLabel(Language.getString("WORKSPACE"));
        // The group lets only one radio be selected; both start from the same flag, so exactly one
        // begins selected.
        ButtonGroup serverProfileGroup = new ButtonGroup();

        saveOnServerRadio = new JRadioButton(Language.getString("SETTINGS_SAVE_CHANGES_ON_SERVER"), Settings.isIsSaveChangesOnServer());
        saveLocalRadio = new JRadioButton(Language.getString("SETTINGS_SAVE_CHANGES_LOCAL"), !Settings.isIsSaveChangesOnServer());
        saveOnServerRadio.setOpaque(false);
        saveLocalRadio.setOpaque(false);
        serverProfileGroup.add(saveLocalRadio);
        serverProfileGroup.add(saveOnServerRadio);

        JPanel serverProfilePanel = new JPanel(new FormLayout(
                "0dlu,"
                        + "fill:pref,"
                        + "5dlu,"
                        + "fill:pref,"
                        + "0dlu",
                //Columns
                "fill:pref:grow"));
        serverProfilePanel.setOpaque(false);
        serverProfilePanel.add(saveOnServerRadio,c.xy(2,1));
        serverProfilePanel.add(saveLocalRadio, c.xy(4,1));

        savePreferencesPanel.add(serverProfilePanel, c.xy(6, 4));

        if (!Settings.isProfileServiceRestricted()) {

        // Created only in this branch and otherwise left null, which is why applyTheme checks the
        // same flag before touching it.
        workspacePanel = new JPanel();
        workspacePanel.setOpaque(false);
        workspacePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        workspacePanel.setLayout(new FormLayout("3dlu,"
                                                + "fill:pref,"
                                                +"3dlu,"
                                                + "10dlu,"//hidden Space
                                                + "5dlu,"
                                                + "fill:pref,"
                                                + "5dlu,"
                                                + "fill:pref,"
                                                +"0dlu:grow",
                                                //Columns
                                                "3dlu,"
                                                + "fill:pref,"
                                                + "0dlu,"
                                                //Rows
                                                +"fill:pref,"
                                                +"3dlu," //Spacing
                                                +"fill:pref,"
                                                 +"0dlu"

                                                ));


        // Column 2 holds the label, the 10dlu column 4 the tooltip icon, column 5 the colon and
        // column 6 the radio pair.
        workspacePanel.add(saveChangesONServerLabel, c.xy(2, 2));
        workspacePanel.add(new DfnToolTip(Language.getString("SETTING_GENERAL_WORKSPACE_TOOLTIP")), c.xy(4, 2));
        workspacePanel.add(new JLabel(":"), c.xy(5, 2));
        workspacePanel.add(serverProfilePanel, c.xy(6, 2));


        add(workspacePanel, c.xy(2,7));
        }

        //  pro updates



        proUpdatesPanel = new JPanel(new FormLayout(
                "0dlu,"+ // first col
                        "fill:pref," +   //label
                        "15dlu,"+ // hiden space
                        "fill:pref:grow,"+ //panels
                        "0dlu",                      //columns
                        "0dlu," +                    //first space
                                "fill:pref,2dlu,"+       // header label
                                "fill:pref:grow"+     //release Note
                                ""));
        proUpdatesPanel.setOpaque(false);



        JPanel proUpdatesHeaderPanel  = new JPanel(new FormLayout(
                "2dlu,fill:pref:grow,0dlu",  //Columns
                "0dlu," +
                        "fill:pref,0dlu"+

                        ""));
        proUpdatesHeaderPanel.setOpaque(false);
        JLabel proUpdatesHeader1 = new JLabel(Language.getString("SETTINGS_PRO_UPDATES"));
        proUpdatesHeader1.setFont(headerFont);

        proUpdatesHeaderPanel.add(proUpdatesHeader1, c.xy(2, 2));

        proUpdatesPanel.add(proUpdatesHeaderPanel,c.xy(2,2));

        releaseNotePanel = new JPanel(new FormLayout(
                "fill:pref:grow",  //Columns
                "5dlu," +                    //Space
                        "fill:pref,5dlu,"+        //CheckBox
                        "fill:pref,"+       //Check boxes
                        "0dlu" +

                        ""));
        releaseNotePanel.setOpaque(false);
        releaseNotePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));


        JPanel defaultSymbolHeaderPanel = new JPanel(new FormLayout("2dlu,"
                                                            +"fill:pref:grow,"
                                                            +"0dlu",
                                                            //column
                                                     "0dlu,"
                                                            +"fill:pref,"
                                                            +"0dlu" // Header
                                                     ));
        defaultSymbolHeaderPanel.setOpaque(false);

        JLabel defaultSymbolHeader  = new JLabel(Language.getString("SETTINGS_DEFAULT_SYMBOL"));
        defaultSymbolHeader.setFont(headerFont);
        defaultSymbolHeaderPanel.add(defaultSymbolHeader, c.xy(2,2));
        proUpdatesPanel.add(defaultSymbolHeaderPanel, c.xy(4,2));

        defaultSymbolPanel = new JPanel(new FormLayout(
                                                        "10dlu,"
                                                        +"fill:pref,"
                                                        +"0dlu:grow",
                                               // columns
                                               "5dlu," + //space
                                                        "fill:pref,"+ //default symbol components
                                                        "5dlu" //space
                                                        + ""));
        defaultSymbolPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

        proUpdatesPanel.add(releaseNotePanel, c.xy(2, 4));
        proUpdatesPanel.add(defaultSymbolPanel, c.xy(4, 4));

        instance.add(proUpdatesPanel, c.xy(2, 10));

        // Both boxes start from Settings; apply compares the send-mail box against the same flag
        // to detect a change.
        releaseNoteCheckBox = new JCheckBox(Language.getString("SETTINGS_ENABLE_RELEASED_NOTE"),Settings.isIsRealeaseNoteEnabled());
        releaseNoteCheckBox.setOpaque(false);

        sendMailCheckBox = new JCheckBox(Language.getString("SETTINGS_SEND_RELEASE_NOTE_BY_MAIL"),Settings.isIsSendMailEnabled());
        sendMailCheckBox.setOpaque(false);

        releaseNotePanel.add(releaseNoteCheckBox,c.xy(1,2));
        releaseNotePanel.add(sendMailCheckBox,c.xy(1,4));

        // The stored default is expected as "EXCHANGE-SYMBOL"; "AAA-BBB" splits into exchange
        // "AAA" and symbol "BBB". A value with no dash, or a null value, throws and is caught
        // below.
        defaultSymbol = Settings.getDefaultSymbol();
        symbolSearchUI = new SymbolSearchUI();
        // Registers this panel so that a pick in the search field calls fireSymbolChanged.
        symbolSearchUI.addSymbolEventListener(this);
        symbolSearchUI.setPreferredSize(new Dimension(165, 22));
        symbolSearchUI.setEnableOverlaySymbolDisplay(true);
        String defaultSymbolText = "";

        // Runs after the current event-queue work to put the default symbol's code in the search
        // field as overlay text. It repeats the lookup and reassigns defaultSymbolObject. Any
        // failure, including a null lookup result, is swallowed and leaves the field without
        // overlay text.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    String exchange  = defaultSymbol.split("-")[0];
                    String symbol = defaultSymbol.split("-")[1];
                    defaultSymbolObject = SharedMethods.getSymbolSearchObject(symbol , exchange, exchange, false );
                    symbolSearchUI.getSearchField().setOverlayText(defaultSymbolObject.getSymbol());
                } catch (Exception e) {
                }
            }
        });

        // Synchronous lookup for the label text. If the lookup returns null, the label stays empty
        // and defaultSymbolObject stays null, so apply keeps the stored default.
        try {
             String exchange  = defaultSymbol.split("-")[0];
             String symbol = defaultSymbol.split("-")[1];
             defaultSymbolObject = SharedMethods.getSymbolSearchObject(symbol , exchange, exchange, false );
            if( defaultSymbolObject != null)
            defaultSymbolText = defaultSymbolObject.getSymbol() + " "+ defaultSymbolObject.getShortDes();
        }
        catch (Exception e) {
            DFNLogger.error(GeneralSettingsPanel2.class, "defaultSymbol: "+ defaultSymbol, e);
        }

        defaultSymbolLabel = new JLabel();
        defaultSymbolLabel.setText(defaultSymbolText);

        // Search field and tooltip share row 2; the symbol and short description label sits under
        // the field in row 4.
        JPanel symbolPanel = new JPanel(new FormLayout("5dlu,"
                +"fill:pref,"
                +"5dlu,"
                + "fill:pref,"
                +"0dlu",
                //Columns
                "5dlu,"
                //Rows
                +"fill:pref,"//Symbol components
                +"5dlu," // space
                +"fill:pref,"//show the default symbol text
                +"0dlu:grow"
        ));

        symbolPanel.setOpaque(false);
        symbolPanel.add(symbolSearchUI,c.xy(2,2));
        symbolPanel.add(new DfnToolTip(Language.getString("SETTINGS_GENERAL_DEFAULT_SYMBOL_TOOLTIP")),c.xy(4,2));
        symbolPanel.add(defaultSymbolLabel,c.xy(2,4));
        defaultSymbolPanel.add(symbolPanel,c.xy(2,2));
        defaultSymbolPanel.setOpaque(false);


        if (!Settings.isProfileServiceRestricted()) {
            instance.add(savePreferencesPanel, c.xy(2, 4));
        }
        // Runs last because applyComponentOrientation walks the component tree as it is at call
        // time, so every child added above receives the orientation.
        instance.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());



    }

    /**
     * Returns the shared instance, which is the only instance of this class.
     */
    public GeneralSettingsPanel2 getGeneralSettingsPanel(){
        return instance;
    }


    public void btnOkActionPerformed() {
        btnApplyActionPerformed();
    }

    /**
     * Each option is written to both Settings and the workspace settings object. The exception is
     * Arabic numerals, which go to the workspace object and the formatter.
     */
    public void btnApplyActionPerformed() {
        // Negated because a checked box means layering is off; Settings is updated before
        // updateFrameLayers is called.
        Settings.setLayeringEnabled(!layeringCheckBox.isSelected());
        DesktopContainer.updateFrameLayers();
        WorkspaceContext.getWorkspaceSettingsObject().setLayeringEnabled(!layeringCheckBox.isSelected());
        boolean selected = !multiScreenCheckBox.isSelected();
        WorkspaceContext.getWorkspaceSettingsObject().setMultipleScreensEnabled(selected);
        Settings.setIsMultipleScreenEnabled(selected);
        selected = arabicNumbersCheckBox.isSelected();
        WorkspaceContext.getWorkspaceSettingsObject().setShowArabicNumEnable(selected);

        // Stores the chosen key and its index together; for example index 0 stores key 2, the
        // two-day option.
        WorkspaceContext.getWorkspaceSettingsObject().setalertExpID(((KeyValue<Integer>) alertExpiryBox.getSelectedItem()).getKey(),alertExpiryBox.getSelectedIndex());
        DfnDecimalFormat.setShowArabicNumbers(selected);


        selected = combinedOrderBookCheckBox.isSelected();
        WorkspaceContext.getWorkspaceSettingsObject().setEnbCombinedOrderBook(selected);
        Settings.setENB_COMBINED_ORDERBOOK(selected);

        // Copies the checkbox value into both stores.
        if(releaseNoteCheckBox.isSelected()){
            WorkspaceContext.getWorkspaceSettingsObject().setReleaseNoteEnabled(true);
            Settings.setIsRealeaseNoteEnabled(true);
        }
        else{
            WorkspaceContext.getWorkspaceSettingsObject().setReleaseNoteEnabled(false);
            Settings.setIsRealeaseNoteEnabled(false);
        }

        // Flags are written and MailSender is called only when the box differs from the stored
        // flag. For example, with stored false and the box checked, the flag becomes true and
        // sendMail(true) runs once; pressing Apply again finds them equal and sends nothing.
        if(sendMailCheckBox.isSelected()){
            if(sendMailCheckBox.isSelected() !=Settings.isIsSendMailEnabled()){
                WorkspaceContext.getWorkspaceSettingsObject().setSendMailEnabled(true);
                Settings.setIsSendMailEnabled(true);
                MailSender.sendMail(true);
            }
        }
        else{
            if(sendMailCheckBox.isSelected() !=Settings.isIsSendMailEnabled()){
                WorkspaceContext.getWorkspaceSettingsObject().setSendMailEnabled(false);
                Settings.setIsSendMailEnabled(false);
                MailSender.sendMail(false);
            }
        }
        // Only saveOnServerRadio is read; the group keeps the local radio as its opposite.
        Settings.setIsSaveChangesOnServer(saveOnServerRadio.isSelected());
        WorkspaceContext.getWorkspaceSettingsObject().setSavedOnServerEnabled( saveOnServerRadio.isSelected());
        applyAutoScrollSettings();
        // defaultSymbolObject is set only if the lookup at build time succeeded or a symbol was
        // picked in the search field; otherwise the saved default symbol is kept as it is. The
        // stored form is "EXCHANGE-SYMBOL", matching the split in buildLayout.
        if (defaultSymbolObject != null) {
            Settings.setDefaultSymbol(defaultSymbolObject.getExchange()+ "-" + defaultSymbolObject.getSymbol());
        }
        // Runs whether or not the default changed, so the workspace object always matches
        // Settings, including a value already written by fireSymbolChanged.
        WorkspaceContext.getWorkspaceSettingsObject().setDefaultSymbol(Settings.getDefaultSymbol());
        // The profile update request is made only when workspace splitting is not enabled.
        if (!Settings.isIsWorkspaceSplitEnabled()){
          WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
        }
    }

    /**
     * The interval is stored whether or not auto-scroll is checked, and the workspace copy is read
     * back from Settings so both hold the same value.
     */
    private final void applyAutoScrollSettings() {
        Settings.setAUTO_SCROLL_INTERVAL(((KeyValue<Integer>) autoScrollIntervalBox.getSelectedItem()).getKey());
        WorkspaceContext.getWorkspaceSettingsObject().setAutoScrollInterval(Settings.getAUTO_SCROLL_INTERVAL());
        if(autoScrollCheckBox.isSelected()){
            Settings.setAUTO_SCROLL_ENABLED(true);
            WorkspaceContext.getWorkspaceSettingsObject().setAutoScrollEnabled(true);
        }else{
            Settings.setAUTO_SCROLL_ENABLED(false);
            WorkspaceContext.getWorkspaceSettingsObject().setAutoScrollEnabled(false);
        }
    }

	/**
	 * updateComponentTreeUI reinstalls the look-and-feel delegates, and then the background and
	 * borders are rebuilt from the current theme colors.
	 */
	public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(instance);
        instance.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));

        displayOptionsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        defaultSymbolPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        // workspacePanel exists only when the profile service is not restricted.
        if (!Settings.isProfileServiceRestricted()) {
            workspacePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        }
        releaseNotePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

    }

    /**
     * Writes the new default to Settings when the symbol is picked rather than waiting for Apply;
     * apply later copies it into the workspace object. Keeping defaultSymbolObject in step means
     * apply stores the same "EXCHANGE-SYMBOL" string.
     */
    public void fireSymbolChanged(SymbolSearchObject ac) {
        defaultSymbolObject = ac;
       defaultSymbol = ac.getExchange() + "-"+ ac.getSymbol();
       Settings.setDefaultSymbol(defaultSymbol);
       changeSymbol(ac);
        defaultSymbolLabel.setText(ac.getSymbol() + " " + ac.getShortDes());

    }

    public void changeSymbol(SymbolSearchObject ac) {
    }

    public void keyTyped(KeyEvent e) {

    }
    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {

    }

    /**
     * Resets every control from the stored values, but only after a cancel. Most controls read
     * Settings, the Arabic box reads the formatter, and the interval and alert combos read the
     * workspace settings object.
     */
    public void getDefault() {
        if (cancelled) {
            if (!Settings.isIsLayeringEnabled()) {
                layeringCheckBox.setSelected(true);
            } else {
                layeringCheckBox.setSelected(false);
            }
            if (!Settings.isIsMultipleScreenEnabled()) {
                multiScreenCheckBox.setSelected(true);
            } else {
                multiScreenCheckBox.setSelected(false);
            }
            // The interval combo's enabled state is set here directly, since setSelected does not
            // fire the checkbox's action listener.
            if(Settings.isAUTO_SCROLL_ENABLED()){
                autoScrollCheckBox.setSelected(true);
                autoScrollIntervalBox.setEnabled(true);
            }else {
                autoScrollCheckBox.setSelected(false);
                autoScrollIntervalBox.setEnabled(false);
            }

            if (DfnDecimalFormat.isShowArabicNumbers()) {//showArabicNumbers
                arabicNumbersCheckBox.setSelected(true);
            } else {
                arabicNumbersCheckBox.setSelected(false);
            }

            if(Settings.isENB_COMBINED_ORDERBOOK()){
                combinedOrderBookCheckBox.setSelected(true);
            } else {
                combinedOrderBookCheckBox.setSelected(false);
            }
            releaseNoteCheckBox.setSelected(Settings.isIsRealeaseNoteEnabled());
            sendMailCheckBox.setSelected(Settings.isIsSendMailEnabled());
            // Both radios are set explicitly; within the group, selecting one also clears the
            // other.
            saveOnServerRadio.setSelected(Settings.isIsSaveChangesOnServer());
            saveLocalRadio.setSelected(!Settings.isIsSaveChangesOnServer());
            // Uses the same milliseconds-to-index arithmetic as buildLayout, so 5000 selects index
            // 4.
            autoScrollIntervalBox.setSelectedIndex((WorkspaceContext.getWorkspaceSettingsObject().getAutoScrollInterval()/1000)-1);
            alertExpiryBox.setSelectedIndex(WorkspaceContext.getWorkspaceSettingsObject().getalertExpIndex());
        }

    }

    /**
     * Only records the cancel; controls are restored when getDefault is next called.
     */
    public void cancelButtonClicked() {
        cancelled = true;

    }
}
