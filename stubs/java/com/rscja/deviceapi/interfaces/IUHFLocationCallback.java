// Stand-in for the handheld reader SDK's tag locating callback (no registry serves the SDK).
package com.rscja.deviceapi.interfaces;

public interface IUHFLocationCallback {
    void getLocationValue(int value);
}
