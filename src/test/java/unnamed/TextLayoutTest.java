/*
 * Checks how text markers change a `TextStyle` and how the result screen splits an article into
 * lines. All tests share one MIDlet started through `Phone.start` in `@BeforeClass`. The layout
 * test opens the first dictionary entry and checks `screen.lines` against the article text and its
 * markers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cylatra.dict.ui.MSDictMidlet;

public class TextLayoutTest {

    private static MSDictMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    /**
     * Markers are applied in array order to a fresh style, so a later marker can override an
     * earlier one, as the last size case shows.
     */
    private static TextStyle apply(TextMarker[] markers) {
        TextStyle style = new TextStyle();
        for (int i = 0; i < markers.length; i++) {
            style.applyMarker(markers[i]);
        }
        return style;
    }

    @Test
    public void sizeMarkersPickTheFontSize() {
        // The assertions pin the size boundaries: 9 gives small, 10 and 17 give medium, and 18
        // gives large.
        assertEquals(Font.SIZE_SMALL, apply(new TextMarker[] {new SizeMarker(0, 9)}).getSize());
        assertEquals(Font.SIZE_MEDIUM, apply(new TextMarker[] {new SizeMarker(0, 10)}).getSize());
        assertEquals(Font.SIZE_MEDIUM, apply(new TextMarker[] {new SizeMarker(0, 17)}).getSize());
        assertEquals(Font.SIZE_LARGE, apply(new TextMarker[] {new SizeMarker(0, 18)}).getSize());
        // A later `StyleOnMarker` with value 16 brings the size back to small after size 18.
        assertEquals(Font.SIZE_SMALL, apply(new TextMarker[] {new SizeMarker(0, 18), new StyleOnMarker(0, 16)}).getSize());
    }

    @Test
    public void styleLinkAndGlyphMarkersChangeTheStyle() {
        // Style on 3 then off 1 leaves italic without bold, and the green colour set here is what
        // type 8 restores after type 7 switches to 0x5555FF.
        TextStyle style = apply(new TextMarker[] {new StyleOnMarker(0, 3), new StyleOffMarker(0, 1), new ColorMarker(0, 0x1B7A3C)});
        assertFalse(style.createFont().isBold());
        assertTrue(style.createFont().isItalic());
        style.applyMarker(new TextMarker(7, 0));
        assertEquals(0x5555FF, style.getColor());
        assertTrue(style.createFont().isUnderlined());
        style.applyMarker(new TextMarker(8, 0));
        assertEquals(0x1B7A3C, style.getColor());
        // Types 11 and 15 both turn the glyph font on but differ in `customFont`, and type 16
        // turns it off.
        style.applyMarker(new TextMarker(11, 0));
        assertTrue(style.usesGlyphFont() && style.customFont);
        style.applyMarker(new TextMarker(12, 0));
        style.applyMarker(new TextMarker(15, 0));
        assertTrue(style.usesGlyphFont() && !style.customFont);
        style.applyMarker(new TextMarker(16, 0));
        assertFalse(style.usesGlyphFont());
    }

    @Test
    public void linesBreakBetweenWordsWithinTheWidthAndAtLineMarkers() throws Exception {
        Dictionary dictionary = midlet.currentDictionary;
        dictionary.entry = 0;
        // `showResult` lays the entry out, filling `resultScreen.lines`.
        midlet.showResult(dictionary, false);
        ResultScreen screen = midlet.resultScreen;
        Vector markers = new Vector();
        String text = dictionary.getArticle(0, markers);
        // Positions are wrapped in commas so that `indexOf(",12,")` matches a whole number and
        // not, say, 112.
        String markerPositions = ",";
        String lineBreaks = ",";
        int breaks = 0;
        for (int i = 0; i < markers.size(); i++) {
            TextMarker marker = (TextMarker) markers.elementAt(i);
            markerPositions += marker.position + ",";
            // Type 10 markers are counted as forced breaks that must each begin a line.
            if (marker.getType() == 10) {
                lineBreaks += marker.position + ",";
                breaks++;
            }
        }
        int end = 0;
        int offsetY = 0;
        // Each line must start where the previous one ended and sit at the summed height of the
        // lines above, so the lines cover the text with no gap or overlap.
        for (int i = 0; i < screen.lines.size(); i++) {
            LineLayout line = (LineLayout) screen.lines.elementAt(i);
            assertEquals(end, line.start);
            assertEquals(offsetY, line.offsetY);
            assertTrue(line.lineWidth <= screen.getWidth());
            // A line may start only at the start of the text, right after a space, or at a marker
            // position.
            assertTrue(line.start == 0 || text.charAt(line.start - 1) == ' ' || markerPositions.indexOf("," + line.start + ",") >= 0);
            // Each break matched by a line start is removed, so only unmatched breaks remain.
            lineBreaks = lineBreaks.replaceFirst("," + line.start + ",", ",");
            end = line.end;
            offsetY += line.lineHeight;
        }
        // The lines must reach the end of the text and consume every break, and having more lines
        // than breaks plus one proves width wrapping happened too.
        assertEquals(text.length(), end);
        assertEquals(",", lineBreaks);
        assertTrue(screen.lines.size() > breaks + 1);
    }
}
