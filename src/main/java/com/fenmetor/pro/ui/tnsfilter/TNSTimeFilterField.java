/*
 * Time entry panel made of three OverlayTextFields for hours, minutes and seconds, separated by
 * colon labels. It listens to keys on all three parts, drops non-digit input, moves focus forward
 * as parts fill, and forwards each typed key to one outside listener. getTime joins the parts into
 * a zero-padded string; setText, setEditable and setOverlayVisible apply to all three parts at
 * once.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LimitedLengthDocument;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TNSTimeFilterField extends JPanel implements KeyListener {

	private OverlayTextField HH;
	private OverlayTextField mm;
	private OverlayTextField ss;
	KeyListener listener;

	public TNSTimeFilterField() {
		initUI();
	}

	private final void initUI() {
		HH = new OverlayTextField(this, Language.getString("TNSFILTER_HH"));
		mm = new OverlayTextField(this, "TNSFILTER_MM");
		ss = new OverlayTextField(this, "TNSFILTER_SS");
		FormLayout layout = new FormLayout("17,3,17,3,18", "fill:pref:grow");
		this.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		JLabel colon1 = new JLabel(":");
		JLabel colon2 = new JLabel(":");
		this.add(HH, cc.xy(1, 1));
		this.add(colon1, cc.xy(2, 1));
		this.add(mm, cc.xy(3, 1));
		this.add(colon2, cc.xy(4, 1));
		this.add(ss, cc.xy(5, 1));
		HH.addKeyListener(this);
		mm.addKeyListener(this);
		ss.addKeyListener(this);
		this.setBorder(BorderFactory.createLineBorder(Theme
				.getColor("darkBorderColor")));
		HH.setBorder(BorderFactory.createEmptyBorder());
		mm.setBorder(BorderFactory.createEmptyBorder());
		ss.setBorder(BorderFactory.createEmptyBorder());
		HH.getOverlayable().setOverlayVisible(true);
		HH.getOverlayable().setOverlayVisible(true);
		mm.getOverlayable().setOverlayVisible(true);
		ss.setDocument(new LimitedLengthDocument(2));

	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Consuming the event stops the character from being inserted, so only digits and
		// backspace reach the fields.
		if ((!Character.isDigit(e.getKeyChar())) && (e.getKeyChar() != '\b'))
			e.consume();
		// Listeners run before the field inserts the character, so this check sees the old text.
		// With one digit already in HH, the next keystroke moves focus to mm. The check runs for
		// every typed key, even one that was just consumed.
		if (e.getSource().equals(HH)
				&& (((JTextField) e.getSource()).getText().trim().length() >= 1)) {
			mm.requestFocus();
		}
		if (e.getSource().equals(mm)
				&& (((JTextField) e.getSource()).getText().trim().length() >= 1)) {
			ss.requestFocus();
		}
		if(listener!=null){
			// The outside listener sees the panel, not the inner field, as the event source.
			e.setSource(this);
			listener.keyTyped(e);
		}

	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	/**
	 * Empty parts become "00" and the parts are joined with no separator. Example: 9, empty, 5
	 * gives "090005". Single digits are padded with a leading zero.
	 */
	public String getTime() {
		String time = "";
		if (HH.getText().isEmpty())
			time = "00";
		else if (HH.getText().length() == 1)
			time = "0" + HH.getText();
		else
			time = HH.getText();
		if (mm.getText().isEmpty())
			time = time + "00";
		else if (mm.getText().length() == 1)
			time = time + "0" + mm.getText();
		else
			time = time + mm.getText();
		if (ss.getText().isEmpty())
			time = time + "00";
		else if (ss.getText().length() == 1)
			time = time + "0" + ss.getText();
		else
			time = time + ss.getText();

		// Parts longer than two characters are kept whole, so HH "123" with the other parts empty
		// gives "1230000".
		return time;
	}

	public void setEditable(boolean value) {
		HH.setEditable(value);
		mm.setEditable(value);
		ss.setEditable(value);
	}

	/**
	 * The same text goes into all three parts; null or an empty string clears them.
	 */
	public void setText(String text) {
		HH.setText(text);
		mm.setText(text);
		ss.setText(text);
	}

	/**
	 * Overrides the component method. The listener is only stored for forwarding from keyTyped and
	 * is not registered on the panel itself; a second call replaces the first.
	 */
	public synchronized void addKeyListener(KeyListener l) {
		listener = l;

	}

	public void setOverlayVisible(boolean b) {
		HH.getOverlayable().setOverlayVisible(b);
		mm.getOverlayable().setOverlayVisible(b);
		ss.getOverlayable().setOverlayVisible(b);

	}

}
