/*
 * Room entity for the ScanData table, with one row per scan record. Each row stores the equipment
 * number, RFID, building and room, and the classification, location, department, product and
 * template IDs. It also stores who added the record and when, and the operation fields. Every
 * column except the generated id is a String, so dates and IDs are kept as text in whatever form
 * the caller sets. Room reads and writes the columns through the getters and setters, and column
 * names follow the field names.
 */
package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ScanData")
public class ScanDataDM {
        /**
         * Room assigns a new id when this is 0 on insert.
         */
        @PrimaryKey(autoGenerate = true)
        private long id;
        private String EquipmentNr;
        private String Gebaude_building;
        private String RaumNr_Roomno;
        private String AssetClassificationID;
        private String AddedBy;
        /**
         * Dates are plain text, and no format is checked here.
         */
        private String AddedDate;
        private String OperationName;
        private String OperatedBy;
        private String OperatedOn;
        private String OperationFrom;
        private String LocationID;
        private String DepartmentID;
        private String ProductID;
    /**
     * Held as text, while TemplateDm keys templates by an int; no foreign key links the two
     * tables, so they match by value alone.
     */
    private String AssetTemplateID;

    public String getRFID() {
        return RFID;
    }

    public void setRFID(String RFID) {
        this.RFID = RFID;
    }

    /**
     * Declared after its accessors but still a column like the other fields.
     */
    private String RFID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public  String getEquipmentNr() {
        return EquipmentNr;
    }

    public void setEquipmentNr(String equipmentNr) {
        EquipmentNr = equipmentNr;
    }

    public String getGebaude_building() {
        return Gebaude_building;
    }

    public void setGebaude_building(String gebaude_building) {
        Gebaude_building = gebaude_building;
    }

    public String getRaumNr_Roomno() {
        return RaumNr_Roomno;
    }

    public void setRaumNr_Roomno(String raumNr_Roomno) {
        RaumNr_Roomno = raumNr_Roomno;
    }

    public String getAssetClassificationID() {
        return AssetClassificationID;
    }

    public void setAssetClassificationID(String assetClassificationID) {
        AssetClassificationID = assetClassificationID;
    }

    public String getAddedBy() {
        return AddedBy;
    }

    public void setAddedBy(String addedBy) {
        AddedBy = addedBy;
    }

    public String getAddedDate() {
        return AddedDate;
    }

    public void setAddedDate(String addedDate) {
        AddedDate = addedDate;
    }

    public String getOperationName() {
        return OperationName;
    }

    public void setOperationName(String operationName) {
        OperationName = operationName;
    }

    public String getOperatedBy() {
        return OperatedBy;
    }

    public void setOperatedBy(String operatedBy) {
        OperatedBy = operatedBy;
    }

    public String getOperatedOn() {
        return OperatedOn;
    }

    public void setOperatedOn(String operatedOn) {
        OperatedOn = operatedOn;
    }

    public String getOperationFrom() {
        return OperationFrom;
    }

    public void setOperationFrom(String operationFrom) {
        OperationFrom = operationFrom;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        DepartmentID = departmentID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getAssetTemplateID() {
        return AssetTemplateID;
    }

    public void setAssetTemplateID(String assetTemplateID) {
        AssetTemplateID = assetTemplateID;
    }
}
