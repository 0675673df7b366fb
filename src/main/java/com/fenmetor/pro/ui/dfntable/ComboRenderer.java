package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ComboRenderer extends JLabel  
implements ListCellRenderer {
	
	final TableCustomizeWindow tableCustomizeWindow;
	
    public ComboRenderer(TableCustomizeWindow tableCustomizeWindow) {
        super();
        this.tableCustomizeWindow = tableCustomizeWindow;
        setOpaque(true);
    }

    /*
     * This method finds the text corresponding
     * to the selected font and returns the label, set up
     * to display the text in that font.
     */
    public Component getListCellRendererComponent(
                                       JList list,
                                       Object value,
                                       int index,
                                       boolean isSelected,
                                       boolean cellHasFocus) {
    	
    	// The combo must hold Font objects; any other value fails this cast outside the try block.
    	Font fontType = (Font) value;
		String fontName = fontType.getFontName();
        //Set the text.
        try {
			
			setText(fontName);

			//Set the font color and background when an
			//item is selected.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			//Set the font and its style.
			setFont(new DFNFont(fontName,Font.PLAIN,20));
			
		} catch (Exception e) {
			
		}
        // One label instance is reused for every cell; the try block only guards the text and
        // colour setup.
        return this;
        
    }
}
