/*
 * Renders table cells by choosing a text conversion and a horizontal alignment from each model
 * column's rendering ID. The IDs are copied from the table object when the renderer is built. IDs
 * 0 to 2 expect String values; 3 and above, and unknown IDs, convert any value with
 * String.valueOf.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public final class DfnTableRenderer extends DefaultTableCellRenderer {

    private boolean isSelected;
    private boolean hasFocus;
    /**
     * Per instance, so each renderer keeps the IDs of its own table object.
     */
    private int modelColumn;
    /**
     * This is a snapshot of the columns' rendering IDs at construction. Later changes to the table
     * object are not seen by this renderer.
     */
    private int[] rendererIDs;
    private DfnTableObject tableObject;
    private int rendererID;

    private DfnTableRenderer() {
    }

    public DfnTableRenderer(DfnTableObject dfTableObject) {

        this.tableObject = dfTableObject;
        rendererIDs = new int[dfTableObject.getColumns().length];
        setRendererIds();
    }

    private final void setRendererIds() {
        for (int i = 0; i < tableObject.getColumns().length; i++) {
            rendererIDs[i] = tableObject.getColumns()[i].getRenderingId();
        }
    }


    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        this.isSelected = isSelected;
        this.hasFocus = hasFocus;
        // Converting to the model index keeps a column's rendering when the user reorders view
        // columns.
        modelColumn = table.convertColumnIndexToModel(column);
        try {
            rendererID = rendererIDs[modelColumn];
        }catch(Exception e){
            // A column outside the snapshot, for example one added later, falls back to ID 0.
            rendererID= 0;
        }
        switch (rendererID) {

            // IDs 0 to 2 cast the value to String and align it left, centre and right
            // respectively.
            case 0:

                setText((String) value);
                setHorizontalAlignment(JTextField.LEFT);
                break;

            case 1:

                setText((String) value);
                setHorizontalAlignment(JTextField.CENTER);
                break;

            case 2:

                setText((String) value);
                setHorizontalAlignment(JTextField.RIGHT);
                break;

            // IDs 3, 8 and other numbers right-align; 4 and 7 centre; 5, 6 and the default
            // left-align. A null value prints as "null" in these cases.
            case 3:
                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.RIGHT);
                break;


            case 4:

                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.CENTER);
                break;

            case 5:
                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.LEFT);
                break;


            case 6:

                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.LEFT);
                break;

            case 7:

                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.CENTER);
                break;

            case 8:

                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.RIGHT);
                break;

            default:

                setText(String.valueOf(value));
                setHorizontalAlignment(JTextField.LEFT);
                break;

        }
        // Only text and alignment are set per cell. Colours and font stay as last set on this
        // shared component.
        return this;
    }
}
