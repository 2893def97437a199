/*
 * Reads a dictionary's entry headers and turns each entry into article text plus a list of
 * formatting markers. Call load first, with resourceLoader already set as the data source. It
 * creates the 64 KB buffer and the reader, and size, find, getArticle and close all depend on
 * them. Subclasses supply the title, the label bytes and the label types. getLabel builds text
 * from the label bytes, and find scans those labels in order.
 */
package unnamed;

import java.util.Vector;

public abstract class Dictionary {

    /**
     * Serves as the data source for both the reader and close, so it must be set before load runs.
     */
    public ResourceLoader resourceLoader;
    /**
     * Index of the entry to show; the screens set it before asking the midlet for a result.
     */
    public int entry;
    public String query;
    private BufferedSource buffer;
    private RecordReader reader;
    private EntryHeader[] headers;

    public abstract int getLabelType(int i);

    public abstract byte[] getLabelBytes(int i);

    public abstract String getTitle();

    public final void load() throws Exception {
        buffer = new BufferedSource();
        buffer.allocate(0x10000);
        reader = new RecordReader(buffer, resourceLoader);
        // The first unsigned 16-bit value in the data gives the number of entry headers that
        // follow.
        headers = new EntryHeader[reader.readChar()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new EntryHeader();
            headers[i].readFrom(reader);
        }
    }

    public final int size() {
        return headers.length;
    }

    public final String getLabel(int i) {
        byte[] bytes = getLabelBytes(i);
        StringBuffer label = new StringBuffer();
        // Copying stops at the first byte below 32, so a control byte ends the label. Each byte
        // becomes one char from 0 to 255, so U+00A0 (160) is kept.
        for (int j = 0; j < bytes.length && (bytes[j] & 0xFF) >= 32; j++) {
            label.append((char) (bytes[j] & 0xFF));
        }
        return label.toString();
    }

    public final int find(String word) {
        word = word.toLowerCase();
        for (int i = 0; i < size(); i++) {
            // Returns the first label that sorts at or after the word, ignoring case. If no label
            // qualifies, the last index is returned; in the tests "zzz" gives 14.
            if (getLabel(i).toLowerCase().compareTo(word) >= 0) {
                return i;
            }
        }
        return size() - 1;
    }

    public final String getArticle(int i, Vector markers) throws Exception {
        EntryHeader header = headers[i];
        reader.seek(header.startOffset);
        StringBuffer text = new StringBuffer(header.length);
        // Reads 16-bit units until the shared buffer's position reaches the header's end offset.
        while (buffer.position < header.endOffset) {
            int unit = reader.readChar();
            // A marker records the text length before its unit, so it applies from the character
            // that follows it.
            int position = text.length();
            // Units of 32 and above are characters. Units 1 to 4 are followed by a 32-bit value.
            // Any other unit below 32, including 0, becomes a bare marker of that type.
            if (unit >= 32) {
                text.append((char) unit);
            } else if (unit == 1) {
                markers.addElement(new StyleOnMarker(position, reader.readValue()));
            } else if (unit == 2) {
                markers.addElement(new SizeMarker(position, reader.readValue()));
            } else if (unit == 3) {
                markers.addElement(new ColorMarker(position, reader.readValue()));
            } else if (unit == 4) {
                markers.addElement(new StyleOffMarker(position, reader.readValue()));
            } else {
                markers.addElement(new TextMarker(unit, position));
            }
        }
        return text.toString();
    }

    public final void close() throws Exception {
        buffer.close(resourceLoader);
    }
}
