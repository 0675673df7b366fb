/*
 * Builds a small dialog where the user picks either a chart interval or a custom chart period, as
 * a count in a spinner plus a unit in a combo. The constructor reads the chart's mode and calls
 * initInterval or initPeriod. That method creates the unit combo and presets both controls from
 * the chart, and the constructor then lays them out. On OK, period mode writes the unit and count
 * straight back to the chart. Interval mode only converts the choice to seconds for
 * getSelectedTime, counting a month as 30 days and a year as 365. Callers check isCancelled after
 * the dialog closes.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IntervalDialog extends JDialog implements ActionListener {
	private StockGraph chart;
	private JLabel messageLabel;
	private JSpinner spinner;
	private JComboBox unitCombo;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Fixed at construction; it selects both which init method runs and how the OK press is
	 * handled.
	 */
	private boolean isIntervalSelector;
	/**
	 * After OK this holds seconds in interval mode and the raw spinner count in period mode.
	 */
	private long selectedTime;
	/**
	 * Starts true, so a dialog closed any way other than the OK button reports cancelled.
	 */
	private boolean cancel = true;
	private GraphMode mode;

	public IntervalDialog(StockGraph chart, boolean isInterval, boolean isModal) {
		super(UIContext.getFrame());

		messageLabel = new JLabel();
		// Minimum 1 with no practical upper bound; the initial 2 is replaced by 1 just below, then
		// possibly by the init method.
		SpinnerNumberModel model = new SpinnerNumberModel(2, 1, Integer.MAX_VALUE, 1);
		spinner = new JSpinner(model);
		spinner.getModel().setValue(1);
		this.chart = chart;
		this.isIntervalSelector = isInterval;
		this.setModal(isModal);
		mode = chart.getMode();
        // Must run before the panels are built because the init method creates unitCombo, which is
        // added below; mode is read first since both init methods branch on it.
        if (this.isIntervalSelector)
            initInterval();
        else
            initPeriod();

		// Seven columns alternating empty spacer labels with the message, spinner and combo, so
		// the add order below must follow the column order.
		JPanel spinnerLocatorPanelH = new JPanel();
		spinnerLocatorPanelH.setLayout(new FlexGridLayout(
				new String[]{"5", "40%", "5", "30%", "5", "30%", "5"},
				new String[]{"100%"}));

		okButton = new JButton(Language.getString("OK"));
        cancelButton = new JButton(Language.getString("CANCEL"));

		spinnerLocatorPanelH.add(new JLabel());
		spinnerLocatorPanelH.add(messageLabel);
		spinnerLocatorPanelH.add(new JLabel());
		spinnerLocatorPanelH.add(spinner);
		spinnerLocatorPanelH.add(new JLabel());
		spinnerLocatorPanelH.add(unitCombo);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlexGridLayout(
				new String[]{"60%", "20%", "5", "20%", "5"},
				new String[]{"100%"}));

		bottomPanel.add(new JLabel());
		bottomPanel.add(okButton);
		bottomPanel.add(new JLabel());
		bottomPanel.add(cancelButton);

		this.setLayout(new FlexGridLayout(
				new String[]{"100%"},
				new String[]{"5", "50%", "5", "50%", "5"}));

		this.add(new JLabel());
		this.add(spinnerLocatorPanelH);
		this.add(new JLabel());
		this.add(bottomPanel);


		// The fixed 300 by 90 size set after pack replaces the packed size.
		this.pack();
		this.setPreferredSize(new Dimension(300, 90));
		this.setSize(new Dimension(300, 90));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void initPeriod() {
		setTitle(Language.getString("SET_PERIOD"));
		messageLabel.setText(Language.getString("SELECT_PERIOD"));
		if (mode == GraphMode.HISTORY) {
			unitCombo = new JComboBox(new String[]{
					Language.getString("CHART_CUSTOM_DAYS"),
					Language.getString("CHART_CUSTOM_MONTHS"),
					Language.getString("CHART_CUSTOM_YEARS")
			});
		} else if (mode == GraphMode.INTRADAY) {
			unitCombo = new JComboBox(new String[]{
					Language.getString("CHART_CUSTOM_MINUTES"),
					Language.getString("CHART_CUSTOM_HOURS"),
					Language.getString("CHART_CUSTOM_DAYS")
			});
		}
		// Without a stored custom unit the default is minutes for intraday and days otherwise.
		if (this.chart.getCustomDateField() == null) {
			if (mode == GraphMode.INTRADAY) {
				unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_MINUTES"));
			} else {
				unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_DAYS"));
			}
		} else {
			switch (this.chart.getCustomDateField()) {
				case MINUTES:
					unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_MINUTES"));
					break;
				case HOURS:
					unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_HOURS"));
					break;
				case DAYS:
					unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_DAYS"));
					break;
				case MONTHS:
					unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_MONTHS"));
					break;
				case YEARS:
					unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_YEARS"));
					break;
			}
		}
		// A stored range of 0 is treated as unset, so the spinner falls back to 1.
		if (this.chart.getCustomTimeRange() == 0) {
			spinner.getModel().setValue(1);
		} else {
			spinner.getModel().setValue(this.chart.getCustomTimeRange());
		}
	}

	public void initInterval() {
		setTitle(Language.getString("SET_INTERVAL"));
		messageLabel.setText(Language.getString("SELECT_INTERVAL"));
		if (mode == GraphMode.HISTORY) {
			unitCombo = new JComboBox(new String[]{
					Language.getString("CHART_CUSTOM_DAYS"),
					Language.getString("CHART_CUSTOM_WEEKS"),
					Language.getString("CHART_CUSTOM_MONTHS"),
					Language.getString("CHART_CUSTOM_YEARS")
			});
		} else if (mode == GraphMode.INTRADAY) {
			unitCombo = new JComboBox(new String[]{
					Language.getString("CHART_CUSTOM_MINUTES"),
					Language.getString("CHART_CUSTOM_HOURS"),
					Language.getString("CHART_CUSTOM_DAYS")
			});
		}
		// Picks the largest unit that divides the interval exactly, testing years, months, weeks,
		// days, hours, then minutes. Example: 604800 is no multiple of 31536000 or 2592000 but
		// equals 7 × 86400, so it shows 1 week. 5400 is not a multiple of 3600 but is 90 × 60, so
		// it shows 90 minutes.
		long tmpInterval = this.chart.getInterval();
		if (tmpInterval % (3600 * 24 * 365) == 0) {
			unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_YEARS"));
			spinner.getModel().setValue(tmpInterval / (3600 * 24 * 365));
		} else if (tmpInterval % (3600 * 24 * 30) == 0) {
			unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_MONTHS"));
			spinner.getModel().setValue(tmpInterval / (3600 * 24 * 30));

		} else if (tmpInterval % (3600 * 24 * 7) == 0) {
			unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_WEEKS"));
			spinner.getModel().setValue(tmpInterval / (3600 * 24 * 7));

		} else if (tmpInterval % (3600 * 24) == 0) {
			unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_DAYS"));
			spinner.getModel().setValue(tmpInterval / (3600 * 24));
		} else if (tmpInterval % 3600 == 0) {
			unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_HOURS"));
			spinner.getModel().setValue(tmpInterval / 3600);
		} else if (tmpInterval % 60 == 0) {
			unitCombo.setSelectedItem(Language.getString("CHART_CUSTOM_MINUTES"));
			spinner.getModel().setValue(tmpInterval / 60);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (!isIntervalSelector) {
				// The unit label is mapped back to a DateField by comparing localized strings, so
				// these Language keys must match those used in initPeriod; an unmatched label
				// leaves TICKS.
				selectedTime = ((SpinnerNumberModel) spinner.getModel()).getNumber().intValue();
				String unit = (String) unitCombo.getSelectedItem();
				ChartConstants.DateField field = ChartConstants.DateField.TICKS;
				if (unit.equals(Language.getString("CHART_CUSTOM_MINUTES"))) {
					field = ChartConstants.DateField.MINUTES;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_HOURS"))) {
					field = ChartConstants.DateField.HOURS;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_DAYS"))) {
					field = ChartConstants.DateField.DAYS;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_MONTHS"))) {
					field = ChartConstants.DateField.MONTHS;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_YEARS"))) {
					field = ChartConstants.DateField.YEARS;
				}
				// Period mode applies the choice to the chart directly, switching the period to
				// CUSTOM only after the unit and range are stored.
				chart.setCustomDateField(field);
				chart.setCustomTimeRange(selectedTime);
				chart.setPeriod(ChartConstants.Period.CUSTOM);
			} else {
				// Interval mode only converts to seconds and leaves applying the result to the
				// caller. Example: 2 with hours gives 2 × 3600 = 7200.
				selectedTime = ((SpinnerNumberModel) spinner.getModel()).getNumber().intValue();
				String unit = (String) unitCombo.getSelectedItem();
				if (unit.equals(Language.getString("CHART_CUSTOM_MINUTES"))) {
					selectedTime = selectedTime * 60;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_HOURS"))) {
					selectedTime = selectedTime * 3600;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_DAYS"))) {
					selectedTime = selectedTime * 3600 * 24;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_WEEKS"))) {
					selectedTime = selectedTime * 3600 * 24 * 7;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_MONTHS"))) {
					selectedTime = selectedTime * 3600 * 24 * 30;
				} else if (unit.equals(Language.getString("CHART_CUSTOM_YEARS"))) {
					selectedTime = selectedTime * 3600 * 24 * 365;
				}
			}

			// Only this path clears cancel, so isCancelled returns false only after OK.
			cancel = false;
			this.dispose();
		} else if (e.getSource() == cancelButton) {
			cancel = true;
			this.dispose();
		}

	}

	public boolean isCancelled() {
		return cancel;
	}

	/**
	 * Returns 0 if OK was never pressed.
	 */
	public long getSelectedTime() {
		return selectedTime;
	}
}
