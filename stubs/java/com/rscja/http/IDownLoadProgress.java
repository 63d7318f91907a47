// Stand-in for the handheld reader SDK's download progress callback (no registry serves the SDK).
package com.rscja.http;

public interface IDownLoadProgress {
    // total length (-1 when unknown), bytes so far, bytes since the last report
    void getProgress(int total, int done, int since);
}
