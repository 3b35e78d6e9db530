/*
 * Holds one alarm row for greenDAO: a nullable Long key, time and mode strings, an on/off flag and
 * two int codes for type and repeat. AlarmHelper passes these objects to AlarmDao to insert,
 * update, delete and query rows, and DaoSession registers this class with that DAO.
 */
package com.telranix.battery.greendao.gen;

/**
 * <pre>
 *     desc   : 设置闹钟的数据库类
 * </pre>
 */

public class Alarm {
    //数据库属性
    private Long id;
    private String alarmTime;//闹钟时间
    private String alarmMode;//闹钟模式
    private boolean isOn;//闹钟是否开启
    private int alarmType;//闹钟类型
    private int alarmRepeat;//单次闹钟还是重复闹钟

    public Alarm() {
    }

    /**
     * Sets only the key; the strings stay null, isOn stays false and both ints stay 0.
     */
    public Alarm(Long id) {
        this.id = id;
    }

    public Alarm(Long id, String alarmTime, String alarmMode, boolean isOn, int alarmType, int alarmRepeat) {
        this.id = id;
        this.alarmTime = alarmTime;
        this.alarmMode = alarmMode;
        this.isOn = isOn;
        this.alarmType = alarmType;
        this.alarmRepeat = alarmRepeat;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    /**
     * The boolean accessors are named getIsOn and setIsOn after the isOn field.
     */
    public boolean getIsOn() {
        return isOn;
    }

    public void setIsOn(boolean on) {
        isOn = on;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmRepeat() {
        return alarmRepeat;
    }

    public void setAlarmRepeat(int alarmRepeat) {
        this.alarmRepeat = alarmRepeat;
    }
}
