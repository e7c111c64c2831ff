/*
 * Feeds a list of any element type to a RecyclerView. Each row is inflated from
 * R.layout.activity_main and given a background that alternates by position. One click listener is
 * attached per created holder. It reports the row's current layout position to the optional
 * OnItemClickListener set through setOnItemClickListener. The list is kept by reference, so the
 * row count follows whatever the caller puts in it.
 */
package com.calveria.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.student.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<?> datalist;
    public MyAdapter(Context context, List<?> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout must contain ll_zhan, because onBindViewHolder sets that view's
        // background without checking for null.
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_main, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is created. A
                // recycled holder therefore reports the row it currently shows.
                int position = holder.getLayoutPosition();
                // Clicks are ignored until a listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }

        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        datalist.get(position);

        // Even rows are white and odd rows are grey. For example, rows 0, 1 and 2 come out white,
        // grey and white. Both branches set a color, so a recycled holder never keeps the color of
        // its previous row.
        if (position % 2 == 0) {
            ((MyViewHolder) holder).ll_zhan.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            ((MyViewHolder) holder).ll_zhan.setBackgroundColor(Color.parseColor("#d7d7d7"));
        }
    }

    private String getStar(String tag) {
        String star = "";
        switch (tag) {
            case "1":
                star = "★";
                break;
            case "2":
                star = "★★";
                break;
            case "3":
                star = "★★★";
                break;
            case "4":
                star = "★★★★";
                break;
            case "5":
                star = "★★★★★";
                break;
        }
        return star;
    }

    @Override
    public int getItemCount() {
        // Must match the list the caller changes. After any change the caller has to notify the
        // adapter so that binding stays in range.
        return datalist.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2, tv3, tv4, tv5;

        LinearLayout ll_zhan;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_zhan = itemView.findViewById(R.id.ll_zhan);

        }
    }

    /**
     * Null until setOnItemClickListener is called. Every click path checks it first.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
