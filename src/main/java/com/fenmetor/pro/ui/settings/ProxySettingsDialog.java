package com.fenmetor.pro.ui.settings;

import javax.swing.JDialog;

public class ProxySettingsDialog extends JDialog {
}
