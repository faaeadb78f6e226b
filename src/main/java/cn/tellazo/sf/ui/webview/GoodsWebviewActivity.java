package cn.tellazo.sf.ui.webview;

import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.goodsdetail.NewsBean;
import cn.tellazo.sf.bean.remote.goodsdetail.NewsDetail;
import cn.tellazo.sf.util.WebViewUtil;
import cn.tellazo.sf.widget.DKWebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 头条详情: the article of the route param "newsId" (its HTML in a web view, its title in the title
 * bar) and a like button that likes it or takes the like back.
 */
public class GoodsWebviewActivity extends BaseWhiteActivity implements GoodsWebViewContract.View {

    DKWebView webView;
    TextView tvLike;

    private GoodsWebViewPresenter mPresenter;
    private String newsId;
    /**
     * Whether this user likes the article, as the server said and as each like request changed it.
     */
    private boolean isLike;
    /**
     * The like state that the last like request sent asks for.
     */
    private boolean pendingLike;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_webview;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("头条", 0, null);
    }

    @Override
    public void init() {
        webView = (DKWebView) findViewById(R.id.wv_news);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvLike.setOnClickListener(this);
        WebViewUtil.initWebViewSettings(webView, this);

        newsId = getIntent().getStringExtra("newsId");
        mPresenter = new GoodsWebViewPresenter();
        mPresenter.attachView(this);
        mPresenter.getNewsDetail(newsId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_like) {
            pendingLike = !isLike;
            mPresenter.doNewsLike(newsId, pendingLike);
        }
    }

    @Override
    public void getNewsDetailSuccess(NewsDetail data) {
        NewsBean news = data.getNews();
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(news.getTitle());
        webView.loadDataWithBaseURL(null, news.getContent(), "text/html", "UTF-8", null);
        isLike = data.isIsLike();
        showLike();
        // The button shows only once the like state is known.
        tvLike.setVisibility(View.VISIBLE);
    }

    @Override
    public void doNewsLikeSuccess() {
        isLike = pendingLike;
        showLike();
    }

    private void showLike() {
        tvLike.setText(isLike ? "已点赞" : "点赞");
        tvLike.setTextColor(getResources().getColor(isLike ? R.color.colorAccent : R.color.black666));
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        destoryWebview(webView);
        super.onDestroy();
    }
}
