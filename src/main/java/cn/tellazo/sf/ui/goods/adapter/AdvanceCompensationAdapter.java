/*
 * Shows a list of bitmaps as image tiles for a list view, each with a delete icon that sends the
 * supplied Handler a Message with arg1 101 and the tile's position as obj. The adapter also holds
 * one extra bitmap. When that bitmap is in the list and its tile is the last one, tapping the
 * image opens ChoiceImgDialog with the same Handler, so one Handler receives both delete requests
 * and picks. The delete icon is hidden on the last tile while the held bitmap is in the list, and
 * shown on every tile once it is not.
 */
package cn.tellazo.sf.ui.goods.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.dialog.ChoiceImgDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AdvanceCompensationAdapter extends BaseAdapter {

    /**
     * Backing list, read on every bind; getCount calls size() on it directly, so it must be
     * non-null whenever the list view asks for a count.
     */
    public List<Bitmap> bitmaps;

    private Activity activity;
    private Handler mHandler;

    /**
     * Bitmap looked for in the list with contains(); whether it is present decides both the picker
     * click and delete-icon visibility in getView.
     */
    private Bitmap bitmap;


    public AdvanceCompensationAdapter(Activity activity, Handler handler, List<Bitmap> bitmaps) {
        this.activity = activity;
        mHandler = handler;
        this.bitmaps = bitmaps;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps == null ? null : bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed convertView is overwritten, so the
        // holder is never reused across rows.
        ViewHolder holder = new ViewHolder();
        convertView = activity.getLayoutInflater().inflate(R.layout.item_advancecompensation,null);
        holder.imageView = convertView.findViewById(R.id.iv_advance);
        holder.iv_delete = convertView.findViewById(R.id.iv_delete);
        holder.imageView.setImageBitmap(bitmaps.get(position));
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Message message = new Message();
                message.arg1 = 101;
                // The position is boxed into obj, so the Handler reads it back as an Integer; arg1
                // 101 tells this message apart from others sent to the same Handler.
                message.obj = position;
                mHandler.sendMessage(message);
            }
        });

        /**
         * 添加最后一张图片为add
         */
        if (position == (bitmaps.size() - 1) && bitmaps.contains(bitmap)) {
            // Only the last position gets this listener, and only while the held bitmap is still
            // in the list; other tiles' images have no click action.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ChoiceImgDialog choiceImgDialog = new ChoiceImgDialog(activity, mHandler);
                    choiceImgDialog.show();
                }
            });
        }

        // With two or more tiles the last one hides its delete icon; with exactly one tile it is
        // hidden too, so a lone tile shows no delete.
        if (bitmaps.size() > 1) {
            if(position==(bitmaps.size()-1)){
                holder.iv_delete.setVisibility(View.GONE);
            }else {
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            if(bitmaps.size()==1){
                holder.iv_delete.setVisibility(View.GONE);
            }
        }
        // Runs after the size checks, so when the held bitmap is absent every tile, the last
        // included, shows its delete icon.
        if(!bitmaps.contains(bitmap)){
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private ImageView iv_delete;
    }

}
