/*
 * Base for data sources whose open method fills the public DataInputStream field.
 */
package unnamed;

import java.io.DataInputStream;

public abstract class DataSource {

    public DataInputStream stream;

    public abstract void open() throws Exception;
}
