/*
 * A type 4 text marker that carries a style value at a text position.
 */
package unnamed;

public final class StyleOffMarker extends TextMarker {

    public StyleOffMarker(int position, int value) {
        super(4, position);
        this.value = value;
    }
}
