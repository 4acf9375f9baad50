/*
 * Renders each Address from a list shared with MyAddressListActivity as a single text row. The row
 * whose id matches the teacher's default address gets a grey background. The default is read once
 * in the constructor, so later changes to it show only after a new adapter is built. ViewHolder
 * stores itself as the row view's tag, so recycled rows skip findViewById.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.UserInfo;

import java.util.List;

/**
 * @Description 地址管理中的 地址列表适配器
 */
public class MyAddressListAdapter extends BaseAdapter {

    private Context ctx;
    private List<Address> addrList;
    /**
     * A snapshot taken at construction; it is not reread in getView.
     */
    private Address defaultAddress;
    private String from;

    public MyAddressListAdapter(Context context, List<Address> addrList, String from) {
        this.ctx = context;
        this.addrList = addrList;
        this.defaultAddress = UserInfo.getInstance().getTeacher().getDefaultAddress();
        this.from = from;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return addrList == null ? 0 : addrList.size();
    }

    @Override
    public Address getItem(int position) {
        return addrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so the id passed to click listeners is always 0; the activity
        // reads Address ids from its list instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.listview_myaddresslist, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);
        }
        // Works for new and recycled rows alike, because the ViewHolder constructor set the tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        Address address = getItem(position);
        viewHolder.txtAddress.setText(address.toString()); //设置地址

        // Both branches set a colour because a recycled row keeps the background from its previous
        // position.
        if(defaultAddress != null && address.getId().equals(defaultAddress.getId())){
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }else{
            convertView.setBackgroundColor(ctx.getResources().getColor(android.R.color.white));
        }

        return convertView;
    }

    class ViewHolder {
        TextView txtAddress;

        public ViewHolder(View view) {
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            view.setTag(this);
        }
    }
}
