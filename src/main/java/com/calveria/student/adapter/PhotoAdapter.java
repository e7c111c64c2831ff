/*
 * Shows a list of ParentBean rows, each with a photo loaded by Glide from getFace_pic, a relation
 * label and a delete icon. Three kinds of taps go to the one optional OnItemClickListener. A
 * whole-row tap goes to onItemClick with the position at click time. The delete icon goes to
 * onDeleted and the label goes to changeGuanxi, both with the position the row was bound at. The
 * adapter never changes the list itself, so any change comes from the listener's owner.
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

import com.bumptech.glide.Glide;
import com.calveria.student.R;
import com.calveria.student.bean.netbean.ParentBean;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ParentBean> datalist;

    public PhotoAdapter(Context context, List<ParentBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row listener is attached once per holder and reads getLayoutPosition at click time.
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.photoitem, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        final ParentBean parentBean = datalist.get(position);
        // Glide loads the picture into the view of this holder, and the bind context is used for
        // the request.
        Glide.with(context).load(parentBean.getFace_pic()).into(((MyViewHolder) holder).iv_jiazhang);

        ((MyViewHolder) holder).iv_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleted(position);
                }
            }
        });

        ((MyViewHolder) holder).tv_guanxi.setText(""+parentBean.getRelation());
        ((MyViewHolder) holder).tv_guanxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.changeGuanxi(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_jiazhang, iv_deleted;
        TextView tv_guanxi;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_jiazhang = itemView.findViewById(R.id.iv_jiazhang);
            iv_deleted = itemView.findViewById(R.id.iv_deleted);
            tv_guanxi = itemView.findViewById(R.id.tv_guanxi);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * One listener receives all three events. Its owner decides what deleting a row or changing a
     * relation does to the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeleted(int index);

        void changeGuanxi(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
