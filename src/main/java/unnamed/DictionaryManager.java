/*
 * Saves the chosen dictionary index in the "selection" record store, tagged with the provider's
 * version. A choice saved under another version therefore reads back as 0. select writes one
 * record of two ints, and getSelectedIndex reads that record back. getDictionary ignores its index
 * and returns whatever the provider creates.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class DictionaryManager {

    private static final String STORE_NAME = "selection";
    private DictionaryProvider provider;

    public DictionaryManager(DictionaryProvider provider) {
        this.provider = provider;
    }

    public final Dictionary getDictionary(int index) throws Exception {
        return provider.createDictionary();
    }

    public final void select(int index) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);
        output.writeInt(provider.getVersion());
        output.writeInt(index);
        byte[] record = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        // The first save adds record 1 in a new store, and later saves overwrite record 1, so the
        // choice always lives at that ID.
        if (store.getNumRecords() == 0) {
            store.addRecord(record, 0, record.length);
        } else {
            store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
    }

    public final int getSelectedIndex() throws Exception {
        RecordStore store;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, false);
        } catch (RecordStoreNotFoundException e) {
            // A missing store means nothing has been selected yet, so the default index 0 is
            // returned.
            return 0;
        }
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // getRecord has already returned the bytes, so the store can be closed before they are
        // parsed.
        store.closeRecordStore();
        int version = record.readInt();
        int index = record.readInt();
        // Any version mismatch falls back to 0; for example, a record saved under version 1 reads
        // as 0 with a provider of version 2.
        return version == provider.getVersion() ? index : 0;
    }
}
