/*
 * Shows the teacher's saved addresses in a swipe-menu list and lets the user add, edit, delete or
 * pick one. addrList is a screen copy of the address list held by UserInfo's teacher. initData
 * refills it after an add or edit result and after a confirmed delete. The adapter holds the same
 * list object, so notifyDataSetChanged redraws the new contents. A row tap either returns the
 * address to the caller with result 3004 or, when opened from "MyInfoEditActivity", first queues a
 * SetDefaultThread and returns the address once message 997 arrives.
 */
package com.evneno.skwyteacher.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.SwipeMenu;
import com.evneno.skwyteacher.common.SwipeMenuCreator;
import com.evneno.skwyteacher.common.SwipeMenuItem;
import com.evneno.skwyteacher.common.SwipeMenuListView;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.DeleteAddressThread;
import com.evneno.skwyteacher.net.threads.SetDefaultThread;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的地址管理
 */
public class MyAddressListActivity extends BaseActivity {

    private ImageView imgReturn, imgAddNew;
    private SwipeMenuListView mListView;
    private MyAddressListAdapter myAddressListAdapter;
    private String strHint;
    /**
     * The same instance is handed to the adapter, so it must be changed in place with clear and
     * addAll, never reassigned.
     */
    private List<Address> addrList;
    private Long selectId;
    /**
     * The row acted on last. MyHandler reads it when a reply arrives, so a new tap before the
     * reply changes which address is removed or returned.
     */
    private Address selectItem;

    private MyHandler myHandler;
    /**
     * The caller's tag, which picks the tap behaviour; it is kept across recreation through
     * onSaveInstanceState.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddresslist);

        myHandler = new MyHandler();

        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from");
        } else {
            from = getIntent().getStringExtra("from");
        }
        init();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("from", from);
        super.onSaveInstanceState(outState);
    }

    private void init() {
        // Created before initData and before any listener reads it.
        addrList = new ArrayList<Address>();

        imgReturn = (ImageView) this.findViewById(R.id.imgReturn);
        imgAddNew = (ImageView) this.findViewById(R.id.imgAddNew);
        MyOnClickListener myonClick = new MyOnClickListener();
        imgAddNew.setOnClickListener(myonClick);
        imgReturn.setOnClickListener(myonClick);

        mListView = (SwipeMenuListView) findViewById(R.id.listView);

        // Menu items get their index from the order they are added: 0 is edit and 1 is delete, as
        // onMenuItemClick expects.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(R.color.tablebar);
                // set item width
                openItem.setWidth(DimenUtils.dip2px(MyAddressListActivity.this,60));
                // set item icon
                openItem.setIcon(R.drawable.editor);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.delete_red);
                // set item width
                deleteItem.setWidth(DimenUtils.dip2px(MyAddressListActivity.this, 60));
                // set a icon
                deleteItem.setIcon(R.drawable.delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

// set creator
        mListView.setMenuCreator(creator);

// listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes addrList directly, relying on the adapter showing exactly
                // that list in order.
                selectItem = addrList.get(position);
                switch (index) {
                    case 0:
                        // open
                        Intent intent = new Intent(MyAddressListActivity.this, AddNewAddressActivity.class);
                        intent.putExtra("state", "edit");
                        intent.putExtra("address", selectItem);
                        // The result comes back as request 3005, which reloads the list only when
                        // an Intent is returned.
                        startActivityForResult(intent, 3005);
                        break;
                    case 1:
                        // delete
                        selectId = selectItem.getId();
                        // The local lists are left unchanged until the server answers with message
                        // 1009 and status 0.
                        ThreadPoolManager.getInstance().addAsyncTask(new DeleteAddressThread(myHandler, selectId));
                        break;
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                mListView.smoothOpenMenu(position);
                return true;
            }
        });

        mListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem = addrList.get(position);
                selectId = addrList.get(position).getId();
                // A null or different tag means picker mode: the address is returned at once
                // without a server call.
                if (from != null && from.equals("MyInfoEditActivity")) {
                    ThreadPoolManager.getInstance().addAsyncTask(new SetDefaultThread(myHandler, selectId, selectItem));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", addrList.get(position));
                    setResult(3004, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        // When the teacher's list is null, addrList keeps its earlier contents.
        if (UserInfo.getInstance().getTeacher().getAddressList() != null) {
            addrList.clear();
            addrList.addAll(UserInfo.getInstance().getTeacher().getAddressList());
        }

        // The first call creates and attaches the adapter; later calls only notify it, since it
        // already holds addrList.
        if (myAddressListAdapter == null) {
            myAddressListAdapter = new MyAddressListAdapter(this, addrList, from);
            mListView.setAdapter(myAddressListAdapter);
        } else {
            myAddressListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the child activity returned an Intent; the result code is not checked,
        // and a result without data leaves the list unchanged.
        if (requestCode == 3003
                && data != null) {
            initData();
        }

        if (requestCode == 3005
                && data != null) {
            initData();
        }
    }

    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.imgAddNew:
                    Intent intent = new Intent(MyAddressListActivity.this, AddNewAddressActivity.class);
                    intent.putExtra("state", "addNew");
                    startActivityForResult(intent, 3003);
                    break;
            }
        }
    }

    /**
     * @Description 接受线程反馈的信息
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to SetDefaultThread: hands the tapped address back with result 3004 and
                // closes. The stored default is not changed here.
                case 997:
                    Intent intent = new Intent();
                    intent.putExtra("address", selectItem);
                    setResult(3004, intent);
                    finish();
                    break;
                case 1009: // 删除地址
                    try {
                        // msg.obj must be a JSON string. Malformed text or a missing field raises
                        // JSONException, which is caught and shows nothing. The null check is
                        // always true after the constructor.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject != null) {
                            Long status = jsonObject.getLong("status");

                            if (status == 0) {
                                // addAll copied references, so selectItem is the same object as
                                // the one in the stored list and is found for removal.
                                UserInfo.getInstance().getTeacher().getAddressList().remove(selectItem);  //从本地删除
                                // Ids are compared, so deleting the default address clears the
                                // stored default.
                                if (UserInfo.getInstance().getTeacher().getDefaultAddress() != null && UserInfo.getInstance().getTeacher().getDefaultAddress().getId().equals(selectItem.getId())) {
                                    UserInfo.getInstance().getTeacher().setDefaultAddress(null);
                                }
                                // Rebuilds the screen copy from the stored list. The adapter keeps
                                // the default it read when it was built, so row shading is not
                                // refreshed.
                                initData();
                            } else {
                                strHint = jsonObject.getString("message");
                                Toast.makeText(MyAddressListActivity.this, strHint, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2000:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(MyAddressListActivity.this, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3021:
                    Intent intent2 = new Intent(MyAddressListActivity.this, LoginActivity.class);
                    // Brings an existing LoginActivity in the task to the front; this screen stays
                    // open beneath it.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent2);
                    break;

                default:
                    break;
            }
        }
    }

}
