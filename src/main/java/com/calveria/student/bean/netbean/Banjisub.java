/*
 * Plain data holder for one course row. Every field is a String with a getter and a setter and no
 * checks, so a field is null when the data it was filled from lacks it.
 */
package com.calveria.student.bean.netbean;

/**
 * One of today's courses. qjstatus is "已请假" once leave is applied for, kcstatus "已结束" once the
 * course has ended.
 */
public class Banjisub {
    private String courseid;
    private String ban_name;
    private String starttime;
    private String endtime;
    private String qjstatus;
    private String kcstatus;

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getBan_name() {
        return ban_name;
    }

    /**
     * The accessor names, underscore included, are what bean mappers such as fastjson match JSON
     * keys against, so renaming them can change which key fills the field.
     */
    public void setBan_name(String ban_name) {
        this.ban_name = ban_name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getQjstatus() {
        return qjstatus;
    }

    public void setQjstatus(String qjstatus) {
        this.qjstatus = qjstatus;
    }

    public String getKcstatus() {
        return kcstatus;
    }

    public void setKcstatus(String kcstatus) {
        this.kcstatus = kcstatus;
    }
}
