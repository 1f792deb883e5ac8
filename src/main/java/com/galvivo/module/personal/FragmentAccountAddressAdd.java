/*
 * Runs the form that adds a withdrawal account: the user picks one of three account types, types
 * the account, name and bank, and submits to the server. The type buttons are built in
 * onViewReady. selectType records the chosen type in accountType and shows the bank field only for
 * the bank type. On submit, validateInput copies the trimmed field text into the same member
 * fields that submitAccount sends, so validation must run first. Success closes the screen, which
 * lets the list screen reload.
 */
package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.ToastHelper;

public class FragmentAccountAddressAdd extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_account_address_add;
    }

    @Override
    protected void onViewReady() {
        formViews = new AddFormViews(getRootView());
        formViews.submitButton.setOnClickListener(this);
        formViews.closeButton.setOnClickListener(this);

        // 初始化账户类型选项
        formViews.accountTypes.clearItems();
        // Each type view carries its label as its tag, and selectType reads the type back from
        // that tag.
        formViews.accountTypes.addView(createTypeView("支付宝"));
        formViews.accountTypes.addView(createTypeView("微信"));
        formViews.accountTypes.addView(createTypeView("银行"));
        // selectType writes accountType on every call, including deselects. So after the reset,
        // accountType holds the last child's tag. Selecting child 0 last is what makes the first
        // type both the default and the recorded one.
        resetTypeSelection();
        selectType((TextView) formViews.accountTypes.getChildAt(0), true);
    }

    /**
     * Checks run in order, and only the first failure is thrown as a BaseException carrying the
     * toast message. Account is limited to 100 characters and real name to 20, both after
     * trimming. For example, a 21-character name with a valid account fails only the name-length
     * check.
     */
    private void validateInput() throws BaseException {
        accountAddress = formViews.accountField.getText().toString().trim();
        bankName = formViews.bankNameField.getText().toString().trim();
        realName = formViews.nameField.getText().toString().trim();

        if (TextUtils.isEmpty(accountType)) {
            throw new BaseException("您还没选账户类型");
        } else if (TextUtils.isEmpty(accountAddress)) {
            throw new BaseException("账户地址不能为空");
        } else if (accountAddress.length() > 100) {
            throw new BaseException("账户地址过长");
        } else if (TextUtils.isEmpty(realName)) {
            throw new BaseException("真实姓名不能为空");
        } else if (realName.length() > 20) {
            throw new BaseException("真实姓名过长");
        } else if (!"支付宝|微信".contains(accountType) && TextUtils.isEmpty(bankName)) {
            throw new BaseException("银行信息未填");
        }
    }

    private void resetTypeSelection() {
        for (int i = 0; i < formViews.accountTypes.getChildCount(); i++) {
            TextView textView = (TextView) formViews.accountTypes.getChildAt(i);
            selectType(textView, false);
        }
    }

    private TextView createTypeView(String name) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.balance_account_type_item, null);
        textView.setText(name);
        textView.setTag(name);
        textView.setOnClickListener(view -> onTypeClicked(textView, view));
        return textView;
    }

    private void onTypeClicked(TextView textView, View view) {
        // Clears every option first, because selectType only styles the view it is given.
        // Selecting the tapped view last leaves accountType and the bank field matching it.
        resetTypeSelection();
        selectType(textView, true);
    }

    private void selectType(TextView textView, boolean selected) {
        accountType = (String) textView.getTag();
        textView.setSelected(selected);
        textView.setGravity(Gravity.CENTER);
        // Selected types are drawn in the highlight color and the rest in grey. The bank label and
        // field use the same substring test as validateInput, so what is shown matches what is
        // required.
        textView.setTextColor(getResources().getColor(selected ? R.color.color_ffFCAA01 : R.color.color_ff666666));
        boolean isBank = !"支付宝|微信".contains(accountType);
        formViews.bankNameLabel.setVisibility(isBank ? View.VISIBLE : View.GONE);
        formViews.bankNameField.setVisibility(isBank ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            try {
                // A failed check skips submitAccount and shows the failure message as a toast.
                validateInput();
                submitAccount();
            } catch (BaseException e) {
                ToastHelper.showTextToast(e.getMessage());
            }
        }
        if (v.getId() == R.id.iv_close) {
            getActivity().finish();
        }
    }

    private void submitAccount() {
        // Sends the values saved by validateInput. The bank name is sent as typed, even when the
        // field is hidden for a non-bank type.
        ShopApi.getInstance().addAddress(bankName, accountAddress, accountType, realName, new RequestCallback<String>() {
            @Override
            public void onError(@NonNull Throwable error) {
                ToastHelper.showTextToast(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                getActivity().finish();
                ToastHelper.showTextToast("添加成功");
            }
        });
    }

    private String bankName;
    private String accountType;
    private String accountAddress;
    private String realName;

    private AddFormViews formViews;

    /**
     * 添加账号表单的控件缓存类
     */
    static class AddFormViews {
        CustomGridView accountTypes;
        EditText accountField;
        EditText bankNameField;
        EditText nameField;
        Button submitButton;
        ImageView closeButton;
        TextView bankNameLabel;

        AddFormViews(View root) {
            accountTypes = (CustomGridView) root.findViewById(R.id.account_types);
            accountField = (EditText) root.findViewById(R.id.edit_account);
            bankNameField = (EditText) root.findViewById(R.id.edit_bank_name);
            nameField = (EditText) root.findViewById(R.id.edit_name);
            submitButton = (Button) root.findViewById(R.id.btn_submit);
            closeButton = (ImageView) root.findViewById(R.id.iv_close);
            bankNameLabel = (TextView) root.findViewById(R.id.tv_bank_name);
        }
    }
}
