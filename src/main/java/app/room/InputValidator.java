/*
 * Checks chat text and room passwords against length limits, showing a toast and returning false
 * at the first rule broken.
 */
package app.room;

import android.text.TextUtils;

import com.galvivo.views.widgets.ToastHelper;

public class InputValidator {

    private static InputValidator instance;


    public static InputValidator getInstance() {

        synchronized (InputValidator.class) {
            if (instance == null) {
                instance = new InputValidator();
            }
        }
        return instance;
    }

    private InputValidator() {


    }

    public boolean isValidText(String text) {

        // Null and empty input both fail; 300 characters pass and 301 fail, counted in
        // String.length() UTF-16 units.
        if (TextUtils.isEmpty(text)) {
            ToastHelper.showTextToast("您不能输入空字符");
            return false;
        }

        if (text.length() > 300) {
            ToastHelper.showTextToast("您不能输入超过300个字符");
            return false;
        }

        return true;
    }


    public boolean isValidPassword(String password) {

        // Accepts lengths 6 to 30 inclusive, so 5 and 31 both fail; the argument must be non-null,
        // which checkPassword ensures before calling this.
        if (password.length() < 6) {
            ToastHelper.showTextToast("您不能输入小于6个字符的密码");
            return false;
        }

        if (password.length() > 30) {
            ToastHelper.showTextToast("您不能输入超过30个字符的密码");
            return false;
        }

        return true;
    }

    public boolean checkPassword(String text) {

        if (TextUtils.isEmpty(text)) {
            ToastHelper.showTextToast("您不能输入空密码");
            return false;
        }

        return isValidPassword(text);
    }

}
