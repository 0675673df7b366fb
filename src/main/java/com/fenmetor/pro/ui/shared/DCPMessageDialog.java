package com.fenmetor.pro.ui.shared;

import javax.swing.JDialog;

public class DCPMessageDialog extends JDialog {
}
