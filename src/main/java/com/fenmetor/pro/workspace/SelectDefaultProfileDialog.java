/*
 * Shows a modal dialog listing only the profiles marked as default, and loads the one the user
 * picks. The constructor filters the given profiles into a vector that backs the list, so a list
 * index is also an index into that vector. showDialog centres and opens the dialog.
 * actionPerformed then hands the selected profile to DefaultProfileContext and closes, or just
 * closes on Cancel.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectDefaultProfileDialog extends JDialog implements ActionListener {

    /**
     * Holds only the default profiles, in input order; the JList is built on this vector, so its
     * selected index maps straight into it.
     */
    private Vector<ProfileDefinitionObject> profileVector;
    private JList profileList;
    private JButton buttonOk, buttonCancel;

    public SelectDefaultProfileDialog(Frame frame, List<ProfileDefinitionObject> profiles) {
        super(frame, Language.getString("SELECT_PROFILE"), true);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setPreferredSize(new Dimension(250, 250));
        // One full-width column with two rows: the list takes the remaining height and the button
        // row is fixed at 31.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "31"}, 3, 3, true, true));

        profileVector = new Vector<ProfileDefinitionObject>();
        // Profiles whose isDefault is false are dropped; if none are default the list is empty and
        // OK never loads anything.
        for (ProfileDefinitionObject profile : profiles) {
            if (profile.isDefault()) {
                profileVector.add(profile);
            }
        }

        profileList = new JList(profileVector);

        JScrollPane scrollPane = new JScrollPane(profileList);
        // The empty label fills the 100% column, pushing the two 80-wide buttons to the right.
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "80", "80"}, new String[]{"25"}));
        buttonPanel.add(new JLabel());
        buttonOk = new JButton(Language.getString("OK"));
        buttonOk.addActionListener(this);
        buttonPanel.add(buttonOk);
        buttonCancel = new JButton(Language.getString("CANCEL"));
        buttonCancel.addActionListener(this);
        buttonPanel.add(buttonCancel);

        add(scrollPane);
        add(buttonPanel);

        pack();
    }

    public void showDialog() {
        Point point = SharedMethods.getScreenCenterPoint(0);
        setLocation(point.x - getWidth() / 2, point.y - getHeight() / 2);
        // The dialog is modal, so this call blocks until a button disposes it.
        setVisible(true);
        toFront();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == buttonOk) {
            int selectedIndex = profileList.getSelectedIndex();
            // nothing selected: keep the dialog open
            if (selectedIndex < 0) {
                return;
            }
            DefaultProfileContext.getSharedInstance().loadDefaultProfile(profileVector.get(selectedIndex));
            dispose();
        } else if (source == buttonCancel) {
            dispose();
        }
    }
}
