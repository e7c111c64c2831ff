/*
 * Holds one parent's record as plain mutable string fields with getters and setters, and only the
 * parent id getter changes what it returns.
 */
package com.calveria.student.bean.netbean;

import android.text.TextUtils;

public class ParentBean {

    private String uid;
    private String school_id;
    private String parent_id;
    private String addtime;
    private String face_pic;
    private String relation;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getParent_id() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so an unset parent id
        // comes back as "" and a caller can call equals on the result without checking for null
        // first.
        if (TextUtils.isEmpty(parent_id)) {
            return "";
        } else {
            return parent_id;
        }
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getFace_pic() {
        return face_pic;
    }

    public void setFace_pic(String face_pic) {
        this.face_pic = face_pic;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
