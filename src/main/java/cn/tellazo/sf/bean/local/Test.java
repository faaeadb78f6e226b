/*
 * Empty class declaring no fields or methods.
 */
package cn.tellazo.sf.bean.local;

public class Test {
}
