// Stand-in for the handheld reader SDK's Bluetooth reader interface (no registry serves the SDK):
// such readers hand out tags in batches.
package com.rscja.deviceapi.interfaces;

import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.util.List;

public interface IUhfBle {
    List<UHFTAGInfo> readTagFromBufferList_EpcTidUser();
}
