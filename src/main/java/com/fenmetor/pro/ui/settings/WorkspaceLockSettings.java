/*
 * Settings panel for the workspace lock, with an enable checkbox, a password field and an
 * idle-minutes spinner. The spinner and password field are only editable while the checkbox is
 * ticked. Values are read from the ProUser singleton when the panel is built and again on
 * getDefault. OK and Apply validate the input, then rewrite this user's entry in the lock file,
 * update ProUser and start the workspace locker. One panel is shared, created on the first
 * getSharedInstance call.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class WorkspaceLockSettings extends AbstractSettingsPanel implements ActionListener {
    private static WorkspaceLockSettings instance;
    private JCheckBox enableCheckBox;
    private JPasswordField passwordField;
    private JSpinner idleMinutesSpinner;

    /**
     * A failure in createUI is logged rather than thrown, so a partly built panel still gets its
     * orientation applied and is returned.
     */
    private WorkspaceLockSettings() {
        try {
            createUI();
        } catch (Exception ex) {
            DFNLogger.error(WorkspaceLockSettings.class, "Error occured in createUI", ex);
        }
        GUISettings.applyOrientation(this);
    }

    public static WorkspaceLockSettings getSharedInstance() {
        if (instance == null) {
            instance = new WorkspaceLockSettings();
        }
        return instance;
    }

    private void createUI() {
        setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));

        DFNFont fnt13b = new DFNFont(Font.BOLD, 13);
        this.setLayout(new FormLayout("0dlu, fill:pref:grow, 0dlu", "5dlu, fill:pref, 0:grow"));

        JPanel pnlContainer = new JPanel(new FormLayout("1dlu, fill:pref:grow, 5dlu", "5dlu, fill:pref, 5dlu, fill:pref"));
        JPanel pnlHintGrid = new JPanel(new FormLayout("1dlu, 10dlu, fill:pref, 5dlu, 30dlu, 5dlu, fill:pref, 0:grow", "1dlu, fill:pref, 5dlu, fill:pref, 5dlu, fill:pref, 5dlu"));

        JLabel lblTitle = new JLabel(Language.getString("SCR_LCK_SETTINGS_TITLE"));
        JLabel lblPassword = new JLabel(Language.getString("SCR_LCK_CUSTOM_PWD"));
        JLabel lblIdleTime = new JLabel(Language.getString("SCR_LCK_IDLE_TIME"));
        JLabel lblMinute = new JLabel(Language.getString("SCR_LCK_MINUTES"));
        enableCheckBox = new JCheckBox(Language.getString("SCR_LCK_ENABLE"));
        
        passwordField = new JPasswordField();
        // Starts at 1 with a minimum of 1, no upper bound and a step of 1, so the idle time is
        // always at least one minute and the value is an Integer, which saveSettings relies on
        // when it casts.
        SpinnerNumberModel spnModel = new SpinnerNumberModel(1, 1, null, 1);
        idleMinutesSpinner = new JSpinner(spnModel);
        
        // Ticking or unticking the checkbox reaches updateEnabledState through actionPerformed.
        enableCheckBox.addActionListener(this);

        lblTitle.setFont(fnt13b);
        pnlContainer.setOpaque(false);
        pnlHintGrid.setOpaque(false);
        enableCheckBox.setOpaque(false);
        
        pnlHintGrid.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

        // The checkbox spans columns 2 to 7 of row 2, the password field spans columns 5 to 7, and
        // the spinner sits in the 30dlu column 5 with its minutes label in column 7.
        pnlHintGrid.add(enableCheckBox, CC.xyw(2, 2, 6));
        pnlHintGrid.add(lblPassword, CC.xy(3, 4));
        pnlHintGrid.add(passwordField, CC.xyw(5, 4, 3));
        pnlHintGrid.add(lblIdleTime, CC.xy(3, 6));
        pnlHintGrid.add(idleMinutesSpinner, CC.xy(5, 6));
        pnlHintGrid.add(lblMinute, CC.xy(7, 6));

        pnlContainer.add(lblTitle, CC.xy(2, 2));
        pnlContainer.add(pnlHintGrid, CC.xy(2, 4));

        add(pnlContainer, CC.xy(2, 2));

        // Stored values are loaded before the enabled state is set, so the fields open enabled or
        // disabled to match the saved flag.
        loadSettings();
        updateEnabledState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(enableCheckBox)) {
            updateEnabledState();
        }
    }
    
    private void updateEnabledState() {
        passwordField.setEnabled(enableCheckBox.isSelected());
        idleMinutesSpinner.setEnabled(enableCheckBox.isSelected());
    }

    /**
     * Reloads the stored values, discarding any unsaved edits in the panel.
     */
    public void getDefault() {
        loadSettings();
    }

    private void loadSettings() {
        try {
            // If a getter throws, the fields after it keep their earlier values and the error is
            // logged.
            enableCheckBox.setSelected(ProUser.getSharedInstance().isWorkSpaceLockEnabled());
            passwordField.setText(ProUser.getSharedInstance().getWorkspacePwd());
            idleMinutesSpinner.setValue(ProUser.getSharedInstance().getWorkspaceLockMinutes());
        } catch (Exception ex) {
            DFNLogger.error(WorkspaceLockSettings.class, "Error occured in setData", ex);
        }
    }

    @Override
    public void btnOkActionPerformed() {
        try {
            // Invalid input has already shown an error dialog, so nothing is saved and the panel
            // keeps the user's edits.
            if(isInputValid()){
                saveSettings();
            }
        } catch (Exception ex) {
            DFNLogger.error(WorkspaceLockSettings.class, "Error occured in saveWorkSpaceLockSettings", ex);
        }
    }

    @Override
    public void btnApplyActionPerformed() {
        // Apply behaves exactly like OK.
        btnOkActionPerformed();
    }

    @Override
    public void applyTheme() {
        // updateComponentTreeUI can reset the background from the look and feel, so the theme
        // colour is set again afterwards.
        SwingUtilities.updateComponentTreeUI(this);
        setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
    }
    
    private boolean isInputValid(){
        // Checks run only when the lock is enabled, so with it disabled any password text, even
        // empty, is saved.
        if(enableCheckBox.isSelected()){
            if(passwordField.getPassword().length == 0){
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("SCR_LCK_PWD_EMPTY"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // the lock file separates fields with "," and entries with ";"
            if(new String(passwordField.getPassword()).matches(".*[,;].*")){
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("SCR_LCK_INVALID_PWD"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }
    
    private void saveSettings(){
        String userId = ProUser.getSharedInstance().getUserID();
        String pwd = new String(passwordField.getPassword());
        int minutes = (Integer) idleMinutesSpinner.getValue();
        boolean isWorkSpaceLockEnabled = enableCheckBox.isSelected();
        int wsLocked = isWorkSpaceLockEnabled ? 1 : 0;
        
        // When all three values match what ProUser already holds, the file is not written and the
        // locker is not restarted.
        if(ProUser.getSharedInstance().getWorkspacePwd().equals(pwd) && 
           ProUser.getSharedInstance().getWorkspaceLockMinutes() == minutes &&
           ProUser.getSharedInstance().isWorkSpaceLockEnabled() == isWorkSpaceLockEnabled) return;
        
        String settings = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.getSharedInstance().getWorkspaceLockFilePath(), true);        
        // one entry per user: userId,password,minutes,enabled
        String lockSettings = userId + "," + pwd + "," + minutes + "," + wsLocked;
        
        boolean isSettingsAvailable = false;
        
        StringBuilder sb = new StringBuilder();
        if (!SharedMethods.isNullOrEmptyString(settings)) {          
            // split drops trailing empty strings, so "u1,p,5,1;u2,q,3,0;" gives two entries and
            // not a third empty one.
            String storedSettings[] = settings.split(";");
            
            for(int i=0; i < storedSettings.length; i++) {
                StringTokenizer tokens = new StringTokenizer(storedSettings[i], ",");
                // Compares the first comma field of each entry with the current user and replaces
                // every entry that matches. An empty segment such as the middle of "a;;b" makes
                // nextToken throw, which btnOkActionPerformed logs, and then no write happens.
                if (ProUser.getSharedInstance().getUserID().equals(tokens.nextToken())) {
                    storedSettings[i] = lockSettings;
                    isSettingsAvailable = true;
                }
            }
            
            // Every entry is written back with its own trailing ";", so the file keeps one form
            // whether or not entries were replaced.
            for(String setting : storedSettings) {
                sb.append(setting);
                sb.append(";");
            }
        }
        
        // Runs when the file was empty or held no entry for this user. For example, "u2,q,3,0;"
        // with user u1, password x, 10 minutes and the lock enabled becomes "u2,q,3,0;u1,x,10,1;".
        if (!isSettingsAvailable) {
            sb.append(lockSettings);
            sb.append(";");
        }
        
        // The whole file is rewritten first. ProUser is then updated and the locker started, so
        // the locker sees the new values.
        FileSystemManager.getSharedInstance().writeFile(FileSystemManager.getSharedInstance().getWorkspaceLockFilePath(), sb.toString(), true);
        ProUser.getSharedInstance().updateWorkspaceLockDetails(isWorkSpaceLockEnabled, pwd, minutes);
        
        UIContext.getSharedInstance().startWorkspaceLocker();
    }
}
