package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Clickable label that opens the list of windows the plugin's symbol can be opened in (the invoke
 * menu of the plugin's feature component) just below itself.
 */
public class InvokeButton extends JLabel {

    private final AbstractPlugin plugin;

    public InvokeButton(AbstractPlugin plugin) {
        this.plugin = plugin;
        setText(Language.getString("NAVIGATOR"));
        setToolTipText(Language.getString("NAVIGATOR"));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showInvokeMenu();
            }
        });
    }

    private final void showInvokeMenu() {
        FeatureComponent featureComponent = plugin.getFeatureComponent();
        JMenu invokeMenu = featureComponent.getInvokeMenu();
        // A plugin without an invoke menu ignores the click.
        if (invokeMenu == null) {
            return;
        }
        featureComponent.validate();
        JPopupMenu popup = invokeMenu.getPopupMenu();
        // At x 0 and y getHeight(): right below the label, left edges aligned.
        popup.show(this, 0, getHeight());
    }
}
