/*
 * Stand-in for the JIDE Alert: a pop-up window for notices. The project only declares a field of
 * this type, so it is the plain JidePopup.
 */
package com.jidesoft.alert;

import com.jidesoft.popup.JidePopup;

public class Alert extends JidePopup {
}
