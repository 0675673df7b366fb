/*
 * Shows a small icon label that opens a popup of link colors plus an unlink entry, letting a
 * Linkable plugin join a link group. Choosing an item, or calling linkSelectionActionPerformed
 * with a group id, updates the icon and moves the plugin into that group in the shared LinkStore.
 * It then tells the plugin its new group and replays the symbol last broadcast to that group
 * within the plugin's root container. setPlugin must be called before any selection, since every
 * selection path uses the plugin.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class LinkSelectionCombo extends AbstractPlugin implements ActionListener, Themeable {

    JLabel selectLabel;
    JPopupMenu popup;
    private int groupWidth = 100;
    private Linkable plugin;
    /**
     * Current group id such as "red" or "unlink"; it is null until a selection is made, and
     * applyTheme then shows the unlink icon.
     */
    private String colorID;

    public LinkSelectionCombo() {
        createUI();
    }

    public void setPlugin(Linkable plugIn) {
        plugin = plugIn;
    }

    private final void createUI() {
        this.setLayout(new BorderLayout());
        // Width is the pixel width of the localized GROUP text in the 10 pt plain default font
        // plus 100, so a 40 px text gives 140; the popup and label use it and getComponentWidth
        // reports it.
        groupWidth = SharedMethods.getStringWidthInPixcel(Theme.getSharedInstance().getDefaultFont(10, Font.PLAIN), Language.getString("GROUP")) + 100;
        popup = new JPopupMenu();
        popup.setPreferredSize(new Dimension(groupWidth, 100));

        // The item texts added here are the same localized strings actionPerformed compares
        // against to derive the group id, so both lists must stay in step.
        popup.add(createMenuItem(Language.getString("LINK_COLOR_RED"), Theme.getImageIcon("link/red.gif")));
        popup.add(createMenuItem(Language.getString("LINK_COLOR_BLUE"), Theme.getImageIcon("link/blue.gif")));
        popup.add(createMenuItem(Language.getString("LINK_COLOR_GREEN"), Theme.getImageIcon("link/green.gif")));
        popup.add(createMenuItem(Language.getString("LINK_COLOR_YELLOW"), Theme.getImageIcon("link/yellow.gif")));
        popup.add(createMenuItem(Language.getString("LINK_COLOR_WHITE"), Theme.getImageIcon("link/white.gif")));
        popup.add(createMenuItem(Language.getString("UNLINK"), Theme.getImageIcon("link/unlink.gif")));

        GUISettings.applyOrientation(popup);

        selectLabel = new JLabel();
        selectLabel.setAlignmentY((float) 0.5);
        selectLabel.setSize(new Dimension(groupWidth, 15));
        selectLabel.setToolTipText(Language.getString("LINK_TOOL_TIP"));
        selectLabel.setIcon(Theme.getImageIcon("link/unlink.gif"));
        selectLabel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // The popup opens just below the label only when the shared workspace is not read
                // only; otherwise clicks do nothing.
                if (!SharedMethods.isReadOnlySharedWorkspace())
                    popup.show(selectLabel, 0, selectLabel.getHeight());
            }
        });

        this.setOpaque(false);
        this.add(selectLabel, BorderLayout.CENTER);
    }

    @Override
    public void applyTheme() {
        // Reloads the icon for the stored group id so a theme change picks up that theme's image;
        // an id maps to link/<id>.gif.
        if (colorID != null) {
            if (colorID.equals("unlink")) {
                colorID = "unlink";
                selectLabel.setIcon(Theme.getImageIcon("link/unlink.gif"));
            } else {
                selectLabel.setIcon(Theme.getImageIcon("link/" + colorID + ".gif"));
            }
        } else {
            selectLabel.setIcon(Theme.getImageIcon("link/unlink.gif"));
        }
        selectLabel.repaint();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            String ev = e.getActionCommand();
            // Maps the clicked item's text back to a group id; for example the item labelled with
            // LINK_COLOR_BLUE gives "blue" and the icon link/blue.gif.
            colorID = null;

            if (ev.equals(Language.getString("LINK_COLOR_RED")))
                colorID = "red";
            else if (ev.equals(Language.getString("LINK_COLOR_BLUE")))
                colorID = "blue";
            else if (ev.equals(Language.getString("LINK_COLOR_GREEN")))
                colorID = "green";
            else if (ev.equals(Language.getString("LINK_COLOR_YELLOW")))
                colorID = "yellow";
            else if (ev.equals(Language.getString("LINK_COLOR_WHITE")))
                colorID = "white";
            else if (ev.equals(Language.getString("UNLINK")))
                colorID = "unlink";

            selectLabel.setIcon(Theme.getImageIcon("link/" + colorID + ".gif"));
            selectLabel.repaint();
            // Removing the plugin from every group before adding it keeps it in one group at a
            // time through this path; the removal may also drop a remembered symbol when a group
            // empties.
            LinkStore.getSharedInstance().removePlug(plugin);
            LinkStore.getSharedInstance().add(colorID, plugin);
            plugin.setLinkGroup(colorID);
            // Stays -1 when the plugin is neither kind handled below or has no component object,
            // and -1 is then the key used for the symbol lookup.
            int containerID = -1;
            if (plugin instanceof AbstractPlugin) {
                if (((AbstractPlugin) plugin).getComponentObject() != null)
                    containerID = ((AbstractPlugin) plugin).getComponentObject().getContainerId();
                ((AbstractPlugin) plugin).getFeatureComponent().updateLinkGroup(colorID);

            } else if (plugin instanceof WorkspaceContainer) {
                containerID = ((WorkspaceContainer) plugin).getComponentObject().getContainerId();
            }
            if (containerID > -1) {
                containerID = WorkspaceContext.getRootContainerId(containerID);
            }
            // Replays the group's last symbol for this root container so the newly linked plugin
            // shows it at once instead of waiting for the next broadcast.
            SymbolSearchObject symbol = LinkStore.getSharedInstance().getLastSelectedSymbolForGroup(containerID, colorID);
            if (symbol != null) {
                plugin.fireLinkSymbolChanged(symbol);
            }
        } catch (Exception ex) {
            DFNLogger.error(LinkSelectionCombo.class, "", ex);
        }
    }

    /**
     * Applies a group id given directly rather than picked from the popup, running the same steps
     * as actionPerformed; any exception is swallowed without logging.
     */
    public void linkSelectionActionPerformed(String colorID) {
        try {
            this.colorID = colorID;

            selectLabel.setIcon(Theme.getImageIcon("link/" + colorID + ".gif"));
            selectLabel.repaint();
            LinkStore.getSharedInstance().removePlug(plugin);
            LinkStore.getSharedInstance().add(colorID, plugin);
            plugin.setLinkGroup(colorID);
            int containerID = -1;
            if (plugin instanceof AbstractPlugin) {
                if (((AbstractPlugin) plugin).getComponentObject() != null)
                    containerID = ((AbstractPlugin) plugin).getComponentObject().getContainerId();
                ((AbstractPlugin) plugin).getFeatureComponent().updateLinkGroup(colorID);
            } else if (plugin instanceof WorkspaceContainer) {
                containerID = ((WorkspaceContainer) plugin).getComponentObject().getContainerId();
            }
            if (containerID > -1) {
                containerID = WorkspaceContext.getRootContainerId(containerID, true);
            }
            SymbolSearchObject symbol = LinkStore.getSharedInstance().getLastSelectedSymbolForGroup(containerID, colorID);
            if (symbol != null) {
                plugin.fireLinkSymbolChanged(symbol);
            }

        } catch (Exception e) {
        }
    }

    private final JMenuItem createMenuItem(String Name, javax.swing.ImageIcon imgico) {
        // Registers this combo as the item's action listener, which is how popup choices reach
        // actionPerformed.
        JMenuItem menuItem = new JMenuItem(Name, imgico);
        menuItem.setHorizontalTextPosition(SwingConstants.TRAILING);
        menuItem.addActionListener(this);

        return menuItem;
    }

    @Override
    public int getComponentHeight() {
        return 60;
    }

    @Override
    public int getComponentWidth() {
        return groupWidth;
    }

    public JPopupMenu getLinkSelectionPopUp() {
        return popup;
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        return null;
    }
}
