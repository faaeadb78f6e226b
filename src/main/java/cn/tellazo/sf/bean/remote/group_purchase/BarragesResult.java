/*
 * Wraps a list of GP_Barrages. The getter returns the stored list itself, which is null until
 * assigned.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

import java.util.List;

public class BarragesResult {
    private List<GP_Barrages> barrages;

    public List<GP_Barrages> getBarrages() {
        return barrages;
    }

    public void setBarrages(List<GP_Barrages> barrages) {
        this.barrages = barrages;
    }
}
