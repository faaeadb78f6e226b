/*
 * Declares an empty class with no fields or methods.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

public class Result {
}
