/*
 * A plain holder pairing a user type with a warehouse id. Unlike the other model classes here, it
 * carries no xUtils annotations, and its toString quotes only warehouseId.
 */
package com.talrenex.model;

public class WareHouse {
    private String userType;
    private String warehouseId;

    @Override
    public String toString() {
        return "WareHouse{" + "userType=" + userType + ", warehouseId='" + warehouseId + '\'' + '}';
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
