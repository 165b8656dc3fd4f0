/*
 * Rating prompt that lets the user pick a star rating, then either accepts it or, for low ratings,
 * turns into a feedback request. Clicks are reported through a RatingResultListener.
 * createRateDialog wraps the view in an AlertDialog and puts its own listener in between, which
 * dismisses the dialog and records whether a rating was sent. submitRating rewires both buttons,
 * so what a click reports depends on whether a low rating has already been submitted.
 */
package com.yandex.mobile.job.widget;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yandex.mobile.job.R;

public class RateUsView extends FrameLayout {

    private TextView titleText;
    private TextView subtitleText;
    private RatingBar ratingBar;
    /**
     * Package-private because the rating bar's change listener enables it.
     */
    Button positiveButton;
    private Button negativeButton;

    /**
     * May be null; every click handler checks it before calling.
     */
    RatingResultListener resultListener;

    public RateUsView(Context context) {
        this(context, null);
    }

    public RateUsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    protected void initViews() {
        // Animates the layout changes submitRating makes, such as hiding the rating bar.
        setLayoutTransition(new LayoutTransition());
        LayoutInflater.from(getContext()).inflate(R.layout.rate_us_view, this, true);
        titleText = (TextView) findViewById(R.id.title);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(
                new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // Enables submit on any rating change, whether from the user or not, so a
                        // rating cannot be submitted before one is chosen.
                        positiveButton.setEnabled(true);
                    }
                }
        );

        setNegativeButton((Button) findViewById(R.id.remind_later));
        setPositiveButton((Button) findViewById(R.id.submit_rating));
    }

    public void setPositiveButton(Button button) {
        // Starts disabled; only a rating change enables it.
        button.setEnabled(false);
        positiveButton = button;
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating();
            }
        });
    }

    public void setNegativeButton(Button button) {
        negativeButton = button;
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any submission this button asks for a later reminder, reported as true.
                if (resultListener != null) {
                    resultListener.onRemindLater(true);
                }
            }
        });
    }

    public void setShowRemindLater(boolean enabled) {
        // Only the label changes here; the click still reports a reminder request until a low
        // rating rewires it.
        negativeButton.setText(enabled ? R.string.dismiss_rate_us : R.string.cancel);
    }

    protected void submitRating() {
        // The float rating is truncated, so 3.5 stars becomes 3 and takes the low-rating branch
        // below.
        int rating = (int) ratingBar.getRating();

        // The listener hears the rating before the view changes; for 4 or more, nothing in the
        // view changes here.
        if (resultListener != null) {
            resultListener.onRatingSubmitted(rating);
        }

        // Below 4 the prompt becomes a feedback request: the negative button now reports no
        // reminder, and the positive button asks for feedback.
        if (rating < 4) {
            ratingBar.setVisibility(GONE);
            titleText.setText(R.string.dialog_title_bad);
            subtitleText.setText(R.string.dialog_description_bad);
            negativeButton.setText(R.string.cancel);
            negativeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onRemindLater(false);
                }
                }
            });
            positiveButton.setText(R.string.dialog_button_negative);
            positiveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultListener != null) {
                        resultListener.onFeedbackRequested();
                    }
                }
            });
        }
    }

    public void setResultListener(RatingResultListener listener) {
        resultListener = listener;
    }

    public static AlertDialog createRateDialog(final Context context, boolean isReminder, final RatingResultListener listener) {

        RateUsView rateView = new RateUsView(context);
        rateView.setShowRemindLater(isReminder);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(rateView)
                .create();

        // A one-element array so the anonymous listeners can change the flag they capture.
        final boolean[] ratedFlag = new boolean[] { false };
        RatingResultListener resultWrapper = new RatingResultListener() {
            @Override
            public void onRatingSubmitted(int rating) {
                ratedFlag[0] = true;
                // Low ratings keep the dialog open so the feedback prompt can be seen.
                if (rating >= 4) {
                    dialog.dismiss();
                }
                // The caller's listener is used without a null check, so it must not be null.
                listener.onRatingSubmitted(rating);
            }

            @Override
            public void onFeedbackRequested() {
                dialog.dismiss();
                listener.onFeedbackRequested();
            }

            @Override
            public void onRemindLater(boolean withReminder) {
                dialog.dismiss();
                listener.onRemindLater(withReminder);
            }
        };

        // Runs on cancel, such as a back press, but not on the dismiss calls above. It asks for a
        // reminder only if no rating was sent, so cancelling after a rating of 2 reports false.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onRemindLater(!ratedFlag[0]);
            }
        });

        rateView.setResultListener(resultWrapper);

        return dialog;
    }

    public interface RatingResultListener {
        void onFeedbackRequested();
        void onRatingSubmitted(int ratings);
        void onRemindLater(boolean remindLater);
    }
}
