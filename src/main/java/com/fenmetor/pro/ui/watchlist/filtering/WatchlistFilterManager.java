/*
 * A single shared helper that saves and restores a watchlist's exchange, currency and asset class
 * column filters as FilterState arrays, and loads currency descriptions from the metadata store.
 * serializeFilters reads the keys of each matching WatchlistColumnFilter in the mediator's filter
 * model. applyFilters reverses this: it first adds a disabled filter for each of the three columns
 * that lacks one, then replaces its keys and enables it only when keys remain. Asset classes
 * change form on each trip: the filters hold instrument type ids, saved states hold asset class
 * ids, and the restore path goes through asset class descriptions.
 */
package com.fenmetor.pro.ui.watchlist.filtering;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DFNPreparedStatement;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.state.FilterState;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.jidesoft.filter.Filter;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class WatchlistFilterManager {

    /**
     * Description per currency code, filled by the first getCurrencyMap call that completes
     * without error.
     */
    private Hashtable<String, String> currencyMap;

    private String dictionaryMetaKey = "DICTIONARYMETA";
    private String instTypeListKey = "INST_TYP_LST";
    private String assetClassDefinitionsKey = "ASSET_CLASS_DEFINITIONS";
    private final String fieldListKey = "FLD_LST";
    private String currencyDefinitionsKey = "CURRENCY_DEFINITIONS";
    private String currencyKey = "CURRENCY";
    private String currencyDescKey = "CURR_DSC";
    private Hashtable<String, ArrayList<Integer>> assetClassMap;

    private static WatchlistFilterManager instance = null;

    private WatchlistFilterManager() {

    }

    /**
     * Created on the first call and then returned to every later caller.
     */
    public static WatchlistFilterManager getInstance() {
        if (instance == null) {
            instance = new WatchlistFilterManager();
        }
        return instance;
    }

    public Hashtable<String, String> getCurrencyMap() {
        if (currencyMap != null) {
            return currencyMap;
        }
        Hashtable<String, String> ccyMap = new Hashtable<String, String>();
        // The working directory is assigned to a static field before the FileSubSystem is created,
        // so it is in place for the query below.
        FileContextRegister.workingDirectory = PropertyContext.getContext().
                getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem fileSubSystem =
                new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rset;
        String currencyCode;
        String currencyDesc;
        DFNPreparedStatement dfnPreparedStatement = null;
        // Placeholders 1, 2 and 3 are replaced by the code column, the description column and the
        // currency table name, so the query reads those two columns from that table.
        dfnPreparedStatement = new DFNPreparedStatement(
                "SELECT 1,2  FROM  3");
        dfnPreparedStatement.set("1", currencyKey);
        dfnPreparedStatement.set("2", currencyDescKey);
        dfnPreparedStatement.set("3", currencyDefinitionsKey);
        try {
            rset = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), dfnPreparedStatement.getQuery());
            while (rset != null && rset.next()) {
                currencyCode = rset.getString(currencyKey);
                currencyDesc = Language.getNativeString(rset.getString(currencyDescKey));
                // Rows missing either value are skipped; a repeated code keeps the last
                // description read.
                if (currencyCode != null && currencyDesc != null) {
                    ccyMap.put(currencyCode, currencyDesc);
                }
            }
            // Cached only when the loop finishes without error; on an exception the rows read so
            // far are returned but not cached, so the next call queries again.
            currencyMap = ccyMap;
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        return ccyMap;
    }

    /**
     * searializing the Filters applied.
     */

    public FilterState[] serializeFilters(WatchlistMediator mediator) {

        // One deduplicating set per field id, so several filters on the same column merge into a
        // single state.
        Map<String, HashSet<String>> filterMap = new HashMap<String, HashSet<String>>();
        HashSet<String> values;

        for (DfnColumnObject columnObject : mediator.getWatchlistModel().getDfnObject().getColumns()) {
            Filter[] filters = mediator.getFilterModel().getFilters(columnObject.getColumnIndex());
            for (Filter filter1 : filters) {
                // Every filter in the model is cast, so the model must hold only
                // WatchlistColumnFilter instances.
                WatchlistColumnFilter columnFilter = (WatchlistColumnFilter) filter1;
                if (columnObject.getFieldId().equals("EXCHANGE") &&
                        "EXCHANGE".equalsIgnoreCase(columnFilter.getFilterId())) {
                    values = filterMap.get(columnObject.getFieldId());
                    if (values == null) {
                        values = new HashSet<String>();
                        filterMap.put(columnObject.getFieldId(), values);
                    }
                    for (Object key : columnFilter.getFilterKeys()) {
                        values.add(key.toString());
                    }
                } else if (columnObject.getFieldId().equals("CURRENCY") &&
                        "CURRENCY".equalsIgnoreCase(columnFilter.getFilterId())) {
                    values = filterMap.get(columnObject.getFieldId());
                    if (values == null) {
                        values = new HashSet<String>();
                        filterMap.put(columnObject.getFieldId(), values);
                    }
                    for (Object key : columnFilter.getFilterKeys()) {
                        values.add(key.toString());
                    }
                } else if (columnObject.getFieldId().equals("AST_CLS") &&
                        "AST_CLS".equalsIgnoreCase(columnFilter.getFilterId())) {

                    values = filterMap.get(columnObject.getFieldId());
                    if (values == null) {
                        values = new HashSet<String>();
                        filterMap.put(columnObject.getFieldId(), values);
                    }
                    for (Object key : columnFilter.getFilterKeys()) {
                        // Keys here are instrument type ids, and each is turned into its asset
                        // class id, so types 3 and 5 of asset class 2 save as the single key "2".
                        // Unknown types are dropped, and a non-numeric key throws.
                        AssetClass aClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(Integer.parseInt(key.toString()));
                        if (aClass != null) {
                            values.add(String.valueOf(aClass.getAssetClassId()));
                        }
                    }
                }
            }
        }

        // The order of the states follows HashMap iteration and is not fixed.
        FilterState[] filterStates = new FilterState[filterMap.keySet().size()];
        int i = 0;
        for (String key : filterMap.keySet()) {
            FilterState filterState = new FilterState();
            filterState.setColumnId(key);
            // toArray with a one-slot array gives an exact-size array for a non-empty set but a
            // single null element for an empty one, which is why the restore path skips null keys.
            filterState.setFilterKeys(filterMap.get(key).toArray(new String[1]));
            filterStates[i++] = filterState;
        }
        return filterStates;
    }

    private final void setPanelFiltersEnabled(WatchlistMediator mediator, boolean tosEnabled) {
        mediator.getWatchlistPanel().setFiltersEnabled(tosEnabled);
    }

    public void applyFilters(WatchlistMediator mediator, FilterState[] filterStates) {

        for (FilterState filterState : filterStates) {
            // Saved asset class ids become asset class descriptions, because the column overload
            // below looks asset classes up by description.
            if ("AST_CLS".equals(filterState.getColumnId())) {
                Vector<AssetClass> assetClasses = AssetClassStore.getInstance().getAssetClasses();
                Vector<String> assetClass = new Vector<String>();
                for (String key : filterState.getFilterKeys()) {
                    if (key != null) {
                        for (AssetClass ac : assetClasses) {
                            try {
                                // The key is parsed inside the inner loop, so a non-numeric key
                                // logs one error per asset class and matches none.
                                if (ac.getAssetClassId() == Integer.parseInt(key)) {
                                    String acLangKey = ac.getDescription();
                                    if (acLangKey != null && !assetClass.contains(acLangKey)) {
                                        assetClass.add(acLangKey);
                                    }
                                }

                            } catch (NumberFormatException e) {
                                DFNLogger.error(this.getClass(), "", e);
                            }
                        }
                    }
                }
                applyFilters(mediator, filterState.getColumnId(), assetClass);
                // The panel's filter switch is only turned on here; an empty state leaves it as it
                // was.
                if (assetClass.size() > 0) {
                    setPanelFiltersEnabled(mediator, true);
                }

            } else {
                // Other columns pass their saved keys through unchanged, minus nulls.
                Vector<String> filters = new Vector<String>();
                if (filterState.getFilterKeys() != null) {
                    for (String key : filterState.getFilterKeys()) {
                        if (key != null) {
                            filters.add(key);
                        }
                    }
                }
                applyFilters(mediator, filterState.getColumnId(), filters);
                if (filters.size() > 0) {
                    setPanelFiltersEnabled(mediator, true);
                }
            }

        }

    }


    public void applyFilters(WatchlistMediator mediator, String expectedColumnId, Vector<String> vFilter) {

        // Runs first so each of the three columns has a filter whose keys can be replaced.
        ensureDefaultFilters(mediator);

        Filter[] filters;
        for (DfnColumnObject columnObject : mediator.getWatchlistModel().getDfnObject().getColumns()) {
            filters = mediator.getFilterModel().getFilters(columnObject.getColumnIndex());
            for (Filter filter1 : filters) {
                WatchlistColumnFilter columnFilter = (WatchlistColumnFilter) filter1;
                // Only a filter whose column field id and filter id both equal expectedColumnId is
                // changed; filters on the other columns keep their keys and enabled state.
                if ("EXCHANGE".equals(expectedColumnId) &&
                        columnObject.getFieldId().equals("EXCHANGE") &&
                        "EXCHANGE".equalsIgnoreCase(columnFilter.getFilterId())) {
                    columnFilter.getFilterKeys().clear();
                    columnFilter.getFilterKeys().addAll(vFilter);
                    // A filter left with no keys is disabled, so clearing a selection stops hiding
                    // rows.
                    if (columnFilter.getFilterKeys().size() > 0) {
                        columnFilter.setEnabled(true);
                    } else {
                        columnFilter.setEnabled(false);
                    }
                } else if ("AST_CLS".equals(expectedColumnId) &&
                        columnObject.getFieldId().equals("AST_CLS") &&
                        "AST_CLS".equalsIgnoreCase(columnFilter.getFilterId())) {

                    ArrayList<Integer> list;
                    ArrayList<Integer> vAssetClass = new ArrayList<Integer>();
                    columnFilter.getFilterKeys().clear();
                    for (String assetClass : vFilter) {
                        // Each description expands to all instrument type ids of its class; a
                        // description mapped to [3, 5] puts Integer keys 3 and 5 in the filter,
                        // and a description not in the map adds nothing.
                        list = getAssetClassMap().get(assetClass);
                        if (list != null) {
                            vAssetClass.addAll(list);
                        }
                    }
                    columnFilter.getFilterKeys().addAll(vAssetClass);
                    if (columnFilter.getFilterKeys().size() > 0) {
                        columnFilter.setEnabled(true);
                    } else {
                        columnFilter.setEnabled(false);
                    }
                } else if ("CURRENCY".equals(expectedColumnId) && columnObject.getFieldId().equals("CURRENCY") &&
                        "CURRENCY".equalsIgnoreCase(columnFilter.getFilterId())) {
                    columnFilter.getFilterKeys().clear();
                    columnFilter.getFilterKeys().addAll(vFilter);
                    if (columnFilter.getFilterKeys().size() > 0) {
                        columnFilter.setEnabled(true);
                    } else {
                        columnFilter.setEnabled(false);
                    }
                }
            }
        }

        // Marking filters applied and refreshing makes the model re-evaluate its rows against the
        // new keys.
        mediator.getFilterModel().setFiltersApplied(true);
        mediator.getFilterModel().refresh();

    }

    /**
     * Scans every column's filters for the three kinds, then adds a keyless filter for each
     * missing kind, on the column whose field id matches.
     */
    private final void ensureDefaultFilters(WatchlistMediator mediator) {
        /*
          check for exchange, currency & asset class
         */

        boolean exchangeFilterPresent = false;
        boolean currencyFilterPresent = false;
        boolean assetClassFilterPresent = false;
        Filter[] filters;
        for (DfnColumnObject columnObject : mediator.getWatchlistModel().getDfnObject().getColumns()) {
            filters = mediator.getFilterModel().getFilters(columnObject.getColumnIndex());
            for (Filter filter1 : filters) {

                WatchlistColumnFilter columnFilter = ((WatchlistColumnFilter) filter1);
                if (columnObject.getFieldId().equals("EXCHANGE") &&
                        "EXCHANGE".equalsIgnoreCase(columnFilter.getFilterId())) {
                    exchangeFilterPresent = true;
                } else if (columnObject.getFieldId().equals("CURRENCY") &&
                        "CURRENCY".equalsIgnoreCase(columnFilter.getFilterId())) {
                    currencyFilterPresent = true;
                } else if (columnObject.getFieldId().equals("AST_CLS") &&
                        "AST_CLS".equalsIgnoreCase(columnFilter.getFilterId())) {
                    assetClassFilterPresent = true;
                }
            }
        }


        WatchlistColumnFilter columnFilter;
        // Added disabled so the new filter hides nothing until applyFilters gives it keys.
        if (!exchangeFilterPresent) {
            columnFilter = new WatchlistColumnFilter();
            columnFilter.setFilterId("EXCHANGE");
            columnFilter.setEnabled(false);
            DfnColumnObject exchangeColumnObject = findColumnByFieldId(mediator.getWatchlistModel().getDfnObject(),
                    "EXCHANGE");
            mediator.getFilterModel().addFilter(
                    exchangeColumnObject.getColumnIndex(), columnFilter);
        }

        if (!currencyFilterPresent) {
            columnFilter = new WatchlistColumnFilter();
            columnFilter.setFilterId("CURRENCY");
            columnFilter.setEnabled(false);
            DfnColumnObject currencyColumnObject = findColumnByFieldId(mediator.getWatchlistModel().getDfnObject(),
                    "CURRENCY");
            mediator.getFilterModel().addFilter(
                    currencyColumnObject.getColumnIndex(), columnFilter);
        }

        if (!assetClassFilterPresent) {
            columnFilter = new WatchlistColumnFilter();
            columnFilter.setFilterId("AST_CLS");
            columnFilter.setEnabled(false);
            DfnColumnObject assetClassColumnObject = findColumnByFieldId(mediator.getWatchlistModel().getDfnObject(),
                    "AST_CLS");
            mediator.getFilterModel().addFilter(
                    assetClassColumnObject.getColumnIndex(), columnFilter);
        }
        mediator.getFilterModel().setFiltersApplied(true);
    }

    /**
     * adds the status filter that hides rows whose status value is not true
     */
    public void initConditionFilter(WatchlistMediator mediator) {

        // Enabled at once, so rows whose status is not true are hidden as soon as the filter is
        // added.
        WatchlistColumnFilter columnFilter = new WatchlistColumnFilter();
        columnFilter.setFilterId("FILTER_STATUS");
        columnFilter.setEnabled(true);
        // The column is looked up through the table's object rather than the model's.
        DfnColumnObject columnOBject = findColumnByFieldId(mediator.getWatchlistTable().getDfnTableObject(),
                "FILTER_STATUS");
        int colIndex = columnOBject.getColumnIndex();
        Filter[] filters = mediator.getFilterModel().getFilters(colIndex);
        // Added only when the column has no filter yet, so repeated calls do not stack status
        // filters.
        if (filters.length <= 0) {
            mediator.getFilterModel().addFilter(colIndex, columnFilter);
        }
        mediator.getFilterModel().setFiltersApplied(true);
        setPanelFiltersEnabled(mediator, true);
    }

    private final DfnColumnObject findColumnByFieldId(DfnTableObject wle,
                                                      String fieldId) {
        // Returns the first column whose field id matches, or null when none does.
        for (DfnColumnObject column : wle.getColumns()) {
            if (fieldId.equals(column.getFieldId())) return column;
        }
        return null;
    }

    /**
     * Maps each asset class description to the ids of its instrument types; a later class with the
     * same description replaces the earlier entry.
     */
    public Hashtable<String, ArrayList<Integer>> getAssetClassMap() {

        if (assetClassMap != null) {
            return assetClassMap;
        }

        Hashtable<String, ArrayList<Integer>> acMap = new Hashtable<String, ArrayList<Integer>>();

        Vector<AssetClass> assetClass = AssetClassStore.getInstance().getAssetClasses();
        ArrayList<Integer> itmIds;
        for (AssetClass asClass : assetClass) {
            itmIds = new ArrayList<Integer>();
            for (InstrumentType instrumentType : asClass.getInstrumentTypes()) {
                itmIds.add(instrumentType.getInstrumentTypeId());
            }
            acMap.put(asClass.getDescription(), itmIds);
        }
        return acMap;
    }

}
