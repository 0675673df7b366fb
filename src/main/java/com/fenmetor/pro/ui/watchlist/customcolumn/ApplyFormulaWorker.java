/*
 * Compiles a custom formula column on a SwingWorker thread, saves it to the watchlist table
 * definition, and adds it to every open watchlist panel. doInBackground runs
 * beforeSetFormulaColumn, setFormulaColumn and afterSetFormulaColumn in that order; the two hooks
 * are empty here for subclasses to fill. For each panel the column array is changed on the worker
 * thread, then a (mediator, column-name vector) pair is published so that process rebuilds that
 * table on the event dispatch thread. done passes the result code to updateUIElement, which is
 * also left for subclasses.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.formulaCol.FormulaEditorInterface;
import com.fenmetor.pro.formulaCol.FormulaParam;
import com.fenmetor.pro.formulaCol.FormulaColumnHelper;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.grid.SortableTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javassist.CannotCompileException;

import javax.swing.SwingWorker;

/**
 * Formula field worker
 */

public class ApplyFormulaWorker extends SwingWorker<String, Object[]> {

	/**
	 * Matched against existing column ids, and also used as the field id of a newly created
	 * column.
	 */
	private String colId;
	private String colName;
	private String formulaTxt;
	/**
	 * Chooses the width given to the column in each watchlist; see
	 * setColumnSizeAccordingToSaveOption.
	 */
	private String saveCriteria;
	/**
	 * Compared with each panel's watchlist title when the save option targets one watchlist.
	 */
	private String selectedWL;

	public ApplyFormulaWorker(FormulaParam parameter) {
		this.colId = parameter.getColumnId();
		this.colName = parameter.getColumnName();
		this.formulaTxt = parameter.getFunctionString();
		this.saveCriteria = parameter.getSavedOption();
		this.selectedWL = parameter.getSelectedWL();
	}
	// ---------------------------------------------------------------
	@Override
	protected void done() {
		// Starts empty so that updateUIElement still runs, with "" instead of a result code, when
		// get throws because the background work failed or was cancelled.
		String formulaResult = "";
		try {
			formulaResult = get();
		} catch (Exception e) {
			DFNLogger.error(ApplyFormulaWorker.class, "Error - prepareFormulaColumn", e);
		}
		updateUIElement(formulaResult);
	}
	// ---------------------------------------------------------------------
	protected void updateUIElement(final String formulaResult) {
		/**
		 * UI updates
		 */
	}
	// ---------------------------------------------------------------------
	@Override
	protected String doInBackground() {
		// The hooks bracket the compile step. afterSetFormulaColumn also runs when
		// setFormulaColumn returns an error code, because that method catches its own exceptions.
		final String formulaResult;
		beforeSetFormulaColumn();
		formulaResult = setFormulaColumn(colId, colName);
		afterSetFormulaColumn();
		return formulaResult;
	}
	// ---------------------------------------------------------------------
	protected void beforeSetFormulaColumn() {

	}
	// ---------------------------------------------------------------------
	protected void afterSetFormulaColumn() {

	}
	// ---------------------------------------------------------------------
	@Override
	protected void process(List<Object[]> publishObjs) {
		// NOTE: Interacting with the actual model (get/set) is done by publish/process methods
		// of SwingWorker, as they are invoked on event dispatch thread.
		if ((publishObjs != null) && !publishObjs.isEmpty())
			for (int i = 0; i < publishObjs.size(); i++) {
				// Each chunk is the two-element array built in applyColumnToModel. A bad chunk is
				// logged and skipped so the other watchlists still reload, and the loop covers
				// several publish calls merged into one list.
				Object[] objs = null;
				try {
					objs = publishObjs.get(i);
					WatchlistMediator wlMediator = (WatchlistMediator) objs[0];
					Vector<String> colOrder = (Vector<String>) objs[1];
					reloadTableColumns(wlMediator, colOrder);
				} catch (Exception ex) {
					DFNLogger.error(ApplyFormulaWorker.class, "Error - Apply Formula Worker | Process", ex);
				}
			}
	}
	// ---------------------------------------------------------------------
	private final synchronized String setFormulaColumn(String colId, String colName) {
		// Runs outside the try, so a failure while splitting the text escapes doInBackground and
		// reaches done as "". Elements 0 and 1 of the result feed the new FormulaParam.
		String[] formulaFields = FormulaColumnHelper.buildFormulaString(formulaTxt);
		try {
			FormulaParam formulaParam = new FormulaParam(colId, colName, formulaFields[0], formulaFields[1]);
			final FormulaEditorInterface formulaClass = FormulaColumnHelper.getFormulaColClass(formulaParam);
			// When no formula class comes back, nothing is saved or applied, yet the method still
			// returns "SUCCESS".
			if (formulaClass != null) {
				// this save the column
				FileSystemManager.getSharedInstance().addFormulaColToTableObject("WATHCLIST_TABLE", colName, colId);
				// applies to active watchlist both to the model and column selection
				applyToActivePlugins("WATHCLIST_TABLE", colName, colId);
				DFNLogger.log(ApplyFormulaWorker.class, "Successfully added to Watchlist Columns");
			}
			// this is to update the GUI widgets
			return "SUCCESS";
		} catch (CannotCompileException ex) {
			DFNLogger.error(ApplyFormulaWorker.class, "Error - create formula column", ex);
			return "INVALID_FORMULA";
		} catch (Exception e) {
			DFNLogger.error(ApplyFormulaWorker.class, "Error - create formula column", e);
		}
		return "UNEXPECTED_ERROR";
	}

