/*
 * Shows feedback entries, each with a partly masked phone number, the creation time, the opinion
 * text and, when present, the reply. The adapter keeps the caller's list object as its backing
 * data. updateData replaces its contents and addData appends to it, and each then redraws every
 * row with notifyDataSetChanged. Binding reads mList by position, so changes to the list must go
 * through these methods or be followed by a notify call.
 */
package com.evdatix.staff.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.staff.R;
import com.evdatix.staff.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.component.JustifyTextView;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<FeedBackBean> mList;

    private String TAG = "FeedBackListAdapter";
    private int currentPosition = -1;
    public FeedBackListAdapter(Activity activity, List<FeedBackBean> list){
        Log.d("TAG--",""+list.size());
        this.mActivity = activity;
        // The reference itself is stored, so updateData and addData also change the list the
        // caller passed in.
        mList = list;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list,null);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, and the row keeps whatever values
        // were set before it was thrown.
        try {
            FeedBackBean mInfo = mList.get(position);
            holder.phone_txt.setText(getPhoneString(mInfo.getPhone()));
            holder.create_time_txt.setText(mInfo.getCreateTime());
            holder.opinion_txt.setText(mInfo.getOpinion());


            if(EmptyUtils.isNotEmpty(mInfo.getReply())){
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(mInfo.getReply());
            }else{
                holder.reply_container.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<FeedBackBean> list){
        // Clearing first makes the list hold exactly the new entries instead of growing.
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<FeedBackBean> list){
        this.mList.addAll(list);
        notifyDataSetChanged();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;
        private LinearLayout opinion_container;
        private LinearLayout reply_container;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            opinion_container = itemView.findViewById(R.id.opinion_container);
            reply_container = itemView.findViewById(R.id.reply_container);
            phone_txt = itemView.findViewById(R.id.phone_txt);
            create_time_txt = itemView.findViewById(R.id.create_time_txt);
            opinion_txt = itemView.findViewById(R.id.opinion_txt);
            reply_txt = itemView.findViewById(R.id.reply_txt);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * When the string has at least six characters, keeps its first three and last two characters
     * around six asterisks, so 1234567 becomes 123******67. Shorter strings, and values that fail
     * EmptyUtils.isNotEmpty, are returned unchanged.
     */
    private String getPhoneString(String phone){
        String phoneString = phone;
        if(EmptyUtils.isNotEmpty(phone)){
            if(phone.length() >= 6){
                phoneString = phone.substring(0,3)  + "******" + phone.substring(phone.length() - 2);
            }else{
                phoneString = phone;
            }
        }
        return phoneString;
    }
}
