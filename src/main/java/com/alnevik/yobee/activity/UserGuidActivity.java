/*
 * Shows a three-page introduction in a ViewPager, with one dot per page marking the current page.
 * The pagers list is the single source for both the adapter and the dot count, so dot index x
 * always matches page position x. A button on any of the three pages stores the unLogin flag,
 * closes this screen and opens MainActivity. Each creation also broadcasts a launcher shortcut
 * request. onResume and onPause report page start and end to Umeng analytics.
 */
package com.alnevik.yobee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevik.yobee.R;
import com.alnevik.yobee.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserGuidActivity extends FragmentActivity implements
		View.OnClickListener {

	private Context context;

	private SharedPreferences mSp;
	private ArrayList<View> pagers;

	private TextView jumpTv;
	private TextView enterBtn;
	private TextView guidBtn;

	/** 装点点的View列表 */
	private ArrayList<View> pointList;
	/** 点点点的容器 */
	private LinearLayout mDotLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		context = this;
		// This is the same "premium" preferences file that MainActivity opens.
		mSp = getSharedPreferences("premium", Context.MODE_PRIVATE);
		pagers = new ArrayList<View>();
		pointList = new ArrayList<View>();
		View viewGuid1 = View.inflate(this, R.layout.layout_guid_pager1, null);
		View viewGuid2 = View.inflate(this, R.layout.layout_guid_pager2, null);
		View viewGuid3 = View.inflate(this, R.layout.layout_guid_pager3, null);

		// The buttons are looked up inside each page's inflated layout, not in the activity
		// layout, because the pages are not attached to the window yet.
		jumpTv = (TextView) viewGuid1.findViewById(R.id.enter_main_btn_1);
		enterBtn = (TextView) viewGuid2.findViewById(R.id.enter_main_btn_2);
		guidBtn = (TextView) viewGuid3.findViewById(R.id.enter_main_btn_3);
		mDotLinearLayout = (LinearLayout) findViewById(R.id.dots_guider_ll);

		pagers.add(viewGuid1);
		pagers.add(viewGuid2);
		pagers.add(viewGuid3);
		jumpTv.setOnClickListener(this);
		enterBtn.setOnClickListener(this);
		guidBtn.setOnClickListener(this);
		// This has to run after the three pages are added, since it creates one dot per entry in
		// pagers.
		initGuiderDot();

		ViewPager viewPager = (ViewPager) findViewById(R.id.guider_viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The dot at the selected position gets the selected drawable and every other dot
				// the normal one; swiping to page 2, for example, highlights dot 2 and resets dots
				// 0 and 1.
				if (pointList != null)
					for (int x = 0; x < pointList.size(); x++) {
						if (x == position) {
							pointList.get(x)
									.setBackgroundResource(
											R.drawable.guide_point_select);
						} else {
							pointList.get(x)
									.setBackgroundResource(
											R.drawable.guide_point_normal);
						}
					}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// This runs on every creation of the guide; the "duplicate" extra set below asks the
		// launcher not to add a second icon.
		createShortCut();
	}

	/**
	 * The adapter reuses the three prebuilt views instead of inflating new ones. isViewFromObject
	 * can compare by identity because instantiateItem returns the view itself as the key object.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The stored view is detached here so that instantiateItem can add the same instance
			// again when the user pages back.
			container.removeView(pagers.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pagers.get(position);
			container.addView(view);
			return view;
		}

	}

	public void initGuiderDot() {
		// Clearing both the layout and the list keeps them in step if this method is called more
		// than once.
		mDotLinearLayout.removeAllViews();
		pointList.clear();
		for (int x = 0; x < pagers.size(); x++) {
			View view = new View(context);
			if (x == 0) {
				view.setBackgroundResource(R.drawable.guide_point_select);
			} else {
				view.setBackgroundResource(R.drawable.guide_point_normal);
			}

			// Each dot is a 5dp square with 5dp margins on the left and right, so adjacent dots
			// sit 15dp apart, centre to centre.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5));
			params.setMargins(CommonUtil.dip2px(context, 5), 0,
					CommonUtil.dip2px(context, 5), 0);
			mDotLinearLayout.addView(view, params);
			pointList.add(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_main_btn_1:
		case R.id.enter_main_btn_2:
		case R.id.enter_main_btn_3:
			enterMain();
			break;
		}
	}

	/**
	 * commit() writes the flag synchronously. finish() removes the guide so that Back from the
	 * main screen does not return to it, and then MainActivity is started.
	 */
	private void enterMain() {
		
		/*-----------------------添加标识判断是否登陆----------------------------*/
		mSp.edit().putBoolean("unLogin", true).commit();
		/*-----------------------------------------------------------------*/

		finish();
		// 进入主页面
		Intent intent = new Intent(UserGuidActivity.this, MainActivity.class);
		startActivity(intent);
		
		// This must follow startActivity/finish directly for the zoom animations to replace the
		// default transition.
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	/**
	 * 添加桌面快捷方式
	 */
	public void createShortCut() {
		Intent intent = new Intent();
		// This is the launcher's install-shortcut broadcast. The shortcut's target below is
		// resolved by action string and CATEGORY_DEFAULT, not by an explicit class.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "省保费");
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
				BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher));
		Intent doWhat = new Intent();
		doWhat.setAction("com.alnevik.premium.MainActivity");
		doWhat.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, doWhat);

		intent.putExtra("duplicate", false);
		sendBroadcast(intent);
	}

	/**
	 * 友盟sdk 统计看时间
	 */
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart/onPageEnd are paired across resume and pause, so Umeng measures the time
		// spent on this screen.
		MobclickAgent.onPageStart("UserGuidActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserGuidActivity");
		MobclickAgent.onPause(this);
	}
}
