package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登陆信息-实体类: the one stored login, read by the pay page for its token.
 */
@Table(name = "loginInfo")
public class LoginInfo {
    private int id;
    @Column
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
