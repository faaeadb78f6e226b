/*
 * Hosts the photo picker screen: an image grid, a right-hand drawer of image folders, and a finish
 * button that returns the chosen paths. Selection state lives in the static
 * ImageDataAdapter.mSelectedImg set, which is cleared on create and after a result is returned.
 * PhotoPicker loads the data. This activity only updates the button count, folder title and drawer
 * state from its callbacks, then packs the selection into the "imgpaths" result extra.
 */
package cn.tellazo.sf.ui.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity implements View.OnClickListener {
	private LinearLayout draw_right_layout;
	private DrawerLayout drawerLayout;
	private GridView mGridView;
	private ListView mListView;
	private TextView tv_dir_name;
	private Button bt_finish_picker;
	private ImageButton expandButton;
	private List<String> mImgList;
	private boolean isexpand = false;
	/**
	 * True when the caller omits the "FromShowActivity" extra. True allows finishing with nothing
	 * selected.
	 */
	private boolean fromShowActivity = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.picker_main);

		fromShowActivity = getIntent().getBooleanExtra("FromShowActivity",true);
		// A new pick starts empty: a pick left with 返回 or back keeps nothing.
		ImageDataAdapter.mSelectedImg.clear();
		initView();
	}

	public void initView() {
		findViewById(R.id.picker_back).setOnClickListener(this);
		tv_dir_name = (TextView) findViewById(R.id.picker_dir_name);
		bt_finish_picker = (Button) findViewById(R.id.bt_finish_picker);
		bt_finish_picker.setOnClickListener(this);

		mImgList = new ArrayList<String>();

		drawerLayout = (DrawerLayout) findViewById(R.id.picker_drawer_ly);
		draw_right_layout = (LinearLayout) findViewById(R.id.draw_right_layout);
		mGridView = (GridView) findViewById(R.id.id_gridview);
		mListView = (ListView) findViewById(R.id.right_folder_listview);
		expandButton = (ImageButton) findViewById(R.id.bt_expand_drawer);
		/**
		 * 加载图片
		 */
		ImageDataAdapter adapter = new ImageDataAdapter(this, mImgList, 3);
		mGridView.setAdapter(adapter);
		// Constructing the picker starts the background folder scan at once, so the adapter and
		// ListView must already exist.
		PhotoPicker picker = new PhotoPicker(this, adapter, mListView);
		picker.setSelectedListener(new PhotoPicker.SelectedListener() {
			@Override
			public void addItem(String path) {
				// Reads the shared set's size rather than counting events, so after two picks the
				// label reads "完成(2/3)".
				bt_finish_picker.setText("完成(" + ImageDataAdapter.mSelectedImg.size() + "/3)");
			}

			@Override
			public void deleteItem(String path) {
				bt_finish_picker.setText("完成(" + ImageDataAdapter.mSelectedImg.size() + "/3)");
			}

			@Override
			public void selectedDir(String dirNmae) {
				tv_dir_name.setText(dirNmae);
				// Choosing a folder updates the title and closes the drawer through toggle, which
				// relies on isexpand being true while the drawer is open.
				toggle();
			}
		});
		expandButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				toggle();
			}
		});
		drawerLayout.addDrawerListener(new MyDrawerListner());
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.picker_back:
				finish();
				break;
			case R.id.bt_finish_picker:
				// Sized from the set before copying. The set's iteration order decides the order
				// of paths in the result.
				String[] imgs = new String[ImageDataAdapter.mSelectedImg.size()];
				//如果是从showactivity跳转过来，可以出现空选择
				if (fromShowActivity){
					int i=0;
					for (String path :ImageDataAdapter.mSelectedImg){
						imgs[i] = path;
						i++;
					}
					// Reuses the launching intent, so its original extras come back alongside
					// "imgpaths".
					Intent intent = getIntent();
					intent.putExtra("imgpaths",imgs);
					setResult(Activity.RESULT_OK,intent);
					// Cleared only after the paths are copied into the array, so the result keeps
					// them.
					ImageDataAdapter.mSelectedImg.clear();
					finish();
				}else if (imgs.length<1){
					ToastUtil.toToast("至少选一张图片哦！");
				}else {
					int i = 0;
					for (String path : ImageDataAdapter.mSelectedImg) {
						imgs[i] = path;
						i++;
					}
					Intent intent = getIntent();
					intent.putExtra("imgpaths", imgs);
					setResult(Activity.RESULT_OK, intent);
					ImageDataAdapter.mSelectedImg.clear();
					finish();
				}
				break;
		}
	}

	/**
	 * 打开关闭抽屉
	 */
	public void toggle() {
		if (!isexpand) {
			drawerLayout.openDrawer(draw_right_layout);
			isexpand = true;
		} else {
			drawerLayout.closeDrawer(draw_right_layout);
			isexpand = false;
		}
	}

	/**
	 * Keeps isexpand in step when the drawer is opened or closed by swipe, so the next toggle
	 * moves it the right way.
	 */
	class MyDrawerListner implements DrawerLayout.DrawerListener {

		@Override
		public void onDrawerStateChanged(int arg0) {
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		@Override
		public void onDrawerOpened(View arg0) {
			isexpand = true;
		}

		@Override
		public void onDrawerClosed(View arg0) {
			isexpand = false;
		}
	}

}
