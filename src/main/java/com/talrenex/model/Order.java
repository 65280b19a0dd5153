/*
 * Describes one sales order as a row of the xUtils "order" table. It holds ids and names of seller
 * and creator, numeric type and status codes, fees, PV and quantity totals, two creation
 * timestamps as text, an address and the list of order items. Every field is a boxed type or an
 * object, so each reads as null until set. Nothing here computes one field from another, and the
 * accessors store and return values as given.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "order")
public class Order
{
    @Column
    private String orderSaleId;
    /**
     * orderType, showOrderStatus, orderStatus, paymentType, paymentStatus, deliveryMode and
     * shipmentMethod are Integer codes; their meanings are not defined in this class.
     */
    @Column
    private Integer orderType;
    @Column
    private Integer showOrderStatus;
    @Column
    private String salePerson;
    /**
     * salePerson and salePersonName are stored separately; setting one does not change the other.
     */
    @Column
    private String salePersonName;

    /**
     * createTime and createDate are both Strings; neither is parsed, and the class does not keep
     * them consistent.
     */
    @Column
    private String createTime;
    @Column
    private Integer paymentType;
    @Column
    private String address;
    /**
     * Fees are Float, with about seven significant digits: 123456.78f is stored as 123456.78125,
     * so large amounts lose cents.
     */
    @Column
    private Float freightFee;
    @Column
    private Float totalFee;

    /**
     * actualPayFee is stored on its own; nothing checks it against totalFee plus freightFee.
     */
    @Column
    private Float actualPayFee;
    /**
     * totalPV is a Long here, unlike the String PV in DispatchSales.
     */
    @Column
    private Long totalPV;
    /**
     * totalQuantity is stored, not summed from orderItems, so the two can differ.
     */
    @Column
    private Integer totalQuantity;
    @Column
    private Integer paymentStatus;
    @Column
    private Integer deliveryMode;
    @Column
    private Integer orderStatus;
    @Column
    private Integer shipmentMethod;
    @Column
    private String createDate;
    @Column
    private String createrId;
    @Column
    private String createrName;

    /**
     * The list reference is kept as set, and getOrderItems returns that same list, so changes made
     * through it alter this order.
     */
    @Column
    private List<Product_Order> orderItems;

    /**
     * Prints actualPayFee first, then the other fields in declaration order. It ends with
     * orderItems, rendered through List.toString and each item's own toString.
     */
    @Override
    public String toString() {
        return "Order{" +
                "actualPayFee=" + actualPayFee +
                ", orderSaleId='" + orderSaleId + '\'' +
                ", orderType=" + orderType +
                ", showOrderStatus=" + showOrderStatus +
                ", salePerson='" + salePerson + '\'' +
                ", salePersonName='" + salePersonName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", paymentType=" + paymentType +
                ", address='" + address + '\'' +
                ", freightFee=" + freightFee +
                ", totalFee=" + totalFee +
                ", totalPV=" + totalPV +
                ", totalQuantity=" + totalQuantity +
                ", paymentStatus=" + paymentStatus +
                ", deliveryMode=" + deliveryMode +
                ", orderStatus=" + orderStatus +
                ", shipmentMethod=" + shipmentMethod +
                ", createDate='" + createDate + '\'' +
                ", createrId='" + createrId + '\'' +
                ", createrName='" + createrName + '\'' +
                ", orderItems=" + orderItems +
                '}';
    }

    /**
     * Returns a boxed Float that may be null; unboxing into a float then throws
     * NullPointerException.
     */
    public Float getActualPayFee() {
        return actualPayFee;
    }

    public void setActualPayFee(Float actualPayFee) {
        this.actualPayFee = actualPayFee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(Integer deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public Float getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(Float freightFee) {
        this.freightFee = freightFee;
    }

    public List<Product_Order> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<Product_Order> orderItems) {
        this.orderItems = orderItems;
    }

    public String getOrderSaleId() {
        return orderSaleId;
    }

    public void setOrderSaleId(String orderSaleId) {
        this.orderSaleId = orderSaleId;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public String getSalePerson() {
        return salePerson;
    }

    public void setSalePerson(String salePerson) {
        this.salePerson = salePerson;
    }

    public String getSalePersonName() {
        return salePersonName;
    }

    public void setSalePersonName(String salePersonName) {
        this.salePersonName = salePersonName;
    }

    public Integer getShipmentMethod() {
        return shipmentMethod;
    }

    public void setShipmentMethod(Integer shipmentMethod) {
        this.shipmentMethod = shipmentMethod;
    }

    public Integer getShowOrderStatus() {
        return showOrderStatus;
    }

    public void setShowOrderStatus(Integer showOrderStatus) {
        this.showOrderStatus = showOrderStatus;
    }

    public Float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Float totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * May be null; unboxing it into a long throws NullPointerException.
     */
    public Long getTotalPV() {
        return totalPV;
    }

    public void setTotalPV(Long totalPV) {
        this.totalPV = totalPV;
    }

    /**
     * Like the other boxed getters, it returns null when unset.
     */
    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

}
