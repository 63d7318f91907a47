/*
 * Holds one product as a Room table row. Each private field becomes a column, and Room reads and
 * writes those fields through the matching public getter and setter pairs, so a field renamed
 * without matching accessors drops out of the mapping. productID is the primary key and decides
 * which stored row an object stands for. The class has no logic: every setter stores its argument
 * as given, with no checks.
 */
package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product as the server sends it; field names are the JSON keys and the column names.
 */
@Entity
public class ProductListDm {
    @PrimaryKey
    private int productID;
    /**
     * String fields are null until set, and Room then stores NULL, so readers of any text column
     * must allow for null.
     */
    private String productItemName;
    private String productItemCode;
    private String shortDesc;
    private String longDesc;
    /**
     * Int ID fields are 0 until set, so a stored 0 cannot be told apart from a value that never
     * arrived.
     */
    private int accountGroupID;
    /**
     * Each name sits beside its ID with no foreign key or other link declared, so nothing keeps a
     * name in step with its ID.
     */
    private String groupName;
    private int assetsGroupID;
    private int assetsSubGroupID;
    private String assetsSubGroupName;
    private int assetClassID;
    private String assetsClassName;
    private int assetTypeID;
    private String assetTypeName;
    private int departmentID;
    private String departmentName;
    /**
     * locationName and locationID are independent columns like the other name and ID pairs.
     */
    private String locationName;
    private int locationID;
    private int categoryID;
    private String categoryName;
    private int brandID;
    private String serialNumber;
    /**
     * upc, isbn, barcode and serialNumber are free text; this class checks no format or uniqueness
     * on them.
     */
    private String upc;
    private String isbn;
    private String barcode;
    private int basicUnitID;
    /**
     * cost holds whole numbers only, since the type is int.
     */
    private int cost;
    private String supplier;
    private String manufacturer;
    /**
     * Kept as an int, not a boolean, so callers compare it with a number; this class gives its
     * values no meaning.
     */
    private int isActive;
    private int companyID;
    /**
     * addedBy and modifiedBy are plain ints with no link to another table declared here.
     */
    private int addedBy;
    /**
     * addedDate and modifiedDate are stored as text with no date conversion, so any ordering in a
     * query compares strings.
     */
    private String addedDate;
    private int modifiedBy;
    private String modifiedDate;

    public int getProductID() {
        return productID;
    }

    /**
     * Changing the key on an object that is later saved points it at a different row rather than
     * renaming the old one.
     */
    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductItemName() {
        return productItemName;
    }

    public void setProductItemName(String productItemName) {
        this.productItemName = productItemName;
    }

    public String getProductItemCode() {
        return productItemCode;
    }

    public void setProductItemCode(String productItemCode) {
        this.productItemCode = productItemCode;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public int getAccountGroupID() {
        return accountGroupID;
    }

    public void setAccountGroupID(int accountGroupID) {
        this.accountGroupID = accountGroupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getAssetsGroupID() {
        return assetsGroupID;
    }

    public void setAssetsGroupID(int assetsGroupID) {
        this.assetsGroupID = assetsGroupID;
    }

    public int getAssetsSubGroupID() {
        return assetsSubGroupID;
    }

    public void setAssetsSubGroupID(int assetsSubGroupID) {
        this.assetsSubGroupID = assetsSubGroupID;
    }

    public String getAssetsSubGroupName() {
        return assetsSubGroupName;
    }

    public void setAssetsSubGroupName(String assetsSubGroupName) {
        this.assetsSubGroupName = assetsSubGroupName;
    }

    public int getAssetClassID() {
        return assetClassID;
    }

    public void setAssetClassID(int assetClassID) {
        this.assetClassID = assetClassID;
    }

    public String getAssetsClassName() {
        return assetsClassName;
    }

    public void setAssetsClassName(String assetsClassName) {
        this.assetsClassName = assetsClassName;
    }

    public int getAssetTypeID() {
        return assetTypeID;
    }

    public void setAssetTypeID(int assetTypeID) {
        this.assetTypeID = assetTypeID;
    }

    public String getAssetTypeName() {
        return assetTypeName;
    }

    public void setAssetTypeName(String assetTypeName) {
        this.assetTypeName = assetTypeName;
    }

    public int getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(int departmentID) {
        this.departmentID = departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getBasicUnitID() {
        return basicUnitID;
    }

    public void setBasicUnitID(int basicUnitID) {
        this.basicUnitID = basicUnitID;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Returns the raw int flag, not a boolean.
     */
    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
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

    /**
     * Returns the date exactly as stored text, or null if it was never set.
     */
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

    /**
     * Like every setter here, stores the argument unchecked; a null leaves the column NULL on the
     * next save.
     */
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
