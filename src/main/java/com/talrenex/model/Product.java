/*
 * Maps one catalog product to a database table through xUtils annotations. Each @Column field
 * becomes a column, and composeList holds the ProductEntity rows whose productId column carries
 * this row's id. Every numeric field uses a boxed type, so an unset value stays null rather than
 * becoming zero. The accessors only read and write fields, with no checks, and toString prints
 * every field declared here, including the component list.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * No table name is given, so the library falls back to its default name for this class; renaming
 * or moving the class can change which table it maps to.
 */
@Table
public class Product extends BaseEntity {
    @Column
    private Integer activateFlag;
    /**
     * This is a column of its own, separate from the id the composeList finder matches on, so
     * ProductEntity rows are never looked up by this value.
     */
    @Column
    private String productId;
    @Column
    private String productSKUId;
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
    private Integer virtualFlag;
    @Column
    private Integer productType;
    @Column
    private Integer oweFlag;
    @Column
    private Long oweFinishDate;
    @Column
    private String oweDescription;
    @Column
    private String categoryId;
    /**
     * Double holds the price in binary floating point, so adding several prices can pick up
     * rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004; currency sits in its own column and is
     * not applied to the price here.
     */
    @Column
    private Double price;
    @Column
    private String currency;
    @Column
    private String picURL;
    @Column
    private String thumbnailURL;
    @Column
    private Long PV;
    @Column
    private Integer subQuantity;

    @Finder(valueColumn = "id", targetColumn = "productId")
    private List<ProductEntity> composeList;

    /**
     * Each composeList element prints through ProductEntity.toString, which leaves out its product
     * and productPackage links, so printing a product does not loop back into itself; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "Product{" + "activateFlag=" + activateFlag + ", productId='"
                + productId + '\'' + ", productSKUId='" + productSKUId + '\''
                + ", productNo='" + productNo + '\'' + ", productName='"
                + productName + '\'' + ", specification='" + specification
                + '\'' + ", shortDescription='" + shortDescription + '\''
                + ", longDescription='" + longDescription + '\''
                + ", virtualFlag=" + virtualFlag + ", productType="
                + productType + ", oweFlag=" + oweFlag + ", oweFinishDate="
                + oweFinishDate + ", oweDescription='" + oweDescription + '\''
                + ", categoryId='" + categoryId + '\'' + ", price=" + price
                + ", currency='" + currency + '\'' + ", picURL='" + picURL
                + '\'' + ", thumbnailURL='" + thumbnailURL + '\'' + ", PV="
                + PV + ", subQuantity=" + subQuantity + ", composeList="
                + composeList + '}';
    }

    /**
     * Returns null when the flag was never set, and unboxing it, as in int f = getActivateFlag(),
     * then throws NullPointerException; the same holds for every boxed getter in this class.
     */
    public Integer getActivateFlag() {
        return activateFlag;
    }

    public void setActivateFlag(Integer activateFlag) {
        this.activateFlag = activateFlag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the stored list itself, not a copy, and setComposeList keeps the caller's list as
     * given, so changes made through either reference show up in this product.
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

    public Long getOweFinishDate() {
        return oweFinishDate;
    }

    public void setOweFinishDate(Long oweFinishDate) {
        this.oweFinishDate = oweFinishDate;
    }

    public Integer getOweFlag() {
        return oweFlag;
    }

    public void setOweFlag(Integer oweFlag) {
        this.oweFlag = oweFlag;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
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

    public String getProductSKUId() {
        return productSKUId;
    }

    public void setProductSKUId(String productSKUId) {
        this.productSKUId = productSKUId;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public Long getPV() {
        return PV;
    }

    public void setPV(Long PV) {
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

    public Integer getSubQuantity() {
        return subQuantity;
    }

    public void setSubQuantity(Integer subQuantity) {
        this.subQuantity = subQuantity;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public Integer getVirtualFlag() {
        return virtualFlag;
    }

    public void setVirtualFlag(Integer virtualFlag) {
        this.virtualFlag = virtualFlag;
    }
}
