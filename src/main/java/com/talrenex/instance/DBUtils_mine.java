/*
 * Keeps the app's local copy of inventory, products, meals, the dealer address, the workstation
 * and the member in an xUtils database, and returns stored rows as Gson JSON strings. getInstance
 * must run first, because it creates the shared db that most methods use. Each DbException handler
 * prints the stack trace and carries on. A meal is a product whose productType is neither 0 nor 1;
 * its ProductEntity compose rows point at plain products by pId. The meal being edited lives in
 * mealModel: getMeal loads it, editMeal and editMeal_num change it, and getMealModel serializes
 * it, while saveMeal writes cart lines back to the meal named by mealId.
 */
package com.talrenex.instance;

import com.google.gson.Gson;
import com.talrenex.httpmodel.http_product;
import com.talrenex.jsmodel.js_inventories;
import com.talrenex.jsmodel.js_inventory;
import com.talrenex.jsmodel.js_meal;
import com.talrenex.jsmodel.js_product;
import com.talrenex.jsmodel.js_product_shoppingcart;
import com.talrenex.model.Address;
import com.talrenex.model.Inventory;
import com.talrenex.model.Member;
import com.talrenex.model.Product;
import com.talrenex.model.ProductEntity;
import com.talrenex.model.WorkStation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DBUtils_mine {
	/**
	 * Shared by the methods below; it stays null until the first getInstance call creates it.
	 */
	private static DbUtils db;
	private static DBUtils_mine dbUtilsMine;
	/**
	 * Names the meal that saveMeal rewrites and getMeal loads; both query productId = mealId, so
	 * set it before calling either.
	 */
	private String mealId;
	
	
	private DBUtils_mine() {}
	public String getMealId() {
		return mealId;
	}
	public void setMealId(String mealId) {
		this.mealId = mealId;
	}
	
	/**
	 * The meal under edit, held only in memory: getMeal replaces it, editMeal and editMeal_num
	 * rewrite its compose list and totals, and deleteMealModel resets it to an empty js_product.
	 */
	private js_product mealModel;
	/**
	 * Gson writes a null reference as the JSON literal null, so this returns "null" if nothing has
	 * set mealModel yet.
	 */
	public String getMealModel() {
		Gson gson = new Gson();
		String json = gson.toJson(mealModel);
		return json;
	}
	//删除当前内存中存在的套装数据
	public void deleteMealModel() {
		mealModel = new js_product();
	}
	
	/**
	 * Creates the singleton and the DbUtils together on the first call, with transactions allowed
	 * and debug on; later calls return the same pair.
	 */
	public static DBUtils_mine getInstance() {
		
		if (dbUtilsMine == null) {
			
			dbUtilsMine = new DBUtils_mine();
			db = DbUtils.create(AppContext.getInstance().getContext());
			db.configAllowTransaction(true);   
			db.configDebug(true);
		}
		return dbUtilsMine;
	}
	/**
	 * 保存 更新站点库存信息
	 */
	public void SaveorUpdate_workstation_repertory (Inventory[] entity){
		// Stored rows with any of the incoming inventoryIds are deleted first and then the whole
		// array is written, so each id ends up with the incoming values; rows with other ids are
		// left as they are.
		String[]inventoryId=new String[entity.length];
		for(int i=0;i<entity.length;i++){
			inventoryId[i]=entity[i].getInventoryId();
		}
		try {
			List<Inventory> list=db.findAll(Selector.from(Inventory.class).where("inventoryId", "in",  inventoryId));
			if (list!=null  &&  list.size()>0) {
				db.deleteAll(list);
			}
			List<Inventory> inventoryList=new ArrayList<Inventory>();
			inventoryList=Arrays.asList(entity);
			db.saveOrUpdateAll(inventoryList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取站点库存信息
	 */
	public String Read_workstation_repertory() {
		try {
			// Every stored inventory row is exported; the products they point at are loaded in one
			// IN query and indexed by productId for the copy below.
			List<Inventory> inventoryList=db.findAll(Inventory.class);
			if (inventoryList == null) {
				return null;
			}
			HashMap<String,Product> productHashMap=new HashMap<String,Product>();
			String[]productId=new String[inventoryList.size()];
			for(int i=0;i<inventoryList.size();i++){
				productId[i]=inventoryList.get(i).getProductId();
			}
			List<Product> products=db.findAll(Selector.from(Product.class).where("productId", "in", productId));
			if(products!=null && products.size()>0){
				for(Product product:products){
					productHashMap.put(product.getProductId(), product);
				}
			}
			
			
			// An empty table skips this block and falls through to return null, the same result as
			// a null list.
			if (inventoryList!=null  &&  inventoryList.size()>0) {
				js_inventory[] js_inventories1=new js_inventory[inventoryList.size()];
				int i=0;
				for(Inventory inventory:inventoryList){
					http_product http_product1=new http_product();
					js_inventory js_inventory1=new js_inventory();
					// Needs a Product row for every inventory productId: a missing one makes get
					// return null, and the NullPointerException that follows is not caught by the
					// DbException handler.
					http_product1.setCategoryId(productHashMap.get(inventory.getProductId()).getCategoryId());
					http_product1.setCurrency(productHashMap.get(inventory.getProductId()).getCurrency());
					http_product1.setPicURL(productHashMap.get(inventory.getProductId()).getPicURL());
					http_product1.setPrice(productHashMap.get(inventory.getProductId()).getPrice());
					http_product1.setProductId(productHashMap.get(inventory.getProductId()).getProductId());
					http_product1.setProductName(productHashMap.get(inventory.getProductId()).getProductName());
					http_product1.setProductNo(productHashMap.get(inventory.getProductId()).getProductNo());
					http_product1.setPV(productHashMap.get(inventory.getProductId()).getPV());
					http_product1.setSpecification(productHashMap.get(inventory.getProductId()).getSpecification());
					http_product1.setSubQuantity(productHashMap.get(inventory.getProductId()).getSubQuantity());
					http_product1.setThumbnailURL(productHashMap.get(inventory.getProductId()).getThumbnailURL());
					js_inventory1.setProduct(http_product1);
					js_inventory1.setAvailableCount(inventory.getAvailableCount());
					js_inventory1.setInventoryId(inventory.getInventoryId());
					js_inventory1.setOnthewayCount(inventory.getOnthewayCount());
					js_inventory1.setReservedCount(inventory.getReservedCount());
					js_inventories1[i]=js_inventory1;
					i++;
				}
				// The filled array is wrapped in js_inventories through setData before it is
				// serialized.
				js_inventories js_inventoriesList=new js_inventories();
				js_inventoriesList.setData(js_inventories1);
				Gson gson=new Gson();
				return gson.toJson(js_inventoriesList);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 读取可拆分站点的库存信息
	 */
	public String read_Workstation_Splite () {
		try {
			//先获取所有库存信息
			List<Inventory> inventoryList=db.findAll(Inventory.class);
			if (inventoryList == null) {
				return null;
			}
			HashMap<String,Product> productHashMap=new HashMap<String,Product>();
			String[]productId=new String[inventoryList.size()];
			for(int i=0;i<inventoryList.size();i++){
				productId[i]=inventoryList.get(i).getProductId();
			}
			//查询可拆分的商品
			List<Product> products=db.findAll(Selector.from(Product.class).where("productId", "in", productId).and(WhereBuilder.b("subQuantity", ">", 1)));
			if(products!=null && products.size()>0){
				for(Product product:products){
					productHashMap.put(product.getProductId(), product);
				}
			}
			if (inventoryList!=null  &&  inventoryList.size()>0) {
				List<js_inventory> js_inventories=new ArrayList<js_inventory>();	
 				int i=0;
				for(Inventory inventory:inventoryList){
					http_product http_product1=new http_product();
					js_inventory js_inventory1=new js_inventory();
					// Inventories whose product is not in the map, because it cannot be split or
					// is not stored, are skipped. The output can therefore be shorter than
					// inventoryList: with three inventories whose products have subQuantity 1, 6
					// and 12, two entries remain, and with none left the data array is empty.
					if (productHashMap.get(inventory.getProductId())!=null) {
						http_product1.setCategoryId(productHashMap.get(inventory.getProductId()).getCategoryId());
						http_product1.setCurrency(productHashMap.get(inventory.getProductId()).getCurrency());
						http_product1.setPicURL(productHashMap.get(inventory.getProductId()).getPicURL());
						http_product1.setPrice(productHashMap.get(inventory.getProductId()).getPrice());
						http_product1.setProductId(productHashMap.get(inventory.getProductId()).getProductId());
						http_product1.setProductName(productHashMap.get(inventory.getProductId()).getProductName());
						http_product1.setProductNo(productHashMap.get(inventory.getProductId()).getProductNo());
						http_product1.setPV(productHashMap.get(inventory.getProductId()).getPV());
						http_product1.setSpecification(productHashMap.get(inventory.getProductId()).getSpecification());
						http_product1.setSubQuantity(productHashMap.get(inventory.getProductId()).getSubQuantity());
						http_product1.setThumbnailURL(productHashMap.get(inventory.getProductId()).getThumbnailURL());
						js_inventory1.setProduct(http_product1);
						js_inventory1.setAvailableCount(inventory.getAvailableCount());
						js_inventory1.setInventoryId(inventory.getInventoryId());
						js_inventory1.setOnthewayCount(inventory.getOnthewayCount());
						js_inventory1.setReservedCount(inventory.getReservedCount());
						js_inventories.add(js_inventory1);
						i++;
					}
				}
				js_inventories js_inventoriesList=new js_inventories();
				// The list is copied into an array sized to its count, because setData takes an
				// array.
				js_inventory[] js_1s=new js_inventory[js_inventories.size()];
				js_1s = js_inventories.toArray(js_1s);
				js_inventoriesList.setData(js_1s);
				Gson gson=new Gson();
				return gson.toJson(js_inventoriesList);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    
	/**
	 * 保存或者更新商品
	 */
	public void saveOrUpdateProduct(Product[] entity) {
		// Collects the incoming productIds for the delete below, so plain products are replaced
		// rather than merged.
		String[] productIds = new String[entity.length];
		for (int i = 0 ; i < entity.length ; i++) {
			productIds[i] = entity[i].getProductId();
		}
		
		// Uses a DbUtils created here, not the shared field.
		DbUtils db = DbUtils.create(AppContext.getInstance().getContext());
		
		try {
			
			// Only plain products (productType 0 or 1) with these ids are deleted, with their compose
			// rows. Meal rows that share an id are kept.
			WhereBuilder whereBuilder = WhereBuilder.b("productId", "in", productIds).and("productType", "in", new int[]{0,1});
			List<Product> oldList = db.findAll(Selector.from(Product.class).where(whereBuilder));
			if (oldList != null) {
				for (Product old : oldList) {
					// Compose rows are matched by the old row's id, not by its productId string.
					db.delete(ProductEntity.class, WhereBuilder.b("productId", "=", old.getId()));
				}
			}
			db.delete(Product.class, whereBuilder);
			
			List<ProductEntity> peList = new ArrayList<>();
			List<Product> productList = new ArrayList<>();
			// A product that has compose rows is not put into productList; only its rows go to
			// saveAll, so it is stored through them. Products with a null or empty list are saved
			// directly.
			for (int i = 0 ; i < entity.length ; i++) {
				
				Product product = entity[i];
				if (product.getComposeList() == null || product.getComposeList().isEmpty()) {
					productList.add(product);
				} else {
					for (ProductEntity pe : product.getComposeList()) {
						pe.setProduct(product);
						peList.add(pe);
					}
				}
			}
			
			//由于productEntity 和product的双向一对多 这样可以不必设置关联的id
			db.saveAll(peList);
			db.saveAll(productList);
			// Reads back every product and logs each one at error level.
			List<Product> l = db.findAll(Product.class);
			for (Product p : l) {
				LogUtils.e(p.toString());
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes every stored meal (any productType other than 0 or 1) and saves the given list, then
	 * returns JSON for each meal that has compose rows. Products without compose rows are saved
	 * but left out of the JSON. If the save loop throws, the JSON is still built.
	 */
	public String saveOrUpdateMeal(List<Product> product) {
		
		Product product1 ;
		try {
			db.delete(Product.class,WhereBuilder.b("productType", "!=",0 ).and("productType", "!=", 1));
			Iterator<Product> iterator = product.iterator();
			while (iterator.hasNext()) {
				product1 = iterator.next();
				if (product1.getComposeList() == null || product1.getComposeList().isEmpty()) {
					db.save(product1);
				
				} else {
					List<ProductEntity> productEntities = product1.getComposeList();
					for (ProductEntity pe : productEntities) {
						pe.setProduct(product1);
						db.save(pe);
					}
				}
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		js_meal jsMeal=new js_meal();
		//保存js_product的所有数据
		List<js_product> jsProductList_first=new ArrayList<js_product>();
		Iterator<Product> iterator = product.iterator();
		while (iterator.hasNext()) {
			product1 = iterator.next();
			int total_count=0;
			List<js_product> jsProductList_second=new ArrayList<js_product>();
			js_product jsProduct_first=new js_product();
			List<ProductEntity> productEntities=product1.getComposeList();
			// Clearing composeList changes the caller's products, which is why the save loop above
			// must run first.
			product1.setComposeList(null);
			jsProduct_first.setProduct(product1);
			//遍历该套装中的商品数据
			if (productEntities!=null && productEntities.isEmpty()==false){
				String[] productId = new String[productEntities.size()];
				HashMap<String,Integer>productEntity=new HashMap<String,Integer>();
				for (int i = 0; i < productEntities.size(); i++) {
					productId[i]=productEntities.get(i).getpId();
					productEntity.put(productEntities.get(i).getpId(), productEntities.get(i).getQuantity());
				}
				try {
					// Children come only from plain products (type 0 or 1). A pId with no match is
					// dropped and its quantity left out of total_count. Example: compose rows A×2
					// and B×3, both found, give total_count 5.
					List<Product> list = db.findAll(Selector.from(Product.class).where("productId", "in",  productId).and("productType", "in", new int[]{0,1}));
					if(list!=null  &&  list.isEmpty()==false){
						for (Product product_temp : list) {
							js_product jsProduct_second=new js_product();
							product_temp.setComposeList(null);
							jsProduct_second.setProduct(product_temp);
							jsProduct_second.setTotal_count(productEntity.get(product_temp.getProductId()));
							total_count+=productEntity.get(product_temp.getProductId());
							jsProduct_second.setComposeList(null);
							jsProductList_second.add(jsProduct_second);
						}
					}
					jsProduct_first.setComposeList(jsProductList_second);
					jsProduct_first.setTotal_count(total_count);
					// Unlike getMeal, the meal's PV and price are taken from the meal product
					// itself, not summed from its children.
					jsProduct_first.setTotal_pv(product1.getPV());
					jsProduct_first.setTotal_price(product1.getPrice());
					// The meal is added only if the child lookup succeeded; a DbException leaves
					// it out of the returned list.
					jsProductList_first.add(jsProduct_first);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		jsMeal.setComposeList(jsProductList_first);
		Gson gson=new Gson();
		String json= gson.toJson(jsMeal);
		return json;
	}
	
	/**
	 * 构建一个组合商品： 把商品信息保存到数据库
	 */
	public void saveMeal(List<js_product_shoppingcart> productShoppingcarts)
	{
		// This only logs. When the meal row exists, a null list still fails at the loop below.
		if (productShoppingcarts == null) {
			LogUtils.i("productShoppingcarts == null");
			
		} else {
			LogUtils.i("productShoppingcarts.size = " + productShoppingcarts.size());
		}
		
		HashMap<String, ProductEntity> productEntityHashMap = new HashMap<>();
		List<ProductEntity> pes_unionProductEntity = new ArrayList<ProductEntity>();
		try {
			// Looks up the meal by mealId among non-plain products; if there is none, the method
			// does nothing.
			Product product = db.findFirst(Selector.from(Product.class).where("productId", "=", mealId).and(WhereBuilder.b("productType", "!=",0 ).and("productType", "!=", 1)));
			if (null != product) {
				// 添加子商品
				for (js_product_shoppingcart jsProductShoppingcart: productShoppingcarts) {
					ProductEntity productEntity_temp = new ProductEntity();
					// getCustN must be a decimal integer; otherwise NumberFormatException escapes,
					// because only DbException is caught.
					productEntity_temp.setQuantity(Integer.parseInt(jsProductShoppingcart.getCustN()));
					productEntity_temp.setpId(jsProductShoppingcart.getCustId());
					productEntity_temp.setpSKUId(jsProductShoppingcart.getCustSkuId());
					productEntity_temp.setProduct(product);
					// Keyed by pId, so repeated cart lines for one product keep only the last
					// line's quantity.
					productEntityHashMap.put(productEntity_temp.getpId(), productEntity_temp);
				}
				Iterator iterator = productEntityHashMap.keySet().iterator();
				while(iterator.hasNext()){
					String key = iterator.next().toString();
					pes_unionProductEntity.add(productEntityHashMap.get(key));
				}
				product.setComposeList(pes_unionProductEntity);
				// The old meal row goes only once the cart lines are read, and clearing the id makes
				// the save insert a new meal row in its place, rather than targeting the removed id.
				db.delete(product);
				product.setId(null);
				
				// 保存数据
				for (ProductEntity productEntity : pes_unionProductEntity) {
					productEntity.setProduct(product);
					db.save(productEntity);
				}
				List<Product> productList = db.findAll(Selector.from(Product.class).where("productId", "=", "3"));
				LogUtils.e(productList.toString());
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 修改 组合商品 保存 套装商品
	 */
	public void editMeal (List<js_product_shoppingcart>  productShoppingcarts){
		//构建List<js_product>  products_temp 实例
		List<js_product> products_temp=new ArrayList<js_product>();
		//保存最终套装的数量
		int total_count=0;
		double total_price=0.00;
		long total_Pv=0;
		HashMap<String, js_product> productHashMap=new HashMap<String,js_product>();
		//获取内存中已有的数据
		List<js_product> products = null;
		// Merges the cart into the in-memory meal. Items already present have their count raised
		// and their price and PV recomputed. New items are looked up as type 0 or 1 products.
		if(mealModel != null){
			products = mealModel.getComposeList();
		}else{
			mealModel = new js_product();
		}
		// Existing items are indexed by productId so that cart lines for products already in the
		// meal update them in place.
		if (products!=null && products.isEmpty()==false) {
			for (js_product product : products) {
				productHashMap.put(product.getProduct().getProductId(),product);
			}
		}
		//遍历需要构建的商品数据
		for(js_product_shoppingcart shoppingcart : productShoppingcarts){
			// The map is updated after every line, so two cart lines for the same product add up:
			// counts 2 then 3 give 5.
			js_product jsProduct=productHashMap.get(shoppingcart.getCustId());
			if (jsProduct!=null) {
				//直接数据做求和处理 更新
				jsProduct.setTotal_count(jsProduct.getTotal_count()+Integer.parseInt(shoppingcart.getCustN()));
				// Uses the count already raised above: price 10 with a new count of 5 gives
				// total_price 50, and PV 4 gives total_pv 20.
				jsProduct.setTotal_price(jsProduct.getProduct().getPrice()*jsProduct.getTotal_count());
				jsProduct.setTotal_pv(jsProduct.getProduct().getPV()*jsProduct.getTotal_count());
			}else{
				try {
					Product product = db.findFirst(Selector.from(Product.class).where("productId", "=", shoppingcart.getCustId()).and("productType", "in", new int[]{0,1}));
					if (product!=null) {
						//构建该商品数
						product.setComposeList(null);
						jsProduct=new js_product();
						jsProduct.setComposeList(null);
						// A non-numeric getCustN throws NumberFormatException here, outside what
						// the DbException handler catches.
						jsProduct.setTotal_count(Integer.parseInt(shoppingcart.getCustN()));
						jsProduct.setProduct(product);
						jsProduct.setTotal_price(product.getPrice()*Integer.parseInt(shoppingcart.getCustN()));
						jsProduct.setTotal_pv(product.getPV()*Integer.parseInt(shoppingcart.getCustN()));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
			// 商品已被删除时跳过
			if (jsProduct!=null) {
				productHashMap.put(jsProduct.getProduct().getProductId(), jsProduct);
			}
		}
		//将所有数据转存到product_temp中
		Iterator iterator = productHashMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next().toString();
			products_temp.add(productHashMap.get(key));
		}
		mealModel.setComposeList(products_temp);
		//把套装总数计算好存入
		for(js_product jsProduct :products_temp){
			total_count+=jsProduct.getTotal_count();
			total_price+=jsProduct.getTotal_price();
			total_Pv+=jsProduct.getTotal_pv();
		}
		mealModel.setTotal_pv(total_Pv);
		mealModel.setTotal_price(total_price);
		mealModel.setTotal_count(total_count);
		
	}
	
	/**
	 * 修改 组合商品数量 保存 套装商品
	 */
	public void editMeal_num (List<js_product_shoppingcart>  productShoppingcarts){
		//构建List<js_product>  products_temp 实例
		List<js_product> products_temp=new ArrayList<js_product>();
		//保存最终套装的数量
		int total_count=0;
		double total_price=0.00;
		long total_Pv=0;
		HashMap<String, js_product> productHashMap=new HashMap<String,js_product>();
		//遍历需要构建的商品数据
		for(js_product_shoppingcart shoppingcart : productShoppingcarts){
			try {
				Product product = db.findFirst(Selector.from(Product.class).where("productId", "=", shoppingcart.getCustId()).and("productType", "in", new int[]{0,1}));
				if (product!=null) {
					//构建该商品数
					product.setComposeList(null);
					js_product jsProduct=new js_product();
					jsProduct.setComposeList(null);
					jsProduct.setTotal_count(Integer.parseInt(shoppingcart.getCustN()));
					jsProduct.setProduct(product);
					jsProduct.setTotal_price(product.getPrice()*Integer.parseInt(shoppingcart.getCustN()));
					jsProduct.setTotal_pv(product.getPV()*Integer.parseInt(shoppingcart.getCustN()));
					productHashMap.put(jsProduct.getProduct().getProductId(), jsProduct);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		}
		//将所有数据转存到product_temp中
		Iterator iterator = productHashMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next().toString();
			products_temp.add(productHashMap.get(key));
		}
		// mealModel is used without a null check, so getMeal, editMeal or deleteMealModel must
		// have set it first.
		mealModel.setComposeList(products_temp);
		//把套装总数计算好存入
		for(js_product jsProduct :products_temp){
			total_count+=jsProduct.getTotal_count();
			total_price+=jsProduct.getTotal_price();
			total_Pv+=jsProduct.getTotal_pv();
		}
		mealModel.setTotal_pv(total_Pv);
		mealModel.setTotal_price(total_price);
		mealModel.setTotal_count(total_count);
		
	}
	
	
	/**
	 * 读取组合商品：
	 */
	public String getMeal() {
		
		// mealModel is reset before the lookup, so it is left empty whenever this returns null:
		// meal missing, no compose rows, or a DbException.
		mealModel = new js_product();
		List<js_product> productList_first=new ArrayList<js_product>();
		int total_count=0;
		double total_price=0.00;
	    long total_pv=0;
		
		try {
			// Matches productType against the string "3", while saveMeal accepts any type other
			// than 0 and 1.
			Product product = db.findFirst(Selector.from(Product.class).where("productId", "=", mealId).and("productType", "=", "3"));
			if (product != null) {
				if (product.getComposeList()!=null && product.getComposeList().isEmpty()==false) {
					
					String[] productIdArray = new String[product.getComposeList().size()];
					HashMap<String, Integer> count = new HashMap<>();
					for (int i = 0; i < productIdArray.length; i++) {
						
						productIdArray[i] = product.getComposeList().get(i).getpId();
						count.put(product.getComposeList().get(i).getpId(), product.getComposeList().get(i).getQuantity());
					}
					List<Product> mealProduct = db.findAll(Selector.from(Product.class).where("productId", "in",  productIdArray).and("productType", "in", new int[]{0,1}));
					if(mealProduct!=null  &&  mealProduct.isEmpty()==false){
						for (Product product_temp : mealProduct) {
							js_product product_first= new js_product();
							product_temp.setComposeList(null);
							product_first.setProduct(product_temp);
							product_first.setTotal_count(count.get(product_temp.getProductId()));
							// Each child's totals are its quantity times the unit values: quantity
							// 2 at price 10 and PV 5 gives 20 and 10, and the same amounts are
							// added to the meal totals.
							product_first.setTotal_price(count.get(product_temp.getProductId())*product_temp.getPrice());
							product_first.setTotal_pv(count.get(product_temp.getProductId())*product_temp.getPV());
							total_count+=count.get(product_temp.getProductId());
							total_price+=count.get(product_temp.getProductId())*product_temp.getPrice();
							total_pv+=count.get(product_temp.getProductId())*product_temp.getPV();
							product_first.setComposeList(null);
							productList_first.add(product_first);
						}
					}
					
					// The children built above take the place of the meal's own compose rows in
					// the output.
					product.setComposeList(null);
					
					//构建js 实体对象
				    mealModel.setComposeList(productList_first);
					mealModel.setProduct(product);
					mealModel.setTotal_pv(total_pv);
					mealModel.setTotal_price(total_price);
					mealModel.setTotal_count(total_count);
					Gson gson=new Gson();
					return gson.toJson(mealModel);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存或者更新经销商信息
	 */
	public void SaveOrUpdate_Dealer_Address(Address address) {
		try {
			// Rows are matched by addressId. Copying the stored local id onto the incoming object
			// makes saveOrUpdate update that row instead of adding a second one.
			Address temp=db.findFirst(Selector.from(Address.class).where("addressId", "=", address.getAddressId()));
			if (temp!=null) {
				Integer id=temp.getId();
				LogUtils.i("更新 Address 取得更新前数据 id = "+ id);
				address.setId(id);
				//这条语句中需要设置模型id 才能保存成功
				db.saveOrUpdate(address);
			}else{
                //添加
				LogUtils.i("添加 Address");
				// With no stored match, the address is saved with whatever id it already carries.
				db.saveOrUpdate(address );
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取Address信息
	 */
	public String Read_Dealer_Address(String addressId){
		Address empty=null;
		try {
			// Returns the JSON of the first row with this addressId, or null when there is none or
			// the query fails.
			empty=db.findFirst(Selector.from(Address.class).where("addressId", "=", addressId));
			if (empty!=null) {
				Gson gson= new Gson();
				return gson.toJson(empty);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存站点信息
	 * @param workStation
	 */
	public void saveStationInfo(WorkStation workStation) {
		if (null != workStation) {
			try {
				// The first stored station is deleted before saving, so repeated calls replace it
				// rather than add rows; a null argument changes nothing.
				WorkStation station = db.findFirst(WorkStation.class);
				if (null != station) {
					db.delete(station);
				}
				db.save(workStation);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取站点信息
	 */
	public String readStationInfo() {
		try {
			WorkStation station = db.findFirst(WorkStation.class);
			if (null != station) {
				Gson gson = new Gson();
				return gson.toJson(station);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Returns an empty string, not null, when no station is stored or the query fails.
		return "";
	}
	
	/**
	 * 保存个人信息
	 * @param member
	 */
	public void savePersonInfo(Member member) {
		if (null != member) {
			try {
				// Same replace pattern as saveStationInfo, applied to the member.
				Member mem = db.findFirst(Member.class);
				if (null != mem) {
					db.delete(mem);
				}
				db.save(member);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取个人信息
	 */
	public String readPersonInfo() {
		try {
			Member mem = db.findFirst(Member.class);
			if (null != mem) {
				Gson gson = new Gson();
				return gson.toJson(mem);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Returns an empty string when there is no member or the query fails, like
		// readStationInfo.
		return "";
	}
}
