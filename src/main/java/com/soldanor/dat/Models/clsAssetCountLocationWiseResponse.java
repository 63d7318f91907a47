/*
 * Carries location counts as a list of rows, each with an equipment count and a tools count; there
 * are getters only, so nothing here changes the values, and an unset count reads 0.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of assets/AssetCountFacilityWise: the asset counts of a location.
 */
public class clsAssetCountLocationWiseResponse {

    private List<AssetDataModelBean> assetDataModel;

    public List<AssetDataModelBean> getAssetDataModel() {
        return assetDataModel;
    }

    public static class AssetDataModelBean {
        private int equipmentCount;
        private int toolsCount;

        public int getEquipmentCount() {
            return equipmentCount;
        }

        public int getToolsCount() {
            return toolsCount;
        }
    }
}
