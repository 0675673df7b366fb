package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal window with the proxy and connection settings tab. OK saves what was changed and stays open
 * while a ticked proxy lacks its host or port; Cancel keeps the stored settings, which the tab shows
 * again the next time.
 */
public class ProxySettingsDialog extends JDialog {

    /**
     * One shared tab. Adding it to this window moves it out of any earlier Swing parent, and
     * getDefault reloads it before each showing.
     */
    private final ProxySettingsTab settingsTab = ProxySettingsTab.getSharedInstance();

    /**
     * The proxy properties read by the caller; the tab reads the same proxy file itself.
     */
    public ProxySettingsDialog(Frame parent, Properties proxyProperties) {
        // Modal, so showDialog returns only once the window is closed.
        super(parent, Language.getString("PROXY_SETTINGS"), true);

        JButton okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(e -> {
            // The tab saves before its fields are checked. The window closes only when the check
            // passes and stays open otherwise.
            settingsTab.btnOkActionPerformed();
            if (settingsTab.validateProxyFields()) {
                dispose();
            }
        });
        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(e -> {
            // Restores the stored settings in the tab before closing.
            settingsTab.cancelButtonClicked();
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(0, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(settingsTab, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        GUISettings.applyOrientation(content);
        // Closing with the window button counts as Cancel; DISPOSE_ON_CLOSE then disposes the
        // window.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                settingsTab.cancelButtonClicked();
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    public void showDialog() {
        // Reloads the stored settings, so edits left from an earlier showing are gone.
        settingsTab.getDefault();
        setVisible(true);
    }
}
