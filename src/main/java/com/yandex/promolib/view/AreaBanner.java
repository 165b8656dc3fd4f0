/*
 * Shows a text banner inside an area view of the host activity. The area is either one already in
 * the activity's layout or one from an overlay layout that is inflated and added over the content.
 * attachTo finds or creates the area and makes it visible, then runs setupAll. setupAll fills
 * views, text and buttons in that order and binds button listeners last, because those listeners
 * go onto the button fields that setupButtons assigns. The banner data decides whether dismissal
 * uses the close view or a button, and whether confirm is the whole area or a button. hide only
 * changes visibility, so an inflated overlay stays in the hierarchy and a later attachTo finds its
 * area again.
 */
package com.yandex.promolib.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.promolib.R;
import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.YPLBannerParams;
import com.yandex.promolib.util.ResourceHelper;
import com.yandex.promolib.util.StringUtils2;
import com.yandex.promolib.util.ViewUtils;

class AreaBanner extends Banner {

    /**
     * Close control looked up by name; it is used only when the data has no cancel button, and
     * then it dismisses through the cancel listener.
     */
    protected View closeView;
    /**
     * Holds the button that shows the cancel caption, takes the cancel background and fires the
     * cancel listener; which layout view it is depends on setupButtons.
     */
    protected Button confirmButton;
    /**
     * Holds the button that shows the confirm caption, takes the confirm background and fires the
     * confirm listener; which layout view it is depends on setupButtons.
     */
    private Button cancelButton;

    private View.OnClickListener contentClickListener;

    /**
     * The no-op content listener is made once here and reused each time setupViews runs.
     */
    public AreaBanner(YPLBannerController controller) {
        super(controller);
        this.contentClickListener = new EmptyClickListener(this);
    }

    /**
     * Resolved by name through ResourceHelper on each call; attachTo and hide both use it.
     */
    static int getAreaId(Activity activity) {
        return ResourceHelper.getViewId(activity, "ypl_banner_area");
    }

    /**
     * Id of the overlay layout inflated when the activity has no area of its own; hide also passes
     * it to findViewById.
     */
    static int getAtopId(Activity activity) {
        return ResourceHelper.getLayoutId(activity, "ypl_banner_atop");
    }

    @Override
    public boolean isReady() {
        // Requires non-empty text plus a title or a bitmap, e.g. text with a bitmap but no title
        // passes, while a title with no text fails.
        return !TextUtils.isEmpty(this.bannerData.getText()) &&
                (!TextUtils.isEmpty(bannerData.getTitle()) || bitmap != null);
    }

    @Override
    protected void attachTo(Activity activity) {

        int areaViewId = getAreaId(activity);

        // Keep a view already bound to this banner; otherwise search the activity's current
        // hierarchy.
        if (this.view == null) {
            this.view = activity.findViewById(areaViewId);
        }

        // No area in the activity: inflate the overlay, add it at full size over the content, then
        // search again so this.view points at the area inside it rather than at the overlay root.
        if (this.view == null) {
            int atopId = getAtopId(activity);
            View view = LayoutInflater.from(activity).inflate(atopId, null);

            activity.addContentView(view,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            this.view = activity.findViewById(areaViewId);
        }

        // hide() leaves the area gone, so a later banner on the same activity shows it again.
        this.view.setVisibility(View.VISIBLE);
        this.setupAll(activity);
    }

    /**
     * setupViews binds this.view's children and click handling, and setupText and setupButtons
     * fill them in. bindButtonListeners must run after setupButtons because it reads the button
     * fields that setupButtons assigns.
     */
    protected void setupAll(Activity activity) {
        this.setupViews(activity);
        this.setupText();
        this.setupButtons();

        this.bindButtonListeners();
    }

    /**
     * Close-view visibility is applied again together with its listener. Each button gets the
     * listener that matches the caption setupButtons put on it, so a button's role follows its
     * caption.
     */
    private void bindButtonListeners() {

        View.OnClickListener cancelListener = this.getCancelListener();

        if (this.closeView != null && !bannerData.hasCancelButton()) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(cancelListener);
        }

        if (bannerData.hasButtons()) {
            if (this.confirmButton != null) {
                this.confirmButton.setOnClickListener(cancelListener);
            }

            if (this.cancelButton != null) {
                this.cancelButton.setOnClickListener(getConfirmListener());
            }
        }
    }

