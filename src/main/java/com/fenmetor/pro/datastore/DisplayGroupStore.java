/*
 * Loads fundamental-data display groups from two metadata tables and keeps them in memory for
 * lookup by id, description or field code. init first reads every structure row into a table
 * grouped by group id. It then reads each group row, attaches the fields of that group's structure
 * rows by resolving their field ids through the dictionary context, and stores the group by id.
 * The structure table is needed only while init runs and is dropped afterwards. The store is one
 * shared instance, created lazily by getSharedInstance.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.filesystem.FileSubSystem;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

public class DisplayGroupStore {
    /**
     * Created on the first getSharedInstance call; later calls return this same object.
     */
    public static DisplayGroupStore self;
    /**
     * Filled by readDisplayGroups; a later row with the same group id replaces the group stored
     * for that id earlier.
     */
    private Hashtable<Integer, DisplayGroup> displayGrpTable;// key displayGroup_id value DisplayGroup
    /**
     * Stays null if DictionaryContext.getInstance throws in the constructor. The field lookups in
     * readDisplayGroupStructures then throw, the broad catch logs it, and groups that have
     * structure rows are stored without fields.
     */
    private DictionaryContext dictionaryContext = null;
    private static final String displayGrpDefinition = "FUNDAMENTAL_DATA_DISPLAY_GROUPS";
    private static final String displayGrpStructureDefinition = "FUNDAMENTAL_DATA_DISPLAY_GROUP_STRUCTURES";

    /**
     * Column names read from both result sets; GRP_ID, PRT_ID and SRT_ORD appear in both tables,
     * and in the structure table PRT_ID holds a parent field id.
     */
    private static final String HEADER_GRP_ID = "GRP_ID";
    private static final String HEADER_GRP_DESCRIPTION = "GRP_DSC";
    private static final String HEADER_FIELD__ID = "FLD_ID";
    private static final String HEADER_PARENT__ID = "PRT_ID";
    private static final String HEADER_SORT_ORD = "SRT_ORD";
    private static final String HEADER_IS_SUM_VW = "IS_SUM_VW";

    private Hashtable<Integer, ArrayList<DisplayGroupStructure>> displayGrpStructureTable;// key display group id, value: field structures

    /**
     * Singleton instance
     */
    public static DisplayGroupStore getSharedInstance() {
        // Lazy creation on first use; the constructor runs at most once per assignment of this
        // field.
        if (self == null) {
            self = new DisplayGroupStore();
        }
        return self;
    }

    private DisplayGroupStore() {
        // The tables are created before the dictionary lookup, so they exist even when that lookup
        // fails.
        displayGrpTable = new Hashtable<Integer, DisplayGroup>();
        displayGrpStructureTable = new Hashtable<Integer, ArrayList<DisplayGroupStructure>>();
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(DisplayGroupStore.class, "DisplayGroupStore", e);
        } catch (IOException e) {
            DFNLogger.error(DisplayGroupStore.class, "DisplayGroupStore", e);
        }
    }

    /**
     * Initialize the display group store by reading definition files.
     */
    public void init() {
        long t1 = System.currentTimeMillis();
        // Must run before readDisplayGroups, because readDisplayGroupStructures looks up each
        // group's rows in the table this fills.
        readDisplayGroupStructureFile();
        long t2 = System.currentTimeMillis();
        DFNLogger.log(DisplayGroupStore.class, "BBBB time for read group structure: " + (t2 - t1));
        long t3 = System.currentTimeMillis();
        readDisplayGroups();
        long t4 = System.currentTimeMillis();
        DFNLogger.log(DisplayGroupStore.class, "BBBB time for read group structure: " + (t4 - t3));
        // From here on the structure table is null, so the two read helpers work only within this
        // init sequence.
        displayGrpStructureTable = null;// as this content no longer required;
    }

    /**
     * Reads the display group definitions and creates the store.
     */
    private final void readDisplayGroups() {
        String sql;

        // Both readers open a FileSubSystem on the application metadata file path and run plain
        // SQL against the structure-metadata source.
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try {
            sql = "SELECT * FROM  " + displayGrpDefinition;
            ResultSet resultSet = fileSubSystem.excecuteQuery(FileSystemManager.get_STRUCTURE_META(), sql);
            DisplayGroup displayGroup = null;
            // A null result set adds no groups and logs nothing.
            if (resultSet != null) {
                while (resultSet.next()) {
                    displayGroup = new DisplayGroup();
                    // JDBC getInt returns 0 for a SQL NULL, so a missing id, parent or sort order
                    // becomes 0.
                    displayGroup.setGroupId(resultSet.getInt(HEADER_GRP_ID));
                    displayGroup.setGroupDescription(resultSet.getString(HEADER_GRP_DESCRIPTION));
                    displayGroup.setParentId(resultSet.getInt(HEADER_PARENT__ID));
                    displayGroup.setSortOrder(resultSet.getInt(HEADER_SORT_ORD));
                    // The helper returns the same object it was given, so this assignment keeps
                    // the group and only its added fields differ.
                    displayGroup = readDisplayGroupStructures(displayGroup);
                    displayGrpTable.put(displayGroup.getGroupId(), displayGroup);
                }
            }
        } catch (SQLException e) {
            // A SQL error ends the loop; groups stored before the failing row stay in the table.
            DFNLogger.error(this.getClass(), "Error executing display group table definitions", e);
        }
    }

    /**
     * Adds the fields of the previously read structures to the given display group.
     *
     * @param displayGroup
     * @return the same display group
     */
    private final DisplayGroup readDisplayGroupStructures(final DisplayGroup displayGroup) {
        try {
            // A group with no structure rows is returned without any fields added.
            if (displayGrpStructureTable.get(displayGroup.getGroupId()) != null) {
                for (DisplayGroupStructure dsStructure : displayGrpStructureTable.get(displayGroup.getGroupId())) {
                    int fieldId = dsStructure.getDgFieldId();
                    int parentId = dsStructure.getDgParentFieldId();
                    int sort = dsStructure.getDgSortOrd();
                    int isSumView = dsStructure.getDgIsSummaryView();

                    // Rows whose field id has no dictionary definition are skipped. An unresolved
                    // parent id still adds the field, with a null parent code. Example: a row with
                    // field 12, parent 0 and sort 3 adds field 12's code, with field 0's code as
                    // parent if the dictionary defines it, else null.
                    FieldDefinition fieldDefinition = dictionaryContext.getFieldDefinitionById(fieldId);
                    if (fieldDefinition == null) {
                        continue;
                    }
                    FieldDefinition parentDefinition = dictionaryContext.getFieldDefinitionById(parentId);
                    displayGroup.addField(fieldDefinition.getCode(), (parentDefinition == null ? null : parentDefinition.getCode()), sort, isSumView);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early; fields added before it remain, and the group is
            // still returned and stored.
            DFNLogger.error(this.getClass(), "Error executing display group table definitions", e);
        }
        return displayGroup;
    }

    /**
     * Reads the display group structure definitions and creates the structure table.
     */
    private final void readDisplayGroupStructureFile() {
        String sql;
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try {
            sql = "SELECT * FROM  " + displayGrpStructureDefinition;
            ResultSet resultSet = fileSubSystem.excecuteQuery(FileSystemManager.get_STRUCTURE_META(), sql);
            if (resultSet != null) {
                while (resultSet.next()) {
                    int dgGroupId = resultSet.getInt(HEADER_GRP_ID);
                    int dfFieldId = resultSet.getInt(HEADER_FIELD__ID);
                    int dgParentFieldId = resultSet.getInt(HEADER_PARENT__ID);
                    int dgSortOrd = resultSet.getInt(HEADER_SORT_ORD);
                    int dgIsSumView = resultSet.getInt(HEADER_IS_SUM_VW);

                    // One holder per row, copied from the five columns read above.
                    DisplayGroupStructure vo = new DisplayGroupStructure();
                    vo.setDgGroupId(dgGroupId);
                    vo.setDgFieldId(dfFieldId);
                    vo.setDgParentFieldId(dgParentFieldId);
                    vo.setDgSortOrd(dgSortOrd);
                    vo.setDgIsSummaryView(dgIsSumView);
                    // The list for a group is created on its first row, so rows keep their query
                    // order within each group, and that order becomes the order of the addField
                    // calls.
                    if (displayGrpStructureTable.get(dgGroupId) == null) {
                        displayGrpStructureTable.put(dgGroupId, new ArrayList<DisplayGroupStructure>());
                    }
                    displayGrpStructureTable.get(dgGroupId).add(vo);
                }
            }
        } catch (SQLException e) {
            // A SQL error ends reading; rows already grouped are still used by readDisplayGroups.
            DFNLogger.error(this.getClass(), "Error executing display group table definitions", e);
        }
    }

    public DisplayGroup getDisplayGroup(int displayGrpId) {
        // Returns null for an unknown id, and for every id before init has run.
        return displayGrpTable.get(displayGrpId);
    }

    public DisplayGroup getDisplayGroupByDescription(String groupDescription) {
        // Linear scan. With duplicate descriptions, whichever group the Hashtable yields first is
        // returned, and that order does not follow insertion.
        for (DisplayGroup group : displayGrpTable.values()) {
            if (group.getGroupDescription().equals(groupDescription)) {
                return group;
            }
        }

        return null;
    }

    public Collection<DisplayGroup> getAllDisplayGroups() {
        // Returns the Hashtable's live values view, so removing an element from it removes that
        // group from the store.
        return displayGrpTable.values();
    }

    public DisplayGroup getDisplayGroupForField(String fld) {
        // Matches against each group's field codes, since addField receives codes rather than ids;
        // the first group found in iteration order is returned, or null if none contains the code.
        for (DisplayGroup group : displayGrpTable.values()) {
            if (group.getAllFields().contains(fld)) {
                return group;
            }
        }

        return null;
    }

    /**
     * Models the Display Group Structure Entity in the Display Group Store.
     */
    class DisplayGroupStructure {
        /**
         * Holds one row of the structure table; instances live only until init drops that table.
         */
        private int dgGroupId;
        private int dgFieldId;
        private int dgParentFieldId;
        private int dgSortOrd;
        /**
         * Raw int from IS_SUM_VW, passed on to addField unchanged.
         */
        private int dgIsSummaryView;

        public int getDgFieldId() {
            return dgFieldId;
        }

        public void setDgFieldId(int dgFieldId) {
            this.dgFieldId = dgFieldId;
        }

        public int getDgParentFieldId() {
            return dgParentFieldId;
        }

        public void setDgParentFieldId(int dgParentFieldId) {
            this.dgParentFieldId = dgParentFieldId;
        }

        public int getDgSortOrd() {
            return dgSortOrd;
        }

        public void setDgSortOrd(int dgSortOrd) {
            this.dgSortOrd = dgSortOrd;
        }

        public int getDgIsSummaryView() {
            return dgIsSummaryView;
        }

        public void setDgIsSummaryView(int dgIsSummaryView) {
            this.dgIsSummaryView = dgIsSummaryView;
        }

        public int getDgGroupId() {
            return dgGroupId;
        }

        public void setDgGroupId(int dgGroupId) {
            this.dgGroupId = dgGroupId;
        }
    }
}
