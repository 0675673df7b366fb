/*
 * Backs a search-results table with one FileMetaData per row. setSearchData hands non-null data to
 * processDataSet. For a VasSearchDataTable, processDataSet turns each row into a FileMetaData by
 * matching every column name through FileAttributes.getByDCMS, then fills in category and
 * sub-category names, a grouped size string and a reworked timestamp. Null data empties the rows.
 * getValueAt answers each cell by mapping the table object's column id to one FileMetaData getter,
 * and the category tree sits in a static field that every constructor call replaces.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class FileSearchTableModel extends DfnTableModel
{

    private DfnTableObject dfnTableObject;
    private List<FileMetaData> fileData;

    /**
     * Maps each category key/name pair to its set of sub-category key/name pairs; both name
     * lookups below scan its keys rather than look one up directly.
     */
    private static TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>> categories = new TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>>();

    public FileSearchTableModel( DfnTableObject dfnTableObject, TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>> categories )
    {
        super( dfnTableObject );
        this.dfnTableObject = dfnTableObject;
        fileData = new ArrayList<FileMetaData>();
        // Writes the static field, so any model built earlier now resolves names against this map
        // too.
        FileSearchTableModel.categories = categories;

    }

    /**
     * Resolves the column id from the column index and returns the matching getter's value; an id
     * not listed returns null. The title follows getDocumentTitle's fallback order for the current
     * UI language.
     */
    @Override
    public Object getValueAt( int iRow, int iCollumn )
    {
        FileMetaData fileMetaData = fileData.get( iRow );
        String columnId = dfnTableObject.getColumns()[iCollumn].getColumnId();

        if( columnId.equals( "TITLE" ) )
        {
            return fileMetaData.getDocumentTitle( Language.getLanguageTag() );
        }
        else if( columnId.equals( "DESCRIPTION" ) )
        {
            return fileMetaData.getDescription();
        }
        else if( columnId.equals( "TYPE" ) )
        {
            return fileMetaData.getDocumentType();
        }
        else if( columnId.equals( "CONTRIBUTED_TIME" ) )
        {
            return fileMetaData.getCreateTimestamp();
        }
        else if( columnId.equals( "CATEGORY" ) )
        {
            return fileMetaData.getCategoryName();
        }
        else if( columnId.equals( "SUB_CATEGORY" ) )
        {
            return fileMetaData.getSubCategoryName();
        }
        else if( columnId.equals( "SIZE" ) )
        {
            return fileMetaData.getFormatSize();
        }
        else if( columnId.equals( "INSTRUMENT" ) )
        {
            return fileMetaData.getInstrument();
        }
        else
            return null;

    }

    @Override
    public int getRowCount()
    {
        return fileData == null ? 0 : fileData.size();
    }

    @Override
    public int getColumnCount()
    {
        return getDfnTableObject().getColumns().length;
    }

    /**
     * Reads the list directly, so a row outside 0 to getRowCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public FileMetaData getValueAtRow( int rowNumber )
    {
        return fileData.get( rowNumber );

    }

    /**
     * Null clears the existing list in place; anything else goes to processDataSet, which replaces
     * the list. Failures are logged, not rethrown.
     */
    public void setSearchData( Object data )
    {
        try
        {
            if( data != null )
            {
                processDataSet( data );
            }
            else
            {
                fileData.clear();
            }
        }
        catch( Exception e )
        {
            DFNLogger.error( getClass(), "Error setting data set :", e );
        }

    }

    private final void processDataSet( Object responseDataSet )
    {
        try
        {
            // Rows are gathered into a new list and swapped in at one step, so an exception while
            // reading rows leaves the previously shown rows in place.
            List<FileMetaData> responseFileList = new ArrayList<FileMetaData>();

            // Any other data type skips this block, and the empty list still replaces the current
            // rows.
            if( responseDataSet instanceof VasSearchDataTable )
            {
                VasSearchDataTable vasSearchDataTable = ( VasSearchDataTable ) responseDataSet;

                for( int rowIndex = 0; rowIndex < vasSearchDataTable.getRowCount(); rowIndex++ )
                {
                    final String[] columnValues = vasSearchDataTable.get( rowIndex );
                    FileMetaData fileMetaData = new FileMetaData();

                    // i follows the value's position, so each value is paired with the column name
                    // at the same index. It advances for skipped columns too, which keeps later
                    // pairs aligned.
                    int i = 0;
                    for( String columnValue : columnValues )
                    {
                        // Column names that getByDCMS does not recognise return null, and their
                        // values are ignored.
                        FileAttributes fileAttributes = FileAttributes.getByDCMS( vasSearchDataTable.getColumnName( i ) );

                        if( fileAttributes != null )
                        {
                            switch( fileAttributes )
                            {
                                case DOC_ID:
                                    fileMetaData.setDocumentIdentifier( Language.getNativeString( columnValue ) );
                                    break;
                                case TITLE:
                                    fileMetaData.setDocumentTitle( Language.getNativeString( columnValue ) );
                                    break;
                                case CATEGORY:
                                    fileMetaData.setCategory( Language.getNativeString( columnValue ) );
                                    break;
                                case SUBCATEGORY:
                                    fileMetaData.setSubCategory( Language.getNativeString( columnValue ) );
                                    break;
                                case INSTRUMENT:
                                    fileMetaData.setInstrument( Language.getNativeString( columnValue ) );
                                    break;
                                case DESCRIPTION:
                                    fileMetaData.setDescription( Language.getNativeString( columnValue ) );
                                    break;
                                case YEAR:
                                    // Year, quarter and the contributed date are stored raw,
                                    // without getNativeString, unlike the text fields.
                                    fileMetaData.setYear( columnValue );
                                    break;
                                case QUATER:
                                    fileMetaData.setQuarter( columnValue );
                                    break;
                                case CONTRIBUTED_DATE:
                                    // setCreateTimestamp immediately reformats this value through
                                    // FileMetaData.getFormattedDate.
                                    fileMetaData.setCreateTimestamp( columnValue );
                                    break;
                                case CONTRIBUTOR_CODE:
                                    fileMetaData.setContributorCode( Language.getNativeString( columnValue ) );
                                    break;
                                case LANGUAGE:
                                    fileMetaData.setLanguage( Language.getNativeString( columnValue ) );
                                    break;

                                case DOC_TYPE:
                                    fileMetaData.setDocumentType( Language.getNativeString( columnValue ) );
                                    break;

                                case DOC_SIZE:
                                    // Blank or non-numeric sizes become 0. A null value throws
                                    // NullPointerException from trim, which this catch does not
                                    // cover, so the outer catch ends the batch and the old rows
                                    // stay.
                                    try
                                    {
                                        fileMetaData.setDocumentSize( Integer.parseInt( columnValue.trim() ) );
                                    }
                                    catch( NumberFormatException exc )
                                    {
                                        fileMetaData.setDocumentSize( 0 );
                                    }
                                    break;
                            }
                        }
                        i++;
                    }

                    responseFileList.add( fileMetaData );
                }
            }

            fileData = responseFileList;

            if( fileData != null )
            {
                for( FileMetaData fileMetaData : fileData )
                {
                    // Names are matched by comparing each integer key's text with the stored id,
                    // so "3" finds key 3 but "03" does not. An unmatched id leaves the name null.
                    String categoryName = getCategoryName( fileMetaData.getCategory() );
                    String subCategoryName = getSubCategoryName( fileMetaData.getCategory(), fileMetaData.getSubCategory() );

                    fileMetaData.setCategoryName( categoryName );
                    fileMetaData.setSubCategoryName( subCategoryName );
                    // A size that was missing or unparseable is 0 here and is formatted like any
                    // other value.
                    String formattedValue = new DfnDecimalFormat( "#,###,###" ).format( fileMetaData.getDocumentSize() );
                    fileMetaData.setFormatSize( formattedValue );
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat( "yyyyMMddHHmmss" );
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );
                    try
                    {
                        // If no contributed-date column was present, the timestamp is null and
                        // parse throws NullPointerException rather than ParseException. The outer
                        // catch then stops enrichment for this row and every later one, with
                        // fileData already replaced.
                        Date date = dateFormat1.parse( fileMetaData.getCreateTimestamp() );
                        String timeStamp = dateFormat2.format( date );
                        fileMetaData.setCreateTimestamp( timeStamp );
                    }
                    catch( ParseException e )
                    {
                        // This is only logged; the value set during the row loop stays in the row.
                        DFNLogger.log( getClass(), "error parsing date" );
                    }
                }
            }
        }
        catch( Exception exception )
        {
            DFNLogger.error( FileSearchTableModel.class, "", exception );
        }
    }

    /**
     * Scans the category keys in map order and returns the first matching name, or null when
     * categoryId is null or matches none.
     */
    public String getCategoryName( String categoryId )
    {
        Iterator<KeyValue<Integer>> categoryIterator = categories.keySet().iterator();

        while( categoryIterator.hasNext() )
        {
            KeyValue<Integer> category = categoryIterator.next();
            Integer categoryKey = category.getKey();
            String categoryName = category.getValue();
            if( categoryKey.toString().equals( categoryId ) )
                return categoryName;
        }

        return null;
    }

    /**
     * Finds the category by the same text comparison, then scans only that category's
     * sub-categories. With ids "2" and "5" it looks for key 5 inside key 2's set. Once key 2 is
     * found without a 5, null is returned without checking further keys.
     */
    public String getSubCategoryName( String categoryId, String subCategoryId )
    {
        Iterator<KeyValue<Integer>> categoryIterator = categories.keySet().iterator();

        while( categoryIterator.hasNext() )
        {
            KeyValue<Integer> category = categoryIterator.next();
            Integer categoryKey = category.getKey();
            if( categoryKey.toString().equals( categoryId ) )
            {
                TreeSet<KeyValue<Integer>> subCategories = categories.get( category );

                for( KeyValue<Integer> s : subCategories )
                {
                    String key = s.getKey().toString();
                    String name = s.getValue();
                    if( key.equals( subCategoryId ) )
                        return name;
                }
                return null;
            }
        }

        return null;
    }
}
