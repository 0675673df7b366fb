/*
 * Holds the settings of one view and copies them with clone. A 16-bit type code is split into a
 * main type byte, which the type tests check, and a sub type byte, which decides whether getID
 * takes its id from the property table. Column sets are BigInteger bit masks, with fixed columns
 * cleared from the standard mask. Renderers come from a string read one character per column. Only
 * the record-separator constructor creates the property table and zero column masks, so code that
 * relies on them needs that constructor or the setters first.
 */
package com.fenmetor.prochart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.math.BigInteger;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Configuration information related to a view.
 */

public class ViewSettings implements Cloneable {

    /**
     * Holds the full 16-bit value given to setType; getType rebuilds its result from the two bytes
     * instead, so setMainType and setSubType change what it returns.
     */
    private char typeCode;
    private byte subType;
    private byte mainType;
    private int style = 2;
    private int index = 0;
    private boolean visible;
    private String id;

    private BigInteger columns;
    private BigInteger fixedColumns;
    private BigInteger hiddenColumns;
    private Font font;
    private Font headerFont;
    private String captions;
    private String captionID = null;
    private String[] columnHeadings;
    private String[] columnTooltips;

    private String columnHeadingsID;

    private String renderingIDs;
    private String[] renderingArray;

    private String[] columnWidths;
    private Point location;
    private Dimension size;
    private int[][] columnSettings;
    private Object parent;
    private Object supportingObject = null;
    private int sortColumn = -1;
    private int sortOrder = 0;
    private boolean headerVisible = true;
    private int splitLocation = -1;
    private String filter = null;
    private String currency = null;
    private int filterType;
    private int tableNumber = 1;
    private String watchlistFilter;
    public static final byte MAINBOARD_TYPE = 1;
    private byte desktopType = 1;
    public boolean isDetached = false;
    public static final String VC_RECORD_DELIMETER = ";";

    private String recordSeparator = VC_RECORD_DELIMETER;

    /**
     * Property key whose value, for the sub types listed in getID, replaces the stored id.
     */
    public static final int VC_SYMBOLWISEVIEW_KEY = 61;

    /**
     * Maps the decimal text of an int key to a string value; it stays null after the no-arg
     * constructor, though clone still gives the copy an empty table.
     */
    private Hashtable properties = null;

    public boolean temp = false;
    public int layer = -1;

    public ViewSettings() {

    }

    public ViewSettings(final String recordSeparator) {
        this.recordSeparator = recordSeparator;
        properties = new Hashtable();
        // Zero masks let setFixedColumns combine with the standard mask before any setColumns
        // call.
        columns = new BigInteger("0");
        fixedColumns = new BigInteger("0");
        hiddenColumns = new BigInteger("0");
    }

    public void setRecordSeperator(final String value) {
        recordSeparator = value;
    }

    public void setParent(final Object parent) {
        this.parent = parent;
    }

    public Object getParent() {
        return parent;
    }

    /**sets the type of the view; the low byte is the sub type, the high byte the main type */
    public void setType(final int type) {
        // The char cast keeps the low 16 bits; for 1035 (0x040B) the sub type is 11 and the main
        // type is 4.
        typeCode = (char) type;
        subType = (byte) typeCode;
        mainType = (byte) (typeCode >>> 8);
    }

    public int getType() {
        // Shifts the main type up by 8 and ORs in the sub type, so main 4 and sub 11 give back
        // 1035.
        return (char) ((mainType << 8) | subType);
    }

    public byte getSubType() {
        return subType;
    }

    public byte getMainType() {
        return mainType;
    }

    public void setSubType(final byte subType) {
        this.subType = subType;
    }

    public void setMainType(final byte mainType) {
        this.mainType = mainType;
    }

    /** sets the instrument id*/
    public void setID(final String id) {
        this.id = id;
    }

    /**get the instrument id*/
    public String getID() {
        String mSymbol = null;

        // For these sub types, a non-empty value under key 61 in the property table takes
        // precedence over the id set by setID; the table must exist, which the record-separator
        // constructor or clone provides.
        if (getSubType() == 11 ||
                getSubType() == 24 ||
                getSubType() == 1 ||
                getSubType() == 26 ||
                getSubType() == 12 ||
                getSubType() == 3 ||
                getSubType() == 34 ||
                getSubType() == 22 ||
                getSubType() == 60 ||
                getSubType() == 20 ||
                getSubType() == 21 ||
                getSubType() == 64) {
            mSymbol = getProperty(VC_SYMBOLWISEVIEW_KEY);
        }

        if (mSymbol == null || mSymbol.isEmpty()) {
            return id;
        } else {
            return mSymbol;
        }
    }

    /** get the instrument id as is , used to get the id to be saved in the workspace*/
    public String getIDForWSP() {
        return id;
    }

