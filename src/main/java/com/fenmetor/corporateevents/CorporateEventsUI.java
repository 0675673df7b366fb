/*
 * Builds the corporate events panel: a SwiXML layout with exchange, event type and view-mode
 * combos, a filterable table of events, and a calendar viewer that marks event dates. render binds
 * the components declared in the XML to the protected fields, so createUI renders before it
 * touches any of them. The combos are filled first because selectedExchange and selectedType form
 * the "exchange:type" key that fetches rows from CorporateEventsDataStore. Changing the exchange
 * or type reloads the table from that store; an empty result starts a background request through
 * CorporateventsRequestHandler and then a CalendarUpdater run. The show combo swaps which panels
 * sit in bottomPanel, and the chosen mode is kept in a static field shared by every instance.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.corporateevents.CorporateEventsUtilities.ShowOption;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

import org.swixml.SwingEngine;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CorporateEventsUI extends JPanel {

	/**
	 * Holds the first instance built by getInstance; later calls derive their result from it
	 * instead of replacing it.
	 */
	static CorporateEventsUI self = null;

	private JPanel mainPanel;
	private JPanel tablePanel;
	private JPanel calendarPanel;
	private JPanel topPanel;
	private JPanel bottomPanel;

	private SwingEngine swingEngine;

	protected DFNExchangeComboBox cmbExchange;
	protected JComboBox cmbType;
	protected JComboBox cmbShow;
	protected JLabel lblShow;
	protected JButton printBtn;
	protected QuickTableFilterField filterField;
	protected DfnTable table;
	CorporateEventsTableModel tableModel;
	private CorporateEventsViewer panel;
	private static String MAIN_UI = "xml/corporateevents_xml/corporateevents.xml";
	/**
	 * Parses the yyyyMMdd strings that the table model returns for column -2, which both the
	 * calendar marking and setSelectedDates rely on.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");;
	/**
	 * Keys of the current exchange and type combo items; they are joined as exchange + ":" + type
	 * to look up event rows.
	 */
	protected String selectedExchange;
	protected String selectedType;

	/**
	 * Selections passed in to be restored into the combos; after population they are overwritten
	 * with whatever the combo actually selected.
	 */
	private KeyValue<String> selectedEx;
	private KeyValue<String> selectedTy;
	private String filterText;

	protected DfnTableObject tableObject;
	/**
	 * Static, so a mode chosen in one panel becomes the default for the next one; BOTH until a
	 * caller or the show combo changes it.
	 */
	protected static ShowOption showMode = ShowOption.BOTH;

	AbstractPlugin plugin;

	/**
	 * The first call constructs and stores the instance. Later calls try to clone the stored
	 * instance, and if cloning throws CloneNotSupportedException they construct a new panel from
	 * the given arguments instead.
	 */
	public static CorporateEventsUI getInstance(KeyValue<String> selectedEx,
			KeyValue<String> selectedTy, DfnTableObject tableObject,
			String filterText, ShowOption showMode, AbstractPlugin plugin) {
		if (self == null) {
			self = new CorporateEventsUI(selectedEx, selectedTy, tableObject,
					filterText, showMode, plugin);
			return self;
		}
		try {
			return (CorporateEventsUI) self.clone();
		} catch (CloneNotSupportedException e) {
			return new CorporateEventsUI(selectedEx, selectedTy,
					tableObject, filterText, showMode, plugin);
		}
	}

	private CorporateEventsUI(KeyValue<String> selectedEx,
			KeyValue<String> selectedTy, DfnTableObject tableObject,
			String filterText, ShowOption showMode, AbstractPlugin plugin) {
		this.selectedTy = selectedTy;
		this.selectedEx = selectedEx;
		this.tableObject = tableObject;
		this.filterText = filterText;
		this.plugin = plugin;
		// A null mode keeps the current static mode rather than resetting it to BOTH.
		if (showMode != null) {
			CorporateEventsUI.showMode = showMode;
		}
		createUI();
	}

	private final void createUI() {
		swingEngine = new SwingEngine(this);
		swingEngine.getTaglib().registerTag("JPanel", javax.swing.JPanel.class);
		swingEngine.getTaglib().registerTag("DFNExchangeComboBox",
				DFNExchangeComboBox.class);
		swingEngine.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
		swingEngine.getTaglib().registerTag("JLabel", JLabel.class);
		swingEngine.getTaglib().registerTag("JButton", JButton.class);
		swingEngine.getTaglib().registerTag("DfnQuickTableFilterField",
				DfnQuickTableFilterField.class);
		this.MAIN_UI = "xml/corporateevents_xml/corporateevents.xml";
		this.setLayout(new BorderLayout());
		// If rendering fails, the error is only logged, and the field accesses below will then
		// meet unset components.
		try {
			this.add(swingEngine.render(CorporateEventsUI.class
					.getClassLoader().getResource(MAIN_UI)));
		} catch (Exception e) {
			DFNLogger.error(CorporateEventsUI.class,
					"exception in create CorporateEventsUI  ", e);
		}
		CellConstraints cc = new CellConstraints();

		// Clearing first keeps entries from the XML or an earlier fill from being duplicated by
		// populateExchangeCombo.
		cmbExchange.removeAllItems();
		populateExchangeCombo();
		populateTypesCombo();
		populateShowOptions();
		printBtn.setText(Language.getString("PRINT"));
		lblShow.setText(Language.getString("CE_SHOW"));

		tablePanel.setLayout(new BorderLayout());
		// With no saved table definition passed in, the default CORPEVE_TABLE definition is loaded
		// from the file system manager.
		if (tableObject == null) {
			tableObject = FileSystemManager.getSharedInstance()
					.getDfnTableObject("CORPEVE_TABLE");
		}

		// The filter text is restored before createTable attaches the field to the model, so the
		// first display model is already filtered.
		if (filterText != null && !filterText.isEmpty()) {
			filterField.setText(filterText);
		}

		createTable(tableObject);

		calendarPanel.setLayout(new BorderLayout());
		panel = createCalendarViewer();
		calendarPanel.add(panel);

		// The report runs on its own thread so the event dispatch thread is not blocked while it
		// is produced; non-CorporateEventsPlugin plugins make the button do nothing.
		printBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (plugin instanceof CorporateEventsPlugin) {
					Thread printJasperThread = new Thread(new Runnable() {

						@Override
						public void run() {
							((CorporateEventsPlugin) plugin).btnAction();
						}
					}, "Corporate Event Jasper report thread");
					printJasperThread.start();
				}
			}
		});

		filterField
				.putClientProperty("HELP_TEXT",
						Language.getString("CE_HELPTIP_FILTER"));
		filterField.putClientProperty("HELP_X", 30);
		filterField.putClientProperty("HELP_Y", 11);

		cmbExchange.putClientProperty("HELP_TEXT",
				Language.getString("CE_HELPTIP_EXCHANGE"));
		cmbExchange.putClientProperty("HELP_X", 75);
		cmbExchange.putClientProperty("HELP_Y", 11);

		cmbType.putClientProperty("HELP_TEXT",
				Language.getString("CE_HELPTIP_TYPE"));
		cmbType.putClientProperty("HELP_POS", 1);
		cmbType.putClientProperty("HELP_X", 75);
		cmbType.putClientProperty("HELP_Y", 0);

		cmbExchange.setPreferredSize(new Dimension(150, 20));
		cmbExchange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (cmbExchange != null) {
					KeyValue<String> kv = cmbExchange
							.getSelectedItem();
					// The new exchange key is combined with the current type key, so a later type
					// change reuses it.
					selectedExchange = kv.getKey();
					tableModel
							.setDataList(CorporateEventsDataStore.getSharedInstance()
									.getEventDataMap(selectedExchange + ":"
											+ selectedType));
					clearSelectedDates();
					table.getProgressPane().hideProgressPane();
					// An empty list means nothing is cached for this key yet. A background thread
					// requests it, passing this panel, then refreshes the table and
					// starts a CalendarUpdater. When data is present, the first row is selected
					// and the calendar is marked at once.
					if (tableModel.getDataList().size() == 0) {
						Thread populateCalendatData = new Thread(
								new Runnable() {
									@Override
									public void run() {
										table.showProgressPane();
										CorporateventsRequestHandler
												.getSharedInstance()
												.sendCalendatDataRequestForType(
														selectedExchange,
														selectedType,
														CorporateEventsUI.this);
										// The handler flags a failed or empty request; the flag is
										// cleared here so the next request starts clean, and a
										// no-data dialog is shown.
										if (CorporateventsRequestHandler
												.getSharedInstance()
												.isCheckException()) {
											table.hideProgressPane();
											CorporateventsRequestHandler.getSharedInstance().setCheckException(false);
											JOptionPane.showMessageDialog(null
													,Language.getString("NO_DATA_MSG"),Language.getString("NO_DATA"), JOptionPane.CANCEL_OPTION);
										}
										tableModel.fireTableDataChanged();
										int row = table.getTable()
												.getSelectionModel()
												.getLeadSelectionIndex();
										// A lead index of -1 means nothing is selected, so the
										// first row is used; the bound check below skips the parse
										// when the table is empty.
										if (row < 0) {
											row = 0;
										}
										if (row < tableModel.getRowCount()) {
										try {
											Date date = dateFormat
													.parse((String) tableModel
															.getValueAt(row,
																	-2));
											Calendar cal = Calendar
													.getInstance();
											cal.setTime(date);
										} catch (ParseException e1) {
											DFNLogger.error(CorporateEventsUI.class,"",e1);
										}
										}
										table.getProgressPane()
												.hideProgressPane();
										(new Thread(new CalendarUpdater(CorporateEventsUI.this)))
												.start();
										// Selecting row 0 after the reload gives the user a
										// starting row whenever the request returned data.
										if (table.getTable().getRowCount() > 0) {
											table.getTable().setRowSelectionInterval(0, 0);
										}
									}
								}, "Populate Exchanges Thread");
						populateCalendatData.start();
						table.hideProgressPane();
					} else {
						table.getTable().setRowSelectionInterval(0, 0);
						setSelectedDates();
					}
				}
			}
		});

		cmbType.setPreferredSize(new Dimension(150, 20));
		// The exchange is selected only after its listener is attached, so that if selection fires
		// an action event, the listener loads data for the initial exchange.
		cmbExchange.setSelectedItem(selectedEx);
		// Mirrors the exchange listener with the roles swapped, except that the background path
		// does not select a row after reloading.
		cmbType.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (cmbType != null) {
					KeyValue<String> kv = (KeyValue<String>) cmbType
							.getSelectedItem();
					selectedType = kv.getKey();
					tableModel
							.setDataList(CorporateEventsDataStore.getSharedInstance()
									.getEventDataMap(selectedExchange + ":"
											+ selectedType));
					clearSelectedDates();
					table.getProgressPane().hideProgressPane();
					if (tableModel.getDataList().size() == 0) {
						Thread populateCalendatData = new Thread(
								new Runnable() {
									@Override
									public void run() {
										table.showProgressPane();
										CorporateventsRequestHandler
												.getSharedInstance()
												.sendCalendatDataRequestForType(
														selectedExchange,
														selectedType,
														CorporateEventsUI.this);
										if (CorporateventsRequestHandler
												.getSharedInstance()
												.isCheckException()) {
											table.hideProgressPane();
											CorporateventsRequestHandler.getSharedInstance().setCheckException(false);
											JOptionPane.showMessageDialog(null
													,Language.getString("NO_DATA_MSG"),Language.getString("NO_DATA"), JOptionPane.CANCEL_OPTION );
										}
										tableModel.fireTableDataChanged();
										(new Thread(new CalendarUpdater(CorporateEventsUI.this)))
												.start();
										table.getProgressPane()
												.hideProgressPane();

									}
								}, "Corporate Event Type changed thread");
						populateCalendatData.start();
					} else {
						table.getTable().setRowSelectionInterval(0, 0);
						setSelectedDates();
					}
				}
			}
		});

		// Each choice rebuilds the bottom layout through recreateUI with the chosen ShowOption.
		cmbShow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				KeyValue<ShowOption> kv = (KeyValue<ShowOption>) cmbShow
						.getSelectedItem();
				recreateUI(kv.getKey());
			}
		});

		filterField.setPreferredSize(new Dimension(60, 20));
		// As with the exchange combo, selection happens after the listener is attached, so it can
		// trigger the initial type load.
		cmbType.setSelectedItem(selectedTy);

		if (tableModel.getRowCount() > 0) {
			table.getTable().setRowSelectionInterval(0, 0);
		}

		// The indexes follow populateShowOptions: BOTH is 0, CALENDAR 1 and TABLE 2. Selecting 1
		// or 2 goes through the cmbShow listener into recreateUI, while BOTH leaves the layout
		// from the XML in place.
		if (showMode == ShowOption.CALENDAR || showMode == ShowOption.TABLE) {
			switch (showMode) {
			case CALENDAR:
				cmbShow.setSelectedIndex(1);
				break;
			case TABLE:
				cmbShow.setSelectedIndex(2);
				break;
			case BOTH:
				break;
			}
		}

		GUISettings.applyOrientation(this);
		// Runs one CalendarUpdater in the background once the panel is fully built, so the
		// calendar reflects whatever rows are already loaded.
		startUpdater();
	}

	/**
	 * Clears bottomPanel and re-adds only the panels for the mode. The calendar alone gets a
	 * Dimension(3,3), and shared with the table it gets Dimension(2,3). The mode is also stored in
	 * the static field, so new panels open the same way.
	 */
	final void recreateUI(ShowOption showMode) {
		bottomPanel.removeAll();
		CellConstraints cc = new CellConstraints();
		switch (showMode) {
		case CALENDAR:
			panel.setCalendarDimension(new Dimension(3, 3));
			bottomPanel.add(calendarPanel, cc.xy(1, 1));
			break;
		case TABLE:
			bottomPanel.add(tablePanel, cc.xy(1, 1));
			break;
		case BOTH:
			panel.setCalendarDimension(new Dimension(2, 3));
			bottomPanel.add(tablePanel, cc.xy(1, 1));
			bottomPanel.add(calendarPanel, cc.xy(2, 1));
			break;
		}
		CorporateEventsUI.showMode = showMode;
		GUISettings.applyOrientation(this);
		updateUI();
	}

	private final void startUpdater() {
		Thread cUpdator = new Thread(new CalendarUpdater(this));
		cUpdator.start();
	}

	/**
	 * Replaces the model and table and loads rows for the current "exchange:type" key, so
	 * populateExchangeCombo and populateTypesCombo must already have set both keys.
	 */
	public void createTable(DfnTableObject tableObject) {
		this.tableObject = tableObject;
		tableModel = new CorporateEventsTableModel(tableObject);
		tableModel.setDataList(CorporateEventsDataStore
				.getSharedInstance().getEventDataMap(
						selectedExchange + ":" + selectedType));
		table = new DfnTable(tableObject, tableModel, null, false);
		addFilter();
		table.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Rows are 2.2 times the theme height, truncated to int; a default of 16 gives 35.
		table.getTable().setRowHeight(
				(int) (2.2 * Theme.getDefaultRowHeight()));
		((SortableTable) table.getTable()).setSortable(true);
		((SortableTable) table.getTable()).sortColumn(
				1, true, false);
		table.getTable().setIntercellSpacing(new Dimension(0, 0));
		table.setOpaque(true);
		table.getTable().setAutoscrolls(false);
		table.setAdjustRows(false);

		table.getTable().getSelectionModel()
				.setSelectionInterval(0, 0);
		table.getTable().setGridColor(
				Theme.getColor("TABLE_GRID_COLOR"));

		tablePanel.add(table);

		table.getTable().getColumnModel().getColumn(0)
				.setCellRenderer(new CorporateEventsTableRenderer());
		table.getTable().getColumnModel().getColumn(1)
				.setCellRenderer(new CorporateEventsTableRenderer());
		MouseListener[] listeners = (table
				.getTable().getTableHeader().getMouseListeners());
		// Every existing header mouse listener is removed so that only TableHeaderMouseListener
		// reacts to header clicks.
		for (MouseListener l : listeners) {
			table.getTable().getTableHeader()
					.removeMouseListener(l);
		}
		table.getTable().getTableHeader()
				.addMouseListener(new TableHeaderMouseListener());
		table.getTable().addMouseListener(
				new CETableMouseListener(table, plugin));
	}

	/**
	 * The table's model becomes the filter field's display model, so view row indexes refer to
	 * filtered rows; setSelectedDates reads that same display model for this reason. Only column 0
	 * is matched against the typed text.
	 */
	private final void addFilter() {
		filterField.setTableModel(tableModel);
		int[] columns = { 0 };
		filterField.setColumnIndices(columns);
		filterField.setPreferredSize(new Dimension(160, 22));
		filterField.setBorder(BorderFactory.createLineBorder(Theme
				.getColor("darkBorderColor"), 1));
		filterField.setTable(table.getTable());
		table.getTable().setModel(
				filterField.getDisplayTableModel());
		setTable(table);
		filterField.setEnabled(true);
		filterField.setObjectConverterManagerEnabled(true);
		filterField.setShowMismatchColor(true);

		filterField.getTextField().addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}

			@Override
			public void keyReleased(KeyEvent event) {
				(new Thread(new CalendarUpdater(CorporateEventsUI.this))).start();
				setTable(table);
			}

			@Override
			public void keyPressed(KeyEvent event) {
				try{
					table.getTable().editingCanceled(
							new ChangeEvent(event.getSource()));	
				}catch(Exception e){
					DFNLogger.error(getClass(),"",e);
				}
			}
		});
	}

	/**
	 * Limits the calendar to a range from the first day of last year to the last day of next year.
	 * For current year Y, the maximum is day 365 or 366 of Y+1 and the minimum is day 1 of Y-1.
	 * Today is preselected, and the display opens on the current month.
	 */
	private final CorporateEventsViewer createCalendarViewer() {

		final DefaultDateModel dateModel = new DefaultDateModel();
		Calendar tempCal = Calendar.getInstance();
		// set max date
		tempCal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR)
				+ 1);
		tempCal.set(Calendar.DAY_OF_YEAR, tempCal
				.getActualMaximum(Calendar.DAY_OF_YEAR));
		dateModel.setMaxDate(tempCal);

		// set min date
		tempCal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR)
				- 1);
		tempCal.set(Calendar.DAY_OF_YEAR, tempCal
				.getActualMinimum(Calendar.DAY_OF_YEAR));
		dateModel.setMinDate(tempCal);
		CorporateEventsViewer panel = new CorporateEventsViewer(
				dateModel, this);

		tempCal = Calendar.getInstance();

		panel.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panel.getSelectionModel().setSelectedDate(tempCal.getTime());

		panel.setCalendarDimension(new Dimension(2, 3));
		panel
				.setDisplayedMonth(Calendar.getInstance().get(
						Calendar.YEAR), Calendar.getInstance().get(
						Calendar.MONTH));

		return panel;
	}

	/**
	 * Collects the distinct dates of every row left by the filter and marks them on the calendar.
	 * Rows whose column -2 value fails the yyyyMMdd parse are skipped. If no row yields a date,
	 * the previous calendar selection is left untouched. The method is synchronized on this panel,
	 * which also serialises its use of the SimpleDateFormat, a class that is not thread-safe.
	 */
	public synchronized void setSelectedDates() {
		Set<Date> dateSet = new HashSet<Date>();
		for (int i = 0; i < filterField.getDisplayTableModel().getRowCount(); i++) {
			String date = filterField.getDisplayTableModel().getValueAt(i, -2).toString();
			try {
				Date dd = dateFormat.parse(date);
				dateSet.add(dd);

			} catch (ParseException e) {
			}
		}
		if (dateSet.size() > 0) {
			Date[] dates = new Date[dateSet.size()];
			dateSet.toArray(dates);
			panel.getSelectionModel().setSelectedDates(dates);
		}
	}

	final void clearSelectedDates() {
		panel.getSelectionModel().clearSelection();
	}

	/**
	 * Returns the position of the date's formatted key in the iteration order of the date-event
	 * mapping, or -1 if absent. With keys iterating as A, B, C and the date formatting to C, the
	 * result is 2. The order comes from whatever map the utilities return.
	 */
	public static int getTableRow(Date sDate) {
		int count = 0;
		String compDateStr = CorporateEventsUtilities.format.format(sDate);
		Set<String> dateKeys = CorporateEventsUtilities.getDateEventMapping().keySet();
		for (String date : dateKeys) {
			if (date.equals(compDateStr)) {
				return count;
			}
			count++;
		}
		return -1;
	}

	/**
	 * Adds every exchange, restores selectedEx when one was passed, then reads the combo's
	 * selection back into both fields. Any exception, for example from an empty list leaving
	 * nothing selected, is logged, and selectedExchange then stays unset.
	 */
	private final void populateExchangeCombo() {
		Iterator<KeyValue<String>> it = CorporateEventsUtilities.getExchanges()
				.iterator();
		KeyValue<String> exKv;
		for (int count = 0; it.hasNext(); count++) {
			exKv = it.next();
			cmbExchange.addItem(exKv);
		}

		try {
			if(selectedEx != null){
				cmbExchange.setSelectedItem(selectedEx);
			}
			selectedEx = cmbExchange.getSelectedItem();
			selectedExchange = selectedEx.getKey();
		} catch (Exception e) {
			DFNLogger.error(CorporateEventsUI.class, "", e);
		}
	}

	/**
	 * Same steps as populateExchangeCombo, using the event types held by CorporateEventsDataStore.
	 */
	private final void populateTypesCombo() {

		Iterator<KeyValue<String>> it = CorporateEventsDataStore
				.getSharedInstance().getEventTypes().iterator();
		KeyValue<String> typeKv;
		for (int count = 0; it.hasNext(); count++) {
			typeKv = it.next();
			cmbType.addItem(typeKv);
		}
		try {
			if(selectedTy != null){
				cmbType.setSelectedItem(selectedTy);
			}
			selectedTy = (KeyValue<String>) cmbType.getSelectedItem();
			selectedType = selectedTy.getKey();
		} catch (Exception e) {
			DFNLogger.error(CorporateEventsUI.class, "", e);
		}
	}

	/**
	 * The order of these items fixes the indexes createUI uses when it restores a CALENDAR or
	 * TABLE mode.
	 */
	private final void populateShowOptions() {
		KeyValue<ShowOption> option = new KeyValue<ShowOption>(
				CorporateEventsUtilities.ShowOption.BOTH, Language
						.getString("CE_SHOW_BOTH"));
		cmbShow.addItem(option);
		option = new KeyValue<ShowOption>(CorporateEventsUtilities.ShowOption.CALENDAR,
				Language.getString("CE_SHOW_CAL"));
		cmbShow.addItem(option);
		option = new KeyValue<ShowOption>(CorporateEventsUtilities.ShowOption.TABLE,
				Language.getString("CE_SHOW_TABLE"));
		cmbShow.addItem(option);
	}

	public String getSelectedExchange() {
		return selectedExchange;
	}

	public String getSelectedType() {
		return selectedType;
	}

	public void updateTable() {
		table.updateTable();
	}

	public CorporateEventsTableModel getTableModel() {
		return tableModel;
	}

	public CorporateEventsViewer getPanel() {
		return panel;
	}

	public DfnTable getTable() {
		return table;
	}

	public void setTable(DfnTable table) {
		this.table = table;
	}

	/**
	 * Paints columns 0 and 1 with theme colours. Selected rows use the selection colours, and
	 * other rows alternate by view row index, with even rows using TABLE_ROW_EVEN_BG_COLOR.
	 */
	public static class CorporateEventsTableRenderer extends DefaultTableCellRenderer {

	    private DefaultTableCellRenderer lblRenderer;

	    public CorporateEventsTableRenderer() {
	        super();
	    }

	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean boolFocus, int row, int column) {
	        lblRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, boolFocus, row, column);
	        lblRenderer.setFont(Theme.getSharedInstance().getDefaultFont());
	        if (isSelected) {
	            lblRenderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
	            lblRenderer.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
	        } else {
	            if (row % 2 == 0) {
	                lblRenderer.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
	            } else {
	                lblRenderer.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
	            }
	            lblRenderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
	        }

	        if (column == 0) {
	            // Column 0 values are cast to String, so this column's model values must be
	            // strings or null.
	            lblRenderer.setText((String) obj);
	        }
	        lblRenderer.setHorizontalAlignment(SwingConstants.LEADING);
	        return lblRenderer;
	    }
	}
}
