/*
 * Holds one student's safe-school day record as strings, in groups: the go stage, parent arrival,
 * the unarrived call, audit and audit call, and the leave stage, plus remarks, avatar and lock
 * status. Seven getters (lock status, go status, go time, leave type, audit status, parent arrival
 * status and leave status) return "" in place of null or empty. The rest return the field as set,
 * possibly null. Nothing is parsed or checked here: times and statuses stay text, so their format
 * is whatever the code that fills the object puts in.
 */
package com.calveria.student.bean.netbean;

import android.text.TextUtils;

public class SafeschoolBeansub {

    private String id;
    private String uid;
    private String stuname;
    private String stumobile;
    private String go_status;
    private String go_time;
    private String go_pic;
    private String goluid;
    private String parent_arrive_status;
    private String parent_arrive_time;
    private String unarrive_call;
    private String unarrive_call_time;
    private String audit_status;
    private String audit_time;
    private String audit_call_status;
    private String audit_call_time;
    private String leave_type;
    private String expect_time;
    private String leave_status;
    private String leave_time;
    private String leave_luid;
    private String late_remarks;
    private String touxiang;
    private String lock_status;
    private String goluidtel;
    private String leaveluidtel;
    private String addtime;

    public String getLock_status() {
        // TextUtils.isEmpty covers both null and "", so an unset lock status yields "" and a
        // caller can compare it with equals without a null check.
        if (TextUtils.isEmpty(lock_status)) {
            return "";
        }
        return lock_status;
    }

    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public String getStumobile() {
        return stumobile;
    }

    public void setStumobile(String stumobile) {
        this.stumobile = stumobile;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getGoluidtel() {
        return goluidtel;
    }

    public void setGoluidtel(String goluidtel) {
        this.goluidtel = goluidtel;
    }

    public String getLeaveluidtel() {
        return leaveluidtel;
    }

    public void setLeaveluidtel(String leaveluidtel) {
        this.leaveluidtel = leaveluidtel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGo_status() {
        // Same normalising as the lock status: a null or empty go status both come back as "", so
        // comparing the result with a status string never throws.
        if (TextUtils.isEmpty(go_status)) {
            return "";
        }
        return go_status;
    }

    public void setGo_status(String go_status) {
        this.go_status = go_status;
    }

    public String getGo_time() {
        // Normalising the time means a caller that concatenates it into display text gets "" for
        // an unset value, rather than the word null that Java string concatenation would produce.
        if (TextUtils.isEmpty(go_time)) {
            return "";
        }
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public String getGo_pic() {
        // Unlike the status getters, this returns the field unchanged, so a caller must allow for
        // null when no picture was set.
        return go_pic;
    }

    public void setGo_pic(String go_pic) {
        this.go_pic = go_pic;
    }

    public String getGoluid() {
        return goluid;
    }

    public void setGoluid(String goluid) {
        this.goluid = goluid;
    }

    public String getUnarrive_call() {
        return unarrive_call;
    }

    public void setUnarrive_call(String unarrive_call) {
        this.unarrive_call = unarrive_call;
    }

    public String getUnarrive_call_time() {
        return unarrive_call_time;
    }

    public void setUnarrive_call_time(String unarrive_call_time) {
        this.unarrive_call_time = unarrive_call_time;
    }

    public String getLeave_type() {
        // An unset leave type is returned as "", so a caller can branch on equals against each
        // type without first checking for null.
        if (TextUtils.isEmpty(leave_type)) {
            return "";
        }
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public String getExpect_time() {
        return expect_time;
    }

    public void setExpect_time(String expect_time) {
        this.expect_time = expect_time;
    }

    public String getLate_remarks() {
        return late_remarks;
    }

    public void setLate_remarks(String late_remarks) {
        this.late_remarks = late_remarks;
    }

    public String getAudit_status() {
        // An unset or empty audit status yields "", so a check such as equals against a status
        // string simply fails instead of throwing.
        if (TextUtils.isEmpty(audit_status)) {
            return "";
        }
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getAudit_call_status() {
        return audit_call_status;
    }

    public void setAudit_call_status(String audit_call_status) {
        this.audit_call_status = audit_call_status;
    }

    public String getAudit_call_time() {
        return audit_call_time;
    }

    public void setAudit_call_time(String audit_call_time) {
        this.audit_call_time = audit_call_time;
    }

    public String getParent_arrive_status() {
        // Normalised like the other status getters, so an absent parent arrival status reads as ""
        // rather than null.
        if (TextUtils.isEmpty(parent_arrive_status)) {
            return "";
        }
        return parent_arrive_status;
    }

    public void setParent_arrive_status(String parent_arrive_status) {
        this.parent_arrive_status = parent_arrive_status;
    }

    public String getParent_arrive_time() {
        // The arrival time is not normalised, unlike its status, so this can return null even when
        // getParent_arrive_status returns "".
        return parent_arrive_time;
    }

    public void setParent_arrive_time(String parent_arrive_time) {
        this.parent_arrive_time = parent_arrive_time;
    }

    public String getLeave_status() {
        // The leave status is normalised to "" when null or empty, while getLeave_time below
        // returns its field raw.
        if (TextUtils.isEmpty(leave_status)) {
            return "";
        }
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public String getLeave_luid() {
        return leave_luid;
    }

    public void setLeave_luid(String leave_luid) {
        this.leave_luid = leave_luid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
