package com.fenmetor.pro.ui.shared;

import javax.swing.JDialog;

public class ChangePasswordDialog extends JDialog {
}
