/*
 * Shows an info screen under the settings theme. Its only dynamic content is the app version, read
 * from AppContext into the bound TextView in initView. The only tap it handles is image_btn_left,
 * which closes the screen through AppManager.
 */
package com.telranix.battery.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.telranix.battery.AppContext;
import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.base.BaseActivity;

public class SupperEquipmentActivity extends BaseActivity {


    @Bind(R.id.app_version)
    TextView appVersion;

    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Setting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supper_equipment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_setting_background,
                R.string.supper_equipment, R.drawable.back_img);
        // Sends leftImgBtn's taps to the onClick below.
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The version string is read once, when the view is set up.
        appVersion.setText(AppContext.getInstance().getVersion());
    }
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Taps on any other view ID are ignored.
        switch (v.getId()) {
            case R.id.image_btn_left:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;
        }
    }


}
