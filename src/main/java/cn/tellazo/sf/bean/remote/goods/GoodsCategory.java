/*
 * Holds one root category and its list of child categories behind plain getters and setters;
 * nothing is checked or copied, so either value may be null and callers share the stored list.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.util.List;

//商品列表中产品类别
public class GoodsCategory{

    private List<ChildrenCategories> childrenCategories;
    private RootCategory rootCategory;
    public void setChildrenCategories(List<ChildrenCategories> childrenCategories){
        this.childrenCategories = childrenCategories;
    }
    public List<ChildrenCategories> getChildrenCategories(){
        return this.childrenCategories;
    }
    public void setRootCategory(RootCategory rootCategory){
        this.rootCategory = rootCategory;
    }
    public RootCategory getRootCategory(){
        return this.rootCategory;
    }
}
