/*
 * Activity that shows the second_page layout and exercises the xUtils DbUtils ORM on creation: it
 * saves one fixed order row, then reads every order row back and logs each field. The table comes
 * from the private nested order class through its @Table and @Column annotations.
 */
package com.talrenex.secondpage;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.talrenex.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class SecondPage extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_page);

        DbUtils db = DbUtils.create(this);

        // Transactions and debug output are switched on before any save or query runs.
        db.configAllowTransaction(true);
        db.configDebug(true);

        // Every column gets "123", so each launch writes the same values again.
        order  order= new order();
        order.setAddress("123");
        order.setCity("123");
        order.setId("123");
        order.setNo("123");

        // A failed save is only printed; the read below still runs, and it can return rows saved
        // on earlier launches.
        try {
            db.save(order);
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            // findAll selects all stored order rows, not just the one saved above; the loop logs
            // four lines per row under an empty tag.
            List<order> test = db.findAll(Selector.from(order.class));
            for (order order1:test){
                Log.i("","test="+order1.getAddress());
                Log.i("","test="+order1.getCity());
                Log.i("","test="+order1.getId());
                Log.i("","test="+order1.getNo());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    @Table
    private static class order {
        @Column
        private String city;
        @Column
        private String no;
        @Column
        private String id;
        @Column
        private String address;

        /**
         * onCreate builds its object through this constructor and the setters; the four-argument
         * constructor is not called in this activity.
         */
        public order() {
        }

        public order(String city, String no, String id, String address) {
            this.city = city;
            this.no = no;
            this.id = id;
            this.address = address;
        }

        @Override
        public String toString() {
            return "order{" +
                    "city='" + city + '\'' +
                    ", no='" + no + '\'' +
                    ", id='" + id + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
