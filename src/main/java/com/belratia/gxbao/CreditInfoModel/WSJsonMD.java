/*
 * Wraps one service reply whose JSON has an Error object and a Result object, each mapped by Gson
 * into its own field.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WSJsonMD implements Serializable {

    /**
     * Gson fills error and result independently, so either stays null when its key is absent from
     * the reply.
     */
    @SerializedName("Error")
    public JError error;
    @SerializedName("Result")
    public CreditInfoMD result;

    public JError getError() {
        return error;
    }

    public void setError(JError error) {
        this.error = error;
    }

    public CreditInfoMD getResult() {
        return result;
    }

    public void setResult(CreditInfoMD result) {
        this.result = result;
    }

    /**
     * JError is a static nested class, serializable like the wrapper that holds it.
     */
    public static class JError implements Serializable {
        @SerializedName("Code")
        public String code;
        @SerializedName("Text")
        public String text;
    }
}
