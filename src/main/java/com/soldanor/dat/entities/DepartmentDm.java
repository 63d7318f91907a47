/*
 * Holds one department row for Room; each field is one column and is read and written only through
 * its getter and setter.
 */
package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A department as the server sends it; field names are the JSON keys and the column names.
 */
@Entity
public class DepartmentDm {
    @PrimaryKey
    private int departmentID;
    private String code;
    /**
     * Nullable; the DAO sorts by this column, and rows with a null name come first.
     */
    private String name;
    private String description;
    private int companyID;
    private int addedBy;
    /**
     * Dates are kept as plain strings, so no type converter is needed and no date format is
     * checked.
     */
    private String addedDate;
    private int modifiedBy;
    private String modifiedDate;
    /**
     * The flags are ints, stored and read back unchanged.
     */
    private int isActive;
    private int isDeleted;

    public int getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(int departmentID) {
        this.departmentID = departmentID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
}
