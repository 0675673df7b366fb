/*
 * Renders the cells of a valuation table whose rows carry a valuation type in model column -100.
 * Each non-null, applicable value gets a border from getBorder and a colour from getFGColor. Its
 * text is then formatted by runtime type: strings as they are, doubles with the row's decimal
 * count, and longs and integers with a zero-decimal format. The isLastRow field is set at the
 * start of each render call and read by both helpers, so it has to be assigned before they run.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;

import config.AppConfig.ReleaseCode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

public class ValuationTableCellRenderer extends DfnDefaultTableRenderer {
	/**
	 * Valuation types matched against model column -100; a type with no constant here keeps the
	 * default border and colour.
	 */
	public static final int PRICE_VALUATION = 0;
	public static final int TRADING_VALUATION = 1;
	public static final int PRICE_VALUATION_ALL =3;
	private boolean isLastRow; 
	/**
	 * Matte border of 1 pixel on top and 2 at the bottom, with none on the sides, in the table
	 * font colour.
	 */
	private Border border = BorderFactory.createMatteBorder(1, 0, 2, 0,tableFontColor);
	private DfnDecimalFormat quantityFormat = SharedMethods.getDecimalformats(0);
	private int stockDecimals;
	private static ValuationTableCellRenderer self;
	
	
	private ValuationTableCellRenderer() {
	}
	
	public static ValuationTableCellRenderer getSharedInstance() {
	    if (self == null) {
	        self = new ValuationTableCellRenderer();
	    }
	    return self;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		cell = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		// True when the view row index equals the model's last row index.
		isLastRow = table.getModel().getRowCount() == row +1;

		try {
			// Null values, and values that isValueApplicable rejects, show " - ".
			if (value != null && SharedMethods.isValueApplicable(value)) {
				cell.setBorder(getBorder(table, row, column, border));
				cell.setForeground(getFGColor(table, row, column, value));
				// Matching is by exact class, so any other type, for example BigDecimal, shows an
				// empty cell.
				if (value.getClass() == String.class) {
					 String val = (String) value;
					 if(isLastRow){
						 cell.setText("");
					 }else{
						 cell.setText(val);
						 cell.setHorizontalAlignment(LEADING);
					 }
				} else if (value.getClass() == Double.class) { 
					
					// A null or non-Integer decimal count throws to the outer catch, which blanks
					// the cell.
					stockDecimals = (Integer) table.getModel().getValueAt(row, -1);
					numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
					String val = numberFormat.format(value);
					
					
					if ("AVG_COST".equals(table.getColumnModel().getColumn(column).getIdentifier())) {
						
						try {
							// Under the KSE release code, average cost always shows four decimals,
							// whatever the row's decimal count.
							if (Settings.getReleaseCode().equals(ReleaseCode.KSE.toString())) {
								val = DfnRenderingManger.getDecimalFormat(4).format(value);
							}
							
							// The flag from model column -1001 is parsed from its text, so "true"
							// in any case gives bold, italic, underlined HTML. A null throws and
							// falls back to plain text.
							boolean mode = Boolean.valueOf(table.getModel().getValueAt(row, -1001).toString());
							if (mode) {
								cell.setText("<html><b><i><u>" + val + "</u></i></b></html>");
							} else {
								cell.setText(val);
							}
						} catch (Exception e) {
							cell.setText(val);
						}
					} else {
						cell.setText(val);
					}
					
					
				} else if (value.getClass() == Long.class) { 
				     // Long and Integer share the zero-decimal quantity format.
				     String val = quantityFormat.format(value);
					cell.setText(val);
				} else if (value.getClass() == Integer.class) {
				     String val = quantityFormat.format(value);
					cell.setText(val);
				}else {
					cell.setText("");
				}
			} else {
				cell.setText(" - ");
			}

		} catch (Exception e) {
			cell.setText("");
		}

		return cell;
	}
	
	
	private final Border getBorder(final JTable table, final int row, final int column, final Border thickBorder) {
		try {
			// model column -100 holds the valuation type, -200 a per-row border flag
			int type = (Integer) table.getModel().getValueAt(row, -100);
			// PRICE_VALUATION_ALL rows are bordered when the flag in column -200 is set or the row
			// is last; other types are bordered only on the last row. A null flag throws into the
			// catch, which keeps the current border.
			boolean needBorder = (type == PRICE_VALUATION_ALL) ? (Boolean) table.getModel().getValueAt(row, -200) || isLastRow : isLastRow;

			if (needBorder) {
				if (type == PRICE_VALUATION || type == PRICE_VALUATION_ALL) {
					// For the price types, model columns 8 and up get the thick border except 16
					// and 17; for example, column 12 is thick and column 16 is not.
					if (table.convertColumnIndexToModel(column) >= 8
							&& table.convertColumnIndexToModel(column) != 16 && table.convertColumnIndexToModel(column) != 17)
						return thickBorder;
					else
						return cell.getBorder();
				} else if (type == TRADING_VALUATION) {
					// For trading rows, the thick border covers model columns 7 through 15.
					if (table.convertColumnIndexToModel(column) >= 7 && table.convertColumnIndexToModel(column) < 16)
						return thickBorder;
					else
						return cell.getBorder();
				}
			}
			// Rows that need no border, and types outside the three constants, keep the border the
			// superclass set.
			return cell.getBorder();
		} catch (Exception e) {
			return cell.getBorder();
		}
	}
	
	
	private final Color getFGColor(final JTable table, final int row, final int column, final Object value) {
	
		// No try here: a null or non-Integer type throws to the caller's catch, which blanks the
		// cell's text.
		int type = (Integer) table.getModel().getValueAt(row, -100);

		if ((type == PRICE_VALUATION) || (type == PRICE_VALUATION_ALL)) {
			// Price types colour model columns 10 and up on every row, except 15, 16 and 17.
			if (table.convertColumnIndexToModel(column) >= 10 && table.convertColumnIndexToModel(column) != 15 && table.convertColumnIndexToModel(column) != 16 && table.convertColumnIndexToModel(column) != 17)
				return getColor(value);
		} else if (type == TRADING_VALUATION) {
			// Trading rows colour columns 7 to 15 on the last row, and only columns 9 to 12 on
			// other rows.
			if (isLastRow) {
				if (table.convertColumnIndexToModel(column) >= 7 && table.convertColumnIndexToModel(column) < 16) {
					return getColor(value);
				}
			} else {
				if (table.convertColumnIndexToModel(column) >= 9 && table.convertColumnIndexToModel(column) <= 12)
					return getColor(value);
			}
		}
	
		return cell.getForeground();
	}

    /**
     * Colours by sign: negative gives the down colour and positive the up colour, while zero and
     * other types keep the current foreground. For example, -0.5 gives changeDownFontColor.
     */
    private final Color getColor(final Object val) {
        if (val.getClass() == Double.class) {
            Double d = (Double) val;
            if (d < 0) {
                return changeDownFontColor;
            } else if (d > 0) {
                return changeUpFontColor;
            } else {
                return cell.getForeground();
            }
        } else if (val.getClass() == Long.class) {
            Long l = (Long) val;
            if (l < 0) {
                return changeDownFontColor;
            } else if (l > 0) {
                return changeUpFontColor;
            } else {
                return cell.getForeground();
            }
        } else if (val.getClass() == Integer.class) {
            Integer i = (Integer) val;
            if (i < 0) {
                return changeDownFontColor;
            } else if (i > 0) {
                return changeUpFontColor;
            } else {
                return cell.getForeground();
            }
        } else {
            return cell.getForeground();
        }
    }
}
