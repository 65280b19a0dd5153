/*
 * Ties one component, named by pId and pSKUId and counted by Quantity, to its owner through two
 * foreign-key fields. The accessors only store and return fields, and toString prints just the
 * three plain columns.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One component line of a composed product. Its owner is reached through the productId column,
 * or, for a product package, through the productPackageId column.
 */
@Table
public class ProductEntity extends BaseEntity {
    @Column
    private String pId;
    @Column
    private String pSKUId;
    /**
     * Either owner link may be null, and nothing here forces exactly one of product and
     * productPackage to be set. Each link's column holds the owner's id value.
     */
    @Foreign(column = "productId", foreign = "id")
    private Product product;
    @Foreign(column = "productPackageId", foreign = "id")
    private ProductPackage productPackage;
    /**
     * The field name starts with a capital Q; in setQuantity only letter case tells the field
     * Quantity from the parameter quantity.
     */
    @Column
    private Integer Quantity;

    @Override
    public String toString() {
        return "ProductEntity{" + "pId='" + pId + '\'' + ", pSKUId='" + pSKUId
                + '\'' + ", Quantity=" + Quantity + '}';
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    public void setProductPackage(ProductPackage productPackage) {
        this.productPackage = productPackage;
    }

    public String getpSKUId() {
        return pSKUId;
    }

    public void setpSKUId(String pSKUId) {
        this.pSKUId = pSKUId;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }
}
