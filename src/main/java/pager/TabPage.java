/*
 * A pager page supplies its layout tag and receives visibility changes.
 */
package pager;

import com.galvivo.views.fragment.PagerTag;

public interface TabPage {
    PagerTag getLayoutTag();

    void setUserVisibleHint(boolean isVisibleToUser);
}
