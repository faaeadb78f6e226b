package cn.tellazo.sf.ui.search;

import android.content.Context;
import android.content.Intent;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.StringUtil;

/**
 * 搜索页: the input (SearchFragment) and the results (SearchResultFragment), one shown at a time.
 * A search from the input shows the results from the first page; a touch on the results' search
 * box goes back to the input. The route param "keyword" searches at once.
 */
public class SearchActivity extends BaseWhiteActivity {

    private SearchFragment searchFragment;
    private SearchResultFragment resultFragment;

    /**
     * A keyword searched before the result view exists. It is searched once that view is created.
     */
    private String pendingKeyword;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void addTitleType() {
        // Both fragments have their own search bar with a back button.
    }

    @Override
    public void init() {
        for (Object fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchResultFragment) {
                resultFragment = (SearchResultFragment) fragment;
            } else if (fragment instanceof SearchFragment) {
                searchFragment = (SearchFragment) fragment;
            }
        }
        boolean restored = searchFragment != null && resultFragment != null;
        if (!restored) {
            searchFragment = new SearchFragment();
            resultFragment = new SearchResultFragment();
        }

        searchFragment.setSearhClickListener(new SearchFragment.SearhClickListener() {
            @Override
            public void onSearchClick(String searchText) {
                showResult(searchText);
            }

            @Override
            public void onBack() {
                finish();
            }
        });
        resultFragment.setInputClickListener(new SearchResultFragment.InputClickListener() {
            @Override
            public void clickToInput() {
                getSupportFragmentManager().beginTransaction()
                        .hide(resultFragment).show(searchFragment).commit();
            }
        });
        resultFragment.setViewCreatedListener(new SearchResultFragment.ViewCreatedListener() {
            @Override
            public void onViewCreated() {
                if (pendingKeyword != null) {
                    resultFragment.search(pendingKeyword);
                    pendingKeyword = null;
                }
            }
        });

        // Both are added on a fresh start; the results stay hidden until the first search.
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_search_container, searchFragment)
                    .add(R.id.fl_search_container, resultFragment)
                    .hide(resultFragment)
                    .commit();
        }

        String keyword = getIntent().getStringExtra("keyword");
        if (StringUtil.isValid(keyword)) {
            showResult(keyword);
        }
    }

    /**
     * Shows the results of a new search: the old list is cleared and paging starts again.
     */
    private void showResult(String keyword) {
        getSupportFragmentManager().beginTransaction()
                .hide(searchFragment).show(resultFragment).commit();
        resultFragment.clear();
        resultFragment.resetCurrentIndex();
        // search touches the result views, so it waits for them when they are not made yet.
        if (resultFragment.getView() != null) {
            resultFragment.search(keyword);
        } else {
            pendingKeyword = keyword;
        }
    }
}
