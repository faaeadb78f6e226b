package cn.tellazo.sf.util;

public class MultiPageUtils {

    /**
     * 多页加载的计算第一条
     * lastIdx=pageSize*currentIndex
     *
     * 检测第一页坐标应该为0,第二页坐标应该为pageSize,第三页坐标为pageSize*2，依次类推
     *
     * @param pageSize
     * @param currentIndex
     * @return
     */
    public static String startNum(int pageSize,int currentIndex){
        // Zero-based offset of the page's first row, e.g. pageSize 10 and currentIndex 2 give
        // "20".
        return Integer.toString(pageSize*currentIndex);

    }

}
