/*
 * Keeps the formula columns in memory as one process-wide store. Columns are indexed by id, and a
 * second map gives the id for a column name. Add and remove calls keep both maps in step and mark
 * the cached name list stale. loadCustomColumnStore reads the saved "CustomColumns" JSON once,
 * splits each "name|function|langFormula" entry and builds a column object for it. It registers
 * that column with the table object, and the static storeLoaded flag stops a second load.
 * saveCustomColumns writes the current map back through a FormulaColumnSaveThread.
 */
package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FormulaColumnStore {
    /**
     * Keyed by column id; columnIdsByName is its reverse index from column name to id.
     */
    private HashMap<String, FormulaEditorInterface> customFormulas = new HashMap<String, FormulaEditorInterface>();
    private HashMap<String, String> columnIdsByName = new HashMap<String, String>();
    private static FormulaColumnStore instance = null;
    private int ignoredCounter = 0;
    /**
     * Set by every add or remove so that getCustomColumnNameList rebuilds its cache on the next
     * call.
     */
    private boolean columnsChanged = false;
    private ArrayList<String> columnNameCache = new ArrayList<String>();
    // flag - to check whether column settings loaded from pref
    private static boolean storeLoaded = false;

    /**
     * Creates the store on first use; after unInitializeCustomColumnStore clears it, the next call
     * builds a fresh, empty store.
     */
    public static FormulaColumnStore getSharedInstance() {
        if (instance == null) {
            instance = new FormulaColumnStore();
        }
        return instance;
    }

    public void addCustomFormula(FormulaEditorInterface formula) {
        // A later formula with the same id or the same name replaces the earlier entry in that
        // map.
        customFormulas.put(formula.getColumnId(), formula);
        columnIdsByName.put(formula.getColumnName(), formula.getColumnId());
        columnsChanged = true;
    }

    public int getCustomColumnCount() {
        return customFormulas.size();
    }

    public Set<String> getCustomColumnIds() {
        return customFormulas.keySet();
    }

    public FormulaEditorInterface getCustomColumnObject(String columnId) {
        return customFormulas.get(columnId);
    }

    /**
     * Builds the map that gets saved: id maps to "name|function|langFormula". A "|" inside a part,
     * as in the OR operator "||", is saved as the unit separator character U+001F, which typed text
     * does not hold, so the entry still splits into three pieces on loading.
     */
    public HashMap getColumnMap() {
        HashMap ret = new HashMap();
        try {
            for (String s : customFormulas.keySet()) {
                // A null name, function or language formula throws here; the exception is logged,
                // and the map is returned with only the entries put before that one.
                ret.put(s, customFormulas.get(s).getColumnName().replace('|', '\u001F') + "|" + customFormulas.get(s).getFunctionString().replace('|', '\u001F') +
                        "|" + customFormulas.get(s).getLanguageSpecificFormula().replace('|', '\u001F'));
            }
        } catch (Exception ex) {
            DFNLogger.error(FormulaColumnStore.class, "Error - getColumnMap", ex);
        }

        return ret;
    }

    public void removeColumn(String s) {
        try {
            // Looks up the id through getIdForColumn, which may first create a mapping for an
            // unknown name; that mapping is removed again on the next line.
            customFormulas.remove(getIdForColumn(s));
            columnIdsByName.remove(s);
            columnsChanged = true;
        } catch (Exception ex) {
            DFNLogger.error(FormulaColumnStore.class, "Error - remove col from name", ex);
        }
    }
    public void removeColumnFromId(String id){
        try {
            // An id with no stored formula throws NullPointerException here, which is logged, and
            // neither map changes.
            columnIdsByName.remove(customFormulas.get(id).getColumnName());
            customFormulas.remove(id);
            columnsChanged = true;
        }
        catch(Exception ex){
            DFNLogger.error(FormulaColumnStore.class, "Error - remove col from id", ex);
        }
    }

    public String getIdForColumn(String columnName) {
        // For a name that is unknown and not blank, a new id is made from the current time in
        // milliseconds and recorded. A blank name gets no id and the lookup returns null.
        if (!(columnIdsByName.containsKey(columnName) || columnName.trim().isEmpty())) {

            String columnId = "" + System.currentTimeMillis();
            columnIdsByName.put(columnName, columnId);
        }
        try {
            return columnIdsByName.get(columnName);
        } catch (Exception ex) {
            DFNLogger.log(FormulaColumnStore.class, "Not Found Id for the Column: " + columnName);
            return null;
        }
    }

    public ArrayList<String> getCustomColumnNameList() {
        // The cache list is rebuilt only after a change, and the same list object is returned each
        // time.
        if (columnsChanged) {
            try {
                columnNameCache.clear();
                for (String s : customFormulas.keySet()) {
                    columnNameCache.add(customFormulas.get(s).getColumnName());
                }
            } catch (Exception e) {
            }
            columnsChanged = false;
        }
        return columnNameCache;
    }

    private FormulaColumnStore() {

    }

    public static void loadCustomColumnStore() {
        if (!storeLoaded) {

            //retrive from pref
            WorkSpaceComponent wsc = WorkspaceContext.getCustomSettingsComponent("CustomColumns");
            if (wsc != null) {
                String columns = wsc.getContent();
                try {
                    if (!SharedMethods.isNullOrEmptyString(columns)) {
                        Gson gson = new Gson();

                        // The type token makes Gson build a LinkedHashMap of String to String.
                        HashMap savedColumns = gson.fromJson(columns, new FormulaColumnStoreTypeToken().getType());
                        if (savedColumns != null) {
                            String[] formulaCol = null;
                            FormulaParam param = null;
                            for (Object key : savedColumns.keySet()) {
                                String columnId = (String) key;
                                //column id is the key in the map
                                //columnName | formulaCol | langSpecificFormula
                                try {
                                    // split drops trailing empty strings, so an entry such as
                                    // "name|f|" with an empty language formula yields two pieces
                                    // and is treated as malformed below.
                                    formulaCol = ((String) savedColumns.get(key)).split("\\|");
                                } catch (Exception ex) {
                                    DFNLogger.error(FormulaColumnStore.class, "Error - Formula Col Attributes", ex);
                                }
                                try {
                                    //checking whether if custom column contains any invalid and any missing data
                                    if ((formulaCol == null) || (formulaCol.length != 3)) {
                                        //Mal-formatted or Missing Data
                                        DFNLogger.log(FormulaColumnStore.class, "Mal-formatted Custom Column:" + columnId);
                                        //validation - remove the mal formatted columns
                                        getSharedInstance().removeColumnFromId(columnId);
                                        // A malformed entry is dropped from the shared store by id
                                        // and skipped, and loading continues with the next key.
                                        continue;
                                    }

                                    // Turns the U+001F characters written by getColumnMap back
                                    // into "|".
                                    String columnName = formulaCol[0].replace('\u001F', '|');
                                    String formula = formulaCol[1].replace('\u001F', '|');
                                    String lanSpecificFormula = formulaCol[2].replace('\u001F', '|');

                                    DFNLogger.log(FormulaColumnStore.class, "Creating Custom Column File for:" + columnId);
                                    param = new FormulaParam(columnId, columnName,
                                            formula, lanSpecificFormula);
                                    FormulaEditorInterface formulaColObj = FormulaColumnHelper.getFormulaColClass(param);

                                    // Only a column whose object was built gets registered with
                                    // the "WATHCLIST_TABLE" table object, under its name and the
                                    // class name derived from that name.
                                    if (formulaColObj != null) {

                                        FileSystemManager.getSharedInstance()
                                                .addFormulaColToTableObject("WATHCLIST_TABLE", columnName,
                                                        FormulaColumnHelper.getClassName(columnName));
                                    }
                                } catch (Exception ex) {
                                    DFNLogger.error(FormulaColumnStore.class, "Error - loadCustomColumnStore - looping custom columns", ex);
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // A failure outside the per-entry handling leaves storeLoaded false, so a
                    // later call tries the whole load again.
                    storeLoaded = false;
                    DFNLogger.error(FormulaColumnStore.class, "Error - loadCustomColumnStore", ex);
                    return;
                }
            }

            // Set even when there is no settings component or its content is empty, so later calls
            // do nothing until unInitializeCustomColumnStore resets it.
            storeLoaded = true;
        }
    }

    public static synchronized void saveCustomColumns() {
        // Each call starts a new thread, and that thread reads the column map when it runs rather
        // than when this method is called.
        FormulaColumnSaveThread ut = new FormulaColumnSaveThread("Saving Custom columns");
        ut.start();
    }

    /**
     * Clears the shared instance and the loaded flag together, so both the next getSharedInstance
     * and the next load start over.
     */
    public void unInitializeCustomColumnStore() {
        instance = null;
        storeLoaded = false;
    }
}
