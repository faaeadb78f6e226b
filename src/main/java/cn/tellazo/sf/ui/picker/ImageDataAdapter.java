/*
 * Backs a photo-picker grid over a list of image paths, with tap-to-select up to a limit. The
 * selection lives in the static list mSelectedImg and the limit in the static selectcount, so all
 * instances see the same picks, and each constructor call overwrites the limit. getView binds a
 * recycled cell to a path and installs a click handler that adds or removes that path and notifies
 * the optional listener. It then redraws the selected tint from the shared list. Update swaps in a
 * new path list and redraws.
 */
package cn.tellazo.sf.ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ImageDataAdapter extends BaseAdapter {
    private ItemSlectedListener mListener;


    /**
     * Stores the caller's list reference, so later changes the caller makes to that list appear on
     * the next redraw.
     */
    public void Update(List<String> mImgPaths) {
        this.mImgPaths = mImgPaths;
        this.notifyDataSetChanged();
    }

    private List<String> mImgPaths;
    private LayoutInflater inflater;
    private ImageLoader mLoader;
    /**
     * Maximum number of selected paths; the last adapter constructed sets it for every instance.
     */
    public static int selectcount = 3;
    /**
     * Selected paths in the order they were tapped; it is static and nothing here clears it.
     */
    public static List<String> mSelectedImg = new ArrayList<String>();


    public ImageDataAdapter(Context context, List<String> mDatas, int sc) {
        selectcount = sc;
        this.mImgPaths = mDatas;
        inflater = LayoutInflater.from(context);
        mLoader = ImageLoader.getInstance(5,
                ImageLoader.Type.FIFO);

    }


    @Override
    public int getCount() {
        return mImgPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent ignores the root layout params from the item XML.
            convertView = inflater.inflate(R.layout.photopicker_gridview_item,
                    null);
            holder.selectImg = (ImageButton) convertView.findViewById(R.id.id_item_select);
            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.gridview_item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled cell may still carry the tint and check icon of its previous path, so both
        // are reset here and this position's state is reapplied below.
        holder.imageview.setColorFilter(null);

        holder.selectImg.setVisibility(View.GONE);
        // The placeholder goes in first so the cell does not keep an earlier image until LoadImage
        // replaces it.
        holder.imageview.setImageResource(R.drawable.ic_nopic);
        final String filepath = getItem(position).toString();
        mLoader.LoadImage(getItem(position).toString(), holder.imageview);

        final ViewHolder holderRef = holder;
        // A new listener is set on each bind so the captured filepath matches the path now shown
        // in this cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Deselection always works, but selection happens only while below selectcount:
                // with selectcount 3 and three paths chosen, a tap on a fourth changes nothing and
                // fires no callback.
                if (mSelectedImg.contains(filepath)) {
                    mSelectedImg.remove(filepath);
                    holderRef.imageview.setColorFilter(null);
                    holderRef.selectImg.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.deleteItem(filepath);
                    }

                } else if(mSelectedImg.size()<selectcount) {
                    holderRef.selectImg.setVisibility(View.VISIBLE);
                    mSelectedImg.add(filepath);
                    if (mListener != null) mListener.addItem(filepath);
                    holderRef.imageview.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        });


        // Reapplies the selection after the reset above, so a selected path scrolled back into
        // view gets its tint and icon again.
        if (mSelectedImg.contains(filepath)) {
            holder.imageview.setColorFilter(Color.parseColor("#77000000"));

            holder.selectImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Called after the shared list has changed, once per tap that actually adds or removes a path.
     */
    public interface ItemSlectedListener {
        void addItem(String path);

        void deleteItem(String path);
    }

    public void setItemSlectedListener(ItemSlectedListener l) {
        mListener = l;

    }


    class ViewHolder {
        ImageView imageview;
        ImageButton selectImg;
    }


}
