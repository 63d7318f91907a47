package com.soldanor.dat.Models;

/**
 * Answer of AssetMultiScan/BulkAssetSerialization: whether it worked and the server's message.
 */
public class clsBulkAssetSerializationResponse extends clsAssetScanResponse {
}
