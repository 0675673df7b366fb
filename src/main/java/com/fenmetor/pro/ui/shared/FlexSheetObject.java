package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.ComponentKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Saved state of a flex sheet: a stack of rows, each split into panes. Rows holds the pane count of
 * each row; the proportions are the divider positions of the rows and of the panes in each row.
 */
public class FlexSheetObject extends ComponentObject {

    private List<FlexSheetPane> Panes = new ArrayList<FlexSheetPane>();
    private List<Integer> Rows = new ArrayList<Integer>();
    /**
     * Divider positions between the rows.
     */
    private List<Double> HorizontalProportions = new ArrayList<Double>();
    /**
     * One list of divider positions per row, indexed by row number.
     */
    private List<List<Double>> VerticalProportions = new ArrayList<List<Double>>();

    public FlexSheetObject() {
        // The type is set here so the saved state records which kind of component it is.
        setType(ComponentKind.FLEX_SHEET);
    }

    /**
     * Returns the list itself, so changes through it change this object.
     */
    public List<FlexSheetPane> getPanes() {
        return Panes;
    }

    public void setPanes(List<FlexSheetPane> panes) {
        Panes = panes;
    }

    public void addPane(FlexSheetPane pane) {
        Panes.add(pane);
    }

    /**
     * The pane at the given row and column, or null.
     */
    public FlexSheetPane getPane(int row, int column) {
        // The first match wins, so if two panes share a cell the later one is never returned.
        for (FlexSheetPane pane : Panes) {
            if (pane.getRow() == row && pane.getColumn() == column) {
                return pane;
            }
        }
        return null;
    }

    /**
     * With isVertical the whole row at index goes and the rows below move up; otherwise the pane at
     * index in row rowIndex goes and the panes after it in that row move left.
     */
    public void removePane(int rowIndex, int index, boolean isVertical) {
        // Removing through the iterator lets the loop drop a pane while walking Panes; calling
        // Panes.remove inside a for-each would throw ConcurrentModificationException.
        Iterator<FlexSheetPane> it = Panes.iterator();
        while (it.hasNext()) {
            FlexSheetPane pane = it.next();
            // Example with rows 0, 1 and 2 and index 1: the panes of row 1 go and the panes of row
            // 2 become row 1. Only Panes changes; Rows and the proportion lists stay as they are.
            if (isVertical) {
                if (pane.getRow() == index) {
                    it.remove();
                } else if (pane.getRow() > index) {
                    pane.setRow(pane.getRow() - 1);
                }
            } else if (pane.getRow() == rowIndex) {
                if (pane.getColumn() == index) {
                    it.remove();
                } else if (pane.getColumn() > index) {
                    pane.setColumn(pane.getColumn() - 1);
                }
            }
        }
    }

    public void removeComponentByCmpId(int componentId) {
        // Each pane drops at most its first component with that id.
        for (FlexSheetPane pane : Panes) {
            pane.removeComponent(componentId);
        }
    }

    public List<Integer> getRows() {
        return Rows;
    }

    public void setRows(List<Integer> rows) {
        Rows = rows;
    }

    public List<Double> getHorizontalProportions() {
        return HorizontalProportions;
    }

    public void setHorizontalProportions(List<Double> horizontalProportions) {
        HorizontalProportions = horizontalProportions;
    }

    public List<List<Double>> getVerticalProportions() {
        return VerticalProportions;
    }

    public void setVerticalProportions(List<List<Double>> verticalProportions) {
        VerticalProportions = verticalProportions;
    }

    public List<Double> getVerticalProportionsForRow(int row) {
        // Throws IndexOutOfBoundsException when the row has no entry.
        return VerticalProportions.get(row);
    }
}
