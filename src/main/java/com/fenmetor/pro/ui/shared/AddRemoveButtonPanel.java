package com.fenmetor.pro.ui.shared;

import javax.swing.JPanel;

public class AddRemoveButtonPanel extends JPanel {
}
