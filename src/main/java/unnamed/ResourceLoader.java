/*
 * Opens the dictionary data. If the imported record store exists, its records are joined in ID
 * order into one in-memory stream. Otherwise the bundled /dict.dat resource is read. Either way,
 * the result is wrapped as the DataInputStream that readers use.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ResourceLoader extends DataSource {

    public final void open() throws Exception {
        InputStream input;
        try {
            RecordStore store = RecordStore.openRecordStore(ImportTask.STORE_NAME, false);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // IDs run from 1 to one below the next free ID, which matches ImportTask recreating
            // the store and numbering packs from 1.
            for (int id = 1; id < store.getNextRecordID(); id++) {
                byte[] pack = store.getRecord(id);
                data.write(pack, 0, pack.length);
            }
            store.closeRecordStore();
            input = new ByteArrayInputStream(data.toByteArray());
        } catch (RecordStoreNotFoundException e) {
            // With no imported store, the bundled resource is used.
            input = getClass().getResourceAsStream("/dict.dat");
        }
        stream = new DataInputStream(input);
    }
}
