package com.fenmetor.pro.ui.virtualkeyboard;

import javax.swing.JDialog;

public class DialogVirtualKeyboardReal extends JDialog {
}
