/*
 * Creates fonts per size on first request and caches them. Monospace fonts are cached per
 * instance, and system fonts are shared by all instances in a static array. ResultScreen sets
 * tabWidth for its tab stops.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class GlyphFontSet {

    private static GlyphFont[] builtInFonts = new GlyphFont[3];
    private GlyphFont[] customFonts = new GlyphFont[3];
    public int tabWidth;

    public final GlyphFont getCustomFont(int size) {
        return getFont(customFonts, Font.FACE_MONOSPACE, size);
    }

    public static GlyphFont getBuiltInFont(int size) {
        return getFont(builtInFonts, Font.FACE_SYSTEM, size);
    }

    // the MIDP size codes 0, 8 and 16 are kept at 0, 1 and 2
    private static GlyphFont getFont(GlyphFont[] fonts, int face, int size) {
        // A font is built the first time its size slot is empty and reused from then on.
        if (fonts[size / 8] == null) {
            fonts[size / 8] = new GlyphFont(face, size);
        }
        return fonts[size / 8];
    }
}
