/*
 * Paints a vertical color chart from values in a financial data object. setKey fetches the data
 * object from a store in DataStoreContext, splits fieldName into comma-separated field ids, and
 * then repaints. When the data object, the ids and the color tags are all present, paintComponent
 * draws a red band from the top down to ele and a green band below it. Otherwise it draws a fixed
 * four-stripe pattern.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.FinancialDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

public class MultiDataPanel extends JPanel {

    private int fieldSource;
    private String fieldName;
    private int fieldType;
    private Vector<String> fieldIds = new Vector<String>();
    private Vector<String> colorTags = new Vector<String>();

    /**
     * Height in pixels of the red band at the top; setKey raises it from 50 to 200.
     */
    int ele = 50;
    private String colorCodes;
    private String totalField;

    private VASDataObject vasDataObject;


    public MultiDataPanel() {
        super();

    }

    /**
     * fieldName must be set before this call, because a null name makes the StringTokenizer in
     * getSplitData throw NullPointerException.
     */
    public void setKey(String securityType, String sectorType, String sectype, String segcode) {
        FinancialDataStore vasStore = (FinancialDataStore) DataStoreContext.get(998);
        vasDataObject = vasStore.get("BS", "8080", "TDWL", "2010", "4");

        fieldIds = getSplitData(getFieldName());
        ele = 200;

        this.repaint();
    }

    public int getFieldSource() {
        return fieldSource;
    }

    public void setFieldSource(int fieldSource) {
        this.fieldSource = fieldSource;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getColorCodes() {
        return colorCodes;
    }

    public void setColorCodes(String colorCodes) {
        this.colorCodes = colorCodes;
    }

    public String getTotalField() {
        return totalField;
    }

    public void setTotalField(String totalField) {
        this.totalField = totalField;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();

        if (vasDataObject != null && fieldIds.size() > 0 && colorTags.size() > 0) {

            // The total field and every listed id must hold integer text, or Integer.parseInt
            // throws NumberFormatException during painting.
            int total = Integer.parseInt(vasDataObject.getStringValue(getTotalField()));
            int percentage = 0;
            int rectHeight = 0;
            int tempPer = 0;
            for (int i = 0; i < fieldIds.size(); i++) {
                tempPer = Integer.parseInt(vasDataObject.getStringValue(fieldIds.get(i)));
                g.setColor(Theme.getColor(colorTags.get(i)));
            }

            g.setColor(Color.red);
            g.fillRect(0, 0, width, ele);

            g.setColor(Color.green);
            g.fillRect(0, ele, width, height - ele);


        } else {
            g.setColor(Color.gray);
            Vector<Color> colors = new Vector<Color>();
            colors.add(Color.red);
            colors.add(Color.green);
            colors.add(Color.yellow);
            colors.add(Color.ORANGE);
            int y = 0;
            int height1 = 20;
            // y takes the previous stripe's height rather than its bottom, so the tops run 0, 20,
            // 30 and 40 with heights 20, 30, 40 and 50. This leaves red visible from 0 to 20,
            // green from 20 to 30, yellow from 30 to 40 and orange from 40 to 90.
            for (int i = 0; i < 4; i++) {
                g.setColor(colors.get(i));
                g.fillRect(0, y, width, height1);
                y = height1;
                height1 += 10;
            }
        }


    }

    /**
     * Splits on commas with StringTokenizer, which skips empty tokens, so "a,,b" yields [a, b] and
     * an empty string yields an empty vector.
     */
    public Vector<String> getSplitData(String str) {
        Vector<String> vector = new Vector<String>();
        StringTokenizer st = new StringTokenizer(str, ",");
        while (st.hasMoreTokens()) {
            vector.add(st.nextToken());
        }
        return vector;

    }


}
