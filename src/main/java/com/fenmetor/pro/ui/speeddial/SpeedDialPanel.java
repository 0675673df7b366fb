/*
 * Shows the speed-dial home panel: a fixed 825 by 540 grid of five columns and three rows with one
 * tile per saved plugin, padded to fifteen cells with add tiles. A settings icon sits in a box
 * along the top. Plugin tiles open their plugin through PluginClickListener; add tiles and the
 * settings icon open SpeedDialDialog. A click elsewhere on the panel makes the desktop's
 * speed-dial frame transparent. The panel registers with Theme so that applyTheme refreshes it.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginMarker;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.WorkspaceSettingsObject;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpeedDialPanel extends JPanel implements PluginMarker,Themeable {

    /**
     * total maximum number of items
     */
    private static final int MAX_ITEMS = 15;
    /**
     * Set by AddClickListener and SettingsClickListener to the selected tab just before they open
     * the dialog; read through getDesktop.
     */
    DesktopContainer desktop;
    private WorkspaceSettingsObject settings;
    private ArrayList<String> speedDialIcons = new ArrayList<String>();
    private JPanel grid;
    private ImageLabel settingsButton;

    public SpeedDialPanel() {

        settings = WorkspaceContext.getWorkspaceSettingsObject();
        // The saved ids are read once, here, and createUI lays out the tiles in this order.
        speedDialIcons = settings.getSpeedDialIcons();
        Theme.getSharedInstance().registerComponent(this);
        createUI();
        addMouseListener(new TransparentClickListener(this));
    }

    public void createUI() {

        // Five columns of 20% and three rows of 33% give the fifteen cells that MAX_ITEMS fills.
        FlexGridLayout gridLayout = new FlexGridLayout(new String[]{"20%", "20%", "20%", "20%", "20%"}, new String[]{"33%", "33%", "33%"});

        grid = new JPanel(gridLayout);
        grid.setOpaque(false);
        GUISettings.applyOrientation(grid);
        grid.setPreferredSize(new Dimension(825, 540));
        grid.setMinimumSize(new Dimension(825, 540));
        grid.setMaximumSize(new Dimension(825, 540));

        Hashtable<String, AbstractPlugin> pluginStore = SpeedDialStore.getSharedInstance().getStore();
        // A sorted copy of the shared store, used to look up plugins by id; the same map is handed
        // to each tile's PluginClickListener.
        Map<String, AbstractPlugin> plugins = new TreeMap<String, AbstractPlugin>(pluginStore);

        int count = 0;
        for (String pluginId : speedDialIcons) {
            try {
                JPanel panel = new JPanel();
                ImageLabel tmp = new ImageLabel(this, plugins.get(pluginId).getDisplayPanelImageIcon());
                // The theme path drops the first eight characters of the plugin's icon path;
                // updateUI below then reloads the icon from the current theme using that path.
                tmp.setImagePath(plugins.get(pluginId).getDisplayPanelImageIconPath().substring(8));
                tmp.setBorder(BorderFactory.createEmptyBorder());
                tmp.setPreferredSize(new Dimension(117, 129));

                StyledLabel msg = new StyledLabel(Language.getString(plugins.get(pluginId).getLanguageID()), StyledLabel.CENTER);
                msg.setLineWrap(true);
                tmp.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"70%", "30%"}
                ));

                tmp.add(new JLabel());
                tmp.add(msg);

                tmp.addMouseListener(new PluginClickListener(this, plugins, pluginId));
                panel.add(tmp);
                tmp.updateUI();
                panel.setOpaque(false);
                panel.setPreferredSize(new Dimension(117, 129));
                grid.add(panel);
                count++;
            } catch (Exception e) {
                continue;
            }
        }
        // fill remaining spaces with default image icon
        while (count < MAX_ITEMS) {
            // For example, five saved ids with one of them missing leave count at 4, so eleven add
            // tiles fill the rest of the grid.
            JPanel dpi = getDefaultImageIcons();
            grid.add(dpi);
            count++;
        }

        settingsButton = new ImageLabel(this, Theme.getImageIcon("desktoppanel" + "/settings.png"));
        Box southbox = new Box(BoxLayout.X_AXIS);
        southbox.setAlignmentY(Component.CENTER_ALIGNMENT);
        southbox.add(Box.createHorizontalBox());
        settingsButton.addMouseListener(new SettingsClickListener(this));


        southbox.add(Box.createHorizontalGlue());
        southbox.add(Box.createVerticalStrut(50));
        southbox.add(settingsButton);
        southbox.add(Box.createHorizontalStrut(20));


        Box centerbox = new Box(BoxLayout.Y_AXIS);
        centerbox.setAlignmentX(Component.CENTER_ALIGNMENT);
        centerbox.add(Box.createVerticalGlue());
        centerbox.add(grid);
        centerbox.add(Box.createVerticalGlue());
        setLayout(new BorderLayout());
        add(centerbox, BorderLayout.CENTER);
        add(southbox, BorderLayout.NORTH);
        setBackground(Theme.getColor("tabAreaBackgroundColor"));
        setMaximumSize(getMinimumSize());
        setMinimumSize(getMinimumSize());
        setPreferredSize(getPreferredSize());
    }

    @Override
    public void applyTheme() {
        // Refreshes only the settings icon and the background colour; the tiles reload their own
        // icons in ImageLabel.updateUI.
        this.settingsButton.setIcon(Theme.getImageIcon("desktoppanel" + "/settings.png"));
        setBackground(Theme.getColor("tabAreaBackgroundColor"));

    }

    public DesktopContainer getDesktop() {
        return this.desktop;
    }

    public JPanel getDefaultImageIcons() {
        JPanel dialPanel = new JPanel();
        ImageLabel temp = new ImageLabel(this, Theme.getImageIcon("desktoppanel" + "/aw_addtab.png"));
        temp.setImagePath("desktoppanel/aw_addtab.png");
        temp.setBorder(BorderFactory.createEmptyBorder());
        temp.setPreferredSize(new Dimension(117, 129));
        temp.setLayout(new BorderLayout());
        // Each call builds a new tile with its own AddClickListener, so every empty cell opens the
        // dialog.
        temp.addMouseListener(new AddClickListener(this));
        dialPanel.add(temp);
        dialPanel.setOpaque(false);
        dialPanel.setPreferredSize(new Dimension(117, 129));
        return dialPanel;
    }
}
