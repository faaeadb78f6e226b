/*
 * Drives a search screen made of a text box, a row of history tags stored on the device and a row
 * of hot-search tags from the server. The text box can be filled by typing, by voice recognition
 * or by tapping a tag. init wires the listeners, loads history from a serialized file and starts a
 * chained request that first draws the hot tags and then picks the default word shown as the hint.
 * Submitting through the search button or Enter goes through setSearch, which records new words in
 * historyList, saves them with saveHistory and passes the word to the host through
 * SearhClickListener. Tag taps share HistoryItemClickListener, which either searches or navigates
 * when the bean is marked as a jump type.
 */
package cn.tellazo.sf.ui.search;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.HotSearchBean;
import cn.tellazo.sf.cache.SDCacheDir;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.CheckVersionUtil;
import cn.tellazo.sf.util.IflytekUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.SoftKeyboardUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.FlowLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SearchFragment extends BaseFragment {

    @BindView(R.id.fl_history_record)
    FlowLayout flHistoryRecord;
    @BindView(R.id.fl_hot_search)
    FlowLayout flHotSearch;

    @BindView(R.id.iv_cleanup)
    ImageView ivCleanUp;
    @BindView(R.id.rl_recordlayout)
    View rlRecordView;

    @BindView(R.id.edt_search)
    EditText edit_search;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.ll_historywrap)
    LinearLayout llHistoryWrap;

    /**
     * Kept in insertion order, drawn by setHistoryData and written whole by saveHistory;
     * readHistory swaps in the list read from disk.
     */
    private List<HotSearchBean> historyList = new ArrayList<>();

    private HomeApi homeApi;

    @BindView(R.id.ll_record)
    AutoLinearLayout llRecord;

    /**
     * Supplied by the host through setSearhClickListener; while none is set, searches still update
     * history but go nowhere, and the back arrow does nothing.
     */
    public interface SearhClickListener {
        void onSearchClick(String searchText);

        void onBack();
    }

    private SearhClickListener mListener;

    @BindView(R.id.iv_onback)
    ImageView ivOnback;

    @BindView(R.id.iv_voice_icon)
    ImageView ivVoiceIcon;

    /**
     * The entry with the greatest order value from the searchText response. It stays null until
     * that request returns a non-empty list, and while it is null an empty submission does
     * nothing.
     */
    private HotSearchBean defaultSearchBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void init() {
        setListener();
        readHistory();

        homeApi = HomeApi.getInstance();

        getHotSearh();
    }


    public void setListener() {
        edit_search.addTextChangedListener(new SearchTextWatch());

        findViewById(R.id.ll_record).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without the recording permission the user is sent to app settings, and returning
                // false leaves the long press unconsumed; otherwise the overlay is shown before
                // recognition starts, and RecordResult hides it again.
                if (CheckVersionUtil.lacksPermissions(CheckVersionUtil.PERMISSIONS_VOICE, getActivity())) {

                    CheckVersionUtil.startAppSettings(getActivity());
                    ToastUtil.toToast("无录音权限，请允许该权限");
                    return false;
                } else {
                    showRecorder();
                    IflytekUtils.open(v.getContext(), new RecordResult());
                }
                return true;
            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half triggers, so one Enter press searches once; returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    setSearch();
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_onback, R.id.tv_search, R.id.iv_cleanup,R.id.iv_clearhistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_onback:
                if (mListener != null) {
                    mListener.onBack();
                }
                break;

            case R.id.tv_search:
                setSearch();
                break;
            case R.id.iv_cleanup:
                edit_search.setText("");
                break;
            // The old tags in flHistoryRecord are only hidden, not removed, and the next
            // addHistory rebuilds them from the emptied list. The empty list is written to disk
            // too, so readHistory restores nothing.
            case R.id.iv_clearhistory:
                historyList.clear();
                saveHistory();
                llHistoryWrap.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empty input falls back to defaultSearchBean. A jump-type bean opens its H5 link and the
     * listener is not called. Otherwise its name is searched. The word searched, typed or
     * default, is recorded only if no history entry has the same name.
     */
    private void setSearch() {
        SoftKeyboardUtil.hideSoftInput(tv_search);
        boolean isContiansed = false;
        String search = edit_search.getText().toString();
        if (!StringUtil.isValid(search)) {
            if (defaultSearchBean == null) {
                return;
            }
            if (defaultSearchBean.getSearchType()) {

                ARouter.getInstance().build("/activity/webView")
                        .withString("finddetailurl", ParseUtil.urlEncode(defaultSearchBean.getH5link()))
                        .navigation();
                return;
            }
            //不是跳转类，把默认弹窗搜索词录入历史记录
            else {
                search = defaultSearchBean.getName();
                for (int i = 0; i < historyList.size(); i++) {
                    if (search.equals(historyList.get(i).getName())) {
                        isContiansed = true;
                    }
                }
                if (!isContiansed) {
                    addHistory(search);
                }
            }
        }
        //非空搜索
        else {
            //判断当前搜索词是否在搜索记录里面
            for (int i = 0; i < historyList.size(); i++) {
                // Names must match exactly; the loop keeps running after a hit, which changes only
                // the work done, not the result, so typing the same word twice leaves one entry.
                HotSearchBean bean = historyList.get(i);
                if (search.equals(bean.getName())) {
                    isContiansed = true;
                }
            }
            if (!isContiansed) {

                addHistory(search);
            }
        }

        //执行搜索
        if (mListener != null) {
            // Reached for typed words and for a non-jump default word alike, so the host receives
            // the default name as if it had been typed.
            mListener.onSearchClick(search);
        }
    }

    /**
     * Appends, so the newest word is drawn last. It then redraws the whole row, rewrites the full
     * list to disk and shows the wrapper, which undoes the hiding done by clear-history.
     */
    public void addHistory(String search) {
        HotSearchBean bean = new HotSearchBean();
        bean.setSearchType(false);
        bean.setName(search);
        historyList.add(bean);
        setHistoryData();
        saveHistory();
        llHistoryWrap.setVisibility(View.VISIBLE);
    }

    /**
     * 赋值搜索历史
     */
    public void setHistoryData() {

        // A single params object with margins of 30 on the left and top is handed to every tag.
        ViewGroup.LayoutParams source = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(source);
        lp.leftMargin = 30;
        lp.topMargin = 30;

        flHistoryRecord.removeAllViews();
        for (HotSearchBean tag : historyList) {

            TextView tv = new TextView(getContext());
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_searhitem));
            tv.setLayoutParams(lp);
            tv.setText(tag.getName());
            tv.setTextColor(tag.getIsSign() ? getResources().getColor(R.color.discover_red) : getResources().getColor(R.color.search_blue));
            // History tags pass false, so tapping one never adds it again; the bean's own search
            // type still decides between searching and navigating.
            HistoryItemClickListener listener = new HistoryItemClickListener(false, tag);
            tv.setOnClickListener(listener);
            flHistoryRecord.addView(tv);
        }

    }

    /**
     * 赋值热搜记录
     */
    public void setHotSearchData(List<HotSearchBean> list) {

        // A null or empty list leaves any tags already in flHotSearch untouched.
        if (list != null && list.size() != 0) {
            ViewGroup.LayoutParams source = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(source);
            lp.leftMargin = 30;
            lp.topMargin = 30;

            flHotSearch.removeAllViews();
            for (HotSearchBean hotSearchBean : list) {

                TextView tv = new TextView(getContext());
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_searhitem));
                tv.setLayoutParams(lp);
                tv.setText(hotSearchBean.getName());
                tv.setTextColor(hotSearchBean.getIsSign() ? getResources().getColor(R.color.discover_red) : getResources().getColor(R.color.search_blue));
                // Each hot tag keeps its own bean, so a tap can copy that exact object, with its
                // links and type, into history.
                tv.setOnClickListener(new HistoryItemClickListener(true, hotSearchBean));
                flHotSearch.addView(tv);
            }
        }
    }


    /**
     * 显示录音界面
     */
    public void showRecorder() {
        // An alpha of 180 out of 255 makes the overlay background partly see-through.
        rlRecordView.getBackground().setAlpha(180);
        rlRecordView.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏录音界面
     */
    public void hideRecorder() {
        // Also resets the microphone icon that onVolumeChanged swaps during recording.
        rlRecordView.setVisibility(View.GONE);
        ivVoiceIcon.setImageResource(R.mipmap.ic_voice);


    }

    public void saveHistory() {
        // The file name is appended straight onto filesDir with no separator added; readHistory
        // builds the same string, so the two must change together.
        String filename = SDCacheDir.getInstance(getContext()).filesDir + "searchHistory2.obj";
        File file = new File(filename);
        try {
            // Parent folders and an empty file are created on the first save, and the stream below
            // then overwrites the file with the whole list every time.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(filename);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(historyList);
                objectOutputStream.flush();
                objectOutputStream.close();
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void readHistory() {

        String filename = SDCacheDir.getInstance(getContext()).filesDir + "searchHistory2.obj";
        try {
            // On first run the file is absent; the exception lands in the catch below, and
            // historyList stays the empty list from its initializer.
            FileInputStream in = new FileInputStream(filename);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(in);

                // The cast is unchecked, so element types are not verified at this point.
                List<HotSearchBean> list = (List<HotSearchBean>) objectInputStream.readObject();
                if (list != null) {
                    historyList = list;
                    // An empty stored list still replaces the field but leaves the wrapper's
                    // visibility as it is, so a cleared history is not shown.
                    if (historyList.size() > 0) {
                        setHistoryData();
                        llHistoryWrap.setVisibility(View.VISIBLE);
                    }
                }
                objectInputStream.close();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * isHotSearch decides whether a tap first copies the bean into history.
     */
    class HistoryItemClickListener implements View.OnClickListener {
        public boolean isHotSearch;

        public HotSearchBean bean;

        public HistoryItemClickListener(boolean isHotSearch, HotSearchBean bean) {
            this.isHotSearch = isHotSearch;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            SoftKeyboardUtil.hideSoftInput(v);
            String searchstr = ((TextView) v).getText().toString();
            if (StringUtil.isValid(searchstr)) {

                // The box shows the tapped word with the cursor at its end, even when the tap then
                // navigates instead of searching.
                edit_search.setText(searchstr);
                edit_search.setSelection(searchstr.length());
                try {
                    if (isHotSearch) {

                        boolean isContiansed = false;
                        //判断当前搜索词是否在搜索记录里面
                        for (int i = 0; i < historyList.size(); i++) {
                            // This local bean hides the field only inside the loop; the add below
                            // uses this.bean explicitly, and the bean tested after this block is
                            // the field again.
                            HotSearchBean bean = historyList.get(i);
                            if (searchstr.equals(bean.getName())) {
                                isContiansed = true;
                            }
                        }
                        if (!isContiansed) {

                            // The hot bean itself is stored, keeping its search type and links, so
                            // a later tap on it in the history row navigates the same way.
                            historyList.add(this.bean);
                            setHistoryData();
                            saveHistory();
                            llHistoryWrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // An app link wins over an H5 link; with neither set, the tap does nothing
                    // further.
                    if (bean.getSearchType()) {
                        if (!TextUtils.isEmpty(bean.getApplink())) {

                            String xlink = bean.getApplink();

                            // This link posts a named bus event, calls finishAllWithoutTopActivity
                            // on ActivityManager, then finishes this fragment's activity.
                            if ("native://find".equals(xlink)) {

                                AppBus.getInstance().post(new BusEventData<String>("navigation_to_mainactivity_find"));
                                ActivityManager.getAppManager().finishAllWithoutTopActivity();
                                getActivity().finish();
                            } else {

                                String nativekey = "native://";
                                String s1 = xlink.substring(xlink.indexOf(nativekey), nativekey.length());
                                String s2 = xlink.substring(xlink.indexOf(nativekey) + nativekey.length());

                                Uri url2 = Uri.parse(s1 + "sf/activity/" + s2);

                                ARouter.getInstance().build(url2).navigation();
                            }

                        } else if (!TextUtils.isEmpty(bean.getH5link())) {

                            ARouter.getInstance().build("/activity/webView")
                                    .withString("finddetailurl", ParseUtil.urlEncode(bean.getH5link())).navigation();

                        }
                    } else {

                        if (mListener != null) {
                            mListener.onSearchClick(searchstr);
                        }
                    }
                } catch (Exception e) {
                    // A routing or navigation error is printed and the tap ends; the box keeps the
                    // word.
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Recognized text fills the box but is not searched until the user submits it.
     */
    class RecordResult implements IflytekUtils.RecognizerResultListener {

        @Override
        public void onSuccess(String msg) {
            hideRecorder();
            if (StringUtil.isValid(msg)) {
                edit_search.setText(msg);
                edit_search.setSelection(msg.length());
            }
        }

        @Override
        public void onVolumeChanged(int v) {
            // Volume maps to three icons: 0 to 3 use the first, 4 and 5 the second, 6 and up the
            // third. Since v is an int, the middle test matches only 4 or 5.
            if (v <= 3) {
                ivVoiceIcon.setImageResource(R.mipmap.ic_voice_1);
            } else if (v > 3 && v < 6) {
                ivVoiceIcon.setImageResource(R.mipmap.ic_voice_2);
            } else {
                ivVoiceIcon.setImageResource(R.mipmap.ic_voice_3);
            }
        }

        @Override
        public void onEndOfSpeech() {
            // The overlay may be hidden here before a result arrives; onSuccess hides it again.
            hideRecorder();
        }
    }


    class SearchTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the box has text; setText from taps or voice also
            // fires this watcher.
            if (s.length() != 0) {
                ivCleanUp.setVisibility(View.VISIBLE);
            } else {
                ivCleanUp.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs two requests in order. The hot list is converted by HttpResultFunc2 and drawn, then
     * flatMap starts searchText, and that list chooses defaultSearchBean. An error from either
     * request goes to the logging handler; if the first one fails, the second is never made.
     */
    public void getHotSearh() {

        homeApi.getHotSearch().map(new HttpResultFunc2<List<HotSearchBean>>()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<HotSearchBean>, Observable<BaseResponse2<List<HotSearchBean>>>>() {
                    @Override
                    public Observable<BaseResponse2<List<HotSearchBean>>> call(List<HotSearchBean> hotSearchBeen) {

                        // Runs on the main thread because of the observeOn above, which the view
                        // updates in setHotSearchData need.
                        setHotSearchData(hotSearchBeen);
                        return homeApi.searchText();
                    }
                })
                .map(new HttpResultFunc2<List<HotSearchBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<HotSearchBean>>() {
                    @Override
                    public void call(List<HotSearchBean> hotSearchBeen) {

                        if (hotSearchBeen != null && hotSearchBeen.size() > 0) {
                            try {
                                for (int i = 0; i < hotSearchBeen.size(); i++) {
                                    HotSearchBean searchBean = hotSearchBeen.get(i);
                                    // Keeps only the strictly greater order value, so ties keep
                                    // the earliest entry: the values 2, 5, 5 select the first 5.
                                    if (defaultSearchBean == null) {
                                        defaultSearchBean = searchBean;
                                    } else {
                                        if (searchBean.getOrderList() > defaultSearchBean.getOrderList()) {
                                            defaultSearchBean = searchBean;
                                        }
                                    }
                                }
                                // The hint shows the same bean that setSearch submits when the box
                                // is left empty.
                                edit_search.setHint(defaultSearchBean.getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only logs; the hot row stays as it was, and defaultSearchBean keeps
                        // whatever value an earlier run set.
                        Log.e("call: ", "获取热词失败");
                    }
                });

    }

    /**
     * Passing null silences searches and back taps again.
     */
    public void setSearhClickListener(SearhClickListener listener) {
        mListener = listener;
    }

}
