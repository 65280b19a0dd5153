/*
 * Hosts a five-tab bottom bar for pages loaded through a callback. On view creation it stores the
 * fragment manager, binds the tab views and hands the tab bar and drawer to InitWebView. It then
 * puts a new com.talrenex.fragment.Fragment into main_content and paints the tabs for tabIndex. A
 * tab click asks the static loadUrl callback, set by initInterface, to open the matching HttpUrl
 * page, then repaints. Subclasses supply the layout and hooks through initView, setListener and
 * initData. The tab views, tabIndex, ct and manager are static, so all instances share them and
 * the last bound view wins.
 */
package com.talrenex.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenex.R;
import com.talrenex.fragment.loadUrl;
import com.talrenex.instance.HttpUrl;
import com.talrenex.instance.InitWebView;
import com.talrenex.slidingmenu.SlidingMenu;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
	public View rootView;
	/**
	 * Set in onCreate to the host activity and used by changePicture to look up colours; static,
	 * so the latest created fragment sets it for all.
	 */
	protected static Context ct;
	
	/**
	 * Selected tab: 0 home, 1 form, 2 shopping cart, 3 order, 4 mine. Static, so the selection
	 * carries over to a newly created instance.
	 */
	public static int tabIndex = 0;
	
	private static ImageView Im_index;
	private static ImageView Im_form;
	private static ImageView Im_shopping;
	private static ImageView Im_order;
	private static ImageView Im_mine;
	private static TextView tv_index;
	private static TextView tv_form;
	private static TextView tv_shopping;
	private static TextView tv_order;
	private static TextView tv_mine;
	private Fragment frag;
	/**
	 * Receives the page to open on a tab change, so initInterface must run before the first click
	 * that switches tabs.
	 */
	private static loadUrl loadUrlInterface;
	private static RelativeLayout rl_index,rl_form,rl_shopping,rl_order,rl_mine;
	private LinearLayout lin_main_tab_group;
	private DrawerLayout dl_drawer_total;

	protected abstract void initData(Bundle savedInstanceState);
	protected abstract View initView(LayoutInflater  inflater);
	protected abstract void setListener();
	
	/**
	 * Static; assigned in initdata and used by changeFragment.
	 */
	public static FragmentManager manager;
	
	protected SlidingMenu sm;
	protected Activity MenuChangeHome;
	
	/**
	 * Runs after onViewCreated, so initData sees the bound views and the content fragment already
	 * set up. The host must be a MainActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sm = ((MainActivity) getActivity()).getSlidingMenu();
		initData(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this.getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout must contain main_tab_group, drawer_total and the ten tab icon, text
		// and container ids, because findView looks them up in rootView.
		rootView = initView(inflater);
		// Called after rootView is assigned, so subclasses can find views in it.
		setListener();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initdata sets manager and frag before changeFragment uses them, and
		// findView binds the static views before changePicture paints them.
		initdata();
		findView();
		changeFragment();
		changePicture();
	}
	
	/**
	 * One callback serves every instance; a later call replaces it.
	 */
	public static void initInterface(loadUrl loadurl){
		loadUrlInterface = loadurl;
	}
	

	//定义控件
	private void findView() {
		lin_main_tab_group = (LinearLayout)rootView.findViewById(R.id.main_tab_group);
		dl_drawer_total = (DrawerLayout)rootView.findViewById(R.id.drawer_total);
		InitWebView.getInstance().initView(lin_main_tab_group,dl_drawer_total);
		
		rl_index = (RelativeLayout)rootView.findViewById(R.id.menu_index_rel);
		rl_index.setOnClickListener(this);
		rl_form = (RelativeLayout)rootView.findViewById(R.id.menu_form_rel);
		rl_form.setOnClickListener(this);
		rl_shopping = (RelativeLayout)rootView.findViewById(R.id.menu_shopping_rel);
		rl_shopping.setOnClickListener(this);
		rl_order = (RelativeLayout)rootView.findViewById(R.id.menu_order_rel);
		rl_order.setOnClickListener(this);
		rl_mine = (RelativeLayout)rootView.findViewById(R.id.menu_mine_rel);
		rl_mine.setOnClickListener(this);
		
		Im_index = (ImageView)rootView.findViewById(R.id.menu_index_icon);
		Im_form = (ImageView)rootView.findViewById(R.id.menu_form_icon);
		Im_shopping = (ImageView)rootView.findViewById(R.id.menu_shopping_icon);
		Im_order = (ImageView)rootView.findViewById(R.id.menu_order_icon);
		Im_mine = (ImageView)rootView.findViewById(R.id.menu_mine_icon);
		tv_index = (TextView)rootView.findViewById(R.id.menu_index_txt);
		tv_form = (TextView)rootView.findViewById(R.id.menu_form_txt);
		tv_shopping = (TextView)rootView.findViewById(R.id.menu_shopping_txt);
		tv_order = (TextView)rootView.findViewById(R.id.menu_order_txt);
		tv_mine = (TextView)rootView.findViewById(R.id.menu_mine_txt);
	}
	
	//初始化一些相关数据
	private void initdata(){
		manager = getFragmentManager();
		// A new content fragment is made each time the view is created, so the one already in
		// main_content is replaced, not reused.
		frag = new com.talrenex.fragment.Fragment();
	}
	//改变当前fragment
	private void changeFragment(){
		FragmentTransaction ft = manager.beginTransaction(); 
		ft.replace(R.id.main_content,frag);
        // commit schedules the replace; it does not run at once.
        ft.commit();
	}
	//根据标识，改变底部按钮的样式
	private void changePicture(){
		
		// Exactly one tab gets its _press image and fragment_press colour, and the rest get the
		// plain ones; for tabIndex 2 only shopping is highlighted. A value outside 0 to 4 matches
		// no branch and leaves the views unchanged.
		if(tabIndex == 0){
			Im_index.setImageResource(R.drawable.fragment_index_press);
			tv_index.setTextColor(ct.getResources().getColor(R.color.fragment_press));
			Im_form.setImageResource(R.drawable.fragment_form);
			tv_form.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_shopping.setImageResource(R.drawable.fragment_shopping);
			tv_shopping.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_order.setImageResource(R.drawable.fragment_order);
			tv_order.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_mine.setImageResource(R.drawable.fragment_mine);
			tv_mine.setTextColor(ct.getResources().getColor(R.color.fragment));
		}
		else if(tabIndex == 1){
			Im_index.setImageResource(R.drawable.fragment_index);
			tv_index.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_form.setImageResource(R.drawable.fragment_form_press);
			tv_form.setTextColor(ct.getResources().getColor(R.color.fragment_press));
			Im_shopping.setImageResource(R.drawable.fragment_shopping);
			tv_shopping.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_order.setImageResource(R.drawable.fragment_order);
			tv_order.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_mine.setImageResource(R.drawable.fragment_mine);
			tv_mine.setTextColor(ct.getResources().getColor(R.color.fragment));
		}
		else if(tabIndex == 2){
			Im_index.setImageResource(R.drawable.fragment_index);
			tv_index.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_form.setImageResource(R.drawable.fragment_form);
			tv_form.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_shopping.setImageResource(R.drawable.fragment_shopping_press);
			tv_shopping.setTextColor(ct.getResources().getColor(R.color.fragment_press));
			Im_order.setImageResource(R.drawable.fragment_order);
			tv_order.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_mine.setImageResource(R.drawable.fragment_mine);
			tv_mine.setTextColor(ct.getResources().getColor(R.color.fragment));
		}
		else if(tabIndex == 3){
			Im_index.setImageResource(R.drawable.fragment_index);
			tv_index.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_form.setImageResource(R.drawable.fragment_form);
			tv_form.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_shopping.setImageResource(R.drawable.fragment_shopping);
			tv_shopping.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_order.setImageResource(R.drawable.fragment_order_press);
			tv_order.setTextColor(ct.getResources().getColor(R.color.fragment_press));
			Im_mine.setImageResource(R.drawable.fragment_mine);
			tv_mine.setTextColor(ct.getResources().getColor(R.color.fragment));
		}
		else if(tabIndex == 4){
			Im_index.setImageResource(R.drawable.fragment_index);
			tv_index.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_form.setImageResource(R.drawable.fragment_form);
			tv_form.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_shopping.setImageResource(R.drawable.fragment_shopping);
			tv_shopping.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_order.setImageResource(R.drawable.fragment_order);
			tv_order.setTextColor(ct.getResources().getColor(R.color.fragment));
			Im_mine.setImageResource(R.drawable.fragment_mine_press);
			tv_mine.setTextColor(ct.getResources().getColor(R.color.fragment_press));
		}
	}
	@Override
	public void onClick(View view) {
		// Clicking the tab already selected returns early, with no reload and no repaint. A
		// different tab loads its page, records its index and breaks out to changePicture. For
		// example, with tabIndex 0, a click on order loads getOrder, sets 3 and highlights order.
		// An id matching no case also reaches changePicture, which repaints the current state.
		switch(view.getId()){
		case R.id.menu_index_rel:
			if(tabIndex != 0){
				loadUrlInterface.loadUrl(HttpUrl.getInstance().getHome());
				tabIndex = 0;
				break;
			}
			return;
		case R.id.menu_form_rel:
			if(tabIndex != 1){
				loadUrlInterface.loadUrl(HttpUrl.getInstance().getForm());
				tabIndex = 1;
				break;
			}
			return;
		case R.id.menu_shopping_rel:
			if(tabIndex != 2){
				loadUrlInterface.loadUrl(HttpUrl.getInstance().getShoppingcart());
				tabIndex = 2;
				break;
			}
			return;
		case R.id.menu_order_rel:
			if(tabIndex != 3){
				loadUrlInterface.loadUrl(HttpUrl.getInstance().getOrder());
				tabIndex = 3;
				break;
			}
			return;
		case R.id.menu_mine_rel:
			if(tabIndex != 4){
				loadUrlInterface.loadUrl(HttpUrl.getInstance().getMine());
				tabIndex = 4;
				break;
			}
			return;
		}
		//改变底部按钮图标状态样式
		changePicture();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