	// ----------------------------------------------------------------
	private final synchronized void applyToActivePlugins(String tableName, String colName, String colId) {
		DFNLogger.log(ApplyFormulaWorker.class, "Applying Custom Column to Active Watchlists:");
		AbstractPlugin plugin = null;
		try {
			// Only WatchlistPanel plugins get the column. The inner catch keeps one failing panel
			// from stopping the rest, and the outer one covers failure to read the plugin store.
			for (AbstractPlugin thisPlugin : WorkspaceContext.getWorkspacePluginStore().values()) {
				try {
					plugin = thisPlugin;
					if ((plugin != null) && (plugin instanceof WatchlistPanel)) {
						WatchlistPanel wlPanel = (WatchlistPanel) plugin;
						DFNLogger.log(ApplyFormulaWorker.class, "Applying Custom Column:" + colName + " to Watchlist: " + wlPanel.getWatchlistTitle());
						applyColumnToModel(wlPanel, colName, colId);
					}
				} catch (Exception ex) {
					DFNLogger.error(ApplyFormulaWorker.class, "Error - applyToActivePlugins # Looping plugin", ex);
				}
			}
		} catch (Exception e) {
			DFNLogger.error(ApplyFormulaWorker.class, "Error - applyToActivePlugins", e);
		}
	}

	// -----------------------------------------------
	private final void applyColumnToModel(WatchlistPanel wlPanel, String colName, String colId) {
		try {
			Vector<String> colNames = null;
			DfnColumnObject formulaColumnObj = null;
			DfnColumnObject colObject = null;
			// Collects the localized names of columns whose size is above zero, in table order,
			// for preserveColumnOrder later.
			colNames = new Vector<String>();
			WatchlistMediator wlMediator = wlPanel.getMediator();
			DfnTableObject tableObject = wlMediator.getWatchlistTable().getDfnTableObject();
			DfnColumnObject[] colArray = tableObject.getColumns();
			// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
			// add below would throw.
			List<DfnColumnObject> columnsList = new ArrayList<DfnColumnObject>(Arrays.asList(colArray));
			for (DfnColumnObject columnObject : columnsList) {
				if (columnObject.getColumnSize() > 0)
					colNames.add(Language.getNativeString(columnObject.getColumnName()));
				// If several columns share the id, the last one wins.
				if (columnObject.getColumnId().equals(colId)) {
					formulaColumnObj = columnObject;
				}
			}
			// Three cases. A missing column is created at the end, so a table with 12 columns
			// gives the new one index 12. A hidden column is resized by the save option. A visible
			// column only refreshes its data and publishes nothing.
			if ((formulaColumnObj == null) || (formulaColumnObj != null && !formulaColumnObj.isVisible())) {
				if (formulaColumnObj == null) {
					DfnColumnObject newColObj = getNewColumn(columnsList.size(), colName, colId);
					setColumnSizeAccordingToSaveOption(newColObj, wlPanel.getWatchlistTitle());
					colObject = newColObj;
					columnsList.add(newColObj);
				} else if (formulaColumnObj != null && !formulaColumnObj.isVisible()) {
					setColumnSizeAccordingToSaveOption(formulaColumnObj, wlPanel.getWatchlistTitle());
					colObject = formulaColumnObj;
				}
			} else {
				colObject = formulaColumnObj;
				wlMediator.getWatchlistModel().fireTableDataChanged();
				return;
			}
			// The name is added last, and only if sizing left the column visible, so it follows
			// the existing shown columns.
			if (colObject.isVisible())
				colNames.add(Language.getNativeString(colObject.getColumnName()));
			// The table object is changed here on the worker thread; the table widgets are rebuilt
			// later in process.
			tableObject.setColumns(columnsList.toArray(new DfnColumnObject[columnsList.size()]));
			// One chunk, holding the mediator at index 0 and the names at index 1, as process
			// unpacks it.
			publish(new Object[][] { { wlMediator, colNames } });
		} catch (Exception ex) {
			DFNLogger.error(ApplyFormulaWorker.class, "Error - applyColumnToModel", ex);
		}
	}