    /**
     * A non-negative resource id takes precedence over a drawable, and with a negative id and no
     * drawable the layout's own background stays. The confirm settings go to cancelButton and the
     * cancel settings to confirmButton, matching the captions set in setupButtons.
     */
    private void applyButtonBackgrounds() {

        YPLBannerParams bannerParams = this.controller.getUserBannerParams();

        if (this.cancelButton != null) {

            int confirmBgResId = bannerParams.getConfirmBackgroundResourceID();
            Drawable confirmDrawable = bannerParams.getConfirmBackgroundDrawable();

            if (confirmBgResId >= 0) {
                cancelButton.setBackgroundResource(confirmBgResId);
            } else if (confirmDrawable != null) {
                ViewUtils.setBackground(this.cancelButton, confirmDrawable);
            }
        }

        if (this.confirmButton != null) {

            int cancelBgResId = bannerParams.getCancelBackgroundResourceID();
            Drawable cancelDrawable = bannerParams.getCancelBackgroundDrawable();

            if (cancelBgResId >= 0) {
                this.confirmButton.setBackgroundResource(cancelBgResId);
            } else if (cancelDrawable != null) {
                ViewUtils.setBackground(this.confirmButton, cancelDrawable);
            }
        }

        this.view.requestLayout();
        this.view.invalidate();
    }

    /**
     * Must run after attachTo has set this.view, since every lookup here is relative to it.
     */
    private void setupViews(Activity activity) {

        this.setupLayout(activity);

        this.closeView = ResourceHelper.findView(view,"ypl_banner_close");

        // Cleared here; Banner.show later calls updateImage, which sets the bitmap or hides the
        // icon depending on the action.
        this.imageView = (ImageView) ResourceHelper.findView(view, "ypl_banner_icon");
        if (this.imageView != null) {
            this.imageView.setImageBitmap(null);
        }

        View contentArea = ResourceHelper.findView(view,"ypl_banner_content_area");

        if (contentArea != null) {
            contentArea.setVisibility(View.VISIBLE);
        }

        if (this.closeView != null && !bannerData.hasCancelButton()) {
            this.closeView.setVisibility(View.VISIBLE);
        } else if (this.closeView != null){
            this.closeView.setVisibility(View.GONE);
        }

        // Without buttons, the whole area and the icon both act as the confirm target.
        if (!this.bannerData.hasButtons()) {
            view.setClickable(true);
            View.OnClickListener confirmClickListener = this.getConfirmListener();
            this.view.setOnClickListener(confirmClickListener);
            if (this.imageView != null) {
                this.imageView.setOnClickListener(confirmClickListener);
            }
        } else {
            // With buttons present, clicks on the banner body are consumed without action.
            this.view.setClickable(true);
            this.view.setOnClickListener(this.contentClickListener);
            if (this.imageView != null) {
                this.imageView.setOnClickListener(null);
            }
        }

        this.view.requestLayout();
        this.view.invalidate();
    }