    /**get the integer value of instrument id*/
    public int getIntID() {
        // Integer.parseInt throws NumberFormatException if the id is null or not a decimal
        // integer.
        return Integer.parseInt(id);
    }

    /**set the standard columns*/
    public void setColumns(final BigInteger columns) {
        this.columns = columns;
    }

    public BigInteger getColumns() {
        return columns;
    }

    /**get the currency*/
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public String getWatchlistFilter() {
        return watchlistFilter;
    }

    public void setWatchlistFilter(final String watchlistFilter) {
        this.watchlistFilter = watchlistFilter;
    }

    /**sets the fixed columns and removes them from the standard columns*/
    public void setFixedColumns(final BigInteger columns) {
        fixedColumns = columns;
        // Clears the fixed bits from the standard mask, so columns 1111 with fixed 0101 leave
        // 1010; columns must not be null, and a later setColumns can put the fixed bits back.
        this.columns = this.columns.and(fixedColumns.not());
    }

    public void setHiddenColumns(final BigInteger columns) {
        hiddenColumns = columns;
    }

    public BigInteger getFixedColumns() {
        return fixedColumns;
    }

    public BigInteger getHiddenColumns() {
        return hiddenColumns;
    }

    /** set the font used for the view*/
    public void setFont(final Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /** set the font used for the view column headers*/
    public void setHeaderFont(final Font font) {
        this.headerFont = font;
    }

    public Font getHeaderFont() {
        return headerFont;
    }

    public String getFontString() {
        final String recordSeprator = "";

        if (font == null) {
            return "0";
        } else {
            // Joins family, style constant and point size with commas, so a bold 12-point Dialog
            // gives Dialog,1,12; no font gives 0.
            return font.getFamily() + "," + font.getStyle() + "," + font.getSize();
        }
    }

    public String getHeaderFontString() {
        final String recordSeprator = "";

        if (headerFont == null) {
            return "0";
        } else {
            // Uses the same encoding for the header font.
            return headerFont.getFamily() + "," + headerFont.getStyle() + "," + headerFont.getSize();
        }
    }

    /** set the string of captions*/
    public void setCaptions(final String captions) {
        this.captions = captions;
    }

    public void setCaptionID(final String id) {
        captionID = id;
    }

    /** get the string of captions*/
    public String getCaptions() {
        return captions;
    }

    public String getCaption() {
        return "";
    }

    public String getCaptionID() {
        return captionID;
    }

    public void setSymbols(final String symbols) {
    }

    public void setSymbols(final String[] symbols) {
    }

    public void setColumnHeadingsID(final String headerID) {
        columnHeadingsID = headerID;
    }

    public String getColumnHeadingsID() {
        return columnHeadingsID;
    }

    /**
     * sets the fixed column headings
     */
    public void setColumnHeadings(final String[] heads) {
        columnHeadings = heads;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public void setColumnTooltips(final String[] tips) {
        columnTooltips = tips;
    }

    /**sets the column widths as an array*/
    public void setColumnWidthsx(final String[] widths) {
        columnWidths = widths;
    }

    public void restColumnSettings() {
        // Allocates one row of three zeroed ints per column heading and discards the earlier
        // settings; the column headings must be set first.
        columnSettings = new int[columnHeadings.length][3];
    }

    /**sets the column settings*/
    public void setColumnSettings(final int[][] widths) {
        columnSettings = widths;
    }

    public int[][] getColumnSettings() {
        return columnSettings;
    }

    /**get the column widths as an array*/
    public String[] getColumnWidthsx() {
        return columnWidths;
    }

    /**get the column headings as an array*/
    public String[] getColumnHeadings() {
        return columnHeadings;
    }

    /** check whether the view type is a symbol base view*/
    public boolean isSymbolType() {
        return (getMainType() == 4);
    }

    /** check whether the view type is custom symbols*/
    public boolean isCutomType() {
        return (getMainType() == 0);
    }

    /** check whether the view type is a mist */
    public boolean isMISTType() {
        return (getMainType() == 6);
    }

    public boolean isMarketType() {
        return (getMainType() == 1);
    }

    /** check whether the view type is portfolio */
    public boolean isPortfolioType() {
        return (getMainType() == 5);
    }

    public boolean isFunctionType() {
        return (getMainType() == 7);
    }

    public boolean isVolumeWatcherType() {
        // Compares against getID, so for the sub types listed there the property value, not the
        // stored id, is tested.
        return (getID().equals("VOLUME_WATCHER_VIEW"));
    }

    public boolean isCashFlowWatcherType() {
        return (getID().equals("CASHFLOW_WATCHER_VIEW"));
    }

    public String getRenderingIDs() {
        return renderingIDs;
    }

    public void setRenderingIDs(final String ids) {
        final int count = 0;
        // Splits the string into one-character entries, one per column, so 12A gives 1, 2 and A; a
        // null string throws before any field changes.
        renderingArray = new String[ids.length()];

        for (int k = 0; k < renderingArray.length; k++) {
            renderingArray[k] = ids.substring(k, k + 1);
        }
        renderingIDs = ids;
    }

    public int getRendererID(final int colIndex) {
        try {
            // A missing array or an index past its end falls back to renderer 0.
            return parseRendererValue(renderingArray[colIndex]);
        } catch (final Exception e) {
            return 0;
        }
    }

    /**
     * A digit gives its own value; any other character gives its character code, so A gives 65. A
     * single space trims to empty and fails to parse, so the untrimmed space gives 32.
     */
    protected int parseRendererValue(final String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (final Exception e) {
            return id.toCharArray()[0];
        }
    }

    /**set the location of the view*/
    public void setLocation(final Point point) {
        location = point;
    }

    public boolean isLocationValid() {
        // A location must have been set; only the x coordinate is checked, so a negative y still
        // counts.
        return (location.getX() >= 0);
    }

    public Point getLocation() {
        return location;
    }

    /**set the size of the view*/
    public void setSize(final Dimension size) {
        this.size = size;
    }

    public Dimension getSize() {
        return size;
    }

    /**set the style of the view*/
    public void setStyle(final int style) {
        this.style = style;
    }

    public void setDetach(final String isDetached) {
        // Only the exact string 1 marks the view as detached; any other value clears the flag.
        this.isDetached = isDetached.equals("1");
    }

    public int getStyle() {
        return style;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    private final String styleKey() {
        return "" + style;
    }

    public String toString() {
        return null;
    }

    /**
     * For each model column k, finds the table column whose identifier is the text k and appends
     * k, its width and its view position, each followed by a comma. Two columns can give
     * 0,75,0,1,60,2, for example; if any lookup throws, the whole result is 0.
     */
    private final String columnLayoutString(final JTable table) {
        try {
            String colString = "";
            for (int k = 0; k < table.getColumnCount(); k++) {
                final TableColumn col = table.getColumn("" + k);
                colString += "" + k + "," + col.getWidth() + "," + table.convertColumnIndexToView(k) + ",";
            }
            return colString;
        } catch (final Exception e) {
            return "0" ;
        }
    }

    public String toWorkspaceString() {
        return  toWorkspaceString(true);
    }

    public String toWorkspaceString( final boolean removeCurrency) {
        return null;
    }

    private final String viewDataRecord() {
        return null;
    }

    /**
     * Returns a copy made by clone, or null if cloning throws.
     */
    public ViewSettings getObject() {
        try {
            return (ViewSettings) clone();
        } catch (final CloneNotSupportedException ne) {
            return null;
        }
    }

    /**
     * clone the current table settings
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Gives the clone its own copy of the properties table. Other arrays and mutable fields
        // are shared.
        final ViewSettings copy = (ViewSettings) super.clone();
        copy.properties = (properties == null) ? new Hashtable() : (Hashtable) properties.clone();
        return copy;
    }

    public void showColPos() {
    }

    public Object getSupportingObject() {
        return supportingObject;
    }

    public void setSupportingObject(final Object supportingObject) {
        this.supportingObject = supportingObject;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(final int sortColumn) {
        this.sortColumn = sortColumn;
        if (temp) {
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setHeaderVisible(final boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public int getSplitLocation() {
        return splitLocation;
    }

    public void setSplitLocation(final int splitLocation) {
        this.splitLocation = splitLocation;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(final String filter) {
        // The text null in any letter case is stored as no filter, the same as a null argument.
        if (filter == null || filter.toLowerCase().equals("null")) {
            this.filter = null;
        } else
            this.filter = filter;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(final int filterType) {
        this.filterType = filterType;
    }

    public String getProperty(final int key) {
        // Int keys become decimal strings, so reads and writes meet only through that same
        // conversion; an absent key gives null.
        return (String) properties.get("" + key);
    }

    public void putProperty(final int key, final String value) {
        properties.put("" + key, value);
    }

    public void putProperty(final int key, final boolean value) {
        // Boolean and int values are stored as text, so putProperty(5, true) stores true and
        // getProperty(5) returns that string, not a boolean.
        properties.put("" + key, "" + value);
    }

    public void putProperty(final int key, final int value) {
        properties.put("" + key, "" + value);
    }

    public void removeProperty(final int key) {
        properties.remove("" + key);
    }

    public void setWorkspaceRecord(final String wspRecord) {
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(final int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public byte getDesktopType() {
        return desktopType;
    }

    public void setDesktopType(final byte desktopType) {
        this.desktopType = desktopType;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(final int layer) {
        this.layer = layer;
    }
}
