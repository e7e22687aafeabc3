/*
 * Shows a retry prompt for a failed download as a system alert window with a title, a message line
 * and run and cancel buttons. Callers chain setMessage, setRunListener and setCancelListener, then
 * show it; onCreate inflates the layout, scales it, fills in the text and wires the buttons to
 * RetryRunClickListener and RetryCancelClickListener, which call the stored listener and dismiss.
 * setMessage works before or after onCreate.
 */
package com.calvatix.helper.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.util.LocaleHelper;

public final class RetryDownloadDialog extends BaseDialog
{
    private TextView  stateView;
    private TextView  titleView;
    private Button    runButton;
    private Button    cancelButton;

    /**
     * Package-private so the click listener classes can read them; a null listener leaves its
     * button only dismissing.
     */
    View.OnClickListener runListener;
    View.OnClickListener cancelListener;

    /**
     * Kept so onCreate can format it into the text when setMessage ran before the views existed.
     */
    private String message;

    public RetryDownloadDialog(Context context)
    {
        super(context, R.style.dialog);
        LocaleHelper.applyLocale(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The system alert window type lets the dialog show from a non-activity context such as a
        // service, given the overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_retry);

        titleView = (TextView) findViewById(R.id.error_sign_dialog_title);
        stateView = (TextView) findViewById(R.id.error_sign_dialog_text_state);
        runButton = (Button) findViewById(R.id.error_sign_dialog_run_btn);
        cancelButton = (Button) findViewById(R.id.error_sign_dialog_cancel_btn);

        // Scales the container to the screen before the text and line spacing are set.
        ScreenScaler.scaleView(findViewById(R.id.error_sign_dialog_container), true);
        // Extra line spacing of 12 design pixels scaled by screen width, with a spacing multiplier
        // of 1.
        stateView.setLineSpacing(ScreenScaler.scaleWidth(12), 1f);

        titleView.setText(getContext().getString(R.string.retry_download_dlg_title));
        // message is still null here if setMessage was never called; it is formatted into
        // retry_download_dlg_msg.
        stateView.setText(getContext().getString(R.string.retry_download_dlg_msg, message));

        runButton.setOnClickListener(new RetryRunClickListener(this));
        cancelButton.setOnClickListener(new RetryCancelClickListener(this));
    }

    public final RetryDownloadDialog setRunListener(View.OnClickListener runListener)
    {
        try
        {
            this.runListener = runListener;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return this;
    }

    public final RetryDownloadDialog setCancelListener(View.OnClickListener cancelListener)
    {
        try
        {
            this.cancelListener = cancelListener;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return this;
    }

    public final RetryDownloadDialog setMessage(String message)
    {
        try
        {
            this.message = message;
            // Before onCreate stateView is null, so only the field is stored and onCreate applies
            // it.
            if (this.stateView != null)
                stateView.setText(getContext().getString(R.string.retry_download_dlg_msg, this.message));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return this;
    }
}
