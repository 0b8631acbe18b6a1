/*
 * Base for background tasks that show a loading indicator while they run: either a LoadingDialog
 * or, when no dialog is wanted, a caller-supplied RelativeLayout made visible. onPreExecute shows
 * the indicator, while onPostExecute and onCancelled hide it, and every UI step is skipped when
 * the activity is null or finishing. The finished flag links the delayed show in onPreExecute to
 * completion, so the dialog is not shown once the task has ended.
 */
package com.tormedex.net2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import widget.LoadingDialog;

public abstract class LoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Static, so one setting applies to every task; when true the dialog waits one second before
     * showing.
     */
    public static boolean delayDismiss = true;
    protected String message;
    protected boolean layoutVisible;
    protected Activity activity;
    private LoadingDialog dialog = null;
    private boolean showDialog = true;
    private RelativeLayout contentLayout = null;
    /**
     * Set only in onPostExecute and checked before showing the dialog, so a task that completes
     * within the delay never flashes it.
     */
    private boolean finished = false;

    public LoadingAsyncTask(Activity activity, final DialogInterface.OnCancelListener listener, final boolean cancelable, boolean showDialog) {
        this.layoutVisible = true;
        this.activity = activity;
        this.showDialog = showDialog;
        if (this.dialog == null && showDialog) {
            this.dialog = new LoadingDialog(activity);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(cancelable);

            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Only a cancelable dialog cancels the task, with interruption; the listener
                    // is called either way.
                    if (cancelable) {
                        LoadingAsyncTask.this.cancel(true);
                    }
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }

                }
            });

        }
    }

    public LoadingAsyncTask(Activity activity, boolean cancelable, boolean showDialog) {
        this(activity, null, cancelable, showDialog);
    }

    public LoadingAsyncTask(Activity activity, final DialogInterface.OnCancelListener listener, boolean showDialog, RelativeLayout contentLayout, boolean layoutVisible) {
        this(activity, listener, true, showDialog);
        // Assigned after the chained constructor, which sets layoutVisible to true, so this value
        // wins; this variant always makes the dialog cancelable.
        this.layoutVisible = layoutVisible;
        this.contentLayout = contentLayout;
    }

    public LoadingAsyncTask(Activity activity, boolean cancelable, boolean showDialog, RelativeLayout contentLayout, boolean layoutVisible) {
        this(activity, null, cancelable, showDialog);
        this.layoutVisible = layoutVisible;
        this.contentLayout = contentLayout;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (activity != null && !activity.isFinishing()) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            // The layout is used only when no dialog was requested, and here it is hidden without
            // checking its tag.
            if (!showDialog && this.contentLayout != null && layoutVisible) {
                this.contentLayout.setVisibility(View.GONE);
            }
        }
        // Set outside the activity check, so a pending delayed show is suppressed even when the
        // activity is finishing.
        finished = true;

        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(Result result) {
        if (activity != null && !activity.isFinishing()) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            // A later task that showed the same layout (a search replacing this one) keeps it.
            if (!showDialog && this.contentLayout != null && layoutVisible && this.contentLayout.getTag() == this) {
                this.contentLayout.setVisibility(View.GONE);
            }
        }

        super.onCancelled(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null && !activity.isFinishing()) {
            if (this.dialog != null && showDialog) {
                if (delayDismiss) {
                    // show the dialog only if the task is still running after one second
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // If the task was cancelled during the delay, cancel() closes the
                            // dialog and runs the cancel listener set in the constructor;
                            // exceptions from this timer callback are printed, not thrown.
                            if (!finished) {
                                try {
                                    if (!isCancelled()) {
                                        dialog.showLoading();
                                    } else {
                                        dialog.cancel();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                } else {
                    if (!finished) {
                        try {
                            if (!isCancelled()) {
                                dialog.showLoading();
                            } else {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

            if (!showDialog && this.contentLayout != null && layoutVisible) {
                this.contentLayout.setVisibility(View.VISIBLE);
                // Tagging the layout with this task lets onCancelled tell whether a newer task has
                // taken it over.
                this.contentLayout.setTag(this);
            }
        }
    }

    @SafeVarargs
    public final void startParallel(Params... params) {
        // Runs on the shared thread pool, so several of these tasks can run at the same time
        // instead of queuing on the serial default executor that execute uses.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
