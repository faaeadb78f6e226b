/*
 * Switches one container between four tab fragments. Each fragment is created and added the first
 * time its index is selected, then kept in a public field and only hidden or shown after that, so
 * the same instance survives tab changes. onItemSelect begins one transaction in the shared field
 * and lets hide() queue a hide for every fragment made so far. It then adds or shows the chosen
 * fragment and commits everything at once.
 */
package cn.tellazo.sf.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.main.discover.DiscoverFragment;
import cn.tellazo.sf.ui.main.fragment.PersonalFragment;
import cn.tellazo.sf.ui.main.fragment.ShopCartFragment;
import cn.tellazo.sf.util.LogUtil;

public class FragmentGroup {
    private FragmentManager fragmentManager;
    /**
     * Set by onItemSelect before hide() runs, because hide() queues its operations on this
     * transaction.
     */
    private FragmentTransaction transaction;
    private int containerId;
    public HomeFragment homeFragment;
    public DiscoverFragment discoverFragment;
    public ShopCartFragment shopCartFragment;
    public PersonalFragment personalFragment;

    public FragmentGroup(FragmentManager fm, int frameLayoutId) {
        fragmentManager = fm;
        containerId = frameLayoutId;
    }

    /**
     * Index 0 to 3 picks home, discover, shop cart or personal. Any other value still commits the
     * hides, leaving no tab visible.
     */
    public void onItemSelect(int index) {
        LogUtil.e("----onItemSelect=" + index);
        if (fragmentManager == null) return;
        transaction = fragmentManager.beginTransaction();
        // The target fragment is hidden here too, but its show comes later in the same
        // transaction, runs after the hide and leaves it visible.
        hide();
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(containerId, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(containerId, discoverFragment);
                } else {
                  discoverFragment.initData();
                    transaction.show(discoverFragment);
                }
                break;
            case 2:
                if (shopCartFragment == null) {
                    shopCartFragment = new ShopCartFragment();
                    transaction.add(containerId, shopCartFragment);
                } else {
                    transaction.show(shopCartFragment);
                    shopCartFragment.showCart();
                    shopCartFragment.getCount();
                }
                break;
            case 3:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(containerId, personalFragment);
                } else {
                    transaction.show(personalFragment);

                }
                break;
            default:
        }

        // Commits even after the host has saved its state, so on restore this switch may be lost
        // rather than throwing.
        transaction.commitAllowingStateLoss();

    }

    private void hide() {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (discoverFragment != null)
            transaction.hide(discoverFragment);
        if (shopCartFragment != null)
            transaction.hide(shopCartFragment);
        if (personalFragment != null)
            transaction.hide(personalFragment);
    }
}
