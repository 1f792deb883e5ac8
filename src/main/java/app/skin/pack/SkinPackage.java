/*
 * Holds one loaded skin: its package name, version, theme name and one value holder per screen
 * module. Holders are created at construction, so SkinModuleResolver.getModuleMap finds a map for
 * every module unless a public field is later set to null. Fields are public and mutable, and
 * resolvers read them directly instead of going through getters.
 */
package app.skin.pack;

import skin.tabbar.TabBarSkinProp;

import skin.page.DefaultPageSkinProp;
import skin.page.PlayDetailPageSkinProp;
import skin.page.MinePageSkinProp;
import skin.page.PointsPageSkinProp;
import skin.page.EmptyPageSkinProp;
import skin.page.RankPageSkinProp;
import skin.page.HomePageSkinProp;

public class SkinPackage {
    public String packageName;
    public String version;
    public String themeName;
    public DefaultPageSkinProp defaultPage = new DefaultPageSkinProp();
    public HomePageSkinProp homePage = new HomePageSkinProp();
    public MinePageSkinProp minePage = new MinePageSkinProp();
    public RankPageSkinProp rankPage = new RankPageSkinProp();
    /**
     * getModuleMap returns this holder for the room module.
     */
    public EmptyPageSkinProp roomPage = new EmptyPageSkinProp();
    public PointsPageSkinProp pointsPage = new PointsPageSkinProp();
    public PlayDetailPageSkinProp detailPage = new PlayDetailPageSkinProp();
    public TabBarSkinProp tabBar = new TabBarSkinProp();

    public void setVersion(String version) {
        this.version = version;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    @Override
    public String toString() {
        // Prints packageName and six of the module holders; version, themeName, pointsPage and
        // detailPage are not included.
        return "MaxSkin{" +
                "pkg='" + packageName + '\'' +
                ", defaultPageSkinProp=" + defaultPage +
                ", homePageSkinProp=" + homePage +
                ", minePageSkinProp=" + minePage +
                ", rankPageSkinProp=" + rankPage +
                ", roomPageSkinProp=" + roomPage +
                ", tabBarSkinProp=" + tabBar +
                '}';
    }
}
