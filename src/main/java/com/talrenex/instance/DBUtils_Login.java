/*
 * Stores login-time data in the local database opened from AppContext's dbContext: the product
 * list, plus single-record entries for work station, member and login info. Each single-record
 * save deletes the first stored row before saving the new one. Each read returns that first row as
 * Gson JSON, or an empty string when no row exists or the query fails. Database errors are printed
 * and swallowed, so callers never receive an exception.
 */
package com.talrenex.instance;

import com.google.gson.Gson;
import com.talrenex.model.LoginInfo;
import com.talrenex.model.Member;
import com.talrenex.model.Product;
import com.talrenex.model.ProductEntity;
import com.talrenex.model.WorkStation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DBUtils_Login {
	
	private static DBUtils_Login dbUtilsLogin; 
	
	private DBUtils_Login(){}
	
	public static DBUtils_Login getInstance(){
		if(dbUtilsLogin==null)
			dbUtilsLogin = new DBUtils_Login();
		return dbUtilsLogin; 
	}


	/**
	 * 保存商品列表信息
	 *
	 * */
	public void saveOrUpdateProduct(Product[] entity) {
        // entity must be non-null; its ids, in order, feed the in-clause of the delete condition
        // below.
        String[] productId = new String[entity.length];
        for (int i = 0; i < entity.length; i++) {
            productId[i] = entity[i].getProductId();
        }
		// 创建数据库
		DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
		db.configDebug(false);
		try {
            // Matches only stored rows whose productId is among the incoming ids and whose
            // productType is 0 or 1, so rows of other types with the same id stay untouched.
            WhereBuilder w=WhereBuilder.b("productId", "in", productId).and("productType","in",new int[]{0,1});
            // Deletes before saving, with the old products' compose rows, so that saving a product
            // again does not add a second row for the same id.
            List<Product> oldList = db.findAll(Selector.from(Product.class).where(w));
            if (oldList != null) {
                for (Product old : oldList) {
                    // Each compose row whose productId column equals the old product's getId()
                    // value is removed.
                    db.delete(ProductEntity.class, WhereBuilder.b("productId", "=", old.getId()));
                }
            }
            // Removes the matched products themselves, using the same condition that selected
            // oldList.
            db.delete(Product.class, w);
			List<ProductEntity> productEntityList = new ArrayList<ProductEntity>();
			List<Product> productList = new ArrayList<Product>();
            for (int i = 0; i < entity.length; i++) {
                Product product = entity[i];
                // A product with a non-empty compose list is stored only through its compose rows,
                // each linked back by setProduct, while a null or empty list sends the product to
                // productList. Example: entity [A with 2 compose rows, B with none] gives 2
                // ProductEntity rows and productList [B].
                if(product.getComposeList() != null && !product.getComposeList().isEmpty()) {
                    for(ProductEntity pe : product.getComposeList()) {
                        pe.setProduct(product);
                        productEntityList.add(pe);
                    }
                } else {
                    productList.add(product);
                }
            }
    		// Compose rows are saved before the plain products.
    		db.saveAll(productEntityList);
    		db.saveAll(productList);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
    /**
     *保存工作站信息
     *@param workStation 工作站信息
     */
    public void saveStationInfo(WorkStation workStation) {
        DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
        // A null workStation leaves the stored row untouched.
        if(workStation != null) {
            try {
                // Only the first stored row is deleted, and the new station is saved after that
                // delete.
                WorkStation workStation1 = db.findFirst(WorkStation.class);
                if(workStation1 != null)
                    db.delete(workStation1);
                db.save(workStation);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *返回Json格式的工作站数据
     *@return 工作站数据的Json
     */
    public String readStationInfo() {
        DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
        try {
            WorkStation workStation = db.findFirst(WorkStation.class);
            if(workStation != null) {
                Gson gson = new Gson();
                return gson.toJson(workStation);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty string covers both a missing row and a failed query, so callers cannot tell
        // them apart.
        return "";
    }
    /**
     *保存个人商家信息
     *@param member 个人商家信息
     */
    public void savePersonInfo(Member member) {
        DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
        // A null member leaves the stored row untouched.
        if(member != null) {
            try {
                Member member1 = db.findFirst(Member.class);
                if(member1 != null)
                    db.delete(member1);
                db.save(member);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *返回Json格式的个人商家信息
     *@return 个人商家信息的Json
     */
    public String readPersonInfo() {
        DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
        try {
            Member member = db.findFirst(Member.class);
            if(member != null) {
                Gson gson = new Gson();
                return gson.toJson(member);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 存储登陆信息
     *
     * @param loginInfo 登陆信息
     */
    public void saveLoginInfo(LoginInfo loginInfo) {
        // There is no null check here, unlike the station and member saves, so the stored row is
        // deleted before save(loginInfo) runs, whatever loginInfo is.
        DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
        try {
            LoginInfo oldLoginInfo = db.findFirst(LoginInfo.class);
            if(oldLoginInfo != null)
                db.delete(oldLoginInfo);
            db.save(loginInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     *返回Json格式的登陆数据
     *@return Json格式的登陆数据
     */
    public String readLoginInfo() {
        DbUtils db = DbUtils.create(AppContext.getInstance().getDbContext());
        try {
            LoginInfo loginInfo = db.findFirst(LoginInfo.class);
            if(loginInfo != null) {
                Gson gson = new Gson();
                return gson.toJson(loginInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty string means no stored login row or a failed query.
        return "";
    }
}
