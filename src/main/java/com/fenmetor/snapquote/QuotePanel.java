package com.fenmetor.snapquote;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.jgoodies.forms.factories.CC;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One block of the snap quote: a row per field of the quote, with the caption on the left and the
 * live value on the right. The value labels carry no symbol of their own, so the data updater
 * fills them from the plugin's symbol.
 */
class QuotePanel extends JPanel {

    private final List<JLabel> captions = new ArrayList<JLabel>();
    private final List<StockDataLabel> values = new ArrayList<StockDataLabel>();
    private final List<SnapQuoteUtilities.QuoteField> fields;

    QuotePanel(SnapQuoteUtilities.Quote quote) {
        this.fields = quote.getFieldList();
        // The layout is sized for the quote's field count; rows are 1-based, so three fields fill
        // rows 1 to 3.
        setLayout(SnapQuoteUtilities.getLayoutFor(quote.getFieldCount()));
        int row = 1;
        for (SnapQuoteUtilities.QuoteField field : fields) {
            JLabel caption = new JLabel(Language.getString(field.getLanguageTag()));
            // Empty until the data updater fills it.
            StockDataLabel value = new StockDataLabel("", SwingConstants.TRAILING);
            value.setFieldName(field.getFieldID());
            value.setFieldSource(field.getFieldSource());
            value.setFieldType(field.getFieldType());
            value.setFont(value.getFont().deriveFont(Font.BOLD));
            captions.add(caption);
            values.add(value);
            add(caption, CC.xy(1, row));
            add(value, CC.xy(2, row));
            row++;
        }
        // Called last, once the caption and value lists are filled.
        applyTheme();
    }

    /**
     * Captions take the theme's label colour; values take their field's colour, or the table font
     * colour when the field has none.
     */
    void applyTheme() {
        for (JLabel caption : captions) {
            caption.setForeground(Theme.getColor("foregroundColor"));
        }
        // values and fields are parallel lists: value i belongs to field i.
        for (int i = 0; i < values.size(); i++) {
            String colorTag = fields.get(i).getColorTag();
            values.get(i).setForeground(Theme.getColor(colorTag != null ? colorTag : "TABLE_FONT_COLOR"));
        }
    }
}
