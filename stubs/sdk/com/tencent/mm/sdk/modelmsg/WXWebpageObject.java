// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject (the old WeChat SDK
// is served by no registry).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
