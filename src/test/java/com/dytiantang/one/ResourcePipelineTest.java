/*
 * Builds the login screen and reads string resources under Robolectric to check that the
 * hand-written R$ classes hold the same ids as the generated R and resolve to real views, layouts
 * and strings.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt's R, the pins in public.xml and the hand-written R$ constants agree, in Robolectric's resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void handWrittenConstantsFindTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // the layout holds its login fragment, which inflates in its Activity only
        View root = Robolectric.buildActivity(com.galvivo.user.UserLoginActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(root.findViewById(com.galvivo.user.R$id.backButton) instanceof ImageView);
        assertNotNull(root.findViewById(com.galvivo.user.R$id.loginFragment));
        // The hand-written layout id must be the same number as the generated one.
        assertEquals(R.layout.loginActivityLayout, com.galvivo.user.R$layout.loginActivityLayout);

        // This pinned id must keep the generated value and entry name, so code holding the number
        // finds the same string.
        int pinned = com.galvivo.base.R$string.stringResId001;
        assertEquals(R.string.string_2131886158, pinned);
        assertEquals("string_2131886158", context.getResources().getResourceEntryName(pinned));
        assertNotNull(context.getString(pinned));
        // The label the package manager reports must be the app_name string.
        assertEquals(context.getString(R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }
}
