package com.fenmetor.pro.ui.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved state of one cell of a flex sheet: its row and column, the components shown as tabs in it,
 * the selected tab, and whether the tabs are shown without titles (1) or with them (0).
 */
public class FlexSheetPane implements ContainerObject {

    private int Row;
    private int Column;
    private int SelectedIndex;
    /**
     * 1 shows the tabs without titles, 0 with them.
     */
    private int WithOutTitle;
    private List<ComponentObject> Components = new ArrayList<ComponentObject>();

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public int getColumn() {
        return Column;
    }

    public void setColumn(int column) {
        Column = column;
    }

    public int getSelectedIndex() {
        return SelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        SelectedIndex = selectedIndex;
    }

    public int getWithOutTitle() {
        return WithOutTitle;
    }

    public void setWithOutTitle(int withOutTitle) {
        WithOutTitle = withOutTitle;
    }

    public List<ComponentObject> getComponents() {
        return Components;
    }

    public void setComponents(List<ComponentObject> components) {
        Components = components;
    }

    /**
     * Puts the component at the given tab index; an index past the end appends it.
     */
    public void addComponent(int index, ComponentObject component) {
        // An index equal to the size appends, as List.add does. A negative or too large index also
        // appends instead of throwing. Example with 3 tabs: index 3, 7 or -1 all put the component
        // last.
        if (index >= 0 && index <= Components.size()) {
            Components.add(index, component);
        } else {
            Components.add(component);
        }
    }

    public boolean containsComponent(int componentId) {
        for (ComponentObject component : Components) {
            if (component.getId() == componentId) {
                return true;
            }
        }
        return false;
    }

    public void removeComponent(int componentId) {
        for (int i = 0; i < Components.size(); i++) {
            if (Components.get(i).getId() == componentId) {
                // Only the first component with the id goes; the return stops the loop before the
                // shifted indexes are walked.
                Components.remove(i);
                return;
            }
        }
    }
}
