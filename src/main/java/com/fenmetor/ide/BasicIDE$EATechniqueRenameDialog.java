package com.fenmetor.ide;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal rename prompt for an easy analysis technique; on a valid name it disposes itself and saves
 * the current tab under that name.
 */
public class BasicIDE$EATechniqueRenameDialog extends JDialog implements ActionListener {

	private int screenId = 0;
	JTextField txtNewName;
	private JButton btnOk, btnCancel;
	private String oldName;
	private String newName;
	ClassTemplateType studyType;
	final BasicIDE ide;

	public BasicIDE$EATechniqueRenameDialog(final BasicIDE basicIDE, int screenId, String oldName, ClassTemplateType easyStudyType) {
		// The owner is the frame of the given screen, so the dialog attaches to that window rather
		// than the main frame.
		super(UIContext.getSharedInstance().getFrameInScreen(screenId), Language.getString("RENAME"), true);
		this.ide = basicIDE;
		// Document modality blocks only windows sharing this dialog's top-level owner, not every
		// window in the application.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		this.screenId = screenId;
		this.oldName = oldName;
		this.studyType = easyStudyType;
		setPreferredSize(new Dimension(300, 100));
		// Two columns (80 px label, rest for input) by two rows (25 px field row, 30 px button
		// row).
		getContentPane().setLayout(new FlexGridLayout(new String[] { "80", "100%" }, new String[] { "25", "30" }, 5, 5));
		getContentPane().add(new JLabel(Language.getString("RENAME_DIALOG_NEW_NAME") + " :"));
		txtNewName = new JTextField();
		txtNewName.addActionListener(this);
		txtNewName.addKeyListener(new BasicIDEEATechniqueRenameDialogClosure(this, basicIDE));
		getContentPane().add(txtNewName);
		// Empty filler keeps the button panel in the second column of the second row.
		getContentPane().add(new JLabel());
		// Leading 100% filler pushes the two 80 px buttons to the trailing edge.
		JPanel panel2 = new JPanel(new FlexGridLayout(new String[] { "100%", "80", "80" }, new String[] { "100%" }, 5, 0));
		panel2.add(new JLabel());
		btnOk = new JButton(Language.getString("OK"));
		btnOk.addActionListener(this);
		panel2.add(btnOk);
		btnCancel = new JButton(Language.getString("CANCEL"));
		btnCancel.addActionListener(this);
		panel2.add(btnCancel);
		getContentPane().add(panel2);
		this.pack();
		// Applied after pack so orientation covers every child already added.
		GUISettings.applyOrientation(this);
	}

	public void showDialog() {
		// Pre-fills the current name, selected so typing replaces it outright.
		txtNewName.setText(oldName);
		txtNewName.selectAll();
		Point point = SharedMethods.getScreenCenterPoint(screenId);
		this.setLocation(point.x - (getWidth() / 2), point.y - (getHeight() / 2));
		this.setVisible(true);
		this.toFront();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnOk) {
			try {
				String newName = txtNewName.getText();
				// Only the exact empty string is rejected; a name of spaces passes to the
				// duplicate check.
				if ("".equals(newName)) {
					JOptionPane.showMessageDialog(this, Language.getString("IDE_EMPTY_NAME"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
				} else if (EasyAnalysisTechniques.isEasyStudyAlreadyExists(newName, studyType)) {
					JOptionPane.showMessageDialog(this, Language.getString("IDE_EXISTS_NAME"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
				} else {
					// Stored before dispose so getNewName still returns it after the dialog
					// closes.
					setNewName(newName);
					this.dispose();
					// Saves through the shared IDE instance, not the ide field passed in.
					BasicIDE.getSharedInstance().saveTabAs(getNewName());
				}
			} catch (Exception ex) {
				DFNLogger.error(BasicIDE$EATechniqueRenameDialog.class, "Error in renaming easy analysis technique ", ex);
			}
		} else if (source == btnCancel) {
			this.dispose();
		}
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}
}
