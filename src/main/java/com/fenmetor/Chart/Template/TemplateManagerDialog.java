/*
 * Dialog that lists chart templates in three tables, one per graph mode. Each table sits on a
 * TemplateTableModel registered with TemplateManager, whose shared selection drives the buttons.
 * In SAVE_AS_TEMPLATE mode it adds a name field, a set-as-default check box and Save/Cancel. In
 * other modes it shows view preferences, delete, set default, apply and exit, and cancel.
 * actionPerformed dispatches on the event source. Edits go straight into ChartTemplateStore's
 * maps, the tables are refreshed through notifyTableModels, and saving runs saveProfileFactory on
 * new threads. dispose unregisters the table models.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.Chart.easyAT.FormatAnalysisTechniquesWindow;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TemplateManagerDialog extends StandardDialog implements ActionListener {

    /**
     * Only one set of buttons is created for each dialog; the others stay null, so source.equals
     * on them is false and dispatch still works.
     */
    private JButton viewPreferencesButton, deleteButton, setDefaultButton, applyAndExitButton, cancelButton, saveButton;
    GraphFrame graphFrame;
    private TemplateDialogMode dialogMode;
    private JTextField nameField;
    private JCheckBox setAsDefaultCheckBox;

    /**
     * Builds the dialog for the given frame and mode and shows it at once.
     */
    public static void showTemplateManagerDialog(GraphFrame graphFrame, TemplateDialogMode dialogMode) {
        new TemplateManagerDialog(graphFrame, dialogMode).setVisible(true);
    }

    /**
     * graphFrame and dialogMode are assigned before pack() so they are set when the panels are
     * built, because createContentPanel and createSaveAsPanel read them.
     */
    public TemplateManagerDialog(GraphFrame graphFrame, TemplateDialogMode dialogMode) {
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("CHART_TEMPLATE_MANAGER"));
        this.graphFrame = graphFrame;
        this.dialogMode = dialogMode;
        setResizable(false);
        pack();
        setLocationRelativeTo(this.graphFrame);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        GUISettings.applyOrientation(this);
    }

    /**
     * @return null, so that no banner is shown
     */
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * @return null, so that no default button panel is shown
     */
    public ButtonPanel createButtonPanel() {
        return null;
    }

    /**
     * @return the top level content component of this dialog
     */
    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // Three grid rows, one for each of intraday, history and tick.
        JPanel tablePanel = new JPanel(new GridLayout(3, 0, 5, 5));
        tablePanel.add(createIntraPanel());
        tablePanel.add(createHistoryPanel());
        tablePanel.add(createTickPanel());

        // nameField and setAsDefaultCheckBox exist only in this mode, and only the save path reads
        // them.
        if (dialogMode == TemplateDialogMode.SAVE_AS_TEMPLATE)
            panel.add(createSaveAsPanel(), BorderLayout.NORTH);
        panel.add(tablePanel, BorderLayout.CENTER);
        panel.add(dialogMode == TemplateDialogMode.SAVE_AS_TEMPLATE ? createSaveButtonsPanel() : createManagerButtonsPanel(), BorderLayout.SOUTH);
        return panel;
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed size that overrides the packed size; resizing is disabled in the constructor.
        return new Dimension(600, 500);
    }


    private final JPanel createIntraPanel() {
        return createModePanel(GraphMode.INTRADAY);
    }

    private final JPanel createHistoryPanel() {
        return createModePanel(GraphMode.HISTORY);
    }

    private final JPanel createTickPanel() {
        return createModePanel(GraphMode.TICK);
    }

    /**
     * The model wraps the store's live map for the mode. Registering it with TemplateManager lets
     * notifyTableModels refresh it after edits and lets dispose remove it later.
     */
    private final JPanel createModePanel(GraphMode graphMode) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        JLabel header = new JLabel(Language.getString(graphMode.toString()));
        TemplateTableModel templateTableModel = new TemplateTableModel(ChartTemplateStore.getTemplateMapForChartMode(graphMode), graphMode);
        TemplateManager.getInstance().addTableModel(templateTableModel);
        TemplateTable templateTable = new TemplateTable(templateTableModel);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        header.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        panel.add(header, BorderLayout.NORTH);
        panel.add(new JScrollPane(templateTable), BorderLayout.CENTER);
        return panel;
    }

    private final JPanel createSaveAsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        nameField = new JTextField();
        JLabel nameLabel = new JLabel(Language.getString("TEMP_SVE_AS_LBL"));
        String builtGraphMode = graphFrame.graph.getMode().toString().toLowerCase();
        // The label's [GRAPH_MODE] placeholder is replaced with the frame's current mode from
        // toString, in lower case.
        setAsDefaultCheckBox = new JCheckBox(Language.getString("TEMP_SET_AS_DEF_LBL").replace("[GRAPH_MODE]", builtGraphMode));

        nameLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        nameField.setPreferredSize(new Dimension(250, 25));
        setAsDefaultCheckBox.setSelected(dialogMode == TemplateDialogMode.SET_AS_DEFAULT);
        panel.add(nameLabel);
        panel.add(nameField);
        panel.add(setAsDefaultCheckBox);
        return panel;
    }

    /**
     * All five buttons send their events to this dialog's actionPerformed.
     */
    private final JPanel createManagerButtonsPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel bottomPanel = new JPanel();
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        viewPreferencesButton = new JButton(Language.getString("TEMP_MANAGER_VIEW_PREFERENCES"));
        deleteButton = new JButton(Language.getString("DELETE"));
        setDefaultButton = new JButton(Language.getString("SET_AS_DEFAULT2"));
        applyAndExitButton = new JButton(Language.getString("TEMP_MANAGER_APPLY_N_EXIT"));
        cancelButton = new JButton(Language.getString("CANCEL"));

        viewPreferencesButton.setPreferredSize(new Dimension(100, 20));
        viewPreferencesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        viewPreferencesButton.addActionListener(this);

        deleteButton.setPreferredSize(new Dimension(100, 20));
        deleteButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        deleteButton.addActionListener(this);

        setDefaultButton.setPreferredSize(new Dimension(100, 20));
        setDefaultButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        setDefaultButton.addActionListener(this);

        applyAndExitButton.setPreferredSize(new Dimension(100, 20));
        applyAndExitButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        applyAndExitButton.addActionListener(this);

        cancelButton.setPreferredSize(new Dimension(100, 20));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.addActionListener(this);

        bottomPanel.add(viewPreferencesButton);
        bottomPanel.add(deleteButton);
        bottomPanel.add(setDefaultButton);
        bottomPanel.add(applyAndExitButton);
        bottomPanel.add(cancelButton);

        panel.add(separator, BorderLayout.NORTH);
        panel.add(bottomPanel, BorderLayout.EAST);
        return panel;
    }

    /**
     * Save and cancel buttons for SAVE_AS_TEMPLATE mode, both handled by actionPerformed.
     */
    private final JPanel createSaveButtonsPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel bottomPanel = new JPanel();
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        saveButton = new JButton(Language.getString("SAVE"));
        cancelButton = new JButton(Language.getString("CANCEL"));

        saveButton.setPreferredSize(new Dimension(100, 20));
        saveButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        saveButton.addActionListener(this);

        cancelButton.setPreferredSize(new Dimension(100, 20));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.addActionListener(this);

        bottomPanel.add(saveButton);
        bottomPanel.add(cancelButton);

        panel.add(separator, BorderLayout.NORTH);
        panel.add(bottomPanel, BorderLayout.EAST);
        return panel;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Declared final so the anonymous Runnable below can read it.
        final boolean isAlterPreferences = source.equals(viewPreferencesButton);
        if (isAlterPreferences || source.equals(applyAndExitButton)) {

            // Loading runs on a new thread. It reads the selection as {name, layout} and loads the
            // layout into the frame, and for view preferences it then opens the format window. It
            // disposes the dialog in every case, even with nothing selected.
            Thread alterPreferencesThread = new Thread(new Runnable() {
                public void run() {
                    Object[] selectedTemplate = TemplateManager.getInstance().getSelectedTemplate();
                    // Nothing is loaded when no template is selected.
                    ChartLayoutData chartLayoutData = selectedTemplate == null ? null : ((ChartLayoutData) selectedTemplate[1]);
                    String name = selectedTemplate == null ? null : (String) selectedTemplate[0];
                    if (chartLayoutData != null) {
                        LayoutFactory.loadTemplate(graphFrame, chartLayoutData, name);
                        if (isAlterPreferences) { // show preferences dialog
                            new FormatAnalysisTechniquesWindow(Language.getString("FORMAT"), graphFrame.getGraph(), 0);
                        }
                    }
                    dispose();
                }
            }, "Altering preferences thread");
            alterPreferencesThread.start();

        } else if (source.equals(cancelButton)) {
            // Marks the result as cancelled before hiding and disposing.
            this.setDialogResult(RESULT_CANCELLED);
            setVisible(false);
            dispose();
        } else if (source.equals(deleteButton)) {
            Object[] selectedTemplate = TemplateManager.getInstance().getSelectedTemplate();
            try {
                if (selectedTemplate != null) {
                    String template = (String) selectedTemplate[0];
                    ChartLayoutData chartLayoutData = (ChartLayoutData) selectedTemplate[1];
                    GraphMode graphMode = chartLayoutData.getMode();
                    // Falls back to the mode TemplateManager holds when the stored layout carries
                    // no mode.
                    if (chartLayoutData.getMode() == null) graphMode = TemplateManager.getInstance().getMode();
                    HashMap<String, ChartLayoutData> templateMap = ChartTemplateStore.getTemplateMapForChartMode(graphMode);
                    templateMap.remove(template);

                    // Clears the mode's default slot if it named the removed template, so
                    // getDefaultTempltForMode does not report a name that is no longer in the map.
                    if (ChartTemplateStore.getInstance().isDefaultTemplateForMode(graphMode, template))
                        ChartTemplateStore.getInstance().removeModeSpecDefaultTemplt(graphMode);

                    // The tables share the store's maps, so a refresh is enough to show the
                    // removal.
                    TemplateManager.getInstance().notifyTableModels(TemplateTableAction.REFRESH_MODEL); // updating the UI
                }

            } catch (Exception e) {
                DFNLogger.error(TemplateManagerDialog.class, "Error in deleting template ", e);
            }

        } else if (source.equals(setDefaultButton)) {
            // Only a Yes answer makes the selected template the default; with no selection nothing
            // happens.
            if (JOptionPane.showConfirmDialog(null, Language.getString("TEMP_SET_DEF_MSG"), Language.getString("WARNING"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                Object[] selectedTemplate = TemplateManager.getInstance().getSelectedTemplate();
                if (selectedTemplate != null) {
                    String templateName = (String) selectedTemplate[0];
                    applyDefaultTemplate((ChartLayoutData) selectedTemplate[1], templateName);
                }
            }

        } else if (source.equals(saveButton)) {

            String name = nameField.getText();
            // An empty name only shows a warning, and the dialog stays open.
            if (SharedMethods.isNullOrEmptyString(name)) {
                JOptionPane.showMessageDialog(this, Language.getString("EMPTY_NAME_NOT_ALLOWED"), Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
            } else if (graphFrame != null) {
                int option = JOptionPane.OK_OPTION;
                GraphMode graphMode = graphFrame.getGraph().getMode();

                // Prefix lookup. For example, typing "Trend" finds an earlier "Trend|123", which
                // triggers the replace question.
                String duplicateTemplate = ChartTemplateStore.getInstance().getExistingTemplate(graphMode, name);
                if (!SharedMethods.isNullOrEmptyString(duplicateTemplate)) {
                    String[] options = {Language.getString("YES"), Language.getString("NO")};
                    // Yes sits at index OK_OPTION, which is 0, so choosing Yes returns 0 and
                    // passes the check below. No returns 1, and closing the dialog returns -1.
                    option = JOptionPane.showOptionDialog(this, Language.getString("REPLACE_EXISTING_TEMPLATE_MESSAGE"),
                            Language.getString("TXT_REPLACE"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[JOptionPane.OK_OPTION]);
                }

                if (option == JOptionPane.OK_OPTION) {
                    // Captures the frame's current layout. A null result skips the removal below
                    // and is ignored by storeChartTemplate.
                    ChartLayoutData chartLayoutData = LayoutFactory.saveGraph(graphFrame);
                    // If overwriting an existing template- First remove existing template
                    if (chartLayoutData != null && !SharedMethods.isNullOrEmptyString(duplicateTemplate)) {
                        HashMap<String, ChartLayoutData> templateMap = ChartTemplateStore.getTemplateMapForChartMode(graphMode);
                        templateMap.remove(duplicateTemplate);
                        if (ChartTemplateStore.getInstance().isDefaultTemplateForMode(graphMode, duplicateTemplate))
                            ChartTemplateStore.getInstance().removeModeSpecDefaultTemplt(graphMode);
                    }

                    // The new key always carries a fresh timestamp, so it never collides with the
                    // entry just removed.
                    String timeStampTemplateName = ChartTemplateStore.getInstance().getTimeStampTemplateName(name);
                    ChartTemplateStore.getInstance().storeChartTemplate(graphMode, timeStampTemplateName, chartLayoutData);

                    // Either branch starts exactly one background save: applyDefaultTemplate saves
                    // after setting the default, and the other branch saves directly.
                    if (setAsDefaultCheckBox.isSelected()) {
                        applyDefaultTemplate(chartLayoutData, timeStampTemplateName);
                    } else {
                        new Thread(new Runnable() {
                            public void run() {
                                ChartTemplateStore.saveProfileFactory();
                            }
                        }, "Thread for saving Templates in local machine").start();
                    }

                    //Setting applied chart name with its mode
                    if (chartLayoutData != null)
                        ChartTemplateStore.getInstance().setAppliedChartTempltNameWithMode(timeStampTemplateName, chartLayoutData.getMode());

                    this.setDialogResult(JOptionPane.OK_OPTION);
                    setVisible(false);
                    dispose();
                } else {
                    // On No or a closed prompt, the name is cleared and the dialog stays open for
                    // another name.
                    nameField.setText("");
                }

            } else {
                DFNLogger.debug(TemplateManagerDialog.class, "Graphframe instance is null");
            }
        }
    }


    /**
     * Sets the default for the layout's own mode, refreshes the tables, saves on a new thread,
     * then confirms to the user. A null layout does nothing and shows no message.
     */
    private final void applyDefaultTemplate(ChartLayoutData chartLayoutData, String templateName) {
        if (chartLayoutData != null) {
            GraphMode graphMode = chartLayoutData.getMode();
            //Setting default template for mode
            ChartTemplateStore.getInstance().setModeSpecDefaultTemplt(graphMode, templateName, chartLayoutData);
            TemplateManager.getInstance().notifyTableModels(TemplateTableAction.REFRESH_MODEL); // updating the UI

            new Thread(new Runnable() {
                public void run() {
                    ChartTemplateStore.saveProfileFactory();
                }
            }, "Saving Defaults Thread").start();
            JOptionPane.showMessageDialog(this, Language.getString("MADE_DEFAULT_TEMPLATE_MESSAGE"));
        }
    }


    /**
     * Also called from the loading thread. Removing the table models here lets the next dialog
     * register its own three tables from scratch.
     */
    @Override
    public void dispose() {
        super.dispose();
        TemplateManager.getInstance().deleteTableModels();
    }
}
