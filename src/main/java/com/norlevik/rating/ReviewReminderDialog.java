/*
 * Rating-reminder dialog whose content is built by a RatingReminderView in onCreate, from the
 * screen name, title, message and login-flow flag. setTexts must be called before the first show,
 * because onCreate passes the texts only once. When the dialog leaves the window, it records in
 * preferences that the rate dialog was shown. For a LoginActivity context it also stores the
 * current time, but only when DataUtils.getDiferencaEmDias returns true.
 */
package com.norlevik.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.feedback.view.RatingReminderView;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.PrefUtils;

import java.util.Date;

public class ReviewReminderDialog extends Dialog {

    private Context context;

    private String screenName;

    private boolean loginFlow;

    private String title;

    private String message;

    public ReviewReminderDialog(Context context, String screenName, boolean loginFlow) {

        super(context);

        this.context = context;

        this.screenName = screenName;

        this.loginFlow = loginFlow;

    }

    public void setTexts(String title, String message) {
        this.title = title;
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_lembrete_avaliacao);

        new RatingReminderView(this, context, screenName, title, message, loginFlow);

        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rounded_dialog));

    }

    @Override
    public void onDetachedFromWindow() {

        // Runs on every detach, however the dialog was closed, so it counts as shown even if the
        // user ignored it.
        PrefUtils.setRateDialogHasShowed(context.getApplicationContext(), true);

        // instanceof matches only a LoginActivity itself, not a ContextWrapper around one.
        if (context instanceof LoginActivity) {

            DataUtils data = new DataUtils(context);
            boolean isDifferenceBiggerThanOneDay = data.getDiferencaEmDias();

            if (isDifferenceBiggerThanOneDay) {

                // Milliseconds since the epoch, the same value as System.currentTimeMillis().
                long millis = new Date().getTime();

                PrefUtils.setAvaliarFeedbackPorPeriodo(context.getApplicationContext(), millis);

            }
        }

        super.onDetachedFromWindow();

    }
}
