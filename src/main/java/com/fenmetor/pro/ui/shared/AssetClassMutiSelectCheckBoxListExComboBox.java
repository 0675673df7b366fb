package com.fenmetor.pro.ui.shared;

import com.jidesoft.combobox.CheckBoxListComboBox;

public class AssetClassMutiSelectCheckBoxListExComboBox extends CheckBoxListComboBox {
}
