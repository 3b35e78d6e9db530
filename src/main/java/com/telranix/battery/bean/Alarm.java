/*
 * Mutable bean for one alarm: type and repeat codes, an id, a time string, an on/off switch, a
 * countdown value and an image mode, with plain getters and setters that check nothing.
 */
package com.telranix.battery.bean;

public class Alarm {
    private int alarmType;
    private int alarmRepeat;
    /**
     * A boxed Long, so it is null until set, unlike the primitive fields, which default to 0 or
     * false.
     */
    private Long id;
    private String alarmTime;
    private boolean isOn;//加入开关状态
    private long countDown;
    private String alarmMode;//图片模式

    public Alarm() {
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlarmTime() {
        return this.alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * The accessors use the bean names isOn and setOn for the isOn field.
     */
    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

}
