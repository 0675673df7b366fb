/*
 * Swing form of the conditional watchlist wizard, where the user lists criteria in a table whose
 * first column deletes a row and second edits it; new criteria come through a
 * ConditionSettingsDialog. createMainUI must run first, since it creates the two condition stores,
 * the table model and the table that most methods use unchecked. dataStore holds the live
 * criteria; before a delete or a flagged insert it is copied into dataStore2, which keeps the
 * previous state. On OK the form hides, prepares the watchlist panel and calls
 * ConditionalWatchlistCompiler.createFile, which compiles the criteria and passes the resulting
 * builder back through setBuilder.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionBuilderInterface;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionDataObject;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionListModel;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionListTableEditor;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionListTableRenderer;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionSettingsDialog;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistFilterContext;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistFilterHandler;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistsUI;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionsStore;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.OperatorComboBoxModel;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.OperatorComboItem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class ConditionalWatchlistCreationForm extends ConditionalWatchlistsUI {
	private ConditionSettingsDialog settingsDialog;
	private JTextField wlNameField;
	private JButton addCriteriaButton;
	private ConditionListModel dataModel;
	JTable conditionTable;
	/**
	 * dataStore2 only receives copies of dataStore, taken before a change.
	 */
	private ConditionsStore dataStore, dataStore2;
	/**
	 * Replaced by a millisecond timestamp string whenever it is set to null or blank.
	 */
	private String watchlistId = "";
	/**
	 * One preferred width per table column; the model must have at least seven columns or
	 * getColumn throws.
	 */
	private int[] col_widths = { 20, 20, 250, 100, 100, 100, 75 };
	/**
	 * Static, so every form shares the list built by the latest createConditionPanel; the compiler
	 * reads it through getOperators to join conditions.
	 */
	protected static OperatorComboItem[] operatorList;
	private ConditionalWatchlistFilterContext cwFilterContext;
	private ConditionBuilderInterface builder = null;
	private int screenId = 0;
	private String wlNameTemp = "";
	private WatchlistPanel watchlistPanel;

	private WatchlistWizardModel model;

	public JPanel createMainUI() {
		screenId = UIContext.getSharedInstance().getCurrentScreenId();
		// Stores are created once per form and before createConditionPanel, whose
		// setConditionalWatchlistId call dereferences dataStore.
		if (dataStore == null) {
			dataStore = new ConditionsStore(watchlistId, wlNameTemp);
			dataStore2 = new ConditionsStore(watchlistId, wlNameTemp);
		}
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "25", "100%" }, 5, 5));

		contentPane.add(createNamePanel());
		contentPane.add(createConditionPanel());

		contentPane.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

		return contentPane;
	}

	private final JPanel createNamePanel() {

		JPanel panel = new JPanel(new FlexGridLayout(new String[] { "70", "150", "100%", "150" }, new String[] { "100%" }));
		panel.add(new JLabel(Language.getString("CONDITIONAL_WATCHLIST_NAME")));
		wlNameField = new JTextField();
		wlNameField.setEnabled(false);
		panel.add(wlNameField);
		panel.add(new JLabel());
		addCriteriaButton = new JButton(Language.getString("CONDITIONAL_WATCHLIST_ADD_CRITERIA"));
		addCriteriaButton.addActionListener(this);
		panel.add(addCriteriaButton);

		return panel;
	}

	private final JPanel createConditionPanel() {

		JPanel panel = new JPanel(new BorderLayout());

		conditionTable = new JTable();
		dataModel = new ConditionListModel();
		// Must follow the model's creation: null produces a fresh timestamp id, which is pushed
		// into both the model and dataStore.
		setConditionalWatchlistId(null);
		conditionTable.setModel(dataModel);
		conditionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < col_widths.length; ++i) {
			conditionTable.getColumnModel().getColumn(i).setPreferredWidth(col_widths[i]);
		}

		conditionTable.setDefaultRenderer(Object.class, new ConditionListTableRenderer());
		conditionTable.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
		// Holds AND and OR as source-code operators, sorted by the items' natural order before
		// they feed the table editor's combo box.
		operatorList = new OperatorComboItem[2];
		operatorList[0] = new OperatorComboItem(" && ", Language.getString("BOLD_AND"));
		operatorList[1] = new OperatorComboItem(" || ", Language.getString("BOLD_OR"));
		Arrays.sort(operatorList);
		DFNComboBox cmbOperators = new DFNComboBox(new OperatorComboBoxModel(operatorList));
		ConditionListTableEditor objEditor = new ConditionListTableEditor(this, cmbOperators);
		conditionTable.setDefaultEditor(Object.class, objEditor);

		conditionTable.setRowHeight(20);

		// column 0 deletes the clicked criteria, column 1 edits it
		conditionTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (conditionTable.getSelectedColumn() == 0) {
					DFNLogger.log(ConditionalWatchlistsUI.class, "Delete Row: " + conditionTable.getSelectedRow());
					deleteCriteria(conditionTable.getSelectedRow(), true);
				} else if (conditionTable.getSelectedColumn() == 1) {
					DFNLogger.log(ConditionalWatchlistsUI.class, "Edit Row: " + conditionTable.getSelectedRow());
					editCriteria(conditionTable.getSelectedRow());
				}
			}
		});

		panel.add(conditionTable.getTableHeader(), BorderLayout.NORTH);

		JScrollPane jsc = new JScrollPane(conditionTable);

		jsc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jsc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		panel.add(jsc, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * With intLadder the current criteria are first copied into dataStore2, read by integer keys 0
	 * to size-1. The table model then shrinks by one so its row count keeps matching the store.
	 */
	final void deleteCriteria(int row, boolean intLadder) {

		DFNLogger.log(getClass(), "Deleting Criteria");
		if (intLadder) {
			dataStore2.clearList();
			for (int i = 0; i < dataStore.getSize(); i++) {
				ConditionDataObject data = dataStore.getConditionList().get(i);
				dataStore2.addCondition(data, i);
			}
		}
		dataStore.deleteRow(row);
		dataModel.updateRowCount(-1);
	}

	/**
	 * Reads the row from ConditionalWatchlistStore under this form's id, not from dataStore, and
	 * opens the dialog with that row index; adding a criterion passes -1 instead.
	 */
	final void editCriteria(int row) {
		DFNLogger.log(getClass(), "Edit Criteria");
		if (settingsDialog == null) {
			settingsDialog = new ConditionSettingsDialog(this);
		}
		settingsDialog.setSelectedSettings((ConditionDataObject) (ConditionalWatchlistStore.getSharedInstance()
				.getConditionalWatchlists().get(watchlistId)).get(row));
		settingsDialog.showDialog(screenId, row);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(addCriteriaButton)) {

			if (settingsDialog == null) {
				settingsDialog = new ConditionSettingsDialog(this);
			}
			settingsDialog.showDialog(screenId, -1);
		}

	}

	@Override
	public void setConditionalWatchlistId(String watchlistId) {
		// Null or "  " both become a new timestamp; any other value is kept untrimmed.
		if (watchlistId == null || watchlistId.trim().isEmpty()) {
			watchlistId = Long.toString(System.currentTimeMillis());
		}
		this.watchlistId = watchlistId;
		dataModel.setConditionalWatchlistId(watchlistId);
		dataStore.setConditionalWatchlistId(watchlistId);

	}

	@Override
	public String getConditionalWatchlistId() {
		return watchlistId;
	}

	/**
	 * Takes the same dataStore2 snapshot as deleteCriteria. Row -1 marks an added criterion and
	 * grows the table by one; any other row leaves the row count unchanged.
	 */
	@Override
	public void fireRowInserted(ConditionDataObject data, int row, boolean intLadder) {
		if (intLadder) {
			dataStore2.clearList();
			for (int i = 0; i < dataStore.getSize(); i++) {
				ConditionDataObject dataobject = dataStore.getConditionList().get(i);
				dataStore2.addCondition(dataobject, i);
			}
		}
		dataStore.addCondition(data, row);
		if (dataModel != null && row == -1)
			dataModel.updateRowCount(1);
	}

	@Override
	public ConditionsStore getConditionStore() {
		return dataStore;
	}

	/**
	 * Returns 0 before the table exists or on failure; JTable itself gives -1 when nothing is
	 * selected.
	 */
	@Override
	public int getSelectedRow() {
		try {
			if (conditionTable == null) {
				return 0;
			} else {
				return conditionTable.getSelectedRow();
			}
		} catch (Exception e) {
			DFNLogger.error(ConditionalWatchlistCreationForm.class, "Error in getting sele row", e);
			return 0;
		}

	}

	public void setCreationModel(WatchlistWizardModel model) {
		this.model = model;

	}

	public WatchlistWizardModel getCreationModel() {
		return model;

	}

	public void setWlName(String wlName) {
		if (wlNameField != null)
			wlNameField.setText(wlName);
	}

	@Override
	public void setFilterMasterList(ArrayList<String> arrayList) {
		if (cwFilterContext != null)
			cwFilterContext.setMasterList(arrayList);
	}

	/**
	 * Resets any earlier filter context, then registers a new one under the panel's plugin id with
	 * the panel's current stock list as master list; the panel must already be set.
	 */
	public void initFilter()

	{
		if (cwFilterContext != null) {
			cwFilterContext.resetFilter();
		}
		cwFilterContext = new ConditionalWatchlistFilterContext(watchlistPanel);

		ArrayList<String> list = watchlistPanel.getSelectedStockList();
		cwFilterContext.setMasterList(list);
		ConditionalWatchlistFilterHandler.getSharedInstance().registerConditionalWatchlistFilterContext(
				watchlistPanel.getPluginId(), cwFilterContext);
	}

	public void setWatchlistPanel(WatchlistPanel watchlistPanel2) {
		this.watchlistPanel = watchlistPanel2;

	}

	@Override
	public ConditionBuilderInterface getBuilder() {
		return builder;
	}

	public void setBuilder(ConditionBuilderInterface builder) {
		this.builder = builder;
	}

	/**
	 * With no rows the user is asked to add one and the form stays open. Otherwise the name is
	 * stored and the form hidden. When criteria exist and the panel agrees to clear its data, the
	 * watchlist is compiled. watchlistPanel is used unchecked, so setWatchlistPanel must have run.
	 */
	public void okActionPerformed() {
		DFNLogger.log(getClass(), "Ok Action Performed");
		String wlName = wlNameField.getText().trim();
		if (dataModel.getRowCount() == 0) {
			JOptionPane.showMessageDialog(this, Language.getString("CW_ADD_ONE_CONDITION"), Language.getString("MESSAGE"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			dataStore.setWatchlistName(wlName);
			wlNameTemp = wlNameField.getText().trim();
			setVisible(false);
			if (dataStore != null && dataStore.getSize() > 0) {
				watchlistPanel.setFromTreeMarketChooser(true);
				watchlistPanel.setConditional(true);
				watchlistPanel.setConditionSetter(this);
				if (watchlistPanel.verifyClearExistingData()) {
					ArrayList<String> exchangIDs = new ArrayList<String>();
					String lastExchangeID = "";
					Iterator it = dataStore.getConditionList().keySet().iterator();
					while (it.hasNext()) {
						String exchangeID = dataStore.getConditionList().get(it.next()).getSelectedExchange();

						if (!exchangIDs.contains(exchangeID)) {
							exchangIDs.add(exchangeID);
						}
					}

					if (dataStore.getConditionList().size() > 0) {
						// Null validator and exchanges make the compiler rebuild both from the
						// criteria, and true loads the exchanges' stocks before compiling.
						ConditionalWatchlistCompiler.createFile(watchlistId, null, null, true);
					}

					watchlistPanel.setTitle(wlName);
				}
			} else {
				if (watchlistPanel != null) {
					watchlistPanel.verifyClearExistingData();
				}
			}
			if (watchlistPanel != null) {
				dataStore.setPluginId(watchlistPanel.getPluginId());
			}
			watchlistPanel.setConditionalCreationUI(this);
		}
	}

	/**
	 * Shows the same empty-criteria message as OK but changes nothing else; the wizard page
	 * delegates its validation here.
	 */
	public boolean isValidationSuccess() {
		if (dataModel.getRowCount() == 0) {
			JOptionPane.showMessageDialog(this, Language.getString("CW_ADD_ONE_CONDITION"), Language.getString("MESSAGE"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Collects each criterion's row data in the store's key order; a missing store saves an empty
	 * list.
	 */
	@Override
	public SavedCWProperties getSaveComponent() {
		ArrayList<ConditionDataObject.RowData> ladderToBreak = new ArrayList<ConditionDataObject.RowData>();
		if (dataStore != null) {
			Iterator it = dataStore.getConditionList().keySet().iterator();
			while (it.hasNext()) {
				ladderToBreak.add((dataStore.getConditionList().get(it.next()).getRowData()));
			}
		}

		return new SavedCWProperties(this, watchlistId, ladderToBreak);
	}

	public OperatorComboItem[] getOperators() {

		return operatorList;
	}

}
