package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.Language;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Shows an exit-preview popup at the cursor when the right mouse button is released.
 */
public class AbstractPlugin$PopupAction extends MouseAdapter {
	final AbstractPlugin plugin;
	
	AbstractPlugin$PopupAction(AbstractPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// Button 3 is MouseEvent.BUTTON3, the right button.
		if (e.getButton() == 3) {
			JPopupMenu menu = new JPopupMenu();
			JMenuItem item = new JMenuItem(Language.getString("EXIT_PREVIEW_MODE"));
			item.addActionListener(new AbstractPluginPopupActionClosure(this));
			menu.add(item);
			menu.setEnabled(true);
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
