/*
 * A type 3 text marker that carries a colour value at a text position.
 */
package unnamed;

public final class ColorMarker extends TextMarker {

    public ColorMarker(int position, int value) {
        super(3, position);
        this.value = value;
    }
}
