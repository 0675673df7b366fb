package com.fenmetor.pro.ui.shared.screenlock;


public class ScreenLocker {
}
