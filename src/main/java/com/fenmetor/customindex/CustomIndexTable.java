/*
 * Extends DfnTable with an optional list of IndexCalculator objects, passing the table object,
 * model, renderer and column-order flag straight to the base constructor.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.IndexCalculator;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class CustomIndexTable extends DfnTable {
	/**
	 * Assigned only by the five-argument constructor, so it stays null when the four-argument
	 * constructor is used.
	 */
	private List<IndexCalculator> indexes;

	public CustomIndexTable(DfnTableObject object,
	                        DfnTableModel model, DfnDefaultTableRenderer renderer, boolean bOrderedColumns,
	                        List<IndexCalculator> indexes) {
		super(object, model, renderer, bOrderedColumns);
		this.indexes = indexes;
	}

	public CustomIndexTable(DfnTableObject object,
	                        DfnTableModel model, DfnDefaultTableRenderer renderer, boolean bOrderedColumns) {
		super(object, model, renderer, bOrderedColumns);
	}
}
