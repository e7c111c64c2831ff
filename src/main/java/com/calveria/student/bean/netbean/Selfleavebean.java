/*
 * Data holder with plain getters and setters; status is a String code, so callers compare texts
 * such as "1", not numbers.
 */
package com.calveria.student.bean.netbean;

/**
 * The long-term self-leave application: status "1" approved, "2" refused, "3" or "4" pending, and
 * the URLs of the signed letters.
 */
public class Selfleavebean {
    /**
     * Null until set, so "1".equals(getStatus()) is the comparison that cannot throw.
     */
    private String status;
    private String letter_response;
    private String letter_response_extend;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLetter_response() {
        return letter_response;
    }

    public void setLetter_response(String letter_response) {
        this.letter_response = letter_response;
    }

    public String getLetter_response_extend() {
        return letter_response_extend;
    }

    public void setLetter_response_extend(String letter_response_extend) {
        this.letter_response_extend = letter_response_extend;
    }
}
