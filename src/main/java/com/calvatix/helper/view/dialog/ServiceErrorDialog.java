/*
 * Shows a non-cancelable service error prompt as a system alert window, with a title that carries
 * a message and run and cancel buttons. Callers chain setMessage, setRunListener and
 * setCancelListener, then show it; onCreate inflates the layout, scales it, formats the title and
 * wires the buttons to ServiceErrorRunClickListener and ServiceErrorCancelClickListener, which
 * call the stored listener and then dismiss.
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

public final class ServiceErrorDialog extends BaseDialog
{
    private TextView  stateView;
    private TextView  titleView;
    private Button    runButton;
    private Button    cancelButton;

    /**
     * Package-private so the click listener classes can read them; either may be null, leaving
     * that button only dismissing.
     */
    View.OnClickListener runListener;
    View.OnClickListener cancelListener;

    /**
     * Kept so onCreate can format it into the title when setMessage ran first.
     */
    private String message;

    public ServiceErrorDialog(Context context)
    {
        super(context, R.style.dialog);
        LocaleHelper.applyLocale(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The system alert window type lets the dialog show from a non-activity context, given the
        // overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        getWindow().setAttributes(layoutParams);

        // With both off, the back key and outside touches do not close the dialog; the buttons
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_error_sign);

        titleView = (TextView) findViewById(R.id.error_sign_dialog_title);
        stateView = (TextView) findViewById(R.id.error_sign_dialog_text_state);
        runButton = (Button) findViewById(R.id.error_sign_dialog_run_btn);
        cancelButton = (Button) findViewById(R.id.error_sign_dialog_cancel_btn);

        // Scales the container to the screen, then adds 12 width-scaled design pixels of line
        // spacing to the state text.
        ScreenScaler.scaleView(findViewById(R.id.error_sign_dialog_container), true);
        stateView.setLineSpacing(ScreenScaler.scaleWidth(12), 1f);

        // The message goes into the title rather than the state text; it is null if setMessage has
        // not been called.
        titleView.setText(getContext().getString(R.string.service_sign_error_dialog_title, message));

        runButton.setOnClickListener(new ServiceErrorRunClickListener(this));
        cancelButton.setOnClickListener(new ServiceErrorCancelClickListener(this));
    }

    public final ServiceErrorDialog setRunListener(View.OnClickListener runListener)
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

    public final ServiceErrorDialog setCancelListener(View.OnClickListener cancelListener)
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

    public final ServiceErrorDialog setMessage(String message)
    {
        try
        {
            this.message = message;
            // Before onCreate titleView is null and only the field is stored; afterwards the title
            // is reformatted with the new message.
            if (this.titleView != null)
                titleView.setText(getContext().getString(R.string.service_upgrade_uninstall_dialog_title, this.message));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return this;
    }
}
