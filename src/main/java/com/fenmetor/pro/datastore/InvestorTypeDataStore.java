/*
 * Keeps one InvestorType per investor type in a shared static table and fills it from incoming
 * messages. setMessage decodes the message context and finds or creates the entry keyed by the
 * message's investor type. It then walks the field entries, resolves each field id to a data type
 * and a field code, and stores the decoded value under that code. get hands the stored objects to
 * readers. The single instance comes from getSharedInstance, and the constructor registers it with
 * a processing thread group.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public class InvestorTypeDataStore extends AbstractDataStore {

    private IOMM omm;
    private Dictionary dictionary;
    /**
     * Reused across setMessage calls; it points at the entry for the message currently being
     * processed.
     */
    InvestorType investorType = null;
    /**
     * Static, so the entries are shared by every instance; keyed by the investor type string
     * carried in each message.
     */
    private static Hashtable investorTypeStore = new Hashtable();
    private static InvestorTypeDataStore self;

    public InvestorTypeDataStore() {
        this.dictionary = new Dictionary();
        this.omm = new OMM();
        this.setName("InvestorTypeDataStore Processing");
        // Registers this store with the thread group named by THREE_HUNDRED_MILLISECONDS, under
        // the name set just above.
        addToThreadGroup(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
    }

    /**
     * This should be called to get the reference of this class
     */
    public static InvestorTypeDataStore getSharedInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (InvestorTypeDataStore.self == null) {
            InvestorTypeDataStore.self = new InvestorTypeDataStore();
        }
        return InvestorTypeDataStore.self;
    }

    public InvestorType get(Object key) {
        if (key != null) {
            // An unknown key gets a new empty InvestorType that is not added to the table, so its
            // getters return zeros and empty strings; a null key returns null.
            if (investorTypeStore.get(key) == null) {
                return new InvestorType();

            } else {
                return ((InvestorType) investorTypeStore.get(key));
            }
        }

        return null;

    }

    /**
     * Stores the field values of the received message in the matching investor type.
     *
     * @param ommCtx
     */

    public void setMessage(OMMMsgContext ommCtx) {

        OMMMsg ommMsg = omm.getOMM(ommCtx);

        // The entry is created before any field is read, so a message whose fields all fail still
        // leaves an empty entry in the table.
        if (investorTypeStore.containsKey(ommMsg.getInvestorType())) {

            investorType = (InvestorType) investorTypeStore.get(ommMsg.getInvestorType());

        } else {
            investorType = new InvestorType();
            investorTypeStore.put(ommMsg.getInvestorType(), investorType);

        }

        Iterator iterator = ommMsg.getOmmFieldList().getData();
        // test and testFId remember the last field code and id that resolved, and are used only in
        // the error message below.
        String test = "";

        int testFId = 0;

        OMMEntry ommEntry = null;
        while (iterator.hasNext()) {

            try {

                ommEntry = (OMMEntry) iterator.next();
                int fieldId = ommEntry.getId();

                // A result of -1 means the id is not in the dictionary, and the entry is skipped
                // below.
                int fieldType = dictionary.identifyFieldType(fieldId);
                String fieldCode = "";

                try {
                    // If this lookup throws, the error is logged and fieldCode stays "", so the
                    // value is stored under the empty key.
                    fieldCode = DictionaryContext.getInstance().getFieldDefinitionById(fieldId).getCode();
                    test = fieldCode;
                    testFId = fieldId;
                } catch (IOException e1) {
                    DFNLogger.error(InvestorTypeDataStore.class, "", e1);
                } catch (DefinitionFilesNotFoundException e1) {
                    DFNLogger.error(InvestorTypeDataStore.class, "", e1);
                }

                if (fieldType == -1) {
                    DFNLogger.log(InvestorTypeDataStore.class, "Field id not found in the dictionary, may be its not uptodated");
                    continue;
                }

                if (investorType == null) {
                    investorType = new InvestorType();

                }
                // Exchange and investor type are set again from the message for every field entry.
                investorType.setExchange(ommMsg.getExchange());
                investorType.setInvestorType(ommMsg.getInvestorType());

                // The type code picks the put overload: 1 and 8 store as int, 2 and 4 as double, 3
                // as long, and 5 and 7 as string; any other code stores nothing.
                switch (fieldType) {
                    case 1:
                        investorType.put(fieldCode, ommEntry.decodeInteger32Data());
                        break;
                    case 2:
                        investorType.put(fieldCode, ommEntry.decodeDoubleValue());
                        break;
                    case 3:
                        investorType.put(fieldCode, ommEntry.decodeLongValue());
                        break;
                    case 4:
                        investorType.put(fieldCode, ommEntry.decodeDoubleValue());

                        break;
                    case 5:
                        // Code 5 strings pass through Language.getNativeStringFromCompressed
                        // before they are stored, while code 7 strings are stored exactly as
                        // decoded.
                        investorType.put(fieldCode, Language.getNativeStringFromCompressed(ommEntry.decodeStringValue()));
                        break;
                    case 7:
                        investorType.put(fieldCode, ommEntry.decodeStringValue());
                        break;
                    case 8:
                        investorType.put(fieldCode, ommEntry.decodeInteger32Data());
                        break;

                }

            } catch (MalformatedDICException e) {
                // A dictionary format error is logged with the last resolved code and id, which
                // may belong to an earlier entry; any other exception is dropped, and the loop
                // moves on to the next entry.
                DFNLogger.error(InvestorTypeDataStore.class, "code is" + "-" + test + "   " + "Test Field Id -" + testFId, e);
            } catch (Exception e) {
                // Eat it
            }
        }

    }

}
