/*
 * Outer envelope of the balance response: a message, a result code and the resData payload that
 * saveValue_Pay unpacks.
 */
package com.talrenex.httpmodel;

public class Response_logRemainBalance {
    private String message;
    private String resCode;
    /**
     * saveValue_Pay reads only this field. It does not consult message or resCode.
     */
    private LogRemainBalance resData;

    public Response_logRemainBalance() {
    }

    public Response_logRemainBalance(String message, String resCode, LogRemainBalance resData) {
        this.message = message;
        this.resCode = resCode;
        this.resData = resData;
    }

    @Override
    public String toString() {
        // Nests resData's own toString, so logging the response shows all of its order fields.
        return "Response_logRemainBalance{" +
                "message='" + message + '\'' +
                ", resCode='" + resCode + '\'' +
                ", resData=" + resData +
                '}';
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public LogRemainBalance getResData() {
        return resData;
    }

    public void setResData(LogRemainBalance resData) {
        this.resData = resData;
    }
}
