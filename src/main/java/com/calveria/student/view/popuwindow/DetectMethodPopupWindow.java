/*
 * Builds a popup that lists strings as buttons in a vertical RecyclerView. Tapping a row reports
 * its index and text to the listener, then dismisses. The cancel button only dismisses.
 * setMethodAdapter reads rv_detect_method, which initView looks up, so call it only after the view
 * is initialised.
 */
package com.calveria.student.view.popuwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.calveria.student.R;
import com.calveria.student.utils.AppUtil;
import com.calveria.student.utils.DisplayUtil;
import com.calveria.student.view.popuwindow.base.BasePopupWindow;
import com.calveria.student.view.popuwindow.base.BaseRecyclerViewAdapter;
import com.calveria.student.view.popuwindow.base.BaseViewHolder;
import com.calveria.student.view.popuwindow.base.LinearLayoutSpaceColorItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DetectMethodPopupWindow extends BasePopupWindow {
    private Button btnCancel;
    /**
     * Replaced by setMethodAdapter. The adapter is created only there, so the list shows nothing
     * until that call.
     */
    private ArrayList<String> proReaList = new ArrayList<>();
    private OnSelectMethodListener onSelectMethodListener;
    private MethodAdapter methodAdapter;
    private RecyclerView rv_detect_method;

    @Override
    protected int bindLayout() {
        return R.layout.popup_window_detect_method;
    }


    public DetectMethodPopupWindow(Context context, OnSelectMethodListener onSelectMethodListener) {
        super(context);
        this.onSelectMethodListener = onSelectMethodListener;
    }

    @Override
    protected void initView(View view) {
        rv_detect_method = view.findViewById(R.id.rv_detect_method);
        btnCancel = view.findViewById(R.id.btnCancel);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call creates a new adapter and layout manager. It also adds one more item decoration on
     * top of any added by earlier calls.
     */
    public void setMethodAdapter(ArrayList<String> proReaList) {
        this.proReaList = proReaList;
        methodAdapter = new MethodAdapter(context, this.proReaList);
        rv_detect_method.setAdapter(methodAdapter);
        rv_detect_method.setLayoutManager(new LinearLayoutManager(context));
        // Adds a 1dp gap under each row, converted to pixels and filled with the gray_1 color.
        rv_detect_method.addItemDecoration(new LinearLayoutSpaceColorItemDecoration(
                DisplayUtil.dip2px(context, 1.0F),
                AppUtil.getColor(context, R.color.gray_1)));
        methodAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onSelectMethodListener != null) {
                    // The position indexes the same list the adapter shows, so the text passed
                    // matches the tapped row. With no listener, the tap only dismisses.
                    onSelectMethodListener.OnSelectMethod(position, DetectMethodPopupWindow.this.proReaList.get(position));
                }
                dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    /**
     * Fills item_detect_method rows by putting each string into the tv_method button.
     */
    class MethodAdapter extends BaseRecyclerViewAdapter<String> {

        public MethodAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        public MethodAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_detect_method, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, String s) {
            holder.setButton(R.id.tv_method, s);
        }
    }


    @Override
    public boolean isNeedBackgroundHalfTransition() {
        return true;
    }

    /**
     * Receives the chosen row index and its text.
     */
    public interface OnSelectMethodListener {
        void OnSelectMethod(int position, String method);
    }
}
