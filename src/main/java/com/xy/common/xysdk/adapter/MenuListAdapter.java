/*
 * Adapts a list of maps into menu rows: SimpleAdapter binds the from/to columns into each row,
 * then the row's "icon" value is passed with its ImageView to ViewUtil.loadImage.
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xy.common.xysdk.util.ResourceUtil;
import com.xy.common.xysdk.util.ViewUtil;

import java.util.List;
import java.util.Map;

public class MenuListAdapter extends SimpleAdapter {

    private List<Map<String, Object>> dataList;
    private Context context;

    public MenuListAdapter(Context context, List<Map<String, Object>> datas,
                           int resource, String[] from, int[] to) {

        super(context, datas, resource, from, to);
        dataList = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        // Every row map needs an Integer under "tag"; a missing value or another type throws here
        // when it is unboxed.
        int tag = (int) dataList.get(position).get("tag");
        ImageView iv_red = (ImageView) view
                .findViewById(ResourceUtil.getResId(context, "id", "iv_menu_codered"));
        ImageView iv_icon = (ImageView) view
                .findViewById(ResourceUtil.getResId(context, "id", "iv_menu_icon"));
        // The value is cast to String, so the map must hold a String or null under "icon".
        String icon = (String) dataList.get(position).get("icon");
        ViewUtil.loadImage(context, iv_icon, icon, false);

        return view;
    }

}
