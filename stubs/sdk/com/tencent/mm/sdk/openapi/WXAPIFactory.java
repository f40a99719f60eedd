// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the old WeChat SDK is
// served by no registry). It opens no WeChat app: each request is recorded in sentRequests and
// printed, and is answered the way WeChat answers a share that went through: the app's
// wxapi.WXEntryActivity is started with a response whose errCode is ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;

public class WXAPIFactory {
    public static final ArrayList<BaseReq> sentRequests = new ArrayList<>();
    static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

    /**
     * The appId and checkSignature arguments are ignored here, while the WeChat SDK uses them.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentRequests.add(req);
            String text = "WeChat stand-in sendReq: type=" + req.getType();
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                text += ", scene=" + send.scene;
                if (send.message != null) {
                    text += ", title=" + send.message.title + ", description=" + send.message.description
                            + ", thumb=" + (send.message.thumbData == null ? 0 : send.message.thumbData.length) + " bytes";
                    if (send.message.mediaObject instanceof WXWebpageObject)
                        text += ", url=" + ((WXWebpageObject) send.message.mediaObject).webpageUrl;
                }
            }
            System.out.println(text);
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) return false;
            // Only onResp is called here, with a response that carries nothing but errCode; the
            // SDK's handleIntent also passes incoming requests to onReq.
            BaseResp resp = new BaseResp() {
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
            handler.onResp(resp);
            return true;
        }
    }
}
