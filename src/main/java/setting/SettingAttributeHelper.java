package setting;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设置项控件（SettingSwitchView、SettingTextView、SettingNumberView、SettingSelectorView）的布局属性：
 * 按名字读取 app 命名空间下的属性，值可以是字面量或 @string / @array 等资源引用。
 * <ul>
 * <li>key：存入默认 SharedPreferences 的键</li>
 * <li>title、des（或 description）：标题与说明</li>
 * <li>defaultValue：默认值（文本形式）</li>
 * <li>minValue、maxValue：数值范围或多选的数量范围</li>
 * <li>scale：保存值 = 显示值 × scale（默认 1）</li>
 * <li>inputType：输入框类型（android:inputType 的取值，默认文本）</li>
 * <li>dialogTitle、dialogMessage：弹窗标题与说明</li>
 * <li>entries、entryValues：选项文字与对应的保存值（string-array）；multiSelect：是否多选</li>
 * </ul>
 */
public class SettingAttributeHelper {

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    private static final String NS_ANDROID = "http://schemas.android.com/apk/res/android";

    private String key = "";
    private String title;
    private String des;
    private String defaultValue;
    private String minValue;
    private String maxValue;
    private float scale = 1f;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private String dialogTitle;
    private String dialogMessage;
    private Map<String, String> entries;
    private boolean multiSelect;

    /**
     * 读取布局属性；attrs 为 null 时保持默认值。
     */
    public void parseAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        String k = getString(context, attrs, "key");
        if (k != null) {
            key = k;
        }
        title = getString(context, attrs, "title");
        des = getString(context, attrs, "des");
        if (des == null) {
            des = getString(context, attrs, "description");
        }
        defaultValue = getString(context, attrs, "defaultValue");
        minValue = getString(context, attrs, "minValue");
        maxValue = getString(context, attrs, "maxValue");
        dialogTitle = getString(context, attrs, "dialogTitle");
        dialogMessage = getString(context, attrs, "dialogMessage");
        String s = getString(context, attrs, "scale");
        if (s != null) {
            try {
                scale = Float.parseFloat(s);
            } catch (NumberFormatException ignored) {
            }
        }
        inputType = attrs.getAttributeIntValue(NS_APP, "inputType",
                attrs.getAttributeIntValue(NS_ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        multiSelect = attrs.getAttributeBooleanValue(NS_APP, "multiSelect", false);
        entries = readEntries(context, attrs);
    }

    /**
     * 同 {@link #parseAttrs(Context, AttributeSet)}。
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        parseAttrs(context, attrs);
    }

    private static String getString(Context context, AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS_APP, name, 0);
        if (resId != 0) {
            try {
                return context.getResources().getString(resId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return attrs.getAttributeValue(NS_APP, name);
    }

    private static Map<String, String> readEntries(Context context, AttributeSet attrs) {
        int labelsId = attrs.getAttributeResourceValue(NS_APP, "entries", 0);
        if (labelsId == 0) {
            return null;
        }
        try {
            String[] labels = context.getResources().getStringArray(labelsId);
            int valuesId = attrs.getAttributeResourceValue(NS_APP, "entryValues", 0);
            String[] values = valuesId != 0 ? context.getResources().getStringArray(valuesId) : labels;
            Map<String, String> map = new LinkedHashMap<>();
            for (int i = 0; i < labels.length && i < values.length; i++) {
                map.put(values[i], labels[i]);
            }
            return map;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getDescription() {
        return des;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public float getScale() {
        return scale;
    }

    public int getInputType() {
        return inputType;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    /**
     * 保存值 → 选项文字，按布局里的顺序；没有配置时为 null。
     */
    public Map<String, String> getEntries() {
        return entries;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
