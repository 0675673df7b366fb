/*
 * Lays out a popup that holds a scroll pane with a tree next to a fixed-width label painted with a
 * gradient image. The label goes on the left for left-to-right languages and on the right
 * otherwise. The label is added to the parent on the first layout pass, so the scroll pane must
 * already be the parent's first component. Layout and preferred size both cap the height at the
 * screen height minus 100. The label's background follows the theme's menu selection colour, and
 * the constructor registers with the shared theme so later theme changes reach it.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UiConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class TWTreeMenuLayout implements LayoutManager, Themeable{
	private JLabel outlookColumn;
	private TWGradientImage gradientImage;
	/**
	 * Set on the first layout pass so later passes do not add the column label again.
	 */
	private boolean columnAdded = false;

	public TWTreeMenuLayout(){
		gradientImage = new TWGradientImage(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH,0, 0);
		outlookColumn = new JLabel(gradientImage);
		outlookColumn.setOpaque(true);
		outlookColumn.setBackground(Theme.MENU_SELECTION_COLOR);
		Theme.getSharedInstance().registerComponent(this);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void layoutContainer(Container parent) {
		if(!columnAdded){
			parent.add(outlookColumn);
			columnAdded = true;
		}
		Component tree = parent.getComponent(0);
		Component treeNode = ((JScrollPane)parent.getComponent(0)).getViewport().getComponent(0);
		Dimension size = treeNode.getPreferredSize();
		int height = getMaxPopupHeight(treeNode);
		// The tree's preferred height, capped at the screen limit; on a 1080-pixel screen the cap
		// is 980, so a 1200-pixel tree is laid out 980 high and the scroll pane scrolls.
		int totalHeight = Math.min((int)(treeNode.getPreferredSize()).getHeight(), height);
		if (Language.isLTR()){
			outlookColumn.setBounds(1, 1, UiConstants.OUTLOOK_MENU_COLUMN_WIDTH, totalHeight);
			// The gradient is resized to the laid-out height so it fills the whole column.
			gradientImage.setHeight(totalHeight);
			tree.setBounds(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH + 1, 1,
					size.width + 20, totalHeight);
		}else {
			outlookColumn.setBounds(size.width + 20, 1,
					UiConstants.OUTLOOK_MENU_COLUMN_WIDTH, totalHeight);
			gradientImage.setHeight(totalHeight);
			tree.setBounds(1, 1, size.width + 20, totalHeight);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return null;
	}

	public Dimension preferredLayoutSize(Container parent) {
		int height = getMaxPopupHeight(((JScrollPane)parent.getComponent(0)).getViewport().getComponent(0));
		// The tree width plus the 20 pixels added to the scroll pane, plus the column width, plus
		// 2 for the 1-pixel margins; the height gets the same 2-pixel allowance.
		return new Dimension(((JScrollPane)parent.getComponent(0)).getViewport().getComponent(0).getPreferredSize().width + 22 + UiConstants.OUTLOOK_MENU_COLUMN_WIDTH,
				(int)Math.min(((JScrollPane)parent.getComponent(0)).getViewport().getComponent(0).getPreferredSize().getHeight(), height) + 2);
	}

	public void removeLayoutComponent(Component comp) {

	}

	public void applyTheme() {
		outlookColumn.setBackground(Theme.MENU_SELECTION_COLOR);

	}

	/*
	 * Method to get maximum possible height of a popup menu.
	 */
	 private final int getMaxPopupHeight(Component component) {
     	int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
     	return screenHeight - 100;
     }
}
