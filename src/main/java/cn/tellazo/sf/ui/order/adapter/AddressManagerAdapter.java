/*
 * Lists shipping addresses in a RecyclerView. update replaces the rows, and each bind shows the
 * joined address text and either the default label or the set-default control. Row, delete and
 * edit taps go to the registered listeners. A set-default tap stores "1" in isDefault through
 * setIsDefault and then sends the full address through ModityAddress. A successful response makes
 * the tapped bean the only default in the list.
 */
package cn.tellazo.sf.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddressManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The adapter keeps its own list, and update copies bean references into it. Setting isDefault
	 * in ModityAddress therefore changes the caller's beans too.
	 */
	private List<AddressBean> addressBeanList = new ArrayList<>();
	OnAddressClickListener onAddressClickListener;
	OnItemClickListener onItemClickListener;
	Subscription subscription;
	/**
	 * A string flag sent with the modify request. setIsDefault sets it to "1" or "0" just before
	 * ModityAddress reads it.
	 */
	String isDefault = "0";

	private Context mContext;
	/**
	 * Position of the last row whose edit tap reached a listener (the list screen sets -1 after a
	 * delete). It stays -2 until then.
	 */
	public int flag = -2;
	public AddressManagerAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.rvitem_address, parent, false);
		return new AddressHolder(view);
	}

	public void update(List<AddressBean> addressBeanList) {
		// Both branches clear the list, so a null or empty argument leaves zero rows.
		if (addressBeanList != null && addressBeanList.size() > 0) {
			this.addressBeanList.clear();
			this.addressBeanList.addAll(addressBeanList);
			notifyDataSetChanged();
		}else {
			this.addressBeanList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final AddressHolder ah=(AddressHolder)holder;
		final AddressBean ab=addressBeanList.get(position);
		String address = "";
		// Holders are recycled, so the texts are cleared first. Otherwise a row with empty fields
		// would keep another address's values.
		ah. tv_address_name.setText("");
		ah. tv_address.setText("");
		ah. tv_address_mobile.setText("");
		if(StringUtil.isValid(ab.fullName)){
			ah. tv_address_name.setText(ab.fullName);
		}
		// Invalid parts are skipped without a separator. Province "A", empty city, area "C" and
		// address "D" give "A C D".
		if(StringUtil.isValid(ab.province)){
			address+=ab.province +" ";
		}
		if(StringUtil.isValid(ab.city)){
			address+=ab.city +" ";
		}
		if(StringUtil.isValid(ab.area)){
			address+=ab.area +" ";
		}
		if(StringUtil.isValid(ab.address)){
			address+=ab.address;
		}
		if(StringUtil.isValid(address)) {
			ah. tv_address.setText(address);

		}
		if(StringUtil.isValid(ab.mobile)) {
			ah. tv_address_mobile.setText(ab.mobile);
		}
		// Reset on every bind. The rebind after a failed request relies on this to drop the early
		// selection.
		ah.iv_setdefault_address.setSelected(false);
		// A default row shows only the label; any other row shows only the set-default control.
		if(ab.isDefault){
			ah.tv_default_address.setVisibility(View.VISIBLE);
			ah.all_default_address.setVisibility(View.GONE);
		}else {
			ah.tv_default_address.setVisibility(View.GONE);
			ah.all_default_address.setVisibility(View.VISIBLE);
		}

		ah.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View view) {
				VdsAgent.onClick(this, view);
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(ab);
				}
			}
		});
		ah.atll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if (onAddressClickListener != null) {
					onAddressClickListener.onDelete(ab);
				}
			}
		});
		ah.atll_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if (onAddressClickListener != null) {
					onAddressClickListener.onEdit(ab);
					flag=position;
				}
			}
		});
		ah.iv_setdefault_address.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
			// The icon is selected before the request returns. The error callback shows a
			// toast and rebinds the rows.
			setIsDefault(true,ah.iv_setdefault_address);
			ModityAddress(ab);
			}
		});

	}
	@Override
	public int getItemCount() {
		return addressBeanList == null ? 0 : addressBeanList.size();
	}

	public void setOnAddressClickListener(OnAddressClickListener onAddressClickListener) {
		this.onAddressClickListener = onAddressClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	/**
	 * The only call passes true, which leaves the icon selected and isDefault set to "1".
	 */
	private void setIsDefault(boolean mDefault,ImageView imageView) {
		if (mDefault)
		 {
			isDefault = "1";
			imageView.setSelected(true);
		}else{
			imageView.setSelected(false);
			isDefault = "0";
		}
	}
	/**
	 * Resends every field of the address unchanged, plus the current isDefault; on success this
	 * row is shown as the default and the others no longer. The progress dialog is dismissed on
	 * both success and error.
	 */
	private void ModityAddress(final AddressBean ab) {
		// Each tap makes a new dialog and replaces the subscription field, so a second tap starts
		// a separate request.
		final NormalGifDialog normalGifDialog=new NormalGifDialog(mContext);
		normalGifDialog.show();
		subscription = OrderApi.getInstance().
				modifyAddress(ab.id,ab.fullName, ab.mobile,ab.province, ab.city, ab.area, ab.address, isDefault)
				.map(new HttpResultFunc2<String>())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String bean) {
						ToastUtil.toToast("设置成功");
						normalGifDialog.dismiss();
						// The comparison is by reference, so only the exact bean that was tapped
						// becomes the default, even if another bean holds the same data.
						for (AddressBean each : addressBeanList) {
							each.isDefault = each == ab;
						}
						notifyDataSetChanged();
					
						
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						ToastUtil.toToast(throwable.getMessage());
						normalGifDialog.dismiss();
						// Errors thrown while mapping the result also land here, so the dialog is
						// dismissed in that case as well.
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Looks up every row view once, so onBindViewHolder only fills them in.
	 */
	class AddressHolder extends RecyclerView.ViewHolder {
		TextView tv_address_name;
		TextView tv_address_mobile;
		TextView tv_address;
		TextView tv_default_address;
		LinearLayout all_default_address;
		ImageView iv_setdefault_address;
        
		AutoLinearLayout atll_delete;
		AutoLinearLayout atll_edit;


		public AddressHolder(View itemView) {
			super(itemView);
			tv_address_name = (TextView) itemView.findViewById(R.id.tv_address_name);
			tv_address_mobile = (TextView) itemView.findViewById(R.id.tv_address_mobile);
			tv_address = (TextView) itemView.findViewById(R.id.tv_address);
			tv_address = (TextView) itemView.findViewById(R.id.tv_address);
			tv_default_address = (TextView) itemView.findViewById(R.id.tv_default_address);
			all_default_address= (LinearLayout) itemView.findViewById(R.id.all_default_address);
			iv_setdefault_address = (ImageView) itemView.findViewById(R.id.iv_setdefault_address);
			atll_delete = (AutoLinearLayout) itemView.findViewById(R.id.atll_delete);
			atll_edit = (AutoLinearLayout) itemView.findViewById(R.id.atll_edit);
		}
	}
	
	
	public interface OnAddressClickListener {
		void onEdit(AddressBean addressBean);

		void onDelete(AddressBean addressBean);
	}

	public interface OnItemClickListener {
		void onItemClick(AddressBean addressBean);
	}
}
