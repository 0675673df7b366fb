/*
 * Extends the open window with a Delete button that shares the window's action listener, so
 * actionPerformed tells events apart by source. Delete takes the names selected on the shown tab,
 * asks for confirmation, deletes each one that is not a source study, saves the profile and
 * reloads that tab's list.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.ide.BasicIDE;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * The open window with a Delete button: removes the selected techniques the user made. Bundled
 * ones cannot be deleted.
 */
public class ManageAnalysisTechniqueWindow extends OpenAnalysisTechniqueWindow {
    private JButton deleteButton;

    public static void showEasyDialog(BasicIDE ide) {
        show(new ManageAnalysisTechniqueWindow(ide), ide);
    }

    private ManageAnalysisTechniqueWindow(BasicIDE ide) {
        super(ide, Language.getString("IDE_MANAGE_ANA_TECH"));
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttons = super.createButtonPanel();
        deleteButton = new JButton(Language.getString("DELETE"));
        deleteButton.addActionListener(this);
        buttons.addButton(deleteButton);
        return buttons;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() != deleteButton) {
            // Events from Open and Close go on to the parent's handling unchanged.
            super.actionPerformed(e);
            return;
        }
        int tab = tabPane.getSelectedIndex();
        Object[] names = lists[tab].getSelectedValues();
        // An empty selection returns at once, so the confirmation only appears when something is
        // selected.
        if (names.length == 0 || JOptionPane.showConfirmDialog(this, Language.getString("CHART_CO_DELETE_ANALYSIS_TECHNIQUE"),
                Language.getString("DELETE"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (Object name : names) {
            // Source studies are skipped without a message, so a mixed selection deletes only the
            // others.
            if (!EasyAnalysisTechniques.isSourceStudy((String) name, TYPES[tab])) {
                EasyAnalysisTechniques.deleteEasyStudy((String) name, TYPES[tab]);
            }
        }
        EasyAnalysisTechniques.saveProfileInstance();
        // Reloading from the merged list drops the deleted names and also clears the list's
        // selection.
        lists[tab].setListData(EasyAnalysisTechniques.getMergedStudyList(TYPES[tab]));
    }
}
