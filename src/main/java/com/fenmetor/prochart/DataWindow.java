/*
 * Shows the values of one chart bar in a small non-modal dialog, or switches the dialog to the
 * chart's own data table. A card layout holds both views. The toolbar's view toggle flips
 * windowMode and swaps the cards, and every button action then refreshes icons, tooltips and the
 * packed size. setData is called from outside to fill the labels. In table mode, with snap to date
 * on, row selections move or create vertical data-line studies on the active graph so the chart
 * follows the table. Table mode is also pushed to the graph's data manager, and closing the dialog
 * removes the vertical lines and turns table mode back off.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartDataManager2;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.VerticalDataLineStudy;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.datamode.ChartDataTableModel;
import com.fenmetor.Chart.datamode.DataModeTable;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own toolbar buttons for clicks and hover, to the shared table's selection, to its
 * own window events, and to theme changes after registering itself in the constructor.
 */
public class DataWindow extends JDialog implements ActionListener, ListSelectionListener, WindowListener, MouseListener , Themeable {

	/**
	 * Placeholder shown in a value label when setData gets a sentinel or an invalid time, or, for
	 * turnover, a non-positive amount.
	 */
	private String emptyValueText = "-";
	private JPanel cardPanel;
	private JLabel symbolLabel;
	private JLabel dateLabel;
	private JLabel valueLabel;
	private JLabel dateTimeCaption;

	private JLabel openLabel;
	private JLabel highLabel;
	private JLabel lowLabel;
	private JLabel closeLabel;
	private JLabel volumeLabel;
	private JLabel turnoverLabel;

	private JButton printButton;
	private JButton viewToggleButton;
	private JButton dragModeButton;
	private JButton snapToDateButton;

	/**
	 * Date formats picked in setData by graph mode and interval: month and year for monthly
	 * history, day for other history, minutes for intraday, and seconds for any other mode.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
	private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
	private SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
	/**
	 * Initial price pattern only; the constructor replaces it with the pattern for the base
	 * symbol. setData formats every numeric label with it, volume included.
	 */
	private DfnDecimalFormat priceFormat = new DfnDecimalFormat("#,###.00");
	private DfnDecimalFormat volumeFormat = new DfnDecimalFormat("#,###");

	/**
	 * Keys under which the two views are added to the card panel and later shown by the view
	 * toggle.
	 */
	private String windowCardName = "DATA_WINDOW";
	private String tableCardName = "DATA_TABLE";

	private JPanel windowPanel;
	private JPanel tablePanel;
	private ChartFrame chartFrame = null;


	/**
	 * Toolbar state: windowMode picks the visible card, dragMode arms drawing of a vertical data
	 * line, and snapToDate lets table selections move that line. The drag and snap buttons are
	 * enabled only in table mode.
	 */
	private boolean windowMode = true;
	private boolean dragMode = false;
	private CardLayout cardLayout;

	/**
	 * Preferred sizes of the two cards; packing to them resizes the dialog when the view changes.
	 * For example, window mode is 270 by 324 (9 rows of 36) and table mode is 410 by 400.
	 */
	private final int windowWidth = 270;
	private final int tableWidth = 410;
	private int tableHeight = 400;

	/**
	 * Table and model come from the active graph frame and are shared with it; this dialog only
	 * configures them and listens to their selection.
	 */
	private DataModeTable externalTable = null;
	private ChartDataTableModel tableModel = null;
	private GraphFrame graphFrame = null;

	private boolean snapToDate = false;

	private final static int defaultRowHeight = 36;

	/**
	 * Reads the graph frame before building the layout because the price pattern and the table
	 * both come from the active graph.
	 */
	public DataWindow(ChartFrame frame) {
		super(UIContext.getFrame(), Language.getString("DATA_WINDOW"));
		chartFrame = frame;
		graphFrame = chartFrame.getActiveGraph().getGraphFrame();

		Theme.getSharedInstance().registerComponent(this);
		setModal(false);
		setResizable(false);
		setAlwaysOnTop(false);
		addWindowListener(this);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setLocation(10, 10);
		// Decimal precision follows the base company's symbol, so all price labels use its number
		// of decimals.
		priceFormat.applyPattern(ChartUtils3.getOHLCNumberFormatForSymbol(graphFrame.getGraph().getBaseCP().getCompany().getKey()));
		buildLayout();
		GUISettings.applyOrientation(this);
		pack();
	}

