/*
 * Shows the stored user profile (nickname, sex, birth date, email) in editable views and saves the
 * edited values back to UserCenter. initData fills the views from UserCenter.getUserInfo. Tapping
 * the birth date opens DateBirthSettingDialog, and its callback writes the chosen date into the
 * text view. Save reads every view, checks the email, and stores a new User. The view fields are
 * assigned by the generated binder before they are used.
 */
package com.telranix.battery.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.base.BaseActivity;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.bean.User;
import com.telranix.battery.core.UserCenter;
import com.telranix.battery.inter.SetBirthDayCallBack;
import com.telranix.battery.ui.fragment.DateBirthSettingDialog;
import com.telranix.battery.utils.T;

import org.apache.commons.lang3.StringUtils;

public class UserCenterActivity extends BaseActivity {
    @Bind(R.id.user_center_nickname_et)
    EditText userCenterNicknameEt;
    @Bind(R.id.user_center_sex_man)
    RadioButton userCenterSexMan;
    @Bind(R.id.user_center_sex_woman)
    RadioButton userCenterSexWoman;
    @Bind(R.id.user_center_date_birth_tv)
    TextView userCenterDateBirthTv;
    @Bind(R.id.user_center_email_et)
    EditText userCenterEmailEt;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.day_colorPrimary,R.string.user_center,R.drawable.back_img);
        // The back button's id is not in the @OnClick list, so this listener is its only route to
        // the image_btn_left case, which finishes the activity.
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        displayUserInfo();
    }

    @OnClick({R.id.user_center_date_birth_tv,R.id.user_center_save_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_center_date_birth_tv :
                showDateSetting();
                break;
            case R.id.user_center_save_btn :
                saveUserInfo();
                break;
            case R.id.image_btn_left :
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    /**
     * Passed to the date dialog; the text it sets is later read back by saveUserInfo as the stored
     * birthday.
     */
    SetBirthDayCallBack dayCallBack = new SetBirthDayCallBack() {
        @Override
        public void setBirthDay(String birthDay) {
            userCenterDateBirthTv.setText(birthDay);
        }
    };

    private void showDateSetting(){
        DateBirthSettingDialog settingFragment = new DateBirthSettingDialog(dayCallBack);
        settingFragment.show(getFragmentManager(), "DateBirthSettingDialog");
    }

    private void saveUserInfo(){
        String nickName = userCenterNicknameEt.getText().toString();
        // The default is man, so a profile with neither radio checked is saved as man.
        String sex = Constants.USER_SEX_MAN;
        if(userCenterSexMan.isChecked()){
            sex = Constants.USER_SEX_MAN;
        }else if(userCenterSexWoman.isChecked()){
            sex = Constants.USER_SEX_WOMAN;
        }
        String birthDay = userCenterDateBirthTv.getText().toString();
        String email = userCenterEmailEt.getText().toString();
        // An empty email is accepted and saved as empty. Otherwise it must pass the app's isEmail
        // check; a rejected value only shows the error toast, and nothing is saved.
        if(StringUtils.isEmpty(email) || com.telranix.battery.utils.StringUtils.isEmail(email)){
            // A fresh User is built on each save with just these four fields set.
            User user = new User();
            user.setNickName(nickName);
            user.setSex(sex);
            user.setBirthDay(birthDay);
            user.setEmail(email);
            UserCenter.saveUserInfo(user);
            T.showShort(this,R.string.save_success);
        }else{
            T.showShort(this,R.string.email_format_error);
        }
    }
    /**
     * Only non-empty stored values replace what the layout shows. The sex radio is checked only on
     * an exact match with one of the two constants; StringUtils.equals also tolerates a null sex.
     */
    private void displayUserInfo(){
        User user = UserCenter.getUserInfo();
        if(!StringUtils.isEmpty(user.getNickName())){
            userCenterNicknameEt.setText(user.getNickName());
        }
        if(StringUtils.equals(user.getSex(),Constants.USER_SEX_MAN)){
            userCenterSexMan.setChecked(true);
        }else if(StringUtils.equals(user.getSex(),Constants.USER_SEX_WOMAN)){
            userCenterSexWoman.setChecked(true);
        }
        if(!StringUtils.isEmpty(user.getBirthDay())){
            userCenterDateBirthTv.setText(user.getBirthDay());
        }
        if(!StringUtils.isEmpty(user.getEmail())){
            userCenterEmailEt.setText(user.getEmail());
        }
    }
}
