/*
 * Shows mode preset images in a RecyclerView, and each row loads its picture from the stored file
 * path of a ModeImg. addData and removeData change the shared list and notify only the affected
 * row. Taps and long presses report the row's current adapter position to the listeners set
 * through the two setters.
 */
package com.telranix.battery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telranix.battery.R;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.inter.OnItemClickListener;
import com.telranix.battery.inter.OnItemLongClickListener;
import com.telranix.battery.utils.PictureTool;

import java.util.ArrayList;
import java.util.List;

public class ModeSwitchPresetAdapter extends RecyclerView.Adapter<ModeSwitchPresetAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list, so additions and removals here change that
     * list too.
     */
    private List<ModeImg> modeImgs = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ModeSwitchPresetAdapter(Context context, List<ModeImg> modeImgs) {
        mContext = context;
        this.modeImgs = modeImgs;
    }

    /**
     * 添加数据
     *
     * @param modeImg
     */
    public void addData(ModeImg modeImg) {
        modeImgs.add(modeImg);
        // The new item sits at the last index, size − 1 after the add.
        notifyItemInserted(modeImgs.size() - 1);
    }

    /**
     * 移除数据
     *
     * @param position
     */
    public void removeData(int position) {
        // remove(int) shifts later items down by one. notifyItemRemoved moves their rows without
        // rebinding them, which is why the listeners read the holder's position at tap time.
        modeImgs.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_mode_switch_preset, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The picture is read from its path again on every bind.
        Bitmap bitmap = PictureTool.getSDcardImage(modeImgs.get(position).getImagePath());
        // When no bitmap comes back, a recycled row is cleared rather than keep another picture.
        if (bitmap != null) {
            holder.modeSwitchItemIv.setImageBitmap(bitmap);
        } else {
            holder.modeSwitchItemIv.setImageDrawable(null);
        }
        holder.modeSwitchItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, which follows removals. The listener must be set
                // before a tap, because it is called without a null check.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.modeSwitchItemIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(holder.getAdapterPosition());
                // Returning true consumes the long press, so no click is also delivered for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return modeImgs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView modeSwitchItemIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            modeSwitchItemIv = itemView.findViewById(R.id.mode_switch_item_iv);
        }
    }

    public void setItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Like the click listener, this must be set before the first long press, because onLongClick
     * calls it without a null check.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {

        this.onItemLongClickListener = onItemLongClickListener;
    }
}
