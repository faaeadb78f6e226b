/*
 * Process-wide holder for the security question bean fetched by SafeCenterActivity and read later
 * by the verify and modify screens; the single instance is created lazily on the first getInstants
 * call.
 */
package cn.tellazo.sf.ui.safe_center;

import cn.tellazo.sf.bean.remote.safe_center.SafeProblemBean;

/**
 * 用于持有设置好安全问题的对象
 */
public class SafeProblemKeeper {
    private SafeProblemBean list;

    private static SafeProblemKeeper keeper;
    private SafeProblemKeeper(){

    }

    public static SafeProblemKeeper getInstants(){
        if (keeper==null){
            keeper=new SafeProblemKeeper();
        }
        return keeper;
    }

    public SafeProblemBean getList() {
        return list;
    }

    public void setList(SafeProblemBean list) {
        this.list = list;
    }
}
