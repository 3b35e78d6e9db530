/*
 * Finds BLE devices after location permission is granted, lists them, and connects to the one the
 * user taps. initData clears any existing connection, builds ScanConnectDevices with
 * scanDeviceListener, and asks for permission. A grant runs startRefresh, which starts a scan (or
 * asks to enable Bluetooth, and onActivityResult then starts the scan) and spins the refresh
 * button. Scan results come back through scanDeviceListener, which replaces bluetoothLeDeviceList
 * and refreshes the adapter. Taps only connect once the spin animation has ended, as tracked by
 * animIsEnd, and each connection outcome just hides the wait dialog.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.adapter.BindItemAdapter;
import com.telranix.battery.base.BaseBindActivity;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.core.ScanConnectDevices;
import com.telranix.battery.inter.BLEConnectListener;
import com.telranix.battery.inter.ScanDeviceListener;
import com.telranix.battery.ui.fragment.ReNameDialog;
import com.telranix.battery.utils.T;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.common.State;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermission;

/**
 * 扫描与连接绑定蓝牙设备
 */
public class BindActivity extends BaseBindActivity implements EasyPermission.PermissionCallback {

    @Bind(R.id.bind_devices_lv)
    ListView bindDevicesLv;
    //定位权限请求码
    private static final int RC_LOCATION_PERM = 6003;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.day_colorPrimary, R.string.bind,
                R.drawable.back_img, R.drawable.unbind);
        // leftImgBtn and rightImgBtn come from the base class. Both route to onClick, which tells
        // them apart by image_btn_left and image_btn_right.
        leftImgBtn.setOnClickListener(this);
        rightImgBtn.setOnClickListener(this);
    }

    @Bind(R.id.bottom_btn_ib)
    ImageButton bottomBtnIb;
    @Bind(R.id.bottom_btn_tv)
    TextView bottomBtnTv;
    /**
     * The field is replaced wholesale by scanDeviceListener and emptied in place by startRefresh.
     * Item clicks index it by list position, so it must be the same list the adapter was last
     * given.
     */
    private volatile List<BluetoothLeDevice> bluetoothLeDeviceList = new ArrayList<>();
    private BindItemAdapter bindItemAdapter;
    /**
     * Starts false, so until a refresh animation has run to its end, every tap shows the scanning
     * toast instead of connecting.
     */
    private boolean animIsEnd = false;

    @Override
    public void initView() {
        bottomBtnIb.setImageResource(R.drawable.icon_bind_refresh);
        bottomBtnTv.setText(R.string.refresh);

        bindItemAdapter = new BindItemAdapter(this);
        bindDevicesLv.setAdapter(bindItemAdapter);
        //点击建立连接
        bindDevicesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (animIsEnd) {
                    if (operatingAnim != null) {
                        bottomBtnIb.clearAnimation();
                    }
                    // A connection starts only when the state is neither CONNECT_PROCESS nor
                    // CONNECT_SUCCESS and nothing is connected. Otherwise the tap does nothing and
                    // no dialog appears.
                    if (ViseBluetooth.getInstance().getState() != State.CONNECT_PROCESS
                            && ViseBluetooth.getInstance().getState() != State.CONNECT_SUCCESS
                            && !ViseBluetooth.getInstance().isConnected()) {
                        showWaitDialog(R.string.connecting);
                        // The chosen device is stored in the static BLEConstants field, and then
                        // the same position is passed to connect.
                        BLEConstants.bluetoothLeDevice = bluetoothLeDeviceList.get(position);
                        scanConnectDevices.connect(bluetoothLeDeviceList.get(position), bleConnectListener);
                    }
                } else T.showShort(BindActivity.this, "正在扫描");
            }
        });
        //长按重命名
        bindDevicesLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog receives neither the position nor the device. Returning true consumes
                // the long press, so onItemClick does not also fire.
                ReNameDialog reNameDialog = new ReNameDialog();
                reNameDialog.show(getFragmentManager(), "ReName");
                return true;
            }
        });

    }

    /**
     * Created in initData. Item clicks, startRefresh and onActivityResult all dereference it, so
     * initData must run before any of them.
     */
    private ScanConnectDevices scanConnectDevices;

    @Override
    public void initData() {
        // unBindDevice repeats these two steps (set isHM and clear the connection) without
        // touching the scan or the list.
        BLEConstants.isHM = true;
        ViseBluetooth.getInstance().clear();//清除连接
        // scanDeviceListener is a field initializer, so it is already non-null when passed here.
        scanConnectDevices = new ScanConnectDevices(BindActivity.this, scanDeviceListener);
        locationTask();//申请定位权限
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    @OnClick(R.id.bottom_btn_ly)
    public void onClick(View v) {
        // bottom_btn_ly arrives through the generated view binder. The two image buttons arrive
        // through the listeners set in init.
        switch (v.getId()) {
            case R.id.image_btn_left:
                //关闭当前activity
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.image_btn_right:
                unBindDevice();
                break;
            case R.id.bottom_btn_ly:
                // A refresh re-requests the permission instead of scanning directly, so every scan
                // goes through onPermissionGranted.
                locationTask();
                break;
        }
    }

    private void unBindDevice() {
        BLEConstants.isHM = true;
        ViseBluetooth.getInstance().clear();
    }

    /**
     * 扫描结果监听
     */
    private ScanDeviceListener scanDeviceListener = new ScanDeviceListener() {
        @Override
        public void setData(List<BluetoothLeDevice> deviceList) {
            // The reference is taken rather than copied. The adapter and this field then share one
            // list, which startRefresh later empties in place.
            bluetoothLeDeviceList = deviceList;
            bindItemAdapter.setDeviceList(bluetoothLeDeviceList);
        }
    };

    Animation operatingAnim;

    /**
     * 开始扫描并播放旋转动画
     */
    private void startRefresh() {
        // When BLE is off, an enable request is sent and scanning waits for onActivityResult. The
        // animation below still starts in both cases.
        if (BleUtil.isBleEnable(BindActivity.this)) {
            scanConnectDevices.startScan();
        } else {
            BleUtil.enableBluetooth(BindActivity.this, BLEConstants.REQUEST_ENABLE_BLUETOOTH);
        }
        operatingAnim = AnimationUtils.loadAnimation(BindActivity.this, R.anim.bind_refresh_ibtn_anim);
        //插值器
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            bottomBtnIb.startAnimation(operatingAnim);
        }
        //扫描前清空数据
        if (bindItemAdapter != null&&bluetoothLeDeviceList!=null) {
            bluetoothLeDeviceList.clear();
            bindItemAdapter.setDeviceList(bluetoothLeDeviceList);
        }
        // animIsEnd goes false on start and on every repeat, and true only on end, which is what
        // unlocks item taps.
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animIsEnd = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animIsEnd = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animIsEnd = false;
            }
        });
    }

    /**
     * 权限申请
     */
    private void locationTask() {
        EasyPermission.with(BindActivity.this)
                .addRequestCode(RC_LOCATION_PERM)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .rationale(getString(R.string.rationale_location))
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermission turn the raw result into onPermissionGranted or
        // onPermissionDenied on this activity.
        EasyPermission.onRequestPermissionsResult(BindActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_ENABLE_BLUETOOTH starts a scan. Any RESULT_CANCELED shows the
        // not-enabled toast whatever the request code, and other result codes only reach super.
        if (resultCode == RESULT_OK) {
            if (requestCode == BLEConstants.REQUEST_ENABLE_BLUETOOTH) {
                scanConnectDevices.startScan();
            }
        } else if (resultCode == RESULT_CANCELED) {
            T.showShort(this, getString(R.string.bluetooth_noenable));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_LOCATION_PERM:
                startRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_LOCATION_PERM:
                // On denial no scan or animation starts, so animIsEnd keeps its previous value.
                T.showShort(BindActivity.this, getString(R.string.rationale_location_err));
                break;
            default:
                break;
        }
    }

    /**
     * 连接监听
     */
    private BLEConnectListener bleConnectListener = new BLEConnectListener() {
        // All three outcomes only close the wait dialog. The list and animation state are left as
        // they are.
        @Override
        public void onSuccess() {
            hideWaitDialog();
        }

        @Override
        public void onFailure() {
            hideWaitDialog();
        }

        @Override
        public void onTimeOut() {
            hideWaitDialog();
        }
    };
}
