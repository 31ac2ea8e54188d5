/*
 * Shows an exit confirmation dialog with a message and a tappable rate link, and reports each user
 * action to one registered listener. onCreateView inflates the binding, turns off outside-touch
 * cancelling, fills in both texts and wires the two buttons. The cancel and exit buttons call
 * onChoice with false and true, a tap on the link span calls onLinkClick, and every dismissal
 * calls onDismissed. With no listener set, all events are dropped. The binding is cleared in
 * onDestroyView, so the setup helpers return early when it is null.
 */
package com.telnovik.car.wallpaper.fragment;

import bindings.DialogExitBinding;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telnovik.car.wallpaper.R;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.ClickListener;

import java.util.Locale;

/**
 * Exit confirmation dialog. Displays a message asking the user to confirm
 * closing the app, with a link to rate the app.
 */
public class DialogExitFragment extends DialogFragment {

    /** Callback interface for exit dialog interactions. */
    public interface ExitListener {
        void onChoice(boolean confirmed);
        void onLinkClick();
        /**
         * Fired from onDismiss after the base class runs, whatever caused the dismissal.
         */
        void onDismissed();
    }

    /**
     * Held only as a field and not saved in arguments, so a recreated fragment has no listener
     * until setListener is called again.
     */
    private ExitListener listener;

    DialogExitBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTabContainerStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = DialogExitBinding.inflate(inflater, container, false);
        // getDialog is null when the fragment is not shown as a dialog. Passing false keeps taps
        // outside the window from closing it.
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(false);

        setupContent();
        setupButtons();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Apply all text and styles
     */
    private void setupContent() {

        setupMessage();
        setupLinkText();
    }

    /**
     * Setup link text (rate app)
     */
    private void setupLinkText() {
        final String linkText = getString(R.string.app_rate_link_label);

        // The link label fills the placeholder in the rate text. For example, the format "Like it?
        // %s" with the label "Rate us" gives "Like it? Rate us".
        final String formatText = String.format(getString(R.string.app_rate_label), linkText);
        final Spannable spannable = new SpannableString(formatText);

        final ClickableSpan cSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (listener != null) {
                    listener.onLinkClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // Apply link if exists
        if (AppInfo.getInstance().hasText(linkText)
                && AppInfo.getInstance().hasText(formatText)
                && formatText.contains(linkText)) {

            // The span covers the first occurrence of the label. In the example, indexOf returns 9
            // and the end is 9 + 7 = 16, so only "Rate us" is clickable. If the label is not
            // found, the plain text is shown without a link.
            spannable.setSpan(cSpan,
                    formatText.indexOf(linkText),
                    formatText.indexOf(linkText) + linkText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Checked only after the span is built, so a destroyed view just skips the assignment.
        if (binding == null) {
            return;
        }

        binding.rateText.setText(spannable);
        // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent highlight
        // hides the pressed-state colour.
        binding.rateText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.rateText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Attach action listeners to buttons
     */
    private void setupButtons() {

        if (binding == null) {
            return;
        }

        binding.cancelButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                onNegativeClick();
            }
        });

        binding.exitButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                onPositiveClick();
            }
        });
    }

    /**
     * Setup message text
     */
    private void setupMessage() {

        if (binding == null) {
            return;
        }

        final String positiveText = getString(R.string.app_yes);
        // Inserts the app_yes string into the exit message, formatted with the default locale.
        final String formatMessage = String.format(Locale.getDefault(), getString(R.string.app_exit_message), positiveText);
        final Spannable spannable = new SpannableString(formatMessage);

        binding.messageText.setText(spannable);
        binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.messageText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Event when the negative button is clicked.
     */
    void onNegativeClick() {
        if (listener != null) {
            // Reports cancel only. Closing the dialog is left to the listener.
            listener.onChoice(false);
        }
    }

    /** Confirm choice for exiting the app. */
    void onPositiveClick() {
        if (listener != null) {
            listener.onChoice(true);
        }
    }

    /** Register a listener to be notified of user choices. */
    void setListener(ExitListener listener) {
        this.listener = listener;
    }
}
