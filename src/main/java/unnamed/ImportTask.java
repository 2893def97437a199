/*
 * Stores imported data packs as records in the "dictionary" store, which ResourceLoader prefers
 * over the bundled data. The first pack of a task replaces whatever the store held. finish closes
 * the store and the current dictionary, then has the midlet select its current index again.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import com.cylatra.dict.ui.MSDictMidlet;

public final class ImportTask {

    public static final String STORE_NAME = "dictionary";
    private MSDictMidlet midlet;
    private Dictionary dictionary;
    private RecordStore store;

    public ImportTask(MSDictMidlet midlet, Dictionary dictionary) {
        this.midlet = midlet;
        this.dictionary = dictionary;
    }

    public final void addData(byte[] pack) throws Exception {
        if (store == null) {
            try {
                // The old store is deleted only when the first pack arrives, and an absent store
                // is ignored. The new store therefore numbers its packs from 1 in arrival order.
                RecordStore.deleteRecordStore(STORE_NAME);
            } catch (RecordStoreNotFoundException e) {
            }
            store = RecordStore.openRecordStore(STORE_NAME, true);
        }
        store.addRecord(pack, 0, pack.length);
    }

    public final void finish() throws Exception {
        if (store != null) {
            store.closeRecordStore();
            // Clearing the field means a later addData starts a new store instead of appending.
            store = null;
        }
        if (dictionary != null) {
            // The old dictionary is closed before reselecting, which creates the next one.
            dictionary.close();
        }
        midlet.selectDictionary(midlet.dictionaryIndex);
    }
}
