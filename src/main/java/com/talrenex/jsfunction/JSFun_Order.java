/*
 * Exposes order data to H5 pages in a WebView: page script calls these methods with string
 * arguments and gets JSON strings back. Product lookups go to DBUtils_Order and come back
 * serialized with Gson, and the order number is stored and read through the same singleton. For
 * the distribution table, selectProduct must run before getSelectProduct, since it fills the
 * productList field that getSelectProduct reads. Later option changes are passed by index to
 * DBUtils_Form. firstPage and secondPage show and hide the WebView animation.
 */
package com.talrenex.jsfunction;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.talrenex.httpmodel.http_exchange_product;
import com.talrenex.instance.DBUtils_Form;
import com.talrenex.instance.DBUtils_Order;
import com.talrenex.instance.InitWebView;
import com.talrenex.instance.ObjectPrase;
import com.talrenex.jsmodel.js_meal;
import com.talrenex.jsmodel.js_selectproduct;
import com.talrenex.model.Product;
import com.lidroid.xutils.util.LogUtils;

public class JSFun_Order
{
    /**
     * Set only by selectProduct, so it is null until then; getSelectProduct depends on it.
     */
    private js_meal[] productList;
    @JavascriptInterface
    public void secondPage()
    {
        InitWebView.getInstance().hideAnimation();
    }

    @JavascriptInterface
    public void firstPage()
    {
        InitWebView.getInstance().showAnimation();
    }

    @JavascriptInterface
    public String getProductById(String productId)
    {
        DBUtils_Order dbu = DBUtils_Order.getInstance();
        Product product = dbu.getProductById(productId);

        // Stays empty when no product matches, so the page receives "" rather than null or a JSON
        // object and must test for that.
        String jsonStr = "";

        if(product != null)
        {
            Gson gson = new Gson();
            jsonStr = gson.toJson(product);
        }
        else
        {
            LogUtils.e("根据产品取产品信息未取到,JsonStr返回为空字符串-id = " + productId);
        }

        return jsonStr;
    }

    @JavascriptInterface
    public String getProductByIdArrar(String json)
    {
        http_exchange_product httpExchangeProduct = ObjectPrase.getInstance().geObject(json,http_exchange_product.class);

        if(httpExchangeProduct != null)
        {
            LogUtils.i("打印原生 httpExchangeProduct.getOrderItems() = " + httpExchangeProduct.getOrderItems());
        }
        else
        {
            LogUtils.e("httpExchangeProduct==null");
            // Returns before any database call when parsing yields null, so getOrderItems is never
            // reached on a null object.
            return "";
        }

        String jsonData = DBUtils_Order.getInstance().getProductByIdArray(httpExchangeProduct.getOrderItems());

        return jsonData;
    }

    /**
     *  保存订单号
     * @param orderId
     */
    @JavascriptInterface
    public void setOrderId(String orderId)
    {
        DBUtils_Order.getInstance().setOrderId(orderId);
    }

    /**
     * H5取订单号
     */
    @JavascriptInterface
    public String getOrderId()
    {
        return DBUtils_Order.getInstance().getOrderId();
    }
    /**
     * h5有货列表页-订购，显示配货表，并且保存配货项数据
     * @param shoppingcart
     */
    @JavascriptInterface
    public void selectProduct(String shoppingcart)
    {
        js_selectproduct jsSelectProduct = ObjectPrase.getInstance().geObject(shoppingcart, js_selectproduct.class);
        //保存配货项数据
        productList = DBUtils_Form.getInstance().getProductList(jsSelectProduct.getData());
    }
    /**
     * h5配货表-获取保存的配货项数据
     */
    @JavascriptInterface
    public String getSelectProduct()
    {
        Gson gson = new Gson();
        // Only the first saved entry is serialized and sent back.
        return gson.toJson(productList[0]);
    }
    /**
     * h5配货表-产品选项值改变后，修改配货项数据
     */
    @JavascriptInterface
    public void setProductList_Product(String index, String count)
    {
        // Both arguments come in as text: "3" and "5" become setProductList_Product(3, 5), while
        // "" or "2.5" makes Integer.parseInt throw NumberFormatException.
        DBUtils_Form.getInstance().setProductList_Product(Integer.parseInt(index), Integer.parseInt(count));
    }
    /**
     * h5配货表-产品选项值改变后，修改配货项数据
     */
    @JavascriptInterface
    public void setProductList_Meal(String index, String count)
    {
        // Parses the same way as setProductList_Product, with the same NumberFormatException on
        // non-integer text.
        DBUtils_Form.getInstance().setProductList_Meal(Integer.parseInt(index), Integer.parseInt(count));
    }

}
