/*
 * Records one refund: the order it refers to, a second refund order, and the money and PV split
 * into a refund part and an exchange part. Fields are only stored and returned; nothing here
 * checks that the amounts agree with either order.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Declares no superclass, unlike most tables here, so refundTransactionId is its identifier
 * (@Id). Both orders are stored as whole Order values in their own columns.
 */
@Table(name = "refundTransaction")
public class RefundTransaction {
    @Id
    private String refundTransactionId;
    /**
     * The field type is Order itself, not an id string, so both orders travel whole with this
     * record and print in full through toString.
     */
    @Column
    private Order oringalOrder;
    @Column
    private Order refundOrder;
    /**
     * Money is a double and PV is a long. Two amounts such as 0.1 and 0.2 add to
     * 0.30000000000000004, not 0.3, so compare sums with a tolerance, while refundPV plus
     * exchangePV is exact.
     */
    @Column
    private double refundAmount;
    @Column
    private long refundPV;
    @Column
    private double exchangeAmount;
    @Column
    private long exchangePV;

    @Override
    public String toString() {
        return "RefundTransaction{" + "refundTransactionId='"
                + refundTransactionId + '\'' + ", oringalOrder=" + oringalOrder
                + ", refundOrder=" + refundOrder + ", refundAmount="
                + refundAmount + ", refundPV=" + refundPV + ", exchangeAmount="
                + exchangeAmount + ", exchangePV=" + exchangePV + '}';
    }

    public String getRefundTransactionId() {
        return refundTransactionId;
    }

    public void setRefundTransactionId(String refundTransactionId) {
        this.refundTransactionId = refundTransactionId;
    }

    public Order getOringalOrder() {
        return oringalOrder;
    }

    public void setOringalOrder(Order oringalOrder) {
        this.oringalOrder = oringalOrder;
    }

    public Order getRefundOrder() {
        return refundOrder;
    }

    public void setRefundOrder(Order refundOrder) {
        this.refundOrder = refundOrder;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public long getRefundPV() {
        return refundPV;
    }

    public void setRefundPV(long refundPV) {
        this.refundPV = refundPV;
    }

    public double getExchangeAmount() {
        return exchangeAmount;
    }

    public void setExchangeAmount(double exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public long getExchangePV() {
        return exchangePV;
    }

    public void setExchangePV(long exchangePV) {
        this.exchangePV = exchangePV;
    }
}
