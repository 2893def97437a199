/*
 * Maps index constants to localized strings. Subclasses fill the strings array in the constants'
 * order, and get indexes it directly.
 */
package unnamed;

public abstract class StringTable {

    public static final int OPEN = 0;
    public static final int FULL_TEXT = 1;
    public static final int BACK = 2;
    public static final int EXIT = 3;
    public static final int WORD = 4;
    public static final int LOADING = 5;
    public static final int NO_MATCHES = 6;

    protected String[] strings;

    public final String get(int i) {
        return strings[i];
    }
}
