/*
 * Shows the About Us screen with the setting theme and layout, and an action bar whose left image
 * button hands closing of the screen to AppManager; it loads no views or data of its own.
 */
package com.telranix.battery.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Setting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_setting_background,R.string.about_us, R.drawable.back_img);
        // Sends left-button taps to onClick below, which routes them by view id.
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_btn_left:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;
        }
    }
}
