/*
 * Menu page of the help activity. It inflates its layout, wires the three entries and the phone
 * label to one click handler, and fills the phone label and a second label from AppLinks. Clicking
 * an entry creates the matching fragment on the activity if needed, adds it to the order_fragment
 * container while hiding the menu fragment, and retitles the activity. Clicking the phone label
 * dials its text.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.AppLinks;
import com.fenmetor.config.InputValidator;
import com.fenmetor.util.StringUtils;

/**
 * Help screen with entries for help, suggestion and contact. The entries open other fragments
 * inside the host activity's container.
 */
class HelpMenuFragment extends BaseFragment implements View.OnClickListener
{
    final HelpFeedBackActivity activity;
    private ViewGroup rootView;
    private ViewGroup helpItem;
    private ViewGroup suggestionItem;
    private ViewGroup contactItem;
    private TextView emailView;
    private TextView telView;

    /**
     * Takes the host directly. The framework can recreate a fragment only through a no-argument
     * constructor, which this class lacks.
     */
    HelpMenuFragment(HelpFeedBackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the layout params on the root of the XML layout are not applied.
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_feedback_help, null);

        // Must follow inflation, because it looks up every view inside rootView.
        initViews();

        // setTransitionName exists only from API 21 (Lollipop), so older devices must skip this
        // call.
        if (InputValidator.isSdkAtLeastLollipop())
        {
            telView.setTransitionName("telNumber");
        }

        return rootView;
    }

    private void initViews()
    {
        helpItem = (ViewGroup) rootView.findViewById(R.id.help_helpproblem_item);
        suggestionItem = (ViewGroup) rootView.findViewById(R.id.help_sugesstion_item);
        contactItem = (ViewGroup) rootView.findViewById(R.id.help_contact_item);
        emailView = (TextView) rootView.findViewById(R.id.email);
        telView = (TextView) rootView.findViewById(R.id.telNumber);

        telView.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        suggestionItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);

        // The phone and email labels keep their layout text unless the AppLinks values are
        // non-empty.
        if (!StringUtils.isEmpty(AppLinks.serviceTel))
        {
            telView.setText(AppLinks.serviceTel);
        }
        if (!StringUtils.isEmpty(AppLinks.workTime))
        {
            // Despite its name, the view bound to R.id.email shows workTime rather than an
            // address.
            emailView.setText(AppLinks.workTime);
        }
    }

    @Override
    public void onClick(View view)
    {
        // When isFastDoubleClick reports true the click is dropped, so a quick second tap does not
        // run a branch twice.
        if (StringUtils.isFastDoubleClick())
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.help_helpproblem_item:
                com.umeng.analytics.b.a(activity.getContext(), "feedback_problem");
                // Each target fragment is created once and kept on the activity. Later clicks
                // reuse the same instance and whatever state it holds.
                if (activity.webFragment == null)
                {
                    // The loader is built with this menu fragment, not with the activity.
                    activity.webFragment = WebViewFragment.newInstance(new QuestionPageLoader(this));
                }
                // Uses add rather than replace, so the menu stays in the container, hidden under
                // the new fragment. Adding a fragment that is already added throws
                // IllegalStateException, so reusing the instance needs it to have been removed in
                // between.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, activity.webFragment).hide(activity.helpFragment).commitAllowingStateLoss();
                activity.titleView.setText(getStringById(R.string.help_title));
                break;

            case R.id.help_sugesstion_item:
                com.umeng.analytics.b.a(activity.getContext(), "feedback_sugesstion");
                if (activity.problemFragment == null)
                {
                    // FeedbackFragment takes the activity directly, while the web fragment comes
                    // from a factory method.
                    activity.problemFragment = new FeedbackFragment(activity);
                }
                // commitAllowingStateLoss lets the commit go through even after the state is
                // saved, at the risk of the change being lost on restore.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, activity.problemFragment).hide(activity.helpFragment).commitAllowingStateLoss();
                activity.titleView.setText(getStringById(R.string.sugesstion_title));
                break;

            case R.id.help_contact_item:
                com.umeng.analytics.b.a(activity.getContext(), "feedback_contact");
                if (activity.contactFragment == null)
                {
                    activity.contactFragment = new ContactFragment(activity);
                }
                // Same pattern as the other two entries; the title comes from the main_contract
                // string.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, activity.contactFragment).hide(activity.helpFragment).commitAllowingStateLoss();
                activity.titleView.setText(getStringById(R.string.main_contract));
                break;

            // Dials whatever the label currently shows: the layout default or
            // AppLinks.serviceTel.
            case R.id.telNumber:
                // dialNumber receives the raw label text; nothing here trims or validates it.
                StringUtils.dialNumber(activity.getContext(), telView.getText().toString());
                break;
        }
    }
}
