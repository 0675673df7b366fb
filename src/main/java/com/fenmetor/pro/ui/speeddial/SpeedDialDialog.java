/*
 * Builds the dialog where the user picks which plugins appear on the speed-dial panel. The list
 * shows the localized names of the plugins in SpeedDialStore, sorted by id. The saved speed-dial
 * ids from the workspace settings are turned into row positions so they start checked. OkAction
 * and CancelAction, wired in the button panel, use the package-visible fields, and
 * SelectionLimitListener caps the checked count. Call init after construction to size, centre and
 * show the dialog.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.WorkspaceSettingsObject;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class SpeedDialDialog extends StandardDialog{

    private CheckBoxList checkList;

    private Hashtable<String,AbstractPlugin> pluginStore;
    Map<String, AbstractPlugin> pluginsByName;
    /**
     * The list that OkAction and SelectionLimitListener read; its row indices line up with
     * sortedKeys.
     */
    CheckBoxList pluginList;
    /**
     * Plugin ids in row order, filled by getPosition, so entry i is the plugin shown at row i.
     */
    ArrayList<String> sortedKeys;
    private SpeedDialPanel parentPanel;
    ArrayList<String> selectedPlugins;
    WorkspaceSettingsObject settings;
    private ArrayList<String> speedDialIcons;
    private Frame owner;
    private static final int MAX_SELECTED = 15;

    public void init(){
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


    }

    public SpeedDialDialog(SpeedDialPanel parentPanel, Frame owner){
        super(owner, Language.getString("DESK_PANEL_CONFIG_TITLE"));
        this.owner=owner;

        this.parentPanel=parentPanel;

        selectedPlugins=new ArrayList<String>();
        speedDialIcons=new ArrayList<String>();
        // The saved icon list is read only once, here, so the pre-checked rows reflect the
        // settings as they were when the dialog was built.
        settings= WorkspaceContext.getWorkspaceSettingsObject();
        speedDialIcons=settings.getSpeedDialIcons();
        GUISettings.applyOrientation(this);
    }
    @Override
    public JComponent createBannerPanel() {
        // dialog without title header
        return null;
    }


    @Override
    public JComponent createContentPanel() {
        JPanel p = new JPanel(new BorderLayout(10, 10));
        
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(getDemoPanel(), BorderLayout.CENTER);

        GUISettings.applyOrientation(p);
        return p;
    }

    public Component getDemoPanel() {
        JPanel demoPanel = new JPanel();
        demoPanel.setPreferredSize(new Dimension(250, 350));
        demoPanel.setLayout(new BorderLayout(4, 4));
        demoPanel.add(new JLabel(Language.getString("DESK_PANEL_CONFIG_LIST_TITLE")),
                BorderLayout.BEFORE_FIRST_LINE);
        checkList = createCheckBoxList();
        demoPanel.add(new JScrollPane(checkList));

        GUISettings.applyOrientation(demoPanel);
        return demoPanel;
    }
    private final CheckBoxList createCheckBoxList() {
        DefaultListModel model = new DefaultListModel();
        pluginStore= SpeedDialStore.getSharedInstance().getStore();
        // Copying the store into a TreeMap orders the plugins by id, which gives the single order
        // that both the list model and sortedKeys follow.
        pluginsByName=new TreeMap<String,AbstractPlugin>(pluginStore);

        Iterator it=pluginsByName.keySet().iterator();
        while (it.hasNext()){
            String plugin=(String)it.next();
            // Each row shows only the plugin's localized name; the id is recovered later from the
            // row's position in the key order.
            model.addElement(Language.getString(pluginsByName.get(plugin).getLanguageID()));
        }



        pluginList = new SpeedDialCheckBoxList(this,model);
        pluginList.getCheckBoxListSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        SearchableUtils.installSearchable(pluginList);

        // make sure only MAX_SELECTED number of items can be selected
        pluginList.getCheckBoxListSelectionModel().addListSelectionListener(new SelectionLimitListener(this));
        // The initial selection is set after the limit listener is added, so it passes through the
        // same check and becomes the listener's first fallback selection.
        pluginList.setCheckBoxListSelectedIndices(getPosition());
        return pluginList;
    }

    /**
     * Turns the saved speed-dial ids into row numbers by finding each id's index in sortedKeys.
     * For example, keys [a, b, c] with saved [c, a] give [2, 0], and a saved id no longer in the
     * store gives -1. It also fills sortedKeys, which OkAction depends on.
     */
    public int[] getPosition(){

        sortedKeys=new ArrayList<String>(pluginsByName.keySet());
        Iterator it=speedDialIcons.iterator();
        int[] speedDialIcons=new int[this.speedDialIcons.size()];
        int i=0;
        while (it.hasNext()){
            String plugin=(String)it.next();

            speedDialIcons[i]= sortedKeys.indexOf(plugin);
            i++;
        }
        return speedDialIcons;
    }
    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel p = new ButtonPanel(SwingConstants.HORIZONTAL);
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();

        p.addButton(okButton);
        p.addButton(cancelButton);

        okButton.setAction(new OkAction(this,UIDefaultsLookup.getString("OptionPane.okButtonText")));
        cancelButton.setAction(new CancelAction(this,UIDefaultsLookup.getString("OptionPane.cancelButtonText")));

        // The dialog's default cancel and default actions reuse the two button actions, so they
        // run the same code as the buttons.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());

        getRootPane().setDefaultButton(okButton);
        p.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        GUISettings.applyOrientation(p);
        return p;
    }
}
