/*
 * Lets the user pick one of the supported banks and returns it to the caller. onCreate queues
 * GetBankThread with MyHandler; a 997 message stores the returned list in bankList and binds the
 * adapter, and a 2000 message toasts a hint. Tapping a row returns that SupportedBank as a
 * Serializable extra named bank with result code 3002, then closes the screen.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.SupportedBank;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetBankThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectBankActivity extends BaseActivity{
	private ImageView imgReturn;
	private ListView bankListView;
	private Context ctx;
	private ArrayList<SupportedBank> bankList;
	private MyHandler myHandler;
	private MyAdapter myAdapter;
	private String strHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectbank);
		ctx = this;
		
		myHandler = new MyHandler();
		
		init();
		loadData();
	}
	
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		bankListView = (ListView) findViewById(R.id.bankList);
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		
		// The tap handler reads bankList by position, and this matches the displayed rows because
		// the adapter reads the same field.
		bankListView.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent();
						// The cast selects the Serializable overload of putExtra. Callers have to
						// check for result code 3002, not RESULT_OK.
						intent.putExtra("bank", (Serializable) bankList.get(position));
						SelectBankActivity.this.setResult(3002, intent);
						finish();

					}
				});
	}
	
	/**
	 * 添加数据内容
	 */
	private void initData() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			bankListView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}

	}
	
	private void loadData(){
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetBankThread(myHandler));	
	}
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 997:
				// The field is replaced on each result. The adapter reads bankList directly, so
				// notifyDataSetChanged picks up the new list. A null obj leaves bankList null and
				// skips binding.
				bankList = (msg.obj != null) ? (ArrayList<SupportedBank>) msg.obj
						: null;
				if (bankList != null) {
					initData();
				}
				break;
			case 2000:
				// The hint is shown unless it is null, empty or the literal string "null".
				strHint = (msg.obj != null) ? msg.obj.toString() : null;
				if (!StringUtils.isEmpty(strHint)
						&& !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		}
	}
	
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reads its rows straight from the activity's bankList. getItem and getItemId return the
	 * placeholders null and 0.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return bankList == null ? 0 : bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_bank, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
				holder.txtBankName = (TextView)convertView.findViewById(R.id.txtBankName);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			SupportedBank mInfo = bankList.get(position);
			// HttpUtil.getImageUrl builds the logo URL, and ImageLoader loads the image
			// asynchronously into the recycled ImageView.
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(mInfo.getImgUrl(), null),
					holder.imgIcon);	
			// Concatenating with an empty string shows the text null when the name is null.
			holder.txtBankName.setText(""+mInfo.getName());
				
			return convertView;
		}

		class ViewHolder {
			ImageView imgIcon;
			TextView txtBankName;
		}

	}

}
