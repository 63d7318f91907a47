package com.soldanor.dat.Models;

/**
 * Answer of RFIDAssetEnquiry: whether it worked and the server's message.
 */
public class clsSaveEnquiryResponse extends clsAssetScanResponse {
}
