package com.soldanor.dat.Models;

/**
 * Answer of Assets/AssetMoveOutForSell: whether it worked and the server's message.
 */
public class clsAssetMoveOutForSellResponse extends clsAssetScanResponse {
}
