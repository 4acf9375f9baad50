/*
 * Submits an evaluation for one class table on a pool thread and reports to a Handler. The class
 * table's id picks the path. On status 0 the data field is parsed into a new ClassTableInfo and
 * the shared UserInfo home refresh flag is set. That object is then sent as what 5012. Other
 * statuses take the server's message, a login failure sends 3021, and finally always sends 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class CommentClassTableThread extends ThreadPoolTask {
	private Handler handler;
	private ClassTableInfo classtable;
	private JSONObject jsonObject;
	private String strHint;
    public CommentClassTableThread(Handler handler,ClassTableInfo classtable,JSONObject jsonObject) {
		super();
		this.handler = handler;
		this.classtable = classtable;
		this.jsonObject = jsonObject;
	}

	@Override
	public synchronized void run() {
		try{
			// Id 7 gives .../class_table/7/evaluate. A null classtable throws here and ends in the
			// generic catch with the timeout hint.
			String path = HttpUtil.Host+"/api/v1/teacher/class_table/"+this.classtable.getId()+"/evaluate";
			String jsonString = HttpUtil.postRequest(path, this.jsonObject);
			if(jsonString == null){
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int	status = jsonObject.getInt("status");
		 if(status == 0){
			 String destr = jsonObject.getString("data");
			 // This local variable shadows the field, and the field keeps the object passed to the
			 // constructor.
			 ClassTableInfo classtable = GsonUtils.fromJson(destr, ClassTableInfo.class);
			 UserInfo.getInstance().setIsRefreshHomeClassTable(true);
			 handler.sendMessage(handler.obtainMessage(5012, classtable));
				return;
		}
		strHint = jsonObject.getString("message");
		}catch(AutoLoginException e){
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		}catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
            return;
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
            return;
        }finally{
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
