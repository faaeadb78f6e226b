/*
 * Shows the app's version name on the about screen and lets the user start an update check through
 * VersionManager. init reads versionName from the package manager and keeps a fallback label if
 * the lookup fails. Tapping the share row creates a new VersionManager and runs a check, and
 * result shows any returned text as a toast. A permission result with request code 1 starts the
 * download on the most recently created manager.
 */
package cn.tellazo.sf.ui.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.util.VersionManager;

public class AboutUsActivity extends BaseWhiteActivity implements VersionManager.CheckResultListener {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    private VersionManager mVerSionManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("关于我们",0,null);
    }

    @Override
    public void init() {
        // Fallback label, kept when the package lookup throws.
        String version = "内测版";
        try {
            version = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText("版本号："+version);
    }

    @OnClick(R.id.rl_share)
    public void onClick() {
        mVerSionManager = new VersionManager(this);
        mVerSionManager.setCheckResultListener(this);
        mVerSionManager.check();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // The grant is re-checked with checkSelfPermission instead of reading grantResults. If
            // no check has been started yet, mVerSionManager is null and nothing happens.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mVerSionManager != null)
                    mVerSionManager.startDownLoad();
            }
        }
    }

    @Override
    public void result(String ResultTag) {
        if (ResultTag != null) {
            ToastUtil.toToast(ResultTag);
        }
    }
}
