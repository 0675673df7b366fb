// Stand-in for the market-data SDK's DictionaryContext: the field dictionary (id, code, name, data
// type, formatting). It is read from the FIELD_DEFINITIONS table of the DICTIONARYMETA meta file
// (<meta folder>/DICTIONARYMETA/<language>, an SQLite file) when that file holds one, and is
// completed with the field list the price server sends at login. With neither, getInstance throws
// DefinitionFilesNotFoundException. Fields added with setCustomFieldDefinition live in memory.
package com.mubasher.mmdi.dictionary;

import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DictionaryContext {

    private static final DictionaryContext instance = new DictionaryContext();

    private final Map<Integer, FieldDefinition> byId = new ConcurrentHashMap<Integer, FieldDefinition>();
    private final Map<String, FieldDefinition> byCode = new ConcurrentHashMap<String, FieldDefinition>();
    private final Map<String, FieldDefinition> byName = new ConcurrentHashMap<String, FieldDefinition>();
    private String lastMetaFileTried;

    private DictionaryContext() {
    }

    public static DictionaryContext getInstance() throws IOException, DefinitionFilesNotFoundException {
        instance.loadMetaFile();
        if (instance.byId.isEmpty()) {
            throw new DefinitionFilesNotFoundException("No field dictionary: neither DICTIONARYMETA/FIELD_DEFINITIONS "
                    + "nor a price-server field list has been loaded");
        }
        return instance;
    }

    /** Adds the price server's field definitions; a code or id the dictionary already holds is kept. */
    public static void addDefinitions(Collection<FieldDefinition> definitions) {
        for (FieldDefinition def : definitions) {
            instance.addIfNew(def);
        }
    }

    private synchronized void addIfNew(FieldDefinition def) {
        if (def.getCode() == null || byCode.containsKey(def.getCode()) || byId.containsKey(def.getFieldId())) {
            return;
        }
        put(def.getFieldId(), def.getCode(), def);
    }

    private void put(int id, String code, FieldDefinition def) {
        byId.put(id, def);
        if (code != null) {
            byCode.put(code, def);
        }
        if (def.getFieldName() != null) {
            byName.put(def.getFieldName(), def);
        }
    }

    /** Reads DICTIONARYMETA's FIELD_DEFINITIONS once per version of the file. */
    private synchronized void loadMetaFile() {
        File folder = FileContextRegister.getInstance().getMetaFolder();
        if (folder == null) {
            return;
        }
        String rel = "DICTIONARYMETA" + File.separator + FileContextRegister.getInstance().getLanguage();
        File file = new File(folder, rel);
        if (!file.exists()) {
            return;
        }
        String stamp = file.getAbsolutePath() + "@" + file.lastModified();
        if (stamp.equals(lastMetaFileTried)) {
            return;
        }
        lastMetaFileTried = stamp;
        try {
            ResultSet rs = new FileSubSystem(folder.getPath()).excecuteQuery(rel, "SELECT * FROM FIELD_DEFINITIONS");
            ResultSetMetaData md = rs.getMetaData();
            boolean hasName = false;
            boolean hasFormat = false;
            for (int i = 1; i <= md.getColumnCount(); i++) {
                hasName |= "FIELD_NAME".equalsIgnoreCase(md.getColumnName(i));
                hasFormat |= "FORMATTING".equalsIgnoreCase(md.getColumnName(i));
            }
            while (rs.next()) {
                FieldDefinition def = new FieldDefinition();
                def.setFieldId(rs.getInt("FIELD_ID"));
                def.setCode(rs.getString("FIELD_CODE"));
                def.setFieldName(hasName ? rs.getString("FIELD_NAME") : def.getCode());
                def.setDataType(rs.getInt("DATA_TYPE"));
                def.setFormatting(hasFormat ? rs.getString("FORMATTING") : null);
                FieldDefinition old = byCode.get(def.getCode());
                if (old != null) {
                    byId.remove(old.getFieldId());
                }
                put(def.getFieldId(), def.getCode(), def);
            }
            rs.close();
        } catch (Exception e) {
            // A meta file without the table leaves the dictionary as it was.
        }
    }

    public FieldDefinition getFieldDefinitionById(int id) {
        return byId.get(id);
    }

    public FieldDefinition getFieldDefinitionById(String id) {
        if (id == null) {
            return null;
        }
        try {
            return byId.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return byCode.get(id.trim());
        }
    }

    public FieldDefinition getFieldDefinitionByName(String name) {
        if (name == null) {
            return null;
        }
        FieldDefinition def = byCode.get(name);
        return def != null ? def : byName.get(name);
    }

    public int getDataTypeByName(String name) {
        FieldDefinition def = getFieldDefinitionByName(name);
        return def == null ? -1 : def.getDataType();
    }

    public void setCustomFieldDefinition(int id, String code, FieldDefinition def) {
        put(id, code, def);
    }
}
