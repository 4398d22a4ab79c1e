/*
 * Groups the callbacks a login view must supply, as a nested View interface with no state.
 */
package contract;

/**
 * What the login screen offers to the login flow.
 */
public interface LoginContract {

    interface View {
        /** Opens a page (agreement, tips) in the in-app web view. */
        void openUrl(String url);

        void onBackClick();
    }
}
