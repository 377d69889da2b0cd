/*
 * Checks how the detail parser treats good and failed replies, sending requests the same way the
 * screens do so the stub server sees the same address and encoding.
 */
package com.torrara.nantong;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.entity.jsonentity.NewDetailEntity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import org.json.JSONObject;
import org.junit.Test;

public class ServerTest extends AppTest {
    private String reply;

    /** Sends as the app does: the shared HttpUtils, a Constant address and the URL-encoded JSON params. */
    private String send(String url, String json) throws Exception {
        // Cleared before each send so the wait ends on this reply and not an earlier one; a
        // failure stores its message, so network errors end the wait too.
        reply = null;
        MyApplication.getInstance().getHttpUtils().send(null, HttpRequest.HttpMethod.POST,
                url + Utility.jsonToStr(new JSONObject(json)), new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> info) {
                        reply = info.result;
                    }

                    public void onFailure(HttpException error, String msg) {
                        reply = msg;
                    }
                });
        await(() -> reply != null);
        return reply;
    }

    @Test
    public void detailIsTheEntityForCode2000AndAMessageOtherwise() throws Exception {
        JsonController json = JsonController.getInstance();
        // A code 2000 reply yields a NewDetailEntity while every error path returns a message
        // string, hence the cast here and string comparisons below.
        NewDetailEntity detail = (NewDetailEntity) json.getNewDetailInfo(null,
                send(Constant.GETDETAILS_URL, "{articleId:'101',deviceId:'d'}"));
        assertEquals("南通日报", detail.getObj().getSource());
        assertEquals("文章不存在", json.getNewDetailInfo(null, send(Constant.GETDETAILS_URL, "{articleId:'9'}")));
        assertEquals("服务器无返回", json.getNewDetailInfo(null, ""));
        assertEquals("解析数据异常", json.getNewDetailInfo(null, "<html>"));
    }
}
