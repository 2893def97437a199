/*
 * Holds one laid-out line of styled text as the range start..end of a shared string and paints it.
 * Style changes, bullets, tabs and links arrive as TextMarker objects in a Vector; drawing walks
 * the markers from startIndex, drawing each run of text up to the next marker inside the line in
 * the current TextStyle and then applying that marker. startStyle is the style in force at the
 * line start, and lineHeight and maxDescent, set before drawing, put every run on one baseline.
 * drawWithHighlight repeats the same walk and also paints a yellow background behind the selected
 * link.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LineLayout {

    /**
     * Each draw copies this style before changing it, so the line can be painted again from the
     * same starting style.
     */
    public TextStyle startStyle;
    /**
     * Index in the marker vector where scanning for this line begins.
     */
    public int startIndex;
    public int start;
    /**
     * Largest font descent on the line, raised through updateMaxDescent; runs with smaller descent
     * are lifted so all baselines match.
     */
    private int maxDescent;
    public int lineHeight;
    public int offsetX;
    public int offsetY;
    /**
     * Width of the laid-out text, used only to shift centred and right-aligned lines.
     */
    public int lineWidth;
    public int end;
    private int maxWidth;
    private int marginLeft;
    /**
     * Defaults to 1, which the draw switches treat as left aligned because no offset is added.
     */
    public byte alignment;

    /**
     * width is the space the line is aligned within, and margin is added to every x.
     */
    public LineLayout(int width, int margin, int afterX) {
        startStyle = new TextStyle();
        start = 0;
        end = 0;
        marginLeft = margin;
        maxWidth = width;
        lineWidth = 0;
        lineHeight = 0;
        offsetX = 0;
        offsetY = 0;
        alignment = 1;
        startIndex = 0;
    }

    public final void setStart(int newStart) {
        // Keeps startStyle's position in step with start.
        start = newStart;
        startStyle.position = start;
    }

    public final void updateMaxDescent(int descent) {
        if (descent > maxDescent) {
            maxDescent = descent;
        }
    }

    /**
     * A null style leaves startStyle unchanged; otherwise the style is copied but its position is
     * forced to start.
     */
    public final void setStyle(TextStyle style) {
        if (style == null) {
            return;
        }
        style.copyTo(startStyle);
        startStyle.position = start;
    }

    public final boolean isEmpty() {
        if (start >= end) {
            return true;
        }
        return false;
    }

    /**
     * Each pass of the loop draws one run: it finds the next marker from markerCount whose
     * position lies in [start, end), draws text from drawX up to it, applies it, and for bullet or
     * tab markers moves the pen. The loop ends when a run reaches end.
     */
    public final void draw(GlyphFontSet fontSet, Graphics g, int x, int y, String text, Vector vec) {
        TextStyle style = new TextStyle();
        startStyle.copyTo(style);
        Font font = null;
        int drawX = start;
        // prevIndex is the pen's x coordinate: the line offset plus the caller's x plus the left
        // margin.
        int prevIndex = offsetX + x + marginLeft;
        int drawY = offsetY + y;
        // 2 centres the line, 3 aligns it to the right
        switch (alignment) {
            case 2:
                // Example: maxWidth 200 and lineWidth 150 shift a centred line right by 25.
                prevIndex += (maxWidth - lineWidth) / 2;
                break;

            case 3:
                // With the same numbers a right-aligned line shifts by 50.
                prevIndex += maxWidth - lineWidth;
                break;
        }
        // Tab stops are measured from the caller's x, not from the margin or the alignment shift.
        int lastX = x;
        // The scan index only grows, so each marker is taken at most once per draw.
        int markerCount = startIndex;
        int count = vec.size();
        TextMarker lastMarker = null;
        GlyphFont glyphFont = null;
        int lastTextEnd = 0;
        do {
            boolean glyphMode;
            int baseline;
            // The font is rebuilt on each pass because the previous marker may have changed the
            // style.
            if (!(glyphMode = style.usesGlyphFont())) {
                font = style.createFont();
            } else {
                glyphFont = style.customFont ? fontSet.getCustomFont(style.getSize()) : GlyphFontSet.getBuiltInFont(style.getSize());
            }
            int color = style.getColor();
            if (count != 0) {
                lastTextEnd = end;
                lastMarker = null;
                for (int i = markerCount; i < count; i++) {
                    lastMarker = (TextMarker) vec.elementAt(i);
                    if ((lastMarker.position >= start) && (lastMarker.position < end)) {
                        lastTextEnd = lastMarker.position;
                        markerCount = i + 1;
                        // A marker at the pen position is applied at once and nothing is drawn, so
                        // the next run uses its style.
                        if (lastTextEnd <= drawX) {
                            style.applyMarker(lastMarker);
                        }
                        break;
                    }
                    // Markers before start are skipped; the first one at or past end stops the
                    // scan, and the rest of the line becomes one run.
                    if (lastMarker.position < end) {
                        continue;
                    }
                    lastMarker = null;
                    break;
                }

            } else {
                lastTextEnd = end;
            }
            if (lastTextEnd > drawX) {
                g.setColor(color);
                int fontHeight;
                if (!glyphMode) {
                    fontHeight = font.getHeight();
                    baseline = font.getBaselinePosition();
                } else {
                    fontHeight = glyphFont.height;
                    baseline = glyphFont.getBaseline();
                }
                // Places the font top so its descent (fontHeight - baseline) ends maxDescent above
                // the line bottom. Example: lineHeight 20, maxDescent 5, height 16, baseline 13
                // gives descent 3, so textY = drawY + 20 - 16 - 2 = drawY + 2.
                int textY = drawY + lineHeight - fontHeight - (maxDescent - (fontHeight - baseline));
                int adjustedY;
                // Superscript moves up and subscript moves down by half the run's font height.
                if (style.isSuperscript()) {
                    adjustedY = textY - fontHeight / 2;
                    textY = adjustedY;
                } else if (style.isSubscript()) {
                    adjustedY = textY + fontHeight / 2;
                    textY = adjustedY;
                }
                if (!glyphMode) {
                    g.setFont(font);
                    String segment = text.substring(drawX, lastTextEnd);
                    // Non-breaking spaces are drawn as plain spaces, while the pen advance is
                    // still measured on the original text.
                    segment = segment.replace('\u00A0', ' ');
                    g.drawString(segment, prevIndex, textY, Graphics.TOP | Graphics.LEFT);
                    prevIndex += font.substringWidth(text, drawX, lastTextEnd - drawX);
                } else {
                    glyphFont.drawSubstring(g, prevIndex, textY, text, drawX, lastTextEnd - drawX);
                    prevIndex += glyphFont.substringWidth(text, drawX, lastTextEnd - drawX);
                }
                drawX = lastTextEnd;
                // The marker that ended the run is applied after drawing, so its style starts with
                // the next run.
                if (lastMarker != null) {
                    style.applyMarker(lastMarker);
                }
            }
            if (lastMarker != null) {
                // A bullet is a filled circle half the font height wide, placed a quarter of the
                // font height in from the pen and centred vertically in lineHeight less the gap
                // between maxDescent and this font's descent; the pen then advances by the full
                // font height. Example: height 16 gives an 8 pixel circle 4 in, and the pen moves
                // 16.
                if (lastMarker.getType() == 9) {
                    // bullet
                    g.setColor(color);
                    int bulletHeight;
                    int bulletSize;
                    if (!glyphMode) {
                        bulletHeight = font.getHeight();
                        baseline = font.getBaselinePosition();
                    } else {
                        bulletHeight = glyphFont.height;
                        baseline = glyphFont.getBaseline();
                    }
                    int descent = bulletHeight - baseline;
                    bulletSize = bulletHeight / 2;
                    int bulletOffset = (lineHeight - (maxDescent - descent) - bulletSize) / 2;
                    g.fillArc(prevIndex + bulletHeight / 4, drawY + bulletOffset, bulletSize, bulletSize, 0, 360);
                    prevIndex += bulletHeight;
                } else if ((lastMarker.getType() == 13) || (lastMarker.getType() == 14)) {
                    // advance to the next tab stop
                    int relativeX = prevIndex - lastX;
                    // Moves the pen to the next multiple of tabWidth strictly past it. Example:
                    // with tabWidth 40 a pen 50 right of lastX goes to lastX + 80, and a pen
                    // already at 80 goes to 120.
                    int tabCount = (relativeX + fontSet.tabWidth) / fontSet.tabWidth;
                    prevIndex = tabCount * fontSet.tabWidth + lastX;
                }
            }
        } while ((lastTextEnd < end));
        return;
    }

    /**
     * Uses the same run loop as draw but also highlights a selection: selectionStart is a marker
     * index, and highlighting starts after the type 7 marker at that index and stops at the next
     * type 8 marker.
     */
    public final void drawWithHighlight(GlyphFontSet fontSet, Graphics g, int x, int y, String text, Vector vec, int selectionStart) {
        TextStyle style = new TextStyle();
        startStyle.copyTo(style);
        Font font = null;
        int drawX = start;
        int prevIndex = offsetX + x + marginLeft;
        int drawY = offsetY + y;
        // 2 centres the line, 3 aligns it to the right
        switch (alignment) {
            case 2:
                prevIndex += (maxWidth - lineWidth) / 2;
                break;

            case 3:
                prevIndex += maxWidth - lineWidth;
                break;
        }
        int lastX = x;
        int markerCount = startIndex;
        int count = vec.size();
        // A line whose scan starts after the selected marker begins highlighted.
        boolean isSelected = selectionStart < markerCount;
        // the selection state changes only after the text in front of the marker is drawn
        boolean nextSelected = isSelected;
        TextMarker lastMarker = null;
        GlyphFont glyphFont = null;
        int lastTextEnd = 0;
        do {
            boolean glyphMode;
            int baseline;
            if (!(glyphMode = style.usesGlyphFont())) {
                font = style.createFont();
            } else {
                glyphFont = style.customFont ? fontSet.getCustomFont(style.getSize()) : GlyphFontSet.getBuiltInFont(style.getSize());
            }
            int color = style.getColor();
            if (count != 0) {
                lastTextEnd = end;
                lastMarker = null;
                for (int i = markerCount; i < count; i++) {
                    lastMarker = (TextMarker) vec.elementAt(i);
                    if ((lastMarker.position >= start) && (lastMarker.position < end)) {
                        lastTextEnd = lastMarker.position;
                        markerCount = i + 1;
                        if (lastTextEnd <= drawX) {
                            style.applyMarker(lastMarker);
                        }
                        // Type 7 starts the selection only when its index equals selectionStart,
                        // while any type 8 ends it.
                        if (lastMarker.getType() == 7) {
                            if (i == selectionStart) {
                                nextSelected = true;
                            }
                        } else if (lastMarker.getType() == 8) {
                            nextSelected = false;
                        }
                        break;
                    }
                    if (lastMarker.position < end) {
                        continue;
                    }
                    lastMarker = null;
                    break;
                }

            } else {
                lastTextEnd = end;
            }
            if (lastTextEnd > drawX) {
                int textWidth;
                // The width is measured before drawing because the highlight rectangle has to be
                // painted behind the text.
                textWidth = !glyphMode ? font.substringWidth(text, drawX, lastTextEnd - drawX) : glyphFont.substringWidth(text, drawX, lastTextEnd - drawX);
                if (isSelected) {
                    // The highlight covers the full line height; the text colour is set again
                    // right after.
                    g.setColor(0xFBF475);
                    g.fillRect(prevIndex, drawY, textWidth, lineHeight);
                }
                g.setColor(color);
                int fontHeight;
                if (!glyphMode) {
                    fontHeight = font.getHeight();
                    baseline = font.getBaselinePosition();
                } else {
                    fontHeight = glyphFont.height;
                    baseline = glyphFont.getBaseline();
                }
                int textY = drawY + lineHeight - fontHeight - (maxDescent - (fontHeight - baseline));
                int adjustedY;
                if (style.isSuperscript()) {
                    // Super- and subscript shift here by two thirds of the font height, where draw
                    // uses half.
                    adjustedY = textY - fontHeight * 2 / 3;
                    textY = adjustedY;
                } else if (style.isSubscript()) {
                    adjustedY = textY + fontHeight * 2 / 3;
                    textY = adjustedY;
                }
                if (!glyphMode) {
                    g.setFont(font);
                    String segment = text.substring(drawX, lastTextEnd);
                    segment = segment.replace('\u00A0', ' ');
                    g.drawString(segment, prevIndex, textY, Graphics.TOP | Graphics.LEFT);
                } else {
                    glyphFont.drawSubstring(g, prevIndex, textY, text, drawX, lastTextEnd - drawX);
                }
                prevIndex += textWidth;
                drawX = lastTextEnd;
                if (lastMarker != null) {
                    style.applyMarker(lastMarker);
                }
            }
            if ((lastMarker != null) && (lastMarker.getType() == 9)) {
                // bullet
                g.setColor(color);
                int bulletHeight = !glyphMode ? font.getHeight() : glyphFont.height;
                int bulletSize;
                bulletSize = bulletHeight / 2;
                // Unlike draw, the bullet is centred in lineHeight less the whole maxDescent,
                // ignoring this font's descent.
                int bulletOffset = (lineHeight - maxDescent - bulletSize) / 2;
                g.fillArc(prevIndex + bulletHeight / 4, drawY + bulletOffset, bulletSize, bulletSize, 0, 360);
                prevIndex += bulletHeight;
            } else if ((lastMarker != null) && ((lastMarker.getType() == 13) || (lastMarker.getType() == 14))) {
                // advance to the next tab stop
                int relativeX = prevIndex - lastX;
                // Same tab rule as draw: the pen moves to the next multiple of tabWidth past it.
                int tabCount = (relativeX + fontSet.tabWidth) / fontSet.tabWidth;
                prevIndex = tabCount * fontSet.tabWidth + lastX;
            }
            isSelected = nextSelected;
        } while ((lastTextEnd < end));
        return;
    }
}
