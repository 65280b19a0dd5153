/*
 * Bridges the JavaScript order and registration pages to native state. Most methods parse a JSON
 * string with ObjectPrase or Gson, hand the result to DBUtils_Form or a js_ model singleton, and
 * return what those hold as JSON text. Two fields keep state on this object between calls:
 * selectProduct fills productList, which getSelectProduct and getSelectMeal read, and getOrder or
 * getOrder_Other fill orderJson, which getOrderJson reads. Each of these setters must therefore
 * run before its getters. Numeric arguments arrive as strings and go through Integer.parseInt,
 * which throws on non-numeric text.
 */
package com.talrenex.jsfunction;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.talrenex.httpmodel.http_CheckwarehouseProductReturn;
import com.talrenex.httpmodel.http_CheckwarehouseProductReturnEntity;
import com.talrenex.httpmodel.http_category;
import com.talrenex.httpmodel.http_order;
import com.talrenex.httpmodel.http_order_other;
import com.talrenex.httpmodel.http_stationInfo;
import com.talrenex.instance.DBUtils_Form;
import com.talrenex.instance.InitWebView;
import com.talrenex.instance.ObjectPrase;
import com.talrenex.jsmodel.js_CheckProductList;
import com.talrenex.jsmodel.js_CheckWarehouseId;
import com.talrenex.jsmodel.js_ConsumptionDetail;
import com.talrenex.jsmodel.js_DealerOrStation;
import com.talrenex.jsmodel.js_DispathSales;
import com.talrenex.jsmodel.js_RegisterInfo;
import com.talrenex.jsmodel.js_meal;
import com.talrenex.jsmodel.js_selectproduct;
import com.talrenex.model.ConsumptionDetail;
import com.talrenex.model.RegisterInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * js调用安卓方法,用户进销存相关
 * 
 */
public class JSFun_Form {

	/**
	 * 安卓端界面隐藏（二级页面）
	 */
	@JavascriptInterface
	public void secondPage() {
		// Posts the hide message to InitWebView and returns at once; the bar changes only when
		// that Handler processes the message.
		InitWebView.getInstance().hideAnimation();
	}

	/**
	 * 安卓端界面显示（一级页面）
	 */
	@JavascriptInterface
	public void firstPage() {
		// Same path as secondPage, but posts the show message.
		InitWebView.getInstance().showAnimation();
	}

	/**
	 * 分类信息缓存
	 * 
	 * @param jsonData
	 *            :服务端发送回来的json
	 */
	@JavascriptInterface
	public String transDataCategory(String jsonData) {

		// The category list inside the server reply is written to DBUtils_Form, and the string
		// that save returns goes back to JavaScript unchanged.
		http_category httpCategory = ObjectPrase.getInstance().geObject(
				jsonData, http_category.class);
		String json = DBUtils_Form.getInstance().saveOrUpdateCategory(
				httpCategory.getData());
		return json;
	}

	/**
	 * 获取分类信息
	 * 
	 * @return json字符串
	 */
	@JavascriptInterface
	public String getCategoryJson() {
		String categoryJson = DBUtils_Form.getInstance().getCategoryJson();
		return categoryJson;
	}
	
	/**
	 * 获取分类信息,除了套餐项
	 * 
	 * @return json字符串
	 */
	@JavascriptInterface
	public String getCategoryJson_exceptMeal() {
		String categoryJson = DBUtils_Form.getInstance().getCategoryJson_exceptMeal();
		return categoryJson;
	}

	/**
	 * 据某一个分类的categoryId获取相属于这个分类的所有产品
	 * 
	 * @param categroyId
	 * @return
	 */
	@JavascriptInterface
	public String getProduct(String categroyId) {
		// The id string is parsed to an int, so "12" gives 12, while text such as "12a" throws
		// NumberFormatException back across the bridge. Calling toString on a String returns the
		// same object.
		String json = DBUtils_Form.getInstance().readProductbyCategoryId(
				Integer.parseInt(categroyId.toString()));
		return json;
	}

