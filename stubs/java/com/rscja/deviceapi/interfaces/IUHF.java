// Stand-in for the handheld reader SDK's UHF reader interface (no registry serves the SDK): the
// members that com.rscja.deviceapi.j calls.
package com.rscja.deviceapi.interfaces;

import com.rscja.deviceapi.entity.UHFTAGInfo;

public interface IUHF {
    boolean isWorking();

    ConnectionStatus getConnectStatus();

    // bank: 1 = EPC memory; pointer and length in bits; data in hex. A length of 0 clears it.
    boolean setFilter(int bank, int ptr, int len, String data);

    boolean startInventoryTag();

    boolean stopInventory();

    UHFTAGInfo readTagFromBuffer();
}
