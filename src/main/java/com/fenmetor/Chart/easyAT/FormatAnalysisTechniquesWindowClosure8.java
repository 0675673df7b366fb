/*
 * Scroll bar look for the symbols table; all drawing comes from ScrollBarUi, and the class only
 * keeps the owning window.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the symbols table.
 */
class FormatAnalysisTechniquesWindowClosure8 extends ScrollBarUi {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure8(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }
}
