package com.fenmetor.pro.ui.shared;

import javax.swing.JLabel;

/**
 * A plugin-specific button shown in the title bar feature panel next to the settings button; a
 * plugin hands one to its feature component with CreateCustomFeatureButton.
 */
public class CustomFeatureButton extends JLabel {
}
