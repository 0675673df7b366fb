/*
 * Builds a modal Swing dialog where the user picks a portfolio, some or all of its symbols, a date
 * range, an export format and a target file, then passes them to a PortfolioDataExporter. The
 * constructor lays out nine form rows inside a layered pane. It then fills the portfolio combo
 * from the shared PortfolioManager and loads the distinct symbols of the first portfolio. Widget
 * events reach the dialog's own listener methods, which dispatch on event source or action command
 * strings. An export runs exportData, then validateInputs, then starts the worker. The fields
 * fromDate and toDate, the symbol vector and the destination label carry state between these
 * steps.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The dialog is its own action, mouse, item and key listener, so each handler tells its sources
 * apart by object identity or by the action command strings set in initComponents.
 */
@SuppressWarnings("serial")
public class PortfolioExportDialog extends JDialog implements
		ActionListener, MouseListener, ItemListener, KeyListener {

	JPanel mainPanel = new JPanel();
	JPanel fromDateTrigger;
	JPanel toDateTrigger;
	JPanel extraPanel;
	JPanel placeholderPanel;
	JPanel destinationPanel;
	JComboBox exportTypeCombo;
	JComboBox spareCombo;
	JComboBox portfolioCombo;
	GridLayout gridLayout = new GridLayout();
	DFNDateComboBox fromDatePicker = null;
	DFNDateComboBox toDatePicker = null;
	JLabel blankLabel;
	JLabel unusedLabel;
	JPanel fromDateRow;
	JPanel toDateRow;
	JLabel statusLabel;
	JLabel secondStatusLabel;
	JLabel destinationLabel;
	JButton spareButton;
	JButton otherSpareButton;
	JButton extraButton;
	JLayeredPane layeredPane;
	/**
	 * Symbols handed to the exporter. exportData rebuilds it on each export, either from the whole
	 * symbol vector or from the checked list entries.
	 */
	Object[] selectedSymbols;
	/**
	 * "-1" marks a bound as not chosen, and validateInputs refuses an export while either bound
	 * still holds it. setFullHistoryRange and setCustomDateRange each rewrite both bounds.
	 */
	String fromDate = "-1";
	String toDate = "-1";
	/**
	 * Assigned when exportData builds a worker and set back to null by exportCompleted.
	 */
	PortfolioDataExporter exportWorker = null;
	/**
	 * Read only by mouseClicked, where it decides whether a click on a date trigger toggles a
	 * floating picker.
	 */
	boolean dateRangeActive = false;
	JProgressBar progressBar;
	JPanel progressPanel;
	JButton exportButton;
	JButton closeButton;
	JButton customizeButton;
	CheckBoxList symbolList;
	DefaultListModel symbolListModel;
	DFNDateComboBox startDateCombo;
	DFNDateComboBox endDateCombo;
	/**
	 * Turns picker dates into eight-digit year, month, day strings, which is the form passed to
	 * the exporter.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	ButtonGroup rangeGroup;
	JRadioButton fullHistoryButton;
	JRadioButton customRangeButton;
	JRadioButton allSymbolsButton;
	JRadioButton selectedSymbolsButton;

	/**
	 * Distinct symbols of the current portfolio in first-seen order. loadSymbols keeps it in step
	 * with symbolListModel, and exportData sends it whole when the all-symbols option is chosen.
	 */
	private Vector selectedSymbolList;
	Point labelOrigin = new Point(10, 20);

	/**
	 * Order matters here. initMainPanel sets the form layout before initComponents adds rows to
	 * it, and the combos must exist before loadPortfolios and loadSymbols fill them. pack runs
	 * before centerOnScreen, so centering uses the packed size; the later setSize keeps that
	 * top-left corner.
	 */
	public PortfolioExportDialog() {
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
				"images/Common/ClientServer.gif"));
		fromDatePicker = new DFNDateComboBox();
		toDatePicker = new DFNDateComboBox();
		setTitle(Language.getString("CI_MENU_EXPORT"));
		selectedSymbolList = new Vector();
		try {
			initMainPanel();
		} catch (Exception e) {
			DFNLogger.error(PortfolioExportDialog.class, "", e);
		}
		initComponents();
		loadPortfolios();
		loadSymbols(0);
		pack();
		this.centerOnScreen();
		setSize(425, 450);
		setModal(true);
		setAlwaysOnTop(true);
		applyComponentOrientation(UIContext.getSharedInstance()
				.getComponentOrientation());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public void setParentWindow() {
	}

	/**
	 * Gives mainPanel one content column between 2dlu gutters and nineteen rows that alternate
	 * 1dlu spacers with pref rows. initComponents places its nine row panels at the even rows 2 to
	 * 18.
	 */
	private final void initMainPanel() {
		mainPanel
				.setLayout(new FormLayout(
						"2dlu,pref,2dlu",
						"1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu"));
		mainPanel.setOpaque(true);
		mainPanel.setForeground(Color.red);
	}

	private final void initComponents() {

		Color highlight = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlDkShadow");
		// A JLayeredPane has no layout manager, so mainPanel is placed by explicit bounds. The two
		// floating pickers added later at layer 1 draw above it.
		layeredPane = new JLayeredPane();
		layeredPane.setPreferredSize(new Dimension(420, 330));
		layeredPane.setBorder(BorderFactory.createLineBorder(Color.black));

		layeredPane.add(mainPanel, JLayeredPane.DEFAULT_LAYER);
		mainPanel.setBounds(3, 3, 415, 400);
		layeredPane.setOpaque(true);
		layeredPane.addMouseListener(this);
		getContentPane().add(layeredPane);

		// ======================= ROW 1 ================================ //

		JPanel portfolioPanel = new JPanel();
		portfolioPanel.setLayout(new FlowLayout());
		JLabel label = new JLabel(Language.getString("PORTFOLIO_LIST"));
		label.setPreferredSize(new Dimension(200, 25));
		portfolioPanel.add(label);

		portfolioCombo = new JComboBox();
		portfolioCombo.setPreferredSize(new Dimension(175, 25));
		portfolioCombo.addItemListener(this);
		portfolioPanel.add(portfolioCombo);
		mainPanel.add(portfolioPanel, CC.xy(2, 2));

		// ============================ ROW 2 ================================= //

		JPanel symbolPanel = new JPanel();
		symbolPanel
				.setLayout(new FormLayout(
						"4dlu,fill:pref,58dlu,fill:pref",
						"fill:pref,fill:pref"));
		JLabel symbolLabel = new JLabel(Language.getString("WIC_SYMBOL"));
		symbolLabel.setVerticalAlignment(SwingConstants.TOP);
		symbolLabel.setVerticalTextPosition(SwingConstants.TOP);
		symbolLabel.setPreferredSize(new Dimension(200, 25));

		allSymbolsButton = new JRadioButton(
				Language.getString("PS_ALL_SYMBOLS"));
		selectedSymbolsButton = new JRadioButton(Language.getString("WIC_SYMBOL"));
		ButtonGroup symbolGroup = new ButtonGroup();
		symbolGroup.add(allSymbolsButton);
		symbolGroup.add(selectedSymbolsButton);
		// The two symbol radios only switch whether the checkbox list accepts input; exportData
		// reads the radio state itself.
		allSymbolsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				symbolList.setEnabled(false);
			}
		});
		selectedSymbolsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				symbolList.setEnabled(true);
			}
		});
		JPanel radioPanel = new JPanel(new FormLayout("pref", "pref,pref,pref"));
		radioPanel.setSize(200, 100);
		radioPanel.add(allSymbolsButton, CC.xy(1, 1));
		radioPanel.add(selectedSymbolsButton, CC.xy(1, 3));
		symbolPanel.add(radioPanel, CC.xy(2, 1));

		symbolListModel = new DefaultListModel();
		// validateInputs and exportData read the checked entries through the CheckBoxList checkbox
		// methods, not the ordinary list selection.
		symbolList = new CheckBoxList(symbolListModel);
		symbolList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (symbolList.getSelectedIndex() == 0) {

				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(symbolList);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(175, 100));
		symbolPanel.add(scrollPane, CC.xy(4, 1));

		mainPanel.add(symbolPanel, CC.xy(2, 4));

		// ======================= ROW 3 ================================ //

		rangeGroup = new ButtonGroup();

		JPanel fullHistoryPanel = new JPanel();
		fullHistoryPanel.setLayout(new FlowLayout());
		// Full history starts selected, which matches the setFullHistoryRange call at the end of
		// this method that disables both date combos.
		fullHistoryButton = new JRadioButton(Language
				.getString("COMPLETE_HISTORY"), true);
		fullHistoryButton.addActionListener(this);
		fullHistoryButton.setActionCommand("FULL");
		fullHistoryButton.setPreferredSize(new Dimension(400, 25));
		fullHistoryPanel.add(fullHistoryButton);
		rangeGroup.add(fullHistoryButton);
		mainPanel.add(fullHistoryPanel, CC.xy(2, 6));

		// ============================ ROW 4 ================================= //

		JPanel customRangePanel = new JPanel();
		customRangePanel.setLayout(new FlowLayout());
		customRangeButton = new JRadioButton(Language
				.getString("CUSTOM_DATE_RANGE"), false);
		customRangeButton.addActionListener(this);
		customRangeButton.setActionCommand("CUSTOM");
		customRangeButton.setPreferredSize(new Dimension(400, 25));
		customRangePanel.add(customRangeButton);
		rangeGroup.add(customRangeButton);
		mainPanel.add(customRangePanel, CC.xy(2, 8));

		// ============================ ROW 5 ================================= //
		fromDateRow = new JPanel();
		fromDateRow.setLayout(new FlowLayout());
		JLabel label31 = new JLabel("");
		label31.setPreferredSize(new Dimension(40, 20));
		fromDateRow.add(label31);
		blankLabel = new JLabel("");

		JLabel label4 = new JLabel(Language.getString("HA_FROM_DATE"));
		label4.setPreferredSize(new Dimension(156, 25));
		fromDateRow.add(label4);

		// Each visible date combo allows dates from the first day of a fixed start year up to
		// today and starts at today; see createDatePicker.
		startDateCombo = createDatePicker();
		startDateCombo.setPreferredSize(new Dimension(175, 25));
		fromDateRow.add(startDateCombo);

		mainPanel.add(fromDateRow, CC.xy(2, 10));

		// fromDatePicker and toDatePicker are separate pickers that float on layer 1 of the
		// layered pane and start hidden. The toggle methods position and show them.
		fromDatePicker.setVisible(false);
		fromDatePicker.setBorder(BorderFactory.createEtchedBorder());
		fromDatePicker.addMouseListener(this);
		layeredPane.add(fromDatePicker, Integer.valueOf(1));

		toDateRow = new JPanel();
		toDateRow.setLayout(new FlowLayout());
		JLabel label34 = new JLabel("");
		label34.setPreferredSize(new Dimension(40, 20));
		toDateRow.add(label34);
		JLabel label37 = new JLabel(Language.getString("HA_TO_DATE"));
		label37.setPreferredSize(new Dimension(156, 25));
		toDateRow.add(label37);

		endDateCombo = createDatePicker();
		endDateCombo.setPreferredSize(new Dimension(175, 25));
		toDateRow.add(endDateCombo);

		mainPanel.add(toDateRow, CC.xy(2, 12));

		toDatePicker.setVisible(false);
		toDatePicker.setBorder(BorderFactory.createEtchedBorder());
		toDatePicker.addMouseListener(this);
		layeredPane.add(toDatePicker, Integer.valueOf(1));

		// ============================ ROW 6 ================================= //

		JPanel exportTypePanel = new JPanel();
		exportTypePanel.setLayout(new FlowLayout());
		JLabel label5 = new JLabel(Language.getString("EXPORT_TYPE"));
		label5.setPreferredSize(new Dimension(200, 25));
		exportTypePanel.add(label5);

		// Item order fixes the indices 0 CSV, 1 text and 2 QIF. exportData, getDestination and
		// updateCustomizeEnabled all switch on these indices, so reordering here means changing
		// all three.
		exportTypeCombo = new JComboBox();
		exportTypeCombo.addItem(Language.getString("CSV_FORMAT"));
		exportTypeCombo.addItem(Language.getString("TEXT_FORMAT"));
		exportTypeCombo.addItem(Language.getString("QIF_FORMAT"));
		// Registered both ways. The item event clears the destination and updates Customize, and
		// the action event with command TYPE hides the pickers.
		exportTypeCombo.addItemListener(this);
		exportTypeCombo.addActionListener(this);
		exportTypeCombo.setActionCommand("TYPE");
		exportTypeCombo.setPreferredSize(new Dimension(175, 25));
		exportTypePanel.add(exportTypeCombo);
		mainPanel.add(exportTypePanel, CC.xy(2, 14));

		// ============================ ROW 7 ================================= //

		JPanel exportToPanel = new JPanel();
		exportToPanel.setLayout(new FlowLayout());
		JLabel label9 = new JLabel(Language.getString("EXPORT_TO"));
		label9.setPreferredSize(new Dimension(200, 25));
		exportToPanel.add(label9);

		// Clicking this panel or its small button opens the file chooser. The chosen path lives
		// only in destinationLabel's text, which exportData passes to the worker.
		destinationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		destinationPanel.setBorder(BorderFactory.createEtchedBorder(highlight,
				shadow));
		destinationPanel.setPreferredSize(new Dimension(175, 25));
		destinationPanel.addMouseListener(this);

		destinationLabel = new JLabel("");
		destinationLabel.setPreferredSize(new Dimension(150, 20));

		destinationPanel.add(destinationLabel);
		JButton destinationButton = new JButton();
		destinationButton.setBorder(null);
		destinationButton.addActionListener(this);
		destinationButton.setPreferredSize(new Dimension(20, 20));
		destinationButton.setActionCommand("DESTINATION");
		destinationPanel.add(destinationButton);
		exportToPanel.add(destinationPanel);
		mainPanel.add(exportToPanel, CC.xy(2, 16));

		// ============================ ROW 8 ================================= //

		JPanel buttonRowPanel = new JPanel();
		buttonRowPanel.setLayout(new FlowLayout());

		customizeButton = new JButton(Language.getString("CUSTOMIZE"));
		customizeButton.addActionListener(this);
		customizeButton.addKeyListener(this);
		customizeButton.setActionCommand("CUSTOMIZE");
		customizeButton.setPreferredSize(new Dimension(133, 25));

		exportButton = new JButton(Language.getString("WATCHLIST_EXPORT"));
		// Each button also takes this dialog as key listener, so Enter on it is handled in
		// keyPressed.
		exportButton.addActionListener(this);
		exportButton.addKeyListener(this);
		exportButton.setActionCommand("EXPORT");
		exportButton.setPreferredSize(new Dimension(133, 25));
		buttonRowPanel.add(exportButton);
		closeButton = new JButton(Language.getString("SQ_CLOSE"));
		closeButton.setActionCommand("CANCEL");
		closeButton.addActionListener(this);
		closeButton.addKeyListener(this);
		closeButton.setPreferredSize(new Dimension(133, 25));
		buttonRowPanel.add(closeButton);
		mainPanel.add(buttonRowPanel, CC.xy(2, 18));

		// ============================ Hidden Control ================================= //

		progressPanel = new JPanel(new FlowLayout());
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(400, 25));
		progressBar.setStringPainted(true);
		progressBar.setBorder(null);
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		progressPanel.add(progressBar);
		progressPanel.setVisible(false);
		getContentPane().add(progressPanel, BorderLayout.SOUTH);

		// Must run after both date combos exist, since it disables them.
		setFullHistoryRange();

		// For right-to-left languages the dialog also disposes through its default close
		// operation.
		if (Language.isLTR() == false) {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		}

		setResizable(false);

		allSymbolsButton.setSelected(true);
		symbolList.setEnabled(false);
	}

	/**
	 * Builds a picker whose model allows dates from the first day of the fixed start year up to
	 * the moment of creation, and starts it at today. Setting DAY_OF_YEAR to its actual minimum
	 * moves the calendar to the first day of that year and keeps the current time of day.
	 */
	private final DFNDateComboBox createDatePicker() {
		DefaultDateModel model = new DefaultDateModel();
		Calendar calendar = Calendar.getInstance();
		model.setMaxDate(Calendar.getInstance());
		calendar.set(Calendar.YEAR, 1980);
		calendar.set(Calendar.DAY_OF_YEAR, calendar
				.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);
		DFNDateComboBox dateCombo = new DFNDateComboBox(model);
		dateCombo.setLocale(Locale.getDefault());
		dateCombo.setShowTodayButton(false);

		dateCombo.setDate(new Date());
		return dateCombo;
	}

	/**
	 * Centers using the size the dialog has when called. For a 1920 by 1080 screen and a 425 by
	 * 450 dialog, x is 960 - 212 = 748 and y is 540 - 225 = 315, since the dialog halves use
	 * integer division.
	 */
	private final void centerOnScreen() {

		// calculate center of screen
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		int x = (int) ((screenSize.getWidth() / 2) - (this.getWidth() / 2));
		int y = (int) ((screenSize.getHeight() / 2) - (this.getHeight() / 2));

		this.setBounds(x, y, this.getWidth(), this.getHeight());
	}

	public static void main(String[] args) {
	}

	/**
	 * An export-type change fires for both the deselected and the selected item, so the
	 * destination is cleared twice. Clearing matters because the extension forced onto the file
	 * depends on the type. Portfolio changes reload symbols only on SELECTED, which avoids a
	 * second reload for the deselected item.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == exportTypeCombo) {
			clearDestination();
			updateCustomizeEnabled();
		} else if (e.getSource() == portfolioCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				loadSymbols(portfolioCombo.getSelectedIndex());
			}
		}
	}

	/**
	 * Each branch matches one action command string, and most hide the floating pickers first so
	 * none stays open over the form. An unmatched command does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		if ("FD".equals(e.getActionCommand())) {
			toggleFromDatePicker();
		} else if ("TD".equals(e.getActionCommand())) {
			toggleToDatePicker();
		} else if ("SS".equals(e.getActionCommand())) {
			hideDatePickers();
		} else if ("EXPORT".equals(e.getActionCommand())) {
			hideDatePickers();
			exportData();
		} else if ("CANCEL".equals(e.getActionCommand())) {
			dispose();
		} else if ("DESTINATION".equals(e.getActionCommand())) {
			hideDatePickers();
			// A cancelled chooser returns an empty string, which clears the label and later makes
			// validateInputs refuse the export.
			destinationLabel.setText(getDestination());
		} else if ("FULL".equals(e.getActionCommand())) {
			hideDatePickers();
			setFullHistoryRange();
		} else if ("CUSTOM".equals(e.getActionCommand())) {
			hideDatePickers();
			setCustomDateRange();
		} else if ("TYPE".equals(e.getActionCommand())) {
			hideDatePickers();
		} else if ("CUSTOMIZE".equals(e.getActionCommand())) {

		}
	}

	private final void clearDestination() {
		destinationLabel.setText("");
	}

	private final void updateCustomizeEnabled() {
		// Only the CSV entry, index 0, enables Customize.
		if (exportTypeCombo.getSelectedIndex() == 0) {
			customizeButton.setEnabled(true);
		} else {
			customizeButton.setEnabled(false);
		}
	}

	// full history spans every possible yyyyMMdd date
	private final void setFullHistoryRange() {
		fromDate = "0";
		toDate = "99999999";
		startDateCombo.setEnabled(false);
		endDateCombo.setEnabled(false);
	}

	private final void setCustomDateRange() {
		// Resets both bounds to "-1" so they count as unchosen until exportData reads the pickers.
		fromDate = "-1";
		toDate = "-1";
		startDateCombo.setEnabled(true);
		endDateCombo.setEnabled(true);
	}

	/**
	 * Reads both pickers into yyyyMMdd strings before validation, so the date checks in
	 * validateInputs see these values rather than the range set by the radio buttons. Whether full
	 * history applies reaches the worker as a separate flag. The portfolio is looked up by combo
	 * index, which relies on loadPortfolios adding names in the manager's list order.
	 */
	private final void exportData() {

		fromDate = dateFormat.format(startDateCombo.getDate());
		toDate = dateFormat.format(endDateCombo.getDate());
		String portfolioID = PortfolioManager.getSharedInstance()
				.getPortfolio(portfolioCombo.getSelectedIndex()).getName();
		if (!validateInputs()) {
			return;
		}

		// With all symbols chosen, every distinct symbol from the vector is sent; otherwise only
		// the checked list entries.
		if (allSymbolsButton.isSelected()) {
			selectedSymbols = selectedSymbolList.toArray();
		} else {
			selectedSymbols = symbolList.getCheckBoxListSelectedValues();
		}

		boolean isFullHistory;
		if (fullHistoryButton.isSelected()) {
			isFullHistory = true;
		} else {
			isFullHistory = false;
		}

		// Combo index 0 is CSV, 1 is text and 2 is QIF. The worker reports back through
		// exportProgressChanged and exportCompleted on this dialog.
		switch (exportTypeCombo.getSelectedIndex()) {
		case 0:
			progressPanel.setVisible(true);
			// The worker gets this dialog for its progress and completion callbacks, and last a
			// flag saying whether all symbols were chosen.
			exportWorker = new PortfolioDataExporter(portfolioID,
					selectedSymbols, "" + fromDate, "" + toDate,
					PortfolioDataExporter.CSV, destinationLabel
							.getText(), isFullHistory, this,
					allSymbolsButton.isSelected());
			break;
		case 1:
			progressPanel.setVisible(true);
			exportWorker = new PortfolioDataExporter(portfolioID,
					selectedSymbols, "" + fromDate, "" + toDate,
					PortfolioDataExporter.TXT, destinationLabel
							.getText(), isFullHistory, this,
					allSymbolsButton.isSelected());
			break;
		case 2:
			progressPanel.setVisible(true);
			exportWorker = new PortfolioDataExporter(portfolioID,
					selectedSymbols, "" + fromDate, "" + toDate,
					PortfolioDataExporter.QIF, destinationLabel
							.getText(), isFullHistory, this,
					allSymbolsButton.isSelected());
			break;
		}
		exportWorker.start();
	}

	/**
	 * Checks run in a fixed order and only the first failure shows an error. The order is: a
	 * checked symbol when not in all-symbols mode, then the from bound, then the to bound, then a
	 * non-blank destination. A checkbox index of -1 means nothing is checked. Returns true only
	 * when every check passes.
	 */
	private final boolean validateInputs() {
		boolean result = false;
		if (!allSymbolsButton.isSelected()
				&& symbolList.getCheckBoxListSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this, Language
					.getString("MSG_SELECT_A_SYMBOL"), Language
					.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		} else if ("-1".equals(fromDate)) {
			JOptionPane.showMessageDialog(this, Language
					.getString("MSG_SELECT_FROM_DATE"), Language
					.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		} else if ("-1".equals(toDate)) {
			JOptionPane.showMessageDialog(this, Language
					.getString("MSG_SELECT_TO_DATE"), Language
					.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		} else if ("".equals(destinationLabel.getText().trim())) {
			JOptionPane.showMessageDialog(this, Language
					.getString("MSG_SELECT_DESTINATION"), Language
					.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Hides the other picker first so at most one floats at a time, then flips this one. Its
	 * position is the trigger's location converted from the row into mainPanel coordinates,
	 * shifted 3 pixels right.
	 */
	private final void toggleFromDatePicker() {
		toDatePicker.setVisible(false);
		if (fromDatePicker.isVisible() == false) {
			Point newPoint = SwingUtilities.convertPoint(fromDateRow,
					fromDateTrigger.getLocation(), mainPanel);

			fromDatePicker.setLocation((int) newPoint.getX() + 3, (int) newPoint
					.getY());
			fromDatePicker.setVisible(true);
		} else {
			fromDatePicker.setVisible(false);
		}
	}

	/**
	 * Works like the from picker toggle, but places the picker 25 pixels higher than the converted
	 * trigger point.
	 */
	private final void toggleToDatePicker() {
		fromDatePicker.setVisible(false);
		if (toDatePicker.isVisible() == false) {
			Point newPoint = SwingUtilities.convertPoint(toDateRow,
					toDateTrigger.getLocation(), mainPanel);

			toDatePicker.setLocation((int) newPoint.getX() + 3,
					(int) (newPoint.getY() - 25));
			toDatePicker.setVisible(true);
		} else {
			toDatePicker.setVisible(false);
		}
	}

	private final JLabel createLabel(String text, Color backColor, Point location) {
		JLabel spareLabel = new JLabel(text);
		spareLabel.setVerticalAlignment(SwingConstants.TOP);
		spareLabel.setHorizontalAlignment(SwingConstants.CENTER);
		spareLabel.setOpaque(true);
		spareLabel.setBackground(backColor);
		spareLabel.setForeground(Color.black);
		spareLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		spareLabel.setBounds(location.x, location.y, 140, 140);
		return spareLabel;
	}

	private final void hideDatePickers() {
		fromDatePicker.setVisible(false);
		toDatePicker.setVisible(false);
	}

	/**
	 * Any click on a registered component first closes both floating pickers. A click on the
	 * destination panel opens the file chooser, as the small button does.
	 */
	public void mouseClicked(MouseEvent e) {
		hideDatePickers();
		if (e.getSource() == placeholderPanel) {

		} else if (e.getSource() == destinationPanel) {
			destinationLabel.setText(getDestination());
		} else if (e.getSource() == fromDateTrigger) {
			if (dateRangeActive)
				toggleFromDatePicker();
		} else if (e.getSource() == toDateTrigger) {
			if (dateRangeActive)
				toggleToDatePicker();
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Shows an open dialog limited to files, then forces the current export type's extension onto
	 * the chosen path. With CSV, a choice of report becomes report.csv, and report.csv stays as
	 * is. If the chooser's current directory lists a file whose path equals the result, ignoring
	 * case, the user must confirm replacing it. OK returns the path at once; Cancel turns the
	 * result into an empty string. A cancelled chooser also returns an empty string.
	 */
	public String getDestination() {
		int ret = 0;
		String files = null;
		String fileExt[] = new String[1];
		String fileName = "";
		JFileChooser filechooser = new JFileChooser();
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setDialogTitle(Language.getString("EXPORT_TO_EXCEL"));
		filechooser.setAcceptAllFileFilterUsed(false);
		filechooser.addChoosableFileFilter(new FileNameExtensionFilter(
				"CSV Files", "csv"));

		filechooser.setAcceptAllFileFilterUsed(false);

		if (exportTypeCombo.getSelectedIndex() == 0) {
			fileExt[0] = "csv";
			files = Language.getString("CSV");
		} else if (exportTypeCombo.getSelectedIndex() == 1) {
			fileExt[0] = "txt";
			files = Language.getString("TXT");
		} else if (exportTypeCombo.getSelectedIndex() == 2) {
			fileExt[0] = "qif";
			files = Language.getString("QIF");
		} else if (exportTypeCombo.getSelectedIndex() == 3) {
			fileExt[0] = "doc";
			files = Language.getString("DOC");
		}

		filechooser.applyComponentOrientation(UIContext.getSharedInstance()
				.getComponentOrientation());

		ret = filechooser.showOpenDialog(this);

		if (ret == JFileChooser.APPROVE_OPTION) {
			String fileName1 = filechooser.getSelectedFile().getAbsolutePath();
			System.out.println("File Name " + fileName1);
			String ext = null;
			switch (exportTypeCombo.getSelectedIndex()) {
			case 0:
				ext = ".csv";
				break;
			case 1:
				ext = ".txt";
				break;
			case 2:
				ext = ".qif";
				break;
			case 3:
				ext = ".doc";
				break;
			}

			if (!fileName1.trim().endsWith(ext)) {
				fileName = fileName1 + ext;
			} else {
				fileName = fileName1;
			}

			// If listing the directory fails, the error is logged and the name computed so far is
			// returned.
			try {
				File currentDir = filechooser.getCurrentDirectory();
				File filesx[] = currentDir.listFiles();
				for (File file : filesx) {
					if (file.getPath().equalsIgnoreCase(fileName)) {
						int conf = JOptionPane
								.showConfirmDialog(this,
										Language.getString("REPLACE_FILE_MSG"),
										"", JOptionPane.OK_CANCEL_OPTION);

						if (conf == JOptionPane.OK_OPTION) {
							return fileName;
						} else {
							fileName = "";
						}
					}
				}
			} catch (Exception e) {
				DFNLogger.error(PortfolioExportDialog.class, "", e);
			}

		} else {
			fileName = "";
		}
		return fileName;
	}

	/**
	 * The worker calls this when it finishes, and a non-null exception is shown as text in an
	 * error dialog. In every case the dialog is re-enabled, the progress bar is reset and hidden,
	 * and the worker reference is dropped.
	 */
	public void exportCompleted(Exception e) {
		if (e != null) {
			JOptionPane.showMessageDialog(this, e.toString(), Language
					.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		}
		setEnabled(true);
		progressBar.setValue(0);
		progressPanel.setVisible(false);
		exportWorker = null;
	}

	/**
	 * Computes a whole percentage with integer arithmetic, multiplying first to keep precision: 3
	 * of 12 gives 300 / 12 = 25. A total of zero makes the division throw ArithmeticException.
	 */
	public void exportProgressChanged(int count, int total) {
		progressBar.setValue(count * 100 / total);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// On Customize or Export, Enter starts an export, which bypasses the empty Customize
		// action.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() == closeButton) {
				dispose();
			} else {
				hideDatePickers();
				exportData();
			}
		}
	}

	/**
	 * Adds names in the manager's list order, so combo index i names portfolio i; exportData and
	 * loadSymbols rely on this when they pass a combo index to getPortfolio. Adding the first name
	 * to the empty combo selects it, which fires itemStateChanged and loads that portfolio's
	 * symbols.
	 */
	private final void loadPortfolios() {
		PortfolioManager manager = PortfolioManager.getSharedInstance();
		ArrayList portfolios = manager.getPortfolioList();
		for (int i = 0; i < portfolios.size(); i++) {
			Portfolio portfolio = (Portfolio) portfolios.get(i);
			portfolioCombo.addItem(portfolio.getName());
		}
		portfolios = null;
	}

	/**
	 * Clears the symbol vector and the list model, then walks the named portfolio's transactions.
	 * It keeps the symbol of each transaction whose portfolio name matches and whose type
	 * PortfolioManager marks as symbol-specific, once per symbol. The duplicate check scans the
	 * vector linearly, so transactions on AAA, BBB, AAA list AAA then BBB. A transaction or
	 * portfolio with a null name is skipped, and a null portfolio leaves the list empty.
	 */
	@SuppressWarnings("unchecked")
	private final void loadSymbols(int portfolioIndex) {
		ArrayList symbols = null;
		selectedSymbolList.removeAllElements();
		symbolListModel = (DefaultListModel) symbolList.getModel();
		symbolListModel.removeAllElements();
		Portfolio portfolio = PortfolioManager.getSharedInstance()
				.getPortfolio(portfolioIndex);
		if (portfolio != null) {
			symbols = PortfolioManager.getSharedInstance().getTransactionList(
					portfolio.getName());
			for (int i = 0; i < symbols.size(); i++) {
				PortfolioTransaction transaction = (PortfolioTransaction) symbols
						.get(i);
				if ((transaction.getPfName() == null)
						|| (portfolio.getName() == null)) {
					continue;
				}
				if ((transaction.getPfName().equals(portfolio.getName()))
						&& (PortfolioManager.isSymbolSpecificTransaction(transaction
								.getTxnType()))) {
					boolean duplicate = false;
					for (int j = 0; j < selectedSymbolList.size(); j++) {
						if (((String) selectedSymbolList.elementAt(j))
								.equals(transaction.getSymbol())) {
							duplicate = true;
							break;
						}
					}

					if (!duplicate) {
						selectedSymbolList.addElement(transaction.getSymbol());
						symbolListModel.addElement(transaction.getSymbol());
					}
				}
				transaction = null;
			}
		}
		symbols = null;
		portfolio = null;
	}
}