	/**
	 * 据套餐产品的categoryId获取所有套餐产品
	 * 
	 * @param categroyId
	 * @return
	 */
	@JavascriptInterface
	public String getProduct_Meal(String categroyId) {
		// Same parsing as getProduct, but reads through the meal-specific DBUtils_Form lookup.
		String json = DBUtils_Form.getInstance().readProductbyCategoryId_Meal(
				Integer.parseInt(categroyId.toString()));
		return json;
	}

	/**
	 * Filled by selectProduct. getSelectProduct reads index 0 and getSelectMeal reads index 1, and
	 * the field stays null until selectProduct has run.
	 */
	private js_meal[] productList;

	/**
	 * 获得提交以后最终购物车里面的产品列表和套餐列表
	 * 
	 * @param shoppingcart
	 *            :mealChange消息的
	 */
	@JavascriptInterface
	public void selectProduct(String shoppingcart) {
		js_selectproduct jsSelectproduct = ObjectPrase.getInstance()
				.geObject(shoppingcart, js_selectproduct.class);
		LogUtils.e("最终选取的产品列表＝" + jsSelectproduct.toString());
		// Replaces any earlier selection, so the two getters below serve only the most recent
		// cart.
		productList = DBUtils_Form.getInstance().getProductList(
				jsSelectproduct.getData());
	}

	/**
	 * 获得数据库产品列表选中的产品列表
	 */
	@JavascriptInterface
	public String getSelectProduct() {

		Gson gson = new Gson();
		// Requires selectProduct to have run and produced at least one element; otherwise this
		// throws instead of returning JSON.
		String json = gson.toJson(productList[0]);
		return json;
	}

	/**
	 * 获得数据库套餐列表选中的产品列表
	 */
	@JavascriptInterface
	public String getSelectMeal() {

		Gson gson = new Gson();
		// Needs an array of at least two elements, the second holding the meal selection.
		String json = gson.toJson(productList[1]);
		return json;
	}

	/**
	 * 保存填写好了的消费者信息
	 * 
	 * @param customerNo
	 *            :消费者编号
	 * @param customerName
	 *            ： 消费者姓名
	 * @param distributionType
	 *            ；配送方式
	 * @param address_person
	 *            :配送到个人（对应distributionType的0&临时配送的cityId）
	 * @param stationNo
	 *            : 服务站or临时配送编号（对应distributionType的1&2）
	 * @param stationName
	 *            ：服务站or临时配送姓名（对应distributionType的1&2）
	 * @param address_station
	 *            ：服务站or临时配送地址（对应distributionType的1&2）
	 * @param deliveryMode
	 *            ：配送方式（1：上门自提，2：上门配送）
	 * @param city
	 *            ：城市
	 * @param picker_province_key
	 *            ：省份
	 * @param picker_city_key
	 *            ：地级市
	 * @param picker_zone_key
	 *            ：区县
	 * @param memberTel
	 *            ：手机号
	 * @param memberMobile
	 *            ：固定电话
	 * @param contractPerson
	 *            ：联系人
	 * @param zipcode
	 *            ：邮编
	 * @param note
	 *            ：备注
	 */
	@JavascriptInterface
	public void saveConsumptionDetail(String customerNo, String customerName,
			String distributionType, String deliveryMode,
			String address_person, String stationNo, String stationName,
			String address_station, String city, String picker_province_key,
			String picker_city_key, String picker_zone_key, String memberTel,
			String memberMobile, String contractPerson, String zipcode,
			String note) {
		// JavaScript must pass arguments in this signature order, where deliveryMode comes fourth,
		// not in the order of the parameter docs above. A successful call overwrites all 17 fields
		// of the shared ConsumptionDetail.
		ConsumptionDetail instances = js_ConsumptionDetail.getInstances();

		instances.setCustomerNo(customerNo);
		instances.setCustomerName(customerName);
		instances.setDistributionType(distributionType);
		instances.setAddress_person(address_person);
		instances.setStationNo(stationNo);
		instances.setStationName(stationName);
		instances.setAddress_station(address_station);
		// Parsed to int: "1" gives pickup and "2" gives delivery. Non-numeric text throws here,
		// after the seven fields above are already set and before the rest are.
		instances.setDeliveryMode(Integer.parseInt(deliveryMode));
		instances.setCity(city);
		instances.setPicker_province_key(picker_province_key);
		instances.setPicker_city_key(picker_city_key);
		instances.setPicker_zone_key(picker_zone_key);
		instances.setMemberTel(memberTel);
		instances.setMemberMobile(memberMobile);
		instances.setContractPerson(contractPerson);
		// The zipcode argument is stored as the model's postCode.
		instances.setPostCode(zipcode);
		instances.setNote(note);
	}

