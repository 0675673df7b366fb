/*
 * Shows a modal dialog that lists the workspace media streams in a combo box. OK passes the chosen
 * stream to the owning plugin's removeStream and closes, and Cancel only closes. The stream list
 * is read once, when the dialog is built. showDialog centres the packed dialog on the given screen
 * and then shows it.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RemoveStreamDialog extends JDialog implements ActionListener {

	private JComboBox cmbStreamName;
	private JButton btnRemove;
	private JButton btnCancel;

	private int screenId;
	private MediaPlayerPlugin mPlayer;

	public RemoveStreamDialog(Frame frame, int screenId2, MediaPlayerPlugin mediaPlayer) {
		super(frame, Language.getString("MP_REMOVE_STREAM"), true);
		// Document modality replaces the plain modal flag passed to super, and setVisible in
		// showDialog blocks until the dialog is disposed.
		this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		this.screenId = screenId2;
		this.mPlayer = mediaPlayer;
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setPreferredSize(new Dimension(250, 95));
		this.setResizable(false);
		this.getContentPane().setLayout(new FlexGridLayout(new String[] { "80", "100%" }, new String[] { "25", "30" }, 5,
				3, true, true));

		DefaultComboBoxModel model = new DefaultComboBoxModel();

		List<StreamConfig> streams = WorkspaceContext.getWorkspaceSettingsObject().getMediaStreams();

		// The combo holds the StreamConfig objects themselves, so their toString gives the shown
		// text and the OK handler can cast the selection back.
		for (StreamConfig stream : streams) {
			model.addElement(stream);
		}

		cmbStreamName = new JComboBox(model);

		btnRemove = new JButton(Language.getString("OK"));
		btnRemove.addActionListener(this);

		btnCancel = new JButton(Language.getString("CANCEL"));
		btnCancel.addActionListener(this);

		JPanel btnPnl = new JPanel(new FlexGridLayout(new String[] { "100%", "60", "60" }, new String[] { "100%" }, 5, 0));
		// The blank label fills the stretching "100%" column, which leaves the two buttons at the
		// right.
		btnPnl.add(new JLabel());
		btnPnl.add(btnRemove);
		btnPnl.add(btnCancel);

		this.getContentPane().add(new JLabel(Language.getString("MP_STREAM_NAME")));
		this.getContentPane().add(cmbStreamName);
		this.getContentPane().add(new JLabel());
		this.getContentPane().add(btnPnl);

		this.pack();

	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		if (src == btnRemove) {

			// If the workspace has no streams, nothing is selected and null is passed to
			// removeStream.
			StreamConfig streamConfig = (StreamConfig) cmbStreamName.getSelectedItem();

			mPlayer.removeStream(streamConfig);			
			this.dispose();
			return;
		}

		if (src == btnCancel) {
			this.dispose();
			return;
		}

	}

	public void showDialog() {
		Point pt = SharedMethods.getScreenCenterPoint(screenId);
		// pack in the constructor has already fixed the size at 250x95, so halving it centres the
		// dialog: a centre of (800,450) gives (675,403).
		this.setLocation(pt.x - this.getWidth() / 2, pt.y - this.getHeight() / 2);
		this.setVisible(true);
	}

}
