/*
 * Scans device storage for images, groups them by parent folder, and feeds a photo grid and a
 * folder list. The constructor starts a background thread that queries MediaStore for each image
 * path and builds one FolderBean per directory, holding a cover path and an image count. When the
 * thread ends, a Handler dismisses the progress dialog, fills the grid from folders named
 * "Camera", then builds the ordered folder list. Picking a folder reloads the grid from disk
 * through LoadFromDir. Grid selection events and folder picks are relayed to a single
 * SelectedListener.
 */
package cn.tellazo.sf.ui.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoPicker {

    private List<String> mAllImgList = new ArrayList<String>();
    private Context mContext;
    private Activity mActivity;
    /**
     * Filled by the loading thread and read by the Handler. The shown reads happen only after the
     * thread's message arrives.
     */
    private HashSet<FolderBean> FolderBeans;

    private ProgressDialog mProgressDialog;

    /**
     * A single list instance, cleared and refilled by SelectCamera and LoadFromDir and passed to
     * the grid adapter each time.
     */
    private List<String> mImgList;

    private ImageDataAdapter mAdapter;

    private ListView mListView;

    private ListDirAdapter dirAdapter;
    /**
     * Created without a Looper argument, so handleMessage runs on the constructing thread's
     * Looper. PickerActivity builds the picker in onCreate, so that is the UI thread.
     */
    private Handler mHanlder = null;

    private SelectedListener mListener;

    public PhotoPicker(Activity activity, ImageDataAdapter adapter, ListView listview) {
        mContext = activity;
        mActivity = activity;
        mImgList = new ArrayList<String>();
        FolderBeans = new HashSet<FolderBean>();
        mAdapter = adapter;

        mAdapter.setItemSlectedListener(new ItemSlectedListenerImpl());
        mListView = listview;
        mHanlder = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The grid is filled before the folder list is built. Both steps touch views, so
                // they run here rather than on the loader thread.
                mProgressDialog.dismiss();
                SelectCamera();
                initDirList();
                super.handleMessage(msg);
            }
        };
        // Called last, after mHanlder is assigned, because the loader thread posts to it when it
        // finishes.
        initData();
    }

    /**
     * Relays grid selection changes to whatever listener is current, so a listener set after
     * construction still receives them.
     */
    class ItemSlectedListenerImpl implements  ImageDataAdapter.ItemSlectedListener{

        @Override
        public void addItem(String path) {
            if (mListener!=null){
                mListener.addItem(path);
            }
        }

        @Override
        public void deleteItem(String path) {
            if (mListener!=null){
                mListener.deleteItem(path);
            }
        }
    }
    class DirSelectListenerImpl implements ListDirAdapter.DirSelectListener{

        @Override
        public void selectDir(String dirpath) {
                // The grid reloads even when no listener is set. The folder name is reported only
                // if the directory exists, e.g. "/sdcard/DCIM/Camera" reports "Camera".
                LoadFromDir(dirpath);
            if (mListener!=null){
                File file = new File(dirpath);
                if (file==null||!file.exists())return;
                mListener.selectedDir(file.getName());
            }
        }
    }
    public void setSelectedListener(SelectedListener listener){
        mListener = listener;
    }

    public interface SelectedListener {

        void addItem(String path);
        void deleteItem(String path);
        void selectedDir(String dirNmae);
    }

    private void initData() {
        // Without mounted external storage only a toast is shown: no dialog, thread or message, so
        // the grid and folder list stay empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            VdsAgent.showToast(Toast.makeText(mContext, "当前SDcard不可用", Toast.LENGTH_SHORT));
            return;
        }
        mProgressDialog = ProgressDialog.show(mContext, null, "正在加载");
        new Thread() {
            @Override
            public void run() {
                Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cResolver = mContext.getContentResolver();
                String[] projects = {MediaStore.Images.Media.DATA};
                // Only the file path column is requested, with no filter and no sort order.
                Cursor mCursor = cResolver.query(mImgUri,projects, null, null, null);
                Set<String> dirPaths = new HashSet<String>();
                try {
                    while (mCursor.moveToNext()) {
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null) continue;
                        String dirPath = parentFile.getAbsolutePath();
                        // One FolderBean per directory: the first image row seen for a directory
                        // becomes its cover path, and later rows for it are skipped.
                        if (dirPaths.contains(dirPath)) continue;
                        dirPaths.add(dirPath);
                        FolderBean mBean = new FolderBean();
                        mBean.setDirPath(dirPath);
                        mBean.setFirstImgPath(path);
                        // An unreadable directory yields null here. Its path is already in
                        // dirPaths, so it never gets a FolderBean.
                        if (parentFile.list() == null) continue;
                        int PicNumber = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // The suffix is the lowercased text after the last dot, so
                                // "IMG_1.JPG" gives "jpg" and is counted. A name with no dot gives
                                // lastIndexOf -1, so the whole name is compared.
                                String suffix = filename.substring(
                                                filename.lastIndexOf(".") + 1,
                                                filename.length())
                                        .toLowerCase();
                                if (suffix.equals("jpg")
                                        || suffix.equals("png")
                                        || suffix.equals("jpeg")) return true;
                                return false;
                            }
                        }).length;
                        // The count is the number of jpg, png and jpeg files now in the directory,
                        // which can differ from its number of MediaStore rows.
                        mBean.setCount("" + PicNumber);
                        FolderBeans.add(mBean);

                    }
                } catch (RuntimeException e) {
                    // A runtime failure, such as a null cursor, ends the scan early but keeps the
                    // folders found so far.
                    e.printStackTrace();
                } finally {
                    if (mCursor != null) mCursor.close();
                    dirPaths.clear();
                    // Sent in finally, so the dialog is dismissed and the lists are built even
                    // after a failure.
                    mHanlder.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    public void SelectCamera() {

        List<String> result = new ArrayList<String>();

        mImgList.clear();
        for (FolderBean Bean : FolderBeans) {
            // Each folder whose name equals "Camera" contributes, appended in HashSet order.
            if (!Bean.getName().equals("Camera"))continue;
            File mFolder = new File(Bean.getDirPath());
            // The filter is used only for its side effect of adding matching paths. The array that
            // list() returns is discarded.
            mFolder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    String suffix = filename.substring(
                                    filename.lastIndexOf(".") + 1,
                                    filename.length())
                            .toLowerCase();
                    if (suffix.equals("jpg")
                            || suffix.equals("png")
                            || suffix.equals("jpeg")) {
                        String filePath = dir.getAbsolutePath() + "/" + filename;
                        mImgList.add(filePath);
                        return true;
                    }
                    return false;
                }
            });
        }
        mAllImgList.addAll(mImgList);
        mAdapter.Update(mImgList);
    }

    public void LoadFromDir(String path) {
        // Clears and refills the same list the grid holds. A missing or unreadable folder makes
        // list() return null before the filter runs, leaving the grid empty.
        mImgList.clear();
        File mFolder = new File(path);
        mFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String suffix = filename.substring(
                                filename.lastIndexOf(".") + 1,
                                filename.length())
                        .toLowerCase();
                if (suffix.equals("jpg")
                        || suffix.equals("png")
                        || suffix.equals("jpeg")) {
                    String filePath = dir.getAbsolutePath() + "/" + filename;
                    mImgList.add(filePath);
                    return true;
                }
                return false;
            }
        });
        mAdapter.Update(mImgList);
    }

    /**
     * Order: "Camera", "Screenshots", then a name containing "images", then one containing
     * "photos", then the rest, further folders of those names among them, in HashSet iteration
     * order, which is unspecified.
     */
    public void initDirList() {
        HashSet<FolderBean> folderSet = FolderBeans;
        List<FolderBean> list = new ArrayList<FolderBean>();
        List<FolderBean> list2 = new ArrayList<FolderBean>();
        FolderBean Camera = null, Screenshots = null,WX = null,photos = null;
        for (FolderBean Bean : folderSet) {
            if (Bean.getName().equals("Camera") && Camera == null)Camera = Bean;
            else if (Bean.getName().equals("Screenshots") && Screenshots == null)Screenshots = Bean;
            else if (Bean.getName().contains("images") && WX == null)WX = Bean;
            else if (Bean.getName().contains("photos") && photos == null)photos = Bean;
            else  list2.add(Bean);
        }
        if (Camera!=null)list.add(Camera);
        if (Screenshots!=null)list.add(Screenshots);
        if (WX!=null)list.add(WX);
        if (photos!=null)list.add(photos);
        list.addAll(list2);
        // A new adapter is built on every call, and its select listener is attached after it is
        // set on the ListView.
        dirAdapter = new ListDirAdapter(mContext,list);
        mListView.setAdapter(dirAdapter);
        dirAdapter.setDirSelectListener(new DirSelectListenerImpl());
    }
}
