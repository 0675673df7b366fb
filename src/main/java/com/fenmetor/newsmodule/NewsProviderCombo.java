package com.fenmetor.newsmodule;

import com.fenmetor.pro.ui.shared.DfnCheckBoxTreeExComboBox;

import javax.swing.tree.TreeModel;

/**
 * The provider combo of the news search: a check box tree over the news providers and their
 * categories.
 */
class NewsProviderCombo extends DfnCheckBoxTreeExComboBox {

    final NewsSearchPanel panel;

    NewsProviderCombo(NewsSearchPanel panel, TreeModel providers) {
        // The provider tree model goes to the superclass constructor, which must run before the
        // panel is stored.
        super(providers);
        this.panel = panel;
    }
}