	/**
	 * One column holds the toolbar row above the card panel. Both cards are created here, so
	 * switching views only flips cards.
	 */
	private final void buildLayout() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "0", "100%" }, 0, 2));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR"), 5),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		cardPanel = new JPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		windowPanel = createWindowPanel();
		tablePanel = createTablePanel();

		cardPanel.add(windowCardName, windowPanel);
		cardPanel.add(tableCardName, tablePanel);

		panel.add(createTopPanel());
		panel.add(cardPanel);
		add(panel);

	}

	/**
	 * Nine caption/value rows. The dialog's own preferred size is also set to this card's size, so
	 * the first pack opens at window-mode size.
	 */
	private final JPanel createWindowPanel() {
		JPanel panel = new JPanel(new GridLayout(9, 2));
		panel.setPreferredSize(new Dimension(windowWidth, defaultRowHeight * 9));
		setPreferredSize(new Dimension(windowWidth, defaultRowHeight * 9));

		symbolLabel = new JLabel();
		dateLabel = new JLabel();
		valueLabel = new JLabel();
		openLabel = new JLabel();
		highLabel = new JLabel();
		lowLabel = new JLabel();
		closeLabel = new JLabel();
		volumeLabel = new JLabel();
		turnoverLabel = new JLabel();
		// Kept as a field because setData switches its text between DATE and TIME according to the
		// graph mode.
		dateTimeCaption = new JLabel(Language.getString("DATE"));

		JLabel label = new JLabel(Language.getString("SYMBOL"));
		panel.add(label);
		panel.add(symbolLabel);

		panel.add(dateTimeCaption);
		panel.add(dateLabel);
		
		label = new JLabel(Language.getString("VALUE"));
		panel.add(label);
		panel.add(valueLabel);
		label = new JLabel(Language.getString("OPEN"));
		panel.add(label);
		panel.add(openLabel);
		label = new JLabel(Language.getString("HIGH"));
		panel.add(label);
		panel.add(highLabel);
		label = new JLabel(Language.getString("LOW"));
		panel.add(label);
		panel.add(lowLabel);
		label = new JLabel(Language.getString("CLOSE"));
		panel.add(label);
		panel.add(closeLabel);
		label = new JLabel(Language.getString("VOLUME"));
		panel.add(label);
		panel.add(volumeLabel);
		label = new JLabel(Language.getString("TURNOVER"));
		panel.add(label);
		panel.add(turnoverLabel);

		return panel;

	}

	private final JPanel createTablePanel() {
		JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setPreferredSize(new Dimension(tableWidth, tableHeight));

		// The table is owned by the graph frame. Sorting is turned on here, and selection is
		// limited to one row so valueChanged always reads a single time.
		externalTable = chartFrame.getActiveGraph().getGraphFrame().getExternalGraphDataTable();

		// The model may be wrapped, so the underlying ChartDataTableModel is unwrapped before the
		// graph mode is set and the columns are rebuilt for it.
		tableModel = (ChartDataTableModel) TableModelWrapperUtils.getActualTableModel(externalTable.getModel());
		tableModel.setMode(chartFrame.getActiveGraph().getGraph().getMode());
		tableModel.updateColumns();

		externalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		externalTable.setSortingEnabled(true);

		externalTable.getSelectionModel().addListSelectionListener(this);

		panel.add(new JScrollPane(externalTable));

		return panel;

	}

	/**
	 * Builds four flat, borderless 24 by 24 icon buttons; the mouse listener draws a grey border
	 * while a button is hovered. Tooltips and icons are set from the current flags before the
	 * buttons are added.
	 */
	public JToolBar createTopPanel() {
		JToolBar topPanel = new JToolBar();

		topPanel.setBorderPainted(false);
		topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		topPanel.setFloatable(false);
		topPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 0));

		printButton = new JButton();
		viewToggleButton = new JButton();
		dragModeButton = new JButton();
		snapToDateButton = new JButton();

		printButton.addActionListener(this);
		viewToggleButton.addActionListener(this);
		dragModeButton.addActionListener(this);
		snapToDateButton.addActionListener(this);

		printButton.addMouseListener(this);
		viewToggleButton.addMouseListener(this);
		dragModeButton.addMouseListener(this);
		snapToDateButton.addMouseListener(this);

		printButton.setFocusPainted(false);
		viewToggleButton.setFocusPainted(false);
		dragModeButton.setFocusPainted(false);
		snapToDateButton.setFocusPainted(false);

		printButton.setContentAreaFilled(false);
		viewToggleButton.setContentAreaFilled(false);
		dragModeButton.setContentAreaFilled(false);
		snapToDateButton.setContentAreaFilled(false);

		printButton.setRolloverEnabled(true);
		viewToggleButton.setRolloverEnabled(true);
		dragModeButton.setRolloverEnabled(true);
		snapToDateButton.setRolloverEnabled(true);

		printButton.setBorder(null);
		viewToggleButton.setBorder(null);
		dragModeButton.setBorder(null);
		snapToDateButton.setBorder(null);

		printButton.setPreferredSize(new Dimension(24, 24));
		viewToggleButton.setPreferredSize(new Dimension(24, 24));
		dragModeButton.setPreferredSize(new Dimension(24, 24));
		snapToDateButton.setPreferredSize(new Dimension(24, 24));

		updateToolTips();

		refreshButtons();

		topPanel.add(printButton);
		topPanel.add(viewToggleButton);
		topPanel.add(dragModeButton);
		topPanel.add(snapToDateButton);
		topPanel.setBackground(Theme.getColor("TOOL_BAR_BG"));
		return topPanel;
	}

	/**
	 * Fills every label for one bar. A time of Long.MIN_VALUE means no date, and any value equal
	 * to its sentinel shows the placeholder instead. For example, HISTORY mode with a monthly
	 * interval shows month and year under the caption DATE, while intraday shows date, hours and
	 * minutes under TIME.
	 */
	public void setData(String productKey, int mode, long interval, long time, double value, double open, double high, double low, double close, long volume, double turnover) {
		symbolLabel.setText(SharedMethods.getSymbolFromKey(productKey));

		boolean validData = (time != Long.MIN_VALUE);

		if (mode == GraphMode.HISTORY.getValue()) {
			SimpleDateFormat format = dayFormat;
			if (interval == ChartConstants.HistoryInterval.MONTHLY.Value()) {
				format = monthFormat;
			}
			dateLabel.setText(validData ? format.format(new Date(time)) : emptyValueText);
			dateTimeCaption.setText(Language.getString("DATE"));
		} else if (mode == GraphMode.INTRADAY.getValue()) {
			dateLabel.setText(validData ? minuteFormat.format(new Date(time)) : emptyValueText);
			dateTimeCaption.setText(Language.getString("TIME"));
		} else {
			dateLabel.setText(validData ? secondFormat.format(new Date(time)) : emptyValueText);
			dateTimeCaption.setText(Language.getString("TIME"));
		}

		// Float.MIN_VALUE is widened to double for the comparison. Value also shows the
		// placeholder when it is infinite or NaN; the other prices are not checked for that.
		valueLabel.setText(((value == Float.MIN_VALUE) || Double.isInfinite(value) || Double.isNaN(value)) ? emptyValueText : priceFormat.format(value));
		openLabel.setText(open == Float.MIN_VALUE ? emptyValueText : priceFormat.format(open));
		highLabel.setText(high == Float.MIN_VALUE ? emptyValueText : priceFormat.format(high));
		lowLabel.setText(low == Float.MIN_VALUE ? emptyValueText : priceFormat.format(low));
		closeLabel.setText(close == Float.MIN_VALUE ? emptyValueText : priceFormat.format(close));
		volumeLabel.setText(volume == Long.MIN_VALUE ? emptyValueText : priceFormat.format(volume));
		// Turnover is blank for the literal sentinel and also for zero or negative amounts, so a
		// turnover of 0 shows the placeholder.
		turnoverLabel.setText(turnover == -9.223372036854776E18 || turnover <= 0 ? emptyValueText : priceFormat.format(turnover));

	}

	/**
	 * Handles all four toolbar buttons. Whichever one fired, the trailing refresh, tooltip update
	 * and pack bring icons, texts and dialog size in line with the flags.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(viewToggleButton)) {
			windowMode = !windowMode;
			// Going back to window mode clears any pending line drawing and restores the default
			// cursor on every graph.
			if (windowMode) {
				setTitle(Language.getString("DATA_WINDOW"));
				graphFrame.getGraph().GDMgr.setTableMode(false); // setting table mode false while in window mode
				setPreferredSize(windowPanel.getPreferredSize());
				this.setResizable(false);
				cardLayout.show(cardPanel, windowCardName);
				chartFrame.setObjectTobeDrawn(ChartConstants.LineStudyID.NONE);
				setGraphCursors(false);
			} else {
				// Entering table mode resets dragMode so the drag button starts inactive. The
				// model's mode is reapplied because the active graph's mode may have changed since
				// construction.
				dragMode = false;
				graphFrame.getGraph().GDMgr.setTableMode(true); // setting table mode true while in table mode
				setPreferredSize(tablePanel.getPreferredSize());
				ChartDataTableModel actualModel = (ChartDataTableModel) TableModelWrapperUtils.getActualTableModel(externalTable.getModel());
				actualModel.setMode(chartFrame.getActiveGraph().getGraph().getMode());
				actualModel.updateColumns();
				setTitle(getTitleString());

				// hiding dataWindow cursor in table mode
				chartFrame.getActiveGraph().getGraph().setVerticalX(-1);
				chartFrame.getActiveGraph().getGraph().repaint();

				cardLayout.show(cardPanel, tableCardName);
			}
		} else if (event.getSource().equals(printButton)) {
			// Printing works only in table mode with a table present; a printer failure is logged,
			// not shown to the user.
			if (!windowMode && externalTable != null) {
				try {
					externalTable.print();
				} catch (PrinterException e) {
					DFNLogger.error(this.getClass(), "", e);
				}
			}
		} else if (event.getSource().equals(dragModeButton)) {
			// While drag mode is on, the chart frame is set to draw a vertical data line and all
			// graphs get the selection cursor.
			dragMode = !dragMode;
			if (dragMode) {
				chartFrame.setObjectTobeDrawn(ChartConstants.LineStudyID.DATA_LINE_VERTI);

			} else {
				chartFrame.setObjectTobeDrawn(ChartConstants.LineStudyID.NONE);
			}
			setGraphCursors(dragMode);
		} else if (event.getSource().equals(snapToDateButton)) {
			snapToDate = !snapToDate;
			// Turning snap off deselects and hides every vertical data line and resets the graph's
			// vertical cursor position. Turning it on makes the lines visible again without moving
			// them.
			if (!snapToDate) {

				StockGraph graph = chartFrame.getActiveGraph().getGraph();

				for (int i = 0; i < graph.GDMgr.getObjectArray().size(); i++) {

					LineStudy study = graph.GDMgr.getObjectArray().get(i);
					if (study.getObjectType() == ChartConstants.LineStudyID.DATA_LINE_VERTI) {
						study.setSelected(false);
						((VerticalDataLineStudy) study).setVisible(false);
					}
				}

				// hiding dataWindow cursor in table mode
				graph.setVerticalX(-1);
				graph.repaint();
			} else {

				StockGraph graph = chartFrame.getActiveGraph().getGraph();

				for (int i = 0; i < graph.GDMgr.getObjectArray().size(); i++) {

					LineStudy study = graph.GDMgr.getObjectArray().get(i);
					if (study.getObjectType() == ChartConstants.LineStudyID.DATA_LINE_VERTI) {
						study.setSelected(false);
						((VerticalDataLineStudy) study).setVisible(true);
					}
				}

				graph.repaint();

			}
		}
		refreshButtons();
		updateToolTips();
		pack();
	}

	/**
	 * Applies to the graphs of every graph frame, not only the active one. The custom cursor's
	 * hotspot is its top-left pixel.
	 */
	public void setGraphCursors(boolean dragMode) {
		if (dragMode) {
			Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(Theme.getImageIcon("prochart/graph_obj_vertical_selection.png").getImage(), new Point(0, 0), "Ellipse");
			for (GraphInternalFrame gFrame : chartFrame.getAllGraphFrames()) {
				gFrame.getGraph().setCursor(cursor);
			}
		} else {
			for (GraphInternalFrame gFrame : chartFrame.getAllGraphFrames()) {
				gFrame.getGraph().setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Runs on every selection change of the shared table but does nothing unless snapToDate is on.
	 * The time in column 0 of the selected row is converted to a graph index, and each vertical
	 * data line is moved there; if none exists, one is created on the first panel. Any exception
	 * is logged and the selection stays.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (snapToDate) {
			try {

				StockGraph graph = chartFrame.getActiveGraph().getGraph();
				ChartDataManager2 manager = chartFrame.getActiveGraph().getGraph().GDMgr;
				// Re-read from the active graph frame, since the active graph may differ from the
				// one present at construction.
				externalTable = chartFrame.getActiveGraph().getGraphFrame().getExternalGraphDataTable();
				int rowIndex = externalTable.getSelectedRow();
				if (rowIndex != -1) {

					// Column 0 is expected to hold the bar time as a Long; any other type throws
					// and is logged below.
					long time = (Long) externalTable.getModel().getValueAt(rowIndex, 0);

					double indexes[] = graph.convertXArrayTimeToIndex(new long[] { time });

					boolean vertiLineExist = false;
					for (int i = 0; i < graph.GDMgr.getObjectArray().size(); i++) {

						LineStudy study = graph.GDMgr.getObjectArray().get(i);
						if (study.getObjectType() == ChartConstants.LineStudyID.DATA_LINE_VERTI) {
							vertiLineExist = true;
							if (snapToDate) {
								study.setXArray(new long[] { time });
								study.setIndexArray(indexes);
							} else if (study.isSelected()) {
								study.setXArray(new long[] { time });
								study.setIndexArray(indexes);
							}
						}
					}

					if (!vertiLineExist && snapToDate) {
						LineStudy vertLineStudy = LineStudy.CreateObject(ChartConstants.LineStudyID.DATA_LINE_VERTI, new long[] { time }, new double[] { 0 }, null, graph.panels.get(0), graph);
						graph.GDMgr.addToObjectArray(vertLineStudy);
					}
					graph.repaint();

				}
			} catch (Exception exp) {
				DFNLogger.error(this.getClass(), "==== ERROR IN valueChanged(ListSelectionEvent e) ===== ", exp);
				exp.printStackTrace();
			}
		}
	}

	/**
	 * Builds the table-mode title from the localized name, then " : symbol" and " : long name",
	 * each dropped when empty. With both empty, it equals the window-mode title.
	 */
	public String getTitleString() {
		String symbol = !SharedMethods.isNullOrEmptyString(SharedMethods.getSymbolFromKey(chartFrame.getActiveGraph().getGraphFrame().getSymbolKey())) ? " : "
				+ SharedMethods.getSymbolFromKey(chartFrame.getActiveGraph().getGraphFrame().getSymbolKey()) : "";
		String longName = !SharedMethods.isNullOrEmptyString(chartFrame.getActiveGraph().getGraph().getBaseCP().getCompany().getLongName()) ? " : "
				+ chartFrame.getActiveGraph().getGraph().getBaseCP().getCompany().getLongName() : "";

		return Language.getString("DATA_WINDOW") + symbol + longName;
	}

	public void updateToolTips() {
		if (windowMode) {
			viewToggleButton.setToolTipText(Language.getString("SHOW_TABLE"));
		} else {
			viewToggleButton.setToolTipText(Language.getString("SHOW_WINDOW"));
		}

		if (dragMode) {
			dragModeButton.setToolTipText(Language.getString("DW_DISABLE_DRAG_MODE"));
		} else {
			dragModeButton.setToolTipText(Language.getString("DW_ENABLE_DRAG_MODE"));
		}

		if (snapToDate) {
			snapToDateButton.setToolTipText(Language.getString("DW_DISABLE_SNAP_TO_DATE"));
		} else {
			snapToDateButton.setToolTipText(Language.getString("ENABLE_SNAP_TO_DATE"));
		}
	}

	/**
	 * Print, drag and snap only make sense on the table, so they are disabled in window mode. Each
	 * icon shows its active variant while its flag is on.
	 */
	public void refreshButtons() {

		printButton.setEnabled(!windowMode);
		dragModeButton.setEnabled((!windowMode));
		snapToDateButton.setEnabled(!windowMode);

		printButton.setIcon(Theme.getImageIcon("prochart/graph_tb_print.gif"));

		if (windowMode) {
			viewToggleButton.setIcon(Theme.getImageIcon("prochart/graph_data_mode.gif"));
		} else {
			viewToggleButton.setIcon(Theme.getImageIcon("prochart/graph_window_mode.gif"));
		}

		if (!dragMode) {
			dragModeButton.setIcon(Theme.getImageIcon("prochart/graph_vertical_selection.gif"));
		} else {
			dragModeButton.setIcon(Theme.getImageIcon("prochart/graph_vertical_selection_act.gif"));
		}

		if (!snapToDate) {
			snapToDateButton.setIcon(Theme.getImageIcon("prochart/graph_snap_to_date.gif"));
		} else {
			snapToDateButton.setIcon(Theme.getImageIcon("prochart/graph_snap_to_date_act.gif"));
		}
	}

	public void windowClosing(WindowEvent e) {
	}

	/**
	 * Undoes what the dialog set on the chart. It clears the frame's data-window flag, removes
	 * vertical data lines from the active graph, then turns table mode off and refreshes the
	 * frame's toolbar, logging any error in those last two steps.
	 */
	public void windowClosed(WindowEvent e) {
		chartFrame.setDataWinVisible(false);

		for (LineStudy lineStudy : chartFrame.getActiveGraph().getGraph().getGDManager().getObjectArray()) {
			if (lineStudy.getObjectType() == ChartConstants.LineStudyID.DATA_LINE_VERTI) {
				chartFrame.getActiveGraph().getGraph().getGDManager().removeAbstractObject(lineStudy);
			}
		}

		try {

			graphFrame.getGraph().GDMgr.setTableMode(false);
			chartFrame.refreshTopToolbar();

		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);

		}
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Lets callers tell whether the setData labels or the table are showing.
	 */
	public boolean isWindowMode() {
		return windowMode;
	}

	public void mouseClicked(MouseEvent event) {

	}

	public void mousePressed(MouseEvent event) {

	}

	public void mouseReleased(MouseEvent event) {

	}

	/**
	 * Hover effect: shows a grey line border and fills the content area of the button under the
	 * mouse. mouseExited removes both.
	 */
	public void mouseEntered(MouseEvent event) {
		if (event.getSource() instanceof JButton) {
			if (event.getSource().equals(printButton)) {
				printButton.setBorder(BorderFactory.createLineBorder(Color.gray));
				printButton.setBorderPainted(true);
				printButton.setContentAreaFilled(true);
			} else if (event.getSource().equals(viewToggleButton)) {
				viewToggleButton.setBorder(BorderFactory.createLineBorder(Color.gray));
				viewToggleButton.setBorderPainted(true);
				viewToggleButton.setContentAreaFilled(true);
			} else if (event.getSource().equals(dragModeButton)) {
				dragModeButton.setBorder(BorderFactory.createLineBorder(Color.gray));
				dragModeButton.setBorderPainted(true);
				dragModeButton.setContentAreaFilled(true);
			} else if (event.getSource().equals(snapToDateButton)) {
				snapToDateButton.setBorder(BorderFactory.createLineBorder(Color.gray));
				snapToDateButton.setBorderPainted(true);
				snapToDateButton.setContentAreaFilled(true);
			}
		}

	}

	public void mouseExited(MouseEvent event) {

		if (event.getSource() instanceof JButton) {
			if (event.getSource().equals(printButton)) {
				printButton.setBorder(null);
				printButton.setBorderPainted(false);
				printButton.setContentAreaFilled(false);
			} else if (event.getSource().equals(viewToggleButton)) {
				viewToggleButton.setBorder(null);
				viewToggleButton.setBorderPainted(false);
				viewToggleButton.setContentAreaFilled(false);
			} else if (event.getSource().equals(dragModeButton)) {
				dragModeButton.setBorder(null);
				dragModeButton.setBorderPainted(false);
				dragModeButton.setContentAreaFilled(false);
			} else if (event.getSource().equals(snapToDateButton)) {
				snapToDateButton.setBorder(null);
				snapToDateButton.setBorderPainted(false);
				snapToDateButton.setContentAreaFilled(false);
			}
		}
	}

	/**
	 * Called by Theme after the constructor registers this dialog. The table header is refreshed
	 * separately after the component tree.
	 */
	@Override
	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(this);
		externalTable.getTableHeader().updateUI();
	}

}
