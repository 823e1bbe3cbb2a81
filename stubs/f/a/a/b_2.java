// Stand-in for the Luban image compressor's listener, under the name its callers use.
package f.a.a;

import java.io.File;

public interface b_2 {
    /** Compression starts. */
    void a();

    /** The compressed file. */
    void a(File file);

    void a(Throwable error);
}
