/*
 * Intercepts WebView navigations whose URL contains "skwy2app" and treats the text after the last
 * "//" as a JSON ActivityResult request from the page. For functionname "getAppUserInfo" it
 * answers by running the JavaScript function named by getSuccess, passing the teacher profile as a
 * JSON string. If UserInfo holds no teacher yet, it shows a loading dialog and starts
 * getUserInfoThread, which fetches the profile, stores it in UserInfo and posts a replay of the
 * same URL to the view. On the replay the teacher is cached, so the reply is sent. The dialog in
 * pd and the hint in strHint are shared between the UI thread and the worker.
 */
package com.evneno.skwyteacher.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ActivityResult;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewClient extends WebViewClient
{
    private Context ctx;
    private MyLoadingDialog pd;
    private String strHint;

    public MyWebViewClient(Context ctx)
    {
        this.ctx = ctx;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // A null URL is left to the WebView's own loading.
        if(url==null)
            return false;
        if (url != null && url.contains("skwy2app"))
        {
            String[] urls = url.split("//");
            String x = urls[urls.length - 1];
            Gson gson = new Gson();
            Type types = new TypeToken<ActivityResult>()
            {
            }.getType();
            ActivityResult result = gson.fromJson(x, types);
            if (result.getFunctionname().equals("getAppUserInfo"))
            {
                if (UserInfo.getInstance().getTeacher() == null)
                {
                    // The worker's finally block dismisses this dialog on every outcome.
                    pd= MyLoadingDialog.createDialog(ctx,"");
                    pd.show();
                    getUserInfoThread task = new getUserInfoThread();
                    task.view = view;
                    // The URL is kept so the worker can replay this exact request once the profile
                    // is cached.
                    task.url = url;
                    Thread thread = new Thread(task);
                    thread.start();
                }
                else if (UserInfo.getInstance().getTeacher() != null)
                {
                    Teacher teacher = UserInfo.getInstance().getTeacher();
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectResult = new JSONObject();
                    try
                    {
                        jsonObjectResult.put("gender", teacher.getGender());
                        jsonObjectResult.put("id", teacher.getId());
                        jsonObjectResult.put("phone", teacher.getPhone());
                        jsonObjectResult.put("name", teacher.getName());
                        jsonObjectResult.put("contactPhone", teacher.getContactPhone());
                        jsonObjectResult.put("realName", teacher.getRealName());
                        // The user type is always sent as "2" rather than read from the teacher.
                        jsonObjectResult.put("userType", "2");
                        jsonObject.put("result", jsonObjectResult);
                    } catch (JSONException e)
                    {
                    }
                    // Builds a call such as javascript:cb('{"result":{...}}'), where cb is the
                    // page's success function name.
                    view.loadUrl("javascript:" + result.getSuccess() + "('" + jsonObject.toString() + "')");
                }
            }
            // Every skwy2app URL is consumed here, even one with an unknown functionname, so the
            // WebView never navigates to it.
            return true;
        }
        return false;
    }

    /**
     * Background job that loads the teacher profile over HTTP and replays the pending bridge
     * request once it arrives.
     */
    private class getUserInfoThread implements Runnable
    {
        private WebView view;
        private String url;

        @Override
        public void run()
        {
            try
            {
                String path = HttpUtil.Host + "/api/v1/teacher/profile";
                // HttpUtil.getRequest can throw AutoLoginException or ConnectTimeoutException,
                // which are handled in the catch blocks below.
                String jsonString = HttpUtil.getRequest(path);

                // An empty response stores nothing and sends no reply; only the dialog is
                // dismissed.
                if (!TextUtils.isEmpty(jsonString))
                {
                    String destr = "";
                    try
                    {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int status = jsonObject.getInt("status");
                        // A non-zero status keeps the server message in strHint and returns, and
                        // the finally block still runs.
                        if (status != 0)
                        {
                            strHint = jsonObject.getString("message");
                            return;
                        } else
                        {
                            // The profile field is itself a JSON string, which Gson turns into a
                            // Teacher below.
                            destr = jsonObject.getJSONObject("data").getString("profile");
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    Gson gson = new Gson();
                    Type types = new TypeToken<Teacher>()
                    {
                    }.getType();
                    Teacher teacherInfo = gson.fromJson(destr, types);
                    UserInfo.getInstance().setTeacher(teacherInfo);
                    // The replay is posted only for a parsed teacher, so a missing profile cannot
                    // loop back into another fetch.
                    if (teacherInfo != null && view != null)
                    {
                        // The replay runs on the view's UI thread, and this time it takes the
                        // cached-teacher branch.
                        view.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                shouldOverrideUrlLoading(view, url);
                            }
                        });
                    }
                }
            } catch (AutoLoginException e)
            {
                // Opens LoginActivity with request code 1000, which requires ctx to be an
                // Activity.
                strHint = "请先登录";
                Intent intent = new Intent(ctx, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ((Activity) ctx).startActivityForResult(intent, 1000);
            }
            catch (ConnectTimeoutException e){
                strHint = ctx.getResources().getString(R.string.hint_http_timeout);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            finally
            {
                if(pd!=null&&pd.isShowing()){
                    pd.dismiss();
                }
            }
        }
    }

    /**
     * Defers to the default WebViewClient handling, which cancels the load on an SSL error.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error)
    {
        super.onReceivedSslError(view, handler, error);
    }
}
