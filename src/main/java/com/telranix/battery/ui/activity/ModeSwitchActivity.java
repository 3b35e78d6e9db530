/*
 * Lets the user draw an 11 by 11 black-and-white picture on a grid of tappable cells, or pick a
 * saved one, and passes it to ModeSwitchConfirmDialog with a save callback and a send-progress
 * listener. Cell states live in map, keyed by cell position. mode_switch_btn first asks for
 * external-storage permission through EasyPermission, and only after it is granted is the grid
 * encoded into a 121-character 0/1 string plus a snapshot bitmap. Saved pictures are loaded from
 * ModeImgHelper into a three-column RecyclerView. Tapping one reopens the confirm dialog, and a
 * long press offers deletion. The activity sends MESS_PIC_ON on resume and MESS_PIC_OFF on pause.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.adapter.ModeSwitchPresetAdapter;
import com.telranix.battery.base.BaseActivity;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.ModeImage;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.greendao.utils.ModeImgHelper;
import com.telranix.battery.inter.OnItemClickListener;
import com.telranix.battery.inter.OnItemLongClickListener;
import com.telranix.battery.inter.RemoveImageListener;
import com.telranix.battery.inter.SaveImageCallBack;
import com.telranix.battery.inter.SendPackageListener;
import com.telranix.battery.ui.fragment.ConfirmDialog;
import com.telranix.battery.ui.fragment.ModeSwitchConfirmDialog;
import com.telranix.battery.ui.fragment.SendProgressDialog;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.PictureTool;
import com.telranix.battery.utils.T;
import com.telranix.battery.widget.recyclerview.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermission;

public class ModeSwitchActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener, EasyPermission.PermissionCallback {
    /**
     * Request code that ties the storage-permission request in sdTask to the switch cases in the
     * two EasyPermission callbacks.
     */
    private static final int RC_SD_PERM = 6001;
    @Bind(R.id.mode_switch_preset_rv)
    RecyclerView modeSwitchPresetRv;
    @Bind(R.id.mode_switch_pad_gl)
    GridLayout modeSwitchPadGl;

    private ModeSwitchPresetAdapter presetAdapter;
    /**
     * Holds the saved pictures. The handlers index it with adapter positions, so it must list the
     * same entries in the same order as the adapter rows.
     */
    private List<ModeImg> modeImgs = new ArrayList<>();
    /**
     * Cell states keyed by position as a decimal string, "0" to "120", where 0 means white and 1
     * means black. It stays empty until the pad is first laid out.
     */
    private Map<String, Integer> map = new HashMap<>();

    private SendPackageListener sendPackageListener = new SendPackageListener() {

        // One dialog instance is reused for every start and stop pair during this activity's life.
        SendProgressDialog sendProgressDialog = new SendProgressDialog();

        @Override
        public void start() {
            sendProgressDialog.show(getFragmentManager(), "");
        }

        @Override
        public void stop() {
            sendProgressDialog.dismiss();
        }
    };
    private SaveImageCallBack saveImageCallBack = new SaveImageCallBack() {
        @Override
        public void setRvData(ModeImg modeImg) {
            // Receives a newly saved picture so the preset list shows it without a fresh database
            // query.
            presetAdapter.addData(modeImg);
        }
    };
    private RemoveImageListener removeImageListener = new RemoveImageListener() {
        @Override
        public void onClick(int position) {
            // The path and the record are read from modeImgs before the adapter row is removed.
            // The image file is deleted first, then the database row.
            PictureTool.deleteFile(modeImgs.get(position).getImagePath());
            ModeImgHelper.getInstance(ModeSwitchActivity.this).deleteModeImg(modeImgs.get(position));
            presetAdapter.removeData(position);
        }
    };

    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Setting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mode_switch;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_setting_background,
                R.string.skin_switch, R.drawable.back_img);
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initPreset();

        // The pad's width is unknown until layout, so building the cells waits for the first
        // global layout pass.
        ViewTreeObserver vto = modeSwitchPadGl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from adding another 121
                // cells.
                modeSwitchPadGl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initSketchPad(modeSwitchPadGl.getWidth());
            }
        });
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.mode_switch_btn)
    @Override
    public void onClick(View v) {
        // Receives both the ButterKnife binding for mode_switch_btn and taps on leftImgBtn.
        switch (v.getId()) {

            case R.id.mode_switch_btn:
                // The drawing is encoded only after storage permission is granted; see
                // onPermissionGranted.
                sdTask();
                break;
            case R.id.image_btn_left:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;
        }
    }


    private void initPreset() {
        modeImgs = ModeImgHelper.getInstance(this).queryModeImgList();
        presetAdapter = new ModeSwitchPresetAdapter(this, modeImgs);
        presetAdapter.setItemListener(this);
        presetAdapter.setOnItemLongClickListener(this);
        // Three columns, scrolling vertically.
        modeSwitchPresetRv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        modeSwitchPresetRv.addItemDecoration(new DividerGridItemDecoration(this));
        modeSwitchPresetRv.setAdapter(presetAdapter);

    }

    private void initSketchPad(int gridLayoutWidth) {
        int position = 0;
        // Cells are filled row by row, so the cell in row i, column j gets position i*11+j. For
        // example, row 2, column 3 is position 25.
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                // Copied into a final local so that each click listener keeps its own cell's key.
                final int finalPosition = position;
                map.put(finalPosition + "", 0);
                final ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.img_white);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the cell between 0 (white) and 1 (black) and swaps its
                        // drawable to match.
                        if (map.get(finalPosition + "") == 0) {
                            map.put(finalPosition + "", 1);
                            imageView.setImageResource(R.drawable.img_black);
                        } else {
                            map.put(finalPosition + "", 0);
                            imageView.setImageResource(R.drawable.img_white);
                        }

                    }
                });
                GridLayout.Spec rowSpec = GridLayout.spec(i);
                GridLayout.Spec columnSpec = GridLayout.spec(j);

                GridLayout.LayoutParams param = new GridLayout.LayoutParams(rowSpec, columnSpec);

                // Cells are square. For example, a 1000 px wide pad gives (1000 - 40 - 4) / 11 =
                // 86 px per cell, with integer division dropping the remainder. Margins are 2 px
                // on every side.
                param.width = (gridLayoutWidth - 40 - 4) / 11;
                param.height = (gridLayoutWidth - 40 - 4) / 11;
                param.setMargins(2, 2, 2, 2);
                param.setGravity(Gravity.CENTER);
                modeSwitchPadGl.addView(imageView, param);

                position++;
            }

        }

    }

    private void createImgAndConfirm() {

        String imageCode = "";
        List<String> imageCodeList = new ArrayList<>();
        // Walks the keys "0" to "120" in order, so the code string reads row by row. If only row
        // 0, column 1 is black, the string starts "01" followed by 119 zeros.
        for (int i = 0; i < map.size(); i++) {
            imageCode = imageCode + String.valueOf(map.get(i + ""));
            imageCodeList.add(String.valueOf(map.get(i + "")));

        }
        // An all-white pad, or one whose cells were never built and so left map empty, only shows
        // the image_empty message.
        if (!imageCodeList.contains("1")) {
            T.showShort(this, getString(R.string.image_empty));
        } else {
            ModeImage modeImage = new ModeImage();
            modeImage.setImageCode(imageCode);
            // The bitmap is a snapshot of the pad as it is drawn now, kept alongside the code.
            modeImage.setBitmap(PictureTool.loadBitmapFromView(modeSwitchPadGl));
            // False marks a fresh drawing; onItemClick sets true for a stored picture.
            modeImage.setImageIsOld(false);
            ModeSwitchConfirmDialog modeSwitchConfirmDialog = new ModeSwitchConfirmDialog(modeImage, saveImageCallBack, sendPackageListener);
            modeSwitchConfirmDialog.show(getFragmentManager(), "modeSwitch");
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MESS_PIC_OFF in onPause. Both use the characteristicIBleCallback inherited
        // from BaseActivity.
        BLEHelper.writeCharacteristic(this, BLEConstants.MESS_PIC_ON, characteristicIBleCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BLEConstants.isFinish = true;
        BLEHelper.writeCharacteristic(this, BLEConstants.MESS_PIC_OFF, characteristicIBleCallback);
    }

    @Override
    public void onItemClick(int position) {
        ModeImg modeImg = modeImgs.get(position);
        ModeImage modeImage = new ModeImage();
        // The stored image file may be missing, in which case the bitmap stays null and only the
        // code is passed on.
        Bitmap bitmap = PictureTool.getSDcardImage(modeImgs.get(position).getImagePath());
        if (bitmap != null) {
            modeImage.setBitmap(bitmap);
        } else {
            modeImage.setBitmap(null);
        }
        modeImage.setImageCode(modeImg.getImageCode());
        modeImage.setImageIsOld(true);
        ModeSwitchConfirmDialog modeSwitchConfirmDialog = new ModeSwitchConfirmDialog(modeImage, saveImageCallBack, sendPackageListener);
        modeSwitchConfirmDialog.show(getFragmentManager(), "modeSwitch");
    }

    @Override
    public void onItemLongClick(int position) {
        // The position travels with the dialog and comes back through removeImageListener.onClick.
        ConfirmDialog confirmDialog = new ConfirmDialog(getString(R.string.remove_image), removeImageListener, position);
        confirmDialog.show(getFragmentManager(), "ConfirmDialog");
    }

    private void sdTask() {
        // The result arrives through onRequestPermissionsResult, then reaches onPermissionGranted
        // or onPermissionDenied, matched by RC_SD_PERM.
        EasyPermission.with(this)
                .addRequestCode(RC_SD_PERM)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(getString(R.string.rationale_sd_err))
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermission is what makes it call onPermissionGranted or
        // onPermissionDenied below.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Any other request code is ignored.
        switch (requestCode) {
            case RC_SD_PERM:
                createImgAndConfirm();
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_SD_PERM:
                // A denial shows the rationale text and leaves the drawing as it is.
                T.showShort(this, getString(R.string.rationale_sd_err));
                break;
        }
    }
}
