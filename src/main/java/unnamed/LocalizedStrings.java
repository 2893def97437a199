/*
 * Picks the UI string table once from the device locale property and serves strings by index
 * through static methods. strings stays null until the constructor runs, so createInstance has to
 * be called before getString; every locale, including a missing one, maps to EnglishStrings.
 */
package unnamed;

public final class LocalizedStrings {

    public static LocalizedStrings instance = null;
    public static StringTable strings;

    public static void createInstance() {
        if (instance == null) {
            instance = new LocalizedStrings();
        }
    }

    public static String getString(int i) {
        return strings.get(i);
    }

    public LocalizedStrings() {
        String s = System.getProperty("microedition.locale");
        if (s == null) {
            s = "";
        }
        s = s.replace('-', '_');
        strings = selectStringTable(s);
    }

    private static StringTable selectStringTable(String s) {
        if (s.equals("EN_GB")) {
            return new EnglishStrings();
        }
        return new EnglishStrings();
    }
}
