/*
 * Gives the growth points a member still needs, and the label of the next level, for the four
 * level names the switches match, using the thresholds 60, 500, 2000 and 6000.
 */
package cn.tellazo.sf.util;

public class VipGrowUtil {

    /**
     * These thresholds are read only by getNeedGrowValue. They are not final, so assigning them
     * changes its results.
     */
    public static int Vip_Level_Value_2 = 60;

    public static int Vip_Level_Value_3 = 500;

    public static int Vip_Level_Value_4 = 2000;

    public static int Vip_Level_Value_5 = 6000;

    /**
     * The result is the next level's threshold minus the current growth. For example, 白银会员 with
     * 120 points gives 500 - 120 = 380. Unmatched names give 0, and a null name throws in the
     * String switch.
     */
    public static int getNeedGrowValue(String curVipLevel , int curGrowValue) {
        int needGrowValue = 0;
        switch (curVipLevel){
            case "普通会员":
                needGrowValue = Vip_Level_Value_2 - curGrowValue;
                break;
            case "白银会员":
                needGrowValue = Vip_Level_Value_3 - curGrowValue;
                break;
            case "黄金会员":
                needGrowValue = Vip_Level_Value_4 - curGrowValue;
                break;
            case "铂金会员":
                needGrowValue = Vip_Level_Value_5 - curGrowValue;
                break;
        }
        return needGrowValue;
    }

    /**
     * Any level name not matched by a case returns an empty string.
     */
    public static String getNextLevel(String curVipLevel) {
        String nextLevel = "";
        switch (curVipLevel){
            case "普通会员":
                 nextLevel = "V2";
                break;
            case "白银会员":
                nextLevel = "V3";
                break;
            case "黄金会员":
                nextLevel = "V4";
                break;
            case "铂金会员":
                nextLevel = "V5";
                break;
        }
        return nextLevel;
    }
}
