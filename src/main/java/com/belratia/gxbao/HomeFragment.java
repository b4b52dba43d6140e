/*
 * Builds the home tab: every view listed in ENTRIES gets this fragment as its click listener, and
 * onClick maps the tapped id to the screen it opens. The three search entries open Search_company
 * with a type extra. The four news lines and the concern and promotion tiles open NewsActivity
 * with a position extra. The follows tile opens FocusActivity.
 */
package com.belratia.gxbao;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页: the company searches, the news, 客户诊断, 企业推广, my follows and the deep query.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Each id here must exist in fragment_home, or findViewById returns null and setting the
	 * listener throws while the tab is built. An id added here also needs a case in onClick,
	 * unless it should open the deep query.
	 */
	private static final int[] ENTRIES = { R.id.ll_search_name, R.id.ll_search_oper, R.id.ll_search_addr,
			R.id.tv_news0, R.id.tv_news1, R.id.tv_news2, R.id.tv_news3, R.id.rl_concern, R.id.rl_promotion,
			R.id.rl_home_focus, R.id.rl_deep };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View homeLayout = inflater.inflate(R.layout.fragment_home, container, false);
		for (int id : ENTRIES) {
			homeLayout.findViewById(id).setOnClickListener(this);
		}
		return homeLayout;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_search_name:
			intent.setClass(getActivity(), Search_company.class).putExtra("type", "name");
			break;
		case R.id.ll_search_oper:
			intent.setClass(getActivity(), Search_company.class).putExtra("type", "opername");
			break;
		case R.id.ll_search_addr:
			intent.setClass(getActivity(), Search_company.class).putExtra("type", "address");
			break;
		case R.id.tv_news0:
			intent.setClass(getActivity(), NewsActivity.class).putExtra("position", "0");
			break;
		case R.id.tv_news1:
			intent.setClass(getActivity(), NewsActivity.class).putExtra("position", "1");
			break;
		case R.id.tv_news2:
			intent.setClass(getActivity(), NewsActivity.class).putExtra("position", "2");
			break;
		case R.id.tv_news3:
			intent.setClass(getActivity(), NewsActivity.class).putExtra("position", "3");
			break;
		case R.id.rl_concern:
			intent.setClass(getActivity(), NewsActivity.class).putExtra("position", "concern");
			break;
		case R.id.rl_promotion:
			intent.setClass(getActivity(), NewsActivity.class).putExtra("position", "promotion");
			break;
		case R.id.rl_home_focus:
			intent.setClass(getActivity(), FocusActivity.class);
			break;
		// Any id without its own case lands here, which with the current ENTRIES is only rl_deep.
		default:
			intent.setClass(getActivity(), DeepActivity.class);
			break;
		}
		startActivity(intent);
	}
}
