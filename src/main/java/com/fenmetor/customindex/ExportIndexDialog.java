/*
 * Shows a modal dialog that lists the custom indexes held by the owning CustomIndexUI as check
 * boxes and, on Export, writes the checked ones to a zip file in a folder the user picks. The list
 * is built once in the constructor through buildLayout and createCheckBoxList, which keeps the
 * list in a field that exportIndex2 reads later. The export button runs the folder chooser and the
 * write, then disposes the dialog; the close button only disposes it. The checked indexes are
 * serialized together as one JSON array with Gson.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.google.gson.Gson;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ExportIndexDialog extends JDialog implements ActionListener {
    private JButton exportButton;
    private JButton closeButton;
    /**
     * Source of the listed indexes and the component the dialog is placed against.
     */
    private CustomIndexUI customIndexUI;
    private CheckBoxList checkBoxList;

    ExportIndexDialog(CustomIndexUI customIndexUI) {
        super(SwingUtilities.windowForComponent(customIndexUI), Language.getString("CI_EXPORT_USER_DATA"), Dialog.ModalityType.APPLICATION_MODAL);
        this.customIndexUI = customIndexUI;
        buildLayout();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * The content pane holds three components in adding order: the message label, the scrolling
     * check box list and the centred button row. They sit in one full-width column with rows of
     * 30, the remaining height, and 60.
     */
    private final void buildLayout() {
        setPreferredSize(new Dimension(336, 320));
        setSize(new Dimension(336, 320));
        setResizable(true);
        setLocationRelativeTo(customIndexUI);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container container = getContentPane();

        String[] cols = {"100%"};
        String[] rows = {"30", "100%", "60"};
        container.setLayout(new FlexGridLayout(cols, rows, 0, 0));

        JLabel topLabel = new JLabel(Language.getString("CI_EXPORT_PROFILE_MESSAGE"));
        topLabel.setPreferredSize(new Dimension(270, 30));
        container.add(topLabel);

        JScrollPane scrollPane = new JScrollPane(createCheckBoxList());
        JPanel scrollPanel = new JPanel();
        String[] c = {"100%"};
        String[] r = {"100%"};
        scrollPanel.setLayout(new FlexGridLayout(c, r, 0, 0));
        scrollPanel.add(scrollPane);
        container.add(scrollPanel);

        exportButton = new JButton(Language.getString("CI_EXPORT"));
        exportButton.addActionListener(this);
        closeButton = new JButton(Language.getString("CI_CLOSE"));
        closeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(exportButton);
        buttonPanel.add(closeButton);

        container.add(buttonPanel);

    }

    /**
     * Every saved index from the owning UI becomes one item, and multiple-interval selection lets
     * any set of rows be checked at once.
     */
    private final CheckBoxList createCheckBoxList() {
        DefaultListModel listModel = new DefaultListModel();
        List<SavedCustomIndex> listItems = customIndexUI.getCustomIndexes();
        for (SavedCustomIndex listItem : listItems) {
            listModel.addElement(listItem);
        }
        checkBoxList = new CheckBoxList(listModel);
        checkBoxList.getCheckBoxListSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return checkBoxList;
    }

    private final void exportIndex2() {

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(Language.getString("CI_EXPORT_TO_FOLDER"));
        chooser.setAcceptAllFileFilterUsed(false);
        try {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } catch (Exception e) {
        }
        chooser.setFileFilter(CustomIndexFileManager.getCustomFileFilter());

        if ((chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
            try {
                File destFolder = chooser.getSelectedFile();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                String date = formatter.format(new Date()); // current system date
                // The file name joins the chosen folder, "profile", the current time formatted to
                // the second in year.month.day.hour.minute.second order, and ".mud", so exports
                // made in different seconds get different names.
                String profileName = destFolder + "/profile" + date + ".mud";

                //check for values in the checkbox list model

                //create zip file
                if (checkBoxList.getModel().getSize() > 0) {
                    ZipOutputStream writer = new ZipOutputStream(new FileOutputStream(profileName));
                    Object[] list = checkBoxList.getCheckBoxListSelectedValues();
                    if (list != null && list.length > 0) {
                        // All checked indexes go into this single entry as one JSON array, so the
                        // file holds one entry however many are chosen.
                        ZipEntry entry = new ZipEntry("/Custom Index/customindex" + ".mdf");
                        writer.putNextEntry(entry);
                        List<Object> arrayList = Arrays.asList(list);
                        String valueAsJson = new Gson().toJson(arrayList);
                        DFNLogger.log(CustomIndexFileManager.class, "Writing string : " + valueAsJson);
                        writer.write(valueAsJson.getBytes());
                        writer.closeEntry();
                        DFNLogger.log(CustomIndexFileManager.class, "Sucessfully written to file : " + profileName);
                    }
                    writer.close();
                }

                // Reached whenever the steps above complete without an exception, including when
                // nothing was written; an exception skips this message and is only logged.
                JOptionPane.showMessageDialog(this, Language.getString("CI_EXPORT_SUCCESS_MESSAGE"), Language.getString("CI_IMPORT_EXPORT_SUCCESS_MESSAGE_TITLE"), JOptionPane.INFORMATION_MESSAGE);


            } catch (Exception e) {
                DFNLogger.error(CustomIndexFileManager.class, "[exportIndex()]", e);
            }
        }
    }

    /**
     * The chooser is modal, so exportIndex2 has finished, or been cancelled, before dispose runs.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(exportButton)) {
            exportIndex2();
            dispose();
        } else {
            dispose();
        }
    }
}
