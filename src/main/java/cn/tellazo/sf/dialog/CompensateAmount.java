/*
 * Bottom dialog with two modes, chosen by whether the title equals 赔付金额. In amount mode it lists
 * four amounts at 10 to 40 percent of price plus a full-price row, and adds a footer with a
 * decimal input and a confirm button. Otherwise it lists three fixed reason strings. Results reach
 * the caller's Handler as arg1 1 with a Double for an amount row, arg1 2 with the reason string,
 * or arg1 3 with the typed amount as a String. Each accepted choice dismisses the dialog.
 */
package cn.tellazo.sf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.DisplayUtil;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class CompensateAmount extends Dialog implements View.OnClickListener {
    private View mContentView;
    private Handler handler;
    private Context mContext;
    private TextView textView;
    private ImageView iv_close;
    private String title;
    private ListView mListView;
    private EditText et_jine;
    private String resultstring;
    private double price;
    /**
     * Filled at the end of initView. The adapter and the row click listener both index it, so row
     * positions and list indexes line up.
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Full width, two fifths of the screen height (1920 pixels gives 768), no cancel on outside
     * touch. This constructor alone leaves the title null and the views unwired.
     */
    public CompensateAmount(Context context, int themeResId) {
        super(context, themeResId);
        mContentView = View.inflate(context, R.layout.dialog_compensateamount, null);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = DisplayUtil.getScreenHeight(context) * 2 / 5;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setContentView(mContentView);
    }

    /**
     * The title must be non-null, because initView calls title.equals on it.
     */
    public CompensateAmount(Context context, String title, Handler handler, double price) {
        this(context, R.style.Theme_Light_Dialog);
        this.mContext = context;
        this.title = title;
        this.handler = handler;
        this.price = price;
        initView();
    }

    private void initView() {
        textView = (TextView) mContentView.findViewById(R.id.tv_title);
        textView.setText(title);
        iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        mListView = (ListView) mContentView.findViewById(R.id.lv_compensateamount);
        // The adapter is attached while mList is still empty; the list is filled at the end of
        // initView, before any show call is possible.
        mListView.setAdapter(new MyAdaputer());
        if (title.equals("赔付金额")) {
            View footerview = View.inflate(mContext, R.layout.footerview_listcompensateamount, null);
            // et_jine exists only in amount mode; the confirm button that reads it is wired only
            // in that mode too.
            et_jine = (EditText) footerview.findViewById(R.id.et_jine);
            //不能输入汉字
            et_jine.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            TextView tv_ok = (TextView) footerview.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(this);
            // The footer takes the row position just after the last list item, which the item
            // listener has to skip.
            mListView.addFooterView(footerview);
        }
        iv_close.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // In amount mode the footer sits at position 5, equal to mList.size(); taps on it
                // are ignored here because its own button handles input.
                if (position >= mList.size()) {
                    return;
                }
                if (title.equals("赔付金额")) {
                    Message message = new Message();
                    message.arg1 = 1;
                    // Row 4 is the full-payment row and sends price itself. Rows 0 to 3 send price
                    // * (position + 1) / 10; for example, price 50 on row 2 gives 15.0, boxed as a
                    // Double.
                    if (position == 4) {
                        message.obj = price;
                    } else {
                        message.obj = (price * (position + 1)) / 10;
                    }
                    handler.sendMessage(message);
                    dismiss();
                } else {
                    // Reason mode sends the row's text with arg1 2 so the handler can tell it from
                    // an amount.
                    resultstring = "" + mList.get(position);
                    Message message = new Message();
                    message.arg1 = 2;
                    message.obj = resultstring;
                    handler.sendMessage(message);
                    dismiss();
                }
            }
        });
        // Clears first so the rows are rebuilt from scratch rather than appended.
        mList.clear();
        if (title.equals("赔付金额")) {
            // Labels use price * 10 / 100, which equals what row 0 sends; for example, price 50
            // shows 5.0 formatted by NumberUtil.formaNumDouble.
            mList.add(NumberUtil.formaNumDouble(Double.valueOf((price * 10) / 100)) + "元（建议坏果10%选择）");
            mList.add(NumberUtil.formaNumDouble(Double.valueOf((price * 20) / 100)) + "元（建议坏果20%选择）");
            mList.add(NumberUtil.formaNumDouble(Double.valueOf((price * 30) / 100)) + "元（建议坏果30%选择）");
            mList.add(NumberUtil.formaNumDouble(Double.valueOf((price * 40) / 100)) + "元（建议坏果40%选择）");
            // This label carries no figure; tapping it sends the full price.
            mList.add("全赔（建议坏果50%选择）");
        } else {
            // These exact strings are what the handler receives as obj.
            mList.add("商品质量问题");
            mList.add("缺件少件");
            mList.add("商品实际和描述不符");
        }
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
            case R.id.tv_ok:
                // Reads the footer field's text through the GrowingIO agent; the "" prefix makes
                // it a String.
                resultstring = "" + VdsAgent.trackEditTextSilent(et_jine);
                if (TextUtils.isEmpty(resultstring)) {
                    ToastUtil.toToast("您还没有选择金额");
                } else {
                    double amount;
                    // Unparsable text such as a lone dot gets the same prompt as empty input, and
                    // break leaves the dialog open.
                    try {
                        amount = Double.parseDouble(resultstring);
                    } catch (NumberFormatException e) {
                        ToastUtil.toToast("您还没有选择金额");
                        break;
                    }
                    // Only amounts above price are rejected; an amount equal to price passes. For
                    // example, with price 50, typing 50.5 is refused.
                    if (amount > price) {
                        ToastUtil.toToast("超过赔付金额，赔付金额不能大于订单总额");
                    } else {
                        Message message = new Message();
                        message.arg1 = 3;
                        // obj here is a formatted String, unlike the Double sent with arg1 1, so
                        // the handler must branch on arg1 before casting.
                        message.obj = NumberUtil.formaNumDouble(Double.parseDouble(resultstring)) + "";
                        handler.sendMessage(message);
                        dismiss();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows one text row per mList string, reusing recycled rows through a ViewHolder tag. Its
     * count is read live, so the footer always follows the last item.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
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
