package com.fenmetor.pro.ui.virtualkeyboard;

import javax.swing.JPanel;

public class PanelVirtualKeyboardReal extends JPanel {
}
