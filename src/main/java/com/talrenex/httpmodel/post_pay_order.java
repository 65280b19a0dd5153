/*
 * Top-level single-order payload: the data body plus a flag, serialised as
 * {"data":{...},"flag":"0"}.
 */
package com.talrenex.httpmodel;

public class post_pay_order {

    private post_order_main data;
    /**
     * Defaults to "0". saveValue_Pay overwrites it with the response flag, which is "0" on that
     * path.
     */
    private String flag= "0";/*1是多订单提交*/

    public post_pay_order() {
    }

    public post_pay_order(post_order_main data, String flag) {
        this.data = data;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "post_pay_order{" +
                "data=" + data +
                ", flag='" + flag + '\'' +
                '}';
    }

    public post_order_main getData() {
        return data;
    }

    public void setData(post_order_main data) {
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
