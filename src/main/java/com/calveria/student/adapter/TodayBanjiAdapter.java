/*
 * Shows a list of Banjisub rows, each with a name, a start-end time and two status badges. Each
 * badge is visible only when its status string exactly matches one fixed value. Every bind sets
 * each badge's visibility in both branches, so recycled holders never keep a badge from an earlier
 * row. Row taps go to the optional OnItemClickListener with the layout position read at click
 * time. The list is kept by reference, and its size sets the row count.
 */
package com.calveria.student.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.student.R;
import com.calveria.student.bean.netbean.Banjisub;

import java.util.List;

public class TodayBanjiAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Banjisub> datalist;

    public TodayBanjiAdapter(Context context, List<Banjisub> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Items use R.layout.todaybanji, which must contain all four ids looked up in
        // MyViewHolder.
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.todaybanji, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position inside the click keeps it correct after the holder has been
                // recycled for another row.
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Banjisub banjisub=datalist.get(position);

        ((MyViewHolder) holder).tv_banjiname.setText(banjisub.getBan_name());
        ((MyViewHolder) holder).tv_time.setText(banjisub.getStarttime()+"-"+banjisub.getEndtime());
        String qjstatus = banjisub.getQjstatus();
        String kcstatus = banjisub.getKcstatus();
        // The constant sits on the left of equals, so a null qjstatus simply hides the badge.
        if("已请假".equals(qjstatus)){
            ((MyViewHolder) holder).iv_qingjia.setVisibility(View.VISIBLE);
        }else {
            ((MyViewHolder) holder).iv_qingjia.setVisibility(View.GONE);
        }

        // This check does not depend on qjstatus, so a row can show both badges at once.
        if("已结束".equals(kcstatus)){
            ((MyViewHolder) holder).iv_over.setVisibility(View.VISIBLE);
        }else {
            ((MyViewHolder) holder).iv_over.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list. A change to it needs an adapter notification before the next
        // layout.
        return datalist.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tv_banjiname,tv_time;

        ImageView iv_qingjia,iv_over;


        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_banjiname=itemView.findViewById(R.id.tv_banjiname);
            tv_time=itemView.findViewById(R.id.tv_time);
            iv_qingjia=itemView.findViewById(R.id.iv_qingjia);
            iv_over=itemView.findViewById(R.id.iv_over);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and every tap checks it first.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
