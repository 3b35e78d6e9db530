/*
 * Base for the app's activities. onCreate runs a fixed sequence of overridable hooks, sets up a
 * custom action bar, and records the activity with AppManager; onDestroy removes it again.
 * Subclasses supply layout and theme through getLayoutId and getThemeId and fill in init, initView
 * and initData. Any result reported to characteristicIBleCallback clears BLEConstants.isWrite two
 * seconds later and is passed on to onResultSuccess or onResultFailure. One wait dialog is reused
 * across showWaitDialog calls and dropped by hideWaitDialog.
 */
package com.telranix.battery.base;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.inter.BaseViewInterface;
import com.telranix.battery.ui.dialog.DialogControl;
import com.telranix.battery.utils.DialogHelp;
import com.telranix.battery.utils.L;
import com.telranix.battery.utils.TDevice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogControl, View.OnClickListener, BaseViewInterface {
    /**
     * Set in onCreate right after the content view; inflateView dereferences it, so it must not be
     * called before onCreate.
     */
    protected LayoutInflater mInflater;

    /**
     * Becomes true at the end of onCreate and is not reset here; until then showWaitDialog returns
     * null and hideWaitDialog does nothing.
     */
    private boolean _isVisible;
    /**
     * Created lazily by showWaitDialog and reused; hideWaitDialog nulls it so the next show builds
     * a fresh one.
     */
    private ProgressDialog _waitDialog;
    /**
     * Filled by initActionBar only when a support action bar exists; otherwise they stay null, so
     * the setActionBar overloads require an action bar.
     */
    public RelativeLayout action_bar_title;
    public ImageButton leftImgBtn;
    public ImageButton rightImgBtn;
    public TextView titleTv;

    /**
     * Success or failure, the callback posts a reset of isWrite to false 2000 ms later, then calls
     * the hook at once, so the hook still sees isWrite unchanged.
     */
    protected IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback = new IBleCallback<BluetoothGattCharacteristic>() {

        @Override
        public void onSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
            // new Handler() binds to the calling thread's Looper, so results must arrive on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLEConstants.isWrite = false;
                }
            }, 2000);
            onResultSuccess(bluetoothGattCharacteristic, type);
        }

        @Override
        public void onFailure(BleException e) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLEConstants.isWrite = false;
                }
            }, 2000);
            onResultFailure();
        }
    };

    protected void onResultSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
    }

    protected void onResultFailure() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it; 0 from
        // getThemeId selects AppBaseTheme_Light.
        if (getThemeId() == 0) {
            setTheme(R.style.AppBaseTheme_Light);
        } else {
            setTheme(getThemeId());
        }
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);

        PushAgent.getInstance(this).onAppStart();

        onBeforeSetContentLayout();

        // A layout id of 0 skips setContentView, leaving the subclass to set content itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        mInflater = getLayoutInflater();

        // Binding must follow setContentView, otherwise the annotated views are not yet in the
        // hierarchy.
        ButterKnife.bind(this);
        // Order matters: the action bar views exist before init, initView and initData run, so
        // those may call setActionBar.
        initActionBar();
        init(savedInstanceState);

        initView();
        initData();

        // Set last, so a showWaitDialog call from initView or initData still returns null.
        _isVisible = true;

    }

    /**
     * 自定义标题栏(ActionBar)
     */
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            /** Toolbar的返回箭头 */
            actionBar.setDisplayHomeAsUpEnabled(true);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titleView = inflater.inflate(R.layout.view_actionbar, null);

            actionBar.setCustomView(titleView, lp);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);

            action_bar_title = actionBar.getCustomView().findViewById(R.id.action_bar_title);
            titleTv = actionBar.getCustomView().findViewById(R.id.title);
            leftImgBtn = actionBar.getCustomView().findViewById(R.id.image_btn_left);
            rightImgBtn = actionBar.getCustomView().findViewById(R.id.image_btn_right);

            // Default title; this overload also hides both buttons until a subclass calls a richer
            // one.
            setActionBar(R.string.bar_name);
        } else {
            L.e("hasActionBar", "false");
        }
    }

    protected int getThemeId() {
        return 0;
    }


    /**
     * 设置actionbar
     *
     * @param resBgColorId        背景颜色
     * @param resTitleId          显示标题
     * @param resLeftImgBtnResId  左边显示按钮图片
     * @param resRightImgBtnResId 右边显示按钮图片
     */
    protected void setActionBar(int resBgColorId, int resTitleId, int resLeftImgBtnResId, int resRightImgBtnResId) {

        // A 0 colour or title id leaves the current value as is, while a 0 image id hides that
        // button; e.g. (0, titleId, leftIcon, 0) keeps the colour, sets the title, shows the left
        // button and hides the right.
        if (resBgColorId != 0) {
            action_bar_title.setBackgroundColor(getResources().getColor(resBgColorId));
        }

        if (resTitleId != 0) {
            titleTv.setText(resTitleId);
        }

        if (resLeftImgBtnResId != 0) {
            leftImgBtn.setVisibility(View.VISIBLE);
            leftImgBtn.setImageResource(resLeftImgBtnResId);
        } else {
            leftImgBtn.setVisibility(View.GONE);
        }

        if (resRightImgBtnResId != 0) {
            rightImgBtn.setVisibility(View.VISIBLE);
            rightImgBtn.setImageResource(resRightImgBtnResId);
        } else {
            rightImgBtn.setVisibility(View.GONE);
        }

    }


    /**
     * Same rules as the four-argument form, with the right button always hidden.
     */
    protected void setActionBar(int resBgColorId, int resTitleId, int resLeftImgBtnResId) {
        if (resBgColorId != 0) {
            action_bar_title.setBackgroundColor(getResources().getColor(resBgColorId));
        }

        if (resTitleId != 0) {
            titleTv.setText(resTitleId);
        }

        if (resLeftImgBtnResId != 0) {
            leftImgBtn.setVisibility(View.VISIBLE);
            leftImgBtn.setImageResource(resLeftImgBtnResId);
        } else {
            leftImgBtn.setVisibility(View.GONE);
        }

        rightImgBtn.setVisibility(View.GONE);
    }

    protected void setActionBar(int resBgColorId, int resTitleId) {
        if (resBgColorId != 0) {
            action_bar_title.setBackgroundColor(getResources().getColor(resBgColorId));
        }

        if (resTitleId != 0) {
            titleTv.setText(resTitleId);
        }

        leftImgBtn.setVisibility(View.GONE);
        rightImgBtn.setVisibility(View.GONE);
    }

    protected void setActionBar(int resTitleId) {
        if (resTitleId != 0) {
            titleTv.setText(resTitleId);
        }
        leftImgBtn.setVisibility(View.GONE);
        rightImgBtn.setVisibility(View.GONE);
    }

    /**
     * 在初始化布局之前执行
     */
    protected void onBeforeSetContentLayout() {
    }

    /**
     * 获得布局文件ID
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 填充View
     *
     * @param id
     * @return
     */
    protected View inflateView(int id) {
        // Inflates with no parent, so the caller must attach the view, and its root layout
        // attributes are not applied.
        return mInflater.inflate(id, null);
    }

    /**
     * 初始化界面
     */
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // The keyboard is hidden only when the activity is closing, not on ordinary pauses.
        if (isFinishing()) {
            TDevice.hideSoftKeyboard(getCurrentFocus());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds views first, then removes this activity from the AppManager stack it joined in
        // onCreate.
        ButterKnife.unbind(this);
        //结束Activity&从堆栈中移除
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 显示等待框
     *
     * @return
     */
    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    /**
     * 显示等待框
     *
     * @param resid
     * @return
     */
    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    /**
     * 显示等待框
     *
     * @param message
     * @return
     */
    @Override
    public ProgressDialog showWaitDialog(String message) {
        // Returns null before onCreate completes, so callers must check the result.
        if (_isVisible) {
            // Built once; later calls reuse it and only swap the message.
            if (_waitDialog == null) {
                _waitDialog = DialogHelp.getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }

            return _waitDialog;
        }
        return null;
    }

    /**
     * 隐藏等待框
     */
    @Override
    public void hideWaitDialog() {
        // Does nothing before onCreate completes or when no dialog exists.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                // Reached only if dismiss succeeds; after an exception the reference is kept and
                // the next showWaitDialog reuses it.
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
