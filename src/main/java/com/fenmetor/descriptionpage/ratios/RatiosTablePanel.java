/*
 * Builds and fills the ratios grid from a loaded financials store. setDataHolder turns each of the
 * store's "FR" period records into a column, groups the realized fields by category, and lays them
 * out as rows. It pushes all of this into the model before styling the columns, and clear empties
 * the model's rows. Headers follow one period map's order and row data walks a period map the same
 * way, so both must iterate periods alike.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.datastore.financials.FinancialField;
import com.fenmetor.pro.datastore.financials.FinancialsStore;
import com.fenmetor.pro.datastore.financials.PeriodRecord;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RatiosTablePanel extends JPanel {

	private JideTable table;
	private int rowHeight;
	/**
	 * Preferred width of each period column; the name column is set to 120 in configureColumns.
	 */
	private int columnWidth = 80;
	private DfnTableObject tableObject;
	private static final String tableId = "RATIOS_TABLE";
	private RatiosTableModel tableModel;
	private FinancialsStore dataHolder;
	private Map<String, String> categoryNames;

	public RatiosTablePanel() {
		super();
		rowHeight = Theme.getDefaultRowHeight();
		table = new JideTable();
		table.setFocusable(false);
		table.setRowHeight(rowHeight);
		table.setIntercellSpacing(new Dimension(0, 0));
		setLayout(new BorderLayout(0, 0));
		add("Center", new JScrollPane(table));
		table.setDragEnabled(false);
		table.getTableHeader().setDefaultRenderer(new RatiosHeaderRenderer());
		table.getTableHeader().setReorderingAllowed(false);
		// Header height matches the row height taken from the theme.
		table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getWidth(), rowHeight));
		table.setLoadSelectionOnTableDataChanged(true);
		table.setMinimumSize(new Dimension(400, 400));
		// One shared renderer serves every cell; configureColumns assigns it again per column.
		table.setDefaultRenderer(Object.class, RatioTableRenderer.getSharedInstance());
		tableObject = new DfnTableObject();
		tableObject.setReloadColumnNames(false);
		tableObject.setId(tableId);
		table.setRowSelectionAllowed(false);
		tableModel = new RatiosTableModel();
		table.setModel(tableModel);
	}

	public FinancialsStore getDataHolder() {
		return dataHolder;
	}

	public void setDataHolder(FinancialsStore dataHolder) {
		this.dataHolder = dataHolder;

		// Runs first because it reads dataHolder; setTableObject then fires a structure change,
		// which makes the table rebuild its columns from the model, so configureColumns has to
		// come after it.
		buildColumns();
		tableModel.setTableObject(tableObject);
		if (dataHolder != null) {
			tableModel.setDataTable(dataHolder.get("FR"));
			tableModel.setFieldList(dataHolder.getRealizedFields("FR"));
			// groupByCategory also refills categoryNames, so it must run before that map is handed
			// over; getRowBasedDataTable groups again and sets the model's row names as a side
			// effect.
			tableModel.setRatioCategories(groupByCategory(dataHolder.getRealizedFields("FR")));
			tableModel.setRatioCategoryList(categoryNames);
			tableModel.setDataTableRowBased(getRowBasedDataTable(dataHolder));

		}
		configureColumns();

		tableModel.fireTableDataChanged();
	}

	public void clear() {
		// Only the field list and data map are reset, so the row count falls to zero while the
		// columns, row names and row data stay until the next setDataHolder.
		this.dataHolder = null;
		tableModel.setDataTable(null);
		tableModel.setFieldList(null);
		tableModel.fireTableDataChanged();
	}

	private final void buildColumns() {
		if (dataHolder != null) {
			Map<String, PeriodRecord> dataTable = dataHolder.get("FR");
			if (dataTable != null) {
				// One column per period record, in the map's iteration order; the period key
				// serves as both name id and column id.
				DfnColumnObject[] columns = new DfnColumnObject[dataTable.size()];
				Collection<PeriodRecord> dasenDataCol = dataTable.values();
				// No sorting happens here; the values keep the map's order.
				Collection<PeriodRecord> sortedCollection = dasenDataCol;
				PeriodRecord recordArray[] = new PeriodRecord[sortedCollection.size()];
				sortedCollection.toArray(recordArray);
				for (int index = 0; index < columns.length; index++) {
					DfnColumnObject column = new DfnColumnObject();
					column.setColumnIndex(index);
					column.setColumnNameID(recordArray[index].getPeriodKey());
					// The header is the year plus the quarter name, for example "2020 Q1 " style
					// text from RatioConstants. A non-numeric PERIOD throws
					// NumberFormatException; a null PERIOD leaves the quarter out.
					String period = recordArray[index].getStringValue("PERIOD");
					column.setColumnName(recordArray[index].getStringValue("DUR_YEAR")
							+ " "
							+ (period == null ? "" : RatioConstants.getQuater(Integer.parseInt(period))) + " ");
					column.setColumnId(recordArray[index].getPeriodKey());
					columns[index] = column;
				}
				tableObject.setColumns(columns);

			}
		} else {
			// With no store, the columns become null and the model then reports zero columns.
			tableObject.setColumns(null);
		}
	}

	private final void configureColumns() {
		if (tableObject != null && tableObject.getColumns() != null) {
			RatioTableRenderer renderer = RatioTableRenderer.getSharedInstance();
			// Model column 0 holds row names under a blank header; table column index + 1 matches
			// period column index.
			table.getColumnModel().getColumn(0).setHeaderValue(" ");
			table.getColumnModel().getColumn(0).setCellRenderer(renderer);
			table.getColumnModel().getColumn(0).setPreferredWidth(120);
			for (int index = 0; index < tableObject.getColumns().length; index++) {
				table.getColumnModel().getColumn(index + 1)
						.setHeaderValue(tableObject.getColumns()[index].getColumnName());
				table.getColumnModel().getColumn(index + 1)
						.setIdentifier(tableObject.getColumns()[index].getColumnNameID());
				table.getColumnModel().getColumn(index + 1).setCellRenderer(renderer);
				table.getColumnModel().getColumn(index + 1).setPreferredWidth(columnWidth);
			}
		}
	}

	private final Map<String, List<RatioField>> groupByCategory(List<FinancialField> financialFieldList) {
		Map<String, List<RatioField>> ratioFieldsGroup = new HashMap<String, List<RatioField>>();
		// Replaced on each call; the first field seen in a category supplies its name.
		categoryNames = new HashMap<String, String>();

		// Fields with no description have a null category id and are grouped under the null key.
		// Example: fields in categories B, B, C give B with two fields and C with one.
		for (FinancialField fi : financialFieldList) {
			RatioField rt = new RatioField(fi);
			if (ratioFieldsGroup.get(rt.getCategoryId()) != null) {
				ratioFieldsGroup.get(rt.getCategoryId()).add(rt);
			} else {
				List<RatioField> ratioFields = new ArrayList<RatioField>();
				ratioFields.add(rt);
				ratioFieldsGroup.put(rt.getCategoryId(), ratioFields);
				categoryNames.put(rt.getCategoryId(), rt.getCategoryName());
			}
		}
		return ratioFieldsGroup;
	}

	public Map<String, Map<String, Object>> getRowBasedDataTable(FinancialsStore financialData) {

		Map<String, Map<String, Object>> dataTable = new HashMap<String, Map<String, Object>>();
		Map<String, Object> columnDataTable = new HashMap<String, Object>();
		Map<String, List<RatioField>> financialFieldList = groupByCategory(financialData.getRealizedFields("FR"));
		// Each category takes a blank row and a name row, both with null data, then one row per
		// field; categories B with two fields and C with one give rows 0 to 6. Category order
		// follows the HashMap.
		int rowId = -1;
		Map<String, String> rowIdNameMap = new HashMap<String, String>();
		// Iterate through categories
		for (Entry<String, List<RatioField>> getCatFieldListMapItem : financialFieldList.entrySet()) {
			rowId = rowId + 1;
			dataTable.put(Integer.toString(rowId), null);
			rowIdNameMap.put(Integer.toString(rowId), "");
			rowId = rowId + 1;
			dataTable.put(Integer.toString(rowId), null);
			// The cast holds because groupByCategory builds each list as an ArrayList.
			ArrayList<RatioField> catFieldList = (ArrayList<RatioField>) getCatFieldListMapItem.getValue();
			rowIdNameMap.put(Integer.toString(rowId), catFieldList.get(0).getCategoryName());
			// Iterate through fields
			for (RatioField fd : (ArrayList<RatioField>) getCatFieldListMapItem.getValue()) {
				rowId = rowId + 1;
				rowIdNameMap.put(Integer.toString(rowId), fd.getFieldName());
				String fieldCode = fd.getFinancialField().getFieldDefinition().getCode();
				// Period keys start at "1" because model column 0 is the name column.
				int periodId = 1;
				columnDataTable = new HashMap<String, Object>();
				for (Entry<String, PeriodRecord> periodItem : financialData.getSymbolDataTable().get("FR").entrySet()) {
					PeriodRecord periodRecord = periodItem.getValue();
					columnDataTable.put(Integer.toString(periodId), periodRecord.getDoubleValue(fieldCode));
					periodId = periodId + 1;
				}

				dataTable.put(Integer.toString(rowId), columnDataTable);
				System.out.println("");
			}
		}
		tableModel.setRowIdNameMap(rowIdNameMap);
		return dataTable;

	}

}
