/*
 * Shows recharge products as a single-choice list. Each row has the name, a struck-through
 * original price, the sale price and a tag, and the row at currentPosition is drawn as selected. A
 * click stores that row's position, tells the optional listener and redraws every row, which is
 * how the old selection loses its highlight. updateData replaces the list contents in place.
 */
package com.evdatix.staff.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.evdatix.staff.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<RechageBean> mList;
    private String type;
    /**
     * Starts at 0, so the first product shows as selected before any tap.
     */
    private int currentPosition = 0;
    public RechageProductDataAdapter(Activity activity, List<RechageBean> list){
        Log.d("TAG--",""+list.size());
        this.mActivity = activity;
        mList = list;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG--","onCreateViewHolder");

        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item,null);

        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);


        // The listener is attached once per holder and reads the position at click time, so it
        // stays correct after the holder is rebound. While a layout is pending, getAdapterPosition
        // can return RecyclerView.NO_POSITION, which would be stored and passed on as is.
        holder.itemContainer.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            currentPosition = position;

            if(onItemClickListener!=null)onItemClickListener.onItemClick(position);

            // A full redraw restyles both the newly selected row and the one that was selected
            // before.
            notifyDataSetChanged();
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // Marks the holder as not recyclable, so RecyclerView does not reuse it for other
        // positions.
        holder.setIsRecyclable(false);

        Log.d("TAG---",String.valueOf(position));

        try {
            holder.titleView.setText(mList.get(position).getName());
            holder.priceView.setText("¥"+mList.get(position).getPrice());
            holder.salePriceView.setText("¥"+mList.get(position).getSalePrice());

            //标签部分
            if(!StringUtils.isEmpty(mList.get(position).getDescription())){
                holder.tag.setText(mList.get(position).getDescription());
            }else{
                // Without a description, the tag shows the price minus the sale price; with
                // integer prices 30 and 18 it reads 立减12元.
                holder.tag.setText(String.format("立减%s元",String.valueOf(mList.get(position).getPrice()-mList.get(position).getSalePrice())));
            }

            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price appears crossed out.
            holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Both branches set all four styles, so every bind fully decides whether the row looks
            // selected.
            if(currentPosition == position){
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected)); //设置渐变布局
                holder.tagContainer.setBackgroundColor(Color.parseColor("#F8B551")); //设置背景颜色
                holder.salePriceView.setTextColor(Color.parseColor("#F8B551")); //设置文字颜色
                holder.tagImg.setImageResource(R.mipmap.ic_coupon_s);
            }else{
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle)); //设置渐变布局
                holder.tagContainer.setBackgroundColor(Color.parseColor("#F6F6F6")); //设置背景颜色
                holder.salePriceView.setTextColor(Color.parseColor("#333333")); //设置文字颜色
                holder.tagImg.setImageResource(R.mipmap.ic_coupon_n);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<RechageBean> list){
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView priceView;
        private TextView salePriceView;
        private TextView tag;

        private ImageView tagImg;
        private LinearLayout itemContainer;
        private LinearLayout tagContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.rechage_item_title);
            priceView = itemView.findViewById(R.id.rechage_item_price);
            salePriceView = itemView.findViewById(R.id.rechage_item_sale_price);
            tag = itemView.findViewById(R.id.rechage_item_tag_title);

            tagImg = itemView.findViewById(R.id.rechage_item_tag_img);

            itemContainer = itemView.findViewById(R.id.rechage_item_container);
            tagContainer = itemView.findViewById(R.id.rechage_item_tag_container);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
