/*
 * Plain holder for a user's profile: nickname, sex, birthday and email, all kept as strings with
 * no checks or formatting.
 */
package com.telranix.battery.bean;

/**
 * 用户个人信息
 */
public class User {
    private String nickName;
    private String sex;
    /**
     * Kept as a string, and no date format is enforced here.
     */
    private String birthDay;
    private String email;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
