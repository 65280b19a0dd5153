/*
 * Shares one lazily created instance holding a single int, LoginType, which getStation returns and
 * setStation overwrites; it is 0 until set.
 */
package com.talrenex.model;

/**
 * 配货表-经销商或站点List-实体类
 */
public class DealerOrStation {
    private static DealerOrStation dealerOrStation;

    public static DealerOrStation getInstance() {
        if (dealerOrStation == null)
            dealerOrStation = new DealerOrStation();
        return dealerOrStation;
    }
    private int LoginType;
    public int getStation() {
        return LoginType;
    }

    public void setStation(int station) {
        this.LoginType = station;
    }
}
