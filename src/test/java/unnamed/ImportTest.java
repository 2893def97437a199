/*
 * Imports dictionary data in packs and checks that it replaces the bundled data and survives a
 * second finish. Also checks that the saved selection is read back only under the same provider
 * version.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cylatra.dict.ui.MSDictMidlet;

public class ImportTest {

    private static MSDictMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void importedPacksReplaceTheData() throws Exception {
        byte[] data = Files.readAllBytes(Paths.get("src/main/resources/dict.dat"));
        // Each byte is mapped to one char with ISO-8859-1, which locates "deposit" as UTF-16BE
        // bytes. Its 14 bytes are then overwritten with "DEPOSIT".
        int at = new String(data, "ISO-8859-1").indexOf(new String("deposit".getBytes("UTF-16BE"), "ISO-8859-1"));
        System.arraycopy("DEPOSIT".getBytes("UTF-16BE"), 0, data, at, 14);
        Dictionary bundled = midlet.currentDictionary;
        // Splitting at byte 1000 makes two records, which the loader must join back in order.
        midlet.importData(Arrays.copyOfRange(data, 0, 1000));
        midlet.importData(Arrays.copyOfRange(data, 1000, data.length));
        midlet.finishImport();
        // Finishing an import closes the previous dictionary, which leaves its loader stream null.
        assertNull(bundled.resourceLoader.stream);
        assertTrue(midlet.currentDictionary.getArticle(4, new Vector()).indexOf("The DEPOSIT") > 0);
        Dictionary imported = midlet.currentDictionary;
        // A second finish with no new packs reselects and yields a new dictionary that still reads
        // the imported store.
        midlet.finishImport();
        assertNotSame(imported, midlet.currentDictionary);
        assertTrue(midlet.currentDictionary.getArticle(4, new Vector()).indexOf("The DEPOSIT") > 0);
        // Importing the unchanged file restores the original lower-case text.
        midlet.importData(Files.readAllBytes(Paths.get("src/main/resources/dict.dat")));
        midlet.finishImport();
        assertTrue(midlet.currentDictionary.getArticle(4, new Vector()).indexOf("The deposit") > 0);
    }

    @Test
    public void selectionIsKeptForTheNextStart() throws Exception {
        midlet.selectDictionary(1);
        assertEquals(1, new DictionaryManager(midlet.createProvider()).getSelectedIndex());
        // A provider reporting version 2 must read 0, since the stored version differs from it.
        assertEquals(0, new DictionaryManager(new DictionaryProvider() {
            public Dictionary createDictionary() {
                return null;
            }

            public int getVersion() {
                return 2;
            }
        }).getSelectedIndex());
    }
}
