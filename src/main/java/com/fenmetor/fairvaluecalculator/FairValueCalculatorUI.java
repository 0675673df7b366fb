/*
 * Swing plugin panel that computes a fair value from an index price, an interest rate in percent,
 * a dividend and a number of contract days: the price grown by simple interest over days/360,
 * minus the dividend. setStatus builds the panel and then registers for exchange-added events. To
 * build it, the components are created, then laid out, then the buttons are wired. The Calculate
 * button validates the four spinners and writes the formatted result into a read-only text area,
 * and Close disposes the enclosing internal frame. createFreshCopy gives each new instance the
 * same beans under a new plugin ID.
 */
package com.fenmetor.fairvaluecalculator;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

public class FairValueCalculatorUI extends AbstractPlugin implements DfnEventListener {

	private JButton calculateButton;
	private JButton closeButton;
	private JLabel indexPriceLabel;
	private JLabel interestRateLabel;
	private JLabel dividendLabel;
	private JLabel contractDaysLabel;
	private JLabel fairValueLabel;
	private JSpinner indexPriceSpinner;
	private JSpinner interestRateSpinner;
	private JSpinner dividendSpinner;
	private JSpinner contractDaysSpinner;

	private JTextArea resultArea;
	JInternalFrame frame;
	/**
	 * Pattern with grouping and exactly four fraction digits, so 1010.5 is shown as 1,010.5000.
	 */
	DfnDecimalFormat formatter = new DfnDecimalFormat("#,##0.0000");

	public void init() {
		addToRightClickMenu();
		DFNLogger.log(FairValueCalculatorUI.class, "Fair Value Calculator Called");
	}

