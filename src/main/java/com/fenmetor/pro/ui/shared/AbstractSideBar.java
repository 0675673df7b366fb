package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;

public abstract class AbstractSideBar extends AbstractPlugin {
}
