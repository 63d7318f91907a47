// Stand-in for the handheld reader SDK's connection states (no registry serves the SDK).
package com.rscja.deviceapi.interfaces;

public enum ConnectionStatus {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}
