package cn.tellazo.sf.bean.remote.home;

/**
 * One block of a page (moduleAdvert/getShowAdvert). items is not a JSON array but a string
 * holding one, parsed into ModuleItem by the page.
 */
public class ModuleBean {

    private String moduleType; // NAVIGATION, NAVIGATION_MIN, SHOPWINDOW, SINGLEGOODS, GOODSSCROLL, GOODSGROUP, HEADLINE, ONEFOURADVERT
    private String moduleName;
    private String items;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
