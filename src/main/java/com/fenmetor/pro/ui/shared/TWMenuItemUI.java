/*
 * Menu item look-and-feel delegate that adds its own selection colour and its own input handlers
 * on top of BasicMenuItemUI. Each create method returns a handler that keeps a reference to this
 * UI, so the handler can read menuItem and call doClick. Keyboard setup puts a ClickAction under
 * "doClick" in the item's action map. updateAcceleratorBinding then maps the accelerator key to
 * that name in the window input map, and the property handler repeats the binding whenever the
 * accelerator changes. Mouse, drag and mnemonic input either clicks the item or changes the path
 * held by the MenuSelectionManager.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item delegate used when menus show the icon column: it selects with the theme's menu
 * selection colour and handles mouse, drag, mnemonic and accelerator input with its own listeners.
 */
public class TWMenuItemUI extends BasicMenuItemUI {

    /**
     * Runs the basic defaults first, then replaces selectionBackground only when the theme defines
     * a menu selection colour; when that colour is null the basic default stays.
     */
    protected void installDefaults() {
        super.installDefaults();
        if (Theme.MENU_SELECTION_COLOR != null) {
            selectionBackground = Theme.MENU_SELECTION_COLOR;
        }
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // The window input map built by updateAcceleratorBinding names only "doClick", so this
        // entry is what a press of the accelerator runs; it is put in before the binding is made.
        ActionMap actionMap = SwingUtilities.getUIActionMap(menuItem);
        if (actionMap != null) {
            actionMap.put("doClick", new ClickAction());
        }
        updateAcceleratorBinding();
    }

    /**
     * Each factory returns one of this class's handlers, built with this UI so it can reach
     * menuItem and doClick; BasicMenuItemUI installs what these factories return.
     */
    protected MouseInputListener createMouseInputListener(JComponent c) {
        return new MouseInputHandler(this);
    }

    protected MenuDragMouseListener createMenuDragMouseListener(JComponent c) {
        return new MenuDragMouseHandler(this);
    }

    protected MenuKeyListener createMenuKeyListener(JComponent c) {
        return new MenuKeyHandler(this);
    }

    protected PropertyChangeListener createPropertyChangeListener(JComponent c) {
        return new PropertyChangeHandler(this);
    }

    /**
     * Binds the item's accelerator, if any, to its click in the window that holds the menu.
     */
    void updateAcceleratorBinding() {
        // Clears the whole window input map first, so an earlier accelerator stops working once it
        // is changed or removed. A map is created and installed only when there is an accelerator
        // to put in it.
        KeyStroke accelerator = menuItem.getAccelerator();
        InputMap windowInputMap = SwingUtilities.getUIInputMap(menuItem, JComponent.WHEN_IN_FOCUSED_WINDOW);
        if (windowInputMap != null) {
            windowInputMap.clear();
        }
        if (accelerator != null) {
            if (windowInputMap == null) {
                windowInputMap = new ComponentInputMapUIResource(menuItem);
                SwingUtilities.replaceUIInputMap(menuItem, JComponent.WHEN_IN_FOCUSED_WINDOW, windowInputMap);
            }
            windowInputMap.put(accelerator, "doClick");
        }
    }

    static class ClickAction extends AbstractAction {

        private ClickAction() {
        }

        /**
         * Bound to the accelerator key. It clears the default manager's selected path before
         * clicking, so any open menus are dismissed before the click runs.
         */
        public void actionPerformed(ActionEvent event) {
            JMenuItem source = (JMenuItem) event.getSource();
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            manager.clearSelectedPath();
            source.doClick();
        }
    }

    static class MenuDragMouseHandler implements MenuDragMouseListener {

        final TWMenuItemUI ui;

        MenuDragMouseHandler(TWMenuItemUI menuItemUI) {
            ui = menuItemUI;
        }

        /**
         * Dragging into or across the item selects the event's path, so the item highlights while
         * the button is held.
         */
        public void menuDragMouseEntered(MenuDragMouseEvent event) {
            MenuSelectionManager manager = event.getMenuSelectionManager();
            manager.setSelectedPath(event.getPath());
        }

        public void menuDragMouseExited(MenuDragMouseEvent event) {
        }

        public void menuDragMouseDragged(MenuDragMouseEvent event) {
            MenuSelectionManager manager = event.getMenuSelectionManager();
            manager.setSelectedPath(event.getPath());
        }

