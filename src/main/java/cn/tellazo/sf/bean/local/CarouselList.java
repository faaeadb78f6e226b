/*
 * Named list type for Material items that adds nothing beyond ArrayList.
 */
package cn.tellazo.sf.bean.local;

import cn.tellazo.sf.bean.remote.home.Material;

import java.io.Serializable;
import java.util.ArrayList;

public class CarouselList extends ArrayList<Material> implements Serializable {
}
