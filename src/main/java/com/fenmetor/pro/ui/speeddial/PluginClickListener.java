/*
 * Opens one speed-dial plugin on the active desktop when its tile is left-clicked, then makes that
 * desktop's speed-dial frame transparent. The read-only check runs before the button check, so in
 * a read-only shared workspace a click with any mouse button shows the not-supported message.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JOptionPane;

class PluginClickListener extends MouseAdapter {
    final Map plugins;
    final String pluginId;
    final SpeedDialPanel panel;

    PluginClickListener(SpeedDialPanel speedDialPanel, Map plugins, String pluginId) {
        super();
        this.panel=speedDialPanel;
        this.plugins=plugins;
        this.pluginId=pluginId;

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if(!SharedMethods.isReadOnlySharedWorkspace()) {
            if (e.getButton() == MouseEvent.BUTTON1) {

                Component comp = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
                // Only a desktop tab can open the plugin; when the selected tab component is
                // anything else, the click is ignored.
                if (comp instanceof DesktopContainer) {
                    DesktopContainer activeDesktop = (DesktopContainer) comp;
                    // Looks up the plugin by the id this listener was built with and passes the
                    // plugin's own id to the desktop's menu action, together with the two zero
                    // arguments.
                    activeDesktop.menuActionPerformed(((AbstractPlugin)plugins.get(pluginId)).getId(), 0, 0);

                    FocusableInternalFrame speedDialPanel = activeDesktop.getSpeedDialPanel();
                    speedDialPanel.setTransparent(true);
                    speedDialPanel.transparent();
                }
            }

        }else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
