// Stands in for the QQ SDK's com.tencent.tauth.IUiListener (the QQ SDK is served by no registry).
// Only the three callbacks the app implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
