/*
 * A small hours-and-minutes entry panel: two text fields separated by a colon label, with the
 * panel itself listening for key releases on both. After each key release the field's text is
 * checked and replaced with a default when it is non-numeric or out of range, while an empty field
 * is left alone. setTime fills both fields from a millisecond timestamp, and the enable methods
 * switch both fields together.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HourMinutePanel extends JPanel implements KeyListener {
	private JTextField hoursField;
	private JTextField minsField;
	FlexGridLayout layout = new FlexGridLayout(new String[] { "27", "5", "27" },
			new String[] { "18" }, 2, 1);

	public JTextField getTxtHours() {
		return hoursField;
	}

	public JTextField getTxtMins() {
        return minsField;
    }

	public HourMinutePanel() {
		initComponents();
	}

	private final void initComponents() {
		this.setLayout(layout);
		this.setPreferredSize(new Dimension(60, 20));
		hoursField = new JTextField();
		minsField = new JTextField();
		hoursField.setToolTipText(Language.getString("CUSTOM_INTERVAL_HOURS"));
        minsField.setToolTipText(Language.getString("CUSTOM_INTERVAL_MINUTES"));
		this.add(hoursField);
		this.add(new JLabel(":"));
		this.add(minsField);
		minsField.addKeyListener(this);
		hoursField.addKeyListener(this);
	}

	public void setHours(String hours) {
		hoursField.setText(hours);
	}

	public void setMins(String mins){
	    minsField.setText(mins);
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	// Resets an out-of-range or non-numeric entry to a default value
	@Override
	public void keyReleased(KeyEvent ke) {
		// Text is trimmed before parsing, so " 7" passes. A bad hour becomes "12" and a bad minute
		// becomes "00", whether the value is out of range or parsing throws a
		// NumberFormatException that the catch below handles.
		if (ke.getSource() == (hoursField)){
			try {
				int myInt = 0;
				String temp = hoursField.getText().trim();
				if (temp.equals("")) {
				}else if(isValidHour(Integer.parseInt(temp))){

				}else{
				    hoursField.setText("12");
				}
			} catch (Exception e) {
				hoursField.setText("12");
			}
		}else if(ke.getSource() == (minsField)){
			try {
				int myInt = 0;
				String temp = minsField.getText().trim();
				if (temp.equals("")) {
				}else if(isValidMin(Integer.parseInt(temp))){
				}else{
				    minsField.setText("00");
				}
			} catch (Exception e) {
				minsField.setText("00");
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	public boolean isValidHour(int hour){
		// Accepts exactly 0 through 23 by comparing against each value in turn; isValidMin does
		// the same for 0 through 59.
		for (int i = 0; i < 24; i++) {
			if (hour == i) {
				return true;
			}
		}
		return false;
	}


	public boolean isValidMin(int min){
		for (int i = 0; i < 60; i++) {
			if (min == i) {
				return true;
			}
		}
		return false;
	}

	public void disableComponent(){
		hoursField.setEnabled(false);
		minsField.setEnabled(false);
	}

	public void enableComponent(){
		hoursField.setEnabled(true);
		minsField.setEnabled(true);
	}

	public void controlComponent(boolean shouldEnable){
		if(shouldEnable){
			enableComponent();
		}else{
			disableComponent();
		}
	}

    public void setTime(long data) {
        try {
            // Formats in the default time zone. The quoted "-" in the pattern splits the date from
            // the time, so strArray[1] is " HH:mm" and the hours text keeps that leading space.
            // Any exception clears both fields.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
            String[] strArray = sdf.format(data).split("-");
            String[] hoursAndMins = strArray[1].split(":");
            String mins = hoursAndMins[1];
            String hours = hoursAndMins[0];
            hoursField.setText(hours);
            minsField.setText(mins);
        } catch (Exception x) {
            x.printStackTrace();
            hoursField.setText("");
            minsField.setText("");
        }

    }

}
