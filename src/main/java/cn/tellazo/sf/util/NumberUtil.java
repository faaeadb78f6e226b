/*
 * Price arithmetic and two-decimal rounding helpers.
 */
package cn.tellazo.sf.util;

import java.math.BigDecimal;

public class NumberUtil {


        /**
         * 计算当前物品的总额	总价格=单价*总数量
         *
         * @param
         * @return
         */
        public static float calculateTotal(String Price, String quantity){
            // Trace: "2.50" and "3" give 250 × 3 = 750, then 7.5. quantity must be an integer
            // string, or parseInt throws.
            float unitPrice =Float.parseFloat(Price);
            float unitPrice100 = (unitPrice*100);
            float Price2=Integer.parseInt(quantity);
            float total100=unitPrice100*Price2;
            float total = total100/100;
            return total;
        }

        /**
         * 格式化数字。保留两位小数
         *
         */
    public static Double formaNumDouble(Double num){
            // Rounds half up to two places from the exact binary value of num. For example, 1.005
            // is stored slightly below 1.005 and gives 1.0.
            BigDecimal b = new BigDecimal(num);
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        public static float formaNumFloat(float num){

            BigDecimal decimal = BigDecimal.valueOf(num);
            decimal = decimal.setScale(2,BigDecimal.ROUND_HALF_UP);
            return decimal.floatValue();
        }

}
