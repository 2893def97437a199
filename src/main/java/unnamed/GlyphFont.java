/*
 * Wraps a plain-style MIDP font of the given face and size. It caches the font height and provides
 * the baseline, substring widths and substring drawing anchored at top-left. drawSubstring sets
 * the font on the graphics context before every draw.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GlyphFont {

    public int height;
    private Font font;

    public GlyphFont(int face, int size) {
        font = Font.getFont(face, Font.STYLE_PLAIN, size);
        height = font.getHeight();
    }

    public final int getBaseline() {
        return font.getBaselinePosition();
    }

    public final int substringWidth(String text, int offset, int length) {
        return font.substringWidth(text, offset, length);
    }

    public final void drawSubstring(Graphics g, int x, int y, String text, int offset, int length) {
        g.setFont(font);
        g.drawSubstring(text, offset, length, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
