package com.example.tanwanmaoproject.view.verticalbannerview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * VerticalBannerView 的数据适配器：getView 建一条的视图（轮播时复用两份），setItem 把数据填进视图
 */
public abstract class BaseBannerAdapter<T> {

    private List<T> mDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * 换一批数据，绑定的 VerticalBannerView 从第一条重新开始
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    int getCount() {
        return mDatas.size();
    }

    T getItem(int position) {
        return mDatas.get(position);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 新建一条的视图
     */
    public abstract View getView(VerticalBannerView parent);

    /**
     * 把 data 填到 view 上
     */
    public abstract void setItem(View view, T data);

    interface OnDataChangedListener {
        void onChanged();
    }
}
