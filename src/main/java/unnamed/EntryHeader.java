/*
 * Reads an entry header field by field from a RecordReader and keeps start and end offsets,
 * length, flags, type id and line number, reading past the other fields. The order of reads fixes
 * the record layout, so no read can be removed or reordered without misaligning every later field.
 */
package unnamed;

public final class EntryHeader {

    public int startOffset;
    public int endOffset;
    public int length;
    public short flags;
    public int typeId;
    public int lineNumber;

    public final void readFrom(RecordReader reader) throws Exception {
        startOffset = reader.readChar();
        endOffset = reader.readChar();
        length = reader.readChar();
        flags = reader.readShortValue();
        reader.readByte();
        typeId = reader.readChar();
        lineNumber = reader.readChar();
        reader.readChar();
        reader.readShortValue();
        reader.readByte();
        reader.readChar();
        reader.readValue();
        reader.readValue();
        reader.readValue();
        reader.readValue();
        reader.readChar();
    }

    public EntryHeader() {
    }
}
