/*
 * Turns a combo value into display text for a JIDE converter. A KeyValue shows its value, an array
 * shows each element converted the same way and joined by ", ", and anything else shows its own
 * toString. Conversion runs one way only: text is never parsed back into a value.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.shared.KeyValue;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Shows the asset class combo's selection as the asset class names, separated by commas.
 */
class NewsAssetClassConverter implements ObjectConverter {

    final NewsSearchPanel panel;

    NewsAssetClassConverter(NewsSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        if (object instanceof KeyValue) {
            return String.valueOf(((KeyValue) object).getValue());
        } else if (object instanceof Object[]) {
            StringBuilder text = new StringBuilder();
            for (Object item : (Object[]) object) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                // Each element goes back through toString, so KeyValue items inside an array show
                // their values; for example, two items with values Equity and Bond give "Equity,
                // Bond".
                text.append(toString(item, context));
            }
            return text.toString();
        }
        // A null value gives an empty string, so an empty selection shows as blank.
        return object == null ? "" : object.toString();
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public Object fromString(String string, ConverterContext context) {
        return null;
    }

    @Override
    public boolean supportFromString(String string, ConverterContext context) {
        return false;
    }
}
