/*
 * Hosts three tabs (home, list, personal center) as fragments in R.id.content, with a bottom bar
 * of icons and labels. setTabSelection resets all tab icons and colors, hides every existing
 * fragment, and shows or first adds the chosen one, all in a single transaction. Fragments are
 * added with the tags "home", "list" and "mycenter", so onCreate can find the restored ones after
 * recreation instead of adding copies. The "tab" extra picks the starting tab, and the static
 * mainActivity lets other screens finish this activity.
 */
package com.belratia.gxbao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity implements OnClickListener {
	private View homeLayout;

	private View listLayout;

	private View mycenterLayout;

	private View headView;

	private ImageView homeImage;

	private ImageView listImage;

	private ImageView mycenterImage;

	private TextView homeText;

	private TextView listText;

	private TextView mycenterText;

	private FragmentManager fragmentManager;

	private HomeFragment homeFragment;

	private ListFragment listFragment;
	
	private MycenterFragment mycenterFragment;
	/**
	 * Set in onCreate. ForgetPwdActivity finishes this instance before starting a new one.
	 */
	public static Activity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainActivity = this;
		// 使用layout视图为窗口
		setContentView(R.layout.activity_main);

		// Must run before setTabSelection, which uses the image and text views found here.
		initViews();
		// intent中获取要显示的tab值
		String tab = getIntent().getStringExtra("tab");
		// fragmentManager and the three restored fragments must be set before setTabSelection,
		// which hides or shows them.
		fragmentManager = getFragmentManager();
		// 重建时取回已恢复的Fragment，以免再添加一份
		homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
		listFragment = (ListFragment) fragmentManager.findFragmentByTag("list");
		mycenterFragment = (MycenterFragment) fragmentManager.findFragmentByTag("mycenter");
		// String.valueOf(null) gives "null", so a missing extra falls through to tab 0. The
		// mapping is "2" to 1, "3" to 2, and anything else to 0.
		if (String.valueOf(tab).equals("2"))
			setTabSelection(1);
		else if (String.valueOf(tab).equals("3"))
			{
			setTabSelection(2);
			}
		else {
			setTabSelection(0);
		}
		headView = findViewById(R.id.head_icon);
	}

	/**
	 * 初始化布局元素
	 */
	private void initViews() {
		homeLayout = findViewById(R.id.home_layout);
		listLayout = findViewById(R.id.list_layout);
		mycenterLayout = findViewById(R.id.mycenter_layout);
		homeImage = (ImageView) findViewById(R.id.home_image);
		listImage = (ImageView) findViewById(R.id.list_image);
		mycenterImage = (ImageView) findViewById(R.id.mycenter_image);
		homeText = (TextView) findViewById(R.id.home_text);
		listText = (TextView) findViewById(R.id.list_text);
		mycenterText = (TextView) findViewById(R.id.mycenter_text);
		homeLayout.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		mycenterLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three bar layouts map to tab indexes 0, 1 and 2.
		switch (v.getId()) {
		case R.id.home_layout:
			// 当点击了home tab 时，改变控件的图片和文字颜色
			setTabSelection(0);
			break;
		case R.id.list_layout:
			// 当点击了list tab 时，改变控件的图片和文字颜色
			setTabSelection(1);
			break;
		case R.id.mycenter_layout:
			// 当点击了mycenter tab时，改变控件的图片和文字颜色
			setTabSelection(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示Home，1表示List，2表示个人中心。
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// Hiding all fragments and showing the chosen one happen in one transaction, committed at
		// the end.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示到界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 当点击了home tab时，改变控件的图片和文字颜色
			homeImage.setImageResource(R.drawable.btn_home_1);
			homeText.setTextColor(getResources().getColor(R.color.basic));
			// Added only on first selection, with the tag that onCreate looks up after recreation.
			if (homeFragment == null) {
				// 如果home Fragment还未创建，则创建一个并添加到界面上
				homeFragment = new HomeFragment();
				transaction.add(R.id.content, homeFragment, "home");
			} else {
				// 如果home Fragment不为空，则直接将它显示出来
				transaction.show(homeFragment);
			}
			break;
		case 1:
			// 当点击了list tab时，改变控件的图片和文字颜色
			listImage.setImageResource(R.drawable.btn_list_1);
			listText.setTextColor(getResources().getColor(R.color.basic));
			if (listFragment == null) {
				// 如果list Fragment还未创建，则创建一个并添加到界面上
				listFragment = new ListFragment();
				transaction.add(R.id.content, listFragment, "list");
			} else {
				// 如果list Fragment不为空，则直接将它显示出来
				transaction.show(listFragment);
			}
			break;
		
		case 2:
			// 当点击了mycenter tab时，改变控件的图片和文字颜色
			mycenterImage.setImageResource(R.drawable.btn_mycenter_1);
			mycenterText.setTextColor(getResources().getColor(R.color.basic));
			if (mycenterFragment == null) {
				// 如果mycenter Fragment还未创建，则创建一个并添加到界面上
				mycenterFragment = new MycenterFragment();
				transaction.add(R.id.content, mycenterFragment, "mycenter");
			} else {
				// 如果mycenter Fragment不为空，则直接将它显示出来
				transaction.show(mycenterFragment);
			}
			break;
		// Any other index leaves every fragment hidden and every tab shown as unselected.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Unselected tabs use the plain drawables and the color #272636, while the selected tab
		// gets the _1 drawable and R.color.basic.
		homeImage.setImageResource(R.drawable.btn_home);
		homeText.setTextColor(Color.parseColor("#272636"));
		listImage.setImageResource(R.drawable.btn_list);
		listText.setTextColor(Color.parseColor("#272636"));
		mycenterImage.setImageResource(R.drawable.btn_mycenter);
		mycenterText.setTextColor(Color.parseColor("#272636"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each check is needed because a fragment exists only after its tab has been selected once
		// or restored.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (listFragment != null) {
			transaction.hide(listFragment);
		}
		if (mycenterFragment != null) {
			transaction.hide(mycenterFragment);
		}
	}
	
}
