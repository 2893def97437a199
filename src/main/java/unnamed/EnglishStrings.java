/*
 * English texts, listed in the order of the StringTable index constants.
 */
package unnamed;

public final class EnglishStrings extends StringTable {

    public EnglishStrings() {
        strings = new String[] {"Open", "Full text", "Back", "Exit", "Word", "Loading...", "No matches"};
    }
}
