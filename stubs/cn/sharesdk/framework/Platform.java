// Stand-in for Mob ShareSDK's Platform (not served by the registry): no sharing client (WeChat, QQ, Weibo) is installed here, so a share ends in onError as with the real SDK.
package cn.sharesdk.framework;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    // ShareSDK's action code for a share
    public static final int ACTION_SHARE = 9;

    public final String name;
    public PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    // The client apps are absent here.
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // Like the SDK, reports on a background thread.
    public void share(ShareParams params) {
        // params is never read here; the real ShareSDK passes its title, text, image path and url
        // on to the client app.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
                }
            }
        }).start();
    }

    public static class ShareParams {
        public int shareType;
        public String title;
        public String titleUrl;
        public String text;
        public String imagePath;
        public String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
