/*
 * Records one e-wallet deal as a row of the xUtils "ewalletDeal" table: id, date, enum deal type,
 * amount and order number. It has accessors and a toString, and only the implicit no-argument
 * constructor exists.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ewalletDeal")
public class EwalletDeal {

    @Column
    private String dealId;
    /**
     * The date is a raw long; this class fixes no unit or time zone.
     */
    @Column
    private long dealDate;
    @Column
    private com.talrenex.enumeration.Enum.dealType dealType;
    /**
     * A double with no sign or range check; any value, negative included, is stored as given.
     */
    @Column
    private double dealAmount;
    @Column
    private String orderNo;

    @Override
    public String toString() {
        return "EwalletDeal{" +
                "dealId='" + dealId + '\'' +
                ", dealDate=" + dealDate +
                ", dealType=" + dealType +
                ", dealAmount=" + dealAmount +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public long getDealDate() {
        return dealDate;
    }

    public void setDealDate(long dealDate) {
        this.dealDate = dealDate;
    }

    /**
     * Null until setDealType runs.
     */
    public com.talrenex.enumeration.Enum.dealType getDealType() {
        return dealType;
    }

    public void setDealType(com.talrenex.enumeration.Enum.dealType dealType) {
        this.dealType = dealType;
    }

    public double getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(double dealAmount) {
        this.dealAmount = dealAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
