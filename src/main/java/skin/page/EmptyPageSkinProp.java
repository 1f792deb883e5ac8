package skin.page;

/**
 * 空页面皮肤属性，沿用默认页面属性
 */
public class EmptyPageSkinProp extends DefaultPageSkinProp{
}
