/*
 * Bottom dialog that lists caller-supplied strings and reports the tapped one to the caller's
 * Handler. The four-argument constructor first runs the theme constructor, which inflates the
 * layout and sizes the window. It then stores the title, handler and list and calls initView to
 * bind the views. Tapping a row sends a Message with arg1 0 and the string as obj, then dismisses
 * the dialog. The close icon dismisses without sending anything.
 */
package cn.tellazo.sf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.DisplayUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AfterSaleApplyBecauseDialog extends Dialog implements View.OnClickListener {
    private View mContentView;
    private Handler handler;
    private Context mContext;
    private TextView textView;
    private ImageView iv_close;
    private String title;
    private ListView mListView;
    private String resultstring;
    private List<String> mList;

    /**
     * Inflates the content and sizes the window to full width and four fifths of the screen
     * height; for example, 1920 pixels gives 1536. Touches outside the dialog do not cancel it.
     * Used alone, this constructor leaves the title, handler and list null and never wires the
     * views.
     */
    public AfterSaleApplyBecauseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContentView = View.inflate(context, R.layout.dialog_aftersalebecause, null);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing matters here, because 4 / 5 alone would be 0 in integer
        // arithmetic.
        attributes.height = DisplayUtil.getScreenHeight(context) * 4 / 5;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setContentView(mContentView);
    }

    public AfterSaleApplyBecauseDialog(Context context, String title, Handler handler, List<String> list) {
        // Delegating first makes sure mContentView exists before initView looks up its children.
        this(context, R.style.Theme_Light_Dialog);
        this.mContext = context;
        this.title = title;
        this.handler = handler;
        this.mList = list;
        initView();
    }

    private void initView() {
        textView = (TextView) mContentView.findViewById(R.id.tv_title);
        textView.setText(title);
        iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        mListView = (ListView) mContentView.findViewById(R.id.lv_compensateamount);
        // The adapter reads mList directly on every call, so a null list fails as soon as the
        // ListView asks for its count.
        mListView.setAdapter(new MyAdaputer());
        iv_close.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tap to the GrowingIO agent before the dialog handles it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Concatenating with "" turns a null list entry into the text null instead of
                // failing.
                resultstring = "" + mList.get(position);
                Message message = new Message();
                message.arg1 = 0;
                message.obj = resultstring;
                // The handler must be non-null, and it sees arg1 0 with the chosen string as obj.
                handler.sendMessage(message);
                // Dismisses only after the message is queued, so the result is not lost when the
                // dialog closes.
                dismiss();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows one text row per mList string. It reuses recycled rows through a ViewHolder tag.
     */
    class MyAdaputer extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only new rows inflate the layout and look up the TextView. A recycled row takes its
            // cached holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflates with mContext, which only the four-argument constructor sets.
                convertView = View.inflate(mContext, R.layout.item_compensateamount, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(mList.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView textView;
        }
    }
}
