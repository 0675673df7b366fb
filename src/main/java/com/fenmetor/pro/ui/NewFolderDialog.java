/*
 * Modal dialog that asks for a folder name and creates that folder under the owning SaveAsDialog's
 * current node. It reads the owner's current node and screen index. After a successful creation it
 * pushes the old node onto the owner's history stack, makes the new folder current and redraws the
 * owner's list through showNode. Pressing Enter in the name field and clicking OK both run
 * createFolder, while Cancel only disposes.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class NewFolderDialog extends JDialog {

	JTextField nameField;
	/**
	 * The SaveAsDialog whose browse position this dialog reads and changes.
	 */
	final SaveAsDialog owner;

	NewFolderDialog(SaveAsDialog nf, Dialog parent) {
		super(parent, Language.getString("NEW_FOLDER"), true);
		owner = nf;
		// Document modality blocks the other windows of the same top-level document, so the save
		// dialog below cannot be used until this one closes.
		this.setModalityType(ModalityType.DOCUMENT_MODAL);
		setPreferredSize(new Dimension(200, 80));
		FlexGridLayout layout = new FlexGridLayout(new String[] { "100%" }, new String[] { "50%", "50%" }, 5, 5);
		setLayout(layout);
		getRootPane().setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		JPanel namePanel = new JPanel(new FlexGridLayout(new String[] { "50", "100%" }, new String[] { "100%" }));
		JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[] { "100%", "50", "50" }, new String[] { "100%" }, 5,
				0));
		namePanel.add(new JLabel(Language.getString("COMPONENT_NAME")));
		nameField = new JTextField();
		nameField.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				createFolder();
			}
		});

		nameField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Runs after every key release: whitespace is removed, and the rest must contain
				// none of ! / : ; . ? " < > * |. For example "my.sheet" fails on the dot, so a
				// warning is shown and the whole field is cleared, not just the bad character.
				if (!nameField.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*")) {
					JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(owner.screenIndex),
							Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"), Language.getString("INVALID_SPREADSHEET_NAME"),
							JOptionPane.WARNING_MESSAGE);
					nameField.setText("");
				} else if (nameField.getText().length() > 20) {
					JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(owner.screenIndex),
							String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"), 20),
							Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
					nameField.setText("");
				}
			}
		});

		namePanel.add(nameField);
		JButton saveButton = new JButton(Language.getString("OK"));
		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent ae) {
				createFolder();
			}
		});
		JButton cancelButton = new JButton(Language.getString("CANCEL"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent ae) {
				dispose();
			}
		});
		// The empty label takes the stretching first column, which pushes the two 50-pixel buttons
		// to the right.
		buttonPanel.add(new JLabel());
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);

		add(namePanel);
		add(buttonPanel);
		pack();
		GUISettings.applyOrientation(this);
	}

	/**
	 * Trims the name and shows a warning for an empty result. It then asks the current node
	 * whether it already holds that name for type FOLDER, and warns on a clash. On either warning
	 * the dialog stays open so another name can be tried.
	 */
	final void createFolder() {
		String folderName = nameField.getText().trim();
		NavigatorTreeNodeObject parentNode = owner.currentNode;

		if (SharedMethods.isNullOrEmptyString(folderName)) {
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(owner.screenIndex),
					Language.getString("MSG_ENTER_COMPONENT_NAME"), Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
		} else {

			if (!parentNode.containsSubNodeName(folderName, "FOLDER")) {
				// The folder is added through NavigatorContext, and then WorkSpaceLoader is asked,
				// with request code 1, to process a profile update for the owner's screen.
				NavigatorTreeNodeObject node = NavigatorContext.getSharedInstance().addNewFolder(owner.currentNode, folderName);
				WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, owner.screenIndex);

				// step into the new folder
				owner.historyStack.push(owner.currentNode);
				// The push must come before this assignment, or the parent node would be lost from
				// the history.
				owner.currentNode = node;
				owner.showNode(owner.currentNode);
				dispose();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(owner.screenIndex),
						String.format(Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"), folderName, parentNode.getNodeText()),
						Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
			}
		}
	}
}
