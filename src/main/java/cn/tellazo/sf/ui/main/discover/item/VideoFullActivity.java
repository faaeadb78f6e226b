package cn.tellazo.sf.ui.main.discover.item;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

/**
 * 全屏播放发现页的视频。视频由 extra VIDEO（DiscoverBean）给出，播放它的 videoPath
 */
public class VideoFullActivity extends BaseWhiteActivity {

    public static final String VIDEO = "video";

    private VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_full;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = (VideoView) findViewById(R.id.video_view);

        DiscoverBean bean = (DiscoverBean) getIntent().getSerializableExtra(VIDEO);
        // Without a video path there is nothing to play, so the page closes at once.
        if (bean == null || !StringUtil.isValid(bean.getVideoPath())) {
            ToastUtil.toToast("视频地址无效");
            finish();
            return;
        }
        // The path is completed like the cover image's, e.g. "video/a.mp4" gets the file host.
        videoView.setVideoURI(Uri.parse(ImageUrlUtils.addImagePrefix(bean.getVideoPath())));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.toToast("视频播放失败");
                // Handled here, so the system's own error dialog is not shown.
                return true;
            }
        });
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
