/*
 * Maps a product package to the productPackage table with most of Product's columns, minus
 * productSKUId, plus a composeList of ProductEntity rows found by their productPackageId column.
 * Unlike Product, every numeric field is a primitive, so an unset flag, type, date, price or PV
 * reads as 0 and cannot be told apart from a stored zero. ShoppingCart holds its items as a list
 * of this type. The accessors only read and write fields, and toString prints them all together
 * with the component list.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * The explicit name fixes the table as productPackage, whatever the class is called.
 */
@Table(name = "productPackage")
public class ProductPackage extends BaseEntity {
    /**
     * An int, not an Integer: a fresh object gives 0, so getActivateFlag never returns null and
     * never throws on unboxing.
     */
    @Column
    private int activateFlag;
    @Column
    private String productId;
    @Column
    private String productNo;
    @Column
    private String productName;
    @Column
    private String specification;
    @Column
    private String shortDescription;
    @Column
    private String longDescription;
    @Column
    private int virtualFlag;
    @Column
    private int productType;
    @Column
    private int oweFlag;
    @Column
    private long oweFinishDate;
    @Column
    private String oweDescription;
    @Column
    private String categoryId;
    /**
     * Price and PV are primitives here too. Adding the prices of several packages can show
     * floating-point rounding (0.1 + 0.2 = 0.30000000000000004), while sums of the long PV stay
     * exact until they overflow.
     */
    @Column
    private double price;
    @Column
    private String currency;
    @Column
    private String picURL;
    @Column
    private String thumbnailURL;
    @Column
    private long PV;
    @Column
    private int subQuantity;
    @Finder(valueColumn = "id", targetColumn = "productPackageId")
    private List<ProductEntity> composeList;

    /**
     * Components print through ProductEntity.toString, which omits its owner links, so the output
     * does not recurse back into this package.
     */
    @Override
    public String toString() {
        return "ProductPackage{" + "activateFlag=" + activateFlag
                + ", productId='" + productId + '\'' + ", productNo='" + productNo + '\''
                + ", productName='" + productName + '\'' + ", specification='"
                + specification + '\'' + ", shortDescription='" + shortDescription
                + '\'' + ", longDescription='" + longDescription + '\''
                + ", virtualFlag=" + virtualFlag + ", productType=" + productType
                + ", oweFlag=" + oweFlag + ", oweFinishDate=" + oweFinishDate + ", oweDescription='" + oweDescription + '\''
                + ", categoryId='" + categoryId + '\'' + ", price=" + price + ", currency='" + currency + '\''
                + ", picURL='" + picURL + '\'' + ", thumbnailURL='" + thumbnailURL + '\'' + ", PV="
                + PV + ", subQuantity=" + subQuantity + ", composeList=" + composeList + '}';
    }

    public int getActivateFlag() {
        return activateFlag;
    }

    public void setActivateFlag(int activateFlag) {
        this.activateFlag = activateFlag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the list itself, and setComposeList stores the caller's list as given, so edits
     * through either reference change this package's components.
     */
    public List<ProductEntity> getComposeList() {
        return composeList;
    }

    public void setComposeList(List<ProductEntity> composeList) {
        this.composeList = composeList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getOweDescription() {
        return oweDescription;
    }

    public void setOweDescription(String oweDescription) {
        this.oweDescription = oweDescription;
    }

    public long getOweFinishDate() {
        return oweFinishDate;
    }

    public void setOweFinishDate(long oweFinishDate) {
        this.oweFinishDate = oweFinishDate;
    }

    public int getOweFlag() {
        return oweFlag;
    }

    public void setOweFlag(int oweFlag) {
        this.oweFlag = oweFlag;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public long getPV() {
        return PV;
    }

    public void setPV(long PV) {
        this.PV = PV;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getSubQuantity() {
        return subQuantity;
    }

    public void setSubQuantity(int subQuantity) {
        this.subQuantity = subQuantity;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public int getVirtualFlag() {
        return virtualFlag;
    }

    public void setVirtualFlag(int virtualFlag) {
        this.virtualFlag = virtualFlag;
    }
}
