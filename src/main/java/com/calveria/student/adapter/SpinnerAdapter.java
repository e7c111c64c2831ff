/*
 * Serves list items to a spinner-style AdapterView as plain TextViews created in code, with no
 * layout file. The item id is the position. getView reuses the view it is given when there is one.
 * It fills in text only for String items and applies the size and padding given to the constructor
 * when that size is non-zero.
 */
package com.calveria.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> mList;
    private float textsize;
    public SpinnerAdapter(Context mContext, List<?> mList,float size) {
        this.mContext = mContext;
        this.mList = mList;
        this.textsize=size;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new TextView is created only when there is no view to reuse. Otherwise the
            // recycled view is cast and filled again.
            convertView = new TextView(mContext);
        }

        TextView tv = (TextView) convertView;
        Object o = mList.get(position);
        // Items that are not Strings get no new text, so a reused view keeps the text it showed
        // before.
        if (o instanceof String) {
            tv.setText((String)o);
        }
        // A size of 0 keeps the default text size and padding. Any other value is applied in sp
        // through setTextSize, with 20 px padding on the left and 50 px on the right.
        if(textsize!=0){
            tv.setTextSize(textsize);
            tv.setPadding(20,0,50,0);
        }
        return convertView;
    }
}
