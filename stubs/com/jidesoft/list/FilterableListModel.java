/*
 * Stand-in for the JIDE FilterableListModel: a list model over an actual list model that shows
 * only the elements whose text contains the filter text of its quick filter field (all of them
 * while the text is empty). It follows the changes of the actual model.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FilterableListModel extends AbstractListModel {
    private ListModel _actualModel;
    private String _filterText = "";
    private List<Integer> _indexes;
    private final ListDataListener _listener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            refilter();
        }

        public void intervalRemoved(ListDataEvent e) {
            refilter();
        }

        public void contentsChanged(ListDataEvent e) {
            refilter();
        }
    };

    public FilterableListModel(ListModel actualModel) {
        setActualModel(actualModel);
    }

    public void setActualModel(ListModel actualModel) {
        if (_actualModel != null) {
            _actualModel.removeListDataListener(_listener);
        }
        _actualModel = actualModel;
        if (_actualModel != null) {
            _actualModel.addListDataListener(_listener);
        }
        refilter();
    }

    void setFilterText(String text) {
        _filterText = text == null ? "" : text.toLowerCase();
        refilter();
    }

    void refilter() {
        if (_filterText.isEmpty() || _actualModel == null) {
            _indexes = null;
        } else {
            List<Integer> indexes = new ArrayList<Integer>();
            for (int i = 0, n = _actualModel.getSize(); i < n; i++) {
                Object element = _actualModel.getElementAt(i);
                if (element != null && String.valueOf(element).toLowerCase().contains(_filterText)) {
                    indexes.add(i);
                }
            }
            _indexes = indexes;
        }
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }

    public int getSize() {
        if (_actualModel == null) {
            return 0;
        }
        return _indexes == null ? _actualModel.getSize() : _indexes.size();
    }

    public Object getElementAt(int index) {
        return _actualModel.getElementAt(_indexes == null ? index : _indexes.get(index));
    }
}
