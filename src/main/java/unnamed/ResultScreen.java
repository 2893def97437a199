/*
 * Shows either one article or a list of full-text matches on a canvas. The text is laid out into
 * lines from its markers, and the user can move between links and follow them. prepare must run
 * before painting: it fetches the text and markers, builds the lines and selects the first link. A
 * link starts at a type 7 marker and ends at a type 8 marker. UP and DOWN move to the previous or
 * next link, scrolling it into view, or scroll a quarter screen when there is none. FIRE opens the
 * link's word, and Back returns to the midlet's current screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cylatra.dict.ui.MSDictMidlet;

public final class ResultScreen extends Canvas implements CommandListener {

    private static final int MARGIN = 2;
    private MSDictMidlet midlet;
    private Dictionary dictionary;
    private boolean fulltextSearch;
    private GlyphFontSet fontSet;
    private String text;
    private Vector markers;
    /**
     * Line layouts in document order, rebuilt by layout; package-visible so the tests can inspect
     * them.
     */
    Vector lines;
    /**
     * Sum of all line heights, which bounds scrolling.
     */
    private int documentHeight;
    /**
     * Index in markers of the selected link's type 7 marker, or -1 when the text has no link.
     */
    private int selectedMarkerIndex;
    /**
     * Pixels scrolled from the top; every line is drawn shifted up by this amount.
     */
    private int scroll;

    public ResultScreen(MSDictMidlet midlet, Dictionary dictionary, boolean fulltextSearch) {
        this.midlet = midlet;
        this.dictionary = dictionary;
        this.fulltextSearch = fulltextSearch;
        fontSet = new GlyphFontSet();
        // Tab stops are spaced at one eighth of the screen width.
        fontSet.tabWidth = getWidth() / 8;
        addCommand(new Command(LocalizedStrings.getString(StringTable.BACK), Command.BACK, 1));
        setCommandListener(this);
    }

    public final void prepare() {
        markers = new Vector();
        try {
            text = fulltextSearch ? search() : dictionary.getArticle(dictionary.entry, markers);
        } catch (Exception e) {
            // On failure the exception text is shown instead. Markers read before the failure are
            // dropped so that none point into text that is no longer shown.
            markers.removeAllElements();
            text = e.toString();
        }
        layout();
        // Starting from -1 makes the search begin at marker 0.
        selectedMarkerIndex = findMarker(-1, 1, 7);
    }

    /**
     * Scans every article for the query, ignoring case. Each matching label is appended as a link:
     * a type 7 marker before it, then a type 8 and a type 10 line break after it. Articles' own
     * markers go into a throwaway vector. With no match, the localized "No matches" text is
     * returned without markers, so no link gets selected.
     */
    private String search() throws Exception {
        StringBuffer result = new StringBuffer();
        String query = dictionary.query.toLowerCase();
        for (int i = 0; i < dictionary.size(); i++) {
            if (dictionary.getArticle(i, new Vector()).toLowerCase().indexOf(query) >= 0) {
                markers.addElement(new TextMarker(7, result.length()));
                result.append(dictionary.getLabel(i));
                markers.addElement(new TextMarker(8, result.length()));
                markers.addElement(new TextMarker(10, result.length()));
            }
        }
        return result.length() == 0 ? LocalizedStrings.getString(StringTable.NO_MATCHES) : result.toString();
    }

    // a line that breaks at a position starts again from the style and the markers found on arriving there
    private void layout() {
        lines = new Vector();
        // Usable width leaves the margin on both sides.
        int width = getWidth() - 2 * MARGIN;
        TextStyle style = new TextStyle();
        // Updated only after a word is placed, together with arrivalIndex; a line break restores
        // both.
        TextStyle arrival = new TextStyle();
        LineLayout line = null;
        int position = 0;
        int index = 0;
        int arrivalIndex = 0;
        // Index of the last type 10 marker that caused a break. Breaking rewinds index, so the
        // same break marker is met again; it then takes the applying branch and is consumed
        // instead of breaking forever.
        int lastBreak = -1;
        // Pixel width already taken on the current line.
        int used = 0;
        documentHeight = 0;
        boolean done = false;
        // Each pass does one of three things: consumes a marker due at the current position,
        // places one word with its trailing spaces, or closes the line.
        while (!done) {
            if (line == null) {
                line = new LineLayout(width, MARGIN, 0);
                line.setStart(position);
                line.setStyle(style);
                line.startIndex = index;
                line.offsetY = documentHeight;
                used = 0;
                lines.addElement(line);
            }
            boolean breakLine = false;
            // Markers at or before the current position are consumed before any text there.
            if (index < markers.size() && marker(index).position <= position) {
                TextMarker marker = marker(index);
                int type = marker.getType();
                if (type == 10 && index > lastBreak) {
                    lastBreak = index;
                    breakLine = true;
                } else {
                    style.applyMarker(marker);
                    if (type == 9) {
                        // A type 9 marker widens the line by the current font height and also
                        // counts toward the line height.
                        used += measure(line, style);
                    } else if (type == 13 || type == 14) {
                        // Rounds up to the next tab stop measured from the screen edge. For
                        // example, tabWidth 30 and used 40 give (2+40+30)/30*30-2 = 58, so text
                        // continues at x 60. Text already on a stop moves to the following stop.
                        used = (MARGIN + used + fontSet.tabWidth) / fontSet.tabWidth * fontSet.tabWidth - MARGIN;
                    }
                    index++;
                }
            } else if (position < text.length()) {
                // A word may not run past the next marker, so a style change inside a word splits
                // it into separately measured pieces.
                int next = index < markers.size() ? marker(index).position : text.length();
                int end = position;
                while (end < next && text.charAt(end) != ' ') {
                    end++;
                }
                // Only the word itself, without its trailing spaces, has to fit the line.
                int wordWidth = width(style, position, end);
                while (end < next && text.charAt(end) == ' ') {
                    end++;
                }
                // A word that does not fit wraps to the next line. The first word of a line is
                // placed even if too wide, so the loop always advances.
                if (used + wordWidth > width && position > line.start) {
                    breakLine = true;
                } else {
                    measure(line, style);
                    // Trailing spaces count toward the used width.
                    used += width(style, position, end);
                    position = end;
                    style.copyTo(arrival);
                    arrivalIndex = index;
                }
            } else {
                // Reaching the end of the text with no marker due closes the final line and ends
                // the loop.
                breakLine = done = true;
            }
            if (breakLine) {
                // A line holding only markers still gets the current font's height.
                if (line.lineHeight == 0) {
                    measure(line, style);
                }
                line.end = position;
                line.lineWidth = used;
                documentHeight += line.lineHeight;
                line = null;
                // The next line starts from the style and marker index saved after the last placed
                // word.
                arrival.copyTo(style);
                index = arrivalIndex;
            }
        }
    }

    /**
     * Raises the line height to the style's font height and records its descent, which is height
     * minus baseline. It returns the font height.
     */
    private int measure(LineLayout line, TextStyle style) {
        int height;
        int baseline;
        if (style.usesGlyphFont()) {
            GlyphFont font = glyphFont(style);
            height = font.height;
            baseline = font.getBaseline();
        } else {
            Font font = style.createFont();
            height = font.getHeight();
            baseline = font.getBaselinePosition();
        }
        line.lineHeight = Math.max(line.lineHeight, height);
        line.updateMaxDescent(height - baseline);
        return height;
    }

    /**
     * Measures text from start to end with either the glyph font or the MIDP font that the style
     * selects.
     */
    private int width(TextStyle style, int start, int end) {
        if (style.usesGlyphFont()) {
            return glyphFont(style).substringWidth(text, start, end - start);
        }
        return style.createFont().substringWidth(text, start, end - start);
    }

    private GlyphFont glyphFont(TextStyle style) {
        // Custom styles use the per-screen monospace fonts; the others use the shared system
        // fonts.
        return style.customFont ? fontSet.getCustomFont(style.getSize()) : GlyphFontSet.getBuiltInFont(style.getSize());
    }

    private TextMarker marker(int i) {
        return (TextMarker) markers.elementAt(i);
    }

    /**
     * Steps from just past from in the direction of step and returns the first marker index of the
     * given type, or -1. Starting from -1 with step 1 begins at marker 0.
     */
    private int findMarker(int from, int step, int type) {
        for (int i = from + step; i >= 0 && i < markers.size(); i += step) {
            if (marker(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the last line whose start index is at or below markerIndex, scanning from the top.
     * An index of -1 therefore gives the first line.
     */
    private LineLayout lineOf(int markerIndex) {
        int i = 0;
        while (i + 1 < lines.size() && ((LineLayout) lines.elementAt(i + 1)).startIndex <= markerIndex) {
            i++;
        }
        return (LineLayout) lines.elementAt(i);
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        LineLayout first = null;
        LineLayout last = null;
        // first and last are the lines that hold the selected link's start and end markers.
        if (selectedMarkerIndex >= 0) {
            first = lineOf(selectedMarkerIndex);
            last = lineOf(findMarker(selectedMarkerIndex, 1, 8));
        }
        boolean highlight = false;
        for (int i = 0; i < lines.size(); i++) {
            LineLayout line = (LineLayout) lines.elementAt(i);
            // Highlighting turns on at the link's first line and off after its last, so every line
            // of a link spanning several lines is highlighted.
            highlight = highlight || line == first;
            if (highlight) {
                // Every line is drawn offset by -scroll, including lines outside the view.
                line.drawWithHighlight(fontSet, g, 0, -scroll, text, markers, selectedMarkerIndex);
            } else {
                line.draw(fontSet, g, 0, -scroll, text, markers);
            }
            highlight = highlight && line != last;
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == FIRE && selectedMarkerIndex >= 0) {
            int start = marker(selectedMarkerIndex).position;
            int end = marker(findMarker(selectedMarkerIndex, 1, 8)).position;
            // The link text runs from its type 7 marker to its type 8 marker, and the entry found
            // for it becomes current; in the tests, following the link in "shh" opens entry 5.
            dictionary.entry = dictionary.find(text.substring(start, end));
            // false opens a single article.
            midlet.showResult(dictionary, false);
        } else if (action == UP || action == DOWN) {
            int step = action == UP ? -1 : 1;
            // From -1, an UP search finds nothing and a DOWN search starts at marker 0.
            int link = findMarker(selectedMarkerIndex, step, 7);
            if (link >= 0) {
                selectedMarkerIndex = link;
                LineLayout first = lineOf(link);
                LineLayout last = lineOf(findMarker(link, 1, 8));
                // If the link starts above the view, the view scrolls up to its first line.
                // Otherwise it scrolls down just enough to bring the bottom of the link's last
                // line to the screen bottom.
                if (first.offsetY < scroll) {
                    scroll = first.offsetY;
                } else if (last.offsetY + last.lineHeight > scroll + getHeight()) {
                    scroll = last.offsetY + last.lineHeight - getHeight();
                }
            } else {
                // Without another link, the view scrolls a quarter screen, clamped between 0 and
                // documentHeight minus the screen height. For example, a height of 200 moves
                // scroll 0 to 50 on DOWN. A document shorter than the screen stays at 0.
                scroll = Math.max(0, Math.min(scroll + step * getHeight() / 4, documentHeight - getHeight()));
            }
            repaint();
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Back returns to whatever screen the midlet reports as current.
        midlet.showCurrent();
    }
}
