// Stand-in for the market-data SDK's OMM: decodes a received message into an OMMMsg, turning each
// field's code (or numeric id) into its dictionary id. Fields the dictionary does not know are
// left out.
package com.mubasher.mmdi.omm;

import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.LinkedList;
import java.util.List;

public class OMM implements IOMM {

    @Override
    public OMMMsg getOMM(OMMMsgContext ctx) {
        DictionaryContext dictionary = null;
        try {
            dictionary = DictionaryContext.getInstance();
        } catch (Exception e) {
            // Without a dictionary only numeric field ids can be carried.
        }
        LinkedList<LinkedList<OMMEntry>> rows = new LinkedList<LinkedList<OMMEntry>>();
        for (List<String[]> row : ctx.rows()) {
            LinkedList<OMMEntry> entries = new LinkedList<OMMEntry>();
            for (String[] field : row) {
                Integer id = idOf(field[0], dictionary);
                if (id != null) {
                    entries.add(new OMMEntry(id, field[1]));
                }
            }
            rows.add(entries);
        }
        return new OMMMsg(ctx, rows);
    }

    private static Integer idOf(String key, DictionaryContext dictionary) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            FieldDefinition def = dictionary == null ? null : dictionary.getFieldDefinitionByName(key);
            return def == null ? null : def.getFieldId();
        }
    }
}
