/*
 * Stand-in for the JIDE TableColumnGroup: a titled group of columns (and nested groups) that a
 * NestedTableHeader shows as one header cell above its members.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

public class TableColumnGroup {
    private final Object _headerValue;
    private final List<Object> _children = new ArrayList<Object>();
    private String _identifier;
    private String _toolTipText;

    public TableColumnGroup(String text) {
        _headerValue = text;
    }

    public void add(TableColumn column) {
        _children.add(column);
    }

    public void add(TableColumnGroup group) {
        _children.add(group);
    }

    /** The member columns and groups, in order. */
    public List<Object> getChildren() {
        return _children;
    }

    public Object getHeaderValue() {
        return _headerValue;
    }

    public void setIdentifier(String identifier) {
        _identifier = identifier;
    }

    public String getToolTipText() {
        return _toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        _toolTipText = toolTipText;
    }

    /** Whether the column is a member of this group or of a group nested in it. */
    boolean contains(TableColumn column) {
        for (Object child : _children) {
            if (child == column || (child instanceof TableColumnGroup && ((TableColumnGroup) child).contains(column))) {
                return true;
            }
        }
        return false;
    }
}