        public void menuDragMouseReleased(MenuDragMouseEvent event) {
            MenuSelectionManager manager = event.getMenuSelectionManager();
            event.getPath();
            Point point = event.getPoint();
            // A release inside the item's own bounds clicks it. The test uses item coordinates, so
            // with a width of 120, x must lie between 0 and 119. A release outside only clears the
            // selection, which closes the menus without a click.
            if (point.x >= 0 && point.x < ui.menuItem.getWidth() && point.y >= 0 && point.y < ui.menuItem.getHeight())
                ui.doClick(manager);
            else
                manager.clearSelectedPath();
        }
    }

    static class MenuKeyHandler implements MenuKeyListener {

        final TWMenuItemUI ui;

        MenuKeyHandler(TWMenuItemUI menuItemUI) {
            ui = menuItemUI;
        }

        public void menuKeyTyped(MenuKeyEvent event) {
            int i = ui.menuItem.getMnemonic();
            // A mnemonic of 0 means none is set. Only an event whose path has exactly two elements
            // is handled; any other key event is left untouched.
            if (i == 0 || event.getPath().length != 2) {
                return;
            } else {
                // The comparison is done in lower case, so a mnemonic of 'F' also matches a typed
                // 'f'. Consuming the event after the click keeps the key from being handled again.
                if (lower((char) i) == lower(event.getKeyChar())) {
                    MenuSelectionManager manager = event.getMenuSelectionManager();
                    ui.doClick(manager);
                    event.consume();
                }
                return;
            }
        }

        public void menuKeyPressed(MenuKeyEvent event) {
        }

        public void menuKeyReleased(MenuKeyEvent event) {
        }

        private final char lower(char c) {
            return Character.toLowerCase(c);
        }
    }

    public static class MouseInputHandler implements MouseInputListener {

        final TWMenuItemUI ui;

        protected MouseInputHandler(TWMenuItemUI menuItemUI) {
            ui = menuItemUI;
        }

        public void mouseClicked(MouseEvent event) {
        }

        public void mousePressed(MouseEvent event) {
        }

        public void mouseReleased(MouseEvent event) {
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            Point point = event.getPoint();
            // Uses the same bounds rule as a drag release. A release outside the item is passed to
            // the default manager instead of clearing the path, so the manager can act on whatever
            // lies under the pointer.
            if (point.x >= 0 && point.x < ui.menuItem.getWidth() && point.y >= 0 && point.y < ui.menuItem.getHeight())
                ui.doClick(manager);
            else
                manager.processMouseEvent(event);
        }

        public void mouseEntered(MouseEvent event) {
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            int i = event.getModifiers();
            // any mouse button held down: let the manager handle it as a drag
            if ((i & 0x1c) != 0)
                MenuSelectionManager.defaultManager().processMouseEvent(event);
            else
                manager.setSelectedPath(ui.getPath());
        }

        public void mouseExited(MouseEvent event) {
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            int i = event.getModifiers();
            // Same held-button test as in mouseEntered: during a drag the manager decides what is
            // selected.
            if ((i & 0x1c) != 0)
                MenuSelectionManager.defaultManager().processMouseEvent(event);
            else {
                MenuElement selectedPath[] = manager.getSelectedPath();
                // Without a drag, leaving the item drops the last element of the selected path.
                // For example, a path of length 3 becomes its first two elements. A path with one
                // element or none is left as it is.
                if (selectedPath.length > 1) {
                    MenuElement newPath[] = new MenuElement[selectedPath.length - 1];
                    int j = 0;
                    int k;
                    for (k = selectedPath.length - 1; j < k; j++)
                        newPath[j] = selectedPath[j];

                    manager.setSelectedPath(newPath);
                }
            }
        }

        public void mouseDragged(MouseEvent event) {
            // Drags are always passed to the manager, so selection follows the pointer across
            // items.
            MenuSelectionManager.defaultManager().processMouseEvent(event);
        }

        public void mouseMoved(MouseEvent event) {
        }
    }

    static class PropertyChangeHandler implements PropertyChangeListener {

        final TWMenuItemUI ui;

        PropertyChangeHandler(TWMenuItemUI menuItemUI) {
            ui = menuItemUI;
        }

        public void propertyChange(PropertyChangeEvent event) {
            String propertyName = event.getPropertyName();
            // Changes to these three properties redo the accelerator binding. Text, font or
            // foreground changes rebuild the item's HTML renderer from its current text, so HTML
            // labels show the new values.
            if ("labelFor".equals(propertyName) || "displayedMnemonic".equals(propertyName) || "accelerator".equals(propertyName))
                ui.updateAcceleratorBinding();
            else if ("text".equals(propertyName) || "font".equals(propertyName) || "foreground".equals(propertyName)) {
                JMenuItem source = (JMenuItem) event.getSource();
                String text = source.getText();
                BasicHTML.updateRenderer(source, text);
            }
        }
    }
}
