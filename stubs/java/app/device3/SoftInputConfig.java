/* Stand-in for the immersive-bar library's bar settings (not served): the switches the keyboard patch reads. */
package app.device3;

class SoftInputConfig {
    boolean skipKeyboardPadding;
    boolean fitsStatusBarWithExtra;
    boolean fitsStatusBar;
    boolean excludeNavigationBar;
    boolean navigationBarEnabled = true;
    boolean navigationBarAdjustEnabled = true;
}
