/*
 * Collects a new password twice, checks it locally and sends it through UserProvider to bind it.
 * onClick routes taps by view id: the submit button runs validation and then the request, and each
 * eye icon toggles whether its own field shows plain text. validateInput reports the first failed
 * rule by throwing BaseException, which submitBindPassword turns into a toast, so bad input sends
 * no request. While the request runs, the StatefulLayout shows progress, and both callbacks switch
 * it back to content. A successful reply closes the host activity.
 */
package com.galvivo.user


import com.dytiantang.one.R
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.galvivo.base.BaseFragment
import com.galvivo.exception.BaseException
import com.galvivo.user.net.UserModel
import com.galvivo.views.StatefulLayout
import com.galvivo.views.widgets.ToastHelper
import app.network.ApiResponse
import app.network.BaseSubscriber
import app.common.AppContext
import app.skin2.SkinManager

class UserBindFragment : BaseFragment(), View.OnClickListener {

    private var password: String? = null
    private var confirmPassword: String? = null
    private var userModel: UserModel? = null

    /**
     * 验证输入信息
     */
    @Throws(BaseException::class)
    private fun validateInput() {
        val passwordInput = view?.findViewById<EditText>(R.id.edit_pass)
        // Values are kept in fields so that submitBindPassword can send the checked password after
        // this method returns.
        password = passwordInput?.text.toString()
        val confirmPasswordInput = view?.findViewById<EditText>(R.id.edit_reepass)
        confirmPassword = confirmPasswordInput?.text.toString()

        // Rules run in order and stop at the first failure: empty, shorter than 6, longer than 12,
        // empty confirmation, then mismatch. For example, a 5-character password fails the length
        // check before the confirmation is looked at, while lengths 6 through 12 inclusive pass.
        if (TextUtils.isEmpty(password)) {
            // An empty field reuses the input's hint text as the error message.
            throw BaseException(passwordInput?.hint.toString())
        }
        if (password!!.length < 6) {
            throw BaseException("密码不能小于6位")
        }
        if (password!!.length > 12) {
            throw BaseException("密码不能大于12位")
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            throw BaseException(confirmPasswordInput?.hint.toString())
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            throw BaseException("两次输入的密码不一致！")
        }
    }

    /**
     * 提交绑定密码
     */
    private fun submitBindPassword() {
        try {
            validateInput()

            val statefulLayout = view?.findViewById<StatefulLayout>(R.id.statefulLayout)
            statefulLayout?.showProgress()

            // Only the password argument is set, and the other two are passed as null.
            UserProvider.getInstance().requestBindPassword(null, password, null, object :
                BaseSubscriber<ApiResponse<UserModel?>>() {
                override fun onData(result: ApiResponse<UserModel?>?) {
                    view?.findViewById<StatefulLayout>(R.id.statefulLayout)?.showContent()
                    // Only code 200 counts as success. Any other code, or a null result, throws
                    // with the server msg or a default failure text.
                    if (result?.code == 200) {
                        ToastHelper.getInstance().showSafe("修改成功！")
                        activity?.finish()
                        return
                    }
                    throw Exception(result?.msg ?: "修改失败，请稍后再试！")
                }

                // Shows the error message and restores the content view so the progress state is
                // not left on screen.
                override fun handleThrowable(e: Throwable): Boolean {
                    ToastHelper.getInstance().showToast(e.message)
                    view?.findViewById<StatefulLayout>(R.id.statefulLayout)?.showContent()
                    return true
                }
            })

        } catch (e: BaseException) {
            ToastHelper.showTextToast(e.message)
        }
    }

    private fun togglePasswordVisibility(visibilityIcon: ImageView, passwordInput: EditText) {
        visibilityIcon.setSelected(!visibilityIcon.isSelected())
        visibilityIcon.setImageResource(
            if (visibilityIcon.isSelected()) R.mipmap.password_visible_icon else R.mipmap.password_hidden_icon
        )
        // A selected icon means visible: the field switches to a visible-password text type, and
        // otherwise to a masked password type.
        passwordInput.setInputType(
            if (visibilityIcon.isSelected()) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        // Puts the caret after the last character so that typing continues at the end once the
        // input type changes.
        passwordInput.text?.let {
            passwordInput.setSelection(it.length)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.loginButton -> {
                submitBindPassword()
            }

            R.id.iv_pwd_type -> {
                // Looks up the icon and field afresh on each tap instead of keeping references to
                // them.
                val passwordVisibilityIcon = requireView().findViewById<ImageView>(R.id.iv_pwd_type)!!
                val passwordInput = requireView().findViewById<EditText>(R.id.edit_pass)!!
                togglePasswordVisibility(passwordVisibilityIcon, passwordInput)
            }

            R.id.iv_pwd_type_2 -> {
                val confirmPasswordVisibilityIcon = requireView().findViewById<ImageView>(R.id.iv_pwd_type_2)!!
                val confirmPasswordInput = requireView().findViewById<EditText>(R.id.edit_reepass)!!
                togglePasswordVisibility(confirmPasswordVisibilityIcon, confirmPasswordInput)
            }
        }
    }

    private fun applyButtonBackground() {
        val drawable = GradientDrawable()
        val redius = AppContext.getDimension2(R.dimen.buttonCornerRadius)
        drawable.cornerRadius = redius.toFloat()
        val backgroundColor = SkinManager.getInstance().getColor(AppContext.getApp(), R.color.buttonBackgroundColor)
        drawable.setColor(backgroundColor)
        view?.findViewById<Button>(R.id.loginButton)?.background = drawable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBaseReady() {
        super.onBaseReady()
        // The same background is applied again in onViewReady, and each call builds a new drawable
        // from the current skin colour.
        applyButtonBackground()
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragmentUserBind
    }

    override fun onViewReady() {
        userModel = UserProvider.getInstance().userInfo
        // Listeners are attached here, so taps on these three views reach onClick only after
        // onViewReady has run.
        view?.findViewById<Button>(R.id.loginButton)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_pwd_type)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_pwd_type_2)?.setOnClickListener(this)
        applyButtonBackground()
    }
}
