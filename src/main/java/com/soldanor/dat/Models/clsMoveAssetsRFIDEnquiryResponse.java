package com.soldanor.dat.Models;

/**
 * Answer of AssetMultiScan/MoveAssetsRFIDEnquiry: whether it worked and the server's message.
 */
public class clsMoveAssetsRFIDEnquiryResponse extends clsAssetScanResponse {
}
