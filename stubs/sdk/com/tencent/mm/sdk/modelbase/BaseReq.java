// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the old WeChat SDK is
// served by no registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
