/*
 * Top-level multi-order payload that wraps post_orders_main, serialised as
 * {"data":{...},"flag":"1"}.
 */
package com.talrenex.httpmodel;

public class post_pay_orders {

    //订单实体，与单一订单的区别是 orderIds 为订单id数组
    private post_orders_main data;
    /**
     * Defaults to "1", the only flag for which saveValue_Pay builds this type.
     */
    private String flag= "1";/*1是多订单提交*/

    public post_pay_orders() {
    }

    public post_pay_orders(post_orders_main data, String flag) {
        this.data = data;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "post_pay_orders{" +
                "data=" + data +
                ", flag='" + flag + '\'' +
                '}';
    }

    public post_orders_main getData() {
        return data;
    }

    public void setData(post_orders_main data) {
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
