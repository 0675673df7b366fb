/*
 * Stand-in for the JIDE class com.jidesoft.treemap.DefaultTreeMapController: the mouse handling of
 * a tree map view. Moving over a tile marks it (the view outlines it); a left click selects the
 * leaf under the mouse (with Ctrl, adds or removes it when multiple selection is on); the popup
 * trigger may select the leaf first and then shows the popup menu, if there is one.
 */
package com.jidesoft.treemap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;

public class DefaultTreeMapController<N extends AbstractTreeMapNode> {

    private final TreeMapView<N> view;
    private boolean multipleSelectionEnabled = true;
    private boolean selectOnPopupTrigger;
    private JPopupMenu popupMenu;

    DefaultTreeMapController(TreeMapView<N> view) {
        this.view = view;
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                N leaf = DefaultTreeMapController.this.view.leafAt(e.getPoint());
                if (leaf != DefaultTreeMapController.this.view.probed) {
                    DefaultTreeMapController.this.view.probed = leaf;
                    DefaultTreeMapController.this.view.repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                DefaultTreeMapController.this.view.probed = null;
                DefaultTreeMapController.this.view.repaint();
            }

            public void mousePressed(MouseEvent e) {
                pressedOrReleased(e);
            }

            public void mouseReleased(MouseEvent e) {
                pressedOrReleased(e);
            }
        };
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);
    }

    private void pressedOrReleased(MouseEvent e) {
        N leaf = view.leafAt(e.getPoint());
        if (e.isPopupTrigger()) {
            if (selectOnPopupTrigger && leaf != null) {
                select(leaf, false);
            }
            if (popupMenu != null) {
                popupMenu.show(view, e.getX(), e.getY());
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getButton() == MouseEvent.BUTTON1) {
            select(leaf, multipleSelectionEnabled && e.isControlDown());
        }
    }

    private void select(N leaf, boolean toggle) {
        List<N> selection = view.getModel().getSelection();
        if (toggle) {
            if (!selection.remove(leaf)) {
                selection.add(leaf);
            }
        } else {
            selection.clear();
            if (leaf != null) {
                selection.add(leaf);
            }
        }
        view.repaint();
    }

    /** The stand-in does not zoom, so there is no border zooming to change. */
    public void setImprovedBorderZooming(boolean improved) {
    }

    public void setMultipleSelectionEnabled(boolean enabled) {
        multipleSelectionEnabled = enabled;
    }

    public void setSelectOnPopupTrigger(boolean select) {
        selectOnPopupTrigger = select;
    }

    public void setPopupMenu(JPopupMenu menu) {
        popupMenu = menu;
    }
}
