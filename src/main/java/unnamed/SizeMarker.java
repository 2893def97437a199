/*
 * A type 2 text marker that carries a size value at a text position.
 */
package unnamed;

public final class SizeMarker extends TextMarker {

    public SizeMarker(int position, int value) {
        super(2, position);
        this.value = value;
    }
}
