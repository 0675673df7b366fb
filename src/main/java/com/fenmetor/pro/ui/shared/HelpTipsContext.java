/*
 * Shows a plugin window's help texts as small notes. componentsWithHelp walks the container tree
 * and collects every showing component that has a non-null help text property. HelpTipsButton then
 * opens one popup per collected component, at that component's top left corner on screen. The
 * button's list of open popups is the on/off state: an empty list means the notes are off. A click
 * on the button, or on any note, closes them all.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Help tips of a plugin window: components that carry a "HELP_TEXT" client property get a small
 * note with that text shown at their top left corner while the tips are switched on.
 */
public class HelpTipsContext {

    private static final String HELP_TEXT = "HELP_TEXT";
    private static final Color NOTE_BACKGROUND = new Color(255, 255, 210);

    private HelpTipsContext() {
    }

    /**
     * The components below the container, shown on screen, that have a help text.
     */
    static List<JComponent> componentsWithHelp(Container container, List<JComponent> found) {
        // The walk is depth first: a matching component is added before the matching components
        // inside it.
        for (Component component : container.getComponents()) {
            // isShowing leaves out components that are not on screen, such as those in a hidden
            // tab.
            if (component instanceof JComponent && ((JComponent) component).getClientProperty(HELP_TEXT) != null
                    && component.isShowing()) {
                found.add((JComponent) component);
            }
            if (component instanceof Container) {
                componentsWithHelp((Container) component, found);
            }
        }
        // The list passed in is filled and returned, so callers pass a new list each time.
        return found;
    }

    /**
     * Title bar button that switches the help notes of its plugin on and off.
     */
    public static class HelpTipsButton extends JLabel {

        private final AbstractPlugin plugin;
        /**
         * Holds the popups that are open now; showNotes fills it and hideNotes empties it.
         */
        private final List<Popup> notes = new ArrayList<Popup>();

        public HelpTipsButton(AbstractPlugin plugin) {
            super("?");
            this.plugin = plugin;
            setFont(getFont().deriveFont(Font.BOLD));
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // An empty list means no notes are up, so the click shows them; otherwise it
                    // hides them.
                    if (notes.isEmpty()) {
                        showNotes();
                    } else {
                        hideNotes();
                    }
                }
            });
        }

        private final void showNotes() {
            // The search starts at the plugin itself, so only this plugin's components get notes.
            for (JComponent component : componentsWithHelp(plugin, new ArrayList<JComponent>())) {
                // String.valueOf shows any property value through its toString.
                JLabel note = new JLabel(String.valueOf(component.getClientProperty(HELP_TEXT)));
                note.setOpaque(true);
                note.setBackground(NOTE_BACKGROUND);
                note.setForeground(Color.BLACK);
                note.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                        BorderFactory.createEmptyBorder(2, 4, 2, 4)));
                // Clicking any one note closes every note, not just that one.
                note.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        hideNotes();
                    }
                });
                // getLocationOnScreen needs the component on screen, which the isShowing check
                // made sure of when the list was built.
                Point location = component.getLocationOnScreen();
                Popup popup = PopupFactory.getSharedInstance().getPopup(component, note, location.x, location.y);
                popup.show();
                notes.add(popup);
            }
        }

        private final void hideNotes() {
            for (Popup popup : notes) {
                popup.hide();
            }
            // The list must be emptied here, or the next click would hide again instead of
            // showing.
            notes.clear();
        }
    }
}
