package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of Assets/AssetDetailsLocationWise: scanned assets at the location (valid), assets of the
 * location not scanned (missing) and scanned assets registered elsewhere (extra).
 */
public class clsAssetDetailsLocationWiseResponse {

    private List<clsValidateAssetResponse.AssetDataModelBean> valid;
    private List<clsValidateAssetResponse.AssetDataModelBean> missing;
    private List<clsValidateAssetResponse.AssetDataModelBean> extra;

    public List<clsValidateAssetResponse.AssetDataModelBean> getValid() {
        return valid;
    }

    public List<clsValidateAssetResponse.AssetDataModelBean> getMissing() {
        return missing;
    }

    public List<clsValidateAssetResponse.AssetDataModelBean> getExtra() {
        return extra;
    }
}
