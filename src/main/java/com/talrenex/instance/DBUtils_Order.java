/*
 * Looks up stored products of type 0 or 1 for ordering through one shared DbUtils handle. That
 * handle is created the first time getInstance runs, with transactions allowed and debug logging
 * on. Callers also set and read a current order id here. getProductByIdArray pairs each found
 * product with the exchangeable quantity from its request entry. It returns them, in Gson JSON, as
 * the compose list of one wrapper js_product.
 */
package com.talrenex.instance;

import com.google.gson.Gson;
import com.talrenex.jsmodel.js_exchange_product;
import com.talrenex.jsmodel.js_product;
import com.talrenex.model.Product;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DBUtils_Order {

    private static DBUtils_Order dbUtils_order;
    private String orderId;
    /**
     * Set only inside getInstance, so it keeps the dbContext present at that first call and never
     * sees later changes to it.
     */
    private static DbUtils db;

    private DBUtils_Order() {
    }

    public static DBUtils_Order getInstance() {
        if (dbUtils_order == null) {
            dbUtils_order = new DBUtils_Order();
            db = DbUtils.create(AppContext.getInstance().getDbContext());
            db.configAllowTransaction(true);
            db.configDebug(true);
        }
        return dbUtils_order;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 根据输入的条码，返回对应的子商品详情
     *
     * @param productId 商品条码
     * @return 对应的商品，不存在时为null
     */
    public Product getProductById(String productId) {
        Product product = null;
        try {
            // Returns the first match. A DbException is printed and null is returned, the same
            // result as no match.
            product = db.findFirst(Selector.from(Product.class).where("productId", "=", productId).and("productType", "in", new int[]{0, 1}));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return product;
    }


    /**
     * 根据兑换商品列表，返回Json格式的商品详情
     *
     * @param jsExchangeProducts 兑换商品列表
     * @return 商品详情的Json，不存在时为空字符串
     */
    public String getProductByIdArray(List<js_exchange_product> jsExchangeProducts) {
        // Maps each productId to its request entry; for a duplicate id the later entry wins in the
        // map, while the id array keeps both.
        HashMap<String,js_exchange_product> stringjsExchangeProductHashMap = new HashMap<>();
        String[] productId = new String[jsExchangeProducts.size()];
        List<js_product> jsProductList = new ArrayList<>();
        for (int i = 0; i < jsExchangeProducts.size(); i++) {
            js_exchange_product jsExchangeProduct = jsExchangeProducts.get(i);
            stringjsExchangeProductHashMap.put(jsExchangeProduct.getProductId(),jsExchangeProduct);
            productId[i] = jsExchangeProduct.getProductId();
        }
        try {
            // A single query covers all ids, and the result holds one Product per matching stored
            // row, not one per request entry.
            List<Product> productList = db.findAll(Selector.from(Product.class).where("productId", "in", productId).and("productType", "in", new int[]{0, 1}));
            if (productList != null && !productList.isEmpty()) {
                LogUtils.i("数据库存在产品 productId = " + Arrays.toString(productId));
                for (Product product : productList) {
                    LogUtils.i("打印单独产品金额 = " + product.getPrice());
                    js_product js_product = new js_product();
                    js_product.setComposeList(null);
                    // The select count comes from the request entry with this product's id, looked
                    // up in the map built above.
                    js_product.setSelect_count(stringjsExchangeProductHashMap.get(product.getProductId()).getExchangeableQuantity());
                    js_product.setProduct(product);
                    jsProductList.add(js_product);
                }
                // The wrapper carries only the compose list. Example: requests X (quantity 2) and
                // Y (quantity 1), both stored, give a compose list of two entries whose select
                // counts are 2 and 1, matched by id.
                js_product js_product = new js_product();
                js_product.setComposeList(jsProductList);
                Gson gson = new Gson();
                return gson.toJson(js_product);
            } else {
                LogUtils.e("数据库不存在产品 productId = " + Arrays.toString(productId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached when no product matches or the query throws.
        return "";
    }

}
