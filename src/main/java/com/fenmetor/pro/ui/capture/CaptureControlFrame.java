package com.fenmetor.pro.ui.capture;

import javax.swing.JFrame;

public class CaptureControlFrame extends JFrame {
}
