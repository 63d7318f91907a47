// Stand-in for the handheld reader SDK's tag read (no registry serves the SDK).
package com.rscja.deviceapi.entity;

public class UHFTAGInfo {
    private final String epc;
    private final String rssi;

    public UHFTAGInfo(String epc, String rssi) {
        this.epc = epc;
        this.rssi = rssi;
    }

    public String getEPC() {
        return epc;
    }

    public String getRssi() {
        return rssi;
    }
}
