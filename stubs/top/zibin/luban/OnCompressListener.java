// Stand-in for the Luban image compressor's listener.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Compression starts. */
    void onStart();

    /** The compressed file. */
    void onSuccess(File file);

    void onError(Throwable error);
}
