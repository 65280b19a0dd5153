/*
 * Gathers the parts of an order: a delivery address, order and delivery type codes, a consumer and
 * a creator as Person values, the chosen ProductPackage items and dispatch details. Its setters
 * store references as given and its getters return the same objects, so changes to a returned
 * object show up in the cart.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "shoppingCart")
public class ShoppingCart {
    @Column
    private Address address;
    @Column
    private int orderType;
    @Column
    private int deliveryType;
    @Column
    private Person consumer;
    @Column
    private Person creator;
    /**
     * Items are ProductPackage values, not Product, so each line carries primitive fields that
     * read 0 when unset, plus its own composeList; the list reference is shared with anyone who
     * called getProductArray or setProductArray.
     */
    @Column
    private List<ProductPackage> productArray;
    @Column
    private Dispatch dispatch;

    @Override
    public String toString() {
        return "ShoppingCart{" + "address=" + address + ", orderType="
                + orderType + ", deliveryType=" + deliveryType + ", consumer="
                + consumer + ", creator=" + creator + ", productArray="
                + productArray + ", dispatch=" + dispatch + '}';
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Person getConsumer() {
        return consumer;
    }

    public void setConsumer(Person consumer) {
        this.consumer = consumer;
    }

    public Person getCreator() {
        return creator;
    }

    public void setCreator(Person creator) {
        this.creator = creator;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public Dispatch getDispatch() {
        return dispatch;
    }

    public void setDispatch(Dispatch dispatch) {
        this.dispatch = dispatch;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public List<ProductPackage> getProductArray() {
        return productArray;
    }

    public void setProductArray(List<ProductPackage> productArray) {
        this.productArray = productArray;
    }
}
