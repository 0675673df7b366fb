/*
 * Asks the user, in a modal dialog, how a watchlist being opened should be applied, and reports
 * the answer to an OpeningListener. The constructor builds the UI but does not show it, so the
 * caller still has to make it visible. Pressing OK passes a mode to proceedOpening, and pressing
 * either button disposes the dialog.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OpeningConfirmDialog extends JDialog implements ActionListener {

	/**
	 * Must be non-null when the constructor runs, because buildUi already calls getParentDialog on
	 * it to position the dialog.
	 */
	private OpeningListener listener;

	private JButton okButton;
	private JButton cancelButton;

	private JRadioButton replaceRadio;
	private JRadioButton addRadio;

	private ButtonGroup radioGroup;

	public OpeningConfirmDialog(OpeningListener listener) {
		this.listener = listener;
		buildUi();
		GUISettings.applyOrientation(this);
	}

	private final void buildUi() {
		this.setModal(true);
		this.setTitle(Language.getString("WATCHLIST_OPENING_CONF_TITLE"));
		this.setLayout(new GridLayout(1, 1));
		JPanel panel = new JPanel(new FlexGridLayout(new String[] { "10", "100%" }, new String[] { "100%", "30" }));
		radioGroup = new ButtonGroup();
		replaceRadio = new JRadioButton(Language.getString("WATCHLIST_REPLACE"));
		addRadio = new JRadioButton(Language.getString("WATCHLIST_ADD_EXISTING"));
		radioGroup.add(replaceRadio);
		radioGroup.add(addRadio);
		JPanel radioPanel = new JPanel(new FlexGridLayout(new String[] { "100%" }, new String[] { "50%", "50%", "10" }));
		radioPanel.add(replaceRadio);
		radioPanel.add(addRadio);

		okButton = new JButton(Language.getString("OK"));
		okButton.addActionListener(this);
		cancelButton = new JButton(Language.getString("CANCEL"));
		cancelButton.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[] { "50%", "50", "5", "50", "50%" },
				new String[] { "20" }));
		buttonPanel.add(new JLabel(""));
		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel());
		buttonPanel.add(cancelButton);

		panel.add(new JLabel());
		panel.add(radioPanel);

		panel.add(new JLabel());
		panel.add(buttonPanel);

		this.add(panel);

		this.pack();
		// This size is applied after pack and replaces the packed size, so the dialog stays at
		// 200x150 however long the translated labels are.
		this.setSize(200, 150);
		this.setLocationRelativeTo(listener.getParentDialog());

		// Preselecting one option inside the ButtonGroup means one radio is always selected when
		// OK is pressed, so OK always reaches the listener.
		replaceRadio.setSelected(true);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (replaceRadio.isSelected()) {
				// The "replace" radio maps to JUST_REPLACE and the "add to existing" radio maps to
				// SAVE_N_REPLACE.
				listener.proceedOpening(OpeningListener.JUST_REPLACE);
			} else if (addRadio.isSelected()) {
				listener.proceedOpening(OpeningListener.SAVE_N_REPLACE);
			}
		}
		// Cancel falls through to here without calling the listener, so the caller sees a
		// cancellation only as the absence of a proceedOpening call.
		dispose();

	}

	public interface OpeningListener {
		public static final int JUST_REPLACE = 1;
		public static final int SAVE_N_REPLACE = 2;
		public static final int CANCEL = 3;

		public void proceedOpening(int mode);

		public Container getParentDialog();
	}

}
