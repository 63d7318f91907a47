package com.soldanor.dat.Models;

/**
 * Answer of Dispatch and Dispatch/CreateReceived: whether it worked and the server's message.
 */
public class clsDispatchResponse extends clsAssetScanResponse {
}
