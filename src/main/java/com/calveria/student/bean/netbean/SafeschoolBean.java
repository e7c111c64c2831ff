/*
 * Groups one safe-school result: an end time string plus three nested objects (the
 * SafeschoolBeansub record, the self-leave status and the teacher info), each held by reference
 * with plain getters and setters. No getter here substitutes a default, so any of the four is null
 * until it is set.
 */
package com.calveria.student.bean.netbean;

public class SafeschoolBean {

    private String endtime;
    private Selfleavebean selfleave_status;
    private SafeschoolBeansub safeschool;
    private TeacherInfo teacherinfo;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public Selfleavebean getSelfleave_status() {
        return selfleave_status;
    }

    public void setSelfleave_status(Selfleavebean selfleave_status) {
        this.selfleave_status = selfleave_status;
    }

    public SafeschoolBeansub getSafeschool() {
        return safeschool;
    }

    public void setSafeschool(SafeschoolBeansub safeschool) {
        this.safeschool = safeschool;
    }

    public TeacherInfo getTeacherinfo() {
        return teacherinfo;
    }

    public void setTeacherinfo(TeacherInfo teacherinfo) {
        this.teacherinfo = teacherinfo;
    }

}
