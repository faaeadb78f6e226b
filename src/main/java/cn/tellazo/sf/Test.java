/*
 * Empty public class that declares no fields or methods.
 */
package cn.tellazo.sf;

public class Test {}
