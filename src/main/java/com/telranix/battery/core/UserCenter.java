package com.telranix.battery.core;

import com.telranix.battery.AppContext;
import com.telranix.battery.bean.User;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户个人信息设置持久化
 */
public class UserCenter {

    public static User getUserInfo() {
        String nickName = "";
        String sex = "";
        String birthDay = "";
        String email = "";
        // Each field falls back to "" when the stored value is null or empty, so every value
        // passed to User is non-null.
        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty("user.nickname")))
            nickName = AppContext.getInstance().getProperty("user.nickname");

        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty("user.sex")))
            sex = AppContext.getInstance().getProperty("user.sex");

        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty("user.birthday")))
            birthDay = AppContext.getInstance().getProperty("user.birthday");

        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty("user.email")))
            email = AppContext.getInstance().getProperty("user.email");

        User user = new User();
        user.setNickName(nickName);
        user.setSex(sex);
        user.setBirthDay(birthDay);
        user.setEmail(email);

        return user;
    }

    public static void saveUserInfo(final User user) {
        // All four getters must return non-null. Properties throws NullPointerException on a null
        // value, and then no key is saved.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty("user.nickname", user.getNickName());
                setProperty("user.sex", user.getSex());
                setProperty("user.birthday", user.getBirthDay());
                setProperty("user.email", user.getEmail());
            }
        });
    }
}
