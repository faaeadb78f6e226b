/*
 * Builds the home category list by pairing three parallel arrays index by index, giving eight
 * entries.
 */
package cn.tellazo.sf.bean.remote.home;

import cn.tellazo.sf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 首页分类栏数据模拟类
 */
public class HomeClassifyData {


    private String[] titles = {"鲜美水果", "海鲜水产", "肉蛋食材", "干果零食", "酒水茶饮", "鲜花绿植", "滋补养生", "轻奢优品"};

    private String[] categoryId = {"xmsg", "hxsc", "roudan", "ganguolingshi", "jscy", "xhmg", "zbys", "qsyp"};

    private int[] itemIcons = {R.mipmap.type_ic_fruit, R.mipmap.type_ic_seafood, R.mipmap.type_ic_meat, R.mipmap.type_ic_snacks,
            R.mipmap.type_ic_drinks, R.mipmap.type_ic_rose, R.mipmap.type_ic_health, R.mipmap.type_ic_gift};
    private List<HomeClassifyBean> list = new ArrayList<>();

    /**
     * Each call appends to the same instance list and returns that list, so a second call on one
     * object yields 16 entries; index 0 pairs the first title with R.mipmap.type_ic_fruit and
     * "xmsg".
     */
    public List<HomeClassifyBean> getData() {
        for (int i = 0; i < titles.length; i++) {
            list.add(new HomeClassifyBean(titles[i], itemIcons[i], categoryId[i]));
        }
        return list;
    }
}
