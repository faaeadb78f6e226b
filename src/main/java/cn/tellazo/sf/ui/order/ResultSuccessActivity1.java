/*
 * Shows the screen that follows a successful payment. init fills the receiver, address and total
 * from intent extras, stores the order number, starts loading recommended goods and adds an
 * advertising fragment. findGroup binds the recommended goods to the grid adapter and adds a
 * second fragment with the same list. The Subscription it keeps is what onDestroy releases.
 * onClick reads the order number stored by init to open the order detail screen.
 */
package cn.tellazo.sf.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.goods.FindGroupBean;
import cn.tellazo.sf.bean.remote.goods.OtherGoods;
import cn.tellazo.sf.generalmodule.AdvertisingFragment;
import cn.tellazo.sf.generalmodule.YouLikeFragment;
import cn.tellazo.sf.ui.goods.adapter.RelativeGoodsAdapter;
import cn.tellazo.sf.ui.main.MainActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.widget.DKGridManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ResultSuccessActivity1 extends BaseWhiteActivity {
	@BindView(R.id.rv_more_goods)
	XRecyclerView rvMoreGoods;
	@BindView(R.id.tv_lookorder)
	TextView tv_lookorder;
	@BindView(R.id.tv_goonshop)
	TextView tv_goonshop;
	@BindView(R.id.tv_check_order)
	TextView tvCheckOrder;
	@BindView(R.id.tv_receiver)
	TextView tvReceiver;
	@BindView(R.id.tv_receiver_mobile)
	TextView tvReceiverMobile;
	@BindView(R.id.tv_address)
	TextView tvAddress;
	@BindView(R.id.tv_total)
	TextView tvTotal;
	private RelativeGoodsAdapter mAdapter;
	/**
	 * Read from the intent in init and used by onClick; it stays null if the extra is absent.
	 */
	private String orderSn;
	/**
	 * Set by findGroup and released in onDestroy, so the result callback cannot touch views after
	 * the activity is gone.
	 */
	Subscription subscription;


	@Override
	public int getLayoutId() {
		return R.layout.activity_result_success1;
	}

	@Override
	public void addTitleType() {
		addCommonTitle("支付成功", 0, null);
	}

	@Override
	public void init() {
		// A missing extra leaves all three address views unchanged, because the block below is
		// skipped.
		AddressBean bean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
		try {
			if (bean != null) {
				tvReceiver.setText(bean.fullName);
				tvReceiverMobile.setText(bean.mobile);
				String provice = bean.province + " ";
				String city = bean.city + " ";
				String area = bean.area + " ";
				String address = bean.address;
				// Each part except the last gets a trailing space, so province "A", city "B", area
				// "C" and address "D" display as "A B C D".
				String receiveAddress = provice + city + area + address;
				tvAddress.setText(receiveAddress);
			}
			// The inner try keeps a bad or missing total from skipping the rest of the block. A
			// null extra makes parseDouble throw, and the total view is simply left unset.
			try {
				double totalPrice = Double.parseDouble(getIntent().getStringExtra("total"));
				tvTotal.setText(ParseUtil.getFormatMoneyWithRMB(totalPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Also appended to the advertising fragment's key, so the key carries whatever order
		// number was passed in.
		orderSn = getIntent().getStringExtra("orderSn");

		rvMoreGoods.setLayoutManager(new DKGridManager(this, 3));
		mAdapter = new RelativeGoodsAdapter("sx");
		rvMoreGoods.setAdapter(mAdapter);
		// Runs after the adapter is attached, so the success callback always has mAdapter to bind
		// into.
		findGroup();

		//广告
		getSupportFragmentManager().beginTransaction().add(R.id.adv, AdvertisingFragment.newInstance("支付完成页^" + orderSn))
				.commit();

	}


	private void findGroup() {
		subscription = GoodsApi.getInstance()
				.findGroup("大当家推荐")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<FindGroupBean>() {
					@Override
					public void call(FindGroupBean findGroupBean) {
						// Any errorCode other than "0001" only logs, leaving the grid and the
						// second fragment empty.
						if (findGroupBean.errorCode.equals("0001")) {
							List<OtherGoods> list=   findGroupBean.result;
							mAdapter.bind(list);
							//可能喜欢
							YouLikeFragment mYouLikeFragment=	YouLikeFragment.newInstance("zfcg",list,"rv","");
							// commitAllowingStateLoss keeps the commit from throwing if the
							// response arrives after the activity has saved its state.
							getFragmentManager().beginTransaction().add(R.id.container_youlikefragment, mYouLikeFragment).commitAllowingStateLoss();
						
						} else {
							LogUtil.e("无推荐商品");
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						LogUtil.e("推荐商品异常");
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips the call when findGroup never ran or the stream has already finished.
		if(subscription!=null&&!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
	}

	@Override
	@OnClick({R.id.tv_check_order, R.id.tv_lookorder, R.id.tv_goonshop})
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			//查看订单
			case R.id.tv_check_order: {
				// The order list opens with the "order_type" extra set to "待发货", not filtered by
				// this order.
				startActivity(new Intent(ResultSuccessActivity1.this, MyOrderActivity.class).putExtra("order_type", "待发货"));
				break;
			}
			// Opens the detail for orderSn, the value init read from the intent.
			case R.id.tv_lookorder: {
				Intent intent = new Intent(ResultSuccessActivity1.this, OrderDetailActivity.class);
				intent.putExtra("orderSn", orderSn);
				startActivity(intent);
				break;
			}
			//继续购物
			case R.id.tv_goonshop: {
				startActivity(new Intent(ResultSuccessActivity1.this, MainActivity.class));
				break;
			}
		}
	}


}
