/*
 * Entity for one saved mode picture: the row key, where the image file is stored and the picture's
 * image code. The id stays null until the DAO inserts the row and sets it from the new row ID.
 */
package com.telranix.battery.greendao.gen;

/**
 * <pre>
 *     desc   : 模式图片的数据库类
 * </pre>
 */

public class ModeImg {
    private Long id;
    private String imagePath;//图片路径
    /**
     * Kept as text and sent unchanged to the device when the picture is chosen again.
     */
    private String imageCode;//图片编码

    public ModeImg() {
    }

    /**
     * Argument order matches the column order the DAO reads from a cursor.
     */
    public ModeImg(Long id, String imagePath, String imageCode) {
        this.id = id;
        this.imagePath = imagePath;
        this.imageCode = imageCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
