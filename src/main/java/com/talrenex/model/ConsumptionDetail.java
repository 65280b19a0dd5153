/*
 * Carries a customer's delivery details as plain fields: customer number and name, a distribution
 * type, and personal and station addresses. It also holds station number and name, delivery mode,
 * city, three region picker keys, two phone fields, contact person, post code and note. Every
 * field has a getter and setter with no checks, so any value, null included, is kept as given.
 * Unlike the model classes around it, it has no table annotations.
 */
package com.talrenex.model;

public class ConsumptionDetail
{
    private String customerNo;
    private String customerName;
    private String distributionType;
    /**
     * Personal and station addresses are kept side by side; nothing here chooses between them by
     * distributionType or deliveryMode.
     */
    private String address_person;

    private String stationNo;
    private String address_station;
    private String stationName;
    /**
     * A boxed Integer, so it is null until set, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer deliveryMode;

    /**
     * city is a separate field from the picker keys and is not derived from them.
     */
    private String city;

    /**
     * The three picker keys are stored independently; nothing checks that the city key belongs to
     * the province key or the zone key to the city.
     */
    private String picker_province_key;
    private String picker_city_key;
    private String picker_zone_key;
    /**
     * Two phone fields with no format check; either may be null while the other is set.
     */
    private String memberTel;
    private String memberMobile;

    private String contractPerson;
    private String postCode;
    private String note;

    /**
     * Prints address_person first and puts stationName ahead of address_station, so its order
     * differs from the declarations. A null String field shows as 'null' in quotes and a null
     * deliveryMode as plain null.
     */
    @Override
    public String toString() {
        return "ConsumptionDetail{" +
                "address_person='" + address_person + '\'' +
                ", customerNo='" + customerNo + '\'' +
                ", customerName='" + customerName + '\'' +
                ", distributionType='" + distributionType + '\'' +
                ", stationNo='" + stationNo + '\'' +
                ", stationName='" + stationName + '\'' +
                ", address_station='" + address_station + '\'' +
                ", deliveryMode=" + deliveryMode +
                ", city='" + city + '\'' +
                ", picker_province_key='" + picker_province_key + '\'' +
                ", picker_city_key='" + picker_city_key + '\'' +
                ", picker_zone_key='" + picker_zone_key + '\'' +
                ", memberTel='" + memberTel + '\'' +
                ", memberMobile='" + memberMobile + '\'' +
                ", contractPerson='" + contractPerson + '\'' +
                ", postCode='" + postCode + '\'' +
                ", note='" + note + '\'' +
                '}';
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public String getAddress_person() {
        return address_person;
    }

    public void setAddress_person(String address_person) {
        this.address_person = address_person;
    }

    public String getStationNo() {
        return stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    public String getAddress_station() {
        return address_station;
    }

    public void setAddress_station(String address_station) {
        this.address_station = address_station;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * May return null; check before unboxing.
     */
    public Integer getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(Integer deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPicker_province_key() {
        return picker_province_key;
    }

    public void setPicker_province_key(String picker_province_key) {
        this.picker_province_key = picker_province_key;
    }

    public String getPicker_city_key() {
        return picker_city_key;
    }

    public void setPicker_city_key(String picker_city_key) {
        this.picker_city_key = picker_city_key;
    }

    public String getPicker_zone_key() {
        return picker_zone_key;
    }

    public void setPicker_zone_key(String picker_zone_key) {
        this.picker_zone_key = picker_zone_key;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
