/*
 * Holds rank page skin values: the inherited page settings plus tag button and tag text colors,
 * the only two fields toString prints.
 */
package skin.page;

/**
 * 周榜总榜页面皮肤属性
 * 继承自默认页面属性
 */
public class RankPageSkinProp extends DefaultPageSkinProp {

    ///标签按钮
    public String tagBtnColor;

    ///标签文字
    public String tagTextColor;

    @Override
    public String toString() {
        return "RankPageSkinProp{" +
                "tag_btn_color='" + tagBtnColor + '\'' +
                "tag_text_color='" + tagTextColor + '\'' +
                '}';
    }
}
