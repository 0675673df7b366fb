/*
 * Lazily created shared lookup for conditional watchlists: it maps condition keys or their
 * translated labels to comparison operators, translates between field display names and field ids,
 * and builds the expression text that reads a field from a stock. The field maps are filled once
 * from all formula columns when the instance is created, so names follow the language loaded at
 * that time. Custom columns are looked up in FormulaColumnStore on each call instead.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.formulaCol.FormulaCol;
import com.fenmetor.pro.formulaCol.FormulaColumnHelper;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.formulaCol.FormulaEditorInterface;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.HashMap;

public class ConditionalWatchlistMetaContext {

    private static ConditionalWatchlistMetaContext self;
    private HashMap<String, String> fieldMap = new HashMap<String, String>();
    private HashMap<String, String> fieldMapViceversa = new HashMap<String, String>();
    /**
     * Keyed by the translated condition label, for conditions stored under their display text.
     */
    private HashMap<String, String> comparatorMap = new HashMap<String, String>();
    /**
     * Keyed by the language key that ConditionSettingsDialog stores.
     */
    private HashMap<String, String> newComparatorMap = new HashMap<String, String>();
    private HashMap<String, ArrayList<Stock>> masterList = new HashMap<String, ArrayList<Stock>>();

    protected ConditionalWatchlistMetaContext() {

        comparatorMap.put(Language.getString("CW_EQUAL"), " == ");
        comparatorMap.put(Language.getString("CW_GREATER_THAN"), " > ");
        comparatorMap.put(Language.getString("CW_LESS_THAN"), " < ");
        comparatorMap.put(Language.getString("CW_GREATER_THAN_OR_EQUAL"), " >= ");
        comparatorMap.put(Language.getString("CW_LESS_THAN_OR_EQUAL"), " <= ");

        newComparatorMap.put("CW_EQUAL", " == ");
        newComparatorMap.put("CW_GREATER_THAN", " > ");
        newComparatorMap.put("CW_LESS_THAN", " < ");
        newComparatorMap.put("CW_GREATER_THAN_OR_EQUAL", " >= ");
        newComparatorMap.put("CW_LESS_THAN_OR_EQUAL", " <= ");

        loadFields();
    }

    public static ConditionalWatchlistMetaContext getSharedInstance() {
        if (self == null) {
            self = new ConditionalWatchlistMetaContext();
        }
        return self;
    }

    public String getComparatorString(String key) {
        try {
            // Tries the language key first, then the translated label, so "CW_GREATER_THAN" and
            // its translation both give " > "; an unknown key gives null from the map.
            if (newComparatorMap.containsKey(key)) {
                return newComparatorMap.get(key);
            } else {
                return comparatorMap.get(key);
            }
        } catch (Exception e) {
           return "";
        }
    }

    /**
     * For a known formula column, the text calls the stock getter that matches its data type:
     * types 1 and 8 give getIntValue, 3 gives getLongValue, and 2 and 4 give getDoubleValue, so
     * field "F" of type 2 gives stock.getDoubleValue("F"). Without a formula column, a custom
     * column contributes its function string in parentheses. Every other case, including other
     * data types and errors, gives "getValue".
     */
    public String getReturnString(String field) {
        FormulaCol formulacol_ = null;
        FormulaEditorInterface formInt = null;
        try {
            formulacol_ = FileSystemManager.getSharedInstance().getFormulaColumn(field);
        } catch (Exception e) {
            DFNLogger.error(ConditionalWatchlistMetaContext.class, "Error - getReturnString|field dictionary", e);
        }
        try {
            formInt = FormulaColumnStore.getSharedInstance().getCustomColumnObject(field);
        } catch (Exception e) {
            DFNLogger.error(ConditionalWatchlistMetaContext.class, "Error - getReturnString|custom column", e);
        }
        try {
            if (formulacol_ != null){
                if ((formulacol_.getDataType() == 1) || (formulacol_.getDataType() == 8)) {
                    return "stock.getIntValue(\"" + field + "\")";
                } else if (formulacol_.getDataType() == 3) {
                    return "stock.getLongValue(\"" + field + "\")";
                } else if ((formulacol_.getDataType() == 2) || (formulacol_.getDataType() == 4)) {
                    return "stock.getDoubleValue(\"" + field + "\")";
                }
            } else {
                if (formInt == null) {
                    return "getValue";
                } else {
                    return "(" + formInt.getFunctionString() + ")";
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(ConditionalWatchlistMetaContext.class, "Error - getReturnString", ex);
            return "getValue";
        }

        return "getValue";
    }

    private final void loadFields() {
        try {
            for (FormulaCol formCol : FormulaColumnHelper.getFormulaCols("ALL")) {
                // A display name shared by two columns keeps the id of the last one.
                fieldMap.put(Language.getString(formCol.getLanId()), formCol.getFieldId());
                fieldMapViceversa.put(formCol.getFieldId(), Language.getString(formCol.getLanId()));
            }
        } catch (Exception ex) {
            DFNLogger.error(ConditionalWatchlistMetaContext.class, "Error - getListOfColumns", ex);
        }
    }

    /*get the field id from the language description*/
    public String getFieldId(String languageDes) {
        // Lookup order: a known display name gives its id, a value that is already a field id is
        // returned unchanged, a custom column id gives that column's id, and otherwise the name is
        // resolved through getIdForColumn. Any exception is logged and gives an empty string.
        try {
            if (fieldMap.containsKey(languageDes)) {
                return fieldMap.get(languageDes);
            } else if (fieldMap.containsValue(languageDes)) {
                return languageDes;
            } else if (FormulaColumnStore.getSharedInstance().getCustomColumnObject(languageDes) != null) {
                return FormulaColumnStore.getSharedInstance().getCustomColumnObject(languageDes).getColumnId();
            } else {
                return FormulaColumnStore.getSharedInstance().getCustomColumnObject(FormulaColumnStore.getSharedInstance().getIdForColumn(languageDes)).getColumnId();
            }
        } catch (Exception ex) {
            DFNLogger.error(ConditionalWatchlistMetaContext.class, "Error - getFieldId", ex);
            return "";
        }
    }

    /*get the field name from the field id*/
    public String getFieldName(String fieldId) {
        // Works in reverse of getFieldId: a known id gives its display name, a custom column gives
        // its column name, and anything else, including errors, gives the id back unchanged.
        try {
            if (fieldMapViceversa.containsKey(fieldId)) {
                return fieldMapViceversa.get(fieldId);
            } else if (FormulaColumnStore.getSharedInstance().getCustomColumnObject(fieldId) != null) {
                return FormulaColumnStore.getSharedInstance().getCustomColumnObject(fieldId).getColumnName();
            } else {
                return fieldId;
            }
        } catch (Exception ex) {
            return fieldId;
        }
    }
}
