/*
 * Reads big-endian values through a shared buffered source, passing the data source to the buffer
 * on each read. It reads single bytes, unsigned 16-bit units, signed shorts, and 32-bit values
 * built from two units. seek positions the buffer at an absolute offset.
 */
package unnamed;

public final class RecordReader {

    private BufferedSource buffer;
    private DataSource source;
    private byte[] bytes;

    public RecordReader(BufferedSource buffer, DataSource source) {
        this.buffer = buffer;
        this.source = source;
        // A two-byte scratch array reused by every read.
        bytes = new byte[2];
    }

    public final void seek(int offset) throws Exception {
        buffer.fill(source, offset);
    }

    public final byte readByte() throws Exception {
        buffer.readFully(source, bytes, 0, 1);
        return bytes[0];
    }

    public final int readChar() throws Exception {
        buffer.readFully(source, bytes, 0, 2);
        // The high byte comes first, so bytes 0x01 0x02 give 258.
        return (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF;
    }

    public final short readShortValue() throws Exception {
        // The cast reinterprets the unit as signed, so 0xFFFF becomes -1.
        return (short) readChar();
    }

    public final int readValue() throws Exception {
        // The first unit is the high half; units 0x001B and 0x7A3C give 0x1B7A3C.
        return readChar() << 16 | readChar();
    }
}
