// Stands in for the QQ SDK's com.tencent.tauth.UiError (the QQ SDK is served by no registry).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorDetail;
}
