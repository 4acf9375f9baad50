/*
 * Shows the teacher's message list one page at a time. onCreate binds the views, then loadData
 * queues a first-page fetch and a mark-as-read request on ThreadPoolManager. Background results
 * come back to MyHandler, which replaces or extends the list, closes the refresh spinner, and
 * shows toasts or a login screen. Pull-down reloads page 1, and pull-up asks for the next page
 * unless the last response flagged the end.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Message;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetMsgForPageThread;
import com.evneno.skwyteacher.net.threads.SetMsgReadThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的消息Activity
 */
public class MyMessageActivity extends BaseActivity {
    private Context ctx;
    /**
     * Created on the UI thread in onCreate, so handleMessage runs there and may touch views.
     */
    private MyHandler myHandler;

    private ImageView imgReturn;

    private PullToRefreshListView myMsgListView;
    /**
     * The 1-based page last requested; a page 1 response replaces the list and later pages are
     * appended to it.
     */
    private int page = 1;
    /**
     * Taken from each response; while true, pull-up sends no request.
     */
    private boolean isLast = false;
    /**
     * One list shared with the adapter, so it is changed in place and never replaced.
     */
    private ArrayList<Message> messageList;
    private MyMsgListViewAdapter myMsgListViewAdapter;
    private String strHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mymessage);
        ctx = this;
        myHandler = new MyHandler();
        messageList = new ArrayList<Message>();

        init();
        loadData();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        myMsgListView = (PullToRefreshListView) findViewById(R.id.myMsgListView);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);

        myMsgListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 before the request makes the 1029 handler clear the old entries
                // when the result arrives.
                page = 1;
                ThreadPoolManager.getInstance().addAsyncTask(new GetMsgForPageThread(myHandler, page));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLast) {
                    // The counter moves ahead before the response, e.g. from 2 to 3, and that
                    // reply is appended to what is already shown.
                    page = page + 1;
                    ThreadPoolManager.getInstance().addAsyncTask(new GetMsgForPageThread(myHandler, page));
                } else {
                    // Sends 1027 locally so the handler closes the spinner and shows the
                    // end-of-list toast.
                    myHandler.sendMessage(myHandler.obtainMessage(1027, null));
                }
            }
        });

        myMsgListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's refresh header takes position 0, so position 1 maps to messageList
                // index 0; the item is only marked viewed locally.
                messageList.get(position - 1).setViewed(true);
                myMsgListViewAdapter.notifyDataSetChanged();

            }
        });

    }

    private void loadData() {
        ThreadPoolManager.getInstance().addAsyncTask(new GetMsgForPageThread(myHandler, page));
        ThreadPoolManager.getInstance().addAsyncTask(new SetMsgReadThread(myHandler));
    }

    /**
     * 初始化ListView
     */
    private void initListView() {

        // The adapter is created on the first result and only notified afterwards, since it keeps
        // a reference to messageList.
        if (myMsgListViewAdapter == null) {
            myMsgListViewAdapter = new MyMsgListViewAdapter(MyMessageActivity.this, messageList);
            myMsgListView.setAdapter(myMsgListViewAdapter);
        } else {
            myMsgListViewAdapter.notifyDataSetChanged();
        }

        // Closes a running pull once data is shown; the first load is not a pull, so it skips
        // this.
        if (myMsgListView.isRefreshing()) {
            myMsgListView.onRefreshComplete();
        }
    }

    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;

                default:
                    break;
            }

        }

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3021:
                    //重新登录
                    Intent loginIntent = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing LoginActivity in the task forward
                    // instead of stacking a new one.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                    break;
                case 1029:
                    // The payload is a map holding isLast and myMsgList; a null obj is ignored.
                    HashMap<String, Object> data = msg.obj == null ? null : (HashMap<String, Object>) msg.obj;
                    if (data != null) {
                        isLast = (Boolean) data.get("isLast");
                        ArrayList<Message> myMsgList = (ArrayList<Message>) data.get("myMsgList");
                        if (page == 1) {
                            // keep the list instance the adapter holds
                            messageList.clear();
                        }
                        messageList.addAll(myMsgList);
                        initListView();
                        // After data is shown, the unread system message flag is cleared.
                        ImMessageEvent.getInstance(ctx).setIsUnReadSysMsg(false);
                    }
                    break;
                case 1027:
                    // The toast appears only during an active pull, so a 1027 that arrives with no
                    // pull in progress has no visible effect.
                    if (myMsgListView.isRefreshing()) {
                        myMsgListView.onRefreshComplete();
                        Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
                    }


                    break;

                case 2000:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    // Skips empty hints and the literal text null.
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
