/*
 * Holds one location row for Room: a locationID key, text fields for names and address parts,
 * integer references, and audit and flag fields. Every field is private and read or written only
 * through its getter and setter, which the DAO calls field by field to bind and to rebuild rows.
 */
package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A location as the server sends it; field names are the JSON keys and the column names.
 */
@Entity
public class LocationDm {
    @PrimaryKey
    private int locationID;
    /**
     * May be null, in which case the column stores NULL.
     */
    private String shortLocationName;
    /**
     * The DAO sorts on this column, then on locationID; a null value sorts first.
     */
    private String locationName;
    private String building;
    private String floor;
    private String address1;
    private String address2;
    /**
     * countryID, stateID and cityID are plain ints with no foreign key declared, so nothing here
     * ties them to other tables.
     */
    private int countryID;
    private int stateID;
    private int cityID;
    /**
     * Text, so leading zeros such as those in 01234 are kept.
     */
    private String zipcode;
    /**
     * Primitive ints default to 0 on a new object, so an unset id is stored as 0, never NULL.
     */
    private int companyID;
    private int addedBy;
    /**
     * Dates are strings with no format enforced.
     */
    private String addedDate;
    private int modifiedBy;
    private String modifiedDate;
    private int isActive;
    private int isDeleted;
    /**
     * Stored as a raw int like isActive and isDeleted; no range is enforced.
     */
    private int takeOldCatalogue;

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getShortLocationName() {
        return shortLocationName;
    }

    public void setShortLocationName(String shortLocationName) {
        this.shortLocationName = shortLocationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public int getCountryID() {
        return countryID;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(int addedBy) {
        this.addedBy = addedBy;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getTakeOldCatalogue() {
        return takeOldCatalogue;
    }

    public void setTakeOldCatalogue(int takeOldCatalogue) {
        this.takeOldCatalogue = takeOldCatalogue;
    }
}
