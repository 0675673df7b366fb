/*
 * Renders KeyValue list items by refilling one shared CellPanel with the translated key and the
 * value as it is.
 */
package com.fenmetor.mutualfund.funddetail;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class KeyValueCellRenderer implements ListCellRenderer {

    private CellPanel rendererComponent = new CellPanel(this);

    /**
     * Every row gets the same panel instance, because the list only paints it; a value that is not
     * a KeyValue makes the cast fail, which is logged and returns null.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            return rendererComponent.setData(Language.getString(((KeyValue<String>) value).getKey()),
                    ((KeyValue<String>) value).getValue());
        } catch (Exception e) {
            DFNLogger.error(KeyValueCellRenderer.class, "[getListCellRendererComponent()]", e);
        }
        return null;
    }

    public CellPanel getRendererComponent() {
        return rendererComponent;
    }
}
