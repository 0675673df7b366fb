package com.fenmetor.pro.shared;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Font metrics of a font without a component, for SharedMethods.getStringWidthInPixcel.
 */
class SharedMethodsClosure extends FontMetrics {

    SharedMethodsClosure(Font font) {
        // FontMetrics is abstract with a protected constructor, so a subclass is needed to get
        // one.
        super(font);
    }
}
