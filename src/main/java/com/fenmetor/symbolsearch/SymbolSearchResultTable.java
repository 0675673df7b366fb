/*
 * Sortable result table for the symbol search. Its column descriptors come both from its own table
 * object and from the search UI, so setSearchUI must be called before widths are fitted, columns
 * are changed or the table is refreshed. adjustColumnWidthsToFit sizes columns from header names
 * and from cell text with the HTML stripped out, caps each at 200 pixels, and hides columns
 * configured with no size. applyChanges turns the visible columns into a comma-separated id list,
 * hands it to the search manager, refreshes the popup and saves the list to the workspace profile.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.TableColumn;
import javax.swing.text.html.parser.ParserDelegator;

public class SymbolSearchResultTable extends SortableTable implements UpdatableTable, CustomizableTable, Themeable,
		NestedTableHeaderUIDelegate {

	/**
	 * The last minimum width passed to adjustColumnWidthsToFit.
	 */
	private int minColumnWidth = 50;
	private DfnTableObject tableObject = new DfnTableObject();
	private SymbolSearchUI searchUI;

	public SymbolSearchResultTable(List<DfnColumnObject> columnsList) {
		super();

		// A null list gives a table with no column descriptors.
		if (columnsList == null) {
			columnsList = new ArrayList<DfnColumnObject>();
		}

		DfnColumnObject columns[] = new DfnColumnObject[columnsList.size()];

		columnsList.toArray(columns);
		tableObject.setColumns(columns);
		getTable().setIntercellSpacing(new Dimension(0, 0));

		applyTheme();
	}


	public void setSearchUI(SymbolSearchUI searchUI) {
		this.searchUI = searchUI;
	}

	@Override
	public void updateTable() {
		if (!searchUI.getSearchField().getText().trim().isEmpty()) {
			repaint();
		}
	}

	public int adjustColumnWidthsToFit(int minColumnWidth) {
		// Covers every view column and every row.
		return adjustColumnWidthsToFit(minColumnWidth, 0, getColumnCount());
	}

	public int adjustColumnWidthsToFit(int minColumnWidth, int startColumn, int endColumn) {
		return adjustColumnWidthsToFit(minColumnWidth, startColumn, endColumn, getRowCount());
	}

	public int adjustColumnWidthsToFit(int minColumnWidth, int startColumn, int endColumn, int rowCount) {
		// Indexed by model index, which assumes model indexes stay below the view column count.
		int preferredWidths[] = new int[getColumnCount()];
		this.minColumnWidth = minColumnWidth;
		int headerLabelWidth = 20;
		Object object = null;
		JLabel headerRenderLabel = null;
		Insets cellInsets = null;

		try {
			// Padding comes from the insets of the renderer for cell 0,0; if that lookup fails,
			// for example on an empty table, 5 pixels are used instead.
			headerRenderLabel = (JLabel) getCellRenderer(0, 0).getTableCellRendererComponent(this, getModel().getValueAt(0, 0), false, false, 0, 0);
			cellInsets = headerRenderLabel.getInsets();
			headerLabelWidth = cellInsets.left + cellInsets.right;
		} catch (Exception e) {
			headerLabelWidth = 5;
		}

		String contentToRender = null;

		try {
			FontMetrics fontMetrics = getFontMetrics(getTableHeader().getFont());
			// Header text gets 15 extra pixels: a 40-pixel name with insets of 2 and 2 gives 59.
			headerLabelWidth += 15;

			for (int column = startColumn; column < endColumn; column++) {
				int modelIndex = convertColumnIndexToModel(column);

				try {
					object = getColumnNameAt(modelIndex);
					// Only columns whose descriptor size is positive are measured; the others keep
					// width 0 and are hidden at the end.
					if ((getColumnSizeAt(modelIndex) > 0) && (fontMetrics.stringWidth("" + object) + headerLabelWidth > preferredWidths[modelIndex])) {
						preferredWidths[modelIndex] = fontMetrics.stringWidth("" + object) + headerLabelWidth;
					}
				} catch (Exception e) {
					// Swallow error occurred.
				}
			}
		} catch (Exception e) {
			// ignore the exception thrown due to an early call to get preferred width
		}

		// For cells, the insets plus 4 replace the header padding; if the insets were never read,
		// the header padding, including its 15 pixels, stays.
		if (getRowCount() > 0) {
			if (cellInsets != null) {
				headerLabelWidth = cellInsets.left + cellInsets.right + 4;
			}

			// Walks rowCount rows, so a value above getRowCount makes the extra lookups fail; each
			// cell that fails is logged and skipped.
			for (int row = 0; row < rowCount; row++) {

				for (int column = startColumn; column < endColumn; column++) {

					try {

						int modelIndex = convertColumnIndexToModel(column);

						if (getColumnSizeAt(modelIndex) > 0) {

							headerRenderLabel = (JLabel) getCellRenderer(row, column).getTableCellRendererComponent(this, getModel().getValueAt(row, modelIndex), false, false, row, column);
							object = getModel().getValueAt(row, modelIndex);

							// Search results are measured by their value string and other cells by
							// toString; a null cell fails here and is logged.
							if (object.getClass() == SearchResult.class) {
								contentToRender = ((SearchResult) object).getValue();
							} else {
								contentToRender = object.toString();
							}

							FontMetrics fontMetrics = getFontMetrics(headerRenderLabel.getFont());

							// measure only the visible text, without the HTML markup
							ParserDelegator parserDelegator = new ParserDelegator();
							HtmlTextExtractor tr = new HtmlTextExtractor();

							// The third argument tells the parser to ignore charset declarations
							// in the markup.
							parserDelegator.parse(new StringReader(contentToRender), tr, Boolean.TRUE);

							int width = fontMetrics.stringWidth(tr.getText());

							if (width + headerLabelWidth > preferredWidths[modelIndex]) {
								// Growth is capped at 200: text 230 pixels wide with 6 pixels of
								// padding gives 200, not 236.
								preferredWidths[modelIndex] = ((width + headerLabelWidth) > 200) ? 200 : (width + headerLabelWidth);

							}
						}
					} catch (Exception e) {
						DFNLogger.error(SymbolSearchResultTable.class, "", e);
					}
				}
			}
		}
		int totalWidth = 0;
		for (int column = startColumn; column < endColumn; column++) {
			int modelIndex = convertColumnIndexToModel(column);
			// The cap is applied again here because header widths were never capped.
			int minWidth = preferredWidths[modelIndex];
			if (preferredWidths[modelIndex] > 200) {
				minWidth = 200;
			}
			// getColumnByModelIndex returns null for a model index that is not in the column
			// model; the exception that follows is logged, and the column is skipped.
			try {
				// A positive width sets both preferred and maximum to the measured width, with the
				// stored minimum beneath them; a zero width shrinks the column to nothing, which
				// hides it.
				if (preferredWidths[modelIndex] > 0) {
					getColumnByModelIndex(modelIndex).setMinWidth(minColumnWidth);
					getColumnByModelIndex(modelIndex).setPreferredWidth(minWidth);
					getColumnByModelIndex(modelIndex).setMaxWidth(minWidth);
					// Only shown columns count toward the returned total: widths 59, 200 and 0
					// return 259.
					totalWidth += minWidth;
				} else {
					getColumnByModelIndex(modelIndex).setMinWidth(0);
					getColumnByModelIndex(modelIndex).setPreferredWidth(0);
					getColumnByModelIndex(modelIndex).setMaxWidth(0);
				}
			} catch (Exception e) {
				DFNLogger.error(SymbolSearchResultTable.class, "Exception in adjustColumnWidthsToFit ", e);
			}
		}

		return totalWidth;
	}

	private final int getColumnSizeAt(int modelIndex) {
		// Descriptors are matched by their column index; an unknown index gives size 0, which the
		// fitter treats as hidden.
		for (final DfnColumnObject columnObject : searchUI.getColumns()) {
			if (columnObject.getColumnIndex() == modelIndex) {
				return columnObject.getColumnSize();
			}
		}
		return 0;
	}

	/**
	 * Scans the view columns in order and returns null when no column shows that model index.
	 */
	private final TableColumn getColumnByModelIndex(int modelIndex) {
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			if (getColumnModel().getColumn(i).getModelIndex() == modelIndex) {
				return getColumnModel().getColumn(i);
			}
		}
		return null;
	}

	private final String getColumnNameAt(int modelIndex) {
		for (final DfnColumnObject columnObject : searchUI.getColumns()) {
			if (columnObject.getColumnIndex() == modelIndex) {
				return columnObject.getColumnName();
			}
		}
		return "";
	}

	private final DfnColumnObject getColumnObjectAt(int modelIndex) {
		for (final DfnColumnObject columnObject : searchUI.getColumns()) {
			if (columnObject.getColumnIndex() == modelIndex) {
				return columnObject;
			}
		}
		return null;
	}

	public void loadColumnProperties() {

		// Sets the same column array back on the table object, together with fixed flags and the
		// CUSTOM_TABLE id.
		DfnColumnObject[] columns = getDfnTableObject().getColumns();
		tableObject.setReloadColumnNames(false);
		tableObject.setCustomMappedColNames(false);
		tableObject.setId("CUSTOM_TABLE");
		tableObject.setColumns(columns);

	}

	@Override
	public DfnTableObject getDfnTableObject() {
		return tableObject;
	}

	@Override
	public void hideTitleBarOption() {
	}

	@Override
	public void applyChanges() {
		List<DfnColumnObject> columns = searchUI.getColumns();
		String searchFieldsList = "";
		// Only columns with a positive preferred width count as visible.
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			if (getColumnModel().getColumn(i).getPreferredWidth() > 0) {
				for (DfnColumnObject columnsObj : columns) {
					// Descriptors with id E or M are never added here, and the header must equal
					// the descriptor name exactly, case included.
					if (!columnsObj.getColumnId().equals("E") & !columnsObj.getColumnId().equals("M")) {
						if (getColumnModel().getColumn(i).getHeaderValue().equals(columnsObj.getColumnName())) {
							searchFieldsList += columnsObj.getColumnId() + ",";
						}
					}
				}
			}
		}
		// With no visible columns, the manager keeps its previous list, but reloading, refreshing
		// and saving still run.
		if (!searchFieldsList.isEmpty()) {
			// Drops the trailing comma: visible ids S and D build "S,D," and end as "S,D".
			searchFieldsList = searchFieldsList.substring(0, searchFieldsList.lastIndexOf(','));
			SymbolSearchManager.getSharedInstance().setSearchFieldsList(searchFieldsList);
		}
		loadColumnProperties();

			if (searchUI != null)
				searchUI.refreshPopup();

		saveToProfile();
	}

	@Override
	public void routeColumnRemoveAction(final DfnColumnObject removeableColumn) {
	}

	@Override
	public void adjustColumns(BigInteger bigInteger, Vector headerLabels) {

		// Each column whose header is missing from headerLabels is hidden and its width
		// remembered; each column whose header is present is shown again.
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {

			TableColumn column = getColumnModel().getColumn(i);
			if (!headerLabels.contains(column.getHeaderValue())) {

				// getColumnObjectAt takes the model index here, and a null result throws.
				if (getColumnObjectAt(column.getModelIndex()).getFixed() != 1) {
					// Reached only when the fixed value is not 1. The descriptor is found by
					// header text, case-insensitively, and keeps the current width as its
					// preferred size for when the column is shown again.
					DfnColumnObject object = null;

					for (DfnColumnObject dfnObj : getDfnTableObject().getColumns()) {
						if (dfnObj.getColumnName().equalsIgnoreCase(column.getHeaderValue().toString())) {
							object = dfnObj;
							break;
						}
					}

					if (object != null) {
						object.setPrefSize(column.getWidth());
						object.setColumnSize(0);
					}

					try {
						if (getTable() != null) {
							SortableTableModel sortableModel = SharedMethods.findEnclosedSortableModel(getTable().getModel());
							if (sortableModel != null) {
								// size() - 1 is the index of the last sorting column, or -1 when
								// nothing is sorted.
								final int sortedColNo = sortableModel.getSortingColumns().size() - 1;
								SharedMethods.findSortedColumn(sortedColNo, sortableModel, (SortableTable) getTable(), column.getHeaderValue().toString());
							}
						}
					} catch (Exception e) {
						// ignored
					}
				}
			} else {
				// A column whose fixed value is 5 is left as it is.
				if (getColumnObjectAt(column.getModelIndex()).getFixed() != 5) {
					// Descriptors are looked up by position using the model index, so the array
					// order must match the model order; getColumn throws if no column has that
					// identifier.
					DfnColumnObject object = getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()];

					object.setColumnSize(60);

					column.setResizable(true);

					// A column still at zero width that is not permanently hidden gets its stored
					// preferred size back, or 60 pixels if none is stored.
					if (column.getWidth() < 1 && !getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].isPermanentHidden()) {

						if (getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
							object.setPrefSize(getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].getPrefSize());

						} else {
							object.setPrefSize(60);

						}
					}
				}
			}
		}
	}

	@Override
	public void setFilterColumns() {
	}

	@Override
	public JideTable getTable() {
		return this;
	}

	@Override
	public Container getTableContainer() {
		return this.getParent();
	}

	/**
	 * Synchronized, so saves on this table do not interleave the read, replace and possible
	 * restore of the component content.
	 */
	public synchronized void saveToProfile() {

		WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("SymbolSearchSettings");

		String content = component.getContent();

		Gson gson = new Gson();

		// Serialises the manager's current field list with Gson and stores that JSON as the
		// component content.
		String json = gson.toJson(SymbolSearchManager.getSharedInstance().getSearchFieldsList());

		component.setContent(json);

		boolean isSaved = true;

		// In split-workspace mode the component is passed to the loader's settings check;
		// otherwise it is saved as an existing plugin entry under its id, and the boolean result
		// decides whether the old content is restored.
		if (Settings.isIsWorkspaceSplitEnabled()) {
			WorkSpaceLoader.getSharedInstance().isSymbolSearchSettingsSaved(component);
		} else {
			isSaved = WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
		}

		// restore the previous content if saving failed
		if (!isSaved) {
			component.setContent(content);
		}
	}

	@Override
	public void applyTheme() {
		this.getTable().setBackground(Theme.getColor("backgroundColor"));
	}

	/**
	 * The nested-header delegate methods return null or 0.
	 */
	public Dimension getSize(TableColumnGroup tableColumnGroup) {
		return null;
	}

	public int getRowPreferredHeight(int row) {
		return 0;
	}

	public int getPreferredWidth(TableColumnGroup tableColumnGroup) {
		return 0;
	}

}
