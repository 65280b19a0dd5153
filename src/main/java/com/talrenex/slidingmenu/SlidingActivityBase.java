/*
 * Contract for an activity hosting a SlidingMenu: it sets the view behind the content by View,
 * layout id, or View with layout params, exposes the menu, and switches between content, menu and
 * secondary menu.
 */
package com.talrenex.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
    public void setBehindContentView(View view);

    public void setBehindContentView(int id);

    public void setBehindContentView(View view, ViewGroup.LayoutParams params);


    public SlidingMenu getSlidingMenu();

    public void toggle();

    /**
     * 显示主页内容区域
     */
    public void showContent();

    /**
     * 隐藏内容区域，显示菜单区域
     */
    public void showMenu();

    /**
     * Show the secondary menu view.
     */
    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean b);

}
