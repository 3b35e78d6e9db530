/*
 * A screen where the user types an alarm mode and hands it back to the caller. Confirm, the left
 * action-bar button and the hardware back key all return the text as the alarmMode extra with
 * RESULT_OK before closing through AppManager. Cancel closes without setting a result.
 */
package com.telranix.battery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.base.BaseActivity;

/**
 * 自定义报警模式
 */
public class CustomModeActivity extends BaseActivity {
    @Bind(R.id.alarm_setting_et)
    EditText alarmSettingEt;
    @Bind(R.id.custom_mode_cancel_btn)
    Button customModeCancelBtn;
    @Bind(R.id.custom_mode_confirm_btn)
    Button customModeConfirmBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_mode;
    }

    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Alarm;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_alarm_background,
                R.string.custom_mode, R.drawable.back_img);
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * The annotation covers the two buttons. The left image button reaches this method through the
     * listener set in init.
     */
    @OnClick({R.id.custom_mode_cancel_btn, R.id.custom_mode_confirm_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.custom_mode_confirm_btn:
                setResult();
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.custom_mode_cancel_btn:
                // Closes with no result, so the caller keeps its mode.
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.image_btn_left:
                setResult();
                AppManager.getAppManager().finishActivity();
                break;
        }
    }
    private  void setResult(){
        // The text is passed on unchecked, so an empty field returns an empty alarmMode with
        // RESULT_OK.
        String alarmMode=alarmSettingEt.getText().toString();
        Intent intent=new Intent();
        intent.putExtra("alarmMode",alarmMode);
        // This calls Activity's two-argument setResult, not the private no-argument helper that
        // shares its name.
        setResult(RESULT_OK,intent);
    }
    //重写返回键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is not called, so default back handling does not run. Closing
        // goes through AppManager after the result has been set.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            setResult();
            AppManager.getAppManager().finishActivity();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }
}
