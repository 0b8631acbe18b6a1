/*
 * Centered dialog in which the user types a markup for one product and sees the resulting price
 * and earnings update as they type. bindProduct fills the product views, and show clears the
 * input. PriceTextWatcher reacts to every edit: it trims extra decimals, repairs a leading dot or
 * zero, caps the markup at the product's minimum price, then writes minimum price plus markup and
 * earn price plus markup. The confirm button hands these values to the listener, or only closes
 * the dialog when the input is empty. bindProduct must run before show, because clearing the text
 * in show already runs the watcher, which reads product.
 */
package com.calravo.chuchutui.groupbuying.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.priletor.core.util.NumberUtils;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupProductItemBean;
import com.calravo.chuchutui.groupbuying.view.TextViewExpandableAnimation;
import com.calravo.core.fonts.CustomEditText;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.widget.CustomImageView;

/**
 * Description:自定义价格
 */
public class DefinePriceDialog {

    /**
     * Receives the product, the total shown in groupPrice, and the markup exactly as the user
     * typed it.
     */
    public interface OnPriceConfirmListener {
        void onConfirm(GroupProductItemBean product, String totalPrice, String abovePrice);
    }

    private Context context;
    private Dialog dialog;
    private CustomEditText priceEditText;
    private TextViewExpandableAnimation ruleText;
    private CustomImageView goodImage;
    private CustomTextView goodTitle;
    private CustomTextView minPrice;
    private CustomTextView groupPrice;
    private CustomTextView earnPrice;
    private CustomTextView confirmButton;
    private ImageView closeButton;

    private GroupProductItemBean product;
    private OnPriceConfirmListener listener;

    public void setListener(OnPriceConfirmListener listener) {
        this.listener = listener;
    }

    public DefinePriceDialog(Context context) {
        this.context = context;
        initView(context);
        setupListeners();
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        dialog = new Dialog(this.context, R.style.CustomDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.view_define_price, null);
        dialog.setContentView(root);

        ruleText = (TextViewExpandableAnimation) root.findViewById(R.id.tv_expand);
        // The rule text is built collapsed; show expands it every time the dialog opens.
        ruleText.setText(Html.fromHtml((this.context.getResources().getString(R.string.add_price_rule))));
        ruleText.setExpanded(false);

        priceEditText = (CustomEditText) root.findViewById(R.id.add_price_et);
        goodImage = (CustomImageView) root.findViewById(R.id.iv_good_img);
        goodTitle = (CustomTextView) root.findViewById(R.id.tv_good_title);
        minPrice = (CustomTextView) root.findViewById(R.id.tv_min_price);
        groupPrice = (CustomTextView) root.findViewById(R.id.tv_group_price);
        earnPrice = (CustomTextView) root.findViewById(R.id.tv_earn_price);

        confirmButton = (CustomTextView) root.findViewById(R.id.confirm_tv);
        closeButton = (ImageView) root.findViewById(R.id.close_dialog);

        // 初始化Window
        configureWindow();
    }

    /**
     * Before any markup is typed, the group price equals the minimum price, which matches a markup
     * of zero.
     */
    public void bindProduct(GroupProductItemBean bindProducts) {
        this.product = bindProducts;
        ImageLoader.getInstance().display(goodImage, this.product.getImageUrl(), R.drawable.biz_loading_material);
        goodTitle.setText(this.product.getTitle());
        minPrice.setText("最低零售价：" + this.product.getMinPrice());
        groupPrice.setText(this.product.getMinPrice());
        earnPrice.setText("赚：" + this.product.getEarnPrice());
    }

    /**
     * 初始化Window
     */
    private void configureWindow() {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        // Each setText the watcher performs on this field re-enters its callbacks with the
        // corrected text.
        priceEditText.addTextChangedListener(new PriceTextWatcher(priceEditText).setMaxDecimals(2));
        priceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show hides the cursor, so it appears only after the first tap on the field.
                priceEditText.setCursorVisible(true);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input closes the dialog without notifying anyone. Otherwise the listener
                // is called with no null check and the dialog stays open, so setListener must be
                // called first.
                if (priceEditText.getText() == null || StringUtils.isEmpty(priceEditText.getText().toString())) {
                    dismiss();
                } else {
                    // The total is read back from groupPrice, which holds what afterTextChanged
                    // last wrote; it is not recomputed here.
                    listener.onConfirm(product, groupPrice.getText().toString(), priceEditText.getText().toString() + "");
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            // Expanding and clearing happen on every opening. Clearing after dialog.show runs
            // afterTextChanged with empty text, which resets both totals to a zero markup.
            ruleText.setExpanded(true);
            dialog.show();
            priceEditText.setText("");
            priceEditText.setCursorVisible(false);
        }
    }

    /**
     * 撤销对话框
     */
    public void dismiss() {
        if (dialog != null) {
            // Only hides the dialog; the same dialog and views are reused by the next show.
            dialog.dismiss();
        }
    }

    /**
     * 只允许输入小数，用于EditText
     */
    class PriceTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * Number of decimal places kept after the point. setMaxDecimals returns the watcher so the
         * call can be chained.
         */
        private int maxDecimals = 2;

        public PriceTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public PriceTextWatcher setMaxDecimals(int maxDecimals) {
            this.maxDecimals = maxDecimals;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 如果小数点后面的小数位超过指定位数，则删除多余位数并重新设置进editText
            if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > maxDecimals) {
                // Example with two decimals: "12.345" has its dot at index 2 and 6-1-2 = 3 places,
                // so it is cut to subSequence(0, 5) = "12.34" and the cursor moves to the end.
                s = s.toString().subSequence(0, s.toString().indexOf(".") + maxDecimals + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }

            // 处理当用户首先按了小数点的情况
            if (s.toString().trim().substring(0).equals(".")) {
                // A lone "." becomes "0.", with the cursor placed after the dot.
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }
            // 如果0后面输入的不是点，则把0清除掉
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                // "05" is reduced to "0", dropping the typed digit, while "0.5" passes because its
                // second character is the dot.
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The setText calls below re-enter this method, so each step must cope with running
            // again on its own output.
            if (s == null) {
                return;
            }
            // A markup above the minimum price is replaced by the minimum price itself. For
            // example, a minimum of 9.9 and input of 15 gives 9.9; the re-entered call then sees
            // 9.9, which is not greater, and stops. The toast casts context to Activity, so the
            // dialog must be built with an Activity.
            if (NumberUtils.toDouble(s.toString()) > NumberUtils.toDouble(product.getMinPrice())) {
                editText.setText(product.getMinPrice());
                ToastUtils.show((Activity) context, "超过上限，加价不能超过该商品的价格哟~");
            }

            // setText resets the selection, so the cursor is put back at the end of whatever text
            // is now in the field.
            Spannable spanText = editText.getText();
            if (spanText != null) {
                Selection.setSelection(spanText, spanText.length());
            }

            // Reads the field again rather than s, so any cap applied above is used. For example,
            // minimum 10, earn 3 and markup 2 give a total of 12 and earnings of 5 before
            // formatPrice.
            double result1 = NumberUtils.toDouble(product.getMinPrice()) + NumberUtils.toDouble(editText.getText().toString());
            double result2 = NumberUtils.toDouble(product.getEarnPrice()) + NumberUtils.toDouble(editText.getText().toString());
            groupPrice.setText(NumberUtils.formatPrice(result1) + "");
            earnPrice.setText(NumberUtils.formatPrice(result2) + "");
        }
    }
}
