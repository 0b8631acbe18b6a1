/*
 * Maps each Action request to a task object, ranks it with a numeric priority and hands it to one
 * of three executors. runAction first builds one Runnable that reads the request map: it saves the
 * client code version, starts a one-time update, pushes public request params, and turns
 * order_state and pay_times into a base priority. It then picks the task and executor for the
 * action. A chosen task is wrapped in a PriorityTask that calls prepare, execute and finish in
 * that order around an ObserverProxy built from the caller's data. Actions with no task report an
 * error result straight to that observer.
 */
package com.dalreren.task;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dalreren.api.UtilDalreren;
import com.dalreren.bean.Action;
import com.dalreren.bean.DzSetting;
import com.dalreren.bean.MsgResult;
import com.dalreren.task.impl.CmNetConnectTask;
import com.dalreren.task.impl.MonthDetailTask;
import com.dalreren.task.impl.OrderTask;
import com.dalreren.task.impl.RdoRechargeTask;
import com.dalreren.task.impl.RdoWapTask;
import com.dalreren.task.impl.RegisterTask;
import com.dalreren.task.impl.LoginTask;
import com.dalreren.task.impl.RewardTicketTask;
import com.dalreren.task.impl.UpdateChaptersTask;
import com.dalreren.update.core.UpdateScheduler;
import com.dalreren.util.PayLogger;
import com.dalreren.util.PayUtils;
import com.dalreren.executor.NetworkTimeouts;
import com.dalreren.executor.PriorityTask;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ActionDispatcher {
    /**
     * Overwritten with the same fixed code on every dispatched action, so it holds the empty
     * string only before the first dispatch.
     */
    public static String moduleCode = "";
    /**
     * Runs dispatch work for calls made on the Android main thread, one at a time in submission
     * order, so map parsing and task selection stay off the UI thread.
     */
    private static final Executor mainExecutor = Executors.newSingleThreadExecutor();
    /**
     * A cached pool creates threads as needed and reuses idle ones without queueing, so the
     * priority given to login tasks does not affect their ordering here.
     */
    private static final Executor loginExecutor = Executors.newCachedThreadPool();
    /**
     * Single thread with a FIFO queue: update, monthly, detail, reward and net-connect tasks run
     * one at a time in submission order, and their priority of -1 does not reorder them.
     */
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created lazily under the class lock on the first dispatched action, bound to that caller's
     * context; register, chapter-order and RDO recharge tasks run on it.
     */
    public static Executor actionExecutor;
    /**
     * Read and set only under the class lock, so the update scheduler is started at most once per
     * process, however many requests carry client_code_ver.
     */
    public static boolean updateStarted = false;

    /**
     * Synchronized on the class. Off the main thread the Runnable runs inline while this lock is
     * held, so the nested synchronized blocks re-enter it and concurrent callers are serialized
     * through selection and submission. The task itself runs later on the chosen executor.
     */
    public static synchronized void runAction(final Context context, final Map<String, String> map, final Action action, final Serializable data) {
        PayUtils.initContext(context);
        Runnable r = new Runnable() {

            @Override
            public void run() {
                synchronized (ActionDispatcher.class) {
                    if (actionExecutor == null) {
                        actionExecutor = new NetworkTimeouts(context);
                    }
                }

                PayLogger.info("## Action:" + action);
                final ObserverProxy observer = new ObserverProxy(data);

                // These globals are reset on each dispatch before any task is built, so every task
                // created below sees a 2500 connect timeout and a 60000 read timeout.
                moduleCode = "M3020051";
                NetworkTimeouts.setConnectTimeout(2500);
                NetworkTimeouts.setReadTimeout(60000L);

                // orderState stays -1 and priority stays 0 when the map is null or has no
                // order_state.
                int orderState = -1;
                int priority = 0;

                if (map != null) {

                    if (map.containsKey("client_code_ver")) {
                        String codeVer = map.get("client_code_ver");
                        PayUtils.saveClientCodeVer(context, codeVer);
                        synchronized (ActionDispatcher.class) {
                            // Schedules only when no code version is recorded as saved yet; the
                            // 5000 argument is passed straight to the scheduler.
                            if (!PayUtils.isCodeVerSaved(context) && !updateStarted) {
                                updateStarted = true;
                                UpdateScheduler.getInstance(context).schedule(5000);
                            }
                        }
                    }

                    DzSetting.setRequestPubParams(context, map);

                    if (map.containsKey("order_state")) {
                        // A non-numeric order_state throws NumberFormatException out of this
                        // Runnable, so no task is created. Otherwise 1 maps to 20, 2 to 10, 3 to 0
                        // and any other number to 20.
                        orderState = Integer.parseInt(map.get("order_state"));
                        switch (orderState) {
                            case 1:
                                priority = 20;
                                break;
                            case 2:
                                priority = 10;
                                break;
                            case 3:
                                priority = 0;
                                break;
                            default:
                                priority = 20;
                                break;
                        }
                        // pay_times equal to "1" overrides the order_state mapping, e.g.
                        // order_state 3 with pay_times 1 starts at 30, not 0.
                        if ("1".equals(map.get("pay_times"))) {
                            priority = 30;
                        }
                    }
                }

                TaskScheduler task = null;
                Executor executor = null;

                switch (action) {

                    case IMPLICIT:
                    case ONEKEY:
                    case OSLOGIN:
                    case ACCOUNT:
                    case AUTO_ONEKEY:
                    case CMCC_SDK:
                    case CMCC_SDK_ONE_KEY:
                        task = new LoginTask(context, map, action);
                        // Example: order_state 3 gives 0+1+3 = 4, and order_state 1 gives
                        // 20+2001+3 = 2024. Each login runs on its own thread from a cached pool,
                        // so it does not queue behind order or recharge tasks.
                        if (3 == orderState) {
                            priority = priority + 1 + 3;
                            executor = loginExecutor;
                        } else {
                            priority = priority + 2001 + 3;
                            executor = loginExecutor;
                        }
                        break;
                    case USER_NAME_REGIST_GET_VERIFY:
                    case USER_NAME_REGIST_COMMIT:
                        task = new RegisterTask(context, map, action);
                        // Register steps get a flat +2001 on top of the base, e.g. order_state 2
                        // gives 10+2001 = 2011.
                        priority += 2001;
                        executor = actionExecutor;
                        break;
                    case SINGLECHAPTER:
                    case SINGLEBOOK:
                    case TENCHAPTERS:
                    case TWEENTYCHAPTERS:
                    	PayLogger.debug("SETTING_CM_SDK_ORDER_MODE=" + (DzSetting.getSetting(context, 63488) >> 11));
                        task = new OrderTask(context, map, action);
                        String descFrom = null;
                        // Chapter orders are ranked as follows: order_state 1 adds 2003, a ten- or
                        // twenty-chapter batch adds 2002, a desc_from containing LOAD_ adds 3, and
                        // anything else adds 1. Example: SINGLECHAPTER with order_state 2 and
                        // desc_from LOAD_NEXT gives 10+1+2 = 13; order_state 1 with pay_times 1
                        // gives 30+2003 = 2033.
                        if (map != null) {
                            descFrom = map.get("desc_from");
                            PayLogger.debug("desc_from--->" + descFrom + "  order_state--->" + orderState);
                            if (1 == orderState) {
                                priority = priority + 2001 + 2;
                            } else {
                                if (action == Action.TWEENTYCHAPTERS || action == Action.TENCHAPTERS) {
                                    priority = priority + 2001 + 1;
                                } else {
                                    if (descFrom != null && descFrom.contains("LOAD_")) {
                                        priority = priority + 1 + 2;
                                    } else {
                                        priority = priority + 1;
                                    }
                                }
                            }
                        } else {
                            // Without a map the base is 0, so the priority comes out as 2.
                            priority = priority + 1 + 1;
                        }
                        executor = actionExecutor;
                        break;
                    case ALIPAYRECHARGE:
                    case UNICOMRECHARGE:
                    case TELECOMRECHARGE:
                    case RECHARGE_PULL_VERIFY_CODE:
                    case RECHARGE_ENSURE_COMMIT:
                        // These recharge actions create no task. The observer gets an err_page
                        // result naming the action right away, and since task stays null nothing
                        // is submitted to the executor set here.
                        MsgResult result = new MsgResult();
                        result.map.put("err_page", "Action=" + action);
                        observer.notifyResult(result);
                        executor = backgroundExecutor;
                        break;
                    case RECHARGE_RDO_GET_SMSVERIFI:
                    case RECHARGE_RDO_ENSURE_COMMIT:
                    case RECHARGE_RDO:
                        // recharge_way RDO_WAP_SDK selects the WAP task; any other value, or none,
                        // selects the recharge task, which also receives the caller's data.
                        if ("RDO_WAP_SDK".equals(map.get("recharge_way"))) {
                            task = new RdoWapTask(context, map, action);
                        } else {
                            task = new RdoRechargeTask(context, map, action, data);
                        }
                        priority += 2001;
                        executor = actionExecutor;
                        break;
                    case UPDATE_CHAPTERS:
                        task = new UpdateChaptersTask(context, map, action);
                        executor = backgroundExecutor;
                        priority = -1;
                        break;

                    case MONTHLY_PAY://包月支付
                    case MONTHLY_CANCEL://包月退订
                        task = new OrderTask(context, map, action);
                        executor = backgroundExecutor;
                        priority = -1;
                        break;
                    case MONTH_DETAIL:
                        task = new MonthDetailTask(context, map, action);
                        executor = backgroundExecutor;
                        priority = -1;
                        break;
                    case REWARD_TICKET:
                        task = new RewardTicketTask(context, map, action);
                        executor = backgroundExecutor;
                        priority = -1;
                        break;

                    case CM_NET_CONNECT:
                        task = new CmNetConnectTask(context, map, action);
                        executor = backgroundExecutor;
                        priority = -1;
                        break;

                    default:
                        // Unknown actions are answered like the recharge actions above, with an
                        // err_page result and no task.
                        MsgResult msgResult = new MsgResult();
                        msgResult.map.put("err_page", "Action 未知");
                        observer.notifyResult(msgResult);
                        executor = backgroundExecutor;
                        break;
                }

                // Every branch that sets task also sets a non-null executor, since actionExecutor
                // was created at the top of run.
                if (task != null) {
                    String actionMemo = "";
                    if (map != null) {
                        actionMemo = map.get("desc_from");
                    }
                    // desc_from becomes a dash-prefixed suffix only when non-empty, so the task
                    // name is the action, then the optional -desc_from, then taskName.
                    actionMemo = TextUtils.isEmpty(actionMemo) ? "" : "-" + actionMemo;
                    //构造可取消的任务
                    final TaskScheduler taskRef = task;
                    final PriorityTask runnable = new PriorityTask(action + actionMemo + task.taskName, priority) {
                        @Override
                        public void run() {
                            // super.run comes before any task step. prepare receives the observer
                            // before execute and finish receives it after, and the marker line
                            // between them goes to the observer's addLog.
                            super.run();
                            PayLogger.log(true, taskRef.taskName, "======> v" + UtilDalreren.getPayDexTime() + ",task:" + this);
                            taskRef.prepare(observer);
                            observer.writeLog(action.name() + ">", "", "");
                            taskRef.execute();
                            taskRef.finish(observer);
                            PayLogger.log(true, taskRef.taskName, "<------ v" + UtilDalreren.getPayDexTime() + ",task:" + this + "\n<\n<\n\n");
                        }

                        @Override
                        public boolean cancel(String reason) {
                            PayLogger.log(true, taskRef.taskName, "#### v" + UtilDalreren.getPayDexTime() + ",cancelTask:" + this);
                            // Cancellation is delegated to the task with the caller's reason, and
                            // its boolean result is returned unchanged.
                            return taskRef.cancel(reason);
                        }
                    };

                    PayLogger.error("executor=>" + executor);
                    executor.execute(runnable);
                }
            }
        };
        // On the main thread the whole dispatch moves to mainExecutor and this call returns at
        // once; elsewhere it runs synchronously before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainExecutor.execute(r);
        } else {
            r.run();
        }
    }
}