	/**
	 * 获取JsConsumptionDetailCache
	 * 
	 * @return json字符串
	 */
	@JavascriptInterface
	public String getConsumptionDetailCache() {
		String consumptionDetail_CacheJson = js_ConsumptionDetail
				.getInstancesCache_json();
		LogUtils.i("获取缓存 getConsumptionDetailCache()->consumptionDetail_CacheJson = "
				+ consumptionDetail_CacheJson);
		return consumptionDetail_CacheJson;
	}

	/**
	 * 更新配送到个人 里面的地址
	 * 
	 * @param address_person
	 *            :配送到个人的地址
	 */
	@JavascriptInterface
	public void updateConsumptionDetail_addressPerson(String address_person) {
		// Null means no consumption detail is cached; in that case the address is kept nowhere and
		// only an error is logged.
		ConsumptionDetail instancesCache_model = js_ConsumptionDetail
				.getInstancesCache_Model();
		if (instancesCache_model != null) {
			instancesCache_model.setAddress_person(address_person);
		} else {
			LogUtils.e("更新配送到个人地址时,没有找到缓存");
		}
		Gson gson = new Gson();
		// The result is only logged, never returned. Gson writes a null model as the text "null".
		String s = gson.toJson(instancesCache_model);
		LogUtils.i("打印Gson ModelToJson = " + s);
	}

	/**
	 * 释放ConsumptionDetail的单例
	 */
	@JavascriptInterface
	public void releaseConsumptionDetailModel() {
		// Releases only when a cached model exists, then reads the cache again to log whether the
		// release took effect.
		ConsumptionDetail instancesCache_model = js_ConsumptionDetail
				.getInstancesCache_Model();
		if (instancesCache_model != null) {
			// 有缓存
			js_ConsumptionDetail.releaseConsumptionDetailModel();
			ConsumptionDetail instancesCache = js_ConsumptionDetail
					.getInstancesCache_Model();
			if (instancesCache == null) {
				LogUtils.i("单例已释放");
			} else {
				// 有缓存
				LogUtils.e("单例未释放");
			}
		} else {
			// 无缓存
			LogUtils.i("当前单例无缓存");
		}
	}

	/**
	 * 给收单增加一个待添加的收单信息
	 * 
	 * @param Period
	 *            :期数
	 * @param PV
	 *            :PV值
	 * @param dispatchOrderNo
	 *            :收单次数（一次收单签收期数有多次）
	 */
	@JavascriptInterface
	public void addDispathSalesToList(long Period, String PV,
			String dispatchOrderNo) {
		// When no js_DispathSales instance is available, the entry is dropped without notice.
		js_DispathSales instances = js_DispathSales.getInstances();
		if (instances != null) {
			instances.addDispatchSalesToList(Period, PV, dispatchOrderNo);
		}
	}

