package com.telranix.battery.inter;

import com.telranix.battery.greendao.gen.ModeImg;

/**
 * <pre>
 *     desc   : 在该回调中保存图像的相关信息
 * </pre>
 */

public interface SaveImageCallBack {
    /**
     * 传递要保存的图像信息
     * @param modeImg
     */
    void setRvData(ModeImg modeImg);
}
