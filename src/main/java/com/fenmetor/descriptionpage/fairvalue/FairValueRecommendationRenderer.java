/*
 * Styles each cell of the fair-value table by its column identifier, setting alignment, colours,
 * an icon and padded text. The recommendation cell's background comes from the row's rating score,
 * which is read through model column -1, and its text colour is chosen to contrast with that
 * background. A PDF icon appears when model column -2 gives a document id. The up and down colours
 * are static and shared.
 */
package com.fenmetor.descriptionpage.fairvalue;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FairValueRecommendationRenderer extends DfnDefaultTableRenderer {
	private static FairValueRecommendationRenderer instance = null;
	
	/**
	 * Creates the renderer on the first call and returns that same object on later calls.
	 */
	public static FairValueRecommendationRenderer getSharedInstance(){
		if (instance == null) instance = new FairValueRecommendationRenderer();
		return instance;
	}
	
	/**
	 * Fourteen bands in rating-score order; contrastForeground matches entries 0, 1, 12 and 13, so
	 * resizing or reordering this table affects both methods.
	 */
	private String[] colorHexes = new String[] { "#e80303",
		"#f33305", 
		"#f96107", 
		"#f98c09", 
		"#f9b80b", 
		"#f9d90c", 
		"#f9f00d", 
		"#e5f10c", 
		"#c1e30b",
		"#9ccf09", 
		"#71b306", 
		"#479704", 
		"#237f02", 
		"#086e00"};
	
	
	
	private static Color changeDownColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
	private static Color changeUpColor = Theme.getColor("CHANGE_UP_FG_COLOR");
	private static Color defaultForeground = Theme.getColor("controlForegroundColor");
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		DefaultTableCellRenderer renderer = null;
		try {
			renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			GUISettings.applyOrientation(renderer);
			
			String columnIdentifier = (String) table.getColumnModel().getColumn(column).getIdentifier();
			
			
				if (columnIdentifier.equals("DATE")) {
			    	renderer.setHorizontalAlignment(SwingConstants.CENTER);
			    } else if (columnIdentifier.equals("RECOMMENDATION")) {
			    	// Column -1 is not a visible column; the model answers it with the row's
			    	// rating score, and the cast expects a Double.
			    	Color clr = recommendationColor((Double)table.getModel().getValueAt(row, -1));
					renderer.setBackground(clr);
					renderer.setForeground(contrastForeground(clr));
					renderer.setHorizontalAlignment(SwingConstants.CENTER);
					
				} else if (columnIdentifier.equals("UPSIDE_POTENTIAL")) {
			    	renderer.setHorizontalAlignment(SwingConstants.RIGHT);
			    	// The model returns "--" when there is no last trade price, which does not
			    	// parse; that placeholder is shown as it is and the rest of the styling still runs.
			    	try {
			    		// Only a strictly positive value gets the up colour. For example, "12.3"
			    		// is shown up-coloured as "12.3%".
			    		if (Double.parseDouble((String)value) > 0) {
					        renderer.setForeground(changeUpColor);
					    } else {
					        renderer.setForeground(changeDownColor);
					    }
			    		value = value + "%";
			    	} catch (NumberFormatException nfe) {
			    		// not a number: keep the placeholder text without a percent sign
			    	}
			    	
			    } else if (columnIdentifier.equals("TARGET_PRICE")) {
			    	renderer.setHorizontalAlignment(SwingConstants.RIGHT);
			    	
			    } 

				
			    if (columnIdentifier.equals("PDF")) {
			    	// Column -2 gives the row's document id, and only a row with an id shows the
			    	// icon.
			    	if((Integer) table.getModel().getValueAt(row, -2) != null ){
			    		renderer.setIcon(Theme.getImageIcon("common/pdf.png"));
			    		renderer.setHorizontalAlignment(SwingConstants.CENTER);
			    	}
			    	
			    } else {
			    	// The renderer object is reused for every cell, so the icon is cleared here to
			    	// stop a PDF icon from carrying over to other columns.
			    	setIcon(null);
			    }

			    // This runs after the column styling, so a changed cell shows yellow even on top
			    // of a recommendation colour.
			    if (table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
					renderer.setBackground(Color.YELLOW);
				} 

				// Null shows as empty text; other values get two trailing spaces of padding.
				if (value == null) {
					renderer.setText("");
				} else {
					if(columnIdentifier.equals("UPSIDE_POTENTIAL")){
						renderer.setText(value + "  ");
						
					}else{
						renderer.setText(value + "  ");
						
					}
				}
				setBorder(getWhiteBorder());
				
			
		} catch (Exception e) {
			DFNLogger.error(FairValueRecommendationRenderer.class, "Dfn recommendation renderer", e);
		}
		return renderer;
	}
	
	// Each colour band spans 0.36 of the rating score, with a 0.01 gap between bands.
	private final Color recommendationColor(double rate) {
		
		double lowerRate = 0;
		String colHex = "#ffffff";

		// Band i covers 0.37*i to 0.37*i + 0.36. For a score of 1.0, bands 0 and 1 fail and band 2
		// ([0.74, 1.10]) matches. Negative scores, scores in a gap, and scores past the last band
		// keep the default set above.
		for (int i = 0; i < colorHexes.length; i++) {
			if (rate >= lowerRate && rate <= lowerRate + 0.36) {
				colHex = colorHexes[i];
				break;
			} else {
				lowerRate += 0.36 + 0.01;
			}
		}
		return Color.decode(colHex);
	}
	
	public void applyTheme() {		
		changeDownColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
		changeUpColor = Theme.getColor("CHANGE_UP_FG_COLOR");
	}
	
	// The two darkest bands at each end get white text on the White theme; the rest get black text on the Black theme.
	private final Color contrastForeground(Color col) {
		// Rebuilds a lowercase #rrggbb string so it matches the lowercase table entries.
		String currColHex = String.format("#%02x%02x%02x", col.getRed(), col.getGreen(), col.getBlue());
		// Unmatched cases keep the theme default, such as an end band under a non-White theme.
		Color retcolor = defaultForeground;

		if (currColHex.equals(colorHexes[0]) || currColHex.equals(colorHexes[1]) || currColHex.equals(colorHexes[12]) || currColHex.equals(colorHexes[13])) {
			if (Theme.getID().equals("White")){
				retcolor = Color.WHITE;
			}
		} else if (Theme.getID().equals("Black")) {
			retcolor = Color.BLACK;
		}

		return retcolor;
	}

}
