/*
 * Checks the bundled dictionary of a started phone: label cutting at control bytes,
 * case-insensitive find, article placement through the headers, and marker types, positions and
 * values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class DictionaryTest {

    private static Dictionary dictionary;

    @BeforeClass
    public static void start() throws Exception {
        // All tests share the dictionary of one started midlet.
        dictionary = Phone.start().currentDictionary;
    }

    @Test
    public void labelsStopAtTheFirstByteBelow32() {
        assertEquals("!grammar labels", dictionary.getLabel(0));
        // U+00A0 is 160, which is not below 32, so it stays inside the label.
        assertEquals("worthy\u00a0[deserving respect]", dictionary.getLabel(14));
    }

    @Test
    public void findGivesTheFirstWordAtOrAfterTheText() {
        // Case is ignored, so "ESC" finds entry 4. "zzz" sorts after every label and gets the last
        // index, 14.
        assertEquals(4, dictionary.find("ESC"));
        assertEquals(3, dictionary.find("dawn"));
        assertEquals(14, dictionary.find("zzz"));
    }

    @Test
    public void headersPlaceEachArticleForwardAndBack() throws Exception {
        String[] articles = new String[dictionary.size()];
        for (int i = 0; i < articles.length; i++) {
            articles[i] = dictionary.getArticle(i, new Vector());
            // Each article should begin with its headword, which is the label up to the
            // non-breaking space, followed by " /". The leading "!" of label 0 is dropped first.
            String headword = dictionary.getLabel(i).substring(i == 0 ? 1 : 0) + "\u00a0";
            assertTrue(articles[i], articles[i].startsWith(headword.substring(0, headword.indexOf('\u00a0')) + " /"));
        }
        // Reading the articles again in reverse checks that seeking backwards yields the same
        // text.
        for (int i = articles.length - 1; i >= 0; i--) {
            assertEquals(articles[i], dictionary.getArticle(i, new Vector()));
        }
    }

    @Test
    public void markersCarryTheirTypesPositionsAndValues() throws Exception {
        Vector markers = new Vector();
        String article = dictionary.getArticle(4, markers);
        // Each row holds a type, a position and a value; for example, the first is a style-on
        // marker with value 1 at position 0, then a size marker with value 20 at 0.
        int[][] expected = {{1, 0, 1}, {2, 0, 20}, {4, 6, 1}, {2, 6, 12}, {11, 7, 0}, {12, 17, 0}};
        for (int i = 0; i < expected.length; i++) {
            TextMarker marker = (TextMarker) markers.elementAt(i);
            assertEquals(expected[i][0], marker.getType());
            assertEquals(expected[i][1], marker.position);
            assertEquals(expected[i][2], marker.value);
        }
        // The second-to-last marker must be a colour marker placed where "The deposit" begins in
        // the article.
        TextMarker color = (TextMarker) markers.elementAt(markers.size() - 2);
        assertTrue(color instanceof ColorMarker);
        assertEquals(0x1B7A3C, color.value);
        assertEquals(article.indexOf("The deposit"), color.position);
    }
}
