/*
 * Shows a small dialog, centred on the screen, that pairs a holding's average cost with a custom
 * average cost the user can edit. OK parses the custom field and writes it into the given
 * Valuation as the user average cost, Reset copies getAvgCost back into it, and Cancel only
 * closes. The constructor builds and shows the UI first and fills the fields afterwards, and the
 * Valuation passed in is changed in place rather than returned.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The dialog is its own listener for all three buttons, and actionPerformed tells them apart by
 * event source.
 */
public class EditAverageCostDialog extends JDialog implements ActionListener {

	private JPanel mainPanel;
	private JPanel topPanel;
	private JPanel middlePanel;
	private JPanel buttonPanel;

	private JLabel symbolDescription;
	private JLabel averageCostLabel;
	private JLabel avgCostCurrencyLabel;
	private JTextField avgCostTextField;
	private JLabel customAvgCostLabel;
	private JLabel customAvgCostCurrencyLabel;
	private JTextField customAvgCostTextField;

	private JButton resetButton;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * This fixed size is applied by setVisible, so the window does not size itself from the
	 * layout's preferred sizes.
	 */
	private int width = 325;
	private int height = 150;
	
	private Valuation valuation;

	public EditAverageCostDialog(Valuation valuation) {
		// The owner is the application frame from UIContext, and this constructor makes the dialog
		// non-modal, so the constructor returns while the dialog is still open.
		super(UIContext.getFrame());
		this.valuation=valuation;
		this.setResizable(false);
		createUI();
		// This must follow createUI, because the labels and fields it fills only exist once
		// createUI has run.
		setData(valuation);
	}

	public void createUI() {
		// One growing column with three rows: title, the two cost rows, and the buttons.
		mainPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,fill:pref,fill:pref"));
		topPanel = new JPanel(new FormLayout("fill:pref:grow", "5dlu,fill:pref,5dlu"));
		// Odd columns and rows are 5dlu and 2dlu gaps, which is why components sit at even CC.xy
		// positions such as (2, 2) and (6, 4).
		middlePanel = new JPanel(new FormLayout("5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu", "2dlu,fill:pref,2dlu,fill:pref,2dlu"));
		// The 0dlu:grow columns at both ends share the spare width equally, which centres the
		// three buttons.
		buttonPanel = new JPanel(new FormLayout("0dlu:grow,fill:pref,5dlu,fill:pref,5dlu,fill:pref,0dlu:grow", "2dlu,fill:pref,2dlu"));

		symbolDescription = new JLabel();
		symbolDescription.setHorizontalAlignment(SwingConstants.CENTER);
		symbolDescription.setFont(new DFNFont(Font.BOLD,14));
		averageCostLabel = new JLabel(Language.getString("AVERAGE_COST"));
		avgCostCurrencyLabel = new JLabel(Language.getString("AVERAGE_COST_CURRENCY"));
		avgCostTextField = new JTextField();
		avgCostTextField.setPreferredSize(new Dimension(150,20));
		customAvgCostLabel = new JLabel(Language.getString("CUSTOM_AVERAGE_COST"));
		customAvgCostCurrencyLabel = new JLabel(Language.getString("AVERAGE_COST_CURRENCY"));
		customAvgCostTextField = new JTextField();
		customAvgCostTextField.setPreferredSize(new Dimension(150,20));

		resetButton = new JButton(Language.getString("AVG_COST_RESET_BUTTON"));
		resetButton.setPreferredSize(new Dimension(70,20));
		resetButton.addActionListener(this);
		okButton = new JButton(Language.getString("AVG_COST_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(70,20));
		okButton.addActionListener(this);
		cancelButton = new JButton(Language.getString("AVG_COST_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(70,20));
		cancelButton.addActionListener(this);

		middlePanel.add(averageCostLabel, CC.xy(2, 2));
		middlePanel.add(avgCostCurrencyLabel, CC.xy(4, 2));
		middlePanel.add(avgCostTextField, CC.xy(6, 2));
		middlePanel.add(customAvgCostLabel, CC.xy(2, 4));
		middlePanel.add(customAvgCostCurrencyLabel, CC.xy(4, 4));
		middlePanel.add(customAvgCostTextField, CC.xy(6, 4));

		buttonPanel.add(resetButton, CC.xy(2, 2));
		buttonPanel.add(okButton, CC.xy(4, 2));
		buttonPanel.add(cancelButton, CC.xy(6, 2));
		
		topPanel.add(symbolDescription, CC.xy(1, 2));

		mainPanel.add(topPanel, CC.xy(1, 1));
		mainPanel.add(middlePanel, CC.xy(1, 2));
		mainPanel.add(buttonPanel, CC.xy(1, 3));
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		// This goes through the overridden setVisible, which applies the fixed size and centred
		// position.
		setVisible(true);
	}
	
	public void setData(Valuation data) {
		symbolDescription.setText(data.getDescription());
		// The read-only reference comes from getAvgCost, while the editable custom field is filled
		// from getAverageCost.
		avgCostTextField.setText(String.valueOf(data.getAvgCost()));
		customAvgCostTextField.setText(String.valueOf(data.getAverageCost()));		
		
		// Selecting all of the custom value lets typing replace it; for the text "12.5" the
		// selection runs from 0 to 4.
		customAvgCostTextField.requestFocus();
		customAvgCostTextField.setSelectionStart(0);
		customAvgCostTextField.setSelectionEnd(customAvgCostTextField.getText().length());
	}
	
	@Override
	public void setVisible(boolean b) {
		if (b) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Centring uses integer division: on a 1920x1080 screen, x = (1920-325)/2 = 797 and y
			// = (1080-150)/2 = 465.
			int x = (screen.width - width) / 2, y = (screen.height - height) / 2;
			setLocation(x, y);
			setSize(width, height);
		}
		super.setVisible(b);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (valuation != null) {
				try {
					// Double.parseDouble ignores surrounding whitespace, so " 12.5 " works. Empty
					// or non-numeric text throws, is logged, leaves the Valuation unchanged, and
					// the dialog still closes.
					double value = Double.parseDouble(customAvgCostTextField.getText());
					valuation.setUserAvgCost(value);
								
				} catch (NumberFormatException e1) {
					TradeCoreLogger.error(EditAverageCostDialog.class, "", e1);
				}
			}
			dispose();
		} else if (e.getSource() == resetButton) {
			if (valuation != null) {
				try {
					// Reset writes into the Valuation at once, without waiting for OK, shows the
					// value in the custom field, and keeps the dialog open.
					double value= valuation.getAvgCost();
					valuation.setUserAvgCost(value);
					customAvgCostTextField.setText(String.valueOf(value));
				} catch (NumberFormatException e1) {
					TradeCoreLogger.error(EditAverageCostDialog.class, "", e1);
				}
			}
		} else if (e.getSource() == cancelButton) {
			// Cancel only closes the dialog, so a value already written by Reset stays in the
			// Valuation.
			dispose();
		}
	}
}
