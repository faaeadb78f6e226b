/*
 * Two-level category tree: dtoList holds top categories, and each has a list of child categories
 * that repeat most of its fields and add homeShow and two dates.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.util.List;

public class AllClassify {


    public List<Classify> dtoList;

    /**
     * An inner class, not a static nested one, so creating a Classify in code needs an enclosing
     * AllClassify instance.
     */
    public class Classify {
        public String id;
        public String name;
        public String grade;
        public String categoryImgPath; // ": "商品分类图片",
        public String orderList; // ": "排序编码",
        public String metaKeywords; // ": "SEO关键字",
        public String metaDescription; // ": "SEO描述",
        public String path; // ": "路径",
        public String sign; // ": "标识码"
        public String parent; // ": "父节点id",
        public List<Children> children;

        /**
         * Has no parent or children field, so the tree stops at two levels; creating one in code
         * needs an enclosing Classify instance.
         */
        public class Children {
            public String id;
            public String name;
            public String grade;
            public String categoryImgPath; // ": "商品分类图片",
            public String orderList; // ": "排序编码",
            public String metaKeywords; // ": "SEO关键字",
            public String metaDescription; // ": "SEO描述",
            public String path; // ": "路径",
            public String sign; // ": "标识码"
            public String homeShow;
            public String createDate;
            public String modifyDate;

        }
    }
}
