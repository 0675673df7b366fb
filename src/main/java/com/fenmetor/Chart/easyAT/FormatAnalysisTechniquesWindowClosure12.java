/*
 * Uses the shared ScrollBarUi look and keeps a reference to its window, adding no behaviour of its
 * own.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the strategies table.
 */
class FormatAnalysisTechniquesWindowClosure12 extends ScrollBarUi {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure12(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }
}
