/*
 * The dialog is a JIDE StandardDialog whose parts come from the create*Panel methods. windowCombo
 * is only set in createContentPanel, so the OK handler depends on the content panel having been
 * built. The combo index is the stored window number, and isDrawOnMainWindow maps the current
 * setting to 0 or 1. Only a changed choice is written to the profile and marks the study as
 * needing a build; the selected tab's status bar is then refreshed to show it.
 */
package com.fenmetor.ide;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses where an indicator is drawn: in the base chart window (0) or in a new window (1). The
 * choice is stored with the study in the user profile; the study then has to be built again.
 */
public class DestinationWindowDialog extends StandardDialog {
    private final BasicIDE ide;
    private final String studyName;
    private final ClassTemplateType studyType;
    /**
     * Null until createContentPanel runs.
     */
    private DFNComboBox windowCombo;

    public DestinationWindowDialog(BasicIDE ide, String studyName, ClassTemplateType studyType) {
        super(UIContext.getFrame(), Language.getString("IDE_DESTINATION_WINDOW"));
        this.ide = ide;
        this.studyName = studyName;
        this.studyType = studyType;
        setResizable(false);
    }

    @Override
    public JComponent createBannerPanel() {
        // Null leaves the dialog with no banner area.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel label = new JLabel(Language.getString("IDE_DESTINATION_WINDOW"));
        label.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        windowCombo = new DFNComboBox();
        windowCombo.addItem(Language.getString("BASE_CHART_WINDOW"));
        windowCombo.addItem(Language.getString("NEW_WINDOW"));
        // Preselects the current setting: 0 when the study draws on the main window, otherwise 1.
        windowCombo.setSelectedIndex(EasyAnalysisTechniques.isDrawOnMainWindow(studyName, studyType) ? 0 : 1);
        panel.add(label, BorderLayout.NORTH);
        panel.add(windowCombo, BorderLayout.CENTER);
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        JButton okButton = new JButton(Language.getString("OK"));
        okButton.setPreferredSize(new Dimension(60, 20));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The result is set to affirmed whether or not the choice changed.
                setDialogResult(RESULT_AFFIRMED);
                int window = windowCombo.getSelectedIndex();
                // With the same choice as before, OK saves nothing and leaves the study's build
                // status as it was.
                if (window != (EasyAnalysisTechniques.isDrawOnMainWindow(studyName, studyType) ? 0 : 1)) {
                    EasyAnalysisTechniques.getProfileInstance().getIndicatorSubWindow().put(studyName, window);
                    EasyAnalysisTechniques.setEasyStudyStatus(studyName, studyType, false);
                    EasyAnalysisTechniques.saveProfileInstance();
                    // The index is -1 when no tab is open, so the status bar is refreshed only
                    // when a tab is selected.
                    int tab = ide.tabbedEditorPane.getSelectedIndex();
                    if (tab >= 0) {
                        ide.updateStatusBar(tab);
                    }
                }
                setVisible(false);
                dispose();
            }
        });
        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.setPreferredSize(new Dimension(60, 20));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel closes the dialog without touching the profile.
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        // Enter anywhere in the dialog acts as OK.
        getRootPane().setDefaultButton(okButton);
        return buttonPanel;
    }
}
