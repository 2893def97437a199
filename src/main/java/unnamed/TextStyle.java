/*
 * Mutable text style (bold, italic, underline, super- and subscript flags, colour, MIDP size, link
 * state and two glyph-font switches) that the line renderer updates marker by marker. applyMarker
 * changes one attribute according to the marker type and records the marker position, and copyTo
 * lets a caller take a snapshot before changing it. createFont turns the state into a MIDP Font,
 * and usesGlyphFont tells the renderer to draw with a GlyphFont instead.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextStyle {
    /**
     * RGB colour for normal text; getColor ignores it inside links.
     */
    private int color;
    private int fontFace;
    /**
     * Holds a MIDP Font size constant: 0 medium, 8 small, 16 large.
     */
    private int sizeCode;
    public int position;
    private byte flags;
    /**
     * True between link start and end markers; it forces underline and blue text.
     */
    private boolean link;
    public boolean customFont;
    private boolean builtInFont;

    public TextStyle() {
        position = 0;
        reset();
        link = false;
        customFont = false;
        builtInFont = false;
    }

    /**
     * position and link are left unchanged, so only the visual attributes return to their
     * defaults.
     */
    public final void reset() {
        // flags: 1 bold, 2 italic, 4 underlined, 8 superscript, 16 subscript
        flags = 0;
        color = 0;
        sizeCode = 0;
        fontFace = Font.FACE_PROPORTIONAL;
        customFont = false;
        builtInFont = false;
    }

    private boolean isBold() {
        return (flags & 1) != 0;
    }

    private boolean isItalic() {
        return (flags & 2) != 0;
    }

    private boolean isUnderlined() {
        return link || (flags & 4) != 0;
    }

    public final boolean isSuperscript() {
        return (flags & 8) != 0;
    }

    public final boolean isSubscript() {
        return (flags & 0x10) != 0;
    }

    public final int getSize() {
        // Super- and subscript always report the small size, 8.
        return isSuperscript() || isSubscript() ? 8 : sizeCode;
    }

    public final boolean usesGlyphFont() {
        return customFont || builtInFont;
    }

    /**
     * Bits 1, 2 and 4 map onto the Font bold, italic and underlined style bits; a link adds
     * underline even without bit 4.
     */
    public final Font createFont() {
        int flags = 0;
        if (isBold()) {
            flags = 1;
        }
        if (isItalic()) {
            flags |= 2;
        }
        if (isUnderlined()) {
            flags |= 4;
        }
        int sizeCode = this.sizeCode;
        if (isSuperscript() || isSubscript()) {
            sizeCode = 8;
        }
        return Font.getFont(fontFace, flags, sizeCode);
    }

    public final int getColor() {
        // Links always draw in a fixed blue, whatever colour is stored.
        return link ? 0x5555FF : color;
    }

    public final void copyTo(TextStyle output) {
        output.color = color;
        output.fontFace = fontFace;
        output.sizeCode = sizeCode;
        output.flags = flags;
        output.position = position;
        output.link = link;
        output.customFont = customFont;
        output.builtInFont = builtInFont;
    }

    public final void applyMarker(TextMarker marker) {
        if (marker == null) {
            return;
        }
        // The position is updated for every marker, including types that change nothing else.
        position = marker.position;
        switch (marker.getType()) {
            case 1:
                addStyleFlags((StyleOnMarker) marker);
                break;

            case 4:
                removeStyleFlags((StyleOffMarker) marker);
                break;

            case 2:
                setSizeCode((SizeMarker) marker);
                break;

            case 3:
                setColor((ColorMarker) marker);
                break;
            case 7:
                link = true;
                break;

            case 8:
                link = false;
                break;

            case 11:
                customFont = true;
                break;

            case 12:
                customFont = false;
                break;
            case 15:
                builtInFont = true;
                break;
            case 16:
                builtInFont = false;
                break;
        }
    }

    private void addStyleFlags(StyleOnMarker marker) {
        if (marker == null) {
            return;
        }
        flags |= marker.value;
    }

    private void removeStyleFlags(StyleOffMarker marker) {
        if (marker == null) {
            return;
        }
        // Clears only the bits set in the marker value and leaves the others.
        flags &= ~marker.value;
    }

    private void setColor(ColorMarker marker) {
        if (marker == null) {
            return;
        }
        color = marker.value;
    }

    private void setSizeCode(SizeMarker marker) {
        if (marker == null) {
            return;
        }
        // Values below 10 map to small, 10 to 17 to medium, and 18 or more to large. Example: 12
        // gives medium, 0.
        int sizeOffset = marker.value;
        if (sizeOffset < 10) {
            sizeCode = 8;
        } else if (sizeOffset < 18) {
            sizeCode = 0;
        } else {
            sizeCode = 16;
        }
    }

}
