/*
 * Does the same lazy show-or-hide tab switching as FragmentGroup, over five fragments in one
 * container. A tab can be chosen by index or by a route string. Both overloads share the fragment
 * fields and the transaction field, so a fragment first created through one path is reused, not
 * added again, through the other. Each call begins a transaction, hides every existing fragment
 * through hide(), adds or shows the chosen one and commits without checking saved state. The
 * group-buy fragment can be reached only through a route string.
 */
package cn.tellazo.sf.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.main.discover.DiscoverFragment;
import cn.tellazo.sf.ui.main.fragment.GpFragment;
import cn.tellazo.sf.ui.main.fragment.PersonalFragmentNew;
import cn.tellazo.sf.ui.main.fragment.ShopCartFragment;
import cn.tellazo.sf.util.LogUtil;

public class FragmentGroupV2 {
    private FragmentManager fragmentManager;
    /**
     * Set by whichever onItemSelect overload is running. hide() queues its operations here, so it
     * is valid only after beginTransaction.
     */
    private FragmentTransaction transaction;
    private int containerId;
    public HomeFragment homeFragment;
    public DiscoverFragment discoverFragment;
    public ShopCartFragment shopCartFragment;
    public PersonalFragmentNew personalFragment;
    public GpFragment gpFragment;

    public FragmentGroupV2(FragmentManager fm, int frameLayoutId) {
        fragmentManager = fm;
        containerId = frameLayoutId;
    }

    /**
     * Index 0 to 3 maps to home, discover, shop cart and personal, and no index reaches the
     * group-buy fragment. Any other value commits a transaction that only hides.
     */
    public void onItemSelect(int index) {
        LogUtil.e("----onItemSelect=" + index);
        // Without a manager nothing is hidden or shown and the call does nothing.
        if (fragmentManager == null) return;
        transaction = fragmentManager.beginTransaction();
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
                    // initData runs every time the user returns to discover, before the show. A
                    // newly created instance is only added, not initialised here.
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
                    // showCart and getCount are called on the fragment right away, not deferred
                    // until the commit takes effect.
                    shopCartFragment.showCart();
                    shopCartFragment.getCount();
                }
                break;
            case 3:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragmentNew();
                    transaction.add(containerId, personalFragment);
                } else {
                    transaction.show(personalFragment);

                }
                break;
            default:
        }

        transaction.commitAllowingStateLoss();

    }

    /**
     * A route must match exactly; for example "/activity/shopcart" selects the cart. A null router
     * makes the string switch throw NullPointerException after the transaction has begun. Any
     * unknown route commits a transaction that hides every fragment.
     */
    public void onItemSelect(String router) {
        LogUtil.e("----onItemSelect=" + router);
        if (fragmentManager == null) return;
        transaction = fragmentManager.beginTransaction();
        hide();
        switch (router) {
            case "/activity/home":
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(containerId, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case "/activity/find":
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(containerId, discoverFragment);
                } else {
                    discoverFragment.initData();
                    transaction.show(discoverFragment);
                }
                break;
            case "/activity/shopcart":
                if (shopCartFragment == null) {
                    shopCartFragment = new ShopCartFragment();
                    transaction.add(containerId, shopCartFragment);
                } else {
                    transaction.show(shopCartFragment);
                    shopCartFragment.showCart();
                    shopCartFragment.getCount();
                }
                break;
            case "/activity/personal":
                if (personalFragment == null) {
                    personalFragment = new PersonalFragmentNew();
                    transaction.add(containerId, personalFragment);
                } else {
                    transaction.show(personalFragment);
                }
                break;
            case "/activity/groupBuyIndex":
                if (gpFragment == null) {
                    gpFragment = new GpFragment();
                    transaction.add(containerId, gpFragment);
                } else {
                    transaction.show(gpFragment);

                }
                break;

            default:
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Lists all five fragment fields. A fragment field left out of this list would stay visible
     * under the newly selected tab.
     */
    private void hide() {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (discoverFragment != null)
            transaction.hide(discoverFragment);
        if (shopCartFragment != null)
            transaction.hide(shopCartFragment);
        if (personalFragment != null)
            transaction.hide(personalFragment);
        if (gpFragment != null)
            transaction.hide(gpFragment);
    }
}