	/**
	 * 获取收货列表缓存
	 * 
	 * @return 收货列表json字符串
	 */
	@JavascriptInterface
	public String getDispathSalesListCache_Json() {
		js_DispathSales instances = js_DispathSales.getInstances();
		// Stays null, and is returned as null, when no js_DispathSales instance exists.
		String instancesCache_json = null;
		if (instances != null) {
			instancesCache_json = instances.getInstancesCache_json();
			LogUtils.i("获取缓存 instancesCache_json = "
					+ instancesCache_json);
		}
		return instancesCache_json;
	}

	/**
	 * 释放缓存的DispatchSalesList单例
	 */
	@JavascriptInterface
	public void releaseDispatchSalesList() {
		js_DispathSales instances = js_DispathSales.getInstances();
		if (instances != null) {
			instances.releaseDispatchSalesList();
		}
	}

	/**
	 * Shared by getOrder and getOrder_Other, so whichever ran last decides what getOrderJson
	 * returns. It is null before either one runs.
	 */
	private String orderJson;

	/**
	 * 接收到js的信息，具备购物车成为订单的所有条件
	 * 
	 * @param order
	 */
	@JavascriptInterface
	public void getOrder(String order) {

		http_order order1 = ObjectPrase.getInstance().geObject(order,
				http_order.class);
		LogUtils.e("order1=" + order1.toString());
		// DBUtils_Form turns resData from the parsed reply into the order list JSON, which is kept
		// for getOrderJson.
		orderJson = DBUtils_Form.getInstance().getJsOrder(order1.getResData());
		LogUtils.e("orderJson=" + orderJson);
	}

	/**
	 * 为所有个人订单生成 用一个中介存储这些订单 方便之后查询
	 * 
	 */
	@JavascriptInterface
	public void getOrder_Other(String order) {

		http_order_other order1 = ObjectPrase.getInstance().geObject(order,
				http_order_other.class);
		// Overwrites any order JSON left by getOrder.
		orderJson = DBUtils_Form.getInstance().getJsOrder_Other(
				order1.getResData());
	}

	/**
	 * 返回为js生成的订单列表
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getOrderJson() {
		return orderJson;
	}

	@JavascriptInterface
	public void setOrderType(String type) {
		// setOrderType takes a string and getOrderType returns an int, so any conversion between
		// them happens inside DBUtils_Form rather than on this object.
		DBUtils_Form.getInstance().setOrderType(type);
	}

	@JavascriptInterface
	public int getOrderType() {
		return DBUtils_Form.getInstance().getOrderType();
	}

	@JavascriptInterface
	public void setProductList_Product(String index, String count) {
		// Both strings are parsed first, so ("3", "2") gives index 3 and count 2. A non-numeric
		// value throws before DBUtils_Form is touched.
		DBUtils_Form.getInstance().setProductList_Product(
				Integer.parseInt(index), Integer.parseInt(count));
	}

	@JavascriptInterface
	public void setProductList_Meal(String index, String count) {
		DBUtils_Form.getInstance().setProductList_Meal(Integer.parseInt(index),
				Integer.parseInt(count));
	}

	// 得到服务站列表，员工编号用的
	@JavascriptInterface
	public void getStationInfo(String json) {
		// Stores the station list from the server reply in DBUtils_Form and returns nothing to
		// JavaScript.
		http_stationInfo httpStationInfo = ObjectPrase.getInstance().geObject(
				json, http_stationInfo.class);
		DBUtils_Form.getInstance().getStationInfo(httpStationInfo.getData());
	}

	// js返回选择哪个服务站的参数

	@JavascriptInterface
	public void saveWareHouse(String jsonStr) {
		// Parsed with a new Gson rather than ObjectPrase, and the resulting selection is handed to
		// DBUtils_Form.
		Gson gson = new Gson();
		js_CheckWarehouseId wareHouse = gson.fromJson(jsonStr,
				js_CheckWarehouseId.class);
		DBUtils_Form.getInstance().setJsCheckWarehouseId(wareHouse);
	}

	// 得到选择好了的服务站ID

	@JavascriptInterface
	public String getWareHouse() {
		Gson gson = new Gson();
		// If DBUtils_Form holds no selection, Gson writes the text "null".
		return gson.toJson(DBUtils_Form.getInstance().getJsCheckWarehouseId());
	}

	/********************************************分割线*******************************************************/
	/** 注册界面 **/

