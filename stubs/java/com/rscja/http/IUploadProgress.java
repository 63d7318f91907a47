// Stand-in for the handheld reader SDK's upload progress callback (no registry serves the SDK).
package com.rscja.http;

public interface IUploadProgress {
    // file length, bytes sent so far, bytes since the last report
    void getProgress(int total, int done, int since);
}
