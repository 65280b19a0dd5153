/*
 * Gives JavaScript a small SQLite cache: SaveData stores a JSON string under a url key and
 * ReadData returns it. Each call opens DbUtils on the application context and looks rows up by url
 * in the HttpModel table.
 */
package com.talrenex.jsfunction;

import android.webkit.JavascriptInterface;

import com.talrenex.instance.AppContext;
import com.talrenex.model.HttpModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * js调用安卓方法,数据库相关
 */
public class JSFun_Database {
    
    /**
     * 保存数据到SQLite,
     * @param url js页面bean
     * @param dto json字符串
     */
    @JavascriptInterface
    public void SaveData(String url,String dto)
    {
      HttpModel httpModel =  new HttpModel(url,dto);
      DbUtils db = DbUtils.create(AppContext.getInstance().getContext());
      db.configAllowTransaction(true);
      db.configDebug(true);
        try {
          // Copying the id of the first row already stored for this url makes saveOrUpdate
          // overwrite that row instead of inserting another. For example, two saves under one url
          // leave a single row holding the second dto.
          HttpModel temp = db.findFirst( Selector.from(HttpModel.class)
                                .where("url", "=", url)
                                );
          if(temp != null)
          {
              httpModel.setId(temp.getId());
          }
            db.saveOrUpdate(httpModel);
        } catch (DbException e) {
            // The DbException is printed and swallowed, so JavaScript gets no sign that the save
            // failed.
            e.printStackTrace();
        }
    }
    
    /**
     * 从SQLite读出数据
     * @param url js页面bean
     * @return json字符串
     */
    @JavascriptInterface
    public String ReadData(String url)
    {
        DbUtils db = DbUtils.create(AppContext.getInstance().getContext());
        db.configAllowTransaction(true);
        db.configDebug(true);
        try{
            HttpModel http = db.findFirst( Selector.from(HttpModel.class)
                              .where("url", "=", url)
                              );
            if(http!=null)
            {
                return http.getData();
            }
        }catch(DbException e)
        {
            e.printStackTrace();
        }
        // Reached both when no row matches and after a DbException, so the caller cannot tell a
        // missing entry from a read error.
        return "";
    }
}