	// 获得客户身份信息，服务站或者经销商，由js_DealerOrStation model保存

	@JavascriptInterface
	public void setLoginType(int dealerOrStation) {
		// Writes the same js_DealerOrStation value that JSFun_Login.setLoginType writes, so either
		// bridge can set it or read it.
		js_DealerOrStation.getInstance().setStation(dealerOrStation);
	}

	// 返回客户身份信息，服务站或者经销商

	@JavascriptInterface
	public int getLoginType() {
		return js_DealerOrStation.getInstance().getStation();
	}

	// 获得注册时填写的信息

	@JavascriptInterface
	public void setRegisterInfo(String name, String nickName, String sex,
			String relativeNo, String relativeName, String serviceareaNo,
			String serviceareaName, String installType, String id,
			String bankType, String bankAccount, String phone, String tel,
			String city, String picker_province_key, String picker_city_key,
			String picker_zone_key, String address, String zipCode,
			String serviceId, String serviceName, String occupation,
			String email, String education, String workingProperty) {

		RegisterInfo instances = js_RegisterInfo.getInstances();
		// All 25 strings are forwarded in order, so JavaScript must call with exactly this
		// argument order.
		instances.setRegisterInfo(name, nickName, sex, relativeNo,
				relativeName, serviceareaNo, serviceareaName, installType, id,
				bankType, bankAccount, phone, tel, city, picker_province_key,
				picker_city_key, picker_zone_key, address, zipCode, serviceId,
				serviceName, occupation, email, education, workingProperty);
	}

	// 返回保存好了的注册信息

	@JavascriptInterface
	public String getRegisterInfo() {

		RegisterInfo instances = js_RegisterInfo.getInstances();

		Gson gson = new Gson();
		// Serializes the whole cached RegisterInfo, including whatever the last setRegisterInfo
		// call stored.
		String RegisterInfo_Json = gson.toJson(instances);
		return RegisterInfo_Json;

	}

	// 清空缓存的注册信息

	@JavascriptInterface
	public void cleanRegisterInfoCache() {
		RegisterInfo instances = js_RegisterInfo.getInstances();
		// Cleans only when getInstances returns an object; a null result leaves nothing to clear.
		if (instances != null) {
			js_RegisterInfo.cleanRegisterInfoCache();
		}

	}

	/********************************************分割线*******************************************************/

     /*下单界面*/
	
    
    //将检查得到的产品结果插入 DBUtils_Form中
    @JavascriptInterface
    public void checkProductResult(String productlist) {
    	// Stores the parsed check list in DBUtils_Form for the later warehouse stock check.
    	js_CheckProductList js_checkProductList = ObjectPrase.getInstance().geObject(productlist, js_CheckProductList.class);
		DBUtils_Form.getInstance().setJsCheckProductList(js_checkProductList);
    
    }
    
    //从DBUtils_Form中取出要检查的产品的数组
    @JavascriptInterface
    public String getCheckwarehouseProduct(){
    	return DBUtils_Form.getInstance().getProductArray();
    }
    
    //检查产品的结果返回来了以后，解析出来给js，判断下一个按钮亮起还是不亮起
    @JavascriptInterface
    public String CheckwarehouseProduct_return(String result){
    	// The result is text, not a boolean: "false" as soon as any entry has a non-zero
    	// out-of-stock quantity, otherwise "true". For example, quantities [0, 3] give "false" and
    	// an empty list gives "true".
    	http_CheckwarehouseProductReturn checkwarehouseProductReturn = ObjectPrase.getInstance().geObject(result, http_CheckwarehouseProductReturn.class);
    	List<http_CheckwarehouseProductReturnEntity> checkwarehouseProductReturnEntityList = checkwarehouseProductReturn.getResData();
    	// A null resData would throw at this loop, so the reply must carry the list.
    	for(http_CheckwarehouseProductReturnEntity checkwarehouseProductReturnEntity : checkwarehouseProductReturnEntityList){
    		if(checkwarehouseProductReturnEntity.getOostockQuantity()!=0){
    			return "false";
    		}
    	}
    	return "true";
    }

