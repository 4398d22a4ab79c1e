/*
 * Plain holder that CarouselManager.fetchCarousel fills; missing JSON fields become empty strings
 * or type 0.
 */
package app.model2;

/**
 * One carousel entry: the picture, the link it opens and how (type 1 in WebViewActivity, 2 with
 * ACTION_VIEW; see BaseFragment.handleAction).
 */
public final class BannerItem {
    public String imageUrl;
    public String link;
    public int type;
}
