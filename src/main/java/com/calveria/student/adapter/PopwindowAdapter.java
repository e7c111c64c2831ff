/*
 * Shows a list of Banjisub rows, each with a name, a time range and a radio-style icon that marks
 * at most one selected row. selectedposition holds the marked index, and -1 means none.
 * setseletcPosition stores a new index and redraws every row. onBindViewHolder compares each
 * position with that index to choose between the yuan2 and yuan icons. Row taps are passed to the
 * optional listener with the position at click time.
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

public class PopwindowAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Banjisub> datalist;
    /**
     * Starts at -1, which matches no position, so no row is marked until setseletcPosition is
     * called.
     */
    int selectedposition = -1;

    public PopwindowAdapter(Context context, List<Banjisub> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    public void setseletcPosition(int position) {
        selectedposition = position;
        // The whole data set is redrawn because both the row that was marked before and the new
        // one have to change icon.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.banjiitem, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does not change selectedposition in this class. Only setseletcPosition
                // moves the mark.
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
        Banjisub banjisub = datalist.get(position);
        ((MyViewHolder) holder).tv_banji.setText(banjisub.getBan_name());
        ((MyViewHolder) holder).tv_time.setText("上课时间:" + banjisub.getStarttime() + "-" + banjisub.getEndtime());

        // With selectedposition 2, row 2 gets yuan2 and all other rows get yuan. Setting the icon
        // in both branches keeps recycled holders from showing a stale mark.
        if (position == selectedposition) {
            ((MyViewHolder) holder).iv_xuan.setImageResource(R.mipmap.yuan2);
        } else {
            ((MyViewHolder) holder).iv_xuan.setImageResource(R.mipmap.yuan);
        }

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_xuan;
        TextView tv_banji, tv_time;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_xuan = itemView.findViewById(R.id.iv_xuan);
            tv_banji = itemView.findViewById(R.id.tv_banji);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