	// ----------------------------------------------
	private final DfnColumnObject getNewColumn(int index, String columnName, String columnId) {
		DfnColumnObject newColumn = new DfnColumnObject();
		newColumn.setColumnIndex(index);
		// The display name doubles as the name id, and the column id doubles as the field id.
		newColumn.setColumnNameID(columnName);
		newColumn.setColumnName(columnName);
		newColumn.setColumnId(columnId);
		newColumn.setFieldId(columnId);
		/*
		 * setting 117 | formula Id for renderer
		 */

		newColumn.setRenderingId(117);
		return newColumn;
	}

	/** new column size according to save option selected */
	private final void setColumnSizeAccordingToSaveOption(DfnColumnObject colObject, String thiswlTitle) {
		// Example with "SAVE_OPTION_APPLY_SPECIFIC" and selectedWL "A": watchlist "A" gets width
		// 100 and "B" gets 0, so the column stays hidden there. "SAVE_OPTION_SAVE_ONLY" gives 0
		// everywhere, and any other option gives 100 everywhere.
		if (saveCriteria.equals("SAVE_OPTION_APPLY_SPECIFIC") && thiswlTitle.equals(selectedWL)) {
			DFNLogger.log(ApplyFormulaWorker.class, "Custom column is applying for - " + selectedWL);
			colObject.setColumnSize(100);
		} else if (saveCriteria.equals("SAVE_OPTION_SAVE_ONLY") || saveCriteria.equals("SAVE_OPTION_APPLY_SPECIFIC")) {
			colObject.setColumnSize(0);
		} else {
			colObject.setColumnSize(100);
		}
	}

	// ----------------------------------------------
	/** to keep sorting and maintain the column positions */
	private final void reloadTableColumns(WatchlistMediator wlMediator, Vector<String> colNames) {
		// The sort columns are read before the structure change and set again after it, so the
		// user's sort survives the rebuild.
		SortableTableModel model = null;
		List sortInfo = null;
		try {
			if ((wlMediator.getWatchlistTable() != null) && (wlMediator.getWatchlistTable().getModel() != null)) {
				model = SharedMethods.findEnclosedSortableModel(wlMediator.getWatchlistTable().getModel());
				sortInfo = model.getSortingColumns();
			}
		} catch (Exception ex) {
			DFNLogger.error(ApplyFormulaWorker.class, "Error - applyColumnToModel | model", ex);
		}
		wlMediator.getWatchlistModel().fireTableStructureChanged();
		// If finding the sortable model failed, sortInfo stays null and no sort is restored.
		if ((sortInfo != null) && (sortInfo.size() > 0)) {
			model.setSortingColumns(sortInfo);
		}
		// Columns are rearranged and initialized first, then the saved name order is applied on
		// top.
		wlMediator.getWatchlistTable().reArrangeColumns();
		wlMediator.getWatchlistTable().initColumns();
		SharedMethods.preserveColumnOrder(wlMediator.getWatchlistTable(), colNames);
	}
}
