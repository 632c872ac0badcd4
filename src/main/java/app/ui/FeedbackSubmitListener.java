/*
 * Sends the feedback typed in FeedbackFragment when the navigation bar's OK button is pressed.
 * Blank input gets an error dialog. Otherwise the text and user id are posted, a toast confirms
 * it, and the fragment is popped off the back stack.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

public final class FeedbackSubmitListener implements
        View.OnClickListener {
    private FeedbackFragment feedbackFragment;

    FeedbackSubmitListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public final void onClick(View view) {
        // Trimming means input made only of spaces counts as empty.
        String feedback = this.feedbackFragment.feedbackText.getText().toString().trim();
        if (feedback.isEmpty()) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this.feedbackFragment.getActivity());
            builder.setTitle(R.string.error).setMessage(R.string.setting_feedback_empty_msg).
                setNegativeButton(R.string.confirm, null);
            builder.create().show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("feedback", feedback);
        AppConfig appConfig = AppConfig.getInstance();
        // Users without a session are sent as uid -1.
        String uid = (appConfig.session != null)? String.valueOf(appConfig.session.id):"-1";
        params.put("uid", uid);
        // No response handler is given, so the toast and the back navigation happen right away,
        // without waiting for the server's answer.
        HttpPoster.post(params, null, "http://prod.service.example/clients/feedback",
                this.feedbackFragment);
        Resources rs =this.feedbackFragment.getResources();
        Toast.makeText(this.feedbackFragment.getActivity(),
                rs.getString(R.string.setting_feedback_submitted), Toast.LENGTH_SHORT).show();
        this.feedbackFragment.getFragmentManager().popBackStack();
    }
}
