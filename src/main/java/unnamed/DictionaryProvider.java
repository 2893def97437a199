/*
 * Creates dictionaries and reports the version used to tag saved selections.
 */
package unnamed;

public interface DictionaryProvider {

    Dictionary createDictionary() throws Exception;

    int getVersion();
}
