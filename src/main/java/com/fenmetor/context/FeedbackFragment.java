/*
 * Builds the feedback form from a layout and wires its views: a clear icon, a tel label that
 * dials, and a submit button. SubmitButtonWatcher enables the button only while the contact field
 * has text. A submit click checks both fields and filters the contact into the shared contact
 * field. It then starts SubmitFeedbackTask on a background thread under the loading dialog, and
 * that task reports back through the fragment's handler.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetor.config.AppLinks;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

class FeedbackFragment extends BaseFragment implements View.OnClickListener
{
    final HelpFeedBackActivity activity;
    EditText contactEdit;
    Button submitButton;
    /**
     * Written on the main thread by onClick and read later by SubmitFeedbackTask on its background
     * thread, so it holds the filtered value.
     */
    String contact = "";
    private ViewGroup rootView;
    private EditText contentEdit;
    private ImageView clearButton;
    private TextView emailView;
    TextView telView;

    FeedbackFragment(HelpFeedBackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_feedback_problem, null);

        initViews();

        return rootView;
    }

    private void initViews()
    {
        contentEdit = (EditText) rootView.findViewById(R.id.feedback_problem_content);
        contactEdit = (EditText) rootView.findViewById(R.id.feedback_problem_contact);
        clearButton = (ImageView) rootView.findViewById(R.id.imageview_clear);
        submitButton = (Button) rootView.findViewById(R.id.feedback_problem_submit_button);

        // setOnClickListener makes a view clickable, so disabling must come after it; otherwise
        // the button would start enabled with an empty contact.
        submitButton.setOnClickListener(this);
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.rounded_rectangle_normal);
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        emailView = (TextView) rootView.findViewById(R.id.feedback_email);
        telView = (TextView) rootView.findViewById(R.id.telNumber);
        telView.setOnClickListener(new CallNumberClickListener(this));

        // With no configured number the label keeps the layout's text, and CallNumberClickListener
        // dials that text.
        if (!StringUtils.isEmpty(AppLinks.serviceTel))
        {
            telView.setText(AppLinks.serviceTel);
        }
        if (!StringUtils.isEmpty(AppLinks.workTime))
        {
            emailView.setText(AppLinks.workTime);
        }

        // Only the contact field is watched, so an empty content field is caught by the check in
        // onClick.
        contactEdit.addTextChangedListener(new SubmitButtonWatcher(this));
    }

    /**
     * Clears both fields and hides the keyboard when the page closes. The clear icon clears only
     * the contact field.
     */
    public void onClose()
    {
        contentEdit.setText("");
        contactEdit.setText("");
        StringUtils.hideKeyboard(activity.getContext());
    }

    @Override
    public void onClick(View view)
    {
        if (view == submitButton)
        {
            String content = contentEdit.getText().toString();
            // Read once here; the filter below strips < > | $ ￥ / = and backslash, so "a<b>/c"
            // becomes "abc".
            contact = contactEdit.getText().toString();

            // For example, content "hi" with an empty contact shows form_empty_hint and sends
            // nothing.
            if (StringUtils.isEmpty(content) || StringUtils.isEmpty(contact))
            {
                StringUtils.showToast(activity.getContext(), getStringById(R.string.form_empty_hint));
                return;
            }
            // remove special characters before submitting
            contact = contact.replaceAll("[<>|$￥/=\\\\]", "");
            // The dialog is shown before the task starts, so it is already up when a result is
            // posted back.
            loadingDialog.show();
            BackgroundExecutor.execute(new SubmitFeedbackTask(this, content));
        }
    }
}