	/**
	 * The status array is ignored. Each call rebuilds the panel through isSymbolSupported and then
	 * subscribes this listener to exchange-added events, whose handler eventOccurred does nothing.
	 */
	public void setStatus(Object[] objStatus) {

		isSymbolSupported();
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	public ImageIcon getRightClickMenuImageIcon() {

		return Theme.getImageIcon("rightclick/FairValueCalculator.png");

	}

	public boolean isInvokable() {
		return false;
	}

	/**
	 * The copy reuses this instance's plugin and config beans, and the new ID is then set on the
	 * copy's plugin bean. Nothing in this class builds the copy's UI until setStatus runs on it.
	 */
	public AbstractPlugin createFreshCopy(String strUniqueID, String strCommand) {

		AbstractPlugin fairValueCalculatorUI = new FairValueCalculatorUI();

		fairValueCalculatorUI.setBeans(getPluginBean(), getConfigBean());
		fairValueCalculatorUI.getPluginBean().setPluginID(strUniqueID);

		DFNLogger.log(FairValueCalculatorUI.class, "Fair Value Calculator Loading");
		return fairValueCalculatorUI;
	}

	/**
	 * Despite its name, this builds the whole UI, and the order matters. layoutPanels adds the
	 * components that createComponents makes, so swapping them fails on fields that are still
	 * null. attachListeners needs the parent container to already be a JInternalFrame. Orientation
	 * is applied last so it reaches every child already added.
	 */
	private final void isSymbolSupported() {

		setLayout(new BorderLayout(5, 5));
		createComponents();
		layoutPanels();
		attachListeners();
		setLayer(150);
		GUISettings.applyOrientation(this);

	}

	private final void createComponents() {

		calculateButton = new JButton(Language.getString("FVC_CALCULATE"));
		closeButton = new JButton(Language.getString("FVC_CLOSE"));
		indexPriceLabel = new JLabel(Language.getString("FVC_INDEX_PRICE"));
		interestRateLabel = new JLabel(Language.getString("FVC_INTEREST_RATE"));
		dividendLabel = new JLabel(Language.getString("FVC_DIVIDEND"));
		contractDaysLabel = new JLabel(Language.getString("FVC_CONTRACT_DAYS"));
		fairValueLabel = new JLabel(Language.getString("FVC_FAIR_VALUE"));

		// Every spinner has a lower bound of zero, so the model itself refuses negative numbers;
		// zero is still allowed and is left for isInputsValid to reject.
		indexPriceSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 0.01));
		interestRateSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 0.01));
		dividendSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 0.01));
		// An integer model, so getValue returns an Integer here while the three double models
		// return Double; the casts in calculateFairPrice and isInputsValid depend on this split.
		contractDaysSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));

		indexPriceSpinner.setInputVerifier(new FieldInputVerifier(this));
		interestRateSpinner.setInputVerifier(new FieldInputVerifier(this));
		dividendSpinner.setInputVerifier(new FieldInputVerifier(this));
		contractDaysSpinner.setInputVerifier(new FieldInputVerifier(this));

		resultArea = new JTextArea();
		resultArea.setEditable(false);
	}

	private final void attachListeners() {
		// The cast throws ClassCastException if the plugin is hosted in anything other than a
		// JInternalFrame; the frame is captured here once for the Close handler to dispose.
		frame = (JInternalFrame) getParentContainer();
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				frame.dispose();
			}

		});

		calculateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				calculateFairPrice();

			}

		});

	}

	public void eventOccurred(DfnEvent e, Object value) {

	}

	public void exitThread() {

	}

	public void cleanUpData() {

	}

	private final void layoutPanels() {

		JPanel inputPanel = new JPanel();
		// Two 100-wide columns and seven rows. The four 20-high rows each hold a label and its
		// spinner, and the 5-high rows between them are spacers, each filled by two blank labels
		// so the following components land in the right cells.
		inputPanel.setLayout(new FlexGridLayout(new String[] { "100", "100" }, new String[] { "20", "5", "20", "5", "20", "5", "20" }));
		inputPanel.setBorder(BorderFactory.createTitledBorder(Language.getString("FVC_INPUT_VALUES")));
		inputPanel.add(indexPriceLabel);
		inputPanel.add(indexPriceSpinner);
		inputPanel.add(new JLabel());
		inputPanel.add(new JLabel());
		inputPanel.add(interestRateLabel);
		inputPanel.add(interestRateSpinner);
		inputPanel.add(new JLabel());
		inputPanel.add(new JLabel());
		inputPanel.add(dividendLabel);
		inputPanel.add(dividendSpinner);
		inputPanel.add(new JLabel());
		inputPanel.add(new JLabel());
		inputPanel.add(contractDaysLabel);
		inputPanel.add(contractDaysSpinner);

		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new BorderLayout());

		JPanel resultPanel = new JPanel();
		// A narrow leading column filled by a blank label indents the fair-value label and result
		// area.
		resultPanel.setLayout(new FlexGridLayout(new String[] { "3", "101", "100" }, new String[] { "20" }));
		resultPanel.add(new JLabel());
		resultPanel.add(fairValueLabel);
		resultPanel.add(resultArea);

		JPanel outputButtonPanel = new JPanel();
		outputButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		outputButtonPanel.add(calculateButton);
		outputButtonPanel.add(closeButton);
		outputPanel.add(resultPanel, BorderLayout.NORTH);
		outputPanel.add(outputButtonPanel, BorderLayout.SOUTH);

		inputPanel.putClientProperty("HELP_TEXT", Language.getString("FVC_HELP"));
		inputPanel.putClientProperty("HELP_POS", 1);
		inputPanel.putClientProperty("HELP_X", 100);
		add(inputPanel, BorderLayout.CENTER);
		add(outputPanel, BorderLayout.SOUTH);
	}

	public void calculateFairPrice() {

		// When validation fails, an error dialog is shown and the result area keeps whatever text
		// it held before.
		if (isInputsValid()) {

			double indexPrice = (Double) indexPriceSpinner.getValue();
			double dividend = (Double) (dividendSpinner.getValue());

			// Computes (1 + rate/100 × days/360) × price − dividend. The rate is already a double,
			// so the Integer day count is not cut short by integer division. Example: price 1000,
			// rate 5, days 90, dividend 2 gives 0.05 × 90 / 360 = 0.0125, then 1.0125 × 1000 =
			// 1012.5, minus 2 = 1010.5.
			double fairValue = ((1 + ((Double) interestRateSpinner.getValue() / 100) * (Integer) contractDaysSpinner.getValue() / 360) * indexPrice) - dividend;
			resultArea.setText(formatter.format(fairValue));
		}

	}

	/**
	 * Checks the fields in a fixed order and reports only the first failure. Zero counts as
	 * invalid for every field except the dividend.
	 */
	public boolean isInputsValid() {

		// The dividend is checked before the interest rate although it sits below it in the form,
		// so with several bad fields the message for the earliest check here is the one shown.
		if ((Double) indexPriceSpinner.getValue() <= 0) {
			SharedMethods.showMessage(Language.getString("FVC_INVALID_INDEX"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else if ((Double) dividendSpinner.getValue() < 0) {
			SharedMethods.showMessage(Language.getString("FVC_DIVIDEND_INVALID"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else if ((Double) interestRateSpinner.getValue() <= 0) {
			SharedMethods.showMessage(Language.getString("FVC_INVALID_INTEREST"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else if ((Integer) contractDaysSpinner.getValue() <= 0) {
			SharedMethods.showMessage(Language.getString("FVC_INVALID_CONTRACT_DAYS"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}


	public int getComponentWidth() {
		return 280;
	}

	public int getComponentHeight() {
		return 230;
	}

	@Override
	public boolean isDefaultConfigSettingEnabled() {
		return false;
	}

	@Override
	public Object[] getStatus(StatusInvokeType type) {
		return null;
	}

	@Override
	public boolean isHelpTipsEnabled() {
		return true;
	}

}
