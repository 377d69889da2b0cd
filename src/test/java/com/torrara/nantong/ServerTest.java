package com.torrara.nantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.entity.jsonentity.HeadlinesEntity;
import com.torrara.nantong.entity.jsonentity.NewDetailEntity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import org.json.JSONObject;
import org.junit.Test;

public class ServerTest extends AppTest {
    private String reply;

    /** Sends as the app does: the shared HttpUtils, a Constant address and the URL-encoded JSON params. */
    private String send(String url, String json) throws Exception {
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
    public void articlePagesAndDetailComeFromTheData() throws Exception {
        JsonController json = JsonController.getInstance();
        HeadlinesEntity page1 = (HeadlinesEntity) json.getHeadlinesInfo(null,
                send(Constant.GETARTICLE_URL, "{columnId:'1',curpage:'1',psize:'10'}"));
        assertEquals(10, page1.getObj().getList().size());
        assertEquals("101", page1.getObj().getList().get(0).getId());
        assertEquals("102", page1.getObj().getTop().get(1).getId());
        HeadlinesEntity page3 = (HeadlinesEntity) json.getHeadlinesInfo(null,
                send(Constant.GETARTICLE_URL, "{columnId:'1',curpage:'3',psize:'10'}"));
        assertEquals(3, page3.getObj().getList().size());
        assertEquals("121", page3.getObj().getList().get(0).getId());
        assertNull(page3.getObj().getTop());
        NewDetailEntity detail = (NewDetailEntity) json.getNewDetailInfo(null,
                send(Constant.GETDETAILS_URL, "{articleId:'101',deviceId:'d'}"));
        assertEquals("南通日报", detail.getObj().getSource());
        assertEquals("106", detail.getObj().getList().get(1).getId());
        assertEquals("201", detail.getObj().getPcollectList().get(0).getId());
        assertEquals("文章不存在", json.getNewDetailInfo(null, send(Constant.GETDETAILS_URL, "{articleId:'9'}")));
    }
}
