/*
 * Shows a modal dialog that lists a caller-supplied set of saved custom indexes as check boxes and
 * merges the checked ones into the owning CustomIndexUI. On Import, confirmSelection sorts each
 * checked item into indexesToReplace or indexesToAdd by whether an index with the same getIndex()
 * value already exists. It asks before replacing any and hands the chosen mode to runUpdate.
 * runUpdate does the merge on a new thread, so the dialog is disposed right after the confirmation
 * while the merge may still be running. The close button only disposes the dialog.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ImportIndexDialog extends JDialog implements ActionListener {

    private JButton importButton;
    
    private JButton closeButton;
    CustomIndexUI customIndexUI;
    private CheckBoxList checkBoxList;
    /**
     * Candidates offered for import, passed in by the caller and shown as the list items.
     */
    private List<SavedCustomIndex> savedIndexes;
    /**
     * Filled by confirmSelection and read by the update thread. Checked items whose index matches
     * an existing one go here; all others go into indexesToAdd.
     */
    List<SavedCustomIndex>indexesToReplace;
    List<SavedCustomIndex>indexesToAdd;


    public ImportIndexDialog(CustomIndexUI customIndexUI, List<SavedCustomIndex> savedIndexes) {
        super(SwingUtilities.windowForComponent(customIndexUI), Language.getString("CI_IMPORT_USER_DATA"), Dialog.ModalityType.APPLICATION_MODAL);
        this.customIndexUI = customIndexUI;
        this.savedIndexes = savedIndexes;
        indexesToReplace = new ArrayList<SavedCustomIndex>();
        indexesToAdd = new ArrayList<SavedCustomIndex>();
        buildLayout();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Same three-row arrangement of label, scrolling list and centred buttons as the export
     * dialog, but at a fixed size.
     */
    private final void buildLayout() {
        setResizable(false);

        setPreferredSize(new Dimension(336, 320));
        setSize(new Dimension(336, 320));
        setLocationRelativeTo(customIndexUI);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container container = getContentPane();

        String[] cols = {"100%"};
                String[] rows = {"30", "100%", "60"};
                container.setLayout(new FlexGridLayout(cols, rows, 0, 0));


        JLabel topLabel = new JLabel(Language.getString("CI_IMPORT_PROFILE_MESSAGE"));
        container.add(topLabel);
        JScrollPane scrollPane = new JScrollPane(createCheckBoxList());
        container.add(scrollPane);


        importButton = new JButton(Language.getString("CI_IMPORT"));
        importButton.addActionListener(this);
        closeButton = new JButton(Language.getString("CI_CLOSE"));
        closeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(importButton);
        buttonPanel.add(closeButton);

        container.add(buttonPanel);
    }

    private final CheckBoxList createCheckBoxList() {
        DefaultListModel listModel = new DefaultListModel();
        List<SavedCustomIndex> listItems = savedIndexes;
        for (SavedCustomIndex listItem : listItems) {
            listModel.addElement(listItem);
        }
        checkBoxList = new CheckBoxList(listModel);
        checkBoxList.getCheckBoxListSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return checkBoxList;
    }

    /**
     * Each checked item is compared with the current indexes by getIndex(), stopping at the first
     * match. For example, checking A and B when only B exists puts B in indexesToReplace and A in
     * indexesToAdd, and the prompt then lists just B.
     */
    private final void confirmSelection() {
        Object[] selectedIndexes = checkBoxList.getCheckBoxListSelectedValues();
        boolean indexFound;
        List <String>existingIndexesList = new ArrayList<String>();

        for(int i=0;i<selectedIndexes.length;i++){
            SavedCustomIndex savedIndex = (SavedCustomIndex)selectedIndexes[i];
            indexFound = false;
            for (SavedCustomIndex customIndex : customIndexUI.getCustomIndexes()) {
                if (customIndex.getIndex().equals(savedIndex.getIndex())) {
                    existingIndexesList.add(savedIndex.getIndex());
                    indexesToReplace.add(savedIndex);
                    indexFound = true;
                    break;
                }
            }
            if(!indexFound){
                indexesToAdd.add(savedIndex);
            }
        }
        if(existingIndexesList.size() > 0){
            String message  = Language.getString("CI_ASKING_TO_REPLACE_FILES");
            String list = "";
            for(int i=0;i< existingIndexesList.size();i++){
                list = "\t" + list + "<li>" + existingIndexesList.get(i) + "</li>";
            }
            // The language string carries a [SELECTED_LIST] placeholder, which is swapped for the
            // HTML list items built above.
            message = message.replaceAll("\\[SELECTED_LIST\\]",list);
            int option = JOptionPane.showConfirmDialog(
                    customIndexUI,
                    message,
                    Language.getString("TITLE_INFORMATION"),
                    JOptionPane.OK_CANCEL_OPTION);
            // OK replaces and adds, Cancel adds only the new ones, and closing the prompt any
            // other way starts no update at all.
            if(option == JOptionPane.OK_OPTION){      //replace and update
                runUpdate(true);
            }else if(option == JOptionPane.CANCEL_OPTION){//skip replacing, add the others
                runUpdate(false);
            }
        } else {  //no common index . update others
            runUpdate(false);
        }

    }

    /**
     * The replace flag decides whether indexesToReplace is applied; indexesToAdd is applied
     * afterwards in either case. The owning UI is disabled while the merge runs.
     */
    private final void runUpdate(final boolean replace){
        Thread updater = new Thread(new Runnable() {
            public void run() {
                try {
                    customIndexUI.setEnable(false);
                    if(replace){
                        // For each imported index, the existing object with the same index is
                        // looked up and removed from both the index list and the UI. The imported
                        // object is then added to both in its place, so the list and the UI stay
                        // in step by being changed together.
                        for(SavedCustomIndex commonIndex:indexesToReplace){
                            SavedCustomIndex removingIndex = null;
                            for(SavedCustomIndex uiCustomIndex:customIndexUI.getCustomIndexes()){
                                if(uiCustomIndex.getIndex().equals(commonIndex.getIndex())){
                                    removingIndex  = uiCustomIndex;
                                    break;
                                }
                            }
                            customIndexUI.getCustomIndexes().remove(removingIndex);
                            customIndexUI.removeCustomIndex(removingIndex);
                            customIndexUI.getCustomIndexes().add(commonIndex);
                            customIndexUI.addCustomIndex(commonIndex);
                        }
                    }
                    //adding the new selected indexes
                    for(SavedCustomIndex toAddingindex:indexesToAdd){
                        customIndexUI.getCustomIndexes().add(toAddingindex);
                        customIndexUI.addCustomIndex(toAddingindex);
                    }
                    // Shown from the worker thread after all additions succeed; an exception skips
                    // it and is logged.
                    JOptionPane.showMessageDialog(customIndexUI, Language.getString("CI_IMPORT_SUCCESS_MESSAGE"), Language.getString("CI_IMPORT_EXPORT_SUCCESS_MESSAGE_TITLE"), JOptionPane.INFORMATION_MESSAGE);

                }catch (Exception e){
                     DFNLogger.error(getClass(), "[updateCustomIndexStore()]", e);
                }
                // These run after the try block, so the UI is re-enabled, the menu refreshed and
                // the indexes saved even when the merge failed partway.
                customIndexUI.setEnable(true);
                customIndexUI.setMenu();
                customIndexUI.saveIndexes();
            }
        }, "Custom Index updating Thread");
        updater.start();
    }


    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(importButton)) {
            confirmSelection();
            dispose();
        } else {
            dispose();
        }
    }
}
