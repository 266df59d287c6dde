// Stand-in for the Alipay client SDK (com.alipay.sdk; a billing service that can't be had here): it
// answers as Alipay does when the user does not pay. Only a test's own call to
// PayTask.setPaidForTest makes it answer paid; there is no key and nothing else passes it.
package com.alipay.sdk.util;

/** Outcome of an H5 payment: the status code and the page to go back to. */
public class H5PayResultModel {

    private String resultCode;
    private String returnUrl;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
