/*
 * Renders a numeric technical score cell as a coloured icon with no text. 1 and 0.5 show dark and
 * light green, -0.5 and -1 show light and dark red, and any other number shows gray. The five
 * icons are static and reloaded from the current theme by applyTheme, which both the constructor
 * and the plugin's theme change call.
 */
package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TechnicalScoreIconRenderer extends DfnDefaultTableRenderer{

	private static TechnicalScoreIconRenderer INSTANCE = null;
	
	public static TechnicalScoreIconRenderer getSharedInstance(){
		if(INSTANCE == null)
			INSTANCE = new TechnicalScoreIconRenderer();
		return INSTANCE;
	}
	
	/**
	 * Static, so one applyTheme call updates the icons for every renderer at once.
	 */
	private static ImageIcon darkGreen;
	private static ImageIcon lightGreen;
	private static ImageIcon darkRed;
	private static ImageIcon lightRed;
	private static ImageIcon gray;
	
	public static void applyTheme(){
		darkGreen = Theme.getImageIcon("descriptionpages/ts-dark-green.png");
		lightGreen = Theme.getImageIcon("descriptionpages/ts-light-green.png");
		darkRed = Theme.getImageIcon("descriptionpages/ts-dark-red.png");
		lightRed = Theme.getImageIcon("descriptionpages/ts-light-red.png");
		gray = Theme.getImageIcon("descriptionpages/ts-gray.png");
	}
	
	public TechnicalScoreIconRenderer(){
		applyTheme();
	}
	
	public Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		cell = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
		cell.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		cell.setText("");
		try{
			if(obj != null){
				// Uses exact float comparison: "0.5" matches light green, while "0.49" falls
				// through to gray.
				float val = Float.parseFloat(obj.toString());
				if(val == 1f)
					cell.setIcon(darkGreen);
				else if(val == .5f)
					cell.setIcon(lightGreen);
				else if(val == -.5f)
					cell.setIcon(lightRed);
				else if(val == -1f)
					cell.setIcon(darkRed);
				else
					cell.setIcon(gray);
			}
		}catch (Exception e) {
			// A non-numeric value leaves the cell without text, and no icon is set on this path.
			cell.setText("");
		}
		return cell;
	}

}
