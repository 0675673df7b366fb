/*
 * A movable, non-transient popup with an empty content panel above a row holding OK and Cancel
 * buttons. Callers fill the panel from getPanel, show the popup, and read getModalResult once it
 * closes. The popup listens to both buttons itself: OK records true and hides it, and Cancel hides
 * it with the result left false.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Description: A Generic Popup Class With OK And Cancel Buttons
 **/
public class OkCancelPopup extends JidePopup implements ActionListener {

	/**
	 * Every popup starts at 320 by 260 pixels unless a caller resizes it.
	 */
	static final Dimension defaultSize = new Dimension(320, 260);

	private boolean modalResult = false;
	private JPanel buttonPanel = new JPanel();
	private JPanel contentPanel = new JPanel();
	public JButton btnOK = new JButton(Language.getString("OK"));
	public JButton btnCancel = new JButton(Language.getString("CANCEL"));
	public Object result;

	public OkCancelPopup() {
		layoutComponents();
		setTransient(false);
		setMovable(true);
		setBackToOriginalInsets(new Insets(0, 0, 0, 0));
		setSize(defaultSize);
	}

	/**
	 * The grid has five columns: a 100% filler that pushes the buttons right, a 75-pixel OK, a
	 * 10-pixel gap, a 75-pixel Cancel and a 10-pixel gap, all in one 20-pixel row. Components fill
	 * the cells in add order, so the labels and buttons must be added in this sequence. The
	 * preferred width of 0 lets BorderLayout's SOUTH region stretch the row, and its height of 30
	 * leaves room around the 20-pixel row.
	 */
	private final void layoutComponents() {
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);

		String hSize[] = { "100%", "75", "10", "75", "10" };
		String vSize[] = { "20" };
		FlexGridLayout fgl = new FlexGridLayout(hSize, vSize, 1, 1);
		buttonPanel.setLayout(fgl);
		buttonPanel.setPreferredSize(new Dimension(0, 30));
		// empty label
		buttonPanel.add(new JLabel());
		buttonPanel.add(btnOK);
		buttonPanel.add(new JLabel());
		buttonPanel.add(btnCancel);
		buttonPanel.add(new JLabel());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		modalResult = false;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// The result is reset on every event, so it ends up true only when OK was the source.
		modalResult = false;
		if (source == btnOK) {
			modalResult = true;
			hidePopup();
		} else if (source == btnCancel) {
			hidePopup();
		}
	}

	public JPanel getPanel() {
		return contentPanel;
	}

	public boolean getModalResult() {
		return modalResult;
	}
}
