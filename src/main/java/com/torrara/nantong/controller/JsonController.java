/*
 * Turns server response strings into entity objects through one shared Gson. Most methods go
 * through parse. That method returns the entity only when the JSON has code 2000, and otherwise
 * returns a message String. Callers must therefore check the result type with instanceof. The two
 * county detail methods skip the code check and return a String when the result is empty or cannot
 * be parsed.
 */
package com.torrara.nantong.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrara.nantong.entity.jsonentity.AdvEntity;
import com.torrara.nantong.entity.jsonentity.HeadlinesEntity;
import com.torrara.nantong.entity.jsonentity.NewDetailEntity;
import com.torrara.nantong.entity.jsonentity.RuDongDetail;
import com.torrara.nantong.entity.jsonentity.RuGaoDetailEntity;
import com.torrara.nantong.entity.jsonentity.TableEntity;
import com.torrara.nantong.util.constants.Constant;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 解析服务器返回：成功返回实体，否则返回提示文字
 */
public class JsonController {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final JsonController instance = new JsonController();
    private final Gson gson = new Gson();

    public static JsonController getInstance() {
        return instance;
    }

    /** 开屏图片地址，没有时返回 null */
    public String getOpenImagUrl(String json) {
        // Passing JSONObject.class makes parse hand back the raw object after the code check
        // instead of running Gson.
        Object result = parse(json, JSONObject.class);
        if (result instanceof String) {
            return null;
        }
        JSONObject obj = ((JSONObject) result).optJSONObject("obj");
        // A missing "obj" and an empty "image" both lead to the null return below. Otherwise the
        // image name is put after BIG_URL.
        String image = obj == null ? "" : obj.optString("image");
        return TextUtils.isEmpty(image) ? null : Constant.BIG_URL + image;
    }

    /**
     * The Context parameter is not used here. Only json reaches parse.
     */
    public Object getAdvInfo(Context context, String json) {
        return parse(json, AdvEntity.class);
    }

    public Object getHeadlinesInfo(Context context, String json) {
        return parse(json, HeadlinesEntity.class);
    }

    public Object getNewDetailInfo(Context context, String json) {
        return parse(json, NewDetailEntity.class);
    }

    public Object getTableInfo(Context context, String json) {
        return parse(json, TableEntity.class);
    }

    /** 如皋：{"info":{...}} */
    public Object getRuGaoDetailInfo(String json) {
        try {
            RuGaoDetailEntity entity = gson.fromJson(json, RuGaoDetailEntity.class);
            // A null result (for example from empty input) or a missing "info" both give the "no
            // content" message instead of an entity.
            return entity == null || entity.getInfo() == null ? "暂无内容" : entity;
        } catch (Exception e) {
            return "解析数据异常";
        }
    }

    /** 如东：[{...}] */
    public Object getRuDongDetailInfo(String json) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RuDongDetail objects rather than maps.
            ArrayList<RuDongDetail> list = gson.fromJson(json, new TypeToken<ArrayList<RuDongDetail>>() {
            }.getType());
            // An empty array is treated the same as no data.
            return list == null || list.isEmpty() ? "暂无内容" : list;
        } catch (Exception e) {
            return "解析数据异常";
        }
    }

    /** code 为 2000 时解析为 type，否则返回提示文字 */
    private Object parse(String json, Class<?> type) {
        // Null and "" are both caught here before any JSON parsing starts.
        if (TextUtils.isEmpty(json)) {
            return "服务器无返回";
        }
        try {
            JSONObject object = new JSONObject(json);
            // A missing "code" reads as 0, which also counts as failure. The server's "msg" is
            // returned when present, and a fixed fallback message otherwise.
            if (object.optInt("code") != 2000) {
                return object.optString("msg", "请求参数出错,请联系厂商");
            }
            // The JSON text is parsed twice, first by JSONObject for the code check and then by
            // Gson for the entity.
            return type == JSONObject.class ? object : gson.fromJson(json, type);
        } catch (Exception e) {
            // Malformed JSON and Gson type mismatches both end here as one generic message.
            return "解析数据异常";
        }
    }
}
