/*
 * Tracks stock for one product as a row of the xUtils "inventory" table: inventory id, product id
 * and three int counts, with accessors. It extends BaseEntity.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "inventory")
public class Inventory extends BaseEntity
{
    @Column
    private String inventoryId;
    /**
     * productId is a plain String; the class does not check that it names an existing product.
     */
    @Column
    private String productId;
    /**
     * The available, reserved and on-the-way counts are independent ints that start at 0; nothing
     * here keeps them non-negative or derives one from another.
     */
    @Column
    private int availableCount;
    @Column
    private int reservedCount;
    @Column
    private int onthewayCount;

    /**
     * Prints the three counts before the two ids.
     */
    @Override
    public String toString() {
        return "Inventory{" +
                "availableCount=" + availableCount +
                ", reservedCount=" + reservedCount +
                ", onthewayCount=" + onthewayCount +
                ", inventoryId='" + inventoryId + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public int getReservedCount() {
        return reservedCount;
    }

    public void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
    }

    public int getOnthewayCount() {
        return onthewayCount;
    }

    public void setOnthewayCount(int onthewayCount) {
        this.onthewayCount = onthewayCount;
    }

    public String getInventoryId() {
        return inventoryId;
    }


    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }
}
