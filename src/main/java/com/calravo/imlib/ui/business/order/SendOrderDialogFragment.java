/*
 * Shows a dialog that lists the user's orders as checkboxes and hands the checked ones to a
 * listener as order cards. The dialog opens empty and fills itself when the order/list request
 * returns. Each checkbox carries its order card as its tag. The send button gathers the checked
 * tags, closes the dialog and calls the listener, so the listener must be set before the user taps
 * send or the picked orders are lost.
 */
package com.calravo.imlib.ui.business.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calravo.core.exception.NetWorkError;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.bean.BaseResponse;
import com.calravo.imlib.core.http.HttpCallback;
import com.calravo.imlib.core.http.HttpHelper;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.priletor.core.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick orders (the user's orders as the chat server lists them) to send into the
 * chat as order cards.
 */
public class SendOrderDialogFragment extends DialogFragment {
    public interface OnOrderSelectedListener {
        void onOrdersSelected(List<OrderMessage> orders);
    }

    /**
     * May stay null; then a tap on send only closes the dialog.
     */
    private OnOrderSelectedListener listener;

    public void setOnOrderSelectedListener(OnOrderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("选择订单");
        // The views are built in code: the checkbox list on top and the send button below it.
        final LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrderMessage> picked = new ArrayList<>();
                // Every child of the list is a checkbox added in onSuccess with an OrderMessage
                // tag, so both casts hold.
                for (int i = 0; i < list.getChildCount(); i++) {
                    CheckBox item = (CheckBox) list.getChildAt(i);
                    if (item.isChecked()) {
                        picked.add((OrderMessage) item.getTag());
                    }
                }
                // The dialog closes first, even when nothing is picked. The listener is called
                // only when at least one order is checked.
                dismiss();
                if (listener != null && !picked.isEmpty()) {
                    listener.onOrdersSelected(picked);
                }
            }
        });
        root.addView(send);
        dialog.setContentView(root);
        // The request starts while the dialog is being built, and its result fills the list later.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl("order/list"), HttpHelper.common(), OrderListResponse.class,
                new HttpCallback<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse response) {
                        // A response that reports failure shows the same notice as a network
                        // failure, and the next check then stops.
                        if (!response.isSuccess()) {
                            onFailure(null);
                        }
                        // A missing data block or list adds nothing. A fragment no longer attached
                        // to an activity has no context to create views from.
                        if (!response.isSuccess() || response.data == null || response.data.list == null || getActivity() == null) {
                            return;
                        }
                        for (Order order : response.data.list) {
                            CheckBox item = new CheckBox(getActivity());
                            // Each row reads: product name, two spaces, order number, two spaces,
                            // then the fee after a yuan sign.
                            item.setText(order.product_name + "  " + order.order_sn + "  ¥" + order.order_fee);
                            item.setTag(toMessage(order));
                            list.addView(item);
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "订单加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        return dialog;
    }

    /**
     * Builds the card by serializing the native info as ImageTextContent JSON and letting
     * OrderMessage parse it back. The card's number, price, time and page therefore come from that
     * JSON, which also becomes its property.
     */
    private static OrderMessage toMessage(Order order) {
        NativeInfo info = new NativeInfo();
        info.setMessageType("order");
        info.setProductName(order.product_name);
        info.setProductPrice(order.order_fee);
        info.setProductUrl(order.order_url);
        // The order page serves both as the card's page and as the address opened on a tap.
        info.setJumpUrl(order.order_url);
        info.setOrderSn(order.order_sn);
        info.setOrderTime(order.add_time);
        return OrderMessage.obtain(JsonUtils.toJson(new ImageTextContent(info)));
    }

    /**
     * The snake_case field names in these classes are the JSON keys read from the order/list
     * response. A null at any level means no orders are listed.
     */
    static class OrderListResponse extends BaseResponse {
        OrderList data;
    }

    static class OrderList {
        List<Order> list;
    }

    static class Order {
        String order_sn;
        String order_fee;
        String add_time;
        String order_url;
        String product_name;
    }
}
