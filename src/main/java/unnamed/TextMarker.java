/*
 * Marks a point in article text with a type code and a value. The subclasses set the value for
 * types 1 to 4; for other types it stays 0.
 */
package unnamed;

public class TextMarker {

    public int position;
    public int value;
    private int type;

    public TextMarker(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public final int getType() {
        return type;
    }
}
