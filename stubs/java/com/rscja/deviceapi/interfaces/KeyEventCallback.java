// Stand-in for the handheld reader SDK's trigger key callback (no registry serves the SDK).
package com.rscja.deviceapi.interfaces;

public interface KeyEventCallback {
    void onKeyDown(int keycode);

    void onKeyUp(int keycode);
}
