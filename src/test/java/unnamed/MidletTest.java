/*
 * Drives the midlet through the emulator: the word list, lookups, full-text search, link
 * navigation, scrolling and Back. Painted frames are checked by counting or locating pixels of
 * given colours.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cylatra.dict.ui.MSDictMidlet;

public class MidletTest {

    /**
     * RGB values searched for in painted frames; their names say which kind of text each marks.
     */
    private static final int EXAMPLE = 0x1B7A3C;
    private static final int LINK = 0x5555FF;
    private static final int HIGHLIGHT = 0xFBF475;
    private static MSDictMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    /**
     * Types a word and calls the item listener directly, because MIDP sends no item event for
     * setString. It then issues the command and returns the resulting screen.
     */
    private static ResultScreen open(String word, String command) throws Exception {
        MainScreen main = midlet.mainMenu;
        TextField field = (TextField) main.get(0);
        field.setString(word);
        main.itemStateChanged(field);
        Phone.command(main, command);
        return midlet.resultScreen;
    }

    private static int count(int[] pixels, int color) {
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is masked off before comparing.
            n += (pixels[i] & 0xFFFFFF) == color ? 1 : 0;
        }
        return n;
    }

    private static int firstRow(int[] pixels, int color, int width) {
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFFFFFF) == color) {
                // Pixels are stored row by row, so dividing the index by the width gives the row.
                return i / width;
            }
        }
        return -1;
    }

    @Test
    public void startShowsTheWordList() {
        MainScreen main = midlet.mainMenu;
        assertEquals("Adv. Learner's", main.getTitle());
        ChoiceGroup words = (ChoiceGroup) main.get(1);
        assertEquals(15, words.size());
        assertEquals("dawn\u00a0[early morning]", words.getString(3));
        // Entry 3 has label type 3, which maps to the bold italic font style.
        assertTrue(words.getFont(3).isBold() && words.getFont(3).isItalic());
    }

    @Test
    public void withoutDictionaryTheMainScreenHasNoWords() {
        // Without a dictionary the form has no items; initialize(true) brings back the field and
        // the list.
        midlet.initialize(false);
        assertEquals(0, midlet.mainMenu.size());
        midlet.initialize(true);
        assertEquals(2, midlet.mainMenu.size());
    }

    @Test
    public void lookUpOpensTheTypedWord() throws Exception {
        ResultScreen screen = open("esc", "Open");
        // Lower-case "esc" still selects entry 4, and Open makes it the current entry.
        assertEquals(4, ((ChoiceGroup) midlet.mainMenu.get(1)).getSelectedIndex());
        assertEquals(4, midlet.currentDictionary.entry);
        int[] pixels = Phone.paint(screen);
        assertTrue(count(pixels, EXAMPLE) > 0);
        // An article without links shows no highlight.
        assertEquals(0, count(pixels, HIGHLIGHT));
    }

    @Test
    public void fullTextListsTheMatchesAsLinks() throws Exception {
        ResultScreen screen = open("UNFAIR", "Full text");
        int[] pixels = Phone.paint(screen);
        assertTrue(count(pixels, LINK) > 0 && count(pixels, HIGHLIGHT) > 0);
        // DOWN selects a later link, so the highlight's first row must lie lower than before.
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        int row = firstRow(Phone.paint(screen), HIGHLIGHT, screen.getWidth());
        assertTrue(row > firstRow(pixels, HIGHLIGHT, screen.getWidth()));
        screen.keyPressed(screen.getKeyCode(Canvas.UP));
        // UP returns to the first match, and FIRE opens it as entry 1.
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        assertEquals(1, midlet.currentDictionary.entry);
    }

    @Test
    public void fullTextWithNoMatch() throws Exception {
        ResultScreen screen = open("zzz", "Full text");
        // "No matches" fits on one line that ends at its length.
        assertEquals(1, screen.lines.size());
        assertEquals("No matches".length(), ((LineLayout) screen.lines.elementAt(0)).end);
        // Without links, FIRE does nothing, so the same result screen stays.
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        assertSame(screen, midlet.resultScreen);
    }

    @Test
    public void linkOpensItsWordAndBackReturns() throws Exception {
        ResultScreen screen = open("shh", "Open");
        assertTrue(count(Phone.paint(screen), HIGHLIGHT) > 0);
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        assertNotSame(screen, midlet.resultScreen);
        assertEquals(5, midlet.currentDictionary.entry);
        Phone.command(midlet.resultScreen, "Back");
        // Back clears resultScreen. The display switch to the main screen may lag, so the test
        // polls up to 100 times at 20 ms each.
        assertNull(midlet.resultScreen);
        for (int i = 0; i < 100 && Phone.current() != midlet.mainMenu; i++) {
            Thread.sleep(20);
        }
        assertSame(midlet.mainMenu, Phone.current());
    }

    @Test
    public void downPastTheLastLinkScrolls() throws Exception {
        ResultScreen screen = open("!", "Open");
        int[] top = Phone.paint(screen);
        // With no further link, DOWN scrolls the view and UP scrolls back to exactly the first
        // frame.
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        assertFalse(Arrays.equals(top, Phone.paint(screen)));
        screen.keyPressed(screen.getKeyCode(Canvas.UP));
        assertTrue(Arrays.equals(top, Phone.paint(screen)));
    }
}
