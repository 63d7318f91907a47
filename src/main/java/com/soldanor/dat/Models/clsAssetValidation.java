package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of Assets/ChackValidRFID: one row per tag sent; assetID 0 when no asset has the tag.
 */
public class clsAssetValidation {

    private List<AssetData> assetDataModel;

    public List<AssetData> getAssetDataModel() {
        return assetDataModel;
    }

    public static class AssetData {
        private int assetID;
        private String rfid;
        private String equipmentNr;
        private String assetName;

        public int getAssetID() {
            return assetID;
        }

        public String getRfid() {
            return rfid;
        }

        public String getEquipmentNr() {
            return equipmentNr;
        }

        public String getAssetName() {
            return assetName;
        }
    }
}
