/*
 * Marks trades that sit next to another trade of the same symbol. For each cell, the symbol in the
 * actual model row is compared with the rows directly above and below. A match shows the
 * successive-trades icon; otherwise a blank icon keeps the layout. The marking is skipped while
 * any filter is applied, and row highlighting from model column -20 is applied when the row is not
 * selected.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class SuccessiveTradesRenderer extends DfnDefaultTableRenderer{

	TableModel actualModel;
	private FilterableTableModel filterableModel;
	private DfnTableObject symbolColumn;
	private int symbolColumnIndex;


	/**
	 * Must be called before the first render, because rendering reads the actual model and filter
	 * state from this model.
	 */
	public void setOtherFilterableTableModel(FilterableTableModel filterableModel1){
		this.filterableModel=filterableModel1;
	}

	/**
	 * Searches the column list for the id SYMBOL and stores its position. If none matches, the
	 * index ends up equal to the number of columns.
	 */
	public void setSymbolColumn(DfnTableObject symbolColumn1){
		this.symbolColumn=symbolColumn1;
		int i=0;
		while (i < symbolColumn.getColumns().length)
		{
			if (symbolColumn.getColumns()[i].getColumnId().equals("SYMBOL"))
			{
				break;

			}
			i++;

		}
		symbolColumnIndex=i;
	}

	private static SuccessiveTradesRenderer instance;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		cell=(DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The blank icon is the default, so a cell without a matching neighbour still reserves the
		// icon space.
		ImageIcon icon=Theme.getImageIcon("markettimensales/successive_trades_blank.png");
		actualModel=filterableModel.getActualModel();

		// The view row index is used directly against the actual model, which lines up only while
		// no filter is applied. That is why each test also requires isFiltersApplied() to be
		// false. For example, if rows 4 and 5 both hold the same symbol, row 4 matches here and
		// row 5 matches through the check below.
		if ((row < table.getRowCount()-1) && actualModel.getValueAt(row+1, symbolColumnIndex).equals(actualModel.getValueAt(row, symbolColumnIndex)) && !filterableModel.isFiltersApplied())
		{
			icon=Theme.getImageIcon("markettimensales/successive_trades.png");
		}
		if ((row > 0) && (actualModel.getValueAt(row-1, symbolColumnIndex)).equals(actualModel.getValueAt(row, symbolColumnIndex)) && !filterableModel.isFiltersApplied())
		{
			icon=Theme.getImageIcon("markettimensales/successive_trades.png");
		}
		cell.setIcon(icon);
		
		 // Failures reading the highlight flag are ignored and leave the background unchanged.
		 try{
		       // column -20 of the model carries the row highlight flag
		       Boolean highLight = (Boolean)table.getModel().getValueAt(row, -20);
		       if(highLight !=null && highLight && !isSelected){
		    	   cell.setBackground(highLightColor);
		       }
		}catch(Exception e){

		}
		return cell;
	}

}
