// Stand-in for the handheld reader SDK's connection callback (no registry serves the SDK).
package com.rscja.deviceapi.interfaces;

public interface ConnectionStatusCallback<T> {
    void getStatus(ConnectionStatus connectionStatus, T device);
}
