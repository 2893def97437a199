/*
 * A type 1 text marker that carries a style value at a text position.
 */
package unnamed;

public final class StyleOnMarker extends TextMarker {

    public StyleOnMarker(int position, int value) {
        super(1, position);
        this.value = value;
    }
}
