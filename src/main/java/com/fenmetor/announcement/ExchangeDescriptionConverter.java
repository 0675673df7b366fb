/*
 * Turns exchange codes from the exchange combo into display text for JIDE. The conversion goes one
 * way only: text is never turned back into a code.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Shows the exchange combo's items (exchange codes) as the exchanges' descriptions, a multiple
 * selection as the descriptions separated by commas.
 */
class ExchangeDescriptionConverter implements ObjectConverter {

    final AnnouncementSearchPanel panel;

    ExchangeDescriptionConverter(AnnouncementSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        // A multiple selection arrives as an array. Each item goes back through this method, and
        // the results are joined with ", ".
        if (object instanceof Object[]) {
            StringBuilder text = new StringBuilder();
            for (Object item : (Object[]) object) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(toString(item, context));
            }
            return text.toString();
        }
        // Null, including a null array item, shows as empty text.
        if (object == null) {
            return "";
        }
        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(object.toString());
        // Falls back to the code itself when the store has no exchange for it or that exchange has
        // no long description.
        return exchange != null && exchange.getLongDescription() != null ? exchange.getLongDescription() : object.toString();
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
