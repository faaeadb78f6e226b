/*
 * Declares an empty public class with no fields or methods.
 */
package cn.tellazo.sf.widget;

public class a  {
}
