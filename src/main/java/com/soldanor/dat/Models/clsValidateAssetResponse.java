/*
 * Carries a success flag and the assets found. Each AssetDataModelBean holds the server's details
 * for one asset, plus a selected flag that is set on this device only. AssetDetailsFragment and
 * clsAssetDetailsLocationWiseResponse use the same row type, so a change here reaches every list
 * built from it.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of the asset look-ups (AssetDetailsEquipmentWise, ValidateDispatch,
 * ValidateDispatchReceive): the assets found.
 */
public class clsValidateAssetResponse {

    private boolean isSuccessful;
    private List<AssetDataModelBean> assetDataModel;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public List<AssetDataModelBean> getAssetDataModel() {
        return assetDataModel;
    }

    public static class AssetDataModelBean {
        private String rfid;
        private String equipmentNr;
        /**
         * A String, not a boolean, so callers compare its text rather than test a flag.
         */
        private String isValid;
        private String anlagenbezeichnungdesObjekts_PlantNameObject;
        private String modelName;
        private int locationID;
        private String locationName;
        private int assetMovementCount;
        private boolean isAlreadyReceived;
        // Set on this device only, when the user ticks the row.
        private boolean selected;

        public String getRfid() {
            return rfid;
        }

        public String getEquipmentNr() {
            return equipmentNr;
        }

        public String getIsValid() {
            return isValid;
        }

        public String getAnlagenbezeichnungdesObjekts_PlantNameObject() {
            return anlagenbezeichnungdesObjekts_PlantNameObject;
        }

        public String getModelName() {
            return modelName;
        }

        public int getLocationID() {
            return locationID;
        }

        public String getLocationName() {
            return locationName;
        }

        public int getAssetMovementCount() {
            return assetMovementCount;
        }

        public boolean isAlreadyReceived() {
            return isAlreadyReceived;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The only setter in the class; selected starts false, the default for a boolean field.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
