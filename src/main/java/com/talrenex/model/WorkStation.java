/*
 * Maps a work station, described by its owner and stockist details, to the workStation table.
 * Every column is a String, so no field is checked or parsed, and postcodes or phone numbers keep
 * any leading zeros. Province, city and district each have a value column and a separate Desc
 * column, and the class never derives one from the other, so keeping the pair consistent is up to
 * the caller. The accessors only read and write fields, and toString prints all sixteen columns in
 * its own order.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Extends BaseEntity like Product and ProductPackage, with the table name fixed explicitly as
 * workStation.
 */
@Table(name = "workStation")
public class WorkStation extends BaseEntity {
    @Column
    private String contractPerson;
    @Column
    private String ownerId;
    @Column
    private String ownerMobilephone;
    @Column
    private String ownerName;
    @Column
    private String ownerTelephone;
    /**
     * The field, its column and its accessors all use stickistType as written, so a rename has to
     * change all of them together.
     */
    @Column
    private String stickistType;
    @Column
    private String stockistAddress;
    @Column
    private String stockistCity;
    /**
     * This Desc partner of stockistCity is a separate column; setStockistCity does not touch it,
     * so the two disagree if only one is set.
     */
    @Column
    private String stockistCityDesc;
    @Column
    private String stockistDistrict;
    @Column
    private String stockistDistrictDesc;
    @Column
    private String stockistName;
    @Column
    private String stockistNo;
    @Column
    private String stockistPostCode;
    @Column
    private String stockistProvince;
    @Column
    private String stockistProvinceDesc;

    /**
     * Prints the owner id and stockist number first and contractPerson last, in an order unlike
     * the declarations. A null field prints inside its quotes, e.g. ownerId='null'.
     */
    @Override
    public String toString() {
        return "WorkStation{" + "ownerId='" + ownerId + '\'' + ", stockistNo='" + stockistNo + '\'' + ", stockistName='" + stockistName + '\'' + ", ownerName='" + ownerName + '\'' + ", ownerMobilephone='" + ownerMobilephone + '\'' + ", ownerTelephone='" + ownerTelephone + '\'' + ", stockistProvince='" + stockistProvince + '\'' + ", stockistCity='" + stockistCity + '\'' + ", stockistDistrict='" + stockistDistrict + '\'' + ", stockistAddress='" + stockistAddress + '\'' + ", stockistPostCode='" + stockistPostCode + '\'' + ", stickistType='" + stickistType + '\'' + ", stockistProvinceDesc='" + stockistProvinceDesc + '\'' + ", stockistCityDesc='" + stockistCityDesc + '\'' + ", stockistDistrictDesc='" + stockistDistrictDesc + '\'' + ", contractPerson='" + contractPerson + '\'' + '}';
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerMobilephone() {
        return ownerMobilephone;
    }

    public void setOwnerMobilephone(String ownerMobilephone) {
        this.ownerMobilephone = ownerMobilephone;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerTelephone() {
        return ownerTelephone;
    }

    public void setOwnerTelephone(String ownerTelephone) {
        this.ownerTelephone = ownerTelephone;
    }

    public String getStickistType() {
        return stickistType;
    }

    public void setStickistType(String stickistType) {
        this.stickistType = stickistType;
    }

    public String getStockistAddress() {
        return stockistAddress;
    }

    public void setStockistAddress(String stockistAddress) {
        this.stockistAddress = stockistAddress;
    }

    public String getStockistCity() {
        return stockistCity;
    }

    public void setStockistCity(String stockistCity) {
        this.stockistCity = stockistCity;
    }

    public String getStockistCityDesc() {
        return stockistCityDesc;
    }

    public void setStockistCityDesc(String stockistCityDesc) {
        this.stockistCityDesc = stockistCityDesc;
    }

    public String getStockistDistrict() {
        return stockistDistrict;
    }

    public void setStockistDistrict(String stockistDistrict) {
        this.stockistDistrict = stockistDistrict;
    }

    public String getStockistDistrictDesc() {
        return stockistDistrictDesc;
    }

    public void setStockistDistrictDesc(String stockistDistrictDesc) {
        this.stockistDistrictDesc = stockistDistrictDesc;
    }

    public String getStockistName() {
        return stockistName;
    }

    public void setStockistName(String stockistName) {
        this.stockistName = stockistName;
    }

    public String getStockistNo() {
        return stockistNo;
    }

    public void setStockistNo(String stockistNo) {
        this.stockistNo = stockistNo;
    }

    public String getStockistPostCode() {
        return stockistPostCode;
    }

    public void setStockistPostCode(String stockistPostCode) {
        this.stockistPostCode = stockistPostCode;
    }

    public String getStockistProvince() {
        return stockistProvince;
    }

    public void setStockistProvince(String stockistProvince) {
        this.stockistProvince = stockistProvince;
    }

    public String getStockistProvinceDesc() {
        return stockistProvinceDesc;
    }

    public void setStockistProvinceDesc(String stockistProvinceDesc) {
        this.stockistProvinceDesc = stockistProvinceDesc;
    }
}
