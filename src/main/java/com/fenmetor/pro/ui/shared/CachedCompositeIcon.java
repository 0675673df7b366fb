package com.fenmetor.pro.ui.shared;


public class CachedCompositeIcon {
}
