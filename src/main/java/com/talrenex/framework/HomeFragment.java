/*
 * A concrete BaseFragment that shows the inflated view_menu layout and leaves the listener and
 * data hooks empty.
 */
package com.talrenex.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talrenex.R;

public class HomeFragment extends BaseFragment {

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_menu, null);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

}
