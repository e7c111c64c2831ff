package com.calveria.student.bean.netbean;

/**
 * The teacher to call; tphone is empty unless the teacher has dismissed the student.
 */
public class TeacherInfo {
    private String tphone;

    public String getTphone() {
        return tphone;
    }

    public void setTphone(String tphone) {
        this.tphone = tphone;
    }

    @Override
    public String toString() {
        return "TeacherInfo{tphone='" + tphone + "'}";
    }
}
