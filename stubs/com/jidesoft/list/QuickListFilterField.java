/*
 * Stand-in for the JIDE QuickListFilterField: a search box over a list model. Its display list
 * model shows only the elements whose text contains the typed text, ignoring case.
 */
package com.jidesoft.list;

import com.jidesoft.grid.AbstractQuickFilterField;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class QuickListFilterField extends AbstractQuickFilterField {
    private final FilterableListModel _displayModel;
    private JList _list;

    public QuickListFilterField() {
        this(new DefaultListModel());
    }

    public QuickListFilterField(ListModel model) {
        _displayModel = new FilterableListModel(model);
    }

    public FilterableListModel getDisplayListModel() {
        return _displayModel;
    }

    /** Filters the display model again with the current text. */
    public void applyFilter() {
        _displayModel.setFilterText(getText());
    }

    protected void filterTextChanged(String text) {
        if (_displayModel != null) {
            _displayModel.setFilterText(text);
        }
    }

    public JList getList() {
        return _list;
    }

    public void setList(JList list) {
        _list = list;
    }
}
