/*
 * Serves as the shared, lazily created holder for a shopping and order flow. It caches categories
 * in a local SQLite store through xUtils DbUtils and serializes category and product lists to JSON
 * with Gson. It also expands a shopping cart into plain products and bundles and builds the JSON
 * payloads for stock checks and order submission. State set by one call is read by later ones.
 * setJsCheckProductList must precede getCategoryJson, which fills the per-category and per-id maps
 * used by readProductbyCategoryId and getProductList. getProductList fills productArray and the
 * two js_meal fields used by the order and submit builders, which also need setJsCheckWarehouseId
 * and setShipmentType.
 */
package com.talrenex.instance;

import com.google.gson.Gson;
import com.talrenex.httpmodel_upload.upload_order;
import com.talrenex.jsmodel.js_CheckProduct;
import com.talrenex.jsmodel.js_CheckProductList;
import com.talrenex.jsmodel.js_CheckWarehouseId;
import com.talrenex.jsmodel.js_CheckWarehouseProductEntity;
import com.talrenex.jsmodel.js_CheckwarehouseProduct;
import com.talrenex.jsmodel.js_ConsumptionDetail;
import com.talrenex.jsmodel.js_DealerOrStation;
import com.talrenex.jsmodel.js_DispathSales;
import com.talrenex.jsmodel.js_DispathSales_new;
import com.talrenex.jsmodel.js_RegisterInfo;
import com.talrenex.jsmodel.js_SubmitChangeOrder;
import com.talrenex.jsmodel.js_SubmitChangeOrder_Product;
import com.talrenex.jsmodel.js_SubmitOrderEntity;
import com.talrenex.jsmodel.js_SubmitOrder_Other;
import com.talrenex.jsmodel.js_SubmitOrder_Register;
import com.talrenex.jsmodel.js_SubmitOrder_Return;
import com.talrenex.jsmodel.js_category;
import com.talrenex.jsmodel.js_meal;
import com.talrenex.jsmodel.js_order;
import com.talrenex.jsmodel.js_product;
import com.talrenex.jsmodel.js_productList;
import com.talrenex.jsmodel.js_product_shoppingcart;
import com.talrenex.model.Category;
import com.talrenex.model.ConsumptionDetail;
import com.talrenex.model.DispatchSales;
import com.talrenex.model.Member;
import com.talrenex.model.Order;
import com.talrenex.model.Product;
import com.talrenex.model.ProductEntity;
import com.talrenex.model.RegisterInfo;
import com.talrenex.model.WorkStation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DBUtils_Form {

    /**
     * One DbUtils handle, opened by the first getInstance call and shared by all instance methods
     * except getProductList, which opens its own.
     */
    private static DbUtils db;
    /**
     * The single instance returned by getInstance.
     */
    private static DBUtils_Form dbUtils_form;
    /**
     * Buyer and seller warehouse data; getProductArray copies whichever side is non-null, while
     * the submit and change-order builders read both sides.
     */
    private js_CheckWarehouseId jsCheckWarehouseId;
    /**
     * Purchasable products grouped by category; getCategoryJson reads it to rebuild the category
     * list and both lookup maps.
     */
    private js_CheckProductList jsCheckProductList;

    //存放购物列表选中的产品信息
    private List<ProductEntity> productArray;

    //存放店铺信息
    private WorkStation workStation;

    //存放客户信息
    private Member member;

    /** 保存订单 start **/
    //保存订单产品信息
    private js_meal jsMeal_product;

    //保存套餐内的产品信息
    private js_meal jsMeal_meal;

    //以产品id存放可购买产品的价格与PV信息
    private HashMap<String, Product> productHashMap;

    /**
     * Purchasable products keyed by the integer form of the category id, rebuilt by each
     * getCategoryJson call; readProductbyCategoryId looks up its argument here.
     */
    private HashMap<Integer,List<Product>>checkproductList;

    /**
     * Copied unchanged into the register and other-order payloads.
     */
    private int ShipmentType;
    /** 保存订单 end **/

    //订单类型
    private int orderType;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DBUtils_Form() {
    }

    /**
     * The first call creates the instance and opens the database with transactions allowed and
     * debug logging off. Every later call returns that same object without reconfiguring the
     * database.
     */
    public static DBUtils_Form getInstance() {

        if (dbUtils_form == null) {
            dbUtils_form = new DBUtils_Form();
            db = DbUtils.create(AppContext.getInstance().getDbContext());
            db.configAllowTransaction(true);
            db.configDebug(false);
        }

        return dbUtils_form;
    }

    /**
     * Replaces the cached categories: deleteAll runs before saveAll, so afterwards the table holds
     * exactly the given array. The JSON is built from the argument, not read back from the table.
     * If either database call throws, the method returns null because serialization is never
     * reached.
     */
    public String saveOrUpdateCategory(Category[] entity) {
        String categoryJson = null;
        try {
            db.deleteAll(Category.class);
            List<Category> categoryList = Arrays.asList(entity);
            db.saveAll(categoryList);

            //对缓存到数据库后的类数据重新封装并转换成json格式
            js_category jsCategory = new js_category();
            jsCategory.setData(entity);
            Gson gson = new Gson();
            categoryJson = gson.toJson(jsCategory);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return categoryJson;
    }

    public js_CheckWarehouseId getJsCheckWarehouseId() {
        return jsCheckWarehouseId;
    }

    public void setJsCheckWarehouseId(js_CheckWarehouseId jsCheckWarehouseId) {
        this.jsCheckWarehouseId = jsCheckWarehouseId;
    }

    public js_CheckProductList getJsCheckProductList() {
        return jsCheckProductList;
    }

    public void setJsCheckProductList(js_CheckProductList jsCheckProductList) {
        this.jsCheckProductList = jsCheckProductList;
    }

    /**
     * Builds the category JSON from jsCheckProductList, not from the database. As a side effect it
     * rebuilds checkproductList and productHashMap. If jsCheckProductList is null, both maps keep
     * their previous contents and the result holds only the bundle category.
     */
    public String getCategoryJson() {
        List<Category> categoryList = new ArrayList<>();
        //保存接口返回的可购买产品数据

        List<Product>products_temp;
        if (jsCheckProductList != null) {
            checkproductList = new HashMap<>();
            List<js_CheckProduct> checkProducts = jsCheckProductList.getResData();
            productHashMap = new HashMap<>();
            for (js_CheckProduct checkProduct : checkProducts) {
                products_temp = checkProduct.getProductList();
                categoryList.add(checkProduct.getCategory());
                // Category ids arrive as strings and are parsed here, so a non-numeric id throws
                // NumberFormatException. If two entries share a category id, the later product
                // list replaces the earlier one.
                checkproductList.put(Integer.parseInt(checkProduct.getCategory().getCategoryId()),products_temp);
                for(Product product:products_temp){
                    // Keyed by product id across all categories, so if an id appears twice, the
                    // price and PV from the last entry win. readProductbyCategoryId and
                    // getProductList read prices from this map.
                    productHashMap.put(product.getProductId(),product);
                }
            }
        }

        //对分类重新编辑，在首位加入套餐分类
        String categoryJson = null;
        if (categoryList != null) {
            // The array is one slot longer than the list so the synthetic bundle category can sit
            // at index 0. For example, categories A and B give [bundle, A, B].
            Category[] entity = new Category[categoryList.size() + 1];
            Category category_meal = new Category();
            category_meal.setCategoryName("我的套餐");
            // Id "0" is the value that the bundle view passes back to
            // readProductbyCategoryId_Meal.
            category_meal.setCategoryId("0");
            entity[0] = category_meal;
            for (int i = 0; i < categoryList.size(); i++) {
                Category category = categoryList.get(i);
                LogUtils.i("------------- 获取 category = " + category + "-----------------");
                entity[i + 1] = category;

            }

            //对分类数据重新封装并转换成json格式
            js_category jsCategory = new js_category();
            jsCategory.setData(entity);
            Gson gson = new Gson();
            categoryJson = gson.toJson(jsCategory);

        } else {
            LogUtils.i("------------- 从数据库获取分类列表 null --------------------");
        }
        return categoryJson;
    }

    /**
     * Lists cached categories straight from the database without the synthetic bundle entry,
     * keeping their stored order. It returns null when the query throws.
     */
    public String getCategoryJson_exceptMeal() {
        String categoryJson = null;
        try {
            List<Category> categoryList_db = db.findAll(Selector.from(Category.class));
            if (categoryList_db != null) {
                Category[] entity = new Category[categoryList_db.size()];
                for (int i = 0; i < categoryList_db.size(); i++) {
                    Category category = categoryList_db.get(i);
                    LogUtils.i("------------- 获取 category = " + category + "-----------------");
                    entity[i] = category;
                }

                //对缓存到数据库后的类数据重新封装并转换成json格式
                js_category jsCategory = new js_category();
                jsCategory.setData(entity);
                Gson gson = new Gson();
                categoryJson = gson.toJson(jsCategory);
            } else {
                LogUtils.i("------------- 从数据库获取分类列表 null --------------------");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return categoryJson;
    }

    /**
     * Needs getCategoryJson to have run first, because the purchasable list for the category comes
     * from checkproductList. The database rows supply everything but price and PV, which come from
     * the purchasable list. It returns an empty string when nothing matches or a DbException
     * occurs.
     */
    public String readProductbyCategoryId(int categoryId) {
        try {
            List<Product>productList_temp = checkproductList.get(categoryId);
            // A local map that shadows the field of the same name and holds only this category's
            // purchasable products.
            HashMap<String,Product>productHashMap = new HashMap<>();
            for(Product product:productList_temp){
                LogUtils.e("获取对应的可购买的产品("+categoryId+")="+product.toString());
                productHashMap.put(product.getProductId(),product);
            }
            // The ids collected here limit the query to products the purchasable list allows for
            // this category.
            String []productId=new String[productList_temp.size()];
            for(int i=0;i<productId.length;i++){
                productId[i]=productList_temp.get(i).getProductId();
            }
            // Only product types 0 and 1 are returned; getProductList treats every other type as a
            // bundle.
            List<Product> productList = db.findAll(Selector.from(Product.class)
                    .where("categoryId", "=", categoryId)
                    .and("productType", "in", new int[]{0, 1})
            .and("productId","in",productId));


            if (productList != null && productList.size() > 0) {

                for(int i=0;i<productList.size();i++){
                    // Clearing composeList keeps component data out of the serialized product
                    // list.
                    productList.get(i).setComposeList(null);
                    // Price and PV are replaced with the purchasable list's values, so the JSON
                    // shows those figures rather than the cached ones.
                    productList.get(i).setPV(productHashMap.get(productList.get(i).getProductId()).getPV());
                    productList.get(i).setPrice(productHashMap.get(productList.get(i).getProductId()).getPrice());
                }

                js_productList jsProductList = new js_productList();
                jsProductList.setProductList(productList);

                Gson gson = new Gson();
                return gson.toJson(jsProductList);

            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return "";
    }

    //我的套餐的显示
    public String readProductbyCategoryId_Meal(int categoryId) {
        // Serves the synthetic bundle category. Unlike readProductbyCategoryId, it applies no
        // purchasable filter and keeps the prices and PV stored in the database. It returns an
        // empty string when nothing matches or the query throws.
        try {
            List<Product> productList = db.findAll(Selector.from(Product.class)
                    .where("categoryId", "=", categoryId)
                    .and("productType", "in", new int[]{0, 1}));

            if (productList != null && productList.size() > 0) {
                for(int i=0;i<productList.size();i++){
                    productList.get(i).setComposeList(null);
                }
                js_productList jsProductList = new js_productList();
                jsProductList.setProductList(productList);

                Gson gson = new Gson();
                return gson.toJson(jsProductList);

            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 根据已选产品、买卖双方仓库信息及配送信息封装成json
     */
    public String getProductArray() {

        // Builds the stock-check request from productArray, so getProductList must run first;
        // bundles therefore appear as their component products. jsCheckWarehouseId must be set
        // before this call.
        js_CheckwarehouseProduct jsCheckwarehouseProduct = new js_CheckwarehouseProduct();
        List<js_CheckWarehouseProductEntity> productList = new ArrayList<>();
        for (ProductEntity productEntity : productArray) {
            js_CheckWarehouseProductEntity jsCheckWarehouseProductEntity = new js_CheckWarehouseProductEntity();
            jsCheckWarehouseProductEntity.setPriductSkuId(productEntity.getpId());
            jsCheckWarehouseProductEntity.setQuantity(productEntity.getQuantity());
            productList.add(jsCheckWarehouseProductEntity);
        }
        jsCheckwarehouseProduct.setProductList(productList);

        //Buyer独有的参数
        if (jsCheckWarehouseId.getBuyers() != null) {
            // Buyer and seller are each copied only when present, so a missing side is left unset
            // in the request rather than causing an error.
            jsCheckwarehouseProduct.setBuyer(jsCheckWarehouseId.getBuyers());
        }
        //Seller独有的参数
        if (jsCheckWarehouseId.getSeller() != null) {
            jsCheckwarehouseProduct.setSeller(jsCheckWarehouseId.getSeller());
        }

        //配送方式
        ConsumptionDetail jsConsumptionDetail = js_ConsumptionDetail.getInstances();
        // The delivery mode comes from the shared ConsumptionDetail instance.
        jsCheckwarehouseProduct.setDeliveryMode(jsConsumptionDetail.getDeliveryMode());

        //根据订单类型封装不同的省份id
        if (getOrderType() == 3) {
            //填写会员资料
            RegisterInfo instances_RegisterInfo = js_RegisterInfo.getInstances();
            // Order type 3 takes its province from the member registration data. Every other type
            // uses the delivery details' province and also sends the customer number as the
            // sold-to user.
            jsCheckwarehouseProduct.setProvinceId(instances_RegisterInfo.getPicker_province_key());

        }else {
            //其他订单
            jsCheckwarehouseProduct.setProvinceId(jsConsumptionDetail.getPicker_province_key());
            jsCheckwarehouseProduct.setSoldToUser(jsConsumptionDetail.getCustomerNo());
        }

        Gson gson = new Gson();
        String categoryJson = gson.toJson(jsCheckwarehouseProduct);
        return categoryJson;
    }


    /**
     * 通过传递过来的js_product_shoppingcart List,从本地数据库查找相关的产品信息，封装到js_meal类实例中
     */
    public js_meal[] getProductList(List<js_product_shoppingcart> data) {

        // Walks the cart twice. The first pass fills productArray, the flat product and quantity
        // list that the stock-check and submit payloads use. The second pass builds the display
        // structures for plain products and bundles. Both are stored in the jsMeal_product and
        // jsMeal_meal fields and returned in that order. Cart entries with no matching database
        // row are skipped in both passes.
        Product product = null;
        // A separate DbUtils handle opened on the app context; it shadows the static db for the
        // rest of this method.
        DbUtils db = DbUtils.create(AppContext.getInstance().getContext());
        // Rebuilt on every call, so entries from an earlier cart never carry over.
        productArray = new ArrayList<>();

        try {
            //在保存订单之前，先保存订单产品数据
            for (js_product_shoppingcart jsProductShoppingcart : data) {

                // Looks up the row matching both the cart's id and its type, so an id stored under
                // a different type is not found.
                product = db.findFirst(Selector.from(Product.class)
                        .where("productId", "=", jsProductShoppingcart.getCustId())
                        .and("productType", "=", jsProductShoppingcart.getCustType()));

                if (product != null) {

                    // Types 0 and 1 are plain products and add one entry with the cart quantity.
                    // Any other type is a bundle, which is expanded into its components.
                    if (product.getProductType() == 0 || product.getProductType() == 1) {
                        //等于0或1时为普通产品，不是套餐,将其pId，pSKUId、商品数量放入productArray中
                        ProductEntity productEntity = new ProductEntity();
                        productEntity.setProduct(null);
                        productEntity.setpId(jsProductShoppingcart.getCustId());
                        productEntity.setpSKUId(product.getProductSKUId());
                        // Cart counts are strings; a non-numeric count throws
                        // NumberFormatException, which this DbException handler does not catch.
                        productEntity.setQuantity(Integer.parseInt(jsProductShoppingcart.getCustN()));
                        productArray.add(productEntity);

                        //其他类型为套餐
                    } else {

                        if (product.getComposeList() != null && !product.getComposeList().isEmpty()) {
                            for (ProductEntity productEntity : product.getComposeList()) {
                                productEntity.setProduct(null);
                                // Each component quantity is multiplied by the number of bundles
                                // in the cart. For example, a bundle holding 2 of X, ordered 3
                                // times, adds X with quantity 6. A bundle with no components adds
                                // nothing.
                                productEntity.setQuantity(Integer.parseInt(jsProductShoppingcart.getCustN()) * productEntity.getQuantity());
                                productArray.add(productEntity);
                            }

                        }
                    }
                }else {
                    LogUtils.i("根据ID获取产品信息失败 productId= "+jsProductShoppingcart.getCustId());
                }


            }

        } catch (DbException e) {
            e.printStackTrace();
        }


        /*************************************************************************/

        jsMeal_product = new js_meal();
        // Plain products are collected here and bundles in composeList_meal; they become
        // jsMeal_product and jsMeal_meal.
        List<js_product> composeList_product = new ArrayList<>();
        jsMeal_meal = new js_meal();
        List<js_product> composeList_meal = new ArrayList<>();

        try {

            // In this pass the branch is chosen from the cart's type string, not from the loaded
            // row.
            for (js_product_shoppingcart jsProductShoppingcart : data) {

                //等于0或1时为普通产品，不是套餐
                if (Integer.parseInt(jsProductShoppingcart.getCustType()) == 0 || Integer.parseInt(jsProductShoppingcart.getCustType()) == 1) {

                    product = db.findFirst(Selector.from(Product.class)
                            .where("productId", "=", jsProductShoppingcart.getCustId())
                            .and("productType", "=", jsProductShoppingcart.getCustType()));

                    if (product != null) {
                        product.setComposeList(null);

                        //使用接口返回的价格和PV
                        product.setPV(productHashMap.get(product.getProductId()).getPV());
                        // Price and PV come from productHashMap, so getCategoryJson must have run
                        // with this product among the purchasable ones.
                        product.setPrice(productHashMap.get(product.getProductId()).getPrice());

                        js_product jsProduct_product = new js_product();
                        jsProduct_product.setProduct(product);
                        // Plain products record total_count 1 and keep the cart count in
                        // select_count. Their totals scale by the count: price 12.5 with count 4
                        // gives total_price 50.
                        jsProduct_product.setTotal_count(1);


                        // A missing price or PV gives a total of 0 rather than failing.
                        if (product.getPrice() != null) {
                            jsProduct_product.setTotal_price(Integer.parseInt(jsProductShoppingcart.getCustN()) * product.getPrice());
                        } else {
                            jsProduct_product.setTotal_price(0);
                        }

                        if (product.getPV() != null) {
                            jsProduct_product.setTotal_pv(Integer.parseInt(jsProductShoppingcart.getCustN()) * product.getPV());
                        } else {
                            jsProduct_product.setTotal_pv(0);
                        }


                        jsProduct_product.setSelect_count(Integer.parseInt(jsProductShoppingcart.getCustN()));
                        jsProduct_product.setComposeList(null);
                        composeList_product.add(jsProduct_product);
                    }

                    //其他类型为套餐
                } else {

                    product = db.findFirst(Selector.from(Product.class)
                            .where("productId", "=", jsProductShoppingcart.getCustId())
                            .and("productType", "=", jsProductShoppingcart.getCustType()));

                    if (product != null) {

                        // Per-bundle sums of the component quantities, prices and PVs, accumulated
                        // across the component loop below.
                        int total_count = 0;
                        double total_price = 0;
                        long total_pv = 0;

                        js_product jsProduct_first = null;
                        js_product jsProduct_second = null;
                        List<js_product> jsProductList_second = new ArrayList<>();

                        jsProduct_first = new js_product();
                        List<ProductEntity> productEntities = product.getComposeList();
                        // The components are taken out before clearing composeList so the bundle
                        // row can be serialized on its own.
                        product.setComposeList(null);
                        jsProduct_first.setProduct(product);

                        // A bundle with no components is never added to the meal list.
                        if (productEntities != null && !productEntities.isEmpty()) {

                            // productEntityHashMap maps component id to its quantity within one
                            // bundle. If an id appears twice, the later quantity wins.
                            String []productId=new String[productEntities.size()];
                            HashMap<String,Integer>productEntityHashMap= new HashMap<>();
                            for(int i=0;i<productEntities.size();i++){
                                productId[i]=productEntities.get(i).getpId();
                                productEntityHashMap.put(productEntities.get(i).getpId(),productEntities.get(i).getQuantity());
                            }
                            try {
                                // Components are loaded in one query and limited to types 0 and 1.
                                // Ids not found are left out of the totals, and component prices
                                // come from the database rather than from productHashMap.
                                List<Product> productList = db.findAll(Selector.from(Product.class).where("productId","in",productId)
                                        .and("productType", "in", new int[]{0, 1}));

                                if (productList != null && !productList.isEmpty()) {
                                    for (Product product_temp : productList) {
                                        jsProduct_second = new js_product();
                                        product_temp.setComposeList(null);
                                        jsProduct_second.setProduct(product_temp);

                                        if (product_temp.getPrice() != null) {
                                            // A component's total is its quantity in the bundle
                                            // times its unit price and PV. For example, 2 of X at
                                            // price 10 and PV 5 gives 20 and 10.
                                            jsProduct_second.setTotal_price(productEntityHashMap.get(product_temp.getProductId()) * product_temp.getPrice());
                                            total_price += productEntityHashMap.get(product_temp.getProductId()) * product_temp.getPrice();
                                        } else {
                                            jsProduct_second.setTotal_price(0);
                                        }

                                        if (product_temp.getPV() != null) {
                                            jsProduct_second.setTotal_pv(productEntityHashMap.get(product_temp.getProductId()) * product_temp.getPV());
                                            total_pv += productEntityHashMap.get(product_temp.getProductId()) * product_temp.getPV();
                                        } else {
                                            jsProduct_second.setTotal_pv(0);
                                        }

                                        // Per-component total_count is the quantity within one
                                        // bundle, not multiplied by the cart count.
                                        jsProduct_second.setTotal_count(productEntityHashMap.get(product_temp.getProductId()));
                                        total_count += productEntityHashMap.get(product_temp.getProductId());
                                        jsProduct_second.setComposeList(null);

                                        jsProductList_second.add(jsProduct_second);
                                    }
                                }

                                // Only price and PV are scaled by the cart count; total_count
                                // stays the per-bundle component sum. For example, components 2×X
                                // (price 10, PV 5) and 1×Y (price 20, PV 8) ordered twice give
                                // total_count 3, total_price 80 and total_pv 36.
                                jsProduct_first.setComposeList(jsProductList_second);
                                jsProduct_first.setTotal_count(total_count);
                                jsProduct_first.setTotal_pv(Integer.parseInt(jsProductShoppingcart.getCustN()) * total_pv);
                                jsProduct_first.setTotal_price(Integer.parseInt(jsProductShoppingcart.getCustN()) * total_price);
                                jsProduct_first.setSelect_count(Integer.parseInt(jsProductShoppingcart.getCustN()));
                                composeList_meal.add(jsProduct_first);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }

            }
            // Set only after the loop finishes; if a DbException escapes it, both js_meal objects
            // keep null composeLists.
            jsMeal_product.setComposeList(composeList_product);
            jsMeal_meal.setComposeList(composeList_meal);

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Index 0 holds plain products and index 1 holds bundles, the same objects that the order
        // builders and the setProductList_ methods read later.
        return new js_meal[]{jsMeal_product, jsMeal_meal};
    }


    /**
     * 对购物车产品信息、配送信息、提货点信息、收货信息进行封装,并整合成json返回
     */
    public String getJsOrder(js_SubmitOrder_Return order) {

        // Combines the cart structures from the last getProductList call, the shared delivery and
        // dispatch singletons, and the returned order into one JSON document.
        js_order jsOrder = new js_order();
        jsOrder.setJsMeal_product(jsMeal_product);
        jsOrder.setJsMeal_meal(jsMeal_meal);

        //获取配送详细信息
        ConsumptionDetail jsConsumptionDetail = js_ConsumptionDetail.getInstances();
        jsOrder.setJs_consumptionDetail(jsConsumptionDetail);

        //获取发货调拨信息
        jsOrder.setJs_dispathSales(js_DispathSales.getInstances());

        //做提交订单后的返回信息
        jsOrder.setOrder(order);

        // Station flag 1 attaches the logged-in store's record; any other value attaches the
        // member record. Either one is also kept in the matching field.
        if (1 == js_DealerOrStation.getInstance().getStation()) {
            //获取专卖店信息
            workStation = ObjectPrase.getInstance().geObject(
                    DBUtils_Login.getInstance().readStationInfo(), WorkStation.class);
            jsOrder.setWorkStation(workStation);
        } else {
            //获取会员信息
            member = ObjectPrase.getInstance().geObject(
                    DBUtils_Login.getInstance().readPersonInfo(), Member.class);
            jsOrder.setMember(member);
        }


        Gson gson = new Gson();
        String categoryJson = gson.toJson(jsOrder);

        return categoryJson;
    }

    public String getJsOrder_Other(Order order) {
        // Built the same way as getJsOrder, except that the returned order is placed in
        // order_other.
        js_order jsOrder = new js_order();
        jsOrder.setJsMeal_product(jsMeal_product);
        jsOrder.setJsMeal_meal(jsMeal_meal);

        //获取配送详细信息
        ConsumptionDetail jsConsumptionDetail = js_ConsumptionDetail.getInstances();
        jsOrder.setJs_consumptionDetail(jsConsumptionDetail);

        //获取发货调拨信息
        jsOrder.setJs_dispathSales(js_DispathSales.getInstances());

        //做提交订单后的返回信息
        jsOrder.setOrder_other(order);

        // The same station-or-member choice as in getJsOrder, also caching the record in a field.
        if (1 == js_DealerOrStation.getInstance().getStation()) {
            //获取专卖店信息
            workStation = ObjectPrase.getInstance().geObject(
                    DBUtils_Login.getInstance().readStationInfo(), WorkStation.class);
            jsOrder.setWorkStation(workStation);
        } else {
            //获取会员信息
            member = ObjectPrase.getInstance().geObject(
                    DBUtils_Login.getInstance().readPersonInfo(), Member.class);
            jsOrder.setMember(member);
        }


        Gson gson = new Gson();
        String categoryJson = gson.toJson(jsOrder);

        return categoryJson;
    }


    /**
     * Despite its name, this stores the given station. getJsOrder, getJsOrder_Other and order type
     * 7 in getSubmitOrder_Other replace it when they read the stored station.
     */
    public void getStationInfo(WorkStation workStation) {
        this.workStation = workStation;

    }

    public void setOrderType(String orderType) {
        // Parses the string, so a non-numeric value throws NumberFormatException. Type 3 changes
        // the province source in getProductArray, and types 2 and 7 change getSubmitOrder_Other.
        this.orderType =  Integer.parseInt(orderType);
    }

    public int getOrderType() {
        return orderType;
    }

    public void setProductList_Product(int index, int count) {
        // Index is a position in the plain-product list built by getProductList. Totals are
        // recomputed as the stored price and PV times count, and select_count is left unchanged.
        jsMeal_product.getComposeList().get(index).setTotal_count(count);
        jsMeal_product.getComposeList().get(index).setTotal_pv(jsMeal_product.getComposeList().get(index).getProduct().getPV() * count);
        jsMeal_product.getComposeList().get(index).setTotal_price(jsMeal_product.getComposeList().get(index).getProduct().getPrice() * count);
    }

    public void setProductList_Meal(int index, int count) {
        // For bundles this multiplies the bundle row's own price and PV by count, not the
        // component sums that getProductList computed.
        jsMeal_meal.getComposeList().get(index).setTotal_count(count);
        jsMeal_meal.getComposeList().get(index).setTotal_pv(jsMeal_meal.getComposeList().get(index).getProduct().getPV() * count);
        jsMeal_meal.getComposeList().get(index).setTotal_price(jsMeal_meal.getComposeList().get(index).getProduct().getPrice() * count);
    }

    public String uploadOrder() {
        new upload_order();

        return null;
    }

    /**
     * 获取js_submitOrder_Register类对应的json格式
     */
    public String getSubmitOrder_Register() {


        // Builds the member-registration order from the shared registration and delivery
        // singletons, warehouse data, shipment type and productArray. getProductList and
        // setJsCheckWarehouseId must run first.
        js_SubmitOrder_Register submitOrderRegister = new js_SubmitOrder_Register();
        RegisterInfo instances_RegisterInfo = js_RegisterInfo.getInstances();
        ConsumptionDetail instances_ConsumptionDetail = js_ConsumptionDetail.getInstances();
        js_SubmitOrderEntity submitOrderEntity;
        List<js_SubmitOrderEntity> submitOrderEntities = new ArrayList<>();

        submitOrderRegister.setOrderType(orderType);
        submitOrderRegister.setName(instances_RegisterInfo.getName());
        submitOrderRegister.setNickname(instances_RegisterInfo.getNickName());


        LogUtils.i("instances_RegisterInfo.getSex() = "+instances_RegisterInfo.getSex());
        // Sex and install type are stored as strings and parsed here; non-numeric values throw
        // NumberFormatException.
        submitOrderRegister.setGender(Integer.parseInt(instances_RegisterInfo.getSex()));
        submitOrderRegister.setUplineId(instances_RegisterInfo.getRelativeNo());
        submitOrderRegister.setServerId(instances_RegisterInfo.getServiceId());
        submitOrderRegister.setServerArea(Integer.parseInt(instances_RegisterInfo.getInstallType()));


            submitOrderRegister.setIdentifyNo(instances_RegisterInfo.getId());


        submitOrderRegister.setBankName(instances_RegisterInfo.getBankType());
        submitOrderRegister.setBankNo(instances_RegisterInfo.getBankAccount());
        // Agent consumption is always flagged, with the delivery customer number as the consumer.
        submitOrderRegister.setConsumeAgent(true);
        submitOrderRegister.setConsumerId(instances_ConsumptionDetail.getCustomerNo());
        submitOrderRegister.setProvince(instances_RegisterInfo.getPicker_province_key());
        submitOrderRegister.setCity(instances_RegisterInfo.getPicker_city_key());
        submitOrderRegister.setDistrict(instances_RegisterInfo.getPicker_zone_key());
        submitOrderRegister.setAddress(instances_RegisterInfo.getAddress());
        submitOrderRegister.setPostCode(instances_RegisterInfo.getZipCode());
        submitOrderRegister.setTelephone(instances_RegisterInfo.getTel());
        submitOrderRegister.setMobilePhone(instances_RegisterInfo.getPhone());
        submitOrderRegister.setContactPerson(instances_ConsumptionDetail.getContractPerson());
        submitOrderRegister.setDeliveryType(instances_ConsumptionDetail.getDeliveryMode());
        // Delivery mode 2 sends the station's stockist id and address, and mode 1 sends the
        // personal address. Other modes send neither, but the delivery region and contact fields
        // are set in every case.
        if (instances_ConsumptionDetail.getDeliveryMode() == 2) {
            submitOrderRegister.setStockiestId(instances_ConsumptionDetail.getStationNo());
            submitOrderRegister.setDeliveryAddress(instances_ConsumptionDetail.getAddress_station());

        } else if (instances_ConsumptionDetail.getDeliveryMode() == 1) {
            submitOrderRegister.setDeliveryAddress(instances_ConsumptionDetail.getAddress_person());
        }
        submitOrderRegister.setDeliveryProvince(instances_ConsumptionDetail.getPicker_province_key());
        submitOrderRegister.setDeliveryCity(instances_ConsumptionDetail.getPicker_city_key());
        submitOrderRegister.setDeliveryArea(instances_ConsumptionDetail.getPicker_zone_key());
        submitOrderRegister.setDeliveryMobile(instances_ConsumptionDetail.getMemberMobile());
        submitOrderRegister.setDeliveryPostCode(instances_ConsumptionDetail.getPostCode());
        submitOrderRegister.setDeliveryPhone(instances_ConsumptionDetail.getMemberTel());
        submitOrderRegister.setDeliveryName(instances_ConsumptionDetail.getContractPerson());
        submitOrderRegister.setShipmentType(getShipmentType());
        // Both seller and buyer are read without null checks here, so both must be present in
        // jsCheckWarehouseId.
        submitOrderRegister.setSellerWarehouseId(jsCheckWarehouseId.getSeller().getWarehouseId());
        submitOrderRegister.setSellerUserType(Integer.parseInt(jsCheckWarehouseId.getSeller().getUserType()));
        submitOrderRegister.setBuyerWarehouseId(jsCheckWarehouseId.getBuyers().getWarehouseId());
        submitOrderRegister.setBuyerUserType(Integer.parseInt(jsCheckWarehouseId.getBuyers().getUserType()));

        // Order items repeat productArray, so each bundle is sent as its components with the
        // multiplied quantities.
        for (ProductEntity productEntity : productArray) {
            submitOrderEntity = new js_SubmitOrderEntity();
            submitOrderEntity.setProductId(productEntity.getpId());
            submitOrderEntity.setQuantity(productEntity.getQuantity());
            submitOrderEntities.add(submitOrderEntity);
        }
        submitOrderRegister.setOrderItems(submitOrderEntities);
        submitOrderRegister.setNote(instances_ConsumptionDetail.getNote());

        submitOrderRegister.setEmail(instances_RegisterInfo.getEmail());
        submitOrderRegister.setEducation(instances_RegisterInfo.getEducation());
        submitOrderRegister.setWorkingProperty(instances_RegisterInfo.getWorkingProperty());
        submitOrderRegister.setOccupation(instances_RegisterInfo.getOccupation());

        Gson gson = new Gson();
        String categoryJson = gson.toJson(submitOrderRegister);

        return categoryJson;
    }

    public int getShipmentType() {
        return ShipmentType;
    }

    public void setShipmentType(int shipmentType) {
        LogUtils.i("进入setShipmentType-shipmentType = " + shipmentType);
        // Stores the value that both submit builders read through getShipmentType.
        this.ShipmentType = shipmentType;
    }

    /**
     * 获取js_submitOrder_other类对应的json格式
     */
    public String getSubmitOrder_Other() {

        // Builds the payload for non-registration orders from the shared delivery details,
        // warehouse data, shipment type and productArray. Order types 7 and 2 add store and
        // transfer data, so setOrderType must come first.
        js_SubmitOrder_Other jsSubmitOrderOther = new js_SubmitOrder_Other();
        ConsumptionDetail instances_ConsumptionDetail = js_ConsumptionDetail.getInstances();
        js_SubmitOrderEntity submitOrderEntity;
        List<js_SubmitOrderEntity> submitOrderEntities = new ArrayList<>();

        jsSubmitOrderOther.setOrderType(orderType);
        // Like the register payload, it always marks agent consumption with the delivery customer
        // number.
        jsSubmitOrderOther.setConsumeAgent(true);
        jsSubmitOrderOther.setConsumeId(instances_ConsumptionDetail.getCustomerNo());
        jsSubmitOrderOther.setPostCode(instances_ConsumptionDetail.getPostCode());
        jsSubmitOrderOther.setTelephone(instances_ConsumptionDetail.getMemberTel());
        jsSubmitOrderOther.setMobilePhone(instances_ConsumptionDetail.getMemberMobile());
        jsSubmitOrderOther.setContactPerson(instances_ConsumptionDetail.getContractPerson());
        jsSubmitOrderOther.setShipmentType(getShipmentType());
        jsSubmitOrderOther.setSellerWarehouseId(jsCheckWarehouseId.getSeller().getWarehouseId());
        jsSubmitOrderOther.setSellerUserType(Integer.parseInt(jsCheckWarehouseId.getSeller().getUserType()));
        jsSubmitOrderOther.setBuyerWarehouseId(jsCheckWarehouseId.getBuyers().getWarehouseId());
        jsSubmitOrderOther.setBuyerUserType(Integer.parseInt(jsCheckWarehouseId.getBuyers().getUserType()));


        int deliveryType = instances_ConsumptionDetail.getDeliveryMode();
        // Type 7 always uses the logged-in store's stockist number. Other types use the delivery
        // station number only for delivery mode 2 and send an empty string otherwise.
        if (orderType == 7) {
            //订单类型为7时，stockiestId使用用户所属专卖店的代码
            workStation = ObjectPrase.getInstance().geObject(
                    DBUtils_Login.getInstance().readStationInfo(), WorkStation.class);
            jsSubmitOrderOther.setStockiestId(workStation.getStockistNo());

        } else {
            //其他订单类型的stockiestId根据配送方式获取
            if (deliveryType == 2) {
                jsSubmitOrderOther.setStockiestId(instances_ConsumptionDetail.getStationNo());
            } else {
                jsSubmitOrderOther.setStockiestId("");
            }
        }

        //配送方式为3时不需要下面的省、市、区、地址，故不赋值
        if (deliveryType != 3) {
            // Skipped for delivery mode 3, so those payloads carry no province, city, district or
            // address.
            jsSubmitOrderOther.setProvince(instances_ConsumptionDetail.getPicker_province_key());
            jsSubmitOrderOther.setCity(instances_ConsumptionDetail.getPicker_city_key());
            jsSubmitOrderOther.setDistrict(instances_ConsumptionDetail.getPicker_zone_key());
            jsSubmitOrderOther.setAddress(instances_ConsumptionDetail.getAddress_person());
        }
        jsSubmitOrderOther.setDeliveryType(deliveryType);

        //获取产品的id、quantity
        for (ProductEntity productEntity : productArray) {
            // Items come from productArray, so bundles appear as their expanded components.
            submitOrderEntity = new js_SubmitOrderEntity();
            submitOrderEntity.setProductId(productEntity.getpId());
            submitOrderEntity.setQuantity(productEntity.getQuantity());
            submitOrderEntities.add(submitOrderEntity);
        }
        jsSubmitOrderOther.setOrderItems(submitOrderEntities);

        //订单类型为2时，需要封装调拨日期和调拨PV
        if (orderType == 2) {

            // Only order type 2 sends a transfer list, one entry per dispatch record from the
            // shared dispatch singleton.
            List<js_DispathSales_new> jsDispathSalesNews = new ArrayList<>();
            js_DispathSales_new jsDispathSalesNew;
            ArrayList<DispatchSales> dispatchSalesList = js_DispathSales.getInstances().getDispatchSalesList();

            for (DispatchSales dispatchSales : dispatchSalesList) {
                jsDispathSalesNew = new js_DispathSales_new();
                jsDispathSalesNew.setDispatchPeriod(Tools.getInstance().TS2String(dispatchSales.getPeriod()));
                // Each period is converted to a string, and the PV string is parsed as a long,
                // which throws NumberFormatException when it is not numeric.
                jsDispathSalesNew.setDispatchPV(Long.parseLong(dispatchSales.getPV()));
                jsDispathSalesNews.add(jsDispathSalesNew);
            }

            jsSubmitOrderOther.setTransferList(jsDispathSalesNews);
        }

        jsSubmitOrderOther.setNote(instances_ConsumptionDetail.getNote());

        Gson gson = new Gson();
        String categoryJson = gson.toJson(jsSubmitOrderOther);

        return categoryJson;
    }


    /**
     * 获取js_SubmitChangeOrder对应的json
     */
    public String getChangeOrder() {
        // Builds the change-order request from productArray and the warehouse ids. Bundles are
        // sent as their expanded components, and both buyer and seller must be set.
        js_SubmitChangeOrder jsSubmitChangeOrder = new js_SubmitChangeOrder();

        List<js_SubmitChangeOrder_Product> changeProductList = new ArrayList<>();
        js_SubmitChangeOrder_Product changeOrder_product;

        //对productArray里面的元素转换成js_SubmitChangeOrder_Product
        for (ProductEntity productEntity : productArray) {

            changeOrder_product = new js_SubmitChangeOrder_Product();
            changeOrder_product.setProductId(productEntity.getpId());
            changeOrder_product.setQuantity(productEntity.getQuantity());
            changeProductList.add(changeOrder_product);

        }

        jsSubmitChangeOrder.setChangeProductList(changeProductList);
        // Parses the seller and buyer user types from strings, so a non-numeric value throws
        // NumberFormatException.
        jsSubmitChangeOrder.setSellerWarehouseId(jsCheckWarehouseId.getSeller().getWarehouseId());
        jsSubmitChangeOrder.setSellerUserType(Integer.parseInt(jsCheckWarehouseId.getSeller().getUserType()));
        jsSubmitChangeOrder.setBuyerWarehouseId(jsCheckWarehouseId.getBuyers().getWarehouseId());
        jsSubmitChangeOrder.setBuyerUserType(Integer.parseInt(jsCheckWarehouseId.getBuyers().getUserType()));

        Gson gson = new Gson();

        String categotyJson = gson.toJson(jsSubmitChangeOrder);
        return categotyJson;

    }

}
