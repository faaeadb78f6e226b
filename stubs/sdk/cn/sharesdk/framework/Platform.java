// Stand-in for ShareSDK (cn.sharesdk, sign-in and sharing through WeChat and QQ), which no registry serves.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A service to sign in with or share to. None can be reached here (no client app, no account), so
 * every action ends in {@link PlatformActionListener#onError}, sent on the main thread after the
 * call returns, as the service reports an action it cannot do. The one exception: a test may sign
 * the device's client app in (clientAccounts, package-private; src/test alone sets it), and then
 * showUser signs that account in.
 */
public abstract class Platform {

    /** Share type: a web page with title, text, image and link. */
    public static final int SHARE_WEBPAGE = 4;
    /** Action: fetching the signed-in user, which signs in first. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action: sharing. */
    public static final int ACTION_SHARE = 9;

    /**
     * The account each platform's client app on the device is signed in with, by platform name:
     * {openId, name, avatar URL}. Empty here; only tests put one in.
     */
    static final Map<String, String[]> clientAccounts = new HashMap<>();

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account is signed in with a token. */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /** Signs the account out; with none signed in, nothing changes. */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    /** Chooses web sign-in (true) over the client app's; neither is available here. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in if needed and fetches the user; a null account means the signed-in one. */
    public void showUser(String account) {
        String[] client = clientAccounts.get(db.getPlatformNname());
        if (client == null) {
            fail(ACTION_USER_INFOR);
            return;
        }
        // the client's account, with an access token that stands for it
        db.set(client[0], client[1], client[2], "token-" + client[0]);
        final HashMap<String, Object> user = new HashMap<>();
        user.put("figureurl_qq_2", client[2]);
        final PlatformActionListener listener = this.listener;
        if (listener == null) {
            return;
        }
        // as the service answers: on a thread of its own
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        }).start();
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(final int action) {
        final PlatformActionListener listener = this.listener;
        final Throwable t = new IllegalStateException("No " + db.getPlatformNname() + " client on this device");
        if (ShareSDK.isDebug()) {
            Log.d("ShareSDK", "action " + action + " failed", t);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action, t);
            }
        });
    }

    /** What to share. */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private Bitmap imageData;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** The link behind the title (QQ). */
        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
