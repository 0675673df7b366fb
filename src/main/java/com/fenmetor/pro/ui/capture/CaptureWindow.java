package com.fenmetor.pro.ui.capture;

import javax.swing.JWindow;

public class CaptureWindow extends JWindow {
}
