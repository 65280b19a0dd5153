/*
 * Keeps process-wide Android contexts in one lazily created instance. These are the main activity,
 * two login contexts and the database context. Every database helper shown opens its DbUtils from
 * getDbContext.
 */
package com.talrenex.instance;

import android.content.Context;

import com.talrenex.MainActivity;

public class AppContext {
	private static AppContext appContext; 
	private 	MainActivity context;
    private Context login; // the old version's Login screen
    private Context login_deepure; // the old version's Login_Deepure screen

    /**
     * Returns login when it is set, otherwise falls back to login_deepure, which may also be null.
     */
    public 	android.content.Context getLogin() {
        if(login!=null)
            return login;
		return login_deepure;
	}

	public void setLogin(Context login) {
		this.login = login;
	}

    public void setLogin_deepure(Context login_deepure) {
        this.login_deepure = login_deepure;
    }
    private AppContext(){}

	public MainActivity getContext() {
		return context;
	}

	public void setContext(MainActivity context) {
		this.context = context;
	}
	
	public static AppContext getInstance(){
		if(appContext==null)
			appContext=new AppContext();
		return appContext;
	}
	private Context dbContext;

	public Context getDbContext() {
		return dbContext;
	}

	public void setDbContext(Context dbContext) {
		this.dbContext = dbContext;
	}
}
