/*
 * Loads one page of the teacher's orders, records on the caller's PageInfo whether it is the last
 * page, and sends the decoded list as message 984. A login failure also sends message 3021. The
 * finally block sends message 2000 with strHint last on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @ClassName: GetOrderListThread
 * @Description: 获取我的订单列表线程
 */
public class GetOrderListThread extends ThreadPoolTask {

    /**
     * Owned by the caller; read for the page number and written with the last-page flag from this
     * worker thread.
     */
    private PageInfo pageInfo;
    private Handler handler;

    private String strHint;

    public GetOrderListThread(Handler handler, PageInfo pageInfo) {
        super();
        this.handler = handler;
        this.pageInfo = pageInfo;
    }

    @Override
    public void run() {
        try {
            // The page number comes from pageInfo, so the caller advances it before starting the
            // task; page 2 gives .../order/list?page=2.
            String path = HttpUtil.Host + "/api/v1/teacher/order/list?page="
                    + pageInfo.getPage();
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                String destr = jsonObject.getString("content");
                boolean isClassOrderLast = jsonObject.getBoolean("last");
                // The flag is set before message 984 is sent, so code handling 984 can already
                // read it from pageInfo.
                pageInfo.setIsLast(isClassOrderLast);
                List<Order> list = GsonUtils.fromJson(destr,
                        new TypeToken<List<Order>>() {
                        }.getType());

                handler.sendMessage(handler.obtainMessage(984, list));

            } else {
                strHint = jsonObject.getString("message");
            }

        } catch (AutoLoginException e) {
            // A login failure yields two messages in order: 3021 with no payload from here, then
            // 2000 with this hint from finally.
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,
                    strHint));
        }
    }
}