    private void setupButtons() {

        // Button flags come from whether a caption is present, so a blank caption counts as no
        // button.
        boolean hasConfirm = !StringUtils2.isNullOrEmpty(bannerData.getConfirmBtnCaption());
        boolean hasCancel = !StringUtils2.isNullOrEmpty(bannerData.getCancelBtnCaption());

        View buttonsContainer;

        // The confirm caption normally goes on the positive view. Only when both captions exist
        // and isNotRightAligned is false are the views swapped, e.g. captions "OK" and "No" with
        // right alignment put "OK" on the negative view.
        if (!hasConfirm || !hasCancel || bannerData.isNotRightAligned()) {
            this.cancelButton = (Button) ResourceHelper.findView(view, "ypl_banner_positive_btn");
            this.confirmButton = (Button) ResourceHelper.findView(view, "ypl_banner_negative_btn");
        } else {
            this.cancelButton = (Button) ResourceHelper.findView(view, "ypl_banner_negative_btn");
            this.confirmButton = (Button) ResourceHelper.findView(view, "ypl_banner_positive_btn");
        }

        // Runs after the fields are chosen, so backgrounds follow the caption roles rather than
        // fixed views.
        this.applyButtonBackgrounds();

        buttonsContainer = ResourceHelper.findView(view, "ypl_banner_positive_negative_btn_area");

        // With no captions, text is cleared and both buttons and their container are hidden, so
        // nothing from an earlier banner shown in a reused area remains.
        if (!hasConfirm && !hasCancel) {
            ViewUtils.setText(this.cancelButton, "");
            ViewUtils.setText(this.confirmButton, "");

            ViewUtils.setVisibility(this.cancelButton, View.GONE);
            ViewUtils.setVisibility(this.confirmButton, View.GONE);

            ViewUtils.setVisibility(buttonsContainer, View.GONE);
        } else {

            ViewUtils.setVisibility(buttonsContainer, View.VISIBLE);

            // Each button is shown only when its own caption exists, so a single caption gives one
            // visible button.
            if (hasConfirm) {
                ViewUtils.setText(this.cancelButton, bannerData.getConfirmBtnCaption());
                ViewUtils.setVisibility(this.cancelButton, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(this.cancelButton, View.GONE);
            }

            if (hasCancel) {
                ViewUtils.setText(this.confirmButton, bannerData.getCancelBtnCaption());
                ViewUtils.setVisibility(this.confirmButton, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(this.confirmButton, View.GONE);
            }
        }

        this.view.requestLayout();
        this.view.invalidate();
    }

    /**
     * Only acts when the area sits in a RelativeLayout; otherwise position, height and background
     * stay as the layout defines them.
     */
    private void setupLayout(Activity activity) {

        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            Resources resources = activity.getResources();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

            // Applies the data position and the user margins, then overrides the height with the
            // library dimension.
            this.applyPosition(bannerData, layoutParams);

            layoutParams.height = resources.getDimensionPixelSize(R.dimen.ypl_banner_area_height);
            view.setBackgroundColor(resources.getColor(R.color.ypl_banner_area_background));
            view.setLayoutParams(layoutParams);

            view.requestLayout();
            view.invalidate();
        }
    }

    private void setupText() {

        View textArea = ResourceHelper.findView(view, "ypl_banner_text_area");

        // When both are empty, the whole text area is hidden and the title and message lookups are
        // skipped.
        if (StringUtils2.isNullOrEmpty(bannerData.getTitle()) &&
                StringUtils2.isNullOrEmpty(bannerData.getText())) {
            ViewUtils.setVisibility(textArea, View.GONE);
            return;
        } else {
            ViewUtils.setVisibility(textArea, View.VISIBLE);
        }

        // Title and message are each hidden when empty, e.g. text with no title leaves only the
        // message visible.
        TextView title = (TextView) ResourceHelper.findView(view, "ypl_banner_title");
        if (StringUtils2.isNullOrEmpty(bannerData.getTitle())) {
            ViewUtils.setVisibility(title, View.GONE);
        } else {
            ViewUtils.setVisibility(title, View.VISIBLE);
            ViewUtils.setText(title, bannerData.getTitle());
        }

        TextView description = (TextView) ResourceHelper.findView(view, "ypl_banner_message");
        if (StringUtils2.isNullOrEmpty(bannerData.getText())) {
            ViewUtils.setVisibility(description, View.GONE);
        } else {
            ViewUtils.setVisibility(description, View.VISIBLE);
            ViewUtils.setText(description, bannerData.getText());
        }
    }

    @Override
    public void hide(int reason) {

        // Without an activity nothing is hidden; the reason argument is not used here.
        Activity activity = controller.getActivity();
        if (activity != null) {

            // An id of 0 is skipped before any lookup.
            int atpId = getAtopId(activity);
            if (atpId != 0) {
                View atpView = activity.findViewById(atpId);
                if (atpView != null) {
                    atpView.setVisibility(View.GONE);
                }
            }

            int areaId = getAreaId(activity);
            if (areaId != 0) {
                View areaView = activity.findViewById(areaId);
                if (areaView != null) {
                    areaView.setVisibility(View.GONE);
                }
            }
        }
    }
}
