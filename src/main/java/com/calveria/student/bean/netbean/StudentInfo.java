/*
 * Holds one student's profile as strings (name, age, sex, avatar, mobile, grade, school id,
 * tokens, statuses and more), plus the student's parents as a list of ParentBean. Every getter
 * returns its field exactly as set, so any value, the parent list included, is null until
 * assigned. Unlike ParentBean and SafeschoolBeansub, no getter here replaces null with "".
 */
package com.calveria.student.bean.netbean;

import java.util.List;

public class StudentInfo {

    /**
     * Constants holds STUDENT_AGE, STUDENT_NAME, STUDENT_AVATAR, STUDENT_SEX, WORD_PASS and
     * SCHOOL_ID with these field names as their string values. Keep the two in step when renaming
     * a field.
     */
    private String student_age;
    private String ip;
    private String face_pic;
    private String word_pass;
    private String student_mobile;
    private String student_avatar;
    private String token;
    private String student_name;
    private String school_id;
    private String grade;
    private String device_token;
    private String sing_status;
    private String client;
    /**
     * The id is kept as a string, not a number, so it must be compared with equals. For example,
     * two separately built strings holding 12 are equal by equals but may not be by ==.
     */
    private String id;
    private String student_sex;
    private String status;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes a caller makes to the returned list show up in this object. An unset list is null,
     * not empty, so check for null before iterating.
     */
    private List<ParentBean> parentList;

    public String getStudent_age() {
        return student_age;
    }

    public void setStudent_age(String student_age) {
        this.student_age = student_age;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFace_pic() {
        return face_pic;
    }

    public void setFace_pic(String face_pic) {
        this.face_pic = face_pic;
    }

    public String getWord_pass() {
        return word_pass;
    }

    public void setWord_pass(String word_pass) {
        this.word_pass = word_pass;
    }

    public String getStudent_mobile() {
        return student_mobile;
    }

    public void setStudent_mobile(String student_mobile) {
        this.student_mobile = student_mobile;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public List<ParentBean> getParentList() {
        // Returns the stored reference itself, so each ParentBean in it normalises only its parent
        // id; the other parent fields may still be null.
        return parentList;
    }

    public void setParentList(List<ParentBean> parentList) {
        this.parentList = parentList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getSing_status() {
        return sing_status;
    }

    public void setSing_status(String sing_status) {
        this.sing_status = sing_status;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_sex() {
        return student_sex;
    }

    public void setStudent_sex(String student_sex) {
        this.student_sex = student_sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
