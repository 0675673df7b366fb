/*
 * Action listener that opens a folder chooser as a save dialog over the window's parent and, on
 * approval, gives the chosen folder to the window as its export folder.
 */
package com.fenmetor.exporthistory;

import com.jidesoft.swing.FolderChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class ExportHistoryWindowClosure3 implements ActionListener {

    /**
     * One-element array shared with the creator, which can read the dialog's return code from
     * index 0.
     */
    final int[] result;

    final FolderChooser chooser;

    final ExportHistoryWindow owner;

    ExportHistoryWindowClosure3(ExportHistoryWindow exportHistoryWindow, int[] ai, FolderChooser folderchooser) {
        owner = exportHistoryWindow;
        result = ai;
        chooser = folderchooser;
    }

    @Override
    public void actionPerformed(ActionEvent x) {
        result[0] = chooser.showSaveDialog(owner.getParent());
        if (result[0] == JFileChooser.APPROVE_OPTION) {
            ExportHistoryWindow.setExportFolder(owner, chooser.getSelectedFolder());
        }
    }
}
