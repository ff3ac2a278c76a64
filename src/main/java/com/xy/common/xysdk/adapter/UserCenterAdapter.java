/*
 * Builds user-center rows from a list of maps. SimpleAdapter binds its from/to columns, then each
 * row's "text" and "icon" are set by hand. The label is styled from the shared static XYTheme size
 * and color. A red dot is shown only on the tag 3 row, and only while StringUtils.tips is set.
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xy.common.xysdk.BitmapUtil;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewUtil;

import java.util.List;
import java.util.Map;

public class UserCenterAdapter extends SimpleAdapter {

    private List<Map<String, Object>> dataList;
    private Context context;

    public UserCenterAdapter(Context context, List<Map<String, Object>> datas,
                             int resource, String[] from, int[] to) {
        super(context, datas, resource, from, to);
        dataList = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Map<String, Object> itemMap = dataList.get(position);
        // Like "img" below, "tag" must be an Integer in the map; a missing value throws on
        // unboxing.
        int tag = (int) itemMap.get("tag");
        // 根据tag设置不同控件
        ImageView iv_usercener_icon = (ImageView) view
                .findViewById(ResourceUtil.getResId(context, "id", "iv_usercener_icon"));
        TextView tv_usercener_txt = (TextView) view
                .findViewById(ResourceUtil.getResId(context, "id", "tv_usercener_txt"));
        ImageView iv_red = (ImageView) view
                .findViewById(ResourceUtil.getResId(context, "id", "xygame_float_codered"));

        String text = (String) itemMap.get("text");
        String icon = (String) itemMap.get("icon");
        int img = (int) itemMap.get("img");
        tv_usercener_txt.setText(text);
        ViewUtil.setTextStyle(tv_usercener_txt,
                XYTheme.buttonSize, XYTheme.secondaryColor);

        iv_usercener_icon.setImageBitmap(BitmapUtil.getBitmap(context, icon));
        // Both branches set visibility, so a recycled convertView never keeps the dot from an
        // earlier row. For example, tips true with tag 3 shows the dot, while tips false or tag 2
        // hides it.
        if (!StringUtils.tips || tag != 3) {
            iv_red.setVisibility(View.GONE);
        } else {
            iv_red.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
