/*
 * Collects a stream name and URL in a modal dialog and, once the input passes validation, passes a
 * new StreamConfig to the media player plugin. Checks run in order: empty name, empty URL, name
 * already in the workspace settings, then URL format. The first failure shows a warning and leaves
 * the dialog open; success or Cancel disposes it. Call showDialog after construction to center and
 * show it.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.validator.routines.UrlValidator;

public class AddNewStreamDialog extends JDialog implements ActionListener{

	private JTextField txtStreamName;
	private JTextField txtUrl;
	private JButton btnAdd;
	private JButton btnCancel;
	private int screenId;
	private MediaPlayerPlugin mPlayer;
	
	public AddNewStreamDialog(Frame parent, int screenId, MediaPlayerPlugin mPlayer) {

		super(parent, Language.getString("MP_ADD_NEW_STREAM"), true);
		// Document-modal blocks only windows that share this dialog's top-level owner, not the
		// whole application.
		this.setModalityType(ModalityType.DOCUMENT_MODAL);
		this.screenId = screenId;
		this.mPlayer = mPlayer;

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		setPreferredSize(new Dimension(300, 110));
		setResizable(false);

		// Two columns, with labels at 80 pixels and fields taking the rest, over three rows: name,
		// URL and buttons.
		getContentPane().setLayout(new FlexGridLayout(new String[] {"80","100%"}, new String[] {"23", "23", "25"}, 5, 3, true, true));

		txtStreamName = new JTextField();
		txtUrl = new JTextField();
		btnAdd = new JButton(Language.getString("OK"));
		btnAdd.addActionListener(this);
		btnCancel = new JButton(Language.getString("CANCEL"));
		btnCancel.addActionListener(this);

		// The leading empty label takes the 100% column, so the two 60-pixel buttons sit at the
		// right edge.
		JPanel pnlBtns = new JPanel(new FlexGridLayout(new String[] {"100%", "60", "60"}, new String[] {"100%"}, 5, 0, false, true));

		pnlBtns.add(new JLabel());
		pnlBtns.add(btnAdd);
		pnlBtns.add(btnCancel);

		getContentPane().add(new JLabel(Language.getString("MP_STREAM_NAME")));
		getContentPane().add(txtStreamName);
		getContentPane().add(new JLabel(Language.getString("MP_URL")));
		getContentPane().add(txtUrl);
		// Empty label fills the label column so the button panel lands in the field column.
		getContentPane().add(new JLabel());
		getContentPane().add(pnlBtns);

		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// Any failed check clears this flag, so the dialog stays open for the user to correct
		// input.
		boolean dispose = true;

		if(source == btnAdd){

			String name = txtStreamName.getText();
			String url = txtUrl.getText();

			if(SharedMethods.isNullOrEmptyString(name)){
				dispose = false;
				JOptionPane.showMessageDialog(this, Language.getString("MP_STREAM_NAME_NULL"), Language.getString("MP_ADD_NEW_STREAM"), JOptionPane.WARNING_MESSAGE);
			}else if(SharedMethods.isNullOrEmptyString(url)){
				dispose = false;
				JOptionPane.showMessageDialog(this, Language.getString("MP_URL_NULL"), Language.getString("MP_ADD_NEW_STREAM"), JOptionPane.WARNING_MESSAGE);
			}else if(WorkspaceContext.getWorkspaceSettingsObject().containsStreamName(name)){
				dispose = false;
				JOptionPane.showMessageDialog(this, String.format(Language.getString("MP_STREAM_NAME_ALREADY_EXISTS"), name), Language.getString("MP_ADD_NEW_STREAM"), JOptionPane.WARNING_MESSAGE);
			}else {
				
				UrlValidator urlValidator = new UrlValidator();

				if(!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
					String new_url = "http://" + url;
					url = new_url;
				}

				if(!urlValidator.isValid(url)){
					dispose = false;
					JOptionPane.showMessageDialog(this, Language.getString("INVALID_URL"), Language.getString("MP_ADD_NEW_STREAM"), JOptionPane.ERROR_MESSAGE);
				}else {
					StreamConfig streamConfig = new StreamConfig(url, name);
					mPlayer.addNewStream(streamConfig);
				}
			}

			if(dispose){
				this.dispose();
			}
		}else if(source == btnCancel){
			this.dispose();
		}
	}

	public void showDialog() {

		Point loginPoint = SharedMethods.getScreenCenterPoint(screenId);
		// Uses the size set by pack() in the constructor to center the dialog on the given screen.
		setLocation(loginPoint.x - getWidth() / 2, loginPoint.y - getHeight() / 2);
		setVisible(true);
	}
}
