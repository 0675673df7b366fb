package com.fenmetor.ide;

import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.shared.Language;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

/**
 * Keys of the rename field: Enter saves the tab under the typed name, with the same checks as the
 * OK button (not empty, not in use), and Escape closes the dialog.
 */
class BasicIDEEATechniqueRenameDialogClosure extends KeyAdapter {
    final BasicIDE.EATechniqueRenameDialog dialog;
    final BasicIDE ide;

    BasicIDEEATechniqueRenameDialogClosure(BasicIDE.EATechniqueRenameDialog dialog, BasicIDE ide) {
        this.dialog = dialog;
        this.ide = ide;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape closes without setting a name or saving.
            dialog.dispose();
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String newName = dialog.txtNewName.getText();
            // Only the exact empty string is refused here; uniqueness is checked per study type.
            if ("".equals(newName)) {
                JOptionPane.showMessageDialog(dialog, Language.getString("IDE_EMPTY_NAME"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else if (EasyAnalysisTechniques.isEasyStudyAlreadyExists(newName, dialog.studyType)) {
                JOptionPane.showMessageDialog(dialog, Language.getString("IDE_EXISTS_NAME"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else {
                // The name is set and the dialog closed before saving, so the save runs with the
                // dialog gone.
                dialog.setNewName(newName);
                dialog.dispose();
                ide.saveTabAs(newName);
            }
        }
    }
}
