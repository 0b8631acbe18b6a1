/*
 * Shows a frameless dialog fragment built from either a caller-given layout or a default one, and
 * wires the views with ids confirm, cancel and content to two optional callbacks. The two-argument
 * constructor records the layout and the Activity context that showDialog later needs. The
 * callbacks are set by chained setters before showing, and each button click closes the dialog
 * before running its callback.
 */
package com.calravo.chuchutui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.chuchutui.R;

@SuppressLint("ValidFragment")
public class SimpleDialog extends DialogFragment {

    /**
     * -1 means no layout was given, and onCreateView then falls back to the default dialog layout.
     */
    private int layoutId = -1;
    /**
     * Must be an Activity, since showDialog casts it to reach the fragment manager; showDialog
     * therefore needs the two-argument constructor.
     */
    private Context context;

    /**
     * Used when the system recreates the fragment; it leaves layoutId at -1 and context null.
     */
    public SimpleDialog() {
        setStyle(STYLE_NO_FRAME, R.style.common_dialog_style);
    }

    public SimpleDialog(Context context, int layout) {
        setStyle(STYLE_NO_FRAME, R.style.common_dialog_style);
        layoutId = layout;
        this.context = context;
    }

    private TextView confirmView;
    private TextView cancelView;
    private TextView contentView;

    private String confirmText;
    private String cancelText;
    private String contentText;

    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    private SimpleDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system, it has lost its layout, context and callbacks, so it closes
        // rather than show the default layout with dead buttons.
        if (savedInstanceState != null)
            dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // For example, a dialog made with the no-argument constructor has layoutId -1 and inflates
        // the default layout; any other value is used as the layout resource as it is.
        View view = inflater.inflate(layoutId == -1 ? R.layout.dialog_common : layoutId, container, false);
        confirmView = (TextView) view.findViewById(R.id.confirm);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        contentView = (TextView) view.findViewById(R.id.content);

        if (cancelText != null)
            cancelView.setText(cancelText);
        if (confirmText != null)
            confirmView.setText(confirmText);
        if (contentText != null)
            contentView.setText(contentText);

        // A layout may leave out the confirm or cancel view, in which case findViewById gave null
        // and no listener is attached.
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is dismissed first, so the confirm callback runs after the
                    // close was requested.
                    dismiss();
                    if (confirmCallback != null)
                        confirmCallback.onConfirm();
                }
            });
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the instance recorded by showDialog rather than calling this
                    // fragment's own dismiss.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (cancelCallback != null)
                        cancelCallback.onCancel();
                }
            });
        }
        return view;
    }

    /**
     * Returns this so the callback setters can be chained before showDialog.
     */
    public SimpleDialog setConfirmCallback(ConfirmCallback confirm) {
        confirmCallback = confirm;
        return this;
    }

    public SimpleDialog setCancelCallback(CancelCallback cancel) {
        cancelCallback = cancel;
        return this;
    }

    /**
     * Records the given dialog for the cancel button and shows it under the tag simpleDialog
     * through the fragment manager of the stored context.
     */
    public void showDialog(SimpleDialog dialog) {
        this.dialog = dialog;
        this.dialog.show(((Activity) this.context).getFragmentManager(), "simpleDialog");
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }
}
