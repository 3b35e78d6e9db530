/*
 * Loads and saves the user's nickname, sex, birthday and email as string properties through the
 * AppContext singleton, copying them between those properties and a User bean.
 */
package com.telranix.battery.core;

import com.telranix.battery.AppContext;
import com.telranix.battery.bean.Constants;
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
        // Each property is read once to test it and again to use it. A missing or empty value
        // leaves the local as "", so all four values passed to User are non-null.
        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty(Constants.USER_NICKNAME)))
            nickName = AppContext.getInstance().getProperty(Constants.USER_NICKNAME);

        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty(Constants.USER_SEX)))
            sex = AppContext.getInstance().getProperty(Constants.USER_SEX);

        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty(Constants.USER_BIRTHDAY)))
            birthDay = AppContext.getInstance().getProperty(Constants.USER_BIRTHDAY);

        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty(Constants.USER_EMAIL)))
            email = AppContext.getInstance().getProperty(Constants.USER_EMAIL);

        User user = new User();
        user.setNickName(nickName);
        user.setSex(sex);
        user.setBirthDay(birthDay);
        user.setEmail(email);

        return user;
    }

    public static void saveUserInfo(final User user) {
        // All four fields go into one Properties. Because Properties rejects null values, a User
        // with any of these fields null throws NullPointerException here, and nothing reaches
        // setProperties.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.USER_NICKNAME, user.getNickName());
                setProperty(Constants.USER_SEX, user.getSex());
                setProperty(Constants.USER_BIRTHDAY, user.getBirthDay());
                setProperty(Constants.USER_EMAIL, user.getEmail());
            }
        });
    }
}
