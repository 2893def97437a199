package unnamed;

import javax.microedition.lcdui.Font;

public final class TextStyle {
    private int color;
    private int fontFace;
    private int sizeCode;
    public int position;
    private byte flags;
    private boolean dimmed;
    public boolean customFont;
    private boolean forceBreak;

    public TextStyle() {
        position = 0;
        reset();
        dimmed = false;
        customFont = false;
        forceBreak = false;
    }

    public final void reset() {
        // flags: 1 bold, 2 italic, 4 underlined, 8 superscript, 16 subscript
        flags = 0;
        color = 0;
        sizeCode = 0;
        fontFace = 64;
        customFont = false;
        forceBreak = false;
    }

    private boolean isBold() {
        return (flags & 1) != 0;
    }

    private boolean isItalic() {
        return (flags & 2) != 0;
    }

    private boolean isUnderlined() {
        return dimmed || (flags & 4) != 0;
    }

    public final boolean isSuperscript() {
        return (flags & 8) != 0;
    }

    public final boolean isSubscript() {
        return (flags & 0x10) != 0;
    }

    public final int getSize() {
        return isSuperscript() || isSubscript() ? 8 : sizeCode;
    }

    // true when the text is drawn with a glyph font instead of a system font
    public final boolean hasPendingBreak() {
        return customFont || forceBreak;
    }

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
        Font font = Font.getFont(fontFace, flags, sizeCode);
        return font;
    }

    public final int getColor() {
        return dimmed ? 0x5555FF : color;
    }

    public final void copyTo(TextStyle output) {
        output.color = color;
        output.fontFace = fontFace;
        output.sizeCode = sizeCode;
        output.flags = flags;
        output.position = position;
        output.dimmed = dimmed;
        output.customFont = customFont;
        output.forceBreak = forceBreak;
    }

    public final void applyMarker(TextMarker marker) {
        if (marker == null) {
            return;
        }
        position = marker.position;
        switch (marker.getType()) {
            case 1: // '\001'
                addStyleFlags((StyleOnMarker) marker);
                break;

            case 4: // '\004'
                removeStyleFlags((StyleOffMarker) marker);
                break;

            case 2: // '\002'
                setSizeCode((SizeMarker) marker);
                break;

            case 3: // '\003'
                setColor((ColorMarker) marker);
                break;
            case 7:
                dimmed = true;
                break;

            case 8:
                dimmed = false;
                break;

            case 11:
                customFont = true;
                break;

            case 12:
                customFont = false;
                break;
            case 15:
                forceBreak = true;
                break;
            case 16:
                forceBreak = false;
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
