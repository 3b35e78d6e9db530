package com.telranix.battery.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telranix.battery.AppManager;

/**
 * 描述：  界面跳转管理类
 */
public class TIntent {
	
	/**
	 * 直接跳转，不带参数
	 * 
	 * @param context  context对象
	 * @param activityClass  跳转后的activity类
	 */
	public static void startActivity(Activity context, Class activityClass) {

		// An explicit intent started from an Activity, so no new-task flag is needed.
		Intent intent = new Intent();
		intent.setClass(context, activityClass);
		context.startActivity(intent);
	}

	/**
	 * 带参数跳转
	 * @param context
	 * @param activityClass
	 * @param bundle
	 */
	public static void startActivity(Activity context, Class activityClass, Bundle bundle) {

		Intent intent = new Intent();
		intent.setClass(context, activityClass);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 直接跳转，不带参数,然后关闭当前Activity
	 * 
	 * @param context  context对象
	 * @param activityClass  跳转后的activity类
	 */
	public static void startActivityFinishCurr(Activity context, Class activityClass) {

		Intent intent = new Intent();
		intent.setClass(context, activityClass);
		context.startActivity(intent);
		// The new activity is requested first; the current one is closed only after that call.
		AppManager.getAppManager().finishActivity(context);
	}

}
