/*
 * Lets the user choose how chart templates are saved on exit, and writes that choice to the shared
 * ChartSettings. createContentPanel builds three mutually exclusive radio buttons and preselects
 * the one that matches the stored TemplateSaveOption. Below them it places a custom Save/Cancel
 * bar in place of the base dialog's own button panel. On Save, actionPerformed maps the selected
 * radio back to an option and persists the settings; Cancel closes without writing. The radio and
 * button fields are assigned only while the content panel is built, so the event handler relies on
 * that having run first.
 */
package com.fenmetor.Chart.Template.MessageDialog;

import com.fenmetor.Chart.Template.TemplateSaveOption;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.prochart.ChartSettings;
import com.fenmetor.prochart.GraphInternalFrame;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class SaveSettingsDialog extends StandardDialog implements ActionListener {

    private JRadioButton saveOnExitRadio;
    private JRadioButton saveProchartRadio;
    private JRadioButton ignoreRadio;
    private JButton saveButton;
    private JButton cancelButton;

    /**
     * Builds a fixed-size dialog owned by the application's current frame and centred on the given
     * chart frame. DISPOSE_ON_CLOSE makes the window's close button discard the dialog without
     * touching settings, the same as Cancel.
     */
    public SaveSettingsDialog(GraphInternalFrame graphInternalFrame) {
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("TEMP_SAVE_SETTING_WINDOW"));

        this.setResizable(false);
        // pack() sizes the dialog first because setLocationRelativeTo centres it using its current
        // size.
        this.pack();
        this.setLocationRelativeTo(graphInternalFrame);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        GUISettings.applyOrientation(this);
    }

    /**
     * No banner area is shown above the content.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        JPanel msgPanel = new JPanel(new GridLayout(3, 1, 2, 2));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The ButtonGroup keeps at most one of the three radios selected at a time.
        ButtonGroup group = new ButtonGroup();
        this.saveOnExitRadio = new JRadioButton(Language.getString("TEMP_EXIT_SAVE_MSG"));
        this.saveProchartRadio = new JRadioButton(Language.getString("TEMP_PROCHART_EXIT_SAVE_MSG"));
        this.ignoreRadio = new JRadioButton(Language.getString("TEMP_SAVE_IGNORE_MSG"));
        this.saveOnExitRadio.addActionListener(this);
        this.saveProchartRadio.addActionListener(this);
        this.ignoreRadio.addActionListener(this);
        group.add(this.saveOnExitRadio);
        group.add(this.saveProchartRadio);
        group.add(this.ignoreRadio);
        msgPanel.add(this.saveOnExitRadio);
        msgPanel.add(this.saveProchartRadio);
        msgPanel.add(this.ignoreRadio);

        // Preselection mirrors the stored option: for example, ALWAYS_SAVE_CHART_TEMPLATE ticks
        // only saveProchartRadio. A stored option that matches none of the three leaves every
        // radio clear.
        ChartSettings settings = ChartSettings.getSettings();
        this.saveOnExitRadio.setSelected(settings.getTemplateSaveOption() == TemplateSaveOption.CONFIRM_BEFORE_SAVE_CHART_TEMPLATE);
        this.saveProchartRadio.setSelected(settings.getTemplateSaveOption() == TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE);
        this.ignoreRadio.setSelected(settings.getTemplateSaveOption() == TemplateSaveOption.IGNORE_SAVE_OPTION_CHART_TEMPLATE);

        panel.add(msgPanel, BorderLayout.CENTER);
        panel.add(createButtonBar(), BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Returns null because Save and Cancel live in the bar built by createButtonBar inside the
     * content panel.
     */
    public ButtonPanel createButtonPanel() {
        return null;
    }

    /**
     * Radio clicks also arrive here but match neither button, so they change nothing until Save is
     * pressed.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source.equals(this.saveButton)) {

            ChartSettings settings = ChartSettings.getSettings();
            // If no radio is selected, the stored option is left as it was, but settings.save()
            // still runs.
            if (this.saveOnExitRadio.isSelected()) {
                settings.setTemplateSaveOption(TemplateSaveOption.CONFIRM_BEFORE_SAVE_CHART_TEMPLATE);
            } else if (this.saveProchartRadio.isSelected()) {
                settings.setTemplateSaveOption(TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE);
            } else if (this.ignoreRadio.isSelected()) {
                settings.setTemplateSaveOption(TemplateSaveOption.IGNORE_SAVE_OPTION_CHART_TEMPLATE);
            }
            settings.save();

            // The Save and Cancel paths set the same result code before hiding and disposing the
            // dialog.
            this.setDialogResult(-1);
            this.setVisible(false);
            this.dispose();
        } else if (source.equals(this.cancelButton)) {
            this.setDialogResult(-1);
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Puts a horizontal separator above a button row anchored to the east edge. It also creates
     * and assigns saveButton and cancelButton, which actionPerformed compares against event
     * sources.
     */
    private final JPanel createButtonBar() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.saveButton = new JButton(Language.getString("SAVE"));
        this.cancelButton = new JButton(Language.getString("CANCEL"));

        this.saveButton.setPreferredSize(new Dimension(100, 20));
        this.saveButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        this.saveButton.addActionListener(this);

        this.cancelButton.setPreferredSize(new Dimension(100, 20));
        this.cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        this.cancelButton.addActionListener(this);

        buttonPanel.add(this.saveButton);
        buttonPanel.add(this.cancelButton);
        panel.add(separator, BorderLayout.NORTH);
        panel.add(buttonPanel, BorderLayout.EAST);
        return panel;
    }
}
