/*
 * Represents one row of the xUtils "dispatchSales" table: a period number, a PV value and a
 * dispatch order number. The full constructor fills all three at once; the empty one lets
 * reflective mappers create instances before setting fields.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

//配货订单销售详情
@Table(name = "dispatchSales")
public class DispatchSales
{
    @Column
    private long period;
    /**
     * PV is kept as a String while period is a long, so callers must parse PV before any
     * arithmetic.
     */
    @Column
    private String PV;
    @Column
    private String dispatchOrderNo;

    public DispatchSales(){}

    public DispatchSales(long period, String PV, String dispatchOrderNo) {
        this.period = period;
        this.PV = PV;
        this.dispatchOrderNo = dispatchOrderNo;
    }

    @Override
    public String toString() {
        return "DispatchSales{" +
                "period=" + period +
                ", PV='" + PV + '\'' +
                ", dispatchOrderNo='" + dispatchOrderNo + '\'' +
                '}';
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public String getPV() {
        return PV;
    }

    public void setPV(String PV) {
        this.PV = PV;
    }

    public String getDispatchOrderNo() {
        return dispatchOrderNo;
    }

    public void setDispatchOrderNo(String dispatchOrderNo) {
        this.dispatchOrderNo = dispatchOrderNo;
    }
}