    /*提交界面*/
    
    //取出提交注册订单url链接所必须需要给予的参数以组装成下形式以供HTTP调用：
	/*
	 * infomation	{
	 *  	"ordername":"",  //订单名字
	 * 		"areaId": "",   //区域ID Int
	 * 		"warehouseId": 1, //选取的仓库ID Int
	 * 		"sponsor": "", //推荐人编号 String
	 * 		"receiver": "", //会员code String
	 * 		"idcard": "xxxxx", //证件号 String
	 * 		"transport": 1, //提货方式 Int
	 * 		"address":{
	 * 				"deliverdate":'',
	 * 				"receiverName":'',
	 * 				"contractPerson":'',
	 * 				"province":{
	 * 						"id":"",
	 * 						"name":""
	 * 				},
	 * 				"city":{
	 * 						"id":"",
	 * 						"name":""
	 * 				},
	 * 				"zone":{
	 * 						"id":"",
	 * 						"name":""
	 * 				},
	 * 				"detail":"", //地址详情
	 * 				"mobile":"",
	 * 				"zip":"" //邮编
	 * 				}
	 * }
	 * @param items [{"productId": xxxxx, "productpropertyId":xxxxx, "quantity":xxxxx}, {"productId": xxxxx, "productpropertyId":xxxxx, "quantity":xxxxx}, ...]
	 * @param adjust [{"productId":"11281","adjustPrice":"80","type":"1"},...]
	 *            product:  productId代表产品ID，productpropertyId表示产品Propertyid（规格），quantity表示购买数量
	 *            adjust:   productId表示产品ID，adjustPrice表示优惠金额，type的值1表示注册，2表示继续注册 
	 *            如果是员工工号，那么就不这个东西就不存在，也就是说如果员工编号，不用取得搜索邀请码接口给的数据了，如果是经销商才存在
	 * 
	 *            userId:用户ID 即code， token   Int
	 */
	@JavascriptInterface
	public String getSubmitOrder_Register() {
		// Returns the register-order parameters as DBUtils_Form assembles them, in the shape
		// described above.
		return DBUtils_Form.getInstance().getSubmitOrder_Register();
	}
	
	//取出提交其他订单url链接所必须需要给予的参数以组装成下形式以供HTTP调用：
   /*
	* [{
	*  		"productId": xxxxx,  //产品Id Int
	* 		"productpropertyId": xxxxx, //产品规格Id Int
	* 		"quantity": xxxx //购买数量 Int
	* 		
	* 		}]
	*/
	@JavascriptInterface
	public String getSubmitOrder_Other() {
		return DBUtils_Form.getInstance().getSubmitOrder_Other();
	}
	
	//取出提交调整订单url链接所必须需要给予的参数以组装成下形式以供HTTP调用：
	/*
	 * {
	 * 		"userId": xxxxx, // 用户ID Int
	 * 		"orderId": xxx, // 订单ID Int
	 * 		"productId": xxxxxx, // 产品ID Int
	 * 		"quantity": xx // 数量 Int
	 * }
	 */
	@JavascriptInterface
	public String getSubmitChangeOrder() {
		return DBUtils_Form.getInstance().getChangeOrder();
	}


	//取出配送的方式
	@JavascriptInterface
	public int getShipmentType(){
		// The shipment type is kept in DBUtils_Form as an int and is set through setShipmentType
		// below.
		return DBUtils_Form.getInstance().getShipmentType();
	}
	
	//存取配送的方式
	@JavascriptInterface
	public void setShipmentType(int type) {
		DBUtils_Form.getInstance().setShipmentType(type);
	}
	
}
