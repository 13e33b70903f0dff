/*
 * Opens a named asset for reading; callers in this code close the stream.
 */
package ralvira.framework;

import java.io.IOException;
import java.io.InputStream;

public interface FileIO {
	public InputStream readAsset(String fileName) throws IOException;
}
