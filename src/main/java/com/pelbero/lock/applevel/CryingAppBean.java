package com.pelbero.lock.applevel;

/**
 * One app row of CryingAppTable: its lock status and one "HH:mm-HH:mm[,...]" schedule per weekday.
 */
public class CryingAppBean {
    private String id;
    private String appPckge;
    private String appName;
    private String appCate;
    private String time;
    private int alive;
    private int status;
    private String sunday;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thrusday;
    private String friday;
    private String saturday;

    public void setId(String id) {
        this.id = id;
    }

    public String getAppPckge() {
        return appPckge;
    }

    public void setAppPckge(String appPckge) {
        this.appPckge = appPckge;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppCate() {
        return appCate;
    }

    public void setAppCate(String appCate) {
        this.appCate = appCate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlive() {
        return alive;
    }

    public void setAlive(int alive) {
        this.alive = alive;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThrusday() {
        return thrusday;
    }

    public void setThrusday(String thrusday) {
        this.thrusday = thrusday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }
}
