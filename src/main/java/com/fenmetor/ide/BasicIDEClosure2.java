/*
 * Both presses and releases are handled, because platforms differ on which of them is the popup
 * trigger. The menu opens only on that trigger and only over a tab, which is selected first so the
 * menu acts on it.
 */
package com.fenmetor.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Right-clicking an editor tab selects it and opens the tab menu (save, build, close).
 */
class BasicIDEClosure2 extends MouseAdapter {
    final BasicIDE ide;

    BasicIDEClosure2(BasicIDE ide) {
        this.ide = ide;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        // The index is -1 when the point is over no tab, such as the empty strip past the last
        // tab, and then no menu opens.
        int index = ide.tabbedEditorPane.indexAtLocation(e.getX(), e.getY());
        if (index >= 0) {
            ide.tabbedEditorPane.setSelectedIndex(index);
            ide.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
