/*
 * Lists image folders for the photo picker; each row shows the folder's first image, its name with
 * its count, and a check icon. Selection is single-choice and is held as the folder path in
 * mCheckBoxSet. A tap clears the set, stores the tapped path, redraws the list so only that row
 * shows the check, then reports the path to the optional listener. getView resets each recycled
 * row and takes the check state from the set.
 */
package cn.tellazo.sf.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListDirAdapter extends ArrayAdapter<FolderBean> {

    private LayoutInflater mInflater;
    /**
     * Holds at most one directory path after any tap, since each click clears it before adding.
     */
    private Set<String> mCheckBoxSet = new HashSet<String>();

    private DirSelectListener mListener;

    public ListDirAdapter(Context context, List<FolderBean> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching keeps the item's layout params for
            // the list row.
            convertView = mInflater.inflate(R.layout.photopicker_listview_item,
                    parent, false);
            holder.mImag = (ImageView) convertView
                    .findViewById(R.id.id_folder_list_itemimg);
            holder.mDirName = (TextView) convertView
                    .findViewById(R.id.id_popup_foldername);
            holder.mCheckBoxButton = (ImageButton) convertView
                    .findViewById(R.id.id_popup_listview_item_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FolderBean bean = getItem(position);
        holder.mCheckBoxButton.setVisibility(View.GONE);

        // 重置图片，否则复用的条目会显示旧图
        holder.mImag.setImageResource(R.drawable.ic_nopic);
        // Loads the folder's first image as the row thumbnail over the placeholder just set.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                .LoadImage(bean.getFirstImgPath(), holder.mImag);

        // Appending char literals to a String concatenates them, so a folder named photos holding
        // 12 images reads photos(12).
        holder.mDirName.setText(bean.getName() + '(' + bean.getCount() + ')');

        // A fresh listener per bind ties the click to the bean now shown in this possibly recycled
        // row.
        final ViewHolder holderRef = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing first keeps the selection single; other rows lose their check when
                // notifyDataSetChanged rebinds them.
                mCheckBoxSet.clear();
                holderRef.mCheckBoxButton.setVisibility(View.VISIBLE);
                mCheckBoxSet.add(bean.getDirPath());
                notifyDataSetChanged();
                // The listener gets the path only after the set has been updated and the redraw
                // requested.
                if (mListener != null) mListener.selectDir(bean.getDirPath());
            }
        });

        // The check's visibility comes only from the set, so a recycled row cannot keep a stale
        // check.
        if (mCheckBoxSet.contains(bean.getDirPath())) {
            holder.mCheckBoxButton.setVisibility(View.VISIBLE);

        } else {
            holder.mCheckBoxButton.setVisibility(View.GONE);
        }
        return convertView;

    }

    class ViewHolder {
        ImageView mImag;
        TextView mDirName;
        ImageButton mCheckBoxButton;
    }

    public interface DirSelectListener {
        void selectDir(String path);
    }

    public void setDirSelectListener(DirSelectListener l) {
        mListener = l;
    }
}
